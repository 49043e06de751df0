package app.ui;
import game.core.CountdownTimer;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import app.style.AppUtils;
import app.style.Font;
import app.style.GameSender;
import game.core.Animation;
import game.core.Button;
import game.core.CommandHandler;
import game.core.InventoryEntry;
import game.core.ItemData;
import game.core.Painter;
import game.core.ShopEntry;
import game.core.Texts;
import java.util.Vector;

// Menu screen: item and trade panels, menu mode setup and craft slot swapping.
public class MenuScreen extends MenuItem implements CommandHandler, ScreenListener {
    public static ItemData[] menu24Items;
    public static ItemData[] menu25Items;
    public static ItemData[] menu26Items;
    public static ItemData[] menu27Items;
    public static ItemData[] menu28Items;
    public static ItemData[] menu29Items;
    public static ItemData[] menu16Items;
    public static ItemData[] menu17Items;
    public static ItemData[] menu18Items;
    public static ItemData[] menu19Items;
    public static ItemData[] menu2Items;
    public static ItemData[] menu6Items;
    public static ItemData[] menu7Items;
    public static ItemData[] menu8Items;
    public static ItemData[] menu9Items;
    public static ItemData[] equipSlots;
    public static ItemData[] menu35Items;
    public static ItemData[] menu34Items;
    public static ItemData[] menu15Items;
    public static ItemData[] tradeSlots;
    public static ItemData[] bagSlots;
    public static ItemData[] bagSlots2;
    public static ItemData[] depositSlots;
    public static ItemData[] offerSlots;
    public static ItemData[] auctionSlots;
    public static ItemData[] craftSlots;
    public static ItemData[] extraItems;

    public static boolean buyMode2;
    public static boolean buyEnabled;
    public static boolean fireArmed;

    public static ShopEntry[] effects;
    public static short[] bonusCodes;

    public static ItemData selectedItem2;

    public static boolean hasMultiStage;
    public static Animation animation;
    public static int originY;
    public static int originX;
    /**
     * textX, textY and rowCount are rewritten by each draw method, so they hold the origin and
     * height of the grid drawn last.
     */
    public static int textX;
    public static int textY;
    public static int rowCount;
    public static ItemData[] menu21Items;
    public static ItemData[] menu22Items;
    public static ItemData[] menu23Items;
    public static Vector entries = new Vector();
    public static Vector bookmarks = new Vector();

    /**
     * Every cell position and grid size in this screen is derived from cellSize, so changing it
     * rescales all grids and the single item cell together.
     */
    public static int cellSize = 28;
    public static int mode = 0;
    public static int selectedIndex = 0;
    public static int selectedRow = -1;
    public static int tabIndex = 0;
    public static int pendingIndex = -1;
    public static Vector messages = new Vector();
    public static boolean gridMode = false;
    public static boolean disabledFlag = false;
    public static boolean isVisible = false;
    public static boolean bagMode = false;
    public static boolean menu20Open = false;
    public static boolean healMenuOpen = false;
    public static boolean armed = false;
    public static boolean menu23Open = false;
    public static boolean menu24Open = false;
    public static boolean menu25Open = false;
    public static boolean cancelMenuOpen = false;
    public static boolean inputLocked = false;
    public static boolean lootThirdMode = false;
    public static boolean menu29Open = false;
    public static boolean menu16Open = false;
    public static boolean menu17Open = false;
    public static boolean menu18Open = false;
    public static boolean menu19Open = false;
    public static boolean equipModeE = false;
    public static boolean autoPlayActive = false;
    public static boolean menu7Open = false;
    public static boolean menu8Open = false;
    public static boolean menu9Open = false;
    public static boolean dropEnabled = false;
    public static boolean batchEnabled = false;
    public static boolean bonusActive = false;
    public static boolean cancelRequested = false;
    public static boolean fetchMode = false;
    public static boolean canSubmit = false;
    public static boolean healApplied = false;
    public static boolean closeMode = false;
    public static int panelWidth2;
    public static int panelHeight2;
    public static int columnCount;
    public static int effectFrame;

    protected Button buttonClose;
    public int buildState = 0;
    public int bonusCount = 0;
    public int bonusGold = 0;
    public int rightCount = 0;
    public int buildDeadline = 0;
    public String rightTitle = "";

    public void drawLeftPanel (Graphics g, String[] tabs) {
        // Any exception is printed and the rest of this frame's panel is skipped rather than
        // passed to the caller.
        try {
            Assets.panels.paint(originX, originY, panelWidth2, panelHeight2, g);
            drawTitleBar(g, tabs[tabIndex], tabs.length > 1);

            textX = originX + 3;
            // With cellSize 28, the grid starts at originY + 62 and the single item cell above it
            // at originY + 31 (itemY = textY - cellSize - 3), 74 px right of originX.
            textY = originY + 34 + cellSize;
            int itemX = originX + 74;
            int itemY = textY - cellSize - 3;
            rowCount = 4;
            if (selectedItem2 != null) {
                drawTileAt(g, selectedItem2, itemX, itemY);
            } else {
                g.setColor(0xFF001919);
                g.fillRect(itemX - 1, itemY - 1, cellSize + 2, cellSize + 2);
                Painter.drawSprite(g, 154, itemX + cellSize / 2, itemY + cellSize / 2,
                        0, Graphics.HCENTER | Graphics.VCENTER);
            }
            g.setColor(0xFFBB6611);
            g.drawRect(itemX, itemY, cellSize, cellSize);
            g.setColor(0xFF001919);
            g.fillRect(textX - 1, textY - 1, cellSize * columnCount + 2, cellSize * rowCount + 2);
            for (int r = 0; r < rowCount; ++r) {
                for (int c = 0; c < columnCount; ++c) {
                    Painter.drawSprite(g, 154, textX + cellSize * c + cellSize / 2, textY +
                            cellSize * r + cellSize / 2, 0, Graphics.HCENTER | Graphics.VCENTER);
                    g.setColor(0xFFBB6611);
                    g.drawRect(textX + cellSize * c, textY + cellSize * r, cellSize, cellSize);
                }
            }

            // depositSlots must be non-null here; setMode cases 13, 44 and 45 allocate 24 slots. A
            // slot maps to row slot / columnCount and column slot % columnCount. With 6 columns,
            // slot 14 lands at row 2, column 2.
            for (int slot = 0; slot < depositSlots.length; ++slot) {
                ItemData item = depositSlots[slot];
                if (item == null) continue;
                int row = slot / columnCount;
                int col = slot - columnCount * row;
                // Inactive items get a darker cell fill before the icon is drawn over it.
                if (!item.active) {
                    g.setColor(0xFF002F33);
                    g.fillRect(textX + cellSize * col + 1, textY + cellSize * row + 1, cellSize - 1,
                            cellSize - 1);
                }
                Painter.drawSprite(g, item.info.icon, textX + col * cellSize + cellSize / 2,
                        textY + row * cellSize + cellSize / 2, 0, Graphics.HCENTER | Graphics.VCENTER);
            }

            // mode 1 outlines the single item cell; mode 2 outlines the grid cell at
            // selectedIndex, using the same row and column split as the slots.
            if (mode == 1) {
                g.setColor(0xFFFFFFFF);
                g.drawRect(itemX, itemY, cellSize, cellSize);
            } else if (mode == 2) {
                int r = selectedIndex / columnCount;
                int c = selectedIndex - columnCount * r;
                g.setColor(0xFFFFFFFF);
                g.drawRect(textX + c * cellSize, textY + r * cellSize, cellSize, cellSize);
            }
            if (animation != null) {
                Painter.drawSprite(g, animation.frames[effectFrame].imageId,
                        itemX + cellSize / 2 + animation.frames[effectFrame].offsetX,
                        itemY + cellSize / 2 + animation.frames[effectFrame].offsetY,
                        0, Graphics.HCENTER | Graphics.VCENTER);
                // Advances one frame on every second tick of the frame counter. After the last
                // frame, effectFrame resets and animation is cleared, so the effect plays once and
                // stops.
                if (Assets.frameCount % 2 == 0) {
                    ++effectFrame;
                    if (effectFrame >= animation.frames.length) {
                        effectFrame = 0;
                        animation = null;
                    }
                }
            }
            if (buyEnabled && selectedItem2 != null) {
                InventoryEntry entry = null;
                // Uses the first slot entry whose template type is 85. If none matches, the hint
                // is shown instead of upgrade details.
                for (int i = 0; i < selectedItem2.slots.size(); ++i) {
                    InventoryEntry candidate = (InventoryEntry)selectedItem2.slots.elementAt(i);
                    if (candidate.template.type != 85) continue;
                    entry = candidate;
                    break;
                }
                if (entry != null) {
                    Font.ImageRenderer.drawText(g, Texts.levelLabel + ": " + AppUtils.formatWithCommas(String.valueOf(entry.value + 1)), textX + 1, textY + 114, 0);
                    // The chance, cost and count tables each have nine entries and are indexed by
                    // entry.value, so only values 0..8 are drawn. A larger value throws, and the
                    // outer catch ends the frame's drawing there. For example, value 0 shows level
                    // 1, 60% and cost 150000.
                    Font.ImageRenderer.drawText(g, Texts.chanceLabel + (new int[]{60, 45, 34, 26, 20, 15, 11, 8, 6})[entry.value] + "%)", textX + 70, textY + 114, 0);
                    // The tier name follows entry.value: 0..2 uses tierNames[1], 3..5 uses
                    // tierNames[2] and 6..8 uses tierNames[3].
                    Font.ImageRenderer.drawText(g, Texts.costLabel + ": " + AppUtils.formatWithCommas(String.valueOf((new int[]{150000, 247500, 408375, 673819, 1111801, 2056832, 4010822, 7420021, 12243035})[entry.value])) + " " + Texts.costUnit + ", " + (new byte[]{3, 5, 9, 4, 7, 10, 5, 7, 9})[entry.value] + " " + (entry.value < 3 ? Texts.tierNames[1] : (entry.value < 6 ? Texts.tierNames[2] : Texts.tierNames[3])), textX + 1, textY + 126, 0);
                } else {
                    Font.hintFont.drawText(g, Texts.noUpgradeHint, textX + 1, textY + 120, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMode (int i) {
        // Every call first restores the close button and mode 0. Cases that need mode 1 (40, 42,
        // 38) set it after this reset.
        rightAction = buttonClose;
        mode = 0;
        switch (i) {
            case 2: {
                tabIndex = 0;
                equipModeE = true;
                // Menu data is requested only while its cached array is still null, so reopening a
                // menu reuses what was already loaded.
                if (menu2Items == null) {
                    GameSender.getInstance().requestMenuData(2);
                    break;
                }
                break;
            }
            case 4: {
                tabIndex = 0;
                fetchMode = true;
                // This menu checks the current state's box rather than a cached array before
                // requesting data.
                if (Unit.current().box == null) {
                    GameSender.getInstance().requestMenuData(4);
                    break;
                }
                break;
            }
            case 6: {
                tabIndex = 0;
                autoPlayActive = true;
                if (menu6Items == null) {
                    GameSender.getInstance().requestMenuData(6);
                    break;
                }
                break;
            }
            case 7: {
                tabIndex = 0;
                menu7Open = true;
                if (menu7Items == null) {
                    GameSender.getInstance().requestMenuData(7);
                    break;
                }
                break;
            }
            case 15: {
                isVisible = true;
                // Cases 15, 32 and 34 open on tabs 1, 2 and 3 instead of tab 0.
                tabIndex = 1;
                if (menu15Items == null) {
                    GameSender.getInstance().requestMenuData(15);
                    break;
                }
                break;
            }
            case 9: {
                tabIndex = 0;
                menu9Open = true;
                if (menu9Items == null) {
                    GameSender.getInstance().requestMenuData(9);
                    break;
                }
                break;
            }
            case 43: {
                tabIndex = 0;
                buyMode2 = true;
                // These cases allocate fresh empty slot arrays on every call, discarding any
                // previous contents.
                bagSlots = new ItemData[24];
                break;
            }
            case 44: {
                tabIndex = 0;
                buyEnabled = true;
                depositSlots = new ItemData[24];
                break;
            }
            case 8: {
                tabIndex = 0;
                menu8Open = true;
                if (menu8Items == null) {
                    GameSender.getInstance().requestMenuData(8);
                    break;
                }
                break;
            }
            case 10: {
                tabIndex = 0;
                dropEnabled = true;
                bagSlots2 = new ItemData[18];
                break;
            }
            case 31: {
                tabIndex = 0;
                dropEnabled = true;
                bonusActive = true;
                bagSlots2 = new ItemData[18];
                break;
            }
            case 11: {
                tabIndex = 0;
                cancelRequested = true;
                hasMultiStage = true;
                bagSlots = new ItemData[24];
                break;
            }
            case 12: {
                tabIndex = 0;
                cancelRequested = true;
                hasMultiStage = false;
                bagSlots = new ItemData[24];
                break;
            }
            case 13: {
                tabIndex = 0;
                canSubmit = true;
                depositSlots = new ItemData[24];
                break;
            }
            case 40: {
                closeMode = true;
                mode = 1;
                selectedRow = 0;
                refreshCommandButtons();
                break;
            }
            case 45: {
                tabIndex = 0;
                fireArmed = true;
                depositSlots = new ItemData[24];
                break;
            }
            case 14: {
                isVisible = true;
                tabIndex = 0;
                if (equipSlots == null) {
                    GameSender.getInstance().requestMenuData(14);
                    break;
                }
                break;
            }
            case 16: {
                tabIndex = 0;
                menu16Open = true;
                if (menu16Items == null) {
                    GameSender.getInstance().requestMenuData(16);
                    break;
                }
                break;
            }
            case 17: {
                tabIndex = 0;
                menu17Open = true;
                if (menu17Items == null) {
                    GameSender.getInstance().requestMenuData(17);
                    break;
                }
                break;
            }
            case 18: {
                tabIndex = 0;
                menu18Open = true;
                if (menu18Items == null) {
                    GameSender.getInstance().requestMenuData(18);
                    break;
                }
                break;
            }
            case 19: {
                tabIndex = 0;
                menu19Open = true;
                if (menu19Items == null) {
                    GameSender.getInstance().requestMenuData(19);
                    break;
                }
                break;
            }
            case 20: {
                tabIndex = 0;
                menu20Open = true;
                if (extraItems == null) {
                    GameSender.getInstance().requestMenuData(20);
                    break;
                }
                break;
            }
            case 21: {
                tabIndex = 0;
                healMenuOpen = true;
                if (menu21Items == null) {
                    GameSender.getInstance().requestMenuData(21);
                    break;
                }
                break;
            }
            case 42: {
                mode = 1;
                selectedRow = 0;
                gridMode = true;
                layoutPanel(175, 200);
                refreshCommandButtons();
                break;
            }
            case 22: {
                tabIndex = 0;
                armed = true;
                if (menu22Items == null) {
                    GameSender.getInstance().requestMenuData(22);
                    break;
                }
                break;
            }
            case 23: {
                tabIndex = 0;
                menu23Open = true;
                if (menu23Items == null) {
                    GameSender.getInstance().requestMenuData(23);
                    break;
                }
                break;
            }
            case 24: {
                tabIndex = 0;
                menu24Open = true;
                if (menu24Items == null) {
                    GameSender.getInstance().requestMenuData(24);
                    break;
                }
                break;
            }
            case 25: {
                tabIndex = 0;
                menu25Open = true;
                if (menu25Items == null) {
                    GameSender.getInstance().requestMenuData(25);
                    break;
                }
                break;
            }
            case 26: {
                tabIndex = 0;
                cancelMenuOpen = true;
                if (menu26Items == null) {
                    GameSender.getInstance().requestMenuData(26);
                    break;
                }
                break;
            }
            case 27: {
                tabIndex = 0;
                inputLocked = true;
                if (menu27Items == null) {
                    GameSender.getInstance().requestMenuData(27);
                    break;
                }
                break;
            }
            case 38: {
                bonusCodes = null;
                disabledFlag = true;
                mode = 1;
                refreshCommandButtons();
                break;
            }
            case 37: {
                healApplied = true;
                refreshCommandButtons();
                break;
            }
            case 32: {
                isVisible = true;
                tabIndex = 2;
                if (tradeSlots == null) {
                    GameSender.getInstance().requestMenuData(32);
                    break;
                }
                break;
            }
            case 33: {
                tabIndex = 0;
                batchEnabled = true;
                craftSlots = new ItemData[3];
                break;
            }
            case 34: {
                isVisible = true;
                tabIndex = 3;
                if (menu34Items == null) {
                    GameSender.getInstance().requestMenuData(34);
                    break;
                }
                break;
            }
            case 35: {
                bagMode = true;
                tabIndex = 0;
                if (menu35Items == null) {
                    GameSender.getInstance().requestMenuData(35);
                    break;
                }
                break;
            }
            case 36: {
                tabIndex = 0;
                openSearchBox();
                break;
            }
            case 28: {
                tabIndex = 0;
                lootThirdMode = true;
                if (menu28Items == null) {
                    GameSender.getInstance().requestMenuData(28);
                    break;
                }
                break;
            }
            case 29: {
                tabIndex = 0;
                menu29Open = true;
                if (menu29Items == null) {
                    GameSender.getInstance().requestMenuData(29);
                    break;
                }
                break;
            }
        }
        // Runs for every value of i, including ones with no case, which then get only the reset
        // above and this layout. Flags set by the cases are never cleared in this method.
        layoutPanel(175, 200);
    }

    public void drawBuyTab (Graphics g) {
        // Draws only while equipModeE is set. Tab 0 shows the item list and tab 1 shows only the
        // title.
        if (equipModeE) {
            if (tabIndex == 0) {
                drawItemList(g, Texts.buyTitle, menu2Items);
            } else if (tabIndex == 1) {
                drawTitle(g, Texts.buyTitle);
            }
        }
    }

    // Left side shows the player's own offer, right side the other party's.
    public void drawTradePanels (Graphics g, String[] labels) {
        try {
            Assets.panels.paint(originX, originY, panelWidth2, panelHeight2, g);
            drawTitleBar(g, labels[tabIndex], labels.length > 1);
            textX = originX + 3;
            // Both grids are 3 columns by 4 rows (12 cells). Slot 7 maps to row 2, column 1.
            textY = originY + 45;
            rowCount = 4;
            Font.ImageRenderer.drawText(g, Unit.current().displayName, textX + 1, textY - 12, 0);
            int leftX = textX;
            // Stage numbers 1..3 are drawn 20 px apart, with the current stage in activeFont. With
            // cellSize 28 they sit at textY + 128, since 4 * (28 + 2) + 8 = 128.
            for (int i = 0; i < 3; ++i) {
                if (i == buildState) {
                    Font.activeFont.drawText(g, String.valueOf(i + 1), leftX + 2 + i * 20, textY + rowCount * (cellSize + 2) + 8, 0);
                } else {
                    Font.TextDraw.drawText(g, String.valueOf(i + 1), leftX + 2 + i * 20, textY + rowCount * (cellSize + 2) + 8, 0);
                }
                if (i < 2) {
                    Painter.drawSprite(g, 942, leftX + 14 + i * 20, textY + rowCount * (cellSize + 2) + 13, 0, UiConstants.ARROW_ANCHOR);
                }
            }
            Font.TextRenderer.drawText(g, AppUtils.formatWithCommas(String.valueOf(bonusGold)) + " " + Texts.goldUnit, textX, textY + rowCount * cellSize + 4, 0);
            // The left grid background reflects buildState 0, 1 or 2. The right grid does the same
            // with bonusCount.
            if (buildState == 0) {
                g.setColor(0x00000000);
            }
            if (buildState == 1) {
                g.setColor(0xFF03382A);
            }
            if (buildState == 2) {
                g.setColor(0xFF0C4B3A);
            }
            g.fillRect(textX - 1, textY - 1, cellSize * 3 + 3, cellSize * 4 + 3);
            for (int row = 0; row < rowCount; ++row) {
                for (int col = 0; col < 3; ++col) {
                    Painter.drawSprite(g, 154, textX + cellSize * col + cellSize / 2, textY + cellSize * row + cellSize / 2, 0, Graphics.HCENTER | Graphics.VCENTER);
                    g.setColor(0xFFBB6611);
                    g.drawRect(textX + cellSize * col, textY + cellSize * row, cellSize, cellSize);
                }
            }
            // mode 1 puts the selection outline on the left grid and mode 2 on the right grid.
            // Both use selectedIndex split into 3 columns.
            if (mode == 1) {
                int row = selectedIndex / 3;
                int col = selectedIndex - row * 3;
                g.setColor(0xFFFFFFFF);
                g.drawRect(textX + col * cellSize, textY + row * cellSize, cellSize, cellSize);
            }
            // offerSlots and auctionSlots may be null, in which case their grids stay empty.
            if (offerSlots != null) {
                for (int slot = 0; slot < offerSlots.length; ++slot) {
                    ItemData item = offerSlots[slot];
                    if (item == null) continue;
                    int row = slot / 3;
                    int col = slot - row * 3;
                    if (!item.active) {
                        g.setColor(0xFF002F33);
                        g.fillRect(textX + cellSize * col + 1, textY + cellSize * row + 1, cellSize - 1, cellSize - 1);
                    }
                    Painter.drawSprite(g, item.info.icon, textX + cellSize * col + cellSize / 2, textY + cellSize * row + cellSize / 2, 0, Graphics.HCENTER | Graphics.VCENTER);
                    if (item.requiredLevel > 1) {
                        Font.countFont.drawText(g, String.valueOf(item.requiredLevel), textX + cellSize * col + cellSize, textY + cellSize * row + cellSize - Font.countFont.lineHeight(), 1);
                    }
                    if (item.requiredLevel > 1) {
                        Font.countFont.drawText(g, String.valueOf(item.requiredLevel), textX + cellSize * col + cellSize, textY + cellSize * row + cellSize - Font.countFont.lineHeight(), 1);
                    }
                }
            }
            // textX is moved to the right grid, 3 cells in from the right edge (panelWidth2 - 86
            // from originX when cellSize is 28). It is left there after this method returns.
            textX = originX + panelWidth2 - 2 - cellSize * 3;
            rowCount = 4;
            Font.ImageRenderer.drawText(g, rightTitle, originX + panelWidth2 - 2, textY - 12, 1);
            // The right stage labels start 63 px in from the right edge so that three labels at 20
            // px spacing end near that edge.
            int bonusBase = originX + panelWidth2 - 3 - 60;
            for (int i = 0; i < 3; ++i) {
                if (i == bonusCount) {
                    Font.activeFont.drawText(g, String.valueOf(i + 1), bonusBase + 2 + i * 20, textY + rowCount * (cellSize + 2) + 8, 0);
                } else {
                    Font.TextDraw.drawText(g, String.valueOf(i + 1), bonusBase + 2 + i * 20, textY + rowCount * (cellSize + 2) + 8, 0);
                }
                if (i < 2) {
                    Painter.drawSprite(g, 942, bonusBase + 14 + i * 20, textY + rowCount * (cellSize + 2) + 13, 0, UiConstants.ARROW_ANCHOR);
                }
            }
            Font.TextRenderer.drawText(g, AppUtils.formatWithCommas(String.valueOf(rightCount)) + " " + Texts.goldUnit, originX + panelWidth2 - 2, textY + rowCount * cellSize + 4, 1);
            if (bonusCount == 0) {
                g.setColor(0x00000000);
            }
            if (bonusCount == 1) {
                g.setColor(0xFF03382A);
            }
            if (bonusCount == 2) {
                g.setColor(0xFF0C4B3A);
            }
            g.fillRect(textX - 1, textY - 1, cellSize * 3 + 3, cellSize * 4 + 3);
            for (int row = 0; row < rowCount; ++row) {
                for (int col = 0; col < 3; ++col) {
                    Painter.drawSprite(g, 154, textX + cellSize * col + cellSize / 2, textY + cellSize * row + cellSize / 2, 0, Graphics.HCENTER | Graphics.VCENTER);
                    g.setColor(0xFFBB6611);
                    g.drawRect(textX + cellSize * col, textY + cellSize * row, cellSize, cellSize);
                }
            }
            if (mode == 2) {
                int row = selectedIndex / 3;
                int col = selectedIndex - row * 3;
                g.setColor(0xFFFFFFFF);
                g.drawRect(textX + col * cellSize, textY + row * cellSize, cellSize, cellSize);
            }
            if (auctionSlots != null) {
                for (int slot = 0; slot < auctionSlots.length; ++slot) {
                    ItemData item = auctionSlots[slot];
                    if (item == null) continue;
                    int row = slot / 3;
                    int col = slot - row * 3;
                    if (!item.active) {
                        g.setColor(0xFF002F33);
                        g.fillRect(textX + cellSize * col + 1, textY + cellSize * row + 1, cellSize - 1, cellSize - 1);
                    }
                    Painter.drawSprite(g, item.info.icon, textX + cellSize * col + cellSize / 2, textY + cellSize * row + cellSize / 2, 0, Graphics.HCENTER | Graphics.VCENTER);
                    if (item.requiredLevel > 1) {
                        Font.countFont.drawText(g, String.valueOf(item.requiredLevel), textX + cellSize * col + cellSize, textY + cellSize * row + cellSize - Font.countFont.lineHeight(), 1);
                    }
                    if (item.requiredLevel > 1) {
                        Font.countFont.drawText(g, String.valueOf(item.requiredLevel), textX + cellSize * col + cellSize, textY + cellSize * row + cellSize - Font.countFont.lineHeight(), 1);
                    }
                }
            }
            // buildDeadline is compared in whole seconds since the epoch, truncated to int.
            int now = (int)(System.currentTimeMillis() / 1000L);
            // The countdown appears only while the deadline is still ahead and both sides are at
            // stage 1. Otherwise the hint text appears only at stage 0.
            if (buildDeadline - now > 0 && buildState == 1 && bonusCount == 1) {
                Font.TextRenderer.drawText(g, Texts.waitLabel + " " + (buildDeadline - now) + " " + Texts.secondsUnit, originX + panelWidth2 / 2, originY + panelHeight2 - 13, 2);
                return;
            } else if (buildState == 0) {
                Font.TextRenderer.drawText(g, Texts.tradeHint, originX + panelWidth2 / 2, originY + panelHeight2 - 13, 2);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Moves the selected bag item into a craft slot, returning any item already there to the bag.
    public void swapSlot (int index) {
        // Requires craftSlots to be allocated (setMode case 33 makes three slots), index in 0..2
        // and selectedIndex a valid bag index. If the selected bag slot is empty, the craft slot
        // simply receives null.
        if (craftSlots[index] == null) {
            craftSlots[index] = Unit.current().bag[selectedIndex];
            Unit.current().bag[selectedIndex] = null;
        } else {
            // Read the bag item before clearing its slot, because the swap hands this reference to
            // the craft slot last.
            ItemData tmp = Unit.current().bag[selectedIndex];
            Unit.current().bag[selectedIndex] = null;
            // The displaced item goes back to the bag index stored in its cooldown field, not to
            // selectedIndex. The selected bag slot is cleared first, so a returned item whose
            // cooldown equals selectedIndex is not overwritten.
            Unit.current().bag[craftSlots[index].cooldown] = craftSlots[index];
            craftSlots[index] = tmp;
        }
        // Center and left actions are dropped so that refreshCommandButtons rebuilds them for the
        // new slot contents.
        centerAction = null;
        leftAction = null;
        refreshCommandButtons();
    }

    public void drawSellTab (Graphics g) {
        // Draws only while autoPlayActive is set. Tab 0 shows the item list and tab 1 shows only
        // the title.
        if (autoPlayActive) {
            if (tabIndex == 0) {
                drawItemList(g, Texts.sellTitle, menu6Items);
                return;
            }
            if (tabIndex == 1) {
                drawTitle(g, Texts.sellTitle);
                return;
            }
        }
    }
}
