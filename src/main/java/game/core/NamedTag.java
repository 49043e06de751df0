/*
 * Pairs a name with a byte kind, both set by the constructor.
 */
package game.core;

public class NamedTag {

    public byte kind;
    public String name;

    public NamedTag(String name, byte kind) {
        this.name = name;
        this.kind = kind;
    }
}
