/*
 * Holds a label containing # and the code that ValueLabel checks when formatting.
 */
package game.core;

public class UnitInfo {

    public String label;
    public int code;
}
