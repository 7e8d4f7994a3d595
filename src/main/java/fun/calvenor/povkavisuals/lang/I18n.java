/*
 * Holds the interface texts for two languages in memory and returns the right one for a key. The
 * static initializer runs once, when the class is first loaded, and calls put for every key. Each
 * put call writes the key's Russian text into RU and its English text into EN. The get methods
 * read the static current field to choose a table, so changing the language affects every later
 * lookup. The formatted overload first finds the text and then fills its placeholders.
 */
package fun.calvenor.povkavisuals.lang;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Локализация интерфейса.
 *
 * Два языка: русский и английский. Тексты хранятся прямо в коде.
 * Ключи говорят сами за себя: {@code gui.search},
 * {@code category.combat}.
 */
public final class I18n {

    /**
     * Доступные языки.
     */
    public enum Language {
        RU("Русский"),
        EN("English");

        /**
         * Each constant's label is written in its own language and is stored here, outside the
         * tables, so it does not change when the current language changes.
         */
        public final String displayName;

        Language(String displayName) {
            this.displayName = displayName;
        }
    }

    /**
     * Filled only by put, together with EN, so both maps end up with the same key set; RU is also
     * the second step of the fallback in get.
     */
    private static final Map<String, String> RU = new HashMap<>();
    private static final Map<String, String> EN = new HashMap<>();
    /**
     * Shared by every caller; until setLanguage is called, lookups return the Russian texts.
     */
    private static Language current = Language.RU;

    static {
        // ----- Общий интерфейс -----
        put("gui.title", "Povka Visuals", "Povka Visuals");
        put("gui.search", "Поиск...", "Search...");
        put("gui.search.hint", "Начните вводить название или настройку", "Type a module or setting name");
        put("gui.nothing", "Ничего не найдено", "Nothing found");
        // The two texts of a key must use the same placeholders in the same order, because one
        // argument list is applied to whichever text is current: get("gui.enabled_count", 5, 9)
        // gives "Включено 5 из 9" or "5 of 9 enabled".
        put("gui.enabled_count", "Включено %d из %d", "%d of %d enabled");
        put("gui.close_hint", "ПРАВЫЙ SHIFT — закрыть", "RIGHT SHIFT to close");
        put("gui.toggle_hint", "ЛКМ — включить, ПКМ — настройки", "LMB toggle, RMB settings");
        put("gui.no_description", "Описание пока не добавлено", "No description yet");
        put("gui.reset_module", "Сбросить модуль", "Reset module");
        put("gui.reset_category", "Сбросить категорию", "Reset category");
        put("gui.reset_all", "Сбросить всё", "Reset everything");
        put("gui.favorite", "В избранное", "Favorite");
        put("gui.keybind", "Клавиша", "Keybind");
        put("gui.keybind.none", "нет", "none");
        put("gui.keybind.press", "нажмите...", "press...");
        put("gui.keybind.conflict", "Конфликт клавиш", "Key conflict");
        put("gui.sort", "Сортировка", "Sort");
        put("gui.sort.alphabet", "По алфавиту", "A-Z");
        put("gui.sort.enabled", "Сначала включённые", "Enabled first");
        put("gui.sort.recent", "Недавно изменённые", "Recently changed");
        put("gui.on", "вкл", "on");
        put("gui.off", "выкл", "off");

        // ----- Вкладки -----
        put("tab.modules", "Модули", "Modules");
        put("tab.profiles", "Профили", "Profiles");
        put("tab.servers", "Серверы", "Servers");
        put("tab.settings", "Настройки", "Settings");
        put("tab.hud", "Редактор HUD", "HUD Editor");

        // ----- Категории -----
        put("category.combat", "Бой", "Combat");
        put("category.combat.desc", "Всё, что помогает в PvP", "Everything that helps in PvP");
        put("category.hud", "Интерфейс HUD", "HUD");
        put("category.hud.desc", "Информация поверх экрана", "On-screen information");
        put("category.render", "Отрисовка", "Render");
        put("category.render.desc", "Камера, обзор, освещение", "Camera, view, lighting");
        put("category.player", "Игрок", "Player");
        put("category.player.desc", "Всё про вашего персонажа", "Everything about your character");
        put("category.world", "Мир", "World");
        put("category.world.desc", "Подсказки и разметка мира", "World hints and overlays");
        put("category.performance", "Производительность", "Performance");
        put("category.performance.desc", "Качество эффектов и FPS", "Effect quality and FPS");
        put("category.visuals", "Визуал", "Visuals");
        put("category.visuals.desc", "Частицы, эффекты, следы", "Particles, effects, trails");
        put("category.chat", "Чат", "Chat");
        put("category.chat.desc", "Внешний вид чата", "Chat appearance");
        put("category.utility", "Утилиты", "Utility");
        put("category.utility.desc", "Полезные мелочи", "Useful extras");
        put("category.interface", "Оформление", "Interface");
        put("category.interface.desc", "Внешний вид самого клиента", "Look of the client itself");

        // ----- Настройки -----
        put("setting.x", "Позиция X", "Position X");
        put("setting.y", "Позиция Y", "Position Y");
        put("setting.scale", "Масштаб", "Scale");
        put("setting.opacity", "Прозрачность", "Opacity");
        put("setting.background", "Фон", "Background");
        put("setting.color", "Цвет", "Color");
        put("setting.shadow", "Тень текста", "Text shadow");
        put("setting.rounded", "Скругление", "Corner radius");

        // ----- Профили -----
        put("profile.current", "Текущий профиль", "Current profile");
        put("profile.apply", "Применить", "Apply");
        put("profile.save", "Сохранить", "Save");
        put("profile.delete", "Удалить", "Delete");
        put("profile.copy", "Копировать", "Duplicate");
        // The %s takes the profile name passed to get(key, args) in the same position in both
        // languages.
        put("profile.applied", "Профиль применён: %s", "Profile applied: %s");
        put("profile.saved", "Профиль сохранён: %s", "Profile saved: %s");
        put("profile.hint", "Профиль хранит модули, настройки, позиции HUD и клавиши", "A profile stores modules, settings, HUD layout and keybinds");

        // ----- Уведомления -----
        put("notify.enabled", "%s — включено", "%s enabled");
        put("notify.disabled", "%s — выключено", "%s disabled");
        put("notify.hud_saved", "Расположение HUD сохранено", "HUD layout saved");
        put("notify.keybind_set", "Клавиша назначена: %s", "Keybind set: %s");
        // The English wording puts the key's user after "by", but both texts still take exactly
        // one %s argument.
        put("notify.keybind_conflict", "Эта клавиша уже занята: %s", "This key is already used by %s");
        put("notify.pvp_on", "Режим PvP включён", "PvP mode enabled");
        put("notify.pvp_off", "Режим PvP выключен", "PvP mode disabled");
        put("notify.streamer_on", "Режим стримера включён", "Streamer mode enabled");
        put("notify.config_saved", "Настройки сохранены", "Settings saved");
        put("notify.reset", "Настройки сброшены", "Settings reset");
        put("notify.ip_copied", "IP скопирован: %s", "IP copied: %s");
        put("notify.performance_down", "Качество снижено ради FPS", "Quality lowered to keep FPS");
        put("notify.performance_up", "Качество восстановлено", "Quality restored");

        // ----- HUD -----
        put("hud.title", "Редактор интерфейса", "HUD Editor");
        put("hud.hint.drag", "Перетаскивайте элементы мышью", "Drag elements with the mouse");
        put("hud.hint.keys", "ЛКМ — выбрать, стрелки — сдвинуть, Delete — скрыть", "LMB select, arrows move, Delete hides");
        put("hud.grid", "Сетка", "Grid");
        put("hud.snap", "Прилипание", "Snap");
        put("hud.guides", "Направляющие", "Guides");
        put("hud.lock", "Закрепить", "Lock");
        put("hud.locked", "закреплён", "locked");
        put("hud.reset", "Сбросить позицию", "Reset position");
        put("hud.reset_all", "Сбросить весь HUD", "Reset whole HUD");
        put("hud.selected", "Выбрано", "Selected");
        put("hud.none_selected", "Элемент не выбран", "No element selected");
        put("hud.exit", "ESC — выйти из редактора", "ESC to leave the editor");

        // ----- Серверы -----
        put("servers.title", "Список серверов", "Server list");
        put("servers.pinned", "Закреплён", "Pinned");
        put("servers.copy", "Копировать IP", "Copy IP");
        put("servers.favorite", "В избранное", "Favorite");
        put("servers.unknown_online", "онлайн неизвестен", "online unknown");
        put("servers.hint", "Нажмите на карточку, чтобы скопировать IP", "Click a card to copy its IP");

        // ----- Настройки самого клиента -----
        put("settings.language", "Язык интерфейса", "Interface language");
        put("settings.anim_speed", "Скорость анимаций", "Animation speed");
        put("settings.notifications", "Уведомления", "Notifications");
        put("settings.notify_time", "Время показа, сек", "Display time, sec");
        put("settings.autosave", "Автосохранение", "Autosave");
        put("settings.blur", "Затемнение фона", "Background dim");
        put("settings.glow", "Свечение", "Glow");
    }

    /**
     * The private constructor blocks instances; all access goes through the static methods.
     */
    private I18n() {
    }

    /**
     * Сменить язык интерфейса.
     */
    public static void setLanguage(Language language) {
        // The value is stored as given; a null language later fails the RU check in get and
        // selects the English table.
        current = language;
    }

    /**
     * Текущий язык.
     */
    public static Language getLanguage() {
        return current;
    }

    /**
     * Получить текст по ключу на текущем языке.
     */
    public static String get(String key) {
        // Only RU selects the Russian map, and any other value selects EN, including null and any
        // constant added to Language later.
        Map<String, String> table = current == Language.RU ? RU : EN;
        String value = table.get(key);
        if (value != null) {
            return value;
        }
        // Фолбэк на русский, затем на сам ключ — чтобы не было пустоты.
        String fallback = RU.get(key);
        return fallback != null ? fallback : key;
    }

    /**
     * Получить текст с подстановкой аргументов: {@code get("gui.enabled_count", 5, 9)}.
     */
    public static String get(String key, Object... args) {
        // Locale.ROOT keeps %d output free of locale-specific digit grouping or digits. If the key
        // is unknown, the key itself becomes the format string. Too few arguments for the
        // placeholders makes String.format throw, and extra arguments are ignored. A call with
        // only a key, such as get("gui.on"), binds to the single-argument overload, not to this
        // one.
        return String.format(Locale.ROOT, get(key), args);
    }

    /**
     * HashMap.put replaces an earlier entry, so if a key is repeated in the initializer, the later
     * call wins in both languages.
     */
    private static void put(String key, String ru, String en) {
        RU.put(key, ru);
        EN.put(key, en);
    }
}
