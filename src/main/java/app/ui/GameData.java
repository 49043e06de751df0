package app.ui;

/**
 * The level shown above the level sign (template 13).
 */
public class GameData {
	public static int level;
}
