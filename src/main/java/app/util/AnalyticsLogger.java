/*
 * Builds analytics event definitions for screen views, taps, errors and settings, and hands each
 * one to a LoggingRepository for sending. One eagerly created instance holds the repository, and
 * the static init must fill it before any log method runs, because every event that gets logged
 * goes through it. Some events come from AnalyticsEventRegistry lookups by screen key, fragment,
 * URL, notice screen code or result code; a null lookup result means nothing is logged. Others are
 * built here from fixed page codes and item fields. Most URLs attached to events first pass
 * through stripQuery, which drops their query part.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;

import app.common.ScreenTransition;
import app.dialog.CouponDialog;
import app.dialog.PontaIdDialog;
import app.res.ColorIds;
import jp.zenrador.myponta.data.entity.apientity.CouponBonusPointGroupList;
import jp.zenrador.myponta.data.entity.apientity.CouponBonusPointListItem;
import jp.zenrador.myponta.data.entity.apientity.CouponListItem;
import jp.zenrador.myponta.data.entity.apientity.LMCPartnerItem;
import jp.zenrador.myponta.data.repository.LoggingRepository;
import jp.zenrador.myponta.presentation.fragment.HomeFragment;
import jp.zenrador.myponta.presentation.fragment.LMCPartnerListFragment;
import jp.zenrador.myponta.presentation.fragment.StorePontaPointFragment;
import jp.zenrador.myponta.presentation.fragment.TemporaryMemberHomeFragment;
import jp.zenrador.myponta.presentation.fragment.UsePontaPointFragment;

public class AnalyticsLogger {
    /**
     * Picks between two page codes: "P030102" when the given code matches ScreenTransition.WEB's
     * code, otherwise "P030101". TextUtils.equals is null-safe, so a null argument is compared
     * rather than throwing.
     */
    public static String pageCodeFor(String screenCode) {
        if (TextUtils.equals(ScreenTransition.WEB.getCode(), screenCode) ) {
            return "P030102";
        }
        return "P030101";
    }

    // singleton
    private static AnalyticsLogger INSTANCE = new AnalyticsLogger();

    private AnalyticsLogger() {}

    /**
     * Returns the same object on every call; it exists from class load, but its repository is only
     * set once init has run.
     */
    public static AnalyticsLogger getInstance() {
        return INSTANCE;
    }
    // singleton

    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Set only by init; each log method that reaches requestLogging dereferences it, so logging
     * before init throws a NullPointerException.
     */
    private LoggingRepository loggingRepository;
    private Activity activity;


    /**
     * Must run before the first log call, and needs a Context for both the FirebaseAnalytics
     * instance and the repository. Calling it again replaces both fields on the shared instance.
     */
    public static void init(Context context) {
        INSTANCE.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        INSTANCE.loggingRepository = new LoggingRepository(context);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }


    public void logEventWithPage(String url, String screenCode, String type, Object caller) {
        AnalyticsEventRegistry.EventDefinition urlEvent = AnalyticsEventRegistry.getNoticeEvent(screenCode);
        // No registry entry for this screen code means the call is silently skipped.
        if (urlEvent == null) {
            return;
        }
        // The looked-up definition is changed in place before logging, so the URL and page code
        // set here travel with this event.
        urlEvent.externalUrl = stripQuery(url);
        urlEvent.code = pageCodeFor(type);

        loggingRepository.requestLogging(urlEvent);
    }

    /**
     * Logs a fixed SHOW action with page code "P022600" and an empty parameter list; the fragment
     * argument does not affect the event.
     */
    public void logShowP022600(Fragment fragment) {
        AnalyticsEventRegistry.EventDefinition logOptionEvent = new AnalyticsEventRegistry.EventDefinition(
                AnalyticsEventRegistry.ActionType.ACTION,
                AnalyticsEventRegistry.EventType.SHOW,
                "P022600",
                Arrays.asList()
        );
        loggingRepository.requestLogging(logOptionEvent);
    }

    public void logShowP032600(Fragment fragment) {
        AnalyticsEventRegistry.EventDefinition logOptionEvent = new AnalyticsEventRegistry.EventDefinition(
                AnalyticsEventRegistry.ActionType.ACTION,
                AnalyticsEventRegistry.EventType.SHOW,
                "P032600",
                Arrays.asList()
        );
        loggingRepository.requestLogging(logOptionEvent);
    }

    public void logShowPK10018(Fragment fragment) {
        AnalyticsEventRegistry.EventDefinition logOptionEvent = new AnalyticsEventRegistry.EventDefinition(
                AnalyticsEventRegistry.ActionType.ACTION,
                AnalyticsEventRegistry.EventType.SHOW,
                "PK10018",
                Arrays.asList()
        );
        loggingRepository.requestLogging(logOptionEvent);
    }

    public void logShowPK20009(Fragment fragment) {
        AnalyticsEventRegistry.EventDefinition logOptionEvent = new AnalyticsEventRegistry.EventDefinition(
                AnalyticsEventRegistry.ActionType.ACTION,
                AnalyticsEventRegistry.EventType.SHOW,
                "PK20009",
                Arrays.asList()
        );
        loggingRepository.requestLogging(logOptionEvent);
    }

    /**
     * General form of the fixed-code SHOW methods above, with the page code supplied by the caller
     * and no extra parameters.
     */
    public void logShowEvent(Object caller, String eventCode) {
        AnalyticsEventRegistry.EventDefinition urlEvent = new AnalyticsEventRegistry.EventDefinition(
                AnalyticsEventRegistry.ActionType.ACTION,
                AnalyticsEventRegistry.EventType.SHOW,
                eventCode,
                Arrays.asList()
        );
        loggingRepository.requestLogging(urlEvent);
    }

    /**
     * The registry decides the event from the fragment itself; fragments it has no entry for
     * produce no log.
     */
    public void logFragmentEvent(Fragment caller) {
        AnalyticsEventRegistry.EventDefinition screenEvent = AnalyticsEventRegistry.getEventForFragment(caller);
        if (screenEvent == null) {
            return;
        }
        loggingRepository.requestLogging(screenEvent);
    }

    /**
     * Looks up a predefined event by key and logs it unchanged; a key with no entry logs nothing.
     */
    public void logScreenEvent(AnalyticsEventRegistry.ScreenKey eventKey, Object caller) {
        AnalyticsEventRegistry.EventDefinition screenEvent = AnalyticsEventRegistry.getScreenEvent(eventKey);
        if (screenEvent == null) {
            return;
        }
        loggingRepository.requestLogging(screenEvent);
    }

    /**
     * Same lookup as logScreenEvent, but the query part of the URL is removed before it is
     * attached, so only scheme, host and path are recorded.
     */
    public void logScreenEventWithUrl(String url, Object caller, AnalyticsEventRegistry.ScreenKey eventKey) {
        AnalyticsEventRegistry.EventDefinition screenEvent = AnalyticsEventRegistry.getScreenEvent(eventKey);
        if (screenEvent == null) {
            return;
        }
        screenEvent.externalUrl = stripQuery(url);
        loggingRepository.requestLogging(screenEvent);
    }

    /**
     * The URL both selects the event and is stored on it. Unlike the screen variants it is stored
     * with its query string intact.
     */
    public void logEventWithUrl(String url, Object caller) {
        AnalyticsEventRegistry.EventDefinition urlEvent = AnalyticsEventRegistry.getUrlEvent(url);
        if (urlEvent == null) {
            return;
        }
        urlEvent.externalUrl = url;

        loggingRepository.requestLogging(urlEvent);
    }

    /**
     * Fixed error SHOW event with page code "P990023"; built fresh on each call, not taken from
     * the registry.
     */
    public void logErrorShow(Fragment caller) {
        AnalyticsEventRegistry.EventDefinition urlEvent = new AnalyticsEventRegistry.EventDefinition(
                AnalyticsEventRegistry.ActionType.ERROR,
                AnalyticsEventRegistry.EventType.SHOW,
                "P990023",
                Arrays.asList()
        );
        loggingRepository.requestLogging(urlEvent);
    }

    /**
     * Same behaviour as logEventWithUrl: a registry hit stores the full URL, including any query,
     * and a miss logs nothing.
     */
    public void logUrlEvent(String url, Object caller) {
        AnalyticsEventRegistry.EventDefinition urlEvent = AnalyticsEventRegistry.getUrlEvent(url);
        if (urlEvent == null) {
            return;
        }
        urlEvent.externalUrl = url;
        loggingRepository.requestLogging(urlEvent);
    }

    /**
     * Always uses the LOGIN_WEBVIEW_CLIENT screen entry whatever the URL is; the URL only supplies
     * the recorded address, stripped of its query.
     */
    public void logLoginWebviewEvent(String url, Object caller) {
        AnalyticsEventRegistry.EventDefinition urlEvent = AnalyticsEventRegistry.getScreenEvent(AnalyticsEventRegistry.ScreenKey.LOGIN_WEBVIEW_CLIENT);
        if (urlEvent == null) {
            return;
        }
        urlEvent.externalUrl = stripQuery(url);
        loggingRepository.requestLogging(urlEvent);
    }

    /**
     * Result codes with no registered error event are ignored rather than logged.
     */
    public void logEventByCode(ErrorCodeMapper.ResultCode errorCode, Object caller) {
        AnalyticsEventRegistry.EventDefinition event = AnalyticsEventRegistry.getErrorEvent(errorCode);
        if (event != null) {
            loggingRepository.requestLogging(event);
        }
    }

    /**
     * A null item logs nothing. Otherwise the page code depends on isMultiGroup: "P040202" with
     * the first group's id, or "P040201" with no group id.
     */
    public void logBonusPointShow(Fragment fragment, CouponBonusPointListItem item, boolean isMultiGroup) {
        if (item == null) {
            return;
        }

        AnalyticsEventRegistry.EventDefinition event;
        // In the multi-group case, the item's group list must hold at least one element, because
        // get(0) is read without a size check.
        if (isMultiGroup) {
            event = new AnalyticsEventRegistry.EventDefinition(
                    AnalyticsEventRegistry.ActionType.ACTION,
                    AnalyticsEventRegistry.EventType.SHOW,
                    "P040202",
                    null,
                    null,
                    item.partnerCode,
                    item.campaignId,
                    ((CouponBonusPointGroupList) item.getCouponBonusPointGroupLists().get(0)).groupId,
                    Arrays.asList()
            );
        } else {
            event = new AnalyticsEventRegistry.EventDefinition(
                    AnalyticsEventRegistry.ActionType.ACTION,
                    AnalyticsEventRegistry.EventType.SHOW,
                    "P040201",
                    null,
                    null,
                    item.partnerCode,
                    item.campaignId,
                    null,
                    Arrays.asList()
            );
        }
        loggingRepository.requestLogging(event);
    }

    /**
     * Maps the coupon's screen type to a page code: DETAIL_PRE_RESERVE to "P040103", both ticket
     * types to "P040104", DETAIL_BARCODE to "P040105". Any other screen type leaves event null, so
     * nothing is sent.
     */
    public void logCouponDetailShow(Fragment fragment, CouponListItem item) {
        if (item != null) {
            AnalyticsEventRegistry.EventDefinition event = null;
            switch (item.couponScreenType) {
                case DETAIL_PRE_RESERVE:
                    event = new AnalyticsEventRegistry.EventDefinition(
                            AnalyticsEventRegistry.ActionType.ACTION,
                            AnalyticsEventRegistry.EventType.SHOW,
                            "P040103",
                            item.couponCode,
                            item.couponType,
                            item.partnerCode,
                            null,
                            null,
                            Arrays.asList()
                    );
                    break;
                // DETAIL_TICKET falls through to DETAIL_TICKET_SPECIAL, so both screens share one
                // page code.
                case DETAIL_TICKET:
                case DETAIL_TICKET_SPECIAL:
                    event = new AnalyticsEventRegistry.EventDefinition(
                            AnalyticsEventRegistry.ActionType.ACTION,
                            AnalyticsEventRegistry.EventType.SHOW,
                            "P040104",
                            item.couponCode,
                            item.couponType,
                            item.partnerCode,
                            null,
                            null,
                            Arrays.asList()
                    );
                    break;
                case DETAIL_BARCODE:
                    event = new AnalyticsEventRegistry.EventDefinition(
                            AnalyticsEventRegistry.ActionType.ACTION,
                            AnalyticsEventRegistry.EventType.SHOW,
                            "P040105",
                            item.couponCode,
                            item.couponType,
                            item.partnerCode,
                            null,
                            null,
                            Arrays.asList()
                    );
                    break;
                default:
                    break;
            }

            if (event != null) {
                loggingRepository.requestLogging(event);
            }
        }
    }

    /**
     * Records the cancel tap with the coupon's code, type and partner plus the fixed
     * "coupon_cancel" value; a null item logs nothing.
     */
    public void logCouponCancelTap(CouponListItem item) {
        if (item == null) {
            return;
        }

        AnalyticsEventRegistry.EventDefinition event = new AnalyticsEventRegistry.EventDefinition(
                AnalyticsEventRegistry.ActionType.ACTION,
                AnalyticsEventRegistry.EventType.TAP,
                "P040108",
                item.couponCode,
                item.couponType,
                item.partnerCode,
                "coupon_cancel",
                Arrays.asList()
        );
        loggingRepository.requestLogging(event);
    }

    /**
     * Passes the error code and referrer straight into a fixed "P990022" error event.
     */
    public void logErrorShowWithParams(Fragment fragment, String errorCode, String referrer) {
        AnalyticsEventRegistry.EventDefinition event = new AnalyticsEventRegistry.EventDefinition(
                AnalyticsEventRegistry.ActionType.ERROR,
                AnalyticsEventRegistry.EventType.SHOW,
                "P990022",
                errorCode,
                referrer,
                Arrays.asList()
        );
        loggingRepository.requestLogging(event);
    }

    /**
     * Three outcomes: a null dialog type logs ACTION "P990018", COUPON_ERROR_RESPONSE logs ERROR
     * "P990019", and any other dialog type logs nothing.
     */
    public void logCouponError(Fragment fragment, String couponCode, String partnerCode, CouponDialog.CouponDialogType dialogType) {
        AnalyticsEventRegistry.EventDefinition event;

        if (dialogType == null) {
            event = new AnalyticsEventRegistry.EventDefinition(
                    AnalyticsEventRegistry.ActionType.ACTION,
                    AnalyticsEventRegistry.EventType.SHOW,
                    "P990018",
                    couponCode,
                    partnerCode,
                    Arrays.asList()
            );
        } else if (dialogType == CouponDialog.CouponDialogType.COUPON_ERROR_RESPONSE) {
            event = new AnalyticsEventRegistry.EventDefinition(
                    AnalyticsEventRegistry.ActionType.ERROR,
                    AnalyticsEventRegistry.EventType.SHOW,
                    "P990019",
                    couponCode,
                    partnerCode,
                    Arrays.asList()
            );
        } else {
            // Leaving event null here is what makes other dialog types skip logging through the
            // check below.
            event = null;
        }


        if (event == null) {
            return;
        }

        loggingRepository.requestLogging(event);
    }

    /**
     * Builds a TAP event under "P021800" that carries the event-detail parameter. The referrer
     * carries the reason string chosen from isFromSC.
     */
    public void logNoIwUrlError(Fragment fragment, boolean isFromSC) {
        AnalyticsEventRegistry.EventDefinition event = new AnalyticsEventRegistry.EventDefinition(
                AnalyticsEventRegistry.ActionType.ERROR,
                AnalyticsEventRegistry.EventType.TAP,
                "P021800",
                Arrays.asList(AnalyticsEventRegistry.ParamKind.EVENT_DETAIL)
        );

        // True selects "no_iw_json_from_sc" and false selects "no_iw_url_from_sc"; both values end
        // in "from_sc".
        if (isFromSC) {
            event.referrer = "no_iw_json_from_sc";
        } else {
            event.referrer = "no_iw_url_from_sc";
        }
        loggingRepository.requestLogging(event);
    }

    /**
     * Chooses the page code from the dialog type: "P040106" reserve request, "P040107" reserve
     * complete, "P040109" ticket request, "P040110" ticket complete, "P040108" cancel request.
     * Other dialog types, or a null item, log nothing.
     */
    public void logCouponReserveState(Fragment fragment, CouponListItem item, CouponDialog.CouponDialogType dialogType) {
        if (item != null) {
            AnalyticsEventRegistry.EventDefinition event = null;
            switch (dialogType) {
                case COMPLETE_RESERVE_COUPON:
                    event = new AnalyticsEventRegistry.EventDefinition(
                            AnalyticsEventRegistry.ActionType.ACTION,
                            AnalyticsEventRegistry.EventType.SHOW,
                            "P040107",
                            item.couponCode,
                            item.couponType,
                            item.partnerCode,
                            null,
                            null,
                            Arrays.asList()
                    );
                    break;
                case COMPLETE_TICKET_COUPON:
                    event = new AnalyticsEventRegistry.EventDefinition(
                            AnalyticsEventRegistry.ActionType.ACTION,
                            AnalyticsEventRegistry.EventType.SHOW,
                            "P040110",
                            item.couponCode,
                            item.couponType,
                            item.partnerCode,
                            null,
                            null,
                            Arrays.asList()
                    );
                    break;
                case REQUEST_RESERVE_COUPON:
                    event = new AnalyticsEventRegistry.EventDefinition(
                            AnalyticsEventRegistry.ActionType.ACTION,
                            AnalyticsEventRegistry.EventType.SHOW,
                            "P040106",
                            item.couponCode,
                            item.couponType,
                            item.partnerCode,
                            null,
                            null,
                            Arrays.asList()
                    );
                    break;
                case REQUEST_TICKET_COUPON:
                    event = new AnalyticsEventRegistry.EventDefinition(
                            AnalyticsEventRegistry.ActionType.ACTION,
                            AnalyticsEventRegistry.EventType.SHOW,
                            "P040109",
                            item.couponCode,
                            item.couponType,
                            item.partnerCode,
                            null,
                            null,
                            Arrays.asList()
                    );
                    break;
                // The cancel request shares "P040108" with logCouponCancelTap, but here it is a
                // SHOW event rather than a TAP.
                case REQUEST_CANCEL_COUPON:
                    event = new AnalyticsEventRegistry.EventDefinition(
                            AnalyticsEventRegistry.ActionType.ACTION,
                            AnalyticsEventRegistry.EventType.SHOW,
                            "P040108",
                            item.couponCode,
                            item.couponType,
                            item.partnerCode,
                            null,
                            null,
                            Arrays.asList()
                    );
                    break;
            }

            if (event != null) {
                loggingRepository.requestLogging(event);
            }
        }
    }

    /**
     * Logs a CLOSE under page code "P020000", with the caller's referrer stored as the event
     * detail.
     */
    public void logCloseEvent(String referrer) {
        AnalyticsEventRegistry.EventDefinition event = new AnalyticsEventRegistry.EventDefinition(
                AnalyticsEventRegistry.ActionType.ACTION,
                AnalyticsEventRegistry.EventType.CLOSE,
                "P020000",
                Arrays.asList(AnalyticsEventRegistry.ParamKind.EVENT_DETAIL)
        );
        event.referrer = referrer;
        loggingRepository.requestLogging(event);
    }

    /**
     * Uses the same "P020000" page code as logCloseEvent, but as a TAP with the fixed
     * "au_pay_button" value.
     */
    public void logAuPayButtonTap() {
        AnalyticsEventRegistry.EventDefinition event = new AnalyticsEventRegistry.EventDefinition(
                AnalyticsEventRegistry.ActionType.ACTION,
                AnalyticsEventRegistry.EventType.TAP,
                "P020000",
                "au_pay_button",
                Arrays.asList()
        );

        loggingRepository.requestLogging(event);
    }

    /**
     * Uses the AU_PAY event type rather than TAP, so these events stay separate from the button
     * tap even though they share the page code.
     */
    public void logAuPayTap(String referrer) {
        AnalyticsEventRegistry.EventDefinition event = new AnalyticsEventRegistry.EventDefinition(
                AnalyticsEventRegistry.ActionType.ACTION,
                AnalyticsEventRegistry.EventType.AU_PAY,
                "P020000",
                referrer,
                Arrays.asList()
        );
        loggingRepository.requestLogging(event);
    }

    /**
     * Maps the fragment class to the page on which the bell was tapped. Both home fragments give
     * "P021800", the partner list gives "P040301", store points "P020100" and use points
     * "P020200". Any other fragment, including null, returns before logging.
     */
    public void logBellNoticeTap(Fragment fragment) {
        String code = "";
        // The checks run in order and the first match wins, so a fragment that passes more than
        // one instanceof test gets the earlier code.
        if (fragment instanceof HomeFragment || fragment instanceof TemporaryMemberHomeFragment) {
            code = "P021800";
        } else if (fragment instanceof LMCPartnerListFragment) {
            code = "P040301";
        } else if (fragment instanceof StorePontaPointFragment) {
            code = "P020100";
        } else if (fragment instanceof UsePontaPointFragment) {
            code = "P020200";
        } else {
            return;
        }
        AnalyticsEventRegistry.EventDefinition event = new AnalyticsEventRegistry.EventDefinition(
                AnalyticsEventRegistry.ActionType.ACTION,
                AnalyticsEventRegistry.EventType.TAP,
                code,
                "bell_notice",
                Arrays.asList()
        );

        loggingRepository.requestLogging(event);
    }

    /**
     * Records the partner's link URL exactly as stored on the item, without stripping its query.
     */
    public void logPartnerUrlShow(Fragment fragment, LMCPartnerItem item) {
        if (item == null) {
            return;
        }

        AnalyticsEventRegistry.EventDefinition event = new AnalyticsEventRegistry.EventDefinition(
                AnalyticsEventRegistry.ActionType.ACTION,
                AnalyticsEventRegistry.EventType.SHOW,
                "P040310",
                Arrays.asList(AnalyticsEventRegistry.ParamKind.URL)
        );
        event.externalUrl = item.linkUrl;
        loggingRepository.requestLogging(event);
    }

    /**
     * Encodes both switches into one referrer string joined by "&". For example, notifications on
     * and app info off gives "notification_true&location_false".
     */
    public void logNotificationSetting(boolean isNotificationOn, boolean isAppInfoOn) {
        AnalyticsEventRegistry.EventDefinition event = new AnalyticsEventRegistry.EventDefinition(
                AnalyticsEventRegistry.ActionType.ACTION,
                AnalyticsEventRegistry.EventType.SETTING,
                "P000000",
                Arrays.asList(AnalyticsEventRegistry.ParamKind.EVENT_DETAIL)
        );

        String referrer;

        if (isNotificationOn) {
            // toString is used because LogParam overrides it to return the logged text rather than
            // the constant name.
            referrer = AnalyticsLogger.LogParam.NOTIFICATION_TRUE.toString();
        } else {
            referrer = AnalyticsLogger.LogParam.NOTIFICATION_FALSE.toString();
        }

        if (isAppInfoOn) {
            referrer += "&";
            referrer += AnalyticsLogger.LogParam.LOCATION_TRUE.toString();
        } else {
            referrer += "&";
            referrer += AnalyticsLogger.LogParam.LOCATION_FALSE.toString();
        }

        // The referrer is attached only when the event's parameter list includes EVENT_DETAIL,
        // which the constructor call above supplies.
        if (event.params.contains(AnalyticsEventRegistry.ParamKind.EVENT_DETAIL)) {
            event.referrer = referrer;
        }

        loggingRepository.requestLogging(event);
    }

    /**
     * Compares the tab's colour id with the two known tab colours: the first gives "P990024", the
     * second "P990025", and any other value falls back to "P990026".
     */
    public void logTabShow(Fragment fragment, int colorId) {
        String code;
        if (ColorIds.firstTabColor == colorId) {
            code = "P990024";
        } else if (ColorIds.secondTabColor == colorId) {
            code = "P990025";
        } else {
            code = "P990026";
        }

        AnalyticsEventRegistry.EventDefinition event = new AnalyticsEventRegistry.EventDefinition(
                AnalyticsEventRegistry.ActionType.ACTION,
                AnalyticsEventRegistry.EventType.SHOW,
                code,
                Arrays.asList()
        );
        loggingRepository.requestLogging(event);
    }

    /**
     * Only the RECRUIT_ID and AU_ID types are accepted, giving "P010010" and "P010011". Any other
     * type throws IllegalArgumentException before anything is logged.
     */
    public void logBannerShow(PontaIdDialog.PontaIdDialogType type) {
        AnalyticsEventRegistry.EventDefinition event;
        switch (type) {
            case RECRUIT_ID:
                event = new AnalyticsEventRegistry.EventDefinition(
                        AnalyticsEventRegistry.ActionType.ACTION,
                        AnalyticsEventRegistry.EventType.SHOW,
                        "P010010",
                        Arrays.asList()
                );
                break;
            case AU_ID:
                event = new AnalyticsEventRegistry.EventDefinition(
                        AnalyticsEventRegistry.ActionType.ACTION,
                        AnalyticsEventRegistry.EventType.SHOW,
                        "P010011",
                        Arrays.asList()
                );
                break;
            default:
                throw new IllegalArgumentException("値が不正です");
        }
        loggingRepository.requestLogging(event);
    }

    /**
     * Fixed referrer values; each constant's toString returns its logged text, not its enum name.
     */
    public enum LogParam {
        NOTIFICATION_TRUE("notification_true"),
        NOTIFICATION_FALSE("notification_false"),
        LOCATION_TRUE("location_true"),
        LOCATION_FALSE("location_false"),
        FROM_SHORT_CUT("from_sc"),
        FROM_HOME("from_home"),
        FROM_SAVE("from_save"),
        FROM_USE("from_use"),
        FROM_COUPON("from_coupon"),
        FROM_SIDE_MENU("from_side"),
        HOW_TO_USE("how_to_use"),
        RESEARCH_REGISTRATION("from_research_research_registration_3_point_leader"),
        RESEARCH_FAQ("from_research_research_faq"),
        /**
         * COUPON_SERVER_ERROR and COUPON_NETWORK_ERROR produce the same text, so code that must
         * tell them apart has to compare the constants, not their strings.
         */
        COUPON_SERVER_ERROR("lw_coupon"),
        COUPON_NETWORK_ERROR("lw_coupon"),
        BEFORE_LOGIN("before_login"),
        BEFORE_LOGIN_UNAUTHORIZED_UUID("before_login_unauthorized_uuid"),
        DAILY_VIDEO_ERROR("daily_video"),
        RANK_MYSELF("my_rank"),
        RANK_HISTORY("rank_history");

        private final String value;

        LogParam(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    private String stripQuery(String inUrl) {
        if (inUrl == null) {
            return null;
        }
        if (inUrl.indexOf('?') < 0) {
            return inUrl;
        }

        // indexOf finds the first '?', so later '?' characters in the query are dropped with it.
        return inUrl.substring(0, inUrl.indexOf('?'));
    }
}
