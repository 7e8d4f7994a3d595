/*
 * Wraps an on/off option and keeps an animation whose target follows it, 1.0 when on and 0.0 when
 * off, so drawing can ease between the two states; values are stored as "true" or "false" text.
 */
package fun.calvenor.povkavisuals.core.setting;

import fun.calvenor.povkavisuals.util.Animation;
import fun.calvenor.povkavisuals.util.Easing;

public class BooleanSetting extends Setting<Boolean> {
    public final Animation animation;

    public BooleanSetting(String name, String description, boolean defaultValue) {
        super(name, description, defaultValue);
        // Starts at the end value that matches the default.
        this.animation = new Animation(defaultValue ? 1.0 : 0.0, 0.18, Easing.EASE_OUT);
    }

    public boolean get() {
        return getValue();
    }

    public void toggle() {
        setValue(!getValue());
    }

    @Override
    public void setValue(Boolean value) {
        super.setValue(value);
        animation.setTarget(value ? 1.0 : 0.0);
    }

    @Override
    public String serialize() {
        return Boolean.toString(getValue());
    }

    @Override
    public void deserialize(String raw) {
        // Boolean.parseBoolean gives false for anything but "true" in any case, so an unreadable
        // entry switches the option off instead of throwing.
        setValue(Boolean.parseBoolean(raw));
    }
}
