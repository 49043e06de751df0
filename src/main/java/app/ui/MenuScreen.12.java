package app.ui;
import game.core.Button;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import app.style.Font;
import game.core.Camera;
import game.core.CommandHandler;
import game.core.CountdownTimer;
import game.core.ItemData;
import game.core.PanelRenderer;
import game.core.Painter;
import game.core.ScriptEntry;
import game.core.ShopEntry;
import game.core.Texts;
import java.util.Vector;

/**
 * Layout state is static and shared. drawDetails and drawList both overwrite textX, textY and
 * itemCount, so the values seen afterwards are those of the last drawer that ran past its tab
 * check.
 */
public class MenuScreen extends MenuItem implements CommandHandler, ScreenListener {
	public static ItemData[] itemsI;
	public static ItemData[] itemsJ;
	public static int itemCount;
	public static Unit gameState;
	public static ShopEntry[] effects;
	public static int originY;
	public static int originX;
	public static int textX;
	public static int textY;
	public static Vector entries = new Vector<>();
	public static Vector bookmarks = new Vector<>();
	public static int cellSize = 28;
	public static int mode = 0;
	public static int selectedIndex = 0;
	public static int selectedRow = -1;
	public static int tabIndex = 0;
	private static Camera camera = new Camera();
	public static Camera scrollBar = new Camera();
	public static byte tierSelect = 0;
	public static int panelWidth2;
	public static int panelHeight2;
	int cursorY = 0;

	public void drawDetails(Graphics g) {
		// Each drawer returns unless its own tab is active, so both can be called every frame.
		if (MenuScreen.tabIndex != 3)
			return;
		centerView(g);
		Assets.panels.drawPanel(originX, originY, panelWidth2, panelHeight2, g);
		if (MenuScreen.mode == 1) {
			g.setColor(PanelRenderer.colorFrameDark);
			g.setClip(originX + 7, originY + 32, panelWidth2 - 14, panelHeight2 - 40);
			g.setColor(-1);
		} else {
			g.setColor(0xff9c6531);
		}
		g.fillRect(originX + 7, originY + 32, panelWidth2 - 14, panelHeight2 - 40);
		drawLabelBox(g, Texts.tabTitles[MenuScreen.tabIndex], true);
		// The scroll bar below is set up with 20 rows before the tier branch resets the count, so
		// tier 0's value of 19 only reaches later readers of itemCount.
		MenuScreen.itemCount = 20;
		MenuScreen.textX = originX + 17;
		MenuScreen.textY = originY + 34;
		scrollBar.setup(MenuScreen.itemCount, 12, originX, originY + 35, panelWidth2, panelHeight2 - 44, true, 1);
		scrollBar.translateGraphics(g);
		int colOffsetX;
		Font statsFont;
		Font maxWeightFont;
		Font carryLimitFont;
		Font weaponFont;
		Font weightFont;
		Font helmetFont;
		Font damageFont;
		Font mpFont;
		Font colOffsetFont;
		Font classFont;
		Font shieldFont;
		if (MenuScreen.tierSelect == 0) {
			MenuScreen.itemCount = 19;
			int lineY = MenuScreen.textY;
			// Returns after the panel and title are drawn but before the selection marker, so no
			// marker appears without a game state.
			if (gameState == null) {
				return;
			}
			Font.headerFont.drawText(g, Texts.statLabels[0] + MenuScreen.gameState.displayName, MenuScreen.textX, lineY, 0);
			Font.TextRenderer.drawText(g, Texts.statLabels[1] + MenuScreen.gameState.partyRole, MenuScreen.textX, lineY += 12,
					0);
			colOffsetFont = Font.TextRenderer;
			String colOffsetText = Texts.statLabels[2] + MenuScreen.gameState.colOffset;
			colOffsetX = MenuScreen.textX;
			lineY += 12;
			colOffsetFont.drawText(g, colOffsetText, colOffsetX, lineY, 0);
			statsFont = Font.valueFont;
			String statsText = Texts.statLabels[3] + MenuScreen.gameState.stats.label;
			int statsX = MenuScreen.textX;
			lineY += 12;
			statsFont.drawText(g, statsText, statsX, lineY, 0);
			classFont = Font.valueFont;
			// comboLevel() is used directly as an index, so it must stay within the bounds of
			// classNames.
			String classText = Texts.statLabels[4] + Texts.classNames[MenuScreen.gameState.comboLevel()];
			int classX = MenuScreen.textX;
			lineY += 12;
			classFont.drawText(g, classText, classX, lineY, 0);
			Font.TextRenderer.drawText(g,
					Texts.statLabels[5] + MenuScreen.gameState.currentMp + "/" + MenuScreen.gameState.mapY,
					MenuScreen.textX, lineY += 12, 0);
			Font.TextRenderer.drawText(g,
					Texts.statLabels[6] + MenuScreen.gameState.state + "/" + MenuScreen.gameState.heightTiles,
					MenuScreen.textX, lineY += 12, 0);
			Font.TextRenderer.drawText(g, Texts.statLabels[7] + MenuScreen.gameState.currentSpeed(), MenuScreen.textX,
					lineY += 12, 0);
			damageFont = Font.TextRenderer;
			// Shows a range from facing2 minus a tenth of it up to facing2, using integer
			// division: 50 gives "45-50", and anything under 10 gives equal ends, such as "7-7".
			String damageText = Texts.statLabels[8] + (MenuScreen.gameState.facing2
					- MenuScreen.gameState.facing2 / 10) + "-" + MenuScreen.gameState.facing2;
			int damageX = MenuScreen.textX;
			lineY += 12;
			damageFont.drawText(g, damageText, damageX, lineY, 0);
			weaponFont = Font.TextRenderer;
			String weaponText = Texts.statLabels[9] + MenuScreen.gameState.weaponId;
			int weaponX = MenuScreen.textX;
			lineY += 12;
			weaponFont.drawText(g, weaponText, weaponX, lineY, 0);
			shieldFont = Font.TextRenderer;
			String shieldText = Texts.statLabels[10] + MenuScreen.gameState.shieldId;
			int shieldX = MenuScreen.textX;
			lineY += 12;
			shieldFont.drawText(g, shieldText, shieldX, lineY, 0);
			helmetFont = Font.TextRenderer;
			String helmetText = Texts.statLabels[11] + MenuScreen.gameState.helmetId;
			int helmetX = MenuScreen.textX;
			lineY += 12;
			helmetFont.drawText(g, helmetText, helmetX, lineY, 0);
			mpFont = Font.TextRenderer;
			String mpText = Texts.statLabels[12] + MenuScreen.gameState.mp;
			int mpX = MenuScreen.textX;
			lineY += 12;
			mpFont.drawText(g, mpText, mpX, lineY, 0);
			maxWeightFont = Font.TextRenderer;
			String maxWeightText = Texts.statLabels[13] + MenuScreen.gameState.maxWeight;
			int maxWeightX = MenuScreen.textX;
			lineY += 12;
			maxWeightFont.drawText(g, maxWeightText, maxWeightX, lineY, 0);
			weightFont = Font.TextRenderer;
			String weightText = Texts.statLabels[14] + MenuScreen.gameState.weight;
			int weightX = MenuScreen.textX;
			lineY += 12;
			weightFont.drawText(g, weightText, weightX, lineY, 0);
			carryLimitFont = Font.TextRenderer;
			String carryLimitText = Texts.statLabels[15] + MenuScreen.gameState.carryLimit;
			int carryLimitX = MenuScreen.textX;
			lineY += 12;
			carryLimitFont.drawText(g, carryLimitText, carryLimitX, lineY, 0);
			Font.TextRenderer.drawText(g, Texts.statLabels[16] + MenuScreen.gameState.bonusA, MenuScreen.textX, lineY += 12,
					0);
			Font.TextRenderer.drawText(g, Texts.statLabels[17] + MenuScreen.gameState.bonusB, MenuScreen.textX, lineY += 12,
					0);
			Font.TextRenderer.drawText(g, Texts.statLabels[18] + MenuScreen.gameState.bonusC, MenuScreen.textX, lineY += 12,
					0);
		} else if (MenuScreen.tierSelect == 1) {
			MenuScreen.itemCount = 20;
			int lineY = MenuScreen.textY;
			if (gameState == null) {
				return;
			}
			// An empty title falls back to the default text. The title must be non-null for equals
			// to be called on it.
			Font.headerFont.drawText(g, Texts.detailLabels[15]
					+ (MenuScreen.gameState.title.equals("") ? Texts.defaultTitle : MenuScreen.gameState.title),
					MenuScreen.textX, lineY, 0);
			Font.TextRenderer.drawText(g, Texts.detailLabels[0] + MenuScreen.gameState.armor, MenuScreen.textX,
					lineY += 12, 0);
			Font.valueFont.drawText(g, Texts.detailLabels[11] + MenuScreen.gameState.stamina + "/20", MenuScreen.textX,
					lineY += 12, 0);
			Font.valueFont.drawText(g, Texts.detailLabels[12] + MenuScreen.gameState.luck + Texts.statSuffix,
					MenuScreen.textX, lineY += 12, 0);
			Font.valueFont.drawText(g, Texts.detailLabels[16] + MenuScreen.gameState.score + Texts.statSuffix,
					MenuScreen.textX, lineY += 12, 0);
			Font.TextRenderer.drawText(g, Texts.detailLabels[13] + MenuScreen.gameState.gold, MenuScreen.textX,
					lineY += 12, 0);
			Font.TextRenderer.drawText(g, Texts.detailLabels[14] + MenuScreen.gameState.kills, MenuScreen.textX,
					lineY += 12, 0);
			Font deathsFont = Font.TextRenderer;
			String deathsText = Texts.detailLabels[18] + MenuScreen.gameState.deaths + Texts.statSuffix;
			int deathsX = MenuScreen.textX;
			lineY += 12;
			deathsFont.drawText(g, deathsText, deathsX, lineY, 0);
			Font rankFont = Font.TextRenderer;
			String rankText = Texts.detailLabels[19] + MenuScreen.gameState.rank + Texts.statSuffix;
			int rankX = MenuScreen.textX;
			lineY += 12;
			rankFont.drawText(g, rankText, rankX, lineY, 0);
			Font.TextRenderer.drawText(g, Texts.detailLabels[17] + MenuScreen.gameState.intellect2, MenuScreen.textX,
					lineY += 12, 0);
			Font.TextRenderer.drawText(g, Texts.detailLabels[1] + MenuScreen.gameState.agility, MenuScreen.textX, lineY += 12,
					0);
			Font.TextRenderer.drawText(g, Texts.detailLabels[2] + MenuScreen.gameState.cooldown, MenuScreen.textX, lineY += 12,
					0);
			Font.TextRenderer.drawText(g, Texts.detailLabels[3] + MenuScreen.gameState.attackRange, MenuScreen.textX,
					lineY += 12, 0);
			Font.TextRenderer.drawText(g, Texts.detailLabels[4] + MenuScreen.gameState.lastStuckX, MenuScreen.textX,
					lineY += 12, 0);
			Font.TextRenderer.drawText(g, Texts.detailLabels[5] + MenuScreen.gameState.agility2, MenuScreen.textX,
					lineY += 12, 0);
			Font.TextRenderer.drawText(g, Texts.detailLabels[6] + MenuScreen.gameState.intellect, MenuScreen.textX,
					lineY += 12, 0);
			Font.TextRenderer.drawText(g, Texts.detailLabels[7] + MenuScreen.gameState.level, MenuScreen.textX, lineY += 12,
					0);
			Font.TextRenderer.drawText(g, Texts.detailLabels[8] + MenuScreen.gameState.attackPower2, MenuScreen.textX,
					lineY += 12, 0);
			Font.TextRenderer.drawText(g, Texts.detailLabels[9] + MenuScreen.gameState.attackPower3, MenuScreen.textX,
					lineY += 12, 0);
			Font.TextRenderer.drawText(g, Texts.detailLabels[10] + MenuScreen.gameState.strength, MenuScreen.textX,
					lineY += 12, 0);
		}
		if (MenuScreen.mode == 1 && MenuScreen.selectedRow >= 0) {
			int markerX = MenuScreen.textX - 8;
			int markerY = MenuScreen.textY + 2;
			// The marker steps 12 pixels per row to match the line spacing. For example, row 3 is
			// drawn at textY + 2 + 36.
			Painter.drawSprite(g, 942, markerX, MenuScreen.selectedRow * 12 + markerY, 0, Palette.frameColor);
		}
	}

	public void drawList(Graphics g) {
		if (MenuScreen.tabIndex != 1)
			return;
		centerView(g);
		Assets.panels.drawPanel(originX, originY, panelWidth2, panelHeight2, g);
		drawLabelBox(g, Texts.tabTitles[MenuScreen.tabIndex], true);
		Font.headerFont.drawText(g, Texts.listTitle, originX + 10, originY + 32, 0);
		Font.headerFont.drawText(g, "" + Unit.current().damage, originX + panelWidth2 - 10, originY + 32, 1);
		g.setColor(0);
		// Clips drawing to the icon strip, which is one cell tall plus a 3-pixel border.
		g.setClip(originX + 4, originY + 44, panelWidth2 - 7, MenuScreen.cellSize + 3);
		g.setColor(0xbb6611);
		g.fillRect(originX + 5, originY + 45, panelWidth2 - 10, MenuScreen.cellSize);
		if (MenuScreen.mode >= 1) {
			g.setColor(PanelRenderer.colorAccent);
			g.fillRect(originX + 5, originY + 48 + MenuScreen.cellSize, panelWidth2 - 10,
					panelHeight2 - 64 - MenuScreen.cellSize);
		}
		int count = Unit.current().stats.scripts.length;
		MenuScreen.textX = originX + 5;
		MenuScreen.textY = originY + 45;
		scrollBar.setup(count, MenuScreen.cellSize + 2, MenuScreen.textX + 1, MenuScreen.textY, panelWidth2 - 12,
				MenuScreen.cellSize + 2, false, 1);
		scrollBar.translateGraphics(g);
		for (int slot = 0; slot < count; ++slot) {
			int iconId = Unit.current().stats.scripts[slot].flags;
			// Centre of each icon cell, with cells spaced cellSize + 2 apart. With cellSize 28,
			// slot 2 sits at textX + 60 + 14 = textX + 74.
			int sx = MenuScreen.textX + (MenuScreen.cellSize + 2) * slot + MenuScreen.cellSize / 2;
			int sy = MenuScreen.textY + MenuScreen.cellSize / 2;
			int alignH = Graphics.HCENTER;
			Painter.drawSprite(g, iconId, sx, sy, 0, alignH | Graphics.VCENTER);
			if (MenuScreen.mode == 1 && slot == MenuScreen.selectedIndex) {
				g.setColor(0xffffff);
				g.fillRect(MenuScreen.textX + (MenuScreen.cellSize + 2) * slot + 2, MenuScreen.textY + 2,
						MenuScreen.cellSize - 4, MenuScreen.cellSize - 4);
				drawCursor(MenuScreen.textX + (MenuScreen.cellSize + 2) * slot, MenuScreen.textY, g);
			}
		}
		// Shifted only after the icon row is drawn, so the icons use the unshifted origin while
		// the detail text and marker below use the shifted one.
		MenuScreen.textX += 8;
		MenuScreen.textY += 6;
		Font indexFont;
		// Only a lower bound is checked here; selectedIndex must also be below the script count
		// read at line 230.
		if (MenuScreen.mode == 1 && MenuScreen.selectedIndex >= 0) {
			centerView(g);
			ScriptEntry entry = Unit.current().stats.scripts[MenuScreen.selectedIndex];
			MenuScreen.itemCount = entry.lines.length + 4;
			CountdownTimer current = Unit.current().findByKey(entry);
			int rx = MenuScreen.originX;
			int ry = MenuScreen.textY + MenuScreen.cellSize + 2;
			int rw = MenuScreen.panelWidth2 - 6;
			int rh = MenuScreen.panelHeight2 - 70 - MenuScreen.cellSize;
			camera.translateGraphics(g, rx, ry, rw, rh);
			// Every line pre-increments by 12, so the first line (the title) lands at textY + 30.
			this.cursorY = MenuScreen.textY + 18;
			if (current == null) {
				CountdownTimer shown;
				// Prefers the second tier when there is one and falls back to the first, so
				// entry.items must hold at least one element.
				if (entry.items.length > 1) {
					shown = entry.items[1];
				} else {
					shown = entry.items[0];
				}
				Font.nameFont.drawText(g, entry.title, MenuScreen.textX + 5, this.cursorY += 12, 0);
				for (int lineIndex = 0; lineIndex < entry.lines.length; ++lineIndex) {
					Font.TextRenderer.drawText(g, entry.lines[lineIndex], MenuScreen.textX + 5, this.cursorY += 12, 0);
				}
				Font.TextRenderer.drawText(g, Texts.durationLabels[entry.duration], MenuScreen.textX + 5,
						this.cursorY += 12, 0);
				Font.TextRenderer.drawText(g, Texts.priorityLabel + ": " + entry.priority, MenuScreen.textX + 5,
						this.cursorY += 12, 0);
				indexFont = Font.TextWrapper;
				String indexText = Texts.format(Texts.indexFormat, String.valueOf(shown.index));
				int indexX = MenuScreen.textX + 5;
				this.cursorY += 12;
				indexFont.drawText(g, indexText, indexX, this.cursorY, 0);
				this.paintRecipeInfo(g, shown);
				this.drawItemLines(g, shown);
			} else {
				Font.headerFont.drawText(g, entry.title, MenuScreen.textX + 5, this.cursorY += 12, 0);
				for (int lineIndex = 0; lineIndex < entry.lines.length; ++lineIndex) {
					Font.TextRenderer.drawText(g, entry.lines[lineIndex], MenuScreen.textX + 5, this.cursorY += 12, 0);
				}
				Font.TextRenderer.drawText(g, Texts.durationLabels[entry.duration], MenuScreen.textX + 5,
						this.cursorY += 12, 0);
				Font.TextRenderer.drawText(g, Texts.priorityLabel + ": " + entry.priority, MenuScreen.textX + 5,
						this.cursorY += 12, 0);
				// When the held tier's index equals the entry's priority, only the equipped text
				// is shown and no next tier is looked up.
				if (current.index == entry.priority) {
					Font.statusFont.drawText(g, Texts.equippedText, MenuScreen.textX + 5, this.cursorY += 12, 0);
					this.paintRecipeInfo(g, current);
					this.drawItemLines(g, current);
				} else {
					Font.statusFont.drawText(g, Texts.format(Texts.replaceFormat, String.valueOf(current.index)),
							MenuScreen.textX + 5, this.cursorY += 12, 0);
					this.paintRecipeInfo(g, current);
					this.drawItemLines(g, current);
					// step to the tier right after the one currently held
					int tier;
					for (tier = 0; tier < entry.items.length; tier++) {
						if (entry.items[tier].equals(current)) {
							tier++;
							break;
						}
					}
					indexFont = Font.TextWrapper;
					// The tier lookup must match the held timer to an element that is not the last
					// in entry.items, since the index after it is read without a bounds check.
					String indexText = Texts.format(Texts.indexFormat, String.valueOf(entry.items[tier].index));
					int indexX = MenuScreen.textX + 5;
					this.cursorY += 12;
					indexFont.drawText(g, indexText, indexX, this.cursorY, 0);
					this.paintRecipeInfo(g, entry.items[tier]);
					// One more line than the base count is drawn in this branch (the next-tier
					// index line), so the scroll length grows by one to keep it reachable.
					MenuScreen.itemCount++;
					this.drawItemLines(g, entry.items[tier]);
				}
			}
			// The camera is set up only after the branches because itemCount is not final until
			// line 317 may have bumped it. The base of lines.length + 4 counts the title, the text
			// lines, the duration, the priority and the status or index line.
			camera.setup(MenuScreen.itemCount, 12, rx, ry, rw, rh, true, 1);
			if (MenuScreen.selectedRow >= 0) {
				int cx = MenuScreen.textX + 2;
				int cy = MenuScreen.textY + 32;
				// Uses the same 12-pixel row pitch as the detail lines, offset to the shifted text
				// origin.
				Painter.drawSprite(g, 942, cx, MenuScreen.selectedRow * 12 + cy, 0, Palette.accentColor);
			}
		}
	}

}
