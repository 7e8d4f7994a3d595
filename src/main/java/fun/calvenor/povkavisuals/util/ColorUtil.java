package fun.calvenor.povkavisuals.util;

import java.awt.Color;

/**
 * ARGB colour helpers: channels, alpha, blending and HSB.
 */
public final class ColorUtil {
    private ColorUtil() {
    }

    public static int alpha(int color) { return color >>> 24; }
    public static int red(int color) { return (color >> 16) & 0xFF; }
    public static int green(int color) { return (color >> 8) & 0xFF; }
    public static int blue(int color) { return color & 0xFF; }

    public static int rgba(int r, int g, int b, int a) {
        return (clamp(a) << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    /** Replaces the alpha, clamped to 0..255. */
    public static int setAlpha(int color, int alpha) {
        return (color & 0xFFFFFF) | (clamp(alpha) << 24);
    }

    /** Scales the colour's own alpha by factor, clamped to 0..1: alpha 200 at 0.5 gives 100. */
    public static int withAlpha(int color, double factor) {
        double f = Math.max(0, Math.min(1, factor));
        return setAlpha(color, (int) Math.round(alpha(color) * f));
    }

    /** Blends every channel, alpha included; t is clamped to 0..1. */
    public static int lerpColor(int from, int to, double t) {
        double f = Math.max(0, Math.min(1, t));
        return rgba(lerp(red(from), red(to), f), lerp(green(from), green(to), f),
                lerp(blue(from), blue(to), f), lerp(alpha(from), alpha(to), f));
    }

    /** Opaque colour from hue, saturation and brightness, each 0..1. */
    public static int hsb(float hue, float saturation, float brightness) {
        return 0xFF000000 | Color.HSBtoRGB(hue, saturation, brightness);
    }

    public static float[] rgbToHsb(int color) {
        return Color.RGBtoHSB(red(color), green(color), blue(color), null);
    }

    /** "#RRGGBB", alpha left out. */
    public static String toHex(int color) {
        return String.format("#%06X", color & 0xFFFFFF);
    }

    private static int lerp(int a, int b, double t) {
        return (int) Math.round(a + (b - a) * t);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
