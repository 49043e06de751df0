// Stand-in server's answers: one case per message the client sends, replying with the messages the
// client reads (layouts in Replies). This file: login and game data, the world and combat, the own
// character and its settings; NPCs/items/shops are in Items, chat/friends/party/clan/trade/duel in Social.
package stub.server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import stub.server.GameServer.Account;
import stub.server.GameServer.Hero;
import stub.server.GameServer.Out;
import stub.server.GameServer.Session;
import stub.server.GameServer.Stack;

public class Handlers {

	static void handle(GameServer server, Session s, byte cmd, DataInputStream in) throws IOException {
		int sub = (cmd == -28 || cmd == -29 || cmd == -30) ? in.readByte() : 0;
		if (cmd == -29) {
			onAccount(server, s, sub, in);
			return;
		}
		if (cmd == -28 && onLogin(server, s, sub, in)) return;
		if (s.hero == null) {
			server.note("no character yet, ignored");
			return;
		}
		Hero h = s.hero;
		switch (cmd) {
		case -28:
			// "Add 1" of a stat (-84: byte stat, byte 1) or a skill (-104: int template, int 1)
			if (sub == -84) addStats(s, in.readByte(), in.readByte());
			else if (sub == -104) addSkill(s, in.readInt(), in.readInt());
			else if (!Items.onData(server, s, sub, in) && !Social.onData(server, s, sub, in)) unanswered(server, cmd, sub);
			break;
		case -30:
			if (!onGame(server, s, sub, in) && !Social.onGame(server, s, sub, in)) unanswered(server, cmd, sub);
			break;
		case 1:
			// a step sent before the map change reached the client is a step in the map left
			if (System.currentTimeMillis() - s.mapChangedAt < 1000) break;
			h.x = in.readShort();
			h.y = in.readShort();
			others(server, s, Replies.moved(h));
			Social.follow(s);
			break;
		case -17:
		case -10:
			// walked (-17) or jumped (-10) into the exit zone: to the other map; the client may send both
			// for one jump before the change reaches it
			if (System.currentTimeMillis() - s.mapChangedAt < 1000) break;
			changeMap(server, s, 1 - h.mapId, Data.entryX(1 - h.mapId));
			break;
		case 36:
			s.send(zones(server, h));
			break;
		case 28: {
			int zone = in.readByte();
			if (zone >= 0 && zone < Data.ZONES && zone != h.zone) {
				h.zone = zone;
				changeMap(server, s, h.mapId, h.x);
			}
			break;
		}
		case 60:
		case 61:
		case 4:
		case 73:
			attack(server, s, cmd, in);
			break;
		case 41:
			h.selectedSkill = in.readShort();
			break;
		case 74:
			buff(server, s);
			break;
		case -14:
			pickUp(s, in.readShort());
			break;
		case -12: {
			int slot = in.readByte();
			Stack st = h.bag[slot];
			if (st != null) {
				h.bag[slot] = null;
				short gid = s.nextGroundId++;
				s.ground.put(gid, st.id);
				s.send(Replies.dropped(slot, gid, h));
			}
			break;
		}
		case 93:
		case 81: {
			Hero t = cmd == 93 ? find(server, s, in.readUTF()) : find(server, s, in.readInt());
			if (t == null) {
				s.send(Replies.alert("That player is not online."));
			} else {
				s.send(Replies.viewInfo(t));
				s.send(Replies.rank(10 * Replies.level(t), Replies.level(t) / 10, Replies.level(t) % 10));
			}
			break;
		}
		case 94: {
			Hero t = find(server, s, in.readInt());
			int slot = in.readByte();
			if (t != null && slot >= 0 && slot < t.body.length && t.body[slot] != null) s.send(Replies.viewItem(slot, t.body[slot]));
			break;
		}
		case -9:
			// log out: leave the map and hang up; the character stays in the account
			others(server, s, Replies.left(h));
			s.hero = null;
			s.close();
			break;
		default:
			if (!Items.handle(server, s, cmd, in) && !Social.handle(server, s, cmd, in)) unanswered(server, cmd, sub);
			break;
		}
	}

	static void unanswered(GameServer server, int cmd, int sub) {
		server.note("no answer for " + ((cmd == -28 || cmd == -29 || cmd == -30) ? cmd + "/" + sub : String.valueOf(cmd)));
	}

	// ---- login and game data ----

	static void onAccount(GameServer server, Session s, int sub, DataInputStream in) throws IOException {
		switch (sub) {
		case -127: {
			String user = in.readUTF(), pass = in.readUTF();
			Account a = server.accounts.get(user);
			if (a == null || !a.password.equals(pass)) {
				s.send(Replies.alert(a == null ? "Account does not exist." : "Wrong password."));
				return;
			}
			s.account = a;
			s.user = user;
			s.send(Replies.versions());
			break;
		}
		case -122:
			s.keyPart = in.readUTF();
			break;
		case -121: {
			// verify: user, code, the key's second part, nonce, signature (after the first part, -122)
			String user = in.readUTF().toLowerCase().trim(), code = in.readUTF(), part2 = in.readUTF();
			Account a = server.accounts.get(user);
			if (s.keyPart == null || (s.keyPart + part2).length() != 216) {
				s.send(Replies.alert("The key is incomplete."));
			} else if (a == null) {
				s.send(Replies.alert("Account does not exist."));
			} else {
				a.verifiedCode = code;
				s.send(Replies.alert("Account verified."));
			}
			break;
		}
		case -123: {
			// register: user, password, code (not checked); kept as the log-in sends them (HomeScreen.startLogin)
			String user = in.readUTF().toLowerCase().trim(), pass = in.readUTF().toLowerCase().trim();
			if (server.accounts.containsKey(user)) {
				s.send(Replies.alert("This account already exists."));
			} else {
				server.accounts.put(user, new Account(pass));
				s.send(Replies.alert("Account created. You can log in now."));
			}
			break;
		}
		case 120: {
			// change password: user, old, new; kept as the log-in sends them
			String user = in.readUTF().toLowerCase().trim(), old = in.readUTF().toLowerCase().trim(), pass = in.readUTF().toLowerCase().trim();
			Account a = server.accounts.get(user);
			if (a == null || !a.password.equals(old)) {
				s.send(Replies.alert("Wrong account or password."));
			} else {
				a.password = pass;
				s.send(Replies.alert("Password changed."));
			}
			break;
		}
		case -126:
			if (s.hero != null) Items.giftCode(s, in.readUTF());
			break;
		default:
			// -125 client info: nothing to answer
			break;
		}
	}

	/** The -28 messages of the login path; false for the others. */
	static boolean onLogin(GameServer server, Session s, int sub, DataInputStream in) throws IOException {
		switch (sub) {
		case -122:
			s.send(Replies.blob(-122, Data.dataBlob()));
			return true;
		case -121:
			s.send(Replies.blob(-121, Data.mapBlob()));
			return true;
		case -120:
			s.send(Replies.blob(-120, Data.skillBlob()));
			return true;
		case -119:
			s.send(Replies.blob(-119, Data.itemBlob()));
			return true;
		case -101:
			if (s.account != null) s.send(Replies.heroList(s.account));
			return true;
		case -126: {
			String name = in.readUTF();
			if (s.account == null) return true;
			for (Hero h : s.account.heroes) {
				if (h.name.equals(name)) s.hero = h;
			}
			if (s.hero != null) enterWorld(server, s);
			return true;
		}
		case -125: {
			String name = in.readUTF();
			int gender = in.readByte(), head = in.readByte();
			if (s.account == null) return true;
			if (!validName(server, name)) {
				s.send(Replies.alert("This name can't be used."));
			} else if (s.account.heroes.size() >= 3) {
				s.send(Replies.alert("No free slot."));
			} else {
				s.account.heroes.add(server.newHero(name, gender, head));
				s.send(Replies.heroList(s.account));
			}
			return true;
		}
		case -109:
			s.send(Replies.tiles(in.readByte()));
			return true;
		case -115:
			s.send(Replies.image(in.readInt()));
			return true;
		case -108:
			s.send(Replies.mobImages(in.readUnsignedByte()));
			return true;
		default:
			return false;
		}
	}

	static boolean validName(GameServer server, String name) {
		if (name.length() < 5 || !name.matches("[a-z0-9]+") || name.equals("rival") || name.equals("stranger")) return false;
		for (Account a : server.accounts.values()) {
			for (Hero h : a.heroes) if (h.name.equals(name)) return false;
		}
		return true;
	}

	// ---- the world ----

	static void enterWorld(GameServer server, Session s) throws IOException {
		s.rival = Social.newRival(s.hero);
		s.stranger = Social.newStranger(s.hero);
		s.send(Replies.ownHero(s.hero, -127));
		s.send(Replies.lockState(s.hero));
		enterMap(server, s);
	}

	/** Map, position, then who stands there: the rival and the other players on this map and zone. */
	static void enterMap(GameServer server, Session s) throws IOException {
		Hero h = s.hero;
		java.util.Arrays.fill(s.mobHp, Data.mobHp(Data.mobTemplate(h.mapId)));
		s.ground.clear();
		s.duel = false;
		s.send(Replies.map(h, s.mobHp, s.ground));
		s.send(Replies.position(h));
		if (h.dead()) {
			h.hp = h.maxHp;
			h.mp = h.maxMp;
			s.send(Replies.respawned());
			s.send(Replies.moneyHpMp(h));
		}
		Social.arrive(s);
		for (Session t : server.sessions.toArray(new Session[0])) {
			if (t != s && t.hero != null && t.hero.mapId == h.mapId && t.hero.zone == h.zone) {
				s.send(Replies.playerState(3, t.hero));
				t.send(Replies.playerState(3, h));
			}
		}
	}

	/** 36: the zones of the hero's map, each with the number of players standing in it. */
	static Out zones(GameServer server, Hero h) throws IOException {
		int[] players = new int[Data.ZONES];
		for (Session t : server.sessions.toArray(new Session[0])) {
			if (t.hero != null && t.hero.mapId == h.mapId) players[t.hero.zone]++;
		}
		return Replies.zones(players);
	}

	static void changeMap(GameServer server, Session s, int mapId, int x) throws IOException {
		Hero h = s.hero;
		others(server, s, Replies.left(h));
		h.mapId = mapId;
		h.x = x;
		h.y = Data.GROUND_Y;
		s.mapChangedAt = System.currentTimeMillis();
		s.send(Replies.mapChange());
		enterMap(server, s);
	}

	// ---- combat ----

	/** 60 mobs / 61 heroes / 4, 73 both: hits each, mobs hit back, kills give exp, drops and quest counts. */
	static void attack(GameServer server, Session s, byte cmd, DataInputStream in) throws IOException {
		Hero h = s.hero;
		List<Integer> mobs = new ArrayList<Integer>();
		List<Integer> heroes = new ArrayList<Integer>();
		if (cmd == 60) {
			while (in.available() > 0) mobs.add(in.readUnsignedByte());
		} else {
			int n = cmd == 61 ? 0 : in.readByte();
			for (int i = 0; i < n; i++) mobs.add(in.readUnsignedByte());
			while (in.available() >= 4) heroes.add(in.readInt());
		}
		if (h.dead()) return;
		int damage = damage(h);
		for (int idx : mobs) {
			if (idx >= s.mobHp.length || s.mobHp[idx] <= 0) continue;
			s.mobHp[idx] = Math.max(0, s.mobHp[idx] - damage);
			if (s.mobHp[idx] > 0) {
				s.send(Replies.mobHit(idx, s.mobHp[idx], damage));
				mobHitsBack(server, s, idx);
			} else {
				killed(server, s, idx, damage);
			}
		}
		if (!mobs.isEmpty()) others(server, s, Replies.attacksMobs(h, mobs));
		for (int id : heroes) Social.attackHero(server, s, id, damage);
	}

	static int damage(Hero h) {
		return 30 + 10 * skillLevel(h, h.selectedSkill) + h.pots[2];
	}

	/** The level (1..3) the hero has of a skill template, 0 when not learnt. */
	static int skillLevel(Hero h, int template) {
		for (short id : h.skills) if (Data.skillTemplate(id) == template) return id % Data.SKILL_LEVELS + 1;
		return 0;
	}

	/** The mob hits back; a hero brought to 0 hp wakes up in the Village 3 s later. */
	static void mobHitsBack(final GameServer server, final Session s, int idx) throws IOException {
		Hero h = s.hero;
		int tmpl = Data.mobTemplate(h.mapId);
		int damage = 5 + 5 * (Integer) Data.MOBS[tmpl][0];
		h.hp = Math.max(0, h.hp - damage);
		s.send(Replies.mobAttacks(idx, damage));
		if (h.dead()) {
			s.send(Replies.ownDeath(h));
			server.later(s, 3000, new GameServer.Step() {
				public void run() throws IOException {
					if (s.hero.dead()) changeMap(server, s, 0, 120);
				}
			});
		}
	}

	static void killed(GameServer server, final Session s, final int idx, int damage) throws IOException {
		Hero h = s.hero;
		final int tmpl = Data.mobTemplate(h.mapId);
		short gid = s.nextGroundId++;
		short drop = tmpl == 0 ? Data.ITEM_GOLD : Data.ITEM_STONE;
		s.ground.put(gid, drop);
		s.send(Replies.mobKilled(idx, damage, gid, drop, Data.mobX(idx), Data.GROUND_Y));
		h.exp += Data.mobExp(tmpl);
		s.send(Replies.exp(Data.mobExp(tmpl)));
		Items.onKill(s, tmpl);
		final int mapId = h.mapId;
		server.later(s, 3000, new GameServer.Step() {
			public void run() throws IOException {
				if (s.hero.mapId != mapId || s.mobHp[idx] > 0) return;
				s.mobHp[idx] = Data.mobHp(tmpl);
				s.send(Replies.mobBack(idx, s.mobHp[idx]));
			}
		});
	}

	/** 74: a buff skill's hit frame: the buff of the selected (or the class's) guard skill, for 10 s. */
	static void buff(final GameServer server, final Session s) throws IOException {
		final Hero h = s.hero;
		final int template = Data.isBuff(h.selectedSkill) ? h.selectedSkill : h.classIndex * 2 + 1;
		int value = 10 * Math.max(1, skillLevel(h, template));
		s.send(Replies.buff(null, template, 10000, value));
		others(server, s, Replies.buff(h, template, 10000, value));
		server.later(s, 10000, new GameServer.Step() {
			public void run() throws IOException {
				s.send(Replies.buffEnd(null, template));
				others(server, s, Replies.buffEnd(h, template));
			}
		});
	}

	static void pickUp(Session s, short gid) throws IOException {
		Short item = s.ground.get(gid);
		if (item == null) return;
		if (Data.type(item) == 19) {
			s.ground.remove(gid);
			int money = 100;
			s.hero.gold += money;
			s.send(Replies.pickedUp(gid, money));
		} else if (Items.give(s, item, 1) >= 0) {
			s.ground.remove(gid);
			s.send(Replies.pickedUp(gid, -1));
		}
	}

	// ---- the own character (-30) ----

	static boolean onGame(GameServer server, Session s, int sub, DataInputStream in) throws IOException {
		Hero h = s.hero;
		switch (sub) {
		case -65: {
			String key = in.readUTF();
			byte[] data = h.records.get(key);
			s.send(Replies.record(key, data == null ? new byte[0] : data));
			return true;
		}
		case -67: {
			String key = in.readUTF();
			byte[] data = new byte[in.readInt()];
			in.readFully(data);
			h.records.put(key, data);
			return true;
		}
		case -109:
			addStats(s, in.readByte(), in.readShort());
			return true;
		case -108:
			addSkill(s, in.readShort(), in.readByte());
			return true;
		case -70:
			Items.travel(server, s, in.readByte());
			return true;
		case -103:
			Items.upgradeInBox(s, in.readByte());
			return true;
		case -93:
			h.pkType = in.readByte();
			s.send(Replies.pkType(h.pkType));
			return true;
		case -79: {
			int id = in.readInt();
			if (id == h.id && h.dead()) {
				h.hp = h.maxHp;
				s.send(Replies.revived(h));
				s.send(Replies.moneyHpMp(h));
			} else {
				Social.revive(s, id);
			}
			return true;
		}
		case -105: {
			// auto-use of a bag item (food)
			int slot = in.readInt();
			Stack st = slot >= 0 && slot < h.bag.length ? h.bag[slot] : null;
			if (st != null && Data.type(st.id) == 18) {
				h.hp = Math.min(h.maxHp, h.hp + 50);
				Items.use(s, slot, 1);
				s.send(Replies.hpOrMp(true, h.hp));
			}
			return true;
		}
		default:
			return false;
		}
	}

	/** n stat points onto a stat (-30/-109, -28/-84). */
	static void addStats(Session s, int stat, int n) throws IOException {
		Hero h = s.hero;
		if (stat >= 0 && stat < h.pots.length && n > 0 && n <= h.potentialPoints) {
			h.potentialPoints -= n;
			h.pots[stat] += n;
			if (stat == 0) h.maxHp += 10 * n;
			if (stat == 1) h.maxMp += 10 * n;
		}
		s.send(Replies.stats(h));
	}

	/** n skill points onto a skill of the hero's class (-30/-108, -28/-104). */
	static void addSkill(Session s, int template, int n) throws IOException {
		Hero h = s.hero;
		int level = skillLevel(h, template);
		if (Data.classSkill(h.classIndex, template) && n > 0 && n <= h.skillPoints && level + n <= Data.SKILL_LEVELS) {
			h.skillPoints -= n;
			for (int i = 0; i < h.skills.size(); i++) {
				if (Data.skillTemplate(h.skills.get(i)) == template) h.skills.remove(i--);
			}
			h.skills.add((short) (template * Data.SKILL_LEVELS + level + n - 1));
		}
		s.send(Replies.skills(h));
	}

	// ---- helpers ----

	/** Another hero by name or id: a player online, or this session's rival. */
	static Hero find(GameServer server, Session s, String name) {
		if (name.equals(s.hero.name)) return s.hero;
		if (s.rival != null && name.equals(s.rival.name)) return s.rival;
		if (s.stranger != null && name.equals(s.stranger.name)) return s.stranger;
		for (Session t : server.sessions.toArray(new Session[0])) {
			if (t.hero != null && t.hero.name.equals(name)) return t.hero;
		}
		return null;
	}

	static Hero find(GameServer server, Session s, int id) {
		if (id == s.hero.id) return s.hero;
		if (s.rival != null && id == s.rival.id) return s.rival;
		if (s.stranger != null && id == s.stranger.id) return s.stranger;
		for (Session t : server.sessions.toArray(new Session[0])) {
			if (t.hero != null && t.hero.id == id) return t.hero;
		}
		return null;
	}

	static Session sessionOf(GameServer server, String name) {
		for (Session t : server.sessions.toArray(new Session[0])) {
			if (t.hero != null && t.hero.name.equals(name)) return t;
		}
		return null;
	}

	/** To the other players on the same map and zone. */
	static void others(GameServer server, Session s, Out o) throws IOException {
		for (Session t : server.sessions.toArray(new Session[0])) {
			if (t != s && t.hero != null && t.hero.mapId == s.hero.mapId && t.hero.zone == s.hero.zone) t.send(o);
		}
	}

	static void all(GameServer server, Out o) throws IOException {
		for (Session t : server.sessions.toArray(new Session[0])) {
			if (t.hero != null) t.send(o);
		}
	}
}
