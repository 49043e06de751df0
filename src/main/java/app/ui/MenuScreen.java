package app.ui;
import game.core.Camera;
import game.core.CountdownTimer;
import game.core.ItemTemplate;
import game.core.ItemTemplate2;
import game.core.Layout;
import game.core.MonsterTemplate;

import android.graphics.Bitmap;
import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import app.style.Font;
import game.core.Button;
import game.core.CommandHandler;
import game.core.IconSlot;
import game.core.ItemData;
import game.core.MapTemplate;
import game.core.NpcTemplate;
import game.core.Painter;
import game.core.PanelRenderer;
import game.core.PartInfo;
import game.core.RisingEffect;
import game.core.TaskTemplate;
import game.core.Texts;
import java.util.Vector;

/**
 * Menu screen that draws item grids, checkbox rows and upgrade effects. Nearly all data and layout
 * lives in static fields, so every instance reads and writes the same shop arrays, templates,
 * flags and positions. Only buttons and per-screen counters belong to each instance.
 */
public class MenuScreen extends MenuItem implements CommandHandler, ScreenListener {
    public static ItemData[] shopWeapons;
    public static ItemData[] shopArmors;
    public static ItemData[] shopHats;
    public static ItemData[] shopGloves;
    public static ItemData[] shopBoots;
    public static ItemData[] shopRings;
    public static ItemData[] shopNecklaces;
    public static ItemData[] shopAmulets;
    public static ItemData[] shopCharms;
    public static ItemData[] shopPotions;
    public static ItemData[] shopFoods;
    public static ItemData[] shopScrolls;
    public static ItemData[] shopGems;
    public static ItemData[] shopMaterials;
    public static ItemData[] shopPets;
    public static ItemData[] shopMounts;
    public static ItemData[] shopFashions;
    public static ItemData[] shopMasks;
    public static ItemData[] shopCostumes;
    public static ItemData[] shopSpecials;
    public static ItemData[] shopEvents;
    public static ItemData[] shopRewards;
    public static ItemData[] shopLuckyItems;
    public static ItemData[] storeItems;
    public static ItemData[] upgradeItems;
    public static ItemData[] refineItems;
    public static NpcTemplate[] npcTemplates;
    public static int pageCount;
    public static MonsterTemplate[] mobTemplates;
    public static Layout[] skillTemplates;
    public static ItemData[] equipItems;
    public static MenuScreen instance;
    public static int[] upgradeCosts;
    public static int[] upgradeRates;
    public static byte[][] tileData;
    public static byte[][] tileFlags;
    public static byte tileType;
    public static boolean showTasks;
    public static boolean showClanInfo;
    public static boolean showFriends;
    public static Unit playerUnit;
    public static long[] levelExp;
    public static ItemTemplate[] effectTemplates;
    public static short[] iconIds;
    public static ItemData selectedItem;
    public static ItemData compareItem;
    public static ItemData tradeItem;
    public static boolean showMap;
    public static boolean showChat;
    public static boolean showZone;
    public static int zoneCount;
    public static int[] zoneIds;
    public static int[] zonePlayers;
    public static int[] zoneLimits;
    public static byte characterClass;
    public static byte characterGender;
    public static byte characterElement;
    public static byte characterRank;
    public static byte characterTitle;
    public static byte characterFaction;
    public static byte characterFlag;
    public static Bitmap backgroundImage;
    public static Bitmap frameImage;
    public static Bitmap arrowImage;
    public static Bitmap cursorImage;
    public static Bitmap lockImage;
    public static Bitmap starImage;
    public static Bitmap coinImage;
    public static Bitmap gemImage;
    public static Bitmap goldImage;
    public static Bitmap levelImage;
    public static Bitmap hpImage;
    public static Bitmap mpImage;
    public static int cursorFrame;
    static int cursorX;
    static int cursorY;
    public static int[] taskIds;
    public static int[] taskCounts;
    public static int[] taskTargets;
    public static int[] rewardIds;
    public static int[] rewardCounts;
    public static int taskCount;
    public static Bitmap coinIcon;
    public static Bitmap gemIcon;
    public static Bitmap medalIcon;
    public static Bitmap keyIcon;
    public static Bitmap bagIcon;
    public static Bitmap mailIcon;
    public static Button acceptButton;
    public static Button declineButton;
    public static Button closeButton;
    static int blinkTimer;
    public static int viewTilesX;
    static int popupX;
    static int popupY;
    static int popupWidth;
    static int popupHeight;
    static int listX;
    static int listY;
    static int listWidth;
    static int listHeight;
    static int itemX;
    static int itemY;
    static int itemHeight;
    public static int hudLeft;
    public static int hudTop;
    static int[] columnX;
    static int[] columnWidths;
    static int columnTotal;
    public static int barLeft;
    public static PartInfo selectedPart;
    public static int barTop;
    public static int buttonWidth;
    public static int buttonHeight;
    public static int closeX;
    public static long lastUpdateTime;
    public static int scrollOffset;
    public static int[] statValues;
    public static int[] statBonuses;
    public static int[] statLimits;
    public static int[] potentialPoints;
    public static int[] skillLevels;
    public static int[] skillPoints;
    public static Bitmap[] spriteImages;
    public static int titleX;
    public static int titleY;
    public static int contentX;
    public static int contentY;
    public static int contentWidth;
    public static int contentHeight;
    public static int footerY;
    public static int tabX;
    public static int tabY;
    public static int tabWidth;
    static int dragStartX;
    static int dragStartY;
    static int dragLastX;
    static int dragLastY;
    public static int infoX;
    public static int infoY;
    public static int infoWidth;
    public static int infoHeight;
    public static int detailX;
    public static int detailY;
    public static int detailWidth;
    public static int detailHeight;
    public static int descX;
    public static int descY;
    public static int descWidth;
    public static int descHeight;
    public static int iconX;
    public static int iconY;
    public static int[] tabOffsets;
    public static int tabCount;
    public static int tabIndex;
    public static int textX;
    public static int textY;
    public static int listTop;
    public static int listBottom;
    public static int listScroll;
    public static int listLimit;
    public static int listStep;
    public static int rowCount;
    public static int frameX;
    public static int frameY;
    public static int frameWidth;
    public static int frameHeight;
    public static int gridX;
    public static int gridY;
    public static int gridWidth;
    public static int gridHeight;
    public static int autoPlayTimer;
    private static Bitmap panelTopImage;
    private static Bitmap panelBottomImage;
    private static Bitmap panelLeftImage;
    private static Bitmap panelRightImage;
    private static Bitmap cornerTopLeftImage;
    private static Bitmap cornerTopRightImage;
    private static Bitmap cornerBottomLeftImage;
    private static Bitmap cornerBottomRightImage;
    private static Bitmap tabOnImage;
    private static Bitmap tabOffImage;
    private static Bitmap scrollUpImage;
    private static Bitmap scrollDownImage;
    private static Bitmap dividerImage;
    public static int screenLeft;
    public static int screenTop;
    public static int screenRight;
    public static int screenBottom;
    public static int centerX;
    public static int centerY;
    public static int halfWidth;
    public static int halfHeight;
    public static int margin;
    public static TaskTemplate[] taskTemplates;
    public static MapTemplate[] mapTemplates;
    public static ItemTemplate2[] itemOptionTemplates;
    public static PartInfo[] parts;
    public static ItemData[] bagItems;
    public static ItemData[] boxItems;
    public static ItemData[] tradeItems;
    public static Vector friendList = new Vector<>();
    public static Vector enemyList = new Vector<>();
    public static Vector clanMembers = new Vector<>();
    public static Vector partyMembers = new Vector<>();
    public static Vector chatMessages = new Vector<>();
    public static Vector worldMessages = new Vector<>();
    public static Vector serverMessages = new Vector<>();
    public static Vector tradeLog = new Vector<>();
    public static Vector questList = new Vector<>();
    public static Vector questLog = new Vector<>();
    public static Vector rewardList = new Vector<>();
    public static Vector buffList = new Vector<>();
    public static Vector effectList = new Vector<>();
    public static Vector floatingTexts = new Vector<>();
    public static Vector damageTexts = new Vector<>();
    public static Vector pendingC = new Vector<>();
    /**
     * Side of one grid cell in pixels. Every tile, frame, orbit and highlight position is a
     * multiple of it, and drawOrbit uses cellSize - 2 as its ring step (26 by default).
     */
    public static int cellSize = 28;
    /**
     * drawTileGrid highlights the selected cell only while mode is above 0 and selectedIndex is
     * not negative.
     */
    public static int mode = 0;
    public static int selectedIndex = 0;
    public static int focusIndex = -1;
    public static int scrollIndex = 0;
    public static int hoverIndex = -1;
    private static Camera popupScroll = new Camera();
    public static Camera scrollBar = new Camera();
    private static InfoPanel infoPanel = new InfoPanel();
    public static Vector messageQueue = new Vector<>();
    public static boolean soundOff = false;
    public static boolean musicOff = false;
    public static boolean showHud = true;
    public static boolean autoAdvance = false;
    public static boolean showNames = true;
    public static String statusText = "";
    public static boolean showShop = false;
    public static boolean showBag = false;
    public static boolean showBox = false;
    public static boolean showTrade = false;
    public static boolean showUpgrade = false;
    public static boolean showRefine = false;
    public static boolean showEquip = false;
    public static boolean showSkills = false;
    public static boolean showStats = false;
    public static boolean showQuests = false;
    public static boolean showParty = false;
    public static boolean showClan = false;
    public static boolean showMail = false;
    public static boolean showRanking = false;
    public static boolean showSettings = false;
    public static boolean showHelp = false;
    public static boolean showEvents = false;
    public static boolean showRewards = false;
    public static boolean showLucky = false;
    public static boolean showPets = false;
    public static boolean showMounts = false;
    public static boolean showFashion = false;
    public static boolean showCombine = false;
    public static boolean showSplit = false;
    public static boolean showSell = false;
    public static boolean showBuy = false;
    public static boolean showGift = false;
    public static boolean showVote = false;
    public static boolean showNews = false;
    public static boolean showGuide = false;
    public static boolean showArena = false;
    public static boolean showTournament = false;
    public static boolean showDungeon = false;
    public static boolean needSave = false;
    public static boolean needReload = false;
    public static boolean needRefresh = false;
    public static boolean needRedraw = false;
    public static boolean needSort = false;
    public static boolean needScroll = false;
    public static boolean needLayout = false;
    public static boolean needPaint = false;
    public static boolean needClose = false;
    public static boolean needOpen = false;
    public static boolean needConfirm = false;
    public static boolean needUpdate = false;
    public static boolean needSync = false;
    public static boolean needReset = false;
    public static boolean needClear = false;
    public static boolean needFocus = false;
    public static byte selectedTabType = 0;
    public static byte selectedSubType = 0;
    public static Vector onlineFriends = new Vector<>();
    public static Vector offlineFriends = new Vector<>();
    public static Vector blockedPlayers = new Vector<>();
    public static boolean listChanged = false;
    public static boolean listLoaded = false;
    static IconSlot[] smallIconSlots = new IconSlot[3];
    static IconSlot[] largeIconSlots = new IconSlot[5];
    static int iconIndex = 0;
    static int iconSpacing = 20;
    public static String hintText = "";
    /**
     * These five slot arrays are parallel and all hold 5 entries. The static block's loop bound of
     * 5 must change with them.
     */
    public static int[] slotIds = new int[5];
    public static int[] slotLevels = new int[5];
    public static int[] slotCounts = new int[5];
    public static int[] slotTimes = new int[5];
    public static int[] slotUsed = new int[5];
    public static String[] slotNames = new String[5];
    public static int[] directionKeys = new int[8];
    static int sequence;
    public static boolean clickConsumed;
    public static int panelWidth2;
    public static int panelHeight2;
    public static int columnCount;
    public static int effectFrame;
    public static boolean inputEnabled;

    public Button skillButton;
    public Button okButton;
    public Button cancelButton;
    public Button yesButton;
    public Button noButton;
    public Button nextButton;
    public Button exitScreen;
    long lastToggleTime;
    public ItemData previewItem;
    public int targetX;
    public int targetY;
    public long targetTime;
    protected Button menuItemSecond;
    protected Button menuItemThird;
    protected Button menuItemFourth;
    protected Button menuItemFifth;
    public int actionCode;
    public int[] cellValues;
    public int[] cellCosts;
    public boolean pageLoaded;
    public Vector pageEntries;
    public String pageTitle;
    public int amount;
    public int hiddenQuestStage;
    public String[] labels;
    public Button cancelButton3;
    long lastPollTime;
    private int[] rowValues;
    private int[] columnValues;
    private Button buttonMain;
    private Button buttonSecond;
    private Button buttonThird;
    private Button buttonFourth;
    private Button buttonFifth;
    private Button spellButtonA;
    private Button spellConfirmA;
    private Button lootButton;
    private Button lootConfirm;
    private Button skillButtonA;
    private Button skillConfirmA;
    private Button spellButtonB;
    private Button spellConfirmB;
    private Button spellButtonC;
    private Button spellConfirmC;
    private Button skillButtonB;
    private Button skillConfirmB;
    private Button tradeButton;
    private Button tradeConfirm;
    private Button giftButton;
    private Button giftConfirm;
    private Button sellButton;
    private Button sellConfirm;
    protected Button menuItemSixth;
    protected Button menuItemSeventh;
    protected Button menuItemEighth;
    protected Button menuItemNinth;
    String confirmText;
    String promptText;
    private Button buyButton;
    private Button buyConfirm;
    private Button useButton;
    private Button useConfirm;
    private Button dropButton;
    private Button dropConfirm;
    private Button equipButton;
    private Button equipConfirm;
    private Button upgradeButton;
    private Button upgradeConfirm;
    private Button refineButton;
    private Button refineConfirm;
    private Button backButton;
    int defaultState;
    boolean pendingClose;
    boolean menuShown;
    public int gridColumns;
    public int buildState;
    public int bonusCount;
    public int bonusGold;
    public int rightCount;
    public int buildDeadline;
    public int sortKeyOne;
    public int sortKeyTwo;
    public int sortKeyThree;
    public int lastDirection;
    public int equippedId;
    public int initialSlot;
    public InputField inputField;
    public String rightTitle;
    public String title;
    private int[] firstPoint;
    private int[] secondPoint;
    public String[] priceSteps;
    public boolean wideLayout;
    int tickCounter;
    int selectedTab;
    long startedAt;
    public int arrowOffset;
    int pointerIndex;
    int lastRow;
    int pendingSkill;
    int pendingLevel;
    int pendingSlot;
    int[] frameColors;
    int[][] palette;
    int[] slotSizes;
    public Button menuItemFirst;
    String[] tipLines;
    String[] tipLines2;
    int maxRows;
    int maxCols;
    int pageIndex;
    boolean wrapFlag;
    int wrapWidth;
    String wrapPrefix;

    static {
        // Every slotUsed entry starts at -1 instead of Java's default 0.
        for (int i = 0; i < 5; i++) {
            MenuScreen.slotUsed[i] = -1;
        }
        sequence = 0;
        clickConsumed = false;
        MenuScreen.panelWidth2 = 140;
        MenuScreen.panelHeight2 = 160;
        MenuScreen.columnCount = 6;
        effectFrame = 0;
        MenuScreen.inputEnabled = false;
    }

    public MenuScreen() {
        this.defaultState = 0;
        this.pendingClose = false;
        this.menuShown = false;
        this.gridColumns = 6;
        this.buildState = 0;
        this.bonusCount = 0;
        this.bonusGold = 0;
        this.rightCount = 0;
        this.buildDeadline = 0;
        this.sortKeyOne = 0;
        this.sortKeyTwo = 0;
        this.sortKeyThree = 0;
        this.lastDirection = -1;
        this.equippedId = -1;
        this.initialSlot = -1;
        this.inputField = null;
        this.rightTitle = "";
        this.title = "";
        this.firstPoint = new int[2];
        this.secondPoint = new int[2];
        // Amounts kept as display-ready strings, ordered from smallest to largest.
        this.priceSteps = new String[] { "10000", "20000", "30000", "50000", "100000", "200000", "500000", "1000000", "5000000" };
        this.wideLayout = false;
        this.tickCounter = 0;
        this.selectedTab = -1;
        this.startedAt = 0L;
        this.arrowOffset = 0;
        this.pointerIndex = 0;
        this.lastRow = 0;
        this.pendingSkill = 0;
        this.pendingLevel = 0;
        this.pendingSlot = 0;

        // background colors per upgrade level; levels below 4 use the plain frame
        final int[] colors = new int[18];
        // Indexed directly by item level in drawTileContent, so the highest level that can be
        // drawn is 17, and 18 or more throws ArrayIndexOutOfBoundsException. Entries 0 to 3 stay 0
        // and are never read, because only levels of 4 and up index this table. Levels 4 and 5
        // share a color, as do 6 and 7.
        colors[4] = -16176375;
        colors[5] = -16176375;
        colors[6] = -16109558;
        colors[7] = -16109558;
        colors[8] = -13430272;
        colors[9] = -13430528;
        colors[10] = -12577536;
        colors[11] = -11724288;
        colors[12] = -13500365;
        colors[13] = -12845005;
        colors[14] = -12189645;
        colors[15] = -11730936;
        colors[16] = -10092534;
        colors[17] = -13417472;
        this.frameColors = colors;
        // Five color rows, one per level tier chosen in drawOrbit: below 4, 4 to 7, 8 to 11, 12 to
        // 14, and 15 and up. Each row holds six shades, one per dot, so its length must not be
        // less than slotSizes.length.
        this.palette = new int[][] { { -16758529, -16760347, -16762164, -16763981, -16766055, -16767872 },
                { -16731392, -16738048, -16744448, -16751104, -16757504, -16764160 },
                { -33024, -1740032, -3381760, -5023488, -6730752, -8372224 },
                { -3276545, -4718363, -6094644, -7405389, -8781671, -10092416 },
                { -65511, -1769449, -3407852, -5046254, -6750193, -8388595 } };
        // Side in pixels of each dot in an orbit trail: the leading dot is 2x2 and the five
        // trailing dots are 1x1. Its length sets the number of dots per trail.
        this.slotSizes = new int[] { 2, 1, 1, 1, 1, 1 };
        this.menuItemFirst = new Button(Texts.labels[0], 11038);
        this.tipLines = null;
        this.tipLines2 = null;
        this.maxRows = 30;
        this.maxCols = 5;
        this.pageIndex = 0;
        this.wrapFlag = false;
        this.wrapWidth = 0;
        this.wrapPrefix = "";

        // Must run before the two assignments below. cancelButton3 and exitScreen are not set
        // earlier in this constructor, so reading them first would store null.
        this.initButtons();
        this.leftAction = cancelButton3;
        this.rightAction = exitScreen;
    }

    /**
     * Total experience for levels 0 through last, inclusive. For example, levelExp {100, 200, 300}
     * with last 1 gives 300. A negative last returns 0, and a last at or past levelExp.length
     * throws. The long sum is not checked for overflow.
     */
    public static long sumPrefix(int last) {
        long sum = 0L;
        for (int i = 0; i <= last; i++) {
            sum += MenuScreen.levelExp[i];
        }
        return sum;
    }

    public static final void addPoint(int x, int y) {
        MenuScreen.pendingC.addElement(new RisingEffect(x, y));
    }

    // Draws the trails of dots circling an upgraded item; color and number of trails depend on the level.
    private void drawOrbit(final int x, final int y, final int level, final Graphics graphics) {
        // Ring step between trails. With cellSize 28, the extra trails start 26, 52 and 78 angle
        // units behind the first.
        final int size = MenuScreen.cellSize - 2;
        int colorRow;
        if (level < 4) {
            colorRow = 0;
        }
        else if (level < 8) {
            colorRow = 1;
        }
        else if (level < 12) {
            colorRow = 2;
        }
        else if (level <= 14) {
            colorRow = 3;
        }
        else {
            colorRow = 4;
        }
        // First trail, drawn for every level. Dot d sits 4*d units behind the head, so a trail
        // spans 20 units. Its x comes from computeRightOffset and its y from computeLeftOffset,
        // both centered on the tile.
        for (int dot = 0; dot < this.slotSizes.length; ++dot) {
            final int dotX = x - size / 2 + this.computeRightOffset(Assets.frameCount - dot * 4);
            final int dotY = y - size / 2 + this.computeLeftOffset(Assets.frameCount - dot * 4);
            graphics.setColor(this.palette[colorRow][dot]);
            graphics.fillRect(dotX - this.slotSizes[dot] / 2, dotY - this.slotSizes[dot] / 2, this.slotSizes[dot], this.slotSizes[dot]);
        }
        // Levels 4 and 8 open a new tier and add one trail 2*size behind, in the previous tier's
        // colors. colorRow is at least 1 at these levels, so colorRow - 1 stays in range.
        if (level == 4 || level == 8) {
            for (int dot = 0; dot < this.slotSizes.length; ++dot) {
                final int dotX = x - size / 2 + this.computeRightOffset((Assets.frameCount - size * 2) * 1 - dot * 4);
                final int dotY = y - size / 2 + this.computeLeftOffset((Assets.frameCount - size * 2) * 1 - dot * 4);
                graphics.setColor(this.palette[colorRow - 1][dot]);
                graphics.fillRect(dotX - this.slotSizes[dot] / 2, dotY - this.slotSizes[dot] / 2, this.slotSizes[dot], this.slotSizes[dot]);
            }
        }
        // The same 2*size trail, in the current tier's colors, for every level except 1, 4 and 8.
        if (level != 1 && level != 4 && level != 8) {
            for (int dot = 0; dot < this.slotSizes.length; ++dot) {
                final int dotX = x - size / 2 + this.computeRightOffset((Assets.frameCount - size * 2) * 1 - dot * 4);
                final int dotY = y - size / 2 + this.computeLeftOffset((Assets.frameCount - size * 2) * 1 - dot * 4);
                graphics.setColor(this.palette[colorRow][dot]);
                graphics.fillRect(dotX - this.slotSizes[dot] / 2, dotY - this.slotSizes[dot] / 2, this.slotSizes[dot], this.slotSizes[dot]);
            }
        }
        // Trail at size behind, skipped for levels 1, 2, 4, 5, 8, 9 and 12.
        if (level != 1 && level != 4 && level != 8 && level != 12 && level != 2 && level != 5 && level != 9) {
            for (int dot = 0; dot < this.slotSizes.length; ++dot) {
                final int dotX = x - size / 2 + this.computeRightOffset((Assets.frameCount - size) * 1 - dot * 4);
                final int dotY = y - size / 2 + this.computeLeftOffset((Assets.frameCount - size) * 1 - dot * 4);
                graphics.setColor(this.palette[colorRow][dot]);
                graphics.fillRect(dotX - this.slotSizes[dot] / 2, dotY - this.slotSizes[dot] / 2, this.slotSizes[dot], this.slotSizes[dot]);
            }
        }
        // Trail at 3*size behind; among the levels drawTileContent passes (1 to 17), this is drawn
        // only for 7, 11, 14, 16 and 17, since the inner check excludes 15. In total, level 1
        // shows one trail, level 2 shows two, level 3 shows three and level 7 shows four, while
        // level 15 shows three.
        if (level != 1 && level != 4 && level != 8 && level != 12 && level != 2 && level != 5 && level != 9 && level != 13 && level != 3 && level != 6
                && level != 10) {
            int dot = 0;
            if (level != 15) {
                for (; dot < this.slotSizes.length; ++dot) {
                    final int dotX = x - size / 2 + this.computeRightOffset((Assets.frameCount - size * 3) * 1 - dot * 4);
                    final int dotY = y - size / 2 + this.computeLeftOffset((Assets.frameCount - size * 3) * 1 - dot * 4);
                    graphics.setColor(this.palette[colorRow][dot]);
                    graphics.fillRect(dotX - this.slotSizes[dot] / 2, dotY - this.slotSizes[dot] / 2, this.slotSizes[dot], this.slotSizes[dot]);
                }
                return;
            }
        }
    }

    private void drawCursor(final int x, final int y, final Graphics graphics) {
        // The cursor image is placed 5 pixels left of and above the given point.
        graphics.drawImage(MenuScreen.cursorImage, x - 5, y - 5, 0);
    }

    /**
     * Expects at least two entries from splitExperience. Part 0 goes to colOffset only when
     * sliding, narrowed to int so only its low 32 bits survive. Part 1 always becomes spawnTime.
     */
    public static void applyScore(final long score, final boolean sliding) {
        final long[] parts = splitExperience(score);
        if (sliding) {
            Unit.current().colOffset = (int) parts[0];
        }
        Unit.current().spawnTime = parts[1];
    }

    private void drawTileAt(final Graphics graphics, final ItemData itemData, final int x, final int y) {
        this.drawTileContent(graphics, itemData, x, y, 0, 0);
    }

    /**
     * Plain tile background. The fill color depends on itemData.active, and inset shrinks the fill
     * on every side; with cellSize 28 and inset 2 it is 22x22 at x+3, y+3. Icon 154 is then
     * centered on the cell.
     */
    private void drawTileFrame(final Graphics graphics, final ItemData itemData, final int x, final int y, final int inset) {
        if (!itemData.active) {
            graphics.setColor(-16765133);
        }
        else {
            graphics.setColor(-16770791);
        }
        graphics.fillRect(x + 1 + inset, y + 1 + inset, MenuScreen.cellSize - 2 - inset * 2, MenuScreen.cellSize - 2 - inset * 2);
        final int midX = x + MenuScreen.cellSize / 2;
        final int midY = y + MenuScreen.cellSize / 2;
        final int vcenter = Graphics.VCENTER;
        Painter.drawIcon(graphics, 154, midX, midY, 0, Graphics.HCENTER | vcenter);
    }

    /**
     * Draws one item tile. Advanced-tier items get no background or orbit, only their image. For
     * all other items the level is levelBonus plus itemData.level. A level of 0 or below gets the
     * plain frame, 1 to 3 the plain frame plus an orbit, and 4 to 17 a fill from frameColors plus
     * an orbit.
     */
    private void drawTileContent(final Graphics graphics, final ItemData itemData, final int x, final int y, final int levelBonus, final int inset) {
        if (!itemData.isAdvancedTier()) {
            final int level = levelBonus + itemData.level;
            if (level > 0) {
                if (level >= 4) {
                    graphics.setColor(this.frameColors[level]);
                    graphics.fillRect(x + 1 + inset, y + 1 + inset, MenuScreen.cellSize - 1 - inset * 2, MenuScreen.cellSize - 1 - inset * 2);
                    final int midX = x + MenuScreen.cellSize / 2;
                    final int midY = y + MenuScreen.cellSize / 2;
                    final int vcenter = Graphics.VCENTER;
                    Painter.drawIcon(graphics, 154, midX, midY, 0, Graphics.HCENTER | vcenter);
                }
                else {
                    this.drawTileFrame(graphics, itemData, x, y, inset);
                }
                if (level >= 1) {
                    this.drawOrbit(MenuScreen.cellSize / 2 + x, MenuScreen.cellSize / 2 + y, level, graphics);
                }
            }
            else {
                this.drawTileFrame(graphics, itemData, x, y, inset);
            }
        }
        final short imageId = itemData.info.imageId;
        final int midX = x + MenuScreen.cellSize / 2;
        final int midY = y + MenuScreen.cellSize / 2;
        final int vcenter = Graphics.VCENTER;
        // The item image is drawn last so it stays on top of the background and the orbit.
        Painter.drawIcon(graphics, imageId, midX, midY, 0, Graphics.HCENTER | vcenter);
    }

    /**
     * Checkbox row at (n, n2): a 12x12 white box, marked when b is true, then label s 18 pixels to
     * the right. The label uses TextRenderer when checked and TextDraw otherwise. A non-empty s2
     * adds a 30x20 value box at n+115 with s2 drawn at n+133; the box border stays color 0 unless
     * b is true.
     */
    private void drawLabelRow(final Graphics graphics, final String s, final boolean b, final String s2, final int n, final int n2) {
        int n3 = 0;
        Font f;
        graphics.setColor(16777215);
        graphics.fillRect(n, n2, 12, 12);
        if (b) {
            // check mark
            graphics.setColor(9650442);
            graphics.drawLine(n + 2, n2 + 2, n + 2 + 7, n2 + 2 + 7);
            graphics.drawLine(n + 2, n2 + 2 + 7, n + 2 + 7, n2 + 2);
        }
        if (b) {
            f = Font.TextRenderer;
        }
        else {
            f = Font.TextDraw;
        }
        f.drawString(graphics, s, n + 18, n2, 0);
        if (!s2.equals("")) {
            graphics.setColor(PanelRenderer.colorFrameMid);
            graphics.fillRect(n + 115, n2 - 3, 30, 20);
            if (b) {
                n3 = 16777215;
            }
            graphics.setColor(n3);
            graphics.drawRect(n + 115, n2 - 3, 30, 20);
            f.drawString(graphics, s2, n + 133, n2 + 2, 2);
        }
    }

    /**
     * Draws empty cells for every full row, then the items, then the selection highlight. Rows
     * come from array.length / columnCount with integer division, so 20 items over 6 columns give
     * 3 rows and only 18 empty cells.
     */
    private void drawTileGrid(final Graphics graphics, final ItemData[] array) {
        int index = 0;
        int row;
        int col;
        MenuScreen.rowCount = array.length / MenuScreen.columnCount;
        MenuScreen.scrollBar.setup(MenuScreen.rowCount, MenuScreen.cellSize, MenuScreen.textX, MenuScreen.textY, MenuScreen.cellSize * MenuScreen.columnCount, MenuScreen.cellSize * 5, true, 6);
        MenuScreen.scrollBar.translateGraphics(graphics, MenuScreen.textX, MenuScreen.textY, MenuScreen.scrollBar.viewWidth + 2, MenuScreen.scrollBar.viewHeight + 2);
        // empty cells
        for (row = 0; row < MenuScreen.rowCount; ++row) {
            for (col = 0; col < MenuScreen.columnCount; ++col) {
                final int cellX = MenuScreen.textX + MenuScreen.cellSize * col;
                final int midX = MenuScreen.cellSize / 2 + cellX;
                final int cellY = MenuScreen.textY + MenuScreen.cellSize * row;
                Painter.drawIcon(graphics, 154, midX, MenuScreen.cellSize / 2 + cellY, 0, (Graphics.VCENTER | Graphics.HCENTER));
                graphics.setColor(-4495855);
                graphics.drawRect(MenuScreen.textX + MenuScreen.cellSize * col, MenuScreen.textY + MenuScreen.cellSize * row, MenuScreen.cellSize, MenuScreen.cellSize);
            }
        }

        for (; index < array.length; ++index) {
            final ItemData itemData = array[index];
            if (itemData != null) {
                // An item's cell comes from its cooldown field, not its array index. For example,
                // cooldown 13 with 6 columns gives row 2, column 1. Null entries are skipped and
                // leave their cell empty.
                row = itemData.cooldown / MenuScreen.columnCount;
                col = itemData.cooldown - MenuScreen.columnCount * row;
                this.drawTileAt(graphics, itemData, MenuScreen.textX + MenuScreen.cellSize * col, MenuScreen.textY + MenuScreen.cellSize * row);
                // Levels above 1 are printed at the cell's right edge, raised by the digit font
                // height so the number sits in the bottom corner.
                if (itemData.requiredLevel > 1) {
                    Font.digitFont.drawString(graphics, String.valueOf(itemData.requiredLevel), MenuScreen.textX + col * MenuScreen.cellSize + MenuScreen.cellSize, MenuScreen.textY + row * MenuScreen.cellSize + MenuScreen.cellSize - Font.digitFont.getHeight(), 1);
                }
            }
        }
        // highlight the selected cell
        if (MenuScreen.mode > 0 && MenuScreen.selectedIndex >= 0) {
            row = MenuScreen.selectedIndex / MenuScreen.columnCount;
            col = MenuScreen.selectedIndex - MenuScreen.columnCount * row;
            graphics.setColor(-1);
            graphics.drawRect(MenuScreen.textX + MenuScreen.cellSize * col, MenuScreen.textY + MenuScreen.cellSize * row, MenuScreen.cellSize, MenuScreen.cellSize);
            graphics.drawRect(MenuScreen.textX + MenuScreen.cellSize * col, MenuScreen.textY + MenuScreen.cellSize * row, MenuScreen.cellSize, MenuScreen.cellSize);
            graphics.drawRect(MenuScreen.textX + MenuScreen.cellSize * col, MenuScreen.textY + MenuScreen.cellSize * row, MenuScreen.cellSize, MenuScreen.cellSize);
            final int startX = MenuScreen.textX;
            final int cursorLeft = col * MenuScreen.cellSize + startX;
            final int startY = MenuScreen.textY;
            this.drawCursor(cursorLeft, row * MenuScreen.cellSize + startY, graphics);
        }
    }
}
