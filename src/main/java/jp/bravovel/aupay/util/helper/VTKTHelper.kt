/*
 * Reads the VTKT cookie value and opens the web view activities that get, update or remove it.
 * Removal first calls LOLaHelper.clearAll(). Only when that returns true are the locally saved
 * agreement, home and notification values reset and the removal screen opened. Otherwise the
 * logout navigation callback, if one is set, is finished.
 */
package jp.bravovel.aupay.util.helper

import android.app.Activity
import android.content.Intent
import jp.bravovel.aupay.ui.web.GetVTKTWebViewActivity
import jp.bravovel.aupay.ui.web.RemoveVTKTWebViewActivity
import jp.bravovel.aupay.ui.web.UpdateVTKTWebViewActivity
import jp.bravovel.aupay.util.component.AgreementComponent
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.component.NotificationInfoComponent
import timber.log.Timber

object VTKTHelper {
    private const val KEY_VTKT = "VTKT"

    /**
     * Puts the stored values back to their starting state: QR use not started, next agreement
     * check at Long.MIN_VALUE, balance shown, last balance 0, last point -99, auto-charge check
     * pending, and notification and coupon ids cleared.
     */
    private fun clearSdkData() {
        Timber.d("WebViewClient clearSdkData")
        AgreementComponent().saveIsSuccessQrUseStart(false)
        AgreementComponent().saveNextAgreementCheckDate(Long.MIN_VALUE)
        HomeComponent().saveIsHideBalance(false)
        NotificationInfoComponent().clearNotificationId()
        HomeComponent().saveLastBalance(0)
        HomeComponent().saveLastPoint(-99)
        HomeComponent().saveIsShowPointBadge(false)
        HomeComponent().saveShouldCheckAutoCharge(true)
        HomeComponent().clearCouponIdForFirstScreen()
    }

    /**
     * Looks up the cookie named VTKT for the given URL through CookieHelper.
     */
    fun getVtkt(url: String?): String {
        return CookieHelper.getValue(url, KEY_VTKT)
    }

    fun startGetVTKTWebViewActivity(activity: Activity) {
        activity.startActivity(Intent(activity, GetVTKTWebViewActivity::class.java).apply {
            // FLAG_ACTIVITY_SINGLE_TOP reuses the activity when it is already on top instead of
            // stacking a second copy.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        })
    }

    fun startUpdateVTKTWebViewActivity(activity: Activity) {
        activity.startActivity(Intent(activity, UpdateVTKTWebViewActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        })
    }

    fun startRemoveVTKTWebViewActivity(activity: Activity) {
        if (LOLaHelper.clearAll()) {
            clearSdkData()
            activity.startActivity(Intent(activity, RemoveVTKTWebViewActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            })
        } else {
            LOLaHelper.logoutNavigationCallback?.onFinish()
        }
    }
}
