/*
 * Exposes three R.anim ids and one literal resource id as mutable static ints.
 */
package app.res;

import jp.zenrador.myponta.R;

public abstract class AnimIds {

    public static int animLowerA = 0x7f040488;

    public static int dialog_fade_in = R.anim.dialog_fade_in;
    public static int fade_in = R.anim.fade_in;
    public static int fade_out = R.anim.fade_out;
}
