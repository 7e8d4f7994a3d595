// Stand-in for Minecraft's KeyBinding (part of the host, not Minecraft's code): pressed state and
// press count are fed by the host's key events while no screen is open.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_304 {
    private static final List<class_304> ALL = new CopyOnWriteArrayList<>();
    private final int code;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.code = code;
    }

    public boolean method_1434() {
        return pressed;
    }

    /** Whether the binding is bound to this key code (the scan code counts only for unknown keys). */
    public boolean method_1417(int keyCode, int scanCode) {
        return code == keyCode;
    }

    /** Takes one press. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public static void register(class_304 binding) {
        ALL.add(binding);
    }

    public static void onKey(int code, boolean down) {
        for (class_304 binding : ALL) {
            if (binding.code != code) continue;
            if (down && !binding.pressed) binding.timesPressed++;
            binding.pressed = down;
        }
    }

    public static void unpressAll() {
        for (class_304 binding : ALL) binding.pressed = false;
    }
}
