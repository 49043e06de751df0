/*
 * Moves a projectile in two stages, driven by repeated update calls and painted by draw. States 1
 * to 3 fly a ballistic arc under gravity; when the fall speed reaches 6 the missile switches to
 * homing on a unit, re-aiming each tick until it enters that unit's box and removes itself from
 * MenuScreen.eventList.
 */
package game.core;

import angel.chip.njonline.Graphics;
import app.ui.MenuScreen;
import app.ui.Trig;
import app.ui.Unit;

public class Missile
{	
	public static int [] stepX = {10, 5, 11};
	public static int [] stepY = {10, 5, 11};
	public static int [] frameSteps = {4, 1, 4};	
	/** First Painter sprite of each phase; the frame counter picks the next ones. */
	public static int [] spriteIds = {1399, 1307, 1399};
	public int posX, posY, velX, velY, targetX, targetY, timer, targetIndex, state, phase, frame;
	
	public void update()
	{
		// States 1 to 3 are the arc; every other state, 0 and 4 included, homes.
		if (state > 0 && state < 4)
		{
			posX += velX;
			posY += velY;
			// Gravity adds 2 per tick while horizontal speed decays by 1 toward the band -2 to 2.
			velY += 2;
			if(velX < -2)
			{
				velX += 1;
			}
			if(velX > 2)
			{
				velX -= 1;
			}
			// Checked after the +2, so the switch fires on the tick velY lands on 6; state 2
			// becomes 0 and the others become 4, both homing states.
			if (velY == 6)
			{  
				if(state == 2)
				{
					state =0;
				}
				else
				{
					state = 4;
				}
				timer = 11;
				velX = Trig.cosMul (Trig.atan2 (targetX - posX, targetY - posY), timer);
				velY = Trig.sinMul (Trig.atan2 (targetX - posX, targetY - posY), timer);
			}
		}
		
		else 
		{
			Unit m = null;
			// targetIndex 100 means the current unit; any other value indexes MenuScreen.monsters.
			if (targetIndex == 100)
			{
				m = Unit.current();
			}
			else 
			{
				m = (Unit)(MenuScreen.monsters.elementAt(targetIndex));
			}
			
			targetX = m.posX;
			targetY = m.posY - m .feetOffset;
			
			
			posX += velX;
			posY += velY;
			
			// timer starts at 11 from the switch, grows by 1 each tick and is the second argument
			// to Trig.cosMul and sinMul.
			timer += 1;
			
			velX = Trig.cosMul (Trig.atan2(targetX - posX, targetY - posY), timer);
			velY = Trig.sinMul (Trig.atan2(targetX - posX, targetY - posY), timer);
			
			
			frame++;
			// frame cycles 0 to frameSteps[phase]-1 and is added to the phase's first sprite in
			// draw; phase 1 has one step, so its frame stays 0.
			if (frame == frameSteps[phase])
			{
				frame = 0;
			}
			// The box is plus or minus animCounter wide and feetOffset tall around the aim point,
			// which itself sits feetOffset above the unit's posY.
			if ( posX < targetX + m.animCounter && posX > targetX - m.animCounter && posY < targetY + m.feetOffset && posY > targetY - m .feetOffset)
			{
				MenuScreen.eventList.removeElement(this);
			}
		}
	}
	
	public void draw(Graphics g)
	{
		Painter.drawSprite(g, spriteIds[phase] + frame, posX, posY, 0, Graphics.HCENTER | Graphics.VCENTER);
	}
}
