package game.core;

public class StatBlock {
    public int left;
    public int top;
    public int width;
    public int height;
    public int flags;
}
