/*
 * Static, non-final copies of two colour ids, taken from R when the class first loads.
 */
package res;

import jp.zenrador.myponta.R;

/** Resource ids read through this holder; each field takes its value from the aapt-made R. */
public abstract class ColorIds {
    public static int statusBarBackground = R.color.statusBarBackground;
    public static int toolbarBackground = R.color.toolbarBackground;
}
