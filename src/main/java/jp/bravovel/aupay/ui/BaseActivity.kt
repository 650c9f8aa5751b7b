/*
 * Gives each activity edge-to-edge drawing, keeps one static list of live activities, and carries
 * the SDK's state across activity recreation. onCreate adds the activity to the list. When a saved
 * bundle exists, onCreate also writes the saved token, pay type, options, finished-charge URL list
 * and auth ID back into their components. onSaveInstanceState reads those same five values from
 * the components into the bundle under the same keys. Once isStopSdk is set, recreated activities
 * close at once, and the destroy that empties the list calls shutdown's notifyToApp.
 */
package jp.bravovel.aupay.ui

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.component.AuPayInfoInquiryComponent
import jp.bravovel.aupay.util.component.AuthInfoComponent
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.component.VtktComponent
import jp.bravovel.aupay.util.extension.getSerialize
import jp.bravovel.aupay.util.helper.TypefaceHelper
import timber.log.Timber

open class BaseActivity : AppCompatActivity() {

    companion object {
        const val AUTH_TOKEN = "vtktToken"
        const val PAY_TYPE = "payType"
        const val AU_PAY_OPTION = "auPayOption"
        const val CHARGE_FINISHED_URL_LIST = "chargeFinishedUrlList"
        const val AUTH_ID = "authID"
        /**
         * Static and shared by every subclass instance; onCreate and onDestroy both read it to
         * decide whether to close or to notify.
         */
        var isStopSdk = false
        /**
         * Static, so it keeps strong references to live activities until onDestroy removes them;
         * the contains checks keep each activity listed at most once.
         */
        private val runningActivities = ArrayList<Activity>()
        var shutdown: ShutdownInterface? = null


        /**
         * Returns the same mutable list instance, so callers see and can change the live contents.
         */
        val runningActivityes: ArrayList<Activity>
            get() = runningActivities

        fun setIsStopSdk(isStop: Boolean) {
            isStopSdk = isStop
        }
    }


    /**
     * Apply window insets as margins of the content view
     */
    private fun applyInsets() {
        val contentView = findViewById<View>(android.R.id.content)
        // Apply the insets
        if (contentView != null) {
            // Turns system bar insets into margins on the content view; returning CONSUMED stops
            // child views from receiving these insets again.
            ViewCompat.setOnApplyWindowInsetsListener(contentView) { view, insets ->
                val innerPadding = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // The cast throws if the content view's layout params are not MarginLayoutParams.
                val params = view.layoutParams as ViewGroup.MarginLayoutParams
                params.leftMargin = innerPadding.left
                params.rightMargin = innerPadding.right
                params.topMargin = innerPadding.top
                params.bottomMargin = innerPadding.bottom
                view.layoutParams = params
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    private fun setupEdgeToEdge() {
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        // True asks for dark bar icons, suited to a light background behind the status and
        // navigation bars.
        windowInsetsController.isAppearanceLightStatusBars = true
        windowInsetsController.isAppearanceLightNavigationBars = true
        //  Android 10+ - Disable navigation bar contrast enforcement
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
       }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()

        super.onCreate(savedInstanceState)
        // Setup edge-to-edge
        setupEdgeToEdge()

        // Apply insets to the content view
        applyInsets()

        // A non-null bundle means the system is recreating this activity; if the SDK was stopped,
        // it finishes before being added to the list or restoring any state.
        if (isStopSdk && savedInstanceState != null) {
            finish()
            return
        }
        if (!runningActivities.contains(this)) {
            runningActivities.add(this)
        }

        val applicationContext = applicationContext
        TypefaceHelper.initialize(applicationContext)

        if (savedInstanceState != null) {
            Timber.d("onCreate savedInstanceState is not null")
            // Each value is restored only if its key is present, so a missing entry leaves that
            // component unchanged; the pay type comes back from the id string through valueOfCode.
            savedInstanceState.getString(AUTH_TOKEN)?.let { VtktComponent().saveVtktToken(it) }
            savedInstanceState.getString(PAY_TYPE)?.let { HomeComponent().savePayType(AuPayFacade.AuPayType.valueOfCode(it)) }
            savedInstanceState.getSerialize(AU_PAY_OPTION, AuPayFacade.AuPayOptions::class.java)?.let { HomeComponent().saveOptions(it) }
            savedInstanceState.getString(CHARGE_FINISHED_URL_LIST)?.let { AuPayInfoInquiryComponent().saveChargeFinishedUrlList(it) }
            savedInstanceState.getString(AUTH_ID)?.let { AuthInfoComponent.saveAuthIDIfNeeded(it) }
        }
    }

    override fun onDestroy() {
        synchronized(this) {
            if (runningActivities.contains(this)) {
                runningActivities.remove(this)
            }

            // Notification happens only on the destroy that leaves the list empty while isStopSdk
            // is true; an activity finished early in onCreate was never listed, so its destroy can
            // also trigger it.
            if (isStopSdk && runningActivities.size == 0) {
                Timber.d("auPaySDK is completely stopped, notify to App")
                shutdown?.notifyToApp()
            }
        }
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Timber.d("onSaveInstanceState")
        // Keys and values mirror the restore in onCreate; the pay type is stored as its id string.
        outState.putString(AUTH_TOKEN, VtktComponent().loadVtktToken())
        outState.putString(PAY_TYPE, HomeComponent().loadPayType().id)
        outState.putSerializable(AU_PAY_OPTION, HomeComponent().loadOptions())
        outState.putString(CHARGE_FINISHED_URL_LIST, AuPayInfoInquiryComponent().loadChargeFinishedUrlList())
        outState.putString(AUTH_ID, AuthInfoComponent.loadAuthID())
    }

    interface ShutdownInterface {
        fun notifyToApp()
    }
}
