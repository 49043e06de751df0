package app.ui;
import game.core.CountdownTimer;
import game.core.ShopEntry;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import game.core.Animation;
import game.core.Button;
import game.core.CommandHandler;
import game.core.ItemData;
import game.core.Painter;
import game.core.PanelRenderer;
import game.core.SlotGroup;
import game.core.Texts;
import java.util.Vector;
import app.style.Font;

/**
 * Menu screen whose drawStage paints only tab 4: equipment slots, the character preview and its
 * status.
 */
public class MenuScreen extends MenuItem implements CommandHandler, ScreenListener {
    public static ItemData[] itemsH;
    public static ItemData[] itemsI;
    public static ItemData[] itemsK;
    public static ItemData[] itemsAX;

    public static ItemData[] auctionSlots;
    public static Unit gameState;
    public static ShopEntry[] effects;

    public static ItemData selectedItem2;
    public static int buttonX;
    public static int originY;
    public static int baseY2;
    public static int originX;
    public static SlotGroup[] effectDefs;
    public static Animation[] tabs;
    public static Vector entries = new Vector();

    public static Vector bookmarks = new Vector();

    public static int cellSize = 28;
    public static int mode = 0;
    public static int selectedIndex = 0;
    public static int tabIndex = 0;
    public static boolean buildMode = false;
    public static int panelWidth2;
    public static int panelHeight2;
    public int buildState = 0;
    public int bonusCount = 0;
    public int bonusGold = 0;
    public int rightCount = 0;
    public String title = "";
    protected Button buttonClose;

    protected void update() {
        // MenuItem mode 1 skips the game screen refresh.
        if (TileMap.screenMode != 1) {
            GameScreen.getInstance().refresh();
        }
    }

    /**
     * Every other tab index leaves the frame untouched here.
     */
    public void drawStage(Graphics g) {
        if (tabIndex == 4) {
            // Cancels any translation already applied so the panel coordinates below are absolute
            // screen positions.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            Assets.panels.draw(originX, originY, panelWidth2, panelHeight2, g);
            g.setColor(PanelRenderer.colorFrameTop);
            drawStatusBar(g, Texts.tabTitles[tabIndex], true);
            // Until equipped items are present, only a wait icon and the no-data text are drawn.
            if (gameState.equippedItems != null) {
                g.setColor(13606712);
                // Backing area behind the character; it is shorter and lower in the compact layout
                // (76 px at +87) than in the normal one (128 px at +34).
                g.fillRect(originX + 33, originY + (Assets.compactLayout ? 87 : 34), panelWidth2 - 67, Assets.compactLayout ? 76 : 128);
                // With the default cellSize of 28 each cell is 26 px. Left-column slot 6 sits at
                // originY + 35 + 3*26 + 1 = originY + 114.
                int k1 = cellSize - 2;
                int l1 = 0;
                // Slot labels: even slots in the left column, odd ones in the right column, the rest along the bottom row
                for (int i = 0; i < 16; i++) {
                    if (i != 0 && i != 2 && i != 4 && i != 6 && i != 8) {
                        if (i != 1 && i != 3 && i != 5 && i != 7 && i != 9) {
                            if (i == 9 || i == 10 || i == 11 || i == 12 || i == 13 || i == 14 || i == 15) {
                                // l1 counts bottom-row cells from 0, so slot 10 is at originX + 5
                                // and each later slot is 28 px to the right. The row sits at k1 *
                                // 5, just below the five column rows.
                                int k = originX + 4 + 1 + (k1 + 2) * l1;
                                int k2 = originY + 35 + k1 * 5 + 1;
                                g.setColor(0);
                                g.drawRect(k, originY + 35 + k1 * 5 + 1, k1 - 1, k1 - 1);
                                if (Texts.slotLabels[i].length > 1) {
                                    Font.TextDraw.drawString(g, Texts.slotLabels[i][0], k + k1 / 2, k2 + 2, 2);
                                    Font.TextDraw.drawString(g, Texts.slotLabels[i][1], k + k1 / 2, k2 + 2 + 9, 2);
                                } else {
                                    Font.TextDraw.drawString(g, Texts.slotLabels[i][0], k + k1 / 2, k2 + 2 + 5, 2);
                                }
                                l1++;
                            }
                        } else {
                            g.setColor(0);
                            g.drawRect((originX + panelWidth2) - k1 - 4, (originY + 35 + (i / 2 * k1)) - 0 + 1, k1 - 1, k1 - 1);
                            if (Texts.slotLabels[i].length > 1) {
                                Font.TextDraw.drawString(g, Texts.slotLabels[i][0], (originX + panelWidth2) - k1 / 2 - 4, originY + 36 + i / 2 * k1 + 2, 2);
                                Font.TextDraw.drawString(g, Texts.slotLabels[i][1], (originX + panelWidth2) - k1 / 2 - 4, originY + 36 + i / 2 * k1 + 2 + 9, 2);
                            } else {
                                Font.TextDraw.drawString(g, Texts.slotLabels[i][0], (originX + panelWidth2) - k1 / 2 - 4, originY + 36 + i / 2 * k1 + 2 + 5, 2);
                            }
                        }
                    } else {
                        g.setColor(0);
                        g.drawRect(originX + 4 + 1, originY + 35 + i / 2 * k1 + 1, k1 - 1, k1 - 1);
                        if (Texts.slotLabels[i].length > 1) {
                            Font.TextDraw.drawString(g, Texts.slotLabels[i][0], originX + 7 + 11, originY + 36 + i / 2 * k1 + 2, 2);
                            Font.TextDraw.drawString(g, Texts.slotLabels[i][1], originX + 7 + 11, originY + 36 + i / 2 * k1 + 2 + 9, 2);
                        } else {
                            Font.TextDraw.drawString(g, Texts.slotLabels[i][0], originX + 7 + 11, originY + 36 + i / 2 * k1 + 2 + 5, 2);
                        }
                    }
                }

                int l2 = 0;
                for (; l2 < gameState.equippedItems.length; l2++) {
                    ItemData intrface = gameState.equippedItems[l2];
                    if (intrface == null) continue;
                    // The owner must be set before the animation step below, which reads
                    // owner.frames.length.
                    if (intrface.owner == null) intrface.owner = tabs[56];
                    if (intrface.cooldown != 0 && intrface.cooldown != 2 && intrface.cooldown != 4 && intrface.cooldown != 6 && intrface.cooldown != 8 && intrface.cooldown != 10) {
                        if (intrface.cooldown == 1 || intrface.cooldown == 3 || intrface.cooldown == 5 || intrface.cooldown == 7 || intrface.cooldown == 9) {
                            drawTileContent(g, intrface, (originX + panelWidth2) - k1 - 5 - 1, originY + 35 + (intrface.cooldown / 2 * k1) - 0 - 1, 0, 1);
                        } else if (intrface.cooldown == 11 || intrface.cooldown == 12 || intrface.cooldown == 13 || intrface.cooldown == 14 || intrface.cooldown == 15) {
                            // Slots 11–15 map to columns 2–6, and the formula then subtracts a
                            // cell: slot 11 lands at originX + 2 + 28*2 - 26 - 1 = originX + 31.
                            // Slot 10 never reaches this branch; it is even and takes the
                            // left-column path at row 5.
                            if (intrface.cooldown == 10) l1 = 1;
                            else if (intrface.cooldown == 11) l1 = 2;
                            else if (intrface.cooldown == 12) l1 = 3;
                            else if (intrface.cooldown == 13) l1 = 4;
                            else if (intrface.cooldown == 14) l1 = 5;
                            else if (intrface.cooldown == 15) l1 = 6;
                            int k = originX + 2 + (k1 + 2) * l1 - k1 - 1;
                            int k2 = originY + 34 + k1 * 5;
                            drawTileContent(g, intrface, k - 0 + 0, k2 - 0 + 0, 0, 1);
                        }
                    } else {
                        drawTileContent(g, intrface, originX + 4 - 0 - 1, originY + 34 + (intrface.cooldown / 2 * k1) - 0, 0, 1);
                    }
                    // The frame index advances once every 4 frames and wraps to 0 at the owner's
                    // frame count. Items whose cooldown is outside 0–15 are not drawn but still
                    // animate.
                    if (Assets.frameCount % 4 == 0) {
                        intrface.rank++;

                        if (intrface.rank >= intrface.owner.frames.length) intrface.rank = 0;
                    }
                }

                // Cursor around the selected slot
                l2 = 0;
                for (; l2 < 16; l2++) {
                    // The cursor is drawn only in mode 1, and only around the slot at
                    // selectedIndex.
                    if (mode != 1 || l2 != selectedIndex) continue;
                    if (l2 != 0 && l2 != 2 && l2 != 4 && l2 != 6 && l2 != 8) {
                        if (l2 != 1 && l2 != 3 && l2 != 5 && l2 != 7 && l2 != 9) {
                            if (l2 == 9 || l2 == 10 || l2 == 11 || l2 == 12 || l2 == 13 || l2 == 14 || l2 == 15) {
                                // Here the column is l2 - 9, so slot 10 gets column 1 and x =
                                // originX + 3 + 28 - 26 = originX + 5, the same cell its label
                                // uses.
                                if (l2 == 9) l1 = 0;
                                else if (l2 == 10) l1 = 1;
                                else if (l2 == 11) l1 = 2;
                                else if (l2 == 12) l1 = 3;
                                else if (l2 == 13) l1 = 4;
                                else if (l2 == 14) l1 = 5;
                                else if (l2 == 15) l1 = 6;
                                int k = originX + 2 + 1 + (k1 + 2) * l1 - k1;
                                int k2 = originY + 35 + k1 * 5;
                                // The white fill comes before the cursor frame so the frame stays
                                // visible on top of it.
                                g.setColor(16777215);
                                g.fillRect(k - 1, k2, k1, k1);
                                drawCursor(k - 2, k2 - 1, g);
                            }
                        } else {
                            g.setColor(16777215);
                            g.fillRect((originX + panelWidth2) - k1 - 4 - 1, originY + 35 + l2 / 2 * k1, k1, k1);
                            drawCursor((originX + panelWidth2) - k1 - 4 - 2, originY + 35 + l2 / 2 * k1 - 1, g);
                        }
                    } else {
                        g.setColor(16777215);
                        g.fillRect(originX + 4, originY + 35 + l2 / 2 * k1, k1, k1);
                        drawCursor(originX + 5 - 2, originY + 35 + l2 / 2 * k1 - 1, g);
                    }
                }

                // Vertical shift for the character preview: 25 px up in the compact layout, 16 px
                // down otherwise.
                int l4 = Assets.compactLayout ? -25 : 16;

                SlotGroup gameItem = effectDefs[gameState.headPart];
                SlotGroup gameItem1 = effectDefs[gameState.bodyPart];
                SlotGroup gameItem2 = effectDefs[gameState.legPart];
                SlotGroup gameItem3 = effectDefs[gameState.rearPart];

                // An item in equipped slot 11 replaces the head group with the group named by its
                // template's partId.
                if (gameState.equippedItems != null && gameState.equippedItems[11] != null) {
                    gameItem = effectDefs[gameState.equippedItems[11].template.partId];
                }
                // Fall back to the default group when the group is incomplete or its images are not loaded
                if (gameItem.slots == null || gameItem.slots.length < 8) {
                    gameItem = Unit.getInstance().getSlotGroup(Unit.getInstance().defaultGroupId);
                } else {
                    for (int o1 = 0; o1 < gameItem.slots.length; o1++) {
                        if (gameItem.slots[o1] == null || !Painter.isLoaded(gameItem.slots[o1].imageId)) {
                            gameItem = Unit.getInstance().getSlotGroup(Unit.getInstance().defaultGroupId);
                            break;
                        }
                    }
                }
                int[] a2 = gameState.getEffectImages();
                if (a2 != null) {
                    if (Unit.getInstance().effectIndex == 0) {
                        // From here k1 holds an image id from the effect list, not the cell size;
                        // any code below that needs the cell width must reread cellSize - 2.
                        k1 = a2[Unit.getInstance().effectIndex];
                        // The frame is 0 for ticks 0–4 of every 15 and 1 for ticks 5–14; tick 7
                        // gives 7 % 15 = 7, so frame 1. Each partOffsets[frame][part] entry is
                        // {slot index, x shift, y shift}, and the y shift is subtracted.
                        int lObj01 = buttonX + Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][0][1];
                        // The effect is placed relative to the head slot: x is nudged +2, -5 or -8
                        // for indexes 0, 1 and 2, and -5 for any other index; y is always nudged
                        // +14.
                        int lObj01z = lObj01 + gameItem.slots[Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][0][0]].offsetX + 2;
                        int l5 = l4 + baseY2 - Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][0][2];
                        Painter.drawImage(g, k1, lObj01z - 0, l5 + gameItem.slots[Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][0][0]].offsetY + 14, 0, 0);
                    } else if (Unit.getInstance().effectIndex == 1) {
                        k1 = a2[Unit.getInstance().effectIndex];
                        int lObj02 = buttonX + Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][0][1];
                        int lObj02z = lObj02 + gameItem.slots[Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][0][0]].offsetX - 5;
                        int l5 = l4 + baseY2 - Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][0][2];
                        Painter.drawImage(g, k1, lObj02z - 0, l5 + gameItem.slots[Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][0][0]].offsetY + 14, 0, 0);
                    } else if (Unit.getInstance().effectIndex == 2) {
                        k1 = a2[Unit.getInstance().effectIndex];
                        int lObj03 = buttonX + Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][0][1];
                        int lObj03z = lObj03 + gameItem.slots[Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][0][0]].offsetX - 8;
                        int l5 = l4 + baseY2 - Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][0][2];
                        Painter.drawImage(g, k1, lObj03z - 0, l5 + gameItem.slots[Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][0][0]].offsetY + 14, 0, 0);
                    } else {
                        k1 = a2[Unit.getInstance().effectIndex];
                        int lObj04 = buttonX + Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][0][1];
                        int lObj04z = lObj04 + gameItem.slots[Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][0][0]].offsetX - 5;
                        int l5 = l4 + baseY2 - Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][0][2];
                        Painter.drawImage(g, k1, lObj04z - 0, l5 + gameItem.slots[Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][0][0]].offsetY + 14, 0, 0);
                    }
                }


                // This title call comes before any part is painted, so this copy sits beneath the
                // body; the second call after the legs paints over them.
                gameState.drawTitle(g, buttonX + Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][2][1] + gameItem2.slots[Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][2][0]].offsetX + 18, l4 + baseY2 - Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][1][2] + gameItem1.slots[Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][1][0]].offsetY + 5);

                // Parts are painted rear, head, body, legs, and each later image overlaps the
                // earlier ones.
                int factX = buttonX + Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][3][1] + gameItem3.slots[Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][3][0]].offsetX;
                int factY = l4 + baseY2 - Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][3][2] + gameItem3.slots[Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][3][0]].offsetY;
                Painter.drawImage(g, gameItem3.slots[Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][3][0]].imageId, factX - 0, factY - 0, 0, 0);

                int c2X = buttonX + Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][0][1] + gameItem.slots[Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][0][0]].offsetX;
                int c2Y = l4 + baseY2 - Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][0][2] + gameItem.slots[Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][0][0]].offsetY;
                Painter.drawImage(g, gameItem.slots[Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][0][0]].imageId, c2X - 0, c2Y - 0, 0, 0);
                int c3Y = buttonX + Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][1][1] + gameItem1.slots[Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][1][0]].offsetX;
                int c3LastY = l4 + baseY2 - Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][1][2] + gameItem1.slots[Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][1][0]].offsetY;
                Painter.drawImage(g, gameItem1.slots[Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][1][0]].imageId, c3Y - 0, c3LastY - 0, 0, 0);

                int c3DY = buttonX + Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][2][1] + gameItem2.slots[Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][2][0]].offsetX;
                int c3DLastY = l4 + baseY2 - Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][2][2] + gameItem2.slots[Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][2][0]].offsetY;
                Painter.drawImage(g, gameItem2.slots[Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][2][0]].imageId, c3DY - 0, c3DLastY - 0, 0, 0);

                int hTitleX = buttonX + Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][2][1] + gameItem2.slots[Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][2][0]].offsetX + 5;
                int hTitleY = l4 + baseY2 - Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][1][2] + gameItem1.slots[Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][1][0]].offsetY + 5;
                gameState.drawTitle(g, hTitleX, hTitleY);

                int hStatX = buttonX + Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][2][1] + gameItem2.slots[Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][2][0]].offsetX + 22;
                int hStatY = l4 + baseY2 - Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][1][2] + gameItem1.slots[Unit.partOffsets[gameState.tick % 15 >= 5 ? 1 : 0][1][0]].offsetY + 5;
                gameState.drawStatus(g, hStatX, hStatY);
            } else {
                Assets.drawAt(originX + 90, originY + 75, g, false);
                Font.normal.drawString(g, Texts.noDataText, originX + panelWidth2 / 2, originY + 90, 2);
            }
        }
    }

    /**
     * Returns the screen to its starting state: counters cleared, build mode on, empty 12-slot
     * item and auction arrays, first tab, a 175 x 200 panel and the close button on the right.
     */
    public void resetGame() {
        // An exception stops the reset where it occurs and is discarded; fields assigned before it
        // keep their new values.
        try {
            resetAll();
            title = "";
            buildState = 0;
            rightCount = 0;
            bonusGold = 0;
            bonusCount = 0;
            buildState = 0;
            buildMode = true;
            itemsAX = new ItemData[12];
            auctionSlots = new ItemData[12];
            tabIndex = 0;
            layoutPanel(175, 200);
            rightAction = buttonClose;
        } catch (Exception e) {
        }
    }
}
