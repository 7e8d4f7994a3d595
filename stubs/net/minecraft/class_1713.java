// Stand-in for Minecraft's SlotActionType (part of the host, not Minecraft's code).
package net.minecraft;

public enum class_1713 {
    field_7795
}
