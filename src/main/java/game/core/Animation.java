/*
 * Holds an animation's frame array and its duration value.
 */
package game.core;

public class Animation {

    public Frame[] frames;
    public int duration;
}
