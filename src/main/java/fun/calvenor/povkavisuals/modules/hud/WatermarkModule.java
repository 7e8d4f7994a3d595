/*
 * Draws a corner badge made of an optional logo, a label chosen by the style setting and an
 * optional fixed version string, over a panel supplied by HudModule. getWidth and getHeight work
 * the size out from the same settings that renderHud reads, and renderHud calls them itself, so
 * the panel and the drawn content always match.
 */
package fun.calvenor.povkavisuals.modules.hud;

import fun.calvenor.povkavisuals.core.setting.BooleanSetting;
import fun.calvenor.povkavisuals.core.setting.ModeSetting;
import fun.calvenor.povkavisuals.core.setting.TextSetting;
import fun.calvenor.povkavisuals.hud.HudModule;
import fun.calvenor.povkavisuals.util.Render2D;
import fun.calvenor.povkavisuals.util.Theme;

import net.minecraft.class_332;

public class WatermarkModule extends HudModule {

    private final BooleanSetting showLogo = bool("Значок", "Рисовать шестиугольник PW", true);
    private final BooleanSetting showVersion = bool("Версия", "Показывать номер версии", true);
    /**
     * The default "Только значок" falls through to the default branch of firstPart, so it draws no
     * label, only the logo.
     */
    private final ModeSetting style = mode("Стиль", "Что показывать рядом со значком",
            "Только значок", "Только значок", "Povka", "Свой текст");
    /**
     * The final argument 20 is passed to the TextSetting along with the default text.
     */
    private final TextSetting customText = text("Свой текст", "Показывается в режиме «Свой текст»",
            "Povka", 20);

    public WatermarkModule() {
        super("watermark", "Логотип", "Фирменный знак Povka Visuals в углу экрана", true);
        posX.setValue(1.0);
        posY.setValue(1.0);
    }

    private String firstPart() {
        switch (style.get()) {
            case "Povka" -> { return "Povka"; }
            case "Свой текст" -> { return customText.get(); }
            default -> { return ""; }
        }
    }

    // Вторая (акцентная) часть, сейчас всегда пустая.
    private String secondPart() {
        return "";
    }

    /**
     * A logo size of 0 lets the width, height and centring maths skip the logo without extra
     * branches.
     */
    private float logoSize() { return showLogo.get() ? 13f : 0f; }

    @Override
    public float getWidth() {
        // For example, with the logo, the version and the "Povka" style: textWidth("Povka") +
        // textWidth(" 0.4.0") + 3 + 2*padX + 13 + 5.
        float w = Render2D.textWidth(firstPart()) + Render2D.textWidth(secondPart());
        if (showVersion.get()) w += Render2D.textWidth(" 0.4.0") + 3;
        return w + padX() * 2 + logoSize() + (showLogo.get() ? 5 : 0);
    }

    @Override
    public float getHeight() {
        // Height is the taller of one text line and the 13px logo, so a logo taller than the font
        // stretches the panel.
        return Math.max(Render2D.textHeight(), logoSize()) + padY() * 2;
    }

    @Override
    public void renderHud(class_332 ctx, float x, float y) {
        float w = getWidth(), h = getHeight();
        drawPanel(ctx, x, y, w, h);

        float cursor = x + padX();
        if (showLogo.get()) {
            // The logo is centred vertically by offsetting half the spare height.
            Render2D.povkaLogo(ctx, cursor, y + (h - logoSize()) / 2f, logoSize(), alphaFactor());
            cursor += logoSize() + 5f;
        }

        // textY centres the text line inside the panel in the same way.
        float textY = y + (h - Render2D.textHeight()) / 2f;
        drawText(ctx, firstPart(), cursor, textY, Theme.TEXT);
        cursor += Render2D.textWidth(firstPart());

        if (!secondPart().isEmpty()) {
            drawText(ctx, secondPart(), cursor, textY,
                    accent.isRainbow() ? accent.get() : Theme.pulsingAccent());
            cursor += Render2D.textWidth(secondPart());
        }

        if (showVersion.get()) {
            drawText(ctx, " 0.4.0", cursor + 2, textY, Theme.TEXT_MUTED);
        }
    }
}
