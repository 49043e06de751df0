package app.ui;
import game.core.Button;
import game.core.CountdownTimer;

import game.core.CommandHandler;

/**
 * Single-slot timer: a new schedule overwrites any pending one.
 */
public class DelayedCallback {
    public static CommandHandler callback;
    public static int callbackId;
    public static long callbackTime;
    public static boolean callbackSet;

    /**
     * Fires the scheduled callback id through the game once its time has passed.
     */
    public static void fireIfDue() {
        long now = System.currentTimeMillis();
        // Fires only after callbackTime has passed. The flag is cleared first, so a handler that
        // throws is not retried. Ids of 0 or below are dropped.
        if (callbackSet && now > callbackTime) {
            callbackSet = false;
            try {
                if (callbackId > 0)
                    MenuScreen.getInstance().handleAction(callbackId, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Schedules a callback id to fire after the given delay.
     * Limitation is just one callback at a time.
     *
     * @param callback
     * @param callbackId
     * @param timeMillis
     */
    public static void schedule(CommandHandler callback, int callbackId, long timeMillis) {
        DelayedCallback.callback = callback;
        DelayedCallback.callbackId = callbackId;
        callbackTime = System.currentTimeMillis() + timeMillis;
        callbackSet = true;
    }
}
