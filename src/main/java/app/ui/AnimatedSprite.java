/*
 * Steps and draws a frame-strip animation. The owner calls advance() to move the frame counter and
 * paint(Graphics) to draw the current frame, cut from one of the MenuScreen images chosen by kind.
 * Kind 0 steps on every call and kinds 1 to 5 on every second call. paint slices the image into 6
 * horizontal strips for kinds 0 and 1 and into 4 strips for kinds 2 to 5. Neither method wraps
 * frame.
 */
package app.ui;
import game.core.Button;
import game.core.CountdownTimer;

import angel.chip.njonline.Graphics;
import game.core.ImageLoader;

public class AnimatedSprite {
	/**
	 * kind picks the image, the step rate and the anchor; a value outside 0 to 5 makes both
	 * advance and paint do nothing.
	 */
	public int frame = 0, kind;
	public int x, y;
	/**
	 * Counts calls for the half-rate kinds; frame steps only when tick is even, so ticks 1 to 4
	 * raise frame by 2.
	 */
	int tick = 0;

	public AnimatedSprite(int x, int y, int k) {
		this.x = x;
		this.y = y;
		kind = k;
	}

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
			// Source y is frame times getTileCountY, divided by 6 after the multiply; with 60 and
			// frame 2 that is 120 / 6 = 20, and the strip is 10 high.
			g.drawRegion(MenuScreen.boxIcon, 0, frame * ImageLoader.getTileCountY(MenuScreen.boxIcon) / 6, ImageLoader.getTileCountX(MenuScreen.boxIcon),
					ImageLoader.getTileCountY(MenuScreen.boxIcon) / 6, 0, x, y, Graphics.LEFT | Graphics.TOP);
		} else if (kind == 1) {
			// Anchored LEFT | BOTTOM, so y is the bottom edge of the crown rather than its top.
			g.drawRegion(MenuScreen.crownIcon, 0, frame * ImageLoader.getTileCountY(MenuScreen.crownIcon) / 6, ImageLoader.getTileCountX(MenuScreen.crownIcon),
					ImageLoader.getTileCountY(MenuScreen.crownIcon) / 6, 0, x, y, Graphics.LEFT | Graphics.BOTTOM);
		} else if (kind == 2) {
			// Kinds 2 to 5 use 4 strips and are drawn 20 right of and 4 below x, y, unlike kinds 0
			// and 1.
			g.drawRegion(MenuScreen.panelFrame, 0, frame * ImageLoader.getTileCountY(MenuScreen.panelFrame) / 4, ImageLoader.getTileCountX(MenuScreen.panelFrame),
					ImageLoader.getTileCountY(MenuScreen.panelFrame) / 4, 0, x + 20, y + 4, Graphics.LEFT | Graphics.TOP);
		} else if (kind == 3) {
			g.drawRegion(MenuScreen.background, 0, frame * ImageLoader.getTileCountY(MenuScreen.background) / 4, ImageLoader.getTileCountX(MenuScreen.background),
					ImageLoader.getTileCountY(MenuScreen.background) / 4, 0, x + 20, y + 4, Graphics.LEFT | Graphics.TOP);
		} else if (kind == 4) {
			g.drawRegion(MenuScreen.panelLeft, 0, frame * ImageLoader.getTileCountY(MenuScreen.panelLeft) / 4, ImageLoader.getTileCountX(MenuScreen.panelLeft),
					ImageLoader.getTileCountY(MenuScreen.panelLeft) / 4, 0, x + 20, y + 4, Graphics.LEFT | Graphics.TOP);
		} else if (kind == 5) {
			g.drawRegion(MenuScreen.panelRight, 0, frame * ImageLoader.getTileCountY(MenuScreen.panelRight) / 4, ImageLoader.getTileCountX(MenuScreen.panelRight),
					ImageLoader.getTileCountY(MenuScreen.panelRight) / 4, 0, x + 20, y + 4, Graphics.LEFT | Graphics.TOP);
		}
	}
}
