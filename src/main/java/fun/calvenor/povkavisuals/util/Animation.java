package fun.calvenor.povkavisuals.util;

/**
 * Плавная анимация любого числового значения.
 * Дёргаем {@link #setTarget}, а текущее значение получаем из {@link #get}:
 * оно само гладко доезжает до цели во времени.
 */
public class Animation {

    private double from;
    private double target;
    private double duration;
    private Easing easing;
    private long startNanos;

    public Animation(double initialValue, double durationSeconds, Easing easing) {
        this.from = initialValue;
        this.target = initialValue;
        // Duration is floored at 0.0001 s so get() never divides by zero.
        this.duration = Math.max(0.0001, durationSeconds);
        this.easing = easing;
        this.startNanos = System.nanoTime();
    }

    public Animation(double initialValue) {
        this(initialValue, 0.2, Easing.EASE_OUT);
    }

    /** Меняем цель — анимация плавно стартует от ТЕКУЩЕГО значения к новой цели. */
    public void setTarget(double newTarget) {
        // A target equal within 1e-6 is ignored. Otherwise calling this every frame would restart
        // the timer and the value would never arrive.
        if (Math.abs(newTarget - this.target) < 1e-6) return;   // не дёргаемся, если цель та же
        // get() must be read before target and startNanos change, because it depends on both.
        this.from = get();          // стартуем с того, где сейчас — без рывка
        this.target = newTarget;
        this.startNanos = System.nanoTime();
    }

    /** Мгновенно установить значение без анимации. */
    public void snap(double value) {
        this.from = value;
        this.target = value;
        this.startNanos = System.nanoTime();
    }

    /** Текущее значение в этот момент времени. Вызывать каждый кадр. */
    public double get() {
        double elapsed = (System.nanoTime() - startNanos) / 1_000_000_000.0;
        double progress = elapsed / duration;
        // At or past the duration the exact target is returned, with no easing rounding.
        if (progress >= 1) return target;
        if (progress <= 0) return from;
        double eased = easing.applyClamped(progress);
        return from + (target - from) * eased;
    }

    public float getFloat() { return (float) get(); }

    public double getTarget() { return target; }

    public boolean isFinished() {
        return (System.nanoTime() - startNanos) / 1_000_000_000.0 >= duration;
    }

    /** Быстро настроить параметры. */
    public Animation duration(double seconds) { duration = Math.max(0.0001, seconds); return this; }
    public Animation easing(Easing e) { easing = e; return this; }

    /* ===== Хелперы интерполяции (без сохранения состояния) ===== */

    /** Линейная интерполяция. */
    public static double lerp(double a, double b, double t) {
        return a + (b - a) * t;
    }

    public static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    /** Коэффициент «дотянуться до цели» за dt секунд при заданной скорости. */
    public static double smoothFactor(double speed, double deltaSeconds) {
        // Frame-rate independent smoothing: speed 10 with dt 0.016 gives about 0.148. For
        // non-negative inputs the result stays in 0–1.
        return 1.0 - Math.exp(-speed * deltaSeconds);
    }

    public static double clamp(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }
}
