/*
 * Holds one effect step: damage, range, priority, label, repeat flag, frame index and a sound id
 * picked from the type.
 */
package game.core;

public class EffectInfo
{
	public int soundResId;
	public int frameIndex, damage, range, priority;
	public String label;
	public boolean repeat;
	
	public EffectInfo(int type, int frameIndex, int damage, String label, int range, boolean repeat)
	{
		// Types 0 to 6 each map to a fixed sound id; any other type leaves soundResId at 0.
		switch (type)
		{
		case 0: soundResId = 647; break;
		case 1: soundResId = 1182; break;
		case 2: soundResId = 1181; break;
		case 3: soundResId = 643; break;
		case 4: soundResId = 645; break;
		case 5: soundResId = 676; break;
		case 6: soundResId = 1119; break;
		}
		
		this.frameIndex = frameIndex;
		this.damage = damage;
		this.label = label;
		this.range = range;
		this.repeat = repeat;
	}
}
