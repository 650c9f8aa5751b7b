/*
 * Exposes one literal resource id and R.drawable.notificationIcon as mutable ints.
 */
package app.res;

import jp.zenrador.myponta.R;

public abstract class MipmapIds {

    public static int mipmapLowerA = 0x7f100004;

    public static int notificationIcon = R.drawable.notificationIcon;
}
