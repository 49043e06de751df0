package app.style;
import angel.chip.njonline.Prefs;
import game.core.Button;

import angel.chip.njonline.Assets;
import app.bubble.AnimatedEffect;
import app.bubble.SpeechBubble;
import app.io.ConnectionListener;
import app.io.Packet;
import app.ui.GameObject;
import app.ui.LoadingQueue;
import app.ui.LoginSettings;
import app.ui.MathUtil;
import app.ui.MenuScreen;
import app.ui.Popup;
import app.ui.TileMap;
import app.ui.Unit;
import game.core.ChatManager;
import game.core.ConfigEntry;
import game.core.ItemData;
import game.core.ItemInfo;
import game.core.ItemRegistry2;
import game.core.ItemTemplate3;
import game.core.MonsterSprite;
import game.core.MoveEffect;
import game.core.QuestTask;
import game.core.ScreenLabel;
import game.core.ShopEntry;
import game.core.Texts;
import game.core.UnitCache;
import game.core.VersionInfo;

import java.util.Vector;

public class PacketHandler implements ConnectionListener {
    // kept while the map is requested from the server
    public Packet packet;
    int count = 0;

    @Override
    public void onPacket(Packet packet) {
        try {
            switch (packet.type) {
                case -23: {
                    int shipId = packet.reader().readInt();
                    String message = packet.reader().readUTF();
                    Unit unit = Unit.current().dashDistance == shipId ? Unit.current() : MenuScreen.findShipById(shipId);

                    if (unit == null) {
                        return;
                    }

                    SpeechBubble.createBubble(message, 100, unit);
                    ChatManager.getInstance().addMessage(Texts.chatTitles[0], unit.displayName, message);
                    return;
                }
                case -18:
                    Assets.mapChanging = true;
                    MenuScreen.clearLists();
                    TileMap.objects.removeAllElements();
                    TileMap.mapId = (short) packet.reader().readUnsignedByte();
                    TileMap.zoneId = packet.reader().readByte();
                    TileMap.tileType = packet.reader().readByte();
                    TileMap.backgroundType = packet.reader().readByte();
                    TileMap.mapName = packet.reader().readUTF();
                    TileMap.mapFlags = packet.reader().readByte();
                    TileMap.reset();
                    try {
                        TileMap.loadMap(TileMap.mapId);
                    } catch (Exception e) {
                        System.out.println("load map from server: " + TileMap.mapId);
                        GameSender.getInstance().requestMap(TileMap.mapId);
                        this.packet = packet;
                        return;
                    }
                    loadWorld(packet);
                    if (Unit.current().companion != null) {
                        Unit.current().companion.posX = Unit.current().posX;
                        Unit.current().companion.posY = Unit.current().posY - 40;
                    }
                    return;
                case -16:
                    Unit.isLoading = true;
                    Unit.isPaused = true;
                    GameObject.activeList.removeAllElements();
                    MenuScreen.getInstance().cooldownStart = 0;
                    MenuScreen.getInstance().cooldownEnd = 0;
                    Unit.current().nearestItem = null;
                    Unit.current().targetNpc = null;
                    Unit.current().targetUnit = null;
                    Unit.current().owner = null;
                    Unit.current().candidates.removeAllElements();
                    Unit.current().hp = -9999;
                    Unit.current().lastY = -9999;
                    MenuScreen.clearLists();
                    Assets.resetScene();
                    if (MenuScreen.bookmarks.size() <= 1) {
                        MenuScreen.bookmarks.removeAllElements();
                    }
                    MenuScreen.getInstance().resetAll();
                    MenuScreen.getInstance().selectedItem = null;
                    return;
                case -15: {
                    int id2 = packet.reader().readShort();
                    for (int i = 0; i < MenuScreen.buttonList.size(); i++) {
                        if (((MoveEffect) MenuScreen.buttonList.elementAt(i)).itemId == id2) {
                            System.out.println("REMOVE");
                            MenuScreen.buttonList.removeElementAt(i);
                            return;
                        }
                    }
                    return;
                }
                case -14: {
                    Unit.current().owner = null;
                    int id3 = packet.reader().readShort();
                    for (int i = 0; i < MenuScreen.buttonList.size(); i++) {
                        MoveEffect moveEffect = (MoveEffect) MenuScreen.buttonList.elementAt(i);
                        if (moveEffect.itemId == id3) {
                            moveEffect.moveTo(Unit.current().posX, Unit.current().posY - 10);

                            if (moveEffect.info.type == 19) {
                                int amount = packet.reader().readUnsignedShort();
                                Unit.current().regenRate += amount;

                                if (moveEffect.info.id != 238) {
                                    LoadingQueue.addMessage(Texts.receivedText + " " + amount + " " + Texts.moneyUnit);
                                }
                                return;
                            }

                            if (moveEffect.info.type != 25 || moveEffect.info.id == 238) {
                                return;
                            }
                            LoadingQueue.addMessageWithIcon(Texts.receivedText + " " + moveEffect.info.name, 15, Font.infoFont);
                            return;
                        }
                    }
                    return;
                }
                case -13: {
                    short pickedId = packet.reader().readShort();
                    for (int i = 0; i < MenuScreen.buttonList.size(); i++) {
                        MoveEffect moveEffect = (MoveEffect) MenuScreen.buttonList.elementAt(i);
                        if (moveEffect.itemId == pickedId) {
                            Unit picker = MenuScreen.findShipById(packet.reader().readInt());
                            if (picker == null) {
                                return;
                            }
                            moveEffect.moveTo(picker.posX, picker.posY - 10);
                            if (moveEffect.x < picker.posX) {
                                picker.facing3 = -1;
                                return;
                            }
                            if (moveEffect.x > picker.posX) {
                                picker.facing3 = 1;
                            }
                            return;
                        }
                    }
                    return;
                }
                case -12: {
                    int slot = packet.reader().readByte();
                    MenuScreen.buttonList.addElement(new MoveEffect(packet.reader().readShort(), Unit.current().bag[slot].info.id, Unit.current().posX, Unit.current().posY, packet.reader().readShort(), packet.reader().readShort()));
                    Unit.current().bag[slot] = null;
                    return;
                }
                case -11:
                    Unit.current().partyRole = packet.reader().readByte();
                    Unit.current().setOffset(packet.reader().readShort(), packet.reader().readShort());

                    try {
                        Unit.current().lastDamageTime = packet.reader().readLong();
                        MenuScreen.applyScore(Unit.current().lastDamageTime, true);
                    } catch (Exception exception3) {
                    }
                    Unit.current().targetX = 0;
                    return;
                case -10:
                    if (Unit.current().respawnX != 0 || Unit.current().respawnY != 0) {
                        Unit.current().posX = Unit.current().respawnX;
                        Unit.current().posY = Unit.current().respawnY;
                        Unit unit3 = Unit.current();
                        Unit.current().respawnY = 0;
                        unit3.respawnX = 0;
                    }
                    Unit.current().resetAfterDeath();
                    Unit.isLoading = false;
                    return;
                case -8: {
                    int hpRestored = packet.reader().readInt();
                    Unit.current().regenRate += hpRestored;
                    MenuScreen.addMessage(hpRestored > 0 ? "+" + hpRestored : "" + hpRestored, Unit.current().posX, (Unit.current().posY - Unit.current().headRoom) - 10, 0, -2, 1);
                    return;
                }
                case -7: {
                    int animationStepAwarded = packet.reader().readInt();
                    Unit.current().animStep += animationStepAwarded;
                    Unit.current().regenRate -= animationStepAwarded;
                    MenuScreen.addMessage("+" + animationStepAwarded, Unit.current().posX, (Unit.current().posY - Unit.current().headRoom) - 10, 0, -2, 1);
                    return;
                }
                case -6: {
                    int ownerId = packet.reader().readInt();
                    Unit ownerUnit = MenuScreen.findShipById(ownerId);
                    if (ownerUnit == null) {
                        return;
                    }

                    short slotIndex = packet.reader().readShort();
                    short itemIndex = packet.reader().readShort();
                    short targetX = packet.reader().readShort();
                    short targetY = packet.reader().readShort();
                    MenuScreen.buttonList.addElement(new MoveEffect(slotIndex, itemIndex, ownerUnit.posX, ownerUnit.posY, targetX, targetY));
                    return;
                }
                case -5:
                    try {
                        GameObject mob = (GameObject) MenuScreen.npcList.elementAt(packet.reader().readUnsignedByte());
                        mob.mobType = packet.reader().readByte();
                        mob.mobStatus = packet.reader().readByte();
                        mob.posX = mob.spawnX;
                        mob.posY = mob.spawnY;
                        mob.state = 5;
                        mob.hidden = false;
                        mob.hp = packet.reader().readInt();
                        mob.maxHp = mob.hp;
                        if (mob.templateId == 202) {
                            AnimatedEffect.spawn(147, mob.posX, mob.posY, 0);
                        } else {
                            AnimatedEffect.spawn(60, mob.posX, mob.posY, 1);
                        }
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                    return;
                case -4: {
                    GameObject spriteInfo;
                    try {
                        spriteInfo = (GameObject) MenuScreen.npcList.elementAt(packet.reader().readUnsignedByte());
                    } catch (Exception exception2) {
                        spriteInfo = null;
                    }

                    if (spriteInfo == null || spriteInfo.state == 0 || spriteInfo.state == 0) {
                        return;
                    }
                    spriteInfo.die();
                    try {
                        int damage = packet.reader().readInt();
                        // values above the signed range arrive negative
                        if (damage < 0) {
                            damage = MathUtil.abs(damage) + 0x7fff;
                        }
                        if (packet.reader().readBoolean()) {
                            MenuScreen.addMessage("-" + damage, spriteInfo.posX, spriteInfo.posY - spriteInfo.height, 0, -2, 3);
                        } else {
                            MenuScreen.addMessage("-" + damage, spriteInfo.posX, spriteInfo.posY - spriteInfo.height, 0, -2, 5);
                        }
                        MoveEffect moveEffect = new MoveEffect(packet.reader().readShort(), packet.reader().readShort(), spriteInfo.posX, spriteInfo.posY, packet.reader().readShort(), packet.reader().readShort());
                        MenuScreen.buttonList.addElement(moveEffect);
                        short pickupRange = 24;
                        if (MathUtil.abs(moveEffect.posY - Unit.current().posY) < pickupRange && MathUtil.abs(moveEffect.x - Unit.current().posX) < pickupRange) {
                            Unit.current().targetUnit = null;
                        }
                    } catch (Exception e) {
                    }
                    return;
                }
                case -3: {
                    GameObject mob;
                    try {
                        mob = (GameObject) MenuScreen.npcList.elementAt(packet.reader().readUnsignedByte());
                    } catch (Exception exception5) {
                        mob = null;
                    }
                    if (mob == null) {
                        return;
                    }
                    int damageAmount = packet.reader().readInt();
                    int extraDamage = 0;

                    try {
                        extraDamage = packet.reader().readInt();
                    } catch (Exception exception5) {
                    }

                    if (mob.instantHit) {
                        Unit.current().takeDamage(damageAmount, extraDamage, false, -1);
                        mob.finishAttack();
                    } else {
                        mob.damage = damageAmount;
                        mob.damageMp = extraDamage;
                        mob.attack(Unit.current());
                    }
                    return;
                }
                case -2: {
                    GameObject monster;
                    try {
                        monster = (GameObject) MenuScreen.npcList.elementAt(packet.reader().readUnsignedByte());
                    } catch (Exception exception5) {
                        monster = null;
                    }
                    if (monster == null) {
                        return;
                    }

                    Unit player = MenuScreen.findShipById(packet.reader().readInt());
                    if (player == null) {
                        return;
                    }
                    int damageDealt = packet.reader().readInt();
                    monster.damage = player.life - damageDealt;
                    player.lastDamage = damageDealt;
                    try {
                        player.mana = packet.reader().readInt();
                    } catch (Exception exception5) {
                    }

                    if (monster.instantHit) {
                        player.takeDamage(monster.damage, 0, false, -1);
                        monster.finishAttack();
                    } else {
                        monster.attack(player);
                    }
                    return;
                }
                case -1: {
                    GameObject object;
                    try {
                        object = (GameObject) MenuScreen.npcList.elementAt(packet.reader().readUnsignedByte());
                    } catch (Exception exception5) {
                        object = null;
                    }
                    if (object == null) {
                        return;
                    }

                    object.hp = packet.reader().readInt();
                    int damage = packet.reader().readInt();
                    if (damage < 0) {
                        damage = MathUtil.abs(damage) + 0x7fff;
                    }
                    boolean isCrit = packet.reader().readBoolean();

                    try {
                        object.mobStatus = packet.reader().readByte();
                        object.maxHp = packet.reader().readInt();
                    } catch (Exception exception5) {
                    }

                    if (isCrit) {
                        MenuScreen.addMessage("-" + damage, object.posX, object.posY - object.height, 0, -2, 3);
                    } else {
                        MenuScreen.addMessage("-" + damage, object.posX, object.posY - object.height, 0, -2, 5);
                    }
                    return;
                }
                case 0: {
                    int serverObjectId = packet.reader().readInt();
                    Unit unit4 = MenuScreen.findShipById(serverObjectId);
                    if (unit4 == null) {
                        return;
                    }

                    unit4.partyRole = packet.reader().readByte();
                    if (unit4.dashDistance == Unit.focusId) {
                        Unit.debugView = true;
                    }

                    unit4.setOffset(packet.reader().readShort(), packet.reader().readShort());
                    if (Unit.current().targetUnit == unit4) {
                        Unit.current().targetUnit = null;
                    }
                    return;
                }
                case 1: {
                    int serverObjectId = packet.reader().readInt();
                    for (int i = 0; i < MenuScreen.monsters.size(); i++) {

                        Unit unit5;
                        try {
                            unit5 = (Unit) MenuScreen.monsters.elementAt(i);
                        } catch (Exception exception5) {
                            unit5 = null;
                        }
                        if (unit5 == null) {
                            break;
                        }

                        if (unit5.dashDistance != serverObjectId) {
                            continue;
                        }

                        unit5.guildRank = packet.reader().readShort();
                        unit5.guildPoints = packet.reader().readShort();
                        unit5.moveTo(unit5.guildRank, unit5.guildPoints);
                        unit5.teleportTime = System.currentTimeMillis();
                        break;
                    }
                    return;
                }
                case 2: {
                    int serverObjectId = packet.reader().readInt();
                    for (int i = 0; i < MenuScreen.monsters.size(); i++) {
                        Unit unit5 = (Unit) MenuScreen.monsters.elementAt(i);
                        if (unit5 == null || unit5.dashDistance != serverObjectId) {
                            continue;
                        }

                        if (!unit5.dead && unit5.deadFlag && !unit5.frozen) {
                            AnimatedEffect.spawn(60, unit5.posX, unit5.posY, 1);
                        } else if (!unit5.dead && unit5.isDead2() && !unit5.deadFlag) {
                            AnimatedEffect.spawn(141, unit5.posX, unit5.posY, 0);
                        }
                        MenuScreen.monsters.removeElementAt(i);
                        UnitCache.remove(serverObjectId);
                        return;
                    }
                    return;
                }
                case 3: {
                    Unit unit6 = new Unit();
                    unit6.dashDistance = packet.reader().readInt();

                    if (readPlayerState(unit6, packet)) {
                        MenuScreen.monsters.addElement(unit6);
                    }
                    return;
                }
                case 4: {
                    int serverObjectId = packet.reader().readInt();
                    Unit unit6 = MenuScreen.findShipById(serverObjectId);
                    if (unit6 == null) {
                        return;
                    }

                    if ((TileMap.tileAt(unit6.posX, unit6.posY) & 2) == 2) {
                        unit6.startAction(MenuScreen.labelTexts[packet.reader().readByte()], 0);
                    } else {
                        unit6.startAction(MenuScreen.labelTexts[packet.reader().readByte()], 1);
                    }

                    if (unit6.attacking) {
                        unit6.attacking = false;
                        unit6.hasAura = true;
                    }

                    if (unit6.blockedSide) {
                        unit6.blockedSide = false;
                        unit6.lastActionTime3 = System.currentTimeMillis();
                        AnimatedEffect.spawnFollowing(60, unit6, 1);
                    }

                    unit6.fieldSprites = new GameObject[packet.reader().readByte()];
                    int spriteCount = 0;
                    for (; spriteCount < unit6.fieldSprites.length; spriteCount++) {
                        GameObject spriteInfo = (GameObject) MenuScreen.npcList.elementAt(packet.reader().readByte());
                        unit6.fieldSprites[spriteCount] = spriteInfo;
                        if (spriteCount == 0) {
                            if (unit6.posX <= spriteInfo.posX) {
                                unit6.facing3 = 1;
                            } else {
                                unit6.facing3 = -1;
                            }
                        }
                    }
                    unit6.nearestItem = unit6.fieldSprites[0];

                    Unit[] targets = new Unit[10];
                    int totalIds = 0;
                    try {
                        while (totalIds < targets.length) {
                            int targetId = packet.reader().readInt();
                            Unit unit7 = (targetId != Unit.current().dashDistance) ? MenuScreen.findShipById(targetId) : Unit.current();
                            targets[totalIds] = unit7;
                            if (totalIds == 0) {
                                if (unit6.posX <= unit7.posX) {
                                    unit6.facing3 = 1;
                                } else {
                                    unit6.facing3 = -1;
                                }
                            }
                            totalIds++;
                        }
                    } catch (Exception exception5) {
                    }
                    if (totalIds > 0) {
                        unit6.fieldUnits = new Unit[totalIds];
                        for (int j2 = 0; j2 < unit6.fieldUnits.length; j2++) {
                            unit6.fieldUnits[j2] = targets[j2];
                        }
                        unit6.targetUnit = unit6.fieldUnits[0];
                    }
                    return;
                }
                case 5: {
                    long hpRestored = packet.reader().readLong();
                    Unit.current().lastHealTime = 0;
                    Unit.current().lastDamageTime += hpRestored;

                    int preA1 = Unit.current().colOffset;
                    MenuScreen.applyScore(Unit.current().lastDamageTime, true);
                    if (preA1 != Unit.current().colOffset) {
                        AnimatedEffect.spawnFollowing(58, Unit.current(), 1);
                    }
                    MenuScreen.addMessage("+" + hpRestored, Unit.current().posX, Unit.current().posY - Unit.current().headRoom, 0, -2, 2);

                    if (hpRestored >= 1000000) {
                        LoadingQueue.addMessageWithIcon(Texts.receivedText + " " + hpRestored + " " + Texts.expUnit, 20, Font.infoFont);
                    }
                    return;
                }
                case 6: {
                    MoveEffect moveEffect = new MoveEffect(packet.reader().readShort(), packet.reader().readShort(), packet.reader().readShort(), packet.reader().readShort());
                    MenuScreen.buttonList.addElement(moveEffect);
                    return;
                }
                case 7: {
                    int itemSlot = packet.reader().readByte();
                    short newCount = packet.reader().readShort();
                    Unit.current().bag[itemSlot].amount = newCount;
                    return;
                }
                case 8: {
                    byte slot = packet.reader().readByte();
                    Unit.current().bag[slot] = new ItemData();
                    Unit.current().bag[slot].kind = 3;
                    Unit.current().bag[slot].cooldown = slot;
                    Unit.current().bag[slot].info = ItemRegistry2.get(packet.reader().readShort());
                    Unit.current().bag[slot].active = packet.reader().readBoolean();
                    if (Unit.current().bag[slot].isBasicTier()) {
                        Unit.current().bag[slot].level = packet.reader().readByte();
                    }
                    Unit.current().bag[slot].enabled = packet.reader().readBoolean();
                    try {
                        Unit.current().bag[slot].amount = packet.reader().readUnsignedShort();
                    } catch (Exception exception7) {
                        Unit.current().bag[slot].amount = 1;
                    }

                    if (Unit.current().bag[slot].info.type == 16) {
                        MenuScreen.bonusPointsA += Unit.current().bag[slot].amount;
                    }
                    if (Unit.current().bag[slot].info.type == 17) {
                        MenuScreen.bonusPointsB += Unit.current().bag[slot].amount;
                    }

                    if (Unit.current().bag[slot].info.id == 340) {
                        MenuScreen.getInstance().specialItemCount += Unit.current().bag[slot].amount;
                    }
                    if (MenuScreen.buildMode) {
                        if (MenuScreen.getInstance().title.equals("")) {
                            MenuScreen.getInstance().title += Unit.current().bag[slot].info.name;
                        } else {
                            MenuScreen.getInstance().title = MenuScreen.getInstance().title + ", " + Unit.current().bag[slot].info.name;
                        }
                    } else if (Unit.current().bag[slot].info.type != 20) {
                        LoadingQueue.addMessage(Texts.receivedText + " " + Unit.current().bag[slot].info.name);
                    }
                    return;
                }
                case 9: {
                    int slot = packet.reader().readUnsignedByte();
                    short amount = 1;
                    try {
                        amount = packet.reader().readShort();
                    } catch (Exception exception5) {
                    }

                    Unit.current().bag[slot].amount += amount;
                    if (Unit.current().bag[slot].info.type == 16) {
                        MenuScreen.bonusPointsA += amount;
                    }
                    if (Unit.current().bag[slot].info.type == 17) {
                        MenuScreen.bonusPointsB += amount;
                    }
                    if (Unit.current().bag[slot].info.id == 340) {
                        MenuScreen.getInstance().specialItemCount += amount;
                    }
                    Assets.refreshInventory();
                    if (MenuScreen.buildMode) {
                        if (MenuScreen.getInstance().title.equals("")) {
                            MenuScreen.getInstance().title += Unit.current().bag[slot].info.name;
                        } else {
                            MenuScreen.getInstance().title = MenuScreen.getInstance().title + ", " + Unit.current().bag[slot].info.name;
                        }
                    } else if (Unit.current().bag[slot].info.type != 20) {
                        LoadingQueue.addMessage(Texts.receivedText + " " + Unit.current().bag[slot].info.name);
                    }
                    return;
                }
                case 10: {
                    int currentLevel = packet.reader().readByte();
                    if (Unit.current().bag[currentLevel].info.type == 16) {
                        MenuScreen.bonusPointsA -= Unit.current().bag[currentLevel].amount;
                    }
                    if (Unit.current().bag[currentLevel].info.type == 17) {
                        MenuScreen.bonusPointsB -= Unit.current().bag[currentLevel].amount;
                    }

                    Unit.current().bag[currentLevel] = null;
                    if (MenuScreen.getInstance().isBusyWithInput()) {
                        MenuScreen.getInstance().selectedItem = null;
                        MenuScreen.getInstance().selectedInfo = null;
                        return;
                    }
                    MenuScreen.getInstance().resetAll();
                    return;
                }
                case 11: {
                    byte itemSlot = packet.reader().readByte();
                    if (Unit.current().bag[itemSlot].info.type == 24) {
                        Popup.hide();
                    }

                    Unit.current().useItem(itemSlot);
                    Unit.current().readParams(packet, "Cmd.ITEM_USE");

                    Unit.current().targetSwitch = packet.reader().readShort();
                    Unit.current().targetValue = packet.reader().readShort();

                    MenuScreen.getInstance().updateBagView();
                    return;
                }
                case 13: {
                    int bonusDmg3 = packet.reader().readInt();
                    Unit.current().animStep = bonusDmg3;
                    int sfcInfo = packet.reader().readInt();
                    Unit.current().regenRate = sfcInfo;
                    int energy = packet.reader().readInt();
                    Unit.current().manaRegen = energy;
                    Assets.refreshInventory();
                    return;
                }
                case 14: {
                    int itemIndex = packet.reader().readByte();
                    ItemData item = Unit.current().bag[itemIndex];
                    int cooldown = packet.reader().readInt();
                    Unit.current().regenRate = cooldown;

                    short newAmount;
                    try {
                        newAmount = packet.reader().readShort();
                    } catch (Exception exception25) {
                        newAmount = (short) 1;
                    }

                    item.amount -= newAmount;
                    if (item.info.type == 16) {
                        MenuScreen.bonusPointsA -= newAmount;
                    }
                    if (item.info.type == 17) {
                        MenuScreen.bonusPointsB -= newAmount;
                    }

                    if (item.amount <= 0) {
                        Unit.current().bag[item.cooldown] = null;
                    }

                    MenuScreen.getInstance().selectedItem = null;
                    MenuScreen.getInstance().selectedInfo = null;
                    MenuScreen.getInstance().refreshStorage();
                    Assets.refreshInventory();
                    return;
                }
                case 15:
                    Unit.current().onItemBodyToBag(packet);
                    return;
                case 16:
                    Unit.current().onItemBoxToBag(packet);
                    return;
                case 17:
                    Unit.current().onItemBagToBox(packet);
                    return;
                case 18: {
                    byte slotReference = packet.reader().readByte();
                    short levelChange = 1;
                    try {
                        levelChange = packet.reader().readShort();
                    } catch (Exception exception) {
                    }

                    if (Unit.current().bag[slotReference].info.type == 24) {
                        Popup.hide();
                    }

                    if (Unit.current().bag[slotReference].info.type == 16) {
                        MenuScreen.bonusPointsA--;
                    }
                    if (Unit.current().bag[slotReference].info.type == 17) {
                        MenuScreen.bonusPointsB--;
                    }

                    if (Unit.current().bag[slotReference].amount > levelChange) {
                        Unit.current().bag[slotReference].amount -= levelChange;
                    } else {
                        Unit.current().bag[slotReference] = null;
                    }
                    if (MenuScreen.inventoryOpen) {
                        MenuScreen.getInstance().updateBagView();
                    }
                    return;
                }
                case 19:
                    Unit.current().readItemToBox(packet, true);
                    return;
                case 20:
                    Unit.current().readItemToBox(packet, false);
                    return;
                case 21: {
                    System.out.println("receive command UPGRADE");
                    int itemType = packet.reader().readByte();
                    int energy2 = packet.reader().readInt();
                    Unit.current().manaRegen = energy2;
                    int sfcInfo2 = packet.reader().readInt();
                    Unit.current().animStep = sfcInfo2;
                    int cooldown2 = packet.reader().readInt();
                    Unit.current().regenRate = cooldown2;

                    if (MenuScreen.upgradeItem != null) {
                        byte newItemLevel = packet.reader().readByte();
                        MenuScreen.upgradeItem.level = newItemLevel;
                        MenuScreen.upgradeItem.active = true;
                        MenuScreen.upgradeItem.clearExpiry();

                        if (itemType == 1) {
                            MenuScreen.animation = MenuScreen.tabs[53];
                            MenuScreen.effectFrame = 0;
                        }
                    }

                    if (MenuScreen.arrows != null) {
                        for (int i = 0; i < MenuScreen.arrows.length; i++) {
                            MenuScreen.arrows[i] = null;
                        }
                    }
                    MenuScreen.getInstance().selectedItem = null;
                    MenuScreen.getInstance().selectedInfo = null;
                    MenuScreen.getInstance().refreshUpgrade();
                    Assets.refreshInventory();
                    if (itemType == 1) {
                        LoadingQueue.addMessageWithIcon(Texts.upgradeResultTexts[0] + MenuScreen.upgradeItem.level, 20, Font.successFont);
                    } else {
                        LoadingQueue.addMessageWithIcon(Texts.upgradeResultTexts[1] + MenuScreen.upgradeItem.level, 20, Font.warningFont);
                    }
                    return;
                }
                case 22: {
                    byte itemCount = packet.reader().readByte();
                    String text = Texts.splitResultText;
                    for (int i = 0; i < MenuScreen.splitSlots.length; i++) {
                        MenuScreen.splitSlots[i] = null;
                    }
                    for (int i = 0; i < itemCount; i++) {
                        ItemData newItemData = new ItemData();
                        newItemData.kind = 3;
                        newItemData.cooldown = packet.reader().readByte();
                        newItemData.info = ItemRegistry2.get(packet.reader().readShort());
                        newItemData.expireTime = -1;
                        newItemData.amount = 1;
                        newItemData.active = MenuScreen.splitItem.active;
                        Unit.current().bag[newItemData.cooldown] = newItemData;

                        text += newItemData.info.name;
                        if (i < itemCount - 1) {
                            text += ", ";
                        }
                    }
                    MenuScreen.splitItem.level = 0;
                    MenuScreen.splitItem.clearExpiry();
                    MenuScreen.getInstance().selectedItem = null;
                    MenuScreen.getInstance().selectedInfo = null;
                    MenuScreen.getInstance().refreshStorage();
                    Assets.refreshInventory();

                    LoadingQueue.addMessage(text);
                    MenuScreen.animation = MenuScreen.tabs[66];
                    MenuScreen.effectFrame = 0;
                    return;
                }
                case 23: {
                    String npcName = packet.reader().readUTF();
                    Assets.showConfirm(npcName + " " + Texts.groupInviteText, 8889, npcName, 8882, null);
                    return;
                }
                case 25: {
                    byte shipCount3 = packet.reader().readByte();
                    for (int i = 0; i < shipCount3; i++) {
                        int shipId2 = packet.reader().readInt();
                        short posX2 = packet.reader().readShort();
                        short posY2 = packet.reader().readShort();
                        int life = packet.reader().readInt();

                        Unit targetShip = MenuScreen.findShipById(shipId2);
                        if (targetShip != null) {
                            targetShip.posX = posX2;
                            targetShip.posY = posY2;
                            targetShip.syncedLife = life;
                            targetShip.life = life;
                            targetShip.teleportTime = System.currentTimeMillis();
                        }
                    }
                    return;
                }
                case 26:
                    Unit.current().targetX = packet.reader().readUnsignedShort();
                    Unit.current().targetY = packet.reader().readUnsignedShort();
                    return;

                case 27: {
                    GameObject spriteInfo2 = (GameObject) MenuScreen.npcList.elementAt(packet.reader().readByte());

                    int itemOrPlayerId = packet.reader().readInt();
                    Unit itemOrPlayer;
                    if (itemOrPlayerId == Unit.current().dashDistance) {
                        itemOrPlayer = Unit.current();
                    } else {
                        itemOrPlayer = MenuScreen.findShipById(itemOrPlayerId);
                    }
                    itemOrPlayer.pendingPosition = new short[3];
                    itemOrPlayer.pendingPosition[0] = 0;
                    itemOrPlayer.pendingPosition[1] = (short) spriteInfo2.posX;
                    itemOrPlayer.pendingPosition[2] = (short) spriteInfo2.posY;
                    itemOrPlayer.isAttacking = false;
                    return;
                }

                case 30:
                    MenuScreen.getInstance().openScreen(packet.reader().readByte());
                    return;
                case 31:
                    Unit.current().debuffTimer = packet.reader().readInt();
                    Unit.current().box = new ItemData[packet.reader().readUnsignedByte()];
                    for (int i = 0; i < Unit.current().box.length; i++) {
                        short itemIndex = packet.reader().readShort();
                        if (itemIndex != -1) {
                            Unit.current().box[i] = new ItemData();
                            Unit.current().box[i].kind = 4;
                            Unit.current().box[i].cooldown = i;
                            Unit.current().box[i].info = ItemRegistry2.get(itemIndex);
                            Unit.current().box[i].active = packet.reader().readBoolean();
                            if (Unit.current().box[i].isBasicTier()) {
                                Unit.current().box[i].level = packet.reader().readByte();
                            }
                            Unit.current().box[i].enabled = packet.reader().readBoolean();
                            Unit.current().box[i].amount = packet.reader().readShort();
                        }
                    }
                    return;
                case 33: {
                    byte itemType = packet.reader().readByte();
                    if (itemType == 14) {
                        MenuScreen.shopList14 = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.shopList14.length; i++) {
                            MenuScreen.shopList14[i] = new ItemData();
                            MenuScreen.shopList14[i].kind = 14;
                            MenuScreen.shopList14[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.shopList14[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 15) {
                        MenuScreen.shopList15 = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.shopList15.length; i++) {
                            MenuScreen.shopList15[i] = new ItemData();
                            MenuScreen.shopList15[i].kind = 15;
                            MenuScreen.shopList15[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.shopList15[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 32) {
                        MenuScreen.shopList32 = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.shopList32.length; i++) {
                            MenuScreen.shopList32[i] = new ItemData();
                            MenuScreen.shopList32[i].kind = 32;
                            MenuScreen.shopList32[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.shopList32[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 34) {
                        MenuScreen.shopList34 = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.shopList34.length; i++) {
                            MenuScreen.shopList34[i] = new ItemData();
                            MenuScreen.shopList34[i].kind = 34;
                            MenuScreen.shopList34[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.shopList34[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 35) {
                        MenuScreen.shopList35 = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.shopList35.length; i++) {
                            MenuScreen.shopList35[i] = new ItemData();
                            MenuScreen.shopList35[i].kind = 35;
                            MenuScreen.shopList35[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.shopList35[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 20) {
                        MenuScreen.shopList20 = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.shopList20.length; i++) {
                            MenuScreen.shopList20[i] = new ItemData();
                            MenuScreen.shopList20[i].kind = itemType;
                            MenuScreen.shopList20[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.shopList20[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 21) {
                        MenuScreen.shopList21 = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.shopList21.length; i++) {
                            MenuScreen.shopList21[i] = new ItemData();
                            MenuScreen.shopList21[i].kind = itemType;
                            MenuScreen.shopList21[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.shopList21[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 22) {
                        MenuScreen.shopList22 = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.shopList22.length; i++) {
                            MenuScreen.shopList22[i] = new ItemData();
                            MenuScreen.shopList22[i].kind = itemType;
                            MenuScreen.shopList22[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.shopList22[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 23) {
                        MenuScreen.shopList23 = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.shopList23.length; i++) {
                            MenuScreen.shopList23[i] = new ItemData();
                            MenuScreen.shopList23[i].kind = itemType;
                            MenuScreen.shopList23[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.shopList23[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 24) {
                        MenuScreen.shopList24 = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.shopList24.length; i++) {
                            MenuScreen.shopList24[i] = new ItemData();
                            MenuScreen.shopList24[i].kind = itemType;
                            MenuScreen.shopList24[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.shopList24[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 25) {
                        MenuScreen.shopList25 = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.shopList25.length; i++) {
                            MenuScreen.shopList25[i] = new ItemData();
                            MenuScreen.shopList25[i].kind = itemType;
                            MenuScreen.shopList25[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.shopList25[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 26) {
                        MenuScreen.shopList26 = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.shopList26.length; i++) {
                            MenuScreen.shopList26[i] = new ItemData();
                            MenuScreen.shopList26[i].kind = itemType;
                            MenuScreen.shopList26[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.shopList26[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 27) {
                        MenuScreen.shopList27 = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.shopList27.length; i++) {
                            MenuScreen.shopList27[i] = new ItemData();
                            MenuScreen.shopList27[i].kind = itemType;
                            MenuScreen.shopList27[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.shopList27[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 28) {
                        MenuScreen.shopList28 = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.shopList28.length; i++) {
                            MenuScreen.shopList28[i] = new ItemData();
                            MenuScreen.shopList28[i].kind = itemType;
                            MenuScreen.shopList28[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.shopList28[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 29) {
                        MenuScreen.shopList29 = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.shopList29.length; i++) {
                            MenuScreen.shopList29[i] = new ItemData();
                            MenuScreen.shopList29[i].kind = itemType;
                            MenuScreen.shopList29[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.shopList29[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 16) {
                        MenuScreen.shopList16 = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.shopList16.length; i++) {
                            MenuScreen.shopList16[i] = new ItemData();
                            MenuScreen.shopList16[i].kind = itemType;
                            MenuScreen.shopList16[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.shopList16[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 17) {
                        MenuScreen.shopList17 = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.shopList17.length; i++) {
                            MenuScreen.shopList17[i] = new ItemData();
                            MenuScreen.shopList17[i].kind = itemType;
                            MenuScreen.shopList17[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.shopList17[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 18) {
                        MenuScreen.shopList18 = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.shopList18.length; i++) {
                            MenuScreen.shopList18[i] = new ItemData();
                            MenuScreen.shopList18[i].kind = itemType;
                            MenuScreen.shopList18[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.shopList18[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 19) {
                        MenuScreen.shopList19 = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.shopList19.length; i++) {
                            MenuScreen.shopList19[i] = new ItemData();
                            MenuScreen.shopList19[i].kind = itemType;
                            MenuScreen.shopList19[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.shopList19[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 2) {
                        MenuScreen.shopList2 = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.shopList2.length; i++) {
                            MenuScreen.shopList2[i] = new ItemData();
                            MenuScreen.shopList2[i].kind = itemType;
                            MenuScreen.shopList2[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.shopList2[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 6) {
                        MenuScreen.shopList6 = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.shopList6.length; i++) {
                            MenuScreen.shopList6[i] = new ItemData();
                            MenuScreen.shopList6[i].kind = itemType;
                            MenuScreen.shopList6[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.shopList6[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 7) {
                        MenuScreen.shopList7 = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.shopList7.length; i++) {
                            MenuScreen.shopList7[i] = new ItemData();
                            MenuScreen.shopList7[i].kind = itemType;
                            MenuScreen.shopList7[i].active = true;
                            MenuScreen.shopList7[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.shopList7[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 8) {
                        MenuScreen.shopList8 = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.shopList8.length; i++) {
                            MenuScreen.shopList8[i] = new ItemData();
                            MenuScreen.shopList8[i].kind = itemType;
                            MenuScreen.shopList8[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.shopList8[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 9) {
                        MenuScreen.shopList9 = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.shopList9.length; i++) {
                            MenuScreen.shopList9[i] = new ItemData();
                            MenuScreen.shopList9[i].kind = itemType;
                            MenuScreen.shopList9[i].active = true;
                            MenuScreen.shopList9[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.shopList9[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    }
                    return;
                }
                case 34: {
                    Vector finalChoices = new Vector();
                    String npcName2 = packet.reader().readUTF();
                    if (!npcName2.equals("")) {
                        MenuScreen.getInstance().showDialog((String) null, npcName2, true);
                    }
                    int choiceCount2 = packet.reader().readByte();
                    for (int i = 0; i < choiceCount2; i++) {
                        finalChoices.addElement(new Button(packet.reader().readUTF(), Assets.getInstance(), 88819, new Short(packet.reader().readShort())));
                    }
                    Assets.menu.show(finalChoices, 3);
                    return;
                }
                case 36:
                    MenuScreen.getInstance().readPanel(packet);
                    return;
                case 37:
                    MenuScreen.getInstance().notice = packet.reader().readUTF();
                    MenuScreen.getInstance().showNotice();
                    return;
                case 38: {
                    int npcId = packet.reader().readShort();
                    for (int i = 0; i < MenuScreen.monsterList.size(); i++) {
                        MonsterSprite monster = (MonsterSprite) MenuScreen.monsterList.elementAt(i);
                        if (monster.template.id != npcId || !monster.equals(Unit.current().targetNpc)) {
                            continue;
                        }

                        String bubbleMessage = packet.reader().readUTF();
                        SpeechBubble.show(bubbleMessage, 1000, monster);
                        return;
                    }
                    return;
                }
                case 39: {
                    int npcId = packet.reader().readShort();
                    for (int i = 0; i < MenuScreen.monsterList.size(); i++) {
                        MonsterSprite monster = (MonsterSprite) MenuScreen.monsterList.elementAt(i);
                        if (monster.template.id != npcId || !monster.equals(Unit.current().targetNpc)) {
                            continue;
                        }

                        String bubbleMessage = packet.reader().readUTF();
                        SpeechBubble.createBubble(bubbleMessage, 1000, monster);
                        String[] options = new String[packet.reader().readByte()];
                        for (int i2 = 0; i2 < options.length; i2++) {
                            options[i2] = packet.reader().readUTF();
                        }
                        MenuScreen.getInstance().showNpcOptions(options, monster);
                        return;
                    }
                    return;
                }
                case 40: {
                    Popup.hide();
                    Assets.closeDialog();
                    Assets.closeMenu();
                    Vector optionItems = new Vector();
                    try {
                        while (true) {
                            optionItems.addElement(new Button(packet.reader().readUTF(), Assets.getInstance(), 88822, null));
                        }
                    } catch (Exception ex) {
                        if (Unit.current().targetNpc == null) {
                            return;
                        }
                        for (int i2 = 0; i2 < Unit.current().targetNpc.template.menuOptions.length; i2++) {
                            String[] optionData = Unit.current().targetNpc.template.menuOptions[i2];
                            optionItems.addElement(new Button(optionData[0], Assets.getInstance(), 88820, optionData));
                        }
                        Assets.menu.show(optionItems, 3);
                        return;
                    }
                }
                case 42:
                    readItemInfo(packet);
                    return;
                case 43: {
                    Integer senderId = new Integer(packet.reader().readInt());
                    Unit tradeTarget = MenuScreen.findShipById(senderId.intValue());
                    if (tradeTarget != null) {
                        Assets.showConfirm(tradeTarget.displayName + " " + Texts.tradeRequestText, 88810, senderId, 88811, null);
                    }
                    return;
                }
                case 45: {
                    MenuScreen.getInstance().partnerTradeState = 1;
                    MenuScreen.getInstance().partnerTradeMoney = packet.reader().readInt();
                    MenuScreen.auctionSlots = new ItemData[12];
                    int auctionItemCount = packet.reader().readByte();
                    for (int i = 0; i < auctionItemCount; i++) {
                        MenuScreen.auctionSlots[i] = new ItemData();
                        MenuScreen.auctionSlots[i].kind = 3;
                        MenuScreen.auctionSlots[i].cooldown = i;
                        MenuScreen.auctionSlots[i].info = ItemRegistry2.get(packet.reader().readShort());
                        MenuScreen.auctionSlots[i].active = false;
                        if (MenuScreen.auctionSlots[i].isBasicTier()) {
                            MenuScreen.auctionSlots[i].level = packet.reader().readByte();
                        }
                        MenuScreen.auctionSlots[i].enabled = packet.reader().readBoolean();
                        MenuScreen.auctionSlots[i].amount = packet.reader().readShort();
                    }
                    if (MenuScreen.getInstance().tradeState == 1 && MenuScreen.getInstance().partnerTradeState == 1) {
                        MenuScreen.getInstance().tradeDeadline = (int) (5L + System.currentTimeMillis() / 1000L);
                    }
                    return;
                }
                case 46:
                    MenuScreen.getInstance().partnerTradeState = 2;
                    if (MenuScreen.getInstance().tradeState < 2 || MenuScreen.getInstance().partnerTradeState < 2) {
                        return;
                    }
                    Popup.showDefault();
                    return;
                case 47: {
                    Assets.dialogDelay = 150;
                    short pendingFlag = packet.reader().readShort();
                    byte flagIndex = packet.reader().readByte();
                    String lockValue = packet.reader().readUTF();
                    String promptText = packet.reader().readUTF();
                    String[] buttonLabels = new String[packet.reader().readByte()];
                    short[] buttonTargets = new short[buttonLabels.length];
                    for (int i = 0; i < buttonLabels.length; i++) {
                        String label = packet.reader().readUTF();
                        buttonTargets[i] = -1;
                        if (!label.equals("")) {
                            buttonLabels[i] = label;
                        }
                    }
                    short optionsFlag = -1;
                    try {
                        optionsFlag = packet.reader().readShort();
                        for (int i = 0; i < buttonLabels.length; i++) {
                            buttonTargets[i] = packet.reader().readShort();
                        }
                    } catch (Exception ex) {
                    }
                    Unit.current().currentEntry = new ConfigEntry(pendingFlag, flagIndex, lockValue, promptText, buttonLabels, buttonTargets, optionsFlag);
                    Unit.current().selectSecondary(21);
                    if (Unit.current().targetNpc != null) {
                        MonsterSprite.pickUpNearbyItems();
                    }
                    return;
                }
                case 48: {
                    if (Unit.current().currentEntry == null) {
                        return;
                    }
                    Assets.dialogDelay = 100;
                    ConfigEntry entry2 = Unit.current().currentEntry;
                    entry2.step++;
                    Unit.current().currentEntry.counter = 0;
                    if (Unit.current().targetNpc != null && Unit.current().targetNpc.pendingChat != null && Unit.current().currentEntry.step >= 2) {
                        Unit.current().targetNpc.pendingChat = null;
                    }
                    if (Unit.current().currentEntry.step >= Unit.current().currentEntry.options.length - 1) {
                        Unit.current().selectSecondary(61);
                    } else {
                        Unit.current().selectSecondary(21);
                    }
                    MonsterSprite.pickUpNearbyItems();
                    return;
                }
                case 49:
                    Unit.current().knockback++;
                    Unit.current().removeTempItems();
                    return;
                case 50:
                    Assets.dialogDelay = 50;
                    Unit.current().currentEntry.counter = packet.reader().readShort();
                    if (Unit.current().targetNpc == null) {
                        return;
                    }
                    MonsterSprite.pickUpNearbyItems();
                    return;
                case 51: {
                    GameObject mob;
                    try {
                        mob = (GameObject) MenuScreen.npcList.elementAt(packet.reader().readUnsignedByte());
                    } catch (Exception exception5) {
                        mob = null;
                    }
                    if (mob == null) {
                        return;
                    }
                    mob.hp = packet.reader().readInt();
                    MenuScreen.addMessage("", mob.posX, mob.posY - mob.height, 0, -2, 4);
                    return;
                }
                case 52:
                    Unit.isPaused = false;
                    Unit.isLoading = false;
                    Unit.current().posX = packet.reader().readShort();
                    Unit.current().posY = packet.reader().readShort();
                    Unit.current().pendingX = Unit.current().posX;
                    Unit.current().pendingY = Unit.current().posY;
                    return;
                case 60: {

                    int targetId = packet.reader().readInt();
                    Unit target = MenuScreen.findShipById(targetId);
                    if (target != null) {
                        GameObject.currentAttacker = target;
                    }
                    if (target == null) {
                        return;
                    }

                    if ((TileMap.tileAt(target.posX, target.posY) & 2) == 2) {
                        byte labelIndex = packet.reader().readByte();
                        target.startAction(MenuScreen.labelTexts[labelIndex], 0);
                        GameObject.currentAttacker.currentSkill.template.id = labelIndex;
                    } else {
                        byte labelIndex = packet.reader().readByte();
                        target.startAction(MenuScreen.labelTexts[labelIndex], 1);
                        GameObject.currentAttacker.currentSkill.template.id = labelIndex;
                    }

                    if (target.blockedSide && target.elapsed >= 500) {
                        target.blockedSide = false;
                        target.lastActionTime3 = System.currentTimeMillis();
                        AnimatedEffect.spawnFollowing(60, target, 1);
                    }

                    if (target.attacking) {
                        target.attacking = false;
                        target.hasAura = true;
                        if (target.elapsed > 500) {
                            AnimatedEffect.spawnFollowing(60, target, 1);
                        }
                    }
                    GameObject[] field = new GameObject[10];
                    int counter = 0;
                    try {
                        while (counter < field.length) {
                            GameObject f = field[counter] = (GameObject) MenuScreen.npcList.elementAt(packet.reader().readByte());
                            if (counter == 0) {
                                if (target.posX <= f.posX) {
                                    target.facing3 = 1;
                                } else {
                                    target.facing3 = -1;
                                }
                            }

                            if (target.currentSkill.template.id == 77) {
                                AnimatedEffect.spawn(84, target.fieldSprites[counter].posX, target.fieldSprites[counter].posY, 0);
                            }
                            counter++;
                        }
                    } catch (Exception e) {
                    }
                    if (counter > 0) {
                        target.fieldSprites = new GameObject[counter];
                        for (int i = 0; i < target.fieldSprites.length; i++) {
                            target.fieldSprites[i] = field[i];
                        }
                        target.nearestItem = target.fieldSprites[0];
                    }

                    return;
                }
                case 61: {
                    Unit sprite = MenuScreen.findShipById(packet.reader().readInt());
                    if (sprite == null) {
                        return;
                    }

                    if ((TileMap.tileAt(sprite.posX, sprite.posY) & 2) == 2) {
                        byte labelIndex = packet.reader().readByte();
                        sprite.startAction(MenuScreen.labelTexts[labelIndex], 0);
                    } else {
                        byte labelIndex = packet.reader().readByte();
                        sprite.startAction(MenuScreen.labelTexts[labelIndex], 1);
                    }
                    if (sprite.blockedSide) {
                        sprite.blockedSide = false;
                        sprite.lastActionTime3 = System.currentTimeMillis();
                        AnimatedEffect.spawnFollowing(60, sprite, 1);
                    }

                    if (sprite.attacking) {
                        sprite.attacking = false;
                        sprite.hasAura = true;
                        AnimatedEffect.spawnFollowing(60, sprite, 1);
                    }
                    Unit[] fieldUnits = new Unit[10];
                    int counter = 0;
                    try {
                        while (counter < fieldUnits.length) {
                            int unitId = packet.reader().readInt();
                            Unit f = (unitId != Unit.current().dashDistance) ? MenuScreen.findShipById(unitId) : Unit.current();
                            fieldUnits[counter] = f;
                            if (counter == 0) {
                                if (sprite.posX <= f.posX) {
                                    sprite.facing3 = 1;
                                } else {
                                    sprite.facing3 = -1;
                                }
                            }
                            counter++;
                        }
                    } catch (Exception exception) {
                    }
                    if (counter > 0) {
                        sprite.fieldUnits = new Unit[counter];
                        for (int i = 0; i < sprite.fieldUnits.length; i++) {
                            sprite.fieldUnits[i] = fieldUnits[i];
                        }
                        sprite.targetUnit = sprite.fieldUnits[0];
                    }
                    return;
                }
                case 62: {
                    int targetId = packet.reader().readInt();
                    if (targetId == Unit.current().dashDistance) {

                        Unit target = Unit.current();
                        target.life = packet.reader().readInt();
                        int damage = packet.reader().readInt();
                        int extraDamage = 0;
                        try {
                            target.mana = packet.reader().readInt();
                            extraDamage = packet.reader().readInt();
                        } catch (Exception exception2) {
                        }
                        int sum = damage + extraDamage;
                        if (sum == 0) {
                            MenuScreen.addMessage("", target.posX, target.posY - target.headRoom, 0, -2, 7);
                            return;
                        }
                        if (sum < 0) {
                            MenuScreen.addMessage("-" + (sum * -1), target.posX, target.posY - target.headRoom, 0, -2, 8);
                            return;
                        }
                        MenuScreen.addMessage("-" + sum, target.posX, target.posY - target.headRoom, 0, -2, 0);
                        return;
                    }
                    Unit target = MenuScreen.findShipById(targetId);
                    if (target == null) {
                        return;
                    }
                    target.life = packet.reader().readInt();
                    int damage = packet.reader().readInt();
                    int extraDamage = 0;
                    try {
                        target.mana = packet.reader().readInt();
                        extraDamage = packet.reader().readInt();
                    } catch (Exception exception2) {
                    }
                    int sum = damage + extraDamage;
                    if (sum == 0) {
                        MenuScreen.addMessage("", target.posX, target.posY - target.headRoom, 0, -2, 4);
                        return;
                    }
                    if (sum < 0) {
                        MenuScreen.addMessage("-" + (sum * -1), target.posX, target.posY - target.headRoom, 0, -2, 3);
                        return;
                    }
                    MenuScreen.addMessage("-" + sum, target.posX, target.posY - target.headRoom, 0, -2, 1);
                    return;
                }
                case 63: {
                    Vector items2 = new Vector();
                    try {
                        while (true) {
                            items2.addElement(new Button(packet.reader().readUTF(), Assets.getInstance(), 88817, null));
                        }
                    } catch (Exception ex) {
                        Assets.menu.show(items2, 3);
                        return;
                    }
                }
                case 64: {
                    int shipId3 = packet.reader().readInt();
                    Unit ship = shipId3 == Unit.current().dashDistance ? Unit.current() : MenuScreen.findShipById(shipId3);
                    ship.pendingPosition = new short[3];
                    ship.pendingPosition[0] = 0;
                    ship.isAttacking = false;
                    short newX = packet.reader().readShort();
                    short newY = packet.reader().readShort();
                    ship.pendingPosition[1] = newX;
                    ship.pendingPosition[2] = newY;
                    try {
                        int ownerId2 = packet.reader().readInt();
                        Unit ownerShip = ownerId2 == Unit.current().dashDistance ? Unit.current() : MenuScreen.findShipById(ownerId2);
                        ownerShip.posX = newX;
                        ownerShip.posY = newY;
                    } catch (Exception exception13) {
                        exception13.printStackTrace();
                    }
                    return;
                }
                case 65: {
                    Unit tradeTarget = MenuScreen.findShipById(packet.reader().readInt());
                    if (tradeTarget != null) {
                        Assets.showConfirm(tradeTarget.displayName + " " + Texts.inviteRequestText, 88812, tradeTarget, 8882, null);
                    }
                    return;
                }
                case 66: {
                    int a1 = packet.reader().readInt();
                    int b = packet.reader().readInt();
                    if (a1 != Unit.current().dashDistance && b != Unit.current().dashDistance) {
                        MenuScreen.findShipById(a1).hp = b;
                        MenuScreen.findShipById(b).hp = a1;
                        return;
                    }
                    if (a1 == Unit.current().dashDistance) {
                        Unit.current().hp = b;
                        Unit.current().targetNpc = null;
                        Unit.current().nearestItem = null;
                        Unit.current().owner = null;
                        Unit.current().targetUnit = MenuScreen.findShipById(Unit.current().hp);
                        Unit.current().targetUnit.hp = Unit.current().dashDistance;
                        MenuScreen.getInstance().previousDuelTargetId = MenuScreen.getInstance().duelTargetId;
                        MenuScreen.getInstance().duelTargetId = b;
                        Unit.hasPendingTarget = true;
                        return;
                    }
                    if (b == Unit.current().dashDistance) {
                        Unit.current().hp = a1;
                        Unit.current().targetNpc = null;
                        Unit.current().nearestItem = null;
                        Unit.current().owner = null;
                        Unit.current().targetUnit = MenuScreen.findShipById(Unit.current().hp);
                        Unit.current().targetUnit.hp = Unit.current().dashDistance;
                        MenuScreen.getInstance().previousDuelTargetId = MenuScreen.getInstance().duelTargetId;
                        MenuScreen.getInstance().duelTargetId = a1;
                        Unit.hasPendingTarget = true;
                    }
                    return;
                }
                case 67: {
                    int rivalId = packet.reader().readInt();
                    int result = packet.reader().readInt();
                    int remainingHp = 0;
                    try {
                        remainingHp = packet.reader().readInt();
                    } catch (Exception exception14) {
                    }
                    if (rivalId == Unit.current().dashDistance) {
                        Unit rExit = MenuScreen.findShipById(result);
                        if (remainingHp > 0) {
                            LoadingQueue.addMessage(Texts.format(Texts.duelWinText, rExit.displayName));
                            Unit.current().life = remainingHp;
                            Unit.current().duelEffect = 29;
                            if (rExit != null) {
                                rExit.duelEffect = 89;
                            }
                        } else {
                            if (rExit != null) {
                                rExit.duelEffect = 59;
                            }
                            Unit.current().duelEffect = 59;
                            LoadingQueue.addMessage(Texts.format(Texts.duelDrawText, rExit.displayName));
                        }
                        Unit.current().hp = -9999;
                        Unit.current().targetUnit = null;
                        if (MenuScreen.getInstance().previousDuelTargetId >= 0) {
                            MenuScreen.getInstance().duelTargetId = MenuScreen.getInstance().previousDuelTargetId;
                            MenuScreen.getInstance().previousDuelTargetId = -1;
                        } else {
                            MenuScreen.getInstance().duelTargetId = -1;
                        }
                        if (rExit != null) {
                            rExit.hp = -9999;
                        }
                        return;
                    } else if (result == Unit.current().dashDistance) {
                        Unit rExit = MenuScreen.findShipById(rivalId);
                        if (remainingHp > 0) {
                            if (rExit != null) {
                                rExit.life = remainingHp;
                            }
                            if (rExit != null) {
                                rExit.duelEffect = 29;
                            }
                            Unit.current().duelEffect = 89;
                            LoadingQueue.addMessage(Texts.format(Texts.duelLoseText, rExit.displayName));
                        } else {
                            if (rExit != null) {
                                rExit.duelEffect = 59;
                            }
                            Unit.current().duelEffect = 59;
                            LoadingQueue.addMessage(Texts.format(Texts.duelDrawText, rExit.displayName));
                        }
                        if (rExit != null) {
                            rExit.hp = -9999;
                        }
                        Unit.current().hp = -9999;
                        Unit.current().targetUnit = null;
                        if (MenuScreen.getInstance().previousDuelTargetId >= 0) {
                            MenuScreen.getInstance().duelTargetId = MenuScreen.getInstance().previousDuelTargetId;
                            MenuScreen.getInstance().previousDuelTargetId = -1;
                            return;
                        }
                        MenuScreen.getInstance().duelTargetId = -1;
                        return;
                    } else {
                        Unit target1 = MenuScreen.findShipById(rivalId);
                        Unit target2 = MenuScreen.findShipById(result);
                        if (remainingHp > 0) {
                            if (target1 != null) {
                                target1.life = remainingHp;
                            }
                            if (target1 != null) {
                                target1.duelEffect = 29;
                            }
                            if (target2 != null) {
                                target2.duelEffect = 89;
                            }
                        } else {
                            if (target1 != null) {
                                target1.duelEffect = 59;
                            }
                            if (target2 != null) {
                                target2.duelEffect = 59;
                            }
                        }
                        if (target1 != null) {
                            target1.hp = -9999;
                        }
                        if (target2 != null) {
                            target2.hp = -9999;
                        }
                        return;
                    }
                }
                case 68: {
                    Unit ships = MenuScreen.findShipById(packet.reader().readInt());
                    if (ships == null) {
                        return;
                    }
                    ships.lastY = Unit.current().dashDistance;
                    Unit.current().targetNpc = null;
                    Unit.current().nearestItem = null;
                    Unit.current().owner = null;
                    Unit.current().targetUnit = ships;
                    Unit.hasPendingTarget = true;
                    LoadingQueue.addMessageWithIcon(ships.displayName + Texts.challengeText, 20, Font.warningFont);
                    return;
                }
                case 69:
                    Unit.current().lastY = packet.reader().readInt();
                    Unit.current().targetNpc = null;
                    Unit.current().nearestItem = null;
                    Unit.current().owner = null;
                    Unit.current().targetUnit = MenuScreen.findShipById(Unit.current().lastY);
                    Unit.hasPendingTarget = true;
                    return;
                case 70: {
                    Unit ships = Unit.current();
                    try {
                        int cliKey = packet.reader().readInt();
                        ships = MenuScreen.findShipById(cliKey);
                    } catch (Exception exception) {
                    }
                    ships.lastY = -9999;
                    return;
                }
                case 71:
                    try {
                        long hpRestored = packet.reader().readLong();
                        Unit.current().lastHealTime -= hpRestored;
                        MenuScreen.addMessage("+" + hpRestored, Unit.current().posX, Unit.current().posY - Unit.current().headRoom, 0, -2, 2);
                    } catch (Exception exception15) {
                        exception15.printStackTrace();
                    }
                    return;
                case 72:
                    Unit.current().partyRole = packet.reader().readByte();
                    Unit.current().setOffset(packet.reader().readShort(), packet.reader().readShort());
                    Unit.current().lastDamageTime = MenuScreen.sumPrefix(Unit.current().colOffset - 1);
                    Unit.current().lastHealTime = packet.reader().readLong();
                    MenuScreen.applyScore(Unit.current().lastDamageTime, true);
                    return;
                case 75: {
                    ScreenLabel label = new ScreenLabel(packet.reader().readUTF(), packet.reader().readShort(), packet.reader().readShort());
                    MenuScreen.labelList.addElement(label);
                    AnimatedEffect.spawn(60, label.x, label.y, 1);
                    return;
                }
                case 76: {
                    GameObject wander = (GameObject) MenuScreen.npcList.elementAt(packet.reader().readUnsignedByte());
                    if (wander == null) {
                        return;
                    }
                    int labelID = packet.reader().readShort();
                    ScreenLabel spotRef = MenuScreen.getItemAt((short) labelID);
                    if (spotRef == null) {
                        return;
                    }

                    wander.moveToLabel(spotRef);
                    return;
                }
                case 77: {
                    int labelID = packet.reader().readShort();
                    ScreenLabel spotRef = (ScreenLabel) MenuScreen.labelList.elementAt(labelID);
                    MenuScreen.labelList.removeElement(spotRef);
                    AnimatedEffect.spawn(60, spotRef.x, spotRef.y, 1);
                    return;
                }
                case 78: {
                    GameObject npcTarget;
                    try {
                        npcTarget = (GameObject) MenuScreen.npcList.elementAt(packet.reader().readUnsignedByte());
                    } catch (Exception exception20) {
                        npcTarget = null;
                    }
                    if (npcTarget == null) {
                        return;
                    }
                    if (npcTarget.state == 0 || npcTarget.state == 0) {
                        return;
                    }
                    npcTarget.state = 0;
                    AnimatedEffect.spawn(60, npcTarget.posX, npcTarget.posY, 1);
                    MoveEffect moveEffect10 = new MoveEffect(packet.reader().readShort(), packet.reader().readShort(), npcTarget.posX, npcTarget.posY, packet.reader().readShort(), packet.reader().readShort());
                    MenuScreen.buttonList.addElement(moveEffect10);
                    short pickupRange = 24;
                    if (MathUtil.abs(moveEffect10.posY - Unit.current().posY) < pickupRange && MathUtil.abs(moveEffect10.x - Unit.current().posX) < pickupRange) {
                        Unit.current().targetUnit = null;
                    }
                    return;
                }
                case 87: {
                    int h = packet.reader().readInt();
                    Unit gk = null;
                    if (h == Unit.current().dashDistance) {
                        gk = Unit.current();
                    } else {
                        gk = MenuScreen.findShipById(h);
                    }
                    if (gk == null) {
                        return;
                    }
                    GameObject j2 = (GameObject) MenuScreen.npcList.elementAt(packet.reader().readUnsignedByte());
                    if (gk.companion != null) {
                        gk.companion.attack(j2);
                    }
                    return;
                }
                case 88: {
                    Unit j = null;
                    int dashDistance2 = packet.reader().readInt();
                    if (dashDistance2 == Unit.current().dashDistance) {
                        j = Unit.current();
                    } else {
                        j = MenuScreen.findShipById(dashDistance2);
                    }
                    if (j == null) {
                        return;
                    }
                    j.life = j.maxLife;
                    j.mana = j.maxMana;
                    j.posX = packet.reader().readShort();
                    j.posY = packet.reader().readShort();
                    j.resetAfterDeath();
                    return;
                }
                case 92: {
                    String optionKey = packet.reader().readUTF();
                    Short optionCode = new Short(packet.reader().readShort());
                    Assets.inputDialog.show(optionKey, new Button(Texts.confirmText, Assets.getInstance(), 88818, optionCode), 0);
                    return;
                }
                case 93: {
                    int h2 = packet.reader().readInt();
                    MenuScreen.gameState = new Unit();

                    if (Unit.current().dashDistance == h2) {
                        MenuScreen.gameState = Unit.current();
                    } else {

                        Unit found = MenuScreen.findShipById(h2);
                        if (found == null) {
                            MenuScreen.gameState = new Unit();
                        } else {
                            MenuScreen.gameState = found;
                        }
                        MenuScreen.gameState.dashDistance = h2;
                        MenuScreen.gameState.infoMode = 1;
                        MenuScreen.getInstance().openPlayerInfo();
                    }
                    MenuScreen.gameState.displayName = packet.reader().readUTF();
                    MenuScreen.gameState.headId = packet.reader().readShort();
                    MenuScreen.gameState.dashFrames = packet.reader().readByte();
                    byte classId = packet.reader().readByte();
                    System.out.println("CLASS NHAN DC " + classId);
                    MenuScreen.gameState.stats = MenuScreen.levelInfos[classId];
                    MenuScreen.gameState.partyRole = packet.reader().readByte();
                    MenuScreen.gameState.life = packet.reader().readInt();
                    MenuScreen.gameState.maxLife = packet.reader().readInt();
                    MenuScreen.gameState.mana = packet.reader().readInt();
                    MenuScreen.gameState.maxMana = packet.reader().readInt();
                    MenuScreen.gameState.facing = packet.reader().readByte();
                    MenuScreen.gameState.weaponId = packet.reader().readShort();
                    MenuScreen.gameState.shieldId = packet.reader().readShort();
                    MenuScreen.gameState.helmetId = packet.reader().readShort();
                    MenuScreen.gameState.facing2 = packet.reader().readInt();
                    MenuScreen.gameState.mp = packet.reader().readInt();
                    MenuScreen.gameState.maxWeight = packet.reader().readShort();
                    MenuScreen.gameState.weight = packet.reader().readShort();
                    MenuScreen.gameState.carryLimit = packet.reader().readShort();
                    MenuScreen.gameState.bonusA = packet.reader().readShort();
                    MenuScreen.gameState.bonusB = packet.reader().readShort();
                    MenuScreen.gameState.bonusC = packet.reader().readShort();
                    MenuScreen.gameState.colOffset = packet.reader().readUnsignedByte();
                    MenuScreen.gameState.armor = packet.reader().readShort();
                    MenuScreen.gameState.title = packet.reader().readUTF();
                    if (!MenuScreen.gameState.title.equals("")) {
                        MenuScreen.gameState.direction = packet.reader().readByte();
                    }

                    MenuScreen.gameState.armor = packet.reader().readShort();
                    MenuScreen.gameState.intellect = packet.reader().readShort();
                    MenuScreen.gameState.level = packet.reader().readShort();
                    MenuScreen.gameState.attackPower2 = packet.reader().readShort();
                    MenuScreen.gameState.attackPower3 = packet.reader().readShort();
                    MenuScreen.gameState.strength = packet.reader().readShort();
                    MenuScreen.gameState.agility = packet.reader().readShort();
                    MenuScreen.gameState.cooldown = packet.reader().readShort();
                    MenuScreen.gameState.attackRange = packet.reader().readShort();
                    MenuScreen.gameState.lastStuckX = packet.reader().readShort();
                    MenuScreen.gameState.agility2 = packet.reader().readShort();

                    MenuScreen.gameState.stamina = packet.reader().readByte();
                    MenuScreen.gameState.luck = packet.reader().readByte();
                    MenuScreen.gameState.score = packet.reader().readByte();

                    MenuScreen.gameState.gold = packet.reader().readByte();
                    MenuScreen.gameState.kills = packet.reader().readByte();


                    MenuScreen.gameState.bank = new ItemData[16];
                    try {
                        MenuScreen.gameState.resetEquipment();
                        for (int i = 0; i < MenuScreen.gameState.bank.length; i++) {
                            ItemTemplate3 template = ItemRegistry2.get(packet.reader().readShort());
                            byte id4 = template.type;
                            MenuScreen.gameState.bank[id4] = new ItemData();
                            MenuScreen.gameState.bank[id4].cooldown = id4;
                            MenuScreen.gameState.bank[id4].kind = 5;
                            MenuScreen.gameState.bank[id4].info = template;
                            MenuScreen.gameState.bank[id4].active = true;
                            MenuScreen.gameState.bank[id4].level = packet.reader().readByte();
                            MenuScreen.gameState.bank[id4].cost = packet.reader().readByte();
                            if (id4 == 1) {
                                MenuScreen.gameState.bonusOne = MenuScreen.gameState.bank[id4].info.partId;
                            } else if (id4 == 2) {
                                MenuScreen.gameState.bonusTwo = MenuScreen.gameState.bank[id4].info.partId;
                            } else if (id4 == 6) {
                                MenuScreen.gameState.animationId = MenuScreen.gameState.bank[id4].info.partId;
                            }
                        }
                    } catch (Exception ex) {
                    }
                    return;
                }
                case 94:
                    readExtraInfo(packet);
                    return;
                case 95: {

                    int animationStepAwarded = packet.reader().readInt();
                    Unit.current().animStep += animationStepAwarded;
                    MenuScreen.addMessage(animationStepAwarded > 0 ? "+" + animationStepAwarded : "" + animationStepAwarded, Unit.current().posX, (Unit.current().posY - Unit.current().headRoom) - 10, 0, -2, 1);
                    return;
                }
                case 96:
                    Unit.current().pending.addElement(new QuestTask(packet.reader().readByte(), packet.reader().readInt(), packet.reader().readInt(), packet.reader().readUTF(), packet.reader().readUTF(), packet.reader().readUnsignedByte(), packet.reader().readUnsignedByte()));
                    Unit.current().selectSecondary(21);
                    return;
                case 97: {
                    byte p_id = packet.reader().readByte();
                    for (int i = 0; i < Unit.current().pending.size(); i++) {
                        QuestTask task = (QuestTask) Unit.current().pending.elementAt(i);
                        if (task.id != p_id) {
                            continue;
                        }

                        task.progress = packet.reader().readInt();
                        if (task.progress == task.goal) {
                            Unit.current().selectSecondary(61);
                        }
                        return;
                    }
                    return;
                }
                case 98: {
                    byte p_id = packet.reader().readByte();
                    for (int i = 0; i < Unit.current().pending.size(); i++) {
                        QuestTask task = (QuestTask) Unit.current().pending.elementAt(i);
                        if (task.id != p_id) {
                            continue;
                        }

                        Unit.current().pending.removeElementAt(i);
                        break;
                    }

                    Unit.current().selectSecondary(21);
                    return;
                }
                case 99: {
                    Unit tradeTarget = MenuScreen.findShipById(packet.reader().readInt());
                    if (tradeTarget != null) {
                        Assets.showConfirm(tradeTarget.displayName + " " + Texts.joinRequestText, 88840, tradeTarget, 8882, null);
                    }
                    return;
                }
                case 100: {
                    MenuScreen.equipList.removeAllElements();
                    byte size = packet.reader().readByte();
                    System.out.println("size:" + size);

                    for (int i = 0; i < size; i++) {
                        try {
                            ItemInfo item = new ItemInfo();
                            item.id = packet.reader().readByte();
                            item.name = packet.reader().readUTF();
                            item.description = packet.reader().readUTF();
                            MenuScreen.equipList.addElement(item);
                        } catch (Exception e) {
                        }
                    }
                    MenuScreen.getInstance().showInfoList();
                    return;
                }
                case 101:
                    try {
                        MenuScreen.gameState.honor = packet.reader().readInt();
                        MenuScreen.gameState.rankLevel = packet.reader().readByte();
                        MenuScreen.gameState.rankStep = packet.reader().readByte();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                case 102: {

                    int itemSlot = packet.reader().readByte();
                    ItemData item8 = Unit.current().bag[itemSlot];
                    if (item8 != null) {
                        MenuScreen.sellingItem = item8;
                    }
                    int animationStepAwarded = packet.reader().readInt();
                    Unit.current().animStep = animationStepAwarded;
                    if (MenuScreen.sellingItem != null) {
                        if (MenuScreen.sellingItem.info.type == 16) {
                            MenuScreen.bonusPointsA -= MenuScreen.sellingItem.amount;
                        }

                        if (MenuScreen.sellingItem.info.type == 17) {
                            MenuScreen.bonusPointsB -= MenuScreen.sellingItem.amount;
                        }

                        Unit.current().bag[MenuScreen.sellingItem.cooldown] = null;
                        MenuScreen.sellingItem = null;
                        MenuScreen.getInstance().resetAll();
                        LoadingQueue.addMessage(Texts.soldText);
                    }

                    Assets.refreshInventory();
                    return;
                }
                case 103: {
                    MenuScreen.shopMode = packet.reader().readByte();
                    int entryCount = packet.reader().readInt();
                    Vector entries = new Vector();
                    for (int i = 0; i < entryCount; i++) {
                        ShopEntry entry = new ShopEntry();
                        entry.item = new ItemData();
                        entry.item.power = packet.reader().readInt();
                        entry.stock = (int) (System.currentTimeMillis() / 1000);
                        entry.rank = packet.reader().readInt();
                        entry.item.amount = packet.reader().readUnsignedShort();
                        entry.text = packet.reader().readUTF();
                        entry.cost = packet.reader().readInt();
                        entry.item.info = ItemRegistry2.get(packet.reader().readShort());
                        entries.addElement(entry);
                    }
                    MenuScreen.shopEntries = new ShopEntry[entries.size()];
                    entries.copyInto(MenuScreen.shopEntries);
                    MenuScreen.getInstance().openScreen(37);
                    return;
                }
                case 104: {
                    readStorageUpdate(packet);
                    return;
                }
                case 106: {
                    Unit tradeTarget = MenuScreen.findShipById(packet.reader().readInt());
                    if (tradeTarget != null) {
                        Assets.showConfirm(tradeTarget.displayName + " " + Texts.challengeRequestText, 88841, tradeTarget, 8882, null);
                    }
                    return;
                }
                case 107: {
                    byte itemIndex = packet.reader().readByte();
                    Assets.showConfirm(packet.reader().readUTF(), 8890, new Integer(itemIndex), 8882, null);
                    return;
                }
                case 108: {
                    Unit.current().moveItemToBag(packet);
                    return;
                }
                case 109: {
                    System.err.println("aaaaaa");
                    Popup.hide();
                    Assets.closeDialog();
                    Assets.closeMenu();
                    Vector items = new Vector();
                    try {
                        byte choiceCount = packet.reader().readByte();
                        for (int i = 0; i < choiceCount; i++) {
                            String[] choice = new String[packet.reader().readByte()];
                            for (int j = 0; j < choice.length; j++) {
                                choice[j] = packet.reader().readUTF();
                            }
                            items.addElement(new Button(choice[0], Assets.getInstance(), 88820, choice));
                        }
                    } catch (Exception ex) {
                    }
                    if (Unit.current().targetNpc == null) {
                        return;
                    }
                    Assets.menu.show(items, 3);
                    return;
                }
                case 112: {
                    ItemData item0 = Unit.current().bag[packet.reader().readByte()];
                    item0.level = packet.reader().readByte();
                    item0.expireTime = 0;
                    return;
                }
                case 114: {
                    MenuScreen.getInstance().hiddenQuestStage = packet.reader().readByte();
                    return;
                }
                case 116: {
                    Unit tradeTarget = MenuScreen.findShipById(packet.reader().readInt());
                    if (tradeTarget != null) {
                        readPlayerState(tradeTarget, packet);
                    }
                    return;
                }
                case 118: {
                    String acc = packet.reader().readUTF();
                    Prefs.put("acc", acc);

                    String pass = packet.reader().readUTF();
                    Prefs.put("pass", pass);
                    LoginSettings.username = acc;
                    LoginSettings.password = pass;
                    LoginSettings.altUsername = "";
                    LoginSettings.altPassword = "";
                    if (!acc.startsWith("tmpusr")) {
                        MenuScreen.getInstance().refreshAccount();
                    }
                    return;
                }
                case 121: {
                    MenuScreen.equipList.removeAllElements();
                    int count = packet.reader().readUnsignedByte();
                    int i = 0;
                    while (i < count) {
                        try {
                            VersionInfo versionInfo = new VersionInfo();
                            versionInfo.name = packet.reader().readUTF();
                            versionInfo.versionCode = packet.reader().readInt();
                            versionInfo.description = packet.reader().readUTF();
                            MenuScreen.equipList.addElement(versionInfo);
                        } catch (Exception ex) {
                        }
                        i++;
                    }
                    MenuScreen.getInstance().showVersionList();
                    return;
                }
                default:
                    break;
            }
            handleOtherCommand(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (packet != null) {
                packet.close();
            }
        }
    }

}
