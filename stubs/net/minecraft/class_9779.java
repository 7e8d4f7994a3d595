// Stand-in for Minecraft's RenderTickCounter (part of the host, not Minecraft's code).
package net.minecraft;

public class class_9779 {
}
