// Stand-in for Fabric API's screen helpers (part of the host, not Fabric's code).
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.List;

import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class Screens {
    /** The screen's live button list. */
    public static List<class_4185> getButtons(class_437 screen) {
        return screen.buttons();
    }
}
