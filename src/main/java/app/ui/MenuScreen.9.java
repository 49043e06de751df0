package app.ui;
import game.core.CountdownTimer;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import app.style.AppUtils;
import app.style.Font;
import game.core.Animation;
import game.core.Button;
import game.core.Camera;
import game.core.CodecState;
import game.core.CommandHandler;
import game.core.EffectInfo;
import game.core.ItemData;
import game.core.Painter;
import game.core.PanelRenderer;
import game.core.ShopEntry;
import game.core.SlotGroup;
import game.core.Task;
import game.core.Texts;
import java.util.Vector;

/**
 * Tabbed menu panel. Most of its state is static, so every instance shares the selected tab,
 * scroll position and entry lists, while the wrapped text caches belong to each instance.
 */
public class MenuScreen extends MenuItem implements CommandHandler, ScreenListener {

	public static int mode = 0;

	public static int selectedIndex = 0;

	public static Animation animation;

	public static SlotGroup[] effectDefs;

	public static CodecState[] arrows;

	public static int panelWidth2;

	public static int panelHeight2;

	public static int textWidth;

	public static Animation[] tabs;

	public static int thirstValue;

	public static int originX;

	public static int selectedRow = -1;

	public static int textX;

	public static int textY;

	public int[] costs;

	public int[] values;

	public static Vector cartItems = new Vector();

	public static ItemData[] itemsE;

	public static ItemData[] itemsF;

	public static Camera scrollBar = new Camera();

	public static Vector entries = new Vector();

	public static int tabIndex = 0;

	public static int itemCount;

	public int buildState = 0;

	public static boolean filterByType = false;

	int[] slotOrder;

	public static Vector bookmarks = new Vector();

	public static int cellSize = 28;

	public static boolean firstPanelOpen = false;

	public static Vector availableEntries = new Vector();

	String[] hintLines;

	String[] helpLines;

	public static Vector pendingA = new Vector();

	public static boolean bagMode = false;

	public static boolean busy = false;

	public static ItemData pendingItem;

	public static ShopEntry[] shopSlots;

	public static int columnCount;

	/**
	 * Draws the menu panel and the content of the selected tab: 0 = player stats,
	 * 1 = history entries, 2 = item grid, 3 = help text.
	 */
	public void drawScreen(Graphics g) {
		// Nothing is drawn unless busy is set; with it clear the whole method does nothing.
		if (busy) {

			centerView(g);

			Assets.panels.paint(originX, thirstValue, panelWidth2, panelHeight2, g);

			this.drawStatusBar(g, Texts.tabTitles[tabIndex], true);

				if (tabIndex == 0) {
					// With no player, or one with an empty name, only the empty message is shown
					// and itemCount is 1, so the scroll range stays at a single line.
					if (Unit.player == null || Unit.player.name == null || Unit.player.name.equals("")) {
						itemCount = 1;
						Font.TextRenderer.draw(g, Texts.emptyMessage, originX
								+ panelWidth2 / 2, thirstValue + 40, 2);
					} else {
						final int dis = 18;
						// Five slot icons, one per cell; cell i starts at originX + 18 + 28*i with
						// the default cellSize.
						int[] arr_info = { 1692, 1693, 1694, 1695, 1696 };
						for (int i = 0; i < arr_info.length; i++) {
							g.setColor(6425);
							g.fillRect(originX + cellSize * i + dis, thirstValue + 32,
									cellSize - 2, cellSize - 2);
							// The cell outline is white only for the slot under selectedIndex
							// while mode is 1.
							g.setColor((mode == 1 && i == selectedIndex) ? 16777215 : 12281361);
							g.drawRect(originX + cellSize * i + dis, thirstValue + 32, cellSize - 2,
									cellSize- 2);
							// Slots beyond the player's unlocked count show the locked icon
							if(i>Unit.player.slotCount-1){
								// When slotCount is 0, every cell shows the locked icon.
								Painter.draw(g, 1697, originX + cellSize * i + dis + (cellSize / 2),
										thirstValue + 32 + (cellSize / 2), 0, Graphics.HCENTER | Graphics.VCENTER);
							}
							else{
								Painter.draw(g, arr_info[i], originX + cellSize * i + dis + (cellSize / 2),
										thirstValue + 32 + (cellSize / 2), 0, Graphics.HCENTER | Graphics.VCENTER);
							}
							
						}
						// In mode 2 the text area gets a filled background and a white frame to
						// mark it as the active area.
						if(mode == 2){
							g.setColor(PanelRenderer.colorFrameDark);
							g.fillRect(originX + 7, thirstValue + 60, panelWidth2-14, panelHeight2-68);
							g.setColor(16777215);
						}else{
							g.setColor(10249521);
						}
						
						g.drawRect(originX + 7, thirstValue + 60, panelWidth2-14, panelHeight2-68);
						textX = originX + 17;
						textY = thirstValue + 62;

						// The stats list is fixed at 12 lines of 12 pixels. setup runs before
						// translateGraphics so the offset uses this list, not the previous tab's.
						itemCount = 12;
						scrollBar.setup(itemCount, 12, originX, thirstValue + 62, panelWidth2,
								panelHeight2 - 72, true, 1);
						scrollBar.translateGraphics(g);

						Font.titleRenderer.draw(g, Texts.statLabels[0] + Unit.player.name, textX, textY, 0);
						Font.smallRenderer.draw(g, Texts.statLabels[1] + Unit.player.level, textX, textY += 12, 0);
						Font.TextRenderer.draw(g, Texts.statLabels[2] + Unit.player.currentHp + "/"
								+ ((Unit.player.vitality * 5) + 45), textX, textY += 12, 0);
						Font.TextRenderer.draw(g, Texts.statLabels[3] + Unit.player.vitality, textX, textY += 12, 0);
						Font.TextRenderer.draw(g, Texts.statLabels[4] + Unit.player.mana + "/" + Unit.player.maxMana, textX, textY += 12,
								0);

						Font.TextRenderer.draw(g, Texts.statLabels[5] + AppUtils.formatWithCommas(Unit.player.attack + "")
								+ " " + Texts.currencyUnit, textX, textY += 12, 0);

						Font.TextRenderer.draw(g, Texts.statLabels[8] + AppUtils.formatWithCommas(Unit.player.defense + "")
								+ " " + Texts.currencyUnit, textX, textY += 12, 0);
						Font.TextRenderer.draw(g, Texts.statLabels[9] + AppUtils.formatWithCommas(Unit.player.agility + "")
								+ " " + Texts.currencyUnit, textX, textY += 12, 0);
						// Lines too wide for the panel are wrapped
						if (Font.TextRenderer.measure(Texts.statLabels[10]
								+ Unit.player.intellect + " " + Texts.levelUnit) > (textWidth - 10)) {
							drawWrappedTextWidth(g, Font.TextRenderer, 
									Texts.statLabels[10] + Unit.player.intellect + " " + Texts.levelUnit,
									textX, textY += 12, 0, panelWidth2 - 20);
						} else {
							Font.TextRenderer.draw(g,
									Texts.statLabels[10] + Unit.player.intellect + " " + Texts.levelUnit, textX,
									textY += 12, 0);
						}
						if (Font.TextRenderer.measure(Texts.statLabels[12]
								+ Unit.player.luck + " " + Texts.levelUnit) > (textWidth - 10)) {
							drawWrappedTextWidth(g, Font.TextRenderer,
									Texts.statLabels[12] + Unit.player.luck + " " + Texts.levelUnit,
									textX, textY += 12, 0, panelWidth2 - 20);
						} else {
							Font.TextRenderer.draw(g,
									Texts.statLabels[12] + Unit.player.luck + " " + Texts.levelUnit, textX,
									textY += 12, 0);
						}
						
						
						Font.TextRenderer.draw(g, Texts.statLabels[6] + Unit.player.gold, textX, textY += 12, 0);
						
						// The description is wrapped once and then reused. Set hintLines to null
						// to wrap it again after the description changes.
						if (this.hintLines == null) {
							this.hintLines = wrapText(Font.ImageRenderer, Unit.player.description);
						}
						drawTextLines(g, Font.ImageRenderer, this.hintLines, textX, textY += 12, 0);
						
						// The marker y follows the 12-pixel line step from the first line at
						// thirstValue + 62, so row 3 sits at thirstValue + 100.
						if(mode == 2 && selectedRow >= 0){
							Painter.draw(g, 942, textX - 8, thirstValue+62+2+(selectedRow*12), 0, Palette.highlight);
						}
						
						scrollBar.setup(itemCount, 12, originX, thirstValue + 62, panelWidth2,
								panelHeight2 - 72, true, 1);
					}
				} else if (tabIndex == 1) {

					textX = originX + 5;
					textY = thirstValue + 32;

					if (entries.size() == 0) {
						Font.TextRenderer.draw(g, Texts.emptyMessage, originX
								+ panelWidth2 / 2, thirstValue + 40, 2);
					} else {
						g.setColor(-16770791);
						// The background covers five rows of cellSize plus an 8-pixel margin: 5*28
						// + 8 = 148 with the default size.
						g.fillRect(textX-2, textY-2,
								panelWidth2-6, (cellSize* 5)+8);
						
						centerView(g);
						scrollBar.beginClip(g, textX, textY, panelWidth2-3, (cellSize * 5) + 6);

						// histCount counts only the entries that pass the filter. Rows are placed
						// and selected by this count, so skipped entries leave no gap.
						int histCount = 0;
						EffectInfo e = null;
						for (int i = 0; i < entries.size(); i++) {
							e = (EffectInfo) entries.elementAt(i);
							if (filterByType && !e.repeat)
								continue;
							
							// Only rows near the scrolled window are drawn
							if( (cellSize+(cellSize/2))*i >= scrollBar.currentY-(cellSize+(cellSize/2))&& (cellSize+(cellSize/2))*i < scrollBar.currentY+ (cellSize * 5) + 8){
									
									// selectedRow is an index among the filtered rows, not into
									// entries.
									if(selectedRow == histCount){
										g.setColor(PanelRenderer.colorFrameMid);
										g.fillRect(textX+2, textY+(selectedRow*(this.cellSize+(this.cellSize/2)))+2, (this.panelWidth2 - 15), (this.cellSize+(this.cellSize/2))-4);
										g.setColor(-1);
										g.drawRect(textX+2, textY+(selectedRow*(this.cellSize+(this.cellSize/2)))+2, (this.panelWidth2 - 15), (this.cellSize+(this.cellSize/2))-4);
									}else{
										g.setColor(PanelRenderer.colorFrameTop);
										g.fillRect(textX+2, textY+(this.cellSize+(this.cellSize/2))*histCount+2, (this.panelWidth2 - 15), (this.cellSize+(this.cellSize/2))-4);
										g.setColor(-2844320);
										g.drawRect(textX+2, textY+(this.cellSize+(this.cellSize/2))*histCount+2, (this.panelWidth2 - 15), (this.cellSize+(this.cellSize/2))-4);
										
									}												
									// Each row is cellSize + cellSize/2 high, which is 42 with the
									// default size, so row 2 starts 84 pixels below textY.
									int h = (cellSize+(cellSize/2))*histCount;
									Painter.draw(g, e.soundResId, (textX + 12),
											(textY + h) + 13, 0, Graphics.HCENTER
													| Graphics.VCENTER);
									// A damage value from 1 to 4 adds a type icon below the main
									// icon and picks a row label: 4 uses rowLabels[0], 3 uses [1],
									// 2 uses [2] and 1 uses [3]. Any other value draws neither,
									// and the text moves left to textX + 22.
									if (e.damage == 4) {
										Painter.draw(g, 1216, (textX + 12),
												(textY + h) + 30, 0, Graphics.HCENTER
														| Graphics.VCENTER);
										// Repeat entries use mixed renderers and an outlined
										// label. Other entries draw every line with TextDraw.
										if (e.repeat) {
											Font.ImageRenderer.drawOutlined(g, Texts.rowLabels[0] + " ", (textX + 22), textY + h + 5, 0, Font.TextDraw);
											Font.TextRenderer.draw(g, e.label + " - " + Texts.separatorLabel + ": " + e.frameIndex, (textX + 45), textY + h + 5, 0);
											Font.detailRenderer.draw(g, Texts.statLabels[7] + e.range, (textX + 22), textY + h + 16, 0);
											Font.smallRenderer.draw(g, Texts.statLabels[11] + e.priority, (textX + 22), textY + h + 26, 0);
										} else {
											Font.TextDraw.draw(g, Texts.rowLabels[0] + " ",
													(textX + 22), textY + h + 5, 0);
											Font.TextDraw.draw(g, e.label + " - " + Texts.separatorLabel + ": "
													+ e.frameIndex, (textX + 45), textY + h + 5,
													0);
											Font.TextDraw.draw(g, Texts.statLabels[7] + e.range,
													(textX + 22), textY + h + 16, 0);
											Font.TextDraw.draw(g, Texts.statLabels[11] + e.priority,
													(textX + 22), textY + h + 26, 0);
										}
									} else if (e.damage == 3) {
										Painter.draw(g, 1215, (textX + 12),
												(textY + h) + 30, 0, Graphics.HCENTER
														| Graphics.VCENTER);
										if (e.repeat) {
											Font.ImageRenderer.drawOutlined(g, Texts.rowLabels[1] + " ", (textX + 22), textY + h + 5, 0, Font.TextDraw);
											Font.TextRenderer.draw(g, e.label + " - " + Texts.separatorLabel + ": " + e.frameIndex, (textX + 45), textY + h + 5, 0);
											Font.detailRenderer.draw(g, Texts.statLabels[7] + e.range, (textX + 22), textY + h + 16, 0);
											Font.smallRenderer.draw(g, Texts.statLabels[11] + e.priority, (textX + 22), textY + h + 26, 0);
										} else {
											Font.TextDraw.draw(g, Texts.rowLabels[1] + " ",
													(textX + 22), textY + h + 5, 0);
											Font.TextDraw.draw(g, e.label + " - " + Texts.separatorLabel + ": "
													+ e.frameIndex, (textX + 45), textY + h + 5,
													0);
											Font.TextDraw.draw(g, Texts.statLabels[7] + e.range,
													(textX + 22), textY + h + 16, 0);
											Font.TextDraw.draw(g, Texts.statLabels[11] + e.priority,
													(textX + 22), textY + h + 26, 0);
										}
									} else if (e.damage == 2) {
										Painter.draw(g, 1217, (textX + 12),
												(textY + h) + 30, 0, Graphics.HCENTER
														| Graphics.VCENTER);
										if (e.repeat) {
											Font.ImageRenderer.drawOutlined(g, Texts.rowLabels[2] + " ", (textX + 22), textY + h + 5, 0, Font.TextDraw);
											Font.TextRenderer.draw(g, e.label + " - " + Texts.separatorLabel + ": " + e.frameIndex, (textX + 45), textY + h + 5, 0);
											Font.detailRenderer.draw(g, Texts.statLabels[7] + e.range, (textX + 22), textY + h + 16, 0);
											Font.smallRenderer.draw(g, Texts.statLabels[11] + e.priority, (textX + 22), textY + h + 26, 0);
										} else {
											Font.TextDraw.draw(g, Texts.rowLabels[2] + " ",
													(textX + 22), textY + h + 5, 0);
											Font.TextDraw.draw(g, e.label + " - " + Texts.separatorLabel + ": "
													+ e.frameIndex, (textX + 45), textY + h + 5,
													0);
											Font.TextDraw.draw(g, Texts.statLabels[7] + e.range,
													(textX + 22), textY + h + 16, 0);
											Font.TextDraw.draw(g, Texts.statLabels[11] + e.priority,
													(textX + 22), textY + h + 26, 0);
										}
									} else if (e.damage == 1) {
										Painter.draw(g, 1214, (textX + 12),
												(textY + h) + 30, 0, Graphics.HCENTER
														| Graphics.VCENTER);
										if (e.repeat) {
											Font.ImageRenderer.drawOutlined(g, Texts.rowLabels[3] + " ", (textX + 22), textY + h + 5, 0, Font.TextDraw);
											Font.TextRenderer.draw(g, e.label + " - " + Texts.separatorLabel + ": " + e.frameIndex, (textX + 45), textY + h + 5, 0);
											Font.detailRenderer.draw(g, Texts.statLabels[7] + e.range, (textX + 22), textY + h + 16, 0);
											Font.smallRenderer.draw(g, Texts.statLabels[11] + e.priority, (textX + 22), textY + h + 26, 0);
										} else {
											Font.TextDraw.draw(g, Texts.rowLabels[3] + " ",
													(textX + 22), textY + h + 5, 0);
											Font.TextDraw.draw(g, e.label + " - " + Texts.separatorLabel + ": "
													+ e.frameIndex, (textX + 45), textY + h + 5,
													0);
											Font.TextDraw.draw(g, Texts.statLabels[7] + e.range,
													(textX + 22), textY + h + 16, 0);
											Font.TextDraw.draw(g, Texts.statLabels[11] + e.priority,
													(textX + 22), textY + h + 26, 0);
										}
									} else {
										if (e.repeat) {
											Font.TextRenderer.draw(g, e.label + " - " + Texts.separatorLabel + ": " + e.frameIndex, (textX + 22), textY + h + 5, 0);
											Font.detailRenderer.draw(g, Texts.statLabels[7] + e.range, (textX + 22), textY + h + 16, 0);
											Font.smallRenderer.draw(g, Texts.statLabels[11] + e.priority, (textX + 22), textY + h + 26, 0);
										} else {
											Font.TextDraw.draw(g, e.label + " - " + Texts.separatorLabel
													+ ": " + e.frameIndex, (textX + 22), textY + h + 5,
													0);
											Font.TextDraw.draw(g, Texts.statLabels[7] + e.range,
													(textX + 22), textY + h + 16, 0);
											Font.TextDraw.draw(g, Texts.statLabels[11] + e.priority,
													(textX + 22), textY + h + 26, 0);
										}
									}
								}
							histCount++;
						}
						
						// The scroll range is set after the loop, once the filtered count is
						// known. It uses the same 42-pixel row height as the drawing above.
						scrollBar.setup(histCount, (cellSize+(cellSize/2)), textX, textY, panelWidth2 - 3,
								(cellSize * 5) + 4, true, 1);
						// Keeps itemCount equal to the number of rows actually listed.
						itemCount = histCount;

						paintPageCounter(g);
					}
				} else if (tabIndex == 2) {

					textX = originX + 3;
					textY = thirstValue + 32;
					
					g.setColor(6425);
					// The background width follows columnCount cells plus a 3-pixel margin.
					g.fillRect(textX-1, textY-1, ( columnCount * cellSize+3), (cellSize * 5) + 3);
					// Without a player or item array, a grid of 30 empty slots is drawn so the
					// layout stays the same.
					drawTileGrid(
							g,
							(Unit.player != null && Unit.player.items != null ? Unit.player.items
									: new ItemData[30]));

				} else if (tabIndex == 3) {

					// Help text is shown only for a named player with non-empty helpText.
					// Otherwise the empty message appears.
					if (!(Unit.player == null || Unit.player.name == null || Unit.player.name
							.equals("")) && !Unit.player.helpText.equals("")) {
						itemCount = 1;
						textX = originX + 17;
						textY = thirstValue + 34;
						textWidth = panelWidth2 - 30;
						scrollBar.translateGraphics(g);
						// Wrapped once per instance, like hintLines. Clear helpLines to pick up
						// new help text.
						if (this.helpLines == null) {
							final Font renderer = Font.TextRenderer;
							this.helpLines = wrapText(renderer, Unit.player.helpText);
						}
						drawTextLines(g, Font.TextRenderer, this.helpLines, textX, textY, 0);
						
						if(mode == 1 && selectedRow >= 0){
							// The marker is offset from the first help line at thirstValue + 34 by
							// 12 pixels per row.
							Painter.draw(g, 942, textX - 8, thirstValue+34+2+(selectedRow*12), 0, Palette.highlight);
						}

						scrollBar.setup(itemCount, 12, originX, thirstValue+35, panelWidth2,
								panelHeight2-44, true, 1);
					} else {
						itemCount = 1;
						Font.TextRenderer.draw(g, Texts.emptyMessage, originX
								+ panelWidth2 / 2, thirstValue + 40, 2);
					}
				}

			return;
		}
	}

	/**
	 * Rebuilds the soft-key actions for the current selection. It does this only while
	 * firstPanelOpen is set.
	 */
	public void refresh() {
		if (firstPanelOpen) {
			// The centre action is cleared first so that a stale one from an earlier selection
			// never stays when the new entry does not qualify.
			this.centerAction = null;
			this.leftAction = null;
			this.leftAction = new Button(
					Texts.selectLabel, 11045);
			// The second action is offered only for entries not owned by the current player
			if (availableEntries.size() > 0 && selectedRow >= 0 && selectedRow < availableEntries.size()) {
				// The range check above keeps elementAt from throwing when selectedRow is -1 or
				// past the end of the list.
				Task selectedMission = (Task) availableEntries.elementAt(this.selectedRow);
				// Ownership is decided by comparing the current display name with the entry's
				// title.
				if (selectedMission != null && !Unit.current().displayName.equals(selectedMission.title)) {
					this.centerAction = new Button(
							Texts.actionLabel, 11046);
				}
			}
		}
	}
	
}
