package angel.chip.njonline;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.io.NetConnection;
import app.style.GameSender;
import app.style.PacketHandler;
import app.ui.ButtonGroup;
import app.ui.ChatPanel;
import app.ui.DelayedCallback;
import app.ui.DualInputDialog;
import app.ui.GameScene;
import app.ui.HomeScreen;
import app.ui.LanguageMenu;
import app.ui.ListMenu;
import app.ui.MenuItem;
import app.ui.MenuScreen;
import app.ui.MessageBox;
import app.ui.Popup;
import app.ui.SingleInputDialog;
import app.ui.Unit;
import game.core.Button;
import game.core.Camera;
import game.core.CommandHandler;
import game.core.ImageLoader;
import game.core.ItemData;
import game.core.PanelRenderer;
import game.core.Point;
import game.core.Texts;

import java.util.Vector;

/**
 * The canvas: global screen, key and pointer state, the current screen, dialog and menu, and the
 * loop that ticks and paints them. The one instance is the Android view and handles the commands
 * of the platform dialogs.
 */
public class Assets extends View implements CommandHandler, Runnable {
	// Logical screen size and layout flags.
	public static int screenWidth, screenHeight, centerX, centerY;
	public static boolean touchMode, compact, compactLayout, blockInput;
	public static boolean showLabels = true;
	public static boolean selectable = true, mirrored = true;
	public static boolean keepState, skipTileFlags, fastMode, leftAlignText, keypad;

	// Ticks and timers.
	public static int frameCount;
	public static boolean effectTick;
	public static int flashTime, dialogDelay, elapsed;
	public static boolean flashActive, effectActive;
	public static boolean loading, isLoading, mapChanging, busy, isWaiting;

	// Values sent to the server with the settings and the login.
	public static boolean useGprs, autoLogin;
	public static boolean soundOn = true;
	public static int serverId;
	public static int clientVersion = 121;
	public static String deviceKey = "";

	// Keys: index 2 up, 8 down, 4 left, 6 right, 5 fire, 1/3 diagonals, 10 *, 11 #, 12/13 soft keys,
	// 14 third button; lastKey is the typed character of this tick.
	public static boolean[] keyPressed = new boolean[16];
	public static boolean[] keyHeld = new boolean[16];
	public static int lastKey;

	// Pointer in logical pixels. pointerValid: pressed and not dragged; pointerReleased: one tick.
	public static int pointerX, pointerY, pointerStartY;
	public static boolean pointerDown, pointerReleased, pointerValid;
	public static Point[] trail = { new Point(0, 0), new Point(0, 0), new Point(0, 0) };
	static int pointerStartX, holdTicks;
	static boolean downTicked, upPending;

	public static MenuItem currentScreen;
	public static ButtonGroup activeDialog;
	public static MessageBox messageBox;
	public static SingleInputDialog inputDialog;
	public static DualInputDialog doubleInputDialog;
	public static ListMenu menu;
	public static PanelRenderer panels;
	public static HomeScreen loginScreen;
	public static AngelChip activity;

	// Frame parts for PanelRenderer: corner, edge tile, top arrow; the two-state check box.
	public static Bitmap[] images = new Bitmap[3];
	public static Bitmap checkImage, textBoxBitmap;
	public static int cornerWidth = 8, cornerHeight = 8, tileWidth = 12, tileHeight = 5;
	public static int backgroundMode;
	static Bitmap backgroundImage;

	static Assets instance;
	final Handler handler = new Handler(Looper.getMainLooper());
	// Dust and bubble puffs in world coordinates: x, y, direction, age, kind.
	static final Vector puffs = new Vector();

	public Assets(Context context) {
		super(context);
		instance = this;
		setFocusable(true);
		setFocusableInTouchMode(true);
		int w = context.getResources().getDisplayMetrics().widthPixels;
		int h = context.getResources().getDisplayMetrics().heightPixels;
		Graphics.scale = Graphics.zoomLevel = Graphics.style = w >= 640 ? 2 : 1;
		Graphics.screenType = 1;
		screenWidth = w / Graphics.scale;
		screenHeight = h / Graphics.scale;
		centerX = screenWidth / 2;
		centerY = screenHeight / 2;
		touchMode = screenWidth >= 320;
		compact = screenWidth < 320;
		// A phone's keypad: its digits are the game's keys (7, 8, 9 skills, 0 chat), not chat text.
		keypad = context.getResources().getConfiguration().keyboard == Configuration.KEYBOARD_12KEY;
		deviceKey = android.os.Build.FINGERPRINT;

		int language = Prefs.getInt("indLanguage");
		if (language >= 0) {
			Texts.language = language;
		}
		Texts.load();
		panels = new PanelRenderer();
		images[0] = loadImage("/u/corner.png");
		images[1] = loadImage("/u/edge.png");
		images[2] = loadImage("/u/arrow.png");
		checkImage = loadImage("/u/check.png");
		MenuScreen.loadImages();
		MenuScreen.loadVersions();
		// The world screen's buttons take their places from the layout.
		MenuScreen.layoutScreen(false);
		MenuScreen.getInstance().initialize();
		refresh();
		// a new start shows no dialog of the one before (the restart notice finishes with it open)
		activeDialog = null;
		// low graphics, stored by the login menu for the next start: the start screens' plain background
		backgroundMode = Prefs.getInt("lowGraphic") == 1 ? 2 : 0;
		if (language < 0) {
			new LanguageMenu().show();
		} else {
			loginScreen.show();
		}
		handler.post(this);
	}

	public static Assets getInstance() {
		return instance;
	}

	// Rebuilds the objects that take their captions from Texts (after a language change).
	public void refresh() {
		menu = new ListMenu();
		messageBox = new MessageBox();
		inputDialog = new SingleInputDialog();
		doubleInputDialog = new DualInputDialog();
		loginScreen = new HomeScreen();
	}

	// The loop: one tick and one paint every 50 ms; the view of a closed activity stops it.
	public void run() {
		if (instance != this) {
			return;
		}
		tick();
		invalidate();
		handler.postDelayed(this, 50);
	}

	void tick() {
		frameCount++;
		effectTick = frameCount % 20 == 0;
		elapsed++;
		if (flashTime > 0) {
			flashTime--;
		}
		holdTicks = pointerDown || keyHeld[5] ? holdTicks + 1 : 0;
		DelayedCallback.fireIfDue();
		if (activeDialog != null) {
			activeDialog.handleInput();
		} else if (menu.isOpen) {
			menu.update();
		} else if (currentScreen != null) {
			currentScreen.handleInput();
		}
		if (menu.isOpen) {
			menu.advance();
		}
		if (currentScreen != null) {
			currentScreen.onTick();
		}
		Popup.tick();
		clearKeyPressed();
		lastKey = 0;
		pointerReleased = false;
		if (!pointerDown) {
			pointerValid = false;
		}
		downTicked = true;
		if (upPending) {
			upPending = false;
			release();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int saved = canvas.getSaveCount();
		Graphics g = new Graphics(canvas);
		g.setClip(0, 0, screenWidth, screenHeight);
		if (currentScreen != null) {
			currentScreen.draw(g);
		}
		if (menu.isOpen) {
			MenuItem.resetClip(g);
			menu.draw(g);
		}
		if (activeDialog != null) {
			activeDialog.paint(g);
		}
		MenuItem.resetClip(g);
		Popup.paint(g);
		canvas.restoreToCount(saved);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int x = (int) e.getX() / Graphics.scale;
		int y = (int) e.getY() / Graphics.scale;
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pointerStartX = x;
			pointerStartY = y;
			pointerDown = true;
			pointerValid = true;
			downTicked = false;
			upPending = false;
			for (int i = 0; i < trail.length; i++) {
				trail[i].x = x;
				trail[i].y = y;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(x - pointerStartX) > 5 || Math.abs(y - pointerStartY) > 5) {
				pointerValid = false;
			}
			for (int i = 0; i < trail.length - 1; i++) {
				trail[i].x = trail[i + 1].x;
				trail[i].y = trail[i + 1].y;
			}
			trail[trail.length - 1].x = x;
			trail[trail.length - 1].y = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pointerX = x;
			pointerY = y;
			// A press and release between two ticks: the press is seen by one tick first.
			if (!downTicked) {
				upPending = true;
				return true;
			}
			release();
			return true;
		}
		pointerX = x;
		pointerY = y;
		return true;
	}

	static void release() {
		pointerDown = false;
		pointerReleased = true;
	}

	// Android key codes to the game's key indices.
	static int keyIndex(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			return 2;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return 8;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return 4;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return 6;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			return 5;
		case KeyEvent.KEYCODE_STAR:
			return 10;
		case KeyEvent.KEYCODE_POUND:
			return 11;
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_SOFT_LEFT:
			return 12;
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_SOFT_RIGHT:
			return 13;
		case KeyEvent.KEYCODE_DEL:
			return 14;
		}
		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
			return keyCode - KeyEvent.KEYCODE_0;
		}
		return -1;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		int i = keyIndex(keyCode);
		if (i >= 0) {
			keyPressed[i] = true;
			keyHeld[i] = true;
		}
		lastKey = keyCode == KeyEvent.KEYCODE_DEL ? 8 : e.getUnicodeChar();
		return i >= 0 || lastKey > 0;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent e) {
		int i = keyIndex(keyCode);
		if (i >= 0) {
			keyHeld[i] = false;
		}
		return i >= 0;
	}

	public static void clearKeyPressed() {
		for (int i = 0; i < keyPressed.length; i++) {
			keyPressed[i] = false;
		}
	}

	public static void clearKeyHold() {
		for (int i = 0; i < keyHeld.length; i++) {
			keyHeld[i] = false;
		}
	}

	public static void clearKeys() {
		clearKeyPressed();
		clearKeyHold();
	}

	// The pointer's event is used up; a finger still on the screen stays down, so its release can
	// still be a tap (SaveSlotMenu clears the pointer every tick and its Exit is tapped).
	public static void clearPointer() {
		pointerReleased = false;
	}

	public static void resetInput() {
		clearKeys();
		clearPointer();
		lastKey = 0;
	}

	public static boolean isPointerIn(int x, int y, int w, int h) {
		return pointerX >= x && pointerX <= x + w && pointerY >= y && pointerY <= y + h;
	}

	// The rectangle scrolled by the camera, and only inside the camera's view.
	public static boolean inScrolledRect(int x, int y, int w, int h, Camera cam) {
		return isPointerIn(x - cam.currentX, y - cam.currentY, w, h) && isPointerIn(cam.anchorX, cam.anchorY, cam.viewWidth, cam.viewHeight);
	}

	// A world point inside the camera view.
	public static boolean isVisible(int x, int y) {
		return x >= MenuScreen.cameraX && x <= MenuScreen.cameraX + screenWidth && y >= MenuScreen.cameraY && y <= MenuScreen.cameraY + screenHeight;
	}

	// The fire key or the pointer held for half a second.
	public static boolean isFireHeld() {
		return holdTicks >= 10;
	}

	public static Bitmap loadImage(String path) {
		return ImageLoader.loadImage(path.startsWith("/") ? path.substring(1) : path);
	}

	public static void setBackground(int id) {
		backgroundImage = loadImage("/bg/" + id + ".png");
	}

	// The chosen scenery tiled over the screen, drifting with the tick.
	public static void paintBackground(Graphics g) {
		if (backgroundImage == null) {
			return;
		}
		int w = Graphics.widthOf(backgroundImage);
		int h = Graphics.heightOf(backgroundImage);
		for (int x = -(GameScene.cloudX / 4 % w); x < screenWidth; x += w) {
			for (int y = 0; y < screenHeight; y += h) {
				g.drawImage(backgroundImage, x, y, 0);
			}
		}
	}

	// The wait spinner: eight dots around (x, y), one lit turning with the tick.
	public static void drawAt(int x, int y, Graphics g, boolean small) {
		int r = small ? 5 : 8;
		for (int i = 0; i < 8; i++) {
			g.setColor(i == frameCount % 8 ? 0xFFFFFF : 0x808080);
			int dx = (int) (Math.cos(i * Math.PI / 4) * r);
			int dy = (int) (Math.sin(i * Math.PI / 4) * r);
			g.fillRect(x + dx - 1, y + dy - 1, 3, 3);
		}
	}

	public static void showMessage(String text) {
		messageBox.setup(text, null, new Button(Texts.okText, instance, 8882, null), null);
		activeDialog = messageBox;
	}

	public static void showConfirm(String text, Button yes, Button no) {
		messageBox.setup(text, yes, null, no);
		activeDialog = messageBox;
	}

	public static void showConfirm(String text, int yesId, Object yesData, int noId, Object noData) {
		showConfirm(text, new Button(Texts.textYes, instance, yesId, yesData), new Button(Texts.textNo, instance, noId, noData));
	}

	public static void showNotice(String text, int id, Object data) {
		messageBox.setup(text, null, new Button(Texts.okText, instance, id, data), null);
		activeDialog = messageBox;
	}

	public static void showWaitDialog(String text) {
		messageBox.setup(text, null, null, null);
		messageBox.hasIcon = true;
		activeDialog = messageBox;
	}

	public static void showWaitDialog() {
		showWaitDialog(Texts.pleaseWaitText);
	}

	public static void closeDialog() {
		activeDialog = null;
	}

	public static void closeMenu() {
		menu.isOpen = false;
	}

	public static void hideChat() {
		ChatPanel.getInstance().active = false;
	}

	// Connects to the server set in NetConnection.serverHost / serverPort.
	public static void openConnection() {
		NetConnection.getInstance().setListener(PacketHandler.getInstance());
		NetConnection.getInstance().connect(NetConnection.serverHost, NetConnection.serverPort);
	}

	public static String encode(String s) {
		return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
	}

	// Logout: no dialog, menu or chat input stays open.
	public static void clearScreens() {
		closeDialog();
		closeMenu();
		hideChat();
	}

	// A map is left or entered: the puffs of the old one go.
	public static void resetView() {
		puffs.removeAllElements();
	}

	public static void unloadMap() {
		resetView();
	}

	public static void prepareMap() {
		resetView();
	}

	public static void prepareMap(int mapType) {
		resetView();
	}

	// The game state changed outside the loop: paint again at once.
	public static void refreshInventory() {
		instance.postInvalidate();
	}

	public static void refreshScreen() {
		instance.postInvalidate();
	}

	public static void refreshState() {
		instance.postInvalidate();
	}

	public static void refreshView() {
		instance.postInvalidate();
	}

	public static void flushView() {
		instance.postInvalidate();
	}

	public static void applySetting(int mode) {
		instance.postInvalidate();
	}

	// The once-per-second flag holds for one tick only.
	public static void resetFrame() {
		effectTick = false;
	}

	// The connection dropped: tell the player, OK goes back to the login screen.
	public void onDisconnect() {
		showNotice(Texts.serverHost, 8884, null);
	}

	// Server prompt: title and text above two buttons with the given captions, both closing it.
	public void showPrompt(String title, String text, String okCaption, String cancelCaption) {
		showConfirm(title + "\n" + text, new Button(okCaption, this, 8882, null), new Button(cancelCaption, this, 8882, null));
	}

	public void showPromptWithValue(String title, String text, short value, String okCaption, String cancelCaption) {
		showPrompt(title, text + " " + value, okCaption, cancelCaption);
	}

	public void spawnDust(int dir, int x, int y) {
		puffs.addElement(new int[] { x, y, dir, 0, 0 });
	}

	public void spawnBubble(int x, int y) {
		puffs.addElement(new int[] { x, y, 0, 0, 1 });
	}

	// The puff layer: reset drops the finished puffs before the units tick, commit ages the rest.
	public static Assets getRenderer() {
		return instance;
	}

	public void reset() {
		for (int i = puffs.size() - 1; i >= 0; i--) {
			if (((int[]) puffs.elementAt(i))[3] >= 8) {
				puffs.removeElementAt(i);
			}
		}
	}

	public void commit() {
		for (int i = 0; i < puffs.size(); i++) {
			((int[]) puffs.elementAt(i))[3]++;
		}
	}

	public void drawLayer(Graphics g) {
		for (int i = 0; i < puffs.size(); i++) {
			int[] p = (int[]) puffs.elementAt(i);
			int r = 2 + p[3] / 2;
			if (p[4] == 0) {
				g.setColor(0xC8B89A);
				g.fillRoundRect(p[0] + p[2] * p[3] - r, p[1] - r * 2, r * 2, r * 2, r * 2, r * 2);
			} else {
				g.setColor(0xE0F0FF);
				g.drawRoundRect(p[0] - r, p[1] - 20 - p[3] * 2, r * 2, r * 2, r * 2, r * 2);
			}
		}
	}

	// The platform dialogs: each sends what its dialog asks the server, others go to the game screen.
	public void handleAction(int id, Object data) {
		GameSender sender = GameSender.getInstance();
		String text = inputDialog.inputField.getText();
		switch (id) {
		case 8882:
		case 8888:
		case 88811:
		case 88816:
		case 88825:
		case 88826:
			closeDialog();
			return;
		case 8884:
			closeDialog();
			NetConnection.getInstance().close();
			loginScreen.show();
			return;
		case 8885:
			activity.finish();
			return;
		case 8887:
			sender.sendFollowAccept(((Integer) data).intValue());
			break;
		case 8889:
			sender.sendRStr((String) data);
			break;
		case 8890:
			sender.sendBuyShop(((Integer) data).intValue());
			break;
		case 88810:
			sender.sendTradeAccept(((Integer) data).intValue());
			break;
		case 88812:
			sender.sendPartyRequest(((Unit) data).charId);
			break;
		case 88840:
			sender.sendJoinAccept(((Unit) data).charId);
			break;
		case 88841:
			sender.sendDuelAccept(((Unit) data).charId);
			break;
		case 88813:
			sender.sendItems((ItemData[]) data);
			break;
		case 88814:
			sender.sendItemsAlt((ItemData[]) data);
			break;
		case 88817:
			sender.sendDInt(menu.selected);
			break;
		case 88822:
			sender.requestMonsterAction(Unit.current().targetNpc.template.id, menu.selected, -1);
			break;
		case 88818:
			sender.sendShortString(((Short) data).shortValue(), text);
			break;
		case 88819:
			sender.sendShort(((Short) data).shortValue());
			break;
		case 88820: {
			// An option with sub-entries opens them; the row is kept for the sub choice (88821).
			String[] option = (String[]) data;
			if (option.length > 1) {
				Vector subs = new Vector();
				for (int i = 1; i < option.length; i++) {
					subs.addElement(new Button(option[i], this, 88821, new Integer(menu.selected)));
				}
				menu.open(subs, 3);
				return;
			}
			sender.requestMonsterAction(Unit.current().targetNpc.template.id, menu.selected, -1);
			break;
		}
		case 88821:
			sender.requestMonsterAction(Unit.current().targetNpc.template.id, ((Integer) data).intValue(), menu.selected);
			break;
		case 88829:
			sender.sendStringInt("", ((Integer) data).intValue());
			break;
		case 88830:
			sender.sendFInt(((Integer) data).intValue());
			break;
		case 88831:
			sender.sendGInt(((Integer) data).intValue());
			break;
		case 88832:
			sender.sendTStr(text);
			break;
		case 88833:
		case 88834:
		case 88836:
		case 88837:
		case 88839:
			sender.sendCStrStr(String.valueOf(id), text);
			break;
		case 88838:
			sender.sendStrStr(doubleInputDialog.firstField.getText(), doubleInputDialog.secondField.getText());
			break;
		case 88835:
			sender.sendItem(Unit.current().bag[Integer.parseInt((String) data)]);
			break;
		case 88815:
			// yes to the costly upgrade: on as without the question
			closeDialog();
			MenuScreen.getInstance().submitSelected();
			return;
		case 88842:
			sender.sendDByte((byte) 1);
			break;
		case 88843:
			sender.sendCStrStr(String.valueOf(((Integer) data).intValue()), text);
			break;
		default:
			MenuScreen.getInstance().handleAction(id, data);
			return;
		}
		closeDialog();
	}
}
