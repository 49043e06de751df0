package game.core;

/**
 * The walking speed of a unit, in pixels per tick.
 */
public class GameConfig {
	public static int moveSpeed = 4;
}
