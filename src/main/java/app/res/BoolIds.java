/*
 * Exposes one literal resource id and R.drawable.barcodeIcon as mutable ints.
 */
package app.res;

import jp.zenrador.myponta.R;

public abstract class BoolIds {

    public static int boolLowerA = 0x7f120001;

    public static int barcodeIcon = R.drawable.barcodeIcon;
}
