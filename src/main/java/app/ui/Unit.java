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

/**
 * One unit on the map: its stats, equipment, appearance and movement state. Static fields are
 * shared by every instance, including the auto* flags and the lookup tables.
 */
public class Unit {

    public static boolean playerDead = false;
    public static boolean restartRequested;

    private static Unit instance;

    public static EventDefinition mapData;
    public static boolean autoRecover;
    public static boolean autoHeal;
    public static boolean autoAttack;
    public static boolean autoPickup;
    public static boolean logged;
    public static boolean spawnLocked;
    public static boolean spawning;
    public static boolean fleeing;
    public static boolean hasTarget;
    public static boolean followingTarget;
    public static int targetId;
    public static int tickCounter;
    public static int pendingCount;
    public static int healThreshold = 20;
    public static int manaThreshold = 20;
    public static int hitBonus = 70;
    public static final int[][][] levelTable;
    public static final int[] rowOffsets;
    public static final int[] rowLimits;
    public static boolean paused;
    public static byte[] flags;
    public static short lastSkillId;
    public static boolean debugEnabled;

    public int classId;
    public int level;
    public int strength;
    public int agility;
    public int intellect;
    public int vitality;
    public int currentHp;
    public int maxHp;
    public int currentMp;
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
    public int pkType;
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
    public int clanRole;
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
    public ConfigEntry config;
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
    public long lastActionTime;
    public short headId;
    public short animationId;
    public short bonusTwo;
    public short legId;
    public Animation bodyAnimation;
    public Animation weaponAnimation;
    public int shadowX;
    public int shadowY;
    public int shadowFrame;
    public boolean moving;
    public boolean attacking;
    public int animFrame;
    public int animTick;
    public boolean dead;
    public long lastHitTime;
    public long lastSkillTime;
    public int comboCount;
    public short mountId;
    public short petId;
    public short wingId;
    public byte rank;
    public byte title;
    public short effectId;
    public short effectX;
    public short effectY;
    public int effectTimer;
    public CountdownTimer activeSkill;
    public CountdownTimer selectedSkill;
    public Layout layout;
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
    public boolean isStunned;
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
    public int doneFlag;
    public int castProgress;
    public int deathFrame;
    public int destX;
    public int destY;
    public int jumpHeight;
    public int jumpSpeed;
    public int fallSpeed;
    public int fallTimer;
    private int flashTimer;
    private int walkFrame = 0;
    private int walkTick = 0;
    public int posX = 24;
    public int posY = 24;
    public int kind = 5;
    public int direction = 1;
    public int[] resistances = new int[4];
    public String clanName = "";
    public int width = 22;
    public int height = 32;
    /**
     * These are stored separately from width and height (22 / 2 = 11, 32 / 2 = 16), so changing
     * one does not update the other.
     */
    public int halfWidth = 11;
    public int halfHeight = 16;
    public boolean showName = true;
    public boolean showHpBar = true;
    public boolean isInvisible = false;
    public boolean isFrozen = false;
    public boolean hardMode = false;
    public Vector buffs = new Vector<>();
    public Vector effects = new Vector<>();
    public Vector damageTexts = new Vector<>();
    public Vector chatLines = new Vector<>();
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
    public short weaponId = -1;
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
        // Both arrays hold eleven entries.
        rowOffsets = new int[]{-2, -6, 22, 21, 19, 22, 10, -2, -2, 5, 19};
        rowLimits = new int[]{9, 22, 25, 17, 26, 37, 36, 49, 50, 52, 36};
        paused = true;
        flags = new byte[]{0, 0, 0, -1, -1, -1, -2, -2, -2, -1, -1, -1};
        lastSkillId = 250;
        debugEnabled = false;
    }

    public Unit() {
        // Field initializers run before this body, so a new Unit ends with kind 6, not the 5 given
        // at the declaration.
        kind = 6;
    }

    public static int abs(int value) {
        // Integer.MIN_VALUE negates to itself, so for that input the result stays negative.
        return value <= 0 ? -value : value;
    }

    public static int distance(int x1, int x2) {
        // This is the gap along a single axis. x1 - x2 wraps around for operands far enough apart.
        return Trig.abs(x1 - x2);
    }

    // Requests pickup of nearby ground items that match the enabled pickup filters
    private void pickUpNearbyItems() {
        if (!this.isLocal) {
            return;
        }

        if (currentHp <= 0) {
            return;
        }

        // Units of kind 5 never pick up, and neither do units of kind 14, which moveTowardTarget
        // sets on arrival.
        if (kind == 14 || kind == 5) {
            return;
        }

        // Pickup runs only while hp still holds the -9999 "not set" marker.
        if (hp == -9999) {
            // Nearness is a square box, not a circle: an item counts when both |dx| and |dy| are
            // within the radius. The radius is 360 when MenuScreen.isItemUpdated is set and 70
            // otherwise.
            int pickupRadius = MenuScreen.isItemUpdated ? 360 : 70;

            if (logged || spawnLocked || spawning) {
                for (int i = 0; i < MenuScreen.buttonList.size(); i++) {
                    MoveEffect nearbyItem = (MoveEffect) MenuScreen.buttonList.elementAt(i);
                    // Null entries in the list are skipped rather than treated as items.
                    if (nearbyItem == null)
                        continue;

                    // Distance is measured from Unit.current()'s position, not this unit's.
                    int deltaX = Math.abs(Unit.current().posX - nearbyItem.x);
                    int deltaY = Math.abs(Unit.current().posY - nearbyItem.posY);

                    if (deltaX <= pickupRadius && deltaY <= pickupRadius) {
                        // Because this loop only runs while logged, spawnLocked or spawning is
                        // set, the first test comes down to amount != 19. Amount 19 is always
                        // requested. Amounts 16 and 17 are requested while spawnLocked or spawning
                        // holds. Anything else is requested only when templates is 27 and spawning
                        // is set.
                        if ((!logged && !spawnLocked && !spawning) || nearbyItem.info.amount != 19) {
                            if ((nearbyItem.info.amount != 16 && nearbyItem.info.amount != 17)
                                    || (!spawnLocked && !spawning)) {
                                if (nearbyItem.info.templates == 27 && spawning) {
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

    public static boolean isOnScreen(Unit sprite) {
        int leftBoundary = MenuScreen.cameraX;
        int rightBoundary = MenuScreen.cameraX + Assets.screenWidth;
        int topBoundary = MenuScreen.cameraY + 10;
        int bottomBoundary = MenuScreen.cameraY + MenuScreen.areaHeight;

        // Kind 15 and dead units never count as on screen. Bounds are inclusive, and the top edge
        // sits 10 pixels below cameraY.
        return sprite.kind != 15 && !sprite.dead &&
                (leftBoundary <= sprite.posX && sprite.posX <= rightBoundary) &&
                (topBoundary <= sprite.posY && sprite.posY <= bottomBoundary);
    }


    private void moveTowardTarget() {
        // deathFrame counts calls since reset(). Clearing it restarts the rising phase.
        deathFrame += 1;
        // Each call closes a quarter of the X gap, truncated toward zero: moving from 0 toward 100
        // gives 25, then 43, then 57. A gap under 4 gives a step of 0, so only the snap below
        // finishes the move.
        posX = posX + ((destX - posX) / 4);

        if (deathFrame > 7) {
            posY = posY + ((destY - posY) / 4);
        } else {
            // For the first seven calls Y moves by deathFrame - 10, that is -9, -8 ... -3, a rise
            // of 42 pixels in all, before easing toward destY begins.
            posY = posY + (deathFrame - 10);
        }

        // Both thresholds must stay above the gap where the quarter step truncates to 0 (3 or
        // less). Otherwise the unit stalls short of the target and never reaches kind 14.
        if (Trig.abs(destX - posX) < 4 && Trig.abs(destY - posY) < 10) {
            posX = destX;
            posY = destY;
            kind = 14;
            selectPrimary(60);
            if (isLocal) {
                MenuScreen.getInstance().resetAll();
            }
        }

        // This is set on every call, including the one that arrives.
        animFrame = 21;
    }


    /**
     * This puts the unit back to kind 6, as the constructor does. It also clears deathFrame, so
     * the next moveTowardTarget starts a new rise. destY is not cleared.
     */
    private void reset() {
        this.kind = 6;
        this.doneFlag = 0;
        this.castProgress = 0;
        this.destX = 0;
        this.deathFrame = 0;
    }

    /**
     * Unlisted animationId values fall back to 26.
     */
    private int getBoundsHeight() {
        return switch (animationId) {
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

    private int getFrameOffset() {
        int str = 45;

        // Kind 3 is checked before hardMode, so kind 3 uses this table in either mode.
        if (kind == 3) {
            return switch (bonusTwo) {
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

        // Only this table has entries for 1 and 173, and its default is 9 rather than 13.
        if (!hardMode) {
            return switch (bonusTwo) {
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

        // This matches the kind 3 table except for 186 and 189, which are 2111 and 2138 here
        // against 2117 and 2144 there.
        return switch (bonusTwo) {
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

}
