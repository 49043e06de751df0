package app.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import angel.chip.njonline.AngelChip;

/**
 * The native text entry shown over the canvas for an InputField. Each change of its text goes
 * to the InputField that opened it; the done or send key submits that field and closes the
 * editor.
 */
public class TextEditor extends EditText {
	/** True while a TextEditor is open. */
	public static boolean editing;
	public int variant;
	private int left, top, offsetX, offsetY;

	public TextEditor(Context context, int width, int height) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(width, height));
		setSingleLine(true);
		setImeOptions(EditorInfo.IME_ACTION_DONE);
		setOnEditorActionListener(new EditorActionForwarder(this));
		addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				InputField f = owner();
				if (f != null) {
					f.setText(s.toString());
				}
			}
		});
	}

	private InputField owner() {
		for (int i = 0; i < AngelChip.inputFields.size(); i++) {
			InputField f = (InputField) AngelChip.inputFields.elementAt(i);
			if (f.editor == this) {
				return f;
			}
		}
		return null;
	}

	public void setLocation(int x, int y) {
		left = x;
		top = y;
		setX(left + offsetX);
		setY(top + offsetY);
	}

	public void setOffset(int dx, int dy) {
		offsetX = dx;
		offsetY = dy;
		setX(left + offsetX);
		setY(top + offsetY);
	}

	public void setMaxTextInput(int max) {
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(max) });
	}

	/** 2 password, any other mode plain text. */
	public void setmyInputType(int mode) {
		if (mode == 2) {
			setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		}
	}

	public void setVisible(boolean visible) {
		setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void handleEditorAction(TextView v, int actionId, KeyEvent event) {
		InputField f = owner();
		if (f != null) {
			f.setText(getText().toString());
			f.submitted = true;
		}
		editing = false;
		((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(), 0);
		setVisible(false);
	}
}
