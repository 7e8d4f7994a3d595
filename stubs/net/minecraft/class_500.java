// Stand-in for Minecraft's MultiplayerScreen (part of the host, not Minecraft's code): a plain title.
package net.minecraft;

public class class_500 extends PlainScreen {
    public class_500(class_437 parent) {
        super("Сетевая игра", parent);
    }
}
