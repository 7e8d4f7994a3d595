/*
 * Drives the running game through the Game helper, with robot key presses, ticks and timed HUD
 * frames, and checks what profiles, action binds, module hotkeys and game-changing modules do to
 * shared state. That state includes the module and keybind managers, the current profile, toasts,
 * the option values read through options, and the screen. Each test ends by undoing its own
 * changes: it resets modules, reapplies povka_default or puts an option back. restore() then
 * reboots, resets binds and closes any screen, so no test relies on the order the tests run in.
 */
package fun.calvenor.povkavisuals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fun.calvenor.povkavisuals.core.ConfigManager;
import fun.calvenor.povkavisuals.core.KeybindManager;
import fun.calvenor.povkavisuals.core.Module;
import fun.calvenor.povkavisuals.core.PerformanceManager;
import fun.calvenor.povkavisuals.core.ProfileManager;
import fun.calvenor.povkavisuals.core.setting.BooleanSetting;
import fun.calvenor.povkavisuals.core.setting.ModeSetting;
import fun.calvenor.povkavisuals.core.setting.NumberSetting;
import fun.calvenor.povkavisuals.gui.AccountsScreen;
import fun.calvenor.povkavisuals.gui.ClickGuiScreen;
import fun.calvenor.povkavisuals.gui.HudEditorScreen;
import fun.calvenor.povkavisuals.gui.QuickPanelScreen;
import fun.calvenor.povkavisuals.gui.ServerListScreen;
import fun.calvenor.povkavisuals.hud.HudModule;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.Launcher;
import net.minecraft.class_315;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Jobs 3, 12–16 and 39–45: profiles, key actions and the modules that change the game. */
class KeyActionsAndModulesTest {
    /**
     * Read once when the class loads and shared by every test. Zoom, fov, fullbright and bobbing
     * tests read and set values on it, and several write the value back at the end because the
     * next test sees the same object.
     */
    private static final class_315 options = Game.mc.field_1690;

    /**
     * Looks a module up by its key. Tests cast the result to HudModule where they need posY, scale
     * or background.
     */
    private static Module module(String key) {
        return PovkaVisuals.getModuleManager().getByKey(key);
    }

    private static KeybindManager keys() {
        return PovkaVisuals.getKeybindManager();
    }

    /**
     * Runs after every test. Tests bind actions to F6 and F7, and an open screen would swallow the
     * next test's keys, so binds are reset and the screen is closed before the next test starts.
     */
    @AfterEach
    void restore() {
        Game.boot();
        keys().resetAll();
        Game.mc.method_1507(null);
    }

    /**
     * Presses the key through the X server for two ticks: a bind that fired on every tick it is
     * held would end where it started.
     */
    private static void tap(int awtKey) {
        Game.robotKey(awtKey, true);
        Game.ticks(2);
        Game.robotKey(awtKey, false);
        // The tick after the release lets the key be seen as up, so a following tap counts as a
        // new press.
        Game.ticks(1);
    }

    @Test
    void presetsCustomProfilesExportImportAndReset() throws Exception {
        Game.inWorld();
        ProfileManager profiles = PovkaVisuals.getProfileManager();
        ConfigManager config = PovkaVisuals.getConfigManager();
        // The set equality fails on any extra enabled module, not only a missing fps or cps.
        profiles.applyPreset("povka_minimal");
        Set<String> enabled = PovkaVisuals.getModuleManager().getModules().stream()
                .filter(Module::isEnabled).map(Module::getKey).collect(Collectors.toSet());
        assertEquals(Set.of("fps", "cps"), enabled);
        HudModule cps = (HudModule) module("cps");
        assertEquals(5.5, cps.posY.get());
        assertEquals(0.9, cps.scale.get());
        assertFalse(cps.background.get());
        // A preset that leaves a module's place alone puts it where the module itself starts.
        profiles.applyPreset("povka_pvp");
        assertEquals(11.0, cps.posY.get());
        assertEquals(1.0, cps.scale.get());

        // The new profile becomes current under the id derived from its name, as the assertion
        // shows: "My PvP" becomes "my_pvp".
        profiles.createProfile("My PvP");
        assertEquals("my_pvp", profiles.getCurrentProfile());
        module("clock").setEnabled(true, false);
        // Saving here writes clock's on state into my_pvp. Without it, loadProfile would read the
        // state from before the change.
        config.save();
        profiles.applyPreset("povka_fps");
        assertFalse(module("clock").isEnabled());
        profiles.loadProfile("my_pvp");
        assertTrue(module("clock").isEnabled());

        // The export holds the my_pvp state with clock on. The import after switching clock off
        // brings it back, and a name with no export returns false.
        assertTrue(config.exportProfile("shared"));
        module("clock").setEnabled(false, false);
        assertTrue(config.importProfile("shared"));
        assertTrue(module("clock").isEnabled());
        assertFalse(config.importProfile("missing"));

        // Deleting the current profile removes its file and falls back to povka_default, which has
        // watermark on and clock off.
        profiles.deleteProfile("my_pvp");
        assertFalse(Files.exists(config.getFolder().resolve("my_pvp.properties")));
        assertEquals("povka_default", profiles.getCurrentProfile());
        assertTrue(module("watermark").isEnabled() && !module("clock").isEnabled());

        // After resetAll no module is enabled, so the default preset is reapplied for the tests
        // after this one.
        config.resetAll();
        assertEquals(0, PovkaVisuals.getModuleManager().getEnabledCount());
        profiles.applyPreset("povka_default");
    }

    @Test
    void actionBindsOpenTheirScreens() {
        Game.inWorld();
        KeybindManager.Action[] actions = {KeybindManager.Action.QUICK_PANEL, KeybindManager.Action.MENU,
                KeybindManager.Action.HUD_EDITOR, KeybindManager.Action.SERVERS};
        Class<?>[] screens = {QuickPanelScreen.class, ClickGuiScreen.class, HudEditorScreen.class, ServerListScreen.class};
        // Each action in turn gets F6, opens its screen, is unbound again with -1 and has its
        // screen closed. At most one action is bound to F6 at any time, and each check starts with
        // no screen.
        for (int i = 0; i < actions.length; i++) {
            // The right-hand modifiers can't be typed by the robot, so each action gets F6 here.
            keys().getBind(actions[i]).setValue(GLFW.GLFW_KEY_F6);
            tap(KeyEvent.VK_F6);
            assertInstanceOf(screens[i], Game.mc.field_1755);
            keys().getBind(actions[i]).setValue(-1);
            Game.mc.method_1507(null);
        }
    }

    @Test
    void pvpModeAndStreamerMode() {
        Game.inWorld();
        keys().getBind(KeybindManager.Action.PVP_MODE).setValue(GLFW.GLFW_KEY_F6);
        keys().getBind(KeybindManager.Action.STREAMER_MODE).setValue(GLFW.GLFW_KEY_F7);
        // The starting mode is read first so the test holds either way. If PvP mode is off, the
        // first tap applies povka_pvp with the "включён" toast, and the second tap goes back to
        // povka_default.
        boolean pvp = PovkaVisuals.getActionHandler().isPvpMode();
        tap(KeyEvent.VK_F6);
        assertEquals(pvp ? "povka_default" : "povka_pvp", PovkaVisuals.getProfileManager().getCurrentProfile());
        assertTrue(Game.toasts().contains(pvp ? "Режим PvP выключен" : "Режим PvP включён"));
        tap(KeyEvent.VK_F6);
        assertEquals(pvp ? "povka_pvp" : "povka_default", PovkaVisuals.getProfileManager().getCurrentProfile());
        // Streamer mode is checked only as a flip of its current state. It is then switched off
        // and the default preset reapplied.
        boolean streamer = module("streamer").isEnabled();
        tap(KeyEvent.VK_F7);
        assertEquals(!streamer, module("streamer").isEnabled());
        module("streamer").setEnabled(false, false);
        PovkaVisuals.getProfileManager().applyPreset("povka_default");
    }

    @Test
    void nextProfileCyclesPresetsThenCustomProfiles() {
        Game.inWorld();
        ProfileManager profiles = PovkaVisuals.getProfileManager();
        // Action binds are part of a profile, so the bind is set before "mine" is saved.
        keys().getBind(KeybindManager.Action.NEXT_PROFILE).setValue(GLFW.GLFW_KEY_F6);
        profiles.createProfile("mine");
        profiles.applyPreset("povka_fps");
        // Cleared so the toast checks see only what the taps below push.
        PovkaVisuals.getNotifications().clear();
        tap(KeyEvent.VK_F6);
        // From povka_fps the next profile is the custom "mine", and after it comes povka_default.
        // The toast shows a custom profile by its id and a preset by its display name, "Povka
        // Default".
        assertEquals("mine", profiles.getCurrentProfile());
        assertTrue(Game.toasts().contains("Профиль применён: mine"));
        tap(KeyEvent.VK_F6);
        assertEquals("povka_default", profiles.getCurrentProfile());
        assertTrue(Game.toasts().contains("Профиль применён: Povka Default"));
        profiles.deleteProfile("mine");
    }

    @Test
    void toggleAllSwitchesEverythingOffThenOn() {
        Game.inWorld();
        PovkaVisuals.getProfileManager().applyPreset("povka_default");
        keys().getBind(KeybindManager.Action.TOGGLE_ALL).setValue(GLFW.GLFW_KEY_F6);
        // The first tap switches every module off. The second switches all of them on, since the
        // enabled count must equal the number of modules.
        tap(KeyEvent.VK_F6);
        assertEquals(0, PovkaVisuals.getModuleManager().getEnabledCount());
        assertTrue(Game.toasts().contains("Все функции выключены"));
        tap(KeyEvent.VK_F6);
        assertEquals(PovkaVisuals.getModuleManager().getModules().size(), PovkaVisuals.getModuleManager().getEnabledCount());
        assertTrue(Game.toasts().contains("Все функции включены"));
        // Puts back the preset state that toggling every module on overwrote.
        PovkaVisuals.getProfileManager().applyPreset("povka_default");
    }

    @Test
    void moduleHotkeyTogglesOncePerPress() {
        Game.inWorld();
        Module clock = module("clock");
        clock.setEnabled(false, false);
        clock.keybind.setValue(GLFW.GLFW_KEY_F9);
        // tap holds F9 for two ticks, yet the clock ends enabled. A bind that toggled on every
        // held tick would end where it started.
        tap(KeyEvent.VK_F9);
        assertTrue(clock.isEnabled());
        assertTrue(Game.toasts().contains("Часы — включено"));
        tap(KeyEvent.VK_F9);
        assertFalse(clock.isEnabled());
        // Puts the clock's own bind back. The test set it directly on the module.
        clock.keybind.reset();
    }

    @Test
    void zoomHoldsEveryTimeAndTheWheelChangesItsStrength() {
        Game.inWorld();
        Module zoom = module("zoom");
        // The reset puts zoom's settings at their defaults, which the exact value 25 below depends
        // on.
        zoom.reset();
        zoom.setEnabled(true, false);
        Game.robotKey(KeyEvent.VK_C, true);
        Game.ticks(2);
        // hudFor gives the easing time to finish before the values are read.
        Game.hudFor(400);
        assertEquals(25, options.method_41808().method_41753());
        assertTrue(options.method_42495().method_41753() < 0.2);
        // The wheel as the launcher routes it: the mod's mixin takes it while zooming.
        var inventory = Game.mc.field_1724.method_31548();
        int slot = inventory.selectedSlot;
        // Two wheel notches move the value from 25 to 17. The selected hotbar slot stays, so the
        // wheel went to zoom instead of the inventory.
        Launcher.onScroll(0, 2);
        Game.hudFor(400);
        assertEquals(17, options.method_41808().method_41753());
        assertEquals(slot, inventory.selectedSlot);
        Game.robotKey(KeyEvent.VK_C, false);
        Game.ticks(2);
        Game.hudFor(500);
        assertEquals(70, options.method_41808().method_41753());
        assertEquals(0.5, options.method_42495().method_41753());
        // Once C is released, the wheel reaches the inventory again. One notch moves the selection
        // back one slot and wraps: slot 0 becomes (0 + 8) % 9 = 8.
        Launcher.onScroll(0, 1);
        assertEquals((slot + 8) % 9, inventory.selectedSlot);
        // A second hold zooms again, and the module is still on.
        Game.robotKey(KeyEvent.VK_C, true);
        Game.ticks(2);
        Game.hudFor(400);
        assertTrue(zoom.isEnabled());
        // Only checked against 30, because the strength the wheel changed above may still apply to
        // this second hold.
        assertTrue(options.method_41808().method_41753() < 30);
        Game.robotKey(KeyEvent.VK_C, false);
        Game.ticks(2);
        // Switching the module off, not only releasing the key, also eases the value back to 70.
        zoom.setEnabled(false, false);
        Game.hudFor(500);
        assertEquals(70, options.method_41808().method_41753());
    }

    @Test
    void customFovEasesInAndOffRestoresTheUsersValue() {
        Game.inWorld();
        Module fov = module("fov");
        fov.reset();
        fov.setEnabled(true, false);
        // After the reset the module's value, 90, is reached within 450 ms.
        Game.hudFor(450);
        assertEquals(90, options.method_41808().method_41753());
        // A sensitivity the user sets meanwhile is kept, then and after.
        options.method_42495().method_41748(0.8);
        Game.hudFor(100);
        assertEquals(0.8, options.method_42495().method_41753(), 1e-9);
        fov.setEnabled(false, false);
        Game.hudFor(450);
        assertEquals(70, options.method_41808().method_41753());
        assertEquals(0.8, options.method_42495().method_41753(), 1e-9);
        // Puts back 0.5, the value the zoom test expects after easing back.
        options.method_42495().method_41748(0.5);
    }

    @Test
    void fullbrightFadesGammaUpAndBack() {
        Game.inWorld();
        Module fullbright = module("fullbright");
        fullbright.setEnabled(true, false);
        Game.hudFor(200);
        // At 200 ms the fade is partway, strictly between 0.5 and 10. By 800 ms in total it has
        // reached 10.
        assertTrue(options.method_42473().method_41753() > 0.5 && options.method_42473().method_41753() < 10);
        Game.hudFor(600);
        assertEquals(10, options.method_42473().method_41753(), 0.001);
        fullbright.setEnabled(false, false);
        Game.hudFor(800);
        assertEquals(0.5, options.method_42473().method_41753(), 0.001);
        // Then the brightness is the user's: a change stays, and the next fade back returns to it.
        options.method_42473().method_41748(0.3);
        Game.hudFor(100);
        assertEquals(0.3, options.method_42473().method_41753(), 1e-9);
        fullbright.setEnabled(true, false);
        Game.hudFor(700);
        fullbright.setEnabled(false, false);
        Game.hudFor(800);
        assertEquals(0.3, options.method_42473().method_41753(), 0.001);
        // Puts back 0.5 for the tests that follow.
        options.method_42473().method_41748(0.5);
    }

    @Test
    void noViewBobbingWhileOn() {
        Game.inWorld();
        Module bobbing = module("viewbobbing");
        bobbing.setEnabled(true, false);
        // The option is false only while the module is on, and true again once it is off.
        assertFalse(options.method_42448().method_41753());
        bobbing.setEnabled(false, false);
        assertTrue(options.method_42448().method_41753());
    }

    @Test
    void streamerModeHidesNickAddressAndCoordinates() {
        // Boots without inWorld, so the HUD shows play.example.net as the server address.
        Game.boot();
        Game.mc.joinWorld("play.example.net");
        module("coordinates").setEnabled(true, false);
        module("serverinfo").setEnabled(true, false);
        Module streamer = module("streamer");
        // The reset puts every streamer setting at its default, which the index 1 and "Игрок"
        // checks below rely on.
        streamer.reset();
        streamer.setEnabled(true, false);
        List<String> hidden = Game.hud().texts();
        assertTrue(hidden.contains("XYZ скрыто") && hidden.contains("Сервер скрыт"), hidden.toString());
        Game.mc.method_1507(new AccountsScreen(null));
        // One frame starts the screen's animations, and the sleep lets them settle before the
        // texts are read.
        Game.frame();
        Game.sleep(400);
        List<String> account = Game.texts();
        assertTrue(account.contains("Игрок") && !account.contains("Tester"));
        ((BooleanSetting) streamer.getSettings().get(1)).setValue(false);
        assertTrue(Game.hud().texts().contains("play.example.net"));
        streamer.setEnabled(false, false);
        // With streamer mode off, the coordinates show the player's real 0.0 64.0 0.0.
        assertTrue(Game.hud().texts().stream().anyMatch(t -> t.startsWith("XYZ 0.0 64.0 0.0")));
        module("coordinates").setEnabled(false, false);
        module("serverinfo").setEnabled(false, false);
    }

    @Test
    void keySoundsFollowTheirFilters() {
        Game.inWorld();
        Module sounds = module("keysound");
        sounds.reset();
        sounds.setEnabled(true, false);
        // Every sound played is appended to this list, so the counts and order below are exact.
        List<String> played = Game.mc.method_1483().played;
        played.clear();
        Game.robotKey(KeyEvent.VK_K, true);
        Game.hud();
        Game.robotKey(KeyEvent.VK_K, false);
        Game.hud();
        Game.robotKey(KeyEvent.VK_SPACE, true);
        Game.hud();
        Game.robotKey(KeyEvent.VK_SPACE, false);
        Game.hud();
        // Each press and each release plays one sound. K uses key sounds at the default volume
        // 0.35, and space has its own pair.
        assertEquals(4, played.size(), played.toString());
        assertTrue(played.get(0).startsWith("povkavisuals:key_press volume 0.35"));
        assertTrue(played.get(1).startsWith("povkavisuals:key_release"));
        assertTrue(played.get(2).startsWith("povkavisuals:space_press"));
        assertTrue(played.get(3).startsWith("povkavisuals:space_release"));
        // Mouse buttons are off by default; with them on a click plays its own sound.
        played.clear();
        Game.robotButton(InputEvent.BUTTON1_DOWN_MASK, true);
        Game.hud();
        Game.robotButton(InputEvent.BUTTON1_DOWN_MASK, false);
        Game.hud();
        assertTrue(played.isEmpty());
        ((BooleanSetting) sounds.getSettings().get(5)).setValue(true);
        Game.robotButton(InputEvent.BUTTON1_DOWN_MASK, true);
        Game.hud();
        Game.robotButton(InputEvent.BUTTON1_DOWN_MASK, false);
        Game.hud();
        assertTrue(played.get(0).startsWith("povkavisuals:click_press"));
        // With "all keys" off only movement sounds, and a key alone is silent.
        played.clear();
        ((BooleanSetting) sounds.getSettings().get(4)).setValue(false);
        Game.robotKey(KeyEvent.VK_K, true);
        Game.hud();
        Game.robotKey(KeyEvent.VK_K, false);
        Game.hud();
        assertTrue(played.isEmpty());
        sounds.reset();
        sounds.setEnabled(false, false);
        // The clicks above were attacks in the world: let them be taken now.
        Game.ticks(1);
    }

    @Test
    void performanceModeAndAutomaticQuality() {
        Game.inWorld();
        Module performance = module("performance");
        performance.reset();
        // Setting index 0 picks the mode, and indexes 1 and 2 are the low and high FPS thresholds.
        performance.setEnabled(true, false);
        PerformanceManager manager = PovkaVisuals.getPerformance();
        ((ModeSetting) performance.getSettings().get(0)).setValue("Низкое");
        // The mode change applies on a tick, so one is run before getMode is read.
        Game.ticks(1);
        assertEquals(PerformanceManager.Mode.LOW, manager.getMode());
        // "Высокое" for one frame puts quality back at full before the automatic mode starts.
        ((ModeSetting) performance.getSettings().get(0)).setValue("Высокое");
        Game.ticks(1);
        Game.hud();
        ((ModeSetting) performance.getSettings().get(0)).setValue("Авто");
        Game.ticks(1);
        assertEquals(PerformanceManager.Mode.AUTO, manager.getMode());
        ((NumberSetting) performance.getSettings().get(1)).setValue(15.0);
        ((NumberSetting) performance.getSettings().get(2)).setValue(30.0);
        Game.ticks(1);
        PovkaVisuals.getNotifications().clear();
        // About 5 frames a second: below the 15 FPS threshold.
        for (int i = 0; i < 12; i++) {
            Game.hud();
            Game.sleep(200);
        }
        assertTrue(Game.toasts().contains("Качество снижено ради FPS"));
        // Then as many frames as the machine draws, above 30 FPS, until quality is back.
        long end = System.currentTimeMillis() + 9000;
        while (System.currentTimeMillis() < end && !Game.toasts().contains("Качество восстановлено")) {
            Game.hudFor(300);
        }
        assertTrue(Game.toasts().contains("Качество восстановлено"));
        // Puts the performance settings back to their defaults.
        performance.reset();
    }
}
