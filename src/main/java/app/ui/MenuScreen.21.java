package app.ui;
import game.core.Button;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import game.core.CommandHandler;
import game.core.CountdownTimer;
import game.core.ItemData;
import game.core.Painter;
import game.core.ShopEntry;
import game.core.Texts;
import app.style.AppUtils;
import app.style.Font;
import app.style.GameSender;
import java.util.Vector;

/**
 * Upgrade panel with two slots (the current item and the item at its next level) above an item
 * grid. All state is static, so every instance shares it.
 */
public class MenuScreen extends MenuItem implements CommandHandler, ScreenListener {
    public static int[] costsT;
    public static int[] costTable;
    public static int[] costsV;
    public static int[] coinValues;        // value of each type-26 item, by its id
    public static int[] colOffsets;
    public static int[] divisorsU;
    public static int[] colWidths;
    public static int originY;             // top-left of the panel
    public static int originX;
    public static int textX;               // top-left of the item grid
    public static int textY;
    public static int rowCount;            // rows in the item grid
    public static Vector entries = new Vector();
    public static Vector bookmarks = new Vector();
    public static int cellSize = 28;       // grid cell edge size in pixels
    public static int mode = 0;            // 1 = upgrade slots focused, 2 = item grid focused
    public static int selectedIndex = 0;   // focus: slot (0/1) in mode 1, grid cell in mode 2
    public static int tabIndex = 0;
    public static boolean bonusActive = false;
    public static int panelWidth2;
    public static int panelHeight2;
    public static int columnCount;         // columns in the item grid
    public static ItemData[] buyItems;
    public static int[] bonusCounts;
    public static int[] bonusValues;
    public static ShopEntry[] shopSlots;
    public static ItemData equippedItem;
    public static ItemData pendingItem;

    public void paint(Graphics g, String[] tabLabels) {
        try {
            // Forced to 3 on every paint. The text rows under the grid are placed at rowCount *
            // cellSize, so they move if this changes.
            rowCount = 3;

            // panel background.
            Assets.panels.paint(originX, originY, panelWidth2, panelHeight2, g);
            drawLabelBox(g, tabLabels[tabIndex], tabLabels.length > 1);

            // item grid origin.
            textX = originX + 3;
            // One cell row is left above the grid for the slots. With cellSize 28, textY = originY
            // + 62 and slotY = originY + 31.
            textY = originY + 34 + cellSize;

            // current item slot (left).
            int slotL = originX + 45;
            int slotR = originX + 100;
            int slotY = textY - cellSize - 3;

            if (equippedItem != null) {
                drawTileAt(g, equippedItem, slotL, slotY);
                g.setColor(0xFFBB6611);
                g.drawRect(slotL, slotY, cellSize, cellSize);
                Font.ImageRenderer.drawString(g, "(+" + equippedItem.level + ")", slotL - 5, cellSize / 2 + slotY - 5, 1);
            } else {
                // An empty slot uses the same dark fill and icon 154 as an empty grid cell.
                g.setColor(0xFF001919);
                g.fillRect(slotL - 1, slotY - 1, cellSize + 2, cellSize + 2);
                Painter.drawIcon(g, 154, slotL + cellSize / 2, slotY + cellSize / 2, 0,
                           Graphics.HCENTER | Graphics.VCENTER);
                g.setColor(0xFFBB6611);
                g.drawRect(slotL, slotY, cellSize, cellSize);
            }
            Painter.drawIcon(g, 942, slotL + 43, textY - 15, 0, Palette.iconAnchor);

            // upgraded item slot (right).
            if (equippedItem != null && !equippedItem.isAtLevel()) {
                drawTileContent(g, equippedItem, slotR, slotY, 1, 0);
                g.setColor(0xFFBB6611);
                g.drawRect(slotR, slotY, cellSize, cellSize);
                // Labels the next level, so +3 is shown beside an item at level 2.
                Font.ImageRenderer.drawString(g, "(+" + (equippedItem.level + 1) + ")", cellSize + slotR + 10, cellSize / 2 + slotY - 5, 0);
            } else {
                g.setColor(0xFF001919);
                g.fillRect(slotR - 1, slotY - 1, cellSize + 2, cellSize + 2);
                Painter.drawIcon(g, 154, slotR + cellSize / 2, slotY + cellSize / 2, 0,
                           Graphics.HCENTER | Graphics.VCENTER);
                g.setColor(0xFFBB6611);
                g.drawRect(slotR, slotY, cellSize, cellSize);
            }

            // slot selection highlight (mode=1).
            if (mode == 1) {
                // The white outline is drawn after both orange borders so it is not covered by
                // them.
                if (selectedIndex == 0) {
                    g.setColor(0xFFFFFFFF);
                    g.drawRect(slotL, slotY, cellSize, cellSize);
                }
                if (selectedIndex == 1) {
                    g.setColor(0xFFFFFFFF);
                    g.drawRect(slotR, slotY, cellSize, cellSize);
                }
            }

            // upgrade cost and success rate.
            if (equippedItem != null) {
                if (!equippedItem.isAtLevel()) {
                    int gold = 0;
                    // Sums the value of every type-26 item in the grid. Each info.id must be a
                    // valid index into coinValues.
                    for (int i = 0; i < buyItems.length; i++) {
                        if (buyItems[i] != null && buyItems[i].info.type == 26) {
                            gold += coinValues[buyItems[i].info.id];
                        }
                    }
                    // The branches are tried in order and the first tier test that passes wins. If
                    // none passes, nothing is drawn in the cost area.
                    if (equippedItem.isEvenBaseTier()) {
                        // Example: gold 50 with a divisor of 200 gives 25%. A zero divisor throws,
                        // and the outer catch then skips the rest of this frame, grid included.
                        int progress = gold * 100 / colOffsets[equippedItem.level];
                        // The cap is applied before the bonus multiplier. With the bonus on, the
                        // rate shown can reach 1.5 times bonusCounts, so a cap of 40 shows 60.
                        if (progress > bonusCounts[equippedItem.level]) progress = bonusCounts[equippedItem.level];
                        int req = 0;
                        if (bonusActive) {
                            req = bonusValues[equippedItem.level];
                            // The cast truncates, so 25 becomes 37, not 38.
                            progress = (int) (progress * 1.5);
                        }
                        // The font choice marks whether animStep + regenRate covers the cost.
                        if (costsT[equippedItem.level] > Unit.current().animStep + Unit.current().regenRate) {
                            Font.TextWrapper.drawString(g, Texts.format(Texts.costText, AppUtils.formatWithCommas(String.valueOf(costsT[equippedItem.level]))), textX, textY + rowCount * cellSize + 5, 0);
                        } else {
                            Font.ImageRenderer.drawString(g, Texts.format(Texts.costText, AppUtils.formatWithCommas(String.valueOf(costsT[equippedItem.level]))), textX, textY + rowCount * cellSize + 5, 0);
                        }
                        // req stays 0 unless the bonus is active.
                        if (req > Unit.current().manaRegen) {
                            Font.TextWrapper.drawString(g, Texts.format(Texts.extraCostText, String.valueOf(req)), textX, textY + rowCount * cellSize + 17, 0);
                        } else {
                            Font.ImageRenderer.drawString(g, Texts.format(Texts.extraCostText, String.valueOf(req)), textX, textY + rowCount * cellSize + 17, 0);
                        }
                        Font.ImageRenderer.drawString(g, Texts.rateLabel + ": " + progress + "%", textX, textY + rowCount * cellSize + 29, 0);
                    } else if (equippedItem.isOddBaseTier()) {
                        int progress = gold * 100 / divisorsU[equippedItem.level];
                        if (progress > bonusCounts[equippedItem.level]) progress = bonusCounts[equippedItem.level];
                        int req = 0;
                        if (bonusActive) {
                            req = bonusValues[equippedItem.level];
                            progress = (int) (progress * 1.5);
                        }
                        if (costTable[equippedItem.level] > Unit.current().animStep + Unit.current().regenRate) {
                            Font.TextWrapper.drawString(g, Texts.format(Texts.costText, AppUtils.formatWithCommas(String.valueOf(costTable[equippedItem.level]))), textX, textY + rowCount * cellSize + 5, 0);
                        } else {
                            Font.ImageRenderer.drawString(g, Texts.format(Texts.costText, AppUtils.formatWithCommas(String.valueOf(costTable[equippedItem.level]))), textX, textY + rowCount * cellSize + 5, 0);
                        }
                        if (req > Unit.current().manaRegen) {
                            Font.TextWrapper.drawString(g, Texts.format(Texts.extraCostText, String.valueOf(req)), textX, textY + rowCount * cellSize + 17, 0);
                        } else {
                            Font.ImageRenderer.drawString(g, Texts.format(Texts.extraCostText, String.valueOf(req)), textX, textY + rowCount * cellSize + 17, 0);
                        }
                        Font.ImageRenderer.drawString(g, Texts.rateLabel + ": " + progress + "%", textX, textY + rowCount * cellSize + 29, 0);
                    } else if (equippedItem.isBaseTierOne()) {
                        int progress = gold * 100 / colWidths[equippedItem.level];
                        if (progress > bonusCounts[equippedItem.level]) progress = bonusCounts[equippedItem.level];
                        int req = 0;
                        if (bonusActive) {
                            req = bonusValues[equippedItem.level];
                            progress = (int) (progress * 1.5);
                        }
                        if (costsV[equippedItem.level] > Unit.current().animStep + Unit.current().regenRate) {
                            Font.TextWrapper.drawString(g, Texts.format(Texts.costText, AppUtils.formatWithCommas(String.valueOf(costsV[equippedItem.level]))), textX, textY + rowCount * cellSize + 5, 0);
                        } else {
                            Font.ImageRenderer.drawString(g, Texts.format(Texts.costText, AppUtils.formatWithCommas(String.valueOf(costsV[equippedItem.level]))), textX, textY + rowCount * cellSize + 5, 0);
                        }
                        if (req > Unit.current().manaRegen) {
                            Font.TextWrapper.drawString(g, Texts.format(Texts.extraCostText, String.valueOf(req)), textX, textY + rowCount * cellSize + 17, 0);
                        } else {
                            Font.ImageRenderer.drawString(g, Texts.format(Texts.extraCostText, String.valueOf(req)), textX, textY + rowCount * cellSize + 17, 0);
                        }
                        Font.ImageRenderer.drawString(g, Texts.rateLabel + ": " + progress + "%", textX, textY + rowCount * cellSize + 29, 0);
                    }
                } else {
                    // Shown once the item is at its level. Anchor 2 centres the text on the panel,
                    // and anchor 0 starts it 7 px in from the left edge.
                    if (!Assets.leftAlignText) {
                        Font.ImageRenderer.drawString(g, Texts.upgradeHints[3], panelWidth2 / 2 + originX, textY + rowCount * cellSize + 5, 2);
                    } else {
                        Font.ImageRenderer.drawString(g, Texts.upgradeHints[3], originX + 7, textY + rowCount * cellSize + 5, 0);
                    }
                }
            } else {
                // With no item in the left slot, the first three hints are listed 12 px apart.
                for (int i = 0; i < 3; i++) {
                    Font.TextRenderer.drawString(g, Texts.upgradeHints[i], textX, textY + rowCount * cellSize + 5 + i * 12, 0);
                }
            }

            // item grid.
            g.setColor(0);
            // The black fill overhangs the grid by 1 px on each side so the cell borders sit on
            // it.
            g.fillRect(textX - 1, textY - 1, columnCount * cellSize + 2, rowCount * cellSize + 2);
            for (int i = 0; i < rowCount; i++) {
                for (int j = 0; j < columnCount; j++) {
                    Painter.drawIcon(g, 154, textX + cellSize * j + cellSize / 2, textY + cellSize * i + cellSize / 2, 0,
                               Graphics.HCENTER | Graphics.VCENTER);
                    g.setColor(0xFFBB6611);
                    g.drawRect(textX + cellSize * j, textY + cellSize * i, cellSize, cellSize);
                }
            }

            // grid selection highlight (mode=2).
            if (mode == 2) {
                // Splits the cell index into row and column. With columnCount 6, index 8 gives row
                // 1, column 2.
                int row = selectedIndex / columnCount;
                int col = selectedIndex - columnCount * row;
                g.setColor(0xFFFFFFFF);
                g.drawRect(textX + col * cellSize, textY + row * cellSize, cellSize, cellSize);
            }

            // grid items.
            for (int i = 0; i < buyItems.length; i++) {
                if (buyItems[i] != null) {
                    // Items fill the grid row by row. An index at or beyond rowCount * columnCount
                    // is drawn below the grid.
                    int row = i / columnCount;
                    int col = i - columnCount * row;
                    // Inactive items get a dimmed background under their icon.
                    if (!buyItems[i].active) {
                        g.setColor(0xFF002F33);
                        g.fillRect(textX + cellSize * col + 1, textY + cellSize * row + 1, cellSize - 2, cellSize - 2);
                    }
                    Painter.drawIcon(g, buyItems[i].info.iconId,
                               textX + cellSize * col + cellSize / 2, textY + cellSize * row + cellSize / 2, 0,
                               Graphics.HCENTER | Graphics.VCENTER);
                }
            }
        } catch (Exception ex) {
            // Any failure ends drawing for this frame only. The next paint starts over.
            ex.printStackTrace();
        }
    }

    /**
     * Null or empty data picks the first effect. Otherwise data[0] is matched against icon ids.
     * The byte is signed, so an id above 127 never matches a positive int id.
     */
    public void selectByData(byte[] data) {
        if (data == null || data.length == 0) {
            if (Unit.current().effects.size() > 0) {
                Unit.current().controller = (CountdownTimer) Unit.current().effects.elementAt(0);
            }
        } else {
            for (int i = 0; i < Unit.current().effects.size(); i++) {
                CountdownTimer t = (CountdownTimer) Unit.current().effects.elementAt(i);
                if (t.icon.id == data[0]) {
                    Unit.current().controller = t;
                    break;
                }
            }
        }
        // If nothing matched, or the effect list is empty, controller keeps its earlier value.
        // That earlier selection is then sent and signalled again.
        if (Unit.current().controller != null) {
            // The server is told before the local onSignal handler runs.
            GameSender.getInstance().sendSelection(Unit.current().controller.icon.id);
            onSignal(Unit.current().controller.icon.id);
        }
    }
}
