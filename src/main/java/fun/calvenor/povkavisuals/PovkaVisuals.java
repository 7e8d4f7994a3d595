/*
 * Holds the mod's single set of managers in static fields that init fills and static getters
 * expose. init builds all eight managers, then loads the config and passes its profile to the
 * profile manager. Until init has run, every getter returns null. isStreamerMode checks for that
 * case, while getStreamer expects init to have already run.
 */
package fun.calvenor.povkavisuals;

import fun.calvenor.povkavisuals.core.ActionHandler;
import fun.calvenor.povkavisuals.core.ConfigManager;
import fun.calvenor.povkavisuals.core.KeybindManager;
import fun.calvenor.povkavisuals.core.Module;
import fun.calvenor.povkavisuals.core.ModuleManager;
import fun.calvenor.povkavisuals.core.NotificationManager;
import fun.calvenor.povkavisuals.core.PerformanceManager;
import fun.calvenor.povkavisuals.core.ProfileManager;
import fun.calvenor.povkavisuals.hud.HudManager;
import fun.calvenor.povkavisuals.modules.misc.StreamerModule;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Центр мода: менеджеры и их инициализация.
 */
public final class PovkaVisuals {

    public static final String MOD_ID = "povkavisuals";
    public static final String MOD_NAME = "Povka Visuals";
    public static final String VERSION = "0.4.0";
    /**
     * The logger is named after MOD_NAME, not MOD_ID, so log lines carry "Povka Visuals".
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_NAME);

    /**
     * These fields are written only by init, and there is no setter.
     */
    private static ModuleManager moduleManager;
    private static ConfigManager configManager;
    private static ProfileManager profileManager;
    private static KeybindManager keybindManager;
    private static NotificationManager notifications;
    private static PerformanceManager performance;
    private static ActionHandler actionHandler;
    private static HudManager hudManager;

    private PovkaVisuals() {
    }

    /** Вызывается один раз из PovkaVisualsClient.onInitializeClient. */
    static void init() {
        // Construction finishes for every manager before the config is loaded below.
        notifications = new NotificationManager();
        performance = new PerformanceManager();
        moduleManager = new ModuleManager();
        keybindManager = new KeybindManager();
        profileManager = new ProfileManager();
        configManager = new ConfigManager();
        actionHandler = new ActionHandler();
        hudManager = new HudManager();

        // The config is loaded only after all managers exist.
        configManager.load();
        // The profile stored in the config becomes the current profile, so the profile manager
        // follows whatever was loaded.
        profileManager.setCurrentProfile(configManager.getProfile());
    }

    public static ModuleManager getModuleManager() {
        return moduleManager;
    }

    public static ConfigManager getConfigManager() {
        return configManager;
    }

    public static ProfileManager getProfileManager() {
        return profileManager;
    }

    public static KeybindManager getKeybindManager() {
        return keybindManager;
    }

    public static NotificationManager getNotifications() {
        return notifications;
    }

    public static PerformanceManager getPerformance() {
        return performance;
    }

    public static ActionHandler getActionHandler() {
        return actionHandler;
    }

    public static HudManager getHudManager() {
        return hudManager;
    }

    /** Активен ли стример-режим (модуль "streamer" включён). */
    public static boolean isStreamerMode() {
        // Before init, the streamer mode reports off instead of reaching the module manager.
        if (moduleManager == null) {
            return false;
        }
        Module mod = moduleManager.getByKey("streamer");
        // The pattern test yields false both when no module has the key "streamer" and when that
        // module is some other Module subtype.
        return mod instanceof StreamerModule streamer
                && streamer.isEnabled();
    }

    /**
     * Returns null when the "streamer" key is missing or maps to a non-StreamerModule. Callers
     * need init to have run first.
     */
    public static StreamerModule getStreamer() {
        Module mod = moduleManager.getByKey("streamer");
        if (mod instanceof StreamerModule streamer) {
            return streamer;
        }
        return null;
    }
}
