/*
 * Scrolls a strip or grid of equal tiles inside a screen rectangle by dragging, flinging and
 * tapping. track reads the shared pointer state in Assets, moves the target and current offsets,
 * and reports a picked tile. update applies fling momentum and eases current toward target, and
 * translateGraphics shifts drawing by the current offset. setup has to run first to give the view,
 * the tile size and the scroll limits; a single shared instance keeps this state between frames.
 */
package game.core;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import app.ui.Trig;

public class Camera
{
   public static Camera instance = null;
   public int targetX, targetY;
   /**
    * Offset actually drawn; while dragging it follows the pointer directly and may leave the
    * 0..max range.
    */
   public int currentX, currentY;
   /**
    * Easing terms in 1/16-pixel fixed point; velX and velY carry only the fractional remainder
    * from frame to frame.
    */
   public int accelX, accelY;
   public int velX, velY;
   /**
    * Screen position of the view's top-left corner, used for hit testing and for turning the
    * pointer into content coordinates.
    */
   public int anchorX, anchorY;
   public int viewWidth;
   public int viewHeight;
   public int targetTile;
   public int tileSize;
   public int tileCount;
   public int columns;
   private int maxX;
   private int maxY;
   private int stillFrames;
   /**
    * Pointer coordinate at the press; it is set to -1000 once a tile is chosen, so the hold and
    * tap tests stop matching for on-screen pointers.
    */
   private int anchorRef;
   private boolean dragging;
   /**
    * True when the press began during a fling; such a press only stops the fling and picks no
    * tile.
    */
   private boolean wasKicked;
   /**
    * Fling speed in hundredths of a pixel per frame.
    */
   private int kick;
   /**
    * Pointer coordinates of the last three frames, newest at index 0.
    */
   private int[] history = new int[3];
   public boolean vertical = true;

   public static Camera getInstance()
   {
      if (instance == null)
      {
         instance = new Camera();
      }
      return instance;
   }

   /**
    * Handles one frame of vertical input. A new press inside the view starts a drag. A held press
    * moves the offsets by the pointer delta, or picks a tile after more than 5 frames. A release
    * becomes a tap, a confirmed hold, a bounce back into range or a fling.
    */
   private CameraState trackVertical()
   {
      boolean cansrc = false;
      int ax = this.anchorX;
      int ay = this.anchorY;
      int w = this.viewWidth;
      int h = this.viewHeight;
      if (Assets.pointerDown)
      {
         if (!this.dragging && Assets.isPointerIn(ax, ay, w, h))
         {
            // Seeding every entry with the press point keeps the deltas and the fling estimate at
            // zero until the pointer moves.
            for (int i = 0;i < this.history.length;i++)
            {
               this.history[i] = Assets.pointerY;
            }

            this.anchorRef = Assets.pointerY;
            this.dragging = true;
            this.targetTile = -1;
            this.wasKicked = this.kick != 0;
            this.kick = 0;
         }
         else
         {
            if (this.dragging)
            {
               this.stillFrames++;
               // The pointer is at the same coordinate as at the press. For example, targetY 100,
               // pointer 250, anchorY 50 and tile 40 pick tile (100+250-50)/40 = 7.
               if (this.stillFrames > 5 && this.anchorRef == Assets.pointerY && !this.wasKicked)
               {
                  this.anchorRef = -1000;
                  if (this.columns > 1)
                  {
                     // In a grid the row comes from y and the column from x, giving row * columns
                     // + column.
                     int ty = (this.targetY + Assets.pointerY - ay) / this.tileSize;
                     int tx;
                     tx = (this.targetX + Assets.pointerX - ax) / this.tileSize;
                     this.targetTile = ty * this.columns + tx;
                  }
                  else
                  {
                     this.targetTile = (this.targetY + Assets.pointerY - ay) / this.tileSize;
                  }
               }
               int dy = Assets.pointerY - this.history[0];
               if (dy != 0 && this.targetTile != -1)
               {
                  this.targetTile = -1;
               }
               int i = this.history.length - 1;
               while (i > 0)
               {
                  this.history[i] = this.history[i - 1];
                  i--;
               }

               this.history[0] = Assets.pointerY;
               this.targetY -= dy;
               // targetY is clamped but currentY is not, so the view can overshoot while dragging
               // and ease back afterwards.
               if (this.targetY < 0)
               {
                  this.targetY = 0;
               }
               if (this.targetY > this.maxY)
               {
                  this.targetY = this.maxY;
               }
               // follow the pointer at half speed while outside the scroll range
               int kk = (this.currentY < 0 || this.currentY > this.maxY ? dy / 2 : dy);
               this.currentY -= kk;
            }
         }
      }
      if (Assets.pointerReleased)
      {
         if (!this.dragging)
         {
         }
         else
         {
            int dy = Assets.pointerY - this.history[0];
            Assets.pointerReleased = false;
            // A tap moved less than 20 pixels in the last frame and from the press point. It snaps
            // the target to the view's position and selects the tile under the release point.
            if (Trig.abs(dy) < 20 && Trig.abs(Assets.pointerY - this.anchorRef) < 20 && !this.wasKicked)
            {
               this.kick = 0;
               this.targetY = this.currentY;
               this.anchorRef = -1000;
               if (this.columns > 1)
               {
                  int ty = (this.targetY + Assets.pointerY - ay) / this.tileSize;
                  int tx;
                  tx = (this.targetX + Assets.pointerX - ax) / this.tileSize;
                  this.targetTile = ty * this.columns + tx;
               }
               else
               {
                  this.targetTile = (this.targetY + Assets.pointerY - ay) / this.tileSize;
               }
               cansrc = true;
               this.stillFrames = 0;
            }
            else if (this.targetTile != -1 && this.stillFrames > 5)
            {
               // A tile chosen by holding is confirmed on release.
               cansrc = true;
               this.stillFrames = 0;
            }
            else if (this.targetTile != -1 || this.wasKicked)
            {
            }
            else if (this.currentY < 0)
            {
               // Released past an edge: aiming the target at the edge makes update ease the view
               // back into range.
               this.targetY = 0;
               cansrc = false;
            }
            else if (this.currentY > this.maxY)
            {
               this.targetY = this.maxY;
               cansrc = false;
            }
            else
            {
               // fling when the movement over the last frames is large enough
            	int ty = Assets.pointerY - this.history[0] + (this.history[0] - this.history[1]) + (this.history[1] - this.history[2]);
               // ty reduces to pointerY - history[2]. Past 10 pixels the kick is a fixed 1000 in
               // the drag's scroll direction: a 15-pixel upward swipe gives ty -15, tx -10 and
               // kick 1000, so targetY keeps growing. Smaller swipes give no fling.
               int tx = (ty > 10 ? 10 : (ty < -10 ? -10 : 0));
               this.kick = -tx * 100;
               cansrc = false;
            }
            this.dragging = false;
            this.stillFrames = 0;
            Assets.pointerReleased = false;
         }
      }
      CameraState cs = new CameraState();
      cs.tile = this.targetTile;
      cs.moved = cansrc;
      cs.active = this.dragging;
      return cs;
   }

   /**
    * Mirrors trackVertical on the x axis, but the tile index uses only targetX and ignores
    * columns.
    */
   private CameraState trackHorizontal()
   {
      boolean cansrc = false;
      int ax = this.anchorX;
      int ay = this.anchorY;
      int w = this.viewWidth;
      int h = this.viewHeight;
      if (Assets.pointerDown)
      {
         if (!this.dragging && Assets.isPointerIn(ax, ay, w, h))
         {
            for (int i = 0;i < this.history.length;i++)
            {
               this.history[i] = Assets.pointerX;
            }

            this.anchorRef = Assets.pointerX;
            this.dragging = true;
            this.targetTile = -1;
            this.wasKicked = this.kick != 0;
            this.kick = 0;
         }
         else
         {
            if (this.dragging)
            {
               this.stillFrames++;
               if (this.stillFrames > 5 && this.anchorRef == Assets.pointerX && !this.wasKicked)
               {
                  this.anchorRef = -1000;
                  this.targetTile = (this.targetX + Assets.pointerX - ax) / this.tileSize;
               }
               int dx = Assets.pointerX - this.history[0];
               if (dx != 0 && this.targetTile != -1)
               {
                  this.targetTile = -1;
               }
               int i = this.history.length - 1;
               while (i > 0)
               {
                  this.history[i] = this.history[i - 1];
                  i--;
               }

               this.history[0] = Assets.pointerX;
               this.targetX -= dx;
               if (this.targetX < 0)
               {
                  this.targetX = 0;
               }
               if (this.targetX > this.maxX)
               {
                  this.targetX = this.maxX;
               }
               int kk = (this.currentX < 0 || this.currentX > this.maxX ? dx / 2 : dx);
               this.currentX -= kk;
            }
         }
      }
      if (Assets.pointerReleased)
      {
         if (!this.dragging)
         {
         }
         else
         {
            int dx = Assets.pointerX - this.history[0];
            Assets.pointerReleased = false;
            if (Trig.abs(dx) < 20 && Trig.abs(Assets.pointerX - this.anchorRef) < 20 && !this.wasKicked)
            {
               this.kick = 0;
               this.targetX = this.currentX;
               this.anchorRef = -1000;
               this.targetTile = (this.targetX + Assets.pointerX - ax) / this.tileSize;
               this.stillFrames = 0;
               cansrc = true;
            }
            else if (this.targetTile != -1 && this.stillFrames > 5)
            {
               this.stillFrames = 0;
               cansrc = true;
            }
            else if (this.targetTile != -1 || this.wasKicked)
            {
            }
            else if (this.currentX < 0)
            {
               this.targetX = 0;
               cansrc = false;
            }
            else if (this.currentX > this.maxX)
            {
               this.targetX = this.maxX;
               cansrc = false;
            }
            else
            {
               // Reduces to pointerX - history[2]; more than 10 pixels either way gives a kick of
               // 1000 or -1000.
               int tx = Assets.pointerX - this.history[0] + (this.history[0] - this.history[1]) + (this.history[1] - this.history[2]);
               int ty = (tx > 10 ? 10 : (tx < -10 ? -10 : 0));
               this.kick = -ty * 100;
               cansrc = false;
            }
            this.dragging = false;
            this.stillFrames = 0;
            Assets.pointerReleased = false;
         }
      }
      CameraState cs = new CameraState();
      cs.tile = this.targetTile;
      cs.moved = cansrc;
      cs.active = this.dragging;
      return cs;
   }

   /**
    * Centres a tile-sized item at content position y (x when horizontal). With view 200, tile 40
    * and y 300 the target is 300 - 80 = 220 before clamping. Only the target moves; update eases
    * the view there.
    */
   public void centerOn(int y)
   {
      if (this.vertical)
      {
         this.targetY = y - (this.viewHeight - this.tileSize) / 2;
         if (this.targetY < 0)
         {
            this.targetY = 0;
         }
         if (this.targetY > this.maxY)
         {
            this.targetY = this.maxY;
         }
      }
      else
      {
         this.targetX = y - (this.viewWidth - this.tileSize) / 2;
         if (this.targetX < 0)
         {
            this.targetX = 0;
         }
         if (this.targetX > this.maxX)
         {
            this.targetX = this.maxX;
         }
      }
   }

   /**
    * The limit is content length minus view length: 10 tiles of 40 in a 200-high view give maxY
    * 200, and content shorter than the view gives 0. Only the chosen axis is recomputed; the other
    * keeps its old limit, clamped at zero.
    */
   public void setup(int count, int ts, int ax, int ay, int w, int h, boolean v, int c)
   {
      this.anchorX = ax;
      this.anchorY = ay;
      this.tileSize = ts;
      this.viewWidth = w;
      this.viewHeight = h;
      this.tileCount = count;
      this.vertical = v;
      this.columns = c;
      if (v)
      {
         this.maxY = count * ts - h;
      }
      else
      {
         this.maxX = count * ts - w;
      }
      if (this.maxY < 0)
      {
         this.maxY = 0;
      }
      if (this.maxX < 0)
      {
         this.maxX = 0;
      }
   }

   /**
    * Clips to the view, one pixel shorter, before changing the translation. It then undoes the
    * translation reported by getTranslateX/Y and shifts by the negated current offset, so content
    * drawn at content coordinates appears scrolled.
    */
   public void translateGraphics(Graphics g)
   {
      g.setClip(this.anchorX, this.anchorY, this.viewWidth, this.viewHeight - 1);
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.translate(-this.currentX, -this.currentY);
   }

   public void translateGraphics(Graphics g, int x, int y, int width, int height)
   {
      g.setClip(x, y, width, height - 1);
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.translate(-this.currentX, -this.currentY);
   }

   /**
    * Zeroes positions, easing terms and limits but keeps the tile settings, kick, target tile and
    * drag state; setup is needed again before scrolling.
    */
   public void reset()
   {
      this.targetX = 0;
      this.targetY = 0;
      this.currentX = 0;
      this.currentY = 0;
      this.accelX = 0;
      this.accelY = 0;
      this.velX = 0;
      this.velY = 0;
      this.maxX = 0;
      this.maxY = 0;
      this.viewWidth = 0;
      this.viewHeight = 0;
   }

   public CameraState track()
   {
      return (this.vertical ? this.trackVertical() : this.trackHorizontal());
   }

   public void update()
   {
      if (this.kick != 0 && !this.dragging)
      {
         if (this.vertical)
         {
            this.targetY += this.kick / 100;
            if (this.targetY < 0)
            {
               this.targetY = 0;
            }
            else if (this.targetY > this.maxY)
            {
               this.targetY = this.maxY;
            }
            else
            {
               // Inside the range the view jumps straight to the target, so easing does not lag
               // behind the fling.
               this.currentY = this.targetY;
            }
         }
         else
         {
            this.targetX += this.kick / 100;
            if (this.targetX < 0)
            {
               this.targetX = 0;
            }
            else if (this.targetX > this.maxX)
            {
               this.targetX = this.maxX;
            }
            else
            {
               this.currentX = this.targetX;
            }
         }
         // Decays 10% per frame: a kick of 1000 moves 10, 9, 8, 7 pixels on successive frames and
         // stops below 100, a step under one pixel.
         this.kick = this.kick * 9 / 10;
         if (this.kick < 100 && this.kick > -100)
         {
            this.kick = 0;
         }
      }
      // ease the current position toward the target in 1/16 fixed-point steps
      if (this.currentX != this.targetX && !this.dragging)
      {
         // Shift binds looser than minus, so this is (target - current) * 4, which moves about a
         // quarter of the gap: from 0 to 100 the first frame moves 25 and the next moves 18,
         // leaving 12 in velX.
         this.accelX = this.targetX - this.currentX << 2;
         this.velX += this.accelX;
         this.currentX += this.velX >> 4;
         // Stays within 0..15 even for negative sums: -20 moves -2 and leaves 12.
         this.velX &= 15;
      }
      if (this.currentY != this.targetY && !this.dragging)
      {
         this.accelY = this.targetY - this.currentY << 2;
         this.velY += this.accelY;
         this.currentY += this.velY >> 4;
         this.velY &= 15;
      }
   }
}
