/*
 * Builds the main menu screen: a column of animated menu buttons, an account card, a pinned-server
 * card and a glowing logo. Each frame the open animation's value, from 0 to 1, scales the alpha of
 * nearly everything drawn, so the whole menu fades in together. The layout helpers menuX, menuY
 * and cardX are shared by drawing and click handling, so the click regions follow the same column
 * and card positions. Clicks are routed by button id through activate, a click on the server card
 * copies the pinned IP, and right shift opens the quick panel.
 */
package fun.calvenor.povkavisuals.gui;

import fun.calvenor.povkavisuals.PovkaVisuals;
import fun.calvenor.povkavisuals.core.NotificationManager;
import fun.calvenor.povkavisuals.util.Animation;
import fun.calvenor.povkavisuals.util.ColorUtil;
import fun.calvenor.povkavisuals.util.Easing;
import fun.calvenor.povkavisuals.util.PovkaLogo;
import fun.calvenor.povkavisuals.util.Render2D;
import fun.calvenor.povkavisuals.util.Theme;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_429;
import net.minecraft.class_437;
import net.minecraft.class_526;

import org.lwjgl.glfw.GLFW;

/**
 * Main menu: a column of menu buttons on the left, an account card and a pinned
 * server card on the right. Singleplayer and Options open Minecraft's own screens,
 * the other entries open our own screens.
 */
public class PovkaTitleScreen extends class_437 {

    private static final float BUTTON_W = 168;
    private static final float BUTTON_H = 26;
    private static final float BUTTON_GAP = 5;

    /**
     * The id is the key that activate switches on; label and hint are only drawn.
     */
    private record MenuButton(String id, String label, String hint) {}

    /**
     * List order sets the top-to-bottom order of the menu and the per-button stagger, and each id
     * must match a case in activate or its click does nothing.
     */
    private final List<MenuButton> buttons = List.of(
            new MenuButton("play", "Играть", "одиночные миры"),
            new MenuButton("multiplayer", "Сетевая игра", "наш сервер и другие"),
            new MenuButton("accounts", "Аккаунты", "текущий профиль"),
            new MenuButton("visuals", "Визуалы", "все функции клиента"),
            new MenuButton("cosmetics", "Косметика", "оформление персонажа"),
            new MenuButton("settings", "Настройки", "клиент и Minecraft"),
            new MenuButton("configs", "Конфиги", "профили настроек"),
            new MenuButton("quit", "Выход", "закрыть игру"));

    /**
     * Index-aligned with buttons: entry i holds the hover fade for button i, filled once in the
     * constructor.
     */
    private final List<Animation> buttonAnims = new ArrayList<>();
    private final Animation openAnim = new Animation(0, 0.45, Easing.EXPO);
    private final Animation logoAnim = new Animation(0, 0.7, Easing.BACK);
    private final Animation accountAnim = new Animation(0, 0.15, Easing.EASE_OUT);
    private final Animation serverAnim = new Animation(0, 0.15, Easing.EASE_OUT);

    public PovkaTitleScreen() {
        super(class_2561.method_43470("Povka Visuals"));
        // Creating one animation per button here keeps buttonAnims the same size as buttons for
        // the index lookups in renderButtons.
        for (int i = 0; i < buttons.size(); i++) {
            buttonAnims.add(new Animation(0, 0.16, Easing.EASE_OUT));
        }
    }

    @Override
    protected void method_25426() {
        // Snapping to 0 before retargeting replays the fade-in and logo drop each time this runs,
        // not only on first open.
        openAnim.snap(0);
        openAnim.setTarget(1);
        logoAnim.snap(0);
        logoAnim.setTarget(1);
    }

    @Override
    public boolean method_25422() {
        return false;
    }

    private float menuX() {
        // The column sits at 9% of the width but never closer than 30 px to the edge: a 480 px
        // width gives 43.2, a 300 px width gives 30.
        return Math.max(30, field_22789 * 0.09f);
    }

    private float menuY() {
        float total = buttons.size() * (BUTTON_H + BUTTON_GAP);
        // Centres the whole button stack vertically, then shifts it down 20 px; with 8 buttons the
        // stack is 8 × 31 = 248 px, so a 360 px height gives (360 − 248) / 2 + 20 = 76.
        return (field_22790 - total) / 2f + 20;
    }

    private float cardX() {
        // Both cards are 222 px wide, so this leaves a 14 px right margin.
        return field_22789 - 236;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        double open = openAnim.get();
        method_25420(ctx, mouseX, mouseY, delta);

        // Slight global dim so foreground pops.
        ctx.method_25296(0, 0, field_22789, field_22790, ColorUtil.withAlpha(0xE6070C16, open), ColorUtil.withAlpha(0xF20A1120, open));

        // Draw order is layering: logo, buttons and cards sit over the dim gradient, and
        // notifications are drawn last so they appear on top of the menu.
        renderLogo(ctx, open);
        renderButtons(ctx, mouseX, mouseY, open);
        renderAccountCard(ctx, mouseX, mouseY, open);
        renderServerCard(ctx, mouseX, mouseY, open);

        Render2D.text(ctx, "Povka Visuals 0.4.0  ·  Minecraft 1.21.4", 8, field_22790 - 12, ColorUtil.withAlpha(Theme.TEXT_MUTED, open));
        PovkaVisuals.getNotifications().render(ctx);
    }

    private void renderLogo(class_332 ctx, double open) {
        double amount = logoAnim.get();
        // The logo is 34% of the height, capped at 190 px; a 480 px height gives 163.2. Its centre
        // sits at 62% of the width.
        float size = Math.min(190, field_22790 * 0.34f);
        float x = field_22789 * 0.62f - size / 2f;
        // At logo progress 0 the logo is 24 px above its resting spot and moves down as the
        // animation reaches 1.
        float y = field_22790 * 0.2f - (float) ((1.0 - amount) * 24);
        PovkaLogo.drawGlowing(ctx, x, y, size, amount * open);
    }

    private void renderButtons(class_332 ctx, int mouseX, int mouseY, double open) {
        float x = menuX();
        float y = menuY();
        for (int i = 0; i < buttons.size(); i++) {
            MenuButton button = buttons.get(i);
            float by = y + i * (BUTTON_H + BUTTON_GAP);
            // Staggers the entrance: each button starts 0.06 later in open-progress terms, and the
            // 1.6 factor lets all finish before open reaches 1. Button 0 is fully in at open
            // 0.625, button 7 at (1 + 0.42) / 1.6 ≈ 0.89.
            double delay = Math.min(1.0, Math.max(0.0, open * 1.6 - i * 0.06));
            // A button with delay 0 is drawn 30 px left of its slot and slides right to 0 as its
            // eased delay reaches 1.
            float slide = (float) ((1.0 - Easing.EXPO.applyClamped(delay)) * 30);
            boolean hovered = Render2D.hovered(mouseX, mouseY, x, by, BUTTON_W, BUTTON_H);
            Animation anim = buttonAnims.get(i);
            // Hover targets are set while drawing, so the fade only advances on frames where this
            // method runs.
            anim.setTarget(hovered ? 1.0 : 0.0);
            double hv = anim.get();

            boolean quit = button.id().equals("quit");
            int background = quit
                    ? ColorUtil.lerpColor(0x66201A24, 0xCC3A1F2C, hv)
                    : ColorUtil.lerpColor(0x66131C2C, 0xCC1E3358, hv);
            // Hovering pushes the button up to 4 px right on top of the entrance slide.
            float bx = x - slide + (float) (hv * 4);
            Render2D.roundedRect(ctx, bx, by, BUTTON_W, BUTTON_H, 12, ColorUtil.withAlpha(background, delay));

            if (hv > 0.01) {
                // Accent bar on hover.
                Render2D.roundedRect(ctx, bx, by + 6, 3, (float) (14 * hv), 1.5f,
                        ColorUtil.withAlpha(quit ? 0xFFFF5C7A : Theme.pulsingAccent(), delay));
            }
            int textColor = ColorUtil.lerpColor(Theme.TEXT_DIM, Theme.TEXT, hv);
            Render2D.text(ctx, button.label(), bx + 14, by + 6, ColorUtil.withAlpha(textColor, delay));
            Render2D.text(ctx, button.hint(), bx + 14, by + 16,
                    ColorUtil.withAlpha(ColorUtil.setAlpha(Theme.TEXT_MUTED, 190), delay * (0.4 + 0.6 * hv)));
        }
    }

    private void renderAccountCard(class_332 ctx, int mouseX, int mouseY, double open) {
        float x = cardX();
        float y = 14;
        float w = 222;
        float h = 46;
        boolean hovered = Render2D.hovered(mouseX, mouseY, x, y, w, h);
        accountAnim.setTarget(hovered ? 1.0 : 0.0);
        double hv = accountAnim.get();
        Render2D.roundedRect(ctx, x, y, w, h, 12, ColorUtil.withAlpha(ColorUtil.lerpColor(0x99101927, 0xCC1B2C48, hv), open));
        // Falls back to a fixed placeholder name when field_22787 or its method_1548 value is
        // null.
        String name = field_22787 != null && field_22787.method_1548() != null
                ? field_22787.method_1548().method_1676() : "Игрок";
        // In streamer mode the displayed name is replaced by the streamer helper's nick for it.
        if (PovkaVisuals.isStreamerMode()) name = PovkaVisuals.getStreamer().getDisplayNick(name);
        // Avatar placeholder.
        Render2D.roundedRect(ctx, x + 10, y + 9, 28, 28, 9, ColorUtil.withAlpha(0xFF16233A, open));
        // The avatar shows the first character of the possibly replaced name, upper-cased with the
        // root locale so the result does not depend on the system language.
        Render2D.textCentered(ctx, name.substring(0, 1).toUpperCase(Locale.ROOT), x + 24, y + 19,
                ColorUtil.withAlpha(Theme.ACCENT_LIGHT, open));
        Render2D.text(ctx, name, x + 46, y + 10, ColorUtil.withAlpha(Theme.TEXT, open));
        Render2D.text(ctx, "Статус: в сети", x + 46, y + 21, ColorUtil.withAlpha(Theme.TEXT_MUTED, open));
        // "Switch account" button.
        String action = "Сменить аккаунт";
        // The pill is the label width plus 8 px padding on each side and is right-aligned 10 px
        // inside the card.
        float bw = Render2D.textWidth(action) + 16;
        Render2D.roundedRect(ctx, x + w - bw - 10, y + h - 19, bw, 14, 7,
                ColorUtil.withAlpha(hovered ? ColorUtil.setAlpha(Theme.ACCENT, 170) : 0x55223350, open));
        Render2D.textCentered(ctx, action, x + w - bw / 2f - 10, y + h - 16, ColorUtil.withAlpha(Theme.TEXT, open));
    }

    private void renderServerCard(class_332 ctx, int mouseX, int mouseY, double open) {
        ServerListScreen.ServerEntry pinned = ServerListScreen.getPinned();
        float x = cardX();
        float y = 68;
        float w = 222;
        float h = 62;
        boolean hovered = Render2D.hovered(mouseX, mouseY, x, y, w, h);
        serverAnim.setTarget(hovered ? 1.0 : 0.0);
        double hv = serverAnim.get();
        // Maps a sine of wall-clock seconds into 0..1, one full cycle about every 5.7 s, giving
        // the card a slow idle glow.
        double pulse = (Math.sin(System.nanoTime() / 1e9 * 1.1) + 1) / 2;
        // Idle pulsing reaches at most 60% of the brighter colour; hovering can take it to 100%,
        // since the larger of the two wins.
        int top = ColorUtil.lerpColor(0xCC16294A, 0xEE1E3B6C, Math.max(pulse * 0.6, hv));
        Render2D.roundedGradient(ctx, x, y, w, h, 12, ColorUtil.withAlpha(top, open), ColorUtil.withAlpha(0xCC0B1220, open));
        Render2D.text(ctx, "Избранный сервер", x + 12, y + 8, ColorUtil.withAlpha(Theme.TEXT_MUTED, open));
        PovkaLogo.draw(ctx, x + 12, y + 20, 30, open);
        // The server name is trimmed to w − 60 = 162 px so it stays inside the card next to the 30
        // px logo.
        Render2D.text(ctx, Render2D.trim(pinned.name, (int) w - 60), x + 48, y + 22, ColorUtil.withAlpha(Theme.TEXT, open));
        Render2D.text(ctx, pinned.ip, x + 48, y + 33, ColorUtil.withAlpha(Theme.ACCENT_LIGHT, open));
        Render2D.text(ctx, "1.21.4  ·  " + pinned.type, x + 48, y + 44, ColorUtil.withAlpha(Theme.TEXT_MUTED, open));
        // The label changes on hover to match what a click does: copy the IP.
        String action = hovered ? "Скопировать IP" : "Играть";
        float bw = Render2D.textWidth(action) + 18;
        Render2D.roundedRect(ctx, x + w - bw - 10, y + h - 22, bw, 16, 8,
                ColorUtil.withAlpha(ColorUtil.setAlpha(Theme.ACCENT, hovered ? 200 : 140), open));
        Render2D.textCentered(ctx, action, x + w - bw / 2f - 10, y + h - 18, ColorUtil.withAlpha(Theme.TEXT, open));
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Menu buttons.
        float x = menuX();
        float y = menuY();
        for (int i = 0; i < buttons.size(); i++) {
            float by = y + i * (BUTTON_H + BUTTON_GAP);
            if (Render2D.hovered(mouseX, mouseY, x, by, BUTTON_W, BUTTON_H)) {
                activate(buttons.get(i).id());
                return true;
            }
        }
        // These rectangles repeat the literal positions and sizes from renderAccountCard and
        // renderServerCard; changing one side without the other moves the click area away from the
        // drawn card.
        if (Render2D.hovered(mouseX, mouseY, cardX(), 14, 222, 46)) {
            activate("accounts");
            return true;
        }
        if (Render2D.hovered(mouseX, mouseY, cardX(), 68, 222, 62)) {
            // Copy IP to clipboard instead of auto-joining.
            copyPinnedIp();
            return true;
        }
        // Clicks outside the menu and both cards fall through to the parent handler.
        return super.method_25402(mouseX, mouseY, button);
    }

    private void activate(String id) {
        // Without field_22787 no screen can be opened, so every id, quit included, is ignored.
        if (field_22787 == null) {
            return;
        }
        switch (id) {
            case "play" -> field_22787.method_1507(new class_526(this));
            case "multiplayer" -> field_22787.method_1507(new ServerListScreen(this));
            case "accounts" -> field_22787.method_1507(new AccountsScreen(this));
            // The visuals, cosmetics and configs entries open the same new ClickGuiScreen, without
            // a parent screen.
            case "visuals" -> field_22787.method_1507(new ClickGuiScreen());
            case "cosmetics" -> field_22787.method_1507(new ClickGuiScreen());
            case "settings" -> field_22787.method_1507(new net.minecraft.class_429(this, field_22787.field_1690));
            case "configs" -> field_22787.method_1507(new ClickGuiScreen());
            case "quit" -> field_22787.method_1592();
            default -> { }
        }
    }

    private void copyPinnedIp() {
        ServerListScreen.ServerEntry pinned = ServerListScreen.getPinned();
        if (field_22787 != null && field_22787.field_1774 != null) {
            field_22787.field_1774.method_1455(pinned.ip);
        }
        // The notification carries the same pinned IP that was handed to the clipboard.
        PovkaVisuals.getNotifications().push("IP скопирован: " + pinned.ip, NotificationManager.Type.SUCCESS);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Right shift is consumed here even when field_22787 is null, so the parent handler never
        // sees it.
        if (keyCode == GLFW.GLFW_KEY_RIGHT_SHIFT) {
            if (field_22787 != null) {
                // The title screen is passed in, as for the other sub-screens, so the quick panel
                // is given a screen to return to.
                field_22787.method_1507(new QuickPanelScreen(this));
            }
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }
}
