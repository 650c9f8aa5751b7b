/*
 * Holds shared intent extra keys, fallback default values and permission request codes for the
 * payment screens as compile-time constants.
 */
package jp.bravovel.aupay.ui

object PayConstants {

    const val INTENT_KEY_SELECTED_TAB: String = "selectedTab"
    const val INTENT_KEY_CHARGE_BANK_TYPE: String = "chargeBankType"
    const val INTENT_KEY_CONTINUE_CHARGE: String = "continueCharge"

    const val INTENT_KEY_POSA_CODE: String = "POSA_CODE"

    //for return back default values
    const val DEFAULT_VALUE_BOOLEAN = false
    const val DEFAULT_VALUE_LONG = -1L
    const val DEFAULT_VALUE_INT = -1
    const val DEFAULT_VALUE_STR = ""
    // Request Codes
    const val REQUEST_CONTACTS = 0
    const val REQUEST_LOCATION = 1
    const val REQUEST_CAMERA = 2
    const val REQUEST_STORAGE = 3
}
