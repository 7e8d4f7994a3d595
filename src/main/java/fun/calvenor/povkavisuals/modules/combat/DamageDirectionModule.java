package fun.calvenor.povkavisuals.modules.combat;

import fun.calvenor.povkavisuals.core.Category;
import fun.calvenor.povkavisuals.core.setting.ColorSetting;
import fun.calvenor.povkavisuals.core.setting.NumberSetting;
import fun.calvenor.povkavisuals.hud.HudModule;
import fun.calvenor.povkavisuals.util.ColorUtil;
import fun.calvenor.povkavisuals.util.Easing;
import fun.calvenor.povkavisuals.util.Render2D;

import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Показывает, с какой стороны по вам бьют — дуга на окружности
 * вокруг центра экрана. Угол считается от вашего взгляда.
 */
public class DamageDirectionModule extends HudModule {

    private final NumberSetting radius = number("Радиус", "Насколько далеко от центра рисовать", 60, 20, 160, 1);
    private final NumberSetting arc = number("Ширина дуги", "Угловой размер указателя", 40, 10, 120, 1);
    private final NumberSetting duration = number("Длительность", "Сколько секунд виден указатель", 1.2, 0.3, 4, 0.1);
    private final ColorSetting arrowColor = color("Цвет", "Цвет указателя", 0xFFFF5C7A);

    /** Источник последнего урона. */
    private class_1309 attacker;
    private long hitTime;
    private float lastHealth;

    public DamageDirectionModule() {
        super("damagedirection", "Направление урона",
                "Показывает, откуда по вам бьют", Category.COMBAT, false);
        background.setValue(false);
    }

    /**
     * This is a fixed box size. The arc ignores x and y and is centred on the screen.
     */
    @Override public float getWidth() { return 40; }
    @Override public float getHeight() { return 12; }
    /**
     * Drawn in screen coordinates, so HudManager must place it at the origin whatever its
     * position: otherwise the 2% default would shift the whole effect off the screen's edges.
     */
    @Override public float getScreenX() { return 0; }
    @Override public float getScreenY() { return 0; }

    @Override
    public void onTick() {
        if (mc.field_1724 == null) return;
        class_1309 lastAttacker = mc.field_1724.method_6065();
        float health = mc.field_1724.method_6032();
        // The game keeps the last attacker for 100 ticks after a blow, so only a new blow (the
        // player's health drops) restarts the timer and takes its attacker; the arc then fades
        // out after duration seconds.
        if (lastAttacker != null && health < lastHealth) {
            attacker = lastAttacker;
            hitTime = System.currentTimeMillis();
        }
        lastHealth = health;
    }

    @Override
    public void renderHud(class_332 ctx, float x, float y) {
        if (attacker == null || mc.field_1724 == null) return;
        double elapsed = (System.currentTimeMillis() - hitTime) / 1000.0;
        if (elapsed > duration.get()) return;

        // This is a linear fade before easing: with duration 1.2, at 0.6 s the argument is 0.5.
        // The return above keeps it at or below 1.
        double alpha = Easing.EASE_OUT.applyClamped(1.0 - elapsed / duration.get()) * alphaFactor();

        // Угол до атакующего (градусы относительно мира)
        double dx = attacker.method_23317() - mc.field_1724.method_23317();
        double dz = attacker.method_23321() - mc.field_1724.method_23321();
        // Minus 90 shifts the zero of atan2: dx 0 and dz 5 give atan2 90 degrees and worldAngle 0.
        double worldAngle = Math.toDegrees(Math.atan2(dz, dx)) - 90.0;
        // Относительно взгляда игрока
        double relative = Math.toRadians(worldAngle - mc.field_1724.method_36454());

        class_310 client = class_310.method_1551();
        float cx = client.method_22683().method_4486() / 2f;
        float cy = client.method_22683().method_4502() / 2f;
        float r = radius.getFloat();
        int full = ColorUtil.withAlpha(arrowColor.get(), alpha);

        // Рисуем дугу сегментами.
        int segments = 14;
        double spread = Math.toRadians(arc.get());
        // The arc is centred on relative. Points use sin for x and minus cos for y, so angle 0 is
        // straight up from the centre and angle π/2 is to the right.
        double start = relative - spread / 2;
        for (int i = 0; i < segments; i++) {
            double a0 = start + spread * i / segments;
            double a1 = start + spread * (i + 1) / segments;
            // Яркость ближе к центру дуги
            double center = 1.0 - Math.abs((i - segments / 2.0) / (segments / 2.0));
            int col = ColorUtil.withAlpha(arrowColor.get(), alpha * (0.35 + 0.65 * center));
            float thick = (float) (1.2 + 1.6 * center);
            Render2D.line(ctx,
                    (float) (cx + Math.sin(a0) * r), (float) (cy - Math.cos(a0) * r),
                    (float) (cx + Math.sin(a1) * r), (float) (cy - Math.cos(a1) * r),
                    thick, col);
        }

        // Маленькая точка на направлении к атакующему.
        float tipX = (float) (cx + Math.sin(relative) * (r - 6));
        float tipY = (float) (cy - Math.cos(relative) * (r - 6));
        // A 3 by 3 square with corner radius 1.5 makes a dot 6 px inside the arc, drawn at full
        // alpha without the segment falloff.
        Render2D.roundedRect(ctx, tipX - 1.5f, tipY - 1.5f, 3, 3, 1.5f, full);
    }
}
