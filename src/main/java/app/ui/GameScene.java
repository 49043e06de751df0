package app.ui;

/**
 * The state of the scene behind the login screens: the drifting cloud offset, the view height
 * and the screen left over from the last game.
 */
public class GameScene {
	public static boolean loginMode;
	public static int cloudX;
	public static int viewHeight;
	public static MenuItem currentMap;

	public static void setLoginMode(boolean on) {
		loginMode = on;
	}
}
