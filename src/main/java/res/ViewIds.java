/*
 * Static copies of view and menu item ids from R.id, read when the class first initialises.
 */
package res;

import jp.zenrador.myponta.R;

/** Resource ids read through this holder; each field takes its value from the aapt-made R. */
public abstract class ViewIds {
    public static int content_container = R.id.content_container;
    public static int action_menu_faq = R.id.action_menu_faq;
    public static int action_menu_other = R.id.action_menu_other;
    public static int action_menu_detail = R.id.action_menu_detail;
    public static int content_root = R.id.content_root;
    public static int contentRoot = R.id.contentRoot;
    public static int action_close = R.id.action_close;
    public static int menu_close = R.id.menu_close;
    public static int couponListLayout = R.id.couponListLayout;
    /**
     * ticketButton holds the id of secondaryButton, and cancelButton holds that of primaryButton;
     * the field names differ from the resource names.
     */
    public static int ticketButton = R.id.secondaryButton;
    public static int cancelButton = R.id.primaryButton;
}
