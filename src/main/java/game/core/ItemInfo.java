/*
 * Plain holder of an item's id, name and description.
 */
package game.core;

public class ItemInfo {

    public String name;
    public String description;
    public int id;
}
