package app.ui;
import angel.chip.njonline.Graphics;
import game.core.Camera;
import game.core.CountdownTimer;
import game.core.ItemRegistry2;
import game.core.Task;

import android.graphics.Bitmap;

import angel.chip.njonline.Assets;
import app.style.GameSender;
import game.core.Button;
import game.core.CommandHandler;
import game.core.EffectInfo;
import game.core.InventoryEntry;
import game.core.ItemData;
import game.core.NamedTag;
import game.core.ShopEntry;
import game.core.Texts;
import java.util.Vector;

// Item handling in the menus: moving items between the bag and the combine, upgrade, split and
// convert slots, and opening the command menus for clan, party, friend and zone lists.
public class MenuScreen extends MenuItem implements CommandHandler, ScreenListener {
    public static ItemData[] shopItems;
    /**
     * Index 12 is reserved for the stone. Other non-null entries must share one template id.
     */
    public static ItemData[] combineSlots;
    public static ItemData[] upgradeStones;
    public static ItemData[] splitResult;
    public static ItemData[] convertSlots;
    public static int panelMode;
    public static byte[][] actionTable;
    public static boolean refineMode;
    public static ShopEntry[] shopEntries;
    /**
     * Holds the item being upgraded while it is out of the bag. Cleared slots in bag are refilled
     * from its index.
     */
    public static ItemData upgradeItem;
    /**
     * Holds the item being split or refined while it is out of the bag.
     */
    public static ItemData mainItem;
    public static int panelCount;
    public static int[] panelX;
    public static int[] panelY;
    public static int[] panelWidth;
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
    public static Bitmap frameImage;
    public static Bitmap backImage;
    public static Bitmap cornerImage;
    public static Bitmap lineImage;
    public static Bitmap iconImage;
    public static Bitmap arrowImage;
    public static Bitmap barImage;
    public static Bitmap markImage;
    public static Bitmap boxImage;
    public static int scrollTarget;
    static int scrollSpeed;
    static int scrollLimit;
    public static int[] crystalValues;
    public static int[] clothingUpgradeCost;
    public static int[] adornmentUpgradeCost;
    public static int[] weaponUpgradeCost;
    public static Vector messageList = new Vector<>();
    public static Vector clanMembers = new Vector<>();
    public static Vector partyMembers = new Vector<>();
    public static Vector friends = new Vector<>();
    public static Vector enemies = new Vector<>();
    public static Vector nearbyChars = new Vector<>();
    public static int selectedSlot = 0;
    public static int selectedRow = -1;
    public static int listMode = 0;
    public static int lastIndex = -1;
    public static Camera scroller = new Camera();
    public static Vector eventList = new Vector<>();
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
    public static String[] slotNames = new String[5];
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
        if (selectedRow >= 0 && selectedRow < clanMembers.size()) {
            EffectInfo member = getSelectedEntry();
            if (member != null && !member.name.equals("")) {
                GameSender.getInstance().requestCharInfo(member.name);
                // The clan view is hidden before switching, so the info screen replaces it.
                isClanView = false;
                gameScreen().switchToMe();
            }
        }
    }

    private void showClanMemberMenu() {
        // Expects a valid selection; member is used without a check.
        EffectInfo member = getSelectedEntry();
        Vector vector = new Vector<>();
        // Role 4 can act on any member other than another role 4. Roles 2 and 3 get demote, all
        // others get promote.
        if (Unit.current().clanRole == 4) {
            if (member.role != 4) {
                if (member.role != 3 && member.role != 2) {
                    vector.addElement(new Button(Texts.clanPromoteLabel, 14009, member.name));
                } else {
                    vector.addElement(new Button(Texts.clanDemoteLabel, 140093, member.name));
                }
                // Client types 98 and 104 get a different label and command for the same menu
                // position.
                if (TileMap.clientType != 98 && TileMap.clientType != 104) {
                    vector.addElement(new Button(Texts.clanMemberLabels[6], 140095, member.name));
                } else {
                    vector.addElement(new Button(Texts.clanMemberLabels[7], 140096, member.name));
                }
                vector.addElement(new Button(Texts.clanExpelLabel, 140094, member.name));
            }
            vector.addElement(new Button(Texts.viewInfoLabel, 14007));
        } else if (Unit.current().clanRole == 3) {
            // Role 3 cannot act on role 4 members or on itself.
            if (member.role != 4 && !member.name.equals(Unit.current().name)) {
                vector.addElement(new Button(Texts.clanExpelLabel, 140094, member.name));
                if (TileMap.clientType != 98 && TileMap.clientType != 104) {
                    vector.addElement(new Button(Texts.clanMemberLabels[6], 140095, member.name));
                } else {
                    vector.addElement(new Button(Texts.clanMemberLabels[7], 140096, member.name));
                }
            }
            vector.addElement(new Button(Texts.viewInfoLabel, 14007));
            vector.addElement(new Button(Texts.clanMemberLabels[1], 14008, member.name));
        } else {
            vector.addElement(new Button(Texts.viewInfoLabel, 14007));
            vector.addElement(new Button(Texts.clanMemberLabels[1], 14008, member.name));
        }
        Assets.menu.show(vector, 3);
    }

    // True when the bag holds item template 279 whose required level the character has reached.
    private boolean hasRequiredItem() {
        boolean found = false;
        for (int i = 0; i < Unit.current().bag.length; i++) {
            ItemData item = Unit.current().bag[i];
            if (item != null && item.template.id == 279 && item.template.level <= Unit.current().level) {
                found = true;
                break;
            }
        }
        return found;
    }

    private void openClanView() {
        isClanView = true;
        isClanInfoView = true;
        isClanAlert = false;
        // Cached lines are cleared so old clan text is not shown before the server reply arrives.
        hintLines = null;
        infoLines = null;
        layoutPanel(175, 200);
        refreshCommandButtons();
        rightAction = clanCloseCommand;
        GameSender.getInstance().requestClanInfo();
    }

    private void showOptionMenu() {
        Vector vector = new Vector<>();
        vector.addElement(new Button(Texts.optionLabels[0], 11000661));
        vector.addElement(new Button(Texts.optionLabels[1], 11000662));
        vector.addElement(new Button(Texts.optionLabels[2], 11000663));
        vector.addElement(new Button(Texts.optionLabels[3], 11000664));
        Assets.menu.show(vector, 3);
    }

    private void closeZoneView() {
        // Leaving the zone view drops the character focus and the manual-focus flag together.
        Unit.current().charFocus = null;
        Unit.isManualFocus = false;
        focusedIndex = -1;
        isZoneView = false;
        switchToMe();
    }

    private void focusSelectedChar() {
        if (focusedIndex >= 0 && nearbyChars.size() > 0) {
            // focusedIndex is mapped to a list position before indexing nearbyChars.
            int index = Unit.toListIndex(focusedIndex);
            if (index >= 0 && index < nearbyChars.size()) {
                Unit target = (Unit) nearbyChars.elementAt(index);
                if (target != null && Unit.canFocus(target)) {
                    // Other focus kinds are cleared so only the chosen character stays focused.
                    Unit.current().mobFocus = null;
                    Unit.current().clearItemFocus();
                    Unit.current().npcFocus = null;
                    Unit.current();
                    // Marks the focus as user-chosen; closeZoneView resets this flag.
                    Unit.isManualFocus = true;
                    Unit.current().charFocus = target;
                }
            } else {
                // A stale index past the list end drops both the index and the character focus.
                focusedIndex = -1;
                Unit.current().charFocus = null;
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
        for (int i = 0; i < nearbyChars.size(); i++) {
            target = (Unit) nearbyChars.elementAt(i);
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
        GameSender.getInstance().moveItem(item.container, item.index, 1);
    }

    public static void resetClip(Graphics g) {
        // Undoes any accumulated translation first, so the clip is in screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        // The clip starts 200 above the top edge and ends at the bottom, so drawing that reaches
        // above the screen is kept.
        g.setClip(0, -200, Assets.screenWidth, Assets.screenHeight + 200);
    }

    private void showItemMenu(ItemData item) {
        Vector vector = new Vector<>();
        vector.addElement(new Button(Texts.itemPrimaryLabel, 110921, item));
        vector.addElement(new Button(Texts.itemSecondaryLabel, 110922, item));
        Assets.menu.show(vector, 0);
    }

    private void showMemberMenu(String name) {
        Vector vector = new Vector<>();
        vector.addElement(new Button(Texts.memberMenuLabels[0], 110801, Integer.valueOf(selectedRow)));
        vector.addElement(new Button(Texts.memberMenuLabels[1], 110802, Integer.valueOf(selectedRow)));
        vector.addElement(new Button(Texts.memberMenuLabels[2], 110803, name));
        vector.addElement(new Button(Texts.playerMenuLabels[7], 12002, name));
        vector.addElement(new Button(Texts.playerMenuLabels[6], 110804, Integer.valueOf(selectedRow)));
        Assets.menu.show(vector, 3);
    }

    private void showConfirmDialog() {
        Assets.showConfirm(Texts.confirmQuestion, new Button(Texts.yesLabel, 1100041), new Button(Texts.noLabel, 1));
    }

    private void toggleListMode() {
        if (listMode == 0) {
            listMode = 1;
        } else {
            listMode = 0;
        }
        // Row 0 is selected after switching, since the old row may not exist in the other list.
        selectedRow = 0;
        // Remembers the chosen mode.
        savedMode = listMode;
    }

    private void viewPartyMemberInfo() {
        // selectedRow must index partyMembers; elementAt throws otherwise.
        Task member = (Task) partyMembers.elementAt(selectedRow);
        // Members not in view (unit null) and the player's own entry are skipped.
        if (member.unit != null && member.unit != Unit.current()) {
            GameSender.getInstance().requestCharInfo(member.unit.name);
            isPartyView = false;
            gameScreen().switchToMe();
        }
    }

    private void showAcceptMenu() {
        Vector vector = new Vector<>();
        vector.addElement(new Button(Texts.acceptLabel, 110221));
        vector.addElement(new Button(Texts.declineLabel, 11050));
        Assets.menu.show(vector, 3);
    }

    private void showRequestMenu() {
        Vector vector = new Vector<>();
        vector.addElement(new Button(Texts.acceptLabel, 11048));
        vector.addElement(new Button(Texts.rejectLabel, 11049));
        Assets.menu.show(vector, 3);
    }

    private void putIntoCombine() {
        int slot = 0;
        // Only type 26 stones and ids 455 and 456 may enter combine. Id 457 gets its own refusal
        // text.
        if (Unit.current().bag[selectedSlot].template.type != 26 && Unit.current().bag[selectedSlot].template.id != 455 && Unit.current().bag[selectedSlot].template.id != 456) {
            if (Unit.current().bag[selectedSlot].template.id == 457) {
                Assets.messageDialog.open(Texts.msgSpecialCombine, null, new Button(Texts.labelClose, 2), null);
            } else {
                Assets.messageDialog.open(Texts.msgCannotCombine, null, new Button(Texts.labelClose, 2), null);
            }
            Assets.messageDialog.show();
        } else {
            // A type 26 stone with an id below 10 is rejected with the too-low message.
            if (Unit.current().bag[selectedSlot].template.type != 26 || Unit.current().bag[selectedSlot].template.id >= 10) {
                // Read before placement; only slot 12 counts as the stone slot.
                int hasStone = combineSlots[12] != null ? 1 : 0;
                short placedId = 0;
                int placedCount = 0;
                // Counts non-stone items and keeps the id of the last one seen. With a single
                // shared id, that is the id every further item must match.
                for (int i = 0; i < combineSlots.length; i++) {
                    if (combineSlots[i] != null && combineSlots[i].template.type != 26) {
                        placedId = combineSlots[i].template.id;
                        placedCount++;
                    }
                }
                // The first empty slot is only a capacity check for a stone, which always goes to
                // slot 12. A full array rejects both stones and items.
                for (; slot < combineSlots.length; slot++) {
                    if (combineSlots[slot] == null) {
                        if (Unit.current().bag[selectedSlot].template.type == 26) {
                            // Slot 12 holds the stone; a new stone replaces the old one, which goes back to the bag.
                            if (combineSlots[12] == null) {
                                combineSlots[12] = Unit.current().bag[selectedSlot];
                                Unit.current().bag[selectedSlot] = null;
                            } else {
                                ItemData item = Unit.current().bag[selectedSlot];
                                Unit.current().bag[selectedSlot] = null;
                                Unit.current().bag[combineSlots[12].index] = combineSlots[12];
                                combineSlots[12] = item;
                            }
                        } else if (placedId > 0 && Unit.current().bag[selectedSlot].template.id != placedId) {
                            Assets.showMessage(Texts.msgStoneMismatch);
                        } else if (hasStone == 1 && placedCount >= 3 || placedCount >= 9) {
                            Assets.showMessage(Texts.msgTooManyStones);
                        } else {
                            combineSlots[slot] = Unit.current().bag[selectedSlot];
                            Unit.current().bag[selectedSlot] = null;
                        }
                        // Clearing the actions lets refreshCommandButtons rebuild them for the new
                        // slot contents.
                        centerAction = null;
                        leftAction = null;
                        refreshCommandButtons();
                        return;
                    }
                }
                Assets.messageDialog.open(Texts.msgFull, null, new Button(Texts.labelClose, 2), null);
                Assets.messageDialog.show();
                return;
            }
            Assets.showMessage(Texts.msgStoneTooLow);
        }
    }

    private void putStoneIntoCombine() {
        if (Unit.current().bag[selectedSlot].template.type == 26) {
            for (int i = 0; i < combineSlots.length; i++) {
                if (combineSlots[i] == null) {
                    combineSlots[i] = Unit.current().bag[selectedSlot];
                    Unit.current().bag[selectedSlot] = null;
                    centerAction = null;
                    leftAction = null;
                    refreshCommandButtons();
                    return;
                }
            }
            Assets.messageDialog.open(Texts.msgFull, null, new Button(Texts.labelClose, 2), null);
            Assets.messageDialog.show();
            return;
        }
        Assets.messageDialog.open(Texts.msgNotStone, null, new Button(Texts.labelClose, 2), null);
        Assets.messageDialog.show();
    }

    /**
     * The item goes back to the bag slot recorded in its index, overwriting that slot's content.
     */
    private void takeFromCombine() {
        ItemData item = getSlotItem(11);
        combineSlots[selectedSlot] = null;
        Unit.current().bag[item.index] = item;
        centerAction = null;
        leftAction = null;
        refreshCommandButtons();
    }

    private void showCombineMenu() {
        Vector vector = new Vector<>();
        vector.addElement(new Button(Texts.selectItemLabel, 111071));
        for (int i = 0; i < combineSlots.length; i++) {
            if (combineSlots[i] != null) {
                vector.addElement(new Button(Texts.executeLabel, 1600));
                break;
            }
        }
        Assets.menu.show(vector, 0);
    }

    private void showCombineConfirmMenu() {
        Vector vector = new Vector<>();
        vector.addElement(new Button(Texts.selectItemLabel, 111071));
        for (int i = 0; i < combineSlots.length; i++) {
            if (combineSlots[i] != null) {
                // Same menu as showCombineMenu but with a different execute command.
                vector.addElement(new Button(Texts.executeLabel, 11062));
                break;
            }
        }
        Assets.menu.show(vector, 0);
    }

    private void putIntoSplit() {
        // Any runtime failure here, such as an empty bag slot or a short cost table, is reported
        // as the refine error instead of propagating.
        try {
            int slot = 0;
            if (refineMode) {
                // Refine accepts equipment, special gear, and ids 455 to 457. Those three ids
                // collect in splitResult; everything else becomes the single main item.
                if (Unit.current().bag[selectedSlot].isEquipment() || Unit.current().bag[selectedSlot].isSpecialGear() || Unit.current().bag[selectedSlot].template.id == 455 || Unit.current().bag[selectedSlot].template.id == 456
                        || Unit.current().bag[selectedSlot].template.id == 457) {
                    if (Unit.current().bag[selectedSlot].template.id != 455 && Unit.current().bag[selectedSlot].template.id != 456 && Unit.current().bag[selectedSlot].template.id != 457) {
                        int i = 0;
                        InventoryEntry option;
                        while (true) {
                            if (i >= Unit.current().bag[selectedSlot].options.size()) {
                                option = null;
                                break;
                            }
                            option = (InventoryEntry) Unit.current().bag[selectedSlot].options.elementAt(i);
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
                        if (mainItem == null) {
                            mainItem = Unit.current().bag[selectedSlot];
                            Unit.current().bag[selectedSlot] = null;
                        } else {
                            ItemData item = Unit.current().bag[selectedSlot];
                            Unit.current().bag[selectedSlot] = null;
                            // Swapping returns the previous main item to the bag slot recorded in
                            // its index, overwriting whatever is there.
                            Unit.current().bag[mainItem.index] = mainItem;
                            mainItem = item;
                        }
                        // The server is told which item was chosen, using its container and slot.
                        GameSender.getInstance().selectItem(mainItem.container, mainItem.index);
                        return;
                    }
                    if (splitResult == null) {
                        splitResult = new ItemData[24];
                    }
                    for (; slot < splitResult.length; slot++) {
                        if (splitResult[slot] == null) {
                            splitResult[slot] = Unit.current().bag[selectedSlot];
                            Unit.current().bag[selectedSlot] = null;
                            centerAction = null;
                            leftAction = null;
                            refreshCommandButtons();
                            return;
                        }
                        // The full message appears only after the last slot has been checked and
                        // found occupied.
                        if (slot == splitResult.length - 1) {
                            Assets.showMessage(Texts.msgFull);
                        }
                    }
                    return;
                }
                Assets.messageDialog.open(Texts.msgCannotRefine, null, new Button(Texts.labelClose, 2), null);
                Assets.messageDialog.show();
            } else if (Unit.current().bag[selectedSlot].isEquipment() && Unit.current().bag[selectedSlot].upgrade > 0) {
                if (mainItem == null) {
                    mainItem = Unit.current().bag[selectedSlot];
                    Unit.current().bag[selectedSlot] = null;
                } else {
                    ItemData item = Unit.current().bag[selectedSlot];
                    Unit.current().bag[selectedSlot] = null;
                    Unit.current().bag[mainItem.index] = mainItem;
                    mainItem = item;
                }
                if (mainItem != null) {
                    int totalCost;
                    if (mainItem.isClothing()) {
                        totalCost = 0;
                        // Sums the cost of every level already applied: upgrade 3 adds cost[0],
                        // cost[1] and cost[2]. Each cost table needs at least as many entries as
                        // the highest upgrade.
                        for (int level = 0; level < mainItem.upgrade; level++) {
                            totalCost += clothingUpgradeCost[level];
                        }
                    } else if (mainItem.isAdornment()) {
                        totalCost = 0;
                        for (int level = 0; level < mainItem.upgrade; level++) {
                            totalCost += adornmentUpgradeCost[level];
                        }
                    } else if (mainItem.isWeapon()) {
                        totalCost = 0;
                        for (int level = 0; level < mainItem.upgrade; level++) {
                            totalCost += weaponUpgradeCost[level];
                        }
                    } else {
                        totalCost = 0;
                    }
                    // Half of the spent upgrade value comes back as crystals, largest first.
                    int remaining = totalCost / 2;
                    // A fresh array each time, so results from a previously placed item are
                    // discarded.
                    splitResult = new ItemData[24];
                    // Greedy split from the largest crystal down. The index doubles as the
                    // template id, so crystal i yields template i and is worth crystalValues[i].
                    // Values of 10 and 5 with 25 remaining give 10, 10, 5.
                    for (int crystal = crystalValues.length - 1; crystal >= 0; crystal--) {
                        if (remaining >= crystalValues[crystal]) {
                            splitResult[slot] = new ItemData();
                            splitResult[slot].container = 3;
                            splitResult[slot].template = ItemRegistry2.get((short) crystal);
                            splitResult[slot].locked = mainItem.locked;
                            splitResult[slot].expires = -1L;
                            remaining -= crystalValues[crystal];
                            // Cancels the loop's decrement so the same crystal is tried again
                            // until the remainder drops below its value.
                            crystal++;
                            // splitResult holds 24 entries. A 25th crystal would index past the
                            // end, and the exception lands in the catch below as the refine error.
                            slot++;
                        }
                    }
                }
                centerAction = null;
                leftAction = null;
                refreshCommandButtons();
            } else {
                Assets.messageDialog.open(Texts.msgCannotSplit, null, new Button(Texts.labelClose, 2), null);
                Assets.messageDialog.show();
            }
        } catch (Exception e) {
            Assets.messageDialog.open(Texts.msgCannotRefine, null, new Button(Texts.labelClose, 2), null);
            Assets.messageDialog.show();
        }
    }

    private void showSplitMenu() {
        Vector vector = new Vector<>();
        vector.addElement(splitCommand);
        if (mainItem != null) {
            vector.addElement(new Button(Texts.executeLabel, 111031));
        }
        Assets.menu.show(vector, 0);
    }

    private void putIntoUpgrade() {
        int slot = 0;
        if (Unit.current().bag[selectedSlot].isEquipment()) {
            // Upgradable equipment needs a template level of at least 10 and a type below 10.
            if (Unit.current().bag[selectedSlot].template.level >= 10 && Unit.current().bag[selectedSlot].template.type < 10) {
                // Items already at getMaxUpgrade are refused before they leave the bag.
                if (Unit.current().bag[selectedSlot].upgrade >= Unit.current().bag[selectedSlot].getMaxUpgrade()) {
                    Assets.messageDialog.open(Texts.msgMaxUpgrade, null, new Button(Texts.labelClose, 2), null);
                    Assets.messageDialog.show();
                } else {
                    if (upgradeItem == null) {
                        upgradeItem = Unit.current().bag[selectedSlot];
                        Unit.current().bag[selectedSlot] = null;
                    } else {
                        ItemData item = Unit.current().bag[selectedSlot];
                        Unit.current().bag[selectedSlot] = null;
                        // The previously placed item returns to the bag slot recorded in its
                        // index.
                        Unit.current().bag[upgradeItem.index] = upgradeItem;
                        upgradeItem = item;
                    }
                    centerAction = null;
                    leftAction = null;
                    refreshCommandButtons();
                }
            } else {
                Assets.messageDialog.open(Texts.msgNotUpgradable, null, new Button(Texts.labelClose, 2), null);
                Assets.messageDialog.show();
            }
        } else {
            // Only type 26 and type 28 items count as upgrade materials.
            if (Unit.current().bag[selectedSlot].template.type == 26 || Unit.current().bag[selectedSlot].template.type == 28) {
                if (Unit.current().bag[selectedSlot].template.type == 28) {
                    // Only one type 28 item may be placed; a new one swaps with the old.
                    for (int i = 0; i < upgradeStones.length; i++) {
                        if (upgradeStones[i] != null && upgradeStones[i].template.type == 28) {
                            ItemData item = Unit.current().bag[selectedSlot];
                            Unit.current().bag[selectedSlot] = null;
                            Unit.current().bag[upgradeStones[i].index] = upgradeStones[i];
                            upgradeStones[i] = item;
                            // Returns after the swap without clearing or rebuilding the actions,
                            // unlike the empty-slot path below.
                            return;
                        }
                    }
                }
                for (; slot < upgradeStones.length; slot++) {
                    if (upgradeStones[slot] == null) {
                        upgradeStones[slot] = Unit.current().bag[selectedSlot];
                        Unit.current().bag[selectedSlot] = null;
                        centerAction = null;
                        leftAction = null;
                        refreshCommandButtons();
                        return;
                    }
                }
                Assets.messageDialog.open(Texts.msgFull, null, new Button(Texts.labelClose, 2), null);
                Assets.messageDialog.show();
                return;
            }
            Assets.messageDialog.open(Texts.msgNotUpgradeStone, null, new Button(Texts.labelClose, 2), null);
            Assets.messageDialog.show();
        }
    }

    private void takeConvertResult() {
        // Slot 2 is the convert result; it is returned to the bag slot recorded in its index.
        ItemData item = convertSlots[2];
        convertSlots[2] = null;
        Unit.current().bag[item.index] = item;
        centerAction = null;
        leftAction = null;
        refreshCommandButtons();
    }

    private void takeFromConvert() {
        ItemData item = convertSlots[selectedSlot];
        convertSlots[selectedSlot] = null;
        Unit.current().bag[item.index] = item;
        centerAction = null;
        leftAction = null;
        refreshCommandButtons();
    }

    private void takeFromUpgrade() {
        ItemData item = getSlotItem(10);
        upgradeStones[selectedSlot] = null;
        Unit.current().bag[item.index] = item;
        centerAction = null;
        leftAction = null;
        refreshCommandButtons();
    }

    private void showUpgradeMenu() {
        Vector vector = new Vector<>();
        vector.addElement(new Button(Texts.selectItemLabel, 111001));
        // Execute needs both an item to upgrade and at least one material.
        if (upgradeItem != null) {
            for (int i = 0; i < upgradeStones.length; i++) {
                if (upgradeStones[i] != null) {
                    vector.addElement(new Button(Texts.executeLabel, 110981));
                    break;
                }
            }
        }
        Assets.menu.show(vector, 0);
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
        Assets.menu.show(vector, 0);
    }

    private void showUpgradeStoneMenu() {
        Vector vector = new Vector<>();
        vector.addElement(upgradeCommand);
        for (int i = 0; i < upgradeStones.length; i++) {
            if (upgradeStones[i] != null) {
                vector.addElement(new Button(Texts.executeLabel, 110981));
                break;
            }
        }
        Assets.menu.show(vector, 0);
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
        listMode = 0;
        isListView = false;
        leftAction = menuCommand;
        rightAction = closeCommand;
        centerAction = null;
        switchToMe();
        updateList();
    }

    private void showListChoiceMenu() {
        Vector vector = new Vector<>();
        vector.addElement(new Button(Texts.firstChoiceLabel, 110841));
        vector.addElement(new Button(Texts.secondChoiceLabel, 110842));
        Assets.menu.show(vector, 0);
    }

    private void showListOptionMenu() {
        Vector vector = new Vector<>();
        vector.addElement(new Button(Texts.listOptionLabel, 110821));
        Assets.menu.show(vector, 3);
    }

    private void showPageMenu() {
        Vector vector = new Vector<>();
        vector.addElement(new Button(Texts.pageLabels[0], 110811));
        vector.addElement(new Button(Texts.pageLabels[1], 110812));
        Assets.menu.show(vector, 0);
    }

    private void showClanChoiceMenu() {
        Vector vector = new Vector<>();
        vector.addElement(new Button(Texts.firstChoiceLabel, 140011));
        vector.addElement(new Button(Texts.secondChoiceLabel, 140012));
        Assets.menu.show(vector, 0);
    }

    private void showFriendMenu() {
        NamedTag friend = (NamedTag) friends.elementAt(selectedRow);
        Vector vector = new Vector<>();
        vector.addElement(new Button(Texts.playerMenuLabels[6], 1108041, friend.name));
        vector.addElement(new Button(Texts.chatLabel, 12002, friend.name));
        // Type 4 entries get accept and decline options in place of invite and remove.
        if (friend.type == 4) {
            vector.addElement(new Button(Texts.acceptRequestLabel, 1107931, friend.name));
            vector.addElement(new Button(Texts.declineRequestLabel, 1107932, friend.name));
        } else {
            vector.addElement(new Button(Texts.partyInviteLabel, 110791, friend.name));
            vector.addElement(new Button(Texts.clanInviteLabel, 14020, friend.name));
            vector.addElement(new Button(Texts.removeLabel, 110792, friend.name));
        }
        Assets.menu.show(vector, 0);
    }

    private void showSettingMenu() {
        Vector vector = new Vector<>();
        vector.addElement(new Button(Texts.optionFirstLabel, 150411));
        vector.addElement(new Button(Texts.optionSecondLabel, 150412));
        vector.addElement(new Button(Texts.optionThirdLabel, 150413));
        Assets.menu.show(vector, 0);
    }

    private void showEnemyMenu() {
        NamedTag enemy = (NamedTag) enemies.elementAt(selectedRow);
        Vector vector = new Vector<>();
        vector.addElement(new Button(Texts.playerMenuLabels[6], 1108041, enemy.name));
        vector.addElement(new Button(Texts.chatLabel, 12002, enemy.name));
        vector.addElement(new Button(Texts.partyInviteLabel, 11076, enemy.name));
        vector.addElement(new Button(Texts.clanInviteLabel, 14020, enemy.name));
        vector.addElement(new Button(Texts.removeLabel, 11077, enemy.name));
        Assets.menu.show(vector, 3);
    }

    private void closeTextView() {
        isTextView = false;
        textTitle = null;
        textLines = null;
        centerAction = null;
        switchToMe();
    }

    private void showActionMenu() {
        Vector vector = new Vector<>();
        vector.addElement(new Button(Texts.actionFirstLabel, 110721));
        vector.addElement(new Button(Texts.actionSecondLabel, 110722));
        vector.addElement(new Button(Texts.actionThirdLabel, 110723));
        Assets.menu.show(vector, 0);
    }
}
