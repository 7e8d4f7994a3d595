// Stand-in for Minecraft's PositionedSoundInstance (part of the host, not Minecraft's code).
package net.minecraft;

public class class_1109 {
    final class_3414 sound;
    final float volume;
    final float pitch;

    private class_1109(class_3414 sound, float volume, float pitch) {
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
    }

    /** A sound not tied to a place in the world. */
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound, volume, pitch);
    }
}
