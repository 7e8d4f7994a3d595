package fun.calvenor.povkavisuals.core.setting;

/**
 * Base of every module setting: a named value with the default it returns to on reset, stored in
 * the config as text.
 */
public abstract class Setting<T> {
    private final String name;
    private final String description;
    private T defaultValue;
    private T value;

    protected Setting(String name, String description, T defaultValue) {
        this.name = name;
        this.description = description;
        this.defaultValue = defaultValue;
        // Assigned directly: subclasses override setValue and their own fields are not ready yet.
        this.value = defaultValue;
    }

    public String getName() {
        return name;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public void reset() {
        setValue(defaultValue);
    }

    /** Makes the current value the one reset returns to. */
    public void markDefault() {
        defaultValue = value;
    }

    public abstract String serialize();

    /** Unparsable text throws, and the config loader skips the value with a warning. */
    public abstract void deserialize(String raw);

    /** Height of the setting's slot in the settings cards. */
    public int getHeight() {
        return 20;
    }
}
