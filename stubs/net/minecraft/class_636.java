// Stand-in for Minecraft's ClientPlayerInteractionManager (part of the host, not Minecraft's code).
package net.minecraft;

public class class_636 {
    /** THROW with button 1 throws the whole stack, with button 0 one item. */
    public void method_2906(int syncId, int slotId, int button, class_1713 action, class_1657 player) {
        class_1735 slot = player.field_7512.field_7761.get(slotId);
        if (action != class_1713.field_7795 || !slot.method_7681()) return;
        class_1799 stack = slot.getStack();
        if (button == 1 || stack.method_7947() <= 1) slot.setStack(class_1799.field_8037);
        else stack.setCount(stack.method_7947() - 1);
    }
}
