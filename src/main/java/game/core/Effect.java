package game.core;

public class Effect {

    public static ItemTemplate[] templates;

    public short slot;
    public ItemTemplate template;
    public int amount;
    public int seconds;

    /**
     * templates must be assigned first, and obj must index it. Seconds truncate, e.g. 2500 gives
     * 2.
     */
    public Effect(byte obj, int timeBar, int reload, short t) {
        this.template = templates[obj];
        this.amount = timeBar;
        // milliseconds to seconds
        this.seconds = reload / 1000;
        this.slot = t;
    }
}
