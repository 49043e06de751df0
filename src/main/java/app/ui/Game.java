package app.ui;
import game.core.CountdownTimer;

import angel.chip.njonline.Assets;
import app.bubble.AnimatedEffect;
import app.style.GameSender;
import game.core.ActionSlot;
import game.core.Animation;
import game.core.Button;
import game.core.Camera;
import game.core.CameraState;
import game.core.CommandHandler;
import game.core.EffectInfo;
import game.core.ItemData;
import game.core.Layout;
import game.core.ShopEntry;
import game.core.SlotGroup;
import game.core.SoundManager;
import game.core.Texts;
import game.core.VersionInfo;
import java.util.Vector;

public class MenuScreen extends MenuItem implements CommandHandler, ScreenListener {
	static ActionSlot buttons[] = new ActionSlot[5];

	public static ItemData itemsA[];
	public static ItemData itemsB[];
	public static ItemData itemsC[];
	public static ItemData itemsD[];
	public static ItemData itemsE[];
	public static ItemData itemsF[];
	public static ItemData itemsG[];
	public static ItemData itemsH[];
	public static ItemData itemsI[];
	public static ItemData itemsJ[];
	public static ItemData itemsK[];
	public static ItemData itemsL[];
	public static ItemData itemsM[];
	public static ItemData itemsN[];
	public static ItemData itemsO[];
	public static ItemData equipSlots[];
	public static ItemData itemsQ[];
	public static ItemData itemsR[];
	public static ItemData itemsS[];

	public static ItemData tradeSlots[];

	public static ItemData bagSlots[];

	public static ItemData bagSlots2[];

	public static ItemData depositSlots[];

	public static ItemData itemsAX[];

	public static int itemCount;

	public static ItemData extraItems[];
	public static Vector entries = new Vector();
	public static Vector bookmarks = new Vector();
	public static Vector equipList = new Vector();
	public static int bonusCounts[];
	public static Vector monsters = new Vector();
	public static int bonusValues[];
	public static byte actionKeys[][];
	public static byte actionTable[][];
	public static byte dataVersion;
	public static Unit gameState;
	public static ShopEntry effects[];
	public static ItemData selectedItem2;
	public static int panelWidth;
	public static Vector pendingC = new Vector();
	public static int costTable[];
	public static int buttonX;
	static int lastTouchX;
	static int flashTimerA;
	static int attrOneX;
	static int attrOneY;
	static int flashTimerD;
	static int footerY;
	static int attrTwoX;
	static int attrTwoY;
	static int skillOneX;
	static int skillOneY;
	static int shakeOffsetX;
	static int shakeOffsetY;
	public static int dialogX; 
	public static int dialogY; 
	static int slotX[];
	static int slotY[];
	static int slotBaseX;
	public static int closeX; 
	public static int originY;
	static int iconX;
	static int iconY;
	static int infoX; 
	public static int baseY2;
	public static int originX;
	public static Layout labelTexts[];
	public static SlotGroup effectDefs[];
	public static Animation tabs[];
	public static ItemData itemsX2[];
	public static ItemData itemsY2[];
	public static ItemData itemsZ[];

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
				o = Unit.current().bagItems[selectedIndex];
				break;
			case 4:
				o = Unit.current().equippedItems[selectedIndex];
				break;
			case 5:
				o = gameState.box[selectedIndex];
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
		if(Assets.inGame && !isBusy() && Assets.currentScreen instanceof MenuScreen) {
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
	 * Attacks the selected skill's target unless actionState is 14 or checkTargetAction() fails.
	 * The two early returns show a one-button notice and skip the lastSkill update. When it is not
	 * continuous, every other path records lastSkill, even when no attack was made.
	 */
	private void handleConfirm(boolean continuous) {
		if (Unit.current().actionState != 14)
			if (checkTargetAction()) {
				if (isSpecialFight()) {
					Vector list = new Vector();
					list.addElement(new Button(Texts.noTargetText, 151301));
					Assets.menu.open(list, 0); 
					return;
				} else if(Unit.current().heldItem != null && Unit.current().heldItem.template().id == 144 && TileMap.status == 130) {
					Vector list = new Vector();
					list.addElement(new Button(Texts.noItemText, 151301));
					Assets.menu.open(list, 0); 
					return;
				}
				Unit.current().attack(labelTexts[Unit.current().selectedSkill.target.index], 0);
				Unit.current().autoAttack = continuous;
				// Each pending flag is consumed here, so its effect spawns only once per trigger.
				if (Unit.current().attackEffectPending) {
					Unit.current().attackEffectPending = false;
					Unit.current().lastAttackTime = System.currentTimeMillis();
					AnimatedEffect.spawnFollowing(60, Unit.current(), 1);
				}
				if (Unit.current().hasBuffEffect()
						&& !Unit.current().buffEffectShown) {
					Unit.current().buffEffectPending = false;
					Unit.current().buffEffectShown = true;
					AnimatedEffect.spawnFollowing(60, Unit.current(), 1);
				}
			}
		if (!continuous) {
			Unit.current().lastSkill = Unit.current().selectedSkill;
		}
	}
	
	/**
	 * selectedRow must index monsters. Otherwise elementAt throws. Held item and targets are
	 * cleared before followTarget is set, so following replaces any current attack target.
	 */
	private void enterSelected() { 
		Unit hover = (Unit) monsters.elementAt(selectedRow);
		equippedId = hover.charId;
		Unit.current().heldItem = null;
		Unit.current().clearTarget();
		Unit.current().nextTarget = null;
		Unit.hasPendingTarget = true;
		autoAttackBlocked = false;
		Unit.current().followTarget = hover;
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
		if (Assets.isPointerIn(TileMap.hitX, TileMap.hitY, TileMap.hitWidth, TileMap.hitHeight) && Assets.pointerPressed && Assets.pointerReleased) {
			update();
			handled = true;
		}
		if (Assets.isPointerIn(infoX, flashTimerA, 34, 34)) {
			hoverSide = 15;
			if (Assets.pointerPressed && Assets.pointerReleased) {
                                SoundManager.play2(1, 10.0F);
				ChatPanel.getInstance().showInput(this, Texts.tipTexts[0]);
				handled = true;
			}
		}
		if (!active) { 
			gaugePanel.update();
		} else {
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
		if (Unit.current().level > 1) {
			if (Assets.isPointerIn(shakeOffsetX, shakeOffsetY, 34, 34)) {
				hoverSide = 11;
				if (Assets.pointerPressed && Assets.pointerReleased) {
					checkItem17();
                                        SoundManager.play2(1, 10.0F);
					handled = true;
				}
			}
			if (Assets.isPointerIn(skillOneX, skillOneY, 34, 34)) {
				hoverSide = 10;
				if (Assets.pointerPressed && Assets.pointerReleased) {
					checkItem16();
					handled = true;
				}
			}
			if (Assets.isPointerIn(dialogX, dialogY, 34, 34)) {
				hoverSide = 13;
				if (Assets.pointerPressed && Assets.pointerReleased) {
					Unit.current().useQuickItem();
                                        SoundManager.play2(1, 10.0F);
					handled = true;
				}
			}
		}
		// Quick-slot bar: horizontal when mirrored, vertical otherwise
		if (Unit.current().quickSlots.size() >= 2)
			if (Assets.isPointerIn(slotBaseX + slotX[0], slotY[0], buttons.length * 30, 30) || !Assets.mirrored
					&& Assets.isPointerIn(slotBaseX + slotX[0], slotY[0], 30, buttons.length * 25)) {
				// Columns are 30 px wide when mirrored and rows are 25 px tall otherwise. For
				// example, a horizontal offset of 95 gives 95/30 = slot 3. Only the upper end is
				// clamped, to the last of the 5 buttons.
				if (Assets.pointerPressed && Assets.pointerReleased) {
					if (Unit.current().quickItems.size() > 0) { 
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
						
						selectSlot(buttons[hoverIndex], false);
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
		if (Assets.pointerReleased && Assets.isPointerIn(originX, originY, panelWidth2, panelHeight)) { 
			if (!awaitingReply || Assets.screenWidth >= 320) { 
				if (Assets.pointerPressed) {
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
							tabIndex = Texts.tabNames.length - 1;
						}
						if (tabIndex > Texts.tabNames.length - 1) {
							tabIndex = 3;
						}
					} else {
						if (tabIndex < 0) {
							tabIndex = Texts.tabNames.length - 1;
						}
						if (tabIndex > Texts.tabNames.length - 1) {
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
					if (selectedIndex >= Unit.current().skillTree.values.length) {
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
				if (Assets.pointerPressed) {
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
							if (Assets.pointerPressed) {
								mode = 1;
								selectedIndex = 4;
								updateHints();
								if (!Assets.blockInput && centerAction != null) {
									handleAction(centerAction.actionId, centerAction.actionParam);
								}
							}
						}
					} else if (Assets.isPointerIn(buttonX2[i], buttonY[i], cellSize, cellSize)) { 
						if (Assets.pointerPressed) {
							mode = 1;
							selectedIndex = i;
							updateHints();
							if (!Assets.blockInput) {
								// An occupied slot fires centerAction directly, so updateHints
								// must have set it for that slot.
								if (gameState.slots[selectedIndex] != null) {
									handleAction(centerAction.actionId, centerAction.actionParam);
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
		EffectInfo e1 = (EffectInfo) entries.elementAt(selectedRow);
		return e1;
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
			if (mode == 1 && Unit.mapData != null && Unit.mapData.layers != null) {
				leftAction = new Button(Texts.bagText, 1508);
				if (!Assets.inGame) {
					// Out of game, the centre action keeps its command but has an empty label
					// unless armed.
					String okStr = Assets.showLabels ? Texts.okText : "";
					centerAction = new Button(okStr, 1509);
				}
			}
		}
	}

	private static Camera camera = new Camera();
	public static Camera scrollBar = new Camera();
	public static int cellSize = 28;
	public static int mode = 0;

	protected Button cancelButton2;
	protected Button footerLabel;	

	private static DirectionPad gaugePanel = new DirectionPad();

	public static int selectedIndex = 0;
	/**
	 * -1 means no row is selected.
	 */
	public static int selectedRow = -1;
	public static int tabIndex = 0;
	public static int panelWidth2, panelHeight2;
	private int buttonX2[];
	private int buttonY[];
	public static boolean active = true;
	public static boolean awaitingReply = false;
	public static boolean armed = false;
	public static boolean flagAL = false;
	public static boolean flagQ = false;
	public static boolean flagR = false;
	public static boolean flagS = false;
	public static boolean flagT = false;
	public static boolean flagW = false;
	public static boolean autoAttackBlocked = false;
	public static boolean compactMode = false;

	boolean menuShown = false;
	String [] helpLines;
	public int equippedId = -1;
	int panelHeight;
	int hoverIndex = -1;
	int lastRow = 0;
}
