/*
 * Finds or creates the FirebaseApp used by the SDK. It first scans the apps already registered for
 * one whose application ID equals the configured firebaseApplicationID. Failing that, it builds
 * options from the SDK's app settings, with missing values becoming empty strings, and initializes
 * a new app.
 */
package jp.co.evvetro.ppsdk.notice.local.fcm

import android.content.Context

import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions

import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF

internal class FirebaseAppFactory private constructor() {

    companion object {
        fun getOrCreateFirebaseApp(context: Context, ppcsdkcif: PP3CSDKContextIF): FirebaseApp {
            var firebaseApp : FirebaseApp? = null

            // チェックしておく
            val registeredFirebaseApps : List<FirebaseApp?> = FirebaseApp.getApps(context.applicationContext)
            if (registeredFirebaseApps.size > 0) {
                registeredFirebaseApps.size

                for (app in registeredFirebaseApps) {
                    if (app != null) {
                        val opt = app.options
                        opt.applicationId

                        // opt.applicationId is non-null, so a null configured ID never matches,
                        // and a new app is then created.
                        if (ppcsdkcif.appSettingAccessor.firebaseApplicationID == opt.applicationId) {
                            firebaseApp = app
                            break
                        }
                    }
                }
            }

            // 無い場合はここで作っちゃう
            if (firebaseApp == null) {
                val firebaseOpt = FirebaseOptions.Builder()
                        .setApplicationId(ppcsdkcif.appSettingAccessor.firebaseApplicationID ?: "")
                        .setProjectId(ppcsdkcif.appSettingAccessor.firebaseProjectID ?: "")
                        .setApiKey(ppcsdkcif.appSettingAccessor.firebaseSdkApiKey ?: "")
                        .setGcmSenderId(ppcsdkcif.appSettingAccessor.firebaseSenderID ?: "")
                        .build()

                // When other apps are already registered, the new app gets the name
                // "ppsdk.firebaseapp" so it does not clash with the default app name. Otherwise it
                // becomes the default app.
                firebaseApp = if (registeredFirebaseApps.size > 0) {
                    FirebaseApp.initializeApp(context.applicationContext, firebaseOpt, "ppsdk.firebaseapp")
                } else {
                    FirebaseApp.initializeApp(context.applicationContext, firebaseOpt)
                }
            }

            return firebaseApp!!
        }

    }
}
