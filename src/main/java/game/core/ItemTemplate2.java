package game.core;

public class ItemTemplate2 {
    public int group;
    public String name;
    public int id;
}
