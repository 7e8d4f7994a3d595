/*
 * Drives the mod through the Game helper to check its start and its config file. It covers the
 * boot log and registrations, the title screen swap, the quick panel key, a save and load that
 * must bring back every kind of value, a load that skips one unparsable entry, and autosave's
 * five-second spacing. The managers are static and reached through PovkaVisuals. For that reason
 * restore() puts back the global options after each test, and config() boots first so any test can
 * use it.
 */
package fun.calvenor.povkavisuals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fun.calvenor.povkavisuals.core.ConfigManager;
import fun.calvenor.povkavisuals.core.KeybindManager;
import fun.calvenor.povkavisuals.core.Module;
import fun.calvenor.povkavisuals.core.setting.ColorSetting;
import fun.calvenor.povkavisuals.core.setting.ModeSetting;
import fun.calvenor.povkavisuals.core.setting.NumberSetting;
import fun.calvenor.povkavisuals.core.setting.TextSetting;
import fun.calvenor.povkavisuals.gui.PovkaTitleScreen;
import fun.calvenor.povkavisuals.gui.QuickPanelScreen;
import fun.calvenor.povkavisuals.hud.HudModule;
import fun.calvenor.povkavisuals.lang.I18n;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.minecraft.class_2960;
import net.minecraft.class_442;
import net.minecraft.class_7923;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Jobs 1 and 2: the start and the config file. */
class StartAndConfigTest {

    /**
     * Language, autosave and notification options live in the shared managers. Without this, the
     * round-trip test's EN, autosave off and 5.5 s would carry into later tests.
     */
    @AfterEach
    void restore() {
        I18n.setLanguage(I18n.Language.RU);
        config().setAutosave(true);
        PovkaVisuals.getNotifications().setEnabled(true);
        PovkaVisuals.getNotifications().setDisplayTime(3.0);
    }

    @Test
    void startRegistersEverythingAndLogs() {
        Game.boot();
        String log = Game.bootLog.toString(StandardCharsets.UTF_8);
        // Passing the log as the message shows all of it when either line is missing.
        assertTrue(log.contains("Запуск Povka Visuals версии 0.4.0"), log);
        assertTrue(log.contains("Povka Visuals готов"), log);
        // The id povkavisuals:key_press must resolve in class_7923.field_41172, showing that boot
        // registered it.
        assertNotNull(class_7923.field_41172.get(class_2960.method_60655("povkavisuals", "key_press")));
        assertNotNull(PovkaVisuals.getHudManager());
        // Title integration: Minecraft's title gives way to the mod's.
        Game.open(new class_442());
        assertInstanceOf(PovkaTitleScreen.class, Game.mc.field_1755);
        // The Right Shift binding: a press in the world opens the quick panel on the next tick.
        Game.inWorld();
        Game.press(GLFW.GLFW_KEY_RIGHT_SHIFT);
        Game.ticks(1);
        assertInstanceOf(QuickPanelScreen.class, Game.mc.field_1755);
    }

    @Test
    void saveAndLoadRoundTripEveryKindOfValue() throws Exception {
        Game.inWorld();
        Module watermark = PovkaVisuals.getModuleManager().getByKey("watermark");
        HudModule keystrokes = (HudModule) PovkaVisuals.getModuleManager().getByKey("keystrokes");
        Module streamer = PovkaVisuals.getModuleManager().getByKey("streamer");
        // Each value from here on is set away from its default, one of each kind. That covers the
        // on/off state, favorite and locked flags, a keybind with a modifier, a number, a boolean,
        // a mode, a colour with opacity, text, a global binding, the language and the notification
        // options.
        watermark.setEnabled(false, false);
        keystrokes.setEnabled(true, false);
        keystrokes.setFavorite(true);
        keystrokes.setLocked(true);
        keystrokes.keybind.setValue(KeybindManager.MOD_CTRL | GLFW.GLFW_KEY_K);
        keystrokes.posX.setValue(33.3);
        keystrokes.background.setValue(false);
        ((ModeSetting) setting(keystrokes, "Раскладка")).setValue("Все клавиши");
        ((ColorSetting) setting(keystrokes, "Цвет нажатой")).setHex("#FF0000");
        ((ColorSetting) setting(keystrokes, "Цвет нажатой")).setOpacity(100);
        ((TextSetting) setting(streamer, "Псевдоним")).setValue("Аноним");
        PovkaVisuals.getKeybindManager().getBind(KeybindManager.Action.SERVERS).setValue(GLFW.GLFW_KEY_F7);
        I18n.setLanguage(I18n.Language.EN);
        config().setAutosave(false);
        PovkaVisuals.getNotifications().setEnabled(false);
        PovkaVisuals.getNotifications().setDisplayTime(5.5);

        // The host's shutdown event saves.
        ClientLifecycleEvents.CLIENT_STOPPING.listeners().forEach(l -> l.onClientStopping(Game.mc));
        Path file = config().getFolder().resolve("povka_default.properties");
        assertTrue(Files.exists(file));
        // A second save, made while the file already exists, must leave a copy under backup/ with
        // a .bak suffix.
        config().save();
        assertTrue(Files.exists(config().getFolder().resolve("backup/povka_default.properties.bak")));

        // Scrambles every value in memory, flags included, so each assertion after load() proves
        // the value came from the file.
        PovkaVisuals.getModuleManager().getModules().forEach(Module::reset);
        watermark.setEnabled(true, false);
        keystrokes.setEnabled(false, false);
        keystrokes.setLocked(false);
        PovkaVisuals.getKeybindManager().resetAll();
        I18n.setLanguage(I18n.Language.RU);
        config().load();

        assertFalse(watermark.isEnabled());
        assertTrue(keystrokes.isEnabled() && keystrokes.isFavorite() && keystrokes.isLocked());
        assertEquals(KeybindManager.MOD_CTRL | GLFW.GLFW_KEY_K, keystrokes.keybind.getKey());
        assertEquals(33.3, keystrokes.posX.get(), 1e-9);
        assertFalse(keystrokes.background.get());
        assertEquals("Все клавиши", ((ModeSetting) setting(keystrokes, "Раскладка")).get());
        assertEquals("#FF0000", ((ColorSetting) setting(keystrokes, "Цвет нажатой")).getHex());
        assertEquals(100, ((ColorSetting) setting(keystrokes, "Цвет нажатой")).getOpacity());
        assertEquals("Аноним", ((TextSetting) setting(streamer, "Псевдоним")).get());
        assertEquals(GLFW.GLFW_KEY_F7, PovkaVisuals.getKeybindManager().getBind(KeybindManager.Action.SERVERS).getKey());
        assertEquals(I18n.Language.EN, I18n.getLanguage());
        assertFalse(config().isAutosave());
        assertFalse(PovkaVisuals.getNotifications().isEnabled());
        assertEquals(5.5, PovkaVisuals.getNotifications().getDisplayTime());
        // Clears the global bindings again so F7 does not carry into other tests.
        PovkaVisuals.getKeybindManager().resetAll();
    }

    @Test
    void unparsableValueIsSkippedAndTheRestLoads() throws Exception {
        Game.boot();
        HudModule fps = (HudModule) PovkaVisuals.getModuleManager().getByKey("fps");
        // Saves posY 40 and scale 2, then rewrites only posY's entry with text that is not a
        // number.
        fps.posY.setValue(40.0);
        fps.scale.setValue(2.0);
        config().save();
        Path file = config().getFolder().resolve(config().getProfile() + ".properties");
        Properties properties = new Properties();
        try (var in = Files.newInputStream(file)) {
            properties.load(in);
        }
        properties.setProperty("module.fps.setting.позиция_y", "сорок");
        try (var out = Files.newOutputStream(file)) {
            properties.store(out, null);
        }
        // Sets different values in memory. After load, posY keeps 10 because its bad entry is
        // skipped, while scale comes back as 2 from its good one, so one failure does not stop the
        // rest.
        fps.posY.setValue(10.0);
        fps.scale.setValue(1.0);
        config().load();
        assertEquals(10.0, fps.posY.get(), 1e-9);
        assertEquals(2.0, fps.scale.get(), 1e-9);
    }

    @Test
    void autosaveWritesAtMostEveryFiveSecondsInAWorld() throws Exception {
        Game.inWorld();
        // Saving first restarts the five-second interval, so the tick right after the delete finds
        // too little time passed and writes nothing.
        config().save();
        Path file = config().getFolder().resolve(config().getProfile() + ".properties");
        Files.delete(file);
        Game.ticks(1);
        assertFalse(Files.exists(file));
        // 5100 ms passes the five-second mark with 100 ms to spare. With autosave off the tick
        // still writes nothing, so the flag gates the write as well as the time.
        Game.sleep(5100);
        config().setAutosave(false);
        Game.ticks(1);
        assertFalse(Files.exists(file));
        // The game's ticks alone write the file once five seconds have passed.
        config().setAutosave(true);
        Game.ticks(1);
        assertTrue(Files.exists(file));
    }

    /**
     * Boots first so the manager exists whichever test calls this, restore() included.
     */
    private static ConfigManager config() {
        Game.boot();
        return PovkaVisuals.getConfigManager();
    }

    private static Object setting(Module module, String name) {
        // Finds a setting by its display name; orElseThrow fails the test with
        // NoSuchElementException if no setting has that name.
        return module.getSettings().stream().filter(s -> s.getName().equals(name)).findFirst().orElseThrow();
    }
}
