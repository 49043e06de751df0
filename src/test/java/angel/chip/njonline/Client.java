package angel.chip.njonline;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import app.io.NetConnection;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import stub.server.GameServer;

/**
 * The client under Robolectric against the stand-in server on a free port of this machine: start,
 * input (tap, key, text), time and screenshots, as the start command and the tests drive it.
 */
public class Client {
	public GameServer server;
	public ActivityController<AngelChip> controller;

	public void start() throws Exception {
		// Robolectric's media player plays only sources it is told about: each lasts a second.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// a fresh program: no records of an earlier test (the prefs and the data versions read from them)
		Prefs.store = null;
		Prefs.dir = null;
		app.ui.MenuScreen.dataVersion = app.ui.MenuScreen.mapVersion = app.ui.MenuScreen.skillVersion = app.ui.MenuScreen.itemVersion = 0;
		// nor the auto-play countdown of its last blow (it rests at 1, so the first fire would toggle auto-play)
		app.ui.MenuScreen.autoPlayTimer = 0;
		app.ui.SaveSlotMenu.instance = null;
		app.ui.CharCreateScreen.instance = null;
		// and a new character, with the auto-play switches off, and world screen (the old test's
		// target, skill and panels stay with them)
		app.ui.Unit.resetStatics();
		app.ui.MenuScreen.instance = null;
		server = new GameServer().start(0);
		NetConnection.serverHost = "localhost";
		NetConnection.serverPort = server.getPort();
		controller = Robolectric.buildActivity(AngelChip.class).setup();
		run(200);
	}

	public void stop() throws Exception {
		NetConnection.getInstance().close();
		server.stop();
		// a connect's watchdog (ConnectWatchdog) closes whatever is connecting when it wakes, 20 s on: a
		// next test's connection on a slow machine; woken now, with nothing connecting, it ends
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (java.util.Arrays.stream(t.getStackTrace()).anyMatch(f -> f.getClassName().equals("app.io.ConnectWatchdog"))) {
				t.interrupt();
				t.join(5000);
			}
		}
		// the client's reader and sender end (a message being handled too) before the next test connects
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && Thread.getAllStackTraces()
				.values().stream().flatMap(java.util.Arrays::stream).anyMatch(f -> f.getClassName().matches(
						"app\\.io\\.Packet(Reader|Sender).*"));) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
	}

	public View screen() {
		return Assets.getInstance();
	}

	Bitmap frame;
	Canvas canvas;

	/**
	 * Lets the game run for ms milliseconds of its clock, giving the network threads real time too: each
	 * step waits until no message is on its way or being handled, however slow the machine, then paints
	 * the screen, as the device does after each invalidate() of the game's loop.
	 */
	public void run(int ms) throws InterruptedException {
		for (int t = 0; t < ms; t += 50) {
			Thread.sleep(15);
			sync();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			View v = screen();
			if (v == null || v.getWidth() == 0) continue;
			if (frame == null || frame.getWidth() != v.getWidth() || frame.getHeight() != v.getHeight()) {
				frame = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
				canvas = new Canvas(frame);
			}
			v.draw(canvas);
		}
	}

	/** Waits until no message is on its way or being handled; the game's clock stands still meanwhile. */
	void sync() throws InterruptedException {
		for (long end = System.currentTimeMillis() + 2000; busy() && System.currentTimeMillis() < end;)
			Thread.sleep(5);
	}

	/**
	 * Lets the game run until ok holds (a state still being made, which throws, does not hold yet), for
	 * at most ms, then lets what is on its way be handled (what came with that state).
	 */
	public void until(java.util.function.BooleanSupplier ok, int ms) throws InterruptedException {
		for (int t = 0; t < ms && !holds(ok); t += 50) run(50);
		sync();
	}

	static boolean holds(java.util.function.BooleanSupplier ok) {
		try {
			return ok.getAsBoolean();
		} catch (RuntimeException e) {
			return false;
		}
	}

	/** The messages that the client has yet to send. */
	static java.util.Vector<?> queue() throws Exception {
		java.lang.reflect.Field f = NetConnection.class.getDeclaredField("queue");
		f.setAccessible(true);
		return (java.util.Vector<?>) f.get(NetConnection.getInstance());
	}

	/** A message waits to be sent, lies unread in a socket, or a thread of the client or stand-in works on one. */
	boolean busy() {
		try {
			java.io.InputStream in = NetConnection.getInstance().input;
			if (NetConnection.getInstance().connected && !queue().isEmpty() || in != null && in.available() > 0
					|| server.unread())
				return true;
		} catch (Exception e) {
			return false;
		}
		for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			if (e.getKey() == Thread.currentThread()) continue;
			boolean network = false, waiting = false, top = true;
			for (StackTraceElement f : e.getValue()) {
				String c = f.getClassName(), m = f.getMethodName();
				if (c.startsWith("app.io.") || c.startsWith("stub.server.")) network = true;
				top &= c.startsWith("java.") || c.startsWith("sun.") || c.startsWith("jdk.");
				if (top && m.matches("park|sleep|accept|read0|poll")) waiting = true;
			}
			if (network && !waiting) return true;
		}
		return false;
	}

	public void tap(int x, int y) throws InterruptedException {
		long now = SystemClock.uptimeMillis();
		screen().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		run(100);
		screen().dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
		run(150);
	}

	// The game's key indices: 2, 4, 6, 8 and 5 are the pad's directions and fire, the others digits and keys.
	static final int[] KEYS = { KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_3,
			KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_7,
			KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_STAR, KeyEvent.KEYCODE_POUND,
			KeyEvent.KEYCODE_SOFT_LEFT, KeyEvent.KEYCODE_SOFT_RIGHT, KeyEvent.KEYCODE_DEL };

	public void key(int index) throws InterruptedException {
		press(KEYS[index]);
	}

	/** Presses and releases an Android key (e.g. the d-pad's, which no game key index names). */
	public void press(int keyCode) throws InterruptedException {
		screen().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		run(100);
		screen().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		run(100);
	}

	/** Taps entry i of the bottom menu, once it is open, and waits until its action has run. */
	public void pick(int i) throws InterruptedException {
		until(() -> Assets.menu.isOpen && !Assets.menu.isOutOfBounds(), 20000);
		Object items = Assets.menu.items;
		tap(Assets.menu.listX + 60 * i + 30, 285);
		until(() -> !Assets.menu.isOpen || Assets.menu.items != items, 20000);
	}

	/** Types into the text editor that the focused input field shows. */
	public void text(String s) throws InterruptedException {
		run(100);
		EditText editor = find((ViewGroup) controller.get().getWindow().getDecorView());
		if (editor == null) throw new IllegalStateException("no input field is focused");
		editor.setText(s);
		run(100);
	}

	static EditText find(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			if (v instanceof EditText && v.getVisibility() == View.VISIBLE && v.hasFocus()) return (EditText) v;
			if (v instanceof ViewGroup) {
				EditText e = find((ViewGroup) v);
				if (e != null) return e;
			}
		}
		return null;
	}

	public Bitmap shot(String name) throws Exception {
		View v = screen();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		if (name != null) {
			File f = new File("target/play/" + name + ".png");
			f.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(f)) {
				b.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("shot " + f);
		}
		return b;
	}

	/** From the first start: English, 3G/Wifi, account and password typed, log in, first server. */
	public void logIn(String account, String password) throws Exception {
		tap(240, 173);
		run(500);
		tap(195, 305);
		run(500);
		tap(255, 145);
		text(account);
		tap(255, 180);
		text(password);
		tap(445, 305);
		run(500);
		tap(170, 280);
		// the server's answer: the character list, the creation screen or a message
		until(() -> Assets.currentScreen != Assets.loginScreen && Assets.activeDialog == null
				|| Assets.activeDialog == Assets.messageBox && !Assets.messageBox.hasIcon, 20000);
	}

	/** Logs in as the stand-in's demo account and enters the world with its character. */
	public void enterWorld() throws Exception {
		logIn("demo", "123456");
		tap(145, 160);
		// the world, and the answers to what the client asks on entering it (its three records come last)
		until(() -> Assets.currentScreen instanceof app.ui.MenuScreen && count("send -30/-65") >= 3, 20000);
	}

	/** How many messages of the stand-in's log begin with prefix. */
	public int count(String prefix) {
		synchronized (server.log) {
			return (int) server.log.stream().filter(l -> l.startsWith(prefix)).count();
		}
	}

	public void replay(String script) throws Exception {
		try (BufferedReader r = new BufferedReader(new FileReader(script))) {
			for (String line; (line = r.readLine()) != null;) {
				String[] w = line.trim().split(" ", 2);
				if (w[0].isEmpty() || w[0].startsWith("#")) continue;
				System.out.println("> " + line.trim());
				switch (w[0]) {
				case "tap":
					String[] xy = w[1].split(" ");
					tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
					break;
				case "key":
					key(Integer.parseInt(w[1]));
					break;
				case "text":
					text(w[1]);
					break;
				case "wait":
					run(Integer.parseInt(w[1]));
					break;
				case "shot":
					shot(w[1]);
					break;
				default:
					throw new IllegalArgumentException("unknown action: " + line);
				}
			}
		}
	}

}
