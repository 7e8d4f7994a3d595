// Stand-in for Minecraft's Slot (part of the host, not Minecraft's code).
package net.minecraft;

public class class_1735 {
    public final class_1263 field_7871;
    public final int field_7874;
    private final int index;

    /**
     * Takes the slot id where Minecraft's Slot takes screen x and y.
     */
    public class_1735(class_1263 inventory, int index, int id) {
        this.field_7871 = inventory;
        this.index = index;
        this.field_7874 = id;
    }

    public boolean method_7681() {
        return !getStack().method_7960();
    }

    public class_1799 getStack() {
        return field_7871.getStack(index);
    }

    public void setStack(class_1799 stack) {
        field_7871.setStack(index, stack);
    }
}
