/*
 * Adapter that passes every editor action from an Android TextView to its TextEditor's
 * handleEditorAction and always reports the action as handled.
 */
package app.ui;
import game.core.Button;
import game.core.CountdownTimer;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionForwarder implements TextView.OnEditorActionListener {
    final TextEditor widget;

    EditorActionForwarder(TextEditor editor) {
        this.widget = editor;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        widget.handleEditorAction(v, actionId, event);
        return true;
    }
}
