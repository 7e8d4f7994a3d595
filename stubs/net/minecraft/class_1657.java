// Stand-in for Minecraft's PlayerEntity (part of the host, not Minecraft's code): its inventory and
// screen handler. Worn armor is equipment: its slots belong to another inventory.
package net.minecraft;

public class class_1657 extends class_1309 {
    private static final class_1304[] ARMOR = {class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166};
    private final class_1661 inventory = new class_1661();
    public final class_1703 field_7512 = new class_1703(0);

    public class_1657(String name, double x, double y, double z) {
        super(name, x, y, z, 20);
        class_1263 armor = new class_1263() {
            @Override public class_1799 getStack(int index) { return method_6118(ARMOR[index]); }
            @Override public void setStack(int index, class_1799 stack) { equip(ARMOR[index], stack); }
        };
        for (int i = 0; i < ARMOR.length; i++) field_7512.field_7761.add(new class_1735(armor, i, field_7512.field_7761.size()));
        for (int i = 0; i < inventory.size(); i++) field_7512.field_7761.add(new class_1735(inventory, i, field_7512.field_7761.size()));
    }

    public class_1661 method_31548() {
        return inventory;
    }

    @Override
    public class_1799 method_6118(class_1304 slot) {
        if (slot == class_1304.field_6173) return inventory.getStack(inventory.selectedSlot);
        if (slot == class_1304.field_6171) return inventory.getStack(class_1661.OFFHAND);
        return super.method_6118(slot);
    }
}
