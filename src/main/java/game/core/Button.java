/*
 * A menu button that draws itself from bitmaps, or from an icon plus text, and reports taps. Each
 * frame, isHit recomputes the pressed flag from the shared pointer state in Assets, and draw reads
 * that flag to pick the pressed overlay or icon, so isHit should run before draw. When isHit
 * returns true the caller invokes fire. fire sends type and userData to the listener, or to the
 * CheatManager singleton when no listener is set.
 */
package game.core;

import android.graphics.Bitmap;
import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import app.style.Font;
import app.ui.MenuItem;
import app.ui.MenuScreen;

public class Button {

    public Bitmap normalImage;
    public CommandHandler listener;
    public String text;
    public Object userData;
    public int type;
    public int x = 0;
    public int y = 0;
    public int areaWidth = MenuItem.itemWidth;
    public int areaHeight = MenuItem.itemHeight;
    public Bitmap pressedImage;
    public String[] lines;
    public Bitmap image;
    int textWidth = 0;
    private boolean pressed = false;

    public Button(String text, int type) {
        this.text = text;
        this.type = type;
    }

    public Button(String text, int type, int x, int y) {
        this.text = text;
        this.type = type;
        this.x = x;
        this.y = y;
    }

    public Button(String text, int type, Object obj) {
        this.text = text;
        this.type = type;
        this.userData = obj;
    }

    public Button(String text, CommandHandler action, int type, Object obj) {
        this.text = text;
        this.type = type;
        this.listener = action;
        this.userData = obj;
    }

    public Button(String text, CommandHandler action, int type, Object obj, int posX, int posY) {
        this.text = text;
        this.type = type;
        this.listener = action;
        this.userData = obj;
        this.x = posX;
        this.y = posY;
        this.areaWidth = MenuItem.itemWidth;
        this.areaHeight = MenuItem.itemHeight;
        this.normalImage = null;
        this.pressedImage = null;
    }

    public void fire() {
        // A type of zero or below does nothing, even when a listener is set.
        if (this.type > 0) {
            if (this.listener != null) {
                this.listener.handleAction(this.type, this.userData);
            } else {
                CheatManager.getInstance().handleAction(this.type, this.userData);
            }
        }
    }

    public void draw(Graphics g) {
        if (this.normalImage != null) g.drawBitmap(this.normalImage, this.x, this.y, 0);
        if (this.pressedImage != null && this.pressed)
            g.drawBitmap(this.pressedImage, this.x, this.y, 0);
        // A set image takes priority over text. It is drawn offset from x and y by half its tile
        // counts, left-aligned and vertically centred.
        if (this.image != null) {
            g.drawBitmap(
                    this.image,
                    this.x + ImageLoader.getTileCountX(this.image) / 2,
                    this.y + ImageLoader.getTileCountY(this.image) / 2,
                    Graphics.LEFT | Graphics.VCENTER);
        } else if (!"".equals(this.text) && this.x != 0 && this.y != 0) {
            // Reached only when the text is not empty and both x and y are nonzero, so a button
            // placed at x 0 or y 0 shows no icon and no text.
            this.textWidth = Font.metrics.measure(this.text);
            // The gem icon marks the normal state and the heart icon the pressed state. The label
            // is drawn 36 pixels right of and 6 pixels below the icon.
            if (this.pressed == false) g.drawBitmap(MenuScreen.gemIcon, this.x, this.y, 0);
            else g.drawBitmap(MenuScreen.heartIcon, this.x, this.y, 0);
            Font.metrics.drawText(
                    g, this.text, this.x + 36, this.y + 6, 2);
        }
    }

    public boolean isHit() {
        // Cleared on every call, so a press lasts only while the pointer is held down inside the
        // area.
        this.pressed = false;
        if (Assets.isPointerIn(this.x, this.y, this.areaWidth, this.areaHeight)) {
            if (Assets.pointerDown) {
                this.pressed = true;
            }
            // A release inside the area with a valid pointer counts as a tap; it plays a sound and
            // returns true.
            if (Assets.pointerReleased && Assets.pointerValid) {
                SoundManager.play2(1, 10.0F);
                return true;
            }
        }
        return false;
    }
}
