package game.core;

/**
 * An item template from the item blob, registered in ItemRegistry2 under its id.
 */
public class ItemTemplate3 {
	public short id;
	/** The item type, which is also the equipment slot for types 0 to 15. */
	public byte type;
	/** The class that may use the item; 2 means any. */
	public byte classType;
	public String name;
	public String note;
	/** The level needed to use the item. */
	public byte level;
	/** The sprite drawn as the item's icon (Painter id). */
	public short iconId;
	/** The body part group worn with the item. */
	public short partId;
	public boolean stackable;

	public ItemTemplate3(short id, byte type, byte classType, String name, String note, byte level, short iconId, short partId, boolean stackable) {
		this.id = id;
		this.type = type;
		this.classType = classType;
		this.name = name;
		this.note = note;
		this.level = level;
		this.iconId = iconId;
		this.partId = partId;
		this.stackable = stackable;
	}
}
