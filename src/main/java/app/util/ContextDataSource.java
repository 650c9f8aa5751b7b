/*
 * Turns every Analytics call into one Firebase event named app_action, told apart by its action
 * parameter. For example, trackTap("c", "d") logs action=tap, code=c, detail=d. Each override only
 * picks an action label and pairs parameter names with its arguments; send builds the Bundle and
 * hands it to the sink. The only state is the activity set through setActivity, whose simple class
 * name goes with every later event. Map arguments are flattened into one comma-joined string.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import analytics.EventSink;
import analytics.FirebaseEventLogger;
import jp.zenrador.myponta.data.entity.apientity.CouponBonusPointListItem;

/**
 * The Firebase side of the action log: each Analytics call becomes an "app_action" event whose
 * "action" parameter names the call, with the call's values as further parameters. The screen
 * class of the current activity goes along when one is set.
 */
public class ContextDataSource implements Analytics {

    /**
     * One event name for every call; the action parameter carries the distinction.
     */
    private static final String EVENT_NAME = "app_action";

    private final EventSink sink;
    /**
     * Written only by setActivity and read on every send. It keeps the last activity passed in
     * until replaced.
     */
    private Activity activity;

    public ContextDataSource(Context context) {
        // The sink is fetched once, at construction, and reused for every event.
        this.sink = FirebaseEventLogger.getInstance(context);
    }

    /** keyValues alternate parameter name and value; null values are left out. */
    private void send(String action, Object... keyValues) {
        Bundle params = new Bundle();
        params.putString("action", action);
        // Only the simple class name is sent, so activities with the same simple name in different
        // packages log alike.
        if (activity != null) params.putString("screen_class", activity.getClass().getSimpleName());
        // Steps through name-value pairs. An odd trailing name without a value is dropped because
        // i + 1 must stay in range.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            // Every value goes through toString and removeHashPidParam, so strings, URLs and enums
            // alike lose a hash_pid parameter before logging. Names are cast to String, so a
            // non-String name throws ClassCastException.
            if (value != null) params.putString((String) keyValues[i], AppUtils.removeHashPidParam(value.toString()));
        }
        sink.logEvent(EVENT_NAME, params);
    }

    /**
     * Joins entries as key=value with commas in the map's iteration order, which a LinkedHashMap
     * keeps as insertion order: a then b gives "a=1,b=2". A null map gives null, so the params
     * parameter is omitted; an empty map sends an empty string.
     */
    private static String join(Map<?, ?> params) {
        if (params == null) return null;
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            if (sb.length() > 0) sb.append(',');
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    private static String name(Fragment fragment) {
        // A null fragment gives null, which send then leaves out.
        return fragment == null ? null : fragment.getClass().getSimpleName();
    }

    @Override
    public void notifyUrlOpened(String s, String u, String n, URL url) {
        send("url_opened", "code", s, "page", u, "detail", n, "url", url);
    }

    @Override
    public void onFragmentAttached(Fragment f) {
        send("fragment_attached", "fragment", name(f));
    }

    @Override
    public void trackScreen(String s, String p) {
        send("screen", "code", s, "detail", p);
    }

    @Override
    public void trackEvent(String s, String eventName) {
        send("event", "code", s, "detail", eventName);
    }

    @Override
    public void trackAction(String s, String a) {
        send("action", "code", s, "detail", a);
    }

    @Override
    public void trackError(String s, String p) {
        send("error", "code", s, "path", p);
    }

    @Override
    public void trackTap(String s, String p) {
        send("tap", "code", s, "detail", p);
    }

    @Override
    public void onSessionEnd() {
        // Carries no parameters beyond the action and any screen class.
        send("session_end");
    }

    @Override
    public void trackConversion(String s, String n, String i) {
        send("conversion", "code", s, "page", n, "detail", i);
    }

    @Override
    public void notifyUrlEvent(String sc, String u, String n, URL url) {
        send("url_event", "code", sc, "page", u, "detail", n, "url", url);
    }

    @Override
    public void trackEventWithParams(String actionType, String pageCode, String detailCode, LinkedHashMap<String, String> params) {
        send("event_params", "action_type", actionType, "page", pageCode, "detail", detailCode, "params", join(params));
    }

    @Override
    public void trackPush(String u, String n, String i) {
        send("push", "code", u, "page", n, "url", i);
    }

    @Override
    public void trackDialog(String d, String a) {
        send("dialog", "code", d, "detail", a);
    }

    @Override
    public void onFragmentResult(Fragment f, EventDetailType detailType) {
        // The detail type is logged as its log text, such as from_home, through its toString.
        send("fragment_result", "fragment", name(f), "referrer", detailType);
    }

    @Override
    public void onCouponSelected(Fragment f, CouponBonusPointListItem coupon, boolean autoCheckFlag) {
        // A null coupon sends no event at all.
        if (coupon == null) return;
        // The flag is sent as the text "true" or "false".
        send("coupon_selected", "fragment", name(f), "partner", coupon.partnerCode, "campaign", coupon.campaignId,
                "auto_check", String.valueOf(autoCheckFlag));
    }

    @Override
    public void trackSubmit(String u, String i) {
        // Logged under the action label "show".
        send("show", "code", u, "detail", i);
    }

    @Override
    public void trackPushOpen(String u, String n, AnalyticsEventRegistry.EventType i) {
        send("push_open", "code", u, "detail", n, "type", i);
    }

    @Override
    public void trackLaunch(String u) {
        send("launch", "url", u);
    }

    @Override
    public void trackTransition(String d, String f, String t) {
        send("transition", "code", d, "from", f, "to", t);
    }

    @Override
    public void trackWebEvent(String u, String s) {
        send("web_event", "code", u, "detail", s);
    }

    @Override
    public void trackUrlRedirect(String u, String p, URL l) {
        send("url_redirect", "code", u, "page", p, "url", l);
    }

    @Override
    public void setActivity(Activity a) {
        // Null is accepted and stops screen_class from being sent.
        this.activity = a;
    }

    @Override
    public void trackAlert(String s) {
        send("alert", "code", s);
    }

    @Override
    public void trackTypedEvent(String actionType, String deviceId, String pageCode, LinkedHashMap<String, String> params) {
        // deviceId is logged under detail here.
        send("typed_event", "action_type", actionType, "detail", deviceId, "page", pageCode, "params", join(params));
    }

    @Override
    public void trackInfoDetail(String s, String pageCode, URL url) {
        send("info_detail", "code", s, "page", pageCode, "url", url);
    }

    @Override
    public void openTransition(String targetScreen, String pushType, AnalyticsEventRegistry.EventType eventType, URL url) {
        send("open_transition", "target", targetScreen, "push_type", pushType, "type", eventType, "url", url);
    }

    @Override
    public void trackParamEvent(String s, String pageCode, LinkedHashMap<String, String> params) {
        send("param_event", "code", s, "page", pageCode, "params", join(params));
    }

    @Override
    public void trackNotice(String s) {
        send("notice", "code", s);
    }

    @Override
    public void trackState(String deviceId, String pageCode) {
        // deviceId goes under code here, unlike trackTypedEvent, where it is logged as detail.
        send("state", "code", deviceId, "page", pageCode);
    }
}
