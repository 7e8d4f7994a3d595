package fun.calvenor.povkavisuals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fun.calvenor.povkavisuals.core.KeybindManager;
import fun.calvenor.povkavisuals.core.Module;
import fun.calvenor.povkavisuals.core.setting.ColorSetting;
import fun.calvenor.povkavisuals.core.setting.TextSetting;
import fun.calvenor.povkavisuals.gui.AccountsScreen;
import fun.calvenor.povkavisuals.gui.ClickGuiScreen;
import fun.calvenor.povkavisuals.gui.HudEditorScreen;
import fun.calvenor.povkavisuals.gui.PovkaTitleScreen;
import fun.calvenor.povkavisuals.gui.QuickPanelScreen;
import fun.calvenor.povkavisuals.gui.ScreenIntegration;
import fun.calvenor.povkavisuals.gui.ServerListScreen;
import fun.calvenor.povkavisuals.hud.HudModule;
import fun.calvenor.povkavisuals.lang.I18n;
import fun.calvenor.povkavisuals.util.Render2D;

import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.Launcher;
import net.minecraft.class_1661;
import net.minecraft.class_156;
import net.minecraft.class_429;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_490;
import net.minecraft.class_500;
import net.minecraft.class_526;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Jobs 4–11, 46 and 48: the mod's screens as the host drives them. */
class ScreensTest {
    private static final String PINNED_IP = "mc.server.example";

    /** Animations start on the first frame drawn, so this draws one and reads a later one. */
    private static List<String> settledTexts() {
        Game.frame();
        Game.sleep(450);
        return Game.texts();
    }

    /** What the launcher's next frame shows once a toast has slid in. */
    private static List<String> frameWithToasts() {
        Game.sleep(250);
        return Game.texts();
    }

    private static class_437 screen() {
        return Game.mc.field_1755;
    }

    private static void title() {
        Game.mc.field_1687 = null;
        Game.open(new class_442());
        assertInstanceOf(PovkaTitleScreen.class, screen());
    }

    private static Module module(String key) {
        return PovkaVisuals.getModuleManager().getByKey(key);
    }

    /** The names of these modules in the order the launcher's frame draws them. */
    private static List<String> shown(String... keys) {
        List<String> names = java.util.Arrays.stream(keys).map(key -> module(key).getName()).toList();
        return Game.texts().stream().filter(names::contains).toList();
    }

    /** Whether each module is on, in registration order. */
    private static List<Boolean> enabledStates() {
        return PovkaVisuals.getModuleManager().getModules().stream().map(Module::isEnabled).toList();
    }

    private static int pixel(int x, int y) {
        return Launcher.image().getRGB(x, y);
    }

    @Test
    void titleScreenButtonsAndCards() {
        // The column of 168×26 buttons starts at (720 - 8·31) / 2 + 20 = 256, one every 31 px.
        Class<?>[] opened = {class_526.class, ServerListScreen.class, AccountsScreen.class, ClickGuiScreen.class,
                ClickGuiScreen.class, class_429.class, ClickGuiScreen.class};
        for (int i = 0; i < opened.length; i++) {
            title();
            Game.click(200, 269 + 31 * i, 0);
            assertInstanceOf(opened[i], screen(), "button " + i);
        }
        title();
        Game.click(1100, 30, 0);
        assertInstanceOf(AccountsScreen.class, screen());
        title();
        PovkaVisuals.getNotifications().clear();
        Game.click(1100, 90, 0);
        assertEquals(PINNED_IP, Game.mc.field_1774.getClipboard());
        assertTrue(Game.toasts().contains("IP скопирован: " + PINNED_IP));
        Game.press(GLFW.GLFW_KEY_RIGHT_SHIFT);
        assertInstanceOf(QuickPanelScreen.class, screen());
        // With no world the HUD draws nothing, yet a tile's toast shows over the quick panel.
        Module clock = module("clock");
        clock.setEnabled(false, false);
        Game.click(760, 256, 0);
        Game.type("Часы");
        Game.click(470, 320, 0);
        assertTrue(frameWithToasts().contains("Часы — включено"));
        clock.setEnabled(false, false);
        title();
        Game.click(200, 269 + 31 * 7, 0);
        assertFalse(Game.mc.isRunning());
    }

    @Test
    void accountsScreenShowsTheNameOpensTheFolderAndGoesBack() {
        title();
        class_437 parent = screen();
        Game.click(1100, 30, 0);
        assertTrue(settledTexts().contains("Tester"));
        Game.click(556, 436, 0);
        assertEquals(Game.mc.field_1697, class_156.method_668().lastOpened);
        Game.click(724, 436, 0);
        assertEquals(parent, screen());
    }

    @Test
    void serverListCopiesFavoritesScrollsAndOpensMultiplayer() {
        Game.mc.field_1687 = null;
        Game.open(new ServerListScreen(null));
        PovkaVisuals.getNotifications().clear();
        // Rows: the pinned one at 262 (62 high), the others every 56 px from 330.
        Game.click(744, 368, 0);
        assertEquals("mc.hypixel.net", Game.mc.field_1774.getClipboard());
        assertTrue(frameWithToasts().contains("IP скопирован: mc.hypixel.net"));
        Game.click(801, 424, 0);
        List<ServerListScreen.ServerEntry> servers = ServerListScreen.getServers();
        assertEquals("2b2t", servers.get(1).name);
        Game.click(801, 368, 0);
        assertEquals("Hypixel", ServerListScreen.getServers().get(1).name);
        // One wheel notch scrolls 24 px, so y 370 falls on the next row.
        Launcher.onCursor(600, 370);
        Launcher.onScroll(0, -1);
        Game.frame();
        Game.sleep(300);
        Game.frame();
        // The pinned row's top now lies under the header, where it is clipped: no click reaches it.
        Game.click(600, 250, 0);
        assertEquals("mc.hypixel.net", Game.mc.field_1774.getClipboard());
        assertInstanceOf(ServerListScreen.class, screen());
        Game.click(600, 370, 0);
        assertEquals("2b2t.org", Game.mc.field_1774.getClipboard());
        assertInstanceOf(class_500.class, screen());
    }

    @Test
    void quickPanelPagesSearchTilesSettingsAndClose() throws Exception {
        Game.inWorld();
        Module clock = module("clock");
        clock.setEnabled(false, false);
        clock.reset();
        Game.press(GLFW.GLFW_KEY_RIGHT_SHIFT);
        Game.ticks(1);
        assertInstanceOf(QuickPanelScreen.class, screen());
        assertTrue(settledTexts().contains("Серия ударов"));
        Game.press(GLFW.GLFW_KEY_TAB);
        Game.press(GLFW.GLFW_KEY_TAB);
        List<String> hudPage = Game.texts();
        assertTrue(hudPage.contains("Логотип") && !hudPage.contains("Серия ударов"));
        // Page tabs start at x 423, y 273, each its label plus 16 wide with a 5 px gap: click PvP.
        float pvpX = 423 + Render2D.textWidth("Избранное") + 21 + Render2D.textWidth("Последние") + 21;
        Game.click(pvpX + 5, 280, 0);
        assertTrue(Game.texts().contains("Серия ударов"));

        // Search box at (739, 248), 118×18.
        Game.click(760, 256, 0);
        Game.type("Часыx");
        Game.press(GLFW.GLFW_KEY_BACKSPACE);
        List<String> found = Game.texts();
        assertTrue(found.contains("Часы") && !found.contains("Компас"), found.toString());
        PovkaVisuals.getNotifications().clear();
        Game.click(470, 320, 0);
        assertTrue(clock.isEnabled());
        assertTrue(Game.toasts().contains("Часы — включено"));

        // RMB opens the settings column at x 881; rows start at y 283.
        Game.click(470, 320, 1);
        HudModule hud = (HudModule) clock;
        Launcher.onCursor(965, 290);
        Launcher.onMouseButton(0, GLFW.GLFW_PRESS);
        assertEquals(50, hud.posX.get(), 0.01);
        Launcher.onCursor(1035, 290);
        Launcher.onMouseButton(0, GLFW.GLFW_RELEASE);
        assertEquals(100, hud.posX.get(), 0.01);
        Game.click(950, 370, 0);
        assertFalse(hud.background.get());
        Game.click(950, 455, 0);
        assertEquals("12 часов", hud.getSettings().get(7).serialize());
        Game.click(950, 455, 1);
        assertEquals("24 часа", hud.getSettings().get(7).serialize());
        // The column is capped at y 485: the date row's clipped end below it takes no click.
        String date = hud.getSettings().get(8).serialize();
        Game.click(950, 487, 0);
        assertEquals(date, hud.getSettings().get(8).serialize());
        Game.click(1035, 270, 0);
        Game.click(950, 370, 0);
        assertFalse(hud.background.get(), "the settings column is closed");

        // Footer sliders: opacity at x 711, size at x 805, both 60 wide at y 463..475. At the
        // lowest opacity an empty spot of the panel (640, 420) lets the view beside it through.
        Game.click(771, 465, 0);
        Game.frame();
        int opaque = distance(pixel(640, 420), pixel(300, 420));
        Game.click(711, 465, 0);
        Game.frame();
        assertTrue(distance(pixel(640, 420), pixel(300, 420)) < opaque - 15);
        // The panel reaches x 430 at full size, and no longer at the smallest.
        assertTrue(distance(pixel(430, 300), pixel(300, 300)) > 20);
        Game.click(805, 465, 0);
        Game.frame();
        assertEquals(pixel(300, 300), pixel(430, 300));
        // The small panel starts at x 478, y 273. On the HUD page the tiles it clips take no
        // click: the fourth column right of it and the third row under the footer hint.
        float hudX = 492 + 5;
        for (String tab : List.of("Избранное", "Последние", "PvP", "Визуалы")) hudX += Render2D.textWidth(tab) + 21;
        Game.click(hudX, 318, 0);
        assertTrue(Game.texts().contains("Логотип"));
        List<Boolean> states = enabledStates();
        Game.click(850, 350, 0);
        Game.click(510, 440, 0);
        assertEquals(states, enabledStates());
        setStaticFloat("userOpacity", 0.94f);
        setStaticFloat("userScale", 1.0f);

        Path file = PovkaVisuals.getConfigManager().getFolder().resolve(PovkaVisuals.getConfigManager().getProfile() + ".properties");
        Files.deleteIfExists(file);
        Game.press(GLFW.GLFW_KEY_ESCAPE);
        assertTrue(Files.exists(file));
        settledTexts();
        assertNull(screen());
        clock.setEnabled(false, false);
        clock.reset();
    }

    private static int distance(int a, int b) {
        int d = 0;
        for (int shift = 0; shift < 24; shift += 8) d += Math.abs((a >> shift & 0xFF) - (b >> shift & 0xFF));
        return d;
    }

    /** Puts the quick panel's look back for the tests after this one. */
    private static void setStaticFloat(String name, float value) throws Exception {
        Field field = QuickPanelScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        field.setFloat(null, value);
    }

    /** Click GUI geometry at 1280×720: panel (360, 218), content from (382, 264), dock at y 534. */
    @Test
    void clickGuiModulesTabsSortingStarsAndHotkeys() {
        // Opened from the title's "Визуалы", with no world: the toasts still show on it.
        title();
        Game.click(200, 269 + 31 * 3, 0);
        assertInstanceOf(ClickGuiScreen.class, screen());
        // The "Бой" tab.
        Game.click(387, 236, 0);
        assertTrue(settledTexts().contains("Отметка попадания"));
        assertFalse(Game.texts().contains("Логотип"));
        // The HUD tab's sixth row is cut by the list's bottom edge at y 506: below it, no click.
        Game.click(382 + Render2D.textWidth("Бой") + Render2D.textWidth(" / ") + 5, 236, 0);
        assertTrue(settledTexts().contains("Логотип"));
        List<Boolean> states = enabledStates();
        Game.click(450, 512, 0);
        assertEquals(states, enabledStates());
        Game.click(387, 236, 0);
        // The combat modules changed in this order, the last two left on; Tab cycles the sorting.
        String[] combat = {"hitflash", "lowhealth", "damagedirection", "combatstats", "hitmarker", "combo"};
        Game.changeInOrder(4, combat);
        assertEquals(List.of("Вспышка удара", "Мало здоровья", "Направление урона", "Отметка попадания", "Серия ударов", "Статистика боя"), shown(combat));
        PovkaVisuals.getNotifications().clear();
        Game.press(GLFW.GLFW_KEY_TAB);
        assertTrue(frameWithToasts().contains("Сортировка: Сначала включённые"));
        assertEquals(List.of("Отметка попадания", "Серия ударов", "Вспышка удара", "Мало здоровья", "Направление урона", "Статистика боя"), shown(combat));
        Game.press(GLFW.GLFW_KEY_TAB);
        assertEquals(List.of("Серия ударов", "Отметка попадания", "Статистика боя", "Направление урона", "Мало здоровья", "Вспышка удара"), shown(combat));
        Game.press(GLFW.GLFW_KEY_TAB);
        module("hitmarker").setEnabled(false, false);
        module("combo").setEnabled(false, false);
        // Search for the clock: it becomes row 0 at (382, 264).
        Game.click(800, 237, 0);
        Game.type("часы");
        Game.press(GLFW.GLFW_KEY_ENTER);
        Module clock = module("clock");
        clock.setEnabled(false, false);
        Game.click(450, 284, 0);
        assertTrue(clock.isEnabled());
        // Star, then the keyboard icon: a key with Ctrl held, a mouse button, ESC, a conflict.
        Game.click(590, 284, 0);
        assertTrue(clock.isFavorite());
        // Ctrl is held before the capture starts, so it is taken as a modifier, not as the key.
        Game.robotKey(KeyEvent.VK_CONTROL, true);
        Game.click(574, 284, 0);
        Game.press(GLFW.GLFW_KEY_K);
        Game.robotKey(KeyEvent.VK_CONTROL, false);
        assertEquals(KeybindManager.MOD_CTRL | GLFW.GLFW_KEY_K, clock.keybind.getKey());
        assertTrue(frameWithToasts().contains("Клавиша назначена: CTRL + K"));
        Game.click(574, 284, 0);
        Game.click(574, 284, 3);
        assertEquals(KeybindManager.MOUSE_OFFSET + 3, clock.keybind.getKey());
        Game.click(574, 284, 0);
        Game.press(GLFW.GLFW_KEY_ESCAPE);
        assertEquals(-1, clock.keybind.getKey());
        assertInstanceOf(ClickGuiScreen.class, screen());
        PovkaVisuals.getNotifications().clear();
        Game.click(574, 284, 0);
        Game.press(GLFW.GLFW_KEY_RIGHT_SHIFT);
        assertTrue(Game.toasts().contains("Эта клавиша уже занята: Быстрая панель"));
        clock.keybind.reset();
        clock.setFavorite(false);
        clock.setEnabled(false, false);
        Game.press(GLFW.GLFW_KEY_ESCAPE);
        settledTexts();
        assertFalse(screen() instanceof ClickGuiScreen);
    }

    @Test
    void clickGuiSettingsCardEditsEveryKind() {
        Game.inWorld();
        Game.mc.method_1507(new ClickGuiScreen());
        Game.click(800, 237, 0);
        Game.type("часы");
        HudModule clock = (HudModule) module("clock");
        clock.reset();
        // RMB opens the card at x 136 once it has slid in; slots start at y 268 (keybind 16 high).
        Game.click(450, 284, 1);
        settledTexts();
        Game.click(200, 292, 0);
        assertEquals(27, clock.posX.get(), 0.2);
        Game.click(200, 375, 0);
        assertFalse(clock.background.get());
        Game.click(200, 460, 0);
        assertEquals("12 часов", clock.getSettings().get(7).serialize());
        ColorSetting accent = clock.accent;
        // Hue strip x 176..330 at y 417..424, opacity bar at y 427..433, presets and rainbow at y 438.
        Launcher.onCursor(253, 420);
        Launcher.onMouseButton(0, GLFW.GLFW_PRESS);
        assertEquals(0.5f, accent.getHue(), 0.01f);
        Launcher.onCursor(291, 420);
        Launcher.onMouseButton(0, GLFW.GLFW_RELEASE);
        assertEquals(0.75f, accent.getHue(), 0.01f);
        Game.click(253, 430, 0);
        assertEquals(127, accent.getOpacity(), 1);
        Game.click(181, 443, 0);
        assertEquals(ColorSetting.PRESETS[2], accent.getValue());
        Game.click(300, 443, 0);
        assertTrue(accent.isRainbow());
        PovkaVisuals.getNotifications().clear();
        Game.click(240, 485, 0);
        assertEquals(0xFF2F80FF, accent.getValue());
        assertEquals(255, accent.getOpacity());
        assertFalse(accent.isRainbow());
        assertTrue(Game.toasts().contains("Настройки сброшены"));
        // Scrolled a notch, the keybind slot lies clipped under the title: a click there captures no key.
        int key = clock.keybind.getKey();
        Launcher.onCursor(200, 400);
        Launcher.onScroll(0, -1);
        Game.click(200, 255, 0);
        Game.press(GLFW.GLFW_KEY_K);
        assertEquals(key, clock.keybind.getKey());
        Launcher.onScroll(0, 1);

        // Text editing on the streamer module's nickname (slot at y 344..374).
        Game.click(800, 237, 0);
        for (int i = 0; i < 4; i++) Game.press(GLFW.GLFW_KEY_BACKSPACE);
        Game.type("стример");
        Game.click(450, 284, 1);
        settledTexts();
        TextSetting nick = (TextSetting) module("streamer").getSettings().get(3);
        nick.reset();
        Game.click(200, 360, 0);
        Game.type("Q");
        assertEquals("ИгрокQ", nick.get());
        Game.press(GLFW.GLFW_KEY_BACKSPACE);
        Game.press(GLFW.GLFW_KEY_ENTER);
        assertEquals("Игрок", nick.get());
        Game.type("Z");
        assertEquals("Игрок", nick.get());
        // A click elsewhere ends the editing too.
        Game.click(200, 360, 0);
        Game.click(1100, 650, 0);
        Game.type("Z");
        assertEquals("Игрок", nick.get());
        clock.reset();
    }

    @Test
    void clickGuiDockFavoritesProfilesServersHudAndSettings() {
        Game.inWorld();
        Module compass = module("compass");
        compass.setFavorite(true);
        Game.mc.method_1507(new ClickGuiScreen());
        Game.click(583, 549, 0);
        assertTrue(settledTexts().contains("Компас"));
        compass.setFavorite(false);

        PovkaVisuals.getNotifications().clear();
        Game.click(621, 549, 0);
        Game.click(450, 332, 0);
        assertEquals("povka_pvp", PovkaVisuals.getProfileManager().getCurrentProfile());
        assertTrue(Game.toasts().contains("Профиль применён: Povka PvP"));
        Game.click(450, 512, 0);
        assertEquals("povka_pvp", PovkaVisuals.getProfileManager().getCurrentProfile(), "a row cut by the list's edge");

        Game.click(659, 549, 0);
        Game.click(450, 280, 0);
        assertEquals(PINNED_IP, Game.mc.field_1774.getClipboard());
        Game.click(450, 340, 0);
        assertInstanceOf(ServerListScreen.class, screen());

        Game.mc.method_1507(new ClickGuiScreen());
        Game.click(697, 549, 0);
        assertInstanceOf(HudEditorScreen.class, screen());

        Game.mc.method_1507(new ClickGuiScreen());
        Game.click(735, 549, 0);
        Game.click(880, 275, 0);
        assertEquals(I18n.Language.EN, I18n.getLanguage());
        assertTrue(settledTexts().contains("Search..."));
        Game.click(880, 275, 0);
        assertTrue(Game.texts().contains("Поиск..."));
        Game.click(890, 297, 0);
        assertFalse(PovkaVisuals.getNotifications().isEnabled());
        Game.click(890, 297, 0);
        Game.click(890, 318, 0);
        assertFalse(PovkaVisuals.getConfigManager().isAutosave());
        Game.click(890, 318, 0);
        // The SERVERS action row (the fourth) at y 268 + 108 + 63.
        Game.click(880, 445, 0);
        Game.press(GLFW.GLFW_KEY_F8);
        assertEquals(GLFW.GLFW_KEY_F8, PovkaVisuals.getKeybindManager().getBind(KeybindManager.Action.SERVERS).getKey());
        PovkaVisuals.getKeybindManager().resetAll();
        PovkaVisuals.getProfileManager().applyPreset("povka_default");
    }

    @Test
    void hudEditorDragSnapPanelKeysWheelAndSave() {
        Game.inWorld();
        HudModule fps = (HudModule) module("fps");
        fps.setEnabled(true, false);
        fps.reset();
        fps.setLocked(false);
        fps.posX.setValue(30.0);
        fps.posY.setValue(30.0);
        Game.mc.method_1507(new HudEditorScreen());
        settledTexts();
        // fps rests at (384, 216). Dropped 2 px off the screen centre, it snaps to it.
        float w = fps.getScaledWidth();
        Launcher.onCursor(389, 221);
        Launcher.onMouseButton(0, GLFW.GLFW_PRESS);
        Launcher.onCursor(640 - w / 2 + 2 + 5, 300);
        Launcher.onMouseButton(0, GLFW.GLFW_RELEASE);
        assertEquals(640, fps.getScreenX() + w / 2, 1.0);
        assertEquals(0, fps.getScreenY() % 5, 0.8, "grid on the free axis");

        // Side panel at x 1122: the scale slider track at y 99; rows grid 185, snap 200, guides
        // 215, lock 230; the reset button at 250.
        Game.click(1134 + 63, 99, 0);
        assertEquals(1.5, fps.scale.get(), 0.05);
        float x = fps.getScreenX();
        Game.press(GLFW.GLFW_KEY_RIGHT);
        assertTrue(fps.getScreenX() > x);
        x = fps.getScreenX();
        Launcher.onKey(GLFW.GLFW_KEY_LEFT, 0, GLFW.GLFW_PRESS, GLFW.GLFW_MOD_SHIFT);
        assertEquals(x - 5, fps.getScreenX(), 0.7);
        Game.press(GLFW.GLFW_KEY_L);
        assertTrue(fps.isLocked());
        Launcher.onScroll(0, 2);
        assertEquals(1.6, fps.scale.get(), 0.01);
        Game.click(1140, 235, 0);
        assertFalse(fps.isLocked());
        Game.click(fps.getScreenX() + 3, fps.getScreenY() + 3, 1);
        assertTrue(fps.isLocked());
        Game.click(1190, 256, 0);
        assertEquals(1.0, fps.scale.get(), 1e-9);
        // Placed at the right edge below the side panel, it can still be picked.
        fps.posX.setValue(95.0);
        fps.posY.setValue(80.0);
        Game.click(fps.getScreenX() + 3, fps.getScreenY() + 3, 1);
        assertFalse(fps.isLocked());
        Game.press(GLFW.GLFW_KEY_DELETE);
        assertFalse(fps.isEnabled());
        PovkaVisuals.getNotifications().clear();
        // With nothing selected the panel is shorter: reset all sits at y 171.
        Game.click(1190, 177, 0);
        assertTrue(Game.toasts().contains("Настройки сброшены"));
        PovkaVisuals.getNotifications().clear();
        Game.press(GLFW.GLFW_KEY_ESCAPE);
        assertNull(screen());
        assertTrue(Game.toasts().contains("Расположение HUD сохранено"));
        fps.setLocked(false);
        fps.setEnabled(true, false);
    }

    @Test
    void inventoryThrowsEverythingButWornArmor() {
        Game.inWorld();
        Game.press(GLFW.GLFW_KEY_E);
        assertInstanceOf(class_490.class, screen());
        Game.click(769, 292, 0);
        // Worn armor is the inventory's 36-39, as in the game; everything else goes, the offhand too.
        class_1661 inventory = Game.mc.field_1724.method_31548();
        for (int i = 0; i < inventory.size(); i++) assertEquals(i < 36 || i == 40, inventory.getStack(i).method_7960(), "index " + i);
        assertEquals("Железный шлем", Game.mc.field_1724.method_6118(net.minecraft.class_1304.field_6169).method_7964().getString());
        assertTrue(Game.toasts().contains("Выброшено предметов: 4"));
        Game.click(769, 292, 0);
        assertTrue(Game.toasts().contains("Инвентарь и так пуст"));
    }

    @Test
    void pinnedBannerOnMultiplayerAndVanillaTitle() {
        Game.open(new class_500(null));
        assertTrue(settledTexts().contains("Закреплён"));
        Game.mc.field_1774.method_1455("");
        Game.click(640, 43, 0);
        assertEquals(PINNED_IP, Game.mc.field_1774.getClipboard());
        ScreenIntegration.setCustomTitleScreen(false);
        try {
            Game.mc.field_1687 = null;
            Game.open(new class_442());
            assertInstanceOf(class_442.class, screen());
            assertTrue(settledTexts().contains(PINNED_IP));
            Game.mc.field_1774.method_1455("");
            PovkaVisuals.getNotifications().clear();
            Game.click(1165, 689, 0);
            assertEquals(PINNED_IP, Game.mc.field_1774.getClipboard());
            assertTrue(Game.toasts().contains("IP скопирован: " + PINNED_IP));
        } finally {
            ScreenIntegration.setCustomTitleScreen(true);
        }
    }

    @Test
    void toastsStackAtMostFiveExpireAndCanBeTurnedOff() {
        Game.boot();
        var notifications = PovkaVisuals.getNotifications();
        notifications.clear();
        for (int i = 1; i <= 7; i++) notifications.push("Тост " + i);
        Game.toasts();
        Game.sleep(300);
        List<String> shown = Game.toasts();
        assertEquals(List.of("Тост 3", "Тост 4", "Тост 5", "Тост 6", "Тост 7"), shown);
        notifications.clear();
        notifications.setDisplayTime(0.2);
        notifications.push("Короткий");
        assertTrue(Game.toasts().contains("Короткий"));
        Game.sleep(200);
        Game.toasts();
        Game.sleep(300);
        assertTrue(Game.toasts().isEmpty());
        notifications.setDisplayTime(3.0);
        notifications.setEnabled(false);
        notifications.push("Скрытый");
        assertTrue(Game.toasts().isEmpty());
        notifications.setEnabled(true);
    }
}
