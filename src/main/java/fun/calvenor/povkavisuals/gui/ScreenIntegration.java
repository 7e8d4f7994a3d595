/*
 * Decorates some vanilla screens through Fabric's after-init event, choosing the treatment by the
 * screen's runtime type: a class_442 is either swapped for PovkaTitleScreen or given a corner
 * banner, a class_490 gets a drop-all button, and a class_500 gets a pinned-server plate at the
 * top. Each plate is drawn by an after-render listener and driven by its own static Animation,
 * which setup resets and the first frame starts. An invisible button over the plate's resting
 * bounds copies the pinned server's IP. When field_1687 is null, the notifications are also drawn
 * after each decorated screen renders.
 */
package fun.calvenor.povkavisuals.gui;

import fun.calvenor.povkavisuals.PovkaVisuals;
import fun.calvenor.povkavisuals.core.NotificationManager;
import fun.calvenor.povkavisuals.lang.I18n;
import fun.calvenor.povkavisuals.util.Animation;
import fun.calvenor.povkavisuals.util.ColorUtil;
import fun.calvenor.povkavisuals.util.Easing;
import fun.calvenor.povkavisuals.util.PovkaLogo;
import fun.calvenor.povkavisuals.util.Render2D;
import fun.calvenor.povkavisuals.util.Theme;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_490;
import net.minecraft.class_500;
import net.minecraft.class_7919;

/**
 * Встраивание Povka UI в ванильные экраны через Fabric screen events:
 * <ul>
 *   <li><b>Заголовок:</b> замена нашим меню либо анимированная плашка
 *       закреплённого сервера с копированием IP.</li>
 *   <li><b>Инвентарь:</b> кнопка «Выбросить всё».</li>
 *   <li><b>Мультиплеер:</b> анимированная плашка закреплённого сервера с копированием IP.</li>
 * </ul>
 */
public final class ScreenIntegration {

    /** Плавное появление плашки при открытии экрана. */
    private static final Animation bannerSlide = new Animation(0.0, 0.6, Easing.BACK);
    /**
     * Set once per title-screen setup so the slide target is given only on the first rendered
     * frame; setupTitleScreen clears it.
     */
    private static boolean bannerStarted;

    /** Заменять ли ванильный титульный экран нашим. */
    private static boolean customTitleScreen = true;

    /**
     * Read on every AFTER_INIT, so a change only affects screens initialised afterwards.
     */
    public static void setCustomTitleScreen(boolean value) { customTitleScreen = value; }

    public static boolean isCustomTitleScreen() { return customTitleScreen; }

    private ScreenIntegration() { }

    public static void register() {
        // Runs every time any screen is initialised, and the setup helpers reset their animation,
        // so the slide-in replays on each init.
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (screen instanceof class_442) {
                if (customTitleScreen) {
                    // Подменяем ванилу нашим меню.
                    client.method_1507(new PovkaTitleScreen());
                } else {
                    setupTitleScreen(screen, scaledWidth, scaledHeight);
                }
            } else if (screen instanceof class_490) {
                setupInventoryScreen(screen, scaledWidth, scaledHeight);
            } else if (screen instanceof class_500) {
                setupMultiplayerScreen(screen, scaledWidth, scaledHeight);
            }
            // Без мира HUD не рисуется: уведомления поверх экрана рисуем сами (титульный — рисует их сам).
            if (client.field_1687 == null && !(screen instanceof PovkaTitleScreen)) {
                // Listeners from ScreenEvents.afterRender(screen) belong to this screen object, so
                // a fresh one is attached on each init.
                ScreenEvents.afterRender(screen).register((currentScreen, ctx, mouseX, mouseY, tickDelta) ->
                        PovkaVisuals.getNotifications().render(ctx));
            }
        });
    }

    // ---- Title screen ----

    private static void setupTitleScreen(class_437 screen, int scaledWidth, int scaledHeight) {
        // Resetting the flag and snapping to 0 puts the banner fully hidden before the listener
        // below can start it again.
        bannerStarted = false;
        bannerSlide.snap(0);
        ScreenEvents.afterRender(screen).register((currentScreen, ctx, mouseX, mouseY, tickDelta) -> {
            // Starting the slide on the first frame rather than during setup makes the animation
            // begin when drawing begins.
            if (!bannerStarted) {
                bannerStarted = true;
                bannerSlide.setTarget(1.0); // появление плашки
            }
            // Width and height are read from the screen every frame, so the banner follows the
            // current size.
            drawTitleBanner(ctx, currentScreen.field_22789, currentScreen.field_22790, mouseX, mouseY);
        });
        // Скрытая кнопка поверх плашки — клик копирует IP закреплённого сервера.
        class_4185 banner = class_4185.method_46430(class_2561.method_43470(""), button -> copyPinnedIp())
                .method_46434(bannerX(scaledWidth), bannerY(scaledHeight), (int) BANNER_W, (int) BANNER_H)
                .method_46431();
        // Alpha 0 hides the vanilla button while keeping it clickable; the visible banner comes
        // from the after-render listener.
        banner.method_25350(0.0f);
        Screens.getButtons(screen).add(banner);
    }

    /**
     * Shared by the hidden button and the drawing, so the click area matches the banner once it
     * has finished sliding in.
     */
    private static final float BANNER_W = 210f, BANNER_H = 42f;

    /**
     * Keeps a 10px right margin; for width 427 this gives 427 - 210 - 10 = 207.
     */
    private static int bannerX(int screenWidth) { return (int) (screenWidth - BANNER_W - 10); }

    /**
     * Keeps a 10px bottom margin; for height 240 this gives 240 - 42 - 10 = 188.
     */
    private static int bannerY(int screenHeight) { return (int) (screenHeight - BANNER_H - 10); }

    private static void drawTitleBanner(class_332 ctx, int screenWidth, int screenHeight,
                                        int mouseX, int mouseY) {
        ServerListScreen.ServerEntry pinned = ServerListScreen.getPinned();
        double slide = bannerSlide.get();

        // At slide 0 the offset is 230, putting x at screenWidth + 10, fully off the right edge;
        // at slide 1 it sits at bannerX.
        float x = (float) bannerX(screenWidth) + (float) ((1.0 - slide) * 230); // приезжает справа
        float y = bannerY(screenHeight);
        // Hover is tested against the animated x, while the hidden button stays at the resting
        // position, so the two differ until the slide ends.
        boolean hovered = Render2D.hovered(mouseX, mouseY, x, y, BANNER_W, BANNER_H);

        // Плавное переливание двух оттенков.
        double wave = (Math.sin(System.nanoTime() / 1.0e9 * 1.1) + 1.0) / 2.0;
        // wave runs 0..1; without hover it is halved, so the colour only travels halfway toward
        // the second shade.
        int top = ColorUtil.lerpColor(0xEE16294A, 0xEE1E3B6C, wave * (hovered ? 1.0 : 0.5));

        // slide doubles as the fade factor for the shadow and for every colour below, so the
        // banner fades in as it moves.
        Render2D.shadow(ctx, x, y, BANNER_W, BANNER_H, 10f, (float) slide);
        Render2D.roundedGradient(ctx, x, y, BANNER_W, BANNER_H, 10f,
                ColorUtil.withAlpha(top, slide), ColorUtil.withAlpha(0xEE0B1220, slide));
        Render2D.roundedRect(ctx, x, y + 8, 3, BANNER_H - 16, 1.5f,
                ColorUtil.withAlpha(Theme.pulsingAccent(), slide));

        // Логотип приложения.
        Render2D.povkaLogo(ctx, x + 12, y + 8, 26, slide);
        Render2D.textShadow(ctx, pinned.name, x + 46, y + 8, ColorUtil.withAlpha(Theme.TEXT, slide));
        Render2D.textShadow(ctx, pinned.ip, x + 46, y + 20, ColorUtil.withAlpha(Theme.ACCENT_LIGHT, slide));
        // The third line switches to a copy hint while hovered.
        Render2D.text(ctx, hovered ? "Нажмите — скопировать IP" : "Заходите к нам", x + 46, y + 31,
                ColorUtil.withAlpha(Theme.TEXT_MUTED, slide));
    }

    private static void copyPinnedIp() {
        class_310 client = class_310.method_1551();
        ServerListScreen.ServerEntry pinned = ServerListScreen.getPinned();
        // The clipboard write is skipped when field_1774 is null, but the success notification
        // below is still pushed.
        if (client.field_1774 != null) client.field_1774.method_1455(pinned.ip);
        PovkaVisuals.getNotifications().push(I18n.get("notify.ip_copied", pinned.ip),
                NotificationManager.Type.SUCCESS);
    }

    // ---- Inventory ----

    private static void setupInventoryScreen(class_437 screen, int scaledWidth, int scaledHeight) {
        // Centres a 176x166 box; for 427x240 this gives x = 125 and y = 37.
        int x = (scaledWidth - 176) / 2;
        int y = (scaledHeight - 166) / 2;

        // Placed 178px right of the box's left edge, which is just outside its right side, at
        // 78x18.
        class_4185 dropAll = class_4185.method_46430(class_2561.method_43470("Выбросить всё"), button -> dropEverything())
                .method_46434(x + 178, y + 6, 78, 18)
                .method_46436(class_7919.method_47407(
                        class_2561.method_43470("Выбрасывает весь инвентарь, кроме надетой брони")))
                .method_46431();
        Screens.getButtons(screen).add(dropAll);
    }

    /**
     * Separate from bannerSlide so the multiplayer plate and the title banner each keep their own
     * progress.
     */
    private static final Animation pinnedSlide = new Animation(0.0, 0.5, Easing.BACK);
    private static boolean pinnedStarted;

    private static final float PINNED_W = 310f, PINNED_H = 34f;
    private static final int PINNED_Y = 26;

    // ---- Multiplayer server list ----

    private static void setupMultiplayerScreen(class_437 screen, int scaledWidth, int scaledHeight) {
        // Same reset-then-start-on-first-frame pattern as the title banner.
        pinnedStarted = false;
        pinnedSlide.snap(0);
        // Плашка закреплённого сервера.
        ScreenEvents.afterRender(screen).register((currentScreen, ctx, mouseX, mouseY, tickDelta) -> {
            if (!pinnedStarted) {
                pinnedStarted = true;
                pinnedSlide.setTarget(1.0);
            }
            // Only width is passed because the plate's y is the fixed PINNED_Y.
            drawPinnedServer(ctx, currentScreen.field_22789, mouseX, mouseY);
        });
        // Невидимая кнопка поверх плашки — клик копирует IP.
        class_4185 pinned = class_4185.method_46430(class_2561.method_43470(""), button -> copyPinnedIp())
                .method_46434(pinnedX(scaledWidth), PINNED_Y, (int) PINNED_W, (int) PINNED_H)
                .method_46431();
        pinned.method_25350(0.0f); // сама плашка рисуется в afterRender
        Screens.getButtons(screen).add(pinned);
    }

    /**
     * Centres horizontally; for width 427, (427 - 310) / 2 = 58.5, truncated to 58.
     */
    private static int pinnedX(int screenWidth) { return (int) ((screenWidth - PINNED_W) / 2); }

    private static void drawPinnedServer(class_332 ctx, int screenWidth, int mouseX, int mouseY) {
        ServerListScreen.ServerEntry pinned = ServerListScreen.getPinned();
        double slide = pinnedSlide.get();

        // The plate drops in from 16px above: y is 10 at slide 0 and 26 at slide 1.
        float x = pinnedX(screenWidth), y = PINNED_Y - (float) ((1.0 - slide) * 16);
        boolean hovered = Render2D.hovered(mouseX, mouseY, x, y, PINNED_W, PINNED_H);

        // Переливание двух оттенков (медленная волна).
        double wave = (Math.sin(System.nanoTime() / 1.0e9 * 1.1) + 1.0) / 2.0;
        // Same wave as the title banner, with slightly more opaque base colours.
        int top = ColorUtil.lerpColor(0xF216294A, 0xF21E3B6C, wave * (hovered ? 1.0 : 0.5));

        Render2D.shadow(ctx, x, y, PINNED_W, PINNED_H, 9f, (float) slide);
        Render2D.roundedGradient(ctx, x, y, PINNED_W, PINNED_H, 9f,
                ColorUtil.withAlpha(top, slide), ColorUtil.withAlpha(0xF20B1220, slide));
        // Акцентная полоска слева.
        Render2D.roundedRect(ctx, x, y + 7, 3, PINNED_H - 14, 1.5f,
                ColorUtil.withAlpha(Theme.pulsingAccent(), slide));

        // Логотип + название сервера + IP.
        PovkaLogo.draw(ctx, x + 10, y + 6, 22, slide);
        Render2D.text(ctx, pinned.name, x + 40, y + 8, ColorUtil.withAlpha(Theme.TEXT, slide));
        Render2D.text(ctx, pinned.ip, x + 40, y + 19, ColorUtil.withAlpha(Theme.ACCENT_LIGHT, slide));

        // Бейдж: «Закреплён» / «Скопировать IP».
        String badge = hovered ? "Скопировать IP" : "Закреплён";
        // Badge width is the text width plus 12px padding, and its right edge sits 9px inside the
        // plate.
        float bw = Render2D.textWidth(badge) + 12;
        Render2D.roundedRect(ctx, x + PINNED_W - bw - 9, y + 10, bw, 13, 6,
                ColorUtil.withAlpha(hovered ? ColorUtil.setAlpha(Theme.ACCENT, 190) : 0x55FFFFFF, slide));
        // Centred at the badge midpoint, x + PINNED_W - 9 - bw / 2.
        Render2D.textCentered(ctx, badge, x + PINNED_W - bw / 2f - 9, y + 13,
                ColorUtil.withAlpha(Theme.TEXT, slide));
    }

    private static void dropEverything() {
        class_310 client = class_310.method_1551();
        // Both field_1724 and field_1761 are needed, since the slot click goes through one and is
        // made on behalf of the other.
        if (client.field_1724 == null || client.field_1761 == null) return;

        class_1703 handler = client.field_1724.field_7512;
        int dropped = 0;

        // Перебираем только непустые слоты инвентаря игрока.
        for (class_1735 slot : handler.field_7761) {
            // Keeps only slots whose field_7871 is the player's method_31548, dropping every other
            // slot the handler exposes.
            if (!slot.field_7871.equals(client.field_1724.method_31548())) continue;
            // Надетая броня остаётся: в экране игрока это слоты 5–8.
            if (slot.field_7874 >= 5 && slot.field_7874 <= 8) continue;
            if (!slot.method_7681()) continue;

            // THROW с кнопкой 1 — бросить весь стек.
            client.field_1761.method_2906(handler.field_7763, slot.field_7874, 1,
                    class_1713.field_7795, client.field_1724);
            // Counts slots thrown, not items, so a full stack adds one.
            dropped++;
        }

        // Zero thrown gives an INFO notice; any other count is pushed as a WARNING.
        PovkaVisuals.getNotifications().push(
                dropped == 0 ? "Инвентарь и так пуст" : "Выброшено предметов: " + dropped,
                dropped == 0 ? NotificationManager.Type.INFO : NotificationManager.Type.WARNING);
    }
}
