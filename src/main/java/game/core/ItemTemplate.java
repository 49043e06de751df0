package game.core;

/**
 * Effect reads these templates through Effect.templates.
 */
public class ItemTemplate {

    public byte kind;
    public byte category;
    public int value;
    public String title;
}
