/*
 * Static frame timing must be fed by calling onFrame once per rendered frame. Each call measures
 * the time since the previous call, stores it in a 120-slot ring used for a frame-time graph, and
 * counts frames per wall-clock second to produce fps. Once the first two seconds of the session
 * have passed, each one-second fps value also updates the session minimum, maximum and average.
 * resetStats starts a new session without touching the current fps counter.
 */
package fun.calvenor.povkavisuals.core;

import java.util.Arrays;

/**
 * Единый источник FPS, frametime и сессионной статистики. Хранит историю
 * кадров для графика.
 */
public final class FrameCounter {
    public static final int HISTORY = 120;

    private static final float[] frameTimes = new float[HISTORY];
    private static int historyIndex;
    private static int frames;
    private static int fps;
    private static long lastSecond = System.currentTimeMillis();
    private static long lastFrameNanos = System.nanoTime();
    private static double deltaSeconds = 1.0 / 60.0;
    private static float frameTimeMs = 16.6f;

    private static int minFps = Integer.MAX_VALUE;
    private static int maxFps = 0;
    private static long fpsSum = 0;
    private static long fpsSamples = 0;
    private static long sessionStart = System.currentTimeMillis();

    private FrameCounter() {
    }

    public static void onFrame() {
        long nanos = System.nanoTime();
        // Capped at 0.25 s, so a 2-second stall records 250 ms. The first call measures from class
        // initialization.
        deltaSeconds = Math.min(0.25, (nanos - lastFrameNanos) / 1_000_000_000.0);
        lastFrameNanos = nanos;
        frameTimeMs = (float) (deltaSeconds * 1000.0);
        frameTimes[historyIndex] = frameTimeMs;
        // After the increment, historyIndex points at the oldest slot, which getFrameTimeAt uses
        // as index 0.
        historyIndex = (historyIndex + 1) % HISTORY;

        frames++;
        long now = System.currentTimeMillis();
        if (now - lastSecond >= 1000) {
            // This is the raw frame count for a window of at least 1000 ms, not scaled: 62 frames
            // counted over 1030 ms gives 62.
            fps = frames;
            frames = 0;
            lastSecond = now;
            // Первые две секунды сессии не учитываем в статистике.
            if (now - sessionStart > 2000) {
                if (fps < minFps) minFps = fps;
                if (fps > maxFps) maxFps = fps;
                fpsSum += fps;
                fpsSamples++;
            }
        }
    }

    public static int getFps() {
        return fps;
    }

    public static int getMinFps() {
        // Until a sample has been recorded, the current fps is returned instead of
        // Integer.MAX_VALUE.
        return minFps == Integer.MAX_VALUE ? fps : minFps;
    }

    public static int getMaxFps() {
        return maxFps;
    }

    public static int getAverageFps() {
        return fpsSamples == 0 ? fps : (int) (fpsSum / fpsSamples);
    }

    public static float getFrameTimeMs() {
        return frameTimeMs;
    }

    public static float getFrameTimeAt(int index) {
        // Index 0 is the oldest stored frame and HISTORY - 1 the newest. A negative index gives a
        // negative remainder and an out-of-bounds access.
        return frameTimes[(historyIndex + index) % HISTORY];
    }

    public static double getDeltaSeconds() {
        return deltaSeconds;
    }

    public static long getSessionMillis() {
        return System.currentTimeMillis() - sessionStart;
    }

    public static void resetStats() {
        minFps = Integer.MAX_VALUE;
        maxFps = 0;
        fpsSum = 0;
        fpsSamples = 0;
        sessionStart = System.currentTimeMillis();
        // Fills the graph with a flat 16.6 ms baseline; historyIndex, fps and the per-second frame
        // count keep running.
        Arrays.fill(frameTimes, 16.6f);
    }
}
