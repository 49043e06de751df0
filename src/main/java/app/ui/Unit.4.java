package app.ui;
import angel.chip.njonline.Assets;
import game.core.Button;
import game.core.Animation;
import game.core.ItemData;
import game.core.ActionStep;
import game.core.CountdownTimer;
import game.core.GameConfig;
import game.core.Painter;
import game.core.SpriteTracker;
import game.core.TextRecord;
import game.core.Point;
import game.core.ShortRect;
import game.core.MonsterSprite;
import app.bubble.AnimatedEffect;
import app.style.GameSender;
import angel.chip.njonline.Graphics;

import java.util.Vector;

public class Unit {
    public static boolean playerDead;
    public static boolean restartRequested;
    public static boolean autoRecover;
    public static boolean autoAttack;
    public static boolean spawnLocked;
    public static boolean fleeing;
    public static int hitBonus = 70;
    public static boolean paused;
    public static short lastSkillId;
    public static boolean hideEffects;
    public int facing;
    public int mp;
    public int mapX;
    public int mapWidth;
    public int state;
    public int heightTiles;
    public int currentMp;
    public int colOffset;
    public int mapY;
    public int exp;
    public int expToLevel;
    public int level;
    public int hpBonus;
    public int mpBonus;
    public long createdAt;
    public int strength;
    public int agility;
    public int spirit;
    public int vitality;
    public int potentialPoints;
    public boolean isLocal;
    public int currentHandler;
    public boolean isAway;
    public boolean wasAttacking;
    public TextRecord stats;
    public CountdownTimer controller;
    public ItemData[] bag;
    public ItemData[] box;
    public int frameIndex;
    public int attackTimer;
    public int skillBFrame;
    public boolean isHit;
    public boolean isBlocked;
    public int animFrame;
    public int animBase;
    public long lastActionTime;
    public int jumpTick;
    public long lastSyncTime;
    int cellX;
    int cellY;
    int cellZ;
    public byte actionCode;
    public CountdownTimer queuedMotion;
    public boolean isMotionLocked;
    public int skillCFrame;
    public int skillAOffsetX;
    public int skillBOffsetX;
    public int skillCOffsetX;
    public int skillAOffsetY;
    public int skillBOffsetY;
    public int skillCOffsetY;
    public int savedX;
    public int savedY;
    public int guildRank;
    public int guildPoints;
    public Point currentNode;
    public boolean deadFlag;
    public boolean frozen;
    public int prevX;
    public int prevY;
    public int velX;
    public int velY;
    public int frameCount;
    public int hopCount;
    public int fallCount;
    public int stepCount;
    private int comboTimer = 0;
    public int posX = 24;
    public int posY = 24;
    public int kind = 5;
    public int direction = 1;
    public int headRoom = 32;
    public int animCounter = 11;
    public int feetOffset = 16;
    public boolean canMove = true;
    public boolean attacking = false;
    public boolean blockedSide = false;
    public boolean hasAura = false;
    public Vector projectiles = new Vector();
    public ItemData[] slots = new ItemData[5];
    public int lastFacing = 1;
    public int savedState = 5;
    public Vector moveNodes = new Vector();
    public long startTime = System.currentTimeMillis();
    public int elapsed = 0;
    public Animation skillAnimA = null;
    public Animation skillAnimB = null;
    public Animation skillAnimC = null;
    public SpriteTracker skillSprite = null;

    /**
     * Plays one step of the skill's ActionStep list per call and draws up to three overlay
     * animations (A, B, C), each with its own frame counter and offsets. Any exception, such as
     * frameIndex running past the steps, is caught and logged, so painting carries on.
     */
    private void paintCharSkill(Graphics g) {
        try {
            ActionStep[] steps = getMapLayers();
            animFrame = steps[frameIndex].frameId;
            // Effect and sprite ids in a step are 1-based: 0 means "none", and n selects entry n -
            // 1.
            if (steps[frameIndex].effectA != 0) {
                skillAnimA = MenuScreen.animations[steps[frameIndex].effectA - 1];
                skillAOffsetY = 0;
                skillAOffsetX = 0;
                attackTimer = 0;
            }
            if (steps[frameIndex].effectB != 0) {
                skillAnimB = MenuScreen.animations[steps[frameIndex].effectB - 1];
                skillBOffsetY = 0;
                skillBOffsetX = 0;
                skillBFrame = 0;
            }
            if (steps[frameIndex].effectC != 0) {
                skillAnimC = MenuScreen.animations[steps[frameIndex].effectC - 1];
                skillCOffsetY = 0;
                skillCOffsetX = 0;
                skillCFrame = 0;
            }
            if (steps != null && steps[frameIndex] != null && steps[frameIndex].spriteId != 0) {
                // The sprite starts at the character's position plus the step's offset, taken once
                // at creation.
                skillSprite = new SpriteTracker(this, MenuScreen.sprites[steps[frameIndex].spriteId - 1]);
                skillSprite.wait = 10;
                skillSprite.currentX = posX + steps[frameIndex].spriteX;
                skillSprite.currentY = posY + steps[frameIndex].spriteY;
            }
            paintPet(g);
            if (direction == 0x1) {
                if (skillAnimA != null) {
                    // An offset of 0 counts as "not yet taken", so the step's offset is copied on
                    // the first drawn frame and then kept. A step whose offset really is 0 is
                    // re-read every frame.
                    if (skillAOffsetX == 0x0) {
                        skillAOffsetX = steps[frameIndex].effectAX;
                    }
                    if (skillAOffsetY == 0x0) {
                        skillAOffsetY = steps[frameIndex].effectAY;
                    }
                    Painter.drawFrame(g, skillAnimA.frames[attackTimer].imageId,
                            posX + skillAOffsetX + skillAnimA.frames[attackTimer].offsetX,
                            posY + skillAOffsetY + skillAnimA.frames[attackTimer].offsetY,
                            0x0, Graphics.HCENTER | Graphics.VCENTER);
                    // The counter moves on only after drawing. When it passes the last frame the
                    // animation and its offsets are cleared, so the next step carrying that effect
                    // starts again from frame 0.
                    ++attackTimer;
                    if (attackTimer >= skillAnimA.frames.length) {
                        skillAnimA = null;
                        skillAOffsetY = 0x0;
                        skillAOffsetX = 0x0;
                        attackTimer = 0x0;
                    }
                }
                if (skillAnimB != null) {
                    if (skillBOffsetX == 0x0) {
                        skillBOffsetX = steps[frameIndex].effectBX;
                    }
                    if (skillBOffsetY == 0x0) {
                        skillBOffsetY = steps[frameIndex].effectBY;
                    }
                    Painter.drawFrame(g, skillAnimB.frames[skillBFrame].imageId,
                            posX + skillBOffsetX + skillAnimB.frames[skillBFrame].offsetX,
                            posY + skillBOffsetY + skillAnimB.frames[skillBFrame].offsetY,
                            0x0, Graphics.HCENTER | Graphics.VCENTER);
                    ++skillBFrame;
                    if (skillBFrame >= skillAnimB.frames.length) {
                        skillAnimB = null;
                        skillBOffsetY = 0x0;
                        skillBOffsetX = 0x0;
                        skillBFrame = 0x0;
                    }
                }
                if (skillAnimC != null) {
                    if (skillCOffsetX == 0x0) {
                        skillCOffsetX = steps[frameIndex].effectCX;
                    }
                    if (skillCOffsetY == 0x0) {
                        skillCOffsetY = steps[frameIndex].effectCY;
                    }
                    Painter.drawFrame(g, skillAnimC.frames[skillCFrame].imageId,
                            posX + skillCOffsetX + skillAnimC.frames[skillCFrame].offsetX,
                            posY + skillCOffsetY + skillAnimC.frames[skillCFrame].offsetY,
                            0x0, Graphics.HCENTER | Graphics.VCENTER);
                    ++skillCFrame;
                    if (skillAnimC.frames != null && skillCFrame >= skillAnimC.frames.length) {
                        skillAnimC = null;
                        skillCOffsetY = 0x0;
                        skillCOffsetX = 0x0;
                        skillCFrame = 0x0;
                    }
                }
            } else {

                // Facing other than 1 mirrors the overlay: X offsets are subtracted instead of
                // added and transform 0x2 is passed. The Y math is the same as in the right-facing
                // branch.
                if (skillAnimA != null) {
                    if (skillAOffsetX == 0x0) {
                        skillAOffsetX = steps[frameIndex].effectAX;
                    }
                    if (skillAOffsetY == 0x0) {
                        skillAOffsetY = steps[frameIndex].effectAY;
                    }
                    Painter.drawFrame(g, skillAnimA.frames[attackTimer].imageId,
                            posX - skillAOffsetX - skillAnimA.frames[attackTimer].offsetX,
                            posY + skillAOffsetY + skillAnimA.frames[attackTimer].offsetY,
                            0x2, Graphics.HCENTER | Graphics.VCENTER);
                    ++attackTimer;
                    if (attackTimer >= skillAnimA.frames.length) {
                        skillAnimA = null;
                        attackTimer = 0x0;
                        skillAOffsetX = 0x0;
                        skillAOffsetY = 0x0;
                    }
                }

                if (skillAnimB != null) {
                    if (skillBOffsetX == 0x0) {
                        skillBOffsetX = steps[frameIndex].effectBX;
                    }
                    if (skillBOffsetY == 0x0) {
                        skillBOffsetY = steps[frameIndex].effectBY;
                    }
                    Painter.drawFrame(g, skillAnimB.frames[skillBFrame].imageId,
                            posX - skillBOffsetX - skillAnimB.frames[skillBFrame].offsetX,
                            posY + skillBOffsetY + skillAnimB.frames[skillBFrame].offsetY,
                            0x2, Graphics.HCENTER | Graphics.VCENTER);
                    ++skillBFrame;
                    if (skillBFrame >= skillAnimB.frames.length) {
                        skillAnimB = null;
                        skillBFrame = 0x0;
                        skillBOffsetX = 0x0;
                        skillBOffsetY = 0x0;
                    }
                }
                if (skillAnimC != null) {
                    if (skillCOffsetX == 0x0) {
                        skillCOffsetX = steps[frameIndex].effectCX;
                    }
                    if (skillCOffsetY == 0x0) {
                        skillCOffsetY = steps[frameIndex].effectCY;
                    }
                    Painter.drawFrame(g, skillAnimC.frames[skillCFrame].imageId,
                            posX - skillCOffsetX - skillAnimC.frames[skillCFrame].offsetX,
                            posY + skillCOffsetY + skillAnimC.frames[skillCFrame].offsetY,
                            0x2, Graphics.HCENTER | Graphics.VCENTER);
                    ++skillCFrame;
                    if (skillAnimC.frames != null && skillCFrame >= skillAnimC.frames.length) {
                        skillAnimC = null;
                        skillCFrame = 0x0;
                        skillCOffsetX = 0x0;
                        skillCOffsetY = 0x0;
                    }
                }
            }
            // Advances once per paint, whether or not any overlay was drawn.
            ++frameIndex;
        } catch (Exception ex) {
            System.out.println("loi paint charskill");
        }
    }

    public void sitDown() {
        actionCode = 4;
        selectPrimary(0x31);
    }

    public void resetActionTimer(){
        kind = 1;
        lastActionTime = System.currentTimeMillis();
    }

    /**
     * resetActionTimer sets kind back to 1 before the fall, hop and frame counters are zeroed, so
     * the unit restarts from that state with clean counters.
     */
    public void resetAfterDeath(){
        currentMp = mapY;
        state = heightTiles;
        resetActionTimer();
        fallCount = 0;
        hopCount = 0;
        frameCount = 0;
        AnimatedEffect.spawnFollowing(20, this, 2);
        MenuScreen.getInstance().gameScreen = null;
    }

    public boolean isSpecialMap(){
        return TileMap.keyCode == 1 || TileMap.keyCode == 27 || TileMap.keyCode == 72 || TileMap.keyCode == 10 || TileMap.keyCode == 17 ||
                TileMap.keyCode == 22 || TileMap.keyCode == 32 || TileMap.keyCode == 38 || TileMap.keyCode == 43 || TileMap.keyCode == 48;
    }

    public void removeTempItems(){
        // Works on Unit.current(), not on this instance. Bag items with info.type 23, 24 or 25 are
        // dropped before pickUpNearbyItems runs.
        Unit.current().selectSecondary(21);
        Unit.current().animation = null;
        for (int i = 0; i < Unit.current().bag.length; i++){
            if (Unit.current().bag[i] != null && (Unit.current().bag[i].info.type == 25 || Unit.current().bag[i].info.type == 23 || Unit.current().bag[i].info.type == 24))
                Unit.current().bag[i] = null;
        }
        MonsterSprite.pickUpNearbyItems();
    }

    public boolean isDead(){
        return deadFlag;
    }

    public boolean isFrozen(){
        return frozen;
    }

    public void idle(){

    }

    public int getMotionHeight(){
        // Both motion getters return 0 while no controller is set.
        return controller != null? controller.scoreValue : 0;
    }

    public int getMotionWidth(){
        return controller != null? controller.rank : 0;
    }

    public int comboLevel() {
        // Ids 1-2 map to 1, 3-4 to 2, 5-6 to 3, and any other id to 0.
        return stats.id == 1 || stats.id == 2?
                1
                :
                (stats.id == 3 || stats.id == 4)?
                        2
                        :
                        (stats.id == 5 || stats.id == 6)?
                                3
                                :
                                0;
    }

    public int currentSpeed() {
        // Overwrites facing with the configured speed on every call. With moveSpeed 4 the result
        // is 7 when attacking with an aura, 4 when neither attacking nor blockedSide, and 6
        // otherwise.
        facing = GameConfig.moveSpeed;
        return attacking && hasAura?
                facing+3
                :
                (!blockedSide && !attacking)?
                        facing
                        :
                        facing + 2;
    }

    public boolean canUseSkill() {
        // Only the even ids 2, 4 and 6 qualify.
        return	stats.id == 2 ||
                stats.id == 4 ||
                stats.id == 6;
    }

    // Merges stackable items of the same kind, then moves the items to the front slots.
    public void sortBag() {
        try {
            Vector vector = new Vector();
            for (int i = 0; i < bag.length; i++) {
                ItemData item = bag[i];
                // Only stackable, non-temporary items are merged. Two items merge only when both
                // info and the bound flag match.
                if (item != null && item.info.stackable && !item.temporary) {
                    vector.addElement(item);
                }
            }
            for (int i = 0; i < vector.size(); i++) {
                ItemData item = (ItemData) vector.elementAt(i);
                if (item != null) {
                    for (int j = i + 1; j < vector.size(); j++) {
                        ItemData other = (ItemData) vector.elementAt(j);
                        if (other != null && item.info.equals(other.info) && item.bound == other.bound) {
                            item.quantity += other.quantity;
                            // The absorbed item is removed through its slotIndex, so slotIndex
                            // must equal its position in the bag.
                            bag[other.slotIndex] = null;
                            vector.setElementAt(null, j);
                        }
                    }
                }
            }
            for (int i = 0; i < bag.length; i++) {
                if (bag[i] != null) {
                    // j stops at i, so an item only ever moves toward the front and relative order
                    // is kept. For example [A, null, B] becomes [A, B, null].
                    for (int j = 0; j <= i; j++) {
                        if (bag[j] == null) {
                            bag[j] = bag[i];
                            bag[j].slotIndex = j;
                            bag[i] = null;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Char.bagSort()");
        }
    }

    /**
     * Same merge-then-compact pass as sortBag, applied to box. It relies on box slotIndex values
     * in the same way.
     */
    public void sortBox() {
        try {
            Vector vector = new Vector();
            for (int i = 0; i < box.length; i++) {
                ItemData item = box[i];
                if (item != null && item.info.stackable && !item.temporary) {
                    vector.addElement(item);
                }
            }
            for (int i = 0; i < vector.size(); i++) {
                ItemData item = (ItemData) vector.elementAt(i);
                if (item != null) {
                    for (int j = i + 1; j < vector.size(); j++) {
                        ItemData other = (ItemData) vector.elementAt(j);
                        if (other != null && item.info.equals(other.info) && item.bound == other.bound) {
                            item.quantity += other.quantity;
                            box[other.slotIndex] = null;
                            vector.setElementAt(null, j);
                        }
                    }
                }
            }
            for (int i = 0; i < box.length; i++) {
                if (box[i] != null) {
                    for (int j = 0; j <= i; j++) {
                        if (box[j] == null) {
                            box[j] = box[i];
                            box[j].slotIndex = j;
                            box[i] = null;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Char.boxSort()");
        }
    }

    public boolean isInZone(){
        int z = TileMap.zones.size();
        for (byte i = 0; i < z; i++){
            ShortRect zone = (ShortRect) TileMap.zones.elementAt(i);
            // Zone edges are inclusive. The first match wins, and with no zones the result is
            // false.
            if (posX >= zone.left && posX <= zone.right && posY >= zone.top && posY <= zone.bottom) {
                return true;
            }
        }
        return false;
    }

    // Sends the own position when it changed since the last send or drifted 30 or more away.
    public void syncPosition() {
        if (isLocal) {
            int dx = distance(savedX, posX);
            int dy = distance(savedY, posY);
            // Precedence makes this (unchanged || clock went backwards) ? 0 : 1. A send happens
            // when the position changed and time did not run backwards, or in any case once dx or
            // dy reaches 30.
            if ((dx <= 0 && dy <= 0 || System.currentTimeMillis() - lastSyncTime < 0L ? 0 : 1) != 0 || dx >= 30 || dy >= 30) {
                paused = true;
            }
            if (paused) {
                // The static flag is cleared before sending. The saved values below become the
                // baseline for the next comparison.
                paused = false;
                GameSender.getInstance().sendPosition("--1:", posX, posY);
                lastSyncTime = System.currentTimeMillis();
                savedX = posX;
                savedY = posY;
                lastFacing = direction;
                savedState = kind;
            }
        }
    }

    // Moves a remote character that stays stuck out of the tile below it.
    public void stuck() {
        if (isLocal) return;
        // cellZ counts consecutive ticks in which the unit either shows frame 12 at an unchanged
        // cell or stands on frame 0 with no flag 2 under it. Any other tick resets the count.
        if (animFrame == 12 && cellX == posX && cellY == posY){
            cellZ++;
        } else if(animFrame == 0 && (TileMap.tileFlags(posX, posY) & 2) != 2){
            cellZ++;
        } else {
            cellZ = 0;
        } if (cellZ > 1) {
            // Scans at most 150 px downward in 24 px steps for the first tile without flag 2.
            for (int i= posY; i < posY + 150; i += 24){
                if ((TileMap.tileFlags(posX, i) & 2) != 2){
                    int y = TileMap.snapUp(i) + 24;
                    if (y - posY > 24) {
                        // A target more than 24 px away is approached by halves: from posY 100
                        // toward y 160 the unit lands at 130 and is checked again on the next
                        // stuck tick.
                        posY += ((y - posY) >> 1);

                        if(!attacking && !blockedSide)
                            animFrame = 12;
                        moveNodes.removeAllElements();
                        currentNode = null;
                    } else {
                        // Close enough: snap onto y and clear all motion state so the unit stands
                        // idle.
                        kind = 1;
                        moveNodes.removeAllElements();
                        currentNode = null;
                        velX = 0;
                        velY = 0;
                        frameCount = 0;
                        hopCount = 0;
                        fallCount = 0;
                        cellZ = 0;
                        guildRank = 0;
                        guildPoints = 0;
                        posY = y;
                    }
                    prevY = posY;
                    break;
                }
            }
        }
    }

    public void syncMotion(){
        // Assumes controller is non-null. While locked, the queued controller is reapplied and
        // announced; otherwise the current one is remembered as the queue.
        if (controller.icon.type != 1 && queuedMotion != null) {
            controller = queuedMotion;
            GameSender.getInstance().sendMotion(controller.icon.id);
        }
        if (isMotionLocked) {
            if (queuedMotion != null) {
                controller = queuedMotion;
                GameSender.getInstance().sendMotion(controller.icon.id);
            }
        } else queuedMotion = controller;
    }

    public void updateFall() {
        frameCount++;
        if (direction == 1) {
            // Flag 4 is checked ahead when facing 1, and flag 8 when facing the other way; either
            // one kills horizontal speed.
            if ((TileMap.tileFlags(posX + animCounter, posY - feetOffset) & 4) == 4) {
                velX = 0;
            }
        } else if ((TileMap.tileFlags(posX - animCounter, posY - feetOffset) & 8) == 8) {
            velX = 0;
        }
        // Flag 8192 above the head: without ground flag 2 the unit starts falling (kind 4, velY
        // 1), otherwise it is snapped up.
        if (posY > headRoom && TileMap.hasTileFlag(posX, posY - headRoom, 8192)) {
            if (!TileMap.hasTileFlag(posX, posY, 2)) {
                kind = 4;
                frameCount = 0;
                hopCount = 0;
                velY = 1;
            } else {
                posY = TileMap.snapUp(posY);
            }
        }
        posX += velX;
        posY += velY;
        // Keeps the unit inside the top of the map.
        if (posY < 0) {
            velY = 0;
            posY = 0;
        }
        if (velY == 0) {
            // Standing with no flag 2 underneath starts a fall that carries half the current speed
            // in the facing direction.
            if ((TileMap.tileFlags(posX, posY) & 2) != 2) {
                kind = 4;
                velX = (currentSpeed() >> 1) * direction;
                hopCount = 0;
                frameCount = 0;
            }
        } else if (velY < 0) {
            // Rising speed counts toward 0 and turns straight into 1, so there is no frame at 0
            // that would read as standing.
            velY++;
            if (velY == 0) {
                velY = 1;
            }
        } else {
            // Falling speed grows by 1 every 5 frames and is capped at 3.
            if (velY < 20 && frameCount % 5 == 0) {
                velY++;
            }
            if (velY > 3) {
                velY = 3;
            }
            // Lands when the tile 3 px below has flag 2 and the unit is not yet past that tile's
            // start.
            if ((TileMap.tileFlags(posX, posY + 3) & 2) == 2 && posY <= TileMap.tileStart(posY + 3)) {
                velY = 0;
                velX = 0;
                posY = TileMap.tileStart(posY + 3);
            }
            if (TileMap.hasTileFlag(posX, posY, 64) && posY % TileMap.tileSize > 8) {
                kind = 10;
                velX = direction << 1;
                velY >>= 2;
                posY = TileMap.snapUp(posY) + 12;
                kind = 11;
                return;
            }
            if (TileMap.hasTileFlag(posX, posY, 2048)) {
                kind = 11;
                return;
            }
        }
        // Horizontal speed decays by 1 per frame toward 0. For example 3 becomes 2, then 1, then
        // 0.
        if (velX > 0) {
            velX--;
        } else if (velX < 0) {
            velX++;
        }
    }

    public void updateIdle(){

    }

    public void updateDrop() {
        updateFall();
    }

    public void updateJump() {
        // Here velX is a magnitude multiplied by direction, unlike updateFall, which uses a signed
        // velX.
        posX += velX * direction;
        // jumpTick is negative on the way up and rises by 1 per frame. Starting at -4 the unit
        // climbs 4 + 3 + 2 + 1 = 10 px.
        posY += jumpTick;
        jumpTick++;
        if (frameCount == 0)
            animFrame = 7;
        else animFrame = 23;
        if (canMove) {
            if (jumpTick == -3) {
                animFrame = 8;
            } else if (jumpTick == -2) {
                animFrame = 9;
            } else if (jumpTick == -1) {
                animFrame = 10;
            } else if (jumpTick == 0) {
                animFrame = 11;
            }
        }

        if (jumpTick != 0) return;
        // Reaching the top requires moveNodes to hold at least one Point, because firstElement
        // throws on an empty Vector.
        kind = 6;
        ((Point)moveNodes.firstElement()).height = 4;
        isAway = true;
        frameCount = 0;
        velY = 1;
    }

    public void updateRest() {

        for (int i = 0; i < projectiles.size(); i++) {
            AnimatedSprite particle = (AnimatedSprite) projectiles.elementAt(i);
            particle.update();
            // Particles are removed once they reach age 6.
            if (particle.age >= 6)
                projectiles.removeElementAt(i);
        }

        isHit = false;
        isBlocked = false;
        velX = 0;
        velY = 0;
        frameCount++;
        prevX = posX;
        prevY = posY;
        // frameCount runs 0..30. Frame 0 is shown for counts 0-4, 15-19 and 30, and frame 1 for
        // the rest.
        if (frameCount > 30) frameCount = 0;
        if (frameCount % 15 < 5)
            animFrame = 0;
        else animFrame = 1;
        updateTileFlags();
        // Only after more than 7 s with no action does the unit turn blockedSide or drop
        // attacking. Those skill checks are gated by this.
        if (System.currentTimeMillis() - lastActionTime > 7000) {
            if (!blockedSide && hasSkillA())
                if (elapsed >= 500) {
                    blockedSide = true;
                    if (slots[4] != null && (slots[4].info.id == 433 || slots[4].info.id == 523)) {
                        AnimatedEffect.spawnFollowing(60, this, 1);
                    }
                }
            if (attacking && hasSkillB()) {
                attacking = false;
                wasAttacking = true;
            }
        }
    }

    public void updateRun() {
        // Remote units remember their horizontal distance to the target node, so that moving away
        // from it can stop them below.
        int startDistance = !isLocal && currentNode != null ? abs(posX - currentNode.x) : 0;
        frameCount++;
        if (frameCount >= 10) {
            frameCount = 0;
            stepCount = 0;
        }
        // frameCount cycles 0..9, giving run frames 2 to 6.
        animFrame = (frameCount >> 1) + 2;
        // Ground flag 0x40 halves the step.
        if ((TileMap.tileFlags(posX, posY - 1) & 0x40) == 64) {
            posX += velX >> 1;
        } else {
            posX += velX;
        }
        if (direction == 1) {
            // Outside auto-jump mode, a local unit is stopped flush against the wall, at the wall
            // tile's edge minus animCounter. In mode 1 it jumps instead. Remote units always stop.
            if (MenuScreen.autoJumpMode != 1) {
                if (TileMap.hasTileFlag(posX + animCounter, posY - feetOffset, 4)) {
                    if (isLocal) {
                        velX = 0;
                        posX = TileMap.tileStart(posX + animCounter) - animCounter;
                    } else {
                        stopMoving();
                    }
                }
            } else if (TileMap.hasTileFlag(posX + animCounter, posY - feetOffset, 4)) {
                if (isLocal) {
                    kind = 3;
                    if (kind == 3) {
                        velY -= 10;
                    }
                } else {
                    stopMoving();
                }
            }
        } else if (MenuScreen.autoJumpMode != 1) {
            if (TileMap.hasTileFlag(posX - animCounter - 1, posY - feetOffset, 8)) {
                if (isLocal) {
                    velX = 0;
                    posX = TileMap.tileStart(posX - animCounter - 1) + TileMap.tileSize + animCounter;
                } else {
                    stopMoving();
                }
            }
        } else if (TileMap.hasTileFlag(posX - animCounter - 1, posY - feetOffset, 8)) {
            if (isLocal) {
                kind = 3;
                if (kind == 3) {
                    velY -= 10;
                }
            } else {
                stopMoving();
            }
        }
        if (!attacking && hasSkillB()) {
            attacking = true;
            wasAttacking = false;
        }
        if (!blockedSide && hasSkillA() && elapsed >= 500) {
            // skillAOffsetX/Y serve as scratch for the per-frame displacement and are zeroed
            // afterwards. paintCharSkill reads 0 as "offset not taken yet", so the reset matters.
            skillAOffsetX = MathUtil.abs(posX - prevX);
            skillAOffsetY = MathUtil.abs(posY - prevY);
            skillAOffsetX = skillAOffsetX > skillAOffsetY ? skillAOffsetX : skillAOffsetY;
            // A jump of more than 150 px for the local unit, or 40 px for a remote one, sets
            // blockedSide.
            if (isLocal && skillAOffsetX > 150 || !isLocal && skillAOffsetX > 40) {
                blockedSide = true;
                AnimatedEffect.spawnFollowing(60, this, 1);
            }
            skillAOffsetY = 0;
            skillAOffsetX = 0;
        }
        if (isLocal) {
            if (velX > 0) {
                velX--;
            } else if (velX < 0) {
                velX++;
            } else {
                // Once local speed has decayed to 0 the unit returns to kind 1 with a fresh action
                // time.
                resetActionTimer();
                stepCount = 0;
            }
        }
        if ((TileMap.tileFlags(posX, posY) & 2) != 2) {
            if (isLocal) {
                // A local unit only starts falling if it has moved since the last position send.
                // The fall carries 3 px per frame in the facing direction.
                if ((posX - savedX != 0 || posY - savedY != 0) && isLocal) {
                    animFrame = 7;
                    kind = 4;
                    velX = direction * 3;
                    hopCount = 0;
                }
            } else {
                stopMoving();
            }
        }
        if (!isLocal && currentNode != null && abs(posX - currentNode.x) > startDistance) {
            stopMoving();
        }
        if (attacking) {
            if (Assets.frameCount % 5 == 0) {
                // Effects are placed behind the facing direction: 32 px for the attack effect
                // every 5 ticks, 8 px for dust, and 16 px for the trail.
                AnimatedEffect.spawnAt(120, posX - (direction << 5), posY, 0, (byte) direction);
            }
        } else {
            Assets.getInstance().spawnDust(direction, posX - (direction << 3), posY);
        }
        updateTileFlags();
        addTrail(posX - (direction << 4), posY);
    }
}
