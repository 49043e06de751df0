package app.ui;

/**
 * Whether the character selection is still waiting for the server's slot list.
 */
public class SelectState {
	public static boolean visible;
}
