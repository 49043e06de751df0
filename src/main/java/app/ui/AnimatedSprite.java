package app.ui;

import angel.chip.njonline.Graphics;
import game.core.ImageLoader;

/**
 * A frame counter plus a kind that picks both the image and the animation speed.
 */
public class AnimatedSprite {
	public int frame = 0, kind;
	public int x, y;
	int tick = 0;

	public AnimatedSprite(int x, int y, int k) {
		this.x = x;
		this.y = y;
		kind = k;
	}

	/**
	 * Kind 0 advances every call, kinds 1 to 5 every second call, and other kinds never. frame is
	 * not wrapped here.
	 */
	public void advance() {
		if (kind == 1) {
			tick++;
			if (tick % 2 == 0) {
				frame++;
			}
		} else if (kind == 0) {
			frame++;
		} else if (kind == 2 || kind == 3 || kind == 4 || kind == 5) {
			tick++;
			if (tick % 2 == 0) {
				frame++;
			}
		}
	}

	public void paint(Graphics g) {
		if (kind == 0) {
			// Kinds 0 and 1 split the image height into 6 frames, kinds 2 to 5 into 4, drawn at
			// x+20, y+4. With a height value of 96, frame 2 starts at y 32.
			g.drawRegion(Game.boxIcon, 0, frame * ImageLoader.getTileCountY(Game.boxIcon) / 6, ImageLoader.getTileCountX(Game.boxIcon),
					ImageLoader.getTileCountY(Game.boxIcon) / 6, 0, x, y, 20);
		} else if (kind == 1) {
			g.drawRegion(Game.crownIcon, 0, frame * ImageLoader.getTileCountY(Game.crownIcon) / 6, ImageLoader.getTileCountX(Game.crownIcon),
					ImageLoader.getTileCountY(Game.crownIcon) / 6, 0, x, y, 36);
		} else if (kind == 2) {
			g.drawRegion(Game.panelFrame, 0, frame * ImageLoader.getTileCountY(Game.panelFrame) / 4, ImageLoader.getTileCountX(Game.panelFrame),
					ImageLoader.getTileCountY(Game.panelFrame) / 4, 0, x + 20, y + 4, Graphics.LEFT | Graphics.TOP);
		} else if (kind == 3) {
			g.drawRegion(Game.background, 0, frame * ImageLoader.getTileCountY(Game.background) / 4, ImageLoader.getTileCountX(Game.background),
					ImageLoader.getTileCountY(Game.background) / 4, 0, x + 20, y + 4, Graphics.LEFT | Graphics.TOP);
		} else if (kind == 4) {
			g.drawRegion(Game.panelLeft, 0, frame * ImageLoader.getTileCountY(Game.panelLeft) / 4, ImageLoader.getTileCountX(Game.panelLeft),
					ImageLoader.getTileCountY(Game.panelLeft) / 4, 0, x + 20, y + 4, Graphics.LEFT | Graphics.TOP);
		} else if (kind == 5) {
			g.drawRegion(Game.panelRight, 0, frame * ImageLoader.getTileCountY(Game.panelRight) / 4, ImageLoader.getTileCountX(Game.panelRight),
					ImageLoader.getTileCountY(Game.panelRight) / 4, 0, x + 20, y + 4, Graphics.LEFT | Graphics.TOP);
		}
	}
}
