/*
 * Maintains a quality factor that update() eases each frame toward a target. The target is fixed
 * for HIGH, BALANCED and LOW, while AUTO steps it down on low FPS and up on high FPS as read from
 * FrameCounter. Callers read the result through getQuality, glowLayers and allowDecorations. In
 * AUTO, a warning notification is posted on the first drop and a success notification once the
 * target climbs back to full.
 */
package fun.calvenor.povkavisuals.core;

import fun.calvenor.povkavisuals.PovkaVisuals;
import fun.calvenor.povkavisuals.lang.I18n;

/**
 * Оценка производительности: режимы AUTO/HIGH/BALANCED/LOW, при AUTO —
 * плавное снижение глубины эффектов при низком FPS с восстановлением
 * при стабильном высоком. Текущее quality (0.25..1) используется для
 * количества слоёв свечения и декоративных оверлеев.
 */
public class PerformanceManager {

    public enum Mode {
        AUTO("Авто"), HIGH("Высокое"), BALANCED("Среднее"), LOW("Низкое");
        public final String displayName;
        Mode(String displayName) { this.displayName = displayName; }
    }

    private Mode mode = Mode.AUTO;
    private double quality = 1.0;        // текущее плавное значение
    /**
     * The value quality heads toward; in AUTO it moves in steps and stays within 0.3..1.0.
     */
    private double targetQuality = 1.0;

    private int lowFpsThreshold = 45;
    private int goodFpsThreshold = 75;
    /**
     * Time of the last AUTO step in ms; it starts at 0, so the first step is not delayed.
     */
    private long lastChange = 0;
    /**
     * Makes the drop warning appear once per dip; setMode clears it.
     */
    private boolean warnedDown = false;

    public double getQuality() {
        return quality;
    }

    /** Глубина свечения в слоях: чем ниже качество — тем меньше слоёв. */
    public int glowLayers(int maxLayers) {
        // E.g. 8 layers at quality 0.6 gives round(4.8) = 5, and never fewer than 1.
        return Math.max(1, (int) Math.round(maxLayers * quality));
    }

    public boolean allowDecorations() {
        return quality > 0.45;
    }

    public Mode getMode() { return mode; }
    public void setMode(Mode mode) {
        this.mode = mode;
        this.warnedDown = false;
    }

    public void setThresholds(int low, int good) {
        this.lowFpsThreshold = low;
        this.goodFpsThreshold = good;
    }

    public void update() {
        switch (mode) {
            case HIGH -> targetQuality = 1.0;
            case BALANCED -> targetQuality = 0.6;
            case LOW -> targetQuality = 0.3;
            case AUTO -> updateAuto();
        }

        // Плавное приближение к цели
        double speed = 1 - Math.exp(-1.5 * FrameCounter.getDeltaSeconds());
        quality += (targetQuality - quality) * speed;

        // With a floor of 0.25, the 0.3 targets stay reachable and quality never drops lower.
        quality = Math.max(0.25, Math.min(1.0, quality));
    }

    private void updateAuto() {
        int fps = FrameCounter.getFps();
        // With no FPS reading yet, the target stays unchanged.
        if (fps <= 0) return;

        long now = System.currentTimeMillis();
        // At most one step every 2 s; e.g. with sustained low FPS the target goes from 1.0 to 0.8,
        // then to 0.6 two seconds later.
        if (now - lastChange < 2000) return; // не дёргаться слишком часто

        if (fps < lowFpsThreshold && targetQuality > 0.3) {
            targetQuality = Math.max(0.3, targetQuality - 0.2);
            lastChange = now;
            if (!warnedDown && PovkaVisuals.getNotifications() != null) {
                PovkaVisuals.getNotifications().push(I18n.get("notify.performance_down"),
                        NotificationManager.Type.WARNING);
                warnedDown = true;
            }
        } else if (fps > goodFpsThreshold && targetQuality < 1.0) {
            // Recovery is half the drop rate: going from 0.3 back to 1.0 takes seven 0.1 steps, at
            // least 14 s.
            targetQuality = Math.min(1.0, targetQuality + 0.1);
            lastChange = now;
            // The test is >= 0.99 because repeated 0.1 additions can stop just short of 1.0, which
            // Math.min does not round up.
            if (warnedDown && targetQuality >= 0.99 && PovkaVisuals.getNotifications() != null) {
                PovkaVisuals.getNotifications().push(I18n.get("notify.performance_up"),
                        NotificationManager.Type.SUCCESS);
                warnedDown = false;
            }
        }
    }
}
