package fun.calvenor.povkavisuals.util;

/**
 * Easing curves from 0 to 1. CUBIC, EXPO and SINE ease in and out; BACK overshoots past 1 before
 * it settles.
 */
public enum Easing {
    LINEAR,
    EASE_IN,
    EASE_OUT,
    CUBIC,
    EXPO,
    SINE,
    BACK;

    public double apply(double t) {
        return switch (this) {
            case LINEAR -> t;
            case EASE_IN -> t * t;
            case EASE_OUT -> 1 - (1 - t) * (1 - t);
            case CUBIC -> t < 0.5 ? 4 * t * t * t : 1 - Math.pow(-2 * t + 2, 3) / 2;
            case EXPO -> t <= 0 ? 0 : t >= 1 ? 1 : t < 0.5 ? Math.pow(2, 20 * t - 10) / 2 : (2 - Math.pow(2, 10 - 20 * t)) / 2;
            case SINE -> -(Math.cos(Math.PI * t) - 1) / 2;
            case BACK -> 1 + 2.70158 * Math.pow(t - 1, 3) + 1.70158 * Math.pow(t - 1, 2);
        };
    }

    /** t is clamped to 0..1 first; the result itself may still overshoot, as BACK does. */
    public double applyClamped(double t) {
        return apply(Math.max(0, Math.min(1, t)));
    }
}
