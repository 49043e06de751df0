/*
 * A timed icon: draw paints the icon with an overlay that shrinks as the duration elapses, and
 * formatTime renders the duration in seconds.
 */
package game.core;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import app.ui.Resources;

public class CountdownTimer
{
   public short type;
   public static boolean flashing = false;
   public int index;
   public int phase;
   public int durationMs;
   public long startTime;
   public int scoreValue;
   public int rank;
   public int bonus;
   public int stage;
   public ScriptEntry icon;
   public ValueLabel[] tiers;

   /**
    * Gives up to two decimals and drops trailing zeros: 3000 gives 3, 2500 gives 2.5, 2050 gives
    * 2.05, 2340 gives 2.34.
    */
   public String formatTime()
   {
      String str;
      int rem;
      if (this.durationMs % 1000 == 0)
      {
         str = String.valueOf(this.durationMs / 1000);
      }
      else
      {
         rem = (this.durationMs % 1000);
         str = (this.durationMs / 1000) + "." + (rem % 100 == 0 ? String.valueOf(rem / 100) : (rem < 100 ? "0" : "") + rem / 10);
      }
      return str;
   }

   public void draw(int x, int y, Graphics g)
   {
      Painter.drawSprite(g, this.icon.flags, x, y, 0, Resources.icons);
      long elapsed = System.currentTimeMillis() - this.startTime;
      if (elapsed < this.durationMs)
      {
         g.setColor(0xFF333333);
         if (flashing && Assets.frameCount % 6 > 2)
         {
            g.setColor(0xFF444444);
         }
         // The overlay covers the unexpired share of an 18-pixel box centred on x, y; halfway
         // through, h is 9 and the bottom 9 rows stay shaded.
         int h = (int)(elapsed * 18L / this.durationMs);
         g.fillRectAlpha(x - 9, y - 9 + h, 18, 18 - h, 200);
      }
      else
      {
         // flashing is static, so one expiring timer stops the flash for all timers.
         flashing = false;
      }
   }

   public boolean isRunning()
   {
      return System.currentTimeMillis() - this.startTime < this.durationMs;
   }
}
