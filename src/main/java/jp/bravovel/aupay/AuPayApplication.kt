/*
 * Sets up dependency injection for the library and tracks whether the app is in the foreground.
 * initSDKApplication puts a SharedPreferences singleton and six module sets into one Koin
 * container, built from the application context. DefaultActivityLifecycleCallbacks counts started
 * activities so a return from the background can be told apart from a switch between activities.
 */
package jp.bravovel.aupay

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.preference.PreferenceManager
import jp.bravovel.aupay.di.ApiModule
import jp.bravovel.aupay.di.ComponentModule
import jp.bravovel.aupay.di.DataSourceModule
import jp.bravovel.aupay.di.NetworkModule
import jp.bravovel.aupay.di.RepositoryModule
import jp.bravovel.aupay.di.ViewModelModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

/**
 * The SDK's application-level set-up. The host app has its own Application, so the SDK starts its
 * Koin container from [AuPayFacade.initSDK] through [initSDKApplication].
 */
object AuPayApplication {

    /** Starts Koin with the SDK's modules, the Application and the default SharedPreferences. */
    @JvmStatic
    fun initSDKApplication(context: Context) {
        val application = context.applicationContext as Application
        // startKoin throws if a global Koin container is already running, so this must run only
        // once per process.
        startKoin {
            androidContext(application)
            modules(
                module {
                    single<SharedPreferences> { PreferenceManager.getDefaultSharedPreferences(application) }
                },
                NetworkModule.module(),
                ApiModule.module(),
                DataSourceModule.module(),
                RepositoryModule.module(),
                ComponentModule.module(),
                ViewModelModule.module()
            )
        }
    }

    enum class ActivityStatus {
        FOREGROUND,
        BACKGROUND,
        RETURNED_TO_FOREGROUND
    }

    /** ActivityLifecycleCallbacks that tell whether the app has just come back to the foreground. */
    open class DefaultActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        /**
         * Number of activities between onActivityStarted and onActivityStopped; 0 means none is
         * visible.
         */
        private var startedCount = 0
        private var activityStatus = ActivityStatus.FOREGROUND

        fun getActivityStatus(): ActivityStatus = activityStatus

        override fun onActivityStarted(activity: Activity) {
            // Compares the count before incrementing. Only the first start after all activities
            // stopped (count 0 to 1 after BACKGROUND) marks RETURNED_TO_FOREGROUND. The first
            // launch stays FOREGROUND, since the status starts there. Switching from A to B starts
            // B at count 1 to 2 and changes nothing.
            if (startedCount++ == 0 && activityStatus == ActivityStatus.BACKGROUND) {
                activityStatus = ActivityStatus.RETURNED_TO_FOREGROUND
            }
        }

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {
            // A pause resets RETURNED_TO_FOREGROUND to FOREGROUND while any activity is started,
            // so the returned state lasts only until the next pause.
            activityStatus = if (startedCount > 0) ActivityStatus.FOREGROUND else activityStatus
        }

        override fun onActivityStopped(activity: Activity) {
            if (--startedCount == 0) activityStatus = ActivityStatus.BACKGROUND
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}
    }
}
