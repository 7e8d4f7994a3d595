/*
 * Briefly tints the screen after the player lands a hit, fading from full strength to nothing over
 * the configured duration, timed from CombatTracker's time since the last hit. Each frame,
 * renderHud turns the elapsed time into an eased alpha. It then draws one of three styles: a flat
 * fill over the whole window, four circles centred on the corners, or layered bands along the
 * edges that fade toward the middle. The position getters return the origin, because every shape
 * is drawn in window coordinates.
 */
package fun.calvenor.povkavisuals.modules.combat;

import fun.calvenor.povkavisuals.PovkaVisuals;
import fun.calvenor.povkavisuals.core.Category;
import fun.calvenor.povkavisuals.core.CombatTracker;
import fun.calvenor.povkavisuals.core.setting.ColorSetting;
import fun.calvenor.povkavisuals.core.setting.ModeSetting;
import fun.calvenor.povkavisuals.core.setting.NumberSetting;
import fun.calvenor.povkavisuals.hud.HudModule;
import fun.calvenor.povkavisuals.util.ColorUtil;
import fun.calvenor.povkavisuals.util.Easing;
import fun.calvenor.povkavisuals.util.Render2D;
import fun.calvenor.povkavisuals.util.Theme;

import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Короткая вспышка экрана, когда вы попали по сущности.
 * Несколько стилей: по краям, весь экран и в углах.
 */
public class HitFlashModule extends HudModule {

    private final ModeSetting style = mode("Стиль", "Как показывать вспышку",
            "Края", "Края", "Весь экран", "Углы");
    private final NumberSetting strength = number("Сила", "Насколько заметна вспышка", 0.35, 0.05, 1.0, 0.05);
    private final NumberSetting duration = number("Длительность", "Сколько длится вспышка, сек", 0.2, 0.05, 1.0, 0.05);
    private final ColorSetting flashColor = color("Цвет", "Цвет вспышки", Theme.ACCENT_LIGHT);

    public HitFlashModule() {
        super("hitflash", "Вспышка удара",
                "Экран коротко подсвечивается при попадании", Category.COMBAT, false);
        background.setValue(false);
    }

    @Override public float getWidth() { return 40; }
    @Override public float getHeight() { return 12; }
    /**
     * Drawn in screen coordinates, so HudManager must place it at the origin whatever its
     * position: otherwise the 2% default would shift the whole effect off the screen's edges.
     */
    @Override public float getScreenX() { return 0; }
    @Override public float getScreenY() { return 0; }

    @Override
    public void renderHud(class_332 ctx, float x, float y) {
        // Elapsed time in seconds since the last hit; once it exceeds the duration, nothing is
        // drawn until the next hit resets it.
        double elapsed = CombatTracker.getMillisSinceHit() / 1000.0;
        double dur = duration.get();
        if (elapsed > dur) return;
        // Progress runs linearly from 1 at the hit to 0 at the end; with 0.2 s duration and 50 ms
        // elapsed it is 0.75.
        double progress = 1.0 - elapsed / dur;
        double alpha = Easing.EASE_OUT.applyClamped(progress) * strength.get() * alphaFactor();
        // Frames that would be practically invisible are skipped rather than issuing draw calls.
        if (alpha < 0.005) return;

        class_310 client = class_310.method_1551();
        float w = client.method_22683().method_4486();
        float h = client.method_22683().method_4502();
        int col = flashColor.get();

        // The style string is matched literally, so any value other than the two named cases draws
        // the edge bands.
        switch (style.get()) {
            case "Весь экран" -> {
                Render2D.rect(ctx, 0, 0, w, h, ColorUtil.withAlpha(col, alpha * 0.35));
            }
            case "Углы" -> {
                // Each corner shape is a square with corner radius half its side, i.e. a circle
                // centred on the screen corner, so only a quarter of it is on screen; on 1920x1080
                // the circle has radius 135.
                float size = Math.min(w, h) * 0.25f;
                int c = ColorUtil.withAlpha(col, alpha * 0.5);
                Render2D.roundedRect(ctx, -size / 2, -size / 2, size, size, size / 2, c);
                Render2D.roundedRect(ctx, w - size / 2, -size / 2, size, size, size / 2, c);
                Render2D.roundedRect(ctx, -size / 2, h - size / 2, size, size, size / 2, c);
                Render2D.roundedRect(ctx, w - size / 2, h - size / 2, size, size, size / 2, c);
            }
            default -> { // Края
                // Layer count scales with the performance quality but never drops below 3; at
                // quality 0.5 it is 4.
                int layers = Math.max(3, (int) (8 * PovkaVisuals.getPerformance().getQuality()));
                // The bands cover 15% of the shorter side, split into equal strips; strip i gets
                // alpha scaled by (1 - i/layers) * 0.5, so with 8 layers the outermost strip has
                // 0.5 and the innermost 0.0625 of alpha.
                float thickness = Math.min(w, h) * 0.15f;
                for (int i = 0; i < layers; i++) {
                    float t = (float) i / layers;
                    int c = ColorUtil.withAlpha(col, alpha * (1.0 - t) * 0.5);
                    // Inward offset of strip i; the bottom and right strips subtract it from the
                    // far edge so that all four sides stack toward the centre.
                    float off = i * (thickness / layers);
                    // Верх
                    Render2D.rect(ctx, 0, off, w, thickness / layers, c);
                    // Низ
                    Render2D.rect(ctx, 0, h - off - thickness / layers, w, thickness / layers, c);
                    // Лево
                    Render2D.rect(ctx, off, 0, thickness / layers, h, c);
                    // Право
                    Render2D.rect(ctx, w - off - thickness / layers, 0, thickness / layers, h, c);
                }
            }
        }
    }
}
