// Stand-in for Minecraft's InputUtil (part of the host, not Minecraft's code).
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_3675 {
    public static boolean method_15987(long handle, int key) {
        return GLFW.glfwGetKey(handle, key) == GLFW.GLFW_PRESS;
    }

    public enum class_307 {
        field_1668
    }
}
