package app.ui;
import game.core.CountdownTimer;

import app.style.Font;
import app.style.GameSender;
import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import game.core.Button;
import game.core.Camera;
import game.core.CommandHandler;
import game.core.InventoryEntry;
import game.core.ItemData;
import game.core.NamedTag;
import game.core.Painter;
import game.core.PanelRenderer;
import game.core.ShopEntry;
import game.core.Texts;
import java.util.Vector;

/**
 * Menu panels for the buy and sell lists and the trade stats tab. Their state is held in static
 * fields shared by every instance.
 */
public class MenuScreen extends MenuItem implements CommandHandler, ScreenListener
{
	public static ItemData[] itemsC;
	public static ItemData[] itemsD;
	public static ItemData[] itemsE;
	public static ItemData[] itemsK;
	public static int itemCount;
	public static Unit gameState;
	public static ShopEntry[] effects;
	public static int originY;
	public static int originX;
	public static int textX;
	public static int textY;
	public static Vector entries = new Vector();
	public static Vector bookmarks = new Vector();
	public static Vector buyList = new Vector();
	public static Vector sellList = new Vector();
	public static int cellSize = 28;
	public static int mode = 0;
	public static int selectedIndex = 0;
	public static int selectedRow = -1;
	public static int tabIndex = 0;
	public static Camera scrollBar = new Camera();
	public static Vector messages = new Vector();
	public static boolean filterByType = false;
	public static boolean buyMode = false;
	public static boolean dirty = false;
	public static boolean isRefreshing = false;
	public static int panelWidth;
	public static int panelHeight;

	public boolean active;
	private int[] buttonX;
	private int[] buttonY;
	protected Button buttonClose;

	public void drawListPanel(Graphics g)
	{
		// Drawing needs one of the two flags set by openBuyMode or openSellMode. buyMode then
		// picks the title and the list.
		if ((!buyMode) && (!isRefreshing))
			return;
		String txt = buyMode ? Texts.modeTitles[0] : Texts.modeTitles[1];

		Vector src = buyMode ? buyList : sellList;

		Assets.panels.draw(originX, originY, panelWidth, panelHeight, g);

		drawLabelBox(g, txt, false);

		if (src.size() > 0) {
			textX = (originX + 5);
			textY = (originY + 40);

			g.setColor(-16770791);
			g.fillRect(textX - 2, textY - 2, panelWidth - 6, cellSize * 5 + 8);

			int j = 0;
			centerView(g);

			// The scroll area is set up with the full list size before drawing, so currentY is
			// ready for the visibility test. It is set up again after the loop with the filtered
			// count.
			scrollBar.setup(src.size(), cellSize, textX, textY, panelWidth - 3, cellSize * 5 + 4, true, 1);

			scrollBar.translateGraphics(g, textX, textY, panelWidth - 3, cellSize * 5 + 6);

			for (int i = 0; i < src.size(); i++) {
				NamedTag nt = (NamedTag)src.elementAt(i);

				// With filterByType set, only kind 3 rows are kept.
				if ((!filterByType) || (nt.kind == 3)) {
					Font f = Font.textDraw;
					if ((nt.kind == 1) || (nt.kind == 2))
						f = Font.hintFont;
					else if (nt.kind == 3)
						f = Font.textRenderer;
					else if (nt.kind == 4) {
						f = Font.textWrapper;
					}

					// j counts every row that passes the filter, including rows scrolled out of
					// view, because it is incremented before the visibility check.
					j++;

					// Only rows inside the scrolled area are drawn
					if ((cellSize * i < scrollBar.currentY - cellSize) || (cellSize * i >= scrollBar.currentY + (cellSize * 5 + 8)))
					{
						// With cellSize 28 and currentY 56, rows 1 to 7 are drawn: row 1 at 28 is
						// not below 56 - 28, and row 7 at 196 is below 56 + 148.
						continue;
					}

					if (selectedRow == i) {
						g.setColor(PanelRenderer.colorFrameMid);
						g.fillRect(textX + 2, textY + selectedRow * cellSize + 2, panelWidth - 15, cellSize - 4);

						g.setColor(-1);
						g.drawRect(textX + 2, textY + selectedRow * cellSize + 2, panelWidth - 15, cellSize - 4);
					}
					else {
						g.setColor(PanelRenderer.colorFrameTop);
						g.fillRect(textX + 2, textY + cellSize * i + 2, panelWidth - 15, cellSize - 4);

						g.setColor(-2844320);
						g.drawRect(textX + 2, textY + cellSize * i + 2, panelWidth - 15, cellSize - 4);
					}

					// Kind 4 rows also get an arrow at the right edge. Their name uses the row
					// font only on ticks 8 and 9 of every 10.
					if ((nt.kind) == 4) {
						// Blinking name
						if (Assets.frameCount % 10 > 7) {
							f.drawText(g, nt.name, textX + 8, textY + cellSize * i + cellSize / 2 - 6, 0);
						}
						else {
							Font.imageRenderer.drawText(g, nt.name, textX + 8, textY + cellSize * i + cellSize / 2 - 6, 0);
						}

						Font.arrowFont.drawText(g, Texts.arrowText, textX + panelWidth - 15, textY + cellSize * i + cellSize / 2 - 6, 1);
					}
					else {
						f.drawText(g, nt.name, textX + 8, textY + cellSize * i + cellSize / 2 - 6, 0);
					}

				}

			}

			// Holds the number of rows that passed the filter, not the list size.
			itemCount = j;

			scrollBar.setup(j, cellSize, textX, textY, panelWidth - 3, cellSize * 5 + 4, true, 1);
		}
		else
		{
			Font.textRenderer.drawText(g, buyMode ? Texts.emptyBuyText : Texts.emptySellText, originX + panelWidth / 2, originY + 40, 2);
		}

		paintPageCounter(g);
	}

	/**
	 * Opens the panel on buyList with the trade button bound to 11044, and sends a trade cancel
	 * after the layout is ready.
	 */
	public void openBuyMode()
	{
		resetAll();
		buyMode = true;
		active = true;
		layoutPanel(175, 200);
		this.rightAction = this.buttonClose;

		this.leftAction = new Button(Texts.tradeLabel, 11044);

		this.centerAction = null;
		selectedRow = 0;

		GameSender.getInstance().sendTradeCancel();
	}

	/**
	 * Opens the panel on sellList with the trade button bound to 14017, and sends a rest request.
	 */
	public void openSellMode()
	{
		resetAll();
		isRefreshing = true;
		active = true;
		layoutPanel(175, 200);
		this.rightAction = this.buttonClose;

		this.leftAction = new Button(Texts.tradeLabel, 14017);

		this.centerAction = null;
		selectedRow = 0;

		GameSender.getInstance().sendRest();
	}

	public void drawTradeStats(Graphics g)
	{
		// The stats panel is drawn only for tab 5.
		if (tabIndex != 5) return;
		// This resets the translation to zero so the following coordinates are absolute.
		g.translate(-g.getTranslateX(), -g.getTranslateY());

		Assets.panels.draw(originX, originY, panelWidth, panelHeight, g);

		g.setColor(PanelRenderer.colorFrameTop);

		drawLabelBox(g, Texts.tabLabels[tabIndex], true);
		centerView(g);
		g.setColor(0);
		g.fillRect(originX + 2, originY + 31, 170, panelHeight - 35);
		g.setColor(PanelRenderer.colorFrameTop);
		g.fillRect(originX + 4, originY + 33, 166, panelHeight - 39);
		g.setColor(13606712);
		g.drawRect(originX + 3, originY + 32, 168, panelHeight - 37);
		if (gameState.slots[4] != null) {
			Font.valueFont.drawText(g, gameState.slots[4].info.imageId, originX + 90, textY + 2, 2);

			// Draws cost + 1 stars 12 px apart, starting starCount * 6 left of originX + 90. Cost
			// 2 gives three stars at originX + 72, + 84 and + 96.
			int starCount = gameState.slots[4].cost + 1;
			for (int i = 0; i < starCount; i++) {
				int mirror = Graphics.VCENTER;

				Painter.drawSprite(g, 628, originX + 90 + i * 12 - starCount * 6, textY + 20, 0, Graphics.HCENTER | mirror);
			}
		}
		else {
			Font.valueFont.drawText(g, Texts.equipTitle, originX + 90, textY + 2, 2);
		}

		// The last slot is left out of the grid and drawn in the box instead, so buttonX and
		// buttonY need at least slots.length - 1 entries.
		for (int i = 0; i < gameState.slots.length - 1; i++) {
			if (gameState.slots[i] != null) {
				drawTileAt(g, gameState.slots[i], this.buttonX[i], this.buttonY[i]);
			}
			else {
				g.setColor(6425);
				g.fillRect(this.buttonX[i] - 1, this.buttonY[i] - 1, cellSize + 2, cellSize + 2);
				// An empty slot shows a two-line hint. The hint row depends on the slot and on
				// hasSkillB, with rows 19 to 23 in use.
				if (i == 0) {
					if (gameState.hasSkillB()) {
						Font.textDraw.drawText(g, Texts.slotHints[22][0], this.buttonX[i] + cellSize / 2, this.buttonY[i] + cellSize / 2 - 10, 2);
						Font.textDraw.drawText(g, Texts.slotHints[22][1], this.buttonX[i] + cellSize / 2, this.buttonY[i] + cellSize / 2 + 2, 2);
					}
					else {
						Font.textDraw.drawText(g, Texts.slotHints[19][0], this.buttonX[i] + cellSize / 2, this.buttonY[i] + cellSize / 2 - 10, 2);
						Font.textDraw.drawText(g, Texts.slotHints[19][1], this.buttonX[i] + cellSize / 2, this.buttonY[i] + cellSize / 2 + 2, 2);
					}
				}
				else if (i == 1) {
					if (gameState.hasSkillB()) {
						Font.textDraw.drawText(g, Texts.slotHints[20][0], this.buttonX[i] + cellSize / 2, this.buttonY[i] + cellSize / 2 - 10, 2);
						Font.textDraw.drawText(g, Texts.slotHints[20][1], this.buttonX[i] + cellSize / 2, this.buttonY[i] + cellSize / 2 + 2, 2);
					}
					else {
						Font.textDraw.drawText(g, Texts.slotHints[16][0], this.buttonX[i] + cellSize / 2, this.buttonY[i] + cellSize / 2 - 10, 2);
						Font.textDraw.drawText(g, Texts.slotHints[16][1], this.buttonX[i] + cellSize / 2, this.buttonY[i] + cellSize / 2 + 2, 2);
					}
				}
				else if (i == 2) {
					if (gameState.hasSkillB()) {
						Font.textDraw.drawText(g, Texts.slotHints[21][0], this.buttonX[i] + cellSize / 2, this.buttonY[i] + cellSize / 2 - 10, 2);
						Font.textDraw.drawText(g, Texts.slotHints[21][1], this.buttonX[i] + cellSize / 2, this.buttonY[i] + cellSize / 2 + 2, 2);
					}
					else {
						Font.textDraw.drawText(g, Texts.slotHints[17][0], this.buttonX[i] + cellSize / 2, this.buttonY[i] + cellSize / 2 - 10, 2);
						Font.textDraw.drawText(g, Texts.slotHints[17][1], this.buttonX[i] + cellSize / 2, this.buttonY[i] + cellSize / 2 + 2, 2);
					}
				}
				else if (i == 3) {
					if (gameState.hasSkillB()) {
						Font.textDraw.drawText(g, Texts.slotHints[23][0], this.buttonX[i] + cellSize / 2, this.buttonY[i] + cellSize / 2 - 10, 2);
						Font.textDraw.drawText(g, Texts.slotHints[23][1], this.buttonX[i] + cellSize / 2, this.buttonY[i] + cellSize / 2 + 2, 2);
					}
					else {
						Font.textDraw.drawText(g, Texts.slotHints[18][0], this.buttonX[i] + cellSize / 2, this.buttonY[i] + cellSize / 2 - 10, 2);
						Font.textDraw.drawText(g, Texts.slotHints[18][1], this.buttonX[i] + cellSize / 2, this.buttonY[i] + cellSize / 2 + 2, 2);
					}
				}
			}

			// The slot frame is highlighted only while mode is 1. Index 4 is reserved for the box
			// below.
			if ((selectedIndex == i) && (mode == 1) && (selectedIndex < 4))
				g.setColor(16777215);
			else {
				g.setColor(12281361);
			}
			g.drawRect(this.buttonX[i], this.buttonY[i], cellSize, cellSize);
		}
		int boxX = this.buttonX[0] + cellSize + 7;
		int boxY = this.buttonY[0] - 5;

		g.setColor(6425);
		g.fillRect(boxX, boxY, 84, 75);

		// The box highlight depends only on selectedIndex, not on mode.
		if (selectedIndex == 4)
			g.setColor(16777215);
		else
			g.setColor(12281361);
		g.drawRect(boxX, boxY, 84, 75);

		// These start at zero so the labels and empty bars are still drawn when slot 4 is empty.
		short topValue = 0; short bottomValue = 0;
		int topBarWidth = 0; int bottomBarWidth = 0; int itemLevel = 0;
		if (gameState.slots[4] != null) {
			if (gameState.hasSkillB()) {
				if (gameState.slots[4].info.id == 485) {
					if (gameState.slots[4].cost <= 3) {
						int mirror = Graphics.VCENTER;

						Painter.drawSprite(g, 1800, boxX + 45, boxY + 35, 0, Graphics.HCENTER | mirror);
					}
					else {
						int mirror = Graphics.VCENTER;

						Painter.drawSprite(g, 2063, boxX + 45, boxY + 35, 0, Graphics.HCENTER | mirror);
					}
				}
				else if (gameState.slots[4].info.id == 524) {
					if (gameState.slots[4].cost <= 3) {
						int mirror = Graphics.VCENTER;

						Painter.drawSprite(g, 2063, boxX + 45, boxY + 35, 0, Graphics.HCENTER | mirror);
					}
					else {
						int mirror = Graphics.VCENTER;

						Painter.drawSprite(g, 2063, boxX + 45, boxY + 35, 0, Graphics.HCENTER | mirror);
					}

				}

			}
			else if (gameState.hasSkillA()) {
				if (gameState.slots[4].info.id == 443) {
					// The alternate sprite shows on 4 of every 20 ticks.
					if (Assets.frameCount % 20 > 15) {
						int mirror = Graphics.VCENTER;

						Painter.drawSprite(g, 1801, boxX + 45, boxY + 35, 0, Graphics.HCENTER | mirror);
					}
					else {
						int mirror = Graphics.VCENTER;

						Painter.drawSprite(g, 1802, boxX + 45, boxY + 35, 0, Graphics.HCENTER | mirror);
					}
				}
				else if (gameState.slots[4].info.id == 523) {
					if (Assets.frameCount % 20 > 15) {
						int mirror = Graphics.VCENTER;

						Painter.drawSprite(g, 2061, boxX + 45, boxY + 35, 0, Graphics.HCENTER | mirror);
					}
					else {
						int mirror = Graphics.VCENTER;

						Painter.drawSprite(g, 2062, boxX + 45, boxY + 35, 0, Graphics.HCENTER | mirror);
					}
				}

			}

			if (gameState.slots[4].slots != null) {
				// Template id 65 feeds the top bar and 66 the bottom bar. A later entry with the
				// same id overwrites an earlier one, and a missing one leaves the value at 0.
				for (int k = 0; k < gameState.slots[4].slots.size(); k++) {
					InventoryEntry entry = (InventoryEntry)gameState.slots[4].slots.elementAt(k);
					if (entry.template.id == 65)
						topValue = entry.value;
					else if (entry.template.id == 66)
						bottomValue = entry.value;
				}
			}
			// Bars are 85 pixels wide for a maximum of 1000
			topBarWidth = topValue * 85 / 1000;
			// Integer division truncates, so a value of 500 gives 42500 / 1000 = 42 pixels.
			bottomBarWidth = bottomValue * 85 / 1000;
			// The level is shown one higher than stored. With no item it stays 0.
			itemLevel = gameState.slots[4].level + 1;
		}

		int labelX = textX + 5;
		int labelY = textY + 112;
		Font.valueFont.drawText(g, Texts.goldLabel + ": ", labelX, labelY, 0);
		Font.valueFont.drawText(g, itemLevel + "", labelX + 70, labelY, 0);

		if (gameState.hasSkillB())
			Font.valueFont.drawText(g, Texts.levelLabel + ": ", labelX, labelY += 15, 0);
		else {
			Font.valueFont.drawText(g, Texts.rankLabel + ": ", labelX, labelY += 15, 0);
		}
		g.setColor(6425);
		g.fillRect(labelX + 70, labelY, 85, 14);
		g.setColor(15397391);
		g.fillRect(labelX + 70, labelY, topBarWidth, 14);
		g.setColor(5131338);
		g.drawRect(labelX + 70, labelY, 85, 14);
		Font.textRenderer.drawText(g, topValue + "/" + 1000, labelX + 113, labelY + 2, 2);

		if (gameState.hasSkillB())
			Font.valueFont.drawText(g, Texts.hpLabel + ": ", labelX, labelY += 17, 0);
		else {
			Font.valueFont.drawText(g, Texts.mpLabel + ": ", labelX, labelY += 17, 0);
		}
		g.setColor(6425);
		g.fillRect(labelX + 70, labelY, 85, 14);
		g.setColor(16711680);
		g.fillRect(labelX + 70, labelY, bottomBarWidth, 14);
		g.setColor(5131338);
		g.drawRect(labelX + 70, labelY, 85, 14);
		Font.textRenderer.drawText(g, bottomValue + "/" + 1000, labelX + 113, labelY + 2, 2);
	}
}
