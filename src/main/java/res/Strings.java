/*
 * Holds string resource ids as static int fields, copied from the app's R.string when the class
 * initialises; the import of jp.zenrador.myponta.R takes precedence over res.R in this package.
 * The groups are navigation drawer texts, a total point label, login selection texts, partner list
 * texts, error dialog messages with their buttons, and setting and home titles.
 */
package res;

import jp.zenrador.myponta.R;

/** Resource ids read through this holder; each field takes its value from the aapt-made R. */
public abstract class Strings {
    /**
     * These fields are public and mutable: assigning one redirects every later lookup through this
     * holder, while values already read stay as they were.
     */
    public static int navigation_drawer_cardless_description2 = R.string.navigation_drawer_cardless_description2;
    public static int navigation_drawer_cardless_description = R.string.navigation_drawer_cardless_description;
    public static int navigation_drawer_aunumber_description = R.string.navigation_drawer_aunumber_description;
    public static int navigation_drawer_ponta_dojo_description = R.string.navigation_drawer_ponta_dojo_description;
    public static int navigation_drawer_aunumber_ponta_point_web = R.string.navigation_drawer_aunumber_ponta_point_web;
    public static int navigation_drawer_ridnumber_ponta_point_web = R.string.navigation_drawer_ridnumber_ponta_point_web;
    public static int total_ponta_point_tv_text = R.string.total_ponta_point_tv_text;
    public static int selectRecruitKddiLoginTitle = R.string.selectRecruitKddiLoginTitle;
    public static int loginLinkText = R.string.loginLinkText;
    public static int ola_lmc_partner_list_title = R.string.ola_lmc_partner_list_title;
    public static int ola_lmc_partner_list_header = R.string.ola_lmc_partner_list_header;
    public static int ola_lmc_partner_list_coupon = R.string.ola_lmc_partner_list_coupon;
    /**
     * The snake_case ola_error_* fields and the camelCase olaError* fields further down name
     * different R.string entries, so each has its own id even where the names match in wording.
     */
    public static int ola_error_togo_leave_message = R.string.ola_error_togo_leave_message;
    public static int ola_error_togo_leave_positive = R.string.ola_error_togo_leave_positive;
    public static int ola_error_reissued_message = R.string.ola_error_reissued_message;
    public static int ola_error_reissued_positive = R.string.ola_error_reissued_positive;
    public static int ola_error_connected_message = R.string.ola_error_connected_message;
    public static int ola_error_connected_positive = R.string.ola_error_connected_positive;
    /**
     * In this group only the connected error has a negative entry; the others carry a message and
     * one positive answer.
     */
    public static int ola_error_connected_negative = R.string.ola_error_connected_negative;
    public static int ola_error_leave_message = R.string.ola_error_leave_message;
    public static int ola_error_leave_positive = R.string.ola_error_leave_positive;
    public static int settingMenuTitle = R.string.settingMenuTitle;
    public static int olaHomeTitle = R.string.olaHomeTitle;
    public static int olaErrorConnectedMessage = R.string.olaErrorConnectedMessage;
    public static int olaErrorConnectedPositive = R.string.olaErrorConnectedPositive;
    public static int olaErrorConnectedNegative = R.string.olaErrorConnectedNegative;
    public static int olaErrorLeaveMessage = R.string.olaErrorLeaveMessage;
    public static int olaErrorLeaveButton = R.string.olaErrorLeaveButton;
    public static int olaErrorTogoLeaveMessage = R.string.olaErrorTogoLeaveMessage;
    public static int olaErrorTogoLeaveButton = R.string.olaErrorTogoLeaveButton;
    public static int olaErrorReissuedMessage = R.string.olaErrorReissuedMessage;
    public static int olaErrorReissuedButton = R.string.olaErrorReissuedButton;
    /**
     * Registration-or-login has a message, a positive and a negative entry, the same three-part
     * shape as the connected error.
     */
    public static int olaRegistrationOrLoginMessage = R.string.olaRegistrationOrLoginMessage;
    public static int olaRegistrationOrLoginPositive = R.string.olaRegistrationOrLoginPositive;
    public static int olaRegistrationOrLoginNegative = R.string.olaRegistrationOrLoginNegative;
}
