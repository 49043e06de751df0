/*
 * A one-line text-entry dialog: a message box with a background bitmap above one input field, with
 * a cancel button, a caller-supplied button and the field's repeatTimer placed along the bottom.
 * The constructor sizes the field for the screen, and setContent resets the field, wraps the
 * message, builds the buttons and, through layout, makes this the active dialog.
 */
package app.ui;
import game.core.CountdownTimer;

import game.core.Button;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import app.style.Font;
import game.core.Texts;

public class SingleInputDialog extends ButtonGroup {
   public InputField inputField;
   protected String[] lines;
   int margin;

   public SingleInputDialog() {
      // Margin is 40, or 10 on screens up to 176 wide.
      this.margin = 40;
      if(Assets.screenWidth <= 176) {
         this.margin = 10;
      }

      this.inputField = new InputField();
      // The field is inset 10 px inside the margin on both sides: on a 320-wide screen it starts
      // at x 50 and is 220 wide.
      this.inputField.x = this.margin + 10;
      this.inputField.y = Assets.screenHeight - MenuItem.rowHeight - 48;
      this.inputField.width = Assets.screenWidth - (this.margin + 10) * 2;
      this.inputField.height = MenuItem.rowHeight + 2;
      this.inputField.open = true;
      // The field's repeatTimer goes in the group's third button slot.
      this.buttonThree = this.inputField.repeatTimer;
   }

   @Override
   public void handleInput() {
      // Ticks the field before the base class handles the buttons.
      this.inputField.tick();
      super.handleInput();
   }

   @Override
   public void paint(Graphics g) {
      Assets.panels.drawTextBox(g, this.margin, Assets.screenHeight - 77 - MenuItem.itemHeight, Assets.screenWidth - this.margin * 2 - 5, 69, this.lines, Assets.textBoxBitmap);
      this.inputField.paint(g);
      super.paint(g);
   }

   public void setContent(String infoText, Button btnTwo, int inputMode) {
      this.inputField.setText("");
      this.inputField.setInputMode(inputMode);
      // Wraps to screenWidth minus two margins, a little wider than the box drawn in paint.
      this.lines = Font.instance.wrap(infoText, Assets.screenWidth - this.margin * 2);
      // A new cancel button is created on each call and sends action 8882 to the Assets instance.
      this.buttonOne = new Button(Texts.cancelLabel, Assets.getInstance(), 8882, null);
      this.buttonTwo = btnTwo;
      this.layout();
   }

   public void layout() {
      if(this.buttonOne != null) {
         // Same three slot positions as the two-field dialog: centre -160, -35 and +88, 26 px
         // above the bottom.
         this.buttonOne.x = Assets.screenWidth / 2 - 160;
         this.buttonOne.y = Assets.screenHeight - 26;
      }

      if(this.buttonTwo != null) {
         this.buttonTwo.x = Assets.screenWidth / 2 - 35;
         this.buttonTwo.y = Assets.screenHeight - 26;
      }

      if(this.buttonThree != null) {
         this.buttonThree.x = Assets.screenWidth / 2 + 88;
         this.buttonThree.y = Assets.screenHeight - 26;
      }

      Assets.activeDialog = this;
   }

   public void goBack() {
      Assets.closeDialog();
   }
}
