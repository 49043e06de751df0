package app.style;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import angel.chip.njonline.AngelChip;
import app.io.Packet;
import java.io.DataInputStream;
import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.Random;
import java.util.Vector;

public class AppUtils {
	// Registration keys made by generateKeys(): the public key (more than 200 characters, sent
	// in two parts), a random nonce and the nonce signed with the private key.
	public static String keySix;
	public static String keySeven;
	public static String keyEight;

	private static final Random random = new Random();

	/** "1234567" gives "1,234,567". */
	public static String formatWithCommas(String digits) {
		if (digits == null)
			return "";
		String sign = "";
		if (digits.startsWith("-")) {
			sign = "-";
			digits = digits.substring(1);
		}
		StringBuffer sb = new StringBuffer();
		int first = digits.length() % 3;
		if (first == 0)
			first = 3;
		sb.append(digits.substring(0, Math.min(first, digits.length())));
		for (int i = first; i < digits.length(); i += 3)
			sb.append(',').append(digits.substring(i, i + 3));
		return sign + sb.toString();
	}

	public static String replaceAll(String s, String find, String repl) {
		if (s == null || find == null || find.length() == 0)
			return s;
		StringBuffer sb = new StringBuffer();
		int from = 0;
		int i;
		while ((i = s.indexOf(find, from)) >= 0) {
			sb.append(s.substring(from, i)).append(repl);
			from = i + find.length();
		}
		sb.append(s.substring(from));
		return sb.toString();
	}

	public static String[] splitString(String s, String sep) {
		Vector parts = new Vector();
		int from = 0;
		int i;
		while ((i = s.indexOf(sep, from)) >= 0) {
			parts.addElement(s.substring(from, i));
			from = i + sep.length();
		}
		parts.addElement(s.substring(from));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	/** A short remaining time: "45s", "12m", "2h05". */
	public static String formatDuration(int seconds) {
		if (seconds < 60)
			return seconds + "s";
		if (seconds < 3600)
			return seconds / 60 + "m";
		int m = seconds / 60 % 60;
		return seconds / 3600 + "h" + (m < 10 ? "0" : "") + m;
	}

	/** 0 to n - 1. */
	public static int randomInt(int n) {
		return random.nextInt(n);
	}

	/** a to b, both included. */
	public static int randomInRange(int a, int b) {
		return a + random.nextInt(b - a + 1);
	}

	/** A blob: int length, then that many bytes. */
	public static byte[] readBytesFromStream(DataInputStream dis) throws IOException {
		byte[] data = new byte[dis.readInt()];
		dis.readFully(data);
		return data;
	}

	public static byte[] readBytes(Packet pk) throws IOException {
		return readBytesFromStream(pk.reader());
	}

	public static void openUrl(String url) {
		try {
			AngelChip.instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Opens the SMS app with the message addressed to the service number code. */
	public static void sendSms(String msg, short code) {
		try {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + code));
			intent.putExtra("sms_body", msg);
			AngelChip.instance.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void generateKeys() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024, new SecureRandom());
			KeyPair pair = generator.generateKeyPair();
			byte[] nonce = new byte[16];
			new SecureRandom().nextBytes(nonce);
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initSign(pair.getPrivate());
			signature.update(nonce);
			keySix = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
			keySeven = Base64.encodeToString(nonce, Base64.NO_WRAP);
			keyEight = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
