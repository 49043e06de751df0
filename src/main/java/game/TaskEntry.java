package game;

/**
 * One task of the current character: kill, collect or talk to a target, or a fixed job (kinds 2
 * and 6), with its progress.
 */
public class TaskEntry {
	public byte id;
	public int count;
	public int required;
	public String title;
	public String description;
	public int kind;
	/** Index into GameObject.monsters for the kinds that name a target. */
	public int targetIndex;

	public TaskEntry(byte id, int count, int required, String title, String description, int kind, int targetIndex) {
		this.id = id;
		this.count = count;
		this.required = required;
		this.title = title;
		this.description = description;
		this.kind = kind;
		this.targetIndex = targetIndex;
	}
}
