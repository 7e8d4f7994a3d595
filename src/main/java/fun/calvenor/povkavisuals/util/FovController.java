package fun.calvenor.povkavisuals.util;

import fun.calvenor.povkavisuals.PovkaVisuals;
import fun.calvenor.povkavisuals.core.Module;
import fun.calvenor.povkavisuals.modules.render.FovModule;
import fun.calvenor.povkavisuals.modules.render.ZoomModule;

import net.minecraft.class_310;

/**
 * Управляет реальным FOV (option fov в настройках игры), чтобы зум и «Свой FOV» реально
 * работали и приземлялись плавно. Зум приоритетнее: пока он активен, FOV ведёт анимацию зума.
 *
 * Запись FOV не мгновенная — {@link #update} вызывается каждый кадр, плавно
 * подтягивая {@code fov} к целевому значению и возвращая исходное, когда оба модуля выключены.
 */
public final class FovController {

    /**
     * Shared by zoom and custom FOV. The initial 70 is replaced, because capture() snaps the
     * animation to the real option before the first write.
     */
    private static final Animation fovAnimation = new Animation(70, 0.22, Easing.EASE_OUT);

    /**
     * These values and userSensitivity are meaningful only while captured is true.
     */
    private static int userFov = 70;       // то, что стоит в настройках игры до наших изменений
    private static double userSensitivity = 0.5;
    private static boolean captured;
    private static boolean zoomActive;
    private static boolean sensitivitySlowed;

    private FovController() {}

    /** Дёргать каждый кадр. Сам решает целевое FOV и плавно туда едет. */
    public static void update() {
        class_310 client = class_310.method_1551();
        if (client.field_1690 == null) return;

        ZoomModule zoom = (ZoomModule) PovkaVisuals.getModuleManager().getByKey("zoom");
        Module fovModuleRaw = PovkaVisuals.getModuleManager().getByKey("fov");

        boolean wantZoom = zoom != null && zoom.isZooming();
        boolean wantCustomFov = fovModuleRaw instanceof FovModule f && f.isEnabled();

        // While neither module wants control, restore runs every frame until it clears captured.
        if (!wantZoom && !wantCustomFov) {
            restore(client);
            return;
        }

        // Capture must come before the first write, so the user's values are recorded rather than
        // ours.
        capture(client);   // запомнить то, что было в настройках, если ещё не сделали

        // Целевое значение: зум важнее пользовательского FOV.
        double target;
        double duration;
        if (wantZoom) {
            target = zoom.getTargetFov();
            duration = zoom.getSpeed();
            fovAnimation.easing(zoom.getEasing());
        } else {
            FovModule f = (FovModule) fovModuleRaw;
            target = f.fov.get();
            // With 0.001 s the animation finishes by the next frame.
            duration = f.smoothFov.get() ? f.smoothSpeed.get() : 0.001;   // плавно или мгновенно
            fovAnimation.easing(Easing.EASE_OUT);
        }

        // Duration and easing are updated every frame. Because setTarget ignores an unchanged
        // target, a running animation keeps its start time and only its speed changes.
        fovAnimation.duration(duration);
        fovAnimation.setTarget(target);

        // The option holds an integer, so the animated value is rounded. Writing only on change
        // avoids a write every frame.
        int value = (int) Math.round(fovAnimation.get());
        if (!client.field_1690.method_41808().method_41753().equals(value)) {
            client.field_1690.method_41808().method_41748(value);
        }

        // Плавная камера при зуме: замедляем чувствительность пропорционально FOV
        if (wantZoom && zoom.isSmoothCamera()) {
            // Sensitivity follows the FOV ratio: userFov 70 zoomed to 25 gives 0.357 of the
            // original. It is floored at 0.15, and max(1, …) guards against a zero FOV.
            double factor = Math.max(0.15, fovAnimation.get() / Math.max(1, userFov));
            double sensitivity = userSensitivity * factor;
            if (Math.abs(client.field_1690.method_42495().method_41753() - sensitivity) > 0.001) {
                client.field_1690.method_42495().method_41748(sensitivity);
            }
            sensitivitySlowed = true;
        } else if (sensitivitySlowed) {
            // The frame after a smooth zoom puts the user's sensitivity back.
            client.field_1690.method_42495().method_41748(userSensitivity);
            sensitivitySlowed = false;
        } else {
            // Otherwise the option is the user's, and a change made in it is kept.
            userSensitivity = client.field_1690.method_42495().method_41753();
        }

        zoomActive = wantZoom;
    }

    private static void capture(class_310 client) {
        if (captured) return;
        userFov = client.field_1690.method_41808().method_41753();
        userSensitivity = client.field_1690.method_42495().method_41753();
        fovAnimation.snap(userFov);   // анимация стартует с нынешнего FOV, без рывка
        captured = true;
    }

    private static void restore(class_310 client) {
        if (!captured) return;
        // The way back uses whatever duration and easing were last set.
        fovAnimation.setTarget(userFov);

        int value = (int) Math.round(fovAnimation.get());
        client.field_1690.method_41808().method_41748(value);
        client.field_1690.method_42495().method_41748(userSensitivity);

        // Когда анимация вернулась к исходному — отпускаем контроль
        if (Math.abs(value - userFov) < 1) {
            client.field_1690.method_41808().method_41748(userFov);
            captured = false;
        }
        zoomActive = false;
    }

    /** Сбрасывает флаг активного зума при выключении зум-модуля. */
    public static void releaseZoom() {
        zoomActive = false;
    }

    public static boolean isZoomActive() { return zoomActive; }
}
