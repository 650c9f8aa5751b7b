/*
 * Holds one string-array id in a non-final field, so callers read it at run time.
 */
package app.res;

import jp.zenrador.myponta.R;

/** Resource ids read through this holder; each field takes its value from the aapt-made R. */
public abstract class ArrayIds {
    public static int firstScreenSlideTexts = R.array.firstScreenSlideTexts;
}
