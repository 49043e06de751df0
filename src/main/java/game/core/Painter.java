package game.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import angel.chip.njonline.Graphics;
import angel.chip.njonline.Prefs;
import app.style.GameSender;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Draws sprites by id. A sprite is a region of an image: frameSizes[id] holds {image id, x, y,
 * width, height}. The table comes from the "nj_image" record (short n; n x {short id, short
 * image, short x, short y, short w, short h}); an id it does not list is the whole image of the
 * same id. Images come from the server (-115) on request and are kept in a cache that drops those
 * not drawn for a while.
 */
public class Painter {
	public static int[][] frameSizes;
	private static Hashtable images = new Hashtable();
	private static Hashtable requested = new Hashtable();
	private static boolean framesLoaded = false;
	private static long lastCheck = 0;

	static {
		resetFrames();
		loadFrames();
	}

	private static void resetFrames() {
		frameSizes = new int[4096][];
		for (int i = 0; i < frameSizes.length; i++) {
			frameSizes[i] = new int[] { i, 0, 0, 0, 0 };
		}
	}

	private static void loadFrames() {
		try {
			byte[] data = Prefs.load("nj_image");
			if (data == null) {
				return;
			}
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
			short n = dis.readShort();
			for (int i = 0; i < n; i++) {
				int id = dis.readShort();
				int[] f = new int[] { dis.readShort(), dis.readShort(), dis.readShort(), dis.readShort(), dis.readShort() };
				if (id >= frameSizes.length) {
					int[][] grown = new int[id + 1][];
					System.arraycopy(frameSizes, 0, grown, 0, frameSizes.length);
					for (int j = frameSizes.length; j < grown.length; j++) {
						grown[j] = new int[] { j, 0, 0, 0, 0 };
					}
					frameSizes = grown;
				}
				frameSizes[id] = f;
			}
			framesLoaded = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The image of the sprite, or null while it is not here; then it is asked for once.
	 */
	private static Bitmap getImage(int id) {
		if (id < 0 || id >= frameSizes.length) {
			return null;
		}
		Integer key = new Integer(frameSizes[id][0]);
		BitmapCacheEntry e = (BitmapCacheEntry) images.get(key);
		if (e == null) {
			if (requested.get(key) == null) {
				requested.put(key, key);
				GameSender.getInstance().sendEInt(key.intValue());
			}
			return null;
		}
		e.lastUsed = System.currentTimeMillis();
		return e.bitmap;
	}

	public static boolean isLoaded(int id) {
		return getImage(id) != null;
	}

	public static int frameHeight(int id) {
		if (id < 0 || id >= frameSizes.length) {
			return 0;
		}
		return frameSizes[id][4];
	}

	public static void drawSprite(Graphics g, int id, int x, int y, int transform, int anchor) {
		Bitmap img = getImage(id);
		if (img == null) {
			return;
		}
		int[] f = frameSizes[id];
		g.drawRegion(img, f[1], f[2], f[3], f[4], transform, x, y, anchor);
	}

	/**
	 * An image sent by the server. Sprites that are the whole image take its size.
	 */
	public static void storeImage(int id, byte[] data) {
		Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bmp == null) {
			return;
		}
		BitmapCacheEntry e = new BitmapCacheEntry();
		e.id = id;
		e.bitmap = bmp;
		e.created = e.lastUsed = System.currentTimeMillis();
		images.put(new Integer(id), e);
		requested.remove(new Integer(id));
		for (int i = 0; i < frameSizes.length; i++) {
			if (frameSizes[i][0] == id && frameSizes[i][3] == 0) {
				frameSizes[i][3] = Graphics.widthOf(bmp);
				frameSizes[i][4] = Graphics.heightOf(bmp);
			}
		}
	}

	public static void clearCache() {
		images.clear();
		requested.clear();
		resetFrames();
		framesLoaded = false;
		loadFrames();
	}

	/**
	 * Once every 10 seconds: reads the sprite table if it came since, and drops the images not
	 * drawn in the last 2 minutes.
	 */
	public static void update() {
		long now = System.currentTimeMillis();
		if (now - lastCheck < 10000) {
			return;
		}
		lastCheck = now;
		if (!framesLoaded) {
			loadFrames();
		}
		Enumeration keys = images.keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			BitmapCacheEntry e = (BitmapCacheEntry) images.get(key);
			if (now - e.lastUsed > 120000) {
				images.remove(key);
			}
		}
	}
}
