/*
 * Copies the quality and FPS threshold settings into the shared PerformanceManager on every tick,
 * so edits to the settings take effect on the next tick. When the module is disabled it sets the
 * manager to HIGH.
 */
package fun.calvenor.povkavisuals.modules.misc;

import fun.calvenor.povkavisuals.PovkaVisuals;
import fun.calvenor.povkavisuals.core.Category;
import fun.calvenor.povkavisuals.core.Module;
import fun.calvenor.povkavisuals.core.PerformanceManager;
import fun.calvenor.povkavisuals.core.setting.ModeSetting;
import fun.calvenor.povkavisuals.core.setting.NumberSetting;

public class PerformanceModule extends Module {

    private final ModeSetting quality = mode("Качество", "Режим качества эффектов",
            "Авто", "Авто", "Высокое", "Среднее", "Низкое");

    private final NumberSetting lowFps = number("Нижний порог FPS",
            "Ниже этого значения качество снижается", 45.0, 15.0, 120.0, 1.0);
    private final NumberSetting goodFps = number("Верхний порог FPS",
            "Выше этого значения качество возвращается", 75.0, 30.0, 240.0, 1.0);

    public PerformanceModule() {
        super("performance", "Производительность",
                "Автоматически снижает нагрузку при падении FPS", Category.PERFORMANCE, true);
    }

    @Override
    public void onTick() {
        PerformanceManager pm = PovkaVisuals.getPerformance();
        // The thresholds are pushed on every tick, whether or not they changed; getInt is used to
        // truncate the double settings.
        pm.setThresholds(lowFps.getInt(), goodFps.getInt());

        // Any label not listed, including the default "Авто", maps to AUTO.
        PerformanceManager.Mode target = switch (quality.get()) {
            case "Высокое" -> PerformanceManager.Mode.HIGH;
            case "Среднее" -> PerformanceManager.Mode.BALANCED;
            case "Низкое" -> PerformanceManager.Mode.LOW;
            default -> PerformanceManager.Mode.AUTO;
        };
        // setMode is called only when the mode differs, not again on every tick while it matches.
        if (pm.getMode() != target) pm.setMode(target);
    }

    @Override
    public void onDisable() {
        // Вернуть полное качество при выключении модуля.
        PovkaVisuals.getPerformance().setMode(PerformanceManager.Mode.HIGH);
    }
}
