/*
 * Tints the screen edges while the player's health is above zero and at or below the threshold,
 * and the tint grows stronger as health falls. onTick only sets the fade animation's target from
 * the current health, and renderHud reads the animated value, so the glow eases in and out instead
 * of jumping. That value is scaled by strength, an optional sine pulse and alphaFactor, then drawn
 * as layered bands inward from all four edges, pinned to the screen origin.
 */
package fun.calvenor.povkavisuals.modules.combat;

import fun.calvenor.povkavisuals.PovkaVisuals;
import fun.calvenor.povkavisuals.core.Category;
import fun.calvenor.povkavisuals.core.setting.ColorSetting;
import fun.calvenor.povkavisuals.core.setting.NumberSetting;
import fun.calvenor.povkavisuals.hud.HudModule;
import fun.calvenor.povkavisuals.util.Animation;
import fun.calvenor.povkavisuals.util.ColorUtil;
import fun.calvenor.povkavisuals.util.Easing;
import fun.calvenor.povkavisuals.util.Render2D;

import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Свечение по краям экрана, когда здоровье близко к нулю.
 * Реализовано через много полупрозрачных прямоугольников вдоль краёв.
 */
public class LowHealthModule extends HudModule {

    private final NumberSetting threshold = number("Порог здоровья", "При каком количестве HP включать", 8, 1, 20, 0.5);
    private final NumberSetting strength = number("Сила", "Насколько заметен эффект", 0.55, 0.1, 1.0, 0.05);
    private final NumberSetting pulseSpeed = number("Скорость пульса", "Как быстро мигает", 2.0, 0, 6, 0.1);
    private final ColorSetting tint = color("Цвет", "Цвет свечения по краям", 0xFFFF5C7A);

    private final Animation fade = new Animation(0, 0.45, Easing.SINE);

    public LowHealthModule() {
        super("lowhealth", "Мало здоровья",
                "Подсвечивает края экрана, когда HP на исходе", Category.COMBAT, false);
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
    public void onTick() {
        if (mc.field_1724 == null) { fade.setTarget(0); return; }
        float hp = mc.field_1724.method_6032();
        double limit = threshold.get();
        // Zero health and health above the limit both turn the glow off; with threshold 8, 2 HP
        // targets 0.75 and 8 HP targets 0.
        if (hp <= 0 || hp > limit) {
            fade.setTarget(0);
        } else {
            // Чем меньше HP — тем ярче
            fade.setTarget(1.0 - hp / limit);
        }
    }

    @Override
    public void renderHud(class_332 ctx, float x, float y) {
        double amount = fade.get();
        if (amount < 0.01) return;
        // Пульсация яркости.
        double pulse = 1.0;
        // A pulse speed at or below 0.01 disables pulsing and keeps the factor at 1.
        if (pulseSpeed.get() > 0.01) {
            // The rate rises with the glow amount, so lower health pulses faster, and the factor
            // swings between 0.5 and 1.0; at speed 2 and amount 0.75 the rate is 2.7 and one cycle
            // takes about 0.74 s.
            double rate = pulseSpeed.get() * (0.6 + amount);
            pulse = 0.75 + 0.25 * Math.sin(System.nanoTime() / 1e9 * rate * Math.PI);
        }
        double alpha = amount * strength.get() * pulse * alphaFactor();

        class_310 client = class_310.method_1551();
        float w = client.method_22683().method_4486();
        float h = client.method_22683().method_4502();
        // Between 3 and 10 layers, depending on the performance quality.
        int layers = Math.max(3, (int) (10 * PovkaVisuals.getPerformance().getQuality()));
        // The glow reaches 22% of the shorter side; layer i's alpha is scaled by (1 - i/layers) *
        // 0.35, fading toward the centre.
        float depth = Math.min(w, h) * 0.22f;
        for (int i = 0; i < layers; i++) {
            float t = (float) i / layers;
            float thickness = depth / layers;
            int col = ColorUtil.withAlpha(tint.get(), alpha * (1.0 - t) * 0.35);
            float off = i * thickness;
            // Верх и низ
            Render2D.rect(ctx, 0, off, w, thickness, col);
            // The bottom and right bands are mirrored from the far edges; in the corners the
            // horizontal and vertical bands overlap, so those areas come out brighter.
            Render2D.rect(ctx, 0, h - off - thickness, w, thickness, col);
            // Лево и право
            Render2D.rect(ctx, off, 0, thickness, h, col);
            Render2D.rect(ctx, w - off - thickness, 0, thickness, h, col);
        }
    }
}
