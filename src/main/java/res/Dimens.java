/*
 * Static copies of the indicator's size and margin dimension ids, read from R when the class
 * loads.
 */
package res;

import jp.zenrador.myponta.R;

/** Resource ids read through this holder; each field takes its value from the aapt-made R. */
public abstract class Dimens {
    public static int INDICATOR_MARGIN = R.dimen.INDICATOR_MARGIN;
    public static int INDICATOR_SIZE = R.dimen.INDICATOR_SIZE;
}
