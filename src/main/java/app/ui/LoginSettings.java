package app.ui;

/**
 * The account the server last handed out, and the alternative account, cleared at that time.
 */
public class LoginSettings {
	public static String username;
	public static String password;
	public static String altUsername;
	public static String altPassword;
}
