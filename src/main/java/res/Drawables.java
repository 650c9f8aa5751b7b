/*
 * Static ids of two drawables, the close icon and the indicator button, taken from R when the
 * class loads.
 */
package res;

import jp.zenrador.myponta.R;

/** Resource ids read through this holder; each field takes its value from the aapt-made R. */
public abstract class Drawables {
    public static int ic_close = R.drawable.ic_close;
    public static int INDICATOR_BUTTON_DRAWABLE = R.drawable.INDICATOR_BUTTON_DRAWABLE;
}
