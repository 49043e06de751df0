/*
 * Draws and animates one monster as a Unit subclass. The constructor binds a template from the
 * static templates array, which must be filled first. draw picks a look: the Unit drawing for
 * non-zero teams, one fixed sprite for templates 13, 27 and 31, or a composite of three or four
 * slot sprites mirrored by facing3, plus an attack overlay and a name label. tick2 chooses that
 * overlay from MenuScreen.tabs, and clearSkillEffects resets it for every sprite in
 * MenuScreen.monsterList.
 */
package game.core;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import app.style.Font;
import app.ui.GameData;
import app.ui.MenuScreen;
import app.ui.Unit;

public class MonsterSprite extends Unit
{
	public int variant;
	public static AnimationData[] templates;
	public AnimationData template;
	public boolean visible = true;
	/**
	 * Cycles 0, 1, 2, advanced every fifth frame by tick2.
	 */
	int animFrame2 = 0;
	public MonsterSprite(int bodyFrame, int headFrame, int x, int y, int senkuId)
	{
		super();
		variant = bodyFrame;
		this.posX = x;
		this.posY = y;
		kind = headFrame;
		// senkuId indexes the static templates array, so the array must be set and long enough
		// before any sprite is built.
		template = templates[senkuId];
	}

	/**
	 * Every element of MenuScreen.monsterList must be a MonsterSprite, or the cast throws
	 * ClassCastException.
	 */
	public static void clearSkillEffects()
	{
		// Clearing rightSkill lets the next tick2 pick a fresh overlay, and attackIndex -1 keeps
		// draw from painting the old one meanwhile.
		for (int i = 0; i < MenuScreen.monsterList.size(); i++)
		{
			MonsterSprite sprite = (MonsterSprite) MenuScreen.monsterList.elementAt(i);
			sprite.rightSkill = null;
			sprite.attackIndex = -1;
		}
	}

	@Override
	public void draw(Graphics g)
	{
		// Off-screen sprites and kind 15 return before anything is painted.
		if (!isInView() || kind == 15)
		{
			return;
		}
		if (team != 0)
		{
			super.draw(g);
		}
		else if (template != null)
		{
			if (template.id == 13)
			{
				// Sprite 988 marks this monster when it is the current unit's targetNpc; the same
				// check repeats in each branch.
				if (super.current().targetNpc != null && super.current().targetNpc.equals(this))
				{
					Painter.drawSprite(g, 988, posX, posY - headRoom - 1, 0, Graphics.LEFT | Graphics.BOTTOM);
				}
				
				Painter.drawSprite(g, 1060, posX, posY, 0, Graphics.LEFT | Graphics.BOTTOM);
				
				// The label shows GameData.level, placed 12 pixels plus one text height above
				// posY.
				Font.TextRenderer.draw(g, GameData.level + "", posX, posY - 10 - 2 - Font.TextRenderer.getHeight() , 2);
			}
			
			else if (template.id == 31)
			{
				if (super.current().targetNpc != null && super.current().targetNpc.equals(this))
				{
					Painter.drawSprite(g, 988, posX, posY - headRoom - 1, 0, Graphics.LEFT | Graphics.BOTTOM);
				}
				Painter.drawSprite(g, 1291, posX, posY, 0, Graphics.LEFT | Graphics.BOTTOM);
			}
			
			else if (template.id == 27)
			{
				if (super.current().targetNpc != null && super.current().targetNpc.equals(this))
				{
					Painter.drawSprite(g, 988, posX, posY - headRoom - 1, 0, Graphics.LEFT | Graphics.BOTTOM);
				}
				Painter.drawSprite(g, 1224, posX, posY, 0, Graphics.LEFT | Graphics.BOTTOM);
			}
			
			else 
			{
				// The three layers come from effectDefs at the template's frames, sound and delay
				// values and are drawn in that order.
				SlotGroup dump = MenuScreen.effectDefs[template.frames];
				SlotGroup scriptData = MenuScreen.effectDefs[template.sound];
				SlotGroup heading = MenuScreen.effectDefs[template.delay];
				SlotGroup local3No;
				
				// Only template 34 gets a fourth layer, effectDefs[167]; for others local3No stays
				// null and the fourth levelTable row is never read.
				if (template.id == 34)
				{
					local3No =  MenuScreen.effectDefs[167];
				}
				else 
				{
					local3No = null;
				}
				// facing3 1 adds the offsets with transform and anchor 0; any other facing
				// subtracts the x offset and slot level and draws with transform 2 and TOP|RIGHT,
				// mirroring the layout around posX.
				if (facing3 == 1)
				{
		
					// Each levelTable row is {slot, x offset, y offset}. The slot's level adds to
					// x and its count adds to y.
					Painter.drawSprite(g, dump.slots[levelTable[animFrame][0][0]].itemId, posX + levelTable[animFrame][0][1] + dump.slots[levelTable[animFrame][0][0]].level, posY - levelTable[animFrame][0][2] + dump.slots[levelTable[animFrame][0][0]].count, 0, 0);
					Painter.drawSprite(g, scriptData.slots[levelTable[animFrame][1][0]].itemId, posX + levelTable[animFrame][1][1] + scriptData.slots[levelTable[animFrame][1][0]].level, posY - levelTable[animFrame][1][2] + scriptData.slots[levelTable[animFrame][1][0]].count, 0, 0);
					Painter.drawSprite(g, heading.slots[levelTable[animFrame][2][0]].itemId, posX + levelTable[animFrame][2][1] + heading.slots[levelTable[animFrame][2][0]].level, posY - levelTable[animFrame][2][2] + heading.slots[levelTable[animFrame][2][0]].count, 0, 0);
					if (local3No != null)
					{
						Painter.drawSprite(g, local3No.slots[levelTable[animFrame][3][0]].itemId, posX + levelTable[animFrame][3][1] + local3No.slots[levelTable[animFrame][3][0]].level, posY - levelTable[animFrame][3][2] + local3No.slots[levelTable[animFrame][3][0]].count, 0, 0);

					}
				}
				else
				{
					Painter.drawSprite(g, dump.slots[levelTable[animFrame][0][0]].itemId, posX - levelTable[animFrame][0][1] - dump.slots[levelTable[animFrame][0][0]].level, posY - levelTable[animFrame][0][2] + dump.slots[levelTable[animFrame][0][0]].count, 2, Graphics.TOP | Graphics.RIGHT);
					Painter.drawSprite(g, scriptData.slots[levelTable[animFrame][1][0]].itemId, posX - levelTable[animFrame][1][1] - scriptData.slots[levelTable[animFrame][1][0]].level, posY - levelTable[animFrame][1][2] + scriptData.slots[levelTable[animFrame][1][0]].count, 2, Graphics.TOP | Graphics.RIGHT);
					Painter.drawSprite(g, heading.slots[levelTable[animFrame][2][0]].itemId, posX - levelTable[animFrame][2][1] - heading.slots[levelTable[animFrame][2][0]].level, posY - levelTable[animFrame][2][2] + heading.slots[levelTable[animFrame][2][0]].count, 2, Graphics.TOP | Graphics.RIGHT);

					if (local3No != null)
					{
						Painter.drawSprite(g, local3No.slots[levelTable[animFrame][3][0]].itemId, posX - levelTable[animFrame][3][1] - local3No.slots[levelTable[animFrame][3][0]].level, posY - levelTable[animFrame][3][2] + local3No.slots[levelTable[animFrame][3][0]].count, 2, Graphics.TOP | Graphics.RIGHT);

					}
				}
				// The overlay frame advances only when Assets.frameCount is even and wraps to 0
				// past the last frame.
				if(attackIndex >= 0 && rightSkill != null && team == 0){
					int color = rightSkill.frames[attackIndex].sprite;
					int dx = rightSkill.frames[attackIndex].offsetX;
					int dy = rightSkill.frames[attackIndex].offsetY;
					Painter.drawSprite(g, color, posX + dx, posY + dy, 0, Graphics.LEFT | Graphics.TOP);
					if(Assets.frameCount % 2 == 0){
						attackIndex++;
						if(attackIndex >= rightSkill.frames.length){
							attackIndex = 0;
						}
					}
				}
				// The targeted monster's name sits 7 pixels plus text height above the head with
				// the 988 marker; others sit 3 pixels above.
				if (super.current().targetNpc != null && super.current().targetNpc.equals(this))
				{
					Font.ImageRenderer.drawString(g, template.name, posX, posY - headRoom - Font.ImageRenderer.getHeight() - 7, 2, Font.TextDraw);
					Painter.drawSprite(g, 988, posX, posY - headRoom - 2, 0, Graphics.LEFT | Graphics.BOTTOM);
				}
				else 
				{
					Font.ImageRenderer.drawString(g, template.name, posX, posY - headRoom - 3 - Font.ImageRenderer.getHeight(), 2, Font.TextDraw);
				}
			}
		}
	}
	
	@Override
	public void tick2()
	{
		// An overlay is picked only when none is running; clearSkillEffects sets rightSkill back
		// to null for all monsters.
		if (rightSkill == null)
		{
			// Maps stats.id 1-2 to template 9, 3-4 to 10 and 5-6 to 11. Entry 0 is -1 and type 0
			// is excluded by the check below.
			byte[] tex = {-1, 9, 9, 10, 10, 11, 11};

			// Knockback 9 or 10 with a matching type uses tab 57 when there is no current task (currentEntry), or
			// tab 62 on its last step. Other frames set nothing.
			if (super.current().knockback >= 9 && super.current().knockback <= 10 && super.current().stats.id > 0 && tex[super.current().stats.id] == template.id)
			{
				if (super.current().currentEntry == null)
				{
					rightSkill = MenuScreen.tabs[57];
					attackIndex = 0;
				}
				else if (super.current().currentEntry != null && super.current().currentEntry.level + 1 == super.current().currentEntry.tags.length)
				{
					rightSkill = MenuScreen.tabs[62];
					attackIndex = 0;
				}
			}
			else 
			{
				// Without knockback 9 or 10 the match is against computeStepCode, and here a step
				// that is not the last still gets tab 57, unlike the knockback branch.
				byte dx = MenuScreen.getInstance().computeStepCode();
				
				if (super.current().currentEntry == null && dx == template.id)
				{
					rightSkill = MenuScreen.tabs[57];
					attackIndex = 0;
				}
				else if (super.current().currentEntry != null && dx == template.id)
				{
					// Example: with 3 tags at level 1, level+1 is 2, not 3, so tab 57 is used; at
					// level 2 the sum is 3 and tab 62 is used.
					if (super.current().currentEntry.level + 1 == super.current().currentEntry.tags.length)
					{
						rightSkill = MenuScreen.tabs[62];
					}
					else 
					{
						rightSkill = MenuScreen.tabs[57];
					}
					attackIndex = 0;
				}
			}
			
		}
		// animFrame2 moves on once per 5 frames, before Unit's own tick2 runs.
		if (Assets.frameCount % 5 == 0)
		{
			animFrame2++;
			if (animFrame2 > 2)
			{
				animFrame2 = 0;
			}
		}
		
		super.tick2();
	}
	

	/**
	 * Hides the sprite (kind 15, see draw) and drops its speechBubble.
	 */
	public void updateState()
	{
		kind = 15;
		speechBubble = null;
	}
}
