// Stand-in server's answers for NPCs, quests, items, shops, storage and the market: the hero's bag,
// body, box and money change here and every reply follows them (layouts in Replies).
package stub.server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import stub.server.GameServer.Account;
import stub.server.GameServer.Hero;
import stub.server.GameServer.Listing;
import stub.server.GameServer.Session;
import stub.server.GameServer.Stack;

public class Items {
	static final Random random = new Random(7);

	static boolean handle(GameServer server, Session s, byte cmd, DataInputStream in) throws IOException {
		Hero h = s.hero;
		switch (cmd) {
		case 40:
			talk(server, s, in.readShort());
			return true;
		case 47: {
			int npc = in.readByte(), row = in.readByte();
			int sub = in.available() > 0 ? in.readByte() : -1;
			if (npc == s.menuNpc && row >= 0 && row < s.menu.size()) act(server, s, npc, s.menu.get(row), sub);
			return true;
		}
		case 34: {
			int id = in.readShort();
			if (Data.shop(id) != null) s.send(Replies.screen(id));
			return true;
		}
		case 92: {
			int code = in.readShort();
			String text = in.readUTF();
			if (code == 1) giftCode(s, text);
			else if (code == 2 && s.asked.remove("lock")) startLock(s, text);
			return true;
		}
		case 107: {
			int idx = in.readByte();
			if (s.asked.remove("class") && idx >= 1 && idx < Data.CLASSES.length) changeClass(s, idx);
			return true;
		}
		case 100: {
			int type = in.readByte();
			if (type == Data.SCREEN_STORAGE) s.send(Replies.box(h));
			else if (Data.shop(type) != null) s.send(Replies.shop(Data.shop(type)));
			else Handlers.unanswered(server, cmd, type);
			return true;
		}
		case 56:
			s.send(Replies.box(h));
			return true;
		case 13:
			buy(s, in.readByte(), in.readByte(), in.available() >= 2 ? in.readShort() : 1);
			return true;
		case 102: {
			int slot = in.readByte(), n = in.readInt();
			Stack st = bag(h, slot);
			if (st != null && n > 0 && n < st.qty) {
				// part of a stack: the rest stays (7) and the coins change (13)
				h.coins += Data.price(st.id) / 2 * n;
				st.qty -= n;
				s.send(Replies.bagQty(slot, st));
				s.send(Replies.money(h));
			} else if (st != null) {
				h.coins += Data.price(st.id) / 2 * st.qty;
				h.bag[slot] = null;
				s.send(Replies.sold(h, slot));
			}
			return true;
		}
		case 14: {
			int slot = in.readByte();
			int n = in.available() >= 4 ? in.readInt() : 1;
			Stack st = bag(h, slot);
			if (st != null && n > 0 && n <= st.qty) {
				h.gold += Math.max(1, Data.price(st.id) / 2) * n;
				st.qty -= n;
				if (st.qty <= 0) h.bag[slot] = null;
				s.send(Replies.soldForGold(h, slot, n));
			}
			return true;
		}
		case 11:
			useOrEquip(server, s, in.readByte());
			return true;
		case 12: {
			// a scroll's row: Village 1-3 (0-2), Elsewhere's areas (3-5); the villages are the one Village, elsewhere is the Forest
			int slot = in.readByte(), choice = in.readByte();
			Stack st = bag(h, slot);
			boolean home = st != null && st.id == Data.ITEM_HOME_SCROLL, travel = st != null && st.id == Data.ITEM_TRAVEL_SCROLL;
			int map = (home || travel) && choice >= 0 && choice < 3 ? 0 : travel && choice >= 3 && choice < 6 ? 1 : -1;
			if (map >= 0) {
				use(s, slot, 1);
				Handlers.changeMap(server, s, map, 120);
			} else if (home) {
				s.send(Replies.alert("The home scroll only goes to a village."));
			}
			return true;
		}
		case 15: {
			int bodySlot = in.readByte();
			int free = free(h.bag);
			if (bodySlot >= 0 && bodySlot < h.body.length && h.body[bodySlot] != null && free >= 0) {
				h.bag[free] = h.body[bodySlot];
				h.body[bodySlot] = null;
				s.send(Replies.unequipped(h, bodySlot, free));
			} else if (free < 0) {
				s.send(Replies.alert("Your bag is full."));
			}
			return true;
		}
		case 16:
			move(s, h.box, h.bag, in.readByte(), 16);
			return true;
		case 17:
			move(s, h.bag, h.box, in.readByte(), 17);
			return true;
		case 108:
			in.readByte();
			s.send(Replies.alert("You have no mount."));
			return true;
		case 42:
			info(s, in.readByte(), in.readByte());
			return true;
		case 21: {
			in.readBoolean();
			upgrade(s, in.readByte(), rest(in));
			return true;
		}
		case 22:
			split(s, in.readByte());
			return true;
		case 115: {
			int slot = in.readByte();
			rest(in);
			split(s, slot);
			return true;
		}
		case 110:
			combine(s, rest(in));
			return true;
		case 111:
			fuse(s, in.readByte(), rest(in));
			return true;
		case 112:
			levelUp(s, in.readByte(), rest(in));
			return true;
		case 19:
		case 20:
			merge(s, cmd, rest(in));
			return true;
		case 29: {
			in.readByte();
			in.readByte();
			int tab = in.readByte();
			s.send(Replies.market(tab, listings(server, tab)));
			return true;
		}
		case 104: {
			Listing l = listing(server, in.readInt());
			if (l != null) s.send(Replies.marketItem(l));
			return true;
		}
		case 121: {
			in.readByte();
			String event = in.readUTF();
			if (!h.giftCodes.contains("event:" + event)) h.giftCodes.add("event:" + event);
			s.send(Replies.toast("Signed up for " + event + "."));
			return true;
		}
		default:
			return false;
		}
	}

	static boolean onData(GameServer server, Session s, int sub, DataInputStream in) throws IOException {
		Hero h = s.hero;
		switch (sub) {
		case -72:
			draw(s, in.readByte());
			return true;
		case -85: {
			int slot = in.readByte(), price = in.readInt();
			Stack st = bag(h, slot);
			if (st != null && price > 0 && h.coins >= Data.LISTING_FEE) {
				h.coins -= Data.LISTING_FEE;
				Listing l = new Listing();
				l.uid = server.nextUid++;
				l.seller = h.name;
				l.item = st;
				l.price = price;
				server.market.add(l);
				h.bag[slot] = null;
				// the listing panel holds the item out of its bag: 102 lets go of the held item
				s.send(Replies.sold(h, slot));
				s.send(Replies.done(Data.name(st.id) + " is on the market for " + price + "."));
			}
			return true;
		}
		case -90: {
			Listing l = listing(server, in.readInt());
			if (l == null) {
				s.send(Replies.alert("That item is sold."));
			} else if (l.price > h.coins) {
				s.send(Replies.alert("Not enough coins."));
			} else if (give(s, l.item.id, l.item.qty, l.item.level) >= 0) {
				h.coins -= l.price;
				server.market.remove(l);
				s.send(Replies.coins(h));
				Session seller = Handlers.sessionOf(server, l.seller);
				if (seller != null) {
					seller.hero.coins += l.price;
					seller.send(Replies.money(seller.hero));
				} else if (s.rival.name.equals(l.seller)) {
					s.rival.coins += l.price;
				}
			}
			return true;
		}
		case -89: {
			int n = in.readInt();
			if (n > 0 && n <= h.coins) {
				h.coins -= n;
				h.boxCoins += n;
				s.send(Replies.money(h));
				s.send(Replies.box(h));
			}
			return true;
		}
		case -105: {
			int n = in.readInt();
			if (n > 0 && n <= h.yen) {
				h.yen -= n;
				h.coins += n * Data.YEN_TO_COINS;
				s.send(Replies.money(h));
			}
			return true;
		}
		case -100:
			s.send(Replies.rewardStatus(h.rewardGold > 0 ? 1 : 0, h.rewardGold));
			return true;
		case -82:
			if (h.rewardGold > 0) {
				h.gold += h.rewardGold;
				s.send(Replies.money(h));
				s.send(Replies.done("Received " + h.rewardGold + " gold."));
				h.rewardGold = 0;
			}
			return true;
		case -96:
			s.send(Replies.notice80(h.mailGift ? "A gift for you: 3 HP potions." : "No mail.", h.mailGift));
			return true;
		case -79:
			if (h.mailGift && give(s, Data.ITEM_HP, 3) >= 0) {
				h.mailGift = false;
				s.send(Replies.done("Gift received."));
			}
			return true;
		case -98:
			s.send(Replies.infoList(ranking(server, s)));
			return true;
		case -63: {
			String id = in.readUTF(), text = in.readUTF();
			if (id.equals("88833")) giftCode(s, text);
			else if (id.equals("88834")) Social.foundClan(server, s, text);
			else if (id.equals("88837") || id.equals("88839")) lock(s, text);
			else if (id.equals("88836")) Social.ask(s, "lock", Replies.prompt("Choose the lock password", 2));
			else s.send(Replies.alert("Items can't be renamed here."));
			return true;
		}
		case -99: {
			String old = in.readUTF(), now = in.readUTF();
			if (h.lockPassword == null || !h.lockPassword.equals(old)) {
				s.send(Replies.alert("Wrong lock password."));
			} else {
				h.lockPassword = now;
				s.send(Replies.alert("Lock password changed."));
			}
			return true;
		}
		case -61: {
			int kind = in.readByte();
			server.reports.add(h.name + " [" + kind + "] " + in.readUTF());
			s.send(Replies.alert("Thank you, your report was sent."));
			return true;
		}
		case -93: {
			String name = in.readUTF();
			if (!Handlers.validName(server, name)) {
				s.send(Replies.alert("This name can't be used."));
			} else {
				h.name = name;
				s.send(Replies.ownHero(h, 115));
			}
			return true;
		}
		default:
			return false;
		}
	}

	// ---- NPCs ----

	/** 40: the NPC's server entries; the client adds the template's rows, so the menu is entries + rows. */
	static void talk(GameServer server, Session s, int npc) throws IOException {
		Hero h = s.hero;
		if (h.mapId != 0 || npc < 0 || npc >= Data.NPCS.length) return;
		s.menuNpc = npc;
		s.menu.clear();
		List<String> labels = new ArrayList<String>();
		labels.add("Chat");
		s.menu.add("chat");
		if (npc == Data.NPC_ELDER) {
			labels.add("Events");
			s.menu.add("events");
			if (h.questStep == 2 || h.taskCount >= Data.TASK_NEED) {
				labels.add("Report");
				s.menu.add("report");
			}
		}
		s.menu.addAll(Arrays.asList(Data.NPC_ACTIONS[npc]));
		s.send(Replies.npcMenu(labels));
	}

	/** One NPC menu choice (47 npc, row, sub). */
	static void act(GameServer server, Session s, int npc, String action, int sub) throws IOException {
		Hero h = s.hero;
		if (action.equals("chat")) {
			String say = npc != Data.NPC_ELDER ? "Welcome, " + h.name + "."
					: h.questStep < 0 ? "Slimes trouble the Village. Ask me for a quest."
					: h.questStep == 1 ? "Defeat " + (Data.QUEST_GOALS[1] - h.questCount) + " more Slimes."
					: "You did well. Report to me.";
			s.send(Replies.npcSays(npc, say));
		} else if (action.equals("events")) {
			String[][] events = { { "Slime hunt", "Defeat Slimes for prizes." }, { "Wolf night", "Wolves roam the Forest." } };
			for (String[] e : events) if (h.giftCodes.contains("event:" + e[0])) e[1] = "(joined) " + e[1];
			s.send(Replies.versionList(events));
		} else if (action.equals("quest") || action.equals("report")) {
			quest(s, npc, action.equals("report"));
		} else if (action.equals("task")) {
			task(s, npc);
		} else if (action.equals("class")) {
			int idx = sub + 1;
			if (sub < 0 || idx >= Data.CLASSES.length) return;
			s.asked.remove("class");
			s.asked.add("class");
			s.send(Replies.confirm(idx, "Become a " + Data.CLASSES[idx] + "? Your skills start again."));
		} else if (action.equals("draw")) {
			s.send(Replies.screen(Data.SCREEN_LUCKY_DRAW));
		} else if (action.equals("gift")) {
			s.send(Replies.prompt("Enter a gift code", 1));
		} else if (action.equals("travel")) {
			Social.ask(s, "travel", Replies.menu(Data.MAPS));
		} else if (action.equals("tales")) {
			// the options (39) come back as 47 rows of a menu of their own
			s.menu.clear();
			s.menu.add("tale");
			s.menu.add("bye");
			s.send(Replies.npcAsks(npc, "Long ago the Forest was quiet.", new String[] { "Tell me more", "Goodbye" }));
		} else if (action.equals("tale")) {
			s.send(Replies.npcSays(npc, "Then the Wolves came down from the hills. Take care out there."));
		} else if (action.equals("bye")) {
			s.send(Replies.npcSays(npc, "Farewell, " + h.name + "."));
		} else if (action.equals("topup")) {
			s.send(Replies.sms("8085", "TOPUP " + h.name));
		} else if (action.equals("shop")) {
			int[] types = { 2, 6, 7 };
			if (sub >= 0 && sub < types.length) s.send(Replies.screen(types[sub]));
			else s.send(Replies.choices("Which shop?", new String[] { "Potions", "Weapons", "Armor" }, types));
		} else if (action.equals("shops")) {
			s.send(Replies.choices("", new String[] { "Potions", "Weapons", "Armor", "Stones", "Food" }, new int[] { 2, 6, 7, 20, 15 }));
		} else if (action.equals("market")) {
			s.send(Replies.market(0, listings(server, 0)));
		} else if (action.equals("storage")) {
			s.send(Replies.screen(Data.SCREEN_STORAGE));
			s.send(Replies.box(h));
		} else if (action.equals("services")) {
			s.menu.clear();
			for (int screen : Data.SERVICE_SCREENS) s.menu.add("screen:" + screen);
			s.send(Replies.optionMenu(Data.SERVICES));
		} else if (action.startsWith("screen:")) {
			s.send(Replies.screen(Integer.parseInt(action.substring(7))));
		} else if (action.equals("rules")) {
			s.send(Replies.notice("Storage keeps your items and coins. Services: upgrade with stones, merge stones, fuse with crystals, separate an upgraded item."));
		} else if (action.equals("zones")) {
			s.send(Handlers.zones(server, h));
		}
	}

	/** -30/-70: the map chosen in the travel menu (63), from the Elder or a Travel scroll (used up). */
	static void travel(GameServer server, Session s, int idx) throws IOException {
		if (idx < 0 || idx >= Data.MAPS.length) return;
		String scroll = null;
		for (String a : s.asked) if (a.startsWith("scroll:")) scroll = a;
		if (scroll != null) {
			s.asked.remove(scroll);
			int slot = Integer.parseInt(scroll.substring(7));
			Stack st = bag(s.hero, slot);
			if (st == null || st.id != Data.ITEM_TRAVEL_SCROLL) return;
			use(s, slot, 1);
		} else if (!s.asked.remove("travel")) {
			return;
		}
		Handlers.changeMap(server, s, idx, 120);
	}

	/** The main quest (47, 48, 49, 50): take it, then report when the Slimes are defeated. */
	static void quest(Session s, int npc, boolean report) throws IOException {
		Hero h = s.hero;
		if (h.questStep < 0 && !report) {
			h.questStep = 0;
			h.questCount = 0;
			s.send(Replies.quest(h));
			// step 0 is talking to the Elder, done now
			h.questStep = 1;
			s.send(Replies.questStep(48));
		} else if (h.questStep == 2) {
			h.questStep = -1;
			h.questsDone++;
			s.send(Replies.questStep(48));
			s.send(Replies.questStep(49));
			h.exp += 200;
			s.send(Replies.exp(200));
			h.coins += 300;
			s.send(Replies.money(h));
			give(s, Data.ITEM_HP, 3);
		} else if (h.taskCount >= Data.TASK_NEED) {
			task(s, npc);
		} else {
			act(null, s, npc, "chat", -1);
		}
	}

	/** The daily task (96, 97, 98): Wolves counted on kills. */
	static void task(Session s, int npc) throws IOException {
		Hero h = s.hero;
		if (h.taskCount < 0) {
			h.taskCount = 0;
			s.send(Replies.taskAdd(0));
		} else if (h.taskCount >= Data.TASK_NEED) {
			h.taskCount = -1;
			s.send(Replies.taskDone());
			h.exp += 100;
			s.send(Replies.exp(100));
			h.gold += 200;
			s.send(Replies.money(h));
		} else {
			s.send(Replies.npcSays(npc, "Defeat " + (Data.TASK_NEED - h.taskCount) + " more Wolves."));
		}
	}

	static void onKill(Session s, int template) throws IOException {
		Hero h = s.hero;
		if (template == 0 && h.questStep == 1) {
			h.questCount++;
			s.send(Replies.questCount(h.questCount));
			if (h.questCount >= Data.QUEST_GOALS[1]) {
				h.questStep = 2;
				h.questCount = 0;
				s.send(Replies.questStep(48));
			}
		}
		if (template == 1 && h.taskCount >= 0 && h.taskCount < Data.TASK_NEED) {
			h.taskCount++;
			s.send(Replies.taskCount(h.taskCount));
		}
	}

	static void changeClass(Session s, int idx) throws IOException {
		Hero h = s.hero;
		h.classIndex = idx;
		h.skills.clear();
		h.skills.add((short) (idx * 2 * Data.SKILL_LEVELS));
		h.skillPoints = 5;
		h.selectedSkill = idx * 2;
		s.send(Replies.classChanged(h));
		s.send(Replies.skills(h));
	}

	static void giftCode(Session s, String code) throws IOException {
		Hero h = s.hero;
		code = code.trim().toUpperCase();
		for (Object[] g : Data.GIFT_CODES) {
			if (!g[0].equals(code)) continue;
			if (h.giftCodes.contains(code)) {
				s.send(Replies.alert("This code was used already."));
				return;
			}
			h.giftCodes.add(code);
			h.coins += (Integer) g[1];
			give(s, (Short) g[2], (Integer) g[3]);
			s.send(Replies.money(h));
			s.send(Replies.alert("Gift code accepted."));
			return;
		}
		s.send(Replies.alert("This code is not valid."));
	}

	/** The lock's start (88836, yes to "turn the lock on?"): the password asked for (92) is set and the lock goes on. */
	static void startLock(Session s, String password) throws IOException {
		if (s.hero.lockPassword != null || password.trim().isEmpty()) return;
		s.hero.lockPassword = password;
		lock(s, password);
	}

	/** Security lock (88837/88839 text): the first password sets it; then the password locks or unlocks the coins. */
	static void lock(Session s, String password) throws IOException {
		Hero h = s.hero;
		if (h.lockPassword == null) {
			h.lockPassword = password;
			s.send(Replies.alert("Lock password set."));
		} else if (!h.lockPassword.equals(password)) {
			s.send(Replies.alert("Wrong lock password."));
		} else if (!h.locked) {
			h.locked = true;
			h.lockedCoins += h.coins;
			s.send(Replies.coinsLocked(true, h.coins));
			h.coins = 0;
		} else {
			h.locked = false;
			h.coins += h.lockedCoins;
			s.send(Replies.coinsLocked(false, h.lockedCoins));
			h.lockedCoins = 0;
		}
		s.send(Replies.lockState(h));
	}

	// ---- shops, lucky draw, market ----

	static void buy(Session s, int type, int index, int qty) throws IOException {
		Hero h = s.hero;
		int[] shop = Data.shop(type);
		if (shop == null || index < 0 || index >= shop.length - 1 || qty < 1) return;
		int item = shop[index + 1];
		int cost = Data.price(item) * qty;
		if (cost > h.coins) {
			s.send(Replies.alert("Not enough coins."));
			return;
		}
		if (!Data.stacks(item)) qty = 1;
		if (give(s, item, qty) >= 0) {
			h.coins -= cost;
			s.send(Replies.money(h));
		}
	}

	static void draw(Session s, int pick) throws IOException {
		Hero h = s.hero;
		// a draw takes a lucky ticket (the client counts them, item 340) and coins
		int ticket = 0;
		while (ticket < h.bag.length && (h.bag[ticket] == null || h.bag[ticket].id != Data.ITEM_TICKET)) ticket++;
		if (ticket == h.bag.length) {
			s.send(Replies.alert("A draw takes a lucky ticket."));
			return;
		}
		if (h.coins < Data.DRAW_COST) {
			s.send(Replies.alert("A draw costs " + Data.DRAW_COST + " coins."));
			return;
		}
		List<Short> pool = new ArrayList<Short>();
		for (short id : Data.DRAW_POOL) pool.add(id);
		Collections.shuffle(pool, random);
		s.cards = new short[9];
		for (int i = 0; i < 9; i++) s.cards[i] = pool.get(i);
		s.send(Replies.cards(s.cards));
		if (pick < 0 || pick > 8) pick = 0;
		if (give(s, s.cards[pick], 1) >= 0) {
			h.coins -= Data.DRAW_COST;
			s.send(Replies.money(h));
			take(s, ticket, 1);
		}
	}

	/** Market listings of a tab: 0 all, 1 gear, 2 the rest. */
	static List<Listing> listings(GameServer server, int tab) {
		List<Listing> list = new ArrayList<Listing>();
		for (Listing l : server.market) {
			if (tab == 0 || (tab == 1) == Data.isGear(l.item.id)) list.add(l);
		}
		return list;
	}

	static Listing listing(GameServer server, int uid) {
		for (Listing l : server.market) if (l.uid == uid) return l;
		return null;
	}

	/** Heroes by experience {place and name, level and exp}. */
	static String[][] ranking(GameServer server, Session s) {
		List<Hero> all = new ArrayList<Hero>();
		for (Account a : server.accounts.values()) all.addAll(a.heroes);
		all.add(s.rival);
		Collections.sort(all, new Comparator<Hero>() {
			public int compare(Hero a, Hero b) { return Long.compare(b.exp, a.exp); }
		});
		String[][] rows = new String[Math.min(10, all.size())][];
		for (int i = 0; i < rows.length; i++) {
			Hero r = all.get(i);
			rows[i] = new String[] { (i + 1) + ". " + r.name, "Level " + Replies.level(r) + ", " + r.exp + " exp" };
		}
		return rows;
	}

	// ---- bag, body, box ----

	/** 11: a potion or food is used, a scroll read, a piece of gear put on. */
	static void useOrEquip(GameServer server, Session s, int slot) throws IOException {
		Hero h = s.hero;
		Stack st = bag(h, slot);
		if (st == null) return;
		int type = Data.type(st.id);
		if (type == 16 || type == 18) {
			h.hp = Math.min(h.maxHp, h.hp + (type == 16 ? 200 : 50));
			use(s, slot, 1);
			s.send(Replies.hpOrMp(true, h.hp));
		} else if (type == 17) {
			h.mp = Math.min(h.maxMp, h.mp + 100);
			use(s, slot, 1);
			s.send(Replies.hpOrMp(false, h.mp));
		} else if (st.id == Data.ITEM_HOME_SCROLL) {
			use(s, slot, 1);
			Handlers.changeMap(server, s, 0, 120);
		} else if (st.id == Data.ITEM_TRAVEL_SCROLL) {
			Social.ask(s, "scroll:" + slot, Replies.menu(Data.MAPS));
		} else if (Data.isGear(st.id)) {
			Stack old = h.body[type];
			h.body[type] = st;
			h.bag[slot] = old;
			s.send(Replies.equipped(h, slot));
			if (old != null) s.send(Replies.bagAdd(slot, old));
		} else {
			s.send(Replies.alert(Data.name(st.id) + " can't be used."));
		}
	}

	/** 16 box -> bag, 17 bag -> box: onto a stack of the same item, or the first free slot. */
	static void move(Session s, Stack[] from, Stack[] to, int slot, int cmd) throws IOException {
		if (slot < 0 || slot >= from.length || from[slot] == null) return;
		Stack st = from[slot];
		int target = -1;
		if (Data.stacks(st.id)) {
			for (int i = 0; i < to.length && target < 0; i++) if (to[i] != null && to[i].id == st.id) target = i;
		}
		if (target >= 0) {
			to[target].qty += st.qty;
		} else {
			target = free(to);
			if (target < 0) {
				s.send(Replies.alert("No room left."));
				return;
			}
			to[target] = st;
		}
		from[slot] = null;
		s.send(Replies.moved(cmd, slot, target));
	}

	/** 42: details of an item in the bag (3), box (4), body (5), a shop (its type) or the market (37). */
	static void info(Session s, int container, int slot) throws IOException {
		Hero h = s.hero;
		Stack st = null;
		if (container == 3) st = bag(h, slot);
		else if (container == 4 && slot >= 0 && slot < h.box.length) st = h.box[slot];
		else if (container == 5 && slot >= 0 && slot < h.body.length) st = h.body[slot];
		else if (Data.shop(container) != null && slot >= 0 && slot < Data.shop(container).length - 1) st = new Stack(Data.shop(container)[slot + 1], 1);
		if (st != null) s.send(Replies.itemInfo(container, slot, st));
	}

	/**
	 * 21: stones raise a piece of gear one level when they are worth enough (Stone 1, Big stone 3), for
	 * the coins the panel shows: its level's entry in the cost table of its type (costsT, costTable, costsV).
	 */
	static void upgrade(Session s, int slot, List<Integer> stones) throws IOException {
		Hero h = s.hero;
		Stack st = bag(h, slot);
		int worth = 0;
		for (int i : stones) {
			Stack stone = bag(h, i);
			if (stone != null && Data.type(stone.id) == 26) worth += stone.id == Data.ITEM_BIG_STONE ? 3 : 1;
		}
		int t = st == null ? 0 : Data.type(st.id), cost = Data.table(t == 1 ? 7 : t % 2 == 0 ? 5 : 6, st == null ? 0 : st.level);
		if (st == null || !Data.isGear(st.id) || worth == 0) {
			s.send(Replies.alert("Put a piece of gear and stones in."));
			return;
		}
		if (st.level >= Data.MAX_LEVEL || cost > h.coins) {
			s.send(Replies.alert(st.level >= Data.MAX_LEVEL ? "It can't go higher." : "Not enough coins."));
			return;
		}
		// the client's panel holds the item and the stones out of its bag and empties itself on 21:
		// what is left comes back into the bag (8)
		for (int i : stones) {
			Stack stone = bag(h, i);
			if (stone != null && Data.type(stone.id) == 26 && --stone.qty <= 0) h.bag[i] = null;
		}
		h.coins -= cost;
		boolean ok = worth >= st.level + 1;
		if (ok) st.level++;
		s.send(Replies.upgraded(h, ok, st.level));
		s.send(Replies.bagAdd(slot, st));
		for (int i : stones) if (bag(h, i) != null) s.send(Replies.bagAdd(i, h.bag[i]));
	}

	/** -30/-103, the box tab's Upgrade (sendUpgrade): gear in the box goes up a level for UPGRADE_COST coins times the level it reaches (the smith's cost is the panel's table entry instead); the box (31, with its levels) and the coins (13) follow. */
	static void upgradeInBox(Session s, int slot) throws IOException {
		Hero h = s.hero;
		Stack st = slot >= 0 && slot < h.box.length ? h.box[slot] : null;
		int cost = Data.UPGRADE_COST * (st == null ? 1 : st.level + 1);
		if (st == null || !Data.isGear(st.id) || st.level >= Data.MAX_LEVEL) {
			s.send(Replies.alert(st != null && Data.isGear(st.id) ? "It can't go higher." : "Only gear can be upgraded."));
		} else if (cost > h.coins) {
			s.send(Replies.alert("Not enough coins."));
		} else {
			h.coins -= cost;
			st.level++;
			s.send(Replies.money(h));
			s.send(Replies.box(h));
		}
	}

	/** 22 / 115: an upgraded item gives back the stones the separate panel showed, one a cell; a stack gives one off into a free slot. */
	static void split(Session s, int slot) throws IOException {
		Hero h = s.hero;
		Stack st = bag(h, slot);
		List<int[]> made = new ArrayList<int[]>();
		if (st != null && Data.isGear(st.id) && st.level > 0) {
			for (short stone : Data.refund(st.id, st.level)) {
				int free = free(h.bag);
				if (free < 0) break;
				h.bag[free] = new Stack(stone, 1);
				made.add(new int[] { free, stone });
			}
			st.level = 0;
			s.send(Replies.split(made));
		} else if (st != null && st.qty > 1 && free(h.bag) >= 0) {
			int free = free(h.bag);
			// a stack splits in the bag (7, 8); 22 answers the smith's split panel only
			st.qty--;
			h.bag[free] = new Stack(st.id, 1);
			s.send(Replies.bagQty(slot, st));
			s.send(Replies.bagAdd(free, h.bag[free]));
		} else {
			s.send(Replies.alert("Nothing to split."));
		}
	}

	/** 110: a bottle and crystals make potions: Sugar crystals HP potions, Spice crystals MP potions. */
	static void combine(Session s, List<Integer> slots) throws IOException {
		Hero h = s.hero;
		int bottle = -1, sugar = 0, spice = 0;
		for (int i : slots) {
			Stack st = bag(h, i);
			if (st == null) continue;
			if (st.id == Data.ITEM_BOTTLE || st.id == Data.ITEM_BIG_BOTTLE) bottle = i;
			if (st.id == Data.ITEM_SUGAR) sugar++;
			if (st.id == Data.ITEM_SPICE) spice++;
		}
		if (bottle < 0 || sugar + spice < 3) {
			s.send(Replies.alert("A bottle and three crystals are needed."));
			return;
		}
		int made = sugar >= spice ? Data.ITEM_HP : Data.ITEM_MP;
		int qty = (sugar + spice) * (bag(h, bottle).id == Data.ITEM_BIG_BOTTLE ? 2 : 1);
		for (int i : slots) {
			Stack st = bag(h, i);
			if (st != null && (i == bottle || st.id == Data.ITEM_SUGAR || st.id == Data.ITEM_SPICE) && --st.qty <= 0) h.bag[i] = null;
		}
		made(s, 19, slots, new Stack(made, qty));
	}

	/**
	 * 19 shows the product in the client's panel, which held the ingredients out of its bag: what is
	 * left of them comes back into the bag (8).
	 */
	static void made(Session s, int cmd, List<Integer> slots, Stack product) throws IOException {
		Hero h = s.hero;
		int slot = free(h.bag);
		if (slot < 0) {
			s.send(Replies.alert("Your bag is full."));
			return;
		}
		h.bag[slot] = product;
		s.send(Replies.made(cmd, h, slot, product));
		for (int i : slots) if (i != slot && bag(h, i) != null) s.send(Replies.bagAdd(i, h.bag[i]));
	}

	/** 112 (twenty Lucky coins): a piece of gear goes up one level. */
	static void levelUp(Session s, int slot, List<Integer> slots) throws IOException {
		Hero h = s.hero;
		Stack st = bag(h, slot);
		int n = 0;
		for (int i : slots) {
			Stack c = bag(h, i);
			if (c != null && c.id == Data.ITEM_LUCKY_COIN) n += c.qty;
		}
		if (st == null || !Data.isGear(st.id) || n < 20) {
			s.send(Replies.alert("Twenty Lucky coins are needed."));
			return;
		}
		st.level = Math.min(Data.MAX_LEVEL, st.level + 1);
		// the client's panel holds the item and what went in with it out of its bag: -28/-86 closes
		// the panel and puts them back, then what was spent leaves the bag (10 or 7) and the item
		// takes its level (112)
		s.send(Replies.done(Data.name(st.id) + " is +" + st.level + " now."));
		spend(s, slots, Data.ITEM_LUCKY_COIN, 20);
		s.send(Replies.itemLevel(slot, st.level));
	}

	/**
	 * 111: the fuse raises gear's refine level (option 85) by one, at the chance, gold and crystals
	 * its panel shows for the level; a failure spends them too. Closed and given back as for 112,
	 * the gold (13) and the item's options (42) follow.
	 */
	static void fuse(Session s, int slot, List<Integer> slots) throws IOException {
		Hero h = s.hero;
		Stack st = bag(h, slot);
		int v = st == null ? 0 : st.refine, n = 0;
		short crystal = Data.fuseCrystal(v);
		for (int i : slots) {
			Stack c = bag(h, i);
			if (c != null && c.id == crystal) n += c.qty;
		}
		if (st == null || !Data.isGear(st.id) || v >= Data.FUSE_COUNT.length) {
			s.send(Replies.alert("Put a piece of gear that can be refined in."));
		} else if (n < Data.FUSE_COUNT[v]) {
			s.send(Replies.alert("It takes " + Data.name(crystal) + " x" + Data.FUSE_COUNT[v] + "."));
		} else if (h.gold < Data.FUSE_COST[v]) {
			s.send(Replies.alert("It takes " + Data.FUSE_COST[v] + " gold."));
		} else {
			h.gold -= Data.FUSE_COST[v];
			boolean ok = random.nextInt(100) < Data.FUSE_CHANCE[v];
			if (ok) st.refine++;
			s.send(Replies.done(ok ? Data.name(st.id) + " is refined to level " + st.refine + "." : "The refining failed."));
			spend(s, slots, crystal, Data.FUSE_COUNT[v]);
			s.send(Replies.money(h));
			s.send(Replies.itemInfo(3, slot, st));
		}
	}

	/** n of an item spent from the slots given (10 or 7). */
	static void spend(Session s, List<Integer> slots, int item, int n) throws IOException {
		for (int i : slots) {
			Stack c = bag(s.hero, i);
			if (c == null || c.id != item || n <= 0) continue;
			int use = Math.min(n, c.qty);
			take(s, i, use);
			n -= use;
		}
	}

	/**
	 * 19 / 20: three Stones merge into a Big stone (19 pays coins, 20 gold), for the fee its panel shows
	 * (MenuScreen.submitTeam): the levelLimits entry (table 4) above the highest stone worth under the
	 * worth of its cells, one stone a cell.
	 */
	static void merge(Session s, int cmd, List<Integer> slots) throws IOException {
		Hero h = s.hero;
		int stones = 0, worth = 0, tier;
		for (int i : slots) {
			Stack st = bag(h, i);
			if (st != null && st.id == Data.ITEM_STONE) stones += st.qty;
			if (st != null && st.id < Data.COIN_VALUES.length) worth += Data.COIN_VALUES[st.id];
		}
		for (tier = Data.COIN_VALUES.length - 1; tier >= 0 && worth <= Data.COIN_VALUES[tier]; tier--) {
		}
		int cost = Data.table(4, Math.min(tier, Data.COIN_VALUES.length - 2) + 1);
		if (stones < 3 || cost > (cmd == 19 ? h.coins : h.gold)) {
			s.send(Replies.alert(stones < 3 ? "Three Stones make a Big stone." : "Not enough money."));
			return;
		}
		int use = stones / 3 * 3;
		for (int i : slots) {
			Stack st = bag(h, i);
			if (st == null || st.id != Data.ITEM_STONE || use <= 0) continue;
			int n = Math.min(use, st.qty);
			if ((st.qty -= n) <= 0) h.bag[i] = null;
			use -= n;
		}
		if (cmd == 19) h.coins -= cost;
		else h.gold -= cost;
		made(s, cmd, slots, new Stack(Data.ITEM_BIG_STONE, stones / 3));
	}

	// ---- bag helpers ----

	static Stack bag(Hero h, int slot) {
		return slot >= 0 && slot < h.bag.length ? h.bag[slot] : null;
	}

	static int free(Stack[] slots) {
		for (int i = 0; i < slots.length; i++) if (slots[i] == null) return i;
		return -1;
	}

	/** Puts items into the bag (9 onto a stack, 8 into a free slot); the slot, or -1 when the bag is full. */
	static int give(Session s, int item, int qty) throws IOException {
		return give(s, item, qty, 0);
	}

	static int give(Session s, int item, int qty, int level) throws IOException {
		Hero h = s.hero;
		if (Data.stacks(item)) {
			for (int i = 0; i < h.bag.length; i++) {
				if (h.bag[i] != null && h.bag[i].id == item) {
					h.bag[i].qty += qty;
					s.send(Replies.bagMore(i, qty));
					return i;
				}
			}
		}
		int i = free(h.bag);
		if (i < 0) {
			s.send(Replies.alert("Your bag is full."));
			return -1;
		}
		h.bag[i] = new Stack(item, qty);
		h.bag[i].level = level;
		s.send(Replies.bagAdd(i, h.bag[i]));
		return i;
	}

	/** n of a bag stack used (18). */
	static void use(Session s, int slot, int n) throws IOException {
		Stack st = s.hero.bag[slot];
		st.qty -= n;
		if (st.qty <= 0) s.hero.bag[slot] = null;
		s.send(Replies.used(slot, n));
	}

	/** n of a bag stack spent as material (7 the rest, or 10 gone). */
	static void take(Session s, int slot, int n) throws IOException {
		Stack st = s.hero.bag[slot];
		st.qty -= n;
		if (st.qty <= 0) {
			s.hero.bag[slot] = null;
			s.send(Replies.bagRemove(slot));
		} else {
			s.send(Replies.bagQty(slot, st));
		}
	}

	/** The slot bytes that end a message. */
	static List<Integer> rest(DataInputStream in) throws IOException {
		List<Integer> l = new ArrayList<Integer>();
		while (in.available() > 0) l.add((int) in.readByte());
		return l;
	}
}
