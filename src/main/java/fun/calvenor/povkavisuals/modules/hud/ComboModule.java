/*
 * Shows the current hit streak from CombatTracker as a number drawn at double size that scales up
 * on each new hit and fades out when the streak ends. onTick compares the streak with the previous
 * tick's value to start the pop and sets the fade target. renderHud reads both animations and
 * draws nothing while the fade is near zero.
 */
package fun.calvenor.povkavisuals.modules.hud;

import fun.calvenor.povkavisuals.core.Category;
import fun.calvenor.povkavisuals.core.CombatTracker;
import fun.calvenor.povkavisuals.core.setting.NumberSetting;
import fun.calvenor.povkavisuals.hud.HudModule;
import fun.calvenor.povkavisuals.util.Animation;
import fun.calvenor.povkavisuals.util.ColorUtil;
import fun.calvenor.povkavisuals.util.Easing;
import fun.calvenor.povkavisuals.util.Render2D;
import fun.calvenor.povkavisuals.util.Theme;

import net.minecraft.class_332;

/**
 * Счёт серии ударов из {@link CombatTracker}: цифра подпрыгивает при новом ударе
 * и плавно гаснет, когда серии нет.
 */
public class ComboModule extends HudModule {

    private final NumberSetting popStrength = number("Сила отклика", "Насколько цифра подпрыгивает при ударе",
            0.35, 0, 1, 0.05);

    /**
     * Pop runs from 1 back to 0 with back easing; its value times popStrength adds to the base
     * scale, so a strength of 0.35 peaks at 1.35 times the doubled size.
     */
    private final Animation pop = new Animation(0, 0.32, Easing.BACK);
    private final Animation fade = new Animation(0, 0.25, Easing.EASE_OUT);
    private int lastCombo;

    public ComboModule() {
        super("combo", "Серия ударов",
                "Показывает, сколько ударов подряд вы попали", Category.COMBAT, false);
        posX.setValue(46D);
        posY.setValue(52D);
    }

    @Override
    public void onTick() {
        int combo = CombatTracker.getCombo();
        // Only an increase restarts the pop; a reset or an unchanged streak leaves it running, and
        // lastCombo is updated every tick for the next comparison.
        if (combo > lastCombo) {
            pop.snap(1);
            pop.setTarget(0);
        }
        lastCombo = combo;
        fade.setTarget(combo > 0 ? 1 : 0);
    }

    private String text() {
        // Clamped to at least one so the text, and the width computed from it, stay non-empty
        // while the counter fades out at zero.
        return "x" + Math.max(1, CombatTracker.getCombo());
    }

    /**
     * Doubled text size matches the 2x scale in renderHud; the extra pop scale is not included in
     * this size.
     */
    @Override public float getWidth() { return Render2D.textWidth(text()) * 2 + padX() * 2; }
    @Override public float getHeight() { return Render2D.textHeight() * 2 + padY() * 2; }

    @Override
    public void renderHud(class_332 ctx, float x, float y) {
        double visible = fade.get();
        if (visible < 0.01) return;
        double alpha = visible * alphaFactor();

        String value = text();
        float w = getWidth();
        float h = getHeight();
        float scaleUp = 1F + (float) (pop.get() * popStrength.get());

        // Scaling around the panel centre and then centring the text on that same point keeps the
        // number centred at any scale.
        Render2D.pushScale(ctx, x + w / 2, y + h / 2, 2F * scaleUp);
        float innerX = x + w / 2 - Render2D.textWidth(value) / 2F;
        float innerY = y + h / 2 - Render2D.textHeight() / 2F;
        // Streaks of five or more switch to the light accent colour.
        int color = CombatTracker.getCombo() >= 5 ? Theme.ACCENT_LIGHT : Theme.TEXT;
        Render2D.textShadow(ctx, value, innerX, innerY, ColorUtil.withAlpha(color, alpha));
        Render2D.pop(ctx);
    }
}
