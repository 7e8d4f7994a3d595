/*
 * Draws a panel that lists the player's active effects, one row each with name, level, remaining
 * time and an optional time bar. effects() builds a fresh filtered and sorted list on every call,
 * and getWidth, getHeight and renderHud each call it, so the list is rebuilt several times per
 * frame. lineFor formats a row the same way for width measurement and for drawing, which keeps the
 * panel width matched to the widest row.
 */
package fun.calvenor.povkavisuals.modules.hud;

import fun.calvenor.povkavisuals.core.setting.BooleanSetting;
import fun.calvenor.povkavisuals.core.setting.ModeSetting;
import fun.calvenor.povkavisuals.hud.HudModule;
import fun.calvenor.povkavisuals.util.ColorUtil;
import fun.calvenor.povkavisuals.util.Render2D;
import fun.calvenor.povkavisuals.util.Theme;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1293;
import net.minecraft.class_332;

/** Список активных эффектов зелий с таймерами. */
public class PotionHudModule extends HudModule {

    /**
     * The default is the first choice, "По времени"; any value other than the two named sort modes
     * keeps the order the player reports.
     */
    private final ModeSetting sorting = mode("Сортировка", "Порядок эффектов в списке",
            "По времени", "По времени", "По названию", "Как есть");
    private final BooleanSetting hideNegative = bool("Скрывать вредные",
            "Не показывать негативные эффекты", false);
    private final BooleanSetting showBar = bool("Шкала времени",
            "Полоска оставшегося времени", true);
    private final BooleanSetting compact = bool("Компактно",
            "Только название и время", false);
    private final BooleanSetting warnLowTime = bool("Мигание в конце",
            "Подсвечивать эффекты, которые скоро кончатся", true);

    /**
     * Vertical step per row in pixels; getHeight multiplies the row count by it, so it must fit
     * the text line plus the 1px bar drawn under it.
     */
    private static final int ROW = 13;

    public PotionHudModule() {
        super("potionhud", "Эффекты", "Активные эффекты зелий и их таймеры", false);
        posX.setValue(84.0);
        posY.setValue(4.0);
    }

    private List<class_1293> effects() {
        List<class_1293> list = new ArrayList<>();
        // With no player the list is empty, which getHeight and renderHud turn into the one-line
        // "Нет эффектов" placeholder.
        if (mc.field_1724 == null) return list;
        for (class_1293 inst : mc.field_1724.method_6026()) {
            // An effect counts as harmful when its type's method_5573 returns false; renderHud
            // uses the same test to pick the pink row colour.
            if (hideNegative.get() && !inst.method_5579().comp_349().method_5573()) continue;
            list.add(inst);
        }
        switch (sorting.get()) {
            // Ascending, so the effect closest to running out comes first.
            case "По времени" -> list.sort(Comparator.comparingInt(class_1293::method_5584));
            case "По названию" -> list.sort(Comparator.comparing(
                    (class_1293 i) -> i.method_5579().comp_349().method_5560().getString()));
            default -> { }
        }
        return list;
    }

    private static String timeText(int ticks) {
        // Integer division drops leftover ticks, and minutes never roll over into hours: 1250
        // ticks gives 62 seconds and "1:02", while 72000 ticks gives "60:00".
        int seconds = ticks / 20;
        return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
    }

    private String lineFor(class_1293 inst) {
        String name = inst.method_5579().comp_349().method_5560().getString();
        // The stored amplifier starts at zero, so +1 gives the shown level; level 1 gets no
        // numeral, and compact mode drops numerals for every level.
        int amp = inst.method_5578() + 1;
        if (amp > 1 && !compact.get()) name += " " + toRoman(amp);
        return name + "  " + timeText(inst.method_5584());
    }

    private static String toRoman(int n) {
        // Only levels 1 to 5 become numerals; level 6 and up is shown as plain digits.
        return switch (n) {
            case 1 -> "I"; case 2 -> "II"; case 3 -> "III"; case 4 -> "IV"; case 5 -> "V";
            default -> String.valueOf(n);
        };
    }

    @Override
    public float getWidth() {
        // A floor of 60 keeps the panel from getting narrower than that, including when there are
        // no effects.
        float maxW = 60;
        for (class_1293 inst : effects()) maxW = Math.max(maxW, Render2D.textWidth(lineFor(inst)));
        return maxW + padX() * 2;
    }

    @Override
    public float getHeight() {
        int count = effects().size();
        if (count == 0) return textHeightOf();
        return count * ROW + padY() * 2;
    }

    @Override
    public void renderHud(class_332 ctx, float x, float y) {
        List<class_1293> list = effects();
        // Both calls rebuild the effect list again, so a timer crossing a minute boundary between
        // calls can make the width differ slightly from the drawn rows.
        float w = getWidth(); float h = getHeight();
        drawPanel(ctx, x, y, w, h);
        if (list.isEmpty()) {
            drawText(ctx, "Нет эффектов", x + padX(), y + padY(), Theme.TEXT_MUTED);
            return;
        }
        float rowY = y + padY();
        for (class_1293 inst : list) {
            // Under 200 ticks (10 seconds at the 20 per second timeText assumes) an effect counts
            // as ending; the flashing colour then takes precedence over the harmful colour.
            boolean ending = inst.method_5584() < 200;
            int col = Theme.TEXT;
            if (ending && warnLowTime.get()) {
                // pulse swings between 0 and 1 as sin runs at 6 radians per second, one full cycle
                // roughly every 1.05 seconds.
                double pulse = (Math.sin(System.nanoTime() / 1e9 * 6.0) + 1) / 2;
                col = ColorUtil.lerpColor(Theme.TEXT, 0xFFFF5C7A, pulse);
            } else if (!inst.method_5579().comp_349().method_5573()) {
                col = 0xFFFFA0B0;
            }
            drawText(ctx, lineFor(inst), x + padX(), rowY, col);
            if (showBar.get()) {
                // The bar is full at 600 ticks or more; 300 ticks remaining gives ratio 0.5, a
                // half-width fill.
                float ratio = Math.min(1f, inst.method_5584() / 600f);
                float barW = w - padX() * 2;
                float barY = rowY + Render2D.textHeight() + 1;
                // The dark track is drawn across the full width first, and the accent fill is
                // drawn over it from the left.
                Render2D.rect(ctx, x + padX(), barY, barW, 1f, fade(0xFF1B2540));
                Render2D.rect(ctx, x + padX(), barY, barW * ratio, 1f, fade(accent.get()));
            }
            rowY += ROW;
        }
    }
}
