package app.ui;
import angel.chip.njonline.Prefs;
import game.core.CommandHandler;

import android.graphics.Bitmap;

import angel.chip.njonline.AngelChip;
import angel.chip.njonline.Assets;
import angel.pay.store.api.TopUpClient;

import game.core.Animation;
import game.core.Button;
import game.core.Camera;
import game.core.ChatChannel;
import game.core.ChatManager;
import game.core.CodecState;
import game.core.CountdownTimer;
import game.core.EffectInfo;
import game.core.ItemData;
import game.core.ItemRegistry2;
import game.core.ItemTemplate2;
import game.core.MonsterSprite;
import game.core.ShopEntry;
import game.core.SlotGroup;
import game.core.Task;
import game.core.Texts;
import game.core.UnitInfo;
import app.style.AppUtils;
import app.style.GameSender;
import java.util.Vector;

/**
 * In-game menu screen; dispatches the actions of its menus and dialogs.
 */
public class MenuScreen extends MenuItem implements CommandHandler, ScreenListener {
    public static ItemData[] secondaryItems;
    public static ItemData[] auctionItems;
    public static ItemData[] checkItems;
    public static ItemData[] equipmentItems;
    public static ItemData[] tradeOpenItems;
    public static ItemData[] storageItems;
    public static ItemData[] selectionItems;
    public static ItemData[] tradeOfferItems;
    public static ItemData[] shopBuyItems;
    public static ItemData[] shopSellItems;
    public static ItemData[] dialogShopItems;
    public static ItemData[] exchangeItems;
    public static ItemData[] bagSlots;
    public static ItemData[] depositSlots;
    public static ItemData[] auctionSlots;
    public static ItemData[] craftSlots;
    public static int panelIndex;
    public static ItemTemplate2[] bgSprites;
    public static UnitInfo[] npcList;
    public static ItemData[] extraItems;
    public static int[] bonusCounts;
    public static boolean altBuyMode;
    public static boolean buyEnabled;
    public static boolean fireArmed;
    public static Unit gameState;
    public static long[] levelExp;
    public static ShopEntry[] effects;
    public static short[] bonusCodes;
    public static ItemData selectedItem;
    public static ItemData selectedItem2;
    public static ItemData extraItem;
    public static boolean hasMultiStage;
    public static boolean autoAdvance;
    public static boolean filterByType;
    public static int panelWidth;
    public static int[] stageCosts;
    public static int[] costTable;

    public static byte firstInputState;
    public static byte secondInputState;
    public static byte thirdInputState;
    public static byte fourthInputState;
    public static byte fifthInputState;
    public static byte sixthInputState;
    public static byte seventhInputState;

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

    public static int buttonX;
    static int lastTouchX;
    static int lastTouchId;

    public static int[] coinValues;
    public static int[] colOffsets;
    public static int[] divisors;
    public static int[] colWidths;
    public static int[] levelLimits;

    public static int areaHeight;

    public static Bitmap panelBg;
    public static Bitmap panelTop;
    public static Bitmap background;
    public static Bitmap panelLeft;
    public static Bitmap panelRight;
    public static Bitmap panelFrame;
    public static Button tabButton;
    public static Button okButton;
    public static Button cancelButton;

    static int shakeTimer;
    public static int autoPlayTimer;
    static int scrollStartX;
    static int scrollStartY;
    static int scrollEndX;
    static int scrollEndY;
    static int dragOffsetX;
    static int dragOffsetY;
    public static int listTop;
    public static int listBottom;
    public static int tickCounter;
    public static long lastTickTime;
    public static int tickInterval;

    public static int[] pendingPositions;
    public static int[] countList;
    public static int[] levelList;
    public static int[] costList;
    public static int[] durationList;
    public static Bitmap[] spriteImages;
    public static int pageCount;

    public static int hudLeft;
    public static int hudTop;
    public static int barLeft;
    public static int barTop;

    public static int buttonWidth;
    public static int buttonHeight;
    public static int closeX;

    public static int scrollOffset;
    public static int originY;

    static int baseY;

    static int iconX;
    static int iconY;

    static int infoX;

    public static int errorCode;

    private static Bitmap backdropImage;

    public static int listCount;
    public static int listOffset;

    public static CodecState[] arrows;
    public static SlotGroup[] effectDefs;
    public static Animation[] tabs;
    public static ItemData[] bonusItems;

    public static Vector cartItems = new Vector();
    public static Vector entries = new Vector();
    public static Vector bookmarks = new Vector();
    public static Vector availableEntries = new Vector();
    public static Vector recentEntries = new Vector();
    public static Vector historyEntries = new Vector();
    public static Vector pendingEntries = new Vector();

    public static int cellSize = 28;
    public static int mode = 0;
    public static int selectedIndex = 0;
    /**
     * -1 while no row is selected. The filter toggles set it back to 0.
     */
    public static int selectedRow = -1;
    public static int tabIndex = 0;
    /**
     * -1 while no bonus request is pending. 1506 sets it to selectedIndex and back to -1.
     */
    public static int pendingIndex = -1;
    public static Camera scrollBar = new Camera();
    public static Vector messages = new Vector();
    public static boolean filterNonNpc = false;
    public static boolean filterItemsOnly = false;
    public static boolean categoryFilter = true;
    public static boolean filterActive = false;
    public static boolean active = true;
    public static String errorText = "";
    public static boolean isTradeOpen = false;
    public static boolean gridMode = false;
    public static boolean disabledFlag = false;
    public static boolean inventoryOpen = false;
    public static boolean isRankOpen = false;
    public static boolean buffActive = false;
    public static boolean debuffActive = false;
    public static boolean firstPanelOpen = false;
    public static boolean buyMode = false;
    public static boolean isRefreshing = false;
    public static boolean awaitingReply = false;
    public static boolean isLoaded = false;
    public static boolean attackLocked = false;
    public static boolean isVisible = false;
    public static boolean bagMode = false;
    public static boolean itemSelected = false;
    public static boolean cancelMenuOpen = false;
    public static boolean shopOpen = false;
    public static boolean busy = false;
    public static boolean confirmPending = false;
    public static byte tierSelect = 0;
    public static byte confirmState = 0;

    public static Vector drawQueue = new Vector();
    public static Vector overlayQueue = new Vector();
    public static Vector effectQueue = new Vector();
    public static boolean isItemUpdated = false;
    public static boolean isStatusUpdated = false;
    /**
     * Three active-skill timers, written by action 11121.
     */
    static CountdownTimer[] activeSkills = new CountdownTimer[3];
    /**
     * Five quick-slot timers, written by action 11120.
     */
    static CountdownTimer[] buttons = new CountdownTimer[5];
    static int cooldownStart = 0;
    static int cooldownLimit = 20;
    public static String lastMessage = "";
    /**
     * One value per entry, five entries, the same length as nameList and slotUsed.
     */
    public static int[] hpValues = new int[5];
    public static int[] mpValues = new int[5];
    public static int[] atkValues = new int[5];
    public static int[] defValues = new int[5];
    public static int[] slotUsed = new int[5];
    public static String[] nameList = new String[5];
    public static int[] slotIndexes = new int[8];

    public int actionCode;

    private Button yesButton;
    private Button noButton;
    private Button helpButton;
    private Button infoButton;
    private Button emptyHint;

    /**
     * Sort keys used by sortEntries. At most one is non-zero after actions 150411 to 150413. 0
     * means off, and 1 and 2 swap on each press.
     */
    public int sortKeyOne = 0;
    public int sortKeyTwo = 0;
    public int sortKeyThree = 0;
    public int lastDirection = -1;
    /**
     * Amount field used by 1502, 15002 and 150021. Those actions call it directly, so it must be
     * set before they run.
     */
    public InputField inputBox = null;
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
            if (Unit.getInstance().gold >= 5000) {
                vector.addElement(new Button(Texts.textBuyMore, 0x3a9a));
            }
            Assets.menu.show(vector, 1);
            break;
        }

        case 1501:
            selectItem(3, extraItem);
            break;

        case 1502:
            inputBox.open();
            break;

        case 1503:
            openItemDetails();
            break;

        case 1504:
            closeItemDetails();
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
            showShopOptions();
            break;

        case 1508: {
            Vector vector = new Vector();
            ItemData item = Unit.player.bag[selectedIndex];
            if (item != null) {
                // Template 281 gets an unlock option and every other item a rename option. An
                // empty bag slot opens no menu.
                if (item.template.id == 281) {
                    vector.addElement(new Button(Texts.textUnlock, 15081));
                } else {
                    vector.addElement(new Button(Texts.textRename, 15082));
                }
                Assets.menu.show(vector, 0);
            }
            break;
        }

        case 1509:
            // Needs a non-negative selection and a loaded player. Otherwise only the
            // awaiting-reply flag is dropped.
            if (selectedIndex >= 0 && Unit.player != null) {
                selectItem(39, Unit.player.bag[selectedIndex]);
                break;
            }
            awaitingReply = false;
            break;

        case 1510:
            showShopFilter();
            break;

        // The accepted range is 10 to 90 inclusive. Empty text, non-numeric text (its exception is
        // caught) or a value outside the range shows the invalid-number message and leaves
        // autoHpPercent unchanged. The field is read before the dialog is closed.
        case 1511: {
            String text = Assets.inputDialog.field.getText();
            Assets.closeDialog();
            try {
                if (text.equals("")) {
                    Assets.showMessage(Texts.textInvalidNumber);
                } else {
                    int percent = Integer.valueOf(text);
                    if (percent >= 10 && percent <= 90)
                        Unit.autoHpPercent = percent;
                    else
                        Assets.showMessage(Texts.textInvalidNumber);
                }
            } catch (Exception exception) {
                Assets.showMessage(Texts.textInvalidNumber);
            }
            break;
        }

        // Same rules as 1511, applied to autoMpPercent.
        case 1512: {
            String text = Assets.inputDialog.field.getText();
            Assets.closeDialog();
            try {
                if (text.equals("")) {
                    Assets.showMessage(Texts.textInvalidNumber);
                } else {
                    int percent = Integer.valueOf(text);
                    if (percent >= 10 && percent <= 90)
                        Unit.autoMpPercent = percent;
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
            selectItem(41, gameState.specialItems[selectedIndex]);
            break;

        case 1516:
            GameSender.getInstance().requestSlot(selectedIndex);
            break;

        case 1600:
            checkCombo();
            break;

        case 1601:
            showComboMenu();
            break;

        case 1602:
            selectItem(3, getSlotItem(43));
            break;

        case 1603:
            showUpgradeMenu();
            break;

        case 1604: {
            Vector vector = new Vector();
            // The view option appears only for a filled deposit slot; the slot action is always
            // offered.
            if (depositSlots[selectedIndex] != null) {
                vector.addElement(new Button(Texts.textView, 1605));
            }
            vector.addElement(new Button(Texts.textSlotAction, 11105));
            Assets.menu.show(vector, 0);
            break;
        }

        case 1605:
            depositSelected();
            break;

        case 1606:
            withdrawSelected();
            break;

        case 2000:
            GameSender.getInstance().declineInvite();
            resetAll();
            break;

        case 9999:
            setMode(37);
            break;

        case 11000:
            initTabs();
            break;

        case 11001:
            Unit.getInstance().refresh();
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
            showTitleMenu();
            break;

        case 11021:
            resetAll();
            break;

        case 11022:
            showEventMenu();
            break;

        case 11023:
            applyFirstSlot();
            break;

        case 11024:
            applySecondSlot();
            break;

        case 11025:
            showSkillTree();
            break;

        case 11026:
            showRewardMenu();
            break;

        case 11027:
            showGiftMenu();
            break;

        case 11028:
            showDailyMenu();
            break;

        case 11029:
            showAchievementMenu();
            break;

        case 11030:
            showRankingMenu();
            break;

        case 11032:
            showClanMenu();
            break;

        case 11033:
            showClanMembers();
            break;

        case 11034:
            showClanLog();
            break;

        case 11035:
            showClanShop();
            break;

        case 11036:
            requestPreviousPage();
            break;

        case 11037:
            showMountMenu();
            break;

        case 11038:
            showPetMenu();
            break;

        case 11040:
            runSecondAction();
            break;

        case 11041:
            runFirstAction();
            break;

        case 11042:
            submitTransferAmount();
            break;

        case 11043:
            submitDonateAmount();
            break;

        case 11044:
            showTradeMenu();
            break;

        case 11045:
            showAddMenu();
            break;

        case 11046:
            showListOptions();
            break;

        case 11047:
            showRemoveMenu();
            break;

        case 11048:
            showNoticeMenu();
            break;

        case 11049:
            requestNextPage();
            break;

        case 11050:
            requestRefresh();
            break;

        case 11051:
            showOnlineList();
            break;

        case 11052: {
            ItemData item = (ItemData) extra;
            GameSender.getInstance().sendItemAction(item.cooldown, Assets.menu.cursor);
            break;
        }

        case 11053:
            storeItem((ItemData) extra);
            break;

        case 11054:
            showItemDropMenu();
            break;

        case 11055:
            sendItemList((ItemData) extra);
            break;

        case 11057: {
            MonsterSprite monster = (MonsterSprite) extra;
            GameSender.getInstance().requestMonsterAction(monster.template.id, Assets.menu.cursor, -1);
            break;
        }

        case 11058: {
            ItemData item = (ItemData) extra;
            Assets.closeDialog();
            GameSender.getInstance().sendItemCount(item.cooldown, Integer.parseInt(Assets.inputDialog.field.getText()));
            break;
        }

        case 11059:
            showSplitMenu();
            break;

        case 11060:
            showMergeMenu();
            break;

        case 11061:
            sellItem((ItemData) extra);
            break;

        case 11062:
            showSellAll();
            break;

        case 11063:
            showRepairAll();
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
            // A character is sent only when its slot differs from the current one. Choosing the
            // current slot shows a toast and leaves the popup open.
            if (PlayerInfo.selectedSlot != selectedIndex) {
                GameSender.getInstance().selectCharacter(selectedIndex, lastDirection);
                Popup.close();
                break;
            }
            Popup.show(Texts.textSameSlot);
            break;

        case 11068:
            showPlayerMenu((String) extra);
            break;

        case 11069:
            showInviteMenu();
            break;

        case 11070:
            acceptTask((Task) extra);
            break;

        case 11071:
            GameSender.getInstance().requestList();
            break;

        case 11072:
            showTaskMenu();
            break;

        case 11073:
            useItem(Unit.getInstance().items[selectedIndex]);
            break;

        case 11074: {
            Vector vector = (Vector) extra;
            // extra is a Vector of two elements. The string form of element 0 must parse as a
            // short, and element 1 is the text. A non-numeric element 0 throws
            // NumberFormatException.
            sendChatCommand(Short.parseShort(String.valueOf(vector.elementAt(0))), String.valueOf(vector.elementAt(1)));
            break;
        }

        case 11075:
            showChatMenu();
            break;

        case 11076:
            GameSender.getInstance().sendFriendRequest((String) extra);
            break;

        case 11077:
            showFriendOptions((String) extra);
            break;

        case 11078:
            showBlockList();
            break;

        case 11079:
            showFriendList();
            break;

        case 11080:
            showPrivateChat((String) extra);
            break;

        case 11081:
            showTeamList();
            break;

        case 11082:
            showTeamInvites();
            break;

        case 11083:
            useSlotByte((byte) 5);
            break;

        case 11084:
            showTeamOptions();
            break;

        case 11085:
            showEquipOptions((ItemData) extra);
            break;

        case 11086:
            showEquipMenu();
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
            showSellOptions();
            break;

        case 11099:
            autoAdvance = false;
            selectItem(3, selectedItem);
            break;

        case 11100:
            showStorageMenu();
            break;

        case 11101:
            selectItem(3, getSlotItem(10));
            break;

        case 11102:
            moveToStorage();
            break;

        case 11103:
            showBuyMenu();
            break;

        case 11104:
            selectItem(3, (ItemData) extra);
            break;

        case 11105:
            handleSlotAction();
            break;

        case 11106:
            stashItem();
            break;

        case 11107:
            showBagOptions();
            break;

        case 11108:
            useSlotByte((byte) 3);
            break;

        case 11109:
            moveToBag();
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
            GameSender.getInstance().sendUseItem(Unit.getInstance().items[selectedIndex].cooldown);
            break;

        case 11114:
            selectItem(3, Unit.getInstance().items[selectedIndex]);
            break;

        case 11115:
            showConfirmSell();
            break;

        case 11116:
            showConfirmBuy();
            break;

        // extra is Object[]{CountdownTimer, index as String}. The index must be 0 to 4 because
        // buttons holds five timers. The change is saved at once.
        case 11120: {
            Object[] objects = (Object[]) extra;
            CountdownTimer countdown = (CountdownTimer) objects[0];
            int skillIndex = Integer.parseInt((String) objects[1]);
            buttons[skillIndex] = countdown;
            saveQuickSlots();
            break;
        }

        // Same layout as 11120, but for activeSkills, so the index must be 0 to 2.
        case 11121: {
            Object[] objects = (Object[]) extra;
            CountdownTimer countdown = (CountdownTimer) objects[0];
            int skillIndex = Integer.parseInt((String) objects[1]);
            activeSkills[skillIndex] = countdown;
            saveActiveSkills();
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
            debuffActive = false;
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
            buyMode3 = 1;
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
            if (debuffActive) {
                vector.addElement(new Button(Texts.chatOptions[6], 110804));
            }
            if (busy) {
                vector.addElement(new Button(Texts.textSendItem, 14020, name));
                vector.addElement(new Button(Texts.chatOptions[6], 1108041, name));
            }
            Assets.menu.show(vector, 0);
            break;
        }

        case 13001:
            useSlotByte((byte) 32);
            break;

        case 13002:
            showRepairMenu();
            break;

        case 14001:
            showYesNoAlt();
            break;

        case 14002:
            showUpgradeOptions();
            break;

        case 14003:
            enterSelected();
            break;

        case 14004:
            showPartyOptions();
            break;

        case 14005:
            showItemMenu();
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
            showSearchMenu();
            break;

        case 14010:
            Assets.inputDialog.show(Texts.textEnterCode, new Button(Texts.textOk, Assets.listener, 88833, null), 1);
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
            showCraftMenu();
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
            showExchangeMenu();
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
            showCancelOptions();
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
            showShipMenu();
            break;

        case 15002:
            // The amount must parse and be greater than 0. Only then does the confirmation open,
            // and its yes button (150021) parses the same field a second time.
            try {
                int amount = Integer.parseInt(inputBox.getText());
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
            Assets.inputDialog.show(Texts.textEnterName,
                    new Button(Texts.textAccept, Assets.listener, 88843, new Integer(selectedIndex)), 0);
            break;

        // Auto-level presets: 15130 sets 1, and 15131 to 15137 set 10 to 70 in steps of 10.
        case 15130:
            Unit.autoLevel = 1;
            break;

        case 15131:
            Unit.autoLevel = 10;
            break;

        case 15132:
            Unit.autoLevel = 20;
            break;

        case 15133:
            Unit.autoLevel = 30;
            break;

        case 15134:
            Unit.autoLevel = 40;
            break;

        case 15135:
            Unit.autoLevel = 50;
            break;

        case 15136:
            Unit.autoLevel = 60;
            break;

        case 15137:
            Unit.autoLevel = 70;
            break;

        case 110001:
            this.initButtons();
            break;

        case 110002:
            this.update();
            break;

        case 110003:
            showMainMenu();
            break;

        case 110004:
            confirmLeave();
            break;

        case 110005:
            setMode(14);
            break;

        case 110006:
            showHelpMenu();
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
            showAccountInfo();
            break;

        // 110051 and 110052 follow 11004 and use the same slot byte, 25. Each later pair matches
        // its parent the same way, for example 110081 and 110082 with 11007 and byte 24.
        case 110051:
            useSlotDirect((byte) 25);
            break;

        case 110052:
            sendSlotByte((byte) 25);
            break;

        case 110081:
            useSlotDirect((byte) 24);
            break;

        case 110082:
            sendSlotByte((byte) 24);
            break;

        case 110101:
            useSlotDirect((byte) 23);
            break;

        case 110102:
            sendSlotByte((byte) 23);
            break;

        case 110121:
            useSlotDirect((byte) 22);
            break;

        case 110122:
            sendSlotByte((byte) 22);
            break;

        case 110141:
            useSlotDirect((byte) 21);
            break;

        case 110142:
            sendSlotByte((byte) 21);
            break;

        case 110161:
            useSlotDirect((byte) 20);
            break;

        case 110162:
            sendSlotByte((byte) 20);
            break;

        case 110181:
            useSlotDirect((byte) 15);
            break;

        case 110182:
            sendSlotByte((byte) 15);
            break;

        case 110201:
            useSlotDirect((byte) 14);
            break;

        case 110202:
            sendSlotByte((byte) 14);
            break;

        case 110221:
            showSlotDetails();
            break;

        case 110244:
            showMoreOptions();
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
            notifyTimerStart();
            break;

        case 110451:
            moveEntryUp();
            break;

        case 110452:
            moveEntryDown();
            break;

        case 110471:
            showPartyLeave();
            break;

        // Same request as 11052, with the menu cursor moved up by 3. The same cursor position in
        // the two menus therefore sends different action indexes.
        case 110531: {
            ItemData item = (ItemData) extra;
            GameSender.getInstance().sendItemAction(item.cooldown, Assets.menu.cursor + 3);
            break;
        }

        case 110561:
            Assets.closeDialog();
            refreshCommandButtons();
            break;

        case 110562:
            confirmItemAction((ItemData) extra);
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
            useItem(Unit.getInstance().items[this.selectedIndex]);
            break;

        case 110723:
            GameSender.getInstance().sendItemCount(selectedIndex, Unit.getInstance().items[this.selectedIndex].quantity);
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
            showChannelOptions((String) extra);
            break;

        case 110801: {
            int value = (Integer) extra;
            GameSender.getInstance().sendAccept(value);
            break;
        }

        case 110802: {
            int value = (Integer) extra;
            GameSender.getInstance().sendDecline(value);
            break;
        }

        case 110803:
            GameSender.getInstance().sendInvite((String) extra);
            break;

        case 110804:
            showChannelList();
            break;

        case 110805:
            showChannelSettings();
            break;

        case 110811:
            showMemberInfo(Unit.getInstance().party.members[selectedIndex]);
            break;

        case 110812:
            showMemberOptions(Unit.getInstance().party.members[selectedIndex]);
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
            confirmItem((ItemData) extra);
            break;

        case 110854:
            toggleMode();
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
            confirmItem((ItemData) extra);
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
            showQuestMenu();
            break;

        case 110991:
            autoAdvance = false;
            selectItem(3, selectedItem);
            break;

        case 111001:
            returnSlotToShop();
            break;

        case 111031:
            // buyEnabled takes precedence over fireArmed. If neither is set, nothing is sent.
            if (buyEnabled) {
                GameSender.getInstance().sendCombine(selectedItem2, depositSlots);
            } else if (fireArmed) {
                GameSender.getInstance().sendSeparate(selectedItem2, depositSlots);
            }
            break;

        case 111071:
            openSelectedOwner();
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

        // First step of the card report. It sets buyMode3 to 2, starts cardReport with the type
        // and value, and reopens the buy dialog for the second step. An empty field shows a prompt
        // and leaves the dialog open.
        case 120071:
            buyMode3 = 2;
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
            Assets.inputDialog.field.setMaxLength(11);
            Assets.inputDialog.show(Texts.textEnterPhone, new Button("OK", null, 120082, null), 1);
            break;

        case 120082: {
            String phone = Assets.inputDialog.field.getText();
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
            monster.pendingMenu = null;
            resetAll();
            break;
        }

        case 130012:
            ((MonsterSprite) extra).pendingMenu = null;
            resetAll();
            break;

        case 130021:
            useSlotDirect((byte) 32);
            break;

        case 130022:
            sendSlotByte((byte) 32);
            break;

        case 140011:
            GameSender.getInstance().sendPartyAction(Unit.getInstance().party.members[selectedIndex].id, 1);
            updateHints();
            break;

        case 140012:
            showRenameMenu();
            break;

        case 140041:
            // 0xb4 is 180, the length limit for the gift code.
            Assets.inputDialog.field.setMaxLength(0xb4);
            Assets.inputDialog.show(Texts.textEnterGiftCode, new Button(Texts.textOk, Assets.listener, 88832, null), 0);
            break;

        case 140042:
            GameSender.getInstance().requestClanInfo();
            break;

        case 140043:
            Assets.inputDialog.show(Texts.textEnterClanName, new Button(Texts.textOk, Assets.listener, 88834, null), 0);
            break;

        case 140044:
            System.out.println("ccccccccccccc");
            GameSender.getInstance().requestClanList();
            break;

        // Toggling a filter changes the list, so row, index and scroll go back to the start before
        // the sell menu is rebuilt. An old index could point past the end of a shorter list.
        case 140071:
            selectedRow = 0;
            selectedIndex = 0;
            scrollBar.reset();
            filterNonNpc = !filterNonNpc;
            showSellMenu();
            break;

        case 140072:
            selectedRow = 0;
            selectedIndex = 0;
            scrollBar.reset();
            filterItemsOnly = !filterItemsOnly;
            showSellMenu();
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
            GameSender.getInstance().sendView(entry.label);
            break;
        }

        case 140096: {
            Vector vector = new Vector();
            vector.addElement(new Button(Texts.textRemoveOne, 1400961));
            vector.addElement(new Button(Texts.textRemoveAll, 1400962));
            Assets.menu.show(vector, 0);
            break;
        }

        case 140101: {
            // Builds a new item from template 0 with expiry -1 and opens it through selectItem
            // with 39.
            ItemData item = new ItemData();
            item.template = ItemRegistry2.get((short) 0);
            item.expiry = -1L;
            selectItem(39, item);
            break;
        }

        case 140131:
            Assets.showConfirm(Texts.textConfirmDisband, new Button(Texts.textYes, 140132), new Button(
                    Texts.textNo, 1));
            break;

        case 140132:
            confirmRemoval();
            break;

        case 140151:
            showSellPreview();
            break;

        case 140161:
            selectItem(3, craftSlots[2]);
            break;

        case 140191:
            useSlotDirect((byte) 34);
            break;

        case 140192:
            sendSlotByte((byte) 34);
            break;

        case 140221:
            useSlotDirect((byte) 35);
            break;

        case 140222:
            sendSlotByte((byte) 35);
            break;

        // All dialogs are closed before the amount is read again. If the field no longer parses,
        // value stays 0 and the sell request is still sent with 0.
        case 150021: {
            Assets.closeDialog();
            int value = 0;
            try {
                value = Integer.parseInt(inputBox.getText());
            } catch (Exception exception) {

            }
            GameSender.getInstance().sendSell(extraItem, value);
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
            sortEntries();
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
            sortEntries();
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
            sortEntries();
            break;

        case 150421:
            Assets.closeDialog();
            GameSender.getInstance().sendBuy(effects[selectedIndex].item.uid);
            break;

        case 151301:
            GameSender.getInstance().sendView(
                    Unit.getInstance().mounts.current().id);
            break;

        case 1100011:
            openInventory();
            break;

        case 1100012:
            openSkills();
            break;

        case 1100013:
            openQuests();
            break;

        case 1100014:
            openMap();
            break;

        case 1100015:
            openFriends();
            break;

        case 1100016:
            openSettings();
            break;

        case 1100032:
            showShortcuts();
            break;

        case 1100033:
            showHotkeys();
            break;

        case 1100041:
            showSwapMenu();
            break;

        case 1100061:
            showSoundMenu();
            break;

        case 1100062:
            showDisplayMenu();
            break;

        case 1100063:
            this.openBuyMode();
            break;

        case 1100064:
            openSellMode();
            break;

        case 1100065:
            this.showControlMenu();
            break;

        case 1100067:
            showAccountOptions();
            break;

        case 1100068:
            setMode(40);
            break;

        case 1100181:
            Assets.showConfirm("Đăng ký một tài khoản sẽ giúp nhân vật đang chơi của bạn còn mãi. Bạn có muốn đăng ký không?",
                    new Button("Tiếp tục", 1100182), new Button(Texts.textNo,
                            Assets.listener, 8882, null));
            break;

        // currentPopup is cleared first. Accounts flagged as native go to the login screen; all
        // others go to registration.
        case 1100182:
            Assets.activeDialog = null;
            if (!AngelChip.nativeAccount) {
                Assets.registerScreen.show(true);
            } else {
                Assets.loginScreen.open();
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
            GameSender.getInstance().sendInvite((String) extra);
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
            setGraphicsLevel(1);
            break;

        case 11000652:
            setGraphicsLevel(2);
            break;

        case 11000653:
            setGraphicsLevel(3);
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
                Prefs.saveInt(Unit.getInstance().characterName + "vci", 1);
                break;
            }
            Prefs.saveInt(Unit.getInstance().characterName + "vci", 0);
            break;

        case 11000671:
            Assets.showConfirm(Texts.textConfirmChange, 88836, null, 8882, null);
            break;

        case 11000672:
            // Password fields are limited to 6 characters, here and in 11000673 and 11000674.
            Assets.inputDialog.field.setMaxLength(6);
            Assets.inputDialog.show(Texts.textEnterPassword, new Button(Texts.textOk, Assets.listener, 88837, null), 1);
            break;

        case 11000673:
            Assets.doubleInputDialog.setLabels(Texts.textLabelFirst, Texts.textLabelSecond);
            Assets.doubleInputDialog.firstField.setMaxLength(6);
            Assets.doubleInputDialog.secondField.setMaxLength(6);
            Assets.doubleInputDialog.show(Texts.textEnterPassword, new Button(Texts.textBack, Assets.listener, 8882, null),
                    new Button(Texts.textOk, Assets.listener, 88838, null), 1, 1);
            break;

        case 11000674:
            Assets.inputDialog.field.setMaxLength(6);
            Assets.inputDialog.show(Texts.textEnterPassword, new Button(Texts.textOk, Assets.listener, 88839, null), 1);
            break;

        default:
            break;
        }
    }

}
