/*
 * Holds a position with optional size; the four-argument constructor takes height before width.
 */
package game.core;

public class Point
{
	public int x, y, width, height;
	
	public Point(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
	
	public Point(int x, int y, int height, int width)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
