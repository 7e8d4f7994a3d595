// Stand-in for Minecraft's BlockPos (part of the host, not Minecraft's code).
package net.minecraft;

public record class_2338(int x, int y, int z) {
}
