// Stand-in for Minecraft's ButtonWidget (part of the host, not Minecraft's code).
package net.minecraft;

public class class_4185 {
    private final class_2561 message;
    private final class_4241 onPress;
    private final int x, y, width, height;
    private final class_7919 tooltip;
    private float alpha = 1f;

    private class_4185(class_7840 b) {
        this.message = b.message;
        this.onPress = b.onPress;
        this.x = b.x;
        this.y = b.y;
        this.width = b.width;
        this.height = b.height;
        this.tooltip = b.tooltip;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    public void method_25350(float alpha) {
        this.alpha = alpha;
    }

    /**
     * Unlike Minecraft's widget, which also requires the button to be active and visible, this
     * tests only the rectangle, since the stub has neither flag.
     */
    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /**
     * Runs the action without the click sound Minecraft plays when a button is clicked.
     */
    public void press() {
        onPress.onPress(this);
    }

    /** Drawn only while its alpha is above 0; it is clickable either way. */
    public void render(class_332 ctx, int mouseX, int mouseY) {
        if (alpha <= 0) return;
        boolean hovered = isMouseOver(mouseX, mouseY);
        int a = Math.round(alpha * 255) << 24;
        ctx.method_25294(x, y, x + width, y + height, a | (hovered ? 0xA0A0A0 : 0x6F6F6F));
        ctx.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, a | (hovered ? 0x5A6E9C : 0x3C3C3C));
        class_327 font = class_310.method_1551().field_1772;
        String text = message.getString();
        ctx.method_51433(font, text, x + (width - font.method_1727(text)) / 2, y + (height - 8) / 2, a | 0xFFFFFF, true);
        if (hovered && tooltip != null) {
            String tip = tooltip.text.getString();
            ctx.method_25294(mouseX + 8, mouseY - 14, mouseX + 14 + font.method_1727(tip), mouseY, 0xF0100010);
            ctx.method_51433(font, tip, mouseX + 11, mouseY - 11, 0xFFFFFFFF, false);
        }
    }

    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y, width = 150, height = 20;
        private class_7919 tooltip;

        class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_7840 method_46436(class_7919 tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(this);
        }
    }
}
