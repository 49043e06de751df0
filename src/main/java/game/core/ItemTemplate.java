/*
 * Holder of an item template's id, type, icon id and title.
 */
package game.core;

public class ItemTemplate {

    public byte id;
    public byte type;
    public int iconId;
    public String title;
}
