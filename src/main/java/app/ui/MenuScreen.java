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
import game.core.ItemData;
import game.core.AnimationData;
import game.core.Painter;
import game.core.PanelRenderer;
import game.core.RisingEffect;
import game.core.Texts;
import java.util.Vector;
import game.core.MonsterSprite;
import game.core.MoveEffect;
import game.core.ShopEntry;
import game.core.Task;
import app.style.AppUtils;
import game.core.ChatManager;
import game.core.ItemInfo;
import game.core.ShortRect;
import app.bubble.SpeechBubble;
import game.core.Effect;
import game.core.ImageLoader;
import game.core.VersionInfo;
import app.style.GameSender;
import game.core.Animation;
import game.core.EffectInfo;
import game.core.ItemRegistry2;
import game.core.SoundManager;
import game.core.InventoryEntry;
import game.core.NamedTag;
import app.io.NetConnection;
import game.core.ChatChannel;
import game.core.ScreenLabel;
import game.core.Arrow;
import game.core.SlotGroup;
import game.TaskEntry;
import game.core.ScriptEntry;
import game.core.Point;
import angel.chip.njonline.Prefs;
import app.io.Packet;
import game.core.CheatManager;
import game.core.Frame;
import game.core.Slot;
import game.core.UnitInfo;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import game.core.TextRecord;
import game.core.ActionStep;
import game.core.CameraState;
import angel.chip.njonline.AngelChip;
import angel.pay.store.api.TopUpClient;
import app.bubble.Actor;
import game.core.ValueLabel;
import game.core.Missile;
import game.core.SparkEffect;
import app.bubble.AnimatedEffect;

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
    public static AnimationData[] npcTemplates;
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
    /**
	 * Indexed by colOffset; each entry is the total used for the bar fill and the percentage.
	 */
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
    // Unit.drawPet: 3x3 cells stacked in a 3-px-wide strip, one row per actionState (no art loads it yet).
    public static Bitmap effectImage;
    // Unit.updateRun: 1 = the local char jumps at walls instead of stopping (0 by default).
    public static int autoJumpMode;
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
    public static int popupWidth;
    public static int popupHeight;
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
    public static Object selectedPart;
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
    /**
     * textX, textY and rowCount are rewritten by each draw method, so they hold the origin and
     * height of the grid drawn last.
     */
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
    /**
     * Zero means idle. Key 5 sets it to 10, and updateAutoPlay counts it down to 1 and holds it
     * there.
     */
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
    public static Object[] taskTemplates;
    public static Object[] mapTemplates;
    public static ItemTemplate2[] itemOptionTemplates;
    public static Object[] parts;
    public static ItemData[] bagItems;
    public static ItemData[] boxItems;
    public static ItemData[] tradeItems;
    public static Vector friendList = new Vector<>();
    public static Vector enemyList = new Vector<>();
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
    /**
    * Pixel size of one bag grid cell.
    */
    /**
	 * onTick resets this every tick: 40 while a trade is open, 28 otherwise.
	 */
    /**
     * Row height in pixels for every list. The offset cycles use cellSize - 2 as their edge
     * length.
     */
    /**
     * Every cell position and grid size in this screen is derived from cellSize, so changing it
     * rescales all grids and the single item cell together.
     */
    /**
     * All slot and grid positions are computed from this size.
     */
    public static int cellSize = 28;
    /**
     * drawTileGrid highlights the selected cell only while mode is above 0 and selectedIndex is
     * not negative.
     */
    /**
     * The selection cursor is drawn only when mode is 1.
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
    static Object[] smallIconSlots = new Object[3];
    static Object[] largeIconSlots = new Object[5];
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
    public static Button okButton;
    public Button yesButton;
    public Button noButton;
    public Button nextButton;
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
    public int amount;
    public int hiddenQuestStage;
    public String[] labels;
    long lastPollTime;
    private int[] rowValues;
    private int[] columnValues;
    public Button buttonMain;
    public Button buttonSecond;
    public Button buttonThird;
    public Button buttonFourth;
    public Button buttonFifth;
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
    int defaultStateCode;
    boolean pendingClose;
    boolean menuShown;
    public int gridColumns = 6;
    public int buildState;
    public int bonusCount;
    public int bonusGold;
    public int rightCount;
    public int buildDeadline;
    /**
     * Sort keys used by sortEntries2. At most one is non-zero after actions 150411 to 150413. 0
     * means off, and 1 and 2 swap on each press.
     */
    public int sortKeyOne;
    public int sortKeyTwo;
    public int sortKeyThree;
    public int lastDirection = -1;
    public int equippedId = -1;
    public int initialSlot;
    public InputField inputField;
    public String rightTitle = "";
    public String title = "";
    private int[] firstPoint;
    private int[] secondPoint;
    public String[] priceSteps;
    public boolean wideLayout;
    public static int tickCounter;
    int selectedTab;
    long startedAt;
    //方向箭头动画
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
        this.defaultStateCode = 0;
        this.defaultState = new Button("", 0);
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

        // Must run before the two assignments below: initButtons makes iconButton and focusButton.
        this.initButtons();
        this.leftAction = iconButton;
        this.rightAction = focusButton;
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
        MenuScreen.risingEffects.addElement(new RisingEffect(x, y));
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
        Unit.current().experience = parts[1];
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
        Painter.drawSprite(graphics, 154, midX, midY, 0, Graphics.HCENTER | vcenter);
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
                    Painter.drawSprite(graphics, 154, midX, midY, 0, Graphics.HCENTER | vcenter);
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
        final short imageId = itemData.info.iconId;
        final int midX = x + MenuScreen.cellSize / 2;
        final int midY = y + MenuScreen.cellSize / 2;
        final int vcenter = Graphics.VCENTER;
        // The item image is drawn last so it stays on top of the background and the orbit.
        Painter.drawSprite(graphics, imageId, midX, midY, 0, Graphics.HCENTER | vcenter);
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
                Painter.drawSprite(graphics, 154, midX, MenuScreen.cellSize / 2 + cellY, 0, (Graphics.VCENTER | Graphics.HCENTER));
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
                if (itemData.quantity > 1) {
                    Font.digitFont.drawString(graphics, String.valueOf(itemData.quantity), MenuScreen.textX + col * MenuScreen.cellSize + MenuScreen.cellSize, MenuScreen.textY + row * MenuScreen.cellSize + MenuScreen.cellSize - Font.digitFont.getHeight(), 1);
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
	public static ItemData extraItem;
	public static int panelWidth;
	public static int buttonX;
	static int lastTouchX;
	static int lastTouchId;
	public static int areaHeight;
	public static Button buttonNormal, buttonHover, buttonPressed;
	public static int shakeTimer;
	static int attrOneX, attrOneY, flashTimerD, attrTwoX, attrTwoY, skillOneX, skillOneY, shakeOffsetX, shakeOffsetY;
	public static int dialogX, dialogY;
	static int[] slotX, slotY;
	static int slotBaseX;
	public static int[] pendingX;
	public static int[] countList;
	public static int[] levelList;
	public static int[] durationList;
	public static int hudY;
	public static int originY;
	static int baseY;
	public static int baseY2, bandHeight, hudMargin;
	public static int threeQuarterX, sixthX, sixthY;
	public static int cameraX, cameraY, cameraAccX, cameraAccY, cameraVelX,
			cameraVelY, targetCameraX, targetCameraY;
	public static int originX;
	public static int viewTilesY, threeQuarterY, thirdX, thirdY, twoThirdY,
			twoThirdX;
	private static Bitmap iconBitmap;
	public static int maxCameraX, maxCameraY, tileStartX, tileStartY, tileEndX,
			tileEndY;
	public static Vector entries = new Vector();
	public static Vector bookmarks = new Vector();
	public static Vector monsters = new Vector();
	public static Vector buttonList = new Vector();
	public static Vector npcList = new Vector();
	public static Vector monsterList = new Vector();
	private static Camera camera = new Camera();

	public static boolean isRankOpen = false;
	public static boolean menuOpen = false, buyMode = false, inputLocked = false,
			lootThirdMode = false, autoPick = false, autoAttack = false,
			autoHeal = false, autoMana = false, autoRevive = false,
			equipMode = false;

	public static boolean cancelRequested = false, canSubmit = false,
			autoAttackBlocked = false, buildMode = false;

	/**
     * Three active-skill timers, written by action 11121.
     */
	/**
	 * Three key-skill slots. restoreSlots replaces the whole array.
	 */
	/**
     * These are three skill slots chosen by the shortcut keys. A null slot makes its shortcut do
     * nothing.
     */
	static CountdownTimer[] activeSkills = new CountdownTimer[3];
	/**
     * Five slots. cycleTarget counts the non-null ones and steps through them by index.
     */
	/**
	 * Five quick slots; null entries are drawn as empty frames.
	 */
	/**
    * Five on-screen shortcut slots. A null entry is a free slot.
    */
	/**
     * Five quick-slot timers, written by action 11120.
     */
	static CountdownTimer[] buttons = new CountdownTimer[5];
	static int shakeCount = 0;

	/**
     * One value per entry, five entries, the same length as nameList and slotUsed.
     */
	public static int[] hpValues = new int[5];
	public static int[] mpValues = new int[5];
	public static int[] atkValues = new int[5];
	public static int[] defValues = new int[5];
	public static String[] nameList = new String[5];
	public static int[] slotIndexes = new int[8];
	public Button focusButton;
	public Button iconButton;

	private Button monsterButton, skillHeaderButton, headerButton, optionButton,
			blankOptionButton, listButton, itemButton, extraSelectButton;
	private Button applyButton, confirmButton, pkBackButton, pkSelectButton, statBackButton, statSelectButton, pointBackButton, pointSelectButton, exitBackButton, shopSelectButton;
	private Button exitOffsetBackButton, skipSelectButton, infoBackButton,
			infoSelectButton;

	protected Button sellHeader, storeHeader, bagHeader;

	private Button onScreenBackButton, onScreenSelectButton,
			changeSkillBackButton, changeSkillSelectButton, skillBackButton,
			skillSelectButton, activeSkillBackButton, activeSkillSelectButton,
			attributeBackButton, attributeSelectButton;
	private Button selectHint;
	private Button infoButton;
	private Button emptyHint;

	private void drawStatusBar(Graphics graphics, String[] lines,
			boolean showDetails) {

		angel.chip.njonline.Assets.panels.drawPanel(originX, originY, panelWidth2, panelHeight2,
				graphics);

			if (showDetails) {

				Font.TextRenderer.drawText(graphics,
						Texts.coinsLabel + ": "
								+ AppUtils.formatWithCommas(String.valueOf(Unit.current().coinBalance)),
						originX + 6, originY + panelHeight2 - 26, 0);

				Font.TextRenderer.drawText(graphics,
						Texts.goldLabel + ": "
								+ AppUtils.formatWithCommas(String.valueOf(Unit.current().goldBalance)),
						originX + panelWidth2 - 6, originY + panelHeight2 - 26,
						1);

				// Hints blink while one of the states is active
				if (buildMode) {
					// Hints are drawn only when frameCounter % 10 is 5..9, so they are visible 5
					// frames out of every 10. buildMode takes priority over cancelRequested, and
					// cancelRequested over canSubmit.
					if (angel.chip.njonline.Assets.frameCount % 10 > 4) {
						Font.ImageRenderer.drawText(graphics,
								Texts.pauseHint, originX + panelWidth2
										/ 2, originY + panelHeight2 - 14,
								2);
					}
				} else if (cancelRequested) {
					if (angel.chip.njonline.Assets.frameCount % 10 > 4) {
						Font.ImageRenderer.drawText(graphics,
								Texts.waitHint, originX + panelWidth2
										/ 2, originY + panelHeight2 - 14,
								2);
					}
				} else if (canSubmit) {
					if (angel.chip.njonline.Assets.frameCount % 10 > 4) {
						Font.ImageRenderer.drawText(graphics,
								Texts.nextHint, originX + panelWidth2
										/ 2, originY + panelHeight2 - 14,
								2);
					}
				} else {
					Font.ImageRenderer.drawText(graphics, Texts.yenLabel
							+ ": "
							+ AppUtils.formatWithCommas(String.valueOf(Unit.current().yenBalance)),
							originX + panelWidth2 / 2, originY + panelHeight2
									- 14, 2);
				}

			}

			// tabIndex must be below lines.length. The second argument is true only when there is
			// more than one line.
			drawTitleBar(graphics, lines[tabIndex],
					lines.length > 1);

		textX = originX + 3;
		textY = originY + 32;

		// The border sits 1 px outside a grid of columnCount by 5 cells, each cellSize pixels
		// square.
		graphics.setColor(0xFF001919);
		graphics.drawRect(textX - 1, textY - 1, columnCount * cellSize + 2,
				cellSize * 5 + 2);
	}

	private void showOptionsMenu(Task task) {
		Vector vector = new Vector();
		vector.addElement(new Button(Texts.optionOne, 110701));
		// The second entry depends on whether the task is already owned.
		if (!task.owned) {
			vector.addElement(new Button(Texts.optionTwo, 110702));
		} else {
			vector.addElement(new Button(Texts.optionThree, 110703));
		}

		angel.chip.njonline.Assets.menu.open(vector, 3);
	}

	public static final void addMessage(String text, int hp, int mp, int atk,
			int def, int index) {

		// Find the first free slot, -1 when all are taken
		int i = 0;
		// A slot is free only while slotUsed holds -1, and a new int array starts at 0. The slots
		// must therefore be set to -1 before any message can be stored. When all 5 are taken, the
		// message is dropped without notice.
		while (i < 5 && slotUsed[i] != -1)
			i++;
		if (i >= 5)
			i = -1;
		if (i != -1) {
			slotIndexes[i] = index;
			nameList[i] = text;
			hpValues[i] = hp;
			mpValues[i] = mp;
			atkValues[i] = atk;
			defValues[i] = def;
			slotUsed[i] = 0;
		}
	}

	private void leaveWithMessage(short code, String message) {
		AppUtils.sendSms(message, code);
		// The page title, entries and centre action are cleared after the message is sent, then
		// everything is reset.
		isRankOpen = false;
		hintText = null;
		this.hintList = null;
		this.centerAction = null;
		resetAll();
	}

	public static final void layoutScreen(boolean fullHeight) {
		panelWidth = angel.chip.njonline.Assets.screenWidth;

		int a = 36;

		// A margin of 36 is used unless wide mode is on with a width of 320 or more. Wide screens
		// under 320 get 39, and wide screens of 320 or more get 8.
		if (!angel.chip.njonline.Assets.touchMode
				|| (angel.chip.njonline.Assets.touchMode && angel.chip.njonline.Assets.screenWidth < 320)) {
			hudMargin = a;
			if (angel.chip.njonline.Assets.touchMode)
				hudMargin += 3;
		}
		else {
			hudMargin = 8;

		}

		// The play area is the screen height less the margin and 20 more. It becomes the full
		// height when fullHeight is set or the screen is wide and at least 320.
		areaHeight = angel.chip.njonline.Assets.screenHeight - hudMargin
				- 20;
		if (fullHeight) {
			areaHeight = angel.chip.njonline.Assets.screenHeight;

		}

		if (angel.chip.njonline.Assets.touchMode && angel.chip.njonline.Assets.screenWidth >= 320)
			areaHeight = angel.chip.njonline.Assets.screenHeight;

		hudTop = panelWidth;
		if (angel.chip.njonline.Assets.screenWidth > 176)
			hudTop -= 50;
		hudLeft = 0;
		hudY = angel.chip.njonline.Assets.screenHeight - MenuItem.rowHeight - hudMargin;

		scrollOffset = 0;

		// One sixth of the screen height, but never under 48. A 240-high screen gets 48, not 40.
		bandHeight = angel.chip.njonline.Assets.screenHeight / 6;
		if (bandHeight < 48)
			bandHeight = 48;

		buttonX = panelWidth >> 1;
		baseY2 = areaHeight >> 1;
		thirdX = panelWidth / 3;
		thirdY = areaHeight / 3;
		twoThirdX = panelWidth * 2 / 3;
		twoThirdY = areaHeight * 2 / 3;
		threeQuarterX = panelWidth * 3 / 4;
		threeQuarterY = areaHeight * 3 / 4;
		sixthX = panelWidth / 6;
		sixthY = areaHeight / 6;

		// Two extra tiles cover partly visible tiles at both edges. One more is added when the
		// width is not a multiple of 24.
		viewTilesX = panelWidth / TileMap.tileSize + 2;
		viewTilesY = areaHeight / TileMap.tileSize + 2;
		if (panelWidth % 24 != 0)
			viewTilesX += 1;

		// The last map row and column are kept out of the camera range.
		maxCameraX = (TileMap.mapWidth - 1) * TileMap.tileSize - panelWidth;
		maxCameraY = (TileMap.mapHeight - 1) * TileMap.tileSize - areaHeight;
		if (angel.chip.njonline.Assets.touchMode && angel.chip.njonline.Assets.screenWidth >= 320)
			maxCameraY += 60;

		// The target centres the player horizontally and places them at two thirds of the area
		// height. The target itself is not clamped, so updateCamera eases toward it and clamps
		// each step.
		cameraX = targetCameraX = Unit.current().posX - buttonX;
		cameraY = targetCameraY = Unit.current().posY - twoThirdY;

		if (cameraX < 24)
			cameraX = 24;
		if (cameraX > maxCameraX)
			cameraX = maxCameraX;
		if (cameraY < 0)
			cameraY = 0;
		if (cameraY > maxCameraY)
			cameraY = maxCameraY;

		// Drawing starts one tile left of the camera, never below 0. tileEndX is not capped.
		tileStartX = cameraX / TileMap.tileSize - 1;
		if (tileStartX < 0)
			tileStartX = 0;
		tileStartY = cameraY / TileMap.tileSize;
		tileEndX = tileStartX + viewTilesX;
		tileEndY = tileStartY + viewTilesY;
		if (tileStartY < 0)
			tileStartY = 0;
		if (tileEndY > TileMap.mapHeight - 1) {
			tileEndY = TileMap.mapHeight - 1;
		}

		// The view spans 4 times the visible tile count, capped to the map size.
		TileMap.viewWidth = (tileEndX - tileStartX) * 4;
		if (TileMap.viewWidth > TileMap.mapWidth) {
			TileMap.viewWidth = TileMap.mapWidth;
		}
		TileMap.viewHeight = (tileEndY - tileStartY) * 4;
		if (TileMap.viewHeight > TileMap.mapHeight) {
			TileMap.viewHeight = TileMap.mapHeight;
		}

		// The view origin is two panel widths left of the player, and two area heights above, in
		// tile units, not less than 0.
		TileMap.viewX = (Unit.current().posX - 2 * panelWidth)
				/ TileMap.tileSize;
		if (TileMap.viewX < 0) {
			TileMap.viewX = 0;
		}
		TileMap.viewRight = TileMap.viewX + TileMap.viewWidth;
		if (TileMap.viewRight > TileMap.mapWidth) {
			TileMap.viewRight = TileMap.mapWidth;
		}
		TileMap.viewY = (Unit.current().posY - 2 * areaHeight) / TileMap.tileSize;
		if (TileMap.viewY < 0) {
			TileMap.viewY = 0;
		}
		TileMap.viewBottom = TileMap.viewY + TileMap.viewHeight;
		if (TileMap.viewBottom > TileMap.mapHeight) {
			TileMap.viewBottom = TileMap.mapHeight;
		}

		Overlay.getInstance().target = instance;
		Overlay.getInstance().view.offsetY = angel.chip.njonline.Assets.screenHeight
				- 40 - Overlay.getInstance().view.viewHeight;

		// This reserves a 60x42 rectangle at the top-right corner of the screen.
		TileMap.setBounds(angel.chip.njonline.Assets.screenWidth - 60, 0, 60, 42);
		
		if (angel.chip.njonline.Assets.touchMode) {

			// The wide controls are placed relative to baseY, 88 above the bottom of the play
			// area.
			baseY = areaHeight - 88;

			iconX = 1;
			iconY = baseY;
			iconY += 50;

			attrOneX = 42;
			attrOneY = baseY;
			attrOneY += 50;

			flashTimerD = panelWidth;
			flashTimerD -= 50;

			footerY = baseY;
			footerY += 35;
			attrTwoX = 22;
			attrTwoY = baseY;
			attrTwoY += 19;

			skillOneX = panelWidth;
			skillOneX -= 74;
			skillOneY = baseY;
			skillOneY += 13;

			shakeOffsetX = panelWidth;
			shakeOffsetX -= 85;
			shakeOffsetY = baseY;
			shakeOffsetY += 50;

			dialogX = panelWidth;
			dialogX -= 37;
			dialogY = baseY;
			dialogY -= 1;


			// Screens of 360 or more shift some controls by a few pixels.
			if (angel.chip.njonline.Assets.screenWidth >= 360) {
				
				attrTwoY += -5;
				attrTwoX += 6;
				attrOneX += 12;

				dialogY -= 2;
				skillOneY -= 2;
				skillOneX -= 2;
				shakeOffsetX -= 2;

			}
		}

		// There is one slot position for each of the 5 entries in buttons.
		slotX = new int[buttons.length];
		slotY = new int[buttons.length];
		int i = 0;
		if (angel.chip.njonline.Assets.touchMode) {

			if (angel.chip.njonline.Assets.compact) {
				slotBaseX = 88;
				lastTouchX = 45;
			} else {
				// The row is centred around buttonX. With 5 buttons this is buttonX - 62 - 15, so
				// a 480-wide screen starts at 163.
				slotBaseX = buttonX - buttons.length * 25 / 2 - 15;
				lastTouchX = baseY + 58;
			}

			lastTouchId = 5;

			// Wide slots are 30 px apart along one row (0, 30, ..., 120) at height lastTouchX.
			// Otherwise they form a column at x 2 with y 2, 27, 52, 77, 102.
			for (i = 0; i < slotX.length; i++) {
				slotX[i] = (lastTouchId + 25)
						* i;
				slotY[i] = lastTouchX;
			}
		} else {
			slotBaseX = 0;

			for (i = 0; i < slotY.length; i++) {
				slotX[i] = 2;
				slotY[i] = i * 25 + 2;
			}

		}
	}

	public static final boolean addPendingEntry(int x, int y, int duration) {
		// Slot 0 is used when its levelList entry is -1, otherwise slot 1. The method returns
		// false when both are taken. The y argument is stored in countList.
		int i = levelList[0] != -1 ? 1 : 0;
		if (levelList[i] == -1) {
			levelList[i] = 0;
			durationList[i] = duration;
			pendingX[i] = x;
			countList[i] = y;
			return true;
		} else {
			return false;
		}
	}

	// Returns the number of thresholds passed and the rest left over
	public static long[] splitExperience(long exp) {
		int level = 0;
		// Thresholds are consumed in order, each one subtracted from exp. With levelExp {100, 200,
		// 400} and exp 350, the result is {2, 50}. An empty table returns {0, exp}.
		for (int i = 0; i < levelExp.length; i++) {
			if (exp >= levelExp[i]) {
				level += 1;
				exp -= levelExp[i];
				continue;
			} else {
				break;
			}
		}
		return new long[] { level, exp };
	}

	private void loadDefaultOnscreenSkills() {
		System.out.println("LOAD DEFAULT ONSCREEN SKILL");
		int len = buttons.length;
		for (int i = 0; i < len; i++) {
			// Only the first effects fill slots. Slots past the size of effects keep whatever they
			// held before the state is saved.
			if (i < Unit.current().effects.size()) {
				CountdownTimer imgSkillInfo = (CountdownTimer) Unit.current().effects.elementAt(i);
				buttons[i] = imgSkillInfo;
			}
		}
		saveOSkill();
	}

	private void loadDefaultKeySkills() {
		System.out.println("LOAD DEFAULT KEY SKILL");
		int len = activeSkills.length;
		for (int i = 0; i < len; i++) {
			if (i < Unit.current().effects.size()) {
				CountdownTimer imgSkillInfo = (CountdownTimer) Unit.current().effects.elementAt(i);

				activeSkills[i] = imgSkillInfo;
			}

		}
		saveKSkill();
	}

	private void initButtons() {
		headerButton = new Button(Texts.labelBlank, 11002);
		skillHeaderButton = new Button(Texts.labelNone, 11003);
		String s = "";
		// Select buttons show wideLabel only in wide mode and are blank otherwise.
		if (angel.chip.njonline.Assets.touchMode)
			s = Texts.wideLabel;
		attributeSelectButton = new Button(s, 11004);
		attributeBackButton = new Button(Texts.labelBack, 11005);

		monsterButton = new Button(Texts.labelNone, 11006);
		s = "";
		if (angel.chip.njonline.Assets.touchMode)
			s = Texts.wideLabel;
		activeSkillSelectButton = new Button(s, 11007);
		activeSkillBackButton = new Button(Texts.labelBack, 11008);

		s = "";
		if (angel.chip.njonline.Assets.touchMode)
			s = Texts.wideLabel;
		skillSelectButton = new Button(s, 11009);
		skillBackButton = new Button(Texts.labelBack, 11010);

		s = "";
		if (angel.chip.njonline.Assets.touchMode)
			s = Texts.wideLabel;
		changeSkillSelectButton = new Button(s, 11011);
		changeSkillBackButton = new Button(Texts.labelBack, 11012);
		s = "";
		if (angel.chip.njonline.Assets.touchMode)
			s = Texts.wideLabel;
		onScreenSelectButton = new Button(s, 11013);
		onScreenBackButton = new Button(Texts.labelBack, 11014);

		s = "";
		if (angel.chip.njonline.Assets.touchMode)
			s = Texts.wideLabel;
		infoSelectButton = new Button(s, 11015);
		infoBackButton = new Button(Texts.labelBack, 11016);

		s = "";
		if (angel.chip.njonline.Assets.touchMode)
			s = Texts.wideLabel;
		shopSelectButton = new Button(s, 11017);

		s = "";
		if (angel.chip.njonline.Assets.touchMode)
			s = Texts.wideLabel;
		skipSelectButton = new Button(s, 13001);
		exitBackButton = new Button(Texts.labelBack, 11018);

		exitOffsetBackButton = new Button(Texts.labelBack, 13002);

		s = "";
		if (angel.chip.njonline.Assets.touchMode)
			s = Texts.wideLabel;
		pkSelectButton = new Button(s, 11019);
		pkBackButton = new Button(Texts.labelBack, 11020);

		statBackButton = new Button(Texts.labelBack, 14022);

		s = "";
		if (angel.chip.njonline.Assets.touchMode)
			s = Texts.wideLabel;
		statSelectButton = new Button(s, 14023);

		s = "";
		if (angel.chip.njonline.Assets.touchMode)
			s = Texts.wideLabel;
		pointSelectButton = new Button(s, 14018);
		pointBackButton = new Button(Texts.labelBack, 14019);

		closeButton = new Button(Texts.labelClose, 11021);
		emptyHint = new Button(Texts.labelOk, 11022);

		s = "";
		if (angel.chip.njonline.Assets.touchMode)
			s = Texts.wideLabel;
		infoButton = new Button(s, 11023);
		menuItemFirst = new Button(Texts.labelFirst, 11024);

		menuItemThird = new Button(Texts.labelThird, 110244);

		selectHint = new Button(Texts.labelClose, 11025);

		menuItemFourth = new Button(Texts.labelSecond, 11026);

		menuItemSecond = new Button(Texts.labelFourth, 110221);

		confirmButton = new Button(Texts.labelOk, 11027);
		acceptButton = new Button(Texts.labelOk, 11028);

		applyButton = new Button(Texts.labelOk, 11029);

		s = "";
		if (angel.chip.njonline.Assets.touchMode)
			s = Texts.wideLabel;
		extraSelectButton = new Button(s, 11030);

		skillButton = new Button(Texts.labelMenu, 11021);
		iconButton = new Button(Texts.labelSixth,
				11000);
		focusButton = new Button("Focus", 11001);

		optionButton = new Button(Texts.labelSeventh, 11032);
		blankOptionButton = new Button(Texts.labelBlank, 11033);

		sellHeader = new Button(Texts.labelEighth, 11034);
		storeHeader = new Button(Texts.labelEighth, 14014);

		bagHeader = new Button(Texts.labelEighth, 11035);
		listButton = new Button(Texts.labelNinth, 11036);
		itemButton = new Button(Texts.labelEighth, 11037);
		upgradeCommand = new Button(Texts.selectItemLabel, 111001);
		splitCommand = new Button(Texts.selectItemLabel, 11106);
		// The trade window's keys (resetGame, 110017): a bag item goes into the offer, an offered
		// one back to the bag, its card, the offer is locked (45), then confirmed (46). The lock
		// and the confirm are placed under two names each.
		buildTakeButton = new Button(Texts.addText, 1100171);
		buildButton = new Button(Texts.storeLabel, 1100172);
		buildConfirmButton = new Button(Texts.okText, 1100173);
		fetchNoneButton = buildEmptyButton = new Button(Texts.doneText, 1100174);
		menuItemB = buildTimerButton = new Button(Texts.confirmLabel, 1100175);

		buttonNormal = new Button("240", 110381);
		buttonHover = new Button("360", 1103911);
		buttonPressed = new Button("To\u00e0n Map", 110401);
		
		// This uses panelWidth and areaHeight, so layoutScreen must run before initButtons. The
		// icon sits 135 px left of the right edge.
		iconButton.x = panelWidth - 135;
		iconButton.y = 6;

		iconButton.image = iconBitmap;

		focusButton.x = panelWidth;
		focusButton.y = areaHeight;
	}

	private static final void updateCamera() {
		if (shakeTimer == 0) {
			// Ease the camera towards its target in 1/16 steps
			if (cameraX != targetCameraX || cameraY != targetCameraY) {
				// The gap is shifted left by 2 (times 4) and then right by 4 (divided by 16), so
				// each frame moves about a quarter of the remaining distance. The low 4 bits carry
				// over as a remainder. For example, a gap of 10 gives 40, so the camera moves 2
				// and keeps 8.
				cameraVelX = targetCameraX - cameraX << 2;
				cameraVelY = targetCameraY - cameraY << 2;

				cameraAccX += cameraVelX;
				cameraX += cameraAccX >> 4;
				// The mask keeps the remainder in 0..15 even for leftward moves. A gap of -10
				// gives -40, so -40 >> 4 moves -3 and -40 & 15 leaves 8.
				cameraAccX &= 0x0F;
				cameraAccY += cameraVelY;
				cameraY += cameraAccY >> 4;
				cameraAccY &= 0x0F;
				if (cameraX < 24) {
					cameraX = 24;
				}
				if (cameraX > maxCameraX) {
					cameraX = maxCameraX;
				}
				if (cameraY < 0) {

					cameraY = 0;

				}
				if (cameraY > maxCameraY) {
					cameraY = maxCameraY;
				}
			}
		} else {
			// While shaking, cameraX gets a random offset each frame and the 24..maxCameraX clamp
			// is not applied. Shaking stops on the 21st call, when shakeCount passes 20.
			cameraX += AppUtils.randomInRange(-7, 7);
			shakeCount++;
			if (shakeCount > 20) {
				shakeTimer = 0;
				shakeCount = 0;
			}
		}

		tileStartX = cameraX / TileMap.tileSize - 1;
		if (tileStartX < 0) {
			tileStartX = 0;
		}
		tileStartY = cameraY / TileMap.tileSize;
		tileEndX = tileStartX + viewTilesX;
		tileEndY = tileStartY + viewTilesY;
		if (tileStartY < 0) {
			tileStartY = 0;
		}
		if (tileEndY > TileMap.mapHeight - 1) {
			tileEndY = TileMap.mapHeight - 1;
		}

		TileMap.viewX = (Unit.current().posX - 2 * panelWidth)
				/ TileMap.tileSize;
		if (TileMap.viewX < 0) {
			TileMap.viewX = 0;
		}
		// Unlike layoutScreen, a window that runs past the map edge is slid back so it keeps its
		// full size. layoutScreen caps viewWidth and viewHeight to the map size, so the shifted
		// viewX and viewY stay at 0 or more. This relies on layoutScreen having run first.
		TileMap.viewRight = TileMap.viewX + TileMap.viewWidth;
		if (TileMap.viewRight > TileMap.mapWidth) {
			TileMap.viewRight = TileMap.mapWidth;
			TileMap.viewX = TileMap.viewRight - TileMap.viewWidth;
		}
		TileMap.viewY = (Unit.current().posY - 2 * areaHeight) / TileMap.tileSize;
		if (TileMap.viewY < 0) {
			TileMap.viewY = 0;
		}
		TileMap.viewBottom = TileMap.viewY + TileMap.viewHeight;
		if (TileMap.viewBottom > TileMap.mapHeight) {
			TileMap.viewBottom = TileMap.mapHeight;
			TileMap.viewY = TileMap.viewBottom - TileMap.viewHeight;
		}

		scrollBar.update();
		camera.update();
	}

	private boolean checkCastReady() {
		boolean castable = false;

		if ((Unit.current().controller == null)
				|| (Unit.current().colOffset >= Unit.current().controller.phase)) {
			// Casting needs a controller whose hp is 0 or less, or whose kind is not 0, and
			// bank[1] must be filled. Each failure shows its own message.
			if (Unit.current().controller != null
					&& (Unit.current().controller.icon.priority <= 0 || Unit.current().controller.index != 0)) {
				if (Unit.current().bank[1] == null) {
					angel.chip.njonline.Assets.showMessage(Texts.labelEleventh);

				} else {

					castable = true;

				}
			} else {
				angel.chip.njonline.Assets.showMessage(Texts.labelTwelfth);
			}
		} else {
			LoadingQueue.addMessage(Texts.labelTenth);
		}
		return castable;
	}

	/**
	 * This has the same conditions as checkCastReady but shows no alerts, so the two must be
	 * changed together. A null controller passes the level check but still fails here.
	 */
	private boolean isCastReady() {
		return ((Unit.current().controller == null)
				|| (Unit.current().colOffset >= Unit.current().controller.phase))
				&& Unit.current().controller != null
				&& (Unit.current().controller.icon.priority <= 0 || Unit.current().controller.index != 0)
				&& Unit.current().bank[1] != null;
	}

	private void handleClickTarget() {
		int i;
		// Hit tests run in this order: NPCs, monster sprites, units, then move effects. The first
		// hit wins and returns. Each hit clears the other target fields, so only one target is set
		// at a time.
		if (!hasActiveState() && !isBusyWithInput()) {
			if (isBusyWithLoad() || !angel.chip.njonline.Assets.selectable)
				return;

			GameObject gameObj;
			for (int i2 = 0; i2 < npcList.size(); i2++) {
				gameObj = (GameObject) npcList.elementAt(i2);
				if (!gameObj.isActive()
						|| !angel.chip.njonline.Assets.isPointerIn(gameObj.posX - gameObj.width / 2 - cameraX,
								gameObj.posY - gameObj.height - cameraY, gameObj.width, gameObj.height)
						|| !angel.chip.njonline.Assets.pointerValid) {
					continue;
				}

				Unit.current().nearestItem = gameObj;
				Unit.current().clearTarget();
				Unit.current().targetUnit = null;
				Unit.current().owner = null;

				Unit.hasPendingTarget = true;
				return;
			}

			for (int i2 = 0; i2 < monsterList.size(); i2++) {
				MonsterSprite monsterObj = (MonsterSprite) monsterList.elementAt(i2);

				if (!monsterObj.isInView()
						|| !angel.chip.njonline.Assets.isPointerIn(monsterObj.posX - monsterObj.width / 2 - cameraX,
								monsterObj.posY - monsterObj.headRoom - cameraY, monsterObj.width, monsterObj.headRoom)
						|| !angel.chip.njonline.Assets.pointerValid) {
					continue;
				}

				Unit.current().nearestItem = null;
				Unit.current().clearTarget();
				Unit.current().targetNpc = monsterObj;
				Unit.current().targetUnit = null;
				Unit.current().owner = null;

				Unit.hasPendingTarget = true;
				return;
			}

			for (i = 0; i < monsters.size(); i++) {
				Unit unit = (Unit) monsters.elementAt(i);

				if (unit.isInView()) {
					// In mode 111 with team 0, the scan ends at the first living unit without
					// testing whether it was touched.
					if (TileMap.mapId == 111
							&& (Unit.current().team == 0))
						return;
					if (angel.chip.njonline.Assets.isPointerIn(unit.posX - unit.width / 2 - cameraX, unit.posY - unit.headRoom - cameraY,
							unit.width, unit.headRoom) && angel.chip.njonline.Assets.pointerValid) {
						Unit.current().nearestItem = null;
						Unit.current().clearTarget();
						Unit.current().targetUnit = unit;
						Unit.current().owner = null;

						Unit.hasPendingTarget = true;
						return;
					}
				}
			}

			for (i = 0; i < buttonList.size(); i++) {
				MoveEffect move = (MoveEffect) buttonList.elementAt(i);
				if (angel.chip.njonline.Assets.isPointerIn(move.x - move.duration / 2 - cameraX, move.posY - move.duration - cameraY,
						move.duration, move.duration) && angel.chip.njonline.Assets.pointerValid) {
					Unit.current().nearestItem = null;
					Unit.current().clearTarget();
					Unit.current().targetUnit = null;
					Unit.current().owner = move;

					Unit.hasPendingTarget = true;
					return;
				}
			}

		}
	}

	private void checkAutoTrigger() {
		if (angel.chip.njonline.Assets.touchMode) {
			// Wide mode reacts to a held touch in the 34x34 box at dialogX, dialogY while
			// pointerReady is false. Other modes use keyStates[13] and skip the selectable check.
			if (angel.chip.njonline.Assets.pointerDown && !angel.chip.njonline.Assets.pointerValid
					&& angel.chip.njonline.Assets.isPointerIn(dialogX, dialogY, 34, 34)) {
				if (autoAttackBlocked) {
					return;
				}
				if (!angel.chip.njonline.Assets.selectable) {
					return;
				}
				if (angel.chip.njonline.Assets.isFireHeld()) {
					openSkillPanel();
				}
			}
		} else if (angel.chip.njonline.Assets.keyPressed[13]) {
			if (autoAttackBlocked) {
				return;
			}
			if (angel.chip.njonline.Assets.isFireHeld()) {
				openSkillPanel();
			}
		}
	}
/**
 * Most state is static, so every instance shares the lists, the scroll bar and the selection. Only
 * auto play, hover and the button positions belong to one instance.
 */
    public static ItemData[] equipSlots;
    public static ItemData[] bagSlots;
    public static ItemData[] storageSlots;
    public static ItemData[] tradeSlots;
    public static int itemCount;
    public static ShopEntry[] effects;
    public static Bitmap cachedBitmap;
    public static Vector equipList = new Vector();
    public static Vector eventList = new Vector();
    public static Vector pendingList = new Vector();
    /**
	 * -1 means no row is selected and the page counter is hidden.
	 */
    /**
     * -1 means no row is selected, and no cursor is drawn then.
     */
    /**
    * -1 means no row is selected.
    */
    /**
     * -1 while no row is selected. The filter toggles set it back to 0.
     */
    /**
	 * -1 means no row is selected.
	 */
    /**
     * -1 means no row is selected yet. The first Down press lands on row 0.
     */
    public static int selectedRow = -1;
    public static boolean dirty = false;
    public static boolean isLoaded = false;
    public static boolean showStatus = false;
    public static boolean autoPlayActive = false;
    public static boolean waiting = false;
    public static boolean closeMode = false;
    public int cooldownEnd;
    /**
	 * Index 0 stores the suggestion hint position and index 1 the alert hint position.
	 */
    private int[] buttonX3 = new int[2];
    private int[] buttonY2 = new int[2];
    public boolean autoPlayOn = false;
    int buttonCount = 0;
    int[] slotOrder;

    private void updateAutoPlay() {
        // Phase 130 and the two special fights leave the timer and flags untouched.
        if (TileMap.mapId == 130 || isSpecialFight()) {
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

    public void resetAutoPlay() {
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
            if (Unit.current().nearestItem.templateId == 142 && Unit.current().team == 4) {
                return true;
            }
            if (Unit.current().nearestItem.templateId == 143 && Unit.current().team == 5) {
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
        resetClip(graphics);
        Assets.panels.drawPanel(originX, originY, panelWidth2, panelHeight2, graphics);
        if (mode == 1) {
            graphics.setColor(PanelRenderer.colorFrameDark);
            graphics.fillRect(originX + 7, originY + 32, panelWidth2 - 14, panelHeight2 - 55);
            graphics.setColor(16777215);
        } else {
            graphics.setColor(10249521);
        }
        graphics.drawRect(originX + 7, originY + 32, panelWidth2 - 14, panelHeight2 - 55);
        drawTitleBar(graphics, Texts.titles[7], false);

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
        resetClip(graphics);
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
            drawTitleBar(graphics, Texts.listTitle, false);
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
            resetClip(graphics);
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
            drawTitleBar(graphics, Texts.listTitle, false);
            textX = originX + 5;
            textY = originY + 40;
            if (monsters.size() == 0) {
                Font.TextRenderer.drawString(graphics, Texts.emptyMonsters, originX + (panelWidth2 / 2), originY + 40, 2);
                return;
            }
            graphics.setColor(-16770791);
            graphics.fillRect(textX - 2, textY - 2, panelWidth2 - 6, cellSize * 5 + 8);
            resetClip(graphics);
            scrollBar.setup(monsters.size(), cellSize, textX, textY, panelWidth2 - 3, (cellSize * 5) + 4, true, 1);
            scrollBar.translateGraphics(graphics, textX, textY, panelWidth2 - 3, (cellSize * 5) + 6);
            itemCount = monsters.size();
            for (int i = 0; i < monsters.size(); i++) {
                unit = null;
                try {
                    unit = (Unit) monsters.elementAt(i);
                    // A frozen unit skips its row but keeps its index, so its place stays blank
                    // while itemCount still counts it.
                    if (unit.isFrozen()) {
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
                    // Only the unit whose charId equals a positive equippedId is drawn with
                    // ImageRenderer. With the default of -1, no row gets it.
                    if (equippedId <= 0 || equippedId != unit.charId) {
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
            resetClip(graphics);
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
        while (startRow < TileMap.regions.size()) {
            ShortRect rect = (ShortRect) TileMap.regions.elementAt(startRow);
            // Rects touching the top row, or within 24 pixels of the bottom, get vertical arrows,
            // and all others get side arrows. A rect that crosses the map's middle line on that
            // axis gets no arrow.
            if (rect.top == 0 || rect.bottom >= TileMap.pixelHeight - 24) {
                if (rect.bottom <= TileMap.pixelHeight / 2) {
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
                } else if (rect.top >= TileMap.pixelHeight / 2) {
                    Painter.drawSprite(graphics, 1213, rect.left + ((rect.right - rect.left) / 2), (rect.top - 12) - this.arrowOffset, 4, Resources.colorMarker);
                }
            } else if (rect.right <= TileMap.pixelWidth / 2) {
                if (!Assets.compactLayout) {
                    Painter.drawSprite(graphics, 1213, rect.right + 12 + this.arrowOffset, rect.bottom - 12, 2, Resources.colorMarker);
                } else {
                    Painter.drawSprite(graphics, 1213, rect.right + 12 + this.arrowOffset, rect.bottom - 32, 2, Resources.colorMarker);
                }
            } else if (rect.left >= TileMap.pixelWidth / 2) {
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
                if (sprite.template.id == stepCode && (monsterSprite == null || Trig.abs(sprite.posX - Unit.current().posX) < Trig.abs(monsterSprite.posX - Unit.current().posX))) {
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
/**
 * Holds the HUD and menu state in static fields, so every instance shares the same selection,
 * lists and slot positions.
 */

	private static Bitmap levelBadge;
	public static Vector buffs = new Vector();
	public static Vector pendingA = new Vector();
	private static DirectionPad shopPanel = new DirectionPad();
	public static boolean active = true;
	public static boolean isTradeOpen = false;
	public static boolean healApplied = false;
	private static Bitmap frameHighlight;
	private static Bitmap portraitFrame;
	private static Bitmap gaugeIcon;
	private static Bitmap slotFrame;
	private static Bitmap slotHighlight;
	private static Bitmap counterIconA;
	private static Bitmap counterIconB;
	private static Bitmap footerIcon;
	private static Bitmap footerHighlight;
	private static Bitmap backdropImage;
	public static int cooldownStart;
	/**
	 * Panel geometry is static and rewritten on each draw. drawTooltip only widens textWidth,
	 * apart from clamping and the map row view.
	 */
	public static int panelX;
	public static int panelY;
	public static int textWidth;
	public static int panelHeight;
	public static int expBarWidth;
	public static int bonusPointsB;
	public static int bonusPointsA;
	static int footerX;
	/**
     * -1 while no bonus request is pending. 1506 sets it to selectedIndex and back to -1.
     */
	public static int pendingIndex = -1;

	static int flashTimerA;

	private void paintDebugInfo(Graphics g) {
		int line = 0;
		try {
			// Each early return here happens before centerView, so the view is never left
			// translated.
			if (Assets.busy || Popup.visible)
				return;
			if (Unit.current().posY < 100 && Unit.current().posX < 50)
				return;
			if (hasActiveState())
				return;
			// line records how far drawing got, so the catch can report the failing section
			// without breaking the frame.
			line = 1;

			int y = MessageBanner.panelHeight + 40;
			resetClip(g);

			int now = (int) (System.currentTimeMillis() / 1000L);
			for (int i = 0; i < Unit.current().equipped.size(); i++) {
				Effect effect = (Effect) Unit.current().equipped.elementAt(i);
				Painter.drawSprite(g, effect.template.iconId, 13 * 2 * i + 16,
						y + 22 + 5, 0, Graphics.HCENTER | Graphics.BOTTOM);

				// amount is the start second and seconds is the length, so seconds 60, amount 1000
				// and now 1045 leave 15. Once the result goes negative, only the icon is drawn.
				int remain = effect.duration - (now - effect.startTime);

				if (remain >= 0)
					Font.TextRenderer.drawString(g, AppUtils.formatDuration(remain),
							13 * 2 * i + 16, y + 22 + 6, 2,
							Font.TextDraw);
			}

			int cooldown = cooldownEnd - (now - cooldownStart);
			if (Unit.current().equipped.size() > 0) {
				y += 22 + 5;
			}

			if (cooldown > 0) {
				y += 12;
				Font.TextRenderer.drawString(g, Texts.timeLabel
						+ ": " + AppUtils.formatDuration(cooldown), 3, y,
						0, Font.TextDraw);
			}

			if (Unit.current().colOffset <= 20) {
				if (Unit.current().defense > 0) {
					y += 12;
					Font.ImageRenderer.drawString(g, "+" + Unit.current().defense + " "
							+ Texts.defenseLabel, 3, y, 0,
							Font.TextDraw);
				}
				if (Unit.current().damage > 0) {
					y += 12;
					Font.ImageRenderer.drawString(g, "+" + Unit.current().damage + " "
							+ Texts.damageLabel, 3, y, 0,
							Font.TextDraw);
				}
			}

			if (ChatManager.getInstance().suggestions.size() > 0) {
				// Stores the hint's row before y advances; y + 12 equals the y used for the draw
				// just below.
				this.buttonX3[0] = 3;
				this.buttonY2[0] = (y + 12);
				String suggestionHint = "+"
						+ ChatManager.getInstance().suggestions.size() + " "
						+ Texts.suggestLabel;
				y += 12;
				// Swaps fonts on 5 of every 10 ticks to make the hint blink. The alert below uses
				// > 7, so it blinks on only 2 of 10.
				if (Assets.frameCount % 10 > 4)
					Font.TextWrapper.drawString(g, suggestionHint, 3,
							y, 0, Font.TextDraw);
				else {
					Font.ImageRenderer.drawString(g, suggestionHint, 3,
							y, 0, Font.TextDraw);
				}
			}
			if ((ChatManager.getInstance().isOpen)
					|| (ChatManager.getInstance().isLocked)) {
				String alertHint = "";
				this.buttonX3[1] = 3;
				this.buttonY2[1] = (y + 12);
				// Both flags pick label 0, open alone picks 1 and locked alone picks 2.
				if ((ChatManager.isOpen)
						&& (ChatManager.isLocked))
					alertHint = Texts.alertLabels[0];
				else if (ChatManager.isOpen)
					alertHint = Texts.alertLabels[1];
				else if (ChatManager.isLocked) {
					alertHint = Texts.alertLabels[2];
				}
				y += 12;
				if (Assets.frameCount % 10 > 7)
					Font.TextWrapper.drawString(g, alertHint, 3,
							y, 0, Font.TextDraw);
				else {
					Font.ImageRenderer.drawString(g, alertHint, 3,
							y, 0, Font.TextDraw);
				}

			}

			line = 2;
			if (TileMap.mapId == 3) {
				if (Unit.current().targetUnit != null) {
					if (Unit.current().targetUnit.team == 4) {
						y += 12;
						Font.TextRenderer.drawString(g, Texts.actionLabelA, 3,
								y, 0, Font.TextDraw);
					} else if (Unit.current().targetUnit.team == 5) {
						y += 12;
						Font.TextRenderer.drawString(g, Texts.actionLabelB, 3,
								y, 0, Font.TextDraw);
					}
				} else if (Unit.current().nearestItem != null) {
					if (Unit.current().nearestItem.templateId == 96) {
						y += 12;
						Font.TextRenderer.drawString(g, Texts.actionLabelB, 3,
								y, 0, Font.TextDraw);
					} else if (Unit.current().nearestItem.templateId == 97) {
						y += 12;
						Font.TextRenderer.drawString(g, Texts.actionLabelA, 3,
								y, 0, Font.TextDraw);
					} else {
						y += 12;
						Font.TextRenderer.drawString(g, Texts.actionLabelC, 3,
								y, 0, Font.TextDraw);

					}
				}
			} else if (Unit.current().isDead()) {
				if (Unit.current().currentEntry != null) {
					String status = Unit.current().currentEntry.tags[Unit
							.current().currentEntry.level];
					int offset = 0;
					// Walks back to the nearest earlier step that has a name, so a step without
					// its own label shows its predecessor's. At least one earlier step must be
					// named; otherwise the index goes negative, the exception is caught and only
					// the progress marker is printed.
					while (status == null) {
						offset++;
						status = Unit.current().currentEntry.tags[Unit
								.current().currentEntry.level - offset];
					}
					// A goal of -1 means the step has no counter to append.
					if (Unit.current().currentEntry.values[Unit.current().currentEntry.level] != -1) {
						status = status
								+ " "
								+ Unit.current().currentEntry.flags
								+ "/"
								+ Unit.current().currentEntry.values[Unit.current().currentEntry.level];
					}

					y += 12;
					if ((Assets.flashTime > 0) && (Assets.frameCount % 10 > 4))
						Font.ImageRenderer.drawString(g, status, 3, y,
								0, Font.TextDraw);
					else
						Font.TextRenderer.drawString(g, status, 3, y, 0,
								Font.TextDraw);
				} else {
					byte slot = resolveAction();
					// A negative slot means there is nothing to equip, and no line is drawn.
					if (slot >= 0) {
						y += 12;
						Font.TextRenderer.drawString(g, Texts.equipLabel
								+ " " + Texts.slotNames[slot], 3,
								y, 0, Font.TextDraw);
					}
				}

			}

			line = 3;
			if (Unit.current().nearestItem != null) {
				line = 4;
				String itemHint = GameObject.monsters[Unit.current().nearestItem.templateId].name
						+ " lv" + Unit.current().nearestItem.level;
				// Template ids 0, 142 and 143 show only name and level, with no hp pair.
				if ((Unit.current().nearestItem.templateId != 0)
						&& (Unit.current().nearestItem.templateId != 142)
						&& (Unit.current().nearestItem.templateId != 143)) {
					itemHint = itemHint + ": "
							+ Unit.current().nearestItem.hp
							+ "/" + Unit.current().nearestItem.maxHp;
				}

				g.setColor(Unit.current().nearestItem
						.levelColor());
				y += 12;
				g.fillRect(3, y + 3, 5, 5);
				g.setColor(0);
				g.drawRect(3, y + 3, 5, 5);

				Font.TextRenderer.drawString(g, itemHint, 12 + 3,
						y, 0, Font.TextDraw);
			} else if (Unit.current().targetNpc != null) {
				line = 5;
				y += 12;
				Font.ImageRenderer.drawString(g, Unit.current().targetNpc.template.name,
						3, y, 0, Font.TextDraw);
			} else if (Unit.current().targetUnit != null) {
				line = 6;

				g.setColor(Unit.current().targetUnit.getTeamColor());
				y += 12;
				g.fillRect(3, y + 3, 5, 5);
				g.setColor(0);
				g.drawRect(3, y + 3, 5, 5);

				String playerInfo = Unit.current().targetUnit.displayName
						+ " lv" + Unit.current().targetUnit.colOffset
						+ ": "
						+ Unit.current().targetUnit.currentHp
						+ "/" + Unit.current().targetUnit.maxHp;

				Font.TextRenderer.drawString(g, playerInfo, 12 + 3, y,
						0, Font.TextDraw);
			}

			// These two-line branches advance y only once. They come last, so nothing is stacked
			// below them.
			if (TileMap.mapId == 1) {
				y += 12;
				Font.TextRenderer.drawString(g, Texts.targetXLabel + ": "
						+ Unit.current().targetX, 3, y, 0,
						Font.TextDraw);
				Font.TextRenderer.drawString(g, Texts.targetYLabel + ": "
						+ Unit.current().targetY, 3, y + 12,
						0, Font.TextDraw);
			} else if ((TileMap.mapId == 2) || (TileMap.mapId == 114)
					|| (TileMap.mapId == 115)
					|| (TileMap.mapId == 116)) {
				y += 12;
				Font.TextRenderer.drawString(g, Texts.totalLabel + ": "
						+ Unit.frameTick2, 3, y, 0,
						Font.TextDraw);
			} else if (TileMap.mapId == 3) {
				y += 12;
				Font.TextRenderer.drawString(g, Texts.totalLabel + ": "
						+ Unit.pendingTotal, 3, y, 0,
						Font.TextDraw);
				Font.TextRenderer.drawString(g,
						Texts.difficultyNames[Unit.getDifficultyLevel()], 3, y + 12,
						0, Font.TextDraw);
			}
			// Undoes the centerView translation so later painters start from the origin.
			g.translate(-g.getTranslateX(), -g.getTranslateY());
		} catch (Exception e) {
			System.out.println("paintDebugInfo: line " + line);
		}
	}

	private void paintStatButtons(Graphics g) {
		resetClip(g);
		g.drawImage(portraitFrame, popupX + 17, popupY + 17,
				Graphics.HCENTER | Graphics.VCENTER);
		if (needsRedraw())
			return;
		if (!active) {
			gaugePanel.paint(g);
		} else {
			g.drawImage(slotFrame, iconX, iconY, 0);
			// The same frame image is drawn for each slot with a different transform argument (3,
			// 0, 7); only the transform distinguishes them.
			g.drawRegion(frameImage, 0, 0, ImageLoader.getTileCountX(frameImage),
					ImageLoader.getTileCountY(frameImage), 3, iconX + 15,
					iconY + 16, Graphics.HCENTER | Graphics.VCENTER);

			// Each hoverSide value belongs to one slot: 4, 6 and 3 here, 10, 11 and 13 for the
			// bonus slots, 5 for the footer.
			if (this.hoverSide == 4) {
				g.drawImage(slotHighlight, iconX, iconY, 0);
				// The highlight is cut with frameImage's tile sizes, so frameHighlight must share
				// frameImage's dimensions.
				g.drawRegion(frameHighlight, 0, 0,
						ImageLoader.getTileCountX(frameImage),
						ImageLoader.getTileCountY(frameImage), 3, iconX + 15,
						iconY + 16, Graphics.HCENTER | Graphics.VCENTER);
			}

			g.drawImage(slotFrame, attrOneX, attrOneY, 0);
			g.drawRegion(frameImage, 0, 0, ImageLoader.getTileCountX(frameImage),
					ImageLoader.getTileCountY(frameImage), 0, attrOneX + 18,
					attrOneY + 16, Graphics.HCENTER | Graphics.VCENTER);

			if (this.hoverSide == 6) {
				g.drawImage(slotHighlight, attrOneX, attrOneY, 0);
				g.drawRegion(frameHighlight, 0, 0,
						ImageLoader.getTileCountX(frameImage),
						ImageLoader.getTileCountY(frameImage), 0,
						attrOneX + 18, attrOneY + 16, Graphics.HCENTER | Graphics.VCENTER);

			}

			g.drawImage(slotFrame, attrTwoX, attrTwoY, 0);
			g.drawRegion(frameImage, 0, 0, ImageLoader.getTileCountX(frameImage),
					ImageLoader.getTileCountY(frameImage), 7, attrTwoX + 15,
					attrTwoY + 15, Graphics.HCENTER | Graphics.VCENTER);

			if (this.hoverSide == 3) {
				g.drawImage(slotHighlight, attrTwoX, attrTwoY, 0);
				g.drawRegion(frameHighlight, 0, 0,
						ImageLoader.getTileCountX(frameImage),
						ImageLoader.getTileCountY(frameImage), 7,
						attrTwoX + 15, attrTwoY + 15, Graphics.HCENTER | Graphics.VCENTER);

			}

		}

		// The HP and MP potion slots (with the bag's count of each) and the gauge slot appear only
		// once more than one main quest is done (knockback).
		if (Unit.current().knockback > 1) {
			g.drawImage(slotFrame, skillOneX, skillOneY, 0);

			if (this.hoverSide == 10) {
				g.drawImage(slotHighlight, skillOneX, skillOneY, 0);
			}

			g.drawImage(hpIcon, skillOneX + 16, skillOneY + 15, Graphics.HCENTER | Graphics.VCENTER);
			Font.valueFont.drawString(g, "" + bonusPointsA, skillOneX + 16 + 10,
					skillOneY + 4 + 15, 1);

			g.drawImage(slotFrame, shakeOffsetX, shakeOffsetY, 0);

			if (this.hoverSide == 11) {
				g.drawImage(slotHighlight, shakeOffsetX, shakeOffsetY, 0);
			}

			g.drawImage(mpIcon, shakeOffsetX + 16, shakeOffsetY + 15,
					Graphics.HCENTER | Graphics.VCENTER);
			Font.valueFont.drawString(g, "" + bonusPointsB, shakeOffsetX + 16 + 10, shakeOffsetY + 4 + 15, 1);

			g.drawImage(slotFrame, dialogX, dialogY, 0);

			if (this.hoverSide == 13) {
				g.drawImage(slotHighlight, dialogX, dialogY, 0);
			}

			g.drawImage(gaugeIcon, dialogX + 17, dialogY + 16, Graphics.HCENTER | Graphics.VCENTER);
		}

		g.drawImage(footerIcon, flashTimerD, footerY, 0);

		if (this.hoverSide == 5)
			g.drawImage(footerHighlight, flashTimerD, footerY, 0);
	}

	private void paintExpBar(Graphics g) {
		layoutControls();
		resetClip(g);

		// currentMp 50 of mapY 200 on a buttonWidth of 80 gives 20 pixels. mapY and heightTiles
		// must be non-zero. Only this width is clamped below; the hp width is not.
		int mpWidth = Unit.current().currentHp * buttonWidth
				/ Unit.current().maxHp;
		int hpWidth = Unit.current().mp * buttonHeight
				/ Unit.current().maxMp;
		// levelExp needs an entry at every index colOffset can take. Division by zero or a missing
		// entry throws out of this painter.
		int expWidth = (int) (Unit.current().experience * expBarWidth / levelExp[Unit
				.current().colOffset]);

		g.setColor(-10585344);
		g.fillRect(0, barTop - 10, expBarWidth, 3);
		g.setColor(-10427136);
		g.fillRect(0, barTop - 10, expWidth, 3);
		g.setColor(-9756672);
		g.fillRect(0, barTop - 10, expBarWidth, 1);
		g.fillRect(0, barTop - 10 + 3, expBarWidth, 1);

		for (int i = 0; i < 10; i++) {
			// Ten tick marks at each tenth of the bar; the first lands at x = -1.
			g.fillRect((expBarWidth * i / 10) - 1, barTop - 10, 1, 3);
		}
		if (mpWidth > buttonWidth)
			mpWidth = buttonWidth;
		g.setColor(0);
		g.fillRectAlpha(barLeft - 1, barTop, 85, 11, 180);
		g.setColor(-1769452);

		g.fillRect(barLeft, barTop, mpWidth, 9);
		g.setColor(0);
		g.fillRectAlpha(barLeft - 28, barTop + 12, 86, 11, 180);
		g.setColor(-16755227);
		g.fillRect(barLeft, barTop + 16, hpWidth, 7);
		g.drawImage(levelBadge, 0, barTop - 7, 0);

		Font.valueFont.drawString(g, "" + Unit.current().currentHp, barLeft
				+ buttonWidth / 2 - 30, barTop + 1, 0);
		Font.valueFont.drawString(g, "" + Unit.current().mp, barLeft + buttonWidth
				/ 2 - 30, barTop + 15 + (Graphics.zoomLevel >= 3 ? 1 : 0), 0);

		// Zoom level 1 uses the compact font and its own offsets; every other level shares the
		// larger layout.
		if (Graphics.zoomLevel == 1)
			Font.compactFont.drawString(g, "" + Unit.current().colOffset, barLeft - 25,
					barTop + 2, 2);
		else {
			Font.labelFont.drawString(g, "" + Unit.current().colOffset, barLeft - 25,
					barTop + 4, 2);
		}

		long percent = 0L;
		if (Unit.current().expDown > 0L)
			percent = Unit.current().expDown * 10000L
					/ levelExp[Unit.current().colOffset];
		else
			percent = Unit.current().experience * 10000L
					/ levelExp[Unit.current().colOffset];

		// Two-digit fraction: a remainder of 5 is padded to "05", so 2305 shows as "23.05%", not
		// "23.5%".
		int frac = (int) (percent % 100L);

		if (Graphics.zoomLevel == 1)
			Font.TextRenderer.drawString(g,
					(Unit.current().expDown > 0L ? "-" + percent / 100L
							: new StringBuilder().append(percent / 100L)
									.toString())
							+ "."
							+ (frac < 10 ? "0" + frac : new StringBuilder()
									.append(frac).toString()) + "%",
					barLeft - 27, barTop + 13, 2);
		else
			Font.valueFont.drawString(g,
					(Unit.current().expDown > 0L ? "-" + percent / 100L
							: new StringBuilder().append(percent / 100L)
									.toString())
							+ "."
							+ (frac < 10 ? "0" + frac : new StringBuilder()
									.append(frac).toString()) + "%",
					barLeft - 25, barTop + 16, 2);
	}

	private void paintSlots2(Graphics g) {
		if ((SpeechBubble.head != null) || (Assets.activeDialog != null))
			return;
		// Touch mode shows the slots only with two or more buffs. Without touch they always show
		// once isLoaded is set.
		if ((!Assets.busy) && (!hasActiveState())
				&& (centerAction != this.defaultState)) {
			if ((!Assets.touchMode) || (Unit.current().equipped.size() >= 2)) {
				if (!isLoaded) {
					return;
				}

				// slotX and slotY must hold at least buttons.length (5) entries.
				for (int i = 0; i < buttons.length; i++) {
					if ((Assets.touchMode) && (Assets.fastMode))
						g.drawImage(backdropImage, slotBaseX + slotX[i] - 1,
								slotY[i] - 1, 0);
					else {
						g.setColor(-13176);
						g.drawRect(slotBaseX + slotX[i] - 1, slotY[i] - 1, 25, 25);
					}
					CountdownTimer timer = buttons[i];
					// An empty slot still gets its backdrop or outline, but no fill or timer.
					if (timer == null)
						continue;
					// The timer that is the current controller gets the lighter fill.
					g.setColor(timer == Unit.current().controller ? -2236963
							: -13421773);
					g.fillRect(slotBaseX + slotX[i] + 2, slotY[i] + 2, 20, 20);
					timer.draw(slotBaseX + slotX[i] + 12, slotY[i] + 12, g);
					if (i == this.hoverIndex) {
						// The hover outline blinks on 4 of every 10 ticks and is hidden while
						// input is busy.
						if ((!isBusyWithInput()) && (Assets.frameCount % 10 > 5)) {
							g.setColor(-1);
							g.drawRect(slotBaseX + slotX[i] + 1, slotY[i] + 1, 21, 21);
							g.drawRect(slotBaseX + slotX[i] + 1, slotY[i] + 1, 21, 21);
							g.drawRect(slotBaseX + slotX[i] + 1, slotY[i] + 1, 21, 21);
						}
					}
				}
			}
		}
	}

	private void paintPageCounter(Graphics g) {
		resetClip(g);
		int currentSelection = selectedRow;
		// With healApplied set, the counter follows selectedIndex instead of selectedRow.
		if (healApplied) {
			currentSelection = selectedIndex;
		}
		if ((currentSelection < 0) || (itemCount <= 0))
			return;
		// Shows a 1-based position capped at the count: row 0 of 5 gives "1/5", and row 7 of 5
		// gives "5/5".
		if (currentSelection + 1 < itemCount)
			currentSelection++;
		else {
			currentSelection = itemCount;
		}

		Font.ImageRenderer.drawString(g, currentSelection + "/" + itemCount,
				originX + panelWidth2 / 2, originY + panelHeight2 - 12, 2,
				Font.TextDraw);
	}

	private void paintPanelFrame(Graphics g) {
		resetClip(g);
		g.setColor(0);
		// A 2-pixel black margin, then a 1-pixel outline, then the fill; the order keeps each
		// layer over the last.
		g.fillRect(panelX - 2, panelY - 2, textWidth + 4, panelHeight + 4);
		g.setColor(-3170504);
		g.drawRect(panelX - 1, panelY - 1, textWidth + 2, panelHeight + 2);
		g.setColor(PanelRenderer.colorFrameTop);
		g.fillRect(panelX, panelY, textWidth, panelHeight);
	}

	// Scrollable list of the equipList entries, with the selected row highlighted.
	private void paintItemList(Graphics g) {
		if (!isTradeOpen)
			return;
		Assets.panels.drawPanel(originX, originY, panelWidth2, panelHeight2, g);
		drawTitleBar(g, Texts.titleText, false);
		// textX and textY are set to the list origin as a side effect, so other members can read
		// where rows start.
		int startX = textX = originX + 5;
		int startY = textY = originY + 40;
		if (equipList.size() == 0) {
			Font.TextRenderer.drawString(g, Texts.emptyListText,
					originX + panelWidth2 / 2, originY + 40, 2);
		} else {
			g.setColor(-16770791);
			// The viewport is three rows high; more entries scroll through scrollBar.
			g.fillRect(startX - 2, startY - 2, panelWidth2 - 6, 3 * cellSize + 8);
			resetClip(g);
			scrollBar.setup(equipList.size(), cellSize, startX, startY,
					panelWidth2 - 3, 3 * cellSize + 4, true, 1);
			scrollBar.translateGraphics(g, startX, startY, panelWidth2 - 3,
					3 * cellSize + 6);
			// itemCount is refreshed only while the list has entries; an empty list leaves the
			// previous count in place for paintPageCounter.
			itemCount = equipList.size();
			for (int i = 0; i < equipList.size(); i++) {
				VersionInfo item = null;
				// A failed lookup or cast leaves item null and the row is skipped, so one bad
				// entry does not stop the rest of the list.
				try {
					item = (VersionInfo) equipList.elementAt(i);
				} catch (Exception localException) {
				}
				if (item == null)
					continue;
				if (selectedRow == i) {
					g.setColor(PanelRenderer.colorFrameMid);
					g.fillRect(startX + 2, startY + selectedRow * cellSize + 2,
							panelWidth2 - 15, cellSize - 4);
					g.setColor(16777215);
					g.drawRect(startX + 2, startY + selectedRow * cellSize + 2,
							panelWidth2 - 15, cellSize - 4);
				} else {
					g.setColor(PanelRenderer.colorFrameTop);
					g.fillRect(startX + 2, startY + i * cellSize + 2, panelWidth2 - 15,
							cellSize - 4);
					g.setColor(13932896);
					g.drawRect(startX + 2, startY + i * cellSize + 2, panelWidth2 - 15,
							cellSize - 4);
				}
				// Columns sit at a quarter, a half and three quarters of the panel width: name,
				// separator, version.
				Font.ImageRenderer.drawString(g, item.name, startX
						+ (panelWidth2 - 10) / 2 - panelWidth2 / 4, startY
						+ i * cellSize + cellSize / 2 - 10, 2);
				Font.ImageRenderer.drawString(g, "-", startX + (panelWidth2 - 10) / 2,
						startY + i * cellSize + cellSize / 2 - 10, 2);
				Font.ImageRenderer.drawString(g,
						Texts.versionLabel + ": " + item.versionCode, startX
								+ (panelWidth2 - 10) / 2 + panelWidth2 / 4,
						startY + i * cellSize + cellSize / 2 - 10, 2);

				Font.TextRenderer.drawString(g, item.description, startX + panelWidth2
						/ 2, startY + i * cellSize + cellSize / 2 + 5, 2);
			}
		}

	}
    public static ItemData[] bagSlots2;
    public static ItemData[] depositSlots;
    public static ItemData[] craftSlots;
    public static int currentState;
    public static boolean buyMode2;
    public static boolean buyEnabled;
    public static boolean fireArmed;
    public static Unit gameState;
    public static long[] timestamps;
    public static short[] bonusCodes;
    public static ItemData selectedItem2;
    public static boolean isPanelVisible;
    public static boolean useSecondaryGrid;
    public static boolean showHint;
    public static Animation[] categoryFrames;
    public static Vector messages = new Vector();
    public static Vector availableEntries = new Vector();
    private static Camera autoScanner = new Camera();
    public static Vector listItems = new Vector();
    public static boolean filterByType = false;
    public static boolean isInited = false;
    public static boolean isSoundOn = true;
    public static boolean tabPending = false;
    public static boolean isTabStable = true;
    public static boolean sessionActive = false;
    public static boolean awaitingReply = false;
    public static boolean attackLocked = false;
    public static boolean isVisible = false;
    public static boolean bagMode = false;
    public static boolean batchEnabled = false;
    public static boolean fetchMode = false;
    public static boolean layoutDirty = false;
    public static boolean containerOpen = false;
    public static boolean confirmDrop = false;
    public static boolean busy = false;
    public static boolean socketTarget = false;
    public static boolean singlePage = false;
    public static byte confirmState = 0;
    protected Button titleButton;
    private Button buildNoFundsButton;
    private Button buildTimerButton;
    private Button fetchNoneButton;
    public InputField extraButton = null;
    private int[] touchX = new int[2];
    private int[] touchY = new int[2];
    int buyType;

    /**
     * Sets up the left and center command buttons for the current tab and mode,
     * and handles the tab switching keys.
     */
    private void computeWarning()
    {
        // Both actions are cleared first and then rebuilt by the mode checks below. A later block
        // overwrites what an earlier one set, so the order of these checks decides which button
        // the player sees.
        centerAction = null;
        leftAction = null;
        if (!closeMode)
        {
            if (fetchMode)
            {
                if (tabIndex == 0)
                {
                    leftAction = new Button(Texts.toggleHint, 11115);
                }
                else
                {
                    if (tabIndex == 1)
                    {
                        leftAction = new Button(Texts.toggleHint, 11116);
                    }
                }
            }
            else if (tabIndex == 1 && buildMode && this.buildState == 0)
            {
                leftAction = this.fetchNoneButton;
            }
            else if (tabIndex == 1 && !isVisible && !bagMode && !cancelRequested && !buyMode2 && !dropEnabled && !batchEnabled
                    && !canSubmit && !buyEnabled && !fireArmed && !buildMode && !healApplied && !inventoryOpen)
            {
                leftAction = new Button(Texts.noItemHint, 110221);
            }
            // This runs after the fetchMode and tab-1 checks, so in buy mode it replaces any left
            // action those set. With no buy possible, the earlier action stays.
            if (buyMode2 && tabIndex == 0)
            {
                if (hasCompleteSet())
                {
                    leftAction = new Button(Texts.confirmLabel, 1600);
                }
            }
            else if (buyEnabled)
            {
                // Any exception thrown here, such as one from indexing depositSlots or inventory
                // with selectedIndex, is dropped. The actions then keep whatever was assigned
                // before the throw.
                try
                {
                    if (tabIndex == 0)
                    {
                        if (mode == 1)
                        {
                            if (selectedItem2 != null)
                            {
                                leftAction = new Button(Texts.useLabel, 11103);
                            }
                            else
                            {
                                awaitingReply = false;
                            }
                            if (Assets.touchMode)
                                selectItem(3, selectedItem2);
                            else
                            {
                                String tag = "";
                                if (Assets.showLabels)
                                {
                                    tag = Texts.itemName;
                                }
                                centerAction = new Button(tag, 11104, selectedItem2);
                            }
                        }
                        else if (mode == 2)
                        {
                            ItemData item = depositSlots[selectedIndex];
                            if (item != null)
                            {
                                if (Assets.touchMode)
                                    selectItem(3, item);
                                else
                                {
                                    String tag = "";
                                    if (Assets.showLabels)
                                    {
                                        tag = Texts.itemName;
                                    }
                                    centerAction = new Button(tag, 11104, item);
                                }
                                leftAction = new Button(Texts.storeLabel, 1605);
                            }
                            else
                            {
                                awaitingReply = false;
                            }
                            // This is checked after the stored-item branch, so a held
                            // selectedItem2 replaces the store button (1605) with the use button
                            // (1604).
                            if (selectedItem2 != null)
                            {
                                leftAction = new Button(Texts.useLabel, 1604);
                            }
                        }
                    }
                    else if (tabIndex == 1)
                    {
                        if (Unit.current().bag[selectedIndex] == null)
                        {
                            leftAction = null;
                            awaitingReply = false;
                        }
                        else
                        {
                            leftAction = new Button(Texts.useLabel, 11106);
                        }
                    }
                }
                catch (Exception ex) {}
            }
            else if (fireArmed)
            {
                if (tabIndex == 0)
                {
                    if (mode == 1)
                    {
                        // Only items above level 13 get the use command. This is the same limit as
                        // the level >= 14 test in moveToStorage. Lower-level items fall back to
                        // bagHeader.
                        if (selectedItem2 != null && selectedItem2.level > 13)
                        {
                            leftAction = new Button(Texts.useLabel, 11103);
                        }
                        else if (selectedItem2 != null)
                        {
                            leftAction = bagHeader;
                        }
                        else
                        {
                            awaitingReply = false;
                        }
                        if (Assets.touchMode)
                            selectItem(3, selectedItem2);
                        else
                        {
                            String tag = "";
                            if (Assets.showLabels)
                            {
                                tag = Texts.itemName;
                            }
                            centerAction = new Button(tag, 11104, selectedItem2);
                        }
                    }
                    else if (mode == 2)
                    {
                        ItemData item = depositSlots[selectedIndex];
                        if (item != null)
                        {
                            if (Assets.touchMode)
                                selectItem(3, item);
                            else
                            {
                                String tag = "";
                                if (Assets.showLabels)
                                {
                                    tag = Texts.itemName;
                                }
                                centerAction = new Button(tag, 11104, item);
                            }
                        }
                        else
                        {
                            awaitingReply = false;
                        }
                        if (selectedItem2 != null && selectedItem2.level > 13)
                        {
                            leftAction = new Button(Texts.useLabel, 1604);
                        }
                    }
                }
                else if (tabIndex == 1)
                {
                    if (Unit.current().bag[selectedIndex] == null)
                    {
                        leftAction = null;
                        awaitingReply = false;
                    }
                    else
                    {
                        leftAction = new Button(Texts.useLabel, 1606);
                    }
                }
            }
            // The confirm button needs at least two filled bag slots. The loop stops as soon as
            // the second one is found.
            if (cancelRequested && tabIndex == 0) {
                int count = 0;
                for (int i = 0; i < bagSlots.length; i++)
                {
                    if (bagSlots[i] != null)
                    {
                        if (++count >= 2)
                        {
                            leftAction = new Button(Texts.confirmLabel, 11062);
                            break;
                        }
                    }
                }
            }
            // The same command 110981 goes to both buttons, but only when an item is selected and
            // bagSlots2 holds at least one item.
            if (dropEnabled && tabIndex == 0 && selectedItem != null)
            {
                for (int x = 0; x < bagSlots2.length; x++) {
                    if (bagSlots2[x] != null)
                    {
                        centerAction = new Button("", 110981);
                        leftAction = new Button(Texts.confirmLabel, 110981);
                        break;
                    }
                }
            }
            // Every condition must hold: a held item, a non-empty text field and at least 5000
            // gold. Otherwise the earlier left action is kept.
            if (inventoryOpen && tabIndex == 0 && extraItem != null && extraButton != null && !extraButton.getText().equals("") && Unit.current().coinBalance >= 5000)
            {
                leftAction = new Button(Texts.submitLabel, 15002);
            }
            // Any empty craft slot clears the left action, which overrides earlier blocks. The
            // confirm button appears only when the loop reaches the last slot with all slots
            // filled. This is the state submitCraft relies on when it reads slots 0 to 2.
            if (batchEnabled && tabIndex == 0 && mode == 0)
            {
                for (int i = 0; i < craftSlots.length; i++) {
                    if (craftSlots[i] == null)
                    {
                        leftAction = null;
                        break;
                    }
                    if (i == craftSlots.length - 1)
                        leftAction = new Button(Texts.confirmLabel, 140131);
                }
            }
            if (canSubmit && tabIndex == 0)
            {
                if (selectedItem2 != null && selectedItem2.level > 0)
                    leftAction = new Button(Texts.confirmLabel, 11105);
            }
            if (buildMode && tabIndex == 0)
            {
                if (buildState == 0)
                {
                    leftAction = this.listButton;
                }
                else if (buildState == 1 && bonusCount >= 1 && (buildDeadline - System.currentTimeMillis() / 1000L) <= 0L)
                {
                    leftAction = this.buildTimerButton;
                }
            }

            // Key 8 returns to mode 1 and resets the selection and both scroll positions, so the
            // list starts at the top.
            if (Assets.keyPressed[8])
            {
                mode = 1;
                selectedIndex = 0;
                selectedRow = -1;
                scrollBar.reset();
                autoScanner.reset();
                refreshCommandButtons();
            }
            // Key 4 moves one tab left. In the shop it wraps to the last shop tab. On normal pages
            // it wraps to the last page title when isVisible, else to tab 1. Bag mode and
            // single-page mode always force tab 0.
            if (Assets.keyPressed[4])
            {
                selectedIndex = 0; selectedRow = -1;
                tabIndex--;             // previous tab
                scrollBar.reset(); autoScanner.reset();
                if (healApplied)
                {
                    if (tabIndex < 0)
                        tabIndex = Texts.shopTabs.length - 1;
                    // The new shop tab is sent at once and the old list is dropped. selectedIndex
                    // -1 keeps anything from being selected until the new list arrives.
                    GameSender.getInstance().sendIntTriple(28, 0, tabIndex);
                    effects = null;
                    selectedIndex = -1;
                }
                else
                if (!bagMode && !singlePage)
                {
                    if (tabIndex < 0)
                    {
                        if (isVisible)
                            tabIndex = Texts.pageTitles.length - 1;
                        else
                            tabIndex = 1;
                    }
                }
                else
                {
                    tabIndex = 0;
                }
                leftAction = null;
                centerAction = null;
                if (isVisible)
                {
                    sendPageRequest();
                }

                if (bagMode) {
                    // The bag contents are requested only while they are still missing and the bag
                    // tab is shown, so switching tabs does not resend the request.
                    if (bagItems == null && tabIndex == 0) GameSender.getInstance().requestMenuData(35);
                }
            }
            if (Assets.keyPressed[6])
            {
                selectedIndex = 0; selectedRow = -1;
                // Key 6 wraps the same way as key 4 in the other direction: past the last shop tab
                // or page title to 0, or past tab 1 to 0 when no pages are visible.
                tabIndex++;             // next tab
                scrollBar.reset(); autoScanner.reset();
                if (healApplied)
                {
                    if (tabIndex > Texts.shopTabs.length - 1)
                        tabIndex = 0;
                    GameSender.getInstance().sendIntTriple(28, 0, tabIndex);
                    effects = null;
                    selectedIndex = -1;
                }
                else
                if (!bagMode && !singlePage)
                {if (isVisible)
                 {
                        if (tabIndex > Texts.pageTitles.length - 1)
                        {
                            tabIndex = 0;
                        }
                    }
                    else
                    {
                        if (tabIndex > 1)
                        {
                            tabIndex = 0;
                        }
                    }
                }
                else
                {
                    tabIndex = 0;
                }
                leftAction = null;
                centerAction = null;
                if (isVisible)
                {
                    sendPageRequest();
                }
                if (bagMode)
                {
                    if (bagItems == null && tabIndex == 0)
                    {
                        GameSender.getInstance().requestMenuData(35);
                    }
                }
            }
        }
    }

    /**
     * Handles taps on the two mode buttons and on the item grid.
     */
    private void handleButtons() {

        // The two mode buttons are 29 by 29 pixels at originX + 45 and originX + 100, both 32
        // pixels below originY.
        int n2 = originX + 45;
        int n3 = originY + 32;
        int n4 = originX + 100;

        if (Assets.pointerReleased)
        {
            if (Assets.isPointerIn(n2, n3, 29, 29))
            {
                mode = 1;
                selectedIndex = 0;
                centerAction = null;
                leftAction = null;

                SoundManager.play2(1, 10.0F);
                refreshCommandButtons();
            }
            if (Assets.isPointerIn(n4, n3, 29, 29))
            {
                mode = 1;
                selectedIndex = 1;
                centerAction = null;
                leftAction = null;
                SoundManager.play2(1, 10.0F);
                refreshCommandButtons();
                // This check runs after refreshCommandButtons, so the group label is the value
                // left in centerAction once the tap is handled.
                if (cancelRequested && tabIndex == 0)
                {
                    for (int i = 0; i < bagSlots.length; i++)
                    {
                        if (bagSlots[i] != null)
                        {
                            centerAction = new Button(Texts.groupLabel, 11062);
                            break;
                        }
                    }
                }

            }
            // The grid touch area starts two text lines plus 5 pixels below the origin. It spans
            // panelHeight2 less three text lines.
            if (Assets.isPointerIn(originX, originY + rowHeight * 2 + 5, panelWidth2, panelHeight2 - rowHeight * 3))
            {
                handleTouch(originX, originY + rowHeight * 2 + 5, (2 + 1) * 2, 3, 2);
            }
        }
    }

    /**
     * Opens an option menu with two choices.
     */
    private void showTwoOptionMenu()
    {
        Vector buttons = new Vector();
        buttons.addElement(new Button(Texts.sortLabelA, 11064));
        buttons.addElement(new Button(Texts.sortLabelB, 11065));
        Assets.menu.open(buttons, 0);
    }

    /**
     * Places the side panel. It changes nothing outside touch mode, or while busy on tab 0, so the
     * old panel values stay in effect there.
     */
    private void layoutPanels() {

        if (Assets.touchMode && (!busy || tabIndex != 0))
        {
            panelX = originX + 175;
            textWidth = panelWidth2 - 179;
            panelY = originY + 33;
            panelHeight = 138;
            if (buildMode && tabIndex == 0)
            {
                // With the default cellSize of 28, x becomes originX + 90. The width is
                // panelWidth2 - 179, the same as the default, so only the panel's left edge moves.
                panelX = originX + 6 + cellSize * 3;
                textWidth = panelWidth2 - (cellSize * 6 + 11);
            }

            if (attackLocked)
            {
                if (tabIndex == 4)
                {
                    panelX = originX + 33;
                    panelY = originY + 87;
                    textWidth = panelWidth2 - 67;
                    panelHeight = 75;
                }
                else
                {
                    if (tabIndex == 5)
                    {
                        panelHeight = 161;
                    }
                }
            }

        }
    }

    /** Clears the held item and creates the input field below the grid. */
    private void openSearchBox()
    {
        // Opens the text field below the grid with inventoryOpen set and nothing held yet. The field
        // takes at most 9 characters.
        inventoryOpen = true;
        extraItem = null;
        extraButton = new InputField();
        extraButton.setMaxLength(9);
        extraButton.setInputMode(1);
        extraButton.width = 100;
        extraButton.x = originX + 40;
        extraButton.y = originY + 130;
        extraButton.height = MenuItem.rowHeight + 2;
    }

    /**
     * Moves the selected inventory item. Items with id 454 go into the first free deposit slot.
     * Items of level 14 or more become selectedItem2. Anything else gets a message.
     */
    private void moveToStorage()
    {
        if (Unit.current().bag[selectedIndex].info.id == 454)
        {
            if (depositSlots == null)
            {
                // The array has 24 entries, but reaching index 20 reports storage full. Only slots
                // 0 to 19 are ever filled.
                depositSlots = new ItemData[24];
            }
            for (int x = 0; x < depositSlots.length; x++)
            {
                if (x == 20)
                {
                    Assets.showMessage(Texts.fullStorageMsg);
                    return;
                }
                if (depositSlots[x] == null)
                {
                    depositSlots[x] = Unit.current().bag[selectedIndex];
                    Unit.current().bag[selectedIndex] = null;
                    centerAction = null;
                    leftAction = null;
                    refreshCommandButtons();
                    return;
                }
            }

        }
        else if (Unit.current().bag[selectedIndex].level >= 14)
        {
            if (selectedItem2 == null)
            {
                selectedItem2 = Unit.current().bag[selectedIndex];
                Unit.current().bag[selectedIndex] = null;
            }
            else
            {
                // The item already held goes back to the inventory slot named by its own index
                // before the new one takes its place. This means nothing is lost when the held
                // item is replaced.
                ItemData temp = Unit.current().bag[selectedIndex];
                Unit.current().bag[selectedIndex] = null;
                Unit.current().bag[selectedItem2.cooldown] = selectedItem2;
                selectedItem2 = temp;
            }
            // The server is told the type and index of the item now held, whichever branch set it.
            GameSender.getInstance().sendIntPair(selectedItem2.kind, selectedItem2.cooldown);
            centerAction = null;
            leftAction = null;
            refreshCommandButtons();
        }
        else
        {
            Assets.showMessage(Texts.insufficientGoldMsg);
        }
    }


    /**
     * Empties the selected deposit slot and puts the item back at the inventory position recorded
     * in its index field.
     */
    private void takeFromStorage()
    {
        ItemData item = getSlotItem(44);
        depositSlots[selectedIndex] = null;
        Unit.current().bag[item.cooldown] = item;
        centerAction = null;
        leftAction = null;
        refreshCommandButtons();
    }

    /**
     * Rows 0 to 2 toggle a permission. While confirmState is 1 each of them is forced off and a
     * notice is queued. Row 3 toggles sound. Rows 4 to 7 pick one quality level.
     */
    private void toggleOption()
    {
        if (selectedRow == 0)
        {
            Unit.autoRecover = !Unit.autoRecover;
            if (confirmState == 1)
            {
                Unit.autoRecover = false;
                LoadingQueue.addMessageWithIcon(Texts.fullMessage, 20, Font.ImageRenderer);
            }
        }
        else if (this.selectedRow == 1)
        {
            Unit.autoHeal = !Unit.autoHeal;
            if (confirmState == 1)
            {
                Unit.autoHeal = false;
                LoadingQueue.addMessageWithIcon(Texts.fullMessage, 20, Font.ImageRenderer);
            }
        }
        else if (this.selectedRow == 2)
        {
            Unit.autoAttack = !Unit.autoAttack;
            if (confirmState == 1)
            {
                Unit.autoAttack = false;
                LoadingQueue.addMessageWithIcon(Texts.fullMessage, 20, Font.ImageRenderer);
            }
        }
        else if (this.selectedRow == 3)
        {
            Unit.autoPickup = !Unit.autoPickup;
        }
        else if (this.selectedRow == 4)
        {
            // The quality flags are exclusive. Turning one on clears the other three. Turning it
            // off leaves all four off.
            Unit.autoCast = !Unit.autoCast;
            if (Unit.autoCast)
            {
                Unit.fleeing = false;
                Unit.autoBoss = false;
                Unit.spawnLocked = false;
            }
        }
        else if (this.selectedRow == 5)
        {
            Unit.spawnLocked = !Unit.spawnLocked;
            if (Unit.spawnLocked)
            {
                Unit.fleeing = false;
                Unit.autoBoss = false;
                Unit.autoCast = false;
            }
        }
        else if (this.selectedRow == 6)
        {
            Unit.autoBoss = !Unit.autoBoss;
            if (Unit.autoBoss)
            {
                Unit.fleeing = false;
                Unit.spawnLocked = false;
                Unit.autoCast = false;
            }
        }
        else if (this.selectedRow == 7)
        {
            Unit.fleeing = !Unit.fleeing;
            if (Unit.fleeing)
            {
                Unit.autoBoss = false;
                Unit.spawnLocked = false;
                Unit.autoCast = false;
            }

        }

    }

    /**
     * Wraps the registry entry for the selected bonus code in a new ItemData so it can be shown
     * like an inventory item. It does nothing while bonusCodes is null.
     */
    private void addCatalogItem()
    {
        if (bonusCodes != null)
        {
            ItemData item = new ItemData();
            item.info = ItemRegistry2.get(bonusCodes[selectedIndex]);
            selectItem(38, item);
        }
    }

    /**
     * Reorders effects in place with a pairwise exchange pass. Nothing changes while all three
     * sort keys are 0.
     */
    private void sortEntries2() {
        //Sort effects by multiple criteria.
        if (sortKeyTwo != 0 || sortKeyOne != 0 || sortKeyThree != 0) {

            for (int i = 0; i < effects.length - 1; i++) {
                for (int n = i + 1; n < effects.length; n++) {

                    // Cost, category and rarity are tested on the same pair in that order. A swap
                    // made for a later key can undo a swap just made for an earlier key on that
                    // pair.
                    if (this.sortKeyOne == 1) {
                        if (effects[i].cost < effects[n].cost) {
                            //Sort primary criterion in descending order

                            ShopEntry temp = effects[i];
                            effects[i] = effects[n];
                            effects[n] = temp;
                        }
                    } else if (this.sortKeyOne == 2) {
                        if (effects[i].cost > effects[n].cost) {
                            //Sort primary criterion in ascending order

                            ShopEntry temp = effects[i];
                            effects[i] = effects[n];
                            effects[n] = temp;
                        }
                    }


                    if (this.sortKeyThree == 1) {
                        if (0 != effects[i].item.info.name.compareTo(effects[n].item.info.name)) {
                            if (effects[i].item.info.name.compareTo(effects[n].item.info.name) > 0) {
                                //Sort tertiary criterion in ascending order

                                ShopEntry temp2 = effects[i];
                                effects[i] = effects[n];
                                effects[n] = temp2;
                            }
                        }
                    } else if (this.sortKeyThree == 2) {
                        if (0 != effects[i].item.info.name.compareTo(effects[n].item.info.name)) {
                            if (effects[i].item.info.name.compareTo(effects[n].item.info.name) < 0) {
                                //Sort tertiary criterion in descending order

                                ShopEntry temp2 = effects[i];
                                effects[i] = effects[n];
                                effects[n] = temp2;
                            }
                        }
                    }


                    if (this.sortKeyTwo == 1) {
                        if (effects[i].item.info.level < effects[n].item.info.level) {
                            //Sort secondary criterion in descending order

                            ShopEntry temp1 = effects[i];
                            effects[i] = effects[n];
                            effects[n] = temp1;
                        }
                    } else if (this.sortKeyTwo == 2) {

                        if (effects[i].item.info.level > effects[n].item.info.level) {
                            //Sort secondary criterion in ascending order

                            ShopEntry temp1 = effects[i];
                            effects[i] = effects[n];
                            effects[n] = temp1;
                        }
                    }

                }
            }
        }

    }

    /**
     * Scans the two header button rects to find which one was just tapped.
     * @return index of the tapped button, or -1 if none
     */
    private int findPressedButton() {

        // A header button counts only while touch is active and a tap was registered. Each hit box
        // is 100 by 12 pixels, and the first match wins.
        if (Assets.touchMode) {
            for (int i = 0; i < buttonX3.length; i++) {
                if (Assets.isPointerIn(buttonX3[i], buttonY2[i], 100, 12) && Assets.pointerReleased) {

                    return i;
                }
            }
        }
        return -1;
    }

    private void showConfirmMenu()
    {
        Vector buttons = new Vector();
        buttons.addElement(new Button(Texts.noItemHint, 15041));
        buttons.addElement(new Button(Texts.acceptLabel, 15042));
        Assets.menu.open(buttons, 0);
    }

    /**
     * Returns the held item to the inventory slot given by its index and clears the commands that
     * used it.
     */
    private void restoreHeldItem() {
        Unit.current().bag[extraItem.cooldown] = extraItem;
        extraItem = null;
        centerAction = null;
        leftAction = null;
    }

    /**
     * Takes the selected inventory item into the hold slot. Locked or bound items are refused with
     * a message. Any item already held goes back to its own slot first.
     */
    private void holdItem() {
        ItemData item = Unit.current().bag[selectedIndex];
        if (item != null) {
            if (item.active)
            {
                Assets.showMessage(Texts.cannotHoldMsg);
                return;
            }

            if (extraItem == null) {
                extraItem = Unit.current().bag[selectedIndex];
                Unit.current().bag[selectedIndex] = null;
            } else {
                ItemData temp = Unit.current().bag[selectedIndex];
                Unit.current().bag[selectedIndex] = null;
                Unit.current().bag[extraItem.cooldown] = extraItem;
                extraItem = temp;
            }

        }
    }

    private void showTradeMenu() {
        Vector buttons = new Vector();
        buttons.addElement(new Button(Texts.acceptLabel, 140191));
        buttons.addElement(new Button(Texts.declineLabel, 140192));
        Assets.menu.open(buttons, 0);
    }

private void showExitMenu()  {
        Vector buttons = new Vector();
        buttons.addElement(new Button(Texts.leaveLabel, null, 120081, null));
        buttons.addElement(new Button(Texts.stayLabel, null, 12007, null));
        Assets.menu.open(buttons, 0);
}
	private void showBuyDialog(){
		// buyType 1 asks for the card's type and value; every other value asks for its serial and
		// top-up time. Both dialogs close with command 8882 and go on with 120071 or 120072.
		if (buyType == 1)
		{
			Assets.doubleInputDialog.setLabels(Texts.amountTitle, Texts.amountHint);
			Assets.doubleInputDialog.setContent(Texts.amountPrompt, new Button(Texts.closeLabel, Assets.getInstance(), 8882, null),
                        new Button(Texts.okLabel, null, 120071, null), 0, 0);
		}
		else
		{
			Assets.doubleInputDialog.setLabels(Texts.priceTitle, Texts.priceHint);
			Assets.doubleInputDialog.setContent(Texts.pricePrompt, new Button(Texts.closeLabel, Assets.getInstance(), 8882, null),
                        new Button(Texts.confirmInputLabel, null, 120072, null), 0, 0);
		}
	}
	  private void showSortMenu() {
        Vector buttons = new Vector();
        String logic = (filterByType ? Texts.onLabel : Texts.offLabel);
        buttons.addElement(new Button(Texts.optionLabels[0] + ": " + logic, 140071));
        buttons.addElement(new Button(Texts.resetLabel, 140072));
        Assets.menu.open(buttons, 0);
    }

    private void showFilterMenu() {
        Vector buttons = new Vector();
        String logic = (filterByType ? Texts.onLabel : Texts.offLabel);
        buttons.addElement(new Button(Texts.optionLabels[0] + ": " + logic, 140071));
        Assets.menu.open(buttons, 0);
    }

    private void showSortMenuWithHint()  {
        Vector buttons = new Vector();
        buttons.addElement(new Button(Texts.hintLabel, 110441));
        String logic = (filterByType ? Texts.onLabel : Texts.offLabel);
        buttons.addElement(new Button(Texts.optionLabels[0] + ": " + logic, 140071));
        Assets.menu.open(buttons, 0);
    }

    private void showSplitDialog() {
        // A split is offered only for a stack of more than one. The slot index is passed along as
        // a string.
        if (Unit.current().bag[selectedIndex] != null && Unit.current().bag[selectedIndex].quantity > 1) {
            Assets.inputDialog.setContent(Texts.splitTitle, new Button(Texts.confirmInputLabel, Assets.getInstance(),
                88835, selectedIndex + ""), 1);
         }
    }

      private void showSellMenu() {
        Vector buttons = new Vector();

        // State 0 offers start and state 1 offers stop. States 1 and 2 add settings and history,
        // so any other state opens an empty menu.
        if (confirmState == 0) buttons.addElement(new Button(Texts.startLabel, 11000671));
        else    if (confirmState == 1) buttons.addElement(new Button(Texts.stopLabel, 11000672));
        if (confirmState == 1 || confirmState == 2)
        {
            buttons.addElement(new Button(Texts.settingsLabel, 11000674));
            buttons.addElement(new Button(Texts.historyLabel, 11000673));
        }
        Assets.menu.open(buttons, 0);
    }

    private void showInfoMenu() {
        Vector buttons = new Vector();
        buttons.addElement(new Button(Texts.infoLabel, 110471));
        buttons.addElement(new Button(Texts.detailLabels[4], 1100061));
        Assets.menu.open(buttons, 0);
    }

    private void submitCraft()
    {
        Assets.clearKeyHold();
        GameSender.getInstance().sendCraftRequest(craftSlots[0].cooldown, craftSlots[1].cooldown, craftSlots[2].cooldown);
    }

      private void useItem()
        {
            // Basic-tier items go to slot 0 when their level is above 0 and to slot 1 otherwise.
            // Ids 269 to 271 go to slot 2. Everything else is refused with a message box.
            if (Unit.current().bag[selectedIndex].isBasicTier())
            {
                if (Unit.current().bag[selectedIndex].level > 0) {swapSlot(0);}
                else                                                      {swapSlot(1);}
            }
            else if (Unit.current().bag[selectedIndex].info.id == 269
                || Unit.current().bag[selectedIndex].info.id == 270 || Unit.current().bag[selectedIndex].info.id == 271)
            {
                swapSlot(2);
            }
            else
            {
                Assets.messageBox.setup(Texts.cannotUseMsg,
                        null,
                        new Button(Texts.okLabel, 2),
                        null);
                    Assets.messageBox.makeCurrent();
            }

        }

    private void showItemOptions()
{
        Vector buttons = new Vector();
    // Options exist only in zone types 3 and 4; any other zone opens an empty menu. Option 8 is
    // added only in mode 1, and option 4 only in zone type 4.
    if (Unit.current().direction == 3
        || Unit.current().direction == 4)
    {if (mode == 1)
    {
        buttons.addElement(new Button(Texts.optionLabels[8], 140044));
    }
        buttons.addElement(new Button(Texts.optionLabels[2], 140041));
        buttons.addElement(new Button(Texts.optionLabels[5], 140042));

        if (Unit.current().direction == 4)
            buttons.addElement(new Button(Texts.optionLabels[4], 140043));
        String logic = (isSoundOn ? Texts.onLabel : Texts.offLabel);
    buttons.addElement(new Button(Texts.menuLabels[10] + ": " + logic, 11000665));
    }
        Assets.menu.open(buttons, 3);
}
        private void showListOptions()  {
        Task template = (Task) availableEntries.elementAt(selectedRow);
        // No options are shown for an entry whose title matches the player's own display name.
        if (template != null && !Unit.current().displayName.equals(template.title))
        {

            Vector buttons = new Vector();
            buttons.addElement(new Button(Texts.menuLabels[6], 1108041, template.title));
            buttons.addElement(new Button(Texts.renameLabel, 12002, template.title));
            buttons.addElement(new Button(Texts.actionLabels[2], 110803, template.title));
                Assets.menu.open(buttons, 3);
            }
        }

        private void showAddMenu() {
            Vector buttons = new Vector();
            buttons.addElement(new Button(Texts.addLabel, 110452));
            // Remove is offered only when the list has at least one entry.
            if (availableEntries.size() > 0)
            {
                buttons.addElement(new Button(Texts.removeLabel, 110451));
            }
            Assets.menu.open(buttons, 3);
        }


        private void showFileOptions() {
            // The row must lie inside entries before it is read. An unselected row, -1, shows
            // nothing.
            if (selectedRow >= 0 && entries.size() > 0 && selectedRow < entries.size())
        {
            EffectInfo effect = (EffectInfo) entries.elementAt(selectedRow);
            Vector buttons = new Vector();
            buttons.addElement(new Button(Texts.entryLabels[1], 140091, effect.label));
            buttons.addElement(new Button(Texts.entryLabels[2], 140092, effect.label));
            Assets.menu.open(buttons, 3);
        }
    }
// Item handling in the menus: moving items between the bag and the combine, upgrade, split and
// convert slots, and opening the command menus for clan, party, friend and zone lists.
    public static ItemData[] shopItems;
    public static ItemData[] convertSlots;
    public static int panelMode;
    public static byte[][] actionTable;
    /**
     * Holds the item being upgraded while it is out of the bag. Cleared slots in bag are refilled
     * from its index.
     */
    public static int panelCount;
    public static int[] panelXs;
    public static int[] panelYs;
    public static int[] panelWidths;
    public static byte shopTab;
    public static byte equipTab;
    public static byte bagTab;
    public static byte skillTab;
    public static byte infoTab;
    public static byte clanTab;
    public static byte settingTab;
    public static Bitmap panelImage;
    public static Bitmap tabImage;
    public static Bitmap slotImage;
    public static Bitmap backImage;
    public static Bitmap cornerImage;
    public static Bitmap lineImage;
    public static Bitmap iconImage;
    public static Bitmap barImage;
    public static Bitmap markImage;
    public static Bitmap boxImage;
    public static int scrollTarget;
    static int scrollSpeed;
    static int scrollLimit;
    public static Vector messageList = new Vector<>();
    public static int selectedSlot = 0;
    public static int listModeIndex = 0;
    public static int lastIndex = -1;
    public static Camera scroller = new Camera();
    public static boolean isClanAlert = false;
    public static boolean isTextView = false;
    public static boolean isTradeView = false;
    public static boolean isPartyView = false;
    public static boolean isOpen = false;
    public static boolean isListView = false;
    public static boolean isZoneView = false;
    public static boolean isClanView = false;
    public static boolean isClanInfoView = false;
    public static byte listPage = 0;
    public static byte pageMode = 0;
    public static int[] slotValues = new int[5];
    public Button closeCommand;
    public Vector textLines;
    public String textTitle;
    public Button menuCommand;
    protected Button upgradeCommand;
    protected Button convertCommand;
    protected Button splitCommand;
    protected Button clanCloseCommand;
    int savedMode = 0;
    public int focusedIndex = -1;
    String[] infoLines;
    String[] hintLines;

    private void viewClanMemberInfo() {
        // Requires the row to be in range and the entry to have a non-empty name before asking the
        // server.
        if (selectedRow >= 0 && selectedRow < entries.size()) {
            EffectInfo member = getSelectedEntry();
            if (member != null && !member.label.equals("")) {
                GameSender.getInstance().requestCharInfo(member.label);
                // The clan view is hidden before switching, so the info screen replaces it.
                busy = false;
                getInstance().show();
            }
        }
    }

    private void showClanMemberMenu() {
        // Expects a valid selection; member is used without a check.
        EffectInfo member = getSelectedEntry();
        Vector vector = new Vector<>();
        // Role 4 can act on any member other than another role 4. Roles 2 and 3 get demote, all
        // others get promote.
        if (Unit.current().direction == 4) {
            if (member.damage != 4) {
                if (member.damage != 3 && member.damage != 2) {
                    vector.addElement(new Button(Texts.clanPromoteLabel, 14009, member.label));
                } else {
                    vector.addElement(new Button(Texts.clanDemoteLabel, 140093, member.label));
                }
                // Client types 98 and 104 get a different label and command for the same menu
                // position.
                if (TileMap.mapId != 98 && TileMap.mapId != 104) {
                    vector.addElement(new Button(Texts.clanMemberLabels[6], 140095, member.label));
                } else {
                    vector.addElement(new Button(Texts.clanMemberLabels[7], 140096, member.label));
                }
                vector.addElement(new Button(Texts.clanExpelLabel, 140094, member.label));
            }
            vector.addElement(new Button(Texts.viewInfoLabel, 14007));
        } else if (Unit.current().direction == 3) {
            // Role 3 cannot act on role 4 members or on itself.
            if (member.damage != 4 && !member.label.equals(Unit.current().displayName)) {
                vector.addElement(new Button(Texts.clanExpelLabel, 140094, member.label));
                if (TileMap.mapId != 98 && TileMap.mapId != 104) {
                    vector.addElement(new Button(Texts.clanMemberLabels[6], 140095, member.label));
                } else {
                    vector.addElement(new Button(Texts.clanMemberLabels[7], 140096, member.label));
                }
            }
            vector.addElement(new Button(Texts.viewInfoLabel, 14007));
            vector.addElement(new Button(Texts.clanMemberLabels[1], 14008, member.label));
        } else {
            vector.addElement(new Button(Texts.viewInfoLabel, 14007));
            vector.addElement(new Button(Texts.clanMemberLabels[1], 14008, member.label));
        }
        Assets.menu.open(vector, 3);
    }

    // True when the bag holds item template 279 whose required level the character has reached.
    private boolean hasRequiredItem() {
        boolean found = false;
        for (int i = 0; i < Unit.current().bag.length; i++) {
            ItemData item = Unit.current().bag[i];
            if (item != null && item.info.id == 279 && item.info.level <= Unit.current().colOffset) {
                found = true;
                break;
            }
        }
        return found;
    }

    private void openClanView() {
        busy = true;
        followPending = true;
        isClanAlert = false;
        // Cached lines are cleared so old clan text is not shown before the server reply arrives.
        hintLines = null;
        infoLines = null;
        layoutPanel(175, 200);
        refreshCommandButtons();
        rightAction = closeButton;
        GameSender.getInstance().requestClanInfo();
    }

    private void showOptionMenu() {
        Vector vector = new Vector<>();
        vector.addElement(new Button(Texts.optionLabels[0], 11000661));
        vector.addElement(new Button(Texts.optionLabels[1], 11000662));
        vector.addElement(new Button(Texts.optionLabels[2], 11000663));
        vector.addElement(new Button(Texts.optionLabels[3], 11000664));
        Assets.menu.open(vector, 3);
    }

    private void closeZoneView() {
        // Leaving the zone view drops the character focus and the manual-focus flag together.
        Unit.current().targetUnit = null;
        Unit.hasPendingTarget = false;
        equippedId = -1;
        autoAttackBlocked = false;
        show();
    }

    private void focusSelectedChar() {
        if (focusedIndex >= 0 && monsters.size() > 0) {
            // focusedIndex is mapped to a list position before indexing monsters.
            int index = Unit.indexOfUnit(focusedIndex);
            if (index >= 0 && index < monsters.size()) {
                Unit target = (Unit) monsters.elementAt(index);
                if (target != null && Unit.current().canTarget(target)) {
                    // Other focus kinds are cleared so only the chosen character stays focused.
                    Unit.current().nearestItem = null;
                    Unit.current().clearTarget();
                    Unit.current().owner = null;
                    Unit.current();
                    // Marks the focus as user-chosen; closeZoneView resets this flag.
                    Unit.hasPendingTarget = true;
                    Unit.current().targetUnit = target;
                }
            } else {
                // A stale index past the list end drops both the index and the character focus.
                focusedIndex = -1;
                Unit.current().targetUnit = null;
            }
        } else {
            focusedIndex = -1;
        }
    }

    /**
     * Linear scan by charId. Returns null when no nearby character matches. Every element must be
     * a Unit.
     */
    public static Unit findCharById(int charId) {
        Unit target;
        for (int i = 0; i < monsters.size(); i++) {
            target = (Unit) monsters.elementAt(i);
            if (target.charId == charId) {
                return target;
            }
        }
        target = null;
        return target;
    }

    private void moveSlotItem(byte slot) {
        ItemData item = getSlotItem((int) slot);
        // Sends the item's own container and slot with a fixed 1.
        GameSender.getInstance().sendMoveItem(item.kind, item.cooldown, 1);
    }

    public static void resetClip(Graphics g) {
        // Undoes any accumulated translation first, so the clip is in screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        // The clip starts 200 above the top edge and ends at the bottom, so drawing that reaches
        // above the screen is kept.
        g.setClip(0, -200, Assets.screenWidth, Assets.screenHeight + 200);
    }

    private void showItemOptions(ItemData item) {
        Vector vector = new Vector<>();
        vector.addElement(new Button(Texts.itemPrimaryLabel, 110921, item));
        vector.addElement(new Button(Texts.itemSecondaryLabel, 110922, item));
        Assets.menu.open(vector, 0);
    }

    private void showMemberMenu(String name) {
        Vector vector = new Vector<>();
        vector.addElement(new Button(Texts.memberMenuLabels[0], 110801, Integer.valueOf(selectedRow)));
        vector.addElement(new Button(Texts.memberMenuLabels[1], 110802, Integer.valueOf(selectedRow)));
        vector.addElement(new Button(Texts.memberMenuLabels[2], 110803, name));
        vector.addElement(new Button(Texts.playerMenuLabels[7], 12002, name));
        vector.addElement(new Button(Texts.playerMenuLabels[6], 110804, Integer.valueOf(selectedRow)));
        Assets.menu.open(vector, 3);
    }

    private void showConfirmDialog() {
        Assets.showConfirm(Texts.confirmQuestion, new Button(Texts.yesLabel, 1100041), new Button(Texts.noLabel, 1));
    }

    private void toggleListMode() {
        if (listModeIndex == 0) {
            listModeIndex = 1;
        } else {
            listModeIndex = 0;
        }
        // Row 0 is selected after switching, since the old row may not exist in the other list.
        selectedRow = 0;
        // Remembers the chosen mode.
        savedMode = listModeIndex;
    }

    private void viewPartyMemberInfo() {
        // selectedRow must index bookmarks; elementAt throws otherwise.
        Task member = (Task) bookmarks.elementAt(selectedRow);
        // Members not in view (unit null) and the player's own entry are skipped.
        if (member.player != null && member.player != Unit.current()) {
            GameSender.getInstance().requestCharInfo(member.player.displayName);
            partyPanelOpen = false;
            getInstance().show();
        }
    }

    private void showAcceptMenu() {
        Vector vector = new Vector<>();
        vector.addElement(new Button(Texts.acceptLabel, 110221));
        vector.addElement(new Button(Texts.declineLabel, 11050));
        Assets.menu.open(vector, 3);
    }

    private void showRequestMenu() {
        Vector vector = new Vector<>();
        vector.addElement(new Button(Texts.acceptLabel, 11048));
        vector.addElement(new Button(Texts.rejectLabel, 11049));
        Assets.menu.open(vector, 3);
    }

    private void putIntoCombine() {
        int slot = 0;
        // Only type 26 stones and ids 455 and 456 may enter combine. Id 457 gets its own refusal
        // text.
        if (Unit.current().bag[selectedIndex].info.type != 26 && Unit.current().bag[selectedIndex].info.id != 455 && Unit.current().bag[selectedIndex].info.id != 456) {
            if (Unit.current().bag[selectedIndex].info.id == 457) {
                Assets.messageBox.setup(Texts.msgSpecialCombine, null, new Button(Texts.labelClose, 2), null);
            } else {
                Assets.messageBox.setup(Texts.msgCannotCombine, null, new Button(Texts.labelClose, 2), null);
            }
            Assets.messageBox.makeCurrent();
        } else {
            // A type 26 stone with an id below 10 is rejected with the too-low message.
            if (Unit.current().bag[selectedIndex].info.type != 26 || Unit.current().bag[selectedIndex].info.id >= 10) {
                // Read before placement; only slot 12 counts as the stone slot.
                int hasStone = bagSlots[12] != null ? 1 : 0;
                short placedId = 0;
                int placedCount = 0;
                // Counts non-stone items and keeps the id of the last one seen. With a single
                // shared id, that is the id every further item must match.
                for (int i = 0; i < bagSlots.length; i++) {
                    if (bagSlots[i] != null && bagSlots[i].info.type != 26) {
                        placedId = bagSlots[i].info.id;
                        placedCount++;
                    }
                }
                // The first empty slot is only a capacity check for a stone, which always goes to
                // slot 12. A full array rejects both stones and items.
                for (; slot < bagSlots.length; slot++) {
                    if (bagSlots[slot] == null) {
                        if (Unit.current().bag[selectedIndex].info.type == 26) {
                            // Slot 12 holds the stone; a new stone replaces the old one, which goes back to the bag.
                            if (bagSlots[12] == null) {
                                bagSlots[12] = Unit.current().bag[selectedIndex];
                                Unit.current().bag[selectedIndex] = null;
                            } else {
                                ItemData item = Unit.current().bag[selectedIndex];
                                Unit.current().bag[selectedIndex] = null;
                                Unit.current().bag[bagSlots[12].cooldown] = bagSlots[12];
                                bagSlots[12] = item;
                            }
                        } else if (placedId > 0 && Unit.current().bag[selectedIndex].info.id != placedId) {
                            Assets.showMessage(Texts.msgStoneMismatch);
                        } else if (hasStone == 1 && placedCount >= 3 || placedCount >= 9) {
                            Assets.showMessage(Texts.msgTooManyStones);
                        } else {
                            bagSlots[slot] = Unit.current().bag[selectedIndex];
                            Unit.current().bag[selectedIndex] = null;
                        }
                        // Clearing the actions lets refreshCommandButtons rebuild them for the new
                        // slot contents.
                        centerAction = null;
                        leftAction = null;
                        refreshCommandButtons();
                        return;
                    }
                }
                Assets.messageBox.setup(Texts.msgFull, null, new Button(Texts.labelClose, 2), null);
                Assets.messageBox.makeCurrent();
                return;
            }
            Assets.showMessage(Texts.msgStoneTooLow);
        }
    }

    private void putStoneIntoCombine() {
        if (Unit.current().bag[selectedIndex].info.type == 26) {
            for (int i = 0; i < bagSlots.length; i++) {
                if (bagSlots[i] == null) {
                    bagSlots[i] = Unit.current().bag[selectedIndex];
                    Unit.current().bag[selectedIndex] = null;
                    centerAction = null;
                    leftAction = null;
                    refreshCommandButtons();
                    return;
                }
            }
            Assets.messageBox.setup(Texts.msgFull, null, new Button(Texts.labelClose, 2), null);
            Assets.messageBox.makeCurrent();
            return;
        }
        Assets.messageBox.setup(Texts.msgNotStone, null, new Button(Texts.labelClose, 2), null);
        Assets.messageBox.makeCurrent();
    }

    /**
     * The item goes back to the bag slot recorded in its index, overwriting that slot's content.
     */
    private void takeFromCombine() {
        ItemData item = getSlotItem(11);
        bagSlots[selectedIndex] = null;
        Unit.current().bag[item.cooldown] = item;
        centerAction = null;
        leftAction = null;
        refreshCommandButtons();
    }

    private void showCombineMenu() {
        Vector vector = new Vector<>();
        vector.addElement(new Button(Texts.selectItemLabel, 111071));
        for (int i = 0; i < bagSlots.length; i++) {
            if (bagSlots[i] != null) {
                vector.addElement(new Button(Texts.executeLabel, 1600));
                break;
            }
        }
        Assets.menu.open(vector, 0);
    }

    private void showCombineConfirmMenu() {
        Vector vector = new Vector<>();
        vector.addElement(new Button(Texts.selectItemLabel, 111071));
        for (int i = 0; i < bagSlots.length; i++) {
            if (bagSlots[i] != null) {
                // Same menu as showCombineMenu but with a different execute command.
                vector.addElement(new Button(Texts.executeLabel, 11062));
                break;
            }
        }
        Assets.menu.open(vector, 0);
    }

    private void putIntoSplit() {
        // Any runtime failure here, such as an empty bag slot or a short cost table, is reported
        // as the refine error instead of propagating.
        try {
            int slot = 0;
            if (buyEnabled) {
                // Refine accepts equipment, special gear, and ids 455 to 457. Those three ids
                // collect in depositSlots; everything else becomes the single main item.
                if (Unit.current().bag[selectedIndex].isBasicTier() || Unit.current().bag[selectedIndex].isAdvancedTier() || Unit.current().bag[selectedIndex].info.id == 455 || Unit.current().bag[selectedIndex].info.id == 456
                        || Unit.current().bag[selectedIndex].info.id == 457) {
                    if (Unit.current().bag[selectedIndex].info.id != 455 && Unit.current().bag[selectedIndex].info.id != 456 && Unit.current().bag[selectedIndex].info.id != 457) {
                        int i = 0;
                        InventoryEntry option;
                        while (true) {
                            if (i >= Unit.current().bag[selectedIndex].slots.size()) {
                                option = null;
                                break;
                            }
                            option = (InventoryEntry) Unit.current().bag[selectedIndex].slots.elementAt(i);
                            if (option.template.id == 85) {
                                break;
                            }
                            i++;
                        }
                        // An item whose option 85 has reached 9 cannot be refined further. Items
                        // without option 85 pass.
                        if (option != null && option.value >= 9) {
                            Assets.showMessage(Texts.msgOptionMaxed);
                            return;
                        }
                        if (selectedItem2 == null) {
                            selectedItem2 = Unit.current().bag[selectedIndex];
                            Unit.current().bag[selectedIndex] = null;
                        } else {
                            ItemData item = Unit.current().bag[selectedIndex];
                            Unit.current().bag[selectedIndex] = null;
                            // Swapping returns the previous main item to the bag slot recorded in
                            // its index, overwriting whatever is there.
                            Unit.current().bag[selectedItem2.cooldown] = selectedItem2;
                            selectedItem2 = item;
                        }
                        // The server is told which item was chosen, using its container and slot.
                        GameSender.getInstance().sendIntPair(selectedItem2.kind, selectedItem2.cooldown);
                        centerAction = null;
                        leftAction = null;
                        refreshCommandButtons();
                        return;
                    }
                    if (depositSlots == null) {
                        depositSlots = new ItemData[24];
                    }
                    for (; slot < depositSlots.length; slot++) {
                        if (depositSlots[slot] == null) {
                            depositSlots[slot] = Unit.current().bag[selectedIndex];
                            Unit.current().bag[selectedIndex] = null;
                            centerAction = null;
                            leftAction = null;
                            refreshCommandButtons();
                            return;
                        }
                        // The full message appears only after the last slot has been checked and
                        // found occupied.
                        if (slot == depositSlots.length - 1) {
                            Assets.showMessage(Texts.msgFull);
                        }
                    }
                    return;
                }
                Assets.messageBox.setup(Texts.msgCannotRefine, null, new Button(Texts.labelClose, 2), null);
                Assets.messageBox.makeCurrent();
            } else if (Unit.current().bag[selectedIndex].isBasicTier() && Unit.current().bag[selectedIndex].level > 0) {
                if (selectedItem2 == null) {
                    selectedItem2 = Unit.current().bag[selectedIndex];
                    Unit.current().bag[selectedIndex] = null;
                } else {
                    ItemData item = Unit.current().bag[selectedIndex];
                    Unit.current().bag[selectedIndex] = null;
                    Unit.current().bag[selectedItem2.cooldown] = selectedItem2;
                    selectedItem2 = item;
                }
                if (selectedItem2 != null) {
                    int totalCost;
                    if (selectedItem2.isEvenBaseTier()) {
                        totalCost = 0;
                        // Sums the cost of every level already applied: upgrade 3 adds cost[0],
                        // cost[1] and cost[2]. Each cost table needs at least as many entries as
                        // the highest upgrade.
                        for (int level = 0; level < selectedItem2.level; level++) {
                            totalCost += colOffsets[level];
                        }
                    } else if (selectedItem2.isOddBaseTier()) {
                        totalCost = 0;
                        for (int level = 0; level < selectedItem2.level; level++) {
                            totalCost += divisorsU[level];
                        }
                    } else if (selectedItem2.isBaseTierOne()) {
                        totalCost = 0;
                        for (int level = 0; level < selectedItem2.level; level++) {
                            totalCost += colWidths[level];
                        }
                    } else {
                        totalCost = 0;
                    }
                    // Half of the spent upgrade value comes back as crystals, largest first.
                    int remaining = totalCost / 2;
                    // A fresh array each time, so results from a previously placed item are
                    // discarded.
                    depositSlots = new ItemData[24];
                    // Greedy split from the largest crystal down. The index doubles as the
                    // template id, so crystal i yields template i and is worth coinValues[i].
                    // Values of 10 and 5 with 25 remaining give 10, 10, 5.
                    for (int crystal = coinValues.length - 1; crystal >= 0; crystal--) {
                        if (remaining >= coinValues[crystal]) {
                            depositSlots[slot] = new ItemData();
                            depositSlots[slot].kind = 3;
                            depositSlots[slot].info = ItemRegistry2.get((short) crystal);
                            depositSlots[slot].active = selectedItem2.active;
                            depositSlots[slot].expireTime = -1L;
                            remaining -= coinValues[crystal];
                            // Cancels the loop's decrement so the same crystal is tried again
                            // until the remainder drops below its value.
                            crystal++;
                            // depositSlots holds 24 entries. A 25th crystal would index past the
                            // end, and the exception lands in the catch below as the refine error.
                            slot++;
                        }
                    }
                }
                centerAction = null;
                leftAction = null;
                refreshCommandButtons();
            } else {
                Assets.messageBox.setup(Texts.msgCannotSplit, null, new Button(Texts.labelClose, 2), null);
                Assets.messageBox.makeCurrent();
            }
        } catch (Exception e) {
            Assets.messageBox.setup(Texts.msgCannotRefine, null, new Button(Texts.labelClose, 2), null);
            Assets.messageBox.makeCurrent();
        }
    }

    private void showSplitMenu() {
        Vector vector = new Vector<>();
        vector.addElement(splitCommand);
        if (selectedItem2 != null) {
            vector.addElement(new Button(Texts.executeLabel, 111031));
        }
        Assets.menu.open(vector, 0);
    }

    private void putIntoUpgrade() {
        int slot = 0;
        if (Unit.current().bag[selectedIndex].isBasicTier()) {
            // Upgradable equipment needs a template level of at least 10 and a type below 10.
            if (Unit.current().bag[selectedIndex].info.level >= 10 && Unit.current().bag[selectedIndex].info.type < 10) {
                // Items already at getMaxUpgrade are refused before they leave the bag.
                if (Unit.current().bag[selectedIndex].level >= Unit.current().bag[selectedIndex].getLevelCap()) {
                    Assets.messageBox.setup(Texts.msgMaxUpgrade, null, new Button(Texts.labelClose, 2), null);
                    Assets.messageBox.makeCurrent();
                } else {
                    if (selectedItem == null) {
                        selectedItem = Unit.current().bag[selectedIndex];
                        Unit.current().bag[selectedIndex] = null;
                    } else {
                        ItemData item = Unit.current().bag[selectedIndex];
                        Unit.current().bag[selectedIndex] = null;
                        // The previously placed item returns to the bag slot recorded in its
                        // index.
                        Unit.current().bag[selectedItem.cooldown] = selectedItem;
                        selectedItem = item;
                    }
                    centerAction = null;
                    leftAction = null;
                    refreshCommandButtons();
                }
            } else {
                Assets.messageBox.setup(Texts.msgNotUpgradable, null, new Button(Texts.labelClose, 2), null);
                Assets.messageBox.makeCurrent();
            }
        } else {
            // Only type 26 and type 28 items count as upgrade materials.
            if (Unit.current().bag[selectedIndex].info.type == 26 || Unit.current().bag[selectedIndex].info.type == 28) {
                if (Unit.current().bag[selectedIndex].info.type == 28) {
                    // Only one type 28 item may be placed; a new one swaps with the old.
                    for (int i = 0; i < bagSlots2.length; i++) {
                        if (bagSlots2[i] != null && bagSlots2[i].info.type == 28) {
                            ItemData item = Unit.current().bag[selectedIndex];
                            Unit.current().bag[selectedIndex] = null;
                            Unit.current().bag[bagSlots2[i].cooldown] = bagSlots2[i];
                            bagSlots2[i] = item;
                            // Returns after the swap without clearing or rebuilding the actions,
                            // unlike the empty-slot path below.
                            return;
                        }
                    }
                }
                for (; slot < bagSlots2.length; slot++) {
                    if (bagSlots2[slot] == null) {
                        bagSlots2[slot] = Unit.current().bag[selectedIndex];
                        Unit.current().bag[selectedIndex] = null;
                        centerAction = null;
                        leftAction = null;
                        refreshCommandButtons();
                        return;
                    }
                }
                Assets.messageBox.setup(Texts.msgFull, null, new Button(Texts.labelClose, 2), null);
                Assets.messageBox.makeCurrent();
                return;
            }
            Assets.messageBox.setup(Texts.msgNotUpgradeStone, null, new Button(Texts.labelClose, 2), null);
            Assets.messageBox.makeCurrent();
        }
    }

    private void takeConvertResult() {
        // Slot 2 is the convert result; it is returned to the bag slot recorded in its index.
        ItemData item = convertSlots[2];
        convertSlots[2] = null;
        Unit.current().bag[item.cooldown] = item;
        centerAction = null;
        leftAction = null;
        refreshCommandButtons();
    }

    private void takeFromConvert() {
        ItemData item = convertSlots[selectedIndex];
        convertSlots[selectedIndex] = null;
        Unit.current().bag[item.cooldown] = item;
        centerAction = null;
        leftAction = null;
        refreshCommandButtons();
    }

    private void takeFromUpgrade() {
        ItemData item = getSlotItem(10);
        bagSlots2[selectedIndex] = null;
        Unit.current().bag[item.cooldown] = item;
        centerAction = null;
        leftAction = null;
        refreshCommandButtons();
    }

    private void showUpgradeMenu() {
        Vector vector = new Vector<>();
        vector.addElement(new Button(Texts.selectItemLabel, 111001));
        // Execute needs both an item to upgrade and at least one material.
        if (selectedItem != null) {
            for (int i = 0; i < bagSlots2.length; i++) {
                if (bagSlots2[i] != null) {
                    vector.addElement(new Button(Texts.executeLabel, 110981));
                    break;
                }
            }
        }
        Assets.menu.open(vector, 0);
    }

    private void showConvertMenu() {
        Vector vector = new Vector<>();
        vector.addElement(convertCommand);
        // Execute is offered only when every convert slot is filled. Any empty slot clears the
        // left action instead.
        for (int i = 0; i < convertSlots.length; i++) {
            if (convertSlots[i] == null) {
                leftAction = null;
                break;
            }
            // Reached only when no earlier slot was empty.
            if (i == convertSlots.length - 1) {
                vector.addElement(new Button(Texts.executeLabel, 140131));
            }
        }
        Assets.menu.open(vector, 0);
    }

    private void showUpgradeStoneMenu() {
        Vector vector = new Vector<>();
        vector.addElement(upgradeCommand);
        for (int i = 0; i < bagSlots2.length; i++) {
            if (bagSlots2[i] != null) {
                vector.addElement(new Button(Texts.executeLabel, 110981));
                break;
            }
        }
        Assets.menu.open(vector, 0);
    }

    private void togglePage() {
        // The row and scroll position are reset before the page changes, so the new page starts at
        // the top.
        selectedRow = 0;
        scroller.reset();
        if (listPage == 0) {
            listPage = 1;
        } else {
            listPage = 0;
        }
    }

    private void resetListView() {
        listModeIndex = 0;
        isListView = false;
        leftAction = menuCommand;
        rightAction = closeCommand;
        centerAction = null;
        show();
        updateDetailLabel();
    }

    private void showListChoiceMenu() {
        Vector vector = new Vector<>();
        vector.addElement(new Button(Texts.firstChoiceLabel, 110841));
        vector.addElement(new Button(Texts.secondChoiceLabel, 110842));
        Assets.menu.open(vector, 0);
    }

    private void showListOptionMenu() {
        Vector vector = new Vector<>();
        vector.addElement(new Button(Texts.listOptionLabel, 110821));
        Assets.menu.open(vector, 3);
    }

    private void showPageMenu() {
        Vector vector = new Vector<>();
        vector.addElement(new Button(Texts.pageLabels[0], 110811));
        vector.addElement(new Button(Texts.pageLabels[1], 110812));
        Assets.menu.open(vector, 0);
    }

    private void showClanChoiceMenu() {
        Vector vector = new Vector<>();
        vector.addElement(new Button(Texts.firstChoiceLabel, 140011));
        vector.addElement(new Button(Texts.secondChoiceLabel, 140012));
        Assets.menu.open(vector, 0);
    }

    private void showFriendList() {
        NamedTag friend = (NamedTag) buyList.elementAt(selectedRow);
        Vector vector = new Vector<>();
        vector.addElement(new Button(Texts.playerMenuLabels[6], 1108041, friend.name));
        vector.addElement(new Button(Texts.chatLabel, 12002, friend.name));
        // Type 4 entries get accept and decline options in place of invite and remove.
        if (friend.kind == 4) {
            vector.addElement(new Button(Texts.acceptRequestLabel, 1107931, friend.name));
            vector.addElement(new Button(Texts.declineRequestLabel, 1107932, friend.name));
        } else {
            vector.addElement(new Button(Texts.partyInviteLabel, 110791, friend.name));
            vector.addElement(new Button(Texts.clanInviteLabel, 14020, friend.name));
            vector.addElement(new Button(Texts.removeLabel, 110792, friend.name));
        }
        Assets.menu.open(vector, 0);
    }

    private void showSettingMenu() {
        Vector vector = new Vector<>();
        vector.addElement(new Button(Texts.optionFirstLabel, 150411));
        vector.addElement(new Button(Texts.optionSecondLabel, 150412));
        vector.addElement(new Button(Texts.optionThirdLabel, 150413));
        Assets.menu.open(vector, 0);
    }

    private void showEnemyMenu() {
        NamedTag enemy = (NamedTag) sellList.elementAt(selectedRow);
        Vector vector = new Vector<>();
        vector.addElement(new Button(Texts.playerMenuLabels[6], 1108041, enemy.name));
        vector.addElement(new Button(Texts.chatLabel, 12002, enemy.name));
        vector.addElement(new Button(Texts.partyInviteLabel, 11076, enemy.name));
        vector.addElement(new Button(Texts.clanInviteLabel, 14020, enemy.name));
        vector.addElement(new Button(Texts.removeLabel, 11077, enemy.name));
        Assets.menu.open(vector, 3);
    }

    private void closeTextView() {
        isTextView = false;
        textTitle = null;
        textLines = null;
        centerAction = null;
        show();
    }

    private void showTaskMenu() {
        Vector vector = new Vector<>();
        vector.addElement(new Button(Texts.actionFirstLabel, 110721));
        vector.addElement(new Button(Texts.actionSecondLabel, 110722));
        vector.addElement(new Button(Texts.actionThirdLabel, 110723));
        Assets.menu.open(vector, 0);
    }

	public static Vector cartItems = new Vector();
	public static Vector labelList = new Vector();
	public static Vector risingEffects = new Vector();
	public static int[] costList;
	public static ItemData[] slotItems;
	public static ItemData[] pendingItems;
	public static ItemData[] storageItems;
	public static int[] levelLimits;
	public static Bitmap[] backgroundFrames;
	public static boolean filterActive = false;
	public static boolean panelShown = false;
	public static boolean bonusActive = false;
	public static boolean confirmPending = false;
	public static ItemData pendingItem;
	public static Vector drawQueueA = new Vector();
	public static Vector drawQueueB = new Vector();
	public static Vector drawQueueC = new Vector();
	public static boolean isItemUpdated = false;
	public static boolean isStatusUpdated = false;
	public static Bitmap panelBg;
	public static Bitmap panelTop;
	public static Bitmap panelLeft;
	public static Bitmap panelRight;
	public static Bitmap panelFrame;
	public static Bitmap panelBottom;
	public static Button tabButton;
	static int cooldownA = 0;
	static int cooldownB = 20;
	private Button menuItemA;
	private Button menuItemB;
	private Button menuItemC;
	private Button menuItemD;
	private Button menuItemE;
	public static String lastMessage = "";
	String currentUrl;
	public int stateA = 0;
	public int stateB = 0;
	public int stateC = 0;
	public int stateTime = 0;

	private void resetSelection2() {
		isRankOpen = false;
		hintText = null;
		hintList = null;
		centerAction = null;
		resetAll();
	}

	private void confirmUse() {
		Assets.showWaitDialog();
		GameSender.getInstance().sendItemGroup(selectedItem, bagSlots2, bonusActive);
	}

	/**
	 * Buttons are rebuilt only when the displayed character is the current player's.
	 */
	private void cancelSelection() {
		tabIndex = 0;
		attackLocked = false;
		resetAll();
		if (gameState.charId == Unit.current().charId) {
			initButtons2();
		}
	}

	private void openSelectedSlot() {
		if (hoverIndex < 0 || hoverIndex >= buttons.length) {
			return;
		}
		selectSkill(buttons[hoverIndex], false);
	}

	/**
	 * selectedIndex is read before resetAll, so lastDirection keeps the value from before the
	 * reset.
	 */
	private void restoreMenuIndex() {
		int index = selectedIndex;
		resetAll();
		lastDirection = index;
		GameSender.getInstance().requestMenu();
	}

	private void showLanguageMenu() {
		Vector vector = new Vector();
		vector.addElement(new Button(new StringBuilder(String.valueOf(Texts.newMessageSetting)).append(ChatManager.hasNewMessage ? Texts.on : Texts.off).toString(), 120061));
		vector.addElement(new Button(new StringBuilder(String.valueOf(Texts.alertSetting)).append(ChatManager.hasAlert ? Texts.on : Texts.off).toString(), 120062));
		Assets.menu.open(vector, 0);
	}

	private void showServerList() {
		Vector vector = new Vector();
		for (int i = 0; i < ChatManager.getInstance().channels.size(); i++) {
			// Each channel button carries its position in channels, so the list order must not
			// change while the menu is open.
			vector.addElement(new Button(((ChatChannel) ChatManager.getInstance().channels.elementAt(i)).name, 12001, new Integer(i)));
		}
		vector.addElement(new Button(Texts.newChatLabel, 12006));
		vector.addElement(new Button(Texts.closeAllLabel, 12008));
		Assets.menu.open(vector, 0);

		filterActive = true;
	}

	/**
	 * Requires a selected channel, since channel is dereferenced without a null check.
	 */
	private void showAccountMenu() {
		ChatChannel channel = ChatManager.getInstance().getSelected();

		isRankOpen = true;
		confirmPending = true;
		pageLoaded = true;

		layoutPanel(205, 200);
		// Shrinks the panel by 52 when fewer than 40 pixels would remain below it on screen.
		if (Assets.screenHeight - panelHeight2 < 40) {
			panelHeight2 -= 52;
		}
		rightAction = new Button(Texts.close, 11066);
		centerAction = null;

		// Cleared first so that non-touch screens end up with no left command. Touch screens get
		// a reply button instead of the list layout.
		leftAction = null;
		if (!Assets.touchMode) {
			layoutList();
		} else {
			leftAction = new Button(Texts.reply, 12005);
		}
		// Only kind 2 channels offer a join command. Opening kind 1 clears ChatManager.isLocked,
		// and opening kind 4 clears ChatManager.isOpen.
		if (channel.kind == 2) {
			centerAction = new Button(Texts.join, 120051, channel);
		}

		hintText = channel.name;
		hintList = channel.lines;
		ChatManager.getInstance().removeSuggestion(channel.name);
		if (channel.kind == 1) {
			ChatManager.getInstance();
			ChatManager.isLocked = false;
		}
		if (channel.kind == 4) {
			ChatManager.getInstance();
			ChatManager.isOpen = false;
		}
		updateTitleByStatus();
	}

	private void openWebLink() {
		AppUtils.openUrl(currentUrl);
	}

	private void useSelectedItem2() {
		Assets.showWaitDialog();
		GameSender.getInstance().useItem(selectedIndex);
	}

	private void claimReward() {
		GameSender.getInstance().requestReward();
	}

	private void refreshRanking() {
		GameSender.getInstance().requestRanking();
	}

	private void resetListCursor() {
		selectedRow = 0;

		GameSender.getInstance().requestList();
	}

	private void sendSelectedMessage() {
		if (selectedRow < 0 || selectedRow >= availableEntries.size()) {
			return;
		}
		Task task = (Task) availableEntries.elementAt(selectedRow);
		if (task != null) {
			GameSender.getInstance().selectEntry(task.title);
		}
	}

	/**
	 * Blank, non-numeric, out-of-int-range or non-positive input closes the dialog silently. An
	 * amount above the balance keeps the dialog open with a message. Only a valid amount is sent.
	 */
	private void submitDepositAmount() {
		String text = Assets.inputDialog.inputField.getText();
		if (text.trim().equals("")) {
			Assets.closeDialog();
			return;
		}
		int parseInt;
		try {
			parseInt = Integer.parseInt(text);
		} catch (Exception ex) {
			Assets.closeDialog();
			return;
		}
		if (parseInt <= 0) {
			Assets.closeDialog();
			return;
		}
		if (Unit.current().coinBalance == 0 || parseInt > Unit.current().coinBalance) {
			Assets.showMessage(Texts.notEnoughCoins);
			return;
		}
		GameSender.getInstance().sendCoins(parseInt);
		Assets.closeDialog();
	}

	/**
	 * Nothing is sent here. The amount moves locally from the coin balance into bonusGold, which
	 * finishStop later sends with the offered items.
	 */
	private void submitWithdrawAmount() {
		String text = Assets.inputDialog.inputField.getText();
		if (text.trim().equals("")) {
			Assets.closeDialog();
			return;
		}
		int parseInt;
		try {
			parseInt = Integer.parseInt(text);
		} catch (Exception ex) {
			Assets.closeDialog();
			return;
		}
		if (parseInt <= 0) {
			Assets.closeDialog();
			return;
		}
		if (Unit.current().coinBalance == 0 || parseInt > Unit.current().coinBalance) {
			Assets.showMessage(Texts.notEnoughCoins);
			return;
		}
		bonusGold += parseInt;
		Unit.current().coinBalance -= parseInt;
		Assets.closeDialog();
	}

	private void submitTransferAmount() {
		String text = Assets.inputDialog.inputField.getText();
		if (text.trim().equals("")) {
			Assets.closeDialog();
			return;
		}
		int parseInt;
		try {
			parseInt = Integer.parseInt(text);
		} catch (Exception ex) {
			Assets.closeDialog();
			return;
		}
		if (parseInt <= 0) {
			Assets.closeDialog();
			return;
		}
		if (Unit.current().goldBalance == 0 || parseInt > Unit.current().goldBalance) {
			Assets.showMessage(Texts.notEnoughYen);
			return;
		}
		GameSender.getInstance().sendYen(parseInt);
		Assets.closeDialog();
	}

	private void showPartyMenu() {
		Vector vector = new Vector();
		vector.addElement(new Button(Texts.partyOptions[0], 11000651));
		vector.addElement(new Button(Texts.partyOptions[1], 11000652));
		vector.addElement(new Button(Texts.partyOptions[3], 11000653));
		Assets.menu.open(vector, 3);
	}

	private void showItemMenu2() {
		Vector vector = new Vector();
		vector.addElement(new Button(Texts.itemOptions[6], 1100067));
		vector.addElement(new Button(Texts.itemOptions[3], 1100062));
		vector.addElement(new Button(Texts.itemOptions[1], 1100063));
		vector.addElement(new Button(Texts.itemOptions[2], 1100064));
		vector.addElement(new Button(Texts.itemOptions[0], 1100065));
		vector.addElement(new Button(Texts.itemOptions[7], 1100068));
		Assets.menu.open(vector, 3);
	}

	/**
	 * The frame is updated before the command runs. A missing command does nothing more.
	 */
	private void runFirstAction() {
		updateHints();
		if (leftAction != null) {
			leftAction.fire();
		}
	}

	private void runSecondAction() {
		updateHints();
		if (rightAction != null) {
			rightAction.fire();
		}
	}

	/**
	 * The connection is closed after screens and chat are cleared. The callback with id 9999 runs
	 * 1000 ms later.
	 */
	private void logout() {
		Assets.clearScreens();
		ChatManager.getInstance().reset();
		NetConnection.getInstance().close();
		SoundManager.pauseAll();
		DelayedCallback.schedule(null, 9999, 1000L);
	}

	/**
	 * Returns null only for an empty list. A bad index on a non-empty list still throws.
	 */
	public static ScreenLabel getItemAt(int index) {
		if (labelList.size() > 0) {
			return (ScreenLabel) labelList.elementAt(index);
		}
		return null;
	}

	private void useItemByte(byte slot) {
		showItemOptions(getSlotItem(slot));
	}

	/**
	 * Draws the five floating entries at (hpValues, mpValues). slotIndexes picks the style: 0 and
	 * 3 use the same font, 4 and 7 draw a fixed image and ignore the text, and any other value
	 * draws nothing. Only indexes 0 to 4 of slotIndexes are read.
	 */
	public static final void drawSlots(Graphics g) {
		for (int index = 0; index < 5; index++) {
			if (slotUsed[index] != -1 && Assets.isVisible(hpValues[index], mpValues[index])) {
				if (slotIndexes[index] == 0) {
					Font.defaultFont.drawString(g, nameList[index], hpValues[index], mpValues[index], 2);
				} else if (slotIndexes[index] == 1) {
					Font.alertFont.drawString(g, nameList[index], hpValues[index], mpValues[index], 2);
				} else if (slotIndexes[index] == 2) {
					Font.infoFont.drawString(g, nameList[index], hpValues[index], mpValues[index], 2);
				} else if (slotIndexes[index] == 3) {
					Font.defaultFont.drawString(g, nameList[index], hpValues[index], mpValues[index], 2);
				} else if (slotIndexes[index] == 8) {
					Font.borderFont.drawOutlined(g, nameList[index], hpValues[index], mpValues[index], 2, Font.defaultFont);
				} else if (slotIndexes[index] == 4) {
					Painter.drawSprite(g, 1062, hpValues[index], mpValues[index], 0, Graphics.HCENTER | Graphics.VCENTER);
				} else if (slotIndexes[index] == 5) {
					Font.bonusFont.drawString(g, nameList[index], hpValues[index], mpValues[index], 2);
				} else if (slotIndexes[index] == 6) {
					Font.ImageRenderer.drawOutlined(g, nameList[index], hpValues[index], mpValues[index], 2, Font.TextWrapper);
				} else if (slotIndexes[index] == 7) {
					Painter.drawSprite(g, 655, hpValues[index], mpValues[index], 0, Graphics.HCENTER | Graphics.VCENTER);
				}
			}

		}
	}

	private void showTradeMenu(ItemData item) {
		Vector vector = new Vector();
		vector.addElement(new Button(Texts.agree, 110851));
		vector.addElement(new Button(Texts.refuse, 110852));
		Assets.menu.open(vector, 0);
	}

	private void showNameConfirm(String name) {
		Assets.showConfirm(Texts.nameConfirm, new Button(Texts.ok, 1107921, name), new Button(Texts.cancel, 1));
	}

	private void showFriendMenu() {
		Vector vector = new Vector();
		vector.addElement(new Button(Texts.agree, 110121));
		vector.addElement(new Button(Texts.refuse, 110122));
		Assets.menu.open(vector, 0);
	}

	private void showMailMenu() {
		Vector vector = new Vector();
		vector.addElement(new Button(Texts.agree, 110101));
		vector.addElement(new Button(Texts.refuse, 110102));
		Assets.menu.open(vector, 0);
	}

	private void showTeamMenu() {
		Vector vector = new Vector();
		vector.addElement(new Button(Texts.agree, 110081));
		vector.addElement(new Button(Texts.refuse, 110082));
		Assets.menu.open(vector, 0);
	}

	private void showGuildMenu() {
		Vector vector = new Vector();
		vector.addElement(new Button(Texts.agree, 110051));
		vector.addElement(new Button(Texts.refuse, 110052));
		Assets.menu.open(vector, 0);
	}

	/**
	 * Out-of-range rows are ignored. Requests are limited to one per 3000 ms; calls inside the
	 * window send nothing and leave lastPollTime unchanged.
	 */
	private void pollCurrentEntry() {
		if (selectedRow < 0 || selectedRow >= equipList.size()) {
			return;
		}
		int itemId = ((ItemInfo) equipList.elementAt(selectedRow)).id;
		if (System.currentTimeMillis() - lastPollTime > 3000L) {
			GameSender.getInstance().requestItemInfo(itemId);
			lastPollTime = System.currentTimeMillis();
		}
	}

	/**
	 * Unlike the coin dialogs, blank input keeps the dialog open with a message. The stat index
	 * sent is mode - 1, so mode 1 targets stat 0.
	 */
	private void submitSellAmount() {
		String text = Assets.inputDialog.inputField.getText();
		if (text.trim().equals("")) {
			Assets.showMessage(Texts.invalidSkillPoints);
			return;
		}
		int parseInt;
		try {
			parseInt = Integer.parseInt(text);
		} catch (Exception ex) {
			Assets.closeDialog();
			return;
		}
		if (parseInt <= 0) {
			Assets.closeDialog();
			return;
		}
		if (Unit.current().potentialPoints == 0 || parseInt > Unit.current().potentialPoints) {
			Assets.showMessage(Texts.invalidStatPoints);
			return;
		}
		GameSender.getInstance().addStatPoints(mode - 1, parseInt);
		Assets.closeDialog();
	}

	/**
	 * The skill is taken from stats.items[selectedIndex], so selectedIndex must be a valid
	 * skill index there.
	 */
	private void submitBuyAmount() {
		String text = Assets.inputDialog.inputField.getText();
		if (text.trim().equals("")) {
			Assets.showMessage(Texts.invalidSkillPoints);
			return;
		}
		int parseInt;
		try {
			parseInt = Integer.parseInt(text);
		} catch (Exception ex) {
			Assets.closeDialog();
			return;
		}
		if (Unit.current().skillPoints == 0 || parseInt > Unit.current().skillPoints) {
			Assets.showMessage(Texts.invalidSkillPoints);
			Assets.messageBox.makeCurrent();
			return;
		}
		GameSender.getInstance().addSkillPoints(Unit.current().stats.items[selectedIndex].type, parseInt);
		Assets.closeDialog();
	}

	private void submitNameInput() {
		String text = Assets.inputDialog.inputField.getText();
		if (text.trim().equals("")) {
			Assets.showMessage(Texts.emptyName);
			return;
		}
		GameSender.getInstance().sendName(text);
		Assets.closeDialog();
	}

	private void showRankTypeMenu() {
		Vector vector = new Vector();
		vector.addElement(new Button(Texts.rankTypes[1], 110381));
		vector.addElement(new Button(Texts.rankTypes[2], 110382));
		vector.addElement(new Button(Texts.rankTypes[3], 110383));
		Assets.menu.open(vector, 3);
	}

	private void collectMail() {
		GameSender.getInstance().requestMail();
	}

	/**
	 * Each return method puts the item back at inventory index item.cooldown. The source slot must
	 * be non-null, or the dereference throws.
	 */
	private void returnItemToBag() {
		ItemData item = buildSlots[selectedIndex];
		buildSlots[selectedIndex] = null;
		Unit.current().bag[item.cooldown] = item;

		centerAction = null;
		leftAction = null;
		refreshCommandButtons();
	}

	private void returnPendingItem() {
		ItemData item = selectedItem2;
		Unit.current().bag[item.cooldown] = item;
		selectedItem2 = null;

		// With neither buyEnabled nor fireArmed set, returning the main item also empties every
		// pending slot.
		if (!buyEnabled && !fireArmed && depositSlots != null) {
			for (int i = 0; i < depositSlots.length; i++) {
				depositSlots[i] = null;
			}
		}
		centerAction = null;
		leftAction = null;
		refreshCommandButtons();
	}

	private void returnEquippedItem() {
		ItemData item = selectedItem;
		Unit.current().bag[item.cooldown] = item;
		selectedItem = null;
		centerAction = null;
		rightAction = null;
		refreshCommandButtons();
	}

	private void returnSlotItem() {
		ItemData item = storageItems[selectedIndex];
		Unit.current().bag[item.cooldown] = item;
		storageItems[selectedIndex] = null;
		centerAction = null;
		rightAction = null;
		refreshCommandButtons();
	}

	/**
	 * Stage 2 means this side confirmed. Popup.showDefault runs only once both sides reach stage
	 * 2.
	 */
	private void finishStart() {
		GameSender.getInstance().confirmTrade();
		buildState = 2;

		if (getInstance().buildState >= 2 && getInstance().bonusCount >= 2) {
			Popup.showDefault();
		}
	}

	/**
	 * bonusGold carries the coins set aside by submitWithdrawAmount. When both sides are at stage
	 * 1, the confirm step unlocks 5 seconds later, stored as whole seconds since the epoch.
	 */
	private void finishStop() {
		GameSender.getInstance().sendTradeOffer(bonusGold, buildSlots);
		buildState = 1;
		if (getInstance().buildState == 1 && getInstance().bonusCount == 1) {
			getInstance().buildDeadline = (int) (5L + System.currentTimeMillis() / 1000L);
		}
		leftAction = menuItemB;
	}

	private void useSelectedSlot() {
		selectItem(3, buildSlots[selectedIndex]);
	}

	/**
	 * Moves the selected inventory item into the first empty trade slot and clears the inventory
	 * slot, so the item is never held in both. Items flagged active are refused, and a full trade
	 * list shows a message instead.
	 */
	private void equipItem() {
		if (!Unit.current().bag[selectedIndex].active) {
			for (int i = 0; i < buildSlots.length; i++) {
				if (buildSlots[i] == null) {
					buildSlots[i] = Unit.current().bag[selectedIndex];
					Unit.current().bag[selectedIndex] = null;

					centerAction = null;
					leftAction = null;
					refreshCommandButtons();
					return;

				}
			}
			Assets.messageBox.setup(Texts.tradeFull, null, new Button(Texts.close, 2), null);
			Assets.messageBox.makeCurrent();
		} else {
			Assets.messageBox.setup(Texts.itemLocked, null, new Button(Texts.close, 2), null);
			Assets.messageBox.makeCurrent();
		}
	}

	private void showConfirmMenu2() {
		Vector vector = new Vector();
		vector.addElement(menuItemE);
		vector.addElement(menuItemC);
		Assets.menu.open(vector, 0);
	}

	/**
	 * menuItemD is always listed. menuItemA is listed only before an offer is made. menuItemB is
	 * listed only after both sides have offered and stateTime has passed, e.g. stateTime 1005
	 * against a clock of 1004 seconds still hides it.
	 */
	private void showActionMenu() {
		Vector vector = new Vector();
		vector.addElement(menuItemD);
		if (stateA == 0) {
			vector.addElement(menuItemA);
		} else if (stateA == 1 && stateB >= 1 && stateTime - System.currentTimeMillis() / 1000L <= 0L) {
			vector.addElement(menuItemB);
		}
		Assets.menu.open(vector, 0);
	}

	/**
	 * Checks run in order: class (classType 2 passes for any class), level, then an unactivated
	 * basic or advanced tier item asks for confirmation first. Any exception, including a null
	 * item in slot 3, ends the method with no message.
	 */
	private void checkAndUseItem() {
		try {
			ItemData item = getSlotItem(3);
			if (item.info.classType != 2 && item.info.classType != Unit.current().dashFrames) {
				Assets.messageBox.setup(Texts.wrongClass, null, new Button(Texts.close, 1), null);
				Assets.messageBox.makeCurrent();
			} else if (item.info.level > Unit.current().colOffset) {
				Assets.messageBox.setup(Texts.levelTooLow, null, new Button(Texts.close, 1), null);
				Assets.messageBox.makeCurrent();
			} else if ((item.isBasicTier() || item.isAdvancedTier()) && !item.active) {
				Assets.showConfirm(Texts.useConfirm, new Button(Texts.ok, 11051, null), new Button(Texts.cancel, 1));
			} else {
				// Items 35 and 37 open a submenu instead of being used. The first three entries
				// share command 11052 and carry the item.
				if (item.info.id == 35 || item.info.id == 37) {
					Vector vector = new Vector();
					for (int i = 0; i < 3; i++) {
						vector.addElement(new Button(Texts.scrollOptions[i][0], 11052, item));
					}
					vector.addElement(new Button(Texts.scrollOptions[3][0], 11053, item));
					vector.addElement(new Button(Texts.scrollOptions[4][0], 11054));
					Assets.menu.open(vector, 3);
					return;
				}
				// Items 514 and 515 open the same two-field dialog. They differ only in the send
				// command, 1608 or 16081.
				if(item.info.id == 514){
					Assets.doubleInputDialog.setLabels("Đến: ", "Lời chúc: ");
					Assets.doubleInputDialog.setContent("Chúc tết", new Button(Texts.close, Assets.getInstance(), 8882, null), new Button("Gửi", Assets.getInstance(), 1608, null), 0, 0);
				}else if(item.info.id == 515){
					Assets.doubleInputDialog.setLabels("Đến: ", "Lời chúc: ");
					Assets.doubleInputDialog.setContent("Chúc tết", new Button(Texts.close, Assets.getInstance(), 8882, null), new Button("Gửi", Assets.getInstance(), 16081, null), 0, 0);
				}else{
					GameSender.getInstance().useItem(selectedIndex);
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Items flagged active are never discarded. Hints refresh whenever the slot is occupied.
	 */
	private void discardSlotItem() {
		if (Unit.current().bag[selectedIndex] != null) {
			if (Unit.current().bag[selectedIndex].active) {
				LoadingQueue.addMessage(Texts.cannotDiscard);
			} else {
				GameSender.getInstance().discardItem(selectedIndex);
			}
			updateHints();
		}
	}

	private void applyFirstSlot() {
		if (mode == 1) {
			ItemData item = getSlotItem(3);
			if (Assets.touchMode) {
				selectItemWithHints(3, item, menuItemFirst, null);
			} else {
				selectItemWithHints(3, item, null, null);
			}
		}
	}

	private void showEquipMenu2() {
		Vector vector = new Vector();
		vector.addElement(menuItemFirst);
		vector.addElement(menuItemSecond);
		// menuItemThird is listed only when the selected slot holds an item with quantity
		// above 1.
		if (Unit.current().bag[selectedIndex] != null && Unit.current().bag[selectedIndex].quantity > 1) {
			vector.addElement(menuItemThird);
		}
		vector.addElement(new Button(Texts.more, 110221));
		Assets.menu.open(vector, 3);
	}

	private void showCancelMenu() {
		Vector vector = new Vector();
		vector.addElement(new Button(Texts.agree, 140221));
		vector.addElement(new Button(Texts.refuse, 140222));
		Assets.menu.open(vector, 0);
	}

	private void showRestMenu() {
		Vector vector = new Vector();
		vector.addElement(new Button(Texts.agree, 110201));
		vector.addElement(new Button(Texts.refuse, 110202));
		Assets.menu.open(vector, 0);
	}

	private void showLeaveMenu() {
		Vector vector = new Vector();
		vector.addElement(new Button(Texts.agree, 110181));
		vector.addElement(new Button(Texts.refuse, 110182));
		Assets.menu.open(vector, 0);
	}

	private void showRepairMenu() {
		Vector vector = new Vector();
		vector.addElement(new Button(Texts.agree, 130021));
		vector.addElement(new Button(Texts.refuse, 130022));
		Assets.menu.open(vector, 0);
	}

	private void showSkillMenu() {
		Vector vector = new Vector();
		vector.addElement(new Button(Texts.agree, 110161));
		vector.addElement(new Button(Texts.refuse, 110162));
		Assets.menu.open(vector, 0);
	}

	private void showStatusMenu() {
		Vector vector = new Vector();
		vector.addElement(new Button(Texts.agree, 110141));
		vector.addElement(new Button(Texts.refuse, 110142));
		Assets.menu.open(vector, 0);
	}

	/**
	 * Advances every live floating entry by one tick. A slot holding -1 is free and is skipped
	 * here and in drawSlots. A live counter grows by Trig.abs of its vertical step, so a step of 3
	 * from 0 reaches 33 on the 11th tick and frees the slot.
	 */
	public static final void tickCooldowns() {
		for (int index = 0; index < 5; index++) {
			if (slotUsed[index] == -1) {
				continue;
			}
			// an entry expires once its counter passes 30
			slotUsed[index] += Trig.abs(defValues[index]);
			if (slotUsed[index] > 30) {
				slotUsed[index] = -1;
			}
			// Position still moves on the tick that frees the slot, but drawSlots no longer shows
			// it.
			hpValues[index] += atkValues[index];
			mpValues[index] += defValues[index];
		}
	}

	/**
	 * The selection type comes from the item's own kind. A null slot item throws here.
	 */
	private void useSlotByte(byte slot) {
		ItemData item = getSlotItem(slot);
		selectItem(item.kind, item);
	}

	public static final void drawAll(Graphics g) {
		for (int index = 0; index < risingEffects.size(); index++) {
			((RisingEffect) risingEffects.elementAt(index)).draw(g);
		}
	}

	private void removeItem(ItemData item) {
		Assets.showWaitDialog();
		GameSender.getInstance().removeItem(item.cooldown, 1);
	}
/**
 * Menu panels for the buy and sell lists and the trade stats tab. Their state is held in static
 * fields shared by every instance.
 */
	public static ItemData[] itemsC;
	public static ItemData[] itemsD;
	public static ItemData[] itemsE;
	public static ItemData[] itemsK;
	public static Vector buyList = new Vector();
	public static Vector sellList = new Vector();
	public static boolean isRefreshing = false;
	private int[] buttonY;

	public void drawListPanel(Graphics g)
	{
		// Drawing needs one of the two flags set by openBuyMode or openSellMode. buyMode then
		// picks the title and the list.
		if ((!buyMode) && (!isRefreshing))
			return;
		String txt = buyMode ? Texts.modeTitles[0] : Texts.modeTitles[1];

		Vector src = buyMode ? buyList : sellList;

		Assets.panels.drawPanel(originX, originY, panelWidth2, panelHeight2, g);

		drawTitleBar(g, txt, false);

		if (src.size() > 0) {
			textX = (originX + 5);
			textY = (originY + 40);

			g.setColor(-16770791);
			g.fillRect(textX - 2, textY - 2, panelWidth2 - 6, cellSize * 5 + 8);

			int j = 0;
			resetClip(g);

			// The scroll area is set up with the full list size before drawing, so currentY is
			// ready for the visibility test. It is set up again after the loop with the filtered
			// count.
			scrollBar.setup(src.size(), cellSize, textX, textY, panelWidth2 - 3, cellSize * 5 + 4, true, 1);

			scrollBar.translateGraphics(g, textX, textY, panelWidth2 - 3, cellSize * 5 + 6);

			for (int i = 0; i < src.size(); i++) {
				NamedTag nt = (NamedTag)src.elementAt(i);

				// With filterByType set, only kind 3 rows are kept.
				if ((!filterByType) || (nt.kind == 3)) {
					Font f = Font.textDraw;
					if ((nt.kind == 1) || (nt.kind == 2))
						f = Font.hintFont;
					else if (nt.kind == 3)
						f = Font.textRenderer;
					else if (nt.kind == 4) {
						f = Font.textWrapper;
					}

					// j counts every row that passes the filter, including rows scrolled out of
					// view, because it is incremented before the visibility check.
					j++;

					// Only rows inside the scrolled area are drawn
					if ((cellSize * i < scrollBar.currentY - cellSize) || (cellSize * i >= scrollBar.currentY + (cellSize * 5 + 8)))
					{
						// With cellSize 28 and currentY 56, rows 1 to 7 are drawn: row 1 at 28 is
						// not below 56 - 28, and row 7 at 196 is below 56 + 148.
						continue;
					}

					if (selectedRow == i) {
						g.setColor(PanelRenderer.colorFrameMid);
						g.fillRect(textX + 2, textY + selectedRow * cellSize + 2, panelWidth2 - 15, cellSize - 4);

						g.setColor(-1);
						g.drawRect(textX + 2, textY + selectedRow * cellSize + 2, panelWidth2 - 15, cellSize - 4);
					}
					else {
						g.setColor(PanelRenderer.colorFrameTop);
						g.fillRect(textX + 2, textY + cellSize * i + 2, panelWidth2 - 15, cellSize - 4);

						g.setColor(-2844320);
						g.drawRect(textX + 2, textY + cellSize * i + 2, panelWidth2 - 15, cellSize - 4);
					}

					// Kind 4 rows also get an arrow at the right edge. Their name uses the row
					// font only on ticks 8 and 9 of every 10.
					if ((nt.kind) == 4) {
						// Blinking name
						if (Assets.frameCount % 10 > 7) {
							f.drawText(g, nt.name, textX + 8, textY + cellSize * i + cellSize / 2 - 6, 0);
						}
						else {
							Font.imageRenderer.drawText(g, nt.name, textX + 8, textY + cellSize * i + cellSize / 2 - 6, 0);
						}

						Font.arrowFont.drawText(g, Texts.arrowText, textX + panelWidth2 - 15, textY + cellSize * i + cellSize / 2 - 6, 1);
					}
					else {
						f.drawText(g, nt.name, textX + 8, textY + cellSize * i + cellSize / 2 - 6, 0);
					}

				}

			}

			// Holds the number of rows that passed the filter, not the list size.
			itemCount = j;

			scrollBar.setup(j, cellSize, textX, textY, panelWidth2 - 3, cellSize * 5 + 4, true, 1);
		}
		else
		{
			Font.textRenderer.drawText(g, buyMode ? Texts.emptyBuyText : Texts.emptySellText, originX + panelWidth2 / 2, originY + 40, 2);
		}

		paintPageCounter(g);
	}

	/**
	 * Opens the panel on buyList with the trade button bound to 11044, and sends a trade cancel
	 * after the layout is ready.
	 */
	public void openBuyMode()
	{
		resetAll();
		buyMode = true;
		active = true;
		layoutPanel(175, 200);
		this.rightAction = closeButton;

		this.leftAction = new Button(Texts.tradeLabel, 11044);

		this.centerAction = null;
		selectedRow = 0;

		GameSender.getInstance().sendTradeCancel();
	}

	/**
	 * Opens the panel on sellList with the trade button bound to 14017, and sends a rest request.
	 */
	public void openSellMode()
	{
		resetAll();
		isRefreshing = true;
		active = true;
		layoutPanel(175, 200);
		this.rightAction = closeButton;

		this.leftAction = new Button(Texts.tradeLabel, 14017);

		this.centerAction = null;
		selectedRow = 0;

		GameSender.getInstance().sendRest();
	}

	public void drawTradeStats(Graphics g)
	{
		// The stats panel is drawn only for tab 5.
		if (tabIndex != 5) return;
		// This resets the translation to zero so the following coordinates are absolute.
		g.translate(-g.getTranslateX(), -g.getTranslateY());

		Assets.panels.drawPanel(originX, originY, panelWidth2, panelHeight2, g);

		g.setColor(PanelRenderer.colorFrameTop);

		drawTitleBar(g, Texts.tabLabels[tabIndex], true);
		resetClip(g);
		g.setColor(0);
		g.fillRect(originX + 2, originY + 31, 170, panelHeight2 - 35);
		g.setColor(PanelRenderer.colorFrameTop);
		g.fillRect(originX + 4, originY + 33, 166, panelHeight2 - 39);
		g.setColor(13606712);
		g.drawRect(originX + 3, originY + 32, 168, panelHeight2 - 37);
		if (gameState.slots[4] != null) {
			Font.valueFont.drawText(g, gameState.slots[4].info.name, originX + 90, textY + 2, 2);

			// Draws cost + 1 stars 12 px apart, starting starCount * 6 left of originX + 90. Cost
			// 2 gives three stars at originX + 72, + 84 and + 96.
			int starCount = gameState.slots[4].cost + 1;
			for (int i = 0; i < starCount; i++) {
				int mirror = Graphics.VCENTER;

				Painter.drawSprite(g, 628, originX + 90 + i * 12 - starCount * 6, textY + 20, 0, Graphics.HCENTER | mirror);
			}
		}
		else {
			Font.valueFont.drawText(g, Texts.equipTitle, originX + 90, textY + 2, 2);
		}

		// The last slot is left out of the grid and drawn in the box instead, so buttonX and
		// buttonY need at least slots.length - 1 entries.
		for (int i = 0; i < gameState.slots.length - 1; i++) {
			if (gameState.slots[i] != null) {
				drawTileAt(g, gameState.slots[i], this.buttonX2[i], this.buttonY[i]);
			}
			else {
				g.setColor(6425);
				g.fillRect(this.buttonX2[i] - 1, this.buttonY[i] - 1, cellSize + 2, cellSize + 2);
				// An empty slot shows a two-line hint. The hint row depends on the slot and on
				// hasSkillB, with rows 19 to 23 in use.
				if (i == 0) {
					if (gameState.hasSkillB()) {
						Font.textDraw.drawText(g, Texts.slotHints[22][0], this.buttonX2[i] + cellSize / 2, this.buttonY[i] + cellSize / 2 - 10, 2);
						Font.textDraw.drawText(g, Texts.slotHints[22][1], this.buttonX2[i] + cellSize / 2, this.buttonY[i] + cellSize / 2 + 2, 2);
					}
					else {
						Font.textDraw.drawText(g, Texts.slotHints[19][0], this.buttonX2[i] + cellSize / 2, this.buttonY[i] + cellSize / 2 - 10, 2);
						Font.textDraw.drawText(g, Texts.slotHints[19][1], this.buttonX2[i] + cellSize / 2, this.buttonY[i] + cellSize / 2 + 2, 2);
					}
				}
				else if (i == 1) {
					if (gameState.hasSkillB()) {
						Font.textDraw.drawText(g, Texts.slotHints[20][0], this.buttonX2[i] + cellSize / 2, this.buttonY[i] + cellSize / 2 - 10, 2);
						Font.textDraw.drawText(g, Texts.slotHints[20][1], this.buttonX2[i] + cellSize / 2, this.buttonY[i] + cellSize / 2 + 2, 2);
					}
					else {
						Font.textDraw.drawText(g, Texts.slotHints[16][0], this.buttonX2[i] + cellSize / 2, this.buttonY[i] + cellSize / 2 - 10, 2);
						Font.textDraw.drawText(g, Texts.slotHints[16][1], this.buttonX2[i] + cellSize / 2, this.buttonY[i] + cellSize / 2 + 2, 2);
					}
				}
				else if (i == 2) {
					if (gameState.hasSkillB()) {
						Font.textDraw.drawText(g, Texts.slotHints[21][0], this.buttonX2[i] + cellSize / 2, this.buttonY[i] + cellSize / 2 - 10, 2);
						Font.textDraw.drawText(g, Texts.slotHints[21][1], this.buttonX2[i] + cellSize / 2, this.buttonY[i] + cellSize / 2 + 2, 2);
					}
					else {
						Font.textDraw.drawText(g, Texts.slotHints[17][0], this.buttonX2[i] + cellSize / 2, this.buttonY[i] + cellSize / 2 - 10, 2);
						Font.textDraw.drawText(g, Texts.slotHints[17][1], this.buttonX2[i] + cellSize / 2, this.buttonY[i] + cellSize / 2 + 2, 2);
					}
				}
				else if (i == 3) {
					if (gameState.hasSkillB()) {
						Font.textDraw.drawText(g, Texts.slotHints[23][0], this.buttonX2[i] + cellSize / 2, this.buttonY[i] + cellSize / 2 - 10, 2);
						Font.textDraw.drawText(g, Texts.slotHints[23][1], this.buttonX2[i] + cellSize / 2, this.buttonY[i] + cellSize / 2 + 2, 2);
					}
					else {
						Font.textDraw.drawText(g, Texts.slotHints[18][0], this.buttonX2[i] + cellSize / 2, this.buttonY[i] + cellSize / 2 - 10, 2);
						Font.textDraw.drawText(g, Texts.slotHints[18][1], this.buttonX2[i] + cellSize / 2, this.buttonY[i] + cellSize / 2 + 2, 2);
					}
				}
			}

			// The slot frame is highlighted only while mode is 1. Index 4 is reserved for the box
			// below.
			if ((selectedIndex == i) && (mode == 1) && (selectedIndex < 4))
				g.setColor(16777215);
			else {
				g.setColor(12281361);
			}
			g.drawRect(this.buttonX2[i], this.buttonY[i], cellSize, cellSize);
		}
		int boxX = this.buttonX2[0] + cellSize + 7;
		int boxY = this.buttonY[0] - 5;

		g.setColor(6425);
		g.fillRect(boxX, boxY, 84, 75);

		// The box highlight depends only on selectedIndex, not on mode.
		if (selectedIndex == 4)
			g.setColor(16777215);
		else
			g.setColor(12281361);
		g.drawRect(boxX, boxY, 84, 75);

		// These start at zero so the labels and empty bars are still drawn when slot 4 is empty.
		short topValue = 0; short bottomValue = 0;
		int topBarWidth = 0; int bottomBarWidth = 0; int itemLevel = 0;
		if (gameState.slots[4] != null) {
			if (gameState.hasSkillB()) {
				if (gameState.slots[4].info.id == 485) {
					if (gameState.slots[4].cost <= 3) {
						int mirror = Graphics.VCENTER;

						Painter.drawSprite(g, 1800, boxX + 45, boxY + 35, 0, Graphics.HCENTER | mirror);
					}
					else {
						int mirror = Graphics.VCENTER;

						Painter.drawSprite(g, 2063, boxX + 45, boxY + 35, 0, Graphics.HCENTER | mirror);
					}
				}
				else if (gameState.slots[4].info.id == 524) {
					if (gameState.slots[4].cost <= 3) {
						int mirror = Graphics.VCENTER;

						Painter.drawSprite(g, 2063, boxX + 45, boxY + 35, 0, Graphics.HCENTER | mirror);
					}
					else {
						int mirror = Graphics.VCENTER;

						Painter.drawSprite(g, 2063, boxX + 45, boxY + 35, 0, Graphics.HCENTER | mirror);
					}

				}

			}
			else if (gameState.hasSkillA()) {
				if (gameState.slots[4].info.id == 443) {
					// The alternate sprite shows on 4 of every 20 ticks.
					if (Assets.frameCount % 20 > 15) {
						int mirror = Graphics.VCENTER;

						Painter.drawSprite(g, 1801, boxX + 45, boxY + 35, 0, Graphics.HCENTER | mirror);
					}
					else {
						int mirror = Graphics.VCENTER;

						Painter.drawSprite(g, 1802, boxX + 45, boxY + 35, 0, Graphics.HCENTER | mirror);
					}
				}
				else if (gameState.slots[4].info.id == 523) {
					if (Assets.frameCount % 20 > 15) {
						int mirror = Graphics.VCENTER;

						Painter.drawSprite(g, 2061, boxX + 45, boxY + 35, 0, Graphics.HCENTER | mirror);
					}
					else {
						int mirror = Graphics.VCENTER;

						Painter.drawSprite(g, 2062, boxX + 45, boxY + 35, 0, Graphics.HCENTER | mirror);
					}
				}

			}

			if (gameState.slots[4].slots != null) {
				// Template id 65 feeds the top bar and 66 the bottom bar. A later entry with the
				// same id overwrites an earlier one, and a missing one leaves the value at 0.
				for (int k = 0; k < gameState.slots[4].slots.size(); k++) {
					InventoryEntry entry = (InventoryEntry)gameState.slots[4].slots.elementAt(k);
					if (entry.template.id == 65)
						topValue = entry.value;
					else if (entry.template.id == 66)
						bottomValue = entry.value;
				}
			}
			// Bars are 85 pixels wide for a maximum of 1000
			topBarWidth = topValue * 85 / 1000;
			// Integer division truncates, so a value of 500 gives 42500 / 1000 = 42 pixels.
			bottomBarWidth = bottomValue * 85 / 1000;
			// The level is shown one higher than stored. With no item it stays 0.
			itemLevel = gameState.slots[4].level + 1;
		}

		int labelX = textX + 5;
		int labelY = textY + 112;
		Font.valueFont.drawText(g, Texts.goldLabel + ": ", labelX, labelY, 0);
		Font.valueFont.drawText(g, itemLevel + "", labelX + 70, labelY, 0);

		if (gameState.hasSkillB())
			Font.valueFont.drawText(g, Texts.levelLabel + ": ", labelX, labelY += 15, 0);
		else {
			Font.valueFont.drawText(g, Texts.rankLabel + ": ", labelX, labelY += 15, 0);
		}
		g.setColor(6425);
		g.fillRect(labelX + 70, labelY, 85, 14);
		g.setColor(15397391);
		g.fillRect(labelX + 70, labelY, topBarWidth, 14);
		g.setColor(5131338);
		g.drawRect(labelX + 70, labelY, 85, 14);
		Font.textRenderer.drawText(g, topValue + "/" + 1000, labelX + 113, labelY + 2, 2);

		if (gameState.hasSkillB())
			Font.valueFont.drawText(g, Texts.hpLabel + ": ", labelX, labelY += 17, 0);
		else {
			Font.valueFont.drawText(g, Texts.mpLabel + ": ", labelX, labelY += 17, 0);
		}
		g.setColor(6425);
		g.fillRect(labelX + 70, labelY, 85, 14);
		g.setColor(16711680);
		g.fillRect(labelX + 70, labelY, bottomBarWidth, 14);
		g.setColor(5131338);
		g.drawRect(labelX + 70, labelY, 85, 14);
		Font.textRenderer.drawText(g, bottomValue + "/" + 1000, labelX + 113, labelY + 2, 2);
	}
/**
 * Tabbed menu panel. Most of its state is static, so every instance shares the selected tab,
 * scroll position and entry lists, while the wrapped text caches belong to each instance.
 */

	public static Animation animation;

	public static SlotGroup[] effectDefs;

	public static Arrow[] arrows;

	public static Animation[] tabs;

	public static int thirstValue;

	public int[] costs;

	public int[] values;

	public static ItemData[] itemsF;

	public static boolean firstPanelOpen = false;

	String[] helpLines;

	public static ShopEntry[] shopSlots;

	/**
	 * Draws the menu panel and the content of the selected tab: 0 = player stats,
	 * 1 = history entries, 2 = item grid, 3 = help text.
	 */
	public void drawScreen(Graphics g) {
		// Nothing is drawn unless busy is set; with it clear the whole method does nothing.
		if (busy) {

			resetClip(g);

			Assets.panels.drawPanel(originX, originY, panelWidth2, panelHeight2, g);

			this.drawStatusBar(g, Texts.tabTitles, true);

				if (tabIndex == 0) {
					// With no player, or one with an empty name, only the empty message is shown
					// and itemCount is 1, so the scroll range stays at a single line.
					if (Unit.mapData == null || Unit.mapData.name == null || Unit.mapData.name.equals("")) {
						itemCount = 1;
						Font.TextRenderer.draw(g, Texts.emptyMessage, originX
								+ panelWidth2 / 2, originY + 40, 2);
					} else {
						final int dis = 18;
						// Five slot icons, one per cell; cell i starts at originX + 18 + 28*i with
						// the default cellSize.
						int[] arr_info = { 1692, 1693, 1694, 1695, 1696 };
						for (int i = 0; i < arr_info.length; i++) {
							g.setColor(6425);
							g.fillRect(originX + cellSize * i + dis, originY + 32,
									cellSize - 2, cellSize - 2);
							// The cell outline is white only for the slot under selectedIndex
							// while mode is 1.
							g.setColor((mode == 1 && i == selectedIndex) ? 16777215 : 12281361);
							g.drawRect(originX + cellSize * i + dis, originY + 32, cellSize - 2,
									cellSize- 2);
							// Slots beyond the player's unlocked count show the locked icon
							if(i>Unit.mapData.level-1){
								// When slotCount is 0, every cell shows the locked icon.
								Painter.drawSprite(g, 1697, originX + cellSize * i + dis + (cellSize / 2),
										originY + 32 + (cellSize / 2), 0, Graphics.HCENTER | Graphics.VCENTER);
							}
							else{
								Painter.drawSprite(g, arr_info[i], originX + cellSize * i + dis + (cellSize / 2),
										originY + 32 + (cellSize / 2), 0, Graphics.HCENTER | Graphics.VCENTER);
							}
							
						}
						// In mode 2 the text area gets a filled background and a white frame to
						// mark it as the active area.
						if(mode == 2){
							g.setColor(PanelRenderer.colorFrameDark);
							g.fillRect(originX + 7, originY + 60, panelWidth2-14, panelHeight2-68);
							g.setColor(16777215);
						}else{
							g.setColor(10249521);
						}
						
						g.drawRect(originX + 7, originY + 60, panelWidth2-14, panelHeight2-68);
						textX = originX + 17;
						textY = originY + 62;

						// The stats list is fixed at 12 lines of 12 pixels. setup runs before
						// translateGraphics so the offset uses this list, not the previous tab's.
						itemCount = 12;
						scrollBar.setup(itemCount, 12, originX, originY + 62, panelWidth2,
								panelHeight2 - 72, true, 1);
						scrollBar.translateGraphics(g);

						Font.titleRenderer.draw(g, Texts.statLabels[0] + Unit.mapData.name, textX, textY, 0);
						Font.smallRenderer.draw(g, Texts.statLabels[1] + Unit.mapData.level, textX, textY += 12, 0);
						Font.TextRenderer.draw(g, Texts.statLabels[2] + Unit.mapData.hitPoints + "/"
								+ ((Unit.mapData.maxHitPoints * 5) + 45), textX, textY += 12, 0);
						Font.TextRenderer.draw(g, Texts.statLabels[3] + Unit.mapData.maxHitPoints, textX, textY += 12, 0);
						Font.TextRenderer.draw(g, Texts.statLabels[4] + Unit.mapData.mana + "/" + Unit.mapData.maxMana, textX, textY += 12,
								0);

						Font.TextRenderer.draw(g, Texts.statLabels[5] + AppUtils.formatWithCommas(Unit.mapData.attack + "")
								+ " " + Texts.currencyUnit, textX, textY += 12, 0);

						Font.TextRenderer.draw(g, Texts.statLabels[8] + AppUtils.formatWithCommas(Unit.mapData.defense + "")
								+ " " + Texts.currencyUnit, textX, textY += 12, 0);
						Font.TextRenderer.draw(g, Texts.statLabels[9] + AppUtils.formatWithCommas(Unit.mapData.experience + "")
								+ " " + Texts.currencyUnit, textX, textY += 12, 0);
						// Lines too wide for the panel are wrapped
						if (Font.TextRenderer.measure(Texts.statLabels[10]
								+ Unit.mapData.bonusMagicAttack + " " + Texts.levelUnit) > (textWidth - 10)) {
							drawWrappedTextWidth(g, Font.TextRenderer, 
									Texts.statLabels[10] + Unit.mapData.bonusMagicAttack + " " + Texts.levelUnit,
									textX, textY += 12, 0, panelWidth2 - 20);
						} else {
							Font.TextRenderer.draw(g,
									Texts.statLabels[10] + Unit.mapData.bonusMagicAttack + " " + Texts.levelUnit, textX,
									textY += 12, 0);
						}
						if (Font.TextRenderer.measure(Texts.statLabels[12]
								+ Unit.mapData.luck + " " + Texts.levelUnit) > (textWidth - 10)) {
							drawWrappedTextWidth(g, Font.TextRenderer,
									Texts.statLabels[12] + Unit.mapData.luck + " " + Texts.levelUnit,
									textX, textY += 12, 0, panelWidth2 - 20);
						} else {
							Font.TextRenderer.draw(g,
									Texts.statLabels[12] + Unit.mapData.luck + " " + Texts.levelUnit, textX,
									textY += 12, 0);
						}
						
						
						Font.TextRenderer.draw(g, Texts.statLabels[6] + Unit.mapData.magicDefense, textX, textY += 12, 0);
						
						// The description is wrapped once and then reused. Set hintLines to null
						// to wrap it again after the description changes.
						if (this.hintLines == null) {
							this.hintLines = wrapText(Font.ImageRenderer, Unit.mapData.description);
						}
						drawColoredLines(g, Font.ImageRenderer, this.hintLines, textX, textY += 12, 0);
						
						// The marker y follows the 12-pixel line step from the first line at
						// originY + 62, so row 3 sits at originY + 100.
						if(mode == 2 && selectedRow >= 0){
							Painter.drawSprite(g, 942, textX - 8, originY+62+2+(selectedRow*12), 0, Palette.highlight);
						}
						
						scrollBar.setup(itemCount, 12, originX, originY + 62, panelWidth2,
								panelHeight2 - 72, true, 1);
					}
				} else if (tabIndex == 1) {

					textX = originX + 5;
					textY = originY + 32;

					if (entries.size() == 0) {
						Font.TextRenderer.draw(g, Texts.emptyMessage, originX
								+ panelWidth2 / 2, originY + 40, 2);
					} else {
						g.setColor(-16770791);
						// The background covers five rows of cellSize plus an 8-pixel margin: 5*28
						// + 8 = 148 with the default size.
						g.fillRect(textX-2, textY-2,
								panelWidth2-6, (cellSize* 5)+8);
						
						resetClip(g);
						scrollBar.translateGraphics(g, textX, textY, panelWidth2-3, (cellSize * 5) + 6);

						// histCount counts only the entries that pass the filter. Rows are placed
						// and selected by this count, so skipped entries leave no gap.
						int histCount = 0;
						EffectInfo e = null;
						for (int i = 0; i < entries.size(); i++) {
							e = (EffectInfo) entries.elementAt(i);
							if (filterByType && !e.repeat)
								continue;
							
							// Only rows near the scrolled window are drawn
							if( (cellSize+(cellSize/2))*i >= scrollBar.currentY-(cellSize+(cellSize/2))&& (cellSize+(cellSize/2))*i < scrollBar.currentY+ (cellSize * 5) + 8){
									
									// selectedRow is an index among the filtered rows, not into
									// entries.
									if(selectedRow == histCount){
										g.setColor(PanelRenderer.colorFrameMid);
										g.fillRect(textX+2, textY+(selectedRow*(this.cellSize+(this.cellSize/2)))+2, (this.panelWidth2 - 15), (this.cellSize+(this.cellSize/2))-4);
										g.setColor(-1);
										g.drawRect(textX+2, textY+(selectedRow*(this.cellSize+(this.cellSize/2)))+2, (this.panelWidth2 - 15), (this.cellSize+(this.cellSize/2))-4);
									}else{
										g.setColor(PanelRenderer.colorFrameTop);
										g.fillRect(textX+2, textY+(this.cellSize+(this.cellSize/2))*histCount+2, (this.panelWidth2 - 15), (this.cellSize+(this.cellSize/2))-4);
										g.setColor(-2844320);
										g.drawRect(textX+2, textY+(this.cellSize+(this.cellSize/2))*histCount+2, (this.panelWidth2 - 15), (this.cellSize+(this.cellSize/2))-4);
										
									}												
									// Each row is cellSize + cellSize/2 high, which is 42 with the
									// default size, so row 2 starts 84 pixels below textY.
									int h = (cellSize+(cellSize/2))*histCount;
									Painter.drawSprite(g, e.soundResId, (textX + 12),
											(textY + h) + 13, 0, Graphics.HCENTER
													| Graphics.VCENTER);
									// A damage value from 1 to 4 adds a type icon below the main
									// icon and picks a row label: 4 uses rowLabels[0], 3 uses [1],
									// 2 uses [2] and 1 uses [3]. Any other value draws neither,
									// and the text moves left to textX + 22.
									if (e.damage == 4) {
										Painter.drawSprite(g, 1216, (textX + 12),
												(textY + h) + 30, 0, Graphics.HCENTER
														| Graphics.VCENTER);
										// Repeat entries use mixed renderers and an outlined
										// label. Other entries draw every line with TextDraw.
										if (e.repeat) {
											Font.ImageRenderer.drawOutlined(g, Texts.rowLabels[0][0] + " ", (textX + 22), textY + h + 5, 0, Font.TextDraw);
											Font.TextRenderer.draw(g, e.label + " - " + Texts.separatorLabel + ": " + e.frameIndex, (textX + 45), textY + h + 5, 0);
											Font.detailRenderer.draw(g, Texts.statLabels[7] + e.range, (textX + 22), textY + h + 16, 0);
											Font.smallRenderer.draw(g, Texts.statLabels[11] + e.priority, (textX + 22), textY + h + 26, 0);
										} else {
											Font.TextDraw.draw(g, Texts.rowLabels[0][0] + " ",
													(textX + 22), textY + h + 5, 0);
											Font.TextDraw.draw(g, e.label + " - " + Texts.separatorLabel + ": "
													+ e.frameIndex, (textX + 45), textY + h + 5,
													0);
											Font.TextDraw.draw(g, Texts.statLabels[7] + e.range,
													(textX + 22), textY + h + 16, 0);
											Font.TextDraw.draw(g, Texts.statLabels[11] + e.priority,
													(textX + 22), textY + h + 26, 0);
										}
									} else if (e.damage == 3) {
										Painter.drawSprite(g, 1215, (textX + 12),
												(textY + h) + 30, 0, Graphics.HCENTER
														| Graphics.VCENTER);
										if (e.repeat) {
											Font.ImageRenderer.drawOutlined(g, Texts.rowLabels[1][0] + " ", (textX + 22), textY + h + 5, 0, Font.TextDraw);
											Font.TextRenderer.draw(g, e.label + " - " + Texts.separatorLabel + ": " + e.frameIndex, (textX + 45), textY + h + 5, 0);
											Font.detailRenderer.draw(g, Texts.statLabels[7] + e.range, (textX + 22), textY + h + 16, 0);
											Font.smallRenderer.draw(g, Texts.statLabels[11] + e.priority, (textX + 22), textY + h + 26, 0);
										} else {
											Font.TextDraw.draw(g, Texts.rowLabels[1][0] + " ",
													(textX + 22), textY + h + 5, 0);
											Font.TextDraw.draw(g, e.label + " - " + Texts.separatorLabel + ": "
													+ e.frameIndex, (textX + 45), textY + h + 5,
													0);
											Font.TextDraw.draw(g, Texts.statLabels[7] + e.range,
													(textX + 22), textY + h + 16, 0);
											Font.TextDraw.draw(g, Texts.statLabels[11] + e.priority,
													(textX + 22), textY + h + 26, 0);
										}
									} else if (e.damage == 2) {
										Painter.drawSprite(g, 1217, (textX + 12),
												(textY + h) + 30, 0, Graphics.HCENTER
														| Graphics.VCENTER);
										if (e.repeat) {
											Font.ImageRenderer.drawOutlined(g, Texts.rowLabels[2][0] + " ", (textX + 22), textY + h + 5, 0, Font.TextDraw);
											Font.TextRenderer.draw(g, e.label + " - " + Texts.separatorLabel + ": " + e.frameIndex, (textX + 45), textY + h + 5, 0);
											Font.detailRenderer.draw(g, Texts.statLabels[7] + e.range, (textX + 22), textY + h + 16, 0);
											Font.smallRenderer.draw(g, Texts.statLabels[11] + e.priority, (textX + 22), textY + h + 26, 0);
										} else {
											Font.TextDraw.draw(g, Texts.rowLabels[2][0] + " ",
													(textX + 22), textY + h + 5, 0);
											Font.TextDraw.draw(g, e.label + " - " + Texts.separatorLabel + ": "
													+ e.frameIndex, (textX + 45), textY + h + 5,
													0);
											Font.TextDraw.draw(g, Texts.statLabels[7] + e.range,
													(textX + 22), textY + h + 16, 0);
											Font.TextDraw.draw(g, Texts.statLabels[11] + e.priority,
													(textX + 22), textY + h + 26, 0);
										}
									} else if (e.damage == 1) {
										Painter.drawSprite(g, 1214, (textX + 12),
												(textY + h) + 30, 0, Graphics.HCENTER
														| Graphics.VCENTER);
										if (e.repeat) {
											Font.ImageRenderer.drawOutlined(g, Texts.rowLabels[3][0] + " ", (textX + 22), textY + h + 5, 0, Font.TextDraw);
											Font.TextRenderer.draw(g, e.label + " - " + Texts.separatorLabel + ": " + e.frameIndex, (textX + 45), textY + h + 5, 0);
											Font.detailRenderer.draw(g, Texts.statLabels[7] + e.range, (textX + 22), textY + h + 16, 0);
											Font.smallRenderer.draw(g, Texts.statLabels[11] + e.priority, (textX + 22), textY + h + 26, 0);
										} else {
											Font.TextDraw.draw(g, Texts.rowLabels[3][0] + " ",
													(textX + 22), textY + h + 5, 0);
											Font.TextDraw.draw(g, e.label + " - " + Texts.separatorLabel + ": "
													+ e.frameIndex, (textX + 45), textY + h + 5,
													0);
											Font.TextDraw.draw(g, Texts.statLabels[7] + e.range,
													(textX + 22), textY + h + 16, 0);
											Font.TextDraw.draw(g, Texts.statLabels[11] + e.priority,
													(textX + 22), textY + h + 26, 0);
										}
									} else {
										if (e.repeat) {
											Font.TextRenderer.draw(g, e.label + " - " + Texts.separatorLabel + ": " + e.frameIndex, (textX + 22), textY + h + 5, 0);
											Font.detailRenderer.draw(g, Texts.statLabels[7] + e.range, (textX + 22), textY + h + 16, 0);
											Font.smallRenderer.draw(g, Texts.statLabels[11] + e.priority, (textX + 22), textY + h + 26, 0);
										} else {
											Font.TextDraw.draw(g, e.label + " - " + Texts.separatorLabel
													+ ": " + e.frameIndex, (textX + 22), textY + h + 5,
													0);
											Font.TextDraw.draw(g, Texts.statLabels[7] + e.range,
													(textX + 22), textY + h + 16, 0);
											Font.TextDraw.draw(g, Texts.statLabels[11] + e.priority,
													(textX + 22), textY + h + 26, 0);
										}
									}
								}
							histCount++;
						}
						
						// The scroll range is set after the loop, once the filtered count is
						// known. It uses the same 42-pixel row height as the drawing above.
						scrollBar.setup(histCount, (cellSize+(cellSize/2)), textX, textY, panelWidth2 - 3,
								(cellSize * 5) + 4, true, 1);
						// Keeps itemCount equal to the number of rows actually listed.
						itemCount = histCount;

						paintPageCounter(g);
					}
				} else if (tabIndex == 2) {

					textX = originX + 3;
					textY = originY + 32;
					
					g.setColor(6425);
					// The background width follows columnCount cells plus a 3-pixel margin.
					g.fillRect(textX-1, textY-1, ( columnCount * cellSize+3), (cellSize * 5) + 3);
					// Without a player or item array, a grid of 30 empty slots is drawn so the
					// layout stays the same.
					drawTileGrid(
							g,
							(Unit.mapData != null && Unit.mapData.spells != null ? Unit.mapData.spells
									: new ItemData[30]));

				} else if (tabIndex == 3) {

					// Help text is shown only for a named player with non-empty helpText.
					// Otherwise the empty message appears.
					if (!(Unit.mapData == null || Unit.mapData.name == null || Unit.mapData.name
							.equals("")) && !Unit.mapData.output.equals("")) {
						itemCount = 1;
						textX = originX + 17;
						textY = originY + 34;
						textWidth = panelWidth2 - 30;
						scrollBar.translateGraphics(g);
						// Wrapped once per instance, like hintLines. Clear helpLines to pick up
						// new help text.
						if (this.helpLines == null) {
							final Font renderer = Font.TextRenderer;
							this.helpLines = wrapText(renderer, Unit.mapData.output);
						}
						drawColoredLines(g, Font.TextRenderer, this.helpLines, textX, textY, 0);
						
						if(mode == 1 && selectedRow >= 0){
							// The marker is offset from the first help line at originY + 34 by
							// 12 pixels per row.
							Painter.drawSprite(g, 942, textX - 8, originY+34+2+(selectedRow*12), 0, Palette.highlight);
						}

						scrollBar.setup(itemCount, 12, originX, originY+35, panelWidth2,
								panelHeight2-44, true, 1);
					} else {
						itemCount = 1;
						Font.TextRenderer.draw(g, Texts.emptyMessage, originX
								+ panelWidth2 / 2, originY + 40, 2);
					}
				}

			return;
		}
	}

	/**
	 * Rebuilds the soft-key actions for the current selection. It does this only while
	 * firstPanelOpen is set.
	 */
	public void refresh() {
		if (firstPanelOpen) {
			// The centre action is cleared first so that a stale one from an earlier selection
			// never stays when the new entry does not qualify.
			this.centerAction = null;
			this.leftAction = null;
			this.leftAction = new Button(
					Texts.selectLabel, 11045);
			// The second action is offered only for entries not owned by the current player
			if (availableEntries.size() > 0 && selectedRow >= 0 && selectedRow < availableEntries.size()) {
				// The range check above keeps elementAt from throwing when selectedRow is -1 or
				// past the end of the list.
				Task selectedMission = (Task) availableEntries.elementAt(this.selectedRow);
				// Ownership is decided by comparing the current display name with the entry's
				// title.
				if (selectedMission != null && !Unit.current().displayName.equals(selectedMission.title)) {
					this.centerAction = new Button(
							Texts.actionLabel, 11046);
				}
			}
		}
	}
// Draws the tab panels and sets up the side commands.
    public static ItemData[] itemsG;
    public static boolean questPanelOpen = false; //Bang duoc mo khong
    public static boolean partyPanelOpen = false;
    private Button hintSprite;


    /**
     * Draws nothing unless questPanelOpen. Tab 0 shows the current quest, or a hint when there is
     * none. Tab 1 lists the pending tasks and the hidden quest. itemCount is rebuilt on every
     * call.
     */
    public void drawTabContent(Graphics g) {
        if (questPanelOpen) {
            itemCount = 0; //Tong item
            resetClip(g);
            Assets.panels.drawPanel(originX, originY, panelWidth2, panelHeight2, g); //Vẽ bảng nhiệm vụ
            drawTitleBar(g, Texts.tabTitles[tabIndex], false);

            //Ve danh sach nhiem vu
            textX = originX + 10; //Toa do x cua text
            textY = originY + 32; //Toa do y cua text
            if (tabIndex == 0)
            {
                // This first setup uses the row count from before drawing, which is 0 on this
                // path. The real count is applied after drawing at the end of this branch.
                scrollBar.setup(itemCount, 12, originX, originY + 32, panelWidth2, panelHeight2 - 40, true, 1); //Set up scrollbar 
                scrollBar.translateGraphics(g); //Di chuyen tu giay den vi tri scrollbar
                if (Unit.current().currentEntry != null) {
                    //Ten task
                    for (int i = 0; i < Unit.current().currentEntry.names.length; ++i) {
                        Font.TitleRenderer.drawString(
                                g,
                                Unit.current().currentEntry.names[i],
                                textX,
                                cursorY = textY,
                                0);
                        itemCount++;
                    }

                    // Chi buoc chua xong dau tien dung font noi bat
                    boolean b = false;
                    int dem = 0; //Bo dem
                    for (int j = 0; j < Unit.current().currentEntry.tags.length; ++j) {
                        if (Unit.current().currentEntry.tags[j] != null) {
                            String s = "- " + Unit.current().currentEntry.tags[j];
                            if (Unit.current().currentEntry.values[j] != -1) {
                                if (Unit.current().currentEntry.level == j) {
                                    s += " " + Unit.current().currentEntry.flags + "/" + Unit.current().currentEntry.values[j];

                                    // A current step whose progress has reached its goal is drawn
                                    // in the plain font and does not set b, so the highlight
                                    // passes to the next unfinished step.
                                    if (Unit.current().currentEntry.flags == Unit.current().currentEntry.values[j]) {
                                        Font.TextRenderer.drawString(
                                                g,
                                                s,
                                                textX + 5,
                                                (cursorY += 12),
                                                0);
                                    } else {
                                        (b
                                                ? Font.TextDraw
                                                : Font.ImageRenderer).drawString(
                                                g,
                                                s,
                                                textX + 5,
                                                (cursorY += 12),
                                                0);

                                        // Once b is set, every later unfinished step uses
                                        // TextDraw, so only the first unfinished step gets
                                        // ImageRenderer.
                                        b = true;
                                    }
                                } else if (Unit.current().currentEntry.level > j) {
                                    // Steps before the current one always show a full count, for
                                    // example goal 5 gives "5/5".
                                    s += " " + Unit.current().currentEntry.values[j] + "/" + Unit.current().currentEntry.values[j];
                                    Font.TextRenderer.drawString(
                                            g,
                                            s,
                                            textX + 5,
                                            (cursorY += 12),
                                            0);
                                } else {
                                    // Steps after the current one always show zero progress, for
                                    // example "0/5".
                                    s += " 0/" + Unit.current().currentEntry.values[j];

                                    (b
                                            ? Font.TextDraw
                                            : Font.ImageRenderer).drawString(
                                            g,
                                            s,
                                            textX + 5,
                                            (cursorY += 12),
                                            0);
                                    b = true;
                                }
                            } else if (Unit.current().currentEntry.level > j) {
                                Font.TextRenderer.drawString(
                                        g,
                                        s,
                                        textX + 5,
                                        (cursorY += 12),
                                        0);
                            } else {
                                (b
                                        ? Font.TextDraw
                                        : Font.ImageRenderer).drawString(
                                        g,
                                        s,
                                        textX + 5,
                                        (cursorY += 12),
                                        0);
                                b = true;
                            }
                            itemCount++;
                            // Remembers the last non-null step so that a following null slot can
                            // repeat its name.
                            dem = j;
                        } else if (Unit.current().currentEntry.level <= j) {
                            String stepLine = "- " + Unit.current().currentEntry.tags[dem];

                            (b
                                    ? Font.TextDraw
                                    : Font.ImageRenderer).drawString(
                                    g,
                                    stepLine,
                                    textX + 5,
                                    cursorY,
                                    0);
                            b = true;
                        }
                    }
                    // Leaves a 5 px gap between the step list and the description.
                    cursorY += 5;

                    //Mo ta task
                    for (int i = 0; i < Unit.current().currentEntry.descriptions.length; ++i) {
                        Font.TextRenderer.drawString(
                                g,
                                Unit.current().currentEntry.descriptions[i],
                                textX,
                                (cursorY += 12),
                                0);
                        itemCount++;
                    }
                } else {
                    String s = "";
                    byte actionCode = resolveAction();
                    byte stepCode = computeStepCode();
                    // A code of -3 from either lookup selects the fixed hint text instead of
                    // building one.
                    if (actionCode == -3 || stepCode == -3) {
                        s = Texts.questHintParts[3];
                    } else if (Unit.current().currentEntry == null && Unit.current().knockback == 9 && Unit.current().stats.id == 0) {
                        s = Texts.questIdleText;
                    } else {
                        if (stepCode < 0 || actionCode < 0) {
                            // Returning here skips the selection cursor and the final scrollbar
                            // setup, so the scrollbar keeps the setup made above with itemCount
                            // still 0.
                            return;
                        }
                        // Both codes are known to be non-negative here. stepCode indexes
                        // MonsterSprite.templates and actionCode indexes TileMap.labels.
                        s = Texts.questHintParts[0] + MonsterSprite.templates[stepCode].name + Texts.questHintParts[1] + TileMap.names[actionCode] + Texts.questHintParts[2];
                    }
                    String line = "";

                    // The hint is wrapped to 150 px. The first line sits at textY and each later
                    // line goes 12 px lower.
                    String lines[] = Font.TextRenderer.wrapText(s, 150);
                    for (int j = 0; j < lines.length; j++) {
                        line = lines[j];
                        if (j == 0) {
                            Font.TextRenderer.drawString(
                                    g,
                                    line,
                                    textX + 5,
                                    cursorY = textY,
                                    0);
                        } else {
                            Font.TextRenderer.drawString(
                                    g,
                                    line,
                                    textX + 5,
                                    (cursorY += 12),
                                    0);
                        }
                        itemCount++;
                    }
                }
                // The cursor is drawn only in mode 1 with a selected row. Rows are 12 px apart, so
                // selectedRow 3 puts the icon at textY + 38, 8 px left of the text.
                if (mode == 1 && selectedRow >= 0 && itemCount > 0) {
                    int cursorX = textX - 8;
                    int baseY = textY + 2;
                    Painter.drawSprite(
                            g,
                            942,
                            cursorX,
                            selectedRow * 12 + baseY,
                            0,
                            Palette.anchor);
                }
                // Sets the scrollbar again with the final itemCount, now that every title, step
                // and description row has been counted.
                scrollBar.setup(itemCount, 12, originX, originY + 32, panelWidth2, panelHeight2 - 44, true, 1);
            } else if (tabIndex == 1)
            {
                // Starts one row above textY so that the first "cursorY += 12" puts the first
                // title exactly at textY.
                cursorY = textY - 12;
                // Here the first setup uses the task count. It is replaced after drawing by the
                // counted rows.
                scrollBar.setup(Unit.current().pending.size(), 12, originX, originY + 32, panelWidth2, panelHeight2 - 44, true, 1); //Set up scrollbar 
                scrollBar.translateGraphics(g); //Di chuyen tu giay den vi tri scrollbar

                itemCount = 0;
                for (int i = 0; i < Unit.current().pending.size(); ++i) {
                    TaskEntry task = (TaskEntry) Unit.current().pending.elementAt(i);
                    Font.TitleRenderer.drawString(
                            g,
                            task.title,
                            textX + 5,
                            (
                            cursorY += 12),
                            0);
                    String taskReq = ""; //Yeu cau nhiem vu
                    // Kinds 0 and 3 share one prefix. Kinds 0, 1, 3, 4 and 5 take a name from
                    // GameObject.registry by targetIndex. Kinds 2 and 6 use fixed text, and any other
                    // kind leaves taskReq empty.
                    if (task.kind == 0
                            || task.kind == 3)
                    {
                        taskReq = Texts.taskPrefixKind0 + " " + GameObject.monsters[task.targetIndex].name;
                    } else if (task.kind == 1)
                    {
                        taskReq = Texts.taskPrefixKind1 + " " + GameObject.monsters[task.targetIndex].name;
                    } else if (task.kind == 2)
                    {
                        taskReq = Texts.taskTextKind2;
                    } else if (task.kind == 4)
                    {
                        taskReq = Texts.taskPrefixKind4 + " " + GameObject.monsters[task.targetIndex].name;
                    } else if (task.kind == 5)
                    {
                        taskReq = Texts.taskPrefixKind5 + " " + GameObject.monsters[task.targetIndex].name;
                    } else if (task.kind == 6)
                    {
                        taskReq = Texts.taskTextKind6;
                    }
                    // Kind 6 shows no count. Every other kind appends "count/required", for
                    // example "3/10".
                    if (task.kind == 6) {
                        if (task.count == task.required) {
                            Font.TextRenderer.drawString(
                                    g,
                                    taskReq,
                                    textX + 5,
                                    (cursorY += 12),
                                    0);
                        } else {
                            Font.ImageRenderer.drawString(
                                    g,
                                    taskReq,
                                    textX + 5,
                                    (cursorY += 12),
                                    0);
                        }
                    } else if (task.count == task.required) {
                        Font.TextRenderer.drawString(
                                g,
                                taskReq + " " + task.count + "/" + task.required,
                                textX + 5,
                                (cursorY += 12),
                                0);
                    } else {
                        Font.ImageRenderer.drawString(
                                g,
                                taskReq + " " + task.count + "/" + task.required,
                                textX + 5,
                                (cursorY += 12),
                                0);
                    }
                    // Each task adds 3 to the row count used by the scrollbar and the selection
                    // cursor, while cursorY moves 48 px per task (title, requirement, description
                    // and the extra 12 below).
                    itemCount += 3;

                    //Mo ta nhiem vu
                    textWidth = panelWidth2 - 25;
                    drawWrappedText(
                            g,
                            Font.TextRenderer,
                            task.description,
                            textX + 5,
                            (cursorY += 12),
                            0);
                    cursorY += 12;
                }
                //Nhiem vu bi an
                if (hiddenQuestStage > 0) {
                    Font.TextRenderer.drawString(
                            g,
                            "Nhiệm vụ bí ẩn",
                            textX + 5,
                            (cursorY += 12),
                            0);
                    // Only stages 1 to 8 add a line. Any other positive stage shows the heading
                    // alone.
                    switch (hiddenQuestStage) {
                        case 1: //Nhiem vu 1
                            Font.TextRenderer.drawString(g, "- Nâng hiếu chiến lên 1.", textX + 5, cursorY += 12, 0);
                            break;
                        case 2: //Nhiem vu 2
                            Font.TextRenderer.drawString(g, "- Hoàn thành hang động 1 lần.", textX + 5, cursorY += 12, 0);
                            break;
                        case 3: //Nhiem vu 3
                            Font.TextRenderer.drawString(g, "- Hoàn thành tà thú 1 lần.", textX + 5, cursorY += 12, 0);
                            break;
                        case 4: //Nhiem vu 4
                            Font.TextRenderer.drawString(g, "- Hoàn thành 1 lần nâng cấp.", textX + 5, cursorY += 12, 0);
                            break;
                        case 5: //Nhiem vu 5
                            Font.TextRenderer.drawString(g, "- Hoàn thành 10 nhiệm vụ hàng ngày.", textX + 5, cursorY += 12, 0);
                            break;
                        case 6: //Nhiem vu 6
                            Font.TextRenderer.drawString(g, "- Lấy 1000 điểm chiến trường.", textX + 5, cursorY += 12, 0);
                            break;
                        case 7: //Nhiem vu 7
                            Font.TextRenderer.drawString(g, "- Hoàn thành 1 lần thất thú ải.", textX + 5, cursorY += 12, 0);
                            break;
                        case 8: //Nhiem vu 8
                            Font.TextRenderer.drawString(g, "- Hoàn thành 3 lần quay số.", textX + 5, cursorY += 12, 0);
                            break;
                    }
                }

                if (mode == 1 && selectedRow >= 0 && itemCount > 0) {
                    int cursorX = textX - 8;
                    int baseY = textY + 2;
                    Painter.drawSprite(
                            g,
                            942,
                            cursorX,
                            selectedRow * 12 + baseY,
                            0,
                            Palette.anchor);
                }
                // One extra row is always counted here, whether or not the hidden quest block was
                // drawn.
                itemCount++;
                scrollBar.setup(itemCount, 12, originX, originY + 32, panelWidth2, panelHeight2 - 44, true, 1); //Set up scrollbar 
            }
        }
    }

    /**
     * Acts only while partyPanelOpen. It clears both commands and resets the selection to row 0
     * before choosing the left command.
     */
    public void updateButtons() {
        if (partyPanelOpen)
        {
            centerAction = null;
            leftAction = null;

            selectedRow = 0;
            // With no bookmarks, only the empty-list command is offered.
            if (bookmarks.size() == 0)
            {
                centerAction = null;
                leftAction = new Button(Texts.emptyListCommandText, 11047);
            } else {
                Task task = (Task) bookmarks.firstElement();
                // Only the first bookmark is checked. When its playerId equals the current unit's
                // charId, the command carries that task along.
                if (task.playerId == Unit.current().charId)
                {
                    leftAction = new Button(Texts.matchingEntryCommandText, 11070, task);
                } else
                {
                    leftAction = new Button(Texts.otherEntryCommandText, 11071);
                }
            }
        }
    }
/**
 * Menu screen whose drawStage paints only tab 4: equipment slots, the character preview and its
 * status.
 */
    public static ItemData[] itemsH;
    public static ItemData[] itemsI;
    public static ItemData[] itemsAX;

    public static ItemData[] auctionSlots;

    protected void update() {
        // MenuItem mode 1 skips the game screen refresh.
        if (TileMap.screenMode != 1) {
            MenuScreen.getInstance().refresh();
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
            Assets.panels.drawPanel(originX, originY, panelWidth2, panelHeight2, g);
            g.setColor(PanelRenderer.colorFrameTop);
            drawStatusBar(g, Texts.tabTitles, true);
            // Until equipped items are present, only a wait icon and the no-data text are drawn.
            if (gameState.bank != null) {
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
                for (; l2 < gameState.bank.length; l2++) {
                    ItemData intrface = gameState.bank[l2];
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

                SlotGroup gameItem = effectDefs[gameState.headId];
                SlotGroup gameItem1 = effectDefs[gameState.weaponId];
                SlotGroup gameItem2 = effectDefs[gameState.legId];
                SlotGroup gameItem3 = effectDefs[gameState.bodyId];

                // An item in equipped slot 11 replaces the head group with the group named by its
                // template's partId.
                if (gameState.bank != null && gameState.bank[11] != null) {
                    gameItem = effectDefs[gameState.bank[11].info.partId];
                }
                // Fall back to the default group when the group is incomplete or its images are not loaded
                if (gameItem.slots == null || gameItem.slots.length < 8) {
                    gameItem = Unit.current().getMenuImage(Unit.current().dashFrames);
                } else {
                    for (int o1 = 0; o1 < gameItem.slots.length; o1++) {
                        if (gameItem.slots[o1] == null || !Painter.isLoaded(gameItem.slots[o1].itemId)) {
                            gameItem = Unit.current().getMenuImage(Unit.current().dashFrames);
                            break;
                        }
                    }
                }
                int[] a2 = gameState.getSkillFrames();
                if (a2 != null) {
                    if (Unit.current().effectIndex == 0) {
                        // From here k1 holds an image id from the effect list, not the cell size;
                        // any code below that needs the cell width must reread cellSize - 2.
                        k1 = a2[Unit.current().effectIndex];
                        // The frame is 0 for ticks 0–4 of every 15 and 1 for ticks 5–14; tick 7
                        // gives 7 % 15 = 7, so frame 1. Each levelTable[frame][part] entry is
                        // {slot index, x shift, y shift}, and the y shift is subtracted.
                        int lObj01 = buttonX + Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][0][1];
                        // The effect is placed relative to the head slot: x is nudged +2, -5 or -8
                        // for indexes 0, 1 and 2, and -5 for any other index; y is always nudged
                        // +14.
                        int lObj01z = lObj01 + gameItem.slots[Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][0][0]].level + 2;
                        int l5 = l4 + baseY2 - Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][0][2];
                        Painter.drawSprite(g, k1, lObj01z - 0, l5 + gameItem.slots[Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][0][0]].count + 14, 0, 0);
                    } else if (Unit.current().effectIndex == 1) {
                        k1 = a2[Unit.current().effectIndex];
                        int lObj02 = buttonX + Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][0][1];
                        int lObj02z = lObj02 + gameItem.slots[Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][0][0]].level - 5;
                        int l5 = l4 + baseY2 - Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][0][2];
                        Painter.drawSprite(g, k1, lObj02z - 0, l5 + gameItem.slots[Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][0][0]].count + 14, 0, 0);
                    } else if (Unit.current().effectIndex == 2) {
                        k1 = a2[Unit.current().effectIndex];
                        int lObj03 = buttonX + Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][0][1];
                        int lObj03z = lObj03 + gameItem.slots[Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][0][0]].level - 8;
                        int l5 = l4 + baseY2 - Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][0][2];
                        Painter.drawSprite(g, k1, lObj03z - 0, l5 + gameItem.slots[Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][0][0]].count + 14, 0, 0);
                    } else {
                        k1 = a2[Unit.current().effectIndex];
                        int lObj04 = buttonX + Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][0][1];
                        int lObj04z = lObj04 + gameItem.slots[Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][0][0]].level - 5;
                        int l5 = l4 + baseY2 - Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][0][2];
                        Painter.drawSprite(g, k1, lObj04z - 0, l5 + gameItem.slots[Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][0][0]].count + 14, 0, 0);
                    }
                }


                // This title call comes before any part is painted, so this copy sits beneath the
                // body; the second call after the legs paints over them.
                gameState.drawWeapon(g, buttonX + Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][2][1] + gameItem2.slots[Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][2][0]].level + 18, l4 + baseY2 - Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][1][2] + gameItem1.slots[Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][1][0]].count + 5);

                // Parts are painted rear, head, body, legs, and each later image overlaps the
                // earlier ones.
                int factX = buttonX + Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][3][1] + gameItem3.slots[Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][3][0]].level;
                int factY = l4 + baseY2 - Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][3][2] + gameItem3.slots[Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][3][0]].count;
                Painter.drawSprite(g, gameItem3.slots[Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][3][0]].itemId, factX - 0, factY - 0, 0, 0);

                int c2X = buttonX + Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][0][1] + gameItem.slots[Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][0][0]].level;
                int c2Y = l4 + baseY2 - Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][0][2] + gameItem.slots[Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][0][0]].count;
                Painter.drawSprite(g, gameItem.slots[Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][0][0]].itemId, c2X - 0, c2Y - 0, 0, 0);
                int c3Y = buttonX + Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][1][1] + gameItem1.slots[Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][1][0]].level;
                int c3LastY = l4 + baseY2 - Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][1][2] + gameItem1.slots[Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][1][0]].count;
                Painter.drawSprite(g, gameItem1.slots[Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][1][0]].itemId, c3Y - 0, c3LastY - 0, 0, 0);

                int c3DY = buttonX + Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][2][1] + gameItem2.slots[Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][2][0]].level;
                int c3DLastY = l4 + baseY2 - Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][2][2] + gameItem2.slots[Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][2][0]].count;
                Painter.drawSprite(g, gameItem2.slots[Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][2][0]].itemId, c3DY - 0, c3DLastY - 0, 0, 0);

                int hTitleX = buttonX + Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][2][1] + gameItem2.slots[Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][2][0]].level + 5;
                int hTitleY = l4 + baseY2 - Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][1][2] + gameItem1.slots[Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][1][0]].count + 5;
                gameState.drawWeapon(g, hTitleX, hTitleY);

                int hStatX = buttonX + Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][2][1] + gameItem2.slots[Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][2][0]].level + 22;
                int hStatY = l4 + baseY2 - Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][1][2] + gameItem1.slots[Unit.levelTable[gameState.deathFrame % 15 >= 5 ? 1 : 0][1][0]].count + 5;
                gameState.drawAura(g, hStatX, hStatY);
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
            buildSlots = new ItemData[12];
            auctionSlots = new ItemData[12];
            tabIndex = 0;
            layoutPanel(175, 200);
            rightAction = closeButton;
        } catch (Exception e) {
        }
    }
/**
 * Layout state is static and shared. drawDetails and drawList both overwrite textX, textY and
 * itemCount, so the values seen afterwards are those of the last drawer that ran past its tab
 * check.
 */
	public static ItemData[] itemsJ;
	public static byte tierSelect = 0;

	public void drawDetails(Graphics g) {
		// Each drawer returns unless its own tab is active, so both can be called every frame.
		if (MenuScreen.tabIndex != 3)
			return;
		resetClip(g);
		Assets.panels.drawPanel(originX, originY, panelWidth2, panelHeight2, g);
		if (MenuScreen.mode == 1) {
			g.setColor(PanelRenderer.colorFrameDark);
			g.fillRect(originX + 7, originY + 32, panelWidth2 - 14, panelHeight2 - 40);
			g.setColor(-1);
		} else {
			g.setColor(0xff9c6531);
		}
		g.drawRect(originX + 7, originY + 32, panelWidth2 - 14, panelHeight2 - 40);
		drawTitleBar(g, Texts.tabTitles[MenuScreen.tabIndex], true);
		// The scroll bar below is set up with 20 rows before the tier branch resets the count, so
		// tier 0's value of 19 only reaches later readers of itemCount.
		MenuScreen.itemCount = 20;
		MenuScreen.textX = originX + 17;
		MenuScreen.textY = originY + 34;
		scrollBar.setup(MenuScreen.itemCount, 12, originX, originY + 35, panelWidth2, panelHeight2 - 44, true, 1);
		scrollBar.translateGraphics(g);
		int colOffsetX;
		Font statsFont;
		Font maxWeightFont;
		Font carryLimitFont;
		Font weaponFont;
		Font weightFont;
		Font helmetFont;
		Font damageFont;
		Font mpFont;
		Font colOffsetFont;
		Font classFont;
		Font shieldFont;
		if (MenuScreen.tierSelect == 0) {
			MenuScreen.itemCount = 19;
			int lineY = MenuScreen.textY;
			// Returns after the panel and title are drawn but before the selection marker, so no
			// marker appears without a game state.
			if (gameState == null) {
				return;
			}
			Font.headerFont.drawText(g, Texts.statLabels[0] + MenuScreen.gameState.displayName, MenuScreen.textX, lineY, 0);
			Font.TextRenderer.drawText(g, Texts.statLabels[1] + MenuScreen.gameState.partyRole, MenuScreen.textX, lineY += 12,
					0);
			colOffsetFont = Font.TextRenderer;
			String colOffsetText = Texts.statLabels[2] + MenuScreen.gameState.colOffset;
			colOffsetX = MenuScreen.textX;
			lineY += 12;
			colOffsetFont.drawText(g, colOffsetText, colOffsetX, lineY, 0);
			statsFont = Font.valueFont;
			String statsText = Texts.statLabels[3] + MenuScreen.gameState.stats.text;
			int statsX = MenuScreen.textX;
			lineY += 12;
			statsFont.drawText(g, statsText, statsX, lineY, 0);
			classFont = Font.valueFont;
			// comboLevel() is used directly as an index, so it must stay within the bounds of
			// classNames.
			String classText = Texts.statLabels[4] + Texts.classNames[MenuScreen.gameState.comboLevel()];
			int classX = MenuScreen.textX;
			lineY += 12;
			classFont.drawText(g, classText, classX, lineY, 0);
			Font.TextRenderer.drawText(g,
					Texts.statLabels[5] + MenuScreen.gameState.currentHp + "/" + MenuScreen.gameState.maxHp,
					MenuScreen.textX, lineY += 12, 0);
			Font.TextRenderer.drawText(g,
					Texts.statLabels[6] + MenuScreen.gameState.mp + "/" + MenuScreen.gameState.maxMp,
					MenuScreen.textX, lineY += 12, 0);
			Font.TextRenderer.drawText(g, Texts.statLabels[7] + MenuScreen.gameState.currentSpeed(), MenuScreen.textX,
					lineY += 12, 0);
			damageFont = Font.TextRenderer;
			// Shows a range from facing2 minus a tenth of it up to facing2, using integer
			// division: 50 gives "45-50", and anything under 10 gives equal ends, such as "7-7".
			String damageText = Texts.statLabels[8] + (MenuScreen.gameState.facing2
					- MenuScreen.gameState.facing2 / 10) + "-" + MenuScreen.gameState.facing2;
			int damageX = MenuScreen.textX;
			lineY += 12;
			damageFont.drawText(g, damageText, damageX, lineY, 0);
			weaponFont = Font.TextRenderer;
			String weaponText = Texts.statLabels[9] + MenuScreen.gameState.weaponId;
			int weaponX = MenuScreen.textX;
			lineY += 12;
			weaponFont.drawText(g, weaponText, weaponX, lineY, 0);
			shieldFont = Font.TextRenderer;
			String shieldText = Texts.statLabels[10] + MenuScreen.gameState.shieldId;
			int shieldX = MenuScreen.textX;
			lineY += 12;
			shieldFont.drawText(g, shieldText, shieldX, lineY, 0);
			helmetFont = Font.TextRenderer;
			String helmetText = Texts.statLabels[11] + MenuScreen.gameState.helmetId;
			int helmetX = MenuScreen.textX;
			lineY += 12;
			helmetFont.drawText(g, helmetText, helmetX, lineY, 0);
			mpFont = Font.TextRenderer;
			String mpText = Texts.statLabels[12] + MenuScreen.gameState.mp;
			int mpX = MenuScreen.textX;
			lineY += 12;
			mpFont.drawText(g, mpText, mpX, lineY, 0);
			maxWeightFont = Font.TextRenderer;
			String maxWeightText = Texts.statLabels[13] + MenuScreen.gameState.maxWeight;
			int maxWeightX = MenuScreen.textX;
			lineY += 12;
			maxWeightFont.drawText(g, maxWeightText, maxWeightX, lineY, 0);
			weightFont = Font.TextRenderer;
			String weightText = Texts.statLabels[14] + MenuScreen.gameState.weight;
			int weightX = MenuScreen.textX;
			lineY += 12;
			weightFont.drawText(g, weightText, weightX, lineY, 0);
			carryLimitFont = Font.TextRenderer;
			String carryLimitText = Texts.statLabels[15] + MenuScreen.gameState.carryLimit;
			int carryLimitX = MenuScreen.textX;
			lineY += 12;
			carryLimitFont.drawText(g, carryLimitText, carryLimitX, lineY, 0);
			Font.TextRenderer.drawText(g, Texts.statLabels[16] + MenuScreen.gameState.bonusA, MenuScreen.textX, lineY += 12,
					0);
			Font.TextRenderer.drawText(g, Texts.statLabels[17] + MenuScreen.gameState.bonusB, MenuScreen.textX, lineY += 12,
					0);
			Font.TextRenderer.drawText(g, Texts.statLabels[18] + MenuScreen.gameState.bonusC, MenuScreen.textX, lineY += 12,
					0);
		} else if (MenuScreen.tierSelect == 1) {
			MenuScreen.itemCount = 20;
			int lineY = MenuScreen.textY;
			if (gameState == null) {
				return;
			}
			// An empty title falls back to the default text. The title must be non-null for equals
			// to be called on it.
			Font.headerFont.drawText(g, Texts.detailLabels[15]
					+ (MenuScreen.gameState.title.equals("") ? Texts.defaultTitle : MenuScreen.gameState.title),
					MenuScreen.textX, lineY, 0);
			Font.TextRenderer.drawText(g, Texts.detailLabels[0] + MenuScreen.gameState.armor, MenuScreen.textX,
					lineY += 12, 0);
			Font.valueFont.drawText(g, Texts.detailLabels[11] + MenuScreen.gameState.stamina + "/20", MenuScreen.textX,
					lineY += 12, 0);
			Font.valueFont.drawText(g, Texts.detailLabels[12] + MenuScreen.gameState.luck + Texts.statSuffix,
					MenuScreen.textX, lineY += 12, 0);
			Font.valueFont.drawText(g, Texts.detailLabels[16] + MenuScreen.gameState.score + Texts.statSuffix,
					MenuScreen.textX, lineY += 12, 0);
			Font.TextRenderer.drawText(g, Texts.detailLabels[13] + MenuScreen.gameState.gold, MenuScreen.textX,
					lineY += 12, 0);
			Font.TextRenderer.drawText(g, Texts.detailLabels[14] + MenuScreen.gameState.killCount, MenuScreen.textX,
					lineY += 12, 0);
			Font deathsFont = Font.TextRenderer;
			String deathsText = Texts.detailLabels[18] + MenuScreen.gameState.deathCount + Texts.statSuffix;
			int deathsX = MenuScreen.textX;
			lineY += 12;
			deathsFont.drawText(g, deathsText, deathsX, lineY, 0);
			Font rankFont = Font.TextRenderer;
			String rankText = Texts.detailLabels[19] + MenuScreen.gameState.rank + Texts.statSuffix;
			int rankX = MenuScreen.textX;
			lineY += 12;
			rankFont.drawText(g, rankText, rankX, lineY, 0);
			Font.TextRenderer.drawText(g, Texts.detailLabels[17] + MenuScreen.gameState.intellect2, MenuScreen.textX,
					lineY += 12, 0);
			Font.TextRenderer.drawText(g, Texts.detailLabels[1] + MenuScreen.gameState.agility, MenuScreen.textX, lineY += 12,
					0);
			Font.TextRenderer.drawText(g, Texts.detailLabels[2] + MenuScreen.gameState.cooldown, MenuScreen.textX, lineY += 12,
					0);
			Font.TextRenderer.drawText(g, Texts.detailLabels[3] + MenuScreen.gameState.attackRange, MenuScreen.textX,
					lineY += 12, 0);
			Font.TextRenderer.drawText(g, Texts.detailLabels[4] + MenuScreen.gameState.lastStuckX, MenuScreen.textX,
					lineY += 12, 0);
			Font.TextRenderer.drawText(g, Texts.detailLabels[5] + MenuScreen.gameState.agility2, MenuScreen.textX,
					lineY += 12, 0);
			Font.TextRenderer.drawText(g, Texts.detailLabels[6] + MenuScreen.gameState.intellect, MenuScreen.textX,
					lineY += 12, 0);
			Font.TextRenderer.drawText(g, Texts.detailLabels[7] + MenuScreen.gameState.level, MenuScreen.textX, lineY += 12,
					0);
			Font.TextRenderer.drawText(g, Texts.detailLabels[8] + MenuScreen.gameState.attackPower2, MenuScreen.textX,
					lineY += 12, 0);
			Font.TextRenderer.drawText(g, Texts.detailLabels[9] + MenuScreen.gameState.attackPower3, MenuScreen.textX,
					lineY += 12, 0);
			Font.TextRenderer.drawText(g, Texts.detailLabels[10] + MenuScreen.gameState.strength, MenuScreen.textX,
					lineY += 12, 0);
		}
		if (MenuScreen.mode == 1 && MenuScreen.selectedRow >= 0) {
			int markerX = MenuScreen.textX - 8;
			int markerY = MenuScreen.textY + 2;
			// The marker steps 12 pixels per row to match the line spacing. For example, row 3 is
			// drawn at textY + 2 + 36.
			Painter.drawSprite(g, 942, markerX, MenuScreen.selectedRow * 12 + markerY, 0, Palette.frameColor);
		}
	}

	public void drawList(Graphics g) {
		if (MenuScreen.tabIndex != 1)
			return;
		resetClip(g);
		Assets.panels.drawPanel(originX, originY, panelWidth2, panelHeight2, g);
		drawTitleBar(g, Texts.tabTitles[MenuScreen.tabIndex], true);
		Font.headerFont.drawText(g, Texts.listTitle, originX + 10, originY + 32, 0);
		Font.headerFont.drawText(g, "" + Unit.current().skillPoints, originX + panelWidth2 - 10, originY + 32, 1);
		g.setColor(0);
		// Clips drawing to the icon strip, which is one cell tall plus a 3-pixel border.
		g.setClip(originX + 4, originY + 44, panelWidth2 - 7, MenuScreen.cellSize + 3);
		g.setColor(0xbb6611);
		g.fillRect(originX + 5, originY + 45, panelWidth2 - 10, MenuScreen.cellSize);
		if (MenuScreen.mode >= 1) {
			g.setColor(PanelRenderer.colorAccent);
			g.fillRect(originX + 5, originY + 48 + MenuScreen.cellSize, panelWidth2 - 10,
					panelHeight2 - 64 - MenuScreen.cellSize);
		}
		int count = Unit.current().stats.items.length;
		MenuScreen.textX = originX + 5;
		MenuScreen.textY = originY + 45;
		scrollBar.setup(count, MenuScreen.cellSize + 2, MenuScreen.textX + 1, MenuScreen.textY, panelWidth2 - 12,
				MenuScreen.cellSize + 2, false, 1);
		scrollBar.translateGraphics(g);
		for (int slot = 0; slot < count; ++slot) {
			int iconId = Unit.current().stats.items[slot].flags;
			// Centre of each icon cell, with cells spaced cellSize + 2 apart. With cellSize 28,
			// slot 2 sits at textX + 60 + 14 = textX + 74.
			int sx = MenuScreen.textX + (MenuScreen.cellSize + 2) * slot + MenuScreen.cellSize / 2;
			int sy = MenuScreen.textY + MenuScreen.cellSize / 2;
			int alignH = Graphics.HCENTER;
			Painter.drawSprite(g, iconId, sx, sy, 0, alignH | Graphics.VCENTER);
			if (MenuScreen.mode == 1 && slot == MenuScreen.selectedIndex) {
				g.setColor(0xffffff);
				g.fillRect(MenuScreen.textX + (MenuScreen.cellSize + 2) * slot + 2, MenuScreen.textY + 2,
						MenuScreen.cellSize - 4, MenuScreen.cellSize - 4);
				drawCursor(MenuScreen.textX + (MenuScreen.cellSize + 2) * slot, MenuScreen.textY, g);
			}
		}
		// Shifted only after the icon row is drawn, so the icons use the unshifted origin while
		// the detail text and marker below use the shifted one.
		MenuScreen.textX += 8;
		MenuScreen.textY += 6;
		Font indexFont;
		// Only a lower bound is checked here; selectedIndex must also be below the script count
		// read at line 230.
		if (MenuScreen.mode == 1 && MenuScreen.selectedIndex >= 0) {
			resetClip(g);
			ScriptEntry entry = Unit.current().stats.items[MenuScreen.selectedIndex];
			MenuScreen.itemCount = entry.lines.length + 4;
			CountdownTimer current = Unit.current().findByKey(entry);
			int rx = MenuScreen.originX;
			int ry = MenuScreen.textY + MenuScreen.cellSize + 2;
			int rw = MenuScreen.panelWidth2 - 6;
			int rh = MenuScreen.panelHeight2 - 70 - MenuScreen.cellSize;
			camera.translateGraphics(g, rx, ry, rw, rh);
			// Every line pre-increments by 12, so the first line (the title) lands at textY + 30.
			this.cursorY = MenuScreen.textY + 18;
			if (current == null) {
				CountdownTimer shown;
				// Prefers the second tier when there is one and falls back to the first, so
				// entry.items must hold at least one element.
				if (entry.items.length > 1) {
					shown = entry.items[1];
				} else {
					shown = entry.items[0];
				}
				Font.nameFont.drawText(g, entry.title, MenuScreen.textX + 5, this.cursorY += 12, 0);
				for (int lineIndex = 0; lineIndex < entry.lines.length; ++lineIndex) {
					Font.TextRenderer.drawText(g, entry.lines[lineIndex], MenuScreen.textX + 5, this.cursorY += 12, 0);
				}
				Font.TextRenderer.drawText(g, Texts.durationLabels[entry.duration], MenuScreen.textX + 5,
						this.cursorY += 12, 0);
				Font.TextRenderer.drawText(g, Texts.priorityLabel + ": " + entry.priority, MenuScreen.textX + 5,
						this.cursorY += 12, 0);
				indexFont = Font.TextWrapper;
				String indexText = Texts.format(Texts.indexFormat, String.valueOf(shown.index));
				int indexX = MenuScreen.textX + 5;
				this.cursorY += 12;
				indexFont.drawText(g, indexText, indexX, this.cursorY, 0);
				this.paintRecipeInfo(g, shown);
				this.drawItemLines(g, shown);
			} else {
				Font.headerFont.drawText(g, entry.title, MenuScreen.textX + 5, this.cursorY += 12, 0);
				for (int lineIndex = 0; lineIndex < entry.lines.length; ++lineIndex) {
					Font.TextRenderer.drawText(g, entry.lines[lineIndex], MenuScreen.textX + 5, this.cursorY += 12, 0);
				}
				Font.TextRenderer.drawText(g, Texts.durationLabels[entry.duration], MenuScreen.textX + 5,
						this.cursorY += 12, 0);
				Font.TextRenderer.drawText(g, Texts.priorityLabel + ": " + entry.priority, MenuScreen.textX + 5,
						this.cursorY += 12, 0);
				// When the held tier's index equals the entry's priority, only the equipped text
				// is shown and no next tier is looked up.
				if (current.index == entry.priority) {
					Font.statusFont.drawText(g, Texts.equippedText, MenuScreen.textX + 5, this.cursorY += 12, 0);
					this.paintRecipeInfo(g, current);
					this.drawItemLines(g, current);
				} else {
					Font.statusFont.drawText(g, Texts.format(Texts.replaceFormat, String.valueOf(current.index)),
							MenuScreen.textX + 5, this.cursorY += 12, 0);
					this.paintRecipeInfo(g, current);
					this.drawItemLines(g, current);
					// step to the tier right after the one currently held
					int tier;
					for (tier = 0; tier < entry.items.length; tier++) {
						if (entry.items[tier].equals(current)) {
							tier++;
							break;
						}
					}
					indexFont = Font.TextWrapper;
					// The tier lookup must match the held timer to an element that is not the last
					// in entry.items, since the index after it is read without a bounds check.
					String indexText = Texts.format(Texts.indexFormat, String.valueOf(entry.items[tier].index));
					int indexX = MenuScreen.textX + 5;
					this.cursorY += 12;
					indexFont.drawText(g, indexText, indexX, this.cursorY, 0);
					this.paintRecipeInfo(g, entry.items[tier]);
					// One more line than the base count is drawn in this branch (the next-tier
					// index line), so the scroll length grows by one to keep it reachable.
					MenuScreen.itemCount++;
					this.drawItemLines(g, entry.items[tier]);
				}
			}
			// The camera is set up only after the branches because itemCount is not final until
			// line 317 may have bumped it. The base of lines.length + 4 counts the title, the text
			// lines, the duration, the priority and the status or index line.
			camera.setup(MenuScreen.itemCount, 12, rx, ry, rw, rh, true, 1);
			if (MenuScreen.selectedRow >= 0) {
				int cx = MenuScreen.textX + 2;
				int cy = MenuScreen.textY + 32;
				// Uses the same 12-pixel row pitch as the detail lines, offset to the shifted text
				// origin.
				Painter.drawSprite(g, 942, cx, MenuScreen.selectedRow * 12 + cy, 0, Palette.accentColor);
			}
		}
	}

	public static ItemData[] inputSlots;
	public static ItemData[] outputSlots;
	public static ItemData[] materialSlots;
	public static ItemData[] resultSlots;
	public static ItemData[] optionSlots;
	public static ItemData[] guardSlots;
	public static ItemData[] gemSlots;
	public static ItemData[] buildSlots;
	public static Vector extraEntries = new Vector();
	public static int selectedColumn = -1;
	public static boolean sortByPriority = false;
	public static boolean gridMode = false;
	public static boolean cancelMenuOpen = false;
	public static boolean inventoryOpen = false;
	public static boolean repairMode = false;
	public static boolean unlockMode = false;
	public static boolean dropEnabled = false;
	public static boolean isLoading = false;
	public boolean active2;
	private int[] positionsX;
	private int[] positionsY;
	// The center key while the character is down (resetAll); the touch controls stand aside for it.
	public Button defaultState = new Button("", 0);

	/**
	 * Returns true only when the player is already in range to act on nearestItem or targetUnit.
	 * Talking, picking up and walking toward a target always return false.
	 */
	public boolean checkTargetAction() {
		// Chat open, a closing popup, glowing, a pending restart or an attack in progress block
		// any target action.
		if (!ChatPanel.getInstance().active
				&& !Popup.dismissing
				&& !Unit.current().glowing
				&& !Unit.restartRequested
				&& !Unit.current().isAttacking) {
			// These item code and team pairs are never acted on.
			if (Unit.current().nearestItem != null
					&& (Unit.current().nearestItem.templateId == 97 && Unit.current().team == 4
							|| Unit.current().nearestItem.templateId == 98 && Unit.current().team == 4
							|| Unit.current().nearestItem.templateId == 96 && Unit.current().team == 5
							|| Unit.current().nearestItem.templateId == 99 && Unit.current().team == 5)) {
				return false;
			} else if (Unit.current().controller != null
					&& Unit.current().controller.icon.duration == 2
					&& Unit.current().targetNpc == null) {
				return checkCastReady();
			} else if (Unit.current().chatBox == null
					&& (Unit.current().nearestItem != null
							|| Unit.current().targetNpc != null
							|| Unit.current().targetUnit != null
							|| Unit.current().owner != null)) {
				if (Unit.current().nearestItem != null) {
					if (Unit.current().controller == null) {
						return false;
					} else if (Unit.current().bank[1] == null) {
						LoadingQueue.addMessage(Texts.needAmmoText);
						return false;
					} else if (Unit.current().nearestItem.mobStatus == 1
							|| Unit.current().nearestItem.mobStatus == 0
							|| Unit.current().controller.icon.duration == 4) {
						return false;
					} else if (!checkCastReady()) {
						return false;
					} else {
						// The player turns toward the target before the range check, so it faces
						// it even when it only starts walking.
						if (Unit.current().posX < Unit.current().nearestItem.posX) {
							Unit.current().facing3 = 1;
						} else {
							Unit.current().facing3 = -1;
						}

						int dx = Math.abs(Unit.current().posX - Unit.current().nearestItem.posX);
						int dy = Math.abs(Unit.current().posY - Unit.current().nearestItem.posY);
						// velocityX is reset before every range decision on this path.
						Unit.current().velocityX = 0;
						if (Unit.current().canUseSkill()) {
							if (dx <= Unit.current().controller.scoreValue && dy <= Unit.current().controller.rank) {
								Assets.clearKeyHold();
								Assets.clearKeyPressed();
								return true;
							} else {
								// Out of range, the player walks to the target's x but keeps its
								// own y.
								Unit.current().currentNode = new Point(
										Unit.current().nearestItem.posX, Unit.current().posY);
								Assets.clearKeyHold();
								Assets.clearKeyPressed();
								return false;
							}
						} else if (Unit.current().controller.icon.type != 24
								&& Unit.current().controller.icon.type != 40
								&& Unit.current().controller.icon.type != 42
								|| dx > Unit.current().controller.scoreValue
								|| dy > Unit.current().controller.rank) {
							if (dx <= Unit.current().controller.scoreValue
									&& dy <= Unit.current().controller.rank
									&& Unit.current().posY >= Unit.current().nearestItem.posY) {
								Assets.clearKeyHold();
								Assets.clearKeyPressed();
								Unit.current().velocityX = 0;
								return true;
							} else {
								// Out of position, the player walks to 12 px beside the item along
								// its dir, e.g. item at x=100 with dir -1 gives a node at x=88, at
								// the player's own y.
								Unit.current().currentNode = new Point(
										Unit.current().nearestItem.posX + Unit.current().nearestItem.facing * 12,
										Unit.current().posY);
								Assets.clearKeyHold();
								Assets.clearKeyPressed();
								return false;
							}
						} else {
							Assets.clearKeyHold();
							Assets.clearKeyPressed();
							Unit.current().velocityX = 0;
							return true;
						}
					}
				} else if (Unit.current().targetNpc != null) {
					if (Unit.current().posX < Unit.current().targetNpc.posX) {
						Unit.current().facing3 = 1;
					} else {
						Unit.current().facing3 = -1;
					}

					// The NPC is turned to face the player, the opposite way to the player's
					// facing.
					if (Unit.current().posX < Unit.current().targetNpc.posX) {
						Unit.current().targetNpc.facing3 = -1;
					} else {
						Unit.current().targetNpc.facing3 = 1;
					}

					int dx = Math.abs(Unit.current().posX - Unit.current().targetNpc.posX);
					int dy = Math.abs(Unit.current().posY - Unit.current().targetNpc.posY);
					// Talking needs the NPC strictly within 60 px horizontally and 40 px
					// vertically; otherwise the player only walks toward it.
					if (dx < 60 && dy < 40) {
						Assets.clearKeyHold();
						Assets.clearKeyPressed();
						// NPC id 13 opens through its own request, and the popup is shown before
						// that request rather than after it.
						if (Unit.current().targetNpc.template.id == 13) {
							Popup.showDefault();
							GameSender.getInstance().sendOpenSpecialNpc();
						} else {
							GameSender.getInstance().sendTalkToNpc(Unit.current().targetNpc.template.id);
							Popup.showDefault();
						}
					} else {
						Unit.current().currentNode = new Point(Unit.current().targetNpc.posX,
								Unit.current().posY);
						Assets.clearKeyHold();
						Assets.clearKeyPressed();
					}

					return false;
				} else if (Unit.current().targetUnit != null) {
					if (Unit.current().posX < Unit.current().targetUnit.posX) {
						Unit.current().facing3 = 1;
					} else {
						Unit.current().facing3 = -1;
					}

					int dx = Math.abs(Unit.current().posX - Unit.current().targetUnit.posX);
					int dy = Math.abs(Unit.current().posY - Unit.current().targetUnit.posY);
					// Targets that can be fought take the skill path; all others get the
					// interaction menu.
					if (Unit.current().canTarget(Unit.current().targetUnit)) {
						if (Unit.current().controller == null) {
							return false;
						} else if (Unit.current().bank[1] == null) {
							LoadingQueue.addMessage(Texts.needAmmoText);
							return false;
						} else if (!checkCastReady()) {
							return false;
						} else {
							if (Unit.current().posX < Unit.current().targetUnit.posX) {
								Unit.current().facing3 = 1;
							} else {
								Unit.current().facing3 = -1;
							}

							Unit.current().velocityX = 0;
							if (Unit.current().canUseSkill()) {
								if (dx <= Unit.current().controller.scoreValue
										&& dy <= Unit.current().controller.rank) {
									Assets.clearKeyHold();
									Assets.clearKeyPressed();
									return true;
								} else {
									Unit.current().currentNode = new Point(
											Unit.current().targetUnit.posX, Unit.current().posY);
									Assets.clearKeyHold();
									Assets.clearKeyPressed();
									return false;
								}
							} else if (Unit.current().controller.icon.type != 24
									&& Unit.current().controller.icon.type != 40
									&& Unit.current().controller.icon.type != 42
									|| dx > Unit.current().controller.scoreValue
									|| dy > Unit.current().controller.rank) {
								if (dx <= Unit.current().controller.scoreValue
										&& dy <= Unit.current().controller.rank
										&& Unit.current().posY >= Unit.current().targetUnit.posY) {
									Assets.clearKeyHold();
									Assets.clearKeyPressed();
									Unit.current().velocityX = 0;
									return true;
								} else {
									// The offset follows targetUnit.facing3, where the item path
									// uses dir.
									Unit.current().currentNode = new Point(
											Unit.current().targetUnit.posX + Unit.current().targetUnit.facing3 * 12,
											Unit.current().posY);
									Assets.clearKeyHold();
									Assets.clearKeyPressed();
									return false;
								}
							} else {
								Assets.clearKeyHold();
								Assets.clearKeyPressed();
								Unit.current().velocityX = 0;
								return true;
							}
						}
					} else {
						// The menu only opens when charId is not negative. With autoMode 1
						// and a kind other than 14 or 5, movement stops but pending input is kept
						// and no menu appears.
						if (dx < 60 && dy < 40 && Unit.current().targetUnit.charId >= 0) {
							Assets.clearKeyHold();
							if (Unit.current().targetUnit.kind != 14
									&& Unit.current().targetUnit.kind != 5
									&& TileMap.autoMode == 1) {
								return false;
							}

							// menuShown is cleared right after this block, so setting it
							// suppresses at most one menu.
							if (!menuShown) {
								Vector items = new Vector();
								items.addElement(new Button(Texts.menuLabels[6], 110397));
								items.addElement(new Button(Texts.menuLabels[4], 110391));
								// Entries 8 and 9 depend on each side's direction being 2, 3 or 4
								// and the other side's title being empty.
								if ((Unit.current().direction == 4
										|| Unit.current().direction == 3
										|| Unit.current().direction == 2)
										&& Unit.current().targetUnit.title.equals("")) {
									items.addElement(new Button(Texts.menuLabels[8], 110398));
								}

								if ((Unit.current().targetUnit.direction == 4
										|| Unit.current().targetUnit.direction == 3
										|| Unit.current().targetUnit.direction == 2)
										&& Unit.current().title.equals("")) {
									items.addElement(new Button(Texts.menuLabels[9], 110399));
								}

								items.addElement(new Button(Texts.menuLabels[7], 12004, Unit.current().targetUnit.displayName));
								if (Unit.current().stats.id == 6) {
									// For classId 6 this entry shows whether Unit.hasTarget
									// is set.
									String label = "" + Texts.menuLabels[11] + ": " + (!Unit.hasTarget ? Texts.labelIdle : Texts.labelBusy);
									items.addElement(new Button(label, 1103991));
								}

								if (Unit.current().targetUnit.kind != 14 && Unit.current().targetUnit.kind != 5) {
									items.addElement(new Button(Texts.menuLabels[0], 110392));
									items.addElement(new Button(Texts.menuLabels[1], 110393));
									items.addElement(new Button(Texts.menuLabels[2], 110394));
								} else if (Unit.current().controller.icon.duration == 4) {
									items.addElement(new Button(Texts.menuLabels[5], 110395));
								}

								items.addElement(new Button(Texts.menuLabels[3], 110396));
								Assets.menu.open(items, 3);
							}

							menuShown = false;
						} else {
							Unit.current().currentNode = new Point(Unit.current().targetUnit.posX,
									Unit.current().posY);
							Assets.clearKeyHold();
							Assets.clearKeyPressed();
						}

						return false;
					}
				} else if (Unit.current().owner != null) {
					// Only kind 1 can pick up; all other kinds do nothing here.
					if (Unit.current().kind != 1) {
						return false;
					} else {
						if (Unit.current().posX < Unit.current().owner.x) {
							Unit.current().facing3 = 1;
						} else {
							Unit.current().facing3 = -1;
						}

						int dx = Math.abs(Unit.current().posX - Unit.current().owner.x);
						int dy = Math.abs(Unit.current().posY - Unit.current().owner.posY);
						// The pickup box is dx <= 35 and dy < 35; while autoPlayTimer is nonzero
						// it widens to 48 on both axes.
						if (dx <= 35 && dy < 35 || autoPlayTimer != 0 && dx <= 48 && dy <= 48) {
							Assets.clearKeyHold();
							Assets.clearKeyPressed();
							GameSender.getInstance().sendPickup(Unit.current().owner.itemId);
						} else {
							Unit.current().currentNode = new Point(Unit.current().owner.x,
									Unit.current().posY);
							Assets.clearKeyHold();
							Assets.clearKeyPressed();
						}

						return false;
					}
				} else {
					return true;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	// Puts the items held by the open screen back into the bag and clears all screen state.
	public void resetAll() {
		// Nothing is put back when there is no bag, but the flags below are still cleared.
		if (Unit.current().bag != null) {
			if ((cancelRequested || buyMode2) && bagSlots != null) {
				for (int i = 0; i < bagSlots.length; i++) {
					if (bagSlots[i] != null) {
						// Each held item goes back to the bag index stored in its cooldown field,
						// so that field must still hold the item's bag position when the screen
						// closes.
						Unit.current().bag[bagSlots[i].cooldown] = bagSlots[i];
						bagSlots[i] = null;
					}
				}
			}

			if (dropEnabled) {
				if (selectedItem != null) {
					Unit.current().bag[selectedItem.cooldown] = selectedItem;
					selectedItem = null;
				}

				if (bagSlots2 != null) {
					for (int i = 0; i < bagSlots2.length; i++) {
						if (bagSlots2[i] != null) {
							Unit.current().bag[bagSlots2[i].cooldown] = bagSlots2[i];
							bagSlots2[i] = null;
						}
					}
				}
			}

			if (inventoryOpen && extraItem != null) {
				Unit.current().bag[extraItem.cooldown] = extraItem;
				extraItem = null;
			}

			if (batchEnabled && craftSlots != null) {
				for (int i = 0; i < craftSlots.length; i++) {
					if (craftSlots[i] != null) {
						Unit.current().bag[craftSlots[i].cooldown] = craftSlots[i];
						craftSlots[i] = null;
					}
				}
			}

			// Which flags are set decides which arrays are drained, so this must run before the
			// flags are cleared.
			if (canSubmit || fireArmed || buyEnabled) {
				if (selectedItem2 != null) {
					Unit.current().bag[selectedItem2.cooldown] = selectedItem2;
					selectedItem2 = null;
				}

				if (depositSlots != null) {
					for (int i = 0; i < depositSlots.length; i++) {
						if (depositSlots[i] != null) {
							// With canSubmit alone, deposit items are only cleared from the slots
							// and are not written back to the bag.
							if (buyEnabled || fireArmed) {
								Unit.current().bag[depositSlots[i].cooldown] = depositSlots[i];
							}

							depositSlots[i] = null;
						}
					}
				}
			}

			if (buildMode) {
				Popup.hide();
				// Only a positive bonusGold is added back to coinBalance.
				if (bonusGold > 0) {
					Unit.current().coinBalance += bonusGold;
				}

				if (buildSlots != null) {
					for (int i = 0; i < buildSlots.length; i++) {
						if (buildSlots[i] != null) {
							Unit.current().bag[buildSlots[i].cooldown] = buildSlots[i];
							buildSlots[i] = null;
						}
					}
				}

				// Auction slots are emptied without returning their items to the bag.
				if (auctionSlots != null) {
					for (int i = 0; i < auctionSlots.length; i++) {
						auctionSlots[i] = null;
					}
				}
			}
		}

		// This is sent whether or not the bag exists, and must come before buildMode is cleared
		// further down.
		if (buildMode) {
			GameSender.getInstance().sendCloseBuild();
		}

		Assets.menu.isOpen = false;
		ChatPanel.getInstance().active = false;
		// With Assets.keepState set, isStatusUpdated survives the reset.
		if (!Assets.keepState) {
			isStatusUpdated = false;
		}

		filterActive = false;
		isLoading = false;
		active2 = false;
		bonusActive = false;
		attackLocked = false;
		awaitingReply = false;
		questPanelOpen = false;
		partyPanelOpen = false;
		firstPanelOpen = false;
		buyMode = false;
		busy = false;
		autoAttackBlocked = false;
		isTradeOpen = false;
		dirty = false;
		isRefreshing = false;
		closeMode = false;
		confirmPending = false;
		// the conversation view under the screen that opens (drawTextList reads it) goes too
		isRankOpen = false;
		unlockMode = false;
		repairMode = false;
		flagP2 = false;
		buildState = 0;
		isVisible = false;
		bagMode = false;
		modeAvList = false;
		healMenuOpen = false;
		armed = false;
		slot23Mode = false;
		slot24Mode = false;
		slot25Mode = false;
		cancelMenuOpen = false;
		inputLocked = false;
		lootThirdMode = false;
		disabledFlag = false;
		slot29Mode = false;
		slot16Mode = false;
		slot17Mode = false;
		slot18Mode = false;
		slot19Mode = false;
		equipMode = false;
		autoPlayActive = false;
		slot7Mode = false;
		slot8Mode = false;
		slot9Mode = false;
		dropEnabled = false;
		batchEnabled = false;
		fireArmed = false;
		buyEnabled = false;
		canSubmit = false;
		buildMode = false;
		buyMode2 = false;
		cancelRequested = false;
		fetchMode = false;
		healApplied = false;
		inventoryOpen = false;
		gridMode = false;
		tabIndex = 0;
		selectedIndex = 0;
		lastDirection = -1;
		selectedRow = -1;
		itemCount = 0;
		mode = 0;
		bonusCount = 0;
		buildState = 0;
		// The soft keys go back to the menu icon and the focus button.
		leftAction = iconButton;
		rightAction = focusButton;
		positionsY = null;
		positionsX = null;
		centerAction = null;
		System.out.println("RESET");
		// With no mp, or kind 14 or 5, the center key gets defaultState and a negative mp is set
		// to 0.
		if (Unit.current().currentHp <= 0
				|| Unit.current().kind == 14
				|| Unit.current().kind == 5) {
			centerAction = defaultState;
			Unit.current().currentHp = 0;
		}

		scrollBar.reset();
	}

	public void onCancelKey(Graphics g) {
		// The info panel is drawn only on the first tab.
		if (tabIndex == 0) {
			drawPanel(g, Texts.infoPanel);
		}
	}

	public void checkItem17() {
		// Only warns when no type 17 item is in use: one found in the bag gives alreadyOwnedText,
		// otherwise needItem17Text unless autoPlayTimer is 1.
		if (!Unit.current().hasItemOfType(17)) {
			// The scan stops at the first empty bag slot, so items after a gap are not seen.
			for (int i = 0; i < Unit.current().bag.length && Unit.current().bag[i] != null; i++) {
				if (Unit.current().bag[i].info.type == 17) {
					LoadingQueue.addMessage(Texts.alreadyOwnedText);
					return;
				}
			}

			if (autoPlayTimer != 1) {
				LoadingQueue.addMessage(Texts.needItem17Text);
			}

		}
	}

	public void showGuardMenu(Graphics g) {
		if (bagMode) {
			drawItemGrid(g, Texts.bagTitles, itemsQ);
		}
	}

	/**
	 * Does nothing while an effect with template id 21 has at least 2 seconds left; otherwise it
	 * behaves like checkItem17 for type 16.
	 */
	public void checkItem16() {
		int now = (int) (System.currentTimeMillis() / 1000L);

		int i;
		for (i = 0; i < Unit.current().equipped.size(); i++) {
			Effect effect = (Effect) Unit.current().equipped.elementAt(i);
			// Time left is seconds minus the time elapsed since amount, in whole seconds. With
			// seconds=60 and amount=1000, now=1058 leaves 2 and returns; now=1059 leaves 1 and
			// goes on to the checks.
			if (effect.template.id == 21 && effect.duration - (now - effect.startTime) >= 2) {
				return;
			}
		}

		if (!Unit.current().hasItemOfType(16)) {
			for (i = 0; i < Unit.current().bag.length && Unit.current().bag[i] != null; i++) {
				if (Unit.current().bag[i].info.type == 16) {
					LoadingQueue.addMessage(Texts.alreadyOwnedText);
					return;
				}
			}

			if (autoPlayTimer != 1) {
				LoadingQueue.addMessage(Texts.needItem16Text);
			}

		}
	}

	public void showAttackMenu(Graphics g) {
		if (isVisible) {
			// Tabs 0 to 3 show the items of lists 14, 15, 32 and 34; any other tab draws nothing.
			if (tabIndex == 0) {
				drawItemGrid(g, Texts.slotTitles, equipSlots);
			} else if (tabIndex == 1) {
				drawItemGrid(g, Texts.slotTitles, itemsS);
			} else if (tabIndex == 2) {
				drawItemGrid(g, Texts.slotTitles, tradeSlots);
			} else if (tabIndex == 3) {
				drawItemGrid(g, Texts.slotTitles, itemsR);
			}
		}
	}

	// Sorts the entries in place: by damage, range, priority, frame and label, or by priority first
	// when sortByPriority is set; with filterByType, repeating entries come first.
	public void sortEntries() {
		// This is an exchange sort over all pairs: each later entry that ranks higher is swapped
		// into position i. An empty or one-entry list is left as is, and equal entries can change
		// order.
		for (int i = 0; i < entries.size() - 1; i++) {
			EffectInfo info = (EffectInfo) entries.elementAt(i);

			for (int j = i + 1; j < entries.size(); j++) {
				EffectInfo info2 = (EffectInfo) entries.elementAt(j);
				if (filterByType && !sortByPriority) {
					// Two non-repeating entries are never swapped, so they keep the order they
					// had.
					if (info2.repeat && !info.repeat) {
						entries.setElementAt(info2, i);
						entries.setElementAt(info, j);
						// info follows the new occupant of i, so later entries are compared
						// against it.
						info = info2;
					} else if (info2.repeat && info.repeat) {
						if (info2.damage > info.damage) {
							entries.setElementAt(info2, i);
							entries.setElementAt(info, j);
							info = info2;
						} else if (info2.damage == info.damage) {
							if (info2.range > info.range) {
								entries.setElementAt(info2, i);
								entries.setElementAt(info, j);
								info = info2;
							} else if (info.range == info2.range) {
								if (info2.priority > info.priority) {
									entries.setElementAt(info2, i);
									entries.setElementAt(info, j);
									info = info2;
								} else if (info.priority == info2.priority) {
									if (info2.frameIndex > info.frameIndex) {
										entries.setElementAt(info2, i);
										entries.setElementAt(info, j);
										info = info2;
									} else if (info.frameIndex == info2.frameIndex && info.label.compareTo(info2.label) > 0) {
										entries.setElementAt(info2, i);
										entries.setElementAt(info, j);
										info = info2;
									}
								}
							}
						}
					}
				} else if (sortByPriority) {
					if (filterByType) {
						if (info2.repeat && !info.repeat) {
							entries.setElementAt(info2, i);
							entries.setElementAt(info, j);
							info = info2;
						} else if (info2.repeat && info.repeat) {
							if (info2.priority > info.priority) {
								entries.setElementAt(info2, i);
								entries.setElementAt(info, j);
								info = info2;
							} else if (info.priority == info2.priority) {
								if (info2.range > info.range) {
									entries.setElementAt(info2, i);
									entries.setElementAt(info, j);
									info = info2;
								} else if (info.range == info2.range) {
									if (info2.damage > info.damage) {
										entries.setElementAt(info2, i);
										entries.setElementAt(info, j);
										info = info2;
									} else if (info2.damage == info.damage && info.frameIndex == info2.frameIndex && info.label.compareTo(info2.label) > 0) {
										entries.setElementAt(info2, i);
										entries.setElementAt(info, j);
										info = info2;
									}
								}
							}
						}
					} else if (info2.priority > info.priority) {
						entries.setElementAt(info2, i);
						entries.setElementAt(info, j);
						info = info2;
					} else if (info.priority == info2.priority) {
						if (info2.range > info.range) {
							entries.setElementAt(info2, i);
							entries.setElementAt(info, j);
							info = info2;
						} else if (info.range == info2.range) {
							if (info2.damage > info.damage) {
								entries.setElementAt(info2, i);
								entries.setElementAt(info, j);
								info = info2;
							} else if (info2.damage == info.damage && info.frameIndex == info2.frameIndex && info.label.compareTo(info2.label) > 0) {
								entries.setElementAt(info2, i);
								entries.setElementAt(info, j);
								info = info2;
							}
						}
					}
				} else if (info2.damage > info.damage) {
					entries.setElementAt(info2, i);
					entries.setElementAt(info, j);
					info = info2;
				} else if (info2.damage == info.damage) {
					if (info2.range > info.range) {
						entries.setElementAt(info2, i);
						entries.setElementAt(info, j);
						info = info2;
					} else if (info.range == info2.range) {
						if (info2.priority > info.priority) {
							entries.setElementAt(info2, i);
							entries.setElementAt(info, j);
							info = info2;
						} else if (info.priority == info2.priority) {
							if (info2.frameIndex > info.frameIndex) {
								entries.setElementAt(info2, i);
								entries.setElementAt(info, j);
								info = info2;
							} else if (info.frameIndex == info2.frameIndex && info.label.compareTo(info2.label) > 0) {
								entries.setElementAt(info2, i);
								entries.setElementAt(info, j);
								info = info2;
							}
						}
					}
				}
			}
		}
	}

	// 11115 (storage panel, box tab): the selected box item goes to the bag (box->bag, cmd 16)
	private void boxToBag() {
		ItemData item = Unit.current().box[selectedIndex];
		if (item != null) {
			GameSender.getInstance().sendUInt(item.cooldown);
		}
	}

	// 11116 (storage panel, bag tab): the selected bag item goes to the box (bag->box, cmd 17)
	private void bagToBox() {
		ItemData item = Unit.current().bag[selectedIndex];
		if (item != null) {
			GameSender.getInstance().sendVInt(item.cooldown);
		}
	}

	// 140151 ("Move" on a filled mode-2 craft slot): the item goes back to its bag slot, as
	// returnSlotItem does for the mode-1 slots.
	private void returnCraftItem() {
		ItemData item = craftSlots[2 + selectedIndex];
		Unit.current().bag[item.cooldown] = item;
		craftSlots[2 + selectedIndex] = null;
		centerAction = null;
		leftAction = null;
		refreshCommandButtons();
	}

	// 110019 ("Select" of the quest panel, openSecondary): tab 1 shows the chosen task's text.
	private void showTaskDescription() {
		if (tabIndex == 1 && selectedRow >= 0 && selectedRow < Unit.current().pending.size()) {
			TaskEntry task = (TaskEntry) Unit.current().pending.elementAt(selectedRow);
			Assets.showMessage(task.title + ": " + task.description);
		}
	}

	// 110451/110452 (showAddMenu): the selected entry moves one row up (-1) or down (1).
	private void moveEntry(int step) {
		int to = selectedRow + step;
		if (selectedRow >= 0 && selectedRow < availableEntries.size() && to >= 0 && to < availableEntries.size()) {
			Object entry = availableEntries.elementAt(selectedRow);
			availableEntries.setElementAt(availableEntries.elementAt(to), selectedRow);
			availableEntries.setElementAt(entry, to);
			selectedRow = to;
		}
	}

	// 140012 (2nd row of showClanChoiceMenu, the skill tab's Use 14001): asks how many skill
	// points, as drawHint does for stat points; its OK (skillHeaderButton, 11003) is
	// submitBuyAmount.
	private void showRenameMenu() {
		Assets.inputDialog.setContent(Texts.hintIcon, skillHeaderButton, 1);
	}

	// 1100061 ("Sound"): sound on/off, kept in the pref "sound" (1 on, 0 off).
	private void toggleSound() {
		Assets.soundOn = !Assets.soundOn;
		SoundManager.enabled = Assets.soundOn;
		if (!Assets.soundOn) {
			SoundManager.pauseAll();
		}
		Prefs.putInt("sound", Assets.soundOn ? 1 : 0);
	}

	// 11000661-11000664 (showOptionMenu) pick the panel's tab: the same reset as the tab arrows
	// of updateTabInput.
	private void applyTab() {
		selectedIndex = 0;
		selectedRow = 0;
		awaitingReply = false;
		scrollBar.reset();
		camera.reset();
		mode = 1;
		updateLabels();
	}
   public static ItemTemplate2[] bgSprites;
   public static UnitInfo[] npcList2;
   public static Vector pendingInvites = new Vector();
   public static boolean modeAvList = false;
   public static boolean healMenuOpen = false;
   public static boolean armed = false;
   public static boolean flagP2 = false;
   public Vector hintList;
   public void drawWrappedText(Graphics g, Font font, String s, int x, int y, int color) {
      // The wrap width is textWidth less 20 on touch screens at least 320 wide, and less 10
      // otherwise.
      int margin = !Assets.touchMode || Assets.screenWidth < 320 ? 10 : 20;
      String[] linesOfText = font.splitLines(s, textWidth - margin);
      int lineY = y;
      for(int i = 0; i < linesOfText.length; ++i) {
         if (i == 0) {
            font.drawString(g, linesOfText[i], x, lineY, color);
         } else {
            // only lines inside the visible scroll area are drawn
            if (scrollBar.tileSize * i + y >= scrollBar.currentY - 12 && scrollBar.tileSize * i < scrollBar.currentY + panelHeight2 - 44) {
               font.drawString(g, linesOfText[i], x, lineY += 12, color);
               cursorY += 12;
            } else {
               // Hidden lines still move lineY by 12, so lines below them stay at their own row.
               // cursorY grows only for lines actually drawn.
               lineY += 12;
            }

            // Counts every wrapped line after the first, whether drawn or not.
            ++itemCount;
         }
      }

   }

   public void drawWrappedTextWidth(Graphics g, Font font, String s, int x, int y, int color, int dw) {
      String[] linesOfText = font.splitLines(s, dw);
      int lineY = y;
      for(int i = 0; i < linesOfText.length; ++i) {
         if (i == 0) {
            font.drawString(g, linesOfText[i], x, lineY, color);
         } else {
            // only lines inside the visible scroll area are drawn
            if (scrollBar.tileSize * i + y >= scrollBar.currentY - 12 && scrollBar.tileSize * i < scrollBar.currentY + panelHeight2 - 44) {
               font.drawString(g, linesOfText[i], x, lineY += 12, color);
               cursorY += 12;
            } else {
               lineY += 12;
            }

            ++itemCount;
         }
      }

   }

   public void drawColoredLines(Graphics g, Font font, String[] s, int x, int y, int color) {
      Font lineFont = font;
      int lineY = y;

      for(int i = 0; i < s.length; ++i) {
         String str = s[i];
         // a "c0", "c1" or "c2" prefix switches the font for this and the following lines
         if (str.startsWith("c")) {
            if (str.startsWith("c0")) {
               str = str.substring(2);
               lineFont = Font.TextRenderer;
            } else if (str.startsWith("c1")) {
               str = str.substring(2);
               lineFont = Font.ImageRenderer;
            } else if (str.startsWith("c2")) {
               str = str.substring(2);
               lineFont = Font.AccentRenderer;
            }
         }

         if (i == 0) {
            lineFont.drawString(g, str, x, lineY, color);
         } else {
            if (scrollBar.tileSize * i + y >= scrollBar.currentY - 12 && scrollBar.tileSize * i < scrollBar.currentY + panelHeight2 - 44) {
               lineY += 12;
               lineFont.drawString(g, str, x, lineY, color);
            } else {
               lineY += 12;
            }

            // Unlike the wrapped-text methods, cursorY advances for every line after the first,
            // drawn or not.
            cursorY += 12;
            ++itemCount;
         }
      }

   }

   public void drawTitleBar(Graphics g, String msg, boolean b) {
      int centerX = panelWidth / 2;
      g.setColor(PanelRenderer.colorFrameDark);
      // The box is 22 wider than the title and starts 12 left of it. A 60-wide title centered at
      // 120 gives a box from 78 to 160.
      g.drawRoundRect(centerX - Font.TitleRenderer.getWidth(msg) / 2 - 12, originY + 4, Font.TitleRenderer.getWidth(msg) + 22, 24, 6, 6);
      g.drawRoundRect(centerX - Font.TitleRenderer.getWidth(msg) / 2 - 12, originY + 4, Font.TitleRenderer.getWidth(msg) + 22, 24, 6, 6);
      // The side arrows show only when b is set and the screen is in mode 0 or touch mode. They
      // shift 2 pixels every 4 frames.
      if ((mode == 0 || Assets.touchMode) && b) {
         Painter.drawSprite(g, 989, centerX - Font.TitleRenderer.getWidth(msg) / 2 - 15 - 7 - (Assets.frameCount % 8 > 3 ? 0 : 2), originY + 16, 2, Resources.iconAnchor);
         Painter.drawSprite(g, 989, Font.TitleRenderer.getWidth(msg) / 2 + centerX + 15 + 5 + (Assets.frameCount % 8 > 3 ? 0 : 2), originY + 16, 0, Resources.iconAnchor);
      }

      if (mode == 0) {
         g.setColor(PanelRenderer.colorWhite);
      } else {
         g.setColor(PanelRenderer.colorAccent);
      }

      // The title is drawn after the fill so it stays visible.
      g.fillRoundRect(centerX - Font.TitleRenderer.getWidth(msg) / 2 - 12, originY + 4, Font.TitleRenderer.getWidth(msg) + 22, 24, 6, 6);
      Font.TitleRenderer.drawString(g, msg, centerX, originY + 9, 2);
   }

   public void drawPanel(Graphics g, String[] s) {
      try {
         resetClip(g);
         drawStatusBar(g, s, true);
         drawTileGrid(g, Unit.current().bag);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public void drawItemGrid(Graphics g, String[] s, ItemData[] bag) {
      try {
         resetClip(g);
         drawStatusBar(g, s, true);
         if (bag != null) {
            // Bags of up to 30 items always get 5 rows. Larger bags round up: 31 items in 6
            // columns give 6 rows.
            if (bag.length <= 30) {
               rowCount = 5;
            } else if (bag.length % columnCount == 0) {
               rowCount = bag.length / columnCount;
            } else {
               rowCount = bag.length / columnCount + 1;
            }

            scrollBar.setup(rowCount, cellSize, textX, textY, columnCount * cellSize, cellSize * 5, true, 6);
            scrollBar.translateGraphics(g, textX, textY, scrollBar.viewWidth + 2, scrollBar.viewHeight + 2);

            for(int i = 0; i < rowCount; ++i) {
               for(int j = 0; j < columnCount; ++j) {
                  Painter.drawSprite(g, 154, textX + cellSize * j + cellSize / 2, textY + cellSize * i + cellSize / 2, 0, Graphics.HCENTER | Graphics.VCENTER);
                  g.setColor(-4495855);
                  g.drawRect(textX + cellSize * j, textY + cellSize * i, cellSize, cellSize);
               }
            }

            for(int i = 0; i < bag.length; ++i) {
               ItemData item = bag[i];
               if (item != null) {
                  // The item's cooldown field is used as its cell index. With 6 columns, a value
                  // of 14 lands in row 2, column 2.
                  int r = item.cooldown / columnCount;
                  int c = item.cooldown - r * columnCount;
                  // Inactive items get a dark cell background under their icon.
                  if (!item.active) {
                     g.setColor(-16765133);
                     g.fillRect(textX + cellSize * c + 1, textY + cellSize * r + 1, cellSize - 2, cellSize - 2);
                     Painter.drawSprite(g, 154, textX + cellSize * c + cellSize / 2, textY + cellSize * r + cellSize / 2, 0, Graphics.HCENTER | Graphics.VCENTER);
                  }

                  Painter.drawSprite(g, item.info.iconId, textX + cellSize * c + cellSize / 2, textY + cellSize * r + cellSize / 2, 0, Graphics.HCENTER | Graphics.VCENTER);
               }
            }

            // The selection frame is drawn only outside mode 0.
            if (mode > 0 && selectedIndex >= 0) {
               int r = selectedIndex / columnCount;
               int c = selectedIndex - r * columnCount;
               g.setColor(-1);
               g.drawRect(textX + cellSize * c, textY + cellSize * r, cellSize, cellSize);
               g.drawRect(textX + cellSize * c, textY + cellSize * r, cellSize, cellSize);
               g.drawRect(textX + cellSize * c, textY + cellSize * r, cellSize, cellSize);
               this.drawCursor(textX + c * cellSize, textY + r * cellSize, g);
            }

         } else {
            // A null bag shows the empty notice instead of the grid.
            Assets.drawAt(originX + 90, originY + 75, g, false);
            Font.NoticeRenderer.drawString(g, Texts.noItemsText, originX + 90, originY + 90, 2);
         }
      } catch (Exception e) {
      }
   }

   protected void showSkillMenu(ScriptEntry skill) {
      CountdownTimer s = Unit.current().findByKey(skill);
      Vector vec = new Vector();

      // Slots are offered up to and including the first empty one. If all 5 are filled, all 5 are
      // offered. The slot index travels as a string in the button's parameter.
      for(int i = 0; i < 5; ++i) {
         boolean buttonEmpty = buttons[i] == null;
         Object[] param = new Object[]{s, i + ""};
         vec.addElement(new Button(Texts.slotLabel + " " + (i + 1), 11120, param));
         // offer slots up to and including the first free one
         if (buttonEmpty) {
            break;
         }
      }

      Assets.menu.open(vec, 0);
   }

   public void showItemMenu(ItemData item) {
      Button removeButton = new Button(Texts.itemActionLabel, 11055, item);
      Assets.inputDialog.setContent(Texts.itemActionPrompt, removeButton, 1);
   }

   public void addShortcut(CountdownTimer s) {
      int i;
      // Only skills whose icon kind is not 0 get shortcuts. Each array takes the skill in its
      // first free slot. A full array just skips it.
      if (s.icon.duration != 0) {
         System.out.println("ADD SKILL SHORTCUT TO SKILL " + (int) s.icon.type);

         for(i = 0; i < buttons.length; ++i) {
            if (buttons[i] == null) {
               buttons[i] = s;
               break;
            }
         }

         for(i = 0; i < activeSkills.length; ++i) {
            if (activeSkills[i] == null) {
               activeSkills[i] = s;
               break;
            }
         }

         // An existing controller is kept. A new skill becomes the controller only when none is
         // set.
         if (Unit.current().controller == null) {
            Unit.current().controller = s;
         }

         // Both shortcut sets are saved after every addition.
         this.saveKSkill();
         this.saveOSkill();
      }
   }

   public void selectSkill(CountdownTimer selectedSkill, boolean isShortcut) {
      this.hoverIndex = -1;
      if (selectedSkill != null) {
         // A kind-4 skill does nothing unless the target unit is of kind 14 or 5. In that case it
         // moves by the target's dash distance, then attacks. The attack's last argument is 0 when
         // bit 2 of the current tile's type is set, and 1 otherwise.
         if (selectedSkill.icon.duration == 4 && Unit.current().targetUnit != null) {
            if (Unit.current().targetUnit.kind == 14 || Unit.current().targetUnit.kind == 5) {
               GameSender.getInstance().sendMove(Unit.current().targetUnit.charId);
               if ((TileMap.tileFlags(Unit.current().posX, Unit.current().posY) & 2) != 2) {
                  Unit.current().attack(skillTemplates[49], 1);
               } else {
                  Unit.current().attack(skillTemplates[49], 0);
               }
            }
         } else {
            GameSender.getInstance().selectSkill(selectedSkill.icon.type);
         }

         sumPrefix(selectedSkill.icon.type);
      }

      // Kind-2 skills leave the current state in place. Every other kind resets it.
      if (selectedSkill != null && selectedSkill.icon.duration != 2) {
         resetAll();
      }

      if (selectedSkill != null) {
         Unit.current().controller = selectedSkill;
         // Confirmation runs only when no NPC is targeted, and never for kind-4 skills.
         if (Unit.current().targetNpc == null && selectedSkill.icon.duration != 4) {
            this.handleConfirm(isShortcut);
         }
      }

   }

   public void readShortcutData(Packet p) {
      Popup.hide();

      try {
         // The packet holds a count byte followed by that many pairs of cost and value bytes. If
         // reading fails, the panel still opens with whatever was read.
         cellCosts = new int[p.reader().readByte()];
         cellValues = new int[cellCosts.length];

         for(int i = 0; i < cellCosts.length; ++i) {
            cellCosts[i] = p.reader().readByte();
            cellValues[i] = p.reader().readByte();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      flagP2 = true;
      selectedIndex = TileMap.zoneId;
      layoutPanel(175, 200);
      leftAction = new Button(Texts.selectLabel, 11067);
      centerAction = new Button("", 11067);
      rightAction = closeButton;
   }

   public void removeEntry(String name) {
      int i;
      // Only the first matching entry is removed from each list. buyList also requires kind 4,
      // while pendingInvites matches by name alone.
      for(i = 0; i < buyList.size(); ++i) {
         NamedTag c = (NamedTag)buyList.elementAt(i);
         if (c.name.equals(name) && c.kind == 4) {
            buyList.removeElementAt(i);
            break;
         }
      }

      for(i = 0; i < pendingInvites.size(); ++i) {
         NamedTag c = (NamedTag)pendingInvites.elementAt(i);
         if (c.name.equals(name)) {
            pendingInvites.removeElementAt(i);
            break;
         }
      }

   }

   @Override
   public void onMessage(String name, String message) {
      // The chat panel stays active only while a confirmation is pending outside touch mode.
      if (!confirmPending || Assets.touchMode) {
         ChatPanel.getInstance().active = false;
      }

      // Messages with an empty name are ignored.
      if (!name.equals("")) {
         if (message.equals(Texts.cheatCommand[0])) {
            CheatManager.getInstance().processCommand(name);
         } else if (message.equals(Texts.listCommand[0])) {
            // List requests are sent only when bookmarks exist. Title requests are sent only when
            // the player has a title.
            if (bookmarks.size() == 0) {
               ChatManager.getInstance().getSelected().addLine(Texts.emptyListMessage);
            } else {
               GameSender.getInstance().sendListRequest(name);
            }
         } else if (message.equals(Texts.playerCommand[0])) {
            GameSender.getInstance().sendPlayerRequest(name);
         } else if (message.equals(Texts.titleCommand[0])) {
            if (Unit.current().title.equals("")) {
               ChatManager.getInstance().getSelected().addLine(Texts.noTitleMessage);
            } else {
               GameSender.getInstance().sendTitleRequest(name);
            }
         } else {
            // Plain text is echoed into the local chat before being sent.
            ChatManager.getInstance().addMessage(message, Unit.current().displayName, name);
            GameSender.getInstance().sendTwoStrings(message, name);
         }
      }

   }

   public void showMessage(String title, String message, boolean isError) {
      Popup.hide();
      isRankOpen = true;
      this.active2 = true;
      selectedRow = 0;
      layoutPanel(175, 200);
      if (isError) {
         // Error messages use a panel 60 shorter.
         panelHeight2 -= 60;
      }

      rightAction = new Button(Texts.closeLabel, 3);
      centerAction = null;
      leftAction = null;
      this.hintText = title;
      // Text is wrapped 30 narrower than the panel to leave side margins.
      this.hintList = Font.Font.wrapLines(message, panelWidth2 - 30);
   }

   public void loadShortcuts(byte[] data) {
      // The 5 slots are cleared before loading. Byte i of data fills slot i. Ids with no matching
      // effect leave their slot empty.
      buttons = new CountdownTimer[5];
      if (data == null) {
         this.loadDefaultOnscreenSkills();
      } else {
         for(int i = 0; i < data.length; ++i) {
            for(int j = 0; j < Unit.current().effects.size(); ++j) {
               CountdownTimer s = (CountdownTimer)Unit.current().effects.elementAt(j);
               if (s.icon.type == data[i]) {
                  buttons[i] = s;
                  break;
               }
            }
         }
      }

   }

   public void showMenuItems(String[] actions, MonsterSprite entity) {
      Vector vec = new Vector();

      for(int i = 0; i < actions.length; ++i) {
         vec.addElement(new Button(actions[i], 11057, entity));
      }

      Assets.menu.open(vec, 2);
   }

   public String[] wrapText(Font font, String text) {
      // Lines are wrapped 20 narrower than the panel.
      return font.splitLines(text, panelWidth2 - 20);
   }

   public void selectTab0() {
      // Each tab snapshots the current unit before the panel opens.
      gameState = Unit.current();
      tabIndex = 0;
      this.openPanel();
   }

   public void selectTab1() {
      gameState = Unit.current();
      tabIndex = 1;
      this.openPanel();
   }

   public void selectTab2() {
      gameState = Unit.current();
      tabIndex = 2;
      this.openPanel();
   }

   public void selectTab3() {
      gameState = Unit.current();
      tabIndex = 3;
      this.openPanel();
   }

   public void selectTab4() {
      gameState = Unit.current();
      tabIndex = 4;
      this.openPanel();
   }

   public void selectTab5() {
      gameState = Unit.current();
      tabIndex = 5;
      this.openPanel();
   }

   public void loadParts() {
      DataInputStream stream = null;

      try {
         stream = new DataInputStream(new ByteArrayInputStream(Prefs.load("nj_part")));
         // Layout: a short group count, then for each group a byte id. Each slot follows as a
         // short item id, a byte level and a byte count. The slot count per group comes from the
         // SlotGroup built from that id.
         short sz = stream.readShort();
         effectDefs = new SlotGroup[sz];

         for(int i = 0; i < sz; ++i) {
            byte defId = stream.readByte();
            effectDefs[i] = new SlotGroup(defId);

            for(int j = 0; j < effectDefs[i].slots.length; ++j) {
               effectDefs[i].slots[j] = new Slot();
               effectDefs[i].slots[j].itemId = stream.readShort();
               effectDefs[i].slots[j].level = stream.readByte();
               effectDefs[i].slots[j].count = stream.readByte();
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         try {
            if (stream != null)
               stream.close();
         } catch (IOException closeError) {
            closeError.printStackTrace();
         }

      }

   }

   public void loadEffects() {
      DataInputStream stream = null;

      try {
         stream = new DataInputStream(new ByteArrayInputStream(Prefs.load("nj_effect")));
         // Layout: a short count, then for each effect a short duration and a byte frame count.
         // Each frame follows as a short offsetY, a byte sprite and a byte offsetX, in that order.
         short sz = stream.readShort();
         tabs = new Animation[sz];

         for(int i = 0; i < sz; ++i) {
            tabs[i] = new Animation();
            tabs[i].duration = stream.readShort();
            tabs[i].frames = new Frame[stream.readByte()];

            for(int j = 0; j < tabs[i].frames.length; ++j) {
               tabs[i].frames[j] = new Frame();
               tabs[i].frames[j].offsetY = stream.readShort();
               tabs[i].frames[j].sprite = stream.readByte();
               tabs[i].frames[j].offsetX = stream.readByte();
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         try {
            if (stream != null)
               stream.close();
         } catch (IOException closeError) {
            closeError.printStackTrace();
         }

      }

   }

   public void loadArrows() {
      DataInputStream stream = null;

      try {
         stream = new DataInputStream(new ByteArrayInputStream(Prefs.load("nj_arrow")));
         // Layout: a short count, then for each arrow four shorts: the position and three sprite
         // ids.
         short sz = stream.readShort();
         arrows = new Arrow[sz];

         for(int i = 0; i < sz; ++i) {
            arrows[i] = new Arrow();
            arrows[i].position = stream.readShort();
            arrows[i].spriteIds[0] = stream.readShort();
            arrows[i].spriteIds[1] = stream.readShort();
            arrows[i].spriteIds[2] = stream.readShort();
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         try {
            if (stream != null)
               stream.close();
         } catch (IOException closeError) {
            closeError.printStackTrace();
         }

      }

   }
  
  public static ItemData[] extraItems;
  
  
  public static int listSize;
  
  public static byte[][] cachedData;
  
  public static byte viewType;
  
  public static int lockCount;
  
  public static int scrollY;
  
  public static int scrollAccum;
  
  public static int scrollStep;
  
  public static int scrollMax;
  
  public static Vector historyList = new Vector();
  
  public static Vector cacheList = new Vector();
  
  public static Vector bufferList = new Vector();
  
  public static Vector queueList = new Vector();
  
  public static Vector poolList = new Vector();
  
  public static Vector backlogList = new Vector();
  
  public static int previousIndex = -1;
  
  public static boolean subMenuActive = false;
  
  public static boolean menuEnabled = false;
  
  public static boolean menuVisible = false;
  
  public static boolean menuLocked = false;
  
  public static boolean menuReady = false;
  
  public static boolean bagOpen = false;
  
  public static boolean shopOpen = false;
  
  public static boolean refreshPending = false;
  
  
  public static boolean skillMenuActive = false;
  
  public static boolean followPending = false;
  
  public static int columns;
  
  
  public int stepSize = 6;
  
  /**
   * Reads the skill table. Layout: a short record count, then per record a short id, a short, a
   * byte, and two step lists. Each list is a byte length followed by steps of one byte kind and
   * twelve shorts. levelInfos must already be filled, because the array size comes from it.
   */
  public void loadSkills() {
    DataInputStream is = null;
    try {
      is = new DataInputStream(new ByteArrayInputStream(Prefs.load("nj_skill")));
      short cnt = is.readShort();
      int total = 0;
      for (int i = 0; i < levelInfos.length; i++) {
        total += (levelInfos[i]).items.length;
      }
      // Sized to the total item count of all skill groups, so every id read below must be lower
      // than that total. A larger id throws, is caught below, and ends the load with later
      // templates left null.
      skillTemplates = new Layout[total];
      for (int i = 0; i < cnt; i++) {
        short id = is.readShort();
        skillTemplates[id] = new Layout();
        (skillTemplates[id]).width = id;
        (skillTemplates[id]).height = is.readShort();
        (skillTemplates[id]).count = is.readByte();
        (skillTemplates[id]).primary = new ActionStep[is.readByte()];
        for (int j = 0; j < (skillTemplates[id]).primary.length; j++) {
          (skillTemplates[id]).primary[j] = new ActionStep();
          (skillTemplates[id]).primary[j].frameId = is.readByte();
          (skillTemplates[id]).primary[j].effectA = is.readShort();
          (skillTemplates[id]).primary[j].effectAX = is.readShort();
          (skillTemplates[id]).primary[j].effectAY = is.readShort();
          (skillTemplates[id]).primary[j].effectB = is.readShort();
          (skillTemplates[id]).primary[j].effectBX = is.readShort();
          (skillTemplates[id]).primary[j].effectBY = is.readShort();
          (skillTemplates[id]).primary[j].effectC = is.readShort();
          (skillTemplates[id]).primary[j].effectCX = is.readShort();
          (skillTemplates[id]).primary[j].effectCY = is.readShort();
          (skillTemplates[id]).primary[j].spriteId = is.readShort();
          (skillTemplates[id]).primary[j].spriteX = is.readShort();
          (skillTemplates[id]).primary[j].spriteY = is.readShort();
        }
        (skillTemplates[id]).secondary = new ActionStep[is.readByte()];
        for (int j = 0; j < (skillTemplates[id]).secondary.length; j++) {
          (skillTemplates[id]).secondary[j] = new ActionStep();
          (skillTemplates[id]).secondary[j].frameId = is.readByte();
          (skillTemplates[id]).secondary[j].effectA = is.readShort();
          (skillTemplates[id]).secondary[j].effectAX = is.readShort();
          (skillTemplates[id]).secondary[j].effectAY = is.readShort();
          (skillTemplates[id]).secondary[j].effectB = is.readShort();
          (skillTemplates[id]).secondary[j].effectBX = is.readShort();
          (skillTemplates[id]).secondary[j].effectBY = is.readShort();
          (skillTemplates[id]).secondary[j].effectC = is.readShort();
          (skillTemplates[id]).secondary[j].effectCX = is.readShort();
          (skillTemplates[id]).secondary[j].effectCY = is.readShort();
          (skillTemplates[id]).secondary[j].spriteId = is.readShort();
          (skillTemplates[id]).secondary[j].spriteX = is.readShort();
          (skillTemplates[id]).secondary[j].spriteY = is.readShort();
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      try {
        if (is != null)
          is.close();
      } catch (IOException e2) {
        e2.printStackTrace();
      }
    } 
  }
  
  public void initialize() {
    initSpriteEffects();
    layoutControls();
    Trig.initTables();
  }
  
  protected void restoreCommands() {
    // The popup stays open only in touch mode on screens at least 320 wide, and not on the main
    // menu's first tab or the skill menu's non-first tabs.
    if (!Assets.touchMode || (Assets.touchMode && Assets.screenWidth < 320) || (attackLocked && tabIndex > 0) || (busy && tabIndex == 0))
      awaitingReply = false; 
    busy = false;
    if (isBusyWithInput()) {
      refreshCommandButtons();
      this.rightAction = closeButton;
    } else {
      updateHints();
    } 
  }
  
  public void drawHint() {
    if ((mode > 0 && mode <= 4) || Assets.touchMode)
      Assets.inputDialog.setContent(Texts.hintIcon, this.monsterButton, 1); 
  }
  
  public void updateScroll() {
    if (tabIndex == -1)
      return; 
    // ease the scroll position toward its target in 1/16 steps
    if (scrollY != scrollTarget) {
      // Each frame the accumulator gains four times the remaining distance, and the top bits move
      // the position. Example: from 0 toward 100, step 400, move 25, remainder 0; next, distance
      // 75, step 300, move 18, remainder 12 carried. This covers about a quarter of the gap per
      // frame.
      scrollStep = (scrollTarget - scrollY) * 4;
      scrollAccum += scrollStep;
      scrollY += scrollAccum >> 4;
      // Keeps only the low four bits as the carried fraction. With arithmetic shift this also
      // holds for negative sums: -20 moves -2 and keeps 12.
      scrollAccum &= 0xF;
    } 
    // Once the motion is within 15 units of its target but past an end, the target is pulled back
    // to that end, so overscroll springs back.
    if (Math.abs(scrollTarget - scrollY) < 15 && scrollY < 0)
      scrollTarget = 0; 
    if (Math.abs(scrollTarget - scrollY) < 15 && scrollY > scrollMax)
      scrollTarget = scrollMax; 
  }
  
  public void renderLeftPanel(Graphics g) {
    if (bagOpen)
      if (tabIndex == 0) {
        drawItemGrid(g, Texts.bagTitles, bagItems);
      } else if (tabIndex == 1) {
        drawPanel(g, Texts.bagTitles);
      }  
  }
  
  public void handleMainInput() {
    // Tab 1 ignores input while lockCount is 1 or more; other tabs do not. Keys 2, 4, 6 and 8 act
    // as up, left, right and down throughout.
    if (attackLocked && tabIndex != -1 && Assets.activeDialog == null && (
      lockCount < 1 || tabIndex != 1)) {
      // Mode 0 is the tab bar: left and right change tab, down enters the tab's content.
      if (mode == 0) {
        this.centerAction = null;
        this.leftAction = null;
        if (tabIndex == 0)
          this.leftAction = new Button(Texts.buttonLabel, 110221); 
        if (Assets.keyPressed[8]) {
          mode = 1;
          selectedIndex = 0;
          selectedRow = 0;
          scrollBar.reset();
          camera.reset();
        } 
        if (Assets.keyPressed[4]) {
          selectedIndex = 0;
          selectedRow = -1;
          tabIndex--;
          scrollBar.reset();
          camera.reset();
          // When viewing a unit other than the current one, only tabs 3 to 5 cycle, wrapping
          // between them. Otherwise all main tabs cycle from 0.
          if (gameState.displayName != (Unit.current()).displayName) {
            if (tabIndex < 3)
              tabIndex = 5; 
          } else if (tabIndex < 0) {
            tabIndex = Texts.infoTabs.length - 1;
          } 
          restoreCommands();
          openPanel();
        } 
        if (Assets.keyPressed[6]) {
          selectedIndex = 0;
          selectedRow = -1;
          tabIndex++;
          scrollBar.reset();
          camera.reset();
          if (gameState.displayName != (Unit.current()).displayName) {
            if (tabIndex > 5)
              tabIndex = 3; 
          } else if (tabIndex > Texts.infoTabs.length - 1) {
            tabIndex = 0;
          } 
          restoreCommands();
          openPanel();
        } 
        updateHints();
      } else if (awaitingReply) {
        if (Assets.keyPressed[2]) {
          selectedRow--;
          if (selectedRow < 0)
            selectedRow = itemCount - 1; 
          camera.centerOn(selectedRow * camera.tileSize);
        } else if (Assets.keyPressed[8]) {
          selectedRow++;
          if (selectedRow >= itemCount)
            selectedRow = 0; 
          camera.centerOn(selectedRow * camera.tileSize);
        } 
      } else if (tabIndex == 0) {
        // Tab 0 is a grid with `columnCount` per row, so columnCount must be nonzero. Left and right wrap
        // over the whole bag, while down moves only if the target slot exists.
        if (Assets.keyPressed[4]) {
          selectedIndex--;
          if (selectedIndex < 0)
            selectedIndex = (Unit.current()).bag.length - 1; 
          this.centerAction = null;
          this.leftAction = null;
          updateHints();
          scrollBar.centerOn(selectedIndex / columnCount * scrollBar.tileSize);
        } else if (Assets.keyPressed[6]) {
          selectedIndex++;
          if (selectedIndex >= (Unit.current()).bag.length)
            selectedIndex = 0; 
          this.centerAction = null;
          this.leftAction = null;
          updateHints();
          scrollBar.centerOn(selectedIndex / columnCount * scrollBar.tileSize);
        } else if (Assets.keyPressed[8]) {
          if (selectedIndex + columnCount <= (Unit.current()).bag.length - 1)
            selectedIndex += columnCount; 
          this.centerAction = null;
          this.leftAction = null;
          updateHints();
          scrollBar.centerOn(selectedIndex / columnCount * scrollBar.tileSize);
        } else if (Assets.keyPressed[2]) {
          // Up from the first row leaves the grid and returns to the tab bar.
          if (selectedIndex >= 0 && selectedIndex < columnCount) {
            mode = 0;
            selectedIndex = 0;
          } else if (selectedIndex - columnCount >= 0) {
            selectedIndex -= columnCount;
          } 
          this.centerAction = null;
          this.leftAction = null;
          updateHints();
          scrollBar.centerOn(selectedIndex / columnCount * scrollBar.tileSize);
        } 
      } else if (tabIndex == 1) {
        if (Assets.keyPressed[2]) {
          // selectedRow -1 means the list header. Pressing up there returns to the tab bar.
          if (mode == 1 && selectedRow == -1) {
            mode--;
          } else if (mode == 1 && selectedRow >= 0) {
            selectedRow--;
          } 
          camera.centerOn(selectedRow * camera.tileSize);
        } else if (Assets.keyPressed[8]) {
          if (mode == 0) {
            mode++;
          } else if (mode == 1) {
            selectedRow++;
            if (selectedRow >= itemCount)
              selectedRow = 0; 
            camera.centerOn(selectedRow * camera.tileSize);
          } 
          this.centerAction = null;
          this.leftAction = null;
          updateHints();
        } else if (Assets.keyPressed[4]) {
          selectedRow = -1;
          if (mode == 1) {
            selectedIndex--;
            if (selectedIndex < 0)
              selectedIndex = (Unit.current()).stats.items.length - 1; 
          } 
          this.centerAction = null;
          this.leftAction = null;
          updateHints();
          scrollBar.centerOn(selectedIndex * scrollBar.tileSize);
          camera.reset();
          // Whatever changed above, left and right always leave the sub list at its first entry.
          selectedRow = 0;
        } else if (Assets.keyPressed[6]) {
          selectedRow = -1;
          if (mode == 1) {
            selectedIndex++;
            if (selectedIndex >= (Unit.current()).stats.items.length)
              selectedIndex = 0; 
          } 
          this.centerAction = null;
          this.leftAction = null;
          updateHints();
          scrollBar.centerOn(selectedIndex * scrollBar.tileSize);
          camera.reset();
          selectedRow = 0;
        } 
      } else if (tabIndex == 2) {
        if (Assets.keyPressed[2]) {
          // Up has no lower clamp here: from mode 1 it reaches 0, the tab bar. Down cycles modes 1
          // to 4.
          mode--;
        } else if (Assets.keyPressed[8]) {
          mode++;
          if (mode >= 5)
            mode = 1; 
          this.centerAction = null;
          this.leftAction = null;
          updateHints();
        } 
      } else if (tabIndex == 3) {
        if (selectedRow < 0)
          selectedRow = 0; 
        if (Assets.keyPressed[2]) {
          if (selectedRow == 0) {
            mode--;
            selectedRow = -1;
          } else {
            selectedRow--;
          } 
          scrollBar.centerOn(selectedRow * scrollBar.tileSize);
        } else if (Assets.keyPressed[8]) {
          selectedRow++;
          if (selectedRow >= itemCount)
            selectedRow = 0; 
          scrollBar.centerOn(selectedRow * scrollBar.tileSize);
        } 
      } else if (tabIndex == 4) {
        // Tab 4 holds slots 0 to 15. Slots 0 to 8 move by two on up and down, and slots 9 to 15
        // follow the fixed jumps below. Hints are rebuilt only when the slot actually changes.
        int oldMenuIndex = selectedIndex;
        if (selectedIndex == 11 || selectedIndex == 12 || selectedIndex == 13 || selectedIndex == 14) {
          if (Assets.keyPressed[2] || Assets.keyPressed[4]) {
            selectedIndex--;
          } else if (Assets.keyPressed[6] || Assets.keyPressed[8]) {
            selectedIndex++;
          } 
        } else if (selectedIndex == 9) {
          if (Assets.keyPressed[2]) {
            selectedIndex -= 2;
          } else if (Assets.keyPressed[8]) {
            selectedIndex = 15;
          } else if (Assets.keyPressed[4]) {
            selectedIndex--;
          } else if (Assets.keyPressed[6]) {
            selectedIndex++;
          } 
        } else if (selectedIndex == 10) {
          if (Assets.keyPressed[2]) {
            selectedIndex -= 2;
          } else if (Assets.keyPressed[4]) {
            selectedIndex--;
          } else if (Assets.keyPressed[6] || Assets.keyPressed[8]) {
            selectedIndex++;
          } 
        } else if (selectedIndex == 15) {
          if (Assets.keyPressed[2]) {
            selectedIndex = 9;
          } else if (Assets.keyPressed[4]) {
            selectedIndex--;
          } else if (Assets.keyPressed[8] || Assets.keyPressed[6]) {
            selectedIndex = 0;
          } 
        } else if (Assets.keyPressed[2]) {
          if (selectedIndex <= 1) {
            selectedIndex = 0;
            mode = 0;
          } else {
            selectedIndex -= 2;
          } 
        } else if (Assets.keyPressed[8]) {
          selectedIndex += 2;
          if (selectedIndex > 15)
            selectedIndex = 0; 
        } else if (Assets.keyPressed[4]) {
          selectedIndex--;
          if (selectedIndex < 0)
            selectedIndex = 15; 
        } else if (Assets.keyPressed[6]) {
          selectedIndex++;
          if (selectedIndex > 11)
            selectedIndex = 0; 
        } 
        if (oldMenuIndex != selectedIndex) {
          this.centerAction = null;
          this.leftAction = null;
          updateHints();
        } 
      } else if (tabIndex == 5) {
        // Tab 5 holds slots 0 to 4. Down cycles 0 to 3, left and right jump between slot groups,
        // and up from slot 0 or 4 goes back to the tab bar.
        if (Assets.keyPressed[2]) {
          if (selectedIndex == 4) {
            selectedIndex = 0;
            mode--;
          } else {
            selectedIndex--;
            if (selectedIndex < 0) {
              selectedIndex = 0;
              mode--;
            } 
          } 
          updateHints();
        } else if (Assets.keyPressed[4]) {
          if (selectedIndex >= 2 && selectedIndex != 4) {
            selectedIndex = 4;
          } else {
            selectedIndex = 0;
          } 
          updateHints();
        } else if (Assets.keyPressed[6]) {
          if (selectedIndex < 2) {
            selectedIndex = 4;
          } else {
            selectedIndex = 2;
          } 
          updateHints();
        } else if (Assets.keyPressed[8]) {
          selectedIndex++;
          if (selectedIndex >= 4)
            selectedIndex = 0; 
          updateHints();
        } 
      } 
      if (Assets.touchMode)
        handleMenuInput(); 
      // Pressed and released keys are consumed, so one press acts only once.
      Assets.clearKeyPressed();
      Assets.clearKeyHold();
    } 
  }
  
  public void renderRightPanel(Graphics g) {
    if (shopOpen)
      if (tabIndex == 0) {
        drawItemGrid(g, Texts.shopTitles, shopItems);
      } else if (tabIndex == 1) {
        drawPanel(g, Texts.shopTitles);
      }  
  }
  
  public void handleSubInput() {
    if (subMenuActive) {
      if (mode == 0) {
        // Entering the list starts at the header (selectedRow -1). It is raised to 0 on the next
        // pass.
        if (mode == 0 && Assets.keyPressed[8]) {
          mode = 1;
          selectedRow = -1;
          scrollBar.reset();
          camera.reset();
        } 
      } else {
        if (selectedRow < 0)
          selectedRow = 0; 
        if (Assets.keyPressed[2]) {
          if (selectedRow == 0) {
            mode--;
            selectedRow = -1;
          } else {
            selectedRow--;
          } 
          scrollBar.centerOn(selectedRow * scrollBar.tileSize);
        } else if (Assets.keyPressed[8]) {
          selectedRow++;
          if (selectedRow >= itemCount)
            selectedRow = 0; 
          scrollBar.centerOn(selectedRow * scrollBar.tileSize);
        } 
      } 
      if (Assets.touchMode) {
        CameraState state = scrollBar.track();
        if (state.active || state.moved) {
          // A touched or dragged tile becomes the selection and forces list mode.
          selectedRow = state.tile;
          mode = 1;
        } 
      } 
    } 
  }
  
  public void handleSkillInput() {
    if (busy) {
      if (mode == 0) {
        if (Assets.keyPressed[8]) {
          // Without map data the menu stays on the tab bar.
          if (Unit.mapData == null) {
            mode = 0;
          } else {
            mode = 1;
          } 
          selectedIndex = 0;
          selectedRow = -1;
          // Tab 0 opens on the map's start slot rather than slot 0.
          if (tabIndex == 0 && Unit.mapData != null)
            selectedIndex = Unit.mapData.startSlot; 
          scrollBar.reset();
          camera.reset();
        } 
        if (Assets.keyPressed[4]) {
          selectedIndex = 0;
          selectedRow = -1;
          tabIndex--;
          scrollBar.reset();
          camera.reset();
          // Both bounds are checked after either key, so the tab index wraps in each direction.
          if (tabIndex < 0)
            tabIndex = Texts.subTabs.length - 1; 
          if (tabIndex >= Texts.subTabs.length)
            tabIndex = 0; 
          // Entering tab 1 sends the follow request only while one is pending, and only once. Tabs
          // 2 and 3 send their request every time they are entered.
          if (tabIndex == 1 && followPending) {
            GameSender.getInstance().sendFollow();
            followPending = false;
          } else if (tabIndex == 2) {
            GameSender.getInstance().sendClose();
          } else if (tabIndex == 3) {
            GameSender.getInstance().sendInbox();
          } 
          layoutPanel(175, 200);
        } 
        if (Assets.keyPressed[6]) {
          selectedIndex = 0;
          selectedRow = -1;
          tabIndex++;
          scrollBar.reset();
          camera.reset();
          if (tabIndex < 0)
            tabIndex = Texts.subTabs.length - 1; 
          if (tabIndex >= Texts.subTabs.length)
            tabIndex = 0; 
          if (tabIndex == 1 && followPending) {
            GameSender.getInstance().sendFollow();
            followPending = false;
          } else if (tabIndex == 2) {
            GameSender.getInstance().sendClose();
          } else if (tabIndex == 3) {
            GameSender.getInstance().sendInbox();
          } 
          layoutPanel(175, 200);
        } 
        updateLabels();
      } else if (awaitingReply) {
        if (Assets.keyPressed[2]) {
          selectedRow--;
          if (selectedRow < 0)
            selectedRow = itemCount - 1; 
          camera.centerOn(selectedRow * camera.tileSize);
        } else if (Assets.keyPressed[8]) {
          selectedRow++;
          if (selectedRow >= itemCount)
            selectedRow = 0; 
          camera.centerOn(selectedRow * camera.tileSize);
        } 
      } else {
        if (selectedRow < 0)
          selectedRow = 0; 
        if (tabIndex == 2) {
          // Tab 2 navigates the map slot grid. It does nothing until map data with slots exists.
          if (Unit.mapData != null && Unit.mapData.spells != null) {
            if (Assets.keyPressed[4]) {
              selectedIndex--;
              if (selectedIndex < 0)
                selectedIndex = Unit.mapData.spells.length - 1; 
            } else if (Assets.keyPressed[6]) {
              selectedIndex++;
              if (selectedIndex >= Unit.mapData.spells.length)
                selectedIndex = 0; 
            } else if (Assets.keyPressed[8]) {
              if (selectedIndex + columnCount <= Unit.mapData.spells.length - 1)
                selectedIndex += columnCount; 
            } else if (Assets.keyPressed[2]) {
              if (selectedIndex >= 0 && selectedIndex < columnCount) {
                mode = 0;
                selectedIndex = 0;
              } else if (selectedIndex - columnCount >= 0) {
                selectedIndex -= columnCount;
              } 
            } 
            scrollBar.centerOn(selectedIndex / columnCount * scrollBar.tileSize);
          } 
        } else if (tabIndex == 0 && mode == 1) {
          // On tab 0 the list has no rows: down advances mode to 2, and up returns toward the tab
          // bar.
          if (Assets.keyPressed[8]) {
            mode++;
          } else if (Assets.keyPressed[2]) {
            mode--;
          } 
        } else if (Assets.keyPressed[2]) {
          if (selectedRow == 0) {
            mode--;
            selectedRow = -1;
          } else {
            selectedRow--;
          } 
          scrollBar.centerOn(selectedRow * scrollBar.tileSize);
          // Leaving the list upward on tab 1 also flushes a pending follow request.
          if (tabIndex == 1 && followPending) {
            GameSender.getInstance().sendFollow();
            followPending = false;
          } 
        } else if (Assets.keyPressed[8]) {
          selectedRow++;
          if (selectedRow >= itemCount)
            selectedRow = 0; 
          scrollBar.centerOn(selectedRow * scrollBar.tileSize);
        } 
        updateLabels();
      } 
      if (Assets.touchMode)
        updateTabInput(); 
      Assets.clearKeyPressed();
      Assets.clearKeyHold();
    } 
  }
  
  /**
   * Left and right wrap across all grid values. Up and down move by stepSize (6 by default) and
   * stop at the edges instead of wrapping.
   */
  public void handleGridInput() {
    boolean handled = false;
    if (flagP2 && Assets.activeDialog == null) {
      if (Assets.keyPressed[4]) {
        selectedIndex--;
        if (selectedIndex < 0)
          selectedIndex = this.cellCosts.length - 1; 
        handled = true;
      } else if (Assets.keyPressed[6]) {
        selectedIndex++;
        if (selectedIndex >= this.cellCosts.length)
          selectedIndex = 0; 
        handled = true;
      } else if (Assets.keyPressed[8]) {
        if (selectedIndex + this.stepSize <= this.cellCosts.length - 1)
          selectedIndex += this.stepSize; 
        handled = true;
      } else if (Assets.keyPressed[2]) {
        if (selectedIndex - this.stepSize >= 0)
          selectedIndex -= this.stepSize; 
        handled = true;
      } 
      // Keys are cleared only when one was handled, so other handlers still see unused keys.
      if (handled) {
        scrollBar.centerOn(selectedIndex / columnCount * scrollBar.tileSize);
        Assets.clearKeyPressed();
        Assets.clearKeyHold();
      } 
      if (Assets.touchMode) {
        CameraState state = scrollBar.track();
        if (state.active || state.moved) {
          selectedIndex = state.tile;
          // The sound plays only while dragging, not for a plain touch.
          if (state.moved)
            SoundManager.play2(1, 10.0F); 
        } 
      } 
    } 
  }
/**
 * Menu screen whose state is held in static fields shared by every instance; each boolean flag
 * marks one panel or mode, and the helper methods below decide input and redraw from them.
 */
	public static ItemData[] items;
	public static int currentPage;
	public static Vector mainList = new Vector<>();
	public static Vector secondaryList = new Vector<>();
	public static Vector auxList = new Vector<>();
	public static Vector extraList = new Vector<>();
	public static int rowHeight = 28;
	public static boolean useMode = false;
	public static boolean disabledFlag = false;
	public static boolean chatMode = false;
	public static boolean joinPending = false;
	public static boolean modalOpen = false;
	public static boolean reportOpen = false;
	String currentHost;

	public void handleLinkOpen() {
		if (!isRankOpen || Assets.activeDialog != null) {
			return;
		}
		boolean flag = false;
		// Keys wrap around here (last row goes to the first and back), unlike the clamped lists in
		// handleNavigation.
		if (Assets.keyPressed[8]) {
			++selectedRow;
			if (selectedRow >= hintList.size())
				selectedRow = 0;
			flag = true;
		} else if (Assets.keyPressed[2]) {
			--selectedRow;
			if (selectedRow < 0)
				selectedRow = hintList.size() - 1;
			flag = true;
		}
		if (flag) {
			scrollBar.centerOn(selectedRow * scrollBar.tileSize);
			// Clears pressed and held keys so the same press is not handled again.
			Assets.clearKeyPressed();
			Assets.clearKeyHold();
		}
		if (Assets.touchMode) {
			CameraState state = scrollBar.track();
			if (state.active || state.moved) {
				selectedRow = state.tile;
				flag = true;
			}
		}
		if (flag && selectedRow >= 0 && selectedRow < hintList.size()) {
			String currentLine = (String) hintList.elementAt(selectedRow);
			// Clears the old link, name and action first, so a line with neither leaves no stale
			// button behind.
			currentHost = null;
			currentUrl = null;
			centerAction = null;

			ChatPanel.getInstance().ticker = null;
			int startIndex = currentLine.indexOf("http://");
			if (startIndex >= 0) {
				System.out.println("currentLine: " + currentLine);

				currentUrl = currentLine.substring(startIndex);
				centerAction = new Button(Texts.openLink, 12000);
				// Touch devices get only centerAction; key devices also get a ticker button in the
				// chat panel.
				if (!Assets.touchMode) {
					ChatPanel.getInstance().ticker = new Button(Texts.openLink,
							null, 12000, null);
				}
			} else if (currentLine.indexOf("@") >= 0) {
				// The name runs from after the "@" up to the next space or the end of the line
				String newLine = currentLine.substring(2).trim();
				int atIndex = newLine.indexOf("@");
				String remaining = newLine.substring(atIndex);
				int spaceIndex = remaining.indexOf(" ");
				int endIndex = spaceIndex > 0 ? atIndex + spaceIndex
						: atIndex + remaining.length();
				currentHost = newLine.substring(atIndex + 1, endIndex);
				// No chat action for an empty name, the player's own name, or the server name in
				// full or in its first five characters.
				if (currentHost.equals("")
						|| currentHost.equals(Unit.current().displayName)
						|| currentHost.equals(Texts.serverName.substring(0, 5))
						|| currentHost.equals(Texts.serverName)) {
					currentHost = null;
					centerAction = null;
				} else {
					centerAction = new Button(Texts.privateChat,
							12009, currentHost);
					if (!Assets.touchMode) {
						ChatPanel.getInstance().ticker = new Button(
								Texts.privateChat, null, 12009, currentHost);
					}
				}
			}
		}
	}

	/**
	 * Switches chat channel with keys 4 and 6, or with two 60x40 touch areas left and right of
	 * buttonX, while confirmPending is set.
	 */
	public void handleButtonTouch() {
		if (!confirmPending) {
			return;
		}
		if (Assets.keyPressed[4]) {
			ChatManager.getInstance().previousChannel();
			showAccountMenu();
		} else if (Assets.keyPressed[6]) {
			ChatManager.getInstance().nextChannel();
			showAccountMenu();
		}
		// While awaitingReply, touch switching only works on screens at least 320 wide.
		if (Assets.touchMode && Assets.isPointerIn(originX, originY, panelWidth2, rowHeight)
				&& (!awaitingReply || Assets.screenWidth >= 320) && Assets.pointerReleased
				&& Assets.pointerValid) {
			if (Assets.isPointerIn(buttonX - 90, originY + 5, 60, 40)) {
				ChatManager.getInstance().previousChannel();
				showAccountMenu();
				SoundManager.play2(1, 10.0f);
			}
			if (Assets.isPointerIn(buttonX + 20, originY + 5, 60, 40)) {
				ChatManager.getInstance().nextChannel();
				showAccountMenu();
				SoundManager.play2(1, 10.0f);
			}
		}
	}

	/**
	 * Moves the selection in whichever list panel is open. The first matching flag wins, in this
	 * order: healApplied or gridMode, partyPanelOpen, firstPanelOpen, buyMode, isRefreshing,
	 * autoAttackBlocked, dirty, isTradeOpen.
	 */
	public void handleNavigation() {
		if (Assets.activeDialog != null) {
			return;
		}
		// Nothing to do unless one list mode is on. This also means list below is never left null.
		if ((!isTradeOpen) && (!partyPanelOpen) && (!firstPanelOpen)
				&& (!buyMode) && (!isRefreshing) && (!autoAttackBlocked)
				&& (!dirty) && (!healApplied) && (!gridMode))
			return;
		// These two modes only take touch. They return before the keys are cleared.
		if (healApplied || gridMode) {
			CameraState state = scrollBar.track();
			if (state.active || state.moved) {
				selectedIndex = state.tile;
				if (healApplied) {
					// A tile past the end of effects, or any tile while the list is still on its way,
					// means no selection (-1), and mode is not set to 1.
					if (effects == null || selectedIndex >= effects.length)
						selectedIndex = -1;
					if (selectedIndex >= 0) {
						mode = 1;
					}
				} else {
					mode = 1;
				}
				refreshCommandButtons();
			}
			return;
		}
		if (partyPanelOpen) {
			if (bookmarks.size() == 0) {
				return;
			}
			// Unlike hintList, these lists clamp at the first and last row and do not wrap.
			if (Assets.keyPressed[8]) {
				++selectedRow;
				if (selectedRow >= bookmarks.size())
					selectedRow = bookmarks.size() - 1;
				scrollBar.centerOn(selectedRow * scrollBar.tileSize);
			} else if (Assets.keyPressed[2]) {
				--selectedRow;
				if (selectedRow < 0)
					selectedRow = 0;
				scrollBar.centerOn(selectedRow * scrollBar.tileSize);
			}
			updateTradeLabel();
		} else if (firstPanelOpen) {
			if (Assets.keyPressed[8]) {
				++selectedRow;
				if (selectedRow >= availableEntries.size()) {
					selectedRow = availableEntries.size() - 1;
				}
				scrollBar.centerOn(selectedRow * scrollBar.tileSize);
			} else if (Assets.keyPressed[2]) {
				--selectedRow;
				if (selectedRow < 0) {
					selectedRow = 0;
				}
				scrollBar.centerOn(selectedRow * scrollBar.tileSize);
			}
			refresh();
		} else if (buyMode) {
			if (Assets.keyPressed[8]) {
				++selectedRow;
				if (selectedRow >= buyList.size()) {
					selectedRow = buyList.size() - 1;
				}
				scrollBar.centerOn(selectedRow * scrollBar.tileSize);
			} else if (Assets.keyPressed[2]) {
				--selectedRow;
				if (selectedRow < 0) {
					selectedRow = 0;
				}
				scrollBar.centerOn(selectedRow * scrollBar.tileSize);
			}
			updateDetailLabel();
		} else if (isRefreshing) {
			if (Assets.keyPressed[8]) {
				++selectedRow;
				if (selectedRow >= sellList.size()) {
					selectedRow = sellList.size() - 1;
				}
				scrollBar.centerOn(selectedRow * scrollBar.tileSize);
			} else if (Assets.keyPressed[2]) {
				--selectedRow;
				if (selectedRow < 0) {
					selectedRow = 0;
				}
				scrollBar.centerOn(selectedRow * scrollBar.tileSize);
			}
			updateBuyLabel();
		} else if (autoAttackBlocked) {
			if (Assets.keyPressed[8]) {
				++selectedRow;
				if (selectedRow >= monsters.size()) {
					selectedRow = monsters.size() - 1;
				}
				scrollBar.centerOn(selectedRow * scrollBar.tileSize);
			} else if (Assets.keyPressed[2]) {
				--selectedRow;
				if (selectedRow < 0) {
					selectedRow = 0;
				}
				scrollBar.centerOn(selectedRow * scrollBar.tileSize);
			}
			updateEquipLabel();
		} else if (dirty) {
			if (Assets.keyPressed[8]) {
				++selectedRow;
				if (selectedRow >= equipList.size()) {
					selectedRow = equipList.size() - 1;
				}
				scrollBar.centerOn(selectedRow * scrollBar.tileSize);
			} else if (Assets.keyPressed[2]) {
				--selectedRow;
				if (selectedRow < 0) {
					selectedRow = 0;
				}
				scrollBar.centerOn(selectedRow * scrollBar.tileSize);
			}
			updateSellLabel();
		} else if (isTradeOpen) {
			if (Assets.keyPressed[8]) {
				++selectedRow;
				if (selectedRow >= equipList.size()) {
					selectedRow = equipList.size() - 1;
				}
				scrollBar.centerOn(selectedRow * scrollBar.tileSize);
			} else if (Assets.keyPressed[2]) {
				--selectedRow;
				if (selectedRow < 0) {
					selectedRow = 0;
				}
				scrollBar.centerOn(selectedRow * scrollBar.tileSize);
			}
			updateUseLabel();
		}
		if (Assets.touchMode && Assets.activeDialog == null && !ChatPanel.getInstance().active) {
			Vector list = null;
			if (partyPanelOpen) {
				list = bookmarks;
			} else if (buyMode) {
				list = buyList;
			} else if (isRefreshing) {
				list = sellList;
			} else if (firstPanelOpen) {
				list = availableEntries;
			} else if (autoAttackBlocked) {
				list = monsters;
			} else if (dirty) {
				list = equipList;
			} else if (isTradeOpen) {
				list = equipList;
			}
			CameraState state = scrollBar.track();
			if (state.active || state.moved) {
				selectedRow = state.tile;
				// A touch below the last row clears the selection to -1. The click sound plays
				// only for a valid row reached by dragging.
				if (selectedRow >= list.size()) {
					selectedRow = -1;
				}
				if (selectedRow >= 0 && state.moved) {
					SoundManager.play2(1, 10.0f);
				}
				if (partyPanelOpen) {
					updateTradeLabel();
				} else if (buyMode) {
					updateDetailLabel();
				} else if (isRefreshing) {
					updateBuyLabel();
				} else if (autoAttackBlocked) {
					updateEquipLabel();
				} else if (dirty) {
					updateSellLabel();
				} else if (isTradeOpen) {
					updateUseLabel();
				}
			}
		}
		// Clears keys every frame, so a press is handled at most once.
		Assets.clearKeyPressed();
		Assets.clearKeyHold();
	}

	/**
	 * True while any panel, mode or pending state flag is set.
	 */
	public boolean hasActiveState() {
		return useMode || disabledFlag || gridMode || closeMode
				|| awaitingReply || attackLocked || isVisible || bagMode
				|| healApplied || equipMode || modeAvList || healMenuOpen
				|| armed || slot23Mode || slot24Mode || slot25Mode || cancelMenuOpen
				|| fireArmed || buyMode2 || inputLocked || lootThirdMode
				|| slot29Mode || slot16Mode || slot17Mode || slot18Mode || slot19Mode || autoPlayActive
				|| slot7Mode || slot8Mode || slot9Mode || dropEnabled || canSubmit || batchEnabled
				|| cancelRequested || fetchMode || buildMode || inventoryOpen || buyEnabled
				|| isTradeOpen || modalOpen || partyPanelOpen || reportOpen || firstPanelOpen
				|| chatMode || buyMode || dirty || isRefreshing || autoAttackBlocked || confirmPending;
	}

	/**
	 * Key devices always redraw. Touch devices redraw only while something is open, loading or
	 * changing.
	 */
	public boolean needsRedraw() {
		return !Assets.touchMode || Unit.isLoading || modalOpen || closeMode
				|| ChatPanel.getInstance().active
				|| defaultState == centerAction || Assets.activeDialog != null
				|| SpeechBubble.head != null || ChatPanel.getInstance().active
				|| hasActiveState();
	}

	public boolean isBusyWithInput() {
		return closeMode || gridMode || isVisible || disabledFlag
				|| bagMode || equipMode || modeAvList
				|| healMenuOpen || armed || slot23Mode || slot24Mode || slot25Mode
				|| cancelMenuOpen || lootThirdMode || slot29Mode
				|| slot16Mode || slot17Mode || slot18Mode || slot19Mode || autoPlayActive || slot7Mode
				|| slot8Mode || slot9Mode || dropEnabled || canSubmit || healApplied || batchEnabled
				|| cancelRequested || fetchMode || buildMode || inventoryOpen || buyEnabled
				|| fireArmed || buyMode2 || inputLocked;
	}

	/**
	 * Same as isBusyWithInput, except it also counts awaitingReply and attackLocked.
	 */
	public boolean isBusyWithLoad() {
		return closeMode || gridMode || awaitingReply || disabledFlag
				|| attackLocked || isVisible || bagMode || equipMode
				|| modeAvList || healMenuOpen || armed || slot23Mode || slot24Mode
				|| slot25Mode || cancelMenuOpen || lootThirdMode
				|| slot29Mode || slot16Mode || slot17Mode || slot18Mode || slot19Mode || autoPlayActive
				|| slot7Mode || slot8Mode || slot9Mode || dropEnabled || canSubmit || healApplied || batchEnabled
				|| cancelRequested || fetchMode || buildMode || inventoryOpen || buyEnabled
				|| fireArmed || buyMode2 || inputLocked;
	}

	/**
	 * Only asks for confirmation. The accept button carries action 11042.
	 */
	public void requestNextPage() {
		Button b = new Button(Texts.accept, 11042);
		Assets.inputDialog.setContent(Texts.confirmRequest, b, 1);
	}

	/**
	 * The accept button carries action 110361.
	 */
	public void requestPreviousPage() {
		Button b = new Button(Texts.accept, 110361);
		Assets.inputDialog.setContent(Texts.confirmRequest, b, 1);
	}

	public void requestRefresh() {
		Button b = new Button(Texts.accept, 11043);
		Assets.inputDialog.setContent(Texts.confirmRequest, b, 1);
	}
/**
 * Menu screen whose state is held in static fields; refreshCommandButtons derives the soft-key
 * actions from those fields.
 */
	public static boolean slot23Mode = false;
	public static boolean slot24Mode = false;
	public static boolean slot25Mode = false;
	public static boolean slot29Mode = false;
	public static boolean slot16Mode = false;
	public static boolean slot17Mode = false;
	public static boolean slot18Mode = false;
	public static boolean slot19Mode = false;
	public static boolean slot7Mode = false;
	public static boolean slot8Mode = false;
	public static boolean slot9Mode = false;
	protected Button cancelButton2;
	private Button buildEmptyButton;
	private Button buildConfirmButton;
	private Button buildTakeButton;
	private Button buildButton;
	private Button helpButton;
	private Button skillConfirmC;
	private Button skillButtonD;
	private Button skillConfirmD;
	private Button skillButtonE;
	private Button skillConfirmE;
	private Button skillButtonF;
	private Button skillConfirmF;
	private Button skillButtonG;
	private Button skillConfirmG;

	/**
	 * Rebuilds the left and center soft-key actions from the static mode flags. The flags are
	 * tested in a fixed order and only the first one set is served, so if two are set the earlier
	 * one wins; reordering the chain changes which menu gets buttons. When Assets.touchMode is
	 * on, most branches act on the item at once instead of offering a center button, so calling
	 * this method can itself select or use an item. rightAction is touched only in the
	 * inventoryOpen branch and otherwise keeps its previous value.
	 */
	public void refreshCommandButtons() {
		// i is reused as the bagSlots2 loop index in drop mode and as the parsed amount in the
		// inventory branch. Both uses rely on it starting at 0 on each call.
		int i = 0;
		// Both actions are cleared first so a branch that sets nothing leaves no stale button from
		// the previous state.
		centerAction = null;
		leftAction = null;

		// A negative selectedIndex means no selection, so both actions stay null and no array is
		// indexed with it.
		if (selectedIndex >= 0) {
			if (closeMode) {
				if (mode == 1) {
					// In close mode the left action is shown only when labels are hidden.
					if (!Assets.showLabels)
						leftAction = new Button(Texts.useText, 1510);
				}

			} else if (disabledFlag) {
				if (mode == 1) {
					leftAction = new Button(Texts.useText, 1506);
					centerAction = new Button("", 1507);
				}

			} else if (bagMode) {
				// Bag mode serves only tab 0 and slot 35.
				if (tabIndex == 0) {
					if (getSlotItem(35) != null) {
						this.leftAction = statBackButton;
						if (!Assets.touchMode)
							this.centerAction = statSelectButton;
						else
							useSlotByte((byte) 35);
					}
				}

			} else if (isVisible) {
				// Tabs 0 to 3 map to slots 14, 15, 32 and 34; any other tab leaves both actions
				// null.
				if (tabIndex == 0) {
					if (getSlotItem(14) != null) {
						this.leftAction = pkBackButton;
						if (!Assets.touchMode)
							this.centerAction = pkSelectButton;
						else
							useSlotByte((byte) 14);
					}
				} else if (tabIndex == 1) {
					if (getSlotItem(15) != null) {
						this.leftAction = exitBackButton;
						if (!Assets.touchMode)
							this.centerAction = shopSelectButton;
						else
							useSlotByte((byte) 15);
					}
				} else if (tabIndex == 2) {
					if (getSlotItem(32) != null) {
						this.leftAction = exitOffsetBackButton;
						if (!Assets.touchMode)
							this.centerAction = skipSelectButton;
						else
							useSlotByte((byte) 32);
					}
				} else if (tabIndex == 3) {
					if (getSlotItem(34) != null) {
						this.leftAction = pointBackButton;
						if (!Assets.touchMode)
							this.centerAction = pointSelectButton;
						else
							useSlotByte((byte) 34);
					}
				}

			} else {
				if (modeAvList) {
					if (tabIndex == 0) {
						if (getSlotItem(20) != null) {
							this.leftAction = infoBackButton;
							if (!Assets.touchMode)
								this.centerAction = infoSelectButton;
							else
								useSlotByte((byte) 20);

						}
					} else if (tabIndex == 1) {
						// Tab 1 reads the player bag at selectedIndex instead of a menu slot, and
						// prepareHint sets up the actions for that case.
						if (Unit.current().bag[selectedIndex] != null) {
							this.prepareHint();
						}
					}

				} else if (healMenuOpen) {
					if (tabIndex == 0) {
						if (getSlotItem(21) != null) {
							this.leftAction = onScreenBackButton;
							if (!Assets.touchMode)
								this.centerAction = onScreenSelectButton;
							else
								useSlotByte((byte) 21);
						}
					} else if (tabIndex == 1) {
						if (Unit.current().bag[selectedIndex] != null) {
							this.prepareHint();
						}
					}

				} else if (armed) {
					if (tabIndex == 0) {
						if (getSlotItem(22) != null) {
							this.leftAction = changeSkillBackButton;
							if (!Assets.touchMode)
								this.centerAction = changeSkillSelectButton;
							else
								useSlotByte((byte) 22);
						}
					} else if (tabIndex == 1) {
						if (Unit.current().bag[selectedIndex] != null) {
							this.prepareHint();
						}
					}

				} else if (slot23Mode) {
					if (tabIndex == 0) {
						if (getSlotItem(23) != null) {
							this.leftAction = skillBackButton;
							if (!Assets.touchMode)
								this.centerAction = skillSelectButton;
							else
								useSlotByte((byte) 23);
						}
					} else if (tabIndex == 1) {
						if (Unit.current().bag[selectedIndex] != null) {
							this.prepareHint();
						}
					}

				} else if (slot24Mode) {
					if (tabIndex == 0) {
						if (getSlotItem(24) != null) {
							this.leftAction = activeSkillBackButton;
							if (!Assets.touchMode)
								this.centerAction = activeSkillSelectButton;
							else
								useSlotByte((byte) 24);
						}
					} else if (tabIndex == 1) {
						if (Unit.current().bag[selectedIndex] != null) {
							this.prepareHint();
						}
					}

				} else if (slot25Mode) {
					if (tabIndex == 0) {
						if (getSlotItem(25) != null) {
							this.leftAction = attributeBackButton;
							if (!Assets.touchMode)
								this.centerAction = attributeSelectButton;
							else
								useSlotByte((byte) 25);
						}
					} else if (tabIndex == 1) {
						if (Unit.current().bag[selectedIndex] != null) {
							this.prepareHint();
						}
					}

				} else if (cancelMenuOpen) {
					if (tabIndex == 0) {
						ItemData item = getSlotItem(26);
						if (item != null) {
							// These slot menus share the options button 11092 carrying the item;
							// only the center command id differs per slot. The center label is
							// empty unless Assets.showLabels is set.
							this.leftAction = new Button(Texts.optionsText, 11092, item);
							if (!Assets.touchMode) {
								String str = "";
								if (Assets.showLabels)
									str = Texts.okText;
								this.centerAction = new Button(str, 11088, item);
							} else {
								selectItem(26, item);
							}
						}
					} else if (tabIndex == 1) {
						if (Unit.current().bag[selectedIndex] != null) {
							this.prepareHint();
						}
					}

				} else if (inputLocked) {
					if (tabIndex == 0) {
						ItemData item = getSlotItem(27);
						if (item != null) {
							this.leftAction = new Button(Texts.optionsText, 11092, item);
							if (!Assets.touchMode) {
								String str = "";
								if (Assets.showLabels)
									str = Texts.okText;
								this.centerAction = new Button(str, 11089);
							} else {
								selectItem(27, item);
							}
						}
					} else if (tabIndex == 1) {
						if (Unit.current().bag[selectedIndex] != null) {
							this.prepareHint();
						}
					}

				} else if (lootThirdMode) {
					if (tabIndex == 0) {
						ItemData item = getSlotItem(28);
						if (item != null) {
							this.leftAction = new Button(Texts.optionsText, 11092, item);
							if (!Assets.touchMode) {
								String str = "";
								if (Assets.showLabels)
									str = Texts.okText;
								this.centerAction = new Button(str, 11090);
							} else {
								selectItem(28, item);
							}
						}
					} else if (tabIndex == 1) {
						if (Unit.current().bag[selectedIndex] != null) {
							this.prepareHint();
						}
					}

				} else if (slot29Mode) {
					if (tabIndex == 0) {
						ItemData item = getSlotItem(29);
						if (item != null) {
							this.leftAction = new Button(Texts.optionsText, 11092, item);
							if (!Assets.touchMode) {
								String str = "";
								if (Assets.showLabels)
									str = Texts.okText;
								this.centerAction = new Button(str, 11091);
							} else {
								selectItem(29, item);
							}
						}
					} else if (tabIndex == 1) {
						if (Unit.current().bag[selectedIndex] != null) {
							this.prepareHint();
						}
					}

				} else if (slot16Mode) {
					if (tabIndex == 0) {
						ItemData item = getSlotItem(16);
						if (item != null) {
							this.leftAction = new Button(Texts.optionsText, 11092, item);
							if (!Assets.touchMode) {
								String str = "";
								if (Assets.showLabels)
									str = Texts.okText;
								this.centerAction = new Button(str, 110923);
							} else {
								selectItem(16, item);
							}
						} else {
							// Unlike the autoPlayActive and slot7 to slot9 menus, the slot16 to
							// slot19 and equipModeE menus clear awaitingReply when their slot is
							// empty.
							awaitingReply = false;
						}
					} else if (tabIndex == 1) {
						if (Unit.current().bag[selectedIndex] != null) {
							this.prepareHint();
						}
					}

				} else if (slot17Mode) {
					if (tabIndex == 0) {
						ItemData item = getSlotItem(17);
						if (item != null) {
							this.leftAction = new Button(Texts.optionsText, 11092, item);
							if (!Assets.touchMode) {
								String str = "";
								if (Assets.showLabels)
									str = Texts.okText;
								this.centerAction = new Button(str, 110924);
							} else {
								selectItem(17, item);
							}
						} else {
							awaitingReply = false;
						}
					} else if (tabIndex == 1) {
						if (Unit.current().bag[selectedIndex] != null) {
							this.prepareHint();
						}
					}

				} else if (slot18Mode) {
					if (tabIndex == 0) {
						ItemData item = getSlotItem(18);
						if (item != null) {
							this.leftAction = new Button(Texts.optionsText, 11092, item);
							if (!Assets.touchMode) {
								String str = "";
								if (Assets.showLabels)
									str = Texts.okText;
								this.centerAction = new Button(str, 110925);
							} else {
								selectItem(18, item);
							}
						} else {
							awaitingReply = false;
						}
					} else if (tabIndex == 1) {
						if (Unit.current().bag[selectedIndex] != null) {
							this.prepareHint();
						}
					}

				} else if (slot19Mode) {
					if (tabIndex == 0) {
						ItemData item = getSlotItem(19);
						if (item != null) {
							this.leftAction = new Button(Texts.optionsText, 11092, item);
							if (!Assets.touchMode) {
								String str = "";
								if (Assets.showLabels)
									str = Texts.okText;
								this.centerAction = new Button(str, 110926);
							} else {
								selectItem(19, item);
							}
						} else {
							awaitingReply = false;
						}
					} else if (tabIndex == 1) {
						if (Unit.current().bag[selectedIndex] != null) {
							this.prepareHint();
						}
					}

				} else if (equipMode) {
					if (tabIndex == 0) {
						ItemData item = getSlotItem(2);
						if (item != null) {
							this.leftAction = new Button(Texts.optionsText, 11092, item);
							if (!Assets.touchMode) {
								String str = "";
								if (Assets.showLabels)
									str = Texts.okText;
								this.centerAction = new Button(str, 11093);
							} else {
								selectItem(2, item);
							}
						} else {
							awaitingReply = false;
						}
					} else if (tabIndex == 1) {
						if (Unit.current().bag[selectedIndex] != null) {
							this.prepareHint();
						}
					}

				} else if (autoPlayActive) {
					if (tabIndex == 0) {
						ItemData item = getSlotItem(6);
						if (item != null) {
							this.leftAction = new Button(Texts.optionsText, 11092, item);
							if (!Assets.touchMode) {
								String str = "";
								if (Assets.showLabels)
									str = Texts.okText;
								this.centerAction = new Button(str, 11094);
							} else {
								selectItem(6, item);
							}
						}
					} else if (tabIndex == 1) {
						if (Unit.current().bag[selectedIndex] != null) {
							this.prepareHint();
						} else {
							// An empty bag slot falls back to cancelButton2, so the left key is
							// never blank in these menus.
							this.leftAction = this.cancelButton2;
						}
					}

				} else if (slot7Mode) {
					if (tabIndex == 0) {
						ItemData item = getSlotItem(7);
						if (item != null) {
							this.leftAction = new Button(Texts.optionsText, 11092, item);
							if (!Assets.touchMode) {
								String str = "";
								if (Assets.showLabels)
									str = Texts.okText;
								this.centerAction = new Button(str, 11095);
							} else {
								selectItem(7, item);
							}
						}
					} else if (tabIndex == 1) {
						if (Unit.current().bag[selectedIndex] != null) {
							this.prepareHint();
						} else {
							this.leftAction = this.cancelButton2;
						}
					}

				} else if (slot8Mode) {
					if (tabIndex == 0) {
						ItemData item = getSlotItem(8);
						if (item != null) {
							this.leftAction = new Button(Texts.optionsText, 11092, item);
							if (!Assets.touchMode) {
								String str = "";
								if (Assets.showLabels)
									str = Texts.okText;
								this.centerAction = new Button(str, 11096);
							} else {
								selectItem(8, item);
							}
						}
					} else if (tabIndex == 1) {
						if (Unit.current().bag[selectedIndex] != null) {
							this.prepareHint();
						} else {
							this.leftAction = this.cancelButton2;
						}
					}

				} else if (slot9Mode) {
					if (tabIndex == 0) {
						ItemData item = getSlotItem(9);
						if (item != null) {
							this.leftAction = new Button(Texts.optionsText, 11092, item);
							if (!Assets.touchMode) {
								String str = "";
								if (Assets.showLabels)
									str = Texts.okText;
								this.centerAction = new Button(str, 11097);
							} else {
								selectItem(9, item);
							}
						}
					} else if (tabIndex == 1) {
						if (Unit.current().bag[selectedIndex] != null) {
							this.prepareHint();
						} else {
							this.leftAction = this.cancelButton2;
						}
					}

				} else if (dropEnabled) {
					if (tabIndex == 0) {
						if (mode == 1) {
							if (selectedItem != null) {
								// Index 0 and index 1 both select through slot 3 but set
								// autoAdvance to false and true respectively first. Index 1 is
								// offered only when the item is not at level.
								if (selectedIndex == 0) {
									this.leftAction = new Button(Texts.useText, 11098);
									if (!Assets.touchMode) {
										String str = "";
										if (Assets.showLabels)
											str = Texts.okText;
										this.centerAction = new Button(str, 11099);
									} else {
										autoAdvance = false;
										selectItem(3, selectedItem);
									}
								} else if ((selectedIndex == 1) && (!selectedItem.isAtLevel())) {
									if (!Assets.touchMode) {
										String str = "";
										if (Assets.showLabels)
											str = Texts.okText;
										this.centerAction = new Button(str, 110991);
									} else {
										autoAdvance = true;
										selectItem(3, selectedItem);
									}
								}

							} else {
								awaitingReply = false;
							}
						} else if (mode == 2) {
							ItemData item = getSlotItem(10);
							// autoAdvance is cleared in mode 2 whether or not slot 10 holds an
							// item.
							autoAdvance = false;
							if (item != null) {
								this.leftAction = new Button(Texts.useText, 11100);
								if (!Assets.touchMode) {
									String str = "";
									if (Assets.showLabels)
										str = Texts.okText;
									this.centerAction = new Button(str, 11101);
								} else {
									selectItem(3, item);
								}
							} else {
								this.leftAction = null;
								awaitingReply = false;
								if (selectedItem != null) {
									// With slot 10 empty, Done appears only if a selected item
									// exists and at least one bagSlots2 entry is filled.
									for (; i < bagSlots2.length; i++) {
										if (bagSlots2[i] != null) {
											this.leftAction = new Button(Texts.doneText, 110981);
											break;
										}
									}
								}
							}

						}

					} else if (tabIndex == 1) {
						if (Unit.current().bag[selectedIndex] != null) {
							this.leftAction = new Button(Texts.useText, 11102);
						} else {
							this.leftAction = null;
						}

					}

				} else if (batchEnabled) {
					if (tabIndex == 0) {
						if (mode == 1) {
							if (selectedIndex == 0) {
								// craftSlots 0 and 1 hold the two mode-1 choices; any other
								// selectedIndex only clears awaitingReply.
								if (craftSlots[0] != null) {
									this.leftAction = new Button(Texts.useText, 14013);
									if (!Assets.touchMode) {
										String str = "";
										if (Assets.showLabels)
											str = Texts.okText;
										this.centerAction = new Button(str, 14016);
									} else {
										selectItem(3, craftSlots[selectedIndex]);
									}
								}

							} else if (selectedIndex == 1) {
								if (craftSlots[1] != null) {
									this.leftAction = new Button(Texts.useText, 14013);
									if (!Assets.touchMode) {
										String str = "";
										if (Assets.showLabels)
											str = Texts.okText;
										this.centerAction = new Button(str, 14016);
									} else {
										selectItem(3, craftSlots[selectedIndex]);
									}
								}
							} else {
								awaitingReply = false;
							}
						} else if (mode == 2) {
							// Mode-2 entries start after the two mode-1 choices. selectedIndex 0
							// reads craftSlots[2] and 3 reads craftSlots[5]. An index past the end
							// leaves item null instead of reading out of range.
							int j = 2 + selectedIndex;
							ItemData item = null;
							if (j <= -1 + craftSlots.length)
								item = craftSlots[j];
							if (item == null) {
								// Done is offered only when every craft slot is filled; a single
								// null slot removes it again.
								this.leftAction = new Button(Texts.doneText, 140131);
								for (int k = 0;; k++) {
									if (k >= craftSlots.length)
										break;
									if (craftSlots[k] == null) {
										this.leftAction = null;
										break;
									}
								}
								awaitingReply = false;
							} else {
								this.leftAction = new Button(Texts.addText, 140151);
								if (!Assets.touchMode) {
									String str = "";
									if (Assets.showLabels)
										str = Texts.okText;
									this.centerAction = new Button(str, 140161);
								} else {
									selectItem(3, item);
								}
							}
						}

					} else if (tabIndex == 1) {
						if (Unit.current().bag[selectedIndex] != null) {
							this.leftAction = new Button(Texts.useText, 14012);
						} else {
							this.leftAction = null;
						}

					}

				} else if (inventoryOpen) {
					if (tabIndex == 0) {
						if (mode == 2) {
							// extraButton is dereferenced without a null check here. In mode 2 the
							// field takes focus and its own action becomes the right key.
							extraButton.hasFocus = true;
							this.rightAction = extraButton.repeatTimer;
						} else {
							extraButton.hasFocus = false;
							this.rightAction = closeButton;
						}
						try {
							// An empty or non-numeric field leaves i at 0, which keeps the pay
							// button hidden.
							i = Integer.parseInt(extraButton.getText());
						} catch (Exception e) {
							// not a number: the amount stays 0
						}
						// Pay needs an item, a positive amount and at least 5000 coins. In mode 1
						// the use button below overwrites it, so Pay only remains in other modes.
						if (extraItem != null && i > 0 && Unit.current().coinBalance >= 5000) {
							this.leftAction = new Button(Texts.payText, 15002);
						}
						if (mode == 1 && extraItem != null) {
							this.leftAction = new Button(Texts.useText, 1500);
							if (!Assets.touchMode) {
								String str = "";
								if (Assets.showLabels)
									str = Texts.okText;
								this.centerAction = new Button(str, 1501);
							} else {
								selectItem(3, extraItem);
							}
						}
					} else if (tabIndex == 1) {
						this.rightAction = closeButton;
						if (Unit.current().bag[selectedIndex] != null) {
							this.leftAction = new Button(Texts.useText, 1503);
						} else {
							this.leftAction = null;
							awaitingReply = false;
						}
					}

				} else {
					if (healApplied) {
						// The index is bounds-checked against effects because selectedIndex is
						// shared with lists of other lengths.
						if (mode == 1 && effects != null && selectedIndex >= 0 && selectedIndex < effects.length
								&& effects[selectedIndex] != null) {
							this.leftAction = new Button(Texts.useText, 1504);
							if (Assets.touchMode) {
								// In direct mode the command fires at once and the method returns.
								// leftAction keeps the use button and no center button is made.
								handleAction(1505, null);
								return;
							}
							String str = "";
							if (Assets.showLabels)
								str = Texts.okText;
							this.centerAction = new Button(str, 1505);
						}
						// healApplied always returns here, so the trailing input check at the end
						// never runs for it.
						return;
					}
					if (canSubmit) {
						if (tabIndex == 0) {
							if (mode == 1) {
								// Use appears only for a level above 0; any other level shows
								// bagHeader instead.
								if (selectedItem2 != null && selectedItem2.level > 0) {
									this.leftAction = new Button(Texts.useText, 11103);
								} else if (selectedItem2 != null) {
									this.leftAction = bagHeader;
								} else {
									awaitingReply = false;
								}
								if (!Assets.touchMode) {
									String str = "";
									if (Assets.showLabels)
										str = Texts.okText;
									this.centerAction = new Button(str, 11104, selectedItem2);
								} else {
									selectItem(3, selectedItem2);
								}
							} else if (mode == 2) {
								ItemData item = depositSlots[selectedIndex];
								if (item != null) {
									if (!Assets.touchMode) {
										String str = "";
										if (Assets.showLabels)
											str = Texts.okText;
										this.centerAction = new Button(str, 11104, item);
									} else {
										selectItem(3, item);
									}
								} else {
									awaitingReply = false;
								}
								// In mode 2 the Done button depends only on selectedItem2's level,
								// not on whether the deposit slot holds an item.
								if (selectedItem2 != null && selectedItem2.level > 0) {
									this.leftAction = new Button(Texts.doneText, 11105);
								}
							}
						} else if (tabIndex == 1) {
							if (Unit.current().bag[selectedIndex] == null) {
								this.leftAction = null;
								awaitingReply = false;
							} else {
								this.leftAction = new Button(Texts.useText, 11106);
							}
						}

					} else if (buyEnabled) {
						// Any exception inside this branch is caught, and the actions keep
						// whatever was assigned before it was thrown.
						try {
							if (tabIndex == 0) {
								if (mode == 1) {
									if (selectedItem2 != null) {
										this.leftAction = new Button(Texts.useText, 11103);
									} else {
										awaitingReply = false;
									}
									if (!Assets.touchMode) {
										String str = "";
										if (Assets.showLabels)
											str = Texts.okText;
										this.centerAction = new Button(str, 11104, selectedItem2);
									} else {
										selectItem(3, selectedItem2);
									}
								} else if (mode == 2) {
									ItemData item = depositSlots[selectedIndex];
									if (item != null) {
										if (!Assets.touchMode) {
											String str = "";
											if (Assets.showLabels)
												str = Texts.okText;
											this.centerAction = new Button(str, 11104, item);
										} else {
											selectItem(3, item);
										}
										// This Move button is replaced by the 1604 use button below
										// whenever selectedItem2 is set.
										this.leftAction = new Button(Texts.addText, 1605);
									} else {
										awaitingReply = false;
									}
									if (selectedItem2 != null) {
										this.leftAction = new Button(Texts.useText, 1604);
									}
								}
							} else if (tabIndex == 1) {
								if (Unit.current().bag[selectedIndex] == null) {
									this.leftAction = null;
									awaitingReply = false;
								} else {
									this.leftAction = new Button(Texts.useText, 11106);
								}
							}
						} catch (Exception e) {
						}

					} else if (fireArmed) {
						if (tabIndex == 0) {
							if (mode == 1) {
								if (selectedItem2 != null && selectedItem2.level > 0) {
									this.leftAction = new Button(Texts.useText, 11103);
								} else if (selectedItem2 != null) {
									this.leftAction = bagHeader;
								} else {
									awaitingReply = false;
								}
								if (!Assets.touchMode) {
									String str = "";
									if (Assets.showLabels)
										str = Texts.okText;
									this.centerAction = new Button(str, 11104, selectedItem2);
								} else {
									selectItem(3, selectedItem2);
								}
							} else if (mode == 2) {
								ItemData item = depositSlots[selectedIndex];
								if (item != null) {
									if (!Assets.touchMode) {
										String str = "";
										if (Assets.showLabels)
											str = Texts.okText;
										this.centerAction = new Button(str, 11104, item);
									} else {
										selectItem(3, item);
									}
								} else {
									awaitingReply = false;
								}
								if (selectedItem2 != null && selectedItem2.level > 0) {
									this.leftAction = new Button(Texts.useText, 1604);
								}
							}
						} else if (tabIndex == 1) {
							if (Unit.current().bag[selectedIndex] == null) {
								this.leftAction = null;
								awaitingReply = false;
							} else {
								this.leftAction = new Button(Texts.useText, 1606);
							}
						}

					} else if (cancelRequested) {
						if (tabIndex == 0) {
							int filled = 0;
							// counts filled bag slots, stopping once two are found
							for (int k = 0; k < bagSlots.length && (bagSlots[k] == null || ++filled < 2); k++) {
							}
							ItemData item = getSlotItem(11);
							if (item != null) {
								// With at least two filled bag slots the left key is Use,
								// otherwise Add.
								if (filled >= 2) {
									this.leftAction = new Button(Texts.useText, 11107);
								} else {
									this.leftAction = new Button(Texts.addText, 111071);
								}
								if (!Assets.touchMode) {
									String str = "";
									if (Assets.showLabels)
										str = Texts.okText;
									this.centerAction = new Button(str, 11108);
								} else {
									selectItem(3, item);
								}
							} else {
								awaitingReply = false;
								// Without an item in slot 11, Done is offered only once two bag
								// slots are filled.
								if (filled >= 2) {
									this.leftAction = new Button(Texts.doneText, 11062);
								}
							}
						} else if (tabIndex == 1) {
							if (Unit.current().bag[selectedIndex] != null) {
								this.leftAction = new Button(Texts.useText, 11109);
							} else {
								awaitingReply = false;
								this.leftAction = null;
							}
						}

					} else if (buyMode2) {
						if (tabIndex == 0) {
							int firstCount = 0;
							int secondCount = 0;
							int partCount = 0;
							short partId = 0;
							// counts items 455 and 456 and the type-26 part among the bag slots
							for (int k = 0; k < bagSlots.length; k++) {
								ItemData slotItem = bagSlots[k];
								if (slotItem != null) {
									if (slotItem.info.id == 455) {
										firstCount++;
									} else if (slotItem.info.id == 456) {
										secondCount++;
									} else if (slotItem.info.type == 26) {
										// partId keeps the id of the last type-26 part seen, while
										// partCount counts all of them.
										partId = slotItem.info.id;
										partCount++;
									}
								}
								// Stops scanning once a set is complete. Because the break follows
								// the increment that reaches 9, the counts never exceed 9, so the
								// "!= 9" tests below act as "< 9".
								if (firstCount >= 9 || secondCount >= 9 || partId == 10 && firstCount >= 3
										|| partId == 11 && secondCount >= 3) {
									break;
								}
							}
							ItemData item = getSlotItem(43);
							if (item != null) {
								// Use (1601) is offered only for a complete set: nine of 455, nine
								// of 456, part 10 with three 455 and a single part, or part 11
								// with three 456 and a single part. For example, three 455 plus
								// one part with id 10 stops the scan at firstCount 3 and partCount
								// 1, giving Use; anything else gets Add.
								if (firstCount != 9 && secondCount != 9
										&& (partId != 10 || firstCount != 3 || partCount != 1)
										&& (partId != 11 || secondCount != 3 || partCount != 1)) {
									this.leftAction = new Button(Texts.addText, 111071);
								} else {
									this.leftAction = new Button(Texts.useText, 1601);
								}
								if (!Assets.touchMode) {
									String str = "";
									if (Assets.showLabels)
										str = Texts.okText;
									this.centerAction = new Button(str, 1602);
								} else {
									selectItem(43, item);
								}
							} else {
								awaitingReply = false;
								// With slot 43 empty, Done uses a looser test: any part id of 10
								// or above with three of either item is enough.
								if (firstCount >= 9 || secondCount >= 9
										|| partId >= 10 && (firstCount >= 3 || secondCount >= 3)) {
									this.leftAction = new Button(Texts.doneText, 1600);
								}
							}
						} else if (tabIndex == 1) {
							if (Unit.current().bag[selectedIndex] != null) {
								this.leftAction = new Button(Texts.useText, 1603);
							} else {
								awaitingReply = false;
								this.leftAction = null;
							}
						}

					} else if (buildMode) {
						if (tabIndex == 0) {
							if (mode == 1) {
								if (buildSlots[selectedIndex] != null) {
									// State 0 offers the build button. State 1 offers the timer
									// button only when bonusCount is at least 1 and the deadline
									// has passed. buildDeadline is compared with wall-clock
									// seconds: a deadline of 5000 at 4990 s leaves 10, so no
									// button; at 5000 s or later the button is shown.
									if (buildState == 0) {
										this.leftAction = buildButton;
									} else if (buildState == 1 && bonusCount >= 1
											&& buildDeadline - System.currentTimeMillis() / 1000L <= 0L) {
										this.leftAction = buildTimerButton;
									}
									if (!Assets.touchMode) {
										this.centerAction = buildConfirmButton;
									} else {
										selectItem(3, buildSlots[selectedIndex]);
									}
								} else {
									awaitingReply = false;
									if (buildState == 0) {
										this.leftAction = listButton;
									} else if (buildState == 1 && bonusCount >= 1
											&& buildDeadline - System.currentTimeMillis() / 1000L <= 0L) {
										this.leftAction = buildTimerButton;
									}
								}
							}
							// This is a separate if, not an else: mode 2 reads auctionSlots and
							// selects through slot 30 instead of 3.
							if (mode == 2) {
								if (auctionSlots[selectedIndex] != null) {
									if (!Assets.touchMode) {
										String str = "";
										if (Assets.showLabels)
											str = Texts.okText;
										this.centerAction = new Button(str, 11110);
									} else {
										selectItem(30, auctionSlots[selectedIndex]);
									}
								} else {
									awaitingReply = false;
								}
							}
						} else if (tabIndex == 1 && buildState == 0) {
							// Tab 1 is handled only while buildState is 0; in other states the
							// left key stays empty.
							if (Unit.current().bag[selectedIndex] != null) {
								this.leftAction = buildTakeButton;
							} else {
								this.leftAction = buildEmptyButton;
							}
						}

					} else if (fetchMode) {
						if (tabIndex == 0) {
							ItemData item = getSlotItem(4);
							if (item != null) {
								this.leftAction = new Button(Texts.putText, 111101);
								if (!Assets.touchMode) {
									String str = "";
									if (Assets.showLabels)
										str = Texts.okText;
									this.centerAction = new Button(str, 11111);
								} else {
									selectItem(4, item);
								}
							} else {
								// An empty slot still gets a left key, so the player is never left
								// without one on this tab.
								this.leftAction = new Button(Texts.emptyText, 11112);
							}
						} else if (tabIndex == 1) {
							if (Unit.current().bag[selectedIndex] != null) {
								this.leftAction = new Button(Texts.takeText, 11113);
							} else {
								this.leftAction = this.cancelButton2;
							}
						}
					}
				}
				// Runs after every branch of this chain except healApplied, which returns early.
				// On tab 1 with a bag item it replaces any center action set above, or selects
				// that bag item in direct mode. It is not reached for closeMode, disabledFlag,
				// bagMode or isVisible.
				if (isBusyWithInput() && tabIndex == 1 && Unit.current().bag[selectedIndex] != null) {
					if (!Assets.touchMode) {
						String str = "";
						if (Assets.showLabels)
							str = Texts.okText;
						this.centerAction = new Button(str, 11114);
					} else {
						selectItem(3, Unit.current().bag[selectedIndex]);
					}
				}
			}
		}
	}
    public static boolean hasMultiStage;
    public static int[] coinValues;
    public static byte[][] actionKeys;

    public void submitTeam() {
        int itemCount = 0;
        int itemValue = 0;
        boolean hasLimited = false;
        boolean hasUnlimited = false;
        for (int i = 0; i < bagSlots.length; i++) {
            if (bagSlots[i] != null) {
                itemCount++;
                // coinValues is indexed by item type before the type-11 check, so it needs an
                // entry for every type in the list.
                itemValue += coinValues[bagSlots[i].info.id];
                // One type-11 item stops the whole submit at once, before any count or level check
                // runs.
                if (bagSlots[i].info.id == 11) {
                    Assets.messageBox.setup(Texts.forbiddenItemMessage, null, new Button(Texts.dialogButtonLabel, 1), null);
                    Assets.messageBox.makeCurrent();
                    return;
                }
            }
            if (bagSlots[i] != null && bagSlots[i].active) {
                hasUnlimited = true;
            }
            if (bagSlots[i] != null && !bagSlots[i].active) {
                hasLimited = true;
            }
        }
        if (itemCount > 1) {
            // highest tier whose value is still below the total
            int maxAllowed;
            // Example: coinValues {0,10,20,30} and a total of 25 stops at index 2. A total of 5 or
            // less ends at -1, so levelLimits[0] is checked.
            for (maxAllowed = coinValues.length - 1; maxAllowed >= 0 && itemValue <= coinValues[maxAllowed]; maxAllowed--) {
            }
            // A total above every tier leaves the last index. Clamping it keeps maxAllowed + 1
            // inside levelLimits, which needs as many entries as coinValues.
            if (maxAllowed >= coinValues.length - 1) {
                maxAllowed = coinValues.length - 2;
            }
            // In multi-stage mode only coinBalance counts toward the level, and any active item
            // triggers the confirmation. Otherwise goldBalance is added, and any inactive item
            // triggers it.
            if (hasMultiStage) {
                if (levelLimits[maxAllowed + 1] > Unit.current().coinBalance) {
                    Assets.messageBox.setup(Texts.levelTooLowMessage, null, new Button(Texts.dialogButtonLabel, 1), null);
                    Assets.messageBox.makeCurrent();
                    return;
                }
                if (hasUnlimited) {
                    Assets.showConfirm(Texts.confirmSubmitMessage, 88813, bagSlots, 8882, null);
                } else {
                    GameSender.getInstance().sendItems(bagSlots);
                }
            } else {
                if (levelLimits[maxAllowed + 1] > Unit.current().coinBalance + Unit.current().goldBalance) {
                    Assets.messageBox.setup(Texts.levelTooLowMessage, null, new Button(Texts.dialogButtonLabel, 1), null);
                    Assets.messageBox.makeCurrent();
                    return;
                }
                if (hasLimited) {
                    Assets.showConfirm(Texts.confirmSubmitMessage, 88814, bagSlots, 8882, null);
                } else {
                    GameSender.getInstance().sendItemsAlt(bagSlots);
                }
            }
        } else {
            Assets.messageBox.setup(Texts.notEnoughItemsMessage, null, new Button(Texts.dialogButtonLabel, 1), null);
            Assets.messageBox.makeCurrent();
        }
    }

    public void checkCombo() {
        int sugarCount = 0;
        int spiceCount = 0;
        int bottleCount = 0;
        short bottleSubtype = 0;
        for (int i = 0; i < bagSlots.length; i++) {
            ItemData item = bagSlots[i];
            if (item == null) {
                continue;
            }
            if (item.info.id == 455) {
                sugarCount++;
            } else if (item.info.id == 456) {
                spiceCount++;
            } else if (item.info.type == 26) {
                bottleCount++;
                bottleSubtype = item.info.id;
            }
        }
        // Only the last bottle's type is kept, which holds because more than one bottle is
        // rejected here first.
        if (bottleCount > 1) {
            Assets.showMessage(Texts.multipleBottlesMessage);
        } else if (sugarCount > 9 || spiceCount > 9 || bottleSubtype >= 10 && (sugarCount > 3 || spiceCount > 3)) {
            Assets.showMessage(Texts.tooManyIngredientsMessage);
        } else if (sugarCount + spiceCount < 3) {
            Assets.showMessage(Texts.tooFewIngredientsMessage);
        } else if (bottleSubtype == 10 && spiceCount == 3 || bottleSubtype == 11 && sugarCount == 3) {
            Assets.showMessage(Texts.invalidComboMessage);
        } else {
            GameSender.getInstance().sendCItems(bagSlots);
        }
    }

    public byte resolveAction() {
        byte key;
        // Returns -3 when knockback falls outside the table.
        if (Unit.current().knockback >= actionKeys.length) {
            key = -3;
        } else {
            // Column 0 is for no animation, so animation durations are stored shifted up by one
            // column.
            if (Unit.current().currentEntry == null) {
                key = actionTable[Unit.current().knockback][0];
            } else {
                key = actionTable[Unit.current().knockback][Unit.current().currentEntry.level + 1];
            }
            // no table entry: fall back on the unit's kind
            if (key == -1) {
                if (Unit.current().stats.id == 0 && Unit.current().knockback == 9) {
                    key = -2;
                } else if (Unit.current().stats.id == 0 || Unit.current().stats.id == 1 || Unit.current().stats.id == 2) {
                    key = 1;
                } else if (Unit.current().stats.id == 3 || Unit.current().stats.id == 4) {
                    key = 72;
                } else if (Unit.current().stats.id == 5 || Unit.current().stats.id == 6) {
                    key = 27;
                }
            }
        }
        return key;
    }

    public void resetSkillKeys() {
        GameSender.getInstance().loadRecord("KSkill");
        GameSender.getInstance().loadRecord("OSkill");
        GameSender.getInstance().loadRecord("CSkill");
    }

    public void resetNhanbanSkills() {
        GameSender.getInstance().loadRecord("KSkillnhanban");
        GameSender.getInstance().loadRecord("OSkillnhanban");
        GameSender.getInstance().loadRecord("CSkillnhanban");
    }

    protected void saveOSkill() {
        // An empty slot is sent as -1. The trailing flag is 0 while the unit is dead and 1
        // otherwise.
        byte[] branch = new byte[buttons.length];
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] == null) {
                branch[i] = -1;
            } else {
                branch[i] = buttons[i].icon.type;
            }
        }
        if (Unit.current().isDead()) {
            GameSender.getInstance().sendBytes("OSkill", branch, (byte) 0);
        } else {
            GameSender.getInstance().sendBytes("OSkill", branch, (byte) 1);
        }
    }

    protected void saveKSkill() {
        byte[] buf = new byte[activeSkills.length];
        for (int i = 0; i < activeSkills.length; i++) {
            if (activeSkills[i] == null) {
                buf[i] = -1;
            } else {
                buf[i] = activeSkills[i].icon.type;
            }
        }
        if (Unit.current().isDead()) {
            GameSender.getInstance().sendBytes("KSkill", buf, (byte) 0);
        } else {
            GameSender.getInstance().sendBytes("KSkill", buf, (byte) 1);
        }
    }

    public boolean allSlotsFilled() {
        boolean result = true;
        // Returns false at the first empty slot. An empty bag counts as filled.
        for (int i = Unit.current().bag.length - 1; i >= 0; i--) {
            if (Unit.current().bag[i] == null) {
                result = false;
                break;
            }
        }
        return result;
    }

    @Override
    public void show() {
        TileMap.prepare();
        super.show();
    }
/**
 * In-game menu screen; dispatches the actions of its menus and dialogs.
 */
    public static ItemData[] auctionItems;
    public static ItemData[] checkItems;
    public static ItemData[] equipmentItems;
    public static ItemData[] tradeOpenItems;
    public static ItemData[] selectionItems;
    public static ItemData[] tradeOfferItems;
    public static ItemData[] shopBuyItems;
    public static ItemData[] shopSellItems;
    public static ItemData[] dialogShopItems;
    public static ItemData[] exchangeItems;
    public static int panelIndex;
    public static int[] bonusCounts;
    public static boolean altBuyMode;
    public static int[] stageCosts;
    public static int[] costTable;

    public static byte firstInputState;
    public static byte secondInputState;
    public static byte thirdInputState;
    public static byte fourthInputState;
    public static byte fifthInputState;
    public static byte sixthInputState;
    public static byte seventhInputState;
    public static Bitmap heartIcon;
    public static Bitmap iconSell;
    public static Bitmap iconStorage;
    public static Bitmap iconEquip;
    public static Bitmap iconInfo;
    public static Bitmap iconHelp;
    public static Bitmap iconClose;
    public static Bitmap boxIcon;
    public static Bitmap crownIcon;
    public static int[] colOffsets;
    public static int[] divisors;
    public static int[] colWidths;
    public static Bitmap background;
    static int scrollStartX;
    static int scrollStartY;
    static int scrollEndX;
    static int scrollEndY;
    static int dragOffsetX;
    static int dragOffsetY;
    public static long lastTickTime;
    public static int tickInterval;

    public static int[] pendingPositions;

    public static int errorCode;

    public static int listCount;
    public static int listOffset;
    public static ItemData[] bonusItems;
    public static Vector recentEntries = new Vector();
    public static Vector historyEntries = new Vector();
    public static Vector pendingEntries = new Vector();
    public static boolean filterItemsOnly = false;
    public static boolean categoryFilter = true;
    public static String errorText = "";
    public static boolean itemSelected = false;

    public static Vector drawQueue = new Vector();
    public static Vector overlayQueue = new Vector();
    public static Vector effectQueue = new Vector();
    static int cooldownLimit = 20;
    /**
     * Amount field used by 1502, 15002 and 150021. Those actions call it directly, so it must be
     * set before they run.
     */
    // The card report built over the two steps 120071 and 120072 (reset by 12007).
    private String cardReport = "";
    int selectedOption;

    /**
     * Runs one action code from a menu button or dialog. Codes with no case fall to default and do
     * nothing. The type of extra depends on the code (ItemData, String, Integer, Task,
     * MonsterSprite, ChatChannel, Vector or Object[]), as each case casts it, so a caller passing
     * another type gets a ClassCastException. A follow-up code is often the opening code with one
     * digit added: 1508 offers 15081 and 15082, and 15002 confirms with 150021.
     */
    public void handleAction(int action, Object extra) {
        switch (action) {
        case 1:
            Assets.closeDialog();
            break;

        case 2:
            // Both commands are cleared before refreshCommandButtons, so the refreshed bar no
            // longer shows them.
            Assets.closeDialog();
            centerAction = null;
            leftAction = null;
            refreshCommandButtons();
            break;

        case 3:
            resetState();
            break;

        case 1000:
            GameSender.getInstance().acceptInvite();
            resetAll();
            break;

        case 1500: {
            Vector vector = new Vector();
            vector.addElement(new Button(Texts.textView, 0x3a99));
            // The buy-more option is offered only at 5000 gold or more.
            if (Unit.current().coinBalance >= 5000) {
                vector.addElement(new Button(Texts.textBuyMore, 0x3a9a));
            }
            Assets.menu.open(vector, 1);
            break;
        }

        case 1501:
            selectItem(3, extraItem);
            break;

        case 1502:
            extraButton.show();
            break;

        case 1503:
            holdItem();
            break;

        case 1504:
            showConfirmMenu();
            break;

        case 1505:
            selectItem(3, effects[selectedIndex].item);
            break;

        case 1506:
            if (bonusCodes != null) {
                this.actionCode = 0;
                awaitingReply = false;
                pendingIndex = -1;
                bonusCodes = null;
                getInstance().leftAction = new Button(Texts.textBonus, 1506);
                break;
            }
            pendingIndex = selectedIndex;
            GameSender.getInstance().requestBonus();
            Assets.showWaitDialog();
            break;

        case 1507:
            addCatalogItem();
            break;

        case 1508: {
            Vector vector = new Vector();
            ItemData item = Unit.current().bag[selectedIndex];
            if (item != null) {
                // Template 281 gets an unlock option and every other item a rename option. An
                // empty bag slot opens no menu.
                if (item.info.id == 281) {
                    vector.addElement(new Button(Texts.textUnlock, 15081));
                } else {
                    vector.addElement(new Button(Texts.textRename, 15082));
                }
                Assets.menu.open(vector, 0);
            }
            break;
        }

        case 1509:
            // Needs a non-negative selection and a loaded player. Otherwise only the
            // awaiting-reply flag is dropped.
            if (selectedIndex >= 0 && Unit.current() != null) {
                selectItem(39, Unit.current().bag[selectedIndex]);
                break;
            }
            awaitingReply = false;
            break;

        case 1510:
            toggleOption();
            break;

        // The accepted range is 10 to 90 inclusive. Empty text, non-numeric text (its exception is
        // caught) or a value outside the range shows the invalid-number message and leaves
        // healThreshold unchanged. The field is read before the dialog is closed.
        case 1511: {
            String text = Assets.inputDialog.inputField.getText();
            Assets.closeDialog();
            try {
                if (text.equals("")) {
                    Assets.showMessage(Texts.textInvalidNumber);
                } else {
                    int percent = Integer.valueOf(text);
                    if (percent >= 10 && percent <= 90)
                        Unit.healThreshold = percent;
                    else
                        Assets.showMessage(Texts.textInvalidNumber);
                }
            } catch (Exception exception) {
                Assets.showMessage(Texts.textInvalidNumber);
            }
            break;
        }

        // Same rules as 1511, applied to manaThreshold.
        case 1512: {
            String text = Assets.inputDialog.inputField.getText();
            Assets.closeDialog();
            try {
                if (text.equals("")) {
                    Assets.showMessage(Texts.textInvalidNumber);
                } else {
                    int percent = Integer.valueOf(text);
                    if (percent >= 10 && percent <= 90)
                        Unit.manaThreshold = percent;
                    else
                        Assets.showMessage(Texts.textInvalidNumber);
                }
            } catch (Exception exception) {
                Assets.showMessage(Texts.textInvalidNumber);
            }
            break;
        }

        case 1514:
            System.out.println("Nap value: " + Texts.topUpValues[selectedIndex]);
            TopUpClient.getInstance().requestTopUp(Texts.topUpValues[selectedIndex]);
            break;

        case 1515:
            selectItem(41, gameState.slots[selectedIndex]);
            break;

        case 1516:
            GameSender.getInstance().requestSlot();
            break;

        case 1600:
            checkCombo();
            break;

        case 1601:
            showCombineMenu();
            break;

        case 1602:
            selectItem(3, getSlotItem(43));
            break;

        case 1603:
            showCombineMenu();
            break;

        case 1604: {
            Vector vector = new Vector();
            // The view option appears only for a filled deposit slot; the slot action is always
            // offered.
            if (depositSlots[selectedIndex] != null) {
                vector.addElement(new Button(Texts.textView, 1605));
            }
            vector.addElement(new Button(Texts.textSlotAction, 11105));
            Assets.menu.open(vector, 0);
            break;
        }

        case 1605:
            takeFromStorage();
            break;

        case 1606:
            moveToStorage();
            break;

        case 2000:
            GameSender.getInstance().declineInvite();
            resetAll();
            break;

        case 9999:
            setMode(37);
            Assets.loginScreen.show();
            break;

        case 11000:
            initTabs();
            break;

        case 11001:
            Unit.current().selectTarget();
            break;

        case 11002:
            submitNameInput();
            break;

        case 11003:
            submitBuyAmount();
            break;

        case 11004:
            useSlotByte((byte) 25);
            break;

        case 11005:
            showGuildMenu();
            break;

        case 11006:
            submitSellAmount();
            break;

        case 11007:
            useSlotByte((byte) 24);
            break;

        case 11008:
            showTeamMenu();
            break;

        case 11009:
            useSlotByte((byte) 23);
            break;

        case 11010:
            showMailMenu();
            break;

        case 11011:
            useSlotByte((byte) 22);
            break;

        case 11012:
            showFriendMenu();
            break;

        case 11013:
            useSlotByte((byte) 21);
            break;

        case 11014:
            showStatusMenu();
            break;

        case 11015:
            useSlotByte((byte) 20);
            break;

        case 11016:
            showSkillMenu();
            break;

        case 11017:
            useSlotByte((byte) 15);
            break;

        case 11018:
            showLeaveMenu();
            break;

        case 11019:
            useSlotByte((byte) 14);
            break;

        case 11020:
            showRestMenu();
            break;

        case 11021:
            resetAll();
            break;

        case 11022:
            showEquipMenu2();
            break;

        case 11023:
            applyFirstSlot();
            break;

        case 11024:
            checkAndUseItem();
            break;

        case 11025:
            selectTab1();
            break;

        case 11026:
            claimReward();
            break;

        case 11027:
            handleAction(140041, null);
            break;

        case 11028:
            openSecondary();
            break;

        case 11029:
            openSecondary();
            break;

        case 11030:
            refreshRanking();
            break;

        case 11032:
            openClanView();
            break;

        case 11033:
            openClanView();
            break;

        case 11034:
            openClanView();
            break;

        case 11035:
            returnPendingItem();
            break;

        case 11036:
            requestPreviousPage();
            break;

        case 11037:
            selectTab5();
            break;

        case 11038:
            showRankTypeMenu();
            break;

        case 11040:
            runFirstAction();
            break;

        case 11041:
            runSecondAction();
            break;

        case 11042:
            submitTransferAmount();
            break;

        case 11043:
            submitDepositAmount();
            break;

        case 11044:
            showSortMenuWithHint();
            break;

        case 11045:
            showAddMenu();
            break;

        case 11046:
            showListOptions();
            break;

        case 11047:
            showInfoMenu();
            break;

        case 11048:
            GameSender.getInstance().acceptInvite();
            break;

        case 11049:
            requestNextPage();
            break;

        case 11050:
            requestRefresh();
            break;

        case 11051:
            useSelectedItem2();
            break;

        case 11052: {
            ItemData item = (ItemData) extra;
            GameSender.getInstance().sendItemAction(item.cooldown, Assets.menu.selected);
            break;
        }

        case 11053:
            sendItemList((ItemData) extra);
            break;

        case 11054:
            discardSlotItem();
            break;

        case 11055:
            storeItem((ItemData) extra);
            break;

        case 11057: {
            MonsterSprite monster = (MonsterSprite) extra;
            GameSender.getInstance().requestMonsterAction(monster.template.id, Assets.menu.selected, -1);
            break;
        }

        case 11058: {
            ItemData item = (ItemData) extra;
            Assets.closeDialog();
            GameSender.getInstance().sendItemCount(item.cooldown, Integer.parseInt(Assets.inputDialog.inputField.getText()));
            break;
        }

        case 11059:
            openSelectedSlot();
            break;

        case 11060:
            cancelSelection();
            break;

        case 11061:
            sellItem((ItemData) extra);
            break;

        case 11062:
            submitTeam();
            break;

        case 11063:
            confirmUse();
            break;

        case 11064:
            // The page request uses mode - 1; 110841 sends the same request.
            GameSender.getInstance().sendPageRequest(mode - 1, 1);
            updateHints();
            break;

        case 11065:
            drawHint();
            break;

        case 11066:
            resetState();
            busy = false;
            filterActive = false;
            break;

        case 11067:
            // The zone board's Select: the picked zone is sent only when it differs from the hero's.
            // Picking the hero's own zone shows a message and leaves the board open.
            if (TileMap.zoneId != selectedIndex) {
                GameSender.getInstance().selectCharacter(selectedIndex, lastDirection);
                Popup.hide();
                break;
            }
            Popup.display(Texts.textSameSlot, null, 30);
            break;

        case 11068:
            showMessageMenu((String) extra);
            break;

        case 11069:
            openTertiary();
            break;

        case 11070:
            showOptionsMenu((Task) extra);
            break;

        case 11071:
            GameSender.getInstance().requestList();
            break;

        case 11072:
            showTaskMenu();
            break;

        case 11073:
            useItem(Unit.current().bag[selectedIndex]);
            break;

        case 11074: {
            Vector vector = (Vector) extra;
            // extra is a Vector of two elements. The string form of element 0 must parse as a
            // short, and element 1 is the text. A non-numeric element 0 throws
            // NumberFormatException.
            GameSender.getInstance().sendShortString(Short.parseShort(String.valueOf(vector.elementAt(0))), String.valueOf(vector.elementAt(1)));
            break;
        }

        case 11075:
            showServerList();
            break;

        case 11076:
            GameSender.getInstance().sendFriendRequest((String) extra);
            break;

        case 11077:
            showMessage((String) extra);
            break;

        case 11078:
            showEnemyMenu();
            break;

        case 11079:
            showFriendList();
            break;

        case 11080:
            showMemberMenu((String) extra);
            break;

        case 11081:
            showPageMenu();
            break;

        case 11082:
            showListOptionMenu();
            break;

        case 11083:
            useSlotByte((byte) 5);
            break;

        case 11084:
            showListChoiceMenu();
            break;

        case 11085:
            showTradeMenu((ItemData) extra);
            break;

        case 11086:
            cancelSelection();
            break;

        case 11087: {
            ItemData item = (ItemData) extra;
            Assets.closeDialog();
            GameSender.getInstance().sendItem(item);
            break;
        }

        case 11088:
            useSlotByte((byte) 26);
            break;

        case 11089:
            useSlotByte((byte) 27);
            break;

        case 11090:
            useSlotByte((byte) 28);
            break;

        case 11091:
            useSlotByte((byte) 29);
            break;

        case 11092:
            this.showItemOptions((ItemData) extra);
            break;

        case 11093:
            useSlotByte((byte) 2);
            break;

        case 11094:
            useSlotByte((byte) 6);
            break;

        case 11095:
            useSlotByte((byte) 7);
            break;

        case 11096:
            useSlotByte((byte) 8);
            break;

        case 11097:
            useSlotByte((byte) 9);
            break;

        case 11098:
            showUpgradeStoneMenu();
            break;

        case 11099:
            autoAdvance = false;
            selectItem(3, selectedItem);
            break;

        case 11100:
            showUpgradeMenu();
            break;

        case 11101:
            selectItem(3, getSlotItem(10));
            break;

        case 11102:
            showUpgradeMenu();
            break;

        case 11103:
            showSplitMenu();
            break;

        case 11104:
            selectItem(3, (ItemData) extra);
            break;

        case 11105:
            handleSlotAction();
            break;

        case 11106:
            putIntoSplit();
            break;

        case 11107:
            showCombineConfirmMenu();
            break;

        case 11108:
            useSlotByte((byte) 3);
            break;

        case 11109:
            putStoneIntoCombine();
            break;

        case 11110:
            selectItem(30, auctionSlots[selectedIndex]);
            break;

        case 11111:
            selectItem(4, getSlotItem(4));
            break;

        case 11112:
            GameSender.getInstance().requestStorage();
            break;

        case 11113:
            GameSender.getInstance().useItem(Unit.current().bag[selectedIndex].cooldown);
            break;

        case 11114:
            selectItem(3, Unit.current().bag[selectedIndex]);
            break;

        case 11115:
            boxToBag();
            break;

        case 11116:
            bagToBox();
            break;

        // extra is Object[]{CountdownTimer, index as String}. The index must be 0 to 4 because
        // buttons holds five timers. The change is saved at once.
        case 11120: {
            Object[] objects = (Object[]) extra;
            CountdownTimer countdown = (CountdownTimer) objects[0];
            int skillIndex = Integer.parseInt((String) objects[1]);
            buttons[skillIndex] = countdown;
            saveOSkill();
            break;
        }

        // Same layout as 11120, but for activeSkills, so the index must be 0 to 2.
        case 11121: {
            Object[] objects = (Object[]) extra;
            CountdownTimer countdown = (CountdownTimer) objects[0];
            int skillIndex = Integer.parseInt((String) objects[1]);
            activeSkills[skillIndex] = countdown;
            saveKSkill();
            break;
        }

        case 12000:
            openWebLink();
            break;

        case 12001:
            ChatManager.getInstance().setSelectedIndex(((Integer) extra).intValue());
            this.showAccountMenu();
            break;

        case 12002:
        // If a channel with this name exists, it is selected. Otherwise one is created and
        // selectLast is called. After that the account menu opens and the listed flags and the
        // chat ticker are cleared.
        case 12004: {
            String channelName = (String) extra;
            ChatChannel channel = ChatManager.getInstance().findChannel(channelName);
            if (channel == null) {
                ChatManager.getInstance().createChannel(channelName);
                ChatManager.getInstance().selectLast();
            } else {
                ChatManager.getInstance().setSelected(channel);
            }
            showAccountMenu();
            firstPanelOpen = false;
            confirmPending = false;
            isRefreshing = false;
            buyMode = false;
            partyPanelOpen = false;
            ChatPanel.getInstance().ticker = null;
            break;
        }

        case 12003:
            this.openBuyMode();
            break;

        case 12005:
            updateTitleByStatus();
            break;

        case 12006:
            showLanguageMenu();
            break;

        // Starts the two-step card report in stage 1 with an empty report.
        case 12007:
            buyType = 1;
            cardReport = "";
            this.showBuyDialog();
            break;

        case 12008:
            this.showExitMenu();
            break;

        case 12009: {
            String name = (String) extra;
            Vector vector = new Vector();
            vector.addElement(new Button(Texts.chatOptions[7], 12002, name));
            vector.addElement(new Button(Texts.friendOptions[2], 110803, name));
            if (partyPanelOpen) {
                vector.addElement(new Button(Texts.chatOptions[6], 110804));
            }
            if (busy) {
                vector.addElement(new Button(Texts.textSendItem, 14020, name));
                vector.addElement(new Button(Texts.chatOptions[6], 1108041, name));
            }
            Assets.menu.open(vector, 0);
            break;
        }

        case 13001:
            useSlotByte((byte) 32);
            break;

        case 13002:
            showRepairMenu();
            break;

        case 14001:
            showClanChoiceMenu();
            break;

        case 14002:
            closeZoneView();
            break;

        case 14003:
            enterSelected();
            break;

        case 14004:
            showItemOptions();
            break;

        case 14005:
            showClanMemberMenu();
            break;

        case 14006:
            this.showMessageMenu((String) extra);
            break;

        case 14007:
            showSortMenu();
            break;

        case 14008:
            Assets.showConfirm(Texts.textConfirmSend, new Button(Texts.textYes, 140081), new Button(
                    Texts.textNo, 1));
            break;

        case 14009:
            showFileOptions();
            break;

        case 14010:
            Assets.inputDialog.setContent(Texts.textEnterCode, new Button(Texts.textOk, Assets.getInstance(), 88833, null), 1);
            break;

        case 14011:
            filterActive = false;
            break;

        case 14012:
            showPartyMenu();
            break;

        case 14013:
            showCancelMenu();
            break;

        case 14014:
            returnSlotItem();
            break;

        case 14015:
            setMode(33);
            break;

        case 14016:
            selectItem(3, craftSlots[selectedIndex]);
            break;

        case 14017:
            showFilterMenu();
            break;

        case 14018:
            useSlotByte((byte) 34);
            break;

        case 14019:
            showTradeMenu();
            break;

        case 14020:
            // The item message is sent only while hasRequiredItem holds; otherwise the
            // missing-item message is shown.
            if (hasRequiredItem()) {
                GameSender.getInstance().sendChatMessage((short) 1, (String) extra);
            } else {
                Assets.showMessage(Texts.textMissingItem);
            }
            break;

        case 14021:
            pollCurrentEntry();
            break;

        case 14022:
            showCancelMenu();
            break;

        case 14023:
            useSlotByte((byte) 35);
            break;

        case 14024:
            sendEntryMessage((byte) 1);
            break;

        case 14025:
            sendEntryMessage((byte) 0);
            break;

        case 15001:
            selectItem(3, extraItem);
            break;

        case 15002:
            // The amount must parse and be greater than 0. Only then does the confirmation open,
            // and its yes button (150021) parses the same field a second time.
            try {
                int amount = Integer.parseInt(extraButton.getText());
                if (amount <= 0) {
                    Assets.showMessage(Texts.textInvalidNumber);
                    break;
                }
                Assets.showConfirm(Texts.format(Texts.textConfirmSellPrice,
                        AppUtils.formatWithCommas(String.valueOf(amount))), new Button(Texts.textYes, 150021),
                        new Button(Texts.textNo, 1));
            } catch (Exception exception) {
                Assets.showMessage(Texts.textInvalidNumber);
            }
            break;

        case 15041:
            showRankTypeMenu();
            break;

        // The price shown here and the item bought by 150421 both come from
        // effects[selectedIndex]. selectedIndex must not change between opening the confirmation
        // and pressing yes.
        case 15042:
            Assets.showConfirm(Texts.format(Texts.textConfirmBuyPrice, AppUtils.formatWithCommas(String.valueOf(effects[selectedIndex].cost))),
                    new Button(Texts.textYes, 150421), new Button(Texts.textNo, 1));
            break;

        case 15081:
            GameSender.getInstance().requestUnlock();
            break;

        case 15082:
            Assets.inputDialog.setContent(Texts.textEnterName,
                    new Button(Texts.textAccept, Assets.getInstance(), 88843, new Integer(selectedIndex)), 0);
            break;

        // Auto-level presets: 15130 sets 1, and 15131 to 15137 set 10 to 70 in steps of 10.
        case 15130:
            Unit.hitBonus = 1;
            break;

        case 15131:
            Unit.hitBonus = 10;
            break;

        case 15132:
            Unit.hitBonus = 20;
            break;

        case 15133:
            Unit.hitBonus = 30;
            break;

        case 15134:
            Unit.hitBonus = 40;
            break;

        case 15135:
            Unit.hitBonus = 50;
            break;

        case 15136:
            Unit.hitBonus = 60;
            break;

        case 15137:
            Unit.hitBonus = 70;
            break;

        case 110001:
            this.initButtons2();
            break;

        case 110002:
            this.update();
            break;

        case 110003:
            initMenu();
            break;

        case 110004:
            showConfirmDialog();
            break;

        case 110005:
            setMode(14);
            break;

        case 110006:
            showItemMenu2();
            break;

        case 110007:
            setMode(7);
            break;

        case 110008:
            setMode(6);
            break;

        case 110009:
            setMode(9);
            break;

        case 110010:
            setMode(8);
            break;

        case 110011:
            setMode(10);
            break;

        case 110012:
            setMode(11);
            break;

        case 110013:
            setMode(12);
            break;

        case 110014:
            setMode(4);
            break;

        case 110015:
            setMode(13);
            break;

        case 110016:
            GameSender.getInstance().requestLogout();
            break;

        case 110017:
            resetGame();
            break;

        case 110018:
            showServerList();
            break;

        case 110019:
            showTaskDescription();
            break;

        // 110051 and 110052 follow 11004 and use the same slot byte, 25. Each later pair matches
        // its parent the same way, for example 110081 and 110082 with 11007 and byte 24.
        case 110051:
            useItemByte((byte) 25);
            break;

        case 110052:
            moveSlotItem((byte) 25);
            break;

        case 110081:
            useItemByte((byte) 24);
            break;

        case 110082:
            moveSlotItem((byte) 24);
            break;

        case 110101:
            useItemByte((byte) 23);
            break;

        case 110102:
            moveSlotItem((byte) 23);
            break;

        case 110121:
            useItemByte((byte) 22);
            break;

        case 110122:
            moveSlotItem((byte) 22);
            break;

        case 110141:
            useItemByte((byte) 21);
            break;

        case 110142:
            moveSlotItem((byte) 21);
            break;

        case 110161:
            useItemByte((byte) 20);
            break;

        case 110162:
            moveSlotItem((byte) 20);
            break;

        case 110181:
            useItemByte((byte) 15);
            break;

        case 110182:
            moveSlotItem((byte) 15);
            break;

        case 110201:
            useItemByte((byte) 14);
            break;

        case 110202:
            moveSlotItem((byte) 14);
            break;

        case 110221:
            selectItem(3, getSlotItem(3));
            break;

        case 110244:
            showSplitDialog();
            break;

        case 110361:
            submitWithdrawAmount();
            break;

        case 110382:
            GameSender.getInstance().requestNext();
            break;

        case 110383:
            GameSender.getInstance().requestPrevious();
            break;

        // 110391 to 110399 pass 1 to 9, and 1103991 passes 10.
        case 110391:
            runMenuAction(1);
            break;

        case 110392:
            runMenuAction(2);
            break;

        case 110393:
            runMenuAction(3);
            break;

        case 110394:
            runMenuAction(4);
            break;

        case 110395:
            runMenuAction(5);
            break;

        case 110396:
            runMenuAction(6);
            break;

        case 110397:
            runMenuAction(7);
            break;

        case 110398:
            runMenuAction(8);
            break;

        case 110399:
            runMenuAction(9);
            break;

        case 110441:
            showBuyHint();
            break;

        case 110451:
            moveEntry(-1);
            break;

        case 110452:
            moveEntry(1);
            break;

        case 110471:
            viewPartyMemberInfo();
            break;

        // Same request as 11052, with the menu cursor moved up by 3. The same cursor position in
        // the two menus therefore sends different action indexes.
        case 110531: {
            ItemData item = (ItemData) extra;
            GameSender.getInstance().sendItemAction(item.cooldown, Assets.menu.selected + 3);
            break;
        }

        case 110561:
            Assets.closeDialog();
            refreshCommandButtons();
            break;

        case 110562:
            sellItem((ItemData) extra);
            break;

        case 110701:
            GameSender.getInstance().requestList();
            break;

        case 110702:
            GameSender.getInstance().setAutoAccept(true);
            break;

        case 110703:
            GameSender.getInstance().setAutoAccept(false);
            break;

        case 110721:
            GameSender.getInstance().sendItemCount(selectedIndex, 1);
            break;

        case 110722:
            useItem(Unit.current().bag[this.selectedIndex]);
            break;

        case 110723:
            GameSender.getInstance().sendItemCount(selectedIndex, Unit.current().bag[this.selectedIndex].quantity);
            break;

        case 110771: {
            String entryName = (String) extra;
            Assets.closeDialog();
            GameSender.getInstance().sendDeleteEntry(entryName);
            break;
        }

        case 110791:
            GameSender.getInstance().sendFriendRequest((String) extra);
            break;

        case 110792:
            showNameConfirm((String) extra);
            break;

        case 110801: {
            int value = (Integer) extra;
            GameSender.getInstance().sendJoinAccept(value);
            break;
        }

        case 110802: {
            int value = (Integer) extra;
            GameSender.getInstance().sendDecline(value);
            break;
        }

        case 110803:
            GameSender.getInstance().sendPartyInvite((String) extra);
            break;

        case 110804:
            showEnemyMenu();
            break;

        case 110805:
            showServerList();
            break;

        // 110811/110812 (showPageMenu, the skill tab's Apply 11081): the skill picked in the tab
        // goes to a quick slot (11120) or to a hot key (11121).
        case 110811:
            showSkillMenu(Unit.current().stats.items[selectedIndex]);
            break;

        case 110812:
            openShopMenu(Unit.current().stats.items[selectedIndex]);
            break;

        case 110821:
            GameSender.getInstance().sendKick(selectedIndex);
            break;

        case 110841:
            GameSender.getInstance().sendPageRequest(mode - 1, 1);
            updateHints();
            break;

        case 110842:
            drawHint();
            break;

        case 110851: {
            ItemData item = (ItemData) extra;
            GameSender.getInstance().sendMoveItem(item.kind, item.cooldown, 1);
            break;
        }

        case 110852:
            showItemMenu((ItemData) extra);
            break;

        case 110854:
            toggleListMode();
            // This works as a toggle. If bonus codes from an earlier request are still held, the
            // pending state is cleared and the left button is set back to 1506, so the next press
            // asks again. Otherwise the selection is stored in pendingIndex before the request
            // goes out, and a waiting indicator is shown.
            break;

        case 110921: {
            ItemData item = (ItemData) extra;
            GameSender.getInstance().sendMoveItem(item.kind, item.cooldown, 1);
            break;
        }

        case 110922:
            showItemMenu((ItemData) extra);
            break;

        case 110923:
            useSlotByte((byte) 16);
            break;

        case 110924:
            useSlotByte((byte) 17);
            break;

        case 110925:
            useSlotByte((byte) 18);
            break;

        case 110926:
            useSlotByte((byte) 19);
            break;

        case 110981:
            checkTierAndProceed();
            break;

        case 110991:
            autoAdvance = false;
            selectItem(3, selectedItem);
            break;

        case 111001:
            putIntoUpgrade();
            break;

        case 111031:
            // buyEnabled takes precedence over fireArmed. If neither is set, nothing is sent.
            if (buyEnabled) {
                GameSender.getInstance().sendItemCombine(selectedItem2, depositSlots);
            } else if (fireArmed) {
                GameSender.getInstance().sendSeparate(selectedItem2, depositSlots);
            }
            break;

        case 111071:
            // the bag tab's menu (1603) puts the bag item in; a grid item's left key takes it back
            if (tabIndex == 0) takeFromCombine(); else putIntoCombine();
            break;

        case 111101: {
            ItemData item = this.getSlotItem(4);
            GameSender.getInstance().sendUpgrade(item.cooldown);
            break;
        }

        // Removes the channel and keeps the selection in range. If no channel is selected
        // afterwards, the chat panel is switched off and the screen is reset.
        case 120051: {
            ChatChannel channel = (ChatChannel) extra;
            ChatManager.getInstance().channels.removeElement(channel);
            // The selection steps back when it now lies past the end. With three channels and
            // index 2, removing one leaves size 2, and 2 > 1 moves the index back.
            if (ChatManager.getInstance().selectedIndex > ChatManager.getInstance().channels.size() - 1)
                ChatManager.getInstance().previousChannel();
            if (ChatManager.getInstance().getSelected() != null) {
                showAccountMenu();
            } else {
                ChatPanel.getInstance().active = false;
                resetAll();
            }
            break;
        }

        case 120061:
            // Flips the flag and shows the new state: on after the first press, off after the
            // next.
            ChatManager.hasNewMessage = ChatManager.hasNewMessage ? false : true;
            Assets.showMessage(Texts.textChatSound + (ChatManager.hasNewMessage ? Texts.textOn : Texts.textOff));
            break;

        case 120062:
            ChatManager.hasAlert = ChatManager.hasAlert ? false : true;
            Assets.showMessage(Texts.textChatAlert + (ChatManager.hasAlert ? Texts.textOn : Texts.textOff));
            break;

        // First step of the card report. It sets buyType to 2, starts cardReport with the type
        // and value, and reopens the buy dialog for the second step. An empty field shows a prompt
        // and leaves the dialog open.
        case 120071:
            buyType = 2;
            if (Assets.doubleInputDialog.firstField.getText().equals("")) {
                Assets.showMessage(Texts.textEnterCardType);
            } else if (Assets.doubleInputDialog.secondField.getText().equals("")) {
                Assets.showMessage(Texts.textEnterCardValue);
            } else {
                cardReport = "Loại thẻ: " + Assets.doubleInputDialog.firstField.getText();
                cardReport = cardReport + ", Mệnh giá: " + Assets.doubleInputDialog.secondField.getText();
                Assets.closeDialog();
                this.showBuyDialog();
            }
            break;

        // Second step. It adds the serial and the time to the report built by 120071 and sends it.
        // Because 12007 empties the report, reaching this step without 120071 sends only these two
        // parts. An empty field shows a prompt and sends nothing.
        case 120072:
            if (Assets.doubleInputDialog.firstField.getText().equals("")) {
                Assets.showMessage(Texts.textEnterSerial);
            } else if (Assets.doubleInputDialog.secondField.getText().equals("")) {
                Assets.showMessage(Texts.textEnterTime);
            } else {
                cardReport = cardReport + ", Số seri: " + Assets.doubleInputDialog.firstField.getText();
                cardReport = cardReport + ", Khoảng thời gian nạp: " + Assets.doubleInputDialog.secondField.getText();
                GameSender.getInstance().sendReport(cardReport);
                System.out.println("strERRCard: " + cardReport);
                Assets.closeDialog();
            }
            break;

        case 120081:
            // The phone field is limited to 11 characters before the dialog opens. 120082 rejects
            // empty input and keeps the dialog open.
            Assets.inputDialog.inputField.setMaxLength(11);
            Assets.inputDialog.setContent(Texts.textEnterPhone, new Button("OK", null, 120082, null), 1);
            break;

        case 120082: {
            String phone = Assets.inputDialog.inputField.getText();
            if (phone.equals("")) {
                Assets.showMessage(Texts.textPhoneRequired);
            } else {

                GameSender.getInstance().sendReport(
                        "Số điện thoại đăng ký: " + phone);
                Assets.closeDialog();
            }
            break;
        }

        // Both monster choices clear pendingMenu before resetting. This one also sends action
        // index 0.
        case 130011: {
            MonsterSprite monster = (MonsterSprite) extra;
            GameSender.getInstance().requestMonsterAction(monster.template.id, 0, -1);
            monster.speechBubble = null;
            resetAll();
            break;
        }

        case 130012:
            ((MonsterSprite) extra).speechBubble = null;
            resetAll();
            break;

        case 130021:
            useItemByte((byte) 32);
            break;

        case 130022:
            moveSlotItem((byte) 32);
            break;

        case 140011:
            GameSender.getInstance().sendPartyAction(Unit.current().stats.items[selectedIndex].type, 1);
            updateHints();
            break;

        case 140012:
            showRenameMenu();
            break;

        case 140041:
            // 0xb4 is 180, the length limit for the gift code.
            Assets.inputDialog.inputField.setMaxLength(0xb4);
            Assets.inputDialog.setContent(Texts.textEnterGiftCode, new Button(Texts.textOk, Assets.getInstance(), 88832, null), 0);
            break;

        case 140042:
            GameSender.getInstance().requestClanInfo();
            break;

        case 140043:
            Assets.inputDialog.setContent(Texts.textEnterClanName, new Button(Texts.textOk, Assets.getInstance(), 88834, null), 0);
            break;

        case 140044:
            System.out.println("ccccccccccccc");
            GameSender.getInstance().requestClanList();
            break;

        // Toggling a filter changes the list, so row, index and scroll go back to the start before
        // the filter's menu is rebuilt. An old index could point past the end of a shorter list.
        case 140071:
            selectedRow = 0;
            selectedIndex = 0;
            scrollBar.reset();
            filterByType = !filterByType;
            if (buyMode) showSortMenuWithHint(); else if (isRefreshing) showFilterMenu(); else showSortMenu();
            break;

        case 140072:
            selectedRow = 0;
            selectedIndex = 0;
            scrollBar.reset();
            filterItemsOnly = !filterItemsOnly;
            showSortMenu();
            break;

        case 140081:
            GameSender.getInstance().sendConfirm();
            Assets.closeDialog();
            break;

        case 140091:
            GameSender.getInstance().sendFriendAction(((EffectInfo) entries.elementAt(selectedRow)).label, 3);
            break;

        case 140092:
            GameSender.getInstance().sendFriendAction(((EffectInfo) entries.elementAt(selectedRow)).label, 2);
            break;

        // The row travels with the yes button, but 1400931 reads selectedRow again. selectedRow
        // must therefore stay the same until the answer comes.
        case 140093:
            Assets.showConfirm(Texts.textConfirmUnfriend, new Button(Texts.textYes, 1400931, Integer.valueOf(selectedRow)),
                    new Button(Texts.textNo, 1));
            break;

        case 140094:
            Assets.showConfirm(Texts.textConfirmBlock, new Button(Texts.textYes, 1400941, Integer.valueOf(selectedRow)),
                    new Button(Texts.textNo, 1));
            break;

        case 140095: {
            EffectInfo entry = (EffectInfo) entries.elementAt(selectedRow);
            GameSender.getInstance().requestCharInfo(entry.label);
            break;
        }

        case 140096: {
            Vector vector = new Vector();
            vector.addElement(new Button(Texts.textRemoveOne, 1400961));
            vector.addElement(new Button(Texts.textRemoveAll, 1400962));
            Assets.menu.open(vector, 0);
            break;
        }

        case 140101: {
            // Builds a new item from template 0 with expiry -1 and opens it through selectItem
            // with 39.
            ItemData item = new ItemData();
            item.info = ItemRegistry2.get((short) 0);
            item.expireTime = -1L;
            selectItem(39, item);
            break;
        }

        case 140131:
            Assets.showConfirm(Texts.textConfirmDisband, new Button(Texts.textYes, 140132), new Button(
                    Texts.textNo, 1));
            break;

        case 140132:
            submitCraft();
            break;

        case 140151:
            returnCraftItem();
            break;

        case 140161:
            selectItem(3, craftSlots[2]);
            break;

        case 140191:
            useItemByte((byte) 34);
            break;

        case 140192:
            moveSlotItem((byte) 34);
            break;

        case 140221:
            useItemByte((byte) 35);
            break;

        case 140222:
            moveSlotItem((byte) 35);
            break;

        // All dialogs are closed before the amount is read again. If the field no longer parses,
        // value stays 0 and the sell request is still sent with 0.
        case 150021: {
            Assets.closeDialog();
            int value = 0;
            try {
                value = Integer.parseInt(extraButton.getText());
            } catch (Exception exception) {

            }
            GameSender.getInstance().sendSell(extraItem.cooldown, value);
            break;
        }

        // The three sort keys exclude each other: picking one sets the other two to 0. The picked
        // key goes from 0 to 1, then swaps between 1 and 2 and never goes back to 0 while it stays
        // picked. Three presses give 1, 2, 1.
        case 150411:
            this.sortKeyTwo = 0;
            this.sortKeyThree = 0;
            if (this.sortKeyOne == 0)
                this.sortKeyOne = 1;
            else if (this.sortKeyOne == 1)
                this.sortKeyOne = 2;
            else if (this.sortKeyOne == 2)
                this.sortKeyOne = 1;
            sortEntries2();
            break;

        case 150412:
            this.sortKeyTwo = 0;
            this.sortKeyOne = 0;
            if (this.sortKeyThree == 0)
                this.sortKeyThree = 1;
            else if (this.sortKeyThree == 1)
                this.sortKeyThree = 2;
            else if (this.sortKeyThree == 2)
                this.sortKeyThree = 1;
            sortEntries2();
            break;

        case 150413:
            this.sortKeyOne = 0;
            this.sortKeyThree = 0;
            if (this.sortKeyTwo == 0)
                this.sortKeyTwo = 1;
            else if (this.sortKeyTwo == 1)
                this.sortKeyTwo = 2;
            else if (this.sortKeyTwo == 2)
                this.sortKeyTwo = 1;
            sortEntries2();
            break;

        case 150421:
            Assets.closeDialog();
            GameSender.getInstance().sendBuy(effects[selectedIndex].item.power);
            break;

        case 151301:
            GameSender.getInstance().sendView(
                    Unit.current().slots[4].info.id);
            break;

        case 1100011:
            selectTab0();
            break;

        case 1100012:
            selectTab1();
            break;

        case 1100013:
            selectTab2();
            break;

        case 1100014:
            selectTab3();
            break;

        case 1100015:
            selectTab4();
            break;

        case 1100016:
            selectTab5();
            break;

        case 1100032:
            resetSkillKeys();
            break;

        case 1100033:
            resetNhanbanSkills();
            break;

        case 1100041:
            logout();
            break;

        case 1100061:
            toggleSound();
            break;

        case 1100062:
            showOptionMenu();
            break;

        case 1100063:
            this.openBuyMode();
            break;

        case 1100064:
            openSellMode();
            break;

        case 1100065:
            this.showPartyMenu();
            break;

        case 1100067:
            showSellMenu();
            break;

        case 1100068:
            setMode(40);
            break;

        case 1100171:
            equipItem();
            break;

        case 1100172:
            returnItemToBag();
            break;

        case 1100173:
            useSelectedSlot();
            break;

        case 1100174:
            finishStop();
            break;

        case 1100175:
            finishStart();
            break;

        case 1100181:
            Assets.showConfirm("Đăng ký một tài khoản sẽ giúp nhân vật đang chơi của bạn còn mãi. Bạn có muốn đăng ký không?",
                    new Button("Tiếp tục", 1100182), new Button(Texts.textNo,
                            Assets.getInstance(), 8882, null));
            break;

        // currentPopup is cleared first. Accounts flagged as native go to the login screen; all
        // others go to registration.
        case 1100182:
            Assets.activeDialog = null;
            if (!AngelChip.nativeAccount) {
                Assets.loginScreen.show(); Assets.loginScreen.handleAction(1002, null);
            } else {
                Assets.loginScreen.show();
            }
            break;

        case 1103991:
            runMenuAction(10);
            break;

        // Unlike 110771, this also removes the entry from the local list after the delete request.
        case 1107921: {
            String entryName = (String) extra;
            Assets.closeDialog();
            GameSender.getInstance().sendDeleteEntry(entryName);
            removeEntry(entryName);
            break;
        }

        case 1107931:
            GameSender.getInstance().sendFriendRequest((String) extra);
            break;

        case 1107932:
            removeEntry((String) extra);
            break;

        case 1108041: {
            String name = (String) extra;
            GameSender.getInstance().sendBlock(name);
            getInstance().resetAll();
            break;
        }

        // Sends action 0 for the selected entry. For the same row, 140091 sends 3 and 140092 sends
        // 2.
        case 1400931:
            GameSender.getInstance().sendFriendAction(((EffectInfo) entries.elementAt(selectedRow)).label, 0);
            Assets.closeDialog();
            break;

        case 1400941:
            GameSender.getInstance().sendBuy(((EffectInfo) entries.elementAt(selectedRow)).label);
            Assets.closeDialog();
            break;

        case 1400961: {
            EffectInfo effectInfo = (EffectInfo) entries.elementAt(selectedRow);
            GameSender.getInstance().sendRemove(effectInfo.label);
            break;
        }

        case 1400962:
            GameSender.getInstance().sendRemoveAll();
            break;

        case 11000651:
            sendQuickCommand(1);
            break;

        case 11000652:
            sendQuickCommand(2);
            break;

        case 11000653:
            sendQuickCommand(3);
            break;

        case 11000661:
            // Tabs run from 0 to 3. Tab 0 only switches locally. Tabs 1 to 3 apply the tab first
            // and then request that channel's chat.
            tabIndex = 0;
            applyTab();
            break;

        case 11000662:
            tabIndex = 1;
            applyTab();
            GameSender.getInstance().requestWorldChat();
            break;

        case 11000663:
            tabIndex = 2;
            applyTab();
            GameSender.getInstance().requestClanChat();
            break;

        case 11000664:
            tabIndex = 3;
            applyTab();
            GameSender.getInstance().requestPartyChat();
            break;

        case 11000665:
            categoryFilter = !categoryFilter;
            // the setting is stored per character name
            if (categoryFilter) {
                // The stored value is 1 when the filter is on and 0 when it is off.
                Prefs.putInt(Unit.current().displayName + "vci", 1);
                break;
            }
            Prefs.putInt(Unit.current().displayName + "vci", 0);
            break;

        case 11000671:
            Assets.showConfirm(Texts.textConfirmChange, 88836, null, 8882, null);
            break;

        case 11000672:
            // Password fields are limited to 6 characters, here and in 11000673 and 11000674.
            Assets.inputDialog.inputField.setMaxLength(6);
            Assets.inputDialog.setContent(Texts.textEnterPassword, new Button(Texts.textOk, Assets.getInstance(), 88837, null), 1);
            break;

        case 11000673:
            Assets.doubleInputDialog.setLabels(Texts.textLabelFirst, Texts.textLabelSecond);
            Assets.doubleInputDialog.firstField.setMaxLength(6);
            Assets.doubleInputDialog.secondField.setMaxLength(6);
            Assets.doubleInputDialog.setContent(Texts.textEnterPassword, new Button(Texts.textBack, Assets.getInstance(), 8882, null),
                    new Button(Texts.textOk, Assets.getInstance(), 88838, null), 1, 1);
            break;

        case 11000674:
            Assets.inputDialog.inputField.setMaxLength(6);
            Assets.inputDialog.setContent(Texts.textEnterPassword, new Button(Texts.textOk, Assets.getInstance(), 88839, null), 1);
            break;

        default:
            break;
        }
    }
/**
 * Draws the world and every panel each frame and advances them each tick. Nearly all state is
 * static, so every instance shares it.
 */
	public static ItemData[] itemsA;
	public static ItemData[] itemsB;
	public static ItemData[] itemsL;
	public static ItemData[] itemsM;
	public static ItemData[] itemsN;
	public static ItemData[] itemsO;
	public static ItemData[] itemsQ;
	public static ItemData[] itemsR;
	public static ItemData[] itemsS;

	public static int[] costsV;
	public static int itemCount2;

	public static int itemIndex;

	public static ItemData[] itemsZ;
	public static boolean flagQ =false;
	
	@Override
	public void draw(Graphics g){
		// On wide screens of at least 320 pixels, the soft buttons are spread around the centre,
		// 26 pixels above the bottom. iconButton and focusButton keep their own positions.
		if(Assets.touchMode){
			if(Assets.screenWidth>=320&&leftAction!=null&&!leftAction.equals(this.iconButton)){
				leftAction.x=Assets.screenWidth/2-160;
				leftAction.y=Assets.screenHeight-26;
			}
			if(Assets.screenWidth>=320&&this.centerAction!=null){				this.centerAction.x=Assets.screenWidth/2-35;
				centerAction.y=Assets.screenHeight-26;
			}
			if(Assets.screenWidth>=320&&this.rightAction!=null&&this.rightAction!=this.focusButton){
				this.rightAction.x=Assets.screenWidth/2+88;
				this.rightAction.y=Assets.screenHeight-26;
			}
		}
		// While paused, only a black screen with the footer text is drawn.
		if(!Unit.isPaused){
			
			Assets.paintBackground(g);
			// On platform 4, map 6, after dayLimit, the world is shifted a further 40 pixels left.
			if(Assets.elapsed>TileMap.dayLimit&&Graphics.platform==4&&TileMap.mapId==6){
				g.translate(-cameraX-40, -cameraY);
			}else{
				g.translate(-cameraX, -cameraY);
			}
			
			// Draw order is back to front: queue B goes under the base layer, queue C over it.
			for(int i1=0;i1<drawQueueB.size();i1++){
				Tile h=(Tile)drawQueueB.elementAt(i1);
				h.draw(g);
			}
			TileMap.drawBase(g);
			for(int i3=0;i3<drawQueueC.size();i3++){
				Tile x=(Tile)drawQueueC.elementAt(i3);
				x.draw(g);
			}
			for(int i=0;i<npcList.size();i++){
				GameObject obj=(GameObject)npcList.elementAt(i);
				obj.draw(g);
			}
			for(int i3=0;i3<GameObject.eggEffects.size();i3++){
				EggEffect d=(EggEffect)GameObject.eggEffects.elementAt(i3);
				d.paint(g);
			 }
			for(int i3=0;i3<labelList.size();i3++){
				ScreenLabel label=(ScreenLabel)labelList.elementAt(i3);
				label.draw(g);
			 }
			for(int i=0;i<monsterList.size();i++){
				MonsterSprite obj=(MonsterSprite)monsterList.elementAt(i);
				obj.draw(g);
			}
			drawEdgeArrows(g);
			// After the translation this clip is in world coordinates. It starts 200 pixels above
			// world y 0, and its far edges land on the screen's right and bottom edges.
			g.setClip(0, -200, Assets.screenWidth-g.getTranslateX(), Assets.screenHeight+200-g.getTranslateY());
			Assets.getRenderer().drawLayer(g);
			
			// A failed lookup leaves unit null, and that entry is skipped.
			for(int i=0;i<monsters.size();i++){
				Unit unit=null;
				try{
					unit=(Unit)monsters.elementAt(i);
				}catch(Exception e){}
				if(unit!=null){
					// On map 111, only the overhead part is drawn for units after the first
					// twenty.
					if(TileMap.mapId==111&&i>19){
						unit.drawOverhead(g);
					}else{
						unit.drawAll(g);
					}
				}
			}
			
			for(int k=0;k<bookmarks.size();k++){
				Task o=(Task)bookmarks.elementAt(k);
				// The current player is skipped here because it is drawn once, further down, on
				// top of slots and effects.
				if(o.player!=null&&o.player!=Unit.current()){
					o.player.draw(g);
				}
			}
			drawSlots(g);
			drawSpriteEffects(g);
			drawAll(g);
			Unit.current().drawAll(g);
			
			for(int i=0;i<pendingA.size();i++){
				Overlay overlay=(Overlay)pendingA.elementAt(i);
				overlay.draw(g);
			 }
			
			for(int i6=0;i6<buttonList.size();i6++){
				MoveEffect s=(MoveEffect)buttonList.elementAt(i6);
				s.draw(g);
			}
			
			for(int i8=0;i8<cartItems.size();i8++){
				SparkEffect v=(SparkEffect)cartItems.elementAt(i8);
				v.draw(g);
			}
			
			TileMap.drawHud(g);
			
			for(int k=0;k<Actor.activeList.size();k++){
				Actor s=(Actor)Actor.activeList.elementAt(k);
				s.draw(g);
			}
			
			for(int i3=0;i3<drawQueueA.size();i3++){
				Tile d=(Tile)drawQueueA.elementAt(i3);
				d.draw(g);
			}
			
			for(int i=0;i<eventList.size();i++){
				Missile overlay=(Missile)eventList.elementAt(i);
				overlay.draw(g);
			 }
			
			drawPointerHint(g);
			for(int j1=0;j1<Actor.spareList.size();j1++){
				Actor o=(Actor)Actor.spareList.elementAt(j1);
				o.draw(g);
			}
			paintDebugInfo(g);
			paintExpBar(g);

			
			resetClip(g);
			drawPlayerList(g);
			resetClip(g);
			TileMap.drawTop(g);
			
			// back to screen coordinates
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			Overlay.getInstance().draw(g);
			resetClip(g);
			paintFirstPanel(g);
			resetClip(g);
			// The clip goes back to the full screen before screen-space actors and panels are
			// drawn.
			g.setClip(0, 0, Assets.screenWidth, Assets.screenHeight);
			
			for(int k=0;k<Actor.removedList.size();k++){
				Actor o=(Actor)Actor.removedList.elementAt(k);
				o.draw(g);
			}
			
			paintStatButtons(g);
			resetClip(g);
			// Only one panel group is drawn. attackLocked wins over busy input, and both win over
			// flagP2.
			if(attackLocked){
				onCancelKey(g);
				drawDetails(g);
				drawList(g);
				drawSelectionList(g);
				drawStage(g);
				drawTooltip(g);
				drawTradeStats(g);
			}else if(isBusyWithInput() || busy){
				drawFlagK(g);
				drawSellTab(g);
				showGuardMenu(g);
				showAttackMenu(g);
				drawBagPanel(g);
				drawScreen(g);
				drawBuyTab(g);
				paintSlots(g);
				paintPrimarySlots(g);
				paintSecondarySlots(g);
				paintTertiarySlots(g);
				paintQuaternarySlots(g);
				paintHelmetSlots(g);
				paintWeaponSlots(g);
				paintShieldSlots(g);
				paintBootSlots(g);
				paintRingSlots(g);
				paintBeltSlots(g);
				paintGloveSlots(g);
				drawSlotN(g);
				drawSlotO(g);
				drawFlagC(g);
				drawFlagS(g);
				drawFlagI(g);
				drawFlagM(g);
				drawFlagX(g);
				drawFlagW(g);
				drawFlagO(g);
				drawFlagV(g);
				drawFlagL(g);
				drawStatusPanel(g);
				drawTooltip(g);
			}else if(flagP2){
				drawGridPanel(g);
			}

			// the friends and enemies lists (buyMode, isRefreshing) are no busy-input panel
			drawListPanel(g);
			paintItemList(g);
			drawTeamPanel(g);
			renderLeftPanel(g);
			paintSlots2(g);
			drawVersusList(g);
			drawSlotM(g);
			drawTextList(g);
			drawTabContent(g);
			renderRightPanel(g);
			paintAmuletSlots(g);
			paintSecondPanel(g);
			super.draw(g);
			// Set only after a complete unpaused frame has been drawn.
			isLoaded=true;
			resetClip(g);
			drawMessageList(g);
			resetClip(g);
			MessageBanner.paint(g);
			ChatPanel.getInstance().paint(g);
			resetClip(g);
			LoadingQueue.draw(g);

		}else{
			g.setColor(0);
			g.fillRect(0, 0, Assets.screenWidth, Assets.screenHeight);
			Font.bodyFont.drawText(g, Texts.footerText, Assets.centerX, Assets.centerY+20, 2);
			Assets.drawAt(Assets.centerX, Assets.centerY, g, false);
		}
	}

	// lines wider than 145 are wrapped before drawing
	public void drawItemLines(Graphics g,CountdownTimer x){
		// Each drawn line moves cursorY down 12 before drawing, so the first line sits 12 below
		// the start. itemCount counts output lines, so a wrapped label adds one per wrapped line.
		ValueLabel[] strings=x.tiers;
		for(int u=0;u<strings.length;u++){
			ValueLabel cl = strings[u];
			int d2=Font.textRenderer.measure(cl.getText());
			if(d2>145){
				Vector v3=Font.textRenderer.wrapLines(cl.getText(),145);
				for(int n=0;n<v3.size();n++){
					Font.textRenderer.drawText(g, v3.elementAt(n).toString(), textX+5,cursorY+=12, 0);
					itemCount++;
					
				}
			}else{
				Font.textRenderer.drawText(g, cl.getText(), textX+5,cursorY+=12, 0);
				itemCount++;
			}
		}
	}
		
	public void drawStatusPanel(Graphics g,String[] text){
		// Any exception is printed and swallowed, leaving the panel partly drawn.
		try{
			resetClip(g);
			drawStatusBar(g,text,false);
			// With no box, the empty-shop text is shown instead of the timer details.
			if(Unit.current().box==null){
				Assets.drawAt(originX+90, originY+75, g, false);
				Font.titleFont.drawText(g, Texts.emptyShopText, originX+90, originY+90, 2);
			}else{
				Font.textRenderer.drawText(g, Texts.ownerLabel+": "+AppUtils.formatWithCommas(String.valueOf(Unit.current().debuffTimer)), panelWidth/2+originX, originY+panelHeight-18, 2);
				drawTileGrid(g,Unit.current().box);
			}

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	protected void openShopMenu(ScriptEntry shop){
		CountdownTimer timer;
		timer = Unit.current().findByKey(shop);
		// The option set depends on ChatManager.isOpen. It must hold at least three labels.
		String[] arr2=ChatManager.isOpen?Texts.buyOptions:Texts.sellOptions;
		Vector items=new Vector();
		// Each button carries command 11121 with the timer and its index as a string, "0" to "2".
		for(int i=0;i<3;i++){
			Object[] params={timer,i+""};
			items.addElement(new Button(arr2[i], 11121, params));
		}
		Assets.menu.open(items, 0);	
		
	}
	
	public void useItem(ItemData item){
		// Levelled basic-tier items only get a confirmation box. Otherwise, a required level above
		// 1 opens the input dialog, and anything else opens a yes/no prompt.
		if(item.level>0&&item.isBasicTier()){
			Assets.messageBox.setup(Texts.confirmTitle, null, new Button(Texts.confirmBody, 110561), null);
			Assets.messageBox.makeCurrent();
		}else{
			Assets.inputDialog.inputField.getText();
			if(item.quantity>1){
				Button button=new Button(Texts.useItemLabel, 110562, item);
				Assets.inputDialog.setContent(Texts.dialogTitle,button, 1);
			}else{
				Button button=new Button(Texts.itemNameLabel, 11061, item);
				Assets.showConfirm(Texts.itemMenuTitle, button, new Button(Texts.yesText,1));
			}
		}
	}
	
	/**
	 * data[i] is the icon id for slot i, so it may hold at most three ids. An id matching no
	 * effect leaves that slot null. Null data loads the default key skills.
	 */
	public void restoreSlots(byte []data){
		activeSkills=new CountdownTimer[3];
		if(data!=null){
			for(int i2=0;i2<data.length;i2++){
				for(int j1=0;j1<Unit.current().effects.size();j1++){
					CountdownTimer timer = (CountdownTimer)Unit.current().effects.elementAt(j1);
					if(timer.icon.type==data[i2]){
						activeSkills[i2]=timer;
						break;
					}
				}
			}
		} else{
				loadDefaultKeySkills();
		}
	}
	
	@Override
	public void onTick() {
		updateCamera();
		ChatPanel.getInstance().tick();
		TileMap.update();
		TileMap.save();
		
		// Units and sprites are ticked between the renderer's reset and commit.
		Assets.getRenderer().reset();
	
		for(int j=0;j<monsters.size();j++){
			Unit unit=(Unit)monsters.elementAt(j);
			unit.tick2();
		}
		
		Unit.current().tick2();
		
		if(Unit.current().kind==1){
			int t7=Assets.frameCount%100;
		}
		for(int i=0;i<npcList.size();i++){
			GameObject obj=(GameObject)npcList.elementAt(i);
			obj.update();
		}
		
		for(int i=0;i<monsterList.size();i++){
			MonsterSprite obj=(MonsterSprite)monsterList.elementAt(i);
			obj.tick2();
		}
		
		Assets.getRenderer().commit();
		

		tickCooldowns();
		
		updateEffects();
		
		advanceSpriteEffects();
		
		updateScroll();
		
		Assets.resetFrame();
		
		for(int i=0;i<eventList.size();i++){
			Missile overlay=(Missile)eventList.elementAt(i);
			overlay.update();
		 }
		
		for(int i2=0;i2<buttonList.size();i2++){
			 ((MoveEffect)buttonList.elementAt(i2)).update();
		 }
		
		for(int i8=0;i8<cartItems.size();i8++){
			SparkEffect v=(SparkEffect)cartItems.elementAt(i8);
			v.update();
		}
		for(int i3=0;i3<pendingA.size();i3++){
			Overlay d=(Overlay)pendingA.elementAt(i3);
			d.update();
		}
		
		// currentTimeMillis()/100 is in tenths of a second. TileMap are flushed once the scaled
		// view reaches the max width or height and more than 20 tenths, that is 2 seconds, have
		// passed since lastCheck.
		if(((TileMap.viewW*TileMap.scale>=TileMap.maxW)||(TileMap.viewH*TileMap.scale>=TileMap.maxH))&&System.currentTimeMillis()/100-TileMap.lastCheck>20)
			TileMap.flush();
		
		// Pending removals are applied before active actors update. The loop runs from the end so
		// removeElementAt does not shift entries not yet visited.
		for(int i3=Actor.pendingList.size()-1;i3>=0;i3--){
			Actor.activeList.removeElement(Actor.pendingList.elementAt(i3));
			Actor.pendingList.removeElementAt(i3);
		}
		
		for(int j1=0;j1<Actor.activeList.size();j1++){
			Actor o=(Actor)Actor.activeList.elementAt(j1);
			o.update();
		}
		
		for(int k=0;k<Actor.removedList.size();k++){
			Actor o=(Actor)Actor.removedList.elementAt(k);
			o.update();
		}
		
		for(int j1=0;j1<Actor.spareList.size();j1++){
			Actor o=(Actor)Actor.spareList.elementAt(j1);
			o.update();
		}
		
		// finished effects (frame 6) are dropped and their owner marked
		for(int i=0;i<GameObject.eggEffects.size();i++){
			EggEffect d=(EggEffect)GameObject.eggEffects.elementAt(i);
			d.update();
			if(d.frame==6){
				GameObject.eggEffects.removeElementAt(i);
				d.owner.state=5;
			}
		 }
		
		Painter.update();

		onFinish();
		
		MessageBanner.update();

		LoadingQueue.update();
		
		// gameState is ticked only when its charId differs from the current unit's.
		if(gameState!=null&&gameState.charId!=Unit.current().charId){
			gameState.tick2();
		}
		// Cycles 0, 1, 2, 3 for the arrow animation.
		arrowOffset++;
		if(arrowOffset>3)
			arrowOffset=0;
		if(isTradeOpen){
			cellSize=40;
		}else{
			cellSize=28;
		}
	}
/**
 * Upgrade panel with two slots (the current item and the item at its next level) above an item
 * grid. All state is static, so every instance shares it.
 */
    public static int[] costsT;
    public static int[] divisorsU;
    public static int[] bonusValues;

    public void paint(Graphics g, String[] tabLabels) {
        try {
            // Forced to 3 on every paint. The text rows under the grid are placed at rowCount *
            // cellSize, so they move if this changes.
            rowCount = 3;

            // panel background.
            Assets.panels.drawPanel(originX, originY, panelWidth2, panelHeight2, g);
            drawTitleBar(g, tabLabels[tabIndex], tabLabels.length > 1);

            // item grid origin.
            textX = originX + 3;
            // One cell row is left above the grid for the slots. With cellSize 28, textY = originY
            // + 62 and slotY = originY + 31.
            textY = originY + 34 + cellSize;

            // current item slot (left).
            int slotL = originX + 45;
            int slotR = originX + 100;
            int slotY = textY - cellSize - 3;

            if (selectedItem != null) {
                drawTileAt(g, selectedItem, slotL, slotY);
                g.setColor(0xFFBB6611);
                g.drawRect(slotL, slotY, cellSize, cellSize);
                Font.ImageRenderer.drawString(g, "(+" + selectedItem.level + ")", slotL - 5, cellSize / 2 + slotY - 5, 1);
            } else {
                // An empty slot uses the same dark fill and icon 154 as an empty grid cell.
                g.setColor(0xFF001919);
                g.fillRect(slotL - 1, slotY - 1, cellSize + 2, cellSize + 2);
                Painter.drawSprite(g, 154, slotL + cellSize / 2, slotY + cellSize / 2, 0,
                           Graphics.HCENTER | Graphics.VCENTER);
                g.setColor(0xFFBB6611);
                g.drawRect(slotL, slotY, cellSize, cellSize);
            }
            Painter.drawSprite(g, 942, slotL + 43, textY - 15, 0, Palette.iconAnchor);

            // upgraded item slot (right).
            if (selectedItem != null && !selectedItem.isAtLevel()) {
                drawTileContent(g, selectedItem, slotR, slotY, 1, 0);
                g.setColor(0xFFBB6611);
                g.drawRect(slotR, slotY, cellSize, cellSize);
                // Labels the next level, so +3 is shown beside an item at level 2.
                Font.ImageRenderer.drawString(g, "(+" + (selectedItem.level + 1) + ")", cellSize + slotR + 10, cellSize / 2 + slotY - 5, 0);
            } else {
                g.setColor(0xFF001919);
                g.fillRect(slotR - 1, slotY - 1, cellSize + 2, cellSize + 2);
                Painter.drawSprite(g, 154, slotR + cellSize / 2, slotY + cellSize / 2, 0,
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
            if (selectedItem != null) {
                if (!selectedItem.isAtLevel()) {
                    int gold = 0;
                    // Sums the value of every type-26 item in the grid. Each info.id must be a
                    // valid index into coinValues.
                    for (int i = 0; i < bagSlots2.length; i++) {
                        if (bagSlots2[i] != null && bagSlots2[i].info.type == 26) {
                            gold += coinValues[bagSlots2[i].info.id];
                        }
                    }
                    // The branches are tried in order and the first tier test that passes wins. If
                    // none passes, nothing is drawn in the cost area.
                    if (selectedItem.isEvenBaseTier()) {
                        // Example: gold 50 with a divisor of 200 gives 25%. A zero divisor throws,
                        // and the outer catch then skips the rest of this frame, grid included.
                        int progress = gold * 100 / colOffsets[selectedItem.level];
                        // The cap is applied before the bonus multiplier. With the bonus on, the
                        // rate shown can reach 1.5 times bonusCounts, so a cap of 40 shows 60.
                        if (progress > bonusCounts[selectedItem.level]) progress = bonusCounts[selectedItem.level];
                        int req = 0;
                        if (bonusActive) {
                            req = bonusValues[selectedItem.level];
                            // The cast truncates, so 25 becomes 37, not 38.
                            progress = (int) (progress * 1.5);
                        }
                        // The font choice marks whether coinBalance + goldBalance covers the cost.
                        if (costsT[selectedItem.level] > Unit.current().coinBalance + Unit.current().goldBalance) {
                            Font.TextWrapper.drawString(g, Texts.format(Texts.costText, AppUtils.formatWithCommas(String.valueOf(costsT[selectedItem.level]))), textX, textY + rowCount * cellSize + 5, 0);
                        } else {
                            Font.ImageRenderer.drawString(g, Texts.format(Texts.costText, AppUtils.formatWithCommas(String.valueOf(costsT[selectedItem.level]))), textX, textY + rowCount * cellSize + 5, 0);
                        }
                        // req stays 0 unless the bonus is active.
                        if (req > Unit.current().yenBalance) {
                            Font.TextWrapper.drawString(g, Texts.format(Texts.extraCostText, String.valueOf(req)), textX, textY + rowCount * cellSize + 17, 0);
                        } else {
                            Font.ImageRenderer.drawString(g, Texts.format(Texts.extraCostText, String.valueOf(req)), textX, textY + rowCount * cellSize + 17, 0);
                        }
                        Font.ImageRenderer.drawString(g, Texts.rateLabel + ": " + progress + "%", textX, textY + rowCount * cellSize + 29, 0);
                    } else if (selectedItem.isOddBaseTier()) {
                        int progress = gold * 100 / divisorsU[selectedItem.level];
                        if (progress > bonusCounts[selectedItem.level]) progress = bonusCounts[selectedItem.level];
                        int req = 0;
                        if (bonusActive) {
                            req = bonusValues[selectedItem.level];
                            progress = (int) (progress * 1.5);
                        }
                        if (costTable[selectedItem.level] > Unit.current().coinBalance + Unit.current().goldBalance) {
                            Font.TextWrapper.drawString(g, Texts.format(Texts.costText, AppUtils.formatWithCommas(String.valueOf(costTable[selectedItem.level]))), textX, textY + rowCount * cellSize + 5, 0);
                        } else {
                            Font.ImageRenderer.drawString(g, Texts.format(Texts.costText, AppUtils.formatWithCommas(String.valueOf(costTable[selectedItem.level]))), textX, textY + rowCount * cellSize + 5, 0);
                        }
                        if (req > Unit.current().yenBalance) {
                            Font.TextWrapper.drawString(g, Texts.format(Texts.extraCostText, String.valueOf(req)), textX, textY + rowCount * cellSize + 17, 0);
                        } else {
                            Font.ImageRenderer.drawString(g, Texts.format(Texts.extraCostText, String.valueOf(req)), textX, textY + rowCount * cellSize + 17, 0);
                        }
                        Font.ImageRenderer.drawString(g, Texts.rateLabel + ": " + progress + "%", textX, textY + rowCount * cellSize + 29, 0);
                    } else if (selectedItem.isBaseTierOne()) {
                        int progress = gold * 100 / colWidths[selectedItem.level];
                        if (progress > bonusCounts[selectedItem.level]) progress = bonusCounts[selectedItem.level];
                        int req = 0;
                        if (bonusActive) {
                            req = bonusValues[selectedItem.level];
                            progress = (int) (progress * 1.5);
                        }
                        if (costsV[selectedItem.level] > Unit.current().coinBalance + Unit.current().goldBalance) {
                            Font.TextWrapper.drawString(g, Texts.format(Texts.costText, AppUtils.formatWithCommas(String.valueOf(costsV[selectedItem.level]))), textX, textY + rowCount * cellSize + 5, 0);
                        } else {
                            Font.ImageRenderer.drawString(g, Texts.format(Texts.costText, AppUtils.formatWithCommas(String.valueOf(costsV[selectedItem.level]))), textX, textY + rowCount * cellSize + 5, 0);
                        }
                        if (req > Unit.current().yenBalance) {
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
                    Painter.drawSprite(g, 154, textX + cellSize * j + cellSize / 2, textY + cellSize * i + cellSize / 2, 0,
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
            for (int i = 0; i < bagSlots2.length; i++) {
                if (bagSlots2[i] != null) {
                    // Items fill the grid row by row. An index at or beyond rowCount * columnCount
                    // is drawn below the grid.
                    int row = i / columnCount;
                    int col = i - columnCount * row;
                    // Inactive items get a dimmed background under their icon.
                    if (!bagSlots2[i].active) {
                        g.setColor(0xFF002F33);
                        g.fillRect(textX + cellSize * col + 1, textY + cellSize * row + 1, cellSize - 2, cellSize - 2);
                    }
                    Painter.drawSprite(g, bagSlots2[i].info.iconId,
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
                if (t.icon.type == data[0]) {
                    Unit.current().controller = t;
                    break;
                }
            }
        }
        // If nothing matched, or the effect list is empty, controller keeps its earlier value.
        // That earlier selection is then sent and signalled again.
        if (Unit.current().controller != null) {
            // The server is told before the local onSignal handler runs.
            GameSender.getInstance().selectSkill(Unit.current().controller.icon.type);
            onSignal(Unit.current().controller.icon.type);
        }
    }
/**
 * Paints two scrolling list panels that share static layout, scroll and selection state, so only
 * one should be open at a time.
 */
    public static Vector records = new Vector<>();
    public static Vector secondPanelEntries = new Vector<>();
    public static Vector cellSize2 = new Vector<>();
    int[][] cellGrid;

    /**
     * Draws the first panel only while firstPanelOpen is set, as rows of Task entries from
     * availableEntries.
     */
    public void paintFirstPanel(Graphics g) {
        if (firstPanelOpen) {
            Assets.panels.drawPanel(originX, originY, panelWidth2, panelHeight2, g);
            drawTitleBar(g, Texts.firstPanelTitle, false);
            textX = originX + 5;
            // List text starts 40 px below the panel top, under the title box.
            textY = (originY + 30) + 10;
            // An empty list shows only a message, and no scroll area is set up.
            if (availableEntries.size() == 0) {
                Font.normal.drawString(g, Texts.firstPanelEmpty, originX + (panelWidth2 / 2), originY + 30 + 10, 2);
            } else {
                g.setColor(-16770791);
                // The dark backing is five rows tall plus a margin: with cellSize 28 it is 148 px
                // high.
                g.fillRect(textX - 2, textY - 2, panelWidth2 - 6, (cellSize * 5) + 8);
                resetClip(g);
                // The scroll bar gets the full row count but a viewport of five rows plus 4 px.
                scrollBar.setup(availableEntries.size(), cellSize, textX, textY, panelWidth2 - 3, (cellSize * 5) + 4, true, 1);
                scrollBar.translateGraphics(g, textX, textY, panelWidth2 - 3, (cellSize * 5) + 6);
                // itemCount and selectedRow are shared by both panels, so they always describe
                // whichever list was painted last.
                itemCount = availableEntries.size();
                for (int i = 0; i < availableEntries.size(); i++) {
                    Task task = (Task) availableEntries.elementAt(i);
                    // The selected row uses the mid frame colour and a white border. Other rows
                    // use the top colour.
                    if (selectedRow == i) {
                        g.setColor(PanelRenderer.colorFrameMid);
                        g.fillRect(textX + 2, textY + (selectedRow * cellSize) + 2, panelWidth2 - 15, cellSize - 4);
                        g.setColor(-1);
                        g.drawRect(textX + 2, textY + (selectedRow * cellSize) + 2, panelWidth2 - 15, cellSize - 4);
                    } else {
                        g.setColor(PanelRenderer.colorFrameTop);
                        g.fillRect(textX + 2, textY + (cellSize * i) + 2, panelWidth2 - 15, cellSize - 4);
                        g.setColor(-2844320);
                        g.drawRect(textX + 2, textY + (cellSize * i) + 2, panelWidth2 - 15, cellSize - 4);
                    }
                    Painter.drawSprite(g, 647, textX + 12, textY + (cellSize * i) + (cellSize / 2), 0, (Graphics.HCENTER | Graphics.VCENTER));
                    // Text sits 6 px above the row centre: row 1 with cellSize 28 draws at textY +
                    // 36.
                    Font.normal.drawString(g, task.title + " - " + Texts.ownerLabel + ": " + task.player + " (" + task.amount + ")", textX + 22, (textY + (cellSize * i)) + (cellSize / 2) + -6, 0);
                }
            }
            // The page counter is drawn even when the list is empty.
            paintPageCounter(g);
        }
    }

    // Closes the other panels and opens the second one
    public void openSecondPanel() {
        resetAll();
        partyPanelOpen = true;
        active2 = true;
        // Fixed 175 x 200 size; the close button takes focus.
        layoutPanel(175, 200);
        rightAction = closeButton;
        updateButtons();
    }

    public void paintSecondPanel(Graphics g) {
        if (partyPanelOpen) {
            Assets.panels.drawPanel(originX, originY, panelWidth2, panelHeight2, g);
            drawTitleBar(g, Texts.secondPanelTitle, false);
            textX = originX + 5;
            textY = (originY + 30) + 10;
            if (bookmarks.size() == 0) {
                Font.normal.drawString(g, Texts.secondPanelEmpty, originX + (panelWidth2 / 2), originY + 30 + 10, 2);
            } else {
                g.setColor(-16770791);
                g.fillRect(textX - 2, textY - 2, panelWidth2 - 6, (cellSize * 5) + 8);
                resetClip(g);
                scrollBar.setup(bookmarks.size(), cellSize, textX, textY, panelWidth2 - 3, (cellSize * 5) + 4, true, 1);
                scrollBar.translateGraphics(g, textX, textY, panelWidth2 - 3, (cellSize * 5) + 6);
                itemCount = bookmarks.size();
                for (int i = 0; i < bookmarks.size(); i++) {
                    Task task = (Task) bookmarks.elementAt(i);
                    if (selectedRow == i) {
                        g.setColor(PanelRenderer.colorFrameMid);
                        g.fillRect(textX + 2, textY + (selectedRow * cellSize) + 2, panelWidth2 - 15, cellSize - 4);
                        g.setColor(-1);
                        g.drawRect(textX + 2, textY + (selectedRow * cellSize) + 2, panelWidth2 - 15, cellSize - 4);
                    } else {
                        g.setColor(PanelRenderer.colorFrameTop);
                        g.fillRect(textX + 2, textY + (cellSize * i) + 2, panelWidth2 - 15, cellSize - 4);
                        g.setColor(-2844320);
                        g.drawRect(textX + 2, textY + (cellSize * i) + 2, panelWidth2 - 15, cellSize - 4);
                    }
                    Painter.drawSprite(g, task.spriteId, textX + 12, textY + (cellSize * i) + (cellSize / 2), 0, (Graphics.HCENTER | Graphics.VCENTER));
                    // Entries with no owner show only the title in the muted font. The first owned
                    // row uses the accent font.
                    if (task.player == null) {
                        Font.muted.drawString(g, task.title, textX + 22, (textY + (cellSize * i)) + (cellSize / 2) + -6, 0);
                    } else if (i == 0) {
                        Font.accent.drawString(g, task.title + " - " + Texts.ownerLabel + ": " + task.player.displayName, textX + 22, (textY + (cellSize * i)) + (cellSize / 2) + -6, 0);
                    } else {
                        Font.normal.drawString(g, task.title + " - " + Texts.ownerLabel + ": " + task.player.displayName, textX + 22, (textY + (cellSize * i)) + (cellSize / 2) + -6, 0);
                    }
                }
            }
            paintPageCounter(g);
        }
    }
	// members the message reader sets
	// the server's resource versions (-28/-123), compared with dataVersion/mapVersion/skillVersion/itemVersion
	public static byte serverDataVersion, serverMapVersion, serverSkillVersion, serverItemVersion;
	// count of item 340 in the bag
	public int specialItemCount;
	// the char followed before a duel (equippedId holds the rival during it); -1 = none
	public int previousDuelTargetId = -1;
	public Button skillPopup;
	public CountdownTimer skillInfo;

	// The friend (0, buyList) or enemy (1, sellList) list has come from the server: the panel that
	// openBuyMode/openSellMode opened gets its command for the new rows; nothing is requested.
	public void showList(int tab) {
		if (tab == 0 && buyMode) {
			updateDetailLabel();
		} else if (tab == 1 && isRefreshing) {
			updateBuyLabel();
		}
	}

	public static byte dataVersion;
	public static ItemData itemsX2[];
	public static ItemData itemsY2[];

	/**
	 * Maps a slot-kind id to its item array and returns the entry at selectedIndex. A negative
	 * selectedIndex, an id with no case, or an index past the end of a length-checked array gives
	 * null. Kinds 3, 4, 5, 10, 11, 43, 44 and 45 index without a length check, so an out-of-range
	 * index or a null array there ends in the catch and also returns null. Kinds 11 and 43 read
	 * the same array, as do 44 and 45.
	 */
	public static ItemData getSlotItem(int i) {
		ItemData o = null;
		try {
			if (selectedIndex >= 0) switch (i) {
			case 2:
				if (itemsK.length > selectedIndex) o = itemsK[selectedIndex];
				break;
			case 3:
				o = Unit.current().bag[selectedIndex];
				break;
			case 4:
				o = Unit.current().box[selectedIndex];
				break;
			case 5:
				o = gameState.bank[selectedIndex];
				break;
			case 6:
				if (itemsL.length > selectedIndex) o = itemsL[selectedIndex];
				break;
			case 7:
				if (itemsM.length > selectedIndex) o = itemsM[selectedIndex];
				break;
			case 8:
				if (itemsN.length > selectedIndex) o = itemsN[selectedIndex];
				break;
			case 9:
				if (itemsO.length > selectedIndex) o = itemsO[selectedIndex];
				break;
			case 10:
				o = bagSlots2[selectedIndex];
				break;
			case 11:
				o = bagSlots[selectedIndex];
				break;
			case 14:
				if (equipSlots.length > selectedIndex) o = equipSlots[selectedIndex];
				break;
			case 15:
				if (itemsS.length > selectedIndex) o = itemsS[selectedIndex];
				break;
			case 16:
				if (itemsG.length > selectedIndex) o = itemsG[selectedIndex];
				break;
			case 17:
				if (itemsH.length > selectedIndex) o = itemsH[selectedIndex];
				break;
			case 18:
				if (itemsI.length > selectedIndex) o = itemsI[selectedIndex];
				break;
			case 19:
				if (itemsJ.length > selectedIndex) o = itemsJ[selectedIndex];
				break;
			case 20:
				if (extraItems.length > selectedIndex) o = extraItems[selectedIndex];
				break;
			case 21:
				if (itemsX2.length > selectedIndex) o = itemsX2[selectedIndex];
				break;
			case 22:
				if (itemsY2.length > selectedIndex) o = itemsY2[selectedIndex];
				break;
			case 23:
				if (itemsZ.length > selectedIndex) o = itemsZ[selectedIndex];
				break;
			case 24:
				if (itemsA.length > selectedIndex) o = itemsA[selectedIndex];
				break;
			case 25:
				if (itemsB.length > selectedIndex) o = itemsB[selectedIndex];
				break;
			case 26:
				if (itemsC.length > selectedIndex) o = itemsC[selectedIndex];
				break;
			case 27:
				if (itemsD.length > selectedIndex) o = itemsD[selectedIndex];
				break;
			case 28:
				if (itemsE.length > selectedIndex) o = itemsE[selectedIndex];
				break;
			case 29:
				if (itemsF.length > selectedIndex) o = itemsF[selectedIndex];
				break;
			case 32:
				if (tradeSlots.length > selectedIndex) o = tradeSlots[selectedIndex];
				break;
			case 34:
				if (itemsR.length > selectedIndex) o = itemsR[selectedIndex];
				break;
			case 35:
				if (itemsQ.length > selectedIndex) o = itemsQ[selectedIndex];
				break;
			case 43:
				o = bagSlots[selectedIndex];
				break;
			case 44:
				o = depositSlots[selectedIndex]; 
				break;
			case 45:
				o = depositSlots[selectedIndex]; 
				break;
			}
		} catch (Exception ex) {
		}
		return o;
	}

	/**
	 * Sends the selected equipList entry's name with the given command byte. It does nothing
	 * unless selectedRow is inside the list. A null entry still sends a fixed placeholder name.
	 * resetAll runs only if the send does not throw.
	 */
	private void sendEntryMessage(byte err) {
		if (selectedRow >= 0 && selectedRow < equipList.size()) {
			try { 
				VersionInfo s = (VersionInfo) equipList.elementAt(selectedRow);
				String tn = s != null ? s.name : "raned=null";		
				GameSender.getInstance().sendNamedCommand(err, tn);					
				resetAll();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Centres the panel on (buttonX, baseY2). Screens 128 wide or at most 208 tall always get a
	 * 126x160 panel. For example, w=200, h=180, buttonX=160 and baseY2=120 give originX=60 and
	 * originY=30.
	 */
	public static void layoutPanel(int w, int h) {
		if(Assets.screenWidth == 128 || Assets.screenHeight <= 208) {
			w = 126;
			h = 160;
		}
		panelWidth2 = w;
		panelHeight2 = h; 
		originX = buttonX - w / 2;
		originY = baseY2 - h / 2;

		// This lift is applied before the clamps below, so on short screens the clamps can undo
		// it.
		if(Assets.screenHeight <= 250) originY -= 10;

		// In game, on this screen, the width is forced to 310 and centred on panelWidth. For
		// example, panelWidth 480 gives originX 85. The height is kept.
		if(Assets.touchMode && !isBusy() && Assets.currentScreen instanceof MenuScreen) {
			panelWidth2 = 310;
			originX = panelWidth/2 - panelWidth2/2;
		}

		// The order of these clamps matters: the -10 floor applies to every screen, and the two
		// lines after it raise it to 0 for heights above 208 and to 10 for exactly 208.
		if(originY < -10) originY = -10;
		if(Assets.screenHeight > 208 && originY < 0) originY = 0;
		if(Assets.screenHeight == 208 && originY < 10) originY = 10;
	}

	private void showMessageMenu(String e) {
		Vector list = new Vector();
		list.addElement(new Button(Texts.menuTitles[6], 110805));
		list.addElement(new Button(Texts.attackLabel, 12002, e));
		list.addElement(new Button(Texts.guardLabel, 110791, e));
		list.addElement(new Button(Texts.skillLabel, 14020, e));
		list.addElement(new Button(Texts.guardLabels[2], 110803, e));
		Assets.menu.open(list, 3);
	}

	/**
	 * Attacks the selected skill's target unless the unit kind is 14 or checkTargetAction() fails.
	 * The two early returns show a one-button notice and skip the queuedMotion update. When it is not
	 * continuous, every other path records queuedMotion, even when no attack was made.
	 */
	private void handleConfirm(boolean continuous) {
		if (Unit.current().kind != 14)
			if (checkTargetAction()) {
				if (isSpecialFight()) {
					Vector list = new Vector();
					list.addElement(new Button(Texts.noTargetText, 151301));
					Assets.menu.open(list, 0); 
					return;
				} else if(Unit.current().nearestItem != null && Unit.current().nearestItem.templateId == 144 && TileMap.status == 130) {
					Vector list = new Vector();
					list.addElement(new Button(Texts.noItemText, 151301));
					Assets.menu.open(list, 0); 
					return;
				}
				Unit.current().attack(skillTemplates[Unit.current().controller.icon.type], 0);
				Unit.current().autoAttack = continuous;
				// Each pending flag is consumed here, so its effect spawns only once per trigger.
				if (Unit.current().blockedSide) {
					Unit.current().blockedSide = false;
					Unit.current().lastActionTime3 = System.currentTimeMillis();
					AnimatedEffect.spawnFollowing(60, Unit.current(), 1);
				}
				if (Unit.current().canUseSkill()
						&& !Unit.current().attacking) {
					Unit.current().hasAura = false;
					Unit.current().attacking = true;
					AnimatedEffect.spawnFollowing(60, Unit.current(), 1);
				}
			}
		if (!continuous) {
			Unit.current().queuedMotion = Unit.current().controller;
		}
	}
	
	/**
	 * selectedRow must index monsters. Otherwise elementAt throws. Held item and targets are
	 * cleared before targetUnit is set, so following replaces any current attack target.
	 */
	private void enterSelected() { 
		Unit hover = (Unit) monsters.elementAt(selectedRow);
		equippedId = hover.charId;
		Unit.current().nearestItem = null;
		Unit.current().clearTarget();
		Unit.current().owner = null;
		Unit.hasPendingTarget = true;
		autoAttackBlocked = false;
		Unit.current().targetUnit = hover;
		resetAll();
	}

	/**
	 * hoverSide is reset on every call. Each region that reacts sets handled, and only a click no
	 * region took reaches handleClickTarget.
	 */
	private void handleClicks() {
		hoverSide = -1;
		if (needsRedraw()) {
			return;
		}
		boolean handled = false;
		if (Assets.isPointerIn(TileMap.hitX, TileMap.hitY, TileMap.hitWidth, TileMap.hitHeight) && Assets.pointerValid && Assets.pointerReleased) {
			update();
			handled = true;
		}
		if (Assets.isPointerIn(popupX, popupY, 34, 34)) {
			hoverSide = 15;
			if (Assets.pointerValid && Assets.pointerReleased) {
                                SoundManager.play2(1, 10.0F);
				ChatPanel.getInstance().showInput(this, Texts.tipTexts[0]);
				handled = true;
			}
		}
		if (!active) { 
			gaugePanel.update();
		} else if (Assets.pointerDown || Assets.pointerReleased) {
			// Each hover flag is set while its region is hit and cleared when the pointer is held
			// elsewhere. All of them are also cleared on release below.
			if (Assets.isPointerIn(attrTwoX, attrTwoY, 34, 34)) {
				hoverSide = 3;
				Assets.keyHeld[2] = true;
				resetAutoPlay();
				handled = true;
			} else if (Assets.pointerDown) {
				Assets.keyHeld[2] = false;
			}
			if (Assets.isPointerIn(attrTwoX - 30, attrTwoY, 30, 34)) {
				Assets.keyHeld[1] = true;
				resetAutoPlay();
				handled = true;
			} else if (Assets.pointerDown) {
				Assets.keyHeld[1] = false;
			}
			if (Assets.isPointerIn(attrTwoX + 34, attrTwoY, 30, 34)) {
				Assets.keyHeld[3] = true;
				resetAutoPlay();
				handled = true;
			} else if (Assets.pointerDown) {
				Assets.keyHeld[3] = false;
			}
			if (Assets.isPointerIn(iconX, iconY, 34, 34)) {
				hoverSide = 4;
				Assets.keyHeld[4] = true;
				resetAutoPlay();
				handled = true;
			} else if (Assets.pointerDown) {
				Assets.keyHeld[4] = false;
			}
			if (Assets.isPointerIn(attrOneX - 5, attrOneY, 40, 34)) {
				hoverSide = 6;
				Assets.keyHeld[6] = true;
				resetAutoPlay();
				handled = true;
			} else if (Assets.pointerDown) {
				Assets.keyHeld[6] = false;
			}

		}
		if (Assets.isPointerIn(flashTimerD, footerY, 54, 54)) {
			hoverSide = 5;
			if (Assets.pointerReleased) {
				Assets.keyPressed[5] = true;
				handled = true;
			}
		}
		// The quick-use buttons react only above level 1.
		if (Unit.current().colOffset > 1) {
			if (Assets.isPointerIn(shakeOffsetX, shakeOffsetY, 34, 34)) {
				hoverSide = 11;
				if (Assets.pointerValid && Assets.pointerReleased) {
					checkItem17();
                                        SoundManager.play2(1, 10.0F);
					handled = true;
				}
			}
			if (Assets.isPointerIn(skillOneX, skillOneY, 34, 34)) {
				hoverSide = 10;
				if (Assets.pointerValid && Assets.pointerReleased) {
					checkItem16();
					handled = true;
				}
			}
			if (Assets.isPointerIn(dialogX, dialogY, 34, 34)) {
				hoverSide = 13;
				if (Assets.pointerValid && Assets.pointerReleased) {
					Unit.current().selectTarget();
                                        SoundManager.play2(1, 10.0F);
					handled = true;
				}
			}
		}
		// Quick-slot bar: horizontal when mirrored, vertical otherwise
		if (Unit.current().usableSkills.size() >= 2)
			if (Assets.isPointerIn(slotBaseX + slotX[0], slotY[0], buttons.length * 30, 30) || !Assets.mirrored
					&& Assets.isPointerIn(slotBaseX + slotX[0], slotY[0], 30, buttons.length * 25)) {
				// Columns are 30 px wide when mirrored and rows are 25 px tall otherwise. For
				// example, a horizontal offset of 95 gives 95/30 = slot 3. Only the upper end is
				// clamped, to the last of the 5 buttons.
				if (Assets.pointerValid && Assets.pointerReleased) {
					if (Unit.current().usableSkills.size() > 0) { 
						if (!Assets.mirrored)
							hoverIndex = (Assets.pointerStartY - (lastTouchX + slotY[0])) / 25; 
						else
							hoverIndex = (Assets.pointerX - (slotBaseX + slotX[0])) / 30; 
						// This guards selectedIndex, not hoverIndex, so getSlotItem sees a
						// non-negative index afterwards.
						if (selectedIndex < 0)
							selectedIndex = 0;
						if (hoverIndex > buttons.length - 1)
							hoverIndex = buttons.length - 1;
						
						selectSkill(buttons[hoverIndex], false);
						menuShown = true;
						handled = true;
					}
				}
			}
		if (Assets.pointerReleased) {
			Assets.keyHeld[1] = false;
			Assets.keyHeld[2] = false;
			Assets.keyHeld[3] = false;
			Assets.keyHeld[4] = false;
			Assets.keyHeld[6] = false;
		}
		if (!handled)
			handleClickTarget();
	}

	/**
	 * It ignores input while a list menu or dialog is open. Each tab interprets taps and scroll
	 * tracking in its own way below.
	 */
	private void handleMenuInput() {
		if (Assets.menu.isOpen || Assets.activeDialog != null) {
			return;
		}
		if (Assets.pointerReleased && Assets.isPointerIn(originX, originY, panelWidth2, rowHeight)) { 
			if (!awaitingReply || Assets.screenWidth >= 320) { 
				if (Assets.pointerValid) {
					// The left arrow area moves to the previous tab and the right one to the next.
					// Both can fire only if the areas overlap.
					if (Assets.isPointerIn(buttonX - 90, originY + 5, 60, 40)) {
						selectedIndex = 0;
						tabIndex--;
                                                SoundManager.play2(1, 10.0F);
					}
					if (Assets.isPointerIn(buttonX + 20, originY + 5, 60, 40)) {
						selectedIndex = 0;
						tabIndex++;
                                                SoundManager.play2(1, 10.0F);
					}
					awaitingReply = false;
					scrollBar.reset();
					camera.reset();
					// When viewing another character, tabs wrap within 3..last. For your own
					// character they wrap within 0..last.
					if (gameState.charId != Unit.current().charId) {
						if (tabIndex < 3) {
							tabIndex = Texts.infoTabs.length - 1;
						}
						if (tabIndex > Texts.infoTabs.length - 1) {
							tabIndex = 3;
						}
					} else {
						if (tabIndex < 0) {
							tabIndex = Texts.infoTabs.length - 1;
						}
						if (tabIndex > Texts.infoTabs.length - 1) {
							tabIndex = 0;
						}
					}
					mode = 1;
					// This overrides the 0 set by the arrows, so a new tab opens with nothing
					// selected.
					selectedIndex = -1;
					openPanel();
				}
			}
		}
		if (awaitingReply) {
			CameraState st = camera.track();
			if (st.active || st.moved) {
				selectedRow = st.tile; 
				mode = 1;
			}
			if (Assets.blockInput)
				return;
		}
		if (tabIndex == 0) {
			CameraState st = scrollBar.track();
			if (st.active || st.moved) {
				if (selectedIndex != st.tile) {
					selectedIndex = st.tile;
					centerAction = null;
					leftAction = null;
					if (Assets.blockInput) {
						updateHints();
					} else {
						if (getSlotItem(3) != null) {
                                                        SoundManager.play2(1, 10.0F);
							applyFirstSlot();
						} else {
							awaitingReply = false;
							leftAction = cancelButton2;
						}
					}
				}
				mode = 1;
			}
		} else if (tabIndex == 1) {
			CameraState st = scrollBar.track();
			if (st.active || st.moved) {
				if (selectedIndex != st.tile) {
					selectedIndex = st.tile;
					// A row past the skill list means no selection (-1), and then no sound plays.
					// The sub-list camera and selectedRow restart at the top for each new skill.
					if (selectedIndex >= Unit.current().stats.items.length) {
						selectedIndex = -1;
					}
					centerAction = null;
					leftAction = null;
					updateHints();
					camera.reset();
					selectedRow = 0;
					if (selectedIndex > -1) {
                                                SoundManager.play2(1, 10.0F);
					}
				}
				mode = 1;
			} else {
				CameraState st2 = camera.track();
				if (st2.active || st2.moved) {
					if (selectedRow != st2.tile) {
						selectedRow = st2.tile;
					}
				}
			}
		} else if (tabIndex == 2) {
			if (Assets.pointerReleased && Assets.isPointerIn(originX + 5, originY + 52, panelWidth2 - 10, 111)) {
				if (Assets.pointerValid) {
					// Rows are 27 px tall and 1-based. For example, a tap 60 px below originY+52
					// gives 60/27+1 = 3. A second tap on the same row opens the two-option menu.
					int idx = (Assets.pointerY - (originY + 52)) / 27 + 1;
					if (idx == lastRow) {
						showTwoOptionMenu();
					}
					mode = idx;
					lastRow = idx;
                                        SoundManager.play2(1, 10.0F);
					updateHints();
				}
			}
		} else if (tabIndex == 3) {
			CameraState st = scrollBar.track();
			if (st.active || st.moved) {
				selectedRow = st.tile; 
				mode = 1;
			}
		} else if (tabIndex == 4) {
			if (Assets.pointerReleased) {
				mode = 1;
				if (Assets.isPointerIn(originX + 4, originY + 35, cellSize, 130)) {
					// The left column holds even indices and the right column odd ones, one pair
					// per cellSize row. For example, an offset of 60 with cellSize 28 gives 4 on
					// the left and 5 on the right.
					selectedIndex = ((Assets.pointerY - (originY + 35)) / cellSize) * 2;
					centerAction = null;
					leftAction = null;
                                        SoundManager.play2(1, 10.0F);
					updateHints();
				}
				if (Assets.isPointerIn(originX + panelWidth2 - 30, originY + 35, cellSize, 130)) {
					selectedIndex = ((Assets.pointerStartY - (originY + 35)) / cellSize) * 2 + 1;
					centerAction = null;
					leftAction = null;
                                        SoundManager.play2(1, 10.0F);
					updateHints();
				}
				if (Assets.isPointerIn(originX + 4, originY + 165, panelWidth2 - 8, cellSize)) {
					// The bottom strip starts at index 10. For example, an offset of 70 gives 10+2
					// = 12.
					selectedIndex = 10 + ((Assets.pointerX - (originX + 4)) / cellSize);
					centerAction = null;
					leftAction = null;
                                        SoundManager.play2(1, 10.0F);
					updateHints();
				}
			}
		} else if (tabIndex == 5) {
			if (Assets.pointerReleased)
				for (int i = 0; i < buttonX2.length; i++) {
					// Slot 4 has a larger 84x75 hit box and fires centerAction only if one exists.
					if (i == 4) {
						if (Assets.isPointerIn(buttonX2[i], buttonY[i], 84, 75)) {
							if (Assets.pointerValid) {
								mode = 1;
								selectedIndex = 4;
								updateHints();
								if (!Assets.blockInput && centerAction != null) {
									handleAction(centerAction.type, centerAction.userData);
								}
							}
						}
					} else if (Assets.isPointerIn(buttonX2[i], buttonY[i], cellSize, cellSize)) { 
						if (Assets.pointerValid) {
							mode = 1;
							selectedIndex = i;
							updateHints();
							if (!Assets.blockInput) {
								// An occupied slot fires centerAction directly, so updateHints
								// must have set it for that slot.
								if (gameState.slots[selectedIndex] != null) {
									handleAction(centerAction.type, centerAction.userData);
								} else {
									awaitingReply = false;
								}
							}
						}
					}
				}
		}
	}

	private EffectInfo getSelectedEntry() {
		return (EffectInfo) entries.elementAt(selectedRow);
	}

	/**
	 * Labels are left unchanged while awaitingReply. Otherwise both actions are cleared and
	 * rebuilt for the current tab.
	 */
	private void updateLabels() {
		if (awaitingReply) {
			return;
		}
		centerAction = null;
		leftAction = null;
		if (tabIndex == 0) {
			if (Unit.current().direction == 4) {
				leftAction = new Button(Texts.tabLabels[0], 14004);
			}
			if (Unit.current().direction == 3) {
				leftAction = new Button(Texts.tabLabels[1], 14004);
			}
			if (Unit.current().direction == 2) {
				leftAction = new Button(Texts.tabLabels[2], 14004);
			}
			if (!Unit.current().title.equals("")) {
				if (mode == 1)
					centerAction = new Button(Texts.okText, 140101);
				else
					centerAction = new Button(Texts.buttonLabels[3], 14010);
			}
		} else if (tabIndex == 1) {
			if (entries.size() > 0)
				if (selectedRow >= 0 && selectedRow < entries.size()) {
					EffectInfo f = getSelectedEntry();
					if (f != null) {
						if (Unit.current().direction == 4) {
							leftAction = new Button(Texts.tabLabels[0], 14005);
						}
						if (Unit.current().direction == 3) {
							leftAction = new Button(Texts.tabLabels[1], 14005);
						}
						if (Unit.current().direction != 4 && Unit.current().direction != 3) {
							leftAction = new Button(Texts.tabLabels[4], 14005);
						}
						// There is no centre action when the entry's label is your own display
						// name.
						if (!f.label.equals(Unit.current().displayName)) {
							centerAction = new Button(Texts.bagText, 14006, f.label);
						}
					}
				}
		} else if (tabIndex == 2) {
			if (mode == 1 && Unit.mapData != null && Unit.mapData.spells != null) {
				leftAction = new Button(Texts.bagText, 1508);
				if (!Assets.touchMode) {
					// Out of game, the centre action keeps its command but has an empty label
					// unless armed.
					String okStr = Assets.showLabels ? Texts.okText : "";
					centerAction = new Button(okStr, 1509);
				}
			}
		}
	}
	protected Button footerLabel;	

	private static DirectionPad gaugePanel = new DirectionPad();
	private int buttonX2[];
	public static boolean flagAL = false;
	public static boolean flagR = false;
	public static boolean flagS = false;
	public static boolean flagT = false;
/**
 * Menu panel whose list, tab and shop state is held in static fields, so every instance of this
 * class reads and writes the same selection, tab index and mode flags.
 */
    public static byte viewState;
    public static Unit targetUnit;
    public static ItemData focusedItem;
    public static int pointerX;
    public static int pointerY;
    public static Vector stockList = new Vector<>();
    public static int lastSelected = -1;
    public static boolean overlayShown = false;
    public static boolean sortMode = false;

    /**
     * Handles touch input for the tabbed panel. Arrow taps step tabIndex and wrap it around
     * Texts.tabNames. The current tab then tracks its own list selection. Nothing runs while a
     * dialog or the option menu is up.
     */
    private void updateTabInput() {
        if (angel.chip.njonline.Assets.activeDialog == null && !angel.chip.njonline.Assets.menu.isOpen) {
            // Any press inside the panel enters this block, not only a press on an arrow. While
            // awaitingReply is set, it enters only on viewports at least 320 pixels high.
            if (angel.chip.njonline.Assets.touchMode && angel.chip.njonline.Assets.isPointerIn(originX, originY, panelWidth2, rowHeight) && (!awaitingReply || angel.chip.njonline.Assets.screenWidth >= 320) && angel.chip.njonline.Assets.pointerReleased && angel.chip.njonline.Assets.pointerValid) {
                if (angel.chip.njonline.Assets.isPointerIn(buttonX - 90, originY + 5, 60, 40)) {
                    selectedIndex = 0;
                    tabIndex += -1;
                    selectedRow = 0;
                }

                if (angel.chip.njonline.Assets.isPointerIn(buttonX + 20, originY + 5, 60, 40)) {
                    selectedIndex = 0;
                    tabIndex += 1;
                    selectedRow = 0;
                }

                // These resets and the requests below run on every press inside the panel. A press
                // that changes no tab still resets both scrollers and can resend the inbox or
                // close request.
                awaitingReply = false;
                scrollBar.reset();
                camera.reset();
                // Wraps in both directions. With four tab names, stepping left from 0 gives 3 and
                // stepping right from 3 gives 0.
                if (tabIndex < 0) {
                    tabIndex = Texts.tabNames.length - 1;
                }

                if (tabIndex > Texts.tabNames.length - 1) {
                    tabIndex = 0;
                }

                mode = 1;
                // The follow request is sent only once for each time followPending is set, because
                // the flag is cleared right after.
                if (tabIndex == 1 && followPending) {
                    app.style.GameSender.getInstance().sendFollow();
                    followPending = false;
                } else if (tabIndex == 2 && Unit.mapData != null && Unit.mapData.spells == null) {
                    app.style.GameSender.getInstance().sendClose();
                }

                if (tabIndex == 3) {
                    app.style.GameSender.getInstance().sendInbox();
                }

                layoutPanel(175, 200);
                this.updateLabels();
            }

            // While a reply is awaited, the camera scroller chooses selectedRow. If input is
            // blocked, the tab-specific tracking below is skipped for this frame.
            if (awaitingReply) {
                CameraState state = camera.track();
                if (state.active || state.moved) {
                    selectedRow = state.tile;
                    mode = 1;
                }

                if (angel.chip.njonline.Assets.blockInput) {
                    return;
                }
            }

            // On tab 2, a selection change runs command 1509 straight away instead of waiting for
            // a confirm key.
            if (tabIndex == 2) {
                CameraState state = scrollBar.track();
                if (state.active || state.moved) {
                    selectedIndex = state.tile;
                    mode = 1;
                    this.handleAction(1509, null);
                }
            } else if (tabIndex == 0 && angel.chip.njonline.Assets.isPointerIn(originX + 18, originY + 32, cellSize * 5, cellSize) && angel.chip.njonline.Assets.touchMode && angel.chip.njonline.Assets.pointerReleased && angel.chip.njonline.Assets.pointerValid) {
                if (Unit.mapData != null) {
                    selectedIndex = Unit.mapData.startSlot;
                    mode = 1;
                }
            } else if (tabIndex == 0 || tabIndex == 3) {
                if (!awaitingReply) {
                    CameraState state = scrollBar.track();
                    if (state.active || state.moved) {
                        selectedRow = state.tile;
                        // Tab 0 uses mode 2 and tab 3 uses mode 1. A dragged selection is
                        // recentred so the chosen row stays in view.
                        mode = tabIndex == 0 ? 2 : 1;
                        if (state.moved) {
                            scrollBar.centerOn(selectedRow * scrollBar.tileSize);
                        }
                    }
                }
            } else if (tabIndex == 1 && entries.size() != 0) {
                CameraState state = scrollBar.track();
                if (state.active || state.moved) {
                    selectedRow = state.tile;
                    this.refreshCommandButtons();
                }
            }
        }

    }

    /**
     * When the selected row holds the equipped unit (equippedId), the left key shows the owned
     * label (14002). Any other row gets action 14003 on both keys. With no row or an empty list,
     * both keys are cleared.
     */
    private void updateEquipLabel() {
        if (selectedRow >= 0 && monsters.size() > 0) {
            if (Unit.indexOfUnit(this.equippedId) == selectedRow) {
                leftAction = new Button(Texts.ownedText, 14002);
            } else {
                leftAction = new Button(Texts.actionText, 14003);
                centerAction = new Button("", 14003);
            }
        } else {
            centerAction = null;
            leftAction = null;
        }

    }

    /**
     * Both keys appear only when equipList is non-empty, a row is selected and itemCount is
     * positive. Otherwise both are cleared.
     */
    private void updateUseLabel() {
        if (equipList.size() > 0 && selectedRow >= 0 && itemCount > 0) {
            centerAction = new Button(Texts.leftText, 14024);
            leftAction = new Button(Texts.rightText, 14025);
        } else {
            centerAction = null;
            leftAction = null;
        }

    }

    /**
     * Same guard as the use label, but only the center key is set.
     */
    private void updateSellLabel() {
        if (equipList.size() > 0 && selectedRow >= 0 && itemCount > 0) {
            centerAction = new Button(Texts.actionText, 14021);
        } else {
            centerAction = null;
        }

    }

    /**
     * Guarded on sellList rather than equipList.
     */
    private void updateBuyLabel() {
        if (sellList.size() > 0 && selectedRow >= 0 && itemCount > 0) {
            centerAction = new Button(Texts.actionText, 11078);
        } else {
            centerAction = null;
        }

    }

    private void updateDetailLabel() {
        // The upper bound check keeps elementAt inside buyList. Vector.elementAt throws for an
        // index at or past its size.
        if (buyList.size() > 0 && selectedRow >= 0 && itemCount > 0 && selectedRow < buyList.size()) {
            NamedTag tag = (NamedTag) buyList.elementAt(selectedRow);
            centerAction = new Button(Texts.actionText, 11079);
        } else {
            centerAction = null;
        }

    }

    /**
     * Offers an action on another member's row. The command is 11080 when the current character is
     * the first entry in bookmarks, otherwise 12009. The row of the current character never gets an
     * action.
     */
    private void updateTradeLabel() {
        centerAction = null;
        // When selectedRow is not -1, bookmarks must be non-empty and selectedRow must be within its
        // size. elementAt throws otherwise.
        if (selectedRow != -1) {
            if (((Task) bookmarks.elementAt(0)).playerId == Unit.current().charId) {
                Task member = (Task) bookmarks.elementAt(selectedRow);
                if (member.playerId != Unit.current().charId) {
                    centerAction = new Button(Texts.actionText, 11080, member.title);
                }
            } else {
                Task member = (Task) bookmarks.elementAt(selectedRow);
                if (member.playerId != Unit.current().charId) {
                    centerAction = new Button(Texts.actionText, 12009, member.title);
                }
            }
        }
    }

    // Item count of the shown list, rounded up to whole rows of columnCount.
    private int computeListHeight() {
        // The first flag that is set, in the order below, picks the list. Example: 7 items and
        // columnCount 3 give 7 / 3 + 1 = 3 rows, so 9.
        int height = 0;
        // A null array or a columnCount of 0 throws here. The catch keeps the height reached so
        // far, which is 0 if nothing was assigned, and the clamps below still apply.
        try {
            if (bagMode) {
                if (itemsQ.length % columnCount == 0) {
                    height = itemsQ.length;
                } else {
                    int rows = itemsQ.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (isVisible) {
                if (tabIndex == 0) {
                    if (equipSlots.length % columnCount == 0) {
                        height = equipSlots.length;
                    } else {
                        int rows = equipSlots.length / columnCount + 1;
                        height = columnCount * rows;
                    }
                } else if (tabIndex == 1) {
                    if (itemsS.length % columnCount == 0) {
                        height = itemsS.length;
                    } else {
                        int rows = itemsS.length / columnCount + 1;
                        height = columnCount * rows;
                    }
                } else if (tabIndex == 2) {
                    if (tradeSlots.length % columnCount == 0) {
                        height = tradeSlots.length;
                    } else {
                        int rows = tradeSlots.length / columnCount + 1;
                        height = columnCount * rows;
                    }
                }
            } else if (modeAvList) {
                if (extraItems.length % columnCount == 0) {
                    height = extraItems.length;
                } else {
                    int rows = extraItems.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (healMenuOpen) {
                if (itemsX2.length % columnCount == 0) {
                    height = itemsX2.length;
                } else {
                    int rows = itemsX2.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (armed) {
                if (itemsY2.length % columnCount == 0) {
                    height = itemsY2.length;
                } else {
                    int rows = itemsY2.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (slot23Mode) {
                if (itemsZ.length % columnCount == 0) {
                    height = itemsZ.length;
                } else {
                    int rows = itemsZ.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (slot24Mode) {
                if (itemsA.length % columnCount == 0) {
                    height = itemsA.length;
                } else {
                    int rows = itemsA.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (slot25Mode) {
                if (itemsB.length % columnCount == 0) {
                    height = itemsB.length;
                } else {
                    int rows = itemsB.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (cancelMenuOpen) {
                if (itemsC.length % columnCount == 0) {
                    height = itemsC.length;
                } else {
                    int rows = itemsC.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (inputLocked) {
                if (itemsD.length % columnCount == 0) {
                    height = itemsD.length;
                } else {
                    int rows = itemsD.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (lootThirdMode) {
                if (itemsE.length % columnCount == 0) {
                    height = itemsE.length;
                } else {
                    int rows = itemsE.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (slot29Mode) {
                if (itemsF.length % columnCount == 0) {
                    height = itemsF.length;
                } else {
                    int rows = itemsF.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (slot16Mode) {
                if (itemsG.length % columnCount == 0) {
                    height = itemsG.length;
                } else {
                    int rows = itemsG.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (slot17Mode) {
                if (itemsH.length % columnCount == 0) {
                    height = itemsH.length;
                } else {
                    int rows = itemsH.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (slot18Mode) {
                if (itemsI.length % columnCount == 0) {
                    height = itemsI.length;
                } else {
                    int rows = itemsI.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (slot19Mode) {
                if (itemsJ.length % columnCount == 0) {
                    height = itemsJ.length;
                } else {
                    int rows = itemsJ.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (equipMode) {
                if (itemsK.length % columnCount == 0) {
                    height = itemsK.length;
                } else {
                    int rows = itemsK.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (autoPlayActive) {
                if (itemsL.length % columnCount == 0) {
                    height = itemsL.length;
                } else {
                    int rows = itemsL.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (slot7Mode) {
                if (itemsM.length % columnCount == 0) {
                    height = itemsM.length;
                } else {
                    int rows = itemsM.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (slot8Mode) {
                if (itemsN.length % columnCount == 0) {
                    height = itemsN.length;
                } else {
                    int rows = itemsN.length / columnCount + 1;
                    height = columnCount * rows;
                }
            } else if (slot9Mode) {
                if (itemsO.length % columnCount == 0) {
                    height = itemsO.length;
                } else {
                    int rows = itemsO.length / columnCount + 1;
                    height = columnCount * rows;
                }
            }

            // These two overrides come after the list chain, so fetchMode, and tab 1 outside the
            // visible sub-menu, replace any height picked above.
            if (fetchMode) {
                height = Unit.current().box.length;
            }

            if (tabIndex == 1 && !isVisible) {
                height = Unit.current().bag.length;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On tab 0 these flags override everything above: any of cancel, buy, submit or fire gives
        // 24, and otherwise drop or batch gives 18. In every other case the height is raised to at
        // least 30.
        if (!cancelRequested && !buyMode2 && !canSubmit && !buyEnabled && !fireArmed || tabIndex != 0) {
            if (!dropEnabled && !batchEnabled || tabIndex != 0) {
                if (height < 30) {
                    height = 30;
                }
            } else {
                height = 18;
            }
        } else {
            height = 24;
        }

        return height;
    }

    /**
     * Maps tabs 0 to 3 onto list requests 14, 15, 32 and 34. Any other tab sends nothing.
     */
    private void sendPageRequest() {
        if (tabIndex == 0) {
            app.style.GameSender.getInstance().requestMenuData(14);
        } else if (tabIndex == 1) {
            app.style.GameSender.getInstance().requestMenuData(15);
        } else if (tabIndex == 2) {
            app.style.GameSender.getInstance().requestMenuData(32);
        } else if (tabIndex == 3) {
            app.style.GameSender.getInstance().requestMenuData(34);
        }

    }

    /**
     * Touch handling for the main menu. Its arrow hit boxes are offset differently from
     * updateTabInput: buttonX - 80 and buttonX + 10.
     */
    private void handleMainInput2() {
        if (!angel.chip.njonline.Assets.menu.isOpen && angel.chip.njonline.Assets.activeDialog == null) {
            if (angel.chip.njonline.Assets.touchMode && angel.chip.njonline.Assets.isPointerIn(originX, originY, panelWidth2, rowHeight) && (!awaitingReply || angel.chip.njonline.Assets.screenWidth >= 320) && angel.chip.njonline.Assets.pointerReleased && angel.chip.njonline.Assets.pointerValid) {
                if (angel.chip.njonline.Assets.isPointerIn(buttonX - 80, originY + 5, 60, 40)) {
                    selectedIndex = 0;
                    tabIndex += -1;
                    this.refreshCommandButtons();
                }

                if (angel.chip.njonline.Assets.isPointerIn(buttonX + 10, originY + 5, 60, 40)) {
                    selectedIndex = 0;
                    tabIndex += 1;
                    this.refreshCommandButtons();
                }

                // mode is reset on any press inside the panel, before the tab range is checked.
                mode = 0;
                // The wrap range depends on the open sub-menu: menuTabs when no input is in
                // progress, subMenuTabs when isVisible, tradeTabs when healApplied, two tabs
                // otherwise, or tab 0 alone in bag or close mode.
                if (!this.isBusyWithInput()) {
                    if (tabIndex < 0) {
                        tabIndex = Texts.menuTabs.length - 1;
                    }

                    if (tabIndex > Texts.menuTabs.length - 1) {
                        tabIndex = 0;
                    }
                } else {
                    if (isVisible) {
                        if (tabIndex < 0) {
                            tabIndex = Texts.subMenuTabs.length - 1;
                        } else if (tabIndex > Texts.subMenuTabs.length - 1) {
                            tabIndex = 0;
                        }

                        // The page request goes out for the wrapped tab on every press in the
                        // panel while isVisible, even if no arrow was hit.
                        this.sendPageRequest();
                    } else if (healApplied) {
                        if (tabIndex < 0) {
                            tabIndex = Texts.tradeTabs.length - 1;
                        } else if (tabIndex > Texts.tradeTabs.length - 1) {
                            tabIndex = 0;
                        }

                        // Reports the new trade tab to the server and drops the selection, so no
                        // stale index refers to the new tab.
                        app.style.GameSender.getInstance().sendIntTriple(28, 0, tabIndex);
                        selectedIndex = -1;
                    } else if (!bagMode && !closeMode) {
                        if (tabIndex < 0) {
                            tabIndex = 1;
                        } else if (tabIndex > 1) {
                            tabIndex = 0;
                        }
                    } else {
                        tabIndex = 0;
                    }

                    // bagMode pins tab 0 after any branch above, including after a page request
                    // was already sent for another tab.
                    if (bagMode) {
                        tabIndex = 0;
                    }
                }

                awaitingReply = false;
                scrollBar.reset();
            }

            if (awaitingReply) {
                CameraState state = camera.track();
                if (state.active || state.moved) {
                    selectedRow = state.tile;
                    mode = 1;
                }

                // Like updateTabInput, this returns while input is blocked, so the rest of the
                // handler runs only while input is not blocked.
                if (angel.chip.njonline.Assets.blockInput) {
                    return;
                }
            }

            // Close mode shows a column of toggles 30 pixels apart in scrolled coordinates,
            // starting at anchorY + 5. Each toggle flips a flag in Unit on the press and clears
            // pointerValid; the release is the list's (scrollBar.track ends its drag with it).
            if (closeMode) {
                CameraState state = scrollBar.track();
                if ((state.moved || state.active) && selectedIndex != state.tile) {
                    mode = 1;
                    selectedRow = state.tile;
                    this.refreshCommandButtons();
                }

                if (angel.chip.njonline.Assets.inScrolledRect(scrollBar.anchorX + 16, scrollBar.anchorY + 5, 16, 16, scrollBar) && angel.chip.njonline.Assets.pointerValid) {
                    Unit.autoRecover = !Unit.autoRecover;
                    // When confirmState is 1, the toggle is forced back off and a warning is
                    // queued, so this flag cannot be turned on in that state.
                    if (confirmState == 1) {
                        Unit.autoRecover = false;
                        LoadingQueue.addMessageWithIcon(Texts.warningText, 20, app.style.Font.ImageRenderer);
                    }

                    angel.chip.njonline.Assets.pointerValid = false;
                }

                if (angel.chip.njonline.Assets.inScrolledRect(scrollBar.anchorX + 16, scrollBar.anchorY + 35, 16, 16, scrollBar) && angel.chip.njonline.Assets.pointerValid) {
                    Unit.autoHeal = !Unit.autoHeal;
                    if (confirmState == 1) {
                        Unit.autoHeal = false;
                        LoadingQueue.addMessageWithIcon(Texts.warningText, 20, app.style.Font.ImageRenderer);
                    }

                    angel.chip.njonline.Assets.pointerValid = false;
                }

                if (angel.chip.njonline.Assets.inScrolledRect(scrollBar.anchorX + 16, scrollBar.anchorY + 65, 16, 16, scrollBar) && angel.chip.njonline.Assets.pointerValid) {
                    Unit.autoAttack = !Unit.autoAttack;
                    if (confirmState == 1) {
                        Unit.autoAttack = false;
                        LoadingQueue.addMessageWithIcon(Texts.warningText, 20, app.style.Font.ImageRenderer);
                    }

                    angel.chip.njonline.Assets.pointerValid = false;
                }

                if (angel.chip.njonline.Assets.inScrolledRect(scrollBar.anchorX + 16, scrollBar.anchorY + 95, 16, 16, scrollBar) && angel.chip.njonline.Assets.pointerValid) {
                    Unit.autoPickup = !Unit.autoPickup;
                    angel.chip.njonline.Assets.pointerValid = false;
                }

                if (angel.chip.njonline.Assets.inScrolledRect(scrollBar.anchorX + 16, scrollBar.anchorY + 125, 16, 16, scrollBar) && angel.chip.njonline.Assets.pointerValid) {
                    // autoCast, spawnLocked, autoBoss and fleeing exclude each other. Turning
                    // one on clears the other three. Turning one off leaves the others as they
                    // are.
                    Unit.autoCast = !Unit.autoCast;
                    angel.chip.njonline.Assets.pointerValid = false;
                    if (Unit.autoCast) {
                        Unit.fleeing = false;
                        Unit.autoBoss = false;
                        Unit.spawnLocked = false;
                    }
                }

                if (angel.chip.njonline.Assets.inScrolledRect(scrollBar.anchorX + 16, scrollBar.anchorY + 155, 16, 16, scrollBar) && angel.chip.njonline.Assets.pointerValid) {
                    Unit.spawnLocked = !Unit.spawnLocked;
                    angel.chip.njonline.Assets.pointerValid = false;
                    if (Unit.spawnLocked) {
                        Unit.fleeing = false;
                        Unit.autoBoss = false;
                        Unit.autoCast = false;
                    }
                }

                if (angel.chip.njonline.Assets.inScrolledRect(scrollBar.anchorX + 16, scrollBar.anchorY + 185, 16, 16, scrollBar) && angel.chip.njonline.Assets.pointerValid) {
                    Unit.autoBoss = !Unit.autoBoss;
                    angel.chip.njonline.Assets.pointerValid = false;
                    if (Unit.autoBoss) {
                        Unit.fleeing = false;
                        Unit.spawnLocked = false;
                        Unit.autoCast = false;
                    }
                }

                if (angel.chip.njonline.Assets.inScrolledRect(scrollBar.anchorX + 16, scrollBar.anchorY + 215, 16, 16, scrollBar) && angel.chip.njonline.Assets.pointerValid) {
                    Unit.fleeing = !Unit.fleeing;
                    angel.chip.njonline.Assets.pointerValid = false;
                    if (Unit.fleeing) {
                        Unit.autoBoss = false;
                        Unit.spawnLocked = false;
                        Unit.autoCast = false;
                    }
                }

                // The buttons to the right of the toggles react only while their flag is on, and
                // open a confirm dialog with command 1511 or 1512.
                if (angel.chip.njonline.Assets.inScrolledRect(scrollBar.anchorX + 131, scrollBar.anchorY + 2, 30, 20, scrollBar) && angel.chip.njonline.Assets.pointerValid && Unit.autoRecover) {
                    angel.chip.njonline.Assets.inputDialog.setContent(Texts.dialogTitle, new Button(Texts.buttonLabel, 1511), 1);
                    angel.chip.njonline.Assets.pointerValid = false;
                }

                if (angel.chip.njonline.Assets.inScrolledRect(scrollBar.anchorX + 131, scrollBar.anchorY + 32, 30, 20, scrollBar) && angel.chip.njonline.Assets.pointerValid && Unit.autoHeal) {
                    angel.chip.njonline.Assets.inputDialog.setContent(Texts.dialogTitle, new Button(Texts.buttonLabel, 1512), 1);
                    angel.chip.njonline.Assets.pointerValid = false;
                }

                // Builds eight options, commands 15130 to 15137. Texts.attackLevels must hold at
                // least eight entries.
                if (angel.chip.njonline.Assets.inScrolledRect(scrollBar.anchorX + 131, scrollBar.anchorY + 62, 30, 20, scrollBar) && angel.chip.njonline.Assets.pointerValid && Unit.autoAttack) {
                    Vector options = new Vector<>();
                    options.addElement(new Button(Texts.attackLevels[0], 15130));
                    options.addElement(new Button(Texts.attackLevels[1], 15131));
                    options.addElement(new Button(Texts.attackLevels[2], 15132));
                    options.addElement(new Button(Texts.attackLevels[3], 15133));
                    options.addElement(new Button(Texts.attackLevels[4], 15134));
                    options.addElement(new Button(Texts.attackLevels[5], 15135));
                    options.addElement(new Button(Texts.attackLevels[6], 15136));
                    options.addElement(new Button(Texts.attackLevels[7], 15137));
                    angel.chip.njonline.Assets.menu.open(options, 0);
                    angel.chip.njonline.Assets.menu.isOpen = true;
                }
            }

            // None of the list or shop modes is active, so the panel uses its own layouts.
            // Otherwise the generic branch at the end handles a plain scrolled list.
            if (!bagMode && !isVisible && !fetchMode && !slot8Mode && !slot9Mode && !autoPlayActive && !slot7Mode && !modeAvList && !healMenuOpen && !armed && !slot23Mode && !slot24Mode && !slot25Mode && !cancelMenuOpen && !inputLocked
                    && !lootThirdMode && !slot29Mode && !equipMode && !slot16Mode && !slot17Mode && !slot18Mode && !slot19Mode) {
                if (buildMode) {
                    if (tabIndex == 0) {
                        this.handleTouch(originX + 4, originY + rowHeight + 15, 3, 4, 1);
                        this.handleTouch(originX + panelWidth2 - 3 - cellSize * 3, originY + rowHeight + 15, 3, 4, 2);
                    } else if (tabIndex == 1) {
                        CameraState state = scrollBar.track();
                        // The selection and buttons are updated only when the tile actually
                        // changes, so holding on the same row does not rebuild the buttons each
                        // frame.
                        if ((state.moved || state.active) && selectedIndex != state.tile) {
                            mode = 1;
                            selectedIndex = state.tile;
                            this.refreshCommandButtons();
                        }
                    }
                } else if (!cancelRequested && !buyMode2) {
                    if (!canSubmit && !buyEnabled && !fireArmed) {
                        if (!dropEnabled && !batchEnabled) {
                            if (inventoryOpen) {
                                if (tabIndex == 0) {
                                    if (angel.chip.njonline.Assets.isPointerIn(originX + 75, originY + 69, cellSize, cellSize)) {
                                        if (angel.chip.njonline.Assets.pointerReleased && angel.chip.njonline.Assets.pointerValid && angel.chip.njonline.Assets.touchMode) {
                                            mode = 1;
                                            this.refreshCommandButtons();
                                        }
                                    } else if (angel.chip.njonline.Assets.isPointerIn(this.extraButton.x, this.extraButton.y, this.extraButton.width, this.extraButton.height) && angel.chip.njonline.Assets.pointerReleased && angel.chip.njonline.Assets.pointerValid && angel.chip.njonline.Assets.touchMode) {
                                        mode = 2;
                                        this.extraButton.show();
                                        this.refreshCommandButtons();
                                    }
                                } else if (tabIndex == 1) {
                                    CameraState state = scrollBar.track();
                                    if ((state.moved || state.active) && selectedIndex != state.tile) {
                                        mode = 1;
                                        selectedIndex = state.tile;
                                        this.refreshCommandButtons();
                                    }
                                }
                            } else if (disabledFlag && angel.chip.njonline.Assets.isPointerIn(gridX, gridY, 120, 120) && angel.chip.njonline.Assets.touchMode && angel.chip.njonline.Assets.pointerReleased && angel.chip.njonline.Assets.pointerValid) {
                                // Maps the tap to a three-column grid of 40-pixel cells. Example:
                                // a tap 85 right and 50 down of the grid origin gives 85 / 40 +
                                // (50 / 40) * 3 = 2 + 3 = 5.
                                selectedIndex = (angel.chip.njonline.Assets.pointerX - gridX) / 40 + (angel.chip.njonline.Assets.pointerY - gridY) / 40 * 3;
                                mode = 1;
                                this.refreshCommandButtons();
                                addCatalogItem();
                            }
                        } else if (tabIndex == 0) {
                            this.handleButtons();
                        } else if (tabIndex == 1) {
                            CameraState state = scrollBar.track();
                            if ((state.moved || state.active) && selectedIndex != state.tile) {
                                mode = 1;
                                selectedIndex = state.tile;
                                this.refreshCommandButtons();
                            }
                        }
                    } else if (tabIndex == 0) {
                        if (angel.chip.njonline.Assets.isPointerIn(originX + 74, textY - cellSize - 3, cellSize, cellSize)) {
                            mode = 1;
                            selectedIndex = 0;
                            this.refreshCommandButtons();
                        }

                        this.handleTouch(originX + 4, originY + rowHeight * 2 + 5, 6, 4, 2);
                    } else if (tabIndex == 1) {
                        CameraState state = scrollBar.track();
                        if ((state.moved || state.active) && selectedIndex != state.tile) {
                            mode = 1;
                            selectedIndex = state.tile;
                            this.refreshCommandButtons();
                        }
                    }
                } else if (tabIndex == 0) {
                    this.handleTouch(originX + 4, originY + rowHeight + 3, 6, 4, 1);
                } else if (tabIndex == 1) {
                    CameraState state = scrollBar.track();
                    if ((state.moved || state.active) && selectedIndex != state.tile) {
                        mode = 1;
                        selectedIndex = state.tile;
                        this.refreshCommandButtons();
                    }
                }
            } else {
                // For list and shop modes, any new row clears both keys and awaitingReply before
                // the buttons are rebuilt.
                CameraState state = scrollBar.track();
                if ((state.moved || state.active) && selectedIndex != state.tile) {
                    mode = 1;
                    selectedIndex = state.tile;
                    centerAction = null;
                    leftAction = null;
                    awaitingReply = false;
                    this.refreshCommandButtons();
                }
            }
        }
    }

    /**
     * Checks bagSlots for a set. Empty slots are skipped. Items with id 455 or 456 are counted,
     * and so are items whose info.name is 26, keeping the id of the last one seen.
     */
    private boolean hasCompleteSet() {
        int firstKindCount = 0;
        int secondKindCount = 0;
        int typeCount = 0;
        short typeId = 0;

        for (int i = 0; i < bagSlots.length; ++i) {
            ItemData item = bagSlots[i];
            if (item != null) {
                if (item.info.id == 455) {
                    ++firstKindCount;
                } else if (item.info.id == 456) {
                    ++secondKindCount;
                } else if (item.info.type == 26) {
                    ++typeCount;
                    typeId = item.info.id;
                }
            }
        }

        // && binds tighter than ||. The result is true with nine of either id. It is also true
        // when exactly one name-26 item has id 10 or more and there are three 455s, or id 11 or
        // more and three 456s. Because typeCount must be 1, typeId is that single item's id.
        return firstKindCount >= 9 || secondKindCount >= 9 || typeId >= 10 && firstKindCount >= 3 && typeCount == 1 || typeId >= 11 && secondKindCount >= 3 && typeCount == 1;
    }
    public static byte mapVersion;
    public static byte skillVersion;
    public static byte itemVersion;
    public static long lastAutoAttackTime;
    public static int selectedSkillId;
    public static int[] targetDistanceX;
    public static int[] targetDistanceY;
    /**
     * Half-width of the auto-target square. sortTargetsByDistance sets it to 700 when measuring
     * from the player.
     */
    public static int gold;
    private static Bitmap closeIcon;
    private static Bitmap hpIcon;
    private static Bitmap mpIcon;
    public static Vector primaryEntries = new Vector();
    public static Vector pendingActions = new Vector();
    public static boolean promptOpen = false;
    public static boolean autoLocked;
    public boolean visible;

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
        // pass displayName, the rest pass charId.
        if(Unit.current().targetUnit != null)
        {
            switch(i)
            {
            case 1:
                GameSender.getInstance().sendFriendRequest(Unit.current().targetUnit.displayName);
                break;

            case 2:
                GameSender.getInstance().sendRank(Unit.current().targetUnit.charId);
                break;

            case 3:
                GameSender.getInstance().sendPartyRequest(Unit.current().targetUnit.charId);
                break;

            case 4:
                GameSender.getInstance().sendGiveGold(Unit.current().targetUnit.charId);
                break;

            case 5:
                selectOption(Unit.current().targetUnit.charId);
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
                GameSender.getInstance().sendViewInfo(Unit.current().targetUnit.charId);
                break;

            case 9:
                GameSender.getInstance().sendFInt(Unit.current().targetUnit.charId);
                break;

            case 10:
                // Option 10 flips Unit.hasTarget and records the target in Unit.targetId in both
                // directions.
                Unit.hasTarget = !Unit.hasTarget;
                Unit.targetId = Unit.current().targetUnit.charId;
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
        for(int i = 1; i < Texts.menuOptionTable[3].length; i++)
        {
            vector.addElement(new Button(Texts.menuOptionTable[3][i], 110531, itemdata));
        }

        Assets.menu.open(vector, 3);
    }

    private void storeItem(ItemData itemdata)
    {
        String s = Assets.inputDialog.inputField.getText();
        // Blank input keeps the dialog open and shows a hint, whereas sellItem returns silently.
        if(s.trim().equals(""))
        {
            Assets.messageBox.setup(Texts.enterAmount, null, new Button(Texts.close, 1), null);
            Assets.messageBox.makeCurrent();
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
            Assets.closeDialog();
            return;
        }
        // Zero or negative amounts close the dialog without sending.
        if(i <= 0)
        {
            Assets.closeDialog();
            return;
        } else
        {
            GameSender.getInstance().sendMoveItem(itemdata.kind, itemdata.cooldown, i);
            Assets.closeDialog();
            return;
        }
    }

    private void sellItem(ItemData itemdata)
    {
        String s = Assets.inputDialog.inputField.getText();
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
            Assets.closeDialog();
            return;
        }
        if(i <= 0)
        {
            Assets.closeDialog();
            return;
        }
        // An amount above quantity shows an alert and leaves the dialog open for correction.
        if(i > itemdata.quantity)
        {
            Assets.showMessage(Texts.notEnoughQuantity);
            return;
        } else
        {
            Assets.closeDialog();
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
        hintText = null;
        hintList = null;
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
        cursorImage = Assets.loadImage("/u/select.png");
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
        iconBitmap = Assets.loadImage("/hd/menu.png");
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
        rightAction = skillButton;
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
        Assets.panels.drawPanel(originX, originY, panelWidth2, panelHeight2, graphics);
        drawTitleBar(graphics, Texts.tabTitles[tabIndex], true);
        graphics.setColor(-16770791);
        int i = panelWidth2;
        if(Assets.compactLayout)
        {
            // Compact layout narrows the list: panelWidth2 175 gives 107.
            i = panelWidth2 / 2 + 20;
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
            resetClip(graphics);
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
                        Painter.drawSprite(graphics, entry.item.info.iconId, textX + cellSize / 2, textY + cellSize * j + cellSize / 2, 0, Graphics.HCENTER | Graphics.VCENTER);
                        // A count is drawn only when it is above 1.
                        if(entry.item.quantity > 1)
                        {
                            Font.metrics.drawString(graphics, String.valueOf(entry.item.quantity), textX + cellSize, textY + cellSize * j + cellSize / 2 + 2, 1);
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
        rightAction = skillButton;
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
        Assets.panels.drawPanel(originX, originY, panelWidth, panelHeight, graphics);
        drawTitleBar(graphics, Texts.listTitle, false);
        textX = originX + 5;
        textY = originY + 10 + 30;
        graphics.setColor(6425);
        graphics.fillRect(textX - 2, textY - 2, panelWidth - 6, cellSize * 5 + 8);
        resetClip(graphics);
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
        rightAction = skillButton;
    }

    public static void clearLists()
    {
        // risingEffects, entries and bookmarks are not cleared here.
        monsters.removeAllElements();
        buttonList.removeAllElements();
        Actor.activeList.removeAllElements();
        Actor.spareList.removeAllElements();
        Actor.removedList.removeAllElements();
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
        if(autoPlayTimer == 1 && Unit.current().nearestItem == null && Unit.current().targetNpc == null && Unit.current().nearestItem == null && Unit.current().kind != 14 && Unit.current().mp > 0 && !autoLocked && 2000L + (System.currentTimeMillis() - lastAutoAttackTime) >= 0L)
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
                if(target.state == 0 || target.state == 1 || target.mobType == 3)
                    continue;
                // The effect plays at the old spot and again at the target after the jump.
                AnimatedEffect.spawn(141, Unit.current().posX, Unit.current().posY, 2);
                Unit.current().posX = target.posX;
                Unit.current().posY = target.posY;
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
                targetDistanceX[i] = Math.abs(gameobject.posX - centerX);
                targetDistanceY[i] = Math.abs(gameobject.posY - centerY);
            } else
            {
                targetDistanceX[i] = Math.abs(gameobject.posX - Unit.current().posX);
                targetDistanceY[i] = Math.abs(gameobject.posY - Unit.current().posY);
                gold = 700;
            }
        }

        checkAutoAttack();
    }

    public static boolean isBusy()
    {
        // && binds tighter than ||, so attackLocked counts only on tabs 1 to 4 and busy only on
        // tabs 0, 1 and 3. Every other flag makes the UI busy on its own.
        return isTradeOpen || attackLocked && tabIndex > 0 && tabIndex < 5 || closeMode || promptOpen || closeMode || busy && (tabIndex == 0 || tabIndex == 1 || tabIndex == 3) || autoAttackBlocked || partyPanelOpen || firstPanelOpen || buyMode || dirty || isRefreshing || questPanelOpen || confirmPending || isRankOpen;
    }

    public static void loadVersions()
    {
        byte dataBytes[] = Prefs.load("dataVersion");
        byte mapBytes[] = Prefs.load("mapVersion");
        byte skillBytes[] = Prefs.load("skillVersion");
        byte itemBytes[] = Prefs.load("itemVersion");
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
	public static TextRecord[] levelInfos;
	/**
	 * Shared by all instances and toggled inside drawTooltip, not by a timer.
	 */
	public static boolean blinkPhase;
	public static int slotCount;
	public static Vector itemQueue = new Vector<>();
	public static Vector removedQueue = new Vector<>();
	public static int spacing = 28;
	public static boolean compactLayout = false;
	public ItemData card;

	public void drawTooltip(Graphics g) {
		// In compact mode, while a load, state or input is pending, the title is drawn 20 px above
		// the panel centre before any card tooltip.
		if (Assets.compact && !isBusy() && (isBusyWithLoad() || hasActiveState() || isBusyWithInput())) {
			layoutPanels();
			paintPanelFrame(g);
			resetClip(g);
			drawWrappedText(g, Font.TextRenderer, Texts.title, panelX + textWidth / 2, panelY + panelHeight / 2 - 20,
					2);
		}
		if (awaitingReply && this.card != null && this.card.info != null) {
			ItemData card = this.card;
			// The tooltip previews the next level unless the card is already at it. Everything
			// below reads the local card, not this.card.
			if (autoAdvance && !this.card.isAtLevel() && tabIndex == 0)
				card = this.card.withLevel(this.card.level + 1);
			// In batch mode, a level-0 basic card previews at storageItems[0]'s level. This
			// applies only when both storage slots share an effect type and slot 1's levelReq is
			// not below slot 0's.
			if (batchEnabled && tabIndex == 0 && mode == 1 && card.isBasicTier() && card.level == 0 && storageItems[0] != null
					&& storageItems[0].info.type == storageItems[1].info.type
					&& storageItems[1].info.level >= storageItems[0].info.level)
				card = this.card.withLevel(storageItems[0].level);
			resetClip(g);
			// Each slot label needs about 5 px per character. For example, a 30-character label
			// asks for 150 px. In compact mode the width is left unchanged.
			if (card.expireTime != 0L && card.slots != null && card.slots.size() > 0)
				for (int j = 0; j < card.slots.size(); j++) {
					int n = ((InventoryEntry) card.slots.elementAt(j)).getLabel().length() * 5;
					if (n > textWidth && !Assets.compact)
						textWidth = n;
				}

			int nameWidth = Font.plainFont.measure(card.info.name) + 10;
			if (nameWidth > textWidth && !Assets.compact)
				textWidth = nameWidth;
			// Clamps keep a 2 px margin on each side. For example, a 240 px screen allows at most
			// 236.
			if (textWidth > Assets.screenWidth - 4)
				textWidth = Assets.screenWidth - 4;
			if (panelHeight > Assets.screenHeight - 4)
				panelHeight = Assets.screenHeight - 4;
			// The panel is centred in panelWidth by slotCount. The 2 px minimum is applied after
			// layoutPanels, so paintPanelFrame sees the clamped origin.
			panelX = panelWidth / 2 - textWidth / 2;
			panelY = slotCount / 2 - panelHeight / 2;
			layoutPanels();
			if (panelX < 2)
				panelX = 2;
			if (panelY < 2)
				panelY = 2;
			paintPanelFrame(g);
			// This view shows two map row labels and returns right after setting up the camera. If
			// currentMap is null, only the frame is drawn and no camera setup happens.
			if (healApplied && tabIndex == 0) {
				if (Unit.currentMap != null) {
					cursorY = panelY - 9;
					itemCount = 2;
					camera.translateGraphics(g, panelX, panelY + 2, textWidth, panelHeight - 2);
					// textWidth is replaced after the clip was set, so the new width only reaches
					// camera.setup below and later frames.
					textWidth = Font.TextRenderer.measure(Texts.rowLabels[Unit.currentMap.rowIndex][1]) + 10;
					for (int n = 0; n < 2; n++)
						Font.TextRenderer.drawText(g, Texts.rowLabels[Unit.currentMap.rowIndex][n], panelX + 8,
								cursorY += 12, 0);
					// The cursor image is skipped on wide screens 320 px or wider. Its y follows
					// the 12 px row pitch, so row 2 sits at panelY + 29.
					if (selectedRow >= 0 && (!Assets.touchMode
							|| Assets.touchMode && Assets.screenWidth < 320))
						Painter.drawSprite(g, 942, panelX + 1, panelY + 5 + selectedRow * 12, 0, Palette.cursorColor);
					camera.setup(itemCount, 12, panelX, panelY + 2, textWidth, panelHeight - 4, true, 1);
					return;
				}
			} else {
				camera.translateGraphics(g, panelX, panelY + 2, textWidth, panelHeight - 2);
				// itemCount starts at 3 and must count every row drawn, because camera.setup sizes
				// the scroll area from it.
				itemCount = 3;
				cursorY = panelY + 3;
				Font font = Font.plainFont;
				// Font bands: level 1–3 uses tier1, 4–7 tier2, 8–11 tier3, 12–14 tier4, and 15 or
				// more tier5. Level 0, negative levels and advanced-tier cards stay plain.
				if (!card.isAdvancedTier())
					if (card.level >= 1 && card.level < 4)
						font = Font.tier1Font;
					else if (card.level >= 4 && card.level < 8)
						font = Font.tier2Font;
					else if (card.level >= 8 && card.level < 12)
						font = Font.tier3Font;
					else if (card.level >= 12 && card.level < 15)
						font = Font.tier4Font;
					else if (card.level >= 15)
						font = Font.tier5Font;
				// The icon is centred horizontally, with its anchor point 10 px above the bottom
				// of the text area.
				if (card.icon != null)
					g.drawRegion(card.icon, 0, 0, Graphics.widthOf(card.icon), Graphics.heightOf(card.icon), 0,
							panelX + textWidth / 2, (cursorY + panelHeight) - 10,
							Graphics.HCENTER | Graphics.BOTTOM);
				if (card.isAdvancedTier())
					drawWrappedText(g, font, card.info.name, panelX + 8, cursorY, 0);
				else
					drawWrappedText(g, font, (new StringBuilder(String.valueOf(card.info.name))).append(
							card.level > 0 ? (new StringBuilder(" +")).append(card.level).toString() : "").toString(),
							panelX + 8, cursorY, 0);
				// At level 15 and above, on frames where blinkPhase is false, the name is drawn a
				// second time in the plain font over the tier-5 drawing, so the name alternates
				// between the two fonts. If the name wraps to more than one line at the same width
				// used for wrapping, cursorY is moved back 12 first.
				if (card.level >= 15 && !blinkPhase && !card.isAdvancedTier()) {
					if (font.wrapText((new StringBuilder(String.valueOf(card.info.name))).append(card.level > 0
							? (new StringBuilder(" +")).append(card.level).toString() : "").toString(),
							textWidth - (Assets.touchMode && Assets.screenWidth >= 320 ? 20 : 10)).length > 1)
						cursorY -= 12;
					if (card.isAdvancedTier())
						drawWrappedText(g, Font.plainFont, card.info.name, panelX + 8, cursorY, 0);
					else
						drawWrappedText(g, Font.plainFont,
								(new StringBuilder(String.valueOf(card.info.name))).append(
										card.level > 0 ? (new StringBuilder(" +")).append(card.level).toString() : "")
										.toString(),
								panelX + 8, cursorY, 0);
				}
				if (card.isBasicTier()) {
					cursorY += 12;
					itemCount++;
					// Both branches flip blinkPhase, so it toggles on every frame where frameCount
					// is a multiple of 5. Level 8 and higher bands use it to alternate between two
					// images.
					if (blinkPhase && Assets.frameCount % 5 == 0)
						blinkPhase = !blinkPhase;
					else if (!blinkPhase && Assets.frameCount % 5 == 0)
						blinkPhase = !blinkPhase;
					// One star icon per two upgrade levels, a half star for an odd level
					int n = card.level / 2 + 1;
					if (card.level == 0 || card.isAdvancedTier())
						for (int k = 0; k < n; k++)
							Painter.drawSprite(g, 633, panelX + 12 + k * 10, cursorY + 5, 0, Palette.iconColor);
					else if (card.level >= 1 && card.level < 4) {
						for (int k = 0; k < n; k++)
							Painter.drawSprite(g, 625, panelX + 12 + k * 10, cursorY + 5, 0, Palette.iconColor);
						// In the 1–3 band only level 3 gets the extra icon. Level 1 is odd but
						// shows no half icon.
						if (card.level == 3)
							Painter.drawSprite(g, 635, panelX + 12 + n * 10, cursorY + 5, 0, Palette.iconColor);
					} else if (card.level >= 4 && card.level < 8) {
						for (int k = 0; k < n; k++)
							Painter.drawSprite(g, 626, panelX + 12 + k * 10, cursorY + 5, 0, Palette.iconColor);
						if (card.level % 2 != 0)
							Painter.drawSprite(g, 636, panelX + 12 + n * 10, cursorY + 5, 0, Palette.iconColor);
					} else if (card.level >= 8 && card.level < 12) {
						for (int k = 0; k < n; k++)
							if (blinkPhase)
								Painter.drawSprite(g, 627, panelX + 12 + k * 10, cursorY + 5, 0, Palette.iconColor);
							else
								Painter.drawSprite(g, 628, panelX + 12 + k * 10, cursorY + 5, 0, Palette.iconColor);
						if (card.level % 2 != 0)
							if (blinkPhase)
								Painter.drawSprite(g, 637, panelX + 12 + n * 10, cursorY + 5, 0, Palette.iconColor);
							else
								Painter.drawSprite(g, 638, panelX + 12 + n * 10, cursorY + 5, 0, Palette.iconColor);
					} else if (card.level >= 12 && card.level < 15) {
						for (int k = 0; k < n; k++)
							if (blinkPhase)
								Painter.drawSprite(g, 629, panelX + 12 + k * 10, cursorY + 5, 0, Palette.iconColor);
							else
								Painter.drawSprite(g, 630, panelX + 12 + k * 10, cursorY + 5, 0, Palette.iconColor);
						if (card.level % 2 != 0)
							if (blinkPhase)
								Painter.drawSprite(g, 639, panelX + 12 + n * 10, cursorY + 5, 0, Palette.iconColor);
							else
								Painter.drawSprite(g, 640, panelX + 12 + n * 10, cursorY + 5, 0, Palette.iconColor);
					} else {
						for (int k = 0; k < n; k++)
							if (blinkPhase)
								Painter.drawSprite(g, 631, panelX + 12 + k * 10, cursorY + 5, 0, Palette.iconColor);
							else
								Painter.drawSprite(g, 632, panelX + 12 + k * 10, cursorY + 5, 0, Palette.iconColor);
						if (card.level % 2 != 0)
							if (blinkPhase)
								Painter.drawSprite(g, 641, panelX + 12 + n * 10, cursorY + 5, 0, Palette.iconColor);
							else
								Painter.drawSprite(g, 642, panelX + 12 + n * 10, cursorY + 5, 0, Palette.iconColor);
					}
				}
				Font.TextRenderer.drawText(g, card.getStatusText(), panelX + 8, cursorY += 12, 0);
				if (card.isBasicTier() || card.isAdvancedTier()) {
					String text = card.getDescription();
					if (text != null) {
						drawWrappedText(g, Font.TextRenderer, text, panelX + 8, cursorY += 12, 0);
						itemCount++;
					}
				}
				// For categories 0 and 1, TextRenderer is used when the category equals the
				// current state's dashFrames, otherwise TextWrapper. Other categories draw nothing
				// here.
				if (card.info.classType == 0 || card.info.classType == 1)
					if (card.info.classType == Unit.current().dashFrames) {
						Font.TextRenderer.drawText(g, Texts.typeLabels[card.info.classType], panelX + 8, cursorY += 12,
								0);
						itemCount++;
					} else {
						Font.TextWrapper.drawText(g, Texts.typeLabels[card.info.classType], panelX + 8, cursorY += 12,
								0);
						itemCount++;
					}
				// The levelReq row is drawn with TextRenderer when colOffset reaches levelReq,
				// otherwise with TextWrapper.
				if (Unit.current().colOffset >= card.info.level)
					drawWrappedText(g, Font.TextRenderer,
							(new StringBuilder(String.valueOf(Texts.levelLabel))).append(" ").append(card.info.level)
									.toString(),
							panelX + 8, cursorY += 12, 0);
				else
					drawWrappedText(g, Font.TextWrapper,
							(new StringBuilder(String.valueOf(Texts.levelLabel))).append(" ").append(card.info.level)
									.toString(),
							panelX + 8, cursorY += 12, 0);
				// Each range of nine ids, plus three single ids, maps to levelInfos index 1 to 6.
				// The matching classId gets TextRenderer. levelInfos needs at least 7 entries.
				if (card.info.id >= 40 && card.info.id <= 48
						|| card.info.id == 311 || card.info.id == 375 || card.info.id == 397) {
					if (Unit.current().stats.id == 1)
						Font.TextRenderer.drawText(g, (new StringBuilder(String.valueOf(Texts.levelLabel))).append(" ")
								.append(levelInfos[1].text).toString(), panelX + 8, cursorY += 12, 0);
					else
						Font.TextWrapper.drawText(g, (new StringBuilder(String.valueOf(Texts.levelLabel))).append(" ")
								.append(levelInfos[1].text).toString(), panelX + 8, cursorY += 12, 0);
					itemCount++;
				} else if (card.info.id >= 49 && card.info.id <= 57
						|| card.info.id == 312 || card.info.id == 376 || card.info.id == 398) {
					if (Unit.current().stats.id == 2)
						Font.TextRenderer.drawText(g, (new StringBuilder(String.valueOf(Texts.levelLabel))).append(" ")
								.append(levelInfos[2].text).toString(), panelX + 8, cursorY += 12, 0);
					else
						Font.TextWrapper.drawText(g, (new StringBuilder(String.valueOf(Texts.levelLabel))).append(" ")
								.append(levelInfos[2].text).toString(), panelX + 8, cursorY += 12, 0);
					itemCount++;
				} else if (card.info.id >= 58 && card.info.id <= 66
						|| card.info.id == 313 || card.info.id == 377 || card.info.id == 399) {
					if (Unit.current().stats.id == 3)
						Font.TextRenderer.drawText(g, (new StringBuilder(String.valueOf(Texts.levelLabel))).append(" ")
								.append(levelInfos[3].text).toString(), panelX + 8, cursorY += 12, 0);
					else
						Font.TextWrapper.drawText(g, (new StringBuilder(String.valueOf(Texts.levelLabel))).append(" ")
								.append(levelInfos[3].text).toString(), panelX + 8, cursorY += 12, 0);
					itemCount++;
				} else if (card.info.id >= 67 && card.info.id <= 75
						|| card.info.id == 314 || card.info.id == 378 || card.info.id == 400) {
					if (Unit.current().stats.id == 4)
						Font.TextRenderer.drawText(g, (new StringBuilder(String.valueOf(Texts.levelLabel))).append(" ")
								.append(levelInfos[4].text).toString(), panelX + 8, cursorY += 12, 0);
					else
						Font.TextWrapper.drawText(g, (new StringBuilder(String.valueOf(Texts.levelLabel))).append(" ")
								.append(levelInfos[4].text).toString(), panelX + 8, cursorY += 12, 0);
					itemCount++;
				} else if (card.info.id >= 76 && card.info.id <= 84
						|| card.info.id == 315 || card.info.id == 379 || card.info.id == 401) {
					if (Unit.current().stats.id == 5)
						Font.TextRenderer.drawText(g, (new StringBuilder(String.valueOf(Texts.levelLabel))).append(" ")
								.append(levelInfos[5].text).toString(), panelX + 8, cursorY += 12, 0);
					else
						Font.TextWrapper.drawText(g, (new StringBuilder(String.valueOf(Texts.levelLabel))).append(" ")
								.append(levelInfos[5].text).toString(), panelX + 8, cursorY += 12, 0);
					itemCount++;
				} else if (card.info.id >= 85 && card.info.id <= 93
						|| card.info.id == 316 || card.info.id == 380 || card.info.id == 402) {
					if (Unit.current().stats.id == 6)
						Font.TextRenderer.drawText(g, (new StringBuilder(String.valueOf(Texts.levelLabel))).append(" ")
								.append(levelInfos[6].text).toString(), panelX + 8, cursorY += 12, 0);
					else
						Font.TextWrapper.drawText(g, (new StringBuilder(String.valueOf(Texts.levelLabel))).append(" ")
								.append(levelInfos[6].text).toString(), panelX + 8, cursorY += 12, 0);
					itemCount++;
				}
				// Ids 420, 421 and 422 map to tooltipLabels 1, 2 and 3, each tied to a pair of class
				// ids.
				if (!card.isAdvancedTier())
					if (card.info.id == 420) {
						if (Unit.current().stats.id == 1 || Unit.current().stats.id == 2)
							Font.TextRenderer.drawText(g, Texts.tooltipLabels[1], panelX + 8, cursorY += 12, 0);
						else
							Font.TextWrapper.drawText(g, Texts.tooltipLabels[1], panelX + 8, cursorY += 12, 0);
						itemCount++;
					} else if (card.info.id == 421) {
						if (Unit.current().stats.id == 3 || Unit.current().stats.id == 4)
							Font.TextRenderer.drawText(g, Texts.tooltipLabels[2], panelX + 8, cursorY += 12, 0);
						else
							Font.TextWrapper.drawText(g, Texts.tooltipLabels[2], panelX + 8, cursorY += 12, 0);
						itemCount++;
					} else if (card.info.id == 422) {
						if (Unit.current().stats.id == 5 || Unit.current().stats.id == 6)
							Font.TextRenderer.drawText(g, Texts.tooltipLabels[3], panelX + 8, cursorY += 12, 0);
						else
							Font.TextWrapper.drawText(g, Texts.tooltipLabels[3], panelX + 8, cursorY += 12, 0);
						itemCount++;
					}
				// This requires expireTime > 0, while the slot sections test != 0. A negative
				// expireTime therefore shows slots but no time row. The listed kinds show time
				// left, others the expiry date.
				if (card.expireTime > 0L) {
					if (card.isPassiveKind() || card.isFastKind() || card.isMelee() || card.isRanged()
							|| card.isStunKind() || card.isFreezeKind() || card.isBossKind()) {
						int n = Font.Font.measure((new StringBuilder(String.valueOf(Texts.timeLabel))).append(": ")
								.append(card.getTimeLeftText()).toString()) + 10;
						if (n > textWidth && !Assets.compact)
							textWidth = n;
						drawWrappedText(g, Font.ImageRenderer, (new StringBuilder(String.valueOf(Texts.timeLabel))).append(": ")
								.append(card.getTimeLeftText()).toString(), panelX + 8, cursorY += 12, 0);
					} else {
						int n = Font.Font.measure((new StringBuilder(String.valueOf(Texts.timeLabel))).append(": ")
								.append(card.getExpireDateText()).toString()) + 10;
						if (n > textWidth && !Assets.compact)
							textWidth = n;
						drawWrappedText(g, Font.ImageRenderer, (new StringBuilder(String.valueOf(Texts.timeLabel))).append(": ")
								.append(card.getExpireDateText()).toString(), panelX + 8, cursorY += 12, 0);
					}
					itemCount++;
				}
				// note is dereferenced, so it must not be null. An empty note adds no row.
				if (!card.info.note.equals("")) {
					drawWrappedText(g, Font.TextRenderer, card.info.note, panelX + 8, cursorY += 12, 0);
					itemCount++;
				}
				// Only one stat row is shown. Heavy kinds and kind 37 show startY. Otherwise the
				// first positive value of damage, hp or slotIndex is used.
				if (card.isHeavyKind() || card.kind == 37) {
					Font.ImageRenderer.drawText(g,
							Texts.formatText(Texts.stunFormat, AppUtils.formatWithCommas(String.valueOf(card.startY))),
							panelX + 8, cursorY += 12, 0);
					itemCount++;
				} else if (card.isPassiveKind() || card.isFastKind() || card.isMelee() || card.isRanged()
						|| card.isStunKind() || card.isFreezeKind())
					if (card.damage > 0) {
						// Only the freeze format widens the panel. The plain damage row keeps the
						// current width.
						if (card.isFreezeKind()) {
							int n = Font.Font.measure(Texts.formatText(Texts.freezeFormat,
									AppUtils.formatWithCommas(String.valueOf(card.damage))))
									+ 10;
							if (n > textWidth && !Assets.compact)
								textWidth = n;
							Font.ImageRenderer.drawText(g, Texts.formatText(Texts.freezeFormat,
									AppUtils.formatWithCommas(String.valueOf(card.damage))), panelX + 8, cursorY += 12,
									0);
						} else
							Font.ImageRenderer.drawText(g, Texts.formatText(Texts.damageFormat,
									AppUtils.formatWithCommas(String.valueOf(card.damage))), panelX + 8, cursorY += 12,
									0);
						itemCount++;
					} else if (card.hp > 0) {
						Font.ImageRenderer.drawText(g, Texts.formatText(Texts.hpFormat,
								AppUtils.formatWithCommas(String.valueOf(card.hp))), panelX + 8, cursorY += 12, 0);
						itemCount++;
					} else if (card.slotIndex > 0) {
						Font.ImageRenderer.drawText(g, Texts.formatText(Texts.rangeFormat,
								AppUtils.formatWithCommas(String.valueOf(card.slotIndex))), panelX + 8, cursorY += 12,
								0);
						itemCount++;
					}
				// The grade is shown one higher than level, so level 0 displays as 1.
				if (card.info.type == 33) {
					Font.ImageRenderer
							.drawText(
									g,
									(new StringBuilder(String.valueOf(Texts.gradeLabel))).append(": ").append(card.level + 1)
											.toString(),
									panelX + 8, cursorY += 12, 0);
					itemCount++;
				}
				// cost is used directly as an index into tooltipLabels.
				if (card.isBasicTier() && card.cost != 0) {
					Font.warnFont.drawText(g, Texts.tooltipLabels[card.cost], panelX + 8, cursorY += 12, 0);
					itemCount++;
				}
				// k and n are once-only flags. The first group 2 entry gets a header line, and so
				// does the first entry in groups 3 to 7.
				if (card.expireTime != 0L && card.slots != null && card.slots.size() > 0) {
					int n = 0;
					int k = 0;
					for (int m = 0; m < card.slots.size(); m++) {
						InventoryEntry entry = (InventoryEntry) card.slots.elementAt(m);

						if (k == 0 && entry.template.group == 2) {
							k = 1;
							String text = (new StringBuilder(String.valueOf(Texts.bonusTitles[0]))).append(": ").toString();
							// Effect types fall into the triples {0, 5, 6}, {2, 7, 8} and {3, 4,
							// 9}, and the header names the other two members of the triple. For
							// example, type 0 lists names 6 and 5. Type 1 lists itself. Stages
							// come from this.card.cost, not from the previewed card.
							if (card.info.type == 1) {
								text = (new StringBuilder(String.valueOf(text))).append(Texts.effectNames[card.info.type]).append("(").append(Texts.stageNames[this.card.cost]).append(")").toString();
							} else if (card.info.type == 0) {
								text = (new StringBuilder(String.valueOf(text))).append(Texts.effectNames[6]).append("(").append(Texts.stageNames[this.card.cost]).append("), ").append(Texts.effectNames[5]).append("(").append(Texts.stageNames[this.card.cost]).append(")").toString();
							} else if (card.info.type == 6) {
								text = (new StringBuilder(String.valueOf(text))).append(Texts.effectNames[0]).append("(").append(Texts.stageNames[this.card.cost]).append("), ").append(Texts.effectNames[5]).append("(").append(Texts.stageNames[this.card.cost]).append(")").toString();
							} else if (card.info.type == 5) {
								text = (new StringBuilder(String.valueOf(text))).append(Texts.effectNames[0]).append("(").append(Texts.stageNames[this.card.cost]).append("), ").append(Texts.effectNames[6]).append("(").append(Texts.stageNames[this.card.cost]).append(")").toString();
							} else if (card.info.type == 2) {
								text = (new StringBuilder(String.valueOf(text))).append(Texts.effectNames[8]).append("(").append(Texts.stageNames[this.card.cost]).append("), ").append(Texts.effectNames[7]).append("(").append(Texts.stageNames[this.card.cost]).append(")").toString();
							} else if (card.info.type == 8) {
								text = (new StringBuilder(String.valueOf(text))).append(Texts.effectNames[2]).append("(").append(Texts.stageNames[this.card.cost]).append("), ").append(Texts.effectNames[7]).append("(").append(Texts.stageNames[this.card.cost]).append(")").toString();
							} else if (card.info.type == 7) {
								text = (new StringBuilder(String.valueOf(text))).append(Texts.effectNames[2]).append("(").append(Texts.stageNames[this.card.cost]).append("), ").append(Texts.effectNames[8]).append("(").append(Texts.stageNames[this.card.cost]).append(")").toString();
							} else if (card.info.type == 4) {
								text = (new StringBuilder(String.valueOf(text))).append(Texts.effectNames[3]).append("(").append(Texts.stageNames[this.card.cost]).append("), ").append(Texts.effectNames[9]).append("(").append(Texts.stageNames[this.card.cost]).append(")").toString();
							} else if (card.info.type == 3) {
								text = (new StringBuilder(String.valueOf(text))).append(Texts.effectNames[4]).append("(").append(Texts.stageNames[this.card.cost]).append("), ").append(Texts.effectNames[9]).append("(").append(Texts.stageNames[this.card.cost]).append(")").toString();
							} else if (card.info.type == 9) {
								text = (new StringBuilder(String.valueOf(text))).append(Texts.effectNames[4]).append("(").append(Texts.stageNames[this.card.cost]).append("), ").append(Texts.effectNames[3]).append("(").append(Texts.stageNames[this.card.cost]).append(")").toString();
							}

							// Header lines get 15 px of margin instead of 10, so the panel is
							// widened a little more for them.
							int labelWidth = Font.TextRenderer.measure(text) + 15;
							if (labelWidth > textWidth && !Assets.compact)
								textWidth = labelWidth;

							drawWrappedText(g, Font.TextRenderer, text, panelX + 8, cursorY += 12, 0);
							itemCount++;
						}
						if (n == 0 && entry.template.group > 2 && entry.template.group < 8) {
							n = 1;
							Font.TextRenderer.drawText(g, Texts.bonusTitles[1], panelX + 8, cursorY += 12, 0);
							itemCount++;
						}

						if (entry.template.id == 65)
							drawWrappedText(g, Font.iconFont,
									card.info.id == 485 ? AppUtils.replaceAll(entry.getLabel(), Texts.oldGroupText,
											Texts.newGroupText) : entry.getLabel(),
									panelX + 8, cursorY += 12, 0);
						else if (entry.template.id == 66)
							drawWrappedText(g, Font.warnFont,
									card.info.id == 485
											? AppUtils.replaceAll(entry.getLabel(), Texts.oldAmountText, Texts.newAmountText)
											: entry.getLabel(),
									panelX + 8, cursorY += 12, 0);
						else if (entry.template.group == 0)
							drawWrappedText(g, Font.warnFont, card.isSpecialKind() ? entry.getRangeLabel() : entry.getLabel(),
									panelX + 8, cursorY += 12, 0);
						else if (entry.template.group == 1)
							drawWrappedText(g, Font.highlightFont, card.isSpecialKind() ? entry.getRangeLabel() : entry.getLabel(),
									panelX + 8, cursorY += 12, 0);
						else if (entry.template.group == 8) {
							if (entry.template.id == 85)
								drawWrappedText(g, Font.ImageRenderer, card.isSpecialKind() ? entry.getRangeLabel() : entry.getValueLabel(), panelX + 8, cursorY += 12, 0);
							else
								drawWrappedText(g, Font.tier1Font, card.isSpecialKind() ? entry.getRangeLabel() : entry.getRangeLabel(), panelX + 8, cursorY += 12, 0);
						}

						else if (entry.template.group == 2 && card.kind == 5 && entry.templateIndex == 1 || entry.template.group == 3 && card.level >= 4 || entry.template.group == 4 && card.level >= 8 || entry.template.group == 5 && card.level >= 12 || entry.template.group == 6 && card.level >= 14 || entry.template.group == 7 && card.level >= 16)
							drawWrappedText(g, Font.highlightFont, card.isSpecialKind() ? entry.getRangeLabel() : entry.getLabel(), panelX + 8, cursorY += 12, 0);
						else
							drawWrappedText(g, Font.TextDraw, card.isSpecialKind() ? entry.getRangeLabel() : entry.getLabel(), panelX + 8, cursorY += 12, 0);
						itemCount++;
					}
				}
				// Id 12 reads labels[selectedIndex], so labels must hold that index. One row is
				// counted for this block.
				if (disabledFlag) {
					if (card.info.id == 12)
						Font.TextWrapper.drawText(
								g,
								(new StringBuilder(String.valueOf(AppUtils.formatWithCommas(labels[selectedIndex]))))
										.append(" ").append(Texts.unitLabel).toString(),
								panelX + 8, cursorY += 12, 0);
					if (card.info.type >= 0 && card.info.type <= 9)
						Font.ImageRenderer.drawText(g, Texts.hintLabel, panelX + 8, cursorY += 12, 0);
					itemCount++;
				}
				if (selectedRow >= 0 && (!Assets.touchMode
						|| Assets.touchMode && Assets.screenWidth < 320))
					Painter.drawSprite(g, 942, panelX + 1, panelY + 5 + selectedRow * 12, 0, Palette.cursorColor);
				// Runs last so the scroll area covers every row counted above.
				camera.setup(itemCount, 12, panelX, panelY + 2, textWidth, panelHeight - 4, true, 1);
			}
		}
	}
   public static ItemData[] storedItems;
   public static ItemData[] giftItems;
   public static ItemData[] rewardItems;
   public static ItemData[] mailItems;
   public static ItemData[] craftItems;
   public static int listLineCount;
   public static byte[][] stepCodeTable;
   public static short[] slotIcons;
   public static int infoLeft;
   public static int infoTop;
   public static int statusX;
   public static Vector textQueue = new Vector();
   public static Vector nameQueue = new Vector();
   public static Vector valueList = new Vector();
   public static boolean slotPanelVisible = false;
   public static boolean transitMode = false;
   public static boolean resetPending = false;
   public static boolean singleTabMode = false;
   public static boolean powerRequestMode = false;
   public static boolean keyboardMode;
   public long highlightTime;
   protected Button defaultCommand;
   public int highlightValue;
   public String[] slotLabels;
   private Button selectCommand;

   public void paintSlots(Graphics gr) {
      if (disabledFlag) {
         resetClip(gr);
         Assets.panels.drawPanel(originX, originY, panelWidth2, panelHeight2, gr);
         int width = panelWidth2;
         if (Assets.compactLayout) {
            // With the remote flag, the inner area shrinks to half the frame plus 20 px. A 200 px
            // frame gives 120 px.
            width = panelWidth2 / 2 + 20;
         }

         gr.setColor(0);
         gr.fillRect(originX + 7, originY + 31, width - 14, panelHeight2 - 58);
         gr.setColor(-3170504);
         gr.drawRect(originX + 8, originY + 32, width - 16, panelHeight2 - 60);
         gr.setColor(PanelRenderer.colorFrameTop);
         gr.fillRect(originX + 9, originY + 33, width - 18, panelHeight2 - 62);
         this.drawTitleBar(gr, Texts.slotsTitle, false);
         gridX = originX + 33;
         gridY = originY + 40;

         // Background cells are 29 px wide on a 40 px pitch, leaving an 11 px gap between them.
         for(int row = 0; row < 3; ++row) {
            for(int col = 0; col < 3; ++col) {
               gr.setColor(PanelRenderer.colorFrameDark);
               gr.fillRect(gridX + col * 40, gridY + 10 + row * 40, 29, 29);
               gr.setColor(-6527695);
               gr.drawRect(gridX + col * 40, gridY + 10 + row * 40, 29, 29);
               gr.setColor(-6737152);
               gr.fillRect(gridX + col * 40 + 2, gridY + 12 + row * 40, 26, 26);
               gr.setColor(PanelRenderer.colorFrameDark);
               gr.fillRect(gridX + col * 40 + 4, gridY + 14 + row * 40, 22, 22);
               Painter.drawSprite(gr, 1414, gridX + col * 40 + 20 - 5, gridY + row * 40 + 20 + 4, 0, Palette.defaultAnchor);
            }
         }

         // Slot to grid position: slot 7 is row 2, column 1. Cells sit on a 40 px pitch.
         for(int slot = 0; slot < 9; ++slot) {
            int row = slot / 3;
            int col = slot - row * 3;
            // Without bonusCodes, only the focus outline is drawn over the empty background cells.
            if (bonusCodes != null) {
               gr.setColor(-16770791);
               gr.fillRect(gridX + col * 40 + 4, gridY + 14 + row * 40, 22, 22);
               gr.setColor(slot == selectedIndex ? -1 : -6527695);
               gr.drawRect(gridX + col * 40 + 4, gridY + 14 + row * 40, 21, 21);
               Painter.drawSprite(gr, 154, gridX + col * 40 + 17 - 3, gridY + 7 + row * 40 + 17, 0, Graphics.HCENTER | Graphics.VCENTER);
               // For 1000 ms after highlightTime, only the highlighted slot shows its icon and
               // every other slot shows the placeholder drawn with 1414.
               if (System.currentTimeMillis() - this.highlightTime < 1000L) {
                  if (slot == pendingIndex) {
                     Painter.drawSprite(gr, ItemRegistry2.getValue(bonusCodes[pendingIndex]), gridX + col * 40 + 17 - 3, gridY + 7 + row * 40 + 17, 0, Graphics.HCENTER | Graphics.VCENTER);
                  } else {
                     Painter.drawSprite(gr, 1414, gridX + col * 40 + 17 - 2, gridY + 7 + row * 40 + 17, 0, Palette.defaultAnchor);
                  }
               } else if (bonusCodes[slot] >= 0 && bonusCodes[slot] < ItemRegistry2.registry.size()) {
                  Painter.drawSprite(gr, ItemRegistry2.getValue(bonusCodes[slot]), gridX + col * 40 + 17 - 3, gridY + 7 + row * 40 + 17, 0, Graphics.HCENTER | Graphics.VCENTER);
               } else {
                  Painter.drawSprite(gr, ItemRegistry2.getValue((short)242), gridX + col * 40 + 17 - 3, gridY + 7 + row * 40 + 17, 0, Graphics.HCENTER | Graphics.VCENTER);
               }

               // This rewrites the label on every frame while highlightValue is positive, so
               // labels needs at least 9 entries whenever bonusCodes is set.
               if (pendingIndex == slot && this.highlightValue > 0) {
                  this.labels[slot] = "" + this.highlightValue;
               }

               if (mode == 1) {
                  // Blinks the highlighted slot: the outline is drawn on 5 of every 10 animation
                  // ticks.
                  if (pendingIndex == slot && Assets.frameCount % 10 > 4) {
                     gr.setColor(-3368653);
                     gr.drawRect(gridX + col * 40, gridY + 10 + row * 40, 29, 29);
                  } else if (slot == selectedIndex) {
                     gr.setColor(-1);
                     gr.drawRect(gridX + col * 40, gridY + 10 + row * 40, 29, 29);
                  } else {
                     gr.setColor(PanelRenderer.colorFrameMid);
                     gr.drawRect(gridX + col * 40, gridY + 10 + row * 40, 29, 29);
                  }
               }
            } else if (mode == 1) {
               gr.setColor(slot == selectedIndex ? -1 : PanelRenderer.colorFrameMid);
               gr.drawRect(gridX + col * 40, gridY + 10 + row * 40, 29, 29);
            }
         }

         Font font = Font.ImageRenderer;
         String text = "" + Texts.amountLabel + ": " + this.specialItemCount;
         int left = originX;
         font.drawString(gr, text, panelWidth2 / 2 + left, originY + panelHeight2 - 20, 2);
      }

   }

   /**
    * Selection sort on icon.type, ascending. Each time a smaller element is found, it is swapped
    * into position i at once, so position i always holds the smallest seen so far. Equal types are
    * not kept in their original order. Lists of zero or one entries are left unchanged.
    */
   public void sortByPriority() {
      for(int i = 0; i < Unit.current().effects.size() - 1; ++i) {
         CountdownTimer first = (CountdownTimer)Unit.current().effects.elementAt(i);
         CountdownTimer smallest = first;

         for(int k = i + 1; k < Unit.current().effects.size(); ++k) {
            CountdownTimer other = (CountdownTimer)Unit.current().effects.elementAt(k);
            if (other.icon.type < smallest.icon.type) {
               smallest = other;
               Unit.current().effects.setElementAt(other, i);
               Unit.current().effects.setElementAt(first, k);
               first = other;
            }
         }
      }

   }

   public void paintPrimarySlots(Graphics gr) {
      if (modeAvList) {
         if (tabIndex == 0) {
            this.drawItemGrid(gr, Texts.itemTabs, extraItems);
         } else if (tabIndex == 1) {
            this.drawPanel(gr, Texts.primaryTabs);
         }
      }

   }

   // Looks up the step code for the current state; unset entries fall back by stats kind.
   public byte computeStepCode() {
      byte code;
      try {
         // A knockback past the table's last row yields -3 without reading the table. Column 0 is
         // used when there is no animation, otherwise animation.id + 1.
         if (Unit.current().knockback >= stepCodeTable.length) {
            code = -3;
         } else {
            if (Unit.current().currentEntry == null) {
               code = stepCodeTable[Unit.current().knockback][0];
            } else {
               code = stepCodeTable[Unit.current().knockback][Unit.current().currentEntry.level + 1];
            }

            // -1 marks an unset entry. Kind 0 with knockback 9 gives -2, kinds 0-2 give 9, kinds
            // 3-4 give 10 and kinds 5-6 give 11. Any other kind keeps -1.
            if (code == -1) {
               if (Unit.current().stats.id != 0 || Unit.current().knockback != 9) {
                  if (Unit.current().stats.id != 0 && Unit.current().stats.id != 1 && Unit.current().stats.id != 2) {
                     if (Unit.current().stats.id != 3 && Unit.current().stats.id != 4) {
                        if (Unit.current().stats.id == 5 || Unit.current().stats.id == 6) {
                           code = 11;
                        }
                     } else {
                        code = 10;
                     }
                  } else {
                     code = 9;
                  }
               } else {
                  code = -2;
               }
            }
         }
      } catch (Exception e) {
         code = -1;
      }

      return code;
   }

   public void paintSecondarySlots(Graphics gr) {
      if (healMenuOpen) {
         if (tabIndex == 0) {
            this.drawItemGrid(gr, Texts.itemTabs, itemsX2);
         } else if (tabIndex == 1) {
            this.drawPanel(gr, Texts.primaryTabs);
         }
      }

   }

   public void checkTierAndProceed() {
      boolean missingExtra = false;
      int total = 0;

      // Only bag entries whose info.type is 26 count toward the total, each adding coinValues at
      // its info.id.
      for(int i = 0; i < bagSlots2.length; ++i) {
         if (bagSlots2[i] != null && bagSlots2[i].info.type == 26) {
            total += coinValues[bagSlots2[i].info.id];
         }
      }

      boolean levelTooLow;
      int ratio;
      if (selectedItem.isEvenBaseTier()) {
         levelTooLow = costsT[selectedItem.level] > Unit.current().coinBalance + Unit.current().goldBalance;
         // Ratio is the summed coin value as an integer percentage of the level cost. Total 600
         // against cost 200 gives 300, which passes 250 and asks for confirmation. Cost entries
         // must be nonzero, or the division throws ArithmeticException.
         ratio = total * 100 / colOffsets[selectedItem.level];
      } else if (selectedItem.isOddBaseTier()) {
         levelTooLow = costTable[selectedItem.level] > Unit.current().coinBalance + Unit.current().goldBalance;
         ratio = total * 100 / divisorsU[selectedItem.level];
      } else if (selectedItem.isBaseTierOne()) {
         levelTooLow = costsV[selectedItem.level] > Unit.current().coinBalance + Unit.current().goldBalance;
         ratio = total * 100 / colWidths[selectedItem.level];
      } else {
         ratio = 0;
         levelTooLow = false;
      }

      if (bonusActive && bonusValues[selectedItem.level] > Unit.current().yenBalance) {
         missingExtra = true;
      }

      // Checks run in a fixed order: level first, then the extra requirement, then the cost ratio.
      // Only the first failing one reports, and the request is sent only when all pass.
      if (levelTooLow) {
         LoadingQueue.addMessageWithIcon(Texts.levelTooLow, 15, Font.TextWrapper);
      } else if (missingExtra) {
         LoadingQueue.addMessageWithIcon(Texts.requirementMissing, 15, Font.TextWrapper);
      } else if (ratio > 250) {
         Assets.showConfirm(Texts.highCostConfirm, 88815, null, 8882, null);
      } else {
         this.submitSelected();
      }

   }

   public void paintTertiarySlots(Graphics gr) {
      if (armed) {
         if (tabIndex == 0) {
            this.drawItemGrid(gr, Texts.itemTabs, itemsY2);
         } else if (tabIndex == 1) {
            this.drawPanel(gr, Texts.tertiaryTabs);
         }
      }

   }

   /**
    * An inactive target asks for confirmation through action 11063 instead of sending the group.
    */
   public void submitSelected() {
      if (!selectedItem.active) {
         Assets.showConfirm(Texts.inactiveConfirm, new Button(Texts.accept, 11063), new Button(Texts.cancel, 1));
      } else {
         GameSender.getInstance().sendItemGroup(selectedItem, bagSlots2, bonusActive);
      }
   }

   public void paintQuaternarySlots(Graphics gr) {
      if (slot23Mode) {
         if (tabIndex == 0) {
            this.drawItemGrid(gr, Texts.itemTabs, itemsZ);
         } else if (tabIndex == 1) {
            this.drawPanel(gr, Texts.tertiaryTabs);
         }
      }

   }

   public void handleSlotAction() {
      int used = 0;
      if (buyEnabled) {
         GameSender.getInstance().sendItemCombine(selectedItem2, depositSlots);
      } else if (fireArmed) {
         GameSender.getInstance().sendItemGroupReward(selectedItem2, depositSlots);
      } else if (selectedItem2.level != 0) {
         // Starting at -1 makes this one less than the number of empty bag slots, so one empty
         // slot is always held back: with 4 empty slots, free is 3 and at most 3 selected items
         // pass.
         int free = -1;

         for(int i = 0; i < Unit.current().bag.length; ++i) {
            if (Unit.current().bag[i] == null) {
               ++free;
            }
         }

         for(int i = 0; i < depositSlots.length; ++i) {
            if (depositSlots[i] != null) {
               ++used;
            }
         }

         if (used > free) {
            Assets.messageBox.setup(Texts.bagFull, null, new Button(Texts.close, 1), null);
            Assets.messageBox.makeCurrent();
         } else {
            Assets.showConfirm(Texts.confirmSlotAction, new Button(Texts.accept, 11087, selectedItem2), new Button(Texts.cancel, 1));
         }
      } else {
         Assets.messageBox.setup(Texts.cannotUpgrade, null, new Button(Texts.close, 1), null);
         Assets.messageBox.makeCurrent();
      }
   }

   public void paintHelmetSlots(Graphics gr) {
      if (slot24Mode) {
         if (tabIndex == 0) {
            this.drawItemGrid(gr, Texts.itemTabs, itemsA);
         } else if (tabIndex == 1) {
            this.drawPanel(gr, Texts.helmetTabs);
         }
      }

   }

   public void resetState() {
      isRankOpen = false;
      hintText = null;
      this.hintList = null;
      this.centerAction = null;
      this.resetAll();
   }

   public void paintWeaponSlots(Graphics gr) {
      if (slot25Mode) {
         if (tabIndex == 0) {
            this.drawItemGrid(gr, Texts.itemTabs, itemsB);
         } else if (tabIndex == 1) {
            this.drawPanel(gr, Texts.helmetTabs);
         }
      }

   }

   public void layoutList() {
      listLineCount = this.hintList.size();
      // Rows are 12 px high. A footer takes 10 px from the list height. The list scrolls to its
      // last line, and lines must be non-null.
      scrollBar.setup(listLineCount, 12, originX, gridY + 12, panelWidth2, panelHeight2 - 42 - (hintText != null ? 10 : 0), true, 1);
      selectedRow = this.hintList.size() - 1;
      scrollBar.centerOn(selectedRow * scrollBar.tileSize);
   }

   public void paintShieldSlots(Graphics gr) {
      if (cancelMenuOpen) {
         if (tabIndex == 0) {
            this.drawItemGrid(gr, Texts.itemTabs, itemsC);
         } else if (tabIndex == 1) {
            this.drawPanel(gr, Texts.shieldTabs);
         }
      }

   }

   public void updateHints() {
      this.centerAction = null;
      // This early branch leaves rightAction untouched. Only the switch path below reassigns it.
      if (mode == 0 && (tabIndex == 1 || tabIndex == 3 || tabIndex == 4)) {
         this.leftAction = null;
      } else {
         switch(tabIndex) {
         case 0:
            if (mode == 1) {
               if (getSlotItem(3) != null) {
                  this.leftAction = this.emptyHint;
                  // The center command is offered on non-touch devices and on touch screens
                  // narrower than 320 px.
                  if (Assets.touchMode && Assets.screenWidth < 320 || !Assets.touchMode) {
                     this.centerAction = this.infoButton;
                  }
               } else {
                  awaitingReply = false;
                  this.leftAction = this.defaultCommand;
               }
            }
            break;
         case 1:
            if (mode == 1) {
               this.leftAction = null;
               if (selectedIndex >= 0) {
                  ScriptEntry entry = Unit.current().stats.items[selectedIndex];
                  CountdownTimer timer = Unit.current().findByKey(entry);
                  if (timer != null) {
                     // Use is offered only while the timer's index is below the script's priority.
                     if (timer.index < entry.priority) {
                        this.leftAction = new Button(Texts.useLabel, 14001);
                     }

                     // Apply is offered only for durations 1 to 4. Any other duration clears the
                     // center action.
                     if (timer.icon.duration == 1 || timer.icon.duration == 4 || timer.icon.duration == 2 || timer.icon.duration == 3) {
                        this.centerAction = new Button(Texts.applyLabel, 11081);
                     } else {
                        this.centerAction = null;
                     }
                  }
               }
            }
            break;
         case 2:
            if (mode >= 1) {
               this.leftAction = new Button(Texts.useLabel, 11084);
               this.centerAction = new Button("", 11084);
            }
            break;
         case 3:
            this.leftAction = null;
            this.centerAction = new Button(Texts.doneLabel, 110854);
            break;
         case 4:
            if (mode == 1) {
               this.leftAction = null;
               ItemData item = getSlotItem(5);
               if (item != null) {
                  // Remove is offered only when the viewed owner is the current player, compared
                  // by charId.
                  if (gameState.charId == Unit.current().charId) {
                     this.leftAction = new Button(Texts.removeLabel, 11082);
                     if (Assets.compactLayout) {
                        this.selectItem(5, item);
                     } else {
                        this.centerAction = new Button(Texts.viewLabel, 11083);
                     }
                  } else if (Assets.compactLayout) {
                     this.selectItem(5, item);
                  } else {
                     this.centerAction = new Button(Texts.viewLabel, 11083);
                  }
               } else {
                  awaitingReply = false;
               }
            }
            break;
         case 5:
            this.leftAction = null;
            if (mode == 1 && selectedIndex >= 0 && gameState.slots[selectedIndex] != null) {
               if (Unit.current().charId == gameState.charId) {
                  this.leftAction = new Button(Texts.takeLabel, 1516);
               }

               String label = Assets.compactLayout ? "" : Texts.viewLabel;
               this.centerAction = new Button(label, 1515);
            }
            break;
         default:
            break;
         }

         // The player's own view gets the manage action. Any other owner gets the back command.
         if (gameState.charId == Unit.current().charId) {
            this.rightAction = new Button(Texts.manageLabel, 11086);
         } else {
            this.rightAction = closeButton;
         }

      }
   }

   public void paintBootSlots(Graphics gr) {
      if (inputLocked) {
         if (tabIndex == 0) {
            this.drawItemGrid(gr, Texts.shieldTabs, itemsD);
         } else if (tabIndex == 1) {
            this.drawPanel(gr, Texts.shieldTabs);
         }
      }

   }

   @Override
   public void onFinish() {
      // The reset runs once per pending request, and the flag is cleared afterwards.
      if (resetPending) {
         this.resetState();
         resetPending = false;
      }

   }

   public void paintRingSlots(Graphics gr) {
      if (lootThirdMode) {
         if (tabIndex == 0) {
            this.drawItemGrid(gr, Texts.itemTabs, itemsE);
         } else if (tabIndex == 1) {
            this.drawPanel(gr, Texts.ringTabs);
         }
      }

   }

   /**
    * Kinds 0 to 4 each pick one title, and only channel kind 2 uses the channel's own name. Any
    * other kind opens no input.
    */
   public void updateTitleByStatus() {
      ChatChannel ch = ChatManager.getInstance().getSelected();
      if (ch.kind == 0) {
         ChatPanel.getInstance().showInput(this, Texts.generalChatTitles[0]);
      }

      if (ch.kind == 1) {
         ChatPanel.getInstance().showInput(this, Texts.teamChatTitles[0]);
      }

      if (ch.kind == 2) {
         ChatPanel.getInstance().showInput(this, ch.name);
      }

      if (ch.kind == 3) {
         ChatPanel.getInstance().showInput(this, Texts.groupChatTitles[0]);
      }

      if (ch.kind == 4) {
         ChatPanel.getInstance().showInput(this, Texts.serverChatTitles[0]);
      }

   }

   public void paintAmuletSlots(Graphics gr) {
      if (slot29Mode) {
         if (tabIndex == 0) {
            this.drawItemGrid(gr, Texts.itemTabs, itemsF);
         } else if (tabIndex == 1) {
            this.drawPanel(gr, Texts.ringTabs);
         }
      }

   }

   /**
    * Hints are computed while tabIndex still holds the previous tab. The right action is then
    * forced back to the close key, overriding whatever updateHints set.
    */
   public void beginTransit() {
      this.updateHints();
      tabIndex = 3;
      transitMode = true;
      layoutPanel(175, 200);
      this.rightAction = closeButton;
   }

   public void paintBeltSlots(Graphics gr) {
      if (slot16Mode) {
         if (tabIndex == 0) {
            this.drawItemGrid(gr, Texts.beltTabs, itemsG);
         } else if (tabIndex == 1) {
            this.drawPanel(gr, Texts.beltTabs);
         }
      }

   }

   public void layoutControls() {
      buttonWidth = 82;
      buttonHeight = 57;
      barLeft = 52;
      barTop = MessageBanner.panelHeight + 10;
      expBarWidth = panelWidth - 61;
      this.iconButton.y = MessageBanner.panelHeight + 6;
      popupX = panelWidth - 100;
      popupY = MessageBanner.panelHeight + 2;
      // Compact screens move the popup to the horizontal center, below baseY + 50.
      if (Assets.compact) {
         popupX = panelWidth / 2 - 2;
         popupY = baseY + 50 + MessageBanner.panelHeight;
      }

      TileMap.setBounds(Assets.screenWidth - 60, MessageBanner.panelHeight, 60, 42);
   }

   public void paintGloveSlots(Graphics gr) {
      if (slot17Mode) {
         if (tabIndex == 0) {
            this.drawItemGrid(gr, Texts.gloveTabs, itemsH);
         } else if (tabIndex == 1) {
            this.drawPanel(gr, Texts.gloveTabs);
         }
      }

   }

   protected void onSignal(byte evt) {
   }

   public void handleTouch(int x, int y, int cols, int rows, int mode) {
      // Touches are handled only while one of these modes is active. Otherwise focus and selection
      // stay as they are.
      if (cancelRequested || dropEnabled || buyEnabled || fireArmed || canSubmit || equipMode || bagMode || buyMode2 || buildMode) {
         int width = cellSize * cols;
         int height = cellSize * rows;
         scrollBar.reset();
         if (Assets.isPointerIn(x, y, width, height)) {
            MenuScreen.mode = mode;
            if (Assets.pointerReleased && Assets.pointerValid) {
               keyboardMode = false;
               // Cell index is column plus row times cols. With cellSize 28 and cols 5, a touch 60
               // px right and 30 px down from the origin gives 2 + 1 * 5 = 7.
               int index = (Assets.pointerX - x) / cellSize + (Assets.pointerY - y) / cellSize * cols;
               // The row bound divides by columnCount, not by the cols argument, so both must
               // agree for the check to reject the right cells. An index past the last row leaves
               // selectedIndex unchanged.
               if (index / columnCount < rowCount) {
                  selectedIndex = index;
               }

               this.centerAction = null;
               this.leftAction = null;
               if (equipMode) {
                  // keep the selection on the last slot when it falls outside 0..11
                  if (selectedIndex < 0) {
                     selectedIndex = 11;
                  }

                  if (selectedIndex > 11) {
                     selectedIndex = 11;
                  }
               }

               if (Assets.soundOn) {
                  SoundManager.play2(1, 10.0F);
               }

               this.refreshCommandButtons();
            }
         }
      }
   }

   /**
    * A null item changes nothing. The popup is 120 by 120, and 18 px taller on non-compact touch
    * screens.
    */
   public void selectItem(int slot, ItemData item) {
      if (item != null) {
         this.card = item;
         popupWidth = 120;
         popupHeight = 120;
         if (Assets.touchMode && !Assets.compact) {
            popupHeight += 18;
         }

         awaitingReply = true;
         camera.reset();
         selectedRow = 0;
         // Requests go out only for items with expireTime 0. Combine and reward modes send kind
         // and cooldown in addition to the owner or power request below.
         if (item.expireTime == 0L) {
            if (buyEnabled || fireArmed) {
               GameSender.getInstance().sendIntPair(item.kind, item.cooldown);
            }

            // powerRequestMode sends the item's power instead of the slot or owner pair.
            if (powerRequestMode) {
               GameSender.getInstance().sendSingleInt(item.power);
            } else if (gameState.charId == Unit.current().charId) {
               GameSender.getInstance().sendIntPair(slot, item.cooldown);
            } else {
               GameSender.getInstance().sendOwnerIntPair(gameState.charId, item.cooldown);
            }
         }

         if (slot == 5) {
            Unit.current().updateFrames();
         }

         // On non-touch devices, compact touch screens, transit tabs 1-3 or single-tab mode on tab
         // 0, the select command takes the center action and the side actions are cleared.
         if (!Assets.touchMode || Assets.touchMode && Assets.compact || transitMode && tabIndex > 0 && tabIndex < 4 || singleTabMode && tabIndex == 0) {
            this.centerAction = this.selectCommand;
            this.rightAction = null;
            this.leftAction = null;
         }

         Assets.refreshView();
         Assets.flushView();
      }
   }

   /**
    * Only the button texts are reused. The actions are always replaced by 11040 and 11041.
    */
   public void selectItemWithHints(int id, ItemData item, Button left, Button right) {
      this.selectItem(id, item);
      if (left != null) {
         this.leftAction = new Button(left.text, 11040);
      }

      if (right != null) {
         this.rightAction = new Button(right.text, 11041);
      }

   }

   /**
    * Each drawn line advances textY by 12, so the caller must reset textY before a run of calls.
    * listLineCount grows by 1, plus 4 when the duration is nonzero, matching the lines drawn.
    */
   public void paintRecipeInfo(Graphics gr, CountdownTimer buff) {
      // The first font is used once colOffset has reached the buff's phase, the second one before
      // that.
      if (Unit.current().colOffset >= buff.phase) {
         Font.TextRenderer.drawString(gr, "" + Texts.levelLabel + " " + buff.phase, gridX + 5, this.textY += 12, 0);
      } else {
         Font.TextWrapper.drawString(gr, "" + Texts.levelLabel + " " + buff.phase, gridX + 5, this.textY += 12, 0);
      }

      if (buff.icon.duration != 0) {
         listLineCount += 4;
         Font.TextRenderer.drawString(gr, "" + Texts.bonusLabel + ": " + buff.bonus, gridX + 5, this.textY += 12, 0);
         Font.TextRenderer.drawString(gr, "" + Texts.stageLabel + ": " + buff.stage, gridX + 5, this.textY += 12, 0);
         Font.TextRenderer.drawString(gr, "" + Texts.scoreLabel + ": " + buff.scoreValue, gridX + 5, this.textY += 12, 0);
         Font.TextRenderer.drawString(gr, "" + Texts.timeLabel + ": " + buff.formatTime() + " " + Texts.timeUnit, gridX + 5, this.textY += 12, 0);
      }

      ++listLineCount;
   }
// Menu screen: item and trade panels, menu mode setup and craft slot swapping.
    public static ItemData[] offerSlots;

    public void drawLeftPanel (Graphics g, String[] tabs) {
        // Any exception is printed and the rest of this frame's panel is skipped rather than
        // passed to the caller.
        try {
            Assets.panels.drawPanel(originX, originY, panelWidth2, panelHeight2, g);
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
                Painter.drawSprite(g, item.info.iconId, textX + col * cellSize + cellSize / 2,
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
                Painter.drawSprite(g, animation.frames[effectFrame].sprite,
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
                    if (candidate.template.id != 85) continue;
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
        rightAction = closeButton;
        mode = 0;
        switch (i) {
            case 2: {
                tabIndex = 0;
                equipMode = true;
                // Menu data is requested only while its cached array is still null, so reopening a
                // menu reuses what was already loaded.
                if (itemsK == null) {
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
                if (itemsL == null) {
                    GameSender.getInstance().requestMenuData(6);
                    break;
                }
                break;
            }
            case 7: {
                tabIndex = 0;
                slot7Mode = true;
                if (itemsM == null) {
                    GameSender.getInstance().requestMenuData(7);
                    break;
                }
                break;
            }
            case 15: {
                isVisible = true;
                // Cases 15, 32 and 34 open on tabs 1, 2 and 3 instead of tab 0.
                tabIndex = 1;
                if (itemsS == null) {
                    GameSender.getInstance().requestMenuData(15);
                    break;
                }
                break;
            }
            case 9: {
                tabIndex = 0;
                slot9Mode = true;
                if (itemsO == null) {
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
                slot8Mode = true;
                if (itemsN == null) {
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
                slot16Mode = true;
                if (itemsG == null) {
                    GameSender.getInstance().requestMenuData(16);
                    break;
                }
                break;
            }
            case 17: {
                tabIndex = 0;
                slot17Mode = true;
                if (itemsH == null) {
                    GameSender.getInstance().requestMenuData(17);
                    break;
                }
                break;
            }
            case 18: {
                tabIndex = 0;
                slot18Mode = true;
                if (itemsI == null) {
                    GameSender.getInstance().requestMenuData(18);
                    break;
                }
                break;
            }
            case 19: {
                tabIndex = 0;
                slot19Mode = true;
                if (itemsJ == null) {
                    GameSender.getInstance().requestMenuData(19);
                    break;
                }
                break;
            }
            case 20: {
                tabIndex = 0;
                modeAvList = true;
                if (extraItems == null) {
                    GameSender.getInstance().requestMenuData(20);
                    break;
                }
                break;
            }
            case 21: {
                tabIndex = 0;
                healMenuOpen = true;
                if (itemsX2 == null) {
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
                if (itemsY2 == null) {
                    GameSender.getInstance().requestMenuData(22);
                    break;
                }
                break;
            }
            case 23: {
                tabIndex = 0;
                slot23Mode = true;
                if (itemsZ == null) {
                    GameSender.getInstance().requestMenuData(23);
                    break;
                }
                break;
            }
            case 24: {
                tabIndex = 0;
                slot24Mode = true;
                if (itemsA == null) {
                    GameSender.getInstance().requestMenuData(24);
                    break;
                }
                break;
            }
            case 25: {
                tabIndex = 0;
                slot25Mode = true;
                if (itemsB == null) {
                    GameSender.getInstance().requestMenuData(25);
                    break;
                }
                break;
            }
            case 26: {
                tabIndex = 0;
                cancelMenuOpen = true;
                if (itemsC == null) {
                    GameSender.getInstance().requestMenuData(26);
                    break;
                }
                break;
            }
            case 27: {
                tabIndex = 0;
                inputLocked = true;
                if (itemsD == null) {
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
            case 30:
                resetGame();
                break;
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
                if (itemsR == null) {
                    GameSender.getInstance().requestMenuData(34);
                    break;
                }
                break;
            }
            case 35: {
                bagMode = true;
                tabIndex = 0;
                if (itemsQ == null) {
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
                if (itemsE == null) {
                    GameSender.getInstance().requestMenuData(28);
                    break;
                }
                break;
            }
            case 29: {
                tabIndex = 0;
                slot29Mode = true;
                if (itemsF == null) {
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
        // Draws only while equipMode is set. Tab 0 shows the item list and tab 1 shows only the
        // title.
        if (equipMode) {
            if (tabIndex == 0) {
                drawItemGrid(g, Texts.buyTitle, itemsK);
            } else if (tabIndex == 1) {
                drawPanel(g, Texts.buyTitle);
            }
        }
    }

    // Left side shows the player's own offer, right side the other party's.
    public void drawTradePanels (Graphics g, String[] labels) {
        try {
            Assets.panels.drawPanel(originX, originY, panelWidth2, panelHeight2, g);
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
            // buildSlots and auctionSlots may be null, in which case their grids stay empty.
            if (buildSlots != null) {
                for (int slot = 0; slot < buildSlots.length; ++slot) {
                    ItemData item = buildSlots[slot];
                    if (item == null) continue;
                    int row = slot / 3;
                    int col = slot - row * 3;
                    if (!item.active) {
                        g.setColor(0xFF002F33);
                        g.fillRect(textX + cellSize * col + 1, textY + cellSize * row + 1, cellSize - 1, cellSize - 1);
                    }
                    Painter.drawSprite(g, item.info.iconId, textX + cellSize * col + cellSize / 2, textY + cellSize * row + cellSize / 2, 0, Graphics.HCENTER | Graphics.VCENTER);
                    if (item.quantity > 1) {
                        Font.countFont.drawText(g, String.valueOf(item.quantity), textX + cellSize * col + cellSize, textY + cellSize * row + cellSize - Font.countFont.lineHeight(), 1);
                    }
                    if (item.quantity > 1) {
                        Font.countFont.drawText(g, String.valueOf(item.quantity), textX + cellSize * col + cellSize, textY + cellSize * row + cellSize - Font.countFont.lineHeight(), 1);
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
                    Painter.drawSprite(g, item.info.iconId, textX + cellSize * col + cellSize / 2, textY + cellSize * row + cellSize / 2, 0, Graphics.HCENTER | Graphics.VCENTER);
                    if (item.quantity > 1) {
                        Font.countFont.drawText(g, String.valueOf(item.quantity), textX + cellSize * col + cellSize, textY + cellSize * row + cellSize - Font.countFont.lineHeight(), 1);
                    }
                    if (item.quantity > 1) {
                        Font.countFont.drawText(g, String.valueOf(item.quantity), textX + cellSize * col + cellSize, textY + cellSize * row + cellSize - Font.countFont.lineHeight(), 1);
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
                drawItemGrid(g, Texts.sellTitle, itemsL);
                return;
            }
            if (tabIndex == 1) {
                drawPanel(g, Texts.sellTitle);
                return;
            }
        }
    }


	private Button buttonRefill;
	private Button buttonTimer;







	public void drawLevelGrid(Graphics g, String[] levelList)
	{
		try
		{
			resetClip(g);
			// Vẽ panel chính
			Assets.panels.drawPanel(originX, originY, panelWidth2, panelHeight2, g);

			// Vẽ tiêu đề và công tắc
			drawTitleBar(g, levelList[tabIndex], levelList.length > 1);

			// Tính toán vị trí grid
			textX = originX + 3;
			textY = originY + 32;

			g.setColor(6425);

			// Số hàng cố định là 4
			rowCount = 4;

			if (cancelRequested)
			{
				int totalValue = 0;
				int selectedCount = 0;
				boolean hasLocked = false;

				for (int i = 0; i < bagSlots.length; i++)
				{
					if (bagSlots[i] != null)
					{
						// A locked item still counts toward the total; it only changes the label
						// suffix shown in the multi-stage branch.
						if (bagSlots[i].active)
						{
							hasLocked = true;
						}

						// coinValues is indexed both by an item's template id (its contribution, as
						// submitTeam adds it) and by level (the thresholds).
						totalValue += coinValues[bagSlots[i].info.id];
						selectedCount++;
					}
				}

				int levelIndex;
				if (totalValue > 0)
				{
					// Highest level whose threshold is below the total
					for (levelIndex = coinValues.length - 1; levelIndex >= 0 && totalValue <= coinValues[levelIndex]
					; levelIndex--)
					{
					}
				}
				else
				{
					levelIndex = 0;
				}
				// The search above ends at the highest index whose value is below the total, or at
				// -1 if there is none. Capping it at length - 2 keeps levelIndex + 1 inside
				// coinValues and levelLimits. With coinValues {5, 10, 20, 40}, a total of 25 stops
				// at 2: "level 4", rate 25 * 100 / 40 = 62%. A total of 50 stops at 3 and is
				// capped to 2.
				if (levelIndex >= coinValues.length - 1)
				{
					levelIndex = coinValues.length - 2;
				}

				if (hasMultiStage)
				{
					// Texts for one selected item or none fall to the hint lines below, so the
					// level, fee and rate lines always see at least two items.
					if (selectedCount > 1)
					{
						Font.ImageRenderer.drawString(g, Texts.upgradeToLevel + " " + (levelIndex + 2) + " " + (hasLocked ? Texts.lockedSuffix : ""), textX + 2 + 1

								, textY + rowCount * cellSize + 8 + 1
								, 0);
						// The fee is drawn in TextWrapper when levelLimits exceeds coinBalance, and
						// in ImageRenderer otherwise, so the font alone shows whether the fee is
						// covered.
						if (levelLimits[levelIndex + 1] > Unit.current().coinBalance)
						{
							Font.TextWrapper.drawString(g, Texts.format(Texts.goldFeeFormat, AppUtils.formatWithCommas(String.valueOf(levelLimits[levelIndex + 1]))), textX + 2 + 1
									, textY + rowCount * cellSize + 20 + 1
									, 0);
						}
						else
						{
							Font.ImageRenderer.drawString(g, Texts.format(Texts.goldFeeFormat, AppUtils.formatWithCommas(String.valueOf(levelLimits[levelIndex + 1]))), textX + 2 + 1

									, textY + rowCount * cellSize + 20 + 1, 0);
						}
						Font.ImageRenderer.drawString(g, Texts.successRate + ": " + (totalValue * 100 / coinValues[levelIndex + 1]) + "%", textX + 2 + 1

								, textY + rowCount * cellSize + 32 + 1, 0);
					}
					else
					{
						// Only hints 1 and 2 are shown here. The (i - 1) offset puts hint 1 on the
						// row where hint 0 sits in the three-line case.
						for (int i = 1; i <= 2; i++)
						{
							Font.TextRenderer.drawString(g, Texts.upgradeHints[i], textX + 2 + 1
									, (i - 1) * 12 + (textY + rowCount * cellSize + 8 - 3), 0);
						}
					}
				}
				else
				{
					if (selectedCount > 1)
					{
						Font.ImageRenderer.drawString(g, Texts.upgradeToLevel + " " + (levelIndex + 2) + " " + Texts.lockedSuffix, textX + 2 + 1

								, textY + rowCount * cellSize + 8 + 1, 0);
						// Here the fee is compared against coinBalance plus goldBalance, not coinBalance
						// alone as in the multi-stage branch.
						if (levelLimits[levelIndex + 1] > Unit.current().coinBalance + Unit.current().goldBalance)
						{
							Font.TextWrapper.drawString(g, Texts.format(Texts.totalFeeFormat, AppUtils.formatWithCommas(String.valueOf(levelLimits[levelIndex + 1]))), textX + 2 + 1
									, textY + rowCount * cellSize + 20 + 1
									, 0);
						}
						else
						{
							Font.ImageRenderer.drawString(g, Texts.format(Texts.totalFeeFormat, AppUtils.formatWithCommas(String.valueOf(levelLimits[levelIndex + 1]))), textX + 2 + 1

									, textY + rowCount * cellSize + 20 + 1, 0);
						}
						Font.ImageRenderer.drawString(g, Texts.successRate + ": " + (totalValue * 100 / coinValues[levelIndex + 1]) + "%", textX + 2 + 1

								, textY + rowCount * cellSize + 32 + 1, 0);
					}
					else
					{
						for (int i = 0; i < 3; i++)
						{
							Font.TextRenderer.drawString(g, Texts.upgradeHints[i], textX + 2 + 1
									, i * 12 + (textY + rowCount * cellSize + 8 - 3), 0);
						}
					}
				}
			}
			else
			{
				Font.TextRenderer.drawString(g, Texts.upgradeIntro [0], textX + 2 + 1
						, (textY + rowCount * cellSize + 8 + 1), 0);
				Font.TextRenderer.drawString(g, Texts.upgradeIntro [1], textX + 2 + 1
						, (textY + rowCount * cellSize + 20 + 1), 0);
				Font.TextRenderer.drawString(g, Texts.upgradeIntro [2], textX + 2 + 1
						, (textY + rowCount * cellSize + 32 + 1), 0);
			}

			g.setColor(0);
			// The black fill and the empty-cell grid are painted first, so the slot shading and
			// icons drawn afterwards sit on top of them.
			g.fillRect(textX, textY, columnCount * cellSize + 1 , rowCount* cellSize + 1);
			for (int y = 0; y < rowCount; y++)
			{
				for (int x = 0; x < columnCount; x++)
				{
					Painter.drawSprite(g, 154, textX + cellSize * (x) + cellSize / 2, textY + cellSize * (y) + cellSize / 2, 0, Graphics.VCENTER | Graphics.HCENTER);
					g.setColor(0xBB6611);
					g.drawRect(textX + cellSize * (x), textY + cellSize * (y), cellSize, cellSize);
				}
			}

			for (int i = 0; i < bagSlots.length; i++)
			{
				if (bagSlots[i] == null)
				{
					continue;
				}

				// Slots are laid out row by row. With 6 columns, slot 14 is row 2, column 2.
				int y = i / columnCount;
				int x = i - y * columnCount;

				// Only unlocked slots get the shaded background; locked slots show just the icon.
				if (!bagSlots[i].active)
				{
					g.setColor(0x455555);
					g.fillRect(textX + cellSize * (x) + 1, textY + cellSize * y + 1, cellSize - 1, cellSize - 1);
				}

				Painter.drawSprite(g, bagSlots[i].info.iconId, textX + cellSize * (x) + cellSize / 2, textY + cellSize * y + cellSize / 2, 0, Graphics.VCENTER | Graphics.HCENTER);
			}

			if (mode > 0)
			{
				int y = selectedIndex / columnCount;
				int x = selectedIndex - y * columnCount;
				g.setColor(0xFFFFFF);
				g.drawRect(textX + x * cellSize, textY + y * cellSize, cellSize, cellSize);
			}

			if (animation != null)
			{
				Painter.drawSprite(g, animation.frames[effectFrame].sprite, textX + cellSize / 2 + animation.frames[effectFrame].offsetX + 1, textY + cellSize / 2 + 9 + animation.frames[effectFrame].offsetY, 0, Graphics.VCENTER | Graphics.HCENTER);
				// The frame advances every second tick. After the last frame the animation is
				// cleared, so it plays once and is always drawn over the first cell.
				if (Assets.frameCount % 2 == 0)
				{
					effectFrame++;
					if (effectFrame >= animation.frames.length)
					{
						effectFrame = 0;
						animation = null;
					}
				}
			}
		}
		catch (Exception e)
		{
			// Any exception is printed and the rest of this frame's drawing is skipped; nothing is
			// rethrown to the caller.
			e.printStackTrace();
		}
	}

	public void selectOption(int index)
	{
		GameSender.getInstance().sendMove(index);
		// Bit 2 of the tile flags under the current unit picks the second argument of setMap:
		// 0 when set, 1 when clear.
		int tick = TileMap.tileFlags(Unit.current().posX, Unit.current().posY);
		if ((tick & 2) == 2)
		{
			Unit.current().setMap(MenuScreen.skillTemplates[49], 0);
		}
		else
		{
			Unit.current().setMap(MenuScreen.skillTemplates[49], 1);
		}
	}
	public static int listStart;


	public static boolean flagP = false;

	public void drawSlotM(Graphics g)
	{
		// Each panel draws only while its flag is set. Tab 0 shows the content and tab 1 the info
		// panel; any other tab draws nothing here.
		if (slot7Mode)
		{
			if (tabIndex == 0)
			{
				drawItemGrid(g, Texts.slotMTitles, itemsM);
			}
			else if (tabIndex == 1)
			{
				drawPanel(g, Texts.slotMTitles);
			}
		}
	}

	public void drawSlotN(Graphics g)
	{
		if (slot8Mode)
		{
			if (tabIndex == 0)
			{
				drawItemGrid(g, Texts.slotNTitles, itemsN);
			}
			else if (tabIndex == 1)
			{
				drawPanel(g, Texts.slotNTitles);
			}
		}
	}

	public void drawSlotO(Graphics g)
	{
		if (slot9Mode)
		{
			if (tabIndex == 0)
			{
				drawItemGrid(g, Texts.slotOTitles, itemsO);
			}
			else if (tabIndex == 1)
			{
				drawPanel(g, Texts.slotOTitles);
			}
		}
	}

	public void drawFlagC(Graphics g)
	{
		if (dropEnabled)
		{
			if (tabIndex == 0)
			{
				paint(g, Texts.dropTitles);
			}
			else if (tabIndex == 1)
			{
				drawPanel(g, Texts.dropTitles);
			}
		}
	}

	public void drawFlagS(Graphics g)
	{
		if (inventoryOpen)
		{
			if (tabIndex == 0)
			{
				drawPreview(g, Texts.inventoryTitles);
			}
			else if (tabIndex == 1)
			{
				drawPanel(g, Texts.inventoryTitles);
			}
		}
	}

	public void drawFlagI(Graphics g)
	{
		if (batchEnabled)
		{
			if (tabIndex == 0)
			{
				drawCraft(g, Texts.batchTitles);
			}
			else if (tabIndex == 1)
			{
				drawPanel(g, Texts.batchTitles);
			}
		}
	}

	public void drawFlagM(Graphics g)
	{
		if (canSubmit)
		{
			if (tabIndex == 0)
			{
				drawLeftPanel(g, Texts.submitTitles);
			}
			else if (tabIndex == 1)
			{
				drawPanel(g, Texts.submitTitles);
			}
		}
	}

	public void drawFlagX(Graphics g)
	{
		if (fireArmed)
		{
			if (tabIndex == 0)
			{
				drawLeftPanel(g, Texts.fireTitles);
			}
			else if (tabIndex == 1)
			{
				drawPanel(g, Texts.fireTitles);
			}
		}
	}

	public void drawFlagW(Graphics g)
	{
		if (buyEnabled)
		{
			if (tabIndex == 0)
			{
				drawLeftPanel(g, Texts.buyTitles);
			}
			else if (tabIndex == 1)
			{
				drawPanel(g, Texts.buyTitles);
			}
		}
	}

	public void showModeHint()
	{
		// Only modes 1 to 4 show the hint; mode 0 means nothing is selected.
		if (mode > 0 && mode <= 4)
		{
			Assets.inputDialog.setContent(Texts.modeHint, buttonRefill, 1);
		}
	}

	public void drawFlagO(Graphics g)
	{
		if (buildMode)
		{
			if (tabIndex == 0)
			{
				drawTradePanels(g, Texts.buildTitles);
			}
			else if (tabIndex == 1)
			{
				drawPanel(g, Texts.buildTitles);
			}
		}
	}

	public void showBuyHint()
	{
		if (buyMode)
		{
			Assets.inputDialog.setContent(Texts.buyHint, buttonTimer, 0);
		}
	}

	public void drawFlagK(Graphics g)
	{
		if (cancelRequested)
		{
			if (tabIndex == 0)
			{
				drawLevelGrid(g, Texts.upgradeTitles);
			}
			else if (tabIndex == 1)
			{
				drawPanel(g, Texts.upgradeTitles);
			}
		}
	}

	public void drawFlagV(Graphics g)
	{
		if (buyMode2)
		{
			if (tabIndex == 0)
			{
				drawLevelGrid(g, Texts.buyModeTitles);
			}
			else if (tabIndex == 1)
			{
				drawPanel(g, Texts.buyModeTitles);
			}
		}
	}

	public void drawFlagL(Graphics g)
	{
		if (fetchMode)
		{
			if (tabIndex == 0)
			{
				drawStatusPanel(g, Texts.fetchTitles);
			}
			else if (tabIndex == 1)
			{
				drawPanel(g, Texts.fetchTitles);
			}
		}
	}

	public void drawSelectionList(Graphics g)
	{
		if (tabIndex == 2)
		{
			// Translating by the negative of the current offset resets drawing to absolute screen
			// coordinates before the panel is painted.
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			Assets.panels.drawPanel(originX, originY, panelWidth2, panelHeight2, g);
			drawTitleBar(g, Texts.infoTabs [tabIndex], true);

			Font.LabelRenderer.drawString(g, Texts.pointsLabel, originX + 10, originY + 33, 0);
			Font.LabelRenderer.drawString(g, "" + Unit.current().potentialPoints, originX + panelWidth2 - 10, originY + 33, 1);

			// Five equal rows share the height left after 80 px of header and margins. With
			// panelHeight2 = 200, pH = 24 and rows start every 28 px from originY + 52.
			int pH = (panelHeight2 - 80) / 5;
			for (int i = 0; i < Unit.current().potentials.length; i++)
			{
				g.setColor(PanelRenderer.colorAccent);
				// mode - 1 is the highlighted row, so mode 0 highlights none.
				if (mode > 0 && mode - 1 == i)
				{
					g.setColor(PanelRenderer.colorFrameDark);
					g.fillRect(originX + 5, originY + 52 + (pH + 4) * i, panelWidth2 - 10, pH);
					g.setColor(PanelRenderer.colorWhite);
				}
				g.drawRect(originX + 5, originY + 52 + (pH + 4) * i, panelWidth2 - 10, pH);
				g.drawRect(originX + 5, originY + 52 + (pH + 4) * i, panelWidth2 - 10, pH);
				g.drawRect(originX + 5, originY + 52 + (pH + 4) * i, panelWidth2 - 10, pH);

				Font.PlainRenderer.drawString(g, "" + Unit.current().potentials[i], originX + panelWidth2 - 10, originY + 52 + (pH + 4) * i + (pH - 10) / 2, 1);
				Font.PlainRenderer.drawString(g, Texts.slotNames[i], originX + 10, originY + 52 + (pH + 4) * i + (pH - 10) / 2, 0);
			}

			if (mode > 0)
			{
				// The hint goes in the fifth row position (index 4). Class 0 has one fixed hint,
				// odd classes 1, 3, 5 and even classes 2, 4, 6 pick by mode - 1, and any other
				// class shows none.
				switch (Unit.current().stats.id)
				{
					default:
						break;
					case 0:
						Font.NoteRenderer.drawString(g, Texts.noClassHints[0], originX + 10, originY + 52 + (pH + 4) * 4 + (pH - 10) / 2, 0);
						break;
					case 1:
					case 3:
					case 5:
						Font.NoteRenderer.drawString(g, Texts.oddClassHints[mode - 1], originX + 10, originY + 52 + (pH + 4) * 4 + (pH - 10) / 2, 0);
						break;
					case 2:
					case 4:
					case 6:
						Font.NoteRenderer.drawString(g, Texts.evenClassHints[mode - 1], originX + 10, originY + 52 + (pH + 4) * 4 + (pH - 10) / 2, 0);
						break;
				}
			}
		}
	}

	public void drawGridPanel(Graphics g)
	{
		if (flagP2)
		{
			resetClip(g);
			drawStatusBar(g, new String[]{Texts.gridTitle}, false);

			// Trạng thái đã chọn
			Font.ImageRenderer.drawString(g, TileMap.statusText, originX + panelWidth2 / 2, originY + panelHeight2 - 25, 2);
			// The cost line is shown only for an index inside cellCosts; the status text above is
			// always drawn.
			if (selectedIndex >= 0 && selectedIndex < cellCosts.length)
			{
				Font.TextRenderer.drawString(g, Texts.costLabel + ": " + cellCosts[selectedIndex] + ", " + Texts.valueLabel + ": " + cellValues[selectedIndex], originX + panelWidth2 / 2, originY + panelHeight2 - 13, 2);
			}

			int y2 = selectedIndex / gridColumns;
			int x2 = selectedIndex % gridColumns;

			// Rows are the ceiling of cells / gridColumns, with at least 5 to fill the 5-row
			// scroll window. Thirty-two cells in 6 columns give 6 rows. This writes the shared
			// static rowCount, which drawLevelGrid sets back to 4.
			MenuScreen.rowCount = cellCosts.length / gridColumns;
			if (cellCosts.length % gridColumns > 0)
			{
				MenuScreen.rowCount++;
			}

			if (MenuScreen.rowCount < 5)
			{
				MenuScreen.rowCount = 5;
			}

			scrollBar.setup(MenuScreen.rowCount, MenuScreen.cellSize, textX, textY, MenuScreen.columnCount * MenuScreen.cellSize + 2, MenuScreen.cellSize * 5 + 2, true, 6);

			// Scroll
			scrollBar.translateGraphics(g);

			// Vẽ
			int index = 0;
			for (int y = 0; y < MenuScreen.rowCount; y++)
			{
				for (int x = 0; x < gridColumns; x++)
				{
					g.setColor(0xFFBB6611);
					g.drawRect(textX + MenuScreen.cellSize * (x), textY + MenuScreen.cellSize * (y), MenuScreen.cellSize, MenuScreen.cellSize);

					// Grid positions past the last cell keep their frame but get no icon or
					// number, and index stops advancing there.
					if (index < cellCosts.length)
					{
						Painter.drawSprite(g, 154, textX + MenuScreen.cellSize * (x) + MenuScreen.cellSize / 2, textY + MenuScreen.cellSize * (y) + MenuScreen.cellSize / 2, 0, Graphics.VCENTER | Graphics.HCENTER);
						// The cost thresholds pick the font: 20 and up, 15 to 19, and below 15
						// each draw the index differently.
						if (cellCosts[index] >= 20)
						{
							Font.HighlightRenderer.drawString(g, "" + index, textX + MenuScreen.cellSize * (x) + MenuScreen.cellSize / 2, textY + MenuScreen.cellSize * (y) + MenuScreen.cellSize / 2 - 4, 2);
						}
						else if (cellCosts[index] >= 15)
						{
							Font.AccentRenderer.drawString(g, "" + index, textX + MenuScreen.cellSize * (x) + MenuScreen.cellSize / 2, textY + MenuScreen.cellSize * (y) + MenuScreen.cellSize / 2 - 4, 2);
						}
						else
						{
							Font.PlainRenderer.drawString(g, "" + index, textX + MenuScreen.cellSize * (x) + MenuScreen.cellSize / 2, textY + MenuScreen.cellSize * (y) + MenuScreen.cellSize / 2 - 4, 2);
						}
						index++;
					}
				}
			}

			// Chọn khung
			if (selectedIndex >= 0)
			{
				g.setColor(-1);
				g.drawRect(textX + MenuScreen.cellSize * (x2), textY + MenuScreen.cellSize * (y2), MenuScreen.cellSize, MenuScreen.cellSize);
			}
		}
	}

	public void openSecondary()
	{

		// Panels are reset before the flag and tab are set, so the reset cannot clear them.
		resetAll();
		questPanelOpen = true;
		tabIndex = defaultStateCode;
		active2 = true;
		layoutPanel(175, 200);
		rightAction = bagHeader;
		leftAction = new Button(Texts.mainMenuItems [2], 110002);
		centerAction = new Button(Texts.selectLabel, 110019);
	}

	public void openPanel()
	{

		attackLocked = true;
		layoutPanel(175, 200);
		updateHints();
		// The request is sent only on tab 3, and only when the stored unit's charId equals
		// the current unit's.
		if (tabIndex == 3 && MenuScreen.gameState.charId == Unit.current().charId)
		{
			GameSender.getInstance().requestCharInfo(MenuScreen.gameState.displayName);
		}

		if (tabIndex == 5)
		{
			buttonX2 = new int[5];
			buttonY = new int[5];
			textX = originX + 5;
			textY = originY + 35;

			// Buttons 0 to 3 form two columns 126 px apart and two rows 35 px apart. Button 4 sits
			// cellSize + 7 px right of button 0 (35 px at cellSize 28) and 5 px higher.
			buttonX2[0] = textX + 5;
			buttonY[0] = textY + 35;
			buttonX2[1] = textX + 5;
			buttonY[1] = textY + 70;
			buttonX2[2] = textX + 131;
			buttonY[2] = textY + 35;
			buttonX2[3] = textX + 131;
			buttonY[3] = textY + 70;
			buttonX2[4] = buttonX2[0] + cellSize + 7;
			buttonY[4] = buttonY[0] - 5;
		}

		rightAction = new Button(Texts.backText, 11060);
	}

	// Khởi tạo các nút
	protected void initButtons2()
	{
		scrollBar.reset();
		camera.reset();
		autoAdvance = false;
		buttonMain = new Button(Texts.infoTabs [0], 1100011);
		buttonSecond = new Button(Texts.infoTabs [1], 1100012);
		buttonThird = new Button(Texts.infoTabs [2], 1100013);
		buttonFourth = new Button(Texts.infoTabs [3], 1100014);
		buttonFifth = new Button(Texts.infoTabs [4], 1100015);
		Vector array = new Vector();
		array.addElement(buttonMain);
		array.addElement(buttonSecond);
		array.addElement(buttonThird);
		array.addElement(buttonFourth);
		array.addElement(buttonFifth);
		array.addElement(new Button(Texts.infoTabs [5], 1100016));
		Assets.menu.open(array, 3);
	}

	protected void initMenu()
	{
		Vector tempVector = new Vector();
		tempVector.addElement(new Button(Texts.menuOptions [0], 110002));
		tempVector.addElement(new Button(Texts.menuOptions [1], 1100032));
		tempVector.addElement(new Button(Texts.menuOptions [2], 1100033));


		tempVector.addElement(new Button(Texts.serverLabel + ": " + Texts.serverName, 1006, null));
		Assets.menu.open(tempVector, 3);
	}

	protected void initTabs()
	{
		Button buttonMain7 = new Button(Texts.mainMenuItems [1], 110001);
		new Button(Texts.mainMenuItems [2], 110002);
		Button buttonThird7 = new Button(Texts.mainMenuItems [3], 110003);
		Button buttonFifth7 = new Button(Texts.mainMenuItems [4], 110004);
		new Button(Texts.mainMenuItems [0], 110005);
		Button buttonSixth7 = new Button(Texts.mainMenuItems [6], 110006);
		new Button(Texts.mainMenuItems [7], 110007);
		new Button(Texts.mainMenuItems [8], 110008);
		new Button(Texts.mainMenuItems [9], 110009);
		new Button(Texts.mainMenuItems [10], 110010);
		new Button(Texts.mainMenuItems [11], 110011);
		new Button(Texts.mainMenuItems [12], 110012);
		new Button(Texts.mainMenuItems [13], 110013);
		new Button(Texts.mainMenuItems [14], 110014);
		new Button(Texts.mainMenuItems [15], 110015);
		new Button(Texts.mainMenuItems [16], 110016);
		new Button(Texts.mainMenuItems [17], 110017);
		Button buttonSaigon7 = new Button(Texts.mainMenuItems [18], 110018);
		Button buttonVerification = new Button("X\u00e1c th\u1ef1c t\u00e0i kho\u1ea3n", 1100181);

		Vector components = new Vector();

		// The verification entry goes first, and only when colOffset is at least 3 and an account
		// exists.
		if (Unit.current().colOffset >= 3 && LoginScreen.hasAccount())
		{
			components.addElement(buttonVerification);
		}

		components.addElement(buttonMain7);
		components.addElement(buttonThird7);
		components.addElement(buttonSixth7);
		components.addElement(buttonSaigon7);
		components.addElement(buttonFifth7);
		// CheatManager receives the list before the menu opens, so anything it adds is shown.
		CheatManager.addMenuItem(components);
		Assets.menu.open(components, 3);
		hoverSide = -1;
	}

	public void drawTextList(Graphics g)
	{
		if (hintList == null)
		{
			return;
		}

		// Nothing is drawn unless there is a list and isRankOpen is set.
		if (!isRankOpen)
		{
			return;
		}
		resetClip(g);
		Assets.panels.drawPanel(originX, originY, panelWidth2, panelHeight2, g);
		if (hintText != null)
		{
			drawTitleBar(g, hintText, confirmPending);
		}

		// Vẽ nội dung
		textX = originX + 15;
		textY = originY + 15;

		// A title pushes the list down 10 px, and the scroll area below shrinks by the same 10 px.
		if (hintText != null)
		{
			textY += 10;
		}

		itemCount = hintList.size();
		// Each line is 12 px high; the scroll area starts one line below textY.
		scrollBar.setup(itemCount, 12, originX, textY + 12, panelWidth2, panelHeight2 - 42 - (hintText != null ? 10 : 0), true, 1);
		scrollBar.translateGraphics(g);
		// cursorY is pre-incremented before each draw, so the first line lands at textY + 12, the
		// top of the scroll area.
		cursorY = textY;

		String info;
		final Font font = Font.TextRenderer;

		Font title = font;

		for (int cnt = 0; cnt < hintList.size(); cnt++)
		{
			info = (String) hintList.elementAt(cnt);

			// Drawing stops at the first null entry; later lines are not shown.
			if (info == null || hintList == null || title == null)
			{
				break;
			}

			// A leading code "c0".."c9" picks the font for this line and later ones
			if (info.startsWith("c"))
			{
				if (info.startsWith("c0"))
				{
					info = info.substring(2);
					title = Font.TextRenderer;
				}
				else if (info.startsWith("c1"))
				{
					info = info.substring(2);
					title = Font.AccentRenderer;
				}
				else if (info.startsWith("c2"))
				{
					info = info.substring(2);
					title = Font.PlainRenderer;
				}
				else if (info.startsWith("c3"))
				{
					info = info.substring(2);
					title = Font.ImageRenderer;
				}
				else if (info.startsWith("c4"))
				{
					info = info.substring(2);
					title = Font.HighlightRenderer;
				}
				else if (info.startsWith("c5"))
				{
					info = info.substring(2);
					title = Font.TextWrapper;
				}
				else if (info.startsWith("c6"))
				{
					info = info.substring(2);
					title = Font.TextDraw;
				}
				else if (info.startsWith("c7"))
				{
					info = info.substring(2);
					title = Font.ShadowRenderer;
				}
				else if (info.startsWith("c8"))
				{
					info = info.substring(2);
					title = Font.BorderRenderer;
				}
				else if (info.startsWith("c9"))
				{
					info = info.substring(2);
					title = Font.NoteRenderer;
				}
			}

			// A font picked by a code stays in force for the following lines. A line starting with
			// "c" but no digit is drawn whole, in the current font.
			title.drawString(g, info, textX, cursorY += 12, 0);
		}

		if (selectedRow >= 0)
		{
			// The marker lines up with row selectedRow: its top is at textY + 13 and rows are 12
			// px apart.
			Painter.drawSprite(g, 942, textX - 7, (textY + 12 + 1) + selectedRow * 12, 0, Palette.CENTER);
		}
	}

	String currentStr;
	protected Button bagHeader2;

	public void openTertiary()
	{

		resetAll();
		firstPanelOpen = true;
		active2 = true;
		layoutPanel(175, 200);
		rightAction = bagHeader;
		GameSender.getInstance().requestList();
		refresh();
	}



    public static Vector memberList = new Vector<>();

    public static Vector logList = new Vector<>();

    public static Vector requestList = new Vector<>();

    public static Vector resultList = new Vector<>();















    // Runs once per tick: soft-key actions, the player's movement state and shortcut keys.
    @Override
    public void handleInput()
    {
        // Returning here skips everything below, including the clearPressed at the end, so presses
        // stay set until a tick in which the popup has finished dismissing.
        if(Popup.dismissing) return;

        if(Assets.touchMode && !ChatPanel.getInstance().active && !Overlay.getInstance().visible)
        {
            useQuickSlot();
            handleClicks();
        }
        updateAutoPlay();
        checkAutoTrigger();

        // While a speech bubble is showing, key 5 or a tap on its button goes to that button, and
        // the left, right and centre soft keys are not handled. The flag is cleared before firing
        // so the later confirm step does not see the same press.
        if(SpeechBubble.head != null)
        {
            Button action = SpeechBubble.head.timer;
            if((Assets.keyPressed[5] || MenuItem.isPressed(action)) && action != null)
            {
                Assets.pointerReleased = false;
                Assets.keyPressed[5] = false;
                MenuItem.hoverSide = -1;
                if(action != null)
                    action.fire();
            }
        }
        else
        if(!ChatPanel.getInstance().active)
        {
            if((Assets.keyPressed[12] || MenuItem.isPressed(Assets.currentScreen.leftAction)) && leftAction != null)
            {
                Assets.pointerReleased = false;
                Assets.pointerValid = false;
                Assets.keyPressed[12] = false;
                MenuItem.hoverSide = -1;
                if(leftAction != null)
                {
                    SoundManager.play2(1, 10F);
                    leftAction.fire();
                }
            }
            if((Assets.keyPressed[13] || MenuItem.isPressed(Assets.currentScreen.rightAction)) && rightAction != null)
            {
                Assets.pointerReleased = false;
                Assets.pointerValid = false;
                Assets.keyPressed[13] = false;
                MenuItem.hoverSide = -1;
                if(rightAction != null)
                {
                    SoundManager.play2(1, 10F);
                    rightAction.fire();
                }
            }
            // Unlike left and right, this leaves pointerValid as it is.
            if((Assets.keyPressed[5] || MenuItem.isPressed(Assets.currentScreen.centerAction)) && centerAction != null)
            {
                Assets.pointerReleased = false;
                Assets.keyPressed[5] = false;
                MenuItem.hoverSide = -1;
                if(centerAction != null)
                {
                    SoundManager.play2(1, 10F);
                    centerAction.fire();
                }
            }
        }
        else
        {
            // These chat buttons do not clear the pressed flags, so the same press is still
            // visible to the steps below in this tick. Send is ignored while InputLock.locked is
            // set.
            if(ChatPanel.getInstance().sendTimer != null && (Assets.keyPressed[12] || MenuItem.isPressed(ChatPanel.getInstance().sendTimer)) && !InputLock.locked)
            {
                if(ChatPanel.getInstance().sendTimer != null)
                {
                    SoundManager.play2(1, 10F);
                    ChatPanel.getInstance().sendTimer.fire();
                }
            }
            if(ChatPanel.getInstance().closeTimer != null && (Assets.keyPressed[13] || MenuItem.isPressed(ChatPanel.getInstance().closeTimer)))
            {
                if(ChatPanel.getInstance().closeTimer != null)
                {
                    SoundManager.play2(1, 10F);
                    ChatPanel.getInstance().closeTimer.fire();
                }
            }
            if(ChatPanel.getInstance().ticker != null && (Assets.keyPressed[5] || MenuItem.isPressed(ChatPanel.getInstance().ticker)))
            {
                if(ChatPanel.getInstance().ticker != null)
                {
                    SoundManager.play2(1, 10F);
                    ChatPanel.getInstance().ticker.fire();
                }
            }
        }
        handleGridInput();
        handleNavigation();
        update2();
        handleMainInput();
        handleSkillInput();
        handleSubInput();
        handleLinkOpen();
        handleButtonTouch();
        // Any pressed key this tick drops currentNode.
        if(Unit.current().currentNode != null)
        {
            for(int i = 0; i < Assets.keyPressed.length; i++)
                if(Assets.keyPressed[i])
                {
                    Unit.current().currentNode = null;
                    break;
                }

        }
        // Chat takes the typed key and zeroes lastKey, so the shortcut block further down does not
        // act on the same key.
        if(ChatPanel.getInstance().active && Assets.lastKey != 0)
        {
            ChatPanel.getInstance().handleKey(Assets.lastKey);
            Assets.lastKey = 0;
        }
        // While active2 is set, held and pressed keys are both cleared, and movement and shortcuts
        // never run.
        if(active2)
        {
            Assets.clearKeyHold();
            Assets.clearKeyPressed();
            return;
        }
        // This return also skips clearPressed at the end, so presses made while an overlay, a load
        // or a pending action is up stay set until a later tick gets past here.
        if(Overlay.getInstance().visible || isBusyWithLoad() || Unit.isLoading || Unit.current().pendingPosition != null)
            return;
        // Movement depends on Unit.current().kind. Within each state only one key acts per tick,
        // in the order of the else-if chain: key 5 press, then held 2, 1, 3, 4, 6.
        if(Unit.current().kind == 1)
        {
            if(Assets.keyPressed[5])
            {
                Assets.keyPressed[5] = false;
                handleConfirm(false);
            } else
            if(Assets.keyHeld[2])
            {
                if(!Unit.current().blocked && !Unit.current().isAttacking)
                    startMove(0);
            } else
            if(Assets.keyHeld[1])
            {
                // The facing changes even when the unit is blocked or attacking, so it can turn
                // without moving.
                Unit.current().facing3 = -1;
                if(!Unit.current().blocked && !Unit.current().isAttacking)
                    startMove(-4);
            } else
            if(Assets.keyHeld[3])
            {
                Unit.current().facing3 = 1;
                if(!Unit.current().blocked && !Unit.current().isAttacking)
                    startMove(4);
            } else
            if(Assets.keyHeld[4])
            {
                Unit.current().isHit = false;
                // The first tick with the opposite direction held only turns the unit. Movement
                // starts on a later tick if the key is still held.
                if(Unit.current().facing3 == 1)
                {
                    Unit.current().facing3 = -1;
                } else
                if(!Unit.current().blocked && !Unit.current().isAttacking)
                {
                    Unit.current().kind = 2;
                    Unit.current().velocityX = -Unit.current().currentSpeed();
                }
            } else
            if(Assets.keyHeld[6])
            {
                Unit.current().isHit = false;
                if(Unit.current().facing3 == -1)
                {
                    Unit.current().facing3 = 1;
                } else
                if(!Unit.current().blocked && !Unit.current().isAttacking)
                {
                    Unit.current().kind = 2;
                    Unit.current().velocityX = Unit.current().currentSpeed();
                }
            }
        } else 
        if(Unit.current().kind == 2)
        {
            if(Assets.keyPressed[5])
            {
                Assets.keyPressed[5] = false;
                handleConfirm(false);
            } else
            if(Assets.keyHeld[2])
            {
                // velocityY is set only when the position differs from entryX/entryY.
                // The switch to kind 3 happens either way.
                if(Unit.current().posX - Unit.current().entryX != 0 || Unit.current().posY - Unit.current().entryY != 0)
                    Unit.current().velocityY = !Unit.current().canMove ? -8 : -10;
                Unit.current().kind = 3;
                Unit.current().deathFrame = 0;
            } else
            if(Assets.keyHeld[1])
            {
                if(Unit.current().posX - Unit.current().entryX != 0 || Unit.current().posY - Unit.current().entryY != 0)
                    Unit.current().facing3 = -1;
                Unit.current().velocityY = !Unit.current().canMove ? -8 : -10;
                Unit.current().velocityX = -4;
                Unit.current().kind = 3;
                Unit.current().deathFrame = 0;
            } else
            if(Assets.keyHeld[3])
            {
                Unit.current().facing3 = 1;
                Unit.current().velocityY = !Unit.current().canMove ? -8 : -10;
                Unit.current().velocityX = 4;
                Unit.current().kind = 3;
                Unit.current().deathFrame = 0;
            } else
            if(Assets.keyHeld[4])
            {
                if(Unit.current().facing3 == 1)
                {
                    Unit.current().facing3 = -1;
                } else
                {
                    // knockbackFrames shifts both directions the same way. With currentSpeed 6 and
                    // knockbackFrames 2, left gives -4 and right gives 8.
                    Unit.current().velocityX = -Unit.current().currentSpeed() + Unit.current().knockbackFrames;
                }
            } else
            if(Assets.keyHeld[6])
                if(Unit.current().facing3 == -1)
                {
                    Unit.current().facing3 = 1;
                } else
                {
                    Unit.current().velocityX = Unit.current().currentSpeed() + Unit.current().knockbackFrames;
                }
        } else
        if(Unit.current().kind == 3)
        {
            // Confirm and a direction key can both act in one tick here, because these checks are
            // separate ifs rather than one else-if chain.
            if(Assets.keyPressed[5])
            {
                Assets.keyPressed[5] = false;
                handleConfirm(false);
            }
            if(Assets.keyHeld[4] || Assets.keyHeld[1])
            {
                if(Unit.current().facing3 == 1)
                {
                    Unit.current().facing3 = -1;
                } else
                {
                    Unit.current().velocityX = -Unit.current().currentSpeed();
                }
            } else
            if(Assets.keyHeld[6] || Assets.keyHeld[3])
                if(Unit.current().facing3 == -1)
                {
                    Unit.current().facing3 = 1;
                } else
                {
                    Unit.current().velocityX = Unit.current().currentSpeed();
                }
            // This runs only while deathFrame is 0. Raising it to 1 means it happens at most once
            // until startMove or one of the switches into kind 3 resets it. For example, a
            // velocityY of -3 becomes -7.
            if((Assets.keyHeld[2] || Assets.keyHeld[1] || Assets.keyHeld[3]) && Unit.current().canMove && Unit.current().deathFrame == 0 && Unit.current().velocityY > -4)
            {
                Unit.current().deathFrame++;
                Unit.current().velocityY = -7;
            }
        } else
        if(Unit.current().kind == 4)
        {
            if(Assets.keyPressed[5])
            {
                Assets.keyPressed[5] = false;
                handleConfirm(false);
            }
            // A press of key 2 in this state clears every pressed flag, so the key 8, 10 and 11
            // actions below and the shortcut block see nothing this tick.
            if(Assets.keyPressed[2])
                Assets.clearKeyPressed();
            if(Assets.keyHeld[4] || Assets.keyHeld[1])
            {
                if(Unit.current().facing3 == 1)
                {
                    Unit.current().facing3 = -1;
                } else
                {
                    Unit.current().velocityX = -Unit.current().currentSpeed();
                }
            } else
            if(Assets.keyHeld[6] || Assets.keyHeld[3])
                if(Unit.current().facing3 == -1)
                {
                    Unit.current().facing3 = 1;
                } else
                {
                    Unit.current().velocityX = Unit.current().currentSpeed();
                }
        } else
        if(Unit.current().kind == 10)
        {
            if(Assets.keyPressed[5])
            {
                Assets.keyPressed[5] = false;
                handleConfirm(false);
            }
            if(Assets.keyHeld[2])
            {
                Unit.current().velocityY = -10;
                Unit.current().kind = 3;
                Unit.current().deathFrame = 0;
            } else
            if(Assets.keyHeld[4])
            {
                if(Unit.current().facing3 == 1)
                {
                    Unit.current().facing3 = -1;
                } else
                {
                    // This state uses a fixed 5 instead of currentSpeed.
                    Unit.current().velocityX = -5;
                }
            } else
            if(Assets.keyHeld[6])
                if(Unit.current().facing3 == -1)
                {
                    Unit.current().facing3 = 1;
                } else
                {
                    Unit.current().velocityX = 5;
                }
        } else
        if(Unit.current().kind == 7)
        {
            // In this state key 5 is swallowed without a confirm.
            if(Assets.keyPressed[5])
            {
                Assets.keyPressed[5] = false;
            }
            if(Assets.keyHeld[4])
            {
                if(Unit.current().facing3 == 1)
                {
                    Unit.current().facing3 = -1;
                } else
                {
                    // The speed here is reduced by 2. A currentSpeed of 6 gives -4 to the left and
                    // 4 to the right.
                    Unit.current().velocityX = -Unit.current().currentSpeed() + 2;
                }
            } else
            if(Assets.keyHeld[6])
                if(Unit.current().facing3 == -1)
                {
                    Unit.current().facing3 = 1;
                } else
                {
                    Unit.current().velocityX = Unit.current().currentSpeed() - 2;
                }
        } else
        if(Unit.current().kind == 11)
        {
            if(Assets.keyPressed[5])
            {
                Assets.keyPressed[5] = false;
                handleConfirm(false);
            }
            if(Assets.keyHeld[2])
            {
                Unit.current().velocityY = -10;
                Unit.current().kind = 3;
                Unit.current().deathFrame = 0;
            }
        }
        // This is skipped when lastKey is 56, which the keypad branch below uses to select
        // activeSkills[1].
        if(Assets.keyPressed[8] && Assets.lastKey != 56)
        {
            Assets.keyPressed[8] = false;
            cycleTarget();
        }
        if(Assets.keyPressed[10])
        {
            Assets.keyPressed[10] = false;
            checkItem16();
        }
        if(Assets.keyPressed[11])
        {
            Assets.keyPressed[11] = false;
            checkItem17();
        }
        // Codes not listed in the keypad branch are ignored. lastKey is always zeroed afterwards.
        if(Assets.lastKey != 0)
        {
            // Shortcut keys: letters on a full keyboard, digits on a keypad
            if(InputField.typing)
            {
                // In typing mode, any code not listed opens the chat with that key.
                if(Assets.lastKey == 32)
                    checkItem16();
                else
                if(Assets.lastKey == 64)
                    checkItem17();
                else
                if(Assets.lastKey == 48)
                    checkItem17();
                else
                if(Assets.lastKey == 63)
                    checkItem17();
                else
                if(Assets.lastKey == 113)
                {
                    if(activeSkills[0] != null)
                        selectSkill(activeSkills[0], true);
                } else
                if(Assets.lastKey == 119)
                {
                    if(activeSkills[1] != null)
                        selectSkill(activeSkills[1], true);
                } else
                if(Assets.lastKey == 101)
                {
                    if(activeSkills[2] != null)
                        selectSkill(activeSkills[2], true);
                } else
                {
                    ChatPanel.getInstance().open(Assets.lastKey, this, Texts.chatTitles[0]);
                }
            } else
            if(!Assets.keypad)
                ChatPanel.getInstance().open(Assets.lastKey, this, Texts.chatTitles[0]);
            else
            if(Assets.lastKey == 55)
            {
                if(activeSkills[0] != null)
                    selectSkill(activeSkills[0], true);
            } else
            if(Assets.lastKey == 56)
            {
                if(activeSkills[1] != null)
                    selectSkill(activeSkills[1], true);
            } else
            if(Assets.lastKey == 57)
            {
                if(activeSkills[2] != null)
                    selectSkill(activeSkills[2], true);
            } else
            if(Assets.lastKey == 48)
                ChatPanel.getInstance().showInput(this, Texts.chatTitles[0]);
            Assets.lastKey = 0;
        }
        // Only pressed flags are cleared, so a press acts for one tick while held keys carry over.
        Assets.clearKeyPressed();
    }

    public void drawPreview(Graphics g, String st[])
    {
        try
        {
            // rowCount is static and shared, so each panel sets its own value before any layout
            // uses it.
            rowCount = 5;
            Assets.panels.drawPanel(originX, originY, panelWidth2, panelHeight2, g);
            drawStatusBar(g, st, false);
            g.setColor(0xff662200);
            g.fillRect(originX + 3, originY + 32, 168, 140);
            g.setColor(0xffcc9933);
            g.drawRect(originX + 3, originY + 32, 168, 140);
            int px = originX + 74;
            int py = originY + 40 + cellSize;
            Font.TextRenderer.drawString(g, Texts.previewTitle, px + cellSize / 2, (py - cellSize / 2) - 4, 2);
            if(extraItem != null)
            {
                g.setColor(0xff001919);
                g.fillRect(px - 1, py - 1, cellSize + 2, cellSize + 2);
                Painter.drawSprite(g, 154, px + cellSize / 2, py + cellSize / 2, 0, Graphics.VCENTER | Graphics.HCENTER);
                drawTileAt(g, extraItem, px, py);
                // The level is drawn only when it is above 1.
                if(extraItem.quantity > 1)
                    Font.CountRenderer.drawString(g, String.valueOf(extraItem.quantity), px + cellSize, py + cellSize / 2 + 6, 1);
                // The outline is white when mode is 1 and orange otherwise.
                g.setColor(mode != 1 ? 0xffbb6611 : 0xffffffff);
                g.drawRect(px, py, cellSize, cellSize);
            } else
            {
                g.setColor(0xff001919);
                g.fillRect(px - 1, py - 1, cellSize + 2, cellSize + 2);
                Painter.drawSprite(g, 154, px + cellSize / 2, py + cellSize / 2, 0, Graphics.VCENTER | Graphics.HCENTER);
                g.setColor(0xffbb6611);
                g.drawRect(px, py, cellSize, cellSize);
            }
            Font.TextRenderer.drawString(g, Texts.previewCaption, px + cellSize / 2, py + cellSize * 3 / 2 + 2, 2);
            if(Unit.current().coinBalance < 5000)
                Font.TextWrapper.drawString(g, Texts.previewCost, px + cellSize / 2, (originY + panelHeight2) - 25, 2);
            else
                Font.TextRenderer.drawString(g, Texts.previewCost, px + cellSize / 2, (originY + panelHeight2) - 25, 2);
            Font.TextRenderer.drawString(g, Texts.previewHint, px + cellSize / 2, (originY + panelHeight2) - 13, 2);
            // The button is repositioned every frame before painting. Any exception in this method
            // stops the panel partway and is only printed.
            extraButton.x = originX + 40;
            extraButton.y = originY + 130;
            extraButton.paint(g);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    // Sorts by kind, highest first, then by name
    public void sortRows(int robotIndex)
    {
        Vector rows;
        // 0 selects buyList and any other value selects sellList. The shared Vector is reordered
        // in place, and a list of zero or one row is left unchanged.
        if(robotIndex == 0)
            rows = buyList;
        else
            rows = sellList;
        for(int i = 0; i < rows.size() - 1; i++)
        {
            NamedTag robotStatus = (NamedTag)rows.elementAt(i);
            for(int j = i + 1; j < rows.size(); j++)
            {
                NamedTag robotStatus2 = (NamedTag)rows.elementAt(j);
                if(robotStatus2.kind > robotStatus.kind)
                {
                    rows.setElementAt(robotStatus2, i);
                    rows.setElementAt(robotStatus, j);
                    // After a swap, robotStatus follows the row now at i, so the remaining rows
                    // are compared against the current best.
                    robotStatus = robotStatus2;
                } else
                if(robotStatus2.kind == robotStatus.kind && robotStatus.name.compareTo(robotStatus2.name) > 0)
                {
                    rows.setElementAt(robotStatus2, i);
                    rows.setElementAt(robotStatus, j);
                    robotStatus = robotStatus2;
                }
            }

        }

    }

    public void drawCraft(Graphics g, String st[])
    {
        try
        {
            // rowCount is static and shared, so each panel sets its own value before any layout
            // uses it.
            rowCount = 3;
            Assets.panels.drawPanel(originX, originY, panelWidth2, panelHeight2, g);
            // st[tabIndex] is the label, and the second argument is true only when there is more
            // than one tab.
            drawTitleBar(g, st[tabIndex], st.length > 1);
            textX = originX + 3;
            textY = originY + 34 + cellSize;
            int px = originX + 45;
            int px2 = originX + 100;
            // The two top slots sit one cell plus 3 pixels above the grid. With originY 0 and
            // cellSize 28, textY is 62 and py is 31.
            int py = (textY - cellSize) - 3;
            if(craftSlots[0] != null)
            {
                drawTileAt(g, craftSlots[0], px, py);
                g.setColor(0xffbb6611);
                g.drawRect(px, py, cellSize, cellSize);
                Font.ImageRenderer.drawString(g, "(+" + craftSlots[0].level + ")", px - 5, py + cellSize / 2 - 5, 1);
            } else
            {
                g.setColor(0xff001919);
                g.fillRect(px - 1, py - 1, cellSize + 2, cellSize + 2);
                Painter.drawSprite(g, 154, px + cellSize / 2, py + cellSize / 2, 0, Graphics.VCENTER | Graphics.HCENTER);
                g.setColor(0xffbb6611);
                g.drawRect(px, py, cellSize, cellSize);
            }
            Painter.drawSprite(g, 942, px + 43, textY - 15, 0, Resources.anchor);
            if(craftSlots[1] != null)
            {
                // The result keeps the first slot's level when it is the same item of an equal or higher tier
                ItemData level2 = craftSlots[1].copy();
                if(craftSlots[0] != null && craftSlots[0].info.name == level2.info.name && craftSlots[1].info.level >= craftSlots[0].info.level)
                    level2.level = craftSlots[0].level;
                drawTileAt(g, level2, px2, py);
                g.setColor(0xffbb6611);
                g.drawRect(px2, py, cellSize, cellSize);
                Font.ImageRenderer.drawString(g, "(+" + level2.level + ")", px2 + cellSize + 10, py + cellSize / 2 - 5, 0);
            } else
            {
                g.setColor(0xff001919);
                g.fillRect(px2 - 1, py - 1, cellSize + 2, cellSize + 2);
                Painter.drawSprite(g, 154, px2 + cellSize / 2, py + cellSize / 2, 0, Graphics.VCENTER | Graphics.HCENTER);
                g.setColor(0xffbb6611);
                g.drawRect(px2, py, cellSize, cellSize);
            }
            if(mode == 1)
            {
                if(selectedIndex == 0)
                {
                    g.setColor(0xffffffff);
                    g.drawRect(px, py, cellSize, cellSize);
                }
                if(selectedIndex == 1)
                {
                    g.setColor(0xffffffff);
                    g.drawRect(px2, py, cellSize, cellSize);
                }
            }
            g.setColor(0);
            // A black backing one pixel larger on each side. With columnCount 6 and cellSize 28 it
            // is 170 by 86 for the three rows.
            g.fillRect(textX - 1, textY - 1, columnCount * cellSize + 2, rowCount * cellSize + 2);
            for(int i = 0; i < rowCount; i++)
            {
                for(int i2 = 0; i2 < columnCount; i2++)
                {
                    Painter.drawSprite(g, 154, textX + i2 * cellSize + cellSize / 2, textY + i * cellSize + cellSize / 2, 0, Graphics.VCENTER | Graphics.HCENTER);
                    g.setColor(0xffbb6611);
                    g.drawRect(textX + i2 * cellSize, textY + i * cellSize, cellSize, cellSize);
                }

            }

            ItemData lineIndex = craftSlots[2];
            if(lineIndex != null)
            {
                // This always gives row 0, column 0, so craftSlots[2] is drawn in the first grid
                // cell. A columnCount of 0 throws here, and the catch ends this frame's drawing.
                int j = 0 / columnCount;
                int i2 = 0 - columnCount * j;
                // An inactive item gets a dark fill behind its icon.
                if(!lineIndex.active)
                {
                    g.setColor(0xff002f33);
                    g.fillRect(textX + i2 * cellSize + 1, textY + j * cellSize + 1, cellSize - 1, cellSize - 1);
                }
                Painter.drawSprite(g, lineIndex.info.iconId, textX + i2 * cellSize + cellSize / 2, textY + j * cellSize + cellSize / 2, 0, Graphics.VCENTER | Graphics.HCENTER);
            }
            Font.TextRenderer.drawString(g, "- " + Texts.craftHints[0], textX, textY + rowCount * cellSize + 10, 0);
            Font.TextRenderer.drawString(g, "  " + Texts.craftHints[1], textX, textY + rowCount * cellSize + 22, 0);
            Font.TextRenderer.drawString(g, "- " + Texts.craftHints[2], textX, textY + rowCount * cellSize + 34, 0);
            int j;
            if(mode == 2)
            {
                // This turns the flat index into a cell. With columnCount 6, selectedIndex 8 is
                // row 1, column 2.
                j = selectedIndex / columnCount;
                int i2 = selectedIndex - columnCount * j;
                g.setColor(0xffffffff);
                g.drawRect(textX + i2 * cellSize, textY + j * cellSize, cellSize, cellSize);
            }
            if(animation != null)
            {
                // The effect is centred on the first slot and shifted by each frame's own offsets.
                Painter.drawSprite(g, animation.frames[effectFrame].sprite, px + cellSize / 2 + animation.frames[effectFrame].offsetX + 1, py + cellSize / 2 + 9 + animation.frames[effectFrame].offsetY, 0, Graphics.VCENTER | Graphics.HCENTER);
                // Advances the effect every second frame and drops it after the last one
                if(Assets.frameCount % 2 == 0)
                {
                    effectFrame++;
                    if(effectFrame >= animation.frames.length)
                    {
                        effectFrame = 0;
                        animation = null;
                    }
                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * This is the common entry into kind 3. velocityY is -8 when the unit cannot move and -10
     * otherwise, and deathFrame is reset so the kind-3 step can run once.
     */
    public void startMove(int velocityX)
    {
        Unit.current().velocityY = !Unit.current().canMove ? -8 : -10;
        Unit.current().velocityX = velocityX;
        Unit.current().kind = 3;
        Unit.current().deathFrame = 0;
    }

/**
 * All navigation state is static, so every instance shares one selection, one mode and one set of
 * flags.
 */








    public static boolean paneSwitchMode = false;

    private static final int LEFT = 4;
    private static final int RIGHT = 6;
    private static final int UP = 2;
    private static final int DOWN = 8;

    public void update2() {
        // Navigation runs only while no other menu is active and input is being accepted. Mode 0
        // is the top area, and modes 1 and 2 are the rows or panes below it.
        if (Assets.activeDialog == null) {
            if (isBusyWithInput()) {



                if (mode == 0) {

                    computeWarning();
                }


                else if (mode >= 1) {

                    if (awaitingReply)

                    {
                        if (Assets.keyPressed[2]) {
                            selectedRow--;

                            if (selectedRow < 0) {
                                // Up and Down wrap over rows 0 to itemCount - 1, and the camera
                                // keeps the selected row in view. Literal keys 2 and 8 are the
                                // same indices as UP and DOWN.
                                selectedRow = itemCount - 1;
                            }
                            camera.centerOn(selectedRow * camera.tileSize);
                        } else if (Assets.keyPressed[8]) {
                            selectedRow++;

                            if (selectedRow >= itemCount) {
                                selectedRow = 0;
                            }
                            camera.centerOn(selectedRow * camera.tileSize);
                        }
                    }
                    else {
                        if (closeMode) {
                            if (Assets.keyPressed[UP]) {

                                selectedRow--;

                                if (selectedRow < 0) {
                                    // In this mode the list holds itemCount + 1 rows (0 to
                                    // itemCount), one more than in the reply list above. Wrapping
                                    // therefore goes to itemCount, not itemCount - 1.
                                    selectedRow = itemCount;
                                }
                                scrollBar.centerOn(selectedRow * scrollBar.tileSize);
                            }

                            else if (Assets.keyPressed[LEFT]) {

                                if (selectedRow == 0) {
                                    // valueA and valueB move in steps of 10 and stay within 10 to
                                    // 90.
                                    Unit.healThreshold -= 10;
                                    if (Unit.healThreshold < 10) Unit.healThreshold = 10;
                                } else if (selectedRow == 1) {
                                    Unit.manaThreshold -= 10;
                                    if (Unit.manaThreshold < 10) Unit.manaThreshold = 10;
                                } else if (selectedRow == 2) {
                                    Unit.hitBonus -= 10;
                                    // Going down from 10 gives 0, which is raised to 1, so valueC
                                    // never reaches zero.
                                    if (Unit.hitBonus <= 0) Unit.hitBonus = 1;
                                }
                            } else if (Assets.keyPressed[RIGHT]) {
                                if (selectedRow == 0) {
                                    Unit.healThreshold += 10;
                                    if (Unit.healThreshold > 90) Unit.healThreshold = 90;
                                } else if (selectedRow == 1) {
                                    Unit.manaThreshold += 10;
                                    if (Unit.manaThreshold > 90) Unit.manaThreshold = 90;
                                } else if (selectedRow == 2) {
                                    // valueC runs 1, 10, 20 and so on up to 70. From 1, the first
                                    // step jumps straight to 10 rather than to 11.
                                    if (Unit.hitBonus == 1) Unit.hitBonus = 10;
                                    else {
                                        Unit.hitBonus += 10;
                                        if (Unit.hitBonus > 70) Unit.hitBonus = 70;
                                    }
                                }
                            } else if (Assets.keyPressed[DOWN]) {

                                selectedRow++;

                                if (selectedRow > itemCount) {
                                    selectedRow = 0;
                                }
                                scrollBar.centerOn(selectedRow * scrollBar.tileSize);
                            }

                            if (!Assets.touchMode) {
                                Assets.clearKeyPressed();
                                Assets.clearKeyHold();
                            }

                        } else if(buildMode&&tabIndex==0) {
                            if (mode == 1) {
                                if (Assets.keyPressed[LEFT]) {

                                    // In pane 1, Left never crosses into pane 2. From cell 0 it
                                    // wraps to 11, the last cell of this pane.
                                    selectedIndex--;

                                    if (selectedIndex < 0) {
                                        selectedIndex = 11;
                                    }
                                    // The previous cell's actions are dropped before the command
                                    // buttons are refreshed for the new selection.
                                    centerAction = null;
                                    leftAction = null;
                                    refreshCommandButtons();
                                } else if (Assets.keyPressed[RIGHT]) {

                                    // The right column of pane 1 (cells 2, 5, 8, 11) continues
                                    // into the left column of the same row in pane 2 (cells 0, 3,
                                    // 6, 9). Other cells step by one, so Right reads the two panes
                                    // as one six-wide row.
                                    if(selectedIndex==2){
                                        mode = 2;
                                        selectedIndex = 0;
                                    }
                                    else if(selectedIndex==5){
                                        mode = 2;
                                        selectedIndex = 3;
                                    }
                                    else if(selectedIndex==8){
                                        mode = 2;
                                        selectedIndex = 6;
                                    }
                                    else if(selectedIndex==11){
                                        mode = 2;
                                        selectedIndex = 9;
                                    }
                                    else if(selectedIndex==14){
                                        mode = 2;
                                        selectedIndex = 12;
                                    }
                                    else{
                                        selectedIndex++;
                                        if (selectedIndex >= 12) {
                                            selectedIndex = 0;
                                        }
                                    }
                                    centerAction = null;
                                    leftAction = null;
                                    refreshCommandButtons();
                                } else if (Assets.keyPressed[DOWN]) {

                                    // Each pane is a 12-cell grid with 3 columns (0 to 11). Down
                                    // moves a full row and stays put on the bottom row.
                                    if (selectedIndex + 3 <= 11) {
                                        selectedIndex += 3;
                                    }
                                    centerAction = null;
                                    leftAction = null;
                                    refreshCommandButtons();
                                } else if (Assets.keyPressed[UP]) {

                                    // Up from the top row of either pane leaves the build grid for
                                    // the top area (mode 0).
                                    if (selectedIndex >= 0 && selectedIndex < 3) {
                                        mode = 0;
                                        selectedIndex = 0;
                                    } else {
                                        if (selectedIndex - 3 >= 0) {
                                            selectedIndex -= 3;
                                        }
                                    }
                                    centerAction = null;
                                    leftAction = null;
                                    refreshCommandButtons();

                                }
                            } else if (mode == 2) {
                                if (Assets.keyPressed[LEFT]) {

                                    // This mirrors the Right handling of pane 1. The left column
                                    // of pane 2 returns to the right column of the same row in
                                    // pane 1, and every other cell steps back by one.
                                    if(selectedIndex==0){
                                        mode = 1;
                                        selectedIndex = 2;
                                    }
                                    else if(selectedIndex==3){
                                        mode = 1;
                                        selectedIndex = 5;
                                    }
                                    else if(selectedIndex==6){
                                        mode = 1;
                                        selectedIndex = 8;
                                    }
                                    else if(selectedIndex==9){
                                        mode = 1;
                                        selectedIndex = 11;
                                    }
                                    else if(selectedIndex==12){
                                        mode = 1;
                                        selectedIndex = 14;
                                    }

                                    else {
                                        selectedIndex--;
                                        if (selectedIndex < 0) {
                                            selectedIndex = 11;
                                        }
                                    }
                                    centerAction = null;
                                    leftAction = null;
                                    refreshCommandButtons();
                                } else if (Assets.keyPressed[RIGHT]) {

                                    // In pane 2, Right does not cross back. From 11 it wraps to
                                    // cell 0 of the same pane.
                                    selectedIndex++;
                                    if (selectedIndex >= 12) {
                                        selectedIndex = 0;
                                    }
                                    centerAction = null;
                                    leftAction = null;
                                    refreshCommandButtons();
                                } else if (Assets.keyPressed[DOWN]) {

                                    if (selectedIndex + 3 <= 11) {
                                        selectedIndex += 3;
                                    }
                                    centerAction = null;
                                    leftAction = null;
                                    refreshCommandButtons();
                                } else if (Assets.keyPressed[UP]) {

                                    if (selectedIndex >= 0 && selectedIndex < 3) {
                                        mode = 0;
                                        selectedIndex = 0;
                                    } else {
                                        if (selectedIndex - 3 >= 0) {
                                            selectedIndex -= 3;
                                        }
                                    }
                                    centerAction = null;
                                    leftAction = null;
                                    refreshCommandButtons();
                                }
                            }

                            // Cleared on touch screens too: the item grid code below would move
                            // selectedIndex again, past the 12 cells of buildSlots.
                            Assets.clearKeyPressed();
                            Assets.clearKeyHold();
                        }
                        else if (gridMode) {
                        if (Assets.keyPressed[LEFT]) {

                            selectedIndex--;

                            if (selectedIndex < 0) {
                                selectedIndex = 8;
                            }
                        } else if (Assets.keyPressed[RIGHT]) {

                            selectedIndex++;
                            if (selectedIndex > 8) {
                                selectedIndex = 0;
                            }
                        } else if (Assets.keyPressed[DOWN]) {

                            // The 3x3 grid (0 to 8) wraps on Left and Right across the whole grid.
                            // Up and Down move by a row only while the target stays inside it.
                            if (selectedIndex + 3 < 9) {
                                selectedIndex += 3;
                            }

                        } else if (Assets.keyPressed[UP]) {

                            if (selectedIndex - 3 >= 0) {
                                selectedIndex -= 3;
                            }

                        }

                        if (!Assets.touchMode) {
                            Assets.clearKeyPressed();
                            Assets.clearKeyHold();
                        }

                    }

                    else if(inventoryOpen){
                        if (Assets.keyPressed[LEFT] || Assets.keyPressed[UP]) {

                            selectedIndex--;

                            // Every arrow key steps through the list one entry at a time, wrapping
                            // at both ends.
                            if (selectedIndex < 0) {
                                selectedIndex = Texts.listItems.length - 1;
                            }
                        } else if (Assets.keyPressed[RIGHT] || Assets.keyPressed[DOWN]) {

                            selectedIndex++;
                            if (selectedIndex > Texts.listItems.length - 1) {
                                selectedIndex = 0;
                            }
                        }

                        refreshCommandButtons();

                        if (!Assets.touchMode) {
                            Assets.clearKeyPressed();
                            Assets.clearKeyHold();
                        }
                    }

                    else if(paneSwitchMode&&tabIndex==0) {
                        // Up and Down move between the three areas (mode 0 to 2) and stop at the
                        // ends without wrapping. This branch does not clear input itself.
                        if (Assets.keyPressed[UP]) {
                            mode--;
                            if (mode < 0) {
                                mode = 0;
                            }
                        } else if (Assets.keyPressed[DOWN]) {
                            mode++;
                            if (mode > 2) {
                                mode = 2;
                            }
                        }
                        refreshCommandButtons();

                    }

                    else if (healApplied)

                    {


                        if (Assets.keyPressed[LEFT]) {
                            if (effects != null) {
                                // Left and Right jump five entries at a time. Going past either
                                // end wraps to the last entry or to entry 0, not by the remainder.
                                selectedIndex -= 5;

                                if (selectedIndex < 0) {
                                    selectedIndex = effects.length - 1;
                                }
                                scrollBar.centerOn(selectedIndex * scrollBar.tileSize);
                                refreshCommandButtons();
                            }
                        } else if (Assets.keyPressed[RIGHT]) {

                            if (effects != null) {
                                selectedIndex += 5;
                                if (selectedIndex >= effects.length) {
                                    selectedIndex = 0;
                                }
                                scrollBar.centerOn(selectedIndex * scrollBar.tileSize);
                                refreshCommandButtons();
                            }
                        } else if (Assets.keyPressed[DOWN]) {

                            if (effects != null) {
                                selectedIndex++;
                                if (selectedIndex >= effects.length) {
                                    selectedIndex = 0;
                                }
                                scrollBar.centerOn(selectedIndex * scrollBar.tileSize);
                                refreshCommandButtons();
                            }
                        } else if (Assets.keyPressed[UP]) {
                            // Moving Up from entry 0 hands focus back to the top area (mode 0).
                            if (effects != null) {
                                selectedIndex--;

                                if (selectedIndex < 0) {
                                    mode = 0;
                                }
                                scrollBar.centerOn(selectedIndex * scrollBar.tileSize);
                                refreshCommandButtons();
                            }

                        }
                        // Unlike the other branches, this one clears input even when touchMode is
                        // set.
                        Assets.clearKeyPressed();
                        Assets.clearKeyHold();
                    }


                    // Mode 1 on tab 0 with drop or batch enabled shows two options, 0 and 1. Left
                    // and Right toggle between them, Down enters the item grid at its first item,
                    // and Up returns to the top.
                    if ((dropEnabled || batchEnabled) && mode == 1 && tabIndex == 0) {
                        // Two options side by side in the first row
                        if (Assets.keyPressed[LEFT]) {
                            selectedIndex--;

                            if (selectedIndex < 0) {
                                selectedIndex = 1;
                            }
                            centerAction = null;
                            leftAction = null;
                            refreshCommandButtons();
                        } else if (Assets.keyPressed[RIGHT]) {
                            selectedIndex++;
                            if (selectedIndex > 1) {
                                selectedIndex = 0;
                            }
                            centerAction = null;
                            leftAction = null;
                            refreshCommandButtons();
                        } else if (Assets.keyPressed[DOWN]) {
                            mode = 2;
                            selectedIndex = 0;
                            centerAction = null;
                            leftAction = null;
                            refreshCommandButtons();
                        } else if (Assets.keyPressed[UP]) {
                            mode = 0;
                            selectedIndex = 0;
                            centerAction = null;
                            leftAction = null;
                            refreshCommandButtons();
                        }

                        if (!Assets.touchMode) {
                            Assets.clearKeyPressed();
                            Assets.clearKeyHold();
                        }


                    } else if (((canSubmit || buyEnabled || fireArmed) && mode == 1
                                && tabIndex == 0)) {
                        // These first-row states offer no horizontal choice, so only Up and Down
                        // leave the row.
                        if (Assets.keyPressed[DOWN]) {
                            mode = 2;
                            selectedIndex = 0;
                            centerAction = null;
                            leftAction = null;
                            refreshCommandButtons();
                        } else if (Assets.keyPressed[UP]) {
                            mode = 0;
                            selectedIndex = 0;
                            centerAction = null;
                            leftAction = null;
                            refreshCommandButtons();
                        }

                        Assets.clearKeyPressed();
                        Assets.clearKeyHold();
                    }

                    // Item grid laid out in rows of columnCount entries
                    int total = computeListHeight();
                    if (Assets.keyPressed[LEFT]) {
                        selectedIndex--;
                        if (selectedIndex < 0) {
                            selectedIndex = total - 1;
                        }
                        centerAction = null;
                        leftAction = null;
                        refreshCommandButtons();
                        // Scrolling goes by row, not by item. With columnCount 4, index 9 is in
                        // row 9 / 4 = 2, so the bar centres on 2 * tileSize. columnCount must be
                        // non-zero, or the integer division throws ArithmeticException.
                        scrollBar.centerOn(selectedIndex / columnCount * scrollBar.tileSize);
                    } else if (Assets.keyPressed[RIGHT]) {
                        selectedIndex++;
                        if (selectedIndex >= total) {
                            selectedIndex = 0;
                        }
                        centerAction = null;
                        leftAction = null;
                        refreshCommandButtons();
                        scrollBar.centerOn(selectedIndex / columnCount * scrollBar.tileSize);
                    } else if (Assets.keyPressed[DOWN]) {
                        // Down moves only if a whole row below exists. With total 10 and
                        // columnCount 4, index 5 goes to 9, but index 6 stays because 10 is past
                        // the last item.
                        if (selectedIndex + columnCount <= total - 1) {
                            selectedIndex += columnCount;
                        }
                        centerAction = null;
                        leftAction = null;
                        refreshCommandButtons();
                        scrollBar.centerOn(selectedIndex / columnCount * scrollBar.tileSize);
                    } else if (Assets.keyPressed[UP]) {
                        // Up from the first grid row leaves the grid. It returns to the option row
                        // (mode 1) when any first-row option is enabled on tab 0, and otherwise to
                        // the top (mode 0). Either way the selection resets to 0.
                        if (selectedIndex >= 0 && selectedIndex < columnCount) {
                            mode = 0;
                            selectedIndex = 0;
                            if ((dropEnabled || canSubmit || buyEnabled || fireArmed || batchEnabled) && tabIndex == 0) {
                                mode = 1;
                            }
                        } else if (selectedIndex - columnCount >= 0) {
                            selectedIndex -= columnCount;
                        }
                        centerAction = null;
                        leftAction = null;
                        refreshCommandButtons();
                        scrollBar.centerOn(selectedIndex / columnCount * scrollBar.tileSize);
                    }
                    }
                }

            // With touchMode set, the input skipped the clears in the branches above. It is
            // handled by handleMainInput2 here and then cleared unconditionally.
            if (Assets.touchMode) {
                handleMainInput2();
            }

            Assets.clearKeyPressed();
            Assets.clearKeyHold();
        }
    }
    }




/**
 * The hint label depends on whether the selected bag slot holds more than one unit. selectedIndex
 * must be a valid index into the bag when this is called.
 */
public void prepareHint() {
        if (Unit.current().bag[selectedIndex].quantity > 1) {
            leftAction = new Button(Texts.labelTexts, 11072);
        } else {
            leftAction = new Button(Texts.labelTexts, 11073);
        }



    }

}
