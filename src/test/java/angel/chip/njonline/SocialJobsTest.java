package angel.chip.njonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.ui.ChatPanel;
import app.ui.MenuScreen;
import app.ui.Unit;
import game.core.Button;
import game.core.ChatManager;
import game.core.Texts;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Social jobs with the character on the Village map, the stand-in's "rival" standing beside it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class SocialJobsTest {
	Client c = new Client();

	@After
	public void stop() throws Exception {
		c.stop();
		// the chat's channels and the party's members are kept by the program until a logout or the
		// party's end: a fresh program has none of them
		ChatManager.getInstance().reset();
		app.ui.MenuScreen.bookmarks.removeAllElements();
	}

	/** A key of the device's keyboard (a letter, the d-pad centre). */
	/** Taps the rival (world 180,288 under the camera) and confirms: the hero walks up, the player menu opens. */
	void openPlayerMenu() throws Exception {
		openPlayerMenu(180);
	}

	/** The same for the player standing at world x. */
	void openPlayerMenu(int x) throws Exception {
		c.tap(x - app.ui.MenuScreen.cameraX, 288 - app.ui.MenuScreen.cameraY - 16);
		c.press(KeyEvent.KEYCODE_DPAD_CENTER);
		c.until(() -> Math.abs(Unit.current().posX - x) < 60, 20000);
		c.run(1500);
		if (!Assets.menu.isOpen) c.press(KeyEvent.KEYCODE_DPAD_CENTER);
		c.until(() -> Assets.menu.isOpen && !Assets.menu.isOutOfBounds(), 20000);
	}

	/** Picks the open list menu's entry of that action id with the keys. */
	void choose(int id) throws Exception {
		assertTrue(Assets.menu.isOpen);
		int i = 0;
		while (((Button) Assets.menu.items.elementAt(i)).type != id) i++;
		while (Assets.menu.selected != i) c.key(8);
		Object items = Assets.menu.items;
		c.press(KeyEvent.KEYCODE_DPAD_CENTER);
		c.until(() -> !Assets.menu.isOpen || Assets.menu.items != items, 20000);
	}

	/** The chat channel's lines, joined. */
	String log(String channel) {
		return ChatManager.getInstance().findChannel(channel).lines.toString();
	}

	@Test
	public void mapChatFromALetterKey() throws Exception {
		c.start();
		c.enterWorld();
		c.press(KeyEvent.KEYCODE_H);
		assertTrue(ChatPanel.getInstance().active);
		c.press(KeyEvent.KEYCODE_I);
		c.key(12);
		c.until(() -> c.server.saw("recv -23") && Unit.current().speechBubble != null && log(Texts.chatTitles[0]).contains("hi"), 20000);
		assertTrue(c.server.saw("recv -23"));
		assertNotNull(Unit.current().speechBubble);
		assertTrue(log(Texts.chatTitles[0]).contains("hi"));
	}

	@Test
	public void hudChatIconOpensTheChatBox() throws Exception {
		c.start();
		c.enterWorld();
		// the chat icon, right of the menu icon where layoutControls puts it
		c.tap(397, 19);
		assertTrue(ChatPanel.getInstance().active);
		c.text("hello all");
		c.key(12);
		c.until(() -> c.server.saw("recv -23") && log(Texts.chatTitles[0]).contains("hello all"), 20000);
		assertTrue(c.server.saw("recv -23"));
		assertTrue(log(Texts.chatTitles[0]).contains("hello all"));
	}

	@Test
	public void privateChatFromThePlayerMenu() throws Exception {
		c.start();
		c.enterWorld();
		openPlayerMenu();
		choose(12004);
		assertEquals("rival", ChatManager.getInstance().getSelected().name);
		// the conversation view: its reply key (the confirm key that picked the entry) opens the chat box
		assertTrue(ChatPanel.getInstance().active);
		c.text("how are you");
		c.key(12);
		c.until(() -> log("rival").contains("Say one of"), 20000);
		assertTrue(c.server.saw("recv -22"));
		assertTrue(log("rival").contains("Say one of"));
		// its close key shuts the view and frees the input for what follows
		c.key(13);
		assertTrue(!app.ui.MenuScreen.isRankOpen);
	}

	@Test
	public void addAFriendFromThePlayerMenu() throws Exception {
		c.start();
		c.enterWorld();
		openPlayerMenu();
		choose(110391);
		c.until(() -> c.server.saw("recv 59") && ((game.core.NamedTag) app.ui.MenuScreen.buyList.elementAt(0)).kind == 3, 20000);
		assertTrue(c.server.saw("recv 59"));
		game.core.NamedTag friend = (game.core.NamedTag) app.ui.MenuScreen.buyList.elementAt(0);
		assertEquals("rival", friend.name);
		assertEquals(3, friend.kind);
	}

	@Test
	public void inviteToAPartyFromThePlayerMenu() throws Exception {
		c.start();
		c.enterWorld();
		openPlayerMenu();
		choose(110396);
		c.until(() -> c.server.saw("recv 23") && app.ui.MenuScreen.bookmarks.size() == 2, 20000);
		assertTrue(c.server.saw("recv 23"));
		assertEquals(2, app.ui.MenuScreen.bookmarks.size());
	}

	@Test
	public void thePlayerMenusRequestToComeBringsTheHeroToThePlayer() throws Exception {
		c.start();
		c.enterWorld();
		openPlayerMenu();
		choose(110397);
		c.until(() -> c.server.saw("recv 79"), 20000);
		c.until(() -> Unit.current().posX == c.server.sessions.get(0).rival.x - 30, 20000);
		int x = c.server.sessions.get(0).rival.x - 30;
		assertEquals(x, c.server.sessions.get(0).hero.x);
		assertEquals(x, Unit.current().posX);
	}

	@Test
	public void askingToJoinTheClanOfAnOfficerFromThePlayerMenu() throws Exception {
		c.start();
		c.enterWorld();
		// the rival leads a clan and the hero is in none: its entry asks to join, and the leader takes the hero in
		openPlayerMenu();
		choose(110399);
		c.until(() -> "Dragons".equals(Unit.current().title), 20000);
		assertTrue(c.server.saw("recv -30/-63"));
	}

	@Test
	public void aClanMemberViewsTheInfoOfAPlayerInNoClan() throws Exception {
		c.start();
		c.enterWorld();
		// in the rival's clan (its invitation, yes), the entry is offered for the stranger, who is in none
		whisper("clan");
		c.key(12);
		c.until(() -> "Dragons".equals(Unit.current().title), 20000);
		openPlayerMenu(c.server.sessions.get(0).stranger.x);
		choose(110398);
		c.until(() -> c.server.saw("recv 81") && "stranger".equals(app.ui.MenuScreen.gameState.displayName) && app.ui.MenuScreen.attackLocked, 20000);
		assertTrue(c.server.saw("recv 81"));
		assertEquals("stranger", app.ui.MenuScreen.gameState.displayName);
		assertTrue(app.ui.MenuScreen.attackLocked);
		// its close key
		c.key(13);
		assertEquals(false, app.ui.MenuScreen.attackLocked);
	}

	@Test
	public void aTapOnTheHudsNewMessageLineOpensTheConversation() throws Exception {
		c.start();
		c.enterWorld();
		// the rival answers a whisper: the HUD shows a line for the new message, under the bars
		whisper("hello");
		// the line's top, where the HUD drew it
		java.lang.reflect.Field top = app.ui.MenuScreen.class.getDeclaredField("buttonY2");
		top.setAccessible(true);
		c.tap(50, ((int[]) top.get(app.ui.MenuScreen.instance))[0] + 6);
		assertTrue(app.ui.MenuScreen.isRankOpen);
		assertEquals("rival", ChatManager.getInstance().getSelected().name);
		c.key(13);
	}

	/** Whispers the rival a word: it asks the player for the same (the stand-in's rule). */
	void whisper(String word) throws Exception {
		ChatManager chat = ChatManager.getInstance();
		game.core.ChatChannel rival = chat.findChannel("rival"), world = chat.findChannel(Texts.worldChannel[0]);
		int n = rival == null ? 0 : rival.lines.size(), w = world == null ? 0 : world.lines.size();
		app.style.GameSender.getInstance().sendTwoStrings("rival", word);
		// its line in the conversation, then what the word has it send: a question, or a line in the world channel
		c.until(() -> chat.findChannel("rival").lines.size() > n && ("trade group clan".contains(word) ? Assets.activeDialog != null
				: !"world news".contains(word) || chat.findChannel(Texts.worldChannel[0]).lines.size() > w), 20000);
	}

	@Test
	public void acceptATradeRequest() throws Exception {
		c.start();
		c.enterWorld();
		whisper("trade");
		assertNotNull(Assets.activeDialog);
		c.key(12);
		// the server's reply 30 opens the trade window (setMode 30)
		c.until(() -> app.ui.MenuScreen.buildMode, 20000);
		assertTrue(c.server.saw("recv 44"));
		assertTrue(app.ui.MenuScreen.buildMode);
		// its left key asks for the coins to offer, shown under the player's grid
		c.key(12);
		c.until(() -> Assets.activeDialog == Assets.inputDialog, 20000);
		c.tap(225, 260);
		c.text("100");
		c.key(5);
		assertEquals(100, app.ui.MenuScreen.getInstance().bonusGold);
		// its close key cancels the trade
		c.key(13);
		c.until(() -> c.server.saw("recv 57") && !app.ui.MenuScreen.buildMode, 20000);
		assertTrue(c.server.saw("recv 57"));
		assertTrue(!app.ui.MenuScreen.buildMode);
	}

	/** Taps cell i of the trade window's own grid (tab 0) or of its bag (tab 1). */
	void tapTradeCell(int i) throws Exception {
		if (MenuScreen.tabIndex == 0)
			c.tap(MenuScreen.originX + 4 + 14 + 28 * (i % 3), MenuScreen.originY + MenuScreen.rowHeight + 15 + 14 + 28 * (i / 3));
		else
			c.tap(MenuScreen.scrollBar.anchorX + 14 + 28 * (i % 6), MenuScreen.scrollBar.anchorY + 14 + 28 * (i / 6));
	}

	@Test
	public void tradeItemsAndCoinsWithTheRival() throws Exception {
		c.start();
		c.enterWorld();
		// from the whisper view: the rival asks, yes, and the window shows without the view
		openPlayerMenu();
		choose(12004);
		c.text("trade");
		c.key(12);
		c.until(() -> Assets.activeDialog != null, 20000);
		c.key(12);
		c.until(() -> MenuScreen.buildMode, 20000);
		assertTrue(!MenuScreen.isRankOpen);
		// the bag tab: two items go into the offer (Move)
		c.tap(MenuScreen.buttonX + 40, MenuScreen.originY + 25);
		tapTradeCell(0);
		c.key(12);
		tapTradeCell(1);
		c.key(12);
		assertNotNull(MenuScreen.buildSlots[1]);
		// the own grid: coins set aside (Coins), more than held first, the HP potions taken back (Take back)
		c.tap(MenuScreen.buttonX - 50, MenuScreen.originY + 25);
		c.key(12);
		c.tap(225, 260);
		c.text("999999");
		c.key(5);
		assertEquals(Texts.notEnoughCoins, String.join(" ", Assets.messageBox.lines));
		c.key(5);
		c.key(12);
		c.tap(225, 260);
		c.text("100");
		c.key(5);
		tapTradeCell(0);
		c.key(12);
		assertEquals("HP potion", Unit.current().bag[0].info.name);
		// a d-pad press on the own grid of the touch screen stays on its 12 cells
		tapTradeCell(10);
		c.key(6);
		assertEquals(11, MenuScreen.selectedIndex);
		// lock (Done on the bag tab): the offer goes, the rival answers with its own
		c.tap(MenuScreen.buttonX + 40, MenuScreen.originY + 25);
		c.key(12);
		c.until(() -> MenuScreen.getInstance().bonusCount == 1, 20000);
		assertTrue(c.server.saw("recv 45 len 6"));
		assertEquals(50, MenuScreen.getInstance().rightCount);
		assertEquals("Cloth shirt", MenuScreen.auctionSlots[0].info.name);
		// the confirm key comes after the wait; the goods change hands
		c.tap(MenuScreen.buttonX - 50, MenuScreen.originY + 25);
		c.until(() -> MenuScreen.getInstance().leftAction != null, 20000);
		c.key(12);
		c.until(() -> c.server.saw("send 58") && !MenuScreen.buildMode && Unit.current().coinBalance == 4950, 20000);
		assertTrue(!MenuScreen.buildMode);
		assertEquals(4950, Unit.current().coinBalance);
		assertEquals("Cloth shirt", Unit.current().bag[1].info.name);
		assertEquals("HP potion", Unit.current().bag[0].info.name);
		stub.server.GameServer.Hero rival = c.server.sessions.get(0).rival;
		assertEquals(3050, rival.coins);
		assertEquals(null, rival.bag[0]);
		assertEquals(stub.server.Data.ITEM_MP, rival.bag[1].id);
	}

	@Test
	public void acceptAPartyInvitation() throws Exception {
		c.start();
		c.enterWorld();
		whisper("group");
		assertNotNull(Assets.activeDialog);
		c.key(12);
		c.until(() -> app.ui.MenuScreen.bookmarks.size() == 2, 20000);
		assertTrue(c.server.saw("recv -28/-70"));
		assertEquals(2, app.ui.MenuScreen.bookmarks.size());
		assertEquals("rival", ((game.core.Task) app.ui.MenuScreen.bookmarks.elementAt(0)).title);
		// -30/-87: the server names the second member the leader, and the list's head changes
		stub.server.GameServer.Out lead = new stub.server.GameServer.Out(-30, -87);
		lead.writeByte(1);
		c.server.sessions.get(0).send(lead);
		c.until(() -> "rival".equals(((game.core.Task) app.ui.MenuScreen.bookmarks.elementAt(1)).title), 20000);
		assertEquals("rival", ((game.core.Task) app.ui.MenuScreen.bookmarks.elementAt(1)).title);
	}

	@Test
	public void friendsListShowsARequest() throws Exception {
		c.start();
		c.enterWorld();
		whisper("friend");
		openFriends();
		assertTrue(c.server.saw("recv -30/-85"));
		assertTrue(app.ui.MenuScreen.buyMode);
		game.core.NamedTag asker = (game.core.NamedTag) app.ui.MenuScreen.buyList.elementAt(0);
		assertEquals("rival", asker.name);
		assertEquals(4, asker.kind);
		// the list panel is drawn: the rival's row is painted over the sky
		android.graphics.Bitmap shot = c.shot("friends");
		assertTrue(shot.getPixel(300, 115) != shot.getPixel(20, 100));
		// its Close key (11021, resetAll) shuts it and gives the input back
		c.key(13);
		assertTrue(!app.ui.MenuScreen.buyMode);
		openPlayerMenu();
		choose(110391);
		c.until(() -> c.server.saw("recv 59"), 20000);
		assertTrue(c.server.saw("recv 59"));
	}

	@Test
	public void acceptAFriendRequest() throws Exception {
		c.start();
		c.enterWorld();
		whisper("friend");
		openFirstFriendsRow("friend-request");
		choose(1107931);
		c.until(() -> ((game.core.NamedTag) app.ui.MenuScreen.buyList.elementAt(0)).kind != 4, 20000);
		game.core.NamedTag friend = (game.core.NamedTag) app.ui.MenuScreen.buyList.elementAt(0);
		assertTrue(c.server.saw("recv 59"));
		assertEquals("rival", friend.name);
		assertTrue(friend.kind != 4);
		c.key(13);
	}

	@Test
	public void joinAClanOnInvitation() throws Exception {
		c.start();
		c.enterWorld();
		whisper("clan");
		assertNotNull(Assets.activeDialog);
		c.key(12);
		c.until(() -> "Dragons".equals(Unit.current().title), 20000);
		assertTrue(c.server.saw("recv -30/-63"));
		assertEquals("Dragons", Unit.current().title);
	}

	/** Opens channel i of the main menu's chat list (its view opens the chat box), says the text there and closes the view. */
	void say(int channel, String text) throws Exception {
		c.key(12);
		c.pick(4);
		c.pick(channel);
		assertTrue(ChatPanel.getInstance().active);
		game.core.ChatChannel shown = ChatManager.getInstance().getSelected();
		int n = shown.lines.size();
		c.text(text);
		c.key(12);
		// the line the server sends back, or why nothing is sent, in the channel (an answer comes with it)
		c.until(() -> shown.lines.size() > n, 20000);
		c.key(13);
	}

	@Test
	public void worldChatIsSentAndReceived() throws Exception {
		c.start();
		c.enterWorld();
		say(2, "hello world");
		assertTrue(c.server.saw("recv -21"));
		assertTrue(log(Texts.worldChannel[0]).contains("hello world"));
		whisper("world");
		assertTrue(log(Texts.worldChannel[0]).contains("Anyone for a hunt?"));
		whisper("news");
		assertTrue(log(Texts.worldChannel[0]).contains("The server restarts at dawn."));
	}

	@Test
	public void clanAndPartyChatNeedAClanAndAParty() throws Exception {
		c.start();
		c.enterWorld();
		say(1, "hi clan");
		say(3, "hi party");
		assertTrue(log(Texts.clanChannel[0]).contains(Texts.noTitleMessage));
		assertTrue(log(Texts.allianceChannel[0]).contains(Texts.emptyListMessage));
		assertTrue(!c.server.saw("recv -20") && !c.server.saw("recv -19"));
		whisper("clan");
		c.key(12);
		whisper("group");
		c.key(12);
		c.until(() -> "Dragons".equals(Unit.current().title) && app.ui.MenuScreen.bookmarks.size() == 2, 20000);
		say(1, "hi clan");
		assertTrue(c.server.saw("recv -20"));
		assertTrue(log(Texts.clanChannel[0]).contains("Hello, clan!"));
		say(3, "hi party");
		assertTrue(c.server.saw("recv -19"));
		assertTrue(log(Texts.allianceChannel[0]).contains("Got it."));
	}

	/** Taps row i of the open chat channel's lines (12 px each, under the title) and presses the d-pad centre on it. */
	void tapLine(int i) throws Exception {
		app.ui.MenuScreen m = app.ui.MenuScreen.instance;
		c.tap(m.originX + 40, m.originY + 37 + 12 * i + 6);
		c.run(300);
		c.press(KeyEvent.KEYCODE_DPAD_CENTER);
	}

	@Test
	public void chatInboxShowsAChannelWithItsLinksAndNames() throws Exception {
		c.start();
		c.enterWorld();
		whisper("world");
		say(2, "see http://example.org");
		c.key(12);
		c.pick(4);
		c.pick(2);
		c.key(13);
		// the channel's lines are drawn in its view (the drawing lays out the rows the taps pick)
		c.shot("world-channel");
		assertEquals(Texts.worldChannel[0], app.ui.MenuScreen.hintText);
		assertTrue(app.ui.MenuScreen.instance.hintList.toString().contains("Anyone for a hunt?"));
		tapLine(app.ui.MenuScreen.instance.hintList.indexOf("c0see http://example.org"));
		android.content.Intent web = org.robolectric.Shadows.shadowOf(AngelChip.instance).getNextStartedActivity();
		assertEquals("http://example.org", web.getDataString());
		// the rival's name line: its menu's chat entry opens the conversation with it
		tapLine(app.ui.MenuScreen.instance.hintList.indexOf("c3@rival"));
		choose(12002);
		assertEquals("rival", app.ui.MenuScreen.hintText);
		assertTrue(ChatPanel.getInstance().active);
		c.key(13);
		c.key(13);
	}

	/** Makes the rival a friend and picks its row of the friends list (main menu, then Friends). */
	void openFriend() throws Exception {
		openPlayerMenu();
		choose(110391);
		openFirstFriendsRow("friends");
	}

	/** Main menu, then Friends: the list's first row picked and its menu opened (shot saved under that name). */
	/** Main menu, Friends: the friends list. */
	void openFriends() throws Exception {
		c.key(12);
		c.pick(3);
		c.pick(2);
		c.until(() -> c.server.saw("send -30/-85"), 20000);
	}

	void openFirstFriendsRow(String shot) throws Exception {
		openFriends();
		c.shot(shot);
		c.tap(300, 115);
		c.run(300);
		c.press(KeyEvent.KEYCODE_DPAD_CENTER);
	}

	@Test
	public void removeAFriend() throws Exception {
		c.start();
		c.enterWorld();
		openFriend();
		choose(110792);
		c.key(12);
		c.until(() -> c.server.saw("recv -30/-83") && app.ui.MenuScreen.buyList.size() == 0, 20000);
		assertTrue(c.server.saw("recv -30/-83"));
		assertEquals(0, app.ui.MenuScreen.buyList.size());
		c.key(13);
	}

	@Test
	public void blockAFriend() throws Exception {
		c.start();
		c.enterWorld();
		openFriend();
		choose(1108041);
		c.until(() -> c.server.saw("recv -28/-78") && "rival".equals(((game.core.NamedTag) app.ui.MenuScreen.sellList.elementAt(0)).name), 20000);
		assertTrue(c.server.saw("recv -28/-78"));
		assertEquals("rival", ((game.core.NamedTag) app.ui.MenuScreen.sellList.elementAt(0)).name);
	}

	@Test
	public void theEnemiesListsFilterLeavesOnlyItsKindOfRow() throws Exception {
		c.start();
		// the rival, online, and one who is not
		c.server.accounts.get("demo").heroes.get(0).enemies.addAll(java.util.Arrays.asList("rival", "sleeper"));
		c.enterWorld();
		c.key(12);
		c.pick(3);
		c.pick(3);
		c.until(() -> c.server.saw("send -30/-84") && app.ui.MenuScreen.itemCount == 2, 20000);
		assertEquals(2, app.ui.MenuScreen.itemCount);
		// its left key, the filter's row: the one online stays, and the filter's menu stands again
		c.key(12);
		choose(140071);
		assertTrue(app.ui.MenuScreen.filterByType);
		c.until(() -> app.ui.MenuScreen.itemCount == 1, 20000);
		assertEquals(1, app.ui.MenuScreen.itemCount);
		assertEquals(140071, ((Button) Assets.menu.items.elementAt(0)).type);
		app.ui.MenuScreen.filterByType = false;
		app.ui.MenuScreen.isRefreshing = false;
	}

	@Test
	public void theFriendsListsLeftKeyOffersItsFilter() throws Exception {
		c.start();
		c.server.accounts.get("demo").heroes.get(0).friends.addAll(java.util.Arrays.asList("rival", "sleeper"));
		c.enterWorld();
		openFriends();
		c.until(() -> app.ui.MenuScreen.itemCount == 2, 20000);
		assertEquals(2, app.ui.MenuScreen.itemCount);
		// its left key (11044): the list's own menu, whose filter keeps the friend online (kind 3)
		// and which stands again, reading the filter on
		c.key(12);
		choose(140071);
		c.until(() -> app.ui.MenuScreen.itemCount == 1, 20000);
		assertEquals(1, app.ui.MenuScreen.itemCount);
		assertEquals(Texts.optionLabels[0] + ": " + Texts.onLabel, ((Button) Assets.menu.items.elementAt(1)).text);
		app.ui.MenuScreen.filterByType = false;
		app.ui.MenuScreen.buyMode = false;
	}
}
