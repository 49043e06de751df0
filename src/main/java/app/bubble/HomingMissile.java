/*
 * Moves a projectile toward a Unit (targetType 0) or a ScreenLabel (targetType 1), turning at most
 * 15 degrees per update, and removes it from activeList once it is within 16 pixels on both axes
 * or age passes 60. Arrival at a unit calls takeDamage with the stored slot, key and spell data;
 * arrival at a label calls markDirty. The static power, set by spawnTargeted, is shared by all
 * missiles and picks both the trail kind and the body image. The static trails list is advanced in
 * each update and painted in each draw.
 */
package app.bubble;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import app.ui.AnimatedSprite;
import app.ui.MenuScreen;
import app.ui.Trig;
import app.ui.Unit;
import game.core.ImageLoader;
import game.core.Painter;
import game.core.ScreenLabel;

import java.util.Vector;

public class HomingMissile extends Actor
{
	/**
	 * Sprite row per angle sector, cycling 0, 1, 2, 1; the 25th entry is left at 0.
	 */
	public static final byte[] animFrames;
	public static int power;
	public static Vector trails = new Vector();

	int tableIndex;
	public int heading;
	public int velocityX;
	public int velocityY;
	int age;
	public short speed = 12288;
	public boolean thrusting = false;
	/**
	 * Shared by spell missiles: successive spells start at headings 90, 180 and 270, then repeat.
	 */
	static int colorCycle = 1;
	public int targetType;
	public ScreenLabel base;
	public int posX;
	public int posY;
	public boolean dead = false;
	public int tint = 0;
	int frame = 0;
	public Unit target;
	public int targetSlot;
	public int targetKey;
	public short spellLevel;
	public int spellId;
	public boolean spellCast;
	/**
	 * Transform per angle sector passed to drawRegion; sectors 0 to 2 keep the default 0.
	 */
	public static final int[] tintTable;
	// Boundaries of the angle sectors mapped by angleToIndex
	public static final int[] angleRanges;
	int lastX = 0;
	int lastY = 0;

	static
	{
		int index;
		animFrames = new byte[25];
		animFrames[0] = 0;
		animFrames[1] = 1;
		animFrames[2] = 2;
		animFrames[3] = 1;
		animFrames[4] = 0;
		animFrames[5] = 1;
		animFrames[6] = 2;
		animFrames[7] = 1;
		animFrames[8] = 0;
		animFrames[9] = 1;
		animFrames[10] = 2;
		animFrames[11] = 1;
		animFrames[12] = 0;
		animFrames[13] = 1;
		animFrames[14] = 2;
		animFrames[15] = 1;
		animFrames[16] = 0;
		animFrames[17] = 1;
		animFrames[18] = 2;
		animFrames[19] = 1;
		animFrames[20] = 0;
		animFrames[21] = 1;
		animFrames[22] = 2;
		animFrames[23] = 1;
		tintTable = new int[16];
		tintTable[3] = 7;
		tintTable[4] = 6;
		tintTable[5] = 6;
		tintTable[6] = 6;
		tintTable[7] = 2;
		tintTable[8] = 2;
		tintTable[9] = 3;
		tintTable[10] = 3;
		tintTable[11] = 4;
		tintTable[12] = 5;
		tintTable[13] = 5;
		tintTable[14] = 5;
		tintTable[15] = 1;
		index = 0;
		angleRanges = new int[18];
		angleRanges[index++] = 0;
		angleRanges[index++] = 15;
		angleRanges[index++] = 37;
		angleRanges[index++] = 52;
		angleRanges[index++] = 75;
		angleRanges[index++] = 105;
		angleRanges[index++] = 127;
		angleRanges[index++] = 142;
		angleRanges[index++] = 165;
		angleRanges[index++] = 195;
		angleRanges[index++] = 217;
		angleRanges[index++] = 232;
		angleRanges[index++] = 255;
		angleRanges[index++] = 285;
		angleRanges[index++] = 307;
		angleRanges[index++] = 322;
		angleRanges[index++] = 345;
		angleRanges[index++] = 370;
	}

	public HomingMissile(int x, int y, boolean isSpell, short spellLevel, int spellKind, int slot, int key, Unit target)
	{
		targetType = 0;
		posX = x;
		posY = y;
		spellCast = isSpell;
		this.spellLevel = spellLevel;
		spellId = spellKind;
		targetSlot = slot;
		targetKey = key;
		this.target = target;

		if(isSpell)
		{
			setHeading(colorCycle * 90);

			colorCycle++;

			if(colorCycle > 3)
			{
				colorCycle = 1;
			}
		}
		else
		{
			// Non-spell missiles launch at 240 when starting right of the target, otherwise at
			// 300.
			if(x > target.posX)
			{
				setHeading(240);
			}
			else
			{
				setHeading(300);
			}
		}
	}

	public HomingMissile(int x, int y, ScreenLabel base)
	{
		targetType = 1;
		posX = x;
		posY = y;
		this.base = base;

		if(x > base.x)
		{
			setHeading(240);
		}
		else
		{
			setHeading(300);
		}
	}

	/**
	 * Returns the first i whose range angleRanges[i] to angleRanges[i+1] holds the angle, so a
	 * shared boundary goes to the lower sector: 15 gives 0, 100 gives 4. The range 345 to 370 and
	 * any angle outside 0 to 370 give 0, joining angles near 360 with those near 0.
	 */
	public static int angleToIndex(int targetAngle)
	{
		int offset;
		int result = 0;
		offset = 0;

		while (offset < (angleRanges.length - 1))
		{
			if((targetAngle >= angleRanges[offset]) && (targetAngle <= angleRanges[offset + 1]))
			{
				if(offset < 16)
				{
					result = offset;
				}

				break;
			}

			offset++;
		}

		return result;
	}

	public static void spawnAtBase(int startX, int startY, ScreenLabel targetBase)
	{
		activeList.addElement(new HomingMissile(startX, startY, targetBase));
	}

	public static void spawnTargeted(int startX, int startY, boolean isSpell, short spellLevel, int spellKind, int slot, int key, Unit target)
	{
		// Overwrites the static power, so the latest targeted spawn sets the trail and body look
		// of every missile in flight.
		power = spellLevel;
		activeList.addElement(new HomingMissile(startX, startY, isSpell, spellLevel, spellKind, slot, key, target));
	}

	/**
	 * Takes one flight step toward a point half the target's headRoom above its posY, setting dead
	 * when there is no target, on arrival within 16 pixels, or once age passes 60.
	 */
	private void steer()
	{
		if(target == null)
		{
			dead = true;
		}
		else
		{
			int deltaX = target.posX - posX;
			int deltaY = (target.posY - (target.headRoom >> 1)) - posY;
			age++;

			if((Trig.abs(deltaX) < 16) && (Trig.abs(deltaY) < 16) || (age > 60))
			{
				dead = true;
			}
			else
			{
				int yOffset;
				int xOffset;
				int targetX;
				int targetY;
				int desiredAngle = Trig.atan2(deltaX, deltaY);

				// Turning happens only when the target lies within 90 degrees of heading (a
				// difference above 270 counts as wrapped) or more than 64 pixels away, 4096 being
				// 64 squared; heading 0 with a target at 100 degrees and 30 pixels away gives no
				// turn.
				if((Math.abs(desiredAngle - heading) < 90) || (Math.abs(desiredAngle - heading) > 270) || ((deltaX * deltaX) + (deltaY * deltaY)) > 4096)
				{
					if(Math.abs(desiredAngle - heading) < 15)
					{
						heading = desiredAngle;
					}
					else if(((desiredAngle - heading) >= 0) && ((desiredAngle - heading) < 180) || ((desiredAngle - heading) < -180))
					{
						// A difference from 0 to 179, or below -180 across the wrap, means adding
						// is the shorter way: heading 350 and desired 10 differ by -340, so
						// heading goes up 15.
						heading = Trig.normalizeAngle(heading + 15);
					}
					else
					{
						heading = Trig.normalizeAngle(heading - 15);
					}
				}

				if(!thrusting)
				{
					if(speed < 8192)
					{
						speed = (short) (speed + 1024);
					}
				}

				// Velocities are fixed point with 10 fractional bits
				velocityX = (speed * Trig.cos(heading)) >> 10;
				velocityY = (speed * Trig.sin(heading)) >> 10;
				// Only 1/1024 of the summed offset and velocity reaches the position: a delta of
				// 2048 with zero velocity moves 2 pixels.
				xOffset = (deltaX + velocityX) >> 10;
				posX += xOffset;
				targetX = (deltaX + velocityX) & 1023;
				yOffset = (deltaY + velocityY) >> 10;
				posY += yOffset;
				targetY = (deltaY + velocityY) & 1023;
				// The sector comes from the step actually taken, with y negated, not from heading.
				tableIndex = angleToIndex(Trig.atan2(xOffset, -yOffset));
				frame = animFrames[tableIndex];
				tint = tintTable[tableIndex];
			}
		}
	}

	/**
	 * Not random: it is the frame counter modulo value, so every call within one frame returns the
	 * same number, and value must be nonzero.
	 */
	private int randomBelow(int value)
	{
		return Assets.frameCount % value;
	}

	@Override
	public void update()
	{
		AnimatedSprite sprite;
		int i;

		// Trail kind by power tier: above 100 kind 2, 51 to 100 kind 5, 31 to 50 kind 4, 1 to 30
		// kind 3, none at zero or below. The trail is placed before the missile moves.
		if(power > 100)
		{
			sprite = new AnimatedSprite(posX,posY,2);
			trails.addElement(sprite);
		}
		else
		{
			if((power > 50) && (power <= 100))
			{
				sprite = new AnimatedSprite(posX,posY,5);
				trails.addElement(sprite);
			}
			else
			{
				if((power > 30) && (power <= 50))
				{
					sprite = new AnimatedSprite(posX,posY,4);
					trails.addElement(sprite);
				}
				else
				{
					if((power > 0) && (power <= 30))
					{
						sprite = new AnimatedSprite(posX,posY,3);
						trails.addElement(sprite);
					}
				}
			}
		}

		// For a label target, target is null, so steer only sets dead and velocityX and velocityY
		// keep the values setHeading gave them in the constructor.
		steer();

		int yOffset;
		int targetY;
		int xOffset;
		int desiredAngle;
		int targetX;

		if(targetType == 0)
		{
			xOffset = target.posX - posX;
			yOffset = (target.posY - 10) - posY;
			// With steer's own increment, age rises by two per update for unit targets, so the 60
			// limit comes after about 30 updates.
			age++;

			// For target kinds 5 and 14 the missile also jumps half the remaining distance each
			// update; the arrival test below still uses the offset taken before the jump.
			if((target.kind == 5) || (target.kind == 14))
			{
				posX += (target.posX - posX) / 2;
				posY += (target.posY - posY) / 2;
			}

			if((Trig.abs(xOffset) < 16) && (Trig.abs(yOffset) < 16) || (age > 60))
			{
				target.takeDamage(targetSlot, targetKey, spellCast, spellId);
				activeList.removeElement(this);
				return;
			}
		}
		else
		{
			if(targetType == 1)
			{
				xOffset = base.x - posX;
				yOffset = (base.y - 10) - posY;
				age++;

				if((Trig.abs(xOffset) < 16) && (Trig.abs(yOffset) < 16) || (age > 60))
				{
					base.markDirty();
					activeList.removeElement(this);
					return;
				}
			}
			else
			{
				yOffset = 0;
				xOffset = 0;
			}
		}

		desiredAngle = Trig.atan2(xOffset, yOffset);

		if((Math.abs(desiredAngle - heading) < 90) || (Math.abs(desiredAngle - heading) > 270) || ((xOffset * xOffset) + (yOffset * yOffset)) > 4096)
		{
			if(Math.abs(desiredAngle - heading) < 15)
			{
				heading = desiredAngle;
			}
			else if(((desiredAngle - heading) >= 0) && ((desiredAngle - heading) < 180) || ((desiredAngle - heading) < -180))
			{
				heading = Trig.normalizeAngle(heading + 15);
			}
			else
			{
				heading = Trig.normalizeAngle(heading - 15);
			}
		}

		targetX = (xOffset + velocityX) >> 10;
		posX += targetX;
		int px = (xOffset + velocityX) & 1023;
		targetY = (yOffset + velocityY) >> 10;
		posY += targetY;
		int py = (yOffset + velocityY) & 1023;

		// Trails are shared, so each live missile advances every trail once per its own update; a
		// trail is dropped once its frame passes 3, and i-- keeps the index on the element that
		// shifted down.
		for(i = 0; i < trails.size(); i++)
		{
			sprite = (AnimatedSprite) trails.elementAt(i);

			sprite.advance();
			if(sprite.frame > 3)
			{
				trails.removeElementAt(i--);
			}
		}
	}

	@Override
	public void draw(Graphics g)
	{
		int randomValue;

		if(spellCast)
		{
			// The overlay sprite is picked from the frame counter: for 114, values 0 to 3 and 4 to
			// 6 pick two sprites; for the other listed ids each band of four values picks one,
			// leftover values draw nothing, and unlisted ids draw no overlay.
			randomValue = randomBelow(7);

			if(spellId == 114)
			{
				if(randomValue < 4)
				{
					Painter.drawSprite(g, 1299, posX, posY, 0, Graphics.HCENTER | Graphics.VCENTER);
				}
				else
				{
					Painter.drawSprite(g, 1307, posX, posY, 0, Graphics.HCENTER | Graphics.VCENTER);
				}
			}
			else
			{
				if(spellId == 115)
				{
					randomValue = randomBelow(20);

					if(randomValue < 4)
					{
						Painter.drawSprite(g, 1379, posX, posY, 0, Graphics.HCENTER | Graphics.VCENTER);
					}
					else if(randomValue < 8)
					{
						Painter.drawSprite(g, 1380, posX, posY, 0, Graphics.HCENTER | Graphics.VCENTER);
					}
					else if(randomValue < 12)
					{
						Painter.drawSprite(g, 1379, posX, posY, 0, Graphics.HCENTER | Graphics.VCENTER);
					}
					else if(randomValue < 16)
					{
						Painter.drawSprite(g, 1382, posX, posY, 0, Graphics.HCENTER | Graphics.VCENTER);
					}
				}
				else
				{
					if(spellId == 116)
					{
						randomValue = randomBelow(17);

						if(randomValue < 4)
						{
							Painter.drawSprite(g, 1399, posX, posY, 0, Graphics.HCENTER | Graphics.VCENTER);
						}
						else if(randomValue < 8)
						{
							Painter.drawSprite(g, 1400, posX, posY, 0, Graphics.HCENTER | Graphics.VCENTER);
						}
						else if(randomValue < 12)
						{
							Painter.drawSprite(g, 1401, posX, posY, 0, Graphics.HCENTER | Graphics.VCENTER);
						}
						else if(randomValue < 16)
						{
							Painter.drawSprite(g, 1402, posX, posY, 0, Graphics.HCENTER | Graphics.VCENTER);
						}
					}
					else
					{
						if(spellId == 139)
						{
							randomValue = randomBelow(20);

							if(randomValue < 4)
							{
								Painter.drawSprite(g, 1459, posX, posY, 0, Graphics.HCENTER | Graphics.VCENTER);
							}
							else if(randomValue < 8)
							{
								Painter.drawSprite(g, 1380, posX, posY, 0, Graphics.HCENTER | Graphics.VCENTER);
							}
							else if(randomValue < 12)
							{
								Painter.drawSprite(g, 1461, posX, posY, 0, Graphics.HCENTER | Graphics.VCENTER);
							}
							else if(randomValue < 16)
							{
								Painter.drawSprite(g, 1382, posX, posY, 0, Graphics.HCENTER | Graphics.VCENTER);
							}
						}
						else
						{
							if((spellId == 144) || (spellId == 163))
							{
								randomValue = randomBelow(20);

								if(randomValue < 4)
								{
									Painter.drawSprite(g, 1459, posX, posY, 0, Graphics.HCENTER | Graphics.VCENTER);
								}
								else if(randomValue < 8)
								{
									Painter.drawSprite(g, 1380, posX, posY, 0, Graphics.HCENTER | Graphics.VCENTER);
								}
								else if(randomValue < 12)
								{
									Painter.drawSprite(g, 1461, posX, posY, 0, Graphics.HCENTER | Graphics.VCENTER);
								}
								else if(randomValue < 16)
								{
									Painter.drawSprite(g, 1382, posX, posY, 0, Graphics.HCENTER | Graphics.VCENTER);
								}
							}
						}
					}
				}
			}
		}
		// Body image by the same power tiers; only the top tier picks a row from frame, each row a
		// third of panelTop's getTileCountY value, while the others take the first quarter. tint
		// is passed as the drawRegion transform.
		if(power > 100)
		{
			g.drawRegion(MenuScreen.panelTop, 0, (frame * ImageLoader.getTileCountY(MenuScreen.panelTop)) / 3,  ImageLoader.getTileCountX(MenuScreen.panelTop),  ImageLoader.getTileCountY(MenuScreen.panelTop) / 3, tint, posX, posY, 0);
		}
		else
		{
			if((power > 50) && (power <= 100))
			{
				g.drawRegion(MenuScreen.panelRight, 0, (0 * ImageLoader.getTileCountY(MenuScreen.panelRight)) / 4,  ImageLoader.getTileCountX(MenuScreen.panelRight),  ImageLoader.getTileCountY(MenuScreen.panelRight) / 4, tint, posX, posY, 0);
			}
			else
			{
				if((power > 30) && (power <= 50))
				{

					System.out.println("width hieght ----> "+MenuScreen.panelLeft.getWidth() +" ,,, "+ (MenuScreen.panelLeft.getHeight() / 4));
					g.drawRegion(MenuScreen.panelLeft, 0, (0 * ImageLoader.getTileCountY(MenuScreen.panelLeft)) / 4,  ImageLoader.getTileCountX(MenuScreen.panelLeft),  ImageLoader.getTileCountY(MenuScreen.panelLeft) / 4, tint, posX, posY, 0);
				}
				else
				{
					if((power > 0) && (power <= 30))
					{
						g.drawRegion(MenuScreen.background, 0, (0 * ImageLoader.getTileCountY(MenuScreen.background)) / 4,  ImageLoader.getTileCountX(MenuScreen.background),  ImageLoader.getTileCountY(MenuScreen.background) / 4, tint, posX, posY, 0);

					}

				}
			}
		}
		for(int i = 0; i < trails.size(); i++)
		{
			AnimatedSprite sprite = (AnimatedSprite) trails.elementAt(i);
			if(sprite != null)
			{
				sprite.paint(g);
			}
		}
	}

	/**
	 * Recomputes velocity as speed times the heading's cosine or sine, shifted right 10 bits, the
	 * same formula steer applies each step.
	 */
	public void setHeading(int value)
	{
		heading = value;
		velocityX = (speed * Trig.cos(value)) >> 10;
		velocityY = (speed * Trig.sin(value)) >> 10;
	}
}
