package app.ui;

import angel.chip.njonline.Graphics;

/**
 * Anchor of the arrows under a row of slots.
 */
public class UiConstants {
	public static final int ARROW_ANCHOR = Graphics.HCENTER | Graphics.VCENTER;
}
