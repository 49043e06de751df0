package game.core;

public class ItemTemplate2 {
    public int price;
    public String name;
    public int type;
}
