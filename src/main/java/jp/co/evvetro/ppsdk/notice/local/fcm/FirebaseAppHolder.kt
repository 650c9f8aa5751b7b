/*
 * Caches one FirebaseApp per holder, creating it on first request through FirebaseAppFactory. The
 * companion LOCK is shared by every holder, so creation is serialized across instances.
 */
package jp.co.evvetro.ppsdk.notice.local.fcm

import android.content.Context

import com.google.firebase.FirebaseApp

import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF

internal class FirebaseAppHolder {

    companion object {
        internal val LOCK = Any()
    }

    private var app : FirebaseApp? = null
        get() {
            return field
        }

    fun getApp(context: Context, sdkContext: PP3CSDKContextIF) : FirebaseApp {
        synchronized(LOCK) {
            if (app == null){
                app = FirebaseAppFactory.getOrCreateFirebaseApp(context, sdkContext)
            }
            return app!!
        }
    }
}
