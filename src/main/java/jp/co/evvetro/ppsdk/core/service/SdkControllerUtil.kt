/*
 * Holds static helpers for the SDK controller: a lazily created, process-wide controller instance,
 * and the parsing of an appAuth JSON response into the app settings. Each helper locks its own
 * shared object of PP3CSDKController, so creating the instance happens one thread at a time, and
 * so does applying a response.
 */
package jp.co.evvetro.ppsdk.core.service

import android.content.Context
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import org.json.JSONObject
import java.util.Date
import java.util.Objects

object SdkControllerUtil {

    /**
     * コントローラインスタンスを取得
     */
    @JvmStatic
    fun getController(context: Context) :PP3CSDKController {
        var instance:PP3CSDKController
        // The lock makes the null check and the creation atomic, so concurrent first calls build
        // one controller; the context given on the first call is the one kept, and later contexts
        // are ignored.
        synchronized(PP3CSDKController.syncObj) {
            if (PP3CSDKController.instance == null) {
                Objects.toString(Thread.currentThread())
                PP3CSDKController.instance = PP3CSDKController(context)
            }
            instance = PP3CSDKController.instance!!
        }
        return instance
    }

    /**
     * appAuth レスポンスを処理する。
     *
     * @param appAuthResponse APIから取得したappAuth情報（json文字列）
     * @param sdkContext SDKコンテキスト
     */
    @JvmStatic
    fun applyAppAuthResponse(appAuthResponse: String, sdkContext: PP3CSDKContextIF) {
        synchronized(PP3CSDKController.syncAppAuthObj) {
            try {
                // Recorded before parsing, so the last-auth time advances even when the response
                // later turns out to be invalid.
                sdkContext.sharePreferenceAccessor.putLong("app_auth_last_time", (Date()).time)
                val resultJson = JSONObject(appAuthResponse)

                if (2000 != resultJson.getInt("status_code")) {
                    throw RuntimeException("App Auth response error.")
                }

                // A missing section throws and aborts, but settings written before it stay
                // written; missing keys inside a section read as 0, as an empty string, or as the
                // mesh default of 2.
                val appResourceUpdateTimeJson = resultJson.getJSONObject("app_resource_update_time")
                sdkContext.appSettingAccessor.remoteconfigUpdateTime = appResourceUpdateTimeJson.optLong("remoteconfig")
                sdkContext.appSettingAccessor.geoResourceUpdateTime = appResourceUpdateTimeJson.optLong("geo")
                sdkContext.appSettingAccessor.beaconResourceUpdateTime = appResourceUpdateTimeJson.optLong("beacon")
                sdkContext.appSettingAccessor.wifiUpdateTime = appResourceUpdateTimeJson.optLong("wifi")
                sdkContext.appSettingAccessor.noticeResourceUpdateTime = appResourceUpdateTimeJson.optLong("notice")

                val appConfigJson = resultJson.getJSONObject("app_config")
                sdkContext.appSettingAccessor.geoResourceMesh = appConfigJson.optInt("geo_resource_mesh", 2)
                sdkContext.appSettingAccessor.beaconResourceMesh = appConfigJson.optInt("beacon_resource_mesh", 2)

                val firebaseJson = resultJson.getJSONObject("firebase")
                sdkContext.appSettingAccessor.firebaseApplicationID = firebaseJson.optString("application_id")
                sdkContext.appSettingAccessor.firebaseProjectID = firebaseJson.optString("project_id")
                sdkContext.appSettingAccessor.firebaseSdkApiKey = firebaseJson.optString("sdk_api_key")
                sdkContext.appSettingAccessor.firebaseSenderID = firebaseJson.optString("sender_id")
            } catch (e: Exception) {
                // Parse errors, a status other than 2000 and missing sections all leave the method
                // as this one exception type and message.
                throw RuntimeException("App Auth response error.")
            }
        }
    }
}
