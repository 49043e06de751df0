package game.core;

public class ShopEntry {
    public ItemData item;
    public String text;
    public int rank;
    public int cost;
    public int stock;
}
