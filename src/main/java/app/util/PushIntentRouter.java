/*
 * Turns the extras of a push-notification Intent into an analytics event, and also reports API
 * errors to a second logger. routePushIntent reads the target screen, skips pushes without a real
 * transition or aimed at ID_CONNECT, and chooses the push event type. It then sends either
 * trackPushOpen or openTransition to the given CompositeAnalyticsListener.
 */
package app.util;

import android.content.Intent;

import app.api.ApiService;
import app.common.PushCategory;
import app.common.ScreenTransition;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * プッシュ通知からの画面遷移処理。
 */
public abstract class PushIntentRouter {

    /**
     * An event is logged only when errorCode is blank and at least one of message or api_endpoint
     * is non-null. In that case a missing message or endpoint is sent as an empty string.
     */
    public static void reportApiError(String errorCode, String message,
                                            String api_endpoint, ApiService.ApiMethod apiMethod) {
        if (AppUtils.isBlank(errorCode)) {
            AnalyticsLogger2.ApiEndpoint eventApiEndpoint = AnalyticsLogger2.ApiEndpoint.fromClientType(apiMethod);
            String api_code = api_endpoint != null ? api_endpoint : "";
            String api_message = message != null ? message : "";
            if (message != null || api_endpoint != null) {
                AnalyticsLogger2.getInstance().logEvent(AnalyticsLogger2.LogEvent2.LAWSON_API_ERROR, eventApiEndpoint, api_message, api_code);
            }
        }
    }

    public static void routePushIntent(Intent intent, CompositeAnalyticsListener analytics) {

        // "PushType" and "push_type" are separate extras: the first is only passed on to
        // analytics, while the second chooses the event type below.
        String targetScreen = intent.getStringExtra("targetScreen");
        String pushType = intent.getStringExtra("PushType");
        String push_type = intent.getStringExtra("push_type");
        // トランジション処理
        if (!AppUtils.isBlank(targetScreen) && !ScreenTransition.fromCode(targetScreen).equals(ScreenTransition.NO_TRANSITION)) {

            // ID_CONNECT への遷移は扱わない
            if (ScreenTransition.fromCode(targetScreen).equals(ScreenTransition.ID_CONNECT)) {
                return;
            }

            // プッシュ転送URL
            String infoDetailUrl = intent.getStringExtra("infoDetailURL");
            String rest_flag = intent.getStringExtra("rest_flag");
            AnalyticsEventRegistry.EventType pushEventType;
            // REST_PUSH applies only when push_type is blank and rest_flag is exactly "1". For
            // example, push_type empty with rest_flag "1" gives REST_PUSH, and push_type empty
            // with rest_flag "0" goes to PushCategory.fromKey with the blank key.
            if (AppUtils.isBlank(push_type) && !AppUtils.isBlank(rest_flag) && rest_flag.equals("1")) {
                pushEventType = AnalyticsEventRegistry.EventType.REST_PUSH;
            } else {
                pushEventType = PushCategory.fromKey(push_type).getChannel();
            }
            // Targets other than WEB and INFO_DETAIL carry no URL to report, so they end with
            // trackPushOpen.
            if (!ScreenTransition.fromCode(targetScreen).equals(ScreenTransition.WEB) && !ScreenTransition.fromCode(targetScreen).equals(ScreenTransition.INFO_DETAIL)) {
                analytics.trackPushOpen(targetScreen, pushType, pushEventType);
                return;
            }

            String pageCode;
            if (ScreenTransition.fromCode(targetScreen).equals(ScreenTransition.WEB)) {
                // The WEB page code is the same value that
                // CompositeAnalyticsListener.resolvePageCode returns for WEB. For INFO_DETAIL, the
                // target screen code itself is the page code.
                pageCode = "P030102";
            } else {
                pageCode = targetScreen;
            }
            // If the infoDetailURL extra cannot be parsed into a URL, the exception is logged and
            // no transition event is sent.
            try {
                analytics.openTransition(pageCode, pushType, pushEventType, new URL(infoDetailUrl));
            } catch (MalformedURLException e) {
                ErrorLogger.logException(e);
            }
        }
    }
}
