/*
 * Character selection screen with three save slots, kept as one shared instance through
 * getInstance. initSlots must run before show or draw, since both index the slot arrays it
 * allocates. show opens character creation when every slot is empty. Keys or the pointer pick a
 * slot, and a tap release arms a five-tick countdown in onTick. When it ends, loadSlot sends the
 * slot name through GameSender and waits, or opens character creation for an empty slot. Command
 * 1000 loads the selected slot; command 1001 closes the connection and returns to the login
 * screen.
 */
package app.ui;
import game.core.CountdownTimer;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;

import app.io.NetConnection;
import app.style.Font;
import app.style.GameSender;
import game.core.Button;
import game.core.CommandHandler;
import game.core.Painter;
import game.core.SlotGroup;
import game.core.Texts;

public class SaveSlotMenu extends MenuItem implements CommandHandler {

	public String slotNames[];
	/**
	 * Indices into MenuScreen.effectDefs for the four sprite parts of each slot's character.
	 */
	public int slotIconA[], slotIconB[], slotIconC[], slotIconD[];
	public int slotLevels[];
	public String slotDetails[];
	/**
	 * Passed to Unit.current().getMenuImage when a slot's first part cannot be drawn from
	 * effectDefs.
	 */
	public byte fallbackIds[];
	/**
	 * Index 0 to 2 of the highlighted slot, or -1 for none.
	 */
	public int selected;
	/**
	 * Starts true and is only ever set to false, so after one show finds a name it stays false for
	 * this instance.
	 */
	public boolean noSaves = true;

	/**
	 * Edges that animateSlide moves apart from 2 pixels either side of half the screen height.
	 */
	int slideLeft = Assets.screenHeight / 2 - 2, slideRight = Assets.screenHeight / 2 + 2;
	public int slotWidth = 48, slotHeight = 85, slotSpacing;
	public int slotsX, slotsY;
	boolean sliding;
	Button titleButton;
	public static SaveSlotMenu instance;
	// ticks left until the selected slot is loaded after a tap
	private int pendingLoad;

	public static SaveSlotMenu getInstance() {
		if (instance == null) {
			instance = new SaveSlotMenu();
		}
		return instance;
	}

	public SaveSlotMenu() {

		if (Assets.screenWidth < 160) {
			slotWidth = 32;

		}
		slotSpacing = 7;
		// Centers three slot widths without counting the spacing, then shifts left. At width 176
		// this gives ((176 - 144) >> 1) - 5 = 11.
		slotsX = ((Assets.screenWidth - slotWidth * 3) >> 1) - 5;

		slotsY = Assets.centerY - (slotHeight >> 1) + 10;

		if (Assets.touchMode && Assets.screenWidth > 200) {
			slotWidth = 74;
			slotSpacing = 25;
			slotHeight = 110;
			// At width 480 this gives ((480 - 222) >> 1) - 20 = 109. Below 320 the narrower
			// spacing gives at width 240 ((240 - 222) >> 1) - 6 = 3.
			slotsX = ((Assets.screenWidth - slotWidth * 3) >> 1) - 20;

			slotsY = Assets.centerY - (slotHeight >> 1);
			if (Assets.screenWidth < 320) {
				slotSpacing = 6;
				slotsX = ((Assets.screenWidth - slotWidth * 3) >> 1) - 6;
			}

		}
		leftAction = null;
		titleButton = new Button(Texts.selectLabel, this, 1000, null);
		centerAction = new Button("", this, 1000, null);
		rightAction = new Button(Texts.exitLabel, this, 1001, null);

		// Keys confirm the selected slot with titleButton; touch picks a slot by tapping it.
		centerAction = Assets.touchMode ? null : titleButton;
		leftAction = null;

		// Fixed nonzero x and y make isPressed use this button's own hit test instead of the right
		// strip.
		if (Assets.touchMode && Assets.screenWidth >= 320) {
			rightAction.x = (Assets.screenWidth >> 1) + 88;
			rightAction.y = Assets.screenHeight - 26;
		}
	}

	@Override
	public void handleAction(int id, Object param) {
		switch (id) {
		// titleButton and the empty-label button both carry id 1000.
		case 1000:
			loadSlot();
			break;
		case 1001:
			NetConnection.getInstance().close();
			Assets.loginScreen.show();
			break;

		}

	}

	@Override
	public void show() {
		// Clears map, menu and detail state before the screen becomes current.
		TileMap.reset();
		MenuScreen.isOpen = false;
		DetailDialog.current = null;
		System.out.println("Load data size: " + NetConnection.getInstance().statusText);

		super.show();
		int i;
		// Any non-null name marks the player as having saves.
		for (i = 0; i < slotNames.length; i++) {
			if (slotNames[i] != null) {
				noSaves = false;
				break;

			}
		}

		if (noSaves) {
			CharCreateScreen.getInstance().show();

		}
	}

	@Override
	public void draw(Graphics g) {

		Assets.paintBackground(g);

		// Selected slot gets a light fill and the others a dark fill, each with a border drawn on
		// top. With selected at -1 no slot is light.
		for (int i = 0; i < 3; i++) {
			if (selected == i) {
				Assets.panels.fillPanelLight(slotsX + (slotWidth + slotSpacing) * i,
						slotsY, slotWidth, slotHeight, g);

			} else {

				Assets.panels.fillPanelDark(slotsX + (slotWidth + slotSpacing) * i,
						slotsY, slotWidth, slotHeight, g);
			}
			Assets.panels.drawPanelAlt(slotsX + (slotWidth + slotSpacing) * i,
					slotsY, slotWidth, slotHeight, g);

		}
		for (int i = 0; i < 3; i++) {
			if (slotNames[i] != null) {
				SlotGroup sa = MenuScreen.effectDefs[slotIconA[i]];
				SlotGroup sb = MenuScreen.effectDefs[slotIconB[i]];
				SlotGroup sc = MenuScreen.effectDefs[slotIconC[i]];
				SlotGroup sd = MenuScreen.effectDefs[slotIconD[i]];
				boolean allEquiped = true;
				// Part A comes from effectDefs only if it has at least 8 slots and every slot's
				// item is loaded; otherwise getMenuImage supplies it.
				if (sa.slots != null && sa.slots.length >= 8) {

					for (int j = 0; j < sa.slots.length; j++) {
						if (sa.slots[j] == null
								|| !Painter.isLoaded(sa.slots[j].itemId)) {
							allEquiped = false;
							break;
						}

					}
				} else {
					allEquiped = false;
				}
				if (!allEquiped) {
					sa = Unit.current().getMenuImage(
							fallbackIds[i]);
				}
				// Sprite anchor is the slot's horizontal center, 5 pixels above its vertical
				// middle.
				int cx = slotsX
						+ (slotWidth + slotSpacing) * i + (slotWidth >> 1);
				int cy = slotsY + (slotHeight >> 1) - 5;
				// Parts are drawn D, A, B, C, so later ones cover earlier ones. Each levelTable
				// entry gives a slot index, an x offset to add and a y offset to subtract, plus
				// the slot's own dx and dy.
				Painter.drawSprite(
						g,
						sd.slots[Unit.levelTable[0][3][0]].itemId,
						(cx + Unit.levelTable[0][3][1]) + sd.slots[Unit.levelTable[0][3][0]].level,
						(cy - Unit.levelTable[0][3][2])
								+ sd.slots[Unit.levelTable[0][3][0]].count, 0, 0);
				Painter.drawSprite(
						g,
						sa.slots[Unit.levelTable[0][0][0]].itemId,
						(cx + Unit.levelTable[0][0][1]) + sa.slots[Unit.levelTable[0][0][0]].level,
						(cy - Unit.levelTable[0][0][2])
								+ sa.slots[Unit.levelTable[0][0][0]].count, 0, 0);
				Painter.drawSprite(
						g,
						sb.slots[Unit.levelTable[0][1][0]].itemId,
						(cx + Unit.levelTable[0][1][1]) + sb.slots[Unit.levelTable[0][1][0]].level,
						(cy - Unit.levelTable[0][1][2])
								+ sb.slots[Unit.levelTable[0][1][0]].count, 0, 0);
				Painter.drawSprite(
						g,
						sc.slots[Unit.levelTable[0][2][0]].itemId,
						(cx + Unit.levelTable[0][2][1]) + sc.slots[Unit.levelTable[0][2][0]].level,
						(cy - Unit.levelTable[0][2][2])
								+ sc.slots[Unit.levelTable[0][2][0]].count, 0, 0);

				Font.large.drawString(
						g,
						slotNames[i],
						slotsX + (slotWidth + slotSpacing) * i
								+ (slotWidth >> 1),
						slotsY + (slotHeight >> 1) + 5, 2);
				Font.small.drawString(
						g,
						Texts.levelLabel + ": "
								+ slotLevels[i],
						slotsX + (slotWidth + slotSpacing) * i
								+ (slotWidth >> 1),
						slotsY + (slotHeight >> 1) + 22, 2);
				// Details line is drawn only on screens wider than 200 pixels.
				if (Assets.screenWidth > 200) {
					Font.small.drawString(
							g,
							slotDetails[i],
							slotsX + (slotWidth + slotSpacing) * i
									+ (slotWidth >> 1),
							slotsY + (slotHeight >> 1) + 34, 2);
				}

			}
		}

		// Bottom command bar is drawn last, over the slots.
		super.draw(g);
	}

	@Override
	public void onTick() {

		GameScene.cloudX++;
		// cloudX wraps back to 100 once it passes three screen widths plus 100.
		if (GameScene.cloudX > Assets.screenWidth * 3 + 100) {
			GameScene.cloudX = 100;
		}

		animateSlide();
		// Countdown runs one step per tick. It loads only if a slot is still selected when it
		// reaches zero.
		if(pendingLoad>0){
			pendingLoad--;
			if(pendingLoad==0&&selected>=0){
				loadSlot();
			}
			
		}
	}

	@Override
	public void handleInput() {
		// Commands are handled first. Slot selection below runs only while no dialog is open.
		super.handleInput();
		if (Assets.activeDialog == null) {
			if (Assets.keyPressed[6])
			{

				// Key slot 6 steps forward and key slot 4 steps back, wrapping within 0 to 2; from
				// -1 a forward step gives 0.
				selected++;
				if (selected >= 3) {
					selected = 0;
				}
			}
			if (Assets.keyPressed[4])
			{
				selected--;
				if (selected < 0) {
					selected = 2;
				}
			}
			
			
			if (Assets.pointerDown)
			{
				if (Assets.isPointerIn(slotsX, slotsY, (slotWidth + slotSpacing) * 3,
						slotHeight)) {
					// Slot is the pointer's offset divided by slot width plus spacing. With slotsX
					// 109 and a step of 99, pointer x 250 gives 141 / 99 = 1. The hit area also
					// covers the spacing past the last slot, so the result is clamped.
					selected = (Assets.pointerX - slotsX)
							/ (slotWidth + slotSpacing);
					if (selected > 2) {
						selected = 2;
					}
					if (selected < 0) {
						selected = 0;
					}
				}
			}
			if (Assets.pointerReleased)
			{
				if (Assets.isPointerIn(slotsX, slotsY,
						(slotWidth + slotSpacing) * 3, slotHeight)) {
					// Loading is delayed 5 ticks so the tapped slot shows as selected first.
					pendingLoad = 5;
					
				}else{
					selected = -1;
				}
			}

			// Pointer and key state are consumed every call so the same input is not handled again
			// on the next call.
			Assets.clearPointer();
			Assets.clearKeys();
		}
	}

	public void initSlots() {
		slotNames = new String[3];

		slotIconA = new int[3];
		slotIconB = new int[3];
		slotIconC = new int[3];
		slotIconD = new int[3];
		slotLevels = new int[3];
		slotDetails = new String[3];
		fallbackIds = new byte[3];
		// Touch starts with no highlighted slot until one is tapped; keys start on the first slot.
		if (Assets.touchMode) {
			selected = -1;
		} else {
			selected = 0;
		}

		MenuScreen.releaseResources();

		Painter.clearCache();

	}

	/**
	 * selected must be 0 to 2 here. A named slot is sent as a string and the screen waits under a
	 * wait dialog with Assets.isWaiting set.
	 */
	protected void loadSlot() {
		if (slotNames[selected] != null) {
			GameSender.getInstance().sendStr(slotNames[selected]);

			Assets.showWaitDialog(Texts.pleaseWait);
			Assets.isWaiting = true;
		} else {
			CharCreateScreen.getInstance().show();

		}
	}

	/**
	 * While sliding, each call moves slideLeft down by 4 until it is no longer above -1, and
	 * slideRight up by 4 until it reaches the screen height.
	 */
	public void animateSlide() {
		if (sliding) {
			if (slideLeft > -1) {
				slideLeft -= 4;
			}
			if (slideRight < Assets.screenHeight) {
				slideRight += 4;
			}

		}
	}

}
