package fun.calvenor.povkavisuals.util;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * 2D GUI tizimi uchun primitivlar. Dizayn to'rt qatlamli ishlatadi:
 *
 *  1) rect()            — eng oddiy to'liq piksel to'rtburchak (tez, yonalish uchun)
 *  2) roundedRect()     — HAQIQIY yumaloq burchakli to'ldirilgan forma (yopishqoq
 *                         burchak o'rniga — har qator uchun burchak siljishi
 *                         to'rtburchak bo'laklari bilan hisoblanadi)
 *  3) roundedGradient() — vertikal gradientli yumaloq forma
 *  4) glow()/shadow()   — teksturasiz atrofga ranglangan asta yorug' qatlamlar
 *
 * Hech qachon tarmoq/IO yo'q — har bir chaqiruv kontekstga chizadi.
 */
public final class Render2D {
	private Render2D() {
	}

	public static class_327 font() {
		return class_310.method_1551().field_1772;
	}

	/**
	 * Eng oddiy to'liq to'rtburchak.
	 */
	public static void rect(class_332 ctx, float x, float y, float width, float height, int color) {
		ctx.method_25294(Math.round(x), Math.round(y), Math.round(x + width), Math.round(y + height), color);
	}

	public static void gradientRect(class_332 ctx, float x, float y, float width, float height, int top, int bottom) {
		ctx.method_25296(Math.round(x), Math.round(y), Math.round(x + width), Math.round(y + height), top, bottom);
	}

	/**
	 * Haqiqiy yumaloq burchakli to'ldirilgan to'rtburchak. Har bir piksel qatori
	 * uchun burchak yoyi (aylana) bilan yutilgan kenglik hisoblanadi, so'ng qator
	 * umumiy "qamrab olish qiymati" (coverage) bilan to'ldiriladi — bu aylana
	 * bo'ylab va qaytish chiziqlarida yumshoq, tishsiz qirralarni beradi.
	 */
	public static void roundedRect(class_332 ctx, float x, float y, float w, float h, float radius, int color) {
		// Draws nothing for an empty area or a fully transparent colour. Negative sizes also land
		// here.
		if (w <= 0 || h <= 0 || ColorUtil.alpha(color) == 0) {
			return;
		}
		// Clamps the radius to half the shorter side so opposite corners never overlap. For
		// example, w=40, h=10 and radius=8 give r=5.
		float r = Math.min(radius, Math.min(w, h) / 2f);
		int baseAlpha = ColorUtil.alpha(color);
		int yStart = (int) Math.floor(y);
		// Floor and ceil include rows that the shape only partly covers.
		int yEnd = (int) Math.ceil(y + h);
		for (int py = yStart; py < yEnd; py++) {
			float rowTop = Math.max(y, py);
			float rowBottom = Math.min(y + h, py + 1);
			float rowCover = rowBottom - rowTop; // 0..1 (yarim qator ham bo'lishi mumkin)
			if (rowCover <= 0) {
				continue;
			}
			float centerY = (rowTop + rowBottom) / 2f;
			float inset = cornerInset(centerY - y, h, r);
			float left = x + inset;
			float right = x + w - inset;
			if (right - left <= 0) {
				continue;
			}
			// Yutilgan o'rta qism to'liq qamrab olinadi; chetlar esa kesishma
			// bo'yicha xiralashtiriladi (anti-aliasing).
			int solidLeft = (int) Math.ceil(left);
			int solidRight = (int) Math.floor(right);
			if (solidRight > solidLeft) {
				// A row the shape only partly covers gets proportionally less alpha. For example,
				// base alpha 200 at cover 0.5 gives 100.
				int c = rowCover >= 0.999f ? color : ColorUtil.setAlpha(color, Math.round(baseAlpha * rowCover));
				ctx.method_25294(solidLeft, py, solidRight, py + 1, c);
			}
			// The pixel just left of the solid span gets alpha for the fraction the shape covers.
			// For example, left=10.3 gives solidLeft=11, and pixel 10 is drawn at 0.7 of the row's
			// cover.
			float leftCover = (solidLeft - left) * rowCover;
			// Skips edge pixels whose alpha would round to about zero, since 0.004*255 is about 1.
			if (leftCover > 0.004f) {
				ctx.method_25294(solidLeft - 1, py, solidLeft, py + 1, ColorUtil.setAlpha(color, Math.round(baseAlpha * Math.min(1f, leftCover))));
			}
			float rightCover = (right - solidRight) * rowCover;
			// When both edges fall in one pixel, solidRight is less than solidLeft and only the
			// left edge pixel is drawn.
			if (rightCover > 0.004f && solidRight >= solidLeft) {
				ctx.method_25294(solidRight, py, solidRight + 1, py + 1, ColorUtil.setAlpha(color, Math.round(baseAlpha * Math.min(1f, rightCover))));
			}
		}
	}

	/**
	 * Berilgan qator chetidan yumaloq burchak yoyi ichiga nechta piksel
	 * kirganini hisoblaydi (aylananing to'g'ri bo'lagi aniq qator o'rtasida).
	 */
	private static float cornerInset(float dy, float height, float radius) {
		if (radius <= 0) {
			return 0f;
		}
		float distance;
		// dy is measured from the shape's top. Inside the top or bottom radius band the arc pulls
		// the edge inward; between the bands the inset is 0. For example, radius 4 and dy=0.5 give
		// distance 3.5 and an inset of about 2.06.
		if (dy < radius) {
			distance = radius - dy;
		} else if (dy > height - radius) {
			distance = dy - (height - radius);
		} else {
			return 0f;
		}
		float inside = radius * radius - distance * distance;
		if (inside <= 0) {
			return radius;
		}
		return radius - (float) Math.sqrt(inside);
	}

	public static void roundedGradient(class_332 ctx, float x, float y, float w, float h, float radius, int top, int bottom) {
		if (w <= 0 || h <= 0) {
			return;
		}
		int rows = (int) Math.ceil(h);
		for (int i = 0; i < rows; i++) {
			float rowY = y + i;
			// The last row may be partial. For example, h=10.5 gives 11 rows, and the last has
			// rowH 0.5.
			float rowH = Math.min(1f, y + h - rowY);
			// t runs from 0 to 1 across rows, so the first row is exactly top and the last exactly
			// bottom. A single row uses top.
			int color = ColorUtil.lerpColor(top, bottom, rows <= 1 ? 0 : (double) i / (rows - 1));
			roundedRectRow(ctx, x, y, w, h, radius, rowY, rowH, color);
		}
	}

	/**
	 * roundedRect'ning bir qatorli varianti: y..y+h oralig'idagi butun "yumaloq
	 * forma"dan ajratib olingan bo'lak (gradient uchun).
	 */
	private static void roundedRectRow(class_332 ctx, float x, float y, float w, float h, float radius, float rowY, float rowH, int color) {
		float r = Math.min(radius, Math.min(w, h) / 2f);
		int baseAlpha = ColorUtil.alpha(color);
		int py = (int) Math.floor(rowY);
		// The corner inset is sampled at the row's vertical centre.
		float inset = cornerInset(rowY + rowH / 2f - y, h, r);
		float left = x + inset;
		float right = x + w - inset;
		if (right - left <= 0) {
			return;
		}
		int solidLeft = (int) Math.ceil(left);
		int solidRight = (int) Math.floor(right);
		if (solidRight > solidLeft) {
			ctx.method_25294(solidLeft, py, solidRight, py + 1, rowH >= 0.999f ? color : ColorUtil.setAlpha(color, Math.round(baseAlpha * rowH)));
		}
		float leftCover = (solidLeft - left) * rowH;
		if (leftCover > 0.004f) {
			ctx.method_25294(solidLeft - 1, py, solidLeft, py + 1, ColorUtil.setAlpha(color, Math.round(baseAlpha * Math.min(1f, leftCover))));
		}
		float rightCover = (right - solidRight) * rowH;
		if (rightCover > 0.004f && solidRight >= solidLeft) {
			ctx.method_25294(solidRight, py, solidRight + 1, py + 1, ColorUtil.setAlpha(color, Math.round(baseAlpha * Math.min(1f, rightCover))));
		}
	}

	/**
	 * Yumaloq burchakli — ramkalangan to'rtburchak.
	 */
	public static void roundedRectBordered(class_332 ctx, float x, float y, float width, float height, float radius, int fill, int border, float thickness) {
		// The fill is drawn over the border, inset by thickness. The inner radius shrinks by the
		// same amount to keep the curves concentric. If thickness*2 reaches the width or height,
		// only the border is drawn.
		roundedRect(ctx, x, y, width, height, radius, border);
		roundedRect(ctx, x + thickness, y + thickness, width - thickness * 2, height - thickness * 2, Math.max(0, radius - thickness), fill);
	}

	/**
	 * Element atrofidagi porlash. Har qatlam radiusning tashqariga
	 * siljiydi va tez so'nadi — shovqinsiz, yumshoq hale.
	 */
	public static void glow(class_332 ctx, float x, float y, float width, float height, float radius, int color, int layers, float spread) {
		// Layers are drawn from outermost to innermost and overlap, so alpha builds up toward the
		// element. Zero layers draw nothing. For example, alpha 255 with 3 layers gives 25, 38 and
		// 76.
		for (int i = layers; i >= 1; i--) {
			float grow = spread * i;
			int alpha = Math.max(1, (int) (ColorUtil.alpha(color) * (0.30 / i)));
			roundedRect(ctx, x - grow, y - grow, width + grow * 2, height + grow * 2, radius + grow, ColorUtil.setAlpha(color, alpha));
		}
	}

	/**
	 * To'rtburchak atrofidagi yumshoq soya (panel oldida "ko'tarilgan" hissini beradi).
	 */
	public static void shadow(class_332 ctx, float x, float y, float width, float height, float radius, float alphaFactor) {
		// Six stacked layers are offset 2px down. Each layer has alpha 14*alphaFactor, truncated,
		// so factors below 1/14 draw nothing.
		for (int i = 6; i >= 1; i--) {
			int a = (int) (14 * alphaFactor);
			if (a <= 0) {
				continue;
			}
			roundedRect(ctx, x - i, y - i + 2, width + i * 2, height + i * 2, radius + i, ColorUtil.rgba(0, 0, 0, a));
		}
	}

	public static void text(class_332 ctx, String text, float x, float y, int color) {
		ctx.method_51433(font(), text, Math.round(x), Math.round(y), color, false);
	}

	public static void textShadow(class_332 ctx, String text, float x, float y, int color) {
		ctx.method_51433(font(), text, Math.round(x), Math.round(y), color, true);
	}

	public static void textCentered(class_332 ctx, String text, float centerX, float y, int color) {
		int w = font().method_1727(text);
		ctx.method_51433(font(), text, Math.round(centerX - w / 2f), Math.round(y), color, false);
	}

	public static void textRight(class_332 ctx, String text, float rightX, float y, int color) {
		int w = font().method_1727(text);
		ctx.method_51433(font(), text, Math.round(rightX - w), Math.round(y), color, false);
	}

	public static int textWidth(String text) {
		return font().method_1727(text);
	}

	public static int textHeight() {
		return font().field_2000;
	}

	/**
	 * Belgini qirqish: matn belgilangan kenglikdan oshsa "..." qo'shadi.
	 */
	public static String trim(String text, int maxWidth) {
		if (textWidth(text) <= maxWidth) {
			return text;
		}
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (textWidth(sb.toString() + c + "...") > maxWidth) {
				break;
			}
			sb.append(c);
		}
		return sb + "...";
	}

	public static boolean hovered(double mouseX, double mouseY, float x, float y, float width, float height) {
		// Edges count as inside.
		return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
	}

	/**
	 * Scale-transform: hover/press "pop" effekti uchun (markaz atrofida kattalashtirish).
	 */
	public static void pushScale(class_332 ctx, float pivotX, float pivotY, float scale) {
		// Translate, scale, translate back scales around the pivot. Every call needs a matching
		// pop().
		ctx.method_51448().method_22903();
		ctx.method_51448().method_46416(pivotX, pivotY, 0f);
		ctx.method_51448().method_22905(scale, scale, 1f);
		ctx.method_51448().method_46416(-pivotX, -pivotY, 0f);
	}

	public static void pop(class_332 ctx) {
		ctx.method_51448().method_22909();
	}

	/**
	 * Silliq yo'g'on chiziq (kesma to'rtburchak).
	 */
	public static void line(class_332 ctx, float x1, float y1, float x2, float y2, float thickness, int color) {
		aaLine(ctx, x1, y1, x2, y2, thickness, color);
	}

	public static void hLine(class_332 ctx, float x, float y, float width, float thickness, int color) {
		rect(ctx, x, y, width, thickness, color);
	}

	public static void vLine(class_332 ctx, float x, float y, float height, float thickness, int color) {
		rect(ctx, x, y, thickness, height, color);
	}

	/**
	 * "Povka" logotipini chizadi.
	 */
	public static void povkaLogo(class_332 ctx, float x, float y, float size, double alpha) {
		PovkaLogo.draw(ctx, x, y, size, alpha);
	}

	/**
	 * Anti-aliased chiziq kanvasda. Ingichka chiziq xira bo'lib ketmasligi uchun
	 * "minimal qalinlik" qo'llaymiz va chiziqni zich to'ldirilgan yumaloq
	 * doirachalar zanjiri sifatida chizamiz — bu uchlar orasida ham teng yumshoq
	 * (tishsiz) qirralarni beradi.
	 */
	public static void aaLine(class_332 ctx, float x1, float y1, float x2, float y2, float thickness, int color) {
		float dx = x2 - x1;
		float dy = y2 - y1;
		float length = (float) Math.sqrt(dx * dx + dy * dy);
		if (length < 0.01f) {
			return;
		}
		// For example, length 10 gives 20 steps and 21 dots.
		int steps = (int) Math.ceil(length * 2f); // har 0.5px da bir doiracha
		// Each dot is at least 0.7px wide, so thin lines stay visible.
		float half = Math.max(0.35f, thickness / 2f);
		for (int i = 0; i <= steps; i++) {
			float t = (float) i / steps;
			float cx = x1 + dx * t;
			float cy = y1 + dy * t;
			roundedRect(ctx, cx - half, cy - half, half * 2f, half * 2f, half, color);
		}
	}
}
