/*
 * Character creation screen, kept as a singleton MenuItem whose state is static. focusIndex
 * selects one of three rows: 0 is the name InputField, 1 steps raceIndex and 2 steps classIndex.
 * handleInput changes the focused value from keys or pointer taps, and draw previews the body,
 * head and hair sprites with their labels. handleAction sends the name and choices for action 8000
 * or leaves the screen for 8001. The constructor lays out the shared MenuScreen panel, so building
 * the instance changes MenuScreen.originX and originY.
 */
package app.ui;
import game.core.CountdownTimer;

import angel.chip.njonline.AngelChip;
import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import app.style.Font;
import app.style.GameSender;
import game.core.Button;
import game.core.CommandHandler;
import game.core.Painter;
import game.core.SlotGroup;
import game.core.Texts;

public class CharCreateScreen extends MenuItem implements CommandHandler {
	public static CharCreateScreen instance;
	public static InputField panel;
	public static int raceIndex, classIndex, focusIndex;
	/**
	 * spriteIds[raceIndex][classIndex] is the body entry in MenuScreen.effectDefs; its 2 by 4
	 * shape allows raceIndex 0 to 1 and classIndex 0 to 3.
	 */
	private static int[][] spriteIds = { { 11, 26, 27, 28 }, { 2, 23, 24, 25 } };
	/**
	 * Head and hair entries depend only on raceIndex.
	 */
	private static int[] headIds = { 9, 0 };
	private static int[] hairIds = { 10, 1 };
	/**
	 * Set to the tapped row; a tap on a row that already has focus changes its value, and a tap on
	 * any other row only moves the focus there.
	 */
	int lastFocus = 0;

	public static CharCreateScreen getInstance() {
		if (instance == null) {
			instance = new CharCreateScreen();
		}
		return instance;
	}

	public CharCreateScreen() {

		// A 128-wide screen gets a 128x120 panel at the top; otherwise a 170x190 panel is centred
		// as if it were 220 high, e.g. 35, 50 on a 240x320 screen.
		if (Assets.screenWidth == 128) {
			MenuScreen.layoutPanel(128, 120);
			MenuScreen.originX = (Assets.screenWidth - 128) / 2;
			MenuScreen.originY = 0;
		} else {
			MenuScreen.layoutPanel(170, 190);
			MenuScreen.originX = (Assets.screenWidth - 170) / 2;
			MenuScreen.originY = (Assets.screenHeight - 220) / 2;
		}
		raceIndex = 1;
		panel = new InputField();
		panel.x = MenuScreen.originX + 45;
		panel.y = MenuScreen.originY + 62;
		panel.width = 100;
		// The name field narrows to 60 so it fits the small panel.
		if (Assets.screenWidth == 128) {
			panel.width = 60;
		}
		panel.height = 26;
		panel.open = true;
		panel.setInputMode(0);
		raceIndex = 1;
		classIndex = 0;
		centerAction = new Button(Texts.startLabel, this, 8000, null);
		leftAction = new Button(Texts.continueLabel, this, 8001, null);
		// The right action belongs to the input field; handleInput sets it again while row 0 has
		// focus and clears it to null on row 1.
		rightAction = panel.repeatTimer;
	}

	@Override
	public void handleAction(int f, Object o) {
		switch (f) {
		case 8000: {
			// Sends the typed name, raceIndex and the chosen body sprite id.
			GameSender.getInstance().sendStrIntPair(panel.getText(), raceIndex, spriteIds[raceIndex][classIndex]);
		}
			break;
		case 8001: {
			// With saved characters this goes back to the character list; otherwise it leaves it
			// the way the list's exit does, back to the login screen.
			if (!SaveSlotMenu.getInstance().noSaves) {
				if (!AngelChip.useAltMenu) {
					SaveSlotMenu.getInstance().show();
				} else {
					SaveSlotMenu.getInstance().show();
				}
			} else {
				SaveSlotMenu.getInstance().handleAction(1001, null);
			}
		}
			break;
		}
	}

	@Override
	public void show() {
		// Starting choices come from the frame counter, e.g. frameCount 7 gives raceIndex 1 and
		// classIndex 3.
		raceIndex = Assets.frameCount % 2;
		classIndex = Assets.frameCount % 4;

		// On touch screens at least 320 wide the three buttons sit in a row 26 above the bottom,
		// e.g. at x 80, 205 and 328 when the width is 480.
		if (Assets.touchMode && Assets.screenWidth >= 320) {
			if (leftAction != null) {
				leftAction.x = Assets.screenWidth / 2 - 160;
				leftAction.y = Assets.screenHeight - 26;
			}
			if (centerAction != null) {
				centerAction.x = Assets.screenWidth / 2 - 35;
				centerAction.y = Assets.screenHeight - 26;
			}
			if (rightAction != null) {
				rightAction.x = Assets.screenWidth / 2 + 88;
				rightAction.y = Assets.screenHeight - 26;
			}
		}
		super.show();
	}

	@Override
	public void draw(Graphics g) {
		// st records the last step reached, so the catch block can print where drawing failed.
		int st = 0;
		try {
			Assets.paintBackground(g);
			st = 1;

			Assets.panels.drawPanel(MenuScreen.originX, MenuScreen.originY, MenuScreen.panelWidth2, MenuScreen.panelHeight2, g);
			int rh;
			// rh is the pitch between label rows.
			if (Assets.screenWidth == 128) {
				rh = 20;
			} else {
				rh = 40;
			}
			st = 2;
			int spi = spriteIds[raceIndex][classIndex], hdi = headIds[raceIndex], hri = hairIds[raceIndex];
			int rx = Assets.screenWidth / 2;
			// The preview is centred horizontally, 50 below the panel top.
			int ry = MenuScreen.originY + 50;
			st = 3;
			SlotGroup sg = MenuScreen.effectDefs[spi], hg = MenuScreen.effectDefs[hdi], hr = MenuScreen.effectDefs[hri];
			
			st=4;
			System.out.println(sg+","+hg+","+hr);
			// Layers are drawn body, head, hair, in that order. levelTable[0][layer] holds {slot
			// index, x shift, y shift}, and the y shift is subtracted.
			Painter.drawSprite(g,sg.slots[Unit.levelTable[0][0][0]].itemId,sg.slots[Unit.levelTable[0][0][0]].level+rx+Unit.levelTable[0][0][1],ry-Unit.levelTable[0][0][2]+sg.slots[Unit.levelTable[0][0][0]].count,0,0);
			// Head and hair use the same formula with the next two layer rows; each slot's level
			// moves x and its count moves y.
			Painter.drawSprite(g,hg.slots[Unit.levelTable[0][1][0]].itemId,hg.slots[Unit.levelTable[0][1][0]].level+rx+Unit.levelTable[0][1][1],ry-Unit.levelTable[0][1][2]+hg.slots[Unit.levelTable[0][1][0]].count,0,0);
			Painter.drawSprite(g,hr.slots[Unit.levelTable[0][2][0]].itemId,hr.slots[Unit.levelTable[0][2][0]].level+rx+Unit.levelTable[0][2][1],ry-Unit.levelTable[0][2][2]+hr.slots[Unit.levelTable[0][2][0]].count,0,0);
			
			st = 5;
			// One row is drawn for each entry in Texts.raceLabels.
			for (int i = 0; i < Texts.raceLabels.length; i++) {
				if (focusIndex == i) {
					// Two markers frame the focused row; for frameCount % 7 of 4 to 6 each moves 1
					// px toward the middle, which makes them pulse.
					Painter.drawSprite(g, 989, MenuScreen.originX + 10 + (Assets.frameCount % 7 > 3 ? 1 : 0), i * rh + (MenuScreen.originY + 76),
							2, Palette.highlight);
					Painter.drawSprite(g, 989, MenuScreen.originX + MenuScreen.panelWidth2 - 15 - (Assets.frameCount % 7 > 3 ? 1 : 0), i * rh + (MenuScreen.originY + 76),
							0, Palette.highlight);
				}
				Font.regular.draw(g, Texts.raceLabels[i], MenuScreen.originX + 20, i * rh + (MenuScreen.originY + 70), 0);
			}
			st = 6;
			// The current raceIndex and classIndex values are drawn on rows 1 and 2.
			Font.regular.draw(g, Texts.classLabels[raceIndex], MenuScreen.originX + 90, rh * 1 + (MenuScreen.originY + 70), 2);
			Font.regular.draw(g, Texts.subclassLabels[raceIndex][classIndex], MenuScreen.originX + 85, rh * 2 + (MenuScreen.originY + 70),
					2);
			st = 7;
			panel.paint(g);
			super.draw(g);

			g.setColor(0);
		} catch (Exception e) {
			// Any exception is logged with its step and dropped, so a failed frame does not
			// propagate.
			System.out.println("CreateCharScr.paint(): " + st);
		}
	}

	@Override
	public void onTick() {
		// Scrolls the scenery 1 px per tick and wraps to 100 past three screen widths plus 100,
		// e.g. after 820 on a 240-wide screen.
		GameScene.cloudX += 1;

		if (GameScene.cloudX > Assets.screenWidth * 3 + 100) {
			GameScene.cloudX = 100;
		}
	}

	@Override
	public void handleInput() {
		// Keys 2 and 8 move the focus up and down, wrapping over the label count.
		if (Assets.keyPressed[2]) {
			focusIndex--;
			if (focusIndex < 0) {
				focusIndex = Texts.raceLabels.length - 1;
			}
		}
		if (Assets.keyPressed[8]) {
			focusIndex++;
			if (focusIndex >= Texts.raceLabels.length) {
				focusIndex = 0;
			}
		}
		// The input field is ticked, and so takes text, only while row 0 has focus.
		if (focusIndex == 0) {
			rightAction = panel.repeatTimer;
			panel.tick();
		}

		if (focusIndex == 1) {
			// Keys 4 and 6 step raceIndex, wrapping at the length of Texts.classLabels.
			if (Assets.keyPressed[4]) {
				raceIndex--;
				if (raceIndex < 0) {
					raceIndex = Texts.classLabels.length - 1;
				}
			}
			if (Assets.keyPressed[6]) {
				raceIndex++;
				if (raceIndex > Texts.classLabels.length - 1) {
					raceIndex = 0;
				}
			}
			rightAction = null;
		}

		if (focusIndex == 2) {
			if (Assets.keyPressed[4]) {
				classIndex--;
				if (classIndex < 0) {
					// classIndex wraps at the length of subclassLabels[0], so the same count
					// applies to every raceIndex.
					classIndex = Texts.subclassLabels[0].length - 1;
				}
			}
			if (Assets.keyPressed[6]) {
				classIndex++;
				if (classIndex > Texts.subclassLabels[0].length - 1) {
					classIndex = 0;
				}
			}
		}

		// The tap bands start 65, 106 and 150 below the panel top and are rowHeight tall; a repeat
		// tap on row 1 steps raceIndex down, and a repeat tap on row 2 steps classIndex up.
		if (Assets.pointerReleased) {
			if (Assets.isPointerIn(MenuScreen.originX + 5, MenuScreen.originY + 65, MenuScreen.panelWidth2 - 5, rowHeight)) {
				focusIndex = 0;
			}
			if (Assets.isPointerIn(MenuScreen.originX + 5, MenuScreen.originY + 106, MenuScreen.panelWidth2 - 5, rowHeight)) {
				lastFocus = 1;
				if (lastFocus == focusIndex) {
					raceIndex--;
					if (raceIndex < 0) {
						raceIndex = Texts.classLabels.length - 1;
					}
				} else {
					focusIndex = 1;
				}
			}
			if (Assets.isPointerIn(MenuScreen.originX + 5, MenuScreen.originY + 150, MenuScreen.panelWidth2 - 5, rowHeight)) {
				lastFocus = 2;
				if (lastFocus == focusIndex) {
					classIndex++;
					if (classIndex > Texts.subclassLabels[0].length - 1) {
						classIndex = 0;
					}
				} else {
					focusIndex = 2;
				}
			}
		}
		// Keys are cleared after the base class has handled them, so no press carries over to the
		// next frame.
		super.handleInput();
		Assets.clearKeys();
		Assets.clearKeys();
	}

}
