/*
 * Grows a tree of jittered line segments from an anchor toward a set of target points and draws it
 * as a two-tone line. spawn filters the targets and calls layout, which builds one Vector of buds
 * per target, each bud linked to its parent by parentIndex, and draw follows those links. On odd
 * frames update clears the links, may advance the anchor along the targets, re-runs layout and
 * leaves activeList once age exceeds 3.
 */
package app.bubble;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import app.ui.Trig;
import java.util.Vector;

public class Rope extends Actor {
	int[] colors = new int[]{0xfffcfcfd, 0xffaab7fc};
	public Vector[] segments;// each vector holds the points of one segment
	public Vector points = new Vector();//segment endpoints
	public Point anchor;
	long lastTick = 0;//real clock time
	public boolean pinned = false;
	public boolean allowSpread = true;
	public boolean active;
	int age = 0; //in updates
	int phase = 0; //cycles 0..11
	int drawCount = 0;
	/**
	 * Points drawn per frame while pinned and spreading; draw raises it by 7 each time it stops
	 * early, and update resets it to 7.
	 */
	int drawLimit = 7;

	/**
	 * Sorts in place by ascending posX, swapping whenever a later point is smaller; X values 5,3,1
	 * become 1,5,3 after i=0 and 1,3,5 after i=1.
	 */
	public static Vector sortByX(Vector list) {
		int size = list.size();
		Point a, b;
		for (int i = 0; i < size - 1; i++) {
			a = (Point) list.elementAt(i);
			for (int j = i + 1; j < size; j++) {
				b = (Point) list.elementAt(j);
				if (a.posX > b.posX) {
					list.setElementAt(a, j);
					list.setElementAt(b, i);
					a = b;
				}
			}
		}
		return list;
	}

	private void drawSegment(Graphics g, Point a, Point b) {
		g.setColor(colors[0]);
		g.drawLine(a.posX, a.posY, b.posX, b.posY);//front
		// Only free points (tag -1) get the back line, so offshoots, tagged 0, stay one pixel
		// wide.
		if (a.tag == -1) {
			g.setColor(colors[1]);
			g.drawLine(a.posX - 1, a.posY, b.posX - 1, b.posY);//back
			if (pinned && allowSpread) {
				g.drawLine(a.posX + 1, a.posY, b.posX + 1, b.posY);//back
			}
		}
	}


	public static void spawn(Vector leafAnchors, Point center, boolean spread, int brown) {
		Rope spread1 = new Rope();
		spread1.colors[1] = brown;
		Point anchor;
		for (int i = 0; i < leafAnchors.size(); i++) {
			anchor = (Point) leafAnchors.elementAt(i);//drop anchors too far from the center
			if (anchor != null && (Trig.abs(anchor.posX - center.posX) >= 100 || Trig.abs(anchor.posY - center.posY) >= 50)) {
				leafAnchors.removeElementAt(i);
				i--;
			}
		}
		spread1.layout(leafAnchors, center, spread);//branches layout
		activeList.addElement(spread1);
	}

	/**
	 * Picks the pick-th free point by its order among free points, marks it taken and returns its
	 * list index, or -1 if none is free; tags -1,0,-1 with pick 1 return 2.
	 */
	private int pickFreeIndex(Vector list) {
		Point p;
		int count = 0;
		for (int i = 0; i < list.size(); i++) {
			p = (Point) list.elementAt(i);
			count = p.tag == -1 ? count + 1 : count;
		}
		if (count == 0) { //all taken
			return -1;
		}
		int pick = Trig.randomInt(count);
		count = 0;
		int j;
		for (j = 0; j < list.size(); j++) {
			p = (Point) list.elementAt(j);
			if (p.tag == -1) { //free
				if (pick == count) {
					p.tag = 0;
					return j;
				}
				count++;
			}
		}
		return -1;
	}

	@Override
	public void update() {
		if (anchor == null) {//not set up yet
			pendingList.addElement(this);
		} else {
			int stage = 0;//reported on failure
			try {
				if (Assets.frameCount % 2 != 1) {
					return;
				}
				stage = 1;
				//remove links
				anchor.parentIndex = -1;
				anchor.tag = -1;
				stage = 2;
				for (int i = 0; i < points.size(); i++) {
					Point p = (Point) points.elementAt(i);
					p.tag = -1;
					p.parentIndex = -1;
				}
				stage = 3;
				//move the anchor along the points
				if (pinned && allowSpread && points.size() > 1 && System.currentTimeMillis() / 10L - lastTick > 30) {
					lastTick = System.currentTimeMillis() / 10L;
					anchor = (Point) points.elementAt(0);
					points.removeElementAt(0);
				}
				stage = 4;
				layout(points, anchor, pinned);//re map
				// age is checked before it is incremented, so the fifth update that gets past the
				// frame check removes the rope.
				if (age > 3) {
					drawLimit = 7;
					active = false;
					activeList.removeElement(this);
				}
				stage = 5;
				age += 1;
			} catch (Exception e) {
				System.out.println("tiaaaaaaa: " + stage);
				e.printStackTrace();
			}
		}
	}

	@Override
	public void draw(Graphics g) {
		drawCount = 0;
		phase++;
		if (phase >= 12) {
			phase = 0; //rest
		}
		if (segments == null) {
			return;
		}
		for (int j = 0; j < segments.length; j++) {//tree loop
			for (int i = 0; i < segments[j].size(); i++) {// segment loop
				Point b, a = (Point) segments[j].elementAt(i);
				// Points with parentIndex -1, such as the start point and the first bud of every
				// other segment, have no line to draw.
				if (a.parentIndex >= segments[j].size() || a.parentIndex < 0) {
					continue;
				}
				b = (Point) segments[j].elementAt(a.parentIndex);
				if (Assets.isVisible(a.posX, a.posY) && Assets.isVisible(b.posX, b.posY)) {
					drawSegment(g, a, b);
				}
				if (!pinned || !allowSpread) {
					continue;
				}
				// Reveals the tree gradually: each frame stops after drawLimit linked points, and
				// the next frame draws 7 more.
				drawCount++;//speed limit
				if (drawCount >= drawLimit) {
					drawLimit += 7;   //draw more next frame
					return;
				}
			}
			Point anchor = (Point) points.elementAt(j);
			anchor.mode++;
			if (anchor.mode >= 12) {
				anchor.mode = 0;//reset
			}
		}
	}

	public void layout(Vector pts, Point startPoint, boolean pin) {
		if (pts.size() == 0) {
			return;
		}
		active = true;
		pinned = pin;
		// Unpinned targets are sorted by X; pinned ones keep their order so each branch chains
		// from the previous target.
		if (!pin) {
			sortByX(pts);
		}
		points = pts;
		anchor = startPoint;
		segments = new Vector[pts.size()];
		int last, next;
		for (int i = 0; i < segments.length; i++) {
			segments[i] = new Vector();//one vect per segment
		}
		//set up start point
		startPoint.parentIndex = -1;
		segments[0].addElement(startPoint);//center
		last = -1;
		for (int child = 0; child < pts.size(); child++) {
			int x = startPoint.posX;
			int y = startPoint.posY;
			if (pin && last != -1) { //continue from the last point
				Point lastPoint = (Point) pts.elementAt(last);
				x = lastPoint.posX;
				y = lastPoint.posY;
			}
			if (!pin) {
				next = pickFreeIndex(pts);//random free point
			} else {
				next = last + 1;//next point in order
			}
			// Parent of the first bud: 0, the start point, in segments[0], and -1 in an empty
			// segment.
			int parentIndex = segments[next].size() - 1;//top of current branch
			Point em = (Point) pts.elementAt(next);
			int a1 = Trig.atan2(em.posX - x, -(em.posY - y));
			int l = Trig.randomInt(15) + 10;
			// Each bud lies l*k from the same origin, not from the previous bud, along a1 - 5 +
			// Trig.randomInt(10); the >> 10 removes the fixed-point scale of Trig.cos and
			// Trig.sin.
			for (int k = 0, a; ; k++) {
				a = 0;
				if (k != 0) {
					a = a1 - 5 + Trig.randomInt(10);
				}
				a = Trig.normalizeAngle(a);
// do small line segments
				int dx = l * k * Trig.cos(a) >> 10;
				int dy = -(Trig.sin(a) * (l * k)) >> 10;
				Point p = new Point(x + dx, y + dy, parentIndex);//bud at the end of branch
				segments[next].addElement(p);
				// Stops within 20 of the target: with l of 10 and a target 55 away, buds at 0, 10,
				// 20, 30 and 40 are added, and 40 >= 35 ends the loop.
				if (Trig.distance(x, y, x + dx, y + dy) >= Trig.distance(x, y, em.posX, em.posY) - 20) {//close to the target
					break;
				}
				parentIndex++;
			}
			last = next;//store for next loop
		}
		//layout leafs
		for (int k = 0; k < segments.length; k++) {
			// length is taken before the tip and offshoots are appended, so offshoots grow only
			// from buds.
			int length = segments[k].size();//number of points on segment
			Point child = (Point) pts.elementAt(k);
			child.parentIndex = (byte) (segments[k].size() - 1);
			child.tag = -1;
			Point parent = new Point(child.posX, child.posY, child.parentIndex);
			parent.tag = -1;
			segments[k].addElement(parent);//top of branch and leaf
			for (int i = 1; i < length; i++) {//all point on branch
				parent = (Point) segments[k].elementAt(i);
				// Offshoots are tagged 0 and linked to bud i, so drawSegment draws them as a
				// single line.
				int features = Trig.randomInt(2);//at most one offshoot
				for (int j = 0; j < features; j++) {
					int dirction = Trig.randomInt(180) + 180;
					int length2 = Trig.randomInt(10) + 5;
					int x = (Trig.cos(Trig.normalizeAngle(dirction)) * length2) >> 10;
					int y = -(Trig.sin(Trig.normalizeAngle(dirction)) * length2) >> 10;
					Point next2 = new Point(parent.posX + x, parent.posY + y, i);
					next2.tag = 0;
					segments[k].addElement(next2);
				}
			}
		}
	}
}
