package angel.chip.njonline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import game.core.Button;
import game.core.SoundManager;

import java.util.Vector;

/**
 * The activity: holds the assets and the flags the game reads, puts the canvas on screen and
 * hosts the native text editor of the input fields.
 */
public class AngelChip extends Activity {
	public static AngelChip instance;
	public static AssetManager assets;
	public static AssetManager v;
	public static Vector inputFields = new Vector();

	public static final int loginState = 1;
	public static int currentState;
	// Edition 2 offers the second language pair; this one offers rows 0 and 1.
	public static int edition = 1;
	public static int platform = 1;
	public static int userProvider = 0;
	public static byte providerId = 0;
	public static String providerInfo = "";
	public static String deviceInfo = android.os.Build.MODEL + "|" + android.os.Build.VERSION.RELEASE;
	public static boolean directLogin = false;
	public static boolean nativeAccount = false;
	public static boolean useAltMenu = false;
	public static boolean t = false;

	FrameLayout layout;
	View editor;

	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				showEditor((View) msg.obj);
			}
		}
	};

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		instance = this;
		assets = v = getAssets();
		Assets.activity = this;
		SoundManager.init(this);
		layout = new FrameLayout(this);
		layout.addView(new Assets(this));
		setContentView(layout);
	}

	public static int getScreenType() {
		return Graphics.screenType;
	}

	// Message 1 puts the editor of an input field on screen (from any thread).
	public void postMessage(int what, Object obj) {
		handler.obtainMessage(what, obj).sendToTarget();
	}

	void showEditor(View view) {
		if (editor != null) {
			layout.removeView(editor);
		}
		editor = view;
		layout.addView(view);
		view.requestFocus();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
	}

	// Opens the SMS app with the text; onSent fires when it could be opened, onCancel otherwise.
	public static void sendSms(String text, String url, Button onSent, Button onCancel) {
		try {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url.replace("sms://", "smsto:")));
			intent.putExtra("sms_body", text);
			instance.startActivity(intent);
			onSent.fire();
		} catch (Exception e) {
			onCancel.fire();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		SoundManager.pauseAll();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SoundManager.releaseAll();
	}
}
