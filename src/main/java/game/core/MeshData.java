/*
 * Holds short position and index arrays and a byte flag array.
 */
package game.core;

public class MeshData {

    public short[] positions;
    public short[] indices;
    public byte[] flags;
}
