/*
 * Gathers layout resource ids as static int fields, each copied from the R.layout field of the
 * same name when the class first initialises. The explicit import of jp.zenrador.myponta.R takes
 * precedence over res.R in this same package, so the values come from the app's R itself. The
 * class is abstract, and only its static fields are used.
 */
package res;

import jp.zenrador.myponta.R;

/** Resource ids read through this holder; each field takes its value from the aapt-made R. */
public abstract class LayoutIds {
    /**
     * These fields are public and not final: code that reassigns one changes the layout every
     * later reader inflates, while copies already taken keep the old id.
     */
    public static int animatedCards = R.layout.animatedCards;
    public static int error_state = R.layout.error_state;
    public static int rankBenefit = R.layout.rankBenefit;
    public static int checkBoxButton = R.layout.checkBoxButton;
    public static int card_summary = R.layout.card_summary;
    public static int rank_indicator = R.layout.rank_indicator;
    public static int fragmentHome = R.layout.fragmentHome;
    public static int fragmentCouponBonusPointEntry = R.layout.fragmentCouponBonusPointEntry;
    public static int fragment_coupon_bonus_point_tab = R.layout.fragment_coupon_bonus_point_tab;
    public static int fragment_ponta_research = R.layout.fragment_ponta_research;
    public static int fragment_splash = R.layout.fragment_splash;
    public static int fragment_tab_coupontrial = R.layout.fragment_tab_coupontrial;
    public static int gift_code_input = R.layout.gift_code_input;
    public static int qr_code_scanner = R.layout.qr_code_scanner;
    public static int fragmentRankMyself = R.layout.fragmentRankMyself;
    public static int pontaCardWebView = R.layout.pontaCardWebView;
    public static int fragmentPurchaseCampaign = R.layout.fragmentPurchaseCampaign;
    public static int fragment_ponta_web_login_caution = R.layout.fragment_ponta_web_login_caution;
    public static int fragmentLoginTopOlaError = R.layout.fragmentLoginTopOlaError;
    /**
     * The plain login-top layout and its Wide counterpart are separate ids, and whichever code
     * reads these fields chooses between them.
     */
    public static int fragmentLoginTop = R.layout.fragmentLoginTop;
    public static int fragmentLoginTopWide = R.layout.fragmentLoginTopWide;
    public static int fragment_purchase_camera = R.layout.fragment_purchase_camera;
    public static int fragmentTerms = R.layout.fragmentTerms;
    public static int fragment_ponta_research_list = R.layout.fragment_ponta_research_list;
    public static int fragment_coupon_bonus_point_list = R.layout.fragment_coupon_bonus_point_list;
    public static int fragmentCouponReservedList = R.layout.fragmentCouponReservedList;
    public static int fragmentCouponAvailableList = R.layout.fragmentCouponAvailableList;
    /**
     * The _alt layout is a distinct resource id, not a qualifier of the one above, so the reader
     * chooses which one to inflate.
     */
    public static int fragment_ponta_status_select = R.layout.fragment_ponta_status_select;
    public static int fragment_ponta_status_select_alt = R.layout.fragment_ponta_status_select_alt;
    public static int fragmentInfo = R.layout.fragmentInfo;
    public static int fragmentPontaCardRegister = R.layout.fragmentPontaCardRegister;
    public static int fragmentLogin = R.layout.fragmentLogin;
    public static int fragment_store_ponta_point = R.layout.fragment_store_ponta_point;
    public static int fragmentPurchaseInput = R.layout.fragmentPurchaseInput;
    public static int fragment_shortcut_all_services = R.layout.fragment_shortcut_all_services;
    public static int fragmentPontaCardScanner = R.layout.fragmentPontaCardScanner;
}
