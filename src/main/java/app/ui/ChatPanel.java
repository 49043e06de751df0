/*
 * Singleton chat overlay that collects one line of text in an InputField and hands it, with the
 * chat name, to a ScreenListener. open and showInput set the listener and activate the panel only
 * while Assets.activeDialog is null. After that, tick and paint do work only while active, and
 * handleKey types into the field only while active but always relabels the close button. A message
 * leaves either through the send action (id 8000, at most once per 1000 ms) or when tick sees
 * input.submitted, and both paths clear the field. The close action (id 8001) deletes one
 * character and closes the panel once the text is empty, calling onFinish.
 */
package app.ui;
import game.core.CountdownTimer;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;

import app.style.Font;
import game.core.Button;
import game.core.CommandHandler;
import game.core.Texts;

public class ChatPanel implements CommandHandler {
    public boolean active = false;
    public InputField input = new InputField();

    /**
     * Protected, so instances come from getInstance. It sets the field 16 px from each side and
     * one row plus 2 high, and caps entry at 40 characters.
     */
    protected ChatPanel() {
        input = new InputField();
        input.x = 16;
        input.width = Assets.screenWidth - 32;
        input.height = MenuItem.rowHeight + 2;
        input.open = true;
        input.setMaxLength(40);
    }

    private static ChatPanel instance;

    /**
     * Creates the single instance lazily on the first call; the null check is not synchronized.
     */
    public static ChatPanel getInstance() {
        if (instance == null) {
            instance = new ChatPanel();
        }
        return instance;

    }

    /**
     * Time of the last accepted send in milliseconds. It starts at 0, so the first send always
     * passes the 1000 ms check.
     */
    long lastSend;
    /**
     * Both buttons report to this panel's handleAction with ids 8000 and 8001, at the bottom-left
     * and bottom-right corners, one item height plus 4 px above the bottom edge.
     */
    public Button sendTimer = new Button(Texts.send, this, 8000, null, 1, Assets.screenHeight - MenuItem.itemHeight - 4);
    public Button closeTimer = new Button(Texts.back, this, 8001, null, Assets.screenWidth - 71, Assets.screenHeight - MenuItem.itemHeight - 4);
    public Button ticker = null;

    public void handleKey(int keyCode) {
        if (active)
            input.handleKey(keyCode);
        // An empty field labels the close button cancel, otherwise back, matching whether the
        // close action will close the panel at once or first delete a character.
        if (input.getText().equals(""))
            closeTimer.text = Texts.cancel;
        else
            closeTimer.text = Texts.back;
    }

    public void open(int keyCode, ScreenListener listener, String chatName) {
        closeTimer.text = Texts.cancel;
        this.chatName = chatName;
        // The opening key is typed into the field first, and the panel activates only if that
        // leaves text; a key that adds nothing, or an open dialog, leaves the panel closed.
        if (Assets.activeDialog == null)
            input.handleKey(keyCode);
        if (!input.getText().equals("") && Assets.activeDialog == null) {// if no field is active for keystrokes to be redirected to
            this.submitListener = listener;
            active = true;
        }
    }


    @Override
    public void handleAction(int id, Object o) {
        switch (id) {
            case 8000:// send
                if (submitListener != null) {
                    long now = System.currentTimeMillis();
                    // Sends within 1000 ms of the previous one are dropped and the text stays in
                    // the field; for example, sends at t=5000 and t=5600 deliver only the first.
                    if (now - lastSend >= 1000)// enforce delay
                    {
                        lastSend = now;
                        submitListener.onMessage(input.getText(), chatName);
                        input.setText("");
                        closeTimer.text = Texts.cancel;
                    }
                }
                break;
            case 8001:// close
                // Each close press removes the character before the cursor. The panel closes,
                // calls onFinish and clears TextEditor.editing only once the text is empty, and
                // any exception is printed and not rethrown.
                try {
                    input.deleteChar();
                    if (input.getText().equals("")) {
                        active = false;
                        submitListener.onFinish();
                        TextEditor.editing = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public void paint(Graphics g) {
        if (active) {
            // Undoes any translation left by earlier drawing and clips to the full screen, so the
            // frame and title use absolute screen coordinates.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, Assets.screenWidth, Assets.screenHeight);
            // The frame extends 14 px beyond the field on each side and starts 18 px above it,
            // leaving room for the title drawn at y - 13.
            Assets.panels.drawPanel(input.x - 14, input.y - 18, input.width + 28, input.height + 20 + 6, g);
            Font.small.drawText(g, "Chat " + chatName, input.x, input.y - 13, 0);
            input.paint(g);
        }
    }

    String chatName;

    /**
     * Unlike open, this activates with an empty field and shows the native editor through
     * input.show(). While a dialog is open, it only sets the chat name and the button label.
     */
    public void showInput(ScreenListener submitListener, String chatName) {
        closeTimer.text = Texts.cancel;
        this.chatName = chatName;
        if (Assets.activeDialog == null) {
            this.submitListener = submitListener;
            active = true;
            input.open = true;
            input.setText("");
            input.show();
        }
    }


    /**
     * Text submitted from the native editor is picked up by polling input.submitted each tick; the
     * flag is reset before the listener runs, so each submission is delivered once.
     */
    public void tick() {
        if (active) {
            input.tick();
            if (input.submitted) {
                input.submitted = false;
                submitListener.onMessage(input.getText(), chatName);
                input.setText("");
                closeTimer.text = Texts.cancel;
            }
        }
    }

    ScreenListener submitListener;
}
