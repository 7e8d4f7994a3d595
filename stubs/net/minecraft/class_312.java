// Stand-in for Minecraft's Mouse (part of the host, not Minecraft's code). As the woven game class
// does, the wheel first runs the mods' HEAD injections (the launcher's Mixins) and stops when one
// cancels; else in a world it moves the hotbar selection.
package net.minecraft;

public class class_312 {
    public void method_1598(long window, double horizontal, double vertical) {
        if (Mixins.head(this, "method_1598", window, horizontal, vertical)) return;
        class_746 player = class_310.method_1551().field_1724;
        if (player == null || vertical == 0) return;
        class_1661 inventory = player.method_31548();
        inventory.selectedSlot = Math.floorMod(inventory.selectedSlot - (int) Math.signum(vertical), 9);
    }
}
