// Stand-in for Minecraft's MinecraftClient (part of the host, not Minecraft's code). It exists
// from class load and is never replaced.
package net.minecraft;

import java.io.File;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_437 field_1755;
    public class_746 field_1724;
    public class_638 field_1687;
    public final class_315 field_1690 = new class_315();
    public class_239 field_1765;
    public final class_327 field_1772 = new class_327();
    public final class_309 field_1774 = new class_309();
    public class_636 field_1761;
    public File field_1697 = new File("run");
    public final class_312 mouse = new class_312();
    private final class_1144 soundManager = new class_1144();
    private class_1041 window;
    private class_320 session = new class_320("Player");
    private class_642 serverEntry;
    private class_634 networkHandler;
    private boolean running = true;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_1041 method_22683() { return window; }
    public class_1144 method_1483() { return soundManager; }
    public class_320 method_1548() { return session; }
    public class_642 method_1558() { return serverEntry; }
    public class_634 method_1562() { return networkHandler; }

    /** Stops the game after the current frame. */
    public void method_1592() {
        running = false;
    }

    /**
     * field_1755 is set first, then the screen is sized, cleared, initialised and AFTER_INIT fires,
     * so a screen set from AFTER_INIT wins. null with no world opens the title screen.
     */
    public void method_1507(class_437 screen) {
        if (screen == null && field_1687 == null) screen = new class_442();
        field_1755 = screen;
        if (screen == null) return;
        class_304.unpressAll();
        screen.field_22787 = this;
        screen.field_22789 = window == null ? 0 : window.method_4486();
        screen.field_22790 = window == null ? 0 : window.method_4502();
        screen.buttons().clear();
        ScreenEvents.reset(screen);
        screen.method_25426();
        for (ScreenEvents.AfterInit listener : ScreenEvents.AFTER_INIT.listeners()) {
            listener.afterInit(this, screen, screen.field_22789, screen.field_22790);
        }
    }

    /** Joins the stand-in world; a server address makes it a multiplayer session. */
    public void joinWorld(String serverAddress) {
        field_1724 = new class_746(session.method_1676());
        field_1687 = new class_638();
        field_1761 = new class_636();
        networkHandler = new class_634();
        networkHandler.playerList.put(field_1724.method_5667(), new class_640(0));
        serverEntry = serverAddress == null ? null : new class_642(serverAddress);
        method_1507(null);
    }

    public void setWindow(class_1041 window) { this.window = window; }
    public void setSession(class_320 session) { this.session = session; }
    public boolean isRunning() { return running; }
}
