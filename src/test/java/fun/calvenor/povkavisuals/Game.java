package fun.calvenor.povkavisuals;

import fun.calvenor.povkavisuals.core.Module;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.Launcher;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_9779;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

import org.lwjgl.glfw.GLFW;

/** Test helper: one launcher for the whole run, with the events the host sends. */
public final class Game {
    public static final class_310 mc = class_310.method_1551();
    public static final Path DIR = Path.of("target/test-run");
    private static Robot robot;
    /** What the start wrote to the log. */
    public static final java.io.ByteArrayOutputStream bootLog = new java.io.ByteArrayOutputStream();

    private Game() {
    }

    public static synchronized void boot() {
        if (robot != null) return;
        try (Stream<Path> files = Files.exists(DIR) ? Files.walk(DIR) : Stream.empty()) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            robot = new Robot();
        } catch (IOException | AWTException e) {
            throw new IllegalStateException(e);
        }
        java.io.PrintStream err = System.err;
        System.setErr(new java.io.PrintStream(new java.io.OutputStream() {
            @Override
            public void write(int b) {
                bootLog.write(b);
            }

            @Override
            public void write(byte[] bytes, int offset, int length) {
                err.write(bytes, offset, length);
                bootLog.write(bytes, offset, length);
            }
        }, true, java.nio.charset.StandardCharsets.UTF_8));
        try {
            Launcher.boot(new String[] {"--gameDir", DIR.toString(), "--username", "Tester"});
        } finally {
            System.setErr(err);
        }
        // The pointer rests inside the window, so the X server sends it the keys.
        robot.mouseMove(640, 360);
        settle();
        Launcher.onCursor(640, 360);
    }

    /** A fresh stand-in world with no screen open. */
    public static void inWorld() {
        boot();
        mc.joinWorld(null);
        PovkaVisuals.getNotifications().clear();
    }

    public static void open(class_437 screen) {
        boot();
        mc.method_1507(screen);
    }

    public static class_332 frame() {
        return Launcher.frame();
    }

    public static List<String> texts() {
        return frame().texts();
    }

    /**
     * Changes the modules one after another, each later than the one before, so that sorting by
     * recent change sees this order; those from index firstOn on end enabled, the others disabled.
     */
    public static void changeInOrder(int firstOn, String... keys) {
        for (int i = 0; i < keys.length; i++) {
            Module module = PovkaVisuals.getModuleManager().getByKey(keys[i]);
            module.setEnabled(i < firstOn, false);
            sleep(5);
            module.setEnabled(i >= firstOn, false);
        }
    }

    public static void ticks(int count) {
        for (int i = 0; i < count; i++) Launcher.tick();
    }

    public static void press(int key) {
        Launcher.onKey(key, 0, GLFW.GLFW_PRESS, 0);
        Launcher.onKey(key, 0, GLFW.GLFW_RELEASE, 0);
    }

    public static void click(double x, double y, int button) {
        Launcher.onCursor(x, y);
        Launcher.onMouseButton(button, GLFW.GLFW_PRESS);
        Launcher.onMouseButton(button, GLFW.GLFW_RELEASE);
    }

    public static void type(String text) {
        text.chars().forEach(Launcher::onChar);
    }

    private static final BufferedImage HUD_IMAGE = new BufferedImage(1280, 720, BufferedImage.TYPE_INT_ARGB);

    public record Hud(BufferedImage image, List<String> texts) {
        public int pixel(int x, int y) {
            return image.getRGB(x, y);
        }
    }

    /** One HUD frame as the host fires it, drawn off screen. */
    public static Hud hud() {
        java.util.Arrays.fill(((java.awt.image.DataBufferInt) HUD_IMAGE.getRaster().getDataBuffer()).getData(), 0);
        BufferedImage image = HUD_IMAGE;
        class_332 ctx = new class_332(image);
        for (HudRenderCallback callback : HudRenderCallback.EVENT.listeners()) callback.onHudRender(ctx, new class_9779());
        return new Hud(image, ctx.texts());
    }

    /** HUD frames for the given time, so animations and frame counters move. */
    public static Hud hudFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        Hud last = hud();
        while (System.currentTimeMillis() < end) {
            sleep(2);
            last = hud();
        }
        return last;
    }

    /** The toasts on screen now, read from what the notification manager draws. */
    public static List<String> toasts() {
        sleep(200);
        class_332 ctx = new class_332(new BufferedImage(1280, 720, BufferedImage.TYPE_INT_ARGB));
        PovkaVisuals.getNotifications().render(ctx);
        return ctx.texts();
    }

    /** A real key press or release through the X server (AWT key code). */
    public static void robotKey(int awtKey, boolean down) {
        if (down) robot.keyPress(awtKey);
        else robot.keyRelease(awtKey);
        settle();
    }

    public static void robotButton(int awtMask, boolean down) {
        if (down) robot.mousePress(awtMask);
        else robot.mouseRelease(awtMask);
        settle();
    }

    /** Lets the X server deliver and GLFW take in the events. */
    public static void settle() {
        for (int i = 0; i < 5; i++) {
            sleep(20);
            GLFW.glfwPollEvents();
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
