/*
 * Holds the text and stat fields of one definition for display, and turns a line-based entry list
 * into prefixed text lines. parseEntries rebuilds output from scratch on each call, adding one
 * line per accepted entry.
 */
package game.core;

import app.style.AppUtils;
import java.util.Vector;

public class EventDefinition {

    public String summary = "";
    public String effect = "";
    public String description = "";
    public int maxHitPoints;
    public String range = "";
    public int magicDefense;
    public int mana;
    public String target = "";
    public int hitPoints;
    public String name = "";
    public String icon = "";
    public String category = "";
    public Vector history = new Vector();
    public int defense;
    public int bonusMagicAttack;
    public int attack;
    public int maxMana;
    public String sound = "";
    public int experience;
    public int level;
    public String cost = "";
    public String output = "";
    public ItemData[] spells;
    /** The cell the clan panel's cursor starts on. */
    public int startSlot;
    /** Row of Texts.rowLabels the item tooltip lists while healApplied (tab 0). */
    public int rowIndex;
    /** Shown on the clan panel's info tab (MenuScreen.drawScreen); no packet fills it yet. */
    public int luck;

    // Each line is "text,type,amount,suffix"; malformed lines are skipped.
    public void parseEntries(String content) {
        String[] fs = AppUtils.splitString(content, "\n");
        // Reset first, so a call with no valid lines leaves output empty rather than holding the
        // previous result.
        this.output = "";
        // An exception that escapes the per-line handler ends the loop but keeps the lines already
        // appended.
        try {
            for (int i = 0; i < fs.length; i++) {
                // Trimming drops blank and whitespace-only lines before splitting.
                String line = fs[i].trim();
                if (line.equals("")) continue;
                try {
                    // A non-numeric type, or fewer than four fields for types 0 to 5, throws here
                    // or below, and the inner catch skips only that line.
                    String[] toMatch = AppUtils.splitString(line, ",");
                    String out = toMatch[0];
                    int type = Integer.parseInt(toMatch[1]);

                    // Each type takes one of Texts.labels[1] to [6] and a prefix: c0 for type 0,
                    // c1 for types 1, 3 and 4, c2 for types 2 and 5. Types 0 and 4 join the label
                    // to the text with no space; the others put a space before it. Any other type
                    // keeps just field 0 with no prefix and is still added.
                    if (type == 0) {
                        out =
                                out
                                        + Texts.labels[1]
                                        + " "
                                        + AppUtils.formatWithCommas(toMatch[2])
                                        + " "
                                        + Texts.labels[0]
                                        + " "
                                        + toMatch[3];
                        out = "c0" + out;
                    } else if (type == 1) {
                        out =
                                out
                                        + " "
                                        + Texts.labels[2]
                                        + " "
                                        + AppUtils.formatWithCommas(toMatch[2])
                                        + " "
                                        + Texts.labels[0]
                                        + " "
                                        + toMatch[3];
                        out = "c1" + out;
                    } else if (type == 2) {
                        // For example, "Sword,2,900,x" becomes c2, then "Sword ", labels[3], a
                        // space, the comma-formatted 900, a space, labels[0], a space and "x".
                        out =
                                out
                                        + " "
                                        + Texts.labels[3]
                                        + " "
                                        + AppUtils.formatWithCommas(toMatch[2])
                                        + " "
                                        + Texts.labels[0]
                                        + " "
                                        + toMatch[3];
                        out = "c2" + out;
                    } else if (type == 3) {
                        out =
                                out
                                        + " "
                                        + Texts.labels[4]
                                        + " "
                                        + AppUtils.formatWithCommas(toMatch[2])
                                        + " "
                                        + Texts.labels[0]
                                        + " "
                                        + toMatch[3];
                        out = "c1" + out;
                    } else if (type == 4) {
                        out =
                                out
                                        + Texts.labels[5]
                                        + " "
                                        + AppUtils.formatWithCommas(toMatch[2])
                                        + " "
                                        + Texts.labels[0]
                                        + " "
                                        + toMatch[3];
                        out = "c1" + out;
                    } else if (type == 5) {
                        out =
                                out
                                        + " "
                                        + Texts.labels[6]
                                        + " "
                                        + AppUtils.formatWithCommas(toMatch[2])
                                        + " "
                                        + Texts.labels[0]
                                        + " "
                                        + toMatch[3];
                        out = "c2" + out;
                    }

                    // Each accepted line ends with a newline, so non-empty output always ends with
                    // one.
                    this.output += out + "\n";
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }
    }
}
