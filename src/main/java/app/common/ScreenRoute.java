/*
 * Lists the tracked taps and transitions of the app, each tied to the Screen it happens on and to
 * an event name. The constructor turns that pair into a TargetedItem once, when the enum is first
 * loaded, and getRoute hands out that item. The event name alone is not unique: several constants
 * reuse one name on different screens, so the screen is what tells them apart. Names with {0} or
 * {1} are patterns, and their placeholders stay as written here.
 */
package app.common;

public enum ScreenRoute {
    /**
     * OLB_START and LOGIN share Screen.LOGIN_TOP and differ only in event name.
     */
    OLB_START(Screen.LOGIN_TOP, "olb_start"),
    LOGIN(Screen.LOGIN_TOP, "login"),
    /**
     * These four share one Screen and differ only in their event names.
     */
    AUTH_START_RID(Screen.SELECT_RECRUIT_KDDI_LOGIN, "auth_start_rid"),
    AUTH_START_AUID(Screen.SELECT_RECRUIT_KDDI_LOGIN, "auth_start_auid"),
    REGIST_START_RID(Screen.SELECT_RECRUIT_KDDI_LOGIN, "regist_start_rid"),
    REGIST_START_AUID(Screen.SELECT_RECRUIT_KDDI_LOGIN, "regist_start_auid"),
    /**
     * The {0} stays literal in the stored name; nothing in this enum puts a value in its place.
     */
    SC(Screen.HOME, "sc_{0}"),
    /**
     * This uses the same "bp_list_{0}" pattern as BP_LIST_SAVE, and only the Screen, HOME here,
     * separates the two.
     */
    BP_LIST_HOME(Screen.HOME, "bp_list_{0}"),
    BP_ALL_HOME(Screen.HOME, "bp_all"),
    CP_LIST(Screen.HOME, "cp_list_{0}"),
    CP_ALL(Screen.HOME, "cp_all"),
    /**
     * The four start_login events all fire on TEMPORARY_MEMBER_HOME and differ only by name.
     */
    START_LOGIN_HOME(Screen.TEMPORARY_MEMBER_HOME, "start_login_home"),
    START_LOGIN_COUPON(Screen.TEMPORARY_MEMBER_HOME, "start_login_coupon"),
    START_LOGIN_SAVE(Screen.TEMPORARY_MEMBER_HOME, "start_login_save"),
    START_LOGIN_USE(Screen.TEMPORARY_MEMBER_HOME, "start_login_use"),
    /**
     * AUPAY_SHOW and AUPAY_PAYMENT_COMP go to BARCODE_DIALOG, while the constants after each of
     * them go to TEMPORARY_MEMBER_BARCODE_DIALOG, so neighbours in this list need not share a
     * screen.
     */
    AUPAY_SHOW(Screen.BARCODE_DIALOG, "aupay_show"),
    HOWTO_OLBCARD_LINK(Screen.TEMPORARY_MEMBER_BARCODE_DIALOG, "howto_olbcard_link"),
    AUPAY_PAYMENT_COMP(Screen.BARCODE_DIALOG, "aupay_payment_comp"),
    START_LOGIN_CARD(Screen.TEMPORARY_MEMBER_BARCODE_DIALOG, "start_login_card"),
    /**
     * Two placeholders, {0} and {1}, both left unfilled here.
     */
    SC_ALL_SERVICES(Screen.SHORTCUT_ALL_SERVICES, "sc_{0}_{1}"),
    RESEARCH_REGIST(Screen.PONTA_RESEARCH_LIST, "research_regist"),
    VIDEO_START(Screen.DAILY_MOVIE, "video_start"),
    /**
     * COUPON_PARTNER and OLA_COUPON_PARTNER share the name pattern and differ only in their
     * screen.
     */
    COUPON_PARTNER(Screen.LMC_PARTNER_LIST, "coupon_partner_{0}"),
    OLA_COUPON_PARTNER(Screen.OLA_LMC_PARTNER_LIST, "coupon_partner_{0}"),
    COUPON_LIST(Screen.COUPON_AVAILABLE_LIST, "coupon_list_{0}"),
    PLAY_LIST(Screen.STORE_PONTA_POINT, "play_list_{0}"),
    PLAY_ALL(Screen.STORE_PONTA_POINT, "play_all"),
    BP_LIST_SAVE(Screen.STORE_PONTA_POINT, "bp_list_{0}"),
    BP_ALL_SAVE(Screen.STORE_PONTA_POINT, "bp_all"),
    DOUGA(Screen.STORE_PONTA_POINT, "douga"),
    /**
     * Here and in the next few constants, each OLA_ entry repeats the event name of the entry just
     * before it, but on Screen.OLA_STORE_PONTA_POINT instead of Screen.STORE_PONTA_POINT.
     */
    OLA_DOUGA(Screen.OLA_STORE_PONTA_POINT, "douga"),
    IW(Screen.STORE_PONTA_POINT, "iw"),
    PARTNER_ALL_SAVE(Screen.STORE_PONTA_POINT, "partner_all"),
    OLA_PARTNER_ALL_SAVE(Screen.OLA_STORE_PONTA_POINT, "partner_all"),
    OTHER_SERVICE_SAVE(Screen.STORE_PONTA_POINT, "other_service_{0}"),
    OLA_OTHER_SERVICE_SAVE(Screen.OLA_STORE_PONTA_POINT, "other_service_{0}"),
    /**
     * Same "research_regist" name as RESEARCH_REGIST, which is bound to PONTA_RESEARCH_LIST
     * instead.
     */
    RESEARCH_REGIST_SAVE(Screen.STORE_PONTA_POINT, "research_regist"),
    TOKUTENKOUKAN(Screen.USE_PONTA_POINT, "tokutenkoukan_{0}"),
    TOKUTENKOUKAN_ALL(Screen.USE_PONTA_POINT, "tokutenkoukan_all"),
    /**
     * PARTNER_ALL_USE and OTHER_SERVICE_USE reuse the names of PARTNER_ALL_SAVE and
     * OTHER_SERVICE_SAVE on USE_PONTA_POINT.
     */
    PARTNER_ALL_USE(Screen.USE_PONTA_POINT, "partner_all"),
    OTHER_SERVICE_USE(Screen.USE_PONTA_POINT, "other_service_{0}"),
    NOTICE(Screen.INFO, "notice"),
    MENU(Screen.HAMBURGER, "menu"),
    MENU_IDCONNECT(Screen.HAMBURGER, "menu_idconnect"),
    MENU_PARTNER(Screen.HAMBURGER, "menu_partner"),
    MENU_LOGOUT(Screen.HAMBURGER, "menu_logout"),
    /**
     * The campaign, news and important_notice names each appear on more than one of INFO,
     * INFO_NEWS and INFO_CAMPAIGN, so the part after FROM_ names the screen the event comes from.
     */
    CAMPAIGN_FROM_INFO(Screen.INFO, "campaign"),
    CAMPAIGN_FROM_INFO_NEWS(Screen.INFO_NEWS, "campaign"),
    NEWS_FROM_INFO(Screen.INFO, "news"),
    NEWS_FROM_INFO_CAMPAIGN(Screen.INFO_CAMPAIGN, "news"),
    IMPORTANT_NOTICE_FROM_INFO(Screen.INFO, "important_notice"),
    IMPORTANT_NOTICE_FROM_INFO_CAMPAIGN(Screen.INFO_CAMPAIGN, "important_notice"),
    IMPORTANT_NOTICE_FROM_INFO_NEWS(Screen.INFO_NEWS, "important_notice"),
    NOTICE_FROM_IMPORTANT(Screen.IMPORTANT, "notice"),
    /**
     * The unread-view and all-read events come in one set per tab: INFO, INFO_CAMPAIGN, INFO_NEWS
     * and IMPORTANT.
     */
    NOTICE_UNREAD_VIEW(Screen.INFO, "notice_unread_view"),
    CAMPAIGN_UNREAD_VIEW(Screen.INFO_CAMPAIGN, "campaign_unread_view"),
    NEWS_UNREAD_VIEW(Screen.INFO_NEWS, "news_unread_view"),
    IMPORTANT_NOTICE_UNREAD_VIEW(Screen.IMPORTANT, "important_notice_unread_view"),
    NOTICE_ALL_READ(Screen.INFO, "notice_all_read"),
    CAMPAIGN_ALL_READ(Screen.INFO_CAMPAIGN, "campaign_all_read"),
    NEWS_ALL_READ(Screen.INFO_NEWS, "news_all_read"),
    IMPORTANT_NOTICE_ALL_READ(Screen.IMPORTANT, "important_notice_all_read"),
    /**
     * The coupon actions reuse three names, coupon_reserve, coupon_cancel and coupon_ticketing,
     * across the dialogs, the reserved list and the detail screens, and the constant name records
     * which screen is meant.
     */
    COUPON_RESERVE_FROM_RESERVE_DIALOG(Screen.COUPON_RESERVE_DIALOG, "coupon_reserve"),
    COUPON_CANCEL_FROM_CANCEL_DIALOG(Screen.COUPON_REQUEST_CANCEL_DIALOG, "coupon_cancel"),
    COUPON_TICKETING_FROM_TICKET_DIALOG(Screen.COUPON_REQUEST_TICKET_DIALOG, "coupon_ticketing"),
    COUPON_TICKETING_FROM_SPECIAL_TICKET_DIALOG(Screen.COUPON_REQUEST_SPECIAL_TICKET_DIALOG, "coupon_ticketing"),
    COUPON_TICKETING_FROM_LIST(Screen.COUPON_RESERVED_LIST, "coupon_ticketing"),
    SPECIAL_POINT_COUPON_ENTRY(Screen.COUPON_BONUS_POINT_ENTRY, "special_point_coupon_entry"),
    COUPON_CANCEL_FROM_LIST(Screen.COUPON_RESERVED_LIST, "coupon_cancel"),
    COUPON_RESERVE_FROM_DETAIL(Screen.COUPON_DETAIL_FOR_PRE_RESERVE, "coupon_reserve"),
    COUPON_TICKETING_FROM_DETAIL(Screen.COUPON_DETAIL_FOR_TICKET, "coupon_ticketing"),
    COUPON_CANCEL_FROM_DETAIL(Screen.COUPON_DETAIL_FOR_TICKET, "coupon_cancel"),
    IDCONNECT_FROM_STORE(Screen.STORE_PONTA_POINT, "idconnect"),
    PLAY_LIST_SWIPE(Screen.STORE_PONTA_POINT, "play_list_swipe"),
    BP_LIST_SWIPE(Screen.STORE_PONTA_POINT, "bp_list_swipe"),
    PLACARD_STATUS_HAVE(Screen.PLACARD_STATUS_SELECT, "have"),
    PLACARD_STATUS_NOT_HAVE(Screen.PLACARD_STATUS_SELECT, "not_have"),
    PLACARD_STATUS_HOWTO_PONTAID(Screen.PLACARD_STATUS_SELECT, "howto_pontaid"),
    OLA_LOGIN_TOP_LOGIN(Screen.OLA_LOGIN_TOP, "login"),
    OLA_LOGIN_TOP_OLA_START(Screen.OLA_LOGIN_TOP, "ola_start"),
    /**
     * OLA_AUTH and OLA_AUTH_ERROR carry the same five login and help names, and only OLA_AUTH adds
     * howto_pontaid.
     */
    OLA_AUTH_PONTA_LOGIN(Screen.OLA_AUTH, "ponta_login"),
    OLA_AUTH_MORE_DETAILS(Screen.OLA_AUTH, "more_details"),
    OLA_AUTH_CUSTOMER_CENTER(Screen.OLA_AUTH, "customer_center"),
    OLA_AUTH_OLB_LOGIN(Screen.OLA_AUTH, "olb_login"),
    OLA_AUTH_OLA_LOGIN(Screen.OLA_AUTH, "ola_login"),
    OLA_AUTH_HOWTO_PONTAID(Screen.OLA_AUTH, "howto_pontaid"),
    OLA_AUTH_ERROR_PONTA_LOGIN(Screen.OLA_AUTH_ERROR, "ponta_login"),
    OLA_AUTH_ERROR_MORE_DETAILS(Screen.OLA_AUTH_ERROR, "more_details"),
    OLA_AUTH_ERROR_CUSTOMER_CENTER(Screen.OLA_AUTH_ERROR, "customer_center"),
    OLA_AUTH_ERROR_OLB_LOGIN(Screen.OLA_AUTH_ERROR, "olb_login"),
    OLA_AUTH_ERROR_OLA_LOGIN(Screen.OLA_AUTH_ERROR, "ola_login"),
    LOGIN_TOP_OLB_CONFIRM_ISSUE(Screen.LOGIN_TOP_OLB_CONFIRM, "issue"),
    LOGIN_TOP_OLB_CONFIRM_CANCEL(Screen.LOGIN_TOP_OLB_CONFIRM, "cancel"),
    /**
     * "my_rank" is used by MENU_MY_RANK, HEADER_MY_RANK and RANK_HISTORY_CLOSE, each on a
     * different screen.
     */
    MENU_MY_RANK(Screen.HAMBURGER, "my_rank"),
    HEADER_MY_RANK(Screen.HEADER, "my_rank"),
    RANK_HOWTO(Screen.RANK_MYSELF, "rank_howto"),
    RANK_BENEFIT(Screen.RANK_MYSELF, "rank_benefit"),
    RANK_HISTORY(Screen.RANK_MYSELF, "rank_history"),
    RANK_ACHIEVED_HISTORY(Screen.RANK_MYSELF, "rank_achieved_history"),
    RANK_SERVICE_USE(Screen.RANK_MYSELF, "service_use_{0}"),
    RANK_SERVICE_DETAIL(Screen.RANK_MYSELF, "service_detail_{0}"),
    RANK_HELP(Screen.RANK_MYSELF, "rank_help"),
    RANK_HISTORY_CLOSE(Screen.RANK_HISTORY, "my_rank"),
    GIFT_CODE_SCAN_CODE(Screen.GIFT_CODE_INPUT, "scan_code"),
    GIFT_CODE_ADD_FIELDS(Screen.GIFT_CODE_INPUT, "add_fields"),
    GIFT_CODE_EXCHANGE(Screen.GIFT_CODE_INPUT, "exchange"),
    GIFT_CODE_PWB_USE_HISTORY(Screen.GIFT_CODE_COMPLETE, "pwbUsehist"),
    /**
     * Reuses "douga", the name DOUGA uses on STORE_PONTA_POINT.
     */
    GIFT_CODE_DOUGA(Screen.GIFT_CODE_COMPLETE, "douga"),
    GIFT_CODE_PLAY(Screen.GIFT_CODE_COMPLETE, "play"),
    GIFT_CODE_RESEARCH(Screen.GIFT_CODE_COMPLETE, "research"),
    GIFT_CODE_BP(Screen.GIFT_CODE_COMPLETE, "bp"),
    CAMPAIGN_FROM_RESEARCH(Screen.PONTA_RESEARCH_LIST, "campaign"),
    FROM_RESEARCH_RESEARCH_CONTENTS(Screen.PONTA_RESEARCH_LIST, "from_research_research_contents"),
    HIGH_POINT_FROM_BARCODE_DISPLAY_UPDATE_DIALOG(Screen.BARCODE_DISPLAY_UPDATE_DIALOG, "high_point"),
    UPDATE_FROM_BARCODE_DISPLAY_UPDATE_DIALOG(Screen.BARCODE_DISPLAY_UPDATE_DIALOG, "update"),
    /**
     * partner_{0} is used from both STORE_PONTA_POINT and USE_PONTA_POINT.
     */
    PARTNER_FROM_STORE(Screen.STORE_PONTA_POINT, "partner_{0}"),
    PARTNER_FROM_USE(Screen.USE_PONTA_POINT, "partner_{0}"),
    RESEARCH_FROM_STORE(Screen.STORE_PONTA_POINT, "research_{0}"),
    RESEARCH_ALL_FROM_STORE(Screen.STORE_PONTA_POINT, "research_all"),
    RESEARCH_HOWTO_FROM_STORE(Screen.STORE_PONTA_POINT, "research_howto"),
    /**
     * The _FROM_USE constants repeat the play names of PLAY_LIST, PLAY_ALL and PLAY_LIST_SWIPE on
     * USE_PONTA_POINT.
     */
    PLAY_LIST_FROM_USE(Screen.USE_PONTA_POINT, "play_list_{0}"),
    PLAY_ALL_FROM_USE(Screen.USE_PONTA_POINT, "play_all"),
    PLAY_LIST_SWIPE_FROM_USE(Screen.USE_PONTA_POINT, "play_list_swipe"),
    SHOW_OLB_BARCODE(Screen.TEMPORARY_MEMBER_HOME, "show_olb_barcode"),
    MENU_MEMBER_REGIST(Screen.HAMBURGER, "menu_member_regist"),
    MENU_PONTAWEB(Screen.HAMBURGER, "menu_pontaweb"),
    MENU_AUID(Screen.HAMBURGER, "menu_auid"),
    MENU_PID_COPY(Screen.HAMBURGER, "menu_pid_copy"),
    /**
     * Each tutorial event is bound to the Screen of the same name.
     */
    TUTORIAL_DOUGA(Screen.TUTORIAL_DOUGA, "tutorial_douga"),
    TUTORIAL_IW(Screen.TUTORIAL_IW, "tutorial_iw"),
    TUTORIAL_MY_RANK(Screen.TUTORIAL_MY_RANK, "tutorial_my_rank"),
    PURCHASE_CODE_CAMERA_INPUT(Screen.PURCHASE_CAMPAIGN, "purchase_code_camera_input"),
    PURCHASE_CODE_MANUAL_INPUT(Screen.PURCHASE_CAMPAIGN, "purchase_code_manual_input"),
    PURCHASE_CODE_APPLY(Screen.PURCHASE_INPUT, "purchase_code_apply"),
    PURCHASE_CODE_LINK_TAP(Screen.ERROR_FORM_LOCK, "purchase_code_link_tap");

    private final TargetedItem route;

    /**
     * Runs once per constant during enum class initialisation, so Screen.getScreenInfo must work
     * at that point; if it throws, ScreenRoute fails to load at all.
     */
    ScreenRoute(Screen screen, String eventName){
        this.route = new TargetedItem(screen.getScreenInfo(), eventName);
    }

    /**
     * Returns the one TargetedItem built for this constant, so every caller shares that instance.
     */
    public TargetedItem getRoute(){
        return route;
    }
}
