/*
 * A world label drawn only inside the camera view, with its text 32 pixels above a sprite at its
 * position.
 */
package game.core;

import angel.chip.njonline.Graphics;
import app.style.Font;
import app.ui.MenuScreen;

public class ScreenLabel {

    public short x;
    public short y;
    public String text;
    public boolean dirty = false;

    public ScreenLabel(String text, short x, short y) {
        this.x = x;
        this.y = y;
        this.text = text;
    }

    public void markDirty() {
        this.dirty = true;
    }

    /**
     * markDirty adds a second sprite for the next visible draw only, after which dirty clears;
     * while the label is off-screen the flag stays set.
     */
    public void draw(Graphics g) {
        if (this.isVisible()) {
            Font.labelFont.drawTextWithBorder(g, text, x, y - 32, 2, Font.TextDraw);
            Painter.drawSprite(g, 1180, x, y, 0, Graphics.TOP | Graphics.LEFT);

            if (dirty) {
                Painter.drawSprite(g, 288, x, y, 0, Graphics.TOP | Graphics.LEFT);
                this.dirty = false;
            }
        }
    }

    /**
     * Bounds are inclusive and extend 30 pixels past the area height at the bottom.
     */
    public boolean isVisible() {
        // 考虑裁切标签
        return x >= MenuScreen.cameraX
                && x <= MenuScreen.cameraX + MenuScreen.panelWidth
                && y >= MenuScreen.cameraY
                && y <= MenuScreen.cameraY + MenuScreen.areaHeight + 30;
    }
}
