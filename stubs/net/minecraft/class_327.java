// Stand-in for Minecraft's TextRenderer (part of the host, not Minecraft's code): a Java2D font
// with a line height of 9.
package net.minecraft;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

public class class_327 {
    static final Font FONT = new Font("DejaVu Sans", Font.PLAIN, 8);
    private static final FontMetrics METRICS =
            new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(FONT);
    public final int field_2000 = 9;

    public int method_1727(String text) {
        return text == null ? 0 : METRICS.stringWidth(text);
    }
}
