/*
 * Shows JVM heap use as used over max MB, optionally with a thin fill bar, tinting both by how
 * full the heap is. Each text() call re-reads Runtime, so renderHud sizes the panel from the
 * string it actually draws rather than reusing getWidth.
 */
package fun.calvenor.povkavisuals.modules.hud;

import fun.calvenor.povkavisuals.core.setting.BooleanSetting;
import fun.calvenor.povkavisuals.hud.HudModule;
import fun.calvenor.povkavisuals.util.Render2D;
import fun.calvenor.povkavisuals.util.Theme;

import net.minecraft.class_332;

public class MemoryModule extends HudModule {

    private final BooleanSetting showBar = bool("Полоска", "Рисовать шкалу заполнения", true);

    public MemoryModule() {
        super("memory", "Память", "Сколько оперативной памяти занимает игра", false);
        posX.setValue(1.0);
        posY.setValue(21.0);
    }

    private long usedMb() {
        Runtime r = Runtime.getRuntime();
        // Used heap is committed memory minus its free part, in whole MiB by integer division, so
        // 1.5 MiB shows as 1.
        return (r.totalMemory() - r.freeMemory()) / 1024 / 1024;
    }

    private long maxMb() {
        return Runtime.getRuntime().maxMemory() / 1024 / 1024;
    }

    private double fraction() {
        long max = maxMb();
        // A max of 0 yields 0 instead of dividing by zero.
        return max == 0 ? 0 : (double) usedMb() / max;
    }

    private String text() {
        return "ОЗУ " + usedMb() + " / " + maxMb() + " МБ";
    }

    @Override
    public float getWidth() {
        return textWidthOf(text());
    }

    @Override
    public float getHeight() {
        // The four extra pixels hold the one-pixel gap and the two-pixel bar drawn below the text.
        return textHeightOf() + (showBar.get() ? 4 : 0);
    }

    @Override
    public void renderHud(class_332 ctx, float x, float y) {
        String value = text();
        float w = textWidthOf(value);
        drawPanel(ctx, x, y, w, getHeight());

        double fraction = fraction();
        // Below 60% uses the theme text color, below 85% the second fixed color, and the third
        // above that; 3000 of 4096 MB is 0.73, the middle case.
        int color = fraction < 0.6 ? Theme.TEXT : fraction < 0.85 ? 0xFFFFD166 : 0xFFFF5C7A;
        drawText(ctx, value, x + padX(), y + padY(), color);

        if (showBar.get()) {
            float barY = y + padY() + Render2D.textHeight() + 1;
            float barW = w - padX() * 2;
            Render2D.roundedRect(ctx, x + padX(), barY, barW, 2, 1, fade(0xFF1B2540));
            // The fill is drawn over the full-width track, its width scaled by fraction, e.g. 40
            // of an 80 px track at 0.5.
            Render2D.roundedRect(ctx, x + padX(), barY, (float) (barW * fraction), 2, 1, fade(color));
        }
    }
}
