package app.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;

/**
 * The network layer against a small peer played by the test on this machine's loopback: the key
 * exchange, the XOR with the chained key and its rolling indices, the -32 frame, the queue held
 * until the key arrives, and how a lost connection is told.
 */
public class NetworkTest {
	static final byte[] KEY = { 3, 9, 27, 81, 5 };
	final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<Object>();
	final NetConnection net = new NetConnection();
	ServerSocket server;
	Socket peer;
	DataInputStream in;
	OutputStream out;
	/** The key as both sides use it: each byte XORed with the one before (the peer's side). */
	byte[] key;
	int rIdx, wIdx;

	@After
	public void close() throws Exception {
		net.close();
		if (server != null) server.close();
	}

	/** Connects the client to the test's peer and reads the client's plain key request. */
	void connect() throws Exception {
		server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		net.setListener(new ConnectionListener() {
			public void onConnected() { events.add("connected"); }
			public void onConnectFailed() { events.add("failed"); }
			public void onPacket(Packet p) { events.add(p); }
			public void onDisconnected() { events.add("disconnected"); }
		});
		net.connect("localhost", server.getLocalPort());
		peer = server.accept();
		peer.setSoTimeout(20000);
		in = new DataInputStream(peer.getInputStream());
		out = peer.getOutputStream();
		assertEquals(-27, in.readByte());
		assertEquals(0, in.readUnsignedShort());
		assertEquals("connected", events.poll(20, TimeUnit.SECONDS));
	}

	void sendKey() throws IOException {
		byte[] frame = new byte[4 + KEY.length];
		frame[0] = -27;
		frame[2] = (byte) (KEY.length + 1);
		frame[3] = (byte) KEY.length;
		System.arraycopy(KEY, 0, frame, 4, KEY.length);
		out.write(frame);
		out.flush();
		key = KEY.clone();
		for (int i = 1; i < key.length; i++) key[i] ^= key[i - 1];
	}

	int read1() throws IOException {
		int b = (in.readByte() ^ key[rIdx]) & 255;
		rIdx = (rIdx + 1) % key.length;
		return b;
	}

	void write1(ByteArrayOutputStream buf, int b) {
		buf.write(b ^ key[wIdx]);
		wIdx = (wIdx + 1) % key.length;
	}

	void sendFrame(int type, byte[] data, boolean extended) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		if (extended) {
			write1(buf, -32);
			write1(buf, type);
			write1(buf, data.length >>> 24);
			write1(buf, data.length >> 16);
		} else {
			write1(buf, type);
		}
		write1(buf, data.length >> 8);
		write1(buf, data.length);
		for (byte b : data) write1(buf, b);
		out.write(buf.toByteArray());
		out.flush();
	}

	static Packet packet(int type, byte[] data) throws IOException {
		Packet p = new Packet((byte) type);
		p.writer().write(data);
		return p;
	}

	@Test
	public void packetsWaitForTheKeyThenGoOutXoredWithTheChainedKeyAcrossFrames() throws Exception {
		connect();
		net.receive(packet(5, new byte[] { 10, 20, 30, 40 }));
		net.receive(packet(-28, new byte[] { 1, 2 }));
		Thread.sleep(200);
		assertEquals("nothing is sent before the key", 0, in.available());

		sendKey();
		// the first frame takes key indices 0..6, the second goes on from 7 % 5 = 2
		assertEquals(5, read1());
		assertEquals(4, read1() << 8 | read1());
		assertArrayEquals(new int[] { 10, 20, 30, 40 }, new int[] { read1(), read1(), read1(), read1() });
		assertEquals(-28 & 255, read1());
		assertEquals(2, read1() << 8 | read1());
		assertArrayEquals(new int[] { 1, 2 }, new int[] { read1(), read1() });
	}

	@Test
	public void framesInAreDecodedWithAnExtendedFrameOver65535BytesBetweenThem() throws Exception {
		connect();
		sendKey();
		byte[] big = new byte[70000];
		for (int i = 0; i < big.length; i++) big[i] = (byte) (i * 31);
		sendFrame(7, new byte[] { 1, 2, 3 }, false);
		sendFrame(9, big, true);
		sendFrame(8, "ok".getBytes(), false);

		Packet a = (Packet) events.poll(20, TimeUnit.SECONDS);
		Packet b = (Packet) events.poll(20, TimeUnit.SECONDS);
		Packet c = (Packet) events.poll(20, TimeUnit.SECONDS);
		assertEquals(7, a.type);
		assertArrayEquals(new byte[] { 1, 2, 3 }, bytes(a));
		assertEquals(9, b.type);
		assertArrayEquals(big, bytes(b));
		assertEquals(8, c.type);
		assertEquals("ok", new String(bytes(c)));
	}

	static byte[] bytes(Packet p) throws IOException {
		byte[] data = new byte[p.inStream.available()];
		p.reader().readFully(data);
		return data;
	}

	@Test
	public void aPeerClosingWithinASecondIsAFailedConnectLaterALostConnection() throws Exception {
		connect();
		peer.close();
		assertEquals("failed", events.poll(20, TimeUnit.SECONDS));
		for (long end = System.currentTimeMillis() + 20000; net.isConnected() && System.currentTimeMillis() < end;) Thread.sleep(10);
		assertFalse(net.isConnected());

		server.close();
		connect();
		sendKey();
		Thread.sleep(1100);
		// a frame of 10 bytes cut off after 3 is not handed on
		ByteArrayOutputStream cut = new ByteArrayOutputStream();
		for (int b : new int[] { 7, 0, 10, 1, 2, 3 }) write1(cut, b);
		out.write(cut.toByteArray());
		out.flush();
		peer.close();
		assertEquals("disconnected", events.poll(20, TimeUnit.SECONDS));
	}
}
