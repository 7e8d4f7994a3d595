/*
 * Wires the mod into the client on start in a fixed order: sounds, core init, screen integration,
 * a Right Shift binding, then tick, HUD and stopping callbacks. Each tick end opens the quick
 * panel for pending key presses and ticks keybinds. Combat tracking, module ticks and autosave run
 * only when field_1687 and field_1724 are both non-null. Each HUD render updates frame, input,
 * performance and FOV state, applies fullbright, then draws the HUD. The config is saved when the
 * client stops.
 */
package fun.calvenor.povkavisuals;

import fun.calvenor.povkavisuals.core.CombatTracker;
import fun.calvenor.povkavisuals.core.FrameCounter;
import fun.calvenor.povkavisuals.core.InputTracker;
import fun.calvenor.povkavisuals.core.Module;
import fun.calvenor.povkavisuals.core.PovkaSounds;
import fun.calvenor.povkavisuals.gui.QuickPanelScreen;
import fun.calvenor.povkavisuals.gui.ScreenIntegration;
import fun.calvenor.povkavisuals.modules.render.FullbrightModule;
import fun.calvenor.povkavisuals.util.FovController;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

/**
 * Клиентская точка входа: тики, кадры, HUD-рендер.
 */
public class PovkaVisualsClient implements ClientModInitializer {

    /** Биндинг по умолчанию — открывает быструю панель. */
    public static class_304 openGuiKey;

    @Override
    public void onInitializeClient() {
        PovkaVisuals.LOGGER.info("Запуск {} версии {}", PovkaVisuals.MOD_NAME, PovkaVisuals.VERSION);

        PovkaSounds.register();
        // init runs before any callback is registered, so the tick, HUD and stopping handlers
        // always find the managers set.
        PovkaVisuals.init();
        ScreenIntegration.register();

        // Предустановленный hotkey — меню на правом Shift.
        openGuiKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.povkavisuals.quick_panel",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_RIGHT_SHIFT,
                "key.categories.povkavisuals"
        ));

        // onTick is registered on the end of every client tick. onRenderHud ignores the tick
        // counter and only passes the draw context on.
        ClientTickEvents.END_CLIENT_TICK.register(this::onTick);
        HudRenderCallback.EVENT.register((ctx, tickCounter) -> onRenderHud(ctx));

        // Saving on shutdown complements autosaveTick, which only runs while the null check in
        // onTick passes.
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> PovkaVisuals.getConfigManager().save());

        PovkaVisuals.LOGGER.info("{} готов. Меню открывается на ПРАВЫЙ SHIFT.", PovkaVisuals.MOD_NAME);
    }

    private void onTick(class_310 client) {
        // Правый Shift всегда открывает меню.
        while (openGuiKey.method_1436()) {
            // The loop repeats while method_1436 returns true, so each pass opens a fresh
            // QuickPanelScreen with a null argument.
            client.method_1507(new QuickPanelScreen(null));
        }

        // Keybind ring — ВСЕГДА, иначе биндинги молчат в лобби/меню/при оффлайне.
        PovkaVisuals.getKeybindManager().tick();

        // Everything below this check needs both fields non-null. Keybinds and the panel key are
        // handled above it so they keep working without them.
        if (client.field_1687 == null || client.field_1724 == null) {
            return;
        }

        // Combat stats are updated before modules tick, so modules see this tick's target and
        // combo.
        CombatTracker.update();
        PovkaVisuals.getModuleManager().onTick();
        PovkaVisuals.getConfigManager().autosaveTick();
    }

    private void onRenderHud(class_332 ctx) {
        FrameCounter.onFrame();
        InputTracker.updateEveryFrame();
        PovkaVisuals.getPerformance().update();
        FovController.update();

        // Fullbright применяется КАЖДЫЙ кадр.
        Module fullbright =
                PovkaVisuals.getModuleManager().getByKey("fullbright");
        // Fullbright is looked up by key on every frame. A missing or differently typed module is
        // simply skipped.
        if (fullbright instanceof FullbrightModule module) {
            module.applyEveryFrame();
        }

        // The HUD is drawn last in the callback, after all the per-frame updates above.
        PovkaVisuals.getHudManager().render(ctx);
    }
}
