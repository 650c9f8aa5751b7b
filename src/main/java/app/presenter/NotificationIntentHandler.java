/*
 * Decides where the app goes when it is opened from a notification or app link, using
 * NotificationRepository for the stored target and UserRepository plus LoginHelper for login
 * state. checkSplashRedirect sends the SplashNavigator to the splash screen, so a contract must be
 * set through setContract beforehand. handleNotificationIntent stores notification extras for
 * later use, and trackIntent hands the intent to the analytics router.
 */
package app.presenter;

import app.callback.SplashNavigator;
import app.login.LoginHelper;
import app.util.AppUtils;
import app.util.CompositeAnalyticsListener;
import app.util.PushIntentRouter;

import android.content.Context;
import android.content.Intent;

import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;

public class NotificationIntentHandler {

    private final CompositeAnalyticsListener tracker;

    private final NotificationRepository notificationRepository;
    private final UserRepository userRepository;

    /**
     * Set through setContract and cleared through clearContract. checkSplashRedirect throws if it
     * is null when a redirect is needed.
     */
    private SplashNavigator contract;

    public NotificationIntentHandler(CompositeAnalyticsListener logger, NotificationRepository notificationRepository, UserRepository userRepository) {
        tracker = logger;
        this.notificationRepository = notificationRepository;
        this.userRepository = userRepository;
    }

    public void setContract(SplashNavigator contract) {
        this.contract = contract;
    }

    public void clearContract() {
        this.contract = null;
    }

    /**
     * Redirects only when all four hold: a valid target screen is stored, the launch came from an
     * app link, the user is not logged in, and the stored OLB pid is invalid. Any other
     * combination leaves navigation unchanged.
     */
    public void checkSplashRedirect() {
        if (notificationRepository.hasValidTargetScreen() &&
                notificationRepository.isFromAppLink() &&
                !LoginHelper.isLoggedIn(userRepository) &&
                !UserRepository.isValidPid(userRepository.getOlbPid())) {
            // AppLinkで起動しログイン済みでない場合、スプラッシュ画面へ
            if (contract == null) {
                throw new IllegalStateException("mContractがnullになっています");
            }
            contract.moveToSplashScreen();
        }
    }

    public boolean hasTargetScreen(Context context, Intent intent) {
        // True only for a non-blank "targetScreen" extra together with either an OLB login or a
        // valid stored OLB pid. A missing extra gives false whatever the login state.
        return !AppUtils.isBlank(intent.getStringExtra("targetScreen")) && (LoginHelper.isOlbLoggedIn(context) || UserRepository.isValidPid(userRepository.getOlbPid()));
    }

    public void handleNotificationIntent(Context context, Intent newIntent) {
        // All five extras are read up front. A missing extra is read as null.
        String infoDetailUrl = newIntent.getStringExtra("infoDetailURL");
        String targetScreen = newIntent.getStringExtra("targetScreen");
        String pushType = newIntent.getStringExtra("PushType");
        String userClassFilter = newIntent.getStringExtra("userClassFilter");
        String pushType2 = newIntent.getStringExtra("push_type");

        // The second argument is the RID or au login state. "PushType" and "push_type" are separate
        // extras, and both are stored.
        if (AppUtils.isPidMissingForUrl(
                userClassFilter,
                LoginHelper.isRidOrAuLoggedIn(context),
                LoginHelper.isOlbLoggedIn(context),
                UserRepository.isValidPid(userRepository.getOlbPid()),
                LoginHelper.isOlaLoggedIn(context)
        )) {
            // userClassFilter is used only for the check and is not stored. When the check is
            // false, nothing from this intent is kept.
            notificationRepository.setNotificationItem(infoDetailUrl, targetScreen, pushType, pushType2);
        }
    }

    public void trackIntent(Intent intent) {
        // The intent is passed on unchanged along with the composite analytics listener given to
        // the constructor.
        PushIntentRouter.routePushIntent(intent, tracker);
    }
}
