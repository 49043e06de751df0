package game.core;

import app.ui.MenuScreen;
import app.ui.Unit;

public class Task {
    public String title;

    public short spriteId;
    public int price;
    public int amount;

    public int playerId;

    public boolean owned;

    public Unit player;

    /** Entry whose sprite is chosen by type. */
    public Task(byte type, int price, String name, int count) {
        switch (type) {
            case 0: this.spriteId = 647; break;
            case 1: this.spriteId = 1182; break;
            case 2: this.spriteId = 1181; break;
            case 3: this.spriteId = 643; break;
            case 4: this.spriteId = 645; break;
            case 5: this.spriteId = 676; break;
            case 6: this.spriteId = 1119; break;
        }

        this.title = name;
        this.price = price;
        this.amount = count;
    }

    /** Player entry — sprite chosen by type, player resolved by id. */
    public Task(int playerId, byte type, String name, boolean owned) {
        this.playerId = playerId;
        this.owned = owned;

        switch (type) {
            case 0: this.spriteId = 647; break;
            case 1: this.spriteId = 1182; break;
            case 2: this.spriteId = 1181; break;
            case 3: this.spriteId = 643; break;
            case 4: this.spriteId = 645; break;
            case 5: this.spriteId = 676; break;
            case 6: this.spriteId = 1119; break;
        }
        this.title = name;

        // Ids are compared with the current unit's charId. A match links the entry to the
        // current unit instead of a ship lookup.
        if (playerId == Unit.current().charId) {
            this.player = Unit.current(); // self
        } else {
            this.player = MenuScreen.findCharById(playerId);
        }
    }

    /** Re-resolves the player of every entry except the current unit's. */
    public static void relinkAll() {
        for (int i = 0; i < MenuScreen.bookmarks.size(); i++) {
            Task task = (Task) MenuScreen.bookmarks.elementAt(i);
            if (task.playerId != Unit.current().charId) {
                task.player = MenuScreen.findCharById(task.playerId);
            }
        }
    }

    /** Clears the player of the first entry with the given id. */
    public static void detachPlayer(int playerId) {
        for (int i = 0; i < MenuScreen.bookmarks.size(); i++) {
            Task task = (Task) MenuScreen.bookmarks.elementAt(i);
            if (task.playerId == playerId) {
                task.player = null;
                break;
            }
        }
    }

    /** Sets the unit as player of the first entry with its id. */
    public static void attachPlayer(Unit unit) {
        for (int i = 0; i < MenuScreen.bookmarks.size(); i++) {
            Task task = (Task) MenuScreen.bookmarks.elementAt(i);
            if (task.playerId == unit.charId) {
                task.player = unit;
                break;
            }
        }
    }
}
