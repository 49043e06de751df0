package app.style;

import android.graphics.Paint;
import android.graphics.Typeface;
import angel.chip.njonline.Graphics;
import java.util.Vector;

/**
 * The game's text renderer. Every font is one colour (and size) of the same face; the static
 * fields below are the variants the screens pick by name. Text is drawn with its top at y and
 * aligned on x: 0 left, 1 right, 2 centre. A second font given as "border" is drawn one pixel
 * around the text first, as its outline.
 */
public class Font {
	// The ten colours that the "c0".."c9" line codes select (MenuScreen.drawHintList)
	public static Font TextRenderer = new Font(0xFFFFFF, 11, false);
	public static Font AccentRenderer = new Font(0x6EE66E, 11, false);
	public static Font PlainRenderer = new Font(0xC0C0C0, 11, false);
	public static Font ImageRenderer = new Font(0xFFD24A, 11, false);
	public static Font HighlightRenderer = new Font(0xFF9628, 11, false);
	public static Font TextWrapper = new Font(0x78C8FF, 11, false);
	public static Font TextDraw = new Font(0x000000, 11, false);
	public static Font ShadowRenderer = new Font(0x606060, 11, false);
	public static Font BorderRenderer = new Font(0xFF5A5A, 11, false);
	public static Font NoteRenderer = new Font(0xD296FF, 11, false);

	// Titles and headings: bold
	public static Font TitleRenderer = new Font(0xFFD24A, 11, true);
	public static Font titleRenderer = TitleRenderer;
	public static Font titleFont = TitleRenderer;
	public static Font headerFont = new Font(0xFFFFFF, 11, true);
	public static Font boldFont = headerFont;
	public static Font large = new Font(0xFFFFFF, 13, true);

	// Small print
	public static Font small = new Font(0xFFFFFF, 9, false);
	public static Font Small = small;
	public static Font smallFont = small;
	public static Font SmallFont = small;
	public static Font compactFont = small;

	// Plain white body text
	public static Font normalFont = TextRenderer;
	public static Font normal = TextRenderer;
	public static Font regular = TextRenderer;
	public static Font instance = TextRenderer;
	public static Font main = TextRenderer;
	public static Font Font = TextRenderer;
	public static Font metrics = TextRenderer;
	public static Font textRenderer = TextRenderer;
	public static Font PlainTextRenderer = TextRenderer;
	public static Font defaultFont = TextRenderer;
	public static Font smallRenderer = TextRenderer;
	public static Font detailRenderer = TextRenderer;
	public static Font bodyFont = TextRenderer;
	public static Font chatFont = TextRenderer;
	public static Font nameDecoder = TextRenderer;
	public static Font descriptionDecoder = TextRenderer;
	public static Font iconRenderer = TextRenderer;
	public static Font iconFont = TextRenderer;
	public static Font plainFont = TextRenderer;
	public static Font alternate = TextRenderer;
	public static Font borderFont = TextRenderer;
	public static Font primary = TextRenderer;
	public static Font tier1Font = TextRenderer;

	// Other colours under the names the screens use
	public static Font textDraw = PlainRenderer;
	public static Font muted = PlainRenderer;
	public static Font hintFont = PlainRenderer;
	public static Font NoticeRenderer = PlainRenderer;
	public static Font imageRenderer = ImageRenderer;
	public static Font nameFont = ImageRenderer;
	public static Font valueFont = new Font(0xFFF08C, 11, false);
	public static Font valueRenderer = valueFont;
	public static Font countFont = valueFont;
	public static Font CountRenderer = valueFont;
	public static Font digitFont = valueFont;
	public static Font arrowFont = valueFont;
	public static Font statusFont = valueFont;
	public static Font accent = AccentRenderer;
	public static Font activeFont = AccentRenderer;
	public static Font bonusFont = AccentRenderer;
	public static Font successFont = AccentRenderer;
	public static Font tier2Font = AccentRenderer;
	public static Font textWrapper = TextWrapper;
	public static Font LabelRenderer = TextWrapper;
	public static Font labelRenderer = TextWrapper;
	public static Font labelFont = TextWrapper;
	public static Font infoFont = TextWrapper;
	public static Font linkFont = TextWrapper;
	public static Font secondary = TextWrapper;
	public static Font tier3Font = TextWrapper;
	public static Font tier4Font = NoteRenderer;
	public static Font highlight = HighlightRenderer;
	public static Font highlightFont = HighlightRenderer;
	public static Font tier5Font = HighlightRenderer;
	public static Font warnFont = BorderRenderer;
	public static Font warningFont = BorderRenderer;
	public static Font alertFont = BorderRenderer;
	public static Font speech = TextDraw;
	public static Font TextStyle = TextDraw;

	private final Paint paint;
	private final int height;
	private final int baseline;

	public Font(int color, int size, boolean bold) {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFF000000 | color);
		paint.setTextSize(size);
		paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		height = size + 1 + (size + 4) / 8;
		baseline = size;
	}

	public int getHeight() {
		return height;
	}

	public int lineHeight() {
		return height;
	}

	public int getWidth(String s) {
		if (s == null || s.length() == 0)
			return 0;
		return (int) Math.ceil(paint.measureText(s));
	}

	public int stringWidth(String s) {
		return getWidth(s);
	}

	public int measure(String s) {
		return getWidth(s);
	}

	public int measureText(String s) {
		return getWidth(s);
	}

	public void drawString(Graphics g, String s, int x, int y, int align) {
		if (s == null || s.length() == 0)
			return;
		if (align == 1)
			x -= getWidth(s);
		else if (align == 2)
			x -= getWidth(s) / 2;
		g.drawText(s, x, y + baseline, paint);
	}

	public void drawString(Graphics g, String s, int x, int y, int align, Font border) {
		if (border != null) {
			border.drawString(g, s, x - 1, y, align);
			border.drawString(g, s, x + 1, y, align);
			border.drawString(g, s, x, y - 1, align);
			border.drawString(g, s, x, y + 1, align);
		}
		drawString(g, s, x, y, align);
	}

	public void draw(Graphics g, String s, int x, int y, int align) {
		drawString(g, s, x, y, align);
	}

	public void draw(Graphics g, String s, int x, int y, int align, Font border) {
		drawString(g, s, x, y, align, border);
	}

	public void drawText(Graphics g, String s, int x, int y, int align) {
		drawString(g, s, x, y, align);
	}

	public void drawText(Graphics g, String s, int x, int y, int align, Font border) {
		drawString(g, s, x, y, align, border);
	}

	public void drawOutlined(Graphics g, String s, int x, int y, int align, Font border) {
		drawString(g, s, x, y, align, border);
	}

	public void drawStringWithBorder(Graphics g, String s, int x, int y, int align, Font border) {
		drawString(g, s, x, y, align, border);
	}

	public void drawTextWithBorder(Graphics g, String s, int x, int y, int align, Font border) {
		drawString(g, s, x, y, align, border);
	}

	/** Word-wraps s to lines no wider than width; "\n" starts a new line. */
	public Vector wrapLines(String s, int width) {
		Vector lines = new Vector();
		if (s == null)
			return lines;
		int start = 0;
		while (start <= s.length()) {
			int nl = s.indexOf('\n', start);
			String para = nl < 0 ? s.substring(start) : s.substring(start, nl);
			String line = "";
			int i = 0;
			while (i < para.length()) {
				int sp = para.indexOf(' ', i);
				String word = sp < 0 ? para.substring(i) : para.substring(i, sp);
				i = sp < 0 ? para.length() : sp + 1;
				String joined = line.length() == 0 ? word : line + " " + word;
				if (getWidth(joined) <= width) {
					line = joined;
					continue;
				}
				if (line.length() > 0)
					lines.addElement(line);
				// a word wider than the whole line is cut where it no longer fits
				while (word.length() > 1 && getWidth(word) > width) {
					int cut = word.length() - 1;
					while (cut > 1 && getWidth(word.substring(0, cut)) > width)
						cut--;
					lines.addElement(word.substring(0, cut));
					word = word.substring(cut);
				}
				line = word;
			}
			lines.addElement(line);
			if (nl < 0)
				break;
			start = nl + 1;
		}
		return lines;
	}

	public String[] splitLines(String s, int width) {
		Vector v = wrapLines(s, width);
		String[] lines = new String[v.size()];
		v.copyInto(lines);
		return lines;
	}

	public String[] wrap(String s, int width) {
		return splitLines(s, width);
	}

	public String[] wrapText(String s, int width) {
		return splitLines(s, width);
	}

	public String[] decode(String s, int width) {
		return splitLines(s, width);
	}

	public String[] splitToWidth(String s, int width) {
		return splitLines(s, width);
	}
}
