/*
 * Holds the streamer-mode switches and the alias that replace the player's nick, and hide the
 * server address and coordinates, in the HUD. The settings are public fields, and getDisplayNick
 * applies the nick switch to a given name.
 */
package fun.calvenor.povkavisuals.modules.misc;

import fun.calvenor.povkavisuals.core.Category;
import fun.calvenor.povkavisuals.core.Module;
import fun.calvenor.povkavisuals.core.setting.BooleanSetting;
import fun.calvenor.povkavisuals.core.setting.TextSetting;

public class StreamerModule extends Module {

    /**
     * These fields are public, so other code reads them directly rather than through getters.
     */
    public final BooleanSetting hideNick = bool("Скрывать ник",
            "Заменять ваш ник на псевдоним", true);
    public final BooleanSetting hideIp = bool("Скрывать IP",
            "Прятать адрес сервера в HUD", true);
    public final BooleanSetting hideCoordinates = bool("Скрывать координаты",
            "Прятать XYZ в HUD", true);

    public final TextSetting fakeNick = text("Псевдоним",
            "Что показывать вместо вашего ника", "Игрок", 16);

    public StreamerModule() {
        super("streamer", "Режим стримера",
                "Прячет ник, адрес сервера и координаты", Category.UTILITY, false);
    }

    /** Возвращает ник с учётом режима стримера. */
    public String getDisplayNick(String realNick) {
        // The result depends only on hideNick, not on whether the module is enabled.
        return hideNick.get() ? fakeNick.get() : realNick;
    }
}
