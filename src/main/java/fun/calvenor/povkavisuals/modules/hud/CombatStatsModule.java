/*
 * Lists session combat figures read from CombatTracker, one line per enabled toggle, inside a
 * panel sized to the widest line. lines() rebuilds the strings each time it is called. getWidth,
 * getHeight and renderHud all call it, so a single frame queries the tracker several times. The
 * five toggles decide how many lines there are, and so how tall the panel is.
 */
package fun.calvenor.povkavisuals.modules.hud;

import fun.calvenor.povkavisuals.core.Category;
import fun.calvenor.povkavisuals.core.CombatTracker;
import fun.calvenor.povkavisuals.core.setting.BooleanSetting;
import fun.calvenor.povkavisuals.hud.HudModule;
import fun.calvenor.povkavisuals.util.Render2D;
import fun.calvenor.povkavisuals.util.Theme;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_332;

/** Панель боевой статистики — попадания, убийства, урон, DPS за сессию. */
public class CombatStatsModule extends HudModule {

    private final BooleanSetting showHits = bool("Попадания", "Сколько ударов вы нанесли", true);
    private final BooleanSetting showKills = bool("Убийства", "Счётчик убийств", true);
    private final BooleanSetting showDamage = bool("Суммарный урон", "Весь нанесённый урон", true);
    private final BooleanSetting showDps = bool("Урон в секунду", "DPS за последние 5 секунд", true);
    private final BooleanSetting showCombo = bool("Лучшая серия", "Максимальная серия ударов", false);

    public CombatStatsModule() {
        super("combatstats", "Статистика боя", "Попадания, убийства, урон и DPS за сессию", Category.COMBAT, false);
        posX.setValue(84D);
        posY.setValue(30D);
    }

    private List<String> lines() {
        List<String> lines = new ArrayList<>(5);
        if (showHits.get()) lines.add("Попаданий: " + CombatTracker.getHits());
        if (showKills.get()) lines.add("Убийств: " + CombatTracker.getKills());
        // Locale.ROOT keeps a dot as the decimal separator whatever the system locale; e.g. 12.34
        // prints as 12.3.
        if (showDamage.get()) lines.add(String.format(Locale.ROOT, "Урон: %.1f", CombatTracker.getTotalDamage()));
        if (showDps.get()) lines.add(String.format(Locale.ROOT, "DPS: %.1f", CombatTracker.getDps()));
        if (showCombo.get()) lines.add("Лучшая серия: x" + CombatTracker.getBestCombo());
        return lines;
    }

    @Override public float getWidth() {
        // Starts from 50 so the panel keeps a minimum content width even with short lines or none
        // enabled.
        float max = 50;
        for (String line : lines()) max = Math.max(max, Render2D.textWidth(line));
        return max + padX() * 2;
    }

    @Override public float getHeight() {
        // With every toggle off, the height still counts one line, leaving an empty panel rather
        // than collapsing to padding.
        return Math.max(1, lines().size()) * (Render2D.textHeight() + 1) + padY() * 2;
    }

    @Override
    public void renderHud(class_332 ctx, float x, float y) {
        List<String> lines = lines();
        drawPanel(ctx, x, y, getWidth(), getHeight());
        float ty = y + padY();
        for (String line : lines) {
            drawText(ctx, line, x + padX(), ty, Theme.TEXT);
            // The line step matches the per-line height in getHeight: the text height plus one
            // pixel of spacing.
            ty += Render2D.textHeight() + 1;
        }
    }
}
