/*
 * Holds one cached Bitmap with its id and two long usage stamps.
 */
package game.core;

import android.graphics.Bitmap;

public class BitmapCacheEntry {
	public int id;
	public Bitmap bitmap = null;
	public long lastUsed = 0;
	public long created = 0;
}
