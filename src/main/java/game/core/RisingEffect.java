/*
 * Sprite that moves up 3 pixels per rise call and sets done once over 150 pixels above its start.
 */
package game.core;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;

public class RisingEffect
{
	public int x, y, startY;
	public int speed = 3;
	public boolean done;
	
	public RisingEffect(int x, int y)
	{
		this.x = x;
		this.y = y;
		this.startY = y;
		this.done = false;
	}
	
	public void rise()
	{
		y -= speed;
		if (startY - y > 150)
		{
			done = true;
		}
	}
	
	public void draw(Graphics g)
	{
		// Sprite 1292 shows 8 of every 10 frames, 1291 the other 2.
		if (Assets.frameCount % 10 < 8) 
		{
			Painter.drawSprite(g, 1292, x, y, 0, Graphics.TOP | Graphics.LEFT);
		}
		else 
		{
			Painter.drawSprite(g, 1291, x, y, 0, Graphics.TOP | Graphics.LEFT);
		}
	}
}
