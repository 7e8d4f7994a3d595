/*
 * Maps each KeybindManager.Action to an effect. Four actions open a screen, and the rest toggle
 * pvp mode, toggle the streamer module, advance the profile with a notification, or switch every
 * module at once. pvpMode lives only in this object and starts false, so the first toggle applies
 * povka_pvp.
 */
package fun.calvenor.povkavisuals.core;

import fun.calvenor.povkavisuals.PovkaVisuals;
import fun.calvenor.povkavisuals.gui.ClickGuiScreen;
import fun.calvenor.povkavisuals.gui.HudEditorScreen;
import fun.calvenor.povkavisuals.gui.QuickPanelScreen;
import fun.calvenor.povkavisuals.gui.ServerListScreen;
import fun.calvenor.povkavisuals.lang.I18n;

import net.minecraft.class_310;

/**
 * Основные действия мода — вызываются из хоткеев и quick panel.
 */
public class ActionHandler {

    /**
     * This flag flips on each togglePvpMode call. It is not derived from the active profile, so
     * presets applied elsewhere leave it unchanged.
     */
    private boolean pvpMode;

    public void run(KeybindManager.Action action) {
        class_310 client = class_310.method_1551();
        switch (action) {
            case QUICK_PANEL -> client.method_1507(new QuickPanelScreen(null));
            case MENU -> client.method_1507(new ClickGuiScreen());
            case HUD_EDITOR -> client.method_1507(new HudEditorScreen());
            case SERVERS -> client.method_1507(new ServerListScreen(null));
            case PVP_MODE -> togglePvpMode();
            case STREAMER_MODE -> toggleStreamerMode();
            case NEXT_PROFILE -> {
                // The profile name is read after nextProfile, so the notification names the newly
                // applied profile.
                PovkaVisuals.getProfileManager().nextProfile();
                PovkaVisuals.getNotifications().push(
                        I18n.get("profile.applied",
                                PovkaVisuals.getProfileManager().getCurrentProfileName()),
                        NotificationManager.Type.SUCCESS);
            }
            case TOGGLE_ALL -> toggleAllVisuals();
        }
    }

    /** PVP-режим: переключает между пресетами povka_pvp и povka_default. */
    public void togglePvpMode() {
        pvpMode = !pvpMode;
        if (pvpMode) {
            PovkaVisuals.getProfileManager().applyPreset("povka_pvp");
            PovkaVisuals.getNotifications().push(I18n.get("notify.pvp_on"),
                    NotificationManager.Type.SUCCESS);
        } else {
            PovkaVisuals.getProfileManager().applyPreset("povka_default");
            PovkaVisuals.getNotifications().push(I18n.get("notify.pvp_off"),
                    NotificationManager.Type.INFO);
        }
    }

    public boolean isPvpMode() {
        return pvpMode;
    }

    public void toggleStreamerMode() {
        // getByKey can return null here, in which case the action does nothing and no notification
        // is shown.
        Module streamer = PovkaVisuals.getModuleManager().getByKey("streamer");
        if (streamer != null) {
            streamer.toggle();
        }
    }

    private void toggleAllVisuals() {
        // One enabled module is enough to turn everything off. For example, with 3 of 10 enabled,
        // anyEnabled is true and all ten get false; with 0 enabled, all ten get true.
        boolean anyEnabled = PovkaVisuals.getModuleManager().getEnabledCount() > 0;
        for (Module module : PovkaVisuals.getModuleManager().getModules()) {
            module.setEnabled(!anyEnabled, false);
        }
        PovkaVisuals.getNotifications().push(
                anyEnabled ? "Все функции выключены" : "Все функции включены",
                NotificationManager.Type.INFO);
    }
}
