package game.core;

import java.util.Hashtable;

/**
 * Units kept by their server object id.
 */
public class UnitCache {
	public static Hashtable units = new Hashtable();

	public static void remove(int id) {
		units.remove(new Integer(id));
	}
}
