/*
 * Draws a frame-rate panel from FrameCounter: a main line with an eased FPS value and an optional
 * frame time, an optional min/max/average line, and an optional bar graph of recent frame times.
 * getWidth and getHeight rebuild the lines and add the same gaps that renderHud adds as it
 * advances its y cursor: 1 px between lines and 3 px above the graph. These gaps must stay in step
 * in all three methods. Every mainLine call also pushes the newest FPS into the shared animation.
 */
package fun.calvenor.povkavisuals.modules.hud;

import fun.calvenor.povkavisuals.core.FrameCounter;
import fun.calvenor.povkavisuals.core.setting.BooleanSetting;
import fun.calvenor.povkavisuals.hud.HudModule;
import fun.calvenor.povkavisuals.util.Animation;
import fun.calvenor.povkavisuals.util.ColorUtil;
import fun.calvenor.povkavisuals.util.Easing;
import fun.calvenor.povkavisuals.util.Render2D;
import fun.calvenor.povkavisuals.util.Theme;

import java.util.Locale;

import net.minecraft.class_332;

/**
 * FPS со статистикой и мини-графиком времени кадра.
 */
public class FpsModule extends HudModule {
    private final BooleanSetting showMinMax = bool("Мин и макс",
            "Показывать минимальный и максимальный FPS", false);
    private final BooleanSetting showAverage = bool("Среднее",
            "Показывать средний FPS за сессию", false);
    private final BooleanSetting showFrameTime = bool("Время кадра",
            "Показывать миллисекунды на кадр", false);
    private final BooleanSetting showGraph = bool("График",
            "Небольшой график времени кадра", false);

    /**
     * Eases the shown FPS toward the counter's value so the number does not jump; it gets a new
     * target on each mainLine call.
     */
    private final Animation smooth = new Animation(0, 0.3, Easing.EASE_OUT);

    public FpsModule() {
        super("fps", "FPS", "Частота кадров и статистика производительности", true);
        posX.setValue(1.0);
        posY.setValue(6.0);
    }

    private String mainLine() {
        // mainLine runs from both getWidth and renderHud, so the target is set several times per
        // frame.
        smooth.setTarget(FrameCounter.getFps());
        StringBuilder sb = new StringBuilder("FPS ").append(Math.round(smooth.get()));
        if (showFrameTime.get()) {
            sb.append(String.format(Locale.ROOT, "  %.1f мс", FrameCounter.getFrameTimeMs()));
        }
        return sb.toString();
    }

    private String secondLine() {
        StringBuilder sb = new StringBuilder();
        if (showMinMax.get()) {
            sb.append("мин ").append(FrameCounter.getMinFps())
                    .append("  макс ").append(FrameCounter.getMaxFps());
        }
        if (showAverage.get()) {
            // Two spaces separate the parts only when min/max text was written first.
            if (sb.length() > 0) sb.append("  ");
            sb.append("сред ").append(FrameCounter.getAverageFps());
        }
        return sb.toString();
    }

    private boolean hasSecondLine() { return showMinMax.get() || showAverage.get(); }

    private float graphHeight() { return showGraph.get() ? 16 : 0; }

    @Override public float getWidth() {
        float w = Math.max(Render2D.textWidth(mainLine()), Render2D.textWidth(secondLine()));
        // A 70 px minimum keeps enough graph columns even when the text is short.
        if (showGraph.get()) w = Math.max(w, 70);
        return w + padX() * 2;
    }

    @Override public float getHeight() {
        float h = Render2D.textHeight();
        if (hasSecondLine()) h += Render2D.textHeight() + 1;
        if (showGraph.get()) h += graphHeight() + 3;
        return h + padY() * 2;
    }

    /**
     * Uses the raw count, not the eased one; the thresholds are inclusive, so exactly 60 FPS gets
     * Theme.TEXT, and anything below 30 gets the last colour.
     */
    private int fpsColor() {
        int fps = FrameCounter.getFps();
        if (fps >= 120) return Theme.ACCENT_LIGHT;
        if (fps >= 60) return Theme.TEXT;
        if (fps >= 30) return 0xFFFFD166;
        return 0xFFFF5C7A;
    }

    @Override
    public void renderHud(class_332 ctx, float x, float y) {
        float w = getWidth();
        float h = getHeight();
        drawPanel(ctx, x, y, w, h);

        float ty = y + padY();
        drawText(ctx, mainLine(), x + padX(), ty, fpsColor());
        ty += Render2D.textHeight();

        if (hasSecondLine()) {
            ty += 1;
            drawText(ctx, secondLine(), x + padX(), ty, Theme.TEXT_DIM);
            ty += Render2D.textHeight();
        }

        if (showGraph.get()) {
            drawGraph(ctx, x + padX(), ty + 3, w - padX() * 2, graphHeight());
        }
    }

    private void drawGraph(class_332 ctx, float x, float y, float w, float h) {
        // One column per pixel of width, clamped to 8..120; a 70 px graph gives 70 columns at step
        // 1.0, and a 200 px graph gives 120 columns at a step of about 1.67.
        int columns = (int) Math.min(120, Math.max(8, w));
        float step = w / columns;
        Render2D.roundedRect(ctx, x, y, w, h, 2F, fade(0x66101A2C));
        float maxMs = 33.3F;
        for (int i = 0; i < columns; i++) {
            // Reads the last columns indices up to 119; with 70 columns, sample indices 50..119
            // are drawn left to right.
            int sourceIndex = 120 - columns + i;
            float ms = FrameCounter.getFrameTimeAt(sourceIndex);
            // Bars scale against 33.3 ms and cap at full height, so a 50 ms frame fills h; the 1
            // px floor keeps near-zero samples visible.
            float fill = Math.min(1F, ms / maxMs);
            float barH = Math.max(1F, h * fill);
            int color = ms <= 8.3F ? Theme.ACCENT_LIGHT
                    : ms <= 16.6F ? Theme.ACCENT
                    : ms <= 25F ? 0xFFFFD166 : 0xFFFF5C7A;
            Render2D.rect(ctx, x + i * step, y + h - barH, Math.max(1F, step - 0.4F),
                    barH, fade(ColorUtil.setAlpha(color, 210)));
        }
        // reference line at 16.6 ms (60 FPS)
        float lineY = y + h - h * (16.6F / maxMs);
        // lineY sits at about half the graph height, because 16.6 / 33.3 ≈ 0.5.
        Render2D.rect(ctx, x, lineY, w, 0.6F, fade(0x55FFFFFF));
    }
}
