// Stand-in for Minecraft's SelectWorldScreen (part of the host, not Minecraft's code): one entry
// that joins the stand-in world.
package net.minecraft;

public class class_526 extends PlainScreen {
    public class_526(class_437 parent) {
        super("Выбор мира", parent);
    }

    @Override
    protected void method_25426() {
        buttons().add(class_4185.method_46430(class_2561.method_43470("Новый мир"), b -> field_22787.joinWorld(null))
                .method_46434(field_22789 / 2 - 100, 50, 200, 24).method_46431());
    }
}
