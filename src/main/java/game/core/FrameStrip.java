/*
 * Cuts a vertically stacked atlas into equal-height frames. frameCount is getTileCountY(atlas)
 * divided by height, with the remainder dropped; 100 / 32 gives 3 frames at offsets 0, 32 and 64.
 */
package game.core;

import android.graphics.Bitmap;
import angel.chip.njonline.Graphics;

public class FrameStrip {

    private Bitmap atlas;
    public int width;
    public int height;
    private int stripHeight;
    public int frameCount;
    private int[] offsets;

    public FrameStrip(Bitmap atlas, int width, int height) {
        this.atlas = atlas;
        this.width = width;
        this.height = height;
        this.stripHeight = ImageLoader.getTileCountY(atlas);
        this.frameCount = this.stripHeight / height;
        this.offsets = new int[this.frameCount];
        for (int i = 0; i < this.frameCount; i++) this.offsets[i] = i * height;
    }

    public void drawFrame(int f, int x, int y, int transform, int anchor, Graphics g) {
        // Out-of-range frame numbers draw nothing instead of indexing past offsets.
        if (f < 0 || f >= this.frameCount) return;
        g.drawRegion(this.atlas, 0, this.offsets[f], this.width, this.height, transform, x, y, anchor);
    }
}
