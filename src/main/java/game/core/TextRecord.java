/*
 * Holds an id, a text and its ScriptEntry items.
 */
package game.core;

public class TextRecord {
	public int id;
	public String text;
	public ScriptEntry[] items;
	
}
