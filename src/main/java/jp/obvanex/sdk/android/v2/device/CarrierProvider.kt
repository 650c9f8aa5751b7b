/*
 * Reads the current network operator from the TelephonyManager once at construction and exposes it
 * as a single-entry carrier array, splitting the operator code into country and network parts.
 */
package jp.obvanex.sdk.android.v2.device

import android.content.Context
import android.telephony.TelephonyManager
import jp.obvanex.sdk.android.v2.IContextWrapper

class CarrierProvider(contextWrapper: IContextWrapper) :
    ICarrierProvider {

    override var carrier: Array<ICarrier>

    var carrierName: String = ""
    var mcc: String = ""
    var mnc: String? = ""

    init {
        with(contextWrapper.getContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager) {
            carrierName = networkOperatorName
            val networkId = networkOperator
            // The operator code is the MCC followed by the MNC, so "31026" yields mcc "310" and
            // mnc "26"; an empty code leaves both at their initial values.
            if (networkId != "") {
                mcc = networkId.substring(0, 3)
                mnc = networkId.substring(3, networkId.length)
            }
        }
        carrier = arrayOf(Carrier(carrierName, mcc, mnc, true))
    }
}
