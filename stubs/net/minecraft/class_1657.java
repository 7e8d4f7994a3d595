// Stand-in for Minecraft's PlayerEntity (part of the host, not Minecraft's code): its inventory and
// screen handler. As in the game, worn armor and the offhand are stacks of the player's inventory,
// and the screen's slots keep the game's ids: 0 crafting result and 1-4 crafting grid (another
// inventory), 5-8 armor (inventory 39-36), 9-35 main, 36-44 hotbar (inventory 0-8), 45 offhand (40).
package net.minecraft;

import java.util.Arrays;

public class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661();
    public final class_1703 field_7512 = new class_1703(0);

    public class_1657(String name, double x, double y, double z) {
        super(name, x, y, z, 20);
        class_1799[] crafting = new class_1799[5];
        Arrays.fill(crafting, class_1799.field_8037);
        class_1263 craftingInventory = new class_1263() {
            @Override public class_1799 getStack(int index) { return crafting[index]; }
            @Override public void setStack(int index, class_1799 stack) { crafting[index] = stack; }
        };
        for (int i = 0; i < 5; i++) slot(craftingInventory, i);
        for (int i = class_1661.ARMOR + 3; i >= class_1661.ARMOR; i--) slot(inventory, i);
        for (int i = 9; i < 36; i++) slot(inventory, i);
        for (int i = 0; i < 9; i++) slot(inventory, i);
        slot(inventory, class_1661.OFFHAND);
    }

    private void slot(class_1263 from, int index) {
        field_7512.field_7761.add(new class_1735(from, index, field_7512.field_7761.size()));
    }

    public class_1661 method_31548() {
        return inventory;
    }

    /** The inventory index of a hand or an armor piece (feet, legs, chest, head follow the hands). */
    private int index(class_1304 slot) {
        if (slot == class_1304.field_6173) return inventory.selectedSlot;
        if (slot == class_1304.field_6171) return class_1661.OFFHAND;
        return class_1661.ARMOR + slot.ordinal() - class_1304.field_6166.ordinal();
    }

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return inventory.getStack(index(slot));
    }

    @Override
    public void equip(class_1304 slot, class_1799 stack) {
        inventory.setStack(index(slot), stack);
    }
}
