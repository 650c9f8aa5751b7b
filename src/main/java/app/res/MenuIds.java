/*
 * Exposes five literal resource ids and nine R.menu ids as mutable static ints.
 */
package app.res;

import jp.zenrador.myponta.R;

public abstract class MenuIds {

    /**
     * The literals share prefix 0x7f0f and rise with the letter from entry 0x0002 to 0x000a, with
     * gaps at 0x0003 and 0x0006 to 0x0008, so one cannot be computed from another.
     */
    public static int menuLowerA = 0x7f0f0002;
    public static int menuLowerB = 0x7f0f0004;
    public static int menuLowerC = 0x7f0f0005;
    public static int menuLowerD = 0x7f0f0009;
    public static int menuLowerE = 0x7f0f000a;

    public static int toolbar_menu = R.menu.toolbar_menu;
    public static int menu_notification = R.menu.menu_notification;
    public static int menu_ponta_research = R.menu.menu_ponta_research;
    public static int close_menu = R.menu.close_menu;
    public static int rankMyself = R.menu.rankMyself;
    public static int backMenu = R.menu.backMenu;
    public static int menu_purchase_camera = R.menu.menu_purchase_camera;
    public static int completeMenu = R.menu.completeMenu;
    public static int couponTabMenu = R.menu.couponTabMenu;
}
