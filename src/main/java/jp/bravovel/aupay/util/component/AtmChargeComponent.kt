/*
 * Persists two flags recording whether a Lawson or a Seven charge capture succeeded. The flags use
 * SharedPreferences-backed delegates on an AtmCharge that is resolved from Koin. Each load returns
 * the stored flag and each save overwrites it.
 */
package jp.bravovel.aupay.util.component

import android.content.SharedPreferences

import jp.bravovel.aupay.util.extension.boolean

import org.koin.core.component.KoinComponent

import timber.log.Timber

class AtmChargeComponent: KoinComponent {

    private val rootScope = getKoin()
    /**
     * Lazy, so the Koin lookup happens on the first load or save, and an AtmCharge definition must
     * exist by then.
     */
    private val atmCharge by lazy { rootScope.get<AtmCharge>() }

    class AtmCharge(sharedPreferences: SharedPreferences) {
        var successLawsonChargeCapture by sharedPreferences.boolean()
        var successSevenChargeCapture by sharedPreferences.boolean()
    }

    fun loadSuccessLawsonChargeCapture(): Boolean {
        return atmCharge.successLawsonChargeCapture
    }

    fun loadSuccessSevenChargeCapture(): Boolean {
        return atmCharge.successSevenChargeCapture
    }

    fun saveSuccessLawsonChargeCapture(isSuccess: Boolean) {
        Timber.d("saveSuccessLawsonChargeCapture: $isSuccess")
        atmCharge.run { this.successLawsonChargeCapture = isSuccess }
    }

    fun saveSuccessSevenChargeCapture(isSuccess: Boolean) {
        Timber.d("saveSuccessSevenChargeCapture: $isSuccess")
        atmCharge.run { this.successSevenChargeCapture = isSuccess }
    }
}
