/*
 * Shows a modal panel listing a fixed set of servers held in a static list, with one pinned entry
 * first, then favorites, then the rest. The render pass and the mouse-click handler each rebuild
 * the ordered list through getServers. They lay rows out with the same heights, gap and button
 * offsets, so a click lands on the row that was drawn at that spot. Scrolling works in three
 * steps: the wheel moves a target, each frame animates toward it, and the frame then clamps the
 * target to the content height it just measured. Favorite flags live on the shared static entries,
 * so they survive across screen instances.
 */
package fun.calvenor.povkavisuals.gui;

import fun.calvenor.povkavisuals.PovkaVisuals;
import fun.calvenor.povkavisuals.core.NotificationManager;
import fun.calvenor.povkavisuals.lang.I18n;
import fun.calvenor.povkavisuals.util.Animation;
import fun.calvenor.povkavisuals.util.ColorUtil;
import fun.calvenor.povkavisuals.util.Easing;
import fun.calvenor.povkavisuals.util.Render2D;
import fun.calvenor.povkavisuals.util.Theme;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_500;

/**
 * Список серверов. Первый элемент — закреплённый сервер.
 * Каждый сервер можно скопировать (IP) и добавить в избранное.
 */
public class ServerListScreen extends class_437 {

    /**
     * One row of the list. All fields except favorite and the per-row hover animation are fixed at
     * construction.
     */
    public static class ServerEntry {
        public final String name;
        public final String ip;
        public final String type;
        public final String description;
        public final boolean pinned;
        public boolean favorite;
        public final Animation hover = new Animation(0.0, 0.15, Easing.EASE_OUT);

        ServerEntry(String name, String ip, String type, String description, boolean pinned) {
            this.name = name;
            this.ip = ip;
            this.type = type;
            this.description = description;
            this.pinned = pinned;
        }
    }

    /**
     * Shared by every instance of the screen. getPinned relies on the static block adding the
     * pinned entry at index 0.
     */
    private static final List<ServerEntry> SERVERS = new ArrayList<>();

    static {
        // закреплённый сервер — всегда первый
        SERVERS.add(new ServerEntry("ЛУЧШАЯ КОПИЯ РВ", "mc.server.example",
                "Выживание с гриферством",
                "Наш сервер. Классический анархо-выживач без лишних правил.", true));
        SERVERS.add(new ServerEntry("Hypixel", "mc.hypixel.net", "Мини-игры",
                "Крупнейший англоязычный сервер мини-игр.", false));
        SERVERS.add(new ServerEntry("2b2t", "2b2t.org", "Анархия",
                "Старейший анархо-сервер Minecraft.", false));
        SERVERS.add(new ServerEntry("CubeCraft", "play.cubecraft.net", "Мини-игры",
                "Мини-игры и режимы на выживание.", false));
        SERVERS.add(new ServerEntry("Wynncraft", "play.wynncraft.com", "RPG",
                "Большой ролевой сервер с сюжетом и классами.", false));
    }

    private final class_437 parent;
    private final Animation openAnim = new Animation(0.0, 0.32, Easing.EXPO);
    /**
     * Desired scroll offset in pixels. The mouse wheel only bounds it below by 0; the upper bound
     * is applied after each render.
     */
    private double scrollTarget;
    private final Animation scrollAnim = new Animation(0.0, 0.2, Easing.EASE_OUT);

    public ServerListScreen(class_437 parent) {
        super(class_2561.method_43470("Povka Servers"));
        this.parent = parent;
    }

    /** Публичный список серверов. */
    public static List<ServerEntry> getServers() {
        // отсортировать: закреплённый первый, избранное выше остальных
        List<ServerEntry> sorted = new ArrayList<>();
        for (ServerEntry s : SERVERS) if (s.pinned) sorted.add(s);
        for (ServerEntry s : SERVERS) if (!s.pinned && s.favorite) sorted.add(s);
        for (ServerEntry s : SERVERS) if (!s.pinned && !s.favorite) sorted.add(s);
        return sorted;
    }

    /** Закреплённый сервер. */
    public static ServerEntry getPinned() {
        return SERVERS.get(0);
    }

    @Override
    protected void method_25426() {
        openAnim.snap(0.0);
        openAnim.setTarget(1.0);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Centers the 420-wide panel; for a width of 854 this gives (854 - 420) / 2 = 217.
     */
    private float panelX() {
        return (this.field_22789 - 420) / 2f;
    }

    private float panelY() {
        return (this.field_22790 - 280) / 2f;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        double open = openAnim.get();
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, ColorUtil.withAlpha(Theme.SCRIM, open));

        float px = panelX(), py = panelY(), pw = 420, ph = 280;
        // Every draw call after this until Render2D.pop at the end is scaled about the panel
        // center, so the pop must stay last.
        Render2D.pushScale(ctx, px + pw / 2f, py + ph / 2f, (float) Animation.lerp(0.95, 1.0, open));
        Render2D.shadow(ctx, px, py, pw, ph, 12, (float) open);
        Render2D.roundedGradient(ctx, px, py, pw, ph, 12, ColorUtil.withAlpha(0xFF101A2C, open),
                ColorUtil.withAlpha(Theme.PANEL_DEEP, open));
        Render2D.roundedRect(ctx, px, py, pw, 2, 1, ColorUtil.withAlpha(Theme.ACCENT, open));

        // шапка с лого
        Render2D.povkaLogo(ctx, px + 14, py + 13, 16, open);
        Render2D.text(ctx, I18n.get("servers.title"), px + 36, py + 13, ColorUtil.withAlpha(Theme.TEXT, open));
        Render2D.text(ctx, I18n.get("servers.hint"), px + 36, py + 24, ColorUtil.withAlpha(Theme.TEXT_MUTED, open));

        // список с прокруткой
        float listTop = py + 42;
        // The list area is 280 - 52 = 228 high. The click handler hardcodes the same 228 and the
        // same 42 offset.
        float listH = ph - 52;
        ctx.method_44379((int) px, (int) listTop, (int) (px + pw), (int) (listTop + listH));
        scrollAnim.setTarget(scrollTarget);
        // Rows start above the list top by the current animated offset, so scrolled rows are
        // clipped.
        float y = listTop - (float) scrollAnim.get();
        for (ServerEntry e : getServers()) {
            y += drawEntry(ctx, e, px + 12, y, pw - 24, mouseX, mouseY, open) + 6;
        }
        ctx.method_44380();

        // Adding the offset back leaves the total content height. For one pinned row and four
        // others it is (62 + 6) + 4 * (50 + 6) = 292, so the largest scroll is 292 - 228 = 64.
        float total = (y + (float) scrollAnim.get()) - listTop;
        scrollTarget = Math.max(0, Math.min(scrollTarget, Math.max(0, total - listH)));
        Render2D.pop(ctx);
    }

    /**
     * Draws a single row at y and returns its height so the caller can advance. The caller adds a
     * fixed 6px gap.
     */
    private float drawEntry(class_332 ctx, ServerEntry e, float x, float y, float w,
                            int mouseX, int mouseY, double open) {
        // The click handler repeats these heights, so both places must change together.
        float h = e.pinned ? 62 : 50;
        boolean hovered = Render2D.hovered(mouseX, mouseY, x, y, w, h);
        e.hover.setTarget(hovered ? 1.0 : 0.0);
        double hv = e.hover.get();

        // фон: закреплённый выделен синей тональностью
        int base = e.pinned ? ColorUtil.lerpColor(0xFF16294A, 0xFF1D3661, hv)
                : ColorUtil.lerpColor(Theme.CARD, Theme.CARD_HOVER, hv);
        Render2D.roundedRect(ctx, x, y, w, h, 8, ColorUtil.withAlpha(base, open));
        if (e.pinned) {
            Render2D.roundedRect(ctx, x, y, w, h, 8, ColorUtil.withAlpha(ColorUtil.setAlpha(Theme.ACCENT, 30), open));
            // пульсирующая полоска слева
            Render2D.roundedRect(ctx, x, y + 8, 3, h - 16, 1.5f,
                    ColorUtil.withAlpha(Theme.pulsingAccent(), open));
            // лого сервера
            Render2D.povkaLogo(ctx, x + 12, y + (h - 30) / 2f, 30, open);
        } else {
            Render2D.roundedRect(ctx, x + 12, y + (h - 26) / 2f, 26, 26, 6,
                    ColorUtil.withAlpha(0xFF0C1424, open));
            // Shows the first character of the name in a 26px tile, which requires a non-empty
            // name.
            Render2D.textCentered(ctx, e.name.substring(0, 1), x + 25, y + h / 2f - 4,
                    ColorUtil.withAlpha(Theme.ACCENT_LIGHT, open));
        }

        float textX = x + (e.pinned ? 50 : 46);
        float ty = y + 9;
        Render2D.text(ctx, e.name, textX, ty, ColorUtil.withAlpha(Theme.TEXT, open));
        if (e.pinned) {
            // бейдж закрепления
            float bx = textX + Render2D.textWidth(e.name) + 6;
            String badge = I18n.get("servers.pinned");
            Render2D.roundedRect(ctx, bx, ty - 1, Render2D.textWidth(badge) + 10, 11, 5,
                    ColorUtil.withAlpha(ColorUtil.setAlpha(Theme.ACCENT, 120), open));
            Render2D.text(ctx, badge, bx + 5, ty + 1, ColorUtil.withAlpha(Theme.TEXT, open));
        }
        ty += 12;
        Render2D.text(ctx, e.ip, textX, ty, ColorUtil.withAlpha(Theme.ACCENT_LIGHT, open));
        // Three text lines start at y + 9, y + 21 and y + 32. The buttons sit at y + h - 18: y +
        // 32 in a 50-high row, and y + 44 in a 62-high pinned row.
        ty += 11;
        // 120px is kept free for the right-hand column. With w = 396 the description gets 276px;
        // in a 50-high row it shares the line with the buttons, so it ends 4px before Copy.
        Render2D.text(ctx, Render2D.trim(e.description, (int) (e.pinned ? w - 120 : w - 122 - 4 - 46)), textX, ty, ColorUtil.withAlpha(Theme.TEXT_MUTED, open));

        // справа: тип, онлайн
        Render2D.textRight(ctx, e.type, x + w - 12, y + 9, ColorUtil.withAlpha(Theme.TEXT_DIM, open));
        Render2D.textRight(ctx, I18n.get("servers.unknown_online"), x + w - 12, y + 20,
                ColorUtil.withAlpha(Theme.TEXT_MUTED, open));

        // кнопки Скопировать / Избранное
        float btnY = y + h - 18;
        // The Copy box spans w - 122 to w - 66, and the Favorite box spans w - 62 to w - 12. Their
        // positions and sizes are repeated in the click handler.
        drawSmallButton(ctx, x + w - 122, btnY, 56, I18n.get("servers.copy"), mouseX, mouseY, open);
        drawSmallButton(ctx, x + w - 62, btnY, 50,
                e.favorite ? "В избранном" : I18n.get("servers.favorite"), mouseX, mouseY, open);
        return h;
    }

    private void drawSmallButton(class_332 ctx, float x, float y, float w, String label,
                                 int mouseX, int mouseY, double open) {
        // The 13px height is shared with the hit boxes in the click handler.
        boolean hovered = Render2D.hovered(mouseX, mouseY, x, y, w, 13);
        Render2D.roundedRect(ctx, x, y, w, 13, 4,
                ColorUtil.withAlpha(hovered ? ColorUtil.setAlpha(Theme.ACCENT, 140) : 0xFF1A2842, open));
        Render2D.textCentered(ctx, Render2D.trim(label, (int) w - 6), x + w / 2f, y + 3,
                ColorUtil.withAlpha(hovered ? Theme.TEXT : Theme.TEXT_DIM, open));
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        float px = panelX(), pw = 420;
        // Row positions are rebuilt here from the animated scroll, as in the render pass.
        float y = panelY() + 42 - (float) scrollAnim.get();
        // Rows are clipped to the list area (228 high), so a click above or below it reaches none.
        if (mouseY < panelY() + 42 || mouseY > panelY() + 42 + 228) return super.method_25402(mouseX, mouseY, button);
        for (ServerEntry e : getServers()) {
            float h = e.pinned ? 62 : 50;
            float x = px + 12, w = pw - 24;
            float btnY = y + h - 18;
            // Buttons are tested before the whole row because they lie inside it. A button click
            // therefore copies the IP or toggles the favorite without triggering the row action.
            if (Render2D.hovered(mouseX, mouseY, x + w - 122, btnY, 56, 13)) {
                copyIp(e);
                return true;
            }
            if (Render2D.hovered(mouseX, mouseY, x + w - 62, btnY, 50, 13)) {
                e.favorite = !e.favorite;
                return true;
            }
            // Clicking a row anywhere else copies its IP and then passes a new class_500, with
            // this screen as parent, to method_1507.
            if (Render2D.hovered(mouseX, mouseY, x, y, w, h)) {
                copyIp(e);
                // по клику открыть экран сетевой игры Minecraft
                if (this.field_22787 != null) this.field_22787.method_1507(new class_500(this));
                return true;
            }
            // A click past the last row matches nothing and falls through to the superclass.
            y += h + 6;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * The notification is pushed even when the clipboard write is skipped because field_22787 or
     * field_1774 is null.
     */
    private void copyIp(ServerEntry e) {
        if (this.field_22787 != null && this.field_22787.field_1774 != null) {
            this.field_22787.field_1774.method_1455(e.ip);
        }
        PovkaVisuals.getNotifications().push(I18n.get("notify.ip_copied", e.ip),
                NotificationManager.Type.SUCCESS);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Each wheel unit moves the target by 24px. A downward notch with verticalAmount = -1
        // raises the target by 24.
        scrollTarget = Math.max(0, scrollTarget - verticalAmount * 24);
        return true;
    }

    @Override
    public void method_25419() {
        // Passes the screen this one was opened from back to method_1507.
        if (this.field_22787 != null) this.field_22787.method_1507(parent);
    }
}
