/*
 * Holds a script entry's title, text lines, duration, priority, flags, type and timers.
 */
package game.core;

public class ScriptEntry {

    public String[] lines;
    public int duration;
    public String title;
    public int priority;
    public int flags;
    public CountdownTimer[] items;
    public byte type;
}
