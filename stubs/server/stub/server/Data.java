// Stand-in server's game data: small and made up (two maps, three NPCs, two monsters, items, three
// classes with skills, shop lists, quests), and the blobs built from it in the layouts the client
// reads (the -28/-122 DATA, -121 MAP, -120 SKILL and -119 ITEM blobs, map tiles, images).
package stub.server;

import java.io.IOException;

public class Data {
	public static final byte VERSION = 2;

	// ---- items: id = index in ITEMS; {type, name, description, level, price} ----
	/**
	 * The client takes ids 0 to COIN_VALUES.length - 1 for its stones (type 26), stone i worth
	 * COIN_VALUES[i]: the upgrade, merge and separate panels index coinValues by the id, and the
	 * combine takes the top ones (id 10 and up) as its bottle.
	 */
	public static final short ITEM_STONE = 0, ITEM_BIG_STONE = 1, ITEM_BOTTLE = 10, ITEM_BIG_BOTTLE = 11, ITEM_RICE = 12,
			ITEM_HP = 13, ITEM_MP = 14, ITEM_SWORD = 15, ITEM_SHIRT = 16, ITEM_GOLD = 17, ITEM_IRON_SWORD = 18,
			ITEM_HAT = 19, ITEM_STEEL_SWORD = 20, ITEM_HOME_SCROLL = 35, ITEM_TRAVEL_SCROLL = 37,
			ITEM_TICKET = 340, ITEM_LUCKY_COIN = 454, ITEM_SUGAR = 455, ITEM_SPICE = 456, ITEM_FUSE = 457;
	public static final int ITEM_COUNT = 458;
	/** What each stone is worth (the client's coinValues): three of a level make one of the next. */
	public static final int[] COIN_VALUES = { 60, 180, 540, 1620, 4860, 14580, 43740, 131220, 393660, 1180980, 3542940, 10628820 };
	/** Type 0..15 = equipment (the body slot), 16 HP potion, 17 MP potion, 18 food, 19 money, 22 goods, 26 stone/bottle. */
	static final Object[][] NAMED_ITEMS = {
		{ ITEM_HP, 16, "HP potion", "Restores 200 HP.", 1, 20 },
		{ ITEM_MP, 17, "MP potion", "Restores 100 MP.", 1, 20 },
		{ ITEM_SWORD, 1, "Wooden sword", "A plain sword.", 1, 100 },
		{ ITEM_SHIRT, 2, "Cloth shirt", "A plain shirt.", 1, 80 },
		{ ITEM_GOLD, 19, "Gold", "Money.", 1, 0 },
		{ ITEM_STONE, 26, "Stone", "Raises an item's level.", 1, 50 },
		{ ITEM_BIG_STONE, 26, "Big stone", "Raises an item's level.", 10, 200 },
		{ ITEM_IRON_SWORD, 1, "Iron sword", "A sharp sword.", 5, 400 },
		{ ITEM_HAT, 0, "Straw hat", "Keeps the sun off.", 1, 60 },
		{ ITEM_STEEL_SWORD, 1, "Steel sword", "A fine sword; the smith upgrades it.", 10, 1000 },
		{ ITEM_BOTTLE, 26, "Small bottle", "Holds a mix.", 1, 30 },
		{ ITEM_BIG_BOTTLE, 26, "Large bottle", "Holds a big mix.", 1, 60 },
		{ ITEM_RICE, 18, "Rice ball", "Food.", 1, 10 },
		{ ITEM_HOME_SCROLL, 22, "Home scroll", "Takes you to the Village.", 1, 30 },
		{ ITEM_TRAVEL_SCROLL, 22, "Travel scroll", "Takes you to a map of your choice.", 1, 50 },
		{ ITEM_TICKET, 22, "Lucky ticket", "One go at the lucky draw.", 1, 10 },
		{ ITEM_LUCKY_COIN, 22, "Lucky coin", "Twenty of them make an item better.", 1, 5 },
		{ ITEM_SUGAR, 22, "Sugar crystal", "Used for combining.", 1, 15 },
		{ ITEM_SPICE, 22, "Spice crystal", "Used for combining.", 1, 15 },
		{ ITEM_FUSE, 22, "Fuse crystal", "Used for fusing.", 1, 25 },
	};
	static final int[] TYPE = new int[ITEM_COUNT], PRICE = new int[ITEM_COUNT], LEVEL = new int[ITEM_COUNT];
	static final String[] NAME = new String[ITEM_COUNT], TEXT = new String[ITEM_COUNT];
	static {
		for (int i = 0; i < ITEM_COUNT; i++) {
			TYPE[i] = 22;
			NAME[i] = "Relic " + i;
			TEXT[i] = "An old relic.";
			LEVEL[i] = 1;
			PRICE[i] = 1;
		}
		for (int i = 2; i < ITEM_BOTTLE; i++) {
			TYPE[i] = 26;
			NAME[i] = "Level " + (i + 1) + " stone";
			TEXT[i] = "Raises an item's level.";
			PRICE[i] = COIN_VALUES[i];
		}
		for (Object[] it : NAMED_ITEMS) {
			int id = (Short) it[0];
			TYPE[id] = (Integer) it[1];
			NAME[id] = (String) it[2];
			TEXT[id] = (String) it[3];
			LEVEL[id] = (Integer) it[4];
			PRICE[id] = (Integer) it[5];
		}
	}

	public static int type(int item) { return TYPE[item]; }
	public static String name(int item) { return NAME[item]; }
	public static int price(int item) { return PRICE[item]; }
	/** Equipment carries an upgrade level on the wire (ItemData.isBasicTier: type 0..15). */
	public static boolean isGear(int item) { return TYPE[item] >= 0 && TYPE[item] <= 15; }
	/** Lucky coins lie one a cell: the reward-combine counts each cell as one coin (GameSender.sendItemGroupReward). */
	public static boolean stacks(int item) { return !isGear(item) && item != ITEM_LUCKY_COIN; }

	/** Sprite part an equipped item puts on the body: slot 1 -> bodyId, slot 2 -> legId, slot 6 -> weaponId (client defaults kept). */
	static int partId(int item) {
		if (TYPE[item] == 1) return 15;
		if (TYPE[item] == 2) return 10;
		return -1;
	}

	// ---- shops: cmd 33 type -> item ids (MenuScreen.setMode / requestMenuData types) ----
	public static final int[][] SHOPS = {
		{ 2, ITEM_HP, ITEM_MP, ITEM_RICE, ITEM_HOME_SCROLL, ITEM_TRAVEL_SCROLL, ITEM_STONE, ITEM_BOTTLE },
		{ 6, ITEM_SWORD, ITEM_IRON_SWORD },
		{ 7, ITEM_SHIRT, ITEM_HAT },
		{ 20, ITEM_STONE, ITEM_BIG_STONE },
		{ 15, ITEM_RICE, ITEM_SUGAR, ITEM_SPICE },
	};

	public static int[] shop(int type) {
		for (int[] s : SHOPS) if (s[0] == type) return s;
		return null;
	}

	// ---- screens that cmd 30 opens (the id is MenuScreen.setMode's) ----
	public static final int SCREEN_TRADE = 30, SCREEN_STORAGE = 4, SCREEN_UPGRADE = 10, SCREEN_MERGE = 11,
			SCREEN_LISTING = 36, SCREEN_LUCKY_DRAW = 38, SCREEN_COMBINE = 43, SCREEN_FUSE = 44, SCREEN_SEPARATE = 13, SCREEN_LUCKY_COINS = 45;

	// ---- maps ----
	public static final String[] MAPS = { "Village", "Forest" };
	public static final int MAP_W = 40, MAP_H = 14, GROUND_Y = (MAP_H - 2) * 24;
	public static final int ZONES = 3;

	/** Mob template per map, and where the three mobs stand. */
	public static int mobTemplate(int mapId) { return mapId == 0 ? 0 : 1; }
	public static int mobX(int idx) { return 300 + idx * 120; }

	/** Exit zone (left, top, right, bottom): the Village's east edge leads to the Forest, the Forest's west edge back. */
	public static int[] exit(int mapId) {
		return mapId == 0 ? new int[] { MAP_W * 24 - 24, 0, MAP_W * 24, MAP_H * 24 } : new int[] { 0, 0, 24, MAP_H * 24 };
	}

	/** Where a hero coming out of the other map's exit stands. */
	public static int entryX(int mapId) { return mapId == 0 ? MAP_W * 24 - 96 : 72; }

	// ---- monsters: {level, name, hp, move kind, exp per kill} ----
	public static final Object[][] MOBS = { { 1, "Slime", 100, 0, 50 }, { 5, "Wolf", 300, 1, 120 } };

	public static int mobHp(int template) { return (Integer) MOBS[template][2]; }
	public static int mobExp(int template) { return (Integer) MOBS[template][4]; }

	// ---- NPCs: template rows (row[0] label, then sub entries), the action of each row, where they stand ----
	public static final int NPC_ELDER = 0, NPC_MERCHANT = 1, NPC_KEEPER = 2;
	public static final String[] NPCS = { "Elder", "Merchant", "Keeper" };
	public static final String[][][] NPC_ROWS = {
		{ { "Quest" }, { "Daily task" }, { "Class", "Blade", "Archer" }, { "Lucky draw" }, { "Gift code" }, { "Travel" }, { "Tales" }, { "Top up" } },
		{ { "Shop", "Potions", "Weapons", "Armor" }, { "Other shops" }, { "Market" }, { "Sell on the market" } },
		{ { "Storage" }, { "Services" }, { "Rules" }, { "Zones" } },
	};
	public static final String[][] NPC_ACTIONS = {
		{ "quest", "task", "class", "draw", "gift", "travel", "tales", "topup" },
		{ "shop", "shops", "market", "screen:" + SCREEN_LISTING },
		{ "storage", "services", "rules", "zones" },
	};
	/**
	 * Keeper's "Services" (cmd 109): label and the screen each opens. Separate (13) shows the stones
	 * it gives back (putIntoSplit) and sends 22; Lucky coins (45) holds +14 gear and Lucky coins
	 * (moveToStorage) for the reward-combine (112), and its Execute separates too (115).
	 */
	public static final String[] SERVICES = { "Upgrade", "Merge", "Fuse", "Separate", "Combine", "Lucky coins" };
	public static final int[] SERVICE_SCREENS = { SCREEN_UPGRADE, SCREEN_MERGE, SCREEN_FUSE, SCREEN_SEPARATE, SCREEN_COMBINE, SCREEN_LUCKY_COINS };
	public static int npcX(int npc) { return 60 + npc * 90; }

	// ---- classes and skills: template t = class * 2 + s (s 0 strike, 1 guard); level id = t * 3 + level ----
	public static final String[] CLASSES = { "Novice", "Blade", "Archer" };
	public static final int SKILL_LEVELS = 3;

	/** The revive skill (category 4): its template is also the skill animation the client plays for a revive (49). */
	public static final int REVIVE = 49;

	public static int skillTemplate(int levelId) { return levelId / SKILL_LEVELS; }
	public static boolean isBuff(int template) { return template % 2 == 1; }
	/** A class's skills: its strike and guard, and the Novice's third, the revive. */
	public static boolean classSkill(int c, int template) { return template / 2 == c || c == 0 && template == REVIVE; }
	public static String skillName(int template) {
		if (template == REVIVE) return "Revive";
		if (template >= CLASSES.length * 2) return "Skill " + template;
		return CLASSES[template / 2] + (template % 2 == 0 ? " strike" : " guard");
	}
	/** The client sizes its skill animations by the skill count: the class skills, plain strikes up to the revive, the revive. */
	static int skillCount() { return REVIVE + 1; }
	/** The effect template of a stun (type 2): it holds the hero where the effect puts it. */
	public static final int STUN = REVIVE + 1;

	// ---- quests ----
	public static final short QUEST_ID = 0;
	public static final String QUEST_NAME = "Slime trouble", QUEST_TEXT = "Slimes are eating the Village's rice.";
	public static final String[] QUEST_STEPS = { "Talk to the Elder", "Defeat 5 Slimes", "Report to the Elder" };
	public static final short[] QUEST_GOALS = { -1, 5, -1 };
	public static final int TASK_ID = 1, TASK_NEED = 3;
	public static final String TASK_NAME = "Wolf hunt", TASK_TEXT = "Defeat 3 Wolves in the Forest.";

	// ---- lucky draw, gift codes, prices ----
	public static final int DRAW_COST = 100;
	/** A market listing's fee (-28/-85): the listing panel shows it (Texts.previewCost) and offers Sell from it up. */
	public static final int LISTING_FEE = 5000;
	public static final short[] DRAW_POOL = { ITEM_HP, ITEM_MP, ITEM_STONE, ITEM_BIG_STONE, ITEM_RICE, ITEM_HOME_SCROLL, ITEM_LUCKY_COIN, ITEM_SUGAR, ITEM_SPICE };
	/** code -> {coins, item, quantity} */
	public static final Object[][] GIFT_CODES = { { "WELCOME", 1000, ITEM_HP, 5 }, { "STONES", 0, ITEM_STONE, 3 } };
	public static final int YEN_TO_COINS = 100, UPGRADE_COST = 100, MAX_LEVEL = 16;

	/** Entry i of the data blob's int table t (after coinValues): 1 colOffsets, 2 divisorsU, 3 colWidths, 4 levelLimits, ... */
	static int table(int t, int i) { return (t + 1) * (i + 1) * 10; }

	/**
	 * The stones a separate gives back for gear at a level, as the client's separate panel works them
	 * out (MenuScreen.putIntoSplit): half of what its levels cost in the cost table of its type
	 * (0, 2, 4, 6, 8 colOffsets; 3, 5, 7, 9 divisorsU; 1 colWidths; others nothing), largest stone first.
	 */
	public static java.util.List<Short> refund(int item, int level) {
		int t = TYPE[item], table = t == 1 ? 3 : t <= 8 && t % 2 == 0 ? 1 : t >= 3 && t <= 9 ? 2 : 0, left = 0;
		for (int l = 0; table > 0 && l < level; l++) left += table(table, l);
		left /= 2;
		java.util.List<Short> stones = new java.util.ArrayList<Short>();
		for (int c = COIN_VALUES.length - 1; c >= 0; c--) {
			for (; left >= COIN_VALUES[c]; left -= COIN_VALUES[c]) stones.add((short) c);
		}
		return stones;
	}

	/**
	 * The fuse's refine level is the gear's option 85 (the fuse panel reads it and refuses it at 9;
	 * the item card shows it by value): a level's chance, gold and count of crystals, as the panel
	 * shows them; the crystals are of the tier it names, levels 0-2, 3-5 and 6-8 in turn: 455, 456, 457.
	 */
	public static final int OPTION_REFINE = 85;
	public static final int[] FUSE_CHANCE = { 60, 45, 34, 26, 20, 15, 11, 8, 6 },
			FUSE_COST = { 150000, 247500, 408375, 673819, 1111801, 2056832, 4010822, 7420021, 12243035 },
			FUSE_COUNT = { 3, 5, 9, 4, 7, 10, 5, 7, 9 };
	public static short fuseCrystal(int refine) { return (short) (ITEM_SUGAR + refine / 3); }

	// =========================================================================================
	// Blobs

	/** -28/-122: version, five record blobs, action table, exp table, int tables, effect templates. */
	public static byte[] dataBlob() throws IOException {
		GameServer.Out o = new GameServer.Out(-28);
		o.writeByte(VERSION);
		o.blob(arrows());
		o.blob(effects());
		o.blob(new byte[] { 0, 0 });
		o.blob(parts());
		o.blob(skillScripts());
		o.writeByte(0);
		o.writeByte(60);
		for (int i = 0; i < 60; i++) o.writeLong(100L * i * i);
		o.writeByte(COIN_VALUES.length);
		for (int v : COIN_VALUES) o.writeInt(v);
		for (int t = 1; t < 10; t++) {
			o.writeByte(20);
			for (int i = 0; i < 20; i++) o.writeInt(table(t, i));
		}
		// effect (buff) templates: one per skill template, so a guard skill's buff has its template's id; then a stun (type 2)
		o.writeByte(STUN + 1);
		for (int i = 0; i <= STUN; i++) {
			o.writeByte(i);
			o.writeByte(i == STUN ? 2 : 5);
			o.writeUTF(i == STUN ? "Stun" : skillName(i));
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

	/** nj_effect: an animation for each effect id the client plays (AnimatedEffect.spawn*, up to 147), two frames (short dy, byte sprite, byte dx). */
	static byte[] effects() throws IOException {
		GameServer.Out o = new GameServer.Out(0);
		o.writeShort(148);
		for (int i = 0; i < 148; i++) {
			o.writeShort(4);
			o.writeByte(2);
			for (int f = 0; f < 2; f++) { o.writeShort(i % 10); o.writeByte(0); o.writeByte(0); }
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

	/** nj_skill: one script per skill template. */
	static byte[] skillScripts() throws IOException {
		GameServer.Out o = new GameServer.Out(0);
		int n = skillCount();
		o.writeShort(n);
		for (int i = 0; i < n; i++) {
			o.writeShort(i);
			// the hit effect: nj_effect animation number + 1
			o.writeShort(1 + i);
			o.writeByte(0);
			// three steps each way: the hit comes on the step two thirds in (the client skips it in a one-step action)
			for (int list = 0; list < 2; list++) {
				o.writeByte(3);
				for (int step = 0; step < 3; step++) {
					o.writeByte(0);
					for (int v = 0; v < 12; v++) o.writeShort(0);
				}
			}
		}
		return o.bytes();
	}

	/** -28/-121: map names, NPC templates (with their menus), mob templates. */
	public static byte[] mapBlob() throws IOException {
		GameServer.Out o = new GameServer.Out(-28);
		o.writeByte(VERSION);
		o.writeByte(MAPS.length);
		for (String m : MAPS) o.writeUTF(m);
		o.writeByte(NPCS.length);
		for (int n = 0; n < NPCS.length; n++) {
			o.writeUTF(NPCS[n]);
			o.writeShort(0);
			o.writeShort(0);
			o.writeShort(0);
			o.writeByte(NPC_ROWS[n].length);
			for (String[] row : NPC_ROWS[n]) {
				o.writeByte(row.length);
				for (String s : row) o.writeUTF(s);
			}
		}
		o.writeByte(MOBS.length);
		for (Object[] m : MOBS) {
			o.writeByte((Integer) m[0]);
			o.writeUTF((String) m[1]);
			o.writeInt((Integer) m[2]);
			o.writeByte((Integer) m[3]);
			o.writeByte(0);
		}
		return o.bytes();
	}

	/** -28/-120: option labels, then classes with their skills and skill levels. */
	public static byte[] skillBlob() throws IOException {
		GameServer.Out o = new GameServer.Out(-28);
		o.writeByte(VERSION);
		String[] options = { "Damage +#", "HP +#", "MP +#" };
		o.writeByte(options.length);
		for (String s : options) o.writeUTF(s);
		// the classes (the Novice's third skill the revive), then a group that is no hero's class: plain strikes up to the revive
		o.writeByte(CLASSES.length + 1);
		for (int c = 0; c <= CLASSES.length; c++) {
			int first = c * 2, n = c < CLASSES.length ? 2 : REVIVE - first;
			o.writeUTF(c < CLASSES.length ? CLASSES[c] : "Other");
			o.writeByte(c == 0 ? n + 1 : n);
			for (int i = 0; i < (c == 0 ? n + 1 : n); i++) {
				int t = i < n ? first + i : REVIVE;
				// category: 1 strike, 2 buff (the guards), 4 revive
				int kind = t == REVIVE ? 4 : t < CLASSES.length * 2 && isBuff(t) ? 2 : 1;
				o.writeByte(t);
				o.writeUTF(skillName(t));
				o.writeByte(SKILL_LEVELS); // the top level: the skill tab offers Use (add points) below it
				o.writeByte(kind);
				o.writeShort(t);
				o.writeUTF(kind == 4 ? "Brings a fallen player back." : kind == 1 ? "Hits up to two enemies." : "Raises defense for a while.");
				o.writeByte(SKILL_LEVELS);
				for (int l = 0; l < SKILL_LEVELS; l++) {
					o.writeShort(t * SKILL_LEVELS + l);
					o.writeByte(l + 1);
					o.writeByte(0);
					o.writeShort(5);
					o.writeInt(1000);
					o.writeShort(60);
					o.writeShort(40);
					o.writeByte(2);
					o.writeByte(1);
					o.writeShort(10 * (l + 1));
					o.writeByte(kind == 1 ? 0 : 1);
				}
			}
		}
		return o.bytes();
	}

	/** -28/-119: item option templates, then item templates (type, gender, name, text, level, icon, part, flag). */
	public static byte[] itemBlob() throws IOException {
		GameServer.Out o = new GameServer.Out(-28);
		o.writeByte(VERSION);
		// option templates: attack, defense, hp, plain fillers, and the refine level (85), the one of group 8 the card shows by value
		String[] opts = { "Attack +#", "Defense +#", "HP +#" };
		o.writeByte(OPTION_REFINE + 1);
		for (int i = 0; i <= OPTION_REFINE; i++) {
			o.writeUTF(i < opts.length ? opts[i] : i == OPTION_REFINE ? "Refine level #" : "Option " + i + " +#");
			o.writeByte(i == OPTION_REFINE ? 8 : 0);
		}
		o.writeShort(ITEM_COUNT);
		for (int i = 0; i < ITEM_COUNT; i++) {
			o.writeByte(TYPE[i]);
			o.writeByte(2);
			o.writeUTF(NAME[i]);
			o.writeUTF(TEXT[i]);
			o.writeByte(LEVEL[i]);
			o.writeShort(i % 50);
			o.writeShort(partId(i));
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
