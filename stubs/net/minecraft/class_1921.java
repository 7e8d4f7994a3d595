// Stand-in for Minecraft's RenderLayer (part of the host, not Minecraft's code).
package net.minecraft;

public class class_1921 {
    public static class_1921 method_62277(class_2960 texture) {
        return new class_1921();
    }
}
