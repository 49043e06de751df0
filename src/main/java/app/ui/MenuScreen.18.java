package app.ui;

import angel.chip.njonline.Assets;
import app.style.GameSender;
import game.core.Button;
import game.core.Camera;
import game.core.CommandHandler;
import game.core.CountdownTimer;
import game.core.ItemData;
import game.core.ItemTemplate2;
import game.core.ShopEntry;
import game.core.Texts;
import game.core.UnitInfo;
import java.util.Vector;

public class MenuScreen extends MenuItem implements CommandHandler, ScreenListener {

    public static Vector entries = new Vector();
    public static Vector bookmarks = new Vector();
    public static Camera scrollBar = new Camera();
    public static boolean firstPanelOpen = false;
    public static boolean buyMode = false;
    public static UnitInfo[] npcList2;
    public static ItemData selectedItem2;
    public static MenuScreen instance;
    public static boolean hasMultiStage;
    public static int itemCount;
    public static ItemData[] sellItems;
    public static ItemData[] extraItems;
    public static ShopEntry[] effects;
    public static ItemTemplate2[] bgSprites;
    public static int[] levelLimits;
    public static int[] coinValues;
    public static boolean dirty = false;
    public static byte[][] actionKeys;
    public static byte[][] actionTable;
    static CountdownTimer[] activeSkills = new CountdownTimer[3];
    static CountdownTimer[] buttons = new CountdownTimer[5];

    public void submitTeam() {
        int itemCount = 0;
        int itemValue = 0;
        boolean hasLimited = false;
        boolean hasUnlimited = false;
        for (int i = 0; i < sellItems.length; i++) {
            if (sellItems[i] != null) {
                itemCount++;
                // coinValues is indexed by item type before the type-11 check, so it needs an
                // entry for every type in the list.
                itemValue += coinValues[sellItems[i].info.type];
                // One type-11 item stops the whole submit at once, before any count or level check
                // runs.
                if (sellItems[i].info.type == 11) {
                    Assets.dialog.setContent(Texts.forbiddenItemMessage, null, new Button(Texts.dialogButtonLabel, 1), null);
                    Assets.dialog.open();
                    return;
                }
            }
            if (sellItems[i] != null && sellItems[i].active) {
                hasUnlimited = true;
            }
            if (sellItems[i] != null && !sellItems[i].active) {
                hasLimited = true;
            }
        }
        if (itemCount > 1) {
            // highest tier whose value is still below the total
            int maxAllowed;
            // Example: coinValues {0,10,20,30} and a total of 25 stops at index 2. A total of 5 or
            // less ends at -1, so levelLimits[0] is checked.
            for (maxAllowed = coinValues.length - 1; maxAllowed >= 0 && itemValue <= coinValues[maxAllowed]; maxAllowed--) {
            }
            // A total above every tier leaves the last index. Clamping it keeps maxAllowed + 1
            // inside levelLimits, which needs as many entries as coinValues.
            if (maxAllowed >= coinValues.length - 1) {
                maxAllowed = coinValues.length - 2;
            }
            // In multi-stage mode only animStep counts toward the level, and any active item
            // triggers the confirmation. Otherwise regenRate is added, and any inactive item
            // triggers it.
            if (hasMultiStage) {
                if (levelLimits[maxAllowed + 1] > Unit.current().animStep) {
                    Assets.dialog.setContent(Texts.levelTooLowMessage, null, new Button(Texts.dialogButtonLabel, 1), null);
                    Assets.dialog.open();
                    return;
                }
                if (hasUnlimited) {
                    Assets.showConfirm(Texts.confirmSubmitMessage, 88813, sellItems, 8882, null);
                } else {
                    GameSender.getInstance().sendItems(sellItems);
                }
            } else {
                if (levelLimits[maxAllowed + 1] > Unit.current().animStep + Unit.current().regenRate) {
                    Assets.dialog.setContent(Texts.levelTooLowMessage, null, new Button(Texts.dialogButtonLabel, 1), null);
                    Assets.dialog.open();
                    return;
                }
                if (hasLimited) {
                    Assets.showConfirm(Texts.confirmSubmitMessage, 88814, sellItems, 8882, null);
                } else {
                    GameSender.getInstance().sendItemsAlt(sellItems);
                }
            }
        } else {
            Assets.dialog.setContent(Texts.notEnoughItemsMessage, null, new Button(Texts.dialogButtonLabel, 1), null);
            Assets.dialog.open();
        }
    }

    public void checkCombo() {
        int sugarCount = 0;
        int spiceCount = 0;
        int bottleCount = 0;
        short bottleSubtype = 0;
        for (int i = 0; i < sellItems.length; i++) {
            ItemData item = sellItems[i];
            if (item == null) {
                continue;
            }
            if (item.info.type == 455) {
                sugarCount++;
            } else if (item.info.type == 456) {
                spiceCount++;
            } else if (item.info.name == 26) {
                bottleCount++;
                bottleSubtype = item.info.type;
            }
        }
        // Only the last bottle's type is kept, which holds because more than one bottle is
        // rejected here first.
        if (bottleCount > 1) {
            Assets.showMessage(Texts.multipleBottlesMessage);
        } else if (sugarCount > 9 || spiceCount > 9 || bottleSubtype >= 10 && (sugarCount > 3 || spiceCount > 3)) {
            Assets.showMessage(Texts.tooManyIngredientsMessage);
        } else if (sugarCount + spiceCount < 3) {
            Assets.showMessage(Texts.tooFewIngredientsMessage);
        } else if (bottleSubtype == 10 && spiceCount == 3 || bottleSubtype == 11 && sugarCount == 3) {
            Assets.showMessage(Texts.invalidComboMessage);
        } else {
            GameSender.getInstance().sendCItems(sellItems);
        }
    }

    public byte resolveAction() {
        byte key;
        // Returns -3 when knockback falls outside the table.
        if (Unit.current().knockback >= actionKeys.length) {
            key = -3;
        } else {
            // Column 0 is for no animation, so animation durations are stored shifted up by one
            // column.
            if (Unit.current().animation == null) {
                key = actionTable[Unit.current().knockback][0];
            } else {
                key = actionTable[Unit.current().knockback][Unit.current().animation.duration + 1];
            }
            // no table entry: fall back on the unit's kind
            if (key == -1) {
                if (Unit.current().stats.kind == 0 && Unit.current().knockback == 9) {
                    key = -2;
                } else if (Unit.current().stats.kind == 0 || Unit.current().stats.kind == 1 || Unit.current().stats.kind == 2) {
                    key = 1;
                } else if (Unit.current().stats.kind == 3 || Unit.current().stats.kind == 4) {
                    key = 72;
                } else if (Unit.current().stats.kind == 5 || Unit.current().stats.kind == 6) {
                    key = 27;
                }
            }
        }
        return key;
    }

    public void resetSkillKeys() {
        GameSender.getInstance().sendNStr("KSkill");
        GameSender.getInstance().sendNStr("OSkill");
        GameSender.getInstance().sendNStr("CSkill");
    }

    public void resetNhanbanSkills() {
        GameSender.getInstance().sendNStr("KSkillnhanban");
        GameSender.getInstance().sendNStr("OSkillnhanban");
        GameSender.getInstance().sendNStr("CSkillnhanban");
    }

    protected void saveOSkill() {
        // An empty slot is sent as -1. The trailing flag is 0 while the unit is dead and 1
        // otherwise.
        byte[] branch = new byte[buttons.length];
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] == null) {
                branch[i] = -1;
            } else {
                branch[i] = buttons[i].icon.id;
            }
        }
        if (Unit.current().isDead()) {
            GameSender.getInstance().sendBytes("OSkill", branch, (byte) 0);
        } else {
            GameSender.getInstance().sendBytes("OSkill", branch, (byte) 1);
        }
    }

    protected void saveKSkill() {
        byte[] buf = new byte[activeSkills.length];
        for (int i = 0; i < activeSkills.length; i++) {
            if (activeSkills[i] == null) {
                buf[i] = -1;
            } else {
                buf[i] = activeSkills[i].icon.id;
            }
        }
        if (Unit.current().isDead()) {
            GameSender.getInstance().sendBytes("KSkill", buf, (byte) 0);
        } else {
            GameSender.getInstance().sendBytes("KSkill", buf, (byte) 1);
        }
    }

    public boolean allSlotsFilled() {
        boolean result = true;
        // Returns false at the first empty slot. An empty bag counts as filled.
        for (int i = Unit.current().bag.length - 1; i >= 0; i--) {
            if (Unit.current().bag[i] == null) {
                result = false;
                break;
            }
        }
        return result;
    }

    @Override
    public void show() {
        TileMap.prepare();
        super.show();
    }
}
