package app.bubble;
import app.style.Font;
import app.ui.MenuScreen;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import app.ui.Trig;
import app.ui.Unit;
import game.core.Button;
import game.core.CommandHandler;
import game.core.Painter;
import game.core.Texts;

public class SpeechBubble extends Actor implements CommandHandler {
	public int ttl; //time to live
	public int width = 100;
	public int yOffset;
	public String[] lines;
	int screenX;
	int screenY;
	int height;
	public Unit owner;

	int pageIndex;
	String[] pages;
	public Button timer;
	public static SpeechBubble head;
	boolean shifted = false;

	/**
	 * Each line of the message becomes its own page. With more than one page, the head bubble owns
	 * a timer that fires action 8000 to show the next page.
	 */
	public static void show(String message, int time, Unit owner) {
		String[] parts = Trig.split(message, "\n", 0);
		if (parts.length == 1) {
			createBubble(parts[0], time, owner);
		} else {
			head = createBubble(parts[0], time, owner);
			head.pageIndex = 0;
			head.pages = parts;//one page per line
			head.timer = new Button(Texts.next, head, 8000, null);//8000: show next page
		}
	}

	/**
	 * Registering as owner.speechBubble makes any earlier bubble of the same owner remove itself on
	 * its next update. Screen mode 128 overrides the 64 width used for messages under 10 chars.
	 */
	public static SpeechBubble createBubble(String message, int time, Unit owner) {
		SpeechBubble bubble = new SpeechBubble();
		if (message.length() < 10) {
			bubble.width = 64;
		}
		if (Assets.screenWidth == 128) {
			bubble.width = 128;
		}
		bubble.lines = Font.normal.splitToWidth(message, bubble.width - 10);//wrap to the box width
		bubble.ttl = time;
		bubble.owner = owner;
		bubble.screenX = owner.posX;
		bubble.screenY = owner.posY;
		owner.speechBubble = bubble;
		bubble.yOffset = 7;
		activeList.addElement(bubble);
		return bubble;
	}

	public SpeechBubble() {
	}

	@Override
	public void update() {
		if (owner != null) {
			screenX = owner.posX;
			screenY = owner.posY;//follow the owner
			height = owner.headRoom + 10;
		}
		// A ttl of 0 is removed on the first update. A negative ttl never counts down, so that
		// bubble lasts until it is replaced.
		if (ttl > 0) {
			ttl--;
		}
		if (yOffset > 1) {
			yOffset--;//slide up
		}
		//remove if expired, or the owner's bubble was replaced or cleared
		if ((owner != null && owner.speechBubble != null && owner.speechBubble != this) ||
				(owner != null && owner.speechBubble == null) || ttl == 0) {
			removedList.removeElement(this);
			activeList.removeElement(this);
		}
	}

	@Override
	public void handleAction(int action, Object data) {
		if (action == 8000) {
			// Always works on the static head, not on this. The next page gets head's remaining
			// ttl, not the original time.
			int index = head.pageIndex + 1;
			//if finished remove
			if (index >= head.pages.length) {
				// With speechBubble cleared, the last page removes itself on its next update.
				head.owner.speechBubble = null;
				head = null;
				return;
			}
			//else next page
			SpeechBubble next = createBubble(head.pages[index], head.ttl, head.owner);
			next.pageIndex = index;
			next.pages = head.pages;
			next.timer = head.timer;
			head = next;
		}
	}

	@Override
	public void draw(Graphics g) {
		int x = screenX;
		int y = screenY;
		//shifted bubbles are drawn relative to the camera
		if (shifted) {
			x -= MenuScreen.cameraX;
			y = y - MenuScreen.cameraY + 35;
		}
		g.setColor(0xffffffff);//white
		// For 2 lines, height 30 and yOffset 1, the box top is y-78 and it is 37 px tall. Its
		// bottom is at y-41, just above the arrow at y-42.
		g.fillRoundRect(x - width / 2 - 1, y - height - 15 + yOffset - lines.length * 12 - 10, width + 2, (lines.length + 1) * 12 + 1, 12, 12); //background box
		g.setColor(0x00000000);//border
		g.drawRoundRect(x - width / 2 - 1, y - height - 15 + yOffset - lines.length * 12 - 10, width + 2, (lines.length + 1) * 12 + 1, 12, 12);//outline
		Painter.drawSprite(g, 941, x - 3, y - height - 15 + yOffset + 2, 0, Graphics.TOP | Graphics.LEFT);//arrow under the box
		for (int i = 0; i < lines.length; i++) {
			Font.speech.drawString(g, lines[i], x, y - height - 15 + yOffset + i * 12 - lines.length * 12 - 4, 2);
		}
	}
}
