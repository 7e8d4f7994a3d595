// Stand-in for Minecraft's Entity (part of the host, not Minecraft's code).
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final UUID uuid = UUID.randomUUID();
    private final String name;
    protected double x, y, z;
    protected float yaw;

    public class_1297(String name, double x, double y, double z) {
        this.name = name;
        setPos(x, y, z);
    }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    /** Yaw 0 faces south (+z), 90 west (-x). */
    public float method_36454() { return yaw; }
    public UUID method_5667() { return uuid; }
    public class_2561 method_5476() { return class_2561.method_43470(name); }
    /**
     * Always true in this stub; in Minecraft an entity stays alive only until it is removed.
     */
    public boolean method_5805() { return true; }

    public float method_5739(class_1297 other) {
        double dx = other.x - x, dy = other.y - y, dz = other.z - z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public class_2350 method_5735() {
        return class_2350.values()[(int) Math.floor(yaw / 90.0 + 0.5) & 3];
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }
}
