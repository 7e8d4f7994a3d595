/*
 * Draws and drives a full-screen menu: a centred panel with five pages (module grid, favourites,
 * profiles, servers, client settings), a row of dock buttons below it, and a per-module settings
 * card to its left. Each draw pass works out the layout again from field_22789, field_22790 and
 * fixed offsets, and each click handler repeats the same arithmetic to hit-test, so drawing and
 * click code must change in step. Draw, click, drag, key and char handlers share state held in
 * fields: the page and category, search text, scroll targets, the open card, the bar being
 * dragged, the bind waiting for a key and the focused text setting. Closing fades the animations
 * out and saves the config, and the draw method then passes null to method_1507 once the fade
 * ends.
 */
package fun.calvenor.povkavisuals.gui;

import fun.calvenor.povkavisuals.PovkaVisuals;
import fun.calvenor.povkavisuals.core.Category;
import fun.calvenor.povkavisuals.core.KeybindManager;
import fun.calvenor.povkavisuals.core.Module;
import fun.calvenor.povkavisuals.core.ModuleManager;
import fun.calvenor.povkavisuals.core.NotificationManager;
import fun.calvenor.povkavisuals.core.ProfileManager;
import fun.calvenor.povkavisuals.core.setting.BooleanSetting;
import fun.calvenor.povkavisuals.core.setting.ColorSetting;
import fun.calvenor.povkavisuals.core.setting.KeybindSetting;
import fun.calvenor.povkavisuals.core.setting.ModeSetting;
import fun.calvenor.povkavisuals.core.setting.NumberSetting;
import fun.calvenor.povkavisuals.core.setting.Setting;
import fun.calvenor.povkavisuals.core.setting.TextSetting;
import fun.calvenor.povkavisuals.lang.I18n;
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
 * All hit tests use the unscaled layout. The scale pushed in method_25394 changes only what is
 * drawn, so while the panel grows in, the drawn panel is slightly smaller than its click areas.
 */
public class ClickGuiScreen extends class_437 {
   /**
    * contentW and contentH return 516 and 242 as literals. These equal 560 less two 22 paddings,
    * and 300 less the 46-unit header offset (34 + 12) and a 12-unit bottom margin.
    */
   private static final float PANEL_W = 560.0F;
   private static final float PANEL_H = 300.0F;
   private static final float PADDING = 22.0F;
   private static final float TABS_H = 34.0F;
   /**
    * Module and profile rows are 40 high and stacked at a pitch of 48, which is ROW_H plus
    * ROW_GAP. The drawing and hit-testing code write that pitch as the literal 48.
    */
   private static final float ROW_H = 40.0F;
   private static final float ROW_GAP = 8.0F;
   /**
    * Dock buttons are 30 square with 8 between them, so each one sits 38 to the right of the one
    * before. Six items span 6 × 30 + 5 × 8 = 220, and dockX centres that width.
    */
   private static final float DOCK_ICON = 30.0F;
   private static final float DOCK_GAP = 8.0F;
   /**
    * Card slots are drawn 16 in from the card's left edge and 178 wide (210 − 32). The literal 178
    * appears in both the drawing and the click code.
    */
   private static final float SETTINGS_W = 210.0F;
   /**
    * openAnim sets the fade of most colours through c() and the panel's scale. method_25419
    * changes its duration and easing before aiming it at 0, and method_25426 sets them back only
    * by snapping and retargeting.
    */
   private final Animation openAnim = new Animation(0.0, 0.36, Easing.EXPO);
   private final Animation logoAnim = new Animation(0.0, 0.5, Easing.BACK);
   private final Animation dockAnim = new Animation(0.0, 0.45, Easing.BACK);
   /**
    * scrollAnim follows scrollTarget. The module and profile pages share both, which is why each
    * page or category switch sets scrollTarget back to 0.
    */
   private final Animation scrollAnim = new Animation(0.0, 0.22, Easing.EASE_OUT);
   private final Animation settingsAnim = new Animation(0.0, 0.3, Easing.CUBIC);
   private final Animation tabIndicator = new Animation(0.0, 0.28, Easing.CUBIC);
   /**
    * Hover animations keyed by strings such as "tab3", "search", "dock" + id and "profile" +
    * preset id. Entries are created on first use and stay for the life of the screen.
    */
   private final Map<String, Animation> hovers = new HashMap<>();
   /**
    * Set once by method_25419. From then on the draw method waits for openAnim to fall below 0.01.
    */
   private boolean closing;
   private Tab tab = Tab.MODULES;
   private Category category = Category.HUD;
   /**
    * A non-empty search replaces the category and favourites selection in visibleModules and hides
    * the active-category underline.
    */
   private String search = "";
   /**
    * Set on every click that reaches the search-box test in method_25402: true inside the box,
    * false anywhere else. A click outside the box therefore ends search typing.
    */
   private boolean searchFocused;
   private ModuleManager.Sorting sorting = ModuleManager.Sorting.ALPHABET;
   /**
    * The module whose settings card is open, or null for no card. The slider icon and a
    * right-click on a row toggle it, and the card's × button clears it.
    */
   private Module settingsTarget;
   /**
    * Only the lower bound 0 is applied when this is written. The page renderers apply the upper
    * bound while drawing.
    */
   private double scrollTarget;
   /**
    * Applied directly with no animation. Its upper bound is clamped in renderSettingsCard.
    */
   private double settingsScroll;
   /**
    * At most one of these three drag fields is set by a click, and method_25406 clears all three
    * on release.
    */
   private NumberSetting draggingSlider;
   private ColorSetting draggingHue;
   private ColorSetting draggingOpacity;
   /**
    * Screen x and width of the bar being dragged, written by whichever drag starts. method_25403
    * turns the mouse x into a fraction of this span.
    */
   private float sliderX;
   private float sliderW;
   /**
    * The bind waiting for the next key or mouse button. startBinding keeps at most one bind in
    * listening state.
    */
   private KeybindSetting listeningBind;
   /**
    * The text setting receiving characters. It is cleared by any click in method_25402 and by
    * Enter or Escape.
    */
   private TextSetting focusedText;

   public ClickGuiScreen() {
      super(class_2561.method_43470("Povka Visuals"));
   }

   /**
    * Restarts the entry animations from 0 each time this runs and snaps tabIndicator to the
    * current category's ordinal.
    */
   protected void method_25426() {
      this.openAnim.snap(0.0);
      this.openAnim.setTarget(1.0);
      this.logoAnim.snap(0.0);
      this.logoAnim.setTarget(1.0);
      this.dockAnim.snap(0.0);
      this.dockAnim.setTarget(1.0);
      this.tabIndicator.snap(this.category.ordinal());
   }

   public boolean method_25421() {
      return false;
   }

   /**
    * The closing flag guards this method, so repeated calls neither restart the fade nor save
    * twice. The fade-out is shorter than the opening (0.24 and 0.2 with ease-in). The config is
    * saved at the start of the fade, while the screen stays up until openAnim drops below 0.01.
    */
   @Override
   public void method_25419() {
      if (!this.closing) {
         this.closing = true;
         this.openAnim.duration(0.24).easing(Easing.EASE_IN);
         this.openAnim.setTarget(0.0);
         this.logoAnim.duration(0.2).easing(Easing.EASE_IN);
         this.logoAnim.setTarget(0.0);
         this.dockAnim.duration(0.2).easing(Easing.EASE_IN);
         this.dockAnim.setTarget(0.0);
         PovkaVisuals.getConfigManager().save();
      }
   }

   /**
    * Returns the animation for id, creating it with a 0.16 ease-out on first request so hover
    * highlights fade rather than jump.
    */
   private Animation hover(String id) {
      return this.hovers.computeIfAbsent(id, k -> new Animation(0.0, 0.16, Easing.EASE_OUT));
   }

   /**
    * Centres the 560-wide panel horizontally. For example, a field_22789 of 960 gives (960 − 560)
    * / 2 = 200.
    */
   private float panelX() {
      return (this.field_22789 - PANEL_W) / 2.0F;
   }

   /**
    * Centres the panel vertically, then moves it 8 down. For example, a field_22790 of 540 gives
    * (540 − 300) / 2 + 8 = 128.
    */
   private float panelY() {
      return (this.field_22790 - PANEL_H) / 2.0F + 8.0F;
   }

   private float contentX() {
      return this.panelX() + PADDING;
   }

   private float contentW() {
      return 516.0F;
   }

   private float contentY() {
      return this.panelY() + TABS_H + 12.0F;
   }

   private float contentH() {
      return 242.0F;
   }

   /**
    * Scales a colour's alpha by openAnim so it fades with the panel. The dock and the card pass
    * their own fade factors to ColorUtil.withAlpha instead.
    */
   private int c(int color) {
      return ColorUtil.withAlpha(color, this.openAnim.get());
   }

   /**
    * Once closing has faded openAnim below 0.01, the frame draws nothing and passes null to
    * method_1507 on field_22787 when that is non-null. Otherwise it draws back to front: dimmed
    * backdrop, logo, the scaled panel with its header and active page, then the dock and settings
    * card outside the scale so they sit on top.
    */
   public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
      double open = this.openAnim.get();
      if (this.closing && open < 0.01) {
         if (this.field_22787 != null) {
            this.field_22787.method_1507(null);
         }
      } else {
         ctx.method_25294(0, 0, this.field_22789, this.field_22790, ColorUtil.withAlpha(0xA8050912, open));
         this.renderLogo(ctx);
         float px = this.panelX();
         float py = this.panelY();
         // Scales around the panel centre (280 and 150 are half of 560 and 300), from 0.965 at
         // open = 0 up to 1.0 when fully open.
         Render2D.pushScale(ctx, px + 280.0F, py + 150.0F, (float)Animation.lerp(0.965, 1.0, open));
         Render2D.shadow(ctx, px, py, PANEL_W, PANEL_H, 18.0F, (float)open);
         Render2D.roundedGradient(ctx, px, py, PANEL_W, PANEL_H, 18.0F, ColorUtil.withAlpha(0xF2141C2B, open), ColorUtil.withAlpha(0xF20B1220, open));
         Render2D.roundedRect(ctx, px + 18.0F, py, 524.0F, 1.2F, 0.6F, ColorUtil.withAlpha(ColorUtil.setAlpha(Theme.ACCENT, 130), open));
         this.renderTabs(ctx, px, py, mouseX, mouseY);
         // FAVORITES has no case of its own and falls to the module grid; visibleModules then
         // picks the favourites.
         switch (this.tab) {
            case PROFILES:
               this.renderProfiles(ctx, mouseX, mouseY);
               break;
            case SERVERS:
               this.renderServers(ctx, mouseX, mouseY);
               break;
            case SETTINGS:
               this.renderClientSettings(ctx, mouseX, mouseY);
               break;
            default:
               this.renderModules(ctx, mouseX, mouseY);
         }

         Render2D.pop(ctx);
         this.renderDock(ctx, mouseX, mouseY);
         // The card is also drawn while settingsAnim is above 0.01 with no target, because
         // renderSettingsCard is where settingsAnim is aimed back at 0 after the card closes.
         if (this.settingsTarget != null || this.settingsAnim.get() > 0.01) {
            this.renderSettingsCard(ctx, mouseX, mouseY);
         }
      }
   }

   /**
    * Centres a 34-unit logo 14 above the panel. At a = 0 it sits 12 lower and rises as logoAnim
    * grows; at a = 0.5 the offset is 6.
    */
   private void renderLogo(class_332 ctx) {
      double a = this.logoAnim.get();
      if (a >= 0.01) {
         float size = 34.0F;
         float x = (this.field_22789 - size) / 2.0F;
         float y = this.panelY() - size - 14.0F + (float)((1.0 - a) * 12.0);
         PovkaLogo.drawGlowing(ctx, x, y, size, a);
      }
   }

   /**
    * One label per Category value, read by ordinal in renderTabs and handleTabClick. It needs at
    * least as many entries as Category has values.
    */
   private static final String[] TAB_NAMES = new String[]{"Бой", "HUD", "Камера", "Игрок", "Мир", "Визуал", "Чат", "FPS", "Утилиты", "Вид"};

   /**
    * On the modules page this draws the category labels in one line with the search box at the
    * right. On other pages it draws a title and subtitle instead. The search box is drawn on every
    * page.
    */
   private void renderTabs(class_332 ctx, float px, float py, int mouseX, int mouseY) {
      float x = this.contentX();
      float w = this.contentW();
      float y = py + 14.0F;
      if (this.tab == Tab.MODULES) {
         float cursor = x;

         // cursor moves right by each label's width plus the separator's. handleTabClick repeats
         // the same walk to find the clicked label.
         for (int i = 0; i < Category.values().length; i++) {
            String name = TAB_NAMES[i];
            float tw = Render2D.textWidth(name);
            boolean active = this.category == Category.values()[i] && this.search.isEmpty();
            // The hover rectangle extends 3 past each side of the label and starts 4 above the
            // text. handleTabClick uses the same rectangle.
            boolean hovered = Render2D.hovered(mouseX, mouseY, cursor - 3.0F, y - 4.0F, tw + 6.0F, 16.0F);
            Animation hv = this.hover("tab" + i);
            hv.setTarget(hovered ? 1.0 : 0.0);
            double h = hv.get();
            int color = active ? Theme.TEXT : ColorUtil.lerpColor(Theme.TEXT_MUTED, Theme.TEXT_DIM, h);
            Render2D.text(ctx, name, cursor, y, this.c(color));
            if (active) {
               Render2D.roundedRect(ctx, cursor, y + 12.0F, tw, 1.4F, 0.7F, this.c(Theme.ACCENT));
            }

            cursor += tw;
            // A separator follows every label except the last.
            if (i < Category.values().length - 1) {
               Render2D.text(ctx, " / ", cursor, y, this.c(ColorUtil.setAlpha(Theme.TEXT_MUTED, 110)));
               cursor += Render2D.textWidth(" / ");
            }
         }
      } else {
         Render2D.text(ctx, this.headerTitle(), x, y, this.c(Theme.TEXT));
         Render2D.text(ctx, this.headerSubtitle(), x + Render2D.textWidth(this.headerTitle()) + 10.0F, y, this.c(Theme.TEXT_MUTED));
      }

      // The box is 130 wide and right-aligned in the content area, starting at py + 9 and 20 high.
      // method_25402 tests this same rectangle to focus search.
      float boxW = 130.0F;
      float boxX = x + w - boxW;
      float boxY = py + 9.0F;
      float boxH = 20.0F;
      boolean hovered = Render2D.hovered(mouseX, mouseY, boxX, boxY, boxW, boxH);
      Animation hv = this.hover("search");
      // The highlight stays on while the box is focused, even with the mouse elsewhere.
      hv.setTarget(!this.searchFocused && !hovered ? 0.0 : 1.0);
      double h = hv.get();
      Render2D.roundedRect(ctx, boxX, boxY, boxW, boxH, 10.0F, this.c(ColorUtil.lerpColor(0x66111A28, 0x99182A44, h)));
      Icons.search(ctx, boxX + 6.0F, boxY + 5.0F, 10.0F, this.c(this.searchFocused ? Theme.ACCENT_LIGHT : Theme.TEXT_MUTED));
      // The placeholder appears only when the query is empty and the box is unfocused. Focusing an
      // empty box shows nothing, so only the caret is visible.
      String shown = this.search.isEmpty() && !this.searchFocused ? I18n.get("gui.search") : this.search;
      // Text is trimmed to 96 (130 − 34), leaving room for the 20-unit icon indent at the left.
      Render2D.text(ctx, Render2D.trim(shown, (int)boxW - 34), boxX + 20.0F, boxY + 6.0F, this.c(this.search.isEmpty() && !this.searchFocused ? Theme.TEXT_MUTED : Theme.TEXT));
      // The caret blinks on a one-second cycle: visible while currentTimeMillis / 500 is even,
      // hidden for the next 500 ms.
      if (this.searchFocused && System.currentTimeMillis() / 500L % 2L == 0L) {
         Render2D.roundedRect(ctx, boxX + 21.0F + Render2D.textWidth(this.search), boxY + 5.0F, 1.0F, boxH - 10.0F, 0.5F, this.c(Theme.ACCENT_LIGHT));
      }
   }

   private String headerTitle() {
      return switch (this.tab) {
         case MODULES -> this.category.getDisplayName();
         case FAVORITES -> "Избранное";
         case PROFILES -> I18n.get("tab.profiles");
         case SERVERS -> I18n.get("tab.servers");
         case SETTINGS -> I18n.get("tab.settings");
      };
   }

   private String headerSubtitle() {
      return switch (this.tab) {
         case MODULES -> this.category.getDescription();
         case FAVORITES -> "то, что вы отметили звездой";
         case PROFILES -> "готовые наборы настроек";
         case SERVERS -> "наши и популярные площадки";
         case SETTINGS -> "язык, уведомления, клавиши";
      };
   }

   /**
    * Picks the module list for the grid and for hit-testing, then orders it with the current
    * sorting. Both callers rebuild it on every call, so the two always see the same order.
    */
   private List<Module> visibleModules() {
      ModuleManager manager = PovkaVisuals.getModuleManager();
      List<Module> base;
      // A non-empty search takes precedence over the page and category, so typing lists matches
      // from every category.
      if (!this.search.isEmpty()) {
         base = manager.search(this.search);
      } else if (this.tab == Tab.FAVORITES) {
         base = manager.getFavorites();
         // An empty favourites list is replaced by the 10 most recent modules.
         if (base.isEmpty()) {
            base = manager.getRecent(10);
         }
      } else {
         base = manager.getModules(this.category);
      }

      return manager.sorted(base, this.sorting);
   }

   /**
    * Lays modules out two per row inside a clipped area, then clamps scrollTarget and draws a
    * scrollbar when the rows overflow.
    */
   private void renderModules(class_332 ctx, int mouseX, int mouseY) {
      float x = this.contentX();
      float w = this.contentW();
      float top = this.contentY();
      float h = this.contentH();
      // Clips drawing to the content area plus 6 at the right; rows scrolled past it are cut off.
      ctx.method_44379((int)x, (int)top, (int)(x + w + 6.0F), (int)(top + h));
      this.scrollAnim.setTarget(this.scrollTarget);
      float y = top - (float)this.scrollAnim.get();
      List<Module> modules = this.visibleModules();
      // Two columns with an 8 gap: (516 − 8) / 2 = 254 per row.
      float rowW = (w - 8.0F) / 2.0F;
      if (modules.isEmpty()) {
         Render2D.textCentered(ctx, I18n.get("gui.nothing"), x + w / 2.0F, top + 50.0F, this.c(Theme.TEXT_MUTED));
      }

      for (int i = 0; i < modules.size(); i++) {
         // Even indices go left and odd ones right; i / 2 picks the grid row. For i = 5 the row is
         // at x + 262 and y + 96.
         float rx = x + (i % 2) * (rowW + 8.0F);
         float ry = y + i / 2 * 48.0F;
         this.renderRow(ctx, modules.get(i), rx, ry, rowW, mouseX, mouseY);
      }

      ctx.method_44380();
      // Rounds up, so 7 modules make 4 rows.
      int rows = (modules.size() + 1) / 2;
      float total = rows * 48.0F;
      // Keeps scrollTarget between 0 and the overflow. With 12 modules, total is 6 × 48 = 288 and
      // the upper bound is 288 − 242 = 46.
      this.scrollTarget = Math.max(0.0, Math.min(this.scrollTarget, Math.max(0.0F, total - h)));
      if (total > h) {
         float trackH = h - 8.0F;
         // The thumb is proportional to the visible share but never shorter than 24. For total 288
         // it is 234 × 242 / 288, about 196.6.
         float thumbH = Math.max(24.0F, trackH * (h / total));
         // The thumb follows the animated offset rather than scrollTarget; max(1, …) keeps the
         // divisor from reaching zero.
         float thumbY = top + 4.0F + (trackH - thumbH) * (float)(this.scrollAnim.get() / Math.max(1.0F, total - h));
         Render2D.roundedRect(ctx, x + w + 2.0F, thumbY, 3.0F, thumbH, 1.5F, this.c(ColorUtil.setAlpha(Theme.ACCENT, 190)));
      }
   }

   /**
    * Draws one 40-high module row. It uses the module's own hover and enable animations, so each
    * module keeps its animation state across pages.
    */
   private void renderRow(class_332 ctx, Module module, float x, float y, float w, int mouseX, int mouseY) {
      boolean hovered = Render2D.hovered(mouseX, mouseY, x, y, w, ROW_H);
      module.hoverAnimation.setTarget(hovered ? 1.0 : 0.0);
      double h = module.hoverAnimation.get();
      double on = module.enableAnimation.get();
      int background = ColorUtil.lerpColor(0x40182234, 0x99223350, h);
      Render2D.roundedRect(ctx, x, y, w, ROW_H, 12.0F, this.c(background));
      // The accent tint grows with enableAnimation up to alpha 26 and is skipped below 0.02.
      if (on > 0.02) {
         Render2D.roundedRect(ctx, x, y, w, ROW_H, 12.0F, this.c(ColorUtil.setAlpha(Theme.ACCENT, (int)(26.0 * on))));
      }

      float textX = x + 16.0F;
      int nameColor = ColorUtil.lerpColor(ColorUtil.lerpColor(Theme.TEXT_MUTED, Theme.TEXT_DIM, h), Theme.TEXT, on);
      boolean hasDesc = !module.getDescription().isBlank();
      // Without a description, the name is centred vertically in the 40-unit row.
      float nameY = hasDesc ? y + 10.0F : y + (ROW_H - Render2D.textHeight()) / 2.0F;
      // Name and description are trimmed to w − 80, or 174 for a 254-wide row, leaving space for
      // the icons and the switch.
      Render2D.text(ctx, Render2D.trim(module.getName(), (int)(w - 80.0F)), textX, nameY, this.c(nameColor));
      if (hasDesc) {
         Render2D.text(ctx, Render2D.trim(module.getDescription(), (int)(w - 80.0F)), textX, y + 22.0F, this.c(ColorUtil.setAlpha(Theme.TEXT_MUTED, 190)));
      }

      float togW = 26.0F;
      float togH = 14.0F;
      float togX = x + w - togW - 14.0F;
      float togY = y + (ROW_H - togH) / 2.0F;
      // The 26 × 14 switch sits 14 from the row's right edge and is centred vertically.
      Render2D.roundedRect(ctx, togX, togY, togW, togH, togH / 2.0F, this.c(ColorUtil.lerpColor(0xFF243046, Theme.TOGGLE_ON, on)));
      float knob = togH - 4.0F;
      // The 10-unit knob moves 12 (togW − togH) as enableAnimation goes from 0 to 1.
      Render2D.roundedRect(ctx, togX + 2.0F + (float)((togW - togH) * on), togY + 2.0F, knob, knob, knob / 2.0F, this.c(ColorUtil.lerpColor(0xFF7E8CA6, Theme.KNOB, on)));
      // The settings, key and star icons appear only while the row is hovered, at x + w − 84 and
      // then 16 and 32 further right. handleModuleClick uses the same offsets.
      if (h > 0.05) {
         float ix = x + w - togW - 58.0F;
         float iy = y + 14.0F;
         if (!module.getSettings().isEmpty()) {
            boolean ih = Render2D.hovered(mouseX, mouseY, ix, iy, 12.0F, 12.0F);
            Icons.sliders(ctx, ix, iy, 12.0F, this.c(ColorUtil.withAlpha(ih ? Theme.WHITE : Theme.TEXT_MUTED, h)));
         }

         boolean kh = Render2D.hovered(mouseX, mouseY, ix + 16.0F, iy, 12.0F, 12.0F);
         Icons.keyboard(
            ctx,
            ix + 16.0F,
            iy,
            12.0F,
            this.c(ColorUtil.withAlpha(module.keybind.isBound() ? Theme.ACCENT_LIGHT : (kh ? Theme.WHITE : Theme.TEXT_MUTED), h))
         );
         boolean sh = Render2D.hovered(mouseX, mouseY, ix + 32.0F, iy, 12.0F, 12.0F);
         Icons.star(ctx, ix + 32.0F, iy, 12.0F, this.c(ColorUtil.withAlpha(module.isFavorite() ? 0xFFFFD166 : (sh ? Theme.WHITE : Theme.TEXT_MUTED), h)));
      } else if (module.isFavorite()) {
         Icons.star(ctx, x + w - togW - 26.0F, y + 14.0F, 12.0F, this.c(0xFFFFD166));
      }
   }

   /**
    * Places the card 14 left of the panel. At settingsAnim 0 it sits 24 closer to the panel, and
    * it slides out to its final place as the value reaches 1.
    */
   private float settingsCardX() {
      return this.panelX() - SETTINGS_W - 14.0F + (float)((1.0 - this.settingsAnim.get()) * 24.0);
   }

   /**
    * Aims settingsAnim at 1 while a target exists and at 0 otherwise, then draws the card: header
    * with × button, clipped slot list, and reset button.
    */
   private void renderSettingsCard(class_332 ctx, int mouseX, int mouseY) {
      this.settingsAnim.setTarget(this.settingsTarget != null ? 1.0 : 0.0);
      double t = this.settingsAnim.get();
      if (t >= 0.01 && this.settingsTarget != null) {
         // The card fades with both the panel's open state and its own animation.
         double a = this.openAnim.get() * t;
         float x = this.settingsCardX();
         float y = this.panelY() + 20.0F;
         // contentHeight is 40 plus every slot's height; the 40 is excluded when the slot list is
         // measured for scrolling. The card is contentHeight + 26, capped at 260.
         float contentHeight = 40.0F;
         contentHeight += this.settingsTarget.keybind.getHeight();

         for (Setting<?> setting : this.settingsTarget.getSettings()) {
            contentHeight += setting.getHeight();
         }

         float h = Math.min(260.0F, contentHeight + 26.0F);
         Render2D.shadow(ctx, x, y, SETTINGS_W, h, 16.0F, (float)a);
         Render2D.roundedGradient(ctx, x, y, SETTINGS_W, h, 16.0F, ColorUtil.withAlpha(0xF2161F30, a), ColorUtil.withAlpha(0xF20C1322, a));
         Render2D.text(ctx, this.settingsTarget.getName(), x + 16.0F, y + 13.0F, ColorUtil.withAlpha(Theme.TEXT, a));
         boolean closeHovered = Render2D.hovered(mouseX, mouseY, x + SETTINGS_W - 26.0F, y + 9.0F, 16.0F, 16.0F);
         Render2D.textCentered(ctx, "×", x + SETTINGS_W - 18.0F, y + 10.0F, ColorUtil.withAlpha(closeHovered ? Theme.TEXT : Theme.TEXT_MUTED, a));
         float top = y + 30.0F;
         // The slot list runs from 30 below the card top to 22 above its bottom. For slots
         // totalling 300, contentHeight is 340, h is 260, listH is 208 and the maximum scroll is
         // 92.
         float listH = h - 52.0F;
         // The upper scroll bound: the slots' own height (contentHeight less 40) less the list's.
         this.settingsScroll = Math.min(this.settingsScroll, Math.max(0.0F, contentHeight - 40.0F - listH));
         ctx.method_44379((int)x, (int)top, (int)(x + SETTINGS_W), (int)(top + listH));
         float sy = top - (float)this.settingsScroll;
         // The module's keybind always takes the first slot, ahead of its own settings.
         // handleSettingsCardClick walks the slots in the same order.
         sy += this.renderSetting(ctx, this.settingsTarget.keybind, x + 16.0F, sy, 178.0F, a);

         for (Setting<?> s : this.settingsTarget.getSettings()) {
            sy += this.renderSetting(ctx, s, x + 16.0F, sy, 178.0F, a);
         }

         ctx.method_44380();
         // The reset button is 14 high and 20 above the card's bottom edge, outside the clipped
         // list.
         float btnY = y + h - 20.0F;
         boolean rh = Render2D.hovered(mouseX, mouseY, x + 16.0F, btnY, 178.0F, 14.0F);
         Render2D.roundedRect(ctx, x + 16.0F, btnY, 178.0F, 14.0F, 7.0F, ColorUtil.withAlpha(rh ? ColorUtil.setAlpha(Theme.ACCENT, 150) : 0x55223350, a));
         Render2D.textCentered(ctx, I18n.get("gui.reset_module"), x + 105.0F, btnY + 3.5F, ColorUtil.withAlpha(rh ? Theme.TEXT : Theme.TEXT_DIM, a));
      }
   }

   /**
    * Draws one setting at its slot's top-left and returns the setting's height. Callers add that
    * height to stack the next slot; the offsets for each type are mirrored in settingSlotClick.
    */
   private float renderSetting(class_332 ctx, Setting<?> setting, float x, float y, float w, double a) {
      int dim = ColorUtil.withAlpha(Theme.TEXT_DIM, a);
      int accentLight = ColorUtil.withAlpha(Theme.ACCENT_LIGHT, a);
      if (setting instanceof BooleanSetting bs) {
         Render2D.text(ctx, setting.getName(), x, y + 3.0F, dim);
         double t = bs.animation.get();
         float bw = 20.0F;
         float bh = 10.0F;
         Render2D.roundedRect(
            ctx, x + w - bw, y + 2.0F, bw, bh, bh / 2.0F, ColorUtil.withAlpha(ColorUtil.lerpColor(0xFF243046, Theme.TOGGLE_ON, t), a)
         );
         Render2D.roundedRect(
            ctx, x + w - bw + 1.5F + (float)((bw - bh) * t), y + 3.5F, bh - 3.0F, bh - 3.0F, (bh - 3.0F) / 2.0F, ColorUtil.withAlpha(Theme.KNOB, a)
         );
      } else if (setting instanceof NumberSetting ns) {
         Render2D.text(ctx, setting.getName(), x, y + 1.0F, dim);
         Render2D.textRight(ctx, ns.getDisplayValue(), x + w, y + 1.0F, accentLight);
         float ty = y + 14.0F;
         Render2D.roundedRect(ctx, x, ty, w, 3.0F, 1.5F, ColorUtil.withAlpha(0xFF1B2540, a));
         // The fill is w times the progress, and the 7-wide knob is centred on the fill's end.
         float filled = (float)(w * ns.getProgress());
         Render2D.roundedGradient(ctx, x, ty, filled, 3.0F, 1.5F, accentLight, ColorUtil.withAlpha(Theme.ACCENT, a));
         Render2D.roundedRect(ctx, x + filled - 3.5F, ty - 2.5F, 7.0F, 8.0F, 3.5F, ColorUtil.withAlpha(Theme.KNOB, a));
      } else if (setting instanceof ModeSetting ms) {
         Render2D.text(ctx, setting.getName(), x, y + 3.0F, dim);
         String value = ms.get();
         // The mode pill fits the text plus 18 but never exceeds w − 50, so the setting name keeps
         // at least 50 on the left.
         float bw = Math.min(w - 50.0F, Render2D.textWidth(value) + 18);
         Render2D.roundedRect(ctx, x + w - bw, y, bw, 14.0F, 7.0F, ColorUtil.withAlpha(0x66223350, a));
         Render2D.text(ctx, Render2D.trim(value, (int)bw - 16), x + w - bw + 7.0F, y + 3.0F, ColorUtil.withAlpha(Theme.TEXT, a));
         Render2D.text(ctx, "—", x + w - 12.0F, y + 3.0F, ColorUtil.withAlpha(Theme.TEXT_MUTED, a));
      } else if (setting instanceof KeybindSetting ks) {
         Render2D.text(ctx, setting.getName(), x, y + 3.0F, dim);
         String value = ks.getDisplayName();
         // The bind pill is limited to w − 40 and turns accent-coloured while waiting for a key.
         float bw = Math.min(w - 40.0F, Render2D.textWidth(value) + 18);
         Render2D.roundedRect(
            ctx, x + w - bw, y, bw, 14.0F, 7.0F, ColorUtil.withAlpha(ks.isListening() ? ColorUtil.setAlpha(Theme.ACCENT, 170) : 0x66223350, a)
         );
         Render2D.textCentered(ctx, value, x + w - bw / 2.0F, y + 3.0F, ColorUtil.withAlpha(ks.isListening() ? Theme.TEXT : Theme.TEXT_DIM, a));
      } else if (setting instanceof TextSetting ts) {
         Render2D.text(ctx, setting.getName(), x, y + 1.0F, dim);
         // The text box sits 12 below the label and is tinted brighter while focused.
         Render2D.roundedRect(ctx, x, y + 12.0F, w, 14.0F, 7.0F, ColorUtil.withAlpha(ts.isFocused() ? 0x99223350 : 0x66182234, a));
         Render2D.text(ctx, Render2D.trim(ts.get(), (int)w - 14), x + 7.0F, y + 15.0F, ColorUtil.withAlpha(Theme.TEXT, a));
      } else if (setting instanceof ColorSetting cs) {
         Render2D.text(ctx, setting.getName(), x, y + 1.0F, dim);
         Render2D.textRight(ctx, cs.getHex(), x + w, y + 1.0F, ColorUtil.withAlpha(Theme.TEXT_MUTED, a));
         Render2D.roundedRect(ctx, x, y + 12.0F, 18.0F, 18.0F, 6.0F, ColorUtil.withAlpha(cs.getBase(), a));
         float hx = x + 24.0F;
         float hw = w - 24.0F;
         // The hue strip is one column per unit of width, each with hue i / steps. For w = 178
         // that is 154 columns.
         int steps = (int)hw;

         for (int i = 0; i < steps; i++) {
            Render2D.rect(ctx, hx + i, y + 13.0F, 1.0F, 7.0F, ColorUtil.withAlpha(ColorUtil.hsb((float)i / steps, 1.0F, 1.0F), a));
         }

         // The 2-wide hue marker sits at the hue fraction along the strip.
         float knobX = hx + hw * cs.getHue();
         Render2D.roundedRect(ctx, knobX - 1.0F, y + 12.0F, 2.0F, 9.0F, 1.0F, ColorUtil.withAlpha(Theme.KNOB, a));
         float oy = y + 23.0F;
         Render2D.roundedRect(ctx, hx, oy, hw, 6.0F, 3.0F, ColorUtil.withAlpha(0xFF1B2540, a));
         // The opacity bar fills in proportion to opacity out of 255.
         Render2D.roundedRect(ctx, hx, oy, hw * cs.getOpacity() / 255.0F, 6.0F, 3.0F, ColorUtil.withAlpha(cs.getBase(), a));
         float py = y + 34.0F;

         // Preset swatches are 10 square at a 12 pitch from the slot's left edge.
         for (int i = 0; i < ColorSetting.PRESETS.length; i++) {
            Render2D.roundedRect(ctx, x + i * 12, py, 10.0F, 10.0F, 3.0F, ColorUtil.withAlpha(ColorSetting.PRESETS[i], a));
         }

         // The rainbow button takes the rightmost 44 of the preset row.
         float rx = x + w - 44.0F;
         Render2D.roundedRect(ctx, rx, py, 44.0F, 10.0F, 5.0F, ColorUtil.withAlpha(cs.isRainbow() ? ColorUtil.setAlpha(Theme.ACCENT, 160) : 0x66223350, a));
         Render2D.textCentered(ctx, "радуга", rx + 22.0F, py + 1.0F, ColorUtil.withAlpha(cs.isRainbow() ? Theme.TEXT : Theme.TEXT_MUTED, a));
      }

      return setting.getHeight();
   }

   /**
    * Lists presets as full-width rows at a 48 pitch inside a clipped area, then clamps
    * scrollTarget against the list height. No scrollbar is drawn on this page.
    */
   private void renderProfiles(class_332 ctx, int mouseX, int mouseY) {
      float x = this.contentX();
      float w = this.contentW();
      float top = this.contentY();
      float h = this.contentH();
      ctx.method_44379((int)x, (int)top, (int)(x + w), (int)(top + h));
      this.scrollAnim.setTarget(this.scrollTarget);
      float y = top - (float)this.scrollAnim.get();
      ProfileManager profiles = PovkaVisuals.getProfileManager();

      for (ProfileManager.Preset preset : profiles.getPresets()) {
         // The active preset is the one whose id equals the current profile.
         boolean active = preset.id.equals(profiles.getCurrentProfile());
         boolean hovered = Render2D.hovered(mouseX, mouseY, x, y, w, ROW_H);
         Animation hv = this.hover("profile" + preset.id);
         hv.setTarget(hovered ? 1.0 : 0.0);
         // The active row keeps a fixed highlight; the others fade with hover.
         int background = active ? 0x99223350 : ColorUtil.lerpColor(0x40182234, 0x99202E48, hv.get());
         Render2D.roundedRect(ctx, x, y, w, ROW_H, 12.0F, this.c(background));
         Render2D.text(ctx, preset.name, x + 16.0F, y + 10.0F, this.c(active ? Theme.TEXT : Theme.TEXT_DIM));
         Render2D.text(ctx, Render2D.trim(preset.description, (int)(w - 120.0F)), x + 16.0F, y + 22.0F, this.c(ColorUtil.setAlpha(Theme.TEXT_MUTED, 190)));
         // The button label depends on whether the preset is active, and the pill width follows
         // the label plus 20.
         String action = active ? "активен" : I18n.get("profile.apply");
         float bw = Render2D.textWidth(action) + 20;
         Render2D.roundedRect(
            ctx, x + w - bw - 14.0F, y + 12.5F, bw, 15.0F, 7.5F, this.c(active ? 0x55223350 : ColorUtil.setAlpha(Theme.ACCENT, 150))
         );
         Render2D.textCentered(ctx, action, x + w - bw / 2.0F - 14.0F, y + 12.5F + 4.0F, this.c(active ? Theme.TEXT_MUTED : Theme.TEXT));
         y += 48.0F;
      }

      ctx.method_44380();
      // The upper clamp is presets × 48 less 242; three presets (144) fit without scrolling.
      float total = PovkaVisuals.getProfileManager().getPresets().size() * 48.0F;
      this.scrollTarget = Math.max(0.0, Math.min(this.scrollTarget, Math.max(0.0F, total - h)));
   }

   /**
    * Draws a 56-high banner for the pinned server and a 22-high button 66 below the content top.
    * handleServersClick tests the same two rectangles.
    */
   private void renderServers(class_332 ctx, int mouseX, int mouseY) {
      float x = this.contentX();
      float w = this.contentW();
      float top = this.contentY();
      ServerListScreen.ServerEntry pinned = ServerListScreen.getPinned();
      boolean hovered = Render2D.hovered(mouseX, mouseY, x, top, w, 56.0F);
      // A slow wave between 0 and 1 (1.2 radians per second) blends the banner colour. Without
      // hover the blend is halved, so it pulses less.
      double pulse = (Math.sin(System.nanoTime() / 1.0E9 * 1.2) + 1.0) / 2.0;
      Render2D.roundedGradient(
         ctx,
         x,
         top,
         w,
         56.0F,
         14.0F,
         this.c(ColorUtil.lerpColor(0xFF16294A, 0xFF1E3B6C, pulse * (hovered ? 1.0 : 0.5))),
         this.c(0xFF101C33)
      );
      PovkaLogo.draw(ctx, x + 14.0F, top + 14.0F, 28.0F, this.openAnim.get());
      Render2D.text(ctx, pinned.name, x + 50.0F, top + 13.0F, this.c(Theme.TEXT));
      Render2D.text(ctx, pinned.ip, x + 50.0F, top + 25.0F, this.c(Theme.ACCENT_LIGHT));
      Render2D.text(ctx, pinned.description, x + 50.0F, top + 38.0F, this.c(Theme.TEXT_MUTED));
      // The badge text switches on hover, and its pill width follows the text plus 18.
      String badge = hovered ? "Скопировать IP" : I18n.get("servers.pinned");
      float bw = Render2D.textWidth(badge) + 18;
      Render2D.roundedRect(ctx, x + w - bw - 14.0F, top + 20.0F, bw, 16.0F, 8.0F, this.c(hovered ? ColorUtil.setAlpha(Theme.ACCENT, 190) : 0x55FFFFFF));
      Render2D.textCentered(ctx, badge, x + w - bw / 2.0F - 14.0F, top + 24.0F, this.c(Theme.TEXT));
      boolean listHover = Render2D.hovered(mouseX, mouseY, x, top + 66.0F, w, 22.0F);
      Render2D.roundedRect(ctx, x, top + 66.0F, w, 22.0F, 11.0F, this.c(listHover ? ColorUtil.setAlpha(Theme.ACCENT, 140) : 0x55223350));
      Render2D.textCentered(ctx, "Открыть полный список серверов", x + w / 2.0F, top + 73.0F, this.c(listHover ? Theme.TEXT : Theme.TEXT_DIM));
   }

   /**
    * Stacks 21-high rows from 4 below the content top: language, notifications, autosave and
    * smooth interface, then an 8 gap, a 16-high header and one bind row per action.
    * handleClientSettingsClick steps through the same offsets.
    */
   private void renderClientSettings(class_332 ctx, int mouseX, int mouseY) {
      float x = this.contentX();
      float w = this.contentW();
      float y = this.contentY() + 4.0F;
      y += this.settingRow(ctx, x, y, w, I18n.get("settings.language"), I18n.getLanguage().displayName, mouseX, mouseY);
      y += this.toggleRow(ctx, x, y, w, I18n.get("settings.notifications"), PovkaVisuals.getNotifications().isEnabled());
      y += this.toggleRow(ctx, x, y, w, I18n.get("settings.autosave"), PovkaVisuals.getConfigManager().isAutosave());
      // This row always shows its switch in the on position.
      y += this.toggleRow(ctx, x, y, w, "Сглаженный интерфейс", true);
      y += 8.0F;
      Render2D.text(ctx, "Клавиши действий", x, y, this.c(Theme.TEXT));
      y += 16.0F;

      // Each action shows its current bind from the keybind manager; a click on the pill starts
      // listening for that bind.
      for (KeybindManager.Action action : KeybindManager.Action.values()) {
         KeybindSetting bind = PovkaVisuals.getKeybindManager().getBind(action);
         y += this.settingRow(ctx, x, y, w, action.displayName, bind.getDisplayName(), mouseX, mouseY);
      }
   }

   /**
    * Draws a label with a right-aligned pill at least 70 wide (text plus 20). It returns the fixed
    * 21 advance rather than a measured height.
    */
   private float settingRow(class_332 ctx, float x, float y, float w, String label, String value, int mouseX, int mouseY) {
      Render2D.text(ctx, label, x, y + 4.0F, this.c(Theme.TEXT_DIM));
      float bw = Math.max(70, Render2D.textWidth(value) + 20);
      boolean hovered = Render2D.hovered(mouseX, mouseY, x + w - bw, y, bw, 16.0F);
      Render2D.roundedRect(ctx, x + w - bw, y, bw, 16.0F, 8.0F, this.c(hovered ? ColorUtil.setAlpha(Theme.ACCENT, 140) : 0x55223350));
      Render2D.textCentered(ctx, value, x + w - bw / 2.0F, y + 4.0F, this.c(Theme.TEXT));
      return 21.0F;
   }

   /**
    * Draws a label with a 22 × 11 switch at the right edge and returns the fixed 21 advance.
    */
   private float toggleRow(class_332 ctx, float x, float y, float w, String label, boolean value) {
      Render2D.text(ctx, label, x, y + 4.0F, this.c(Theme.TEXT_DIM));
      float bw = 22.0F;
      float bh = 11.0F;
      Render2D.roundedRect(ctx, x + w - bw, y + 3.0F, bw, bh, bh / 2.0F, this.c(value ? Theme.TOGGLE_ON : 0xFF243046));
      // The knob sits at 1.5 when off and at 12.5 (22 − 11 + 1.5) when on.
      Render2D.roundedRect(ctx, x + w - bw + (value ? bw - bh + 1.5F : 1.5F), y + 4.5F, bh - 3.0F, bh - 3.0F, (bh - 3.0F) / 2.0F, this.c(Theme.KNOB));
      return 21.0F;
   }

   // A null tab opens the HUD editor instead of switching tabs.
   private record DockItem(String id, Tab tab) {}

   /**
    * Builds the dock list again on each call. Its order sets both the button positions and the
    * click mapping in method_25402.
    */
   private List<DockItem> dockItems() {
      List<DockItem> items = new ArrayList<>();
      items.add(new DockItem("modules", Tab.MODULES));
      items.add(new DockItem("fav", Tab.FAVORITES));
      items.add(new DockItem("profiles", Tab.PROFILES));
      items.add(new DockItem("servers", Tab.SERVERS));
      items.add(new DockItem("hud", null));
      items.add(new DockItem("settings", Tab.SETTINGS));
      return items;
   }

   private float dockX() {
      List<DockItem> items = this.dockItems();
      float total = items.size() * DOCK_ICON + (items.size() - 1) * DOCK_GAP;
      return (this.field_22789 - total) / 2.0F;
   }

   /**
    * The dock starts 16 below the panel's bottom edge.
    */
   private float dockY() {
      return this.panelY() + PANEL_H + 16.0F;
   }

   /**
    * Draws the dock with its own fade. Each button lifts 1.5 at full hover and shows a label above
    * it once hover passes 0.4.
    */
   private void renderDock(class_332 ctx, int mouseX, int mouseY) {
      double a = this.dockAnim.get();
      if (a >= 0.01) {
         float x = this.dockX();
         // The dock rises 14 into place as dockAnim goes from 0 to 1.
         float y = this.dockY() + (float)((1.0 - a) * 14.0);
         List<DockItem> items = this.dockItems();

         for (int i = 0; i < items.size(); i++) {
            DockItem item = items.get(i);
            float ix = x + i * 38.0F;
            // The HUD button has no tab, so it is never drawn as active.
            boolean active = item.tab() != null && this.tab == item.tab();
            boolean hovered = Render2D.hovered(mouseX, mouseY, ix, y, DOCK_ICON, DOCK_ICON);
            Animation hv = this.hover("dock" + item.id());
            hv.setTarget(hovered ? 1.0 : 0.0);
            double h = hv.get();
            int background = active
               ? ColorUtil.lerpColor(Theme.ACCENT, Theme.ACCENT_LIGHT, h * 0.4)
               : ColorUtil.lerpColor(0x99161F30, 0xCC223350, h);
            float lift = (float)(h * 1.5);
            Render2D.roundedRect(ctx, ix, y - lift, DOCK_ICON, DOCK_ICON, 10.0F, ColorUtil.withAlpha(background, a));
            int iconColor = active ? Theme.WHITE : ColorUtil.lerpColor(Theme.TEXT_MUTED, Theme.WHITE, h);
            float is = 15.0F;
            float iax = ix + (DOCK_ICON - is) / 2.0F;
            float iay = y - lift + (DOCK_ICON - is) / 2.0F;
            int drawn = ColorUtil.withAlpha(iconColor, a);
            // The default branch draws the gear for the "settings" item.
            switch (item.id()) {
               case "modules":
                  Icons.layout(ctx, iax, iay, is, drawn);
                  break;
               case "fav":
                  Icons.star(ctx, iax, iay, is, drawn);
                  break;
               case "profiles":
                  Icons.profile(ctx, iax, iay, is, drawn);
                  break;
               case "servers":
                  Icons.server(ctx, iax, iay, is, drawn);
                  break;
               case "hud":
                  Icons.sliders(ctx, iax, iay, is, drawn);
                  break;
               default:
                  Icons.gear(ctx, iax, iay, is, drawn);
            }

            if (h > 0.4) {
               String label = switch (item.id()) {
                  case "modules" -> I18n.get("tab.modules");
                  case "fav" -> "Избранное";
                  case "profiles" -> I18n.get("tab.profiles");
                  case "servers" -> I18n.get("tab.servers");
                  case "hud" -> I18n.get("tab.hud");
                  default -> I18n.get("tab.settings");
               };
               float tw = Render2D.textWidth(label) + 14;
               // The label pill is centred on ix + 15, the middle of the 30-wide button, and sits
               // 20 above it.
               Render2D.roundedRect(ctx, ix + 15.0F - tw / 2.0F, y - 20.0F, tw, 15.0F, 7.5F, ColorUtil.withAlpha(0xF2161F30, a * h));
               Render2D.textCentered(ctx, label, ix + 15.0F, y - 16.0F, ColorUtil.withAlpha(Theme.TEXT, a * h));
            }
         }
      }
   }

   /**
    * Clicks are handled in a fixed order, and the first match consumes the click: a bind waiting
    * for input, the text focus reset, dock buttons, the settings card, the search box, category
    * labels, then the active page's handler. Anything left goes to super.
    */
   @Override
   public boolean method_25402(double mouseX, double mouseY, int button) {
      if (this.listeningBind != null) {
         // Mouse buttons are stored offset by 1000 to keep them apart from key codes.
         this.listeningBind.setValue(KeybindManager.MOUSE_OFFSET + button);
         this.finishBinding();
         return true;
      }

      // Any click ends text editing; a click on a text slot starts it again.
      if (this.focusedText != null) {
         this.focusedText.setFocused(false);
         this.focusedText = null;
      }

      float py = this.panelY();
      float dx = this.dockX();
      float dy = this.dockY();
      // Each button is tested at dx + i × 38, matching renderDock but without the hover lift or
      // the entry slide.
      List<DockItem> items = this.dockItems();

      for (int i = 0; i < items.size(); i++) {
         float ix = dx + i * 38.0F;
         if (Render2D.hovered(mouseX, mouseY, ix, dy, DOCK_ICON, DOCK_ICON)) {
            DockItem item = items.get(i);
            // The HUD item has no tab and opens a new HudEditorScreen through method_1507 rather
            // than changing the page.
            if (item.tab() == null) {
               if (this.field_22787 != null) {
                  this.field_22787.method_1507(new HudEditorScreen());
               }
            } else {
               // Changing page clears the search and scroll. The category stays as it was.
               this.tab = item.tab();
               this.search = "";
               this.scrollTarget = 0.0;
            }

            return true;
         }
      }

      // The card is tested before the search box and the page, so its clicks take precedence
      // wherever it overlaps them.
      if (this.settingsTarget != null && this.handleSettingsCardClick(mouseX, mouseY, button)) {
         return true;
      }

      // Any click that gets this far refocuses or unfocuses search, so a click on a module row
      // also ends search typing.
      float searchX = this.contentX() + this.contentW() - 130.0F;
      this.searchFocused = Render2D.hovered(mouseX, mouseY, searchX, py + 9.0F, 130.0F, 20.0F);
      if (this.searchFocused) {
         return true;
      }

      // Category labels exist only on the modules page, so this test runs only there.
      if (this.tab == Tab.MODULES && this.handleTabClick(mouseX, mouseY, py)) {
         return true;
      }

      switch (this.tab) {
         case PROFILES:
            if (this.handleProfileClick(mouseX, mouseY)) {
               return true;
            }
            break;
         case SERVERS:
            if (this.handleServersClick(mouseX, mouseY)) {
               return true;
            }
            break;
         case SETTINGS:
            if (this.handleClientSettingsClick(mouseX, mouseY)) {
               return true;
            }
            break;
         default:
            if (this.handleModuleClick(mouseX, mouseY, button)) {
               return true;
            }
      }

      return super.method_25402(mouseX, mouseY, button);
   }

   /**
    * Walks the labels with the same widths and hit rectangles as renderTabs. On a match it
    * switches category, clears search and scroll, and aims tabIndicator at the new index.
    */
   private boolean handleTabClick(double mouseX, double mouseY, float py) {
      float cursor = this.contentX();
      float y = py + 14.0F;

      for (int i = 0; i < Category.values().length; i++) {
         float tw = Render2D.textWidth(TAB_NAMES[i]);
         if (Render2D.hovered(mouseX, mouseY, cursor - 3.0F, y - 4.0F, tw + 6.0F, 16.0F)) {
            this.category = Category.values()[i];
            this.search = "";
            this.scrollTarget = 0.0;
            this.tabIndicator.setTarget(i);
            return true;
         }

         cursor += tw + Render2D.textWidth(" / ");
      }

      return false;
   }

   /**
    * Finds the clicked row with the grid arithmetic from renderModules, then checks the settings,
    * key and star icons before falling back to the row action.
    */
   private boolean handleModuleClick(double mouseX, double mouseY, int button) {
      float x = this.contentX();
      float w = this.contentW();
      float rowW = (w - 8.0F) / 2.0F;
      // Uses the animated offset, as drawing does, so clicks land on the rows where they currently
      // appear.
      float y = this.contentY() - (float)this.scrollAnim.get();
      List<Module> modules = this.visibleModules();
      // Rows scrolled out of the clipped content area take no click.
      if (mouseY < this.contentY() || mouseY > this.contentY() + this.contentH()) {
         return false;
      }

      for (int i = 0; i < modules.size(); i++) {
         Module module = modules.get(i);
         float rx = x + (i % 2) * (rowW + 8.0F);
         float ry = y + i / 2 * 48.0F;
         if (Render2D.hovered(mouseX, mouseY, rx, ry, rowW, ROW_H)) {
            // Icon x is the row's right edge less the 26 switch width and 58, the same as
            // renderRow. The icons respond even when hover has not yet faded them in.
            float ix = rx + rowW - 26.0F - 58.0F;
            float iy = ry + 14.0F;
            // The settings icon only counts for modules that have settings, matching renderRow,
            // which hides it otherwise.
            if (!module.getSettings().isEmpty() && Render2D.hovered(mouseX, mouseY, ix, iy, 12.0F, 12.0F)) {
               // Clicking the same module again closes the card; any change of target resets the
               // card's scroll to 0.
               this.settingsTarget = this.settingsTarget == module ? null : module;
               this.settingsScroll = 0.0;
               return true;
            }

            if (Render2D.hovered(mouseX, mouseY, ix + 16.0F, iy, 12.0F, 12.0F)) {
               this.startBinding(module.keybind);
               return true;
            }

            if (Render2D.hovered(mouseX, mouseY, ix + 32.0F, iy, 12.0F, 12.0F)) {
               module.setFavorite(!module.isFavorite());
               return true;
            }

            // A right-click on the row body opens or closes the card like the settings icon; any
            // other button toggles the module.
            if (button == 1) {
               this.settingsTarget = this.settingsTarget == module ? null : module;
               this.settingsScroll = 0.0;
            } else {
               module.toggle();
            }

            return true;
         }
      }

      return false;
   }

   /**
    * Steps through the presets at the 48 pitch and scroll offset used by renderProfiles. A click
    * anywhere in a row applies that preset, including the one already active, and pushes a success
    * notification.
    */
   private boolean handleProfileClick(double mouseX, double mouseY) {
      float x = this.contentX();
      float w = this.contentW();
      float y = this.contentY() - (float)this.scrollAnim.get();
      // Rows scrolled out of the clipped content area take no click.
      if (mouseY < this.contentY() || mouseY > this.contentY() + this.contentH()) {
         return false;
      }

      for (ProfileManager.Preset preset : PovkaVisuals.getProfileManager().getPresets()) {
         if (Render2D.hovered(mouseX, mouseY, x, y, w, ROW_H)) {
            PovkaVisuals.getProfileManager().applyPreset(preset.id);
            PovkaVisuals.getNotifications().push(I18n.get("profile.applied", preset.name), NotificationManager.Type.SUCCESS);
            return true;
         }

         y += 48.0F;
      }

      return false;
   }

   /**
    * Tests the banner and list-button rectangles drawn by renderServers. The banner copies the
    * pinned IP, and the button opens a ServerListScreen built with this screen.
    */
   private boolean handleServersClick(double mouseX, double mouseY) {
      float x = this.contentX();
      float w = this.contentW();
      float top = this.contentY();
      if (Render2D.hovered(mouseX, mouseY, x, top, w, 56.0F)) {
         this.copyPinnedIp();
         return true;
      } else if (Render2D.hovered(mouseX, mouseY, x, top + 66.0F, w, 22.0F)) {
         if (this.field_22787 != null) {
            this.field_22787.method_1507(new ServerListScreen(this));
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Passes the pinned IP to method_1455 only when field_22787 and its field_1774 are both
    * non-null. The success notification is pushed either way.
    */
   private void copyPinnedIp() {
      ServerListScreen.ServerEntry pinned = ServerListScreen.getPinned();
      if (this.field_22787 != null && this.field_22787.field_1774 != null) {
         this.field_22787.field_1774.method_1455(pinned.ip);
      }

      PovkaVisuals.getNotifications().push(I18n.get("notify.ip_copied", pinned.ip), NotificationManager.Type.SUCCESS);
   }

   /**
    * Repeats the row offsets of renderClientSettings. The language pill and the notification and
    * autosave switches are tested in that order, then one pill per keybind action.
    */
   private boolean handleClientSettingsClick(double mouseX, double mouseY) {
      float x = this.contentX();
      float w = this.contentW();
      float y = this.contentY() + 4.0F;
      String lang = I18n.getLanguage().displayName;
      // Matches settingRow's pill width, computed from the current language name before the click
      // changes it.
      float bw = Math.max(70, Render2D.textWidth(lang) + 20);
      if (Render2D.hovered(mouseX, mouseY, x + w - bw, y, bw, 16.0F)) {
         // Any language other than RU switches to RU; RU switches to EN.
         I18n.setLanguage(I18n.getLanguage() == I18n.Language.RU ? I18n.Language.EN : I18n.Language.RU);
         return true;
      } else {
         y += 21.0F;
         // Matches toggleRow's switch rectangle: 22 × 11 at the right edge, 3 below the row top.
         if (Render2D.hovered(mouseX, mouseY, x + w - 22.0F, y + 3.0F, 22.0F, 11.0F)) {
            PovkaVisuals.getNotifications().setEnabled(!PovkaVisuals.getNotifications().isEnabled());
            return true;
         } else {
            y += 21.0F;
            if (Render2D.hovered(mouseX, mouseY, x + w - 22.0F, y + 3.0F, 22.0F, 11.0F)) {
               PovkaVisuals.getConfigManager().setAutosave(!PovkaVisuals.getConfigManager().isAutosave());
               return true;
            } else {
               // Skips the autosave and smooth-UI rows plus the section header.
               y += 66.0F;

               for (KeybindManager.Action action : KeybindManager.Action.values()) {
                  KeybindSetting bind = PovkaVisuals.getKeybindManager().getBind(action);
                  // Width is computed from each bind's current display name, as settingRow does
                  // when drawing.
                  float boxW = Math.max(70, Render2D.textWidth(bind.getDisplayName()) + 20);
                  if (Render2D.hovered(mouseX, mouseY, x + w - boxW, y, boxW, 16.0F)) {
                     this.startBinding(bind);
                     return true;
                  }

                  y += 21.0F;
               }

               return false;
            }
         }
      }
   }

   /**
    * Inside the card's column, every click is consumed; only clicks outside the 210-wide column
    * fall through to the rest of the screen.
    */
   private boolean handleSettingsCardClick(double mouseX, double mouseY, int button) {
      float x = this.settingsCardX();
      if (mouseX < x || mouseX > x + SETTINGS_W) {
         return false;
      } else {
         float y = this.panelY() + 20.0F;
         // Recomputes the card height the same way renderSettingsCard does, so the × and reset
         // buttons are tested where they were drawn.
         float contentHeight = 40 + this.settingsTarget.keybind.getHeight();

         for (Setting<?> setting : this.settingsTarget.getSettings()) {
            contentHeight += setting.getHeight();
         }

         float h = Math.min(260.0F, contentHeight + 26.0F);
         if (Render2D.hovered(mouseX, mouseY, x + SETTINGS_W - 26.0F, y + 9.0F, 16.0F, 16.0F)) {
            this.settingsTarget = null;
            return true;
         } else {
            // The reset button is tested before the list-range check because it lies below the
            // list's lower edge at y + h − 22.
            float btnY = y + h - 20.0F;
            if (Render2D.hovered(mouseX, mouseY, x + 16.0F, btnY, 178.0F, 14.0F)) {
               // Resets the target module's settings and pushes an info notification.
               this.settingsTarget.reset();
               PovkaVisuals.getNotifications().push(I18n.get("notify.reset"), NotificationManager.Type.INFO);
               return true;
            } else if (mouseY < y + 30.0F || mouseY > y + h - 22.0F) {
               // Slots scrolled or capped out of the list's clip (y + 30 to y + h - 22) take no click.
               return true;
            } else {
               // Walks the slots from the scrolled top, keybind first and then each setting,
               // adding each height just as drawing does.
               float sy = y + 30.0F - (float)this.settingsScroll;
               float sx = x + 16.0F;
               float sw = 178.0F;
               if (this.settingSlotClick(this.settingsTarget.keybind, sx, sy, sw, mouseX, mouseY, button)) {
                  return true;
               } else {
                  sy += this.settingsTarget.keybind.getHeight();

                  for (Setting<?> s : this.settingsTarget.getSettings()) {
                     if (this.settingSlotClick(s, sx, sy, sw, mouseX, mouseY, button)) {
                        return true;
                     }

                     sy += s.getHeight();
                  }

                  // Clicks between slots, or on a slot with no matching type, are still consumed.
                  return true;
               }
            }
         }
      }
   }

   /**
    * Returns false when the click is outside this slot's vertical range, so the caller moves on to
    * the next slot. Inside the range, the setting's type selects the action.
    */
   private boolean settingSlotClick(Setting<?> setting, float x, float y, float w, double mouseX, double mouseY, int button) {
      if (mouseY < y || mouseY > y + setting.getHeight()) {
         return false;
      } else {
         if (setting instanceof BooleanSetting bs) {
            bs.toggle();
            this.settingsTarget.markChanged();
            return true;
         } else if (setting instanceof NumberSetting ns) {
            // Starts a drag and applies the press position at once. For a slot at x = 100 with w =
            // 178, a click at 189 sets progress 0.5.
            this.draggingSlider = ns;
            this.sliderX = x;
            this.sliderW = w;
            ns.setProgress((mouseX - x) / w);
            this.settingsTarget.markChanged();
            return true;
         } else {
            if (setting instanceof ModeSetting ms) {
               // Button 1 steps the mode backward; any other button steps it forward.
               if (button == 1) {
                  ms.previous();
               } else {
                  ms.next();
               }

               this.settingsTarget.markChanged();
               return true;
            } else if (setting instanceof KeybindSetting bs) {
               this.startBinding(bs);
               return true;
            } else if (setting instanceof TextSetting ts) {
               // Only one text setting is focused at a time: method_25402 has already unfocused the
               // previous one.
               this.focusedText = ts;
               ts.setFocused(true);
               return true;
            } else if (setting instanceof ColorSetting cs) {
               // The hue strip (y + 13 to y + 20), the opacity bar (y + 23 to y + 29) and the
               // preset row (y + 34 to y + 44) are tested in turn, matching the drawn areas.
               float hx = x + 24.0F;
               float hw = w - 24.0F;
               if (mouseY >= y + 13.0F && mouseY <= y + 20.0F && mouseX >= hx) {
                  cs.setHue((float)((mouseX - hx) / hw));
                  this.draggingHue = cs;
                  this.sliderX = hx;
                  this.sliderW = hw;
                  return true;
               } else if (mouseY >= y + 23.0F && mouseY <= y + 29.0F && mouseX >= hx) {
                  // Opacity is the fraction along the bar times 255; 77 into a 154-wide bar gives
                  // 127.
                  cs.setOpacity((int)((mouseX - hx) / hw * 255.0));
                  this.draggingOpacity = cs;
                  this.sliderX = hx;
                  this.sliderW = hw;
                  return true;
               } else {
                  float py = y + 34.0F;
                  if (mouseY >= py && mouseY <= py + 10.0F) {
                     // The rainbow button is tested before the swatches because it shares their
                     // row at the right end.
                     if (mouseX >= x + w - 44.0F) {
                        cs.setRainbow(!cs.isRainbow());
                        return true;
                     }

                     for (int i = 0; i < ColorSetting.PRESETS.length; i++) {
                        float sx = x + i * 12;
                        if (mouseX >= sx && mouseX <= sx + 10.0F) {
                           cs.setValue(ColorSetting.PRESETS[i]);
                           return true;
                        }
                     }
                  }

                  // A click anywhere else in a colour slot is consumed without a change.
                  return true;
               }
            } else {
               return false;
            }
         }
      }
   }

   /**
    * Ends listening on any previous bind before starting the new one, so only one bind waits for
    * input at a time.
    */
   private void startBinding(KeybindSetting bind) {
      if (this.listeningBind != null) {
         this.listeningBind.setListening(false);
      }

      this.listeningBind = bind;
      bind.setListening(true);
   }

   /**
    * Stops listening and reports the result. The new key is already stored by this point; a
    * conflict only produces a warning notification naming the other bind.
    */
   private void finishBinding() {
      if (this.listeningBind != null) {
         this.listeningBind.setListening(false);
         // The bind itself is passed along with its key so the search can tell it apart from other
         // binds.
         String conflict = PovkaVisuals.getKeybindManager().findConflict(this.listeningBind.getKey(), this.listeningBind);
         if (conflict != null) {
            PovkaVisuals.getNotifications().push(I18n.get("notify.keybind_conflict", conflict), NotificationManager.Type.WARNING);
         } else {
            PovkaVisuals.getNotifications()
               .push(I18n.get("notify.keybind_set", this.listeningBind.getDisplayName()), NotificationManager.Type.SUCCESS);
         }

         this.listeningBind = null;
      }
   }

   /**
    * Maps the mouse x to a fraction of the stored bar span and applies it to whichever drag is
    * active. A slider drag takes precedence over hue, and hue over opacity.
    */
   @Override
   public boolean method_25403(double mouseX, double mouseY, int button, double dx, double dy) {
      if (this.draggingSlider != null) {
         this.draggingSlider.setProgress((mouseX - this.sliderX) / this.sliderW);
         return true;
      } else if (this.draggingHue != null) {
         this.draggingHue.setHue((float)((mouseX - this.sliderX) / this.sliderW));
         return true;
      } else if (this.draggingOpacity != null) {
         this.draggingOpacity.setOpacity((int)((mouseX - this.sliderX) / this.sliderW * 255.0));
         return true;
      } else {
         return super.method_25403(mouseX, mouseY, button, dx, dy);
      }
   }

   /**
    * Ends every drag on any button release, then lets the base class handle the release.
    */
   @Override
   public boolean method_25406(double mouseX, double mouseY, int button) {
      this.draggingSlider = null;
      this.draggingHue = null;
      this.draggingOpacity = null;
      return super.method_25406(mouseX, mouseY, button);
   }

   @Override
   public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
      // Anywhere left of the panel while a card is open, the wheel scrolls the card 20 per step;
      // otherwise the active list 30 per step. Only the lower bound is applied here;
      // renderSettingsCard, renderModules and renderProfiles clamp the upper bound every frame.
      if (this.settingsTarget != null && mouseX < this.panelX()) {
         this.settingsScroll = Math.max(0.0, this.settingsScroll - verticalAmount * 20.0);
         return true;
      } else {
         this.scrollTarget = Math.max(0.0, this.scrollTarget - verticalAmount * 30.0);
         return true;
      }
   }

   /**
    * Key handling follows the same precedence as clicks: a bind waiting for input, the focused
    * text setting, search, then the close keys and Tab.
    */
   @Override
   public boolean method_25404(int keyCode, int scanCode, int modifiers) {
      if (this.listeningBind != null) {
         // Escape clears the bind.
         if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            this.listeningBind.setValue(GLFW.GLFW_KEY_UNKNOWN);
         } else {
            // Stores the key code combined with whatever modifiers are currently held.
            this.listeningBind.setValue(KeybindManager.withCurrentModifiers(keyCode));
         }

         this.finishBinding();
         return true;
      } else {
         if (this.focusedText != null) {
            if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
               this.focusedText.backspace();
               return true;
            }

            // Both Enter and Escape end text editing, so Escape does not close the screen while a
            // text setting is focused.
            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_ESCAPE) {
               this.focusedText.setFocused(false);
               this.focusedText = null;
               return true;
            }
         }

         // Other keys pressed while search is focused fall through, so Tab still cycles sorting
         // and Escape still closes the screen.
         if (this.searchFocused) {
            if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
               if (!this.search.isEmpty()) {
                  // Removes the last character and returns the grid to the top.
                  this.search = this.search.substring(0, this.search.length() - 1);
                  this.scrollTarget = 0.0;
               }

               return true;
            }

            if (keyCode == GLFW.GLFW_KEY_ENTER) {
               this.searchFocused = false;
               return true;
            }
         }

         // Escape and right shift both close through method_25419, so the fade-out and config save
         // still run. While typing, right shift types a capital letter and closes nothing.
         if (keyCode != GLFW.GLFW_KEY_ESCAPE && (keyCode != GLFW.GLFW_KEY_RIGHT_SHIFT || this.focusedText != null || this.searchFocused)) {
            if (keyCode == GLFW.GLFW_KEY_TAB) {
               // Steps to the next sorting value and wraps from the last back to the first, then
               // announces the new order.
               this.sorting = ModuleManager.Sorting.values()[(this.sorting.ordinal() + 1) % ModuleManager.Sorting.values().length];
               PovkaVisuals.getNotifications().push(I18n.get("gui.sort") + ": " + this.sorting.displayName);
               return true;
            } else {
               return super.method_25404(keyCode, scanCode, modifiers);
            }
         } else {
            this.method_25419();
            return true;
         }
      }
   }

   /**
    * Typed characters go to the focused text setting first and to the search box second;
    * characters below the space character are passed on to the base class.
    */
   @Override
   public boolean method_25400(char chr, int modifiers) {
      if (this.focusedText != null && chr >= ' ') {
         this.focusedText.append(chr);
         return true;
      } else if (this.searchFocused && chr >= ' ' && this.search.length() < 24) {
         this.search = this.search + chr;
         this.scrollTarget = 0.0;
         return true;
      } else {
         return super.method_25400(chr, modifiers);
      }
   }

   /**
    * The pages the panel can show. FAVORITES reuses the module grid, and the dock maps one button
    * to each value plus the HUD editor button.
    */
   private static enum Tab {
      MODULES,
      FAVORITES,
      PROFILES,
      SERVERS,
      SETTINGS;
   }
}
