/*
 * Holds the one pending navigation target the app should open next, built from a push
 * notification, an incoming app-link URI or an in-app request, and hands it to screens through
 * getters. Each setter replaces the shared NotificationItem and adjusts the flags isFromAppLink,
 * mIsTransitionInApp and mIsStampCardTransitionInApp, and clearNotificationElements resets them
 * once the target has been used. For app links, getUrl works the destination out lazily:
 * info-detail links are formatted from the content id, while web and stamp-card links look the id
 * up in ulContentMap, so that map must arrive through setCommonJsonInfo before those URLs resolve.
 * Separately, generateIwUrl turns the stored header date and origin URL into an encrypted URL
 * through IwUrlManager, and getIwUrl caches it in iwUrl.
 */
package jp.zenrador.myponta.data.repository;

import app.util.AppUtils;
import app.util.DebugLog;
import app.util.ErrorLogger;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import jp.zenrador.myponta.data.entity.settingjson.IWJsonItem;

import app.login.IwUrlManager;
import app.login.LoginHelper;

import app.common.ScreenTransition;
import app.common.NavigationType;
import app.common.PushCategory;

/**
 * 通知関連のデータを管理するクラスです
 */
public class NotificationRepository {
    /**
     * Key names for push payload fields, kept for callers; none of them is read inside this class.
     */
    public static final String PUSH_DETAIL_URL_KEY = "infoDetailURL";
    public static final String PUSH_PUSHTYPE_KEY = "PushType";
    public static final String PUSH_ICON_URL_KEY = "iconImageURL";
    public static final String PUSH_ICONBADGE_KEY = "iconBadge";
    public static final String PUSH_TARGET_SCREEN_KEY = "targetScreen";
    public static final String PUSH_BODY_KEY = "body";
    public static final String PUSH_TITLE_KEY = "title";
    public static final String PUSH_USER_CLASS_FILTER_KEY = "userClassFilter";
    public static final String PUSH_PUSH_TYPE_RELATED_EVENT_KEY = "push_type";
    public static final String PUSH_REST_FLAG_KEY = "rest_flag";

    public static final String PUSH_TITLE = "PontaCard";
    private final Context mContext;
    /**
     * Maps app-link content ids to destination URLs for WEB and STAMP_CARD targets in getUrl; set
     * only by setCommonJsonInfo and null until then.
     */
    @VisibleForTesting
    HashMap<String, String> ulContentMap;
    /**
     * True when the current item came from an app link; it makes getUrl derive the URL instead of
     * returning the stored one, and switches the app-link branches of the stamp-card getters.
     */
    @VisibleForTesting
    boolean isFromAppLink;
    /**
     * Raw origin URL and header date string, both set by setCommonJsonInfo and combined by
     * generateIwUrl; clearNotificationElements keeps them.
     */
    @VisibleForTesting
    String iwOriginUrl;
    @VisibleForTesting
    String date;
    /**
     * Cached encrypted URL; clearNotificationElements nulls it so the next getIwUrl builds it
     * again.
     */
    @VisibleForTesting
    String iwUrl;
    private static NotificationRepository INSTANCE;
    private static final String IW_DEFAULT_CHANNEL = "app";
    private static final String APP_LINK_GIFT_CODE_QUERY_KEY = "gift_code";
    private static final String APP_LINK_UL_CAMPAIGN_ID_QUERY_KEY = "ul_campaign_id";
    private static final String APP_LINK_UL_CONTENT_ID_QUERY_KEY = "ul_content_id";
    private static final String APP_LINK_UL_MODE_QUERY_KEY = "ul_mode";

    /**
     * Set only by setStampCardTransitionInApp; makes getStampCardTransitionSource report WEB_VIEW
     * instead of PUSH for a stamp card that did not come from a link.
     */
    @VisibleForTesting
    boolean mIsStampCardTransitionInApp;
    /** アプリ内遷移で利用してほしい */
    private boolean mIsTransitionInApp;
    /**
     * Current pending target; when it is null the getters return null, an empty string, false or
     * NO_TRANSITION.
     */
    @VisibleForTesting
    NotificationItem notificationItem;
    
    public NotificationRepository(Context context) {
        this.mContext = context;
    }

    /**
     * Creates the shared instance on first call with that Context; later calls return it and
     * ignore their argument.
     */
    public static NotificationRepository getInstance(Context context) {
        if(INSTANCE == null) {
            INSTANCE = new NotificationRepository(context);
        }
        return INSTANCE;
    }

    @VisibleForTesting
    void setNotificationItemForAppLink(String contentId, ScreenTransition targetScreen) {
        this.notificationItem = new NotificationItem(contentId, targetScreen.getCode());
        changeTargetScreenToStampCardIfNeeded();
    }

    @VisibleForTesting
    void setNotificationItemForAppLink(String contentId, ScreenTransition targetScreen,
            Mode mode) {
        this.notificationItem = new NotificationItem(contentId, targetScreen.getCode(), mode);
    }

    @VisibleForTesting
    void setNotificationItemForAppLink(String contentId, ScreenTransition targetScreen,
            String otherParam) {
        this.notificationItem = new NotificationItem(contentId, targetScreen.getCode(), otherParam);
    }

    @VisibleForTesting
    void changeTargetScreenToStampCardIfNeeded() {
        if (this.notificationItem != null
                && isFromAppLink()
                && isTargetScreen(ScreenTransition.WEB)
                && (AppUtils.isPontaStampUrl(getUrl()))) {
            this.notificationItem.targetScreen = ScreenTransition.STAMP_CARD.getCode();
        }
    }

    /**
     * Called once the target has been used; it also runs inside setFromAppLink for links that must
     * open nothing, undoing the isFromAppLink set there.
     */
    public void clearNotificationElements() {
        this.notificationItem = null;
        this.isFromAppLink = false;
        this.iwUrl = null;
        mIsStampCardTransitionInApp = false;
        mIsTransitionInApp = false;
    }

    @VisibleForTesting
    IWJsonItem generateIWJsonItem(String headerDate, String iwOriginUrl) {
        IWJsonItem iwJsonItem = new IWJsonItem();
        iwJsonItem.channel = IW_DEFAULT_CHANNEL;
        iwJsonItem.iwUrl = iwOriginUrl;
        // Locale.US keeps English day and month names parseable on devices set to other languages.
        DateFormat df = new SimpleDateFormat("EEE',' dd' 'MMM' 'yyyy HH':'mm':'ss zzz", Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        df.setCalendar(new GregorianCalendar());
        try {
            Date sendDate = df.parse(headerDate);
            long timestamp = sendDate.getTime() / 1000L;
            iwJsonItem.timeStamp = String.valueOf(timestamp);
        } catch (ParseException e) {
            iwJsonItem.timeStamp = "";
            ErrorLogger.logException(new Exception(
                    "#NotificationRepository#generateIWJsonItem : timestampParseException : " + e));
        }
        return iwJsonItem;
    }

    /**
     * Logs and returns an empty string when either input is blank; otherwise encrypts the payload
     * with the stored Context.
     */
    public String generateIwUrl() {
        String encryptedIwUrlAfterEncoded = "";
        if (AppUtils.isBlank(this.date)) {
            ErrorLogger.logException(new Exception(
                    "#NotificationRepository#generateIwUrl : headerDateIsEmpty"));
            return encryptedIwUrlAfterEncoded;
        }
        if (AppUtils.isBlank(this.iwOriginUrl)) {
            ErrorLogger.logException(new Exception(
                    "#NotificationRepository#generateIwUrl : iwUrlIsNull"));
            return encryptedIwUrlAfterEncoded;
        }
        IWJsonItem iwJsonItem = generateIWJsonItem(this.date, this.iwOriginUrl);
        IwUrlManager iwUrlManager = new IwUrlManager();
        return iwUrlManager.encryptIwUrl(mContext, iwJsonItem);
    }

    public String getDate() {
        return date;
    }

    public String getIwOriginUrl() {
        return iwOriginUrl;
    }

    /**
     * Once a non-blank value is cached, later changes to date or iwOriginUrl have no effect until
     * clearNotificationElements clears iwUrl.
     */
    public String getIwUrl() {
        if (AppUtils.isBlank(iwUrl)) {
            iwUrl = this.generateIwUrl();
        }
        return iwUrl;
    }

    /**
     * Raw ul_mode string of the stored Mode; null when there is no item or no mode, which
     * Mode.build maps to NO_TRANSITION.
     */
    @VisibleForTesting
    String getMode() {
        return (notificationItem != null && notificationItem.mode != null) ?
                notificationItem.mode.ulMode : null;
    }

    public String getOtherParam() {
        return notificationItem == null ? null : notificationItem.otherParam;
    }

    public String getPushType() {
        return notificationItem == null ? null : notificationItem.pushType;
    }

    /**
     * Returns null unless the target is STAMP_CARD. After that: WEB_VIEW for in-app requests, PUSH
     * for other non-link sources, APP_LINK_TOP for a link with a blank content id, and
     * APP_LINK_DETAIL otherwise.
     */
    @Nullable
    public NavigationType getStampCardTransitionSource() {
        if (!isTargetScreen(ScreenTransition.STAMP_CARD)) {
            return null;
        }
        if (!isFromAppLink()) {
            if (isStampCardTransitionInApp()) {
                return NavigationType.WEB_VIEW;
            }
            return NavigationType.PUSH;
        }
        if (AppUtils.isBlank(notificationItem.contentId)) {
            return NavigationType.APP_LINK_TOP;
        }
        return NavigationType.APP_LINK_DETAIL;
    }

    public String getStampCardUrl() {
        if (notificationItem == null) {
            return "";
        }
        if (!isTargetScreen(ScreenTransition.STAMP_CARD)) {
            return "";
        }
        // App-link stamp cards with a null content id fall back to a fixed landing URL, those with
        // an id use getUrl's map lookup, and push or in-app items return the URL they were given.
        return isFromAppLink
                ? notificationItem.contentId == null
                        ? "https://stamp.rewards.example/?utm_source=rewards_app&utm_medium=universal-link&utm_campaign=rewards-stampcard&openExternalBrowser=0" : getUrl()
                : notificationItem.url;
    }

    public String getTargetScreen() {
        return notificationItem == null ? null : notificationItem.targetScreen;
    }

    public ScreenTransition getTargetScreenEnum() {
        return notificationItem == null ?
                ScreenTransition.NO_TRANSITION :
                ScreenTransition.fromCode(notificationItem.targetScreen);
    }

    public HashMap<String, String> getUlContentMap() {
        return ulContentMap;
    }

    /**
     * Push and in-app items return the URL supplied up front. App-link URLs are derived on the
     * first call and cached in notificationItem.url: INFO_DETAIL with a content id is formatted
     * into a fixed contents URL, with an extra query parameter unless the mode is NOTICE, and WEB
     * or STAMP_CARD look the id up in ulContentMap.
     */
    public String getUrl() {
        if (notificationItem == null) {
            return null;
        }
        if (this.isFromAppLink) {
            String url = null;
            ScreenTransition targetScreen = getTargetScreenEnum();
            if (targetScreen == ScreenTransition.INFO_DETAIL
                    && !AppUtils.isBlank(notificationItem.contentId)) {
                url = String.format(
                        (Mode.build(getMode()).equals(Mode.NOTICE)) ?
                                "https://acms.sdk.rewards.example/api/assets/contents/notification/%s.html" :
                                "https://acms.sdk.rewards.example/api/assets/contents/notification/%s.html?id-url-linking=1"
                        , notificationItem.contentId);
            } else if (targetScreen == ScreenTransition.WEB
                    || targetScreen == ScreenTransition.STAMP_CARD) {
                if (ulContentMap != null
                        && (ulContentMap.containsKey(notificationItem.contentId))) {
                    url = ulContentMap.get(notificationItem.contentId);
                } else {
                    // An id not yet in the map returns empty without caching, so a later call
                    // after setCommonJsonInfo can still succeed.
                    return "";
                }
            } else {
                return "";
            }
            // A URL already set, for example by setUrlForUniqCoupon, takes priority over the
            // derived one.
            if (notificationItem.url == null) {
                notificationItem.url = url;
            }
            return notificationItem.url;
        } else {
            return notificationItem.url;
        }
    }

    public boolean hasValidTargetScreen() {
        return ScreenTransition.isValidCode(getTargetScreen());
    }

    public boolean isFromAppLink() {
        return isFromAppLink;
    }

    /**
     * True only for NOTICE-mode links to INFO_DETAIL; UNIQUE_COUPON links open the same screen but
     * carry no mode, so they give false.
     */
    public boolean isInfoDetailAppLink() {
        return isFromAppLink()
                && isTargetScreen(ScreenTransition.INFO_DETAIL)
                && Mode.build(getMode()).equals(Mode.NOTICE);
    }

    /**
     * Matches a WEB app link whose content id equals one fixed literal.
     */
    public boolean isKoreaLp() {
        return notificationItem != null
                && isFromAppLink
                && getTargetScreenEnum().equals(ScreenTransition.WEB)
                && !AppUtils.isBlank(notificationItem.contentId)
                && notificationItem.contentId.equals("korea_lp");
    }

    /**
     * pushTypeEnum is set only by the four-argument constructor from the push key, so app-link and
     * other in-app items never count as LP pushes.
     */
    public boolean isLpPush() {
        return notificationItem == null ?
                false :
                (notificationItem.pushTypeEnum == PushCategory.LP_CONFIRM
                || notificationItem.pushTypeEnum == PushCategory.LP_PROGRESS_PUSH);
    }

    public boolean isStampCardTransitionInApp() {
        return mIsStampCardTransitionInApp;
    }

    /**
     * getTargetScreen returns null when no item is set, and that null code goes straight to
     * fromCode.
     */
    public boolean isTargetClass(Class inputClass) {
        return ScreenTransition.fromCode(getTargetScreen()).supports(inputClass);
    }

    public boolean isTargetScreen(ScreenTransition inputScreen) {
        return inputScreen == ScreenTransition.fromCode(getTargetScreen());
    }

    /**
     * アプリ内遷移かどうかのフラグ
     */
    public boolean isTransitionInApp() {
        return mIsTransitionInApp;
    }

    /**
     * Takes the screen code directly and stores no content id or mode, unlike the URI-based
     * setFromAppLink.
     */
    public void setAppLinkByScreenId(@NonNull String screenId) {
        isFromAppLink = true;
        notificationItem = new NotificationItem(screenId);
    }

    /**
     * After storing the data, re-runs the stamp-card check, because the new content map may only
     * now let a pending WEB link resolve to a stamp URL.
     */
    public void setCommonJsonInfo(
            HashMap<String, String> ulContentMap,
            String headerDate, String iwOriginUrl) {
        this.iwOriginUrl = iwOriginUrl;
        this.date = headerDate;
        this.ulContentMap = ulContentMap;
        changeTargetScreenToStampCardIfNeeded();
    }

    /**
     * A missing or blank ul_content_id, or an unknown ul_mode, leaves the mode at NO_TRANSITION,
     * which leads to HOME. getQueryParameter throws UnsupportedOperationException for
     * non-hierarchical URIs; that is logged and the defaults stay. isFromAppLink is set before the
     * switch so the stamp-card check in setNotificationItemForAppLink can see it.
     */
    public void setFromAppLink(Uri input) {
        String contentId = "";
        Mode mode = Mode.NO_TRANSITION;
        try {
            contentId = input.getQueryParameter(APP_LINK_UL_CONTENT_ID_QUERY_KEY);
            if (!AppUtils.isBlank(contentId)) {
                mode = Mode.build(input.getQueryParameter(APP_LINK_UL_MODE_QUERY_KEY));
            }
        } catch (UnsupportedOperationException e) {
            DebugLog.logError(NotificationRepository.this.getClass().getSimpleName(),
                    "Error:%s", e);
            ErrorLogger.logException(e);
        }
        isFromAppLink = true;
        switch (mode) {
            // In native mode the content id is itself a screen code.
            case OTHER:
                if (ScreenTransition.isValidCode(contentId)) {
                    // These two screens are not opened from a native link; all pending state is
                    // cleared instead.
                    if (ScreenTransition.RANK_HISTORY == ScreenTransition.fromCode(contentId)
                            || ScreenTransition.OLA_AUTH == ScreenTransition.fromCode(contentId)) {
                        clearNotificationElements();
                        break;
                    }

                    // The gift code becomes otherParam and may be null if the query parameter is
                    // absent or unreadable.
                    if (ScreenTransition.GIFT_CODE == ScreenTransition.fromCode(contentId)) {
                        String giftCode = null;
                        try {
                            giftCode = input.getQueryParameter(APP_LINK_GIFT_CODE_QUERY_KEY);
                        } catch (UnsupportedOperationException e) {
                            DebugLog.logError(NotificationRepository.this.getClass().getSimpleName(),
                                    "Error:%s", e);
                            ErrorLogger.logException(e);
                        }
                        setNotificationItemForAppLink(null,
                                ScreenTransition.fromCode(contentId), giftCode);
                        break;
                    }
                    if (ScreenTransition.PURCHASE_CAMPAIGN == ScreenTransition.fromCode(contentId)) {
                        String ulCampaignId = null;
                        try {
                            ulCampaignId = input.getQueryParameter(APP_LINK_UL_CAMPAIGN_ID_QUERY_KEY);
                        } catch (UnsupportedOperationException e) {
                            DebugLog.logError(NotificationRepository.this.getClass().getSimpleName(),
                                    "Error:%s", e);
                            ErrorLogger.logException(e);
                        }
                        // Without a campaign id the campaign screen cannot open, so the link falls
                        // back to HOME.
                        if (!AppUtils.isBlank(ulCampaignId)) {
                            setNotificationItemForAppLink(null,
                                    ScreenTransition.fromCode(contentId), ulCampaignId);
                            break;
                        } else {
                            // キャンペーンIDがない場合はホーム画面へ遷移
                            setNotificationItemForAppLink(null, ScreenTransition.HOME);
                            break;
                        }
                    }
                    // Any other valid code opens that screen with no extra data.
                    setNotificationItemForAppLink(null, ScreenTransition.fromCode(contentId));
                } else {
                    setNotificationItemForAppLink(null, ScreenTransition.HOME);
                }
                break;
            case WEBVIEW:
                // The URL comes later from ulContentMap, and the target may be promoted to
                // STAMP_CARD.
                setNotificationItemForAppLink(contentId, ScreenTransition.WEB);
                break;
            case UNIQUE_COUPON:
                // No mode is stored, so getUrl uses the URL format with the extra query parameter.
                setNotificationItemForAppLink(contentId, ScreenTransition.INFO_DETAIL);
                break;
            case LOGIN:
                // Login mode accepts only OLA_AUTH; any other content id clears all state.
                if (ScreenTransition.OLA_AUTH == ScreenTransition.fromCode(contentId)) {
                    // ログイン済み、または有効なPIDを保持している場合はバーコード画面へ遷移
                    if (LoginHelper.isLoggedIn(mContext)
                            || UserRepository.isValidPid(
                                    UserRepository.getInstance(mContext).getOlbPid())) {
                        setNotificationItemForAppLink(null, ScreenTransition.BARCODE);
                    } else {
                        setNotificationItemForAppLink(null, ScreenTransition.fromCode(contentId));
                    }
                } else {
                    clearNotificationElements();
                }
                break;
            case NOTICE:
                // Storing the mode makes getUrl use the plain contents URL and isInfoDetailAppLink
                // return true.
                setNotificationItemForAppLink(contentId, ScreenTransition.INFO_DETAIL, mode);
                break;
            case NO_TRANSITION:
                setNotificationItemForAppLink(null, ScreenTransition.HOME);
                break;
        }
    }

    /**
     * Invalid codes, NO_TRANSITION and the screens listed below are ignored, leaving the previous
     * item and flags untouched.
     */
    public void setNotificationItem(String url, String targetScreen, String pushType,
                                     String pushKey) {
        if (!ScreenTransition.isValidCode(targetScreen) || ScreenTransition.fromCode(targetScreen) == ScreenTransition.NO_TRANSITION
                || ScreenTransition.fromCode(targetScreen).equals(ScreenTransition.ID_CONNECT)
                || ScreenTransition.fromCode(targetScreen).equals(ScreenTransition.GIFT_CODE)
                || ScreenTransition.fromCode(targetScreen).equals(ScreenTransition.OLA_AUTH)
                || ScreenTransition.fromCode(targetScreen).equals(ScreenTransition.PURCHASE_CAMPAIGN)) {
            return;
        }
        // WEB遷移でスタンプカードのURLの場合はスタンプカード画面を遷移先にする
        if (ScreenTransition.fromCode(targetScreen) == ScreenTransition.WEB
                && AppUtils.isPontaStampUrl(url)) {
            targetScreen = ScreenTransition.STAMP_CARD.getCode();
        }
        // Clearing the flag makes getUrl return the push URL unchanged.
        isFromAppLink = false;
        notificationItem = new NotificationItem(url, targetScreen, pushType, pushKey);
    }

    /**
     * Accepted only for INFO_DETAIL and STAMP_CARD; any other screen is ignored.
     */
    public void setStampCardTransitionInApp(String stampCardUrl, ScreenTransition screenTransition) {
        if (screenTransition != ScreenTransition.INFO_DETAIL
                && screenTransition != ScreenTransition.STAMP_CARD) {
            return;
        }
        mIsStampCardTransitionInApp = true;
        notificationItem = new NotificationItem(stampCardUrl, screenTransition.getCode(), null, null);
    }

    public void setTransitionInApp(ScreenTransition screenTransition) {
        mIsTransitionInApp = true;
        notificationItem = new NotificationItem(null, screenTransition.getCode());
    }

    public void setTransitionInApp(ScreenTransition screenTransition, String url) {
        mIsTransitionInApp = true;
        notificationItem = new NotificationItem(url, screenTransition.getCode(), null, null);
    }

    /**
     * Precondition: an item must already exist, because notificationItem is dereferenced without a
     * check.
     */
    public void setUrlForUniqCoupon(String url) {
        notificationItem.url = url;
    }

    @VisibleForTesting
    enum Mode {
        OTHER("native"),
        WEBVIEW("webview"),
        UNIQUE_COUPON("unique_coupon"),
        LOGIN("login"),
        NOTICE("notice"),
        NO_TRANSITION("no_transition");

        @VisibleForTesting
        final String ulMode;

        Mode(final String ulMode) {
            this.ulMode = ulMode;
        }

        public static Mode build(final String input) {
            for (Mode item : Mode.values()) {
                if (item.ulMode.equals(input)) {
                    return item;
                }
            }
            return NO_TRANSITION;
        }
    }

    @VisibleForTesting
    class NotificationItem {
        @VisibleForTesting
        String url;
        private String targetScreen;
        private String pushType;
        private PushCategory pushTypeEnum;
        private String contentId;
        private String otherParam;
        private Mode mode;

        /**
         * The third argument is kept as the raw push type string; the fourth is converted to a
         * PushCategory through PushCategory.fromKey.
         */
        public NotificationItem(String url, String targetScreen, String pushType, String pushType2) {
            this.url = url;
            this.targetScreen = targetScreen;
            this.pushType = pushType;
            this.pushTypeEnum = PushCategory.fromKey(pushType2);
        }

        public NotificationItem(String contentId, String targetScreen) {
            this.contentId = contentId;
            this.targetScreen = targetScreen;
        }

        public NotificationItem(@NonNull String targetScreen) {
            this.targetScreen = targetScreen;
        }

        public NotificationItem(String contentId, String targetScreen, String otherParam) {
            this.contentId = contentId;
            this.targetScreen = targetScreen;
            this.otherParam = otherParam;
        }

        public NotificationItem(String contentId, String targetScreen, Mode mode) {
            this.contentId = contentId;
            this.targetScreen = targetScreen;
            this.mode = mode;
        }
    }
}
