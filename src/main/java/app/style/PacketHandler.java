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

/**
 * Fills static game tables (MenuScreen, TileMap, MonsterSprite, GameObject, Effect, the item
 * registries) from stream sections. Each reader must consume fields in exactly the order the
 * stream carries them: one read moved, added or dropped shifts every later field.
 */
public class PacketHandler implements ConnectionListener  {
    protected static PacketHandler instance;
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
        MenuScreen.flagC = dis.readByte();

        MenuScreen.getInstance();
        MenuScreen.bgSprites = new ItemTemplate2[dis.readByte()];
        for (int i = 0; i < MenuScreen.getInstance().bgSprites.length; i++) {
            MenuScreen.getInstance().bgSprites[i] = new ItemTemplate2();
            MenuScreen.getInstance().bgSprites[i].type = i;
            MenuScreen.getInstance().bgSprites[i].name = dis.readUTF();
            MenuScreen.getInstance().bgSprites[i].price = dis.readByte();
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
        MenuScreen.flagB = dis.readByte();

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
        MenuScreen.flagA = dis.readByte();

        TileMap.names = new String[dis.readUnsignedByte()];
        for (int i = 0; i < TileMap.names.length; i++) {
            TileMap.names[i] = dis.readUTF();
        }
        MonsterSprite.animations = new AnimationData[dis.readByte()];
        // A byte counter is enough, since the readByte count is at most 127. With a count of 127
        // the counter stops at 127 before it can wrap.
        for (byte b = 0; b < MonsterSprite.animations.length; b = (byte) (b + 1)) {
            MonsterSprite.animations[b] = new AnimationData();
            MonsterSprite.animations[b].id = b;
            MonsterSprite.animations[b].name = dis.readUTF();
            MonsterSprite.animations[b].frames = dis.readShort();
            MonsterSprite.animations[b].delay = dis.readShort();
            MonsterSprite.animations[b].sound = dis.readShort();

            MonsterSprite.animations[b].labels = new String[dis.readByte()][];
            for (byte b2 = 0; b2 < MonsterSprite.animations[b].labels.length; b2 = (byte) (b2 + 1)) {

                MonsterSprite.animations[b].labels[b2] = new String[dis.readByte()];
                for (byte b3 = 0; b3 < MonsterSprite.animations[b].labels[b2].length; b3 = (byte) (b3 + 1)) {
                    MonsterSprite.animations[b].labels[b2][b3] = dis.readUTF();
                }
            }
        }

        // Unsigned count, 0 to 255, so this loop uses an int index.
        int length = dis.readUnsignedByte();
        GameObject.monsterTemplates = new MonsterTemplate[length];
        for (int i = 0; i < length; i++) {
            GameObject.monsterTemplates[i] = new MonsterTemplate();

            GameObject.monsterTemplates[i].cost = (short) i;
            GameObject.monsterTemplates[i].level = dis.readByte();
            GameObject.monsterTemplates[i].name = dis.readUTF();
            GameObject.monsterTemplates[i].hp = dis.readInt();
            GameObject.monsterTemplates[i].kind = dis.readByte();
            GameObject.monsterTemplates[i].group = dis.readByte();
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
        Prefs.saveRecord("nj_arrow", AppUtils.readBytesFromStream(dis));
        Prefs.saveRecord("nj_effect", AppUtils.readBytesFromStream(dis));
        Prefs.saveRecord("nj_image", AppUtils.readBytesFromStream(dis));
        Prefs.saveRecord("nj_part", AppUtils.readBytesFromStream(dis));
        Prefs.saveRecord("nj_skill", AppUtils.readBytesFromStream(dis));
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
            Effect.templates[i].kind = dis.readByte();
            Effect.templates[i].tier = dis.readByte();
            Effect.templates[i].title = dis.readUTF();
            Effect.templates[i].value = dis.readShort();
        }
    }

    @Override
    public void connect() {
        // Always uses port 8884. Only the host comes from Texts.
        Assets.showNotice(Texts.serverHost, 8884, null);
    }
}
