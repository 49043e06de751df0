/*
 * A two-field text-entry dialog: a wrapped message box above two labelled input fields, plus up to
 * three buttons along the bottom edge. Call setLabels first to size and place the fields, then
 * setContent to fill the text and buttons; setContent ends in layout, which registers the dialog
 * as Assets.activeDialog. Each handleInput call works out which field has focus (activeIndex 0 or
 * 1), ticks only that field and hands its repeatTimer to the group's third button slot. The
 * built-in button sends action 1000 back to handleAction, which deletes a character in the focused
 * field.
 */
package app.ui;
import game.core.CountdownTimer;

import game.core.Button;
import game.core.CommandHandler;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import app.style.Font;

public class DualInputDialog extends ButtonGroup implements CommandHandler {
   public InputField firstField = new InputField();
   /**
    * 0 means firstField has focus and any other value means secondField; setLabels resets it to 0.
    */
   int activeIndex;
   public InputField secondField = new InputField();
   int lineCount;
   /**
    * Width of the wider label, so both fields start at the same x and their labels line up.
    */
   int labelWidth;
   protected String[] lines;
   public Button button;
   /**
    * Set only by setLabels; until then it is 0, which also affects the wrap width in setContent.
    */
   int margin;

   public DualInputDialog() {
      // Wired to this dialog with action 1000, so pressing it reaches handleAction and deletes a
      // character.
      this.button = new Button("", this, 1000, null);
   }

   @Override
   public void handleInput() {
      // Key index 2 moves focus to the first field and key index 8 moves it to the second.
      if(Assets.keyPressed[2]) {
         this.activeIndex = 0;
      }

      if(Assets.keyPressed[8]) {
         this.activeIndex = 1;
      }

      // Only the focused field is open and ticked, and its repeatTimer is put in buttonThree so
      // the third button follows focus.
      if(this.activeIndex == 0) {
         this.firstField.open = true;
         this.secondField.open = false;
         this.buttonThree = this.firstField.repeatTimer;
         this.firstField.tick();
      } else {
         this.firstField.open = false;
         this.secondField.open = true;
         this.buttonThree = this.secondField.repeatTimer;
         this.secondField.tick();
      }

      // A touch inside a field's bounds moves focus, but the open flags and tick above only change
      // on the next call.
      if(Assets.touchMode && Assets.pointerDown && Assets.pointerValid) {
         if(Assets.isPointerIn(this.firstField.x, this.firstField.y, this.firstField.width, this.firstField.height)) {
            this.activeIndex = 0;
         }

         if(Assets.isPointerIn(this.secondField.x, this.secondField.y, this.secondField.width, this.secondField.height)) {
            this.activeIndex = 1;
         }
      }

      super.handleInput();
   }

   @Override
   public void handleAction(int actionId, Object extra) {
      // Action 1000 deletes one character in the field that has the focus.
      if(actionId == 1000) {
         if(this.activeIndex == 0) {
            this.firstField.deleteChar();
         } else {
            this.secondField.deleteChar();
         }
      }
   }

   @Override
   public void paint(Graphics g) {
      // The box grows upward by 13 px per wrapped line: with lineCount 2 its top is at
      // screenHeight - 111 - itemHeight and its height is 101.
      Assets.panels.drawTextBox(g, this.margin, Assets.screenHeight - 85 - MenuItem.itemHeight - this.lineCount * 13, Assets.screenWidth - this.margin * 2, this.lineCount * 13 + 80 - 5, this.lines, null);
      // The label ends 5 px left of the field, so it sits in the labelWidth + 10 gap that
      // setLabels leaves.
      Font.instance.drawString(g, this.firstField.label + ": ", this.firstField.x - this.labelWidth - 5, this.firstField.y + 5, 0);
      this.firstField.paint(g);
      g.fillBox(0, 0, Assets.screenWidth, Assets.screenHeight);
      Font.instance.drawString(g, this.secondField.label + ": ", this.secondField.x - this.labelWidth - 5, this.secondField.y + 5, 0);
      this.secondField.paint(g);
      super.paint(g);
   }

   public void setContent(String infoText, Button btnOne, Button btnTwo, int mode1, int mode2) {
      this.firstField.setText("");
      this.firstField.setInputMode(mode1);
      this.secondField.setText("");
      this.secondField.setInputMode(mode2);
      // Wraps to screenWidth minus three margins. lineCount comes from splitLines at the same
      // width and sets the height of the text box in paint.
      this.lines = Font.instance.wrap(infoText, Assets.screenWidth - this.margin * 3);
      this.lineCount = Font.instance.splitLines(infoText, Assets.screenWidth - this.margin * 3).length;
      System.out.println("line value:" + this.lineCount);
      this.buttonOne = btnOne;
      this.buttonTwo = btnTwo;
      this.layout();
   }

   public void setLabels(String label1, String label2) {
      // Keeps the larger of the two label widths.
      this.labelWidth = Font.instance.stringWidth(label1) > Font.instance.stringWidth(label2)?Font.instance.stringWidth(label1):Font.instance.stringWidth(label2);
      this.margin = 40;
      this.activeIndex = 0;
      if(Assets.screenWidth <= 176) {
         this.margin = 10;
      }

      // With screenWidth 320 and labelWidth 60 the field starts at x 110 and is 160 wide, so it
      // ends at 270, one margin plus 10 px from the right edge.
      this.firstField.x = this.margin + this.labelWidth + 10;
      // The second field's top is rowHeight + 7 lower, and each field is rowHeight + 2 tall, so 5
      // px separate them.
      this.firstField.y = Assets.screenHeight - MenuItem.rowHeight * 2 - 55;
      this.firstField.width = Assets.screenWidth - this.margin * 2 - this.labelWidth - 20;
      this.firstField.height = MenuItem.rowHeight + 2;
      this.firstField.open = true;
      this.firstField.label = label1;
      this.secondField.x = this.margin + this.labelWidth + 10;
      this.secondField.y = Assets.screenHeight - MenuItem.rowHeight - 48;
      this.secondField.width = Assets.screenWidth - this.margin * 2 - this.labelWidth - 20;
      this.secondField.height = MenuItem.rowHeight + 2;
      this.secondField.label = label2;
      this.buttonThree = this.firstField.repeatTimer;
   }

   public void layout() {
      if(this.buttonOne != null) {
         // The three slots sit at screen centre -160, -35 and +88, all 26 px above the bottom; on
         // a 320-wide screen that gives x 0, 125 and 248.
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

      // Laying out the buttons also makes this the active dialog.
      Assets.activeDialog = this;
   }
}
