package game.core;

/**
 * One body part of a part group (nj_part): the Painter sprite (itemId), drawn shifted by level on x
 * and by count on y.
 */
public class Slot {
    public short itemId;
    /**
     * These are signed bytes, so count and level hold -128 to 127.
     */
    public byte count;
    public byte level;
}
