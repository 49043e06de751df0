/*
 * Timed effect whose template comes from the static templates array, which must be filled first.
 * Integer division keeps whole seconds, so 2500 gives 2.
 */
package game.core;

public class Effect {

    public static ItemTemplate[] templates;

    public short value;
    public ItemTemplate template;
    public int startTime;
    public int duration;

    public Effect(byte obj, int timeBar, int reload, short t) {
        this.template = templates[obj];
        this.startTime = timeBar;
        // milliseconds to seconds
        this.duration = reload / 1000;
        this.value = t;
    }
}
