package ui;
import app.ui.AnimatedSprite;
import app.ui.GameObject;
import app.ui.GameScene;
import app.ui.LoadingQueue;
import app.ui.Popup;
import app.ui.TileMap;
import app.ui.Unit;
import game.core.Button;
import game.core.ItemRegistry2;

import angel.chip.njonline.Assets;
import angel.chip.njonline.Graphics;
import game.core.Animation;
import game.core.AnimationState;
import game.core.CountdownTimer;
import game.core.InventoryEntry;
import game.core.ItemData;
import game.core.Layout;
import game.core.Painter;
import game.core.Point;
import game.core.ScriptEntry;
import game.core.Texts;
import app.bubble.AnimatedEffect;
import app.io.Packet;
import app.style.AppUtils;
import app.style.Font;
import app.style.GameSender;

import java.util.Vector;

public class Unit {
    public static boolean playerDead;
    public static boolean restartRequested;
    public static boolean sharedFlag;
    public static boolean globalFlag;
    public static boolean modeFlag;
    public static boolean toggleFlag;
    public static int sharedCounter;
    public static int baseValue = 70;
    public static boolean paused;
    public static short lastSkillId;
    public int facing;
    public int state;
    public int heightTiles;
    public int currentMp;
    public int mapX;
    public int mapY;
    public int exp;
    public int level;
    public boolean isLocal;
    public int attackPower;
    public int defense;
    public int lastStuckX;
    public boolean hasAura;
    public CountdownTimer controller;
    public ItemData[] bag;
    public short[] pendingPosition;
    public long lastActionTime;
    public Animation leftSkill;
    public Animation rightSkill;
    public int frameIndex;
    public boolean inAir;
    public boolean isBlocked;
    public int animFrame;
    public int animBase;
    public GameObject lastTarget;
    public Layout chatBox;
    public AnimationState[] buffs2;
    public byte actionCode;
    public int chatLines;
    public Point currentNode;
    public boolean casting;
    public int doneFlag;
    public int castProgress;
    public int deathFrame;
    public int destX;
    public int destY;
    public int knockbackFrames;
    private int actionState = 0;
    private int comboTimer = 0;
    public int posX = 24;
    public int posY = 24;
    public int kind = 5;
    public int facing3 = 1;
    public int headRoom = 32;
    public int animCounter = 11;
    public int feetOffset = 16;
    public boolean canMove = true;
    public boolean attacking = false;
    public boolean blockedSide = false;
    public Vector buffs = new Vector<>();
    public Vector projectiles = new Vector<>();
    public ItemData[] slots = new ItemData[5];
    public int hp = -9999;
    public int lastY = -9999;
    public long lastActionTime2 = 0L;
    public int comboCount = 0;
    public long startTime = System.currentTimeMillis();
    public int selectA = -1;
    public int attackIndex = -1;

    public void updatePhysics() {
        if (MenuScreen.autoPlayTimer == 1) {
            if (facing3 == 1) {
                doneFlag = 5;
            } else {
                doneFlag = -5;
            }
        }
        if (shouldAttack()) {
            attacking = true;
            hasAura = false;
        }
        // Vertical speed grows by one each tick, so negative castProgress means rising and it
        // reaches 0 at the top of the arc. Hitting the top edge sets it to -1, and the increment
        // below brings it to exactly 0.
        posX += doneFlag;
        posY += castProgress;
        if (posY < 0) {
            posY = 0;
            castProgress = -1;
        }
        castProgress++;
        // Remote actors steer toward currentNode: the step is clamped so it never overshoots the
        // node and never points away from it. Example: distX = 3 with doneFlag 5 or -2 gives 3;
        // distX = 0 gives 0.
        if (!this.isLocal && this.currentNode != null) {
            int distX = this.currentNode.x - this.posX;
            if (distX > 0) {
                if (this.doneFlag > distX) {
                    this.doneFlag = distX;
                }
                if (this.doneFlag < 0) {
                    this.doneFlag = distX;
                }
            } else if (distX < 0) {
                if (this.doneFlag < distX) {
                    this.doneFlag = distX;
                }
                if (this.doneFlag > 0) {
                    this.doneFlag = distX;
                }
            } else {
                this.doneFlag = distX;
            }
        }
        if (deathFrame == 0) {
            animFrame = 7;
        } else {
            animFrame = 23;
        }
        if (canMove) {
            if (castProgress == -3) {
                animFrame = 8;
            } else if (castProgress == -2) {
                animFrame = 9;
            } else if (castProgress == -1) {
                animFrame = 10;
            } else if (castProgress == 0) {
                animFrame = 11;
            }
        }
        // Wall check at the leading edge, one pixel above the feet: bit 4 blocks moving right and
        // bit 8 blocks moving left. posX is snapped so the body edge sits against the tile and
        // horizontal speed is zeroed.
        if (facing3 == 1) { // right
            if ((TileMap.tileFlags(posX + animCounter, posY - 1) & 4) == 4 && posX <= TileMap.snapToTile(posX + animCounter) + 12) {
                posX = TileMap.snapToTile(posX + animCounter) - animCounter;
                doneFlag = 0;
            }
        } else if ((TileMap.tileFlags(posX - animCounter, posY - 1) & 8) == 8 && posX >= TileMap.snapToTile(posX - animCounter) + 12) {
            posX = TileMap.snapToTile(posX + 24 - animCounter) + animCounter;
            doneFlag = 0;
        }
        // castProgress is already incremented here, so 0 means the apex was just reached. The
        // local player and blocked actors switch to falling, while a free remote actor resets
        // instead.
        if (castProgress == 0) {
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
        // playerDead is set before sending, so the death packet goes out once until the flag is
        // cleared elsewhere. Keys and pointer are cleared so held input does not carry over.
        if (isLocal && !playerDead && isInZone()) {
            playerDead = true;
            paused = true;
            GameSender.getInstance().sendPlayerDead();
            restartRequested = true;
            Assets.clearKeys();
            Assets.clearPointer();
        } else {
            if (destY < 0) {
                destY++;
            }
            // A bit 8192 tile at head height stops the rise: the local player falls from speed 1,
            // and a remote actor resets.
            if (posY > headRoom && TileMap.hasFlag(posX, posY - headRoom, 8192)) {
                if (this.isLocal) {
                    kind = 4;
                    deathFrame = 0;
                    destX = 0;
                    castProgress = 1;
                } else {
                    reset();
                }
            }
            // A remote actor that rises above its target node is reset rather than left to keep
            // climbing.
            if (!this.isLocal && this.currentNode != null && this.posY < this.currentNode.y) {
                reset();
            }
        }
    }

    public CountdownTimer findByKey(ScriptEntry key) {
        for (int idx = 0; idx < this.buffs.size(); ++idx) {
            CountdownTimer result = (CountdownTimer) this.buffs.elementAt(idx);
            if (result.icon.equals(key)) {
                return result;
            }
        }
        CountdownTimer result = null;
        return result;
    }

    /**
     * currentMp is the pool drawn as the bar in drawHpBar and state is the second pool; both are
     * clamped at 0. For remote actors the local subtraction is replaced by the value held in mapX.
     */
    public void takeDamage(int hpLoss, int mpLoss, boolean showEffect, int effectId) {
        this.currentMp -= hpLoss;
        this.state -= mpLoss;
        if (!this.isLocal) {
            this.currentMp = this.mapX;
        }
        if (this.currentMp < 0) {
            this.currentMp = 0;
        }
        if (this.state < 0) {
            this.state = 0;
        }
        // Only kinds 5 and 14 may reach 0. Any other kind is held at 1 here.
        if (!(this.currentMp >= 1 || this.kind == 14 || this.kind == 5)) {
            this.currentMp = 1;
        }
        // A zero or negative hit still shows a popup with empty text, and the last argument
        // differs for local and remote actors. Positive hits show "-N" and set actionCode 4.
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
                MenuScreen.shakeTick = 0;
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
        // Cleanup runs once per hide because chatBox is nulled. Setting frameIndex to the layer
        // count makes the layer sequence count as finished when the actor is drawn again.
        if (!this.isVisible()) {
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
                this.paintCharSkill(graphics);
            } else {
                this.drawPet(graphics);
            }
            this.paint(graphics);
            if (this.buffs2 != null) {
                for (int slot = 0; slot < this.buffs2.length; ++slot) {
                    if (this.buffs2[slot] != null) {
                        if (this.buffs2[slot].item != null) {
                            // The active flag makes the start, the damage roll and the impact run
                            // only on a slot's first drawn frame. Types 98 and 99 skip the impact.
                            if (!this.buffs2[slot].active) {
                                this.buffs2[slot].item.start();
                                this.buffs2[slot].item.caster = this;
                                if (this.isLocal) {
                                    // Damage is half the current player's baseDamage minus a
                                    // random percentage of it. Example: baseDamage 200 and a roll
                                    // of 5 give 100 - 10 = 90.
                                    this.buffs2[slot].item.damage = Unit.current().baseDamage / 2 - Unit.current().baseDamage * AppUtils.randomInt(11) / 100;
                                }
                                if (this.buffs2[slot].item.typeId != 98 && this.buffs2[slot].item.typeId != 99) {
                                    MenuScreen.showImpact(this.buffs2[slot].item.posX, this.buffs2[slot].item.posY - (this.buffs2[slot].item.height >> 1), this.facing3);
                                }
                                this.buffs2[slot].active = true;
                            }
                            int spriteId = this.buffs2[slot].getSpriteId();
                            int x = this.buffs2[slot].item.posX;
                            int y = this.buffs2[slot].item.posY;
                            int flipFlag = Graphics.BOTTOM;
                            Painter.drawFrame(graphics, spriteId, x, y, 0, Graphics.HCENTER | flipFlag);
                        } else if (this.buffs2[slot].owner != null) {
                            if (!this.buffs2[slot].active) {
                                if (this.buffs2[slot].owner.dashDistance >= 0) {
                                    this.buffs2[slot].owner.sitDown();
                                }
                                MenuScreen.showImpact(this.buffs2[slot].owner.posX, this.buffs2[slot].owner.posY - (this.buffs2[slot].owner.headRoom >> 1), this.facing3);
                                this.buffs2[slot].active = true;
                            }
                            int spriteId = this.buffs2[slot].getSpriteId();
                            int posX = this.buffs2[slot].owner.posX;
                            int posY = this.buffs2[slot].owner.posY;
                            int flipFlag = Graphics.BOTTOM;
                            Painter.drawFrame(graphics, spriteId, posX, posY, 0, Graphics.HCENTER | flipFlag);
                        }
                        // The frame index advances once per draw call, and the slot frees itself
                        // after the last frame.
                        AnimationState buff = this.buffs2[slot];
                        ++buff.index;
                        if (this.buffs2[slot].index >= this.buffs2[slot].animation.frames.length) {
                            this.buffs2[slot] = null;
                        }
                    }
                }
            }
            if (this.selectA >= 0 && this.leftSkill != null) {
                int frameId = this.leftSkill.frames[this.selectA].imageId;
                int posX = this.posX;
                int x = this.leftSkill.frames[this.selectA].dx + posX;
                int posY = this.posY;
                int y = this.leftSkill.frames[this.selectA].dy + posY;
                int colorFlag = Graphics.VCENTER;
                Painter.drawFrame(graphics, frameId, x, y, 0, Graphics.HCENTER | colorFlag);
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
                int frameId = this.rightSkill.frames[this.attackIndex].imageId;
                int posX = this.posX;
                int x = this.rightSkill.frames[this.attackIndex].dx + posX;
                int posY = this.posY;
                int y = this.rightSkill.frames[this.attackIndex].dy + posY;
                int colorFlag = Graphics.VCENTER;
                Painter.drawFrame(graphics, frameId, x, y, 0, Graphics.HCENTER | colorFlag);
                if (Assets.frameCount % 2 == 0) {
                    ++this.attackIndex;
                    if (this.attackIndex >= this.rightSkill.frames.length) {
                        this.attackIndex = -1;
                        this.rightSkill = null;
                    }
                }
            }
            // Charge glow by comboCount: below 2 uses 1366, 2 to 3 uses 1367, 4 to 7 uses 1368,
            // and 8 or more alternates 1369 and 1370 on frame parity.
            if (this.casting) {
                if (this.comboCount < 2) {
                    int posX = this.posX;
                    int y = this.posY - this.feetOffset;
                    int frameFlag = Graphics.VCENTER;
                    Painter.drawFrame(graphics, 1366, posX, y, 0, Graphics.HCENTER | frameFlag);
                } else if (this.comboCount < 4) {
                    int posX = this.posX;
                    int y = this.posY - this.feetOffset;
                    int frameFlag = Graphics.VCENTER;
                    Painter.drawFrame(graphics, 1367, posX, y, 0, Graphics.HCENTER | frameFlag);
                } else if (this.comboCount < 8) {
                    int posX = this.posX;
                    int y = this.posY - this.feetOffset;
                    int frameFlag = Graphics.VCENTER;
                    Painter.drawFrame(graphics, 1368, posX, y, 0, Graphics.HCENTER | frameFlag);
                } else if (Assets.frameCount % 2 == 0) {
                    int posX = this.posX;
                    int y = this.posY - this.feetOffset;
                    int frameFlag = Graphics.VCENTER;
                    Painter.drawFrame(graphics, 1369, posX, y, 0, Graphics.HCENTER | frameFlag);
                } else {
                    int posX = this.posX;
                    int y = this.posY - this.feetOffset;
                    int frameFlag = Graphics.VCENTER;
                    Painter.drawFrame(graphics, 1370, posX, y, 0, Graphics.HCENTER | frameFlag);
                }
            }
            if (this.lastTarget != null) {
                this.lastTarget.draw(graphics);
            }
            // Kinds 1 and 6 take the drawEmpty path and never draw their projectiles.
            if (this.kind != 1 && this.kind != 6) {
                for (; index < this.projectiles.size(); ++index) {
                    ((AnimatedSprite) this.projectiles.elementAt(index)).draw(graphics);
                }
            }
        }
    }

    /**
     * The bar is 26 px wide and filled in proportion to currentMp / mapY, so mapY must not be 0.
     * Example: 50 / 100 gives 13 px. Other kinds never show less than 2 px, while kinds 5 and 14
     * always show an empty fill.
     */
    public void drawHpBar(Graphics graphics, int x, int y) {
        int barWidth = 2;
        int scaledWidth = this.currentMp * 26 / this.mapY;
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
     * The local player is throttled by the controller timer. A call inside durationMs only flashes
     * the timer and does nothing else. Otherwise the timer restarts and stage is paid from state,
     * clamped at 0. Remote actors always proceed.
     */
    public void attack(Layout layout, int index) {
        long now = System.currentTimeMillis();
        if (this.isLocal) {
            if (now - this.controller.startTime < this.controller.durationMs) {
                CountdownTimer.flashing = true;
                return;
            }
            this.controller.startTime = now;
            this.state -= this.controller.stage;
            if (this.state < 0) {
                this.state = 0;
            }
        }
        this.setMap(layout, index);
    }

    /**
     * Every entry is cleared first, so only the rules below mark one usable. Category 2 marks at
     * most limit entries in list order. Categories 3 to 7 unlock at item levels 4, 8, 12, 14 and
     * 16.
     */
    public void markUsableItems(ItemData item, int limit) {
        if (item != null && item.slots != null) {
            int count = 0;
            for (int idx = 0; idx < item.slots.size(); ++idx) {
                InventoryEntry entry = (InventoryEntry) item.slots.elementAt(idx);
                entry.templateIndex = 0;
                if (entry.template.category == 2) {
                    if (count < limit) {
                        entry.templateIndex = 1;
                        ++count;
                    }
                } else if (entry.template.category == 3 && item.level >= 4) {
                    entry.templateIndex = 1;
                } else if (entry.template.category == 4 && item.level >= 8) {
                    entry.templateIndex = 1;
                } else if (entry.template.category == 5 && item.level >= 12) {
                    entry.templateIndex = 1;
                } else if (entry.template.category == 6 && item.level >= 14) {
                    entry.templateIndex = 1;
                } else if (entry.template.category == 7 && item.level >= 16) {
                    entry.templateIndex = 1;
                }
            }
        }
    }

    /**
     * Reads must follow the packet layout: the readParams header, two shorts, the source slot,
     * then the bag index. On an exception, fields already applied stay changed and awaitingReply
     * is left as it was.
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
            // Slot 4 drives the aura and attack flags, so emptying it clears them.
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

    public void readParams(Packet packet, String label) {
        try {
            // Read order is one byte, then two ints.
            this.facing = packet.reader().readByte();
            this.mapY = packet.reader().readInt();
            this.heightTiles = packet.reader().readInt();
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Char.readParam()");
        }
    }

    public void readItemToBox(Packet packet, boolean self) {
        try {
            // The box view shows only this item, so every slot is cleared first.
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
            item.requiredLevel = 1;
            if (self) {
                Unit.current().animStep = packet.reader().readInt();
            } else {
                Unit.current().regenRate = packet.reader().readInt();
                // For other players the trailing int is optional, and a packet that ends early
                // leaves animStep unchanged.
                try {
                    Unit.current().animStep = packet.reader().readInt();
                } catch (Exception ignored) {}
            }
            MenuScreen.bagSlots[0] = item;
            MenuScreen.animation = MenuScreen.tabs[53];
            MenuScreen.effectFrame = 0;
            MenuScreen menu = MenuScreen.getInstance();
            MenuScreen.getInstance().selectedPanel = null;
            menu.pendingLabel = null;
            MenuScreen.getInstance().refreshCommandButtons();
            Assets.refreshScreen();
            // Flag 1 means stored. Any other value builds a message that also names the registry
            // entry at id + 1.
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
        this.kind = 5;
        this.destX = x;
        this.destY = y;
        this.deathFrame = 0;
        this.currentMp = 0;
        this.hp = -9999;
        this.lastY = -9999;
    }

    public void startFalling() {
        // exp keeps the height where the fall began; updateWalking uses it to decide which floors
        // may catch the body.
        this.exp = this.posY;
        this.kind = 4;
        this.deathFrame = 0;
        // destX 1 selects the jump frame sequence in updateWalking, while 0 keeps the plain
        // falling frame.
        if (this.canMove) {
            this.destX = 1;
        } else {
            this.destX = 0;
        }
        castProgress = 1;
    }

    public void updateWalking() {
        // Within 4 px of the map bottom, all motion stops instead of falling out of the map.
        if (this.posY + 4 >= TileMap.pixelHeight) {
            this.resetActionTimer();
            castProgress = 0;
            this.doneFlag = 0;
        } else {
            // A body exactly on a tile row over a floor tile stops at once. The local player
            // returns here, while a remote actor resets and lands with dust.
            if (this.posY % 24 == 0 && (TileMap.tileFlags(this.posX, this.posY) & 2) == 2) {
                if (this.isLocal) {
                    castProgress = 0;
                    this.doneFlag = 0;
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
            this.posX += this.doneFlag;
            if (!this.isLocal && this.currentNode != null) {
                int diff = this.currentNode.x - this.posX;
                if (diff > 0) {
                    if (this.doneFlag > diff) {
                        this.doneFlag = diff;
                    }
                    if (this.doneFlag < 0) {
                        this.doneFlag = diff;
                    }
                } else if (diff < 0) {
                    if (this.doneFlag < diff) {
                        this.doneFlag = diff;
                    }
                    if (this.doneFlag > 0) {
                        this.doneFlag = diff;
                    }
                } else {
                    this.doneFlag = diff;
                }
            }
            this.posY += castProgress;
            // Fall speed is capped at 20 px per tick.
            if (castProgress < 20) {
                castProgress++;
            }
            if (this.facing3 == 1) {
                if ((TileMap.tileFlags(this.posX + this.animCounter, this.posY - 1) & 4) == 4 && this.posX <= TileMap.snapToTile(this.posX + this.animCounter) + 12) {
                    this.posX = TileMap.snapToTile(this.posX + this.animCounter) - this.animCounter;
                    this.doneFlag = 0;
                }
            } else if ((TileMap.tileFlags(this.posX - this.animCounter, this.posY - 1) & 8) == 8 && this.posX >= TileMap.snapToTile(this.posX - this.animCounter) + 12) {
                this.posX = TileMap.snapToTile(this.posX + 24 - this.animCounter) + this.animCounter;
                this.doneFlag = 0;
            }
            // Landing needs more than 4 ticks of fall speed, a floor bit (2) three pixels below
            // the feet, and a tile top at or below the height saved in exp by startFalling; exp ==
            // 0 means no start height was saved. So a body rising past a platform does not land on
            // it until it falls back down onto it.
            if (castProgress > 4 && (this.exp == 0 || this.exp <= TileMap.tileStart(this.posY + 3)) && (TileMap.tileFlags(this.posX, this.posY + 3) & 2) == 2) {
                if (this.isLocal) {
                    this.exp = 0;
                    castProgress = 0;
                    this.doneFlag = 0;
                    this.destX = 0;
                    this.deathFrame = 0;
                    this.posY = TileMap.snapToTile(this.posY + 3);
                    this.resetActionTimer();
                    Assets.getInstance().spawnDust(-1, this.posX + 8, this.posY);
                    Assets.getInstance().spawnDust(1, this.posX - 8, this.posY);
                } else {
                    this.reset();
                    this.posY = TileMap.snapToTile(this.posY + 3);
                    this.animFrame = 0;
                    Assets.getInstance().spawnDust(-1, this.posX + 8, this.posY);
                    Assets.getInstance().spawnDust(1, this.posX - 8, this.posY);
                }
            } else {
                if (this.destX == 1) {
                    if (castProgress == 3) {
                        animFrame = 11;
                    } else if (castProgress == 2) {
                        animFrame = 8;
                    } else if (castProgress == 1) {
                        animFrame = 9;
                    } else if (castProgress == 0) {
                        this.animFrame = 10;
                    }
                } else {
                    this.animFrame = 12;
                }
                // A ledge bit (64) catches a fast fall only in the lower part of a tile. It
                // switches to kind 10, pushes sideways by twice facing3 and cuts vertical speed to
                // a quarter, for example 12 to 3.
                if (castProgress > 6 && TileMap.hasFlag(this.posX, this.posY, 64) && this.posY % TileMap.tileSize > 8) {
                    this.posY = TileMap.tileStart(this.posY) + 8;
                    this.kind = 10;
                    this.doneFlag = this.facing3 << 1;
                    castProgress >>= 2;
                    this.posY = TileMap.tileStart(this.posY) + 12;
                }
                if (this.isLocal) {
                    if (inAir) {}
                } else {
                    // Remote actors show the standing frame when a floor is one pixel below. They
                    // reset if they drop below their target node.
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

    public void updateMoving() {
        // Losing the ledge bit under the body drops it back into falling.
        if (!TileMap.hasFlag(this.posX, this.posY, 64)) {
            this.kind = 4;
        }
        // deathFrame cycles 0 to 4, giving animFrames 2 to 6.
        this.deathFrame++;
        if (this.deathFrame >= 5) {
            this.deathFrame = 0;
            this.knockbackFrames = 0;
        }
        this.animFrame = this.deathFrame + 2;
        if (this.facing3 == 1) {
            if (TileMap.hasFlag(this.posX + this.animCounter, this.posY - 1, 4)) {
                this.doneFlag = 0;
                this.posX = TileMap.snapToTile(this.posX + this.animCounter) - this.animCounter;
            }
        } else if (TileMap.hasFlag(this.posX - this.animCounter - 1, this.posY - 1, 8)) {
            this.doneFlag = 0;
            this.posX = TileMap.snapToTile(this.posX - this.animCounter - 1) + TileMap.tileSize + this.animCounter;
        }
        this.posX += this.doneFlag;
        // The sideways push decays by one per tick toward 0. Once it is spent and posX differs
        // from chatLines, the actor switches to kind 11. The local player also pauses once
        // lastSkillId ms have passed since lastActionTime.
        if (this.doneFlag > 0) {
            this.doneFlag--;
        } else if (this.doneFlag < 0) {
            this.doneFlag++;
        } else if (this.posX - this.chatLines != 0) {
            if (this.isLocal && System.currentTimeMillis() - (this.lastActionTime + lastSkillId) >= 0L) {
                paused = true;
            }
            this.kind = 11;
            this.knockbackFrames = 0;
        }
        int frame = Assets.frameCount % 8;
        Assets.getInstance().spawnBubble(this.posX, this.posY);
        // Dust spawns 8 px behind the facing direction.
        Assets.getInstance().spawnDust(this.facing3, this.posX - (this.facing3 << 3), this.posY);
    }
}
