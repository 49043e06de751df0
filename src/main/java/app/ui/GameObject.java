package app.ui;

import android.graphics.Bitmap;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import app.style.GameSender;
import game.core.MonsterTemplate;
import game.core.ScreenLabel;

import java.util.Vector;

/**
 * A monster or NPC on the map, drawn from the images of its template (GameObject.monsters).
 * States: 0 gone, 1 dying, 4 standing, 5 walking, 6 attacking, 8 special (template 202).
 */
public class GameObject {
	public static MonsterTemplate[] monsters;
	public static Vector eggEffects = new Vector();
	public static Vector activeList = new Vector();
	/** The unit the last monster attack was aimed at. */
	public static Unit currentAttacker;
	private static boolean[] imageRequested = new boolean[256];

	public byte id;
	public boolean flagged;
	public boolean locked;
	public boolean marked;
	public boolean active;
	public boolean shown;
	public int templateId;
	public byte mobType;
	public int hp;
	public byte level;
	public int maxHp;
	public int posX;
	public int posY;
	public short spawnX;
	public short spawnY;
	public int state;
	public byte mobStatus;
	public boolean instantHit;
	public boolean hidden;
	public int displayMode;
	public int facing = 1;
	public int targetX;
	public int targetY;
	public int width = 24;
	public int height = 30;
	/** Ticks per picture of the walking animation. */
	public int frameDelay = 4;
	public int damage;
	public int damageMp;
	public Unit caster;
	private Unit target;
	private int frame;
	private int tick;

	public GameObject(byte id, boolean flagged, boolean locked, boolean marked, boolean active, boolean shown, int templateId, byte mobType, int hp, byte level, int maxHp, short posX, short posY, byte state, byte mobStatus, boolean instantHit) {
		this.id = id;
		this.flagged = flagged;
		this.locked = locked;
		this.marked = marked;
		this.active = active;
		this.shown = shown;
		this.templateId = templateId;
		this.mobType = mobType;
		this.hp = hp;
		this.level = level;
		this.maxHp = maxHp;
		this.posX = this.targetX = this.spawnX = posX;
		this.posY = this.targetY = this.spawnY = posY;
		this.state = state;
		this.mobStatus = mobStatus;
		this.instantHit = instantHit;
	}

	/** On the map to be picked: not gone (state 0) or dying (1), nor switched off. */
	public boolean isActive() {
		return active && state != 0 && state != 1;
	}

	private MonsterTemplate template() {
		if (monsters == null || templateId < 0 || templateId >= monsters.length) {
			return null;
		}
		return monsters[templateId];
	}

	/**
	 * Starts the attack animation on the unit; the damage set before lands when it ends.
	 */
	public void attack(Unit unit) {
		if (state == 0 || state == 1) {
			return;
		}
		target = unit;
		currentAttacker = unit;
		if (unit != null) {
			facing = unit.posX < posX ? -1 : 1;
		}
		state = 6;
		frame = 0;
	}

	/**
	 * A pet's attack on a monster: only the animation; the server sends the damage on its own.
	 */
	public void attack(GameObject mob) {
		if (state == 0 || state == 1) {
			return;
		}
		target = null;
		if (mob != null) {
			facing = mob.posX < posX ? -1 : 1;
		}
		state = 6;
		frame = 0;
	}

	public void finishAttack() {
		if (state == 6) {
			state = 5;
		}
		target = null;
		frame = 0;
	}

	public void die() {
		hp = 0;
		state = 1;
		frame = 0;
		target = null;
	}

	public void start() {
		state = 5;
		frame = 0;
		tick = 0;
		hidden = false;
	}

	/**
	 * The colour of the dot beside the monster's name: grey well below the player's level, green
	 * below, yellow close to it, red above.
	 */
	public int levelColor() {
		int diff = level - Unit.current().colOffset;
		if (diff < -10) {
			return 0x999999;
		}
		if (diff < -3) {
			return 0x00ff00;
		}
		if (diff <= 3) {
			return 0xffff00;
		}
		return 0xff0000;
	}

	public void moveToLabel(ScreenLabel label) {
		targetX = label.x;
		targetY = label.y;
		state = 5;
	}

	public void update() {
		tick++;
		if (state == 0 || hidden) {
			return;
		}
		if (state == 1) {
			// Dying: a few frames, then gone.
			if (++frame > 10) {
				state = 0;
			}
			return;
		}
		if (state == 6) {
			if (++frame >= 6) {
				if (target != null) {
					target.takeDamage(damage, damageMp, false, -1);
				}
				finishAttack();
			}
			return;
		}
		if (locked) {
			return;
		}
		MonsterTemplate t = template();
		if (t != null && t.kind != 0 && targetX == posX && tick % 60 == 0) {
			// Moving monsters pick a new spot within 48 px of where they spawned.
			targetX = spawnX + (Assets.frameCount * 7 + id * 13) % 97 - 48;
		}
		int dx = targetX - posX;
		int dy = targetY - posY;
		if (dx != 0) {
			int step = dx > 2 ? 2 : dx < -2 ? -2 : dx;
			posX += step;
			facing = dx < 0 ? -1 : 1;
		}
		if (dy != 0) {
			posY += dy > 2 ? 2 : dy < -2 ? -2 : dy;
		}
		state = (dx != 0 || dy != 0) ? 5 : 4;
	}

	public void draw(Graphics g) {
		if (state == 0 || hidden) {
			return;
		}
		MonsterTemplate t = template();
		if (t == null) {
			return;
		}
		if (t.frames == null || t.frames.length == 0) {
			if (templateId < imageRequested.length && !imageRequested[templateId]) {
				imageRequested[templateId] = true;
				GameSender.getInstance().sendRInt(templateId);
			}
			return;
		}
		int f;
		if (state == 6) {
			f = t.frames.length - 1;
		} else if (state == 1) {
			f = 0;
		} else {
			f = (tick / (frameDelay > 0 ? frameDelay : 1)) % t.frames.length;
		}
		Bitmap img = t.frames[f];
		if (img == null) {
			return;
		}
		width = Graphics.widthOf(img);
		height = Graphics.heightOf(img);
		int y = state == 1 ? posY + frame * 2 : posY;
		g.drawRegion(img, 0, 0, width, height, facing == 1 ? 2 : 0, posX, y, Graphics.HCENTER | Graphics.BOTTOM);
	}
}
