package fun.calvenor.povkavisuals.modules.render;

import fun.calvenor.povkavisuals.PovkaVisuals;
import fun.calvenor.povkavisuals.core.Category;
import fun.calvenor.povkavisuals.core.KeybindManager;
import fun.calvenor.povkavisuals.core.Module;
import fun.calvenor.povkavisuals.core.setting.BooleanSetting;
import fun.calvenor.povkavisuals.core.setting.ModeSetting;
import fun.calvenor.povkavisuals.core.setting.NumberSetting;
import fun.calvenor.povkavisuals.util.Easing;
import fun.calvenor.povkavisuals.util.FovController;

/**
 * Плавный зум по клавише. Вместо резкого перехода FOV анимируется через {@link FovController}.
 */
public class ZoomModule extends Module {
    private final NumberSetting zoomFov = number("Обзор при зуме", "Значение FOV во время приближения", 25, 5, 70, 1);
    private final NumberSetting speed = number("Скорость", "Как быстро происходит приближение, сек", 0.22, 0.05, 1, 0.01);
    private final BooleanSetting scrollZoom = bool("Колесо мыши", "Регулировать силу приближения колесом", true);
    private final BooleanSetting smoothCamera = bool("Плавная камера", "Замедлять поворот мыши при зуме", true);
    private final ModeSetting easing = mode("Сглаживание", "Кривая приближения", "EASE_OUT",
            "LINEAR", "EASE_OUT", "CUBIC", "EXPO", "SINE");

    private double zoomScale = 1;   // множитель силы приближения от колеса

    public ZoomModule() {
        super("zoom", "Приближение", "Плавный зум по клавише, как оптический прицел", Category.RENDER, true);
    }

    /**
     * Scroll divides the configured FOV: 25 at scale 2 gives 12.5. The result is floored at 5, so
     * 25 at scale 6 gives 5, not 4.17.
     */
    public double getTargetFov() { return Math.max(5, zoomFov.get() / zoomScale); }
    public double getSpeed() { return speed.get(); }
    public Easing getEasing() {
        // An unknown mode string falls back to EASE_OUT instead of throwing.
        try { return Easing.valueOf(easing.get()); } catch (IllegalArgumentException e) { return Easing.EASE_OUT; }
    }
    public boolean isSmoothCamera() { return smoothCamera.get(); }

    public boolean isZooming() {
        // Zoom requires the module enabled and the ZOOM action's key held right now. The module's
        // own hotkey only switches the module on and off.
        return isEnabled() && KeybindManager.isDown(
                PovkaVisuals.getKeybindManager().getBind(KeybindManager.Action.ZOOM).getKey());
    }

    /** Скролл во время зума меняет силу приближения; возвращает true, если скролл обработан. */
    public boolean onScroll(double amount) {
        // Returns false when not zooming, so the scroll goes on to normal handling.
        if (!scrollZoom.get() || !isZooming()) return false;
        // Each scroll unit adds 0.25, clamped to 1–6: scale 1 with amount 2 gives 1.5.
        zoomScale = Math.max(1, Math.min(6, zoomScale + amount * 0.25));
        return true;
    }

    @Override
    public void onDisable() {
        // The scale is reset so the next zoom starts at the base zoom FOV.
        zoomScale = 1;
        FovController.releaseZoom();
    }
}
