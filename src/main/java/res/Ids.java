/*
 * Static int copies of the R.id values for the navigation items, the side menu entries, the notice
 * and ranking actions, the bell badge and two content views. Each is copied from the R.id field of
 * the same name when the class first initialises.
 */
package res;

import jp.zenrador.myponta.R;

/** Resource ids read through this holder; each field takes its value from the aapt-made R. */
public abstract class Ids {
    /**
     * These fields are public and not final, so any code can reassign one, and later readers see
     * the new id.
     */
    public static int navigation_home = R.id.navigation_home;
    public static int navigation_coupon = R.id.navigation_coupon;
    public static int navigation_pontacard = R.id.navigation_pontacard;
    public static int navigation_collect = R.id.navigation_collect;
    public static int navigation_disuse = R.id.navigation_disuse;
    /**
     * The side menu ids are separate R.id entries, even though they share one name prefix with the
     * items above.
     */
    public static int navigation_side_menu_rank = R.id.navigation_side_menu_rank;
    public static int navigation_side_menu_store_service = R.id.navigation_side_menu_store_service;
    public static int navigation_side_menu_oversea_shop = R.id.navigation_side_menu_oversea_shop;
    public static int navigation_side_menu_rules_info = R.id.navigation_side_menu_rules_info;
    public static int navigation_side_menu_settings = R.id.navigation_side_menu_settings;
    public static int navigation_side_menu_logout = R.id.navigation_side_menu_logout;
    public static int navigation_side_menu_input_coupon_code = R.id.navigation_side_menu_input_coupon_code;
    public static int action_notice = R.id.action_notice;
    public static int bell_badge = R.id.bell_badge;
    public static int action_rankMyself = R.id.action_rankMyself;
    public static int contents = R.id.contents;
    public static int olaHomeContent = R.id.olaHomeContent;
}
