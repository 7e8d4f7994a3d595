// Stand-in for Minecraft's Keyboard (part of the host, not Minecraft's code): the clipboard is GLFW's.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_309 {
    public void method_1455(String text) {
        GLFW.glfwSetClipboardString(handle(), text);
    }

    public String getClipboard() {
        return GLFW.glfwGetClipboardString(handle());
    }

    private static long handle() {
        class_1041 window = class_310.method_1551().method_22683();
        return window == null ? 0L : window.method_4490();
    }
}
