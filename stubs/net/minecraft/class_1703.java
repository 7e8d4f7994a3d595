// Stand-in for Minecraft's ScreenHandler (part of the host, not Minecraft's code).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1703 {
    public final List<class_1735> field_7761 = new ArrayList<>();
    public final int field_7763;

    public class_1703(int syncId) {
        this.field_7763 = syncId;
    }
}
