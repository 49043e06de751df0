// Stand-in server's answers for chat, friends, party, clan, trade and duels, and the second hero it
// plays: the "rival", who stands on the player's map, follows them about, accepts what the player
// asks of it (trade, party, duel, friendship, clan, coming to it) and, when the player whispers it a
// word (trade, party, group, duel, join, friend, clan, invite, follow, pk, ask), asks the same of the player;
// "world" makes it speak on the world channel, "news" brings a system notice. A third hero, the
// "stranger", stands in the Village in no clan.
package stub.server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import stub.server.GameServer.Account;
import stub.server.GameServer.Clan;
import stub.server.GameServer.Hero;
import stub.server.GameServer.Session;
import stub.server.GameServer.Stack;

public class Social {
	static final String[] WORDS = { "trade", "party", "group", "duel", "join", "friend", "clan", "invite", "follow", "pk", "ask", "world", "news" };

	static Hero newRival(Hero hero) {
		Hero r = new Hero();
		r.id = 900000 + hero.id;
		r.name = "rival";
		r.gender = 1;
		r.head = 2;
		r.classIndex = 1;
		r.exp = 5000;
		r.coins = 3000;
		r.bag[0] = new Stack(Data.ITEM_SHIRT, 1);
		r.clan = new Clan();
		r.clan.name = "Dragons";
		r.clan.members.add(r.name);
		r.clan.items.add(new Stack(Data.ITEM_BIG_STONE, 1));
		r.clan.log.add("rival,0,500,Big stone");
		r.clanRole = 4;
		r.body[Data.type(Data.ITEM_IRON_SWORD)] = new Stack(Data.ITEM_IRON_SWORD, 1);
		r.skills.add((short) (2 * Data.SKILL_LEVELS));
		return r;
	}

	/** A player in no clan, who stands in the Village between the first two Slimes and only looks on. */
	static Hero newStranger(Hero hero) {
		Hero w = new Hero();
		w.id = 800000 + hero.id;
		w.name = "stranger";
		w.head = 1;
		w.exp = 1000;
		w.x = (Data.mobX(0) + Data.mobX(1)) / 2;
		return w;
	}

	// ---- the rival in the world ----

	/** The rival arrives where the player does (3, then 25 with its position and hp); in the Village the stranger stands too. */
	static void arrive(Session s) throws IOException {
		Hero r = s.rival, h = s.hero;
		r.mapId = h.mapId;
		r.zone = h.zone;
		r.x = Math.min(Data.MAP_W * 24 - 96, h.x + 60);
		r.y = Data.GROUND_Y;
		if (r.dead()) r.hp = r.maxHp;
		s.send(Replies.playerState(3, r));
		s.send(Replies.positions(r));
		if (h.mapId == 0) s.send(Replies.playerState(3, s.stranger));
	}

	/** Every third step of the player the rival catches up: walks (1), or jumps when far away (64). */
	static void follow(Session s) throws IOException {
		Hero r = s.rival, h = s.hero;
		if (++s.moves % 3 != 0 || r.dead() || s.duel) return;
		int dx = h.x - r.x;
		if (Math.abs(dx) > 300) {
			r.x = h.x - 40;
			r.y = h.y;
			s.send(Replies.teleported(r));
		} else if (Math.abs(dx) > 80) {
			r.x = h.x - (dx > 0 ? 50 : -50);
			r.y = h.y;
			s.send(Replies.moved(r));
		}
	}

	/** Hits on a hero: the rival in a duel or in PK mode, hitting back until one falls. */
	static void attackHero(final GameServer server, final Session s, int id, int damage) throws IOException {
		Hero r = s.rival, h = s.hero;
		if (id != r.id) return;
		if (r.dead()) return;
		if (!s.duel && h.pkType == 0) {
			s.send(Replies.chat(-22, r.name, "We are not fighting. Challenge me to a duel first."));
			return;
		}
		r.hp = Math.max(0, r.hp - damage);
		s.send(Replies.heroHit(r, damage));
		if (r.dead()) {
			if (s.duel) {
				s.duel = false;
				s.send(Replies.duelEnd(h, r, h.hp));
				r.hp = r.maxHp;
				s.send(Replies.otherHp(r));
			} else {
				s.send(Replies.died(r));
				if (!r.enemies.contains(h.name)) r.enemies.add(h.name);
			}
			return;
		}
		rivalHits(server, s, 20);
	}

	static void rivalHits(final GameServer server, final Session s, int damage) throws IOException {
		Hero r = s.rival, h = s.hero;
		h.hp = Math.max(0, h.hp - damage);
		s.send(Replies.attacksHeroes(r, h));
		s.send(Replies.heroHit(h, damage));
		if (!h.dead()) return;
		if (s.duel) {
			s.duel = false;
			h.hp = 1;
			s.send(Replies.duelEnd(r, h, r.hp));
			s.send(Replies.hpOrMp(true, h.hp));
		} else {
			if (!h.enemies.contains(r.name)) h.enemies.add(r.name);
			s.send(Replies.ownDeath(h));
			server.later(s, 3000, new GameServer.Step() {
				public void run() throws IOException {
					if (s.hero.dead()) Handlers.changeMap(server, s, 0, 120);
				}
			});
		}
	}

	/** -30/-79 on the rival: revived with full hp where it fell (88). */
	static void revive(Session s, int id) throws IOException {
		Hero r = s.rival;
		if (id == r.id && r.dead()) {
			r.hp = r.maxHp;
			s.send(Replies.revived(r));
		}
	}

	static boolean handle(GameServer server, Session s, byte cmd, DataInputStream in) throws IOException {
		Hero h = s.hero, r = s.rival;
		switch (cmd) {
		case -23: {
			String text = in.readUTF();
			s.send(Replies.mapChat(h, text));
			Handlers.others(server, s, Replies.mapChat(h, text));
			if (text.toLowerCase().contains(r.name)) s.send(Replies.mapChat(r, "Hello, " + h.name + "!"));
			return true;
		}
		case -22: {
			String to = in.readUTF(), text = in.readUTF();
			whisper(server, s, to, text);
			return true;
		}
		case -21: {
			String text = in.readUTF();
			server.worldChat.add(new String[] { h.name, text });
			Handlers.all(server, Replies.chat(-21, h.name, text));
			return true;
		}
		case -20: {
			String text = in.readUTF();
			if (h.clan == null) {
				s.send(Replies.alert("You are not in a clan."));
				return true;
			}
			h.clan.chat.add(new String[] { h.name, text });
			s.send(Replies.chat(-20, h.name, text));
			if (h.clan.members.contains(r.name)) {
				h.clan.chat.add(new String[] { r.name, "Hello, clan!" });
				s.send(Replies.chat(-20, r.name, "Hello, clan!"));
			}
			return true;
		}
		case -19: {
			String text = in.readUTF();
			if (s.party == null) {
				s.send(Replies.alert("You are not in a party."));
				return true;
			}
			s.partyChat.add(new String[] { h.name, text });
			s.send(Replies.chat(-19, h.name, text));
			if (s.party.contains(r)) {
				s.partyChat.add(new String[] { r.name, "Got it." });
				s.send(Replies.chat(-19, r.name, "Got it."));
			}
			return true;
		}
		case 59: {
			String name = in.readUTF();
			if (!isRival(s, name)) {
				s.send(Replies.alert(name + " is not online."));
			} else if (!h.friends.contains(name)) {
				h.friends.add(name);
				if (!s.asked.remove("friend")) s.send(Replies.friendChange(name, 0));
				s.send(Replies.friendChange(name, 1));
			}
			return true;
		}
		case 23:
			invite(s, in.readUTF());
			return true;
		case 65: {
			int id = in.readInt();
			if (id == r.id && s.asked.remove("party")) joinRival(s);
			else if (id == r.id) invite(s, r.name);
			else s.send(Replies.alert("That player is not online."));
			return true;
		}
		case 24: {
			String leader = in.readUTF();
			if (isRival(s, leader) && s.party == null) {
				s.asked.add("group");
				s.send(Replies.byName(23, r.name));
			}
			return true;
		}
		case 99:
			if (in.readInt() == r.id && s.asked.remove("join")) takeRival(s);
			return true;
		case 83:
			leaveParty(s);
			return true;
		case 119:
			if (in.readByte() == 1 && s.asked.remove("ask") && s.party == null) takeRival(s);
			return true;
		case 43:
			if (in.readInt() == r.id) startTrade(s);
			return true;
		case 79:
			// the player menu's request to the one named, which the client shows another's of as 79
			// (id, name) and whose yes, 80 with the asker's id, brings the asker to its side (case 80):
			// the rival says yes, and the hero jumps to it
			if (isRival(s, in.readUTF())) {
				h.x = r.x - 30;
				h.y = r.y;
				s.send(Replies.teleported(h));
				Handlers.others(server, s, Replies.teleported(h));
			} else {
				s.send(Replies.alert("That player is not online."));
			}
			return true;
		case 44:
			if (in.readInt() == r.id && s.asked.remove("trade")) startTrade(s);
			return true;
		case 80:
			in.readInt();
			if (s.asked.remove("follow")) {
				r.x = h.x - 30;
				r.y = h.y;
				s.send(Replies.teleported(r));
			}
			return true;
		case 45: {
			int coins = in.readInt(), n = in.readByte();
			s.offerSlots.clear();
			for (int i = 0; i < n; i++) s.offerSlots.add((int) in.readByte());
			if (s.trade == 0) return true;
			s.offerCoins = coins;
			s.trade = 2;
			s.send(Replies.tradeOffer(s.rivalOfferCoins, s.rivalOffer));
			return true;
		}
		case 46:
			if (s.trade == 2) finishTrade(s);
			return true;
		case 57:
			if (s.trade > 0) {
				s.trade = 0;
				s.send(Replies.plain(57));
			}
			return true;
		case 68:
			if (in.readInt() == r.id) startDuel(s);
			return true;
		case 106:
			if (in.readInt() == r.id && s.asked.remove("duel")) startDuel(s);
			return true;
		default:
			return false;
		}
	}

	static boolean onGame(GameServer server, Session s, int sub, DataInputStream in) throws IOException {
		Hero h = s.hero, r = s.rival;
		switch (sub) {
		case -85:
			s.send(Replies.names(-85, h.friends, r.name));
			return true;
		case -84:
			s.send(Replies.names(-84, h.enemies, r.name));
			return true;
		case -83: {
			String name = in.readUTF();
			if (h.friends.remove(name)) s.send(Replies.nameRemoved(-83, name));
			return true;
		}
		case -86:
			// the one sender is the Remove key of the own equipment (11082, its menu's 110821): the body slot
			// picked is taken off into the bag, as 15 does
			return Items.handle(server, s, (byte) 15, in);
		case -87: {
			int idx = in.readByte();
			if (s.party != null && idx > 0 && idx < s.party.size()) {
				Hero lead = s.party.get(idx);
				s.party.set(idx, s.party.get(0));
				s.party.set(0, lead);
				s.send(Replies.partyLeader(idx));
			}
			return true;
		}
		case -77: {
			List<Hero> leaders = new ArrayList<Hero>();
			List<Integer> sizes = new ArrayList<Integer>();
			if (s.party != null) {
				leaders.add(s.party.get(0));
				sizes.add(s.party.size());
			} else if (s.rivalParty) {
				leaders.add(r);
				sizes.add(1);
			}
			s.send(Replies.partySearch(leaders, sizes));
			return true;
		}
		case -76:
			h.autoAccept = in.readBoolean();
			return true;
		case -63:
		case -61: {
			int id = in.readInt();
			if (id != r.id) return true;
			// yes to the rival's invitation, or -63 from a hero in no clan: the player menu's request to join
			// the clan of the one it names (offered for a clan officer), which the rival, its leader, grants
			if (s.asked.remove("clan") || (sub == -63 && h.clan == null)) {
				joinClan(s, r.clan, h);
			} else if (h.clan != null && h.clan != r.clan && h.clanRole == 4) {
				// the player invites the rival into their clan: it accepts
				r.clan.members.remove(r.name);
				joinClan(s, h.clan, r);
			} else {
				s.send(Replies.alert("Found a clan first."));
			}
			return true;
		}
		case -60:
			if (in.readInt() == r.id && s.asked.remove("join")) s.send(Replies.chat(-22, r.name, "Maybe later, then."));
			return true;
		default:
			return false;
		}
	}

	static boolean onData(GameServer server, Session s, int sub, DataInputStream in) throws IOException {
		Hero h = s.hero, r = s.rival;
		switch (sub) {
		case -113:
		case -112:
		case -111:
		case -114:
			if (h.clan == null) {
				s.send(Replies.alert("You are not in a clan."));
			} else if (sub == -113) {
				s.send(Replies.clanInfo(h.clan));
			} else if (sub == -112) {
				List<Hero> members = new ArrayList<Hero>();
				for (String name : h.clan.members) {
					Hero m = Handlers.find(server, s, name);
					if (m == null) m = offline(server, name);
					if (m != null) members.add(m);
				}
				s.send(Replies.clanMembers(h.clan, members));
			} else if (sub == -111) {
				s.send(Replies.clanItems(h.clan));
			} else {
				s.send(Replies.clanLog(h.clan));
			}
			return true;
		case -70:
			if (isRival(s, in.readUTF()) && s.asked.remove("group")) joinRival(s);
			return true;
		case -78: {
			String name = in.readUTF();
			if (!h.enemies.contains(name)) h.enemies.add(name);
			s.send(Replies.names(-84, h.enemies, r.name));
			return true;
		}
		case -91:
			replay(s, -21, server.worldChat);
			return true;
		case -92:
			if (h.clan != null) replay(s, -20, h.clan.chat);
			return true;
		case -68:
			replay(s, -19, s.partyChat);
			return true;
		default:
			return false;
		}
	}

	// ---- chat ----

	/** -22: to a player online, or to the rival, who answers (and asks what a word names). */
	static void whisper(GameServer server, Session s, String to, String text) throws IOException {
		Hero h = s.hero, r = s.rival;
		if (!isRival(s, to)) {
			Session t = Handlers.sessionOf(server, to);
			if (t == null) s.send(Replies.alert(to + " is not online."));
			else t.send(Replies.chat(-22, h.name, text));
			return;
		}
		String word = null;
		for (String w : WORDS) if (text.toLowerCase().contains(w)) word = w;
		if (word == null) {
			StringBuilder b = new StringBuilder("Say one of:");
			for (String w : WORDS) b.append(' ').append(w);
			s.send(Replies.chat(-22, r.name, b.toString()));
			return;
		}
		s.send(Replies.chat(-22, r.name, "Let's " + word + "!"));
		if (word.equals("trade")) ask(s, "trade", Replies.byId(43, r));
		else if (word.equals("party")) ask(s, "party", Replies.byId(65, r));
		else if (word.equals("group")) ask(s, "group", Replies.byName(23, r.name));
		else if (word.equals("duel")) ask(s, "duel", Replies.byId(106, r));
		else if (word.equals("join")) ask(s, "join", Replies.byId(99, r));
		else if (word.equals("friend")) ask(s, "friend", Replies.byName(59, r.name));
		else if (word.equals("clan")) ask(s, "clan", Replies.clanInvite(-63, r));
		else if (word.equals("invite")) ask(s, "clan", Replies.clanInvite(-61, r));
		else if (word.equals("follow")) ask(s, "follow", Replies.request(r.id, r.name));
		else if (word.equals("ask")) ask(s, "ask", Replies.yesNo(r.name + " asks you to team up"));
		else if (word.equals("world")) {
			server.worldChat.add(new String[] { r.name, "Anyone for a hunt?" });
			Handlers.all(server, Replies.chat(-21, r.name, "Anyone for a hunt?"));
		} else if (word.equals("news")) s.send(Replies.system("The server restarts at dawn."));
		else if (word.equals("pk")) {
			s.send(Replies.pkTarget(68, r));
			rivalHits(server, s, 20);
			s.send(Replies.pkTarget(70, r));
		}
	}

	static void ask(Session s, String what, GameServer.Out request) throws IOException {
		s.asked.remove(what);
		s.asked.add(what);
		s.send(request);
	}

	static void replay(Session s, int cmd, List<String[]> lines) throws IOException {
		for (int i = Math.max(0, lines.size() - 5); i < lines.size(); i++) s.send(Replies.chat(cmd, lines.get(i)[0], lines.get(i)[1]));
	}

	// ---- party ----

	/** 23 / 65: the player invites the rival, who accepts. */
	static void invite(Session s, String name) throws IOException {
		if (!isRival(s, name)) {
			s.send(Replies.alert(name + " is not online."));
		} else if (s.party != null && s.party.contains(s.rival)) {
			s.send(Replies.alert(name + " is in your party already."));
		} else {
			takeRival(s);
		}
	}

	/** The rival joins the player's party (the player leads a new one). */
	static void takeRival(Session s) throws IOException {
		if (s.party == null) {
			s.party = new ArrayList<Hero>();
			s.party.add(s.hero);
		}
		if (!s.party.contains(s.rival)) s.party.add(s.rival);
		s.rivalParty = false;
		s.send(Replies.party(s.party));
	}

	/** The player joins the rival's party (the rival leads). */
	static void joinRival(Session s) throws IOException {
		s.party = new ArrayList<Hero>();
		s.party.add(s.rival);
		s.party.add(s.hero);
		s.rivalParty = false;
		s.send(Replies.party(s.party));
	}

	static void leaveParty(Session s) throws IOException {
		if (s.party != null) endParty(s);
	}

	static void endParty(Session s) throws IOException {
		s.party = null;
		s.rivalParty = true;
		s.send(Replies.partyGone(false));
		s.send(Replies.partyGone(true));
	}

	// ---- trade ----

	/** The trade window opens; the rival will offer 50 of its coins and the first item of its bag. */
	static void startTrade(Session s) throws IOException {
		Hero r = s.rival;
		s.trade = 1;
		s.offerCoins = 0;
		s.offerSlots.clear();
		s.rivalOfferCoins = Math.min(50, r.coins);
		s.rivalOffer.clear();
		if (r.bag[0] != null) s.rivalOffer.add(r.bag[0]);
		s.send(Replies.screen(Data.SCREEN_TRADE));
	}

	/**
	 * 46: the rival confirms too; the goods change hands both ways: the hero's given slots go to the
	 * rival's bag (no 10: the client took them out of its bag into the offer), the rival's items to the
	 * hero's (8/9 each), and 58 the hero's coins.
	 */
	static void finishTrade(Session s) throws IOException {
		Hero h = s.hero, r = s.rival;
		s.send(Replies.plain(46));
		if (s.offerCoins > h.coins) {
			s.trade = 0;
			s.send(Replies.plain(57));
			return;
		}
		for (int slot : s.offerSlots) {
			Stack st = Items.bag(h, slot);
			if (st == null) continue;
			h.bag[slot] = null;
			int free = Items.free(r.bag);
			if (free >= 0) r.bag[free] = st;
		}
		for (Stack st : s.rivalOffer) {
			for (int i = 0; i < r.bag.length; i++) if (r.bag[i] == st) r.bag[i] = null;
			Items.give(s, st.id, st.qty, st.level);
		}
		h.coins += s.rivalOfferCoins - s.offerCoins;
		r.coins += s.offerCoins - s.rivalOfferCoins;
		s.trade = 0;
		s.send(Replies.tradeDone(h));
	}

	// ---- duel, clan ----

	static void startDuel(Session s) throws IOException {
		s.duel = true;
		s.rival.hp = s.rival.maxHp;
		s.send(Replies.duelStart(s.hero, s.rival));
	}

	static void joinClan(Session s, Clan c, Hero who) throws IOException {
		who.clan = c;
		who.clanRole = 2;
		if (!c.members.contains(who.name)) c.members.add(who.name);
		c.log.add(who.name + ",1,0," + c.name);
		s.send(Replies.clanTitle(who));
		if (who == s.hero) s.send(Replies.clanInfo(c));
	}

	/** -28/-63 "88834": the player founds a clan (100 yen). */
	static void foundClan(GameServer server, Session s, String name) throws IOException {
		Hero h = s.hero;
		if (h.clan != null) {
			s.send(Replies.alert("You are in a clan already."));
		} else if (name.trim().length() < 3) {
			s.send(Replies.alert("This name can't be used."));
		} else if (h.yen < 100) {
			s.send(Replies.alert("A clan costs 100 yen."));
		} else {
			h.yen -= 100;
			h.clan = new Clan();
			h.clan.name = name.trim();
			h.clan.members.add(h.name);
			h.clanRole = 4;
			s.send(Replies.clanFounded(h));
		}
	}

	// ---- helpers ----

	static boolean isRival(Session s, String name) {
		return s.rival != null && s.rival.name.equals(name);
	}

	static Hero offline(GameServer server, String name) {
		for (Account a : server.accounts.values()) {
			for (Hero m : a.heroes) if (m.name.equals(name)) return m;
		}
		return null;
	}
}
