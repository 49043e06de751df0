package game.core;

public class Slot {
    public short itemId;
    /**
     * These are signed bytes, so count and level hold -128 to 127.
     */
    public byte count;
    public byte level;
}
