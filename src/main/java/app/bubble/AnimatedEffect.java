/*
 * Plays a sprite animation from MenuScreen.tabs as an entry in activeList, either at a fixed point
 * or pinned to a followed Unit. The spawn method picks the end condition: a loop count, which
 * update decrements each time the frames wrap, or a wall-clock deadline in expireTime, which makes
 * update cycle the frames until it passes. Removal clears Assets.effectActive when the sprite's
 * duration is 120.
 */
package app.bubble;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import app.ui.MenuScreen;
import app.ui.Unit;
import game.core.Animation;
import game.core.Painter;

public class AnimatedEffect extends Actor
{
	public Animation sprite;
	int frameIndex;
	int screenX;
	int screenY;
	/**
	 * 1 draws unflipped; any other value selects transform 2 in draw and is multiplied into the
	 * frame's x offset, so -1 mirrors it.
	 */
	int direction = 1;
	short loopsLeft = 0;
	private long expireTime = 0;
	Unit follow;

	public static void spawn(int tabIndex, int x, int y, int loops)
	{
		AnimatedEffect effect = new AnimatedEffect();
		effect.sprite = MenuScreen.tabs[tabIndex];
		effect.screenX = x;
		effect.screenY = y;
		effect.loopsLeft = (short) loops;
		activeList.addElement(effect);
	}

	public static void spawnFacing(int tabIndex, int x, int y, int loops, byte direction)
	{
		AnimatedEffect effect = new AnimatedEffect();
		effect.sprite = MenuScreen.tabs[tabIndex];
		effect.screenX = x;
		effect.screenY = y;
		effect.loopsLeft = (short) loops;
		effect.direction = direction;
		activeList.addElement(effect);
	}

	public static void spawnFollowing(int tabIndex, Unit target, int totalTime)
	{
		AnimatedEffect effect = new AnimatedEffect();
		effect.sprite = MenuScreen.tabs[tabIndex];
		effect.follow = target;
		effect.loopsLeft = (short) totalTime;
		activeList.addElement(effect);
	}

	public static void spawnTimed(int tabIndex, Unit target, int totalTime)
	{
		AnimatedEffect effect = new AnimatedEffect();
		effect.sprite = MenuScreen.tabs[tabIndex];
		effect.follow = target;
		// Seconds become an absolute deadline, e.g. 2 gives now plus 2000 ms; loopsLeft stays 0
		// and is not read in this mode.
		effect.expireTime = System.currentTimeMillis() + (totalTime * 1000);
		activeList.addElement(effect);
	}

	@Override
	public void update()
	{
		if(expireTime != 0)
		{
			frameIndex++;

			if(frameIndex >= sprite.frames.length)
			{
				frameIndex = 0;
			}

			if((System.currentTimeMillis() - expireTime) > 0)
			{
				if(sprite.duration == 120)
				{
					Assets.effectActive = false;
				}

				activeList.removeElement(this);
			}
		}
		else
		{
			frameIndex++;
			if(frameIndex >= sprite.frames.length)
			{
				loopsLeft--;

				// A count of 0 or 1 ends the effect after the first pass, because the decrement
				// already makes it non-positive.
				if(loopsLeft <= 0)
				{
					if(sprite.duration == 120)
					{
						Assets.effectActive = false;
					}

					activeList.removeElement(this);
				}
				else
				{
					frameIndex = 0;
				}
			}
		}

		// Periodically drop effects whose followed unit is gone
		if((Assets.frameCount % 11) == 0)
		{
			// The current unit is exempt, so an effect following it stays even though it is not
			// looked up in MenuScreen.monsters.
			if(follow != null && follow != Unit.current())
			{
				if(!MenuScreen.monsters.contains(follow))
				{
					if(sprite.duration == 120)
					{
						Assets.effectActive = false;
					}

					activeList.removeElement(this);
				}
			}
		}
	}

	@Override
	public void draw(Graphics context)
	{
		if(follow != null)
		{
			screenX = follow.posX;
			screenY = follow.posY;
		}

		int x = screenX + (sprite.frames[frameIndex].offsetX * direction);
		int y = screenY + sprite.frames[frameIndex].offsetY;

		if(Assets.isVisible(x, y))
		{
			Painter.drawSprite(context, sprite.frames[frameIndex].sprite, x, y, (direction == 1) ? 0 : 2, Graphics.HCENTER | Graphics.VCENTER);
		}
	}
}
