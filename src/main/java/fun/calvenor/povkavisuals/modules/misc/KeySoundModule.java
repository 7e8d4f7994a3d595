/*
 * Plays keyboard click sounds for key and mouse events once the module registers itself with
 * InputTracker, and unregisters on disable. Each event passes through shouldSound, then picks a
 * press or release sample from PovkaSounds. The volume and pitch come from the profile, with a
 * random offset on each event.
 */
package fun.calvenor.povkavisuals.modules.misc;

import fun.calvenor.povkavisuals.core.Category;
import fun.calvenor.povkavisuals.core.InputTracker;
import fun.calvenor.povkavisuals.core.Module;
import fun.calvenor.povkavisuals.core.PovkaSounds;
import fun.calvenor.povkavisuals.core.setting.BooleanSetting;
import fun.calvenor.povkavisuals.core.setting.ModeSetting;
import fun.calvenor.povkavisuals.core.setting.NumberSetting;

import java.util.Random;

import net.minecraft.class_315;
import net.minecraft.class_3414;

import org.lwjgl.glfw.GLFW;

/**
 * Звук механической клавиатуры при нажатии и отпускании клавиш и кнопок мыши,
 * со своей громкостью и случайным разбросом высоты тона.
 */
public class KeySoundModule extends Module implements InputTracker.KeyListener {

    private final ModeSetting profile = mode("Звучание", "Характер переключателей",
            "Cream", "Cream", "Тихий", "Глубокий", "Резкий");
    private final NumberSetting volume = number("Громкость", "Громкость звука клавиш",
            0.35, 0.05, 1.0, 0.05);
    private final NumberSetting variation = number("Разброс тона", "Насколько отличаются нажатия",
            0.08, 0.0, 0.35, 0.01);
    private final BooleanSetting releaseSound = bool("Звук отпускания",
            "Тихий звук при отпускании", true);
    private final BooleanSetting allKeys = bool("Все клавиши",
            "Озвучивать любую клавишу, а не только движение", true);
    private final BooleanSetting mouseKeys = bool("Кнопки мыши",
            "Озвучивать клики мыши", false);
    private final BooleanSetting modifiers = bool("Shift, Ctrl, Alt",
            "Озвучивать клавиши-модификаторы", true);

    /**
     * One Random for the module, shared by every pitch() call.
     */
    private final Random random = new Random();

    public KeySoundModule() {
        super("keysound", "Звук клавиш",
                "Мягкий звук механической клавиатуры на любых клавишах", Category.UTILITY, false);
    }

    @Override
    public void onEnable() {
        // Events reach this module only while it is registered here.
        InputTracker.setListener(this);
    }

    @Override
    public void onDisable() {
        // Passing null clears the registration, so no further callbacks arrive.
        InputTracker.setListener(null);
    }

    // --- Звучание характера ---

    /**
     * Базовый множитель высоты — за счёт него один и тот же сэмпл звучит по-разному.
     */
    private float basePitch() {
        return switch (profile.get()) {
            case "Тихий" -> 1.15f;
            case "Глубокий" -> 0.78f;
            case "Резкий" -> 1.32f;
            default -> 1.00f;
        };
    }

    /** Громкость зависит от характера. */
    private float baseVolume() {
        // Example: volume 0.35 with the "Тихий" profile gives 0.35 * 0.60 = 0.21.
        float c = switch (profile.get()) {
            case "Тихий" -> 0.60f;
            case "Глубокий" -> 1.10f;
            case "Резкий" -> 1.00f;
            default -> 1.00f;
        };
        return (float) volume.get() * c;
    }

    /** Случайный разброс — механическая клавиатура сама звучит чуть по-разному. */
    private float pitch() {
        float v = (float) variation.get();
        // nextFloat() is in [0,1), so the offset is in [-v, v). With the default profile and 0.08
        // this gives a pitch between 0.92 and 1.08.
        return basePitch() + (random.nextFloat() * 2f - 1f) * v;
    }

    // --- Разбор клавиш ---

    // Пробел и крупные клавиши играют отдельный звук.
    private static boolean isBigKey(int key) {
        // Both Shift keys count as big keys and as modifiers, so when they are allowed they use
        // the space samples.
        return key == GLFW.GLFW_KEY_SPACE
                || key == GLFW.GLFW_KEY_ENTER
                || key == GLFW.GLFW_KEY_BACKSPACE
                || key == GLFW.GLFW_KEY_TAB
                || key == GLFW.GLFW_KEY_LEFT_SHIFT
                || key == GLFW.GLFW_KEY_RIGHT_SHIFT;
    }

    private static boolean isModifier(int key) {
        return key == GLFW.GLFW_KEY_LEFT_SHIFT || key == GLFW.GLFW_KEY_RIGHT_SHIFT
                || key == GLFW.GLFW_KEY_LEFT_CONTROL || key == GLFW.GLFW_KEY_RIGHT_CONTROL
                || key == GLFW.GLFW_KEY_LEFT_ALT || key == GLFW.GLFW_KEY_RIGHT_ALT;
    }

    private boolean isMovementKey(int key) {
        // Returns false when the options are not loaded yet, so with "Все клавиши" off nothing
        // sounds in that case.
        if (mc.field_1690 == null) return false;
        // Only the key bound to moving or jumping counts, so other keys pressed while moving stay
        // silent.
        class_315 o = mc.field_1690;
        // Compares the key code against five bindings in the game options.
        return o.field_1894.method_1417(key, 0) || o.field_1881.method_1417(key, 0)
                || o.field_1913.method_1417(key, 0) || o.field_1849.method_1417(key, 0)
                || o.field_1903.method_1417(key, 0);
    }

    /**
     * The checks run in order: the module must be enabled, mouse events depend only on mouseKeys,
     * and a disabled modifier setting silences Shift, Ctrl and Alt even when allKeys is on. For
     * example, LEFT_SHIFT with modifiers off returns false before allKeys is read.
     */
    private boolean shouldSound(int key, boolean mouse) {
        if (!isEnabled()) return false;
        if (mouse) return mouseKeys.get();
        if (isModifier(key) && !modifiers.get()) return false;
        return allKeys.get() || isMovementKey(key);
    }

    // --- Реакция на события ---

    @Override
    public void onKeyPressed(int key, boolean isMouse) {
        if (!shouldSound(key, isMouse)) return;

        // Mouse presses always use the click sample, and key presses choose between the space and
        // key samples by isBigKey.
        class_3414 sound = isMouse
                ? PovkaSounds.CLICK_PRESS
                : (isBigKey(key) ? PovkaSounds.SPACE_PRESS : PovkaSounds.KEY_PRESS);
        PovkaSounds.play(sound, baseVolume(), pitch());
    }

    @Override
    public void onKeyReleased(int key, boolean isMouse) {
        // releaseSound is checked first, so with it off shouldSound is not evaluated at all.
        if (!releaseSound.get() || !shouldSound(key, isMouse)) return;

        // Mouse releases take this same path, so the sample is chosen by isBigKey on the button
        // code.
        class_3414 sound = isBigKey(key) ? PovkaSounds.SPACE_RELEASE : PovkaSounds.KEY_RELEASE;
        // Отпускание тише нажатия.
        PovkaSounds.play(sound, baseVolume() * 0.45f, pitch());
    }
}
