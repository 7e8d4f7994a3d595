/*
 * Saves and restores the mod's client state as a named profile in a Properties file inside the
 * povkavisuals folder of the Fabric config directory. save collects the language, the autosave
 * flag, notification options, action binds and, for each module, its enabled, favorite, keybind,
 * HUD lock and setting values under "module.<key>." keys. It copies the previous file to a backup
 * and then writes the new one. load reads the same keys back. exportProfile and importProfile copy
 * files between profile names, and importProfile reloads afterwards. autosaveTick shares the
 * lastSave timestamp with save to limit how often it writes.
 */
package fun.calvenor.povkavisuals.core;

import fun.calvenor.povkavisuals.PovkaVisuals;
import fun.calvenor.povkavisuals.core.setting.Setting;
import fun.calvenor.povkavisuals.hud.HudModule;
import fun.calvenor.povkavisuals.lang.I18n;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Locale;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Сохранение и загрузка всех настроек модулей в папку
 * config/povkavisuals как именованные профили в формате {@link Properties}.
 */
public class ConfigManager {

    /**
     * Версия формата конфига.
     */
    public static final int CONFIG_VERSION = 2;

    /**
     * Resolved once when the manager is built, and every profile file, export and import target is
     * a direct child of this folder.
     */
    private final Path folder = FabricLoader.getInstance().getConfigDir().resolve("povkavisuals");
    private final Path backupFolder = folder.resolve("backup");
    /**
     * Only changed through setProfile, which sanitizes the value, so file() always resolves to a
     * plain name with no separators or dots.
     */
    private String profile = "povka_default";
    private boolean autosave = true;
    /**
     * Starts at 0, so the first autosaveTick with autosave on saves at once, because the current
     * time minus 0 is well over 5000.
     */
    private long lastSave;

    public Path getFolder() {
        return folder;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        // Only lower-case Latin letters, digits, '_' and '-' survive. For example "My Profile!"
        // becomes "myprofile", and a name made only of other characters becomes empty and falls
        // back to the default; a null argument throws when toLowerCase is called.
        String clean = profile.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_-]", "");
        this.profile = clean.isEmpty() ? "povka_default" : clean;
    }

    public boolean isAutosave() {
        return autosave;
    }

    public void setAutosave(boolean autosave) {
        this.autosave = autosave;
    }

    /**
     * Builds "<id>.properties" inside folder; callers other than file() pass the id as given.
     */
    private Path fileFor(String id) {
        return folder.resolve(id + ".properties");
    }

    private Path file() {
        return fileFor(profile);
    }

    /** Автосохранение не чаще раза в 5 секунд. */
    public void autosaveTick() {
        if (!autosave) {
            return;
        }
        // The interval is measured from the last save of any kind, including manual ones, because
        // save itself stamps lastSave.
        if (System.currentTimeMillis() - lastSave > 5000) {
            save();
        }
    }

    /** Сохранить состояние всех модулей в файл профиля. */
    public void save() {
        // Stamped before anything is written, so a save that fails with an IOException still holds
        // off the next autosave for 5 seconds.
        lastSave = System.currentTimeMillis();
        Properties properties = new Properties();
        properties.setProperty("config.version", Integer.toString(CONFIG_VERSION));
        properties.setProperty("client.language", I18n.getLanguage().name());
        properties.setProperty("client.profile", profile);
        properties.setProperty("client.autosave", Boolean.toString(autosave));
        NotificationManager notifications = PovkaVisuals.getNotifications();
        // When there is no notification manager these keys are left out, and load then falls back
        // to true and 3.0 for them.
        if (notifications != null) {
            properties.setProperty("client.notifications", Boolean.toString(notifications.isEnabled()));
            properties.setProperty("client.notify_time", Double.toString(notifications.getDisplayTime()));
        }

        KeybindManager keybinds = PovkaVisuals.getKeybindManager();
        if (keybinds != null) {
            for (KeybindManager.Action action : KeybindManager.Action.values()) {
                // Each action gets the key "action." plus its enum constant name in lower case,
                // and load rebuilds the same key to find it.
                properties.setProperty("action." + action.name().toLowerCase(Locale.ROOT),
                        keybinds.getBind(action).serialize());
            }
        }

        for (Module module : PovkaVisuals.getModuleManager().getModules()) {
            String prefix = "module." + module.getKey();
            properties.setProperty(prefix + ".enabled", Boolean.toString(module.isEnabled()));
            properties.setProperty(prefix + ".favorite", Boolean.toString(module.isFavorite()));
            properties.setProperty(prefix + ".keybind", module.keybind.serialize());
            // The lock flag is written only for HUD modules, and load reads it only for them.
            if (module instanceof HudModule hud) {
                properties.setProperty(prefix + ".locked", Boolean.toString(hud.isLocked()));
            }
            for (Setting<?> setting : module.getSettings()) {
                // The setting name is turned into a key by settingKey, so two settings whose names
                // map to the same key end up sharing one property, and the later one wins.
                properties.setProperty(prefix + ".setting." + settingKey(setting), setting.serialize());
            }
        }

        try {
            // The folder must exist before the backup and the write, since a new install has no
            // povkavisuals directory yet.
            Files.createDirectories(folder);
            // The backup runs before the output stream opens, because opening it truncates the
            // current file; if the backup fails, it is only logged and the write still happens.
            backup();
            try (OutputStream out = Files.newOutputStream(file())) {
                // Properties.store writes the header comment, which includes the profile name,
                // followed by a timestamp line before the keys.
                properties.store(out, "Povka Visuals - профиль " + profile);
            }
        } catch (IOException e) {
            PovkaVisuals.LOGGER.error("Не удалось сохранить конфиг", e);
        }
    }

    /** Копирует существующий файл профиля в папку backup перед перезаписью. */
    private void backup() {
        Path current = file();
        if (!Files.exists(current)) {
            return;
        }
        try {
            Files.createDirectories(backupFolder);
            // Each profile keeps one .bak file, replaced on every save, so it holds only the
            // contents from before the latest save.
            Files.copy(current, backupFolder.resolve(profile + ".properties.bak"),
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            PovkaVisuals.LOGGER.warn("Не удалось создать резервную копию конфига", e);
        }
    }

    private static String settingKey(Setting<?> setting) {
        // Spaces are replaced before commas are removed. For example "Line Width, px" becomes
        // "line width, px", then "line_width,_px", then "line_width_px".
        return setting.getName().toLowerCase(Locale.ROOT).replace(" ", "_").replace(",", "");
    }

    /** Загрузить состояние модулей и настройки из файла профиля. */
    public void load() {
        Path path = file();
        // With no file, nothing in memory changes, so the current values and defaults stay in
        // effect until the next save creates the file.
        if (!Files.exists(path)) {
            PovkaVisuals.LOGGER.info("Конфиг {} не найден, применяются значения по умолчанию", path);
            return;
        }
        Properties properties = new Properties();
        try (InputStream in = Files.newInputStream(path)) {
            properties.load(in);
        } catch (IOException e) {
            PovkaVisuals.LOGGER.error("Не удалось прочитать конфиг", e);
            return;
        }

        // A missing or non-numeric version counts as 1; older versions are only logged, and every
        // key is read the same way whatever the version.
        int version = parseInt(properties.getProperty("config.version"), 1);
        if (version < CONFIG_VERSION) {
            // Старые конфиги читаются по существующим ключам; при следующем
            // сохранении записывается текущая версия формата.
            PovkaVisuals.LOGGER.info("Конфиг версии {} обновляется до версии {}", version, CONFIG_VERSION);
        }

        String language = properties.getProperty("client.language");
        if (language != null) {
            try {
                // An unknown language name throws IllegalArgumentException from valueOf, which is
                // swallowed, so the current language stays.
                I18n.setLanguage(I18n.Language.valueOf(language));
            } catch (IllegalArgumentException ignored) {
            }
        }
        // The keys below that have a default are reset when they are absent, while keys checked
        // for null keep their current value.
        autosave = Boolean.parseBoolean(properties.getProperty("client.autosave", "true"));
        NotificationManager notifications = PovkaVisuals.getNotifications();
        if (notifications != null) {
            notifications.setEnabled(Boolean.parseBoolean(properties.getProperty("client.notifications", "true")));
            // A missing or unparsable display time falls back to 3.0 through parseDouble.
            notifications.setDisplayTime(parseDouble(properties.getProperty("client.notify_time"), 3.0));
        }

        KeybindManager keybinds = PovkaVisuals.getKeybindManager();
        if (keybinds != null) {
            for (KeybindManager.Action action : KeybindManager.Action.values()) {
                String raw = properties.getProperty("action." + action.name().toLowerCase(Locale.ROOT));
                if (raw != null) {
                    keybinds.getBind(action).deserialize(raw);
                }
            }
        }

        for (Module module : PovkaVisuals.getModuleManager().getModules()) {
            String prefix = "module." + module.getKey();
            String enabled = properties.getProperty(prefix + ".enabled");
            // The enabled state changes only when the key is present, so a module added after the
            // file was written keeps its current state.
            if (enabled != null) {
                module.setEnabled(Boolean.parseBoolean(enabled), false);
            }
            // Unlike enabled and keybind, a missing favorite key resets the flag to false rather
            // than leaving it alone.
            module.setFavorite(Boolean.parseBoolean(properties.getProperty(prefix + ".favorite", "false")));
            String bind = properties.getProperty(prefix + ".keybind");
            if (bind != null) {
                module.keybind.deserialize(bind);
            }
            if (module instanceof HudModule hud) {
                hud.setLocked(Boolean.parseBoolean(properties.getProperty(prefix + ".locked", "false")));
            }
            for (Setting<?> setting : module.getSettings()) {
                String raw = properties.getProperty(prefix + ".setting." + settingKey(setting));
                if (raw != null) {
                    try {
                        setting.deserialize(raw);
                    } catch (RuntimeException e) {
                        PovkaVisuals.LOGGER.warn("Некорректное значение настройки {}: {}", setting.getName(), raw);
                    }
                }
            }
        }
        PovkaVisuals.LOGGER.info("Конфиг загружен: {}", path);
    }

    /** Экспортировать текущие настройки в отдельный файл {@code name.properties}. */
    public boolean exportProfile(String targetName) {
        try {
            Files.createDirectories(folder);
            // Writes the current state first so that the copy reflects memory. save only logs its
            // own errors, so if no profile file exists afterwards, Files.copy throws and this
            // returns false.
            save();
            // An existing file with the target name is overwritten.
            Files.copy(file(), folder.resolve(targetName + ".properties"), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            PovkaVisuals.LOGGER.error("Не удалось экспортировать профиль", e);
            return false;
        }
    }

    /** Импортировать настройки из файла {@code name.properties} в текущий профиль. */
    public boolean importProfile(String sourceName) {
        Path source = folder.resolve(sourceName + ".properties");
        if (!Files.exists(source)) {
            return false;
        }
        try {
            // The copy must come before load, because load reads only from file(); an existing
            // profile file is replaced.
            Files.copy(source, file(), StandardCopyOption.REPLACE_EXISTING);
            load();
            return true;
        } catch (IOException e) {
            PovkaVisuals.LOGGER.error("Не удалось импортировать профиль", e);
            return false;
        }
    }

    /** Удалить файл профиля с диска. */
    public void deleteProfileFile(String id) {
        try {
            // A missing file is not an error. Deleting the active profile leaves the in-memory
            // state as it is, and the next save writes the file again.
            Files.deleteIfExists(fileFor(id));
        } catch (IOException e) {
            PovkaVisuals.LOGGER.warn("Не удалось удалить файл профиля {}", id, e);
        }
    }

    /** Сбросить все модули и настройки к значениям по умолчанию. */
    public void resetAll() {
        for (Module module : PovkaVisuals.getModuleManager().getModules()) {
            module.reset();
            // Every module is reset and then switched off, and the save that follows writes these
            // defaults over the current profile after backing it up.
            module.setEnabled(false, false);
        }
        if (PovkaVisuals.getKeybindManager() != null) {
            PovkaVisuals.getKeybindManager().resetAll();
        }
        save();
    }

    private static int parseInt(String raw, int fallback) {
        try {
            // Surrounding whitespace is tolerated by trim(); null or non-numeric text returns the
            // fallback instead of throwing.
            return raw == null ? fallback : Integer.parseInt(raw.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static double parseDouble(String raw, double fallback) {
        try {
            return raw == null ? fallback : Double.parseDouble(raw.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
