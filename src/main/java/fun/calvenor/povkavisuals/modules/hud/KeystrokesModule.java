/*
 * Draws a HUD panel of key tiles whose fill fades between an idle and a pressed color as
 * InputTracker reports keys held. renderHud lays rows top to bottom: WASD, then optional mouse
 * buttons, jump bar, Shift/Ctrl, digit keys 1-9 and a row of recent keys. It moves a row cursor
 * down by each row's height plus the gap, and getHeight adds up the same rows, so the two must
 * change together. Every tile goes through drawKey, which drives one Animation per key. Those
 * animations live in fields, an array and a map keyed by key code, so a fade continues from where
 * the last frame left it.
 */
package fun.calvenor.povkavisuals.modules.hud;

import fun.calvenor.povkavisuals.PovkaVisuals;
import fun.calvenor.povkavisuals.core.InputTracker;
import fun.calvenor.povkavisuals.core.KeybindManager;
import fun.calvenor.povkavisuals.core.setting.BooleanSetting;
import fun.calvenor.povkavisuals.core.setting.ColorSetting;
import fun.calvenor.povkavisuals.core.setting.ModeSetting;
import fun.calvenor.povkavisuals.core.setting.NumberSetting;
import fun.calvenor.povkavisuals.hud.HudModule;
import fun.calvenor.povkavisuals.util.Animation;
import fun.calvenor.povkavisuals.util.ColorUtil;
import fun.calvenor.povkavisuals.util.Easing;
import fun.calvenor.povkavisuals.util.Render2D;
import fun.calvenor.povkavisuals.util.Theme;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_332;

import org.lwjgl.glfw.GLFW;

/**
 * Keystrokes. Full grid WASD plus mouse buttons, space, shift/ctrl, and an optional row of
 * number keys and a dynamic row of recently tapped keys.
 */
public class KeystrokesModule extends HudModule {

    /**
     * Key side in pixels; getWidth, getHeight and every row size scale from it.
     */
    private final NumberSetting keySize = number("Размер клавиш",
            "Сторона квадрата клавиши", 18, 12, 30, 1);
    private final NumberSetting spacing = number("Отступ",
            "Расстояние между клавишами", 2, 0, 8, 0.5);
    private final NumberSetting radius = number("Скругление",
            "Радиус углов клавиши", 3, 0, 10, 0.5);
    /**
     * Seconds for a key's highlight to fade; drawKey copies it into each Animation on every call,
     * so a change applies at once to all keys, including those built with the fixed 0.14.
     */
    private final NumberSetting fadeTime = number("Время затухания",
            "Как долго клавиша гаснет, сек", 0.14, 0.02, 0.6, 0.01);

    private final BooleanSetting showMouse = bool("Кнопки мыши",
            "Показывать ЛКМ и ПКМ с CPS", true);
    private final BooleanSetting showSpace = bool("Пробел",
            "Показывать полосу прыжка", true);
    private final BooleanSetting showSneak = bool("Shift и Ctrl",
            "Показывать приседание и спринт", false);
    private final BooleanSetting showBorder = bool("Обводка",
            "Тонкая рамка вокруг клавиш", true);

    private final BooleanSetting showGlow = bool("Свечение",
            "Мягкое свечение нажатой клавиши", true);

    private final ColorSetting pressedColor = color("Цвет нажатой",
            "Заливка нажатой клавиши", Theme.ACCENT);
    private final ColorSetting idleColor = color("Цвет обычной",
            "Заливка отпущенной клавиши", 0xFF101A2C);
    private final ColorSetting textColor = color("Цвет текста",
            "Цвет надписи на клавише", Theme.TEXT);

    private final ModeSetting mouseLabel = mode("Надпись мыши",
            "Что писать на кнопках мыши", "CPS", "CPS", "ЛКМ / ПКМ", "Ничего");
    /**
     * The movement-only choice hides the mouse, space and Shift/Ctrl rows in both getHeight and
     * renderHud; the all-keys choice adds the recent-keys row through extraRows.
     */
    private final ModeSetting layout = mode("Раскладка",
            "Какие клавиши показывать", "Полная",
            "Только движение", "Полная", "Все клавиши");

    private final BooleanSetting showHotbar = bool("Цифры 1-9",
            "Ряд клавиш быстрого доступа", false);

    private final Animation animForward = anim();
    private final Animation animLeft = anim();
    private final Animation animBack = anim();
    private final Animation animRight = anim();
    private final Animation animSpace = anim();
    private final Animation animSneak = anim();
    private final Animation animSprint = anim();
    private final Animation animLmb = anim();
    private final Animation animRmb = anim();
    /**
     * One Animation per digit key, filled in the constructor; index i belongs to GLFW_KEY_1 + i.
     */
    private final Animation[] hotbarAnims = new Animation[9];
    /**
     * Animations for the recent-keys row, created the first time a key code appears and then kept,
     * so a key keeps its fade state when its place in the row changes.
     */
    private final Map<Integer, Animation> dynamicAnims = new HashMap<>();

    public KeystrokesModule() {
        super("keystrokes", "Клавиши", "Показывает, какие клавиши вы нажимаете", false);
        posX.setValue(2.0);
        posY.setValue(55.0);
        for (int i = 0; i < hotbarAnims.length; i++) {
            hotbarAnims[i] = anim();
        }
    }

    /**
     * Built with 0.0, 0.14 and ease-out; drawKey replaces the duration with fadeTime on each call.
     */
    private static Animation anim() {
        return new Animation(0.0, 0.14, Easing.EASE_OUT);
    }

    private float key() {
        return keySize.getFloat();
    }

    private float gap() {
        return spacing.getFloat();
    }

    @Override
    public float getWidth() {
        // Three keys and two gaps; with a key of 18 and a gap of 2 this is 58.
        return key() * 3 + gap() * 2;
    }

    @Override
    public float getHeight() {
        // Movement-only keeps just the two WASD rows plus any extra rows.
        if (layout.is("Только движение")) {
            return key() * 2 + gap() + extraRows();
        }
        // Each optional row adds its height and one gap, in the order renderHud draws them; with
        // 18 and 2 and only mouse and space on, 38 + 20 + 10.1 = 68.1.
        float h = key() * 2 + gap();
        if (showMouse.get()) h += key() + gap();
        if (showSpace.get()) h += key() * 0.45f + gap();
        if (showSneak.get()) h += key() * 0.45f + gap();
        return h + extraRows();
    }

    /** Draw one key and animate its press highlight. */
    private void drawKey(class_332 ctx, float x, float y, float w, float h, String label,
                         boolean pressed, Animation anim) {
        // Duration and target are set on every call so setting changes and releases are picked up;
        // t then moves toward 1 while the key is held and back toward 0 after release.
        anim.duration(fadeTime.get());
        anim.setTarget(pressed ? 1.0 : 0.0);
        double t = anim.get();

        int fill = ColorUtil.lerpColor(idleColor.get(), pressedColor.get(), t);
        // The same t doubles as a pixel offset, shifting a tile down by up to one pixel as it
        // nears fully pressed.
        float press = (float) t;

        // Below t of 0.02 the glow is skipped, since its layers would be nearly invisible.
        if (showGlow.get() && t > 0.02) {
            // Layer count follows the performance quality: a quality of 1 gives 3 rings, and the
            // count never drops below 1.
            int layers = Math.max(1, (int) Math.round(3 * PovkaVisuals.getPerformance().getQuality()));
            // Rings are drawn outermost first, each i pixels larger on every side with alpha
            // 26*t/i, so at t=1 ring 3 gets 8 and ring 1 gets 26; the key body drawn afterwards
            // covers the centre.
            for (int i = layers; i >= 1; i--) {
                Render2D.roundedRect(ctx, x - i, y + press - i, w + i * 2, h + i * 2,
                        radius.getFloat() + i,
                        fade(ColorUtil.setAlpha(pressedColor.get(), (int) (26 * t / i))));
            }
        }
        if (showBorder.get()) {
            // Border alpha rises from 40 when idle to 160 when fully pressed.
            Render2D.roundedRectBordered(ctx, x, y + press, w, h, radius.getFloat(),
                    fade(fill), fade(ColorUtil.setAlpha(Theme.ACCENT_LIGHT, (int) (40 + 120 * t))), 1f);
        } else {
            Render2D.roundedRect(ctx, x, y + press, w, h, radius.getFloat(), fade(fill));
        }
        // Empty labels, from the space bar or the no-label mouse mode, skip the text draw.
        if (label != null && !label.isEmpty()) {
            // Text shifts up to 75% toward Theme.DARK as the key is pressed, keeping contrast
            // against the pressed fill.
            int color = ColorUtil.lerpColor(textColor.get(), Theme.DARK, t * 0.75);
            Render2D.textCentered(ctx, label, x + w / 2f,
                    y + press + (h - Render2D.textHeight()) / 2f + 1f, fade(color));
        }
    }

    /** Mouse button label respecting the selected mode. */
    private String mouseText(boolean leftButton) {
        // Any value other than the two named choices falls through to the CPS count.
        return switch (mouseLabel.get()) {
            case "ЛКМ / ПКМ" -> leftButton ? "ЛКМ" : "ПКМ";
            case "Ничего" -> "";
            default -> String.valueOf(leftButton ? InputTracker.getLeftCps() : InputTracker.getRightCps());
        };
    }

    private float extraRows() {
        float extra = 0;
        if (showHotbar.get()) extra += key() * 0.6f + gap();
        if (layout.is("Все клавиши")) extra += key() * 0.7f + gap();
        return extra;
    }

    private static String labelFor(int key) {
        // Printable keys get their layout name from GLFW, upper-cased with Locale.ROOT so locale
        // casing rules don't alter letters; keys without such a name fall back to KeybindManager.
        String name = GLFW.glfwGetKeyName(key, 0);
        if (name != null && !name.isBlank()) {
            return name.toUpperCase(Locale.ROOT);
        }
        return KeybindManager.getKeyName(key);
    }

    @Override
    public void renderHud(class_332 ctx, float x, float y) {
        float k = key();
        float g = gap();
        float row = y;

        drawKey(ctx, x + k + g, row, k, k, "W", InputTracker.isForward(), animForward);
        row += k + g;
        drawKey(ctx, x, row, k, k, "A", InputTracker.isLeftStrafe(), animLeft);
        drawKey(ctx, x + k + g, row, k, k, "S", InputTracker.isBack(), animBack);
        drawKey(ctx, x + (k + g) * 2, row, k, k, "D", InputTracker.isRightStrafe(), animRight);
        row += k + g;

        if (showMouse.get() && !layout.is("Только движение")) {
            // The two buttons split the width minus one gap; at width 58 and gap 2 each is 28.
            float half = (getWidth() - g) / 2f;
            drawKey(ctx, x, row, half, k, mouseText(true), InputTracker.isLeftDown(), animLmb);
            drawKey(ctx, x + half + g, row, half, k, mouseText(false), InputTracker.isRightDown(), animRmb);
            row += k + g;
        }
        // Like the mouse row, the space and Shift/Ctrl bars are left out of the movement-only
        // layout, as getHeight counts them.
        if (showSpace.get() && !layout.is("Только движение")) {
            drawKey(ctx, x, row, getWidth(), k * 0.45f, "", InputTracker.isJump(), animSpace);
            row += k * 0.45f + g;
        }
        if (showSneak.get() && !layout.is("Только движение")) {
            float half = (getWidth() - g) / 2f;
            drawKey(ctx, x, row, half, k * 0.45f, "SHIFT", InputTracker.isSneak(), animSneak);
            drawKey(ctx, x + half + g, row, half, k * 0.45f, "CTRL", InputTracker.isSprint(), animSprint);
            row += k * 0.45f + g;
        }
        if (showHotbar.get()) {
            // Nine slots share the width minus eight gaps; at width 58 and gap 2 each slot is
            // about 4.67 px.
            float slot = (getWidth() - g * 8) / 9f;
            for (int i = 0; i < 9; i++) {
                int keyCode = GLFW.GLFW_KEY_1 + i;
                boolean pressed = InputTracker.isKeyDown(keyCode);
                Animation anim = hotbarAnims[i];
                drawKey(ctx, x + i * (slot + g), row, slot, k * 0.6f, String.valueOf(i + 1), pressed, anim);
            }
            row += k * 0.6f + g;
        }
        if (layout.is("Все клавиши")) {
            // This is the last row, so row is not advanced after it.
            drawDynamicRow(ctx, x, row, k * 0.7f);
        }
    }

    /** A row of the most recently pressed keys, each with its own animation. */
    private void drawDynamicRow(class_332 ctx, float x, float y, float h) {
        int[] keys = InputTracker.getRecentKeys();
        if (keys.length == 0) return;
        float cursor = x;
        for (int keyCode : keys) {
            String label = labelFor(keyCode);
            // A tile is at least square, and wider for long labels, with 4 px of padding on each
            // side.
            float w = Math.max(h, Render2D.textWidth(label) + 8);
            // Stops at the first key that would spill past the panel width, so later keys are
            // dropped even if they are narrow enough to fit.
            if (cursor + w > x + getWidth()) break;
            Animation anim = dynamicAnims.computeIfAbsent(keyCode,
                    k -> new Animation(0.0, 0.14, Easing.EASE_OUT));
            drawKey(ctx, cursor, y, w, h, label, InputTracker.isKeyDown(keyCode), anim);
            cursor += w + gap();
        }
    }
}
