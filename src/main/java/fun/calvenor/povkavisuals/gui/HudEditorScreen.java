/*
 * Lets the user place and tune the enabled HUD modules on screen. Each frame draws a dimmed
 * backdrop, an optional grid, every enabled module through the HUD manager, a dashed frame per
 * module, and snap guides and edge distances while a module is being dragged, then the side panel
 * and the header. A press is offered first to the panel hit-test, which repeats the row offsets of
 * drawSidePanel, so the two must change together; otherwise the topmost module under the cursor is
 * selected and may start a drag. The drag fields and guide lists are set on press, updated on drag
 * and cleared on release; closing the screen saves the config and pushes a notification.
 */
package fun.calvenor.povkavisuals.gui;

import fun.calvenor.povkavisuals.PovkaVisuals;
import fun.calvenor.povkavisuals.core.NotificationManager;
import fun.calvenor.povkavisuals.core.setting.NumberSetting;
import fun.calvenor.povkavisuals.hud.HudModule;
import fun.calvenor.povkavisuals.lang.I18n;
import fun.calvenor.povkavisuals.util.Animation;
import fun.calvenor.povkavisuals.util.ColorUtil;
import fun.calvenor.povkavisuals.util.Easing;
import fun.calvenor.povkavisuals.util.Render2D;
import fun.calvenor.povkavisuals.util.Theme;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

/**
 * Полноценный редактор HUD: перетаскивание с прилипанием к сетке и направляющим,
 * боковая панель настроек модуля (масштаб, прозрачность, позиция, замок),
 * сетка, направляющие и полоски расстояний до краёв.
 */
public class HudEditorScreen extends class_437 {

    /**
     * Fallback rounding step used when no guide catches an axis, and the shift-arrow step; the
     * drawn grid lines are spaced 20 px apart, not by this value.
     */
    private static final float GRID_STEP = 5f;
    /**
     * Compared with strict less-than, so an offset of 3.9 px snaps and an offset of exactly 4 does
     * not.
     */
    private static final float SNAP_DISTANCE = 4f;

    /**
     * Fades the backdrop, grid, frames, guides and header in from 0 to 1; its value is passed to
     * them as the alpha factor.
     */
    private final Animation openAnim = new Animation(0, 0.28, Easing.EXPO);
    /**
     * Slides the side panel in from the right; only panelX reads it.
     */
    private final Animation panelAnim = new Animation(0, 0.32, Easing.CUBIC);

    /**
     * Target of the panel sliders, arrow keys, scroll and Delete; null when nothing is picked.
     */
    private HudModule selected;
    private HudModule dragging;
    /**
     * Offset of the cursor from the module's top-left corner at press time, kept so the module
     * does not jump under the cursor when the drag begins.
     */
    private float dragOffsetX, dragOffsetY;
    private boolean showGrid = true;
    private boolean snapEnabled = true;
    private boolean showGuides = true;
    /**
     * Filled by snap during a drag and read by drawGuides; both lists are cleared on every drag
     * event and on release, and may hold the same line more than once.
     */
    private final List<Float> activeVerticalGuides = new ArrayList<>();
    private final List<Float> activeHorizontalGuides = new ArrayList<>();

    /**
     * Shared by drawing, panelX and the press hit-test, so the panel's drawn and clickable widths
     * always match.
     */
    private static final float PANEL_W = 150;

    public HudEditorScreen() {
        super(class_2561.method_43470("Povka HUD"));
    }

    @Override
    protected void method_25426() {
        // Snapping to 0 before setting the target restarts both animations each time the screen is
        // set up, not only the first time.
        openAnim.snap(0);
        openAnim.setTarget(1);
        panelAnim.snap(0);
        panelAnim.setTarget(1);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25419() {
        // Saving before calling the base close means the positions are written whichever way the
        // screen is left through this method.
        PovkaVisuals.getConfigManager().save();
        PovkaVisuals.getNotifications().push(I18n.get("notify.hud_saved"),
                NotificationManager.Type.SUCCESS);
        super.method_25419();
    }

    /**
     * Builds a new list in the manager's order on each call; later modules are drawn over earlier
     * ones, which is why the press handler walks the list backwards.
     */
    private List<HudModule> visibleModules() {
        List<HudModule> list = new ArrayList<>();
        for (HudModule hud : PovkaVisuals.getHudManager().getHudModules()) {
            if (hud.isEnabled()) list.add(hud);
        }
        return list;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        double open = openAnim.get();

        // Backdrop colour has its alpha scaled by the open animation, so it fades in with the
        // rest.
        ctx.method_25294(0, 0, field_22789, field_22790, ColorUtil.withAlpha(0xC0060A12, open));

        if (showGrid) drawGrid(ctx, open);

        // Modules are drawn before any frame so that the frames and labels sit on top of module
        // content.
        for (HudModule hud : visibleModules()) {
            PovkaVisuals.getHudManager().drawOne(ctx, hud, hud.getScreenX(), hud.getScreenY());
        }

        for (HudModule hud : visibleModules()) {
            drawFrame(ctx, hud, mouseX, mouseY, open);
        }

        // Guides and distance bars appear only for a module drag, not while a panel slider is
        // dragged.
        if (showGuides && dragging != null) {
            drawGuides(ctx, open);
            drawDistances(ctx, dragging, open);
        }

        // The panel uses its own slide animation instead of the open alpha, so it is drawn at full
        // opacity.
        drawSidePanel(ctx, mouseX, mouseY);
        drawHeader(ctx, open);
    }

    private void drawGrid(class_332 ctx, double alpha) {
        int color = ColorUtil.withAlpha(0x18FFFFFF, alpha);
        for (float x = 0; x < field_22789; x += 20f) Render2D.vLine(ctx, x, 0, field_22790, 0.5f, color);
        for (float y = 0; y < field_22790; y += 20f) Render2D.hLine(ctx, 0, y, field_22789, 0.5f, color);
        int center = ColorUtil.withAlpha(ColorUtil.setAlpha(Theme.ACCENT, 90), alpha);
        Render2D.vLine(ctx, field_22789 / 2f, 0, field_22790, 0.6f, center);
        Render2D.hLine(ctx, 0, field_22790 / 2f, field_22789, 0.6f, center);
    }

    private void drawFrame(class_332 ctx, HudModule hud, int mouseX, int mouseY, double alpha) {
        float x = hud.getScreenX();
        float y = hud.getScreenY();
        float w = hud.getScaledWidth();
        float h = hud.getScaledHeight();

        boolean hovered = Render2D.hovered(mouseX, mouseY, x, y, w, h);
        boolean isSelected = hud == selected;
        // A selected module keeps its highlight even when the cursor leaves it.
        hud.hoverAnimation.setTarget(hovered || isSelected ? 1 : 0);
        double hover = hud.hoverAnimation.get();

        // A locked module always gets a fixed reddish border; only unlocked ones blend from dim to
        // light accent by hover.
        int border = hud.isLocked() ? ColorUtil.setAlpha(0xFFFF5C7A, 150)
                : ColorUtil.lerpColor(ColorUtil.setAlpha(Theme.ACCENT, 70), Theme.ACCENT_LIGHT, hover);

        // Skips the fill once hover has faded to nearly zero.
        if (hover > 0.01) {
            Render2D.roundedRect(ctx, x - 1, y - 1, w + 2, h + 2, 3,
                    ColorUtil.withAlpha(ColorUtil.setAlpha(Theme.ACCENT, (int) (26 * hover)), alpha));
        }
        drawDashedFrame(ctx, x - 1, y - 1, w + 2, h + 2, ColorUtil.withAlpha(border, alpha));

        if (isSelected) {
            // Corner knobs are 4 px squares offset by 2 px, so each is centred on a frame corner.
            float c = 4;
            int knob = ColorUtil.withAlpha(Theme.ACCENT_LIGHT, alpha);
            Render2D.roundedRect(ctx, x - 2, y - 2, c, c, 1, knob);
            Render2D.roundedRect(ctx, x + w - 2, y - 2, c, c, 1, knob);
            Render2D.roundedRect(ctx, x - 2, y + h - 2, c, c, 1, knob);
            Render2D.roundedRect(ctx, x + w - 2, y + h - 2, c, c, 1, knob);

            // Label shows the name and the scaled size rounded to whole pixels, for example "Name
            // 60 x 20" for a 60 by 20 frame.
            String label = String.format(Locale.ROOT, "%s  %.0f x %.0f", hud.getName(), w, h);
            Render2D.text(ctx, label, x, y - 11, ColorUtil.withAlpha(Theme.ACCENT_LIGHT, alpha));
        }
    }

    /**
     * Draws dashes 3 px long with 3 px gaps along each edge; the last dash is clipped by Math.min,
     * so for w = 8 the dashes start at 0 and 6 with lengths 3 and 2.
     */
    private void drawDashedFrame(class_332 ctx, float x, float y, float w, float h, int color) {
        float dash = 3;
        for (float i = 0; i < w; i += dash * 2) {
            Render2D.rect(ctx, x + i, y, Math.min(dash, w - i), 0.6f, color);
            Render2D.rect(ctx, x + i, y + h, Math.min(dash, w - i), 0.6f, color);
        }
        for (float i = 0; i < h; i += dash * 2) {
            Render2D.rect(ctx, x, y + i, 0.6f, Math.min(dash, h - i), color);
            Render2D.rect(ctx, x + w, y + i, 0.6f, Math.min(dash, h - i), color);
        }
    }

    private void drawGuides(class_332 ctx, double alpha) {
        int color = ColorUtil.withAlpha(ColorUtil.setAlpha(Theme.ACCENT_LIGHT, 190), alpha);
        for (float x : activeVerticalGuides) Render2D.vLine(ctx, x, 0, field_22790, 0.7f, color);
        for (float y : activeHorizontalGuides) Render2D.hLine(ctx, 0, y, field_22789, 0.7f, color);
    }

    /**
     * Draws lines from the module's centre out to each screen edge with the gap in pixels at the
     * line's middle; with x = 100 the left label reads 100 and is placed at 100 / 2 - 6 = 44.
     */
    private void drawDistances(class_332 ctx, HudModule hud, double alpha) {
        float x = hud.getScreenX();
        float y = hud.getScreenY();
        float w = hud.getScaledWidth();
        float h = hud.getScaledHeight();
        int color = ColorUtil.withAlpha(Theme.TEXT_DIM, alpha);

        float cy = y + h / 2f;
        float cx = x + w / 2f;
        Render2D.hLine(ctx, 0, cy, x, 0.5f, color);
        Render2D.text(ctx, String.valueOf(Math.round(x)), x / 2f - 6, cy - 10, color);
        // Right gap is the screen width minus the module's right edge, so a module flush with the
        // right edge shows 0.
        Render2D.hLine(ctx, x + w, cy, field_22789 - x - w, 0.5f, color);
        Render2D.text(ctx, String.valueOf(Math.round(field_22789 - x - w)), x + w + (field_22789 - x - w) / 2f - 6, cy - 10, color);

        Render2D.vLine(ctx, cx, 0, y, 0.5f, color);
        Render2D.text(ctx, String.valueOf(Math.round(y)), cx + 3, y / 2f - 4, color);
        Render2D.vLine(ctx, cx, y + h, field_22790 - y - h, 0.5f, color);
        Render2D.text(ctx, String.valueOf(Math.round(field_22790 - y - h)), cx + 3, y + h + (field_22790 - y - h) / 2f - 4, color);
    }

    private void drawHeader(class_332 ctx, double alpha) {
        float w = 250;
        float x = (field_22789 - w) / 2f;
        // Header drops from y = -4 at alpha 0 to y = 10 at alpha 1.
        float y = 10 - (float) ((1 - alpha) * 14);
        Render2D.shadow(ctx, x, y, w, 30, 8, (float) alpha);
        Render2D.roundedGradient(ctx, x, y, w, 30, 8,
                ColorUtil.withAlpha(0xFF16233A, alpha),
                ColorUtil.withAlpha(Theme.PANEL_DEEP, alpha));
        Render2D.roundedRect(ctx, x, y, w, 2, 1, ColorUtil.withAlpha(Theme.ACCENT, alpha));
        Render2D.povkaLogo(ctx, x + 8, y + 8, 14, alpha);
        Render2D.text(ctx, I18n.get("hud.title"), x + 27, y + 7,
                ColorUtil.withAlpha(Theme.TEXT, alpha));
        Render2D.text(ctx, I18n.get("hud.hint.keys"), x + 27, y + 18,
                ColorUtil.withAlpha(Theme.TEXT_MUTED, alpha));
    }

    private float panelX() {
        // At animation 1 the panel's left edge sits 158 px from the right edge; at 0 it is width -
        // 158 + 166 = width + 8, fully off screen.
        return field_22789 - PANEL_W - 8 + (float) ((1 - panelAnim.get()) * (PANEL_W + 16));
    }

    /**
     * Panel starts at y 50 and is drawn 196 high; with a module selected the rows fall at ty 71
     * name, 87, 111, 135 and 159 sliders, 185, 200, 215 and 230 toggles, 250 and 267 buttons, and
     * with none selected the toggles start at 89 and the buttons at 154 and 171.
     */
    private void drawSidePanel(class_332 ctx, int mouseX, int mouseY) {
        float x = panelX();
        float y = 50;
        float h = 196;
        Render2D.shadow(ctx, x, y, PANEL_W, h, 10, 1f);
        Render2D.roundedGradient(ctx, x, y, PANEL_W, h, 10, 0xFF121C2E, Theme.PANEL_DEEP);
        Render2D.roundedRect(ctx, x, y, PANEL_W, 2, 1, Theme.ACCENT);

        float ty = y + 10;
        Render2D.text(ctx, I18n.get("hud.selected"), x + 12, ty, Theme.TEXT_MUTED);
        ty += 11;

        if (selected == null) {
            Render2D.text(ctx, I18n.get("hud.none_selected"), x + 12, ty, Theme.TEXT_DIM);
            ty += 18;
        } else {
            Render2D.text(ctx, Render2D.trim(selected.getName(), (int) (PANEL_W - 24)), x + 12, ty, Theme.TEXT);
            ty += 16;
            slider(ctx, x + 12, ty, PANEL_W - 24, "Масштаб", selected.scale.getDisplayValue(), selected.scale.getProgress());
            ty += 24;
            // Opacity is shown as a whole number with a percent sign; the two position rows show
            // one decimal place.
            slider(ctx, x + 12, ty, PANEL_W - 24, "Прозрачность", selected.opacity.getInt() + "%", selected.opacity.getProgress());
            ty += 24;
            slider(ctx, x + 12, ty, PANEL_W - 24, "Позиция X", String.format(Locale.ROOT, "%.1f%%", selected.posX.get()), selected.posX.getProgress());
            ty += 24;
            slider(ctx, x + 12, ty, PANEL_W - 24, "Позиция Y", String.format(Locale.ROOT, "%.1f%%", selected.posY.get()), selected.posY.getProgress());
            ty += 26;
        }

        toggleRow(ctx, x + 12, ty, PANEL_W - 24, I18n.get("hud.grid"), showGrid, mouseX, mouseY);
        ty += 15;
        toggleRow(ctx, x + 12, ty, PANEL_W - 24, I18n.get("hud.snap"), snapEnabled, mouseX, mouseY);
        ty += 15;
        toggleRow(ctx, x + 12, ty, PANEL_W - 24, I18n.get("hud.guides"), showGuides, mouseX, mouseY);
        ty += 15;
        toggleRow(ctx, x + 12, ty, PANEL_W - 24, I18n.get("hud.lock"), selected != null && selected.isLocked(), mouseX, mouseY);
        ty += 20;

        button(ctx, x + 12, ty, PANEL_W - 24, I18n.get("hud.reset"), mouseX, mouseY);
        ty += 17;
        button(ctx, x + 12, ty, PANEL_W - 24, I18n.get("hud.reset_all"), mouseX, mouseY);
    }

    private void slider(class_332 ctx, float x, float y, float w, String label, String value, double progress) {
        Render2D.text(ctx, label, x, y, Theme.TEXT_DIM);
        Render2D.textRight(ctx, value, x + w, y, Theme.ACCENT_LIGHT);
        float trackY = y + 12;
        Render2D.roundedRect(ctx, x, trackY, w, 3, 1.5f, 0xFF1B2540);
        // Fill width is the track width times progress, and the knob is centred on the fill's end;
        // with w = 126 and progress 0.5 the knob is centred 63 px in.
        float filled = (float) (w * progress);
        Render2D.roundedGradient(ctx, x, trackY, filled, 3, 1.5f, Theme.ACCENT_LIGHT, Theme.ACCENT);
        Render2D.roundedRect(ctx, x + filled - 3, trackY - 2.5f, 6, 8, 3, Theme.KNOB);
    }

    private void toggleRow(class_332 ctx, float x, float y, float w, String label, boolean value, int mouseX, int mouseY) {
        boolean hovered = Render2D.hovered(mouseX, mouseY, x, y, w, 12);
        Render2D.text(ctx, label, x, y + 2, hovered ? Theme.TEXT : Theme.TEXT_DIM);
        float boxW = 18, boxH = 9;
        float boxX = x + w - boxW;
        // Switch is an 18 by 9 pill; its 7 px knob sits 1 px from the left when off and at boxX +
        // 10 when on.
        Render2D.roundedRect(ctx, boxX, y + 2, boxW, boxH, boxH / 2, value ? Theme.TOGGLE_ON : Theme.TOGGLE_OFF);
        Render2D.roundedRect(ctx, boxX + (value ? boxW - boxH + 1 : 1), y + 3, boxH - 2, boxH - 2, (boxH - 2) / 2, Theme.KNOB);
    }

    private void button(class_332 ctx, float x, float y, float w, String label, int mouseX, int mouseY) {
        boolean hovered = Render2D.hovered(mouseX, mouseY, x, y, w, 14);
        Render2D.roundedRect(ctx, x, y, w, 14, 4, hovered ? ColorUtil.setAlpha(Theme.ACCENT, 90) : 0xFF1A2842);
        Render2D.textCentered(ctx, label, x + w / 2f, y + 3.5f, hovered ? Theme.TEXT : Theme.TEXT_DIM);
    }

    // ---- взаимодействие ----

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the panel's horizontal band is tested here; a press there that misses every panel
        // row and the panel's height falls through to the modules.
        float px = panelX();
        // handlePanelClick uses up any click on the panel, and leaves those above or below it to
        // the modules there.
        if (mouseX >= px && mouseX <= px + PANEL_W) {
            if (handlePanelClick(mouseX, mouseY, px)) return true;
        }

        List<HudModule> list = visibleModules();
        // Walks backwards so the module drawn on top gets the press when frames overlap.
        for (int i = list.size() - 1; i >= 0; i--) {
            HudModule hud = list.get(i);
            if (Render2D.hovered(mouseX, mouseY, hud.getScreenX(), hud.getScreenY(),
                    hud.getScaledWidth(), hud.getScaledHeight())) {
                // Any button selects the module; only the left button starts a drag, and only when
                // the module is unlocked, while the right button toggles its lock.
                selected = hud;
                if (button == 0 && !hud.isLocked()) {
                    dragging = hud;
                    dragOffsetX = (float) mouseX - hud.getScreenX();
                    dragOffsetY = (float) mouseY - hud.getScreenY();
                }
                if (button == 1) hud.setLocked(!hud.isLocked());
                return true;
            }
        }
        // A press on empty space clears the selection before the base handler runs.
        selected = null;
        return super.method_25402(mouseX, mouseY, button);
    }

    private boolean handlePanelClick(double mouseX, double mouseY, float px) {
        float x = px + 12;
        float w = PANEL_W - 24;
        // Starts at 71, the ty of the first row after the panel's heading label in drawSidePanel.
        float y = 50 + 10 + 11;

        if (selected != null) {
            y += 16;
            // Each y + 12 is that slider's track line, matching trackY in slider.
            if (sliderClick(selected.scale, mouseX, mouseY, x, y + 12, w)) return true;
            y += 24;
            if (sliderClick(selected.opacity, mouseX, mouseY, x, y + 12, w)) return true;
            y += 24;
            if (sliderClick(selected.posX, mouseX, mouseY, x, y + 12, w)) return true;
            y += 24;
            if (sliderClick(selected.posY, mouseX, mouseY, x, y + 12, w)) return true;
            y += 26;
        } else {
            y += 18;
        }

        // Each of these checks toggles its flag and consumes the press.
        if (rowHit(mouseX, mouseY, x, y, w)) { showGrid = !showGrid; return true; }
        y += 15;
        if (rowHit(mouseX, mouseY, x, y, w)) { snapEnabled = !snapEnabled; return true; }
        y += 15;
        if (rowHit(mouseX, mouseY, x, y, w)) { showGuides = !showGuides; return true; }
        y += 15;
        // The lock row consumes the press even with nothing selected, though it then changes
        // nothing.
        if (rowHit(mouseX, mouseY, x, y, w)) {
            if (selected != null) selected.setLocked(!selected.isLocked());
            return true;
        }
        y += 20;

        // Resets only the selected module's position, scale and opacity; with no selection the
        // press is still consumed.
        if (Render2D.hovered(mouseX, mouseY, x, y, w, 14)) {
            if (selected != null) {
                selected.posX.reset();
                selected.posY.reset();
                selected.scale.reset();
                selected.opacity.reset();
            }
            return true;
        }
        y += 17;
        if (Render2D.hovered(mouseX, mouseY, x, y, w, 14)) {
            // Resets every module the manager holds, including disabled ones that are not drawn.
            for (HudModule hud : PovkaVisuals.getHudManager().getHudModules()) {
                hud.posX.reset();
                hud.posY.reset();
                hud.scale.reset();
                hud.opacity.reset();
            }
            PovkaVisuals.getNotifications().push(I18n.get("notify.reset"), NotificationManager.Type.INFO);
            return true;
        }
        // The panel is drawn 196 high from y 50; the last button may reach past it.
        return mouseY >= 50 && mouseY <= Math.max(50 + 196, y + 14);
    }

    /**
     * Uses the same 12 px row height as the hover test in toggleRow, so drawn hover and click area
     * agree.
     */
    private boolean rowHit(double mouseX, double mouseY, float x, float y, float w) {
        return Render2D.hovered(mouseX, mouseY, x, y, w, 12);
    }

    /**
     * Set by sliderClick and cleared on release; while set it takes precedence over module
     * dragging in the drag handler.
     */
    private NumberSetting draggedSetting;
    private float draggedSliderX, draggedSliderW;

    private boolean sliderClick(NumberSetting setting, double mouseX, double mouseY, float x, float y, float w) {
        // Hit box spans 2 px past each end of the track and from 4 px above it to 7 px below.
        if (Render2D.hovered(mouseX, mouseY, x - 2, y - 4, w + 4, 11)) {
            // Progress is the cursor's fraction of the track width, so with x = 100 and w = 126 a
            // press at 163 gives 0.5.
            setting.setProgress((mouseX - x) / w);
            draggedSetting = setting;
            draggedSliderX = x;
            draggedSliderW = w;
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // A slider drag is checked first, so a slider press never moves a module even if one lies
        // underneath.
        if (draggedSetting != null) {
            draggedSetting.setProgress((mouseX - draggedSliderX) / draggedSliderW);
            return true;
        }
        if (dragging != null) {
            float newX = (float) mouseX - dragOffsetX;
            float newY = (float) mouseY - dragOffsetY;
            // Cleared before snapping so only the guides caught by this event are drawn.
            activeVerticalGuides.clear();
            activeHorizontalGuides.clear();
            if (snapEnabled) {
                float[] snapped = snap(dragging, newX, newY);
                newX = snapped[0];
                newY = snapped[1];
            }
            // Clamping runs after snapping, keeping the module fully on screen even if that pulls
            // it off a guide line.
            newX = Math.max(0, Math.min(field_22789 - dragging.getScaledWidth(), newX));
            newY = Math.max(0, Math.min(field_22790 - dragging.getScaledHeight(), newY));
            dragging.setScreenX(newX);
            dragging.setScreenY(newY);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    /**
     * Tests screen centre, then the 2 px edge insets, then other modules' matching edges; each
     * test reads x or y as already adjusted, so a later match overrides an earlier one, and an
     * axis with no match rounds to GRID_STEP. Example: width 320, w = 40, x = 139 puts the centre
     * at 159, 1 px from 160, so x becomes 140 with a guide at 160.
     */
    private float[] snap(HudModule hud, float x, float y) {
        float w = hud.getScaledWidth();
        float h = hud.getScaledHeight();
        float centerX = field_22789 / 2f;
        float centerY = field_22790 / 2f;

        if (Math.abs((x + w / 2f) - centerX) < SNAP_DISTANCE) {
            x = centerX - w / 2f;
            activeVerticalGuides.add(centerX);
        }
        if (Math.abs((y + h / 2f) - centerY) < SNAP_DISTANCE) {
            y = centerY - h / 2f;
            activeHorizontalGuides.add(centerY);
        }

        // The screen-edge insets are 2 px, not 0.
        if (Math.abs(x - 2) < SNAP_DISTANCE) {
            x = 2;
            activeVerticalGuides.add(2f);
        }
        if (Math.abs(y - 2) < SNAP_DISTANCE) {
            y = 2;
            activeHorizontalGuides.add(2f);
        }
        if (Math.abs((x + w) - (field_22789 - 2)) < SNAP_DISTANCE) {
            x = field_22789 - 2 - w;
            activeVerticalGuides.add(field_22789 - 2f);
        }
        if (Math.abs((y + h) - (field_22790 - 2)) < SNAP_DISTANCE) {
            y = field_22790 - 2 - h;
            activeHorizontalGuides.add(field_22790 - 2f);
        }

        // Aligns only like edges, left with left, top with top, right with right and bottom with
        // bottom; a module's right edge never snaps to another's left edge.
        for (HudModule other : visibleModules()) {
            if (other == hud) continue;
            float ox = other.getScreenX();
            float oy = other.getScreenY();
            if (Math.abs(x - ox) < SNAP_DISTANCE) {
                x = ox;
                activeVerticalGuides.add(ox);
            }
            if (Math.abs(y - oy) < SNAP_DISTANCE) {
                y = oy;
                activeHorizontalGuides.add(oy);
            }
            float otherRight = ox + other.getScaledWidth();
            float otherBottom = oy + other.getScaledHeight();
            if (Math.abs((x + w) - otherRight) < SNAP_DISTANCE) {
                x = otherRight - w;
                activeVerticalGuides.add(otherRight);
            }
            if (Math.abs((y + h) - otherBottom) < SNAP_DISTANCE) {
                y = otherBottom - h;
                activeHorizontalGuides.add(otherBottom);
            }
        }

        // Grid rounding applies per axis only when no guide was caught; x = 23 becomes round(4.6)
        // × 5 = 25.
        if (activeVerticalGuides.isEmpty()) x = Math.round(x / GRID_STEP) * GRID_STEP;
        if (activeHorizontalGuides.isEmpty()) y = Math.round(y / GRID_STEP) * GRID_STEP;

        return new float[]{x, y};
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Any release ends both kinds of drag and removes the guides, whichever button is lifted.
        dragging = null;
        draggedSetting = null;
        activeVerticalGuides.clear();
        activeHorizontalGuides.clear();
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (selected != null) {
            // Each scroll step changes the selected module's scale by 0.05 wherever the cursor is;
            // the sign follows verticalAmount.
            selected.scale.setValue(selected.scale.get() + verticalAmount * 0.05);
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (selected != null) {
            // With shift held, arrows move by GRID_STEP; otherwise they move by 1 px.
            // These moves skip snapping and clamping.
            float step = (modifiers & GLFW.GLFW_MOD_SHIFT) != 0 ? GRID_STEP : 1;
            switch (keyCode) {
                case GLFW.GLFW_KEY_RIGHT -> { selected.setScreenX(selected.getScreenX() + step); return true; }
                case GLFW.GLFW_KEY_LEFT -> { selected.setScreenX(selected.getScreenX() - step); return true; }
                case GLFW.GLFW_KEY_DOWN -> { selected.setScreenY(selected.getScreenY() + step); return true; }
                case GLFW.GLFW_KEY_UP -> { selected.setScreenY(selected.getScreenY() - step); return true; }
                case GLFW.GLFW_KEY_L -> { selected.setLocked(!selected.isLocked()); return true; }
                // Disabling drops the module from visibleModules, so the selection is cleared with
                // it.
                case GLFW.GLFW_KEY_DELETE -> { selected.setEnabled(false); selected = null; return true; }
            }
        }
        // G toggles the grid whether or not a module is selected.
        if (keyCode == GLFW.GLFW_KEY_G) { showGrid = !showGrid; return true; }
        return super.method_25404(keyCode, scanCode, modifiers);
    }
}
