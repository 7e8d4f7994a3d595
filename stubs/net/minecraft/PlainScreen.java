// Part of the host stand-in (not Minecraft's code): the shared frame of the plain Minecraft
// screens, a title at the top and their parent back on ESC.
package net.minecraft;

abstract class PlainScreen extends class_437 {
    private final class_437 parent;

    PlainScreen(String title, class_437 parent) {
        super(class_2561.method_43470(title));
        this.parent = parent;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        class_327 font = field_22787.field_1772;
        String title = getTitle().getString();
        ctx.method_51433(font, title, (field_22789 - font.method_1727(title)) / 2, 16, 0xFFFFFFFF, true);
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
