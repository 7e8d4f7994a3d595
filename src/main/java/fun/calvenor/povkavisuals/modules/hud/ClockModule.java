/*
 * Shows the current local time, formatted by the chosen mode and optionally followed by day and
 * month. text() builds the string anew on each call, and both getWidth and renderHud measure the
 * string they receive.
 */
package fun.calvenor.povkavisuals.modules.hud;

import fun.calvenor.povkavisuals.core.setting.BooleanSetting;
import fun.calvenor.povkavisuals.core.setting.ModeSetting;
import fun.calvenor.povkavisuals.hud.HudModule;
import fun.calvenor.povkavisuals.util.Theme;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import net.minecraft.class_332;

/** Часы — реальное время (12/24). */
public class ClockModule extends HudModule {

    private final ModeSetting format = mode("Формат", "Как показывать время",
            "24 часа", "24 часа", "12 часов", "С секундами");
    private final BooleanSetting showDate = bool("Дата", "Показывать сегодняшнюю дату", false);

    public ClockModule() {
        super("clock", "Часы", "Реальное время и дата", false);
        posX.setValue(1D);
        posY.setValue(46D);
    }

    /**
     * Unknown mode values fall through to the 24-hour pattern; the 12-hour pattern adds an AM/PM
     * marker through the letter a, whose text depends on the default locale.
     */
    private String text() {
        LocalDateTime now = LocalDateTime.now();
        String pattern;
        switch (format.get()) {
            case "12 часов" -> pattern = "hh:mm a";
            case "С секундами" -> pattern = "HH:mm:ss";
            default -> pattern = "HH:mm";
        }
        String time = now.format(DateTimeFormatter.ofPattern(pattern));
        if (showDate.get()) time += "  " + now.format(DateTimeFormatter.ofPattern("dd.MM"));
        return time;
    }

    @Override public float getWidth() { return textWidthOf(text()); }
    @Override public float getHeight() { return textHeightOf(); }

    @Override
    public void renderHud(class_332 ctx, float x, float y) {
        String value = text();
        // Width is measured from this same string rather than taken from getWidth(), so the panel
        // fits exactly the text drawn even if the time changes between calls.
        drawPanel(ctx, x, y, textWidthOf(value), getHeight());
        drawText(ctx, value, x + padX(), y + padY(), Theme.TEXT);
    }
}
