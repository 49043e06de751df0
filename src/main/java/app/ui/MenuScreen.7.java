package app.ui;

import android.graphics.Bitmap;
import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import app.io.NetConnection;
import app.style.AppUtils;
import app.style.Font;
import app.style.GameSender;
import game.core.Button;
import game.core.ChatChannel;
import game.core.ChatManager;
import game.core.CommandHandler;
import game.core.CountdownTimer;
import game.core.ItemData;
import game.core.ItemInfo;
import game.core.Painter;
import game.core.RisingEffect;
import game.core.ScreenLabel;
import game.core.ShopEntry;
import game.core.SoundManager;
import game.core.Task;
import game.core.Texts;
import java.util.Vector;

public class MenuScreen extends MenuItem implements CommandHandler, ScreenListener {

	public static Vector cartItems = new Vector();
	public static Vector entries = new Vector();
	public static Vector bookmarks = new Vector();
	public static Vector availableEntries = new Vector();
	public static Vector equipList = new Vector();
	public static Vector labelList = new Vector();
	public static Vector risingEffects = new Vector();
	public static int[] pendingX;
	public static int[] countList;
	public static int[] levelList;
	public static int[] costList;
	public static ItemData[] slotItems;
	public static ItemData[] sellItems;
	public static ItemData[] buyItems;
	public static ItemData[] pendingItems;
	public static ItemData[] bagItems;
	public static ItemData[] storageItems;
	public static int[] durationList;
	public static int itemCount;
	public static boolean buyEnabled;
	public static boolean fireArmed;
	public static Unit gameState;
	public static int[] levelLimits;
	public static Bitmap[] background;
	public static ShopEntry[] effects;
	public static int mode = 0;
	public static int selectedIndex = 0;
	public static int selectedRow = -1;
	public static int tabIndex = 0;
	public static int pendingIndex = -1;
	public static boolean filterActive = false;
	public static boolean isRankOpen = false;
	public static boolean attackLocked = false;
	public static boolean panelShown = false;
	public static boolean bonusActive = false;
	public static boolean confirmPending = false;
	public static ItemData selectedItem;
	public static ItemData pendingItem;
	public static Vector drawQueueA = new Vector();
	public static Vector drawQueueB = new Vector();
	public static Vector drawQueueC = new Vector();
	public static boolean isItemUpdated = false;
	public static boolean isStatusUpdated = false;
	public static int shakeTimer;
	public static int autoPlayTimer;
	static int flashTimerA;
	static int attrOneX;
	static int attrOneY;
	static int flashTimerD;
	static CountdownTimer[] activeSkills = new CountdownTimer[3];
	static CountdownTimer[] buttons = new CountdownTimer[5];
	public static int[] hpValues = new int[5];
	public static int[] mpValues = new int[5];
	public static int[] atkValues = new int[5];
	public static int[] defValues = new int[5];
	public static int[] slotUsed = new int[5];
	public static String[] nameList = new String[5];
	public static int[] slotIndexes = new int[8];
	int hoverIndex = -1;
	public static int panelHeight2;
	public static Bitmap panelBg;
	static int areaHeight;
	public static Bitmap panelTop;
	public static Bitmap panelLeft;
	public static Bitmap panelRight;
	public static Bitmap panelFrame;
	public static Bitmap panelBottom;
	public static Button tabButton;
	public static Button okButton;
	public static Button cancelButton;
	static int cooldownA = 0;
	static int cooldownB = 20;
	public boolean pageLoaded;
	public Vector pageEntries;
	public String pageTitle;
	private Button menuItemA;
	private Button menuItemB;
	private Button menuItemC;
	private Button menuItemD;
	private Button menuItemE;
	public static String lastMessage = "";
	String currentUrl;
	long lastPollTime;
	public int stateA = 0;
	public int stateB = 0;
	public int stateC = 0;
	public int stateTime = 0;
	public int lastDirection = -1;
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
	protected Button menuItemFirst;
	protected Button menuItemSecond;
	protected Button menuItemThird;

	private void resetSelection2() {
		isRankOpen = false;
		pageTitle = null;
		pageEntries = null;
		centerCommand = null;
		resetAll();
	}

	private void confirmUse() {
		Assets.showWaitDialog();
		GameSender.getInstance().sendItemGroup(selectedItem, buyItems, bonusActive);
	}

	/**
	 * Buttons are rebuilt only when the displayed character is the current player's.
	 */
	private void cancelSelection() {
		tabIndex = 0;
		attackLocked = false;
		resetAll();
		if (gameState.charId == Unit.getInstance().charId) {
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
		leftCommand = new Button(Texts.close, 11066);
		centerCommand = null;

		// Cleared first so that non-touch screens end up with no right command. Touch screens get
		// a reply button instead of the list layout.
		rightCommand = null;
		if (!Assets.touchMode) {
			layoutList();
		} else {
			rightCommand = new Button(Texts.reply, 12005);
		}
		// Only kind 2 channels offer a join command. Opening kind 1 clears ChatManager.isLocked,
		// and opening kind 4 clears ChatManager.isOpen.
		if (channel.kind == 2) {
			centerCommand = new Button(Texts.join, 120051, channel);
		}

		pageTitle = channel.name;
		pageEntries = channel.lines;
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
		String text = Assets.inputDialog.textField.getText();
		if (text.trim().equals("")) {
			Assets.inputDialog.close();
			return;
		}
		int parseInt;
		try {
			parseInt = Integer.parseInt(text);
		} catch (Exception ex) {
			Assets.inputDialog.close();
			return;
		}
		if (parseInt <= 0) {
			Assets.inputDialog.close();
			return;
		}
		if (Unit.getInstance().coins == 0 || parseInt > Unit.getInstance().coins) {
			Assets.showMessage(Texts.notEnoughCoins);
			return;
		}
		GameSender.getInstance().sendCoins(parseInt);
		Assets.inputDialog.close();
	}

	/**
	 * Nothing is sent here. The amount moves locally from the coin balance into stateC, which
	 * finishStop later sends with the offered items.
	 */
	private void submitWithdrawAmount() {
		String text = Assets.inputDialog.textField.getText();
		if (text.trim().equals("")) {
			Assets.inputDialog.close();
			return;
		}
		int parseInt;
		try {
			parseInt = Integer.parseInt(text);
		} catch (Exception ex) {
			Assets.inputDialog.close();
			return;
		}
		if (parseInt <= 0) {
			Assets.inputDialog.close();
			return;
		}
		if (Unit.getInstance().coins == 0 || parseInt > Unit.getInstance().coins) {
			Assets.showMessage(Texts.notEnoughCoins);
			return;
		}
		stateC += parseInt;
		Unit.getInstance().coins -= parseInt;
		Assets.inputDialog.close();
	}

	private void submitTransferAmount() {
		String text = Assets.inputDialog.textField.getText();
		if (text.trim().equals("")) {
			Assets.inputDialog.close();
			return;
		}
		int parseInt;
		try {
			parseInt = Integer.parseInt(text);
		} catch (Exception ex) {
			Assets.inputDialog.close();
			return;
		}
		if (parseInt <= 0) {
			Assets.inputDialog.close();
			return;
		}
		if (Unit.getInstance().yen == 0 || parseInt > Unit.getInstance().yen) {
			Assets.showMessage(Texts.notEnoughYen);
			return;
		}
		GameSender.getInstance().sendYen(parseInt);
		Assets.inputDialog.close();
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
		updateFrame();
		if (leftCommand != null) {
			leftCommand.perform();
		}
	}

	private void runSecondAction() {
		updateFrame();
		if (rightCommand != null) {
			rightCommand.perform();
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
		showItemMenu(getSlotItem(slot));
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
					Painter.drawImage(g, 1062, hpValues[index], mpValues[index], 0, Graphics.HCENTER | Graphics.VCENTER);
				} else if (slotIndexes[index] == 5) {
					Font.bonusFont.drawString(g, nameList[index], hpValues[index], mpValues[index], 2);
				} else if (slotIndexes[index] == 6) {
					Font.ImageRenderer.drawOutlined(g, nameList[index], hpValues[index], mpValues[index], 2, Font.TextWrapper);
				} else if (slotIndexes[index] == 7) {
					Painter.drawImage(g, 655, hpValues[index], mpValues[index], 0, Graphics.HCENTER | Graphics.VCENTER);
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
		String text = Assets.inputDialog.textField.getText();
		if (text.trim().equals("")) {
			Assets.showMessage(Texts.invalidSkillPoints);
			return;
		}
		int parseInt;
		try {
			parseInt = Integer.parseInt(text);
		} catch (Exception ex) {
			Assets.inputDialog.close();
			return;
		}
		if (parseInt <= 0) {
			Assets.inputDialog.close();
			return;
		}
		if (Unit.getInstance().statPoints == 0 || parseInt > Unit.getInstance().statPoints) {
			Assets.showMessage(Texts.invalidStatPoints);
			return;
		}
		GameSender.getInstance().addStatPoints(mode - 1, parseInt);
		Assets.inputDialog.close();
	}

	/**
	 * The skill is taken from classInfo.skills[selectedIndex], so selectedIndex must be a valid
	 * skill index there.
	 */
	private void submitBuyAmount() {
		String text = Assets.inputDialog.textField.getText();
		if (text.trim().equals("")) {
			Assets.showMessage(Texts.invalidSkillPoints);
			return;
		}
		int parseInt;
		try {
			parseInt = Integer.parseInt(text);
		} catch (Exception ex) {
			Assets.inputDialog.close();
			return;
		}
		if (Unit.getInstance().skillPoints == 0 || parseInt > Unit.getInstance().skillPoints) {
			Assets.showMessage(Texts.invalidSkillPoints);
			Assets.messageDialog.show();
			return;
		}
		GameSender.getInstance().addSkillPoints(Unit.getInstance().classInfo.skills[selectedIndex].templateId, parseInt);
		Assets.inputDialog.close();
	}

	private void submitNameInput() {
		String text = Assets.inputDialog.textField.getText();
		if (text.trim().equals("")) {
			Assets.showMessage(Texts.emptyName);
			return;
		}
		GameSender.getInstance().sendName(text);
		Assets.inputDialog.close();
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
		ItemData item = bagItems[selectedIndex];
		bagItems[selectedIndex] = null;
		Unit.getInstance().inventory[item.cooldown] = item;

		centerCommand = null;
		rightCommand = null;
		refreshCommandButtons();
	}

	private void returnPendingItem() {
		ItemData item = pendingItem;
		Unit.getInstance().inventory[item.cooldown] = item;
		pendingItem = null;

		// With neither buyEnabled nor fireArmed set, returning the main item also empties every
		// pending slot.
		if (!buyEnabled && !fireArmed && pendingItems != null) {
			for (int i = 0; i < pendingItems.length; i++) {
				pendingItems[i] = null;
			}
		}
		centerCommand = null;
		rightCommand = null;
		refreshCommandButtons();
	}

	private void returnEquippedItem() {
		ItemData item = selectedItem;
		Unit.getInstance().inventory[item.cooldown] = item;
		selectedItem = null;
		centerCommand = null;
		rightCommand = null;
		refreshCommandButtons();
	}

	private void returnSlotItem() {
		ItemData item = storageItems[selectedIndex];
		Unit.getInstance().inventory[item.cooldown] = item;
		storageItems[selectedIndex] = null;
		centerCommand = null;
		rightCommand = null;
		refreshCommandButtons();
	}

	/**
	 * Stage 2 means this side confirmed. Popup.showDefault runs only once both sides reach stage
	 * 2.
	 */
	private void finishStart() {
		GameSender.getInstance().confirmTrade();
		stateA = 2;

		if (getInstance().stateA >= 2 && getInstance().stateB >= 2) {
			Popup.showDefault();
		}
	}

	/**
	 * stateC carries the coins set aside by submitWithdrawAmount. When both sides are at stage 1,
	 * the confirm step unlocks 5 seconds later, stored as whole seconds since the epoch.
	 */
	private void finishStop() {
		GameSender.getInstance().sendTradeOffer(stateC, bagItems);
		stateA = 1;
		if (getInstance().stateA == 1 && getInstance().stateB == 1) {
			getInstance().stateTime = (int) (5L + System.currentTimeMillis() / 1000L);
		}
		rightCommand = menuItemB;
	}

	private void useSelectedSlot() {
		selectItem(3, bagItems[selectedIndex]);
	}

	/**
	 * Moves the selected inventory item into the first empty trade slot and clears the inventory
	 * slot, so the item is never held in both. Items flagged active are refused, and a full trade
	 * list shows a message instead.
	 */
	private void equipItem() {
		if (!Unit.getInstance().inventory[selectedIndex].active) {
			for (int i = 0; i < bagItems.length; i++) {
				if (bagItems[i] == null) {
					bagItems[i] = Unit.getInstance().inventory[selectedIndex];
					Unit.getInstance().inventory[selectedIndex] = null;

					centerCommand = null;
					rightCommand = null;
					refreshCommandButtons();
					return;

				}
			}
			Assets.messageDialog.setContent(Texts.tradeFull, null, new Button(Texts.close, 2), null);
			Assets.messageDialog.show();
		} else {
			Assets.messageDialog.setContent(Texts.itemLocked, null, new Button(Texts.close, 2), null);
			Assets.messageDialog.show();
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
			if (item.info.classType != 2 && item.info.classType != Unit.getInstance().classType) {
				Assets.messageDialog.setContent(Texts.wrongClass, null, new Button(Texts.close, 1), null);
				Assets.messageDialog.show();
			} else if (item.info.level > Unit.getInstance().level) {
				Assets.messageDialog.setContent(Texts.levelTooLow, null, new Button(Texts.close, 1), null);
				Assets.messageDialog.show();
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
					Assets.doubleInputDialog.open("Chúc tết", new Button(Texts.close, Assets.getInstance(), 8882, null), new Button("Gửi", Assets.getInstance(), 1608, null), 0, 0);
				}else if(item.info.id == 515){
					Assets.doubleInputDialog.setLabels("Đến: ", "Lời chúc: ");
					Assets.doubleInputDialog.open("Chúc tết", new Button(Texts.close, Assets.getInstance(), 8882, null), new Button("Gửi", Assets.getInstance(), 16081, null), 0, 0);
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
		if (Unit.getInstance().inventory[selectedIndex] != null) {
			if (Unit.getInstance().inventory[selectedIndex].active) {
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
			if (Assets.isLargeScreen) {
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
		// menuItemThird is listed only when the selected slot holds an item with requiredLevel
		// above 1.
		if (Unit.getInstance().inventory[selectedIndex] != null && Unit.getInstance().inventory[selectedIndex].requiredLevel > 1) {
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
}
