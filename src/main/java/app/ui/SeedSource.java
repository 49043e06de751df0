package app.ui;

import java.util.Random;

/**
 * The random device seed stored once under "random" and sent at login.
 */
public class SeedSource {
	public static String nextSeed() {
		return Long.toString(System.currentTimeMillis(), 36) + Integer.toString(Math.abs(new Random().nextInt()), 36);
	}
}
