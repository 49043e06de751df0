package game.core;

/**
 * The tables are final, but their elements can still be written. Each instance starts with
 * bitCount 0 and its own three sprite ids, which SpriteTracker picks by angle.
 */
public class Arrow {

    public static final byte[] KIND_TABLE = new byte[]{0,
            1, 2, 1, 0, 1,
            2, 1, 0, 1, 2,
            1, 0, 1, 2, 1,
            0, 1, 2, 1, 0,
            1, 2, 1, 0
    };
    public static final int[] THRESHOLD_TABLE = new int[]{0,
            15, 37, 52, 75,
            105, 127, 142, 165,
            195, 217, 232, 255,
            285, 307, 322, 345,
            370
    };
    public static final int[] EXTRA_BITS_TABLE = new int[]{0, 0, 0,
            7, 6, 6, 6, 2,
            2, 3, 3, 4,
            5, 5, 5, 1
    };

    public int bitCount = 0;
    public int position;
    public int[] spriteIds = new int[3];
}
