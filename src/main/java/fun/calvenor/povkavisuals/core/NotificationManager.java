/*
 * Keeps an ordered list of toast cards, oldest first, and draws them each frame as a stack
 * anchored near the bottom-right corner. push() appends a card whose slide animation aims at 1.
 * render() walks the list, starts the exit of cards past their lifetime, drops cards that have
 * slid nearly out, and gives the rest vertical slots by their order. Ages come from wall-clock
 * milliseconds captured at creation, so a card's time runs from push, not from its first draw.
 */
package fun.calvenor.povkavisuals.core;

import fun.calvenor.povkavisuals.util.Animation;
import fun.calvenor.povkavisuals.util.ColorUtil;
import fun.calvenor.povkavisuals.util.Easing;
import fun.calvenor.povkavisuals.util.Render2D;
import fun.calvenor.povkavisuals.util.Theme;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Стек анимированных уведомлений в углу экрана: появление с отскоком,
 * прогресс-таймер, плавная перестановка оставшихся уведомлений.
 */
public class NotificationManager {

    /**
     * Card kind; accent is the color passed through ColorUtil.withAlpha for the side stripe and
     * the progress bar.
     */
    public enum Type {
        INFO(Theme.ACCENT_LIGHT), SUCCESS(0xFF3DDC97), WARNING(0xFFFFC24B), ERROR(0xFFFF5C7A);
        public final int accent;
        Type(int accent) { this.accent = accent; }
    }

    public static class Notification {
        final String title;
        final String subtitle;
        final Type type;
        final long created;
        /**
         * Seconds, copied from displayTime at push, so a later setDisplayTime call leaves existing
         * cards unchanged.
         */
        final double lifetime;
        /**
         * Visibility that drives both horizontal position and alpha; it starts at 0 and the
         * constructor aims it at 1, with BACK easing giving the overshoot on entry.
         */
        final Animation slide = new Animation(0, 0.3, Easing.BACK);
        /**
         * Vertical slot, animated so cards above a removed one glide down instead of jumping.
         */
        final Animation offset = new Animation(0, 0.25, Easing.CUBIC);
        /**
         * Once set it is never cleared; the card only waits for slide to approach 0, and then
         * render() removes it.
         */
        boolean closing;

        Notification(String title, String subtitle, Type type, double lifetime) {
            this.title = title;
            this.subtitle = subtitle;
            this.type = type;
            this.lifetime = lifetime;
            this.created = System.currentTimeMillis();
            slide.setTarget(1);
        }

        /**
         * Seconds since creation, e.g. 1500 ms ago gives 1.5.
         */
        double age() {
            return (System.currentTimeMillis() - created) / 1000.0;
        }
    }

    private final List<Notification> notifications = new ArrayList<>();
    private static final int MAX_VISIBLE = 5;

    private boolean enabled = true;
    /**
     * Seconds each new card stays open before its exit starts.
     */
    private double displayTime = 3.0;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }

    public void setDisplayTime(double displayTime) { this.displayTime = displayTime; }
    public double getDisplayTime() { return displayTime; }

    public void push(String title) {
        push(title, null, Type.INFO);
    }

    public void push(String title, Type type) {
        push(title, null, type);
    }

    public void push(String title, String subtitle, Type type) {
        // While disabled, pushes are dropped, not queued.
        if (!enabled) return;
        notifications.add(new Notification(title, subtitle, type, displayTime));
        // Overflow only starts closing every card older than the newest MAX_VISIBLE; render()
        // drops each once it has slid out. The list can therefore briefly hold more than
        // MAX_VISIBLE cards, but only that many stay open.
        for (int i = 0; i < notifications.size() - MAX_VISIBLE; i++) {
            // Cards already closing, by expiry or an earlier overflow, keep their running exit
            // animation.
            if (notifications.get(i).closing) continue;
            notifications.get(i).closing = true;
            notifications.get(i).slide.duration(0.2).easing(Easing.EASE_IN);
            notifications.get(i).slide.setTarget(0);
        }
    }

    public void render(class_332 ctx) {
        if (notifications.isEmpty()) return;

        class_310 mc = class_310.method_1551();
        float sw = mc.method_22683().method_4486();
        float sh = mc.method_22683().method_4502();

        float cardH = 30;
        float gap = 4;
        // Cards stack upward from 8 px above the bottom edge, with slot 0 lowest.
        float baseY = sh - 8;

        int index = 0;
        Iterator<Notification> it = notifications.iterator();
        while (it.hasNext()) {
            Notification n = it.next();

            // Истечение — уезжает обратно
            if (!n.closing && n.age() > n.lifetime) {
                n.closing = true;
                // The expiry exit takes 0.24 s, slightly longer than the 0.2 s overflow exit.
                n.slide.duration(0.24).easing(Easing.EASE_IN);
                n.slide.setTarget(0);
            }
            // Removal waits until the exit is nearly done; the 0.01 cutoff skips the easing's long
            // tail. Removed cards skip index++, so later cards move down a slot.
            if (n.closing && n.slide.get() < 0.01) {
                it.remove();
                continue;
            }

            float textW = Render2D.textWidth(n.title);
            float subW = n.subtitle == null ? 0 : Render2D.textWidth(n.subtitle);
            // Width fits the longer text plus 34 px of padding, with a minimum of 120; e.g. a 100
            // px title gives 134.
            float w = Math.max(120, Math.max(textW, subW) + 34);

            // The slot counts the cards drawn before this one in this pass, so the oldest
            // surviving card sits at the bottom.
            n.offset.setTarget(index);
            // E.g. slot 2 with sh = 480: y = 472 - 30 - 2 * 34 = 374.
            float y = baseY - cardH - ((float) n.offset.get()) * (cardH + gap);
            double slide = n.slide.get();
            // Выезжает справа
            float x = sw - 8 - w + (float) ((1 - slide) * (w + 14));
            // Under BACK easing, slide can pass 1, so alpha is clamped while x uses the raw value;
            // at slide 0 the card sits at sw + 6, just off the right edge.
            double a = Math.min(1, Math.max(0, slide));

            // Тень + карточка
            Render2D.shadow(ctx, x, y, w, cardH, 8, (float) a);
            Render2D.roundedGradient(ctx, x, y, w, cardH, 8,
                    ColorUtil.withAlpha(0xFF16233A, a), ColorUtil.withAlpha(Theme.PANEL_DEEP, a));
            // Цветная полоса-индикатор
            Render2D.roundedRect(ctx, x + 5, y + 6, 3, cardH - 12, 1.5f, ColorUtil.withAlpha(n.type.accent, a));
            // Прогресс-полоса внизу
            double left = n.closing ? 0 : (1 - Math.min(1, n.age() / n.lifetime));
            // left falls from 1 to 0 over the lifetime and is 0 once closing; e.g. age 1.5 of 3.0
            // draws half of w - 16.
            Render2D.roundedRect(ctx, x + 8, y + cardH - 3, (float) ((w - 16) * left), 1.5f, 0.75f,
                    ColorUtil.withAlpha(n.type.accent, a * 0.6));

            // With no subtitle the title is centred vertically; with one, the two lines use fixed
            // rows at y + 7 and y + 18.
            float ty = n.subtitle == null ? y + (cardH - Render2D.textHeight()) / 2f : y + 7;
            Render2D.text(ctx, n.title, x + 14, ty, ColorUtil.withAlpha(Theme.TEXT, a));
            if (n.subtitle != null) {
                Render2D.text(ctx, n.subtitle, x + 14, y + 18, ColorUtil.withAlpha(Theme.TEXT_MUTED, a));
            }

            index++;
        }
    }

    public void clear() {
        // Drops all cards at once, with no exit animation.
        notifications.clear();
    }
}
