// Stand-in for Minecraft's Mouse (part of the host, not Minecraft's code). The stand-in applies
// no mixins: the wheel in a world only moves the hotbar selection, as the game's own handling does.
package net.minecraft;

public class class_312 {
    public void method_1598(long window, double horizontal, double vertical) {
        class_746 player = class_310.method_1551().field_1724;
        if (player == null || vertical == 0) return;
        class_1661 inventory = player.method_31548();
        inventory.selectedSlot = Math.floorMod(inventory.selectedSlot - (int) Math.signum(vertical), 9);
    }
}
