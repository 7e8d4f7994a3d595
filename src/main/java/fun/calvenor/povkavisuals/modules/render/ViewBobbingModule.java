package fun.calvenor.povkavisuals.modules.render;

import fun.calvenor.povkavisuals.core.Category;
import fun.calvenor.povkavisuals.core.Module;

/** «Без покачивания»: отключает покачивание камеры при ходьбе и возвращает прежнее значение при выключении. */
public class ViewBobbingModule extends Module {
    private boolean savedValue = true;
    private boolean saved;

    public ViewBobbingModule() {
        super("viewbobbing", "Без покачивания", "Отключает качание камеры при ходьбе", Category.RENDER, false);
    }

    @Override
    public void onEnable() {
        if (mc.field_1690 == null) return;
        // Only the first enable since the last disable records the value.
        if (!saved) {
            savedValue = mc.field_1690.method_42448().method_41753();
            saved = true;
        }
        mc.field_1690.method_42448().method_41748(false);
    }

    @Override
    public void onDisable() {
        // If no value was ever recorded, the default true is never written.
        if (mc.field_1690 == null || !saved) return;
        mc.field_1690.method_42448().method_41748(savedValue);
        saved = false;
    }
}
