// Stand-in for Minecraft's SelectWorldScreen (part of the host, not Minecraft's code): one entry
// that joins the stand-in world.
package net.minecraft;

public class class_526 extends class_437 {
    private final class_437 parent;

    public class_526(class_437 parent) {
        super(class_2561.method_43470("Выбор мира"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        buttons().add(class_4185.method_46430(class_2561.method_43470("Новый мир"), b -> field_22787.joinWorld(null))
                .method_46434(field_22789 / 2 - 100, 50, 200, 24).method_46431());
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
