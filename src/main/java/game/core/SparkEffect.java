/*
 * Animates sparks held in MenuScreen.cartItems that remove themselves from it. The unit
 * constructor makes mode 1: one spark rises to a random height, then flies to the unit. The
 * position-only constructor makes mode 2: five sparks drift up while bouncing across a 40-pixel
 * band.
 */
package game.core;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import app.ui.MenuScreen;
import app.ui.Trig;
import app.ui.Unit;

public class SparkEffect
{
	public int x;
	public int y;
	public Unit target;
	public int life;
	public int mode;
	int[] sparkX;
	int[] sparkY;
	int[] sparkDir;
	public int startX, startY;
	public int phase = 1;
	
	public SparkEffect(int x, int y, Unit mon)
	{
		this.x = x;
		this.y = y;
		startX = x;
		// Rise height is 20 plus Trig.randomInt(40) above the start.
		startY = y - (20 + Trig.randomInt(40));
		phase = 1;
		mode = 1;
		this.target = mon;
	}
	
	public SparkEffect(int x, int y)
	{
		phase = 1;
		mode = 2;
		int i = 0;
		startX = x;
		startY = y;
		sparkX = new int[5];
		sparkY = new int[5];
		sparkDir = new int[5];
		life = 300;
		for (; i < sparkX.length; i ++)
		{
			sparkX[i] = Trig.randomRange(startX - 20, startX + 20);
			sparkY[i] = startY - 10;
			sparkDir[i] = (i % 2 == 0) ? 1 : -1; 
		}
	}
	
	public void update()
	{
		
		
		int i = 0;
		if (mode == 1)
		{
			if (target == null)
			{
				MenuScreen.cartItems.removeElement(this);
			}
			
			else 
			{
				if (phase == 1)
				{
					if (y > startY)
					{
						y -= 2;
						// frameCount % 3 is 0, 1 or 2, so x shifts by +1, 0 or -1 each tick.
						x += 1 - Assets.frameCount % 3;
					}
					else
					{
						phase = 2;
					}
					// Reset on every rising tick, so homing starts with life 100.
					life = 100;
				}
				
				else
				{
					life --;
					// When both axes are 50 or more away it moves a tenth of the gap, otherwise a
					// quarter. Example: a gap of 100 by 60 closes by 10 and 6.
					if (Trig.abs (target .posX - x) >= 50 && Trig.abs (target.posY - y) >= 50)
					{
						x += (target .posX - x) / 10;
						y += (target .posY - y) / 10;
					}
					else 
					{
						x += (target .posX - x) / 4;
						y += (target .posY - y) / 4;
					}
					// Once life runs out the spark snaps to half the unit's headRoom above posY
					// and is removed when life passes -5.
					if (life < 0)
					{
						x = target.posX;
						y = target.posY - target.headRoom / 2;
						if (life < -5)
						{
							MenuScreen.cartItems.removeElement(this);
						}
					}
					else if (Trig.abs (target .posX - x) < 10 && Trig.abs (target .posY - y) < 10)
					{
						MenuScreen.cartItems.removeElement(this);
					}
				}
			}
		}
		else if (mode == 2)
		{
			while (i < sparkX.length)
			{
				// Rises frameCount % 5 pixels, 0 to 4, so speed varies by frame.
				sparkY[i] -= Assets.frameCount % 5;
				if (sparkDir[i] == -1)
				{
					sparkX[i] --;
				}
				else 
				{
					sparkX[i] ++;
				}
				
				if (sparkX[i] <= startX - 20 || sparkX[i] >= startX + 20)
				{
					sparkDir[i] = -sparkDir[i]; 
				}
				
				// The whole effect goes once any spark passes y 0.
				if (sparkY[i] < 0)
				{
					MenuScreen.cartItems.removeElement(this);
				}
				
				i++;
			}
		}
	}
	public void draw(Graphics g)
	{
		int i = 0;
		if (mode == 1)
		{
			// Sprite 1433 shows when frameCount % 5 is 3 or 4, 1434 on the other three.
			if (Assets.frameCount % 5 > 2)
				Painter.drawSprite(g, 1433, x, y,  0, Graphics.TOP | Graphics.LEFT);
			else  
				Painter.drawSprite(g, 1434, x, y,  0, Graphics.TOP | Graphics.LEFT);
		}
		
		else 
		{
			while (i < sparkX.length)
			{
				if (Assets.frameCount % 5 > 2)
					Painter.drawSprite(g, 1433, sparkX[i], sparkY[i],  0, Graphics.TOP | Graphics.LEFT);
				else  
					Painter.drawSprite(g, 1434, sparkX[i], sparkY[i],  0, Graphics.TOP | Graphics.LEFT);
				i++;
			}
		}
	}
}
