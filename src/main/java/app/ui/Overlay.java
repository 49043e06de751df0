package app.ui;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;

/**
 * The panel over the bottom of the game screen. While it is visible the game screen takes no
 * input (MenuScreen.handleInput). MenuScreen places it 40 pixels above the bottom of the screen.
 */
public class Overlay {
	public static Overlay instance;
	public boolean visible;
	public MenuScreen target;
	public View view = new View();

	/** Where the panel stands on the screen. */
	public static class View {
		public int offsetY;
		public int viewHeight = 60;
	}

	public static Overlay getInstance() {
		if (instance == null) {
			instance = new Overlay();
		}
		return instance;
	}

	/** Hides the panel once its screen is no longer the one on show. */
	public void update() {
		if (visible && target != null && Assets.currentScreen != target) {
			visible = false;
		}
	}

	/** Draws the panel in screen coordinates. */
	public void draw(Graphics g) {
		if (!visible) {
			return;
		}
		Assets.panels.drawPanel(0, view.offsetY, Assets.screenWidth, view.viewHeight, g);
	}
}
