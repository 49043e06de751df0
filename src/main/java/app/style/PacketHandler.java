package app.style;
import angel.chip.njonline.Prefs;
import game.core.ItemTemplate2;

import android.graphics.Bitmap;

import angel.chip.njonline.Assets;
import app.io.ConnectionListener;
import app.io.Packet;
import app.ui.GameObject;
import app.ui.MenuScreen;
import app.ui.TileMap;
import game.core.AnimationData;
import game.core.CountdownTimer;
import game.core.Effect;
import game.core.ImageLoader;
import game.core.ItemRegistry;
import game.core.ItemRegistry2;
import game.core.ItemTemplate;
import game.core.ItemTemplate3;
import game.core.MonsterSprite;
import game.core.MonsterTemplate;
import game.core.ScriptEntry;
import game.core.Texts;
import game.core.TextRecord;
import game.core.UnitInfo;
import game.core.ValueLabel;
import java.io.DataInputStream;
import java.io.IOException;
import game.core.Button;
import app.bubble.AnimatedEffect;
import app.bubble.SpeechBubble;
import app.ui.LoadingQueue;
import app.ui.LoginSettings;
import app.ui.Popup;
import app.ui.Unit;
import game.core.ChatManager;
import game.core.ConfigEntry;
import game.core.ItemData;
import game.core.ItemInfo;
import game.core.MoveEffect;
import game.TaskEntry;
import game.core.ScreenLabel;
import game.core.ShopEntry;
import game.core.UnitCache;
import game.core.VersionInfo;
import java.util.Vector;
import app.ui.MessageBanner;
import app.ui.Tile;
import game.core.InventoryEntry;
import game.core.NamedTag;
import game.core.ShortRect;
import game.core.Task;
import app.ui.SaveSlotMenu;
import app.ui.SelectState;
import game.core.EffectInfo;
import game.core.EventDefinition;
import game.core.MeshData;
import game.core.Painter;
import game.core.SparkEffect;
import game.core.StatBlock;
import java.io.ByteArrayInputStream;
import angel.chip.njonline.AngelChip;
import game.core.SoundManager;

/**
 * Fills static game tables (MenuScreen, TileMap, MonsterSprite, GameObject, Effect, the item
 * registries) from stream sections. Each reader must consume fields in exactly the order the
 * stream carries them: one read moved, added or dropped shifts every later field.
 */
public class PacketHandler implements ConnectionListener  {
    protected static PacketHandler instance;
    // kept while the map is requested from the server
    public Packet packet;
    int counter = 0;
    int frameCount = 0;
    int screenWidth = 0;
    
    
    
    /**
     * Any decode failure gives null, and so does null data, because data.length is read inside the
     * try. Callers must handle a null result.
     */
    public static Bitmap decodeBitmap(byte[] data) {
        Bitmap bitmap = null;
        try {
            bitmap = ImageLoader.decodeBytes(data, 0, data.length);
        } catch (Exception ex) {
        }
        return bitmap;
    }




    /**
     * Counts here come from readByte and are signed. A negative count throws
     * NegativeArraySizeException, and no count can exceed 127.
     */
    private void readCharacterClasses(DataInputStream dis) throws IOException {
        MenuScreen.itemVersion = dis.readByte();

        MenuScreen.getInstance();
        MenuScreen.bgSprites = new ItemTemplate2[dis.readByte()];
        for (int i = 0; i < MenuScreen.getInstance().bgSprites.length; i++) {
            MenuScreen.getInstance().bgSprites[i] = new ItemTemplate2();
            MenuScreen.getInstance().bgSprites[i].id = i;
            MenuScreen.getInstance().bgSprites[i].name = dis.readUTF();
            MenuScreen.getInstance().bgSprites[i].group = dis.readByte();
        }

        short l = dis.readShort();
        for (int i = 0; i < l; i++) {
            // Java evaluates arguments left to right, so the reads happen in parameter order. The
            // template id is the loop index, not a value from the stream.
            ItemRegistry2.register(new ItemTemplate3((short) i, dis.readByte(), dis.readByte(), dis.readUTF(), dis.readUTF(), dis.readByte(), dis.readShort(), dis.readShort(), dis.readBoolean()));
        }

    }

    /**
     * npcList2 has to be filled before levelInfos, because unitAt resolves each tier's unit index
     * against it.
     */
    private void readSkillData(DataInputStream dis) throws IOException {
        System.currentTimeMillis();
        MenuScreen.skillVersion = dis.readByte();

        MenuScreen.getInstance();
        MenuScreen.npcList2 = new UnitInfo[dis.readByte()];
        for (int i = 0; i < MenuScreen.getInstance().npcList2.length; i++) {
            MenuScreen.getInstance().npcList2[i] = new UnitInfo();
            MenuScreen.getInstance().npcList2[i].code = i;
            MenuScreen.getInstance().npcList2[i].label = dis.readUTF();
        }

        // This count is unsigned, 0 to 255, unlike the signed byte counts around it.
        MenuScreen.levelInfos = new TextRecord[dis.readUnsignedByte()];
        for (int i = 0; i < MenuScreen.levelInfos.length; i++) {
            MenuScreen.levelInfos[i] = new TextRecord();
            MenuScreen.levelInfos[i].id = i;
            MenuScreen.levelInfos[i].text = dis.readUTF();

            MenuScreen.levelInfos[i].items = new ScriptEntry[dis.readByte()];
            for (int j = 0; j < MenuScreen.levelInfos[i].items.length; j++) {
                MenuScreen.levelInfos[i].items[j] = new ScriptEntry();
                MenuScreen.levelInfos[i].items[j].type = dis.readByte();
                MenuScreen.levelInfos[i].items[j].title = dis.readUTF();
                MenuScreen.levelInfos[i].items[j].priority = dis.readByte();
                MenuScreen.levelInfos[i].items[j].duration = dis.readByte();
                MenuScreen.levelInfos[i].items[j].flags = dis.readShort();
             

                // narrower text on small screens
                int maxLabelWidth = 150;
                // A 128-pixel-wide screen, or any screen at most 208 tall, wraps at 100 instead of
                // 150. Wrapping happens once at load, so the lines keep the width of the screen
                // that was active when this ran.
                if (Assets.screenWidth == 128) {
                    maxLabelWidth = 100;
                } else if (Assets.screenHeight <= 208) {
                    maxLabelWidth = 100;
                }

                MenuScreen.levelInfos[i].items[j].lines = Font.TextRenderer.wrapText(dis.readUTF(), maxLabelWidth);

                MenuScreen.levelInfos[i].items[j].items = new CountdownTimer[dis.readByte()];
                for (int k = 0; k < MenuScreen.levelInfos[i].items[j].items.length; k++) {
                    MenuScreen.levelInfos[i].items[j].items[k] = new CountdownTimer();
                    MenuScreen.levelInfos[i].items[j].items[k].type = dis.readShort();
                    // Points back to the ScriptEntry that owns this timer.
                    MenuScreen.levelInfos[i].items[j].items[k].icon = MenuScreen.levelInfos[i].items[j];
                    MenuScreen.levelInfos[i].items[j].items[k].index = dis.readByte();
                    MenuScreen.levelInfos[i].items[j].items[k].phase = dis.readByte();
                    MenuScreen.levelInfos[i].items[j].items[k].stage = dis.readShort();
                    MenuScreen.levelInfos[i].items[j].items[k].durationMs = dis.readInt();
                    MenuScreen.levelInfos[i].items[j].items[k].scoreValue = dis.readShort();
                    MenuScreen.levelInfos[i].items[j].items[k].rank = dis.readShort();
                    MenuScreen.levelInfos[i].items[j].items[k].bonus = dis.readByte();

                    MenuScreen.levelInfos[i].items[j].items[k].tiers = new ValueLabel[dis.readByte()];
                    for (int l = 0; l < MenuScreen.levelInfos[i].items[j].items[k].tiers.length; l++) {
                        MenuScreen.levelInfos[i].items[j].items[k].tiers[l] = new ValueLabel();
                        MenuScreen.levelInfos[i].items[j].items[k].tiers[l].value = dis.readShort();
                        MenuScreen.levelInfos[i].items[j].items[k].tiers[l].unit = unitAt(dis.readByte());
                    }
                    // Registered only after its tiers are filled, so the registry never sees a
                    // timer that is partly read.
                    ItemRegistry.register(MenuScreen.levelInfos[i].items[j].items[k]);
                }
            }
        }
    }

    /**
     * An index outside npcList2, or a table not loaded yet, stops parsing with an IOException
     * rather than leaving a null unit in place.
     */
    private static UnitInfo unitAt(int index) throws IOException {
        UnitInfo[] units = MenuScreen.getInstance().npcList2;
        if (units == null || index < 0 || index >= units.length) {
            throw new IOException("Unit index out of range: " + index);
        }
        return units[index];
    }

    private void readGameTables(DataInputStream dis) throws IOException {
        MenuScreen.mapVersion = dis.readByte();

        TileMap.names = new String[dis.readUnsignedByte()];
        for (int i = 0; i < TileMap.names.length; i++) {
            TileMap.names[i] = dis.readUTF();
        }
        MonsterSprite.templates = new AnimationData[dis.readByte()];
        // A byte counter is enough, since the readByte count is at most 127. With a count of 127
        // the counter stops at 127 before it can wrap.
        for (byte b = 0; b < MonsterSprite.templates.length; b = (byte) (b + 1)) {
            MonsterSprite.templates[b] = new AnimationData();
            MonsterSprite.templates[b].id = b;
            MonsterSprite.templates[b].name = dis.readUTF();
            MonsterSprite.templates[b].frames = dis.readShort();
            MonsterSprite.templates[b].delay = dis.readShort();
            MonsterSprite.templates[b].sound = dis.readShort();

            MonsterSprite.templates[b].labels = new String[dis.readByte()][];
            for (byte b2 = 0; b2 < MonsterSprite.templates[b].labels.length; b2 = (byte) (b2 + 1)) {

                MonsterSprite.templates[b].labels[b2] = new String[dis.readByte()];
                for (byte b3 = 0; b3 < MonsterSprite.templates[b].labels[b2].length; b3 = (byte) (b3 + 1)) {
                    MonsterSprite.templates[b].labels[b2][b3] = dis.readUTF();
                }
            }
        }

        // Unsigned count, 0 to 255, so this loop uses an int index.
        int length = dis.readUnsignedByte();
        GameObject.monsters = new MonsterTemplate[length];
        for (int i = 0; i < length; i++) {
            GameObject.monsters[i] = new MonsterTemplate();

            GameObject.monsters[i].cost = (short) i;
            GameObject.monsters[i].level = dis.readByte();
            GameObject.monsters[i].name = dis.readUTF();
            GameObject.monsters[i].hp = dis.readInt();
            GameObject.monsters[i].kind = dis.readByte();
            GameObject.monsters[i].group = dis.readByte();
        }
    }

    /**
     * Created on the first call. There is no locking.
     */
    public static PacketHandler getInstance() {
        if (instance == null) {
            instance = new PacketHandler();
        }
        return instance;
    }

    private void readResourceIndex(DataInputStream dis) throws IOException {
        MenuScreen.dataVersion = dis.readByte();
        // Five length-prefixed blobs, saved under fixed record names in this order. The order must
        // match the stream.
        Prefs.save("nj_arrow", AppUtils.readBytesFromStream(dis));
        Prefs.save("nj_effect", AppUtils.readBytesFromStream(dis));
        Prefs.save("nj_image", AppUtils.readBytesFromStream(dis));
        Prefs.save("nj_part", AppUtils.readBytesFromStream(dis));
        Prefs.save("nj_skill", AppUtils.readBytesFromStream(dis));
        // actionKeys and actionTable are parallel and share one shape. In the stream, each key
        // byte comes right before its table byte.
        MenuScreen.actionKeys = new byte[dis.readByte()][];
        MenuScreen.actionTable = new byte[MenuScreen.actionKeys.length][];
        for (int i = 0; i < MenuScreen.actionKeys.length; i++) {
            MenuScreen.actionKeys[i] = new byte[dis.readByte()];
            MenuScreen.actionTable[i] = new byte[MenuScreen.actionKeys[i].length];
            for (int j = 0; j < MenuScreen.actionKeys[i].length; j++) {
                MenuScreen.actionKeys[i][j] = dis.readByte();
                MenuScreen.actionTable[i][j] = dis.readByte();
            }
        }

        // Unsigned count, 0 to 255. Every other table in this section uses a signed byte count, up
        // to 127.
        MenuScreen.levelExp = new long[dis.readUnsignedByte()];
        for (int i = 0; i < MenuScreen.levelExp.length; i++) {
            MenuScreen.levelExp[i] = dis.readLong();
        }

        MenuScreen.coinValues = new int[dis.readByte()];
        for (int i = 0; i < MenuScreen.coinValues.length; i++) {
            MenuScreen.coinValues[i] = dis.readInt();
        }

        MenuScreen.colOffsets = new int[dis.readByte()];
        for (int i = 0; i < MenuScreen.colOffsets.length; i++) {
            MenuScreen.colOffsets[i] = dis.readInt();
        }

        MenuScreen.divisorsU = new int[dis.readByte()];
        for (int i = 0; i < MenuScreen.divisorsU.length; i++) {
            MenuScreen.divisorsU[i] = dis.readInt();
        }

        MenuScreen.colWidths = new int[dis.readByte()];
        for (int i = 0; i < MenuScreen.colWidths.length; i++) {
            MenuScreen.colWidths[i] = dis.readInt();
        }

        MenuScreen.levelLimits = new int[dis.readByte()];
        for (int i = 0; i < MenuScreen.levelLimits.length; i++) {
            MenuScreen.levelLimits[i] = dis.readInt();
        }

        MenuScreen.costsT = new int[dis.readByte()];
        for (int i = 0; i < MenuScreen.costsT.length; i++) {
            MenuScreen.costsT[i] = dis.readInt();
        }

        MenuScreen.costTable = new int[dis.readByte()];
        for (int i = 0; i < MenuScreen.costTable.length; i++) {
            MenuScreen.costTable[i] = dis.readInt();
        }

        MenuScreen.costsV = new int[dis.readByte()];
        for (int i = 0; i < MenuScreen.costsV.length; i++) {
            MenuScreen.costsV[i] = dis.readInt();
        }

        MenuScreen.bonusValues = new int[dis.readByte()];
        for (int i = 0; i < MenuScreen.bonusValues.length; i++) {
            MenuScreen.bonusValues[i] = dis.readInt();
        }

        MenuScreen.bonusCounts = new int[dis.readByte()];
        for (int i = 0; i < MenuScreen.bonusCounts.length; i++) {
            MenuScreen.bonusCounts[i] = dis.readInt();
        }

        Effect.templates = new ItemTemplate[dis.readByte()];
        for (int i = 0; i < Effect.templates.length; i++) {
            Effect.templates[i] = new ItemTemplate();
            Effect.templates[i].id = dis.readByte();
            Effect.templates[i].type = dis.readByte();
            Effect.templates[i].title = dis.readUTF();
            Effect.templates[i].iconId = dis.readShort();
        }
    }

    @Override
    public void onConnectFailed() {
        Assets.showNotice(Texts.serverHost, 8884, null);
    }

    @Override
    public void onPacket(Packet packet) {
        try {
            switch (packet.type) {
                case -23: {
                    int shipId = packet.reader().readInt();
                    String message = packet.reader().readUTF();
                    Unit unit = Unit.current().charId == shipId ? Unit.current() : MenuScreen.findCharById(shipId);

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
                    if (Unit.current().lastTarget != null) {
                        Unit.current().lastTarget.posX = Unit.current().posX;
                        Unit.current().lastTarget.posY = Unit.current().posY - 40;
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
                    Assets.resetView();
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
                                Unit.current().goldBalance += amount;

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
                            Unit picker = MenuScreen.findCharById(packet.reader().readInt());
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
                        Unit.current().experience = packet.reader().readLong();
                        MenuScreen.applyScore(Unit.current().experience, true);
                    } catch (Exception exception3) {
                    }
                    Unit.current().destX = 0;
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
                    Unit.current().goldBalance += hpRestored;
                    MenuScreen.addMessage(hpRestored > 0 ? "+" + hpRestored : "" + hpRestored, Unit.current().posX, (Unit.current().posY - Unit.current().headRoom) - 10, 0, -2, 1);
                    return;
                }
                case -7: {
                    int animationStepAwarded = packet.reader().readInt();
                    Unit.current().coinBalance += animationStepAwarded;
                    Unit.current().goldBalance -= animationStepAwarded;
                    MenuScreen.addMessage("+" + animationStepAwarded, Unit.current().posX, (Unit.current().posY - Unit.current().headRoom) - 10, 0, -2, 1);
                    return;
                }
                case -6: {
                    int ownerId = packet.reader().readInt();
                    Unit ownerUnit = MenuScreen.findCharById(ownerId);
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
                            damage = Math.abs(damage) + 0x7fff;
                        }
                        if (packet.reader().readBoolean()) {
                            MenuScreen.addMessage("-" + damage, spriteInfo.posX, spriteInfo.posY - spriteInfo.height, 0, -2, 3);
                        } else {
                            MenuScreen.addMessage("-" + damage, spriteInfo.posX, spriteInfo.posY - spriteInfo.height, 0, -2, 5);
                        }
                        MoveEffect moveEffect = new MoveEffect(packet.reader().readShort(), packet.reader().readShort(), spriteInfo.posX, spriteInfo.posY, packet.reader().readShort(), packet.reader().readShort());
                        MenuScreen.buttonList.addElement(moveEffect);
                        short pickupRange = 24;
                        if (Math.abs(moveEffect.posY - Unit.current().posY) < pickupRange && Math.abs(moveEffect.x - Unit.current().posX) < pickupRange) {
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

                    Unit player = MenuScreen.findCharById(packet.reader().readInt());
                    if (player == null) {
                        return;
                    }
                    int damageDealt = packet.reader().readInt();
                    monster.damage = player.currentHp - damageDealt;
                    player.mapX = damageDealt;
                    try {
                        player.mp = packet.reader().readInt();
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
                        damage = Math.abs(damage) + 0x7fff;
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
                    Unit unit4 = MenuScreen.findCharById(serverObjectId);
                    if (unit4 == null) {
                        return;
                    }

                    unit4.partyRole = packet.reader().readByte();
                    if (unit4.charId == Unit.focusId) {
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

                        if (unit5.charId != serverObjectId) {
                            continue;
                        }

                        unit5.serverX = packet.reader().readShort();
                        unit5.serverY = packet.reader().readShort();
                        unit5.moveTo(unit5.serverX, unit5.serverY);
                        unit5.teleportTime = System.currentTimeMillis();
                        break;
                    }
                    return;
                }
                case 2: {
                    int serverObjectId = packet.reader().readInt();
                    for (int i = 0; i < MenuScreen.monsters.size(); i++) {
                        Unit unit5 = (Unit) MenuScreen.monsters.elementAt(i);
                        if (unit5 == null || unit5.charId != serverObjectId) {
                            continue;
                        }

                        if (!unit5.dead && unit5.deadFlag && !unit5.frozen) {
                            AnimatedEffect.spawn(60, unit5.posX, unit5.posY, 1);
                        } else if (!unit5.dead && unit5.isFrozen() && !unit5.deadFlag) {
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
                    unit6.charId = packet.reader().readInt();

                    if (readPlayerState(unit6, packet)) {
                        MenuScreen.monsters.addElement(unit6);
                    }
                    return;
                }
                case 4: {
                    int serverObjectId = packet.reader().readInt();
                    Unit unit6 = MenuScreen.findCharById(serverObjectId);
                    if (unit6 == null) {
                        return;
                    }

                    if ((TileMap.tileFlags(unit6.posX, unit6.posY) & 2) == 2) {
                        unit6.setMap(MenuScreen.skillTemplates[packet.reader().readByte()], 0);
                    } else {
                        unit6.setMap(MenuScreen.skillTemplates[packet.reader().readByte()], 1);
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
                            Unit unit7 = (targetId != Unit.current().charId) ? MenuScreen.findCharById(targetId) : Unit.current();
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
                    Unit.current().expDown = 0;
                    Unit.current().experience += hpRestored;

                    int preA1 = Unit.current().colOffset;
                    MenuScreen.applyScore(Unit.current().experience, true);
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
                    Unit.current().bag[itemSlot].quantity = newCount;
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
                        Unit.current().bag[slot].quantity = packet.reader().readUnsignedShort();
                    } catch (Exception exception7) {
                        Unit.current().bag[slot].quantity = 1;
                    }

                    if (Unit.current().bag[slot].info.type == 16) {
                        MenuScreen.bonusPointsA += Unit.current().bag[slot].quantity;
                    }
                    if (Unit.current().bag[slot].info.type == 17) {
                        MenuScreen.bonusPointsB += Unit.current().bag[slot].quantity;
                    }

                    if (Unit.current().bag[slot].info.id == 340) {
                        MenuScreen.getInstance().specialItemCount += Unit.current().bag[slot].quantity;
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

                    Unit.current().bag[slot].quantity += amount;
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
                        MenuScreen.bonusPointsA -= Unit.current().bag[currentLevel].quantity;
                    }
                    if (Unit.current().bag[currentLevel].info.type == 17) {
                        MenuScreen.bonusPointsB -= Unit.current().bag[currentLevel].quantity;
                    }

                    Unit.current().bag[currentLevel] = null;
                    if (MenuScreen.getInstance().isBusyWithInput()) {
                        MenuScreen.getInstance().selectedItem = null;
                        MenuScreen.getInstance().card = null;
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

                    Unit.current().useSlot(itemSlot);
                    Unit.current().readParams(packet, "Cmd.ITEM_USE");

                    Unit.current().targetSwitch = packet.reader().readShort();
                    Unit.current().targetValue = packet.reader().readShort();

                    MenuScreen.getInstance().refreshCommandButtons();
                    Assets.closeDialog();
                    return;
                }
                case 13: {
                    Unit.current().coinBalance = packet.reader().readInt();
                    Unit.current().goldBalance = packet.reader().readInt();
                    Unit.current().yenBalance = packet.reader().readInt();
                    Assets.refreshInventory();
                    return;
                }
                case 14: {
                    int itemIndex = packet.reader().readByte();
                    ItemData item = Unit.current().bag[itemIndex];
                    int cooldown = packet.reader().readInt();
                    Unit.current().goldBalance = cooldown;

                    short newAmount;
                    try {
                        newAmount = packet.reader().readShort();
                    } catch (Exception exception25) {
                        newAmount = (short) 1;
                    }

                    item.quantity -= newAmount;
                    if (item.info.type == 16) {
                        MenuScreen.bonusPointsA -= newAmount;
                    }
                    if (item.info.type == 17) {
                        MenuScreen.bonusPointsB -= newAmount;
                    }

                    if (item.quantity <= 0) {
                        Unit.current().bag[item.cooldown] = null;
                    }

                    MenuScreen.getInstance().selectedItem = null;
                    MenuScreen.getInstance().card = null;
                    MenuScreen.getInstance().refreshCommandButtons();
                    Assets.refreshInventory();
                    return;
                }
                case 15:
                    Unit.current().doCircle(packet);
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

                    if (Unit.current().bag[slotReference].quantity > levelChange) {
                        Unit.current().bag[slotReference].quantity -= levelChange;
                    } else {
                        Unit.current().bag[slotReference] = null;
                    }
                    if (MenuScreen.inventoryOpen) {
                        MenuScreen.getInstance().refreshCommandButtons();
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
                    Unit.current().yenBalance = energy2;
                    int sfcInfo2 = packet.reader().readInt();
                    Unit.current().coinBalance = sfcInfo2;
                    int cooldown2 = packet.reader().readInt();
                    Unit.current().goldBalance = cooldown2;

                    if (MenuScreen.selectedItem != null) {
                        byte newItemLevel = packet.reader().readByte();
                        MenuScreen.selectedItem.level = newItemLevel;
                        MenuScreen.selectedItem.active = true;
                        MenuScreen.selectedItem.clearExpiry();

                        if (itemType == 1) {
                            MenuScreen.animation = MenuScreen.tabs[53];
                            MenuScreen.effectFrame = 0;
                        }
                    }

                    if (MenuScreen.bagSlots2 != null) {
                        for (int i = 0; i < MenuScreen.bagSlots2.length; i++) {
                            MenuScreen.bagSlots2[i] = null;
                        }
                    }
                    if (itemType == 1) {
                        LoadingQueue.addMessageWithIcon(Texts.upgradeResultTexts[0] + MenuScreen.selectedItem.level, 20, Font.successFont);
                    } else {
                        LoadingQueue.addMessageWithIcon(Texts.upgradeResultTexts[1] + MenuScreen.selectedItem.level, 20, Font.warningFont);
                    }
                    MenuScreen.getInstance().selectedItem = null;
                    MenuScreen.getInstance().card = null;
                    MenuScreen.getInstance().refreshCommandButtons();
                    Assets.refreshInventory();
                    Assets.closeDialog();
                    return;
                }
                case 22: {
                    byte itemCount = packet.reader().readByte();
                    String text = Texts.splitResultText;
                    for (int i = 0; i < MenuScreen.depositSlots.length; i++) {
                        MenuScreen.depositSlots[i] = null;
                    }
                    for (int i = 0; i < itemCount; i++) {
                        ItemData newItemData = new ItemData();
                        newItemData.kind = 3;
                        newItemData.cooldown = packet.reader().readByte();
                        newItemData.info = ItemRegistry2.get(packet.reader().readShort());
                        newItemData.expireTime = -1;
                        newItemData.quantity = 1;
                        newItemData.active = MenuScreen.selectedItem2.active;
                        Unit.current().bag[newItemData.cooldown] = newItemData;

                        text += newItemData.info.name;
                        if (i < itemCount - 1) {
                            text += ", ";
                        }
                    }
                    MenuScreen.selectedItem2.level = 0;
                    MenuScreen.selectedItem2.clearExpiry();
                    MenuScreen.getInstance().selectedItem = null;
                    MenuScreen.getInstance().card = null;
                    MenuScreen.getInstance().refreshCommandButtons();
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

                        Unit targetShip = MenuScreen.findCharById(shipId2);
                        if (targetShip != null) {
                            targetShip.posX = posX2;
                            targetShip.posY = posY2;
                            targetShip.mapX = life;
                            targetShip.currentHp = life;
                            targetShip.teleportTime = System.currentTimeMillis();
                        }
                    }
                    return;
                }
                case 26:
                    Unit.current().destX = packet.reader().readUnsignedShort();
                    Unit.current().destY = packet.reader().readUnsignedShort();
                    return;

                case 27: {
                    GameObject spriteInfo2 = (GameObject) MenuScreen.npcList.elementAt(packet.reader().readByte());

                    int itemOrPlayerId = packet.reader().readInt();
                    Unit itemOrPlayer;
                    if (itemOrPlayerId == Unit.current().charId) {
                        itemOrPlayer = Unit.current();
                    } else {
                        itemOrPlayer = MenuScreen.findCharById(itemOrPlayerId);
                    }
                    itemOrPlayer.pendingPosition = new short[3];
                    itemOrPlayer.pendingPosition[0] = 0;
                    itemOrPlayer.pendingPosition[1] = (short) spriteInfo2.posX;
                    itemOrPlayer.pendingPosition[2] = (short) spriteInfo2.posY;
                    itemOrPlayer.isAttacking = false;
                    return;
                }

                case 30:
                    MenuScreen.getInstance().setMode(packet.reader().readByte());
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
                            Unit.current().box[i].quantity = packet.reader().readShort();
                        }
                    }
                    return;
                case 33: {
                    byte itemType = packet.reader().readByte();
                    if (itemType == 14) {
                        MenuScreen.equipSlots = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.equipSlots.length; i++) {
                            MenuScreen.equipSlots[i] = new ItemData();
                            MenuScreen.equipSlots[i].kind = 14;
                            MenuScreen.equipSlots[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.equipSlots[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 15) {
                        MenuScreen.itemsS = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.itemsS.length; i++) {
                            MenuScreen.itemsS[i] = new ItemData();
                            MenuScreen.itemsS[i].kind = 15;
                            MenuScreen.itemsS[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.itemsS[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 32) {
                        MenuScreen.tradeSlots = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.tradeSlots.length; i++) {
                            MenuScreen.tradeSlots[i] = new ItemData();
                            MenuScreen.tradeSlots[i].kind = 32;
                            MenuScreen.tradeSlots[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.tradeSlots[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 34) {
                        MenuScreen.itemsR = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.itemsR.length; i++) {
                            MenuScreen.itemsR[i] = new ItemData();
                            MenuScreen.itemsR[i].kind = 34;
                            MenuScreen.itemsR[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.itemsR[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 35) {
                        MenuScreen.itemsQ = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.itemsQ.length; i++) {
                            MenuScreen.itemsQ[i] = new ItemData();
                            MenuScreen.itemsQ[i].kind = 35;
                            MenuScreen.itemsQ[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.itemsQ[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 20) {
                        MenuScreen.extraItems = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.extraItems.length; i++) {
                            MenuScreen.extraItems[i] = new ItemData();
                            MenuScreen.extraItems[i].kind = itemType;
                            MenuScreen.extraItems[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.extraItems[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 21) {
                        MenuScreen.itemsX2 = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.itemsX2.length; i++) {
                            MenuScreen.itemsX2[i] = new ItemData();
                            MenuScreen.itemsX2[i].kind = itemType;
                            MenuScreen.itemsX2[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.itemsX2[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 22) {
                        MenuScreen.itemsY2 = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.itemsY2.length; i++) {
                            MenuScreen.itemsY2[i] = new ItemData();
                            MenuScreen.itemsY2[i].kind = itemType;
                            MenuScreen.itemsY2[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.itemsY2[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 23) {
                        MenuScreen.itemsZ = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.itemsZ.length; i++) {
                            MenuScreen.itemsZ[i] = new ItemData();
                            MenuScreen.itemsZ[i].kind = itemType;
                            MenuScreen.itemsZ[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.itemsZ[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 24) {
                        MenuScreen.itemsA = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.itemsA.length; i++) {
                            MenuScreen.itemsA[i] = new ItemData();
                            MenuScreen.itemsA[i].kind = itemType;
                            MenuScreen.itemsA[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.itemsA[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 25) {
                        MenuScreen.itemsB = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.itemsB.length; i++) {
                            MenuScreen.itemsB[i] = new ItemData();
                            MenuScreen.itemsB[i].kind = itemType;
                            MenuScreen.itemsB[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.itemsB[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 26) {
                        MenuScreen.itemsC = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.itemsC.length; i++) {
                            MenuScreen.itemsC[i] = new ItemData();
                            MenuScreen.itemsC[i].kind = itemType;
                            MenuScreen.itemsC[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.itemsC[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 27) {
                        MenuScreen.itemsD = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.itemsD.length; i++) {
                            MenuScreen.itemsD[i] = new ItemData();
                            MenuScreen.itemsD[i].kind = itemType;
                            MenuScreen.itemsD[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.itemsD[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 28) {
                        MenuScreen.itemsE = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.itemsE.length; i++) {
                            MenuScreen.itemsE[i] = new ItemData();
                            MenuScreen.itemsE[i].kind = itemType;
                            MenuScreen.itemsE[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.itemsE[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 29) {
                        MenuScreen.itemsF = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.itemsF.length; i++) {
                            MenuScreen.itemsF[i] = new ItemData();
                            MenuScreen.itemsF[i].kind = itemType;
                            MenuScreen.itemsF[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.itemsF[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 16) {
                        MenuScreen.itemsG = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.itemsG.length; i++) {
                            MenuScreen.itemsG[i] = new ItemData();
                            MenuScreen.itemsG[i].kind = itemType;
                            MenuScreen.itemsG[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.itemsG[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 17) {
                        MenuScreen.itemsH = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.itemsH.length; i++) {
                            MenuScreen.itemsH[i] = new ItemData();
                            MenuScreen.itemsH[i].kind = itemType;
                            MenuScreen.itemsH[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.itemsH[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 18) {
                        MenuScreen.itemsI = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.itemsI.length; i++) {
                            MenuScreen.itemsI[i] = new ItemData();
                            MenuScreen.itemsI[i].kind = itemType;
                            MenuScreen.itemsI[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.itemsI[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 19) {
                        MenuScreen.itemsJ = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.itemsJ.length; i++) {
                            MenuScreen.itemsJ[i] = new ItemData();
                            MenuScreen.itemsJ[i].kind = itemType;
                            MenuScreen.itemsJ[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.itemsJ[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 2) {
                        MenuScreen.itemsK = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.itemsK.length; i++) {
                            MenuScreen.itemsK[i] = new ItemData();
                            MenuScreen.itemsK[i].kind = itemType;
                            MenuScreen.itemsK[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.itemsK[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 6) {
                        MenuScreen.itemsL = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.itemsL.length; i++) {
                            MenuScreen.itemsL[i] = new ItemData();
                            MenuScreen.itemsL[i].kind = itemType;
                            MenuScreen.itemsL[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.itemsL[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 7) {
                        MenuScreen.itemsM = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.itemsM.length; i++) {
                            MenuScreen.itemsM[i] = new ItemData();
                            MenuScreen.itemsM[i].kind = itemType;
                            MenuScreen.itemsM[i].active = true;
                            MenuScreen.itemsM[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.itemsM[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 8) {
                        MenuScreen.itemsN = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.itemsN.length; i++) {
                            MenuScreen.itemsN[i] = new ItemData();
                            MenuScreen.itemsN[i].kind = itemType;
                            MenuScreen.itemsN[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.itemsN[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    } else if (itemType == 9) {
                        MenuScreen.itemsO = new ItemData[packet.reader().readByte()];
                        for (int i = 0; i < MenuScreen.itemsO.length; i++) {
                            MenuScreen.itemsO[i] = new ItemData();
                            MenuScreen.itemsO[i].kind = itemType;
                            MenuScreen.itemsO[i].active = true;
                            MenuScreen.itemsO[i].cooldown = packet.reader().readUnsignedByte();
                            MenuScreen.itemsO[i].info = ItemRegistry2.get(packet.reader().readShort());
                        }
                    }
                    return;
                }
                case 34: {
                    Vector finalChoices = new Vector();
                    String npcName2 = packet.reader().readUTF();
                    if (!npcName2.equals("")) {
                        MenuScreen.getInstance().showMessage((String) null, npcName2, true);
                    }
                    int choiceCount2 = packet.reader().readByte();
                    for (int i = 0; i < choiceCount2; i++) {
                        finalChoices.addElement(new Button(packet.reader().readUTF(), Assets.getInstance(), 88819, new Short(packet.reader().readShort())));
                    }
                    Assets.menu.open(finalChoices, 3);
                    return;
                }
                case 36:
                    MenuScreen.getInstance().readShortcutData(packet);
                    return;
                case 37:
                    MenuScreen.getInstance().showMessage(Texts.noticeTitle, packet.reader().readUTF(), false);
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
                        MenuScreen.getInstance().showMenuItems(options, monster);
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
                        for (int i2 = 0; i2 < Unit.current().targetNpc.template.labels.length; i2++) {
                            String[] optionData = Unit.current().targetNpc.template.labels[i2];
                            optionItems.addElement(new Button(optionData[0], Assets.getInstance(), 88820, optionData));
                        }
                        Assets.menu.open(optionItems, 3);
                        return;
                    }
                }
                case 42:
                    readItemInfo(packet);
                    return;
                case 43: {
                    Integer senderId = new Integer(packet.reader().readInt());
                    Unit tradeTarget = MenuScreen.findCharById(senderId.intValue());
                    if (tradeTarget != null) {
                        Assets.showConfirm(tradeTarget.displayName + " " + Texts.tradeRequestText, 88810, senderId, 88811, null);
                    }
                    return;
                }
                case 45: {
                    MenuScreen.getInstance().bonusCount = 1;
                    MenuScreen.getInstance().rightCount = packet.reader().readInt();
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
                        MenuScreen.auctionSlots[i].quantity = packet.reader().readShort();
                    }
                    if (MenuScreen.getInstance().buildState == 1 && MenuScreen.getInstance().bonusCount == 1) {
                        MenuScreen.getInstance().buildDeadline = (int) (5L + System.currentTimeMillis() / 1000L);
                    }
                    return;
                }
                case 46:
                    MenuScreen.getInstance().bonusCount = 2;
                    if (MenuScreen.getInstance().buildState < 2 || MenuScreen.getInstance().bonusCount < 2) {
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
                        MonsterSprite.clearSkillEffects();
                    }
                    return;
                }
                case 48: {
                    if (Unit.current().currentEntry == null) {
                        return;
                    }
                    Assets.dialogDelay = 100;
                    ConfigEntry entry2 = Unit.current().currentEntry;
                    entry2.level++;
                    Unit.current().currentEntry.flags = 0;
                    if (Unit.current().targetNpc != null && Unit.current().targetNpc.speechBubble != null && Unit.current().currentEntry.level >= 2) {
                        Unit.current().targetNpc.speechBubble = null;
                    }
                    if (Unit.current().currentEntry.level >= Unit.current().currentEntry.tags.length - 1) {
                        Unit.current().selectSecondary(61);
                    } else {
                        Unit.current().selectSecondary(21);
                    }
                    MonsterSprite.clearSkillEffects();
                    return;
                }
                case 49:
                    Unit.current().knockback++;
                    Unit.current().removeTempItems();
                    return;
                case 50:
                    Assets.dialogDelay = 50;
                    Unit.current().currentEntry.flags = packet.reader().readShort();
                    if (Unit.current().targetNpc == null) {
                        return;
                    }
                    MonsterSprite.clearSkillEffects();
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
                    Unit.current().savedX = Unit.current().posX;
                    Unit.current().savedY = Unit.current().posY;
                    return;
                case 60: {

                    int targetId = packet.reader().readInt();
                    Unit target = MenuScreen.findCharById(targetId);
                    if (target != null) {
                        GameObject.currentAttacker = target;
                    }
                    if (target == null) {
                        return;
                    }

                    if ((TileMap.tileFlags(target.posX, target.posY) & 2) == 2) {
                        byte labelIndex = packet.reader().readByte();
                        target.setMap(MenuScreen.skillTemplates[labelIndex], 0);
                        GameObject.currentAttacker.controller.icon.type = labelIndex;
                    } else {
                        byte labelIndex = packet.reader().readByte();
                        target.setMap(MenuScreen.skillTemplates[labelIndex], 1);
                        GameObject.currentAttacker.controller.icon.type = labelIndex;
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

                            if (target.controller.icon.type == 77) {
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
                    Unit sprite = MenuScreen.findCharById(packet.reader().readInt());
                    if (sprite == null) {
                        return;
                    }

                    if ((TileMap.tileFlags(sprite.posX, sprite.posY) & 2) == 2) {
                        byte labelIndex = packet.reader().readByte();
                        sprite.setMap(MenuScreen.skillTemplates[labelIndex], 0);
                    } else {
                        byte labelIndex = packet.reader().readByte();
                        sprite.setMap(MenuScreen.skillTemplates[labelIndex], 1);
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
                    try {
                        while (counter < fieldUnits.length) {
                            int unitId = packet.reader().readInt();
                            Unit f = (unitId != Unit.current().charId) ? MenuScreen.findCharById(unitId) : Unit.current();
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
                    if (targetId == Unit.current().charId) {

                        Unit target = Unit.current();
                        target.currentHp = packet.reader().readInt();
                        int damage = packet.reader().readInt();
                        int extraDamage = 0;
                        try {
                            target.mp = packet.reader().readInt();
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
                    Unit target = MenuScreen.findCharById(targetId);
                    if (target == null) {
                        return;
                    }
                    target.currentHp = packet.reader().readInt();
                    int damage = packet.reader().readInt();
                    int extraDamage = 0;
                    try {
                        target.mp = packet.reader().readInt();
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
                        Assets.menu.open(items2, 3);
                        return;
                    }
                }
                case 64: {
                    int shipId3 = packet.reader().readInt();
                    Unit ship = shipId3 == Unit.current().charId ? Unit.current() : MenuScreen.findCharById(shipId3);
                    ship.pendingPosition = new short[3];
                    ship.pendingPosition[0] = 0;
                    ship.isAttacking = false;
                    short newX = packet.reader().readShort();
                    short newY = packet.reader().readShort();
                    ship.pendingPosition[1] = newX;
                    ship.pendingPosition[2] = newY;
                    try {
                        int ownerId2 = packet.reader().readInt();
                        Unit ownerShip = ownerId2 == Unit.current().charId ? Unit.current() : MenuScreen.findCharById(ownerId2);
                        ownerShip.posX = newX;
                        ownerShip.posY = newY;
                    } catch (Exception exception13) {
                        exception13.printStackTrace();
                    }
                    return;
                }
                case 65: {
                    Unit tradeTarget = MenuScreen.findCharById(packet.reader().readInt());
                    if (tradeTarget != null) {
                        Assets.showConfirm(tradeTarget.displayName + " " + Texts.inviteRequestText, 88812, tradeTarget, 8882, null);
                    }
                    return;
                }
                case 66: {
                    int a1 = packet.reader().readInt();
                    int b = packet.reader().readInt();
                    if (a1 != Unit.current().charId && b != Unit.current().charId) {
                        MenuScreen.findCharById(a1).hp = b;
                        MenuScreen.findCharById(b).hp = a1;
                        return;
                    }
                    if (a1 == Unit.current().charId) {
                        Unit.current().hp = b;
                        Unit.current().targetNpc = null;
                        Unit.current().nearestItem = null;
                        Unit.current().owner = null;
                        Unit.current().targetUnit = MenuScreen.findCharById(Unit.current().hp);
                        Unit.current().targetUnit.hp = Unit.current().charId;
                        MenuScreen.getInstance().previousDuelTargetId = MenuScreen.getInstance().equippedId;
                        MenuScreen.getInstance().equippedId = b;
                        Unit.hasPendingTarget = true;
                        return;
                    }
                    if (b == Unit.current().charId) {
                        Unit.current().hp = a1;
                        Unit.current().targetNpc = null;
                        Unit.current().nearestItem = null;
                        Unit.current().owner = null;
                        Unit.current().targetUnit = MenuScreen.findCharById(Unit.current().hp);
                        Unit.current().targetUnit.hp = Unit.current().charId;
                        MenuScreen.getInstance().previousDuelTargetId = MenuScreen.getInstance().equippedId;
                        MenuScreen.getInstance().equippedId = a1;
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
                    if (rivalId == Unit.current().charId) {
                        Unit rExit = MenuScreen.findCharById(result);
                        if (remainingHp > 0) {
                            LoadingQueue.addMessage(Texts.format(Texts.duelWinText, rExit.displayName));
                            Unit.current().currentHp = remainingHp;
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
                            MenuScreen.getInstance().equippedId = MenuScreen.getInstance().previousDuelTargetId;
                            MenuScreen.getInstance().previousDuelTargetId = -1;
                        } else {
                            MenuScreen.getInstance().equippedId = -1;
                        }
                        if (rExit != null) {
                            rExit.hp = -9999;
                        }
                        return;
                    } else if (result == Unit.current().charId) {
                        Unit rExit = MenuScreen.findCharById(rivalId);
                        if (remainingHp > 0) {
                            if (rExit != null) {
                                rExit.currentHp = remainingHp;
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
                            MenuScreen.getInstance().equippedId = MenuScreen.getInstance().previousDuelTargetId;
                            MenuScreen.getInstance().previousDuelTargetId = -1;
                            return;
                        }
                        MenuScreen.getInstance().equippedId = -1;
                        return;
                    } else {
                        Unit target1 = MenuScreen.findCharById(rivalId);
                        Unit target2 = MenuScreen.findCharById(result);
                        if (remainingHp > 0) {
                            if (target1 != null) {
                                target1.currentHp = remainingHp;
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
                    Unit ships = MenuScreen.findCharById(packet.reader().readInt());
                    if (ships == null) {
                        return;
                    }
                    ships.lastY = Unit.current().charId;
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
                    Unit.current().targetUnit = MenuScreen.findCharById(Unit.current().lastY);
                    Unit.hasPendingTarget = true;
                    return;
                case 70: {
                    Unit ships = Unit.current();
                    try {
                        int cliKey = packet.reader().readInt();
                        ships = MenuScreen.findCharById(cliKey);
                    } catch (Exception exception) {
                    }
                    ships.lastY = -9999;
                    return;
                }
                case 71:
                    try {
                        long hpRestored = packet.reader().readLong();
                        Unit.current().expDown -= hpRestored;
                        MenuScreen.addMessage("+" + hpRestored, Unit.current().posX, Unit.current().posY - Unit.current().headRoom, 0, -2, 2);
                    } catch (Exception exception15) {
                        exception15.printStackTrace();
                    }
                    return;
                case 72:
                    Unit.current().partyRole = packet.reader().readByte();
                    Unit.current().setOffset(packet.reader().readShort(), packet.reader().readShort());
                    Unit.current().experience = MenuScreen.sumPrefix(Unit.current().colOffset - 1);
                    Unit.current().expDown = packet.reader().readLong();
                    MenuScreen.applyScore(Unit.current().experience, true);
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
                    if (Math.abs(moveEffect10.posY - Unit.current().posY) < pickupRange && Math.abs(moveEffect10.x - Unit.current().posX) < pickupRange) {
                        Unit.current().targetUnit = null;
                    }
                    return;
                }
                case 87: {
                    int h = packet.reader().readInt();
                    Unit gk = null;
                    if (h == Unit.current().charId) {
                        gk = Unit.current();
                    } else {
                        gk = MenuScreen.findCharById(h);
                    }
                    if (gk == null) {
                        return;
                    }
                    GameObject j2 = (GameObject) MenuScreen.npcList.elementAt(packet.reader().readUnsignedByte());
                    if (gk.lastTarget != null) {
                        gk.lastTarget.attack(j2);
                    }
                    return;
                }
                case 88: {
                    Unit j = null;
                    int dashDistance2 = packet.reader().readInt();
                    if (dashDistance2 == Unit.current().charId) {
                        j = Unit.current();
                    } else {
                        j = MenuScreen.findCharById(dashDistance2);
                    }
                    if (j == null) {
                        return;
                    }
                    j.currentHp = j.maxHp;
                    j.mp = j.maxMp;
                    j.posX = packet.reader().readShort();
                    j.posY = packet.reader().readShort();
                    j.resetAfterDeath();
                    return;
                }
                case 92: {
                    String optionKey = packet.reader().readUTF();
                    Short optionCode = new Short(packet.reader().readShort());
                    Assets.inputDialog.setContent(optionKey, new Button(Texts.confirmText, Assets.getInstance(), 88818, optionCode), 0);
                    return;
                }
                case 93: {
                    int h2 = packet.reader().readInt();
                    MenuScreen.gameState = new Unit();

                    if (Unit.current().charId == h2) {
                        MenuScreen.gameState = Unit.current();
                    } else {

                        Unit found = MenuScreen.findCharById(h2);
                        if (found == null) {
                            MenuScreen.gameState = new Unit();
                        } else {
                            MenuScreen.gameState = found;
                        }
                        MenuScreen.gameState.charId = h2;
                        MenuScreen.gameState.infoMode = 1;
                        MenuScreen.tabIndex = 3;
                        MenuScreen.getInstance().openPanel();
                    }
                    MenuScreen.gameState.displayName = packet.reader().readUTF();
                    MenuScreen.gameState.headId = packet.reader().readShort();
                    MenuScreen.gameState.dashFrames = packet.reader().readByte();
                    byte classId = packet.reader().readByte();
                    System.out.println("CLASS NHAN DC " + classId);
                    MenuScreen.gameState.stats = MenuScreen.levelInfos[classId];
                    MenuScreen.gameState.partyRole = packet.reader().readByte();
                    MenuScreen.gameState.currentHp = packet.reader().readInt();
                    MenuScreen.gameState.maxHp = packet.reader().readInt();
                    MenuScreen.gameState.mp = packet.reader().readInt();
                    MenuScreen.gameState.maxMp = packet.reader().readInt();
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
                    MenuScreen.gameState.killCount = packet.reader().readByte();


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
                                MenuScreen.gameState.bodyId = MenuScreen.gameState.bank[id4].info.partId;
                            } else if (id4 == 2) {
                                MenuScreen.gameState.legId = MenuScreen.gameState.bank[id4].info.partId;
                            } else if (id4 == 6) {
                                MenuScreen.gameState.weaponId = MenuScreen.gameState.bank[id4].info.partId;
                            }
                        }
                    } catch (Exception ex) {
                    }
                    return;
                }
                case 94:
                    readStorageItems(packet);
                    return;
                case 95: {

                    int animationStepAwarded = packet.reader().readInt();
                    Unit.current().coinBalance += animationStepAwarded;
                    MenuScreen.addMessage(animationStepAwarded > 0 ? "+" + animationStepAwarded : "" + animationStepAwarded, Unit.current().posX, (Unit.current().posY - Unit.current().headRoom) - 10, 0, -2, 1);
                    return;
                }
                case 96:
                    Unit.current().pending.addElement(new TaskEntry(packet.reader().readByte(), packet.reader().readInt(), packet.reader().readInt(), packet.reader().readUTF(), packet.reader().readUTF(), packet.reader().readUnsignedByte(), packet.reader().readUnsignedByte()));
                    Unit.current().selectSecondary(21);
                    return;
                case 97: {
                    byte p_id = packet.reader().readByte();
                    for (int i = 0; i < Unit.current().pending.size(); i++) {
                        TaskEntry task = (TaskEntry) Unit.current().pending.elementAt(i);
                        if (task.id != p_id) {
                            continue;
                        }

                        task.count = packet.reader().readInt();
                        if (task.count == task.required) {
                            Unit.current().selectSecondary(61);
                        }
                        return;
                    }
                    return;
                }
                case 98: {
                    byte p_id = packet.reader().readByte();
                    for (int i = 0; i < Unit.current().pending.size(); i++) {
                        TaskEntry task = (TaskEntry) Unit.current().pending.elementAt(i);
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
                    Unit tradeTarget = MenuScreen.findCharById(packet.reader().readInt());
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
                    MenuScreen.getInstance().openBagPanel();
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
                        MenuScreen.extraItem = item8;
                    }
                    int animationStepAwarded = packet.reader().readInt();
                    Unit.current().coinBalance = animationStepAwarded;
                    if (MenuScreen.extraItem != null) {
                        if (MenuScreen.extraItem.info.type == 16) {
                            MenuScreen.bonusPointsA -= MenuScreen.extraItem.quantity;
                        }

                        if (MenuScreen.extraItem.info.type == 17) {
                            MenuScreen.bonusPointsB -= MenuScreen.extraItem.quantity;
                        }

                        Unit.current().bag[MenuScreen.extraItem.cooldown] = null;
                        MenuScreen.extraItem = null;
                        MenuScreen.getInstance().resetAll();
                        LoadingQueue.addMessage(Texts.soldText);
                    }

                    Assets.refreshInventory();
                    return;
                }
                case 103: {
                    MenuScreen.tabIndex = packet.reader().readByte();
                    int entryCount = packet.reader().readInt();
                    Vector entries = new Vector();
                    for (int i = 0; i < entryCount; i++) {
                        ShopEntry entry = new ShopEntry();
                        entry.item = new ItemData();
                        entry.item.power = packet.reader().readInt();
                        entry.stock = (int) (System.currentTimeMillis() / 1000);
                        entry.rank = packet.reader().readInt();
                        entry.item.quantity = packet.reader().readUnsignedShort();
                        entry.text = packet.reader().readUTF();
                        entry.cost = packet.reader().readInt();
                        entry.item.info = ItemRegistry2.get(packet.reader().readShort());
                        entries.addElement(entry);
                    }
                    MenuScreen.effects = new ShopEntry[entries.size()];
                    entries.copyInto(MenuScreen.effects);
                    MenuScreen.getInstance().setMode(37);
                    return;
                }
                case 104: {
                    readStorageUpdate(packet);
                    return;
                }
                case 106: {
                    Unit tradeTarget = MenuScreen.findCharById(packet.reader().readInt());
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
                    Assets.menu.open(items, 3);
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
                    Unit tradeTarget = MenuScreen.findCharById(packet.reader().readInt());
                    if (tradeTarget != null) {
                        readPlayerState(tradeTarget, packet);
                    }
                    return;
                }
                case 118: {
                    String acc = packet.reader().readUTF();
                    Prefs.putString("acc", acc);

                    String pass = packet.reader().readUTF();
                    Prefs.putString("pass", pass);
                    LoginSettings.username = acc;
                    LoginSettings.password = pass;
                    LoginSettings.altUsername = "";
                    LoginSettings.altPassword = "";
                    if (!acc.startsWith("tmpusr")) {
                        Assets.refreshScreen();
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
                    MenuScreen.getInstance().openStatusPanel();
                    return;
                }
                default:
                    break;
            }
            handleCommand(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (packet != null) {
                packet.close();
            }
        }
    }

    // Packet readers for unit state, storage, command dispatch and world loading.
	/**
	 * Fields are read in wire order, so no read may be moved or dropped. Any exception returns
	 * false and leaves the unit partly updated, with no rollback.
	 */
	public boolean readPlayerState(Unit unit, Packet packet) {
		boolean result = false;
		try {
			unit.title = packet.reader().readUTF();
			// The direction byte is only on the wire when the title is non-empty.
			if (!unit.title.equals("")) {
				unit.direction = packet.reader().readByte();
			}
			unit.dead = packet.reader().readBoolean();
			unit.team = packet.reader().readByte();
			unit.stats = MenuScreen.levelInfos[packet.reader().readByte()];
			unit.dashFrames = packet.reader().readByte();
			unit.headId = packet.reader().readShort();
			unit.displayName = packet.reader().readUTF();
			unit.currentHp = packet.reader().readInt();
			unit.maxHp = packet.reader().readInt();
			unit.colOffset = packet.reader().readUnsignedByte();
			unit.bodyId = packet.reader().readShort();
			unit.legId = packet.reader().readShort();
			unit.weaponId = packet.reader().readShort();
			byte targetType = packet.reader().readByte();
			if (unit.bodyId == -1) {
				unit.resetBody();
			}
			if (unit.legId == -1) {
				unit.resetLeg();
			}
			if (unit.weaponId == -1) {
				unit.resetWeapon();
			}
			if (targetType == -1) {
				unit.lastTarget = null;
			} else {
				// This uses posX and posY before they are overwritten below, so the marker sits 40
				// above the previous position, not the new one.
				unit.lastTarget = new GameObject((byte) -1, false, false, false,
						false, false, targetType, (byte) 1, 0, (byte) 0, 0, (short) unit.posX,
						(short) (unit.posY - 40), (byte) 4, (byte) 0, false);
				unit.lastTarget.displayMode = 5;
			}
			unit.posX = unit.serverX = packet.reader().readShort();
			unit.posY = unit.serverY = packet.reader().readShort();
			unit.bonusHp = packet.reader().readShort();
			unit.bonusMp = packet.reader().readShort();
			byte effectCount = packet.reader().readByte();
			for (int i = 0; i < effectCount; i++) {
				Effect eff = new Effect(packet.reader().readByte(), packet
						.reader().readInt(), packet.reader().readInt(), packet
						.reader().readShort());
				unit.equipped.addElement(eff);
				// An effect of group 11 or 12 marks the unit dead, which also skips the follow
				// effect spawned below.
				if (eff.template.type == 12 || eff.template.type == 11) {
					unit.dead = true;
				}
			}
			if (!unit.dead) {
				AnimatedEffect.spawnFollowing(60, unit, 1);
			}
			if (unit.currentHp == 0) {
				unit.kind = 14;
				if (Unit.current().charId == unit.charId) {
					MenuScreen.getInstance().resetAll();
				}
			}
			// Only the first monster whose template group equals displayName is updated.
			if (unit.charId == -Unit.current().charId) {
				for (int i = 0; i < MenuScreen.monsterList.size(); i++) {
					MonsterSprite mc = (MonsterSprite) MenuScreen.monsterList
							.elementAt(i);
					if (mc.template.name.equals(unit.displayName)) {
						mc.updateState();
						break;
					}
				}
			}
			unit.deadFlag = packet.reader().readBoolean();
			unit.frozen = packet.reader().readBoolean();
			if (unit.isFrozen()) {
				AnimatedEffect.spawn(141, unit.posX, unit.posY, 0);
			}
			// optional overrides; values of -1 keep what was read above
			short[] x = new short[] { packet.reader().readShort(),
					packet.reader().readShort(), packet.reader().readShort(),
					packet.reader().readShort() };
			if (x[0] > -1) {
				unit.headId = x[0];
			}
			if (x[1] > -1) {
				unit.bodyId = x[1];
			}
			if (x[2] > -1) {
				unit.legId = x[2];
			}
			if (x[3] > -1) {
				unit.weaponId = x[3];
			}
			Task.attachPlayer(unit);
			result = true;
		} catch (Exception ex) {
		}
		return result;
	}

	@Override
	public void onDisconnected() {
		Assets.getInstance().onDisconnect();
	}


	public void readStorageItems(Packet pk) {
		ItemData item;
		try {
			int i = pk.reader().readUnsignedByte();
			// The index is an unsigned byte, 0 to 255; an index past the array throws here before
			// any field is written.
			item = MenuScreen.gameState.bank[i];
			item.expireTime = pk
					.reader().readLong();
			item.startY = pk
					.reader().readInt();
			item.cost = pk
					.reader().readByte();
			item.slots = new Vector<>();
		} catch (Exception ex) {
			ex.printStackTrace();
			// The return is needed because item is not assigned when the first block fails.
			return;
		}
		try {
			// The slot list has no count; entries are read until the reader throws, so running off
			// the end of the packet is the normal way out and any exception here ends the list
			// silently.
			for (;;) {
				item.slots
						.addElement(new InventoryEntry(pk.reader().readByte(),
								pk.reader().readShort()));
			}
		} catch (Exception ex) {
			return;
		}
	}

	@Override
	public void onConnected() {
		System.out.println("Connect ok");
	}

	public void readStorageUpdate(Packet pk) {
		ItemData item;
		try {
			int groupId = pk.reader().readInt();
			// If no effect's item has this power, item stays null and item.kind throws; the catch
			// logs it and returns.
			item = null;
			for (int i = 0; i < MenuScreen.effects.length; i++) {
				if (MenuScreen.effects[i].item.power == groupId) {
					item = MenuScreen.effects[i].item;
					break;
				}
			}
			item.kind = 37;
			item.expireTime = -1;
			item.startY = pk.reader().readInt();
			// Items that are not basic tier keep their old slots, level and cost; only kind,
			// expireTime and startY change.
			if (!item.isBasicTier()) {
				return;
			}
			item.slots = new Vector<>();
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
		try {
			item.level = pk.reader().readByte();
			item.cost = pk.reader().readByte();
			// As in readStorageItems, the end of the packet ends the slot list; if level or cost
			// cannot be read, slots stays empty.
			for (;;) {
				item.slots.addElement(new InventoryEntry(pk.reader()
						.readByte(), pk.reader().readShort()));
			}
		} catch (Exception ex) {
			return;
		}
	}

	public void handleCommand(Packet commandPacket) {
		Packet pk = commandPacket;
		try {
			switch (pk.type) {
			case -30:
				handleGameMessage(pk);
				break;
			case -25: {
					String message = pk.reader().readUTF();
					MessageBanner.show(message, 150, Font.primary);
					ChatManager.getInstance().addMessage(Texts.worldChannel[0],
							Texts.systemSender, message);
				}
				break;
			case -29:
				handleSms(pk);
				break;
			case -20: {
					String sender = pk.reader().readUTF();
					String responseMsg = pk.reader().readUTF();
					ChatManager.getInstance().addMessage(Texts.clanChannel[0], sender,
							responseMsg);
					// The flag is set unless a confirm is pending and the selected channel has
					// kind 1.
					if (!MenuScreen.confirmPending
							|| ChatManager.getInstance().getSelected().kind != 1) {
						ChatManager.getInstance();
						ChatManager.isLocked = true;
					}
				}
				break;
			case -22: {
					String n = pk.reader().readUTF();
					String m = pk.reader().readUTF();
					ChatManager.getInstance().addMessage(n, n, m);
					// A suggestion is added only when that sender's conversation is not already
					// the selected one and no alert is up.
					if ((MenuScreen.confirmPending && ChatManager.getInstance()
							.getSelected().name.equals(n))
							|| ChatManager.hasAlert) {
						break;
					}
					ChatManager.getInstance().addSuggestion(n);
				}
				break;
			case -26:
				Assets.showMessage(pk.reader().readUTF());
				break;
			case -24:
				LoadingQueue.addMessageWithIcon(pk.reader().readUTF(), 50,
						Font.secondary);
				break;
			case -19: {
					String sender = pk.reader().readUTF();
					String warMsg = pk.reader().readUTF();
					ChatManager.getInstance().addMessage(Texts.allianceChannel[0], sender,
							warMsg);
					// The flag is set unless a confirm is pending and the selected channel has
					// kind 4.
					if (!MenuScreen.confirmPending
							|| ChatManager.getInstance().getSelected().kind != 4) {
						ChatManager.getInstance();
						ChatManager.isOpen = true;
					}
				}
				break;
			case -28:
				handlePacket2(pk);
				break;
			case 82: {
					MenuScreen.bookmarks.removeAllElements();
					boolean showLabel = pk.reader().readBoolean();
					// At most six bookmarks are read; a short packet stops the loop early and
					// keeps those already added.
					for (int i = 0; i < 6; i++) {
						try {
							MenuScreen.bookmarks.addElement(new Task(pk
									.reader().readInt(), pk.reader().readByte(),
									pk.reader().readUTF(), showLabel));
						} catch (Exception ex) {
							break;
						}
					}
					MenuScreen.getInstance().updateButtons();
				}
				break;
			case 83:
				MenuScreen.bookmarks.removeAllElements();
				MenuScreen.getInstance().updateButtons();
				break;
			case 84: {
				NamedTag item = new NamedTag(pk.reader().readUTF(), pk.reader()
						.readByte());
				MenuScreen.getInstance().removeEntry(item.name);
				if (item.kind == 0) {
					LoadingQueue.addMessage(Texts.addedPrefix + " " + item.name + " "
							+ Texts.addedSuffix);
					MenuScreen.buyList.addElement(item);
				} else if (item.kind == 1) {
					for (int i = 0; i < MenuScreen.buyList.size(); i++) {
						if (((NamedTag) MenuScreen.buyList.elementAt(i)).name
								.equals(item.name)) {
							MenuScreen.buyList.removeElementAt(i);
							break;
						}
					}
					LoadingQueue.addMessage(Texts.acceptedPrefix + " " + item.name + " "
							+ Texts.acceptedSuffix);
					item.kind = 3;
					MenuScreen.buyList.insertElementAt(item, 0);
				}
				if (MenuScreen.buyMode) {
					MenuScreen.getInstance().sortRows(0);
					MenuScreen.selectedRow = 0;
					MenuScreen.scrollBar.reset();
				}
			}
				break;
			case 57:
				Assets.closeDialog();
				MenuScreen.getInstance().resetAll();
				break;
			case 58:
				MenuScreen.buildSlots = null;
				MenuScreen.auctionSlots = null;
				// The reward count is appended to the title and shown as floating text before
				// being zeroed below.
				if (MenuScreen.getInstance().rightCount > 0) {
					MenuScreen screen = MenuScreen.getInstance();
					screen.title = new StringBuilder(String.valueOf(screen.title)).append(", ").append(MenuScreen.getInstance().rightCount).append(" ").append(
							Texts.rewardUnit).toString();
					MenuScreen.addMessage(
							"+" + MenuScreen.getInstance().rightCount, Unit
									.current().posX, Unit.current().posY
									- Unit.current().headRoom - 10, 0, -2, 6);
				}
				MenuScreen screen = MenuScreen.getInstance();
				MenuScreen.getInstance().rightCount = 0;
				screen.bonusGold = 0;
				MenuScreen.getInstance().resetAll();
				Unit.current().coinBalance = pk.reader().readInt();
				Popup.hide();
				if (!MenuScreen.getInstance().title.equals("")) {
					LoadingQueue.addMessage(new StringBuilder(String.valueOf(Texts.rewardPrefix)).append(" ").append(MenuScreen.getInstance().title).toString());
				}
				break;
			case 55:
                Assets.getInstance().showPromptWithValue(pk.reader().readUTF(),
                        pk.reader().readUTF(), pk.reader().readShort(), pk
                                .reader().readUTF(), pk.reader().readUTF());
				break;
			case 53: {
					MenuScreen.getInstance().resetAll();
					String text = pk.reader().readUTF();
					String cta = pk.reader().readUTF();
					MenuScreen.getInstance().showMessage(text, cta, false);
				}
				break;
			case 54:
                Assets.getInstance().showPrompt(pk.reader().readUTF(),
                        pk.reader().readUTF(), pk.reader().readUTF(), pk
                                .reader().readUTF());
				break;
			case 59: {
					String playerName = pk.reader().readUTF();
					NamedTag reqItem = new NamedTag(playerName, (byte) 4);
					MenuScreen.pendingInvites.addElement(reqItem);
					LoadingQueue.addMessageWithIcon(playerName + " " + Texts.inviteSuffix, 20, Font.highlight);
					if (MenuScreen.buyMode) {
						boolean found = false;
						for (int i = 0; i < MenuScreen.buyList.size(); i++) {
							if (((NamedTag) MenuScreen.buyList.elementAt(i)).name.equals(playerName)) {
								found = true;
								break;
							}
						}
						if (!found) {
							MenuScreen.buyList.addElement(reqItem);
							MenuScreen.getInstance().sortRows(0);
							MenuScreen.selectedRow = 0;
							MenuScreen.scrollBar.reset();
						}
					}
				}
				break;
			case 85:
				((GameObject) MenuScreen.npcList.elementAt(pk.reader().readUnsignedByte())).flagged = pk
						.reader().readBoolean();
				break;
			case 86:
				((GameObject) MenuScreen.npcList.elementAt(pk.reader().readUnsignedByte())).locked = pk
						.reader().readBoolean();
				break;
			case 89:
				((GameObject) MenuScreen.npcList.elementAt(pk.reader().readUnsignedByte())).marked = pk
						.reader().readBoolean();
				break;
			case 117:
				{
					try {
						TileMap.tileImages.clear();
						MenuScreen.drawQueueB.removeAllElements();
						MenuScreen.drawQueueC.removeAllElements();
						MenuScreen.drawQueueA.removeAllElements();
						byte tc = pk.reader().readByte();
						int i;
						for (i = 0; i < tc; i++) {
							String key = new StringBuilder(String.valueOf(pk.reader().readShort())).toString();
							int len = pk.reader().readInt();
							// The length comes off the wire and is checked against the bytes still
							// unread before allocating, so a negative or oversized length throws
							// instead of allocating a huge array.
							if (len < 0 || len > pk.reader().available()) {
								throw new IllegalArgumentException("tile image length " + len);
							}
							byte[] b = new byte[len];
							pk.reader().read(b);
							Bitmap b2 = decodeBitmap(b);
							TileMap.tileImages.put(key, b2);
						}
                        int j = pk.reader().readUnsignedByte();
						for (i = 0; i < j; i++) {
							int k = pk.reader().readUnsignedByte();
							Tile w = new Tile(pk.reader().readUnsignedByte(), pk.reader()
									.readUnsignedByte());
							w.spriteId = k;
							MenuScreen.drawQueueB.addElement(w);
						}
						int m = pk.reader().readUnsignedByte();
						for (i = 0; i < m; i++) {
							int k = pk.reader().readUnsignedByte();
							Tile w = new Tile(pk.reader().readUnsignedByte(), pk.reader()
									.readUnsignedByte());
							w.spriteId = k;
							MenuScreen.drawQueueC.addElement(w);
						}
						int x = pk.reader().readUnsignedByte();
						for (i = 0; i < x; i++) {
							int k = pk.reader().readUnsignedByte();
							Tile t = new Tile(pk.reader().readUnsignedByte(), pk.reader()
									.readUnsignedByte());
							t.spriteId = k;
							MenuScreen.drawQueueA.addElement(t);
						}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// falls through: a chat line is read next, as for -21
			case -21: {
					String sender = pk.reader().readUTF();
					String text = pk.reader().readUTF();
					ChatManager.getInstance().addMessage(Texts.worldChannel[0], sender, text);
					if (!ChatManager.isOpen) {
						MessageBanner.show(sender + ": " + text, 80, Font.primary);
					}
				}
				break;
			case 79: {
				int uid = pk.reader().readInt();
				Assets.showConfirm(pk.reader().readUTF() + " " + Texts.requestSuffix, 8887, new Integer(uid), 8888, new Integer(uid));
				break;
			}
			case 91:
				((GameObject) MenuScreen.npcList.elementAt(pk.reader().readUnsignedByte())).active = pk
						.reader().readBoolean();
				break;
			case 90: {
					int idx = pk.reader().readUnsignedByte();
					GameObject obj = (GameObject) MenuScreen.npcList.elementAt(idx);
					obj.shown = pk.reader().readBoolean();
					if (!obj.shown) {
						AnimatedEffect.spawn(77, obj.posX, obj.posY - 9, 1);
					}
				}
				break;
			case 119: {
				byte answer = pk.reader().readByte();
				if (answer == -1) {
					MenuScreen.isItemUpdated = true;
					MenuScreen.gold = pk.reader().readInt();
					// The gold value is compared with a fixed threshold; at or below it the
					// current player position is stored as the marker.
					if (MenuScreen.gold > 360) {
						MenuScreen.isStatusUpdated = true;
					} else {
						MenuScreen.isStatusUpdated = false;
						MenuScreen.centerX = Unit.current().posX;
						MenuScreen.centerY = Unit.current().posY;
					}
				} else if (answer == 0) {
					Unit bc = MenuScreen.findCharById(
							pk.reader().readInt());
					if (bc != null) {
						AnimatedEffect.spawn(141, bc.posX, bc.posY, 2);
						bc.serverX = pk.reader().readShort();
						bc.serverY = pk.reader().readShort();
						AnimatedEffect.spawn(141, bc.posX, bc.posY, 2);
					}
				} else {
					MenuScreen.isItemUpdated = false;
					MenuScreen.autoPlayTimer = 0;
				}
			}
				break;
			default:
			}
			// The packet is closed on every path: below after a normal or Exception exit, and in
			// the Throwable handler before rethrowing.
			if (pk == null) {
				return;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			if (pk == null) {
				return;
			}
		} catch (Throwable th) {
			if (pk != null) {
				pk.close();
			}
			throw th;
		}
		pk.close();
	}

	public void loadWorld(Packet pk) {
		MoveEffect be;
		GameObject npc;
		int j;
		try {
			// The same short sets posX and two other fields, as does the next read for posY.
			Unit.current().posX = Unit.current().entryX = Unit.current().savedX = pk.reader()
					.readShort();
			Unit.current().posY = Unit.current().entryY = Unit.current().savedY = pk.reader()
					.readShort();
			byte kc = pk.reader().readByte();
			for (int i = 0; i < kc; i++) {
				// Regions, NPCs, labels, monsters and buttons are appended; nothing in this method
				// clears those lists.
				TileMap.regions.addElement(new ShortRect(pk.reader().readShort(), pk
						.reader().readShort(), pk.reader().readShort(), pk
						.reader().readShort()));
			}
			byte npcCount = pk.reader().readByte();
			// The count is a signed byte, so a negative count adds no NPCs, and the index byte
			// covers at most 127 entries.
			for (byte i = 0; i < npcCount; i++) {
				npc = new GameObject(i, pk.reader().readBoolean(), pk.reader()
						.readBoolean(), pk.reader().readBoolean(), pk.reader()
						.readBoolean(), pk.reader().readBoolean(), pk.reader()
						.readUnsignedByte(), pk.reader().readByte(), pk
						.reader().readInt(), pk.reader().readByte(), pk
						.reader().readInt(), pk.reader().readShort(), pk
						.reader().readShort(), pk.reader().readByte(), pk
						.reader().readByte(), pk.reader().readBoolean());
				if (GameObject.monsters[npc.templateId].kind != 0) {
					int k = i % 3;
					if (k == 0) {
						npc.facing = -1;
					} else {
						npc.facing = 1;
					}
					// Moving NPCs are spread sideways by 10 - i % 20, from +10 down to -9; for
					// example i = 15 shifts by -5. Every third index faces -1.
					npc.posX += 10 - i % 20;
				}
				MenuScreen.npcList.addElement(npc);
			}

			byte labelCount = pk.reader().readByte();
			for (j = 0; j < labelCount; j++) {
				MenuScreen.labelList.addElement(new ScreenLabel(pk.reader().readUTF(), pk
						.reader().readShort(), pk.reader().readShort()));
			}
			byte monsterCount = pk.reader().readByte();
			for (j = 0; j < monsterCount; j++) {
				MenuScreen.monsterList.addElement(new MonsterSprite(j, pk.reader()
						.readByte(), pk.reader().readShort(), pk.reader()
						.readShort(), pk.reader().readByte()));
			}
			byte beCount = pk.reader().readByte();
			for (j = 0; j < beCount; j++) {
				be = new MoveEffect(pk.reader().readShort(), pk.reader()
						.readShort(), pk.reader().readShort(), pk.reader()
						.readShort());
				boolean found = false;
				// A button whose itemId is already listed is skipped, so repeats are dropped.
				for (int i = 0; i < MenuScreen.buttonList.size(); i++) {
					if (((MoveEffect) MenuScreen.buttonList.elementAt(i)).itemId == be.itemId) {
						found = true;
						break;
					}
				}
				if (!found) {
					MenuScreen.buttonList.addElement(be);
				}
			}
			MenuScreen.layoutScreen(false);
			try {
				// If the title read fails, mapTitle stays null and displayTitle keeps its old
				// value.
				TileMap.mapTitle = null;
				TileMap.mapTitle = pk.reader().readUTF();
				TileMap.displayTitle = TileMap.mapTitle;
			} catch (Exception ex) {
			}
			try {
				TileMap.locations.clear();
				String nm = "";
				int tc = pk.reader().readUnsignedByte();
				for (int i = 0; i < tc; i++) {
					// The key is x + y * columns, cast to short; for example x = 3, y = 2, with 50
					// columns, gives "103".
					nm = new StringBuilder(String.valueOf((short) (pk.reader()
							.readUnsignedByte() + (pk.reader()
							.readUnsignedByte() * TileMap.mapWidth)))).toString();
					TileMap.locations.put(nm, "location");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			TileMap.loadMap(TileMap.mapId);
			Unit.current().velocityX = 0;
			Unit.current().kind = 4;
			MenuScreen.getInstance().resetState();
			Assets.prepareMap(TileMap.tileType);
			Unit.restartRequested = false;
			Unit.playerDead = false;
			Assets.resetView();
			Assets.resetInput();
            MenuScreen.getInstance().show();
			Popup.hide();
			Popup.display(TileMap.displayTitle,
					new StringBuilder(String.valueOf(Texts.zonePrefix)).append(" ").append(TileMap.zoneId).toString(), 30);
			Task.relinkAll();
			Assets.closeDialog();
			Assets.isLoading = false;
		} catch (Exception ex) {
		}
	}

	public void handlePacket2(Packet pk) {
		try {
			int i;
			switch (pk.reader().readByte()) {
			case -112:
				MenuScreen.entries.removeAllElements();
				i = pk.reader().readShort();
				for (int j = 0; j < i; j++) {
					MenuScreen.entries.addElement(new EffectInfo(
							pk.reader().readByte(), pk.reader().readByte(), pk
									.reader().readByte(), pk.reader().readUTF(),
							pk.reader().readInt(), pk.reader().readBoolean()));
				}
				// Priorities are optional: stop reading at the first failure
				try {
					for (int k = 0; k < i; k++)
						((EffectInfo) MenuScreen.entries.elementAt(k)).priority = pk
								.reader().readInt();
				} catch (Exception _ex) {
				}
				MenuScreen.getInstance().sortEntries();
				break;

			case -108:
				int mobId = pk.reader().readUnsignedByte();
				byte frameCount = pk.reader().readByte();
				GameObject.monsters[mobId].frames = new Bitmap[frameCount];
				int idx = 0;
				if (mobId == 98 || mobId == 99) {
					// These two share one image across three frames
					GameObject.monsters[mobId].frames = new Bitmap[3];
					Bitmap img = decodeBitmap(AppUtils.readBytes(pk));
					for (int f = 0; f < GameObject.monsters[mobId].frames.length; f++) {
						GameObject.monsters[mobId].frames[f] = img;
					}
				} else {
					for (int f = 0; f < GameObject.monsters[mobId].frames.length; f++) {
						GameObject.monsters[mobId].frames[f] = decodeBitmap(AppUtils
								.readBytes(pk));
					}
				}
				if (pk.reader().readBoolean()) {
					idx = pk.reader().readByte();
					GameObject.monsters[mobId].soundIds = new byte[idx];
					for (int sx = 0; sx < idx; sx++) {
						GameObject.monsters[mobId].soundIds[sx] = pk.reader()
								.readByte();
					}
					idx = pk.reader().readByte();
					GameObject.monsters[mobId].hitFrames = new byte[idx][];
					for (int hx = 0; hx < idx; hx++) {
						GameObject.monsters[mobId].hitFrames[hx] = new byte[pk
								.reader().readByte()];
						for (int hy = 0; hy < GameObject.monsters[mobId].hitFrames[hx].length; hy++) {
							GameObject.monsters[mobId].hitFrames[hx][hy] = pk
									.reader().readByte();
						}
					}
				}
				if (pk.reader().readInt() > 0) {
					GameObject.monsters[mobId].frameSets = new StatBlock[pk
							.reader().readByte()];
					for (int fs = 0; fs < GameObject.monsters[mobId].frameSets.length; fs++) {
						GameObject.monsters[mobId].frameSets[fs] = new StatBlock();
						GameObject.monsters[mobId].frameSets[fs].left = pk
								.reader().readByte();
						GameObject.monsters[mobId].frameSets[fs].top = pk
								.reader().readUnsignedByte();
						GameObject.monsters[mobId].frameSets[fs].width = pk
								.reader().readUnsignedByte();
						GameObject.monsters[mobId].frameSets[fs].height = pk
								.reader().readUnsignedByte();
						GameObject.monsters[mobId].frameSets[fs].flags = pk
								.reader().readUnsignedByte();
					}
					GameObject.monsters[mobId].animations = new MeshData[pk
							.reader().readShort()];
					for (int anim = 0; anim < GameObject.monsters[mobId].animations.length; anim++) {
						GameObject.monsters[mobId].animations[anim] = new MeshData();
						int partCount = pk.reader().readByte();
						GameObject.monsters[mobId].animations[anim].indices = new short[partCount];
						GameObject.monsters[mobId].animations[anim].positions = new short[partCount];
						GameObject.monsters[mobId].animations[anim].flags = new byte[partCount];
						for (int part = 0; part < partCount; part++) {
							GameObject.monsters[mobId].animations[anim].indices[part] = pk
									.reader().readShort();
							GameObject.monsters[mobId].animations[anim].positions[part] = pk
									.reader().readShort();
							GameObject.monsters[mobId].animations[anim].flags[part] = pk
									.reader().readByte();
						}
					}
					// Trailing values are read and discarded
					idx = pk.reader().readShort();
					for (int skip = 0; skip < idx; skip++) {
						pk.reader().readShort();
					}
				}
				break;

			case -99:
				Assets.doubleInputDialog.setLabels(Texts.dialogTitle, Texts.dialogText);
				String name2 = pk.reader().readUTF();
				Button b1 = new Button(Texts.confirmLabel, Assets.getInstance(),
						8882, null);
				Button b2 = new Button(Texts.cancelLabel, Assets.getInstance(),
						88816, null);
				Assets.doubleInputDialog.setContent(name2, b1, b2, 0, 1);
				break;

			case -98:
				Assets.refreshState();
				break;

			case -97:
				Assets.loading = false;
				Assets.closeDialog();
				Integer i3 = new Integer(new Integer(pk.reader().readInt())
						.intValue());
				Button b3 = new Button(Texts.okLabel, Assets.getInstance(), 88829, i3);
				Assets.messageBox.setup(Texts.messageTitle, null, b3, null);
				Assets.messageBox.makeCurrent();
				break;

			case -96:
				Unit.current().title = pk.reader().readUTF();
				Unit.current().direction = 4;
				Unit.current().yenBalance = pk.reader().readInt();
				Unit.current().selectSecondary(21);
				break;

			case -95:
				if (Unit.mapData != null) {
					Unit.mapData.summary = pk.reader().readUTF();
				}
				break;

			case -93:
				int shipId = pk.reader().readInt();
				if (shipId == Unit.current().charId) {
					MenuScreen.entries.removeAllElements();
					Unit.current().title = "";
					Unit.current().direction = -1;
					Unit.mapData = null;
				} else {
					MenuScreen.entries.removeAllElements();
					Unit s = MenuScreen.findCharById(shipId);
					s.title = "";
					s.direction = -1;
				}
				break;

			case -90:
				Unit.current().coinBalance = pk.reader().readInt();
				MenuScreen.getInstance().resetAll();
				break;

			case -88:
				MenuScreen.getInstance().resetAll();
				ItemData i2 = Unit.current().bag[pk.reader()
						.readByte()];
				i2.clearExpiry();
				i2.active = true;
				i2.level = pk.reader().readByte();
				ItemData i2_a = Unit.current().bag[pk.reader()
						.readByte()];
				i2_a.clearExpiry();
				i2_a.active = true;
				i2_a.level = pk.reader().readByte();
				MessageBanner.show(Texts.bagUpdatedText,
						20, Font.Small);
				break;

			case -86:
				Assets.closeDialog();
				MenuScreen.getInstance().resetAll();
				LoadingQueue.addMessageWithIcon(pk.reader().readUTF(), 20,
						Font.ImageRenderer);
				break;

			case -84:
				Unit.frameTick2 = pk.reader().readShort();
				break;

			case -83:
				short goldLabel = pk.reader().readShort();
				short def1 = pk.reader().readShort();
				byte def3 = pk.reader().readByte();
				short def2 = pk.reader().readShort();
				if (goldLabel == 0) {
					MenuScreen.getInstance().showMessage(Texts.statusTitle,
							"          " + Texts.noDataText, false);
				} else {
					String leftText = Texts.amountLabel + ": " + goldLabel
							+ "\n\n";
					if (def1 == 0)
						leftText = leftText + Texts.noneLabel + "\n\n";
					else
						leftText = leftText + Texts.ownerLabel + ": "
								+ AppUtils.formatDuration(def1) + "\n\n";
					leftText = leftText + Texts.ownedLabel + ": " + def3
							+ "\n\n";
					leftText = leftText + Texts.goldLabel + ": " + def2 + " "
							+ Texts.currencyUnit + "\n\n";
					MenuScreen.getInstance().showMessage(Texts.statusTitle,
							leftText, false);
					if (def2 > 0)
						MenuScreen.getInstance().leftAction = new Button(
								Texts.goldLabel, 1000);
				}
				break;

			case -81:
				Unit.pendingTotal = pk.reader().readShort();
				break;

			case -80:
				MenuScreen.getInstance().showMessage(Texts.noticeTitle,
						pk.reader().readUTF(), false);
				if (pk.reader().readBoolean()) {
					MenuScreen.getInstance().leftAction = new Button(
							Texts.goldLabel, 2000);
				}
				break;

			case -77:
				TileMap.mapId = pk.reader().readByte();
				Assets.applySetting(TileMap.mapId);
				break;

			case -72:
				MenuScreen.getInstance().labels = new String[9];
				MenuScreen.bonusCodes = new short[9];
				if (MenuScreen.selectedIndex < 0
						|| MenuScreen.selectedIndex > 8) {
					MenuScreen.pendingIndex = 0;
					MenuScreen.selectedIndex = 0;
				}
				for (int l = 0; l < 9; l++) {
					MenuScreen.bonusCodes[l] = pk.reader().readShort();
					MenuScreen.getInstance().labels[l] = MenuScreen
							.getInstance().priceSteps[AppUtils
							.randomInt(9)];
				}
				MenuScreen.getInstance().leftAction = new Button(
						Texts.closeLabel, null, 1506, null);
				MenuScreen.getInstance().highlightTime = System
						.currentTimeMillis();
				MenuScreen.getInstance().specialItemCount--;
				Assets.closeDialog();
				break;

			case -70:
				String s3 = pk.reader().readUTF();
				Assets.showConfirm(AppUtils.replaceAll(Texts.promptTemplate, "#", s3),
						new Button(Texts.yesLabel, Assets.getInstance(), 88842,
								null),
						new Button(Texts.noLabel, Assets.getInstance(), 8882,
								null));
				break;

			case -67:
				GameObject obj = null;
				try {
					obj = (GameObject) MenuScreen.npcList.elementAt(pk.reader()
							.readByte());
				} catch (Exception _ex) {
				}
				if (obj != null) {
					int id11 = pk.reader().readInt();
					if (id11 == Unit.current().charId) {
						MenuScreen.cartItems.addElement(new SparkEffect(
								obj.posX, obj.posY, Unit.current()));
					} else {
						Unit gPlayer = MenuScreen.findCharById(id11);
						if (gPlayer != null) {
							MenuScreen.cartItems.addElement(new SparkEffect(
									obj.posX, obj.posY, gPlayer));
						}
					}
				}
				break;

			case -66:
				int id10 = pk.reader().readInt();
				if (Unit.current().charId == id10) {
					MenuScreen.cartItems.addElement(new SparkEffect(
							Unit.current().posX, Unit.current().posY));
					break;
				}
				Unit gPlayer = MenuScreen.findCharById(id10);
				if (gPlayer != null) {
					MenuScreen.cartItems.addElement(new SparkEffect(
							gPlayer.posX, gPlayer.posY));
				}
				break;

			case -62:
				Unit.mapData.defense = pk.reader().readByte();
				break;

			case -126:
				System.out.println("SELECT PLAYER");
				byte slotCount = pk.reader().readByte();
				SelectState.visible = false;
				SaveSlotMenu.getInstance().initSlots();
				for (byte iter = 0; iter < slotCount; iter = (byte) (iter + 1)) {
					SaveSlotMenu.getInstance().fallbackIds[iter] = pk.reader()
							.readByte();
					SaveSlotMenu.getInstance().slotNames[iter] = pk.reader()
							.readUTF();
					SaveSlotMenu.getInstance().slotDetails[iter] = pk.reader()
							.readUTF();
					SaveSlotMenu.getInstance().slotLevels[iter] = pk.reader()
							.readUnsignedByte();
					SaveSlotMenu.getInstance().slotIconA[iter] = pk.reader()
							.readShort();
					SaveSlotMenu.getInstance().slotIconD[iter] = pk.reader()
							.readShort();
					SaveSlotMenu.getInstance().slotIconC[iter] = pk.reader()
							.readShort();
					SaveSlotMenu.getInstance().slotIconB[iter] = pk.reader()
							.readShort();
					// -1 means "not set": fall back to defaults
					if (SaveSlotMenu.getInstance().slotIconD[iter] == -1)
						SaveSlotMenu.getInstance().slotIconD[iter] = 15;
					if (SaveSlotMenu.getInstance().slotIconC[iter] == -1) {
						if (SaveSlotMenu.getInstance().fallbackIds[iter] == 0)
							SaveSlotMenu.getInstance().slotIconC[iter] = 10;
						else
							SaveSlotMenu.getInstance().slotIconC[iter] = 1;
					}
					if (SaveSlotMenu.getInstance().slotIconB[iter] == -1) {
						if (SaveSlotMenu.getInstance().fallbackIds[iter] == 0)
							SaveSlotMenu.getInstance().slotIconB[iter] = 9;
						else
							SaveSlotMenu.getInstance().slotIconB[iter] = 0;
					}
				}
				SaveSlotMenu.getInstance().show();
				Assets.closeDialog();
				break;
			case -123:
				// Compare server resource versions with the cached ones and
				// request whatever is outdated or fails to load
				MenuScreen.serverDataVersion = pk.reader().readByte();
				MenuScreen.serverMapVersion = pk.reader().readByte();
				MenuScreen.serverSkillVersion = pk.reader().readByte();
				MenuScreen.serverItemVersion = pk.reader().readByte();
				System.out.println("****** DATA VERSION: Server "
						+ MenuScreen.serverDataVersion + " Client " + MenuScreen.dataVersion);
				System.out.println("****** MAP VERSION: Server "
						+ MenuScreen.serverMapVersion + " Client " + MenuScreen.mapVersion);
				System.out.println("****** SKILL VERSION: Server "
						+ MenuScreen.serverSkillVersion + " Client " + MenuScreen.skillVersion);
				System.out.println("****** ITEM VERSION: Server "
						+ MenuScreen.serverItemVersion + " Client " + MenuScreen.itemVersion);
				if (MenuScreen.serverDataVersion != MenuScreen.dataVersion)
					GameSender.getInstance().requestDataUpdate();
				else
					try {
						readResourceIndex(new DataInputStream(
								new ByteArrayInputStream(Prefs.load("data"))));
					} catch (Exception ex) {
						MenuScreen.dataVersion = -1;
						GameSender.getInstance().requestDataUpdate();
					}
				if (MenuScreen.serverMapVersion != MenuScreen.mapVersion)
					GameSender.getInstance().requestMapUpdate();
				else
					try {
						readGameTables(new DataInputStream(
								new ByteArrayInputStream(Prefs.load("map"))));
					} catch (Exception ex) {
						MenuScreen.mapVersion = -1;
						GameSender.getInstance().requestMapUpdate();
					}
				if (MenuScreen.serverSkillVersion != MenuScreen.skillVersion)
					GameSender.getInstance().requestSkillUpdate();
				else
					try {
						readSkillData(new DataInputStream(
								new ByteArrayInputStream(Prefs.load("skill"))));
					} catch (Exception e) {
						MenuScreen.skillVersion = -1;
						GameSender.getInstance().requestSkillUpdate();
					}
				if (MenuScreen.serverItemVersion != MenuScreen.itemVersion)
					GameSender.getInstance().requestItemUpdate();
				else
					try {
						readCharacterClasses(new DataInputStream(
								new ByteArrayInputStream(Prefs.load("item"))));
					} catch (Exception ex) {
						MenuScreen.itemVersion = -1;
						GameSender.getInstance().requestItemUpdate();
					}
				if (MenuScreen.serverDataVersion == MenuScreen.dataVersion
						&& MenuScreen.serverMapVersion == MenuScreen.mapVersion
						&& MenuScreen.serverSkillVersion == MenuScreen.skillVersion
						&& MenuScreen.serverItemVersion == MenuScreen.itemVersion) {
					MenuScreen.getInstance().loadParts();
					MenuScreen.getInstance().loadEffects();
					MenuScreen.getInstance().loadArrows();
					MenuScreen.getInstance().loadSkills();
					GameSender.getInstance().notifyResourcesReady();
				}
				break;
			case -122:
				System.out.println("GET UPDATE_DATA "
						+ pk.reader().available() / 1024 + " KB");
				pk.reader().mark(100000);
				readResourceIndex(pk.reader());
				pk.reader().reset();
				byte[] dataBytes = new byte[pk.reader().available()];
				pk.reader().readFully(dataBytes);
				Prefs.save("data", dataBytes);
				Prefs.save("dataVersion", new byte[] { MenuScreen.dataVersion });
				if (MenuScreen.serverDataVersion == MenuScreen.dataVersion
						&& MenuScreen.serverMapVersion == MenuScreen.mapVersion
						&& MenuScreen.serverSkillVersion == MenuScreen.skillVersion
						&& MenuScreen.serverItemVersion == MenuScreen.itemVersion) {
					MenuScreen.getInstance().loadParts();
					MenuScreen.getInstance().loadEffects();
					MenuScreen.getInstance().loadArrows();
					MenuScreen.getInstance().loadSkills();
					GameSender.getInstance().notifyResourcesReady();
				}
				break;
			case -121:
				System.out.println("GET UPDATE_MAP "
						+ pk.reader().available() / 1024 + " KB");
				pk.reader().mark(100000);
				readGameTables(pk.reader());
				pk.reader().reset();
				byte[] mapBytes = new byte[pk.reader().available()];
				pk.reader().readFully(mapBytes);
				Prefs.save("map", mapBytes);
				Prefs.save("mapVersion", new byte[] { MenuScreen.mapVersion });
				if (MenuScreen.serverDataVersion == MenuScreen.dataVersion
						&& MenuScreen.serverMapVersion == MenuScreen.mapVersion
						&& MenuScreen.serverSkillVersion == MenuScreen.skillVersion
						&& MenuScreen.serverItemVersion == MenuScreen.itemVersion) {
					MenuScreen.getInstance().loadParts();
					MenuScreen.getInstance().loadEffects();
					MenuScreen.getInstance().loadArrows();
					MenuScreen.getInstance().loadSkills();
					GameSender.getInstance().notifyResourcesReady();
				}
				break;
			case -120:
				System.out.println("GET UPDATE_SKILL "
						+ pk.reader().available() / 1024 + " KB");
				pk.reader().mark(100000);
				readSkillData(pk.reader());
				pk.reader().reset();
				byte[] skillBytes = new byte[pk.reader().available()];
				pk.reader().readFully(skillBytes);
				if (Unit.current().isDead())
					Prefs.save("skill", skillBytes);
				else
					Prefs.save("skill", skillBytes);
				Prefs.save("skillVersion", new byte[] { MenuScreen.skillVersion });
				if (MenuScreen.serverDataVersion == MenuScreen.dataVersion
						&& MenuScreen.serverMapVersion == MenuScreen.mapVersion
						&& MenuScreen.serverSkillVersion == MenuScreen.skillVersion
						&& MenuScreen.serverItemVersion == MenuScreen.itemVersion) {
					MenuScreen.getInstance().loadParts();
					MenuScreen.getInstance().loadEffects();
					MenuScreen.getInstance().loadArrows();
					MenuScreen.getInstance().loadSkills();
					GameSender.getInstance().notifyResourcesReady();
				}
				break;
			case -119:
				System.out.println("GET UPDATE_ITEM "
						+ pk.reader().available() / 1024 + " KB");
				pk.reader().mark(100000);
				readCharacterClasses(pk.reader());
				pk.reader().reset();
				byte[] itemBytes = new byte[pk.reader().available()];
				pk.reader().readFully(itemBytes);
				Prefs.save("item", itemBytes);
				Prefs.save("itemVersion", new byte[] { MenuScreen.itemVersion });
				if (MenuScreen.serverDataVersion == MenuScreen.dataVersion
						&& MenuScreen.serverMapVersion == MenuScreen.mapVersion
						&& MenuScreen.serverSkillVersion == MenuScreen.skillVersion
						&& MenuScreen.serverItemVersion == MenuScreen.itemVersion) {
					MenuScreen.getInstance().loadParts();
					MenuScreen.getInstance().loadEffects();
					MenuScreen.getInstance().loadArrows();
					MenuScreen.getInstance().loadSkills();
					GameSender.getInstance().notifyResourcesReady();
				}
				break;
			case -117:
				Unit.current().partyRole = pk.reader().readByte();
				MessageBanner.show(Texts.partyLabel + " "
						+ Unit.current().partyRole, 15, Font.ImageRenderer);
				Unit.current().selectSecondary(21);
				break;
			case -116:
				Unit.current().coinBalance = pk.reader().readInt();
				Unit.mapData.mana = pk.reader().readInt();
				break;
			case -115:
				Painter.storeImage(new Integer(pk.reader().readInt()).intValue(),
						AppUtils.readBytes(pk));
				break;
			case -114:
				if (Unit.mapData == null) {
					Unit.mapData = new EventDefinition();
				}
				Unit.mapData.parseEntries(pk.reader().readUTF());
				break;
			case -113:
				if (Unit.mapData == null) {
					Unit.mapData = new EventDefinition();
				}
				Unit.mapData.name = pk.reader().readUTF();
				Unit.mapData.icon = pk.reader().readUTF();
				Unit.mapData.description = pk.reader().readUTF();
				Unit.mapData.magicDefense = pk.reader().readShort();
				Unit.mapData.level = pk.reader().readByte();
				Unit.mapData.attack = pk.reader().readByte();
				Unit.mapData.hitPoints = pk.reader().readInt();
				Unit.mapData.maxHitPoints = pk.reader().readInt();
				Unit.mapData.mana = pk.reader().readInt();
				Unit.mapData.maxMana = pk.reader().readInt();
				Unit.mapData.experience = pk.reader().readInt();
				Unit.mapData.cost = pk.reader().readUTF();
				Unit.mapData.summary = pk.reader().readUTF();
				Unit.mapData.bonusMagicAttack = pk.reader().readInt();
				Unit.mapData.defense = pk.reader().readByte();
				break;
			case -111:
				Unit.mapData.spells = new ItemData[30];
				byte spellCount = pk.reader().readByte();
				for (byte b = 0; b < spellCount; b = (byte) (b + 1)) {
					Unit.mapData.spells[b] = new ItemData();
					Unit.mapData.spells[b].kind = 39;
					Unit.mapData.spells[b].cooldown = b;
					Unit.mapData.spells[b].quantity = pk.reader().readShort();
					Unit.mapData.spells[b].info = ItemRegistry2.get(pk.reader()
							.readShort());
				}
				break;
			case -109:
				try {
					Assets.loading = true;
					TileMap.tiles = null;
					TileMap.tileFlags = null;
					TileMap.mapWidth = pk.reader().readByte();
					TileMap.mapHeight = pk.reader().readByte();
					TileMap.tiles = new char[TileMap.mapWidth * TileMap.mapHeight];
					int y = 0;
					while (y < TileMap.tiles.length) {
						// Tile bytes are unsigned
						int px = pk.reader().readByte();
						if (px < 0) {
							px += 256;
						}
						TileMap.tiles[y] = (char) px;
						y++;
					}
					TileMap.tileFlags = new int[TileMap.tiles.length];
					pk = packet;
					loadWorld(pk);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				pk.close();
				packet.close();
				packet = null;
				pk = null;
				break;
			case -106:
				MenuScreen.confirmState = pk.reader().readByte();
				System.out.println("GameScr.typeActive:" + (int) MenuScreen.confirmState);
				break;
			}
		} catch (Exception e) {
		} finally {
			if (pk != null) {
				pk.close();
			}
		}
	}

    // Dispatches the server's packets by their leading command byte.
	public void handleSms(Packet aSmsPacket) {
		try
		{
			switch (aSmsPacket.reader().readByte()) {
				case (byte) 0x84:
				{
					System.out.println("SEND SMS");
					
					String smsNumber = aSmsPacket.reader().readUTF();
					String smsMessage = aSmsPacket.reader().readUTF();
					System.out.println("SMS CONTENT: " + smsMessage);
					
					AngelChip.sendSms(smsMessage, "sms://" + smsNumber, new Button("", Assets.getInstance(), 88825, null) , new Button("", Assets.getInstance(), 88826, null));
					
					Assets.clearScreens();
					Assets.closeDialog();
					
					break;
				}
				case 2:
				{
					Prefs.clear();
					break;
				}
				default:
					break;
			}
		} catch (Exception e)
		{
			return;
		}
		finally {
			if(null != aSmsPacket)
			{
				aSmsPacket.close();
			}
		}
	}
	
	public void handleGameMessage(Packet aGameMsg){
		try
        {
            switch (aGameMsg.reader().readByte())
            {
                case -128:
                {
                    Unit unit = MenuScreen.findCharById(aGameMsg.reader().readInt());
                    if (unit == null)
                    {
                        break;
                    }
                    unit.currentHp = aGameMsg.reader().readInt();
                    unit.maxHp = aGameMsg.reader().readInt();
                    unit.colOffset = aGameMsg.reader().readUnsignedByte();
                    break;
                }
                case -127:
                {
                    MenuScreen.monsters.removeAllElements();
                    MenuScreen.buttonList.removeAllElements();
                    MenuScreen.clearLists();
                    MenuScreen.playerUnit = Unit.current();
                    MenuScreen.gameState = Unit.current();
                    Unit.current().charId = aGameMsg.reader().readInt();
                    Unit.current().title = aGameMsg.reader().readUTF();
                    if (!Unit.current().title.equals(""))
                    {
                        Unit.current().direction = aGameMsg.reader().readByte();
                    }
                    Unit.current().charType = aGameMsg.reader().readByte();
                    Unit.current().gender = aGameMsg.reader().readByte();
                    Unit.current().headId = aGameMsg.reader().readShort();
                    Unit.current().speed = aGameMsg.reader().readByte();
                    Unit.current().displayName = aGameMsg.reader().readUTF();
                    Unit.current().team = aGameMsg.reader().readByte();
                    Unit.current().pkPoints = aGameMsg.reader().readByte();
                    Unit.current().maxHp = aGameMsg.reader().readInt();
                    Unit.current().currentHp = aGameMsg.reader().readInt();
                    Unit.current().maxMp = aGameMsg.reader().readInt();
                    Unit.current().mp = aGameMsg.reader().readInt();
                    Unit.current().experience = aGameMsg.reader().readLong();
                    Unit.current().expDown = aGameMsg.reader().readLong();
                    MenuScreen.applyScore(Unit.current().experience, true);
                    Unit.current().damage = aGameMsg.reader().readShort();
                    Unit.current().defense = aGameMsg.reader().readShort();
                    // The stored skill data is read again before the class record and the skills are
                    // taken from it, so that they are the records that later replies (-125) find.
                    if (Unit.current().isDead())
                    {
                        readSkillData(new DataInputStream(new ByteArrayInputStream(Prefs.load("skill"))));
                    }
                    else
                    {
                        readSkillData(new DataInputStream(new ByteArrayInputStream(Prefs.load("skill"))));
                    }
                    Unit.current().stats = MenuScreen.levelInfos[aGameMsg.reader().readByte()];
                    Unit.current().potentialPoints = aGameMsg.reader().readShort();
                    Unit.current().potentials[0] = aGameMsg.reader().readShort();
                    Unit.current().potentials[1] = aGameMsg.reader().readShort();
                    Unit.current().potentials[2] = aGameMsg.reader().readInt();
                    Unit.current().potentials[3] = aGameMsg.reader().readInt();
                    Unit.current().skillPoints = aGameMsg.reader().readShort();
                    Unit.current().effects.removeAllElements();
                    Unit.current().usableSkills.removeAllElements();
                    byte skillCount = aGameMsg.reader().readByte();
                    for (byte i = 0; i < skillCount; i++)
                    {
                        CountdownTimer skill = ItemRegistry.get(aGameMsg.reader().readShort());
                        if (Unit.current().controller == null)
                        {
                            Unit.current().controller = skill;
                        }
                        Unit.current().effects.addElement(skill);
                        if ((skill.icon.duration == 1 || skill.icon.duration == 4
                                || skill.icon.duration == 2 || skill.icon.duration == 3)
                                && (skill.icon.priority == 0
                                || skill.icon.priority > 0 && skill.index > 0))
                        {
                            if (skill.icon.type == Unit.current().savedSkillId)
                            {
                                GameSender.getInstance().selectSkill(Unit.current().savedSkillId);
                            }
                            Unit.current().usableSkills.addElement(skill);
                        }
                    }
                    MenuScreen.getInstance().sortByPriority();
                    Unit.current().coinBalance = aGameMsg.reader().readInt();
                    Unit.current().goldBalance = aGameMsg.reader().readInt();
                    Unit.current().yenBalance = aGameMsg.reader().readInt();
                    Unit.current().bag = new ItemData[aGameMsg.reader().readUnsignedByte()];
                    MenuScreen.bonusPointsB = 0;
                    MenuScreen.bonusPointsA = 0;
                    for (int i = 0; i < Unit.current().bag.length; i++)
                    {
                        short itemId = aGameMsg.reader().readShort();
                        if (itemId != -1)
                        {
                            Unit.current().bag[i] = new ItemData();
                            Unit.current().bag[i].kind = 3;
                            Unit.current().bag[i].cooldown = i;
                            Unit.current().bag[i].info = ItemRegistry2.get(itemId);
                            Unit.current().bag[i].active = aGameMsg.reader().readBoolean();
                            if (Unit.current().bag[i].isBasicTier() || Unit.current().bag[i].isAdvancedTier())
                            {
                                Unit.current().bag[i].level = aGameMsg.reader().readByte();
                            }
                            Unit.current().bag[i].enabled = aGameMsg.reader().readBoolean();
                            Unit.current().bag[i].quantity = aGameMsg.reader().readUnsignedShort();
                            if (Unit.current().bag[i].info.type == 16)
                            {
                                MenuScreen.bonusPointsA += Unit.current().bag[i].quantity;
                            }
                            if (Unit.current().bag[i].info.type == 17)
                            {
                                MenuScreen.bonusPointsB += Unit.current().bag[i].quantity;
                            }
                            if (Unit.current().bag[i].info.id == 340)
                            {
                                MenuScreen.getInstance().specialItemCount += Unit.current().bag[i].quantity;
                            }
                        }
                    }
                    Unit.current().bank = new ItemData[16];
                    try
                    {
                        Unit.current().resetEquipment();
                        for (int i = 0; i < Unit.current().bank.length; i++)
                        {
                            short itemId = aGameMsg.reader().readShort();
                            if (itemId != -1)
                            {
                                ItemTemplate3 template = ItemRegistry2.get(itemId);
                                byte slot = template.type;
                                Unit.current().bank[slot] = new ItemData();
                                Unit.current().bank[slot].cooldown = slot;
                                Unit.current().bank[slot].kind = 5;
                                Unit.current().bank[slot].info = template;
                                Unit.current().bank[slot].active = true;
                                Unit.current().bank[slot].level = aGameMsg.reader().readByte();
                                Unit.current().bank[slot].cost = aGameMsg.reader().readByte();
                                if (slot == 1)
                                {
                                    Unit.current().bodyId = Unit.current().bank[slot].info.partId;
                                }
                                else if (slot == 2)
                                {
                                    Unit.current().legId = Unit.current().bank[slot].info.partId;
                                }
                                else if (slot == 6)
                                {
                                    Unit.current().weaponId = Unit.current().bank[slot].info.partId;
                                }
                            }
                        }
                    } catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    Unit.current().deadFlag = aGameMsg.reader().readBoolean();
                    Unit.current().disguised = aGameMsg.reader().readBoolean();
                    short[] partIds = {aGameMsg.reader().readShort(),
                            aGameMsg.reader().readShort(), aGameMsg.reader().readShort(),
                            aGameMsg.reader().readShort()};
                    if (partIds[0] > -1)
                    {
                        Unit.current().headId = partIds[0];
                    }
                    if (partIds[1] > -1)
                    {
                        Unit.current().bodyId = partIds[1];
                    }
                    if (partIds[2] > -1)
                    {
                        Unit.current().legId = partIds[2];
                    }
                    if (partIds[3] > -1)
                    {
                        Unit.current().weaponId = partIds[3];
                    }
                    if (Unit.current().deadFlag)
                    {
                        Assets.refreshView();
                    }
                    else if (Unit.current().disguised)
                    {
                        Assets.refreshView();
                    }
                    Unit.current().kind = 4;
                    MenuScreen.categoryFilter = Prefs.getInt(Unit.current().displayName + "vci") >= 1;
                    GameSender.getInstance().loadRecord("KSkill");
                    GameSender.getInstance().loadRecord("OSkill");
                    GameSender.getInstance().loadRecord("CSkill");
                    break;
                }
                case -126:
                {
                    Unit.current().readParams(aGameMsg, "Cmd.ME_LOAD_SKILL");
                    Unit.current().potentials[0] = aGameMsg.reader().readShort();
                    Unit.current().potentials[1] = aGameMsg.reader().readShort();
                    Unit.current().potentials[2] = aGameMsg.reader().readInt();
                    Unit.current().potentials[3] = aGameMsg.reader().readInt();
                    Unit.current().selectSecondary(61);
                    Unit.current().stats = MenuScreen.levelInfos[aGameMsg.reader().readByte()];
                    Unit.current().skillPoints = aGameMsg.reader().readShort();
                    Unit.current().potentialPoints = aGameMsg.reader().readShort();
                    Unit.current().effects.removeAllElements();
                    Unit.current().usableSkills.removeAllElements();
                    Unit.current().controller = null;
                    break;
                }
                case -125:
                {
                    Unit.current().readParams(aGameMsg, "Cmd.ME_LOAD_SKILL");
                    if (Unit.current().kind != 14 && Unit.current().kind != 5)
                    {
                        Unit.current().currentHp = Unit.current().maxHp;
                        Unit.current().mp = Unit.current().maxMp;
                    }
                    try
                    {
                        Unit.current().skillPoints = aGameMsg.reader().readShort();
                        Unit.current().effects.removeAllElements();
                        Unit.current().usableSkills.removeAllElements();
                        byte skillCount = aGameMsg.reader().readByte();
                        for (byte i = 0; i < skillCount; i++)
                        {
                            CountdownTimer skill = ItemRegistry.get(aGameMsg.reader().readShort());
                            if (Unit.current().controller == null)
                            {
                                Unit.current().controller = skill;
                            }
                            else if (skill.icon.equals(Unit.current().controller.icon))
                            {
                                Unit.current().controller = skill;
                            }
                            Unit.current().effects.addElement(skill);
                            if ((skill.icon.duration == 1 || skill.icon.duration == 4
                                    || skill.icon.duration == 2 || skill.icon.duration == 3)
                                    && (skill.icon.priority == 0
                                    || skill.icon.priority > 0 && skill.index > 0))
                            {
                                if (skill.icon.type == Unit.current().savedSkillId)
                                {
                                    GameSender.getInstance().selectSkill(Unit.current().savedSkillId);
                                }
                                Unit.current().usableSkills.addElement(skill);
                            }
                        }
                        MenuScreen.getInstance().sortByPriority();
                        if (MenuScreen.menuOpen)
                        {
                            MenuScreen.selectedRow = -1;
                            MenuScreen.getInstance().updateHints();
                        }
                        System.out.println("LOAD XONG ME LOAD SKILL "
                                + Unit.current().effects.size());
                    } catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    break;
                }
                case -124:
                {
                    Unit.current().readParams(aGameMsg, "Cmd.ME_LOAD_SKILL");
                    Unit.current().experience = aGameMsg.reader().readLong();
                    MenuScreen.applyScore(Unit.current().experience, true);
                    Unit.current().skillPoints = aGameMsg.reader().readShort();
                    Unit.current().potentialPoints = aGameMsg.reader().readShort();
                    Unit.current().potentials[0] = aGameMsg.reader().readShort();
                    Unit.current().potentials[1] = aGameMsg.reader().readShort();
                    Unit.current().potentials[2] = aGameMsg.reader().readInt();
                    Unit.current().potentials[3] = aGameMsg.reader().readInt();
                    break;
                }
                case -123:
                {
                    Unit.current().coinBalance = aGameMsg.reader().readInt();
                    Unit.current().goldBalance = aGameMsg.reader().readInt();
                    Unit.current().yenBalance = aGameMsg.reader().readInt();
                    Unit.current().currentHp = aGameMsg.reader().readInt();
                    Unit.current().mp = aGameMsg.reader().readInt();
                    break;
                }
                case -122:
                {
                    Unit.current().currentHp = aGameMsg.reader().readInt();
                    break;
                }
                case -121:
                {
                    Unit.current().mp = aGameMsg.reader().readInt();
                    break;
                }
                case -120:
                {
                    Unit unit = MenuScreen.findCharById(aGameMsg.reader().readInt());
                    if (unit != null)
                    {
                        readPlayerState(unit, aGameMsg);
                    }
                }
                // falls through: another character's hp follows
                case -119:
                {
                    Unit unit = MenuScreen.findCharById(aGameMsg.reader().readInt());
                    if (unit == null)
                    {
                        break;
                    }
                    unit.currentHp = aGameMsg.reader().readInt();
                    unit.maxHp = aGameMsg.reader().readInt();
                    break;
                }
                case -117:
                {
                    Unit unit = MenuScreen.findCharById(aGameMsg.reader().readInt());
                    if (unit == null)
                    {
                        break;
                    }
                    unit.currentHp = aGameMsg.reader().readInt();
                    unit.maxHp = aGameMsg.reader().readInt();
                    unit.damage = aGameMsg.reader().readShort();
                    unit.defense = aGameMsg.reader().readShort();
                    unit.bodyId = aGameMsg.reader().readShort();
                    if (unit.bodyId == -1)
                    {
                        unit.resetBody();
                    }
                    break;
                }
                case -116:
                {
                    Unit unit = MenuScreen.findCharById(aGameMsg.reader().readInt());
                    if (unit == null)
                    {
                        break;
                    }
                    unit.currentHp = aGameMsg.reader().readInt();
                    unit.maxHp = aGameMsg.reader().readInt();
                    unit.damage = aGameMsg.reader().readShort();
                    unit.defense = aGameMsg.reader().readShort();
                    unit.legId = aGameMsg.reader().readShort();
                    if (unit.legId == -1)
                    {
                        unit.resetLeg();
                    }
                    break;
                }
                case -113:
                {
                    Unit unit = MenuScreen.findCharById(aGameMsg.reader().readInt());
                    if (unit == null)
                    {
                        break;
                    }
                    unit.currentHp = aGameMsg.reader().readInt();
                    unit.maxHp = aGameMsg.reader().readInt();
                    unit.damage = aGameMsg.reader().readShort();
                    unit.defense = aGameMsg.reader().readShort();
                    unit.weaponId = aGameMsg.reader().readShort();
                    if (unit.weaponId == -1)
                    {
                        unit.resetWeapon();
                    }
                    break;
                }
                case -112:
                {
                    Unit unit = MenuScreen.findCharById(aGameMsg.reader().readInt());
                    if (unit == null)
                    {
                        break;
                    }
                    unit.currentHp = aGameMsg.reader().readInt();
                    unit.maxHp = aGameMsg.reader().readInt();
                    unit.damage = aGameMsg.reader().readShort();
                    unit.defense = aGameMsg.reader().readShort();
                    break;
                }
                case -111:
                {
                    Unit unit = MenuScreen.findCharById(aGameMsg.reader().readInt());
                    if (unit == null)
                    {
                        break;
                    }
                    unit.currentHp = aGameMsg.reader().readInt();
                    break;
                }
                case -110:
                {
                    Unit unit = MenuScreen.findCharById(aGameMsg.reader().readInt());
                    if (unit == null)
                    {
                        break;
                    }
                    unit.currentHp = aGameMsg.reader().readInt();
                    unit.maxHp = aGameMsg.reader().readInt();
                    unit.posX = unit.destX = aGameMsg.reader().readShort();
                    unit.posY = unit.destY = aGameMsg.reader().readShort();
                    unit.kind = 1;
                    AnimatedEffect.spawnFollowing(20, unit, 2);
                    break;
                }
                case -109:
                {
                    Unit.current().readParams(aGameMsg, "Cmd.ME_LOAD_SKILL");
                    if (Unit.current().kind != 14 && Unit.current().kind != 5)
                    {
                        Unit.current().currentHp = Unit.current().maxHp;
                        Unit.current().mp = Unit.current().maxMp;
                    }
                    Unit.current().potentialPoints = aGameMsg.reader().readShort();
                    Unit.current().potentials[0] = aGameMsg.reader().readShort();
                    Unit.current().potentials[1] = aGameMsg.reader().readShort();
                    Unit.current().potentials[2] = aGameMsg.reader().readInt();
                    Unit.current().potentials[3] = aGameMsg.reader().readInt();
                    break;
                }
                case -107:
                {
                    Unit.current().startRecovery();
                    break;
                }
                case -106:
                {
                    Unit.current().stopRecovery();
                    break;
                }
                case -105:
                {
                    int amount = aGameMsg.reader().readInt();
                    Unit.current().coinBalance -= amount;
                    Unit me = Unit.current();
                    me.lockedGems = amount + me.lockedGems;
                    break;
                }
                case -104:
                {
                    int amount = aGameMsg.reader().readInt();
                    Unit.current().lockedGems -= amount;
                    Unit me = Unit.current();
                    me.coinBalance = amount + me.coinBalance;
                    break;
                }
                case -102:
                {
                    Unit.current().bag[aGameMsg.reader().readByte()] = null;
                    CountdownTimer skill = ItemRegistry.get(aGameMsg.reader().readShort());
                    Unit.current().effects.addElement(skill);
                    if ((skill.icon.duration == 1 || skill.icon.duration == 4
                            || skill.icon.duration == 2 || skill.icon.duration == 3)
                            && (skill.icon.priority == 0
                            || skill.icon.priority > 0 && skill.index > 0))
                    {
                        if (skill.icon.type == Unit.current().savedSkillId)
                        {
                            GameSender.getInstance().selectSkill(Unit.current().savedSkillId);
                        }
                        Unit.current().usableSkills.addElement(skill);
                    }
                    MenuScreen.getInstance().sortByPriority();
                    MenuScreen.getInstance().addShortcut(skill);
                    MenuScreen menu = MenuScreen.getInstance();
                    MenuScreen.getInstance().skillPopup = null;
                    menu.skillInfo = null;
                    MenuScreen.getInstance().updateHints();
                    LoadingQueue.addMessage(Texts.learnedSkill + " " + skill.icon.title);
                    break;
                }
                case -101:
                {
                    Effect buff = new Effect(aGameMsg.reader().readByte(),
                            (int) (System.currentTimeMillis() / 1000L) - aGameMsg.reader().readInt(),
                            aGameMsg.reader().readInt(), aGameMsg.reader().readShort());
                    System.out.println("ebuff: " + (int) buff.template.type
                            + ", id: " + (int) buff.template.id);
                    Unit.current().equipped.addElement(buff);
                    if (buff.template.type == 17 && buff.template.id == 21 && SoundManager.enabled)
                    {
                        SoundManager.play2(18, 1.0F);
                    }
                    if (buff.template.type == 7)
                    {
                        Unit me = Unit.current();
                        short bonus = me.buffBonus;
                        me.buffBonus = (short) (buff.value + bonus);
                        break;
                    }
                    if (buff.template.type == 12 || buff.template.type == 11)
                    {
                        Unit.current().shielded = true;
                        if (Unit.current().slots[4] == null)
                        {
                            AnimatedEffect.spawn(60, Unit.current().posX, Unit.current().posY, 1);
                        }
                        break;
                    }
                    if (buff.template.type == 14)
                    {
                        Assets.closeMenu();
                        Assets.hideChat();
                        Unit.current().posX = aGameMsg.reader().readShort();
                        Unit.current().posY = aGameMsg.reader().readShort();
                        Unit.current().kind = 1;
                        Unit.current().frozen = true;
                        AnimatedEffect.spawnTimed(76, Unit.current(), buff.duration);
                        break;
                    }
                    if (buff.template.type == 1)
                    {
                        AnimatedEffect.spawnTimed(48, Unit.current(), buff.duration);
                        break;
                    }
                    if (buff.template.type == 2)
                    {
                        Assets.closeMenu();
                        Assets.hideChat();
                        Unit.current().posX = aGameMsg.reader().readShort();
                        Unit.current().posY = aGameMsg.reader().readShort();
                        Unit.current().kind = 1;
                        Unit.current().frozen = true;
                        Unit.current().glowing = true;
                        break;
                    }
                    if (buff.template.type == 3)
                    {
                        Assets.closeMenu();
                        Assets.hideChat();
                        Unit.current().posX = aGameMsg.reader().readShort();
                        Unit.current().posY = aGameMsg.reader().readShort();
                        Unit.current().kind = 1;
                        Unit.blinded = true;
                        AnimatedEffect.spawnTimed(43, Unit.current(), buff.duration);
                    }
                    break;
                }
                case -100:
                {
                    ItemTemplate template = Effect.templates[aGameMsg.reader().readByte()];
                    for (int i = 0; i < Unit.current().equipped.size(); i++)
                    {
                        Effect buff = (Effect) Unit.current().equipped.elementAt(i);
                        if (buff.template.type != template.type)
                        {
                            continue;
                        }
                        if (buff.template.type == 7)
                        {
                            Unit.current().buffBonus -= buff.value;
                        }
                        buff.template = template;
                        buff.startTime = (int) (System.currentTimeMillis() / 1000L) - aGameMsg.reader().readInt();
                        buff.duration = aGameMsg.reader().readInt() / 1000;
                        buff.value = aGameMsg.reader().readShort();
                        if (buff.template.type == 7)
                        {
                            Unit me = Unit.current();
                            short bonus = me.buffBonus;
                            me.buffBonus = (short) (buff.value + bonus);
                        }
                        break;
                    }
                    if (!MenuScreen.menuOpen)
                    {
                        Assets.refreshState();
                    }
                    break;
                }
                case -99:
                {
                    byte buffId = aGameMsg.reader().readByte();
                    // without a match the last buff looked at is used below
                    Effect buff = null;
                    for (int i = 0; i < Unit.current().equipped.size(); i++)
                    {
                        buff = (Effect) Unit.current().equipped.elementAt(i);
                        if (buff.template.id != buffId)
                        {
                            continue;
                        }
                        if (buff.template.type == 7)
                        {
                            Unit.current().buffBonus -= buff.value;
                        }
                        Unit.current().equipped.removeElementAt(i);
                        break;
                    }
                    if (buff.template.type == 0 || buff.template.type == 12)
                    {
                        Unit.current().currentHp = aGameMsg.reader().readInt();
                        Unit.current().mp = aGameMsg.reader().readInt();
                        if (buff.template.type == 0)
                        {
                            LoadingQueue.addMessage(Texts.effectExpired);
                        }
                        else if (buff.template.type == 12)
                        {
                            Unit.current().shielded = false;
                            if (Unit.current().slots[4] == null)
                            {
                                AnimatedEffect.spawn(60, Unit.current().posX, Unit.current().posY, 1);
                            }
                        }
                    }
                    else if (buff.template.type == 4 || buff.template.type == 13
                            || buff.template.type == 17)
                    {
                        Unit.current().currentHp = aGameMsg.reader().readInt();
                    }
                    else if (buff.template.type == 23)
                    {
                        Unit.current().currentHp = aGameMsg.reader().readInt();
                        Unit.current().maxHp = aGameMsg.reader().readInt();
                    }
                    else if (buff.template.type == 11)
                    {
                        Unit.current().shielded = false;
                        if (Unit.current().slots[4] == null)
                        {
                            AnimatedEffect.spawn(60, Unit.current().posX, Unit.current().posY, 1);
                        }
                    }
                    else if (buff.template.type == 14)
                    {
                        Unit.current().frozen = false;
                    }
                    else if (buff.template.type == 2)
                    {
                        Unit.current().frozen = false;
                        Unit.current().glowing = false;
                        AnimatedEffect.spawn(77, Unit.current().posX, Unit.current().posY - 9, 1);
                    }
                    else if (buff.template.type == 3)
                    {
                        Unit.blinded = false;
                    }
                    break;
                }
                case -98:
                {
                    Unit unit = MenuScreen.findCharById(aGameMsg.reader().readInt());
                    if (unit == null)
                    {
                        break;
                    }
                    Effect buff = new Effect(aGameMsg.reader().readByte(),
                            (int) (System.currentTimeMillis() / 1000L) - aGameMsg.reader().readInt(),
                            aGameMsg.reader().readInt(), aGameMsg.reader().readShort());
                    unit.equipped.addElement(buff);
                    if (buff.template.type == 12 || buff.template.type == 11)
                    {
                        unit.shielded = true;
                        AnimatedEffect.spawn(60, unit.posX, unit.posY, 1);
                        break;
                    }
                    if (buff.template.type == 14)
                    {
                        unit.posX = unit.destX = aGameMsg.reader().readShort();
                        unit.posY = unit.destY = aGameMsg.reader().readShort();
                        unit.kind = 1;
                        AnimatedEffect.spawnTimed(76, unit, buff.duration);
                        break;
                    }
                    if (buff.template.type == 1)
                    {
                        AnimatedEffect.spawnTimed(48, unit, buff.duration);
                        break;
                    }
                    if (buff.template.type == 2)
                    {
                        unit.posX = unit.destX = aGameMsg.reader().readShort();
                        unit.posY = unit.destY = aGameMsg.reader().readShort();
                        unit.kind = 1;
                        unit.glowing = true;
                        break;
                    }
                    if (buff.template.type == 3)
                    {
                        unit.posX = unit.destX = aGameMsg.reader().readShort();
                        unit.posY = unit.destY = aGameMsg.reader().readShort();
                        unit.kind = 1;
                        AnimatedEffect.spawnTimed(43, unit, buff.duration);
                    }
                    break;
                }
                case -97:
                {
                    Unit unit = MenuScreen.findCharById(aGameMsg.reader().readInt());
                    if (unit == null)
                    {
                        break;
                    }
                    ItemTemplate template = Effect.templates[aGameMsg.reader().readByte()];
                    for (int i = 0; i < unit.equipped.size(); i++)
                    {
                        Effect buff = (Effect) unit.equipped.elementAt(i);
                        if (buff.template.type == template.type)
                        {
                            buff.template = template;
                            buff.startTime = (int) (System.currentTimeMillis() / 1000L) - aGameMsg.reader().readInt();
                            buff.duration = aGameMsg.reader().readInt() / 1000;
                            buff.value = aGameMsg.reader().readShort();
                            break;
                        }
                    }
                    break;
                }
                case -96:
                {
                    Unit unit = MenuScreen.findCharById(aGameMsg.reader().readInt());
                    if (unit == null)
                    {
                        break;
                    }
                    byte buffId = aGameMsg.reader().readByte();
                    // without a match the last buff looked at is used below
                    Effect buff = null;
                    for (int i = 0; i < unit.equipped.size(); i++)
                    {
                        buff = (Effect) unit.equipped.elementAt(i);
                        if (buff.template.id != buffId)
                        {
                            continue;
                        }
                        unit.equipped.removeElementAt(i);
                        break;
                    }
                    if (buff != null)
                    {
                        if (buff.template.type == 0)
                        {
                            unit.currentHp = aGameMsg.reader().readInt();
                            unit.mp = aGameMsg.reader().readInt();
                        }
                        else if (buff.template.type == 11)
                        {
                            unit.posX = unit.destX = aGameMsg.reader().readUnsignedShort();
                            unit.posY = unit.destY = aGameMsg.reader().readUnsignedShort();
                            unit.shielded = false;
                            AnimatedEffect.spawn(60, unit.posX, unit.posY, 1);
                        }
                        else if (buff.template.type == 12)
                        {
                            unit.currentHp = aGameMsg.reader().readInt();
                            unit.mp = aGameMsg.reader().readInt();
                            unit.shielded = false;
                            AnimatedEffect.spawn(60, unit.posX, unit.posY, 1);
                        }
                        else if (buff.template.type != 4 && buff.template.type != 13
                                && buff.template.type != 17)
                        {
                            if (buff.template.type == 23)
                            {
                                unit.currentHp = aGameMsg.reader().readInt();
                                unit.maxHp = aGameMsg.reader().readInt();
                            }
                            else if (buff.template.type == 2)
                            {
                                unit.glowing = false;
                                AnimatedEffect.spawn(77, unit.posX, unit.posY - 9, 1);
                            }
                        }
                        else
                        {
                            unit.currentHp = aGameMsg.reader().readInt();
                        }
                    }
                    break;
                }
                case -95:
                {
                    MenuScreen.getInstance().cooldownEnd = aGameMsg.reader().readInt();
                    MenuScreen.cooldownStart = (int) (System.currentTimeMillis() / 1000L);
                    break;
                }
                case -94:
                {
                    byte monsterIndex = aGameMsg.reader().readByte();
                    MonsterSprite sprite = (MonsterSprite) MenuScreen.monsterList.elementAt(monsterIndex);
                    sprite.kind = aGameMsg.reader().readByte();
                    if (sprite.template.id == 31 && sprite.kind == 15)
                    {
                        MenuScreen.addPoint(sprite.posX, sprite.posY);
                    }
                    break;
                }
                case -92:
                {
                    int id = aGameMsg.reader().readInt();
                    Unit unit;
                    if (id == Unit.current().charId)
                    {
                        unit = Unit.current();
                    }
                    else
                    {
                        unit = MenuScreen.findCharById(id);
                    }
                    if (unit != null)
                    {
                        unit.pkPoints = aGameMsg.reader().readByte();
                    }
                    break;
                }
                case -91:
                {
                    ItemData[] itemsA = new ItemData[aGameMsg.reader().readUnsignedByte()];
                    for (int i = 0; i < Unit.current().bag.length; i++)
                    {
                        itemsA[i] = Unit.current().bag[i];
                    }
                    Unit.current().bag = itemsA;
                    Unit.current().bag[aGameMsg.reader().readUnsignedByte()] = null;
                    LoadingQueue.addMessage(Texts.bagExpandedPrefix + " " + Unit.current().bag.length + " " + Texts.bagExpandedSuffix);
                    break;
                }
                case -90:
                {
                    for (int i = 0; i < MenuScreen.monsterList.size(); i++)
                    {
                        MonsterSprite sprite = (MonsterSprite) MenuScreen.monsterList.elementAt(i);
                        if (sprite.kind != 15)
                        {
                            continue;
                        }
                        sprite.kind = 1;
                        break;
                    }
                    byte result = aGameMsg.reader().readByte();
                    if (result == 1)
                    {
                        LoadingQueue.addMessageWithIcon(Texts.monsterFreedMessage, 20, Font.normal);
                    }
                    else if (result == 2)
                    {
                        LoadingQueue.addMessageWithIcon(Texts.monsterEscapedMessage, 20, Font.normal);
                    }
                    break;
                }
                case -89:
                {
                    Assets.busy = false;
                    try
                    {
                        String banner = aGameMsg.reader().readUTF();
                        LoadingQueue.addMessageWithIcon(banner, 20, Font.normal);
                    } catch (Exception ex_)
                    {
                    }
                    Popup.hide();
                    Assets.closeDialog();
                    break;
                }
                case -87:
                {
                    byte memberIndex = aGameMsg.reader().readByte();
                    Task leader = (Task) MenuScreen.bookmarks.elementAt(memberIndex);
                    MenuScreen.bookmarks.setElementAt(MenuScreen.bookmarks.elementAt(0), memberIndex);
                    MenuScreen.bookmarks.setElementAt(leader, 0);
                    MenuScreen.getInstance().updateButtons();
                    LoadingQueue.addMessageWithIcon(leader.title + Texts.becameLeader, 20, Font.normal);
                    break;
                }
                case -86:
                {
                    MenuScreen.bookmarks.removeAllElements();
                    MenuScreen.getInstance().updateButtons();
                    LoadingQueue.addMessageWithIcon(Texts.partyDisbanded, 20, Font.normal);
                    break;
                }
                case -85:
                {
                    MenuScreen.buyList.removeAllElements();
                    int i = 0;
                    try
                    {
                        // the list runs to the end of the packet
                        while (true)
                        {
                            NamedTag nam = new NamedTag(aGameMsg.reader().readUTF(), aGameMsg.reader().readByte());
                            MenuScreen.buyList.addElement(nam);
                        }
                    } catch (Exception ex)
                    {
                        while (i < MenuScreen.pendingInvites.size())
                        {
                            MenuScreen.buyList.addElement(MenuScreen.pendingInvites.elementAt(i));
                            i++;
                        }
                        MenuScreen.getInstance().showList(0);
                    }
                    break;
                }
                case -84:
                {
                    MenuScreen.sellList.removeAllElements();
                    try
                    {
                        // the list runs to the end of the packet
                        while (true)
                        {
                            MenuScreen.sellList.addElement(new NamedTag(aGameMsg.reader().readUTF(), aGameMsg.reader().readByte()));
                        }
                    } catch (Exception ex)
                    {
                        MenuScreen.getInstance().showList(1);
                    }
                    break;
                }
                case -83:
                {
                    String storedItem = aGameMsg.reader().readUTF();
                    for (int i = 0; i < MenuScreen.buyList.size(); i++)
                    {
                        NamedTag storedName = (NamedTag) MenuScreen.buyList.elementAt(i);
                        if (storedName.name.equals(storedItem))
                        {
                            MenuScreen.selectedRow = 0;
                            MenuScreen.buyList.removeElementAt(i);
                            MenuScreen.getInstance().removeEntry(storedItem);
                            break;
                        }
                    }
                    if (MenuScreen.buyMode)
                    {
                        MenuScreen.getInstance().showList(0);
                        MenuScreen.selectedRow = 0;
                        MenuScreen.scrollBar.reset();
                    }
                    break;
                }
                case -82:
                {
                    String storedItem = aGameMsg.reader().readUTF();
                    for (int i = 0; i < MenuScreen.sellList.size(); i++)
                    {
                        NamedTag storedName = (NamedTag) MenuScreen.sellList.elementAt(i);
                        if (storedName.name.equals(storedItem))
                        {
                            MenuScreen.selectedRow = 0;
                            MenuScreen.sellList.removeElementAt(i);
                            break;
                        }
                    }
                    MenuScreen.getInstance().showList(1);
                    break;
                }
                case -81:
                {
                    Unit.current().team = aGameMsg.reader().readByte();
                    Unit.current().targetUnit = null;
                    break;
                }
                case -80:
                {
                    Unit.current().bank[aGameMsg.reader().readByte()] = null;
                    break;
                }
                case -78:
                {
                    AnimatedEffect.spawn(aGameMsg.reader().readShort(), Unit.current().posX,
                            Unit.current().posY, 1);
                    break;
                }
                case -77:
                {
                    try
                    {
                        MenuScreen.availableEntries.removeAllElements();
                        // the list runs to the end of the packet
                        while (true)
                        {
                            MenuScreen.availableEntries.addElement(new Task(aGameMsg.reader().readByte(),
                                    aGameMsg.reader().readUnsignedByte(),
                                    aGameMsg.reader().readUTF(), aGameMsg.reader().readByte()));
                        }
                    } catch (Exception ex2)
                    {
                        MenuScreen.getInstance().refresh();
                    }
                    break;
                }
                case -76:
                {
                    ((Task) MenuScreen.bookmarks.firstElement()).owned = aGameMsg.reader().readBoolean();
                    break;
                }
                case -75:
                {
                    Unit.current().box[aGameMsg.reader().readByte()] = null;
                    break;
                }
                case -74:
                {
                    Popup.show(aGameMsg.reader().readUTF());
                    break;
                }
                case -73:
                {
                    Tile tile = (Tile) MenuScreen.drawQueueC.elementAt(aGameMsg.reader().readByte());
                    AnimatedEffect.spawn(67, tile.screenX, tile.screenY, 1);
                    break;
                }
                case -72:
                {
                    Unit.current().yenBalance = aGameMsg.reader().readInt();
                    break;
                }
                case -71:
                {
                    int msgMoney = aGameMsg.reader().readInt();
                    Unit.current().yenBalance += msgMoney;
                    MenuScreen.addMessage("+" + msgMoney, Unit.current().posX,
                            Unit.current().posY - Unit.current().headRoom - 10, 0, -2, 6);
                    LoadingQueue.addMessageWithIcon(Texts.receivedPrefix + " " + msgMoney + " " + Texts.yenUnit, 20, Font.normal);
                    break;
                }
                case -69:
                {
                    int frameCount = aGameMsg.reader().readUnsignedByte();
                    if (frameCount > 0)
                    {
                        short x = (short) Unit.current().posX;
                        short y = (short) (Unit.current().posY - 40);
                        Unit.current().indicator = new GameObject((byte) -1, false, false,
                                false, false, false, frameCount,
                                (byte) 1, 0, (byte) 0, 0, x, y, (byte) 4, (byte) 0,
                                false);
                        Unit.current().indicator.frameDelay = 5;
                        break;
                    }
                    Unit.current().indicator = null;
                    break;
                }
                case -68:
                {
                    Unit unit = MenuScreen.findCharById(aGameMsg.reader().readInt());
                    if (unit == null)
                    {
                        break;
                    }
                    int frameCount = aGameMsg.reader().readUnsignedByte();
                    if (frameCount > 0)
                    {
                        unit.indicator = new GameObject((byte) -1, false, false, false,
                                false, false, frameCount, (byte) 1, 0, (byte) 0,
                                0, (short) unit.posX, (short) (unit.posY - 40),
                                (byte) 4, (byte) 0, false);
                        unit.indicator.frameDelay = 5;
                        break;
                    }
                    unit.indicator = null;
                    break;
                }
                case -65:
                {
                    String recordKey = aGameMsg.reader().readUTF();
                    int recordLength = aGameMsg.reader().readInt();
                    if (recordLength < 0 || recordLength > aGameMsg.reader().available())
                    {
                        break;
                    }
                    byte[] recordData = new byte[recordLength];
                    aGameMsg.reader().read(recordData);
                    if (recordData.length == 0)
                    {
                        recordData = null;
                    }
                    if (recordKey.equals("KSkill"))
                    {
                        MenuScreen.getInstance().restoreSlots(recordData);
                        break;
                    }
                    if (recordKey.equals("OSkill"))
                    {
                        MenuScreen.getInstance().loadShortcuts(recordData);
                        break;
                    }
                    if (recordKey.equals("CSkill"))
                    {
                        MenuScreen.getInstance().selectByData(recordData);
                    }
                    break;
                }
                case -64:
                {
                    Unit unit = MenuScreen.findCharById(aGameMsg.reader().readInt());
                    if (unit == null)
                    {
                        break;
                    }
                    unit.currentHp = aGameMsg.reader().readInt();
                    unit.maxHp = aGameMsg.reader().readInt();
                    unit.damage = aGameMsg.reader().readShort();
                    unit.defense = aGameMsg.reader().readShort();
                    unit.headId = aGameMsg.reader().readShort();
                    break;
                }
                case -63:
                {
                    Integer index = new Integer(aGameMsg.reader().readInt());
                    Unit unit = MenuScreen.findCharById(index.intValue());
                    if (unit != null)
                    {
                        Assets.showConfirm(unit.displayName + " "
                                + Texts.format(Texts.inviteWithNamePattern, aGameMsg.reader().readUTF()), 88830,
                                index, 88811, null);
                    }
                    break;
                }
                case -62:
                {
                    int id = aGameMsg.reader().readInt();
                    if (Unit.current().charId == id)
                    {
                        Unit.current().title = aGameMsg.reader().readUTF();
                        Unit.current().direction = aGameMsg.reader().readByte();
                        Unit.current().selectSecondary(21);
                        break;
                    }
                    Unit unit_ = MenuScreen.findCharById(id);
                    unit_.title = aGameMsg.reader().readUTF();
                    unit_.direction = aGameMsg.reader().readByte();
                    break;
                }
                case -61:
                {
                    if (MenuScreen.categoryFilter)
                    {
                        Integer index = new Integer(aGameMsg.reader().readInt());
                        Unit unit = MenuScreen.findCharById(index.intValue());
                        if (unit != null)
                        {
                            Assets.showConfirm(unit.displayName + " " + Texts.inviteText,
                                    88831, index, 88811, null);
                        }
                    }
                    break;
                }
                case -59:
                {
                    int id = aGameMsg.reader().readInt();
                    Unit unit;
                    if (id == Unit.current().charId)
                    {
                        unit = Unit.current();
                    }
                    else
                    {
                        unit = MenuScreen.findCharById(id);
                    }
                    unit.currentHp = aGameMsg.reader().readInt();
                    unit.maxHp = aGameMsg.reader().readInt();
                    break;
                }
                case -58:
                {
                    Assets.refreshState();
                    Assets.flashTime = 70;
                    Assets.flashActive = true;
                    AnimatedEffect.spawn(119, MenuScreen.buttonX + MenuScreen.cameraX, MenuScreen.baseY2 + MenuScreen.cameraY, 1);
                    break;
                }
                case -57:
                {
                    Assets.flashTime = 40;
                    Assets.flashActive = true;
                    break;
                }
                case -56:
                {
                    Unit unit = MenuScreen.findCharById(aGameMsg.reader().readInt());
                    if (unit != null)
                    {
                        unit.currentHp = aGameMsg.reader().readInt();
                        unit.maxHp = aGameMsg.reader().readInt();
                        unit.cloakId = (short) aGameMsg.reader().readUnsignedShort();
                    }
                    break;
                }
                case -55:
                {
                    Unit unit = MenuScreen.findCharById(aGameMsg.reader().readInt());
                    if (unit != null)
                    {
                        unit.currentHp = aGameMsg.reader().readInt();
                        unit.maxHp = aGameMsg.reader().readInt();
                        unit.maskId = (short) aGameMsg.reader().readUnsignedShort();
                    }
                    break;
                }
                case -54:
                {
                    int id = aGameMsg.reader().readInt();
                    Unit unit;
                    if (Unit.current().charId == id)
                    {
                        unit = Unit.current();
                    }
                    else
                    {
                        unit = MenuScreen.findCharById(id);
                    }
                    if (unit != null)
                    {
                        unit.slots = new ItemData[5];
                        unit.hasRareMount = false;
                        unit.hasMount = false;
                        unit.hasEventMount = false;
                        for (int i = 0; i < unit.slots.length; i++)
                        {
                            short itemId = aGameMsg.reader().readShort();
                            if (itemId != -1)
                            {
                                unit.slots[i] = new ItemData();
                                unit.slots[i].kind = 41;
                                unit.slots[i].cooldown = i;
                                unit.slots[i].info = ItemRegistry2.get(itemId);
                                unit.slots[i].level = aGameMsg.reader().readByte();
                                unit.slots[i].expireTime = aGameMsg.reader().readLong();
                                unit.slots[i].cost = aGameMsg.reader().readByte();
                                unit.slots[i].active = true;
                                if (i == 4)
                                {
                                    if (unit.slots[i].info.id != 485 && unit.slots[i].info.id != 524)
                                    {
                                        if (unit.slots[i].info.id == 443 || unit.slots[i].info.id == 523)
                                        {
                                            unit.hasEventMount = true;
                                        }
                                    }
                                    else
                                    {
                                        unit.hasRareMount = true;
                                    }
                                }
                                byte optionCount = aGameMsg.reader().readByte();
                                unit.slots[i].slots = new Vector<>();
                                for (int j = 0; j < optionCount; j++)
                                {
                                    unit.slots[i].slots
                                            .addElement(new InventoryEntry(aGameMsg.reader().readByte(),
                                            aGameMsg.reader().readShort()));
                                }
                            }
                        }
                    }
                    break;
                }
                case 115:
                {
                    System.out.println("UPDATE INFO ME");
                    MenuScreen.playerUnit = Unit.current();
                    Unit.current().cachedInfo = null;
                    Unit.current().charId = aGameMsg.reader().readInt();
                    Unit.current().title = aGameMsg.reader().readUTF();
                    if (!Unit.current().title.equals(""))
                    {
                        Unit.current().direction = aGameMsg.reader().readByte();
                    }
                    Unit.current().charType = aGameMsg.reader().readByte();
                    Unit.current().gender = aGameMsg.reader().readByte();
                    Unit.current().headId = aGameMsg.reader().readShort();
                    Unit.current().speed = aGameMsg.reader().readByte();
                    Unit.current().displayName = aGameMsg.reader().readUTF();
                    Unit.current().team = aGameMsg.reader().readByte();
                    Unit.current().pkPoints = aGameMsg.reader().readByte();
                    Unit.current().maxHp = aGameMsg.reader().readInt();
                    Unit.current().currentHp = aGameMsg.reader().readInt();
                    Unit.current().maxMp = aGameMsg.reader().readInt();
                    Unit.current().mp = aGameMsg.reader().readInt();
                    Unit.current().experience = aGameMsg.reader().readLong();
                    Unit.current().expDown = aGameMsg.reader().readLong();
                    MenuScreen.applyScore(Unit.current().experience, true);
                    Unit.current().damage = aGameMsg.reader().readShort();
                    Unit.current().defense = aGameMsg.reader().readShort();
                    // The stored skill data is read again before the class record and the skills are
                    // taken from it, so that they are the records that later replies (-125) find.
                    if (Unit.current().isDead())
                    {
                        readSkillData(new DataInputStream(new ByteArrayInputStream(Prefs.load("skill"))));
                    }
                    else
                    {
                        readSkillData(new DataInputStream(new ByteArrayInputStream(Prefs.load("skill"))));
                    }
                    Unit.current().stats = MenuScreen.levelInfos[aGameMsg.reader().readByte()];
                    Unit.current().potentialPoints = aGameMsg.reader().readShort();
                    Unit.current().potentials[0] = aGameMsg.reader().readShort();
                    Unit.current().potentials[1] = aGameMsg.reader().readShort();
                    Unit.current().potentials[2] = aGameMsg.reader().readInt();
                    Unit.current().potentials[3] = aGameMsg.reader().readInt();
                    Unit.current().skillPoints = aGameMsg.reader().readShort();
                    Unit.current().effects.removeAllElements();
                    Unit.current().usableSkills.removeAllElements();
                    byte skillCount = aGameMsg.reader().readByte();
                    for (byte i = 0; i < skillCount; i++)
                    {
                        CountdownTimer skill = ItemRegistry.get(aGameMsg.reader().readShort());
                        if (Unit.current().controller == null)
                        {
                            Unit.current().controller = skill;
                        }
                        Unit.current().effects.addElement(skill);
                        if ((skill.icon.duration == 1 || skill.icon.duration == 4
                                || skill.icon.duration == 2 || skill.icon.duration == 3)
                                && (skill.icon.priority == 0
                                || skill.icon.priority > 0 && skill.index > 0))
                        {
                            if (skill.icon.type == Unit.current().savedSkillId)
                            {
                                GameSender.getInstance().selectSkill(Unit.current().savedSkillId);
                            }
                            Unit.current().usableSkills.addElement(skill);
                        }
                    }
                    MenuScreen.getInstance().sortByPriority();
                    Unit.current().coinBalance = aGameMsg.reader().readInt();
                    Unit.current().goldBalance = aGameMsg.reader().readInt();
                    Unit.current().yenBalance = aGameMsg.reader().readInt();
                    Unit.current().bag = new ItemData[aGameMsg.reader().readUnsignedByte()];
                    MenuScreen.bonusPointsB = 0;
                    MenuScreen.bonusPointsA = 0;
                    for (int i = 0; i < Unit.current().bag.length; i++)
                    {
                        short itemId = aGameMsg.reader().readShort();
                        if (itemId != -1)
                        {
                            Unit.current().bag[i] = new ItemData();
                            Unit.current().bag[i].kind = 3;
                            Unit.current().bag[i].cooldown = i;
                            Unit.current().bag[i].info = ItemRegistry2.get(itemId);
                            Unit.current().bag[i].active = aGameMsg.reader().readBoolean();
                            if (Unit.current().bag[i].isBasicTier() || Unit.current().bag[i].isAdvancedTier())
                            {
                                Unit.current().bag[i].level = aGameMsg.reader().readByte();
                            }
                            Unit.current().bag[i].enabled = aGameMsg.reader().readBoolean();
                            Unit.current().bag[i].quantity = aGameMsg.reader().readUnsignedShort();
                            if (Unit.current().bag[i].info.type == 16)
                            {
                                MenuScreen.bonusPointsA += Unit.current().bag[i].quantity;
                            }
                            if (Unit.current().bag[i].info.type == 17)
                            {
                                MenuScreen.bonusPointsB += Unit.current().bag[i].quantity;
                            }
                            if (Unit.current().bag[i].info.id == 340)
                            {
                                MenuScreen.getInstance().specialItemCount += Unit.current().bag[i].quantity;
                            }
                        }
                    }
                    Unit.current().bank = new ItemData[16];
                    try
                    {
                        Unit.current().resetEquipment();
                        for (int i = 0; i < Unit.current().bank.length; i++)
                        {
                            short itemId = aGameMsg.reader().readShort();
                            if (itemId != -1)
                            {
                                ItemTemplate3 template = ItemRegistry2.get(itemId);
                                byte slot = template.type;
                                Unit.current().bank[slot] = new ItemData();
                                Unit.current().bank[slot].cooldown = slot;
                                Unit.current().bank[slot].kind = 5;
                                Unit.current().bank[slot].info = template;
                                Unit.current().bank[slot].active = true;
                                Unit.current().bank[slot].level = aGameMsg.reader().readByte();
                                Unit.current().bank[slot].cost = aGameMsg.reader().readByte();
                                if (slot == 1)
                                {
                                    Unit.current().bodyId = Unit.current().bank[slot].info.partId;
                                }
                                else if (slot == 2)
                                {
                                    Unit.current().legId = Unit.current().bank[slot].info.partId;
                                }
                                else if (slot == 6)
                                {
                                    Unit.current().weaponId = Unit.current().bank[slot].info.partId;
                                }
                            }
                        }
                    } catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    Unit.current().deadFlag = aGameMsg.reader().readBoolean();
                    Unit.current().disguised = aGameMsg.reader().readBoolean();
                    short[] partIds = {aGameMsg.reader().readShort(),
                            aGameMsg.reader().readShort(), aGameMsg.reader().readShort(),
                            aGameMsg.reader().readShort()};
                    if (partIds[0] > -1)
                    {
                        Unit.current().headId = partIds[0];
                    }
                    if (partIds[1] > -1)
                    {
                        Unit.current().bodyId = partIds[1];
                    }
                    if (partIds[2] > -1)
                    {
                        Unit.current().legId = partIds[2];
                    }
                    if (partIds[3] > -1)
                    {
                        Unit.current().weaponId = partIds[3];
                    }
                    MenuScreen.getInstance().sortByPriority();
                    if (Unit.current().deadFlag)
                    {
                        Assets.refreshView();
                    }
                    else if (Unit.current().disguised)
                    {
                        Assets.refreshView();
                    }
                    Unit.current().kind = 4;
                    MenuScreen.categoryFilter = Prefs.getInt(Unit.current().displayName + "vci") >= 1;
                    GameSender.getInstance().loadRecord("KSkill");
                    GameSender.getInstance().loadRecord("OSkill");
                    GameSender.getInstance().loadRecord("CSkill");
                    break;
                }
                default:
                    break;
            }

        } catch (Exception ex)
        {
        } finally
        {
            if (null != aGameMsg)
            {
                aGameMsg.close();
            }
        }
    }

  /**
   * Parses one item-info packet: a type byte, an unsigned slot index, then fields that depend on
   * the item's kind. Any exception, including a null or out-of-range slot, is printed and the rest
   * of the packet is dropped.
   */
  public void readItemInfo(Packet response)
	{
		try
		{
		byte type = response.reader().readByte();
		// Unsigned, so the index is 0 to 255. An index past an array's end throws and is caught
		// below.
		int index = response.reader().readUnsignedByte();
		ItemData item = null;

		switch (type)
		{
			case 2:
				item = MenuScreen.itemsK[index];
				break;
			case 3:
				
				item = Unit.current().bag[index];
        if (item == null)
        {
          // the item may sit in one of the open windows instead of the bag
          if (MenuScreen.selectedItem2 != null && MenuScreen.selectedItem2.cooldown == index)
          {
            item = MenuScreen.selectedItem2;
          }
          
          // These three checks do not stop at the first match, so a later match replaces an
          // earlier one. extraItem wins over selectedItem, which wins over selectedItem2.
          if (MenuScreen.selectedItem != null && MenuScreen.selectedItem.cooldown == index)
          {
            item = MenuScreen.selectedItem;
          }
          
          if (MenuScreen.extraItem != null && MenuScreen.extraItem.cooldown == index)
          {
            item = MenuScreen.extraItem;
          }

          if (item == null && MenuScreen.bagSlots2 != null)
          {
            for (int i = 0; i < MenuScreen.bagSlots2.length; i++)
            {
              if (MenuScreen.bagSlots2[i] != null && MenuScreen.bagSlots2[i].cooldown == index)
              {
                item = MenuScreen.bagSlots2[i];
                break;
              }
            }
          }

          if (item == null && MenuScreen.craftSlots != null)
          {
            for (int i = 0; i < MenuScreen.craftSlots.length; i++)
            {
              if (MenuScreen.craftSlots[i] != null && MenuScreen.craftSlots[i].cooldown == index)
              {
                item = MenuScreen.craftSlots[i];
                break;
              }
            }
          }

          if (item == null && MenuScreen.bagSlots != null)
          {
            for (int i = 0; i < MenuScreen.bagSlots.length; i++)
            {
              if (MenuScreen.bagSlots[i] != null && MenuScreen.bagSlots[i].cooldown == index)
              {
                item = MenuScreen.bagSlots[i];
                break;
              }
            }
          }
          
          if (item == null && MenuScreen.buildSlots != null)
          {
            for (int i = 0; i < MenuScreen.buildSlots.length; i++)
            {
              if (MenuScreen.buildSlots[i] != null && MenuScreen.buildSlots[i].cooldown == index)
              {
                item = MenuScreen.buildSlots[i];
                break;
              }
            }
          }
          
          if (item == null && MenuScreen.depositSlots != null)
          {
            for (int i = 0; i < MenuScreen.depositSlots.length; i++)
            {
              if (MenuScreen.depositSlots[i] != null && MenuScreen.depositSlots[i].cooldown == index)
              {
                item = MenuScreen.depositSlots[i];
                break;
              }
            }
          }
        }
				break;
			case 4:
				item = Unit.current().box[index];
				break;
			case 5:
				item = Unit.current().bank[index];
				break;
			case 6:
				item = MenuScreen.itemsL[index];
				break;
			case 7:
				item = MenuScreen.itemsM[index];
				break;
			case 8:
				item = MenuScreen.itemsN[index];
				break;
			case 9:
				item = MenuScreen.itemsO[index];
				break;
			case 14:
				item = MenuScreen.equipSlots[index];
				break;
			case 15:
				item = MenuScreen.itemsS[index];
				break;
			case 16:
				item = MenuScreen.itemsG[index];
				break;
			case 17:
				item = MenuScreen.itemsH[index];
				break;
			case 18:
				item = MenuScreen.itemsI[index];
				break;
			case 19:
				item = MenuScreen.itemsJ[index];
				break;
			case 20:
				item = MenuScreen.extraItems[index];
				break;
			case 21:
				item = MenuScreen.itemsX2[index];
				break;
			case 22:
				item = MenuScreen.itemsY2[index];
				break;
			case 23:
				item = MenuScreen.itemsZ[index];
				break;
			case 24:
				item = MenuScreen.itemsA[index];
				break;
			case 25:
				item = MenuScreen.itemsB[index];
				break;
			case 26:
				item = MenuScreen.itemsC[index];
				break;
			case 27:
				item = MenuScreen.itemsD[index];
				break;
			case 28:
				item = MenuScreen.itemsE[index];
				break;
			case 29:
				item = MenuScreen.itemsF[index];
				break;
			case 30:
				item = MenuScreen.auctionSlots[index];
				break;
			case 32:
				item = MenuScreen.tradeSlots[index];
				break;
			case 34:
				item = MenuScreen.itemsR[index];
				break;
			case 35:
				item = MenuScreen.itemsQ[index];
				break;
			case 39:
				// The index read from the packet is ignored here; MenuScreen.selectedIndex picks
				// the item instead.
				item = Unit.mapData.spells[MenuScreen.selectedIndex];
				break;
			default:
				break;
		}

		// item is still null here for an unlisted type or an empty slot. The NullPointerException
		// then goes to the outer catch, and nothing more is read.
		item.expireTime = response.reader().readLong();

		// Reads must stay in packet order: expire time, then the kind-specific ints, then the tier
		// data.
		if(item.isHeavyKind())
		{
			item.startY = response.reader().readInt();
		}
		else if(item.isPassiveKind() || item.isFastKind() || item.isMelee() || item.isRanged() || item.isStunKind() || item.isFreezeKind())
		{
			item.damage = response.reader().readInt();
			item.hp = response.reader().readInt();
			item.slotIndex = response.reader().readInt();
		}

    if(item.isBasicTier() || item.isAdvancedTier())
    {
      item.cost = response.reader().readByte();

      item.slots = new Vector<InventoryEntry>();

      try
      {
        // entries follow until the packet data runs out
        for(;;)
        {
          // This loop ends only when a read throws, so these entries must be the last data in the
          // packet. Any exception stops it, not only running out of data.
          item.slots.addElement(new InventoryEntry(response.reader().readByte(), response.reader().readShort()));
        }
      }
      catch(Exception e)
      {
        // end of entries
      }
    }
    else
    {
      // These three kinds read the same bitmap; any other kind reads nothing more.
      if(item.info.id == 233)
      {
        item.icon = decodeBitmap(AppUtils.readBytes(response));
      }
      else if(item.info.id == 234)
      {
        item.icon = decodeBitmap(AppUtils.readBytes(response));
      }
      else if(item.info.id == 235)
      {
        item.icon = decodeBitmap(AppUtils.readBytes(response));
      }
    }

		// Only bank items (type 5) refresh the unit's frames.
		if (type == 5)
		{
			Unit.current().updateFrames();
		}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			System.out.println("Controller.requestItemInfo()");
		}
	}
}
