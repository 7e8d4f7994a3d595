/*
 * Base for each visual module: it holds the module's on/off state, favorite flag, change time,
 * animations and the settings a subclass registers. setEnabled is the one place enabled changes
 * after construction. It runs the onEnable or onDisable hook, retargets enableAnimation and can
 * post a notification. ModuleManager reads lastChanged for recency lists and calls onTick only
 * while the module is enabled, and KeybindManager calls toggle when the hotkey is pressed.
 */
package fun.calvenor.povkavisuals.core;

import fun.calvenor.povkavisuals.PovkaVisuals;
import fun.calvenor.povkavisuals.core.setting.BooleanSetting;
import fun.calvenor.povkavisuals.core.setting.ColorSetting;
import fun.calvenor.povkavisuals.core.setting.KeybindSetting;
import fun.calvenor.povkavisuals.core.setting.ModeSetting;
import fun.calvenor.povkavisuals.core.setting.NumberSetting;
import fun.calvenor.povkavisuals.core.setting.Setting;
import fun.calvenor.povkavisuals.core.setting.TextSetting;
import fun.calvenor.povkavisuals.lang.I18n;
import fun.calvenor.povkavisuals.util.Animation;
import fun.calvenor.povkavisuals.util.Easing;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_310;
import org.lwjgl.glfw.GLFW;

/** Base class for every visual module. */
public abstract class Module {
    /**
     * Read once when Module is first loaded and shared by all subclasses.
     */
    protected static final class_310 mc = class_310.method_1551();

    private final String name;
    private final String description;
    private final Category category;
    /**
     * Stored lowercased, so search can compare it with a lowercased query without converting it
     * again.
     */
    private final String key;
    private boolean enabled;
    private boolean favorite;
    /**
     * Millisecond time of the last toggle, favorite change or reset; it stays 0 until one happens,
     * which getRecent treats as never changed.
     */
    private long lastChanged;
    /**
     * Filled by register during subclass construction, in the order the settings are created.
     */
    private final List<Setting<?>> settings = new ArrayList<>();

    /** Hotkey assigned to this module. */
    public final KeybindSetting keybind = new KeybindSetting("Клавиша", "Быстрое включение модуля", GLFW.GLFW_KEY_UNKNOWN);

    /**
     * setEnabled retargets enableAnimation and setExpanded retargets expandAnimation, between 0
     * and 1.
     */
    public final Animation enableAnimation = new Animation(0.0, 0.22, Easing.EASE_OUT);
    public final Animation hoverAnimation = new Animation(0.0, 0.14, Easing.EASE_OUT);
    public final Animation expandAnimation = new Animation(0.0, 0.26, Easing.CUBIC);

    private boolean expanded;

    protected Module(String key, String name, String description, Category category) {
        this(key, name, description, category, false);
    }

    protected Module(String key, String name, String description, Category category, boolean enabledByDefault) {
        this.key = key.toLowerCase(Locale.ROOT);
        this.name = name;
        this.description = description;
        this.category = category;
        // Snapping sets the animation to its end value at once. onEnable does not run, no
        // notification is sent and lastChanged stays 0.
        if (enabledByDefault) {
            this.enabled = true;
            this.enableAnimation.snap(1.0);
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public void onTick() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        setEnabled(enabled, true);
    }

    public void setEnabled(boolean enabled, boolean notify) {
        // Setting the current value again does nothing: no hook runs, the timestamp is unchanged
        // and no notification is sent.
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        this.lastChanged = System.currentTimeMillis();
        this.enableAnimation.setTarget(enabled ? 1.0 : 0.0);
        // A throwing hook is logged and swallowed; enabled has already changed, so the module
        // stays in its new state.
        try {
            if (enabled) onEnable();
            else onDisable();
        } catch (Exception exception) {
            PovkaVisuals.LOGGER.error("Модуль {} упал при переключении", name, exception);
        }
        // Skipped when notify is false or no notification manager exists yet.
        if (notify && PovkaVisuals.getNotifications() != null) {
            PovkaVisuals.getNotifications().push(
                    I18n.get(enabled ? "notify.enabled" : "notify.disabled", name),
                    enabled ? NotificationManager.Type.SUCCESS : NotificationManager.Type.INFO);
        }
    }

    public void toggle() {
        setEnabled(!enabled);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        this.expandAnimation.setTarget(expanded ? 1.0 : 0.0);
    }

    public boolean isFavorite() {
        return favorite;
    }

    /**
     * Unlike setExpanded, this updates lastChanged, so favoriting moves a module up the recent
     * list.
     */
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
        this.lastChanged = System.currentTimeMillis();
    }

    public long getLastChanged() {
        return lastChanged;
    }

    public void markChanged() {
        this.lastChanged = System.currentTimeMillis();
    }

    /**
     * Returns the same object so a subclass can keep a typed field, as the helpers below do; the
     * order of calls is the order of getSettings.
     */
    protected <T extends Setting<?>> T register(T setting) {
        settings.add(setting);
        return setting;
    }

    protected BooleanSetting bool(String name, String description, boolean value) {
        return register(new BooleanSetting(name, description, value));
    }

    protected NumberSetting number(String name, String description, double value, double min,
                                   double max, double step) {
        return register(new NumberSetting(name, description, value, min, max, step));
    }

    protected ModeSetting mode(String name, String description, String value, String... modes) {
        return register(new ModeSetting(name, description, value, modes));
    }

    protected ColorSetting color(String name, String description, int value) {
        return register(new ColorSetting(name, description, value));
    }

    protected TextSetting text(String name, String description, String value, int maxLength) {
        return register(new TextSetting(name, description, value, maxLength));
    }

    public List<Setting<?>> getSettings() {
        return settings;
    }

    public void reset() {
        for (Setting<?> setting : settings) setting.reset();
        // The hotkey is not in the settings list, so it needs its own reset.
        keybind.reset();
        markChanged();
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        // A null or blank description falls back to a localized placeholder, and search matches
        // against that placeholder too.
        return description == null || description.isBlank() ? I18n.get("gui.no_description") : description;
    }

    public Category getCategory() {
        return category;
    }

    public String getKey() {
        return key;
    }
}
