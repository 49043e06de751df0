package app.ui;

import angel.chip.njonline.Graphics;

/**
 * Anchors of the row cursor and the small icons drawn in lists.
 */
public class Palette {
	public static final int iconColor = Graphics.HCENTER | Graphics.VCENTER;
	public static final int highlight = Graphics.HCENTER | Graphics.VCENTER;
	public static final int anchor = Graphics.HCENTER | Graphics.VCENTER;
	public static final int cursorColor = Graphics.HCENTER | Graphics.VCENTER;
	public static final int defaultAnchor = Graphics.HCENTER | Graphics.VCENTER;
	public static final int CENTER = Graphics.HCENTER | Graphics.VCENTER;
	public static final int accentColor = Graphics.HCENTER | Graphics.VCENTER;
	public static final int frameColor = Graphics.HCENTER | Graphics.VCENTER;
	public static final int iconAnchor = Graphics.HCENTER | Graphics.VCENTER;
}
