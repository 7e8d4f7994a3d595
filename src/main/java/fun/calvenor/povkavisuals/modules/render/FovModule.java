package fun.calvenor.povkavisuals.modules.render;

import fun.calvenor.povkavisuals.core.Category;
import fun.calvenor.povkavisuals.core.Module;
import fun.calvenor.povkavisuals.core.setting.BooleanSetting;
import fun.calvenor.povkavisuals.core.setting.NumberSetting;

/**
 * Собственный плавный FOV.
 * Живёт отдельно от зума, чтобы зум мог временно перекрыть его значение
 * (FovController это и делает), а не конфликтовал.
 */
public class FovModule extends Module {
    /**
     * Range 30–130 in steps of 1. FovController rounds the animated value to an integer before
     * writing it, and zoom overrides it while zooming.
     */
    public final NumberSetting fov = number("Угол обзора", "Базовое значение FOV", 90, 30, 130, 1);
    public final BooleanSetting smoothFov = bool("Плавный FOV", "Убирает резкий скачок при беге", true);
    /**
     * Seconds of animation, used only when smoothFov is on; otherwise FovController uses 0.001 s,
     * which is effectively a jump.
     */
    public final NumberSetting smoothSpeed = number("Скорость перехода", "Как быстро меняется FOV, сек", 0.25, 0.05, 1, 0.01);

    public FovModule() {
        super("fov", "Угол обзора", "Свой FOV и плавные переходы вместо рывков", Category.RENDER, false);
    }
}
