/*
 * Template record; MonsterSprite reads its frames, delay and sound fields as effectDefs indexes.
 */
package game.core;

public class AnimationData {	
	public int id;
	public String name;
	public int frames;
	public int delay;
	public int sound;
	public String[][] labels;

}
