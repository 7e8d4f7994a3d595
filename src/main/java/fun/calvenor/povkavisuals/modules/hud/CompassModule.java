/*
 * Draws a compass strip. yaw() turns the player's rotation into a bearing from 0 to 360, and
 * renderHud places each of eight marks, 45 degrees apart, by its shortest signed angle to that
 * bearing. The scale makes the 120 px strip span 90 degrees. Marks near the edges are dropped,
 * nearer marks blend toward the full text colour, and the first mark uses the accent colours.
 */
package fun.calvenor.povkavisuals.modules.hud;

import fun.calvenor.povkavisuals.core.setting.BooleanSetting;
import fun.calvenor.povkavisuals.hud.HudModule;
import fun.calvenor.povkavisuals.util.ColorUtil;
import fun.calvenor.povkavisuals.util.Render2D;
import fun.calvenor.povkavisuals.util.Theme;

import net.minecraft.class_332;

/**
 * Компас — горизонтальная лента со сторонами света и центральным указателем направления взгляда.
 */
public class CompassModule extends HudModule {

    private final BooleanSetting showDegrees = bool("Градусы", "Показывать угол поворота", true);

    private static final String[] MARKS = {"С", "СВ", "В", "ЮВ", "Ю", "ЮЗ", "З", "СЗ"};

    public CompassModule() {
        super("compass", "Компас", "Лента со сторонами света", false);
        posX.setValue(40D);
        posY.setValue(4D);
    }

    @Override public float getWidth() { return 120; }
    @Override public float getHeight() { return 16 + (showDegrees.get() ? Render2D.textHeight() : 0); }

    private float yaw() {
        if (mc.field_1724 == null) return 0;
        // нулевой yaw игрока смотрит на юг, сдвиг переводит его в азимут от севера
        float yaw = (mc.field_1724.method_36454() + 180F) % 360F;
        // Java's % keeps the sign of the dividend, so negative rotations need this wrap; e.g. -270
        // + 180 gives -90, which becomes 270.
        if (yaw < 0) yaw += 360F;
        return yaw;
    }

    @Override
    public void renderHud(class_332 ctx, float x, float y) {
        float w = getWidth();
        float h = 16;
        drawPanel(ctx, x, y, w, getHeight());

        float yaw = yaw();
        float center = x + w / 2;
        // About 1.33 px per degree, so a mark 45 degrees off sits 60 px from the centre, at the
        // panel edge, and the bound check below skips it.
        float pixelsPerDegree = (w / 90F);

        for (int i = 0; i < MARKS.length; i++) {
            float markAngle = i * 45F;
            // кратчайшее угловое расстояние до текущего угла взгляда
            float delta = markAngle - yaw;
            while (delta > 180) delta -= 360;
            while (delta < -180) delta += 360;
            float markX = center + delta * pixelsPerDegree;
            if (markX < x + 4 || markX > x + w - 4) continue;

            // 1 at the exact bearing, falling linearly to 0 at 45 degrees away; e.g. a 15-degree
            // offset gives about 0.67.
            double closeness = 1 - Math.min(1, Math.abs(delta) / 45D);
            int color = ColorUtil.lerpColor(Theme.TEXT_MUTED, Theme.TEXT, closeness);
            if (i == 0) color = ColorUtil.lerpColor(accent.get(), Theme.ACCENT_LIGHT, closeness);
            Render2D.textCentered(ctx, MARKS[i], markX, y + 5, fade(color));
            Render2D.rect(ctx, markX - 0.5F, y + h - 4, 1, 3, fade(ColorUtil.setAlpha(color, 150)));
        }

        // центральный указатель
        Render2D.rect(ctx, center - 0.5F, y + 2, 1, h - 4, fade(accent.get()));
        if (showDegrees.get()) {
            // The label sits just below the 16 px strip, in the extra height getHeight adds when
            // degrees are on.
            Render2D.textCentered(ctx, Math.round(yaw) + "°", center, y + h, fade(Theme.TEXT_DIM));
        }
    }
}
