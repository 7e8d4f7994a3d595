package fun.calvenor.povkavisuals.modules.render;

import fun.calvenor.povkavisuals.core.Category;
import fun.calvenor.povkavisuals.core.Module;
import fun.calvenor.povkavisuals.core.setting.NumberSetting;
import fun.calvenor.povkavisuals.util.Animation;
import fun.calvenor.povkavisuals.util.Easing;

/** Полная яркость: поднимает гамму через анимацию (а не моментально) — чтобы переход был плавный. */
public class FullbrightModule extends Module {
    private final NumberSetting level = number("Яркость", "Насколько поднять гамму", 10, 1, 16, 0.5);
    private final NumberSetting transition = number("Плавность", "Время перехода, сек", 0.6, 0.05, 3, 0.05);

    /** Текущая гамма, двигаемая к цели каждый кадр. */
    private final Animation gamma = new Animation(0, 0.6, Easing.SINE);
    private double savedGamma = 0.5;   // значение гаммы до включения (запоминается)
    private boolean saved;

    public FullbrightModule() {
        super("fullbright", "Полная яркость", "Освещает тёмные места без ресурспаков", Category.RENDER, false);
    }

    @Override
    public void onEnable() {
        if (mc.field_1690 == null) return;
        // The original is recorded only once, so re-enabling in the middle of a fade back does not
        // record a boosted value as the original.
        if (!saved) {
            savedGamma = mc.field_1690.method_42473().method_41753();   // сохраняем исходное значение
            saved = true;
        }
        // The fade starts from the value currently in the option, so a change made elsewhere while
        // disabled causes no jump.
        gamma.duration(transition.get()).snap(mc.field_1690.method_42473().method_41753());
        gamma.setTarget(level.get());                        // плавно поднимаем до яркости
    }

    @Override
    public void onDisable() {
        gamma.duration(transition.get());
        gamma.setTarget(savedGamma);                         // плавно возвращаем к сохранённому
    }

    /** Двигаем гамму каждый кадр — итог плавно идёт к (включён?level:saved). */
    public void applyEveryFrame() {
        // Nothing happens until an enable has saved the original. After disable this keeps
        // running, so the fade back to savedGamma completes; then the option is the user's again,
        // and the next enable saves it anew.
        if (mc.field_1690 == null || !saved) return;

        // Retargeting every frame picks up level changes. setTarget ignores an unchanged target,
        // so the fade is not restarted.
        if (isEnabled()) gamma.setTarget(level.get());

        boolean fadedBack = !isEnabled() && gamma.isFinished();
        double value = gamma.get();
        // The option is written only when it differs by more than 0.001.
        if (Math.abs(mc.field_1690.method_42473().method_41753() - value) > 0.001) {
            mc.field_1690.method_42473().method_41748(value);
        }
        if (fadedBack) saved = false;
    }
}
