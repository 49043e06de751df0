/*
 * Shows a message panel near the bottom of the screen with up to three buttons under it, and can
 * close itself after a countdown. setup() must run before paint(), since it wraps the text, places
 * the buttons and sizes the box. showDefault() and makeCurrent() register the box as the active
 * dialog, and ButtonGroup takes over input and button drawing after this class's own steps.
 */
package app.ui;
import angel.chip.njonline.Graphics;
import game.core.CountdownTimer;

import angel.chip.njonline.Assets;
import app.style.Font;
import game.core.Button;
import game.core.Texts;

public class MessageBox extends ButtonGroup {
	public String[] lines;
	public boolean hasIcon;
	int boxHeight;
	public int timer;

	private int margin = 60;

	@Override
	public void handleInput () {
		// Counted down once per input call; a timer of 3 closes the dialog on the second call,
		// when it reaches 1.
		if (this.timer > 0) {
			this.timer--;
			if (this.timer == 1) {
				Assets.closeDialog();
				this.timer = 0;
			}
		}
		super.handleInput();
	}

	@Override
	public void paint (Graphics g) {
		int startY = Assets.screenHeight - this.boxHeight - 38;

		Assets.panels.drawPanel(this.margin, startY, Assets.screenWidth - this.margin * 2, this.boxHeight, g);
		// Centers the text block vertically inside the box.
		startY += (this.boxHeight - this.lines.length * Font.main.lineHeight()) / 2;
		startY -= 2;

		if (this.hasIcon) {
			startY += 8;
			Assets.drawAt(Assets.centerX, startY - 12, g, false);
		}
		for (int i = 0; i < this.lines.length; i++) {
			Font.main.draw(g, this.lines[i], Assets.centerX, startY, 2);
			startY += Font.main.lineHeight();
		}
		super.paint(g);
	}

	public void setup (String text, Button one, Button two, Button three) {
		// Text wraps to the screen width less both 60 px margins and 40 px more.
		this.lines = Font.main.wrap(text, Assets.screenWidth - (this.margin * 2 + 40));
		this.buttonOne = one;
		this.buttonTwo = two;
		this.buttonThree = three;
		// With a middle button, the three sit 80 px apart at center -115, -35 and +45; without it,
		// the other two sit at -80 and +10.
		if (two != null) {
			two.x = Assets.screenWidth / 2 - 35;
			two.y = Assets.screenHeight - 26;
			if (one != null) {
				one.x = Assets.screenWidth / 2 - 115;
				one.y = Assets.screenHeight - 26;
			}
			if (three != null) {
				three.x = Assets.screenWidth / 2 + 45;
				three.y = Assets.screenHeight - 26;
			}
		}
		else {
			if (one != null) {
				one.x = Assets.screenWidth / 2 - 80;
				one.y = Assets.screenHeight - 26;
			}
			if (three != null) {
				three.x = Assets.screenWidth / 2 + 10;
				three.y = Assets.screenHeight - 26;
			}
		}

		this.hasIcon = false;
		this.boxHeight = 80;

		// The box is 80 px tall unless there are five or more lines; then it fits them plus 20 px.
		if (this.lines.length >= 5) {
			this.boxHeight = this.lines.length * Font.main.lineHeight() + 20;
		}
	}

	public void showDefault () {
		setup(Texts.defaultMessage, null, null, null);
		Assets.activeDialog = this;
	}

	public void makeCurrent () {
		Assets.activeDialog = this;
	}
}
