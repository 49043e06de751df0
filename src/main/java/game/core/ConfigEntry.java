/*
 * Builds a config record from raw fields: the name and description strings are decoded into arrays
 * by the font decoders, the byte level widens to int, and tags, values and flags are stored as
 * given.
 */
package game.core;

import app.style.Font;

public class ConfigEntry {

    public short id;
    public int level;
    public String[] names;
    public String[] descriptions;
    public String[] tags;
    public short[] values;
    public short flags;

    public ConfigEntry(
            short id,
            byte level,
            String nameRaw,
            String descriptionsRaw,
            String[] tags,
            short[] values,
            short flags) {
        this.id = id;
        this.level = level;
        this.names = Font.nameDecoder.decode(nameRaw, 155);
        this.descriptions = Font.descriptionDecoder.decode(descriptionsRaw, 155);
        this.tags = tags;
        this.values = values;
        this.flags = flags;
    }
}
