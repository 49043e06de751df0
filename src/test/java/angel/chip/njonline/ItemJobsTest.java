package angel.chip.njonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.ui.MenuScreen;
import app.ui.Unit;
import java.util.function.BooleanSupplier;
import org.junit.After;
import stub.server.Data;
import stub.server.GameServer.Hero;
import stub.server.GameServer.Stack;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** NPC, shop and item jobs in the world, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class ItemJobsTest {
	Client c = new Client();

	@After
	public void stop() throws Exception {
		c.stop();
		// the draw panel's static flag, still set when a test ends with the panel open (a new process starts without it)
		MenuScreen.disabledFlag = false;
	}

	void until(BooleanSupplier ok) throws Exception {
		c.until(ok, 20000);
	}

	void enter() throws Exception {
		enterBeside(-1);
	}

	/**
	 * Starts and enters the world beside NPC npc (-1: where the stand-in puts a new hero); the
	 * character is static, so no NPC stays focused from an earlier test.
	 */
	void enterBeside(int npc) throws Exception {
		startBeside(npc);
		c.enterWorld();
	}

	void startBeside(int npc) throws Exception {
		c.start();
		if (npc >= 0) hero().x = Data.npcX(npc) - 20;
		Unit.current().targetNpc = null;
	}

	/** The device's fire key (d-pad centre): game key 5 on the focused NPC, and its menu up. */
	void talk() throws Exception {
		until(() -> Unit.current().targetNpc != null);
		c.screen().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		c.run(100);
		c.screen().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
		until(() -> Assets.menu.isOpen && !Assets.menu.isOutOfBounds());
	}

	/** Taps entry i of the open menu row and waits until it has fired. */
	void pick(int i) throws Exception {
		until(() -> Assets.menu.isOpen && !Assets.menu.isOutOfBounds());
		Object items = Assets.menu.items;
		c.tap(Assets.menu.listX + 30 + 60 * i, Assets.menu.listBottom + 25);
		until(() -> !Assets.menu.isOpen || Assets.menu.items != items);
		until(() -> !Assets.menu.isOpen || !Assets.menu.isOutOfBounds());
	}

	/** The Merchant's first row (Shop), its first shop (Potions): the shop panel with its list. */
	void openPotionShop() throws Exception {
		enter();
		talk();
		pick(1);
		pick(0);
		until(() -> c.server.saw("send 30") && MenuScreen.itemsK != null);
		c.run(200);
	}

	@Test
	public void talkingToAnNpcShowsItsMenuAndItsAnswer() throws Exception {
		enter();
		talk();
		assertTrue(c.server.saw("recv 40"));
		// the server's entry (Chat) first, then the Merchant's own rows
		assertEquals(5, Assets.menu.items.size());
		pick(0);
		until(() -> Unit.current().targetNpc.speechBubble != null);
		assertTrue(c.server.saw("send 38"));
		assertNotNull(Unit.current().targetNpc.speechBubble);
	}

	/** Waits for the menu an answer opens, and picks its entry i. */
	void answer(int i) throws Exception {
		until(() -> Assets.menu.isOpen && !Assets.menu.isOutOfBounds());
		pick(i);
	}

	@Test
	public void theMerchantsChoicesOpenTheShopChosen() throws Exception {
		enter();
		talk();
		// Other shops: the server's choices (34), the second one (Weapons, list 6)
		pick(2);
		answer(1);
		until(() -> c.server.saw("send 30") && MenuScreen.itemsL != null);
		assertTrue(c.server.saw("send 34"));
		assertTrue(c.server.saw("recv 34"));
		assertTrue(MenuScreen.autoPlayActive);
	}

	@Test
	public void theEldersTravelMenuTakesTheHeroAway() throws Exception {
		enterBeside(Data.NPC_ELDER);
		talk();
		// Travel: a plain menu (63) of the maps, the second one
		pick(7);
		answer(1);
		until(() -> c.server.saw("send -18"));
		until(() -> c.server.saw("recv -30/-70") && hero().mapId == 1);
		assertTrue(c.server.saw("recv -30/-70"));
		assertEquals(1, hero().mapId);
	}

	@Test
	public void theEldersTaleAsksAndAnswers() throws Exception {
		enterBeside(Data.NPC_ELDER);
		talk();
		// Tales (off the screen's edge: the pad steps to it, fire): a question with options (39);
		// the first one gets the NPC's answer (38)
		for (int k = 0; k < 12 && Assets.menu.selected != 8; k++) c.key(6);
		c.key(5);
		answer(0);
		until(() -> c.server.saw("send 38"));
		until(() -> Unit.current().targetNpc.speechBubble != null);
		assertTrue(c.server.saw("send 39"));
		assertNotNull(Unit.current().targetNpc.speechBubble);
	}

	@Test
	public void becomingABladeAfterTheEldersQuestion() throws Exception {
		enterBeside(Data.NPC_ELDER);
		talk();
		// Class, its sub entry Blade, then yes to the question (107)
		pick(4);
		answer(0);
		until(() -> Assets.activeDialog != null);
		c.tap(195, 305);
		until(() -> c.server.saw("send -30/-126"));
		until(() -> hero().classIndex == 1 && MenuScreen.levelInfos[1] == Unit.current().stats);
		assertTrue(c.server.saw("recv 107"));
		assertEquals(1, hero().classIndex);
		assertSame(MenuScreen.levelInfos[1], Unit.current().stats);
	}

	@Test
	public void buyingInTheShopPutsTheItemInTheBag() throws Exception {
		openPotionShop();
		c.tap(102, 105);
		c.tap(115, 305);
		answer(0);
		until(() -> c.server.saw("send 13"));
		until(() -> Unit.current().bag[0].quantity == 11 && Unit.current().coinBalance == 5000 - 20);
		assertEquals(11, Unit.current().bag[0].quantity);
		assertEquals(5000 - 20, Unit.current().coinBalance);
	}

	@Test
	public void buyingInAShopOfTheMerchantsOtherShops() throws Exception {
		enter();
		talk();
		pick(2);
		answer(3); // Stones, list 20
		until(() -> c.server.saw("send 30") && MenuScreen.extraItems != null);
		c.run(200);
		c.tap(102, 105);
		c.tap(115, 305);
		answer(0); // agree
		answer(0); // buy one
		until(() -> c.server.saw("send 13"));
		until(() -> Unit.current().coinBalance == 5000 - Data.price(Data.ITEM_STONE));
		assertEquals(5000 - Data.price(Data.ITEM_STONE), Unit.current().coinBalance);
	}

	@Test
	public void theFoodShopShowsItsGoods() throws Exception {
		enter();
		talk();
		pick(2);
		answer(4); // Food, list 15: the panel's second tab
		until(() -> c.server.saw("send 30") && MenuScreen.itemsS != null);
		// the icons the client fetches: the last painted frame tells the rice's cell from an empty one
		until(() -> c.frame.getPixel(MenuScreen.textX + MenuScreen.cellSize * 5 + 14, MenuScreen.textY + MenuScreen.cellSize / 2) != c.frame.getPixel(MenuScreen.textX + 14, MenuScreen.textY + MenuScreen.cellSize / 2));
		// the first cell holds rice, the last of the row is empty
		android.graphics.Bitmap shot = c.shot("food");
		int y = MenuScreen.textY + MenuScreen.cellSize / 2;
		assertNotEquals(shot.getPixel(MenuScreen.textX + MenuScreen.cellSize * 5 + 14, y), shot.getPixel(MenuScreen.textX + 14, y));
	}

	@Test
	public void selectingAnItemInTheBagShowsItsDetails() throws Exception {
		openPotionShop();
		c.tap(270, 76);
		c.tap(102, 105);
		until(() -> c.server.saw("send 42"));
		until(() -> MenuScreen.tabIndex == 1 && MenuScreen.getInstance().card == Unit.current().bag[0] && MenuScreen.awaitingReply);
		assertEquals(1, MenuScreen.tabIndex);
		// the first cell, picked, wears the cursor at its corner
		assertEquals(0xffdcc83c, c.shot(null).getPixel(MenuScreen.textX + 5, MenuScreen.textY + 5));
		assertSame(Unit.current().bag[0], MenuScreen.getInstance().card);
		assertTrue(MenuScreen.awaitingReply);
	}

	@Test
	public void theBagTabShowsAPickedItemsCard() throws Exception {
		enter();
		c.key(12);
		c.pick(0); // Character
		c.pick(0); // Bag: the info panel's first tab
		c.tap(102, 105);
		until(() -> c.server.saw("send 42"));
		until(() -> MenuScreen.attackLocked && Unit.current().bag[0].expireTime != 0);
		assertTrue(MenuScreen.attackLocked);
		// the card is drawn right of the grid: the light letters of the item's name on its first line
		android.graphics.Bitmap shot = c.shot("bag-card");
		int light = 0;
		for (int x = 262; x < 390; x++) for (int y = 96; y < 110; y++) if ((shot.getPixel(x, y) & 0xc0c0c0) == 0xc0c0c0) light++;
		assertTrue(light > 0);
	}

	@Test
	public void sellingOneFromAStackToTheNpc() throws Exception {
		openPotionShop();
		c.tap(270, 76);
		c.tap(102, 105);
		c.tap(115, 305);
		answer(0);
		until(() -> c.server.saw("send 13"));
		until(() -> Unit.current().bag[0].quantity == 9 && Unit.current().coinBalance == 5000 + 10);
		assertEquals(9, Unit.current().bag[0].quantity);
		assertEquals(5000 + 10, Unit.current().coinBalance);
	}

	Hero hero() {
		return c.server.accounts.get("demo").heroes.get(0);
	}

	/** The Keeper's first row (Storage): the box panel, its box tab. */
	void openStorage() throws Exception {
		enterBeside(Data.NPC_KEEPER);
		talk();
		pick(1);
		until(() -> MenuScreen.fetchMode && Unit.current().box != null && Unit.current().box[1] != null);
		c.run(200);
	}

	@Test
	public void theKeepersStorageRowShowsTheBox() throws Exception {
		openStorage();
		assertTrue(c.server.saw("send 31"));
		assertEquals(0, MenuScreen.tabIndex);
		assertEquals(Data.ITEM_SHIRT, Unit.current().box[0].info.id);
		assertEquals(5, Unit.current().box[1].quantity);
	}

	@Test
	public void takingFromTheBoxAndPuttingIntoIt() throws Exception {
		openStorage();
		// box tab: a tapped cell (the rice balls) stays picked when the title row is tapped, where
		// the left soft key (Switch) moves it into the bag
		c.tap(131, 105);
		assertEquals(1, MenuScreen.selectedIndex);
		c.tap(235, 76);
		c.key(12);
		until(() -> c.server.saw("send 16"));
		until(() -> hero().box[1] == null && Unit.current().box[1] == null && Unit.current().bag[14].info.id == Data.ITEM_RICE);
		assertNull(hero().box[1]);
		assertNull(Unit.current().box[1]);
		assertEquals(Data.ITEM_RICE, Unit.current().bag[14].info.id);
		// bag tab: the MP potions go into the box's first free cell
		c.tap(270, 76);
		c.tap(131, 105);
		c.tap(235, 76);
		c.key(12);
		until(() -> c.server.saw("send 17"));
		until(() -> Unit.current().bag[1] == null && Unit.current().box[1].info.id == Data.ITEM_MP && hero().box[1].qty == 10);
		assertNull(Unit.current().bag[1]);
		assertEquals(Data.ITEM_MP, Unit.current().box[1].info.id);
		assertEquals(10, hero().box[1].qty);
	}

	@Test
	public void upgradingTheShirtInTheBox() throws Exception {
		openStorage();
		// the box tab: the shirt's cell, its left key (Upgrade)
		c.tap(102, 105);
		c.key(12);
		until(() -> c.server.saw("recv -30/-103"));
		until(() -> Unit.current().box[0].level == 1 && Unit.current().coinBalance == 5000 - Data.UPGRADE_COST);
		assertEquals(1, hero().box[0].level);
		assertEquals(1, Unit.current().box[0].level);
		assertEquals(5000 - Data.UPGRADE_COST, Unit.current().coinBalance);
	}

	@Test
	public void theBoxTabsKeysPickABoxItem() throws Exception {
		openStorage();
		// down into the grid: its first cell's card is the box's shirt (kind 4), not a worn item
		c.key(8);
		until(() -> c.server.saw("send 42"));
		assertTrue(c.server.saw("recv 42"));
		assertSame(Unit.current().box[0], MenuScreen.getInstance().card);
	}

	@Test
	public void upgradingASwordAtTheKeepers() throws Exception {
		startBeside(Data.NPC_KEEPER);
		// Services, its first row (Upgrade); the sword, then the stones, into the panel by Use, Select
		upgradeTheSword();
		assertEquals(Data.ITEM_STEEL_SWORD, MenuScreen.selectedItem.info.id);
		assertEquals(Data.ITEM_STONE, MenuScreen.bagSlots2[0].info.id);
		// back to the panel's tab: an empty cell of its grid, Done, and yes to the unbound sword
		c.tap(210, 76);
		c.tap(130, 136);
		c.key(12);
		yesToTheUpgrade();
		assertTrue(c.server.saw("recv 21"));
		assertEquals(1, hero().bag[12].level);
		assertEquals(4, hero().bag[3].qty);
		// the cost the panel showed for the sword (type 1, level 0)
		assertEquals(5000 - MenuScreen.costsV[0], Unit.current().coinBalance);
		assertNull(Assets.activeDialog);
		assertNull(MenuScreen.selectedItem);
		assertEquals(1, Unit.current().bag[12].level);
		assertEquals(4, Unit.current().bag[3].quantity);
		// closed, as the panel's flags are static
		c.key(13);
	}

	@Test
	public void upgradingByTheTabBarsConfirm() throws Exception {
		startBeside(Data.NPC_KEEPER);
		upgradeTheSword();
		// the panel's tab: on its tab bar the left key confirms the sword and its stone
		c.tap(210, 76);
		until(() -> MenuScreen.getInstance().leftAction.type == 110981);
		assertEquals(110981, MenuScreen.getInstance().leftAction.type);
		c.key(12);
		yesToTheUpgrade();
		assertEquals(1, Unit.current().bag[12].level);
		c.key(13);
	}

	@Test
	public void anUpgradeWithMoreStonesThanItNeedsAsksFirst() throws Exception {
		startBeside(Data.NPC_KEEPER);
		hero().bag[14] = new Stack(Data.ITEM_STONE, 1);
		upgradeTheSword();
		put(14, 0);
		c.tap(210, 76);
		c.tap(186, 136);
		c.key(12);
		assertTrue(game.core.Texts.highCostConfirm.startsWith(Assets.messageBox.lines[0]));
		// yes, then yes to the unbound sword
		c.tap(195, 305);
		yesToTheUpgrade();
		assertEquals(1, Unit.current().bag[12].level);
		c.key(13);
	}

	@Test
	public void upgradingFromTheSwordsOwnCell() throws Exception {
		startBeside(Data.NPC_KEEPER);
		upgradeTheSword();
		// the panel's tab, the sword's cell: its Use opens the menu whose Execute upgrades
		c.tap(210, 76);
		c.tap(143, 104);
		c.key(12);
		answer(1);
		yesToTheUpgrade();
		assertEquals(1, hero().bag[12].level);
		assertEquals(1, Unit.current().bag[12].level);
		c.key(13);
	}

	/** In the world, the Keeper's Upgrade with the hero's steel sword (bag cell 12) and a stone put in. */
	void upgradeTheSword() throws Exception {
		c.enterWorld();
		openService(0);
		put(12, 0);
		put(3, 0);
	}

	/** Yes to the confirm shown, and the upgrade's answer. */
	void yesToTheUpgrade() throws Exception {
		c.tap(195, 305);
		until(() -> c.server.saw("send 21"));
		until(() -> Unit.current().bag[12].level == 1 && Unit.current().bag[3].quantity == 4);
	}

	/** The Keeper's Services, its row r: a service panel, and its bag tab. */
	void openService(int r) throws Exception {
		talk();
		pick(2);
		answer(r);
		until(() -> c.server.saw("send 30") && MenuScreen.getInstance().rightAction == MenuScreen.closeButton);
		c.run(200);
		c.tap(270, 76);
	}

	/** Taps bag cell i of a panel's bag tab, then its left soft key (Use), and entry e of its menu (-1: none). */
	void put(int i, int e) throws Exception {
		c.tap(102 + 28 * (i % 6), 105 + 28 * (i / 6));
		// its Use reads the item's details, which the tap asked for (42)
		until(() -> Unit.current().bag[i].expireTime != 0);
		c.key(12);
		if (e < 0) return;
		answer(e);
	}

	@Test
	public void separatingAnUpgradedSwordGivesItsStonesBack() throws Exception {
		enterBeside(Data.NPC_KEEPER);
		// Services, Separate: the hero's +14 sword into the panel by its Use; the panel shows the
		// stones it gives back (half of what the levels cost, largest first)
		openService(3);
		put(13, -1);
		assertEquals(Data.ITEM_IRON_SWORD, MenuScreen.selectedItem2.info.id);
		// the emptied cell keeps no Use: a second press does nothing
		c.key(12);
		java.util.List<Short> shown = new java.util.ArrayList<>();
		for (game.core.ItemData it : MenuScreen.depositSlots) if (it != null) shown.add(it.info.id);
		assertTrue(shown.size() > 1 && shown.get(0) > Data.ITEM_STONE);
		// the panel's tab: its left key (Confirm), yes
		c.tap(210, 76);
		c.key(12);
		c.tap(195, 305);
		until(() -> c.server.saw("send 22"));
		until(() -> MenuScreen.selectedItem2.level == 0 && Unit.current().bag[13 + shown.size()].info.id == shown.get(shown.size() - 1));
		assertEquals(0, hero().bag[13].level);
		assertEquals(0, MenuScreen.selectedItem2.level);
		// the bag's free cells from 14 hold those stones, in the server's bag and the client's
		for (int i = 0; i < shown.size(); i++) {
			assertEquals((short) shown.get(i), hero().bag[14 + i].id);
			assertEquals((short) shown.get(i), Unit.current().bag[14 + i].info.id);
		}
		assertNull(hero().bag[14 + shown.size()]);
		// the item's slot: its left key takes the sword back into its cell, and Close stays
		c.tap(172, 104);
		assertEquals("Take back", MenuScreen.getInstance().leftAction.text);
		c.key(12);
		c.until(() -> MenuScreen.selectedItem2 == null, 20000);
		assertEquals(0, Unit.current().bag[13].level);
		assertNotNull(MenuScreen.getInstance().rightAction);
		c.key(13);
	}

	/** The refine level (option 85) an item's details gave the client, -1 for none. */
	int refine(game.core.ItemData it) {
		for (Object o : it.slots) if (((game.core.InventoryEntry) o).template.id == 85) return ((game.core.InventoryEntry) o).value;
		return -1;
	}

	@Test
	public void fusingTheSwordRaisesItsRefineLevel() throws Exception {
		enterBeside(Data.NPC_KEEPER);
		// Services, Fuse: the sword and the three crystals of its first refine level by their Use;
		// the panel reads the sword's refine level from its details
		openService(2);
		put(2, -1);
		assertNull(MenuScreen.getInstance().leftAction);
		for (int i : new int[] { 9, 10, 11 }) put(i, -1);
		until(() -> c.server.saw("send 42"));
		until(() -> refine(MenuScreen.selectedItem2) == 0);
		assertEquals(0, refine(MenuScreen.selectedItem2));
		// the panel's tab, the sword's cell: its Use, Execute
		c.tap(210, 76);
		c.tap(173, 104);
		c.key(12);
		answer(1);
		until(() -> c.server.saw("recv 111") && MenuScreen.selectedItem2 == null);
		until(() -> refine(Unit.current().bag[2]) == hero().bag[2].refine && Unit.current().goldBalance == 100 && Unit.current().bag[9] == null && Unit.current().bag[11] == null);
		// the panel gave back the sword, with the level the server's chance gave it; the gold and crystals spent
		assertEquals(hero().bag[2].refine, refine(Unit.current().bag[2]));
		assertEquals(100, hero().gold);
		assertEquals(100, Unit.current().goldBalance);
		assertNull(Unit.current().bag[9]);
		assertNull(Unit.current().bag[11]);
	}

	@Test
	public void twentyLuckyCoinsRaiseTheSwordOfPlus14() throws Exception {
		enterBeside(Data.NPC_KEEPER);
		// Services, Lucky coins: the +14 sword, then the twenty coins (cell 6, cell 29 and the cells after it by the right key)
		openService(5);
		put(13, -1);
		put(6, -1);
		put(29, -1);
		for (int i = 30; i < 48; i++) {
			c.key(6);
			c.key(12);
		}
		// the panel's tab, a coin's cell: its Use, the reward-combine
		c.tap(210, 76);
		c.tap(102, 136);
		c.key(12);
		answer(1);
		until(() -> c.server.saw("send 112"));
		until(() -> Unit.current().bag[13].level == 15 && Unit.current().bag[47] == null);
		assertTrue(c.server.saw("recv 112"));
		assertEquals(15, hero().bag[13].level);
		assertEquals(15, Unit.current().bag[13].level);
		assertNull(Unit.current().bag[47]);
	}

	@Test
	public void combiningCrystalsInABottle() throws Exception {
		enterBeside(Data.NPC_KEEPER);
		openService(4);
		// the bottle and three sugar crystals, each by Use and its menu's first row
		for (int i : new int[] { 5, 9, 10, 11 }) put(i, 0);
		assertEquals(Data.ITEM_BOTTLE, MenuScreen.bagSlots[12].info.id);
		// the panel's tab: on its tab bar the left key (Confirm) runs the full set, with no menu to wait for
		c.tap(210, 76);
		c.key(12);
		until(() -> c.server.saw("send 19"));
		until(() -> MenuScreen.bagSlots[0].info.id == Data.ITEM_HP);
		assertTrue(c.server.saw("recv 110"));
		// the potions in the bottle's slot, the crystals gone
		assertEquals(Data.ITEM_HP, hero().bag[5].id);
		assertEquals(3, hero().bag[5].qty);
		assertNull(hero().bag[11]);
		assertEquals(Data.ITEM_HP, MenuScreen.bagSlots[0].info.id);
		c.key(13);
		assertEquals(Data.ITEM_HP, Unit.current().bag[5].info.id);
	}

	@Test
	public void aTapOnTheCombinePanelsGridShowsTheItemHeldThere() throws Exception {
		enterBeside(Data.NPC_KEEPER);
		openService(4);
		put(5, 0);
		c.tap(210, 76);
		int cell = 12; // the bottle's: third row, first column of the six
		c.tap(MenuScreen.originX + 4 + 14, MenuScreen.originY + MenuScreen.rowHeight + 3 + 28 * 2 + 14);
		assertEquals(cell, MenuScreen.selectedIndex);
		assertSame(MenuScreen.bagSlots[cell], MenuScreen.getInstance().card);
		assertEquals(Data.ITEM_BOTTLE, MenuScreen.getInstance().card.info.id);
		// its left key takes it back to its bag cell
		c.key(12);
		assertNull(MenuScreen.bagSlots[cell]);
		assertEquals(Data.ITEM_BOTTLE, Unit.current().bag[5].info.id);
	}

	@Test
	public void mergingStonesByTheirValue() throws Exception {
		startBeside(Data.NPC_KEEPER);
		hero().bag[14] = new Stack(Data.ITEM_STONE, 2);
		c.enterWorld();
		openService(1);
		put(3, -1);
		put(14, -1);
		// the panel's tab: its grid shows (an empty cell against the panel beside it); Use on its first cell, Execute
		c.tap(210, 76);
		android.graphics.Bitmap shot = c.shot(null);
		int y = MenuScreen.textY + 14, x = MenuScreen.textX + 5 * MenuScreen.cellSize + 14;
		assertNotEquals(shot.getPixel(x, y), shot.getPixel(x + MenuScreen.cellSize + 16, y));
		c.key(12);
		answer(1);
		until(() -> c.server.saw("send 19"));
		until(() -> Unit.current().coinBalance == 5000 - 50 && Unit.current().bag[14].quantity == 1);
		assertTrue(c.server.saw("recv 19"));
		// seven stones: two big ones in the first stack's slot, one stone left
		assertEquals(Data.ITEM_BIG_STONE, hero().bag[3].id);
		assertEquals(2, hero().bag[3].qty);
		assertEquals(1, hero().bag[14].qty);
		// the fee the panel showed for two stones worth 120 (Fee: 100 coins, levelLimits[1])
		assertEquals(5000 - 100, Unit.current().coinBalance);
		c.key(13);
		assertEquals(Data.ITEM_BIG_STONE, Unit.current().bag[3].info.id);
		assertEquals(1, Unit.current().bag[14].quantity);
	}

	@Test
	public void theEldersQuestAndDailyTaskRows() throws Exception {
		enterBeside(Data.NPC_ELDER);
		talk();
		// Chat and Events from the server, then the Elder's rows: Quest, Daily task, ...
		pick(2);
		until(() -> c.server.saw("send 48"));
		until(() -> Unit.current().currentEntry.level == 1 && Unit.current().currentEntry.tags.length == Data.QUEST_STEPS.length);
		assertEquals(Data.QUEST_STEPS.length, Unit.current().currentEntry.tags.length);
		assertEquals(1, Unit.current().currentEntry.level);
		assertEquals(1, hero().questStep);
		talk();
		pick(3);
		until(() -> c.server.saw("send 96"));
		until(() -> Unit.current().pending.size() == 1);
		assertEquals(1, Unit.current().pending.size());
		assertEquals(0, hero().taskCount);
	}

	@Test
	public void theEldersEventsListSignsUpForTheEventPicked() throws Exception {
		enterBeside(Data.NPC_ELDER);
		talk();
		pick(1);
		until(() -> MenuScreen.isTradeOpen);
		// the second event, then the list's left key
		c.key(8);
		c.key(12);
		until(() -> hero().giftCodes.contains("event:Wolf night"));
		assertTrue(hero().giftCodes.contains("event:Wolf night"));
		// its close key
		c.key(13);
		assertEquals(false, MenuScreen.isTradeOpen);
	}

	@Test
	public void aGiftCodeTypedAtTheEldersPromptPays() throws Exception {
		enterBeside(Data.NPC_ELDER);
		talk();
		pick(6);
		until(() -> Assets.activeDialog == Assets.inputDialog);
		c.tap(225, 261);
		c.text("WELCOME");
		c.tap(240, 305);
		until(() -> c.server.saw("send 13"));
		until(() -> Unit.current().coinBalance == 5000 + 1000 && Unit.current().bag[0].quantity == 10 + 5);
		assertTrue(c.server.saw("recv 92"));
		assertEquals(5000 + 1000, Unit.current().coinBalance);
		assertEquals(10 + 5, Unit.current().bag[0].quantity);
	}

	/** The left soft key's Character entry, its Bag tab (the level the bag's checks read came with the character). */
	void openBag() throws Exception {
		enter();
		c.key(12);
		answer(0);
		pick(0);
		c.run(200);
	}

	/** Taps bag cell i of the Bag tab, then its left soft key and entry e of the item's menu. */
	void itemMenu(int i, int e) throws Exception {
		c.tap(102 + 28 * i, 106);
		until(() -> Unit.current().bag[i].expireTime != 0);
		c.key(12);
		answer(e);
	}

	@Test
	public void usingAPotionAndEquippingTheSwordFromTheBag() throws Exception {
		openBag();
		assertEquals(0, MenuScreen.tabIndex);
		itemMenu(0, 0);
		until(() -> c.server.saw("send 11"));
		until(() -> Unit.current().bag[0].quantity == 9);
		assertTrue(c.server.saw("recv 11"));
		assertEquals(9, Unit.current().bag[0].quantity);
		assertEquals(9, hero().bag[0].qty);
		// the sword is not yet bound to the hero: its confirmation first; the sword worn takes its cell
		Stack sword = hero().bag[2];
		game.core.ItemData shown = Unit.current().bag[2];
		itemMenu(2, 0);
		c.tap(195, 305);
		until(() -> hero().body[1] == sword);
		until(() -> Unit.current().bank[1] == shown && Unit.current().bag[2].info.id == Data.ITEM_SWORD && Assets.activeDialog == null);
		assertSame(sword, hero().body[1]);
		assertSame(shown, Unit.current().bank[1]);
		assertEquals(Data.ITEM_SWORD, Unit.current().bag[2].info.id);
		assertNull(Assets.activeDialog);
	}

	@Test
	public void theBagsCellsMoveWithTheKeys() throws Exception {
		openBag();
		// down enters the grid, right steps a cell, down a row of six
		c.key(8);
		c.key(6);
		c.key(8);
		assertEquals(7, MenuScreen.selectedIndex);
	}

	@Test
	public void droppingAScrollFromTheBag() throws Exception {
		openBag();
		// the scroll's Use opens its own rows: three villages, elsewhere, and Drop
		itemMenu(4, 0);
		pick(4);
		until(() -> c.server.saw("send -12"));
		until(() -> Unit.current().bag[4] == null && MenuScreen.buttonList.size() == 1);
		assertTrue(c.server.saw("recv -12"));
		assertNull(hero().bag[4]);
		assertNull(Unit.current().bag[4]);
		assertEquals(1, MenuScreen.buttonList.size());
	}

	@Test
	public void theHomeScrollsVillageTakesTheHeroHome() throws Exception {
		c.start();
		hero().mapId = 1;
		c.enterWorld();
		c.key(12);
		answer(0);
		pick(0);
		// the scroll's Use, its first row (Village 1)
		itemMenu(4, 0);
		pick(0);
		until(() -> hero().mapId == 0);
		until(() -> app.ui.TileMap.mapId == 0 && Unit.current().bag[4].quantity == 1);
		assertEquals(0, app.ui.TileMap.mapId);
		assertEquals(1, Unit.current().bag[4].quantity);
	}

	@Test
	public void theHomeScrollsElsewhereListsItsAreas() throws Exception {
		openBag();
		// the scroll's Use, Elsewhere: Area 1-3, whose first sends the scroll's cell and row 3
		itemMenu(4, 0);
		pick(3);
		assertEquals(3, Assets.menu.items.size());
		assertEquals(110531, ((game.core.Button) Assets.menu.items.elementAt(0)).type);
		pick(0);
		until(() -> c.server.saw("recv 12"));
		assertTrue(c.server.saw("recv 12"));
	}

	@Test
	public void splittingAStackInTheBag() throws Exception {
		openBag();
		// the stack's menu: Use, Details, then Split (only for a stack of more than one)
		itemMenu(0, 2);
		until(() -> Assets.activeDialog == Assets.inputDialog);
		c.tap(240, 305);
		until(() -> c.server.saw("recv 22"));
		until(() -> Unit.current().bag[0].quantity == 9 && Unit.current().bag[14].info.id == Data.ITEM_HP);
		assertEquals(9, Unit.current().bag[0].quantity);
		assertEquals(Data.ITEM_HP, hero().bag[14].id);
		assertEquals(Data.ITEM_HP, Unit.current().bag[14].info.id);
	}

	@Test
	public void buyingOnTheMerchantsMarketFromItsSecondTab() throws Exception {
		enter();
		talk();
		pick(3);
		until(() -> c.server.saw("send 103") && MenuScreen.effects != null);
		assertEquals(2, MenuScreen.effects.length);
		// the sort options' first key, the price: high to low, then low to high
		MenuScreen.getInstance().handleAction(150411, null);
		assertEquals(800, MenuScreen.effects[0].cost);
		MenuScreen.getInstance().handleAction(150411, null);
		assertEquals(90, MenuScreen.effects[0].cost);
		// a tap on the list while it is on its way (a tab switch drops it until the answer) selects nothing
		MenuScreen.effects = null;
		c.tap(150, 107);
		assertEquals(-1, MenuScreen.selectedIndex);
		// the header's right arrow: the second tab's list (gear only)
		c.tap(270, 76);
		until(() -> c.server.saw("recv 29"));
		until(() -> MenuScreen.tabIndex == 1 && MenuScreen.effects.length == 1 && MenuScreen.effects[0].item.info.id == Data.ITEM_IRON_SWORD);
		assertEquals(1, MenuScreen.tabIndex);
		assertEquals(1, MenuScreen.effects.length);
		assertEquals(Data.ITEM_IRON_SWORD, MenuScreen.effects[0].item.info.id);
		// the row, its left key's menu, Buy, and yes
		c.tap(150, 107);
		c.key(12);
		answer(1);
		c.tap(195, 305);
		until(() -> c.server.saw("recv -28/-90"));
		until(() -> Unit.current().coinBalance == 5000 - 800 && Unit.current().bag[14].info.id == Data.ITEM_IRON_SWORD);
		assertEquals(5000 - 800, Unit.current().coinBalance);
		assertEquals(5000 - 800, hero().coins);
		assertEquals(Data.ITEM_IRON_SWORD, Unit.current().bag[14].info.id);
	}

	@Test
	public void listingTheSwordOnTheMarketForAPrice() throws Exception {
		enter();
		talk();
		pick(4);
		until(() -> MenuScreen.inventoryOpen);
		c.run(200);
		// the bag tab: the sword held by its Use; back to the first tab and its price field
		c.tap(270, 76);
		put(2, -1);
		c.tap(210, 76);
		c.tap(MenuScreen.originX + 50, MenuScreen.originY + 135);
		c.text("700");
		c.key(12);
		c.tap(195, 305);
		until(() -> c.server.saw("recv -28/-85"));
		until(() -> !MenuScreen.inventoryOpen);
		assertEquals(700, c.server.market.get(c.server.market.size() - 1).price);
		assertEquals(Data.ITEM_SWORD, c.server.market.get(c.server.market.size() - 1).item.id);
		assertNull(hero().bag[2]);
		// the panel let go of the sword it held: the bag does not show it
		assertNull(Unit.current().bag[2]);
		// the fee the panel shows (Fee: 5,000 coins) is taken: the 5,000 coins held are gone
		assertEquals(0, hero().coins);
		assertEquals(0, Unit.current().coinBalance);
	}

	@Test
	public void theEldersLuckyDrawGivesACard() throws Exception {
		enterBeside(Data.NPC_ELDER);
		talk();
		pick(5);
		until(() -> c.server.saw("send 30") && MenuScreen.getInstance().specialItemCount == 3);
		c.run(200);
		int[] before = new int[Data.ITEM_COUNT];
		for (stub.server.GameServer.Stack st : hero().bag) if (st != null) before[st.id] += st.qty;
		// the panel counts the lucky tickets (item 340) a draw takes
		assertEquals(3, MenuScreen.getInstance().specialItemCount);
		// the draw panel's left key draws
		c.key(12);
		until(() -> c.server.saw("recv -28/-72"));
		until(() -> MenuScreen.bonusCodes != null);
		until(() -> Unit.current().coinBalance == 5000 - Data.DRAW_COST && MenuScreen.getInstance().specialItemCount == 2 && Unit.current().bag[28].quantity == 2);
		assertEquals(9, MenuScreen.bonusCodes.length);
		assertEquals(5000 - Data.DRAW_COST, hero().coins);
		assertEquals(5000 - Data.DRAW_COST, Unit.current().coinBalance);
		assertEquals(2, MenuScreen.getInstance().specialItemCount);
		assertEquals(2, hero().bag[28].qty);
		// one more of the card drawn (the panel's selection) in the bag
		short card = MenuScreen.bonusCodes[Math.max(0, MenuScreen.pendingIndex)];
		int n = 0;
		for (game.core.ItemData it : Unit.current().bag) if (it != null && it.info.id == card) n += it.quantity;
		assertEquals(before[card] + 1, n);
		// the draw panel shows the nine cards' cells over the sky
		android.graphics.Bitmap shot = c.shot("luckydraw");
		assertTrue(shot.getPixel(MenuScreen.originX + 48, MenuScreen.originY + 64) != shot.getPixel(20, 100));
		// a tap on a card picks it: the sixth, row 1 and column 2 of the grid
		c.tap(MenuScreen.gridX + 2 * 40 + 15, MenuScreen.gridY + 40 + 25);
		c.until(() -> MenuScreen.selectedIndex == 5, 20000);
		assertEquals(5, MenuScreen.selectedIndex);
	}
}
