/*
 * Shows horizontal movement speed in blocks per second. onTick compares the player's X and Z with
 * the previous tick, scales the distance to a per-second rate and sets it as the target of an
 * easing animation. text reads the eased value, so the shown number glides toward the latest
 * measurement instead of jumping.
 */
package fun.calvenor.povkavisuals.modules.hud;

import fun.calvenor.povkavisuals.hud.HudModule;
import fun.calvenor.povkavisuals.util.Animation;
import fun.calvenor.povkavisuals.util.Easing;
import fun.calvenor.povkavisuals.util.Theme;

import java.util.Locale;

import net.minecraft.class_332;
import net.minecraft.class_746;

/** Скорость передвижения в блоках в секунду. */
public class SpeedModule extends HudModule {

    /**
     * Starts at 0 and is retargeted every tick; the display reads its eased current value.
     */
    private final Animation smooth = new Animation(0, 0.25, Easing.EASE_OUT);
    /**
     * Previous-tick position; only X and Z are kept, so vertical motion never adds to the speed.
     */
    private double lastX, lastZ;
    private class_746 lastPlayer;

    public SpeedModule() {
        super("speed", "Скорость", "Скорость перемещения в блоках в секунду", false);
        posX.setValue(1.0);
        posY.setValue(41.0);
    }

    @Override
    public void onTick() {
        if (mc.field_1724 == null) return;
        // A new player (a world just joined) has no previous tick, so it is measured from where
        // it stands.
        if (mc.field_1724 != lastPlayer) {
            lastPlayer = mc.field_1724;
            lastX = mc.field_1724.method_23317(); lastZ = mc.field_1724.method_23321();
        }
        // Distance covered in one tick, multiplied by 20 ticks per second: dx 0.3 and dz 0.4 give
        // 0.5 blocks per tick, shown as 10.00.
        double dx = mc.field_1724.method_23317() - lastX;
        double dz = mc.field_1724.method_23321() - lastZ;
        // Stored before the next tick runs, so each measurement covers exactly one tick.
        lastX = mc.field_1724.method_23317(); lastZ = mc.field_1724.method_23321();
        smooth.setTarget(Math.sqrt(dx * dx + dz * dz) * 20.0);
    }

    private String text() {
        return String.format(Locale.ROOT, "Скорость %.2f бл/с", smooth.get());
    }

    @Override
    public float getWidth() { return textWidthOf(text()); }

    @Override
    public float getHeight() { return textHeightOf(); }

    @Override
    public void renderHud(class_332 ctx, float x, float y) {
        String t = text();
        drawPanel(ctx, x, y, textWidthOf(t), getHeight());
        drawText(ctx, t, x + padX(), y + padY(), Theme.TEXT);
    }
}
