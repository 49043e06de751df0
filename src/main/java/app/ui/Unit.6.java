package app.ui;
import game.core.Button;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import app.io.Packet;
import app.style.Font;
import app.style.GameSender;
import game.core.ActionStep;
import game.core.AnimationState;
import game.core.CountdownTimer;
import game.core.ItemData;
import game.core.Layout;
import game.core.MonsterSprite;
import game.core.MoveEffect;
import game.core.Painter;
import game.core.Point;
import game.core.SlotGroup;
import game.core.Task;
import game.core.Texts;

import java.util.Vector;

public class Unit {
    public static boolean globalToggle;
    private static Unit instance;
    public static boolean sharedFlag;
    public static boolean viewFlag;
    public static boolean drawFlag;
    public static boolean stateFlag;
    public static boolean optionFlag;
    public static int sharedCounter;
    public static final int[][][] lookupGrid;
    public static final int[] lookupTable;
    public static boolean modeFlag;
    public int facing;
    public int currentMp;
    public String displayName;
    public byte direction;
    public boolean isLocal;
    public CountdownTimer controller;
    public ItemData[] bag;
    public ItemData[] box;
    public ItemData[] bank;
    public byte emoteFrame;
    public short animationId;
    public short bonusTwo;
    public short bonusOne;
    public AnimationState leftSkill;
    public AnimationState rightSkill;
    public int spinFrames;
    public int effectTickRemain;
    public int cooldownTickRemain;
    public int animFrame;
    public int attackTimer;
    public boolean isHidden;
    public byte team;
    public GameObject nearestItem;
    public MonsterSprite targetNpc;
    public Unit targetUnit;
    public MoveEffect owner;
    public Layout chatBox;
    public int pkFlag;
    public short knockbackX;
    public short knockbackY;
    public int battleModeTickRemain1;
    public int battleModeTickRemain63;
    public int battleModeTickRemain62;
    public int battleModeTickRemain;
    public int battleModeTickRemain2;
    public int battleModeTickRemain3;
    public int leveledUpTickRemain;
    public int doneFlag;
    public int castProgress;
    public int deathFrame;
    public int destX;
    public int dashDistance;
    public int dashFrames;
    private int comboTimer = 0;
    private int buffTimer = 0;
    public int posX = 24;
    public int posY = 24;
    public int kind = 5;
    public String title = "";
    public int headRoom = 32;
    public boolean attacking = false;
    public boolean blockedSide = false;
    public boolean isVisible = true;
    public ItemData[] slots = new ItemData[5];
    public int hp = -9999;
    public int lastY = -9999;
    public Vector effects2 = new Vector<>();
    public int selectA = -1;
    public int attackIndex = -1;
    public AnimationState fromAction = null;
    public AnimationState rightItem = null;
    public AnimationState nextAction = null;


    /**
     * Cycles through the first four aura frames on a 13-tick loop: ticks 10-12 use back[0], 7-9
     * back[1], 4-6 back[2] and 0-3 back[3], so back[3] stays up one tick longer. The array needs
     * at least four entries, and nothing is drawn when getAuraIds() returns null.
     */
    public void drawWeapon(Graphics g, int x, int y) {
        int[] back = getAuraIds();
        if (back != null) {
            int i = Assets.frameCount % 13;
            if (i > 9) {
                Painter.drawFrame(g, back[0], x, y, 0, Graphics.TOP | Graphics.LEFT);
            } else if (i > 6) {
                Painter.drawFrame(g, back[1], x, y + 2, 0, Graphics.TOP | Graphics.LEFT);
            } else if (i > 3) {
                Painter.drawFrame(g, back[2], x - 2, y + 1, 0, Graphics.TOP | Graphics.LEFT);
            } else {
                Painter.drawFrame(g, back[3], x - 2, y, 0, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Clears every countdown and pending action so no timer or action carries over into the new
     * map.
     */
    public void setMap(Layout chatBox, int pkFlag) {
        this.chatBox = chatBox;
        this.pkFlag = pkFlag;
        spinFrames = leveledUpTickRemain = battleModeTickRemain3 = battleModeTickRemain2 = battleModeTickRemain = battleModeTickRemain62 = battleModeTickRemain63 = battleModeTickRemain1 = cooldownTickRemain = effectTickRemain = 0;
        rightItem = nextAction = fromAction = null;
    }

    /**
     * Fields are read in the exact order the packet carries them: params, bonus HP, bonus MP, body
     * slot index, bag slot index, head id. Reading them in any other order shifts every later
     * value. Any exception is printed and swallowed, and the menu reset at the end is then
     * skipped.
     */
    public void doCircle(Packet ms) {
        try {
            readParams(ms, "itemBodyToBag");

            Unit other = current();
            other.bonusHp = ms.reader().readShort();
            other.bonusMp = ms.reader().readShort();

            // Swap de body -> bag
            ItemData body = bank[ms.reader().readUnsignedByte()];
            // The item's cooldown field holds its slot index, so the body slot is cleared before
            // that field is overwritten with the bag index. Leaving body slots 1, 2 or 6 restores
            // that slot's default stat.
            body.kind = 3;
            if (body.cooldown == 1) {
                endAttack();
            } else if (body.cooldown == 2) {
                resetSlotTwo();
            } else if (body.cooldown == 6) {
                resetSlotThree();
            }
            bank[body.cooldown] = null;
            body.cooldown = ms.reader().readUnsignedByte();

            Unit me = current();
            me.headId = ms.reader().readShort();

            bag[body.cooldown] = body;

            MenuScreen mm = MenuScreen.getInstance();
            MenuScreen.getInstance().hoverItem = null;
            mm.selectedEntry = null;
            MenuScreen.getInstance().updateHints();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Char.itemBodyToBag()");
        }
    }

    public void setOffset(short x, short y) {
        knockbackX = x;
        knockbackY = y;
    }

    /**
     * Returns false when other is null, there is no controller, or the controller mode is 2 or 3.
     * It also returns false in mode 4 unless other.kind is 14 or 5. Past those checks it returns
     * false when every team, list and id check below passes or other.kind is 14 or 5, and true
     * otherwise.
     */
    public boolean canTarget(Unit other) {
        boolean result = false;
        boolean ok = true;

        if (other != null && current().controller != null && current().controller.icon.mode != 2 && current().controller.icon.mode != 3
                && (current().controller.icon.mode != 4 || other.kind == 14 || other.kind == 5)) {
            if (((current().team != 4 || other.team != 5) && (current().team != 5 || other.team != 4) || current().isInList(other) || isSpecialMap())
                    && (other.team != 3 || current().isInList(other) || isSpecialMap())
                    && (current().team != 3 || current().isInList(other) || isSpecialMap())
                    && (current().team != 1 || other.team != 1 || current().isInList(other) || isSpecialMap())
                    && (current().hp < 0 || current().hp != other.dashDistance)
                    && (current().lastY < 0 || current().lastY != other.dashDistance || isSpecialMap())
                    && (other.lastY < 0 || other.lastY != current().dashDistance || isSpecialMap())
                    || other.kind == 14 || other.kind == 5) {
                return result;
            }
        } else {
            ok = false;
        }

        result = ok;

        return result;
    }

    /**
     * Only basic-tier and advanced-tier items are handled, and anything else is left in the bag
     * untouched. When a basic item displaces a previous one, the previous item goes back into the
     * same bag index, so the two items swap places.
     */
    public void useSlot(int index) {
        ItemData slot = bag[index];
        if (slot.isBasicTier()) {
            slot.active = true;
            slot.kind = 5;
            ItemData previous = bank[slot.info.slotId];
            bag[index] = null;
            if (previous != null) {
                previous.kind = 3;
                bank[slot.info.slotId] = null;
                previous.cooldown = index;
                bag[index] = previous;
            }
            slot.cooldown = slot.info.slotId;
            bank[slot.cooldown] = slot;

            // All three stats are recomputed from whatever is now in body slots 1, 2 and 6. A slot
            // that is empty keeps its last value.
            for (int i = 0; i < bank.length; ++i) {
                ItemData item = bank[i];

                if (item != null) {
                    if (item.info.slotId == 1) {
                        bonusOne = item.info.statValue;
                    } else if (item.info.slotId == 2) {
                        bonusTwo = item.info.statValue;
                    } else {
                        if (item.info.slotId == 6) {
                            animationId = item.info.statValue;
                        }
                    }
                }
            }
        } else if (slot.isAdvancedTier()) {
            slot.active = true;
            slot.kind = 41;
            bag[index] = null;

            for (int i = 0; i < slots.length; i++) {
                // Advanced items map slotId 29-33 onto slots 0-4; for example, slotId 31 goes to
                // slots[2].
                int slotIndex = slot.info.slotId - 29;
                if (slotIndex == i) {
                    ItemData temp = slots[slotIndex];
                    if (temp != null) {
                        temp.kind = 41;
                        slots[slotIndex] = null;
                        temp.cooldown = index;
                        bag[index] = temp;
                    }
                    slot.cooldown = slot.info.slotId;
                    slots[slotIndex] = slot;
                    return;
                }
            }
        }
    }

    /**
     * A jump of more than 200 on either axis teleports at once and drops every queued step. For
     * example, going from x 100 to x 400 skips the queue. Any smaller move is queued as a Point
     * holding the target coordinates, and the move type (kind 6) is set either way.
     */
    public void moveTo(int nx, int ny) {
        int stepDir = 0;
        if (Trig.abs(nx - this.posX) > 200 || Trig.abs(ny - this.posY) > 200) {
            this.posX = nx;
            this.posY = ny;
            effects2.removeAllElements();
            kind = 6;
            return;
        }
        int dx = nx - this.posX;
        int dy = ny - this.posY;
        int moveType;
        if (dx == 0 && dy == 0) {
            moveType = 1;
        } else if (dy == 0) {
            if (effects2.size() > 0) {
                Point last = null;
                try {
                    last = (Point) effects2.lastElement();
                } catch (Exception e) {
                    // no previous step to look at
                }

                // A horizontal step becomes type 10 only when the last queued step sits on a tile
                // with flag 64 and lies more than 8 pixels into that tile vertically. Otherwise it
                // stays type 2.
                if (last == null || !TileMap.hasFlags(last.x, last.y, 64) || last.y % TileMap.tileSize <= 8) {
                    moveType = 2;
                } else {
                    moveType = 10;
                }
            } else {
                moveType = 2;
            }

            stepDir = 0;
            if (dx > 0) {
                stepDir = 1;
            }

            if (dx < 0) {
                stepDir = -1;
            }
        } else if (dy != 0) {
            // Upward steps are type 3 and downward steps type 4, and stepDir still follows the
            // sign of dx.
            moveType = dy < 0 ? 3 : 0;
            if (dy > 0) {
                moveType = 4;
            }

            stepDir = 0;
            if (dx < 0) {
                stepDir = -1;
            }

            if (dx > 0) {
                stepDir = 1;
            }
        } else {
            stepDir = 0;
            moveType = 0;
        }

        // The step is queued; the position itself is not moved here
        Point step = new Point(this.posX + dx, this.posY + dy, moveType, stepDir);
        this.effects2.addElement(step);
        this.kind = 6;
    }

    public void drawOverhead(Graphics g) {
        // pos grows upward from the head. It starts 20 pixels above headRoom while blocked or
        // attacking and 5 pixels above it otherwise, and each drawn line adds its height plus a
        // 1-pixel gap.
        int rootY = this.headRoom + (this.blockedSide || this.attacking ? 20 : 5);
        int pos = rootY;
        if (!this.isHidden || this.isLocal) {
            boolean flagTitle = false;
            if (this.isLocal) {
                MenuScreen mm = MenuScreen.getInstance();
                if (MenuScreen.autoPlayTimer == 1) {
                    if (!MenuScreen.getInstance().autoPlayOn) {
                        pos += Font.Font.lineHeight();
                        Font.ImageRenderer.drawText(g, Texts.autoPlayOffText, this.posX, this.posY - pos, 2, Font.TextDraw);
                        ++pos;
                    } else {
                        pos += Font.Font.lineHeight();
                        Font.ImageRenderer.drawText(g, Texts.autoPlayOnText, this.posX, this.posY - pos, 2, Font.TextDraw);
                        ++pos;
                    }
                } else if (this.targetNpc != null || this.targetUnit != null || this.nearestItem != null || this.owner != null) {

                } else {
                    flagTitle = true;
                    pos += Font.Font.lineHeight();

                    if (!this.isDead()) {
                        Font.PlainTextRenderer.drawText(g, this.displayName, this.posX, this.posY - pos, 2, Font.TextDraw);
                    } else {
                        Font.TextRenderer.drawText(g, this.displayName, this.posX, this.posY - pos, 2, Font.TextDraw);
                    }
                    ++pos;
                }
            } else if (current().targetUnit != null && current().targetUnit.equals(this)) {
                flagTitle = true;
                pos += 5;

                this.drawHpBar(g, this.posX - 13, this.posY - pos);

                pos += Font.Font.lineHeight();

                if (!this.isDead()) {
                    Font.PlainTextRenderer.drawText(g, this.displayName, this.posX, this.posY - pos, 2, Font.TextDraw);
                } else {
                    Font.TextRenderer.drawText(g, this.displayName, this.posX, this.posY - pos, 2, Font.TextDraw);
                }

                ++pos;
            } else if (this.isVisible) {
                flagTitle = true;
                pos += Font.Font.lineHeight();

                if (!this.isDead()) {
                    Font.PlainTextRenderer.drawText(g, this.displayName, this.posX, this.posY - pos, 2, Font.TextDraw);
                } else {
                    Font.TextRenderer.drawText(g, this.displayName, this.posX, this.posY - pos, 2, Font.TextDraw);
                }
                ++pos;
            }

            // The owner caption shows when this unit's dashDistance is the negative of the local
            // unit's.
            if (this.dashDistance == -current().dashDistance) {
                pos += Font.Font.lineHeight();
                Font.ImageRenderer.drawText(g,Texts.ownerPrefix + " " + current().displayName + " " + Texts.ownerSuffix,this.posX, this.posY - pos, 2, Font.TextDraw);
                ++pos;
            }

            // The title is drawn only when a name line was drawn above it. A positive direction
            // shifts the title 5 pixels right and puts its icon beside it. For example, a 40-pixel
            // title with direction 3 puts the icon at posX - 22.
            if (!this.title.equals("") && flagTitle) {
                pos += Font.Font.lineHeight()-1;

                int xOffset = (this.direction > 0) ? 5 : 0;

                Font.TextRenderer.drawText(g, this.title, this.posX + xOffset, this.posY - pos, 2, Font.TextStyle);

                if (this.direction == 3) {
                    Painter.drawFrame(g, 1215, this.posX - (Font.TextRenderer.measureText(this.title) / 2 + (7 - xOffset)), this.posY - pos + 1, 0, Graphics.HCENTER | Graphics.TOP);
                } else if (this.direction == 4) {
                    Painter.drawFrame(g, 1216, this.posX - (Font.TextRenderer.measureText(this.title) / 2 + (7 - xOffset)), this.posY - pos + 1, 0, Graphics.HCENTER | Graphics.TOP);
                } else if (this.direction == 2) {
                    Painter.drawFrame(g, 1217, this.posX - (Font.TextRenderer.measureText(this.title) / 2 + (7 - xOffset)), this.posY - pos + 1, 0, Graphics.HCENTER | Graphics.TOP);
                }

                ++pos;
            }

            // Each emote range covers 29 values: 1-29, 31-59 and 61-89. At 0, 30, 60 or 90 and
            // above, the team and status icon chain below is used instead.
            if (this.emoteFrame > 0 && this.emoteFrame < 30) {
                pos += Painter.frameSizes[1117][4];
                Painter.drawFrame(g, 1117, this.posX, this.posY - pos, 0, Graphics.HCENTER | Graphics.TOP);
                ++pos;
            } else if (this.emoteFrame > 30 && this.emoteFrame < 60) {
                pos += Painter.frameSizes[1117][4];
                Painter.drawFrame(g, 1126, this.posX, this.posY - pos, 0, Graphics.HCENTER | Graphics.TOP);
                ++pos;
            } else if (this.emoteFrame > 60 && this.emoteFrame < 90) {
                pos += Painter.frameSizes[1117][4];
                Painter.drawFrame(g, 1118, this.posX, this.posY - pos, 0, Graphics.HCENTER | Graphics.TOP);
                ++pos;
            } else if (this.dashDistance >= 0) {
                if (this.lastY >= 0) {
                    pos += Painter.frameSizes[1122][4];
                    Painter.drawFrame(g, 1122, this.posX, this.posY - pos, 0, Graphics.HCENTER | Graphics.TOP);
                    ++pos;
                } else if (this.team == 3) {
                    pos += Painter.frameSizes[1121][4];
                    Painter.drawFrame(g, 1121, this.posX, this.posY - pos, 0, Graphics.HCENTER | Graphics.TOP);
                    ++pos;
                } else if (this.team == 2) {
                    pos += Painter.frameSizes[1124][4];
                    Painter.drawFrame(g, 1124, this.posX, this.posY - pos, 0, Graphics.HCENTER | Graphics.TOP);
                    ++pos;
                } else if (this.team == 1) {
                    pos += Painter.frameSizes[1123][4];
                    Painter.drawFrame(g, 1123, this.posX, this.posY - pos, 0, Graphics.HCENTER | Graphics.TOP);
                    ++pos;
                } else if (this.team == 4) {
                    pos += Painter.frameSizes[1240][4];
                    Painter.drawFrame(g, 1240, this.posX, this.posY - pos, 0, Graphics.HCENTER | Graphics.TOP);
                    ++pos;
                } else if (this.team == 5) {
                    pos += Painter.frameSizes[1241][4];
                    Painter.drawFrame(g, 1241, this.posX, this.posY - pos, 0, Graphics.HCENTER | Graphics.TOP);
                    ++pos;
                } else if (this.hp > 0) {
                    pos += Painter.frameSizes[1116][4];
                    Painter.drawFrame(g, 1116, this.posX, this.posY - pos, 0, Graphics.HCENTER | Graphics.TOP);
                    ++pos;
                }
            }
        }
    }

    public void drawLeftIcon(Graphics g, int x, int y){
    	int[] back = this.getAuraIds();
        if (back != null) {
            Painter.drawFrame(g, back[4], x - 2, y, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Fields are read as the bag index and then the box index, each from 0 to 255. Slot ids 16 and
     * 17 lower the matching bonus counters by the item's requiredLevel. When the box slot is
     * already taken, the amounts are merged into it and the moved item is dropped.
     */
    public void onItemBagToBox(Packet ms) {
        try {  int boxIndex;
            int index = ms.reader().readUnsignedByte();
            boxIndex = ms.reader().readUnsignedByte();
            ItemData bag = this.bag[index];
            if (bag != null) {
                if (bag.info.slotId == 16) {
                    MenuScreen.bonusPointsA -= bag.requiredLevel;
                }
                if (bag.info.slotId == 17) {
                    MenuScreen.bonusPointsB -= bag.requiredLevel;
                }
                this.bag[index] = null;
                if (this.box[boxIndex] == null) {
                    bag.cooldown = boxIndex;
                    bag.kind = 4;
                    this.box[boxIndex] = bag;
                } else {
                    this.box[boxIndex].requiredLevel += bag.requiredLevel;
                }
            }
            MenuScreen mm = MenuScreen.getInstance();
            MenuScreen.getInstance().hoverItem = null;
            mm.selectedEntry = null;
            MenuScreen.getInstance().update2();
        } catch(Exception ex) {
            ex.printStackTrace();
            System.out.println("Char.itemBagToBox()");
        }
    }

    /**
     * Matching is done by comparing dashDistance against each bookmark's playerId. An empty
     * bookmark list always yields false.
     */
    public boolean isInList(Unit other) {
        boolean result = false;
        for (int i = 0; i < MenuScreen.bookmarks.size(); ++i) {
            Task vec = (Task)MenuScreen.bookmarks.elementAt(i);
            if (other.dashDistance == vec.playerId) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Type 0 maps to effect 27 and any other type to effect 2. Any lookup failure returns null.
     */
    public SlotGroup getMenuImage(int type) {
        SlotGroup img = null;
        try {
            if (type == 0) {
                img = MenuScreen.effectDefs[27];
            } else {
                img = MenuScreen.effectDefs[2];
            }
        } catch(Exception ex) {
        }
        return img;
    }

    public void drawEmpty(Graphics g) {
    }

    /**
     * This mirrors onItemBagToBox. The box index is read first, the bonus counters are raised, and
     * an occupied bag slot takes the merged amount.
     */
    public void onItemBoxToBag(Packet ms) {
        try {
            int boxIndex = ms.reader().readUnsignedByte();
            int index = ms.reader().readUnsignedByte();
            ItemData box = this.box[boxIndex];
            if (box != null) {
                if (box.info.slotId == 16) {
                    MenuScreen.bonusPointsA += box.requiredLevel;
                }
                if (box.info.slotId == 17) {
                    MenuScreen.bonusPointsB += box.requiredLevel;
                }
                this.box[boxIndex] = null;
                if (this.bag[index] == null) {
                    box.cooldown = index;
                    box.kind = 3;
                    this.bag[index] = box;
                } else {
                    this.bag[index].requiredLevel += box.requiredLevel;
                }
            }
            MenuScreen mm = MenuScreen.getInstance();
            MenuScreen.getInstance().hoverItem = null;
            mm.selectedEntry = null;
            MenuScreen.getInstance().update2();
        } catch(Exception ex) {
            ex.printStackTrace();
            System.out.println("Char.itemBoxToBag()");
        }
    }

    public void selectPrimary(int cid) {
        this.selectA = 0;
        this.leftSkill = MenuScreen.tabs[cid];
    }

    public void selectSecondary(int cid) {
        this.attackIndex = 0;
        this.rightSkill = MenuScreen.tabs[cid];
    }

    /**
     * Each call pulls the unit down by castProgress. That speed grows by one on even frames until
     * it reaches 20. The fall stops at groundY or on a tile with flag 2048, resetting the move
     * state, and it lands on a tile with flag 2, snapping to the tile.
     */
    public void startAttack() {
        posY += castProgress;
        if (castProgress < 20 && Assets.frameCount % 2 == 0) {
            castProgress++;
        }
        animFrame = 7;
        if (posY >= TileMap.groundY) {
            currentMp = 0;
            kind = 5;
        } else {
            if (TileMap.hasFlags(posX, posY, 2)) {
               resetActionTimer();
                castProgress = 0;
                doneFlag = 0;

                destX = 0;
                deathFrame = 0;

                posY = TileMap.snapToTile(posY);
            } else if (TileMap.hasFlags(posX, posY, 2048)) {
                currentMp = 0;
                kind = 5;
            }
        } 
    }

    /**
     * Each mode leaves one reference in place: 0 keeps nearestItem, 2 keeps targetUnit and 3 keeps
     * owner. Mode 1 clears the other three references without calling clearTarget(). Any other
     * mode changes nothing.
     */
    public void keepOnlyTarget(int mode) {
        if (mode == 0) {
            clearTarget();
            this.targetUnit = null;
            this.owner = null;
        } else if (mode == 1) {
            this.nearestItem = null;
            this.targetUnit = null;
            this.owner = null;
        } else if (mode == 2) {
            this.nearestItem = null;
            clearTarget();
            this.owner = null;
        } else if (mode == 3) {
            this.nearestItem = null;
            clearTarget();
            this.targetUnit = null;
        }
    }

    public void resetEquipment() {
        endAttack();
        resetSlotTwo();
        resetSlotThree();
    }

    /**
     * Stops at the first bag item of this slot type whose minLevel is within instance.colOffset.
     * It sends that item's index to the server as a side effect, so calling this only as a check
     * still sends a message.
     */
    public boolean hasItemOfType(int slotId) {
        boolean result = false;
        if (bag != null) {
            for (int i = 0; i < bag.length; ++i) {
                if (bag[i] != null && bag[i].info.slotId == slotId &&  bag[i].info.minLevel <= instance.colOffset) {
                    GameSender.getInstance().sendWInt(i);
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public void endAttack() {
        bonusOne = 15;
    }

    /**
     * The default stat depends on whether dashFrames is zero.
     */
    public void resetSlotTwo() {
        if (dashFrames == 0) {
            bonusTwo = 10;
        } else {
            bonusTwo = 1;
        }
    }

    public void resetSlotThree() {
        if (dashFrames == 0) {
            animationId = 9;
        } else {
            animationId = 0;
        }
    }

    /**
     * Returns null without a chatBox. A pkFlag of 0 selects the primary layers, and any other
     * value selects the secondary ones.
     */
    public ActionStep[] getMapLayers() {
        return chatBox == null ? null : (pkFlag == 0 ? chatBox.primary : chatBox.secondary);
    }
}
