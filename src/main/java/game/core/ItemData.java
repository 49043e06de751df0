package game.core;

import android.graphics.Bitmap;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

/**
 * 物品信息
 */
public class ItemData {
    public ItemTemplate3 info;         // 物品模版信息
    public Vector slots;
    public int power;
    public int range;
    public int cooldown;            // 冷却
    public int quantity;            // 数量
    public long expireTime;         // 过期时间
    public boolean active;          // 激活 是否标记
    public int cost;                // 花费
    public int level;               // 等级
    public int damage;              // 伤害
    public int hp;                  // 血量
    public int slotIndex;           // 卡槽索引
    public int startX;
    public int startY;
    public int kind;                // 种类标记
    public boolean enabled;         // 是否可使用
    public int extraValue;
    public Bitmap icon;
    public int rank;                // frame of the owner animation

    public Animation owner;



    public ItemData copy() {
        ItemData copy = new ItemData();
        copy.info = info;
        if (slots != null) {
            copy.slots = new Vector();
            for (int i = 0; i < slots.size(); i++) {
                InventoryEntry e = new InventoryEntry();
                e.template = ((InventoryEntry) slots.elementAt(i)).template;
                e.value = ((InventoryEntry) slots.elementAt(i)).value;
                copy.slots.addElement(e);
            }
        }

        copy.power = power;
        copy.range = range;
        copy.cooldown = cooldown;
        copy.quantity = quantity;
        copy.expireTime = expireTime;
        copy.active = active;
        copy.cost = cost;
        copy.level = level;
        copy.damage = damage;
        copy.hp = hp;
        copy.slotIndex = slotIndex;
        copy.startX = startX;
        copy.startY = startY;
        copy.kind = kind;
        copy.enabled = enabled;
        copy.extraValue = extraValue;
        copy.icon = icon;
        copy.rank = rank;
        copy.owner = owner;
        return copy;
    }

    public ItemData withLevel(int l) {
        ItemData o = copy();
        o.active = true;
        int delta = l - o.level;

        if (delta != 0) {
            o.level = l;
            if (o.slots != null) {
                for (int i = 0; i < o.slots.size(); i++) {
                    InventoryEntry ee = (InventoryEntry) o.slots.elementAt(i);
                    if (!(ee.template.id == 6 || ee.template.id == 7)) {
                        if (!(ee.template.id == 8 || ee.template.id == 9 || ee.template.id == 19)) {
                            if (!(ee.template.id == 10 || ee.template.id == 11 || ee.template.id == 12 || ee.template.id == 13 || ee.template.id == 14 || ee.template.id == 15 || ee.template.id == 17 || ee.template.id == 18 || ee.template.id == 20)) {
                                if (!(ee.template.id == 21 || ee.template.id == 22 || ee.template.id == 23 || ee.template.id == 24 || ee.template.id == 25 || ee.template.id == 26)) {
                                    if (ee.template.id == 16) {
                                        ee.value = (short) (ee.value + (delta * 3));
                                    }
                                } else {
                                    ee.value = (short) (ee.value + (delta * 150));
                                }
                            } else {
                                ee.value = (short) (ee.value + (delta * 5));
                            }
                        } else {
                            ee.value = (short) (ee.value + (delta * 10));
                        }
                    } else {
                        ee.value = (short) (ee.value + (delta * 15));
                    }
                }
            }
        }
        return o;
    }

    public boolean isBasicTier() {
        return info.type >= 0 && info.type <= 15;
    }

    public boolean isAdvancedTier() {
        return 29 <= info.type && info.type <= 33;
    }

    @Override
    public Object clone() {
        return copy();
    }

    public String getStatusText() {
        return this.active ? Texts.activeText : Texts.inactiveText;
    }

    public String getDescription() {
        return this.info.type == 12 ? Texts.specialNote : this.info.level >= 10 && this.info.type < 10 ? this.level == 0 ? Texts.notUpgradedNote : null : Texts.defaultNote;
    }

    public String getExpireDateText() {
        String hsd;
        if (this.expireTime <= 0) {
            hsd = Texts.noExpiryText;
        } else {
            Calendar c = Calendar.getInstance();
            c.setTimeZone(TimeZone.getTimeZone("GMT+7"));
            c.setTime(new Date(this.expireTime));
            hsd = new StringBuilder(String.valueOf(c.get(5))).append("/").append(c.get(2) + 1).append("/").append(c.get(1)).append(" ").append(c.get(11)).append("h").append(c.get(12)).append("'").toString();
        }
        return hsd;
    }

    public String getTimeLeftText() {
        // expireTime is the moment of expiry, as getExpireDateText shows it; the time left counts from now.
        long left = (this.expireTime - System.currentTimeMillis()) / 1000;
        return this.expireTime <= 0 ? Texts.noExpiryText : left >= 2592000 ? new StringBuilder(String.valueOf(left / 2592000)).append(" ").append(Texts.monthUnit).toString() : left >= 604800 ? new StringBuilder(String.valueOf(left / 604800)).append(" ").append(Texts.weekUnit).toString() : (left < 86400 || left >= 604800) ? left >= 3600 ? new StringBuilder(String.valueOf(left / 3600)).append(" ").append(Texts.hourUnit).toString() : left >= 60 ? new StringBuilder(String.valueOf(left / 60)).append(" ").append(Texts.minuteUnit).toString() : "" : new StringBuilder(String.valueOf(left / 86400)).append(" ").append(Texts.dayUnit).toString();
    }

    public void clearExpiry() {
        if (!isAdvancedTier()) {
            this.expireTime = 0;
        }
    }

    public boolean isHeavyKind() {
        return this.kind == 5 || this.kind == 3 || this.kind == 4 || this.kind == 39;
    }

    public boolean isSpecialKind() {
        return isPassiveKind() || isMelee() || isRanged() || isStunKind() || isFreezeKind();
    }

    public boolean isPassiveKind() {
        return this.kind == 20 || this.kind == 21 || this.kind == 22 || this.kind == 23 || this.kind == 24 || this.kind == 25 || this.kind == 26 || this.kind == 27 || this.kind == 28 || this.kind == 29 || this.kind == 16 || this.kind == 17 || this.kind == 18 || this.kind == 19 || this.kind == 2 || this.kind == 6 || this.kind == 8 || this.kind == 34;
    }

    public boolean isFastKind() {
        return this.kind == 7 || this.kind == 9;
    }

    public boolean isMelee() {
        return this.kind == 14;
    }

    public boolean isRanged() {
        return this.kind == 15;
    }

    public boolean isStunKind() {
        return this.kind == 32;
    }

    public boolean isFreezeKind() {
        return this.kind == 34;
    }

    public boolean isBossKind() {
        return this.kind == 39;
    }

    public boolean isAtLevel() {
        return getLevelCap() == level;
    }

    public int getLevelCap() {
        return (this.info.level < 1 || this.info.level >= 20) ? (this.info.level < 20 || this.info.level >= 40) ? (this.info.level < 40 || this.info.level >= 50) ? (this.info.level < 50 || this.info.level >= 60) ? 16 : 14 : 12 : 8 : 4;
    }

    public boolean isEvenBaseTier() {
        return this.info.type == 0 || this.info.type == 2 || this.info.type == 4 || this.info.type == 6 || this.info.type == 8;
    }

    public boolean isOddBaseTier() {
        return this.info.type == 3 || this.info.type == 5 || this.info.type == 7 || this.info.type == 9;
    }

    public boolean isBaseTierOne() {
        return this.info.type == 1;
    }
}
