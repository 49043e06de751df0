/*
 * Static table of CountdownTimers keyed by their type. register replaces any entry with the same
 * type, and get returns null when none exists.
 */
package game.core;

import java.util.Hashtable;

public class ItemRegistry {

    public static Hashtable registry = new Hashtable();

    public static CountdownTimer get(short id) {
        return (CountdownTimer) registry.get(new Short(id));
    }

    public static void register(CountdownTimer e) {
        registry.put(new Short(e.type), e);
    }
}
