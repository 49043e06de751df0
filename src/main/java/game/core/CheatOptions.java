package game.core;

/**
 * The switches of the mod menu, flipped by CheatManager.
 */
public class CheatOptions {
	public static boolean massacre;
	public static boolean autoFight;
	public static boolean autoRevive;
}
