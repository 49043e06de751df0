package app.ui;
import game.core.Button;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import app.style.GameSender;
import game.core.Animation;
import game.core.AnimationState;
import game.core.ActionStep;
import game.core.CountdownTimer;
import game.core.ItemData;
import game.core.Layout;
import game.core.Painter;
import game.core.SpriteTracker;

import java.util.Vector;

public class Unit {
	public int dashDistance;
	public int posX = 24;
	public int posY = 24;
	public int kind = 5;
	public int facing3 = 1;
	public ItemData[] slots = new ItemData[5];
	public short headId;
	public Vector projectiles = new Vector<>();

	// Maps the head id to its sprite id and sets the draw offsets for it.
	private int resolveAnimation() {
		// Offsets are cleared first so a head with no offsets does not keep the previous head's
		// offsets.
		offsetX = 0;
		offsetY = 0;
		// The three tables give the same sprite ids but some offsets differ per table, so an edit
		// to one id must be made in each table.
		if (kind == 3) {
			switch (headId) {
			case 11: {
				offsetY = 3;
				return 147;
			}
			case 113: {
				offsetX = -5;
				return 443;
			}
			case 27: {
				return 439;
			}
			case 28: {
				return 442;
			}
			case 26: {
				return 436;
			}
			case 25: {
				return 433;
			}
			case 24: {
				return 430;
			}
			case 23: {
				return 427;
			}
			case 112: {
				offsetY = -1;
				return 148;
			}
			case 127: {
				offsetX = -2;
				return 1257;
			}
			case 124: {
				return 1235;
			}
			case 125: {
				offsetY = 2;
				return 1237;
			}
			case 126: {
				return 1255;
			}
			case 137: {
				return 1309;
			}
			case 138: {
				return 1311;
			}
			case 140: {
				return 1313;
			}
			case 139: {
				return 1315;
			}
			case 147: {
				return 1418;
			}
			case 146: {
				return 1416;
			}
			case 148: {
				offsetY = -1;
				return 1422;
			}
			case 149: {
				offsetX = -2;
				return 1424;
			}
			case 151: {
				offsetY = 1;
				return 1439;
			}
			case 150: {
				return 1441;
			}
			case 153: {
				offsetX = -1;
				offsetY = 2;
				return 1445;
			}
			case 152: {
				offsetY = 1;
				return 1447;
			}
			case 159: {
				offsetX = -1;
				return 1589;
			}
			case 158: {
				offsetX = -4;
				return 1585;
			}
			case 160: {
				offsetX = 2;
				return 1587;
			}
			case 161: {
				offsetY = -1;
				offsetX = -2;
				return 1595;
			}
			case 162: {
				offsetX = -6;
				offsetY = 2;
				return 1597;
			}
			case 163: {
				offsetX = -3;
				offsetY = 2;
				return 1604;
			}
			case 179: {
				return 1978;
			}
			case 188: {
				return 2156;
			}
			case 185: {
				return 2129;
			}
			case 182:
			{
				return 2006;
			}

			default: {
				return 33;
			}
			}
		}

		else if (hardMode) {

			switch (headId) {
			case 2: {
				break;
			}
			case 113: {
				offsetX = -5;
				return 443;
			}
			case 26: {
				return 436;
			}
			case 25: {
				return 433;
			}
			case 24: {
				return 430;
			}
			case 23: {
				return 427;
			}
			case 125: {
				offsetY = 2;
				return 1237;
			}
			case 127: {
				offsetX = -2;
				return 1257;
			}
			case 124: {
				return 1235;
			}
			case 126: {
				return 1255;
			}
			case 137: {
				return 1309;
			}
			case 138: {
				return 1311;
			}
			case 140: {
				return 1313;
			}
			case 139: {
				return 1315;
			}
			case 146: {
				return 1416;
			}
			case 147: {
				return 1418;
			}
			case 148: {
				offsetY = -1;
				return 1422;
			}
			case 149: {
				offsetX = -2;
				return 1424;
			}
			case 150: {
				return 1441;
			}
			case 151: {
				offsetY = 1;
				return 1439;
			}
			case 152: {
				offsetY = 1;
				return 1447;
			}
			case 11: {
				offsetY = 3;
				return 147;
			}
			case 153: {
				offsetX = -1;
				offsetY = 2;
				return 1445;
			}
			case 28: {
				return 442;
			}
			case 158: {
				offsetX = -4;
				return 1585;
			}
			case 27: {
				offsetX = -6;
				return 439;
			}
			case 159: {
				offsetX = -1;
				return 1589;
			}
			case 160: {
				offsetX = 2;
				return 1587;
			}
			case 161: {
				offsetY = -1;
				offsetX = -2;
				return 1595;
			}
			case 162: {
				offsetX = -6;
				offsetY = 2;
				return 1597;
			}
			case 163: {
				offsetX = -3;
				offsetY = 2;
				return 1604;
			}
			case 112: {
				offsetY = -1;
				return 148;
			}
			case 179: {
				return 1978;
			}
			case 188: {
				return 2156;
			}
			case 185: {
				return 2129;
			}
			case 182:
			{
				return 2006;
			}

			default: {
				return 33;
			}
			}
		}

		else {

			switch (headId) {
			case 2: {
				break;
			}
			case 113: {
				offsetX = -2;
				return 443;
			}
			case 26: {
				return 436;
			}
			case 25: {
				return 433;
			}
			case 24: {
				return 430;
			}
			case 23: {
				return 427;
			}
			case 125: {
				offsetY = 2;
				return 1237;
			}
			case 127: {
				offsetX = -2;
				return 1257;
			}
			case 124: {
				return 1235;
			}
			case 126: {
				return 1255;
			}
			case 137: {
				return 1309;
			}
			case 138: {
				return 1311;
			}
			case 140: {
				return 1313;
			}
			case 139: {
				return 1315;
			}
			case 146: {
				return 1416;
			}
			case 147: {
				return 1418;
			}
			case 148: {
				return 1422;
			}
			case 149: {
				offsetX = -3;
				return 1424;
			}
			case 150: {
				return 1441;
			}
			case 151: {
				offsetY = 1;
				return 1439;
			}
			case 152: {
				return 1447;
			}
			case 153: {
				offsetX = -1;
				offsetY = 2;
				return 1445;
			}
			case 11: {
				offsetY = 3;
				return 147;
			}
			case 28: {
				return 442;
			}
			case 27: {
				return 439;
			}
			case 158: {
				offsetX = -4;
				return 1585;
			}
			case 159: {
				offsetX = -1;
				return 1589;
			}
			case 160: {
				return 1587;
			}
			case 161: {
				return 1595;
			}
			case 162: {
				offsetX = -6;
				offsetY = 2;
				return 1597;
			}
			case 163: {
				offsetX = -3;
				offsetY = 2;
				return 1604;
			}
			case 112: {
				return 148;
			}
			case 179: {
				return 1978;
			}
			case 188: {
				return 2156;
			}
			case 185: {
				return 2129;
			}
			case 182:
			{
				return 2006;
			}

			default: {
				return 33;
			}
			}
		}
		// Reached when headId is 2 in the second or third table. That case breaks out of the
		// switch, so it gets the same sprite as unknown ids.
		return 33;

	}

	private static Unit instance;
	public int attackPower;
	public boolean active;
	public boolean isLocal;
	public boolean attacking = false;
	public boolean blockedSide = false;
	public boolean hardMode = false;
	public int attackRange;
	public boolean hasAura;
	public short lastAnim = -1;
	private int actionState = 0;
	private int comboTimer = 0;
	public CountdownTimer controller;
	public Animation fromAction = null;
	public Animation rightItem = null;
	public Animation nextAction = null;
	public SpriteTracker dialog = null;
	int offsetX = 0;
	int offsetY = 0;

	public static boolean playerDead;
	public static boolean bossSpawned;
	public static boolean spawnLocked;
	public static boolean debugMode;
	public static boolean fleeing;
	public static boolean followingTarget;
	public static boolean hasTarget;
	public static boolean autoHeal;
	public static boolean autoRecover;
	public static boolean autoAttack;
	public static boolean autoPickup;
	public static int score;
	public static int defaultSize = 70;

	private int[] getAuraIds() {

		if (kind == 6 || kind == 1 || kind == 2 || kind == 10 || kind == 11) {
			if (isLocal) {
				// The local unit reads the aura from bank slot 13, so bank must be at least 14
				// long here. Remote units use lastAnim.
				if (bank[13] != null) {
					if (bank[13].info.id == 425) {
						return new int[] { 1687, 1688, 1689, 1690, 1691 };
					} else if (bank[13].info.id == 426) {
						return new int[] { 1682, 1683, 1684, 1685, 1686 };
					} else if (bank[13].info.id == 427) {
						return new int[] { 1677, 1678, 1679, 1680, 1681 };
					}
				}
			} else {
				if (lastAnim != -1) {
					if (lastAnim == 425) {
						return new int[] { 1687, 1688, 1689, 1690, 1691 };
					} else if (lastAnim == 426) {
						return new int[] { 1682, 1683, 1684, 1685, 1686 };
					} else if (lastAnim == 427) {
						return new int[] { 1677, 1678, 1679, 1680, 1681 };
					}
				}
			}

		}
		// Null means no aura. It is also returned for kinds outside 6, 1, 2, 10 and 11.
		return null;
	}

	private void tickAnim() {
		// Cycles actionState through the six values 0 to 5.
		actionState++;
		if (actionState > 5) {
			actionState = 0;
		}
	}

	private void spawnSideShots() {
		// slots[4] must be non-null for every unit that reaches this call.
		if (slots[4].info.id == 443 && slots[4].cost >= 2) {
			// The effect position is saved before the shift below, which changes effectY itself.
			savedEffectX = effectX;
			savedEffectY = effectY;
			if (actionCodes[1] == 1737) {
				if (facing3 == 1) {
					effectY -= 5;
				} else {
					effectY -= 5;
				}
			}
			AnimatedSprite s1, s2;
			if (facing3 != 1) {
				s1 = new AnimatedSprite(effectX - 4, effectY, 0);
				s2 = new AnimatedSprite(effectX - 1, effectY, 0);
			} else {
				s1 = new AnimatedSprite(effectX + 4, effectY, 0);
				s2 = new AnimatedSprite(effectX + 1, effectY, 0);
			}
			// Kind 1 builds the shots but never adds them.
			if (kind != 1) {
				projectiles.addElement(s1);
				projectiles.addElement(s2);
			}
		}
	}

	private void spawnBeams() {
		if (slots[4].info.id == 524 && slots[4].cost >= 2) {

			AnimatedSprite s1, s2;
			if (facing3 != 1) {
				s1 = new AnimatedSprite(effectX, effectY, 1);
				s2 = new AnimatedSprite(effectStartX, effectStartY, 1);
			} else {
				s1 = new AnimatedSprite(effectX, effectY, 1);
				s2 = new AnimatedSprite(effectStartX, effectStartY, 1);
			}

			if (kind == 2 || kind == 10) {
				// Beams spawn only on every third frame and only for kinds 2 and 10.
				if (Assets.frameCount % 3 == 0) {
					projectiles.addElement(s1);
					projectiles.addElement(s2);
				}

			}
		}
	}

	public Unit targetUnit;
	public AnimationState[] buffs2;
	private int effectX;
	private int effectStartX;
	private int effectStartY;
	public Layout chatBox;
	private int savedEffectX;
	private int effectY;
	private int savedEffectY;
	public GameObject nearestItem;
	public GameObject follower;
	public int cachedTargetX;
	public int cachedTargetY;
	public int actionFrame;
	public int buffA;
	public int buffB;
	public int attackTimer;
	public ItemData[] bank;
	public long lastActionTime;

	private void updateTarget() {

		if (follower.spriteId == 122 || follower.spriteId == 70) {
			// Hovering followers sway with the frame counter: (3 - counter % 6) * 6 steps through
			// 18, 12, 6, 0, -6, -12 around posX.
			follower.targetX = posX + ((3 - (Assets.frameCount % 6)) * 6);
			follower.targetY = posY - 60;
			int velX = (follower.targetX - follower.currentX);
			int velY = (follower.targetY - follower.currentY);
			// Beyond 50 px the follower closes a tenth of the gap (200 px moves 20). Within 50 px,
			// follower.update() does the moving.
			if (velX > 50 || velX < -50) {
				follower.currentX = follower.currentX + (velX / 10);
			}
			if (velY > 50 || velY < -50) {
				follower.currentY = follower.currentY + (velY / 10);
			}
			follower.update();
		} else {
			// Other followers stand 20 px behind the unit: to the right when facing -1, to the
			// left otherwise.
			if (facing3 == -1) {
				follower.targetX = posX + 20;
				follower.targetY = posY;
				follower.direction = facing3;
				follower.currentY = posY - 20;

			} else {
				follower.targetX = posX - 20;
				follower.targetY = posY;
				follower.direction = facing3;
				follower.currentY = posY - 20;

			}
			int velX = (follower.targetX - follower.currentX);
			int velY = (follower.targetY - follower.currentY);
			// Within 50 px the follower snaps to the target. Further away it moves a tenth per
			// call.
			if (velX <= 50 && velX >= -50) {
				follower.currentX += velX;
			} else {
				follower.currentX += (velX / 10);
			}
			if (velY > 50 || velY < -50) {
				follower.currentY += (velY / 10);
			}
		}
	}

	/**
	 * Linear scan of MenuScreen.units. Returns the first unit with that dashDistance, or -1 when none
	 * match.
	 */
	public static int indexOfUnit(int dashDistance) {
		for (int i = 0; i < MenuScreen.units.size(); i++) {
			if (((Unit) MenuScreen.units.elementAt(i)).dashDistance == dashDistance) {
				return i;
			}

		}

		return -1;
	}

	int actionCodes[] = { 1715, 1737, 1714, 1738 };

	private void updateState() {

		// Kinds 14 and 5 never run actions. 5 is the default kind, so a new unit is skipped until
		// its kind changes.
		if (kind == 14 || kind == 5) {
			return;
		}
		// The item target is gone (state 0), so the action ends. This block also drops nearestItem
		// and buffs2, which the frame-exhausted reset below keeps.
		if (chatBox != null && nearestItem != null && nearestItem.state == 0) {
			// Remote units leave the action by kind: tiles with flag bit 2 restart the action
			// timer, other tiles set kind 6.
			if (!isLocal) {
				if ((TileMap.getTileFlags(posX, posY) & 2) == 2) {
					resetActionTimer();
				} else {
					kind = 6;
				}
			}
			actionFrame = 0;
			chatBox = null;
			nextAction = null;
			rightItem = null;
			fromAction = null;
			attackTimer = 0;
			buffB = 0;
			buffA = 0;
			nearestItem = null;
			buffs2 = null;
			dialog = null;
		}
		if (chatBox != null && dialog == null && actionFrame >= getMapLayers().length) {
			if (!isLocal) {
				if ((TileMap.getTileFlags(posX, posY) & 2) == 2) {
					resetActionTimer();
				} else {
					kind = 6;
				}
			}
			actionFrame = 0;
			chatBox = null;
			nextAction = null;
			rightItem = null;
			fromAction = null;
			attackTimer = 0;
			buffB = 0;
			buffA = 0;
			dialog = null;
		}

		ActionStep frames[] = getMapLayers();
		int totalFrames = -1;
		if (frames != null) {
			if (isLocal && controller.icon.index == 2) {
				// Hit frame is two thirds into the action, rounded up: 9 frames give 6, 10 give 7.
				// It fires only when actionFrame equals it exactly, so once per action.
				totalFrames = (frames.length - frames.length / 3);
				if (actionFrame == totalFrames) {
					GameSender.getInstance().sendUseItem();
					syncMotion();
				}
			} else if (nearestItem != null || !isLocal && targetUnit != null
					|| (isLocal && targetUnit != null && canTarget(targetUnit))) {
				totalFrames = (frames.length - frames.length / 3);

				if (dialog == null) {
					if (actionFrame == totalFrames) {
						collectTargets();
						if (isLocal) {
							syncMotion();
						}

					}
				}
			}
		}

	}

	public static int getDifficultyLevel() {

		// 0-199 gives 0, 200 gives 1, 600 gives 2, 1500 gives 3, 4000 and up give 4. Negative
		// scores give 0.
		return score >= 4000 ? 4 : score >= 1500 ? 3 : score >= 600 ? 2 : score >= 200 ? 1
				: 0;
	}

	private void drawAura(Graphics g, int posX, int posY) {
		int id[] = getAuraIds();
		if (id != null) {
			int currentFrame = facing3 == 1 ? 6 : 5;

			int flag = facing3 == -1 ? Graphics.BOTTOM | Graphics.LEFT : Graphics.BOTTOM
					| Graphics.RIGHT;
			// A 13-tick cycle: ticks 10-12 draw id[0], 7-9 id[1], 4-6 id[2], 0-3 id[3]. id[4] is
			// never read.
			int diviTick = Assets.frameCount % 13;
			if (diviTick > 9) {
				Painter.drawFrame(g, id[0], posX, posY, currentFrame, flag);
			} else if (diviTick > 6) {
				Painter.drawFrame(g, id[1], posX, posY, currentFrame, flag);
			} else if (diviTick > 3) {
				Painter.drawFrame(g, id[2], posX, posY, currentFrame, flag);
			} else {
				Painter.drawFrame(g, id[3], posX, posY, currentFrame, flag);
			}

		}
	}

	/**
	 * Lazily creates the local unit: isLocal and active set, timestamp taken at creation.
	 */
	public static Unit current() {
		if (instance == null) {
			instance = new Unit();
			instance.isLocal = true;
			instance.active = true;
			instance.lastActionTime = System.currentTimeMillis();
		}
		return instance;
	}

	private void paint(Graphics g) {
		if (dialog != null) {
			dialog.draw(g);
		}
	}

	/**
	 * Dropping instance makes the next current() build a fresh local unit. score, playerDead and
	 * defaultSize keep their values.
	 */
	public static void resetStatics() {
		bossSpawned = false;
		debugMode = false;
		spawnLocked = false;
		fleeing = false;
		hasTarget = false;
		autoHeal = false;
		autoRecover = false;
		autoAttack = false;
		followingTarget = false;
		autoPickup = false;
		instance = null;

	}

}
