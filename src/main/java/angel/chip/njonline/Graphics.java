package angel.chip.njonline;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * J2ME style drawing over an android Canvas. Coordinates are logical pixels: the canvas is scaled
 * by scale once per frame, translate() only moves later drawing and the clip stays where it was set.
 */
public class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;

	public static int scale = 1;
	public static int zoomLevel = 1;
	public static int tileSize = 1;
	public static int style = 1;
	public static int screenType;
	public static int platform;

	public Canvas canvas;
	public Paint paint = new Paint();
	int translateX, translateY;
	int color;
	int clipLevel;
	Rect src = new Rect();
	Rect dst = new Rect();
	RectF oval = new RectF();
	Matrix matrix = new Matrix();

	public Graphics(Canvas canvas) {
		this.canvas = canvas;
		paint.setAntiAlias(false);
		paint.setFilterBitmap(false);
		canvas.save();
		canvas.scale(scale, scale);
		clipLevel = canvas.save();
	}

	public static int widthOf(Bitmap img) {
		return img.getWidth() / tileSize;
	}

	public static int heightOf(Bitmap img) {
		return img.getHeight() / tileSize;
	}

	public void setColor(int rgb) {
		// J2ME colours are RGB: an alpha byte given with them is ignored.
		color = rgb & 0xFFFFFF;
		paint.setColor(0xFF000000 | color);
	}

	public int getColor() {
		return color;
	}

	public void translate(int dx, int dy) {
		translateX += dx;
		translateY += dy;
	}

	public int getTranslateX() {
		return translateX;
	}

	public int getTranslateY() {
		return translateY;
	}

	public void setClip(int x, int y, int w, int h) {
		canvas.restoreToCount(clipLevel);
		clipLevel = canvas.save();
		canvas.clipRect(x + translateX, y + translateY, x + translateX + w, y + translateY + h);
	}

	// Same as setClip: the callers narrow or restore the clip with it between two paints.
	public void fillBox(int x, int y, int w, int h) {
		setClip(x, y, w, h);
	}

	public void fillRect(int x, int y, int w, int h) {
		if (w <= 0 || h <= 0) {
			return;
		}
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x + translateX, y + translateY, x + translateX + w, y + translateY + h, paint);
	}

	public void fillRect(int x, int y, int w, int h, int alpha) {
		fillRectAlpha(x, y, w, h, alpha);
	}

	public void fillRectAlpha(int x, int y, int w, int h, int alpha) {
		paint.setColor((alpha & 0xFF) << 24 | color);
		fillRect(x, y, w, h);
		paint.setColor(0xFF000000 | color);
	}

	// The outline covers w + 1 by h + 1 pixels, as in J2ME.
	public void drawRect(int x, int y, int w, int h) {
		if (w < 0 || h < 0) {
			return;
		}
		paint.setStyle(Paint.Style.FILL);
		x += translateX;
		y += translateY;
		canvas.drawRect(x, y, x + w + 1, y + 1, paint);
		canvas.drawRect(x, y + h, x + w + 1, y + h + 1, paint);
		canvas.drawRect(x, y, x + 1, y + h + 1, paint);
		canvas.drawRect(x + w, y, x + w + 1, y + h + 1, paint);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		x1 += translateX;
		x2 += translateX;
		y1 += translateY;
		y2 += translateY;
		canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, paint);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x2, y2, x2 + 1, y2 + 1, paint);
	}

	public void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
		paint.setStyle(Paint.Style.FILL);
		oval.set(x + translateX, y + translateY, x + translateX + w, y + translateY + h);
		canvas.drawRoundRect(oval, arcW / 2f, arcH / 2f, paint);
	}

	public void drawRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		oval.set(x + translateX + 0.5f, y + translateY + 0.5f, x + translateX + w + 0.5f, y + translateY + h + 0.5f);
		canvas.drawRoundRect(oval, arcW / 2f, arcH / 2f, paint);
	}

	public void drawImage(Bitmap img, int x, int y) {
		drawImage(img, x, y, TOP | LEFT);
	}

	public void drawImage(Bitmap img, int x, int y, int anchor) {
		if (img != null) {
			drawRegion(img, 0, 0, widthOf(img), heightOf(img), 0, x, y, anchor);
		}
	}

	public void drawBitmap(Bitmap img, int x, int y, int anchor) {
		drawImage(img, x, y, anchor);
	}

	/**
	 * Draws the source rectangle turned by a MIDP Sprite transform (0 none, 1 mirror + rot180,
	 * 2 mirror, 3 rot180, 4 mirror + rot270, 5 rot90, 6 rot270, 7 mirror + rot90), placed by anchor.
	 */
	public void drawRegion(Bitmap img, int sx, int sy, int sw, int sh, int transform, int x, int y, int anchor) {
		if (img == null || sw <= 0 || sh <= 0) {
			return;
		}
		int w = transform >= 4 ? sh : sw;
		int h = transform >= 4 ? sw : sh;
		if ((anchor & HCENTER) != 0) {
			x -= w / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= w;
		}
		if ((anchor & VCENTER) != 0) {
			y -= h / 2;
		} else if ((anchor & BOTTOM) != 0) {
			y -= h;
		}
		x += translateX;
		y += translateY;
		src.set(sx * tileSize, sy * tileSize, (sx + sw) * tileSize, (sy + sh) * tileSize);
		if (transform == 0) {
			dst.set(x, y, x + w, y + h);
			canvas.drawBitmap(img, src, dst, paint);
			return;
		}
		matrix.reset();
		switch (transform) {
		case 1:
			matrix.setScale(1, -1);
			break;
		case 2:
			matrix.setScale(-1, 1);
			break;
		case 3:
			matrix.setRotate(180);
			break;
		case 4:
			matrix.setRotate(270);
			matrix.preScale(-1, 1);
			break;
		case 5:
			matrix.setRotate(90);
			break;
		case 6:
			matrix.setRotate(270);
			break;
		case 7:
			matrix.setRotate(90);
			matrix.preScale(-1, 1);
			break;
		}
		canvas.save();
		canvas.translate(x + w / 2f, y + h / 2f);
		canvas.concat(matrix);
		oval.set(-sw / 2f, -sh / 2f, sw / 2f, sh / 2f);
		canvas.drawBitmap(img, src, oval, paint);
		canvas.restore();
	}

	// Text for app.style.Font: y is the baseline, the Paint is the font's own.
	public void drawText(String s, int x, int y, Paint p) {
		canvas.drawText(s, x + translateX, y + translateY, p);
	}
}
