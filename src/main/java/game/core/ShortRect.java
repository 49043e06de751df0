/*
 * Rectangle stored as four short edges (left, top, right, bottom), with no check on their order.
 */
package game.core;

public class ShortRect {

    public short left;
    public short top;
    public short right;
    public short bottom;

    public ShortRect(short left, short top, short right, short bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
