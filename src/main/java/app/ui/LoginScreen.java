package app.ui;

import angel.chip.njonline.Prefs;

/**
 * Whether this device holds a saved account.
 */
public class LoginScreen {
	public static boolean hasAccount() {
		String acc = Prefs.getString("acc");
		return acc != null && !acc.equals("");
	}
}
