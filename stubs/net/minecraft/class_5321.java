// Stand-in for Minecraft's RegistryKey (part of the host, not Minecraft's code).
package net.minecraft;

public record class_5321<T>(class_2960 method_29177) {
}
