/*
 * Holds a type code and a Slot array sized by it: 8, 18, 10 or 2 for types 0 to 3. Any other type
 * leaves slots null.
 */
package game.core;

public class SlotGroup {
    public int slotType;
    public Slot[] slots;

    public SlotGroup(int count) {
        this.slotType = count;
        if (count == 0)  this.slots = new Slot[8];
        if (count == 1)  this.slots = new Slot[18];
        if (count == 2)  this.slots = new Slot[10];
        if (count == 3)  this.slots = new Slot[2];
    }
}
