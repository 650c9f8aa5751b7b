/*
 * Exposes integer resource identifiers as public static fields of an abstract class, read directly
 * by callers.
 */
package app.res;

import jp.zenrador.myponta.R;

public abstract class StyleIds {
	/**
	 * Hard-coded literals rather than R lookups; the fields are not final, so any assignment
	 * changes the value for every later reader.
	 */
	public static int styleIdA = 2132017462;
	public static int styleIdB = 2132017543;
	public static int styleIdC = 2132017661;
	public static int styleIdD = 2132017788;
	public static int styleIdE = 2132017789;
	public static int styleIdF = 2132017799;
	public static int styleIdG = 2132017800;
	public static int styleIdH = 2132018041;
	public static int styleIdI = 2132018042;

    /**
     * Copied from R at class initialization; this field and dialogAnimation come from R.anim, the
     * rest from R.style.
     */
    public static int DialogSlideAnim = R.anim.DialogSlideAnim;
    public static int rankNameAppearance = R.style.rankNameAppearance;
    public static int dialogAnimation = R.anim.dialogAnimation;
    public static int loadingDialogStyle = R.style.loadingDialogStyle;
    public static int subtitle_highlighted = R.style.subtitle_highlighted;
    public static int title_highlighted = R.style.title_highlighted;
    public static int subtitle_normal = R.style.subtitle_normal;
    public static int title_normal = R.style.title_normal;
    public static int toolbarTitleLong = R.style.toolbarTitleLong;
    public static int toolbarTitleShort = R.style.toolbarTitleShort;
}
