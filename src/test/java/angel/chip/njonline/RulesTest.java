package angel.chip.njonline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import app.style.AppUtils;
import app.style.Font;
import app.ui.InputField;
import app.ui.MenuScreen;
import app.ui.MessageBanner;
import app.ui.Trig;
import game.core.InventoryEntry;
import game.core.ItemData;
import game.core.ItemTemplate2;
import game.core.ItemTemplate3;
import java.util.Vector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the jobs rest on: drawing, text, input, levels and items. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class RulesTest {
	static final int R = 0xFFFF0000, G = 0xFF00FF00, B = 0xFF0000FF, W = 0xFFFFFFFF, NONE = 0;

	// ---- Graphics: where images land, turned and anchored, and what the clip lets through

	static int[] corners(Bitmap b, int x, int y) {
		return new int[] { b.getPixel(x, y), b.getPixel(x + 1, y), b.getPixel(x, y + 1), b.getPixel(x + 1, y + 1) };
	}

	@Test
	public void drawRegionTurnsTheImageByEachOfTheEightTransforms() {
		Bitmap src = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		src.setPixel(0, 0, R);
		src.setPixel(1, 0, G);
		src.setPixel(0, 1, B);
		src.setPixel(1, 1, W);
		// top-left, top-right, bottom-left, bottom-right as MIDP's Sprite transforms 0..7 give them
		int[][] expected = { { R, G, B, W }, { B, W, R, G }, { G, R, W, B }, { W, B, G, R }, { R, B, G, W },
				{ B, R, W, G }, { G, W, R, B }, { W, G, B, R } };
		for (int t = 0; t < 8; t++) {
			Bitmap dst = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
			new Graphics(new Canvas(dst)).drawRegion(src, 0, 0, 2, 2, t, 3, 3, Graphics.TOP | Graphics.LEFT);
			assertArrayEquals("transform " + t, expected[t], corners(dst, 3, 3));
		}
	}

	@Test
	public void anchorsPlaceTheTurnedSizeAndTheClipStaysWhereItWasSet() {
		Bitmap strip = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
		strip.eraseColor(R);
		Bitmap dst = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics(new Canvas(dst));
		// turned by 90 degrees the 3x1 strip is 1 wide and 3 high: its bottom-right corner at (10, 10)
		g.drawRegion(strip, 0, 0, 3, 1, 5, 10, 10, Graphics.RIGHT | Graphics.BOTTOM);
		assertEquals(R, dst.getPixel(9, 7));
		assertEquals(R, dst.getPixel(9, 9));
		assertEquals(NONE, dst.getPixel(9, 6));
		assertEquals(NONE, dst.getPixel(10, 9));
		assertEquals(NONE, dst.getPixel(8, 9));
		// centred on (4, 15): 3 wide from x 3
		g.drawImage(strip, 4, 15, Graphics.HCENTER | Graphics.VCENTER);
		assertEquals(R, dst.getPixel(3, 15));
		assertEquals(R, dst.getPixel(5, 15));
		assertEquals(NONE, dst.getPixel(6, 15));

		dst.eraseColor(NONE);
		g.translate(5, 5);
		g.setClip(0, 0, 4, 4); // the clip is set in translated places: (5, 5) to (9, 9)
		g.translate(-5, -5); // and stays there when the origin moves back
		g.setColor(G);
		g.fillRect(0, 0, 20, 20);
		assertEquals(0xFF00FF00, dst.getPixel(5, 5));
		assertEquals(0xFF00FF00, dst.getPixel(8, 8));
		assertEquals(NONE, dst.getPixel(9, 9));
		assertEquals(NONE, dst.getPixel(4, 5));
		// fillBox only sets the clip: it paints nothing itself, and what follows is cut to it
		dst.eraseColor(NONE);
		g.fillBox(0, 0, 2, 2);
		assertEquals(NONE, dst.getPixel(0, 0));
		g.fillRect(0, 0, 20, 20);
		assertEquals(0xFF00FF00, dst.getPixel(1, 1));
		assertEquals(NONE, dst.getPixel(2, 1));
	}

	// ---- Font: dialogs wrap their text to a width

	@Test
	public void wrapKeepsLinesWithinTheWidthCutsLongWordsAndBreaksAtNewlines() {
		Font f = Font.main;
		int width = f.stringWidth("abcdefgh");
		String text = "aaaaaaaaaaaaaaaaaaaaaaaa bb cc\nend";
		String[] lines = f.wrap(text, width);
		StringBuilder all = new StringBuilder();
		for (String l : lines) {
			assertTrue("'" + l + "' fits", f.stringWidth(l) <= width);
			all.append(l);
		}
		assertTrue("the long word takes several lines", lines.length >= 5);
		assertTrue(lines[lines.length - 2].endsWith("cc"));
		assertEquals("end", lines[lines.length - 1]);
		assertEquals(text.replace(" ", "").replace("\n", ""), all.toString().replace(" ", ""));
		assertArrayEquals(new String[] { "a", "", "b" }, f.wrap("a\n\nb", width));
	}

	// ---- AppUtils: money and time as the panels show them

	@Test
	public void moneyGetsThousandsCommasAndTimesTheirUnit() {
		assertEquals("1,234,567", AppUtils.formatWithCommas("1234567"));
		assertEquals("123,456", AppUtils.formatWithCommas("123456"));
		assertEquals("-12,345", AppUtils.formatWithCommas("-12345"));
		assertEquals("999", AppUtils.formatWithCommas("999"));
		assertEquals("59s", AppUtils.formatDuration(59));
		assertEquals("59m", AppUtils.formatDuration(3599));
		assertEquals("2h05", AppUtils.formatDuration(2 * 3600 + 5 * 60 + 59));
	}

	// ---- InputField: the chat line's editing by keys

	@Test
	public void typingGoesInAtTheCursorDeleteTakesTheCharBeforeItAndMaxLengthStops() {
		InputField f = new InputField();
		f.setMaxLength(5);
		for (char ch : "abc".toCharArray()) f.handleKey(ch);
		f.handleKey(14); // cursor left: before 'c'
		f.handleKey('X');
		assertEquals("abXc", f.getText());
		f.handleKey(14);
		f.handleKey(14); // before 'b'
		f.handleKey(8); // deletes 'a'
		assertEquals("bXc", f.getText());
		f.deleteChar(); // at the start: nothing to delete
		assertEquals("bXc", f.getText());
		f.handleKey('1');
		f.handleKey('2');
		f.handleKey('3'); // the sixth char is refused
		assertEquals("12bXc", f.getText());
	}

	@Test
	public void aSecondHyphenTurnsTheFirstIntoAnUnderscoreAndAMaskFollowsTextSetBeforeIt() {
		InputField f = new InputField();
		f.setMaxLength(10);
		for (char ch : "ab".toCharArray()) f.handleKey(ch);
		f.handleKey(14); // between 'a' and 'b'
		f.handleKey('-');
		f.handleKey('-');
		assertEquals("a_b", f.getText());

		InputField password = new InputField();
		password.setText("secret");
		password.setInputMode(2);
		password.updateScroll(); // reads the mask up to the cursor at the end
		password.handleKey(8);
		assertEquals("secre", password.getText());
	}

	// ---- Trig: the lengths and angles that aiming and ranges read

	@Test
	public void squareRootsAreWholeAndAnglesStayBelow360() {
		Trig.initTables();
		assertEquals(1, Trig.sqrt(1));
		assertEquals(3, Trig.sqrt(10));
		assertEquals(5, Trig.distance(0, 0, 3, 4));
		assertEquals(0, Trig.atan2(2000, -1));
	}

	// ---- MessageBanner: a line that starts as the shown one does is added to it

	@Test
	public void aBannerLineLikeTheShownOneAddsItsDifferingWordsAndWidensTheBanner() {
		MessageBanner.show("rival: hello there", 80, Font.primary);
		MessageBanner.update(); // takes it from the queue
		MessageBanner.show("rival: help me", 80, Font.primary);
		assertEquals("rival: hello there, help me", MessageBanner.current.text);
		assertEquals(Font.primary.measure(MessageBanner.current.text), MessageBanner.textWidth);
	}

	// ---- Levels: experience split by the level table, as the HUD and the level-up read it

	@Test
	public void experienceSplitsIntoLevelsAndTheRestAndSumPrefixIsTheLevelsStart() {
		MenuScreen.levelExp = new long[] { 100, 200, 400, 800 };
		assertArrayEquals(new long[] { 0, 99 }, MenuScreen.splitExperience(99));
		assertArrayEquals(new long[] { 1, 0 }, MenuScreen.splitExperience(100));
		assertArrayEquals(new long[] { 2, 50 }, MenuScreen.splitExperience(350));
		assertEquals(0, MenuScreen.sumPrefix(-1));
		assertEquals(700, MenuScreen.sumPrefix(2));
		for (int level = 0; level < 4; level++)
			assertArrayEquals(new long[] { level, 0 }, MenuScreen.splitExperience(MenuScreen.sumPrefix(level - 1)));
	}

	// ---- Effects: the point that a monster's turn (-94) leaves, drawn while it rises

	@Test
	public void aPointAddedWhereAMonsterTurnsRisesEachTickAndGoesAfter150Pixels() {
		MenuScreen.risingEffects.removeAllElements();
		MenuScreen.addPoint(40, 200);
		assertEquals(1, MenuScreen.risingEffects.size());
		MenuScreen.updateEffects();
		assertEquals(197, ((game.core.RisingEffect) MenuScreen.risingEffects.elementAt(0)).y);
		for (int tick = 1; tick < 51; tick++) MenuScreen.updateEffects();
		assertEquals(0, MenuScreen.risingEffects.size());
	}

	// ---- Items: the preview of an item at another level, and the tiers

	static ItemData item(int type, int level, int... idValue) {
		ItemData d = new ItemData();
		d.info = new ItemTemplate3((short) 1, (byte) type, (byte) 2, "x", "", (byte) 1, (short) 0, (short) 0, false);
		d.level = level;
		d.slots = new Vector();
		for (int i = 0; i < idValue.length; i += 2) {
			InventoryEntry e = new InventoryEntry();
			e.template = new ItemTemplate2();
			e.template.id = idValue[i];
			e.value = (short) idValue[i + 1];
			d.slots.addElement(e);
		}
		return d;
	}

	static short value(ItemData d, int i) {
		return ((InventoryEntry) d.slots.elementAt(i)).value;
	}

	@Test
	public void anItemAtAnotherLevelRaisesEachStatByItsKindsStepAndLeavesTheOriginal() {
		ItemData sword = item(1, 2, 6, 100, 8, 50, 10, 20, 21, 1000, 16, 9, 0, 7);
		ItemData next = sword.withLevel(5); // 3 levels up
		assertEquals(5, next.level);
		assertTrue(next.active);
		short[] got = new short[6];
		for (int i = 0; i < 6; i++) got[i] = value(next, i);
		assertArrayEquals(new short[] { 145, 80, 35, 1450, 18, 7 }, got);
		assertEquals(2, sword.level);
		assertEquals(100, value(sword, 0));
		assertEquals(70, value(sword.withLevel(0), 0)); // 2 levels down

		assertTrue(item(0, 0).isBasicTier());
		assertTrue(item(15, 0).isBasicTier());
		assertFalse(item(16, 0).isBasicTier());
		assertFalse(item(16, 0).isAdvancedTier());
		assertTrue(item(29, 0).isAdvancedTier());
		assertTrue(item(33, 0).isAdvancedTier());
		assertFalse(item(34, 0).isAdvancedTier());
	}

	@Test
	public void anItemsTimeLeftCountsFromNowToItsExpiry() {
		ItemData potion = item(20, 0);
		potion.expireTime = System.currentTimeMillis() + (3 * 86400 + 600) * 1000L;
		assertEquals("3 " + game.core.Texts.dayUnit, potion.getTimeLeftText());
	}
}
