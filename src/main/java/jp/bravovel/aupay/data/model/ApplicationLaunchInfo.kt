package jp.bravovel.aupay.data.model

import android.content.SharedPreferences
import jp.bravovel.aupay.util.extension.boolean

/**
 * Application launch state stored in [SharedPreferences].
 */
class ApplicationLaunchInfo(sharedPreferences: SharedPreferences) {
    /**
     * Backed by the preferences delegate; this class keeps no copy of the value.
     */
    var auPayLaunchFlag: Boolean by sharedPreferences.boolean()
}
