package app.ui;
import game.core.Button;
import game.core.CountdownTimer;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import app.style.AppUtils;
import app.style.Font;
import game.core.Camera;
import game.core.CommandHandler;
import game.core.InventoryEntry;
import game.core.ItemData;
import game.core.Painter;
import game.core.ShopEntry;
import game.core.TextRecord;
import game.core.Texts;
import java.util.Vector;

public class MenuScreen extends MenuItem implements CommandHandler, ScreenListener {
	public static ItemData[] items;
	public static ItemData[] storageItems;
	public static TextRecord[] levelInfos;
	public static int itemCount;
	public static ShopEntry[] shopEntries;
	public static ItemData pendingItem;
	public static boolean autoAdvance;
	/**
	 * Shared by all instances and toggled inside drawTooltip, not by a timer.
	 */
	public static boolean blinkPhase;
	public static int panelWidth;
	public static int slotCount;
	/**
	 * Panel geometry is static and rewritten on each draw. drawTooltip only widens textWidth,
	 * apart from clamping and the map row view.
	 */
	public static int panelX;
	public static int panelY;
	public static int textWidth;
	public static int panelHeight;
	public static Vector itemQueue = new Vector<>();
	public static Vector removedQueue = new Vector<>();
	public static int spacing = 28;
	public static int mode = 0;
	public static int selectedIndex = 0;
	public static int selectedRow = -1;
	public static int tabIndex = 0;
	private static Camera camera = new Camera();
	public static Vector effectQueue = new Vector<>();
	public static boolean disabledFlag = false;
	public static boolean awaitingReply = false;
	public static boolean batchEnabled = false;
	public static boolean healApplied = false;
	public static boolean compactLayout = false;
	public ItemData card;
	public String[] labels;
	int cursorY = 0;

	public void drawTooltip(Graphics g) {
		// In compact mode, while a load, state or input is pending, the title is drawn 20 px above
		// the panel centre before any card tooltip.
		if (Assets.compact && !isBusy() && (isBusyWithLoad() || hasActiveState() || isBusyWithInput())) {
			layoutPanels();
			paintPanelFrame(g);
			centerView(g);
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
					&& storageItems[0].info.effectType == storageItems[1].info.effectType
					&& storageItems[1].info.levelReq >= storageItems[0].info.levelReq)
				card = this.card.withLevel(storageItems[0].level);
			centerView(g);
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
						Painter.drawImage(g, 942, panelX + 1, panelY + 5 + selectedRow * 12, 0, Palette.cursorColor);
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
							Painter.drawImage(g, 633, panelX + 12 + k * 10, cursorY + 5, 0, Palette.iconColor);
					else if (card.level >= 1 && card.level < 4) {
						for (int k = 0; k < n; k++)
							Painter.drawImage(g, 625, panelX + 12 + k * 10, cursorY + 5, 0, Palette.iconColor);
						// In the 1–3 band only level 3 gets the extra icon. Level 1 is odd but
						// shows no half icon.
						if (card.level == 3)
							Painter.drawImage(g, 635, panelX + 12 + n * 10, cursorY + 5, 0, Palette.iconColor);
					} else if (card.level >= 4 && card.level < 8) {
						for (int k = 0; k < n; k++)
							Painter.drawImage(g, 626, panelX + 12 + k * 10, cursorY + 5, 0, Palette.iconColor);
						if (card.level % 2 != 0)
							Painter.drawImage(g, 636, panelX + 12 + n * 10, cursorY + 5, 0, Palette.iconColor);
					} else if (card.level >= 8 && card.level < 12) {
						for (int k = 0; k < n; k++)
							if (blinkPhase)
								Painter.drawImage(g, 627, panelX + 12 + k * 10, cursorY + 5, 0, Palette.iconColor);
							else
								Painter.drawImage(g, 628, panelX + 12 + k * 10, cursorY + 5, 0, Palette.iconColor);
						if (card.level % 2 != 0)
							if (blinkPhase)
								Painter.drawImage(g, 637, panelX + 12 + n * 10, cursorY + 5, 0, Palette.iconColor);
							else
								Painter.drawImage(g, 638, panelX + 12 + n * 10, cursorY + 5, 0, Palette.iconColor);
					} else if (card.level >= 12 && card.level < 15) {
						for (int k = 0; k < n; k++)
							if (blinkPhase)
								Painter.drawImage(g, 629, panelX + 12 + k * 10, cursorY + 5, 0, Palette.iconColor);
							else
								Painter.drawImage(g, 630, panelX + 12 + k * 10, cursorY + 5, 0, Palette.iconColor);
						if (card.level % 2 != 0)
							if (blinkPhase)
								Painter.drawImage(g, 639, panelX + 12 + n * 10, cursorY + 5, 0, Palette.iconColor);
							else
								Painter.drawImage(g, 640, panelX + 12 + n * 10, cursorY + 5, 0, Palette.iconColor);
					} else {
						for (int k = 0; k < n; k++)
							if (blinkPhase)
								Painter.drawImage(g, 631, panelX + 12 + k * 10, cursorY + 5, 0, Palette.iconColor);
							else
								Painter.drawImage(g, 632, panelX + 12 + k * 10, cursorY + 5, 0, Palette.iconColor);
						if (card.level % 2 != 0)
							if (blinkPhase)
								Painter.drawImage(g, 641, panelX + 12 + n * 10, cursorY + 5, 0, Palette.iconColor);
							else
								Painter.drawImage(g, 642, panelX + 12 + n * 10, cursorY + 5, 0, Palette.iconColor);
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
				if (card.info.category == 0 || card.info.category == 1)
					if (card.info.category == Unit.current().dashFrames) {
						Font.TextRenderer.drawText(g, Texts.typeLabels[card.info.category], panelX + 8, cursorY += 12,
								0);
						itemCount++;
					} else {
						Font.TextWrapper.drawText(g, Texts.typeLabels[card.info.category], panelX + 8, cursorY += 12,
								0);
						itemCount++;
					}
				// The levelReq row is drawn with TextRenderer when colOffset reaches levelReq,
				// otherwise with TextWrapper.
				if (Unit.current().colOffset >= card.info.levelReq)
					drawWrappedText(g, Font.TextRenderer,
							(new StringBuilder(String.valueOf(Texts.goldLabel))).append(" ").append(card.info.levelReq)
									.toString(),
							panelX + 8, cursorY += 12, 0);
				else
					drawWrappedText(g, Font.TextWrapper,
							(new StringBuilder(String.valueOf(Texts.goldLabel))).append(" ").append(card.info.levelReq)
									.toString(),
							panelX + 8, cursorY += 12, 0);
				// Each range of nine ids, plus three single ids, maps to levelInfos index 1 to 6.
				// The matching classId gets TextRenderer. levelInfos needs at least 7 entries.
				if (card.info.id >= 40 && card.info.id <= 48
						|| card.info.id == 311 || card.info.id == 375 || card.info.id == 397) {
					if (Unit.current().stats.classId == 1)
						Font.TextRenderer.drawText(g, (new StringBuilder(String.valueOf(Texts.levelLabel))).append(" ")
								.append(levelInfos[1].text).toString(), panelX + 8, cursorY += 12, 0);
					else
						Font.TextWrapper.drawText(g, (new StringBuilder(String.valueOf(Texts.levelLabel))).append(" ")
								.append(levelInfos[1].text).toString(), panelX + 8, cursorY += 12, 0);
					itemCount++;
				} else if (card.info.id >= 49 && card.info.id <= 57
						|| card.info.id == 312 || card.info.id == 376 || card.info.id == 398) {
					if (Unit.current().stats.classId == 2)
						Font.TextRenderer.drawText(g, (new StringBuilder(String.valueOf(Texts.levelLabel))).append(" ")
								.append(levelInfos[2].text).toString(), panelX + 8, cursorY += 12, 0);
					else
						Font.TextWrapper.drawText(g, (new StringBuilder(String.valueOf(Texts.levelLabel))).append(" ")
								.append(levelInfos[2].text).toString(), panelX + 8, cursorY += 12, 0);
					itemCount++;
				} else if (card.info.id >= 58 && card.info.id <= 66
						|| card.info.id == 313 || card.info.id == 377 || card.info.id == 399) {
					if (Unit.current().stats.classId == 3)
						Font.TextRenderer.drawText(g, (new StringBuilder(String.valueOf(Texts.levelLabel))).append(" ")
								.append(levelInfos[3].text).toString(), panelX + 8, cursorY += 12, 0);
					else
						Font.TextWrapper.drawText(g, (new StringBuilder(String.valueOf(Texts.levelLabel))).append(" ")
								.append(levelInfos[3].text).toString(), panelX + 8, cursorY += 12, 0);
					itemCount++;
				} else if (card.info.id >= 67 && card.info.id <= 75
						|| card.info.id == 314 || card.info.id == 378 || card.info.id == 400) {
					if (Unit.current().stats.classId == 4)
						Font.TextRenderer.drawText(g, (new StringBuilder(String.valueOf(Texts.levelLabel))).append(" ")
								.append(levelInfos[4].text).toString(), panelX + 8, cursorY += 12, 0);
					else
						Font.TextWrapper.drawText(g, (new StringBuilder(String.valueOf(Texts.levelLabel))).append(" ")
								.append(levelInfos[4].text).toString(), panelX + 8, cursorY += 12, 0);
					itemCount++;
				} else if (card.info.id >= 76 && card.info.id <= 84
						|| card.info.id == 315 || card.info.id == 379 || card.info.id == 401) {
					if (Unit.current().stats.classId == 5)
						Font.TextRenderer.drawText(g, (new StringBuilder(String.valueOf(Texts.levelLabel))).append(" ")
								.append(levelInfos[5].text).toString(), panelX + 8, cursorY += 12, 0);
					else
						Font.TextWrapper.drawText(g, (new StringBuilder(String.valueOf(Texts.levelLabel))).append(" ")
								.append(levelInfos[5].text).toString(), panelX + 8, cursorY += 12, 0);
					itemCount++;
				} else if (card.info.id >= 85 && card.info.id <= 93
						|| card.info.id == 316 || card.info.id == 380 || card.info.id == 402) {
					if (Unit.current().stats.classId == 6)
						Font.TextRenderer.drawText(g, (new StringBuilder(String.valueOf(Texts.levelLabel))).append(" ")
								.append(levelInfos[6].text).toString(), panelX + 8, cursorY += 12, 0);
					else
						Font.TextWrapper.drawText(g, (new StringBuilder(String.valueOf(Texts.levelLabel))).append(" ")
								.append(levelInfos[6].text).toString(), panelX + 8, cursorY += 12, 0);
					itemCount++;
				}
				// Ids 420, 421 and 422 map to slotLabels 1, 2 and 3, each tied to a pair of class
				// ids.
				if (!card.isAdvancedTier())
					if (card.info.id == 420) {
						if (Unit.current().stats.classId == 1 || Unit.current().stats.classId == 2)
							Font.TextRenderer.drawText(g, Texts.slotLabels[1], panelX + 8, cursorY += 12, 0);
						else
							Font.TextWrapper.drawText(g, Texts.slotLabels[1], panelX + 8, cursorY += 12, 0);
						itemCount++;
					} else if (card.info.id == 421) {
						if (Unit.current().stats.classId == 3 || Unit.current().stats.classId == 4)
							Font.TextRenderer.drawText(g, Texts.slotLabels[2], panelX + 8, cursorY += 12, 0);
						else
							Font.TextWrapper.drawText(g, Texts.slotLabels[2], panelX + 8, cursorY += 12, 0);
						itemCount++;
					} else if (card.info.id == 422) {
						if (Unit.current().stats.classId == 5 || Unit.current().stats.classId == 6)
							Font.TextRenderer.drawText(g, Texts.slotLabels[3], panelX + 8, cursorY += 12, 0);
						else
							Font.TextWrapper.drawText(g, Texts.slotLabels[3], panelX + 8, cursorY += 12, 0);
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
				if (card.info.effectType == 33) {
					Font.ImageRenderer
							.drawText(
									g,
									(new StringBuilder(String.valueOf(Texts.gradeLabel))).append(": ").append(card.level + 1)
											.toString(),
									panelX + 8, cursorY += 12, 0);
					itemCount++;
				}
				// cost is used directly as an index into slotLabels.
				if (card.isBasicTier() && card.cost != 0) {
					Font.warnFont.drawText(g, Texts.slotLabels[card.cost], panelX + 8, cursorY += 12, 0);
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
							if (card.info.effectType == 1) {
								text = (new StringBuilder(String.valueOf(text))).append(Texts.effectNames[card.info.effectType]).append("(").append(Texts.stageNames[this.card.cost]).append(")").toString();
							} else if (card.info.effectType == 0) {
								text = (new StringBuilder(String.valueOf(text))).append(Texts.effectNames[6]).append("(").append(Texts.stageNames[this.card.cost]).append("), ").append(Texts.effectNames[5]).append("(").append(Texts.stageNames[this.card.cost]).append(")").toString();
							} else if (card.info.effectType == 6) {
								text = (new StringBuilder(String.valueOf(text))).append(Texts.effectNames[0]).append("(").append(Texts.stageNames[this.card.cost]).append("), ").append(Texts.effectNames[5]).append("(").append(Texts.stageNames[this.card.cost]).append(")").toString();
							} else if (card.info.effectType == 5) {
								text = (new StringBuilder(String.valueOf(text))).append(Texts.effectNames[0]).append("(").append(Texts.stageNames[this.card.cost]).append("), ").append(Texts.effectNames[6]).append("(").append(Texts.stageNames[this.card.cost]).append(")").toString();
							} else if (card.info.effectType == 2) {
								text = (new StringBuilder(String.valueOf(text))).append(Texts.effectNames[8]).append("(").append(Texts.stageNames[this.card.cost]).append("), ").append(Texts.effectNames[7]).append("(").append(Texts.stageNames[this.card.cost]).append(")").toString();
							} else if (card.info.effectType == 8) {
								text = (new StringBuilder(String.valueOf(text))).append(Texts.effectNames[2]).append("(").append(Texts.stageNames[this.card.cost]).append("), ").append(Texts.effectNames[7]).append("(").append(Texts.stageNames[this.card.cost]).append(")").toString();
							} else if (card.info.effectType == 7) {
								text = (new StringBuilder(String.valueOf(text))).append(Texts.effectNames[2]).append("(").append(Texts.stageNames[this.card.cost]).append("), ").append(Texts.effectNames[8]).append("(").append(Texts.stageNames[this.card.cost]).append(")").toString();
							} else if (card.info.effectType == 4) {
								text = (new StringBuilder(String.valueOf(text))).append(Texts.effectNames[3]).append("(").append(Texts.stageNames[this.card.cost]).append("), ").append(Texts.effectNames[9]).append("(").append(Texts.stageNames[this.card.cost]).append(")").toString();
							} else if (card.info.effectType == 3) {
								text = (new StringBuilder(String.valueOf(text))).append(Texts.effectNames[4]).append("(").append(Texts.stageNames[this.card.cost]).append("), ").append(Texts.effectNames[9]).append("(").append(Texts.stageNames[this.card.cost]).append(")").toString();
							} else if (card.info.effectType == 9) {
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

						if (entry.template.typeId == 65)
							drawWrappedText(g, Font.iconFont,
									card.info.id == 485 ? AppUtils.replaceAll(entry.getLabel(), Texts.oldGroupText,
											Texts.newGroupText) : entry.getLabel(),
									panelX + 8, cursorY += 12, 0);
						else if (entry.template.typeId == 66)
							drawWrappedText(g, Font.warnFont,
									card.info.id == 485
											? AppUtils.replaceAll(entry.getLabel(), Texts.oldAmountText, Texts.newAmountText)
											: entry.getLabel(),
									panelX + 8, cursorY += 12, 0);
						else if (entry.template.group == 0)
							drawWrappedText(g, Font.warnFont, card.showsRange() ? entry.getRangeLabel() : entry.getLabel(),
									panelX + 8, cursorY += 12, 0);
						else if (entry.template.group == 1)
							drawWrappedText(g, Font.highlightFont, card.showsRange() ? entry.getRangeLabel() : entry.getLabel(),
									panelX + 8, cursorY += 12, 0);
						else if (entry.template.group == 8) {
							if (entry.template.typeId == 85)
								drawWrappedText(g, Font.ImageRenderer, card.showsRange() ? entry.getRangeLabel() : entry.getValueLabel(), panelX + 8, cursorY += 12, 0);
							else
								drawWrappedText(g, Font.tier1Font, card.showsRange() ? entry.getRangeLabel() : entry.getRangeLabel(), panelX + 8, cursorY += 12, 0);
						}

						else if (entry.template.group == 2 && card.kind == 5 && entry.templateIndex == 1 || entry.template.group == 3 && card.level >= 4 || entry.template.group == 4 && card.level >= 8 || entry.template.group == 5 && card.level >= 12 || entry.template.group == 6 && card.level >= 14 || entry.template.group == 7 && card.level >= 16)
							drawWrappedText(g, Font.highlightFont, card.showsRange() ? entry.getRangeLabel() : entry.getLabel(), panelX + 8, cursorY += 12, 0);
						else
							drawWrappedText(g, Font.TextDraw, card.showsRange() ? entry.getRangeLabel() : entry.getLabel(), panelX + 8, cursorY += 12, 0);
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
					if (card.info.effectType >= 0 && card.info.effectType <= 9)
						Font.ImageRenderer.drawText(g, Texts.hintLabel, panelX + 8, cursorY += 12, 0);
					itemCount++;
				}
				if (selectedRow >= 0 && (!Assets.touchMode
						|| Assets.touchMode && Assets.screenWidth < 320))
					Painter.drawImage(g, 942, panelX + 1, panelY + 5 + selectedRow * 12, 0, Palette.cursorColor);
				// Runs last so the scroll area covers every row counted above.
				camera.setup(itemCount, 12, panelX, panelY + 2, textWidth, panelHeight - 4, true, 1);
			}
		}
	}
}
