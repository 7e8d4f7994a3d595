package fun.calvenor.povkavisuals.hud;

import fun.calvenor.povkavisuals.PovkaVisuals;
import fun.calvenor.povkavisuals.core.Module;
import fun.calvenor.povkavisuals.gui.HudEditorScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Хранит список HUD-модулей и рисует их согласно их сохранённым позициям.
 */
public class HudManager {

    private final List<HudModule> cached = new ArrayList<>();
    private boolean cacheReady;

    /**
     * Filled only on the first call. Modules added to the module manager after that are never
     * picked up, and disabled ones stay in the list.
     */
    public List<HudModule> getHudModules() {
        if (!cacheReady) {
            for (Module module : PovkaVisuals.getModuleManager().getModules())
                if (module instanceof HudModule h) cached.add(h);
            cacheReady = true;
        }
        return cached;
    }

    /**
     * Обычная прорисовка HUD во время игры.
     */
    public void render(class_332 ctx) {
        class_310 client = class_310.method_1551();

        if (client.field_1755 instanceof HudEditorScreen) {
            // в редакторе HUD здесь рисуются только уведомления
            PovkaVisuals.getNotifications().render(ctx);
            return;
        }
        // элементы не рисуются без игрока или когда HUD скрыт (F1); уведомления — всегда
        if (client.field_1724 != null && client.field_1690 != null && !client.field_1690.field_1842) {
            for (HudModule hud : getHudModules()) {
                if (!hud.isEnabled()) continue;
                // Each enabled module is drawn at its percentage position converted to pixels for
                // the current window size.
                drawOne(ctx, hud, hud.getScreenX(), hud.getScreenY());
            }
        }
        PovkaVisuals.getNotifications().render(ctx);
    }

    /**
     * Рисует один HUD-элемент, начиная по заданным {@code x}/{@code y} пикселей
     * экрана. Защищено на случай, если у конкретного элемента что-то пошло не так —
     * он просто не нарисуется, а остальные продолжат работу.
     */
    public void drawOne(class_332 ctx, HudModule hud, float x, float y) {
        try {
            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(x, y, 0f);
            // Scaling after the translation keeps the element's top-left corner at (x, y), so it
            // grows right and down from there rather than from the screen origin.
            ctx.method_51448().method_22905(hud.scale.getFloat(), hud.scale.getFloat(), 1f);
            // Zero offsets, because position and scale are already in the matrix.
            hud.renderHud(ctx, 0f, 0f);
        } catch (Exception e) {
            PovkaVisuals.LOGGER.error("Элемент HUD {} не смог отрисоваться", hud.getName(), e);
        } finally {
            // Popped even after a failure, so the elements after it are not drawn moved.
            ctx.method_51448().method_22909();
        }
    }
}
