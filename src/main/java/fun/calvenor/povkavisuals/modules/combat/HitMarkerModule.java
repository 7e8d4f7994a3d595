/*
 * Draws a hit marker at the screen centre when CombatTracker reports a hit; it fades out and
 * spreads apart over the configured duration. renderHud derives a progress value from the time
 * since the hit. It eases that value into an alpha and into a spread that grows from 0 to the
 * expand setting. When colour by damage is on and the last damage was at least 6, it switches to
 * the accent colour. It then hands off to the cross, ring or dots helper according to the shape.
 * The size and position overrides treat the stored position as the marker's centre rather than its
 * top-left corner.
 */
package fun.calvenor.povkavisuals.modules.combat;

import fun.calvenor.povkavisuals.core.Category;
import fun.calvenor.povkavisuals.core.CombatTracker;
import fun.calvenor.povkavisuals.core.setting.BooleanSetting;
import fun.calvenor.povkavisuals.core.setting.ColorSetting;
import fun.calvenor.povkavisuals.core.setting.ModeSetting;
import fun.calvenor.povkavisuals.core.setting.NumberSetting;
import fun.calvenor.povkavisuals.hud.HudModule;
import fun.calvenor.povkavisuals.util.ColorUtil;
import fun.calvenor.povkavisuals.util.Easing;
import fun.calvenor.povkavisuals.util.Render2D;
import fun.calvenor.povkavisuals.util.Theme;

import net.minecraft.class_332;

/**
 * Классическая «отметка попадания» — вспышка-крестик,
 * когда ваш удар по сущности зафиксирован. Сильные удары
 * окрашиваются в отдельный цвет.
 */
public class HitMarkerModule extends HudModule {

    private final ModeSetting shape = mode("Форма", "Как выглядит отметка",
            "Крест", "Крест", "Кольцо", "Точки");
    private final NumberSetting size = number("Размер", "Размер отметки", 6, 2, 16, 0.5);
    private final NumberSetting thickness = number("Толщина", "Толщина линий", 1.5, 0.5, 4, 0.1);
    private final NumberSetting duration = number("Длительность", "Сколько секунд видно отметку", 0.35, 0.1, 1.5, 0.05);
    private final NumberSetting expand = number("Разлёт", "Насколько отметка расходится", 3, 0, 12, 0.5);
    private final BooleanSetting critColor = bool("Цвет по урону", "Сильный удар подсвечивается ярче", true);
    private final ColorSetting markerColor = color("Цвет", "Основной цвет отметки", Theme.WHITE);

    public HitMarkerModule() {
        super("hitmarker", "Отметка попадания",
                "Показывает крестик в центре экрана при попадании", Category.COMBAT, false);
        // По центру экрана, без подложки.
        posX.setValue(50.0);
        posY.setValue(50.0);
        background.setValue(false);
    }

    /**
     * The box is sized for the widest frame, size plus full spread on each side; size 6 with
     * expand 3 gives an 18 px square.
     */
    @Override public float getWidth() { return (float) (size.get() + expand.get()) * 2f; }
    @Override public float getHeight() { return getWidth(); }

    /**
     * The position is the marker's centre, so at 50 %/50 % it sits on the crosshair; the box, which
     * HudManager and the HUD editor place by these, spans half of it to each side.
     */
    @Override public float getScreenX() { return super.getScreenX() - getScaledWidth() / 2; }
    @Override public float getScreenY() { return super.getScreenY() - getScaledHeight() / 2; }
    /**
     * The setters add back exactly the half-size that the getters subtract, so dragging in the HUD
     * editor stores the centre and setScreenX(getScreenX()) leaves the position unchanged.
     */
    @Override public void setScreenX(float x) { super.setScreenX(x + getScaledWidth() / 2); }
    @Override public void setScreenY(float y) { super.setScreenY(y + getScaledHeight() / 2); }

    /**
     * Returns 1 at the moment of the hit, falling linearly to 0 at the duration, and 0 afterwards;
     * with 0.35 s duration, 0.1 s after a hit it is about 0.71.
     */
    private double progress() {
        double elapsed = CombatTracker.getMillisSinceHit() / 1000.0;
        double dur = duration.get();
        if (elapsed > dur) return 0;
        return 1.0 - elapsed / dur;
    }

    @Override
    public void renderHud(class_332 ctx, float x, float y) {
        double p = progress();
        if (p <= 0.001) return;
        double alpha = Easing.EASE_OUT.applyClamped(p) * alphaFactor();
        // Spread is eased from 1 - p, so the marker starts tight and opens up as it fades,
        // reaching the full expand value as alpha reaches zero.
        double spread = Easing.EASE_OUT.applyClamped(1.0 - p) * expand.get();

        int color = markerColor.get();
        // CombatTracker's last damage value is compared against 6; below that, or with the option
        // off, the configured colour is kept.
        if (critColor.get() && CombatTracker.getLastDamage() >= 6f) {
            color = Theme.ACCENT_LIGHT; // сильный удар
        }
        int drawn = ColorUtil.withAlpha(color, alpha);

        // x and y are the box's top-left corner, so the centre is half the unscaled width and
        // height in from it.
        float cx = x + getWidth() / 2;
        float cy = y + getHeight() / 2;
        float s = size.getFloat();
        float t = thickness.getFloat();

        switch (shape.get()) {
            // Ring and dots grow their radius by the spread, while the cross keeps its arm length
            // and instead slides its arms outward.
            case "Кольцо" -> drawRing(ctx, cx, cy, (float) (s + spread), t, drawn);
            case "Точки" -> drawDots(ctx, cx, cy, (float) (s + spread), t, drawn);
            default -> drawCross(ctx, cx, cy, s, (float) spread, t, drawn);
        }
    }

    private void drawCross(class_332 ctx, float cx, float cy, float s, float spread, float t, int color) {
        // Each arm starts 1.5 px plus the spread out along a diagonal, leaving a gap at the
        // centre; the sign pairs (±1, ±1) give the four diagonal arms, each extending s on both
        // axes.
        float inner = 1.5f + spread;
        for (int sx = -1; sx <= 1; sx += 2) {
            for (int sy = -1; sy <= 1; sy += 2) {
                float x1 = cx + sx * inner, y1 = cy + sy * inner;
                float x2 = x1 + sx * s, y2 = y1 + sy * s;
                Render2D.line(ctx, x1, y1, x2, y2, t, color);
            }
        }
    }

    private void drawRing(class_332 ctx, float cx, float cy, float radius, float t, int color) {
        // The circle is approximated by 24 straight segments of 15 degrees each.
        int segments = 24;
        for (int i = 0; i < segments; i++) {
            double a0 = 2 * Math.PI * i / segments;
            double a1 = 2 * Math.PI * (i + 1) / segments;
            Render2D.line(ctx, (float) (cx + Math.cos(a0) * radius), (float) (cy + Math.sin(a0) * radius),
                    (float) (cx + Math.cos(a1) * radius), (float) (cy + Math.sin(a1) * radius), t, color);
        }
    }

    private void drawDots(class_332 ctx, float cx, float cy, float radius, float t, int color) {
        // Each dot is at least 2 px across, and the four dots sit at 45, 135, 225 and 315 degrees,
        // on the same diagonals as the cross arms.
        float dot = Math.max(1f, t * 1.5f);
        for (int i = 0; i < 4; i++) {
            double a = Math.PI / 4 + i * Math.PI / 2;
            float dx = (float) (cx + Math.cos(a) * radius);
            float dy = (float) (cy + Math.sin(a) * radius);
            Render2D.roundedRect(ctx, dx - dot, dy - dot, dot * 2, dot * 2, dot, color);
        }
    }
}
