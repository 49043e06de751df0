/*
 * Shows a row of buttons laid out left to right along the bottom of the screen. The row slides up
 * on open and back down on exit, and the player picks a button with keys or by touch, using drag,
 * fling and a spring-back scroll. open(items, type) must run first; after that, each frame
 * advance() moves the slide and counts down a pending action, update() reads keys and pointer, and
 * draw(g) paints the row. When the slide-out ends, advance() calls close(), which either fires the
 * chosen button or, for a dismissal, clears the menu filter and the target's speech bubble. Scroll
 * and position fields are static, so every instance shares them.
 */
package app.ui;
import angel.chip.njonline.Graphics;
import game.core.CountdownTimer;

import angel.chip.njonline.Assets;
import app.bubble.SpeechBubble;
import app.style.Font;
import game.core.Button;
import game.core.ChatChannel;
import game.core.ChatManager;
import game.core.PanelRenderer;
import game.core.Texts;

import java.util.Vector;

public class ListMenu {

	Button backItem = new Button(Texts.selectLabel, 0);
	/**
	 * Only built outside touch mode, placed at the lower right corner.
	 */
	Button closeItem = Assets.touchMode ? null : new Button(Texts.close, 0, Assets.screenWidth - 71, Assets.screenHeight - MenuItem.itemHeight + 1);
	Button pendingItem = null;

	int tickCount = 0;
	public int selected;
	boolean pressed = false;
	/**
	 * Pointer x of the last three drag frames, newest at index 0; used for the per-frame drag
	 * offset and for fling speed.
	 */
	private int[] pointerHistory = new int[3];
	private boolean dragging;
	private boolean hadFling;
	private boolean overscroll;
	/**
	 * Frames the pointer has been held in the current drag; more than 5 counts as a long press.
	 */
	private int holdFrames;
	/**
	 * Frames left before advance() acts on the selected item; 0 means nothing is pending.
	 */
	private int actionDelay;
	/**
	 * Fling speed in hundredths of a pixel per frame; animate() adds a hundredth of it to
	 * scrollPos each frame and decays it.
	 */
	private int flingVelocity;
	/**
	 * Set when the slide-out was started in order to fire the selected button, which close() then
	 * does.
	 */
	private boolean activated;
	/**
	 * Set when the menu is cancelled; close() then clears the filter and speech bubble instead of
	 * firing.
	 */
	private boolean dismissed;
	/**
	 * Pointer x at drag start, or -1000 once a long press or tap has selected, so the same touch
	 * cannot match the press point again.
	 */
	private int pressX;
	public boolean isOpen;

	public Vector items;

	public int listX;
	public int listBottom;

	/**
	 * Horizontal pitch of one item in pixels (60 after open); item i sits at listX + itemHeight *
	 * i.
	 */
	public int itemHeight;
	public int viewHeight;

	boolean locked;

	public int animTick;

	/**
	 * Current y of each item; starts at screenHeight, eases up to listBottom, then back down on
	 * exit.
	 */
	public static int[] itemPos;
	int visibleSpan;
	/**
	 * Target scroll offset, kept within 0..maxScroll.
	 */
	public static int scrollPos;
	/**
	 * Scroll offset actually drawn; while dragging it may pass either end, and animate() springs
	 * it toward scrollPos.
	 */
	public static int scrollRest;
	public static int maxScroll;

	/**
	 * Set to 50 on open and halved by each advance() down to 0.
	 */
	public static int momentum;
	int springForce;
	int springVelocity;

	boolean exiting;
	/**
	 * Per item: false makes activation slide the menu out first and fire on close; true fires at
	 * once and keeps the menu open.
	 */
	public boolean[] itemReady;

	/**
	 * Runs once per frame, only while open and not mid-slide. Keys move or trigger the selection,
	 * a release outside the row dismisses, and drags inside it scroll, select or fling. A
	 * selection of -1 means nothing is selected.
	 */
	public void update () {
		if (!isOpen || isOutOfBounds()) {
			return;
		}
		boolean selectionChanged = false;

		// Keys 2 and 4 step back and keys 8 and 6 step forward, each wrapping at the ends of the
		// list.
		if (Assets.keyPressed[2] || Assets.keyPressed[4]) {
			selected--;
			selectionChanged = true;
			if (selected < 0) {
				selected = items.size() - 1;
			}
		}
		else if (Assets.keyPressed[8] || Assets.keyPressed[6]) {
			selected++;
			selectionChanged = true;
			if (selected > items.size() - 1) {
				selected = 0;
			}
		}
		else if (Assets.keyPressed[5]) {
			// With no pending button, the selected item fires after two advance() frames.
			if (pendingItem == null) {
				actionDelay = 2;
			}
			else if (pendingItem.type > 0) {
				if (pendingItem.listener == MenuScreen.getInstance()) {
					MenuScreen.getInstance().handleAction(pendingItem.type, pendingItem.userData);
				}
				else {
					handleEvent(pendingItem.type, pendingItem.userData);
				}
			}
		}
		else {
			if (Assets.keyPressed[12]) {
				if (isOutOfBounds()) {
					return;
				}
				// A back button with a positive type goes through handleEvent; otherwise it acts
				// like the select key.
				if (backItem.type > 0) {
					handleEvent(backItem.type, backItem.userData);
				}
				else {
					actionDelay = 2;
				}
			}
			else {
				// The cancel key or close button starts the slide-out as a dismissal, unless the
				// menu is locked.
				if (!locked && (Assets.keyPressed[13] || MenuItem.isPressed(closeItem))) {
					if (isOutOfBounds()) {
						return;
					}
					if (!dismissed) {
						dismissed = true;
					}
					exiting = true;
				}
			}
		}
		if (selectionChanged) {
			// Scrolls the selection toward the middle: with itemHeight 60, screenWidth 240 and
			// selected 4 this gives 300 - 120 = 180, then it is clamped to maxScroll (120 for six
			// items).
			scrollPos = (selected * itemHeight + itemHeight) - Assets.screenWidth / 2;
			if (scrollPos > maxScroll) {
				scrollPos = maxScroll;
			}
			if (scrollPos < 0) {
				scrollPos = 0;
			}
			// At either end, including after a wrap, the drawn offset jumps straight to the target
			// instead of springing across the whole list.
			if (selected == items.size() - 1 || selected == 0) {
				scrollRest = scrollPos;
			}
		}
		// A release outside the row that did not end a drag dismisses the menu.
		if (!locked && Assets.pointerReleased && !Assets.isPointerIn(listX, listBottom, visibleSpan, viewHeight) && !dragging) {
			if (isOutOfBounds()) {
				return;
			}
			pressX = 0;
			holdFrames = 0;
			dragging = false;
			exiting = true;
			dismissed = true;
		}
		else {

			if (Assets.pointerDown) {
				if (!dragging && Assets.isPointerIn(listX, listBottom, visibleSpan, viewHeight)) {
					// A new press fills the history with the current x, so the first offset is
					// zero.
					for (int i = 0; i < pointerHistory.length; i++) {
						pointerHistory[i] = Assets.pointerX;
					}
					pressX = Assets.pointerX;
					dragging = true;
					// A press that stops a running fling is remembered, so that touch neither
					// selects nor flings.
					hadFling = flingVelocity != 0;
					flingVelocity = 0;
				}
				else if (dragging) {
					holdFrames++;
					// Holding still at the press point for more than 5 frames selects the item
					// under the finger: with scrollPos 60, pointer x 100 and listX 10, (60 + 90) /
					// 60 gives item 2.
					if (holdFrames > 5 && pressX == Assets.pointerX && !hadFling) {
						pressX = -1000;
						selected = (scrollPos + Assets.pointerX - listX) / itemHeight;
					}
					int offset = Assets.pointerX - pointerHistory[0];
					// Any movement clears the selection, so a drag never fires an item.
					if (offset != 0 && ((selected != -1))) {
						selected = -1;
					}
					for (int i = pointerHistory.length - 1; i > 0; i--) {
						pointerHistory[i] = pointerHistory[i - 1];
					}
					pointerHistory[0] = Assets.pointerX;
					// The target is clamped, but the drawn offset follows the finger and moves at
					// half speed once past an end, giving a rubber-band pull.
					scrollPos -= offset;
					if (scrollPos < 0) {
						scrollPos = 0;
					}
					if (scrollPos > maxScroll) {
						scrollPos = maxScroll;
					}
					int delta;
					if (scrollRest < 0 || scrollRest > maxScroll) {
						delta = offset / 2;
					}
					else {
						delta = offset;
					}
					scrollRest -= delta;

					// Marks a pull past the start by more than a third of the screen height.
					if (scrollRest < -(Assets.screenHeight / 3)) {
						overscroll = true;
					}
					else {
						overscroll = false;
					}
				}
			}

			if (Assets.pointerReleased && dragging) {
				int vel = Assets.pointerX - pointerHistory[0];
				// Consumed here so later handlers in this frame do not see the release.
				Assets.pointerReleased = false;
				// A tap moved under 20 px since the press and in the last frame, and stopped no
				// fling. The drawn offset becomes the target, the item under the finger is
				// selected, and it fires after 10 frames.
				if (Trig.abs(vel) < 20 && Trig.abs(Assets.pointerX - pressX) < 20 && !hadFling) {
					flingVelocity = 0;
					scrollPos = scrollRest;
					if (scrollPos < 0) {
						scrollPos = 0;
					}
					if (scrollPos > maxScroll) {
						scrollPos = maxScroll;
					}
					pressX = -1000;
					selected = (scrollPos + Assets.pointerX - listX) / itemHeight;
					holdFrames = 0;
					actionDelay = 10;
				}
				else if (selected != -1 && holdFrames > 5) {
					holdFrames = 0;
					actionDelay = 1;
				}
				else {
					if (selected == -1 && !hadFling) {
						// A drag that ended past an end sets the target to that end, so the spring
						// pulls back.
						if (scrollRest < 0) {
							scrollPos = 0;
						}
						else if (scrollRest > maxScroll) {
							scrollPos = maxScroll;
						}
						else {

							// The sum telescopes to pointerX - pointerHistory[2], the movement
							// over the last three frames. Only flicks beyond 10 px count, capped
							// at 10. So 25 gives 10 and a fling of -1000: scrollPos falls by 10,
							// 9, 8 px per frame and so on.
							int dx = Assets.pointerX - pointerHistory[0] + (pointerHistory[0] - pointerHistory[1]) + (pointerHistory[1] - pointerHistory[2]);
							if (dx > 10) {
								dx = 10;
							}
							else if (dx < -10) {
								dx = -10;
							}
							else {
								dx = 0;
							}

							flingVelocity = -dx * 100;
						}
					}
				}
				dragging = false;
				holdFrames = 0;
				Assets.pointerReleased = false;
			}
			Assets.clearKeys();
			Assets.clearKeys();
		}
	}

	/**
	 * Only event 1000 is handled. It removes the given chat channel from ChatManager and rebuilds,
	 * in place, the Vector passed to open: one button per remaining channel (event 12001, channel
	 * index as data) plus two fixed buttons. Wrapping, maxScroll, the selection clamp and
	 * centering are then redone as in open() and update().
	 */
	public void handleEvent (int event, Object userData) {
		if (event == 1000) {
			ChatChannel chat = (ChatChannel)userData;
			items.removeAllElements();
			ChatManager.getInstance().removeSuggestion(chat.name);
			ChatManager.getInstance().channels.removeElement(chat);
			for (int i = 0; i < ChatManager.getInstance().channels.size(); i++) {
				ChatChannel c = (ChatChannel)ChatManager.getInstance().channels.elementAt(i);
				items.addElement(new Button(c.name, null, 12001, new Integer(i)));
			}
			items.addElement(new Button(Texts.skillButtonA, null, 12006, null));
			items.addElement(new Button(Texts.skillConfirmA, null, 12008, null));

			for (int i = 0; i < items.size(); i++) {
				Button item = (Button)items.elementAt(i);
				if (Font.ImageRenderer.measure(item.text) > itemHeight - 8) {
					item.lines = Font.ImageRenderer.wrap(item.text, itemHeight - 8);
				}
			}

			maxScroll = (items.size() * itemHeight) - Assets.screenWidth;
			if (maxScroll < 0) {
				maxScroll = 0;
			}
			if (selected > items.size() - 1) {
				selected = items.size() - 1;
			}
			scrollPos = (selected * itemHeight + itemHeight) - Assets.screenWidth / 2;
			if (scrollPos > maxScroll) {
				scrollPos = maxScroll;
			}
			if (scrollPos < 0) {
				scrollPos = 0;
			}
			if (selected == items.size() - 1 || selected == 0) {
				scrollRest = scrollPos;
			}
		}
	}

	/**
	 * Draws from the screen origin shifted left by scrollRest, so the drawn scroll rather than the
	 * target is shown. The translation is reset at the end so later drawing is not offset.
	 */
	public void draw (Graphics g) {
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.translate(-scrollRest, 0);
		for (int i = 0; i < items.size(); i++) {
			// The selected item gets a different background image.
			if (i == selected) {
				g.drawImage(MenuScreen.iconHelp, listX + itemHeight * i + 1, itemPos[i] + 1, 0);
			}
			else {
				g.drawImage(MenuScreen.iconInfo, listX + itemHeight * i + 1, itemPos[i] + 1, 0);
			}
			String[] lines = ((Button)items.elementAt(i)).lines;
			if (lines == null) {
				lines = new String[]{((Button)items.elementAt(i)).text};
			}
			// Lines are 14 px apart and centered in the row: two lines start (60 - 28) / 2 = 16 px
			// below the item's top.
			int startY = (viewHeight - lines.length * 14) / 2;
			startY += itemPos[i] + 1;
			for (int j = 0; j < lines.length; j++) {
				// While the filter is on, labels that ChatManager has as suggestions switch
				// renderer so they blink. frameCount % 10 of 6 to 9 uses TextWrapper, and 0 to 5
				// uses ImageRenderer.
				if (MenuScreen.filterActive) {
					if (ChatManager.getInstance().hasSuggestion(lines[j])) {
						int time = Assets.frameCount % 10;
						if (time > 5) {
							Font.TextWrapper.draw(g, lines[j], listX + itemHeight * i + itemHeight / 2 - 1, startY + 14 * j, 2);
						}
						else {
							Font.ImageRenderer.draw(g, lines[j], listX + itemHeight * i + itemHeight / 2 - 1, startY + 14 * j, 2);
						}
					}
					else {
						Font.ImageRenderer.draw(g, lines[j], listX + itemHeight * i + itemHeight / 2 - 1, startY + 14 * j, 2);
					}
				}
				else {
					Font.ImageRenderer.draw(g, lines[j], listX + itemHeight * i + itemHeight / 2 - 1, startY + 14 * j, 2);
				}
			}
		}
		g.translate(-g.getTranslateX(), -g.getTranslateY());
	}

	/**
	 * Does nothing if already open. With an empty list it resets the flags and returns without
	 * opening. Otherwise all items start at the screen bottom and advance() slides them up.
	 */
	public void open (Vector items, int listType) {
		if (isOpen) {
			return;
		}

		exiting = false;
		dismissed = false;
		activated = false;
		itemReady = new boolean[items.size()];
		for (int i = 0; i < itemReady.length; i++) {
			itemReady[i] = false;
		}
		locked = false;
		SpeechBubble.head = null;
		Popup.hide();
		animTick = 0;
		if (items.size() == 0) {
			return;
		}
		this.items = items;
		itemHeight = 60;
		viewHeight = 60;

		for (int i = 0; i < items.size(); i++) {
			Button item = (Button)items.elementAt(i);
			// Labels wider than the item less an 8 px margin are wrapped to that width.
			if (Font.ImageRenderer.measure(item.text) > itemHeight - 8) {
				item.lines = Font.ImageRenderer.wrap(item.text, itemHeight - 8);
			}
		}

		itemPos = new int[items.size()];
		// Centers the row: 3 items on a 240 px screen give (240 - 180) / 2 = 30; a row wider than
		// the screen starts at 1.
		listX = (Assets.screenWidth - items.size() * itemHeight) / 2;
		if (listX < 1) {
			listX = 1;
		}
		// Resting y of the row, set relative to the panel row height.
		listBottom = Assets.screenHeight - viewHeight - (PanelRenderer.rowHeight + 1);
		if (Assets.touchMode) {
			listBottom -= 3;
		}
		listBottom += 27;
		for (int i = 0; i < itemPos.length; i++) {
			itemPos[i] = Assets.screenHeight;
		}
		isOpen = true;
		selected = 0;

		// Scrollable range is the row width minus the screen width, or 0 when the row fits.
		maxScroll = (items.size() * itemHeight) - Assets.screenWidth;
		if (maxScroll < 0) {
			maxScroll = 0;
		}
		scrollPos = 0;
		scrollRest = 0;
		momentum = 50;

		// Pointer hit width is the row width less one, capped at screenWidth - 2.
		visibleSpan = (items.size() * itemHeight) - 1;
		if (visibleSpan > (Assets.screenWidth - 2)) {
			visibleSpan = Assets.screenWidth - 2;
		}

		if (Assets.touchMode) {
			selected = -1;
		}
		MenuItem.hoverSide = -1;
	}

	/**
	 * Called from advance() each frame; does nothing while a drag is under way.
	 */
	public void animate () {
		if (flingVelocity != 0 && !dragging) {
			// A fling moves the target. Inside the range the drawn offset follows it; at an end
			// the target is clamped and scrollRest is left to the spring.
			scrollPos += flingVelocity / 100;

			if (scrollPos < 0) {
				scrollPos = 0;
			}
			else if (scrollPos > maxScroll) {
				scrollPos = maxScroll;
			}
			else {
				scrollRest = scrollPos;
			}
			// Decays by a tenth per frame and stops once under 100, that is under one pixel per
			// frame.
			flingVelocity = flingVelocity * 9 / 10;
			if (flingVelocity < 100 && flingVelocity > -100) {
				flingVelocity = 0;
			}
		}
		if (scrollRest != scrollPos && !dragging) {
			// The spring force is four times the gap and the step is a sixteenth of the velocity,
			// so a gap of 100 gives a step of 25. The & 15 keeps the low four bits as a carry, so
			// small gaps still close.
			springForce = (scrollPos - scrollRest) << 2;
			springVelocity += springForce;
			scrollRest += springVelocity >> 4;
			springVelocity &= 15;
		}
	}

	/**
	 * Called by advance() once the slide-out ends. A dismissal clears the menu filter and the
	 * target's speech bubble. Otherwise, if the exit came from activation, the selected button
	 * fires.
	 */
	public void close () {
		exiting = false;
		isOpen = false;
		Popup.hide();
		if (dismissed) {
			MenuScreen.filterActive = false;
			if (Unit.current().targetNpc != null && Unit.current().targetNpc.speechBubble != null) {
				Unit.current().targetNpc.speechBubble = null;
			}
		}
		else if (activated) {
			if (selected >= 0) {
				Button item = (Button)items.elementAt(selected);
				if (item != null) {
					item.fire();
				}
			}
		}
	}

	/**
	 * True while a slide is running. When opening, that lasts until the last item, which moves
	 * last, reaches listBottom; when exiting, until it reaches the screen bottom. update() and the
	 * action countdown wait for it.
	 */
	public boolean isOutOfBounds () {
		return (!exiting && itemPos[itemPos.length - 1] > listBottom) || (exiting && itemPos[itemPos.length - 1] < Assets.screenHeight);
	}

	public void advance () {
		animate();
		if (!exiting) {
			animTick += 2;
			// animTick grows by 2 per frame and item i moves only once animTick > i, so items
			// start one after another from the left. Each moves half the remaining distance, at
			// least 1: from 240 to a listBottom of 200 it steps 20, 10, 5.
			for (int i = 0; i < itemPos.length; i++) {
				if (itemPos[i] > listBottom) {
					int step = (itemPos[i] - listBottom) >> 1;
					if (step < 1) {
						step = 1;
					}
					if (animTick > i) {
						itemPos[i] -= step;
					}
				}
			}

			if (itemPos[itemPos.length - 1] <= listBottom) {
				animTick = 0;
			}
		}
		else {
			animTick += 2;
			for (int i = 0; i < itemPos.length; i++) {
				if (itemPos[i] < Assets.screenHeight) {
					// On exit each item moves half the distance to the screen bottom plus 2, so it
					// always gets there.
					int step = ((Assets.screenHeight - itemPos[i]) >> 1) + 2;
					if (step < 1) {
						step = 1;
					}
					if (animTick > i) {
						itemPos[i] += step;
					}
				}
			}
			if (itemPos[itemPos.length - 1] >= Assets.screenHeight) {
				animTick = 0;
				close();
			}
		}

		if (momentum != 0) {
			momentum >>= 1;
			if (momentum < 0) {
				momentum = 0;
			}
		}
		// The countdown runs only when no slide is in progress. At 0, an item not marked ready
		// starts the slide-out and fires in close(); a ready item fires now and the menu stays
		// open.
		if (!isOutOfBounds() && actionDelay > 0) {
			actionDelay--;
			if (actionDelay == 0 && selected >= 0) {
				if (!itemReady[selected]) {
					exiting = true;
					activated = true;
				}
				else {
					activateSelected();
				}
			}
		}
	}

	/**
	 * Fires the selected button without closing the menu; does nothing with no selection.
	 */
	public void activateSelected () {
		Popup.hide();
		if (selected >= 0) {
			Button item = (Button)items.elementAt(selected);
			if (item != null) {
				item.fire();
			}
		}
	}
}
