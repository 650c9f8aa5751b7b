/*
 * Receives Firebase Cloud Messaging callbacks and hands them to a listener fetched once from
 * BDashNotification when the service is created. For an incoming message, the data map is copied
 * into a Bundle of string extras before it is forwarded. A new token skips the listener and goes
 * straight to BDashNotification. If no listener was available at creation, the deleted, received
 * and sent callbacks are logged and dropped.
 */
package com.dorronix.bdash.mobile.analytics.notification;

import android.os.Bundle;

import com.dorronix.bdash.mobile.analytics.util.LogUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * <p>FCMReceiverService class is extended from <code>FirebaseMessagingService</code>
 * and forwards the firebase callbacks to the registered <code>FCMListener</code>.</p>
 * <p>Below are the callback methods that will be called from firebase.</p>
 * <ol>
 *     <li>void onMessageReceived(RemoteMessage remoteMessage);</li>
 *     <li>void onDeletedMessages();</li>
 *     <li>void onMessageSent(String msgId);</li>
 *     <li>void onNewToken(String token);</li>
 * </ol>
 */
public class FCMReceiverService extends FirebaseMessagingService {
    private static final String TAG = "FCMReceiverService";
    /**
     * Assigned only in onCreate, so a listener registered later is not seen by this service
     * instance.
     */
    private FCMListener mListener;

    /**
     * Logs and returns true when there is no listener, so each callback can skip forwarding.
     */
    private boolean isNullListener() {
        if(mListener==null) {
            LogUtil.s(">>listener is null");
            return true;
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mListener = BDashNotification.getInstance(this).getListener();
        LogUtil.s("[bdash]=>FCMReceiverService.create");
    }

    @Override
    public void onDeletedMessages() {
        if (isNullListener()) return;
        mListener.onDeletedMessages(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        remoteMessage.q();
        Map<String, String> map = remoteMessage.getData();
        Bundle extras = new Bundle();
        // Each data entry becomes a string extra; an empty data map still yields an empty Bundle
        // that is forwarded.
        for (Map.Entry<String, String> e : map.entrySet()) {
            extras.putString(e.getKey(), e.getValue());
        }

        onMessageReceived(remoteMessage, extras);
    }

    /**
     * Forwards the message and its prepared extras; nothing happens without a listener.
     */
    public void onMessageReceived(RemoteMessage remoteMessage, Bundle extras) {
        if (isNullListener()) return;
        mListener.onMessageReceived(this, remoteMessage, extras);
    }

    @Override
    public void onMessageSent(String msgId) {
        if (isNullListener()) return;
        mListener.onMessageSent(this, msgId);
    }

    @Override
    public void onNewToken(String token) {
        LogUtil.s("[b-dash] >>FCMReceiverService::onNewToken()");
        // Does not depend on mListener, so token refresh still happens when no listener is set.
        BDashNotification.getInstance(this).requestTokenRefreshByService(this, token);
    }
}
