/*
 * Holds one animation frame's sprite id and its x and y offsets.
 */
package game.core;

public class Frame {

    public int offsetY;
    public int sprite;
    public int offsetX;
}
