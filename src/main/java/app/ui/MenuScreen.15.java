package app.ui;
import angel.chip.njonline.Prefs;
import game.core.CountdownTimer;
import game.core.TextRecord;

import game.core.ActionStep;
import game.core.Animation;
import game.core.Button;
import game.core.Camera;
import game.core.CameraState;
import game.core.CommandHandler;
import game.core.Effect;
import game.core.ItemData;
import game.core.Layout;
import game.core.SoundManager;
import game.core.Texts;
import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import app.style.GameSender;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class MenuScreen extends MenuItem implements CommandHandler, ScreenListener {
  
  public static ItemData[] bagItems;
  
  public static ItemData[] shopItems;
  
  public static ItemData[] extraItems;
  
  public static TextRecord[] skillGroups;
  
  public static int listSize;
  
  public static byte[][] cachedData;
  
  public static byte viewType;
  
  public static Unit viewedUnit;
  
  public static Effect[] effects;
  
  public static boolean busy;
  
  public static int lockCount;
  
  public static int scrollY;
  
  public static int scrollTarget;
  
  public static int scrollAccum;
  
  public static int scrollStep;
  
  public static int scrollMax;
  
  public static Layout[] skillTemplates;
  
  public static Animation[] animations;
  
  public static Vector pendingList = new Vector();
  
  public static Vector historyList = new Vector();
  
  public static Vector cacheList = new Vector();
  
  public static Vector bufferList = new Vector();
  
  public static Vector queueList = new Vector();
  
  public static Vector poolList = new Vector();
  
  public static Vector backlogList = new Vector();
  
  public static int mode = 0;
  
  public static int menuIndex = 0;
  
  public static int subIndex = -1;
  
  public static int license = 0;
  
  public static int previousIndex = -1;
  
  private static Camera popupCamera = new Camera();
  
  public static Camera listCamera = new Camera();
  
  public static boolean subMenuActive = false;
  
  public static boolean popupOpen = false;
  
  public static boolean mainMenuActive = false;
  
  public static boolean menuEnabled = false;
  
  public static boolean menuVisible = false;
  
  public static boolean menuLocked = false;
  
  public static boolean menuReady = false;
  
  public static boolean bagOpen = false;
  
  public static boolean shopOpen = false;
  
  public static boolean refreshPending = false;
  
  public static boolean gridActive = false;
  
  public static boolean skillMenuActive = false;
  
  public static boolean followPending = false;
  
  public static int columns;
  
  public int[] gridValues;
  
  private Button hintButton;
  
  protected Button rightButton;
  
  public int stepSize = 6;
  
  /**
   * Reads the skill table. Layout: a short record count, then per record a short id, a short, a
   * byte, and two step lists. Each list is a byte length followed by steps of one byte kind and
   * twelve shorts. skillGroups must already be filled, because the array size comes from it.
   */
  public void loadSkills() {
    DataInputStream is = null;
    try {
      is = new DataInputStream(new ByteArrayInputStream(Prefs.read("nj_skill")));
      short cnt = is.readShort();
      int total = 0;
      for (int i = 0; i < skillGroups.length; i++) {
        total += (skillGroups[i]).items.length;
      }
      // Sized to the total item count of all skill groups, so every id read below must be lower
      // than that total. A larger id throws, is caught below, and ends the load with later
      // templates left null.
      skillTemplates = new Layout[total];
      for (int i = 0; i < cnt; i++) {
        short id = is.readShort();
        skillTemplates[id] = new Layout();
        (skillTemplates[id]).width = id;
        (skillTemplates[id]).height = is.readShort();
        (skillTemplates[id]).count = is.readByte();
        (skillTemplates[id]).primary = new ActionStep[is.readByte()];
        for (int j = 0; j < (skillTemplates[id]).primary.length; j++) {
          (skillTemplates[id]).primary[j] = new ActionStep();
          (skillTemplates[id]).primary[j].kind = is.readByte();
          (skillTemplates[id]).primary[j].value1 = is.readShort();
          (skillTemplates[id]).primary[j].value2 = is.readShort();
          (skillTemplates[id]).primary[j].value3 = is.readShort();
          (skillTemplates[id]).primary[j].value4 = is.readShort();
          (skillTemplates[id]).primary[j].value5 = is.readShort();
          (skillTemplates[id]).primary[j].value6 = is.readShort();
          (skillTemplates[id]).primary[j].value7 = is.readShort();
          (skillTemplates[id]).primary[j].value8 = is.readShort();
          (skillTemplates[id]).primary[j].value9 = is.readShort();
          (skillTemplates[id]).primary[j].value10 = is.readShort();
          (skillTemplates[id]).primary[j].value11 = is.readShort();
          (skillTemplates[id]).primary[j].value12 = is.readShort();
        }
        (skillTemplates[id]).secondary = new ActionStep[is.readByte()];
        for (int j = 0; j < (skillTemplates[id]).secondary.length; j++) {
          (skillTemplates[id]).secondary[j] = new ActionStep();
          (skillTemplates[id]).secondary[j].kind = is.readByte();
          (skillTemplates[id]).secondary[j].value1 = is.readShort();
          (skillTemplates[id]).secondary[j].value2 = is.readShort();
          (skillTemplates[id]).secondary[j].value3 = is.readShort();
          (skillTemplates[id]).secondary[j].value4 = is.readShort();
          (skillTemplates[id]).secondary[j].value5 = is.readShort();
          (skillTemplates[id]).secondary[j].value6 = is.readShort();
          (skillTemplates[id]).secondary[j].value7 = is.readShort();
          (skillTemplates[id]).secondary[j].value8 = is.readShort();
          (skillTemplates[id]).secondary[j].value9 = is.readShort();
          (skillTemplates[id]).secondary[j].value10 = is.readShort();
          (skillTemplates[id]).secondary[j].value11 = is.readShort();
          (skillTemplates[id]).secondary[j].value12 = is.readShort();
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      try {
        if (is != null)
          is.close();
      } catch (IOException e2) {
        e2.printStackTrace();
      }
    } 
  }
  
  public void initialize() {
    initSpriteEffects();
    layoutControls();
    Trig.initTables();
  }
  
  protected void restoreCommands() {
    // The popup stays open only in touch mode on screens at least 320 wide, and not on the main
    // menu's first tab or the skill menu's non-first tabs.
    if (!Assets.touchMode || (Assets.touchMode && Assets.screenWidth < 320) || (mainMenuActive && license > 0) || (skillMenuActive && license == 0))
      popupOpen = false; 
    busy = false;
    if (isBusyWithInput()) {
      refreshCommandButtons();
      this.rightAction = this.rightButton;
    } else {
      updateHints();
    } 
  }
  
  public void drawHint() {
    if ((mode > 0 && mode <= 4) || Assets.touchMode)
      Assets.hintRenderer.drawIcon(Texts.hintIcon, this.hintButton, 1); 
  }
  
  public void updateScroll() {
    if (license == -1)
      return; 
    // ease the scroll position toward its target in 1/16 steps
    if (scrollY != scrollTarget) {
      // Each frame the accumulator gains four times the remaining distance, and the top bits move
      // the position. Example: from 0 toward 100, step 400, move 25, remainder 0; next, distance
      // 75, step 300, move 18, remainder 12 carried. This covers about a quarter of the gap per
      // frame.
      scrollStep = (scrollTarget - scrollY) * 4;
      scrollAccum += scrollStep;
      scrollY += scrollAccum >> 4;
      // Keeps only the low four bits as the carried fraction. With arithmetic shift this also
      // holds for negative sums: -20 moves -2 and keeps 12.
      scrollAccum &= 0xF;
    } 
    // Once the motion is within 15 units of its target but past an end, the target is pulled back
    // to that end, so overscroll springs back.
    if (Math.abs(scrollTarget - scrollY) < 15 && scrollY < 0)
      scrollTarget = 0; 
    if (Math.abs(scrollTarget - scrollY) < 15 && scrollY > scrollMax)
      scrollTarget = scrollMax; 
  }
  
  public void renderLeftPanel(Graphics g) {
    if (bagOpen)
      if (license == 0) {
        drawItemGrid(g, Texts.bagTitles, bagItems);
      } else if (license == 1) {
        drawPanel(g, Texts.bagTitles);
      }  
  }
  
  public void handleMainInput() {
    // Tab 1 ignores input while lockCount is 1 or more; other tabs do not. Keys 2, 4, 6 and 8 act
    // as up, left, right and down throughout.
    if (mainMenuActive && license != -1 && Assets.activeDialog == null && (
      lockCount < 1 || license != 1)) {
      // Mode 0 is the tab bar: left and right change tab, down enters the tab's content.
      if (mode == 0) {
        this.centerAction = null;
        this.leftAction = null;
        if (license == 0)
          this.leftAction = new Button(Texts.buttonLabel, 110221); 
        if (Assets.keyPressed[8]) {
          mode = 1;
          menuIndex = 0;
          subIndex = 0;
          listCamera.reset();
          popupCamera.reset();
        } 
        if (Assets.keyPressed[4]) {
          menuIndex = 0;
          subIndex = -1;
          license--;
          listCamera.reset();
          popupCamera.reset();
          // When viewing a unit other than the current one, only tabs 3 to 5 cycle, wrapping
          // between them. Otherwise all main tabs cycle from 0.
          if (viewedUnit.lastNameText != (Unit.current()).lastNameText) {
            if (license < 3)
              license = 5; 
          } else if (license < 0) {
            license = Texts.mainTabs.length - 1;
          } 
          onTabChanged();
        } 
        if (Assets.keyPressed[6]) {
          menuIndex = 0;
          subIndex = -1;
          license++;
          listCamera.reset();
          popupCamera.reset();
          if (viewedUnit.lastNameText != (Unit.current()).lastNameText) {
            if (license > 5)
              license = 3; 
          } else if (license > Texts.mainTabs.length - 1) {
            license = 0;
          } 
          onTabChanged();
        } 
        updateHints();
      } else if (popupOpen) {
        if (Assets.keyPressed[2]) {
          subIndex--;
          if (subIndex < 0)
            subIndex = listSize - 1; 
          popupCamera.centerOn(subIndex * popupCamera.rowHeight);
        } else if (Assets.keyPressed[8]) {
          subIndex++;
          if (subIndex >= listSize)
            subIndex = 0; 
          popupCamera.centerOn(subIndex * popupCamera.rowHeight);
        } 
      } else if (license == 0) {
        // Tab 0 is a grid with `columns` per row, so columns must be nonzero. Left and right wrap
        // over the whole bag, while down moves only if the target slot exists.
        if (Assets.keyPressed[4]) {
          menuIndex--;
          if (menuIndex < 0)
            menuIndex = (Unit.current()).bag.length - 1; 
          this.centerAction = null;
          this.leftAction = null;
          updateHints();
          listCamera.centerOn(menuIndex / columns * listCamera.rowHeight);
        } else if (Assets.keyPressed[6]) {
          menuIndex++;
          if (menuIndex >= (Unit.current()).bag.length)
            menuIndex = 0; 
          this.centerAction = null;
          this.leftAction = null;
          updateHints();
          listCamera.centerOn(menuIndex / columns * listCamera.rowHeight);
        } else if (Assets.keyPressed[8]) {
          if (menuIndex + columns <= (Unit.current()).bag.length - 1)
            menuIndex += columns; 
          this.centerAction = null;
          this.leftAction = null;
          updateHints();
          listCamera.centerOn(menuIndex / columns * listCamera.rowHeight);
        } else if (Assets.keyPressed[2]) {
          // Up from the first row leaves the grid and returns to the tab bar.
          if (menuIndex >= 0 && menuIndex < columns) {
            mode = 0;
            menuIndex = 0;
          } else if (menuIndex - columns >= 0) {
            menuIndex -= columns;
          } 
          this.centerAction = null;
          this.leftAction = null;
          updateHints();
          listCamera.centerOn(menuIndex / columns * listCamera.rowHeight);
        } 
      } else if (license == 1) {
        if (Assets.keyPressed[2]) {
          // subIndex -1 means the list header. Pressing up there returns to the tab bar.
          if (mode == 1 && subIndex == -1) {
            mode--;
          } else if (mode == 1 && subIndex >= 0) {
            subIndex--;
          } 
          popupCamera.centerOn(subIndex * popupCamera.rowHeight);
        } else if (Assets.keyPressed[8]) {
          if (mode == 0) {
            mode++;
          } else if (mode == 1) {
            subIndex++;
            if (subIndex >= listSize)
              subIndex = 0; 
            popupCamera.centerOn(subIndex * popupCamera.rowHeight);
          } 
          this.centerAction = null;
          this.leftAction = null;
          updateHints();
        } else if (Assets.keyPressed[4]) {
          subIndex = -1;
          if (mode == 1) {
            menuIndex--;
            if (menuIndex < 0)
              menuIndex = (Unit.current()).stats.entries.length - 1; 
          } 
          this.centerAction = null;
          this.leftAction = null;
          updateHints();
          listCamera.centerOn(menuIndex * listCamera.rowHeight);
          popupCamera.reset();
          // Whatever changed above, left and right always leave the sub list at its first entry.
          subIndex = 0;
        } else if (Assets.keyPressed[6]) {
          subIndex = -1;
          if (mode == 1) {
            menuIndex++;
            if (menuIndex >= (Unit.current()).stats.entries.length)
              menuIndex = 0; 
          } 
          this.centerAction = null;
          this.leftAction = null;
          updateHints();
          listCamera.centerOn(menuIndex * listCamera.rowHeight);
          popupCamera.reset();
          subIndex = 0;
        } 
      } else if (license == 2) {
        if (Assets.keyPressed[2]) {
          // Up has no lower clamp here: from mode 1 it reaches 0, the tab bar. Down cycles modes 1
          // to 4.
          mode--;
        } else if (Assets.keyPressed[8]) {
          mode++;
          if (mode >= 5)
            mode = 1; 
          this.centerAction = null;
          this.leftAction = null;
          updateHints();
        } 
      } else if (license == 3) {
        if (subIndex < 0)
          subIndex = 0; 
        if (Assets.keyPressed[2]) {
          if (subIndex == 0) {
            mode--;
            subIndex = -1;
          } else {
            subIndex--;
          } 
          listCamera.centerOn(subIndex * listCamera.rowHeight);
        } else if (Assets.keyPressed[8]) {
          subIndex++;
          if (subIndex >= listSize)
            subIndex = 0; 
          listCamera.centerOn(subIndex * listCamera.rowHeight);
        } 
      } else if (license == 4) {
        // Tab 4 holds slots 0 to 15. Slots 0 to 8 move by two on up and down, and slots 9 to 15
        // follow the fixed jumps below. Hints are rebuilt only when the slot actually changes.
        int oldMenuIndex = menuIndex;
        if (menuIndex == 11 || menuIndex == 12 || menuIndex == 13 || menuIndex == 14) {
          if (Assets.keyPressed[2] || Assets.keyPressed[4]) {
            menuIndex--;
          } else if (Assets.keyPressed[6] || Assets.keyPressed[8]) {
            menuIndex++;
          } 
        } else if (menuIndex == 9) {
          if (Assets.keyPressed[2]) {
            menuIndex -= 2;
          } else if (Assets.keyPressed[8]) {
            menuIndex = 15;
          } else if (Assets.keyPressed[4]) {
            menuIndex--;
          } else if (Assets.keyPressed[6]) {
            menuIndex++;
          } 
        } else if (menuIndex == 10) {
          if (Assets.keyPressed[2]) {
            menuIndex -= 2;
          } else if (Assets.keyPressed[4]) {
            menuIndex--;
          } else if (Assets.keyPressed[6] || Assets.keyPressed[8]) {
            menuIndex++;
          } 
        } else if (menuIndex == 15) {
          if (Assets.keyPressed[2]) {
            menuIndex = 9;
          } else if (Assets.keyPressed[4]) {
            menuIndex--;
          } else if (Assets.keyPressed[8] || Assets.keyPressed[6]) {
            menuIndex = 0;
          } 
        } else if (Assets.keyPressed[2]) {
          if (menuIndex <= 1) {
            menuIndex = 0;
            mode = 0;
          } else {
            menuIndex -= 2;
          } 
        } else if (Assets.keyPressed[8]) {
          menuIndex += 2;
          if (menuIndex > 15)
            menuIndex = 0; 
        } else if (Assets.keyPressed[4]) {
          menuIndex--;
          if (menuIndex < 0)
            menuIndex = 15; 
        } else if (Assets.keyPressed[6]) {
          menuIndex++;
          if (menuIndex > 11)
            menuIndex = 0; 
        } 
        if (oldMenuIndex != menuIndex) {
          this.centerAction = null;
          this.leftAction = null;
          updateHints();
        } 
      } else if (license == 5) {
        // Tab 5 holds slots 0 to 4. Down cycles 0 to 3, left and right jump between slot groups,
        // and up from slot 0 or 4 goes back to the tab bar.
        if (Assets.keyPressed[2]) {
          if (menuIndex == 4) {
            menuIndex = 0;
            mode--;
          } else {
            menuIndex--;
            if (menuIndex < 0) {
              menuIndex = 0;
              mode--;
            } 
          } 
          updateHints();
        } else if (Assets.keyPressed[4]) {
          if (menuIndex >= 2 && menuIndex != 4) {
            menuIndex = 4;
          } else {
            menuIndex = 0;
          } 
          updateHints();
        } else if (Assets.keyPressed[6]) {
          if (menuIndex < 2) {
            menuIndex = 4;
          } else {
            menuIndex = 2;
          } 
          updateHints();
        } else if (Assets.keyPressed[8]) {
          menuIndex++;
          if (menuIndex >= 4)
            menuIndex = 0; 
          updateHints();
        } 
      } 
      if (Assets.touchMode)
        handleMainTouch(); 
      // Pressed and released keys are consumed, so one press acts only once.
      Assets.clearKeyPressed();
      Assets.clearKeyHold();
    } 
  }
  
  public void renderRightPanel(Graphics g) {
    if (shopOpen)
      if (license == 0) {
        drawItemGrid(g, Texts.shopTitles, shopItems);
      } else if (license == 1) {
        drawPanel(g, Texts.shopTitles);
      }  
  }
  
  public void handleSubInput() {
    if (subMenuActive) {
      if (mode == 0) {
        // Entering the list starts at the header (subIndex -1). It is raised to 0 on the next
        // pass.
        if (mode == 0 && Assets.keyPressed[8]) {
          mode = 1;
          subIndex = -1;
          listCamera.reset();
          popupCamera.reset();
        } 
      } else {
        if (subIndex < 0)
          subIndex = 0; 
        if (Assets.keyPressed[2]) {
          if (subIndex == 0) {
            mode--;
            subIndex = -1;
          } else {
            subIndex--;
          } 
          listCamera.centerOn(subIndex * listCamera.rowHeight);
        } else if (Assets.keyPressed[8]) {
          subIndex++;
          if (subIndex >= listSize)
            subIndex = 0; 
          listCamera.centerOn(subIndex * listCamera.rowHeight);
        } 
      } 
      if (Assets.touchMode) {
        CameraState state = listCamera.track();
        if (state.active || state.moved) {
          // A touched or dragged tile becomes the selection and forces list mode.
          subIndex = state.tile;
          mode = 1;
        } 
      } 
    } 
  }
  
  public void handleSkillInput() {
    if (skillMenuActive) {
      if (mode == 0) {
        if (Assets.keyPressed[8]) {
          // Without map data the menu stays on the tab bar.
          if (Unit.mapData == null) {
            mode = 0;
          } else {
            mode = 1;
          } 
          menuIndex = 0;
          subIndex = -1;
          // Tab 0 opens on the map's start slot rather than slot 0.
          if (license == 0 && Unit.mapData != null)
            menuIndex = Unit.mapData.startSlot; 
          listCamera.reset();
          popupCamera.reset();
        } 
        if (Assets.keyPressed[4]) {
          menuIndex = 0;
          subIndex = -1;
          license--;
          listCamera.reset();
          popupCamera.reset();
          // Both bounds are checked after either key, so the tab index wraps in each direction.
          if (license < 0)
            license = Texts.subTabs.length - 1; 
          if (license >= Texts.subTabs.length)
            license = 0; 
          // Entering tab 1 sends the follow request only while one is pending, and only once. Tabs
          // 2 and 3 send their request every time they are entered.
          if (license == 1 && followPending) {
            GameSender.getInstance().sendFollow();
            followPending = false;
          } else if (license == 2) {
            GameSender.getInstance().sendClose();
          } else if (license == 3) {
            GameSender.getInstance().sendInbox();
          } 
          layoutPanel(175, 200);
        } 
        if (Assets.keyPressed[6]) {
          menuIndex = 0;
          subIndex = -1;
          license++;
          listCamera.reset();
          popupCamera.reset();
          if (license < 0)
            license = Texts.subTabs.length - 1; 
          if (license >= Texts.subTabs.length)
            license = 0; 
          if (license == 1 && followPending) {
            GameSender.getInstance().sendFollow();
            followPending = false;
          } else if (license == 2) {
            GameSender.getInstance().sendClose();
          } else if (license == 3) {
            GameSender.getInstance().sendInbox();
          } 
          layoutPanel(175, 200);
        } 
        updateSkillHints();
      } else if (popupOpen) {
        if (Assets.keyPressed[2]) {
          subIndex--;
          if (subIndex < 0)
            subIndex = listSize - 1; 
          popupCamera.centerOn(subIndex * popupCamera.rowHeight);
        } else if (Assets.keyPressed[8]) {
          subIndex++;
          if (subIndex >= listSize)
            subIndex = 0; 
          popupCamera.centerOn(subIndex * popupCamera.rowHeight);
        } 
      } else {
        if (subIndex < 0)
          subIndex = 0; 
        if (license == 2) {
          // Tab 2 navigates the map slot grid. It does nothing until map data with slots exists.
          if (Unit.mapData != null && Unit.mapData.slots != null) {
            if (Assets.keyPressed[4]) {
              menuIndex--;
              if (menuIndex < 0)
                menuIndex = Unit.mapData.slots.length - 1; 
            } else if (Assets.keyPressed[6]) {
              menuIndex++;
              if (menuIndex >= Unit.mapData.slots.length)
                menuIndex = 0; 
            } else if (Assets.keyPressed[8]) {
              if (menuIndex + columns <= Unit.mapData.slots.length - 1)
                menuIndex += columns; 
            } else if (Assets.keyPressed[2]) {
              if (menuIndex >= 0 && menuIndex < columns) {
                mode = 0;
                menuIndex = 0;
              } else if (menuIndex - columns >= 0) {
                menuIndex -= columns;
              } 
            } 
            listCamera.centerOn(menuIndex / columns * listCamera.rowHeight);
          } 
        } else if (license == 0 && mode == 1) {
          // On tab 0 the list has no rows: down advances mode to 2, and up returns toward the tab
          // bar.
          if (Assets.keyPressed[8]) {
            mode++;
          } else if (Assets.keyPressed[2]) {
            mode--;
          } 
        } else if (Assets.keyPressed[2]) {
          if (subIndex == 0) {
            mode--;
            subIndex = -1;
          } else {
            subIndex--;
          } 
          listCamera.centerOn(subIndex * listCamera.rowHeight);
          // Leaving the list upward on tab 1 also flushes a pending follow request.
          if (license == 1 && followPending) {
            GameSender.getInstance().sendFollow();
            followPending = false;
          } 
        } else if (Assets.keyPressed[8]) {
          subIndex++;
          if (subIndex >= listSize)
            subIndex = 0; 
          listCamera.centerOn(subIndex * listCamera.rowHeight);
        } 
        updateSkillHints();
      } 
      if (Assets.touchMode)
        handleSkillTouch(); 
      Assets.clearKeyPressed();
      Assets.clearKeyHold();
    } 
  }
  
  /**
   * Left and right wrap across all grid values. Up and down move by stepSize (6 by default) and
   * stop at the edges instead of wrapping.
   */
  public void handleGridInput() {
    boolean handled = false;
    if (gridActive && Assets.activeDialog == null) {
      if (Assets.keyPressed[4]) {
        menuIndex--;
        if (menuIndex < 0)
          menuIndex = this.gridValues.length - 1; 
        handled = true;
      } else if (Assets.keyPressed[6]) {
        menuIndex++;
        if (menuIndex >= this.gridValues.length)
          menuIndex = 0; 
        handled = true;
      } else if (Assets.keyPressed[8]) {
        if (menuIndex + this.stepSize <= this.gridValues.length - 1)
          menuIndex += this.stepSize; 
        handled = true;
      } else if (Assets.keyPressed[2]) {
        if (menuIndex - this.stepSize >= 0)
          menuIndex -= this.stepSize; 
        handled = true;
      } 
      // Keys are cleared only when one was handled, so other handlers still see unused keys.
      if (handled) {
        listCamera.centerOn(menuIndex / columns * listCamera.rowHeight);
        Assets.clearKeyPressed();
        Assets.clearKeyHold();
      } 
      if (Assets.touchMode) {
        CameraState state = listCamera.track();
        if (state.active || state.moved) {
          menuIndex = state.tile;
          // The sound plays only while dragging, not for a plain touch.
          if (state.moved)
            SoundManager.play(1, 10.0F); 
        } 
      } 
    } 
  }
}
