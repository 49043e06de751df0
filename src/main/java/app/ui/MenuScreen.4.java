package app.ui;

import android.graphics.Bitmap;

import app.style.AppUtils;
import app.style.Font;
import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import app.bubble.SpeechBubble;
import game.core.ChatManager;
import game.core.Button;
import game.core.Effect;
import game.core.CommandHandler;
import game.core.ImageLoader;
import game.core.ShopEntry;
import game.core.Texts;
import game.core.Painter;
import game.core.PanelRenderer;
import game.core.VersionInfo;
import game.core.Camera;
import game.core.CountdownTimer;
import java.util.Vector;

/**
 * Holds the HUD and menu state in static fields, so every instance shares the same selection,
 * lists and slot positions.
 */
public class MenuScreen extends MenuItem implements CommandHandler, ScreenListener {
	public static int itemCount;
	/**
	 * Indexed by colOffset; each entry is the total used for the bar fill and the percentage.
	 */
	public static long[] levelExp;

	private static Bitmap levelBadge;
	public static ShopEntry[] effects;
	public static Vector buffs = new Vector();
	public static Vector pendingA = new Vector();
	public static Vector equipList = new Vector();
	public static Vector pendingC = new Vector();

	public static Camera scrollBar = new Camera();
	private static DirectionPad shopPanel = new DirectionPad();
	public static boolean active = true;
	public static boolean isTradeOpen = false;
	public static boolean isLoaded = false;
	public static boolean healApplied = false;
	/**
	 * Five quick slots; null entries are drawn as empty frames.
	 */
	static CountdownTimer[] buttons = new CountdownTimer[5];

	private static Bitmap frameImage;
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

	/**
	 * Index 0 stores the suggestion hint position and index 1 the alert hint position.
	 */
	private int[] buttonX3 = new int[2];
	private int[] buttonY2 = new int[2];
	public int cooldownEnd;
	public int cooldownStart;

	public static int panelWidth2;
	public static int panelHeight2;
	/**
	 * -1 means no row is selected and the page counter is hidden.
	 */
	public static int selectedRow = -1;
	public static int panelX;
	public static int panelY;
	public static int textWidth;
	public static int panelHeight;
	public static int barLeft;
	public static int barTop;
	public static int buttonWidth;
	public static int buttonHeight;
	public static int expBarWidth;
	public static int selectedIndex = 0;
	public static int originY;
	static int iconX;
	static int iconY;
	static int infoX;
	public static int originX;
	public static int textX;
	public static int textY;
	public static int cellSize = 28;
	public static int dialogX;
	public static int dialogY;
	public static int bonusPointsB;
	public static int bonusPointsA;
	static int slotBaseX;
	static int[] slotX;
	static int[] slotY;
	static int footerX;
	static int footerY;
	static int skillOneX;
	static int skillOneY;
	static int shakeOffsetX;
	static int shakeOffsetY;
	static int attrTwoX;
	static int attrTwoY;
	static int attrOneX;
	static int attrOneY;
	public static int pendingIndex = -1;

	public Button defaultState2;
	static int flashTimerA;
	int hoverIndex = -1;
	int[] slotOrder;

	private void paintDebugInfo(Graphics g) {
		int line = 0;
		try {
			// Each early return here happens before centerView, so the view is never left
			// translated.
			if (Assets.loader.busy || Popup.visible)
				return;
			if (Unit.current().posY < 100 && Unit.current().posX < 50)
				return;
			if (hasActiveState())
				return;
			// line records how far drawing got, so the catch can report the failing section
			// without breaking the frame.
			line = 1;

			int y = MessageBanner.panelHeight + 40;
			centerView(g);

			int now = (int) (System.currentTimeMillis() / 1000L);
			for (int i = 0; i < Unit.current().equipped.size(); i++) {
				Effect effect = (Effect) Unit.current().equipped.elementAt(i);
				Painter.drawIcon(g, effect.template.iconId, 13 * 2 * i + 16,
						y + 22 + 5, 0, Graphics.HCENTER | Graphics.BOTTOM);

				// amount is the start second and seconds is the length, so seconds 60, amount 1000
				// and now 1045 leave 15. Once the result goes negative, only the icon is drawn.
				int remain = effect.seconds - (now - effect.amount);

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
			if (TileMap.mode == 3) {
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
				if (Unit.current().animation != null) {
					String status = Unit.current().animation.stepNames[Unit
							.current().animation.step];
					int offset = 0;
					// Walks back to the nearest earlier step that has a name, so a step without
					// its own label shows its predecessor's. At least one earlier step must be
					// named; otherwise the index goes negative, the exception is caught and only
					// the progress marker is printed.
					while (status == null) {
						offset++;
						status = Unit.current().animation.stepNames[Unit
								.current().animation.step - offset];
					}
					// A goal of -1 means the step has no counter to append.
					if (Unit.current().animation.stepGoals[Unit.current().animation.step] != -1) {
						status = status
								+ " "
								+ Unit.current().animation.progress
								+ "/"
								+ Unit.current().animation.stepGoals[Unit.current().animation.step];
					}

					y += 12;
					if ((Assets.flashCount > 0) && (Assets.frameCount % 10 > 4))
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
								+ " " + TileMap.slotNames[slot], 3,
								y, 0, Font.TextDraw);
					}
				}

			}

			line = 3;
			if (Unit.current().nearestItem != null) {
				line = 4;
				String itemHint = Unit.current().nearestItem.getTemplate().name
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
						.startAttack());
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
						+ Unit.current().targetUnit.currentMp
						+ "/" + Unit.current().targetUnit.mapY;

				Font.TextRenderer.drawString(g, playerInfo, 12 + 3, y,
						0, Font.TextDraw);
			}

			// These two-line branches advance y only once. They come last, so nothing is stacked
			// below them.
			if (TileMap.mode == 1) {
				y += 12;
				Font.TextRenderer.drawString(g, Texts.targetXLabel + ": "
						+ Unit.current().targetX, 3, y, 0,
						Font.TextDraw);
				Font.TextRenderer.drawString(g, Texts.targetYLabel + ": "
						+ Unit.current().targetY, 3, y + 12,
						0, Font.TextDraw);
			} else if ((TileMap.mode == 2) || (TileMap.modeCode == 114)
					|| (TileMap.modeCode == 115)
					|| (TileMap.modeCode == 116)) {
				y += 12;
				Font.TextRenderer.drawString(g, Texts.totalLabel + ": "
						+ Unit.frameTick2, 3, y, 0,
						Font.TextDraw);
			} else if (TileMap.mode == 3) {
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
		centerView(g);
		g.drawImage(portraitFrame, infoX + 17, flashTimerA + 17,
				Graphics.HCENTER | Graphics.VCENTER);
		if (needsRedraw())
			return;
		if (!active) {
			shopPanel.paint(g);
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

		// The bonus-point and gauge slots appear only when knockback exceeds 1.
		if (Unit.current().knockback > 1) {
			g.drawImage(slotFrame, skillOneX, skillOneY, 0);

			if (this.hoverSide == 10) {
				g.drawImage(slotHighlight, skillOneX, skillOneY, 0);
			}

			g.drawImage(counterIconA, skillOneX + 16, skillOneY + 15, Graphics.HCENTER | Graphics.VCENTER);
			Font.valueFont.drawString(g, "" + bonusPointsA, skillOneX + 16 + 10,
					skillOneY + 4 + 15, 1);

			g.drawImage(slotFrame, shakeOffsetX, shakeOffsetY, 0);

			if (this.hoverSide == 11) {
				g.drawImage(slotHighlight, shakeOffsetX, shakeOffsetY, 0);
			}

			g.drawImage(counterIconB, shakeOffsetX + 16, shakeOffsetY + 15,
					Graphics.HCENTER | Graphics.VCENTER);
			Font.valueFont.drawString(g, "" + bonusPointsB, shakeOffsetX + 16 + 10, shakeOffsetY + 4 + 15, 1);

			g.drawImage(slotFrame, dialogX, dialogY, 0);

			if (this.hoverSide == 13) {
				g.drawImage(slotHighlight, dialogX, dialogY, 0);
			}

			g.drawImage(gaugeIcon, dialogX + 17, dialogY + 16, Graphics.HCENTER | Graphics.VCENTER);
		}

		g.drawImage(footerIcon, footerX, footerY, 0);

		if (this.hoverSide == 5)
			g.drawImage(footerHighlight, footerX, footerY, 0);
	}

	private void paintExpBar(Graphics g) {
		layoutControls();
		centerView(g);

		// currentMp 50 of mapY 200 on a buttonWidth of 80 gives 20 pixels. mapY and heightTiles
		// must be non-zero. Only this width is clamped below; the hp width is not.
		int mpWidth = Unit.current().currentMp * buttonWidth
				/ Unit.current().mapY;
		int hpWidth = Unit.current().state * buttonHeight
				/ Unit.current().heightTiles;
		// levelExp needs an entry at every index colOffset can take. Division by zero or a missing
		// entry throws out of this painter.
		int expWidth = (int) (Unit.current().spawnTime * expBarWidth / levelExp[Unit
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

		Font.valueFont.drawString(g, "" + Unit.current().currentMp, barLeft
				+ buttonWidth / 2 - 30, barTop + 1, 0);
		Font.valueFont.drawString(g, "" + Unit.current().state, barLeft + buttonWidth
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
		if (Unit.current().lastHealTime > 0L)
			percent = Unit.current().lastHealTime * 10000L
					/ levelExp[Unit.current().colOffset];
		else
			percent = Unit.current().spawnTime * 10000L
					/ levelExp[Unit.current().colOffset];

		// Two-digit fraction: a remainder of 5 is padded to "05", so 2305 shows as "23.05%", not
		// "23.5%".
		int frac = (int) (percent % 100L);

		if (Graphics.zoomLevel == 1)
			Font.TextRenderer.drawString(g,
					(Unit.current().lastHealTime > 0L ? "-" + percent / 100L
							: new StringBuilder().append(percent / 100L)
									.toString())
							+ "."
							+ (frac < 10 ? "0" + frac : new StringBuilder()
									.append(frac).toString()) + "%",
					barLeft - 27, barTop + 13, 2);
		else
			Font.valueFont.drawString(g,
					(Unit.current().lastHealTime > 0L ? "-" + percent / 100L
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
		if ((!Assets.loader.busy) && (!hasActiveState())
				&& (centerAction != this.defaultState2)) {
			if ((!Assets.touchMode) || (Unit.current().buffs.size() >= 2)) {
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
		centerView(g);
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
		centerView(g);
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
		Assets.panels.paint(originX, originY, panelWidth2, panelHeight2, g);
		paintTitle(g, Texts.titleText, false);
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
			centerView(g);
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
}
