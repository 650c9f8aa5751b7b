/*
 * Reports the app version cut at the first hyphen, and the Android release string, which is null
 * if reading it throws.
 */
package jp.bravovel.aupay.util.helper

import android.os.Build

object AppVersionHelper {

    val appVersion: String
        get() {
            return "1.3.0".split("-")[0]
        }

    @get:JvmName("getOSVersion")
    val osVersion: String?
        get() {
            return runCatching {
                Build.VERSION.RELEASE
            }.getOrNull()
        }

}
