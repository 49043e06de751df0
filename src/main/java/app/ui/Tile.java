/*
 * Places one sprite on a 24-px grid and draws its bitmap, looked up by sprite id in
 * TileMap.tileImages.
 */
package app.ui;
import game.core.Button;
import game.core.CountdownTimer;

import android.graphics.Bitmap;

import angel.chip.njonline.Graphics;

public class Tile {
   public int screenY;
   public int spriteId;
   public int screenX;

   public Tile(int col, int row) {
      // Column 2, row 3 maps to pixel (60, 96).
      this.screenX = col * 24 + 12;
      this.screenY = row * 24 + 24;
   }

   public Object getBitmap() {
      // The lookup key is the sprite id as a decimal string, and an id with no loaded image gives
      // null.
      Object spriteImage = TileMap.tileImages.get(this.spriteId + "");
      return spriteImage == null?null:spriteImage;
   }

   public void draw(Graphics g) {
      // Tiles without a loaded image are skipped. The image is drawn with its top-left corner at
      // the screen position.
      if(this.getBitmap() != null) {
         g.drawBitmap((Bitmap)this.getBitmap(), this.screenX, this.screenY, Graphics.TOP | Graphics.LEFT);
      }

   }
}
