// Stand-in for Minecraft's Inventory (part of the host, not Minecraft's code).
package net.minecraft;

public interface class_1263 {
    class_1799 getStack(int index);

    void setStack(int index, class_1799 stack);
}
