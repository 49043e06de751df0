package app.ui;
import game.core.Button;
import game.core.CountdownTimer;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import game.core.ItemData;
import game.core.Painter;
import game.core.SlotGroup;

/**
 * Render state of one unit. drawPet composes it each frame from slot groups and sprites.
 */
public class Unit {
	public static boolean autoHeal;
	public static boolean autoAttack;
	public static int targetId;
	public static int healThreshold = 20;
	public static int manaThreshold = 20;
	public static int hitBonus = 70;
	// Part placement per animation frame: [frame][part][slot index, x offset, y offset]
    public static final int[][][] levelTable;
    public boolean isLocal;
    public boolean isAway;
    public boolean hasAura;
    public ItemData[] bank;
    public int idleFrame;
    public int spawnY;
    public int rideFrame;
    public short headId;
    public short animationId;
    public short bonusTwo;
    public short bonusOne;
	public int animFrame;
	public boolean dead;
	public boolean glowing;
	public int auraX;
	public int auraY;
	public int dashFrames;
    /**
     * Row selector for the 3 by 3 cells read from MenuScreen.effectImage.
     */
    private int actionState = 0;
    private int comboTimer = 0;

	public int posX = 24;
	public int posY = 24;
	public int kind = 5;
	public int facing3 = 1;
	public int animCounter = 11;
	public boolean attacking = false;
	public boolean blockedSide = false;
	public boolean hardMode = false;
	public ItemData[] slots = new ItemData[5];
	int offsetX=0;
	int offsetY=0;
	int bonusPoints = 0;
	int rewardPoints = 0;
	int animIndex = 0;
	int rewardType = 0;
	
    /**
     * Mount sprites for kinds 2 and 10 in the type 443 pose below cost 3, indexed by animIndex 0
     * to 3.
     */
    int[] actionCodes = { 1715,1737,1714,1738};
	/**
	 * Draws this unit for one frame and also advances its animation counters (idleFrame, spawnY,
	 * rideFrame, animIndex). It may also overwrite headId. Calling it more than once per frame
	 * therefore speeds the animations up. Parts are painted back to front, so the order inside
	 * each block is the layering.
	 */
	private void drawPet(Graphics g) {
		// Any exception thrown while drawing ends this unit's frame quietly. Sprites already
		// painted stay on screen and counters already advanced stay advanced.
		try {
			SlotGroup bodyGroup = MenuScreen.slotGroups[headId];
			SlotGroup weaponGroup = MenuScreen.slotGroups[animationId];
			SlotGroup offhandGroup = MenuScreen.slotGroups[bonusTwo];
			SlotGroup capeGroup = MenuScreen.slotGroups[bonusOne];
			// An item in bank slot 11 replaces the headId group and is written back to headId. It
			// therefore stays in effect on later frames even after bank[11] is cleared. bank needs
			// at least 12 entries to reach this override.
			if (bank != null && bank[11] != null) {
				bodyGroup = MenuScreen.slotGroups[bank[11].info.itemId];
				headId = bank[11].info.itemId;
			}
			// The body group is used only if it has at least 8 slots, all non-null and with loaded
			// frames. Otherwise the group from getMenuImage(dashFrames) is drawn in its place.
			if (bodyGroup.slots == null || bodyGroup.slots.length < 8) {
				bodyGroup = getMenuImage(dashFrames);
			} else {
				for (int i = 0; i < bodyGroup.slots.length; i++) {
					if (bodyGroup.slots[i] == null
							|| !Painter.isLoaded(bodyGroup.slots[i].frameId)) {
						bodyGroup = getMenuImage(dashFrames);
						break;
					}
				}
			}
			// idleFrames stays null when the body slot for the current frame has a frameId of 4 or
			// less. In that case no idle overlay is drawn and idleFrame is not advanced.
			int[] idleFrames;
			if (bodyGroup.slots[levelTable[animFrame][0][0]].frameId <= 4)
				idleFrames = null;
			else if (bodyGroup.slots[levelTable[animFrame][0][0]].frameId <= 4)
				idleFrames = null;
			else
				idleFrames = getSkillFrames();
			// Idle overlay speed depends on kind: one step every 10 ticks for kinds 1 and 6, every
			// 2 ticks for kinds 2 and 10, and every 3 ticks for kinds 3 and 4. Other kinds hold
			// their frame. The counter wraps to 0 at the end of idleFrames.
			if (((kind == 1 || kind == 6) && Assets.frameCount % 10 == 0
					|| (kind == 2 || kind == 10) && Assets.frameCount % 2 == 0 || Assets.frameCount
					% 3 == 0 && (kind == 4 || kind == 3)) && idleFrames != null) {
				idleFrame++;
				if (idleFrame >= idleFrames.length)
					idleFrame = 0;
			}
			int bobY;
			int shiftX;
			int animSprite;
			int drawX;
			int drawY;
			int offsetSprite;
			// Kind 14 is drawn as a single fixed sprite, with the aura behind it when hasSkillB()
			// holds. None of the part layers below are used for it.
			if (kind == 14) {
				if (hasSkillB()) {
					if (slots[4].info.type == 485) {
						// For type 485 the aura sprite switches at cost 2; for type 524 it
						// switches at cost 3.
						if (slots[4].cost < 2)
							Painter.drawSprite(g, 1800, auraX, auraY, 2,
									Graphics.TOP | Graphics.LEFT);
						else
							Painter.drawSprite(g, 2063, auraX, auraY, 2,
									Graphics.TOP | Graphics.LEFT);
					} else if (slots[4].info.type == 524) {
						if (slots[4].cost < 3)
							Painter.drawSprite(g, 2067, auraX, auraY, 2,
									Graphics.TOP | Graphics.LEFT);
						else
							Painter.drawSprite(g, 2071, auraX, auraY, 2,
									Graphics.TOP | Graphics.LEFT);
					}
				}
				Painter.drawSprite(g, 1040, posX, posY, 0,
						Graphics.TOP | Graphics.LEFT);
			} else if (dead) {
				// A dead unit is drawn only when it is the local one. Other dead units paint
				// nothing here except the glow overlay at the end.
				if (isLocal) {
						// Uses 1196 on tick 48 of every 50 and 1195 on all other ticks, giving a
						// one-tick flicker.
						if (Assets.frameCount % 50 == 48
								|| Assets.frameCount % 50 == 90)
							Painter.drawSprite(g, 1196, posX, posY - 18, 0,
									Graphics.BOTTOM | Graphics.LEFT);
						else
							Painter.drawSprite(g, 1195, posX, posY - 18, 0,
									Graphics.BOTTOM | Graphics.LEFT);
}
			} else {
				int[] statusFrames;
				statusFrames = getStatusFrames();
				
				 // spawnY is shared: it indexes statusFrames here and hitFrames in the type 524
				 // tiers. Each advance wraps it against the array checked just before, so it has
				 // to stay below the length of whichever array is read next.
				 if (statusFrames != null) {
						spawnY++;
						if (spawnY >= statusFrames.length)
							spawnY = 0;
					}
				
				int spriteX;
				int spriteY;
				// While attacking, the look is chosen by slots[4].info.type and then by its cost
				// tier, so slots[4] must be non-null. Each tier has a facing3 == 1 copy drawn with
				// transform 0 and a copy for every other facing drawn with transform 2.
				if (attacking) {
					if (slots[4].info.type == 485) {
						if (slots[4].cost < 2) {
							// Mount bob: kinds 1 and 6 drop 1 pixel for ticks 13 to 19 of every
							// 20, that is 7 of 20 ticks. Kinds 2 and 10 drop for ticks 4 and 5 of
							// every 6. Other kinds do not bob. A bobY of 0 also selects the first
							// mount sprite.
							if (kind == 1 || kind == 6)
								bobY = Assets.frameCount % 20 > 12 ? 1 : 0;
							else if (kind == 2 || kind == 10)
								bobY = Assets.frameCount % 6 > 3 ? 1 : 0;
							else
								bobY = 0;
							// Kind 3 shifts the rider 5 pixels against the facing; with facing3 of
							// 1 the rider moves 5 pixels left.
							if (kind == 3)
								shiftX = -5 * facing3;
							else
								shiftX = 0;
							if (facing3 == 1) {
								if (kind == 3)
									Painter.drawSprite(g, 1711, posX, posY + 2,
											0, Graphics.TOP | Graphics.LEFT);
								else {
									int mountSprite;
									if (bobY == 0)
										mountSprite = 1709;
									else
										mountSprite = 1710;
									Painter.drawSprite(g, mountSprite, posX, posY, 0,
											Graphics.TOP | Graphics.LEFT);
								}
								animSprite = animAnimFrame();
								drawX = posX + shiftX + offsetX * facing3;
								// The rider's height is taken from frame 0 of levelTable rather
								// than animFrame, so the rider keeps one height while mounted. It
								// sits 12 pixels up from the body anchor, plus bob and offsetY.
								drawY = posY
										- levelTable[0][0][2]
										+ bodyGroup.slots[levelTable[0][0][0]].dy
										- 12 + bobY + offsetY;
								Painter.drawSprite(g, animSprite, drawX, drawY, 0,
										Graphics.VCENTER | Graphics.LEFT);
								offsetSprite = getFrameOffset();
								spriteX = posX;
								// The overhead sprite sits 8 pixels above the height returned for
								// getBoundsHeight() and bobs with the mount.
								spriteY = posY - Painter.frameHeight(getBoundsHeight())
										- 8 + bobY;
								Painter.drawSprite(g, offsetSprite, spriteX, spriteY, 0,
										Graphics.TOP | Graphics.LEFT);
							} else {
								if (kind == 3)
									Painter.drawSprite(g, 1711, posX, posY + 2,
											2, Graphics.TOP | Graphics.LEFT);
								else {
									int mountSprite;
									if (bobY == 0)
										mountSprite = 1709;
									else
										mountSprite = 1710;
									Painter.drawSprite(g, mountSprite, posX, posY, 2,
											Graphics.TOP | Graphics.LEFT);
								}
								animSprite = animAnimFrame();
								drawX = posX + shiftX + offsetX * facing3;
								drawY = posY
										- levelTable[0][0][2]
										+ bodyGroup.slots[levelTable[0][0][0]].dy
										- 12 + bobY + offsetY;
								Painter.drawSprite(g, animSprite, drawX, drawY, 2,
										Graphics.VCENTER | Graphics.LEFT);
								offsetSprite = getFrameOffset();
								spriteX = posX;
								spriteY = posY - Painter.frameHeight(getBoundsHeight())
										- 8 + bobY;
								Painter.drawSprite(g, offsetSprite, spriteX, spriteY, 2,
										Graphics.TOP | Graphics.LEFT);
							}
						} else {
							if (kind == 1 || kind == 6)
								bobY = Assets.frameCount % 20 > 12 ? 1 : 0;
							else if (kind == 2 || kind == 10)
								bobY = Assets.frameCount % 6 > 3 ? 1 : 0;
							else
								bobY = 0;
							if (kind == 3)
								shiftX = -5 * facing3;
							else
								shiftX = 0;
							if (facing3 == 1) {
								if (kind == 3)
									Painter.drawSprite(g, 2057, posX, posY + 2,
											0, Graphics.TOP | Graphics.LEFT);
								else if (!hardMode) {
									int mountSprite;
									if (bobY == 0)
										mountSprite = 2056;
									else
										mountSprite = 2055;
									Painter.drawSprite(g, mountSprite, posX, posY, 0,
											Graphics.TOP | Graphics.LEFT);
								} else
									Painter.drawSprite(g, 2057, posX, posY, 0,
											Graphics.TOP | Graphics.LEFT);
								if (kind == 2)
									Painter.drawSprite(g, statusFrames[spawnY],
											posX - 25, posY - 2, 0,
											Graphics.TOP | Graphics.LEFT);
								animSprite = animAnimFrame();
								drawX = posX + shiftX + offsetX * facing3;
								drawY = posY
										- levelTable[0][0][2]
										+ bodyGroup.slots[levelTable[0][0][0]].dy
										- 12 + bobY + offsetY;
								Painter.drawSprite(g, animSprite, drawX, drawY, 0,
										Graphics.VCENTER | Graphics.LEFT);
								offsetSprite = getFrameOffset();
								spriteX = posX;
								spriteY = posY - Painter.frameHeight(getBoundsHeight())
										- 8 + bobY;
								Painter.drawSprite(g, offsetSprite, spriteX, spriteY, 0,
										Graphics.TOP | Graphics.LEFT);
							} else {
								if (kind == 3)
									Painter.drawSprite(g, 2057, posX, posY + 2,
											2, Graphics.TOP | Graphics.LEFT);
								else if (!hardMode) {
									int mountSprite;
									if (bobY == 0)
										mountSprite = 2056;
									else
										mountSprite = 2055;
									Painter.drawSprite(g, mountSprite, posX, posY, 2,
											Graphics.TOP | Graphics.LEFT);
								} else
									Painter.drawSprite(g, 2057, posX, posY, 2,
											Graphics.TOP | Graphics.LEFT);
								if (kind == 2)
									Painter.drawSprite(g, statusFrames[spawnY],
											posX + 25, posY - 2, 2,
											Graphics.TOP | Graphics.LEFT);
								animSprite = animAnimFrame();
								drawX = posX + shiftX + offsetX * facing3;
								drawY = posY
										- levelTable[0][0][2]
										+ bodyGroup.slots[levelTable[0][0][0]].dy
										- 12 + bobY + offsetY;
								Painter.drawSprite(g, animSprite, drawX, drawY, 2,
										Graphics.VCENTER | Graphics.LEFT);
								offsetSprite = getFrameOffset();
								spriteX = posX;
								spriteY = posY - Painter.frameHeight(getBoundsHeight())
										- 8 + bobY;
								Painter.drawSprite(g, offsetSprite, spriteX, spriteY, 2,
										Graphics.TOP | Graphics.LEFT);
							}
						}
					} else if (slots[4].info.type == 524) {
						if (slots[4].cost < 2) {
							if (kind == 1 || kind == 6)
								bobY = Assets.frameCount % 20 > 12 ? 1 : 0;
							else if (kind == 2 || kind == 10)
								bobY = Assets.frameCount % 6 > 3 ? 1 : 0;
							else
								bobY = 0;
							if (kind == 3)
								shiftX = -5 * facing3;
							else
								shiftX = 0;
							if (facing3 == 1) {
								if (kind == 3)
									Painter.drawSprite(g, 2066, posX, posY + 2,
											0, Graphics.TOP | Graphics.LEFT);
								else {
									int mountSprite;
									if (bobY == 0)
										mountSprite = 2064;
									else
										mountSprite = 2065;
									Painter.drawSprite(g, mountSprite, posX, posY, 0,
											Graphics.TOP | Graphics.LEFT);
								}
								animSprite = animAnimFrame();
								drawX = posX + shiftX + offsetX * facing3;
								drawY = posY
										- levelTable[0][0][2]
										+ bodyGroup.slots[levelTable[0][0][0]].dy
										- 12 + bobY + offsetY;
								Painter.drawSprite(g, animSprite, drawX, drawY, 0,
										Graphics.VCENTER | Graphics.LEFT);
								offsetSprite = getFrameOffset();
								spriteX = posX;
								spriteY = posY - Painter.frameHeight(getBoundsHeight())
										- 8 + bobY;
								Painter.drawSprite(g, offsetSprite, spriteX, spriteY, 0,
										Graphics.TOP | Graphics.LEFT);
							} else {
								if (kind == 3)
									Painter.drawSprite(g, 2066, posX, posY + 2,
											2, Graphics.TOP | Graphics.LEFT);
								else {
									int mountSprite;
									if (bobY == 0)
										mountSprite = 2064;
									else
										mountSprite = 2065;
									Painter.drawSprite(g, mountSprite, posX, posY, 2,
											Graphics.TOP | Graphics.LEFT);
								}
								animSprite = animAnimFrame();
								drawX = posX + shiftX + offsetX * facing3;
								drawY = posY
										- levelTable[0][0][2]
										+ bodyGroup.slots[levelTable[0][0][0]].dy
										- 12 + bobY + offsetY;
								Painter.drawSprite(g, animSprite, drawX, drawY, 2,
										Graphics.VCENTER | Graphics.LEFT);
								offsetSprite = getFrameOffset();
								spriteX = posX;
								spriteY = posY - Painter.frameHeight(getBoundsHeight())
										- 8 + bobY;
								Painter.drawSprite(g, offsetSprite, spriteX, spriteY, 2,
										Graphics.TOP | Graphics.LEFT);
							}
						} else if (slots[4].cost >= 2 && slots[4].cost < 4) {
							int[] hitFrames = getHitFrames();
							if (hitFrames != null) {
								spawnY++;
								if (spawnY >= hitFrames.length)
									spawnY = 0;
							}
							if (kind == 1 || kind == 6)
								bobY = Assets.frameCount % 20 > 12 ? 1 : 0;
							else if (kind == 2 || kind == 10)
								bobY = Assets.frameCount % 6 > 3 ? 1 : 0;
							else
								bobY = 0;
							if (kind == 3)
								shiftX = -5 * facing3;
							else
								shiftX = 0;
							if (facing3 == 1) {
								if (kind == 3)
									Painter.drawSprite(g, 2070, posX, posY + 2,
											0, Graphics.TOP | Graphics.LEFT);
								else if (kind == 4) {
									int mountSprite;
									if (bobY == 0)
										mountSprite = 2068;
									else
										mountSprite = 2069;
									Painter.drawSprite(g, mountSprite, posX, posY, 0,
											Graphics.TOP | Graphics.LEFT);
								} else if (kind == 2 || kind == 10) {
									int mountSprite;
									if (bobY == 0)
										mountSprite = 2068;
									else
										mountSprite = 2069;
									Painter.drawSprite(g, mountSprite, posX, posY, 0,
											Graphics.TOP | Graphics.LEFT);
								} else if (kind == 1) {
									int mountSprite;
									if (bobY == 0)
										mountSprite = 2068;
									else
										mountSprite = 2069;
									Painter.drawSprite(g, mountSprite, posX, posY, 0,
											Graphics.TOP | Graphics.LEFT);
								}
								animSprite = animAnimFrame();
								drawX = posX + shiftX + offsetX * facing3;
								drawY = posY
										- levelTable[0][0][2]
										+ bodyGroup.slots[levelTable[0][0][0]].dy
										- 12 + bobY + offsetY;
								Painter.drawSprite(g, animSprite, drawX, drawY, 0,
										Graphics.VCENTER | Graphics.LEFT);
								offsetSprite = getFrameOffset();
								// Only the type 524 tiers from cost 2 upward move the overhead
								// sprite by bonusPoints (scaled by facing3) and by rewardPoints.
								spriteX = posX + bonusPoints * facing3;
								spriteY = posY - Painter.frameHeight(getBoundsHeight())
										- 8 + bobY + rewardPoints;
								Painter.drawSprite(g, offsetSprite, spriteX, spriteY, 0,
										Graphics.TOP | Graphics.LEFT);
							} else {
								if (kind == 3)
									Painter.drawSprite(g, 2070, posX, posY + 2,
											2, Graphics.TOP | Graphics.LEFT);
								if (kind == 4) {
									int mountSprite;
									if (bobY == 0)
										mountSprite = 2068;
									else
										mountSprite = 2069;
									Painter.drawSprite(g, mountSprite, posX, posY, 2,
											Graphics.TOP | Graphics.LEFT);
								} else if (kind == 2 || kind == 10) {
									int mountSprite;
									if (bobY == 0)
										mountSprite = 2068;
									else
										mountSprite = 2069;
									Painter.drawSprite(g, mountSprite, posX, posY, 2,
											Graphics.TOP | Graphics.LEFT);
								} else if (kind == 1) {
									int mountSprite;
									if (bobY == 0)
										mountSprite = 2068;
									else
										mountSprite = 2069;
									Painter.drawSprite(g, mountSprite, posX, posY, 2,
											Graphics.TOP | Graphics.LEFT);
								}
								animSprite = animAnimFrame();
								drawX = posX + shiftX + offsetX * facing3;
								drawY = posY
										- levelTable[0][0][2]
										+ bodyGroup.slots[levelTable[0][0][0]].dy
										- 12 + bobY + offsetY;
								Painter.drawSprite(g, animSprite, drawX, drawY, 2,
										Graphics.VCENTER | Graphics.LEFT);
								offsetSprite = getFrameOffset();
								spriteX = posX + bonusPoints * facing3;
								spriteY = posY - Painter.frameHeight(getBoundsHeight())
										- 8 + bobY + rewardPoints;
								Painter.drawSprite(g, offsetSprite, spriteX, spriteY, 2,
										Graphics.TOP | Graphics.LEFT);
							}
						} else {
							int[] hitFrames = getHitFrames();
							if (hitFrames != null) {
								spawnY++;
								if (spawnY >= hitFrames.length)
									spawnY = 0;
							}
							if (kind == 1 || kind == 6)
								bobY = Assets.frameCount % 20 > 12 ? 1 : 0;
							else if (kind == 2 || kind == 10)
								bobY = Assets.frameCount % 6 > 3 ? 1 : 0;
							else
								bobY = 0;
							if (kind == 3)
								shiftX = -5 * facing3;
							else
								shiftX = 0;
							if (facing3 == 1) {
								if (kind == 3) {
									Painter.drawSprite(g, 2070, posX, posY + 2,
											0, Graphics.TOP | Graphics.LEFT);
									// Kind 3 places its two hit effects at its own offsets. The
									// other kinds use +15 and -27 from posX.
									Painter.drawSprite(g, hitFrames[spawnY],
											posX + 13, posY - 17, 0,
											Graphics.TOP | Graphics.LEFT);
									Painter.drawSprite(g, hitFrames[spawnY],
											posX - 24, posY + 2, 0,
											Graphics.TOP | Graphics.LEFT);
								} else if (kind == 4) {
									int mountSprite;
									if (bobY == 0)
										mountSprite = 2068;
									else
										mountSprite = 2069;
									Painter.drawSprite(g, mountSprite, posX, posY, 0,
											Graphics.TOP | Graphics.LEFT);
									Painter.drawSprite(g, hitFrames[spawnY],
											posX + 15, posY, 0,
											Graphics.TOP | Graphics.LEFT);
									Painter.drawSprite(g, hitFrames[spawnY],
											posX - 27, posY, 0,
											Graphics.TOP | Graphics.LEFT);
								} else if (kind == 2 || kind == 10) {
									int mountSprite;
									if (bobY == 0)
										mountSprite = 2068;
									else
										mountSprite = 2069;
									Painter.drawSprite(g, mountSprite, posX, posY, 0,
											Graphics.TOP | Graphics.LEFT);
									Painter.drawSprite(g, hitFrames[spawnY],
											posX + 15, posY, 0,
											Graphics.TOP | Graphics.LEFT);
									Painter.drawSprite(g, hitFrames[spawnY],
											posX - 27, posY, 0,
											Graphics.TOP | Graphics.LEFT);
								} else if (kind == 1) {
									int mountSprite;
									if (bobY == 0)
										mountSprite = 2068;
									else
										mountSprite = 2069;
									Painter.drawSprite(g, mountSprite, posX, posY, 0,
											Graphics.TOP | Graphics.LEFT);
									Painter.drawSprite(g, hitFrames[spawnY],
											posX + 15, posY, 0,
											Graphics.TOP | Graphics.LEFT);
									Painter.drawSprite(g, hitFrames[spawnY],
											posX - 27, posY, 0,
											Graphics.TOP | Graphics.LEFT);
								}
								animSprite = animAnimFrame();
								drawX = posX + shiftX + offsetX * facing3;
								drawY = posY
										- levelTable[0][0][2]
										+ bodyGroup.slots[levelTable[0][0][0]].dy
										- 12 + bobY + offsetY;
								Painter.drawSprite(g, animSprite, drawX, drawY, 0,
										Graphics.VCENTER | Graphics.LEFT);
								offsetSprite = getFrameOffset();
								spriteX = posX + bonusPoints * facing3;
								spriteY = posY - Painter.frameHeight(getBoundsHeight())
										- 8 + bobY + rewardPoints;
								Painter.drawSprite(g, offsetSprite, spriteX, spriteY, 0,
										Graphics.TOP | Graphics.LEFT);
							} else {
								if (kind == 3) {
									Painter.drawSprite(g, 2070, posX, posY + 2,
											2, Graphics.TOP | Graphics.LEFT);
									// These offsets mirror the facing3 == 1 case (13 becomes -12,
									// -24 becomes 25), so the effects flip with the unit.
									Painter.drawSprite(g, hitFrames[spawnY],
											posX - 12, posY - 17, 2,
											Graphics.TOP | Graphics.LEFT);
									Painter.drawSprite(g, hitFrames[spawnY],
											posX + 25, posY + 3, 2,
											Graphics.TOP | Graphics.LEFT);
								}
								if (kind == 4) {
									int mountSprite;
									if (bobY == 0)
										mountSprite = 2068;
									else
										mountSprite = 2069;
									Painter.drawSprite(g, mountSprite, posX, posY, 2,
											Graphics.TOP | Graphics.LEFT);
									Painter.drawSprite(g, hitFrames[spawnY],
											posX - 15, posY, 2,
											Graphics.TOP | Graphics.LEFT);
									Painter.drawSprite(g, hitFrames[spawnY],
											posX + 27, posY, 2,
											Graphics.TOP | Graphics.LEFT);
								} else if (kind == 2 || kind == 10) {
									int mountSprite;
									if (bobY == 0)
										mountSprite = 2068;
									else
										mountSprite = 2069;
									Painter.drawSprite(g, mountSprite, posX, posY, 2,
											Graphics.TOP | Graphics.LEFT);
									Painter.drawSprite(g, hitFrames[spawnY],
											posX - 15, posY, 2,
											Graphics.TOP | Graphics.LEFT);
									Painter.drawSprite(g, hitFrames[spawnY],
											posX + 27, posY, 2,
											Graphics.TOP | Graphics.LEFT);
								} else if (kind == 1) {
									int mountSprite;
									if (bobY == 0)
										mountSprite = 2068;
									else
										mountSprite = 2069;
									Painter.drawSprite(g, mountSprite, posX, posY, 2,
											Graphics.TOP | Graphics.LEFT);
									Painter.drawSprite(g, hitFrames[spawnY],
											posX - 15, posY, 2,
											Graphics.TOP | Graphics.LEFT);
									Painter.drawSprite(g, hitFrames[spawnY],
											posX + 27, posY, 2,
											Graphics.TOP | Graphics.LEFT);
								}
								animSprite = animAnimFrame();
								drawX = posX + shiftX + offsetX * facing3;
								drawY = posY
										- levelTable[0][0][2]
										+ bodyGroup.slots[levelTable[0][0][0]].dy
										- 12 + bobY + offsetY;
								Painter.drawSprite(g, animSprite, drawX, drawY, 2,
										Graphics.VCENTER | Graphics.LEFT);
								offsetSprite = getFrameOffset();
								spriteX = posX + bonusPoints * facing3;
								spriteY = posY - Painter.frameHeight(getBoundsHeight())
										- 8 + bobY + rewardPoints;
								Painter.drawSprite(g, offsetSprite, spriteX, spriteY, 2,
										Graphics.TOP | Graphics.LEFT);
							}
						}
					}
				} else {
					int liftY;
					if (blockedSide) {
						int[] dirFrames = getDirFrames();
						if (dirFrames != null) {
							// rideFrame wraps against the length of getDirFrames() whenever that
							// returns non-null.
							rideFrame++;
							if (rideFrame >= dirFrames.length)
								rideFrame = 0;
						}
						// animIndex picks the mount frame. Kinds 1 and 6 alternate 0 and 1 on the
						// 20-tick cycle. bobY = -animIndex lowers them by 1 pixel, because this
						// branch subtracts bobY.
						if (kind == 1 || kind == 6) {
							animIndex = Assets.frameCount % 20 > 12 ? 1 : 0;
							bobY = -animIndex;
						} else if (kind == 2 || kind == 10) {
							// Kinds 2 and 10 run a 12-tick cycle: ticks 0-3 give animIndex 0 with
							// no lift, ticks 4-6 give 1 and 2 px, ticks 7-9 give 2 and 4 px, and
							// ticks 10-11 give 3 and 2 px. animIndex has to stay within 0..3
							// because it indexes the four-entry tables below. Kinds 3 and 4 keep
							// their previous animIndex.
							if (Assets.frameCount % 12 <= 3) {
								bobY = 0;
								animIndex = 0;
							} else if (Assets.frameCount % 12 <= 6) {
								bobY = 2;
								animIndex = 1;
							} else if (Assets.frameCount % 12 <= 9) {
								bobY = 4;
								animIndex = 2;
							} else {
								bobY = 2;
								animIndex = 3;
							}
						} else
							bobY = 0;
						// Four-entry tables indexed by animIndex for kinds 2 and 10. effectYRight
						// and effectYLeft differ only in the last entry: 23 versus 22 pixels above
						// posY.
						int[] walkSprites = { 2050, 2053, 2049, 2052 };
						int[] rideSprites = { 2075, 2078, 2074, 2079 };
						int[] effectYRight = { posY - 22, posY - 23,
								posY - 22, posY - 23 };
						int[] effectYLeft = { posY - 22, posY - 23,
								posY - 22, posY - 22 };
						// Kind 3 lifts the rider 5 extra pixels and shifts it 5 against the
						// facing. Other kinds shift it 3.
						if (kind == 3) {
							shiftX = -5 * facing3;
							liftY = 5;
						} else {
							shiftX = -3 * facing3;
							liftY = 0;
						}
						// The mounted look is chosen by slots[4].info.type: 523, or 443 split at
						// cost 3. For any other type nothing is drawn in this pose.
						if (slots[4].info.type == 523) {
							if (facing3 == 1) {
								// The cape layer is drawn first and 10 pixels higher than when
								// standing, so the mount and rider cover it.
								short capeFrame = capeGroup.slots[levelTable[animFrame][3][0]].frameId;
								drawX = posX + levelTable[animFrame][3][1]
										+ capeGroup.slots[levelTable[animFrame][3][0]].dx;
								drawY = posY
										- levelTable[animFrame][3][2]
										+ capeGroup.slots[levelTable[animFrame][3][0]].dy
										- 10;
								Painter.drawSprite(g, capeFrame, drawX, drawY, 0, 0);
								if (kind == 3)
									Painter.drawSprite(g, 2051, posX, posY, 0,
											Graphics.TOP | Graphics.LEFT);
								else if (kind == 4)
									Painter.drawSprite(g, 2052, posX, posY, 0,
											Graphics.TOP | Graphics.LEFT);
								else if (kind == 1 || kind == 6) {
									int mountSprite;
									
										if (animIndex == 0)
											mountSprite = 2047;
										else
											mountSprite = 2048;
										Painter.drawSprite(g, mountSprite, posX, posY,
												0, Graphics.TOP
														| Graphics.LEFT);
									
								} else if (kind == 2 || kind == 10)
									Painter.drawSprite(g, walkSprites[animIndex],
											posX, posY - bobY, 0,
											Graphics.TOP | Graphics.LEFT);
								animSprite = animAnimFrame();
								drawX = posX + shiftX + offsetX * facing3;
								drawY = posY
										- levelTable[0][0][2]
										+ bodyGroup.slots[levelTable[0][0][0]].dy
										- 12 - liftY - bobY + offsetY;
								Painter.drawSprite(g, animSprite, drawX, drawY, 0,
										Graphics.VCENTER | Graphics.LEFT);
								offsetSprite = getFrameOffset();
								spriteX = posX + shiftX;
								spriteY = posY - Painter.frameHeight(getBoundsHeight())
										- 9 - liftY - bobY;
								Painter.drawSprite(g, offsetSprite, spriteX, spriteY, 0,
										Graphics.TOP | Graphics.LEFT);
							} else {
								short capeFrame = capeGroup.slots[levelTable[animFrame][3][0]].frameId;
								// For the other facing, the levelTable x offset and the slot dx
								// are subtracted instead of added, mirroring the part about posX
								// to match transform 2.
								drawX = posX - levelTable[animFrame][3][1]
										- capeGroup.slots[levelTable[animFrame][3][0]].dx;
								drawY = posY
										- levelTable[animFrame][3][2]
										+ capeGroup.slots[levelTable[animFrame][3][0]].dy
										- 10;
								Painter.drawSprite(g, capeFrame, drawX, drawY, 2, 24);
								if (kind == 3)
									Painter.drawSprite(g, 2051, posX, posY, 2,
											Graphics.TOP | Graphics.LEFT);
								else if (kind == 4)
									Painter.drawSprite(g, 2052, posX, posY, 2,
											Graphics.TOP | Graphics.LEFT);
								else if (kind == 1 || kind == 6) {
									int mountSprite;
									
										if (animIndex == 0)
											mountSprite = 2047;
										else
											mountSprite = 2048;
										Painter.drawSprite(g, mountSprite, posX, posY,
												2, Graphics.TOP
														| Graphics.LEFT);
									
								} else if (kind == 2 || kind == 10)
									Painter.drawSprite(g, walkSprites[animIndex],
											posX, posY - bobY, 2,
											Graphics.TOP | Graphics.LEFT);
								animSprite = animAnimFrame();
								drawX = posX + shiftX + offsetX * facing3;
								drawY = posY
										- levelTable[0][0][2]
										+ bodyGroup.slots[levelTable[0][0][0]].dy
										- 12 - liftY - bobY + offsetY;
								Painter.drawSprite(g, animSprite, drawX, drawY, 2,
										Graphics.VCENTER | Graphics.LEFT);
								offsetSprite = getFrameOffset();
								spriteX = posX + shiftX;
								spriteY = posY - Painter.frameHeight(getBoundsHeight())
										- 9 - liftY - bobY;
								Painter.drawSprite(g, offsetSprite, spriteX, spriteY, 2,
										Graphics.TOP | Graphics.LEFT);
							}
						} else if (slots[4].info.type == 443)
							if (slots[4].cost >= 3) {
								if (facing3 == 1) {
									short capeFrame = capeGroup.slots[levelTable[animFrame][3][0]].frameId;
									drawX = posX
											+ levelTable[animFrame][3][1]
											+ capeGroup.slots[levelTable[animFrame][3][0]].dx;
									drawY = posY
											- levelTable[animFrame][3][2]
											+ capeGroup.slots[levelTable[animFrame][3][0]].dy
											- 10;
									Painter.drawSprite(g, capeFrame, drawX, drawY, 0, 0);
									if (kind == 3) {
										Painter.drawSprite(g, 2077, posX, posY, 0,
												Graphics.TOP
														| Graphics.LEFT);
										// Copies a 3 by 3 cell from effectImage. actionState picks
										// the row, so actionState 2 reads from y = 6.
										g.drawRegion(MenuScreen.effectImage, 0,
												actionState * 3, 3, 3, 0,
												posX + 21, posY - 30, 0);
									} else if (kind == 4) {
										Painter.drawSprite(g, 2076, posX, posY, 0,
												Graphics.TOP
														| Graphics.LEFT);
										g.drawRegion(MenuScreen.effectImage, 0,
												actionState * 3, 3, 3, 0,
												posX + 21, posY - 19, 0);
									} else if (kind == 1 || kind == 6) {
										int mountSprite;
										
											if (animIndex == 0)
												mountSprite = 2073;
											else
												mountSprite = 2072;
											Painter.drawSprite(g, mountSprite, posX,
													posY, 0, Graphics.TOP
															| Graphics.LEFT);
										
										g.drawRegion(MenuScreen.effectImage, 0,
												actionState * 3, 3, 3, 0,
												posX + 21, posY - 19, 0);
									} else if (kind == 2 || kind == 10) {
										Painter.drawSprite(g, rideSprites[animIndex],
												posX, posY - bobY, 0,
												Graphics.TOP
														| Graphics.LEFT);
										g.drawRegion(MenuScreen.effectImage, 0,
												actionState * 3, 3, 3, 0,
												posX + 21, effectYRight[animIndex], 0);
									}
									animSprite = animAnimFrame();
									drawX = posX + shiftX + offsetX * facing3;
									drawY = posY
											- levelTable[0][0][2]
											+ bodyGroup.slots[levelTable[0][0][0]].dy
											- 12 - liftY - bobY + offsetY;
									Painter.drawSprite(g, animSprite, drawX, drawY, 0,
											Graphics.VCENTER
													| Graphics.LEFT);
									offsetSprite = getFrameOffset();
									spriteX = posX + shiftX;
									spriteY = posY - Painter.frameHeight(getBoundsHeight())
											- 9 - liftY - bobY;
									Painter.drawSprite(g, offsetSprite, spriteX, spriteY, 0,
											Graphics.TOP | Graphics.LEFT);
								} else {
									short capeFrame = capeGroup.slots[levelTable[animFrame][3][0]].frameId;
									drawX = posX
											- levelTable[animFrame][3][1]
											- capeGroup.slots[levelTable[animFrame][3][0]].dx;
									drawY = posY
											- levelTable[animFrame][3][2]
											+ capeGroup.slots[levelTable[animFrame][3][0]].dy
											- 10;
									Painter.drawSprite(g, capeFrame, drawX, drawY, 2, 24);
									if (kind == 3) {
										Painter.drawSprite(g, 2077, posX, posY, 2,
												Graphics.TOP
														| Graphics.LEFT);
										g.drawRegion(MenuScreen.effectImage, 0,
												actionState * 3, 3, 3, 0,
												posX - 23, posY - 30, 0);
									} else if (kind == 4) {
										Painter.drawSprite(g, 2076, posX, posY, 2,
												Graphics.TOP
														| Graphics.LEFT);
										g.drawRegion(MenuScreen.effectImage, 0,
												actionState * 3, 3, 3, 0,
												posX - 24, posY - 20, 0);
									} else if (kind == 1 || kind == 6) {
										int mountSprite;
										
											if (animIndex == 0)
												mountSprite = 2073;
											else
												mountSprite = 2072;
											Painter.drawSprite(g, mountSprite, posX,
													posY, 2, Graphics.TOP
															| Graphics.LEFT);
										
										g.drawRegion(MenuScreen.effectImage, 0,
												actionState * 3, 3, 3, 0,
												posX - 24, posY - 20, 0);
									} else if (kind == 2 || kind == 10) {
										Painter.drawSprite(g, rideSprites[animIndex],
												posX, posY - bobY, 2,
												Graphics.TOP
														| Graphics.LEFT);
										g.drawRegion(MenuScreen.effectImage, 0,
												actionState * 3, 3, 3, 0,
												posX - 24, effectYLeft[animIndex], 0);
									}
									animSprite = animAnimFrame();
									drawX = posX + shiftX + offsetX * facing3;
									drawY = posY
											- levelTable[0][0][2]
											+ bodyGroup.slots[levelTable[0][0][0]].dy
											- 12 - liftY - bobY + offsetY;
									Painter.drawSprite(g, animSprite, drawX, drawY, 2,
											Graphics.VCENTER
													| Graphics.LEFT);
									offsetSprite = getFrameOffset();
									spriteX = posX + shiftX;
									spriteY = posY - Painter.frameHeight(getBoundsHeight())
											- 9 - liftY - bobY;
									Painter.drawSprite(g, offsetSprite, spriteX, spriteY, 2,
											Graphics.TOP | Graphics.LEFT);
								}
							} else {
								if (facing3 == 1) {
									short capeFrame = capeGroup.slots[levelTable[animFrame][3][0]].frameId;
									drawX = posX
											+ levelTable[animFrame][3][1]
											+ capeGroup.slots[levelTable[animFrame][3][0]].dx;
									drawY = posY
											- levelTable[animFrame][3][2]
											+ capeGroup.slots[levelTable[animFrame][3][0]].dy
											- 10;
									Painter.drawSprite(g, capeFrame, drawX, drawY, 0, 0);
									if (kind == 3)
										Painter.drawSprite(g, 1716, posX, posY, 0,
												Graphics.TOP
														| Graphics.LEFT);
									else if (kind == 4)
										Painter.drawSprite(g, 1717, posX, posY, 0,
												Graphics.TOP
														| Graphics.LEFT);
									else if (kind == 1 || kind == 6) {
										int mountSprite;
										
											if (animIndex == 0)
												mountSprite = 1712;
											else
												mountSprite = 1713;
											Painter.drawSprite(g, mountSprite, posX,
													posY, 0, Graphics.TOP
															| Graphics.LEFT);
										
									} else if (kind == 2 || kind == 10)
										Painter.drawSprite(g,
												actionCodes[animIndex], posX,
												posY - bobY, 0,
												Graphics.TOP | Graphics.LEFT);
									animSprite = animAnimFrame();
									drawX = posX + shiftX + offsetX * facing3;
									drawY = posY
											- levelTable[0][0][2]
											+ bodyGroup.slots[levelTable[0][0][0]].dy
											- 12 - liftY - bobY + offsetY;
									Painter.drawSprite(g, animSprite, drawX, drawY, 0,
											Graphics.VCENTER
													| Graphics.LEFT);
									offsetSprite = getFrameOffset();
									spriteX = posX + shiftX;
									spriteY = posY - Painter.frameHeight(getBoundsHeight())
											- 9 - liftY - bobY;
									Painter.drawSprite(g, offsetSprite, spriteX, spriteY, 0,
											Graphics.TOP | Graphics.LEFT);
								} else {
									short capeFrame = capeGroup.slots[levelTable[animFrame][3][0]].frameId;
									drawX = posX
											- levelTable[animFrame][3][1]
											- capeGroup.slots[levelTable[animFrame][3][0]].dx;
									drawY = posY
											- levelTable[animFrame][3][2]
											+ capeGroup.slots[levelTable[animFrame][3][0]].dy
											- 10;
									Painter.drawSprite(g, capeFrame, drawX, drawY, 2, 24);
									if (kind == 3)
										Painter.drawSprite(g, 1716, posX, posY, 2,
												Graphics.TOP
														| Graphics.LEFT);
									else if (kind == 4)
										Painter.drawSprite(g, 1717, posX, posY, 2,
												Graphics.TOP
														| Graphics.LEFT);
									else if (kind == 1 || kind == 6) {
										int mountSprite;
										
											if (animIndex == 0)
												mountSprite = 1712;
											else
												mountSprite = 1713;
											Painter.drawSprite(g, mountSprite, posX,
													posY, 2, Graphics.TOP
															| Graphics.LEFT);
										
									} else if (kind == 2 || kind == 10)
										Painter.drawSprite(g,
												actionCodes[animIndex], posX,
												posY - bobY, 2,
												Graphics.TOP | Graphics.LEFT);
									animSprite = animAnimFrame();
									drawX = posX + shiftX + offsetX * facing3;
									drawY = posY
											- levelTable[0][0][2]
											+ bodyGroup.slots[levelTable[0][0][0]].dy
											- 12 - liftY - bobY + offsetY;
									Painter.drawSprite(g, animSprite, drawX, drawY, 2,
											Graphics.VCENTER
													| Graphics.LEFT);
									offsetSprite = getFrameOffset();
									spriteX = posX + shiftX;
									spriteY = posY - Painter.frameHeight(getBoundsHeight())
											- 9 - liftY - bobY;
									Painter.drawSprite(g, offsetSprite, spriteX, spriteY, 2,
											Graphics.TOP | Graphics.LEFT);
								}
							}
					} else if (facing3 == 1) {
						// For the right facing, the standing aura switches when cost goes above 2,
						// for both types.
						if (hasAura && !attacking && !blockedSide)
							if (slots[4].info.type == 485) {
								if (slots[4].cost <= 2)
									Painter.drawSprite(g, 1800, auraX, auraY, 2,
											Graphics.TOP | Graphics.LEFT);
								else
									Painter.drawSprite(g, 2063, auraX, auraY, 2,
											Graphics.TOP | Graphics.LEFT);
							} else if (slots[4].info.type == 524)
								if (slots[4].cost <= 2)
									Painter.drawSprite(g, 2067, auraX, auraY, 2,
											Graphics.TOP | Graphics.LEFT);
								else
									Painter.drawSprite(g, 2071, auraX, auraY, 2,
											Graphics.TOP | Graphics.LEFT);
						// The idle overlay position steps with the frame: 14, 22, 25, then 22
						// pixels left of posX. For the other facing it stays 7 pixels left on
						// every frame.
						if (idleFrames != null)
							if (idleFrame == 0)
								Painter.drawSprite(g, idleFrames[idleFrame],
										posX - 14, posY - 18,
										0, Graphics.VCENTER | Graphics.RIGHT);
							else if (idleFrame == 1)
								Painter.drawSprite(g, idleFrames[idleFrame],
										posX - 22, posY - 18,
										0, Graphics.VCENTER | Graphics.RIGHT);
							else if (idleFrame == 2)
								Painter.drawSprite(g, idleFrames[idleFrame],
										posX - 25, posY - 18,
										0, Graphics.VCENTER | Graphics.RIGHT);
							else
								Painter.drawSprite(g, idleFrames[idleFrame],
										posX - 22, posY - 18,
										0, Graphics.VCENTER | Graphics.RIGHT);
						// Standing layers, back to front: cape (part 3), weapon (part 1), body
						// (part 0), offhand (part 2), then the extra icons. The levelTable offsets
						// are added to the slot's dx and dy.
						short capeFrame = capeGroup.slots[levelTable[animFrame][3][0]].frameId;
						drawX = posX + levelTable[animFrame][3][1]
								+ capeGroup.slots[levelTable[animFrame][3][0]].dx;
						drawY = posY - levelTable[animFrame][3][2]
								+ capeGroup.slots[levelTable[animFrame][3][0]].dy;
						Painter.drawSprite(g, capeFrame, drawX, drawY, 0, 0);
						short weaponFrame = weaponGroup.slots[levelTable[animFrame][1][0]].frameId;
						drawX = posX + levelTable[animFrame][1][1]
								+ weaponGroup.slots[levelTable[animFrame][1][0]].dx;
						drawY = posY - levelTable[animFrame][1][2]
								+ weaponGroup.slots[levelTable[animFrame][1][0]].dy;
						Painter.drawSprite(g, weaponFrame, drawX, drawY, 0, 0);
						// Kind 2 skips the weapon here and draws drawLeftIcon in front of the body
						// instead. Other kinds draw drawWeapon both behind and in front of the
						// body.
						if (kind != 2)
							drawWeapon(g, posX + 7, posY - 2);
						short bodyFrame = bodyGroup.slots[levelTable[animFrame][0][0]].frameId;
						drawX = posX + levelTable[animFrame][0][1]
								+ bodyGroup.slots[levelTable[animFrame][0][0]].dx;
						drawY = posY - levelTable[animFrame][0][2]
								+ bodyGroup.slots[levelTable[animFrame][0][0]].dy;
						Painter.drawSprite(g, bodyFrame, drawX, drawY, 0, 0);
						short offhandFrame = offhandGroup.slots[levelTable[animFrame][2][0]].frameId;
						drawX = posX + levelTable[animFrame][2][1]
								+ offhandGroup.slots[levelTable[animFrame][2][0]].dx;
						drawY = posY - levelTable[animFrame][2][2]
								+ offhandGroup.slots[levelTable[animFrame][2][0]].dy;
						Painter.drawSprite(g, offhandFrame, drawX, drawY, 0, 0);
						if (kind == 2) {
							drawLeftIcon(g, posX - 14, posY - 2);
							drawAura(g, posX + 7, posY - 1);
						} else {
							drawWeapon(g, posX - 7, posY - 2);
							drawAura(g, posX + 11, posY - 2);
						}
					} else {
						if (hasAura && !attacking && !blockedSide)
							if (slots[4].info.type == 485) {
								if (slots[4].cost < 3)
									Painter.drawSprite(g, 1709, auraX, auraY, 2,
											Graphics.TOP | Graphics.LEFT);
								else
									Painter.drawSprite(g, 2056, auraX, auraY, 2,
											Graphics.TOP | Graphics.LEFT);
							} else if (slots[4].info.type == 524)
								if (slots[4].cost < 3)
									Painter.drawSprite(g, 2067, auraX, auraY, 2,
											Graphics.TOP | Graphics.LEFT);
								else
									Painter.drawSprite(g, 2071, auraX, auraY, 2,
											Graphics.TOP | Graphics.LEFT);
						if (idleFrames != null)
							if (idleFrame == 0)
								Painter.drawSprite(g, idleFrames[idleFrame],
										posX - 7, posY - 18,
										2, Graphics.VCENTER | Graphics.RIGHT);
							else if (idleFrame == 1)
								Painter.drawSprite(g, idleFrames[idleFrame],
										posX - 7, posY - 18,
										2, Graphics.VCENTER | Graphics.RIGHT);
							else if (idleFrame == 2)
								Painter.drawSprite(g, idleFrames[idleFrame],
										posX - 7, posY - 18,
										2, Graphics.VCENTER | Graphics.RIGHT);
							else
								Painter.drawSprite(g, idleFrames[idleFrame],
										posX - 7, posY - 18,
										2, Graphics.VCENTER | Graphics.RIGHT);
						// Mirrored copy of the standing layers: x offsets are subtracted and parts
						// use transform 2. The y offsets are the same as for the right facing.
						short capeFrame = capeGroup.slots[levelTable[animFrame][3][0]].frameId;
						drawX = posX - levelTable[animFrame][3][1]
								- capeGroup.slots[levelTable[animFrame][3][0]].dx;
						drawY = posY - levelTable[animFrame][3][2]
								+ capeGroup.slots[levelTable[animFrame][3][0]].dy;
						Painter.drawSprite(g, capeFrame, drawX, drawY, 2, 24);
						short weaponFrame = weaponGroup.slots[levelTable[animFrame][1][0]].frameId;
						drawX = posX - levelTable[animFrame][1][1]
								- weaponGroup.slots[levelTable[animFrame][1][0]].dx;
						drawY = posY - levelTable[animFrame][1][2]
								+ weaponGroup.slots[levelTable[animFrame][1][0]].dy;
						Painter.drawSprite(g, weaponFrame, drawX, drawY, 2, 24);
						if (kind != 2)
							drawWeapon(g, posX - 7, posY - 2);
						short bodyFrame = bodyGroup.slots[levelTable[animFrame][0][0]].frameId;
						drawX = posX - levelTable[animFrame][0][1]
								- bodyGroup.slots[levelTable[animFrame][0][0]].dx;
						drawY = posY - levelTable[animFrame][0][2]
								+ bodyGroup.slots[levelTable[animFrame][0][0]].dy;
						Painter.drawSprite(g, bodyFrame, drawX, drawY, 2, 24);
						short offhandFrame = offhandGroup.slots[levelTable[animFrame][2][0]].frameId;
						drawX = posX - levelTable[animFrame][2][1]
								- offhandGroup.slots[levelTable[animFrame][2][0]].dx;
						drawY = posY - levelTable[animFrame][2][2]
								+ offhandGroup.slots[levelTable[animFrame][2][0]].dy;
						Painter.drawSprite(g, offhandFrame, drawX, drawY, 2, 24);
						if (kind == 2) {
							drawLeftIcon(g, posX + 14, posY - 2);
							drawAura(g, posX - 3, posY - 2);
						} else {
							drawWeapon(g, posX + 5, posY - 2);
							drawAura(g, posX - 7, posY - 2);
						}
					}
				}
			}
			// The glow overlay is painted last, on top of every pose, including the dead and kind
			// 14 ones.
			if (glowing)
				Painter.drawSprite(g, 290, posX, posY, 0,
						Graphics.TOP | Graphics.LEFT);
		} catch (Exception exception) {

		}
	}

}
