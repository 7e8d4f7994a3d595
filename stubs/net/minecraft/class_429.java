// Stand-in for Minecraft's OptionsScreen (part of the host, not Minecraft's code): its four values.
package net.minecraft;

public class class_429 extends PlainScreen {
    private final class_315 options;

    public class_429(class_437 parent, class_315 options) {
        super("Настройки", parent);
        this.options = options;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        int y = 50;
        for (class_7172<?> option : options.values()) {
            ctx.method_51433(field_22787.field_1772, option.name + ": " + option.method_41753(), field_22789 / 2 - 80, y, 0xFFFFFFFF, false);
            y += 14;
        }
    }
}
