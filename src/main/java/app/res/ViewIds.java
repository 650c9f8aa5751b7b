/*
 * Holds view ids for a cancel button and two root layouts, read from R at class load.
 */
package app.res;

import jp.zenrador.myponta.R;

/** Resource ids read through this holder; each field takes its value from the aapt-made R. */
public abstract class ViewIds {
    public static int cancel_button = R.id.cancel_button;
    public static int barcode_main_layout = R.id.barcode_main_layout;
    public static int lmc_partner_list_root = R.id.lmc_partner_list_root;
}
