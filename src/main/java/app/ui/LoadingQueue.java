/*
 * A single on-screen ticker fed from a queue of messages, all held in static fields. update is a
 * step-by-step state machine: it slides the current message in from the right edge to
 * targetPosition, holds it for the message's duration, scrolls it off to the left, pauses, and
 * then dequeues the next message. draw paints the strip and the text at the current position
 * whenever a message is current. addMessage and addMessageWithIcon only enqueue, and isIdle
 * reports when nothing is left to show.
 */
package app.ui;
import game.core.Button;
import game.core.CountdownTimer;

import java.util.Vector;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import app.style.Font;

public class LoadingQueue {
   /**
    * Holds ChatMessage objects waiting to be shown, oldest first.
    */
   public static Vector queue;
   public static int position;
   public static int stepCounter;
   public static int targetPosition;
   public static ChatMessage currentItem;
   /**
    * 0 slides in, 2 holds, 3 scrolls out, 4 pauses and 5 takes the next message.
    */
   public static int state;
   /**
    * Height of the strip in pixels.
    */
   public static int spacing;
   public static int currentWidth;

   public LoadingQueue() {
   }

   /** Advances the scrolling message: slide in, hold, scroll out, pause, then take the next queued one. */
   public static void update() {
      if(state == 0) {
         // Moves a third of the remaining distance each tick: from 240 toward 87 the position goes
         // to 189, then 155, and so on. Integer division stops the move once the gap is under 3,
         // and the check below then snaps the position to target + 2.
         int dist = LoadingQueue.targetPosition - LoadingQueue.position;
         LoadingQueue.position += dist/3;
         dist = LoadingQueue.position - LoadingQueue.targetPosition;
         if(dist < 3) {
            LoadingQueue.position = LoadingQueue.targetPosition + 2;
            LoadingQueue.state = 2;
            LoadingQueue.stepCounter = 0;
         }
      } else if(LoadingQueue.state == 2) {
         ++LoadingQueue.stepCounter;
         if(LoadingQueue.stepCounter > LoadingQueue.currentItem.duration) {
            LoadingQueue.state = 3;
            LoadingQueue.stepCounter = 0;
         }
      } else if(LoadingQueue.state == 3) {
         // While the text's right end still lies past the visible width it moves 2 px per tick, so
         // the overflow can be read; after that it moves 6 px per tick.
         if(LoadingQueue.position + LoadingQueue.currentWidth < LoadingQueue.targetPosition + Assets.screenWidth - 20) {
            LoadingQueue.position -= 6;
         } else {
            LoadingQueue.position -= 2;
         }

         // The message has fully left once its right end passes targetPosition.
         if(LoadingQueue.position + LoadingQueue.currentWidth < LoadingQueue.targetPosition) {
            LoadingQueue.state = 4;
            LoadingQueue.stepCounter = 0;
         }
      } else if(LoadingQueue.state == 4) {
         ++LoadingQueue.stepCounter;
         // The pause lasts 11 ticks.
         if(LoadingQueue.stepCounter > 10) {
            LoadingQueue.state = 5;
            LoadingQueue.stepCounter = 0;
         }
      } else if(LoadingQueue.state == 5) {
         if(LoadingQueue.queue.size() > 0) {
            ChatMessage item = (ChatMessage)LoadingQueue.queue.firstElement();
            LoadingQueue.queue.removeElementAt(0);
            // A message with the same text as the one just shown is dropped, and the state stays 5
            // so the next one is tried on the next tick.
            if(LoadingQueue.currentItem == null || !item.text.equals(LoadingQueue.currentItem.text)) {
               LoadingQueue.currentItem = item;
               LoadingQueue.currentWidth = LoadingQueue.currentItem.font.stringWidth(LoadingQueue.currentItem.text);
               LoadingQueue.stepCounter = 0;
               LoadingQueue.state = 0;
               LoadingQueue.position = Assets.screenWidth;
            }
         } else {
            // An empty queue clears the current message, which stops draw from painting the strip.
            LoadingQueue.currentItem = null;
         }
      }
   }

   public static void draw(Graphics g) {
      // Resets targetPosition to 87 on each draw.
      LoadingQueue.targetPosition = 87;
      int yPos = Assets.screenHeight - 52;
      int boxW = Assets.screenWidth - 170;
      // The strip is hidden while an active dialog has a second button.
      if(LoadingQueue.currentItem != null && (Assets.activeDialog == null || Assets.activeDialog.buttonTwo == null)) {
         g.fillBox(0, 0, Assets.screenWidth, Assets.screenHeight);
         g.setColor(0);
         // A semi-transparent black frame with alpha 120 is drawn 2 px wider than the strip and
         // starts at x 83; the strip itself is screenWidth - 170 wide.
         g.fillRectAlpha(83, yPos, boxW + 2, LoadingQueue.spacing, 120);
         g.fillBox(85, yPos, boxW, LoadingQueue.spacing);
         LoadingQueue.currentItem.font.drawString(g, LoadingQueue.currentItem.text, LoadingQueue.position, yPos + 4, 0);
      }

   }

   public static void addMessage(String text) {
      if(Assets.screenWidth == 128) {
         LoadingQueue.targetPosition = 1;
      }

      // Drops the oldest message once the queue holds more than 10, so it never holds more than
      // 11.
      if(LoadingQueue.queue.size() > 10) {
         LoadingQueue.queue.removeElementAt(0);
      }

      LoadingQueue.queue.addElement(new ChatMessage(text));
   }

   public static void addMessageWithIcon(String text, int duration, Font font) {
      if(Assets.screenWidth == 128) {
         LoadingQueue.targetPosition = 1;
      }

      if(LoadingQueue.queue.size() > 10) {
         LoadingQueue.queue.removeElementAt(0);
      }

      LoadingQueue.queue.addElement(new ChatMessage(text, font, duration));
   }

   public static boolean isIdle() {
      // True only when the machine is waiting for a message and the queue is empty.
      return LoadingQueue.state == 5 && LoadingQueue.queue.size() == 0;
   }

   static {
      queue = new Vector();
      // Starting in state 5 makes the first update dequeue right away.
      state = 5;
      targetPosition = 2;
      spacing = 20;
   }
}
