package fun.calvenor.povkavisuals.hud;

import fun.calvenor.povkavisuals.core.Category;
import fun.calvenor.povkavisuals.core.Module;
import fun.calvenor.povkavisuals.core.setting.BooleanSetting;
import fun.calvenor.povkavisuals.core.setting.ColorSetting;
import fun.calvenor.povkavisuals.core.setting.NumberSetting;
import fun.calvenor.povkavisuals.util.ColorUtil;
import fun.calvenor.povkavisuals.util.Render2D;
import fun.calvenor.povkavisuals.util.Theme;

import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Базовый класс для любого HUD-элемента (оверлей поверх игры). Настройки из
 * {@link Module} дополняются позицией, размером, фоном, цветом и общей
 * прозрачностью, чтобы каждый отдельный HUD-элемент не описывал их заново.
 * Положение задаётся в процентах от экрана, а не в пикселях — так оно
 * сохраняется правильно даже при изменении размера окна.
 */
public abstract class HudModule extends Module {

    /**
     * Stored as a percent of the screen, with a range of 0..100 and a step of 0.1.
     */
    public final NumberSetting posX = number("Позиция X", "Положение по горизонтали, % экрана", 2, 0, 100, 0.1);
    public final NumberSetting posY = number("Позиция Y", "Положение по вертикали, % экрана", 2, 0, 100, 0.1);
    /**
     * The range is 0.5..2.5. HudManager multiplies both axes by this value, and
     * getScaledWidth/getScaledHeight use the same factor.
     */
    public final NumberSetting scale = number("Масштаб", "Размер элемента", 1.0, 0.5, 2.5, 0.05);
    /**
     * The lower bound of 10 keeps alphaFactor within 0.1..1.0, so the element can't be made fully
     * invisible.
     */
    public final NumberSetting opacity = number("Прозрачность", "Непрозрачность элемента", 100, 10, 100, 1);
    public final BooleanSetting background = bool("Фон", "Рисовать панель под текстом", true);
    public final BooleanSetting shadow = bool("Тень текста", "Тень делает текст читаемым на светлом фоне", false);
    public final ColorSetting accent = color("Цвет акцента", "Цвет полоски и подсветки", Theme.ACCENT);

    private boolean locked;

    protected HudModule(String key, String name, String description, boolean enabledByDefault) {
        super(key, name, description, Category.HUD, enabledByDefault);
    }

    protected HudModule(String key, String name, String description, Category category, boolean enabledByDefault) {
        super(key, name, description, category, enabledByDefault);
    }

    /**
     * Ширина и высота самого элемента без масштабирования.
     */
    public abstract float getWidth();

    public abstract float getHeight();

    /**
     * Отрисовка элемента в точке {@code x}/{@code y}. Положение и масштаб заранее
     * применяет {@link HudManager}, поэтому оттуда передаются нули.
     */
    public abstract void renderHud(class_332 ctx, float x, float y);

    /**
     * Смещение элемента на экране в пикселях от верхнего левого угла.
     */
    public float getScreenX() {
        // Percent to pixels. For example, posX 2 on a width of 480 gives 9.6.
        return (float) (class_310.method_1551().method_22683().method_4486() * posX.get() / 100.0);
    }

    public float getScreenY() {
        return (float) (class_310.method_1551().method_22683().method_4502() * posY.get() / 100.0);
    }

    public void setScreenX(float x) {
        int width = class_310.method_1551().method_22683().method_4486();
        // This is the inverse of getScreenX. A zero width, as with a minimised window, would
        // otherwise divide by zero, so the position falls back to 0.
        posX.setValue(width == 0 ? 0 : x * 100.0 / width);
    }

    public void setScreenY(float y) {
        int height = class_310.method_1551().method_22683().method_4502();
        posY.setValue(height == 0 ? 0 : y * 100.0 / height);
    }

    /**
     * Ширина и высота уже с учётом масштаба — то, что {@link HudManager}
     * фактически отрисовал.
     */
    public float getScaledWidth() {
        // For example, a width of 60 at scale 1.5 gives 90.
        return getWidth() * scale.getFloat();
    }

    public float getScaledHeight() {
        return getHeight() * scale.getFloat();
    }

    /**
     * Признак закреплённого элемента.
     */
    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Общая прозрачность элемента от 0 до 1 (настройка {@link #opacity} в процентах).
     */
    public double alphaFactor() {
        // For example, an opacity of 60 gives 0.6.
        return opacity.get() / 100.0;
    }

    /**
     * Применяет {@link #alphaFactor()} к любому ARGB-цвету из палитры.
     */
    protected int fade(int color) {
        return ColorUtil.withAlpha(color, alphaFactor());
    }

    /**
     * Панель элементов HUD: скруглённый тёмный градиент в два тона и короткая
     * вертикальная черта цвета акцента слева. Не рисуется, если фон выключен.
     */
    protected void drawPanel(class_332 ctx, float x, float y, float w, float h) {
        if (!background.get()) return;
        double a = alphaFactor();
        // The panel tone first gets its own alpha, and the element opacity is then applied on top
        // of it.
        int top = ColorUtil.withAlpha(ColorUtil.setAlpha(Theme.PANEL, 210), a);
        int bottom = ColorUtil.withAlpha(ColorUtil.setAlpha(Theme.PANEL_DEEP, 228), a);
        Render2D.roundedGradient(ctx, x, y, w, h, 4, top, bottom);
        // короткая вертикальная полоса цвета акцента слева
        Render2D.roundedRect(ctx, x, y + 2, 2, h - 4, 1, fade(accent.get()));
    }

    /**
     * Текст с тенью или без — по настройке {@link #shadow}. Цвет учитывает
     * общую прозрачность элемента.
     */
    protected void drawText(class_332 ctx, String text, float x, float y, int color) {
        if (shadow.get()) Render2D.textShadow(ctx, text, x, y, fade(color));
        else Render2D.text(ctx, text, x, y, fade(color));
    }

    /**
     * Padding exists only with a background, so text without a panel sits flush at the element's
     * origin.
     */
    protected float padX() {
        return background.get() ? 7 : 0;
    }

    protected float padY() {
        return background.get() ? 4 : 0;
    }

    protected float textWidthOf(String text) {
        // For example, text 40 px wide gives 54 with a background and 40 without.
        return Render2D.textWidth(text) + padX() * 2;
    }

    protected float textHeightOf() {
        return Render2D.textHeight() + padY() * 2;
    }
}
