package angel.chip.njonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.ui.MenuScreen;
import app.ui.Unit;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** NPC, shop and item jobs in the world, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class ItemJobsTest {
	Client c = new Client();

	@After
	public void stop() throws Exception {
		c.stop();
	}

	void until(BooleanSupplier ok) throws Exception {
		for (int t = 0; t < 3000 && !ok.getAsBoolean(); t += 50) c.run(50);
	}

	/** Starts and enters the world; the character is static, so no NPC stays focused from an earlier test. */
	void enter() throws Exception {
		c.start();
		Unit.current().targetNpc = null;
		c.enterWorld();
	}

	/** The device's fire key (d-pad centre): game key 5 on the focused NPC, and its menu up. */
	void talk() throws Exception {
		c.screen().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		c.run(100);
		c.screen().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
		until(() -> Assets.menu.isOpen && !Assets.menu.isOutOfBounds());
	}

	/** Paints a frame (the panels lay themselves out as they paint, as on the device), then taps. */
	void tap(int x, int y) throws Exception {
		c.shot(null);
		c.tap(x, y);
	}

	/** Taps entry i of the open menu row and waits until it has fired. */
	void pick(int i) throws Exception {
		Object items = Assets.menu.items;
		c.tap(Assets.menu.listX + 30 + 60 * i, Assets.menu.listBottom + 25);
		until(() -> !Assets.menu.isOpen || Assets.menu.items != items);
		until(() -> !Assets.menu.isOpen || !Assets.menu.isOutOfBounds());
	}

	/** The Merchant's first row (Shop), its first shop (Potions): the shop panel with its list. */
	void openPotionShop() throws Exception {
		enter();
		talk();
		pick(1);
		pick(0);
		until(() -> MenuScreen.itemsK != null);
		c.run(200);
	}

	@Test
	public void talkingToAnNpcShowsItsMenuAndItsAnswer() throws Exception {
		enter();
		talk();
		assertTrue(c.server.saw("recv 40"));
		// the server's entry (Chat) first, then the Merchant's own rows
		assertEquals(4, Assets.menu.items.size());
		pick(0);
		until(() -> Unit.current().targetNpc.speechBubble != null);
		assertTrue(c.server.saw("send 38"));
		assertNotNull(Unit.current().targetNpc.speechBubble);
	}

	@Test
	public void buyingInTheShopPutsTheItemInTheBag() throws Exception {
		openPotionShop();
		tap(102, 105);
		tap(115, 305);
		until(() -> Assets.menu.isOpen && !Assets.menu.isOutOfBounds());
		pick(0);
		until(() -> c.server.saw("send 13"));
		c.run(200);
		assertEquals(11, Unit.current().bag[0].requiredLevel);
		assertEquals(5000 - 20, Unit.current().animStep);
	}

	@Test
	public void selectingAnItemInTheBagShowsItsDetails() throws Exception {
		openPotionShop();
		tap(270, 76);
		tap(102, 105);
		until(() -> c.server.saw("send 42"));
		c.run(200);
		assertEquals(1, MenuScreen.tabIndex);
		assertSame(Unit.current().bag[0], MenuScreen.getInstance().card);
		assertTrue(MenuScreen.awaitingReply);
	}

	@Test
	public void sellingOneFromAStackToTheNpc() throws Exception {
		openPotionShop();
		tap(270, 76);
		tap(102, 105);
		tap(115, 305);
		until(() -> Assets.menu.isOpen && !Assets.menu.isOutOfBounds());
		pick(0);
		until(() -> c.server.saw("send 13"));
		c.run(200);
		assertEquals(9, Unit.current().bag[0].requiredLevel);
		assertEquals(5000 + 10, Unit.current().animStep);
	}
}
