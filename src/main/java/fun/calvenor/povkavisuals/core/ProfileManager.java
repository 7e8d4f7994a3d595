/*
 * Builds a fixed, ordered table of presets, each a function that enables, places and styles
 * modules of the ModuleManager, and tracks custom profile ids and the current id. Applying a
 * preset resets every module, runs the preset, then switches the config to the preset id and saves
 * it. Custom profiles are saved or loaded through the config under their own id. nextProfile
 * cycles presets first, in insertion order, then custom ids.
 */
package fun.calvenor.povkavisuals.core;

import fun.calvenor.povkavisuals.PovkaVisuals;
import fun.calvenor.povkavisuals.hud.HudModule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Профили целиком: 9 пресетов (Default, PvP, Minimal, Clean, Competitive,
 * Streamer, BedWars, SkyWars, FPS) + пользовательские. Пресет включает
 * только нужный набор модулей и выставляет их позиции/стили.
 */
public class ProfileManager {

    public static class Preset {
        public final String id;
        public final String name;
        public final String description;
        /**
         * Changes the given manager in place; modules it does not touch keep their current values,
         * which is why applyPreset resets first.
         */
        private final Consumer<ModuleManager> apply;

        Preset(String id, String name, String description, Consumer<ModuleManager> apply) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.apply = apply;
        }

        public void apply(ModuleManager mm) {
            apply.accept(mm);
        }
    }

    /**
     * Insertion order fixes the order that getPresets returns and nextProfile cycles through.
     */
    private final Map<String, Preset> presets = new LinkedHashMap<>();
    private final List<String> customProfiles = new ArrayList<>();
    /**
     * Id of a preset or a custom profile; getCurrentProfileName falls back to the raw id when it
     * is not a preset.
     */
    private String currentProfile = "povka_default";

    public ProfileManager() {
        add("povka_default", "Povka Default", "Сбалансированный набор на каждый день", mm -> {
            onlyThese(mm, "watermark", "fps", "cps", "keystrokes", "targethud", "coordinates");
            // Values passed to setHud are posX, posY and scale; here the left-column entries step
            // by 5 in posY.
            setHud(mm, "watermark", 1, 1, 1.0);
            setHud(mm, "fps", 1, 6, 1.0);
            setHud(mm, "cps", 1, 11, 1.0);
            setHud(mm, "coordinates", 1, 16, 1.0);
            setHud(mm, "keystrokes", 2, 55, 1.0);
            setHud(mm, "targethud", 41, 62, 1.0);
        });
        add("povka_pvp", "Povka PvP", "Всё для боя: цель, серия, клики, попадания", mm -> {
            onlyThese(mm, "watermark", "fps", "cps", "keystrokes", "targethud",
                    "combo", "hitmarker", "armorhud", "potionhud", "itemhud");
            setHud(mm, "targethud", 41, 58, 1.1);
            setHud(mm, "combo", 46, 52, 1.2);
            setHud(mm, "keystrokes", 2, 52, 1.1);
            setHud(mm, "armorhud", 42, 78, 1.0);
            setHud(mm, "potionhud", 84, 4, 1.0);
            setHud(mm, "itemhud", 42, 84, 1.0);
        });
        add("povka_minimal", "Povka Minimal", "Только самое важное, ничего лишнего", mm -> {
            onlyThese(mm, "fps", "cps");
            setHud(mm, "fps", 1, 1, 0.9);
            setHud(mm, "cps", 1, 5.5, 0.9);
            setBackground(mm, false, "fps", "cps");
        });
        add("povka_clean", "Povka Clean", "Без фонов и рамок, чистый текст", mm -> {
            onlyThese(mm, "watermark", "fps", "cps", "coordinates", "targethud");
            // This preset sets no positions, so modules stay at the defaults restored by the
            // reset.
            setBackground(mm, false, "watermark", "fps", "cps", "coordinates");
            setShadow(mm, true, "watermark", "fps", "cps", "coordinates");
        });
        add("povka_competitive", "Povka Competitive", "Максимум информации для турнирной игры", mm -> {
            onlyThese(mm, "fps", "cps", "ping", "keystrokes", "targethud",
                    "combo", "hitmarker", "armorhud", "potionhud", "itemhud", "sessiontime");
            setHud(mm, "ping", 1, 11, 1.0);
            setHud(mm, "sessiontime", 1, 16, 1.0);
        });
        add("povka_streamer", "Povka Streamer", "Скрывает ник, IP и координаты", mm -> {
            onlyThese(mm, "watermark", "fps", "cps", "keystrokes", "targethud", "streamer");
            setHud(mm, "watermark", 1, 1, 1.0);
        });
        add("povka_bedwars", "Povka BedWars", "Ресурсы, броня, предметы и цель", mm -> {
            onlyThese(mm, "watermark", "fps", "cps", "keystrokes", "targethud",
                    "armorhud", "itemhud", "potionhud", "combo");
            setHud(mm, "armorhud", 42, 76, 1.0);
            setHud(mm, "itemhud", 42, 83, 1.0);
        });
        add("povka_skywars", "Povka SkyWars", "Компактный набор для быстрых каток", mm -> {
            onlyThese(mm, "fps", "cps", "keystrokes", "targethud", "hitmarker", "itemhud");
            setHud(mm, "keystrokes", 2, 58, 0.95);
        });
        add("povka_fps", "Povka FPS", "Минимум эффектов, максимум производительности", mm -> {
            onlyThese(mm, "fps", "performance");
            setHud(mm, "fps", 1, 1, 1.0);
            setBackground(mm, false, "fps");
        });
    }

    private void add(String id, String name, String description, Consumer<ModuleManager> apply) {
        presets.put(id, new Preset(id, name, description, apply));
    }

    /* ─── Инструменты пресетов ─── */

    private static void onlyThese(ModuleManager mm, String... keys) {
        // Every module not named is disabled, so the list acts as a whitelist; named keys with no
        // module are ignored.
        List<String> active = List.of(keys);
        for (Module m : mm.getModules()) {
            m.setEnabled(active.contains(m.getKey()), false);
        }
    }

    private static void setHud(ModuleManager mm, String key, double x, double y, double scale) {
        Module m = mm.getByKey(key);
        // Keys that are missing or are not HUD modules are skipped.
        if (m instanceof HudModule h) {
            h.posX.setValue(x);
            h.posY.setValue(y);
            h.scale.setValue(scale);
        }
    }

    private static void setBackground(ModuleManager mm, boolean value, String... keys) {
        for (String key : keys) {
            Module m = mm.getByKey(key);
            if (m instanceof HudModule h) h.background.setValue(value);
        }
    }

    private static void setShadow(ModuleManager mm, boolean value, String... keys) {
        for (String key : keys) {
            Module m = mm.getByKey(key);
            if (m instanceof HudModule h) h.shadow.setValue(value);
        }
    }

    /* ─── Публичный API ─── */

    public List<Preset> getPresets() { return new ArrayList<>(presets.values()); }
    public Preset getPreset(String id) { return presets.get(id); }
    /**
     * Returns the live list, so callers can change it.
     */
    public List<String> getCustomProfiles() { return customProfiles; }
    public String getCurrentProfile() { return currentProfile; }
    public String getCurrentProfileName() {
        Preset p = presets.get(currentProfile);
        return p != null ? p.name : currentProfile;
    }

    public void applyPreset(String id) {
        Preset preset = presets.get(id);
        if (preset == null) return;
        // сначала всё в дефолт, потом применяем пресет
        for (Module m : PovkaVisuals.getModuleManager().getModules()) m.reset();
        // Without the prior reset, modules this preset does not touch would keep settings from the
        // previous profile.
        preset.apply(PovkaVisuals.getModuleManager());

        currentProfile = id;
        // Switching the config to the preset id and saving stores the preset's result as that
        // profile.
        PovkaVisuals.getConfigManager().setProfile(id);
        PovkaVisuals.getConfigManager().save();
    }

    public void loadProfile(String id) {
        currentProfile = id;
        PovkaVisuals.getConfigManager().setProfile(id);
        // No module reset happens here before load().
        PovkaVisuals.getConfigManager().load();
    }

    public void createProfile(String name) {
        // E.g. "My PvP!" becomes "my_pvp_"; every character outside a-z, 0-9, _ and - turns into
        // an underscore, so different names can map to the same id.
        String id = name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_-]", "_");
        // Empty ids and ids that clash with a preset or an existing custom profile are rejected
        // silently.
        if (id.isEmpty() || presets.containsKey(id) || customProfiles.contains(id)) return;
        customProfiles.add(id);
        currentProfile = id;
        // Saves the current module settings as the new profile's starting state.
        PovkaVisuals.getConfigManager().setProfile(id);
        PovkaVisuals.getConfigManager().save();
    }

    public void deleteProfile(String id) {
        // Only custom ids can be deleted; presets and unknown ids return with no effect.
        if (!customProfiles.remove(id)) return;
        PovkaVisuals.getConfigManager().deleteProfileFile(id);
        // Deleting the active profile falls back to the default preset, which also saves under
        // povka_default.
        if (currentProfile.equals(id)) applyPreset("povka_default");
    }

    public void nextProfile() {
        List<String> all = new ArrayList<>(presets.keySet());
        all.addAll(customProfiles);
        if (all.isEmpty()) return;
        // An unknown current id gives -1, so cycling restarts at the first preset; the last entry
        // wraps to index 0.
        int idx = all.indexOf(currentProfile);
        String next = all.get((idx + 1) % all.size());
        // Presets are rebuilt from code, while custom profiles are loaded from the config.
        if (presets.containsKey(next)) applyPreset(next);
        else loadProfile(next);
    }

    public void setCurrentProfile(String id) {
        // Sets the id only, with no config switch, load or save.
        this.currentProfile = id;
    }
}
