/*
 * Holds one chat channel's scrollback as display lines and keeps only the 50 newest. Messages are
 * word-wrapped by the chat font at width 200. If the shared menu is confirming on this channel,
 * this is the ChatManager's selected channel, and its last line is selected, the list layout is
 * redone after the new lines are appended.
 */
package game.core;

import app.style.Font;
import app.ui.MenuScreen;
import java.util.Vector;

public class ChatChannel {

    public Vector lines = new Vector();
    public String name;
    public int kind;

    public ChatChannel(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }

    /**
     * Drops the oldest lines so that at most 50 remain.
     */
    private void trimHistory() {
        while (this.lines.size() > 50) this.lines.removeElementAt(0);
    }

    /**
     * Appends message while scrolling if currently at bottom.
     */
    public void addLine(String s) {
        // Computed before appending, because the check compares against the old last index.
        boolean shiftDown =
                MenuScreen.confirmPending
                        && ChatManager.getInstance().getSelected() == this
                        && MenuScreen.selectedRow == this.lines.size() - 1;
        Vector wordWrap = Font.chatFont.wrapLines(s, 200);
        for (int i = 0; i < wordWrap.size(); i++) {
            this.lines.addElement(wordWrap.elementAt(i));
        }
        if (shiftDown) {
            MenuScreen.getInstance().layoutList();
        }
        // Trimming runs after adding: 49 lines plus 3 wrapped ones make 52, so the 2 oldest are
        // dropped.
        this.trimHistory();
    }

    /**
     * Adds a sender header line followed by the wrapped message.
     */
    public void addLabeledLine(String str1, String str2) {
        boolean shiftDown =
                MenuScreen.confirmPending
                        && ChatManager.getInstance().getSelected() == this
                        && MenuScreen.selectedRow == this.lines.size() - 1;
        // The sender gets its own header line; the wrapped body lines follow, each with its own
        // prefix.
        this.lines.addElement("c3@" + str1);
        Vector wordWrap = Font.chatFont.wrapLines(str2, 200);
        for (int i = 0; i < wordWrap.size(); i++) {
            this.lines.addElement("c0" + wordWrap.elementAt(i));
        }
        if (shiftDown) {
            MenuScreen.getInstance().layoutList();
        }
        this.trimHistory();
    }
}
