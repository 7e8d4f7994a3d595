/*
 * Polls the GLFW window once per frame through updateEveryFrame, comparing each mouse button (0–7)
 * and key (GLFW_KEY_SPACE to GLFW_KEY_LAST) with its state in the previous frame to find presses
 * and releases. Left and right button presses made while field_1755 is null go into 64-slot
 * timestamp rings, and CPS is the number of entries from the last 1000 ms. Key presses also feed a
 * short list of recent distinct keys for display, whether or not a screen is open. A registered
 * KeyListener hears presses and releases only while field_1755 is null. The movement queries read
 * bindings from field_1690 directly and do not use the polled arrays.
 */
package fun.calvenor.povkavisuals.core;

import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

/**
 * Отслеживание мыши и клавиатуры опросом окна GLFW каждый кадр. Считает CPS,
 * запоминает недавно нажатые клавиши и уведомляет слушатель о нажатиях
 * и отпусканиях, пока не открыт экран.
 */
public final class InputTracker {
    public static final int MIN_KEY = GLFW.GLFW_KEY_SPACE;
    public static final int MAX_KEY = GLFW.GLFW_KEY_LAST;
    private static final int WINDOW_MS = 1000;
    /**
     * The ring size caps the reported CPS at 64; older timestamps are overwritten in turn.
     */
    private static final int MAX_CLICKS = 64;

    /**
     * Sized to MAX_KEY + 1 so that a GLFW key code indexes the array directly; codes below MIN_KEY
     * are never polled.
     */
    private static final boolean[] keyDown = new boolean[MAX_KEY + 1];
    private static final boolean[] keyWasDown = new boolean[MAX_KEY + 1];
    private static final long[] keyPressTime = new long[MAX_KEY + 1];
    private static final boolean[] mouseDown = new boolean[8];
    private static final boolean[] mouseWasDown = new boolean[8];

    private static final long[] leftClicks = new long[MAX_CLICKS];
    private static final long[] rightClicks = new long[MAX_CLICKS];
    private static int leftIndex;
    private static int rightIndex;

    private static final int[] recentKeys = new int[8];
    private static int recentCount;

    private static KeyListener listener;

    private InputTracker() {
    }

    public static void setListener(KeyListener keyListener) {
        listener = keyListener;
    }

    public static void updateEveryFrame() {
        class_310 client = class_310.method_1551();
        // When method_22683 returns null, nothing is updated, so every array keeps the previous
        // frame's state.
        if (client.method_22683() == null) {
            return;
        }
        long handle = client.method_22683().method_4490();
        // This flag gates click recording and listener calls only; button and key state and the
        // recent-key list update even while a screen is open.
        boolean inGame = client.field_1755 == null;

        for (int button = 0; button < mouseDown.length; button++) {
            // The old state has to be copied before the new read, otherwise the press and release
            // edges below could not be detected.
            mouseWasDown[button] = mouseDown[button];
            mouseDown[button] = GLFW.glfwGetMouseButton(handle, button) == GLFW.GLFW_PRESS;

            if (mouseDown[button] && !mouseWasDown[button]) {
                if (inGame && button == 0) {
                    leftClicks[leftIndex] = System.currentTimeMillis();
                    leftIndex = (leftIndex + 1) % MAX_CLICKS;
                }
                if (inGame && button == 1) {
                    rightClicks[rightIndex] = System.currentTimeMillis();
                    rightIndex = (rightIndex + 1) % MAX_CLICKS;
                }
                if (listener != null && inGame) {
                    // Mouse buttons and keys share the listener, and the boolean tells them apart,
                    // since button numbers and key codes are separate ranges.
                    listener.onKeyPressed(button, true);
                }
            } else if (!mouseDown[button] && mouseWasDown[button]) {
                if (listener != null && inGame) {
                    listener.onKeyReleased(button, true);
                }
            }
        }

        for (int key = MIN_KEY; key <= MAX_KEY; key++) {
            keyWasDown[key] = keyDown[key];
            keyDown[key] = class_3675.method_15987(handle, key);

            if (keyDown[key] && !keyWasDown[key]) {
                // Recorded on every press, including repeats of a key already in the recent list,
                // so getRecentKeys measures from the latest press.
                keyPressTime[key] = System.currentTimeMillis();
                pushRecent(key);
                if (listener != null && inGame) {
                    listener.onKeyPressed(key, false);
                }
            } else if (!keyDown[key] && keyWasDown[key]) {
                if (listener != null && inGame) {
                    listener.onKeyReleased(key, false);
                }
            }
        }
    }

    private static void pushRecent(int key) {
        for (int i = 0; i < recentCount; i++) {
            // A key already in the list keeps its position and is not moved to the end.
            if (recentKeys[i] == key) {
                return; // уже в списке недавних
            }
        }
        if (recentCount < recentKeys.length) {
            recentKeys[recentCount++] = key;
        } else {
            // When all 8 slots are full, the oldest entry is dropped by shifting the rest left,
            // and the new key goes last.
            System.arraycopy(recentKeys, 1, recentKeys, 0, recentKeys.length - 1);
            recentKeys[recentKeys.length - 1] = key;
        }
    }

    public static int[] getRecentKeys() {
        int[] result = new int[recentCount];
        int size = 0;
        long now = System.currentTimeMillis();
        for (int i = 0; i < recentCount; i++) {
            int key = recentKeys[i];
            // A key is shown while held or for 900 ms after its last press; entries stay stored
            // and leave only when eight newer distinct keys push them out.
            if (keyDown[key] || now - keyPressTime[key] < 900) {
                result[size++] = key;
            }
        }
        int[] trimmed = new int[size];
        System.arraycopy(result, 0, trimmed, 0, size);
        return trimmed;
    }

    public static boolean isKeyDown(int key) {
        // Codes outside the polled range return false instead of indexing past the array.
        return key >= MIN_KEY && key <= MAX_KEY && keyDown[key];
    }

    public static boolean isMouseDown(int button) {
        return button >= 0 && button < mouseDown.length && mouseDown[button];
    }

    public static boolean isBindingDown(class_304 binding) {
        return binding != null && binding.method_1434();
    }

    private static int countRecent(long[] buffer) {
        long cutoff = System.currentTimeMillis() - WINDOW_MS;
        int count = 0;
        for (long time : buffer) {
            // Empty slots hold 0 and fall before the cutoff. For example, clicks at now−200,
            // now−700 and now−1200 ms count as 2.
            if (time >= cutoff) {
                count++;
            }
        }
        return count;
    }

    public static int getLeftCps() {
        return countRecent(leftClicks);
    }

    public static int getRightCps() {
        return countRecent(rightClicks);
    }

    public static boolean isLeftDown() {
        return isMouseDown(0);
    }

    public static boolean isRightDown() {
        return isMouseDown(1);
    }

    public static boolean isMiddleDown() {
        return isMouseDown(2);
    }

    public static boolean isMouse4Down() {
        return isMouseDown(3);
    }

    public static boolean isMouse5Down() {
        return isMouseDown(4);
    }

    private static class_310 mc() {
        return class_310.method_1551();
    }

    public static boolean isForward() {
        // Each movement query returns false while field_1690 is null rather than throwing.
        return mc().field_1690 != null && mc().field_1690.field_1894.method_1434();
    }

    public static boolean isBack() {
        return mc().field_1690 != null && mc().field_1690.field_1881.method_1434();
    }

    public static boolean isLeftStrafe() {
        return mc().field_1690 != null && mc().field_1690.field_1913.method_1434();
    }

    public static boolean isRightStrafe() {
        return mc().field_1690 != null && mc().field_1690.field_1849.method_1434();
    }

    public static boolean isJump() {
        return mc().field_1690 != null && mc().field_1690.field_1903.method_1434();
    }

    public static boolean isSneak() {
        return mc().field_1690 != null && mc().field_1690.field_1832.method_1434();
    }

    public static boolean isSprint() {
        return mc().field_1690 != null && mc().field_1690.field_1867.method_1434();
    }

    /**
     * Codes are GLFW key codes when mouse is false and GLFW mouse button numbers when it is true;
     * callbacks come from updateEveryFrame on the thread that calls it.
     */
    public interface KeyListener {
        void onKeyPressed(int code, boolean mouse);

        void onKeyReleased(int code, boolean mouse);
    }
}
