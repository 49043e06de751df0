package app.ui;
import angel.chip.njonline.Prefs;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import app.io.Packet;
import app.style.Font;
import app.style.GameSender;
import game.core.Animation;
import game.core.Button;
import game.core.Camera;
import game.core.ChatManager;
import game.core.CheatManager;
import game.core.CodecState;
import game.core.CommandHandler;
import game.core.CountdownTimer;
import game.core.Frame;
import game.core.ItemData;
import game.core.ItemTemplate2;
import game.core.Layout;
import game.core.MonsterSprite;
import game.core.NamedTag;
import game.core.Painter;
import game.core.PanelRenderer;
import game.core.ScriptEntry;
import game.core.ShopEntry;
import game.core.Slot;
import game.core.SlotGroup;
import game.core.Texts;
import game.core.UnitInfo;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class MenuScreen extends MenuItem implements CommandHandler, ScreenListener {
   public static ItemData[] itemsK;
   public static int itemCount;
   public static ItemTemplate2[] bgSprites;
   public static UnitInfo[] npcList2;
   public static Unit gameState = null;
   public static ShopEntry[] effects;
   public static ItemData selectedItem2;
   public static int panelWidth;
   public static int textWidth;
   public static int originY;
   public static int originX;
   public static int textX;
   public static int textY;
   public static int rowCount;
   public static Layout[] labelTexts;
   public static CodecState[] arrows;
   public static SlotGroup[] effectDefs;
   public static Animation[] tabs;
   public static Vector entries = new Vector();
   public static Vector bookmarks = new Vector();
   public static Vector buyList = new Vector();
   public static Vector pendingInvites = new Vector();
   /**
    * Pixel size of one bag grid cell.
    */
   public static int cellSize = 28;
   public static int mode = 0;
   public static int selectedIndex = 0;
   /**
    * -1 means no row is selected.
    */
   public static int selectedRow = -1;
   public static int tabIndex = 0;
   public static Camera scrollBar = new Camera();
   public static boolean isRankOpen = false;
   public static boolean firstPanelOpen = false;
   public static boolean buyMode = false;
   public static boolean dirty = false;
   public static boolean isRefreshing = false;
   public static boolean awaitingReply = false;
   public static boolean isLoaded = false;
   public static boolean attackLocked = false;
   public static boolean isVisible = false;
   public static boolean bagMode = false;
   public static boolean modeAvList = false;
   public static boolean healMenuOpen = false;
   public static boolean armed = false;
   public static boolean inputLocked = false;
   public static boolean flagP2 = false;
   public static boolean confirmPending = false;
   static CountdownTimer[] activeSkills = new CountdownTimer[3];
   /**
    * Five on-screen shortcut slots. A null entry is a free slot.
    */
   static CountdownTimer[] buttons = new CountdownTimer[5];
   public int[] cellCosts;
   public int[] cellValues;
   public boolean active2;
   public Vector hintList;
   public String hintText;
   protected Button defaultButton;
   int hoverIndex = -1;
   int cursorY = 0;
   public static int panelWidth2;
   public static int panelHeight2;
   public static int columnCount;
   public void drawWrappedText(Graphics g, Font font, String s, int x, int y, int color) {
      // The wrap width is textWidth less 20 on touch screens at least 320 wide, and less 10
      // otherwise.
      int margin = !Assets.touchMode || Assets.screenWidth < 320 ? 10 : 20;
      String[] linesOfText = font.splitLines(s, textWidth - margin);
      int lineY = y;
      for(int i = 0; i < linesOfText.length; ++i) {
         if (i == 0) {
            font.drawString(g, linesOfText[i], x, lineY, color);
         } else {
            // only lines inside the visible scroll area are drawn
            if (scrollBar.tileSize * i + y >= scrollBar.currentY - 12 && scrollBar.tileSize * i < scrollBar.currentY + panelHeight2 - 44) {
               font.drawString(g, linesOfText[i], x, lineY += 12, color);
               cursorY += 12;
            } else {
               // Hidden lines still move lineY by 12, so lines below them stay at their own row.
               // cursorY grows only for lines actually drawn.
               lineY += 12;
            }

            // Counts every wrapped line after the first, whether drawn or not.
            ++itemCount;
         }
      }

   }

   public void drawWrappedTextWidth(Graphics g, Font font, String s, int x, int y, int color, int dw) {
      String[] linesOfText = font.splitLines(s, dw);
      int lineY = y;
      for(int i = 0; i < linesOfText.length; ++i) {
         if (i == 0) {
            font.drawString(g, linesOfText[i], x, lineY, color);
         } else {
            // only lines inside the visible scroll area are drawn
            if (scrollBar.tileSize * i + y >= scrollBar.currentY - 12 && scrollBar.tileSize * i < scrollBar.currentY + panelHeight2 - 44) {
               font.drawString(g, linesOfText[i], x, lineY += 12, color);
               cursorY += 12;
            } else {
               lineY += 12;
            }

            ++itemCount;
         }
      }

   }

   public void drawColoredLines(Graphics g, Font font, String[] s, int x, int y, int color) {
      Font lineFont = font;
      int lineY = y;

      for(int i = 0; i < s.length; ++i) {
         String str = s[i];
         // a "c0", "c1" or "c2" prefix switches the font for this and the following lines
         if (str.startsWith("c")) {
            if (str.startsWith("c0")) {
               str = str.substring(2);
               lineFont = Font.TextRenderer;
            } else if (str.startsWith("c1")) {
               str = str.substring(2);
               lineFont = Font.ImageRenderer;
            } else if (str.startsWith("c2")) {
               str = str.substring(2);
               lineFont = Font.AccentRenderer;
            }
         }

         if (i == 0) {
            lineFont.drawString(g, str, x, lineY, color);
         } else {
            if (scrollBar.tileSize * i + y >= scrollBar.currentY - 12 && scrollBar.tileSize * i < scrollBar.currentY + panelHeight2 - 44) {
               lineY += 12;
               lineFont.drawString(g, str, x, lineY, color);
            } else {
               lineY += 12;
            }

            // Unlike the wrapped-text methods, cursorY advances for every line after the first,
            // drawn or not.
            cursorY += 12;
            ++itemCount;
         }
      }

   }

   public void drawTitleBar(Graphics g, String msg, boolean b) {
      int centerX = panelWidth / 2;
      g.setColor(PanelRenderer.colorFrameDark);
      // The box is 22 wider than the title and starts 12 left of it. A 60-wide title centered at
      // 120 gives a box from 78 to 160.
      g.drawRoundRect(centerX - Font.TitleRenderer.getWidth(msg) / 2 - 12, originY + 4, Font.TitleRenderer.getWidth(msg) + 22, 24, 6, 6);
      g.drawRoundRect(centerX - Font.TitleRenderer.getWidth(msg) / 2 - 12, originY + 4, Font.TitleRenderer.getWidth(msg) + 22, 24, 6, 6);
      // The side arrows show only when b is set and the screen is in mode 0 or touch mode. They
      // shift 2 pixels every 4 frames.
      if ((mode == 0 || Assets.touchMode) && b) {
         Painter.drawIcon(g, 989, centerX - Font.TitleRenderer.getWidth(msg) / 2 - 15 - 7 - (Assets.frameCount % 8 > 3 ? 0 : 2), originY + 16, 2, Resources.iconAnchor);
         Painter.drawIcon(g, 989, Font.TitleRenderer.getWidth(msg) / 2 + centerX + 15 + 5 + (Assets.frameCount % 8 > 3 ? 0 : 2), originY + 16, 0, Resources.iconAnchor);
      }

      if (mode == 0) {
         g.setColor(PanelRenderer.colorWhite);
      } else {
         g.setColor(PanelRenderer.colorAccent);
      }

      // The title is drawn after the fill so it stays visible.
      g.fillRoundRect(centerX - Font.TitleRenderer.getWidth(msg) / 2 - 12, originY + 4, Font.TitleRenderer.getWidth(msg) + 22, 24, 6, 6);
      Font.TitleRenderer.drawString(g, msg, centerX, originY + 9, 2);
   }

   public void drawPanel(Graphics g, String[] s) {
      try {
         centerView(g);
         drawStatusBar(g, s, true);
         drawPanel(g, Unit.current().bag);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public void drawItemGrid(Graphics g, String[] s, ItemData[] bag) {
      try {
         centerView(g);
         drawStatusBar(g, s, true);
         if (bag != null) {
            // Bags of up to 30 items always get 5 rows. Larger bags round up: 31 items in 6
            // columns give 6 rows.
            if (bag.length <= 30) {
               rowCount = 5;
            } else if (bag.length % columnCount == 0) {
               rowCount = bag.length / columnCount;
            } else {
               rowCount = bag.length / columnCount + 1;
            }

            scrollBar.setup(rowCount, cellSize, textX, textY, columnCount * cellSize, cellSize * 5, true, 6);
            scrollBar.translateGraphics(g, textX, textY, scrollBar.viewWidth + 2, scrollBar.viewHeight + 2);

            for(int i = 0; i < rowCount; ++i) {
               for(int j = 0; j < columnCount; ++j) {
                  Painter.drawIcon(g, 154, textX + cellSize * j + cellSize / 2, textY + cellSize * i + cellSize / 2, 0, Graphics.HCENTER | Graphics.VCENTER);
                  g.setColor(-4495855);
                  g.drawRect(textX + cellSize * j, textY + cellSize * i, cellSize, cellSize);
               }
            }

            for(int i = 0; i < bag.length; ++i) {
               ItemData item = bag[i];
               if (item != null) {
                  // The item's cooldown field is used as its cell index. With 6 columns, a value
                  // of 14 lands in row 2, column 2.
                  int r = item.cooldown / columnCount;
                  int c = item.cooldown - r * columnCount;
                  // Inactive items get a dark cell background under their icon.
                  if (!item.active) {
                     g.setColor(-16765133);
                     g.fillRect(textX + cellSize * c + 1, textY + cellSize * r + 1, cellSize - 2, cellSize - 2);
                     Painter.drawIcon(g, 154, textX + cellSize * c + cellSize / 2, textY + cellSize * r + cellSize / 2, 0, Graphics.HCENTER | Graphics.VCENTER);
                  }

                  Painter.drawIcon(g, item.info.iconId, textX + cellSize * c + cellSize / 2, textY + cellSize * r + cellSize / 2, 0, Graphics.HCENTER | Graphics.VCENTER);
               }
            }

            // The selection frame is drawn only outside mode 0.
            if (mode > 0 && selectedIndex >= 0) {
               int r = selectedIndex / columnCount;
               int c = selectedIndex - r * columnCount;
               g.setColor(-1);
               g.drawRect(textX + cellSize * c, textY + cellSize * r, cellSize, cellSize);
               g.drawRect(textX + cellSize * c, textY + cellSize * r, cellSize, cellSize);
               g.drawRect(textX + cellSize * c, textY + cellSize * r, cellSize, cellSize);
               this.drawCursor(textX + c * cellSize, textY + r * cellSize, g);
            }

         } else {
            // A null bag shows the empty notice instead of the grid.
            Assets.drawAt(originX + 90, originY + 75, g, false);
            Font.NoticeRenderer.drawString(g, Texts.noItemsText, originX + 90, originY + 90, 2);
         }
      } catch (Exception e) {
      }
   }

   protected void showSkillMenu(ScriptEntry skill) {
      CountdownTimer s = Unit.current().findByKey(skill);
      Vector vec = new Vector();

      // Slots are offered up to and including the first empty one. If all 5 are filled, all 5 are
      // offered. The slot index travels as a string in the button's parameter.
      for(int i = 0; i < 5; ++i) {
         boolean buttonEmpty = buttons[i] == null;
         Object[] param = new Object[]{s, i + ""};
         vec.addElement(new Button(Texts.slotLabel + " " + (i + 1), 11120, param));
         // offer slots up to and including the first free one
         if (buttonEmpty) {
            break;
         }
      }

      Assets.menu.open(vec, 0);
   }

   public void showItemMenu(ItemData item) {
      Button removeButton = new Button(Texts.itemActionLabel, 11055, item);
      Assets.dialog.show(Texts.itemActionPrompt, removeButton, 1);
   }

   public void addShortcut(CountdownTimer s) {
      int i;
      // Only skills whose icon kind is not 0 get shortcuts. Each array takes the skill in its
      // first free slot. A full array just skips it.
      if (s.icon.kind != 0) {
         System.out.println("ADD SKILL SHORTCUT TO SKILL " + (int) s.icon.id);

         for(i = 0; i < buttons.length; ++i) {
            if (buttons[i] == null) {
               buttons[i] = s;
               break;
            }
         }

         for(i = 0; i < activeSkills.length; ++i) {
            if (activeSkills[i] == null) {
               activeSkills[i] = s;
               break;
            }
         }

         // An existing controller is kept. A new skill becomes the controller only when none is
         // set.
         if (Unit.current().controller == null) {
            Unit.current().controller = s;
         }

         // Both shortcut sets are saved after every addition.
         this.saveKSkill();
         this.saveOSkill();
      }
   }

   public void selectSkill(CountdownTimer selectedSkill, boolean isShortcut) {
      this.hoverIndex = -1;
      if (selectedSkill != null) {
         // A kind-4 skill does nothing unless the target unit is of kind 14 or 5. In that case it
         // moves by the target's dash distance, then attacks. The attack's last argument is 0 when
         // bit 2 of the current tile's type is set, and 1 otherwise.
         if (selectedSkill.icon.kind == 4 && Unit.current().targetUnit != null) {
            if (Unit.current().targetUnit.kind == 14 || Unit.current().targetUnit.kind == 5) {
               GameSender.getInstance().sendMove(Unit.current().targetUnit.dashDistance);
               if ((TileMap.tileTypeAt(Unit.current().posX, Unit.current().posY) & 2) != 2) {
                  Unit.current().attack(labelTexts[49], 1);
               } else {
                  Unit.current().attack(labelTexts[49], 0);
               }
            }
         } else {
            GameSender.getInstance().sendSkillSelect(selectedSkill.icon.id);
         }

         sumPrefix(selectedSkill.icon.id);
      }

      // Kind-2 skills leave the current state in place. Every other kind resets it.
      if (selectedSkill.icon.kind != 2) {
         resetAll();
      }

      if (selectedSkill != null) {
         Unit.current().controller = selectedSkill;
         // Confirmation runs only when no NPC is targeted, and never for kind-4 skills.
         if (Unit.current().targetNpc == null && selectedSkill.icon.kind != 4) {
            this.handleConfirm(isShortcut);
         }
      }

   }

   public void readShortcutData(Packet p) {
      Popup.hide();

      try {
         // The packet holds a count byte followed by that many pairs of cost and value bytes. If
         // reading fails, the panel still opens with whatever was read.
         cellCosts = new int[p.reader().readByte()];
         cellValues = new int[cellCosts.length];

         for(int i = 0; i < cellCosts.length; ++i) {
            cellCosts[i] = p.reader().readByte();
            cellValues[i] = p.reader().readByte();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      flagP2 = true;
      selectedIndex = TileMap.savedIndex;
      layoutPanel(175, 200);
      leftAction = new Button(Texts.selectLabel, 11067);
      centerAction = new Button("", 11067);
      rightAction = this.defaultButton;
   }

   public void removeEntry(String name) {
      int i;
      // Only the first matching entry is removed from each list. buyList also requires kind 4,
      // while pendingInvites matches by name alone.
      for(i = 0; i < buyList.size(); ++i) {
         NamedTag c = (NamedTag)buyList.elementAt(i);
         if (c.name.equals(name) && c.kind == 4) {
            buyList.removeElementAt(i);
            break;
         }
      }

      for(i = 0; i < pendingInvites.size(); ++i) {
         NamedTag c = (NamedTag)pendingInvites.elementAt(i);
         if (c.name.equals(name)) {
            pendingInvites.removeElementAt(i);
            break;
         }
      }

   }

   @Override
   public void onMessage(String name, String message) {
      // The chat panel stays active only while a confirmation is pending outside touch mode.
      if (!confirmPending || Assets.touchMode) {
         ChatPanel.getInstance().active = false;
      }

      // Messages with an empty name are ignored.
      if (!name.equals("")) {
         if (message.equals(Texts.cheatCommand[0])) {
            CheatManager.getInstance().processCommand(name);
         } else if (message.equals(Texts.listCommand[0])) {
            // List requests are sent only when bookmarks exist. Title requests are sent only when
            // the player has a title.
            if (bookmarks.size() == 0) {
               ChatManager.getInstance().getSelected().addLine(Texts.emptyListMessage);
            } else {
               GameSender.getInstance().sendListRequest(name);
            }
         } else if (message.equals(Texts.playerCommand[0])) {
            GameSender.getInstance().sendPlayerRequest(name);
         } else if (message.equals(Texts.titleCommand[0])) {
            if (Unit.current().title.equals("")) {
               ChatManager.getInstance().getSelected().addLine(Texts.noTitleMessage);
            } else {
               GameSender.getInstance().sendTitleRequest(name);
            }
         } else {
            // Plain text is echoed into the local chat before being sent.
            ChatManager.getInstance().addMessage(message, Unit.current().displayName, name);
            GameSender.getInstance().sendTwoStrings(message, name);
         }
      }

   }

   public void showMessage(String title, String message, boolean isError) {
      Popup.hide();
      isRankOpen = true;
      this.active2 = true;
      selectedRow = 0;
      layoutPanel(175, 200);
      if (isError) {
         // Error messages use a panel 60 shorter.
         panelHeight2 -= 60;
      }

      rightAction = new Button(Texts.closeLabel, 3);
      centerAction = null;
      leftAction = null;
      this.hintText = title;
      // Text is wrapped 30 narrower than the panel to leave side margins.
      this.hintList = Font.Font.wrapLines(message, panelWidth2 - 30);
   }

   public void loadShortcuts(byte[] data) {
      // The 5 slots are cleared before loading. Byte i of data fills slot i. Ids with no matching
      // effect leave their slot empty.
      buttons = new CountdownTimer[5];
      if (data == null) {
         this.loadDefaultOnscreenSkills();
      } else {
         for(int i = 0; i < data.length; ++i) {
            for(int j = 0; j < Unit.current().effects.size(); ++j) {
               CountdownTimer s = (CountdownTimer)Unit.current().effects.elementAt(j);
               if (s.icon.id == data[i]) {
                  buttons[i] = s;
                  break;
               }
            }
         }
      }

   }

   public void showMenuItems(String[] actions, MonsterSprite entity) {
      Vector vec = new Vector();

      for(int i = 0; i < actions.length; ++i) {
         vec.addElement(new Button(actions[i], 11057, entity));
      }

      Assets.menu.open(vec, 2);
   }

   public String[] wrapText(Font font, String text) {
      // Lines are wrapped 20 narrower than the panel.
      return font.splitLines(text, panelWidth2 - 20);
   }

   public void selectTab0() {
      // Each tab snapshots the current unit before the panel opens.
      gameState = Unit.current();
      tabIndex = 0;
      this.openPanel();
   }

   public void selectTab1() {
      gameState = Unit.current();
      tabIndex = 1;
      this.openPanel();
   }

   public void selectTab2() {
      gameState = Unit.current();
      tabIndex = 2;
      this.openPanel();
   }

   public void selectTab3() {
      gameState = Unit.current();
      tabIndex = 3;
      this.openPanel();
   }

   public void selectTab4() {
      gameState = Unit.current();
      tabIndex = 4;
      this.openPanel();
   }

   public void selectTab5() {
      gameState = Unit.current();
      tabIndex = 5;
      this.openPanel();
   }

   public void loadParts() {
      DataInputStream stream = null;

      try {
         stream = new DataInputStream(new ByteArrayInputStream(Prefs.load("nj_part")));
         // Layout: a short group count, then for each group a byte id. Each slot follows as a
         // short item id, a byte level and a byte count. The slot count per group comes from the
         // SlotGroup built from that id.
         short sz = stream.readShort();
         effectDefs = new SlotGroup[sz];

         for(int i = 0; i < sz; ++i) {
            byte defId = stream.readByte();
            effectDefs[i] = new SlotGroup(defId);

            for(int j = 0; j < effectDefs[i].slots.length; ++j) {
               effectDefs[i].slots[j] = new Slot();
               effectDefs[i].slots[j].itemId = stream.readShort();
               effectDefs[i].slots[j].level = stream.readByte();
               effectDefs[i].slots[j].count = stream.readByte();
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         try {
            stream.close();
         } catch (IOException closeError) {
            closeError.printStackTrace();
         }

      }

   }

   public void loadEffects() {
      DataInputStream stream = null;

      try {
         stream = new DataInputStream(new ByteArrayInputStream(Prefs.load("nj_effect")));
         // Layout: a short count, then for each effect a short duration and a byte frame count.
         // Each frame follows as a short offsetY, a byte sprite and a byte offsetX, in that order.
         short sz = stream.readShort();
         tabs = new Animation[sz];

         for(int i = 0; i < sz; ++i) {
            tabs[i] = new Animation();
            tabs[i].duration = stream.readShort();
            tabs[i].frames = new Frame[stream.readByte()];

            for(int j = 0; j < tabs[i].frames.length; ++j) {
               tabs[i].frames[j] = new Frame();
               tabs[i].frames[j].offsetY = stream.readShort();
               tabs[i].frames[j].sprite = stream.readByte();
               tabs[i].frames[j].offsetX = stream.readByte();
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         try {
            stream.close();
         } catch (IOException closeError) {
            closeError.printStackTrace();
         }

      }

   }

   public void loadArrows() {
      DataInputStream stream = null;

      try {
         stream = new DataInputStream(new ByteArrayInputStream(Prefs.load("nj_arrow")));
         // Layout: a short count, then for each arrow four shorts: the position and three history
         // values.
         short sz = stream.readShort();
         arrows = new CodecState[sz];

         for(int i = 0; i < sz; ++i) {
            arrows[i] = new CodecState();
            arrows[i].position = stream.readShort();
            arrows[i].history[0] = stream.readShort();
            arrows[i].history[1] = stream.readShort();
            arrows[i].history[2] = stream.readShort();
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         try {
            stream.close();
         } catch (IOException closeError) {
            closeError.printStackTrace();
         }

      }

   }

}
