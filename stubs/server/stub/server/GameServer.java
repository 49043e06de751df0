// Stand-in for the game server, which can't be had here. It speaks the client's protocol (framing,
// the -27 key exchange and XOR, the -28/-29/-30 sub-commands) over TCP on this machine, keeps
// accounts, characters, position, bag and money in memory, and answers each job's requests with the
// messages the client reads. Its game data is small and made up; the art it sends is plain
// placeholder PNG. Every message received and sent is logged.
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
import javax.imageio.ImageIO;

public class GameServer {
	public static final byte VERSION = 1;
	public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	public final Map<String, Account> accounts = new HashMap<String, Account>();
	public final List<Session> sessions = Collections.synchronizedList(new ArrayList<Session>());
	public boolean echo = true;
	private ServerSocket socket;
	private int nextCharId = 1000;

	public static class Account {
		public String password;
		public final List<Hero> heroes = new ArrayList<Hero>();
		Account(String password) { this.password = password; }
	}

	public static class Hero {
		public int id;
		public String name;
		public int gender, classIndex, head, level = 1;
		public int mapId = 0, x = 120, y = 216;
		public int hp = 500, maxHp = 500, mp = 300, maxMp = 300;
		public long exp;
		public int coins = 5000, gold = 100, yen = 2000;
		public short[] bag = new short[30];
		public int[] qty = new int[30];
		public short[] body = new short[16];
		public List<Short> skills = new ArrayList<Short>();
	}

	public GameServer() {
		Account demo = new Account("123456");
		accounts.put("demo", demo);
		Hero h = newHero("hero", 0, 0);
		demo.heroes.add(h);
	}

	Hero newHero(String name, int gender, int head) {
		Hero h = new Hero();
		h.id = nextCharId++;
		h.name = name;
		h.gender = gender;
		h.head = head;
		java.util.Arrays.fill(h.bag, (short) -1);
		java.util.Arrays.fill(h.body, (short) -1);
		h.bag[0] = Data.ITEM_HP; h.qty[0] = 10;
		h.bag[1] = Data.ITEM_MP; h.qty[1] = 10;
		h.bag[2] = Data.ITEM_SWORD; h.qty[2] = 1;
		h.skills.add((short) 0);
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
		for (Session s : new ArrayList<Session>(sessions)) s.close();
	}

	void note(String line) {
		log.add(line);
		if (echo) System.out.println("[server] " + line);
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
		public Hero hero;
		public int[] mobHp = new int[3];
		public Map<Short, Short> ground = new HashMap<Short, Short>();
		short nextGroundId = 1;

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

		public synchronized void send(Out o) throws IOException {
			byte[] p = o.bytes();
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
						Handlers.handle(GameServer.this, this, cmd, new DataInputStream(new ByteArrayInputStream(p)));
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
