/*
 * Lists module categories, each with a short key. I18n looks up the display name as
 * "category.<key>" and the description as "category.<key>.desc". For example, RENDER resolves
 * "category.render" and "category.render.desc".
 */
package fun.calvenor.povkavisuals.core;

import fun.calvenor.povkavisuals.lang.I18n;

/**
 * Категории модулей.
 */
public enum Category {
    COMBAT("combat"),
    HUD("hud"),
    RENDER("render"),
    PLAYER("player"),
    WORLD("world"),
    VISUALS("visuals"),
    CHAT("chat"),
    PERFORMANCE("performance"),
    UTILITY("utility"),
    INTERFACE("interface");

    private final String key;

    Category(String key) {
        this.key = key;
    }

    public String getDisplayName() {
        return I18n.get("category." + key);
    }

    public String getDescription() {
        return I18n.get("category." + key + ".desc");
    }

    public String getKey() {
        return key;
    }
}
