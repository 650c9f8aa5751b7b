/*
 * Exposes one literal resource id and a long list of ids copied from R.layout at class
 * initialization, as static ints that any code can reassign. The R-backed ids fall into two groups
 * separated by a blank line, and every name in the second group starts with dialog_ or view. Every
 * R-backed field has the same name as its R.layout entry, so a renamed or deleted layout resource
 * makes this class fail to compile.
 */
package app.res;

import jp.zenrador.myponta.R;

public abstract class LayoutIds {

    /**
     * layoutLowerA is a fixed literal with prefix 0x7f03, so it does not follow a rebuilt resource
     * table the way the R.layout fields do. Its entry 0x0001 must still exist in the packaged
     * table, or a lookup throws Resources.NotFoundException.
     */
    public static int layoutLowerA = 0x7f030001;

    /**
     * cardGrid, cardScrollView, scrollCard, cardScroll, cardLayout, scrollCardLayout and card_rows
     * are all distinct layouts; similar names do not mean shared resources.
     */
    public static int cardGrid = R.layout.cardGrid;
    public static int appBarToolbarLayout = R.layout.appBarToolbarLayout;
    public static int cardScrollView = R.layout.cardScrollView;
    /**
     * ColorIds also has a scrollCard field with this same R.layout value; each is its own static,
     * so reassigning one does not change the other.
     */
    public static int scrollCard = R.layout.scrollCard;
    public static int layout_calendar_event_item = R.layout.layout_calendar_event_item;
    public static int layout_button_section_green = R.layout.layout_button_section_green;
    public static int searchBar = R.layout.searchBar;
    public static int layout_card_button_red = R.layout.layout_card_button_red;
    public static int layout_calendar_day_header = R.layout.layout_calendar_day_header;
    public static int pontaCardLayout = R.layout.pontaCardLayout;
    public static int ponta_card_item = R.layout.ponta_card_item;
    public static int cardScroll = R.layout.cardScroll;
    public static int layout_animation_hybrid = R.layout.layout_animation_hybrid;
    public static int cardLayout = R.layout.cardLayout;
    public static int scrollCardLayout = R.layout.scrollCardLayout;
    public static int card_rows = R.layout.card_rows;
    public static int scrollContentLayout = R.layout.scrollContentLayout;
    public static int layout_dialog_button_panel = R.layout.layout_dialog_button_panel;
    public static int itemAffiliateCard = R.layout.itemAffiliateCard;
    public static int researchCampaignItem = R.layout.researchCampaignItem;
    public static int toggleItem = R.layout.toggleItem;
    public static int item_rank_service = R.layout.item_rank_service;
    public static int itemAffiliateBanner = R.layout.itemAffiliateBanner;
    /**
     * This couponItem is R.layout.couponItem, while ColorIds.couponItem is
     * R.layout.coupon_ticketed_item, so the two same-named fields refer to different layouts.
     */
    public static int couponItem = R.layout.couponItem;
    public static int itemAdImageToggle = R.layout.itemAdImageToggle;
    public static int item_button = R.layout.item_button;
    public static int item_label = R.layout.item_label;
    public static int itemKoruliAdImages = R.layout.itemKoruliAdImages;
    public static int item_service = R.layout.item_service;
    public static int itemCloseableBanner = R.layout.itemCloseableBanner;
    public static int itemAppDriverCampaign = R.layout.itemAppDriverCampaign;
    public static int item_empty = R.layout.item_empty;
    public static int item_ponta_research = R.layout.item_ponta_research;
    public static int item_benefit = R.layout.item_benefit;
    public static int orderStatusItem = R.layout.orderStatusItem;
    public static int actionRowItem = R.layout.actionRowItem;
    public static int headerTextItem = R.layout.headerTextItem;
    public static int item_campaign = R.layout.item_campaign;
    public static int visibilityItem = R.layout.visibilityItem;
    public static int item_image = R.layout.item_image;
    public static int item_text = R.layout.item_text;
    public static int item_horizontal_list = R.layout.item_horizontal_list;
    public static int purchaseDescriptionItem = R.layout.purchaseDescriptionItem;
    public static int itemLmcPartner = R.layout.itemLmcPartner;
    public static int item_link = R.layout.item_link;
    public static int item_setting = R.layout.item_setting;
    /**
     * itemAdImage, itemAdImageToggle and itemAdImageGroup are three separate layouts.
     */
    public static int itemAdImage = R.layout.itemAdImage;
    public static int item_ponta_play = R.layout.item_ponta_play;
    public static int serviceCategoryItem = R.layout.serviceCategoryItem;
    public static int itemAchievementHistory = R.layout.itemAchievementHistory;
    public static int aupayItem = R.layout.aupayItem;
    public static int textButtonItem = R.layout.textButtonItem;
    public static int itemAdImageGroup = R.layout.itemAdImageGroup;
    public static int item_service_footer = R.layout.item_service_footer;
    public static int itemKoruliAdCarousel = R.layout.itemKoruliAdCarousel;
    public static int fragmentFirstScreen = R.layout.fragmentFirstScreen;
    public static int barcode_screen = R.layout.barcode_screen;
    public static int placardStatusSelect = R.layout.placardStatusSelect;
    public static int fragmentGiftCodeComplete = R.layout.fragmentGiftCodeComplete;
    public static int playWebView = R.layout.playWebView;
    public static int fragment_lmc_partner_list = R.layout.fragment_lmc_partner_list;

    /**
     * Second group: dialog_ and view layouts, copied at class initialization like the rest.
     */
    public static int dialog_rank_requirement = R.layout.dialog_rank_requirement;
    public static int dialog_rank_up = R.layout.dialog_rank_up;
    public static int viewRankIndicatorContents = R.layout.viewRankIndicatorContents;
    public static int viewInfoToolbar = R.layout.viewInfoToolbar;
    public static int dialog_tutorial = R.layout.dialog_tutorial;
    public static int dialog_full_screen = R.layout.dialog_full_screen;
    public static int viewKoruliAdCarousel = R.layout.viewKoruliAdCarousel;
    public static int dialog_temporary_barcode = R.layout.dialog_temporary_barcode;
    public static int viewRankIndicator = R.layout.viewRankIndicator;
    public static int viewShortcutTag = R.layout.viewShortcutTag;
    public static int viewPontaCard = R.layout.viewPontaCard;
    public static int viewRankIndicatorPopup = R.layout.viewRankIndicatorPopup;
    public static int dialog_terms_of_use = R.layout.dialog_terms_of_use;
    public static int dialog_image = R.layout.dialog_image;
    /**
     * dialog_full_screen2 is a separate layout from dialog_full_screen, not an alias for it.
     */
    public static int dialog_full_screen2 = R.layout.dialog_full_screen2;
    public static int dialog_ponta_card_caution = R.layout.dialog_ponta_card_caution;
    public static int dialog_attempt_count = R.layout.dialog_attempt_count;
    public static int dialog_reserve_coupon = R.layout.dialog_reserve_coupon;
}
