/*
 * Callback interface with two hooks: onFinish without arguments and onMessage carrying a title and
 * message text.
 */
package app.ui;
import game.core.Button;
import game.core.CountdownTimer;

public abstract interface ScreenListener {
	public abstract void onFinish();

	public abstract void onMessage(String title, String message);
}
