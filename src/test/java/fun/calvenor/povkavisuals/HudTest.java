/*
 * JUnit tests that drive the HUD inside the running game. Each test starts in a fresh world with
 * every module off, enables one element through show and changes its settings by display name. It
 * then asserts on the texts and pixels of off-screen frames drawn by the registered HUD callbacks.
 * Input arrives as real mouse and key events sent through the Robot, or as ticks, so click
 * counters, combat tracking and animations all see it. After each test the shown module is reset
 * and the "povka_default" preset is applied.
 */
package fun.calvenor.povkavisuals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fun.calvenor.povkavisuals.core.CombatTracker;
import fun.calvenor.povkavisuals.core.Module;
import fun.calvenor.povkavisuals.core.setting.BooleanSetting;
import fun.calvenor.povkavisuals.core.setting.ModeSetting;
import fun.calvenor.povkavisuals.core.setting.NumberSetting;
import fun.calvenor.povkavisuals.core.setting.Setting;
import fun.calvenor.povkavisuals.hud.HudModule;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_332;
import net.minecraft.class_746;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Jobs 17–38 and 49: the HUD elements as the HUD callback draws them, and combat tracking. */
class HudTest {
    /**
     * The module that show enabled last; restore resets it after the test so its changed settings
     * do not reach later tests.
     */
    private Module shown;

    @BeforeEach
    void world() {
        Game.inWorld();
        // Every module is switched off, so only the element a test enables draws on the HUD and
        // adds to the texts it checks.
        PovkaVisuals.getModuleManager().getModules().forEach(m -> m.setEnabled(false, false));
        // The first tick sets the crosshair target.
        Game.ticks(1);
    }

    @AfterEach
    void restore() {
        if (shown != null) shown.reset();
        PovkaVisuals.getProfileManager().applyPreset("povka_default");
    }

    private Module show(String key) {
        shown = PovkaVisuals.getModuleManager().getByKey(key);
        // Reset comes before enabling, so the element draws with its defaults rather than values
        // left by an earlier test or the preset.
        shown.reset();
        shown.setEnabled(true, false);
        return shown;
    }

    private static Setting<?> setting(Module module, String name) {
        // Matches the exact display name and takes the first hit; a misspelt name fails the test
        // with NoSuchElementException from orElseThrow instead of a null further on.
        return module.getSettings().stream().filter(s -> s.getName().equals(name)).findFirst().orElseThrow();
    }

    private static void on(Module module, String name) {
        ((BooleanSetting) setting(module, name)).setValue(true);
    }

    /**
     * Goes through setValue, not next or previous, so the value is not checked against the mode
     * list and a misspelt mode is stored as it is.
     */
    private static void mode(Module module, String name, String value) {
        ((ModeSetting) setting(module, name)).setValue(value);
    }

    private static List<String> texts() {
        // 350 ms of frames lets fades and per-frame counters settle; only the last frame's texts
        // are returned.
        return Game.hudFor(350).texts();
    }

    private static class_746 player() {
        return Game.mc.field_1724;
    }

    private static class_1309 mob() {
        return Game.mc.field_1687.mob;
    }

    /** A real left click on the mob: the button is seen down, then the blow lands on the tick. */
    private static void hit() {
        Game.robotButton(InputEvent.BUTTON1_DOWN_MASK, true);
        // A frame is drawn while the button is still down and again after release, so the HUD sees
        // both states between the ticks.
        Game.hud();
        Game.ticks(1);
        Game.robotButton(InputEvent.BUTTON1_DOWN_MASK, false);
        Game.hud();
        Game.ticks(1);
    }

    private static boolean matches(List<String> texts, String regex) {
        // String.matches needs the pattern to cover the whole text, not just part of it.
        return texts.stream().anyMatch(t -> t.matches(regex));
    }

    private static int red(int argb) { return (argb >> 16) & 0xFF; }
    private static int blue(int argb) { return argb & 0xFF; }
    /**
     * The unsigned shift gives alpha as 0..255; a signed shift would give -1 for a pixel whose top
     * byte is 0xFF.
     */
    private static int alpha(int argb) { return argb >>> 24; }

    @Test
    void watermark() {
        Module watermark = show("watermark");
        mode(watermark, "Стиль", "Povka");
        List<String> texts = texts();
        assertTrue(texts.contains("Povka") && texts.contains(" 0.4.0"));
        mode(watermark, "Стиль", "Свой текст");
        // The setting is only known as Setting<?>, which takes no String through setValue, so the
        // text goes in through deserialize.
        setting(watermark, "Свой текст").deserialize("Мой клиент");
        assertTrue(texts().contains("Мой клиент"));
        // An element that fails to draw leaves no offset for what is drawn after it.
        HudModule failing = new HudModule("failing", "Сбой", "", false) {
            @Override public float getWidth() { return 10; }
            @Override public float getHeight() { return 10; }
            @Override public void renderHud(class_332 ctx, float x, float y) { throw new IllegalStateException(); }
        };
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_ARGB);
        class_332 ctx = new class_332(image);
        PovkaVisuals.getHudManager().drawOne(ctx, failing, 300, 300);
        ctx.method_25294(0, 0, 1, 1, 0xFFFF0000);
        // drawOne has to catch the throw itself, since the test goes on after it; had its (300,
        // 300) offset stayed on the context, this 1 px fill would miss pixel (0, 0).
        assertEquals(0xFFFF0000, image.getRGB(0, 0));
    }

    @Test
    void fpsWithStatistics() {
        Module fps = show("fps");
        on(fps, "Мин и макс");
        on(fps, "Среднее");
        on(fps, "Время кадра");
        on(fps, "График");
        // Over a second of frames is drawn first, so the minimum, maximum and average have samples
        // before the texts are read.
        Game.hudFor(1100);
        List<String> texts = texts();
        // The frame time follows two spaces and has one decimal: at 144 FPS, 1000 / 144 = 6.94
        // gives "FPS 144  6.9 мс".
        assertTrue(matches(texts, "FPS \\d+  \\d+\\.\\d мс"), texts.toString());
        assertTrue(matches(texts, "мин \\d+  макс \\d+  сред \\d+"), texts.toString());
    }

    @Test
    void cpsCountsLeftAndRightClicksOfTheLastSecond() {
        show("cps");
        // Waiting over a second lets clicks from earlier tests drop out of the counted window.
        Game.sleep(1100);
        assertTrue(texts().contains("CPS 0 | 0"));
        Game.robotButton(InputEvent.BUTTON1_DOWN_MASK, true);
        Game.hud();
        Game.robotButton(InputEvent.BUTTON1_DOWN_MASK, false);
        // BUTTON3 is the right button, so one left and one right click make each count 1.
        Game.robotButton(InputEvent.BUTTON3_DOWN_MASK, true);
        Game.hud();
        Game.robotButton(InputEvent.BUTTON3_DOWN_MASK, false);
        assertTrue(Game.hud().texts().contains("CPS 1 | 1"));
        Game.sleep(1100);
        assertTrue(Game.hud().texts().contains("CPS 0 | 0"));
        Game.ticks(1);
    }

    @Test
    void pingFromThePlayerList() {
        show("ping");
        // The latency is set on the entry found by the player's own id, so 42 shows only if the
        // element reads that entry.
        Game.mc.method_1562().method_2871(player().method_5667()).setLatency(42);
        assertTrue(texts().contains("Пинг 42 мс"));
    }

    @Test
    void memoryAsTheRuntimeGivesIt() {
        show("memory");
        Runtime runtime = Runtime.getRuntime();
        String text = texts().stream().filter(t -> t.startsWith("ОЗУ ")).findFirst().orElseThrow();
        // Shifting by 20 turns bytes into MiB: 536870912 >> 20 = 512.
        long usedNow = (runtime.totalMemory() - runtime.freeMemory()) >> 20;
        // Split on single spaces, the text holds the used MiB at index 1 and the maximum at index
        // 3.
        String[] parts = text.split(" ");
        assertEquals(runtime.maxMemory() >> 20, Long.parseLong(parts[3]), text);
        // Used memory moves between the frame and this read, so it may differ by up to 128 MiB.
        assertEquals(usedNow, Long.parseLong(parts[1]), 128, text);
    }

    @Test
    void coordinatesFacingAndBiome() {
        Module coordinates = show("coordinates");
        player().setPos(10.46, 64, -3.72);
        // One decimal rounds 10.46 to 10.5 and -3.72 to -3.7; at yaw 0 the facing is south.
        assertTrue(texts().contains("XYZ 10.5 64.0 -3.7  юг"));
        on(coordinates, "Целые числа");
        on(coordinates, "Биом");
        player().setYaw(90);
        List<String> texts = texts();
        // Whole numbers round down: -3.72 gives -4, where truncation would give -3; yaw 90 faces
        // west.
        assertTrue(texts.contains("XYZ 10 64 -4  запад") && texts.contains("Биом: sunflower plains"), texts.toString());
    }

    @Test
    void serverAddressOrSingleplayer() {
        show("serverinfo");
        assertTrue(texts().contains("Одиночная игра"));
        Game.mc.joinWorld("play.example.net");
        assertTrue(texts().contains("play.example.net"));
    }

    @Test
    void sessionTimeRuns() {
        show("sessiontime");
        int before = sessionSeconds();
        Game.sleep(2000);
        assertEquals(before + 2, sessionSeconds(), 1);
    }

    /** The seconds the session element shows, "Сессия mm:ss" or "Сессия h:mm:ss". */
    private static int sessionSeconds() {
        String text = texts().stream().filter(t -> t.startsWith("Сессия ")).findFirst().orElseThrow();
        int seconds = 0;
        // Skips "Сессия " (7 characters) and folds each part in base 60: "1:02:05" gives (1 × 60 +
        // 2) × 60 + 5 = 3725.
        for (String part : text.substring(7).split(":")) seconds = seconds * 60 + Integer.parseInt(part);
        return seconds;
    }

    @Test
    void speedWhileWalking() {
        show("speed");
        Game.robotKey(KeyEvent.VK_W, true);
        Game.ticks(5);
        List<String> texts = Game.hudFor(500).texts();
        // W is released before the checks, so a failed assertion does not leave the key held for
        // later tests.
        Game.robotKey(KeyEvent.VK_W, false);
        assertTrue(texts.contains("Скорость 4.00 бл/с"), texts.toString());
        assertEquals(1.0, player().method_23321(), 1e-6);
    }

    @Test
    void keystrokesWithEveryRow() {
        Module keys = show("keystrokes");
        mode(keys, "Раскладка", "Все клавиши");
        on(keys, "Цифры 1-9");
        on(keys, "Shift и Ctrl");
        // The recent-keys row fits what fits in the element's width, so the keys get wider.
        ((NumberSetting) setting(keys, "Размер клавиш")).setValue(30.0);
        Game.robotKey(KeyEvent.VK_K, true);
        List<String> texts = Game.hud().texts();
        Game.robotKey(KeyEvent.VK_K, false);
        for (String label : List.of("W", "A", "S", "D", "SHIFT", "CTRL", "1", "9", "K")) {
            assertTrue(texts.contains(label), label + " in " + texts);
        }
        // The W key (at 57, 396, 30 px) fills with the pressed colour while W is held, and back.
        assertTrue(blue(Game.hudFor(300).pixel(62, 402)) < 100);
        Game.robotKey(KeyEvent.VK_W, true);
        int held = Game.hudFor(300).pixel(62, 402);
        Game.robotKey(KeyEvent.VK_W, false);
        assertTrue(blue(held) > 200, Integer.toHexString(held));
        assertTrue(blue(Game.hudFor(300).pixel(62, 402)) < 100);
    }

    @Test
    void targetCardShowsTheMobAndFadesAfterItsTime() {
        Module target = show("targethud");
        Game.ticks(2);
        List<String> texts = texts();
        for (String text : List.of("Зомби", "20.0 HP", "2 бр  3.0 м", "Железная лопата")) {
            assertTrue(texts.contains(text), text + " in " + texts);
        }
        hit();
        // 0.2 s after the blow the red damage trail still stands well behind the health bar.
        Game.sleep(200);
        Game.Hud card = Game.hud();
        int trail = 0;
        // A pixel counts as trail when its red beats its blue by more than 40; at least 10 of the
        // 120 pixels from x 534 to 653 must.
        for (int x = 534; x < 654; x++) if (red(card.pixel(x, 467)) > blue(card.pixel(x, 467)) + 40) trail++;
        assertTrue(trail >= 10, trail + " px of trail");
        assertTrue(texts().contains("16.0 HP"));
        ((NumberSetting) setting(target, "Время показа")).setValue(0.5);
        // Yaw 90 turns the view off the mob, so only the 0.5 s display time keeps the card up.
        player().setYaw(90);
        Game.ticks(1);
        // 600 ms is past the 0.5 s display time; the ticks and the 300 ms of frames after it let
        // the card fade out.
        Game.sleep(600);
        Game.ticks(1);
        Game.hudFor(300);
        Game.ticks(1);
        assertFalse(texts().contains("Зомби"));
    }

    @Test
    void armorDurabilityAndHands() {
        Module armor = show("armorhud");
        List<String> texts = texts();
        assertTrue(texts.containsAll(List.of("145", "138", "25", "65")), texts.toString());
        on(armor, "В процентах");
        on(armor, "Предмет в руке");
        texts = texts();
        assertTrue(texts.containsAll(List.of("88%", "26%", "92%")), texts.toString());
    }

    @Test
    void effectsSortedWithNumeralsAndTimes() {
        // At 20 ticks a second, 499 ticks are 24.95 s and show as 0:24, and 1799 ticks are 89.95 s
        // and show as 1:29, so part seconds are dropped; only effect lines contain ":".
        Module effects = show("potionhud");
        // One tick has passed since the world was joined: 499 and 1799 ticks are left.
        assertEquals(List.of("Отравление  0:24", "Скорость II  1:29"), texts().stream().filter(t -> t.contains(":")).toList());
        on(effects, "Скрывать вредные");
        on(effects, "Компактно");
        // With harmful effects hidden the poison line is gone, and compact drops the level
        // numeral, so "Скорость II" becomes "Скорость".
        assertEquals(List.of("Скорость  1:29"), texts().stream().filter(t -> t.contains(":")).toList());
    }

    @Test
    void itemInHandWithDurabilityAndCount() {
        Module item = show("itemhud");
        assertTrue(texts().contains("Алмазный меч  1441/1561"));
        on(item, "Вторая рука");
        assertTrue(texts().contains("Золотое яблоко x16"));
    }

    @Test
    void clockShowsTheTimeInEachFormat() {
        Module clock = show("clock");
        assertTrue(showsNow("HH:mm"));
        mode(clock, "Формат", "12 часов");
        assertTrue(showsNow("hh:mm a"));
        mode(clock, "Формат", "С секундами");
        on(clock, "Дата");
        assertTrue(showsNow("HH:mm:ss  dd.MM"));
    }

    /** The HUD shows the host's time in this pattern, as read just before or after the frames. */
    private static boolean showsNow(String pattern) {
        DateTimeFormatter format = DateTimeFormatter.ofPattern(pattern);
        String before = LocalDateTime.now().format(format);
        List<String> texts = texts();
        // Reading the time both before and after the 350 ms of frames keeps a minute or second
        // turning over in between from failing the check.
        return texts.contains(before) || texts.contains(LocalDateTime.now().format(format));
    }

    @Test
    void compassFollowsTheView() {
        show("compass");
        List<String> texts = texts();
        // The heading is yaw plus 180: yaw 0 gives 180° and Ю, yaw 90 gives 270° and З.
        assertTrue(texts.contains("Ю") && texts.contains("180°"));
        player().setYaw(90);
        texts = texts();
        assertTrue(texts.contains("З") && texts.contains("270°"));
    }

    @Test
    void comboCountsHitsWhileAttacking() {
        show("combo");
        CombatTracker.resetStats();
        hit();
        hit();
        assertTrue(texts().contains("x2"));
    }

    @Test
    void combatStatsHitsKillsDamageAndDps() {
        Module stats = show("combatstats");
        on(stats, "Лучшая серия");
        CombatTracker.resetStats();
        // Each blow takes 4 of the mob's 20 health, so the fifth kills it: 20 damage in all, and
        // 20 over the 5 s window gives DPS 4.0.
        for (int i = 0; i < 5; i++) hit();
        List<String> texts = texts();
        // The killing blow is a hit too.
        for (String text : List.of("Попаданий: 5", "Убийств: 1", "Урон: 20.0", "DPS: 4.0", "Лучшая серия: x5")) {
            assertTrue(texts.contains(text), text + " in " + texts);
        }
    }

    @Test
    void hitMarkerAtTheCentreAndStrongHitColour() {
        // Reset keeps the marker where its constructor puts it, in the centre.
        show("hitmarker");
        hit();
        // The cross's four strokes around the crosshair at (640, 360), 4 px out on each diagonal.
        Game.Hud hud = Game.hud();
        // The first two points lie on one diagonal and the last two on the other, each about 4 px
        // from (640, 360).
        for (int[] p : new int[][] {{644, 364}, {636, 356}, {643, 356}, {636, 363}}) {
            int normal = hud.pixel(p[0], p[1]);
            assertTrue(alpha(normal) > 100 && red(normal) > 200, p[0] + "," + p[1] + " " + Integer.toHexString(normal));
        }
        // A 7 health drop, dealt without a click, counts as a strong hit and turns the marker
        // blue.
        mob().setHealth(mob().method_6032() - 7);
        Game.ticks(1);
        int strong = Game.hud().pixel(644, 364);
        assertTrue(alpha(strong) > 100 && red(strong) < 150 && blue(strong) > 200, Integer.toHexString(strong));
        Game.sleep(400);
        assertEquals(0, alpha(Game.hud().pixel(644, 364)));
    }

    @Test
    void lowHealthGlowsAtTheEdges() {
        show("lowhealth");
        // Pixel (1, 360) sits on the left screen edge at mid height and stays clear at full
        // health.
        assertEquals(0, alpha(Game.hudFor(300).pixel(1, 360)));
        player().setHealth(2);
        Game.ticks(1);
        int edge = Game.hudFor(600).pixel(1, 360);
        assertTrue(alpha(edge) > 0 && red(edge) > blue(edge), Integer.toHexString(edge));
    }

    @Test
    void hitFlashStyles() {
        Module flash = show("hitflash");
        hit();
        int edge = Game.hud().pixel(640, 1);
        // In the default style only the edges flash: the top-edge pixel is tinted blue while the
        // centre stays clear.
        assertTrue(alpha(edge) > 0 && blue(edge) > red(edge), Integer.toHexString(edge));
        assertEquals(0, alpha(Game.hud().pixel(640, 360)));
        mode(flash, "Стиль", "Весь экран");
        hit();
        assertTrue(alpha(Game.hud().pixel(640, 360)) > 0);
    }

    @Test
    void damageDirectionPointsAtTheAttacker() {
        show("damagedirection");
        assertEquals(0, alpha(Game.hud().pixel(640, 300)));
        hit();
        assertEquals(mob(), player().method_6065());
        int arc = Game.hud().pixel(640, 300);
        assertTrue(alpha(arc) > 0 && red(arc) > blue(arc), Integer.toHexString(arc));
        // With the mob in front, the arc shows 60 px above the crosshair at (640, 300) and nothing
        // 60 px below at (640, 420).
        assertEquals(0, alpha(Game.hud().pixel(640, 420)));
        // The attacker is kept for 100 ticks, but the arc lasts its 1.2 s from the one blow.
        for (int i = 0; i < 40; i++) {
            // 40 ticks with 50 ms pauses take at least 2 s, past the arc's 1.2 s but well inside
            // the 100 ticks the attacker is kept.
            Game.ticks(1);
            Game.sleep(50);
        }
        assertEquals(0, alpha(Game.hud().pixel(640, 300)));
    }

    @Test
    void combatTrackingTargetHitsComboKillsDpsAndReset() {
        Game.ticks(1);
        CombatTracker.resetStats();
        assertEquals(mob(), CombatTracker.getTarget());
        // A drop in health without a click is a hit but no combo.
        mob().setHealth(15);
        Game.ticks(1);
        assertEquals(1, CombatTracker.getHits());
        assertEquals(0, CombatTracker.getCombo());
        assertEquals(5, CombatTracker.getLastDamage(), 1e-6);
        hit();
        assertEquals(1, CombatTracker.getCombo());
        // Looking away keeps the target; its death counts as a kill.
        player().setYaw(180);
        Game.ticks(1);
        assertEquals(mob(), CombatTracker.getTarget());
        mob().setHealth(0);
        Game.ticks(1);
        assertEquals(1, CombatTracker.getKills());
        assertNull(CombatTracker.getTarget());
        // Looked at again through its death animation, the dead mob is no new target or kill.
        player().setYaw(0);
        Game.ticks(3);
        assertEquals(1, CombatTracker.getKills());
        assertNull(CombatTracker.getTarget());
        // The drop from 11 to 0 that killed it is a hit as well: 5 + 4 + 11 over 5 s.
        assertEquals(20 / 5f, CombatTracker.getDps(), 1e-6);
        CombatTracker.resetStats();
        assertEquals(0, CombatTracker.getHits() + CombatTracker.getKills() + CombatTracker.getBestCombo());
    }
}
