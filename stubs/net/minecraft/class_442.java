// Stand-in for Minecraft's TitleScreen (part of the host, not Minecraft's code): a plain title.
package net.minecraft;

public class class_442 extends class_437 {
    public class_442() {
        super(class_2561.method_43470("Minecraft 1.21.4"));
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        drawTitle(ctx);
    }

    @Override
    public boolean method_25422() {
        return false;
    }
}
