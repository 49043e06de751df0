package angel.chip.njonline;

import static org.junit.Assert.assertTrue;

import app.ui.MenuScreen;
import app.ui.SaveSlotMenu;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Start-up and account jobs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class AccountJobsTest {
	Client c = new Client();

	@After
	public void stop() throws Exception {
		c.stop();
	}

	@Test
	public void logInReachesTheCharacterList() throws Exception {
		c.start();
		c.logIn("demo", "123456");
		assertTrue(c.server.saw("recv -28/-101"));
		assertTrue(Assets.currentScreen instanceof SaveSlotMenu);
	}

	@Test
	public void pickingTheCharacterEntersTheWorld() throws Exception {
		c.start();
		c.enterWorld();
		assertTrue(c.server.saw("send -18"));
		assertTrue(Assets.currentScreen instanceof MenuScreen);
	}
}
