package angel.chip.njonline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start command (README): replays the input script play.script against the client. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class Play {
	@Test
	public void play() throws Exception {
		Client c = new Client();
		c.start();
		c.replay(System.getProperty("play.script", "play/sample.txt"));
		c.stop();
	}
}
