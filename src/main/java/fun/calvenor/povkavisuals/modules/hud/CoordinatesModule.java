/*
 * Builds one or two text rows for a HUD panel: a position row from the three values of
 * mc.field_1724, optionally followed by a direction word, and an optional biome row. getWidth and
 * getHeight rebuild both rows on every call, so the panel follows the current text. renderHud
 * draws the panel first, then places the rows at the same offsets those size methods assume.
 */
package fun.calvenor.povkavisuals.modules.hud;

import fun.calvenor.povkavisuals.PovkaVisuals;
import fun.calvenor.povkavisuals.core.setting.BooleanSetting;
import fun.calvenor.povkavisuals.hud.HudModule;
import fun.calvenor.povkavisuals.util.Render2D;
import fun.calvenor.povkavisuals.util.Theme;

import java.util.Locale;

import net.minecraft.class_2350;
import net.minecraft.class_332;

/**
 * XYZ координаты со сторонами света и опционально биомом.
 */
public class CoordinatesModule extends HudModule {
    private final BooleanSetting showDirection = bool("Сторона света",
            "Куда вы смотрите", true);
    private final BooleanSetting showBiome = bool("Биом",
            "Название текущего биома", false);
    private final BooleanSetting rounded = bool("Целые числа",
            "Без дробной части", false);

    public CoordinatesModule() {
        super("coordinates", "Координаты", "Ваша позиция, направление и биом", false);
        // The superclass constructor runs first, so these two calls overwrite whatever default it
        // gave posX and posY.
        posX.setValue(1.0);
        posY.setValue(26.0);
    }

    private static String directionName(class_2350 direction) {
        // Only the four listed constants get Russian words; any other value falls back to the
        // string from method_10151.
        return switch (direction) {
            case field_11043 -> "север";
            case field_11035 -> "юг";
            case field_11039 -> "запад";
            case field_11034 -> "восток";
            default -> direction.method_10151();
        };
    }

    private String mainLine() {
        // Without mc.field_1724 there is nothing to read, so a placeholder keeps the row
        // non-empty.
        if (mc.field_1724 == null) return "XYZ —";
        // Streamer mode with hideCoordinates replaces the whole row, so the direction word is
        // hidden too.
        if (PovkaVisuals.isStreamerMode() && PovkaVisuals.getStreamer().hideCoordinates.get()) return "XYZ скрыто";

        String coords;
        // Math.floor before the int cast rounds negatives down: -0.5 shows as -1, where a plain
        // cast would give 0.
        if (rounded.get()) {
            coords = String.format(Locale.ROOT, "XYZ %d %d %d",
                    (int) Math.floor(mc.field_1724.method_23317()),
                    (int) Math.floor(mc.field_1724.method_23318()),
                    (int) Math.floor(mc.field_1724.method_23321()));
        } else {
            // Locale.ROOT forces a dot as the decimal separator, so 12.345 prints as 12.3 whatever
            // the system locale is.
            coords = String.format(Locale.ROOT, "XYZ %.1f %.1f %.1f",
                    mc.field_1724.method_23317(), mc.field_1724.method_23318(), mc.field_1724.method_23321());
        }
        if (showDirection.get()) coords += "  " + directionName(mc.field_1724.method_5735());
        return coords;
    }

    private String biomeLine() {
        // An empty string means there is no biome row; getHeight and renderHud both test for
        // emptiness.
        if (!showBiome.get() || mc.field_1724 == null || mc.field_1687 == null) return "";
        // When method_40230 yields no key, the row is dropped; otherwise underscores in the path
        // become spaces, so a path a_b shows as "Биом: a b".
        return mc.field_1687.method_23753(mc.field_1724.method_24515()).method_40230()
                .map(key -> "Биом: " + key.method_29177().method_12832().replace('_', ' '))
                .orElse("");
    }

    @Override public float getWidth() {
        return Math.max(Render2D.textWidth(mainLine()), Render2D.textWidth(biomeLine()))
                + padX() * 2;
    }

    @Override public float getHeight() {
        float h = Render2D.textHeight();
        if (!biomeLine().isEmpty()) h += Render2D.textHeight() + 1;
        return h + padY() * 2;
    }

    @Override
    public void renderHud(class_332 ctx, float x, float y) {
        drawPanel(ctx, x, y, getWidth(), getHeight());
        drawText(ctx, mainLine(), x + padX(), y + padY(), Theme.TEXT);
        String biome = biomeLine();
        if (!biome.isEmpty()) {
            drawText(ctx, biome, x + padX(), y + padY() + Render2D.textHeight() + 1, Theme.TEXT_DIM);
        }
    }
}
