package app.ui;

import android.graphics.Bitmap;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import game.core.Button;
import game.core.Camera;
import game.core.ChatManager;
import game.core.CommandHandler;
import game.core.CountdownTimer;
import game.core.ItemData;
import game.core.ItemInfo;
import game.core.MonsterSprite;
import game.core.Painter;
import game.core.PanelRenderer;
import game.core.ShopEntry;
import game.core.ShortRect;
import game.core.Task;
import game.core.Texts;
import java.util.Vector;
import app.style.Font;

/**
 * Most state is static, so every instance shares the lists, the scroll bar and the selection. Only
 * auto play, hover and the button positions belong to one instance.
 */
public class MenuScreen extends MenuItem implements CommandHandler, ScreenListener {
    public static ItemData[] equipSlots;
    public static ItemData[] bagSlots;
    public static ItemData[] storageSlots;
    public static ItemData[] tradeSlots;
    public static int itemCount;
    public static ShopEntry[] effects;
    public static int panelWidth;
    public static int areaHeight;
    public static Bitmap cachedBitmap;
    /**
     * Zero means idle. Key 5 sets it to 10, and updateAutoPlay counts it down to 1 and holds it
     * there.
     */
    public static int autoPlayTimer;
    public static int originY;
    public static int cameraX;
    public static int cameraY;
    public static int originX;
    public static int textX;
    public static int textY;
    public static Vector entries = new Vector();
    public static Vector bookmarks = new Vector();
    public static Vector equipList = new Vector();
    public static Vector monsters = new Vector();
    public static Vector buttonList = new Vector();
    public static Vector eventList = new Vector();
    public static Vector pendingList = new Vector();
    public static Vector monsterList = new Vector();
    public static int cellSize = 28;
    public static int mode = 0;
    public static int selectedRow = -1;
    public static int tabIndex = 0;
    public static Camera scrollBar = new Camera();
    public static boolean dirty = false;
    public static boolean isLoaded = false;
    public static boolean showStatus = false;
    public static boolean autoPlayActive = false;
    public static boolean waiting = false;
    public static boolean autoAttackBlocked = false;
    public static boolean closeMode = false;
    /**
     * Five slots. cycleTarget counts the non-null ones and steps through them by index.
     */
    static CountdownTimer[] buttons = new CountdownTimer[5];
    public static int panelWidth2;
    public static int panelHeight2;
    public int cooldownEnd;
    long lastToggleTime;
    public int equippedId = -1;
    private int[] buttonX3 = new int[2];
    private int[] buttonY2 = new int[2];
    public boolean autoPlayOn = false;
    int buttonCount = 0;
    int hoverIndex = -1;
    public int arrowOffset = 0;
    int[] slotOrder;

    private void updateAutoPlay() {
        // Phase 130 and the two special fights leave the timer and flags untouched.
        if (TileMap.phase == 130 || isSpecialFight()) {
            return;
        }
        long now = System.currentTimeMillis();
        // Any of keys 1, 2, 3, 4 or 6 cancels the timer and auto play. Key 5 below can start the
        // timer again in the same frame.
        if (Assets.keyHeld[2] || Assets.keyHeld[4] || Assets.keyHeld[6] || Assets.keyHeld[1] || Assets.keyHeld[3]) {
            autoPlayTimer = 0;
            if (autoPlayOn) {
                Unit.current().blocked = false;
                autoPlayOn = false;
            }
        }
        if (Assets.keyHeld[5] && !hasActiveState()) {
            if (autoPlayTimer == 0) {
                if (isCastReady()) {
                    if (Unit.current().nearestItem != null) {
                        autoPlayTimer = 10;
                    }
                }
            } else if (autoPlayOn || Unit.current().kind == 14) {
                // With auto play on, or for kind 14, another press of key 5 stops everything and
                // also clears keys 4 and 6.
                autoPlayTimer = 0;
                if (autoPlayOn) {
                    Unit.current().blocked = false;
                    autoPlayOn = false;
                }
                boolean[] keys = Assets.keyHeld;
                Assets.keyHeld[4] = false;
                keys[6] = false;
            } else {
                // Reached only with a running timer, auto play off and a unit kind other than 14.
                // The early return skips the confirm and the countdown below for this frame.
                autoPlayOn = !autoPlayOn;
                Unit.current().blocked = !Unit.current().blocked;
                this.lastToggleTime = now;
                return;
            }
            if (!autoPlayOn) {
                this.lastToggleTime = now;
            }
        }
        // Runs on one frame in ten, and only while the timer is nonzero and the current unit has a
        // nearest item or an owner.
        if (Assets.frameCount % 10 == 0 && autoPlayTimer > 0 && (Unit.current().nearestItem != null || Unit.current().owner != null)) {
            handleConfirm(false);
        }
        // The countdown stops at 1, never 0. Once started, the confirm above keeps firing every
        // tenth frame until a key press or resetAutoPlay sets the timer to zero.
        if (autoPlayTimer > 1) {
            autoPlayTimer--;
        }
    }

    private void resetAutoPlay() {
        autoPlayTimer = 0;
        Unit.current().blocked = false;
        autoPlayOn = false;
    }

    /**
     * True only for range 142 with team 4, or range 143 with team 5. It is false when there is no
     * nearest item.
     */
    private boolean isSpecialFight() {
        if (Unit.current().nearestItem != null) {
            if (Unit.current().nearestItem.getData().range == 142 && Unit.current().team == 4) {
                return true;
            }
            if (Unit.current().nearestItem.getData().range == 143 && Unit.current().team == 5) {
                return true;
            }
        }
        return false;
    }

    private void cycleTarget() {
        this.buttonCount = 0;
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] != null) {
                this.buttonCount++;
            }
        }
        // With one filled slot or none, nothing is cycled.
        if (this.buttonCount > 1) {
            // The index is seeded from the controller's slot only on the first cycle or while
            // hoverIndex is -1. isLoaded is static, so this seeding is shared by all instances. If
            // the controller is in no slot, hoverIndex stays -1 and the increment below makes it
            // 0.
            if (!isLoaded || this.hoverIndex == -1) {
                isLoaded = true;
                for (int i2 = 0; i2 < buttons.length; i2++) {
                    if (buttons[i2] == Unit.current().controller) {
                        this.hoverIndex = i2;
                        break;
                    }
                }
            }
            this.hoverIndex++;
            if (this.hoverIndex >= buttons.length) {
                this.hoverIndex = 0;
            }
            // A null slot sends the index back to 0 instead of searching onward. Example: with
            // slots 0 to 2 filled and the controller in 2, the index goes to 3, finds null and
            // lands on 0.
            if (buttons[this.hoverIndex] == null) {
                this.hoverIndex = 0;
            }
            centerAction = new Button("", 11059);
        } else {
            LoadingQueue.isIdle();
        }
    }

    private void useQuickSlot() {
        int buttonIndex = findPressedButton();
        if (buttonIndex != -1 && !hasActiveState() && !isBusyWithInput() && !isBusyWithLoad()) {
            // Slot 0 acts only when the chat has suggestions. It then selects the suggested
            // channel before opening the menu.
            if (buttonIndex == 0) {
                if (ChatManager.getInstance().suggestions.size() > 0) {
                    int index = ChatManager.getInstance().indexOfSuggestedChannel();
                    ChatManager.getInstance().setSelectedIndex(index);
                    showAccountMenu();
                    int[] xValues = this.buttonX3;
                    this.buttonY2[0] = -1;
                    xValues[0] = -1;
                }
            } else {
                // When neither flag is set, the selection stays as it was when the menu opens.
                if (ChatManager.isLocked) {
                    ChatManager.getInstance().setSelectedIndex(1);
                } else if (ChatManager.isOpen) {
                    ChatManager.getInstance().setSelectedIndex(3);
                }
                showAccountMenu();
                int[] xValues2 = this.buttonX3;
                this.buttonY2[1] = -1;
                xValues2[1] = -1;
            }
        }
    }

    private void drawTeamPanel(Graphics graphics) {
        if (!closeMode) {
            return;
        }
        centerView(graphics);
        Assets.panels.drawPanel(originX, originY, panelWidth2, panelHeight2, graphics);
        if (mode == 1) {
            graphics.setColor(PanelRenderer.colorFrameDark);
            graphics.fillRect(originX + 7, originY + 32, panelWidth2 - 14, panelHeight2 - 55);
            graphics.setColor(16777215);
        } else {
            graphics.setColor(10249521);
        }
        graphics.drawRect(originX + 7, originY + 32, panelWidth2 - 14, panelHeight2 - 55);
        drawLabelBox(graphics, Texts.titles[7], false);

        textX = originX + 17;
        textY = originY + 45;
        itemCount = 7;
        scrollBar.setup(itemCount, 35, originX, originY + 39, panelWidth2, panelHeight2 - 63, true, 1);
        scrollBar.translateGraphics(graphics);

        // Rows are 30 pixels apart, and the row marker below uses the same step. Only the first
        // two values carry a percent sign.
        drawLabelRow(graphics, Texts.statNames[0], Unit.autoRecover, new StringBuilder(String.valueOf(Unit.healThreshold)).append("%").toString(), textX, textY);
        drawLabelRow(graphics, Texts.statNames[1], Unit.autoHeal, new StringBuilder(String.valueOf(Unit.manaThreshold)).append("%").toString(), textX, textY + 30);
        drawLabelRow(graphics, Texts.statNames[2], Unit.autoAttack, new StringBuilder(String.valueOf(Unit.hitBonus)).toString(), textX, textY + 60);
        drawLabelRow(graphics, Texts.statNames[3], Unit.autoPickup, "", textX, textY + 90);
        drawLabelRow(graphics, Texts.statNames[4], Unit.autoCast, "", textX, textY + 120);
        drawLabelRow(graphics, Texts.statNames[5], Unit.spawnLocked, "", textX, textY + 150);
        drawLabelRow(graphics, Texts.statNames[6], Unit.autoBoss, "", textX, textY + 180);
        drawLabelRow(graphics, Texts.statNames[7], Unit.fleeing, "", textX, textY + 210);

        // The row marker appears only in mode 1 and never in the compact layout. A selectedRow
        // below 0 means no row is marked.
        if (mode == 1 && selectedRow >= 0 && !Assets.compactLayout) {
            Painter.drawSprite(graphics, 942, textX - 8, textY + 2 + (selectedRow * 30), 0, Resources.colorHighlight);
        }
        // The hint is drawn after a second centerView call, 17 pixels above the panel's bottom
        // edge, apart from the scrolled rows.
        centerView(graphics);
        Font font = Font.defaultFont;
        String hintText;
        if (Assets.compactLayout) {
            hintText = Texts.hintCompact;
        } else {
            hintText = Texts.hintFull;
        }
        font.drawString(graphics, hintText, originX + (panelWidth2 / 2), (originY + panelHeight2) - 17, 2);
    }

    private void drawVersusList(Graphics graphics) {
        if (dirty) {
            Assets.panels.drawPanel(originX, originY, panelWidth2, panelHeight2, graphics);
            drawLabelBox(graphics, Texts.listTitle, false);
            textX = originX + 5;
            textY = originY + 40;
            // An empty list shows only the message and returns before the scroll bar, itemCount
            // and page counter are set.
            if (equipList.size() == 0) {
                Font.TextRenderer.drawString(graphics, Texts.emptyText, originX + (panelWidth2 / 2), originY + 40, 2);
                return;
            }
            graphics.setColor(-16770791);
            graphics.fillRect(textX - 2, textY - 2, panelWidth2 - 6, cellSize * 5 + 8);
            centerView(graphics);
            // The visible area is five rows. With cellSize 28 that is 5 * 28 + 4 = 144 pixels,
            // inside a background 4 pixels taller that starts 2 pixels earlier.
            scrollBar.setup(equipList.size(), cellSize, textX, textY, panelWidth2 - 3, (cellSize * 5) + 4, true, 1);
            scrollBar.translateGraphics(graphics, textX, textY, panelWidth2 - 3, (cellSize * 5) + 6);
            itemCount = equipList.size();
            for (int i = 0; i < equipList.size(); i++) {
                ItemInfo info = null;
                try {
                    info = (ItemInfo) equipList.elementAt(i);
                } catch (Exception e) {
                }
                // A failed cast leaves info null, and the row stays blank but keeps its position.
                if (info != null) {
                    if (selectedRow == i) {
                        graphics.setColor(PanelRenderer.colorFrameMid);
                        graphics.fillRect(textX + 2, textY + (selectedRow * cellSize) + 2, panelWidth2 - 15, cellSize - 4);
                        graphics.setColor(16777215);
                        graphics.drawRect(textX + 2, textY + (selectedRow * cellSize) + 2, panelWidth2 - 15, cellSize - 4);
                    } else {
                        graphics.setColor(PanelRenderer.colorFrameTop);
                        graphics.fillRect(textX + 2, textY + (cellSize * i) + 2, panelWidth2 - 15, cellSize - 4);
                        graphics.setColor(13932896);
                        graphics.drawRect(textX + 2, textY + (cellSize * i) + 2, panelWidth2 - 15, cellSize - 4);
                    }
                    // Name and description sit a quarter of the panel width to either side of the
                    // centre. Example: panelWidth2 = 200 puts the centre at textX + 95, the name
                    // at textX + 45 and the description at textX + 145. Each text sits 6 pixels
                    // above the row's middle.
                    Font.ImageRenderer.drawString(graphics, info.name, (textX + ((panelWidth2 - 10) / 2)) - (panelWidth2 / 4), (textY + (cellSize * i) + (cellSize / 2)) - 6, 2);
                    Font.labelFont.drawString(graphics, " vs ", textX + ((panelWidth2 - 10) / 2), (textY + (cellSize * i) + (cellSize / 2)) - 6, 2);
                    Font.ImageRenderer.drawString(graphics, info.description, (textX + ((panelWidth2 - 10) / 2)) + (panelWidth2 / 4), (textY + (cellSize * i) + (cellSize / 2)) - 6, 2);
                }
            }
            paintPageCounter(graphics);
        }
    }

    private void drawPlayerList(Graphics graphics) {
        Unit unit;
        if (autoAttackBlocked) {
            Assets.panels.drawPanel(originX, originY, panelWidth2, panelHeight2, graphics);
            drawLabelBox(graphics, Texts.listTitle, false);
            textX = originX + 5;
            textY = originY + 40;
            if (monsters.size() == 0) {
                Font.TextRenderer.drawString(graphics, Texts.emptyMonsters, originX + (panelWidth2 / 2), originY + 40, 2);
                return;
            }
            graphics.setColor(-16770791);
            graphics.fillRect(textX - 2, textY - 2, panelWidth2 - 6, cellSize * 5 + 8);
            centerView(graphics);
            scrollBar.setup(monsters.size(), cellSize, textX, textY, panelWidth2 - 3, (cellSize * 5) + 4, true, 1);
            scrollBar.translateGraphics(graphics, textX, textY, panelWidth2 - 3, (cellSize * 5) + 6);
            itemCount = monsters.size();
            for (int i = 0; i < monsters.size(); i++) {
                unit = null;
                try {
                    unit = (Unit) monsters.elementAt(i);
                    // A dead unit skips its row but keeps its index, so its place stays blank
                    // while itemCount still counts it.
                    if (unit.isDead2()) {
                        continue;
                    }
                } catch (Exception e) {
                }
                if (unit != null) {
                    if (selectedRow == i) {
                        graphics.setColor(PanelRenderer.colorFrameMid);
                        graphics.fillRect(textX + 2, textY + (selectedRow * cellSize) + 2, panelWidth2 - 15, cellSize - 4);
                        graphics.setColor(-1);
                        graphics.drawRect(textX + 2, textY + (selectedRow * cellSize) + 2, panelWidth2 - 15, cellSize - 4);
                    } else {
                        graphics.setColor(PanelRenderer.colorFrameTop);
                        graphics.fillRect(textX + 2, textY + (cellSize * i) + 2, panelWidth2 - 15, cellSize - 4);
                        graphics.setColor(-2844320);
                        graphics.drawRect(textX + 2, textY + (cellSize * i) + 2, panelWidth2 - 15, cellSize - 4);
                    }
                    Painter.drawSprite(graphics, 647, textX + 12, (textY + (cellSize * i)) + (cellSize / 2), 0, Graphics.HCENTER | Graphics.VCENTER);
                    // Only the unit whose dashDistance equals a positive equippedId is drawn with
                    // ImageRenderer. With the default of -1, no row gets it.
                    if (equippedId <= 0 || equippedId != unit.dashDistance) {
                        if (unit.kind == 14) {
                            Font.TextDraw.drawString(graphics, new StringBuilder(String.valueOf(unit.displayName)).append(" - ").append(Texts.distance).append(": ").append(unit.colOffset).toString(), textX + 22, (textY + (cellSize * i) + (cellSize / 2)) - 6, 0);
                        } else {
                            Font.defaultFont.drawString(graphics, new StringBuilder(String.valueOf(unit.displayName)).append(" - ").append(Texts.distance).append(": ").append(unit.colOffset).toString(), textX + 22, (textY + (cellSize * i) + (cellSize / 2)) - 6, 0);
                        }
                    } else {
                        Font.ImageRenderer.drawString(graphics, new StringBuilder(String.valueOf(unit.displayName)).append(" - ").append(Texts.distance).append(": ").append(unit.colOffset).toString(), textX + 22, (textY + (cellSize * i) + (cellSize / 2)) - 6, 0);
                    }
                }
            }
            paintPageCounter(graphics);
        }
    }

    private void drawMessageList(Graphics graphics) {
        try {
            centerView(graphics);
            // Nothing is listed when there are no bookmarks, on screens 128 pixels wide or
            // narrower, or while input is busy.
            if (bookmarks.size() <= 0 || Assets.screenWidth <= 128 || isBusyWithInput()) {
                return;
            }
            // Rows start at 27. A task with a player takes 18 pixels for its title, distance and
            // HP bar, and any other task takes 16.
            int y = 9 + 18;
            for (int i = 0; i < bookmarks.size(); i++) {
                Task task = (Task) bookmarks.elementAt(i);
                if (task.player != null) {
                    y += 18;
                    Font.TextRenderer.drawString(graphics, new StringBuilder(String.valueOf(task.title)).append("(").append(task.player.colOffset).append(")").toString(), Assets.screenWidth - 14, y, 1, Font.TextDraw);
                    task.player.drawHpBar(graphics, (Assets.screenWidth - 14) - 27, y + 12);
                    Painter.drawSprite(graphics, task.spriteId, Assets.screenWidth - 7, y + 9, 0, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    y += 16;
                    Font.defaultFont.drawString(graphics, task.title, Assets.screenWidth - 14, y + 5, 1, Font.TextDraw);
                    Painter.drawSprite(graphics, task.spriteId, Assets.screenWidth - 7, y + 11, 0, Graphics.VCENTER | Graphics.HCENTER);
                }
            }
        } catch (Exception e) {
            // An exception stops the remaining rows for this frame. The trace is printed and the
            // rest of the frame is still drawn.
            e.printStackTrace();
        }
    }

    private void drawEdgeArrows(Graphics graphics) {
        int startRow = 0;
        while (startRow < TileMap.rects.size()) {
            ShortRect rect = (ShortRect) TileMap.rects.elementAt(startRow);
            // Rects touching the top row, or within 24 pixels of the bottom, get vertical arrows,
            // and all others get side arrows. A rect that crosses the map's middle line on that
            // axis gets no arrow.
            if (rect.top == 0 || rect.bottom >= TileMap.height - 24) {
                if (rect.bottom <= TileMap.height / 2) {
                    int arrowX = rect.left + ((rect.right - rect.left) / 2);
                    // arrowOffset is added or subtracted so that every arrow shifts away from the
                    // map edge its rect lies on.
                    int arrowY = rect.top + ((rect.bottom - rect.top) / 2) + this.arrowOffset;
                    if (Assets.compactLayout) {
                        // In the compact layout the arrow goes below the rect, one rect height
                        // plus 10 past its bottom, instead of at its centre.
                        arrowY = (rect.bottom - rect.top) + rect.bottom + this.arrowOffset + 10;
                    }
                    Painter.drawSprite(graphics, 1213, arrowX, arrowY, 6, Resources.colorMarker);
                } else if (rect.top >= TileMap.height / 2) {
                    Painter.drawSprite(graphics, 1213, rect.left + ((rect.right - rect.left) / 2), (rect.top - 12) - this.arrowOffset, 4, Resources.colorMarker);
                }
            } else if (rect.right <= TileMap.width / 2) {
                if (!Assets.compactLayout) {
                    Painter.drawSprite(graphics, 1213, rect.right + 12 + this.arrowOffset, rect.bottom - 12, 2, Resources.colorMarker);
                } else {
                    Painter.drawSprite(graphics, 1213, rect.right + 12 + this.arrowOffset, rect.bottom - 32, 2, Resources.colorMarker);
                }
            } else if (rect.left >= TileMap.width / 2) {
                if (!Assets.compactLayout) {
                    Painter.drawSprite(graphics, 1213, (rect.left - 12) - this.arrowOffset, rect.bottom - 12, 0, Resources.colorMarker);
                } else {
                    Painter.drawSprite(graphics, 1213, (rect.left - 12) - this.arrowOffset, rect.bottom - 32, 0, Resources.colorMarker);
                }
            }
            startRow++;
        }
    }

    // Blinks an arrow at the screen edge toward the nearest off-screen monster of the current step.
    private void drawPointerHint(Graphics graphics) {
        try {
            int px = 0;
            int dirCode = 3;
            byte stepCode = computeStepCode();
            if (stepCode == -1) {
                return;
            }
            MonsterSprite monsterSprite = null;
            for (int i = 0; i < monsterList.size(); i++) {
                MonsterSprite sprite = (MonsterSprite) monsterList.elementAt(i);
                // The nearest sprite is judged by horizontal distance only. On a tie the earlier
                // sprite is kept.
                if (sprite.template.code == stepCode && (monsterSprite == null || Trig.abs(sprite.posX - Unit.current().posX) < Trig.abs(monsterSprite.posX - Unit.current().posX))) {
                    monsterSprite = sprite;
                }
            }
            // Kind 15 never gets an arrow.
            if (monsterSprite == null || monsterSprite.kind == 15) {
                return;
            }
            // Shown only while the monster is outside the camera area, where a position on the
            // border counts as outside. It appears only on frames 5 to 9 of every 10, which makes
            // it blink.
            if ((monsterSprite.posX <= cameraX || monsterSprite.posX >= cameraX + panelWidth || monsterSprite.posY <= cameraY || monsterSprite.posY >= cameraY + areaHeight) && Assets.frameCount % 10 >= 5) {
                int relX = monsterSprite.posX - Unit.current().posX;
                int relY = monsterSprite.posY - Unit.current().posY;
                int rightDir;
                int py;
                // The larger of the horizontal and vertical offsets picks the screen edge, with
                // codes 0 for right, 3 for left, 5 for bottom and 6 for top. Side arrows sit 10
                // pixels in from the edge and 30 below the vertical middle, or 10 below in the
                // compact layout.
                if (relX > 0 && relY >= 0) {
                    if (Trig.abs(relX) >= Trig.abs(relY)) {
                        px = cameraX + panelWidth - 10;
                        py = cameraY + (areaHeight / 2) + 30;
                        if (Assets.compactLayout) {
                            py = cameraY + (areaHeight / 2) + 10;
                        }
                        rightDir = 0;
                    } else {
                        px = cameraX + (panelWidth / 2);
                        py = (cameraY + areaHeight) - 10;
                        rightDir = 5;
                    }
                } else if (relX >= 0 && relY < 0) {
                    if (Trig.abs(relX) >= Trig.abs(relY)) {
                        px = cameraX + panelWidth - 10;
                        py = cameraY + (areaHeight / 2) + 30;
                        if (Assets.compactLayout) {
                            py = cameraY + (areaHeight / 2) + 10;
                        }
                        rightDir = 0;
                    } else {
                        px = cameraX + (panelWidth / 2);
                        py = cameraY + 10;
                        rightDir = 6;
                    }
                } else {
                    rightDir = 0;
                    py = 0;
                }
                if (relX < 0 && relY >= 0) {
                    if (Trig.abs(relX) >= Trig.abs(relY)) {
                        px = cameraX + 10;
                        py = cameraY + (areaHeight / 2) + 30;
                        if (Assets.compactLayout) {
                            py = cameraY + (areaHeight / 2) + 10;
                        }
                    } else {
                        px = cameraX + (panelWidth / 2);
                        py = (cameraY + areaHeight) - 10;
                        dirCode = 5;
                    }
                } else if (relX <= 0 && relY < 0) {
                    if (Trig.abs(relX) >= Trig.abs(relY)) {
                        px = cameraX + 10;
                        py = cameraY + (areaHeight / 2) + 30;
                        if (Assets.compactLayout) {
                            py = cameraY + (areaHeight / 2) + 10;
                        }
                    } else {
                        px = cameraX + (panelWidth / 2);
                        py = cameraY + 10;
                        dirCode = 6;
                    }
                } else {
                    // A monster to the right keeps the code chosen in the first branch set.
                    dirCode = rightDir;
                }
                Painter.drawSprite(graphics, 992, px, py, dirCode, Resources.colorMarker);
            }
        } catch (Exception e) {
        }
    }
}
