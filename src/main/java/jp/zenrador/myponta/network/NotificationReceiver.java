/*
 * Handles a notification broadcast by reading its extras, storing the notification target in
 * NotificationRepository when the network is up, and then either asking the visible tab screen to
 * switch or bringing the app forward through MainActivity. The choice rests on static state shared
 * through BaseActivity, namely the current activity and its pause flag.
 * BaseFragment.isInAuAuthProcess suppresses all handling while it is set. The launch path also
 * schedules a stop of the AuPay SDK on the thread running onReceive.
 */
package jp.zenrador.myponta.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import jp.bravovel.aupay.util.AuPayFacade;
import app.util.NetworkUtils;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.presentation.activity.BaseActivity;
import jp.zenrador.myponta.presentation.activity.MainActivity;
import jp.zenrador.myponta.presentation.activity.PontaTabDrawerActivity;
import jp.zenrador.myponta.presentation.fragment.BaseFragment;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Returns before any extra is read, so a broadcast that arrives during au authentication
        // is dropped, not deferred.
        if (BaseFragment.isInAuAuthProcess) {
            return;
        }
        String infoDetailURL = intent.getStringExtra("infoDetailURL");
        String targetScreen = intent.getStringExtra("targetScreen");
        String partnerCode = intent.getStringExtra("partnerCode");
        String couponCode = intent.getStringExtra("couponCode");
        String pushType = intent.getStringExtra("pushType");
        // Storing only happens while online; offline, the screen change or launch below still runs
        // without a stored item.
        if (NetworkUtils.isNetworkAvailable(context)) {
            NotificationRepository.getInstance(context).setNotificationItem(infoDetailURL, targetScreen, pushType, pushType);
        }
        // The in-app switch needs a registered activity, a network connection and a non-paused
        // app; failing any one falls back to launching MainActivity.
        if (isReadyForScreenChange(context)) {
            refreshTabScreen();
        } else {
            // The stop runs after a 6 ms delay on the receiving thread's looper, so it executes
            // after this method has returned and the launch intent has been sent.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AuPayFacade.INSTANCE.stopSDK();
                }
            }, 6);

            launchMainActivity(context);
        }
    }

    /**
     * All three conditions must hold; a null current activity alone makes this false.
     */
    private boolean isReadyForScreenChange(Context context) {
        if (BaseActivity.getActivity() != null
                && NetworkUtils.isNetworkAvailable(context)
                && !BaseActivity.getPauseFlag()) {
            return true;
        } else {
            return false;
        }
    }

    private void refreshTabScreen() {
        // Any other activity type leaves the screen unchanged, even though the ready check has
        // passed.
        if (!(BaseActivity.getActivity() instanceof PontaTabDrawerActivity)) {
            return;
        }
        PontaTabDrawerActivity activity = (PontaTabDrawerActivity) BaseActivity.getActivity();
        activity.changeScreenIfNeeded();
    }

    private void launchMainActivity(Context context) {
        // ACTION_MAIN with CATEGORY_LAUNCHER starts the app as a launcher tap would; NEW_TASK is
        // required when starting an activity from a receiver's non-activity context.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(context.getPackageName(), MainActivity.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }
}
