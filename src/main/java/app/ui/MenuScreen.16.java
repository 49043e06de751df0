package app.ui;
import game.core.CountdownTimer;

import android.graphics.Bitmap;

import angel.chip.njonline.Assets;
import app.bubble.SpeechBubble;
import game.core.Button;
import game.core.Camera;
import game.core.CameraState;
import game.core.ChatManager;
import game.core.CommandHandler;
import game.core.Effect;
import game.core.ItemData;
import game.core.SoundManager;
import game.core.Texts;
import java.util.Vector;

/**
 * Menu screen whose state is held in static fields shared by every instance; each boolean flag
 * marks one panel or mode, and the helper methods below decide input and redraw from them.
 */
public class MenuScreen extends MenuItem implements CommandHandler, ScreenListener {
	public static ItemData[] items;
	public static int currentPage;
	public static boolean inputLocked;
	public static boolean fireArmed;
	public static boolean buyMode2;
	public static Effect[] effects;
	public static int buttonX;
	public static Bitmap panelImage;
	public static int originY;
	public static int originX;
	public static Vector mainList = new Vector<>();
	public static Vector bookmarks = new Vector<>();
	public static Vector availableEntries = new Vector<>();
	public static Vector buyList = new Vector<>();
	public static Vector equipList = new Vector<>();
	public static Vector sellList = new Vector<>();
	public static Vector monsters = new Vector<>();
	public static Vector secondaryList = new Vector<>();
	public static Vector auxList = new Vector<>();
	public static Vector extraList = new Vector<>();
	public static int rowHeight = 28;
	public static int mode = 0;
	public static int selectedIndex = 0;
	public static int selectedRow = -1;
	public static int hoverIndex = -1;
	public static Camera scrollBar = new Camera();
	public static boolean useMode = false;
	public static boolean gridMode = false;
	public static boolean disabledFlag = false;
	public static boolean batchEnabled = false;
	public static boolean isTradeOpen = false;
	public static boolean chatMode = false;
	public static boolean debuffActive = false;
	public static boolean firstPanelOpen = false;
	public static boolean buyMode = false;
	public static boolean dirty = false;
	public static boolean isRefreshing = false;
	public static boolean awaitingReply = false;
	public static boolean attackLocked = false;
	public static boolean isVisible = false;
	public static boolean bagMode = false;
	public static boolean listMode = false;
	public static boolean healMenuOpen = false;
	public static boolean armed = false;
	public static boolean popupOpen = false;
	public static boolean overlayOpen = false;
	public static boolean sheetOpen = false;
	public static boolean cancelMenuOpen = false;
	public static boolean lootThirdMode = false;
	public static boolean promptOpen = false;
	public static boolean queryOpen = false;
	public static boolean reviewOpen = false;
	public static boolean summaryOpen = false;
	public static boolean tabOpen = false;
	public static boolean autoPlayActive = false;
	public static boolean equipMode = false;
	public static boolean wizardOpen = false;
	public static boolean boardOpen = false;
	public static boolean galleryOpen = false;
	public static boolean groupOpen = false;
	public static boolean pickerOpen = false;
	public static boolean cancelRequested = false;
	public static boolean joinPending = false;
	public static boolean buildMode = false;
	public static boolean busy = false;
	public static boolean fetchMode = false;
	public static boolean autoAttackBlocked = false;
	public static boolean statusOpen = false;
	public static boolean modalOpen = false;
	public static boolean confirmPending = false;
	public static boolean reportOpen = false;
	public static boolean healApplied = false;
	public static boolean closeMode = false;
	public static int panelWidth2;
	public Vector hintList;
	String currentUrl;
	String currentHost;
	public Button defaultState2;
	int areaHeight2;

	public void handleLinkOpen() {
		if (!isTradeOpen || Assets.activeDialog != null) {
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
						|| currentHost.equals(Unit.getInstance().playerName)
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
		if (Assets.touchMode && Assets.isPointerIn(originX, originY, panelWidth2, areaHeight2)
				&& (!awaitingReply || Assets.screenWidth >= 320) && Assets.isPointerDown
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
	 * order: healApplied or gridMode, debuffActive, firstPanelOpen, buyMode, isRefreshing,
	 * autoAttackBlocked, dirty, useMode.
	 */
	public void handleNavigation() {
		if (Assets.activeDialog != null) {
			return;
		}
		// Nothing to do unless one list mode is on. This also means list below is never left null.
		if ((!useMode) && (!debuffActive) && (!firstPanelOpen)
				&& (!buyMode) && (!isRefreshing) && (!autoAttackBlocked)
				&& (!dirty) && (!healApplied) && (!gridMode))
			return;
		// These two modes only take touch. They return before the keys are cleared.
		if (healApplied || gridMode) {
			CameraState state = scrollBar.track();
			if (state.active || state.moved) {
				selectedIndex = state.tile;
				if (healApplied) {
					// A tile past the end of effects means no selection (-1), and mode is not set
					// to 1.
					if (selectedIndex >= effects.length)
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
		if (debuffActive) {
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
		} else if (useMode) {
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
		if (Assets.touchMode && Assets.activeDialog == null && !Assets.chatInput.isShown) {
			Vector list = null;
			if (debuffActive) {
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
			} else if (useMode) {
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
				if (debuffActive) {
					updateTradeLabel();
				} else if (buyMode) {
					updateDetailLabel();
				} else if (isRefreshing) {
					updateBuyLabel();
				} else if (autoAttackBlocked) {
					updateEquipLabel();
				} else if (dirty) {
					updateSellLabel();
				} else if (useMode) {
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
				|| healApplied || equipMode || listMode || healMenuOpen
				|| armed || popupOpen || overlayOpen || sheetOpen || cancelMenuOpen
				|| fireArmed || buyMode2 || inputLocked || lootThirdMode
				|| promptOpen || queryOpen || reviewOpen || summaryOpen || tabOpen || autoPlayActive
				|| wizardOpen || boardOpen || galleryOpen || groupOpen || pickerOpen || batchEnabled
				|| cancelRequested || fetchMode || buildMode || busy || statusOpen
				|| isTradeOpen || modalOpen || debuffActive || reportOpen || firstPanelOpen
				|| chatMode || buyMode || dirty || isRefreshing || autoAttackBlocked || confirmPending;
	}

	/**
	 * Key devices always redraw. Touch devices redraw only while something is open, loading or
	 * changing.
	 */
	public boolean needsRedraw() {
		return !Assets.touchMode || Unit.isLoading || modalOpen || closeMode
				|| ChatPanel.getInstance().active
				|| defaultState2 == centerAction || Assets.activeDialog != null
				|| SpeechBubble.head != null || Assets.chatInput.isShown
				|| hasActiveState();
	}

	public boolean isBusyWithInput() {
		return closeMode || gridMode || isVisible || disabledFlag
				|| bagMode || equipMode || listMode
				|| healMenuOpen || armed || popupOpen || overlayOpen || sheetOpen
				|| cancelMenuOpen || lootThirdMode || promptOpen
				|| queryOpen || reviewOpen || summaryOpen || tabOpen || autoPlayActive || wizardOpen
				|| boardOpen || galleryOpen || groupOpen || pickerOpen || healApplied || batchEnabled
				|| cancelRequested || fetchMode || buildMode || busy || statusOpen
				|| fireArmed || buyMode2 || inputLocked;
	}

	/**
	 * Same as isBusyWithInput, except it also counts awaitingReply and attackLocked.
	 */
	public boolean isBusyWithLoad() {
		return closeMode || gridMode || awaitingReply || disabledFlag
				|| attackLocked || isVisible || bagMode || equipMode
				|| listMode || healMenuOpen || armed || popupOpen || overlayOpen
				|| sheetOpen || cancelMenuOpen || lootThirdMode
				|| promptOpen || queryOpen || reviewOpen || summaryOpen || tabOpen || autoPlayActive
				|| wizardOpen || boardOpen || galleryOpen || groupOpen || pickerOpen || healApplied || batchEnabled
				|| cancelRequested || fetchMode || buildMode || busy || statusOpen
				|| fireArmed || buyMode2 || inputLocked;
	}

	/**
	 * Only asks for confirmation. The accept button carries action 11042.
	 */
	public void requestNextPage() {
		Button b = new Button(Texts.accept, 11042);
		Assets.messageDialog.show(Texts.confirmRequest, b, 1);
	}

	/**
	 * The accept button carries action 110361.
	 */
	public void requestPreviousPage() {
		Button b = new Button(Texts.accept, 110361);
		Assets.messageDialog.show(Texts.confirmRequest, b, 1);
	}

	public void requestRefresh() {
		Button b = new Button(Texts.accept, 11043);
		Assets.messageDialog.show(Texts.confirmRequest, b, 1);
	}

}
