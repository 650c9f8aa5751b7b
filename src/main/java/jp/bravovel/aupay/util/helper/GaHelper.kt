/*
 * Builds and sends Google Analytics screen-view and event hits through one shared Tracker held by
 * this singleton. initGa must run before any send method, because every send method reads the
 * lateinit tracker without a check and would throw UninitializedPropertyAccessException otherwise.
 * Every hit gets a value from ConcealmentComponent under BUILT_IN_APP_INFO, plus the matching
 * UserType dimensionValue under USER_STATUS when the stored user type code matches one of
 * UserType's statuses. Caller-supplied AddCustomDimension entries are applied after these two.
 * sendGaEvent parses a pipe-delimited string and forwards it to the private labelled-event path.
 */
package jp.bravovel.aupay.util.helper

import android.content.Context

import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker

import jp.bravovel.aupay.R
import jp.bravovel.aupay.util.component.AuPayInfoInquiryComponent
import jp.bravovel.aupay.util.component.ConcealmentComponent
import jp.bravovel.aupay.util.helper.constants.GaConstants

import timber.log.Timber

object GaHelper {

    /**
     * Maps stored user status codes to the strings reported in USER_STATUS: status is the code
     * compared against, and dimensionValue is the string sent.
     */
    enum class UserType(val status: String, val dimensionValue: String) {
        OPEN("1", "open"),
        AU("2", "au"),
        UQ("3", "UQ")
    }

    // GA CustomDimension Info
    data class AddCustomDimension(
        val key: Int,
        val value: String,
    )

    /**
     * Tracker shared by all send methods; assigned once by initGa and never replaced afterwards.
     */
    private lateinit var googleAnalyticsTracker: Tracker

    /**
     * Locking on the object makes the check-and-create step atomic, so concurrent first calls
     * build only one tracker; later calls do nothing.
     */
    fun initGa(applicationContext: Context) = synchronized(GaHelper) {
        if (!::googleAnalyticsTracker.isInitialized) {
            Timber.d("GaHelper initGa create Instance")
            googleAnalyticsTracker =
                GoogleAnalytics.getInstance(applicationContext)
                    .newTracker(R.xml.jp_bravovel_aupay_ga_global_tracker)
        }
    }

    /**
     * The screen name is set on the tracker itself, not on the builder, so it stays on the tracker
     * after this hit is sent.
     */
    fun sendScreenView(screenName: String, customDimensionList: List<AddCustomDimension>? = null) {
        googleAnalyticsTracker.setScreenName(screenName)

        val screenViewBuilder = HitBuilders.ScreenViewBuilder()
            .setCustomDimension(
                GaConstants.CustomDimension.BUILT_IN_APP_INFO.key,
                ConcealmentComponent.getMd5HashingConcealment()
            )

        val userType = getUserTypeForCustomDimension()
        if (userType != null) {
            Timber.d("Google Analytics USER_STATUS_$userType")
            screenViewBuilder.setCustomDimension(
                GaConstants.CustomDimension.USER_STATUS.key,
                userType
            )
        }

        // Extra dimensions are set after the standard ones, in list order, so for a repeated key
        // the last value set is the one built.
        if (customDimensionList != null) {
            for (customDimension in customDimensionList) {
                Timber.d("Google Analytics ADD CUSTOM DIMENSION key_${customDimension.key} value_${customDimension.value}")
                screenViewBuilder.setCustomDimension(customDimension.key, customDimension.value)
            }
        }

        googleAnalyticsTracker.send(screenViewBuilder.build())
        Timber.d("Google Analytics screenName_$screenName")
    }

    /**
     * Sends an event with a null label and value 0; dimensions are assembled the same way as in
     * sendScreenView.
     */
    fun sendEvent(
        category: String,
        action: String,
        customDimensionList: List<AddCustomDimension>? = null
    ) {
        val eventBuilder = HitBuilders.EventBuilder()
            .setCategory(category)
            .setAction(action)
            .setLabel(null)
            .setValue(0)
            .setCustomDimension(
                GaConstants.CustomDimension.BUILT_IN_APP_INFO.key,
                ConcealmentComponent.getMd5HashingConcealment()
            )

        val userType = getUserTypeForCustomDimension()
        if (userType != null) {
            Timber.d("Google Analytics USER_STATUS_$userType")
            eventBuilder.setCustomDimension(
                GaConstants.CustomDimension.USER_STATUS.key,
                userType
            )
        }

        if (customDimensionList != null) {
            for (customDimension in customDimensionList) {
                Timber.d("Google Analytics ADD CUSTOM DIMENSION key_${customDimension.key} value_${customDimension.value}")
                eventBuilder.setCustomDimension(customDimension.key, customDimension.value)
            }
        }

        googleAnalyticsTracker.send(eventBuilder.build())
        Timber.d("Google Analytics Event category_$category action_$action")
    }

    /**
     * Example: "menu|tap|top" sends category menu, action tap and label top, while "menu|tap"
     * sends an empty label; null, text without "|", or an empty category or action sends nothing.
     */
    fun sendGaEvent(gaParams: String?) {
        if (gaParams == null) return

        Timber.d("GA送信文言：$gaParams")
        val gaParamsList = gaParams.split("|")

        if (gaParamsList.size < 2) return

        val category = gaParamsList[0]
        val action = gaParamsList[1]
        // A label is taken only with exactly three parts; "a|b|c|d" gives an empty label and drops
        // c and d.
        val label = if (gaParamsList.size == 3) gaParamsList[2] else ""

        if (category.isNotEmpty() && action.isNotEmpty()) {
            sendEventCategoryActionLabel(category, action, label)
        }
    }

    /**
     * Same as sendEvent but with an explicit label; its only caller, sendGaEvent, passes no extra
     * dimensions.
     */
    private fun sendEventCategoryActionLabel(
        category: String,
        action: String,
        label: String,
        customDimensionList: List<AddCustomDimension>? = null
    ) {
        val eventBuilder = HitBuilders.EventBuilder()
            .setCategory(category)
            .setAction(action)
            .setLabel(label)
            .setValue(0)
            .setCustomDimension(
                GaConstants.CustomDimension.BUILT_IN_APP_INFO.key,
                ConcealmentComponent.getMd5HashingConcealment()
            )

        val userType = getUserTypeForCustomDimension()
        if (userType != null) {
            Timber.d("Google Analytics USER_STATUS_$userType")
            eventBuilder.setCustomDimension(
                GaConstants.CustomDimension.USER_STATUS.key,
                userType
            )
        }

        if (customDimensionList != null) {
            for (customDimension in customDimensionList) {
                Timber.d("Google Analytics ADD CUSTOM DIMENSION key_${customDimension.key} value_${customDimension.value}")
                eventBuilder.setCustomDimension(customDimension.key, customDimension.value)
            }
        }

        googleAnalyticsTracker.send(eventBuilder.build())
        Timber.d("Google Analytics Event category_$category action_$action label_$label")
    }

    /**
     * ユーザ判別ステータスを取得する
     * @return ユーザ区分
     */
    private fun getUserTypeForCustomDimension(): String? {
        // A new component is created on every call, so the user type is read again for each hit
        // instead of being kept here.
        val userTypeStatusCode = AuPayInfoInquiryComponent().loadUserType()

        // Codes are compared as the strings "1", "2" and "3"; any other value returns null, and
        // callers then leave USER_STATUS off the hit.
        if (userTypeStatusCode == UserType.OPEN.status) {
            return UserType.OPEN.dimensionValue
        } else if (userTypeStatusCode == UserType.AU.status) {
            return UserType.AU.dimensionValue
        } else if (userTypeStatusCode == UserType.UQ.status) {
            return UserType.UQ.dimensionValue
        }
        // フォールバック
        return null
    }
}
