/*
 * Holds a colour as an RGB integer beside its hue, saturation and brightness, plus a separate
 * opacity and a rainbow mode. RGB writes go through setValue, which recomputes the three HSB
 * fields; the HSB setters clamp their own field and rebuild the RGB through super.setValue,
 * skipping that recompute, so the values a slider set are kept as set. Opacity is applied only
 * when reading through get or getBase, and in rainbow mode get swaps the stored hue for one that
 * cycles with the clock.
 */
package fun.calvenor.povkavisuals.core.setting;

import fun.calvenor.povkavisuals.util.ColorUtil;
import fun.calvenor.povkavisuals.util.Theme;

public class ColorSetting extends Setting<Integer> {
    public static final int[] PRESETS = {
            Theme.WHITE,
            Theme.ACCENT,
            Theme.ACCENT_LIGHT,
            Theme.DARK,
            0xFF00E5A0,
            0xFFFFD166,
            0xFFFF5C7A,
            0xFFB07CFF
    };

    private float hue;
    private float saturation = 1f;
    private float brightness = 1f;
    private int opacity = 255;
    private boolean rainbow;
    private float rainbowSpeed = 0.35f;

    public ColorSetting(String name, String description, int defaultValue) {
        super(name, description, defaultValue);
        syncFromRgb(defaultValue);
    }

    public int get() {
        if (rainbow) {
            // Seconds since an arbitrary nanoTime origin, scaled by the speed; the fractional part
            // wraps the hue through 0 to 1, so at the default 0.35 one full cycle takes about 2.86
            // seconds.
            double time = System.nanoTime() / 1_000_000_000.0 * rainbowSpeed;
            float h = (float) (time - Math.floor(time));
            // Rainbow keeps the stored saturation and brightness but ignores the stored hue.
            return ColorUtil.setAlpha(ColorUtil.hsb(h, saturation, brightness), opacity);
        }
        return ColorUtil.setAlpha(getValue(), opacity);
    }

    /**
     * Unlike get, ignores rainbow mode and always returns the stored colour.
     */
    public int getBase() {
        return ColorUtil.setAlpha(getValue(), opacity);
    }

    @Override
    public void setValue(Integer value) {
        super.setValue(value);
        syncFromRgb(value);
    }

    private void syncFromRgb(int color) {
        float[] hsb = ColorUtil.rgbToHsb(color);
        hue = hsb[0];
        saturation = hsb[1];
        brightness = hsb[2];
    }

    private void rebuild() {
        super.setValue(ColorUtil.hsb(hue, saturation, brightness));
    }

    /** A reset returns the colour whole, as it was made: its RGB, full opacity, no rainbow. */
    @Override
    public void reset() {
        super.reset();
        opacity = 255;
        rainbow = false;
        rainbowSpeed = 0.35f;
    }

    public float getHue() { return hue; }
    /**
     * Out-of-range input is clamped before the rebuild, so setHue(1.3) stores 1.0.
     */
    public void setHue(float hue) { this.hue = Math.max(0f, Math.min(1f, hue)); rebuild(); }
    public float getSaturation() { return saturation; }
    public void setSaturation(float saturation) { this.saturation = Math.max(0f, Math.min(1f, saturation)); rebuild(); }
    public float getBrightness() { return brightness; }
    public void setBrightness(float brightness) { this.brightness = Math.max(0f, Math.min(1f, brightness)); rebuild(); }
    public int getOpacity() { return opacity; }
    /**
     * Clamped to 0 to 255, so 300 stores 255; the stored RGB value is not touched.
     */
    public void setOpacity(int opacity) { this.opacity = Math.max(0, Math.min(255, opacity)); }
    public boolean isRainbow() { return rainbow; }
    public void setRainbow(boolean rainbow) { this.rainbow = rainbow; }
    /**
     * getHex and getRgbText read the stored RGB, not the cycling rainbow colour.
     */
    public String getHex() { return ColorUtil.toHex(getValue()); }
    public String getRgbText() { int c = getValue(); return ColorUtil.red(c) + ", " + ColorUtil.green(c) + ", " + ColorUtil.blue(c); }

    public boolean setHex(String hex) {
        // Every '#' is removed and surrounding spaces are trimmed; only exactly six hex digits
        // pass, so three- or eight-digit forms return false and leave the colour unchanged.
        String clean = hex.replace("#", "").trim();
        if (!clean.matches("(?i)[0-9a-f]{6}")) return false;
        // Alpha is forced to full, so "ff8800" becomes 0xFFFF8800; opacity stays separate.
        setValue(0xFF000000 | Integer.parseInt(clean, 16));
        return true;
    }

    @Override
    public String serialize() {
        // The colour is written as a signed int, so 0xFFFF0000 with defaults gives
        // "-65536;255;false;0.35".
        return getValue() + ";" + opacity + ";" + rainbow + ";" + rainbowSpeed;
    }

    @Override
    public void deserialize(String raw) {
        String[] parts = raw.split(";");
        try {
            // Fields are applied in order and any parse failure is swallowed, so earlier fields
            // keep their new values while later ones stay as they were; entries with fewer parts
            // leave the missing fields unchanged.
            setValue(Integer.parseInt(parts[0]));
            if (parts.length > 1) opacity = Math.max(0, Math.min(255, Integer.parseInt(parts[1])));
            if (parts.length > 2) rainbow = Boolean.parseBoolean(parts[2]);
            // Unlike opacity, the speed is not clamped.
            if (parts.length > 3) rainbowSpeed = Float.parseFloat(parts[3]);
        } catch (RuntimeException ignored) {
        }
    }

    @Override
    public int getHeight() {
        return 46;
    }
}
