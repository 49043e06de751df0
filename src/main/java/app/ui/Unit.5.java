package app.ui;
import game.core.Button;

import app.bubble.AnimatedEffect;
import app.style.Font;
import app.style.GameSender;
import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import game.core.CountdownTimer;
import game.core.Effect;
import game.core.InventoryEntry;
import game.core.ItemData;
import game.core.Point;
import game.core.SpriteTracker;
import game.core.Texts;
import game.core.TextRecord;

import java.util.Vector;

public class Unit {
    // MenuScreen state flags
    public static boolean isPaused = false;
    public static boolean isLoading = false;
    
    // Auto-feature triggers
    public static boolean autoRecover = false;
    public static boolean autoHeal = false;
    public static boolean autoAttack = false;
    public static boolean autoPickup = false;
    
    // State flags
    public static boolean spawnLocked = false;
    public static boolean fleeing = false;
    public static boolean hasTarget = false;
    public static boolean followingTarget = false;
    
    // Numeric values
    public static int targetId = 0;
    /**
     * Both thresholds are percentages of the matching maximum value.
     */
    public static int healThreshold = 20;
    public static int manaThreshold = 20;
    /**
     * Compared for equality with an item's info.param when choosing the item to use.
     */
    public static int hitBonus = 70;
    
    public static final int[][][] levelTable;
    
    public static boolean paused;
    public static short lastSkillId;
    
    public int facing2;
    public int mp;
    public int state;
    public int heightTiles;
    public int currentMp;
    public int mapX;
    public int mapY;
    public int exp;
    public int bonusHp;
    public int bonusMp;
    public int attackPower;
    public int defense;
    public int damage;
    public int armor;
    public int intellect;
    public int agility;
    public int level;
    public String displayName;
    public boolean active;
    public boolean isLocal;
    public int attackPower2;
    public int attackRange;
    public int attackPower3;
    public boolean hasAura;
    public int animStep;
    public int debuffTimer;
    public TextRecord stats;
    public CountdownTimer controller;
    public ItemData[] bag;
    public short[] pendingPosition;
    public byte emoteTimer;
    public int animFrame;
    public int animBase;
    public long expireTime;
    public long lastActionTime3;
    public GameObject lastTarget;
    public Unit targetUnit;
    int cellX;
    int cellY;
    public byte actionCode;
    public short knockbackX;
    public short knockbackY;
    public int guildRank;
    public int guildPoints;
    public boolean blocked;
    public boolean isAttacking;
    public Point currentNode;
    public boolean casting;
    private int attackCooldown;
    private int effectStartX;
    private int effectStartY;
    private int effectY;
    public int auraX;
    public int auraY;
    public int doneFlag;
    public int castProgress;
    public int deathFrame;
    public int dashDistance;
    private int actionState = 0;
    private int comboTimer = 0;
    public int posX = 24;
    public int posY = 24;
    public int kind = 5;
    public int facing3 = 1;
    public int headRoom = 32;
    public int animCounter = 11;
    public boolean canMove = true;
    public boolean attacking = false;
    public boolean blockedSide = false;
    public boolean hardMode = false;
    public Vector buffs = new Vector();
    public Vector effects = new Vector();
    public Vector equipped = new Vector();
    public Vector projectiles = new Vector();
    public boolean isVisible = true;
    public ItemData[] slots = new ItemData[5];
    public long lastActionTime2 = 0L;
    public Vector effects2 = new Vector();
    public int comboCount = 0;
    public long startTime = System.currentTimeMillis();
    public int elapsed = 0;
    long lastMoveTime = 0L;
    public boolean isLocked = false;
    public int attackIndex = -1;
    public SpriteTracker dialog = null;
    int animIndex = 0;
    /**
     * animIndex picks from these codes, and 1737 selects the alternate effect height in kind 2.
     */
    int[] actionCodes = { 1715, 1737, 1714, 1738 };
    
    public void tick2() {
        cellX = posX;
        cellY = posY;
        idle();
        recordPosition();
        if (lastTarget != null) {
            updateTarget();
        } 
        casting = false;
        // The timer counts down on every other frame. It drops straight to 0 when it reaches 60 or
        // 30, so a start of 90 ends at 60 and a start of 45 ends at 30.
        if (emoteTimer > 0 && Assets.frameCount % 2 == 0) {
            emoteTimer--;
            if (emoteTimer == 30 || emoteTimer == 60) {
                emoteTimer = 0;
            } 
        } 
        // For controller icons 77 and 73, updateState runs twice this tick because the call below
        // is unconditional.
        if (controller != null && (controller.icon.index == 77 || controller.icon.index == 73)) {
            updateState();
        }
        updateState();
        if (lastTarget != null) {
            lastTarget.update();
        }
        if (dialog != null) {
            dialog.update();
        }
        // elapsed takes the value of the last entry with template id 66 in slots[4]. It keeps its
        // old value when there is no such entry.
        if (slots[4] != null && slots[4].slots != null) {
            for (int i = 0; i < slots[4].slots.size(); i++) {
                InventoryEntry entry = (InventoryEntry)slots[4].slots.elementAt(i);
                if (entry.template.id == 66) {
                    elapsed = entry.value;
                }
            } 
        }
        // Side shots need elapsed of at least 500, and the flag is cleared as soon as it drops
        // below that.
        if (blockedSide && elapsed < 500) {
            blockedSide = false;
        }
        if (blockedSide) {
            spawnSideShots();
            for (int i = 0; i < projectiles.size(); i++) {
                AnimatedSprite sprite = (AnimatedSprite)projectiles.elementAt(i);
                sprite.advance();
                if (sprite.frame >= 6) {
                    projectiles.removeElementAt(i);
                }
            } 
        } else if (attacking) {
            spawnBeams();
            for (int i = 0; i < projectiles.size(); i++) {
                AnimatedSprite sprite = (AnimatedSprite)projectiles.elementAt(i);
                sprite.advance();
                if (sprite.frame >= 6) {
                    projectiles.removeElementAt(i);
                }
            } 
        }
        // Recovery fires only when currentMp falls below healThreshold percent of mapY. For
        // example, mapY 1000 and threshold 20 give a trigger below 200. It also needs at least
        // 5000 ms since startTime, a unit that is not in kind 14 or 5, and currentMp still above
        // zero.
        if (isLocal && autoRecover && currentMp < mapY * healThreshold / 100 && System.currentTimeMillis() - startTime > 5000L && kind != 14 && kind != 5 && currentMp > 0) {
            if (equipped.size() == 0) {
                for (int i = 0; i < bag.length; i++) {
                    ItemData item = bag[i];
                    if (item != null && item.info.type == 16 && item.info.param == healThreshold) {
                        MenuScreen.getInstance().checkItem16();
                        startTime = System.currentTimeMillis();
                        break;
                    } 
                } 
            } else {
                // The loop stops at the first entry whose template type is 17. checkItem16 runs
                // only if the loop reaches the last index, so any type-17 entry before it blocks
                // the call.
                for (int i = 0; i < equipped.size() && ((Effect)current().equipped.elementAt(i)).template.type != 17; i++) {
                    if (i == equipped.size() - 1) {
                        MenuScreen.getInstance().checkItem16();
                        startTime = System.currentTimeMillis();
                    } 
                } 
            } 
        }
        // Runs on every tenth frame only, and never while MenuScreen.closeMode is set.
        if (isLocal && Unit.autoAttack && Assets.frameCount % 10 == 0 && !MenuScreen.closeMode && kind != 14 && kind != 5 && currentMp > 0)
            if (equipped.size() == 0) {
                for (int i = 0; i < bag.length; i++) {
                    ItemData item = bag[i];
                    if (item != null && item.info.type == 18 && item.info.param == hitBonus) {
                        GameSender.getInstance().sendUseItemSlot(i);
                        break;
                    } 
                } 
            } else {
                // The bag is searched only if the loop reaches the last index without meeting a
                // type-0 entry. Only the first matching bag slot is used.
                for (int i = 0; i < equipped.size() && ((Effect)current().equipped.elementAt(i)).template.type != 0; i++) {
                    if (i == equipped.size() - 1)
                        for (int j = 0; j < bag.length; j++) {
                            ItemData item = bag[j];
                            if (item != null && item.info.type == 18 && item.info.param == hitBonus) {
                                GameSender.getInstance().sendUseItemSlot(j);
                                break;
                            } 
                        }  
                } 
            }  
        if (isLocal && autoPickup && current().kind != 14 && current().kind != 5 && currentMp > 0 && System.currentTimeMillis() - lastActionTime2 > 500L)
            nextSkill: for (int i = 0; i < buffs.size(); i++) {
                CountdownTimer skill = (CountdownTimer)buffs.elementAt(i);
                // Icon indices 67 to 72 are never auto-used. A skill qualifies only with animation
                // 2 and when it is not already running.
                if ((skill.icon.index < 67 || skill.icon.index > 72) && skill != null && skill.icon.animation == 2 && !skill.isRunning()) {
                    if (equipped.size() == 0) {
                        MenuScreen.getInstance().selectSkill(skill, true);
                        GameSender.getInstance().sendUseItem();
                        syncMotion();
                        lastActionTime2 = System.currentTimeMillis();
                        break nextSkill;
                    } 
                    // With effects present, the skill is used only if no entry has a skillId equal
                    // to skill.icon.active.
                    int j = 0;
                    while (true) {
                        if (j < equipped.size()) {
                            Effect effect = (Effect)equipped.elementAt(j);
                            if (effect != null && effect.template.skillId == skill.icon.active)
                                break; 
                            j++;
                            continue;
                        } 
                        MenuScreen.getInstance().selectSkill(skill, true);
                        GameSender.getInstance().sendUseItem();
                        syncMotion();
                        lastActionTime2 = System.currentTimeMillis();
                        break nextSkill;
                    } 
                } 
            }  
        // Same percentage rule as recovery, applied to state against heightTiles with
        // manaThreshold. It is checked on every fourth frame.
        if (isLocal && autoHeal && 
            state < heightTiles * manaThreshold / 100 && Assets.frameCount % 4 == 0 && kind != 14 && kind != 5 && currentMp > 0)
            MenuScreen.getInstance().checkItem17(); 
        // Needs hasTarget, a positive targetId and stats.id 6. The target is acted on only once it
        // is down, in kind 14 or 5, or while followingTarget is set.
        if (isLocal && hasTarget && stats.id == 6 && targetId > 0 && 
            current().kind != 14 && current().kind != 5) {
            Unit other = MenuScreen.findShipById(targetId);
            if (other != null && 
                (other.currentMp <= 0 || other.kind == 14 || other.kind == 5 || followingTarget))
                for (int i = 0; i < buffs.size(); i++) {
                    CountdownTimer skill = (CountdownTimer)current().buffs.elementAt(i);
                    if (skill != null && skill.icon.animation == 4) {
                        // Both distances must be strictly less than the skill's scoreValue and
                        // rank. Only the first skill with animation 4 is tried, whether in range
                        // or not.
                        if (Trig.abs(posX - other.posX) < skill.scoreValue && Trig.abs(posY - other.posY) < skill.rank) {
                            current().controller = skill;
                            MenuScreen.getInstance().selectOption(targetId);
                            followingTarget = false;
                            syncMotion();
                            break;
                        }  
                        LoadingQueue.addMessageWithIcon(Texts.outOfRange, 20, Font.TextRenderer);
                        break;
                    } 
                }  
        }
        // Effects and regeneration apply only while currentMp is above zero. The caps at the end
        // pull both values back to mapY and heightTiles after all the additions.
        if (currentMp > 0) {
            for (int i = 0; i < equipped.size(); i++) {
                Effect effect = (Effect)equipped.elementAt(i);
                if (effect.template.type == 0 || effect.template.type == 12) {
                    if (Assets.effectTick) {
                        currentMp += effect.slot;
                        int previous = state;
                        state = effect.slot + previous;
                    } 
                    continue;
                } 
                if (effect.template.type == 4 || effect.template.type == 17) {
                    if (Assets.effectTick) {
                        int previous = currentMp;
                        currentMp = effect.slot + previous;
                    } 
                    continue;
                } 
                if (effect.template.type == 13) {
                    if (Assets.effectTick) {
                        // Drains 3 percent of mapY per effect tick, never below 1. For example,
                        // mapY 500 loses 15 per tick.
                        currentMp -= mapY * 3 / 100;
                        if (currentMp < 1)
                            currentMp = 1; 
                    } 
                    continue;
                } 
                if (effect.template.type == 7) {
                    casting = true;
                    continue;
                } 
                // Unlike the other types, this one adds attackPower on every tick, not only on
                // effect ticks.
                if (effect.template.type == 1)
                    currentMp += attackPower; 
            } 
            if (casting) {
                comboCount++;
            } else {
                comboCount = 0;
            } 
            if (bonusHp > 0 && Assets.effectTick)
                currentMp += bonusHp; 
            if (bonusMp > 0 && Assets.effectTick)
                state += bonusMp; 
            if (currentMp > mapY)
                currentMp = mapY; 
            if (state > heightTiles)
                state = heightTiles; 
        } 
        if (active) {
            MenuScreen.targetCameraX = posX - MenuScreen.buttonX + MenuScreen.cameraLead * facing3;
            MenuScreen.errorCode = posY - MenuScreen.cameraTop;
        } 
        animBase = (animBase + 1) % 100;
        if (isLocal) {
            if (targetUnit != null && (targetUnit.isDead2() || !MenuScreen.monsters.contains(targetUnit)))
                targetUnit = null; 
            // Keeps posX between 10 and pixelWidth - 10, and zeroes doneFlag so motion does not
            // push past the edge.
            if (posX < 10) {
                doneFlag = 0;
                posX = 10;
            } else if (posX > TileMap.pixelWidth - 10) {
                posX = TileMap.pixelWidth - 10;
                doneFlag = 0;
            } 
            // The flags are set before the map reload, and isPaused keeps the zone message from
            // being sent again. Returning here skips the rest of the tick while the map changes.
            if (!isPaused && isInZone()) {
                paused = true;
                GameSender.getInstance().sendZoneEntered();
                isLoading = true;
                isPaused = true;
                Assets.unloadMap();
                Assets.prepareMap();
                return;
            } 
            // isAttacking stays true for 2000 ms after expireTime, then clears.
            if (isAttacking)
                isAttacking = (System.currentTimeMillis() - expireTime < 2000L); 
            if (blocked)
                currentNode = null; 
            // Walking toward the node ends once within 10 px on the facing side. Otherwise
            // doneFlag carries the current speed in the facing direction.
            if (currentNode != null && (kind == 1 || kind == 2)) {
                kind = 2;
                if (posX - currentNode.x > 0) {
                    facing3 = -1;
                    if (posX - currentNode.x <= 10)
                        currentNode = null; 
                } else {
                    facing3 = 1;
                    if (posX - currentNode.x >= -10)
                        currentNode = null; 
                } 
                if (currentNode != null) {
                    doneFlag = currentSpeed() * facing3;
                    castProgress = 0;
                } 
            } 
            applyMovement();
            chooseTarget();
            // Any kind other than 1 or 6 relocks. After 500 ms back in kind 1 or 6, paused is set
            // once and the lock is released.
            if (kind != 1 && kind != 6) {
                lastMoveTime = System.currentTimeMillis();
                isLocked = true;
            } else if (System.currentTimeMillis() - lastMoveTime > 500L && isLocked) {
                paused = true;
                isLocked = false;
                lastMoveTime = System.currentTimeMillis();
            } 
        } else {
            // Every 20 frames a remote unit is hidden if another unit overlaps it. That means the
            // same posY within 35 px horizontally, or posY 1 to 31 px below the other unit within
            // 24 px horizontally.
            if (Assets.frameCount % 20 == 0 && dashDistance >= 0) {
                isVisible = true;
                for (int i = 0; i < MenuScreen.monsters.size(); i++) {
                    Unit other = null;
                    try {
                        other = (Unit)MenuScreen.monsters.elementAt(i);
                    } catch (Exception ignored) {}
                    if (other != null && !other.equals(this))
                        if ((other.posY == posY && Trig.abs(other.posX - posX) < 35) || (posY - other.posY < 32 && posY - other.posY > 0 && Trig.abs(other.posX - posX) < 24))
                            isVisible = false;  
                } 
            } 
            if (kind == 1 || kind == 6) {
                // set once the current path node is reached or there is none
                boolean arrived;
                if (currentNode != null) {
                    // The unit snaps to the node within 4 px on both axes. Tile flag 0x2 keeps the
                    // unit in place with splashes; any other tile switches to kind 4.
                    if (abs(currentNode.x - posX) < 4 && abs(currentNode.y - posY) < 4) {
                        posX = currentNode.x;
                        posY = currentNode.y;
                        currentNode = null;
                        if ((TileMap.tileFlags(posX, posY) & 0x2) == 2) {
                            resetActionTimer();
                            Assets.getInstance().addSplash(-1, posX + 8, posY);
                            Assets.getInstance().addSplash(1, posX - 8, posY);
                        } else {
                            kind = 4;
                            castProgress = 0;
                        } 
                        arrived = true;
                    } else if (posY == currentNode.y) {
                        if (posX != currentNode.x) {
                            // Halves the gap each tick. For example, x 100 toward 140 goes to 120,
                            // then 130.
                            posX = (posX + currentNode.x) / 2;
                            animFrame = Assets.frameCount % 5 + 2;
                        } 
                        arrived = false;
                    } else if (posY >= currentNode.y) {
                        animFrame = 7;
                        posX = (posX + currentNode.x) / 2;
                        posY = (posY + currentNode.y) / 2;
                        arrived = false;
                    } else {
                        animFrame = 12;
                        posX = (posX + currentNode.x) / 2;
                        if (castProgress < 0)
                            castProgress = 0; 
                        // castProgress grows by one per tick as a fall step. After 16 ticks the
                        // remaining gap is halved instead.
                        posY += castProgress;
                        if ((TileMap.tileFlags(posX, posY) & 0x2) == 2) {
                            Assets.getInstance().addSplash(-1, posX + 8, posY);
                            Assets.getInstance().addSplash(1, posX - 8, posY);
                        } 
                        castProgress++;
                        if (castProgress > 16)
                            posY = (posY + currentNode.y) / 2; 
                        arrived = false;
                    }  
                } else {
                    arrived = true;
                }
                // Nodes are consumed from effects2 in order, one per arrival. Heights 2, 3 and 4
                // start a move, and any other height teleports to the node.
                if (arrived && effects2.size() > 0) {
                    currentNode = (Point)effects2.firstElement();
                    effects2.removeElementAt(0);
                    if (currentNode.height == 2) {
                        kind = 2;
                        if (posX - currentNode.x > 0) {
                            facing3 = -1;
                        } else if (posX - currentNode.x < 0) {
                            facing3 = 1;
                        } 
                        doneFlag = facing3 * 5;
                        castProgress = 0;
                    } else if (currentNode.height == 3) {
                        kind = 3;
                        Assets.getInstance().addSplash(-1, posX + 8, posY);
                        Assets.getInstance().addSplash(1, posX - 8, posY);
                        if (posX - currentNode.x > 0) {
                            facing3 = -1;
                        } else if (posX - currentNode.x < 0) {
                            facing3 = 1;
                        } 
                        // Horizontal step is the distance over 9 in the facing direction. For
                        // example, 90 px gives 10 per tick, and under 9 px gives 0.
                        doneFlag = abs(posX - currentNode.x) / 9 * facing3;
                        castProgress = -10;
                    } else if (currentNode.height == 4) {
                        kind = 4;
                        if (posX - currentNode.x > 0) {
                            facing3 = -1;
                        } else if (posX - currentNode.x < 0) {
                            facing3 = 1;
                        } 
                        doneFlag = abs(posX - currentNode.x) / 9 * facing3;
                        castProgress = 0;
                    } else {
                        posX = currentNode.x;
                        posY = currentNode.y;
                        currentNode = null;
                    } 
                } 
                // In kind 6, frames 8 to 11 cycle until deathFrame passes 5. Frames 0 and 1
                // alternate on a deathFrame cycle that wraps after 10.
                if (kind == 6) {
                    if (animFrame >= 8 && animFrame <= 11) {
                        animFrame++;
                        deathFrame++;
                        if (animFrame > 11)
                            animFrame = 8; 
                        if (deathFrame > 5)
                            animFrame = 0; 
                    } 
                    if (animFrame <= 1) {
                        deathFrame++;
                        if (deathFrame > 6) {
                            animFrame = 0;
                        } else {
                            animFrame = 1;
                        } 
                        if (deathFrame > 10)
                            deathFrame = 0; 
                    } 
                } 
                auraX = posX;
                auraY = posY;
                // Side shots and the aura swap are only considered after 7000 ms since
                // lastActionTime3.
                if (System.currentTimeMillis() - lastActionTime3 > 7000L) {
                    if (!blockedSide && isNearPlayer() && elapsed >= 500) {
                        blockedSide = true;
                        AnimatedEffect.spawnFollowing(60, this, 1);
                    } 
                    if (attacking && canUseSkill()) {
                        attacking = false;
                        hasAura = true;
                    } 
                } 
            } 
        } 
        // While actionCode counts down, frame 21 is shown and the kind handlers do not run.
        if (actionCode > 0) {
            animFrame = 21;
            actionCode--;
        } else {
            // Every kind except 2 clears hardMode and comboTimer, so a combo only survives while
            // the unit stays in kind 2.
            switch (kind) {
                case 11:
                    this.hardMode = false;
                    this.comboTimer = 0;
                    startAttack();
                    break;
                case 10:
                    this.hardMode = false;
                    this.comboTimer = 0;
                    moveTowardTarget();
                    break;
                case 12:
                    this.hardMode = false;
                    this.comboTimer = 0;
                    tick();
                    break;
                case 13:
                    this.hardMode = false;
                    this.comboTimer = 0;
                    updateLoop();
                    break;
                case 9:
                    this.hardMode = false;
                    this.comboTimer = 0;
                    updatePhysics();
                    break;
                case 1:
                    this.hardMode = false;
                    this.comboTimer = 0;
                    if (blockedSide)
                        if (facing3 == 1) {
                            attackCooldown = posX + 21 + 4;
                            effectY = posY - 15;
                        } else {
                            attackCooldown = posX - 24 - 4;
                            effectY = posY - 15;
                        }  
                    updateIdle();
                    break;
                case 3:
                    this.hardMode = false;
                    this.comboTimer = 0;
                    if (blockedSide)
                        if (facing3 == 1) {
                            attackCooldown = posX + 21 + 4;
                            effectY = posY - 30;
                        } else {
                            attackCooldown = posX - 23 - 4;
                            effectY = posY - 30;
                        }  
                    updateJump();
                    break;
                case 5:
                    this.hardMode = false;
                    this.comboTimer = 0;
                    updateMoving();
                    break;
                case 4:
                    this.hardMode = false;
                    this.comboTimer = 0;
                    if (blockedSide)
                        if (facing3 == 1) {
                            attackCooldown = posX + 21 + 4;
                            effectY = posY - 19;
                        } else {
                            attackCooldown = posX - 24;
                            effectY = posY - 20;
                        }  
                    updateWalking();
                    break;
                case 2:
                    // hardMode needs slots[4] with info id 485 and a cost of at least 3, and it
                    // drops once comboTimer passes 20. slots[4] must be set while attacking in
                    // this kind.
                    if (attacking) {
                        if (facing3 == 1) {
                            this.comboTimer++;
                            if (slots[4].info.id == 485)
                                if (slots[4].cost >= 3)
                                    this.hardMode = true;  
                            if (this.comboTimer > 20)
                                this.hardMode = false; 
                        } else {
                            this.comboTimer++;
                            if (slots[4].info.id == 485)
                                if (slots[4].cost >= 3)
                                    this.hardMode = true;  
                        } 
                        if (this.comboTimer > 20)
                            this.hardMode = false; 
                    } 
                    if (blockedSide)
                        if (facing3 == 1) {
                            // Action code 1737 places the side effect 3 px higher than the other
                            // codes.
                            if (actionCodes[animIndex] == 1737) {
                                attackCooldown = posX + 21 + 4;
                                effectY = posY - 19;
                            } else {
                                attackCooldown = posX + 21 + 4;
                                effectY = posY - 16;
                            } 
                        } else if (actionCodes[animIndex] == 1737) {
                            attackCooldown = posX - 24 - 4;
                            effectY = posY - 19;
                        } else {
                            attackCooldown = posX - 24 - 4;
                            effectY = posY - 16;
                        }  
                    else if (attacking)
                        if (facing3 == 1) {
                            attackCooldown = posX + 15;
                            effectStartX = posX - 25;
                            effectY = posY;
                            effectStartY = posY;
                        } else {
                            attackCooldown = posX - 18;
                            effectStartX = posX + 25;
                            effectY = posY;
                            effectStartY = posY;
                        }  
                    updateRest();
                    break;
                case 6:
                    this.hardMode = false;
                    this.comboTimer = 0;
                    if (animFrame == 21 && actionCode <= 0)
                        animFrame = 0; 
                    break;
                case 14:
                    this.hardMode = false;
                    this.comboTimer = 0;
                    break;
            } 
        } 
        // Knockback is applied once and then cleared, so each pushed offset acts for a single
        // tick.
        if (knockbackX != 0 || knockbackY != 0) {
            respawn(knockbackX, knockbackY);
            knockbackX = 0;
            knockbackY = 0;
        } 
        // Index 0 counts frames, and indices 1 and 2 hold the target x and y. An effect plays at
        // the start, the unit moves after ten more ticks, and a second effect plays on arrival.
        if (pendingPosition != null) {
            if (pendingPosition[0] == 0) {
                pendingPosition[0]++;
                AnimatedEffect.spawnFollowing(60, this, 1);
            } else if (pendingPosition[0] < 10) {
                pendingPosition[0]++;
            } else {
                posX = pendingPosition[1];
                posY = pendingPosition[2];
                pendingPosition = null;
                AnimatedEffect.spawnFollowing(60, this, 1);
                if (isLocal)
                    if ((TileMap.tileFlags(posX, posY) & 0x2) != 2) {
                        kind = 4;
                        current().showStatus(MenuScreen.labelTexts[38], 1);
                    } else {
                        current().showStatus(MenuScreen.labelTexts[38], 0);
                    }  
            } 
        } 
        // Remote units with no queued nodes snap to guildRank and guildPoints. Zero on either axis
        // means no position, so a coordinate of 0 is never applied.
        if (!isLocal && effects2.size() == 0 && guildRank != 0 && guildPoints != 0 && currentNode == null) {
            if (guildRank != posX)
                posX = guildRank; 
            if (guildPoints != posY)
                posY = guildPoints; 
            if (currentMp > 0)
                kind = 6; 
        } 
        tickAnim();
        updateTimers();
    }
    
    public void showSkillEffect(int x, int y) {
        // Plays on every eighth frame. comboLevel 1, 2 and 3 map to effects 116, 117 and 118, and
        // any other level shows nothing. slots[4] must be set while blockedSide is true.
        if (blockedSide && 
            slots[4].cost >= 4 && comboLevel() > 0 && Assets.frameCount % 8 == 0)
            if (comboLevel() == 1) {
                AnimatedEffect.spawn(116, x, y, 2);
            } else if (comboLevel() == 2) {
                AnimatedEffect.spawn(117, x, y, 2);
            } else if (comboLevel() == 3) {
                AnimatedEffect.spawn(118, x, y, 2);
            }  
    }
    
    public void draw(Graphics graphics) {
        // Only living units get a name. The current target's name sits 10 px above the head
        // instead of 5.
        if (isAlive())
            if (current().targetUnit != null && current().targetUnit.equals(this)) {
                if (current().targetUnit != null && current().targetUnit.equals(this))
                    Font.ImageRenderer.drawString(graphics, displayName, posX, posY - headRoom - Font.SmallFont.getHeight() - 10, 2, Font.TextDraw); 
            } else {
                Font.ImageRenderer.drawString(graphics, displayName, posX, posY - headRoom - Font.SmallFont.getHeight() - 5, 2, Font.TextDraw);
            }  
    }
}
