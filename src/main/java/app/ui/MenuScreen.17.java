package app.ui;
import game.core.CountdownTimer;

import angel.chip.njonline.Assets;
import game.core.Button;
import game.core.CommandHandler;
import game.core.ItemData;
import game.core.ShopEntry;
import game.core.Texts;
import java.util.Vector;

/**
 * Menu screen whose state is held in static fields; refreshCommandButtons derives the soft-key
 * actions from those fields.
 */
public class MenuScreen extends MenuItem implements CommandHandler, ScreenListener {
	public static ItemData[] bagSlots;
	public static ItemData[] bagSlots2;
	public static ItemData[] depositSlots;
	public static ItemData[] buildSlots;
	public static ItemData[] auctionSlots;
	public static ItemData[] craftSlots;
	public static int itemCount;
	public static boolean buyMode2;
	public static boolean fireArmed;
	public static boolean autoAdvance;
	public static ShopEntry[] effects;
	public static ItemData selectedItem;
	public static ItemData selectedItem2;
	public static ItemData extraItem;
	public static boolean buyEnabled;
	public static Vector entries = new Vector();
	public static Vector bookmarks = new Vector();
	public static int mode = 0;
	public static int selectedIndex = 0;
	public static int tabIndex = 0;
	public static int pendingIndex = -1;
	public static boolean disabledFlag = false;
	public static boolean inventoryOpen = false;
	public static boolean awaitingReply = false;
	public static boolean isVisible = false;
	public static boolean bagMode = false;
	public static boolean modeAvList = false;
	public static boolean healMenuOpen = false;
	public static boolean armed = false;
	public static boolean slot23Mode = false;
	public static boolean slot24Mode = false;
	public static boolean slot25Mode = false;
	public static boolean cancelMenuOpen = false;
	public static boolean inputLocked = false;
	public static boolean lootThirdMode = false;
	public static boolean slot29Mode = false;
	public static boolean slot16Mode = false;
	public static boolean slot17Mode = false;
	public static boolean slot18Mode = false;
	public static boolean slot19Mode = false;
	public static boolean equipModeE = false;
	public static boolean autoPlayActive = false;
	public static boolean slot7Mode = false;
	public static boolean slot8Mode = false;
	public static boolean slot9Mode = false;
	public static boolean dropEnabled = false;
	public static boolean batchEnabled = false;
	public static boolean cancelRequested = false;
	public static boolean fetchMode = false;
	public static boolean canSubmit = false;
	public static boolean buildMode = false;
	public static boolean healApplied = false;
	public static boolean closeMode = false;
	protected Button cancelButton2;
	private Button buildNoFundsButton;
	private Button buildTimerButton;
	private Button buildEmptyButton;
	private Button buildConfirmButton;
	private Button buildTakeButton;
	private Button buildButton;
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
	protected Button bagHeader;
	protected Button buttonClose;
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
	public int buildState = 0;
	public int bonusCount = 0;
	public int buildDeadline = 0;
	public InputField extraButton = null;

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
						this.leftAction = lootButton;
						if (!Assets.touchMode)
							this.centerAction = lootConfirm;
						else
							useSlotByte((byte) 35);
					}
				}

			} else if (isVisible) {
				// Tabs 0 to 3 map to slots 14, 15, 32 and 34; any other tab leaves both actions
				// null.
				if (tabIndex == 0) {
					if (getSlotItem(14) != null) {
						this.leftAction = spellButtonA;
						if (!Assets.touchMode)
							this.centerAction = spellConfirmA;
						else
							useSlotByte((byte) 14);
					}
				} else if (tabIndex == 1) {
					if (getSlotItem(15) != null) {
						this.leftAction = spellButtonB;
						if (!Assets.touchMode)
							this.centerAction = spellConfirmB;
						else
							useSlotByte((byte) 15);
					}
				} else if (tabIndex == 2) {
					if (getSlotItem(32) != null) {
						this.leftAction = spellButtonC;
						if (!Assets.touchMode)
							this.centerAction = spellConfirmC;
						else
							useSlotByte((byte) 32);
					}
				} else if (tabIndex == 3) {
					if (getSlotItem(34) != null) {
						this.leftAction = skillButtonA;
						if (!Assets.touchMode)
							this.centerAction = skillConfirmA;
						else
							useSlotByte((byte) 34);
					}
				}

			} else {
				if (modeAvList) {
					if (tabIndex == 0) {
						if (getSlotItem(20) != null) {
							this.leftAction = skillButtonB;
							if (!Assets.touchMode)
								this.centerAction = skillConfirmB;
							else
								useSlotByte((byte) 20);

						}
					} else if (tabIndex == 1) {
						// Tab 1 reads the player bag at selectedIndex instead of a menu slot, and
						// prepareHint sets up the actions for that case.
						if (Unit.getInstance().bag[selectedIndex] != null) {
							this.prepareHint();
						}
					}

				} else if (healMenuOpen) {
					if (tabIndex == 0) {
						if (getSlotItem(21) != null) {
							this.leftAction = helpButton;
							if (!Assets.touchMode)
								this.centerAction = skillConfirmC;
							else
								useSlotByte((byte) 21);
						}
					} else if (tabIndex == 1) {
						if (Unit.getInstance().bag[selectedIndex] != null) {
							this.prepareHint();
						}
					}

				} else if (armed) {
					if (tabIndex == 0) {
						if (getSlotItem(22) != null) {
							this.leftAction = skillButtonD;
							if (!Assets.touchMode)
								this.centerAction = skillConfirmD;
							else
								useSlotByte((byte) 22);
						}
					} else if (tabIndex == 1) {
						if (Unit.getInstance().bag[selectedIndex] != null) {
							this.prepareHint();
						}
					}

				} else if (slot23Mode) {
					if (tabIndex == 0) {
						if (getSlotItem(23) != null) {
							this.leftAction = skillButtonE;
							if (!Assets.touchMode)
								this.centerAction = skillConfirmE;
							else
								useSlotByte((byte) 23);
						}
					} else if (tabIndex == 1) {
						if (Unit.getInstance().bag[selectedIndex] != null) {
							this.prepareHint();
						}
					}

				} else if (slot24Mode) {
					if (tabIndex == 0) {
						if (getSlotItem(24) != null) {
							this.leftAction = skillButtonF;
							if (!Assets.touchMode)
								this.centerAction = skillConfirmF;
							else
								useSlotByte((byte) 24);
						}
					} else if (tabIndex == 1) {
						if (Unit.getInstance().bag[selectedIndex] != null) {
							this.prepareHint();
						}
					}

				} else if (slot25Mode) {
					if (tabIndex == 0) {
						if (getSlotItem(25) != null) {
							this.leftAction = skillButtonG;
							if (!Assets.touchMode)
								this.centerAction = skillConfirmG;
							else
								useSlotByte((byte) 25);
						}
					} else if (tabIndex == 1) {
						if (Unit.getInstance().bag[selectedIndex] != null) {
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
						if (Unit.getInstance().bag[selectedIndex] != null) {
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
						if (Unit.getInstance().bag[selectedIndex] != null) {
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
						if (Unit.getInstance().bag[selectedIndex] != null) {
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
						if (Unit.getInstance().bag[selectedIndex] != null) {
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
						if (Unit.getInstance().bag[selectedIndex] != null) {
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
						if (Unit.getInstance().bag[selectedIndex] != null) {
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
						if (Unit.getInstance().bag[selectedIndex] != null) {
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
						if (Unit.getInstance().bag[selectedIndex] != null) {
							this.prepareHint();
						}
					}

				} else if (equipModeE) {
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
						if (Unit.getInstance().bag[selectedIndex] != null) {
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
						if (Unit.getInstance().bag[selectedIndex] != null) {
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
						if (Unit.getInstance().bag[selectedIndex] != null) {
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
						if (Unit.getInstance().bag[selectedIndex] != null) {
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
						if (Unit.getInstance().bag[selectedIndex] != null) {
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
								// buyEnabled to false and true respectively first. Index 1 is
								// offered only when the item is not at level.
								if (selectedIndex == 0) {
									this.leftAction = new Button(Texts.useText, 11098);
									if (!Assets.touchMode) {
										String str = "";
										if (Assets.showLabels)
											str = Texts.okText;
										this.centerAction = new Button(str, 11099);
									} else {
										buyEnabled = false;
										selectItem(3, selectedItem);
									}
								} else if ((selectedIndex == 1) && (!selectedItem.isAtLevel())) {
									if (!Assets.touchMode) {
										String str = "";
										if (Assets.showLabels)
											str = Texts.okText;
										this.centerAction = new Button(str, 110991);
									} else {
										buyEnabled = true;
										selectItem(3, selectedItem);
									}
								}

							} else {
								awaitingReply = false;
							}
						} else if (mode == 2) {
							ItemData item = getSlotItem(10);
							// buyEnabled is cleared in mode 2 whether or not slot 10 holds an
							// item.
							buyEnabled = false;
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
						if (Unit.getInstance().bag[selectedIndex] != null) {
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
						if (Unit.getInstance().bag[selectedIndex] != null) {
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
							extraButton.focused = true;
							this.rightAction = extraButton.actionButton;
						} else {
							extraButton.focused = false;
							this.rightAction = buttonClose;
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
						if (extraItem != null && i > 0 && Unit.getInstance().coins >= 5000) {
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
						this.rightAction = buttonClose;
						if (Unit.getInstance().bag[selectedIndex] != null) {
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
								onCommand(1505, null);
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
							if (Unit.getInstance().bag[selectedIndex] == null) {
								this.leftAction = null;
								awaitingReply = false;
							} else {
								this.leftAction = new Button(Texts.useText, 11106);
							}
						}

					} else if (fireArmed) {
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
										// This Add button is replaced by the 1604 use button below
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
								if (Unit.getInstance().bag[selectedIndex] == null) {
									this.leftAction = null;
									awaitingReply = false;
								} else {
									this.leftAction = new Button(Texts.useText, 11106);
								}
							}
						} catch (Exception e) {
						}

					} else if (autoAdvance) {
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
							if (Unit.getInstance().bag[selectedIndex] == null) {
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
							if (Unit.getInstance().bag[selectedIndex] != null) {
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
									if (slotItem.template.id == 455) {
										firstCount++;
									} else if (slotItem.template.id == 456) {
										secondCount++;
									} else if (slotItem.template.type == 26) {
										// partId keeps the id of the last type-26 part seen, while
										// partCount counts all of them.
										partId = slotItem.template.id;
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
							if (Unit.getInstance().bag[selectedIndex] != null) {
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
										this.leftAction = buildNoFundsButton;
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
							if (Unit.getInstance().bag[selectedIndex] != null) {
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
							if (Unit.getInstance().bag[selectedIndex] != null) {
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
				if (isBusyWithInput() && tabIndex == 1 && Unit.getInstance().bag[selectedIndex] != null) {
					if (!Assets.touchMode) {
						String str = "";
						if (Assets.showLabels)
							str = Texts.okText;
						this.centerAction = new Button(str, 11114);
					} else {
						selectItem(3, Unit.getInstance().bag[selectedIndex]);
					}
				}
			}
		}
	}
}
