/*
 * Static ids of the fade-in and fade-out animations, copied from R when the class loads.
 */
package res;

import jp.zenrador.myponta.R;

/** Resource ids read through this holder; each field takes its value from the aapt-made R. */
public abstract class AnimIds {
    public static int fadeOut = R.anim.fadeOut;
    public static int fadeIn = R.anim.fadeIn;
}
