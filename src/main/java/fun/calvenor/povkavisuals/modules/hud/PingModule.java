/*
 * Shows the connection latency in ms for the local player in a text panel, colored by fixed
 * thresholds.
 */
package fun.calvenor.povkavisuals.modules.hud;

import fun.calvenor.povkavisuals.hud.HudModule;
import fun.calvenor.povkavisuals.util.Theme;

import net.minecraft.class_332;
import net.minecraft.class_640;

public class PingModule extends HudModule {

    public PingModule() {
        super("ping", "Пинг", "Задержка соединения с сервером", false);
        posX.setValue(1.0);
        posY.setValue(16.0);
    }

    private int ping() {
        // Returns 0 when mc.field_1724, the result of mc.method_1562() or the looked-up entry is
        // null, so the panel shows 0 ms instead of failing.
        if (mc.field_1724 == null || mc.method_1562() == null) return 0;
        class_640 entry = mc.method_1562().method_2871(mc.field_1724.method_5667());
        return entry == null ? 0 : entry.method_2959();
    }

    private String text() {
        return "Пинг " + ping() + " мс";
    }

    @Override
    public float getWidth() {
        return textWidthOf(text());
    }

    @Override
    public float getHeight() {
        return textHeightOf();
    }

    @Override
    public void renderHud(class_332 ctx, float x, float y) {
        String value = text();
        drawPanel(ctx, x, y, textWidthOf(value), getHeight());
        int ping = ping();
        // Under 60 ms uses the light accent, under 150 the normal text color, otherwise a fixed
        // warning color; 120 ms falls in the middle case.
        int color = ping < 60 ? Theme.ACCENT_LIGHT : ping < 150 ? Theme.TEXT : 0xFFFF5C7A;
        drawText(ctx, value, x + padX(), y + padY(), color);
    }
}
