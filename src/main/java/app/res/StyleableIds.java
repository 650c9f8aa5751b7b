/*
 * Exposes styleable attribute arrays and index fields as public static fields.
 */
package app.res;

import jp.zenrador.myponta.R;

public abstract class StyleableIds {
	/**
	 * Each literal array has one element, and the index fields are all zero, the only valid
	 * position in such an array.
	 */
	public static int[] styleableA = {2130969803};
	public static int[] styleableC = {2130969736};
	public static int styleableIndexB = 0;
	public static int[] styleableE = {2130969974};
	public static int styleableIndexD = 0;
	public static int[] styleableG = {2130969446};
	public static int styleableIndexF = 0;
	public static int[] styleableI = {2130969091};
	public static int styleableIndexH = 0;
	public static int styleableIndexJ = 0;

    public static int[] triangleView = R.styleable.triangleView;
    /**
     * Index into attributes obtained with the triangleView array, copied from R at class
     * initialization.
     */
    public static int triangleViewColor = R.styleable.triangleView_triangleViewColor;
    public static int[] MaxLinesCustomTextView = R.styleable.MaxLinesCustomTextView;
    public static int MaxLinesCustomTextView_largeFontMaxLines = R.styleable.MaxLinesCustomTextView_largeFontMaxLines;
}
