// Stand-in for Minecraft's Window (part of the host, not Minecraft's code): a real GLFW window
// with an OpenGL context; GUI scale 1, so the scaled size is the window size.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_1041 {
    private final long handle;
    private final int width;
    private final int height;

    public class_1041(int width, int height, String title) {
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start (is there a display?)");
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_RESIZABLE, GLFW.GLFW_FALSE);
        this.handle = GLFW.glfwCreateWindow(width, height, title, 0L, 0L);
        if (handle == 0L) throw new IllegalStateException("GLFW could not open a window");
        this.width = width;
        this.height = height;
        GLFW.glfwMakeContextCurrent(handle);
        GLFW.glfwSwapInterval(0);
        GLFW.glfwShowWindow(handle);
    }

    public long method_4490() {
        return handle;
    }

    public int method_4486() {
        return width;
    }

    public int method_4502() {
        return height;
    }
}
