/*
 * Holds two ActionStep arrays along with a count, width and height.
 */
package game.core;

public class Layout {

    public ActionStep[] primary;
    public int count;
    public int width;
    public int height;
    public ActionStep[] secondary;
}
