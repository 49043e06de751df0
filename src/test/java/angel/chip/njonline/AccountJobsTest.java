package angel.chip.njonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import app.io.NetConnection;
import app.ui.CharCreateScreen;
import app.ui.HomeScreen;
import app.ui.InputField;
import app.ui.LanguageMenu;
import app.ui.MenuScreen;
import app.ui.SaveSlotMenu;
import app.ui.TileMap;
import app.ui.Unit;
import game.core.Texts;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stub.server.GameServer;

/** Start-up and account jobs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class AccountJobsTest {
	Client c = new Client();

	@After
	public void stop() throws Exception {
		c.stop();
	}

	/** Destroys the activity and builds a new one, as a restart of the program (the prefs stay). */
	void restart() throws Exception {
		c.controller.pause().stop().destroy();
		Texts.language = 0;
		Texts.load();
		c.controller = Robolectric.buildActivity(AngelChip.class).setup();
		c.run(200);
	}

	void tapField(InputField f) throws InterruptedException {
		c.tap(f.x + 10, f.y + 8);
	}

	/** On the login screen: account and password typed. */
	void fill(String account, String password) throws Exception {
		tapField(Assets.loginScreen.accountField);
		c.text(account);
		tapField(Assets.loginScreen.passwordField);
		c.text(password);
	}

	/** Main menu of the login screen (centre soft key), then its i-th entry (and what it opens slides in). */
	void menuEntry(int i) throws Exception {
		c.tap(240, 305);
		c.run(300);
		c.tap(60 + 60 * i, 280);
		c.run(1500);
	}

	String dialogText() {
		StringBuilder b = new StringBuilder();
		for (String l : Assets.messageBox.lines) b.append(l).append(' ');
		return b.toString();
	}

	@Test
	public void languageChoiceShowsItsTextsAndIsKeptAfterARestart() throws Exception {
		c.start();
		assertTrue(Assets.currentScreen instanceof LanguageMenu);
		c.tap(240, 173);
		assertSame(Assets.loginScreen, Assets.currentScreen);
		assertEquals("Log in", Texts.loginLabel);
		restart();
		assertTrue(Assets.currentScreen instanceof HomeScreen);
		assertEquals(1, Texts.language);
		assertEquals("Log in", Texts.loginLabel);
	}

	@Test
	public void networkTypeIsAskedFirstAndChangedInTheSettings() throws Exception {
		c.start();
		c.tap(240, 173);
		assertSame(Assets.messageBox, Assets.activeDialog);
		c.tap(285, 305);
		assertNull(Assets.activeDialog);
		assertTrue(Assets.useGprs);
		assertEquals(1, Prefs.getInt("isGPRS"));
		menuEntry(4);
		c.tap(240, 280);
		c.run(1000);
		c.tap(195, 305);
		assertFalse(Assets.useGprs);
		assertEquals(2, Prefs.getInt("isGPRS"));
		restart();
		assertNull(Assets.activeDialog);
	}

	@Test
	public void settingsEntriesOpenTheWebsiteTheAboutPanelAndSetTheGraphics() throws Exception {
		c.start();
		c.tap(240, 173);
		c.tap(195, 305);
		menuEntry(3);
		Intent web = shadowOf(c.controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		menuEntry(5);
		assertEquals(1008, Assets.loginScreen.rightAction.type);
		c.tap(445, 305);
		assertEquals(2000, Assets.loginScreen.rightAction.type);
		// the graphics entries are offered on key phones only
		Assets.touchMode = false;
		try {
			c.tap(240, 305);
			c.run(300);
			c.tap(300, 280);
			c.run(1000);
			c.tap(210, 280);
			c.run(1000);
		} finally {
			Assets.touchMode = true;
		}
		assertEquals(1, Prefs.getInt("lowGraphic"));
		assertTrue(dialogText().startsWith(Texts.restartNotice.split(" ")[0]));
		// after the restart the start screen paints the plain background
		restart();
		assertEquals(2, Assets.backgroundMode);
		assertTrue(Assets.backgroundImage.sameAs(Assets.loadImage("/bg/0.png")));
	}

	@Test
	public void logInReachesTheCharacterListAndBackToLoginAsksNoDataAgain() throws Exception {
		c.start();
		c.logIn("demo", "123456");
		assertTrue(c.server.saw("recv -29/-125"));
		assertTrue(c.server.saw("recv -29/-127"));
		for (int sub = -122; sub <= -119; sub++) {
			assertTrue(c.server.saw("recv -28/" + sub));
		}
		assertNotNull(Prefs.load("data"));
		assertNotNull(Prefs.load("map"));
		assertTrue(c.server.saw("recv -28/-101"));
		assertTrue(Assets.currentScreen instanceof SaveSlotMenu);
		assertEquals("hero", SaveSlotMenu.getInstance().slotNames[0]);
		// the next time the versions match: nothing is asked again
		c.server.log.clear();
		c.tap(360, 305);
		assertSame(Assets.loginScreen, Assets.currentScreen);
		c.tap(445, 305);
		c.run(500);
		c.tap(170, 280);
		c.until(() -> Assets.currentScreen instanceof SaveSlotMenu && Assets.activeDialog == null, 20000);
		assertTrue(c.server.saw("recv -28/-101"));
		assertFalse(c.server.saw("recv -28/-122"));
		assertTrue(Assets.currentScreen instanceof SaveSlotMenu);
	}

	@Test
	public void aWrongPasswordShowsTheServersMessageAndAnEmptyOneMovesTheFocus() throws Exception {
		c.start();
		c.logIn("demo", "nope");
		assertSame(Assets.messageBox, Assets.activeDialog);
		assertTrue(dialogText().contains("Wrong password."));
		assertFalse(c.server.saw("recv -28/-101"));
		c.tap(240, 305);
		assertNull(Assets.activeDialog);
		c.server.log.clear();
		HomeScreen home = Assets.loginScreen;
		tapField(home.passwordField);
		c.text("");
		c.tap(445, 305);
		c.run(300);
		c.tap(170, 280);
		c.run(500);
		assertFalse(c.server.saw("recv -29/-127"));
		assertTrue(home.passwordField.open);
		assertFalse(home.accountField.open);
	}

	@Test
	public void rememberedLoginFillsTheFieldsAfterARestart() throws Exception {
		c.start();
		c.logIn("demo", "123456");
		assertEquals("demo", Prefs.getString("acc"));
		restart();
		assertEquals("demo", Assets.loginScreen.accountField.getText());
		assertEquals("123456", Assets.loginScreen.passwordField.getText());
	}

	@Test
	public void pickingTheCharacterEntersTheWorld() throws Exception {
		c.start();
		c.enterWorld();
		assertTrue(c.server.saw("send -18"));
		assertTrue(Assets.currentScreen instanceof MenuScreen);
		assertEquals("hero", Unit.current().displayName);
		GameServer.Hero hero = c.server.accounts.get("demo").heroes.get(0);
		assertEquals(hero.mapId, TileMap.mapId);
		assertEquals(hero.x, Unit.current().posX);
	}

	/** From the first start to the login screen: English, 3G/Wifi. */
	void toLogin() throws Exception {
		c.start();
		c.tap(240, 173);
		c.tap(195, 305);
	}

	/** The register form (menu, first entry) filled and confirmed. */
	void register(String account, String password, String repeat, String code) throws Exception {
		HomeScreen home = Assets.loginScreen;
		tapField(home.accountField);
		c.text(account);
		tapField(home.passwordField);
		c.text(password);
		tapField(home.repeatField);
		c.text(repeat);
		tapField(home.codeField);
		c.text(code);
		c.tap(445, 305);
	}

	@Test
	public void registerANewAccount() throws Exception {
		toLogin();
		menuEntry(0);
		assertTrue(Assets.loginScreen.extendedForm);
		register("newbie", "pw1234", "pw1234", "code1");
		c.tap(195, 305);
		c.until(() -> dialogText().contains("Account created."), 20000);
		assertTrue(c.server.saw("recv -29/-123"));
		assertEquals("pw1234", c.server.accounts.get("newbie").password);
		assertTrue(dialogText().contains("Account created."));
	}

	@Test
	public void theRegisterFormChecksTheAccountThePasswordsAndTheCode() throws Exception {
		toLogin();
		menuEntry(0);
		String[][] cases = { { "ab", "pw1234", "pw1234", "c", Texts.shortAccountMessage },
				{ "ab-cd", "pw1234", "pw1234", "c", Texts.invalidAccountMessage },
				{ "newbie", "pw1234", "pw9999", "c", Texts.passwordMismatchMessage },
				{ "newbie", "pw1234", "pw1234", "", Texts.emptyCodeMessage } };
		for (String[] k : cases) {
			register(k[0], k[1], k[2], k[3]);
			assertEquals(k[4], dialogText().trim());
			c.tap(240, 305);
		}
		assertFalse(c.server.saw("recv"));
	}

	/** The menu's Change password: the account, then the old and the new password, sent; waits for the answer. */
	void changePassword(String account, String old, String now) throws Exception {
		menuEntry(1);
		tapField(Assets.inputDialog.inputField);
		c.text(account);
		c.tap(240, 305);
		tapField(Assets.doubleInputDialog.firstField);
		c.text(old);
		tapField(Assets.doubleInputDialog.secondField);
		c.text(now);
		c.tap(240, 305);
		c.tap(195, 305);
		c.until(() -> dialogText().contains("Password changed."), 20000);
	}

	@Test
	public void changeThePassword() throws Exception {
		toLogin();
		changePassword("demo", "123456", "654321");
		assertTrue(c.server.saw("recv -29/120"));
		assertEquals("654321", c.server.accounts.get("demo").password);
		assertTrue(dialogText().contains("Password changed."));
	}

	@Test
	public void anAccountRegisteredAndChangedWithCapitalsLogsIn() throws Exception {
		toLogin();
		menuEntry(0);
		register("NewHero", "PassWord1", "PassWord1", "code1");
		c.tap(195, 305);
		c.until(() -> dialogText().contains("Account created."), 20000);
		// OK, the form's Back, then the menu's Change password
		c.tap(240, 305);
		c.tap(240, 305);
		changePassword("NewHero", "PassWord1", "NewPass2");
		c.tap(240, 305);
		// the log-in sends both in lower case
		fill("NewHero", "NewPass2");
		c.tap(445, 305);
		c.run(500);
		c.tap(170, 280);
		c.until(() -> Assets.currentScreen instanceof CharCreateScreen, 20000);
		assertTrue(Assets.currentScreen instanceof CharCreateScreen);
	}

	@Test
	public void verifyAnAccountWithACode() throws Exception {
		toLogin();
		menuEntry(2);
		c.tap(240, 305);
		assertEquals(Texts.emptyAccountMessage, dialogText().trim());
		c.tap(240, 305);
		menuEntry(2);
		tapField(Assets.doubleInputDialog.firstField);
		c.text("demo");
		tapField(Assets.doubleInputDialog.secondField);
		c.text("777");
		c.tap(240, 305);
		c.tap(195, 305);
		c.until(() -> dialogText().contains("Account verified."), 20000);
		assertTrue(c.server.saw("recv -29/-122"));
		assertEquals("777", c.server.accounts.get("demo").verifiedCode);
		assertTrue(dialogText().contains("Account verified."));
	}

	@Test
	public void pickTheCharacterWithTheKeys() throws Exception {
		c.start();
		// a phone with keys: the list is confirmed with the centre key
		Assets.touchMode = false;
		try {
			c.tap(240, 173);
			c.tap(195, 305);
			fill("demo", "123456");
			c.key(12);
			c.run(800);
			c.key(5);
			c.until(() -> Assets.currentScreen instanceof SaveSlotMenu && Assets.activeDialog == null, 20000);
			assertTrue(Assets.currentScreen instanceof SaveSlotMenu);
			c.key(5);
			c.until(() -> Assets.currentScreen instanceof MenuScreen, 20000);
		} finally {
			Assets.touchMode = true;
		}
		assertTrue(c.server.saw("recv -28/-126"));
		assertTrue(Assets.currentScreen instanceof MenuScreen);
		assertEquals("hero", Unit.current().displayName);
	}

	@Test
	public void createACharacterWhenTheListIsEmptyAndOnAnEmptySlot() throws Exception {
		c.start();
		c.server.accounts.put("fresh", new GameServer.Account("123456"));
		c.logIn("fresh", "123456");
		assertTrue(Assets.currentScreen instanceof CharCreateScreen);
		c.tap(250, 125);
		c.text("ninja1");
		c.tap(240, 305);
		c.until(() -> Assets.currentScreen instanceof SaveSlotMenu, 20000);
		assertTrue(Assets.currentScreen instanceof SaveSlotMenu);
		assertEquals("ninja1", SaveSlotMenu.getInstance().slotNames[0]);
		assertEquals("ninja1", c.server.accounts.get("fresh").heroes.get(0).name);
		// an empty slot: a name the server refuses answers with its message
		c.tap(245, 160);
		c.run(500);
		assertTrue(Assets.currentScreen instanceof CharCreateScreen);
		c.tap(250, 125);
		c.text("rival");
		c.tap(240, 305);
		c.until(() -> dialogText().contains("This name can't be used."), 20000);
		assertTrue(dialogText().contains("This name can't be used."));
		assertEquals(1, c.server.accounts.get("fresh").heroes.size());
	}

	@Test
	public void quitFromTheLoginMenu() throws Exception {
		toLogin();
		menuEntry(6);
		assertTrue(c.controller.get().isFinishing());
	}

	@Test
	public void logOutFromTheGame() throws Exception {
		c.start();
		c.enterWorld();
		// the HUD's menu button (11000; its wiring is the main menu's job) opens the main menu; its
		// last entry logs out
		MenuScreen.getInstance().handleAction(11000, null);
		c.run(1000);
		int i = Assets.menu.items.size() - 1;
		assertEquals(110004, ((game.core.Button) Assets.menu.items.elementAt(i)).type);
		c.tap(Assets.menu.listX + 60 * i + 30, 280);
		c.run(1000);
		c.tap(195, 305);
		c.until(() -> Assets.currentScreen == Assets.loginScreen && !NetConnection.getInstance().isConnected(), 20000);
		assertSame(Assets.loginScreen, Assets.currentScreen);
		assertFalse(NetConnection.getInstance().isConnected());
	}
}
