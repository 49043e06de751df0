package angel.chip.njonline;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import app.ui.LanguageMenu;
import java.util.HashSet;
import java.util.Set;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class StartTest {
	Client c = new Client();

	@After
	public void stop() throws Exception {
		c.stop();
	}

	@Test
	public void firstStartShowsTheLanguageMenuPaintedThroughGraphics() throws Exception {
		c.start();
		assertTrue(Assets.currentScreen instanceof LanguageMenu);
		Bitmap frame = c.shot(null);
		Set<Integer> colours = new HashSet<Integer>();
		for (int y = 0; y < frame.getHeight(); y += 4) {
			for (int x = 0; x < frame.getWidth(); x += 4) {
				colours.add(frame.getPixel(x, y));
			}
		}
		assertTrue("a frame with panels and text", colours.size() > 5);
	}
}
