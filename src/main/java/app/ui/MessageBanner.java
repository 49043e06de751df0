/*
 * Static banner that shows queued messages on a dark strip at the top of the screen. show queues
 * text or merges it into a similar one, update runs a state machine once per tick, and paint draws
 * the current message. In state 0 the text slides in, in 2 it holds for its duration, and in 3 it
 * slides out to the left. State 4 pauses 10 ticks, and state 5 takes the next message or hides the
 * strip.
 */
package app.ui;
import game.core.Button;
import game.core.CountdownTimer;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import app.style.Font;
import java.util.Vector;

public class MessageBanner {
	/**
	 * Holds ChatMessage objects, oldest first.
	 */
	public static Vector queue = new Vector<ChatMessage>();
	public static ChatMessage current;
	/**
	 * state starts at 5 so the first update takes the next message from the queue.
	 */
	public static int state=5, stateTicks, panelX=2, slideX, textWidth, panelHeight=0;

	public static void update() {
		panelHeight= 17;
		if (state==0) {
			// Moves a third of the remaining distance each tick, e.g. from 240 toward 2 it goes to
			// 161; within 3 px it snaps and starts holding.
			slideX += (panelX - slideX) / 3;
			if (slideX - panelX < 3) {
				slideX = panelX + 2;
				state=2;
				stateTicks=0;
			}
		} else if (state==2) {
			stateTicks++;
			if (stateTicks>current.duration) {
				state=3;
				stateTicks=0;
			}
		} else if (state==3) {
			// Scrolls at 6 px while the end of the text is left of the width minus 20, and at 2 px
			// otherwise.
			if ((slideX + textWidth) < panelX + Assets.screenWidth - 20) {
				slideX -= 6;
			} else {
				slideX -= 2;
			}

			// Slide-out ends once the whole text is left of panelX.
			if (slideX + textWidth < panelX) {
				state=4;
				stateTicks=0;
			}
		} else if (state==4) {
			stateTicks++;
			if (stateTicks>10) {
				state=5;
				stateTicks=0;
			}
		} else if (state==5) {
			if (queue.size() > 0) {
				ChatMessage cm = (ChatMessage) queue.firstElement();
				queue.removeElementAt(0);
				// A message equal to the one just shown is dropped.
				if (current == null || !cm.text.equals(current.text)) {
					current = cm;
					textWidth = current.font.measure(current.text);
					stateTicks = 0;
					state=0;
					// A new message starts just off the right edge.
					slideX = Assets.screenWidth;
				}
			} else {
				current=null;
				panelHeight = 0;
			}
		}

	}

	public static void paint(Graphics g) {

		int px = panelX;
		int sw = Assets.screenWidth;

		if (current != null) {
			g.setClip(0, 0, Assets.screenWidth, Assets.screenHeight);
			g.setColor(0);
			g.fillRect(px - 2, 0, sw + 2, panelHeight, 150);

			// The clip keeps the text inside the strip.
			g.setClip(px, 0, sw, panelHeight + 5);
			current.font.draw(g, current.text, slideX, 2, 0);
		}

	}

	public static void show(String text, int duration, Font f) {
		if (!tryMerge(text)) {
			if(Assets.screenWidth==128){
			panelX=1;
			}
			// The oldest entry is dropped once the queue has more than 10, so it never exceeds 11.
			if (queue.size() > 10) {
				queue.removeElementAt(0);
			}
			queue.addElement(new ChatMessage(text,f,duration));
		}
	}

	/**
	 * Returns true when text needs no queue entry. That is when it equals the current or last
	 * queued text, or shares its first 8 characters with either; the current message only counts
	 * before it starts sliding out. For a shared prefix the differing tail is appended after ", ".
	 */
	private static boolean tryMerge(String text) {
		if (current != null && current.text != null && text.equals(current.text)) {
			return true;
		}
		if (queue.size() > 0 && text.equals(((ChatMessage) queue.lastElement()).text)) {
			return true;
		}

		if (text.length() < 8) {
			return false;
		}

		if (current != null && current.text != null && state<3 && current.text.length()>=8 && text.substring(0, 8).equals(current.text.substring(0, 8))) {
			int s = 7;
			// E.g. "You got apple" and "You got pear" differ at index 8; backing up to the space
			// keeps s at 8, giving "You got apple, pear".
			while (s < text.length() && s < current.text.length() && text.charAt(s) == current.text.charAt(s)) {
				s++;
			}

			while (s > 0 && text.charAt(s - 1) != ' ') {
				s--;
			}
			String adder = text.substring(s, text.length());
			current.text = current.text + ", " + adder;
			textWidth = current.font.measure(current.text);
			// The merged text restarts its hold, shown from the left edge.
			slideX = panelX + 2;
			state=2;
			stateTicks = 0;
			return true;
		}

		if (queue.size() > 0) {
			String c = ((ChatMessage) queue.lastElement()).text;
			if (c.length() >= 8 && text.substring(0, 8).equals(c.substring(0, 8))) {
				int s = 7;
				while (s < text.length() && s < c.length() && text.charAt(s) == c.charAt(s)) {
					s++;
				}
				while (s > 0 && text.charAt(s - 1) != ' ') {
					s--;
				}
				String adder = text.substring(s, text.length());
				((ChatMessage) queue.lastElement()).text = c + ", " + adder;
				return true;
			}
		}

		return false;

	}

}
