/*
 * Models one character: its stats, its worn and carried item arrays, its motion state and the code
 * that draws it. The static current() creates and keeps one instance marked isLocal for the
 * player. Other instances live in MenuScreen.monsters and follow queued path nodes and server
 * positions. Once per frame tick2 sends the position, runs the local auto-use routines, then
 * dispatches on the integer kind to a per-state update such as updateRest, updateRun,
 * updatePhysics, updateWalking, updateMoving, startAttack or moveTowardTarget. drawAll draws the
 * body through drawPet, or through paintCharSkill while a skill layout is set, then overlays,
 * struck targets in buffs2 and projectiles. A skill runs as attack, then setMap picks its
 * ActionStep frames, then updateState fires collectTargets on the hit frame and ends the action.
 */
package app.ui;
import game.core.Button;

import game.core.EventDefinition;
import game.core.Animation;
import game.core.AnimationState;
import game.core.ItemData;
import game.core.MoveEffect;
import game.core.TextRecord;
import game.core.CountdownTimer;
import game.core.ConfigEntry;
import game.core.Layout;
import game.core.SpriteTracker;
import game.core.Point;
import game.core.MonsterSprite;
import app.bubble.SpeechBubble;
import angel.chip.njonline.Assets;
import app.style.GameSender;

import java.util.Vector;
import angel.chip.njonline.Graphics;
import game.core.ActionStep;
import game.core.Painter;
import game.core.SlotGroup;
import game.core.GameConfig;
import game.core.ShortRect;
import app.bubble.AnimatedEffect;
import app.style.Font;
import game.core.Effect;
import game.core.InventoryEntry;
import game.core.Texts;
import app.io.Packet;
import game.core.Task;
import app.bubble.Rope;
import game.core.ItemRegistry2;
import game.core.ScriptEntry;
import app.style.AppUtils;

public class Unit {

    /**
     * Latched by updatePhysics when the local unit is inside a region reported by isInZone, so
     * sendPlayerDead goes out only once; this class never clears it.
     */
    public static boolean playerDead = false;
    /**
     * Raised by updatePhysics on that region entry and by respawn for the local unit.
     */
    public static boolean restartRequested;

    /**
     * Backing store for current(). resetStatics sets it to null, so the next current() call builds
     * a fresh local unit with default field values.
     */
    private static Unit instance;

    public static EventDefinition mapData;
    /** Game.4's GameState.currentMap: the market's first tab draws its row instead of a listing's card; no piece declares or sets it. */
    public static EventDefinition currentMap;
    /**
     * Checked in tick2: while set, the local unit tries a heal item once HP drops under
     * healThreshold percent of maxHp. startRecovery and stopRecovery toggle it.
     */
    public static boolean autoRecover;
    /**
     * Checked in tick2 on every fourth frame: while set and mp is below manaThreshold percent of
     * maxMp, MenuScreen.checkItem17 is called.
     */
    public static boolean autoHeal;
    /**
     * While set, tick2 uses the first bag item of type 18 whose id equals hitBonus, at most once
     * every tenth frame.
     */
    public static boolean autoAttack;
    /**
     * While set, tick2 fires the first ready duration-2 skill found in effects, at most once per
     * 500 ms as timed by lastActionTime2.
     */
    public static boolean autoPickup;
    /**
     * Together with spawnLocked and autoBoss, this widens which ground pickups pickUpNearbyItems
     * requests and chooseTarget may select. autoCast admits type 19, spawnLocked adds 16 and 17,
     * and autoBoss adds 26 in chooseTarget and 27 in pickUpNearbyItems.
     */
    public static boolean autoCast;
    public static boolean spawnLocked;
    public static boolean autoBoss;
    /**
     * In chooseTarget, any of fleeing, autoCast, autoBoss or spawnLocked turns off the branch that
     * takes any nearby pickup. fleeing on its own matches no type filter, so no pickup is chosen
     * unless the all-slots-filled branch applies.
     */
    public static boolean fleeing;
    /**
     * Used with targetId while stats.id is 6: tick2 auto-casts the first duration-4 skill at the
     * unit found by MenuScreen.findCharById(targetId) once that unit's HP is 0 or its kind is 14
     * or 5.
     */
    public static boolean hasTarget;
    /**
     * Makes that tick2 cast fire even while the target is alive; a successful cast clears it.
     */
    public static boolean followingTarget;
    public static int targetId;
    public static int tickCounter;
    public static int pendingCount;
    /**
     * Percentage of maxHp below which autoRecover acts. tick2 also requires the type-16 bag item's
     * id to equal this value. Example: maxHp 500 with 20 triggers below 100 HP.
     */
    public static int healThreshold = 20;
    /**
     * Percentage of maxMp below which autoHeal calls checkItem17. Example: maxMp 300 with 20
     * triggers below 60 mp.
     */
    public static int manaThreshold = 20;
    /**
     * Item id that autoAttack looks for among type-18 bag items; the first match is used by its
     * bag slot.
     */
    public static int hitBonus = 70;
    /**
     * Indexed by animFrame, so animFrame must stay within 0 to 29. In drawPet, entry 0 places a
     * slot of the group chosen by headId, entry 1 the weaponId group, entry 2 the legId group and
     * entry 3 the bodyId group. Each entry holds the slot index, an x offset that is mirrored by
     * facing, and a height subtracted from posY.
     */
    public static final int[][][] levelTable;
    public static final int[] rowOffsets;
    public static final int[] rowLimits;
    /**
     * Set to force the next syncPosition call to send the position; syncPosition clears it after
     * sending. Starting true makes the first call send.
     */
    public static boolean paused;
    public static byte[] flags;
    /**
     * Read by updateMoving as a delay in ms added to lastActionTime before the local unit forces a
     * position send; the static block sets it to 250.
     */
    public static short lastSkillId;
    public static boolean debugEnabled;

    public int classId;
    public int level;
    public int strength;
    public int agility;
    public int intellect;
    public int vitality;
    public int currentHp;
    /**
     * drawHpBar divides by this value, so it must be non-zero whenever a bar is drawn. readParams
     * overwrites it from packets.
     */
    public int maxHp;
    public int maxMp;
    public int attack;
    public int defense;
    public int accuracy;
    public int evasion;
    public long experience;
    public int critChance;
    public int potentialPoints;
    public int skillPoints;
    public int speed;
    public int pkPoints;
    public short baseHead;
    public short baseBody;
    public short baseLeg;
    public int fireResist;
    public int iceResist;
    public int windResist;
    public int fireDamage;
    public int iceDamage;
    public int windDamage;
    public int reduceDamage;
    public int reflectDamage;
    public int absorbHp;
    public int absorbMp;
    public String charName;
    public byte gender;
    public boolean visible;
    public boolean isLocal;
    public int clanId;
    public int partyId;
    public int teamId;
    public int zoneId;
    public boolean inParty;
    public boolean isClanMember;
    public int moveTimer;
    public int idleTimer;
    public int attackTimer;
    public int hurtTimer;
    public TextRecord chatRecord;
    public CountdownTimer statusTimer;
    public ConfigEntry currentEntry;
    public ItemData[] equipment;
    public ItemData[] bagItems;
    public ItemData[] boxItems;
    public CountdownTimer[] skills;
    public Unit[] followers;
    public short[] partIds;
    public byte nation;
    public int gold;
    public int silver;
    public int gems;
    public int lockedGems;
    public int points;
    /**
     * Stamped by resetActionTimer and by current(). updateRest waits 7000 ms past it before
     * switching to the blockedSide pose or trading attacking for hasAura.
     */
    public long lastActionTime;
    public short headId;
    public short weaponId;
    public short legId;
    public Animation bodyAnimation;
    public Animation weaponAnimation;
    public int shadowX;
    public int shadowY;
    public int shadowFrame;
    public boolean moving;
    /**
     * Pose flag for the slot-4 items 485 and 524. updateRun and updatePhysics set it when
     * hasSkillB holds, and the idle timers in updateRest and tick2 trade it for hasAura.
     */
    public boolean attacking;
    /**
     * Selects a row of levelTable in drawPet and is set by the per-kind updates. paintCharSkill
     * copies each ActionStep's frameId into it.
     */
    public int animFrame;
    public int animTick;
    /**
     * Excludes the unit from isOnScreen, collectTargets, chooseTarget and selectTarget. It also
     * makes drawPet draw only the local unit's blink sprites.
     */
    public boolean dead;
    public long lastHitTime;
    public long lastSkillTime;
    public int comboCount;
    public short mountId;
    public short petId;
    public short wingId;
    public byte rank;
    public short effectId;
    public int effectTimer;
    public CountdownTimer activeSkill;
    public Layout layout;
    /**
     * Unit chosen as attack target. tick2 drops it when it is frozen or no longer in
     * MenuScreen.monsters, and keepOnlyTarget(2) keeps it over the other three target fields.
     */
    public Unit targetUnit;
    public MoveEffect moveEffect;
    public long lastMoveTime;
    int stepX;
    int stepY;
    int stepCount;
    public SpriteTracker spriteTracker;
    public AnimationState[] animationStates;
    public int stateIndex;
    public byte stance;
    public short nameOffsetX;
    public short nameOffsetY;
    public CountdownTimer buffTimer;
    public boolean hasBuff;
    public int hpRegen;
    public int mpRegen;
    public int bonusHp;
    public int bonusMp;
    public int bonusAttack;
    public int bonusDefense;
    public int bonusSpeed;
    public int killCount;
    public int deathCount;
    public int questId;
    public int questStep;
    public int questProgress;
    public int questTarget;
    public boolean isTrading;
    public boolean isShopping;
    public boolean isBusy;
    public Point lastPoint;
    private int blinkTimer;
    private int shakeX;
    private int shakeY;
    private int shakeTimer;
    private int shakePower;
    public boolean isFlying;
    public boolean isSwimming;
    public long lastChatTime;
    public SpeechBubble speechBubble;
    public long lastAttackTime;
    public long lastDamageTime;
    public int damageValue;
    public int damageType;
    /**
     * Per-tick horizontal step. Most states add it to posX and then move it one unit toward 0 each
     * tick.
     */
    public int velocityX;
    public int velocityY;
    /**
     * Tick counter shared by every state: it paces animations in updateRest and updateRun, times
     * the rise in moveTowardTarget, and selects frame 7 or 23 in jumps.
     */
    public int deathFrame;
    /**
     * After respawn it holds the target x for moveTowardTarget. startFalling instead stores 1 or 0
     * here, which updateWalking reads to pick falling frames.
     */
    public int destX;
    /**
     * Target y for moveTowardTarget; updatePhysics counts it up by one while it is negative.
     */
    public int destY;
    public int jumpHeight;
    public int jumpSpeed;
    public int fallSpeed;
    public int fallTimer;
    private int flashTimer;
    private int walkFrame = 0;
    private int walkTick = 0;
    /**
     * Foot position in map pixels: name labels sit above posY - headRoom, and tile tests look at
     * posY for the ground.
     */
    public int posX = 24;
    public int posY = 24;
    /**
     * State code that tick2's switch dispatches on; the constructor replaces this initial 5 with
     * 6. The auto routines and target searches skip kinds 14 and 5, and kind 15 hides a unit from
     * the screen tests.
     */
    public int kind = 5;
    public int[] resistances = new int[4];
    public String clanName = "";
    public int width = 22;
    public int height = 32;
    public int halfWidth = 11;
    public int halfHeight = 16;
    public boolean showName = true;
    public boolean showHpBar = true;
    public boolean isInvisible = false;
    public boolean isFrozen = false;
    public boolean hardMode = false;
    public Vector effects = new Vector<>();
    public Vector damageTexts = new Vector<>();
    public int entryX;
    public int entryY;
    /**
     * When true, a rising jump shows frames 8 to 11 by velocityY, and startFalling stores destX 1
     * so the fall uses its own frames.
     */
    public boolean canMove = true;
    public ItemData[] quickItems = new ItemData[5];
    public byte[] skillLevels = new byte[10];
    public Vector skillList = new Vector<>();
    // -9999 marks "not set"
    public int hp = -9999;
    public int hpTarget = -9999;
    public long lastUpdateTime = 0L;
    public Vector tasks = new Vector<>();
    int selectedIndex = -1;
    public int stepSize = 1;
    public int moveSpeed = 5;
    public Vector path = new Vector<>();
    public int offsetX = 0;
    public int offsetY = 0;
    public long createdTime = System.currentTimeMillis();
    public int frameCount = 0;
    long lastFrameTime = 0L;
    public boolean isRiding = false;
    public short armorId = -1;
    public int weaponLevel = -1;
    public int armorLevel = -1;
    public Animation mountAnimation = null;
    public Animation petAnimation = null;
    public Animation wingAnimation = null;
    public MonsterSprite monsterSprite = null;
    int trailX = 0;
    int trailY = 0;
    int trailFrame = 0;
    int trailTick = 0;
    int glowFrame = 0;
    int glowTick = 0;
    int auraFrame = 0;
    int auraTick = 0;
    int[] auraFrames = {1715, 1737, 1714, 1738};
    private int auraIndex = 0;
    int effectIndex = 0;
    int[] effectFrames = {1712, 1713, 1714, 1715, 1716, 1717, 1737, 1717, 2047, 2048, 2049, 2050, 2051, 2052, 2053,
            2054, 2072, 2073, 2074, 2075, 2076, 2077, 2078, 2079, 2080, 2081};
    boolean effectEnabled = true;
    int effectTick = 0;
    int effectCounter = 0;

    static {
        // Thirty frames, each with four {index, dx, dy} entries
        levelTable = new int[][][]{
                {{0, -10, 32}, {1, -7, 7}, {1, -11, 15}, {1, -9, 45}},
                {{0, -10, 33}, {1, -7, 7}, {1, -11, 16}, {1, -9, 46}},
                {{1, -10, 33}, {2, -10, 11}, {2, -9, 16}, {1, -12, 49}},
                {{1, -10, 32}, {3, -11, 9}, {3, -11, 16}, {1, -13, 47}},
                {{1, -10, 34}, {4, -9, 9}, {4, -8, 16}, {1, -12, 47}},
                {{1, -10, 34}, {5, -11, 11}, {5, -10, 17}, {1, -13, 49}},
                {{1, -10, 33}, {6, -9, 9}, {6, -8, 16}, {1, -12, 47}},
                {{0, -9, 36}, {7, -5, 15}, {7, -10, 21}, {1, -8, 49}},
                {{4, -13, 26}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}},
                {{5, -13, 25}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}},
                {{6, -12, 26}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}},
                {{7, -13, 25}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}},
                {{0, -9, 35}, {8, -4, 13}, {8, -14, 27}, {1, -9, 49}},
                {{0, -9, 31}, {9, -11, 8}, {10, -10, 17}, {0, 0, 0}},
                {{2, -7, 33}, {9, -11, 8}, {11, -8, 15}, {0, 0, 0}},
                {{2, -8, 32}, {9, -11, 8}, {12, -8, 14}, {0, 0, 0}},
                {{2, -7, 32}, {9, -11, 8}, {13, -12, 15}, {0, 0, 0}},
                {{0, -11, 31}, {9, -11, 8}, {14, -15, 18}, {0, 0, 0}},
                {{2, -9, 32}, {9, -11, 8}, {15, -13, 19}, {0, 0, 0}},
                {{2, -9, 31}, {9, -11, 8}, {16, -7, 22}, {0, 0, 0}},
                {{2, -9, 32}, {9, -11, 8}, {17, -11, 18}, {0, 0, 0}},
                {{3, -12, 34}, {8, -4, 13}, {8, -15, 25}, {1, -10, 46}},
                {{0, -9, 32}, {8, -4, 9}, {10, -10, 18}, {0, 0, 0}},
                {{2, -7, 34}, {8, -4, 9}, {11, -8, 16}, {0, 0, 0}},
                {{2, -8, 33}, {8, -4, 9}, {12, -8, 15}, {0, 0, 0}},
                {{2, -7, 33}, {8, -4, 9}, {13, -12, 16}, {0, 0, 0}},
                {{0, -11, 32}, {7, -5, 9}, {14, -15, 19}, {0, 0, 0}},
                {{2, -9, 33}, {7, -5, 9}, {15, -13, 20}, {0, 0, 0}},
                {{2, -9, 32}, {7, -5, 9}, {16, -7, 23}, {0, 0, 0}},
                {{2, -9, 33}, {7, -5, 9}, {17, -11, 19}, {0, 0, 0}}
        };
        rowOffsets = new int[]{-2, -6, 22, 21, 19, 22, 10, -2, -2, 5, 19};
        rowLimits = new int[]{9, 22, 25, 17, 26, 37, 36, 49, 50, 52, 36};
        paused = true;
        flags = new byte[]{0, 0, 0, -1, -1, -1, -2, -2, -2, -1, -1, -1};
        lastSkillId = 250;
        debugEnabled = false;
    }

    /**
     * kind 6 is the standing state. In it tick2 only resets a leftover animFrame 21 to 0, and
     * remote units in kinds 1 and 6 follow their queued path nodes.
     */
    public Unit() {
        kind = 6;
    }

    /**
     * Plain absolute value. Integer.MIN_VALUE comes back negative because its negation overflows,
     * as with Math.abs.
     */
    public static int abs(int value) {
        return value <= 0 ? -value : value;
    }

    /**
     * Gap between two coordinates on one axis; syncPosition calls it once for x and once for y.
     */
    public static int distance(int x1, int x2) {
        return Trig.abs(x1 - x2);
    }

    // Requests pickup of nearby ground items that match the enabled pickup filters
    private void pickUpNearbyItems() {
        // Only the local unit requests pickups, and only with HP above 0 and a kind other than 14
        // or 5.
        if (!this.isLocal) {
            return;
        }

        if (currentHp <= 0) {
            return;
        }

        if (kind == 14 || kind == 5) {
            return;
        }

        // Runs only while hp still holds the marker -9999; once hp is given another value the unit
        // requests nothing.
        if (hp == -9999) {
            // The test is per axis, so the pickup area is a square twice the radius wide. Example:
            // an item 50 px right and 80 px below is skipped with radius 70 but requested with
            // 360.
            int pickupRadius = MenuScreen.isItemUpdated ? 360 : 70;

            if (autoCast || spawnLocked || autoBoss) {
                for (int i = 0; i < MenuScreen.buttonList.size(); i++) {
                    MoveEffect nearbyItem = (MoveEffect) MenuScreen.buttonList.elementAt(i);
                    if (nearbyItem == null)
                        continue;

                    // Distances are taken from Unit.current(), not from this unit. Every element
                    // of MenuScreen.buttonList must be a MoveEffect or the cast throws.
                    int deltaX = Math.abs(Unit.current().posX - nearbyItem.x);
                    int deltaY = Math.abs(Unit.current().posY - nearbyItem.posY);

                    if (deltaX <= pickupRadius && deltaY <= pickupRadius) {
                        // Because this loop only runs while autoCast, spawnLocked or autoBoss is
                        // set, the first test comes down to amount != 19. Amount 19 is always
                        // requested. Amounts 16 and 17 are requested while spawnLocked or autoBoss
                        // holds. Anything else is requested only when templates is 27 and autoBoss
                        // is set.
                        if ((!autoCast && !spawnLocked && !autoBoss) || nearbyItem.info.type != 19) {
                            if ((nearbyItem.info.type != 16 && nearbyItem.info.type != 17)
                                    || (!spawnLocked && !autoBoss)) {
                                if (nearbyItem.info.type == 27 && autoBoss) {
                                    GameSender.getInstance().sendPickup(nearbyItem.itemId);
                                }
                            } else {
                                GameSender.getInstance().sendPickup(nearbyItem.itemId);
                            }
                        } else {
                            GameSender.getInstance().sendPickup(nearbyItem.itemId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses inclusive bounds. The camera box starts 10 px below cameraY and ends areaHeight below
     * it. Units of kind 15 and dead units never count.
     */
    public static boolean isOnScreen(Unit sprite) {
        int leftBoundary = MenuScreen.cameraX;
        int rightBoundary = MenuScreen.cameraX + Assets.screenWidth;
        int topBoundary = MenuScreen.cameraY + 10;
        int bottomBoundary = MenuScreen.cameraY + MenuScreen.areaHeight;

        return sprite.kind != 15 && !sprite.dead &&
                (leftBoundary <= sprite.posX && sprite.posX <= rightBoundary) &&
                (topBoundary <= sprite.posY && sprite.posY <= bottomBoundary);
    }

    /**
     * Runs for kind 5 each tick. X closes a quarter of the gap to destX per tick. Y first moves by
     * deathFrame - 10, which is -9 up to -3 px over ticks 1 to 7, then eases by quarters toward
     * destY. Example: posX 100 with destX 140 gives 110, 117, 122.
     */
    private void moveTowardTarget() {
        deathFrame += 1;
        posX = posX + ((destX - posX) / 4);

        if (deathFrame > 7) {
            posY = posY + ((destY - posY) / 4);
        } else {
            posY = posY + (deathFrame - 10);
        }

        // Integer quarter steps stall once the gap is under 4, so this window snaps the unit onto
        // the target. The unit then switches to kind 14 and plays overlay 60, and for the local
        // player MenuScreen is reset.
        if (Trig.abs(destX - posX) < 4 && Trig.abs(destY - posY) < 10) {
            posX = destX;
            posY = destY;
            kind = 14;
            selectPrimary(60);
            if (isLocal) {
                MenuScreen.getInstance().resetAll();
            }
        }

        // Overrides any frame the branches set, so every tick of this state draws animFrame 21.
        animFrame = 21;
    }

    /**
     * Returns a remote unit to standing kind 6 with no motion. updateRun, updatePhysics and
     * updateWalking call it when a wall, missing ground or an overshot node interrupts the move.
     */
    private void reset() {
        this.kind = 6;
        this.velocityX = 0;
        this.velocityY = 0;
        this.destX = 0;
        this.deathFrame = 0;
    }

    /**
     * Unlisted weaponId values fall back to 26.
     */
    private int getBoundsHeight() {
        // drawPet passes the chosen id to Painter.frameHeight to set how high above the feet the
        // getFrameOffset sprite is drawn.
        return switch (weaponId) {
            default -> 26;
            case 4 -> 58;
            case 6 -> 86;
            case 8 -> 114;
            case 9 -> 123;
            case 17 -> 353;
            case 19 -> 379;
            case 21 -> 405;
            case 30 -> 484;
            case 33 -> 518;
            case 35 -> 544;
            case 37 -> 571;
            case 39 -> 810;
            case 43 -> 982;
            case 95 -> 1156;
            case 142 -> 1360;
            case 155 -> 1494;
            case 157 -> 1519;
        };
    }

    /**
     * Maps legId to a sprite id drawn in drawPet. The kind-3 and hardMode tables match except for
     * legId 186 (2117 versus 2111) and 189 (2144 versus 2138). The normal table differs in most
     * ids, also lists 1 and 173, and falls back to 9 instead of 13.
     */
    private int getFrameOffset() {
        // Shared by the kind-3 and hardMode tables for legId 3.
        int str = 45;

        if (kind == 3) {
            return switch (legId) {
                case 3 -> str;
                case 5 -> 73;
                case 7 -> 101;
                case 10 -> 137;
                case 18 -> 365;
                case 20 -> 391;
                case 22 -> 417;
                case 29 -> 472;
                case 32 -> 506;
                case 34 -> 531;
                case 36 -> 559;
                case 38 -> 798;
                case 42 -> 970;
                case 94 -> 1142;
                case 141 -> 1348;
                case 154 -> 1482;
                case 156 -> 1507;
                case 157 -> 1811;
                case 180 -> 1959;
                case 183 -> 1987;
                case 186 -> 2117;
                case 189 -> 2144;
                default -> 13;
            };
        }

        if (!hardMode) {
            return switch (legId) {
                case 1 -> 9;
                case 3 -> 41;
                case 5 -> 70;
                case 7 -> 97;
                case 10 -> 133;
                case 18 -> 369;
                case 20 -> 395;
                case 22 -> 421;
                case 29 -> 468;
                case 32 -> 502;
                case 34 -> 540;
                case 36 -> 555;
                case 38 -> 794;
                case 42 -> 966;
                case 94 -> 1139;
                case 141 -> 1344;
                case 154 -> 1479;
                case 156 -> 1502;
                case 157 -> 1807;
                case 173 -> 1892;
                case 180 -> 1955;
                case 183 -> 1983;
                case 186 -> 2107;
                case 189 -> 2135;
                default -> 9;
            };
        }

        return switch (legId) {
            default -> 13;
            case 3 -> str;
            case 5 -> 73;
            case 7 -> 101;
            case 10 -> 137;
            case 18 -> 365;
            case 20 -> 391;
            case 22 -> 417;
            case 29 -> 472;
            case 32 -> 506;
            case 34 -> 531;
            case 36 -> 559;
            case 38 -> 798;
            case 42 -> 970;
            case 94 -> 1142;
            case 141 -> 1348;
            case 154 -> 1482;
            case 156 -> 1507;
            case 157 -> 1811;
            case 180 -> 1959;
            case 183 -> 1987;
            case 186 -> 2111;
            case 189 -> 2138;
        };
    }

	/**
	 * Identifies the unit: indexOfUnit and isInList match on it. chooseTarget only takes units
	 * with negative ids, and a unit whose id is the negative of the local unit's gets the owner
	 * caption.
	 */
	public int charId;
	/**
	 * 1 faces right. Every test treats any other value as left, and drawing uses transform 0 for 1
	 * and transform 2 otherwise. Signed offsets are multiplied by it.
	 */
	public int facing3 = 1;
	/**
	 * Five extra equipment slots, filled by useSlot at info.type - 29. Slot 4 decides the skill
	 * poses through hasSkillA and hasSkillB, and several draw paths read it without a null check.
	 */
	public ItemData[] slots = new ItemData[5];
	/**
	 * Holds AnimatedSprite particles added by spawnSideShots and spawnBeams. Ticks advance them
	 * and remove those at frame 6, and drawAll paints them only outside kinds 1 and 6.
	 */
	public Vector projectiles = new Vector<>();

	// Maps the head id to its sprite id and sets the draw offsets for it.
	private int resolveAnimation() {
		// Both offsets are cleared first, so an id without its own offsets never inherits the
		// previous call's values. drawPet multiplies offsetX by facing3 and adds offsetY.
		offsetX = 0;
		offsetY = 0;
		if (kind == 3) {
			// In this kind-3 table, headId 27 gets no x offset while the hardMode table uses -6.
			// headId 113 gets -5 here, where the normal table uses -2.
			switch (headId) {
			case 11: {
				offsetY = 3;
				return 147;
			}
			case 113: {
				offsetX = -5;
				return 443;
			}
			case 27: {
				return 439;
			}
			case 28: {
				return 442;
			}
			case 26: {
				return 436;
			}
			case 25: {
				return 433;
			}
			case 24: {
				return 430;
			}
			case 23: {
				return 427;
			}
			case 112: {
				offsetY = -1;
				return 148;
			}
			case 127: {
				offsetX = -2;
				return 1257;
			}
			case 124: {
				return 1235;
			}
			case 125: {
				offsetY = 2;
				return 1237;
			}
			case 126: {
				return 1255;
			}
			case 137: {
				return 1309;
			}
			case 138: {
				return 1311;
			}
			case 140: {
				return 1313;
			}
			case 139: {
				return 1315;
			}
			case 147: {
				return 1418;
			}
			case 146: {
				return 1416;
			}
			case 148: {
				offsetY = -1;
				return 1422;
			}
			case 149: {
				offsetX = -2;
				return 1424;
			}
			case 151: {
				offsetY = 1;
				return 1439;
			}
			case 150: {
				return 1441;
			}
			case 153: {
				offsetX = -1;
				offsetY = 2;
				return 1445;
			}
			case 152: {
				offsetY = 1;
				return 1447;
			}
			case 159: {
				offsetX = -1;
				return 1589;
			}
			case 158: {
				offsetX = -4;
				return 1585;
			}
			case 160: {
				offsetX = 2;
				return 1587;
			}
			case 161: {
				offsetY = -1;
				offsetX = -2;
				return 1595;
			}
			case 162: {
				offsetX = -6;
				offsetY = 2;
				return 1597;
			}
			case 163: {
				offsetX = -3;
				offsetY = 2;
				return 1604;
			}
			case 179: {
				return 1978;
			}
			case 188: {
				return 2156;
			}
			case 185: {
				return 2129;
			}
			case 182:
			{
				return 2006;
			}

			default: {
				return 33;
			}
			}
		}

		else if (hardMode) {

			// In this table and the normal one, case 2 breaks out to the final return of 33, the
			// same id the default case gives.
			switch (headId) {
			case 2: {
				break;
			}
			case 113: {
				offsetX = -5;
				return 443;
			}
			case 26: {
				return 436;
			}
			case 25: {
				return 433;
			}
			case 24: {
				return 430;
			}
			case 23: {
				return 427;
			}
			case 125: {
				offsetY = 2;
				return 1237;
			}
			case 127: {
				offsetX = -2;
				return 1257;
			}
			case 124: {
				return 1235;
			}
			case 126: {
				return 1255;
			}
			case 137: {
				return 1309;
			}
			case 138: {
				return 1311;
			}
			case 140: {
				return 1313;
			}
			case 139: {
				return 1315;
			}
			case 146: {
				return 1416;
			}
			case 147: {
				return 1418;
			}
			case 148: {
				offsetY = -1;
				return 1422;
			}
			case 149: {
				offsetX = -2;
				return 1424;
			}
			case 150: {
				return 1441;
			}
			case 151: {
				offsetY = 1;
				return 1439;
			}
			case 152: {
				offsetY = 1;
				return 1447;
			}
			case 11: {
				offsetY = 3;
				return 147;
			}
			case 153: {
				offsetX = -1;
				offsetY = 2;
				return 1445;
			}
			case 28: {
				return 442;
			}
			case 158: {
				offsetX = -4;
				return 1585;
			}
			case 27: {
				offsetX = -6;
				return 439;
			}
			case 159: {
				offsetX = -1;
				return 1589;
			}
			case 160: {
				offsetX = 2;
				return 1587;
			}
			case 161: {
				offsetY = -1;
				offsetX = -2;
				return 1595;
			}
			case 162: {
				offsetX = -6;
				offsetY = 2;
				return 1597;
			}
			case 163: {
				offsetX = -3;
				offsetY = 2;
				return 1604;
			}
			case 112: {
				offsetY = -1;
				return 148;
			}
			case 179: {
				return 1978;
			}
			case 188: {
				return 2156;
			}
			case 185: {
				return 2129;
			}
			case 182:
			{
				return 2006;
			}

			default: {
				return 33;
			}
			}
		}

		else {

			// The normal table leaves out several offsets: 148, 152, 112, 160 and 161 keep none,
			// and 149 uses -3 instead of -2.
			switch (headId) {
			case 2: {
				break;
			}
			case 113: {
				offsetX = -2;
				return 443;
			}
			case 26: {
				return 436;
			}
			case 25: {
				return 433;
			}
			case 24: {
				return 430;
			}
			case 23: {
				return 427;
			}
			case 125: {
				offsetY = 2;
				return 1237;
			}
			case 127: {
				offsetX = -2;
				return 1257;
			}
			case 124: {
				return 1235;
			}
			case 126: {
				return 1255;
			}
			case 137: {
				return 1309;
			}
			case 138: {
				return 1311;
			}
			case 140: {
				return 1313;
			}
			case 139: {
				return 1315;
			}
			case 146: {
				return 1416;
			}
			case 147: {
				return 1418;
			}
			case 148: {
				return 1422;
			}
			case 149: {
				offsetX = -3;
				return 1424;
			}
			case 150: {
				return 1441;
			}
			case 151: {
				offsetY = 1;
				return 1439;
			}
			case 152: {
				return 1447;
			}
			case 153: {
				offsetX = -1;
				offsetY = 2;
				return 1445;
			}
			case 11: {
				offsetY = 3;
				return 147;
			}
			case 28: {
				return 442;
			}
			case 27: {
				return 439;
			}
			case 158: {
				offsetX = -4;
				return 1585;
			}
			case 159: {
				offsetX = -1;
				return 1589;
			}
			case 160: {
				return 1587;
			}
			case 161: {
				return 1595;
			}
			case 162: {
				offsetX = -6;
				offsetY = 2;
				return 1597;
			}
			case 163: {
				offsetX = -3;
				offsetY = 2;
				return 1604;
			}
			case 112: {
				return 148;
			}
			case 179: {
				return 1978;
			}
			case 188: {
				return 2156;
			}
			case 185: {
				return 2129;
			}
			case 182:
			{
				return 2006;
			}

			default: {
				return 33;
			}
			}
		}
		return 33;

	}
	/**
	 * Added to currentHp on every tick2 for each effect of template type 1, with no effectTick
	 * check.
	 */
	public int attackPower;
	/**
	 * Set by current(). While true, tick2 moves MenuScreen's camera target after this unit each
	 * tick.
	 */
	public boolean active;
	/**
	 * Pose flag for the slot-4 items 443 and 523. tick2 clears it whenever elapsed is under 500.
	 * While it is set, tick2 spawns side shots and drawPet draws the mounted pose.
	 */
	public boolean blockedSide = false;
	public int attackRange;
	/**
	 * Set when an attacking pose is traded for it after 7 s idle. While standing, drawPet then
	 * draws the aura sprite at auraX and auraY.
	 */
	public boolean hasAura;
	/**
	 * For remote units, picks the aura sprite set in getAuraIds from the ids 425 to 427; -1 means
	 * none.
	 */
	public short lastAnim = -1;
	/**
	 * Cycles 0 to 5 through tickAnim. drawPet uses actionState * 3 as the row of a 3 by 3 cell in
	 * MenuScreen.effectImage.
	 */
	private int actionState = 0;
	/**
	 * Counts kind-2 ticks while attacking. hardMode stays on for 20 of them when slot 4 holds 485
	 * at cost 3 or more, and every other kind resets this counter to 0.
	 */
	private int comboTimer = 0;
	/**
	 * The selected skill. icon.duration picks its behaviour, and scoreValue, rank, bonus, stage,
	 * startTime and durationMs give reach, target count, mp cost and cooldown. For the local unit,
	 * updateState, syncMotion and collectTargets read it without a null check.
	 */
	public CountdownTimer controller;
	public Animation fromAction = null;
	public Animation rightItem = null;
	public Animation nextAction = null;
	public SpriteTracker dialog = null;
	/**
	 * Read only by getDifficultyLevel.
	 */
	public static int score;
	public static int defaultSize = 70;

	/**
	 * Returns a new five-sprite array for kinds 6, 1, 2, 10 and 11 when the aura item id is 425,
	 * 426 or 427. The id comes from bank[13] for the local unit and from lastAnim otherwise. Other
	 * kinds or ids give null, and drawAura, drawWeapon and drawLeftIcon then draw nothing. bank
	 * must be non-null for the local unit.
	 */
	private int[] getAuraIds() {

		if (kind == 6 || kind == 1 || kind == 2 || kind == 10 || kind == 11) {
			if (isLocal) {
				if (bank[13] != null) {
					if (bank[13].info.id == 425) {
						return new int[] { 1687, 1688, 1689, 1690, 1691 };
					} else if (bank[13].info.id == 426) {
						return new int[] { 1682, 1683, 1684, 1685, 1686 };
					} else if (bank[13].info.id == 427) {
						return new int[] { 1677, 1678, 1679, 1680, 1681 };
					}
				}
			} else {
				if (lastAnim != -1) {
					if (lastAnim == 425) {
						return new int[] { 1687, 1688, 1689, 1690, 1691 };
					} else if (lastAnim == 426) {
						return new int[] { 1682, 1683, 1684, 1685, 1686 };
					} else if (lastAnim == 427) {
						return new int[] { 1677, 1678, 1679, 1680, 1681 };
					}
				}
			}

		}
		return null;
	}

	/**
	 * Wraps actionState from 5 back to 0, giving a six-step cycle; tick2 calls it once at its end.
	 */
	private void tickAnim() {
		actionState++;
		if (actionState > 5) {
			actionState = 0;
		}
	}

	/**
	 * For slot-4 item 443 at cost 2 or more, this remembers the effect anchor, raises it 5 px and
	 * creates two particles 4 and 1 px ahead of it in the facing direction; kind 1 creates them
	 * without queueing them. tick2 recomputes the anchor in its kind switch after this runs, so
	 * the lift applies to the previous tick's anchor.
	 */
	private void spawnSideShots() {
		if (slots[4].info.id == 443 && slots[4].cost >= 2) {
			savedEffectX = effectX;
			savedEffectY = effectY;
			// actionCodes[1] is 1737 as initialised, so the lift happens on every call unless that
			// array is changed.
			if (actionCodes[1] == 1737) {
				if (facing3 == 1) {
					effectY -= 5;
				} else {
					effectY -= 5;
				}
			}
			AnimatedSprite s1, s2;
			if (facing3 != 1) {
				s1 = new AnimatedSprite(effectX - 4, effectY, 0);
				s2 = new AnimatedSprite(effectX - 1, effectY, 0);
			} else {
				s1 = new AnimatedSprite(effectX + 4, effectY, 0);
				s2 = new AnimatedSprite(effectX + 1, effectY, 0);
			}
			if (kind != 1) {
				projectiles.addElement(s1);
				projectiles.addElement(s2);
			}
		}
	}

	/**
	 * For slot-4 item 524 at cost 2 or more, queues one particle at the front anchor and one at
	 * the rear anchor. This happens only in kinds 2 and 10, and only on every third frame. While
	 * running and attacking, tick2 sets the anchors 15 px ahead and 25 px behind.
	 */
	private void spawnBeams() {
		if (slots[4].info.id == 524 && slots[4].cost >= 2) {

			AnimatedSprite s1, s2;
			if (facing3 != 1) {
				s1 = new AnimatedSprite(effectX, effectY, 1);
				s2 = new AnimatedSprite(effectStartX, effectStartY, 1);
			} else {
				s1 = new AnimatedSprite(effectX, effectY, 1);
				s2 = new AnimatedSprite(effectStartX, effectStartY, 1);
			}

			if (kind == 2 || kind == 10) {
				if (Assets.frameCount % 3 == 0) {
					projectiles.addElement(s1);
					projectiles.addElement(s2);
				}

			}
		}
	}
	/**
	 * Struck targets of the current skill, filled by collectTargets with objects first and units
	 * after. drawAll plays each entry's animation once and sets the entry to null when it ends.
	 */
	public AnimationState[] buffs2;
	/**
	 * Anchor points for particles. tick2's kind switch sets effectX and effectY from posX and posY
	 * for each kind, and the start pair holds the rear anchor for beams.
	 */
	private int effectX;
	private int effectStartX;
	private int effectStartY;
	public Layout chatBox;
	private int savedEffectX;
	private int effectY;
	private int savedEffectY;
	/**
	 * Selected GameObject target. keepOnlyTarget(0) keeps it, and collectTargets uses it as the
	 * hit centre when no unit is targeted.
	 */
	public GameObject nearestItem;
	/**
	 * A GameObject that follows the unit: updateTarget moves it each tick and drawAll draws it.
	 */
	public GameObject lastTarget;
	public int cachedTargetX;
	public int cachedTargetY;
	public int buffA;
	public int buffB;
	/**
	 * Equipped items indexed by info.type. Indexes 11, 12 and 13 supply the head part override,
	 * the mount and the aura item, and indexes 0 to 9 feed updateFrames.
	 */
	public ItemData[] bank;

	/**
	 * For templates 122 and 70 the follower hovers 60 px above. Its goal swings by (3 - frameCount
	 * % 6) * 6, from +18 down to -12 px, and it closes a tenth of any gap larger than 50 px on
	 * each axis. Other templates sit 20 px behind the facing side at posY - 20.
	 */
	private void updateTarget() {

		if (lastTarget.templateId == 122 || lastTarget.templateId == 70) {
			lastTarget.targetX = posX + ((3 - (Assets.frameCount % 6)) * 6);
			lastTarget.targetY = posY - 60;
			int velX = (lastTarget.targetX - lastTarget.posX);
			int velY = (lastTarget.targetY - lastTarget.posY);
			if (velX > 50 || velX < -50) {
				lastTarget.posX = lastTarget.posX + (velX / 10);
			}
			if (velY > 50 || velY < -50) {
				lastTarget.posY = lastTarget.posY + (velY / 10);
			}
			lastTarget.update();
		} else {
			if (facing3 == -1) {
				lastTarget.targetX = posX + 20;
				lastTarget.targetY = posY;
				lastTarget.facing = facing3;
				lastTarget.posY = posY - 20;

			} else {
				lastTarget.targetX = posX - 20;
				lastTarget.targetY = posY;
				lastTarget.facing = facing3;
				lastTarget.posY = posY - 20;

			}
			// In this branch x snaps fully when within 50 px and otherwise moves a tenth, so a gap
			// of 120 moves 12. posY was just set 20 above targetY, so velY is always 20 and the
			// vertical test never passes.
			int velX = (lastTarget.targetX - lastTarget.posX);
			int velY = (lastTarget.targetY - lastTarget.posY);
			if (velX <= 50 && velX >= -50) {
				lastTarget.posX += velX;
			} else {
				lastTarget.posX += (velX / 10);
			}
			if (velY > 50 || velY < -50) {
				lastTarget.posY += (velY / 10);
			}
		}
	}

	/**
	 * Linear scan of MenuScreen.monsters. Returns the first unit with that charId, or -1 when none
	 * match.
	 */
	public static int indexOfUnit(int charId) {
		for (int i = 0; i < MenuScreen.monsters.size(); i++) {
			// Every element of MenuScreen.monsters must be a Unit, or the cast throws.
			if (((Unit) MenuScreen.monsters.elementAt(i)).charId == charId) {
				return i;
			}

		}

		return -1;
	}

	/**
	 * Sprite ids for the mounted low-cost 443 pose in kinds 2 and 10, indexed by animIndex 0 to 3.
	 * spawnSideShots and tick2 compare entries with 1737.
	 */
	int actionCodes[] = { 1715, 1737, 1714, 1738 };

	/**
	 * Ends a running skill action and fires its hit. The first block ends it when the targeted
	 * object has reached state 0. The second ends it once every frame has played and no dialog is
	 * set. Remote units then rest in kind 1 or stand in kind 6, depending on whether the tile
	 * under posX and posY has flag 2. Kinds 14 and 5 are left alone.
	 */
	private void updateState() {

		if (kind == 14 || kind == 5) {
			return;
		}
		if (chatBox != null && nearestItem != null && nearestItem.state == 0) {
			if (!isLocal) {
				if ((TileMap.tileFlags(posX, posY) & 2) == 2) {
					resetActionTimer();
				} else {
					kind = 6;
				}
			}
			// frameIndex goes back to 0 here; setMap does not reset it.
			frameIndex = 0;
			chatBox = null;
			nextAction = null;
			rightItem = null;
			fromAction = null;
			attackTimer = 0;
			buffB = 0;
			buffA = 0;
			nearestItem = null;
			buffs2 = null;
			dialog = null;
		}
		if (chatBox != null && dialog == null && frameIndex >= getMapLayers().length) {
			if (!isLocal) {
				if ((TileMap.tileFlags(posX, posY) & 2) == 2) {
					resetActionTimer();
				} else {
					kind = 6;
				}
			}
			frameIndex = 0;
			chatBox = null;
			nextAction = null;
			rightItem = null;
			fromAction = null;
			attackTimer = 0;
			buffB = 0;
			buffA = 0;
			dialog = null;
		}

		// getMapLayers gives null when no action runs, which skips the hit logic.
		ActionStep frames[] = getMapLayers();
		int totalFrames = -1;
		if (frames != null) {
			if (isLocal && controller.icon.duration == 2) {
				// Hit frame is two thirds into the action, rounded up: 9 frames give 6, 10 give 7.
				// It fires only when frameIndex equals it exactly, so once per action.
				totalFrames = (frames.length - frames.length / 3);
				if (frameIndex == totalFrames) {
					GameSender.getInstance().sendUseItem();
					syncMotion();
				}
			} else if (nearestItem != null || !isLocal && targetUnit != null
					|| (isLocal && targetUnit != null && canTarget(targetUnit))) {
				// This branch needs a target: an object, a targetUnit for a remote unit, or a
				// targetUnit that canTarget accepts for the local unit. collectTargets then fires
				// on the same two-thirds frame, and only while dialog is null.
				totalFrames = (frames.length - frames.length / 3);

				if (dialog == null) {
					if (frameIndex == totalFrames) {
						collectTargets();
						if (isLocal) {
							syncMotion();
						}

					}
				}
			}
		}

	}

	/**
	 * Thresholds are inclusive: 199 gives 0, 200 gives 1, 600 gives 2, 1500 gives 3, and 4000 or
	 * more gives 4. Example: a score of 1000 gives 2.
	 */
	public static int getDifficultyLevel() {

		return score >= 4000 ? 4 : score >= 1500 ? 3 : score >= 600 ? 2 : score >= 200 ? 1
				: 0;
	}

	/**
	 * Cycles four of the aura sprites over 13 frames: frames 10 to 12 show id[0], 7 to 9 id[1], 4
	 * to 6 id[2] and 0 to 3 id[3]. The anchor and the transform flip with facing3. id[4] is left
	 * to drawLeftIcon.
	 */
	void drawAura(Graphics g, int posX, int posY) {
		int id[] = getAuraIds();
		if (id != null) {
			int currentFrame = facing3 == 1 ? 6 : 5;

			int flag = facing3 == -1 ? Graphics.BOTTOM | Graphics.LEFT : Graphics.BOTTOM
					| Graphics.RIGHT;
			int diviTick = Assets.frameCount % 13;
			if (diviTick > 9) {
				Painter.drawSprite(g, id[0], posX, posY, currentFrame, flag);
			} else if (diviTick > 6) {
				Painter.drawSprite(g, id[1], posX, posY, currentFrame, flag);
			} else if (diviTick > 3) {
				Painter.drawSprite(g, id[2], posX, posY, currentFrame, flag);
			} else {
				Painter.drawSprite(g, id[3], posX, posY, currentFrame, flag);
			}

		}
	}

	/**
	 * Builds the local unit on the first call. Later calls return the same object until
	 * resetStatics clears it.
	 */
	public static Unit current() {
		if (instance == null) {
			instance = new Unit();
			instance.isLocal = true;
			instance.active = true;
			instance.lastActionTime = System.currentTimeMillis();
		}
		return instance;
	}

	/**
	 * Draws the dialog tracker on top of the character; tick2 updates it.
	 */
	private void paint(Graphics g) {
		if (dialog != null) {
			dialog.draw(g);
		}
	}

	/**
	 * Clears the auto-play toggles and drops the local unit. The thresholds, targetId and the
	 * other statics keep their values.
	 */
	public static void resetStatics() {
		autoBoss = false;
		autoCast = false;
		spawnLocked = false;
		fleeing = false;
		hasTarget = false;
		autoHeal = false;
		autoRecover = false;
		autoAttack = false;
		followingTarget = false;
		autoPickup = false;
		instance = null;

	}

    public boolean isAway;
    public int idleFrame;
    public int spawnY;
    public int rideFrame;
    public short bodyId;
	public boolean glowing;
	public int auraX;
	public int auraY;
	public int dashFrames;
	public int animCounter = 11;
	int bonusPoints = 0;
	int rewardPoints = 0;
	int animIndex = 0;
	int rewardType = 0;
	/**
	 * Draws the character's body. Four slot groups come from MenuScreen.effectDefs by headId,
	 * weaponId, legId and bodyId, with bank[11] overriding the head part. Kind 14 draws an aura
	 * and sprite 1040, and a dead local unit blinks. An attacking unit draws the 485 or 524 pose
	 * by cost tier, and blockedSide draws the 523 or 443 pose. Otherwise the four parts are
	 * layered per levelTable[animFrame]. Any exception ends the draw silently.
	 */
	private void drawPet(Graphics g) {
		try {
			SlotGroup bodyGroup = MenuScreen.effectDefs[headId];
			SlotGroup weaponGroup = MenuScreen.effectDefs[weaponId];
			SlotGroup offhandGroup = MenuScreen.effectDefs[legId];
			SlotGroup capeGroup = MenuScreen.effectDefs[bodyId];
			// The override also writes headId, so resolveAnimation and later frames see the
			// equipped head part.
			if (bank != null && bank[11] != null) {
				bodyGroup = MenuScreen.effectDefs[bank[11].info.partId];
				headId = bank[11].info.partId;
			}
			// Falls back to getMenuImage(dashFrames) when the head group has fewer than 8 slots or
			// any slot's sprite is not loaded, so a partly loaded part set is never drawn.
			if (bodyGroup.slots == null || bodyGroup.slots.length < 8) {
				bodyGroup = getMenuImage(dashFrames);
			} else {
				for (int i = 0; i < bodyGroup.slots.length; i++) {
					if (bodyGroup.slots[i] == null
							|| !Painter.isLoaded(bodyGroup.slots[i].itemId)) {
						bodyGroup = getMenuImage(dashFrames);
						break;
					}
				}
			}
			int[] idleFrames;
			// Both tests check whether this frame's slot has an itemId of 4 or less, so that one
			// condition alone decides between null and getSkillFrames.
			if (bodyGroup.slots[levelTable[animFrame][0][0]].itemId <= 4)
				idleFrames = null;
			else if (bodyGroup.slots[levelTable[animFrame][0][0]].itemId <= 4)
				idleFrames = null;
			else
				idleFrames = getSkillFrames();
			// idleFrame advances every 10th frame for kinds 1 and 6, every 2nd for kinds 2 and 10,
			// and every 3rd for kinds 3 and 4, wrapping at the array length.
			if (((kind == 1 || kind == 6) && Assets.frameCount % 10 == 0
					|| (kind == 2 || kind == 10) && Assets.frameCount % 2 == 0 || Assets.frameCount
					% 3 == 0 && (kind == 4 || kind == 3)) && idleFrames != null) {
				idleFrame++;
				if (idleFrame >= idleFrames.length)
					idleFrame = 0;
			}
			int bobY;
			int shiftX;
			int animSprite;
			int drawX;
			int drawY;
			int offsetSprite;
			// Kind 14 draws only sprite 1040 at posX and posY, after the slot-4 aura at auraX and
			// auraY when hasSkillB holds.
			if (kind == 14) {
				if (hasSkillB()) {
					if (slots[4].info.id == 485) {
						// For id 485 the aura sprite switches at cost 2; for id 524 it
						// switches at cost 3.
						if (slots[4].cost < 2)
							Painter.drawSprite(g, 1800, auraX, auraY, 2,
									Graphics.TOP | Graphics.LEFT);
						else
							Painter.drawSprite(g, 2063, auraX, auraY, 2,
									Graphics.TOP | Graphics.LEFT);
					} else if (slots[4].info.id == 524) {
						if (slots[4].cost < 3)
							Painter.drawSprite(g, 2067, auraX, auraY, 2,
									Graphics.TOP | Graphics.LEFT);
						else
							Painter.drawSprite(g, 2071, auraX, auraY, 2,
									Graphics.TOP | Graphics.LEFT);
					}
				}
				Painter.drawSprite(g, 1040, posX, posY, 0,
						Graphics.TOP | Graphics.LEFT);
			} else if (dead) {
				if (isLocal) {
						// frameCount % 50 is always below 50, so only the value 48 selects sprite
						// 1196, one frame in fifty. Remote dead units draw nothing here.
						if (Assets.frameCount % 50 == 48
								|| Assets.frameCount % 50 == 90)
							Painter.drawSprite(g, 1196, posX, posY - 18, 0,
									Graphics.BOTTOM | Graphics.LEFT);
						else
							Painter.drawSprite(g, 1195, posX, posY - 18, 0,
									Graphics.BOTTOM | Graphics.LEFT);
}
			} else {
				// getStatusFrames is non-null only while attacking. spawnY walks its 12 entries,
				// and each sprite is listed twice so it shows for two ticks.
				int[] statusFrames;
				statusFrames = getStatusFrames();
				
				 if (statusFrames != null) {
						spawnY++;
						if (spawnY >= statusFrames.length)
							spawnY = 0;
					}
				
				int spriteX;
				int spriteY;
				// While attacking, the look is chosen by slots[4].info.id and then by its cost
				// tier, so slots[4] must be non-null. Each tier has a facing3 == 1 copy drawn with
				// transform 0 and a copy for every other facing drawn with transform 2.
				if (attacking) {
					if (slots[4].info.id == 485) {
						if (slots[4].cost < 2) {
							// bobY lifts the rider 1 px on 7 of every 20 frames for kinds 1 and 6,
							// when frameCount % 20 is 13 to 19. For kinds 2 and 10 it lifts on 2
							// of every 6 frames. Other kinds do not bob.
							if (kind == 1 || kind == 6)
								bobY = Assets.frameCount % 20 > 12 ? 1 : 0;
							else if (kind == 2 || kind == 10)
								bobY = Assets.frameCount % 6 > 3 ? 1 : 0;
							else
								bobY = 0;
							// Kind 3 moves the head 5 px back, against the facing direction.
							if (kind == 3)
								shiftX = -5 * facing3;
							else
								shiftX = 0;
							if (facing3 == 1) {
								if (kind == 3)
									Painter.drawSprite(g, 1711, posX, posY + 2,
											0, Graphics.TOP | Graphics.LEFT);
								else {
									int mountSprite;
									if (bobY == 0)
										mountSprite = 1709;
									else
										mountSprite = 1710;
									Painter.drawSprite(g, mountSprite, posX, posY, 0,
											Graphics.TOP | Graphics.LEFT);
								}
								// resolveAnimation must run before drawX and drawY are computed,
								// because it sets the offsetX and offsetY they add.
								animSprite = resolveAnimation();
								drawX = posX + shiftX + offsetX * facing3;
								// Row 0 of levelTable, not animFrame, places the head while
								// mounted. Example: posY 200, a slot count of 3, bob 0 and offsetY
								// 0 give 200 - 32 + 3 - 12 = 159.
								drawY = posY
										- levelTable[0][0][2]
										+ bodyGroup.slots[levelTable[0][0][0]].count
										- 12 + bobY + offsetY;
								Painter.drawSprite(g, animSprite, drawX, drawY, 0,
										Graphics.VCENTER | Graphics.LEFT);
								offsetSprite = getFrameOffset();
								spriteX = posX;
								// The leg sprite sits the height of the getBoundsHeight sprite
								// plus 8 px above posY, and it bobs with the rider.
								spriteY = posY - Painter.frameHeight(getBoundsHeight())
										- 8 + bobY;
								Painter.drawSprite(g, offsetSprite, spriteX, spriteY, 0,
										Graphics.TOP | Graphics.LEFT);
							} else {
								if (kind == 3)
									Painter.drawSprite(g, 1711, posX, posY + 2,
											2, Graphics.TOP | Graphics.LEFT);
								else {
									int mountSprite;
									if (bobY == 0)
										mountSprite = 1709;
									else
										mountSprite = 1710;
									Painter.drawSprite(g, mountSprite, posX, posY, 2,
											Graphics.TOP | Graphics.LEFT);
								}
								animSprite = resolveAnimation();
								drawX = posX + shiftX + offsetX * facing3;
								drawY = posY
										- levelTable[0][0][2]
										+ bodyGroup.slots[levelTable[0][0][0]].count
										- 12 + bobY + offsetY;
								Painter.drawSprite(g, animSprite, drawX, drawY, 2,
										Graphics.VCENTER | Graphics.LEFT);
								offsetSprite = getFrameOffset();
								spriteX = posX;
								spriteY = posY - Painter.frameHeight(getBoundsHeight())
										- 8 + bobY;
								Painter.drawSprite(g, offsetSprite, spriteX, spriteY, 2,
										Graphics.TOP | Graphics.LEFT);
							}
						} else {
							if (kind == 1 || kind == 6)
								bobY = Assets.frameCount % 20 > 12 ? 1 : 0;
							else if (kind == 2 || kind == 10)
								bobY = Assets.frameCount % 6 > 3 ? 1 : 0;
							else
								bobY = 0;
							if (kind == 3)
								shiftX = -5 * facing3;
							else
								shiftX = 0;
							if (facing3 == 1) {
								if (kind == 3)
									Painter.drawSprite(g, 2057, posX, posY + 2,
											0, Graphics.TOP | Graphics.LEFT);
								else if (!hardMode) {
									int mountSprite;
									if (bobY == 0)
										mountSprite = 2056;
									else
										mountSprite = 2055;
									Painter.drawSprite(g, mountSprite, posX, posY, 0,
											Graphics.TOP | Graphics.LEFT);
								} else
									Painter.drawSprite(g, 2057, posX, posY, 0,
											Graphics.TOP | Graphics.LEFT);
								// At the higher 485 cost tier, kind 2 also draws the current
								// status frame 25 px behind the mount.
								if (kind == 2)
									Painter.drawSprite(g, statusFrames[spawnY],
											posX - 25, posY - 2, 0,
											Graphics.TOP | Graphics.LEFT);
								animSprite = resolveAnimation();
								drawX = posX + shiftX + offsetX * facing3;
								drawY = posY
										- levelTable[0][0][2]
										+ bodyGroup.slots[levelTable[0][0][0]].count
										- 12 + bobY + offsetY;
								Painter.drawSprite(g, animSprite, drawX, drawY, 0,
										Graphics.VCENTER | Graphics.LEFT);
								offsetSprite = getFrameOffset();
								spriteX = posX;
								spriteY = posY - Painter.frameHeight(getBoundsHeight())
										- 8 + bobY;
								Painter.drawSprite(g, offsetSprite, spriteX, spriteY, 0,
										Graphics.TOP | Graphics.LEFT);
							} else {
								if (kind == 3)
									Painter.drawSprite(g, 2057, posX, posY + 2,
											2, Graphics.TOP | Graphics.LEFT);
								else if (!hardMode) {
									int mountSprite;
									if (bobY == 0)
										mountSprite = 2056;
									else
										mountSprite = 2055;
									Painter.drawSprite(g, mountSprite, posX, posY, 2,
											Graphics.TOP | Graphics.LEFT);
								} else
									Painter.drawSprite(g, 2057, posX, posY, 2,
											Graphics.TOP | Graphics.LEFT);
								if (kind == 2)
									Painter.drawSprite(g, statusFrames[spawnY],
											posX + 25, posY - 2, 2,
											Graphics.TOP | Graphics.LEFT);
								animSprite = resolveAnimation();
								drawX = posX + shiftX + offsetX * facing3;
								drawY = posY
										- levelTable[0][0][2]
										+ bodyGroup.slots[levelTable[0][0][0]].count
										- 12 + bobY + offsetY;
								Painter.drawSprite(g, animSprite, drawX, drawY, 2,
										Graphics.VCENTER | Graphics.LEFT);
								offsetSprite = getFrameOffset();
								spriteX = posX;
								spriteY = posY - Painter.frameHeight(getBoundsHeight())
										- 8 + bobY;
								Painter.drawSprite(g, offsetSprite, spriteX, spriteY, 2,
										Graphics.TOP | Graphics.LEFT);
							}
						}
					} else if (slots[4].info.id == 524) {
						if (slots[4].cost < 2) {
							if (kind == 1 || kind == 6)
								bobY = Assets.frameCount % 20 > 12 ? 1 : 0;
							else if (kind == 2 || kind == 10)
								bobY = Assets.frameCount % 6 > 3 ? 1 : 0;
							else
								bobY = 0;
							if (kind == 3)
								shiftX = -5 * facing3;
							else
								shiftX = 0;
							if (facing3 == 1) {
								if (kind == 3)
									Painter.drawSprite(g, 2066, posX, posY + 2,
											0, Graphics.TOP | Graphics.LEFT);
								else {
									int mountSprite;
									if (bobY == 0)
										mountSprite = 2064;
									else
										mountSprite = 2065;
									Painter.drawSprite(g, mountSprite, posX, posY, 0,
											Graphics.TOP | Graphics.LEFT);
								}
								animSprite = resolveAnimation();
								drawX = posX + shiftX + offsetX * facing3;
								drawY = posY
										- levelTable[0][0][2]
										+ bodyGroup.slots[levelTable[0][0][0]].count
										- 12 + bobY + offsetY;
								Painter.drawSprite(g, animSprite, drawX, drawY, 0,
										Graphics.VCENTER | Graphics.LEFT);
								offsetSprite = getFrameOffset();
								spriteX = posX;
								spriteY = posY - Painter.frameHeight(getBoundsHeight())
										- 8 + bobY;
								Painter.drawSprite(g, offsetSprite, spriteX, spriteY, 0,
										Graphics.TOP | Graphics.LEFT);
							} else {
								if (kind == 3)
									Painter.drawSprite(g, 2066, posX, posY + 2,
											2, Graphics.TOP | Graphics.LEFT);
								else {
									int mountSprite;
									if (bobY == 0)
										mountSprite = 2064;
									else
										mountSprite = 2065;
									Painter.drawSprite(g, mountSprite, posX, posY, 2,
											Graphics.TOP | Graphics.LEFT);
								}
								animSprite = resolveAnimation();
								drawX = posX + shiftX + offsetX * facing3;
								drawY = posY
										- levelTable[0][0][2]
										+ bodyGroup.slots[levelTable[0][0][0]].count
										- 12 + bobY + offsetY;
								Painter.drawSprite(g, animSprite, drawX, drawY, 2,
										Graphics.VCENTER | Graphics.LEFT);
								offsetSprite = getFrameOffset();
								spriteX = posX;
								spriteY = posY - Painter.frameHeight(getBoundsHeight())
										- 8 + bobY;
								Painter.drawSprite(g, offsetSprite, spriteX, spriteY, 2,
										Graphics.TOP | Graphics.LEFT);
							}
						} else if (slots[4].cost >= 2 && slots[4].cost < 4) {
							// The 524 tiers are cost below 2, cost 2 to 3, and cost 4 or more; the
							// top tier adds two hit sprites around the mount. spawnY advances here
							// only when blockedSide is also set, because getHitFrames returns null
							// otherwise.
							int[] hitFrames = getHitFrames();
							if (hitFrames != null) {
								spawnY++;
								if (spawnY >= hitFrames.length)
									spawnY = 0;
							}
							if (kind == 1 || kind == 6)
								bobY = Assets.frameCount % 20 > 12 ? 1 : 0;
							else if (kind == 2 || kind == 10)
								bobY = Assets.frameCount % 6 > 3 ? 1 : 0;
							else
								bobY = 0;
							if (kind == 3)
								shiftX = -5 * facing3;
							else
								shiftX = 0;
							if (facing3 == 1) {
								if (kind == 3)
									Painter.drawSprite(g, 2070, posX, posY + 2,
											0, Graphics.TOP | Graphics.LEFT);
								else if (kind == 4) {
									int mountSprite;
									if (bobY == 0)
										mountSprite = 2068;
									else
										mountSprite = 2069;
									Painter.drawSprite(g, mountSprite, posX, posY, 0,
											Graphics.TOP | Graphics.LEFT);
								} else if (kind == 2 || kind == 10) {
									int mountSprite;
									if (bobY == 0)
										mountSprite = 2068;
									else
										mountSprite = 2069;
									Painter.drawSprite(g, mountSprite, posX, posY, 0,
											Graphics.TOP | Graphics.LEFT);
								} else if (kind == 1) {
									int mountSprite;
									if (bobY == 0)
										mountSprite = 2068;
									else
										mountSprite = 2069;
									Painter.drawSprite(g, mountSprite, posX, posY, 0,
											Graphics.TOP | Graphics.LEFT);
								}
								animSprite = resolveAnimation();
								drawX = posX + shiftX + offsetX * facing3;
								drawY = posY
										- levelTable[0][0][2]
										+ bodyGroup.slots[levelTable[0][0][0]].count
										- 12 + bobY + offsetY;
								Painter.drawSprite(g, animSprite, drawX, drawY, 0,
										Graphics.VCENTER | Graphics.LEFT);
								offsetSprite = getFrameOffset();
								// bonusPoints and rewardPoints shift the leg sprite in the higher
								// 524 tiers; both start at 0.
								spriteX = posX + bonusPoints * facing3;
								spriteY = posY - Painter.frameHeight(getBoundsHeight())
										- 8 + bobY + rewardPoints;
								Painter.drawSprite(g, offsetSprite, spriteX, spriteY, 0,
										Graphics.TOP | Graphics.LEFT);
							} else {
								if (kind == 3)
									Painter.drawSprite(g, 2070, posX, posY + 2,
											2, Graphics.TOP | Graphics.LEFT);
								if (kind == 4) {
									int mountSprite;
									if (bobY == 0)
										mountSprite = 2068;
									else
										mountSprite = 2069;
									Painter.drawSprite(g, mountSprite, posX, posY, 2,
											Graphics.TOP | Graphics.LEFT);
								} else if (kind == 2 || kind == 10) {
									int mountSprite;
									if (bobY == 0)
										mountSprite = 2068;
									else
										mountSprite = 2069;
									Painter.drawSprite(g, mountSprite, posX, posY, 2,
											Graphics.TOP | Graphics.LEFT);
								} else if (kind == 1) {
									int mountSprite;
									if (bobY == 0)
										mountSprite = 2068;
									else
										mountSprite = 2069;
									Painter.drawSprite(g, mountSprite, posX, posY, 2,
											Graphics.TOP | Graphics.LEFT);
								}
								animSprite = resolveAnimation();
								drawX = posX + shiftX + offsetX * facing3;
								drawY = posY
										- levelTable[0][0][2]
										+ bodyGroup.slots[levelTable[0][0][0]].count
										- 12 + bobY + offsetY;
								Painter.drawSprite(g, animSprite, drawX, drawY, 2,
										Graphics.VCENTER | Graphics.LEFT);
								offsetSprite = getFrameOffset();
								spriteX = posX + bonusPoints * facing3;
								spriteY = posY - Painter.frameHeight(getBoundsHeight())
										- 8 + bobY + rewardPoints;
								Painter.drawSprite(g, offsetSprite, spriteX, spriteY, 2,
										Graphics.TOP | Graphics.LEFT);
							}
						} else {
							int[] hitFrames = getHitFrames();
							if (hitFrames != null) {
								spawnY++;
								if (spawnY >= hitFrames.length)
									spawnY = 0;
							}
							if (kind == 1 || kind == 6)
								bobY = Assets.frameCount % 20 > 12 ? 1 : 0;
							else if (kind == 2 || kind == 10)
								bobY = Assets.frameCount % 6 > 3 ? 1 : 0;
							else
								bobY = 0;
							if (kind == 3)
								shiftX = -5 * facing3;
							else
								shiftX = 0;
							if (facing3 == 1) {
								if (kind == 3) {
									Painter.drawSprite(g, 2070, posX, posY + 2,
											0, Graphics.TOP | Graphics.LEFT);
									Painter.drawSprite(g, hitFrames[spawnY],
											posX + 13, posY - 17, 0,
											Graphics.TOP | Graphics.LEFT);
									Painter.drawSprite(g, hitFrames[spawnY],
											posX - 24, posY + 2, 0,
											Graphics.TOP | Graphics.LEFT);
								} else if (kind == 4) {
									int mountSprite;
									if (bobY == 0)
										mountSprite = 2068;
									else
										mountSprite = 2069;
									Painter.drawSprite(g, mountSprite, posX, posY, 0,
											Graphics.TOP | Graphics.LEFT);
									Painter.drawSprite(g, hitFrames[spawnY],
											posX + 15, posY, 0,
											Graphics.TOP | Graphics.LEFT);
									Painter.drawSprite(g, hitFrames[spawnY],
											posX - 27, posY, 0,
											Graphics.TOP | Graphics.LEFT);
								} else if (kind == 2 || kind == 10) {
									int mountSprite;
									if (bobY == 0)
										mountSprite = 2068;
									else
										mountSprite = 2069;
									Painter.drawSprite(g, mountSprite, posX, posY, 0,
											Graphics.TOP | Graphics.LEFT);
									Painter.drawSprite(g, hitFrames[spawnY],
											posX + 15, posY, 0,
											Graphics.TOP | Graphics.LEFT);
									Painter.drawSprite(g, hitFrames[spawnY],
											posX - 27, posY, 0,
											Graphics.TOP | Graphics.LEFT);
								} else if (kind == 1) {
									int mountSprite;
									if (bobY == 0)
										mountSprite = 2068;
									else
										mountSprite = 2069;
									Painter.drawSprite(g, mountSprite, posX, posY, 0,
											Graphics.TOP | Graphics.LEFT);
									Painter.drawSprite(g, hitFrames[spawnY],
											posX + 15, posY, 0,
											Graphics.TOP | Graphics.LEFT);
									Painter.drawSprite(g, hitFrames[spawnY],
											posX - 27, posY, 0,
											Graphics.TOP | Graphics.LEFT);
								}
								animSprite = resolveAnimation();
								drawX = posX + shiftX + offsetX * facing3;
								drawY = posY
										- levelTable[0][0][2]
										+ bodyGroup.slots[levelTable[0][0][0]].count
										- 12 + bobY + offsetY;
								Painter.drawSprite(g, animSprite, drawX, drawY, 0,
										Graphics.VCENTER | Graphics.LEFT);
								offsetSprite = getFrameOffset();
								spriteX = posX + bonusPoints * facing3;
								spriteY = posY - Painter.frameHeight(getBoundsHeight())
										- 8 + bobY + rewardPoints;
								Painter.drawSprite(g, offsetSprite, spriteX, spriteY, 0,
										Graphics.TOP | Graphics.LEFT);
							} else {
								if (kind == 3) {
									Painter.drawSprite(g, 2070, posX, posY + 2,
											2, Graphics.TOP | Graphics.LEFT);
									Painter.drawSprite(g, hitFrames[spawnY],
											posX - 12, posY - 17, 2,
											Graphics.TOP | Graphics.LEFT);
									Painter.drawSprite(g, hitFrames[spawnY],
											posX + 25, posY + 3, 2,
											Graphics.TOP | Graphics.LEFT);
								}
								if (kind == 4) {
									int mountSprite;
									if (bobY == 0)
										mountSprite = 2068;
									else
										mountSprite = 2069;
									Painter.drawSprite(g, mountSprite, posX, posY, 2,
											Graphics.TOP | Graphics.LEFT);
									Painter.drawSprite(g, hitFrames[spawnY],
											posX - 15, posY, 2,
											Graphics.TOP | Graphics.LEFT);
									Painter.drawSprite(g, hitFrames[spawnY],
											posX + 27, posY, 2,
											Graphics.TOP | Graphics.LEFT);
								} else if (kind == 2 || kind == 10) {
									int mountSprite;
									if (bobY == 0)
										mountSprite = 2068;
									else
										mountSprite = 2069;
									Painter.drawSprite(g, mountSprite, posX, posY, 2,
											Graphics.TOP | Graphics.LEFT);
									Painter.drawSprite(g, hitFrames[spawnY],
											posX - 15, posY, 2,
											Graphics.TOP | Graphics.LEFT);
									Painter.drawSprite(g, hitFrames[spawnY],
											posX + 27, posY, 2,
											Graphics.TOP | Graphics.LEFT);
								} else if (kind == 1) {
									int mountSprite;
									if (bobY == 0)
										mountSprite = 2068;
									else
										mountSprite = 2069;
									Painter.drawSprite(g, mountSprite, posX, posY, 2,
											Graphics.TOP | Graphics.LEFT);
									Painter.drawSprite(g, hitFrames[spawnY],
											posX - 15, posY, 2,
											Graphics.TOP | Graphics.LEFT);
									Painter.drawSprite(g, hitFrames[spawnY],
											posX + 27, posY, 2,
											Graphics.TOP | Graphics.LEFT);
								}
								animSprite = resolveAnimation();
								drawX = posX + shiftX + offsetX * facing3;
								drawY = posY
										- levelTable[0][0][2]
										+ bodyGroup.slots[levelTable[0][0][0]].count
										- 12 + bobY + offsetY;
								Painter.drawSprite(g, animSprite, drawX, drawY, 2,
										Graphics.VCENTER | Graphics.LEFT);
								offsetSprite = getFrameOffset();
								spriteX = posX + bonusPoints * facing3;
								spriteY = posY - Painter.frameHeight(getBoundsHeight())
										- 8 + bobY + rewardPoints;
								Painter.drawSprite(g, offsetSprite, spriteX, spriteY, 2,
										Graphics.TOP | Graphics.LEFT);
							}
						}
					}
				} else {
					// liftY raises kind 3 by 5 px in the blockedSide pose.
					int liftY;
					if (blockedSide) {
						int[] dirFrames = getDirFrames();
						if (dirFrames != null) {
							rideFrame++;
							if (rideFrame >= dirFrames.length)
								rideFrame = 0;
						}
						// animIndex picks one of four mount frames. Kinds 1 and 6 alternate 0 and
						// 1 with a 1 px rise. Kinds 2 and 10 step over frameCount % 12: 0-3 give
						// 0, 4-6 give 1, 7-9 give 2 and 10-11 give 3, with bob heights 0, 2, 4 and
						// 2.
						if (kind == 1 || kind == 6) {
							animIndex = Assets.frameCount % 20 > 12 ? 1 : 0;
							bobY = -animIndex;
						} else if (kind == 2 || kind == 10) {
							if (Assets.frameCount % 12 <= 3) {
								bobY = 0;
								animIndex = 0;
							} else if (Assets.frameCount % 12 <= 6) {
								bobY = 2;
								animIndex = 1;
							} else if (Assets.frameCount % 12 <= 9) {
								bobY = 4;
								animIndex = 2;
							} else {
								bobY = 2;
								animIndex = 3;
							}
						} else
							bobY = 0;
						// All four arrays are indexed by animIndex, so each must keep four
						// entries.
						int[] walkSprites = { 2050, 2053, 2049, 2052 };
						int[] rideSprites = { 2075, 2078, 2074, 2079 };
						int[] effectYRight = { posY - 22, posY - 23,
								posY - 22, posY - 23 };
						int[] effectYLeft = { posY - 22, posY - 23,
								posY - 22, posY - 22 };
						// Kind 3 sits 5 px back and 5 px higher; other kinds sit 3 px back.
						if (kind == 3) {
							shiftX = -5 * facing3;
							liftY = 5;
						} else {
							shiftX = -3 * facing3;
							liftY = 0;
						}
						// The mounted look is chosen by slots[4].info.id: 523, or 443 split at
						// cost 3. For any other id nothing is drawn in this pose.
						if (slots[4].info.id == 523) {
							if (facing3 == 1) {
								// The bodyId-group part (levelTable entry 3) is drawn first, so
								// the mount and rider cover it. Its y keeps 10 extra px of lift.
								short capeFrame = capeGroup.slots[levelTable[animFrame][3][0]].itemId;
								drawX = posX + levelTable[animFrame][3][1]
										+ capeGroup.slots[levelTable[animFrame][3][0]].level;
								drawY = posY
										- levelTable[animFrame][3][2]
										+ capeGroup.slots[levelTable[animFrame][3][0]].count
										- 10;
								Painter.drawSprite(g, capeFrame, drawX, drawY, 0, 0);
								if (kind == 3)
									Painter.drawSprite(g, 2051, posX, posY, 0,
											Graphics.TOP | Graphics.LEFT);
								else if (kind == 4)
									Painter.drawSprite(g, 2052, posX, posY, 0,
											Graphics.TOP | Graphics.LEFT);
								else if (kind == 1 || kind == 6) {
									int mountSprite;
									
										if (animIndex == 0)
											mountSprite = 2047;
										else
											mountSprite = 2048;
										Painter.drawSprite(g, mountSprite, posX, posY,
												0, Graphics.TOP
														| Graphics.LEFT);
									
								} else if (kind == 2 || kind == 10)
									Painter.drawSprite(g, walkSprites[animIndex],
											posX, posY - bobY, 0,
											Graphics.TOP | Graphics.LEFT);
								animSprite = resolveAnimation();
								drawX = posX + shiftX + offsetX * facing3;
								drawY = posY
										- levelTable[0][0][2]
										+ bodyGroup.slots[levelTable[0][0][0]].count
										- 12 - liftY - bobY + offsetY;
								Painter.drawSprite(g, animSprite, drawX, drawY, 0,
										Graphics.VCENTER | Graphics.LEFT);
								offsetSprite = getFrameOffset();
								spriteX = posX + shiftX;
								spriteY = posY - Painter.frameHeight(getBoundsHeight())
										- 9 - liftY - bobY;
								Painter.drawSprite(g, offsetSprite, spriteX, spriteY, 0,
										Graphics.TOP | Graphics.LEFT);
							} else {
								short capeFrame = capeGroup.slots[levelTable[animFrame][3][0]].itemId;
								drawX = posX - levelTable[animFrame][3][1]
										- capeGroup.slots[levelTable[animFrame][3][0]].level;
								drawY = posY
										- levelTable[animFrame][3][2]
										+ capeGroup.slots[levelTable[animFrame][3][0]].count
										- 10;
								Painter.drawSprite(g, capeFrame, drawX, drawY, 2, Graphics.TOP | Graphics.RIGHT);
								if (kind == 3)
									Painter.drawSprite(g, 2051, posX, posY, 2,
											Graphics.TOP | Graphics.LEFT);
								else if (kind == 4)
									Painter.drawSprite(g, 2052, posX, posY, 2,
											Graphics.TOP | Graphics.LEFT);
								else if (kind == 1 || kind == 6) {
									int mountSprite;
									
										if (animIndex == 0)
											mountSprite = 2047;
										else
											mountSprite = 2048;
										Painter.drawSprite(g, mountSprite, posX, posY,
												2, Graphics.TOP
														| Graphics.LEFT);
									
								} else if (kind == 2 || kind == 10)
									Painter.drawSprite(g, walkSprites[animIndex],
											posX, posY - bobY, 2,
											Graphics.TOP | Graphics.LEFT);
								animSprite = resolveAnimation();
								drawX = posX + shiftX + offsetX * facing3;
								drawY = posY
										- levelTable[0][0][2]
										+ bodyGroup.slots[levelTable[0][0][0]].count
										- 12 - liftY - bobY + offsetY;
								Painter.drawSprite(g, animSprite, drawX, drawY, 2,
										Graphics.VCENTER | Graphics.LEFT);
								offsetSprite = getFrameOffset();
								spriteX = posX + shiftX;
								spriteY = posY - Painter.frameHeight(getBoundsHeight())
										- 9 - liftY - bobY;
								Painter.drawSprite(g, offsetSprite, spriteX, spriteY, 2,
										Graphics.TOP | Graphics.LEFT);
							}
						} else if (slots[4].info.id == 443)
							if (slots[4].cost >= 3) {
								if (facing3 == 1) {
									short capeFrame = capeGroup.slots[levelTable[animFrame][3][0]].itemId;
									drawX = posX
											+ levelTable[animFrame][3][1]
											+ capeGroup.slots[levelTable[animFrame][3][0]].level;
									drawY = posY
											- levelTable[animFrame][3][2]
											+ capeGroup.slots[levelTable[animFrame][3][0]].count
											- 10;
									Painter.drawSprite(g, capeFrame, drawX, drawY, 0, 0);
									if (kind == 3) {
										Painter.drawSprite(g, 2077, posX, posY, 0,
												Graphics.TOP
														| Graphics.LEFT);
										// Draws a 3 by 3 pixel cell from MenuScreen.effectImage at
										// row actionState * 3, so the six-step actionState cycle
										// animates it.
										g.drawRegion(MenuScreen.effectImage, 0,
												actionState * 3, 3, 3, 0,
												posX + 21, posY - 30, 0);
									} else if (kind == 4) {
										Painter.drawSprite(g, 2076, posX, posY, 0,
												Graphics.TOP
														| Graphics.LEFT);
										g.drawRegion(MenuScreen.effectImage, 0,
												actionState * 3, 3, 3, 0,
												posX + 21, posY - 19, 0);
									} else if (kind == 1 || kind == 6) {
										int mountSprite;
										
											if (animIndex == 0)
												mountSprite = 2073;
											else
												mountSprite = 2072;
											Painter.drawSprite(g, mountSprite, posX,
													posY, 0, Graphics.TOP
															| Graphics.LEFT);
										
										g.drawRegion(MenuScreen.effectImage, 0,
												actionState * 3, 3, 3, 0,
												posX + 21, posY - 19, 0);
									} else if (kind == 2 || kind == 10) {
										Painter.drawSprite(g, rideSprites[animIndex],
												posX, posY - bobY, 0,
												Graphics.TOP
														| Graphics.LEFT);
										g.drawRegion(MenuScreen.effectImage, 0,
												actionState * 3, 3, 3, 0,
												posX + 21, effectYRight[animIndex], 0);
									}
									animSprite = resolveAnimation();
									drawX = posX + shiftX + offsetX * facing3;
									drawY = posY
											- levelTable[0][0][2]
											+ bodyGroup.slots[levelTable[0][0][0]].count
											- 12 - liftY - bobY + offsetY;
									Painter.drawSprite(g, animSprite, drawX, drawY, 0,
											Graphics.VCENTER
													| Graphics.LEFT);
									offsetSprite = getFrameOffset();
									spriteX = posX + shiftX;
									spriteY = posY - Painter.frameHeight(getBoundsHeight())
											- 9 - liftY - bobY;
									Painter.drawSprite(g, offsetSprite, spriteX, spriteY, 0,
											Graphics.TOP | Graphics.LEFT);
								} else {
									short capeFrame = capeGroup.slots[levelTable[animFrame][3][0]].itemId;
									drawX = posX
											- levelTable[animFrame][3][1]
											- capeGroup.slots[levelTable[animFrame][3][0]].level;
									drawY = posY
											- levelTable[animFrame][3][2]
											+ capeGroup.slots[levelTable[animFrame][3][0]].count
											- 10;
									Painter.drawSprite(g, capeFrame, drawX, drawY, 2, Graphics.TOP | Graphics.RIGHT);
									if (kind == 3) {
										Painter.drawSprite(g, 2077, posX, posY, 2,
												Graphics.TOP
														| Graphics.LEFT);
										g.drawRegion(MenuScreen.effectImage, 0,
												actionState * 3, 3, 3, 0,
												posX - 23, posY - 30, 0);
									} else if (kind == 4) {
										Painter.drawSprite(g, 2076, posX, posY, 2,
												Graphics.TOP
														| Graphics.LEFT);
										g.drawRegion(MenuScreen.effectImage, 0,
												actionState * 3, 3, 3, 0,
												posX - 24, posY - 20, 0);
									} else if (kind == 1 || kind == 6) {
										int mountSprite;
										
											if (animIndex == 0)
												mountSprite = 2073;
											else
												mountSprite = 2072;
											Painter.drawSprite(g, mountSprite, posX,
													posY, 2, Graphics.TOP
															| Graphics.LEFT);
										
										g.drawRegion(MenuScreen.effectImage, 0,
												actionState * 3, 3, 3, 0,
												posX - 24, posY - 20, 0);
									} else if (kind == 2 || kind == 10) {
										Painter.drawSprite(g, rideSprites[animIndex],
												posX, posY - bobY, 2,
												Graphics.TOP
														| Graphics.LEFT);
										g.drawRegion(MenuScreen.effectImage, 0,
												actionState * 3, 3, 3, 0,
												posX - 24, effectYLeft[animIndex], 0);
									}
									animSprite = resolveAnimation();
									drawX = posX + shiftX + offsetX * facing3;
									drawY = posY
											- levelTable[0][0][2]
											+ bodyGroup.slots[levelTable[0][0][0]].count
											- 12 - liftY - bobY + offsetY;
									Painter.drawSprite(g, animSprite, drawX, drawY, 2,
											Graphics.VCENTER
													| Graphics.LEFT);
									offsetSprite = getFrameOffset();
									spriteX = posX + shiftX;
									spriteY = posY - Painter.frameHeight(getBoundsHeight())
											- 9 - liftY - bobY;
									Painter.drawSprite(g, offsetSprite, spriteX, spriteY, 2,
											Graphics.TOP | Graphics.LEFT);
								}
							} else {
								if (facing3 == 1) {
									short capeFrame = capeGroup.slots[levelTable[animFrame][3][0]].itemId;
									drawX = posX
											+ levelTable[animFrame][3][1]
											+ capeGroup.slots[levelTable[animFrame][3][0]].level;
									drawY = posY
											- levelTable[animFrame][3][2]
											+ capeGroup.slots[levelTable[animFrame][3][0]].count
											- 10;
									Painter.drawSprite(g, capeFrame, drawX, drawY, 0, 0);
									if (kind == 3)
										Painter.drawSprite(g, 1716, posX, posY, 0,
												Graphics.TOP
														| Graphics.LEFT);
									else if (kind == 4)
										Painter.drawSprite(g, 1717, posX, posY, 0,
												Graphics.TOP
														| Graphics.LEFT);
									else if (kind == 1 || kind == 6) {
										int mountSprite;
										
											if (animIndex == 0)
												mountSprite = 1712;
											else
												mountSprite = 1713;
											Painter.drawSprite(g, mountSprite, posX,
													posY, 0, Graphics.TOP
															| Graphics.LEFT);
										
									} else if (kind == 2 || kind == 10)
										Painter.drawSprite(g,
												actionCodes[animIndex], posX,
												posY - bobY, 0,
												Graphics.TOP | Graphics.LEFT);
									animSprite = resolveAnimation();
									drawX = posX + shiftX + offsetX * facing3;
									drawY = posY
											- levelTable[0][0][2]
											+ bodyGroup.slots[levelTable[0][0][0]].count
											- 12 - liftY - bobY + offsetY;
									Painter.drawSprite(g, animSprite, drawX, drawY, 0,
											Graphics.VCENTER
													| Graphics.LEFT);
									offsetSprite = getFrameOffset();
									spriteX = posX + shiftX;
									spriteY = posY - Painter.frameHeight(getBoundsHeight())
											- 9 - liftY - bobY;
									Painter.drawSprite(g, offsetSprite, spriteX, spriteY, 0,
											Graphics.TOP | Graphics.LEFT);
								} else {
									short capeFrame = capeGroup.slots[levelTable[animFrame][3][0]].itemId;
									drawX = posX
											- levelTable[animFrame][3][1]
											- capeGroup.slots[levelTable[animFrame][3][0]].level;
									drawY = posY
											- levelTable[animFrame][3][2]
											+ capeGroup.slots[levelTable[animFrame][3][0]].count
											- 10;
									Painter.drawSprite(g, capeFrame, drawX, drawY, 2, Graphics.TOP | Graphics.RIGHT);
									if (kind == 3)
										Painter.drawSprite(g, 1716, posX, posY, 2,
												Graphics.TOP
														| Graphics.LEFT);
									else if (kind == 4)
										Painter.drawSprite(g, 1717, posX, posY, 2,
												Graphics.TOP
														| Graphics.LEFT);
									else if (kind == 1 || kind == 6) {
										int mountSprite;
										
											if (animIndex == 0)
												mountSprite = 1712;
											else
												mountSprite = 1713;
											Painter.drawSprite(g, mountSprite, posX,
													posY, 2, Graphics.TOP
															| Graphics.LEFT);
										
									} else if (kind == 2 || kind == 10)
										Painter.drawSprite(g,
												actionCodes[animIndex], posX,
												posY - bobY, 2,
												Graphics.TOP | Graphics.LEFT);
									animSprite = resolveAnimation();
									drawX = posX + shiftX + offsetX * facing3;
									drawY = posY
											- levelTable[0][0][2]
											+ bodyGroup.slots[levelTable[0][0][0]].count
											- 12 - liftY - bobY + offsetY;
									Painter.drawSprite(g, animSprite, drawX, drawY, 2,
											Graphics.VCENTER
													| Graphics.LEFT);
									offsetSprite = getFrameOffset();
									spriteX = posX + shiftX;
									spriteY = posY - Painter.frameHeight(getBoundsHeight())
											- 9 - liftY - bobY;
									Painter.drawSprite(g, offsetSprite, spriteX, spriteY, 2,
											Graphics.TOP | Graphics.LEFT);
								}
							}
					} else if (facing3 == 1) {
						// Standing aura sprite: for 485 and 524 the second sprite appears above
						// cost 2. tick2 sets auraX and auraY to posX and posY for remote units in
						// kinds 1 and 6.
						if (hasAura && !attacking && !blockedSide)
							if (slots[4].info.id == 485) {
								if (slots[4].cost <= 2)
									Painter.drawSprite(g, 1800, auraX, auraY, 2,
											Graphics.TOP | Graphics.LEFT);
								else
									Painter.drawSprite(g, 2063, auraX, auraY, 2,
											Graphics.TOP | Graphics.LEFT);
							} else if (slots[4].info.id == 524)
								if (slots[4].cost <= 2)
									Painter.drawSprite(g, 2067, auraX, auraY, 2,
											Graphics.TOP | Graphics.LEFT);
								else
									Painter.drawSprite(g, 2071, auraX, auraY, 2,
											Graphics.TOP | Graphics.LEFT);
						// Idle frames hang left of the body. Facing right uses x offsets -14, -22,
						// -25 and -22 for frames 0 to 3; facing left uses -7 for all of them.
						if (idleFrames != null)
							if (idleFrame == 0)
								Painter.drawSprite(g, idleFrames[idleFrame],
										posX - 14, posY - 18,
										0, Graphics.VCENTER | Graphics.RIGHT);
							else if (idleFrame == 1)
								Painter.drawSprite(g, idleFrames[idleFrame],
										posX - 22, posY - 18,
										0, Graphics.VCENTER | Graphics.RIGHT);
							else if (idleFrame == 2)
								Painter.drawSprite(g, idleFrames[idleFrame],
										posX - 25, posY - 18,
										0, Graphics.VCENTER | Graphics.RIGHT);
							else
								Painter.drawSprite(g, idleFrames[idleFrame],
										posX - 22, posY - 18,
										0, Graphics.VCENTER | Graphics.RIGHT);
						// Layer order from back to front: the bodyId-group part, the
						// weaponId-group part, the aura back sprite when kind is not 2, the
						// headId-group part, the legId-group part, then the front sprites. Facing
						// left mirrors each x offset around posX and anchors the sprite by its
						// right edge with transform 2.
						short capeFrame = capeGroup.slots[levelTable[animFrame][3][0]].itemId;
						drawX = posX + levelTable[animFrame][3][1]
								+ capeGroup.slots[levelTable[animFrame][3][0]].level;
						drawY = posY - levelTable[animFrame][3][2]
								+ capeGroup.slots[levelTable[animFrame][3][0]].count;
						Painter.drawSprite(g, capeFrame, drawX, drawY, 0, 0);
						short weaponFrame = weaponGroup.slots[levelTable[animFrame][1][0]].itemId;
						drawX = posX + levelTable[animFrame][1][1]
								+ weaponGroup.slots[levelTable[animFrame][1][0]].level;
						drawY = posY - levelTable[animFrame][1][2]
								+ weaponGroup.slots[levelTable[animFrame][1][0]].count;
						Painter.drawSprite(g, weaponFrame, drawX, drawY, 0, 0);
						if (kind != 2)
							drawWeapon(g, posX + 7, posY - 2);
						short bodyFrame = bodyGroup.slots[levelTable[animFrame][0][0]].itemId;
						drawX = posX + levelTable[animFrame][0][1]
								+ bodyGroup.slots[levelTable[animFrame][0][0]].level;
						drawY = posY - levelTable[animFrame][0][2]
								+ bodyGroup.slots[levelTable[animFrame][0][0]].count;
						Painter.drawSprite(g, bodyFrame, drawX, drawY, 0, 0);
						short offhandFrame = offhandGroup.slots[levelTable[animFrame][2][0]].itemId;
						drawX = posX + levelTable[animFrame][2][1]
								+ offhandGroup.slots[levelTable[animFrame][2][0]].level;
						drawY = posY - levelTable[animFrame][2][2]
								+ offhandGroup.slots[levelTable[animFrame][2][0]].count;
						Painter.drawSprite(g, offhandFrame, drawX, drawY, 0, 0);
						if (kind == 2) {
							drawLeftIcon(g, posX - 14, posY - 2);
							drawAura(g, posX + 7, posY - 1);
						} else {
							drawWeapon(g, posX - 7, posY - 2);
							drawAura(g, posX + 11, posY - 2);
						}
					} else {
						if (hasAura && !attacking && !blockedSide)
							if (slots[4].info.id == 485) {
								if (slots[4].cost < 3)
									Painter.drawSprite(g, 1800, auraX, auraY, 2,
											Graphics.TOP | Graphics.LEFT);
								else
									Painter.drawSprite(g, 2063, auraX, auraY, 2,
											Graphics.TOP | Graphics.LEFT);
							} else if (slots[4].info.id == 524)
								if (slots[4].cost < 3)
									Painter.drawSprite(g, 2067, auraX, auraY, 2,
											Graphics.TOP | Graphics.LEFT);
								else
									Painter.drawSprite(g, 2071, auraX, auraY, 2,
											Graphics.TOP | Graphics.LEFT);
						if (idleFrames != null)
							if (idleFrame == 0)
								Painter.drawSprite(g, idleFrames[idleFrame],
										posX - 7, posY - 18,
										2, Graphics.VCENTER | Graphics.RIGHT);
							else if (idleFrame == 1)
								Painter.drawSprite(g, idleFrames[idleFrame],
										posX - 7, posY - 18,
										2, Graphics.VCENTER | Graphics.RIGHT);
							else if (idleFrame == 2)
								Painter.drawSprite(g, idleFrames[idleFrame],
										posX - 7, posY - 18,
										2, Graphics.VCENTER | Graphics.RIGHT);
							else
								Painter.drawSprite(g, idleFrames[idleFrame],
										posX - 7, posY - 18,
										2, Graphics.VCENTER | Graphics.RIGHT);
						short capeFrame = capeGroup.slots[levelTable[animFrame][3][0]].itemId;
						drawX = posX - levelTable[animFrame][3][1]
								- capeGroup.slots[levelTable[animFrame][3][0]].level;
						drawY = posY - levelTable[animFrame][3][2]
								+ capeGroup.slots[levelTable[animFrame][3][0]].count;
						Painter.drawSprite(g, capeFrame, drawX, drawY, 2, Graphics.TOP | Graphics.RIGHT);
						short weaponFrame = weaponGroup.slots[levelTable[animFrame][1][0]].itemId;
						drawX = posX - levelTable[animFrame][1][1]
								- weaponGroup.slots[levelTable[animFrame][1][0]].level;
						drawY = posY - levelTable[animFrame][1][2]
								+ weaponGroup.slots[levelTable[animFrame][1][0]].count;
						Painter.drawSprite(g, weaponFrame, drawX, drawY, 2, Graphics.TOP | Graphics.RIGHT);
						if (kind != 2)
							drawWeapon(g, posX - 7, posY - 2);
						short bodyFrame = bodyGroup.slots[levelTable[animFrame][0][0]].itemId;
						drawX = posX - levelTable[animFrame][0][1]
								- bodyGroup.slots[levelTable[animFrame][0][0]].level;
						drawY = posY - levelTable[animFrame][0][2]
								+ bodyGroup.slots[levelTable[animFrame][0][0]].count;
						Painter.drawSprite(g, bodyFrame, drawX, drawY, 2, Graphics.TOP | Graphics.RIGHT);
						short offhandFrame = offhandGroup.slots[levelTable[animFrame][2][0]].itemId;
						drawX = posX - levelTable[animFrame][2][1]
								- offhandGroup.slots[levelTable[animFrame][2][0]].level;
						drawY = posY - levelTable[animFrame][2][2]
								+ offhandGroup.slots[levelTable[animFrame][2][0]].count;
						Painter.drawSprite(g, offhandFrame, drawX, drawY, 2, Graphics.TOP | Graphics.RIGHT);
						if (kind == 2) {
							drawLeftIcon(g, posX + 14, posY - 2);
							drawAura(g, posX - 3, posY - 2);
						} else {
							drawWeapon(g, posX + 5, posY - 2);
							drawAura(g, posX - 7, posY - 2);
						}
					}
				}
			}
			// glowing adds sprite 290 over whatever pose was drawn.
			if (glowing)
				Painter.drawSprite(g, 290, posX, posY, 0,
						Graphics.TOP | Graphics.LEFT);
		} catch (Exception exception) {

		}
	}

    public static boolean hideEffects;
    /**
     * Overwritten by readParams with a byte and by currentSpeed with GameConfig.moveSpeed; facing3
     * holds the direction.
     */
    public int facing;
    public int mp;
    /**
     * takeDamage copies it into currentHp for remote units.
     */
    public int mapX;
    public int mapWidth;
    public int colOffset;
    /**
     * startFalling stores the starting posY here, and updateWalking clears it on landing.
     */
    public int exp;
    public int expToLevel;
    public int hpBonus;
    public int mpBonus;
    public long createdAt;
    public int spirit;
    public int currentHandler;
    /**
     * Its id gives the class pairs used by comboLevel, canUseSkill and getTeamColor.
     */
    public TextRecord stats;
    public ItemData[] bag;
    public ItemData[] box;
    /**
     * Index of the current ActionStep. paintCharSkill advances it, and updateState ends the action
     * when it reaches the frame count.
     */
    public int frameIndex;
    public int skillBFrame;
    public boolean isHit;
    public boolean isBlocked;
    public int animBase;
    public long lastSyncTime;
    int cellX;
    int cellY;
    int cellZ;
    public byte actionCode;
    /**
     * Skill remembered by syncMotion, which restores it after a skill whose duration is not 1.
     */
    public CountdownTimer queuedMotion;
    public boolean isMotionLocked;
    public int skillCFrame;
    public int skillAOffsetX;
    public int skillBOffsetX;
    public int skillCOffsetX;
    public int skillAOffsetY;
    public int skillBOffsetY;
    public int skillCOffsetY;
    /**
     * Last sent position, compared by syncPosition and by updateRun's fall test.
     */
    public int savedX;
    public int savedY;
    /**
     * Position a remote unit snaps to when no path node is pending; 0 on either axis means none.
     */
    public int serverX;
    public int serverY;
    /**
     * Path node a remote unit is walking to; tick2 pops the next one from effects2 once it is
     * reached.
     */
    public Point currentNode;
    public boolean deadFlag;
    public boolean frozen;
    public int prevX;
    public int prevY;
    public int fallCount;
    /**
     * Height above posY for overhead labels and the head-height tile tests; feetOffset serves wall
     * tests and effects.
     */
    public int headRoom = 32;
    public int feetOffset = 16;
    public int lastFacing = 1;
    public int savedState = 5;
    /**
     * Queue of path Points: moveTo appends steps and tick2 pops them for remote units.
     */
    public Vector effects2 = new Vector();
    /**
     * Throttle for autoRecover: a new attempt needs 5000 ms since the last one.
     */
    public long startTime = System.currentTimeMillis();
    /**
     * Copied by tick2 from slot 4's entry with template id 66; the blockedSide pose needs 500 or
     * more.
     */
    public int elapsed = 0;
    public Animation skillAnimA = null;
    public Animation skillAnimB = null;
    public Animation skillAnimC = null;
    public SpriteTracker skillSprite = null;

    /**
     * Plays one ActionStep per call and advances frameIndex at the end; if something throws, a
     * message is printed and frameIndex stays unchanged. A non-zero effectA, effectB or effectC
     * starts an overlay from MenuScreen.tabs using a 1-based id. A non-zero spriteId starts a
     * SpriteTracker, and drawPet then draws the body with animFrame taken from the step.
     */
    private void paintCharSkill(Graphics g) {
        try {
            ActionStep[] steps = getMapLayers();
            animFrame = steps[frameIndex].frameId;
            if (steps[frameIndex].effectA != 0) {
                skillAnimA = MenuScreen.tabs[steps[frameIndex].effectA - 1];
                skillAOffsetY = 0;
                skillAOffsetX = 0;
                attackTimer = 0;
            }
            if (steps[frameIndex].effectB != 0) {
                skillAnimB = MenuScreen.tabs[steps[frameIndex].effectB - 1];
                skillBOffsetY = 0;
                skillBOffsetX = 0;
                skillBFrame = 0;
            }
            if (steps[frameIndex].effectC != 0) {
                skillAnimC = MenuScreen.tabs[steps[frameIndex].effectC - 1];
                skillCOffsetY = 0;
                skillCOffsetX = 0;
                skillCFrame = 0;
            }
            if (steps != null && steps[frameIndex] != null && steps[frameIndex].spriteId != 0) {
                skillSprite = new SpriteTracker(this, MenuScreen.arrows[steps[frameIndex].spriteId - 1]);
                skillSprite.wait = 10;
                skillSprite.x = posX + steps[frameIndex].spriteX;
                skillSprite.y = posY + steps[frameIndex].spriteY;
            }
            drawPet(g);
            // An offset of 0 counts as unset and is reloaded from the current step on each call.
            // Each overlay advances one frame per call, and overlay A counts with attackTimer.
            // Facing left mirrors x and uses transform 2.
            if (facing3 == 0x1) {
                if (skillAnimA != null) {
                    if (skillAOffsetX == 0x0) {
                        skillAOffsetX = steps[frameIndex].effectAX;
                    }
                    if (skillAOffsetY == 0x0) {
                        skillAOffsetY = steps[frameIndex].effectAY;
                    }
                    Painter.drawSprite(g, skillAnimA.frames[attackTimer].sprite,
                            posX + skillAOffsetX + skillAnimA.frames[attackTimer].offsetX,
                            posY + skillAOffsetY + skillAnimA.frames[attackTimer].offsetY,
                            0x0, Graphics.HCENTER | Graphics.VCENTER);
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
                    Painter.drawSprite(g, skillAnimB.frames[skillBFrame].sprite,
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
                    Painter.drawSprite(g, skillAnimC.frames[skillCFrame].sprite,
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

                if (skillAnimA != null) {
                    if (skillAOffsetX == 0x0) {
                        skillAOffsetX = steps[frameIndex].effectAX;
                    }
                    if (skillAOffsetY == 0x0) {
                        skillAOffsetY = steps[frameIndex].effectAY;
                    }
                    Painter.drawSprite(g, skillAnimA.frames[attackTimer].sprite,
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
                    Painter.drawSprite(g, skillAnimB.frames[skillBFrame].sprite,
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
                    Painter.drawSprite(g, skillAnimC.frames[skillCFrame].sprite,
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
            ++frameIndex;
        } catch (Exception ex) {
            System.out.println("loi paint charskill");
        }
    }

    /**
     * actionCode 4 makes tick2 hold animFrame 21 for four ticks, and overlay 49 (0x31) plays in
     * drawAll. drawAll calls this on struck units with charId 0 or more.
     */
    public void sitDown() {
        actionCode = 4;
        selectPrimary(0x31);
    }

    // The server turns the auto-recovery of the local player on (-107) and off (-106).
    public void startRecovery() {
        autoRecover = true;
    }

    public void stopRecovery() {
        autoRecover = false;
    }

    /**
     * Puts the unit into kind 1, which updateRest handles, and restarts the 7 s idle timer.
     */
    public void resetActionTimer(){
        kind = 1;
        lastActionTime = System.currentTimeMillis();
    }

    /**
     * Refills HP and mp, returns the unit to rest, clears its fall state and dismisses
     * MenuScreen's centre action.
     */
    public void resetAfterDeath(){
        currentHp = maxHp;
        mp = maxMp;
        resetActionTimer();
        fallCount = 0;
        destX = 0;
        deathFrame = 0;
        AnimatedEffect.spawnFollowing(20, this, 2);
        MenuScreen.getInstance().centerAction = null;
    }

    /**
     * On these maps most of canTarget's team and bookmark exclusions do not apply.
     */
    public boolean isSpecialMap(){
        return TileMap.mapId == 1 || TileMap.mapId == 27 || TileMap.mapId == 72 || TileMap.mapId == 10 || TileMap.mapId == 17 ||
                TileMap.mapId == 22 || TileMap.mapId == 32 || TileMap.mapId == 38 || TileMap.mapId == 43 || TileMap.mapId == 48;
    }

    /**
     * Works on Unit.current() whatever this unit is. It plays overlay 21, drops currentEntry,
     * deletes bag items of types 23, 24 and 25, then runs pickUpNearbyItems.
     */
    public void removeTempItems(){
        Unit.current().selectSecondary(21);
        Unit.current().currentEntry = null;
        for (int i = 0; i < Unit.current().bag.length; i++){
            if (Unit.current().bag[i] != null && (Unit.current().bag[i].info.type == 25 || Unit.current().bag[i].info.type == 23 || Unit.current().bag[i].info.type == 24))
                Unit.current().bag[i] = null;
        }
        Unit.current().pickUpNearbyItems();
    }

    /**
     * Reads deadFlag, not the dead field; selectTarget checks both.
     */
    public boolean isDead(){
        return deadFlag;
    }

    /**
     * Reads the frozen field, not isFrozen; tick2 and chooseTarget drop targets for which it is
     * true.
     */
    public boolean isFrozen(){
        return frozen;
    }

    public void idle(){

    }

    /**
     * chooseTarget uses this as the horizontal reach around the local unit and getMotionWidth as
     * the vertical reach; both give 0 when no skill is selected.
     */
    public int getMotionHeight(){
        return controller != null? controller.scoreValue : 0;
    }

    public int getMotionWidth(){
        return controller != null? controller.rank : 0;
    }

    /**
     * Groups stats.id in pairs: 1-2 give 1, 3-4 give 2, 5-6 give 3, and anything else gives 0.
     * stats must be set.
     */
    public int comboLevel() {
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

    /**
     * Writes GameConfig.moveSpeed into facing as a side effect. Adds 3 while attacking with
     * hasAura, 2 for blockedSide or for attacking alone, and nothing otherwise. Example: moveSpeed
     * 5 gives 5, 7 or 8.
     */
    public int currentSpeed() {
        facing = GameConfig.moveSpeed;
        return attacking && hasAura?
                facing+3
                :
                (!blockedSide && !attacking)?
                        facing
                        :
                        facing + 2;
    }

    /**
     * True for the even stats.id values 2, 4 and 6.
     */
    public boolean canUseSkill() {
        return	stats.id == 2 ||
                stats.id == 4 ||
                stats.id == 6;
    }

    // Merges stackable items of the same kind, then moves the items to the front slots.
    public void sortBag() {
        try {
            Vector vector = new Vector();
            // Only stackable items not flagged enabled take part in merging.
            for (int i = 0; i < bag.length; i++) {
                ItemData item = bag[i];
                if (item != null && item.info.stackable && !item.enabled) {
                    vector.addElement(item);
                }
            }
            for (int i = 0; i < vector.size(); i++) {
                ItemData item = (ItemData) vector.elementAt(i);
                if (item != null) {
                    for (int j = i + 1; j < vector.size(); j++) {
                        ItemData other = (ItemData) vector.elementAt(j);
                        // The later item's quantity moves into the earlier one, and its bag cell
                        // is cleared through slotIndex, so slotIndex must match the item's
                        // position.
                        if (other != null && item.info.equals(other.info) && item.active == other.active) {
                            item.quantity += other.quantity;
                            bag[other.slotIndex] = null;
                            vector.setElementAt(null, j);
                        }
                    }
                }
            }
            // Compaction moves each item into the first empty cell before it and updates
            // slotIndex. Example: [A, null, B] becomes [A, B, null] with B.slotIndex 1.
            for (int i = 0; i < bag.length; i++) {
                if (bag[i] != null) {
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
     * Same merge and compaction as sortBag, applied to box.
     */
    public void sortBox() {
        try {
            Vector vector = new Vector();
            for (int i = 0; i < box.length; i++) {
                ItemData item = box[i];
                if (item != null && item.info.stackable && !item.enabled) {
                    vector.addElement(item);
                }
            }
            for (int i = 0; i < vector.size(); i++) {
                ItemData item = (ItemData) vector.elementAt(i);
                if (item != null) {
                    for (int j = i + 1; j < vector.size(); j++) {
                        ItemData other = (ItemData) vector.elementAt(j);
                        if (other != null && item.info.equals(other.info) && item.active == other.active) {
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

    /**
     * Linear scan over TileMap.regions with inclusive bounds; returns true at the first region
     * that contains posX and posY.
     */
    public boolean isInZone(){
        int z = TileMap.regions.size();
        for (byte i = 0; i < z; i++){
            ShortRect zone = (ShortRect) TileMap.regions.elementAt(i);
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
            // The ternary binds last, so it yields 1 when the unit moved on either axis and the
            // clock has not gone back past lastSyncTime. The 30 px tests force a send on their
            // own.
            if ((dx <= 0 && dy <= 0 || System.currentTimeMillis() - lastSyncTime < 0L ? 0 : 1) != 0 || dx >= 30 || dy >= 30) {
                paused = true;
            }
            if (paused) {
                paused = false;
                GameSender.getInstance().sendPosition("--1:", posX, posY);
                lastSyncTime = System.currentTimeMillis();
                savedX = posX;
                savedY = posY;
                // Also records facing and kind as the last sent values.
                lastFacing = facing3;
                savedState = kind;
            }
        }
    }

    // Moves a remote character that stays stuck out of the tile below it.
    public void stuck() {
        if (isLocal) return;
        // cellZ counts ticks where the unit stayed still in frame 12 (tick2 stores cellX and cellY
        // first) or stands in frame 0 off the ground. After two such ticks the column below is
        // scanned in 24 px steps, up to 150 px, for the first tile without flag 2.
        if (animFrame == 12 && cellX == posX && cellY == posY){
            cellZ++;
        } else if(animFrame == 0 && (TileMap.tileFlags(posX, posY) & 2) != 2){
            cellZ++;
        } else {
            cellZ = 0;
        } if (cellZ > 1) {
            for (int i= posY; i < posY + 150; i += 24){
                if ((TileMap.tileFlags(posX, i) & 2) != 2){
                    int y = TileMap.tileStart(i) + 24;
                    // When that point is more than a tile away the unit moves halfway there.
                    // Otherwise it lands on it and resets to kind 1 with all motion and server
                    // coordinates cleared.
                    if (y - posY > 24) {
                        posY += ((y - posY) >> 1);

                        if(!attacking && !blockedSide)
                            animFrame = 12;
                        effects2.removeAllElements();
                        currentNode = null;
                    } else {
                        kind = 1;
                        effects2.removeAllElements();
                        currentNode = null;
                        velocityX = 0;
                        velocityY = 0;
                        deathFrame = 0;
                        destX = 0;
                        fallCount = 0;
                        cellZ = 0;
                        serverX = 0;
                        serverY = 0;
                        posY = y;
                    }
                    prevY = posY;
                    break;
                }
            }
        }
    }

    /**
     * Handles the skill after use. A controller whose duration is not 1 is swapped back to
     * queuedMotion and the server is told. isMotionLocked forces the same swap; otherwise the
     * current controller is remembered as queuedMotion. Example: with A (duration 1) remembered,
     * using B (duration 2) returns the controller to A.
     */
    public void syncMotion(){
        if (controller.icon.duration != 1 && queuedMotion != null) {
            controller = queuedMotion;
            GameSender.getInstance().selectSkill(controller.icon.type);
        }
        if (isMotionLocked) {
            if (queuedMotion != null) {
                controller = queuedMotion;
                GameSender.getInstance().selectSkill(controller.icon.type);
            }
        } else queuedMotion = controller;
    }

    /**
     * Wall flags 4 (right) and 8 (left) at feet height stop sideways motion. A rising velocityY
     * climbs to 0 and then skips to 1; falling speed grows every fifth tick and is capped at 3.
     * Landing on flag 2 snaps to the tile top, flag 64 more than 8 px deep switches to kind 10,
     * and flag 2048 switches to kind 11.
     */
    public void updateFall() {
        deathFrame++;
        if (facing3 == 1) {
            if ((TileMap.tileFlags(posX + animCounter, posY - feetOffset) & 4) == 4) {
                velocityX = 0;
            }
        } else if ((TileMap.tileFlags(posX - animCounter, posY - feetOffset) & 8) == 8) {
            velocityX = 0;
        }
        // A flag-8192 tile at head height ends the rise. Off the ground it starts a kind-4 fall;
        // on the ground it snaps the unit to the tile top.
        if (posY > headRoom && TileMap.hasTileFlag(posX, posY - headRoom, 8192)) {
            if (!TileMap.hasTileFlag(posX, posY, 2)) {
                kind = 4;
                deathFrame = 0;
                destX = 0;
                velocityY = 1;
            } else {
                posY = TileMap.tileStart(posY);
            }
        }
        posX += velocityX;
        posY += velocityY;
        if (posY < 0) {
            velocityY = 0;
            posY = 0;
        }
        if (velocityY == 0) {
            if ((TileMap.tileFlags(posX, posY) & 2) != 2) {
                kind = 4;
                velocityX = (currentSpeed() >> 1) * facing3;
                destX = 0;
                deathFrame = 0;
            }
        } else if (velocityY < 0) {
            velocityY++;
            if (velocityY == 0) {
                velocityY = 1;
            }
        } else {
            if (velocityY < 20 && deathFrame % 5 == 0) {
                velocityY++;
            }
            if (velocityY > 3) {
                velocityY = 3;
            }
            if ((TileMap.tileFlags(posX, posY + 3) & 2) == 2 && posY <= TileMap.tileStart(posY + 3)) {
                velocityY = 0;
                velocityX = 0;
                posY = TileMap.tileStart(posY + 3);
            }
            if (TileMap.hasTileFlag(posX, posY, 64) && posY % TileMap.tileSize > 8) {
                kind = 10;
                velocityX = facing3 << 1;
                velocityY >>= 2;
                posY = TileMap.tileStart(posY) + 12;
                kind = 10;
                return;
            }
            if (TileMap.hasTileFlag(posX, posY, 2048)) {
                kind = 11;
                return;
            }
        }
        if (velocityX > 0) {
            velocityX--;
        } else if (velocityX < 0) {
            velocityX++;
        }
    }

    /**
     * Kind 13 does nothing per tick.
     */
    public void updateIdle(){

    }

    /**
     * Kind 12 reuses updateFall.
     */
    public void updateDrop() {
        updateFall();
    }

    public void updateJump() {
        posX += velocityX * facing3;
        // velocityY is negative on the way up and rises by 1 per frame. Starting at -4 the unit
        // climbs 4 + 3 + 2 + 1 = 10 px.
        posY += velocityY;
        velocityY++;
        // Frame 7 on a first jump and 23 while deathFrame is already running. With canMove,
        // velocityY -3 to 0 map to frames 8 to 11.
        if (deathFrame == 0)
            animFrame = 7;
        else animFrame = 23;
        if (canMove) {
            if (velocityY == -3) {
                animFrame = 8;
            } else if (velocityY == -2) {
                animFrame = 9;
            } else if (velocityY == -1) {
                animFrame = 10;
            } else if (velocityY == 0) {
                animFrame = 11;
            }
        }

        if (velocityY != 0) return;
        // Reaching the top requires effects2 to hold at least one Point, because firstElement
        // throws on an empty Vector.
        kind = 6;
        ((Point)effects2.firstElement()).height = 4;
        // The head of the path queue gets height 4, which tick2 treats as a drop when it pops that
        // node. The unit then stands in kind 6 with velocityY 1.
        isAway = true;
        deathFrame = 0;
        velocityY = 1;
    }

    /**
     * Rest state, kind 1. deathFrame cycles 0 to 30; frame 0 shows on the first 5 of every 15
     * ticks and frame 1 on the rest. prevX and prevY are stored here for updateRun's distance
     * test. After 7 s idle the unit enters the blockedSide pose or trades attacking for hasAura.
     */
    public void updateRest() {

        // Particles at frame 6 or later are removed after advancing.
        for (int i = 0; i < projectiles.size(); i++) {
            AnimatedSprite particle = (AnimatedSprite) projectiles.elementAt(i);
            particle.advance();
            if (particle.frame >= 6)
                projectiles.removeElementAt(i);
        }

        isHit = false;
        isBlocked = false;
        velocityX = 0;
        velocityY = 0;
        deathFrame++;
        prevX = posX;
        prevY = posY;
        if (deathFrame > 30) deathFrame = 0;
        if (deathFrame % 15 < 5)
            animFrame = 0;
        else animFrame = 1;
        updateTileFlags();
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
                hasAura = true;
            }
        }
    }

    /**
     * Run state, kind 2. deathFrame cycles 0 to 9, and animFrame = deathFrame / 2 + 2 gives frames
     * 2 to 6. On a flag-64 tile only half the speed is applied. At a wall the local unit stops
     * flush, or with autoJumpMode 1 jumps into kind 3 with velocityY lowered by 10; remote units
     * reset.
     */
    public void updateRun() {
        // startDistance lets a remote unit notice that it moved away from its node: if the gap
        // grows during this tick, it resets.
        int startDistance = !isLocal && currentNode != null ? abs(posX - currentNode.x) : 0;
        deathFrame++;
        if (deathFrame >= 10) {
            deathFrame = 0;
            stepCount = 0;
        }
        animFrame = (deathFrame >> 1) + 2;
        if ((TileMap.tileFlags(posX, posY - 1) & 0x40) == 64) {
            posX += velocityX >> 1;
        } else {
            posX += velocityX;
        }
        if (facing3 == 1) {
            if (MenuScreen.autoJumpMode != 1) {
                if (TileMap.hasTileFlag(posX + animCounter, posY - feetOffset, 4)) {
                    if (isLocal) {
                        velocityX = 0;
                        posX = TileMap.tileStart(posX + animCounter) - animCounter;
                    } else {
                        reset();
                    }
                }
            } else if (TileMap.hasTileFlag(posX + animCounter, posY - feetOffset, 4)) {
                if (isLocal) {
                    kind = 3;
                    if (kind == 3) {
                        velocityY -= 10;
                    }
                } else {
                    reset();
                }
            }
        } else if (MenuScreen.autoJumpMode != 1) {
            if (TileMap.hasTileFlag(posX - animCounter - 1, posY - feetOffset, 8)) {
                if (isLocal) {
                    velocityX = 0;
                    posX = TileMap.tileStart(posX - animCounter - 1) + TileMap.tileSize + animCounter;
                } else {
                    reset();
                }
            }
        } else if (TileMap.hasTileFlag(posX - animCounter - 1, posY - feetOffset, 8)) {
            if (isLocal) {
                kind = 3;
                if (kind == 3) {
                    velocityY -= 10;
                }
            } else {
                reset();
            }
        }
        if (!attacking && hasSkillB()) {
            attacking = true;
            hasAura = false;
        }
        // skillAOffsetX and skillAOffsetY serve as scratch for the larger axis distance since the
        // last rest tick. Over 150 px for the local unit, or 40 px for a remote one, enters the
        // blockedSide pose.
        if (!blockedSide && hasSkillA() && elapsed >= 500) {
            skillAOffsetX = Trig.abs(posX - prevX);
            skillAOffsetY = Trig.abs(posY - prevY);
            skillAOffsetX = skillAOffsetX > skillAOffsetY ? skillAOffsetX : skillAOffsetY;
            if (isLocal && skillAOffsetX > 150 || !isLocal && skillAOffsetX > 40) {
                blockedSide = true;
                AnimatedEffect.spawnFollowing(60, this, 1);
            }
            skillAOffsetY = 0;
            skillAOffsetX = 0;
        }
        // The local unit slows by 1 per tick and returns to rest once velocityX reaches 0.
        if (isLocal) {
            if (velocityX > 0) {
                velocityX--;
            } else if (velocityX < 0) {
                velocityX++;
            } else {
                resetActionTimer();
                stepCount = 0;
            }
        }
        // Off the ground the local unit falls forward at 3 px per tick, but only if it moved since
        // the last position send; remote units reset.
        if ((TileMap.tileFlags(posX, posY) & 2) != 2) {
            if (isLocal) {
                if ((posX - savedX != 0 || posY - savedY != 0) && isLocal) {
                    animFrame = 7;
                    kind = 4;
                    velocityX = facing3 * 3;
                    destX = 0;
                }
            } else {
                reset();
            }
        }
        if (!isLocal && currentNode != null && abs(posX - currentNode.x) > startDistance) {
            reset();
        }
        // While attacking, effect 120 spawns 32 px behind on every fifth frame; otherwise dust
        // kicks up 8 px behind.
        if (attacking) {
            if (Assets.frameCount % 5 == 0) {
                AnimatedEffect.spawnFacing(120, posX - (facing3 << 5), posY, 0, (byte) facing3);
            }
        } else {
            Assets.getInstance().spawnDust(facing3, posX - (facing3 << 3), posY);
        }
        updateTileFlags();
    }

    // MenuScreen state flags
    public static boolean isPaused = false;
    public static boolean isLoading = false;
    
    public int facing2;
    public int damage;
    public int armor;
    public String displayName;
    public int attackPower2;
    public int attackPower3;
    public int coinBalance;
    public int goldBalance;
    public GameObject indicator;
    public int yenBalance;
    public int[] potentials = new int[4];
    public int duelEffect;
    public Vector usableSkills = new Vector();
    public int savedSkillId;
    public int targetX;
    public int targetY;
    public short buffBonus;
    public boolean shielded;
    public boolean disguised;
    public boolean hasMount;
    public boolean hasRareMount;
    public boolean hasEventMount;
    public byte charType;
    public long expDown;
    public short cloakId;
    public short maskId;
    public int partyRole;
    public Vector pending = new Vector();
    public int respawnX;
    public int respawnY;
    public int targetSwitch;
    public int targetValue;
    public long teleportTime;
    public Object cachedInfo;
    public static boolean blinded;
    public static int focusId;
    public static int pendingTotal;
    public int infoMode;
    public int honor;
    public int rankLevel;
    public int rankStep;
    public int shieldId;
    public int helmetId;
    public int maxWeight;
    public int weight;
    public int carryLimit;
    public int bonusA;
    public int bonusB;
    public int bonusC;
    public int stamina;
    public int luck;
    public int cooldown;
    public int agility2;
    public int intellect2;
    public int knockback;
    public int debuffTimer;
    /**
     * Teleport request: [0] counts ticks and [1] and [2] hold the target x and y. tick2 moves the
     * unit after 10 ticks, and drawAll hides it meanwhile.
     */
    public short[] pendingPosition;
    public byte emoteTimer;
    public long expireTime;
    public long lastActionTime3;
    /**
     * Set by setOffset. tick2 passes a non-zero pair to respawn and clears it, and chooseTarget
     * skips units while it is non-zero.
     */
    public short knockbackX;
    public short knockbackY;
    public boolean blocked;
    public boolean isAttacking;
    public boolean casting;
    /**
     * Active Effect entries. tick2 applies their per-tick heal, drain and casting effects and
     * checks their types before auto-using items.
     */
    public Vector equipped = new Vector();
    public boolean isVisible = true;
    public long lastActionTime2 = 0L;
    public boolean isLocked = false;
    /**
     * -1 means no right overlay; selectSecondary starts it at 0.
     */
    public int attackIndex = -1;
    
    /**
     * Per-frame update. Order matters: the position is stored for stuck and sent by syncPosition,
     * then the follower and the skill action update and slot-4 particles advance. The local auto
     * routines and effects run next, then the kind switch moves the unit. Knockback, teleport and
     * server snapping come last.
     */
    public void tick2() {
        cellX = posX;
        cellY = posY;
        idle();
        syncPosition();
        if (lastTarget != null) {
            updateTarget();
        } 
        casting = false;
        // emoteTimer falls by one every second frame. Reaching 30 or 60 snaps it to 0, so a value
        // above 60 runs down only to 60 and a value above 30 only to 30.
        if (emoteTimer > 0 && Assets.frameCount % 2 == 0) {
            emoteTimer--;
            if (emoteTimer == 30 || emoteTimer == 60) {
                emoteTimer = 0;
            } 
        } 
        if (controller != null && (controller.icon.type == 77 || controller.icon.type == 73)) {
            updateState();
        }
        updateState();
        if (lastTarget != null) {
            lastTarget.update();
        }
        if (dialog != null) {
            dialog.update();
        }
        // elapsed comes from the slot-4 entry with template id 66; the blockedSide pose needs it
        // at 500 or more.
        if (slots[4] != null && slots[4].slots != null) {
            for (int i = 0; i < slots[4].slots.size(); i++) {
                InventoryEntry entry = (InventoryEntry)slots[4].slots.elementAt(i);
                if (entry.template.id == 66) {
                    elapsed = entry.value;
                }
            } 
        }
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
        // Example: maxHp 1000 with threshold 20 acts below 200 HP, at most every 5 s. With no
        // effects, a type-16 bag item whose id equals healThreshold must exist. With effects, the
        // loop reaches its last index, and triggers, only when no effect has type 17.
        if (isLocal && autoRecover && currentHp < maxHp * healThreshold / 100 && System.currentTimeMillis() - startTime > 5000L && kind != 14 && kind != 5 && currentHp > 0) {
            if (equipped.size() == 0) {
                for (int i = 0; i < bag.length; i++) {
                    ItemData item = bag[i];
                    if (item != null && item.info.type == 16 && item.info.id == healThreshold) {
                        MenuScreen.getInstance().checkItem16();
                        startTime = System.currentTimeMillis();
                        break;
                    } 
                } 
            } else {
                for (int i = 0; i < equipped.size() && ((Effect)current().equipped.elementAt(i)).template.type != 17; i++) {
                    if (i == equipped.size() - 1) {
                        MenuScreen.getInstance().checkItem16();
                        startTime = System.currentTimeMillis();
                    } 
                } 
            } 
        }
        // Same pattern as above: with effects present, the item is used only when no effect has
        // type 0.
        if (isLocal && Unit.autoAttack && Assets.frameCount % 10 == 0 && !MenuScreen.closeMode && kind != 14 && kind != 5 && currentHp > 0)
            if (equipped.size() == 0) {
                for (int i = 0; i < bag.length; i++) {
                    ItemData item = bag[i];
                    if (item != null && item.info.type == 18 && item.info.id == hitBonus) {
                        GameSender.getInstance().sendUseItemSlot(i);
                        break;
                    } 
                } 
            } else {
                for (int i = 0; i < equipped.size() && ((Effect)current().equipped.elementAt(i)).template.type != 0; i++) {
                    if (i == equipped.size() - 1)
                        for (int j = 0; j < bag.length; j++) {
                            ItemData item = bag[j];
                            if (item != null && item.info.type == 18 && item.info.id == hitBonus) {
                                GameSender.getInstance().sendUseItemSlot(j);
                                break;
                            } 
                        }  
                } 
            }  
        if (isLocal && autoPickup && current().kind != 14 && current().kind != 5 && currentHp > 0 && System.currentTimeMillis() - lastActionTime2 > 500L)
            nextSkill: for (int i = 0; i < effects.size(); i++) {
                CountdownTimer skill = (CountdownTimer)effects.elementAt(i);
                // Skills with icon type 67 to 72, with a duration other than 2, or still running
                // are skipped.
                if ((skill.icon.type < 67 || skill.icon.type > 72) && skill != null && skill.icon.duration == 2 && !skill.isRunning()) {
                    if (equipped.size() == 0) {
                        MenuScreen.getInstance().selectSkill(skill, true);
                        GameSender.getInstance().sendUseItem();
                        syncMotion();
                        lastActionTime2 = System.currentTimeMillis();
                        break nextSkill;
                    } 
                    // With effects present, the skill is used only if no entry has a skillId equal
                    // to skill.icon.type.
                    int j = 0;
                    while (true) {
                        if (j < equipped.size()) {
                            Effect effect = (Effect)equipped.elementAt(j);
                            if (effect != null && effect.template.id == skill.icon.type)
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
        if (isLocal && autoHeal && 
            mp < maxMp * manaThreshold / 100 && Assets.frameCount % 4 == 0 && kind != 14 && kind != 5 && currentHp > 0)
            MenuScreen.getInstance().checkItem17(); 
        // Only the first duration-4 skill is tried. Within the scoreValue by rank box it is cast
        // at targetId and followingTarget is cleared; otherwise an out-of-range message shows.
        if (isLocal && hasTarget && stats.id == 6 && targetId > 0 && 
            current().kind != 14 && current().kind != 5) {
            Unit other = MenuScreen.findCharById(targetId);
            if (other != null && 
                (other.currentHp <= 0 || other.kind == 14 || other.kind == 5 || followingTarget))
                for (int i = 0; i < effects.size(); i++) {
                    CountdownTimer skill = (CountdownTimer)current().effects.elementAt(i);
                    if (skill != null && skill.icon.duration == 4) {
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
        // Effect types per tick: 0 and 12 add their value to HP and mp, 4 and 17 to HP, and 13
        // drains 3% of maxHp but never below 1 HP, all on Assets.effectTick. Type 7 marks casting,
        // and type 1 adds attackPower on every tick. Example: type 13 with maxHp 500 drains 15.
        if (currentHp > 0) {
            for (int i = 0; i < equipped.size(); i++) {
                Effect effect = (Effect)equipped.elementAt(i);
                if (effect.template.type == 0 || effect.template.type == 12) {
                    if (Assets.effectTick) {
                        currentHp += effect.value;
                        int previous = mp;
                        mp = effect.value + previous;
                    } 
                    continue;
                } 
                if (effect.template.type == 4 || effect.template.type == 17) {
                    if (Assets.effectTick) {
                        int previous = currentHp;
                        currentHp = effect.value + previous;
                    } 
                    continue;
                } 
                if (effect.template.type == 13) {
                    if (Assets.effectTick) {
                        currentHp -= maxHp * 3 / 100;
                        if (currentHp < 1)
                            currentHp = 1; 
                    } 
                    continue;
                } 
                if (effect.template.type == 7) {
                    casting = true;
                    continue;
                } 
                if (effect.template.type == 1)
                    currentHp += attackPower; 
            } 
            // comboCount counts consecutive casting ticks, and drawAll picks the casting sprite
            // from it.
            if (casting) {
                comboCount++;
            } else {
                comboCount = 0;
            } 
            if (bonusHp > 0 && Assets.effectTick)
                currentHp += bonusHp; 
            if (bonusMp > 0 && Assets.effectTick)
                mp += bonusMp; 
            if (currentHp > maxHp)
                currentHp = maxHp; 
            if (mp > maxMp)
                mp = maxMp; 
        } 
        // The camera target leads the unit by sixthX in the facing direction.
        if (active) {
            MenuScreen.targetCameraX = posX - MenuScreen.buttonX + MenuScreen.sixthX * facing3;
            MenuScreen.targetCameraY = posY - MenuScreen.twoThirdY;
        } 
        // animBase cycles 0 to 99.
        animBase = (animBase + 1) % 100;
        if (isLocal) {
            if (targetUnit != null && (targetUnit.isFrozen() || !MenuScreen.monsters.contains(targetUnit)))
                targetUnit = null; 
            // Keeps posX between 10 and pixelWidth - 10, and zeroes velocityX so motion does not
            // push past the edge.
            if (posX < 10) {
                velocityX = 0;
                posX = 10;
            } else if (posX > TileMap.pixelWidth - 10) {
                posX = TileMap.pixelWidth - 10;
                velocityX = 0;
            } 
            // Entering a region sends the notice once, guarded by isPaused, reloads the map and
            // skips the rest of the tick.
            if (!isPaused && isInZone()) {
                paused = true;
                GameSender.getInstance().sendZoneEntered();
                isLoading = true;
                isPaused = true;
                Assets.unloadMap();
                Assets.prepareMap();
                return;
            } 
            if (isAttacking)
                isAttacking = (System.currentTimeMillis() - expireTime < 2000L); 
            if (blocked)
                currentNode = null; 
            // Walking toward the node ends once within 10 px on the facing side. Otherwise
            // velocityX carries the current speed in the facing direction.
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
                    velocityX = currentSpeed() * facing3;
                    velocityY = 0;
                } 
            } 
            // Runs every tick for the local unit; chooseTarget itself acts only on odd frames.
            chooseTarget();
            // Away from kinds 1 and 6, isLocked is set. 500 ms after returning to them, one
            // position send is forced.
            if (kind != 1 && kind != 6) {
                lastMoveTime = System.currentTimeMillis();
                isLocked = true;
            } else if (System.currentTimeMillis() - lastMoveTime > 500L && isLocked) {
                paused = true;
                isLocked = false;
                lastMoveTime = System.currentTimeMillis();
            } 
        } else {
            // Every 20th frame a remote unit's name is hidden when another unit stands on the same
            // row within 35 px, or 1 to 31 px higher within 24 px.
            if (Assets.frameCount % 20 == 0 && charId >= 0) {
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
            // Remote path following in kinds 1 and 6: the node is approached by halving gaps each
            // tick and counts as reached within 4 px, then the next queued node is popped from
            // effects2.
            if (kind == 1 || kind == 6) {
                // set once the current path node is reached or there is none
                boolean arrived;
                if (currentNode != null) {
                    if (abs(currentNode.x - posX) < 4 && abs(currentNode.y - posY) < 4) {
                        posX = currentNode.x;
                        posY = currentNode.y;
                        currentNode = null;
                        if ((TileMap.tileFlags(posX, posY) & 0x2) == 2) {
                            resetActionTimer();
                            Assets.getInstance().spawnDust(-1, posX + 8, posY);
                            Assets.getInstance().spawnDust(1, posX - 8, posY);
                        } else {
                            kind = 4;
                            velocityY = 0;
                        } 
                        arrived = true;
                    } else if (posY == currentNode.y) {
                        // Same row: the x gap halves each tick. Example: 100 toward 140 gives 120,
                        // 130, 135, 137, and at 137 the 4 px test above snaps the unit onto the
                        // node.
                        if (posX != currentNode.x) {
                            posX = (posX + currentNode.x) / 2;
                            animFrame = Assets.frameCount % 5 + 2;
                        } 
                        arrived = false;
                    } else if (posY >= currentNode.y) {
                        // Node above (smaller y): frame 7 is shown and both gaps halve.
                        animFrame = 7;
                        posX = (posX + currentNode.x) / 2;
                        posY = (posY + currentNode.y) / 2;
                        arrived = false;
                    } else {
                        // Node below: frame 12 is shown and the unit falls, speeding up by 1 per
                        // tick.
                        animFrame = 12;
                        posX = (posX + currentNode.x) / 2;
                        if (velocityY < 0)
                            velocityY = 0; 
                        // velocityY grows by one per tick as a fall step. After 16 ticks the
                        // remaining gap is halved instead.
                        posY += velocityY;
                        if ((TileMap.tileFlags(posX, posY) & 0x2) == 2) {
                            Assets.getInstance().spawnDust(-1, posX + 8, posY);
                            Assets.getInstance().spawnDust(1, posX - 8, posY);
                        } 
                        velocityY++;
                        if (velocityY > 16)
                            posY = (posY + currentNode.y) / 2; 
                        arrived = false;
                    }  
                } else {
                    arrived = true;
                }
                // Node heights: 2 runs (kind 2, speed 5), 3 jumps (kind 3, velocityY -10) and 4
                // drops (kind 4); any other height snaps straight onto the node. Jumps and drops
                // spread the x gap over 9 ticks, so 90 px gives velocityX 10.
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
                        velocityX = facing3 * 5;
                        velocityY = 0;
                    } else if (currentNode.height == 3) {
                        kind = 3;
                        Assets.getInstance().spawnDust(-1, posX + 8, posY);
                        Assets.getInstance().spawnDust(1, posX - 8, posY);
                        if (posX - currentNode.x > 0) {
                            facing3 = -1;
                        } else if (posX - currentNode.x < 0) {
                            facing3 = 1;
                        } 
                        velocityX = abs(posX - currentNode.x) / 9 * facing3;
                        velocityY = -10;
                    } else if (currentNode.height == 4) {
                        kind = 4;
                        if (posX - currentNode.x > 0) {
                            facing3 = -1;
                        } else if (posX - currentNode.x < 0) {
                            facing3 = 1;
                        } 
                        velocityX = abs(posX - currentNode.x) / 9 * facing3;
                        velocityY = 0;
                    } else {
                        posX = currentNode.x;
                        posY = currentNode.y;
                        currentNode = null;
                    } 
                } 
                // In kind 6, frames 8 to 11 cycle until deathFrame passes 5. Frames 0 and 1
                // alternate over an 11-tick cycle: frame 1 for ticks 1 to 6 and frame 0 after.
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
                // Remote idle uses lastActionTime3 for its 7 s timer, and canUseSkill instead of
                // hasSkillB for the aura swap.
                if (System.currentTimeMillis() - lastActionTime3 > 7000L) {
                    if (!blockedSide && hasSkillA() && elapsed >= 500) {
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
        // A positive actionCode holds frame 21 and skips the state update for that many ticks.
        if (actionCode > 0) {
            animFrame = 21;
            actionCode--;
        } else {
            // Every state except 2 turns hardMode off and zeroes comboTimer. Kinds 1, 3 and 4 also
            // place the particle anchor for the blockedSide pose before updating.
            switch (kind) {
                case 11:
                    this.hardMode = false;
                    this.comboTimer = 0;
                    startAttack();
                    break;
                case 10:
                    this.hardMode = false;
                    this.comboTimer = 0;
                    updateMoving();
                    break;
                case 12:
                    this.hardMode = false;
                    this.comboTimer = 0;
                    updateDrop();
                    break;
                case 13:
                    this.hardMode = false;
                    this.comboTimer = 0;
                    updateIdle();
                    break;
                case 9:
                    this.hardMode = false;
                    this.comboTimer = 0;
                    updateJump();
                    break;
                case 1:
                    this.hardMode = false;
                    this.comboTimer = 0;
                    if (blockedSide)
                        if (facing3 == 1) {
                            effectX = posX + 21 + 4;
                            effectY = posY - 15;
                        } else {
                            effectX = posX - 24 - 4;
                            effectY = posY - 15;
                        }  
                    updateRest();
                    break;
                case 3:
                    this.hardMode = false;
                    this.comboTimer = 0;
                    if (blockedSide)
                        if (facing3 == 1) {
                            effectX = posX + 21 + 4;
                            effectY = posY - 30;
                        } else {
                            effectX = posX - 23 - 4;
                            effectY = posY - 30;
                        }  
                    updatePhysics();
                    break;
                case 5:
                    this.hardMode = false;
                    this.comboTimer = 0;
                    moveTowardTarget();
                    break;
                case 4:
                    this.hardMode = false;
                    this.comboTimer = 0;
                    if (blockedSide)
                        if (facing3 == 1) {
                            effectX = posX + 21 + 4;
                            effectY = posY - 19;
                        } else {
                            effectX = posX - 24;
                            effectY = posY - 20;
                        }  
                    updateWalking();
                    break;
                case 2:
                    // In kind 2 while attacking, hardMode turns on for slot-4 item 485 at cost 3
                    // or more and off once comboTimer passes 20.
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
                    // The anchor sits 25 px ahead. Its height follows the mount frame: 19 px up
                    // when actionCodes[animIndex] is 1737, 16 px otherwise.
                    if (blockedSide)
                        if (facing3 == 1) {
                            if (actionCodes[animIndex] == 1737) {
                                effectX = posX + 21 + 4;
                                effectY = posY - 19;
                            } else {
                                effectX = posX + 21 + 4;
                                effectY = posY - 16;
                            } 
                        } else if (actionCodes[animIndex] == 1737) {
                            effectX = posX - 24 - 4;
                            effectY = posY - 19;
                        } else {
                            effectX = posX - 24 - 4;
                            effectY = posY - 16;
                        }  
                    else if (attacking)
                        if (facing3 == 1) {
                            effectX = posX + 15;
                            effectStartX = posX - 25;
                            effectY = posY;
                            effectStartY = posY;
                        } else {
                            effectX = posX - 18;
                            effectStartX = posX + 25;
                            effectY = posY;
                            effectStartY = posY;
                        }  
                    updateRun();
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
        // A knockback pair from setOffset is turned into a respawn toward that point.
        if (knockbackX != 0 || knockbackY != 0) {
            respawn(knockbackX, knockbackY);
            knockbackX = 0;
            knockbackY = 0;
        } 
        // Teleport: an effect on the first tick, nine more ticks of waiting, then the move and a
        // second effect. The local unit then starts the action skillTemplates[38] with frame set 1
        // in the air or 0 on the ground.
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
                        current().setMap(MenuScreen.skillTemplates[38], 1);
                    } else {
                        current().setMap(MenuScreen.skillTemplates[38], 0);
                    }  
            } 
        } 
        // Remote units with no queued nodes snap to serverX and serverY. Zero on either axis
        // means no position, so a coordinate of 0 is never applied.
        if (!isLocal && effects2.size() == 0 && serverX != 0 && serverY != 0 && currentNode == null) {
            if (serverX != posX)
                posX = serverX; 
            if (serverY != posY)
                posY = serverY; 
            if (currentHp > 0)
                kind = 6; 
        } 
        tickAnim();
    }
    
    /**
     * While blockedSide holds at slot-4 cost 4 or more, spawns effect 116, 117 or 118 by
     * comboLevel on every eighth frame; comboLevel 0 spawns none.
     */
    public void showSkillEffect(int x, int y) {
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
    
    /**
     * Draws the name only in view; when this unit is the current target, its name sits 5 px
     * higher.
     */
    public void draw(Graphics graphics) {
        if (isInView())
            if (current().targetUnit != null && current().targetUnit.equals(this)) {
                if (current().targetUnit != null && current().targetUnit.equals(this))
                    Font.ImageRenderer.drawString(graphics, displayName, posX, posY - headRoom - Font.SmallFont.getHeight() - 10, 2, Font.TextDraw); 
            } else {
                Font.ImageRenderer.drawString(graphics, displayName, posX, posY - headRoom - Font.SmallFont.getHeight() - 5, 2, Font.TextDraw);
            }  
    }

    public static boolean globalToggle;
    public static boolean sharedFlag;
    public static boolean viewFlag;
    public static boolean drawFlag;
    public static boolean stateFlag;
    public static boolean optionFlag;
    public static int sharedCounter;
    public static boolean modeFlag;
    public byte direction;
    public byte emoteFrame;
    public int spinFrames;
    public int effectTickRemain;
    public int cooldownTickRemain;
    public boolean isHidden;
    public byte team;
    public MonsterSprite targetNpc;
    public MoveEffect owner;
    public int pkFlag;
    public int battleModeTickRemain1;
    public int battleModeTickRemain63;
    public int battleModeTickRemain62;
    public int battleModeTickRemain;
    public int battleModeTickRemain2;
    public int battleModeTickRemain3;
    public int leveledUpTickRemain;
    public String title = "";
    public int lastY = -9999;
    public int selectA = -1;

    /**
     * Same 13-frame cycle as drawAura but without flipping, nudging frames 1 to 3 by up to 2 px.
     */
    public void drawWeapon(Graphics g, int x, int y) {
        int[] back = getAuraIds();
        if (back != null) {
            int i = Assets.frameCount % 13;
            if (i > 9) {
                Painter.drawSprite(g, back[0], x, y, 0, Graphics.TOP | Graphics.LEFT);
            } else if (i > 6) {
                Painter.drawSprite(g, back[1], x, y + 2, 0, Graphics.TOP | Graphics.LEFT);
            } else if (i > 3) {
                Painter.drawSprite(g, back[2], x - 2, y + 1, 0, Graphics.TOP | Graphics.LEFT);
            } else {
                Painter.drawSprite(g, back[3], x - 2, y, 0, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Starts a skill action: the layout supplies the frames, and pkFlag 0 picks its primary set
     * while other values pick the secondary set. The cleared counters and animations restart the
     * action; frameIndex keeps the value updateState last set.
     */
    public void setMap(Layout chatBox, int pkFlag) {
        this.chatBox = chatBox;
        this.pkFlag = pkFlag;
        spinFrames = leveledUpTickRemain = battleModeTickRemain3 = battleModeTickRemain2 = battleModeTickRemain = battleModeTickRemain62 = battleModeTickRemain63 = battleModeTickRemain1 = cooldownTickRemain = effectTickRemain = 0;
        rightItem = nextAction = fromAction = null;
    }

    /**
     * Packet handler that moves a worn item back to the bag. The read order is readParams, the
     * bonus HP and mp shorts, the equipment index, the bag index, then headId. Taking off an item
     * from bank slot 1, 2 or 6 restores the default body, leg or weapon part.
     */
    public void doCircle(Packet ms) {
        try {
            readParams(ms, "itemBodyToBag");

            Unit other = current();
            other.bonusHp = ms.reader().readShort();
            other.bonusMp = ms.reader().readShort();

            // Swap de body -> bag
            ItemData body = bank[ms.reader().readUnsignedByte()];
            // cooldown holds the item's index in whichever array holds it: first its equipment
            // slot, then the new bag index.
            body.kind = 3;
            if (body.cooldown == 1) {
                resetBody();
            } else if (body.cooldown == 2) {
                resetLeg();
            } else if (body.cooldown == 6) {
                resetWeapon();
            }
            bank[body.cooldown] = null;
            body.cooldown = ms.reader().readUnsignedByte();

            Unit me = current();
            me.headId = ms.reader().readShort();

            bag[body.cooldown] = body;

            MenuScreen mm = MenuScreen.getInstance();
            MenuScreen.getInstance().leftAction = null;
            mm.centerAction = null;
            MenuScreen.getInstance().updateHints();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Char.itemBodyToBag()");
        }
    }

    /**
     * tick2 turns a non-zero pair into a respawn toward it on the next tick.
     */
    public void setOffset(short x, short y) {
        knockbackX = x;
        knockbackY = y;
    }

    /**
     * Returns false for a null unit, no skill, skill duration 2 or 3, or duration 4 against a unit
     * not in kind 14 or 5. Past that gate, it returns false when the team, bookmark, special-map
     * and charId tests all pass or the unit is in kind 14 or 5, and true otherwise.
     */
    public boolean canTarget(Unit other) {
        boolean result = false;
        boolean ok = true;

        if (other != null && current().controller != null && current().controller.icon.duration != 2 && current().controller.icon.duration != 3
                && (current().controller.icon.duration != 4 || other.kind == 14 || other.kind == 5)) {
            if (((current().team != 4 || other.team != 5) && (current().team != 5 || other.team != 4) || current().isInList(other) || isSpecialMap())
                    && (other.team != 3 || current().isInList(other) || isSpecialMap())
                    && (current().team != 3 || current().isInList(other) || isSpecialMap())
                    && (current().team != 1 || other.team != 1 || current().isInList(other) || isSpecialMap())
                    && (current().hp < 0 || current().hp != other.charId)
                    && (current().lastY < 0 || current().lastY != other.charId || isSpecialMap())
                    && (other.lastY < 0 || other.lastY != current().charId || isSpecialMap())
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
     * Basic-tier items go to bank[info.type], and any item already there returns to the freed bag
     * cell. Body, leg and weapon part ids are then rebuilt from bank items of types 1, 2 and 6.
     * Advanced-tier items go to slots[info.type - 29], so type 33 goes to slot 4, swapping the
     * same way.
     */
    public void useSlot(int index) {
        ItemData slot = bag[index];
        if (slot.isBasicTier()) {
            slot.active = true;
            slot.kind = 5;
            ItemData previous = bank[slot.info.type];
            bag[index] = null;
            if (previous != null) {
                previous.kind = 3;
                bank[slot.info.type] = null;
                previous.cooldown = index;
                bag[index] = previous;
            }
            slot.cooldown = slot.info.type;
            bank[slot.cooldown] = slot;

            for (int i = 0; i < bank.length; ++i) {
                ItemData item = bank[i];

                if (item != null) {
                    if (item.info.type == 1) {
                        bodyId = item.info.partId;
                    } else if (item.info.type == 2) {
                        legId = item.info.partId;
                    } else {
                        if (item.info.type == 6) {
                            weaponId = item.info.partId;
                        }
                    }
                }
            }
        } else if (slot.isAdvancedTier()) {
            slot.active = true;
            slot.kind = 41;
            bag[index] = null;

            for (int i = 0; i < slots.length; i++) {
                int slotIndex = slot.info.type - 29;
                if (slotIndex == i) {
                    ItemData temp = slots[slotIndex];
                    if (temp != null) {
                        temp.kind = 41;
                        slots[slotIndex] = null;
                        temp.cooldown = index;
                        bag[index] = temp;
                    }
                    slot.cooldown = slot.info.type;
                    slots[slotIndex] = slot;
                    return;
                }
            }
        }
    }

    public void moveTo(int nx, int ny) {
        int stepDir = 0;
        // A jump of more than 200 px on either axis snaps the unit there and drops the queued
        // steps.
        if (Trig.abs(nx - this.posX) > 200 || Trig.abs(ny - this.posY) > 200) {
            this.posX = nx;
            this.posY = ny;
            effects2.removeAllElements();
            kind = 6;
            return;
        }
        int dx = nx - this.posX;
        int dy = ny - this.posY;
        // moveType is 1 for no change, 2 for a level step (10 when the previous step ends more
        // than 8 px into a flag-64 tile), 3 for up and 4 for down. tick2 reads a node's height
        // with the codes 2, 3 and 4 and snaps on any other. Example: moving from x 100 to 160 on
        // the same row queues a type-2 step with direction 1.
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

                if (last == null || !TileMap.hasTileFlag(last.x, last.y, 64) || last.y % TileMap.tileSize <= 8) {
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

    /**
     * Stacks labels upward from headRoom + 5 px above posY, or headRoom + 20 in the blockedSide or
     * attacking pose. Each label adds its height plus 1 px. Only the current target shows an HP
     * bar, and the title is drawn only when a name line was drawn.
     */
    public void drawOverhead(Graphics g) {
        int rootY = this.headRoom + (this.blockedSide || this.attacking ? 20 : 5);
        int pos = rootY;
        if (!this.isHidden || this.isLocal) {
            boolean flagTitle = false;
            // The local unit shows its auto-play state when autoPlayTimer is 1, nothing while any
            // target is selected, and its name otherwise.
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

            // The owner caption shows when this unit's charId is the negative of the local
            // unit's.
            if (this.charId == -current().charId) {
                pos += Font.Font.lineHeight();
                Font.ImageRenderer.drawText(g,Texts.ownerPrefix + " " + current().displayName + " " + Texts.ownerSuffix,this.posX, this.posY - pos, 2, Font.TextDraw);
                ++pos;
            }

            if (!this.title.equals("") && flagTitle) {
                pos += Font.Font.lineHeight()-1;

                // A title with a positive direction shifts 5 px right, and direction 2, 3 or 4
                // adds an icon to the left of it.
                int xOffset = (this.direction > 0) ? 5 : 0;

                Font.TextRenderer.drawText(g, this.title, this.posX + xOffset, this.posY - pos, 2, Font.TextStyle);

                if (this.direction == 3) {
                    Painter.drawSprite(g, 1215, this.posX - (Font.TextRenderer.measureText(this.title) / 2 + (7 - xOffset)), this.posY - pos + 1, 0, Graphics.HCENTER | Graphics.TOP);
                } else if (this.direction == 4) {
                    Painter.drawSprite(g, 1216, this.posX - (Font.TextRenderer.measureText(this.title) / 2 + (7 - xOffset)), this.posY - pos + 1, 0, Graphics.HCENTER | Graphics.TOP);
                } else if (this.direction == 2) {
                    Painter.drawSprite(g, 1217, this.posX - (Font.TextRenderer.measureText(this.title) / 2 + (7 - xOffset)), this.posY - pos + 1, 0, Graphics.HCENTER | Graphics.TOP);
                }

                ++pos;
            }

            // emoteFrame 1-29, 31-59 and 61-89 pick three sprites. The values 0, 30, 60 and 90 or
            // more fall through to the rank icon for units with charId 0 or more. That icon is
            // chosen by lastY, then by team 1 to 5, then by hp.
            if (this.emoteFrame > 0 && this.emoteFrame < 30) {
                pos += Painter.frameSizes[1117][4];
                Painter.drawSprite(g, 1117, this.posX, this.posY - pos, 0, Graphics.HCENTER | Graphics.TOP);
                ++pos;
            } else if (this.emoteFrame > 30 && this.emoteFrame < 60) {
                pos += Painter.frameSizes[1117][4];
                Painter.drawSprite(g, 1126, this.posX, this.posY - pos, 0, Graphics.HCENTER | Graphics.TOP);
                ++pos;
            } else if (this.emoteFrame > 60 && this.emoteFrame < 90) {
                pos += Painter.frameSizes[1117][4];
                Painter.drawSprite(g, 1118, this.posX, this.posY - pos, 0, Graphics.HCENTER | Graphics.TOP);
                ++pos;
            } else if (this.charId >= 0) {
                if (this.lastY >= 0) {
                    pos += Painter.frameSizes[1122][4];
                    Painter.drawSprite(g, 1122, this.posX, this.posY - pos, 0, Graphics.HCENTER | Graphics.TOP);
                    ++pos;
                } else if (this.team == 3) {
                    pos += Painter.frameSizes[1121][4];
                    Painter.drawSprite(g, 1121, this.posX, this.posY - pos, 0, Graphics.HCENTER | Graphics.TOP);
                    ++pos;
                } else if (this.team == 2) {
                    pos += Painter.frameSizes[1124][4];
                    Painter.drawSprite(g, 1124, this.posX, this.posY - pos, 0, Graphics.HCENTER | Graphics.TOP);
                    ++pos;
                } else if (this.team == 1) {
                    pos += Painter.frameSizes[1123][4];
                    Painter.drawSprite(g, 1123, this.posX, this.posY - pos, 0, Graphics.HCENTER | Graphics.TOP);
                    ++pos;
                } else if (this.team == 4) {
                    pos += Painter.frameSizes[1240][4];
                    Painter.drawSprite(g, 1240, this.posX, this.posY - pos, 0, Graphics.HCENTER | Graphics.TOP);
                    ++pos;
                } else if (this.team == 5) {
                    pos += Painter.frameSizes[1241][4];
                    Painter.drawSprite(g, 1241, this.posX, this.posY - pos, 0, Graphics.HCENTER | Graphics.TOP);
                    ++pos;
                } else if (this.hp > 0) {
                    pos += Painter.frameSizes[1116][4];
                    Painter.drawSprite(g, 1116, this.posX, this.posY - pos, 0, Graphics.HCENTER | Graphics.TOP);
                    ++pos;
                }
            }
        }
    }

    /**
     * Draws the fifth aura sprite; kind 2 uses it in place of drawWeapon.
     */
    public void drawLeftIcon(Graphics g, int x, int y){
    	int[] back = this.getAuraIds();
        if (back != null) {
            Painter.drawSprite(g, back[4], x - 2, y, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Fields are read as the bag index and then the box index, each from 0 to 255. Slot ids 16 and
     * 17 lower the matching bonus counters by the item's quantity. When the box slot is
     * already taken, the amounts are merged into it and the moved item is dropped.
     */
    public void onItemBagToBox(Packet ms) {
        try {  int boxIndex;
            int index = ms.reader().readUnsignedByte();
            boxIndex = ms.reader().readUnsignedByte();
            ItemData bag = this.bag[index];
            if (bag != null) {
                if (bag.info.type == 16) {
                    MenuScreen.bonusPointsA -= bag.quantity;
                }
                if (bag.info.type == 17) {
                    MenuScreen.bonusPointsB -= bag.quantity;
                }
                this.bag[index] = null;
                // The moved item gets kind 4 as a box item, and cooldown becomes its box index.
                if (this.box[boxIndex] == null) {
                    bag.cooldown = boxIndex;
                    bag.kind = 4;
                    this.box[boxIndex] = bag;
                } else {
                    this.box[boxIndex].quantity += bag.quantity;
                }
            }
            MenuScreen mm = MenuScreen.getInstance();
            MenuScreen.getInstance().leftAction = null;
            mm.centerAction = null;
            MenuScreen.getInstance().update2();
        } catch(Exception ex) {
            ex.printStackTrace();
            System.out.println("Char.itemBagToBox()");
        }
    }

    /**
     * Matching is done by comparing charId against each bookmark's playerId. An empty
     * bookmark list always yields false.
     */
    public boolean isInList(Unit other) {
        boolean result = false;
        for (int i = 0; i < MenuScreen.bookmarks.size(); ++i) {
            Task vec = (Task)MenuScreen.bookmarks.elementAt(i);
            if (other.charId == vec.playerId) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Fallback head group: effectDefs[27] for type 0 and effectDefs[2] otherwise; null if the
     * lookup throws.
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

    /**
     * Hook that drawAll calls for kinds 1 and 6; it draws nothing.
     */
    public void drawEmpty(Graphics g) {
    }

    /**
     * Reverse of onItemBagToBox: reads the box index first, then the bag index. Types 16 and 17
     * add back to the bonus counters, and the item gets kind 3.
     */
    public void onItemBoxToBag(Packet ms) {
        try {
            int boxIndex = ms.reader().readUnsignedByte();
            int index = ms.reader().readUnsignedByte();
            ItemData box = this.box[boxIndex];
            if (box != null) {
                if (box.info.type == 16) {
                    MenuScreen.bonusPointsA += box.quantity;
                }
                if (box.info.type == 17) {
                    MenuScreen.bonusPointsB += box.quantity;
                }
                this.box[boxIndex] = null;
                if (this.bag[index] == null) {
                    box.cooldown = index;
                    box.kind = 3;
                    this.bag[index] = box;
                } else {
                    this.bag[index].quantity += box.quantity;
                }
            }
            MenuScreen mm = MenuScreen.getInstance();
            MenuScreen.getInstance().leftAction = null;
            mm.centerAction = null;
            MenuScreen.getInstance().update2();
        } catch(Exception ex) {
            ex.printStackTrace();
            System.out.println("Char.itemBoxToBag()");
        }
    }

    /**
     * Starts overlay tabs[cid] at frame 0. drawAll draws it over the character and advances it
     * every second frame.
     */
    public void selectPrimary(int cid) {
        this.selectA = 0;
        this.leftSkill = MenuScreen.tabs[cid];
    }

    public void selectSecondary(int cid) {
        this.attackIndex = 0;
        this.rightSkill = MenuScreen.tabs[cid];
    }

    /**
     * Each call pulls the unit down by velocityY. That speed grows by one on even frames until
     * it reaches 20. The fall stops at groundY or on a tile with flag 2048, resetting the move
     * state, and it lands on a tile with flag 2, snapping to the tile.
     */
    public void startAttack() {
        // Kind 11 fall: speed grows by one on even frames, up to 20. Passing the map's pixel
        // height or touching a flag-2048 tile sets HP to 0 and kind 5. A flag-2 tile lands the
        // unit in rest on the tile top.
        posY += velocityY;
        if (velocityY < 20 && Assets.frameCount % 2 == 0) {
            velocityY++;
        }
        animFrame = 7;
        if (posY >= TileMap.pixelHeight) {
            currentHp = 0;
            kind = 5;
        } else {
            if (TileMap.hasTileFlag(posX, posY, 2)) {
               resetActionTimer();
                velocityY = 0;
                velocityX = 0;

                destX = 0;
                deathFrame = 0;

                posY = TileMap.tileStart(posY);
            } else if (TileMap.hasTileFlag(posX, posY, 2048)) {
                currentHp = 0;
                kind = 5;
            }
        } 
    }

    /**
     * mode is the index of the target that is kept: 0 nearestItem, 1 targetNpc, 2 targetUnit, 3
     * owner; the other three are cleared. Any other mode, such as the -1 chooseTarget passes when
     * nothing was found, changes nothing.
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
        resetBody();
        resetLeg();
        resetWeapon();
    }

    /**
     * Uses the first bag item of that type whose level is at most the local unit's colOffset,
     * sending useItem for its slot. Returns whether one was sent.
     */
    public boolean hasItemOfType(int slotId) {
        boolean result = false;
        if (bag != null) {
            for (int i = 0; i < bag.length; ++i) {
                if (bag[i] != null && bag[i].info.type == slotId &&  bag[i].info.level <= instance.colOffset) {
                    GameSender.getInstance().useItem(i);
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Sets a default part id. resetLeg and resetWeapon choose by whether dashFrames is 0, the same
     * selector getMenuImage uses.
     */
    public void resetBody() {
        bodyId = 15;
    }

    public void resetLeg() {
        if (dashFrames == 0) {
            legId = 10;
        } else {
            legId = 1;
        }
    }

    public void resetWeapon() {
        if (dashFrames == 0) {
            weaponId = 9;
        } else {
            weaponId = 0;
        }
    }

    /**
     * null when no action runs.
     */
    public ActionStep[] getMapLayers() {
        return chatBox == null ? null : (pkFlag == 0 ? chatBox.primary : chatBox.secondary);
    }

    public static boolean debugView = false;
    public static int frameTick = 0;
    public static int frameTick2 = 0;
    public static int baseX = 20;
    public static int baseY = 20;
    public static int defaultRange = 70;

    public static boolean hasPendingTarget = false;

    /**
     * Targets sent for a remote unit's skill; collectTargets turns them into buffs2 and sets them
     * to null.
     */
    public GameObject[] fieldSprites;

    public Unit[] fieldUnits;

    public boolean active2 = true;

    public static boolean cheatsEnabled = false;

    public static boolean bossDefeated = false;

    public static boolean isSilent = false;

    // Collects the units and actors hit by the current skill and links them with a rope effect
    public void collectTargets()
    {
        // step marker printed when an exception is caught
        int dmg;
        Vector step2 = null;
        dmg = 5;

        try{
	        	if(isLocal)
	            {
	            	dmg = 1;

	                // Duration-2 skills go through sendUseItem in updateState instead.
	                if(controller.icon.duration == 2)
	                	return;

	                // CountdownTimer 42 with an idle timer marks the unit as attacking and stamps the
	                // current time.
	                if(controller.icon.type == 42 && !controller.isRunning())
	                {
	                    isAttacking = true;
	                    expireTime = System.currentTimeMillis();
	                }

	                if(chatBox != null && (nearestItem != null || targetUnit != null && canTarget(targetUnit)))
	                {
	                    int range2;
	                    int temp2;
	                    if(canUseSkill())
	                    {
	                        range2 = controller.scoreValue;
	                        temp2 = controller.rank;
	                    } else
	                    {
	                        range2 = controller.scoreValue;
	                        temp2 = controller.rank;
	                    }

	                    Vector step1 = new Vector();
	                    Vector step4 = new Vector();
	                    // With a unit target, other units join when they are inside the scoreValue
	                    // by rank box around it, on the caster's facing side, and accepted by
	                    // canTarget. Objects join by the same box, skipping states 0 and 1.
	                    if(targetUnit != null)
	                    {
	                        step4.addElement(targetUnit);
	                        for(int ux = 0; ux < MenuScreen.monsters.size() && step1.size() + step4.size() < controller.bonus; ux++)
	                        {
	                            Unit tx = (Unit)MenuScreen.monsters.elementAt(ux);
	                            if(tx.kind != 14 && tx.kind != 5 && tx.kind != 15 && 
	                                    (!tx.dead && !tx.equals(targetUnit)) && (
	                                     canTarget(tx) && targetUnit.posX - range2 <= tx.posX && tx.posX <= targetUnit.posX + range2 && targetUnit.posY - temp2 <= tx.posY && tx.posY <= targetUnit.posY + temp2) && (
	                                     facing3 == -1 && tx.posX <= posX || facing3 == 1 && tx.posX >= posX))
	                                step4.addElement(tx);
	                        }

	                        for(int ux = 0; ux < MenuScreen.npcList.size() && step1.size() + step4.size() < controller.bonus; ux++)
	                        {
	                            GameObject sx = (GameObject)MenuScreen.npcList.elementAt(ux);
	                            if(sx.state != 1 && sx.state != 0 && targetUnit.posX - range2 <= sx.posX && sx.posX <= targetUnit.posX + range2 && targetUnit.posY - temp2 <= sx.posY && sx.posY <= targetUnit.posY + temp2 && (facing3 == -1 && sx.posX <= posX || facing3 == 1 && sx.posX >= posX))
	                                step1.addElement(sx);
	                        }

	                    } else
	                    if(nearestItem != null && nearestItem.state != 1 && nearestItem.state != 0)
	                    {
	                        // With an object target, other objects within 100 by 50 px of it join,
	                        // then units that pass the team test and lie in the scoreValue by rank
	                        // box.
	                        step1.addElement(nearestItem);
	                        for(int ux = 0; ux < MenuScreen.npcList.size() && step1.size() + step4.size() < controller.bonus; ux++)
	                        {
	                            GameObject sx = (GameObject)MenuScreen.npcList.elementAt(ux);
	                            if(sx.state != 1 && sx.state != 0 && !sx.equals(nearestItem) && nearestItem.posX - 100 <= sx.posX && sx.posX <= nearestItem.posX + 100 && nearestItem.posY - 50 <= sx.posY && sx.posY <= nearestItem.posY + 50)
	                                step1.addElement(sx);
	                        }

	                        for(int ux = 0; ux < MenuScreen.monsters.size() && step1.size() + step4.size() < controller.bonus; ux++)
	                        {
	                            Unit tx = (Unit)MenuScreen.monsters.elementAt(ux);
	                            // The team test passes for 4 against 5, for either side being 3,
	                            // or for both being 1. It also passes when hp or lastY equals the
	                            // other unit's charId. Their default of -9999 fails the >= 0
	                            // check, so those two matches stay off until a value is set.
	                            if(tx.kind != 14 && tx.kind != 5 && tx.kind != 15 && 
	                                    (!tx.dead && (team == 4 && tx.team == 5 || team == 5 && tx.team == 4 || tx.team == 3 || team == 3 || tx.team == 1 && team == 1 || hp >= 0 && hp == tx.charId || lastY >= 0 && lastY == tx.charId)) && nearestItem.posX - range2 <= tx.posX && tx.posX <= nearestItem.posX + range2 && nearestItem.posY - temp2 <= tx.posY && tx.posY <= nearestItem.posY + temp2 && (facing3 == -1 && tx.posX <= posX || facing3 == 1 && tx.posX >= posX))
	                                step4.addElement(tx);
	                        }

	                    }
	                    // Objects come first and units after; every entry plays
	                    // tabs[chatBox.height - 1].
	                    buffs2 = new AnimationState[step1.size() + step4.size()];
	                    for(int ux = 0; ux < step1.size(); ux++)
	                    {
	                        buffs2[ux] = new AnimationState();
	                        buffs2[ux].animation = MenuScreen.tabs[chatBox.height - 1];
	                        buffs2[ux].item = (GameObject)step1.elementAt(ux);
	                    }

	                    for(int ux = 0; ux < step4.size(); ux++)
	                    {
	                        buffs2[step1.size() + ux] = new AnimationState();
	                        buffs2[step1.size() + ux].animation = MenuScreen.tabs[chatBox.height - 1];
	                        buffs2[step1.size() + ux].owner = (Unit)step4.elementAt(ux);
	                    }

	                    if(buffs2.length > 1)
	                    {
	                        app.bubble.Point p = new app.bubble.Point();
	                        if(buffs2[0].item != null)
	                            p = new app.bubble.Point(buffs2[0].item.posX, buffs2[0].item.posY);
	                        else
	                        if(buffs2[0].owner != null)
	                            p = new app.bubble.Point(buffs2[0].owner.posX, buffs2[0].owner.posY);
	                        Vector pts = new Vector();
	                        for(int ux = 1; ux < buffs2.length; ux++)
	                        {
	                            if(buffs2[ux].item != null)
	                                pts.addElement(new app.bubble.Point(buffs2[ux].item.posX, buffs2[ux].item.posY));
	                            else
	                            if(buffs2[ux].owner != null)
	                                pts.addElement(new app.bubble.Point(buffs2[ux].owner.posX, buffs2[ux].owner.posY));
	                            // The rope gets at most six points, from indexes 1 to 6.
	                            if(ux > 5)
	                                break;
	                        }

	                        Rope.spawn(pts, p, true, getTeamColor());
	                    }
	                    // targetType is 1 for an object and 2 for a unit, telling the server which
	                    // list leads.
	                    int targetType = 0;
	                    if(nearestItem != null)
	                        targetType = 1;
	                    else
	                    if(targetUnit != null)
	                        targetType = 2;
	                    if(isLocal)
	                        GameSender.getInstance().sendLists(step1, step4, targetType);
	                    return;
	                }

	                return;
	                
	            }

	            // A remote unit needs a layout and a target. Its lists are consumed, so one hit
	            // uses them only once.
	            if(chatBox == null || nearestItem == null && targetUnit == null)
	                return;

	            if(fieldSprites != null && fieldUnits != null)
	            {

	                dmg = 3;

	                buffs2 = new AnimationState[fieldSprites.length + fieldUnits.length];
	                for(int s = 0; s < fieldSprites.length; s++)
	                {
	                    buffs2[s] = new AnimationState();
	                    buffs2[s].animation = MenuScreen.tabs[chatBox.height - 1];
	                    buffs2[s].item = fieldSprites[s];
	                }

	                for(int u = 0; u < fieldUnits.length; u++)
	                {
	                    buffs2[fieldSprites.length + u] = new AnimationState();
	                    buffs2[fieldSprites.length + u].animation = MenuScreen.tabs[chatBox.height - 1];
	                    buffs2[fieldSprites.length + u].owner = fieldUnits[u];
	                }

	                fieldSprites = null;
	                fieldUnits = null;

	            } else if(fieldSprites != null)
	            {

	                dmg = 4;

	                buffs2 = new AnimationState[fieldSprites.length];
	                for(int s = 0; s < fieldSprites.length; s++)
	                {
	                    buffs2[s] = new AnimationState();
	                    buffs2[s].animation = MenuScreen.tabs[chatBox.height - 1];
	                    buffs2[s].item = fieldSprites[s];
	                }

	                fieldSprites = null;

	            } else
	            if(fieldUnits != null)
	            {

	                dmg = 5;

	                buffs2 = new AnimationState[fieldUnits.length];
	                for(int u = 0; u < fieldUnits.length; u++)
	                {
	                    buffs2[u] = new AnimationState();
	                    buffs2[u].animation = MenuScreen.tabs[chatBox.height - 1];
	                    buffs2[u].owner = fieldUnits[u];
	                }

	                fieldUnits = null;
	            }

	            dmg = 6;

	            if(buffs2.length > 1 && buffs2[0] != null)
	            {
	            	dmg = 7;

	                app.bubble.Point p = new app.bubble.Point();
	                if(buffs2[0].item != null)
	                    p = new app.bubble.Point(buffs2[0].item.posX, buffs2[0].item.posY);
	                else
	                if(buffs2[0].owner != null)
	                    p = new app.bubble.Point(buffs2[0].owner.posX, buffs2[0].owner.posY);

	                dmg = 8;

	                step2 = new Vector();
	                for(int t = 1; t < buffs2.length; t++)
	                {
	                    if(buffs2[t].item != null)
	                        step2.addElement(new app.bubble.Point(buffs2[t].item.posX, buffs2[t].item.posY));
	                    else
	                    if(buffs2[t].owner != null)
	                        step2.addElement(new app.bubble.Point(buffs2[t].owner.posX, buffs2[t].owner.posY));
	                    if(t > 5)
	                        break;
	                }

	                dmg = 9;

	                Rope.spawn(step2, p, true, getTeamColor());
	            }
	    	
        }catch(Exception e){
        	System.out.println((new StringBuilder("lineeeeeeeeee: ")).append(dmg).toString());
        	e.printStackTrace();
        }
        
        return;
    }

    /**
     * Slot-4 items 443 and 523 enable the blockedSide pose.
     */
    public boolean hasSkillA()
    {
        return slots != null && slots[4] != null && (slots[4].info.id == 443 || slots[4].info.id == 523);
    }

    /**
     * Slot-4 items 485 and 524 enable the attacking pose.
     */
    public boolean hasSkillB()
    {
        return slots != null && slots[4] != null && (slots[4].info.id == 485 || slots[4].info.id == 524);
    }

    /**
     * Inclusive camera box with no top margin and 30 px extra below, looser than isOnScreen.
     */
    public boolean isInView()
    {
        return posX >= MenuScreen.cameraX && posX <= MenuScreen.cameraX + Assets.screenWidth && posY >= MenuScreen.cameraY && posY <= MenuScreen.cameraY + MenuScreen.areaHeight + 30;
    }

    /**
     * Three frames for 485 at cost 3 or more while attacking, null otherwise. Each of these frame
     * getters returns a new array on every call.
     */
    public int[] getSkillFrames()
    {
        return attacking && slots[4].info.id == 485 && slots[4].cost >= 3 ? (new int[] {
            2094, 2095, 2096
        }) : null;
    }

    public int[] getStatusFrames()
    {
        return attacking ? (new int[] {
            2082, 2082, 2083, 2083, 2084, 2084, 2089, 2089, 2082, 2082, 2083, 2083
        }) : null;
    }

    public int[] getHitFrames()
    {
        return blockedSide ? (new int[] {
            2085, 2086, 2087, 2088
        }) : null;
    }

    /**
     * The mount item comes from bank[12] for the local unit and from mountId otherwise. Each set
     * of frames runs a, b, c, b.
     */
    public int[] getDirFrames()
    {
        short mountItem;
        if(isLocal)
            if(bank[12] != null)
                mountItem = bank[12].info.id;
            else
                mountItem = -1;
        else
            mountItem = mountId;
        if(mountItem != -1)
        {
            if(mountItem == 420)
                return (new int[] {
                    1635, 1636, 1637, 1636
                });
            if(mountItem == 421)
                return (new int[] {
                    1652, 1653, 1654, 1653
                });
            if(mountItem == 422)
                return (new int[] {
                    1655, 1656, 1657, 1656
                });
        }
        return null;
    }

    /**
     * stats.id values are grouped in pairs to choose the rope colour. Any other type keeps the
     * grey default.
     */
    public int getTeamColor()
    {
        int color = 0x8b8b8b;
        if(stats.id == 1 || stats.id == 2)
            color = 0xff0000;
        else
        if(stats.id == 3 || stats.id == 4)
            color = 33023;
        else
        if(stats.id == 5 || stats.id == 6)
            color = 0x719563;
        return color;
    }

    /**
     * Auto-targeting for the local unit, on odd frames and only while the current target fails
     * canTarget. A manual pick (hasPendingTarget) is kept while it stays on screen. Otherwise the
     * nearest candidate of each of four kinds is found by the larger axis distance, recorded in
     * ai, and keepOnlyTarget keeps the overall nearest.
     */
    public void chooseTarget()
    {
        if(targetUnit != null && targetUnit.frozen)
            targetUnit = null;
        if(Unit.hasPendingTarget && targetUnit != null && (targetUnit.kind == 15 || targetUnit.dead))
            targetUnit = null;
        if(Assets.frameCount % 2 != 0)
        {
            boolean flag = canTarget(targetUnit);
            if(!flag)
            {
                // Classes 0, 1, 3 and 5 reach 40 px higher for objects unless autoPlayTimer is 1.
                byte byte0 = 0;
                if(stats.id == 0 || stats.id == 1 || stats.id == 3 || stats.id == 5)
                    if(MenuScreen.autoPlayTimer != 1)
                        byte0 = 40;
                // Closest distance per target kind: 0 item, 1 npc, 2 unit, 3 effect; -1 when none
                int ai[] = {
                    -1, -1, -1, -1
                };
                // i to j and k to l form the screen box with a 10 px side margin.
                int i = MenuScreen.cameraX - 10;
                int j = (MenuScreen.cameraX + Assets.screenWidth) - 0 + 10;
                int k = MenuScreen.cameraY;
                int l = (MenuScreen.cameraY + Assets.screenHeight) - MenuScreen.hudMargin + 10;
                if(Unit.hasPendingTarget)
                {
                    if(nearestItem != null && nearestItem.state != 1 && nearestItem.state != 8 && nearestItem.state != 0 && i <= nearestItem.posX && nearestItem.posX <= j && k <= nearestItem.posY && nearestItem.posY <= l || targetNpc != null && i <= targetNpc.posX && targetNpc.posX <= j && k <= targetNpc.posY && targetNpc.posY <= l || targetUnit != null && i <= targetUnit.posX && targetUnit.posX <= j && k <= targetUnit.posY && targetUnit.posY <= l || owner != null && i <= owner.x && owner.x <= j && k <= owner.posY && owner.posY <= l)
                        return;
                    Unit.hasPendingTarget = false;
                }
                // Pickups count within 48 px per axis. With auto play and all slots filled, only
                // type 19 counts; with no auto flags, any type; otherwise the types the auto flags
                // admit. isItemUpdated can blank the choice.
                if(owner == null)
                {
                    for(int i1 = 0; i1 < MenuScreen.buttonList.size(); i1++)
                    {
                        MoveEffect roleinfo = (MoveEffect)MenuScreen.buttonList.elementAt(i1);
                        int j1 = Math.abs(current().posX - roleinfo.x);
                        int i2 = Math.abs(current().posY - roleinfo.posY);
                        int k2;
                        if(j1 > i2)
                            k2 = j1;
                        else
                            k2 = i2;
                        if((j1 <= 48 && i2 <= 48) && ( owner == null || k2 < ai[3] ))
                            if(MenuScreen.getInstance().autoPlayTimer != 0 && MenuScreen.getInstance().allSlotsFilled())
                            {
                                if(roleinfo.info.type == 19)
                                {
                                    if(MenuScreen.isItemUpdated)
                                        owner = null;
                                    else
                                        owner = roleinfo;
                                    ai[3] = k2;
                                }
                            } else if(!Unit.autoCast && !Unit.autoBoss && !Unit.spawnLocked && !Unit.fleeing) {
								if(MenuScreen.autoPlayTimer == 1 && MenuScreen.isItemUpdated)
									owner = null;
								else
									owner = roleinfo;
								ai[3] = k2;
							} else if(Unit.autoCast && roleinfo.info.type == 19 || Unit.spawnLocked && ( roleinfo.info.type == 19 || roleinfo.info.type == 16 || roleinfo.info.type == 17 ) || Unit.autoBoss && ( roleinfo.info.type == 19 || roleinfo.info.type == 16 || roleinfo.info.type == 17 || roleinfo.info.type == 26 )) {
								if(MenuScreen.autoPlayTimer == 1 && MenuScreen.isItemUpdated)
									owner = null;
								else
									owner = roleinfo;
								ai[3] = k2;
							}
                    }

                } else {
					// A pickup still on screen is kept alone.
					if(i <= owner.x && owner.x <= j && k <= owner.posY && owner.posY <= l)
					{
						keepOnlyTarget(3);
						return;
					}
					owner = null;
					for(int i1 = 0; i1 < MenuScreen.buttonList.size(); i1++)
					{
						MoveEffect roleinfo1 = (MoveEffect)MenuScreen.buttonList.elementAt(i1);
						int j2 = Math.abs(current().posX - roleinfo1.x);
						int l2 = Math.abs(current().posY - roleinfo1.posY);
						int i3 = j2 <= l2 ? l2 : j2;
						if(i <= roleinfo1.x && roleinfo1.x <= j && k <= roleinfo1.posY && roleinfo1.posY <= l && ( owner == null || i3 < ai[3] ))
							if(MenuScreen.getInstance().autoPlayTimer != 0 && MenuScreen.getInstance().allSlotsFilled())
							{
								if(roleinfo1.info.type == 19)
								{
									if(MenuScreen.isItemUpdated)
										owner = null;
									else
										owner = roleinfo1;
									ai[3] = i3;
								}
							} else if(!Unit.autoCast && !Unit.autoBoss && !Unit.spawnLocked && !Unit.fleeing) {
								if(MenuScreen.isItemUpdated)
									owner = null;
								else
									owner = roleinfo1;
								ai[3] = i3;
							} else if(Unit.autoCast && roleinfo1.info.type == 19 || Unit.spawnLocked && ( roleinfo1.info.type == 19 || roleinfo1.info.type == 16 || roleinfo1.info.type == 17 ) || Unit.autoBoss && ( roleinfo1.info.type == 19 || roleinfo1.info.type == 16 || roleinfo1.info.type == 17 || roleinfo1.info.type == 26 )) {
								if(MenuScreen.isItemUpdated)
									owner = null;
								else
									owner = roleinfo1;
								ai[3] = i3;
							}
					}

				}
                // The other branch handles mapFlags 3 and map 111 with tighter boxes and team
                // rules.
                if( TileMap.mapFlags != 3 && TileMap.mapId != 111 )
                {
                    // Object box: x within scoreValue + 10, y from rank + byte0 above down to rank
                    // below, capped 30 px below the unit.
                    int k1 = (current().posX - current().getMotionHeight()) - 10;
                    int j3 = current().posX + current().getMotionHeight() + 10;
                    int k3 = ( current().posY - current().getMotionWidth() ) - byte0;
                    int l3 = current().posY + current().getMotionWidth();
                    if(l3 > current().posY + 30)
                        l3 = current().posY + 30;
                    if(nearestItem == null)
                    {
                        for(int i4 = 0; i4 < MenuScreen.npcList.size(); i4++)
                        {
                            GameObject playerobj = (GameObject)MenuScreen.npcList.elementAt(i4);
                            int j4 = Math.abs(current().posX - playerobj.posX);
                            int j5 = Math.abs(current().posY - playerobj.posY);
                            int j6;
                            if(j4 > j5)
                                j6 = j4;
                            else
                                j6 = j5;
                            // Team-bound templates 96 to 99, 166 and 167 are skipped for the
                            // matching team, and template 202 in state 8 is skipped unless hidden.
                            if((playerobj.templateId != 97 || current().team != 4) && (playerobj.templateId != 96 || current().team != 5) && (playerobj.templateId != 98 || current().team != 4) && (playerobj.templateId != 167 || current().team != 4) && (playerobj.templateId != 99 || current().team != 5) && (playerobj.templateId != 166 || current().team != 5) && (playerobj.templateId != 202 || playerobj.state != 8 || playerobj.hidden) && k1 <= playerobj.posX && playerobj.posX <= j3 && k3 <= playerobj.posY && playerobj.posY <= l3 && (playerobj.state != 0 && playerobj.state != 1) && (nearestItem == null || j6 < ai[0]))
                            {
                                nearestItem = playerobj;
                                ai[0] = j6;
                            }
                        }

                    } else {

						if(nearestItem.state != 1 && nearestItem.state != 0 && k1 <= nearestItem.posX && nearestItem.posX <= j3 && k3 <= nearestItem.posY && nearestItem.posY <= l3)
						{
							keepOnlyTarget(0);
							return;
						}
						nearestItem = null;
						for(int k4 = 0; k4 < MenuScreen.npcList.size(); k4++)
						{
							GameObject playerobj1 = (GameObject)MenuScreen.npcList.elementAt(k4);
							int k5 = Math.abs(current().posX - playerobj1.posX);
							int k6 = Math.abs(current().posY - playerobj1.posY);
							int l6 = k5 <= k6 ? k6 : k5;
							if((playerobj1.templateId != 97 || current().team != 4) && (playerobj1.templateId != 96 || current().team != 5) && (playerobj1.templateId != 98 || current().team != 4) && (playerobj1.templateId != 167 || current().team != 4) && (playerobj1.templateId != 99 || current().team != 5) && (playerobj1.templateId != 166 || current().team != 5) && (playerobj1.templateId != 202 || playerobj1.state != 8 || playerobj1.hidden) && k1 <= playerobj1.posX && playerobj1.posX <= j3 && k3 <= playerobj1.posY && playerobj1.posY <= l3 && (playerobj1.state != 0 && playerobj1.state != 1) && (nearestItem == null || l6 < ai[0]))
							{
								nearestItem = playerobj1;
								ai[0] = l6;
							}
						}

					}
                    // Monsters count within 80 by 30 px, or 20 by 10 px for template 13. mapFlags
                    // 1 skips monsters.
                    k1 = current().posX - 80;
                    j3 = current().posX + 80;
                    k3 = current().posY - 30;
                    l3 = current().posY + 30;
                    if( targetNpc != null && targetNpc.template.id == 13 )
                    {
                        k1 = current().posX - 20;
                        j3 = current().posX + 20;
                        k3 = current().posY - 10;
                        l3 = current().posY + 10;
                    }
                    if(targetNpc == null)
                    {
                        for(int l4 = 0; l4 < MenuScreen.monsterList.size(); l4++)
						{
							MonsterSprite basemonsterobj = (MonsterSprite)MenuScreen.monsterList.elementAt(l4);
							if(basemonsterobj.kind == 15 || TileMap.mapFlags == 1)
								continue;
							int l5 = Math.abs(current().posX - basemonsterobj.posX);
							int l6 = Math.abs(current().posY - basemonsterobj.posY);
							int j7 = l5 <= l6 ? l6 : l5;
							k1 = current().posX - 80;
							j3 = current().posX + 80;
							k3 = current().posY - 30;
							l3 = current().posY + 30;
							if(basemonsterobj.template.id == 13)
							{
								k1 = current().posX - 20;
								j3 = current().posX + 20;
								k3 = current().posY - 10;
								l3 = current().posY + 10;
							}
							if(k1 <= basemonsterobj.posX && basemonsterobj.posX <= j3 && k3 <= basemonsterobj.posY && basemonsterobj.posY <= l3 && (targetNpc == null || j7 < ai[1]))
							{
								// With isItemUpdated during auto play, the scan stops at the first
								// monster in range without taking it.
								if(MenuScreen.isItemUpdated && MenuScreen.autoPlayTimer == 1)
									break;
								targetNpc = basemonsterobj;
								ai[1] = j7;
							}
						}

					} else {

						if(k1 <= targetNpc.posX && targetNpc.posX <= j3 && k3 <= targetNpc.posY && targetNpc.posY <= l3)
						{
							keepOnlyTarget(1);
							return;
						}
						clearTarget();
						for(int i5 = 0; i5 < MenuScreen.monsterList.size(); i5++)
						{
							MonsterSprite basemonsterobj1 = (MonsterSprite)MenuScreen.monsterList.elementAt(i5);
							if(basemonsterobj1.kind == 15 || TileMap.mapFlags == 1)
								continue;
							int i6 = Math.abs(current().posX - basemonsterobj1.posX);
							int i7 = Math.abs(current().posY - basemonsterobj1.posY);
							int k7 = i6 <= i7 ? i7 : i6;
							k1 = current().posX - 80;
							j3 = current().posX + 80;
							k3 = current().posY - 30;
							l3 = current().posY + 30;
							if(basemonsterobj1.template.id == 13)
							{
								k1 = current().posX - 20;
								j3 = current().posX + 20;
								k3 = current().posY - 10;
								l3 = current().posY + 10;
							}
							if(k1 <= basemonsterobj1.posX && basemonsterobj1.posX <= j3 && k3 <= basemonsterobj1.posY && basemonsterobj1.posY <= l3 && (targetNpc == null || k7 < ai[1]))
							{
								if(MenuScreen.isItemUpdated && MenuScreen.autoPlayTimer == 1)
									break;
								targetNpc = basemonsterobj1;
								ai[1] = k7;
							}
						}

					}
                    if(targetUnit == null)
                    {
                        for(int j5 = 0; j5 < MenuScreen.monsters.size(); j5++)
                        {
                            Unit monsterinfo = (Unit)MenuScreen.monsters.elementAt(j5);
                            // Only units with charId -2 or lower qualify here, and none while a
                            // knockback is pending.
                            if(monsterinfo.isFrozen() || monsterinfo.kind == 15 || monsterinfo.dead || monsterinfo.charId >= -1 || knockbackX != 0 || knockbackY != 0 || monsterinfo.kind == 14 || monsterinfo.kind == 5)
                                continue;
                            int j6 = Math.abs(current().posX - monsterinfo.posX);
                            int j7 = Math.abs(current().posY - monsterinfo.posY);
                            int k8;
                            if(j6 > j7)
                                k8 = j6;
                            else
                                k8 = j7;
                            if(k1 <= monsterinfo.posX && monsterinfo.posX <= j3 && k3 <= monsterinfo.posY && monsterinfo.posY <= l3 && (targetUnit == null || k8 < ai[2]))
                            {
                                targetUnit = monsterinfo;
                                ai[2] = k8;
                            }
                        }

                    } else {

						if(k1 <= targetUnit.posX && targetUnit.posX <= j3 && k3 <= targetUnit.posY && targetUnit.posY <= l3 && targetUnit.kind != 15 && !targetUnit.dead)
						{
							keepOnlyTarget(2);
							return;
						}
						targetUnit = null;
						for(int k5 = 0; k5 < MenuScreen.monsters.size(); k5++)
						{
							Unit monsterinfo1 = (Unit)MenuScreen.monsters.elementAt(k5);
							if(monsterinfo1.isFrozen() || monsterinfo1.kind == 15 || monsterinfo1.dead || monsterinfo1.charId >= 0 || knockbackX != 0 || knockbackY != 0 || monsterinfo1.kind == 14 || monsterinfo1.kind == 5)
								continue;
							int k6 = Math.abs(current().posX - monsterinfo1.posX);
							int k7 = Math.abs(current().posY - monsterinfo1.posY);
							int l8 = k6 <= k7 ? k7 : k6;
							if(k1 <= monsterinfo1.posX && monsterinfo1.posX <= j3 && k3 <= monsterinfo1.posY && monsterinfo1.posY <= l3 && (targetUnit == null || l8 < ai[2]))
							{
								targetUnit = monsterinfo1;
								ai[2] = l8;
							}
						}

					}
                    // Picks the index of the smallest recorded distance, ignoring -1 and keeping
                    // the lower index on ties. Example: {-1, 30, 25, -1} gives 2, which keeps
                    // targetUnit.
                    int l9 = -1;
                    for(int i13 = 0; i13 < ai.length; i13++)
                        if(l9 == -1) {
							if(ai[i13] != -1)
								l9 = i13;
						} else
						if(ai[i13] < ai[l9] && ai[i13] != -1)
							l9 = i13;

                    // sortTargetsByDistance runs when isItemUpdated is set and autoPlayTimer is 1
                    // but autoPlayOn is false.
                    if(MenuScreen.isItemUpdated && MenuScreen.autoPlayTimer == 1 && !MenuScreen.getInstance().autoPlayOn)
                        MenuScreen.sortTargetsByDistance();
                    keepOnlyTarget(l9);
                    return;
                } else {
					// This branch has no 10 px margin, and under isItemUpdated it also skips
					// objects with mobStatus 3.
					int k1 = current().posX - current().getMotionHeight();
					int j3 = current().posX + current().getMotionHeight();
					int k3 = ( current().posY - current().getMotionWidth() ) - byte0;
					int l3 = current().posY + current().getMotionWidth();
                    if(l3 > current().posY + 30)
                        l3 = current().posY + 30;
                    if(nearestItem == null)
                    {
                        for(int l5 = 0; l5 < MenuScreen.npcList.size(); l5++)
                        {
                            GameObject playerobj2 = (GameObject)MenuScreen.npcList.elementAt(l5);
                            int l6 = Math.abs(current().posX - playerobj2.posX);
                            int l7 = Math.abs(current().posY - playerobj2.posY);
                            int l8;
                            if(l6 > l7)
                                l8 = l6;
                            else
                                l8 = l7;
                            if((playerobj2.templateId != 97 || current().team != 4) && (playerobj2.templateId != 96 || current().team != 5) && (playerobj2.templateId != 98 || current().team != 4) && (playerobj2.templateId != 167 || current().team != 4) && (playerobj2.templateId != 99 || current().team != 5) && (playerobj2.templateId != 166 || current().team != 5) && (playerobj2.templateId != 202 || playerobj2.state != 8 || playerobj2.hidden) && (!MenuScreen.isItemUpdated || playerobj2.mobStatus != 3) && k1 <= playerobj2.posX && playerobj2.posX <= j3 && k3 <= playerobj2.posY && playerobj2.posY <= l3 && (playerobj2.state != 0 && playerobj2.state != 1) && (nearestItem == null || l8 < ai[0]))
                            {
                                nearestItem = playerobj2;
                                ai[0] = l8;
                            }
                        }

                    } else {

						if(nearestItem.state != 1 && nearestItem.state != 0 && k1 <= nearestItem.posX && nearestItem.posX <= j3 && k3 <= nearestItem.posY && nearestItem.posY <= l3)
						{
							keepOnlyTarget(0);
							return;
						}
						nearestItem = null;
						for(int i6 = 0; i6 < MenuScreen.npcList.size(); i6++)
						{
							GameObject playerobj3 = (GameObject)MenuScreen.npcList.elementAt(i6);
							int i7 = Math.abs(current().posX - playerobj3.posX);
							int i8 = Math.abs(current().posY - playerobj3.posY);
							int j9 = i7 <= i8 ? i8 : i7;
							if((playerobj3.templateId != 97 || current().team != 4) && (playerobj3.templateId != 96 || current().team != 5) && (playerobj3.templateId != 98 || current().team != 4) && (playerobj3.templateId != 167 || current().team != 4) && (playerobj3.templateId != 99 || current().team != 5) && (playerobj3.templateId != 166 || current().team != 5) && (playerobj3.templateId != 202 || playerobj3.state != 8 || playerobj3.hidden) && (!MenuScreen.isItemUpdated || playerobj3.mobStatus != 3) && k1 <= playerobj3.posX && playerobj3.posX <= j3 && k3 <= playerobj3.posY && playerobj3.posY <= l3 && (playerobj3.state != 0 && playerobj3.state != 1) && (nearestItem == null || j9 < ai[0]))
							{
								nearestItem = playerobj3;
								ai[0] = j9;
							}
						}

					}
                    k1 = current().posX - 80;
                    j3 = current().posX + 80;
                    k3 = current().posY - 30;
                    l3 = current().posY + 30;
                    if( targetNpc != null && targetNpc.template.id == 13 )
                    {
                        k1 = current().posX - 20;
                        j3 = current().posX + 20;
                        k3 = current().posY - 10;
                        l3 = current().posY + 10;
                    }
                    if(targetNpc == null)
                    {
                        for(int j6 = 0; j6 < MenuScreen.monsterList.size(); j6++)
                        {
                            MonsterSprite basemonsterobj2 = (MonsterSprite)MenuScreen.monsterList.elementAt(j6);
                            if(basemonsterobj2.kind == 15)
                                continue;
                            int j7 = Math.abs(current().posX - basemonsterobj2.posX);
                            int j8 = Math.abs(current().posY - basemonsterobj2.posY);
                            int k9 = j7 <= j8 ? j8 : j7;
                            k1 = current().posX - 80;
                            j3 = current().posX + 80;
                            k3 = current().posY - 30;
                            l3 = current().posY + 30;
                            if(basemonsterobj2.template.id == 13)
                            {
                                k1 = current().posX - 20;
                                j3 = current().posX + 20;
                                k3 = current().posY - 10;
                                l3 = current().posY + 10;
                            }
                            if(k1 <= basemonsterobj2.posX && basemonsterobj2.posX <= j3 && k3 <= basemonsterobj2.posY && basemonsterobj2.posY <= l3 && (targetNpc == null || k9 < ai[1]))
                            {
                                if(MenuScreen.isItemUpdated && MenuScreen.autoPlayTimer == 1)
                                    break;
                                targetNpc = basemonsterobj2;
                                ai[1] = k9;
                            }
                        }

                    } else {

						if(k1 <= targetNpc.posX && targetNpc.posX <= j3 && k3 <= targetNpc.posY && targetNpc.posY <= l3)
						{
							keepOnlyTarget(1);
							return;
						}
						clearTarget();
						for(int k6 = 0; k6 < MenuScreen.monsterList.size(); k6++)
						{
							MonsterSprite basemonsterobj3 = (MonsterSprite)MenuScreen.monsterList.elementAt(k6);
							if(basemonsterobj3.kind == 15)
								continue;
							int k7 = Math.abs(current().posX - basemonsterobj3.posX);
							int k8 = Math.abs(current().posY - basemonsterobj3.posY);
							int l9 = k7 <= k8 ? k8 : k7;
							k1 = current().posX - 80;
							j3 = current().posX + 80;
							k3 = current().posY - 30;
							l3 = current().posY + 30;
							if(basemonsterobj3.template.id == 13)
							{
								k1 = current().posX - 20;
								j3 = current().posX + 20;
								k3 = current().posY - 10;
								l3 = current().posY + 10;
							}
							if(k1 <= basemonsterobj3.posX && basemonsterobj3.posX <= j3 && k3 <= basemonsterobj3.posY && basemonsterobj3.posY <= l3 && (targetNpc == null || l9 < ai[1]))
							{
								if(MenuScreen.isItemUpdated && MenuScreen.autoPlayTimer == 1)
									break;
								targetNpc = basemonsterobj3;
								ai[1] = l9;
							}
						}

					}
                    // Units count within 40 by 30 px and must be on another team. On map 111,
                    // class 6 instead targets teammates in kind 14 or 5 and other-team units
                    // outside those kinds.
                    k1 = current().posX - 40;
                    j3 = current().posX + 40;
                    k3 = current().posY - 30;
                    l3 = current().posY + 30;
                    if(targetUnit == null)
                    {
                        for(int l6 = 0; l6 < MenuScreen.monsters.size(); l6++)
							{
								Unit monsterinfo2 = (Unit)MenuScreen.monsters.elementAt(l6);
								if(monsterinfo2.isFrozen())
									continue;
								if(TileMap.mapId != 111)
								{
									if(monsterinfo2.kind == 15 || monsterinfo2.dead || monsterinfo2.team == instance.team || knockbackX != 0 || knockbackY != 0 || monsterinfo2.kind == 14 || monsterinfo2.kind == 5)
										continue;
								} else
								{
									if(monsterinfo2.kind == 15 || monsterinfo2.dead || knockbackX != 0 || knockbackY != 0)
										continue;
									if(instance.stats.id == 6)
									{
										if(instance.team == monsterinfo2.team)
										{
											if(!(monsterinfo2.kind == 14 || monsterinfo2.kind == 5))
												continue;
										} else
										if(monsterinfo2.kind == 14 || monsterinfo2.kind == 5)
											continue;
									} else
									if(instance.team == monsterinfo2.team || monsterinfo2.kind == 14 || monsterinfo2.kind == 5)
										continue;
								}
								int l7 = Math.abs(current().posX - monsterinfo2.posX);
								int l8 = Math.abs(current().posY - monsterinfo2.posY);
								int i10 = l7 <= l8 ? l8 : l7;
								if(k1 <= monsterinfo2.posX && monsterinfo2.posX <= j3 && k3 <= monsterinfo2.posY && monsterinfo2.posY <= l3 && (targetUnit == null || i10 < ai[2]))
								{
									targetUnit = monsterinfo2;
									ai[2] = i10;
								}
							}

					} else {

						if(k1 <= targetUnit.posX && targetUnit.posX <= j3 && k3 <= targetUnit.posY && targetUnit.posY <= l3 && targetUnit.kind != 15 && !targetUnit.dead && targetUnit.kind != 14 && targetUnit.kind != 5)
						{
							keepOnlyTarget(2);
							return;
						}
						targetUnit = null;
						for(int i7 = 0; i7 < MenuScreen.monsters.size(); i7++)
						{
							Unit monsterinfo3 = (Unit)MenuScreen.monsters.elementAt(i7);
							if(monsterinfo3.isFrozen())
								continue;
							if(TileMap.mapId != 111) {
								if (monsterinfo3.kind == 15 || monsterinfo3.dead || monsterinfo3.team == instance.team || knockbackX != 0 || knockbackY != 0 || monsterinfo3.kind == 14 || monsterinfo3.kind == 5)
									continue;
							} else {
								if (monsterinfo3.kind == 15 || monsterinfo3.dead || knockbackX != 0 || knockbackY != 0)
									continue;
								if (instance.stats.id == 6) {
									if (instance.team == monsterinfo3.team) {
										if (!(monsterinfo3.kind == 14 || monsterinfo3.kind == 5))
											continue;
									} else if (monsterinfo3.kind == 14 || monsterinfo3.kind == 5)
										continue;
								} else if (instance.team == monsterinfo3.team || monsterinfo3.kind == 14 || monsterinfo3.kind == 5)
									continue;
							}
							int i8 = Math.abs(current().posX - monsterinfo3.posX);
							int i9 = Math.abs(current().posY - monsterinfo3.posY);
							int j10 = i8 <= i9 ? i9 : i8;
							if(k1 <= monsterinfo3.posX && monsterinfo3.posX <= j3 && k3 <= monsterinfo3.posY && monsterinfo3.posY <= l3 && (targetUnit == null || j10 < ai[2]))
							{
								targetUnit = monsterinfo3;
								ai[2] = j10;
							}
						}

					}
                    int l9 = -1;
                    for(int i13 = 0; i13 < ai.length; i13++)
                        if(l9 == -1) {
							if(ai[i13] != -1)
								l9 = i13;
						} else
						if(ai[i13] < ai[l9] && ai[i13] != -1)
							l9 = i13;

                    keepOnlyTarget(l9);
                    return;
                }
            }
        }

    }
    public int extraDamage;
    private int cachedX = 0;

    public static byte[] rawData;

    public int mode;

    private int tickCount;

    public Vector candidates = new Vector();

    // Moves the selection to the next entity visible on screen
    public void selectTarget() {
        if (targetUnit != null && targetUnit.isDead())
            targetUnit = null;
        if (Unit.current().chatBox != null || Unit.current().dialog != null)
            return;
        if (stats.id == 0 || stats.id == 1) {
        } else if (stats.id == 3) {
        } else if (stats.id == 5) {
        }

        int left, right, top, bottom, selected;

        // Rebuilt on every call. selected ends one past the current target's index, so the next
        // candidate is chosen and the end of the list wraps to 0. Example: with [A, B, C] and B
        // current, C is picked.
        candidates.removeAllElements();

        left = MenuScreen.cameraX + 10;

        right = (MenuScreen.cameraX + Assets.screenWidth) - 10;

        top = MenuScreen.cameraY + 10;

        bottom = MenuScreen.cameraY + MenuScreen.areaHeight;

        // On most maps candidates are added as pickups, then objects, then monsters, then units.
        if (TileMap.mapFlags != 3 && TileMap.mapId != 111) {
            selected = 0;
            GameObject gameobject;
            for (int n = 0; n < MenuScreen.buttonList.size(); n++) {
                MoveEffect Button = (MoveEffect) MenuScreen.buttonList.elementAt(n);
                if (left <= Button.x && Button.x <= right && top <= Button.posY && Button.posY <= bottom) {
                    candidates.addElement(Button);
                    if (owner != null && Button.equals(owner))
                        selected = candidates.size();
                }

            }

            for (int n = 0; n < MenuScreen.npcList.size(); n++) {
                gameobject = (GameObject) MenuScreen.npcList.elementAt(n);

                if (gameobject.templateId == 97 && Unit.current().team == 4
                        || gameobject.templateId == 96 && Unit.current().team == 5
                        || gameobject.templateId == 98 && Unit.current().team == 4
                        || gameobject.templateId == 167 && Unit.current().team == 4
                        || gameobject.templateId == 99 && Unit.current().team == 5
                        || gameobject.templateId == 166 && Unit.current().team == 5
                        || gameobject.templateId == 202 && gameobject.state == 8 && !gameobject.active)
                    continue;
                if (gameobject.state == 1 || gameobject.state == 0)
                    continue;
                if (left <= gameobject.posX && gameobject.posX <= right && top <= gameobject.posY
                        && gameobject.posY <= bottom) {
                    candidates.addElement(gameobject);
                    if (nearestItem != null && gameobject.equals(nearestItem))
                        selected = candidates.size();
                }
            }

            MonsterSprite gameobject1;
            for (int n = 0; n < MenuScreen.monsterList.size(); n++) {
                gameobject1 = (MonsterSprite) MenuScreen.monsterList.elementAt(n);
                if (gameobject1.kind == 15)
                    continue;
                if (left <= gameobject1.posX && gameobject1.posX <= right && top <= gameobject1.posY
                        && gameobject1.posY <= bottom) {
                    candidates.addElement(gameobject1);
                    if (targetNpc != null && gameobject1.equals(targetNpc))
                        selected = candidates.size();
                }
            }

            for (int n = 0; n < MenuScreen.monsters.size(); n++) {
                Unit player = (Unit) MenuScreen.monsters.elementAt(n);
                if (player.isDead())
                    continue;
                if (player.kind == 15)
                    continue;

                if (player.dead != true && left <= player.posX && player.posX <= right && top <= player.posY
                        && player.posY <= bottom) {
                    candidates.addElement(player);
                    if (targetUnit != null && player.equals(targetUnit))
                        selected = candidates.size();
                }
            }

            if (candidates.size() > 0) {
                if (selected >= candidates.size())
                    selected = 0;

                if (candidates.elementAt(selected) instanceof GameObject) {
                    nearestItem = (GameObject) candidates.elementAt(selected);
                    clearTarget();
                    targetUnit = null;
                    owner = null;
                    hasPendingTarget = true;
                    return;
                }
                if (candidates.elementAt(selected) instanceof MonsterSprite) {
                    nearestItem = null;
                    clearTarget();

                    // clearTarget() runs before this assignment so that the previous monster's
                    // speechBubble is released, not the new one's.
                    targetNpc = (MonsterSprite) candidates.elementAt(selected);
                    targetUnit = null;
                    owner = null;
                    hasPendingTarget = true;
                    return;
                }
                if (candidates.elementAt(selected) instanceof Unit) {
                    nearestItem = null;
                    clearTarget();

                    targetUnit = (Unit) candidates.elementAt(selected);
                    owner = null;
                    hasPendingTarget = true;
                    return;
                }
                if (candidates.elementAt(selected) instanceof MoveEffect) {
                    nearestItem = null;
                    clearTarget();
                    targetUnit = null;
                    owner = (MoveEffect) candidates.elementAt(selected);
                    hasPendingTarget = true;
                    return;
                }
            } else {
                nearestItem = null;
                clearTarget();
                targetUnit = null;
                owner = null;
                hasPendingTarget = false;
                return;
            }
        } else {
            // On mapFlags 3 or map 111, units come first and are filtered by team rules, then
            // pickups, objects and monsters.
            selected = 0;
            GameObject gameobject;

            // Maps 98 and 104 accept any live unit on screen.
            if (TileMap.mapId == 98 || TileMap.mapId == 104) {
                for (int n = 0; n < MenuScreen.monsters.size(); n++) {
                    Unit player = (Unit) MenuScreen.monsters.elementAt(n);
                    if (player.isDead())
                        continue;
                    if (player.kind == 15)
                        continue;
                    if (player.dead != true && left <= player.posX && player.posX <= right && top <= player.posY
                            && player.posY <= bottom) {
                        candidates.addElement(player);
                        if (targetUnit != null && player.equals(targetUnit))
                            selected = candidates.size();
                    }
                }
            } else {
                for (int n = 0; n < MenuScreen.monsters.size(); n++) {
                    Unit player = (Unit) MenuScreen.monsters.elementAt(n);
                    if (player.isDead())
                        continue;
                    if (player.kind == 15)
                        continue;
                    if (player.dead != true && left <= player.posX && player.posX <= right && top <= player.posY
                            && player.posY <= bottom) {
                        if (TileMap.mapId != 111) {
                            if (player.team != Unit.current().team) {
                                if (player.kind == 14 || player.kind == 5)
                                    continue;
                                candidates.addElement(player);
                                if (targetUnit != null && player.equals(targetUnit))
                                    selected = candidates.size();
                            }

                        } else {
                            // On map 111, team 0 takes every unit, and class 6 takes teammates in
                            // kind 14 or 5. Otherwise team 4 takes only team 5 and team 5 only
                            // team 4, while other teams take any unit outside kinds 14 and 5.
                            if (instance.team == 0) {
                                candidates.addElement(player);
                                if (targetUnit != null && player.equals(targetUnit))
                                    selected = candidates.size();

                            } else if (instance.stats.id == 6) {
                                if (instance.team == player.team) {
                                    if (player.kind == 14 || player.kind == 5) {
                                        candidates.addElement(player);
                                        if (targetUnit != null && player.equals(targetUnit))
                                            selected = candidates.size();

                                    }

                                } else {
                                    if (instance.team == 4 && player.team != 5 || instance.team == 5 && player.team != 4) {
                                        continue;
                                    } else {
                                        if (player.kind == 14 || player.kind == 5)
                                            continue;
                                        candidates.addElement(player);
                                        if (targetUnit != null && player.equals(targetUnit))
                                            selected = candidates.size();

                                    }
                                }

                            } else {
                                if (instance.team == 4 && player.team != 5 || instance.team == 5 && player.team != 4) {
                                    continue;
                                } else {
                                    if (player.kind == 14 || player.kind == 5)
                                        continue;
                                    candidates.addElement(player);
                                    if (targetUnit != null && player.equals(targetUnit))
                                        selected = candidates.size();

                                }
                            }
                        }
                    }
                }
            }

            for (int n = 0; n < MenuScreen.buttonList.size(); n++) {
                MoveEffect Button = (MoveEffect) MenuScreen.buttonList.elementAt(n);
                if (left <= Button.x && Button.x <= right && top <= Button.posY && Button.posY <= bottom) {
                    candidates.addElement(Button);
                    if (owner != null && Button.equals(owner))
                        selected = candidates.size();
                }
            }

            for (int n = 0; n < MenuScreen.npcList.size(); n++) {
                gameobject = (GameObject) MenuScreen.npcList.elementAt(n);

                if (gameobject.templateId == 97 && Unit.current().team == 4
                        || gameobject.templateId == 96 && Unit.current().team == 5
                        || gameobject.templateId == 98 && Unit.current().team == 4
                        || gameobject.templateId == 167 && Unit.current().team == 4
                        || gameobject.templateId == 99 && Unit.current().team == 5
                        || gameobject.templateId == 166 && Unit.current().team == 5
                        || gameobject.templateId == 202 && gameobject.state == 8 && !gameobject.active)
                    continue;
                if (gameobject.state == 1 || gameobject.state == 0)
                    continue;
                if (left <= gameobject.posX && gameobject.posX <= right && top <= gameobject.posY
                        && gameobject.posY <= bottom) {
                    candidates.addElement(gameobject);
                    if (nearestItem != null && gameobject.equals(nearestItem))
                        selected = candidates.size();
                }
            }

            for (int n = 0; n < MenuScreen.monsterList.size(); n++) {
                MonsterSprite gameobject1 = (MonsterSprite) MenuScreen.monsterList.elementAt(n);
                if (gameobject1.kind == 15)
                    continue;
                if (left <= gameobject1.posX && gameobject1.posX <= right && top <= gameobject1.posY
                        && gameobject1.posY <= bottom) {
                    candidates.addElement(gameobject1);
                    if (targetNpc != null && gameobject1.equals(targetNpc))
                        selected = candidates.size();

                }
            }

            if (candidates.size() > 0) {
                if (selected >= candidates.size())
                    selected = 0;

                if (candidates.elementAt(selected) instanceof Unit) {
                    nearestItem = null;
                    clearTarget();
                    targetUnit = (Unit) candidates.elementAt(selected);
                    owner = null;
                    hasPendingTarget = true;
                } else if (candidates.elementAt(selected) instanceof MonsterSprite) {
                    nearestItem = null;
                    clearTarget();
                    targetNpc = (MonsterSprite) candidates.elementAt(selected);
                    targetUnit = null;
                    owner = null;
                    hasPendingTarget = true;
                } else if (candidates.elementAt(selected) instanceof GameObject) {
                    nearestItem = (GameObject) candidates.elementAt(selected);
                    clearTarget();
                    targetUnit = null;
                    owner = null;
                    hasPendingTarget = true;
                } else if (candidates.elementAt(selected) instanceof MoveEffect) {
                    nearestItem = null;
                    clearTarget();
                    targetUnit = null;
                    owner = (MoveEffect) candidates.elementAt(selected);
                    hasPendingTarget = true;
                }
            } else {
                nearestItem = null;
                clearTarget();
                targetUnit = null;
                owner = null;
                hasPendingTarget = false;
                return;
            }
        }

    }

    public void clearTarget() {
        // Only a local unit releases its monster target. The monster's speechBubble is unset
        // before the reference is dropped.
        if (isLocal == true && targetNpc != null) {
            if (targetNpc.speechBubble != null) {
                targetNpc.speechBubble = null;
            }

            targetNpc = null;
        }
    }

    // Updates the tile flags around this unit's position
    public void updateTileFlags() {
        if (!Assets.skipTileFlags) {
            // Flag 1024 under the feet marks flag 512 at the feet and 2 px above. The tiles one
            // step left and right lose it, so the mark follows the unit.
            if (TileMap.hasTileFlag(posX, posY + 1, 1024)) {
                TileMap.setTileFlag(posX, posY + 1, 512);
                TileMap.setTileFlag(posX, posY - 2, 512);
            }
            if (TileMap.hasTileFlag(posX - TileMap.tileSize, posY + 1, 512)) {
                TileMap.clearTileFlag(posX - TileMap.tileSize, posY + 1, 512);
                TileMap.clearTileFlag(posX - TileMap.tileSize, posY - 2, 512);
            }
            if (TileMap.hasTileFlag(posX + TileMap.tileSize, posY + 1, 512)) {
                TileMap.clearTileFlag(posX + TileMap.tileSize, posY + 1, 512);
                TileMap.clearTileFlag(posX + TileMap.tileSize, posY - 2, 512);
            }
        }
    }

    // Refreshes the slot groups; category 2 entries of slot 1 follow comboLevel()
    public void updateFrames() {
        // For each trio of bank slots, j ends as the number of filled slots minus 1, from -1 to 2.
        // markUsableItems then enables that many group-2 entries on each item. Example: two filled
        // slots give 1.
        int i;
        int j;

        if (bank[0] == null)
            j = 1;
        else
            j = 2;

        if (bank[6] == null)
            j--;

        if (bank[5] == null)
            j--;

        markUsableItems(bank[0], j);
        markUsableItems(bank[6], j);
        markUsableItems(bank[5], j);

        if (bank[2] == null)
            j = 1;
        else
            j = 2;

        if (bank[8] == null)
            j--;

        if (bank[7] == null)
            j--;

        markUsableItems(bank[2], j);
        markUsableItems(bank[8], j);
        markUsableItems(bank[7], j);

        if (bank[4] == null)
            j = 1;
        else
            j = 2;

        if (bank[3] == null)
            j--;

        if (bank[9] == null)
            j--;

        // For bank[1], group-2 entries are on only when its cost equals comboLevel.
        if (bank[1] != null) {
            if (bank[1].cost == comboLevel()) {
                if (bank[1].slots != null) {
                    for (i = 0; i < bank[1].slots.size(); i++) {
                        InventoryEntry cgoodsstatic = (InventoryEntry) bank[1].slots.elementAt(i);
                        if (cgoodsstatic.template.group == 2)
                            cgoodsstatic.templateIndex = 1;
                    }
                }
            } else if (bank[1].slots != null)
                for (i = 0; i < bank[1].slots.size(); i++) {
                    InventoryEntry cgoodsstatic1 = (InventoryEntry) bank[1].slots.elementAt(i);
                    if (cgoodsstatic1.template.group == 2)
                        cgoodsstatic1.templateIndex = 0;
                }
        }

        markUsableItems(bank[4], j);
        markUsableItems(bank[3], j);
        markUsableItems(bank[9], j);
    }

    public static boolean globalFlag;
    public static boolean toggleFlag;
    public static int baseValue = 70;
    public int lastStuckX;
    public Animation leftSkill;
    public Animation rightSkill;
    public boolean inAir;
    public int knockbackFrames;

    /**
     * Jump state, kind 3. Local auto play forces 5 px per tick. The rise shows frames 8 to 11 by
     * velocityY, walls on the facing side stop the unit flush, and the apex switches it to
     * falling.
     */
    public void updatePhysics() {
        if (MenuScreen.autoPlayTimer == 1) {
            if (facing3 == 1) {
                velocityX = 5;
            } else {
                velocityX = -5;
            }
        }
        if (!attacking && hasSkillB()) {
            attacking = true;
            hasAura = false;
        }
        // Vertical speed grows by one each tick, so negative velocityY means rising and it
        // reaches 0 at the top of the arc. Hitting the top edge sets it to -1, and the increment
        // below brings it to exactly 0.
        posX += velocityX;
        posY += velocityY;
        if (posY < 0) {
            posY = 0;
            velocityY = -1;
        }
        velocityY++;
        // Remote actors steer toward currentNode: the step is clamped so it never overshoots the
        // node and never points away from it. Example: distX = 3 with velocityX 5 or -2 gives 3;
        // distX = 0 gives 0.
        if (!this.isLocal && this.currentNode != null) {
            int distX = this.currentNode.x - this.posX;
            if (distX > 0) {
                if (this.velocityX > distX) {
                    this.velocityX = distX;
                }
                if (this.velocityX < 0) {
                    this.velocityX = distX;
                }
            } else if (distX < 0) {
                if (this.velocityX < distX) {
                    this.velocityX = distX;
                }
                if (this.velocityX > 0) {
                    this.velocityX = distX;
                }
            } else {
                this.velocityX = distX;
            }
        }
        if (deathFrame == 0) {
            animFrame = 7;
        } else {
            animFrame = 23;
        }
        if (canMove) {
            if (velocityY == -3) {
                animFrame = 8;
            } else if (velocityY == -2) {
                animFrame = 9;
            } else if (velocityY == -1) {
                animFrame = 10;
            } else if (velocityY == 0) {
                animFrame = 11;
            }
        }
        if (facing3 == 1) { // right
            if ((TileMap.tileFlags(posX + animCounter, posY - 1) & 4) == 4 && posX <= TileMap.tileStart(posX + animCounter) + 12) {
                posX = TileMap.tileStart(posX + animCounter) - animCounter;
                velocityX = 0;
            }
        } else if ((TileMap.tileFlags(posX - animCounter, posY - 1) & 8) == 8 && posX >= TileMap.tileStart(posX - animCounter) + 12) {
            posX = TileMap.tileStart(posX + 24 - animCounter) + animCounter;
            velocityX = 0;
        }
        // velocityY is already incremented here, so 0 means the apex was just reached. The
        // local player and blocked actors switch to falling, while a free remote actor resets
        // instead.
        if (velocityY == 0) {
            if (!isBlocked) {
                if (this.isLocal) {
                    startFalling();
                } else {
                    reset();
                }
            } else {
                startFalling();
            }
        }
        // Entering a region ends the run for the local unit: it reports death once, raises
        // restartRequested and calls Assets.clearKeys and clearPointer.
        if (isLocal && !playerDead && isInZone()) {
            playerDead = true;
            paused = true;
            GameSender.getInstance().sendPlayerDead();
            restartRequested = true;
            Assets.clearKeys();
            Assets.clearPointer();
        } else {
            // destY counts back up toward 0 while it is negative.
            if (destY < 0) {
                destY++;
            }
            // A flag-8192 tile at head height starts a fall for the local unit and resets a remote
            // one.
            if (posY > headRoom && TileMap.hasTileFlag(posX, posY - headRoom, 8192)) {
                if (this.isLocal) {
                    kind = 4;
                    deathFrame = 0;
                    destX = 0;
                    velocityY = 1;
                } else {
                    reset();
                }
            }
            // A remote unit that rose above its node resets.
            if (!this.isLocal && this.currentNode != null && this.posY < this.currentNode.y) {
                reset();
            }
        }
    }

    /**
     * Returns the first effects entry whose icon equals key, or null.
     */
    public CountdownTimer findByKey(ScriptEntry key) {
        for (int idx = 0; idx < this.effects.size(); ++idx) {
            CountdownTimer result = (CountdownTimer) this.effects.elementAt(idx);
            if (result.icon.equals(key)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Applies damage. A remote unit takes its HP from mapX instead. Results are clamped at 0, and
     * HP stays at least 1 unless kind is 14 or 5, so local HP 100 and a 150 hit leave 1. A real
     * hit holds the hurt frame for four ticks. showEffect picks an effect by id; otherwise overlay
     * 49 plays.
     */
    public void takeDamage(int hpLoss, int mpLoss, boolean showEffect, int effectId) {
        this.currentHp -= hpLoss;
        this.mp -= mpLoss;
        if (!this.isLocal) {
            this.currentHp = this.mapX;
        }
        if (this.currentHp < 0) {
            this.currentHp = 0;
        }
        if (this.mp < 0) {
            this.mp = 0;
        }
        if (!(this.currentHp >= 1 || this.kind == 14 || this.kind == 5)) {
            this.currentHp = 1;
        }
        if (hpLoss <= 0) {
            if (this.isLocal) {
                MenuScreen.addMessage("", this.posX, this.posY - this.headRoom, 0, -2, 7);
            } else {
                MenuScreen.addMessage("", this.posX, this.posY - this.headRoom, 0, -2, 4);
            }
        } else {
            MenuScreen.addMessage("-" + hpLoss, this.posX, this.posY - this.headRoom, 0, -2, 0);
        }
        if (hpLoss > 0) {
            actionCode = 4;
        }
        if (showEffect) {
            if (effectId == 114) {
                AnimatedEffect.spawn(32, this.posX, this.posY - this.feetOffset, 1);
            } else if (effectId == 115) {
                AnimatedEffect.spawn(85, this.posX, this.posY, 1);
            } else if (effectId == 139) {
                MenuScreen.shakeTimer = 1;
                MenuScreen.shakeCount = 0;
                AnimatedEffect.spawnFollowing(91, this, 2);
            } else if (effectId == 144) {
                AnimatedEffect.spawnFollowing(91, this, 1);
            }
        } else {
            this.selectPrimary(49);
        }
    }

    public void drawAll(Graphics graphics) {
        int index = 0;
        // Off screen, a running action ends at once and both overlays are dropped.
        if (!this.isInView()) {
            if (this.chatBox != null) {
                this.frameIndex = this.getMapLayers().length;
                this.chatBox = null;
                this.buffs2 = null;
                this.leftSkill = null;
                this.rightSkill = null;
                this.selectA = -1;
                this.attackIndex = -1;
            }
        } else if (this.kind != 15 && (this.pendingPosition == null || this.pendingPosition[0] <= 0)) {
            if (this.kind == 1 || this.kind == 6) {
                this.drawEmpty(graphics);
            }
            this.drawOverhead(graphics);
            if (this.chatBox == null || this.frameIndex >= this.getMapLayers().length) {
                this.drawPet(graphics);
            } else {
                this.paintCharSkill(graphics);
            }
            this.paint(graphics);
            if (this.buffs2 != null) {
                // An entry starts the first time it is drawn. An object gets start(), this unit as
                // caster and, for the local unit, a damage roll; a unit with charId 0 or more sits
                // down. Both add a pending entry at the target, except objects of templates 98 and
                // 99.
                for (int slot = 0; slot < this.buffs2.length; ++slot) {
                    if (this.buffs2[slot] != null) {
                        if (this.buffs2[slot].item != null) {
                            if (!this.buffs2[slot].active) {
                                this.buffs2[slot].item.start();
                                this.buffs2[slot].item.caster = this;
                                if (this.isLocal) {
                                    // Damage is half the current player's damage minus a
                                    // random percentage of it. Example: damage 200 and a roll
                                    // of 5 give 100 - 10 = 90.
                                    this.buffs2[slot].item.damage = Unit.current().damage / 2 - Unit.current().damage * AppUtils.randomInt(11) / 100;
                                }
                                if (this.buffs2[slot].item.templateId != 98 && this.buffs2[slot].item.templateId != 99) {
                                    MenuScreen.addPendingEntry(this.buffs2[slot].item.posX, this.buffs2[slot].item.posY - (this.buffs2[slot].item.height >> 1), this.facing3);
                                }
                                this.buffs2[slot].active = true;
                            }
                            int spriteId = this.buffs2[slot].getSpriteId();
                            int x = this.buffs2[slot].item.posX;
                            int y = this.buffs2[slot].item.posY;
                            int flipFlag = Graphics.BOTTOM;
                            Painter.drawSprite(graphics, spriteId, x, y, 0, Graphics.HCENTER | flipFlag);
                        } else if (this.buffs2[slot].owner != null) {
                            if (!this.buffs2[slot].active) {
                                if (this.buffs2[slot].owner.charId >= 0) {
                                    this.buffs2[slot].owner.sitDown();
                                }
                                MenuScreen.addPendingEntry(this.buffs2[slot].owner.posX, this.buffs2[slot].owner.posY - (this.buffs2[slot].owner.headRoom >> 1), this.facing3);
                                this.buffs2[slot].active = true;
                            }
                            int spriteId = this.buffs2[slot].getSpriteId();
                            int posX = this.buffs2[slot].owner.posX;
                            int posY = this.buffs2[slot].owner.posY;
                            int flipFlag = Graphics.BOTTOM;
                            Painter.drawSprite(graphics, spriteId, posX, posY, 0, Graphics.HCENTER | flipFlag);
                        }
                        AnimationState buff = this.buffs2[slot];
                        // Each draw advances the entry one frame and drops it after its last
                        // frame.
                        ++buff.index;
                        if (this.buffs2[slot].index >= this.buffs2[slot].animation.frames.length) {
                            this.buffs2[slot] = null;
                        }
                    }
                }
            }
            if (this.selectA >= 0 && this.leftSkill != null) {
                int frameId = this.leftSkill.frames[this.selectA].sprite;
                int posX = this.posX;
                int x = this.leftSkill.frames[this.selectA].offsetX + posX;
                int posY = this.posY;
                int y = this.leftSkill.frames[this.selectA].offsetY + posY;
                int colorFlag = Graphics.VCENTER;
                Painter.drawSprite(graphics, frameId, x, y, 0, Graphics.HCENTER | colorFlag);
                // CountdownTimer overlays advance only on even frame counts, so each image stays up for two
                // draws. When the sequence ends, the index goes back to -1 and the animation is
                // dropped.
                if (Assets.frameCount % 2 == 0) {
                    ++this.selectA;
                    if (this.selectA >= this.leftSkill.frames.length) {
                        this.selectA = -1;
                        this.leftSkill = null;
                    }
                }
            }
            if (this.attackIndex >= 0 && this.rightSkill != null) {
                int frameId = this.rightSkill.frames[this.attackIndex].sprite;
                int posX = this.posX;
                int x = this.rightSkill.frames[this.attackIndex].offsetX + posX;
                int posY = this.posY;
                int y = this.rightSkill.frames[this.attackIndex].offsetY + posY;
                int colorFlag = Graphics.VCENTER;
                Painter.drawSprite(graphics, frameId, x, y, 0, Graphics.HCENTER | colorFlag);
                if (Assets.frameCount % 2 == 0) {
                    ++this.attackIndex;
                    if (this.attackIndex >= this.rightSkill.frames.length) {
                        this.attackIndex = -1;
                        this.rightSkill = null;
                    }
                }
            }
            // Casting sprite by comboCount: 0-1 draw 1366, 2-3 draw 1367, 4-7 draw 1368, and
            // beyond that 1369 and 1370 alternate each frame.
            if (this.casting) {
                if (this.comboCount < 2) {
                    int posX = this.posX;
                    int y = this.posY - this.feetOffset;
                    int frameFlag = Graphics.VCENTER;
                    Painter.drawSprite(graphics, 1366, posX, y, 0, Graphics.HCENTER | frameFlag);
                } else if (this.comboCount < 4) {
                    int posX = this.posX;
                    int y = this.posY - this.feetOffset;
                    int frameFlag = Graphics.VCENTER;
                    Painter.drawSprite(graphics, 1367, posX, y, 0, Graphics.HCENTER | frameFlag);
                } else if (this.comboCount < 8) {
                    int posX = this.posX;
                    int y = this.posY - this.feetOffset;
                    int frameFlag = Graphics.VCENTER;
                    Painter.drawSprite(graphics, 1368, posX, y, 0, Graphics.HCENTER | frameFlag);
                } else if (Assets.frameCount % 2 == 0) {
                    int posX = this.posX;
                    int y = this.posY - this.feetOffset;
                    int frameFlag = Graphics.VCENTER;
                    Painter.drawSprite(graphics, 1369, posX, y, 0, Graphics.HCENTER | frameFlag);
                } else {
                    int posX = this.posX;
                    int y = this.posY - this.feetOffset;
                    int frameFlag = Graphics.VCENTER;
                    Painter.drawSprite(graphics, 1370, posX, y, 0, Graphics.HCENTER | frameFlag);
                }
            }
            if (this.lastTarget != null) {
                this.lastTarget.draw(graphics);
            }
            if (this.kind != 1 && this.kind != 6) {
                for (; index < this.projectiles.size(); ++index) {
                    ((AnimatedSprite) this.projectiles.elementAt(index)).paint(graphics);
                }
            }
        }
    }

    /**
     * Scales HP into 26 px, so 50 of 200 gives 6. A living unit under 2 px still shows 2, kinds 5
     * and 14 show an empty bar, and a value over 26 shows none. maxHp must be non-zero.
     */
    public void drawHpBar(Graphics graphics, int x, int y) {
        int barWidth = 2;
        int scaledWidth = this.currentHp * 26 / this.maxHp;
        if (this.kind == 5 || this.kind == 14 || scaledWidth >= 2) {
            if (this.kind != 5 && this.kind != 14) {
                barWidth = scaledWidth;
            } else {
                barWidth = 0;
            }
        }
        int drawWidth = barWidth > 26 ? 0 : barWidth;
        graphics.setColor(16777215);
        graphics.fillRect(x, y, 26, 4);
        graphics.setColor(this.getTeamColor());
        graphics.fillRect(x, y, drawWidth, 4);
        graphics.setColor(0);
        graphics.drawRect(x, y, 26, 4);
    }

    /**
     * The local unit is refused while the skill's cooldown runs, which sets
     * CountdownTimer.flashing. Otherwise it pays stage mp, floored at 0, and restarts the
     * cooldown. Remote units start the action directly.
     */
    public void attack(Layout layout, int index) {
        long now = System.currentTimeMillis();
        if (this.isLocal) {
            if (now - this.controller.startTime < this.controller.durationMs) {
                CountdownTimer.flashing = true;
                return;
            }
            this.controller.startTime = now;
            this.mp -= this.controller.stage;
            if (this.mp < 0) {
                this.mp = 0;
            }
        }
        this.setMap(layout, index);
    }

    /**
     * Every entry starts disabled. Up to limit group-2 entries are enabled, none when limit is 0
     * or less, and groups 3 to 7 need item level 4, 8, 12, 14 and 16.
     */
    public void markUsableItems(ItemData item, int limit) {
        if (item != null && item.slots != null) {
            int count = 0;
            for (int idx = 0; idx < item.slots.size(); ++idx) {
                InventoryEntry entry = (InventoryEntry) item.slots.elementAt(idx);
                entry.templateIndex = 0;
                if (entry.template.group == 2) {
                    if (count < limit) {
                        entry.templateIndex = 1;
                        ++count;
                    }
                } else if (entry.template.group == 3 && item.level >= 4) {
                    entry.templateIndex = 1;
                } else if (entry.template.group == 4 && item.level >= 8) {
                    entry.templateIndex = 1;
                } else if (entry.template.group == 5 && item.level >= 12) {
                    entry.templateIndex = 1;
                } else if (entry.template.group == 6 && item.level >= 14) {
                    entry.templateIndex = 1;
                } else if (entry.template.group == 7 && item.level >= 16) {
                    entry.templateIndex = 1;
                }
            }
        }
    }

    /**
     * Packet handler that moves one of the five extra slots to the bag; emptying slot 4 drops all
     * three skill poses.
     */
    public void moveItemToBag(Packet packet) {
        try {
            this.readParams(packet, "itemMonToBag");
            Unit.current().bonusHp = packet.reader().readShort();
            Unit.current().bonusMp = packet.reader().readShort();
            int slot = packet.reader().readUnsignedByte();
            ItemData item = this.slots[slot];
            item.kind = 3;
            this.slots[slot] = null;
            item.cooldown = packet.reader().readUnsignedByte();
            this.bag[item.cooldown] = item;
            if (slot == 4) {
                this.hasAura = false;
                this.attacking = false;
                this.blockedSide = false;
            }
            MenuScreen.awaitingReply = false;
            MenuScreen.getInstance().updateHints();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads facing as a byte, then maxHp and maxMp as ints. Packet handlers call it first so the
     * fields that follow line up.
     */
    public void readParams(Packet packet, String label) {
        try {
            this.facing = packet.reader().readByte();
            this.maxHp = packet.reader().readInt();
            this.maxMp = packet.reader().readInt();
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Char.readParam()");
        }
    }

    /**
     * Shows a box reward: bagSlots is cleared and the item goes into slot 0 with animation
     * tabs[53]. Reads the flag, slot, item id and two flags, then one balance int for self or up
     * to two for others. Flag 1 shows the stored message; other values also name the item whose id
     * is one higher.
     */
    public void readItemToBox(Packet packet, boolean self) {
        try {
            for (int idx = 0; idx < MenuScreen.bagSlots.length; ++idx) {
                MenuScreen.bagSlots[idx] = null;
            }
            byte flag = packet.reader().readByte();
            ItemData item = new ItemData();
            item.kind = 3;
            item.cooldown = packet.reader().readByte();
            item.info = ItemRegistry2.get(packet.reader().readShort());
            item.active = packet.reader().readBoolean();
            item.enabled = packet.reader().readBoolean();
            item.quantity = 1;
            if (self) {
                Unit.current().coinBalance = packet.reader().readInt();
            } else {
                Unit.current().goldBalance = packet.reader().readInt();
                // For other players the trailing int is optional, and a packet that ends early
                // leaves coinBalance unchanged.
                try {
                    Unit.current().coinBalance = packet.reader().readInt();
                } catch (Exception ignored) {}
            }
            MenuScreen.bagSlots[0] = item;
            MenuScreen.animation = MenuScreen.tabs[53];
            MenuScreen.effectFrame = 0;
            MenuScreen menu = MenuScreen.getInstance();
            MenuScreen.getInstance().leftAction = null;
            menu.centerAction = null;
            MenuScreen.getInstance().refreshCommandButtons();
            Assets.refreshScreen();
            if (flag == 1) {
                LoadingQueue.addMessage(new StringBuilder(String.valueOf(Texts.boxStoredText)).append(" ").append(item.info.name).toString());
            } else {
                LoadingQueue.addMessageWithIcon(new StringBuilder(String.valueOf(Texts.boxPrefixText)).append(" ").append(ItemRegistry2.get((short) (item.info.id + 1)).name).append(" ").append(Texts.boxJoinText).append(" ").append(item.info.name).toString(), 25, Font.TextWrapper);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Char.itemBagToBox()");
        }
    }

    /**
     * -9999 marks hp and lastY as unset, matching their initial values. The local player also
     * clears lastY on every entry of monsters, which must all be Unit.
     */
    public void respawn(short x, short y) {
        if (this.isLocal) {
            restartRequested = true;
            for (int idx = 0; idx < MenuScreen.monsters.size(); ++idx) {
                ((Unit) MenuScreen.monsters.elementAt(idx)).lastY = -9999;
            }
        }
        // Kind 5 makes tick2 run moveTowardTarget toward destX and destY.
        this.kind = 5;
        this.destX = x;
        this.destY = y;
        this.deathFrame = 0;
        this.currentHp = 0;
        this.hp = -9999;
        this.lastY = -9999;
    }

    /**
     * Starts a fall in kind 4. exp keeps the starting height so updateWalking lands only below it,
     * and destX 1 selects the jump-style frames when canMove is true.
     */
    public void startFalling() {
        this.exp = this.posY;
        this.kind = 4;
        this.deathFrame = 0;
        if (this.canMove) {
            this.destX = 1;
        } else {
            this.destX = 0;
        }
        velocityY = 1;
    }

    /**
     * Fall state, kind 4. Within 4 px of the map bottom the unit rests. Speed grows by 1 per tick
     * up to 20. It lands on a flag-2 tile once speed passes 4, if the fall started above that
     * tile, and exp 0 sets no limit. Example: exp 120 lands on a tile at 144 but passes one at 96.
     */
    public void updateWalking() {
        if (this.posY + 4 >= TileMap.pixelHeight) {
            this.resetActionTimer();
            velocityY = 0;
            this.velocityX = 0;
        } else {
            // On a tile boundary over ground the unit lands at once: the local unit rests and a
            // remote one resets.
            if (this.posY % 24 == 0 && (TileMap.tileFlags(this.posX, this.posY) & 2) == 2) {
                if (this.isLocal) {
                    velocityY = 0;
                    this.velocityX = 0;
                    this.destX = 0;
                    this.deathFrame = 0;
                    this.resetActionTimer();
                    return;
                }
                this.reset();
                this.animFrame = 0;
                Assets.getInstance().spawnDust(-1, this.posX + 8, this.posY);
                Assets.getInstance().spawnDust(1, this.posX - 8, this.posY);
            }
            this.animFrame = 12;
            this.posX += this.velocityX;
            // Remote units clamp the step so they never overshoot their node or move away from it.
            if (!this.isLocal && this.currentNode != null) {
                int diff = this.currentNode.x - this.posX;
                if (diff > 0) {
                    if (this.velocityX > diff) {
                        this.velocityX = diff;
                    }
                    if (this.velocityX < 0) {
                        this.velocityX = diff;
                    }
                } else if (diff < 0) {
                    if (this.velocityX < diff) {
                        this.velocityX = diff;
                    }
                    if (this.velocityX > 0) {
                        this.velocityX = diff;
                    }
                } else {
                    this.velocityX = diff;
                }
            }
            this.posY += velocityY;
            if (velocityY < 20) {
                velocityY++;
            }
            if (this.facing3 == 1) {
                if ((TileMap.tileFlags(this.posX + this.animCounter, this.posY - 1) & 4) == 4 && this.posX <= TileMap.tileStart(this.posX + this.animCounter) + 12) {
                    this.posX = TileMap.tileStart(this.posX + this.animCounter) - this.animCounter;
                    this.velocityX = 0;
                }
            } else if ((TileMap.tileFlags(this.posX - this.animCounter, this.posY - 1) & 8) == 8 && this.posX >= TileMap.tileStart(this.posX - this.animCounter) + 12) {
                this.posX = TileMap.tileStart(this.posX + 24 - this.animCounter) + this.animCounter;
                this.velocityX = 0;
            }
            if (velocityY > 4 && (this.exp == 0 || this.exp <= TileMap.tileStart(this.posY + 3)) && (TileMap.tileFlags(this.posX, this.posY + 3) & 2) == 2) {
                if (this.isLocal) {
                    this.exp = 0;
                    velocityY = 0;
                    this.velocityX = 0;
                    this.destX = 0;
                    this.deathFrame = 0;
                    this.posY = TileMap.tileStart(this.posY + 3);
                    this.resetActionTimer();
                    Assets.getInstance().spawnDust(-1, this.posX + 8, this.posY);
                    Assets.getInstance().spawnDust(1, this.posX - 8, this.posY);
                } else {
                    this.reset();
                    this.posY = TileMap.tileStart(this.posY + 3);
                    this.animFrame = 0;
                    Assets.getInstance().spawnDust(-1, this.posX + 8, this.posY);
                    Assets.getInstance().spawnDust(1, this.posX - 8, this.posY);
                }
            } else {
                // With destX 1, velocityY 3, 2, 1 and 0 show frames 11, 8, 9 and 10; otherwise
                // frame 12 shows.
                if (this.destX == 1) {
                    if (velocityY == 3) {
                        animFrame = 11;
                    } else if (velocityY == 2) {
                        animFrame = 8;
                    } else if (velocityY == 1) {
                        animFrame = 9;
                    } else if (velocityY == 0) {
                        this.animFrame = 10;
                    }
                } else {
                    this.animFrame = 12;
                }
                // Falling faster than 6 into a flag-64 tile more than 8 px deep switches to kind
                // 10 at the tile top plus 12, with a quarter of the speed.
                if (velocityY > 6 && TileMap.hasTileFlag(this.posX, this.posY, 64) && this.posY % TileMap.tileSize > 8) {
                    this.posY = TileMap.tileStart(this.posY) + 8;
                    this.kind = 10;
                    this.velocityX = this.facing3 << 1;
                    velocityY >>= 2;
                    this.posY = TileMap.tileStart(this.posY) + 12;
                }
                if (this.isLocal) {
                    if (inAir) {}
                } else {
                    if ((TileMap.tileFlags(this.posX, this.posY + 1) & 2) == 2) {
                        this.animFrame = 0;
                    }
                    if (this.currentNode != null && this.posY > this.currentNode.y) {
                        this.reset();
                    }
                }
            }
        }
    }

    /**
     * Kind 10 state: leaving flag 64 returns the unit to falling. deathFrame cycles 0 to 4 for
     * frames 2 to 6, walls stop the push, and a bubble and dust spawn every tick.
     */
    public void updateMoving() {
        if (!TileMap.hasTileFlag(this.posX, this.posY, 64)) {
            this.kind = 4;
        }
        this.deathFrame++;
        if (this.deathFrame >= 5) {
            this.deathFrame = 0;
            this.knockbackFrames = 0;
        }
        this.animFrame = this.deathFrame + 2;
        if (this.facing3 == 1) {
            if (TileMap.hasTileFlag(this.posX + this.animCounter, this.posY - 1, 4)) {
                this.velocityX = 0;
                this.posX = TileMap.tileStart(this.posX + this.animCounter) - this.animCounter;
            }
        } else if (TileMap.hasTileFlag(this.posX - this.animCounter - 1, this.posY - 1, 8)) {
            this.velocityX = 0;
            this.posX = TileMap.tileStart(this.posX - this.animCounter - 1) + TileMap.tileSize + this.animCounter;
        }
        this.posX += this.velocityX;
        // The sideways push decays by one per tick toward 0. Once it is spent and posX differs
        // from entryX, the actor switches to kind 11. The local player also pauses once
        // lastSkillId ms have passed since lastActionTime.
        if (this.velocityX > 0) {
            this.velocityX--;
        } else if (this.velocityX < 0) {
            this.velocityX++;
        } else if (this.posX - this.entryX != 0) {
            if (this.isLocal && System.currentTimeMillis() - (this.lastActionTime + lastSkillId) >= 0L) {
                paused = true;
            }
            this.kind = 11;
            this.knockbackFrames = 0;
        }
        int frame = Assets.frameCount % 8;
        Assets.getInstance().spawnBubble(this.posX, this.posY);
        Assets.getInstance().spawnDust(this.facing3, this.posX - (this.facing3 << 3), this.posY);
    }
}
