// Stand-in for Minecraft's TitleScreen (part of the host, not Minecraft's code): a plain title
// that ESC does not close.
package net.minecraft;

public class class_442 extends PlainScreen {
    public class_442() {
        super("Minecraft 1.21.4", null);
    }

    @Override
    public boolean method_25422() {
        return false;
    }
}
