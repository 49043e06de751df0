/*
 * Static popup box centred near the top that closes after a tick count. display sets the text,
 * subtitle and lifetime; tick counts down once per call and hides the popup at zero. paint draws
 * it unless it is hidden or a menu is open. show and showDefault also set dismissing, which
 * changes the layout and draws Assets.drawAt to the left of the text.
 */
package app.ui;
import game.core.Button;
import game.core.CountdownTimer;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import app.style.Font;
import game.core.Texts;

public class Popup {
	static boolean visible;
	public static boolean dismissing;
	private static String text;
	private static String subtitle;
	private static int remainingTicks;

	public static void showDefault() {
		display(Texts.popupMessage, null, 5000);
		dismissing = true;
	}

	public static void paint(Graphics g) {

		String text = Popup.text;
		// When TileMap.overrideText is set, it replaces the popup text.
		if (TileMap.overrideText != null) {
			text = TileMap.overrideText;
		}

		// When dismissing, drawing waits while remainingTicks is above 4990, i.e. for the first 10
		// ticks after a 5000-tick show.
		if (visible && !(dismissing && remainingTicks > 4990) && !MenuScreen.menuOpen) {

			Assets.panels.drawPanel(Assets.centerX - 64, 10, 128, 40, g);

			if (dismissing) {
				Assets.drawAt(Assets.centerX - Font.titleFont.measure(text) / 2 - 10, 30, g, false);
				Font.titleFont.draw(g, text, Assets.centerX + 5, 23, 2);
			} else if (subtitle != null) {
				Font.titleFont.draw(g, text, Assets.centerX, 18, 2);
				Font.TextRenderer.draw(g, subtitle, Assets.centerX, 32, 2);
			} else {
				Font.titleFont.draw(g, text, Assets.centerX, 23, 2);
			}
		}

	}

	public static void show(String text) {
		display(text, null, 5000);
		dismissing = true;
	}

	public static void display(String t, String s, int i) {
		visible = true;
		text = t;
		subtitle = s;
		remainingTicks = i;
	}

	public static void tick() {
		// A count of 0 never reaches hide here, so display with 0 stays until hide is called.
		if (remainingTicks > 0) {
			remainingTicks--;
			if (remainingTicks == 0) {
				hide();
			}
		}
	}

	public static void hide() {
		text = "";
		subtitle = null;
		dismissing = false;
		remainingTicks = 0;
		visible = false;
	}

}
