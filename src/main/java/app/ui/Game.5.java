package app.ui;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import app.style.Font;
import app.style.GameSender;
import game.core.Button;
import game.core.Camera;
import game.core.ChatChannel;
import game.core.ChatManager;
import game.core.CommandHandler;
import game.core.CountdownTimer;
import game.core.ItemData;
import game.core.ItemRegistry2;
import game.core.Painter;
import game.core.PanelRenderer;
import game.core.ScriptEntry;
import game.core.ShopEntry;
import game.core.SoundManager;
import game.core.Texts;
import java.util.Vector;

public class MenuScreen extends MenuItem implements CommandHandler, ScreenListener {
   public static ItemData[] helmetItems;
   public static ItemData[] weaponItems;
   public static ItemData[] shieldItems;
   public static ItemData[] bootItems;
   public static ItemData[] ringItems;
   public static ItemData[] amuletItems;
   public static ItemData[] beltItems;
   public static ItemData[] gloveItems;
   public static ItemData[] extraItems;
   public static ItemData[] storedItems;
   public static ItemData[] boxItems;
   public static ItemData[] giftItems;
   public static ItemData[] rewardItems;
   public static ItemData[] tradeItems;
   public static ItemData[] mailItems;
   public static ItemData[] craftItems;
   public static ItemData[] sellItems;
   public static ItemData[] bagSlots2;
   public static ItemData[] bagSlots;
   public static int listLineCount;
   public static ItemData[] primaryItems;
   public static int[] extraRequirements;
   public static byte[][] stepCodeTable;
   public static boolean groupMode;
   public static boolean combineMode;
   public static boolean rewardMode;
   public static Unit owner;
   public static ShopEntry[] shopEntries;
   public static short[] slotIcons;
   public static ItemData upgradeTarget;
   public static ItemData combineTarget;
   public static int panelWidth;
   public static int[] evenTierLevels;
   public static int[] oddTierLevels;
   public static int[] tierOneLevels;
   public static int[] coinValues;
   public static int[] evenTierCosts;
   public static int[] oddTierCosts;
   public static int[] tierOneCosts;
   static int popupY;
   public static int popupWidth;
   public static int popupHeight;
   public static int infoLeft;
   public static int infoTop;
   public static int infoWidth;
   public static int infoHeight;
   public static int statusX;
   public static int frameY;
   static int baseY;
   static int popupX;
   public static int frameX;
   public static int gridX;
   public static int gridY;
   public static int touchRows;
   public static ItemData[] secondaryItems;
   public static ItemData[] tertiaryItems;
   public static ItemData[] quaternaryItems;
   public static Vector itemQueue = new Vector();
   public static Vector textQueue = new Vector();
   public static Vector nameList = new Vector();
   public static Vector valueList = new Vector();
   public static Vector extraList = new Vector();
   public static int cellSize = 28;
   public static int focusMode = 0;
   public static int selectedIndex = 0;
   public static int scrollIndex = -1;
   public static int currentTab = 0;
   public static int highlightedIndex = -1;
   private static Camera detailCamera = new Camera();
   public static Camera listCamera = new Camera();
   public static boolean slotPanelVisible = false;
   public static boolean tradeMode = false;
   public static boolean listVisible = false;
   public static boolean detailVisible = false;
   public static boolean transitMode = false;
   public static boolean primaryVisible = false;
   public static boolean secondaryVisible = false;
   public static boolean tertiaryVisible = false;
   public static boolean quaternaryVisible = false;
   public static boolean helmetVisible = false;
   public static boolean weaponVisible = false;
   public static boolean shieldVisible = false;
   public static boolean bootVisible = false;
   public static boolean ringVisible = false;
   public static boolean amuletVisible = false;
   public static boolean beltVisible = false;
   public static boolean gloveVisible = false;
   public static boolean bagMode = false;
   public static boolean boxMode = false;
   public static boolean useExtraRequirement = false;
   public static boolean shopMode = false;
   public static boolean storageMode = false;
   public static boolean equipMode = false;
   public static boolean resetPending = false;
   public static boolean singleTabMode = false;
   public static boolean powerRequestMode = false;
   public static boolean keyboardMode;
   public static int frameWidth;
   public static int frameHeight;
   public static int touchColumns;
   public ItemData detailItem;
   public long highlightTime;
   protected Button defaultCommand;
   public int amount;
   public Vector lines;
   public String footerText;
   public int highlightValue;
   public String[] slotLabels;
   public Button topButton;
   protected Button backCommand;
   private Button selectCommand;
   private Button slotCenterCommand;
   private Button slotLeftCommand;
   int textY = 0;

   public void paintSlots(Graphics gr) {
      if (slotPanelVisible) {
         centerView(gr);
         Assets.panels.draw(frameX, frameY, frameWidth, frameHeight, gr);
         int width = frameWidth;
         if (Assets.compactLayout) {
            // With the remote flag, the inner area shrinks to half the frame plus 20 px. A 200 px
            // frame gives 120 px.
            width = frameWidth / 2 + 20;
         }

         gr.setColor(0);
         gr.fillRect(frameX + 7, frameY + 31, width - 14, frameHeight - 58);
         gr.setColor(-3170504);
         gr.drawRect(frameX + 8, frameY + 32, width - 16, frameHeight - 60);
         gr.setColor(PanelRenderer.colorFrameTop);
         gr.fillRect(frameX + 9, frameY + 33, width - 18, frameHeight - 62);
         this.drawLabelBox(gr, Texts.slotsTitle, false);
         gridX = frameX + 33;
         gridY = frameY + 40;

         // Background cells are 29 px wide on a 40 px pitch, leaving an 11 px gap between them.
         for(int row = 0; row < 3; ++row) {
            for(int col = 0; col < 3; ++col) {
               gr.setColor(PanelRenderer.colorFrameDark);
               gr.fillRect(gridX + col * 40, gridY + 10 + row * 40, 29, 29);
               gr.setColor(-6527695);
               gr.drawRect(gridX + col * 40, gridY + 10 + row * 40, 29, 29);
               gr.setColor(-6737152);
               gr.fillRect(gridX + col * 40 + 2, gridY + 12 + row * 40, 26, 26);
               gr.setColor(PanelRenderer.colorFrameDark);
               gr.fillRect(gridX + col * 40 + 4, gridY + 14 + row * 40, 22, 22);
               Painter.draw(gr, 1414, gridX + col * 40 + 20 - 5, gridY + row * 40 + 20 + 4, 0, Palette.defaultAnchor);
            }
         }

         // Slot to grid position: slot 7 is row 2, column 1. Cells sit on a 40 px pitch.
         for(int slot = 0; slot < 9; ++slot) {
            int row = slot / 3;
            int col = slot - row * 3;
            // Without slotIcons, only the focus outline is drawn over the empty background cells.
            if (slotIcons != null) {
               gr.setColor(-16770791);
               gr.fillRect(gridX + col * 40 + 4, gridY + 14 + row * 40, 22, 22);
               gr.setColor(slot == selectedIndex ? -1 : -6527695);
               gr.drawRect(gridX + col * 40 + 4, gridY + 14 + row * 40, 21, 21);
               Painter.draw(gr, 154, gridX + col * 40 + 17 - 3, gridY + 7 + row * 40 + 17, 0, Graphics.HCENTER | Graphics.VCENTER);
               // For 1000 ms after highlightTime, only the highlighted slot shows its icon and
               // every other slot shows the placeholder drawn with 1414.
               if (System.currentTimeMillis() - this.highlightTime < 1000L) {
                  if (slot == highlightedIndex) {
                     Painter.draw(gr, ItemRegistry2.getValue(slotIcons[highlightedIndex]), gridX + col * 40 + 17 - 3, gridY + 7 + row * 40 + 17, 0, Graphics.HCENTER | Graphics.VCENTER);
                  } else {
                     Painter.draw(gr, 1414, gridX + col * 40 + 17 - 2, gridY + 7 + row * 40 + 17, 0, Palette.defaultAnchor);
                  }
               } else if (slotIcons[slot] >= 0 && slotIcons[slot] < ItemRegistry2.registry.size()) {
                  Painter.draw(gr, ItemRegistry2.getValue(slotIcons[slot]), gridX + col * 40 + 17 - 3, gridY + 7 + row * 40 + 17, 0, Graphics.HCENTER | Graphics.VCENTER);
               } else {
                  Painter.draw(gr, ItemRegistry2.getValue((short)242), gridX + col * 40 + 17 - 3, gridY + 7 + row * 40 + 17, 0, Graphics.HCENTER | Graphics.VCENTER);
               }

               // This rewrites the label on every frame while highlightValue is positive, so
               // slotLabels needs at least 9 entries whenever slotIcons is set.
               if (highlightedIndex == slot && this.highlightValue > 0) {
                  this.slotLabels[slot] = "" + this.highlightValue;
               }

               if (focusMode == 1) {
                  // Blinks the highlighted slot: the outline is drawn on 5 of every 10 animation
                  // ticks.
                  if (highlightedIndex == slot && Assets.frameCount % 10 > 4) {
                     gr.setColor(-3368653);
                     gr.drawRect(gridX + col * 40, gridY + 10 + row * 40, 29, 29);
                  } else if (slot == selectedIndex) {
                     gr.setColor(-1);
                     gr.drawRect(gridX + col * 40, gridY + 10 + row * 40, 29, 29);
                  } else {
                     gr.setColor(PanelRenderer.colorFrameMid);
                     gr.drawRect(gridX + col * 40, gridY + 10 + row * 40, 29, 29);
                  }
               }
            } else if (focusMode == 1) {
               gr.setColor(slot == selectedIndex ? -1 : PanelRenderer.colorFrameMid);
               gr.drawRect(gridX + col * 40, gridY + 10 + row * 40, 29, 29);
            }
         }

         Font font = Font.ImageRenderer;
         String text = "" + Texts.amountLabel + this.amount;
         int left = frameX;
         font.drawString(gr, text, frameWidth / 2 + left, frameY + frameHeight - 20, 2);
      }

   }

   /**
    * Selection sort on icon.type, ascending. Each time a smaller element is found, it is swapped
    * into position i at once, so position i always holds the smallest seen so far. Equal types are
    * not kept in their original order. Lists of zero or one entries are left unchanged.
    */
   public void sortByPriority() {
      for(int i = 0; i < Unit.current().effects.size() - 1; ++i) {
         CountdownTimer first = (CountdownTimer)Unit.current().effects.elementAt(i);
         CountdownTimer smallest = first;

         for(int k = i + 1; k < Unit.current().effects.size(); ++k) {
            CountdownTimer other = (CountdownTimer)Unit.current().effects.elementAt(k);
            if (other.icon.type < smallest.icon.type) {
               smallest = other;
               Unit.current().effects.setElementAt(other, i);
               Unit.current().effects.setElementAt(first, k);
               first = other;
            }
         }
      }

   }

   public void paintPrimarySlots(Graphics gr) {
      if (primaryVisible) {
         if (currentTab == 0) {
            this.drawItemGrid(gr, Texts.itemTabs, primaryItems);
         } else if (currentTab == 1) {
            this.drawPanel(gr, Texts.primaryTabs);
         }
      }

   }

   // Looks up the step code for the current state; unset entries fall back by stats kind.
   public byte computeStepCode() {
      byte code;
      try {
         // A knockback past the table's last row yields -3 without reading the table. Column 0 is
         // used when there is no animation, otherwise animation.id + 1.
         if (Unit.current().knockback >= stepCodeTable.length) {
            code = -3;
         } else {
            if (Unit.current().animation == null) {
               code = stepCodeTable[Unit.current().knockback][0];
            } else {
               code = stepCodeTable[Unit.current().knockback][Unit.current().animation.id + 1];
            }

            // -1 marks an unset entry. Kind 0 with knockback 9 gives -2, kinds 0-2 give 9, kinds
            // 3-4 give 10 and kinds 5-6 give 11. Any other kind keeps -1.
            if (code == -1) {
               if (Unit.current().stats.kind != 0 || Unit.current().knockback != 9) {
                  if (Unit.current().stats.kind != 0 && Unit.current().stats.kind != 1 && Unit.current().stats.kind != 2) {
                     if (Unit.current().stats.kind != 3 && Unit.current().stats.kind != 4) {
                        if (Unit.current().stats.kind == 5 || Unit.current().stats.kind == 6) {
                           code = 11;
                        }
                     } else {
                        code = 10;
                     }
                  } else {
                     code = 9;
                  }
               } else {
                  code = -2;
               }
            }
         }
      } catch (Exception e) {
         code = -1;
      }

      return code;
   }

   public void paintSecondarySlots(Graphics gr) {
      if (secondaryVisible) {
         if (currentTab == 0) {
            this.drawItemGrid(gr, Texts.itemTabs, secondaryItems);
         } else if (currentTab == 1) {
            this.drawPanel(gr, Texts.primaryTabs);
         }
      }

   }

   public void checkTierAndProceed() {
      boolean missingExtra = false;
      int total = 0;

      // Only bag entries whose info.name is 26 count toward the total, each adding coinValues at
      // its info.id.
      for(int i = 0; i < bagSlots2.length; ++i) {
         if (bagSlots2[i] != null && bagSlots2[i].info.name == 26) {
            total += coinValues[bagSlots2[i].info.id];
         }
      }

      boolean levelTooLow;
      int ratio;
      if (upgradeTarget.isEvenBaseTier()) {
         levelTooLow = evenTierLevels[upgradeTarget.level] > Unit.current().animStep + Unit.current().regenRate;
         // Ratio is the summed coin value as an integer percentage of the level cost. Total 600
         // against cost 200 gives 300, which passes 250 and asks for confirmation. Cost entries
         // must be nonzero, or the division throws ArithmeticException.
         ratio = total * 100 / evenTierCosts[upgradeTarget.level];
      } else if (upgradeTarget.isOddBaseTier()) {
         levelTooLow = oddTierLevels[upgradeTarget.level] > Unit.current().animStep + Unit.current().regenRate;
         ratio = total * 100 / oddTierCosts[upgradeTarget.level];
      } else if (upgradeTarget.isBaseTierOne()) {
         levelTooLow = tierOneLevels[upgradeTarget.level] > Unit.current().animStep + Unit.current().regenRate;
         ratio = total * 100 / tierOneCosts[upgradeTarget.level];
      } else {
         ratio = 0;
         levelTooLow = false;
      }

      if (useExtraRequirement && extraRequirements[upgradeTarget.level] > Unit.current().manaRegen) {
         missingExtra = true;
      }

      // Checks run in a fixed order: level first, then the extra requirement, then the cost ratio.
      // Only the first failing one reports, and the request is sent only when all pass.
      if (levelTooLow) {
         MessageBox.addMessageWithIcon(Texts.levelTooLow, 15, Font.TextWrapper);
      } else if (missingExtra) {
         MessageBox.addMessageWithIcon(Texts.requirementMissing, 15, Font.TextWrapper);
      } else if (ratio > 250) {
         Assets.showMessage(Texts.highCostConfirm, 88815, null, 8882, null);
      } else {
         this.submitSelected();
      }

   }

   public void paintTertiarySlots(Graphics gr) {
      if (tertiaryVisible) {
         if (currentTab == 0) {
            this.drawItemGrid(gr, Texts.itemTabs, tertiaryItems);
         } else if (currentTab == 1) {
            this.drawPanel(gr, Texts.tertiaryTabs);
         }
      }

   }

   /**
    * An inactive target asks for confirmation through action 11063 instead of sending the group.
    */
   public void submitSelected() {
      if (!upgradeTarget.active) {
         Assets.showConfirm(Texts.inactiveConfirm, new Button(Texts.accept, 11063), new Button(Texts.cancel, 1));
      } else {
         GameSender.getInstance().sendItemGroup(upgradeTarget, bagSlots2, useExtraRequirement);
      }
   }

   public void paintQuaternarySlots(Graphics gr) {
      if (quaternaryVisible) {
         if (currentTab == 0) {
            this.drawItemGrid(gr, Texts.itemTabs, quaternaryItems);
         } else if (currentTab == 1) {
            this.drawPanel(gr, Texts.tertiaryTabs);
         }
      }

   }

   public void handleSlotAction() {
      int used = 0;
      if (combineMode) {
         GameSender.getInstance().sendItemCombine(combineTarget, bagSlots);
      } else if (rewardMode) {
         GameSender.getInstance().sendItemGroupReward(combineTarget, bagSlots);
      } else if (combineTarget.level != 0) {
         // Starting at -1 makes this one less than the number of empty bag slots, so one empty
         // slot is always held back: with 4 empty slots, free is 3 and at most 3 selected items
         // pass.
         int free = -1;

         for(int i = 0; i < Unit.current().bag.length; ++i) {
            if (Unit.current().bag[i] == null) {
               ++free;
            }
         }

         for(int i = 0; i < bagSlots.length; ++i) {
            if (bagSlots[i] != null) {
               ++used;
            }
         }

         if (used > free) {
            Assets.dialog.show(Texts.bagFull, null, new Button(Texts.close, 1), null);
            Assets.dialog.hide();
         } else {
            Assets.showConfirm(Texts.confirmSlotAction, new Button(Texts.accept, 11087, combineTarget), new Button(Texts.cancel, 1));
         }
      } else {
         Assets.dialog.show(Texts.cannotUpgrade, null, new Button(Texts.close, 1), null);
         Assets.dialog.hide();
      }
   }

   public void paintHelmetSlots(Graphics gr) {
      if (helmetVisible) {
         if (currentTab == 0) {
            this.drawItemGrid(gr, Texts.itemTabs, helmetItems);
         } else if (currentTab == 1) {
            this.drawPanel(gr, Texts.helmetTabs);
         }
      }

   }

   public void resetState() {
      listVisible = false;
      this.footerText = null;
      this.lines = null;
      this.centerAction = null;
      this.resetAll();
   }

   public void paintWeaponSlots(Graphics gr) {
      if (weaponVisible) {
         if (currentTab == 0) {
            this.drawItemGrid(gr, Texts.itemTabs, weaponItems);
         } else if (currentTab == 1) {
            this.drawPanel(gr, Texts.helmetTabs);
         }
      }

   }

   public void layoutList() {
      listLineCount = this.lines.size();
      // Rows are 12 px high. A footer takes 10 px from the list height. The list scrolls to its
      // last line, and lines must be non-null.
      listCamera.setup(listLineCount, 12, frameX, gridY + 12, frameWidth, frameHeight - 42 - (this.footerText != null ? 10 : 0), true, 1);
      scrollIndex = this.lines.size() - 1;
      listCamera.centerOn(scrollIndex * listCamera.tileSize);
   }

   public void paintShieldSlots(Graphics gr) {
      if (shieldVisible) {
         if (currentTab == 0) {
            this.drawItemGrid(gr, Texts.itemTabs, shieldItems);
         } else if (currentTab == 1) {
            this.drawPanel(gr, Texts.shieldTabs);
         }
      }

   }

   public void updateHints() {
      this.centerAction = null;
      // This early branch leaves rightAction untouched. Only the switch path below reassigns it.
      if (focusMode == 0 && (currentTab == 1 || currentTab == 3 || currentTab == 4)) {
         this.leftAction = null;
      } else {
         switch(currentTab) {
         case 0:
            if (focusMode == 1) {
               if (getSlotItem(3) != null) {
                  this.leftAction = this.slotLeftCommand;
                  // The center command is offered on non-touch devices and on touch screens
                  // narrower than 320 px.
                  if (Assets.touchMode && Assets.screenWidth < 320 || !Assets.touchMode) {
                     this.centerAction = this.slotCenterCommand;
                  }
               } else {
                  detailVisible = false;
                  this.leftAction = this.defaultCommand;
               }
            }
            break;
         case 1:
            if (focusMode == 1) {
               this.leftAction = null;
               if (selectedIndex >= 0) {
                  ScriptEntry entry = Unit.current().stats.scripts[selectedIndex];
                  CountdownTimer timer = Unit.current().findByKey(entry);
                  if (timer != null) {
                     // Use is offered only while the timer's index is below the script's priority.
                     if (timer.index < entry.priority) {
                        this.leftAction = new Button(Texts.useLabel, 14001);
                     }

                     // Apply is offered only for durations 1 to 4. Any other duration clears the
                     // center action.
                     if (timer.icon.duration == 1 || timer.icon.duration == 4 || timer.icon.duration == 2 || timer.icon.duration == 3) {
                        this.centerAction = new Button(Texts.applyLabel, 11081);
                     } else {
                        this.centerAction = null;
                     }
                  }
               }
            }
            break;
         case 2:
            if (focusMode >= 1) {
               this.leftAction = new Button(Texts.useLabel, 11084);
               this.centerAction = new Button("", 11084);
            }
            break;
         case 3:
            this.leftAction = null;
            this.centerAction = new Button(Texts.doneLabel, 110854);
            break;
         case 4:
            if (focusMode == 1) {
               this.leftAction = null;
               ItemData item = getSlotItem(5);
               if (item != null) {
                  // Remove is offered only when the viewed owner is the current player, compared
                  // by dashDistance.
                  if (owner.dashDistance == Unit.current().dashDistance) {
                     this.leftAction = new Button(Texts.removeLabel, 11082);
                     if (Assets.compactLayout) {
                        this.selectItem(5, item);
                     } else {
                        this.centerAction = new Button(Texts.viewLabel, 11083);
                     }
                  } else if (Assets.compactLayout) {
                     this.selectItem(5, item);
                  } else {
                     this.centerAction = new Button(Texts.viewLabel, 11083);
                  }
               } else {
                  detailVisible = false;
               }
            }
            break;
         case 5:
            this.leftAction = null;
            if (focusMode == 1 && selectedIndex >= 0 && owner.slots[selectedIndex] != null) {
               if (Unit.current().dashDistance == owner.dashDistance) {
                  this.leftAction = new Button(Texts.takeLabel, 1516);
               }

               String label = Assets.compactLayout ? "" : Texts.viewLabel;
               this.centerAction = new Button(label, 1515);
            }
            break;
         default:
            break;
         }

         // The player's own view gets the manage action. Any other owner gets the back command.
         if (owner.dashDistance == Unit.current().dashDistance) {
            this.rightAction = new Button(Texts.manageLabel, 11086);
         } else {
            this.rightAction = this.backCommand;
         }

      }
   }

   public void paintBootSlots(Graphics gr) {
      if (bootVisible) {
         if (currentTab == 0) {
            this.drawItemGrid(gr, Texts.shieldTabs, bootItems);
         } else if (currentTab == 1) {
            this.drawPanel(gr, Texts.shieldTabs);
         }
      }

   }

   @Override
   public void onFinish() {
      // The reset runs once per pending request, and the flag is cleared afterwards.
      if (resetPending) {
         this.resetState();
         resetPending = false;
      }

   }

   public void paintRingSlots(Graphics gr) {
      if (ringVisible) {
         if (currentTab == 0) {
            this.drawItemGrid(gr, Texts.itemTabs, ringItems);
         } else if (currentTab == 1) {
            this.drawPanel(gr, Texts.ringTabs);
         }
      }

   }

   /**
    * Kinds 0 to 4 each pick one title, and only channel kind 2 uses the channel's own name. Any
    * other kind opens no input.
    */
   public void updateTitleByStatus() {
      ChatChannel ch = ChatManager.getInstance().getSelected();
      if (ch.kind == 0) {
         ChatPanel.getInstance().showInput(this, Texts.generalChatTitles[0]);
      }

      if (ch.kind == 1) {
         ChatPanel.getInstance().showInput(this, Texts.teamChatTitles[0]);
      }

      if (ch.kind == 2) {
         ChatPanel.getInstance().showInput(this, ch.name);
      }

      if (ch.kind == 3) {
         ChatPanel.getInstance().showInput(this, Texts.groupChatTitles[0]);
      }

      if (ch.kind == 4) {
         ChatPanel.getInstance().showInput(this, Texts.serverChatTitles[0]);
      }

   }

   public void paintAmuletSlots(Graphics gr) {
      if (amuletVisible) {
         if (currentTab == 0) {
            this.drawItemGrid(gr, Texts.itemTabs, amuletItems);
         } else if (currentTab == 1) {
            this.drawPanel(gr, Texts.ringTabs);
         }
      }

   }

   /**
    * Hints are computed while currentTab still holds the previous tab. The right action is then
    * forced back to backCommand, overriding whatever updateHints set.
    */
   public void beginTransit() {
      this.updateHints();
      currentTab = 3;
      transitMode = true;
      layoutPanel(175, 200);
      this.rightAction = this.backCommand;
   }

   public void paintBeltSlots(Graphics gr) {
      if (beltVisible) {
         if (currentTab == 0) {
            this.drawItemGrid(gr, Texts.beltTabs, beltItems);
         } else if (currentTab == 1) {
            this.drawPanel(gr, Texts.beltTabs);
         }
      }

   }

   public void layoutControls() {
      infoWidth = 82;
      infoHeight = 57;
      infoLeft = 52;
      infoTop = MessageBanner.panelHeight + 10;
      statusX = panelWidth - 61;
      this.topButton.y = MessageBanner.panelHeight + 6;
      popupX = panelWidth - 100;
      popupY = MessageBanner.panelHeight + 2;
      // Compact screens move the popup to the horizontal center, below baseY + 50.
      if (Assets.compact) {
         popupX = panelWidth / 2 - 2;
         popupY = baseY + 50 + MessageBanner.panelHeight;
      }

      TileMap.setBounds(Assets.screenWidth - 60, MessageBanner.panelHeight, 60, 42);
   }

   public void paintGloveSlots(Graphics gr) {
      if (gloveVisible) {
         if (currentTab == 0) {
            this.drawItemGrid(gr, Texts.gloveTabs, gloveItems);
         } else if (currentTab == 1) {
            this.drawPanel(gr, Texts.gloveTabs);
         }
      }

   }

   protected void onSignal(byte evt) {
   }

   public void handleTouch(int x, int y, int cols, int rows, int mode) {
      // Touches are handled only while one of these modes is active. Otherwise focus and selection
      // stay as they are.
      if (shopMode || groupMode || combineMode || rewardMode || storageMode || equipMode || bagMode || boxMode || tradeMode) {
         int width = cellSize * cols;
         int height = cellSize * rows;
         listCamera.reset();
         if (Assets.isPointerIn(x, y, width, height)) {
            focusMode = mode;
            if (Assets.hasTarget) {
               keyboardMode = false;
               // Cell index is column plus row times cols. With cellSize 28 and cols 5, a touch 60
               // px right and 30 px down from the origin gives 2 + 1 * 5 = 7.
               int index = (Assets.pointerX - x) / cellSize + (Assets.pointerY - y) / cellSize * cols;
               // The row bound divides by touchColumns, not by the cols argument, so both must
               // agree for the check to reject the right cells. An index past the last row leaves
               // selectedIndex unchanged.
               if (index / touchColumns < touchRows) {
                  selectedIndex = index;
               }

               this.centerAction = null;
               this.leftAction = null;
               if (equipMode) {
                  // keep the selection on the last slot when it falls outside 0..11
                  if (selectedIndex < 0) {
                     selectedIndex = 11;
                  }

                  if (selectedIndex > 11) {
                     selectedIndex = 11;
                  }
               }

               if (Assets.soundOn) {
                  SoundManager.play2(1, 10.0F);
               }

               this.refreshCommandButtons();
            }
         }
      }
   }

   /**
    * A null item changes nothing. The popup is 120 by 120, and 18 px taller on non-compact touch
    * screens.
    */
   public void selectItem(int slot, ItemData item) {
      if (item != null) {
         this.detailItem = item;
         popupWidth = 120;
         popupHeight = 120;
         if (Assets.touchMode && !Assets.compact) {
            popupHeight += 18;
         }

         detailVisible = true;
         detailCamera.reset();
         scrollIndex = 0;
         // Requests go out only for items with expireTime 0. Combine and reward modes send kind
         // and cooldown in addition to the owner or power request below.
         if (item.expireTime == 0L) {
            if (combineMode || rewardMode) {
               GameSender.getInstance().sendIntPair(item.kind, item.cooldown);
            }

            // powerRequestMode sends the item's power instead of the slot or owner pair.
            if (powerRequestMode) {
               GameSender.getInstance().sendSingleInt(item.power);
            } else if (owner.dashDistance == Unit.current().dashDistance) {
               GameSender.getInstance().sendIntPair(slot, item.cooldown);
            } else {
               GameSender.getInstance().sendOwnerIntPair(owner.dashDistance, item.cooldown);
            }
         }

         if (slot == 5) {
            Unit.current().updateFrames();
         }

         // On non-touch devices, compact touch screens, transit tabs 1-3 or single-tab mode on tab
         // 0, the select command takes the center action and the side actions are cleared.
         if (!Assets.touchMode || Assets.touchMode && Assets.compact || transitMode && currentTab > 0 && currentTab < 4 || singleTabMode && currentTab == 0) {
            this.centerAction = this.selectCommand;
            this.rightAction = null;
            this.leftAction = null;
         }

         Assets.refreshView();
         Assets.flushView();
      }
   }

   /**
    * Only the button texts are reused. The actions are always replaced by 11040 and 11041.
    */
   public void selectItemWithHints(int id, ItemData item, Button left, Button right) {
      this.selectItem(id, item);
      if (left != null) {
         this.leftAction = new Button(left.text, 11040);
      }

      if (right != null) {
         this.rightAction = new Button(right.text, 11041);
      }

   }

   @Override
   public void handleAction(int code, Object data) {
      // Only code 9999 is handled. It resets the menu state, and every other code is ignored.
      if (code == 9999) {
         Assets.menuState.reset();
      }

   }

   /**
    * Each drawn line advances textY by 12, so the caller must reset textY before a run of calls.
    * listLineCount grows by 1, plus 4 when the duration is nonzero, matching the lines drawn.
    */
   public void paintRecipeInfo(Graphics gr, CountdownTimer buff) {
      // The first font is used once colOffset has reached the buff's phase, the second one before
      // that.
      if (Unit.current().colOffset >= buff.phase) {
         Font.TextRenderer.drawString(gr, "" + Texts.levelLabel + " " + buff.phase, gridX + 5, this.textY += 12, 0);
      } else {
         Font.TextWrapper.drawString(gr, "" + Texts.levelLabel + " " + buff.phase, gridX + 5, this.textY += 12, 0);
      }

      if (buff.icon.duration != 0) {
         listLineCount += 4;
         Font.TextRenderer.drawString(gr, "" + Texts.bonusLabel + ": " + buff.bonus, gridX + 5, this.textY += 12, 0);
         Font.TextRenderer.drawString(gr, "" + Texts.stageLabel + ": " + buff.stage, gridX + 5, this.textY += 12, 0);
         Font.TextRenderer.drawString(gr, "" + Texts.scoreLabel + ": " + buff.scoreValue, gridX + 5, this.textY += 12, 0);
         Font.TextRenderer.drawString(gr, "" + Texts.timeLabel + ": " + buff.formatTime() + " " + Texts.timeUnit, gridX + 5, this.textY += 12, 0);
      }

      ++listLineCount;
   }
}
