/*
 * Stores a key binding as a GLFW key code, where GLFW_KEY_UNKNOWN means unbound, plus a listening
 * flag that callers set while waiting for a new key. The label is a translated prompt while
 * listening, otherwise the key's name or a translated "none". Codes are stored as plain decimal
 * text.
 */
package fun.calvenor.povkavisuals.core.setting;

import fun.calvenor.povkavisuals.core.KeybindManager;
import fun.calvenor.povkavisuals.lang.I18n;
import org.lwjgl.glfw.GLFW;

public class KeybindSetting extends Setting<Integer> {
    private boolean listening;

    public KeybindSetting(String name, String description, int defaultKey) {
        super(name, description, defaultKey);
    }

    public int getKey() {
        return getValue();
    }

    public boolean isBound() {
        return getValue() != GLFW.GLFW_KEY_UNKNOWN;
    }

    public boolean isListening() {
        return listening;
    }

    public void setListening(boolean listening) {
        this.listening = listening;
    }

    public String getDisplayName() {
        // Listening takes priority over showing the current key.
        if (listening) return I18n.get("gui.keybind.press");
        return isBound() ? KeybindManager.getKeyName(getValue()) : I18n.get("gui.keybind.none");
    }

    @Override
    public String serialize() {
        return Integer.toString(getValue());
    }

    @Override
    public void deserialize(String raw) {
        try {
            // Non-numeric text is ignored and the current key is kept.
            setValue(Integer.parseInt(raw));
        } catch (NumberFormatException ignored) {
        }
    }

    @Override
    public int getHeight() {
        return 16;
    }
}
