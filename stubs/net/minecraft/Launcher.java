// The launcher: a stand-in that plays Minecraft's and Fabric Loader's part (part of the host, not
// their code). It starts the mod's client entrypoints, opens the window, routes input as the game
// does, ticks 20 times a second and shows each frame.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.loader.api.FabricLoader;

import org.lwjgl.BufferUtils;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

public final class Launcher {
    private static final class_310 client = class_310.method_1551();
    private static BufferedImage image;
    private static ByteBuffer pixels;
    private static double mouseX, mouseY;
    private static int heldButton = -1;
    private static int pendingAttacks;

    private Launcher() {
    }

    public static void main(String[] args) {
        boot(args);
        long next = System.nanoTime();
        while (client.isRunning() && !GLFW.glfwWindowShouldClose(client.method_22683().method_4490())) {
            GLFW.glfwPollEvents();
            for (int i = 0; i < 5 && System.nanoTime() >= next; i++) {
                tick();
                next += 50_000_000L;
            }
            frame();
            try {
                Thread.sleep(4);
            } catch (InterruptedException e) {
                break;
            }
        }
        stop();
    }

    /** Entrypoints, window, title screen or quick play; everything before the loop. */
    public static void boot(String[] args) {
        Map<String, String> options = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) options.put(args[i], args[i + 1]);
        File gameDir = new File(options.getOrDefault("--gameDir", "run"));
        client.field_1697 = gameDir;
        FabricLoader.getInstance().setGameDir(gameDir.toPath());
        client.setSession(new class_320(options.getOrDefault("--username", "Player")));
        Mixins.load();

        for (String entrypoint : clientEntrypoints()) {
            try {
                ((ClientModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitializeClient();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot start entrypoint " + entrypoint, e);
            }
        }

        int width = Integer.parseInt(options.getOrDefault("--width", "1280"));
        int height = Integer.parseInt(options.getOrDefault("--height", "720"));
        client.setWindow(new class_1041(width, height, "Minecraft 1.21.4"));
        GL.createCapabilities();
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        pixels = BufferUtils.createByteBuffer(width * height * 4);
        long handle = client.method_22683().method_4490();
        GLFW.glfwSetKeyCallback(handle, (window, key, scancode, action, mods) -> onKey(key, scancode, action, mods));
        GLFW.glfwSetCharCallback(handle, (window, codepoint) -> onChar(codepoint));
        GLFW.glfwSetMouseButtonCallback(handle, (window, button, action, mods) -> onMouseButton(button, action));
        GLFW.glfwSetCursorPosCallback(handle, (window, x, y) -> onCursor(x, y));
        GLFW.glfwSetScrollCallback(handle, (window, horizontal, vertical) -> onScroll(horizontal, vertical));
        double[] x = new double[1], y = new double[1];
        GLFW.glfwGetCursorPos(handle, x, y);
        mouseX = x[0];
        mouseY = y[0];

        if (options.containsKey("--quickPlaySingleplayer")) client.joinWorld(null);
        else if (options.containsKey("--quickPlayMultiplayer")) client.joinWorld(options.get("--quickPlayMultiplayer"));
        else client.method_1507(new class_442());
    }

    /** The "client" entrypoints named in fabric.mod.json on the classpath. */
    static String[] clientEntrypoints() {
        return jsonList(resource("fabric.mod.json"), "client");
    }

    /** A text resource on the classpath, empty when there is none. */
    static String resource(String name) {
        try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream(name)) {
            return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The strings of a JSON list by its key. */
    static String[] jsonList(String json, String key) {
        // Only plain strings in the first "client" list the pattern finds are taken. Fabric Loader
        // also reads entrypoints written as objects with an adapter and a value, which this stub
        // passes over.
        Matcher list = Pattern.compile("\"" + key + "\"\\s*:\\s*\\[([^\\]]*)]").matcher(json);
        if (!list.find()) return new String[0];
        return Pattern.compile("\"([^\"]+)\"").matcher(list.group(1)).results().map(m -> m.group(1)).toArray(String[]::new);
    }

    /** One game tick: END_CLIENT_TICK, then the world. */
    public static void tick() {
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) listener.onEndTick(client);
        if (client.field_1687 != null) client.field_1687.tick(client, pendingAttacks);
        pendingAttacks = 0;
    }

    /** One frame: world background and HUD, then the screen and its after-render callbacks. */
    public static class_332 frame() {
        int width = image.getWidth(), height = image.getHeight();
        Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), 0xFF000000);
        class_332 ctx = new class_332(image);
        if (client.field_1687 != null) {
            ctx.method_25296(0, 0, width, height / 2, 0xFF78A7FF, 0xFFB4CFFF);
            ctx.method_25294(0, height / 2, width, height, 0xFF5C8A3A);
            drawMob(ctx, width, height);
            if (!client.field_1690.field_1842) drawHotbar(ctx, width, height);
            ctx.method_25294(width / 2 - 1, height / 2 - 6, width / 2 + 1, height / 2 + 6, 0xFFFFFFFF);
            ctx.method_25294(width / 2 - 6, height / 2 - 1, width / 2 + 6, height / 2 + 1, 0xFFFFFFFF);
            for (HudRenderCallback callback : HudRenderCallback.EVENT.listeners()) callback.onHudRender(ctx, new class_9779());
        }
        class_437 screen = client.field_1755;
        if (screen != null) {
            screen.method_25394(ctx, (int) mouseX, (int) mouseY, 0f);
            for (ScreenEvents.AfterRender listener : ScreenEvents.afterRender(screen).listeners()) {
                listener.afterRender(screen, ctx, (int) mouseX, (int) mouseY, 0f);
            }
        }
        show(width, height);
        return ctx;
    }

    /** The mob as a plain box where it stands in the view. */
    private static void drawMob(class_332 ctx, int width, int height) {
        class_746 player = client.field_1724;
        class_1309 mob = client.field_1687.mob;
        if (!mob.method_5805()) return;
        double dx = mob.method_23317() - player.method_23317(), dz = mob.method_23321() - player.method_23321();
        double angle = ((Math.toDegrees(Math.atan2(-dx, dz)) - player.method_36454()) % 360 + 540) % 360 - 180;
        if (Math.abs(angle) > 80) return;
        double distance = Math.max(0.5, player.method_5739(mob));
        // The FOV option is the vertical field of view: zoom and FOV change what the view shows.
        double focal = height / 2.0 / Math.tan(Math.toRadians(client.field_1690.method_41808().method_41753()) / 2);
        int size = (int) (focal / distance), x = (int) (width / 2 + Math.tan(Math.toRadians(angle)) * focal);
        ctx.method_25294(x - size / 4, height / 2 - size, x + size / 4, height / 2 + size / 3, 0xFF2E7D32);
    }

    /** The hotbar's nine slots at the bottom, the selected one framed. */
    private static void drawHotbar(class_332 ctx, int width, int height) {
        int left = width / 2 - 90, top = height - 22, selected = client.field_1724.method_31548().selectedSlot;
        for (int i = 0; i < 9; i++) {
            ctx.method_25294(left + i * 20, top, left + i * 20 + 20, top + 20, i == selected ? 0xFFFFFFFF : 0x90000000);
            ctx.method_25294(left + i * 20 + 2, top + 2, left + i * 20 + 18, top + 18, 0xFF373737);
        }
    }

    private static void show(int width, int height) {
        int[] data = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
        pixels.clear();
        IntBuffer ints = pixels.asIntBuffer();
        for (int row = height - 1; row >= 0; row--) ints.put(data, row * width, width);
        GL11.glRasterPos2f(-1f, -1f);
        GL11.glDrawPixels(width, height, GL12.GL_BGRA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV, pixels);
        GLFW.glfwSwapBuffers(client.method_22683().method_4490());
    }

    /** The pixels of the last frame drawn, so a test can read what was shown. */
    public static BufferedImage image() {
        return image;
    }

    /** CLIENT_STOPPING, then the window closes. */
    public static void stop() {
        for (ClientLifecycleEvents.ClientStopping listener : ClientLifecycleEvents.CLIENT_STOPPING.listeners()) {
            listener.onClientStopping(client);
        }
        GLFW.glfwDestroyWindow(client.method_22683().method_4490());
    }

    // ---- Input, routed as the game does ----

    public static void onKey(int key, int scancode, int action, int mods) {
        class_437 screen = client.field_1755;
        if (action == GLFW.GLFW_RELEASE) class_304.onKey(key, false);
        if (screen != null) {
            if (action != GLFW.GLFW_RELEASE) screen.method_25404(key, scancode, mods);
            return;
        }
        if (action != GLFW.GLFW_PRESS) return;
        class_304.onKey(key, true);
        // E is fixed here, unlike the game, which opens the inventory through its inventory key
        // binding, and the player can remap that.
        if (client.field_1724 != null && key == GLFW.GLFW_KEY_E) client.method_1507(new class_490(client.field_1724));
        if (key == GLFW.GLFW_KEY_F1) client.field_1690.field_1842 = !client.field_1690.field_1842;
    }

    public static void onChar(int codepoint) {
        // Modifiers always arrive as 0 and the codepoint is cut to one char. The game passes the
        // held modifiers and splits a codepoint above U+FFFF into its two surrogate chars.
        if (client.field_1755 != null) client.field_1755.method_25400((char) codepoint, 0);
    }

    public static void onMouseButton(int button, int action) {
        class_437 screen = client.field_1755;
        if (screen != null) {
            if (action == GLFW.GLFW_PRESS) {
                heldButton = button;
                screen.method_25402(mouseX, mouseY, button);
            } else {
                heldButton = -1;
                screen.method_25406(mouseX, mouseY, button);
            }
        } else if (action == GLFW.GLFW_PRESS && button == 0 && client.field_1687 != null) {
            pendingAttacks++;
        }
    }

    public static void onCursor(double x, double y) {
        double dx = x - mouseX, dy = y - mouseY;
        mouseX = x;
        mouseY = y;
        class_437 screen = client.field_1755;
        if (screen != null) {
            if (heldButton >= 0) screen.method_25403(x, y, heldButton, dx, dy);
        } else if (client.field_1724 != null) {
            double f = client.field_1690.method_42495().method_41753() * 0.6 + 0.2;
            // Only yaw turns here, and dy is dropped. The game also changes pitch from vertical
            // movement, scaled the same way.
            client.field_1724.setYaw((float) (client.field_1724.method_36454() + dx * f * f * f * 8 * 0.15));
        }
    }

    public static void onScroll(double horizontal, double vertical) {
        if (client.field_1755 != null) client.field_1755.method_25401(mouseX, mouseY, horizontal, vertical);
        else client.mouse.method_1598(client.method_22683().method_4490(), horizontal, vertical);
    }
}
