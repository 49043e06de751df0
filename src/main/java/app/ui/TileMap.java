package app.ui;

import android.graphics.Bitmap;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import angel.chip.njonline.Prefs;
import game.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The current map: its identity (message -18), its tiles (-109, kept in the record "map" + id),
 * the flags of each tile, the regions that lead elsewhere, and the drawing of the tile layers.
 * Tile flags: 2 solid ground, 4 and 8 walls, 64 water, 512 a blocked spot set by the game, 8192
 * a ceiling. A tile's value is its picture in the tileset image "t/tile" + tileType + ".png"
 * (24 x 24 pictures side by side, value 1 the first); value 0 is air, 1 to 199 solid ground,
 * 200 to 255 water.
 */
public class TileMap {
	public static final int tileSize = 24;

	public static short mapId;
	public static byte zoneId;
	public static byte tileType;
	public static byte backgroundType;
	public static String mapName;
	public static byte mapFlags;
	public static String mapTitle;
	public static String displayTitle;
	/** The names of all maps, from the map blob. */
	public static String[] names;
	/** The login backdrop (0..8). */
	public static byte backgroundId;

	public static char[] tiles;
	public static int[] tileFlags;
	public static int mapWidth;
	public static int mapHeight;
	public static int pixelWidth;
	public static int pixelHeight;

	public static Vector regions = new Vector();
	public static Vector objects = new Vector();
	public static Hashtable locations = new Hashtable();
	public static Hashtable tileImages = new Hashtable();

	/** The tile rectangle around the player (tile units), set by MenuScreen. */
	public static int viewX, viewY, viewWidth, viewHeight, viewRight, viewBottom;
	public static int viewW, viewH, maxW, maxH, scale = 1;
	public static long lastCheck;
	public static long dayLimit;

	/** The rectangle of the map button (screen pixels). */
	public static int hitX, hitY, hitWidth, hitHeight;

	public static String overrideText;
	public static String statusText;
	public static int screenMode;
	public static int autoMode;
	public static int savedIndex;
	public static int status;

	private static Bitmap tileset;
	private static boolean dirty;
	private static int tick;

	public static void reset() {
		tiles = null;
		tileFlags = null;
		mapWidth = mapHeight = pixelWidth = pixelHeight = 0;
		regions.removeAllElements();
		locations.clear();
		mapTitle = null;
		tileset = null;
		dirty = false;
	}

	/**
	 * Takes the tiles just received, or else reads the stored map; throws when neither is there,
	 * and the caller then asks the server for the map.
	 */
	public static void loadMap(short id) throws Exception {
		if (tiles == null) {
			byte[] data = Prefs.load("map" + id);
			if (data == null) {
				throw new Exception("map " + id + " not stored");
			}
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
			mapWidth = dis.readUnsignedByte();
			mapHeight = dis.readUnsignedByte();
			tiles = new char[mapWidth * mapHeight];
			for (int i = 0; i < tiles.length; i++) {
				tiles[i] = (char) dis.readUnsignedByte();
			}
		} else if (mapWidth * mapHeight == tiles.length) {
			dirty = true;
		}
		pixelWidth = mapWidth * tileSize;
		pixelHeight = mapHeight * tileSize;
		refresh();
		prepare();
	}

	/**
	 * Sets every tile's flags from its value again, dropping the marks set since.
	 */
	public static void refresh() {
		if (tiles == null) {
			return;
		}
		tileFlags = new int[tiles.length];
		for (int i = 0; i < tiles.length; i++) {
			tileFlags[i] = tiles[i] == 0 ? 0 : tiles[i] >= 200 ? 64 : 2;
		}
	}

	/**
	 * Called when the game screen shows and when a map is loaded: loads the tileset of the map.
	 */
	public static void prepare() {
		if (tileset == null) {
			tileset = ImageLoader.loadImage("t/tile" + tileType + ".png");
		}
	}

	/**
	 * Stores a map received from the server, once, so the next visit needs no download.
	 */
	public static void save() {
		if (!dirty || tiles == null) {
			return;
		}
		dirty = false;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.writeByte(mapWidth);
			dos.writeByte(mapHeight);
			for (int i = 0; i < tiles.length; i++) {
				dos.writeByte(tiles[i]);
			}
			dos.flush();
			Prefs.save("map" + mapId, bos.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void update() {
		tick++;
		viewW = Assets.screenWidth / tileSize + 2;
		viewH = Assets.screenHeight / tileSize + 2;
		maxW = mapWidth;
		maxH = mapHeight;
	}

	/**
	 * Drops the tileset so it is read again, and notes the time in tenths of a second.
	 */
	public static void flush() {
		tileset = null;
		prepare();
		lastCheck = System.currentTimeMillis() / 100;
	}

	private static int index(int x, int y) {
		int tx = x / tileSize;
		int ty = y / tileSize;
		if (tiles == null || tileFlags == null || x < 0 || y < 0 || tx >= mapWidth || ty >= mapHeight) {
			return -1;
		}
		return ty * mapWidth + tx;
	}

	/**
	 * The flags of the tile at a pixel position; outside the map only the sides and bottom are
	 * solid.
	 */
	public static int tileFlags(int x, int y) {
		int i = index(x, y);
		if (i < 0) {
			return (x < 0 || x >= pixelWidth || y >= pixelHeight) ? 2 : 0;
		}
		return tileFlags[i];
	}

	public static boolean hasTileFlag(int x, int y, int flag) {
		return (tileFlags(x, y) & flag) == flag;
	}

	public static void setTileFlag(int x, int y, int flag) {
		int i = index(x, y);
		if (i >= 0) {
			tileFlags[i] |= flag;
		}
	}

	public static void clearTileFlag(int x, int y, int flag) {
		int i = index(x, y);
		if (i >= 0) {
			tileFlags[i] &= ~flag;
		}
	}

	/** The first pixel (row or column) of the tile containing the coordinate. */
	public static int tileStart(int v) {
		return v / tileSize * tileSize;
	}

	public static void setBounds(int x, int y, int w, int h) {
		hitX = x;
		hitY = y;
		hitWidth = w;
		hitHeight = h;
	}

	private static void drawTiles(Graphics g, boolean water) {
		if (tiles == null) {
			return;
		}
		int x0 = MenuScreen.cameraX / tileSize - 1;
		int y0 = MenuScreen.cameraY / tileSize - 1;
		int x1 = x0 + Assets.screenWidth / tileSize + 3;
		int y1 = y0 + Assets.screenHeight / tileSize + 3;
		if (x0 < 0) x0 = 0;
		if (y0 < 0) y0 = 0;
		if (x1 > mapWidth) x1 = mapWidth;
		if (y1 > mapHeight) y1 = mapHeight;
		for (int ty = y0; ty < y1; ty++) {
			for (int tx = x0; tx < x1; tx++) {
				int i = ty * mapWidth + tx;
				int t = tiles[i];
				if (t == 0 || ((tileFlags[i] & 64) != 0) != water) {
					continue;
				}
				if (tileset != null && (t - 1) * tileSize < Graphics.widthOf(tileset)) {
					g.drawRegion(tileset, (t - 1) * tileSize, 0, tileSize, tileSize, 0, tx * tileSize, ty * tileSize, Graphics.TOP | Graphics.LEFT);
				} else {
					g.setColor(water ? 0x3060C0 : 0x6B4A2B);
					g.fillRect(tx * tileSize, ty * tileSize, tileSize, tileSize);
				}
			}
		}
	}

	/** The ground, under the units. */
	public static void drawBase(Graphics g) {
		drawTiles(g, false);
	}

	/** Water tiles, over the units. */
	public static void drawTop(Graphics g) {
		drawTiles(g, true);
	}

	/** The marked spots of the map (locations), blinking. */
	public static void drawHud(Graphics g) {
		if (tick % 10 > 6) {
			return;
		}
		java.util.Enumeration keys = locations.keys();
		g.setColor(0xFFFF00);
		while (keys.hasMoreElements()) {
			int key = Integer.parseInt((String) keys.nextElement());
			if (mapWidth > 0) {
				g.drawRect(key % mapWidth * tileSize + 8, key / mapWidth * tileSize + 8, 8, 8);
			}
		}
	}
}
