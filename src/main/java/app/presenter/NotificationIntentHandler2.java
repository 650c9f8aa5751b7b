/*
 * Reads push-notification extras from an Intent. When AppUtils.isPidMissingForUrl says the current
 * login state calls for it, the extras are stored in NotificationRepository. Analytics for the
 * same intent go separately through PushIntentRouter.
 */
package app.presenter;

import android.content.Context;
import android.content.Intent;

import app.login.LoginHelper;
import app.util.AppUtils;
import app.util.CompositeAnalyticsListener;
import app.util.PushIntentRouter;

import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;

public class NotificationIntentHandler2 {

    private final CompositeAnalyticsListener tracker;
    private final NotificationRepository notificationRepository;
    private final UserRepository userRepository;

    public NotificationIntentHandler2(CompositeAnalyticsListener tracker, NotificationRepository notificationRepository, UserRepository userRepository) {
        this.tracker = tracker;
        this.notificationRepository = notificationRepository;
        this.userRepository = userRepository;
    }

    /**
     * Two extras with different keys, "PushType" and "push_type", are read and both stored. A
     * missing extra comes back from getStringExtra as null and is passed on unchanged. The
     * decision combines the user-class filter with four flags: RID/au login, OLB login, whether
     * the stored OLB PID is valid, and OLA login.
     */
    public void handleNotificationIntent(Context context, Intent intent) {
        String infoDetailUrl = intent.getStringExtra("infoDetailURL"); //お知らせ詳細URL
        String targetScreen = intent.getStringExtra("targetScreen"); //遷移先
        String pushTypeCamel = intent.getStringExtra("PushType");
        String userClassFilter = intent.getStringExtra("userClassFilter"); //セグメント
        String pushType = intent.getStringExtra("push_type");
        if (AppUtils.isPidMissingForUrl(
                userClassFilter,
                LoginHelper.isRidOrAuLoggedIn(context),
                LoginHelper.isOlbLoggedIn(context),
                UserRepository.isValidPid(userRepository.getOlbPid()),
                LoginHelper.isOlaLoggedIn(context)
        )) {
            // This is the only place state is written; when the check is false, the intent has no
            // effect here.
            notificationRepository.setNotificationItem(infoDetailUrl, targetScreen, pushTypeCamel, pushType);
        }
    }

    /**
     * Tracking only; no repository state is changed.
     */
    public void trackNotificationIntent(Intent intent) {
        PushIntentRouter.routePushIntent(intent, tracker);
    }
}
