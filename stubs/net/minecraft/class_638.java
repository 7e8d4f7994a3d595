// Stand-in for Minecraft's ClientWorld (part of the host, not Minecraft's code): the player, one
// mob 3 blocks ahead that strikes back and stands again, movement, effects and the crosshair.
package net.minecraft;

import java.util.Optional;

public class class_638 {
    private static final class_6880<Object> BIOME = new class_6880<>(new Object(),
            new class_5321<>(class_2960.method_60655("minecraft", "sunflower_plains")));
    public final class_1309 mob = new class_1309("Зомби", 0, 64, 3, 20);
    private int ticksSinceStrike;
    private int deadTicks;

    public class_638() {
        mob.setArmor(2);
        mob.equip(class_1304.field_6173, new class_1799("Железная лопата", 1, 250, 40, class_1814.field_8906));
    }

    public class_6880<Object> method_23753(class_2338 pos) {
        return BIOME;
    }

    /** One tick: walking, clicks on the target, effects, the mob's respawn and the crosshair. */
    public void tick(class_310 client, int attacks) {
        class_746 player = client.field_1724;
        if (client.field_1755 == null) {
            class_315 o = client.field_1690;
            double forward = (o.field_1894.method_1434() ? 1 : 0) - (o.field_1881.method_1434() ? 1 : 0);
            double strafe = (o.field_1913.method_1434() ? 1 : 0) - (o.field_1849.method_1434() ? 1 : 0);
            double yaw = Math.toRadians(player.method_36454());
            double step = 0.2 / Math.max(1, Math.hypot(forward, strafe));
            player.setPos(player.method_23317() + (-Math.sin(yaw) * forward + Math.cos(yaw) * strafe) * step,
                    player.method_23318(),
                    player.method_23321() + (Math.cos(yaw) * forward + Math.sin(yaw) * strafe) * step);
        }
        for (int i = 0; i < attacks; i++) {
            if (client.field_1765 instanceof class_3966 hit && hit.method_17782() == mob && mob.method_5805()) {
                mob.setHealth(mob.method_6032() - 4);
                player.setAttacker(mob);
                player.setHealth(Math.max(1, player.method_6032() - 1));
                ticksSinceStrike = 0;
            }
        }
        // As in the game, the attacker is forgotten 100 ticks after the last blow.
        if (++ticksSinceStrike > 100) player.setAttacker(null);
        player.method_6026().removeIf(effect -> !effect.tick());
        // A dead mob lies through its 20-tick death animation and stands again after 3 s.
        deadTicks = mob.method_5805() ? 0 : deadTicks + 1;
        if (deadTicks >= 60) mob.setHealth(mob.method_6063());
        client.field_1765 = target(player).map(e -> (class_239) new class_3966(e))
                .orElse(new class_239(class_239.class_240.field_1333));
    }

    private Optional<class_1297> target(class_746 player) {
        // As in the game, a dead mob can still be looked at through its death animation.
        if (deadTicks > 20 || player.method_5739(mob) > 4) return Optional.empty();
        double dx = mob.method_23317() - player.method_23317(), dz = mob.method_23321() - player.method_23321();
        double angle = Math.toDegrees(Math.atan2(-dx, dz)) - player.method_36454();
        angle = ((angle % 360) + 540) % 360 - 180;
        return Math.abs(angle) <= 15 ? Optional.of(mob) : Optional.empty();
    }
}
