package app.ui;
import game.core.Button;
import game.core.Camera;
import game.core.CountdownTimer;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import app.style.GameSender;
import game.core.CommandHandler;
import game.core.Effect;
import game.core.EffectInfo;
import game.core.ItemData;
import game.core.Point;
import game.core.ShopEntry;
import game.core.Texts;
import java.util.Vector;

public class MenuScreen extends MenuItem implements CommandHandler, ScreenListener {

	public static ItemData[] inputSlots;
	public static ItemData[] outputSlots;
	public static ItemData[] materialSlots;
	public static ItemData[] resultSlots;
	public static ItemData[] optionSlots;
	public static ItemData[] equipSlots;
	public static ItemData[] guardSlots;
	public static ItemData[] storageSlots;
	public static ItemData[] gemSlots;
	public static ItemData[] tradeSlots;
	public static ItemData[] bagSlots;
	public static ItemData[] bagSlots2;
	public static ItemData[] depositSlots;
	public static ItemData[] buildSlots;
	public static ItemData[] auctionSlots;
	public static ItemData[] craftSlots;
	public static int itemCount;
	public static boolean buyMode2;
	public static boolean buyEnabled;
	public static boolean fireArmed;
	public static ShopEntry[] effects;
	public static ItemData selectedItem;
	public static ItemData selectedItem2;
	public static ItemData extraItem;
	public static int autoPlayTimer;
	public static Vector entries = new Vector();
	public static Vector extraEntries = new Vector();
	public static int mode = 0;
	public static int selectedIndex = 0;
	public static int selectedRow = -1;
	public static int tabIndex = 0;
	public static int selectedColumn = -1;
	public static Camera scrollBar = new Camera();
	public static boolean filterByType = false;
	public static boolean sortByPriority = false;
	public static boolean filterActive = false;
	public static boolean isRefreshing = false;
	public static boolean gridMode = false;
	public static boolean cancelMenuOpen = false;
	public static boolean inventoryOpen = false;
	public static boolean repairMode = false;
	public static boolean buffActive = false;
	public static boolean debuffActive = false;
	public static boolean lockMode = false;
	public static boolean isTradeOpen = false;
	public static boolean dirty = false;
	public static boolean unlockMode = false;
	public static boolean awaitingReply = false;
	public static boolean isStatusUpdated = false;
	public static boolean attackLocked = false;
	public static boolean isVisible = false;
	public static boolean bagMode = false;
	public static boolean upgradeMode = false;
	public static boolean refineMode = false;
	public static boolean convertMode = false;
	public static boolean combineMode = false;
	public static boolean enchantMode = false;
	public static boolean socketMode = false;
	public static boolean transferMode = false;
	public static boolean exchangeMode = false;
	public static boolean storeMode = false;
	public static boolean rentMode = false;
	public static boolean recycleMode = false;
	public static boolean rerollMode = false;
	public static boolean bindMode = false;
	public static boolean unbindMode = false;
	public static boolean equipMode = false;
	public static boolean autoPlayActive = false;
	public static boolean dismantleMode = false;
	public static boolean previewMode = false;
	public static boolean confirmMode = false;
	public static boolean dropEnabled = false;
	public static boolean batchEnabled = false;
	public static boolean isLoading = false;
	public static boolean cancelRequested = false;
	public static boolean fetchMode = false;
	public static boolean canSubmit = false;
	public static boolean busy = false;
	public static boolean buildMode = false;
	public static boolean bonusActive = false;
	public static boolean giftMode = false;
	public static boolean sellMode = false;
	public static boolean splitMode = false;
	public static boolean healApplied = false;
	public static boolean confirmPending = false;
	public Button exitScreen;
	public boolean active2;
	public Button cancelButton;
	private int[] positionsX;
	private int[] positionsY;
	boolean menuShown = false;
	public int buildState = 0;
	public int bonusCount = 0;
	public int bonusGold = 0;
	public int lastDirection = -1;
	public Button defaultState;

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
					&& (Unit.current().nearestItem.code == 97 && Unit.current().team == 4
							|| Unit.current().nearestItem.code == 98 && Unit.current().team == 4
							|| Unit.current().nearestItem.code == 96 && Unit.current().team == 5
							|| Unit.current().nearestItem.code == 99 && Unit.current().team == 5)) {
				return false;
			} else if (Unit.current().controller != null
					&& Unit.current().controller.info.category == 2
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
					} else if (Unit.current().nearestItem.mode == 1
							|| Unit.current().nearestItem.mode == 0
							|| Unit.current().controller.info.category == 4) {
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
						// doneFlag is reset before every range decision on this path.
						Unit.current().doneFlag = 0;
						if (Unit.current().canUseSkill()) {
							if (dx <= Unit.current().controller.rangeX && dy <= Unit.current().controller.rangeY) {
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
						} else if (Unit.current().controller.info.typeId != 24
								&& Unit.current().controller.info.typeId != 40
								&& Unit.current().controller.info.typeId != 42
								|| dx > Unit.current().controller.rangeX
								|| dy > Unit.current().controller.rangeY) {
							if (dx <= Unit.current().controller.rangeX
									&& dy <= Unit.current().controller.rangeY
									&& Unit.current().posY >= Unit.current().nearestItem.posY) {
								Assets.clearKeyHold();
								Assets.clearKeyPressed();
								Unit.current().doneFlag = 0;
								return true;
							} else {
								// Out of position, the player walks to 12 px beside the item along
								// its dir, e.g. item at x=100 with dir -1 gives a node at x=88, at
								// the player's own y.
								Unit.current().currentNode = new Point(
										Unit.current().nearestItem.posX + Unit.current().nearestItem.dir * 12,
										Unit.current().posY);
								Assets.clearKeyHold();
								Assets.clearKeyPressed();
								return false;
							}
						} else {
							Assets.clearKeyHold();
							Assets.clearKeyPressed();
							Unit.current().doneFlag = 0;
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
						if (Unit.current().targetNpc.info.id == 13) {
							Popup.showDefault();
							GameSender.getInstance().sendOpenSpecialNpc();
						} else {
							GameSender.getInstance().sendTalkToNpc(Unit.current().targetNpc.info.id);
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

							Unit.current().doneFlag = 0;
							if (Unit.current().canUseSkill()) {
								if (dx <= Unit.current().controller.rangeX
										&& dy <= Unit.current().controller.rangeY) {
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
							} else if (Unit.current().controller.info.typeId != 24
									&& Unit.current().controller.info.typeId != 40
									&& Unit.current().controller.info.typeId != 42
									|| dx > Unit.current().controller.rangeX
									|| dy > Unit.current().controller.rangeY) {
								if (dx <= Unit.current().controller.rangeX
										&& dy <= Unit.current().controller.rangeY
										&& Unit.current().posY >= Unit.current().targetUnit.posY) {
									Assets.clearKeyHold();
									Assets.clearKeyPressed();
									Unit.current().doneFlag = 0;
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
								Unit.current().doneFlag = 0;
								return true;
							}
						}
					} else {
						// The menu only opens when dashDistance is not negative. With autoMode 1
						// and a kind other than 14 or 5, movement stops but pending input is kept
						// and no menu appears.
						if (dx < 60 && dy < 40 && Unit.current().targetUnit.dashDistance >= 0) {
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
								if (Unit.current().stats.classId == 6) {
									// For classId 6 this entry shows whether Unit.hasTarget
									// is set.
									String label = "" + Texts.menuLabels[11] + ": " + (!Unit.hasTarget ? Texts.labelIdle : Texts.labelBusy);
									items.addElement(new Button(label, 1103991));
								}

								if (Unit.current().targetUnit.kind != 14 && Unit.current().targetUnit.kind != 5) {
									items.addElement(new Button(Texts.menuLabels[0], 110392));
									items.addElement(new Button(Texts.menuLabels[1], 110393));
									items.addElement(new Button(Texts.menuLabels[2], 110394));
								} else if (Unit.current().controller.info.category == 4) {
									items.addElement(new Button(Texts.menuLabels[5], 110395));
								}

								items.addElement(new Button(Texts.menuLabels[3], 110396));
								Assets.menu.showItems(items, 3);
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
						int dy = Math.abs(Unit.current().posY - Unit.current().owner.y);
						// The pickup box is dx <= 35 and dy < 35; while autoPlayTimer is nonzero
						// it widens to 48 on both axes.
						if (dx <= 35 && dy < 35 || autoPlayTimer != 0 && dx <= 48 && dy <= 48) {
							Assets.clearKeyHold();
							Assets.clearKeyPressed();
							GameSender.getInstance().sendPickup(Unit.current().owner.id);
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
				Popup.clear();
				// Only a positive bonusGold is added back to animStep.
				if (bonusGold > 0) {
					Unit.current().animStep += bonusGold;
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

		Assets.menu.opened = false;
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
		buffActive = false;
		debuffActive = false;
		sellMode = false;
		splitMode = false;
		busy = false;
		lockMode = false;
		isTradeOpen = false;
		dirty = false;
		isRefreshing = false;
		busy = false;
		confirmPending = false;
		unlockMode = false;
		repairMode = false;
		giftMode = false;
		buildState = 0;
		isVisible = false;
		bagMode = false;
		upgradeMode = false;
		refineMode = false;
		convertMode = false;
		combineMode = false;
		enchantMode = false;
		socketMode = false;
		transferMode = false;
		exchangeMode = false;
		storeMode = false;
		cancelMenuOpen = false;
		rentMode = false;
		recycleMode = false;
		rerollMode = false;
		bindMode = false;
		unbindMode = false;
		equipMode = false;
		autoPlayActive = false;
		dismantleMode = false;
		previewMode = false;
		confirmMode = false;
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
		// The soft keys go back to the cancel and exit labels.
		leftAction = cancelButton;
		rightAction = exitScreen;
		positionsY = null;
		positionsX = null;
		centerAction = null;
		System.out.println("RESET");
		// With no mp, or kind 14 or 5, the center key gets defaultState and a negative mp is set
		// to 0.
		if (Unit.current().currentMp <= 0
				|| Unit.current().kind == 14
				|| Unit.current().kind == 5) {
			centerAction = defaultState;
			Unit.current().currentMp = 0;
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
				if (Unit.current().bag[i].info.name == 17) {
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
			drawItemGrid(g, Texts.bagTitles, guardSlots);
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
			if (effect.template.id == 21 && effect.seconds - (now - effect.amount) >= 2) {
				return;
			}
		}

		if (!Unit.current().hasItemOfType(16)) {
			for (i = 0; i < Unit.current().bag.length && Unit.current().bag[i] != null; i++) {
				if (Unit.current().bag[i].info.name == 16) {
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
			// Tabs 0 to 3 show equip, gem, trade and storage slots; any other tab draws nothing.
			if (tabIndex == 0) {
				drawItemGrid(g, Texts.slotTitles, equipSlots);
			} else if (tabIndex == 1) {
				drawItemGrid(g, Texts.slotTitles, gemSlots);
			} else if (tabIndex == 2) {
				drawItemGrid(g, Texts.slotTitles, tradeSlots);
			} else if (tabIndex == 3) {
				drawItemGrid(g, Texts.slotTitles, storageSlots);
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
}
