/*
 * register returns at once and does all its work in the completion listener. The listener compares
 * the new token with the one UserRepository holds, and only on a change updates Adjust,
 * PPNoticeManager and the store.
 */
package jp.zenrador.myponta.network.sns_fcm;

import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.google.firebase.messaging.FirebaseMessaging;

import app.util.ErrorLogger;
import jp.co.evvetro.ppsdk.notice.PPNoticeManager;
import jp.zenrador.myponta.data.repository.UserRepository;

/**
 * Registers the device for push: asks FCM for the current token and, when it differs from the stored one, saves it
 * and hands it to Adjust and the PP SDK, as {@link MyFirebaseMessagingService#onNewToken} does for a new token.
 */
public final class FcmRegistrar {

    private FcmRegistrar() {
    }

    public static void register(Context context) {
        // The listener runs later, so it holds the application context instead of the caller's.
        final Context appContext = context.getApplicationContext();
        FirebaseMessaging messaging;
        try {
            messaging = FirebaseMessaging.getInstance();
        } catch (IllegalStateException e) {
            // Firebase is not initialised in this process: nothing to register with.
            ErrorLogger.logException(e);
            return;
        }
        messaging.getToken().addOnCompleteListener(task -> {
            // On failure or an empty token nothing is stored, and the exception is logged when
            // there is one.
            if (!task.isSuccessful() || TextUtils.isEmpty(task.getResult())) {
                if (task.getException() != null) {
                    ErrorLogger.logException(task.getException());
                }
                return;
            }
            String token = task.getResult();
            UserRepository userRepository = UserRepository.getInstance(appContext);
            // An unchanged token skips all the calls below.
            if (token.equals(userRepository.getSnsDeviceToken())) {
                return;
            }
            Adjust.setPushToken(token, appContext);
            PPNoticeManager.onNewToken(appContext);
            // The token is saved last, so if an earlier call throws, the old token stays and the
            // next register tries again.
            userRepository.setSnsDeviceToken(token);
        });
    }
}
