// Stand-in server's game data: small and made up, built in the layouts the client reads
// (the -28/-122 DATA, -121 MAP, -120 SKILL and -119 ITEM blobs, map tiles, images).
package stub.server;

import java.io.IOException;

public class Data {
	public static final short ITEM_HP = 0, ITEM_MP = 1, ITEM_SWORD = 2, ITEM_SHIRT = 3, ITEM_GOLD = 4;
	public static final String[] MAPS = { "Village", "Forest" };
	public static final int MAP_W = 40, MAP_H = 14;
	public static final String[] CLASSES = { "Novice", "Blade", "Archer" };

	/** -28/-122: version, five record blobs, action table, exp table, int tables, effect templates. */
	public static byte[] dataBlob() throws IOException {
		GameServer.Out o = new GameServer.Out(-28);
		o.writeByte(GameServer.VERSION);
		o.blob(arrows());
		o.blob(effects());
		o.blob(new byte[0]);
		o.blob(parts());
		o.blob(skillScripts());
		o.writeByte(0);
		o.writeByte(60);
		for (int i = 0; i < 60; i++) o.writeLong(100L * i * i);
		for (int t = 0; t < 10; t++) {
			o.writeByte(20);
			for (int i = 0; i < 20; i++) o.writeInt((t + 1) * (i + 1) * 10);
		}
		String[] buffs = { "Attack up", "Defense up", "Haste", "Regeneration" };
		o.writeByte(buffs.length);
		for (int i = 0; i < buffs.length; i++) {
			o.writeByte(i);
			o.writeByte(0);
			o.writeUTF(buffs[i]);
			o.writeShort(10 + i);
		}
		return o.bytes();
	}

	static byte[] arrows() throws IOException {
		GameServer.Out o = new GameServer.Out(0);
		o.writeShort(4);
		for (int i = 0; i < 4; i++) { o.writeShort(i); o.writeShort(0); o.writeShort(0); o.writeShort(0); }
		return o.bytes();
	}

	/** nj_effect: 80 one-frame animations. */
	static byte[] effects() throws IOException {
		GameServer.Out o = new GameServer.Out(0);
		o.writeShort(80);
		for (int i = 0; i < 80; i++) {
			o.writeShort(4);
			o.writeByte(2);
			for (int f = 0; f < 2; f++) { o.writeShort(0); o.writeByte(i % 10); o.writeByte(0); }
		}
		return o.bytes();
	}

	/** nj_part: 40 part groups; group i has type i % 4 (8, 18, 10 or 2 slots) pointing at image ids. */
	static byte[] parts() throws IOException {
		GameServer.Out o = new GameServer.Out(0);
		int n = 40;
		int[] slots = { 8, 18, 10, 2 };
		o.writeShort(n);
		for (int i = 0; i < n; i++) {
			int type = partType(i);
			o.writeByte(type);
			for (int j = 0; j < slots[type]; j++) {
				o.writeShort(i * 20 + j);
				o.writeByte(0);
				o.writeByte(0);
			}
		}
		return o.bytes();
	}

	public static int partType(int id) {
		return id % 4;
	}

	/** nj_skill: one script per skill id, one step each way. */
	static byte[] skillScripts() throws IOException {
		GameServer.Out o = new GameServer.Out(0);
		int n = skillCount();
		o.writeShort(n);
		for (int i = 0; i < n; i++) {
			o.writeShort(i);
			o.writeShort(0);
			o.writeByte(0);
			for (int list = 0; list < 2; list++) {
				o.writeByte(1);
				o.writeByte(0);
				for (int v = 0; v < 12; v++) o.writeShort(0);
			}
		}
		return o.bytes();
	}

	static int skillCount() {
		return CLASSES.length * 2;
	}

	/** -28/-121: map names, NPC templates (with their menus), mob templates. */
	public static byte[] mapBlob() throws IOException {
		GameServer.Out o = new GameServer.Out(-28);
		o.writeByte(GameServer.VERSION);
		o.writeByte(MAPS.length);
		for (String m : MAPS) o.writeUTF(m);
		String[][] npcs = { { "Elder", "Talk", "Quest" }, { "Merchant", "Shop", "Sell" }, { "Keeper", "Storage" } };
		o.writeByte(npcs.length);
		for (String[] npc : npcs) {
			o.writeUTF(npc[0]);
			o.writeShort(0);
			o.writeShort(0);
			o.writeShort(0);
			o.writeByte(npc.length - 1);
			for (int i = 1; i < npc.length; i++) {
				o.writeByte(1);
				o.writeUTF(npc[i]);
			}
		}
		String[] mobs = { "Slime", "Wolf" };
		o.writeByte(mobs.length);
		for (int i = 0; i < mobs.length; i++) {
			o.writeByte(1 + i * 4);
			o.writeUTF(mobs[i]);
			o.writeInt(100 + 200 * i);
			o.writeByte(0);
			o.writeByte(0);
		}
		return o.bytes();
	}

	/** -28/-120: option labels, then classes with their skills and skill levels. */
	public static byte[] skillBlob() throws IOException {
		GameServer.Out o = new GameServer.Out(-28);
		o.writeByte(GameServer.VERSION);
		String[] options = { "Damage +#", "HP +#", "MP +#" };
		o.writeByte(options.length);
		for (String s : options) o.writeUTF(s);
		o.writeByte(CLASSES.length);
		short id = 0;
		for (int c = 0; c < CLASSES.length; c++) {
			o.writeUTF(CLASSES[c]);
			o.writeByte(2);
			for (int s = 0; s < 2; s++) {
				o.writeByte(s);
				o.writeUTF(CLASSES[c] + (s == 0 ? " strike" : " guard"));
				o.writeByte(s);
				o.writeByte(1);
				o.writeShort(c * 2 + s);
				o.writeUTF(s == 0 ? "Hits one enemy." : "Raises defense for a while.");
				o.writeByte(1);
				o.writeShort(id++);
				o.writeByte(1);
				o.writeByte(s == 0 ? 0 : 1);
				o.writeShort(1);
				o.writeInt(1000);
				o.writeShort(5);
				o.writeShort(60);
				o.writeByte(0);
				o.writeByte(1);
				o.writeShort(10);
				o.writeByte(0);
			}
		}
		return o.bytes();
	}

	/** -28/-119: item option templates, then item templates (type, gender, name, text, level, icon, part, flag). */
	public static byte[] itemBlob() throws IOException {
		GameServer.Out o = new GameServer.Out(-28);
		o.writeByte(GameServer.VERSION);
		String[] opts = { "Attack +#", "Defense +#", "HP +#" };
		o.writeByte(opts.length);
		for (String s : opts) { o.writeUTF(s); o.writeByte(0); }
		Object[][] items = {
			{ 16, "HP potion", "Restores HP." , 1, 1 },
			{ 17, "MP potion", "Restores MP.", 1, 2 },
			{ 1, "Wooden sword", "A plain sword.", 1, 3 },
			{ 2, "Cloth shirt", "A plain shirt.", 1, 4 },
			{ 19, "Gold", "Money.", 1, 5 },
		};
		o.writeShort(items.length);
		for (Object[] it : items) {
			o.writeByte((Integer) it[0]);
			o.writeByte(2);
			o.writeUTF((String) it[1]);
			o.writeUTF((String) it[2]);
			o.writeByte((Integer) it[3]);
			o.writeShort((Integer) it[4]);
			o.writeShort(-1);
			o.writeBoolean(false);
		}
		return o.bytes();
	}

	/** Tile numbers of a map: sky, with solid ground on the last two rows and a ledge. */
	public static byte[] tiles(int mapId) {
		byte[] t = new byte[MAP_W * MAP_H];
		for (int y = 0; y < MAP_H; y++) {
			for (int x = 0; x < MAP_W; x++) {
				int v = 0;
				if (y >= MAP_H - 2) v = 1;
				else if (y == MAP_H - 6 && x >= 12 && x < 18) v = 2;
				t[y * MAP_W + x] = (byte) v;
			}
		}
		return t;
	}

	/** A distinct plain colour per image id. */
	public static int colour(int id) {
		int[] c = { 0x3060C0, 0xC04030, 0x30A050, 0xD0A020, 0x8040B0, 0x20A0B0, 0xB06020, 0x606060 };
		return c[Math.abs(id) % c.length];
	}
}
