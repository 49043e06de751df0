package game.core;

import app.style.AppUtils;
import app.ui.MenuScreen;

public class InventoryEntry {
    public ItemTemplate2 template;
    public byte templateIndex;
    public short value;

    public InventoryEntry() {
    }

    public InventoryEntry(byte typeId, short value2) {
        this.value = value2;
        this.template = MenuScreen.getInstance().bgSprites[typeId];
    }

    public String getLabel() {
        return AppUtils.replaceAll(this.template.name, "#", new StringBuilder(String.valueOf(this.value)).toString());
    }

    public String getRangeLabel() {
        String rangeStr = "";
        if (this.template.type == 0 || this.template.type == 1 || this.template.type == 21 || this.template.type == 22 || this.template.type == 23 || this.template.type == 24 || this.template.type == 25 || this.template.type == 26) {
            rangeStr = new StringBuilder(String.valueOf(AppUtils.replaceAll(this.template.name, "#", new StringBuilder(String.valueOf(this.value)).toString()))).append(" (").append((this.value - 50) + 1).append("-").append(this.value).append(")").toString();
        } else if (this.template.type == 6 || this.template.type == 7 || this.template.type == 8 || this.template.type == 9 || this.template.type == 19) {
            rangeStr = new StringBuilder(String.valueOf(AppUtils.replaceAll(this.template.name, "#", new StringBuilder(String.valueOf((int) this.value)).toString()))).append(" (").append((this.value - 10) + 1).append("-").append((int) this.value).append(")").toString();
        } else if (this.template.type == 2 || this.template.type == 3 || this.template.type == 4 || this.template.type == 5 || this.template.type == 10 || this.template.type == 11 || this.template.type == 12 || this.template.type == 13 || this.template.type == 14 || this.template.type == 15 || this.template.type == 17 || this.template.type == 18 || this.template.type == 20) {
            rangeStr = new StringBuilder(String.valueOf(AppUtils.replaceAll(this.template.name, "#", new StringBuilder(String.valueOf((int) this.value)).toString()))).append(" (").append((this.value - 5) + 1).append("-").append((int) this.value).append(")").toString();
        } else if (this.template.type == 16) {
            rangeStr = new StringBuilder(String.valueOf(AppUtils.replaceAll(this.template.name, "#", new StringBuilder(String.valueOf(this.value)).toString()))).append(" (").append((this.value - 3) + 1).append("-").append(this.value).append(")").toString();
        } else {
            rangeStr = AppUtils.replaceAll(this.template.name, "#", new StringBuilder(String.valueOf((int) this.value)).toString());
        }
        return rangeStr;
    }

    public String getValueLabel() {
        return AppUtils.replaceAll(this.template.name, "#", new StringBuilder(String.valueOf((int) this.value)).toString());
    }
}
