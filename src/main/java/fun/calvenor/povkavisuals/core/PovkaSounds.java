/*
 * Holds five sound events registered under the povkavisuals namespace and plays them as client
 * sounds with no world position. register() must run before use; until then the fields are null
 * and play() ignores them.
 */
package fun.calvenor.povkavisuals.core;

import net.minecraft.class_1109;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

/**
 * Кастомные звуки PovkaVisuals: отдельные щелчки для обычных клавиш
 * (нажатие/отпускание), пробела (нажатие/отпускание) и кликов.
 */
public final class PovkaSounds {
    private PovkaSounds() {}

    public static class_3414 KEY_PRESS;
    public static class_3414 KEY_RELEASE;
    public static class_3414 SPACE_PRESS;
    public static class_3414 SPACE_RELEASE;
    public static class_3414 CLICK_PRESS;

    public static void register() {
        KEY_PRESS = register("key_press");
        KEY_RELEASE = register("key_release");
        SPACE_PRESS = register("space_press");
        SPACE_RELEASE = register("space_release");
        CLICK_PRESS = register("click_press");
    }

    private static class_3414 register(String name) {
        class_2960 id = class_2960.method_60655("povkavisuals", name);
        // The event is built from the same identifier it is registered under, e.g.
        // povkavisuals:key_press.
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }

    /** Воспроизвести звук без привязки к позиции в мире. */
    public static void play(class_3414 sound, float volume, float pitch) {
        // Null sounds, as before register(), and zero or negative volume are skipped silently.
        if (sound == null || volume <= 0) return;
        class_310 client = class_310.method_1551();
        if (client.method_1483() == null) return;
        client.method_1483().method_4873(class_1109.method_4757(sound, pitch, volume));
    }
}
