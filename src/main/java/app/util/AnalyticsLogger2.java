/*
 * Holds two enums of names used in analytics logging, plus a singleton that sends custom events to
 * Firebase Analytics. ApiEndpoint turns a request URL or an ApiService method into an endpoint
 * whose string form is its method name. LogEvent2 pairs an event name with the parameter keys its
 * values are stored under. initialize must run before logEvent, because firebaseAnalytics stays
 * null until then.
 */
package app.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.api.ApiService;

public class AnalyticsLogger2 {

    /**
     * Each constant pairs a method name, returned by toString, with a path; the first constant has
     * an empty path.
     */
    public enum ApiEndpoint {
        GET_KORULI_AD_INFO("getKoruliAdInfo", ""),
        BP_COUPON_LIST("getBPCampaignList", "bpcoupon/list"),
        BP_COUPON_ENTRY("entryBPCampaign", "bpcoupon/entry"),
        COUPON_RESERVE("reserveCoupon","coupon/reserve"),
        COUPON_TICKET("ticketCoupon", "coupon/ticket"),
        COUPON_CANCEL("cancelCoupon", "coupon/cancel"),
        COUPON_NORMAL_LIST("getCouponNormalList", "coupon/normallist"),
        COUPON_SPECIAL_LIST("getCouponSpecialList", "coupon/speciallist"),
        COUPON_RESERVED_LIST("getReservedList", "coupon/reservedlist"),
        COUPON_TICKETED_LIST("getTicketedList", "coupon/ticketedlist"),
        COUPON_DETAIL("detailCoupon", "coupon/detail"),
        COUPON_USED_LIST("getUsedList", "coupon/usedlist"),
        KDDI_AUTH_COMPLETE("kddiAuthComplete", "auth/kddi/complete");

        String methodName;
        String path;

        ApiEndpoint(String methodName, String path) {
            this.methodName = methodName;
            this.path = path;
        }

        @Override
        public String toString() {
            return this.methodName;
        }

        /**
         * Only URLs with the one fixed prefix are matched, and they map to GET_KORULI_AD_INFO. Any
         * other URL returns null, and a null url throws from startsWith.
         */
        public static ApiEndpoint fromUrl(String url) {
            if(url.startsWith("https://s9.r-ad.ne.jp/")) {
                return GET_KORULI_AD_INFO;
            }
            getTag();
            String.format("APIが見つかりません。URL:%s", url);
            return null;
        }

        /**
         * Maps each listed ApiService method to exactly one endpoint; any other method returns
         * null. A null argument throws NullPointerException when the switch evaluates it.
         */
        public static ApiEndpoint fromClientType(ApiService.ApiMethod clientType) {
            switch (clientType) {
                case GET_COUPON_BONUSPOINT_LIST:
                    return BP_COUPON_LIST;
                case REQUEST_COUPON_BONUSPOINT_ENTRY:
                    return BP_COUPON_ENTRY;
                case REQUEST_RESERVE_COUPON:
                    return COUPON_RESERVE;
                case REQUEST_TICKET_COUPON:
                    return COUPON_TICKET;
                case REQUEST_CANCEL_COUPON:
                    return COUPON_CANCEL;
                case GET_COUPON_AVAILABLE_NORMAL_LIST:
                    return COUPON_NORMAL_LIST;
                case GET_COUPON_AVAILABLE_SPECIAL_LIST:
                    return COUPON_SPECIAL_LIST;
                case GET_COUPON_RESERVED_LIST:
                    return COUPON_RESERVED_LIST;
                case GET_COUPON_TICKETED_LIST:
                    return COUPON_TICKETED_LIST;
                case GET_COUPON_DETAIL:
                    return COUPON_DETAIL;
                case GET_COUPON_USED_LIST:
                    return COUPON_USED_LIST;
                case KDDI_AUTH_COMPLETE:
                    return KDDI_AUTH_COMPLETE;
                default:
                    getTag();
                    String.format("APIが見つかりません。AWSAccessManager clientType:%s",
                            clientType);
                    return null;
            }
        }

    }

    /**
     * paramKeys lists the keys in the order logEvent expects the matching values.
     */
    public enum LogEvent2 {
        OVER_ACCESS_LIMIT("OverAccessLimit", new String[] {"api_name"}),
        KORULI_AD_ERROR("KoruliAdError", new String[] {"api_name", "error_code", "parameters"}),
        FILE_ERROR("FileError", new String[] {"url", "error_code"}),
        LAWSON_API_ERROR("LawsonAPIError", new String[] {"api_name", "message_status", "error_message"}),
        API_CERTIFICATE_ERROR("APICertificateError", new String[] {"error_message"});

        String eventName;
        String[] paramKeys;

        LogEvent2(String eventName, String[] paramKeys) {
            this.eventName = eventName;
            this.paramKeys = paramKeys;
        }
    }

    private static final String tag = "b";
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Created eagerly, so getInstance never returns null. The instance still cannot log until
     * initialize sets firebaseAnalytics.
     */
    private static AnalyticsLogger2 instance = new AnalyticsLogger2();

    private AnalyticsLogger2() {}

    static String getTag() { return tag; }

    public static AnalyticsLogger2 getInstance() {
        return instance;
    }

    /**
     * Calling this again replaces the stored FirebaseAnalytics handle with the one for the given
     * context.
     */
    public static void initialize(Context context) {
        instance.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }


    /**
     * Pairs values with keys by position and stores each value as a string in a Bundle. A count
     * mismatch does not stop the event, because the loop stops at the shorter length. For example,
     * FILE_ERROR with one value sends only url, and with three values the third is dropped. A null
     * value throws when toString is called on it.
     */
    public void logEvent(LogEvent2 tagName, Object... customLogValue) {
        if (tagName == null) {return;}

        if (customLogValue.length != tagName.paramKeys.length) {
            String.format("customLogValueの数が不正です。(想定:%d / 実際:%d)", tagName.paramKeys.length, customLogValue.length);
        }

        Bundle bundle = new Bundle();
        for (int i = 0; (i < tagName.paramKeys.length) && (i < customLogValue.length); i++) {

            bundle.putString(tagName.paramKeys[i], customLogValue[i].toString());
        }

        firebaseAnalytics.logEvent(tagName.eventName, bundle);
    }

}
