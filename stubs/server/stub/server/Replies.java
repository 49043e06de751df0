// Stand-in server's replies: one builder per server->client layout, written exactly as the client's
// PacketHandler reads it (cmd, or cmd/sub for the -28/-29/-30 wrappers, in the method name's comment).
package stub.server;

import java.io.IOException;
import java.util.List;
import stub.server.GameServer.Account;
import stub.server.GameServer.Clan;
import stub.server.GameServer.Hero;
import stub.server.GameServer.Listing;
import stub.server.GameServer.Out;
import stub.server.GameServer.Stack;

public class Replies {

	// ---- pieces shared by several layouts ----

	/** A bag/box slot: short id (-1 empty); bool locked, [byte level for gear], bool expires, short quantity. */
	static void slot(Out o, Stack st) throws IOException {
		if (st == null) {
			o.writeShort(-1);
			return;
		}
		o.writeShort(st.id);
		o.writeBoolean(false);
		if (Data.isGear(st.id)) o.writeByte(st.level);
		o.writeBoolean(false);
		o.writeShort(st.qty);
	}

	static int level(Hero h) {
		int l = 0;
		for (int i = 0; i < 60; i++) if (100L * i * i <= h.exp) l = i + 1;
		return l;
	}

	/** The sprite part a body slot shows (-1: the client's default). */
	static int part(Hero h, int bodySlot) {
		Stack st = h.body[bodySlot];
		return st == null ? -1 : Data.partId(st.id);
	}

	static void title(Out o, Hero h) throws IOException {
		o.writeUTF(h.clan == null ? "" : h.clan.name);
		if (h.clan != null) o.writeByte(h.clanRole);
	}

	// ---- login, character, map ----

	/** -26: modal alert. */
	static Out alert(String text) throws IOException {
		Out o = new Out(-26);
		o.writeUTF(text);
		return o;
	}

	/** -25: a system notice. */
	static Out system(String text) throws IOException {
		Out o = new Out(-25);
		o.writeUTF(text);
		return o;
	}

	/** -24: toast with an icon. */
	static Out toast(String text) throws IOException {
		Out o = new Out(-24);
		o.writeUTF(text);
		return o;
	}

	/** -28/-123: the four data versions. */
	static Out versions() throws IOException {
		Out o = new Out(-28, -123);
		for (int i = 0; i < 4; i++) o.writeByte(Data.VERSION);
		return o;
	}

	/** -28/-122 .. -119: a data blob. */
	static Out blob(int sub, byte[] body) throws IOException {
		Out o = new Out(-28, sub);
		o.write(body);
		return o;
	}

	/** -28/-126: the account's characters. */
	static Out heroList(Account a) throws IOException {
		Out o = new Out(-28, -126);
		o.writeByte(a.heroes.size());
		for (Hero h : a.heroes) {
			o.writeByte(h.gender);
			o.writeUTF(h.name);
			o.writeUTF(Data.CLASSES[h.classIndex]);
			o.writeByte(level(h));
			o.writeShort(h.head);
			o.writeShort(-1);
			o.writeShort(-1);
			o.writeShort(-1);
		}
		return o;
	}

	/** -30/-127 (and -30/115): the own character in full. */
	static Out ownHero(Hero h, int sub) throws IOException {
		Out o = new Out(-30, sub);
		o.writeInt(h.id);
		title(o, h);
		o.writeByte(0);
		o.writeByte(h.gender);
		o.writeShort(h.head);
		o.writeByte(4);
		o.writeUTF(h.name);
		o.writeByte(h.pkType);
		o.writeByte(0);
		o.writeInt(h.maxHp);
		o.writeInt(h.hp);
		o.writeInt(h.maxMp);
		o.writeInt(h.mp);
		o.writeLong(h.exp);
		o.writeLong(0);
		o.writeShort(10 + h.pots[2]);
		o.writeShort(5 + h.pots[3]);
		o.writeByte(h.classIndex);
		o.writeShort(h.potentialPoints);
		o.writeShort(h.pots[0]);
		o.writeShort(h.pots[1]);
		o.writeInt(h.pots[2]);
		o.writeInt(h.pots[3]);
		o.writeShort(h.skillPoints);
		o.writeByte(h.skills.size());
		for (short id : h.skills) o.writeShort(id);
		o.writeInt(h.coins);
		o.writeInt(h.gold);
		o.writeInt(h.yen);
		o.writeByte(h.bag.length);
		for (Stack st : h.bag) slot(o, st);
		for (Stack st : h.body) {
			o.writeShort(st == null ? -1 : st.id);
			if (st != null) {
				o.writeByte(st.level);
				o.writeByte(0);
			}
		}
		o.writeBoolean(false);
		o.writeBoolean(false);
		for (int i = 0; i < 4; i++) o.writeShort(-1);
		return o;
	}

	/** -18: map header and its content (exit zone, mobs, NPCs, ground items). */
	static Out map(Hero h, int[] mobHp, java.util.Map<Short, Short> ground) throws IOException {
		Out o = new Out(-18);
		o.writeByte(h.mapId);
		o.writeByte(h.zone);
		o.writeByte(0);
		o.writeByte(0);
		o.writeUTF(Data.MAPS[h.mapId]);
		o.writeByte(0);
		o.writeShort(h.x);
		o.writeShort(h.y);
		int[] exit = Data.exit(h.mapId);
		o.writeByte(1);
		for (int v : exit) o.writeShort(v);
		int tmpl = Data.mobTemplate(h.mapId);
		o.writeByte(mobHp.length);
		for (int i = 0; i < mobHp.length; i++) {
			// flagged, locked, marked, active (a tap can select it), shown
			for (int b = 0; b < 5; b++) o.writeBoolean(b == 3);
			o.writeByte(tmpl);
			o.writeByte(0);
			o.writeInt(mobHp[i]);
			o.writeByte((Integer) Data.MOBS[tmpl][0]);
			o.writeInt(Data.mobHp(tmpl));
			o.writeShort(Data.mobX(i));
			o.writeShort(Data.GROUND_Y);
			o.writeByte(mobHp[i] > 0 ? 5 : 0);
			// status: 0 and 1 are mobs the client won't attack
			o.writeByte(2);
			o.writeBoolean(false);
		}
		o.writeByte(0);
		int npcs = h.mapId == 0 ? Data.NPCS.length : 0;
		o.writeByte(npcs);
		for (int i = 0; i < npcs; i++) {
			o.writeByte(0);
			o.writeShort(Data.npcX(i));
			o.writeShort(Data.GROUND_Y);
			o.writeByte(i);
		}
		o.writeByte(ground.size());
		for (java.util.Map.Entry<Short, Short> g : ground.entrySet()) {
			o.writeShort(g.getKey());
			o.writeShort(g.getValue());
			o.writeShort(h.x);
			o.writeShort(h.y);
		}
		o.writeUTF(Data.MAPS[h.mapId]);
		o.writeByte(0);
		return o;
	}

	/** -28/-109: the map's tiles. */
	static Out tiles(int mapId) throws IOException {
		Out o = new Out(-28, -109);
		o.writeByte(Data.MAP_W);
		o.writeByte(Data.MAP_H);
		o.write(Data.tiles(mapId));
		return o;
	}

	/** -28/-115: an image by id (plain PNG). */
	static Out image(int id) throws IOException {
		Out o = new Out(-28, -115);
		o.writeInt(id);
		o.blob(GameServer.png(24, 24, Data.colour(id)));
		return o;
	}

	/** -28/-108: a mob template's frames (three plain PNGs), no sounds, no frame sets. */
	static Out mobImages(int template) throws IOException {
		Out o = new Out(-28, -108);
		o.writeByte(template);
		o.writeByte(3);
		for (int f = 0; f < 3; f++) o.blob(GameServer.png(24, 24, Data.colour(template * 3 + f)));
		o.writeBoolean(false);
		o.writeInt(0);
		return o;
	}

	/** 52: own position (ends the pause of a map change). */
	static Out position(Hero h) throws IOException {
		Out o = new Out(52);
		o.writeShort(h.x);
		o.writeShort(h.y);
		return o;
	}

	/** -16: a map change begins. */
	static Out mapChange() {
		return new Out(-16);
	}

	/** -10: own respawn (clears the death state). */
	static Out respawned() {
		return new Out(-10);
	}

	/** 36: the map's zones {player count, flag}. */
	static Out zones(int[] players) throws IOException {
		Out o = new Out(36);
		o.writeByte(players.length);
		for (int p : players) {
			o.writeByte(p);
			o.writeByte(0);
		}
		return o;
	}

	// ---- other players ----

	/** 3 (enter) / 116 (update): another hero and its state. */
	static Out playerState(int cmd, Hero h) throws IOException {
		Out o = new Out(cmd);
		o.writeInt(h.id);
		title(o, h);
		o.writeBoolean(false);
		o.writeByte(0);
		o.writeByte(h.classIndex);
		o.writeByte(h.gender);
		o.writeShort(h.head);
		o.writeUTF(h.name);
		o.writeInt(h.hp);
		o.writeInt(h.maxHp);
		o.writeByte(level(h));
		o.writeShort(part(h, 1));
		o.writeShort(part(h, 2));
		o.writeShort(part(h, 6));
		o.writeByte(-1);
		o.writeShort(h.x);
		o.writeShort(h.y);
		o.writeShort(0);
		o.writeShort(0);
		o.writeByte(0);
		o.writeBoolean(false);
		o.writeBoolean(false);
		for (int i = 0; i < 4; i++) o.writeShort(-1);
		return o;
	}

	/** 1: another hero moved. */
	static Out moved(Hero h) throws IOException {
		Out o = new Out(1);
		o.writeInt(h.id);
		o.writeShort(h.x);
		o.writeShort(h.y);
		return o;
	}

	/** 25: positions and hp of several heroes. */
	static Out positions(Hero... hs) throws IOException {
		Out o = new Out(25);
		o.writeByte(hs.length);
		for (Hero h : hs) {
			o.writeInt(h.id);
			o.writeShort(h.x);
			o.writeShort(h.y);
			o.writeInt(h.hp);
		}
		return o;
	}

	/** 64: a hero jumps to x, y; then whom the jump puts there at once (the hero itself). */
	static Out teleported(Hero h) throws IOException {
		Out o = new Out(64);
		o.writeInt(h.id);
		o.writeShort(h.x);
		o.writeShort(h.y);
		o.writeInt(h.id);
		return o;
	}

	/** 2: a hero left the map. */
	static Out left(Hero h) throws IOException {
		Out o = new Out(2);
		o.writeInt(h.id);
		return o;
	}

	/** 0: another hero died, falling where it stands. */
	static Out died(Hero h) throws IOException {
		Out o = new Out(0);
		o.writeInt(h.id);
		o.writeByte(0);
		o.writeShort(h.x);
		o.writeShort(h.y);
		return o;
	}

	/** -11: I died, falling where I stand, with my exp. */
	static Out ownDeath(Hero h) throws IOException {
		Out o = new Out(-11);
		o.writeByte(0);
		o.writeShort(h.x);
		o.writeShort(h.y);
		o.writeLong(h.exp);
		return o;
	}

	/** 88: a hero is revived with full hp at x, y. */
	static Out revived(Hero h) throws IOException {
		Out o = new Out(88);
		o.writeInt(h.id);
		o.writeShort(h.x);
		o.writeShort(h.y);
		return o;
	}

	/** -30/-119: another hero's hp. */
	static Out otherHp(Hero h) throws IOException {
		Out o = new Out(-30, -119);
		o.writeInt(h.id);
		o.writeInt(h.hp);
		o.writeInt(h.maxHp);
		return o;
	}

	/** 93: a hero's details (view info); the equipment list runs to the end. */
	static Out viewInfo(Hero h) throws IOException {
		Out o = new Out(93);
		o.writeInt(h.id);
		o.writeUTF(h.name);
		o.writeShort(h.head);
		o.writeByte(h.gender);
		o.writeByte(h.classIndex);
		o.writeByte(0);
		o.writeInt(h.hp);
		o.writeInt(h.maxHp);
		o.writeInt(h.mp);
		o.writeInt(h.maxMp);
		o.writeByte(4);
		int weapon = part(h, 6);
		o.writeShort(weapon >= 0 ? weapon : (h.gender == 0 ? 9 : 0));
		o.writeShort(5 + h.pots[3]);
		o.writeShort(3);
		o.writeInt(0);
		o.writeInt(h.mp);
		o.writeShort(100);
		o.writeShort(0);
		o.writeShort(100);
		o.writeShort(h.pots[0]);
		o.writeShort(h.pots[1]);
		o.writeShort(h.pots[2]);
		o.writeByte(level(h));
		o.writeShort(5 + h.pots[3]);
		title(o, h);
		for (int i = 0; i < 11; i++) o.writeShort(i == 2 ? level(h) : 10 + i);
		for (int i = 0; i < 5; i++) o.writeByte(0);
		for (Stack st : h.body) {
			if (st == null) continue;
			o.writeShort(st.id);
			o.writeByte(st.level);
			o.writeByte(0);
		}
		return o;
	}

	/** 94: one equipped item of a viewed hero (slot, expiry, value, level; no options). */
	static Out viewItem(int slot, Stack st) throws IOException {
		Out o = new Out(94);
		o.writeByte(slot);
		o.writeLong(-1);
		o.writeInt(Data.price(st.id));
		o.writeByte(st.level);
		return o;
	}

	// ---- combat ----

	/** -1: a mob's hp after my hit. */
	static Out mobHit(int idx, int hp, int damage) throws IOException {
		Out o = new Out(-1);
		o.writeByte(idx);
		o.writeInt(hp);
		o.writeInt(damage);
		o.writeBoolean(false);
		return o;
	}

	/** -4: a mob died, leaving a ground item at x, y. */
	static Out mobKilled(int idx, int damage, short groundId, int item, int x, int y) throws IOException {
		Out o = new Out(-4);
		o.writeByte(idx);
		o.writeInt(damage);
		o.writeBoolean(false);
		o.writeShort(groundId);
		o.writeShort(item);
		o.writeShort(x);
		o.writeShort(y);
		return o;
	}

	/** -5: a mob comes back with full hp. */
	static Out mobBack(int idx, int hp) throws IOException {
		Out o = new Out(-5);
		o.writeByte(idx);
		o.writeByte(0);
		o.writeByte(2);
		o.writeInt(hp);
		return o;
	}

	/** -3: a mob hits me. */
	static Out mobAttacks(int idx, int damage) throws IOException {
		Out o = new Out(-3);
		o.writeByte(idx);
		o.writeInt(damage);
		return o;
	}

	/** 5: experience gained. */
	static Out exp(long gained) throws IOException {
		Out o = new Out(5);
		o.writeLong(gained);
		return o;
	}

	/** 60: a hero attacks mobs. */
	static Out attacksMobs(Hero h, List<Integer> mobs) throws IOException {
		Out o = new Out(60);
		o.writeInt(h.id);
		o.writeByte(0);
		for (int m : mobs) o.writeByte(m);
		return o;
	}

	/** 61: a hero attacks heroes. */
	static Out attacksHeroes(Hero h, Hero... targets) throws IOException {
		Out o = new Out(61);
		o.writeInt(h.id);
		o.writeByte(0);
		for (Hero t : targets) o.writeInt(t.id);
		return o;
	}

	/** 62: a hero's hp after a hit. */
	static Out heroHit(Hero h, int damage) throws IOException {
		Out o = new Out(62);
		o.writeInt(h.id);
		o.writeInt(h.hp);
		o.writeInt(damage);
		return o;
	}

	/** -30/-101: a buff on me; -30/-98: on another hero. */
	static Out buff(Hero other, int template, int ms, int value) throws IOException {
		Out o = new Out(-30, other == null ? -101 : -98);
		if (other != null) o.writeInt(other.id);
		o.writeByte(template);
		o.writeInt(0);
		o.writeInt(ms);
		o.writeShort(value);
		return o;
	}

	/** -30/-99: a buff on me ended; -30/-96: on another hero (type-5 buffs carry nothing more). */
	static Out buffEnd(Hero other, int template) throws IOException {
		Out o = new Out(-30, other == null ? -99 : -96);
		if (other != null) o.writeInt(other.id);
		o.writeByte(template);
		return o;
	}

	/** 66: a duel between a and b begins. */
	static Out duelStart(Hero a, Hero b) throws IOException {
		Out o = new Out(66);
		o.writeInt(a.id);
		o.writeInt(b.id);
		return o;
	}

	/** 67: the duel ended: winner, loser, the winner's hp left (0: a draw). */
	static Out duelEnd(Hero winner, Hero loser, int hpLeft) throws IOException {
		Out o = new Out(67);
		o.writeInt(winner.id);
		o.writeInt(loser.id);
		o.writeInt(hpLeft);
		return o;
	}

	/** 68: a hero marks me as its PK target; 70: the mark is gone. */
	static Out pkTarget(int cmd, Hero h) throws IOException {
		Out o = new Out(cmd);
		o.writeInt(h.id);
		return o;
	}

	/** -30/-81: own PK mode. */
	static Out pkType(int type) throws IOException {
		Out o = new Out(-30, -81);
		o.writeByte(type);
		return o;
	}

	// ---- stats, skills, money ----

	/** readParams part of several replies: byte speed, int maxHp, int maxMp. */
	static void params(Out o, Hero h) throws IOException {
		o.writeByte(4);
		o.writeInt(h.maxHp);
		o.writeInt(h.maxMp);
	}

	/** -30/-109: stat points. */
	static Out stats(Hero h) throws IOException {
		Out o = new Out(-30, -109);
		params(o, h);
		o.writeShort(h.potentialPoints);
		o.writeShort(h.pots[0]);
		o.writeShort(h.pots[1]);
		o.writeInt(h.pots[2]);
		o.writeInt(h.pots[3]);
		return o;
	}

	/** -30/-125: skill points and the skills known. */
	static Out skills(Hero h) throws IOException {
		Out o = new Out(-30, -125);
		params(o, h);
		o.writeShort(h.skillPoints);
		o.writeByte(h.skills.size());
		for (short id : h.skills) o.writeShort(id);
		return o;
	}

	/** -30/-126: class changed (the client drops its skills; -30/-125 follows). */
	static Out classChanged(Hero h) throws IOException {
		Out o = new Out(-30, -126);
		params(o, h);
		o.writeShort(h.pots[0]);
		o.writeShort(h.pots[1]);
		o.writeInt(h.pots[2]);
		o.writeInt(h.pots[3]);
		o.writeByte(h.classIndex);
		o.writeShort(h.skillPoints);
		o.writeShort(h.potentialPoints);
		return o;
	}

	/** -30/-123: money, hp and mp. */
	static Out moneyHpMp(Hero h) throws IOException {
		Out o = new Out(-30, -123);
		o.writeInt(h.coins);
		o.writeInt(h.gold);
		o.writeInt(h.yen);
		o.writeInt(h.hp);
		o.writeInt(h.mp);
		return o;
	}

	/** -30/-122: own hp; -30/-121: own mp. */
	static Out hpOrMp(boolean hp, int value) throws IOException {
		Out o = new Out(-30, hp ? -122 : -121);
		o.writeInt(value);
		return o;
	}

	/** 13: the three currencies. */
	static Out money(Hero h) throws IOException {
		Out o = new Out(13);
		o.writeInt(h.coins);
		o.writeInt(h.gold);
		o.writeInt(h.yen);
		return o;
	}

	/** -28/-106: the security lock's state as the lock menu reads it: 0 no password, 1 locked, 2 unlocked. */
	static Out lockState(Hero h) throws IOException {
		Out o = new Out(-28, -106);
		o.writeByte(h.lockPassword == null ? 0 : h.locked ? 1 : 2);
		return o;
	}

	/** -30/-105: coins locked away; -30/-104: unlocked. */
	static Out coinsLocked(boolean lock, int amount) throws IOException {
		Out o = new Out(-30, lock ? -105 : -104);
		o.writeInt(amount);
		return o;
	}

	/** -28/-90: own coins (market buy). */
	static Out coins(Hero h) throws IOException {
		Out o = new Out(-28, -90);
		o.writeInt(h.coins);
		return o;
	}

	/** -30/-65: a stored record (skill bars). */
	static Out record(String key, byte[] data) throws IOException {
		Out o = new Out(-30, -65);
		o.writeUTF(key);
		o.writeInt(data.length);
		o.write(data);
		return o;
	}

	// ---- bag, body, box ----

	/** 7: a bag stack's quantity. */
	static Out bagQty(int slot, Stack st) throws IOException {
		Out o = new Out(7);
		o.writeByte(slot);
		o.writeShort(st.qty);
		return o;
	}

	/** 8: an item put into a bag slot. */
	static Out bagAdd(int slot, Stack st) throws IOException {
		Out o = new Out(8);
		o.writeByte(slot);
		o.writeShort(st.id);
		o.writeBoolean(false);
		if (Data.isGear(st.id)) o.writeByte(st.level);
		o.writeBoolean(false);
		o.writeShort(st.qty);
		return o;
	}

	/** 9: n more on a bag stack. */
	static Out bagMore(int slot, int n) throws IOException {
		Out o = new Out(9);
		o.writeByte(slot);
		o.writeShort(n);
		return o;
	}

	/** 10: a bag slot emptied. */
	static Out bagRemove(int slot) throws IOException {
		Out o = new Out(10);
		o.writeByte(slot);
		return o;
	}

	/** 18: n of a bag stack used up. */
	static Out used(int slot, int n) throws IOException {
		Out o = new Out(18);
		o.writeByte(slot);
		o.writeShort(n);
		return o;
	}

	/** 11: a bag item put on (bag slot, stats). */
	static Out equipped(Hero h, int bagSlot) throws IOException {
		Out o = new Out(11);
		o.writeByte(bagSlot);
		params(o, h);
		o.writeShort(0);
		o.writeShort(0);
		return o;
	}

	/** 15: a body item taken off into a bag slot. */
	static Out unequipped(Hero h, int bodySlot, int bagSlot) throws IOException {
		Out o = new Out(15);
		params(o, h);
		o.writeShort(0);
		o.writeShort(0);
		o.writeByte(bodySlot);
		o.writeByte(bagSlot);
		o.writeShort(h.head);
		return o;
	}

	/** 16: box slot -> bag slot; 17: bag slot -> box slot. */
	static Out moved(int cmd, int from, int to) throws IOException {
		Out o = new Out(cmd);
		o.writeByte(from);
		o.writeByte(to);
		return o;
	}

	/** 31: the box: its coins and its slots. */
	static Out box(Hero h) throws IOException {
		Out o = new Out(31);
		o.writeInt(h.boxCoins);
		o.writeByte(h.box.length);
		for (Stack st : h.box) slot(o, st);
		return o;
	}

	/** 14: a bag stack sold for gold (gold now, n sold). */
	static Out soldForGold(Hero h, int slot, int n) throws IOException {
		Out o = new Out(14);
		o.writeByte(slot);
		o.writeInt(h.gold);
		o.writeShort(n);
		return o;
	}

	/** 102: a bag slot sold, or a held item listed on the market (coins now). */
	static Out sold(Hero h, int slot) throws IOException {
		Out o = new Out(102);
		o.writeByte(slot);
		o.writeInt(h.coins);
		return o;
	}

	/** 19 / 20: the item a merge made (flag 1, slot, item; then coins, or gold [and coins]). */
	static Out made(int cmd, Hero h, int slot, Stack st) throws IOException {
		Out o = new Out(cmd);
		o.writeByte(1);
		o.writeByte(slot);
		o.writeShort(st.id);
		o.writeBoolean(false);
		o.writeBoolean(false);
		if (cmd == 19) {
			o.writeInt(h.coins);
		} else {
			o.writeInt(h.gold);
			o.writeInt(h.coins);
		}
		return o;
	}

	/** 21: upgrade result (1 success, 0 failure), the currencies (yen, coins, gold), the new level. */
	static Out upgraded(Hero h, boolean ok, int level) throws IOException {
		Out o = new Out(21);
		o.writeByte(ok ? 1 : 0);
		o.writeInt(h.yen);
		o.writeInt(h.coins);
		o.writeInt(h.gold);
		o.writeByte(level);
		return o;
	}

	/** 22: items a split put into the bag {slot, item}. */
	static Out split(List<int[]> made) throws IOException {
		Out o = new Out(22);
		o.writeByte(made.size());
		for (int[] m : made) {
			o.writeByte(m[0]);
			o.writeShort(m[1]);
		}
		return o;
	}

	/** 112: a bag item's level. */
	static Out itemLevel(int slot, int level) throws IOException {
		Out o = new Out(112);
		o.writeByte(slot);
		o.writeByte(level);
		return o;
	}

	/** -14: I picked a ground item up [with the money it held]. */
	static Out pickedUp(short groundId, int money) throws IOException {
		Out o = new Out(-14);
		o.writeShort(groundId);
		if (money >= 0) o.writeShort(money);
		return o;
	}

	/** -12: I dropped a bag item; it lies at x, y. */
	static Out dropped(int slot, short groundId, Hero h) throws IOException {
		Out o = new Out(-12);
		o.writeByte(slot);
		o.writeShort(groundId);
		o.writeShort(h.x);
		o.writeShort(h.y);
		return o;
	}

	/** 42: item details: container, slot, expiry, then by container kind, then gear's level and options (its level's attack, its refine level). */
	static Out itemInfo(int container, int slot, Stack st) throws IOException {
		Out o = new Out(42);
		o.writeByte(container);
		o.writeByte(slot);
		o.writeLong(-1);
		if (container == 3 || container == 4 || container == 5 || container == 39) {
			o.writeInt(Data.price(st.id));
		} else if (container == 2 || container >= 6 && container <= 9 || container >= 14 && container <= 29 || container == 32 || container == 34) {
			o.writeInt(Data.price(st.id));
			o.writeInt(0);
			o.writeInt(0);
		}
		if (Data.isGear(st.id)) {
			o.writeByte(0);
			if (st.level > 0) {
				o.writeByte(0);
				o.writeShort(st.level * 5);
			}
			o.writeByte(Data.OPTION_REFINE);
			o.writeShort(st.refine);
		}
		return o;
	}

	// ---- NPCs, quests, shops, market ----

	/** 40: the NPC's server entries (the client adds the template's rows). */
	static Out npcMenu(List<String> entries) throws IOException {
		Out o = new Out(40);
		for (String e : entries) o.writeUTF(e);
		return o;
	}

	/** 109: an option menu {label, sub entries...}. */
	static Out optionMenu(String[] labels) throws IOException {
		Out o = new Out(109);
		o.writeByte(labels.length);
		for (String l : labels) {
			o.writeByte(1);
			o.writeUTF(l);
		}
		return o;
	}

	/** 34: a server menu: title, {label, id}. */
	static Out choices(String title, String[] labels, int[] ids) throws IOException {
		Out o = new Out(34);
		o.writeUTF(title);
		o.writeByte(labels.length);
		for (int i = 0; i < labels.length; i++) {
			o.writeUTF(labels[i]);
			o.writeShort(ids[i]);
		}
		return o;
	}

	/** 63: a plain menu; the choice comes back as -30/-70 byte index. */
	static Out menu(String[] labels) throws IOException {
		Out o = new Out(63);
		for (String l : labels) o.writeUTF(l);
		return o;
	}

	/** 38: the NPC says something. */
	static Out npcSays(int npc, String text) throws IOException {
		Out o = new Out(38);
		o.writeShort(npc);
		o.writeUTF(text);
		return o;
	}

	/** 39: the NPC says something and offers options. */
	static Out npcAsks(int npc, String text, String[] options) throws IOException {
		Out o = new Out(39);
		o.writeShort(npc);
		o.writeUTF(text);
		o.writeByte(options.length);
		for (String s : options) o.writeUTF(s);
		return o;
	}

	/** 37: a notice window. */
	static Out notice(String text) throws IOException {
		Out o = new Out(37);
		o.writeUTF(text);
		return o;
	}

	/** 92: a text prompt; the answer comes back as 92 code, text. */
	static Out prompt(String text, int code) throws IOException {
		Out o = new Out(92);
		o.writeUTF(text);
		o.writeShort(code);
		return o;
	}

	/** 107: a yes/no question; yes comes back as 107 index. */
	static Out confirm(int index, String text) throws IOException {
		Out o = new Out(107);
		o.writeByte(index);
		o.writeUTF(text);
		return o;
	}

	/** 30: open a screen (MenuScreen.setMode id). */
	static Out screen(int id) throws IOException {
		Out o = new Out(30);
		o.writeByte(id);
		return o;
	}

	/** 33: a shop's list {index, item}. */
	static Out shop(int[] shop) throws IOException {
		Out o = new Out(33);
		o.writeByte(shop[0]);
		o.writeByte(shop.length - 1);
		for (int i = 1; i < shop.length; i++) {
			o.writeByte(i - 1);
			o.writeShort(shop[i]);
		}
		return o;
	}

	/** 47: the main quest: id, step, name, text, step labels, then flags and step goals. */
	static Out quest(Hero h) throws IOException {
		Out o = new Out(47);
		o.writeShort(Data.QUEST_ID);
		o.writeByte(h.questStep);
		o.writeUTF(Data.QUEST_NAME);
		o.writeUTF(Data.QUEST_TEXT);
		o.writeByte(Data.QUEST_STEPS.length);
		for (String s : Data.QUEST_STEPS) o.writeUTF(s);
		o.writeShort(0);
		for (short g : Data.QUEST_GOALS) o.writeShort(g);
		return o;
	}

	/** 48: the quest's next step; 49: the quest is done. */
	static Out questStep(int cmd) {
		return new Out(cmd);
	}

	/** 50: the count in the quest's step. */
	static Out questCount(int n) throws IOException {
		Out o = new Out(50);
		o.writeShort(n);
		return o;
	}

	/** 96: a task added: id, count, required, name, text. */
	static Out taskAdd(int count) throws IOException {
		Out o = new Out(96);
		o.writeByte(Data.TASK_ID);
		o.writeInt(count);
		o.writeInt(Data.TASK_NEED);
		o.writeUTF(Data.TASK_NAME);
		o.writeUTF(Data.TASK_TEXT);
		o.writeByte(0);
		o.writeByte(0);
		return o;
	}

	/** 97: a task's count. */
	static Out taskCount(int count) throws IOException {
		Out o = new Out(97);
		o.writeByte(Data.TASK_ID);
		o.writeInt(count);
		return o;
	}

	/** 98: a task removed. */
	static Out taskDone() throws IOException {
		Out o = new Out(98);
		o.writeByte(Data.TASK_ID);
		return o;
	}

	/** 103: market listings (mode = tab); the client opens screen 37. */
	static Out market(int mode, List<Listing> list) throws IOException {
		Out o = new Out(103);
		o.writeByte(mode);
		o.writeInt(list.size());
		for (Listing l : list) {
			o.writeInt(l.uid);
			// the seconds the listing has left, of a day
			o.writeInt(l.time + 24 * 3600 - (int) (System.currentTimeMillis() / 1000));
			o.writeShort(l.item.qty);
			o.writeUTF(l.seller);
			o.writeInt(l.price);
			o.writeShort(l.item.id);
		}
		return o;
	}

	/** 104: a listing's details (uid, value, [level, 0] for gear). */
	static Out marketItem(Listing l) throws IOException {
		Out o = new Out(104);
		o.writeInt(l.uid);
		o.writeInt(Data.price(l.item.id));
		if (Data.isGear(l.item.id)) {
			o.writeByte(l.item.level);
			o.writeByte(0);
		}
		return o;
	}

	/** 100: an info list {id, name, text} (rankings, events). */
	static Out infoList(String[][] rows) throws IOException {
		Out o = new Out(100);
		o.writeByte(rows.length);
		for (int i = 0; i < rows.length; i++) {
			o.writeByte(i);
			o.writeUTF(rows[i][0]);
			o.writeUTF(rows[i][1]);
		}
		return o;
	}

	/** 101: honor and rank of the hero last viewed. */
	static Out rank(int honor, int level, int step) throws IOException {
		Out o = new Out(101);
		o.writeInt(honor);
		o.writeByte(level);
		o.writeByte(step);
		return o;
	}

	/** 121: a version/event list {name, number, text}. */
	static Out versionList(String[][] rows) throws IOException {
		Out o = new Out(121);
		o.writeByte(rows.length);
		for (int i = 0; i < rows.length; i++) {
			o.writeUTF(rows[i][0]);
			o.writeInt(i + 1);
			o.writeUTF(rows[i][1]);
		}
		return o;
	}

	/** -28/-72: the nine lucky-draw cards. */
	static Out cards(short[] cards) throws IOException {
		Out o = new Out(-28, -72);
		for (short c : cards) o.writeShort(c);
		return o;
	}

	/** -28/-83: a reward's status window (amount, seconds, owned, gold; gold > 0 offers the claim button). */
	static Out rewardStatus(int amount, int gold) throws IOException {
		Out o = new Out(-28, -83);
		o.writeShort(amount);
		o.writeShort(0);
		o.writeByte(0);
		o.writeShort(gold);
		return o;
	}

	/** -28/-80: a notice [with the claim button]. */
	static Out notice80(String text, boolean claim) throws IOException {
		Out o = new Out(-28, -80);
		o.writeUTF(text);
		o.writeBoolean(claim);
		return o;
	}

	/** -28/-86: a toast that closes the open dialog. */
	static Out done(String text) throws IOException {
		Out o = new Out(-28, -86);
		o.writeUTF(text);
		return o;
	}

	/** -28/-70: a yes/no question; yes comes back as 119 byte 1. */
	static Out yesNo(String text) throws IOException {
		Out o = new Out(-28, -70);
		o.writeUTF(text);
		return o;
	}

	/** -29/-124: send an SMS (number, text). */
	static Out sms(String number, String text) throws IOException {
		Out o = new Out(-29, -124);
		o.writeUTF(number);
		o.writeUTF(text);
		return o;
	}

	// ---- chat and social ----

	/** -23: map chat from a hero. */
	static Out mapChat(Hero h, String text) throws IOException {
		Out o = new Out(-23);
		o.writeInt(h.id);
		o.writeUTF(text);
		return o;
	}

	/** -22 private, -21 world, -20 clan, -19 party: from, text. */
	static Out chat(int cmd, String from, String text) throws IOException {
		Out o = new Out(cmd);
		o.writeUTF(from);
		o.writeUTF(text);
		return o;
	}

	/**
	 * -30/-85 friends / -30/-84 enemies: {name, kind}, kind 3 for one online (the kind the client's 84
	 * gives a friend who has just accepted, painted white, and the one its lists' filter keeps), else 0.
	 */
	static Out names(int sub, List<String> names, String online) throws IOException {
		Out o = new Out(-30, sub);
		for (String n : names) {
			o.writeUTF(n);
			o.writeByte(n.equals(online) ? 3 : 0);
		}
		return o;
	}

	/** -30/-83 a friend removed / -30/-82 an enemy removed. */
	static Out nameRemoved(int sub, String name) throws IOException {
		Out o = new Out(-30, sub);
		o.writeUTF(name);
		return o;
	}

	/** 84: friend list change (kind 0 added, 1 accepted). */
	static Out friendChange(String name, int kind) throws IOException {
		Out o = new Out(84);
		o.writeUTF(name);
		o.writeByte(kind);
		return o;
	}

	/** A request from a hero by name: 23 group invite, 59 friend request. */
	static Out byName(int cmd, String name) throws IOException {
		Out o = new Out(cmd);
		o.writeUTF(name);
		return o;
	}

	/** A request from a hero by id: 43 trade, 65 invite, 99 join, 106 duel. */
	static Out byId(int cmd, Hero h) throws IOException {
		Out o = new Out(cmd);
		o.writeInt(h.id);
		return o;
	}

	/** 79: a request with an id to answer (80 uid). */
	static Out request(int uid, String name) throws IOException {
		Out o = new Out(79);
		o.writeInt(uid);
		o.writeUTF(name);
		return o;
	}

	/** 82: the party {id, class, name}. */
	static Out party(List<Hero> members) throws IOException {
		Out o = new Out(82);
		o.writeBoolean(true);
		for (Hero m : members) {
			o.writeInt(m.id);
			o.writeByte(m.classIndex);
			o.writeUTF(m.name);
		}
		return o;
	}

	/** 83: no party any more; -30/-86: the party was disbanded. */
	static Out partyGone(boolean disbanded) {
		return disbanded ? new Out(-30, -86) : new Out(83);
	}

	/** -30/-87: member idx leads now. */
	static Out partyLeader(int idx) throws IOException {
		Out o = new Out(-30, -87);
		o.writeByte(idx);
		return o;
	}

	/** -30/-77: parties looking for members {leader class, level, leader name, members}. */
	static Out partySearch(List<Hero> leaders, List<Integer> sizes) throws IOException {
		Out o = new Out(-30, -77);
		for (int i = 0; i < leaders.size(); i++) {
			o.writeByte(leaders.get(i).classIndex);
			o.writeByte(level(leaders.get(i)));
			o.writeUTF(leaders.get(i).name);
			o.writeByte(sizes.get(i));
		}
		return o;
	}

	/** 45: the trade partner's offer (coins, items). */
	static Out tradeOffer(int coins, List<Stack> items) throws IOException {
		Out o = new Out(45);
		o.writeInt(coins);
		o.writeByte(items.size());
		for (Stack st : items) {
			o.writeShort(st.id);
			if (Data.isGear(st.id)) o.writeByte(st.level);
			o.writeBoolean(false);
			o.writeShort(st.qty);
		}
		return o;
	}

	/** 46 partner confirmed, 57 trade cancelled. */
	static Out plain(int cmd) {
		return new Out(cmd);
	}

	/** 58: the trade is done (own coins now). */
	static Out tradeDone(Hero h) throws IOException {
		Out o = new Out(58);
		o.writeInt(h.coins);
		return o;
	}

	/** -30/-63 clan invite (inviter, clan name) / -30/-61 invite (inviter). */
	static Out clanInvite(int sub, Hero from) throws IOException {
		Out o = new Out(-30, sub);
		o.writeInt(from.id);
		if (sub == -63) o.writeUTF(from.clan.name);
		return o;
	}

	/** -30/-62: a hero's clan title and role. */
	static Out clanTitle(Hero h) throws IOException {
		Out o = new Out(-30, -62);
		o.writeInt(h.id);
		o.writeUTF(h.clan == null ? "" : h.clan.name);
		o.writeByte(h.clanRole);
		return o;
	}

	/** -28/-96: I founded a clan (title, yen left). */
	static Out clanFounded(Hero h) throws IOException {
		Out o = new Out(-28, -96);
		o.writeUTF(h.clan.name);
		o.writeInt(h.yen);
		return o;
	}

	/** -28/-93: a hero left its clan. */
	static Out clanLeft(Hero h) throws IOException {
		Out o = new Out(-28, -93);
		o.writeInt(h.id);
		return o;
	}

	/** -28/-113: clan info. */
	static Out clanInfo(Clan c) throws IOException {
		Out o = new Out(-28, -113);
		o.writeUTF(c.name);
		o.writeUTF(c.members.get(0));
		o.writeUTF(c.text);
		o.writeShort(c.members.size());
		o.writeByte(1);
		o.writeByte(0);
		o.writeInt(c.funds);
		o.writeInt(10000);
		o.writeInt(0);
		o.writeInt(100);
		o.writeInt(c.log.size());
		o.writeUTF("");
		o.writeUTF(c.text);
		o.writeInt(0);
		o.writeByte(1);
		return o;
	}

	/** -28/-112: clan members {class, level, role, name, contribution, online}. */
	static Out clanMembers(Clan c, List<Hero> heroes) throws IOException {
		Out o = new Out(-28, -112);
		o.writeShort(heroes.size());
		for (Hero m : heroes) {
			o.writeByte(m.classIndex);
			o.writeByte(level(m));
			o.writeByte(m.clanRole);
			o.writeUTF(m.name);
			o.writeInt(100);
			o.writeBoolean(true);
		}
		return o;
	}

	/** -28/-111: clan items {required level, item}. */
	static Out clanItems(Clan c) throws IOException {
		Out o = new Out(-28, -111);
		o.writeByte(c.items.size());
		for (Stack st : c.items) {
			o.writeShort(1);
			o.writeShort(st.id);
		}
		return o;
	}

	/** -28/-114: clan log, one "name,type,amount,what" line each. */
	static Out clanLog(Clan c) throws IOException {
		Out o = new Out(-28, -114);
		StringBuilder b = new StringBuilder();
		for (String l : c.log) b.append(l).append('\n');
		o.writeUTF(b.toString());
		return o;
	}
}
