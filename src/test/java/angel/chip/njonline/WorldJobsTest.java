package angel.chip.njonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.ui.GameObject;
import app.ui.MenuScreen;
import app.ui.TileMap;
import app.ui.Unit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stub.server.Data;
import stub.server.GameServer;
import stub.server.GameServer.Hero;

/** The jobs of the character on a map, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
// a touch phone with a keypad: its digit keys are the game's keys
@Config(qualifiers = "w480dp-h320dp-land-mdpi-12key")
public class WorldJobsTest {
	Client c = new Client();

	@After
	public void stop() throws Exception {
		c.stop();
	}

	Hero hero() {
		return c.server.accounts.get("demo").heroes.get(0);
	}

	/** Holds a game key down for ms. */
	void hold(int index, int ms) throws InterruptedException {
		c.screen().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, Client.KEYS[index]));
		c.run(ms);
		c.screen().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, Client.KEYS[index]));
		c.run(100);
	}

	/** Taps a point of the world (where the camera shows it). */
	void tapWorld(int x, int y) throws InterruptedException {
		c.tap(x - MenuScreen.cameraX, y - MenuScreen.cameraY);
	}

	@Test
	public void aStunShowsOnTheHeroUntilItEnds() throws Exception {
		c.start();
		c.enterWorld();
		GameServer.Out stun = new GameServer.Out(-30, -101);
		stun.writeByte(Data.STUN);
		stun.writeInt(0);
		stun.writeInt(3000);
		stun.writeShort(0);
		stun.writeShort(150);
		stun.writeShort(Data.GROUND_Y);
		c.server.sessions.get(0).send(stun);
		c.until(() -> Unit.current().glowing && Unit.current().posX == 150, 20000);
		assertTrue(Unit.current().glowing);
		assertEquals(150, Unit.current().posX);
		GameServer.Out end = new GameServer.Out(-30, -99);
		end.writeByte(Data.STUN);
		c.server.sessions.get(0).send(end);
		c.until(() -> !Unit.current().glowing, 20000);
		assertFalse(Unit.current().glowing);
	}

	@Test
	public void theHudShowsTheHerosHpAndMpBars() throws Exception {
		c.start();
		c.enterWorld();
		// a fresh hero's bars are full: red HP from the bars' left edge, blue MP under it
		android.graphics.Bitmap shot = c.shot("hud");
		assertEquals(0xffe50014, shot.getPixel(MenuScreen.barLeft + 40, MenuScreen.barTop + 4));
		assertEquals(0xff0055e5, shot.getPixel(MenuScreen.barLeft + 40, MenuScreen.barTop + 19));
		// after two main quests its potion slots show, the HP potion's icon and the MP potion's
		Unit.current().knockback = 2;
		shot = c.shot(null);
		assertEquals(0xffc82828, shot.getPixel(hud("skillOneX") + 16, hud("skillOneY") + 15));
		assertEquals(0xff2850c8, shot.getPixel(hud("shakeOffsetX") + 16, hud("shakeOffsetY") + 15));
	}

	/** A HUD place that MenuScreen keeps to itself. */
	static int hud(String name) throws Exception {
		java.lang.reflect.Field f = MenuScreen.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(null);
	}

	@Test
	public void walkTurnAndJumpWithKeysReachTheServer() throws Exception {
		c.start();
		c.enterWorld();
		hold(6, 600);
		c.until(() -> hero().x > 130 && hero().x == Unit.current().posX, 20000);
		assertTrue(hero().x > 130);
		assertEquals(Unit.current().posX, hero().x);
		c.key(4);
		assertEquals(-1, Unit.current().facing3);
		c.key(2);
		assertTrue(Unit.current().posY < Data.GROUND_Y);
		c.until(() -> Unit.current().posY == Data.GROUND_Y, 20000);
		assertEquals(Data.GROUND_Y, Unit.current().posY);
	}

	@Test
	public void theChatsShiftCommandMovesTheHeroAndTellsTheServer() throws Exception {
		c.start();
		c.enterWorld();
		int x = Unit.current().posX;
		c.tap(397, 19); // the HUD's chat icon
		c.text("r50");
		c.key(12);
		c.until(() -> Unit.current().posX == x + 50 && hero().x == x + 50 && c.server.saw("recv -23"), 20000);
		assertEquals(x + 50, Unit.current().posX);
		assertEquals(x + 50, hero().x);
		assertTrue(c.server.saw("recv -23"));
	}

	/** Holds a finger on the screen at x, y for ms. */
	void touch(int x, int y, int ms) throws InterruptedException {
		long now = android.os.SystemClock.uptimeMillis();
		c.screen().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		c.run(ms);
		c.screen().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + ms, android.view.MotionEvent.ACTION_UP, x, y, 0));
		c.run(100);
	}

	@Test
	public void theHudArrowsWalk() throws Exception {
		c.start();
		c.enterWorld();
		// the right arrow of the HUD, held, then let go: the hero stops
		touch(74, 299, 300);
		c.until(() -> hero().x > 120 && hero().x == Unit.current().posX, 20000);
		assertTrue(hero().x > 120);
		int x = Unit.current().posX;
		c.run(500);
		assertEquals(x, Unit.current().posX);
	}

	@Test
	public void aTapOnAnEmptyQuickSlotLeavesTheGameRunning() throws Exception {
		c.start();
		c.enterWorld();
		// the quick-slot bar's cell under the tap holds no skill
		c.tap(240, 305);
		c.run(300);
		c.key(12);
		assertTrue(Assets.menu.isOpen);
	}

	@Test
	public void anExitZoneLeadsToTheOtherMapAndTheRivalFollows() throws Exception {
		c.start();
		c.enterWorld();
		hold(6, 12000);
		c.until(() -> TileMap.mapId == 1 && Unit.current().posX == Data.entryX(1) && MenuScreen.findCharById(c.server.sessions.get(0).rival.id).posX == c.server.sessions.get(0).rival.x, 20000);
		assertTrue(c.server.saw("recv -17"));
		assertEquals(1, TileMap.mapId);
		assertEquals(1, hero().mapId);
		assertEquals(Data.entryX(1), Unit.current().posX);
		// the rival arrives (3) beside the player
		Hero rival = c.server.sessions.get(0).rival;
		Unit shown = MenuScreen.findCharById(rival.id);
		assertNotNull(shown);
		assertEquals(rival.x, shown.posX);
	}

	@Test
	public void aFrozenPlayerWhoLeavesIsTakenOffTheMap() throws Exception {
		c.start();
		c.enterWorld();
		// its leave (2) plays effect 141 where it stood
		Hero rival = c.server.sessions.get(0).rival;
		MenuScreen.findCharById(rival.id).frozen = true;
		GameServer.Out left = new GameServer.Out(2);
		left.writeInt(rival.id);
		c.server.sessions.get(0).send(left);
		c.until(() -> MenuScreen.findCharById(rival.id) == null, 20000);
		assertNull(MenuScreen.findCharById(rival.id));
	}

	@Test
	public void tapsSelectAMonsterAnNpcOrAPlayer() throws Exception {
		c.start();
		c.enterWorld();
		tapWorld(Data.mobX(0), Data.GROUND_Y - 10);
		assertSame(MenuScreen.npcList.elementAt(0), Unit.current().nearestItem);
		tapWorld(Data.npcX(0), Data.GROUND_Y - 10);
		assertSame(MenuScreen.monsterList.elementAt(0), Unit.current().targetNpc);
		Hero rival = c.server.sessions.get(0).rival;
		tapWorld(rival.x, Data.GROUND_Y - 10);
		assertSame(MenuScreen.findCharById(rival.id), Unit.current().targetUnit);
	}

	/** A press on the focus button (lower right) that slides a little and stays down: the list of the players around. */
	void holdTheFocusButton() throws Exception {
		int x = MenuScreen.dialogX + 10, y = MenuScreen.dialogY + 17;
		long now = android.os.SystemClock.uptimeMillis();
		c.screen().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		c.screen().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_MOVE, x + 10, y, 0));
		c.run(1000);
		c.screen().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 1000, android.view.MotionEvent.ACTION_UP, x + 10, y, 0));
		c.run(150);
	}

	@Test
	public void holdingTheFocusButtonListsThePlayersAroundAndTargetsTheOnePicked() throws Exception {
		c.start();
		c.enterWorld();
		holdTheFocusButton();
		assertTrue(MenuScreen.autoAttackBlocked);
		// a frozen player (the second flag of its state, 3) keeps its place in the list, blank
		int x = MenuScreen.textX + MenuScreen.panelWidth2 - 16, y = MenuScreen.textY + MenuScreen.cellSize + 4;
		assertEquals(game.core.PanelRenderer.colorFrameTop, c.shot(null).getPixel(x, y));
		((Unit) MenuScreen.monsters.elementAt(1)).frozen = true;
		assertEquals(-16770791, c.shot(null).getPixel(x, y));
		((Unit) MenuScreen.monsters.elementAt(1)).frozen = false;
		// a row picked with the keys gets the panel's left key, which targets its player
		c.key(8);
		Unit picked = (Unit) MenuScreen.monsters.elementAt(MenuScreen.selectedRow);
		c.key(12);
		assertSame(picked, Unit.current().targetUnit);
		assertEquals(picked.charId, MenuScreen.getInstance().equippedId);
		// on the targeted player's row the left key lets go of it and closes the list
		holdTheFocusButton();
		c.key(8);
		c.key(12);
		assertNull(Unit.current().targetUnit);
		assertEquals(-1, MenuScreen.getInstance().equippedId);
		assertFalse(MenuScreen.autoAttackBlocked);
		// the list's right key closes it
		holdTheFocusButton();
		c.key(13);
		assertFalse(MenuScreen.autoAttackBlocked);
	}

	@Test
	public void attackingAMonsterKillsItForExperience() throws Exception {
		c.start();
		c.enterWorld();
		tapWorld(Data.mobX(0), Data.GROUND_Y - 10);
		c.key(5);
		c.run(2500);
		c.key(5);
		// a skill's cooldown runs on the wall clock: wait for the kill, not for a fixed time
		c.until(() -> c.server.saw("send -4"), 20000);
		assertTrue(c.server.saw("recv 60"));
		assertTrue(c.server.saw("send -1"));
		assertTrue(c.server.saw("send -4"));
		assertTrue(hero().exp > 0);
		assertEquals(hero().exp, Unit.current().experience);
	}

	@Test
	public void theHudFireButtonAttacks() throws Exception {
		c.start();
		c.enterWorld();
		tapWorld(Data.mobX(0), Data.GROUND_Y - 10);
		// the fire button at the lower right, drawn and touched at one place
		c.tap(MenuScreen.panelWidth - 50 + 27, MenuScreen.footerY + 27);
		c.run(2500);
		c.shot("fire");
		c.tap(MenuScreen.panelWidth - 50 + 27, MenuScreen.footerY + 27);
		c.until(() -> c.server.saw("recv 60"), 20000);
		assertTrue(c.server.saw("recv 60"));
	}

	@Test
	public void skillKeysAndTheSlotCycleSelectSkills() throws Exception {
		c.start();
		c.enterWorld();
		// main menu, its third entry (110003), then Shortcuts (1100032): the slots from the skills, once
		// the three records it asks for again (-30/-65) have come back and the skill they select is sent (41)
		c.key(12);
		c.pick(2);
		c.pick(1);
		c.until(() -> c.count("send -30/-65") >= 6 && c.count("recv 41") >= 3, 20000);
		// keypad 8: the second key slot, the guard skill (41)
		c.press(KeyEvent.KEYCODE_8);
		c.until(() -> hero().selectedSkill == 1, 20000);
		assertEquals(1, hero().selectedSkill);
		// down on the d-pad cycles the on-screen slots (past the revive's); the centre key casts the slot it stops on
		c.press(KeyEvent.KEYCODE_DPAD_DOWN);
		c.press(KeyEvent.KEYCODE_DPAD_DOWN);
		c.press(KeyEvent.KEYCODE_DPAD_CENTER);
		c.until(() -> hero().selectedSkill == 0, 20000);
		assertEquals(0, hero().selectedSkill);
	}

	@Test
	public void potionKeysUseTheBagsPotions() throws Exception {
		c.start();
		hero().hp = 100;
		hero().mp = 50;
		c.enterWorld();
		c.key(10);
		c.until(() -> Unit.current().currentHp == 300 && hero().hp == 300, 20000);
		assertEquals(300, hero().hp);
		assertEquals(300, Unit.current().currentHp);
		c.key(11);
		c.until(() -> Unit.current().mp == 150 && hero().bag[1].qty == 9, 20000);
		assertEquals(150, Unit.current().mp);
		assertEquals(9, hero().bag[0].qty);
		assertEquals(9, hero().bag[1].qty);
	}
	@Test
	public void aWolfsDroppedStoneIsPickedUpIntoTheBag() throws Exception {
		c.start();
		// on the wolves' map, with a blow that kills at once
		hero().mapId = 1;
		hero().pots[2] = 300;
		c.enterWorld();
		tapWorld(Data.mobX(0), Data.GROUND_Y - 10);
		c.key(5);
		c.run(2500);
		c.key(5);
		c.until(() -> Unit.current().bag[3].quantity == 6, 20000);
		assertTrue(c.server.saw("send -4"));
		assertTrue(c.server.saw("recv -14"));
		// the Stone goes onto the bag's stack of 5 (slot 3)
		assertEquals(6, hero().bag[3].qty);
		assertEquals(6, Unit.current().bag[3].quantity);
	}

	@Test
	public void aTapOnTheLootOfAKilledMonsterPicksTheLoot() throws Exception {
		c.start();
		// a blow that kills at once
		hero().pots[2] = 300;
		c.enterWorld();
		tapWorld(Data.mobX(0), Data.GROUND_Y - 10);
		c.key(5);
		c.until(() -> c.server.saw("send -4"), 20000);
		// out of the hero's reach, then a tap on the loot, where the dead monster lies
		hold(4, 600);
		tapWorld(Data.mobX(0), Data.GROUND_Y - 5);
		assertSame(MenuScreen.buttonList.lastElement(), Unit.current().owner);
	}

	@Test
	public void aHeroKilledByAMonsterRespawnsInTheVillage() throws Exception {
		c.start();
		// one blow of a slime (10) kills
		hero().hp = 10;
		c.enterWorld();
		tapWorld(Data.mobX(0), Data.GROUND_Y - 10);
		c.key(5);
		c.until(() -> Unit.current().currentHp == 0, 20000);
		c.key(5);
		c.until(() -> Unit.current().kind == 14 && Unit.current().currentHp == 0, 20000);
		// -11: the hero falls and lies dead
		assertEquals(14, Unit.current().kind);
		assertEquals(0, Unit.current().currentHp);
		c.until(() -> c.server.saw("send -10"), 20000);
		c.until(() -> Unit.current().posX == 120 && Unit.current().currentHp == hero().maxHp && Unit.current().kind != 14, 20000);
		assertEquals(120, Unit.current().posX);
		assertEquals(hero().maxHp, Unit.current().currentHp);
		assertTrue(Unit.current().kind != 14);
		// the touch HUD is back: its right arrow walks
		touch(74, 299, 300);
		assertTrue(Unit.current().posX > 120);
	}
	@Test
	public void theGuardSkillCastsItsBuffOnTheHero() throws Exception {
		c.start();
		// away from the NPCs, whom the centre key would talk to
		hero().x = 700;
		c.enterWorld();
		c.key(12);
		c.pick(2);
		c.pick(1);
		c.until(() -> c.count("send -30/-65") >= 6 && c.count("recv 41") >= 3, 20000);
		c.press(KeyEvent.KEYCODE_8);
		c.key(5);
		c.until(() -> c.server.saw("recv 74") && Unit.current().equipped.size() == 1, 20000);
		// 74 on the hit frame; the guard's buff (template 1) is on the hero
		assertTrue(c.server.saw("recv 74"));
		assertEquals(1, Unit.current().equipped.size());
		assertEquals(1, ((game.core.Effect) Unit.current().equipped.elementAt(0)).template.id);
		// the strike again (the slot cycle, past the revive): the hero of this process is kept between tests
		c.press(KeyEvent.KEYCODE_DPAD_DOWN);
		c.press(KeyEvent.KEYCODE_DPAD_DOWN);
		c.press(KeyEvent.KEYCODE_DPAD_CENTER);
		c.until(() -> hero().selectedSkill == 0, 20000);
		assertEquals(0, hero().selectedSkill);
	}

	@Test
	public void autoPlayAttacksUntilADirectionKey() throws Exception {
		c.start();
		c.enterWorld();
		tapWorld(Data.mobX(0), Data.GROUND_Y - 10);
		// the first press walks up to the slime, the second turns auto-play on
		c.key(5);
		c.run(2500);
		c.key(5);
		assertTrue(MenuScreen.getInstance().autoPlayOn);
		c.until(() -> c.server.saw("send -4"), 20000);
		// it kept attacking till the slime (3 blows) fell
		assertTrue(c.count("recv 60") >= 3);
		assertTrue(c.server.saw("send -4"));
		c.key(4);
		assertTrue(!MenuScreen.getInstance().autoPlayOn);
		// a blow already begun still lands
		c.run(500);
		int n = c.count("recv 60");
		c.run(4000);
		assertEquals(n, c.count("recv 60"));
	}
	@Test
	public void theDuelEntryOfThePlayerMenuStartsADuel() throws Exception {
		c.start();
		c.enterWorld();
		Hero rival = c.server.sessions.get(0).rival;
		tapWorld(rival.x, Data.GROUND_Y - 10);
		// the first press walks up to the rival, the second opens the player menu
		c.key(5);
		c.run(1000);
		c.key(5);
		c.until(() -> Assets.menu.isOpen && !Assets.menu.isOutOfBounds(), 20000);
		assertEquals(110394, ((game.core.Button) Assets.menu.items.elementAt(6)).type);
		c.pick(6);
		c.until(() -> MenuScreen.getInstance().equippedId == rival.id, 20000);
		assertTrue(c.server.saw("recv 68"));
		// 66: the duel is on, with the rival as the target
		assertEquals(rival.id, MenuScreen.getInstance().equippedId);
		assertSame(MenuScreen.findCharById(rival.id), Unit.current().targetUnit);
	}

	@Test
	public void inPkModeFireStrikesTheRival() throws Exception {
		c.start();
		c.enterWorld();
		// Controls: the third entry sets PK mode 3 (-30/-93); the server's -30/-81 answers it
		c.key(12);
		c.pick(3);
		c.pick(4);
		c.pick(2);
		c.until(() -> Unit.current().team == 3, 20000);
		Hero rival = c.server.sessions.get(0).rival;
		tapWorld(rival.x, Data.GROUND_Y - 10);
		// fire walks up to the rival, then strikes it instead of opening the player menu
		c.key(5);
		c.run(1000);
		c.key(5);
		c.until(() -> !Assets.menu.isOpen && rival.hp < rival.maxHp, 20000);
		assertTrue(!Assets.menu.isOpen);
		assertTrue(rival.hp < rival.maxHp);
	}

	@Test
	public void aDuelRequestIsAccepted() throws Exception {
		c.start();
		c.enterWorld();
		Hero rival = c.server.sessions.get(0).rival;
		// whispered "duel", the rival challenges the player (106); Yes answers it (88841)
		app.style.GameSender.getInstance().sendTwoStrings("rival", "duel");
		c.until(() -> Assets.activeDialog != null, 20000);
		c.tap(195, 305);
		c.until(() -> MenuScreen.getInstance().equippedId == rival.id, 20000);
		assertTrue(c.server.saw("recv 106"));
		assertTrue(c.server.saw("send 66"));
		assertEquals(rival.id, MenuScreen.getInstance().equippedId);
	}
	@Test
	public void aJumpUpIntoTheExitZoneChangesMap() throws Exception {
		c.start();
		// just short of the exit at the right edge
		hero().x = Data.MAP_W * 24 - 24 - 12;
		c.enterWorld();
		// up, then right while rising
		c.screen().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, Client.KEYS[2]));
		c.run(50);
		c.screen().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, Client.KEYS[6]));
		c.run(300);
		c.screen().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, Client.KEYS[6]));
		c.screen().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, Client.KEYS[2]));
		c.until(() -> TileMap.mapId == 1 && Unit.current().posX == Data.entryX(1), 20000);
		// rising inside the zone: -10, and the other map, once
		assertTrue(c.server.saw("recv -10"));
		assertEquals(1, TileMap.mapId);
		assertEquals(1, hero().mapId);
		assertEquals(Data.entryX(1), Unit.current().posX);
	}

	@Test
	public void theReviveSkillRaisesTheFallenRival() throws Exception {
		// the Novice's revive, known from the start
		c.start();
		// away from the NPCs and monsters, whom a tap would pick first
		hero().x = 700;
		c.enterWorld();
		// Shortcuts: the key slots from the skills (keypad 9: the revive, after the strike and the guard); then PK mode (-30/-93)
		c.key(12);
		c.pick(2);
		c.pick(1);
		c.until(() -> c.count("send -30/-65") >= 6 && c.count("recv 41") >= 3, 20000);
		c.key(12);
		c.pick(3);
		c.pick(4);
		c.pick(2);
		c.until(() -> Unit.current().team == 3, 20000);
		// one blow fells the rival, who falls and lies dead (kind 14)
		Hero rival = c.server.sessions.get(0).rival;
		rival.hp = 1;
		tapWorld(rival.x, Data.GROUND_Y - 10);
		c.key(5);
		c.run(1000);
		c.key(5);
		Unit shown = MenuScreen.findCharById(rival.id);
		c.until(() -> shown.kind == 14, 20000);
		assertEquals(14, shown.kind);
		// the fallen rival targeted, keypad 9 casts the revive on it: -30/-79, and 88 stands it up
		tapWorld(rival.x, Data.GROUND_Y - 5);
		c.press(KeyEvent.KEYCODE_9);
		c.until(() -> shown.currentHp == rival.maxHp && shown.kind != 14, 20000);
		assertTrue(c.server.saw("recv -30/-79"));
		assertEquals(rival.maxHp, shown.currentHp);
		assertTrue(shown.kind != 14);
	}
}
