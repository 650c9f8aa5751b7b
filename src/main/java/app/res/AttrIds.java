/*
 * Exposes four literal resource ids and five ids copied from R.anim when the class initializes,
 * all as static ints that any code can reassign.
 */
package app.res;

import jp.zenrador.myponta.R;

public abstract class AttrIds {

    /**
     * The four literals share the 0x7f01 prefix and are fixed at build time.
     */
    public static int attrLowerA = 0x7f01001e;
    public static int attrLowerB = 0x7f01001f;
    public static int attrLowerC = 0x7f010032;
    public static int attrLowerD = 0x7f010033;

    public static int dialog_content_enter = R.anim.dialog_content_enter;
    public static int rankUpEnter = R.anim.rankUpEnter;
    public static int dismissContainer = R.anim.dismissContainer;
    public static int dismissDivider = R.anim.dismissDivider;
    public static int popupShow = R.anim.popupShow;
}
