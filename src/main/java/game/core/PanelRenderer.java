/*
 * Draws framed panels, stretched title bars, check boxes, text boxes and three bottom slots onto a
 * Graphics target. The static Graphics.style picks the frame look: any style but 1 gets
 * sprite-tiled edges and corners, while style 1 gets flat outlines, plus corner sprites only when
 * Assets.compact is set. Tile and corner sizes, sprite sheets and anchors come from shared static
 * fields in Assets and Resources, so those need to be loaded before any draw call. Colors and the
 * count scratch value are static, so every instance shares them.
 */
package game.core;

import android.graphics.Bitmap;

import angel.chip.njonline.AngelChip;
import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import app.style.Font;
import app.ui.MenuItem;
import app.ui.MenuScreen;
import app.ui.Resources;

public class PanelRenderer {

    /** Main panel background */
    public static int colorFrameTop  = 0xFF642200;
    /** Alternate panel background */
    public static int colorFrameMid  = 0xFF923200;
    public static int colorFrameDark = 0xFF3C1400;
    public static int colorAccent    = 0xFFE84F00;
    public static int colorWhite     = 0xFFFFFFFF;

    public static Bitmap[] frameBitmaps = new Bitmap[2];

    public static Bitmap[] iconBitmaps = new Bitmap[2];

    public static int rowHeight = 26;

    /**
     * Overwritten by drawItemSlots with each slot's text width. After a call it holds the last
     * width measured, for whichever instance made the call.
     */
    public static int count = 0;

    public int[] palette = new int[]{ -806816, -844109861, -14527164, -402557, -870547, -3846091, -13668262 };

    /**
     * The provider id is cast to int before it is appended, so any fractional or wider value is
     * truncated in the query string.
     */
    public String getUpdateUrl() {
        return "http://update.example?info=checkupdate&game=3&version=1.2.1&provider=" + (int) AngelChip.providerId;
    }

    /**
     * Fills the rectangle x, y, w, h and draws a border around it. The edge tiles, corners and
     * arrow reach a few pixels outside the rectangle on every side, so callers need some margin
     * around it.
     */
    public void drawPanel(int x, int y, int w, int h, Graphics g) {
        if (Graphics.style != 1) {
            g.setColor(colorFrameTop);
            g.fillRect(x, y, w, h);
            g.setColor(0xFF3B3A3B);
            g.drawRect(x - 2, y - 2, w + 4, h + 3);
            g.setColor(0xFF574949);
            g.drawRect(x, y, w, h);

            // The top and bottom rows get w / tileWidth - 2 tiles each. For example, w = 100 with
            // tileWidth 10 gives 8 tiles covering x to x + 80. When w is below twice the tile
            // width the count is zero or negative and no tiles are drawn.
            for (int i = 0; i < w / Assets.tileWidth - 2; i++) {
                g.drawImage(Assets.images[1], Assets.tileWidth * i + x, y - 2);
                g.drawRegion(Assets.images[1], 0, 0, 12, 5, 3, x + Assets.tileWidth * i, y + h - 4, Resources.edgeFrame);
            }

            // The side columns get h / tileHeight - 1 tiles. On the right side the x inset depends
            // on the style: style 4 gives x + w - 2, style 2 gives x + w - 1 and style 3 gives x +
            // w - 2.
            for (int i = 0; i < h / Assets.tileHeight - 1; i++) {
                g.drawRegion(Assets.images[1], 0, 0, Assets.tileHeight, Assets.tileWidth, 4, x - 2, y + Assets.tileHeight * i, Resources.edgeFrame);

                if (Graphics.style == 4) {
                    g.drawRegion(Assets.images[1], 0, 0, Assets.tileHeight, Assets.tileWidth, 5, x + w - (Graphics.style - 2), y + Assets.tileHeight * i, Resources.edgeFrame);
                } else {
                    g.drawRegion(Assets.images[1], 0, 0, Assets.tileHeight, Assets.tileWidth, 5, x + w - (Graphics.style - 1), y + Assets.tileHeight * i, Resources.edgeFrame);
                }
            }

            // The same images[0] region is used for all four corners. Each corner passes its own
            // transform code and Resources anchor, and sits at x - 2 or x + w + 2 across and y - 2
            // or y + h + 1 down.
            g.drawImage(Assets.images[0], x - 2, y - 2, Graphics.TOP | Graphics.LEFT);
            g.drawRegion(Assets.images[0], 0, 0, Assets.cornerWidth, Assets.cornerHeight, 2, x + w + 2, y - 2, Resources.cornerTopRight);
            g.drawRegion(Assets.images[0], 0, 0, Assets.cornerWidth, Assets.cornerHeight, 1, x - 2, y + h + 1, Resources.cornerBottomLeft);
            g.drawRegion(Assets.images[0], 0, 0, Assets.cornerWidth, Assets.cornerHeight, 3, x + w + 2, y + h + 1, Resources.cornerBottomRight);
            // The arrow from images[2] is centred across the panel at w / 2 + x and sits 7 px
            // above the top edge.
            g.drawImage(Assets.images[2], w / 2 + x, y - 7, Resources.arrowFrame);
        } else {
            // Draw solid filled background
            g.setColor(colorFrameTop);
            g.fillRect(x, y, w, h);

            // Draw outer border
            g.setColor(0x000000);
            // The flat look uses two nested outlines just outside the fill and a thin line on its
            // inner edge.
            g.drawRect(x - 2, y - 2, w + 3, h + 3);
            g.setColor(0xFFD4D4D4);
            g.drawRect(x - 1, y - 1, w + 1, h + 1);

            // Thin inner border line
            g.setColor(0xFF574949);
            g.drawRect(x, y, w -1, h -1);

            // Corner pieces and top arrow, compact mode only
            if (Assets.compact) {
                // The compact corners sit further out than in the tiled look, 4 px across and 3 px
                // down, so they clear the two outer outlines.
                g.drawImage(Assets.images[0], x - 4, y - 3, Graphics.TOP | Graphics.LEFT);
                g.drawRegion(Assets.images[0], 0, 0, Assets.cornerWidth, Assets.cornerHeight, 2, x + w + 4, y - 3, Resources.cornerTopRight);
                g.drawRegion(Assets.images[0], 0, 0, Assets.cornerWidth, Assets.cornerHeight, 1, x - 4, y + h + 3, Resources.cornerBottomLeft);
                g.drawRegion(Assets.images[0], 0, 0, Assets.cornerWidth, Assets.cornerHeight, 3, x + w + 4, y + h + 3, Resources.cornerBottomRight);

                // In the flat look the arrow comes from images[1] and sits 4 px above the top
                // edge, not 7 px.
                g.drawImage(Assets.images[1], w / 2 + x, y - 4, Resources.arrowFrame);
            }
        }
    }

    public void drawBackground(Graphics g) {
    }

    /**
     * Each slot is skipped when null or when its text measures zero width. Buttons with an
     * icon image draw themselves. Otherwise the slot shows a heart when MenuItem.hoverSide equals
     * its index (0 left, 1 middle, 2 right), a gem if not, and then its text.
     */
    public void drawItemSlots(Graphics g, Button item_left, Button item_mid, Button item_right) {
        // The compact layout uses the small font, both for measuring slot text and for drawing it.
        Font f = Assets.compact ? Font.smallFont : Font.normalFont;

        // Left slot — icon + text next to it
        if (item_left != null) {
            count = f.getWidth(item_left.text);
            if (count > 0) {
                // Because && binds tighter than ||, this reads as image != null || (x != 0 && y !=
                // 0). A button at x = 0, y = 5 with no image therefore falls through to the
                // icon-and-text fallback.
                if (item_left.image != null || item_left.x != 0 && item_left.y != 0) {
                    item_left.draw(g);
                } else {
                    // Draw heart/gem icon if no item icon
                    if (MenuItem.hoverSide == 0) {
                        // The icon is drawn 4 px above the slot's text baseline area. Here it is
                        // at x = 1, with the text anchored at x = 35.
                        g.drawImage(MenuScreen.heartIcon, 1, Assets.screenHeight - MenuItem.itemHeight - 4, 0);
                    } else {
                        g.drawImage(MenuScreen.gemIcon, 1, Assets.screenHeight - MenuItem.itemHeight - 4, 0);
                    }
                    // In compact mode the text is lowered by 3 px. The same offset is used in all
                    // three slots.
                    f.drawText(g, item_left.text, 35, Assets.screenHeight - MenuItem.itemHeight + (Assets.compact ? 3 : 0), 2);
                }
            }
        }

        // Middle slot
        if (item_mid != null) {
            count = f.getWidth(item_mid.text);
            if (count > 0) {
                if (item_mid.image != null || item_mid.x != 0 && item_mid.y != 0) {
                    item_mid.draw(g);
                } else {
                    if (MenuItem.hoverSide == 1) {
                        // The middle icon sits 35 px left of centreX, which keeps the same gap as
                        // the left slot's 1-to-35 spacing.
                        g.drawImage(MenuScreen.heartIcon, Assets.centerX - 35, Assets.screenHeight - MenuItem.itemHeight - 4, 0);
                    } else {
                        g.drawImage(MenuScreen.gemIcon, Assets.centerX - 35, Assets.screenHeight - MenuItem.itemHeight - 4, 0);
                    }
                    f.drawText(g, item_mid.text, Assets.centerX, Assets.screenHeight - MenuItem.itemHeight + (Assets.compact ? 3 : 0), 2);
                }
            }
        }

        // Right slot
        if (item_right != null) {
            count = f.getWidth(item_right.text);
            if (count > 0) {
                if (item_right.image != null || item_right.x != 0 && item_right.y != 0) {
                    item_right.draw(g);
                } else {
                    if (MenuItem.hoverSide == 2) {
                                // The right icon sits at screenWidth - 71 and its text at
                                // screenWidth - 35, mirroring the left slot's offsets from the
                                // opposite edge.
                                g.drawImage(MenuScreen.heartIcon, Assets.screenWidth - 71, Assets.screenHeight - MenuItem.itemHeight - 4, 0);
                            } else {
                                g.drawImage(MenuScreen.gemIcon, Assets.screenWidth - 71, Assets.screenHeight - MenuItem.itemHeight - 4, 0);
                            }
                    f.drawText(g, item_right.text, Assets.screenWidth - 35, Assets.screenHeight - MenuItem.itemHeight + (Assets.compact ? 3 : 0), 2);
                }
            }
        }
    }

    /**
     * Builds a bar out of 29x27 frames stacked vertically in MenuScreen.iconClose: a left cap,
     * repeated middle pieces and a right cap. The title text is then drawn clipped to the bar.
     */
    public void drawTitleBar(Graphics g, boolean isActive, int x, int y, int w, int h, int textX, int textY, String text) {
        g.setColor(0x000000);

        // Draw 3-part stretchable bg from iconClose frames:
        // rows 0-2 when inactive, rows 3-5 when active
        int fw = 29, fh = 27;
        // The active state reads frames 3 to 5 (left, middle, right) and the inactive state reads
        // frames 0 to 2. Each frame's row offset is fh times its index.
        if (isActive) {
            g.drawRegion(MenuScreen.iconClose, 0, fh * 3, fw, fh, 0, x, y, 0);
            g.drawRegion(MenuScreen.iconClose, 0, fh * 5, fw, fh, 0, x + w - fw, y, 0);
            g.drawRegion(MenuScreen.iconClose, 0, fh * 4, fw, fh, 0, x + w - fw * 2, y, 0);
            // The loop fills from x + 29 with (w - 58) / 29 middle pieces. For w = 150 that gives
            // 3 pieces, reaching x + 116. The extra middle piece drawn at x + w - 58 = x + 92
            // closes the gap up to the right cap at x + 121.
            for (int i = 0; i < (w - fw * 2) / fw; i++) {
                g.drawRegion(MenuScreen.iconClose, 0, fh * 4, fw, fh, 0, x + fw + i * fw, y, 0);
            }
        } else {
            g.drawRegion(MenuScreen.iconClose, 0, fh * 0, fw, fh, 0, x, y, 0);
            g.drawRegion(MenuScreen.iconClose, 0, fh * 2, fw, fh, 0, x + w - fw, y, 0);
            g.drawRegion(MenuScreen.iconClose, 0, fh * 1, fw, fh, 0, x + w - fw * 2, y, 0);
            for (int i = 0; i < (w - fw * 2) / fw; i++) {
                g.drawRegion(MenuScreen.iconClose, 0, fh * 1, fw, fh, 0, x + fw + i * fw, y, 0);
            }
        }

        // Clip and draw title text to fit panel width
        g.setClip(x + 3, y + 1, w - 4, h - 4);
        // The clip set just before this line stays on g after the method returns, so callers must
        // reset it before drawing outside the bar.
        Font.normalFont.drawText(g, text, textX, textY, 0);
    }

    /**
     * Draws the 14x14 frame from checkImage at row 14 when have is true and row 0 otherwise,
     * offset by 2 px up and left. have is unboxed here, so a null value throws a
     * NullPointerException.
     */
    public void drawCheckBox(Graphics g, int x, int y, Boolean have, Boolean showValue) {
        g.drawRegion(Assets.checkImage, 0, have ? 14 : 0, 14, 14, 0, x - 2, y - 2, 0);
    }

    /**
     * Each line is centred at x + w / 2 and advances by one font height. An empty lines array
     * draws only the panel, and a null array throws.
     */
    public void drawTextBox(Graphics g, int x, int y, int w, int h, String[] lines, Bitmap img) {
        int yPos = 0;
        if (img == null) {
            drawPanel(x, y, w, h, g);
            // The first line starts one font height above y + 20. With a font height of 14, lines
            // land at y + 6, y + 20, y + 34 and so on.
            yPos = y + 20 - Font.normalFont.getHeight();

            for (int i = 0; i < lines.length; i++) {
                Font.normalFont.drawText(g, lines[i], x + w / 2, yPos, 2);
                yPos += Font.normalFont.getHeight();
            }
        } else {
            // The panel grows upward by the image height, so its bottom edge stays at y + h. The
            // image is centred at x + w / 2 across and y + h / 2 - 4 down.
            drawPanel(x, y - img.getHeight(), w, h + img.getHeight(), g);
            g.drawImage(img, w / 2 + x, h / 2 + y - 4, Graphics.HCENTER | Graphics.VCENTER);
            yPos = y + 20 - Font.normalFont.getHeight();

            for (int i = 0; i < lines.length; i++) {
                // The text is lifted by the image height to stay in the enlarged panel's upper
                // area.
                Font.normalFont.drawText(g, lines[i], x + w / 2, yPos - img.getHeight(), 2);
                yPos += Font.normalFont.getHeight();
            }
        }
    }

    /**
     * Matches drawPanel's border, tiles, corners and arrow but draws no fill in either look, so
     * whatever is already under the rectangle shows through. It can be paired with fillPanelDark
     * or fillPanelLight to pick the shade.
     */
    public void drawPanelAlt(int x, int y, int w, int h, Graphics g) {
        if (Graphics.style != 1) {
            g.setColor(0xFF3B3A3B);
            g.drawRect(x - 2, y - 2, w + 4, h + 3);
            g.setColor(0xFF574949);
            g.drawRect(x, y, w, h);

            for (int i = 0; i < w / Assets.tileWidth - 2; i++) {
                g.drawImage(Assets.images[1], Assets.tileWidth * i + x, y - 2);
                g.drawRegion(Assets.images[1], 0, 0, 12, 5, 3, x + Assets.tileWidth * i, y + h - 4, Resources.edgeFrame);
            }

            for (int i = 0; i < h / Assets.tileHeight - 1; i++) {
                g.drawRegion(Assets.images[1], 0, 0, Assets.tileHeight, Assets.tileWidth, 4, x - 2, y + Assets.tileHeight * i, Resources.edgeFrame);

                if (Graphics.style == 4) {
                    g.drawRegion(Assets.images[1], 0, 0, Assets.tileHeight, Assets.tileWidth, 5, x + w - (Graphics.style - 2), y + Assets.tileHeight * i, Resources.edgeFrame);
                } else {
                    g.drawRegion(Assets.images[1], 0, 0, Assets.tileHeight, Assets.tileWidth, 5, x + w - (Graphics.style - 1), y + Assets.tileHeight * i, Resources.edgeFrame);
                }
            }

            g.drawImage(Assets.images[0], x - 2, y - 2, Graphics.TOP | Graphics.LEFT);
            g.drawRegion(Assets.images[0], 0, 0, Assets.cornerWidth, Assets.cornerHeight, 2, x + w + 2, y - 2, Resources.cornerTopRight);
            g.drawRegion(Assets.images[0], 0, 0, Assets.cornerWidth, Assets.cornerHeight, 1, x - 2, y + h + 1, Resources.cornerBottomLeft);
            g.drawRegion(Assets.images[0], 0, 0, Assets.cornerWidth, Assets.cornerHeight, 3, x + w + 2, y + h + 1, Resources.cornerBottomRight);
            g.drawImage(Assets.images[2], w / 2 + x, y - 7, Resources.arrowFrame);
        } else {
            // Draw outer border
            g.setColor(0x000000);
            // These are the same flat outlines and offsets as in drawPanel, just without the
            // preceding fillRect.
            g.drawRect(x - 2, y - 2, w + 3, h + 3);
            g.setColor(0xFFD4D4D4);
            g.drawRect(x - 1, y - 1, w + 1, h + 1);

            // Thin inner border line
            g.setColor(0xFF574949);
            g.drawRect(x, y, w -1, h -1);

            // Corner pieces and top arrow, compact mode only
            if (Assets.compact) {
                g.drawImage(Assets.images[0], x - 4, y - 3, Graphics.TOP | Graphics.LEFT);
                g.drawRegion(Assets.images[0], 0, 0, Assets.cornerWidth, Assets.cornerHeight, 2, x + w + 4, y - 3, Resources.cornerTopRight);
                g.drawRegion(Assets.images[0], 0, 0, Assets.cornerWidth, Assets.cornerHeight, 1, x - 4, y + h + 3, Resources.cornerBottomLeft);
                g.drawRegion(Assets.images[0], 0, 0, Assets.cornerWidth, Assets.cornerHeight, 3, x + w + 4, y + h + 3, Resources.cornerBottomRight);

                g.drawImage(Assets.images[1], w / 2 + x, y - 4, Resources.arrowFrame);
            }
        }
    }

    /**
     * Fills with colorFrameTop, while fillPanelLight uses colorFrameMid. Neither draws a border.
     */
    public void fillPanelDark(int x, int y, int w, int h, Graphics g) {
        g.setColor(colorFrameTop);
        g.fillRect(x, y, w, h);
    }

    public void fillPanelLight(int x, int y, int w, int h, Graphics g) {
        g.setColor(colorFrameMid);
        g.fillRect(x, y, w, h);
    }
}
