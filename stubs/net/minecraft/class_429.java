// Stand-in for Minecraft's OptionsScreen (part of the host, not Minecraft's code): its four values.
package net.minecraft;

public class class_429 extends class_437 {
    private final class_437 parent;
    private final class_315 options;

    public class_429(class_437 parent, class_315 options) {
        super(class_2561.method_43470("Настройки"));
        this.parent = parent;
        this.options = options;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        drawTitle(ctx);
        int y = 50;
        for (class_7172<?> option : options.values()) {
            ctx.method_51433(field_22787.field_1772, option.name + ": " + option.method_41753(), field_22789 / 2 - 80, y, 0xFFFFFFFF, false);
            y += 14;
        }
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
