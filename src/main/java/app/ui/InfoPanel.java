package app.ui;

/**
 * The information panel MenuScreen keeps one of.
 */
public class InfoPanel {
	public InfoPanel() {
	}
}
