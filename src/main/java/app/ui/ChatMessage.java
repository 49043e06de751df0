/*
 * Holds one banner message: its text, the Font to draw it with, and how many ticks it stays held,
 * which is 20 with the TextRenderer default.
 */
package app.ui;
import game.core.Button;
import game.core.CountdownTimer;

import app.style.Font;

public class ChatMessage {
	public String text;
	public int duration;
	Font font;

	public ChatMessage(String text) {
		font = Font.TextRenderer;
		this.text = text;
		this.duration = 20;
	}

	public ChatMessage(String text, Font f, int d) {
		font = f;
		this.text = text;
		this.duration = d;
	}

}
