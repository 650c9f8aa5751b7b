/*
 * A second holder of layout ids, separate from LayoutIds. Its six fields copy R.layout values when
 * the class initialises and, like the rest, can be reassigned.
 */
package res;

import jp.zenrador.myponta.R;

/** Resource ids read through this holder; each field takes its value from the aapt-made R. */
public abstract class Layouts {
    public static int selectRecruitKddiLogin = R.layout.selectRecruitKddiLogin;
    public static int selectRecruitKddiLoginCompact = R.layout.selectRecruitKddiLoginCompact;
    public static int fragment_ola_lmc_partner_list = R.layout.fragment_ola_lmc_partner_list;
    public static int fragment_ola_login_top = R.layout.fragment_ola_login_top;
    public static int settingMenu = R.layout.settingMenu;
    public static int fragmentOlaHome = R.layout.fragmentOlaHome;
}
