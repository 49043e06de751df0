package app.ui;

/**
 * While locked, the chat send key is ignored.
 */
public class InputLock {
	public static boolean locked;
}
