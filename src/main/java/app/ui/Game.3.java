package app.ui;
import angel.chip.njonline.Prefs;
import game.core.Button;
import game.core.CountdownTimer;

import android.graphics.Bitmap;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import app.bubble.Actor;
import app.bubble.AnimatedEffect;
import app.style.AppUtils;
import app.style.Font;
import app.style.GameSender;
import game.core.Camera;
import game.core.CommandHandler;
import game.core.ImageLoader;
import game.core.ItemData;
import game.core.PanelRenderer;
import game.core.Painter;
import game.core.RisingEffect;
import game.core.ShopEntry;
import game.core.Texts;
import java.util.Vector;

public class MenuScreen extends MenuItem implements CommandHandler, ScreenListener {
    public static ItemData[] equipItems;
    public static ItemData[] bagItems;
    public static ItemData[] boxItems;
    public static ItemData[] shopItems;
    public static ItemData[] bagSlots;
    public static ItemData[] bagSlots2;
    public static ItemData[] depositSlots;
    public static ItemData[] tradeItems;
    public static ItemData[] auctionSlots;
    public static int itemCount;
    public static MenuScreen instance;
    public static byte dataVersion;
    public static ShopEntry[] effects;
    public static ItemData selectedItem;
    public static ItemData selectedItem2;
    public static boolean autoAdvance;
    public static byte mapVersion;
    public static byte skillVersion;
    public static byte itemVersion;
    public static Bitmap coinIcon;
    public static Bitmap gemIcon;
    public static Bitmap heartIcon;
    public static Bitmap iconSell;
    public static Bitmap bagIcon;
    public static Bitmap iconStorage;
    public static Bitmap iconEquip;
    public static Bitmap iconInfo;
    public static Bitmap iconHelp;
    public static Bitmap iconClose;
    public static Bitmap boxIcon;
    public static Bitmap crownIcon;
    public static Bitmap panelBg;
    public static Bitmap panelTop;
    public static Bitmap background;
    public static Bitmap panelLeft;
    public static Bitmap panelRight;
    public static Bitmap panelFrame;
    public static int autoPlayTimer;
    public static long lastAutoAttackTime;
    public static int selectedSkillId;
    public static int[] targetDistanceX;
    public static int[] pendingX;
    public static int[] countList;
    public static int[] levelList;
    public static int[] costList;
    public static int[] durationList;
    public static Bitmap[] spriteImages;
    public static int originY;
    public static int[] targetDistanceY;
    public static int originX;
    public static int textX;
    public static int textY;
    public static int centerX;
    public static int centerY;
    /**
     * Half-width of the auto-target square. sortTargetsByDistance sets it to 700 when measuring
     * from the player.
     */
    public static int gold;
    private static Bitmap levelBadge;
    private static Bitmap frameImage;
    private static Bitmap frameHighlight;
    private static Bitmap portraitFrame;
    private static Bitmap closeIcon;
    private static Bitmap gaugeIcon;
    private static Bitmap slotFrame;
    private static Bitmap slotHighlight;
    private static Bitmap hpIcon;
    private static Bitmap mpIcon;
    private static Bitmap footerIcon;
    private static Bitmap footerHighlight;
    private static Bitmap backdropImage;
    public static int itemCount2;
    public static int itemIndex;
    public static Vector primaryEntries = new Vector();
    public static Vector entries = new Vector();
    public static Vector bookmarks = new Vector();
    public static Vector monsters = new Vector();
    public static Vector buttonList = new Vector();
    public static Vector eventList = new Vector();
    public static Vector pendingActions = new Vector();
    public static Vector npcList = new Vector();
    public static Vector monsterList = new Vector();
    public static Vector labelList = new Vector();
    public static Vector risingEffects = new Vector();
    /**
     * Row height in pixels for every list. The offset cycles use cellSize - 2 as their edge
     * length.
     */
    public static int cellSize = 28;
    public static int mode = 0;
    public static int selectedIndex = 0;
    public static int selectedRow = -1;
    public static int tabIndex = 0;
    public static Camera scrollBar = new Camera();
    public static boolean isTradeOpen = false;
    public static boolean gridMode = false;
    public static boolean isRankOpen = false;
    public static boolean buffActive = false;
    public static boolean debuffActive = false;
    public static boolean firstPanelOpen = false;
    public static boolean buyMode = false;
    public static boolean dirty = false;
    public static boolean isRefreshing = false;
    public static boolean attackLocked = false;
    public static boolean autoAttackBlocked = false;
    public static boolean promptOpen = false;
    public static boolean confirmPending = false;
    public static boolean busy = false;
    public static boolean healApplied = false;
    public static boolean closeMode = false;
    public static boolean isStatusUpdated = false;
    public static int panelWidth;
    public static int panelHeight;
    public static boolean autoLocked;
    public boolean visible;
    public Vector pageEntries;
    public String pageTitle;
    protected Button rightLabel;
    public int equippedId = -1;
    int[] slotOrder;

    // Offset along a path of four edges, each cellSize - 2 long
    private int computeRightOffset(int index)
    {
        // With cellSize 28 an edge is 26 long and the cycle 104: phases 0-25 give 0-25, 26-51 hold
        // 26, 52-77 fall from 26 to 1, and 78-103 give 0. Index 60 gives 26 - 8 = 18.
        int spacing = cellSize - 2;
        int phase = index % (spacing * 4);
        if(phase >= 0 && phase < spacing)
        {
            spacing = phase % spacing;
        } else if(spacing > phase || phase >= spacing * 2)
        {
            if(spacing * 2 <= phase && phase < spacing * 3)
            {
                spacing -= phase % spacing;
            } else
            {
                spacing = 0;
            }
        }
        return spacing;
    }

    private void runMenuAction(int i)
    {
        // Every option needs a selected target; without one nothing happens. Name-based requests
        // pass displayName, the rest pass dashDistance.
        if(Unit.current().targetUnit != null)
        {
            switch(i)
            {
            case 1:
                GameSender.getInstance().sendAddFriend(Unit.current().targetUnit.displayName);
                break;

            case 2:
                GameSender.getInstance().sendRank(Unit.current().targetUnit.dashDistance);
                break;

            case 3:
                GameSender.getInstance().sendSkill(Unit.current().targetUnit.dashDistance);
                break;

            case 4:
                GameSender.getInstance().sendGiveGold(Unit.current().targetUnit.dashDistance);
                break;

            case 5:
                selectOption(Unit.current().targetUnit.dashDistance);
                break;

            case 6:
                GameSender.getInstance().sendPartyInvite(Unit.current().targetUnit.displayName);
                break;

            case 7:
                GameSender.getInstance().sendTradeRequest(Unit.current().targetUnit.displayName);
                // A trade request also resets the panel state.
                getInstance().resetAll();
                break;

            case 8:
                GameSender.getInstance().sendViewInfo(Unit.current().targetUnit.dashDistance);
                break;

            case 9:
                GameSender.getInstance().sendFollow(Unit.current().targetUnit.dashDistance);
                break;

            case 10:
                // Option 10 flips Unit.hasTarget and records the target in Unit.targetId in both
                // directions.
                Unit.hasTarget = !Unit.hasTarget;
                Unit.targetId = Unit.current().targetUnit.dashDistance;
                break;

            default:
                break;
            }
        }
    }

    private void sendItemList(ItemData itemdata)
    {
        Vector vector = new Vector();
        // Index 0 of menuOptions[3] is skipped. Every remaining option gets action 110531 and the
        // same item.
        for(int i = 1; i < Texts.menuOptions[3].length; i++)
        {
            vector.addElement(new Button(Texts.menuOptions[3][i], 110531, itemdata));
        }

        Assets.menu.open(vector, 3);
    }

    private void storeItem(ItemData itemdata)
    {
        String s = Assets.inputDialog.textField.getText();
        // Blank input keeps the dialog open and shows a hint, whereas sellItem returns silently.
        if(s.trim().equals(""))
        {
            Assets.messageDialog.setInfo(Texts.enterAmount, null, new Button(Texts.close, 1), null);
            Assets.messageDialog.show();
            return;
        }
        int i = 0;
        try
        {
            // The text is parsed untrimmed. Surrounding spaces, letters or a value beyond int
            // range all throw and close the dialog without sending.
            i = Integer.parseInt(s);
        }
        catch(Exception e)
        {
            Assets.inputDialog.close();
            return;
        }
        // Zero or negative amounts close the dialog without sending.
        if(i <= 0)
        {
            Assets.inputDialog.close();
            return;
        } else
        {
            GameSender.getInstance().sendStringPair(itemdata.kind, itemdata.cooldown, i);
            Assets.inputDialog.close();
            return;
        }
    }

    private void sellItem(ItemData itemdata)
    {
        String s = Assets.inputDialog.textField.getText();
        if(s.trim().equals(""))
        {
            return;
        }
        int i = 0;
        try
        {
            i = Integer.parseInt(s);
        }
        catch(Exception e)
        {
            Assets.inputDialog.close();
            return;
        }
        if(i <= 0)
        {
            Assets.inputDialog.close();
            return;
        }
        // An amount above requiredLevel shows an alert and leaves the dialog open for correction.
        if(i > itemdata.requiredLevel)
        {
            Assets.showMessage(Texts.notEnoughQuantity);
            return;
        } else
        {
            Assets.inputDialog.close();
            // The confirm label carries only the item with action 11058. The typed amount is not
            // part of it.
            Assets.showConfirm(Texts.confirmAmount, new Button(Texts.accept, 11058, itemdata), new Button(Texts.cancel, 1));
            return;
        }
    }

    // Offset along a path of four edges, each cellSize - 2 long
    private int computeLeftOffset(int index)
    {
        // Same cycle as computeRightOffset but one edge later: 0 for phases 0-25, rising 0-25 for
        // 26-51, 26 for 52-77, falling 26 to 1 for 78-103. Index 30 gives 4 here and 26 on the
        // right.
        int spacing = cellSize - 2;
        int phase = index % (spacing * 4);
        if(phase >= 0 && phase < spacing)
        {
            spacing = 0;
        } else if(spacing <= phase && phase < spacing * 2)
        {
            spacing = phase % spacing;
        } else if(spacing * 2 > phase || phase >= spacing * 3)
        {
            spacing -= phase % spacing;
        }
        return spacing;
    }

    private void showMessage(String s)
    {
        Assets.showConfirm(Texts.confirmPrompt, new Button(Texts.accept, 110771, s), new Button(Texts.cancel, 1));
    }

    private void cancelAndReset(String urlString)
    {
        AppUtils.openUrl(urlString);
        isRankOpen = false;
        pageTitle = null;
        pageEntries = null;
        centerAction = null;
        resetAll();
    }

    public static void loadImages()
    {
        panelBg = Assets.loadImage("/trung1.png");
        boxIcon = Assets.loadImage("/hd/mat.png");
        crownIcon = Assets.loadImage("/hd/lua.png");
        iconClose = Assets.loadImage("/hd/tf.png");
        panelTop = Assets.loadImage("/eff/g132.png");
        background = Assets.loadImage("/eff/g10.png");
        panelLeft = Assets.loadImage("/eff/g6.png");
        panelRight = Assets.loadImage("/eff/g99.png");
        panelFrame = Assets.loadImage("/eff/g9.png");
        iconInfo = Assets.loadImage("/hd/btnlBig0.png");
        iconHelp = Assets.loadImage("/hd/btnlBig1.png");
        iconSell = Assets.loadImage("/u/select.png");
        bagIcon = Assets.loadImage("/u/select2.png");
        slotFrame = Assets.loadImage("/hd/button.png");
        slotHighlight = Assets.loadImage("/hd/button2.png");
        hpIcon = Assets.loadImage("/hd/hpp.png");
        mpIcon = Assets.loadImage("/hd/mpp.png");
        footerIcon = Assets.loadImage("/hd/right.png");
        footerHighlight = Assets.loadImage("/hd/right2.png");
        backdropImage = Assets.loadImage("/hd/skill.png");
        gemIcon = Assets.loadImage("/hd/btnl.png");
        heartIcon = Assets.loadImage("/hd/btnlf.png");
        frameImage = Assets.loadImage("/hd/arrow.png");
        frameHighlight = Assets.loadImage("/hd/arrow2.png");
        portraitFrame = Assets.loadImage("/hd/chat.png");
        gaugeIcon = Assets.loadImage("/hd/focus.png");
        closeIcon = Assets.loadImage("/hd/menu.png");
        levelBadge = Assets.loadImage("/hd/topbar.png");
        coinIcon = Assets.loadImage("/hd/mapborder.png");
        iconStorage = Assets.loadImage("/hd/analog1.png");
        iconEquip = Assets.loadImage("/hd/analog2.png");
    }

    public static MenuScreen getInstance()
    {
        // Lazy, unsynchronized creation. After releaseResources clears instance, the next call
        // builds a fresh one.
        if(instance == null)
        {
            instance = new MenuScreen();
        }
        return instance;
    }

    public static void releaseResources()
    {
        // equipItems, bagItems, boxItems and shopItems are left as they are.
        selectedItem = null;
        selectedItem2 = null;
        bagSlots = null;
        bagSlots2 = null;
        depositSlots = null;
        tradeItems = null;
        auctionSlots = null;
        instance = null;
    }

    private void sendQuickCommand(int i)
    {
        // Inputs 1, 2 and 3 map to open codes 0, 1 and 3. Other values send nothing.
        switch(i)
        {
        case 1:
            GameSender.getInstance().sendOpen(0);
            return;

        case 2:
            GameSender.getInstance().sendOpen(1);
            return;

        case 3:
            GameSender.getInstance().sendOpen(3);
            return;
        }
    }

    public void openStatusPanel()
    {
        resetAll();
        // This flag makes isBusy true while the status panel is up.
        isTradeOpen = true;
        visible = true;
        layoutPanel(175, 200);
        rightAction = rightLabel;
        centerAction = null;
        leftAction = null;
        selectedRow = 0;
    }

    public void drawStatusPanel(Graphics graphics)
    {
        if(!healApplied)
        {
            return;
        }
        Assets.panels.paint(originX, originY, panelWidth, panelHeight, graphics);
        drawLabelBox(graphics, Texts.tabTitles[tabIndex], true);
        graphics.setColor(-16770791);
        int i = panelWidth;
        if(Assets.compactLayout)
        {
            // Compact layout narrows the list: panelWidth 175 gives 107.
            i = panelWidth / 2 + 20;
        }
        graphics.fillRect(textX - 2, textY - 2, i - 6, cellSize * 5 + 4);
        // A null list means the data has not arrived yet. An empty array shows the empty-list text
        // instead.
        if(effects == null)
        {
            Assets.drawAt(originX + 90, originY + 75, graphics, false);
            Font.iconRenderer.drawString(graphics, Texts.loading, originX + 90, originY + 90, 2);
            return;
        }
        ShopEntry entryList[] = effects;
        textX = originX + 5;
        textY = originY + 15 + 18;
        if(entryList.length > 0)
        {
            // itemCount sets the scroll extent for setup below.
            itemCount = entryList.length;
            centerView(graphics);
            scrollBar.setup(itemCount, cellSize, textX, textY, i - 3, cellSize * 5, true, 1);
            scrollBar.translateGraphics(graphics, textX, textY, i - 3, cellSize * 5 + 2);
            for(int j = 0; j < entryList.length; j++)
            {
                ShopEntry entry = entryList[j];
                if(entry != null && entry.item != null && entry.item.info != null)
                {
                    // Whole seconds since the epoch, compared against stock and rank. With rank
                    // 3600 and stock 100 seconds ago, l is 3500.
                    int k = (int)(System.currentTimeMillis() / 1000L);
                    // Only rows that overlap the visible band are drawn. That band runs from one
                    // cell above currentY to the five-row window below it.
                    if(cellSize * j >= scrollBar.currentY - cellSize && cellSize * j < scrollBar.currentY + (cellSize * 5 + 4))
                    {
                        if(selectedIndex == j)
                        {
                            graphics.setColor(PanelRenderer.colorFrameMid);
                            graphics.fillRect(textX + 2, textY + selectedIndex * cellSize + 2, i - 15, cellSize - 4);
                            graphics.setColor(-1);
                            graphics.drawRect(textX + 2, textY + selectedIndex * cellSize + 2, i - 15, cellSize - 4);
                        } else
                        {
                            graphics.setColor(PanelRenderer.colorFrameTop);
                            graphics.fillRect(textX + 2, textY + cellSize * j + 2, i - 15, cellSize - 4);
                            graphics.setColor(-2844320);
                            graphics.drawRect(textX + 2, textY + cellSize * j + 2, i - 15, cellSize - 4);
                        }
                        graphics.setColor(0);
                        graphics.fillRect(textX + 4, textY + cellSize * j + 4, cellSize - 1, cellSize - 8);
                        graphics.setColor(selectedIndex != j ? -4495855 : -1);
                        graphics.drawRect(textX + 4, textY + cellSize * j + 4, cellSize - 1, cellSize - 8);
                        Painter.drawItemIcon(graphics, entry.item.info.iconId, textX + cellSize / 2, textY + cellSize * j + cellSize / 2, 0, Graphics.HCENTER | Graphics.VCENTER);
                        // A count is drawn only when it is above 1.
                        if(entry.item.requiredLevel > 1)
                        {
                            Font.metrics.drawString(graphics, String.valueOf(entry.item.requiredLevel), textX + cellSize, textY + cellSize * j + cellSize / 2 + 2, 1);
                        }
                        // Seconds left: duration minus time elapsed since the start
                        int l = entry.rank - (k - entry.stock);
                        Font.TextRenderer.drawString(graphics, (new StringBuilder(String.valueOf(Texts.nameLabel))).append(": ").append(entry.text).toString(), textX + cellSize + 10, textY + cellSize * j + cellSize / 2 - (Font.metrics.getHeight() + 2), 0);
                        Font.TextRenderer.drawString(graphics, (new StringBuilder(String.valueOf(Texts.priceLabel))).append(": ").append(AppUtils.formatWithCommas(String.valueOf(entry.cost))).append(" ").append(Texts.currency).toString(), textX + cellSize + 10, textY + cellSize * j + cellSize / 2 - (Font.metrics.getHeight() - 9), 0);
                        // Under a minute left, including entries already past their time with a
                        // negative count, shows the expiring text instead of a duration.
                        if(l < 60)
                        {
                            Font.labelRenderer.drawString(graphics, Texts.expiringSoon, textX + i - 30, textY + cellSize * j + cellSize / 2 - (Font.metrics.getHeight() + 2), 2);
                            Font.labelRenderer.drawString(graphics, Texts.expiringSoonHint, textX + i - 30, textY + cellSize * j + cellSize / 2 - (Font.metrics.getHeight() - 9), 2);
                        } else
                        {
                            Font.valueRenderer.drawString(graphics, Texts.remainingLabel, textX + i - 30, textY + cellSize * j + cellSize / 2 - (Font.metrics.getHeight() + 2), 2);
                            Font.valueRenderer.drawString(graphics, AppUtils.formatDuration(l), textX + i - 30, textY + cellSize * j + cellSize / 2 - (Font.metrics.getHeight() - 9), 2);
                        }
                    }
                }
            }

        } else
        {
            itemCount = entryList.length;
            Font renderer = Font.TextRenderer;
            String s = Texts.emptyList;
            int i1 = i / 2;
            int j1 = originX;
            renderer.drawString(graphics, s, j1 + i1, originY + 40, 2);
        }
        paintPageCounter(graphics);
    }

    public void openBagPanel()
    {
        resetAll();
        // This flag makes isBusy true while the bag panel is up.
        dirty = true;
        visible = true;
        layoutPanel(175, 200);
        rightAction = rightLabel;
        centerAction = null;
        leftAction = null;
        selectedRow = 0;
    }

    public void drawBagPanel(Graphics graphics)
    {
        if(!gridMode)
        {
            return;
        }
        Assets.panels.paint(originX, originY, panelWidth, panelHeight, graphics);
        drawLabelBox(graphics, Texts.listTitle, false);
        textX = originX + 5;
        textY = originY + 10 + 30;
        graphics.setColor(6425);
        graphics.fillRect(textX - 2, textY - 2, panelWidth - 6, cellSize * 5 + 8);
        centerView(graphics);
        // The row count comes from entryIds while names come from entryNames, so entryNames must
        // be at least as long.
        itemCount = Texts.entryIds.length;
        scrollBar.setup(itemCount, cellSize, textX, textY, panelWidth - 3, cellSize * 5 + 4, true, 1);
        scrollBar.translateGraphics(graphics, textX, textY, panelWidth - 3, cellSize * 5 + 6);
        for(int i = 0; i < itemCount; i++)
        {
            // The highlight shows only when mode is 1.
            if(selectedIndex == i && mode == 1)
            {
                graphics.setColor(PanelRenderer.colorFrameMid);
                graphics.fillRect(textX + 2, textY + selectedIndex * cellSize + 2, panelWidth - 15, cellSize - 4);
                graphics.setColor(0xffffff);
                graphics.drawRect(textX + 2, textY + selectedIndex * cellSize + 2, panelWidth - 15, cellSize - 4);
            } else
            {
                graphics.setColor(PanelRenderer.colorFrameTop);
                graphics.fillRect(textX + 2, textY + cellSize * i + 2, panelWidth - 15, cellSize - 4);
                graphics.setColor(13932896);
                graphics.drawRect(textX + 2, textY + cellSize * i + 2, panelWidth - 15, cellSize - 4);
            }
            Font.ImageRenderer.drawString(graphics, Texts.entryNames[i], textX + 8, textY + cellSize * i + cellSize / 2 - 6, 0);
        }

    }

    public void openSkillPanel()
    {
        resetAll();
        // A positive equippedId opens on its row and scrolls it into view. Anything else resets it
        // to -1 and selects the first row.
        if(equippedId > 0)
        {
            selectedRow = Unit.indexOfUnit(equippedId);
        } else
        {
            equippedId = -1;
            selectedRow = 0;
        }
        if(equippedId > 0)
        {
            scrollBar.centerOn(selectedRow * scrollBar.tileSize);
        }
        // This flag makes isBusy true while the skill panel is up.
        autoAttackBlocked = true;
        visible = true;
        layoutPanel(175, 200);
        rightAction = rightLabel;
    }

    public static void clearLists()
    {
        // risingEffects, entries and bookmarks are not cleared here.
        monsters.removeAllElements();
        buttonList.removeAllElements();
        Actor.primaryList.removeAllElements();
        Actor.secondaryList.removeAllElements();
        Actor.tertiaryList.removeAllElements();
        eventList.removeAllElements();
        primaryEntries.removeAllElements();
        pendingActions.removeAllElements();
        npcList.removeAllElements();
        monsterList.removeAllElements();
        labelList.removeAllElements();
        Unit.current().effects2.removeAllElements();
    }

    public static void refreshMapData()
    {
        TileMap.refresh();
    }

    public static final void updateEffects()
    {
        for(int i = 0; i < risingEffects.size(); i++)
        {
            ((RisingEffect)risingEffects.elementAt(i)).rise();
            if(((RisingEffect)risingEffects.elementAt(i)).done)
            {
                risingEffects.removeElementAt(i);
            }
        }

    }

    public static final void initSpriteEffects()
    {
        // Images load only once. The state arrays below are reallocated on every call.
        if(spriteImages == null)
        {
            spriteImages = new Bitmap[3];
            for(int i = 0; i < 3; i++)
            {
                spriteImages[i] = Assets.loadImage((new StringBuilder("/e/sp")).append(i).append(".png").toString());
            }

        }
        pendingX = new int[2];
        countList = new int[2];
        levelList = new int[2];
        costList = new int[2];
        durationList = new int[2];
        // -1 marks a slot inactive, and both the advance and the draw loops skip it.
        levelList[1] = -1;
        levelList[0] = -1;
    }

    public static final void advanceSpriteEffects()
    {
        for(int i = 0; i < 2; i++)
        {
            if(levelList[i] == -1)
                continue;
            // Each tick adds durationList * 4 to x and takes 1 from countList. The slot ends when
            // its level reaches 6.
            levelList[i]++;
            pendingX[i] += durationList[i] << 2;
            countList[i]--;
            if(levelList[i] >= 6)
            {
                levelList[i] = -1;
            } else
            {
                // Levels 1 to 5 pick frames 0, 1, 1, 2, 2.
                costList[i] = (levelList[i] >> 1) % 3;
            }
        }

    }

    public static final void drawSpriteEffects(Graphics graphics)
    {
        for(int i = 0; i < 2; i++)
        {
            if(levelList[i] != -1)
            {
                // durationList 1 draws the image as is; any other value goes through drawRegion
                // with transform 2.
                if(durationList[i] == 1)
                {
                    graphics.drawImage(spriteImages[costList[i]], pendingX[i], countList[i], 3);
                } else
                {
                    graphics.drawRegion(spriteImages[costList[i]], 0, 0, ImageLoader.getTileCountX(spriteImages[costList[i]]), ImageLoader.getTileCountY(spriteImages[costList[i]]), 2, pendingX[i], countList[i], 3);
                }
            }
        }

    }

    // Jumps to the first valid target within range and tells the server about it
    public static void checkAutoAttack()
    {
        // Runs only in auto mode with no current target, a kind other than 14, a positive state
        // and autoLocked off.
        if(autoPlayTimer == 1 && Unit.current().nearestItem == null && Unit.current().targetNpc == null && Unit.current().nearestItem == null && Unit.current().kind != 14 && Unit.current().state > 0 && !autoLocked && 2000L + (System.currentTimeMillis() - lastAutoAttackTime) >= 0L)
        {
            if(!isStatusUpdated && Unit.current().nearestItem != null && (Unit.current().posX < centerX - gold || Unit.current().posY > centerX + gold || Unit.current().posY < centerY - gold || Unit.current().posY > centerY + gold))
            {
                Unit.current().posX = centerX;
                Unit.current().posY = centerY;
            }
            // Reads targetDistanceX and targetDistanceY by npcList index, so sortTargetsByDistance
            // must have sized them to the current npcList first.
            for(int j = 0; j < npcList.size(); j++)
            {
                // The range is a square reaching gold on each axis, not a circle. The last chosen
                // index is skipped, so the same target is not picked twice in a row.
                if(j == selectedSkillId || targetDistanceX[j] >= gold || targetDistanceY[j] >= gold)
                    continue;
                // Once a target has been taken in an earlier pass of this loop the method returns,
                // so at most one target is chosen per call.
                if(Unit.current().nearestItem != null)
                    return;
                GameObject target = (GameObject)npcList.elementAt(j);
                // States 0 and 1 and type 3 are never targeted.
                if(target.state == 0 || target.state == 1 || target.type == 3)
                    continue;
                // The effect plays at the old spot and again at the target after the jump.
                AnimatedEffect.spawn(141, Unit.current().posX, Unit.current().posY, 2);
                Unit.current().posX = target.x;
                Unit.current().posY = target.y;
                Unit.current().kind = 4;
                Unit.current().nearestItem = target;
                AnimatedEffect.spawn(141, Unit.current().posX, Unit.current().posY, 2);
                GameSender.getInstance().sendSelectTarget(target.id);
                selectedSkillId = j;
                // The index and the time of this choice feed the next call.
                lastAutoAttackTime = System.currentTimeMillis();
            }

        }
    }

    public static void sortTargetsByDistance()
    {
        // Both arrays are rebuilt on every call to match npcList's current size. The entry at
        // selectedSkillId stays 0.
        targetDistanceX = new int[npcList.size()];
        targetDistanceY = new int[npcList.size()];
        for(int i = 0; i < npcList.size(); i++)
        {
            if(i == selectedSkillId)
                continue;
            GameObject gameobject = (GameObject)npcList.elementAt(i);
            // Distances are measured per axis from the fixed center, or from the player once
            // isStatusUpdated is set. In that case the range also widens to 700.
            if(!isStatusUpdated)
            {
                targetDistanceX[i] = Math.abs(gameobject.x - centerX);
                targetDistanceY[i] = Math.abs(gameobject.y - centerY);
            } else
            {
                targetDistanceX[i] = Math.abs(gameobject.x - Unit.current().posX);
                targetDistanceY[i] = Math.abs(gameobject.y - Unit.current().posY);
                gold = 700;
            }
        }

        checkAutoAttack();
    }

    public static boolean isBusy()
    {
        // && binds tighter than ||, so attackLocked counts only on tabs 1 to 4 and busy only on
        // tabs 0, 1 and 3. Every other flag makes the UI busy on its own.
        return isTradeOpen || attackLocked && tabIndex > 0 && tabIndex < 5 || closeMode || promptOpen || closeMode || busy && (tabIndex == 0 || tabIndex == 1 || tabIndex == 3) || autoAttackBlocked || debuffActive || firstPanelOpen || buyMode || dirty || isRefreshing || buffActive || confirmPending || isRankOpen;
    }

    public static void loadVersions()
    {
        byte dataBytes[] = Prefs.readRecord("dataVersion");
        byte mapBytes[] = Prefs.readRecord("mapVersion");
        byte skillBytes[] = Prefs.readRecord("skillVersion");
        byte itemBytes[] = Prefs.readRecord("itemVersion");
        // Only the first byte of each record is used, so a record must hold at least one byte. A
        // missing record keeps the current value.
        if(dataBytes != null)
        {
            dataVersion = dataBytes[0];
        }
        if(mapBytes != null)
        {
            mapVersion = mapBytes[0];
        }
        if(skillBytes != null)
        {
            skillVersion = skillBytes[0];
        }
        if(itemBytes != null)
        {
            itemVersion = itemBytes[0];
        }
    }
}
