/*
 * Touch joystick. update runs each frame: a press left of half the width minus 100 and in the
 * lower half anchors the pad there, and each drag turns its angle into one held Assets direction
 * key. Release moves the pad back to its resting spot and clears those keys. paint draws the base
 * at the anchor and the knob at the target.
 */
package app.ui;
import game.core.Button;
import game.core.CountdownTimer;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;

public class DirectionPad {
	boolean dragging = false;

	int startX, startY, targetX, targetY;
	int mouseX, mouseY;
	/**
	 * radius is how far the knob may move from the anchor; d holds the squared drag length and
	 * dist its root.
	 */
	int dx, dy,dist, angle, lastX, lastY, d, radius = 28;

	/**
	 * Unless kind is 3 (jumping), this fails when consecutive trail points differ by more than dist
	 * on both axes. Any exception counts as clear.
	 */
	private boolean isPathClear(int dist) {
		if (Unit.current().kind != 3) {
			// Compares trail[2] with trail[1], then trail[1] with trail[0].
			for (int i = 2; i > 0; i--) {
				try {
					int diffX = Assets.trail[i].x - Assets.trail[i - 1].x;
					int diffY = Assets.trail[i].y - Assets.trail[i - 1].y;
					if (Trig.abs(diffX) > dist && Trig.abs(diffY) > dist) {
						return false;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return true;
				}
			}
		}
		return true;
	}

	private void releaseKeys() {
		Assets.keyHeld[1] = false;
		Assets.keyHeld[2] = false;
		Assets.keyHeld[3] = false;
		Assets.keyHeld[4] = false;
		Assets.keyHeld[6] = false;
	}

	public void update() {
		if (Assets.pointerDown && !Assets.pointerReleased ) {
			mouseX = Assets.pointerX;
			mouseY = Assets.pointerY;

			if (mouseX <= (Assets.screenWidth >> 1) - 100 && mouseY >= Assets.screenHeight >> 1) {
				// Only the first sample of a press sets the anchor; later samples measure the drag
				// from it.
				if (!dragging) {
					targetX = startX = mouseX;
					targetY = startY = mouseY;
				}
				dragging = true;
				dx = Assets.pointerX - startX;
				dy = Assets.pointerY - startY;
				d = (int) (Math.pow(dx, 2) + Math.pow(dy, 2));
				dist=Trig.sqrt(d);

				// Dead zone: a drag of 4 px or less on both axes leaves keys and knob unchanged.
				if (Math.abs(dx) > 4 || Math.abs(dy) > 4) {

					angle = Trig.atan2(dx, dy);

					// Inside the 2 * radius square the knob follows the finger; beyond it the drag
					// is scaled to radius, e.g. dx 60, dy 80, dist 100 gives an offset of 16, 22.
					if (Assets.isPointerIn(startX - radius, startY - radius, radius * 2, radius * 2)) {
						targetX = Assets.pointerX;
						targetY = Assets.pointerY;
					} else {
						if(dist!=0){
							targetY = radius * dy / dist;
							targetX = radius * dx / dist;
							targetX += startX;
							targetY += startY;
							// If the rounded point falls outside the square, the knob keeps its
							// last accepted position.
							if (!Trig.contains(startX - radius, startY - radius, radius * 2, radius * 2, targetX, targetY)) {
								targetY = lastY;
								targetX = lastX;
							} else {
								lastY = targetY;
								lastX = targetX;
							}
						}else{
							targetX = lastX;
							targetY = lastY;
						}
						
					}  
					// All direction keys are released before one is set, so at most one stays
					// held.
					releaseKeys();
					if (isPathClear(2)) {
						// Bands of Trig.atan2(dx, dy): above 340 up to 360 and 1 to 90 give key 6,
						// 291 to 340 key 3, 251 to 290 key 2, 201 to 250 key 1 and 91 to 200 key
						// 4; an angle of 0 sets no key.
						if ((angle <= 360 && angle > 340) || (angle > 0 && angle <= 90)) {
							// Every direction also restarts the MenuScreen auto-play countdown.
							MenuScreen.getInstance().resetAutoPlay();
							MenuScreen.autoPlayTimer = 0;
							Assets.keyHeld[6] = true;
							Assets.keyPressed[6] = true;
						} else if (angle > 290 && angle <= 340) {
							MenuScreen.getInstance().resetAutoPlay();
							MenuScreen.autoPlayTimer = 0;
							Assets.keyHeld[3] = true;
							Assets.keyPressed[3] = true;
						} else if (angle > 250 && angle <= 290) {
							MenuScreen.getInstance().resetAutoPlay();
							MenuScreen.autoPlayTimer = 0;
							Assets.keyHeld[2] = true;
							Assets.keyPressed[2] = true;
						} else if (angle > 200 && angle <= 250) {
							MenuScreen.getInstance().resetAutoPlay();
							MenuScreen.autoPlayTimer = 0;
							Assets.keyHeld[1] = true;
							Assets.keyPressed[1] = true;
						} else if (angle > 90 && angle <= 200) {
							MenuScreen.getInstance().resetAutoPlay();
							MenuScreen.autoPlayTimer = 0;
							Assets.keyHeld[4] = true;
							Assets.keyPressed[4] = true;
						}
					} else {
						releaseKeys();
					}

				}
			}

		} else {
			// With no press the pad rests 50 px in from the left and bottom edges.
			startX = 50;
			startY = Assets.screenHeight - 50;
			targetX = 50;
			targetY = Assets.screenHeight - 50;
			dragging = false;
			releaseKeys();
		}
	}

	public void paint(Graphics g) {
		g.drawImage(MenuScreen.iconStorage, startX, startY, Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(MenuScreen.iconEquip, targetX, targetY, Graphics.HCENTER | Graphics.VCENTER);
	}
}
