/*
 * A full-screen language picker shown before login, with a centred panel listing two language
 * names over a drifting background. show sizes and centres the panel for the screen, picks a
 * background id and builds the centre and right buttons. Keys toggle the highlighted row, while a
 * touch picks a row and confirms at once. Confirmation through action 1000 maps the row to a
 * language code, stores it in Prefs, reloads the texts, refreshes Assets and opens the login
 * screen.
 */
package app.ui;
import angel.chip.njonline.Prefs;
import game.core.CountdownTimer;

import angel.chip.njonline.AngelChip;

import game.core.Button;
import game.core.CommandHandler;
import game.core.PanelRenderer;
import game.core.Texts;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import app.style.Font;

public class LanguageMenu extends MenuItem implements CommandHandler {
   public static boolean shown = false;
   /**
    * -1 means no row is highlighted, which is the touch-mode start.
    */
   int selected = -1;
   int height;
   int width;
   int top;
   int left;

   private void saveLanguage(int languageIndex) {
      // Stored under "indLanguage"; handleAction calls Prefs.save right after this.
      Prefs.putInt("indLanguage", languageIndex);
   }

   @Override
   public void handleAction(int actionId, Object extra) {
      int secondIndex = 1;
      switch(actionId) {
      case 1000:
         // Closes any dialog before the language switch and screen change.
         Assets.activeDialog = null;
         // Edition 2 maps row 0 to code 2 and edition other rows to 1; other editions map row 0 to
         // 0. A selected value of -1 also falls through to code 1.
         if(AngelChip.edition == 2) {
            Texts.language = this.selected == 0?2:secondIndex;
         } else {
            Texts.language = this.selected == 0?0:secondIndex;
         }

         this.saveLanguage(Texts.language);
         // The order matters: texts are reloaded for the new code before Assets refreshes and the
         // login screen is shown.
         Texts.load();
         Prefs.save();
         Assets.getInstance().refresh();
         Assets.loginScreen.show();
         break;
      default:
         break;
      }
   }

   @Override
   public void show() {
      GameScene.viewHeight = Assets.screenHeight;
      // The background uses the id from before the random pick below, so a new id only shows on a
      // later show.
      if(Assets.backgroundMode == 2) {
         Assets.setBackground(0);
      } else {
         Assets.setBackground(TileMap.backgroundId);
      }

      super.show();
      if(GameScene.currentMap != null) {
         GameScene.currentMap = null;
      }

      // Gives an id from 0 to 8 from the clock, and 5 and 6 are replaced with 4.
      TileMap.backgroundId = (byte)((int)(System.currentTimeMillis() % 9L));
      if(TileMap.backgroundId == 5 || TileMap.backgroundId == 6) {
         TileMap.backgroundId = 4;
      }

      GameScene.setLoginMode(true);
      GameScene.cloudX = 100;
      this.width = 170;
      this.height = 175;
      // Small screens get a 126x160 panel. On a 240x320 screen the 170x175 panel sits at left 35
      // and top 73.
      if(Assets.screenWidth == 128 || Assets.screenHeight <= 208) {
         this.width = 126;
         this.height = 160;
      }

      this.left = Assets.screenWidth / 2 - this.width / 2;
      this.top = Assets.screenHeight / 2 - this.height / 2;
      if(Assets.screenHeight <= 250) {
         this.top -= 10;
      }

      // In touch mode the centre button has no label, since a tap on a row confirms.
      String centerLabel = !Assets.touchMode?Texts.keyLabel:"";
      this.centerAction = new Button(centerLabel, this, 1000, null);
      // Action 8885 goes to the Assets instance, not to this menu.
      this.rightAction = new Button(Texts.rightLabel, Assets.getInstance(), 8885, null);
      this.selected = -1;
      if(!Assets.touchMode) {
         this.selected = 0;
      }

      // Only wide touch screens get fixed button positions, the same centre offsets the dialogs
      // use.
      if(Assets.touchMode && Assets.screenWidth >= 320) {
         this.centerAction.x = Assets.screenWidth / 2 - 35;
         this.rightAction.x = Assets.screenWidth / 2 + 88;
         this.centerAction.y = this.rightAction.y = Assets.screenHeight - 26;
      }

   }

   @Override
   public void draw(Graphics g) {
      int row = 0;
      g.setColor(0);
      g.fillRect(0, 0, Assets.screenWidth, Assets.screenHeight);
      Assets.paintBackground(g);
      Assets.panels.drawPanel(this.left, this.top, this.width, this.height, g);
      g.setColor(PanelRenderer.colorFrameDark);
      g.drawRoundRect(Assets.centerX - Font.instance.stringWidth(Texts.titleText) / 2 - 12, this.top + 7, Font.instance.stringWidth(Texts.titleText) + 22, 24, 6, 6);
      g.setColor(PanelRenderer.colorFrameMid);
      g.fillRoundRect(Assets.centerX - Font.instance.stringWidth(Texts.titleText) / 2 - 12, this.top + 7, Font.instance.stringWidth(Texts.titleText) + 22, 24, 6, 6);
      Font.instance.drawString(g, Texts.titleText, Assets.centerX, this.top + 12, 2);
      String[] names;
      if(AngelChip.edition == 2) {
         names = Texts.languageNamesB;
      } else {
         names = Texts.languageNamesA;
      }

      // Each row is 28 px tall with its top 35 px below the previous one, starting 50 px below the
      // panel top.
      int rowY = this.top + 50;

      for(; row < names.length; ++row) {
         g.setColor(PanelRenderer.colorFrameDark);
         g.fillRect(this.left + 10, row * 35 + rowY, this.width - 20, 28);
         g.setColor(5720393);
         g.drawRect(this.left + 10, row * 35 + rowY, this.width - 20, 28);
         // The selected row is repainted in the mid frame colour over the plain row.
         if(row == this.selected) {
            g.setColor(PanelRenderer.colorFrameMid);
            g.fillRect(this.left + 10, row * 35 + rowY, this.width - 20, 28);
            g.setColor(11053224);
            g.drawRect(this.left + 10, row * 35 + rowY, this.width - 20, 28);
         }

         // Names are drawn with alignment flag 2 around the panel's centre x, the same flag the
         // title uses.
         Font.alternate.drawString(g, names[row], this.width / 2 + this.left, row * 35 + rowY + 8, 2);
      }

      super.draw(g);
      Assets.panels.drawItemSlots(g, this.leftAction, this.centerAction, this.rightAction);
   }

   @Override
   public void onTick() {
      GameScene.cloudX++;
      // cloudX counts up from 100 and wraps back once it passes three screen widths plus 100.
      if(GameScene.cloudX > Assets.screenWidth * 3 + 100) {
         GameScene.cloudX = 100;
      }

      super.onTick();
   }

   @Override
   public void handleInput() {
      if(Assets.keyPressed[2] || Assets.keyPressed[4] || Assets.keyPressed[6] || Assets.keyPressed[8]) {
         // Any of key indices 2, 4, 6 or 8 toggles between rows 0 and 1; from -1 the first press
         // goes to 0.
         this.selected = this.selected == 0?1:0;
      }

      // The hit area starts at top + 45 and is 70 px tall, which covers the two rows.
      if(Assets.pointerDown && Assets.isPointerIn(this.left + 10, this.top + 45, this.width - 10, 70)) {
         if(Assets.pointerValid) {
            // Dividing the offset by the 35 px row pitch gives the row, so pointerY = top + 80
            // picks row 1.
            this.selected = (Assets.pointerY - (this.top + 45)) / 35;
         }

         // Any press inside the area confirms at once, even when pointerValid is false and the
         // earlier selection stays.
         this.handleAction(1000, (Object)null);
      }

      super.handleInput();
      // Clears keys after the base class has seen them, so one press is not handled again on the
      // next tick.
      Assets.clearKeys();
   }
}
