// Stand-in for Minecraft's DrawContext (part of the host, not Minecraft's code): it paints into a
// BufferedImage with Java2D and keeps the texts drawn, so a test can read what was shown.
package net.minecraft;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.imageio.ImageIO;

/**
 * Unlike Minecraft's GameOptions, which holds many more bindings and options and loads them from
 * options.txt, this holds seven movement bindings and four options at fixed starting values.
 */
public class class_332 {
    private static final Map<class_2960, BufferedImage> TEXTURES = new HashMap<>();
    private final Graphics2D g;
    private final class_4587 matrices = new class_4587();
    private final Deque<Shape> scissors = new ArrayDeque<>();
    private final List<String> texts = new ArrayList<>();

    public class_332(BufferedImage image) {
        g = image.createGraphics();
        g.setComposite(AlphaComposite.SrcOver);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(class_327.FONT);
    }

    /** Host side: every text drawn so far, in order. */
    public List<String> texts() {
        return texts;
    }

    public class_4587 method_51448() {
        return matrices;
    }

    private void prepare() {
        g.setTransform(new AffineTransform());
        g.setClip(scissors.peek());
        g.setTransform(matrices.peek());
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        if ((color >>> 24) == 0) return;
        prepare();
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void method_25296(int x1, int y1, int x2, int y2, int top, int bottom) {
        prepare();
        g.setPaint(new GradientPaint(0, y1, new Color(top, true), 0, y2, new Color(bottom, true)));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        if ((color >>> 24) == 0 || text == null) return x;
        texts.add(text);
        prepare();
        if (shadow) {
            g.setColor(new Color((color & 0xFF000000) | ((color & 0xFCFCFC) >> 2), true));
            g.drawString(text, x + 1, y + 8);
        }
        g.setColor(new Color(color, true));
        g.drawString(text, x, y + 7);
        return x + font.method_1727(text);
    }

    /** The whole texture from assets/namespace/path, scaled into the rectangle. */
    public void method_25302(Function<class_2960, class_1921> layer, class_2960 id, int x, int y, float u, float v,
                             int width, int height, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        // Unlike Minecraft, which draws only the region at u, v and shows its missing-texture
        // pattern for an absent file, this ignores the layer, u, v and every size but width and
        // height, and draws nothing when the resource is absent; computeIfAbsent stores no null,
        // so an absent resource is looked up again on each call.
        BufferedImage texture = TEXTURES.computeIfAbsent(id, class_332::load);
        if (texture == null) return;
        prepare();
        g.drawImage(texture, x, y, width, height, null);
    }

    /** A plain 16×16 box with the item name's first letter. */
    public void method_51427(class_1799 stack, int x, int y) {
        if (stack.method_7960()) return;
        method_25294(x, y, x + 16, y + 16, 0xFF6B5A45);
        method_25294(x + 1, y + 1, x + 15, y + 15, 0xFF8B7A65);
        method_51433(class_310.method_1551().field_1772, stack.method_7964().getString().substring(0, 1), x + 5, y + 4, 0xFFFFFFFF, false);
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        Area area = new Area(matrices.peek().createTransformedShape(new Rectangle(x1, y1, x2 - x1, y2 - y1)));
        if (!scissors.isEmpty()) area.intersect(new Area(scissors.peek()));
        scissors.push(area);
    }

    public void method_44380() {
        scissors.pop();
    }

    private static BufferedImage load(class_2960 id) {
        try (InputStream in = class_332.class.getClassLoader()
                .getResourceAsStream("assets/" + id.getNamespace() + "/" + id.method_12832())) {
            return in == null ? null : ImageIO.read(in);
        } catch (IOException e) {
            return null;
        }
    }
}
