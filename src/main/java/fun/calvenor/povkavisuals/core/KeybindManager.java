/*
 * Turns action and module keybinds into edge-triggered presses each tick and formats binds as
 * readable labels. A bind is one int. Its low 20 bits hold either a GLFW key code or MOUSE_OFFSET
 * plus a mouse button number, and the MOD_* bits above them require Shift, Ctrl or Alt.
 * withCurrentModifiers builds such an int while a key is being captured, findConflict checks it
 * against the other binds, isDown tests it against the live window, and getKeyName renders it.
 * tick must run once per client tick, and it alone updates the per-action flags and the list of
 * held modules.
 */
package fun.calvenor.povkavisuals.core;

import fun.calvenor.povkavisuals.PovkaVisuals;
import fun.calvenor.povkavisuals.core.setting.KeybindSetting;
import fun.calvenor.povkavisuals.lang.I18n;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

/** Глобальные действия и быстрые клавиши отдельных модулей. */
public class KeybindManager {

    /**
     * Codes at or above this are mouse buttons, so 1000 is button 0 and 1001 is button 1; GLFW
     * keyboard codes stay below it, which lets both share the low bits without clashing.
     */
    public static final int MOUSE_OFFSET = 1000;
    /**
     * The modifier flags sit above the 0xFFFFF mask used for the code, so a flagged bind such as
     * MOD_CTRL | 1001 still yields code 1001 after masking.
     */
    public static final int MOD_SHIFT = 0x100000;
    public static final int MOD_CTRL = 0x200000;
    public static final int MOD_ALT = 0x400000;

    /**
     * Ordinals index actionBinds and actionWasDown, so adding or reordering constants changes
     * which slot each action uses. displayName is both the bind label and the name findConflict
     * reports, and a defaultKey of GLFW_KEY_UNKNOWN leaves the action unbound until the user sets
     * one.
     */
    public enum Action {
        QUICK_PANEL("Быстрая панель", GLFW.GLFW_KEY_RIGHT_SHIFT),
        MENU("Главное меню", GLFW.GLFW_KEY_RIGHT_ALT),
        HUD_EDITOR("Редактор HUD", GLFW.GLFW_KEY_RIGHT_CONTROL),
        SERVERS("Список серверов", GLFW.GLFW_KEY_UNKNOWN),
        ZOOM("Приближение", GLFW.GLFW_KEY_C),
        PVP_MODE("Режим PvP", GLFW.GLFW_KEY_UNKNOWN),
        STREAMER_MODE("Режим стримера", GLFW.GLFW_KEY_UNKNOWN),
        NEXT_PROFILE("Следующий профиль", GLFW.GLFW_KEY_UNKNOWN),
        TOGGLE_ALL("Все визуалы вкл/выкл", GLFW.GLFW_KEY_UNKNOWN);

        public final String displayName;
        public final int defaultKey;

        Action(String displayName, int defaultKey) {
            this.displayName = displayName;
            this.defaultKey = defaultKey;
        }
    }

    /**
     * One bind per action, all filled in the constructor, so no slot is null afterwards.
     */
    private final KeybindSetting[] actionBinds = new KeybindSetting[Action.values().length];
    /**
     * Whether each action's bind was down on the previous tick; an action fires only on a
     * false-to-true change.
     */
    private final boolean[] actionWasDown = new boolean[Action.values().length];
    /**
     * Modules whose bind was down last tick, matched by identity through contains and remove.
     */
    private final List<Module> modulesDown = new ArrayList<>();

    public KeybindManager() {
        for (Action action : Action.values()) {
            actionBinds[action.ordinal()] = new KeybindSetting(action.displayName, "Клавиша действия", action.defaultKey);
        }
    }

    public KeybindSetting getBind(Action action) { return actionBinds[action.ordinal()]; }
    /**
     * Returns the internal array itself, so writing a slot replaces the bind that tick and
     * findConflict read.
     */
    public KeybindSetting[] getActionBinds() { return actionBinds; }

    /**
     * Returns false for GLFW_KEY_UNKNOWN (unbound) or when there is no window. Modifier flags are a
     * minimum: a bind without MOD_SHIFT still fires while Shift is held.
     */
    public static boolean isDown(int key) {
        // Checked before masking, because GLFW_KEY_UNKNOWN masked with 0xFFFFF would become a
        // large code and be read as a mouse button.
        if (key == GLFW.GLFW_KEY_UNKNOWN) return false;
        class_310 mc = class_310.method_1551();
        if (mc.method_22683() == null) return false;
        long handle = mc.method_22683().method_4490();
        int code = key & 0xFFFFF;
        boolean pressed = code >= MOUSE_OFFSET
                ? GLFW.glfwGetMouseButton(handle, code - MOUSE_OFFSET) == GLFW.GLFW_PRESS
                : class_3675.method_15987(handle, code);
        // Returns early so modifier state is only read for binds whose main key or button is down.
        if (!pressed) return false;
        // Left and right keys count alike, so either Shift satisfies a MOD_SHIFT bind.
        boolean shift = class_3675.method_15987(handle, GLFW.GLFW_KEY_LEFT_SHIFT) || class_3675.method_15987(handle, GLFW.GLFW_KEY_RIGHT_SHIFT);
        boolean ctrl = class_3675.method_15987(handle, GLFW.GLFW_KEY_LEFT_CONTROL) || class_3675.method_15987(handle, GLFW.GLFW_KEY_RIGHT_CONTROL);
        boolean alt = class_3675.method_15987(handle, GLFW.GLFW_KEY_LEFT_ALT) || class_3675.method_15987(handle, GLFW.GLFW_KEY_RIGHT_ALT);
        if ((key & MOD_SHIFT) != 0 && !shift) return false;
        if ((key & MOD_CTRL) != 0 && !ctrl) return false;
        if ((key & MOD_ALT) != 0 && !alt) return false;
        return true;
    }

    /**
     * Modifier prefixes come in the fixed order Ctrl, Shift, Alt, whatever order they were pressed
     * in, followed by the key or button label. For example MOD_CTRL | 1001 gives "CTRL + ПКМ", and
     * code 1004 gives "МЫШЬ 5" because that label counts buttons from 1.
     */
    public static String getKeyName(int key) {
        if (key == GLFW.GLFW_KEY_UNKNOWN) return I18n.get("gui.keybind.none");
        StringBuilder out = new StringBuilder();
        if ((key & MOD_CTRL) != 0) out.append("CTRL + ");
        if ((key & MOD_SHIFT) != 0) out.append("SHIFT + ");
        if ((key & MOD_ALT) != 0) out.append("ALT + ");
        int code = key & 0xFFFFF;
        if (code >= MOUSE_OFFSET) {
            int button = code - MOUSE_OFFSET;
            out.append(switch (button) {
                case 0 -> "ЛКМ";
                case 1 -> "ПКМ";
                case 2 -> "СКМ";
                default -> "МЫШЬ " + (button + 1);
            });
            return out.toString();
        }
        String name = readableKeyName(code);
        out.append(name);
        return out.toString();
    }

    /**
     * Named cases cover keys with fixed labels. Any other key tries GLFW's layout-aware name, then
     * F-key numbering, then a fallback showing the raw code.
     */
    private static String readableKeyName(int key) {
        return switch (key) {
            case GLFW.GLFW_KEY_RIGHT_SHIFT -> "ПРАВ. SHIFT";
            case GLFW.GLFW_KEY_RIGHT_CONTROL -> "ПРАВ. CTRL";
            case GLFW.GLFW_KEY_RIGHT_ALT -> "ПРАВ. ALT";
            case GLFW.GLFW_KEY_LEFT_SHIFT -> "ЛЕВ. SHIFT";
            case GLFW.GLFW_KEY_LEFT_CONTROL -> "ЛЕВ. CTRL";
            case GLFW.GLFW_KEY_LEFT_ALT -> "ЛЕВ. ALT";
            case GLFW.GLFW_KEY_SPACE -> "ПРОБЕЛ";
            case GLFW.GLFW_KEY_ENTER -> "ENTER";
            case GLFW.GLFW_KEY_TAB -> "TAB";
            case GLFW.GLFW_KEY_BACKSPACE -> "BACKSPACE";
            case GLFW.GLFW_KEY_INSERT -> "INSERT";
            case GLFW.GLFW_KEY_DELETE -> "DELETE";
            case GLFW.GLFW_KEY_RIGHT -> "ВПРАВО";
            case GLFW.GLFW_KEY_LEFT -> "ВЛЕВО";
            case GLFW.GLFW_KEY_DOWN -> "ВНИЗ";
            case GLFW.GLFW_KEY_UP -> "ВВЕРХ";
            case GLFW.GLFW_KEY_PAGE_UP -> "PAGE UP";
            case GLFW.GLFW_KEY_PAGE_DOWN -> "PAGE DOWN";
            case GLFW.GLFW_KEY_HOME -> "HOME";
            case GLFW.GLFW_KEY_END -> "END";
            default -> {
                // With a real key code GLFW ignores the scancode argument and returns null for
                // keys that have no printable name, which is what lets the later branches run.
                String name = GLFW.glfwGetKeyName(key, 0);
                if (name != null && !name.isBlank()) yield name.toUpperCase(Locale.ROOT);
                // Function keys have no printable name, so for GLFW_KEY_F5 subtracting F1 and
                // adding 1 gives 5, hence "F5".
                if (key >= GLFW.GLFW_KEY_F1 && key <= GLFW.GLFW_KEY_F25) yield "F" + (key - GLFW.GLFW_KEY_F1 + 1);
                yield "КЛАВИША " + key;
            }
        };
    }

    /**
     * Used while capturing a bind: it adds the flag for each modifier currently held. A modifier
     * key being bound is never flagged with its own kind, so pressing Right Shift stores plain
     * Right Shift, while G with Ctrl held stores G | MOD_CTRL. Without a window the key comes back
     * unflagged.
     */
    public static int withCurrentModifiers(int baseKey) {
        class_310 mc = class_310.method_1551();
        if (mc.method_22683() == null) return baseKey;
        long handle = mc.method_22683().method_4490();
        int key = baseKey;
        // Both sides are excluded, so binding Right Shift while Left Shift is also held still adds
        // no MOD_SHIFT.
        if (baseKey != GLFW.GLFW_KEY_LEFT_SHIFT && baseKey != GLFW.GLFW_KEY_RIGHT_SHIFT
                && (class_3675.method_15987(handle, GLFW.GLFW_KEY_LEFT_SHIFT) || class_3675.method_15987(handle, GLFW.GLFW_KEY_RIGHT_SHIFT))) key |= MOD_SHIFT;
        if (baseKey != GLFW.GLFW_KEY_LEFT_CONTROL && baseKey != GLFW.GLFW_KEY_RIGHT_CONTROL
                && (class_3675.method_15987(handle, GLFW.GLFW_KEY_LEFT_CONTROL) || class_3675.method_15987(handle, GLFW.GLFW_KEY_RIGHT_CONTROL))) key |= MOD_CTRL;
        if (baseKey != GLFW.GLFW_KEY_LEFT_ALT && baseKey != GLFW.GLFW_KEY_RIGHT_ALT
                && (class_3675.method_15987(handle, GLFW.GLFW_KEY_LEFT_ALT) || class_3675.method_15987(handle, GLFW.GLFW_KEY_RIGHT_ALT))) key |= MOD_ALT;
        return key;
    }

    /**
     * Returns the display name of the first other bind holding exactly the same int, checking
     * actions before modules, or null if there is none. owner is compared by reference, so the
     * bind being edited does not clash with itself. Because the match is exact, G and CTRL + G
     * count as different binds here.
     */
    public String findConflict(int key, Object owner) {
        // An unbound key never conflicts, so any number of binds may stay unbound.
        if (key == GLFW.GLFW_KEY_UNKNOWN) return null;
        for (Action action : Action.values()) {
            KeybindSetting bind = actionBinds[action.ordinal()];
            if (bind != owner && bind.getKey() == key) return action.displayName;
        }
        for (Module module : PovkaVisuals.getModuleManager().getModules()) {
            if (module.keybind != owner && module.keybind.getKey() == key) return module.getName();
        }
        return null;
    }

    /**
     * Fires each bound action through the action handler and toggles each module once per press,
     * on the tick its bind goes from up to down; holding the key does not repeat it.
     */
    public void tick() {
        class_310 mc = class_310.method_1551();
        // While mc.field_1755 is set, no bind fires and all held state is cleared. A bind still
        // held when it becomes null again therefore counts as a fresh press on the next tick.
        if (mc.field_1755 != null) {
            Arrays.fill(actionWasDown, false);
            modulesDown.clear();
            return;
        }
        for (Action action : Action.values()) {
            int index = action.ordinal();
            boolean down = isDown(actionBinds[index].getKey());
            if (down && !actionWasDown[index]) PovkaVisuals.getActionHandler().run(action);
            actionWasDown[index] = down;
        }
        for (Module module : PovkaVisuals.getModuleManager().getModules()) {
            boolean down = isDown(module.keybind.getKey());
            // Membership in modulesDown plays the role that actionWasDown plays for actions.
            boolean wasDown = modulesDown.contains(module);
            if (down && !wasDown) {
                // setEnabled catches exceptions from the hooks, so the module is always recorded
                // as held here. It leaves the list only once its bind reads up.
                module.toggle();
                modulesDown.add(module);
            } else if (!down && wasDown) {
                modulesDown.remove(module);
            }
        }
    }

    /**
     * Restores only the action binds; module hotkeys are restored by Module.reset.
     */
    public void resetAll() {
        for (Action action : Action.values()) actionBinds[action.ordinal()].setValue(action.defaultKey);
    }
}
