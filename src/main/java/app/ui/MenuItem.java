/*
 * Base screen with three soft commands along the bottom edge, shared by the screens that extend
 * it. show() makes an item the current screen in Assets.currentScreen, after calling onHide on the
 * previous one. The game loop can then call draw, onTick and handleInput on it. draw fills the
 * bottom bar from the speech bubble, the open menu or the item's own commands. handleInput fires
 * those commands on key flags or on a pointer release caught by isPressed. That method also writes
 * the shared static hoverSide.
 */
package app.ui;
import game.core.CountdownTimer;

import android.util.Log;

import angel.chip.njonline.AngelChip;
import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;

import app.bubble.SpeechBubble;
import app.style.Font;
import game.core.Button;
import game.core.SoundManager;

public class MenuItem {

	public Button leftAction;
	public Button centerAction;
	public Button rightAction;

	/**
	 * Bar row height is the large font's height plus 8 pixels.
	 */
	public static final int rowHeight = Font.large.getHeight() + 8;

	/**
	 * Width of each bottom strip scales with Graphics.scale, so at scale 1 a strip is 70 pixels
	 * wide.
	 */
	public static int itemWidth = Graphics.scale * 70;
	public static int itemHeight = 22;
	// command under the pointer: 0 = left, 1 = center, 2 = right, -1 = none
	public static int hoverSide = -1;

	/**
	 * Undoes any translation by translating back by the current offset, then clips to the full
	 * screen.
	 */
	public static void resetClip(Graphics g) {
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, Assets.screenWidth, Assets.screenHeight);
	}

	/**
	 * Returns false for null. A button with both x and y nonzero uses its own hit test. Otherwise
	 * three bottom strips are tested: left at x 0, center at (screenWidth - itemWidth) >> 1, right
	 * at screenWidth - itemWidth. Each strip is itemHeight + 10 tall and starts itemHeight + 5
	 * above the bottom. With a width of 240 and itemWidth 70, the center strip starts at x 85.
	 * hoverSide is set whenever the pointer is inside a strip, but the result is true only on a
	 * valid pointer release.
	 */
	public static boolean isPressed(Button btn) {
		boolean ok = false;
		if (btn != null) {
			if (btn.x != 0 && btn.y != 0) {
				ok = btn.isHit();
			} else {
				if (Assets.activeDialog != null) {
					if (Assets.activeDialog.buttonTwo != null
							&& Assets.isPointerIn((Assets.screenWidth - itemWidth) >> 1,
									Assets.screenHeight - itemHeight - 5, itemWidth,
									itemHeight + 10)) {

						hoverSide = 1;
						if (btn == Assets.activeDialog.buttonTwo && Assets.pointerValid
								&& Assets.pointerReleased) {
							return true;
						}

					}
					if (Assets.activeDialog.buttonOne != null
							&& Assets.isPointerIn(0, Assets.screenHeight
									- itemHeight - 5, itemWidth, itemHeight + 10)) {

						hoverSide = 0;
						if (btn == Assets.activeDialog.buttonOne
								&& Assets.pointerValid && Assets.pointerReleased) {
							return true;
						}
					}
					if (Assets.activeDialog.buttonThree != null
							&& Assets.isPointerIn(Assets.screenWidth - itemWidth
									, Assets.screenHeight - itemHeight - 5, itemWidth,
									itemHeight + 10)) {
						hoverSide = 2;
						// The right strip also accepts the menu's close command, not only the
						// right command of Assets.activeDialog.
						if ((btn == Assets.activeDialog.buttonThree || btn == Assets.menu
								.closeItem)
								&& Assets.pointerValid
								&& Assets.pointerReleased) {
							return true;
						}
					}

				} else {

					if (btn == Assets.currentScreen.leftAction
							&& Assets.isPointerIn(
									0,
									Assets.screenHeight
											- itemHeight - 5, itemWidth, itemHeight + 10)) {

						hoverSide = 0;
						if (Assets.pointerValid && Assets.pointerReleased) {
							return true;
						}
					}

					if (btn == Assets.currentScreen.rightAction
							&& Assets.isPointerIn(
									Assets.screenWidth - itemWidth
									,  Assets.screenHeight - itemHeight - 5, itemWidth,
									itemHeight + 10)) {
						hoverSide = 2;
						if (Assets.pointerValid && Assets.pointerReleased) {
							return true;
						}
					}

					// While a speech bubble is showing, the center strip counts as a press for
					// whichever button is passed.
					if ((btn == Assets.currentScreen.centerAction || SpeechBubble.head != null)
							&& Assets.isPointerIn(
									(Assets.screenWidth - itemWidth) >> 1,
									Assets.screenHeight
											- itemHeight - 5, itemWidth, itemHeight + 10)) {

						hoverSide = 1;
						if (Assets.pointerValid && Assets.pointerReleased) {
							ok = true;

						}

					}
				}
			}

		}

		return ok;
	}

	/**
	 * onHide, refresh and onTick are empty hooks; SaveSlotMenu overrides onTick.
	 */
	public void onHide() {
	}

	public void refresh() {
	}

	public void show() {
		// Keys are cleared before the switch so a press meant for the previous screen does not act
		// on this one.
		Assets.clearKeys();

		if (Assets.currentScreen != null) {
			Assets.currentScreen.onHide();
		}
		Assets.currentScreen = this;
		hoverSide = -1;
	}

	public void draw(Graphics g) {
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		// The clip is one pixel taller than the screen.
		g.setClip(0, 0, Assets.screenWidth, Assets.screenHeight + 1);

		Assets.panels.drawBackground(g);

		// The bar shows the speech bubble's timer in the middle slot first, else the menu's back,
		// pending and close items, and shows this item's own commands only when no dialog or chat
		// panel is active.
		if (SpeechBubble.head != null) {

			Assets.panels.drawItemSlots(g, null,
					SpeechBubble.head.timer, null);
		} else {
			if (Assets.menu.isOpen) {
				if (AngelChip.t) {
					Assets.menu.backItem.text = "";
				}
				Assets.panels.drawItemSlots(g, Assets.menu.backItem,
						Assets.menu.pendingItem, Assets.menu.closeItem);
			} else {
				if (Assets.activeDialog == null && !ChatPanel.getInstance().active) {
					Assets.panels.drawItemSlots(g, leftAction,
							centerAction, rightAction);
				}

			}
		}

	}

	public void onTick() {

	}

	/**
	 * Each check tests the current screen's command through isPressed but fires this item's own
	 * command. It then clears its key flag, hoverSide and pointerReleased so one release cannot
	 * trigger a later check in the same call.
	 */
	public void handleInput() {
		if (Assets.keyPressed[5] || isPressed(Assets.currentScreen.centerAction)) {
			Assets.keyPressed[5] = false;
			hoverSide = -1;
			Assets.pointerReleased = false;
			Log.d("ninja", "bat cam ung nut giua");
			if (centerAction != null) {
				SoundManager.play2(1, 10);

				centerAction.fire();
			}
		}

		if (Assets.keyPressed[12]
				|| isPressed(Assets.currentScreen.leftAction)) {
			Assets.keyPressed[12] = false;
			hoverSide = -1;
			Assets.pointerReleased = false;
			// While the menu is open, the left and right presses fire its commands instead of
			// this item's.
			if (Assets.menu.isOpen) {
				SoundManager.play2(1, 10);

				if (Assets.menu.backItem != null) {
					Assets.menu.backItem.fire();
				}

			} else if (leftAction != null) {
				SoundManager.play2(1, 10);

				leftAction.fire();
			}
		}

		if (Assets.keyPressed[13]
				|| isPressed(Assets.currentScreen.rightAction)) {
			Assets.keyPressed[13] = false;
			hoverSide = -1;
			Assets.pointerReleased = false;

			if (Assets.menu.isOpen) {
				SoundManager.play2(1, 10);

				if (Assets.menu.closeItem != null) {
					Assets.menu.closeItem.fire();
				}

			} else if (rightAction != null) {
				SoundManager.play2(1, 10);

				rightAction.fire();
			}

		}
	}
}
