/*
 * Holds the main menu's resource id, copied from R.menu when the class loads.
 */
package res;

import jp.zenrador.myponta.R;

/** Resource ids read through this holder; each field takes its value from the aapt-made R. */
public abstract class Menus {
    public static int main_menu = R.menu.main_menu;
}
