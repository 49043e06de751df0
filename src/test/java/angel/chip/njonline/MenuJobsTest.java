package angel.chip.njonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import app.ui.MenuScreen;
import app.ui.Unit;
import game.core.Button;
import game.core.ChatManager;
import stub.server.Data;
import stub.server.GameServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The in-game menu, the character's info panel, points, quick slots, settings and payment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class MenuJobsTest {
	Client c = new Client();

	@After
	public void stop() throws Exception {
		c.stop();
	}

	/** The ids of the open menu's entries, in order. */
	static String entries() {
		StringBuilder b = new StringBuilder();
		if (Assets.menu.isOpen) for (Object o : Assets.menu.items) b.append(((Button) o).type).append(' ');
		return b.toString().trim();
	}

	@Test
	public void softKeysAndIconOpenTheMainMenu() throws Exception {
		c.start();
		c.enterWorld();
		c.key(12);
		assertEquals("110001 6660 110003 110006 110018 110004", entries());
		c.run(500);
		// nothing is picked yet (touch mode): the left soft key and fire leave the menu as it is
		c.key(12);
		c.key(5);
		assertEquals("110001 6660 110003 110006 110018 110004", entries());
		c.key(13);
		c.until(() -> !Assets.menu.isOpen, 20000);
		assertFalse(Assets.menu.isOpen);
		// the menu icon at the top right, drawn and hit where initButtons placed it
		assertEquals(0xFF785028, c.shot(null).getPixel(366, 17));
		c.tap(360, 15);
		assertEquals("110001 6660 110003 110006 110018 110004", entries());
	}

	@Test
	public void characterEntryOpensTheInfoTabsAndOwnInfo() throws Exception {
		c.start();
		c.enterWorld();
		c.key(12);
		c.pick(0);
		assertEquals("1100011 1100012 1100013 1100014 1100015 1100016", entries());
		c.pick(3);
		c.until(() -> c.server.saw("recv 93") && "hero".equals(MenuScreen.gameState.displayName), 20000);
		assertTrue(c.server.saw("recv 93"));
		assertTrue(MenuScreen.attackLocked);
		assertEquals(3, MenuScreen.tabIndex);
		assertEquals("hero", MenuScreen.gameState.displayName);
		// down enters the tab's rows, and down again moves to the next row
		c.key(8);
		c.key(8);
		assertEquals(1, MenuScreen.selectedRow);
		// the rows are then drawn on the dark area (white, the white rows did not show)
		assertEquals(game.core.PanelRenderer.colorFrameDark,
				c.shot(null).getPixel(MenuScreen.originX + MenuScreen.panelWidth2 - 30, MenuScreen.originY + 40));
		// its right key (Menu) closes the panel and offers the tabs again
		c.key(13);
		assertFalse(MenuScreen.attackLocked);
		assertEquals("1100011 1100012 1100013 1100014 1100015 1100016", entries());
	}

	@Test
	public void theInfoPanelsArrowKeysStepThroughItsSixTabs() throws Exception {
		c.start();
		c.enterWorld();
		c.key(12);
		c.pick(0);
		c.pick(3);
		c.until(() -> MenuScreen.attackLocked, 20000);
		// a tap on its rows ends a drag of the list that an earlier test's panel may have left (it holds the
		// panel in its rows, MenuScreen.scrollBar), then Menu and Info again: it opens on its tab bar
		c.tap(MenuScreen.originX + 40, MenuScreen.originY + 100);
		c.key(13);
		c.pick(3);
		c.until(() -> MenuScreen.attackLocked, 20000);
		// from Info: Gear, Mount (its cells laid out as it opens: it was drawn with none), and round to Bag
		for (int tab : new int[] { 4, 5, 0 }) {
			c.key(6);
			assertEquals(tab, MenuScreen.tabIndex);
		}
		c.key(4);
		assertEquals(5, MenuScreen.tabIndex);
	}

	@Test
	public void theEquipmentTabsRemoveTakesTheItemOffIntoTheBag() throws Exception {
		c.start();
		c.enterWorld();
		c.key(12);
		c.pick(0);
		c.pick(4);
		c.key(8);
		int slot = MenuScreen.selectedIndex;
		game.core.ItemData hat = Unit.current().bank[slot];
		c.key(12);
		choose(110821);
		c.until(() -> Unit.current().bank[slot] == null, 20000);
		assertTrue(c.server.saw("recv -30/-86"));
		assertEquals(null, Unit.current().bank[slot]);
		assertTrue(java.util.Arrays.asList(Unit.current().bag).contains(hat));
		// the cell it leaves reads Helm (Weapon is slot 1's, the sword's: a skill's cast needs it, "You need a weapon")
		assertEquals("Helm", String.join("", game.core.Texts.slotLabels[slot]));
	}

	@Test
	public void leaveEntryLogsOutToTheLoginScreen() throws Exception {
		c.start();
		c.enterWorld();
		c.key(12);
		c.pick(5);
		c.key(12);
		c.until(() -> Assets.currentScreen == Assets.loginScreen, 20000);
		assertTrue(Assets.currentScreen == Assets.loginScreen);
	}

	@Test
	public void theFirstEntryKeepsTheSkillDataAndAsksForTheShortcuts() throws Exception {
		c.start();
		c.enterWorld();
		assertTrue(c.server.saw("recv -30/-65"));
	}

	/** The stat tab's second row picked, and its Use: the menu of Add 1 and Add some. */
	void useSecondStat() throws Exception {
		c.start();
		c.enterWorld();
		c.key(12);
		c.pick(0);
		c.pick(2);
		int y = MenuScreen.originY + 52 + 27 + 10;
		c.tap(MenuScreen.originX + 20, y);
		c.until(() -> MenuScreen.mode == 2, 20000);
		assertEquals(2, MenuScreen.mode);
		c.key(12);
		c.until(() -> entries().equals("110841 110842"), 20000);
		assertEquals("110841 110842", entries());
	}

	@Test
	public void statPointsGoToTheTappedRow() throws Exception {
		useSecondStat();
		c.pick(1);
		answer("3");
		c.until(() -> app.ui.Unit.current().potentialPoints == 7 && app.ui.Unit.current().potentials[1] == 8, 20000);
		assertTrue(c.server.saw("recv -30/-109"));
		// the server's answer: 3 of the 10 points moved to the second stat
		assertEquals(7, app.ui.Unit.current().potentialPoints);
		assertEquals(8, app.ui.Unit.current().potentials[1]);
	}

	@Test
	public void addOneGivesTheTappedStatAPoint() throws Exception {
		useSecondStat();
		c.pick(0);
		c.until(() -> app.ui.Unit.current().potentialPoints == 9 && app.ui.Unit.current().potentials[1] == 6, 20000);
		assertTrue(c.server.saw("recv -28/-84"));
		assertEquals(9, app.ui.Unit.current().potentialPoints);
		assertEquals(6, app.ui.Unit.current().potentials[1]);
	}

	@Test
	public void skillPointsGoToTheTappedSkill() throws Exception {
		pickFirstSkill();
		android.graphics.Bitmap before = c.shot(null);
		c.key(12);
		c.until(() -> entries().equals("140011 140012"), 20000);
		assertEquals("140011 140012", entries());
		c.pick(1);
		answer("2");
		c.until(() -> app.ui.Unit.current().skillPoints == 3 && ((game.core.CountdownTimer) app.ui.Unit.current().effects.elementAt(0)).index == 3, 20000);
		assertTrue(c.server.saw("recv -30/-108"));
		// the server's answer: 2 of the 5 points raised the skill from level 1 to 3
		assertEquals(3, app.ui.Unit.current().skillPoints);
		assertEquals(3, ((game.core.CountdownTimer) app.ui.Unit.current().effects.elementAt(0)).index);
		// the tab finds the raised skill among its class's (its view, Use and Apply), and the header's count, right of
		// its title, follows the points left
		assertEquals(3, Unit.current().findByKey(Unit.current().stats.items[0]).index);
		android.graphics.Bitmap after = c.shot(null);
		int x0 = MenuScreen.originX + MenuScreen.panelWidth2 - 30, y0 = MenuScreen.originY + 30, changed = 0;
		for (int x = x0; x < x0 + 22; x++) for (int y = y0; y < y0 + 13; y++) if (before.getPixel(x, y) != after.getPixel(x, y)) changed++;
		assertTrue(changed > 0);
	}

	@Test
	public void addOneRaisesTheTappedSkillALevel() throws Exception {
		pickFirstSkill();
		c.key(12);
		c.pick(0);
		c.until(() -> app.ui.Unit.current().skillPoints == 4 && ((game.core.CountdownTimer) app.ui.Unit.current().effects.elementAt(0)).index == 2, 20000);
		assertTrue(c.server.saw("recv -28/-104"));
		assertEquals(4, app.ui.Unit.current().skillPoints);
		assertEquals(2, ((game.core.CountdownTimer) app.ui.Unit.current().effects.elementAt(0)).index);
	}

	/** Types the number into the open input dialog and confirms it. */
	void answer(String number) throws Exception {
		c.tap(Assets.inputDialog.inputField.x + 10, Assets.inputDialog.inputField.y + 8);
		c.text(number);
		c.tap(240, 305);
		c.until(() -> Assets.inputDialog != Assets.activeDialog, 20000);
	}

	/** The skill tab with its first (learnt) skill picked. */
	void pickFirstSkill() throws Exception {
		c.start();
		c.enterWorld();
		c.key(12);
		c.pick(0);
		c.pick(1);
		// the second skill's icon, then the first: the buttons come with a new pick
		c.tap(MenuScreen.originX + 50, MenuScreen.originY + 59);
		c.tap(MenuScreen.originX + 20, MenuScreen.originY + 59);
		c.run(300);
	}

	@Test
	public void applyPutsTheSkillOnAQuickSlotAndAHotKey() throws Exception {
		pickFirstSkill();
		c.key(5);
		c.until(() -> entries().equals("110811 110812"), 20000);
		assertEquals("110811 110812", entries());
		c.pick(0);
		// slots 1 to 3, given the three skills known when the quick slots came back at the entry, and the first free one
		assertEquals("11120 11120 11120 11120", entries());
		c.pick(0);
		c.until(() -> hero().records.get("OSkill")[1] == 1 && hero().records.get("OSkill")[2] == -1, 20000);
		byte[] o = c.server.accounts.get("demo").heroes.get(0).records.get("OSkill");
		assertEquals(0, o[0]);
		assertEquals(1, o[1]);
		assertEquals(Data.REVIVE, o[2]);
		assertEquals(-1, o[3]);
		c.key(5);
		c.run(300);
		c.pick(1);
		assertEquals("11121 11121 11121", entries());
		c.pick(2);
		c.until(() -> hero().records.get("KSkill")[2] == 0, 20000);
		byte[] k = c.server.accounts.get("demo").heroes.get(0).records.get("KSkill");
		assertEquals(0, k[2]);
	}

	/** Picks the open menu's entry of that action id with the keys. */
	void choose(int id) throws Exception {
		c.until(() -> Assets.menu.isOpen && !Assets.menu.isOutOfBounds(), 20000);
		int i = 0;
		while (((Button) Assets.menu.items.elementAt(i)).type != id) i++;
		while (Assets.menu.selected != i) c.key(8);
		Object items = Assets.menu.items;
		c.key(5);
		c.until(() -> !Assets.menu.isOpen || Assets.menu.items != items, 20000);
	}

	/** Picks row i of the open menu with the keys. */
	void row(int i) throws Exception {
		c.until(() -> Assets.menu.isOpen && !Assets.menu.isOutOfBounds(), 20000);
		while (Assets.menu.selected != i) c.key(8);
		Object items = Assets.menu.items;
		c.key(5);
		c.until(() -> !Assets.menu.isOpen || Assets.menu.items != items, 20000);
	}

	GameServer.Hero hero() {
		return c.server.accounts.get("demo").heroes.get(0);
	}

	/** Starts beside NPC npc (no NPC kept focused from an earlier test), enters and talks to it (fire key). */
	void talkTo(int npc) throws Exception {
		c.start();
		hero().x = Data.npcX(npc) - 20;
		Unit.current().targetNpc = null;
		c.enterWorld();
		c.until(() -> Unit.current().targetNpc != null, 20000);
		c.key(5);
		c.until(() -> Assets.menu.isOpen && !Assets.menu.isOutOfBounds(), 20000);
	}

	@Test
	public void theCloseKeyShutsAShopPanelAndGivesBackTheWorldsKeys() throws Exception {
		talkTo(Data.NPC_MERCHANT);
		row(1); // Shop
		row(2); // Armor
		c.until(() -> c.server.saw("send 30") && MenuScreen.itemsM != null, 20000);
		assertTrue(MenuScreen.slot7Mode);
		c.key(13);
		c.until(() -> !MenuScreen.slot7Mode, 20000);
		assertFalse(MenuScreen.slot7Mode);
		c.key(12);
		assertEquals("110001 6660 110003 110006 110018 110004", entries());
	}

	@Test
	public void theEldersTopUpRowOpensTheSmsAppAndCreditsNothing() throws Exception {
		talkTo(Data.NPC_ELDER);
		// the last row, Top up: the server asks for an SMS
		c.key(4);
		c.key(5);
		c.until(() -> c.server.saw("send -29/-124") && shadowOf(c.controller.get()).peekNextStartedActivity() != null, 20000);
		assertTrue(c.server.saw("send -29/-124"));
		Intent sms = shadowOf(c.controller.get()).getNextStartedActivity();
		assertEquals("smsto:8085", sms.getDataString());
		assertEquals("TOPUP hero", sms.getStringExtra("sms_body"));
		assertEquals(5000, hero().coins);
		assertEquals(Data.FUSE_COST[0] + 100, hero().gold);
	}

	@Test
	public void aFailedCardIsReportedFromTheChatList() throws Exception {
		c.start();
		c.enterWorld();
		c.key(12);
		c.pick(4);
		choose(12008);
		assertEquals("120081 12007", entries());
		choose(12007);
		app.ui.DualInputDialog d = Assets.doubleInputDialog;
		// its keys: Close closes (8882), OK goes on to the second step (120071)
		java.lang.reflect.Field one = app.ui.ButtonGroup.class.getDeclaredField("buttonOne"), two = app.ui.ButtonGroup.class.getDeclaredField("buttonTwo");
		one.setAccessible(true);
		two.setAccessible(true);
		assertEquals(game.core.Texts.closeLabel + 8882 + game.core.Texts.okLabel + 120071, ((Button) one.get(d)).text + ((Button) one.get(d)).type + ((Button) two.get(d)).text + ((Button) two.get(d)).type);
		c.tap(d.firstField.x + 10, d.firstField.y + 8);
		c.text("Gold");
		c.tap(d.secondField.x + 10, d.secondField.y + 8);
		c.text("50000");
		c.tap(240, 305);
		c.tap(d.firstField.x + 10, d.firstField.y + 8);
		c.text("12345");
		c.tap(d.secondField.x + 10, d.secondField.y + 8);
		c.text("9am");
		c.tap(240, 305);
		c.until(() -> c.server.reports.size() == 1, 20000);
		assertEquals(1, c.server.reports.size());
		assertTrue(c.server.reports.get(0).endsWith("Lo\u1ea1i th\u1ebb: Gold, M\u1ec7nh gi\u00e1: 50000, S\u1ed1 seri: 12345, Kho\u1ea3ng th\u1eddi gian n\u1ea1p: 9am"));
	}

	@Test
	public void theServerWipesTheSavedPreferences() throws Exception {
		c.start();
		c.enterWorld();
		assertEquals(1, Prefs.getInt("indLanguage"));
		c.server.sessions.get(0).send(new GameServer.Out(-29, 2));
		c.until(() -> Prefs.getInt("indLanguage") == -1, 20000);
		assertEquals(-1, Prefs.getInt("indLanguage"));
	}

	@Test
	public void controlsSetThePkMode() throws Exception {
		c.start();
		c.enterWorld();
		c.key(12);
		c.pick(3);
		c.pick(4);
		assertEquals("11000651 11000652 11000653", entries());
		c.pick(2);
		c.until(() -> Unit.current().team == 3, 20000);
		assertTrue(c.server.saw("recv -30/-93"));
		assertEquals(3, hero().pkType);
		assertEquals(3, Unit.current().team);
	}

	@Test
	public void theChatListTogglesTheChatSound() throws Exception {
		c.start();
		c.enterWorld();
		boolean sound = ChatManager.hasNewMessage;
		c.key(12);
		c.pick(4);
		choose(12006);
		assertEquals("120061 120062", entries());
		choose(120061);
		assertEquals(!sound, ChatManager.hasNewMessage);
	}

	@Test
	public void theAutoPlayPanelsToggleCastsTheGuardSkillByItself() throws Exception {
		c.start();
		c.enterWorld();
		c.key(12);
		c.pick(3);
		c.pick(5);
		assertTrue(MenuScreen.closeMode);
		assertFalse(c.server.saw("recv 74"));
		// the fourth row's check box
		c.tap(MenuScreen.scrollBar.anchorX + 24, MenuScreen.scrollBar.anchorY + 103);
		assertTrue(Unit.autoPickup);
		c.until(() -> c.server.saw("recv 74"), 20000);
		assertTrue(c.server.saw("recv 74"));
		c.key(13);
		c.until(() -> !MenuScreen.closeMode, 20000);
		assertFalse(MenuScreen.closeMode);
	}

	@Test
	public void theAutoPlayPanelsAttackLevelBoxOpensItsMenu() throws Exception {
		c.start();
		c.enterWorld();
		c.key(12);
		c.pick(3);
		c.pick(5);
		// the third row's check box, then the level box beside it
		c.tap(MenuScreen.scrollBar.anchorX + 24, MenuScreen.scrollBar.anchorY + 73);
		assertTrue(Unit.autoAttack);
		c.tap(MenuScreen.scrollBar.anchorX + 146, MenuScreen.scrollBar.anchorY + 72);
		assertEquals("15130 15131 15132 15133 15134 15135 15136 15137", entries());
		// each entry names the level it sets
		assertEquals("Level 30", ((Button) Assets.menu.items.elementAt(3)).text);
		choose(15133);
		assertEquals(30, Unit.hitBonus);
		Unit.autoAttack = false;
		c.key(13);
	}

	@Test
	public void theKeepersZoneBoardMovesClosesAndChangesZone() throws Exception {
		talkTo(Data.NPC_KEEPER);
		row(4); // Zones
		c.until(() -> MenuScreen.flagP2, 20000);
		// its Close key shuts it
		c.key(13);
		assertFalse(MenuScreen.flagP2);
		c.key(5);
		c.until(() -> Assets.menu.isOpen && !Assets.menu.isOutOfBounds(), 20000);
		row(4);
		c.until(() -> MenuScreen.flagP2, 20000);
		c.key(6);
		assertEquals(1, MenuScreen.selectedIndex);
		c.key(5);
		c.until(() -> hero().zone == 1 && !MenuScreen.flagP2, 20000);
		assertTrue(c.server.saw("recv 28"));
		assertFalse(MenuScreen.flagP2);
		// in zone 1 (the Keeper focused again) the board opens on its cell, with the players of each zone
		c.until(() -> app.ui.TileMap.zoneId == 1 && Unit.current().targetNpc != null, 20000);
		c.key(5);
		c.until(() -> Assets.menu.isOpen, 20000);
		row(4);
		c.until(() -> MenuScreen.flagP2, 20000);
		assertEquals(1, MenuScreen.selectedIndex);
		assertEquals("[0, 1, 0]", java.util.Arrays.toString(MenuScreen.getInstance().cellCosts));
		// the hero's own zone stays, and the board still takes the keys: zone 0
		c.key(5);
		assertTrue(MenuScreen.flagP2);
		c.key(4);
		c.key(5);
		c.until(() -> hero().zone == 0, 20000);
		assertEquals(0, hero().zone);
	}

	@Test
	public void theLockPasswordUnlocksTheSecurityLock() throws Exception {
		c.start();
		hero().lockPassword = "2468";
		hero().locked = true;
		c.enterWorld();
		c.key(12);
		c.pick(3);
		c.pick(0);
		// locked: unlock, settings, change the password
		assertEquals("11000672 11000674 11000673", entries());
		c.pick(0);
		c.tap(Assets.inputDialog.inputField.x + 10, Assets.inputDialog.inputField.y + 8);
		c.text("2468");
		c.tap(240, 305);
		c.until(() -> MenuScreen.confirmState == 2 && !hero().locked, 20000);
		assertTrue(c.server.saw("recv -28/-63"));
		assertFalse(hero().locked);
		assertEquals(2, MenuScreen.confirmState);
	}

	@Test
	public void startTurnsTheSecurityLockOnWithTheChosenPassword() throws Exception {
		c.start();
		c.enterWorld();
		c.key(12);
		c.pick(3);
		c.pick(0);
		assertEquals("11000671", entries());
		c.pick(0);
		c.key(12); // yes: the server asks for the password
		c.until(() -> Assets.activeDialog == Assets.inputDialog, 20000);
		answer("2468");
		c.until(() -> MenuScreen.confirmState == 1, 20000);
		assertEquals("2468", hero().lockPassword);
		assertTrue(hero().locked);
		assertEquals(1, MenuScreen.confirmState);
	}

	@Test
	public void aThirdLevelHeroVerifiesTheAccountOnTheRegisterForm() throws Exception {
		c.start();
		hero().exp = 500; // level 3
		c.enterWorld();
		c.key(12);
		assertEquals("1100181 6660 110001 110003 110006 110018 110004", entries());
		c.pick(0);
		c.key(12); // Continue
		c.until(() -> Assets.currentScreen == Assets.loginScreen && Assets.loginScreen.extendedForm, 20000);
		assertTrue(Assets.currentScreen == Assets.loginScreen);
		assertTrue(Assets.loginScreen.extendedForm);
	}
}
