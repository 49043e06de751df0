package angel.chip.njonline;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The record store: ints and strings in the app's shared preferences, byte records as files in
 * the app's files dir. Everything written is kept across a restart.
 */
public class Prefs {
	static SharedPreferences store;
	static File dir;

	static SharedPreferences store() {
		if (store == null) {
			store = AngelChip.instance.getSharedPreferences("nj", Context.MODE_PRIVATE);
		}
		return store;
	}

	static File file(String name) {
		if (dir == null) {
			dir = new File(AngelChip.instance.getFilesDir(), "rms");
			dir.mkdirs();
		}
		return new File(dir, name);
	}

	// -1 when the key was never written.
	public static int getInt(String key) {
		return store().getInt(key, -1);
	}

	public static void putInt(String key, int value) {
		store().edit().putInt(key, value).apply();
	}

	// null when the key was never written.
	public static String getString(String key) {
		return store().getString(key, null);
	}

	public static void putString(String key, String value) {
		store().edit().putString(key, value).apply();
	}

	// Writes the pending values to disk now.
	public static void save() {
		store().edit().commit();
	}

	public static void save(String name, byte[] data) {
		try {
			FileOutputStream out = new FileOutputStream(file(name));
			out.write(data);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// null when the record was never written.
	public static byte[] load(String name) {
		File f = file(name);
		if (!f.exists()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(f);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void clear() {
		store().edit().clear().commit();
		File[] files = file("data").getParentFile().listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
		}
	}
}
