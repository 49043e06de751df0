package app.ui;
import game.core.CountdownTimer;

import angel.chip.njonline.Assets;
import app.style.Font;
import app.style.GameSender;
import game.core.Animation;
import game.core.Button;
import game.core.Camera;
import game.core.CommandHandler;
import game.core.EffectInfo;
import game.core.ItemData;
import game.core.ItemRegistry2;
import game.core.ShopEntry;
import game.core.SoundManager;
import game.core.Task;
import game.core.Texts;
import java.util.Vector;

public class MenuScreen extends MenuItem implements CommandHandler, ScreenListener {

    public static ItemData[] bagItems;
    public static ItemData[] bagSlots;
    public static ItemData[] bagSlots2;
    public static ItemData[] depositSlots;
    public static ItemData[] craftSlots;
    public static int currentState;
    public static boolean buyMode2;
    public static boolean buyEnabled;
    public static boolean fireArmed;
    public static Unit gameState;
    public static long[] timestamps;
    public static ShopEntry[] effects;
    public static short[] bonusCodes;
    public static ItemData selectedItem;
    public static ItemData selectedItem2;
    public static ItemData extraItem;
    public static boolean isPanelVisible;
    public static boolean useSecondaryGrid;
    public static boolean showHint;
    public static int panelX;
    public static int panelY;
    public static int panelWidth;
    public static int panelHeight;
    public static int originY;
    public static int originX;
    public static Animation[] categoryFrames;
    public static Vector entries = new Vector();
    public static Vector messages = new Vector();
    public static Vector availableEntries = new Vector();
    public static int cellSize = 28;
    public static int mode = 0;
    public static int selectedIndex = 0;
    public static int selectedRow = -1;
    public static int tabIndex = 0;
    public static int pendingIndex = -1;
    private static Camera autoScanner = new Camera();
    public static Camera scrollBar = new Camera();
    public static Vector listItems = new Vector();
    public static boolean filterByType = false;
    public static boolean isInited = false;
    public static boolean isSoundOn = true;
    public static boolean tabPending = false;
    public static boolean isTabStable = true;
    public static String statusText = "";
    public static boolean sessionActive = false;
    public static boolean transferMode = false;
    public static boolean closeMode = false;
    public static boolean compactMode = false;
    public static boolean awaitingReply = false;
    public static boolean attackLocked = false;
    public static boolean isVisible = false;
    public static boolean bagMode = false;
    public static boolean healApplied = false;
    public static boolean batchEnabled = false;
    public static boolean cancelRequested = false;
    public static boolean fetchMode = false;
    public static boolean enhanceMode = false;
    public static boolean layoutDirty = false;
    public static boolean buildMode = false;
    public static boolean containerOpen = false;
    public static boolean confirmDrop = false;
    public static boolean busy = false;
    public static boolean socketTarget = false;
    public static boolean shopMode = false;
    public static boolean singlePage = false;
    public static byte confirmState = 0;
    public static int panelWidth2;
    public static int panelHeight2;
    protected Button titleButton;
    private Button buildNoFundsButton;
    private Button buildTimerButton;
    private Button fetchNoneButton;
    protected Button bagHeader;
    public int buildState = 0;
    public int bonusCount = 0;
    public int buildDeadline = 0;
    public int sortKeyOne = 0;
    public int sortKeyTwo = 0;
    public int sortKeyThree = 0;
    public InputField extraButton = null;
    private int[] touchX = new int[2];
    private int[] touchY = new int[2];
    int lineHeight;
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
            else if (tabIndex == 1 && !isVisible && !bagMode && !cancelRequested && !buyMode2 && !healApplied && !batchEnabled
                    && !enhanceMode && !buyEnabled && !fireArmed && !buildMode && !shopMode && !compactMode)
            {
                leftAction = new Button(Texts.noItemHint, 110221);
            }
            // This runs after the fetchMode and tab-1 checks, so in buy mode it replaces any left
            // action those set. With no buy possible, the earlier action stays.
            if (buyMode2 && tabIndex == 0)
            {
                if (canBuy())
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
                        if (Unit.getInstance().inventory[selectedIndex] == null)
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
                    if (Unit.getInstance().inventory[selectedIndex] == null)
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
            if (healApplied && tabIndex == 0 && selectedItem != null)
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
            if (compactMode && tabIndex == 0 && extraItem != null && extraButton != null && !extraButton.getText().equals("") && Unit.getInstance().gold >= 5000)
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
            if (enhanceMode && tabIndex == 0)
            {
                if (selectedItem2 != null && selectedItem2.level > 0)
                    leftAction = new Button(Texts.confirmLabel, 11105);
            }
            if (buildMode && tabIndex == 0)
            {
                if (buildState == 0)
                {
                    leftAction = this.buildNoFundsButton;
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
                if (shopMode)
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
                    if (bagItems == null && tabIndex == 0) GameSender.getInstance().sendCommand(35);
                }
            }
            if (Assets.keyPressed[6])
            {
                selectedIndex = 0; selectedRow = -1;
                // Key 6 wraps the same way as key 4 in the other direction: past the last shop tab
                // or page title to 0, or past tab 1 to 0 when no pages are visible.
                tabIndex++;             // next tab
                scrollBar.reset(); autoScanner.reset();
                if (shopMode)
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
                        GameSender.getInstance().sendCommand(35);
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

                SoundManager.play(1, 10.0F);
                refreshCommandButtons();
            }
            if (Assets.isPointerIn(n4, n3, 29, 29))
            {
                mode = 1;
                selectedIndex = 1;
                centerAction = null;
                leftAction = null;
                SoundManager.play(1, 10.0F);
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
            if (Assets.isPointerIn(originX, originY + lineHeight * 2 + 5, panelWidth2, panelHeight2 - lineHeight * 3))
            {
                handleTouch(originX, originY + lineHeight * 2 + 5, (2 + 1) * 2, 3, 2);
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
        Assets.menu.showItems(buttons, 0);
    }

    /**
     * Places the side panel. It changes nothing outside touch mode, or while busy on tab 0, so the
     * old panel values stay in effect there.
     */
    private void layoutPanels() {

        if (Assets.touchMode && (!busy || tabIndex != 0))
        {
            panelX = originX + 175;
            panelWidth = panelWidth2 - 179;
            panelY = originY + 33;
            panelHeight = 138;
            if (buildMode && tabIndex == 0)
            {
                // With the default cellSize of 28, x becomes originX + 90. The width is
                // panelWidth2 - 179, the same as the default, so only the panel's left edge moves.
                panelX = originX + 6 + cellSize * 3;
                panelWidth = panelWidth2 - (cellSize * 6 + 11);
            }

            if (attackLocked)
            {
                if (tabIndex == 4)
                {
                    panelX = originX + 33;
                    panelY = originY + 87;
                    panelWidth = panelWidth2 - 67;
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
        // Opens the text field below the grid with compactMode set and nothing held yet. The field
        // takes at most 9 characters.
        compactMode = true;
        extraItem = null;
        extraButton = new InputField();
        extraButton.setMaxLength(9);
        extraButton.setInputType(1);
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
        if (Unit.getInstance().inventory[selectedIndex].info.id == 454)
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
                    depositSlots[x] = Unit.getInstance().inventory[selectedIndex];
                    Unit.getInstance().inventory[selectedIndex] = null;
                    centerAction = null;
                    leftAction = null;
                    refreshCommandButtons();
                    return;
                }
            }

        }
        else if (Unit.getInstance().inventory[selectedIndex].level >= 14)
        {
            if (selectedItem2 == null)
            {
                selectedItem2 = Unit.getInstance().inventory[selectedIndex];
                Unit.getInstance().inventory[selectedIndex] = null;
            }
            else
            {
                // The item already held goes back to the inventory slot named by its own index
                // before the new one takes its place. This means nothing is lost when the held
                // item is replaced.
                ItemData temp = Unit.getInstance().inventory[selectedIndex];
                Unit.getInstance().inventory[selectedIndex] = null;
                Unit.getInstance().inventory[selectedItem2.index] = selectedItem2;
                selectedItem2 = temp;
            }
            // The server is told the type and index of the item now held, whichever branch set it.
            GameSender.getInstance().sendIntPair(selectedItem2.type, selectedItem2.index);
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
        ItemData item = getItem(44);
        depositSlots[selectedIndex] = null;
        Unit.getInstance().inventory[item.index] = item;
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
            Unit.pickupEnabled = !Unit.pickupEnabled;
            if (confirmState == 1)
            {
                Unit.pickupEnabled = false;
                LoadingQueue.addMessageWithIcon(Texts.fullMessage, 20, Font.ImageRenderer);
            }
        }
        else if (this.selectedRow == 1)
        {
            Unit.tradeEnabled = !Unit.tradeEnabled;
            if (confirmState == 1)
            {
                Unit.tradeEnabled = false;
                LoadingQueue.addMessageWithIcon(Texts.fullMessage, 20, Font.ImageRenderer);
            }
        }
        else if (this.selectedRow == 2)
        {
            Unit.partyEnabled = !Unit.partyEnabled;
            if (confirmState == 1)
            {
                Unit.partyEnabled = false;
                LoadingQueue.addMessageWithIcon(Texts.fullMessage, 20, Font.ImageRenderer);
            }
        }
        else if (this.selectedRow == 3)
        {
            Unit.soundEnabled = !Unit.soundEnabled;
        }
        else if (this.selectedRow == 4)
        {
            // The quality flags are exclusive. Turning one on clears the other three. Turning it
            // off leaves all four off.
            Unit.qualityLow = !Unit.qualityLow;
            if (Unit.qualityLow)
            {
                Unit.qualityMax = false;
                Unit.qualityHigh = false;
                Unit.qualityMedium = false;
            }
        }
        else if (this.selectedRow == 5)
        {
            Unit.qualityMedium = !Unit.qualityMedium;
            if (Unit.qualityMedium)
            {
                Unit.qualityMax = false;
                Unit.qualityHigh = false;
                Unit.qualityLow = false;
            }
        }
        else if (this.selectedRow == 6)
        {
            Unit.qualityHigh = !Unit.qualityHigh;
            if (Unit.qualityHigh)
            {
                Unit.qualityMax = false;
                Unit.qualityMedium = false;
                Unit.qualityLow = false;
            }
        }
        else if (this.selectedRow == 7)
        {
            Unit.qualityMax = !Unit.qualityMax;
            if (Unit.qualityMax)
            {
                Unit.qualityHigh = false;
                Unit.qualityMedium = false;
                Unit.qualityLow = false;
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
                        if (0 != effects[i].item.info.category.compareTo(effects[n].item.info.category)) {
                            if (effects[i].item.info.category.compareTo(effects[n].item.info.category) > 0) {
                                //Sort tertiary criterion in ascending order

                                ShopEntry temp2 = effects[i];
                                effects[i] = effects[n];
                                effects[n] = temp2;
                            }
                        }
                    } else if (this.sortKeyThree == 2) {
                        if (0 != effects[i].item.info.category.compareTo(effects[n].item.info.category)) {
                            if (effects[i].item.info.category.compareTo(effects[n].item.info.category) < 0) {
                                //Sort tertiary criterion in descending order

                                ShopEntry temp2 = effects[i];
                                effects[i] = effects[n];
                                effects[n] = temp2;
                            }
                        }
                    }


                    if (this.sortKeyTwo == 1) {
                        if (effects[i].item.info.rarity < effects[n].item.info.rarity) {
                            //Sort secondary criterion in descending order

                            ShopEntry temp1 = effects[i];
                            effects[i] = effects[n];
                            effects[n] = temp1;
                        }
                    } else if (this.sortKeyTwo == 2) {

                        if (effects[i].item.info.rarity > effects[n].item.info.rarity) {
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
            for (int i = 0; i < touchX.length; i++) {
                if (Assets.isPointerIn(touchX[i], touchY[i], 100, 12) && Assets.pointerReleased) {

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
        Assets.menu.showItems(buttons, 0);
    }

    /**
     * Returns the held item to the inventory slot given by its index and clears the commands that
     * used it.
     */
    private void restoreHeldItem() {
        Unit.getInstance().inventory[extraItem.index] = extraItem;
        extraItem = null;
        centerAction = null;
        leftAction = null;
    }

    /**
     * Takes the selected inventory item into the hold slot. Locked or bound items are refused with
     * a message. Any item already held goes back to its own slot first.
     */
    private void holdItem() {
        ItemData item = Unit.getInstance().inventory[selectedIndex];
        if (item != null) {
            if (item.locked || item.bound)
            {
                Assets.showMessage(Texts.cannotHoldMsg);
                return;
            }

            if (extraItem == null) {
                extraItem = Unit.getInstance().inventory[selectedIndex];
                Unit.getInstance().inventory[selectedIndex] = null;
            } else {
                ItemData temp = Unit.getInstance().inventory[selectedIndex];
                Unit.getInstance().inventory[selectedIndex] = null;
                Unit.getInstance().inventory[extraItem.index] = extraItem;
                extraItem = temp;
            }

        }
    }

    private void showTradeMenu() {
        Vector buttons = new Vector();
        buttons.addElement(new Button(Texts.acceptLabel, 140191));
        buttons.addElement(new Button(Texts.declineLabel, 140192));
        Assets.menu.showItems(buttons, 0);
    }

private void showExitMenu()  {
        Vector buttons = new Vector();
        buttons.addElement(new Button(Texts.leaveLabel, null, 120081, null));
        buttons.addElement(new Button(Texts.stayLabel, null, 12007, null));
        Assets.menu.showItems(buttons, 0);
}
	private void showBuyDialog(){
		// buyType 1 asks for an amount; every other value asks for a price. Both dialogs confirm
		// with command 8882.
		if (buyType == 1)
		{
			Assets.listener.onMessage(Texts.amountTitle, Texts.amountHint);
			Assets.listener.showPanel(Texts.amountPrompt, new Button(Texts.okLabel, Assets.getInstance(), 8882, null),
                        new Button(Texts.closeLabel, null, 120071, null), 0, 0);
		}
		else
		{
			Assets.listener.onMessage(Texts.priceTitle, Texts.priceHint);
			Assets.listener.showPanel(Texts.pricePrompt, new Button(Texts.okLabel, Assets.getInstance(), 8882, null),
                        new Button(Texts.confirmInputLabel, null, 120072, null), 0, 0);
		}
	}
	  private void showSortMenu() {
        Vector buttons = new Vector();
        String logic = (filterByType ? Texts.onLabel : Texts.offLabel);
        buttons.addElement(new Button(Texts.optionLabels[0] + ": " + logic, 140071));
        buttons.addElement(new Button(Texts.resetLabel, 140072));
        Assets.menu.showItems(buttons, 0);
    }

    private void showFilterMenu() {
        Vector buttons = new Vector();
        String logic = (filterByType ? Texts.onLabel : Texts.offLabel);
        buttons.addElement(new Button(Texts.optionLabels[0] + ": " + logic, 140071));
        Assets.menu.showItems(buttons, 0);
    }

    private void showSortMenuWithHint()  {
        Vector buttons = new Vector();
        buttons.addElement(new Button(Texts.hintLabel, 110441));
        String logic = (filterByType ? Texts.onLabel : Texts.offLabel);
        buttons.addElement(new Button(Texts.optionLabels[0] + ": " + logic, 140071));
        Assets.menu.showItems(buttons, 0);
    }

    private void showSplitDialog() {
        // A split is offered only for a stack of more than one. The slot index is passed along as
        // a string.
        if (Unit.getInstance().inventory[selectedIndex] != null && Unit.getInstance().inventory[selectedIndex].quantity > 1) {
            Assets.dialog.show(Texts.splitTitle, new Button(Texts.confirmInputLabel, Assets.getInstance(),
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
        Assets.menu.showItems(buttons, 0);
    }

    private void showInfoMenu() {
        Vector buttons = new Vector();
        buttons.addElement(new Button(Texts.infoLabel, 110471));
        buttons.addElement(new Button(Texts.detailLabels[4], 1100061));
        Assets.menu.showItems(buttons, 0);
    }

    private void submitCraft()
    {
        Assets.clearKeyHold();
        GameSender.getInstance().sendCraftRequest(craftSlots[0].index, craftSlots[1].index, craftSlots[2].index);
    }

      private void useItem()
        {
            // Basic-tier items go to slot 0 when their level is above 0 and to slot 1 otherwise.
            // Ids 269 to 271 go to slot 2. Everything else is refused with a message box.
            if (Unit.getInstance().inventory[selectedIndex].isBasicTier())
            {
                if (Unit.getInstance().inventory[selectedIndex].level > 0) {swapSlot(0);}
                else                                                      {swapSlot(1);}
            }
            else if (Unit.getInstance().inventory[selectedIndex].info.id == 269
                || Unit.getInstance().inventory[selectedIndex].info.id == 270 || Unit.getInstance().inventory[selectedIndex].info.id == 271)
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
    if (Unit.getInstance().zoneType == 3
        || Unit.getInstance().zoneType == 4)
    {if (mode == 1)
    {
        buttons.addElement(new Button(Texts.optionLabels[8], 140044));
    }
        buttons.addElement(new Button(Texts.optionLabels[2], 140041));
        buttons.addElement(new Button(Texts.optionLabels[5], 140042));

        if (Unit.getInstance().zoneType == 4)
            buttons.addElement(new Button(Texts.optionLabels[4], 140043));
        String logic = (isSoundOn ? Texts.onLabel : Texts.offLabel);
    buttons.addElement(new Button(Texts.menuLabels[10] + ": " + logic, 11000665));
    }
        Assets.menu.showItems(buttons, 3);
}
        private void showListOptions()  {
        Task template = (Task) availableEntries.elementAt(selectedRow);
        // No options are shown for an entry whose title matches the player's own display name.
        if (template != null && !Unit.getInstance().displayName.equals(template.title))
        {

            Vector buttons = new Vector();
            buttons.addElement(new Button(Texts.menuLabels[6], 1108041, template.title));
            buttons.addElement(new Button(Texts.renameLabel, 12002, template.title));
            buttons.addElement(new Button(Texts.actionLabels[2], 110803, template.title));
                Assets.menu.showItems(buttons, 3);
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
            Assets.menu.showItems(buttons, 3);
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
            Assets.menu.showItems(buttons, 3);
        }
    }
}
