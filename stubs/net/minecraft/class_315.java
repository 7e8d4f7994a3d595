// Stand-in for Minecraft's GameOptions (part of the host, not Minecraft's code).
package net.minecraft;

import org.lwjgl.glfw.GLFW;

/**
 * Holds the seven movement key bindings and four options at their defaults; unlike the game's
 * GameOptions, this stub neither loads nor saves an options file.
 */
public class class_315 {
    public final class_304 field_1894 = key("key.forward", GLFW.GLFW_KEY_W);
    public final class_304 field_1881 = key("key.back", GLFW.GLFW_KEY_S);
    public final class_304 field_1913 = key("key.left", GLFW.GLFW_KEY_A);
    public final class_304 field_1849 = key("key.right", GLFW.GLFW_KEY_D);
    public final class_304 field_1903 = key("key.jump", GLFW.GLFW_KEY_SPACE);
    public final class_304 field_1832 = key("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT);
    public final class_304 field_1867 = key("key.sprint", GLFW.GLFW_KEY_LEFT_CONTROL);
    /** F1: the HUD is hidden. */
    public boolean field_1842;

    private final class_7172<Integer> fov = new class_7172<>("Поле зрения", 70);
    private final class_7172<Double> sensitivity = new class_7172<>("Чувствительность", 0.5);
    private final class_7172<Double> gamma = new class_7172<>("Яркость", 0.5);
    private final class_7172<Boolean> bobView = new class_7172<>("Покачивание камеры", true);

    private static class_304 key(String name, int code) {
        class_304 binding = new class_304(name, class_3675.class_307.field_1668, code, "key.categories.movement");
        class_304.register(binding);
        return binding;
    }

    public class_7172<Integer> method_41808() { return fov; }
    public class_7172<Double> method_42495() { return sensitivity; }
    public class_7172<Double> method_42473() { return gamma; }
    public class_7172<Boolean> method_42448() { return bobView; }

    /** Host side: the four values the options screen lists. */
    public class_7172<?>[] values() {
        return new class_7172<?>[] {fov, sensitivity, gamma, bobView};
    }
}
