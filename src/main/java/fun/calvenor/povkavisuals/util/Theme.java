package fun.calvenor.povkavisuals.util;

/**
 * Yagona, loyihaviy rang palitrasi.
 * Hamma rang bu yerda ARGB int ko'rinishida saqlanadi.
 */
public final class Theme {
	private Theme() {
	}

	public static final int WHITE = 0xFFFFFFFF;

	// Asosiy aksent — yorqin moviy
	public static final int ACCENT = 0xFF2F80FF;
	public static final int ACCENT_LIGHT = 0xFF65B7FF;

	// Qoramtir yuzalar
	public static final int DARK = 0xFF0B1220;
	/**
	 * An alpha of 0xF2 is 242 out of 255.
	 */
	public static final int PANEL = 0xF20E1626;     // asosiy panel (~95% opak)
	public static final int PANEL_DEEP = 0xFF0B1220; // ichki chuqur qatlam
	public static final int CARD = 0xFF141F33;      // modul kartasi foni — sahifa fonidan (PANEL_DEEP) bir "sathcha" yengilroq
	public static final int CARD_HOVER = 0xFF1B2A45;
	public static final int CARD_ACTIVE = 0xFF1E3358;

	// Chegara va ajratkichlar
	public static final int BORDER = 0x552F80FF;
	public static final int BORDER_STRONG = 0xFF2F80FF;

	// Matn
	public static final int TEXT = 0xFFFFFFFF;
	public static final int TEXT_DIM = 0xFF8AA0C0;
	public static final int TEXT_MUTED = 0xFF5B6E8C;

	// Toggle (o'chirgich)
	public static final int TOGGLE_OFF = 0xFF23324D;
	public static final int TOGGLE_ON = 0xFF2F80FF;
	public static final int KNOB = 0xFFFFFFFF;

	// Soya
	public static final int SHADOW = 0x40000000;

	// Modal panel orqa parda — fonni xiralashtiradi, fokusni modalga qaratadi
	public static final int SCRIM = 0xB0060A12; // to'q parda, fonni anchagina o'chiradi

	/** Aksent ranglarini sekin nafas oldiruvchi porlash — jonli ko'rinish beradi. */
	public static int pulsingAccent() {
		// t swings between 0 and 1 with a period of 2π/1.6, about 3.9 seconds.
		double t = (Math.sin(System.nanoTime() / 1_000_000_000D * 1.6D) + 1) / 2D;
		return ColorUtil.lerpColor(ACCENT, ACCENT_LIGHT, t);
	}
}
