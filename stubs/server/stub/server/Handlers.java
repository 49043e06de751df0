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
		case 1:
			if (s.hero != null) {
				s.hero.x = in.readShort();
				s.hero.y = in.readShort();
			}
			break;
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

	/** Resources are ready on the client: the character list follows. */
	static void resourcesReady(Session s) throws IOException {
		s.send(heroList(s.account));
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
		s.send(map(s.hero));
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
	static Out map(Hero h) throws IOException {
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
			o.writeShort(300 + i * 120);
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
