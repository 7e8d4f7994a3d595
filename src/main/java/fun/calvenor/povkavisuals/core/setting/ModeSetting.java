package fun.calvenor.povkavisuals.core.setting;

import java.util.List;

/**
 * One of a fixed list of modes. next and previous wrap around the list.
 */
public class ModeSetting extends Setting<String> {
    private final List<String> modes;

    public ModeSetting(String name, String description, String value, String... modes) {
        super(name, description, value);
        this.modes = List.of(modes);
    }

    public String get() {
        return getValue();
    }

    public boolean is(String mode) {
        return getValue().equals(mode);
    }

    public void next() {
        // An unknown current value gives -1, so next starts at the first mode.
        setValue(modes.get((modes.indexOf(getValue()) + 1) % modes.size()));
    }

    public void previous() {
        int index = modes.indexOf(getValue());
        setValue(modes.get(index <= 0 ? modes.size() - 1 : index - 1));
    }

    @Override
    public String serialize() {
        return getValue();
    }

    @Override
    public void deserialize(String raw) {
        setValue(raw);
    }
}
