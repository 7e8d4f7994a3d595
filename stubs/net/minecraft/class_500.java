// Stand-in for Minecraft's MultiplayerScreen (part of the host, not Minecraft's code): a plain title.
package net.minecraft;

public class class_500 extends class_437 {
    private final class_437 parent;

    public class_500(class_437 parent) {
        super(class_2561.method_43470("Сетевая игра"));
        this.parent = parent;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        drawTitle(ctx);
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
