package app.ui;

/**
 * The item detail dialog on show, or null.
 */
public class DetailDialog {
	public static MenuItem current;
}
