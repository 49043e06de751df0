/*
 * Drives the login and registration screen: four stacked input fields, a remember-login checkbox,
 * an about panel, and menus that lead to server login, account registration, verification and
 * password change. Each button carries a numeric command id, and handleAction routes it either to
 * another dialog or menu or to the methods that open the connection and send messages through
 * GameSender. onTick advances the fields, scroll, cloud and tip animations and picks the soft-key
 * actions each frame, while handleInput moves selectedIndex and updateFieldFocus opens the
 * matching field. The saved account, password, remember flag, server index and network choice live
 * in Prefs, and the static instance and connected flags are shared with the rest of the program.
 */
package app.ui;
import angel.chip.njonline.Prefs;
import game.core.CountdownTimer;

import android.graphics.Bitmap;

import angel.chip.njonline.AngelChip;
import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;

import app.io.NetConnection;
import app.style.AppUtils;
import app.style.Font;
import app.style.GameSender;

import game.core.Button;
import game.core.CommandHandler;
import game.core.PanelRenderer;
import game.core.Texts;

import java.util.Vector;

public class HomeScreen extends MenuItem implements CommandHandler {
	/**
	 * Stays 0 unless startLogin sets it to 1 or 2 from the entered credentials; showServerList
	 * then lists one extra entry before the three servers.
	 */
	public static int localMode = 0;
	/**
	 * Focus slot: 0 account, 1 password, 2 the checkbox in the normal form or the repeat field in
	 * the extended form, 3 the code field, which is reachable only in the extended form.
	 */
	public int selectedIndex;
	public InputField accountField;
	public InputField passwordField;
	public InputField repeatField;
	public InputField codeField;
	/**
	 * Read by saveCredentials and drawn as the checkbox; it is toggled by command 2001 or a tap,
	 * and layoutFields resets it to true.
	 */
	boolean rememberLogin = false;
	Button loginCommand;
	Button registerCommand;
	Button backCommand;
	Button aboutCommand;
	Button exitCommand;
	Button resumeCommand;
	/**
	 * When true, the repeat and code fields are laid out, painted, ticked and focusable, and the
	 * checkbox is hidden.
	 */
	public boolean extendedForm = false;
	public static HomeScreen instance;
	/**
	 * Set by startLogin after the login is sent; draw then shows the connection's status text in
	 * the top-right corner instead of the fixed version string.
	 */
	public static boolean connected;
	boolean aboutShown = false;
	public boolean connecting = false;
	public String infoText = "";
	String extraText = "";
	public Bitmap logoImage = Assets.loadImage("/tt.png");
	String lastStatus = "";
	String savedAccount;
	String savedPassword;
	String username;
	String passwordConfirm;
	String repeat;
	/**
	 * Tip text split to screenWidth - 40 pixels; draw shows it in place of the form while a dialog
	 * is active.
	 */
	String[] wrappedLines;
	int panelWidth;
	int panelHeight;
	int panelX;
	int panelY;
	int startY;
	int scrollOffset;
	/**
	 * updateScroll moves scrollOffset toward this value by half the remaining gap each tick.
	 */
	int targetScroll;
	int fieldWidth;
	/**
	 * Stays -1 until startLogin picks a tip, so onTick does not rotate tips before a login
	 * attempt.
	 */
	int tipIndex = -1;
	int tipStep = 2;
	int swingX = 0;
	/**
	 * swingX, swingPos and swingDir form a decelerating oscillation that onTick advances only
	 * while swingX is not negative.
	 */
	int swingPos = -40;
	int swingDir = 1;

	public HomeScreen() {
		HomeScreen.instance = this;
		// The millisecond clock modulo 9 gives a background id from 0 to 8, and ids 5 and 6 are
		// replaced by 4.
		TileMap.backgroundId = (byte) (System.currentTimeMillis() % 9L);
		if (TileMap.backgroundId == 5 || TileMap.backgroundId == 6) {
			TileMap.backgroundId = 4;
		}
		GameScene.setLoginMode(true);
		GameScene.cloudX = 100;
		if (Assets.screenHeight > 200) {
			this.targetScroll = Assets.centerY - 80;
		} else {
			this.targetScroll = Assets.centerY - 65;
		}
		this.resetScroll();
		// Field width follows the screen but is clamped to 70..99; a 240-pixel screen gives 210,
		// clamped to 99, while a 96-pixel screen gives 66, raised to 70.
		fieldWidth = Assets.screenWidth - 30;
		if (fieldWidth < 70) {
			fieldWidth = 70;
		}
		if (fieldWidth > 99) {
			fieldWidth = 99;
		}
		// layoutFields creates the field objects, so it must run before the saved texts are set
		// below.
		layoutFields();
		// Remembering defaults to on; a stored "check" of 1 keeps it, 2 clears it, and any other
		// value leaves the default.
		rememberLogin = true;
		int checkValue = Prefs.getInt("check");
		if (checkValue == 1) {
			rememberLogin = true;
		} else if (checkValue == 2) {
			rememberLogin = false;
		}
		savedAccount = Prefs.getString("acc");
		savedPassword = Prefs.getString("pass");
		accountField.setText(savedAccount);
		passwordField.setText(savedPassword);
		selectedIndex = 0;
		String loginText = Assets.screenWidth > 200 ? Texts.loginLabel : Texts.loginLabelShort;
		loginCommand = new Button(loginText, this, 2000, null);
		registerCommand = new Button(Texts.checkLabel, this, 2001, null);
		backCommand = new Button(Texts.confirmLabel, this, 2002, null);
		aboutCommand = new Button(Texts.changePasswordLabel, this, 2004, null);
		exitCommand = new Button(Texts.verifyLabel, this, 2005, null);
		centerAction = resumeCommand = new Button(Texts.menuLabel, this, 2003, null);
		// Wide touch screens get login on the right soft key; otherwise login sits on the left and
		// the right key is the account field's repeat timer.
		if (Assets.touchMode && Assets.screenWidth >= 320) {
			leftAction = null;
			rightAction = loginCommand;
		} else {
			leftAction = loginCommand;
			rightAction = accountField.repeatTimer;
		}
	}

	/**
	 * Rebuilds all four fields from scratch, so any text typed earlier is discarded and the
	 * checkbox is switched back on.
	 */
	private void layoutFields() {
		// On short screens the form starts at y = 20, or at y = 46 when the taller extended form
		// must fit a screen no higher than 250.
		startY = Assets.centerY - rowHeight - 5;
		if (Assets.screenHeight <= 160) {
			startY = 20;
		}
		System.out.println("h: " + Assets.screenHeight);
		if (this.extendedForm && Assets.screenHeight <= 250) {
			startY = 46;
		}
		accountField = new InputField();
		accountField.x = Assets.centerX - 20;
		accountField.y = startY;
		accountField.width = fieldWidth;
		accountField.height = rowHeight + 2;
		accountField.open = true;
		accountField.setInputMode(3);
		InputField.angelChip = AngelChip.instance;
		InputField.gameScreen = Assets.getInstance();
		passwordField = new InputField();
		passwordField.x = Assets.centerX - 20;
		// Each field sits 35 pixels below the previous one, and startY is left at the code field's
		// y; from 46 the fields land at 46, 81, 116 and 151.
		passwordField.y = startY += 35;
		passwordField.width = fieldWidth;
		passwordField.height = rowHeight + 2;
		passwordField.open = false;
		passwordField.setInputMode(2);
		repeatField = new InputField();
		repeatField.x = Assets.centerX - 20;
		repeatField.y = startY += 35;
		repeatField.width = fieldWidth;
		repeatField.height = rowHeight + 2;
		repeatField.open = false;
		repeatField.setInputMode(2);
		codeField = new InputField();
		codeField.x = Assets.centerX - 20;
		codeField.y = startY += 35;
		codeField.width = fieldWidth;
		codeField.height = rowHeight + 2;
		codeField.open = false;
		codeField.setInputMode(0);
		rememberLogin = true;
	}

	/**
	 * Asks for the network type; the buttons map to commands 3000 and 3001, which store the choice
	 * through setGprs.
	 */
	private void showLoginChoice() {
		Assets.messageBox.setup(Texts.networkPrompt, new Button("3G/Wifi", this, 3000, null),
				null, new Button("GPRS", this, 3001, null));
		Assets.activeDialog = Assets.messageBox;
	}

	/**
	 * Replaces the soft keys so both the back button (10021) and the close button (1008) lead to
	 * returnToLogin.
	 */
	private void showAboutPanel() {
		aboutShown = true;
		leftAction = null;
		centerAction = new Button(Texts.backLabel, this, 10021, null);
		rightAction = new Button(Texts.closeLabel, this, 1008, null);
		panelWidth = 170;
		panelHeight = 120;
		// Narrow or short screens get a taller, narrower 126x160 panel, which is centered and
		// raised 10 pixels on screens no higher than 250.
		if (Assets.screenWidth == 128 || Assets.screenHeight <= 208) {
			panelWidth = 126;
			panelHeight = 160;
		}
		panelX = Assets.screenWidth / 2 - panelWidth / 2;
		panelY = Assets.screenHeight / 2 - panelHeight / 2;
		if (Assets.screenHeight <= 250) {
			panelY -= 10;
		}
	}

	/**
	 * Resets the stored language index to -1 before finishing the activity.
	 */
	private void exitApp() {
		Prefs.putInt("indLanguage", -1);
		Assets.activity.finish();
	}

	/**
	 * Touch screens get only the network entry; other screens also get one graphics toggle that
	 * offers the opposite of the stored lowGraphic setting.
	 */
	private void showGraphicsMenu() {
		Vector commands = new Vector();
		int lowGraphic = Prefs.getInt("lowGraphic");
		if (!Assets.touchMode) {
			if (lowGraphic == 1) {
				commands.addElement(new Button(Texts.highGraphicLabel, this, 10041, null));
			} else {
				commands.addElement(new Button(Texts.lowGraphicLabel, this, 10042, null));
			}
		}
		commands.addElement(new Button(Texts.networkLabel, this, 1005, null));
		Assets.menu.open(commands, 0);
	}

	/**
	 * layoutFields rebuilds the fields for the taller form, and the back button (10021) later
	 * restores the normal form through returnToLogin.
	 */
	private void enableExtendedForm() {
		extendedForm = true;
		layoutFields();
		accountField.open = true;
		codeField.open = false;
		passwordField.open = false;
		repeatField.open = false;
		rightAction = accountField.repeatTimer;
		centerAction = new Button(Texts.backLabel, this, 10021, null);
	}

	@Override
	public void refresh() {
		super.refresh();
	}

	protected void saveServerIndex(int index) {
		Prefs.putInt("indServer", index);
	}

	/**
	 * Command ids chain multi-step flows: 2004 asks for an account, 20041 for old and new
	 * passwords, 200411 for confirmation, and 200421 sends the change; 2005 asks for account and
	 * code, 20051 confirms, and 200511 sends. 200422 only closes the dialog.
	 */
	@Override
	public void handleAction(int commandId, Object extra) {
		switch (commandId) {
		case 2000:
			showServerList();
			break;
		case 2001:
			// 2001 toggles the remember flag, and onTick shows this command's label as the
			// opposite action.
			if (rememberLogin) {
				rememberLogin = false;
				break;
			}
			rememberLogin = true;
			break;
		case 2002:
			validateRegistration();
			break;
		case 2003:
			showMainMenu();
			break;
		case 2004:
			Assets.inputDialog.setContent(Texts.accountPrompt, new Button(Texts.okLabel, this,
					20041, null), 0);
			break;
		case 2005:
			Assets.doubleInputDialog.setLabels(Texts.accountLabel, Texts.codeLabel);
			Assets.doubleInputDialog.setContent(Texts.verifyTitle, new Button(
					Texts.cancelLabel, this, 200422, null), new Button(Texts.okLabel,
					this, 20051, null), 0, 0);
			break;
		case 200041:
		case 200042:
		case 20002:
		case 20003:
		case 20001:
			Assets.menu.isOpen = false;
			AngelChip.currentState = AngelChip.loginState;
			// The stored server index is the menu position, so when a local entry is listed first,
			// each of the three servers is stored one position higher.
			saveServerIndex(Assets.menu.selected);
			startLogin();
			break;
		case 20041:
			username = Assets.inputDialog.inputField.getText().toString();
			if (username.equals("")) {
				Assets.showMessage(Texts.emptyAccountMessage);
			} else {
				Assets.doubleInputDialog.setLabels(Texts.oldPasswordLabel, Texts.newPasswordLabel);
				Assets.doubleInputDialog.setContent(Texts.changePasswordTitle, new Button(Texts.cancelLabel, this, 200422, null), new Button(Texts.okLabel, this, 200411, null), 0, 0);
			}
			break;
		case 20051:
			// In the verification flow passwordConfirm holds the code text, which 200511 passes to
			// registerAccount as its password argument.
			username = Assets.doubleInputDialog.firstField.getText().toString();
			passwordConfirm = Assets.doubleInputDialog.secondField.getText().toString();
			if (username.equals("")) {
				Assets.showMessage(Texts.emptyAccountMessage);
			} else {
				Assets.closeDialog();
				Assets.showConfirm(Texts.format(Texts.verifyConfirmFormat, username), new Button(Texts.yesLabel, this, 200511, null), new Button(Texts.noLabel, this, 200422, null));
			}
			break;
		case 200411:
			// In the change-password flow passwordConfirm is the old password and repeat the new
			// one; both must be non-empty before the confirmation is shown.
			passwordConfirm = Assets.doubleInputDialog.firstField.getText().toString();
			repeat = Assets.doubleInputDialog.secondField.getText().toString();
			Assets.closeDialog();
			if (passwordConfirm.equals("") || repeat.equals("")) {
				Assets.showMessage(Texts.emptyPasswordMessage);
			} else {
				Assets.showConfirm(Texts.format(Texts.changePasswordConfirmFormat, username), new Button(Texts.yesLabel, this, 200421, null), new Button(Texts.noLabel, this, 200422, null));
			}
			break;
		case 200421:
			Assets.closeDialog();
			createAccount(username, passwordConfirm, repeat);
			break;
		case 200422:
			Assets.closeDialog();
			break;
		case 200511:
			registerAccount(username, passwordConfirm);
			break;
		case 3000:
			setGprs(false);
			Assets.closeDialog();
			break;
		case 3001:
			setGprs(true);
			Assets.closeDialog();
			break;
		case 4000:
			// 4000 comes from the confirmation built in validateRegistration, after all form
			// checks have passed.
			connectServer(accountField.getText());
			break;
		case 1002:
			enableExtendedForm();
			break;
		case 1003:
			AppUtils.openUrl("http://studio.example");
			break;
		case 1004:
			showGraphicsMenu();
			break;
		case 1005:
			showLoginChoice();
			break;
		case 1006:
			Assets.showConfirm(Texts.exitConfirmText, new Button(Texts.yesLabel, this, 10061, null),
					new Button(Texts.noLabel, Assets.getInstance(), 8882, null));
			break;
		case 1007:
			showAboutPanel();
			break;
		case 1008:
		case 10021:
			returnToLogin();
			break;
		case 10061:
			exitApp();
			break;
		case 10041:
			// Both graphics choices only store the preference and show a restart notice; nothing
			// is switched in the running screen.
			Prefs.putInt("lowGraphic", 0);
			Assets.showNotice(Texts.restartNotice, 8885, null);
			break;
		case 10042:
			Prefs.putInt("lowGraphic", 1);
			Assets.showNotice(Texts.restartNotice, 8885, null);
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the connection, sends the settings and then the registration with the account,
	 * password and code texts; the second wait dialog replaces the first one's text.
	 */
	protected void connectServer(String userId) {
		connecting = false;
		AngelChip.currentState = AngelChip.loginState;
		Assets.showWaitDialog(Texts.pleaseWaitText);
		Assets.openConnection();

		NetConnection conn = NetConnection.getInstance();

		System.out.println(conn.isConnected());
		Assets.showWaitDialog(Texts.registeringText);
		GameSender.getInstance().sendSettings();
		lastStatus = passwordField.getText();
		GameSender.getInstance().sendRegistration(userId, this.passwordField.getText(), this.codeField.getText());
	}

	/**
	 * keySix must be at least 200 characters long, or substring throws; its first 200 characters
	 * go out before the register message, which carries the rest with keySeven and keyEight.
	 */
	protected void registerAccount(String userId, String password) {
		connecting = false;
		AngelChip.currentState = AngelChip.loginState;
		Assets.showWaitDialog(Texts.pleaseWaitText);
		Assets.openConnection();
		Assets.showWaitDialog(Texts.sendingText);
		AppUtils.generateKeys();
		// the generated key is sent in two parts
		String part1 = AppUtils.keySix.substring(0, 200);
		String part2 = AppUtils.keySix.substring(200, AppUtils.keySix.length());
		GameSender.getInstance().sendKeyPart(part1);
		GameSender.getInstance().sendRegister(userId, password, part2,
				AppUtils.keySeven, AppUtils.keyEight);
	}

	/**
	 * Sends the change-password request with the account name and the old and new passwords
	 * collected by the dialogs.
	 */
	protected void createAccount(String userId, String password, String repeat) {
		connecting = false;
		AngelChip.currentState = AngelChip.loginState;
		Assets.showWaitDialog(Texts.pleaseWaitText);
		Assets.openConnection();
		Assets.showWaitDialog(Texts.sendingText);
		GameSender.getInstance().sendAccountUpdate(userId, password, repeat);
	}

	/**
	 * Stores 1 for GPRS and 2 otherwise, so show can tell a stored choice from a missing one (0 or
	 * below) and ask again only then.
	 */
	protected void setGprs(boolean enabled) {
		Assets.useGprs = enabled;
		Prefs.putInt("isGPRS", enabled ? 1 : 2);
	}

	@Override
	public void show() {
		// The "random" preference is generated once and kept on later shows.
		if (Prefs.getString("random") == null) {
			Prefs.putString("random", SeedSource.nextSeed());
		}
		// Resetting the scroll makes updateScroll slide the form in again on every show.
		this.resetScroll();
		GameScene.viewHeight = Assets.screenHeight;
		if (Assets.backgroundMode == 2) {
			Assets.setBackground(0);
		} else {
			Assets.setBackground(TileMap.backgroundId);
		}
		super.show();
		if (GameScene.currentMap != null) {
			GameScene.currentMap = null;
		}
		// An existing menu is replaced with a fresh ListMenu, which drops entries left over from a
		// previous screen.
		if (Assets.menu != null) {
			Assets.menu = new ListMenu();
		}
		int gprs = Prefs.getInt("isGPRS");
		if (gprs <= 0) {
			this.showLoginChoice();
		} else if (gprs == 1) {
			Assets.useGprs = true;
		} else if (gprs == 2) {
			Assets.useGprs = false;
		}
	}

	@Override
	public void draw(Graphics g) {
		// Drawn back to front: black fill, background, then the about panel or the form, the
		// top-right text, and finally super.draw for the overlays.
		g.setColor(0);
		g.fillRect(0, 0, Assets.screenWidth, Assets.screenHeight);
		Assets.paintBackground(g);
		if (aboutShown) {
			int offsetY = accountField.y - 45;
			if (Assets.screenHeight <= 220) {
				offsetY += 5;
			}
			Assets.panels.drawPanel(Assets.centerX - 85, accountField.y - 15, 170, 115, g);
			if (logoImage != null) {
				if (!extendedForm || Assets.screenHeight >= 250) {
					g.drawImage(logoImage, Assets.centerX, offsetY, 3);
				}
			}
			int labelX = panelX + 10;
			int labelY = offsetY + 30;
			g.setColor(PanelRenderer.colorFrameDark);
			g.fillRoundRect(Assets.centerX - Font.boldFont.getWidth(Texts.aboutLabel) / 2 - 12,
					labelY + 7, Font.boldFont.getWidth(Texts.aboutLabel) + 22, 24, 6, 6);
			g.setColor(PanelRenderer.colorFrameMid);
			g.drawRoundRect(Assets.centerX - Font.boldFont.getWidth(Texts.aboutLabel) / 2 - 12,
					labelY + 7, Font.boldFont.getWidth(Texts.aboutLabel) + 22, 24, 6, 6);
			Font.boldFont.drawString(g, Texts.aboutLabel, Assets.centerX, labelY + 12, 2);
			labelY += 35 + 5;
			Font.TextRenderer.drawString(g, "Name: ", labelX + 5, labelY, 0);
			Font.normalFont.drawString(g, "NinjaSchool World", labelX + 45, labelY, 0);
			labelY += 12;
			Font.TextRenderer.drawString(g, "Version: ", labelX + 5, labelY, 0);
			Font.normalFont.drawString(g, "1.2.1", labelX + 60, labelY, 0);
			labelY += 12;
			Font.TextRenderer.drawString(g, "Company: ", labelX + 5, labelY, 0);
			Font.normalFont.drawString(g, "Example Studio", labelX + 60, labelY, 0);
			labelY += 12;
			Font.TextRenderer.drawString(g, "Email support: ", labelX + 5, labelY, 0);
			Font.linkFont.drawString(g, "support@studio.example", labelX + 5, labelY + 12, 0);
		} else {
			int offsetY = accountField.y - 45;
			if (Assets.screenHeight <= 220) {
				offsetY += 5;
			}
			if (Assets.activeDialog == null) {
				// The form and its labels appear only while no dialog is active, and the panel
				// grows from 115 to 150 pixels for the extended form.
				Assets.panels.drawPanel(Assets.centerX - 85, accountField.y - 15, 170, !extendedForm ? 115 : 150, g);
				if (Assets.screenHeight > 160 && logoImage != null) {
					g.drawImage(logoImage, Assets.centerX, offsetY, 3);
				}
				accountField.paint(g);
				passwordField.paint(g);
				if (extendedForm) {
					repeatField.paint(g);
					codeField.paint(g);
				}
				g.setClip(0, 0, Assets.screenWidth, Assets.screenHeight);
				int rightOffset = 0;
				// Screens wider than 200 get full labels 57 pixels left of the fields plus a
				// 10-pixel shift for the checkbox; narrower screens use short labels 35 pixels
				// left.
				if (Assets.screenWidth > 200) {
					Font.normalFont.drawString(g, Texts.accountLabel,
							accountField.x - 57,
							accountField.y + 7, 0);
					Font.normalFont.drawString(g, Texts.passwordLabel,
							passwordField.x - 57,
							passwordField.y + 7, 0);
					if (extendedForm) {
						// The repeat-password label is split across two lines, 14 pixels apart,
						// around the repeat field.
						Font.normalFont.drawString(g, Texts.repeatPasswordLabel,
								repeatField.x - 58,
								repeatField.y - 1, 0);
						Font.normalFont.drawString(g, Texts.passwordLabel,
								repeatField.x - 58,
								repeatField.y + 13, 0);
						Font.normalFont.drawString(g, Texts.codeLabel,
								codeField.x - 57,
								codeField.y + 7, 0);
					}
					rightOffset = 10;
				} else {
					Font.normalFont.drawString(g, Texts.accountLabelShort, accountField.x - 35,
							accountField.y + 7, 0);
					Font.normalFont.drawString(g, Texts.passwordLabelShort, passwordField.x - 35,
							passwordField.y + 7, 0);
					if (extendedForm) {
						Font.normalFont.drawString(g, Texts.repeatPasswordLabelShort, repeatField.x - 35,
								repeatField.y - 1, 0);
						Font.normalFont.drawString(g, Texts.passwordLabelShort, repeatField.x - 35,
								repeatField.y + 13, 0);
						Font.normalFont.drawString(g, Texts.codeLabel,
								codeField.x - 35,
								codeField.y + 7, 0);
					}
				}
				if (!extendedForm) {
					// In the normal form the checkbox occupies the hidden repeat field's row and
					// is highlighted when selectedIndex is 2.
					Assets.panels.drawCheckBox(g, rightOffset + (accountField.x - 20),
							repeatField.y + 5, Boolean.valueOf(rememberLogin),
							Boolean.valueOf(selectedIndex == 2));
					Font.boldFont.drawString(g, Texts.rememberLabel, rightOffset + accountField.x,
							repeatField.y + 4, 0);
				}
			} else if (wrappedLines != null) {
				for (int i = 0; i < wrappedLines.length; i++) {
					Font.normalFont.drawStringWithBorder(g, wrappedLines[i], Assets.screenWidth / 2,
							accountField.y - 15 + i * 10, 2, Font.TextDraw);
				}
			}
		}
		// While connected, the corner shows the connection's status text instead of the version
		// string.
		String version = connected ? NetConnection.getInstance().statusText : "1.2.1";
		Font.TextDraw.drawString(g, version, Assets.screenWidth - 5, 5, 1);
		super.draw(g);
	}

	public void saveCredentials(String username, String password) {
		// Writing "check" as 1 or 2 lets the constructor restore the flag; when not remembering,
		// the stored account and password are overwritten with empty strings.
		if (rememberLogin) {
			Prefs.putInt("check", 1);
			Prefs.putString("acc", username);
			Prefs.putString("pass", password);
		} else {
			Prefs.putInt("check", 2);
			Prefs.putString("acc", "");
			Prefs.putString("pass", "");
		}
	}

	@Override
	public void onTick() {
		GameScene.cloudX++;
		// The cloud x grows by one pixel per tick and wraps back to 100 past three screen widths
		// plus 100; on a 240-pixel screen it wraps after passing 820.
		if (GameScene.cloudX > Assets.screenWidth * 3 + 100) {
			GameScene.cloudX = 100;
		}
		accountField.tick();
		passwordField.tick();
		if (extendedForm) {
			repeatField.tick();
			codeField.tick();
		}
		this.updateScroll();
		// Soft keys are reassigned every tick, which overrides the right key set elsewhere on
		// touch screens and the left key on other screens; while the about panel is open a new
		// close button is created each tick.
		if (Assets.touchMode) {
			leftAction = null;
			if (extendedForm) {
				rightAction = backCommand;
			} else if (aboutShown) {
				rightAction = new Button(Texts.closeLabel, this, 1008, null);
			} else {
				rightAction = loginCommand;
			}
		} else if (extendedForm) {
			leftAction = backCommand;
		} else if (aboutShown) {
			leftAction = null;
		} else if (selectedIndex == 2) {
			leftAction = registerCommand;
			// The checkbox command's label shows the opposite action: "uncheck" when remembering
			// is on.
			if (rememberLogin) {
				leftAction.text = Texts.uncheckLabel;
			} else {
				leftAction.text = Texts.checkLabel;
			}
		} else {
			leftAction = loginCommand;
		}
		// bounce the swing offset back and forth
		if (swingX >= 0) {
			// From swingPos -40 the step grows by 2 each tick (positions -40, -38, -34, -28, -20,
			// -10, 2); once past 0 the direction flips and swingX drops by 4, shrinking back to 0,
			// where the direction flips again.
			swingPos += swingDir * swingX;
			swingX += swingDir * tipStep;
			if (swingX <= 0) {
				swingDir *= -1;
			}
			if (swingPos > 0) {
				swingDir *= -1;
				swingX -= tipStep * 2;
			}
		}
		// rotate the tip text every 100 ticks
		if (tipIndex >= 0 && Assets.frameCount % 100 == 0) {
			++tipIndex;
			if (tipIndex >= Texts.tips.length) {
				tipIndex = 0;
			}
			wrappedLines = Font.TextRenderer.splitLines(Texts.tips[tipIndex], Assets.screenWidth - 40);
		}
	}

	@Override
	public void handleInput() {
		if (aboutShown) {
			super.handleInput();
			Assets.clearKeys();
		} else {
			// Key 2 moves focus up and key 8 down, wrapping across 0..2 in the normal form and
			// 0..3 in the extended form.
			if (Assets.keyPressed[2]) {
				--selectedIndex;
				if (selectedIndex < 0) {
					selectedIndex = 2;
					if (extendedForm) {
						selectedIndex = 3;
					}
				}
			} else if (Assets.keyPressed[8]) {
				++selectedIndex;
				if (selectedIndex > (extendedForm ? 3 : 2)) {
					selectedIndex = 0;
				}
			}
			if (Assets.keyPressed[2] || Assets.keyPressed[8]) {
				// Keys are cleared before updateFieldFocus, so one press moves focus by exactly
				// one slot.
				Assets.clearKeys();
				updateFieldFocus();
			}
			if (Assets.pointerReleased) {
				if (Assets.isPointerIn(
						accountField.x,
						accountField.y,
						accountField.width,
						accountField.height)) {
					selectedIndex = 0;
					updateFieldFocus();
				} else if (Assets.isPointerIn(passwordField.x,
						passwordField.y, passwordField.width,
						passwordField.height)) {
					selectedIndex = 1;
					updateFieldFocus();
				} else {
					// In the extended form a tap outside every field leaves selectedIndex
					// unchanged; in the normal form a tap in the 80x20 area left of centerY + 40
					// toggles the checkbox and focuses it.
					if (extendedForm) {
						if (Assets.isPointerIn(
								repeatField.x,
								repeatField.y,
								repeatField.width,
								repeatField.height)) {
							selectedIndex = 2;
						}
						if (Assets.isPointerIn(
								codeField.x,
								codeField.y,
								codeField.width,
								codeField.height)) {
							selectedIndex = 3;
						}
					} else if (Assets.isPointerIn(
							accountField.x - 20,
							Assets.centerY + 40, 80, 20)) {
						rememberLogin = !rememberLogin;
						selectedIndex = 2;
					}
					updateFieldFocus();
				}
			}
			super.handleInput();
			Assets.clearKeys();
		}
	}

	/**
	 * Seven entries in a fixed order; the quit entry is handled by the Assets instance, not by
	 * this screen.
	 */
	protected void showMainMenu() {
		Vector commands = new Vector();
		commands.addElement(new Button(Texts.registerMenuLabel, this, 1002, null));
		commands.addElement(this.aboutCommand);
		commands.addElement(this.exitCommand);
		commands.addElement(new Button(Texts.websiteLabel, this, 1003, null));
		commands.addElement(new Button(Texts.settingsLabel, this, 1004, null));
		commands.addElement(new Button(Texts.aboutLabel, this, 1007, null));
		commands.addElement(new Button(Texts.quitLabel, Assets.getInstance(), 8885, null));
		Assets.menu.open(commands, 0);
	}

	protected void validateRegistration() {
		// Checks run in order: non-empty account, alphanumeric characters, non-empty password,
		// repeat and code, account length of at least 5, and matching passwords; the first failure
		// shows its message and stops. For example, "ab1" passes the character check and fails on
		// length.
		if (!accountField.getText().equals("")) {
			char[] chars = accountField.getText().toCharArray();
			for (int i = 0; i < chars.length; ++i) {
				boolean isValid = InputField.isAlphanumeric(chars[i]);
				if (!isValid) {
					Assets.showMessage(Texts.invalidAccountMessage);
					return;
				}
			}
			if (passwordField.getText().equals("")) {
				Assets.showMessage(Texts.emptyPasswordMessage);
				return;
			}
			if (repeatField.getText().equals("")) {
				Assets.showMessage(Texts.emptyRepeatMessage);
				return;
			}
			if (codeField.getText().equals("")) {
				Assets.showMessage(Texts.emptyCodeMessage);
				return;
			}
			if (accountField.getText().length() < 5) {
				Assets.showMessage(Texts.shortAccountMessage);
				return;
			}
			if (!passwordField.getText().equals(repeatField.getText())) {
				Assets.showMessage(Texts.passwordMismatchMessage);
				return;
			}
			Assets.messageBox.setup(new StringBuilder().append(Texts.registerConfirmParts[0]).append(" ")
					.append(accountField.getText()).append(", ")
					.append(Texts.registerConfirmParts[1]).toString(), new Button(
					Texts.yesLabel, this, 4000, null), null, new Button(
					Texts.noLabel, Assets.getInstance(), 8882, null));
			Assets.activeDialog = Assets.messageBox;
		} else {
			Assets.showMessage(Texts.emptyAccountMessage);
		}
	}

	protected void showServerList() {
		Vector commands = new Vector();
		if (localMode == 1) {
			commands.addElement(new Button("LOCAL 44", this, 200041, null));
		} else if (localMode == 2) {
			commands.addElement(new Button("LOCAL 46", this, 200042, null));
		}
		// With directLogin the list is skipped and the menu's current selection is stored as the
		// server index.
		if (AngelChip.directLogin) {
			Assets.menu.isOpen = false;
			AngelChip.currentState = AngelChip.loginState;
			saveServerIndex(Assets.menu.selected);
			startLogin();
		} else {
			commands.addElement(new Button("Server Bokken", this, 20001, null));
			commands.addElement(new Button("Server Shuriken", this, 20002, null));
			commands.addElement(new Button("Server Tessen", this, 20003, null));
			Assets.menu.open(commands, 0);
			// The stored server is preselected only on non-touch screens, and only when a stored
			// index other than -1 exists.
			if (readServerIndex() != -1 && !Assets.touchMode) {
				Assets.menu.selected = readServerIndex();
			}
		}
	}

	protected int readServerIndex() {
		return Prefs.getInt("indServer");
	}

	protected void startLogin() {
		// Choosing a tip here lets onTick rotate tips while the wait dialog is shown.
		tipIndex = Assets.frameCount % Texts.tips.length;
		wrappedLines = Font.TextRenderer.splitLines(Texts.tips[tipIndex],
				Assets.screenWidth - 40);
		connecting = false;
		// Account and password are lowercased and trimmed, so the lowercased values are what gets
		// sent and saved.
		String username = accountField.getText().toLowerCase().trim();
		String password = passwordField.getText().toLowerCase().trim();
		if (username.equals("a") && password.equals("a")) {
			localMode = 1;
		} else if (username.equals("b") && password.equals("b")) {
			localMode = 2;
		}
		if (username == null || password == null || "1.2.1" == null || username.equals("")) {
			return;
		}
		// An empty account returns without any message; an empty password only moves focus to the
		// password field instead of logging in.
		if (password.equals("")) {
			selectedIndex = 1;
			accountField.open = false;
			passwordField.open = true;
			rightAction = passwordField.repeatTimer;
		} else {
			Assets.showWaitDialog(Texts.pleaseWaitText);
			Assets.openConnection();
			Assets.showWaitDialog(Texts.loggingInText);
			// Settings are sent before the login message, then the credentials are saved according
			// to the remember flag and focus returns to the account field.
			GameSender.getInstance().sendSettings();
			GameSender.getInstance().sendLogin(username, password, "1.2.1");
			connected = true;
			saveCredentials(username, password);
			selectedIndex = 0;
		}
	}

	public void updateScroll() {
		if (this.targetScroll != this.scrollOffset) {
			// The difference is computed before the shift, halving the gap each tick; from -50
			// toward 40 the offset goes -5, 17, 28, 34, 37, 38, 39 and stays there, because a gap
			// of 1 shifts to 0.
			scrollOffset += (this.targetScroll - this.scrollOffset >> 1);
		}
	}

	public void updateFieldFocus() {
		if (selectedIndex == 1) {
			accountField.open = false;
			passwordField.open = true;
			repeatField.open = false;
			codeField.open = false;
			if (!Assets.touchMode) {
				rightAction = passwordField.repeatTimer;
			}
		} else if (selectedIndex == 0) {
			accountField.open = true;
			codeField.open = false;
			repeatField.open = false;
			passwordField.open = false;
			if (!Assets.touchMode) {
				rightAction = accountField.repeatTimer;
			}
		} else if (selectedIndex == 2) {
			accountField.open = false;
			passwordField.open = false;
			codeField.open = false;
			if (extendedForm) {
				repeatField.open = true;
				if (!Assets.touchMode) {
					rightAction = repeatField.repeatTimer;
				}
			}
		} else {
			accountField.open = false;
			passwordField.open = false;
			repeatField.open = false;
			codeField.open = true;
			if (!Assets.touchMode) {
				rightAction = codeField.repeatTimer;
			}
		}
	}

	public void resetScroll() {
		this.scrollOffset = -50;
	}

	/**
	 * Leaves the about panel and the extended form, rebuilding the fields (which clears their
	 * texts), and restores the account focus and the menu button as the center action.
	 */
	public void returnToLogin() {
		aboutShown = false;
		extendedForm = false;
		layoutFields();
		codeField.open = false;
		passwordField.open = false;
		repeatField.open = false;
		accountField.open = true;
		rightAction = accountField.repeatTimer;
		centerAction = resumeCommand;
	}
}
