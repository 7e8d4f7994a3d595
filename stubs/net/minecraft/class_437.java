// Stand-in for Minecraft's Screen (part of the host, not Minecraft's code): size, client, buttons,
// the default input handling and ESC.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    private final class_2561 title;
    private final List<class_4185> buttons = new ArrayList<>();
    public class_310 field_22787;
    public int field_22789;
    public int field_22790;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public class_2561 getTitle() {
        return title;
    }

    public List<class_4185> buttons() {
        return buttons;
    }

    protected void method_25426() {
    }

    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        method_25420(ctx, mouseX, mouseY, delta);
        for (class_4185 button : List.copyOf(buttons)) button.render(ctx, mouseX, mouseY);
    }

    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        boolean inWorld = field_22787 != null && field_22787.field_1687 != null;
        ctx.method_25294(0, 0, field_22789, field_22790, inWorld ? 0x90101010 : 0xFF1E1E2A);
    }

    /** Presses the button under the cursor with the left button, even at alpha 0. */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Unlike Minecraft's Screen, which hands the click to its child elements and tracks focus
        // and dragging, this checks only the buttons, in list order, and the first one under the
        // cursor wins.
        if (button != 0) return false;
        for (class_4185 widget : List.copyOf(buttons)) {
            if (widget.isMouseOver(mouseX, mouseY)) {
                widget.press();
                return true;
            }
        }
        return false;
    }

    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return false;
    }

    public boolean method_25406(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && method_25422()) {
            method_25419();
            return true;
        }
        return false;
    }

    public boolean method_25400(char chr, int modifiers) {
        return false;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public boolean method_25421() {
        return true;
    }

    public boolean method_25422() {
        return true;
    }
}
