package fun.calvenor.povkavisuals.core;

import java.util.Arrays;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_239;
import net.minecraft.class_310;
import net.minecraft.class_3966;

/**
 * Боевая статистика — цель, комбо, урон, DPS.
 *
 * Хит определяется по УРОНУ (падению здоровья цели), а не по замаху:
 * промах (замах в воздух) хитом не считается.
 */
public final class CombatTracker {

    // Текущая цель
    private static class_1309 target;
    private static long lastTargetTime;
    /**
     * -1 means there is no health baseline yet, and damage detection is skipped until a target
     * sets one.
     */
    private static float lastTargetHealth = -1f;

    // Хит
    private static long lastHitTime;
    private static float lastDamage;

    // Комбо
    private static int combo;
    private static int bestCombo;
    private static long comboExpire;

    // Статистика сессии
    private static int hits;
    private static int kills;
    private static float totalDamage;

    // Для DPS — окно последних 5 секунд
    private static final long[] dpsTimes = new long[64];
    private static final float[] dpsAmounts = new float[64];
    private static int dpsIndex;

    /** Прошлый тик — для детектора нажатия атаки. */
    private static boolean attackWasDown;

    private static final long COMBO_TIMEOUT = 3000;

    private CombatTracker() {
    }

    public static void update() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null) {
            return;
        }

        // Цель — то, на что смотрит игрок прямо сейчас.
        class_1309 found = null;
        if (client.field_1765 != null
                && client.field_1765.method_17783() == class_239.class_240.field_1331) {
            // The cast relies on the hit-type check above.
            class_1297 entity = ((class_3966) client.field_1765).method_17782();
            // A dying mob stays under the crosshair through its death animation; only a living one
            // becomes the target, so its death is counted once.
            if (entity instanceof class_1309 living && living != client.field_1724 && living.method_5805()) {
                found = living;
            }
        }

        if (found != null) {
            // Resetting the baseline on a target switch keeps the new target's earlier damage from
            // counting as a hit.
            if (found != target) {
                // Новая цель — точка отсчёта здоровья, ещё не удар.
                lastTargetHealth = found.method_6032();
            }
            target = found;
            lastTargetTime = System.currentTimeMillis();
        }

        if (target != null) {
            float health = target.method_6032();
            // The 0.01 margin ignores float jitter. For example, health going from 20 to 14.5
            // records lastDamage 5.5.
            if (lastTargetHealth >= 0 && health < lastTargetHealth - 0.01f) {
                // Здоровье упало — нанесён урон
                lastDamage = lastTargetHealth - health;
                lastHitTime = System.currentTimeMillis();
                hits++;
                totalDamage += lastDamage;

                dpsTimes[dpsIndex] = lastHitTime;
                dpsAmounts[dpsIndex] = lastDamage;
                dpsIndex = (dpsIndex + 1) % dpsTimes.length;

                // Комбо растёт, только если ЛКМ нажата сейчас
                // или была нажата в прошлом тике.
                boolean attacking = InputTracker.isLeftDown() || attackWasDown;
                if (attacking) {
                    combo++;
                    if (combo > bestCombo) {
                        bestCombo = combo;
                    }
                    comboExpire = System.currentTimeMillis() + COMBO_TIMEOUT;
                }
            }
            // The baseline moves every tick the target lives, so healing raises it without
            // counting anything.
            lastTargetHealth = health;
            // The killing blow above is counted first, then the kill. A kill is counted for the
            // tracked target whoever dealt the damage, because the target is kept after the
            // player looks away. Only its health tells a death: an unloaded target is not alive
            // either.
            if (target.method_6032() <= 0) {
                kills++;
                target = null;
                lastTargetHealth = -1f;
            }
        }

        attackWasDown = InputTracker.isLeftDown();

        // Checked every tick, even with no target, so the combo drops to 0 three seconds after the
        // last counted attacking hit.
        if (System.currentTimeMillis() > comboExpire) {
            combo = 0;
        }
    }

    public static class_1309 getTarget() {
        return target;
    }

    /**
     * Returns a very large value until the first target, because lastTargetTime starts at 0.
     */
    public static long getMillisSinceTarget() {
        return System.currentTimeMillis() - lastTargetTime;
    }

    public static long getMillisSinceHit() {
        return System.currentTimeMillis() - lastHitTime;
    }

    public static float getLastDamage() {
        return lastDamage;
    }

    public static int getCombo() {
        return combo;
    }

    public static void resetCombo() {
        combo = 0;
    }

    public static int getBestCombo() {
        return bestCombo;
    }

    public static int getHits() {
        return hits;
    }

    public static int getKills() {
        return kills;
    }

    public static float getTotalDamage() {
        return totalDamage;
    }

    /** Урон за последние 5 секунд / 5 (сек). */
    public static float getDps() {
        // Divides by a fixed 5 seconds even right after the first hit. For example, hits of 6 and
        // 4 give 2.0. Zeroed slots fall before the cutoff and are excluded.
        long cutoff = System.currentTimeMillis() - 5000;
        float sum = 0f;
        for (int i = 0; i < dpsTimes.length; i++) {
            if (dpsTimes[i] >= cutoff) {
                sum += dpsAmounts[i];
            }
        }
        return sum / 5f;
    }

    /**
     * The target and health baseline are kept. dpsIndex is not reset, which is harmless because
     * every slot is zeroed.
     */
    public static void resetStats() {
        hits = 0;
        kills = 0;
        totalDamage = 0f;
        bestCombo = 0;
        combo = 0;
        Arrays.fill(dpsTimes, 0L);
        Arrays.fill(dpsAmounts, 0f);
    }
}
