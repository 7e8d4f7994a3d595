/*
 * Draws a card for the current combat target from CombatTracker, with name, animated health bar, a
 * trailing damage bar, optional armor, ping and distance, and the held item. onTick runs first: it
 * decides which entity stays shown and sets the animation targets. renderHud only draws from that
 * shown entity and the animation values. Because of this split, the card keeps showing a lost
 * target while it fades out, and shown is cleared only once fade drops below 0.01.
 */
package fun.calvenor.povkavisuals.modules.hud;

import fun.calvenor.povkavisuals.core.CombatTracker;
import fun.calvenor.povkavisuals.core.setting.BooleanSetting;
import fun.calvenor.povkavisuals.core.setting.NumberSetting;
import fun.calvenor.povkavisuals.hud.HudModule;
import fun.calvenor.povkavisuals.util.Animation;
import fun.calvenor.povkavisuals.util.ColorUtil;
import fun.calvenor.povkavisuals.util.Easing;
import fun.calvenor.povkavisuals.util.Render2D;
import fun.calvenor.povkavisuals.util.Theme;

import java.util.Locale;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_332;
import net.minecraft.class_640;

/** Карточка текущей цели: здоровье, броня, предмет, дистанция, пинг, анимированный урон. */
public class TargetHudModule extends HudModule {

    /**
     * Read in seconds and compared in milliseconds against CombatTracker.getMillisSinceTarget in
     * onTick.
     */
    private final NumberSetting keepSeconds = number("Время показа", "Сколько секунд карточка держится после потери цели",
            2, 0.5, 8, 0.5);
    private final BooleanSetting showDistance = bool("Дистанция", "Расстояние до цели", true);
    private final BooleanSetting showArmor = bool("Броня", "Очки брони цели", true);
    private final BooleanSetting showItem = bool("Предмет в руке", "Что цель держит в руке", true);
    private final BooleanSetting showPing = bool("Пинг цели", "Задержка соединения цели", false);
    private final BooleanSetting showGhostBar = bool("След урона", "Красный след за полосой здоровья", true);

    /**
     * ghostBar gets 0.85 against healthBar's 0.3, so after damage it lags behind and leaves the
     * red trail. fade drives transparency and the slide; switchPop drives the scale on a target
     * switch.
     */
    private final Animation fade = new Animation(0, 0.22, Easing.EASE_OUT);
    private final Animation healthBar = new Animation(1, 0.3, Easing.EASE_OUT);
    private final Animation ghostBar = new Animation(1, 0.85, Easing.EXPO);
    private final Animation switchPop = new Animation(1, 0.28, Easing.BACK);
    /**
     * The entity being drawn. It may still be set after CombatTracker has lost the target, until
     * the fade-out finishes.
     */
    private class_1309 shown;

    public TargetHudModule() {
        super("targethud", "Карточка цели", "Информация о том, с кем вы сражаетесь", true);
        posX.setValue(41.0);
        posY.setValue(62.0);
    }

    @Override
    public float getWidth() { return 138; }

    @Override
    public float getHeight() {
        // A 40px base, plus 10px for the item row drawn at y+39.
        float h = 40;
        if (showItem.get()) h += 10;
        return h;
    }

    @Override
    public void onTick() {
        class_1309 target = CombatTracker.getTarget();
        // The card stays up only while the target is alive and was last engaged within
        // keepSeconds.
        boolean visible = target != null && target.method_5805()
                && CombatTracker.getMillisSinceTarget() < keepSeconds.get() * 1000;
        // On a new target both bars snap to its current health, so they do not animate from the
        // previous target's values. switchPop snaps to 0.6 and eases back to 1 for a small
        // grow-in.
        if (target != null && target != shown) {
            // The max with 1 avoids dividing by zero; 15 health of 20 gives 0.75.
            double ratio = target.method_6032() / Math.max(1f, target.method_6063());
            healthBar.snap(ratio);
            ghostBar.snap(ratio);
            switchPop.snap(0.6);
            switchPop.setTarget(1);
            shown = target;
        }
        fade.setTarget(visible ? 1 : 0);
        if (visible) {
            double ratio = shown.method_6032() / Math.max(1f, shown.method_6063());
            healthBar.setTarget(ratio);
            ghostBar.setTarget(ratio);
        } else if (fade.get() < 0.01) shown = null;
    }

    private int targetPing() {
        // Returns -1 for non-player entities, with no connection, or when the player list has no
        // entry; the caller then leaves ping out.
        if (!(shown instanceof class_1657) || mc.method_1562() == null) return -1;
        class_640 entry = mc.method_1562().method_2871(shown.method_5667());
        return entry == null ? -1 : entry.method_2959();
    }

    @Override
    public void renderHud(class_332 ctx, float x, float y) {
        double f = fade.get();
        if (f < 0.01 || shown == null) return;
        double a = f * alphaFactor();
        float w = getWidth();
        float h = getHeight();
        // The card slides down as it fades: at f = 0.5 it is 3px lower.
        y += (float) ((1 - f) * 6);

        // Right after a switch the scale is 0.94 + 0.06 × 0.6 = 0.976, growing to 1.0. The scale
        // is applied about the card's centre and must be closed by the pop at the end.
        float scale = (float) (0.94 + 0.06 * switchPop.get());
        Render2D.pushScale(ctx, x + w / 2f, y + h / 2f, scale);

        Render2D.roundedGradient(ctx, x, y, w, h, 6,
                ColorUtil.withAlpha(ColorUtil.setAlpha(Theme.PANEL, 0xE4), a),
                ColorUtil.withAlpha(ColorUtil.setAlpha(Theme.PANEL_DEEP, 0xF2), a));
        Render2D.roundedRect(ctx, x, y + 4, 2, h - 8, 1, ColorUtil.withAlpha(accent.get(), a));

        float bx = x + 9;
        // Trimmed to 114px so the name stays inside the card's 138px width.
        String name = Render2D.trim(shown.method_5476().getString(), (int) (w - 24));
        Render2D.text(ctx, name, bx, y + 6, ColorUtil.withAlpha(Theme.TEXT, a));

        // The bar spans 120px from x+9, leaving a 9px margin on each side.
        float bw = w - 18;
        float barY = y + 19;
        float bh = 5;
        Render2D.roundedRect(ctx, bx, barY, bw, bh, 2, ColorUtil.withAlpha(0xFF1B2540, a));
        // The ghost bar is drawn before the health fill, so only the part past the current health
        // stays red.
        if (showGhostBar.get()) {
            // Clamping keeps bar widths inside 0 to bw even if an eased value leaves the 0 to 1
            // range.
            float ghostW = (float) (bw * clamp01(ghostBar.get()));
            int ghostColor = ColorUtil.withAlpha(ColorUtil.setAlpha(0xFFFF5C7A, 150), a);
            Render2D.roundedRect(ctx, bx, barY, ghostW, bh, 2, ghostColor);
        }
        float hpW = (float) (bw * clamp01(healthBar.get()));
        Render2D.roundedGradient(ctx, bx, barY, hpW, bh, 2,
                ColorUtil.withAlpha(Theme.ACCENT_LIGHT, a), ColorUtil.withAlpha(accent.get(), a));

        String health = String.format(Locale.ROOT, "%.1f HP", shown.method_6032());
        Render2D.text(ctx, health, bx, y + 28, ColorUtil.withAlpha(Theme.TEXT_DIM, a));

        StringBuilder right = new StringBuilder();
        if (showArmor.get()) right.append(shown.method_6096()).append(" бр");
        if (showPing.get()) {
            int ping = targetPing();
            // Two spaces separate parts only when something is already in the string, so the first
            // shown item has no leading gap.
            if (ping >= 0) right.append(right.length() > 0 ? "  " : "").append(ping).append(" мс");
        }
        if (showDistance.get() && mc.field_1724 != null) {
            right.append(right.length() > 0 ? "  " : "")
                    .append(String.format(Locale.ROOT, "%.1f м", mc.field_1724.method_5739(shown)));
        }
        // Right-aligned to the same 9px margin used on the left side.
        if (right.length() > 0) Render2D.textRight(ctx, right.toString(), x + w - 9, y + 28,
                ColorUtil.withAlpha(Theme.TEXT_DIM, a));

        if (showItem.get()) {
            class_1799 main = shown.method_6118(class_1304.field_6173);
            // An empty stack shows the "без предмета" placeholder instead of an item name.
            String itemName = main.method_7960() ? "без предмета" : main.method_7964().getString();
            Render2D.text(ctx, Render2D.trim(itemName, (int) (w - 20)), bx, y + 39,
                    ColorUtil.withAlpha(Theme.TEXT_MUTED, a));
        }

        // Closes the scale opened by pushScale; the early return above happens before the push, so
        // the calls stay balanced.
        Render2D.pop(ctx);
    }

    private static double clamp01(double v) { return v < 0 ? 0 : Math.min(v, 1); }
}
