/*
 * Draws a 360 by 210 panel centred on the screen with the player's name, fixed status text and two
 * 160-wide buttons. Every colour goes through withAlpha with one opening value, and the panel is
 * scaled from 0.95 to 1.0 about its centre as that value rises. Each button keeps its own hover
 * animation as a field, so the ease carries over between frames. The click handler recomputes the
 * button rectangles from panelX and panelY rather than storing them, so sizes used in drawing and
 * in clicks must stay equal.
 */
package fun.calvenor.povkavisuals.gui;

import fun.calvenor.povkavisuals.PovkaVisuals;
import fun.calvenor.povkavisuals.util.Animation;
import fun.calvenor.povkavisuals.util.ColorUtil;
import fun.calvenor.povkavisuals.util.Easing;
import fun.calvenor.povkavisuals.util.PovkaLogo;
import fun.calvenor.povkavisuals.util.Render2D;
import fun.calvenor.povkavisuals.util.Theme;

import java.util.Locale;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Экран текущего аккаунта Minecraft.
 * Не запрашивает и не хранит пароли/токены.
 */
public class AccountsScreen extends class_437 {
    private final class_437 parent;
    private final Animation openAnim = new Animation(0.0, 0.32, Easing.EXPO);
    private final Animation backHover = new Animation(0.0, 0.15, Easing.EASE_OUT);
    private final Animation launcherHover = new Animation(0.0, 0.15, Easing.EASE_OUT);

    public AccountsScreen(class_437 parent) {
        super(class_2561.method_43470("Аккаунт"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Snapping to 0 before targeting 1 replays the opening from the start each time this runs
        // instead of resuming where it stood.
        openAnim.snap(0.0);
        openAnim.setTarget(1.0);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private float panelX() {
        // With a screen width of 480 the panel starts at x 60; the 360 and 210 sizes are repeated
        // as literals in the drawing and click code.
        return (field_22789 - 360) / 2.0f;
    }

    private float panelY() {
        return (field_22790 - 210) / 2.0f;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        double open = openAnim.get();
        ctx.method_25294(0, 0, field_22789, field_22790, ColorUtil.withAlpha(0xC0060A12, open));

        float px = panelX();
        float py = panelY();
        float pw = 360;
        float ph = 210;

        // Everything up to Render2D.pop is scaled together around the panel centre.
        Render2D.pushScale(ctx, px + pw / 2.0f, py + ph / 2.0f, (float) Animation.lerp(0.95, 1.0, open));
        Render2D.shadow(ctx, px, py, pw, ph, 16, (float) open);
        Render2D.roundedGradient(ctx, px, py, pw, ph, 16,
                ColorUtil.withAlpha(0xF2141C2B, open),
                ColorUtil.withAlpha(0xF20A1120, open));
        PovkaLogo.draw(ctx, px + 16, py + 14, 26, open);
        Render2D.text(ctx, "Аккаунт", px + 50, py + 16, ColorUtil.withAlpha(Theme.TEXT, open));
        Render2D.text(ctx, "текущий профиль Minecraft", px + 50, py + 27, ColorUtil.withAlpha(Theme.TEXT_MUTED, open));

        float cx = px + 16;
        float cy = py + 52;
        float cw = pw - 32;
        Render2D.roundedRect(ctx, cx, cy, cw, 60, 12, ColorUtil.withAlpha(0x99101927, open));

        // Falls back to a fixed name when field_22787 or its method_1548 result is null.
        String name = field_22787 != null && field_22787.method_1548() != null ? field_22787.method_1548().method_1676() : "Игрок";
        // The streamer nick replaces the name before the initial is taken, so the avatar letter
        // matches the shown name.
        if (PovkaVisuals.isStreamerMode()) name = PovkaVisuals.getStreamer().getDisplayNick(name);
        Render2D.roundedRect(ctx, cx + 12, cy + 13, 34, 34, 10, ColorUtil.withAlpha(0xFF16233A, open));
        // Upper-casing with Locale.ROOT keeps the letter independent of the system language.
        Render2D.textCentered(ctx, name.substring(0, 1).toUpperCase(Locale.ROOT), cx + 29, cy + 26, ColorUtil.withAlpha(Theme.ACCENT_LIGHT, open));
        Render2D.text(ctx, name, cx + 56, cy + 14, ColorUtil.withAlpha(Theme.TEXT, open));
        Render2D.text(ctx, "Тип входа: официальный лаунчер", cx + 56, cy + 26, ColorUtil.withAlpha(Theme.TEXT_DIM, open));
        Render2D.roundedRect(ctx, cx + 56, cy + 40, 6, 6, 3, ColorUtil.withAlpha(0xFF3DDC97, open));
        Render2D.text(ctx, "Сессия активна", cx + 68, cy + 39, ColorUtil.withAlpha(Theme.TEXT_MUTED, open));

        Render2D.text(ctx, "Смена аккаунта выполняется в лаунчере Minecraft.", cx, py + 124, ColorUtil.withAlpha(Theme.TEXT_DIM, open));
        Render2D.text(ctx, "Клиент не запрашивает и не хранит пароли и токены входа.", cx, py + 136, ColorUtil.withAlpha(Theme.TEXT_MUTED, open));

        // Both buttons sit at py + 170, the same row the click handler computes.
        float btnY = py + ph - 40;
        drawButton(ctx, cx, btnY, 160, "Открыть папку игры", launcherHover, mouseX, mouseY, open);
        drawButton(ctx, cx + cw - 160, btnY, 160, "Назад", backHover, mouseX, mouseY, open);
        Render2D.pop(ctx);
    }

    private void drawButton(class_332 ctx, float x, float y, float w, String label, Animation anim, int mouseX, int mouseY, double open) {
        boolean hovered = Render2D.hovered(mouseX, mouseY, x, y, w, 22);
        // The target is set every frame, so the animation moves toward 1 while hovered and back
        // toward 0 otherwise.
        anim.setTarget(hovered ? 1.0 : 0.0);
        double hv = anim.get();
        // Fill and label colours blend from dim to bright by the hover value, then go through
        // withAlpha with the opening value.
        Render2D.roundedRect(ctx, x, y, w, 22, 11, ColorUtil.withAlpha(ColorUtil.lerpColor(0x66131C2C, 0xCC1E3358, hv), open));
        Render2D.textCentered(ctx, label, x + w / 2.0f, y + 7,
                ColorUtil.withAlpha(ColorUtil.lerpColor(Theme.TEXT_DIM, Theme.TEXT, hv), open));
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        float px = panelX();
        float py = panelY();
        float cx = px + 16;
        // Equals pw - 32 from drawing, 360 - 32.
        float cw = 328;
        float btnY = py + 210 - 40;

        // The buttons span px + 16 to px + 176 and px + 184 to px + 344, so they never overlap and
        // the checking order does not matter.
        if (Render2D.hovered(mouseX, mouseY, cx, btnY, 160, 22)) {
            openGameFolder();
            return true;
        }
        if (Render2D.hovered(mouseX, mouseY, cx + cw - 160, btnY, 160, 22)) {
            method_25419();
            return true;
        }
        // Clicks outside both buttons go to the default handling.
        return super.method_25402(mouseX, mouseY, button);
    }

    private void openGameFolder() {
        // Does nothing when field_22787 is null.
        if (field_22787 == null) return;
        class_156.method_668().method_672(field_22787.field_1697);
    }

    @Override
    public void method_25419() {
        // With field_22787 null nothing happens and this screen stays.
        if (field_22787 != null) field_22787.method_1507(parent);
    }
}
