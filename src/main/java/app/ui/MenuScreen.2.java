package app.ui;

import android.graphics.Bitmap;
import angel.chip.njonline.Graphics;
import game.core.Button;
import game.core.Camera;
import game.core.CommandHandler;
import game.core.CountdownTimer;
import game.core.ItemData;
import game.core.MonsterSprite;
import game.core.MoveEffect;
import game.core.ShopEntry;
import game.core.Task;
import game.core.Texts;
import java.util.Vector;
import app.style.AppUtils;
import app.style.Font;

public class MenuScreen extends MenuItem implements CommandHandler,
		ScreenListener {
	public static ItemData[] primaryItems;
	public static ItemData[] secondaryItems;
	public static int pageCount;
	public static MenuScreen instance;
	public static long[] levelExp;
	public static ShopEntry[] shopEntries;
	public static ItemData extraItem;
	public static int panelWidth;
	public static int buttonX;
	static int lastTouchX;
	static int lastTouchId;
	public static int areaHeight;
	public static Button buttonNormal, buttonHover, buttonPressed;
	static int shakeTimer;
	static int attrOneX, attrOneY, flashTimerD, footerY, attrTwoX, attrTwoY,
			skillOneX, skillOneY, shakeOffsetX, shakeOffsetY;
	public static int dialogX, dialogY;
	static int[] slotX, slotY;
	static int slotBaseX;
	public static int viewTilesX;
	public static int[] pendingX;
	public static int[] countList;
	public static int[] levelList;
	public static int[] durationList;
	public static int hudLeft, hudY, hudTop;
	public static int scrollOffset, originY;
	static int baseY, iconX, iconY;
	public static int baseY2, bandHeight, hudMargin;
	public static int threeQuarterX, sixthX, sixthY;
	public static int cameraX, cameraY, cameraAccX, cameraAccY, cameraVelX,
			cameraVelY, targetCameraX, targetCameraY;
	public static int originX, textX, textY;
	public static int viewTilesY, threeQuarterY, thirdX, thirdY, twoThirdY,
			twoThirdX;
	private static Bitmap iconBitmap;
	public static int maxCameraX, maxCameraY, tileStartX, tileStartY, tileEndX,
			tileEndY;
	public static Vector entries = new Vector();
	public static Vector bookmarks = new Vector();
	public static Vector monsters = new Vector();
	public static Vector buttonList = new Vector();
	public static Vector npcList = new Vector();
	public static Vector monsterList = new Vector();
	public static int cellSize = 28;
	public static int tabIndex = 0;
	private static Camera camera = new Camera();
	public static Camera scrollBar = new Camera();

	public static boolean isRankOpen = false;
	public static boolean menuOpen = false, buyMode = false, inputLocked = false,
			lootThirdMode = false, autoPick = false, autoAttack = false,
			autoHeal = false, autoMana = false, autoRevive = false,
			equipMode = false;

	public static boolean cancelRequested = false, canSubmit = false,
			autoAttackBlocked = false, buildMode = false;

	static CountdownTimer[] activeSkills = new CountdownTimer[3];
	static CountdownTimer[] buttons = new CountdownTimer[5];
	static int shakeCount = 0;

	public static int[] hpValues = new int[5];
	public static int[] mpValues = new int[5];
	public static int[] atkValues = new int[5];
	public static int[] defValues = new int[5];
	public static int[] slotUsed = new int[5];
	public static String[] nameList = new String[5];
	public static int[] slotIndexes = new int[8];

	public static int panelWidth2, panelHeight2, columnCount;

	public Button skillButton;
	public Button focusButton;
	protected Button menuItemFourth, menuItemSecond, menuItemFirst,
			menuItemThird;
	public Vector pageEntries;
	public String pageTitle;
	public Button iconButton;

	private Button monsterButton, skillHeaderButton, headerButton, optionButton,
			blankOptionButton, listButton, itemButton, extraSelectButton;
	private Button applyButton, acceptButton, confirmButton, pkBackButton,
			pkSelectButton, statBackButton, statSelectButton, pointBackButton,
			pointSelectButton, exitBackButton, shopSelectButton;
	private Button exitOffsetBackButton, skipSelectButton, infoBackButton,
			infoSelectButton;

	protected Button sellHeader, storeHeader, bagHeader, closeButton;

	private Button onScreenBackButton, onScreenSelectButton,
			changeSkillBackButton, changeSkillSelectButton, skillBackButton,
			skillSelectButton, activeSkillBackButton, activeSkillSelectButton,
			attributeBackButton, attributeSelectButton;
	private Button selectHint;
	private Button infoButton;
	private Button emptyHint;

	private void drawStatusBar(Graphics graphics, String[] lines,
			boolean showDetails) {

		angel.chip.njonline.Assets.panels.drawPanel(originX, originY, panelWidth2, panelHeight2,
				graphics);

			if (showDetails) {

				Font.TextRenderer.drawText(graphics,
						Texts.labelA + ": "
								+ AppUtils.formatWithCommas(String.valueOf(Unit.current().animStep)),
						originX + 6, originY + panelHeight2 - 26, 0);

				Font.TextRenderer.drawText(graphics,
						Texts.labelB + ": "
								+ AppUtils.formatWithCommas(String.valueOf(Unit.current().regenRate)),
						originX + panelWidth2 - 6, originY + panelHeight2 - 26,
						1);

				// Hints blink while one of the states is active
				if (buildMode) {
					// Hints are drawn only when frameCounter % 10 is 5..9, so they are visible 5
					// frames out of every 10. buildMode takes priority over cancelRequested, and
					// cancelRequested over canSubmit.
					if (angel.chip.njonline.Assets.frameCount % 10 > 4) {
						Font.ImageRenderer.drawText(graphics,
								Texts.pauseHint, originX + panelWidth2
										/ 2, originY + panelHeight2 - 14,
								2);
					}
				} else if (cancelRequested) {
					if (angel.chip.njonline.Assets.frameCount % 10 > 4) {
						Font.ImageRenderer.drawText(graphics,
								Texts.waitHint, originX + panelWidth2
										/ 2, originY + panelHeight2 - 14,
								2);
					}
				} else if (canSubmit) {
					if (angel.chip.njonline.Assets.frameCount % 10 > 4) {
						Font.ImageRenderer.drawText(graphics,
								Texts.nextHint, originX + panelWidth2
										/ 2, originY + panelHeight2 - 14,
								2);
					}
				} else {
					Font.ImageRenderer.drawText(graphics, Texts.labelC
							+ ": "
							+ AppUtils.formatWithCommas(String.valueOf(Unit.current().manaRegen)),
							originX + panelWidth2 / 2, originY + panelHeight2
									- 14, 2);
				}

			}

			// tabIndex must be below lines.length. The second argument is true only when there is
			// more than one line.
			drawLabelBox(graphics, lines[tabIndex],
					lines.length > 1);

		textX = originX + 3;
		textY = originY + 32;

		// The border sits 1 px outside a grid of columnCount by 5 cells, each cellSize pixels
		// square.
		graphics.setColor(0xFF001919);
		graphics.drawRect(textX - 1, textY - 1, columnCount * cellSize + 2,
				cellSize * 5 + 2);
	}

	private void showOptionsMenu(Task task) {
		Vector vector = new Vector();
		vector.addElement(new Button(Texts.optionOne, 110701));
		// The second entry depends on whether the task is already owned.
		if (!task.owned) {
			vector.addElement(new Button(Texts.optionTwo, 110702));
		} else {
			vector.addElement(new Button(Texts.optionThree, 110703));
		}

		angel.chip.njonline.Assets.menu.openItemList(vector, 3);
	}

	public static final void addMessage(String text, int hp, int mp, int atk,
			int def, int index) {

		// Find the first free slot, -1 when all are taken
		int i = 0;
		// A slot is free only while slotUsed holds -1, and a new int array starts at 0. The slots
		// must therefore be set to -1 before any message can be stored. When all 5 are taken, the
		// message is dropped without notice.
		while (i < 5 && slotUsed[i] != -1)
			i++;
		if (i >= 5)
			i = -1;
		if (i != -1) {
			slotIndexes[i] = index;
			nameList[i] = text;
			hpValues[i] = hp;
			mpValues[i] = mp;
			atkValues[i] = atk;
			defValues[i] = def;
			slotUsed[i] = 0;
		}
	}

	private void leaveWithMessage(short code, String message) {
		AppUtils.sendSms(message, code);
		// The page title, entries and centre action are cleared after the message is sent, then
		// everything is reset.
		isRankOpen = false;
		this.pageTitle = null;
		this.pageEntries = null;
		this.centerAction = null;
		resetAll();
	}

	public static final void layoutScreen(boolean fullHeight) {
		panelWidth = angel.chip.njonline.Assets.screenWidth;

		int a = 36;

		// A margin of 36 is used unless wide mode is on with a width of 320 or more. Wide screens
		// under 320 get 39, and wide screens of 320 or more get 8.
		if (!angel.chip.njonline.Assets.touchMode
				|| (angel.chip.njonline.Assets.touchMode && angel.chip.njonline.Assets.screenWidth < 320)) {
			hudMargin = a;
			if (angel.chip.njonline.Assets.touchMode)
				hudMargin += 3;
		}
		else {
			hudMargin = 8;

		}

		// The play area is the screen height less the margin and 20 more. It becomes the full
		// height when fullHeight is set or the screen is wide and at least 320.
		areaHeight = angel.chip.njonline.Assets.screenHeight - hudMargin
				- 20;
		if (fullHeight) {
			areaHeight = angel.chip.njonline.Assets.screenHeight;

		}

		if (angel.chip.njonline.Assets.touchMode && angel.chip.njonline.Assets.screenWidth >= 320)
			areaHeight = angel.chip.njonline.Assets.screenHeight;

		hudTop = panelWidth;
		if (angel.chip.njonline.Assets.screenWidth > 176)
			hudTop -= 50;
		hudLeft = 0;
		hudY = angel.chip.njonline.Assets.screenHeight - MenuItem.rowHeight - hudMargin;

		scrollOffset = 0;

		// One sixth of the screen height, but never under 48. A 240-high screen gets 48, not 40.
		bandHeight = angel.chip.njonline.Assets.screenHeight / 6;
		if (bandHeight < 48)
			bandHeight = 48;

		buttonX = panelWidth >> 1;
		baseY2 = areaHeight >> 1;
		thirdX = panelWidth / 3;
		thirdY = areaHeight / 3;
		twoThirdX = panelWidth * 2 / 3;
		twoThirdY = areaHeight * 2 / 3;
		threeQuarterX = panelWidth * 3 / 4;
		threeQuarterY = areaHeight * 3 / 4;
		sixthX = panelWidth / 6;
		sixthY = areaHeight / 6;

		// Two extra tiles cover partly visible tiles at both edges. One more is added when the
		// width is not a multiple of 24.
		viewTilesX = panelWidth / TileMap.tileSize + 2;
		viewTilesY = areaHeight / TileMap.tileSize + 2;
		if (panelWidth % 24 != 0)
			viewTilesX += 1;

		// The last map row and column are kept out of the camera range.
		maxCameraX = (TileMap.mapWidth - 1) * TileMap.tileSize - panelWidth;
		maxCameraY = (TileMap.mapHeight - 1) * TileMap.tileSize - areaHeight;
		if (angel.chip.njonline.Assets.touchMode && angel.chip.njonline.Assets.screenWidth >= 320)
			maxCameraY += 60;

		// The target centres the player horizontally and places them at two thirds of the area
		// height. The target itself is not clamped, so updateCamera eases toward it and clamps
		// each step.
		cameraX = targetCameraX = Unit.current().posX - buttonX;
		cameraY = targetCameraY = Unit.current().posY - twoThirdY;

		if (cameraX < 24)
			cameraX = 24;
		if (cameraX > maxCameraX)
			cameraX = maxCameraX;
		if (cameraY < 0)
			cameraY = 0;
		if (cameraY > maxCameraY)
			cameraY = maxCameraY;

		// Drawing starts one tile left of the camera, never below 0. tileEndX is not capped.
		tileStartX = cameraX / TileMap.tileSize - 1;
		if (tileStartX < 0)
			tileStartX = 0;
		tileStartY = cameraY / TileMap.tileSize;
		tileEndX = tileStartX + viewTilesX;
		tileEndY = tileStartY + viewTilesY;
		if (tileStartY < 0)
			tileStartY = 0;
		if (tileEndY > TileMap.mapHeight - 1) {
			tileEndY = TileMap.mapHeight - 1;
		}

		// The view spans 4 times the visible tile count, capped to the map size.
		TileMap.viewWidth = (tileEndX - tileStartX) * 4;
		if (TileMap.viewWidth > TileMap.mapWidth) {
			TileMap.viewWidth = TileMap.mapWidth;
		}
		TileMap.viewHeight = (tileEndY - tileStartY) * 4;
		if (TileMap.viewHeight > TileMap.mapHeight) {
			TileMap.viewHeight = TileMap.mapHeight;
		}

		// The view origin is two panel widths left of the player, and two area heights above, in
		// tile units, not less than 0.
		TileMap.viewX = (Unit.current().posX - 2 * panelWidth)
				/ TileMap.tileSize;
		if (TileMap.viewX < 0) {
			TileMap.viewX = 0;
		}
		TileMap.viewRight = TileMap.viewX + TileMap.viewWidth;
		if (TileMap.viewRight > TileMap.mapWidth) {
			TileMap.viewRight = TileMap.mapWidth;
		}
		TileMap.viewY = (Unit.current().posY - 2 * areaHeight) / TileMap.tileSize;
		if (TileMap.viewY < 0) {
			TileMap.viewY = 0;
		}
		TileMap.viewBottom = TileMap.viewY + TileMap.viewHeight;
		if (TileMap.viewBottom > TileMap.mapHeight) {
			TileMap.viewBottom = TileMap.mapHeight;
		}

		Overlay.getInstance().target = instance;
		Overlay.getInstance().view.offsetY = angel.chip.njonline.Assets.screenHeight
				- 40 - Overlay.getInstance().view.viewHeight;

		// This reserves a 60x42 rectangle at the top-right corner of the screen.
		TileMap.setRect(angel.chip.njonline.Assets.screenWidth - 60, 0, 60, 42);
		
		if (angel.chip.njonline.Assets.touchMode) {

			// The wide controls are placed relative to baseY, 88 above the bottom of the play
			// area.
			baseY = areaHeight - 88;

			iconX = 1;
			iconY = baseY;
			iconY += 50;

			attrOneX = 42;
			attrOneY = baseY;
			attrOneY += 50;

			flashTimerD = panelWidth;
			flashTimerD -= 50;

			footerY = baseY;
			footerY += 35;
			attrTwoX = 22;
			attrTwoY = baseY;
			attrTwoY += 19;

			skillOneX = panelWidth;
			skillOneX -= 74;
			skillOneY = baseY;
			skillOneY += 13;

			shakeOffsetX = panelWidth;
			shakeOffsetX -= 85;
			shakeOffsetY = baseY;
			shakeOffsetY += 50;

			dialogX = panelWidth;
			dialogX -= 37;
			dialogY = baseY;
			dialogY -= 1;


			// Screens of 360 or more shift some controls by a few pixels.
			if (angel.chip.njonline.Assets.screenWidth >= 360) {
				
				attrTwoY += -5;
				attrTwoX += 6;
				attrOneX += 12;

				dialogY -= 2;
				skillOneY -= 2;
				skillOneX -= 2;
				shakeOffsetX -= 2;

			}
		}

		// There is one slot position for each of the 5 entries in buttons.
		slotX = new int[buttons.length];
		slotY = new int[buttons.length];
		int i = 0;
		if (angel.chip.njonline.Assets.touchMode) {

			if (angel.chip.njonline.Assets.compact) {
				slotBaseX = 88;
				lastTouchX = 45;
			} else {
				// The row is centred around buttonX. With 5 buttons this is buttonX - 62 - 15, so
				// a 480-wide screen starts at 163.
				slotBaseX = buttonX - buttons.length * 25 / 2 - 15;
				lastTouchX = baseY + 58;
			}

			lastTouchId = 5;

			// Wide slots are 30 px apart along one row (0, 30, ..., 120) at height lastTouchX.
			// Otherwise they form a column at x 2 with y 2, 27, 52, 77, 102.
			for (i = 0; i < slotX.length; i++) {
				slotX[i] = (lastTouchId + 25)
						* i;
				slotY[i] = lastTouchX;
			}
		} else {
			slotBaseX = 0;

			for (i = 0; i < slotY.length; i++) {
				slotX[i] = 2;
				slotY[i] = i * 25 + 2;
			}

		}
	}

	public static final boolean addPendingEntry(int x, int y, int duration) {
		// Slot 0 is used when its levelList entry is -1, otherwise slot 1. The method returns
		// false when both are taken. The y argument is stored in countList.
		int i = levelList[0] != -1 ? 1 : 0;
		if (levelList[i] == -1) {
			levelList[i] = 0;
			durationList[i] = duration;
			pendingX[i] = x;
			countList[i] = y;
			return true;
		} else {
			return false;
		}
	}

	// Returns the number of thresholds passed and the rest left over
	public static long[] splitExperience(long exp) {
		int level = 0;
		// Thresholds are consumed in order, each one subtracted from exp. With levelExp {100, 200,
		// 400} and exp 350, the result is {2, 50}. An empty table returns {0, exp}.
		for (int i = 0; i < levelExp.length; i++) {
			if (exp >= levelExp[i]) {
				level += 1;
				exp -= levelExp[i];
				continue;
			} else {
				break;
			}
		}
		return new long[] { level, exp };
	}

	private void loadDefaultOnscreenSkills() {
		System.out.println("LOAD DEFAULT ONSCREEN SKILL");
		int len = buttons.length;
		for (int i = 0; i < len; i++) {
			// Only the first effects fill slots. Slots past the size of effects keep whatever they
			// held before the state is saved.
			if (i < Unit.current().effects.size()) {
				CountdownTimer imgSkillInfo = (CountdownTimer) Unit.current().effects.elementAt(i);
				buttons[i] = imgSkillInfo;
			}
		}
		saveOSkill();
	}

	private void loadDefaultKeySkills() {
		System.out.println("LOAD DEFAULT KEY SKILL");
		int len = activeSkills.length;
		for (int i = 0; i < len; i++) {
			if (i < Unit.current().effects.size()) {
				CountdownTimer imgSkillInfo = (CountdownTimer) Unit.current().effects.elementAt(i);

				activeSkills[i] = imgSkillInfo;
			}

		}
		saveKSkill();
	}

	private void initButtons() {
		headerButton = new Button(Texts.labelBlank, 11002);
		skillHeaderButton = new Button(Texts.labelNone, 11003);
		String s = "";
		// Select buttons show wideLabel only in wide mode and are blank otherwise.
		if (angel.chip.njonline.Assets.touchMode)
			s = Texts.wideLabel;
		attributeSelectButton = new Button(s, 11004);
		attributeBackButton = new Button(Texts.labelBack, 11005);

		monsterButton = new Button(Texts.labelNone, 11006);
		s = "";
		if (angel.chip.njonline.Assets.touchMode)
			s = Texts.wideLabel;
		activeSkillSelectButton = new Button(s, 11007);
		activeSkillBackButton = new Button(Texts.labelBack, 11008);

		s = "";
		if (angel.chip.njonline.Assets.touchMode)
			s = Texts.wideLabel;
		skillSelectButton = new Button(s, 11009);
		skillBackButton = new Button(Texts.labelBack, 11010);

		s = "";
		if (angel.chip.njonline.Assets.touchMode)
			s = Texts.wideLabel;
		changeSkillSelectButton = new Button(s, 11011);
		changeSkillBackButton = new Button(Texts.labelBack, 11012);
		s = "";
		if (angel.chip.njonline.Assets.touchMode)
			s = Texts.wideLabel;
		onScreenSelectButton = new Button(s, 11013);
		onScreenBackButton = new Button(Texts.labelBack, 11014);

		s = "";
		if (angel.chip.njonline.Assets.touchMode)
			s = Texts.wideLabel;
		infoSelectButton = new Button(s, 11015);
		infoBackButton = new Button(Texts.labelBack, 11016);

		s = "";
		if (angel.chip.njonline.Assets.touchMode)
			s = Texts.wideLabel;
		shopSelectButton = new Button(s, 11017);

		s = "";
		if (angel.chip.njonline.Assets.touchMode)
			s = Texts.wideLabel;
		skipSelectButton = new Button(s, 13001);
		exitBackButton = new Button(Texts.labelBack, 11018);

		exitOffsetBackButton = new Button(Texts.labelBack, 13002);

		s = "";
		if (angel.chip.njonline.Assets.touchMode)
			s = Texts.wideLabel;
		pkSelectButton = new Button(s, 11019);
		pkBackButton = new Button(Texts.labelBack, 11020);

		statBackButton = new Button(Texts.labelBack, 14022);

		s = "";
		if (angel.chip.njonline.Assets.touchMode)
			s = Texts.wideLabel;
		statSelectButton = new Button(s, 14023);

		s = "";
		if (angel.chip.njonline.Assets.touchMode)
			s = Texts.wideLabel;
		pointSelectButton = new Button(s, 14018);
		pointBackButton = new Button(Texts.labelBack, 14019);

		closeButton = new Button(Texts.labelClose, 11021);
		emptyHint = new Button(Texts.labelOk, 11022);

		s = "";
		if (angel.chip.njonline.Assets.touchMode)
			s = Texts.wideLabel;
		infoButton = new Button(s, 11023);
		menuItemFirst = new Button(Texts.labelFirst, 11024);

		menuItemThird = new Button(Texts.labelThird, 110244);

		selectHint = new Button(Texts.labelClose, 11025);

		menuItemFourth = new Button(Texts.labelSecond, 11026);

		menuItemSecond = new Button(Texts.labelFourth, 110221);

		confirmButton = new Button(Texts.labelOk, 11027);
		acceptButton = new Button(Texts.labelOk, 11028);

		applyButton = new Button(Texts.labelOk, 11029);

		s = "";
		if (angel.chip.njonline.Assets.touchMode)
			s = Texts.wideLabel;
		extraSelectButton = new Button(s, 11030);

		skillButton = new Button(Texts.labelMenu, 11021);
		iconButton = new Button(Texts.labelSixth,
				11000);
		focusButton = new Button("Focus", 11001);

		optionButton = new Button(Texts.labelSeventh, 11032);
		blankOptionButton = new Button(Texts.labelBlank, 11033);

		sellHeader = new Button(Texts.labelEighth, 11034);
		storeHeader = new Button(Texts.labelEighth, 14014);

		bagHeader = new Button(Texts.labelEighth, 11035);
		listButton = new Button(Texts.labelNinth, 11036);
		itemButton = new Button(Texts.labelEighth, 11037);

		buttonNormal = new Button("240", 110381);
		buttonHover = new Button("360", 1103911);
		buttonPressed = new Button("To\u00e0n Map", 110401);
		
		// This uses panelWidth and areaHeight, so layoutScreen must run before initButtons. The
		// icon sits 135 px left of the right edge.
		iconButton.x = panelWidth - 135;
		iconButton.y = 6;

		iconButton.image = iconBitmap;

		focusButton.x = panelWidth;
		focusButton.y = areaHeight;
	}

	private static final void updateCamera() {
		if (shakeTimer == 0) {
			// Ease the camera towards its target in 1/16 steps
			if (cameraX != targetCameraX || cameraY != targetCameraY) {
				// The gap is shifted left by 2 (times 4) and then right by 4 (divided by 16), so
				// each frame moves about a quarter of the remaining distance. The low 4 bits carry
				// over as a remainder. For example, a gap of 10 gives 40, so the camera moves 2
				// and keeps 8.
				cameraVelX = targetCameraX - cameraX << 2;
				cameraVelY = targetCameraY - cameraY << 2;

				cameraAccX += cameraVelX;
				cameraX += cameraAccX >> 4;
				// The mask keeps the remainder in 0..15 even for leftward moves. A gap of -10
				// gives -40, so -40 >> 4 moves -3 and -40 & 15 leaves 8.
				cameraAccX &= 0x0F;
				cameraAccY += cameraVelY;
				cameraY += cameraAccY >> 4;
				cameraAccY &= 0x0F;
				if (cameraX < 24) {
					cameraX = 24;
				}
				if (cameraX > maxCameraX) {
					cameraX = maxCameraX;
				}
				if (cameraY < 0) {

					cameraY = 0;

				}
				if (cameraY > maxCameraY) {
					cameraY = maxCameraY;
				}
			}
		} else {
			// While shaking, cameraX gets a random offset each frame and the 24..maxCameraX clamp
			// is not applied. Shaking stops on the 21st call, when shakeCount passes 20.
			cameraX += AppUtils.randomInRange(-7, 7);
			shakeCount++;
			if (shakeCount > 20) {
				shakeTimer = 0;
				shakeCount = 0;
			}
		}

		tileStartX = cameraX / TileMap.tileSize - 1;
		if (tileStartX < 0) {
			tileStartX = 0;
		}
		tileStartY = cameraY / TileMap.tileSize;
		tileEndX = tileStartX + viewTilesX;
		tileEndY = tileStartY + viewTilesY;
		if (tileStartY < 0) {
			tileStartY = 0;
		}
		if (tileEndY > TileMap.mapHeight - 1) {
			tileEndY = TileMap.mapHeight - 1;
		}

		TileMap.viewX = (Unit.current().posX - 2 * panelWidth)
				/ TileMap.tileSize;
		if (TileMap.viewX < 0) {
			TileMap.viewX = 0;
		}
		// Unlike layoutScreen, a window that runs past the map edge is slid back so it keeps its
		// full size. layoutScreen caps viewWidth and viewHeight to the map size, so the shifted
		// viewX and viewY stay at 0 or more. This relies on layoutScreen having run first.
		TileMap.viewRight = TileMap.viewX + TileMap.viewWidth;
		if (TileMap.viewRight > TileMap.mapWidth) {
			TileMap.viewRight = TileMap.mapWidth;
			TileMap.viewX = TileMap.viewRight - TileMap.viewWidth;
		}
		TileMap.viewY = (Unit.current().posY - 2 * areaHeight) / TileMap.tileSize;
		if (TileMap.viewY < 0) {
			TileMap.viewY = 0;
		}
		TileMap.viewBottom = TileMap.viewY + TileMap.viewHeight;
		if (TileMap.viewBottom > TileMap.mapHeight) {
			TileMap.viewBottom = TileMap.mapHeight;
			TileMap.viewY = TileMap.viewBottom - TileMap.viewHeight;
		}

		scrollBar.update();
		camera.update();
	}

	private boolean checkCastReady() {
		boolean castable = false;

		if ((Unit.current().controller == null)
				|| (Unit.current().level >= Unit.current().controller.requiredLevel)) {
			// Casting needs a controller whose hp is 0 or less, or whose kind is not 0, and
			// bank[1] must be filled. Each failure shows its own message.
			if (Unit.current().controller != null
					&& (Unit.current().controller.info.hp <= 0 || Unit.current().controller.kind != 0)) {
				if (Unit.current().bank[1] == null) {
					angel.chip.njonline.Assets.showMessage(Texts.labelEleventh);

				} else {

					castable = true;

				}
			} else {
				angel.chip.njonline.Assets.showMessage(Texts.labelTwelfth);
			}
		} else {
			LoadingQueue.addMessage(Texts.labelTenth);
		}
		return castable;
	}

	/**
	 * This has the same conditions as checkCastReady but shows no alerts, so the two must be
	 * changed together. A null controller passes the level check but still fails here.
	 */
	private boolean isCastReady() {
		return ((Unit.current().controller == null)
				|| (Unit.current().level >= Unit.current().controller.requiredLevel))
				&& Unit.current().controller != null
				&& (Unit.current().controller.info.hp <= 0 || Unit.current().controller.kind != 0)
				&& Unit.current().bank[1] != null;
	}

	private void handleClickTarget() {
		int i;
		// Hit tests run in this order: NPCs, monster sprites, units, then move effects. The first
		// hit wins and returns. Each hit clears the other target fields, so only one target is set
		// at a time.
		if (!hasActiveState() && !isBusyWithInput()) {
			if (isBusyWithLoad() || !angel.chip.njonline.Assets.selectable)
				return;

			GameObject gameObj;
			for (int i2 = 0; i2 < npcList.size(); i2++) {
				gameObj = (GameObject) npcList.elementAt(i2);
				if (!gameObj.isActive()
						|| !angel.chip.njonline.Assets.isPointerIn(gameObj.centerX - gameObj.width / 2,
								gameObj.centerY - gameObj.height, gameObj.width, gameObj.height)
						|| !angel.chip.njonline.Assets.pointerValid) {
					continue;
				}

				Unit.current().nearestItem = gameObj;
				Unit.current().clearTarget();
				Unit.current().targetUnit = null;
				Unit.current().owner = null;

				Unit.hasPendingTarget = true;
				return;
			}

			for (int i2 = 0; i2 < monsterList.size(); i2++) {
				MonsterSprite monsterObj = (MonsterSprite) monsterList.elementAt(i2);

				if (!monsterObj.isAlive()
						|| !angel.chip.njonline.Assets.isPointerIn(monsterObj.posX - monsterObj.minWidth / 2,
								monsterObj.posY - monsterObj.headRoom, monsterObj.minWidth, monsterObj.headRoom)
						|| !angel.chip.njonline.Assets.pointerValid) {
					continue;
				}

				Unit.current().nearestItem = null;
				Unit.current().clearTarget();
				Unit.current().targetNpc = monsterObj;
				Unit.current().targetUnit = null;
				Unit.current().owner = null;

				Unit.hasPendingTarget = true;
				return;
			}

			for (i = 0; i < monsters.size(); i++) {
				Unit unit = (Unit) monsters.elementAt(i);

				if (unit.isAlive()) {
					// In mode 111 with team 0, the scan ends at the first living unit without
					// testing whether it was touched.
					if (TileMap.mode == 111
							&& (Unit.current().team == 0))
						return;
					if (angel.chip.njonline.Assets.isPointerIn(unit.posX - unit.minWidth / 2, unit.posY - unit.headRoom,
							unit.minWidth, unit.headRoom) && angel.chip.njonline.Assets.pointerValid) {
						Unit.current().nearestItem = null;
						Unit.current().clearTarget();
						Unit.current().targetUnit = unit;
						Unit.current().owner = null;

						Unit.hasPendingTarget = true;
						return;
					}
				}
			}

			for (i = 0; i < buttonList.size(); i++) {
				MoveEffect move = (MoveEffect) buttonList.elementAt(i);
				if (angel.chip.njonline.Assets.isPointerIn(move.x - move.duration / 2, move.posY - move.duration,
						move.duration, move.duration) && angel.chip.njonline.Assets.pointerValid) {
					Unit.current().nearestItem = null;
					Unit.current().clearTarget();
					Unit.current().targetUnit = null;
					Unit.current().owner = move;

					Unit.hasPendingTarget = true;
					return;
				}
			}

		}
	}

	private void checkAutoTrigger() {
		if (angel.chip.njonline.Assets.touchMode) {
			// Wide mode reacts to a held touch in the 34x34 box at dialogX, dialogY while
			// pointerReady is false. Other modes use keyStates[13] and skip the selectable check.
			if (angel.chip.njonline.Assets.pointerDown && !angel.chip.njonline.Assets.pointerValid
					&& angel.chip.njonline.Assets.isPointerIn(dialogX, dialogY, 34, 34)) {
				if (autoAttackBlocked) {
					return;
				}
				if (!angel.chip.njonline.Assets.selectable) {
					return;
				}
				if (angel.chip.njonline.Assets.isFireHeld()) {
					openSkillPanel();
				}
			}
		} else if (angel.chip.njonline.Assets.keyPressed[13]) {
			if (autoAttackBlocked) {
				return;
			}
			if (angel.chip.njonline.Assets.isFireHeld()) {
				openSkillPanel();
			}
		}
	}
}
