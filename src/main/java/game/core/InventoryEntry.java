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
        if (this.template.id == 0 || this.template.id == 1 || this.template.id == 21 || this.template.id == 22 || this.template.id == 23 || this.template.id == 24 || this.template.id == 25 || this.template.id == 26) {
            rangeStr = new StringBuilder(String.valueOf(AppUtils.replaceAll(this.template.name, "#", new StringBuilder(String.valueOf(this.value)).toString()))).append(" (").append((this.value - 50) + 1).append("-").append(this.value).append(")").toString();
        } else if (this.template.id == 6 || this.template.id == 7 || this.template.id == 8 || this.template.id == 9 || this.template.id == 19) {
            rangeStr = new StringBuilder(String.valueOf(AppUtils.replaceAll(this.template.name, "#", new StringBuilder(String.valueOf((int) this.value)).toString()))).append(" (").append((this.value - 10) + 1).append("-").append((int) this.value).append(")").toString();
        } else if (this.template.id == 2 || this.template.id == 3 || this.template.id == 4 || this.template.id == 5 || this.template.id == 10 || this.template.id == 11 || this.template.id == 12 || this.template.id == 13 || this.template.id == 14 || this.template.id == 15 || this.template.id == 17 || this.template.id == 18 || this.template.id == 20) {
            rangeStr = new StringBuilder(String.valueOf(AppUtils.replaceAll(this.template.name, "#", new StringBuilder(String.valueOf((int) this.value)).toString()))).append(" (").append((this.value - 5) + 1).append("-").append((int) this.value).append(")").toString();
        } else if (this.template.id == 16) {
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
