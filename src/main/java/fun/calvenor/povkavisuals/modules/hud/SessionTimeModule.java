/*
 * Shows how long the current session has lasted, read from FrameCounter's millisecond count and
 * formatted into a single panel line. An hours field appears only once the first hour has passed.
 */
package fun.calvenor.povkavisuals.modules.hud;

import fun.calvenor.povkavisuals.core.FrameCounter;
import fun.calvenor.povkavisuals.hud.HudModule;
import fun.calvenor.povkavisuals.util.Theme;

import java.util.Locale;

import net.minecraft.class_332;

/** Время текущей сессии игры. */
public class SessionTimeModule extends HudModule {

    public SessionTimeModule() {
        super("sessiontime", "Время сессии", "Сколько вы уже играете", false);
        posX.setValue(1.0);
        posY.setValue(36.0);
    }

    private String text() {
        // Milliseconds are truncated to whole seconds, so the display changes once per second.
        long sec = FrameCounter.getSessionMillis() / 1000;
        long h = sec / 3600;
        long m = (sec % 3600) / 60;
        long s = sec % 60;
        // 3725 seconds gives h=1, m=2, s=5 and "Сессия 1:02:05"; 125 seconds stays in the short
        // form, "Сессия 02:05".
        if (h > 0) return String.format(Locale.ROOT, "Сессия %d:%02d:%02d", h, m, s);
        return String.format(Locale.ROOT, "Сессия %02d:%02d", m, s);
    }

    @Override
    public float getWidth() { return textWidthOf(text()); }

    @Override
    public float getHeight() { return textHeightOf(); }

    @Override
    public void renderHud(class_332 ctx, float x, float y) {
        String t = text();
        // The panel is measured from the same string t that is drawn, so it matches even if the
        // second changes between getWidth and this call.
        drawPanel(ctx, x, y, textWidthOf(t), getHeight());
        drawText(ctx, t, x + padX(), y + padY(), Theme.TEXT);
    }
}
