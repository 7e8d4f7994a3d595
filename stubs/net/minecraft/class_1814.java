// Stand-in for Minecraft's Rarity (part of the host, not Minecraft's code).
package net.minecraft;

public enum class_1814 {
    field_8906, field_8907, field_8903, field_8904
}
