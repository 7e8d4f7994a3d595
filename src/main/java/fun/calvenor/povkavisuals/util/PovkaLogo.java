package fun.calvenor.povkavisuals.util;

import fun.calvenor.povkavisuals.PovkaVisuals;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_332;

/**
 * Отрисовка иконки клиента из {@code assets/povkavisuals/textures/gui/logo.png}.
 * Не геометрия — реальный PNG-спрайт.
 */
public final class PovkaLogo {

    public static final class_2960 TEXTURE = class_2960.method_60655("povkavisuals", "textures/gui/logo.png");

    private PovkaLogo() {}

    /** Плоская иконка в квадрате {@code size} в точке (x,y); при {@code alpha} ниже 0.02 не рисуется. */
    public static void draw(class_332 ctx, float x, float y, float size, double alpha) {
        // Below 0.02 alpha nothing is drawn.
        if (alpha < 0.02) return;
        // Size is rounded with a 4 px minimum, and the whole texture is scaled into an s×s square.
        int s = Math.max(4, Math.round(size));
        ctx.method_25302(class_1921::method_62277, TEXTURE, Math.round(x), Math.round(y), 0, 0, s, s, s, s, s, s);
    }

    /**
     * Логотип со свечением. Число слоёв свечения берётся из настроек производительности
     * (4, если они недоступны), ядро — всегда.
     */
    public static void drawGlowing(class_332 ctx, float x, float y, float size, double alpha) {
        int layers = PovkaVisuals.getPerformance() == null ? 4 : PovkaVisuals.getPerformance().glowLayers(5);
        // Layers go from largest to smallest, so smaller, stronger layers paint over larger ones.
        // Layer i grows by 4.5% of size per side, and integer 22/i gives alpha 4 at i=5 and 22 at
        // i=1.
        for (int i = layers; i >= 1; i--) {
            float grow = i * size * 0.045f;
            Render2D.roundedRect(ctx, x - grow, y - grow, size + grow * 2, size + grow * 2,
                    (size + grow * 2) * 0.18f, ColorUtil.withAlpha(ColorUtil.setAlpha(Theme.ACCENT, 22 / i), alpha));
        }
        // The icon itself is drawn last, on top of the glow.
        draw(ctx, x, y, size, alpha);
    }
}
