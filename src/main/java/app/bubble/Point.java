/*
 * Mutable 2D point for rope layout: a tag of -1 marks it free, and parentIndex links it to another
 * point in the same segment.
 */
package app.bubble;

public class Point {
	public int posX, posY;
	public byte phase = 1;
	public byte mode = 0;
	public short tag = -1;   //-1 while free
	public byte parentIndex;

	public Point() {

	}

	public Point(int x, int y) {
		posX = x;
		posY = y;
	}

	public Point(int x, int y, int index) {
		posX = x;
		posY = y;
		parentIndex = (byte) index;
	}
}
