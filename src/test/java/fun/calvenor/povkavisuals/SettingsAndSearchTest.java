/*
 * Checks the setting types' value rules and the module manager's lookup features. The first four
 * tests build settings on their own. The last two call Game.boot() and use the shared managers
 * returned by PovkaVisuals, so the search test sets the modules it touches back before it ends.
 */
package fun.calvenor.povkavisuals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fun.calvenor.povkavisuals.core.Category;
import fun.calvenor.povkavisuals.core.KeybindManager;
import fun.calvenor.povkavisuals.core.Module;
import fun.calvenor.povkavisuals.core.ModuleManager;
import fun.calvenor.povkavisuals.core.setting.ColorSetting;
import fun.calvenor.povkavisuals.core.setting.ModeSetting;
import fun.calvenor.povkavisuals.core.setting.NumberSetting;
import fun.calvenor.povkavisuals.core.setting.TextSetting;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The setting rules every job rests on, and job 47: search, sorting, favorites, recent, categories. */
class SettingsAndSearchTest {

    @Test
    void numberStaysInRangeAndOnItsStep() {
        // The numbers are default, minimum, maximum and step: reset() on the similar FOV setting
        // below returns its 90, and the clamps land on 2 and 16.
        NumberSetting number = new NumberSetting("Размер", "", 6, 2, 16, 0.5);
        // 7.3 is not on the 0.5 grid, so it snaps to the nearest step, 7.5; 99 is then clamped to
        // the maximum.
        number.setValue(7.3);
        assertEquals(7.5, number.get());
        number.setValue(99.0);
        assertEquals(16, number.get());
        // Progress is a fraction of the range: -1 clamps to the minimum, and 0.5 gives 2 + 0.5 ×
        // (16 − 2) = 9, which reads back as progress 0.5.
        number.setProgress(-1);
        assertEquals(2, number.get());
        number.setProgress(0.5);
        assertEquals(9, number.get());
        assertEquals(0.5, number.getProgress(), 1e-9);
        // A fractional step shows one decimal, "9.0", while a step of 1 shows a whole number,
        // "90".
        assertEquals("9.0", number.getDisplayValue());
        NumberSetting whole = new NumberSetting("FOV", "", 90, 30, 130, 1);
        assertEquals("90", whole.getDisplayValue());
        // Text that is not a number is refused: deserialize throws.
        assertThrows(NumberFormatException.class, () -> whole.deserialize("девяносто"));
        whole.setValue(50.0);
        // reset() returns to the default, 90, not to the last value set, 50.
        whole.reset();
        assertEquals(90, whole.getInt());
    }

    @Test
    void modesWrapBothWays() {
        // The default "Крест" is the first of three options. previous() from it wraps to the last,
        // and next() from the last wraps back to the first.
        ModeSetting mode = new ModeSetting("Форма", "", "Крест", "Крест", "Кольцо", "Точки");
        mode.previous();
        assertEquals("Точки", mode.get());
        mode.next();
        assertTrue(mode.is("Крест"));
        // deserialize selects an option by its text, and next() moves on from there.
        mode.deserialize("Кольцо");
        mode.next();
        assertEquals("Точки", mode.get());
    }

    @Test
    void textKeepsItsMaximumLength() {
        // The cap is 7 characters. "Игрок" has 5, so the first two appends fit and the third is
        // dropped, leaving "Игрок12"; backspace then removes the last character.
        TextSetting text = new TextSetting("Псевдоним", "", "Игрок", 7);
        text.append('1');
        text.append('2');
        text.append('3');
        assertEquals("Игрок12", text.get());
        text.backspace();
        assertEquals("Игрок1", text.get());
    }

    @Test
    void colorKeepsRgbHueAndOpacityApart() {
        // setOpacity replaces only the alpha byte: 128 = 0x80 turns 0xFF2F80FF into 0x802F80FF.
        ColorSetting color = new ColorSetting("Цвет", "", 0xFF2F80FF);
        color.setOpacity(128);
        assertEquals(0x802F80FF, color.get());
        // Hue 0 keeps the colour's highest and lowest channels, 0xFF and 0x2F, and moves them to
        // red, giving #FF2F2F; the hex form carries no alpha.
        color.setHue(0f);
        assertEquals("#FF2F2F", color.getHex());
        // The first field is a signed ARGB int, here 0xFF00FF00, and the second, 64 = 0x40,
        // replaces its alpha, giving 0x4000FF00.
        color.deserialize("-16711936;64;false;0.35");
        assertEquals(0x4000FF00, color.get());
        // Five hex digits are rejected, and setHex reports false.
        assertEquals(false, color.setHex("12345"));
    }

    @Test
    void keyNamesAndConflicts() {
        Game.boot();
        // Modifier flags are OR-ed into the code, and MOUSE_OFFSET marks a mouse button: button 0
        // is "ЛКМ" and button 3 is "МЫШЬ 4". CTRL is named before ALT whatever order they were
        // OR-ed in.
        assertEquals("SHIFT + ЛКМ", KeybindManager.getKeyName(KeybindManager.MOD_SHIFT | KeybindManager.MOUSE_OFFSET));
        assertEquals("CTRL + ALT + F5", KeybindManager.getKeyName(KeybindManager.MOD_ALT | KeybindManager.MOD_CTRL | GLFW.GLFW_KEY_F5));
        assertEquals("МЫШЬ 4", KeybindManager.getKeyName(KeybindManager.MOUSE_OFFSET + 3));
        assertEquals("C", KeybindManager.getKeyName(GLFW.GLFW_KEY_C));
        KeybindManager keys = PovkaVisuals.getKeybindManager();
        // Plain C is held by the zoom binding, so its action name comes back. CTRL + C is a
        // different code and conflicts with nothing. Passing the zoom binding itself as the second
        // argument leaves it out of the check.
        assertEquals("Приближение", keys.findConflict(GLFW.GLFW_KEY_C, null));
        assertEquals(null, keys.findConflict(KeybindManager.MOD_CTRL | GLFW.GLFW_KEY_C, null));
        assertEquals(null, keys.findConflict(GLFW.GLFW_KEY_C, keys.getBind(KeybindManager.Action.ZOOM)));
    }

    @Test
    void searchSortingFavoritesRecentAndCategories() {
        Game.boot();
        ModuleManager manager = PovkaVisuals.getModuleManager();
        // Name, key, description and setting name all match.
        assertTrue(manager.search("Приближение").contains(manager.getByKey("zoom")));
        // Key matching ignores case, and a query of only spaces gives no results at all.
        assertTrue(manager.search("ZOOM").contains(manager.getByKey("zoom")));
        assertTrue(manager.search("Колесо мыши").contains(manager.getByKey("zoom")));
        assertTrue(manager.search("  ").isEmpty());

        Module clock = manager.getByKey("clock");
        Module compass = manager.getByKey("compass");
        clock.setFavorite(true);
        // The short pause gives the compass toggle a later time than the changes before it, so it
        // is the latest and heads getRecent(1).
        Game.sleep(5);
        compass.setEnabled(!compass.isEnabled(), false);
        assertTrue(manager.getFavorites().contains(clock));
        assertEquals(compass, manager.getRecent(1).get(0));
        // Sets both modules back so later tests see them as they started.
        clock.setFavorite(false);
        compass.setEnabled(false, false);

        // The render category, changed in this order: fullbright and zoom end off, FOV and no bobbing on.
        List<Module> render = manager.getModules(Category.RENDER);
        // Registration order, before any sorting.
        assertEquals(List.of("zoom", "fov", "fullbright", "viewbobbing"), render.stream().map(Module::getKey).toList());
        Game.changeInOrder(2, "fullbright", "zoom", "fov", "viewbobbing");
        // ALPHABET compares the Russian names: "Полная" comes before "Приближение" because о
        // precedes р. ENABLED_FIRST puts the two modules left on ahead of the two left off, each
        // pair in name order. RECENT lists the last changed first, the reverse of the change
        // order.
        assertEquals(List.of("Без покачивания", "Полная яркость", "Приближение", "Угол обзора"), names(manager.sorted(render, ModuleManager.Sorting.ALPHABET)));
        assertEquals(List.of("Без покачивания", "Угол обзора", "Полная яркость", "Приближение"), names(manager.sorted(render, ModuleManager.Sorting.ENABLED_FIRST)));
        assertEquals(List.of("Без покачивания", "Угол обзора", "Приближение", "Полная яркость"), names(manager.sorted(render, ModuleManager.Sorting.RECENT)));
        // Restores the render modules' starting states: zoom on, FOV and no bobbing off.
        manager.getByKey("fov").setEnabled(false, false);
        manager.getByKey("viewbobbing").setEnabled(false, false);
        manager.getByKey("zoom").setEnabled(true, false);
    }

    /**
     * Maps modules to their display names for the order assertions.
     */
    private static List<String> names(List<Module> modules) {
        return modules.stream().map(Module::getName).toList();
    }
}
