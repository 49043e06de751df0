/*
 * Holds one monster kind's data; getFrame returns the StatBlock at the given index of frameSets.
 */
package game.core;

import android.graphics.Bitmap;

public class MonsterTemplate
{
	public byte group;
	public String name;
	public byte kind;
	public int hp;
	public short cost;
	public byte[] soundIds;
	public byte[][] hitFrames;
	public byte level;
	public StatBlock[] frameSets;
	public MeshData[] animations;
	
	public Bitmap[] frames;

	public StatBlock getFrame(byte index)
	{
		// A negative or too-large index throws ArrayIndexOutOfBoundsException.
		return frameSets[index];
	}
}
