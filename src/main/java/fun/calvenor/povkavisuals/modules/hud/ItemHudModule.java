/*
 * Describes the stack in mc.field_1724's class_1304.field_6173 slot, and optionally the field_6171
 * slot, as text rows with count and durability, coloured by rarity. lines() is the single source
 * of rows, and getWidth, getHeight and renderHud each rebuild it. Empty stacks produce no row.
 * With no rows, renderHud draws nothing, while the size methods still report a one-row box.
 */
package fun.calvenor.povkavisuals.modules.hud;

import fun.calvenor.povkavisuals.core.setting.BooleanSetting;
import fun.calvenor.povkavisuals.hud.HudModule;
import fun.calvenor.povkavisuals.util.Render2D;
import fun.calvenor.povkavisuals.util.Theme;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_332;

/**
 * Показывает название предмета в основной руке и прочность.
 */
public class ItemHudModule extends HudModule {
    private final BooleanSetting showCount = bool("Количество",
            "Сколько предметов в стопке", true);
    private final BooleanSetting showDurability = bool("Прочность",
            "Оставшаяся прочность", true);
    private final BooleanSetting showOffhand = bool("Вторая рука",
            "Показывать предмет из левой руки", false);
    private final BooleanSetting showRarity = bool("Цвет редкости",
            "Красить название по редкости предмета", true);

    public ItemHudModule() {
        super("itemhud", "Предмет в руке", "Название и состояние предмета в руке", false);
        posX.setValue(42.0);
        posY.setValue(84.0);
    }

    /**
     * Falls back to class_1799.field_8037 instead of null, so callers can always call methods on
     * the result.
     */
    private class_1799 main() {
        return mc.field_1724 == null ? class_1799.field_8037 : mc.field_1724.method_6118(class_1304.field_6173);
    }

    private class_1799 off() {
        return mc.field_1724 == null ? class_1799.field_8037 : mc.field_1724.method_6118(class_1304.field_6171);
    }

    private String lineFor(class_1799 stack) {
        if (stack.method_7960()) return "";
        StringBuilder sb = new StringBuilder(stack.method_7964().getString());
        // The count is added only above 1, so a single item shows just its name.
        if (showCount.get() && stack.method_7947() > 1) sb.append(" x").append(stack.method_7947());
        // Durability appears only when method_7936 is positive; left is method_7936 minus
        // method_7919, so 250 and 10 give "240/250".
        if (showDurability.get() && stack.method_7936() > 0) {
            int left = stack.method_7936() - stack.method_7919();
            sb.append("  ").append(left).append('/').append(stack.method_7936());
        }
        return sb.toString();
    }

    private int rarityColor(class_1799 stack) {
        // Uses Theme.TEXT when the option is off or the stack is empty; constants not listed in
        // the switch also get it.
        if (!showRarity.get() || stack.method_7960()) return Theme.TEXT;
        return switch (stack.method_7932()) {
            case field_8907 -> 0xFFFFD166;
            case field_8903 -> Theme.ACCENT_LIGHT;
            case field_8904 -> 0xFFB07CFF;
            default -> Theme.TEXT;
        };
    }

    private List<String> lines() {
        List<String> lines = new ArrayList<>(2);
        String mainLine = lineFor(main());
        if (!mainLine.isEmpty()) lines.add(mainLine);
        if (showOffhand.get()) {
            String offLine = lineFor(off());
            if (!offLine.isEmpty()) lines.add(offLine);
        }
        return lines;
    }

    @Override public float getWidth() {
        float max = 0;
        for (String line : lines()) max = Math.max(max, Render2D.textWidth(line));
        // The text area is at least 40 px wide, so a short name still gets a readable box.
        return Math.max(max, 40) + padX() * 2;
    }

    @Override public float getHeight() {
        // At least one row is reserved, so an empty list still reports a nonzero height; each row
        // adds 1 px of spacing, so two rows give 2 * (textHeight + 1).
        int count = Math.max(1, lines().size());
        return count * (Render2D.textHeight() + 1) + padY() * 2;
    }

    @Override
    public void renderHud(class_332 ctx, float x, float y) {
        var lines = lines();
        if (lines.isEmpty()) return;
        drawPanel(ctx, x, y, getWidth(), getHeight());
        float rowY = y + padY();
        // With the main hand empty, the only row is the off hand's.
        drawText(ctx, lines.get(0), x + padX(), rowY, rarityColor(main().method_7960() ? off() : main()));
        if (lines.size() > 1) {
            rowY += Render2D.textHeight() + 1;
            // A second row exists only when both hands produced text, so it always belongs to
            // off().
            drawText(ctx, lines.get(1), x + padX(), rowY, rarityColor(off()));
        }
    }
}
