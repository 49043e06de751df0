package app.ui;
import game.core.Button;
import game.core.Animation;
import game.core.CommandHandler;
import game.core.ItemData;
import game.core.ShopEntry;
import game.core.Layout;
import game.core.CodecState;
import game.core.SlotGroup;
import game.core.CountdownTimer;
import game.core.Camera;
import game.core.Painter;
import game.core.Texts;
import game.core.PanelRenderer;
import game.core.CheatManager;
import app.style.AppUtils;
import app.style.GameSender;
import app.style.Font;
import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import java.util.Vector;

public class MenuScreen extends MenuItem implements CommandHandler, ScreenListener
{
	private int[] buttonX2;
	private int[] buttonY;

	public static int panelWidth2;
	public static int panelHeight2;
	public static int columnCount;

	private Button buttonRefill;
	private Button buttonTimer;

	public static ItemData [] itemsF;
	public static ItemData [] itemsK;
	public static ItemData [] itemsM;
	public static ItemData [] itemsN;
	public static ItemData [] itemsO;

	public static ItemData []  bagSlots;
	public static ItemData [] bagSlots2;

	int defaultState = 0;

	protected Button buttonClose;

	public int gridColumns = 6;
	int cursorY = 0;
	public static int itemCount;

	public static boolean buyMode2;
	public static boolean buyEnabled;
	public static boolean fireArmed;
	public static Unit gameState;

	public static int itemCount2;
	public static int itemIndex;


	public static ShopEntry[] effects;

	public static ItemData selectedItem2;

	public static boolean hasMultiStage;
	public static boolean autoAdvance;

	public void drawLevelGrid(Graphics g, String[] levelList)
	{
		try
		{
			centerView(g);
			// Vẽ panel chính
			Assets.panels.paint(originX, originY, panelWidth2, panelHeight2, g);

			// Vẽ tiêu đề và công tắc
			drawLabelBox(g, levelList[tabIndex], levelList.length > 1);

			// Tính toán vị trí grid
			textX = originX + 3;
			textY = originY + 32;

			g.setColor(6425);

			// Số hàng cố định là 4
			rowCount = 4;

			if (cancelRequested)
			{
				int totalValue = 0;
				int selectedCount = 0;
				boolean hasLocked = false;

				for (int i = 0; i < bagSlots.length; i++)
				{
					if (bagSlots[i] != null)
					{
						// A locked item still counts toward the total; it only changes the label
						// suffix shown in the multi-stage branch.
						if (bagSlots[i].locked)
						{
							hasLocked = true;
						}

						// coinValues is indexed both by an item's template type (its contribution)
						// and by level (the thresholds), so every type value must be a valid index
						// into it.
						totalValue += coinValues[bagSlots[i].template.type];
						selectedCount++;
					}
				}

				int levelIndex;
				if (totalValue > 0)
				{
					// Highest level whose threshold is below the total
					for (levelIndex = coinValues.length - 1; levelIndex >= 0 && totalValue <= coinValues[levelIndex]
					; levelIndex--)
					{
					}
				}
				else
				{
					levelIndex = 0;
				}
				// The search above ends at the highest index whose value is below the total, or at
				// -1 if there is none. Capping it at length - 2 keeps levelIndex + 1 inside
				// coinValues and levelLimits. With coinValues {5, 10, 20, 40}, a total of 25 stops
				// at 2: "level 4", rate 25 * 100 / 40 = 62%. A total of 50 stops at 3 and is
				// capped to 2.
				if (levelIndex >= coinValues.length - 1)
				{
					levelIndex = coinValues.length - 2;
				}

				if (hasMultiStage)
				{
					// Texts for one selected item or none fall to the hint lines below, so the
					// level, fee and rate lines always see at least two items.
					if (selectedCount > 1)
					{
						Font.ImageRenderer.drawString(g, Texts.upgradeToLevel + " " + (levelIndex + 2) + " " + (hasLocked ? Texts.lockedSuffix : ""), textX + 2 + 1

								, textY + rowCount * cellSize + 8 + 1
								, 0);
						// The fee is drawn in TextWrapper when levelLimits exceeds animStep, and
						// in ImageRenderer otherwise, so the font alone shows whether the fee is
						// covered.
						if (levelLimits[levelIndex + 1] > Unit.current().animStep)
						{
							Font.TextWrapper.drawString(g, Texts.format(Texts.goldFeeFormat, AppUtils.formatWithCommas(String.valueOf(levelLimits[levelIndex + 1]))), textX + 2 + 1
									, textY + rowCount * cellSize + 20 + 1
									, 0);
						}
						else
						{
							Font.ImageRenderer.drawString(g, Texts.format(Texts.goldFeeFormat, AppUtils.formatWithCommas(String.valueOf(levelLimits[levelIndex + 1]))), textX + 2 + 1

									, textY + rowCount * cellSize + 20 + 1, 0);
						}
						Font.ImageRenderer.drawString(g, Texts.successRate + ": " + (totalValue * 100 / coinValues[levelIndex + 1]) + "%", textX + 2 + 1

								, textY + rowCount * cellSize + 32 + 1, 0);
					}
					else
					{
						// Only hints 1 and 2 are shown here. The (i - 1) offset puts hint 1 on the
						// row where hint 0 sits in the three-line case.
						for (int i = 1; i <= 2; i++)
						{
							Font.TextRenderer.drawString(g, Texts.upgradeHints[i], textX + 2 + 1
									, (i - 1) * 12 + (textY + rowCount * cellSize + 8 - 3), 0);
						}
					}
				}
				else
				{
					if (selectedCount > 1)
					{
						Font.ImageRenderer.drawString(g, Texts.upgradeToLevel + " " + (levelIndex + 2) + " " + Texts.lockedSuffix, textX + 2 + 1

								, textY + rowCount * cellSize + 8 + 1, 0);
						// Here the fee is compared against animStep plus regenRate, not animStep
						// alone as in the multi-stage branch.
						if (levelLimits[levelIndex + 1] > Unit.current().animStep + Unit.current().regenRate)
						{
							Font.TextWrapper.drawString(g, Texts.format(Texts.totalFeeFormat, AppUtils.formatWithCommas(String.valueOf(levelLimits[levelIndex + 1]))), textX + 2 + 1
									, textY + rowCount * cellSize + 20 + 1
									, 0);
						}
						else
						{
							Font.ImageRenderer.drawString(g, Texts.format(Texts.totalFeeFormat, AppUtils.formatWithCommas(String.valueOf(levelLimits[levelIndex + 1]))), textX + 2 + 1

									, textY + rowCount * cellSize + 20 + 1, 0);
						}
						Font.ImageRenderer.drawString(g, Texts.successRate + ": " + (totalValue * 100 / coinValues[levelIndex + 1]) + "%", textX + 2 + 1

								, textY + rowCount * cellSize + 32 + 1, 0);
					}
					else
					{
						for (int i = 0; i < 3; i++)
						{
							Font.TextRenderer.drawString(g, Texts.upgradeHints[i], textX + 2 + 1
									, i * 12 + (textY + rowCount * cellSize + 8 - 3), 0);
						}
					}
				}
			}
			else
			{
				Font.TextRenderer.drawString(g, Texts.upgradeIntro [0], textX + 2 + 1
						, (textY + rowCount * cellSize + 8 + 1), 0);
				Font.TextRenderer.drawString(g, Texts.upgradeIntro [1], textX + 2 + 1
						, (textY + rowCount * cellSize + 20 + 1), 0);
				Font.TextRenderer.drawString(g, Texts.upgradeIntro [2], textX + 2 + 1
						, (textY + rowCount * cellSize + 32 + 1), 0);
			}

			g.setColor(0);
			// The black fill and the empty-cell grid are painted first, so the slot shading and
			// icons drawn afterwards sit on top of them.
			g.fillRect(textX, textY, columnCount * cellSize + 1 , rowCount* cellSize + 1);
			for (int y = 0; y < rowCount; y++)
			{
				for (int x = 0; x < columnCount; x++)
				{
					Painter.drawImage(g, 154, textX + cellSize * (x) + cellSize / 2, textY + cellSize * (y) + cellSize / 2, 0, Graphics.VCENTER | Graphics.HCENTER);
					g.setColor(0xBB6611);
					g.drawRect(textX + cellSize * (x), textY + cellSize * (y), cellSize, cellSize);
				}
			}

			for (int i = 0; i < bagSlots.length; i++)
			{
				if (bagSlots[i] == null)
				{
					continue;
				}

				// Slots are laid out row by row. With 6 columns, slot 14 is row 2, column 2.
				int y = i / columnCount;
				int x = i - y * columnCount;

				// Only unlocked slots get the shaded background; locked slots show just the icon.
				if (!bagSlots[i].locked)
				{
					g.setColor(0x455555);
					g.fillRect(textX + cellSize * (x) + 1, textY + cellSize * y + 1, cellSize - 1, cellSize - 1);
				}

				Painter.drawImage(g, bagSlots[i].template.iconId, textX + cellSize * (x) + cellSize / 2, textY + cellSize * y + cellSize / 2, 0, Graphics.VCENTER | Graphics.HCENTER);
			}

			if (mode > 0)
			{
				int y = selectedIndex / columnCount;
				int x = selectedIndex - y * columnCount;
				g.setColor(0xFFFFFF);
				g.drawRect(textX + x * cellSize, textY + y * cellSize, cellSize, cellSize);
			}

			if (animation != null)
			{
				Painter.drawImage(g, animation.frames[effectFrame].imageId, textX + cellSize / 2 + animation.frames[effectFrame].offsetX + 1, textY + cellSize / 2 + 9 + animation.frames[effectFrame].offsetY, 0, Graphics.VCENTER | Graphics.HCENTER);
				// The frame advances every second tick. After the last frame the animation is
				// cleared, so it plays once and is always drawn over the first cell.
				if (Assets.frameCount % 2 == 0)
				{
					effectFrame++;
					if (effectFrame >= animation.frames.length)
					{
						effectFrame = 0;
						animation = null;
					}
				}
			}
		}
		catch (Exception e)
		{
			// Any exception is printed and the rest of this frame's drawing is skipped; nothing is
			// rethrown to the caller.
			e.printStackTrace();
		}
	}

	public void selectOption(int index)
	{
		GameSender.getInstance().sendMove(index);
		// Bit 2 of the tile flags under the current unit picks the second argument of applyLayout:
		// 0 when set, 1 when clear.
		int tick = TileMap.tileFlags(Unit.current().posX, Unit.current().posY);
		if ((tick & 2) == 2)
		{
			Unit.current().applyLayout(MenuScreen.labelTexts [49], 0);
		}
		else
		{
			Unit.current().applyLayout(MenuScreen.labelTexts [49], 1);
		}
	}

	public static Vector cartItems = new Vector();
	public static Vector entries = new Vector();
	public static Vector bookmarks = new Vector();
	public static Vector pendingA = new Vector();

	public static int[] coinValues;
	public static int[] levelLimits;
	public static Animation animation;
	public static int cellSize = 28;
	public static int mode = 0;
	public static int originY;
	public static int originX;
	public static int textX;
	public static int textY;
	public static int listStart;
	public static int rowCount;
	public static int gold;
	public static int selectedIndex = 0;
	public static int selectedRow = -1;
	public static int tabIndex = 0;

	public static Layout[] labelTexts;
	public static CodecState[] arrows;
	public static SlotGroup[] effectDefs;
	public static Animation[] tabs;

	private static Camera camera = new Camera();
	public static Camera scrollBar = new Camera();

	public static boolean inventoryOpen = false;
	public static boolean isRankOpen = false;
	public static boolean buffActive = false;
	public static boolean firstPanelOpen = false;
	public static boolean buyMode = false;
	public static boolean attackLocked = false;
	public static boolean flagP = false;
	public static boolean flagW = false;
	public static boolean flagBF = false;
	public static boolean flagG = false;
	public static boolean dropEnabled = false;
	public static boolean batchEnabled = false;
	public static boolean cancelRequested = false;
	public static boolean fetchMode = false;
	public static boolean canSubmit = false;
	public static boolean buildMode = false;
	public static boolean flagP2 = false;
	public static boolean confirmPending = false;

	static CountdownTimer[] activeSkills = new CountdownTimer[3];

	public void drawSlotM(Graphics g)
	{
		// Each panel draws only while its flag is set. Tab 0 shows the content and tab 1 the info
		// panel; any other tab draws nothing here.
		if (flagW)
		{
			if (tabIndex == 0)
			{
				drawItemPanel(g, Texts.slotMTitles, itemsM);
			}
			else if (tabIndex == 1)
			{
				drawInfoPanel(g, Texts.slotMTitles);
			}
		}
	}

	public void drawSlotN(Graphics g)
	{
		if (flagBF)
		{
			if (tabIndex == 0)
			{
				drawItemPanel(g, Texts.slotNTitles, itemsN);
			}
			else if (tabIndex == 1)
			{
				drawInfoPanel(g, Texts.slotNTitles);
			}
		}
	}

	public void drawSlotO(Graphics g)
	{
		if (flagG)
		{
			if (tabIndex == 0)
			{
				drawItemPanel(g, Texts.slotOTitles, itemsO);
			}
			else if (tabIndex == 1)
			{
				drawInfoPanel(g, Texts.slotOTitles);
			}
		}
	}

	public void drawFlagC(Graphics g)
	{
		if (dropEnabled)
		{
			if (tabIndex == 0)
			{
				drawDropPanel(g, Texts.dropTitles);
			}
			else if (tabIndex == 1)
			{
				drawInfoPanel(g, Texts.dropTitles);
			}
		}
	}

	public void drawFlagS(Graphics g)
	{
		if (inventoryOpen)
		{
			if (tabIndex == 0)
			{
				drawInventoryPanel(g, Texts.inventoryTitles);
			}
			else if (tabIndex == 1)
			{
				drawInfoPanel(g, Texts.inventoryTitles);
			}
		}
	}

	public void drawFlagI(Graphics g)
	{
		if (batchEnabled)
		{
			if (tabIndex == 0)
			{
				drawBatchPanel(g, Texts.batchTitles);
			}
			else if (tabIndex == 1)
			{
				drawInfoPanel(g, Texts.batchTitles);
			}
		}
	}

	public void drawFlagM(Graphics g)
	{
		if (canSubmit)
		{
			if (tabIndex == 0)
			{
				drawSubmitPanel(g, Texts.submitTitles);
			}
			else if (tabIndex == 1)
			{
				drawInfoPanel(g, Texts.submitTitles);
			}
		}
	}

	public void drawFlagX(Graphics g)
	{
		if (fireArmed)
		{
			if (tabIndex == 0)
			{
				drawSubmitPanel(g, Texts.fireTitles);
			}
			else if (tabIndex == 1)
			{
				drawInfoPanel(g, Texts.fireTitles);
			}
		}
	}

	public void drawFlagW(Graphics g)
	{
		if (buyEnabled)
		{
			if (tabIndex == 0)
			{
				drawSubmitPanel(g, Texts.buyTitles);
			}
			else if (tabIndex == 1)
			{
				drawInfoPanel(g, Texts.buyTitles);
			}
		}
	}

	public void showModeHint()
	{
		// Only modes 1 to 4 show the hint; mode 0 means nothing is selected.
		if (mode > 0 && mode <= 4)
		{
			Assets.inputDialog.show(Texts.modeHint, buttonRefill, 1);
		}
	}

	public void drawFlagO(Graphics g)
	{
		if (buildMode)
		{
			if (tabIndex == 0)
			{
				drawBuildPanel(g, Texts.buildTitles);
			}
			else if (tabIndex == 1)
			{
				drawInfoPanel(g, Texts.buildTitles);
			}
		}
	}

	public void showBuyHint()
	{
		if (buyMode)
		{
			Assets.inputDialog.show(Texts.buyHint, buttonTimer, 0);
		}
	}

	public void drawFlagK(Graphics g)
	{
		if (cancelRequested)
		{
			if (tabIndex == 0)
			{
				drawLevelGrid(g, Texts.upgradeTitles);
			}
			else if (tabIndex == 1)
			{
				drawInfoPanel(g, Texts.upgradeTitles);
			}
		}
	}

	public void drawFlagV(Graphics g)
	{
		if (buyMode2)
		{
			if (tabIndex == 0)
			{
				drawLevelGrid(g, Texts.buyModeTitles);
			}
			else if (tabIndex == 1)
			{
				drawInfoPanel(g, Texts.buyModeTitles);
			}
		}
	}

	public void drawFlagL(Graphics g)
	{
		if (fetchMode)
		{
			if (tabIndex == 0)
			{
				drawFetchPanel(g, Texts.fetchTitles);
			}
			else if (tabIndex == 1)
			{
				drawInfoPanel(g, Texts.fetchTitles);
			}
		}
	}

	public void drawSelectionList(Graphics g)
	{
		if (tabIndex == 2)
		{
			// Translating by the negative of the current offset resets drawing to absolute screen
			// coordinates before the panel is painted.
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			Assets.panels.paint(originX, originY, panelWidth2, panelHeight2, g);
			drawLabelBox(g, Texts.infoTabs [tabIndex], true);

			Font.LabelRenderer.drawString(g, Texts.pointsLabel, originX + 10, originY + 33, 0);
			Font.LabelRenderer.drawString(g, "" + Unit.current().defense, originX + panelWidth2 - 10, originY + 33, 1);

			// Five equal rows share the height left after 80 px of header and margins. With
			// panelHeight2 = 200, pH = 24 and rows start every 28 px from originY + 52.
			int pH = (panelHeight2 - 80) / 5;
			for (int i = 0; i < Unit.current().slotLevels.length; i++)
			{
				g.setColor(PanelRenderer.colorAccent);
				// mode - 1 is the highlighted row, so mode 0 highlights none.
				if (mode > 0 && mode - 1 == i)
				{
					g.setColor(PanelRenderer.colorFrameDark);
					g.fillRect(originX + 5, originY + 52 + (pH + 4) * i, panelWidth2 - 10, pH);
					g.setColor(PanelRenderer.colorWhite);
				}
				g.drawRect(originX + 5, originY + 52 + (pH + 4) * i, panelWidth2 - 10, pH);
				g.drawRect(originX + 5, originY + 52 + (pH + 4) * i, panelWidth2 - 10, pH);
				g.drawRect(originX + 5, originY + 52 + (pH + 4) * i, panelWidth2 - 10, pH);

				Font.PlainRenderer.drawString(g, "" + Unit.current().slotLevels[i], originX + panelWidth2 - 10, originY + 52 + (pH + 4) * i + (pH - 10) / 2, 1);
				Font.PlainRenderer.drawString(g, Texts.slotNames[i], originX + 10, originY + 52 + (pH + 4) * i + (pH - 10) / 2, 0);
			}

			if (mode > 0)
			{
				// The hint goes in the fifth row position (index 4). Class 0 has one fixed hint,
				// odd classes 1, 3, 5 and even classes 2, 4, 6 pick by mode - 1, and any other
				// class shows none.
				switch (Unit.current().stats.classType)
				{
					default:
						break;
					case 0:
						Font.NoteRenderer.drawString(g, Texts.noClassHints[0], originX + 10, originY + 52 + (pH + 4) * 4 + (pH - 10) / 2, 0);
						break;
					case 1:
					case 3:
					case 5:
						Font.NoteRenderer.drawString(g, Texts.oddClassHints[mode - 1], originX + 10, originY + 52 + (pH + 4) * 4 + (pH - 10) / 2, 0);
						break;
					case 2:
					case 4:
					case 6:
						Font.NoteRenderer.drawString(g, Texts.evenClassHints[mode - 1], originX + 10, originY + 52 + (pH + 4) * 4 + (pH - 10) / 2, 0);
						break;
				}
			}
		}
	}

	public void drawGridPanel(Graphics g)
	{
		if (flagP2)
		{
			centerView(g);
			drawStatusBar(g, new String[]{Texts.gridTitle}, false);

			// Trạng thái đã chọn
			Font.ImageRenderer.drawString(g, TileMap.statusText, originX + panelWidth2 / 2, originY + panelHeight2 - 25, 2);
			// The cost line is shown only for an index inside cellCosts; the status text above is
			// always drawn.
			if (selectedIndex >= 0 && selectedIndex < cellCosts.length)
			{
				Font.TextRenderer.drawString(g, Texts.costLabel + ": " + cellCosts[selectedIndex] + ", " + Texts.valueLabel + ": " + cellValues[selectedIndex], originX + panelWidth2 / 2, originY + panelHeight2 - 13, 2);
			}

			int y2 = selectedIndex / gridColumns;
			int x2 = selectedIndex % gridColumns;

			// Rows are the ceiling of cells / gridColumns, with at least 5 to fill the 5-row
			// scroll window. Thirty-two cells in 6 columns give 6 rows. This writes the shared
			// static rowCount, which drawLevelGrid sets back to 4.
			MenuScreen.rowCount = cellCosts.length / gridColumns;
			if (cellCosts.length % gridColumns > 0)
			{
				MenuScreen.rowCount++;
			}

			if (MenuScreen.rowCount < 5)
			{
				MenuScreen.rowCount = 5;
			}

			scrollBar.layout(MenuScreen.rowCount, MenuScreen.cellSize, textX, textY, MenuScreen.columnCount * MenuScreen.cellSize + 2, MenuScreen.cellSize * 5 + 2, true, 6);

			// Scroll
			scrollBar.paint(g);

			// Vẽ
			int index = 0;
			for (int y = 0; y < MenuScreen.rowCount; y++)
			{
				for (int x = 0; x < gridColumns; x++)
				{
					g.setColor(0xFFBB6611);
					g.drawRect(textX + MenuScreen.cellSize * (x), textY + MenuScreen.cellSize * (y), MenuScreen.cellSize, MenuScreen.cellSize);

					// Grid positions past the last cell keep their frame but get no icon or
					// number, and index stops advancing there.
					if (index < cellCosts.length)
					{
						Painter.drawImage(g, 154, textX + MenuScreen.cellSize * (x) + MenuScreen.cellSize / 2, textY + MenuScreen.cellSize * (y) + MenuScreen.cellSize / 2, 0, Graphics.VCENTER | Graphics.HCENTER);
						// The cost thresholds pick the font: 20 and up, 15 to 19, and below 15
						// each draw the index differently.
						if (cellCosts[index] >= 20)
						{
							Font.HighlightRenderer.drawString(g, "" + index, textX + MenuScreen.cellSize * (x) + MenuScreen.cellSize / 2, textY + MenuScreen.cellSize * (y) + MenuScreen.cellSize / 2 - 4, 2);
						}
						else if (cellCosts[index] >= 15)
						{
							Font.AccentRenderer.drawString(g, "" + index, textX + MenuScreen.cellSize * (x) + MenuScreen.cellSize / 2, textY + MenuScreen.cellSize * (y) + MenuScreen.cellSize / 2 - 4, 2);
						}
						else
						{
							Font.PlainRenderer.drawString(g, "" + index, textX + MenuScreen.cellSize * (x) + MenuScreen.cellSize / 2, textY + MenuScreen.cellSize * (y) + MenuScreen.cellSize / 2 - 4, 2);
						}
						index++;
					}
				}
			}

			// Chọn khung
			if (selectedIndex >= 0)
			{
				g.setColor(-1);
				g.drawRect(textX + MenuScreen.cellSize * (x2), textY + MenuScreen.cellSize * (y2), MenuScreen.cellSize, MenuScreen.cellSize);
			}
		}
	}

	public void openSecondary()
	{

		// Panels are reset before the flag and tab are set, so the reset cannot clear them.
		resetPanels();
		buffActive = true;
		tabIndex = defaultState;
		active2 = true;
		layoutPanel(175, 200);
		rightAction = bagHeader;
		leftAction = new Button(Texts.mainMenuItems [2], 110002);
		centerAction = new Button(Texts.selectLabel, 110019);
	}

	public int[] cellCosts;
	public int[] cellValues;

	public boolean active2;

	public void openPanel()
	{

		attackLocked = true;
		layoutPanel(175, 200);
		updateHints();
		// The request is sent only on tab 3, and only when the stored unit's dashDistance equals
		// the current unit's.
		if (tabIndex == 3 && MenuScreen.gameState.dashDistance == Unit.current().dashDistance)
		{
			GameSender.getInstance().sendJStr(MenuScreen.gameState.displayName);
		}

		if (tabIndex == 5)
		{
			buttonX2 = new int[5];
			buttonY = new int[5];
			textX = originX + 5;
			textY = originY + 35;

			// Buttons 0 to 3 form two columns 126 px apart and two rows 35 px apart. Button 4 sits
			// cellSize + 7 px right of button 0 (35 px at cellSize 28) and 5 px higher.
			buttonX2[0] = textX + 5;
			buttonY[0] = textY + 35;
			buttonX2[1] = textX + 5;
			buttonY[1] = textY + 70;
			buttonX2[2] = textX + 131;
			buttonY[2] = textY + 35;
			buttonX2[3] = textX + 131;
			buttonY[3] = textY + 70;
			buttonX2[4] = buttonX2[0] + cellSize + 7;
			buttonY[4] = buttonY[0] - 5;
		}

		rightAction = new Button(Texts.backText, 11060);
	}

	public Button buttonMain;
	public Button buttonSecond;
	public Button buttonThird;
	public Button buttonFifth;
	public Button buttonFourth;

	// Khởi tạo các nút
	protected void initButtons2()
	{
		scrollBar.reset();
		camera.reset();
		autoAdvance = false;
		buttonMain = new Button(Texts.infoTabs [0], 1100011);
		buttonSecond = new Button(Texts.infoTabs [1], 1100012);
		buttonThird = new Button(Texts.infoTabs [2], 1100013);
		buttonFourth = new Button(Texts.infoTabs [3], 1100014);
		buttonFifth = new Button(Texts.infoTabs [4], 1100015);
		Vector array = new Vector();
		array.addElement(buttonMain);
		array.addElement(buttonSecond);
		array.addElement(buttonThird);
		array.addElement(buttonFourth);
		array.addElement(buttonFifth);
		array.addElement(new Button(Texts.infoTabs [5], 1100016));
		Assets.menu.open(array, 3);
	}

	protected void initMenu()
	{
		Vector tempVector = new Vector();
		tempVector.addElement(new Button(Texts.menuOptions [0], 110002));
		tempVector.addElement(new Button(Texts.menuOptions [1], 1100032));
		tempVector.addElement(new Button(Texts.menuOptions [2], 1100033));


		tempVector.addElement(new Button(Texts.serverLabel, ServerInfo.getName(), 1006, null));
		Assets.menu.open(tempVector, 3);
	}

	protected void initTabs()
	{
		Button buttonMain7 = new Button(Texts.mainMenuItems [1], 110001);
		new Button(Texts.mainMenuItems [2], 110002);
		Button buttonThird7 = new Button(Texts.mainMenuItems [3], 110003);
		Button buttonFifth7 = new Button(Texts.mainMenuItems [4], 110004);
		new Button(Texts.mainMenuItems [0], 110005);
		Button buttonSixth7 = new Button(Texts.mainMenuItems [6], 110006);
		new Button(Texts.mainMenuItems [7], 110007);
		new Button(Texts.mainMenuItems [8], 110008);
		new Button(Texts.mainMenuItems [9], 110009);
		new Button(Texts.mainMenuItems [10], 110010);
		new Button(Texts.mainMenuItems [11], 110011);
		new Button(Texts.mainMenuItems [12], 110012);
		new Button(Texts.mainMenuItems [13], 110013);
		new Button(Texts.mainMenuItems [14], 110014);
		new Button(Texts.mainMenuItems [15], 110015);
		new Button(Texts.mainMenuItems [16], 110016);
		new Button(Texts.mainMenuItems [17], 110017);
		Button buttonSaigon7 = new Button(Texts.mainMenuItems [18], 110018);
		Button buttonVerification = new Button("X\u00e1c th\u1ef1c t\u00e0i kho\u1ea3n", 1100181);

		Vector components = new Vector();

		// The verification entry goes first, and only when colOffset is at least 3 and an account
		// exists.
		if (Unit.current().colOffset >= 3 && LoginScreen.hasAccount())
		{
			components.addElement(buttonVerification);
		}

		components.addElement(buttonMain7);
		components.addElement(buttonThird7);
		components.addElement(buttonSixth7);
		components.addElement(buttonSaigon7);
		components.addElement(buttonFifth7);
		// CheatManager receives the list before the menu opens, so anything it adds is shown.
		CheatManager.addMenuItem(components);
		Assets.menu.open(components, 3);
		hoverSide = -1;
	}

	public void drawTextList(Graphics g)
	{
		if (hintList == null)
		{
			return;
		}

		// Nothing is drawn unless there is a list and isRankOpen is set.
		if (!isRankOpen)
		{
			return;
		}
		centerView(g);
		Assets.panels.paint(originX, originY, panelWidth2, panelHeight2, g);
		if (hintText != null)
		{
			drawLabelBox(g, hintText, confirmPending);
		}

		// Vẽ nội dung
		textX = originX + 15;
		textY = originY + 15;

		// A title pushes the list down 10 px, and the scroll area below shrinks by the same 10 px.
		if (hintText != null)
		{
			textY += 10;
		}

		itemCount = hintList.size();
		// Each line is 12 px high; the scroll area starts one line below textY.
		scrollBar.layout(itemCount, 12, originX, textY + 12, panelWidth2, panelHeight2 - 42 - (hintText != null ? 10 : 0), true, 1);
		scrollBar.paint(g);
		// cursorY is pre-incremented before each draw, so the first line lands at textY + 12, the
		// top of the scroll area.
		cursorY = textY;

		String info;
		final Font font = Font.TextRenderer;

		Font title = font;

		for (int cnt = 0; cnt < hintList.size(); cnt++)
		{
			info = (String) hintList.elementAt(cnt);

			// Drawing stops at the first null entry; later lines are not shown.
			if (info == null || hintList == null || title == null)
			{
				break;
			}

			// A leading code "c0".."c9" picks the font for this line and later ones
			if (info.startsWith("c"))
			{
				if (info.startsWith("c0"))
				{
					info = info.substring(2);
					title = Font.TextRenderer;
				}
				else if (info.startsWith("c1"))
				{
					info = info.substring(2);
					title = Font.AccentRenderer;
				}
				else if (info.startsWith("c2"))
				{
					info = info.substring(2);
					title = Font.PlainRenderer;
				}
				else if (info.startsWith("c3"))
				{
					info = info.substring(2);
					title = Font.ImageRenderer;
				}
				else if (info.startsWith("c4"))
				{
					info = info.substring(2);
					title = Font.HighlightRenderer;
				}
				else if (info.startsWith("c5"))
				{
					info = info.substring(2);
					title = Font.TextWrapper;
				}
				else if (info.startsWith("c6"))
				{
					info = info.substring(2);
					title = Font.TextDraw;
				}
				else if (info.startsWith("c7"))
				{
					info = info.substring(2);
					title = Font.ShadowRenderer;
				}
				else if (info.startsWith("c8"))
				{
					info = info.substring(2);
					title = Font.BorderRenderer;
				}
				else if (info.startsWith("c9"))
				{
					info = info.substring(2);
					title = Font.NoteRenderer;
				}
			}

			// A font picked by a code stays in force for the following lines. A line starting with
			// "c" but no digit is drawn whole, in the current font.
			title.drawString(g, info, textX, cursorY += 12, 0);
		}

		if (selectedRow >= 0)
		{
			// The marker lines up with row selectedRow: its top is at textY + 13 and rows are 12
			// px apart.
			Painter.drawImage(g, 942, textX - 7, (textY + 12 + 1) + selectedRow * 12, 0, Palette.CENTER);
		}
	}

	String currentStr;

	public static int effectFrame;

	protected Button bagHeader;
	protected Button bagHeader2;

	public void openTertiary()
	{

		resetPanels();
		firstPanelOpen = true;
		active2 = true;
		layoutPanel(175, 200);
		rightAction = bagHeader;
		GameSender.getInstance().sendM();
		refresh();
	}

	public Vector hintList;
	public String hintText;
}
