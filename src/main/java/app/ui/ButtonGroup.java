/*
 * Base for a panel of up to three buttons. Subclasses set buttonOne, buttonTwo and buttonThree;
 * handleInput fires a button when its key or a pointer press on it is seen, and paint draws the
 * shared background with the item slots. Each firing consumes the key, invalidates the pointer
 * press, plays sound 1 and resets MenuItem.hoverSide.
 */
package app.ui;
import game.core.CountdownTimer;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import game.core.Button;
import game.core.SoundManager;

public abstract class ButtonGroup {
	int idleTicks=0;

	Button buttonOne, buttonTwo, buttonThree;

	public ButtonGroup() {

	}

	public void handleInput() {
		
		// buttonTwo is checked on its own with key 5, before and independent of the other two.
		if (buttonTwo != null ) {
			if ( Assets.keyPressed[5] || MenuItem.isPressed(buttonTwo)) {
				Assets.keyPressed[5] = false;
				Assets.pointerValid = false;
				Assets.pointerReleased = false;
				if (buttonTwo != null) {
					SoundManager.play2(1, 10.0F);
					buttonTwo.fire();
				}
				MenuItem.hoverSide = -1;
			}
		}

		// buttonThree and the final key clearing are reached only when buttonOne is set.
		if (buttonOne != null) {
			if (  Assets.keyPressed[12] || MenuItem.isPressed(buttonOne)) {
				Assets.keyPressed[12] = false;
				Assets.pointerValid = false;
				Assets.pointerReleased = false;
				if (buttonOne != null) {
					SoundManager.play2(1, 10.0F);
					buttonOne.fire();
				}
				MenuItem.hoverSide = -1;
			}

			if (buttonThree != null && (Assets.keyPressed[14]||MenuItem.isPressed(buttonThree))) {
				Assets.keyPressed[14] = false;
				Assets.pointerValid = false;
				Assets.pointerReleased = false;
				if (buttonThree != null) {
					SoundManager.play2(1, 10.0F);
					buttonThree.fire();
				}
				MenuItem.hoverSide = -1;
			}

			Assets.clearKeys();
			Assets.clearKeys();
		}
	}

	public void paint(Graphics g) {
		
		// Undoes any translation left by earlier drawing and opens the clip to the whole screen,
		// so the panel is drawn in screen coordinates.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, Assets.screenWidth, Assets.screenHeight);
		Assets.panels.drawBackground(g);
		Assets.panels.drawItemSlots(g,buttonOne, buttonTwo, buttonThree);
		
			
	}

}
