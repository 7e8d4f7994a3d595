// Stand-in for Minecraft's PlayerInventory (part of the host, not Minecraft's code): 36 main and
// hotbar stacks (hotbar 0-8), the worn armor at 36-39 (feet, legs, chest, head) and the offhand at 40.
package net.minecraft;

import java.util.Arrays;

public class class_1661 implements class_1263 {
    public static final int ARMOR = 36;
    public static final int OFFHAND = 40;
    private final class_1799[] stacks = new class_1799[41];
    public int selectedSlot;

    public class_1661() {
        Arrays.fill(stacks, class_1799.field_8037);
    }

    @Override
    public class_1799 getStack(int index) {
        return stacks[index];
    }

    @Override
    public void setStack(int index, class_1799 stack) {
        stacks[index] = stack;
    }

    public int size() {
        return stacks.length;
    }
}
