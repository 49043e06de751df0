/*
 * Abstract base for objects that subclasses update and draw, with static vectors, shared by every
 * subclass, that hold lists of actors.
 */
package app.bubble;

import angel.chip.njonline.Graphics;
import java.util.Vector;

public abstract class Actor {
	public static Vector activeList = new Vector();
	public static Vector pendingList = new Vector();
	public static Vector removedList = new Vector();
	public static Vector spareList = new Vector();
	public abstract void update();
	public abstract void draw(Graphics g);
}
