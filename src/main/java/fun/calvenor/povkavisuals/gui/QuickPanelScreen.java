/*
 * Draws and drives an overlay panel that does not pause the game, holding module tiles, tabs, a
 * search box, a settings column and footer sliders for its own opacity and scale. On each frame
 * method_25394 recomputes the panel rectangle from the screen size and userScale. It asks tiles()
 * for the current module list and draws the header, tabs, tile grid and footer, then the settings
 * column for the right-clicked module. Mouse handling in method_25402 repeats the same layout
 * arithmetic to map a click to a tab, slider, tile or setting row, so both sides must change
 * together. Closing only starts a fade-out; the switch back to the parent screen happens in the
 * render call once that fade is nearly done.
 */
package fun.calvenor.povkavisuals.gui;

import fun.calvenor.povkavisuals.PovkaVisuals;
import fun.calvenor.povkavisuals.core.Category;
import fun.calvenor.povkavisuals.core.Module;
import fun.calvenor.povkavisuals.core.ModuleManager;
import fun.calvenor.povkavisuals.core.setting.BooleanSetting;
import fun.calvenor.povkavisuals.core.setting.ModeSetting;
import fun.calvenor.povkavisuals.core.setting.NumberSetting;
import fun.calvenor.povkavisuals.core.setting.Setting;
import fun.calvenor.povkavisuals.util.Animation;
import fun.calvenor.povkavisuals.util.ColorUtil;
import fun.calvenor.povkavisuals.util.Easing;
import fun.calvenor.povkavisuals.util.PovkaLogo;
import fun.calvenor.povkavisuals.util.Render2D;
import fun.calvenor.povkavisuals.util.Theme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

/**
 * Быстрая панель — многофункциональное окно, не ставящее игру на паузу.
 * <p>
 * Содержит вкладки модулей, поиск, избранное и «последние» модули, плитки
 * с включением по ЛКМ, быстрые настройки в правом столбце по ПКМ, переключатель
 * страниц и две настройки самой панели: прозрачность и масштаб. ESC или правый
 * shift закрывает панель.
 */
public class QuickPanelScreen extends class_437 {
    /**
     * Tabs are drawn left to right in this order and TAB cycles through them in it; each label is
     * both the tab text and, through its width, the width of the tab's hit box.
     */
    private enum Page {
        FAVORITES("Избранное"),
        RECENT("Последние"),
        PVP("PvP"),
        VISUALS("Визуалы"),
        HUD("HUD"),
        WORLD("Мир"),
        CAMERA("Камера"),
        UTILITY("Утилиты"),
        QUICK("Быстрое");

        final String label;
        Page(String label) { this.label = label; }
    }

    // ===== Настройки самой панели =====
    private static float userOpacity = 0.94f;
    /**
     * Both settings are static, so they outlive a single panel and are shared by every instance;
     * the footer sliders keep userOpacity in 0.3–1.0 and userScale in 0.7–1.3.
     */
    private static float userScale = 1.0f;

    // ===== Размеры сетки плиток =====
    private static final float TILE_W = 104f;
    private static final float TILE_H = 46f;
    private static final float TILE_GAP = 6f;
    /**
     * With four columns the panel is 104·4 + 6·3 + 28 = 462 px wide at scale 1; the tile sizes
     * themselves are not multiplied by userScale.
     */
    private static final int COLUMNS = 4;
    private static final float SETTINGS_W = 168f;

    private final class_437 parent;
    /**
     * Drives the fade and zoom of the whole panel: c() multiplies alpha by it, and the render call
     * scales the panel from 0.94 to 1.0 with it.
     */
    private final Animation openAnim = new Animation(0, 0.30, Easing.EXPO);
    /**
     * Slides and fades the settings column; its target is set only inside renderQuickSettings.
     */
    private final Animation settingsAnim = new Animation(0, 0.26, Easing.CUBIC);
    /**
     * Hover animations keyed by string and created on first use by hover(); tabs use "page" plus
     * the enum name as their key.
     */
    private final Map<String, Animation> hovers = new HashMap<>();
    /**
     * Set once by method_25419; it stops the fade from restarting and tells the render call to
     * leave when the fade ends.
     */
    private boolean closing;

    private Page page = Page.PVP;
    private String search = "";
    private boolean searchFocused;
    /**
     * Module whose settings fill the right column; a right-click on its tile sets or clears it,
     * and the close mark clears it.
     */
    private Module selected;
    /**
     * Slider being dragged in the settings column, with the track x and width captured on press so
     * the drag keeps the same mapping; any mouse release clears it.
     */
    private NumberSetting draggingSlider;
    private float sliderX, sliderW;

    public QuickPanelScreen(class_437 parent) {
        super(class_2561.method_43470("Быстрая панель"));
        this.parent = parent;
    }

    public QuickPanelScreen() { this(null); }

    /**
     * Restarts the opening fade from zero each time the screen is initialised.
     */
    @Override
    protected void method_25426() { openAnim.snap(0); openAnim.setTarget(1); }

    /**
     * Returning false keeps the game running beneath the panel, as the class comment describes.
     */
    @Override
    public boolean method_25421() { return false; }

    @Override
    public void method_25419() {
        // Close requests that repeat during the fade are ignored, so the config is saved only once
        // per close.
        if (closing) return;
        closing = true;
        // A shorter ease-in timing replaces the opening one; the actual screen switch waits for
        // the render call.
        openAnim.duration(0.18).easing(Easing.EASE_IN);
        openAnim.setTarget(0);
        PovkaVisuals.getConfigManager().save();
    }

    private Animation hover(String id) {
        return hovers.computeIfAbsent(id, k -> new Animation(0, 0.14, Easing.EASE_OUT));
    }

    /**
     * Fades any colour by both the opening animation and userOpacity; at open 0.5 and opacity
     * 0.94, for example, the alpha factor is 0.47.
     */
    private int c(int color) { return ColorUtil.withAlpha(color, openAnim.get() * userOpacity); }

    private List<Module> tiles() {
        List<Module> result = new ArrayList<>();
        ModuleManager manager = PovkaVisuals.getModuleManager();
        // A non-empty search overrides the page and returns the manager's result directly,
        // skipping the empty-page fallback below.
        if (!search.isEmpty()) return manager.search(search);
        switch (page) {
            case FAVORITES -> result.addAll(manager.getFavorites());
            case RECENT -> result.addAll(manager.getRecent(12));
            case PVP -> result.addAll(manager.getModules(Category.COMBAT));
            case VISUALS -> result.addAll(manager.getModules(Category.VISUALS));
            case HUD -> result.addAll(manager.getModules(Category.HUD));
            case WORLD -> result.addAll(manager.getModules(Category.WORLD));
            case CAMERA -> result.addAll(manager.getModules(Category.RENDER));
            // The utility tab shows two categories, with utility modules placed before performance
            // ones.
            case UTILITY -> {
                result.addAll(manager.getModules(Category.UTILITY));
                result.addAll(manager.getModules(Category.PERFORMANCE));
            }
            case QUICK -> {
                // Fixed key list for the quick page; keys the manager does not know are skipped,
                // so the page can show fewer than twelve tiles.
                for (String key : new String[]{"targethud", "keystrokes", "cps", "fps",
                        "hitmarker", "combo", "zoom", "fullbright", "armorhud", "potionhud",
                        "combatstats", "hitflash"}) {
                    Module m = manager.getByKey(key);
                    if (m != null) result.add(m);
                }
            }
        }
        // A page that yields nothing, such as empty favourites, shows up to eight recent modules
        // instead.
        if (result.isEmpty()) result.addAll(manager.getRecent(8));
        return result;
    }

    /**
     * The width fits COLUMNS tiles, the gaps between them and 14 px of padding per side, and is
     * then scaled.
     */
    private float panelW() { return (TILE_W * COLUMNS + TILE_GAP * (COLUMNS - 1) + 28) * userScale; }
    private float panelH() { return 250f * userScale; }
    /**
     * Centres the panel; the click handler calls these same methods, so hit boxes follow the scale
     * and the window size.
     */
    private float panelX() { return (field_22789 - panelW()) / 2f; }
    private float panelY() { return (field_22790 - panelH()) / 2f; }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        double open = openAnim.get();
        // Once the closing fade falls under 0.01, the parent given to the constructor, which may
        // be null, is handed to method_1507, and nothing is drawn.
        if (closing && open < 0.01) {
            if (field_22787 != null) field_22787.method_1507(parent);
            return;
        }
        ctx.method_25294(0, 0, field_22789, field_22790, ColorUtil.withAlpha(0x99050912, open));

        float px = panelX(), py = panelY();
        float pw = panelW(), ph = panelH();

        // Everything up to Render2D.pop is zoomed around the panel centre from 0.94 to 1.0 as it
        // opens; the settings column is drawn after the pop and is not zoomed.
        Render2D.pushScale(ctx, px + pw / 2f, py + ph / 2f,
                (float) Animation.lerp(0.94, 1.0, open));
        Render2D.shadow(ctx, px, py, pw, ph, 16, (float) open);
        Render2D.roundedGradient(ctx, px, py, pw, ph, 16,
                c(0xFF141C2B), c(0xFF0A1120));
        renderHeader(ctx, px, py, pw, mouseX, mouseY);
        renderPages(ctx, px, py, pw, mouseX, mouseY);
        renderTiles(ctx, px, py, pw, ph, mouseX, mouseY);
        renderFooter(ctx, px, py, pw, ph, mouseX, mouseY);
        Render2D.pop(ctx);

        // Also runs while settingsAnim is still above 0.01, so the column's animation target is
        // updated after the selection clears.
        if (selected != null || settingsAnim.get() > 0.01) {
            renderQuickSettings(ctx, mouseX, mouseY);
        }
    }

    private void renderHeader(class_332 ctx, float px, float py, float pw, int mouseX, int mouseY) {
        PovkaLogo.draw(ctx, px + 14, py + 11, 22, openAnim.get() * userOpacity);
        Render2D.text(ctx, "Быстрая панель", px + 42, py + 13, c(Theme.TEXT));
        Render2D.text(ctx, "ПРАВЫЙ SHIFT — закрыть", px + 42, py + 24, c(Theme.TEXT_MUTED));

        // Строка поиска
        float boxW = 118, boxX = px + pw - boxW - 14, boxY = py + 13;
        // The box sits 14 px from the right edge, at px + pw − 132, which is the same x the click
        // handler tests.
        boolean hovered = Render2D.hovered(mouseX, mouseY, boxX, boxY, boxW, 18);
        Render2D.roundedRect(ctx, boxX, boxY, boxW, 18, 9,
                c(!searchFocused && !hovered ? 0x66111A28 : 0x99182A44));
        Icons.search(ctx, boxX + 6, boxY + 4, 10, c(searchFocused ? Theme.ACCENT_LIGHT : Theme.TEXT_MUTED));
        // The placeholder appears only when the query is empty and the box is unfocused.
        String shown = search.isEmpty() && !searchFocused ? "Поиск" : search;
        Render2D.text(ctx, Render2D.trim(shown, (int) boxW - 30), boxX + 20, boxY + 5,
                c(search.isEmpty() && !searchFocused ? Theme.TEXT_MUTED : Theme.TEXT));
    }

    private void renderPages(class_332 ctx, float px, float py, float pw, int mouseX, int mouseY) {
        float x = px + 14, y = py + 38;
        for (Page value : Page.values()) {
            // Each tab is its label width plus 16 px wide, with 5 px between tabs; method_25402
            // walks the tabs the same way to find the clicked one.
            float w = Render2D.textWidth(value.label) + 16;
            // No tab is highlighted while a search is active, because the tiles then come from the
            // search.
            boolean active = page == value && search.isEmpty();
            boolean hovered = Render2D.hovered(mouseX, mouseY, x, y, w, 17);
            Animation anim = hover("page" + value.name());
            anim.setTarget(hovered ? 1 : 0);
            Render2D.roundedRect(ctx, x, y, w, 17, 8.5f,
                    c(active ? ColorUtil.setAlpha(Theme.ACCENT, 150)
                            : ColorUtil.lerpColor(0x44182234, 0x99223350, anim.get())));
            Render2D.textCentered(ctx, value.label, x + w / 2f, y + 5,
                    c(active ? Theme.TEXT : Theme.TEXT_DIM));
            x += w + 5;
        }
    }

    private void renderTiles(class_332 ctx, float px, float py, float pw, float ph,
                             int mouseX, int mouseY) {
        float x = px + 14, top = py + 62, bottom = py + ph - 34;
        // Clips to the tile area so that a partly visible last row is cut off at the bottom edge.
        ctx.method_44379((int) px, (int) top, (int) (px + pw), (int) bottom);
        List<Module> modules = tiles();
        for (int i = 0; i < modules.size(); i++) {
            Module module = modules.get(i);
            float tx = x + (i % COLUMNS) * (TILE_W + TILE_GAP);
            // Tiles are laid out row by row: at scale 1, tile i = 5 is in column 1, row 1, at x +
            // 110 and top + 52.
            float ty = top + (i / COLUMNS) * (TILE_H + TILE_GAP);
            // Rows that start below bottom end the loop; at scale 1 bottom is 154 px under top, so
            // the row at top + 156 and every later one is not drawn.
            if (ty > bottom) break;
            renderTile(ctx, module, tx, ty, mouseX, mouseY);
        }
        ctx.method_44380();
    }

    private void renderTile(class_332 ctx, Module module, float x, float y, int mouseX, int mouseY) {
        boolean hovered = Render2D.hovered(mouseX, mouseY, x, y, TILE_W, TILE_H);
        module.hoverAnimation.setTarget(hovered ? 1 : 0);
        double hv = module.hoverAnimation.get();
        double on = module.enableAnimation.get();
        // The background blends the idle and hover colours by hover progress, then moves up to 80%
        // of the way to the accent as the module's enable animation reaches 1.
        int background = ColorUtil.lerpColor(
                ColorUtil.lerpColor(0x66131C2C, 0x99223350, hv),
                ColorUtil.setAlpha(Theme.ACCENT, 90), on * 0.8);
        // Hovered tiles rise by up to 1.5 px, and every element of the tile below is offset by the
        // same lift.
        float lift = (float) (hv * 1.5);
        Render2D.roundedRect(ctx, x, y - lift, TILE_W, TILE_H, 11, c(background));

        // Индикатор включения
        Render2D.roundedRect(ctx, x + TILE_W - 12, y - lift + 8, 5, 5, 2.5f,
                c(on > 0.5 ? Theme.ACCENT_LIGHT : 0xFF35415C));

        Render2D.text(ctx, Render2D.trim(module.getName(), 80), x + 10, y - lift + 8,
                c(ColorUtil.lerpColor(Theme.TEXT_DIM, Theme.TEXT, Math.max(on, hv))));
        Render2D.text(ctx, Render2D.trim(module.getDescription(), 86), x + 10, y - lift + 20,
                c(ColorUtil.setAlpha(Theme.TEXT_MUTED, 190)));

        // Полоса включения внизу плитки
        Render2D.roundedRect(ctx, x + 10, y - lift + TILE_H - 10, TILE_W - 20, 2.5f, 1.25f, c(0xFF1B2540));
        // The bottom bar fills with the enable animation: 84 px wide when fully on and 42 px
        // halfway.
        Render2D.roundedRect(ctx, x + 10, y - lift + TILE_H - 10, (float) ((TILE_W - 20) * on), 2.5f, 1.25f,
                c(Theme.pulsingAccent()));

        // The settings icon appears only past 30% hover, and only for modules that have settings.
        if (hv > 0.3 && !module.getSettings().isEmpty()) {
            Icons.sliders(ctx, x + TILE_W - 11 - 11, y - lift + TILE_H - 11 - 11, 11,
                    c(ColorUtil.withAlpha(Theme.TEXT_MUTED, hv)));
        }
    }

    private void renderFooter(class_332 ctx, float px, float py, float pw, float ph,
                              int mouseX, int mouseY) {
        float y = py + ph - 26;
        Render2D.text(ctx, "ЛКМ — вкл/выкл    ПКМ — настройки", px + 14, y + 5, c(Theme.TEXT_MUTED));
        // Настройки самой панели
        float sliderW = 60;
        // The opacity slider starts 160 px left of the right edge and the scale slider 94 px after
        // it; method_25402 repeats these numbers for its hit tests.
        float opacityX = px + pw - sliderW * 2 - 40;
        Render2D.text(ctx, "Прозр.", opacityX - 32, y + 5, c(Theme.TEXT_MUTED));
        Render2D.roundedRect(ctx, opacityX, y + 8, sliderW, 3, 1.5f, c(0xFF1B2540));
        // The fill maps 0.3–1.0 onto 0–60 px, so an opacity of 0.65, for example, fills 30 px.
        Render2D.roundedRect(ctx, opacityX, y + 8, sliderW * (userOpacity - 0.3f) / 0.7f, 3, 1.5f, c(Theme.ACCENT));
        float scaleX = opacityX + sliderW + 34;
        Render2D.text(ctx, "Размер", scaleX - 32, y + 5, c(Theme.TEXT_MUTED));
        Render2D.roundedRect(ctx, scaleX, y + 8, sliderW, 3, 1.5f, c(0xFF1B2540));
        Render2D.roundedRect(ctx, scaleX, y + 8, sliderW * (userScale - 0.7f) / 0.6f, 3, 1.5f, c(Theme.ACCENT));
    }

    private void renderQuickSettings(class_332 ctx, int mouseX, int mouseY) {
        settingsAnim.setTarget(selected != null ? 1 : 0);
        double a = settingsAnim.get();
        if (a < 0.01 || selected == null) return;
        double alpha = openAnim.get() * a * userOpacity;
        // The column sits 10 px right of the panel and slides in from 18 px further right as a
        // rises; it lies outside the panel's zoom.
        float x = panelX() + panelW() + 10 - (float) ((1 - a) * 18), y = panelY() + 20;
        float h = 40f;
        for (Setting<?> s : selected.getSettings()) h += s.getHeight();
        // The height is 40 px plus every setting's height, capped at panelH − 20; at scale 1,
        // settings that sum to 220 px give a column 230 px tall rather than 260.
        h = Math.min(panelH() - 20f, h);
        Render2D.shadow(ctx, x, y, SETTINGS_W, h, 14, (float) alpha);
        Render2D.roundedGradient(ctx, x, y, SETTINGS_W, h, 14,
                ColorUtil.withAlpha(0xF2161F30, alpha), ColorUtil.withAlpha(0xF20C1322, alpha));
        Render2D.text(ctx, selected.getName(), x + 14, y + 12, ColorUtil.withAlpha(Theme.TEXT, alpha));
        Render2D.textRight(ctx, "×", x + SETTINGS_W - 14, y + 11, ColorUtil.withAlpha(Theme.TEXT_MUTED, alpha));
        float sy = y + 28;
        // Rows begin 28 px below the top, and any overflow past the capped height is clipped.
        ctx.method_44379((int) x, (int) sy, (int) (x + SETTINGS_W), (int) (y + h));
        for (Setting<?> s : selected.getSettings()) {
            sy += renderQuickSetting(ctx, s, x + 14, sy, SETTINGS_W - 28, alpha);
        }
        ctx.method_44380();
    }

    /** Компактный рендер настройки в правом столбце. */
    private float renderQuickSetting(class_332 ctx, Setting<?> setting, float x, float y, float w, double a) {
        // Each branch draws one compact row and returns setting.getHeight(), which the caller adds
        // to its running y; a setting of any other type draws only its name.
        int dim = ColorUtil.withAlpha(Theme.TEXT_DIM, a);
        if (setting instanceof BooleanSetting bs) {
            Render2D.text(ctx, Render2D.trim(setting.getName(), (int) w - 30), x, y + 3, dim);
            double on = bs.animation.get();
            Render2D.roundedRect(ctx, x + w - 20, y + 2, 20, 10, 5,
                    ColorUtil.withAlpha(ColorUtil.lerpColor(0xFF243046, Theme.TOGGLE_ON, on), a));
            // The knob travels 10 px across the 20 px switch as the boolean's animation goes from
            // 0 to 1.
            Render2D.roundedRect(ctx, x + w - 18.5f + (float) (10 * on), y + 3.5f, 7, 7, 3.5f,
                    ColorUtil.withAlpha(Theme.KNOB, a));
            return setting.getHeight();
        }
        if (setting instanceof NumberSetting ns) {
            Render2D.text(ctx, Render2D.trim(setting.getName(), (int) w - 40), x, y + 1, dim);
            Render2D.textRight(ctx, ns.getDisplayValue(), x + w, y + 1,
                    ColorUtil.withAlpha(Theme.ACCENT_LIGHT, a));
            Render2D.roundedRect(ctx, x, y + 14, w, 3, 1.5f, ColorUtil.withAlpha(0xFF1B2540, a));
            // The fill and knob follow getProgress; on the 140 px track, for example, a progress
            // of 0.25 fills 35 px.
            float filled = (float) (w * ns.getProgress());
            Render2D.roundedRect(ctx, x, y + 14, filled, 3, 1.5f,
                    ColorUtil.withAlpha(Theme.ACCENT, a));
            Render2D.roundedRect(ctx, x + filled - 3.5f, y + 11.5f, 7, 8, 3.5f,
                    ColorUtil.withAlpha(Theme.KNOB, a));
            return setting.getHeight();
        }
        if (setting instanceof ModeSetting ms) {
            Render2D.text(ctx, Render2D.trim(setting.getName(), (int) w - 60), x, y + 3, dim);
            String value = ms.get();
            // The pill is the text width plus 14 px, but never wider than w − 40, which leaves
            // room for the name.
            float bw = Math.min(w - 40, Render2D.textWidth(value) + 14);
            Render2D.roundedRect(ctx, x + w - bw, y, bw, 14, 7, ColorUtil.withAlpha(0x66223350, a));
            Render2D.textCentered(ctx, Render2D.trim(value, (int) bw - 8), x + w - bw / 2f, y + 3,
                    ColorUtil.withAlpha(Theme.TEXT, a));
            return setting.getHeight();
        }
        Render2D.text(ctx, Render2D.trim(setting.getName(), (int) w), x, y + 3, dim);
        return setting.getHeight();
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        float px = panelX(), py = panelY(), pw = panelW(), ph = panelH();

        // Клик в правом столбце настроек
        if (selected != null && mouseX > px + pw) {
            // Any click right of the panel while a module is selected is consumed here, even on
            // empty space; this x is the column's settled position, without the slide-in offset.
            float x = px + pw + 10, y = py + 20;
            // Hit box around the close mark in the column's top-right corner; clicking it clears
            // selected, and the column then fades out.
            if (Render2D.hovered(mouseX, mouseY, x + SETTINGS_W - 22, y + 8, 16, 14)) {
                selected = null;
                return true;
            }
            // Rows start at y + 28 and advance by getHeight, matching the stacking in
            // renderQuickSettings; rows past its capped height h are clipped there, so take no
            // click.
            float sy = y + 28, h = 40f;
            for (Setting<?> s : selected.getSettings()) h += s.getHeight();
            h = Math.min(ph - 20f, h);
            for (Setting<?> s : selected.getSettings()) {
                if (mouseY >= sy && mouseY <= sy + s.getHeight() && mouseY <= y + h) {
                    // The row x and width match the drawing: a 14 px inset and SETTINGS_W − 28.
                    quickSettingClick(s, x + 14, SETTINGS_W - 28, mouseX, button);
                    return true;
                }
                sy += s.getHeight();
            }
            // Clicks between rows or below the column are still consumed, so they never reach the
            // tiles.
            return true;
        }

        // Поиск
        float boxX = px + pw - 132;
        // Focus is set from this hit test on every click outside the settings column, so clicking
        // anywhere else unfocuses the search.
        searchFocused = Render2D.hovered(mouseX, mouseY, boxX, py + 13, 118, 18);
        if (searchFocused) return true;

        // Вкладки
        float x = px + 14, y = py + 38;
        for (Page value : Page.values()) {
            float w = Render2D.textWidth(value.label) + 16;
            if (Render2D.hovered(mouseX, mouseY, x, y, w, 17)) {
                page = value;
                // Choosing a tab clears the search so that the tab's own list shows.
                search = "";
                return true;
            }
            x += w + 5;
        }

        // Слайдеры самой панели
        float footerY = py + ph - 26;
        float sliderWidth = 60;
        float opacityX = px + pw - sliderWidth * 2 - 40;
        if (Render2D.hovered(mouseX, mouseY, opacityX, footerY + 4, sliderWidth, 12)) {
            // Maps the click offset onto 0.3–1.0; a click 30 px into the 60 px track, for example,
            // gives 0.65. Only a press sets the value, not a drag.
            userOpacity = (float) (0.3 + 0.7 * clamp01((mouseX - opacityX) / sliderWidth));
            return true;
        }
        float scaleX = opacityX + sliderWidth + 34;
        if (Render2D.hovered(mouseX, mouseY, scaleX, footerY + 4, sliderWidth, 12)) {
            // Maps the click offset onto 0.7–1.3, so a click 30 px in gives 1.0; the new scale
            // moves the panel and every hit box from the next frame on.
            userScale = (float) (0.7 + 0.6 * clamp01((mouseX - scaleX) / sliderWidth));
            return true;
        }

        // Плитки
        float tileX = px + 14, top = py + 62, bottom = py + ph - 34;
        List<Module> modules = tiles();
        // This grid math and the clip (right to px + pw, down to bottom) must match renderTiles,
        // or clicks will land on a different tile than the one drawn, or on a hidden one.
        for (int i = 0; i < modules.size(); i++) {
            float tx = tileX + (i % COLUMNS) * (TILE_W + TILE_GAP);
            float ty = top + (i / COLUMNS) * (TILE_H + TILE_GAP);
            if (Render2D.hovered(mouseX, mouseY, tx, ty, TILE_W, TILE_H) && mouseX <= px + pw && mouseY <= bottom) {
                Module module = modules.get(i);
                // Button 1 is the right button: it selects the tile's module for the column, or
                // deselects it if it is already selected. Any other button toggles the module.
                if (button == 1) selected = selected == module ? null : module;
                else module.toggle();
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    private void quickSettingClick(Setting<?> setting, float x, float w, double mouseX, int button) {
        // Booleans toggle on any button.
        if (setting instanceof BooleanSetting bs) bs.toggle();
        else if (setting instanceof NumberSetting ns) {
            // A press both sets the value and starts a drag; setProgress gets the unclamped
            // fraction, which can fall outside 0–1 near the track ends.
            ns.setProgress((mouseX - x) / w);
            draggingSlider = ns;
            sliderX = x;
            sliderW = w;
        } else if (setting instanceof ModeSetting ms) {
            // The right button steps back through the modes; any other button steps forward.
            if (button == 1) ms.previous();
            else ms.next();
        }
    }

    private static double clamp01(double v) {
        return v < 0 ? 0 : Math.min(v, 1.0);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // While a settings slider is held, every drag recomputes its value from the track captured
        // on press, even after the pointer leaves the column.
        if (draggingSlider != null) {
            draggingSlider.setProgress((mouseX - sliderX) / sliderW);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Any release ends a drag, whichever button it is.
        draggingSlider = null;
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Backspace is handled only while the search box has focus. ESC still closes the panel
        // when it does; right shift, the shift of a capital letter there, then doesn't.
        if (searchFocused && keyCode == GLFW.GLFW_KEY_BACKSPACE) {
            // Backspace on an empty query changes nothing but is still consumed.
            if (!search.isEmpty()) search = search.substring(0, search.length() - 1);
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ESCAPE || (keyCode == GLFW.GLFW_KEY_RIGHT_SHIFT && !searchFocused)) {
            method_25419();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_TAB) {
            // TAB wraps from the last tab to the first, so QUICK (ordinal 8) goes to FAVORITES; it
            // leaves the search as it is, so a query still decides which tiles show.
            page = Page.values()[(page.ordinal() + 1) % Page.values().length];
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Characters below 32 are rejected and the query stops at 20 characters; typed text is
        // taken only while the box has focus.
        if (searchFocused && chr >= 32 && search.length() < 20) {
            search += chr;
            return true;
        }
        return super.method_25400(chr, modifiers);
    }
}
