// Stand-in server's answers: one case per message the client sends, replying with the messages the
// client reads (layouts as the client's PacketHandler reads them).
package stub.server;

import java.io.DataInputStream;
import java.io.IOException;
import stub.server.GameServer.Account;
import stub.server.GameServer.Hero;
import stub.server.GameServer.Out;
import stub.server.GameServer.Session;

public class Handlers {

	static void handle(GameServer server, Session s, byte cmd, DataInputStream in) throws IOException {
		int sub = (cmd == -28 || cmd == -29 || cmd == -30) ? in.readByte() : 0;
		switch (cmd) {
		case -29:
			onAccount(server, s, sub, in);
			break;
		case -28:
			onData(server, s, sub, in);
			break;
		case -30:
			onGame(server, s, sub, in);
			break;
		case 1: {
			s.hero.x = in.readShort();
			s.hero.y = in.readShort();
			Out o = new Out(1);
			o.writeInt(s.hero.id);
			o.writeShort(s.hero.x);
			o.writeShort(s.hero.y);
			others(server, s, o);
			break;
		}
		case -17:
			s.hero.mapId = 1 - s.hero.mapId;
			s.hero.x = 60;
			changeMap(s);
			break;
		case -10:
			s.hero.hp = s.hero.maxHp;
			s.hero.x = 120;
			changeMap(s);
			break;
		case 60:
		case 4:
		case 73:
			attack(server, s, cmd, in);
			break;
		case -14: {
			short id = in.readShort();
			Short item = s.ground.remove(id);
			if (item != null) {
				Out o = new Out(-14);
				o.writeShort(id);
				if (item == Data.ITEM_GOLD) {
					o.writeShort(100);
					s.hero.coins += 100;
				} else {
					addToBag(s, item, 1);
				}
				s.send(o);
			}
			break;
		}
		case 11: {
			int slot = in.readByte();
			short item = s.hero.bag[slot];
			if (item == Data.ITEM_HP || item == Data.ITEM_MP) {
				if (item == Data.ITEM_HP) s.hero.hp = s.hero.maxHp;
				else s.hero.mp = s.hero.maxMp;
				Out o = new Out(-30, item == Data.ITEM_HP ? -122 : -121);
				o.writeInt(item == Data.ITEM_HP ? s.hero.hp : s.hero.mp);
				s.send(o);
				takeFromBag(s, slot, 1);
			}
			break;
		}
		case -12: {
			int slot = in.readByte();
			short item = s.hero.bag[slot];
			if (item != -1) {
				s.hero.bag[slot] = -1;
				short gid = s.nextGroundId++;
				s.ground.put(gid, item);
				Out o = new Out(-12);
				o.writeByte(slot);
				o.writeShort(gid);
				o.writeShort(s.hero.x);
				o.writeShort(s.hero.y);
				s.send(o);
			}
			break;
		}
		case -23: {
			Out o = new Out(-23);
			o.writeInt(s.hero.id);
			o.writeUTF(in.readUTF());
			all(server, o);
			break;
		}
		default:
			break;
		}
	}

	static void onAccount(GameServer server, Session s, int sub, DataInputStream in) throws IOException {
		switch (sub) {
		case -127: {
			String user = in.readUTF(), pass = in.readUTF();
			Account a = server.accounts.get(user);
			if (a == null || !a.password.equals(pass)) {
				s.send(alert(a == null ? "Account does not exist." : "Wrong password."));
				return;
			}
			s.account = a;
			s.user = user;
			Out o = new Out(-28, -123);
			for (int i = 0; i < 4; i++) o.writeByte(GameServer.VERSION);
			s.send(o);
			break;
		}
		case -121: {
			String user = in.readUTF(), pass = in.readUTF();
			if (server.accounts.containsKey(user)) {
				s.send(alert("This account already exists."));
			} else {
				server.accounts.put(user, new Account(pass));
				s.send(alert("Account created. You can log in now."));
			}
			break;
		}
		default:
			break;
		}
	}

	static void onData(GameServer server, Session s, int sub, DataInputStream in) throws IOException {
		switch (sub) {
		case -122:
			s.send(blob(-122, Data.dataBlob()));
			break;
		case -121:
			s.send(blob(-121, Data.mapBlob()));
			break;
		case -120:
			s.send(blob(-120, Data.skillBlob()));
			break;
		case -119:
			s.send(blob(-119, Data.itemBlob()));
			break;
		case -126: {
			String name = in.readUTF();
			for (Hero h : s.account.heroes) {
				if (h.name.equals(name)) s.hero = h;
			}
			if (s.hero != null) enterWorld(s);
			break;
		}
		case -125: {
			String name = in.readUTF();
			int gender = in.readByte(), head = in.readByte();
			if (name.length() < 5 || !name.matches("[a-z0-9]+")) {
				s.send(alert("This name can't be used."));
				return;
			}
			if (s.account.heroes.size() >= 3) {
				s.send(alert("No free slot."));
				return;
			}
			s.account.heroes.add(server.newHero(name, gender, head));
			s.send(heroList(s.account));
			break;
		}
		case -101:
			s.send(heroList(s.account));
			break;
		case -109: {
			int mapId = in.readByte();
			Out o = new Out(-28, -109);
			o.writeByte(Data.MAP_W);
			o.writeByte(Data.MAP_H);
			o.write(Data.tiles(mapId));
			s.send(o);
			break;
		}
		case -115: {
			int id = in.readInt();
			Out o = new Out(-28, -115);
			o.writeInt(id);
			o.blob(GameServer.png(24, 24, Data.colour(id)));
			s.send(o);
			break;
		}
		default:
			break;
		}
	}

	static void onGame(GameServer server, Session s, int sub, DataInputStream in) throws IOException {
		switch (sub) {
		case -65: {
			Out o = new Out(-30, -65);
			o.writeUTF(in.readUTF());
			o.writeInt(0);
			s.send(o);
			break;
		}
		default:
			break;
		}
	}

	/** Hits the mobs named: -1 with the hp left, or -4 (with a drop) and 5 (experience) on a kill. */
	static void attack(GameServer server, Session s, byte cmd, DataInputStream in) throws IOException {
		int n = cmd == 60 ? 1 << 10 : in.readByte();
		for (int i = 0; i < n && in.available() > 0; i++) {
			int idx = in.readUnsignedByte();
			if (idx >= s.mobHp.length) continue;
			int damage = 40;
			s.mobHp[idx] = Math.max(0, s.mobHp[idx] - damage);
			if (s.mobHp[idx] > 0) {
				Out o = new Out(-1);
				o.writeByte(idx);
				o.writeInt(s.mobHp[idx]);
				o.writeInt(damage);
				o.writeBoolean(false);
				s.send(o);
			} else {
				short gid = s.nextGroundId++;
				s.ground.put(gid, Data.ITEM_GOLD);
				Out o = new Out(-4);
				o.writeByte(idx);
				o.writeInt(damage);
				o.writeBoolean(false);
				o.writeShort(gid);
				o.writeShort(Data.ITEM_GOLD);
				o.writeShort(mobX(idx));
				o.writeShort(Data.MAP_H * 24 - 48);
				s.send(o);
				s.hero.exp += 50;
				Out e = new Out(5);
				e.writeLong(s.hero.exp);
				s.send(e);
				s.mobHp[idx] = 100;
				Out r = new Out(-5);
				r.writeByte(idx);
				r.writeByte(0);
				r.writeByte(5);
				r.writeInt(100);
				s.send(r);
			}
		}
	}

	static int mobX(int idx) {
		return 300 + idx * 120;
	}

	static void addToBag(Session s, short item, int n) throws IOException {
		for (int i = 0; i < s.hero.bag.length; i++) {
			if (s.hero.bag[i] == item && item != Data.ITEM_SWORD && item != Data.ITEM_SHIRT) {
				s.hero.qty[i] += n;
				Out o = new Out(7);
				o.writeByte(i);
				o.writeShort(s.hero.qty[i]);
				s.send(o);
				return;
			}
		}
		for (int i = 0; i < s.hero.bag.length; i++) {
			if (s.hero.bag[i] == -1) {
				s.hero.bag[i] = item;
				s.hero.qty[i] = n;
				Out o = new Out(8);
				o.writeByte(i);
				o.writeShort(item);
				o.writeBoolean(false);
				if (item == Data.ITEM_SWORD || item == Data.ITEM_SHIRT) o.writeByte(0);
				o.writeBoolean(false);
				o.writeShort(n);
				s.send(o);
				return;
			}
		}
	}

	static void takeFromBag(Session s, int slot, int n) throws IOException {
		s.hero.qty[slot] -= n;
		if (s.hero.qty[slot] <= 0) {
			s.hero.bag[slot] = -1;
			Out o = new Out(10);
			o.writeByte(slot);
			s.send(o);
		} else {
			Out o = new Out(7);
			o.writeByte(slot);
			o.writeShort(s.hero.qty[slot]);
			s.send(o);
		}
	}

	static void others(GameServer server, Session s, Out o) throws IOException {
		for (Session t : server.sessions.toArray(new Session[0])) {
			if (t != s && t.hero != null && t.hero.mapId == s.hero.mapId) t.send(o);
		}
	}

	static void all(GameServer server, Out o) throws IOException {
		for (Session t : server.sessions.toArray(new Session[0])) {
			if (t.hero != null) t.send(o);
		}
	}

	static void changeMap(Session s) throws IOException {
		s.send(new Out(-16));
		s.send(map(s));
		Out pos = new Out(52);
		pos.writeShort(s.hero.x);
		pos.writeShort(s.hero.y);
		s.send(pos);
	}

	static Out alert(String text) throws IOException {
		Out o = new Out(-26);
		o.writeUTF(text);
		return o;
	}

	static Out blob(int sub, byte[] body) throws IOException {
		Out o = new Out(-28, sub);
		o.write(body);
		return o;
	}

	static Out heroList(Account a) throws IOException {
		Out o = new Out(-28, -126);
		o.writeByte(a.heroes.size());
		for (Hero h : a.heroes) {
			o.writeByte(h.gender);
			o.writeUTF(h.name);
			o.writeUTF(Data.CLASSES[h.classIndex]);
			o.writeByte(h.level);
			o.writeShort(h.head);
			o.writeShort(-1);
			o.writeShort(-1);
			o.writeShort(-1);
		}
		return o;
	}

	static void enterWorld(Session s) throws IOException {
		s.send(ownHero(s.hero, -127));
		s.send(map(s));
		Out pos = new Out(52);
		pos.writeShort(s.hero.x);
		pos.writeShort(s.hero.y);
		s.send(pos);
	}

	/** -30/-127 (and 115): the own character in full. */
	static Out ownHero(Hero h, int sub) throws IOException {
		Out o = new Out(-30, sub);
		o.writeInt(h.id);
		o.writeUTF("");
		o.writeByte(0);
		o.writeByte(h.gender);
		o.writeShort(h.head);
		o.writeByte(4);
		o.writeUTF(h.name);
		o.writeByte(0);
		o.writeByte(0);
		o.writeInt(h.maxHp);
		o.writeInt(h.hp);
		o.writeInt(h.maxMp);
		o.writeInt(h.mp);
		o.writeLong(h.exp);
		o.writeLong(0);
		o.writeShort(10);
		o.writeShort(5);
		o.writeByte(h.classIndex);
		o.writeShort(0);
		o.writeShort(5);
		o.writeShort(5);
		o.writeInt(5);
		o.writeInt(5);
		o.writeShort(0);
		o.writeByte(h.skills.size());
		for (short id : h.skills) o.writeShort(id);
		o.writeInt(h.coins);
		o.writeInt(h.gold);
		o.writeInt(h.yen);
		o.writeByte(h.bag.length);
		for (int i = 0; i < h.bag.length; i++) {
			o.writeShort(h.bag[i]);
			if (h.bag[i] != -1) {
				o.writeBoolean(false);
				if (h.bag[i] == Data.ITEM_SWORD || h.bag[i] == Data.ITEM_SHIRT) o.writeByte(0);
				o.writeBoolean(false);
				o.writeShort(h.qty[i]);
			}
		}
		for (int i = 0; i < 16; i++) {
			o.writeShort(h.body[i]);
			if (h.body[i] != -1) {
				o.writeByte(0);
				o.writeByte(0);
			}
		}
		o.writeBoolean(false);
		o.writeBoolean(false);
		for (int i = 0; i < 4; i++) o.writeShort(-1);
		return o;
	}

	/** -18: map header and its content (exit zone, mobs, NPCs). */
	static Out map(Session s) throws IOException {
		Hero h = s.hero;
		s.ground.clear();
		java.util.Arrays.fill(s.mobHp, 100);
		Out o = new Out(-18);
		o.writeByte(h.mapId);
		o.writeByte(0);
		o.writeByte(0);
		o.writeByte(0);
		o.writeUTF(Data.MAPS[h.mapId]);
		o.writeByte(0);
		o.writeShort(h.x);
		o.writeShort(h.y);
		o.writeByte(1);
		o.writeShort(Data.MAP_W * 24 - 48);
		o.writeShort(0);
		o.writeShort(48);
		o.writeShort(Data.MAP_H * 24);
		int mobs = 3;
		o.writeByte(mobs);
		for (int i = 0; i < mobs; i++) {
			o.writeBoolean(false);
			o.writeBoolean(false);
			o.writeBoolean(false);
			o.writeBoolean(false);
			o.writeBoolean(false);
			o.writeByte(h.mapId == 0 ? 0 : 1);
			o.writeByte(0);
			o.writeInt(100);
			o.writeByte(1);
			o.writeInt(100);
			o.writeShort(mobX(i));
			o.writeShort(Data.MAP_H * 24 - 48);
			o.writeByte(5);
			o.writeByte(0);
			o.writeBoolean(false);
		}
		o.writeByte(0);
		o.writeByte(h.mapId == 0 ? 3 : 0);
		for (int i = 0; i < (h.mapId == 0 ? 3 : 0); i++) {
			o.writeByte(0);
			o.writeShort(60 + i * 90);
			o.writeShort(Data.MAP_H * 24 - 48);
			o.writeByte(i);
		}
		o.writeByte(0);
		return o;
	}
}
