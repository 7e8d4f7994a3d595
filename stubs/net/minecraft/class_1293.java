// Stand-in for Minecraft's StatusEffectInstance (part of the host, not Minecraft's code).
package net.minecraft;

public class class_1293 {
    private final class_6880<class_1291> effect;
    private int duration;
    private final int amplifier;

    public class_1293(class_1291 effect, int duration, int amplifier) {
        this.effect = new class_6880<>(effect, null);
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public class_6880<class_1291> method_5579() { return effect; }
    public int method_5584() { return duration; }
    public int method_5578() { return amplifier; }

    /** Host side: one tick passes; false once it has run out. */
    public boolean tick() {
        return --duration > 0;
    }
}
