/*
 * Single-line text field drawn with the game's Graphics that keeps its own text, cursor and
 * horizontal scroll, and can hand editing to a native TextEditor. Keys arrive through handleKey,
 * which routes printable codes to onCharacter, keypad digits through onDigit, and deletion and
 * cursor moves to deleteChar and cursorPos. Each text change then calls rebuildMask and
 * updateScroll, so the masked copy and scroll offset follow text and cursorPos. tick must run once
 * per frame: it drives the caret blink and the pause that ends a key sequence, and turns a tap on
 * the field into show, which posts a new native editor to the activity.
 */
package app.ui;
import game.core.CountdownTimer;

import angel.chip.njonline.AngelChip;
import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;

import app.style.Font;
import game.core.Button;
import game.core.CommandHandler;
import game.core.Texts;

public class InputField implements CommandHandler {
    /**
     * Every field registers itself in AngelChip.inputFields through init and reads its screen type
     * there.
     */
    public InputField() {
        this.text = "";
        this.init();
    }


    /**
     * Returns true only for ASCII digits 0-9 and letters A-Z and a-z; accented letters, spaces and
     * symbols return false.
     */
    public static boolean isAlphanumeric(char c) {
        if ((c >= 48 && c <= 57) || (c >= 65 && c <= 90) || (c >= 97 && c <= 122))
            return true;
        return false;
    }

    static Font font = Font.regular;

    /**
     * Position and size are in unscaled units; show multiplies them by Graphics.scale for the
     * native editor.
     */
    public int x, y, width = Graphics.scale * 100, height = Graphics.scale * 35;

    public boolean readOnly = false;
    public boolean enabled = true;
    public Button repeatTimer;
    public String label = "";
    public boolean open;
    public boolean submitted;
    /**
     * Text currently entered by the user
     */
    private String text = "", maskedText = "", displayText = "";
    /**
     * cursorPos is an index into text from 0 to text.length(). maxLength, 500 by default, caps
     * insertion in onCharacter.
     */
    private int cursorPos = 0, tick = 0, keyRepeat = 0, maxLength = 500;
    private int scrollX = 0;
    /**
     * -1984 is the reset value for lastKey, which the hyphen doubling and the mode-count check
     * compare against.
     */
    private int lastKey = -1984;
    /**
     * Counts ticks down to 0. While it is above 0, mode 2 reveals the last typed character and the
     * caret is hidden.
     */
    private int pauseTimer = 0;
    /**
     * Ticks during which the caret stays solid after an edit. Once it reaches 0, the caret shows
     * only when (tick / 5) % 3 == 0, which is 5 of every 15 ticks.
     */
    private int blinkTimer = 10;
    public int inputMode = 0;// mode 2 masks the text
    public int modeCount = 0;
    public boolean hasFocus = false;
    int scrollOffset = 0;// vertical offset used when hit-testing the pointer
    public boolean pressed = false;
    public int screenType;

    /**
     * Builds a fresh TextEditor on each call at the field's scaled position, copies the text,
     * input mode and max length into it, and posts it to the activity with message code 1.
     */
    public void show() {
        open = true;
        TextEditor.editing = true;
        editor = new TextEditor(Assets.activity, width * Graphics.scale, 30 * Graphics.scale);
        editor.setLocation(x * Graphics.scale, y * Graphics.scale);

        // vertical offset of the editor depends on the screen type
        switch (screenType) {
            // Offsets divide before scaling; for example, case 2 gives 25 / 2 = 12, times
            // Graphics.scale. Screen types not listed get no offset.
            case 2:
                editor.setOffset(0, 25 / 2 * Graphics.scale);
                break;
            case 3:
                editor.setOffset(0, 100 / 2 * Graphics.scale);
                break;
            case 7:
                editor.setOffset(0, 86 / 2 * Graphics.scale);
                break;
            case 8:
                editor.setOffset(0, 26 / 2 * Graphics.scale);
                break;
            case 6:
                editor.setOffset(0, 22 / 2 * Graphics.scale);
                break;
            case 5:
                editor.setOffset(0, 10 / 2 * Graphics.scale);
                break;
            case 4:
                editor.setOffset(0, 31 / 2 * Graphics.scale);
                break;
        }

        if (getText() != null)
            editor.setText(getText());
        editor.setmyInputType(inputMode);
        editor.setMaxTextInput(maxLength);
        editor.setVisible(true);
        editor.setPadding(0, 0, 0, 0);
        editor.variant = screenType;
        ((AngelChip) Assets.activity).postMessage(1, editor);
    }

    @Override
    public void handleAction(int id, Object o) {
        switch (id) {
            case 1000:
                deleteChar();
                break;
        }
    }

    /**
     * Draws the title bar with the text shifted by scrollX, then clips to the inner area so the
     * caret stays within the frame.
     */
    public void paint(Graphics g) {
        g.setClip(0, 0, Assets.screenWidth, Assets.screenHeight);

        boolean focused = isOpen();
        if (inputMode == 2)
            displayText = maskedText;
        else
            displayText = text;
        Assets.panels.drawTitleBar(g, focused, x, y, width, height, x + 4 + scrollX, y + (height - Font.regular.getHeight()) / 2 + 2, displayText);
        g.setClip(x + 3, y + 1, width - 4, height - 4);
        g.setColor(0x000000);
        if (isOpen()) {
            // The caret is hidden while pauseTimer runs and otherwise blinks as set by blinkTimer.
            // Its x is the width of the displayed text before the cursor, so in mode 2 it measures
            // asterisks.
            if (pauseTimer == 0)
                if (blinkTimer > 0 || (tick / 5) % 3 == 0) {
                    g.setColor(0xffefe310);
                    g.fillRect(5 + x + scrollX + Font.regular.stringWidth(displayText.substring(0, cursorPos)) - 1, y + (height - textHeight) / 2 + 1, 1, textHeight);
                }
        }

    }

    /**
     * Paints the field shifted vertically by yOffset.
     *
     * @param g
     */
    public void paintAt(Graphics g, int yOffset) {
        // This local y shadows the field, so the drawing matches paint but yOffset lower, without
        // moving the field or its tap area.
        int y = this.y + yOffset;
        g.setClip(0, 0, Assets.screenWidth, Assets.screenHeight);
        boolean focused = isOpen();
        if (inputMode == 2)
            displayText = maskedText;
        else
            displayText = text;
        Assets.panels.drawTitleBar(g, focused, x, y, width, height, x + 4 + scrollX, y + (height - Font.regular.getHeight()) / 2 + 2, displayText);
        g.setClip(x + 3, y + 1, width - 4, height - 4);
        g.setColor(0x000000);
        if (isOpen()) {
            if (pauseTimer == 0)
                if (blinkTimer > 0 || (tick / 5) % 3 == 0)
                {
                    g.setColor(0xffefe310);
                    g.fillRect(5 + x + scrollX + Font.regular.stringWidth(displayText.substring(0, cursorPos)) - 1, y + (height - textHeight) / 2 + 1, 1, textHeight);
                }
        }
    }

    /**
     * Indexed by maxLengthIndex: with the default 2, the hyphen-to-underscore check needs
     * pauseTimer below 11.
     */
    private static final int[] limits = {18, 14, 11, 9, 6, 4, 2};

    /**
     * In mode 2 only, rebuilds maskedText as one asterisk per character and, while pauseTimer
     * runs, reveals the character before the cursor; for example, "abc" with the cursor at 3 gives
     * "**c". Other modes leave maskedText unchanged.
     */
    private void rebuildMask() {
        if (inputMode == 2)// last character display
        {
            maskedText = "";
            for (int a = 0; a < text.length(); a++) {
                maskedText += "*";
            }
            if (pauseTimer > 0)
                if (cursorPos > 0)
                    maskedText = maskedText.substring(0, cursorPos - 1) + text.charAt(cursorPos - 1) + maskedText.substring(cursorPos, maskedText.length());
        }
    }

    /**
     * Set the contents of the text field
     *
     * @param s the new contents
     */
    public void setText(String s) {
        // A null argument changes nothing; otherwise the cursor moves to the end and the scroll is
        // recomputed.
        if (s != null) {
            text = s;
            displayText = s;
            rebuildMask();
            cursorPos = s.length();
            updateScroll();
        }
    }

    public static final String[] modeLabels = {"abc", "Abc", "ABC", "123"};
    /**
     * Key code that advances modeCount in handleKey, wrapping from 3 back to 0.
     */
    public static int modeKey = 11;
    public static int maxLengthIndex = 2;

    /**
     * Handle a keypress
     *
     * @param keyCode the keyCode of the key that was pressed
     */
    public boolean handleKey(int keyCode) {
        // 8, -8 and 204 all delete before the cursor, even when typing is off.
        if (keyCode == 8 || keyCode == -8 || keyCode == 204) {
            deleteChar();
            return true;
        }
        boolean consumed = false;
        // Any code from 65 to 122 turns on the static typing flag, shared by all fields, and
        // clears extraWidth. Nothing here turns typing off, and while it is on every code of 32 or
        // more goes straight to onCharacter.
        if (keyCode >= 65 && keyCode <= 122) {
            typing = true;
            extraWidth = 0;
        }
        if (typing) {
            // After the swap, lastKey is reset, so a third hyphen press inserts a new '-'. These
            // typing paths return false even though they handled the key.
            if (keyCode == 45)// hyphen
            {
                if (keyCode == lastKey && cursorPos > 0 && text.charAt(cursorPos - 1) == '-' && pauseTimer < limits[maxLengthIndex]) {// on second press replace the '-' with underscore
                    text = text.substring(0, cursorPos - 1) + '_' + text.substring(cursorPos, text.length());
                    displayText = text;
                    rebuildMask();
                    updateScroll();
                    lastKey = -1984;
                    return false;
                }
                lastKey = keyCode;
            }
            if (keyCode >= '\u0020') {// ' ' <- the first visible character in unicode
                onCharacter(keyCode);
                return false;
            }
        }


        // Outside typing, keys follow a keypad scheme: the mode key cycles modeCount and starts a
        // one-tick pause.
        if (keyCode == modeKey) {
            modeCount++;
            if (modeCount > 3) {
                modeCount = 0;
            }
            pauseTimer = 1;
            lastKey = keyCode;
        } else {
            // '*' and '#' are remapped to 58 and 59 so they fall into the 48-59 range below;
            // onDigit maps them back.
            if (keyCode == 42) {// *
                keyCode = 58;
            }
            if (keyCode == 35)// #
                keyCode = 59;

            if (keyCode >= 48 && keyCode <= 59) {
                // Modes 0, 2 and 3 insert through onDigit. Mode 1 inserts the code without
                // remapping and starts a one-tick pause.
                if (inputMode == 0 || inputMode == 2 || inputMode == 3) {
                    onDigit(keyCode);
                } else if (inputMode == 1)
                {
                    onCharacter(keyCode);
                    pauseTimer = 1;
                }
            } else {
                // Other keys end any key sequence. 14 and 15 move the cursor left and right and 19
                // deletes, all returning false; a cursor key at either end falls through and
                // returns true.
                keyRepeat = 0;
                lastKey = -1984;
                if (keyCode == 14 && !readOnly) {
                    if (cursorPos > 0) {
                        cursorPos--;
                        updateScroll();
                        blinkTimer = 10;
                        return consumed;
                    }
                } else if (keyCode == 15 && !readOnly) {
                    if (cursorPos < text.length()) {
                        cursorPos++;
                        updateScroll();
                        blinkTimer = 10;
                        return consumed;
                    }
                } else {
                    if (keyCode == 19) {
                        deleteChar();
                        return consumed;
                    }
                    lastKey = keyCode;
                }
            }
            consumed = true;
        }
        return consumed;
    }

    /**
     * Removes the character before the cursor and does nothing when read-only or when the cursor
     * is at 0; for example, "abc" with the cursor at 2 becomes "ac" with the cursor at 1.
     */
    public void deleteChar() {
        if (!readOnly && cursorPos > 0 && text.length() > 0) {
            text = text.substring(0, cursorPos - 1) + text.substring(cursorPos, text.length());
            cursorPos--;
            rebuildMask();
            updateScroll();
        }
    }

    /**
     * Set the maximum number of characters that can be entered into the field
     *
     * @param maxLength the maximum length of the field
     */
    public void setMaxLength(int maxLength) {
        // Only affects later insertions, so existing longer text is kept; show also passes the
        // value to the native editor.
        this.maxLength = maxLength;
    }

    /**
     * Rebuilds maskedText at once, so switching to mode 2 masks text that is already entered.
     */
    public void setInputMode(int inputMode) {
        this.inputMode = inputMode;
        rebuildMask();
    }

    /**
     * Return the contents of the field as a string
     *
     * @return the text of the field
     */
    public String getText() {
        return text;
    }


    /**
     * scrollX is the leftward shift of the text in pixels and is never positive after this method.
     * For example, with width 200, extraWidth 0, scrollX 0 and 250 px of text before the cursor,
     * 250 >= 188, so scrollX becomes 200 - 10 - 250 - 8 = -68.
     */
    public void updateScroll() {
        if (inputMode == 2)
            displayText = maskedText;
        else
            displayText = text;
        // if width of text is less than text field area, move scrollX so the field stays full
        if (scrollX < 0)// scrolled too far
        {
            // When shifted left and the end of the text falls inside the field, the text is pulled
            // right so its end sits near the right edge.
            if (Font.regular.stringWidth(displayText) + scrollX < width - 4 - 13 - extraWidth)
            {
                scrollX = width - 10 - extraWidth - Font.regular.stringWidth(displayText);
            }
        }
        // keep the cursor inside the visible area
        if (scrollX + Font.regular.stringWidth(displayText.substring(0, cursorPos)) <= 0)
        {
            // If the cursor has gone past the left edge, the text is placed so 40 px of text show
            // before the cursor; for example, a 100 px prefix gives scrollX -60.
            scrollX = -Font.regular.stringWidth(displayText.substring(0, cursorPos));
            scrollX += 40;
        } else if (scrollX + Font.regular.stringWidth(displayText.substring(0, cursorPos)) >= width - 12 - extraWidth) {
            scrollX = width - 10 - extraWidth - Font.regular.stringWidth(displayText.substring(0, cursorPos)) - 8;
        }
        if (scrollX > 0)// scrolled too far
            scrollX = 0;
    }


    /**
     * Shared by every field; init sets it each time a field is built.
     */
    private static int textHeight = 0;
    public static boolean typing;
    /**
     * Static, so it is shared by all fields: init sets it to the width of "ABC" plus 8, and a
     * letter key in handleKey sets it to 0.
     */
    public static int extraWidth;
    public static Assets gameScreen;
    public static AngelChip angelChip;

    private void init() {
        textHeight = font.getHeight() + 1;
        // The back button uses id 1000, which handleAction maps to deleteChar.
        repeatTimer = new Button(Texts.back, this, 1000, null);
        if (host != null)
            host.rightAction = repeatTimer;

        extraWidth = font.stringWidth("ABC") + 8;// room for the input mode label
        AngelChip.inputFields.add(this);
        this.screenType = AngelChip.getScreenType();

    }

    MenuItem host;

    /**
     * Must run once per frame, because all timers here count ticks.
     */
    public void tick() {
        tick++;

        if (pauseTimer > 0) {
            pauseTimer--;
            // When the pause ends, the key sequence closes: lastKey resets and the mask is rebuilt
            // so the last character is hidden again. A modeCount of 1 drops to 0 unless the mode
            // key was pressed last.
            if (pauseTimer == 0) {
                keyRepeat = 0;
                if (modeCount == 1)
                    if (lastKey != modeKey)
                        modeCount = 0;
                lastKey = -1984;
                rebuildMask();
            }
        }
        if (blinkTimer > 0)
            blinkTimer--;
        // The hit-test uses y + scrollOffset. A tap inside calls activate once, which builds a
        // new editor.
        if (Assets.pointerReleased)
            if (Assets.pointerValid)
                if (Assets.isPointerIn(this.x, this.y + this.scrollOffset, this.width, this.height))
                    activate();
    }

    /**
     * show already sets open and TextEditor.editing, so the two assignments here repeat the same
     * state.
     */
    public void activate() {
        show();
        TextEditor.editing = true;
        this.open = true;
    }

    private boolean isOpen() {
        return open;
    }

    /**
     * A character has just been typed
     *
     * @param chr the keycode of the character that was typed
     */
    private void onCharacter(int chr) {
        // The character goes in at the cursor while the field is writable and below maxLength.
        if (readOnly || text.length() >= maxLength)
            return;
        // The code is inserted as a single char at the cursor, and blinkTimer 10 keeps the caret
        // solid for 10 ticks after typing.
        text = text.substring(0, cursorPos) + (char) chr + text.substring(cursorPos, text.length());
        cursorPos++;
        rebuildMask();
        updateScroll();
        blinkTimer = 10;
    }

    private void onDigit(int digit) {
        // 58 and 59 stand for '*' and '#' here.
        if (digit == 58)
            digit = 42;
        if (digit == 59)
            digit = 35;
        onCharacter(digit);
    }

    /**
     * Most recent native editor built by show; it is replaced on every call.
     */
    public TextEditor editor;
}
