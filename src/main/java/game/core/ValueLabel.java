/*
 * Puts value into the unit label in place of # and caches the result, so later value changes show
 * only after text is set back to null.
 */
package game.core;

import app.style.AppUtils;

public class ValueLabel {

    public UnitInfo unit;
    public int value;
    public String text;

    public String getText() {
        if (this.text == null) {
            if (this.unit.code != 62 && this.unit.code != 64 && this.unit.code != 70) {
                this.text = AppUtils.replaceAll(this.unit.label, "#", new StringBuilder().append(this.value).toString());
            } else {
                // these unit codes store thousandths
                float v = this.value / 1000.0F;
                this.text = AppUtils.replaceAll(this.unit.label, "#", new StringBuilder().append(v).toString());
            }
        }
        return this.text;
    }
}
