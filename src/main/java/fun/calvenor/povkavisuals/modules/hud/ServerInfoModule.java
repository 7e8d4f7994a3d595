package fun.calvenor.povkavisuals.modules.hud;

import fun.calvenor.povkavisuals.PovkaVisuals;
import fun.calvenor.povkavisuals.hud.HudModule;
import fun.calvenor.povkavisuals.util.Theme;

import net.minecraft.class_332;
import net.minecraft.class_642;

/** Адрес сервера, к которому подключены. */
public class ServerInfoModule extends HudModule {

    public ServerInfoModule() {
        super("serverinfo", "Сервер", "Адрес текущего сервера", false);
        posX.setValue(1.0);
        posY.setValue(31.0);
    }

    private String text() {
        // This is checked before the server lookup, so the address never shows in streamer mode
        // while its "hide IP" flag is on.
        if (PovkaVisuals.isStreamerMode() && PovkaVisuals.getStreamer().hideIp.get()) return "Сервер скрыт";
        class_642 info = mc.method_1558();
        // A null server entry is treated as single player.
        if (info == null) return "Одиночная игра";
        return info.field_3761;
    }

    @Override
    public float getWidth() { return textWidthOf(text()); }

    @Override
    public float getHeight() { return textHeightOf(); }

    @Override
    public void renderHud(class_332 ctx, float x, float y) {
        String t = text();
        drawPanel(ctx, x, y, textWidthOf(t), getHeight());
        drawText(ctx, t, x + padX(), y + padY(), Theme.TEXT);
    }
}
