/*
 * Draws small vector icons as straight lines, filled rectangles and rounded rectangles through
 * Render2D, each placed in a square box whose top-left corner is (x, y) and whose side is s.
 * Positions and sizes are fractions of s, while stroke widths and a few bar thicknesses are fixed
 * pixel values, so large icons keep thin strokes. category picks one shape method for an enum
 * value, and the others can be called directly. Several icons paint Theme.DARK shapes over a fill,
 * so they rely on draw order and background colour.
 */
package fun.calvenor.povkavisuals.gui;

import fun.calvenor.povkavisuals.core.Category;
import fun.calvenor.povkavisuals.util.Render2D;
import fun.calvenor.povkavisuals.util.Theme;

import net.minecraft.class_332;

public final class Icons {
    /**
     * The private constructor blocks instantiation, since every member is static and keeps no
     * state.
     */
    private Icons() {}

    /**
     * An arrow switch statement with no default draws nothing for a Category constant that is not
     * listed, and a null category throws NullPointerException.
     */
    public static void category(class_332 ctx, Category category, float x, float y, float s, int color) {
        switch (category) {
            case COMBAT -> swords(ctx, x, y, s, color);
            case HUD -> layout(ctx, x, y, s, color);
            case RENDER -> eye(ctx, x, y, s, color);
            case PLAYER -> person(ctx, x, y, s, color);
            case WORLD -> globe(ctx, x, y, s, color);
            case VISUALS -> sparkle(ctx, x, y, s, color);
            case CHAT -> bubble(ctx, x, y, s, color);
            case PERFORMANCE -> gauge(ctx, x, y, s, color);
            case UTILITY -> wrench(ctx, x, y, s, color);
            case INTERFACE -> palette(ctx, x, y, s, color);
        }
    }

    /**
     * Joins vertex i to vertex i+2 of five points spaced 72 degrees apart on a circle of radius
     * 0.45s, starting at the top (-90 degrees), which yields a pentagram; for s = 20 the first
     * stroke runs from (cx, cy - 9) to the point at 54 degrees.
     */
    public static void star(class_332 ctx, float x, float y, float s, int color) {
        float cx = x + s / 2f, cy = y + s / 2f, r = s * 0.45f;
        for (int i = 0; i < 5; i++) {
            double a1 = -Math.PI / 2 + i * 2 * Math.PI / 5;
            double a2 = -Math.PI / 2 + (i + 2) * 2 * Math.PI / 5;
            Render2D.line(ctx, (float) (cx + Math.cos(a1) * r), (float) (cy + Math.sin(a1) * r),
                    (float) (cx + Math.cos(a2) * r), (float) (cy + Math.sin(a2) * r), 1f, color);
        }
    }

    /**
     * Two diagonals cross at the centre, and the small rectangles sit at their lower ends as
     * hilts; for s = 16 the first blade runs from (x+3.2, y+12.8) to (x+12.8, y+3.2).
     */
    public static void swords(class_332 c, float x, float y, float s, int col) {
        Render2D.line(c, x + s * 0.2f, y + s * 0.8f, x + s * 0.8f, y + s * 0.2f, 1.2f, col);
        Render2D.line(c, x + s * 0.8f, y + s * 0.8f, x + s * 0.2f, y + s * 0.2f, 1.2f, col);
        Render2D.rect(c, x + s * 0.14f, y + s * 0.72f, s * 0.16f, s * 0.14f, col);
        Render2D.rect(c, x + s * 0.7f, y + s * 0.72f, s * 0.16f, s * 0.14f, col);
    }

    /**
     * Four thin bars outline a frame from 0.15s to about 0.85s, and the fifth bar is a partial
     * divider across the left part at 0.45s.
     */
    public static void layout(class_332 c, float x, float y, float s, int col) {
        Render2D.rect(c, x + s * 0.15f, y + s * 0.2f, s * 0.7f, 1.2f, col);
        Render2D.rect(c, x + s * 0.15f, y + s * 0.2f, 1.2f, s * 0.6f, col);
        Render2D.rect(c, x + s * 0.15f, y + s * 0.78f, s * 0.7f, 1.2f, col);
        Render2D.rect(c, x + s * 0.83f, y + s * 0.2f, 1.2f, s * 0.6f, col);
        Render2D.rect(c, x + s * 0.15f, y + s * 0.45f, s * 0.42f, 1.0f, col);
    }

    public static void eye(class_332 c, float x, float y, float s, int col) {
        float cx = x + s / 2, cy = y + s / 2;
        // Sixteen steps of pi/8 cover the full turn, tracing an ellipse with semi-axes 0.42s and
        // 0.24s; for s = 20 these are 8.4 and 4.8.
        for (int i = 0; i < 16; i++) {
            double a1 = i * Math.PI / 8, a2 = (i + 1) * Math.PI / 8;
            Render2D.line(c, (float) (cx + Math.cos(a1) * s * 0.42), (float) (cy + Math.sin(a1) * s * 0.24),
                    (float) (cx + Math.cos(a2) * s * 0.42), (float) (cy + Math.sin(a2) * s * 0.24), 1f, col);
        }
        // The corner radius equals half the 0.22s side, so the pupil is drawn as a disk.
        Render2D.roundedRect(c, cx - s * 0.11f, cy - s * 0.11f, s * 0.22f, s * 0.22f, s * 0.11f, col);
    }

    public static void person(class_332 c, float x, float y, float s, int col) {
        float cx = x + s / 2;
        Render2D.roundedRect(c, cx - s * 0.16f, y + s * 0.16f, s * 0.32f, s * 0.32f, s * 0.16f, col);
        // The head's radius is half its side, so it is a disk, and the body's radius is half its
        // height, so it becomes a pill.
        Render2D.roundedRect(c, cx - s * 0.30f, y + s * 0.56f, s * 0.60f, s * 0.28f, s * 0.14f, col);
    }

    public static void globe(class_332 c, float x, float y, float s, int col) {
        float cx = x + s / 2, cy = y + s / 2, r = s * 0.38f;
        // Twenty steps of pi/10 close the circle of radius 0.38s; for s = 20 that is 7.6.
        for (int i = 0; i < 20; i++) {
            double a1 = i * Math.PI / 10, a2 = (i + 1) * Math.PI / 10;
            Render2D.line(c, (float) (cx + Math.cos(a1) * r), (float) (cy + Math.sin(a1) * r),
                    (float) (cx + Math.cos(a2) * r), (float) (cy + Math.sin(a2) * r), 1f, col);
        }
        Render2D.rect(c, cx - r, cy, r * 2, 0.9f, col);
        // Same loop with x scaled by 0.45, giving a narrow ellipse of full height as a meridian;
        // for s = 20 its half-width is about 3.42.
        for (int i = 0; i < 20; i++) {
            double a1 = i * Math.PI / 10, a2 = (i + 1) * Math.PI / 10;
            Render2D.line(c, (float) (cx + Math.cos(a1) * r * 0.45), (float) (cy + Math.sin(a1) * r),
                    (float) (cx + Math.cos(a2) * r * 0.45), (float) (cy + Math.sin(a2) * r), 0.9f, col);
        }
    }

    public static void sparkle(class_332 c, float x, float y, float s, int col) {
        float cx = x + s / 2, cy = y + s / 2;
        // The long cross spans 0.4s each way, and the two thinner diagonals reach only 0.24s, so
        // the star has short rays between its long ones.
        Render2D.line(c, cx, cy - s * 0.4f, cx, cy + s * 0.4f, 1.1f, col);
        Render2D.line(c, cx - s * 0.4f, cy, cx + s * 0.4f, cy, 1.1f, col);
        Render2D.line(c, cx - s * 0.24f, cy - s * 0.24f, cx + s * 0.24f, cy + s * 0.24f, 0.8f, col);
        Render2D.line(c, cx + s * 0.24f, cy - s * 0.24f, cx - s * 0.24f, cy + s * 0.24f, 0.8f, col);
    }

    public static void bubble(class_332 c, float x, float y, float s, int col) {
        Render2D.roundedRect(c, x + s * 0.14f, y + s * 0.20f, s * 0.72f, s * 0.46f, s * 0.12f, col);
        // The inner shape in Theme.DARK is a cut-out painted over the fill, and the same applies
        // in the icons below. It looks hollow only on a background of that colour, and it must be
        // drawn after the fill or it is covered.
        Render2D.roundedRect(c, x + s * 0.20f, y + s * 0.26f, s * 0.60f, s * 0.34f, s * 0.10f, Theme.DARK);
        // The tail starts at 0.64s, just above the fill's bottom edge at 0.66s, so it joins the
        // bubble.
        Render2D.line(c, x + s * 0.30f, y + s * 0.64f, x + s * 0.26f, y + s * 0.82f, 1.2f, col);
    }

    public static void gauge(class_332 c, float x, float y, float s, int col) {
        // The centre sits at 0.62s instead of 0.5s so the upper half-arc is vertically centred in
        // the box.
        float cx = x + s / 2, cy = y + s * 0.62f, r = s * 0.36f;
        for (int i = 0; i < 10; i++) {
            // Angles run from pi to 2pi, where sine is negative, so with y growing downward the
            // ten segments trace the upper half.
            double a1 = Math.PI + i * Math.PI / 10, a2 = Math.PI + (i + 1) * Math.PI / 10;
            Render2D.line(c, (float) (cx + Math.cos(a1) * r), (float) (cy + Math.sin(a1) * r),
                    (float) (cx + Math.cos(a2) * r), (float) (cy + Math.sin(a2) * r), 1.1f, col);
        }
        // The needle points at -60 degrees, up and to the right, with length 0.8r; for s = 20, r =
        // 7.2 and the tip lies at about (cx + 2.88, cy - 4.99).
        Render2D.line(c, cx, cy, (float) (cx + Math.cos(-Math.PI / 3) * r * 0.8), (float) (cy + Math.sin(-Math.PI / 3) * r * 0.8), 1.2f, col);
    }

    public static void wrench(class_332 c, float x, float y, float s, int col) {
        // The handle's upper end lies inside the ring drawn next, so the joint is hidden.
        Render2D.line(c, x + s * 0.28f, y + s * 0.72f, x + s * 0.72f, y + s * 0.28f, 1.6f, col);
        Render2D.roundedRect(c, x + s * 0.62f, y + s * 0.16f, s * 0.24f, s * 0.24f, s * 0.12f, col);
        Render2D.roundedRect(c, x + s * 0.68f, y + s * 0.20f, s * 0.14f, s * 0.14f, s * 0.07f, Theme.DARK);
    }

    public static void palette(class_332 c, float x, float y, float s, int col) {
        Render2D.roundedRect(c, x + s * 0.16f, y + s * 0.18f, s * 0.68f, s * 0.62f, s * 0.16f, col);
        // The three Theme.DARK disks act as paint wells cut out of the palette body.
        Render2D.roundedRect(c, x + s * 0.24f, y + s * 0.28f, s * 0.14f, s * 0.14f, s * 0.07f, Theme.DARK);
        Render2D.roundedRect(c, x + s * 0.48f, y + s * 0.28f, s * 0.14f, s * 0.14f, s * 0.07f, Theme.DARK);
        Render2D.roundedRect(c, x + s * 0.30f, y + s * 0.52f, s * 0.14f, s * 0.14f, s * 0.07f, Theme.DARK);
    }

    public static void gear(class_332 c, float x, float y, float s, int col) {
        float cx = x + s / 2, cy = y + s / 2, r = s * 0.30f;
        // Eight spokes every 45 degrees run from 0.8r to 1.5r, crossing the ring at r as teeth;
        // for s = 20, r = 6 and the teeth reach 9 from the centre, inside the 10 half-box.
        for (int i = 0; i < 8; i++) {
            double a = i * Math.PI / 4;
            Render2D.line(c, (float) (cx + Math.cos(a) * r * 0.8), (float) (cy + Math.sin(a) * r * 0.8),
                    (float) (cx + Math.cos(a) * r * 1.5), (float) (cy + Math.sin(a) * r * 1.5), 1.1f, col);
        }
        for (int i = 0; i < 16; i++) {
            double a1 = i * Math.PI / 8, a2 = (i + 1) * Math.PI / 8;
            Render2D.line(c, (float) (cx + Math.cos(a1) * r), (float) (cy + Math.sin(a1) * r),
                    (float) (cx + Math.cos(a2) * r), (float) (cy + Math.sin(a2) * r), 1f, col);
        }
    }

    public static void sliders(class_332 c, float x, float y, float s, int col) {
        Render2D.rect(c, x + s * 0.15f, y + s * 0.30f, s * 0.7f, 1f, col);
        Render2D.rect(c, x + s * 0.15f, y + s * 0.62f, s * 0.7f, 1f, col);
        // Each 0.18s knob is roughly centred on its track, for example 0.22s to 0.40s around the
        // track at 0.30s.
        Render2D.roundedRect(c, x + s * 0.30f, y + s * 0.22f, s * 0.14f, s * 0.18f, s * 0.06f, col);
        Render2D.roundedRect(c, x + s * 0.58f, y + s * 0.54f, s * 0.14f, s * 0.18f, s * 0.06f, col);
    }

    public static void keyboard(class_332 c, float x, float y, float s, int col) {
        Render2D.roundedRect(c, x + s * 0.12f, y + s * 0.28f, s * 0.76f, s * 0.44f, s * 0.08f, col);
        Render2D.roundedRect(c, x + s * 0.18f, y + s * 0.34f, s * 0.64f, s * 0.32f, s * 0.05f, Theme.DARK);
        // The bar is drawn after the cut-out so it stays visible inside it.
        Render2D.rect(c, x + s * 0.30f, y + s * 0.56f, s * 0.40f, s * 0.06f, col);
    }

    public static void server(class_332 c, float x, float y, float s, int col) {
        Render2D.roundedRect(c, x + s * 0.14f, y + s * 0.22f, s * 0.72f, s * 0.22f, s * 0.06f, col);
        Render2D.roundedRect(c, x + s * 0.14f, y + s * 0.56f, s * 0.72f, s * 0.22f, s * 0.06f, col);
        // The 0.08s squares with radius 0.04s are disks, one per unit.
        Render2D.roundedRect(c, x + s * 0.68f, y + s * 0.29f, s * 0.08f, s * 0.08f, s * 0.04f, Theme.DARK);
        Render2D.roundedRect(c, x + s * 0.68f, y + s * 0.63f, s * 0.08f, s * 0.08f, s * 0.04f, Theme.DARK);
    }

    public static void profile(class_332 c, float x, float y, float s, int col) {
        Render2D.roundedRect(c, x + s * 0.18f, y + s * 0.16f, s * 0.50f, s * 0.66f, s * 0.06f, col);
        Render2D.roundedRect(c, x + s * 0.24f, y + s * 0.22f, s * 0.38f, s * 0.54f, s * 0.04f, Theme.DARK);
        Render2D.rect(c, x + s * 0.30f, y + s * 0.34f, s * 0.26f, 1f, col);
        Render2D.rect(c, x + s * 0.30f, y + s * 0.46f, s * 0.26f, 1f, col);
        // The third line is shorter, like the end of a paragraph.
        Render2D.rect(c, x + s * 0.30f, y + s * 0.58f, s * 0.16f, 1f, col);
    }

    public static void search(class_332 c, float x, float y, float s, int col) {
        float cx = x + s * 0.42f, cy = y + s * 0.42f, r = s * 0.24f;
        for (int i = 0; i < 16; i++) {
            double a1 = i * Math.PI / 8, a2 = (i + 1) * Math.PI / 8;
            Render2D.line(c, (float) (cx + Math.cos(a1) * r), (float) (cy + Math.sin(a1) * r),
                    (float) (cx + Math.cos(a2) * r), (float) (cy + Math.sin(a2) * r), 1f, col);
        }
        // The handle starts at 0.7r on both axes, close to the circle at 45 degrees since cos 45
        // is about 0.707; for s = 20 it runs from about 11.76 to 16.4 on each axis.
        Render2D.line(c, cx + r * 0.7f, cy + r * 0.7f, x + s * 0.82f, y + s * 0.82f, 1.2f, col);
    }
}
