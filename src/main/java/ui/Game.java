package ui;
import app.ui.AnimatedSprite;
import app.ui.GameScene;
import app.ui.LoadingQueue;
import app.ui.MenuScreen;
import app.ui.Popup;
import app.ui.TileMap;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import app.bubble.SpeechBubble;
import game.core.Animation;
import game.core.Button;
import game.core.CommandHandler;
import game.core.CountdownTimer;
import game.core.ItemData;
import game.core.NamedTag;
import game.core.Painter;
import game.core.ShopEntry;
import game.core.SoundManager;
import game.core.Texts;
import java.util.Vector;
import app.style.Font;

public class MenuScreen extends MenuItem implements CommandHandler, ScreenListener
{
    public static ItemData[] bagItems;

    public static ItemData[] boxItems;

    public static ItemData[] auctionSlots;

    public static ItemData[] craftSlots;

    public static int itemCount = 0;

    public static int[] bonusValues;

    public static ShopEntry[] effects;

    public static ItemData selectedItem2 = null;

    public static ItemData extraItem = null;

    public static Animation animation = null;

    public static int originY;

    public static int originX;

    public static int textX;

    public static int textY;

    public static int rowCount;

    public static Vector entries = new Vector<>();

    public static Vector records = new Vector<>();

    public static Vector buyList = new Vector<>();

    public static Vector sellList = new Vector<>();

    public static Vector memberList = new Vector<>();

    public static Vector messageList = new Vector<>();

    public static Vector logList = new Vector<>();

    public static Vector requestList = new Vector<>();

    public static Vector resultList = new Vector<>();

    /**
     * All slot and grid positions are computed from this size.
     */
    public static int cellSize = 28;

    public static int mode = 0;

    public static int selectedIndex = 0;

    public static int tabIndex = 0;

    public static boolean dirty = false;

    public static boolean equipMode = false;

    public static boolean autoPlayActive = false;

    /**
     * These are three skill slots chosen by the shortcut keys. A null slot makes its shortcut do
     * nothing.
     */
    static CountdownTimer[] activeSkills = new CountdownTimer[3];

    public static int panelWidth2;

    public static int panelHeight2;

    public static int columnCount;

    public static int effectFrame;

    public boolean active2 = false;

    public InputField extraButton = null;

    // Runs once per tick: soft-key actions, the player's movement state and shortcut keys.
    @Override
    public void handleInput()
    {
        // Returning here skips everything below, including the clearPressed at the end, so presses
        // stay set until a tick in which the popup has finished dismissing.
        if(Popup.dismissing) return;

        if(Assets.touchMode && !ChatPanel.getInstance().active && !Assets.overlay.visible)
        {
            useQuickSlot();
            handleClicks();
        }
        updateAutoPlay();
        checkAutoTrigger();

        // While a speech bubble is showing, key 5 or a tap on its button goes to that button, and
        // the left, right and centre soft keys are not handled. The flag is cleared before firing
        // so the later confirm step does not see the same press.
        if(SpeechBubble.head != null)
        {
            Button action = SpeechBubble.head.timer;
            if((Assets.keyPressed[5] || MenuItem.isPressed(action)) && action != null)
            {
                Assets.touchPending = false;
                Assets.keyPressed[5] = false;
                MenuItem.hoverSide = -1;
                if(action != null)
                    action.fire();
            }
        }
        else
        if(!ChatPanel.getInstance().active)
        {
            if((Assets.keyPressed[12] || MenuItem.isPressed(Assets.softKeys.left)) && leftAction != null)
            {
                Assets.touchPending = false;
                Assets.dragPending = false;
                Assets.keyPressed[12] = false;
                MenuItem.hoverSide = -1;
                if(leftAction != null)
                {
                    SoundManager.play2(1, 10F);
                    leftAction.fire();
                }
            }
            if((Assets.keyPressed[13] || MenuItem.isPressed(Assets.softKeys.right)) && rightAction != null)
            {
                Assets.touchPending = false;
                Assets.dragPending = false;
                Assets.keyPressed[13] = false;
                MenuItem.hoverSide = -1;
                if(rightAction != null)
                {
                    SoundManager.play2(1, 10F);
                    rightAction.fire();
                }
            }
            // Unlike left and right, this leaves dragPending as it is.
            if((Assets.keyPressed[5] || MenuItem.isPressed(Assets.softKeys.center)) && centerAction != null)
            {
                Assets.touchPending = false;
                Assets.keyPressed[5] = false;
                MenuItem.hoverSide = -1;
                if(centerAction != null)
                {
                    SoundManager.play2(1, 10F);
                    centerAction.fire();
                }
            }
        }
        else
        {
            // These chat buttons do not clear the pressed flags, so the same press is still
            // visible to the steps below in this tick. Send is ignored while InputLock.locked is
            // set.
            if(ChatPanel.getInstance().sendTimer != null && (Assets.keyPressed[12] || MenuItem.isPressed(ChatPanel.getInstance().sendTimer)) && !InputLock.locked)
            {
                if(ChatPanel.getInstance().sendTimer != null)
                {
                    SoundManager.play2(1, 10F);
                    ChatPanel.getInstance().sendTimer.fire();
                }
            }
            if(ChatPanel.getInstance().closeTimer != null && (Assets.keyPressed[13] || MenuItem.isPressed(ChatPanel.getInstance().closeTimer)))
            {
                if(ChatPanel.getInstance().closeTimer != null)
                {
                    SoundManager.play2(1, 10F);
                    ChatPanel.getInstance().closeTimer.fire();
                }
            }
            if(ChatPanel.getInstance().ticker != null && (Assets.keyPressed[5] || MenuItem.isPressed(ChatPanel.getInstance().ticker)))
            {
                if(ChatPanel.getInstance().ticker != null)
                {
                    SoundManager.play2(1, 10F);
                    ChatPanel.getInstance().ticker.fire();
                }
            }
        }
        handleGridInput();
        handleNavigation();
        update2();
        handleMainInput();
        handleSkillInput();
        handleSubInput();
        handleLinkOpen();
        handleButtonTouch();
        // Any pressed key this tick drops currentNode.
        if(Unit.current().currentNode != null)
        {
            for(int i = 0; i < Assets.keyPressed.length; i++)
                if(Assets.keyPressed[i])
                {
                    Unit.current().currentNode = null;
                    break;
                }

        }
        // Chat takes the typed key and zeroes lastKey, so the shortcut block further down does not
        // act on the same key.
        if(ChatPanel.getInstance().active && Assets.lastKey != 0)
        {
            ChatPanel.getInstance().handleKey(Assets.lastKey);
            Assets.lastKey = 0;
        }
        // While active2 is set, held and pressed keys are both cleared, and movement and shortcuts
        // never run.
        if(active2)
        {
            Assets.clearKeyHold();
            Assets.clearKeyPressed();
            return;
        }
        // This return also skips clearPressed at the end, so presses made while an overlay, a load
        // or a pending action is up stay set until a later tick gets past here.
        if(Assets.overlay.visible || isBusyWithLoad() || Unit.isLoading || Unit.current().pendingAction != null)
            return;
        // Movement depends on Unit.current().kind. Within each state only one key acts per tick,
        // in the order of the else-if chain: key 5 press, then held 2, 1, 3, 4, 6.
        if(Unit.current().kind == 1)
        {
            if(Assets.keyPressed[5])
            {
                Assets.keyPressed[5] = false;
                handleConfirm(false);
            } else
            if(Assets.keyHeld[2])
            {
                if(!Unit.current().blocked && !Unit.current().isAttacking)
                    startMove(0);
            } else
            if(Assets.keyHeld[1])
            {
                // The facing changes even when the unit is blocked or attacking, so it can turn
                // without moving.
                Unit.current().facing3 = -1;
                if(!Unit.current().blocked && !Unit.current().isAttacking)
                    startMove(-4);
            } else
            if(Assets.keyHeld[3])
            {
                Unit.current().facing3 = 1;
                if(!Unit.current().blocked && !Unit.current().isAttacking)
                    startMove(4);
            } else
            if(Assets.keyHeld[4])
            {
                Unit.current().isHit = false;
                // The first tick with the opposite direction held only turns the unit. Movement
                // starts on a later tick if the key is still held.
                if(Unit.current().facing3 == 1)
                {
                    Unit.current().facing3 = -1;
                } else
                if(!Unit.current().blocked && !Unit.current().isAttacking)
                {
                    Unit.current().kind = 2;
                    Unit.current().doneFlag = -Unit.current().currentSpeed();
                }
            } else
            if(Assets.keyHeld[6])
            {
                Unit.current().isHit = false;
                if(Unit.current().facing3 == -1)
                {
                    Unit.current().facing3 = 1;
                } else
                if(!Unit.current().blocked && !Unit.current().isAttacking)
                {
                    Unit.current().kind = 2;
                    Unit.current().doneFlag = Unit.current().currentSpeed();
                }
            }
        } else 
        if(Unit.current().kind == 2)
        {
            if(Assets.keyPressed[5])
            {
                Assets.keyPressed[5] = false;
                handleConfirm(false);
            } else
            if(Assets.keyHeld[2])
            {
                // castProgress is set only when the position differs from chatLines/chatScroll.
                // The switch to kind 3 happens either way.
                if(Unit.current().posX - Unit.current().chatLines != 0 || Unit.current().posY - Unit.current().chatScroll != 0)
                    Unit.current().castProgress = !Unit.current().canMove ? -8 : -10;
                Unit.current().kind = 3;
                Unit.current().deathFrame = 0;
            } else
            if(Assets.keyHeld[1])
            {
                if(Unit.current().posX - Unit.current().chatLines != 0 || Unit.current().posY - Unit.current().chatScroll != 0)
                    Unit.current().facing3 = -1;
                Unit.current().castProgress = !Unit.current().canMove ? -8 : -10;
                Unit.current().doneFlag = -4;
                Unit.current().kind = 3;
                Unit.current().deathFrame = 0;
            } else
            if(Assets.keyHeld[3])
            {
                Unit.current().facing3 = 1;
                Unit.current().castProgress = !Unit.current().canMove ? -8 : -10;
                Unit.current().doneFlag = 4;
                Unit.current().kind = 3;
                Unit.current().deathFrame = 0;
            } else
            if(Assets.keyHeld[4])
            {
                if(Unit.current().facing3 == 1)
                {
                    Unit.current().facing3 = -1;
                } else
                {
                    // knockbackFrames shifts both directions the same way. With currentSpeed 6 and
                    // knockbackFrames 2, left gives -4 and right gives 8.
                    Unit.current().doneFlag = -Unit.current().currentSpeed() + Unit.current().knockbackFrames;
                }
            } else
            if(Assets.keyHeld[6])
                if(Unit.current().facing3 == -1)
                {
                    Unit.current().facing3 = 1;
                } else
                {
                    Unit.current().doneFlag = Unit.current().currentSpeed() + Unit.current().knockbackFrames;
                }
        } else
        if(Unit.current().kind == 3)
        {
            // Confirm and a direction key can both act in one tick here, because these checks are
            // separate ifs rather than one else-if chain.
            if(Assets.keyPressed[5])
            {
                Assets.keyPressed[5] = false;
                handleConfirm(false);
            }
            if(Assets.keyHeld[4] || Assets.keyHeld[1])
            {
                if(Unit.current().facing3 == 1)
                {
                    Unit.current().facing3 = -1;
                } else
                {
                    Unit.current().doneFlag = -Unit.current().currentSpeed();
                }
            } else
            if(Assets.keyHeld[6] || Assets.keyHeld[3])
                if(Unit.current().facing3 == -1)
                {
                    Unit.current().facing3 = 1;
                } else
                {
                    Unit.current().doneFlag = Unit.current().currentSpeed();
                }
            // This runs only while deathFrame is 0. Raising it to 1 means it happens at most once
            // until startMove or one of the switches into kind 3 resets it. For example, a
            // castProgress of -3 becomes -7.
            if((Assets.keyHeld[2] || Assets.keyHeld[1] || Assets.keyHeld[3]) && Unit.current().canMove && Unit.current().deathFrame == 0 && Unit.current().castProgress > -4)
            {
                Unit.current().deathFrame++;
                Unit.current().castProgress = -7;
            }
        } else
        if(Unit.current().kind == 4)
        {
            if(Assets.keyPressed[5])
            {
                Assets.keyPressed[5] = false;
                handleConfirm(false);
            }
            // A press of key 2 in this state clears every pressed flag, so the key 8, 10 and 11
            // actions below and the shortcut block see nothing this tick.
            if(Assets.keyPressed[2])
                Assets.clearKeyPressed();
            if(Assets.keyHeld[4] || Assets.keyHeld[1])
            {
                if(Unit.current().facing3 == 1)
                {
                    Unit.current().facing3 = -1;
                } else
                {
                    Unit.current().doneFlag = -Unit.current().currentSpeed();
                }
            } else
            if(Assets.keyHeld[6] || Assets.keyHeld[3])
                if(Unit.current().facing3 == -1)
                {
                    Unit.current().facing3 = 1;
                } else
                {
                    Unit.current().doneFlag = Unit.current().currentSpeed();
                }
        } else
        if(Unit.current().kind == 10)
        {
            if(Assets.keyPressed[5])
            {
                Assets.keyPressed[5] = false;
                handleConfirm(false);
            }
            if(Assets.keyHeld[2])
            {
                Unit.current().castProgress = -10;
                Unit.current().kind = 3;
                Unit.current().deathFrame = 0;
            } else
            if(Assets.keyHeld[4])
            {
                if(Unit.current().facing3 == 1)
                {
                    Unit.current().facing3 = -1;
                } else
                {
                    // This state uses a fixed 5 instead of currentSpeed.
                    Unit.current().doneFlag = -5;
                }
            } else
            if(Assets.keyHeld[6])
                if(Unit.current().facing3 == -1)
                {
                    Unit.current().facing3 = 1;
                } else
                {
                    Unit.current().doneFlag = 5;
                }
        } else
        if(Unit.current().kind == 7)
        {
            // In this state key 5 is swallowed without a confirm.
            if(Assets.keyPressed[5])
            {
                Assets.keyPressed[5] = false;
            }
            if(Assets.keyHeld[4])
            {
                if(Unit.current().facing3 == 1)
                {
                    Unit.current().facing3 = -1;
                } else
                {
                    // The speed here is reduced by 2. A currentSpeed of 6 gives -4 to the left and
                    // 4 to the right.
                    Unit.current().doneFlag = -Unit.current().currentSpeed() + 2;
                }
            } else
            if(Assets.keyHeld[6])
                if(Unit.current().facing3 == -1)
                {
                    Unit.current().facing3 = 1;
                } else
                {
                    Unit.current().doneFlag = Unit.current().currentSpeed() - 2;
                }
        } else
        if(Unit.current().kind == 11)
        {
            if(Assets.keyPressed[5])
            {
                Assets.keyPressed[5] = false;
                handleConfirm(false);
            }
            if(Assets.keyHeld[2])
            {
                Unit.current().castProgress = -10;
                Unit.current().kind = 3;
                Unit.current().deathFrame = 0;
            }
        }
        // This is skipped when lastKey is 56, which the keypad branch below uses to select
        // activeSkills[1].
        if(Assets.keyPressed[8] && Assets.lastKey != 56)
        {
            Assets.keyPressed[8] = false;
            cycleTarget();
        }
        if(Assets.keyPressed[10])
        {
            Assets.keyPressed[10] = false;
            checkItem16();
        }
        if(Assets.keyPressed[11])
        {
            Assets.keyPressed[11] = false;
            checkItem17();
        }
        // Codes not listed in the keypad branch are ignored. lastKey is always zeroed afterwards.
        if(Assets.lastKey != 0)
        {
            // Shortcut keys: letters on a full keyboard, digits on a keypad
            if(InputField.typing)
            {
                // In typing mode, any code not listed opens the chat with that key.
                if(Assets.lastKey == 32)
                    checkItem16();
                else
                if(Assets.lastKey == 64)
                    checkItem17();
                else
                if(Assets.lastKey == 48)
                    checkItem17();
                else
                if(Assets.lastKey == 63)
                    checkItem17();
                else
                if(Assets.lastKey == 113)
                {
                    if(activeSkills[0] != null)
                        selectSkill(activeSkills[0], true);
                } else
                if(Assets.lastKey == 119)
                {
                    if(activeSkills[1] != null)
                        selectSkill(activeSkills[1], true);
                } else
                if(Assets.lastKey == 101)
                {
                    if(activeSkills[2] != null)
                        selectSkill(activeSkills[2], true);
                } else
                {
                    ChatPanel.getInstance().open(Assets.lastKey, this, Texts.chatTitles[0]);
                }
            } else
            if(!Assets.keypad)
                ChatPanel.getInstance().open(Assets.lastKey, this, Texts.chatTitles[0]);
            else
            if(Assets.lastKey == 55)
            {
                if(activeSkills[0] != null)
                    selectSkill(activeSkills[0], true);
            } else
            if(Assets.lastKey == 56)
            {
                if(activeSkills[1] != null)
                    selectSkill(activeSkills[1], true);
            } else
            if(Assets.lastKey == 57)
            {
                if(activeSkills[2] != null)
                    selectSkill(activeSkills[2], true);
            } else
            if(Assets.lastKey == 48)
                ChatPanel.getInstance().showInput(this, Texts.chatTitles[0]);
            Assets.lastKey = 0;
        }
        // Only pressed flags are cleared, so a press acts for one tick while held keys carry over.
        Assets.clearKeyPressed();
    }

    public void drawPreview(Graphics g, String st[])
    {
        try
        {
            // rowCount is static and shared, so each panel sets its own value before any layout
            // uses it.
            rowCount = 5;
            Assets.panels.draw(originX, originY, panelWidth2, panelHeight2, g);
            drawStatusBar(g, st, false);
            g.setColor(0xff662200);
            g.fillRect(originX + 3, originY + 32, 168, 140);
            g.setColor(0xffcc9933);
            g.drawRect(originX + 3, originY + 32, 168, 140);
            int px = originX + 74;
            int py = originY + 40 + cellSize;
            Font.TextRenderer.drawString(g, Texts.previewTitle, px + cellSize / 2, (py - cellSize / 2) - 4, 2);
            if(extraItem != null)
            {
                g.setColor(0xff001919);
                g.fillRect(px - 1, py - 1, cellSize + 2, cellSize + 2);
                Painter.drawImage(g, 154, px + cellSize / 2, py + cellSize / 2, 0, Graphics.VCENTER | Graphics.HCENTER);
                drawTileAt(g, extraItem, px, py);
                // The level is drawn only when it is above 1.
                if(extraItem.requiredLevel > 1)
                    Font.CountRenderer.drawString(g, String.valueOf(extraItem.requiredLevel), px + cellSize, py + cellSize / 2 + 6, 1);
                // The outline is white when mode is 1 and orange otherwise.
                g.setColor(mode != 1 ? 0xffbb6611 : 0xffffffff);
                g.drawRect(px, py, cellSize, cellSize);
            } else
            {
                g.setColor(0xff001919);
                g.fillRect(px - 1, py - 1, cellSize + 2, cellSize + 2);
                Painter.drawImage(g, 154, px + cellSize / 2, py + cellSize / 2, 0, Graphics.VCENTER | Graphics.HCENTER);
                g.setColor(0xffbb6611);
                g.drawRect(px, py, cellSize, cellSize);
            }
            Font.TextRenderer.drawString(g, Texts.previewCaption, px + cellSize / 2, py + cellSize * 3 / 2 + 2, 2);
            if(Unit.current().animStep < 5000)
                Font.TextWrapper.drawString(g, Texts.previewCost, px + cellSize / 2, (originY + panelHeight2) - 25, 2);
            else
                Font.TextRenderer.drawString(g, Texts.previewCost, px + cellSize / 2, (originY + panelHeight2) - 25, 2);
            Font.TextRenderer.drawString(g, Texts.previewHint, px + cellSize / 2, (originY + panelHeight2) - 13, 2);
            // The button is repositioned every frame before painting. Any exception in this method
            // stops the panel partway and is only printed.
            extraButton.x = originX + 40;
            extraButton.y = originY + 130;
            extraButton.paint(g);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    // Sorts by kind, highest first, then by name
    public void sortRows(int robotIndex)
    {
        Vector rows;
        // 0 selects buyList and any other value selects sellList. The shared Vector is reordered
        // in place, and a list of zero or one row is left unchanged.
        if(robotIndex == 0)
            rows = buyList;
        else
            rows = sellList;
        for(int i = 0; i < rows.size() - 1; i++)
        {
            NamedTag robotStatus = (NamedTag)rows.elementAt(i);
            for(int j = i + 1; j < rows.size(); j++)
            {
                NamedTag robotStatus2 = (NamedTag)rows.elementAt(j);
                if(robotStatus2.kind > robotStatus.kind)
                {
                    rows.setElementAt(robotStatus2, i);
                    rows.setElementAt(robotStatus, j);
                    // After a swap, robotStatus follows the row now at i, so the remaining rows
                    // are compared against the current best.
                    robotStatus = robotStatus2;
                } else
                if(robotStatus2.kind == robotStatus.kind && robotStatus.name.compareTo(robotStatus2.name) > 0)
                {
                    rows.setElementAt(robotStatus2, i);
                    rows.setElementAt(robotStatus, j);
                    robotStatus = robotStatus2;
                }
            }

        }

    }

    public void drawCraft(Graphics g, String st[])
    {
        try
        {
            // rowCount is static and shared, so each panel sets its own value before any layout
            // uses it.
            rowCount = 3;
            Assets.panels.draw(originX, originY, panelWidth2, panelHeight2, g);
            // st[tabIndex] is the label, and the second argument is true only when there is more
            // than one tab.
            drawLabelBox(g, st[tabIndex], st.length > 1);
            textX = originX + 3;
            textY = originY + 34 + cellSize;
            int px = originX + 45;
            int px2 = originX + 100;
            // The two top slots sit one cell plus 3 pixels above the grid. With originY 0 and
            // cellSize 28, textY is 62 and py is 31.
            int py = (textY - cellSize) - 3;
            if(craftSlots[0] != null)
            {
                drawTileAt(g, craftSlots[0], px, py);
                g.setColor(0xffbb6611);
                g.drawRect(px, py, cellSize, cellSize);
                Font.ImageRenderer.drawString(g, "(+" + craftSlots[0].level + ")", px - 5, py + cellSize / 2 - 5, 1);
            } else
            {
                g.setColor(0xff001919);
                g.fillRect(px - 1, py - 1, cellSize + 2, cellSize + 2);
                Painter.drawImage(g, 154, px + cellSize / 2, py + cellSize / 2, 0, Graphics.VCENTER | Graphics.HCENTER);
                g.setColor(0xffbb6611);
                g.drawRect(px, py, cellSize, cellSize);
            }
            Painter.drawImage(g, 942, px + 43, textY - 15, 0, Resources.anchor);
            if(craftSlots[1] != null)
            {
                // The result keeps the first slot's level when it is the same item of an equal or higher tier
                ItemData level2 = craftSlots[1].copy();
                if(craftSlots[0] != null && craftSlots[0].info.name == level2.info.name && craftSlots[1].info.tier >= craftSlots[0].info.tier)
                    level2.level = craftSlots[0].level;
                drawTileAt(g, level2, px2, py);
                g.setColor(0xffbb6611);
                g.drawRect(px2, py, cellSize, cellSize);
                Font.ImageRenderer.drawString(g, "(+" + level2.level + ")", px2 + cellSize + 10, py + cellSize / 2 - 5, 0);
            } else
            {
                g.setColor(0xff001919);
                g.fillRect(px2 - 1, py - 1, cellSize + 2, cellSize + 2);
                Painter.drawImage(g, 154, px2 + cellSize / 2, py + cellSize / 2, 0, Graphics.VCENTER | Graphics.HCENTER);
                g.setColor(0xffbb6611);
                g.drawRect(px2, py, cellSize, cellSize);
            }
            if(mode == 1)
            {
                if(selectedIndex == 0)
                {
                    g.setColor(0xffffffff);
                    g.drawRect(px, py, cellSize, cellSize);
                }
                if(selectedIndex == 1)
                {
                    g.setColor(0xffffffff);
                    g.drawRect(px2, py, cellSize, cellSize);
                }
            }
            g.setColor(0);
            // A black backing one pixel larger on each side. With columnCount 6 and cellSize 28 it
            // is 170 by 86 for the three rows.
            g.fillRect(textX - 1, textY - 1, columnCount * cellSize + 2, rowCount * cellSize + 2);
            for(int i = 0; i < rowCount; i++)
            {
                for(int i2 = 0; i2 < columnCount; i2++)
                {
                    Painter.drawImage(g, 154, textX + i2 * cellSize + cellSize / 2, textY + i * cellSize + cellSize / 2, 0, Graphics.VCENTER | Graphics.HCENTER);
                    g.setColor(0xffbb6611);
                    g.drawRect(textX + i2 * cellSize, textY + i * cellSize, cellSize, cellSize);
                }

            }

            ItemData lineIndex = craftSlots[2];
            if(lineIndex != null)
            {
                // This always gives row 0, column 0, so craftSlots[2] is drawn in the first grid
                // cell. A columnCount of 0 throws here, and the catch ends this frame's drawing.
                int j = 0 / columnCount;
                int i2 = 0 - columnCount * j;
                // An inactive item gets a dark fill behind its icon.
                if(!lineIndex.active)
                {
                    g.setColor(0xff002f33);
                    g.fillRect(textX + i2 * cellSize + 1, textY + j * cellSize + 1, cellSize - 1, cellSize - 1);
                }
                Painter.drawImage(g, lineIndex.info.iconId, textX + i2 * cellSize + cellSize / 2, textY + j * cellSize + cellSize / 2, 0, Graphics.VCENTER | Graphics.HCENTER);
            }
            Font.TextRenderer.drawString(g, "- " + Texts.craftHints[0], textX, textY + rowCount * cellSize + 10, 0);
            Font.TextRenderer.drawString(g, "  " + Texts.craftHints[1], textX, textY + rowCount * cellSize + 22, 0);
            Font.TextRenderer.drawString(g, "- " + Texts.craftHints[2], textX, textY + rowCount * cellSize + 34, 0);
            int j;
            if(mode == 2)
            {
                // This turns the flat index into a cell. With columnCount 6, selectedIndex 8 is
                // row 1, column 2.
                j = selectedIndex / columnCount;
                int i2 = selectedIndex - columnCount * j;
                g.setColor(0xffffffff);
                g.drawRect(textX + i2 * cellSize, textY + j * cellSize, cellSize, cellSize);
            }
            if(animation != null)
            {
                // The effect is centred on the first slot and shifted by each frame's own offsets.
                Painter.drawImage(g, animation.frames[effectFrame].imageId, px + cellSize / 2 + animation.frames[effectFrame].offsetX + 1, py + cellSize / 2 + 9 + animation.frames[effectFrame].offsetY, 0, Graphics.VCENTER | Graphics.HCENTER);
                // Advances the effect every second frame and drops it after the last one
                if(Assets.frameCount % 2 == 0)
                {
                    effectFrame++;
                    if(effectFrame >= animation.frames.length)
                    {
                        effectFrame = 0;
                        animation = null;
                    }
                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * This is the common entry into kind 3. castProgress is -8 when the unit cannot move and -10
     * otherwise, and deathFrame is reset so the kind-3 step can run once.
     */
    public void startMove(int doneFlag)
    {
        Unit.current().castProgress = !Unit.current().canMove ? -8 : -10;
        Unit.current().doneFlag = doneFlag;
        Unit.current().kind = 3;
        Unit.current().deathFrame = 0;
    }

}
