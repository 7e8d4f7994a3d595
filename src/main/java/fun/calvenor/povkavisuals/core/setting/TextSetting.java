package fun.calvenor.povkavisuals.core.setting;

/**
 * Free text up to maxLength characters, edited in the click GUI while focused.
 */
public class TextSetting extends Setting<String> {
    private final int maxLength;
    private boolean focused;

    public TextSetting(String name, String description, String value, int maxLength) {
        super(name, description, value);
        this.maxLength = maxLength;
    }

    public String get() {
        return getValue();
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /** Characters past maxLength are dropped. */
    public void append(char chr) {
        if (getValue().length() < maxLength) setValue(getValue() + chr);
    }

    public void backspace() {
        if (!getValue().isEmpty()) setValue(getValue().substring(0, getValue().length() - 1));
    }

    @Override
    public String serialize() {
        return getValue();
    }

    @Override
    public void deserialize(String raw) {
        setValue(raw);
    }

    /** The name row plus the 14 px text box drawn 12 px below it. */
    @Override
    public int getHeight() {
        return 30;
    }
}
