package app.ui;

import angel.chip.njonline.Graphics;

/**
 * Anchors of the panel frame pieces, markers and icons.
 */
public class Resources {
	public static final int edgeFrame = Graphics.TOP | Graphics.LEFT;
	public static final int cornerTopRight = Graphics.TOP | Graphics.RIGHT;
	public static final int cornerBottomLeft = Graphics.BOTTOM | Graphics.LEFT;
	public static final int cornerBottomRight = Graphics.BOTTOM | Graphics.RIGHT;
	public static final int arrowFrame = Graphics.TOP | Graphics.HCENTER;
	public static final int colorMarker = Graphics.HCENTER | Graphics.VCENTER;
	public static final int colorHighlight = Graphics.HCENTER | Graphics.VCENTER;
	public static final int iconAnchor = Graphics.HCENTER | Graphics.VCENTER;
	public static final int anchor = Graphics.HCENTER | Graphics.VCENTER;
	public static final int icons = Graphics.HCENTER | Graphics.VCENTER;
}
