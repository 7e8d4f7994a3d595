package fun.calvenor.povkavisuals.core.setting;

import java.util.Locale;

/**
 * A number kept between min and max and on the step grid counted from min. Sliders read and set it
 * as a 0..1 progress.
 */
public class NumberSetting extends Setting<Double> {
    private final double min;
    private final double max;
    private final double step;

    public NumberSetting(String name, String description, double value, double min, double max, double step) {
        super(name, description, value);
        this.min = min;
        this.max = max;
        this.step = step;
        setValue(value);
    }

    public double get() {
        return getValue();
    }

    public float getFloat() {
        return (float) get();
    }

    public int getInt() {
        return (int) Math.round(get());
    }

    @Override
    public void setValue(Double value) {
        double v = Math.max(min, Math.min(max, value));
        if (step > 0) {
            // Rounded to the step, then to 6 decimals so 0.1 steps don't collect float noise.
            v = Math.min(max, min + Math.round((v - min) / step) * step);
            v = Math.round(v * 1_000_000d) / 1_000_000d;
        }
        super.setValue(v);
    }

    public double getProgress() {
        return max == min ? 0 : (get() - min) / (max - min);
    }

    public void setProgress(double progress) {
        setValue(min + Math.max(0, Math.min(1, progress)) * (max - min));
    }

    /** Whole steps show no decimals; finer steps show as many as the step has, e.g. 0.05 → "0.35". */
    public String getDisplayValue() {
        int decimals = 0;
        while (decimals < 4 && Math.abs(step * Math.pow(10, decimals) - Math.round(step * Math.pow(10, decimals))) > 1e-9) {
            decimals++;
        }
        return String.format(Locale.ROOT, "%." + decimals + "f", get());
    }

    @Override
    public String serialize() {
        return Double.toString(get());
    }

    @Override
    public void deserialize(String raw) {
        setValue(Double.parseDouble(raw.trim()));
    }
}
