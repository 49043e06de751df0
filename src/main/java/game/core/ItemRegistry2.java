package game.core;

import java.util.Hashtable;

/**
 * Static map of item templates keyed by short id. Registering an id again replaces the earlier
 * template.
 */
public class ItemRegistry2 {
	
	public static Hashtable registry = new Hashtable() ;
	public static ItemTemplate3 get(short id) {
		return (ItemTemplate3)registry.get(new Short(id));
	}
	public static void register(ItemTemplate3 reg) {
		registry.put(new Short(reg.id), reg) ;
	}
	/**
	 * The id must be registered. Hashtable.get returns null otherwise, and reading .iconId then
	 * throws NullPointerException.
	 */
	public static short getValue(short id) {
		return ItemRegistry2.get(id).iconId ;
	}

}
