/*
 * Draws a panel of equipment icons for the player. collect() gathers the stacks from the four
 * SLOTS entries and, when enabled, from the two hand slots. getWidth, getHeight and renderHud each
 * call collect() again, so the panel size follows the current list every frame. Each non-empty
 * cell gets its icon, a count when above one, and a two-layer bar whose fill and colour come from
 * the remaining fraction, while empty cells get a faint rounded placeholder. The layout mode
 * decides whether cells advance along x or y, and durability text goes below a cell in horizontal
 * mode or to its right in vertical mode.
 */
package fun.calvenor.povkavisuals.modules.hud;

import fun.calvenor.povkavisuals.core.setting.BooleanSetting;
import fun.calvenor.povkavisuals.core.setting.ModeSetting;
import fun.calvenor.povkavisuals.hud.HudModule;
import fun.calvenor.povkavisuals.util.ColorUtil;
import fun.calvenor.povkavisuals.util.Render2D;
import fun.calvenor.povkavisuals.util.Theme;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_332;

/**
 * Грид брони: шлем, нагрудник, поножи, сапоги — плюс опционально предмет в основной и второй руке.
 * Цвет полоски прочности зависит от остатка; цифра — остаток или проценты.
 */
public class ArmorHudModule extends HudModule {

    /**
     * Fixed order of the four armour rows; collect() adds these first, so hand items always follow
     * them in the list.
     */
    private static final class_1304[] SLOTS = new class_1304[] {
            class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166
    };

    private final ModeSetting layout = mode("Расположение", "Как расставить иконки",
            "По горизонтали", "По горизонтали", "По вертикали");
    private final BooleanSetting showDurability = bool("Прочность", "Число оставшейся прочности", true);
    private final BooleanSetting showPercent = bool("В процентах", "Показывать прочность в процентах", false);
    private final BooleanSetting showBar = bool("Полоска прочности", "Цветная шкала под иконкой", true);
    private final BooleanSetting showHand = bool("Предмет в руке", "Добавить предмет из основной руки", false);
    private final BooleanSetting showOffhand = bool("Вторая рука", "Добавить предмет из левой руки", false);
    private final BooleanSetting hideEmpty = bool("Скрывать пустые", "Не рисовать пустые слоты", true);

    /**
     * Side of one square cell in pixels; icons are drawn 2 px inside it and the bar sits 2 px
     * above its bottom edge.
     */
    private static final int CELL = 20;

    public ArmorHudModule() {
        super("armorhud", "Броня", "Надетая броня, прочность и зачарования", false);
        posX.setValue(42D);
        posY.setValue(78D);
    }

    /**
     * Returns a new list on each call, holding at most six stacks; with no player it is empty, and
     * getWidth and getHeight still size that as one cell.
     */
    private List<class_1799> collect() {
        List<class_1799> stacks = new ArrayList<>(6);
        if (mc.field_1724 == null) return stacks;
        for (class_1304 slot : SLOTS) {
            class_1799 stack = mc.field_1724.method_6118(slot);
            // An empty stack is kept only when hideEmpty is off, so it still takes a cell and
            // renders as a placeholder.
            if (!stack.method_7960() || !hideEmpty.get()) stacks.add(stack);
        }
        if (showHand.get()) {
            class_1799 main = mc.field_1724.method_6118(class_1304.field_6173);
            if (!main.method_7960() || !hideEmpty.get()) stacks.add(main);
        }
        if (showOffhand.get()) {
            class_1799 off = mc.field_1724.method_6118(class_1304.field_6171);
            if (!off.method_7960() || !hideEmpty.get()) stacks.add(off);
        }
        return stacks;
    }

    private boolean horizontal() { return layout.is("По горизонтали"); }
    /**
     * Percent alone also turns text on, because durabilityText reads showPercent even when the
     * number toggle is off.
     */
    private boolean hasText() { return showDurability.get() || showPercent.get(); }

    @Override public float getWidth() {
        // Clamped to one so an empty list still yields a one-cell panel instead of bare padding.
        int count = Math.max(1, collect().size());
        if (horizontal()) return count * CELL + padX() * 2;
        // Vertical layout reserves a fixed 30 px column to the right of the icons for text,
        // whatever the text's real width.
        return CELL + (hasText() ? 30 : 0) + padX() * 2;
    }

    @Override public float getHeight() {
        int count = Math.max(1, collect().size());
        if (horizontal()) return CELL + (hasText() ? Render2D.textHeight() + 1 : 0) + padY() * 2;
        return count * CELL + padY() * 2;
    }

    /**
     * Green above half remaining, yellow above a quarter, red otherwise; e.g. 30 used of 100 gives
     * 0.7 and green, while 80 of 100 gives 0.2 and red. A non-positive method_7936 skips the
     * division and returns the dim text colour.
     */
    private static int durabilityColor(class_1799 stack) {
        if (stack.method_7936() <= 0) return Theme.TEXT_DIM;
        float left = 1F - (float) stack.method_7919() / stack.method_7936();
        if (left > 0.5F) return 0xFF3DDC97;
        if (left > 0.25F) return 0xFFFFD166;
        return 0xFFFF5C7A;
    }

    private static String durabilityText(class_1799 stack, boolean percent) {
        // An empty string means no label, and renderHud checks for it, so empty cells and stacks
        // with a non-positive method_7936 draw no text.
        if (stack.method_7960() || stack.method_7936() <= 0) return "";
        int left = stack.method_7936() - stack.method_7919();
        // Percent rounds after scaling; e.g. 33 left of 200 gives 16.5 and prints 17%.
        if (percent) return Math.round(left * 100F / stack.method_7936()) + "%";
        return String.valueOf(left);
    }

    @Override
    public void renderHud(class_332 ctx, float x, float y) {
        List<class_1799> stacks = collect();
        // getWidth and getHeight each call collect() again, so one frame gathers the stacks three
        // times.
        drawPanel(ctx, x, y, getWidth(), getHeight());

        float startX = x + padX();
        float startY = y + padY();

        for (int i = 0; i < stacks.size(); i++) {
            class_1799 stack = stacks.get(i);
            float cellX = horizontal() ? startX + i * CELL : startX;
            float cellY = horizontal() ? startY : startY + i * CELL;
            if (!stack.method_7960()) {
                ctx.method_51427(stack, (int) cellX + 2, (int) cellY + 2);
                if (stack.method_7947() > 1) {
                    Render2D.textRight(ctx, String.valueOf(stack.method_7947()),
                            cellX + 18, cellY + 10, fade(Theme.TEXT));
                }
                if (showBar.get() && stack.method_7936() > 0) {
                    float barW = 16;
                    float left = 1F - (float) stack.method_7919() / stack.method_7936();
                    // The track is drawn first and the fill over it, at 16 px times the remaining
                    // fraction, so the unfilled part shows the dark track.
                    Render2D.rect(ctx, cellX + 2, cellY + CELL - 2, barW, 1.5F, fade(0xFF1B2540));
                    Render2D.rect(ctx, cellX + 2, cellY + CELL - 2, barW * left, 1.5F, fade(durabilityColor(stack)));
                }
            } else {
                // Placeholder for an empty slot that was kept because hideEmpty is off.
                Render2D.roundedRect(ctx, cellX + 3, cellY + 3, 14, 14, 3,
                        fade(ColorUtil.setAlpha(0xFF23324D, 90)));
            }
            if (hasText()) {
                String text = durabilityText(stack, showPercent.get());
                if (!text.isEmpty()) {
                    if (horizontal()) {
                        // Centred under the cell, in the extra text row that getHeight adds in
                        // horizontal mode.
                        Render2D.textCentered(ctx, text, cellX + CELL / 2F, cellY + CELL + 1,
                                fade(durabilityColor(stack)));
                    } else {
                        Render2D.text(ctx, text, cellX + CELL + 2, cellY + 6, fade(durabilityColor(stack)));
                    }
                }
            }
        }
    }
}
