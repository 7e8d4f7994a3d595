/*
 * Shows click rates from InputTracker on one line: the left value first, the right value after a
 * bar when that option is on, and a "CPS " prefix unless compact mode is set.
 */
package fun.calvenor.povkavisuals.modules.hud;

import fun.calvenor.povkavisuals.core.InputTracker;
import fun.calvenor.povkavisuals.core.setting.BooleanSetting;
import fun.calvenor.povkavisuals.hud.HudModule;
import fun.calvenor.povkavisuals.util.Theme;

import net.minecraft.class_332;

/**
 * Счётчик кликов в секунду для левой и правой кнопок мыши.
 */
public class CpsModule extends HudModule {
    private final BooleanSetting showRight = bool("Правая кнопка",
            "Показывать CPS правой кнопки", true);
    private final BooleanSetting compact = bool("Компактно",
            "Только цифры, без подписи", false);

    public CpsModule() {
        super("cps", "CPS", "Количество кликов в секунду", true);
        posX.setValue(1.0);
        posY.setValue(11.0);
    }

    private String text() {
        // Compact mode drops only the prefix; for example, rates 5 and 2 give "5 | 2" instead of
        // "CPS 5 | 2".
        String prefix = compact.get() ? "" : "CPS ";
        if (showRight.get()) {
            return prefix + InputTracker.getLeftCps() + " | " + InputTracker.getRightCps();
        }
        return prefix + InputTracker.getLeftCps();
    }

    @Override public float getWidth() { return textWidthOf(text()); }
    @Override public float getHeight() { return textHeightOf(); }

    @Override
    public void renderHud(class_332 ctx, float x, float y) {
        String value = text();
        // The width is measured from the same string that is drawn, so the panel matches this
        // frame's text even if InputTracker changed since getWidth ran.
        drawPanel(ctx, x, y, textWidthOf(value), getHeight());
        drawText(ctx, value, x + padX(), y + padY(), Theme.TEXT);
    }
}
