// Stand-in for Minecraft's InventoryScreen (part of the host, not Minecraft's code): the player's
// slots and stacks in a 176×166 panel.
package net.minecraft;

public class class_490 extends class_437 {
    private final class_1657 player;

    public class_490(class_1657 player) {
        super(class_2561.method_43470("Инвентарь"));
        this.player = player;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        int left = (field_22789 - 176) / 2, top = (field_22790 - 166) / 2;
        method_25420(ctx, mouseX, mouseY, delta);
        ctx.method_25294(left, top, left + 176, top + 166, 0xFFC6C6C6);
        int index = 0;
        for (class_1735 slot : player.field_7512.field_7761) {
            int column = index % 9, row = index / 9;
            int x = left + 7 + column * 18, y = top + 8 + row * 18 + (row > 0 ? 12 : 0);
            ctx.method_25294(x, y, x + 18, y + 18, 0xFF8B8B8B);
            ctx.method_25294(x + 1, y + 1, x + 17, y + 17, 0xFF373737);
            ctx.method_51427(slot.getStack(), x + 1, y + 1);
            index++;
        }
        for (class_4185 button : buttons()) button.render(ctx, mouseX, mouseY);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Closes on key 69 (GLFW's E) whatever the inventory binding is, whereas Minecraft checks
        // the inventory key binding.
        if (keyCode == 69) {
            method_25419();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }
}
