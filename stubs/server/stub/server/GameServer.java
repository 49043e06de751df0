// Stand-in for the game server, which can't be had here. It speaks the client's protocol (framing,
// the -27 key exchange and XOR, the -28/-29/-30 sub-commands) over TCP on this machine, keeps
// accounts, characters, position, bag and money in memory, and answers each job's requests with the
// messages the client reads. Its game data is small and made up; the art it sends is plain
// placeholder PNG. Where a job needs another player, it plays one: the "rival", or the "stranger" in no
// clan (see Social). Every message received and sent is logged.
package stub.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import javax.imageio.ImageIO;

public class GameServer {
	public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	public final Map<String, Account> accounts = new HashMap<String, Account>();
	public final List<Session> sessions = Collections.synchronizedList(new ArrayList<Session>());
	/** Player market listings, shared by every session (cmd 103). */
	public final List<Listing> market = new ArrayList<Listing>();
	/** World chat lines {from, text}, replayed on -28/-91. */
	public final List<String[]> worldChat = new ArrayList<String[]>();
	/** Reports (-28/-61) and everything else the stand-in only records. */
	public final List<String> reports = new ArrayList<String>();
	final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "stub-timer");
			t.setDaemon(true);
			return t;
		}
	});
	public boolean echo = true;
	private ServerSocket socket;
	private int nextCharId = 1000;
	int nextUid = 1;

	public static class Account {
		public String password;
		/** Set by the verification with a code (-29/-122 key part, then -29/-121). */
		public String verifiedCode;
		public final List<Hero> heroes = new ArrayList<Hero>();
		public Account(String password) { this.password = password; }
	}

	/** One item in a bag, box or body slot. */
	public static class Stack {
		public short id;
		public int qty = 1, level;
		/** Gear's refine level, its option 85 (Data.OPTION_REFINE), which the fuse raises. */
		public int refine;
		public Stack(int id, int qty) { this.id = (short) id; this.qty = qty; }
	}

	/** A market listing (cmd 103). */
	public static class Listing {
		public int uid, price;
		public String seller;
		public Stack item;
		public int time = (int) (System.currentTimeMillis() / 1000);
	}

	/** A clan: its members' names (leader first), items, log lines and funds. */
	public static class Clan {
		public String name, text = "A small clan.";
		public final List<String> members = new ArrayList<String>();
		public final List<Stack> items = new ArrayList<Stack>();
		public final List<String> log = new ArrayList<String>();
		public int funds = 1000;
		public final List<String[]> chat = new ArrayList<String[]>();
	}

	public static class Hero {
		public int id;
		public String name;
		public int gender, classIndex, head;
		public int mapId = 0, zone = 0, x = 120, y = Data.GROUND_Y;
		public int hp = 500, maxHp = 500, mp = 300, maxMp = 300;
		public long exp;
		/** The three currencies in the client's order (cmd 13): coins (coinBalance), gold (goldBalance), yen (yenBalance). */
		public int coins = 5000, gold = 100, yen = 2000, lockedCoins, boxCoins;
		public Stack[] bag = new Stack[48];
		public Stack[] box = new Stack[30];
		public Stack[] body = new Stack[16];
		public List<Short> skills = new ArrayList<Short>();
		public int skillPoints = 5, potentialPoints = 10, selectedSkill;
		public int[] pots = { 5, 5, 5, 5 };
		public int pkType;
		public Clan clan;
		public int clanRole;
		public final List<String> friends = new ArrayList<String>(), enemies = new ArrayList<String>();
		/** Main quest: -1 not taken, else the step; questCount counts kills in the step; questsDone the finished ones. */
		public int questStep = -1, questCount, questsDone;
		public int taskCount = -1;
		public final List<String> giftCodes = new ArrayList<String>();
		public final Map<String, byte[]> records = new HashMap<String, byte[]>();
		public String lockPassword;
		public boolean locked;
		public int rewardGold = 500;
		public boolean mailGift = true;
		public boolean autoAccept;

		public boolean dead() { return hp <= 0; }
	}

	public GameServer() {
		Account demo = new Account("123456");
		accounts.put("demo", demo);
		Hero h = newHero("hero", 0, 0);
		demo.heroes.add(h);
		Hero rival = new Hero();
		rival.name = "rival";
		Listing a = new Listing();
		a.uid = nextUid++;
		a.seller = rival.name;
		a.item = new Stack(Data.ITEM_IRON_SWORD, 1);
		a.item.level = 2;
		a.price = 800;
		market.add(a);
		Listing b = new Listing();
		b.uid = nextUid++;
		b.seller = rival.name;
		b.item = new Stack(Data.ITEM_MP, 5);
		b.price = 90;
		market.add(b);
	}

	Hero newHero(String name, int gender, int head) {
		Hero h = new Hero();
		h.id = nextCharId++;
		h.name = name;
		h.gender = gender;
		h.head = head;
		h.bag[0] = new Stack(Data.ITEM_HP, 10);
		h.bag[1] = new Stack(Data.ITEM_MP, 10);
		h.bag[2] = new Stack(Data.ITEM_SWORD, 1);
		h.bag[3] = new Stack(Data.ITEM_STONE, 5);
		h.bag[4] = new Stack(Data.ITEM_HOME_SCROLL, 2);
		h.bag[5] = new Stack(Data.ITEM_BOTTLE, 1);
		// twenty Lucky coins, which the reward-combine panel counts one item each
		h.bag[6] = new Stack(Data.ITEM_LUCKY_COIN, 1);
		for (int i = 29; i < h.bag.length; i++) h.bag[i] = new Stack(Data.ITEM_LUCKY_COIN, 1);
		h.bag[7] = new Stack(Data.ITEM_FUSE, 2);
		h.bag[8] = new Stack(Data.ITEM_TRAVEL_SCROLL, 1);
		// the combine panel counts its crystals one item each
		for (int i = 9; i < 12; i++) h.bag[i] = new Stack(Data.ITEM_SUGAR, 1);
		// gear the smith's upgrade takes (template level 10), and gear at +14 for separate and reward-combine
		h.bag[12] = new Stack(Data.ITEM_STEEL_SWORD, 1);
		h.bag[13] = new Stack(Data.ITEM_IRON_SWORD, 1);
		h.bag[13].level = 14;
		h.bag[28] = new Stack(Data.ITEM_TICKET, 3);
		// the gold a first refine at the fuse costs (its three crystals are the combine's sugar crystals)
		h.gold = Data.FUSE_COST[0] + 100;
		h.box[0] = new Stack(Data.ITEM_SHIRT, 1);
		h.box[1] = new Stack(Data.ITEM_RICE, 5);
		h.body[Data.type(Data.ITEM_HAT)] = new Stack(Data.ITEM_HAT, 1);
		// a sword worn: the client attacks only with a weapon on
		h.body[Data.type(Data.ITEM_SWORD)] = new Stack(Data.ITEM_SWORD, 1);
		// the Novice's strike, guard (a buff) and revive, each at level 1: the client adds points only to a skill known
		h.skills.add((short) 0);
		h.skills.add((short) Data.SKILL_LEVELS);
		h.skills.add((short) (Data.REVIVE * Data.SKILL_LEVELS));
		return h;
	}

	/** Starts listening on this machine's loopback at the port given (0: a free one). */
	public GameServer start(int port) throws IOException {
		socket = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
		Thread t = new Thread(new Runnable() {
			public void run() {
				while (!socket.isClosed()) {
					try {
						Socket s = socket.accept();
						Session session = new Session(s);
						sessions.add(session);
						new Thread(session, "stub-session").start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}, "stub-accept");
		t.setDaemon(true);
		t.start();
		return this;
	}

	public int getPort() { return socket.getLocalPort(); }

	public void stop() throws IOException {
		socket.close();
		timer.shutdownNow();
		for (Session s : new ArrayList<Session>(sessions)) s.close();
	}

	/** True while a session's socket holds bytes that it has not read yet. */
	public boolean unread() {
		for (Session s : new ArrayList<Session>(sessions)) {
			try {
				if (s.in.available() > 0) return true;
			} catch (IOException e) {
			}
		}
		return false;
	}

	void note(String line) {
		log.add(line);
		if (echo) System.out.println("[server] " + line);
	}

	/** Runs a step for a session later (a mob coming back, a buff running out), under the session's lock. */
	void later(final Session s, long ms, final Step step) {
		timer.schedule(new Runnable() {
			public void run() {
				synchronized (s) {
					try {
						if (s.hero != null) step.run();
					} catch (Exception e) {
						note("error in a timed step: " + e);
					}
				}
			}
		}, ms, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	interface Step {
		void run() throws IOException;
	}

	/** True when a message that the log names, e.g. "recv -28/-126", has come or gone. */
	public boolean saw(String prefix) {
		synchronized (log) {
			for (String l : log) if (l.startsWith(prefix)) return true;
		}
		return false;
	}

	/** Message builder: a DataOutputStream over a byte array. */
	public static class Out extends DataOutputStream {
		final byte cmd;
		final int sub;
		public Out(int cmd) { this(cmd, Integer.MIN_VALUE); }
		public Out(int cmd, int sub) {
			super(new ByteArrayOutputStream());
			this.cmd = (byte) cmd;
			this.sub = sub;
			if (sub != Integer.MIN_VALUE) {
				try { writeByte(sub); } catch (IOException e) { throw new RuntimeException(e); }
			}
		}
		public byte[] bytes() { return ((ByteArrayOutputStream) out).toByteArray(); }
		public Out blob(byte[] b) throws IOException { writeInt(b.length); write(b); return this; }
	}

	public class Session implements Runnable {
		final Socket sock;
		final InputStream in;
		final OutputStream out;
		byte[] key;
		int rIdx, wIdx;
		public Account account;
		public String user;
		/** The first part of the key that a verification sends ahead (-29/-122). */
		String keyPart;
		public Hero hero;
		/** The second hero this session's player meets: played by the stand-in (Social). */
		public Hero rival;
		/** A third hero, played by the stand-in too: it stands in the Village, in no clan (Social). */
		public Hero stranger;
		public int[] mobHp = new int[3];
		public Map<Short, Short> ground = new HashMap<Short, Short>();
		short nextGroundId = 1;
		int moves;
		/** Actions of the NPC menu last shown (cmd 40 / 109), indexed as the client's menu rows. */
		int menuNpc = -1;
		List<String> menu = new ArrayList<String>();
		/** The 9 lucky-draw cards last dealt (-28/-72). */
		short[] cards;
		/** Questions awaiting the player's answer: the rival's requests ("trade", "party", "group", "duel", "join",
		 *  "friend", "clan", "follow", "ask") and the stand-in's own ("class", "travel", "scroll:<slot>"). */
		final List<String> asked = new ArrayList<String>();
		/** Party: member heroes, leader first (null: none). The rival's own party is rivalParty. */
		List<Hero> party;
		boolean rivalParty = true;
		/** Trade with the rival: 0 none, 1 open, 2 offered; what each side put in. */
		int trade, offerCoins, rivalOfferCoins;
		List<Integer> offerSlots = new ArrayList<Integer>();
		List<Stack> rivalOffer = new ArrayList<Stack>();
		boolean duel;
		/** When the last map change was answered: a second exit message of the same jump or walk is not another change. */
		long mapChangedAt;
		List<String[]> partyChat = new ArrayList<String[]>();

		Session(Socket s) throws IOException {
			sock = s;
			in = s.getInputStream();
			out = s.getOutputStream();
		}

		void close() {
			try { sock.close(); } catch (IOException e) { }
		}

		int read1() throws IOException {
			int b = in.read();
			if (b < 0) throw new IOException("closed");
			if (key != null) {
				b = (b ^ key[rIdx]) & 255;
				rIdx = (rIdx + 1) % key.length;
			}
			return b;
		}

		void write1(ByteArrayOutputStream buf, int b) {
			if (key != null) {
				b = (b ^ key[wIdx]) & 255;
				wIdx = (wIdx + 1) % key.length;
			}
			buf.write(b);
		}

		public void send(Out o) throws IOException {
			byte[] p = o.bytes();
			synchronized (out) {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				if (p.length > 65535) {
					write1(buf, -32);
					write1(buf, o.cmd);
					write1(buf, p.length >>> 24);
					write1(buf, p.length >> 16);
					write1(buf, p.length >> 8);
					write1(buf, p.length);
				} else {
					write1(buf, o.cmd);
					write1(buf, p.length >> 8);
					write1(buf, p.length);
				}
				for (byte b : p) write1(buf, b);
				out.write(buf.toByteArray());
				out.flush();
			}
			note("send " + name(o.cmd, p) + " len " + p.length);
		}

		public void run() {
			try {
				while (true) {
					byte cmd = (byte) read1();
					int len = (read1() << 8) | read1();
					byte[] p = new byte[len];
					for (int i = 0; i < len; i++) p[i] = (byte) read1();
					note("recv " + name(cmd, p) + " len " + len);
					if (cmd == -27 && key == null) {
						byte[] k = { 7, 42, 19, 88, 3, 61 };
						Out o = new Out(-27);
						o.writeByte(k.length);
						o.write(k);
						send(o);
						key = k.clone();
						for (int i = 0; i < key.length - 1; i++) key[i + 1] = (byte) (key[i + 1] ^ key[i]);
						continue;
					}
					try {
						synchronized (this) {
							Handlers.handle(GameServer.this, this, cmd, new DataInputStream(new ByteArrayInputStream(p)));
						}
					} catch (Exception e) {
						note("error on " + name(cmd, p) + ": " + e);
					}
				}
			} catch (IOException e) {
				sessions.remove(this);
			}
		}
	}

	static String name(byte cmd, byte[] p) {
		if ((cmd == -28 || cmd == -29 || cmd == -30) && p.length > 0) return cmd + "/" + p[0];
		return String.valueOf(cmd);
	}

	/** A plain placeholder PNG: one solid rectangle in the given colour. */
	public static byte[] png(int w, int h, int rgb) {
		try {
			BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			java.awt.Graphics2D g = img.createGraphics();
			g.setColor(new Color(rgb));
			g.fillRect(0, 0, w, h);
			g.dispose();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			ImageIO.write(img, "png", b);
			return b.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the stand-in alone: java stub.server.GameServer [port]. */
	public static void main(String[] args) throws Exception {
		GameServer s = new GameServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8884);
		System.out.println("stand-in server on port " + s.getPort());
		Thread.currentThread().join();
	}
}
