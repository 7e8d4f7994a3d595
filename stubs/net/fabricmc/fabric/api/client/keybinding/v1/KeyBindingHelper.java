// Stand-in for Fabric API's key binding helper (part of the host, not Fabric's code).
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    /** Adds the binding to the host's list, so key events reach it. */
    public static class_304 registerKeyBinding(class_304 binding) {
        class_304.register(binding);
        return binding;
    }
}
