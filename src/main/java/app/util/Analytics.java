/*
 * Declares the logging calls that screens and presenters make for screens, taps, pushes, URLs,
 * dialogs, coupons and session end. Implementations such as ContextDataSource turn each call into
 * an event, so every method here must be implemented by each of them. setActivity is the one
 * stateful call: it changes what later events carry.
 */
package app.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.net.URL;
import java.util.LinkedHashMap;

import jp.zenrador.myponta.data.entity.apientity.CouponBonusPointListItem;

/**
 * Action and screen logging as the screens and presenters call it. CompositeAnalyticsListener fans
 * each call out to every implementation (the logging API's and Firebase's).
 */
public interface Analytics {

    /** Where a screen was reached from; the value is what the logs carry. */
    enum EventDetailType {
        /**
         * The value given to each constant is the text that ends up in the logs, not the
         * constant's name.
         */
        FROM_HEADER("from_header"),
        FROM_HOME("from_home"),
        FROM_OLABARCODE("from_olabarcode"),
        FROM_OLACOUPON("from_olacoupon"),
        FROM_OLAHOME("from_olahome"),
        FROM_PUSH("from_push"),
        FROM_RANK_PUSH("from_rank_push"),
        FROM_SAVE("from_save"),
        FROM_SHOP_CATEGORY("from_shop_category"),
        FROM_SHOP_NEW("from_shop_new"),
        FROM_SHOP_RECOMMEND("from_shop_recommend"),
        /**
         * FROM_SIDE_MENU is logged as "from_side", so the logged text differs from the constant
         * name. Search logs by the text.
         */
        FROM_SIDE_MENU("from_side"),
        FROM_UNIVERSAL_LINK("from_universal_link"),
        FROM_USE("from_use"),
        WALK_THROUGH_1("walk_through_1"),
        WALK_THROUGH_2("walk_through_2"),
        WALK_THROUGH_3("walk_through_3"),
        WALK_THROUGH_4("walk_through_4"),
        WALK_THROUGH_6("walk_through_6");

        private final String value;

        EventDetailType(String value) {
            this.value = value;
        }

        /**
         * Returning the log text means any code that stringifies a constant logs it as "from_home"
         * rather than FROM_HOME. ContextDataSource does this through toString.
         */
        @Override
        public String toString() {
            return value;
        }
    }

    void notifyUrlOpened(String s, String u, String n, URL url);
    void onFragmentAttached(Fragment f);
    void trackScreen(String s, String p);
    void trackEvent(String s, String eventName);
    void trackAction(String s, String a);
    void trackError(String s, String p);
    void trackTap(String s, String p);
    void onSessionEnd();
    void trackConversion(String s, String n, String i);
    void notifyUrlEvent(String sc, String u, String n, URL url);
    void trackEventWithParams(String actionType, String pageCode, String detailCode, LinkedHashMap<String,String> params);
    void trackPush(String u, String n, String i);
    void trackDialog(String d, String a);
    /**
     * ContextDataSource records the detail type as its referrer parameter, using this enum's log
     * text.
     */
    void onFragmentResult(Fragment f, Analytics.EventDetailType detailType);
    void onCouponSelected(Fragment f, CouponBonusPointListItem coupon, boolean autoCheckFlag);
    void trackSubmit(String u, String i);
    void trackPushOpen(String u, String n, AnalyticsEventRegistry.EventType i);
    void trackLaunch(String u);
    void trackTransition(String d, String f, String t);
    void trackWebEvent(String u, String s);
    void trackUrlRedirect(String u, String p, URL l);
    /**
     * Sets the activity whose simple class name ContextDataSource attaches to every later event.
     * Until it is called, or after null is passed, no screen class is sent.
     */
    void setActivity(Activity a);
    void trackAlert(String s);
    void trackTypedEvent(String actionType, String deviceId, String pageCode, LinkedHashMap<String,String> params);
    void trackInfoDetail(String s, String pageCode, URL url);
    void openTransition(String targetScreen, String pushType, AnalyticsEventRegistry.EventType eventType, URL url);
    void trackParamEvent(String s, String pageCode, LinkedHashMap<String,String> params);
    void trackNotice(String s);
    void trackState(String deviceId, String pageCode);
}
