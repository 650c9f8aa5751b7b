/*
 * Builds the "user" log, which records user identifiers and segments, device and locale details,
 * and app, SDK version, permission, location, Bluetooth, Wi-Fi and push state, and stores it
 * through logDBAccessor. Construction queues a UserLogGenerateTask on the background queue and
 * registers GenerateUserLogCallback before log sending, so both the interval task and each send
 * can trigger generateUserLog. Registered callbacks run before each build. A build identical to
 * the previous one within one second is skipped. A successful registration stores its time under
 * "user_log_create_interval", which the task reads to decide when to generate next. updateState
 * keeps active in step with the SDK state, and the task does nothing while active is false.
 */
package jp.co.evvetro.ppsdk.core.layer2.userlog

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.HandlerThread
import android.telephony.TelephonyManager

import androidx.core.app.NotificationManagerCompat

import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStates

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.CountDownLatch

import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkState
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CUserLogGeneratorIF

import org.json.JSONArray
import org.json.JSONObject

@SuppressLint("HardwareIds", "MissingPermission", "UnsafeExperimentalUsageError")
@Suppress("OVERRIDE_BY_INLINE")
class UserLogGenerator(sdkContext: PP3CSDKContextIF): PP3CUserLogGeneratorIF {
    //Property
    var active:Boolean = false
    /**
     * Starts at 0, so the first call is always more than 1000 ms after it and is never treated as
     * a duplicate.
     */
    private var lastLogTime: Long = 0
    /**
     * Last built log, compared section by section against the next build to skip duplicates.
     */
    private var lastUserLog: JSONObject? = null
    /**
     * Serializes generateUserLog, which can be entered from the background task and from the
     * before-send callback.
     */
    private val lock = Any()
    val sdkContext:PP3CSDKContextIF = sdkContext

    init{
        val userLoggerTask = UserLogGenerateTask(this)
        // Names two other tasks in mPreTasks by their task ids.
        userLoggerTask.mPreTasks.add("PP3AAdidManager_GetAdidTask")
        userLoggerTask.mPreTasks.add("PP3NNoticeController_UpdateDeviceTokenTask")
        // Because addTask replaces tasks with the same id, constructing another generator replaces
        // this queued task.
        sdkContext.taskManager.addTask(userLoggerTask,false)
        // The callback calls generateUserLog and always returns true.
        sdkContext.logSenderManager.addBeforeLogSendCallback("GenerateUserLogCallback",GenerateUserLogCallback(this))
    }

    //Private function
    private fun buildAppInfo(): JSONObject {
        var app = JSONObject()
        val info = sdkContext.applicationContext.packageManager.getPackageInfo(sdkContext.applicationContext.packageName, 0)
        app.put("ver", info.versionName)
        // longVersionCode exists only from API 28; older releases use the int versionCode widened
        // to Long.
        if (VERSION.SDK_INT >= VERSION_CODES.P) {
            app.put("build_int",info.longVersionCode)
        } else {
            app.put("build_int",info.versionCode.toLong())
        }
        var ppsdk = JSONObject()
        ppsdk.put("ver",sdkContext.appSettingAccessor.ppmVer)
        ppsdk.put("start",sdkContext.appSettingAccessor.ppsdkStart)
        ppsdk.put("geo_ver",sdkContext.appSettingAccessor.geoVer)
        ppsdk.put("geo_start",sdkContext.appSettingAccessor.geoStart)
        ppsdk.put("notice_ver",sdkContext.appSettingAccessor.noticeVer)
        ppsdk.put("notice_start",sdkContext.appSettingAccessor.noticeStart)
        ppsdk.put("beacon_ver",sdkContext.appSettingAccessor.beaconVer)
        ppsdk.put("beacon_start",sdkContext.appSettingAccessor.beaconStart)
        ppsdk.put("adid_ver",sdkContext.appSettingAccessor.adidVer)
        ppsdk.put("debug_ver",sdkContext.appSettingAccessor.debugVer)
        app.put("ppsdk",ppsdk)
        var loc = JSONObject()
        // LocationManager.isLocationEnabled is API 28+, so "enable" is absent from loc on older
        // releases.
        if (VERSION.SDK_INT >= VERSION_CODES.P) {
            val lm = sdkContext.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            if(lm.isLocationEnabled){
                loc.put("enable",true)
            }
            else{
                loc.put("enable",false)
            }
        }
        if (sdkContext.applicationContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PERMISSION_GRANTED) {
            loc.put("coarse",true)
        } else {
            loc.put("coarse",false)
        }
        if (sdkContext.applicationContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PERMISSION_GRANTED) {
            loc.put("fine",true)
        } else {
            loc.put("fine",false)
        }
        // ACCESS_BACKGROUND_LOCATION exists from API 29, so "bg" is only reported there.
        if (VERSION.SDK_INT >= VERSION_CODES.Q) {
            if (sdkContext.applicationContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PERMISSION_GRANTED) {
                loc.put("bg",true)
            } else {
                loc.put("bg",false)
            }
        }
        val locBuilder = LocationSettingsRequest.Builder()
        val settingsClient = LocationServices.getSettingsClient(sdkContext.applicationContext)
        val task = settingsClient.checkLocationSettings(locBuilder.build())
        // The latch makes buildAppInfo block until the settings check completes, so the usable
        // flags are in loc before it is attached.
        val s = CountDownLatch(1)
        task.addOnCompleteListener{
            try {
                val response: LocationSettingsResponse? = it.result
                // A null result throws at !!, which the catch below absorbs, leaving the usable
                // flags unset.
                val states: LocationSettingsStates? = response!!.locationSettingsStates
                states?.let {
                    // Location enable
                    if (it.isGpsUsable()) {
                        loc.put("gps_usable",true)
                    } else {
                        loc.put("gps_usable",false)
                    }
                    if (it.isNetworkLocationUsable()) {
                        loc.put("network_usable",true)
                    } else {
                        loc.put("network_usable",false)
                    }
                    if (it.isBleUsable()) {
                        loc.put("ble_usable",true)
                    } else {
                        loc.put("ble_usable",false)
                    }
                }

            } catch (e: java.lang.Exception) {
                // Settings check failed; usable flags are left out
            }
            s.countDown()
        }
        s.await()
        app.put("loc",loc)
        // The bluetooth section is built only when beaconVer is non-null.
        if(sdkContext.appSettingAccessor.beaconVer != null) {
            var bluetooth = JSONObject()
            // Each Bluetooth flag is written only when getKeyFlag is true for its key, so
            // otherwise the field is left out instead of being written as false.
            if(sdkContext.sharePreferenceAccessor.getKeyFlag("bluetooth_access")) {
                bluetooth.put(
                    "access", sdkContext.sharePreferenceAccessor.getBoolean(
                        "bluetooth_access", false
                    )
                )
            }
            if(sdkContext.sharePreferenceAccessor.getKeyFlag("bluetooth_admin")) {
                bluetooth.put(
                    "admin", sdkContext.sharePreferenceAccessor.getBoolean(
                        "bluetooth_admin", false
                    )
                )
            }
            if(sdkContext.sharePreferenceAccessor.getKeyFlag("bluetooth_scan")) {
                bluetooth.put(
                    "scan", sdkContext.sharePreferenceAccessor.getBoolean(
                        "bluetooth_scan", false
                    )
                )
            }
            if(sdkContext.sharePreferenceAccessor.getKeyFlag("bluetooth_enable")) {
                bluetooth.put(
                    "enable", sdkContext.sharePreferenceAccessor.getBoolean(
                        "bluetooth_enable", false
                    )
                )
            }
            app.put("bluetooth", bluetooth)
        }
        var wifi = JSONObject()
        val wm =
            sdkContext.applicationContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (sdkContext.applicationContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PERMISSION_GRANTED) {
            wifi.put("access", true)
            // The Wi-Fi enabled state is read only when ACCESS_WIFI_STATE is granted; otherwise
            // only access=false is recorded.
            wifi.put("enable", wm.isWifiEnabled)
        } else {
            wifi.put("access", false)
        }
        if (sdkContext.applicationContext.checkCallingOrSelfPermission(Manifest.permission.CHANGE_WIFI_STATE) == PERMISSION_GRANTED) {
            wifi.put("admin", true)
        } else {
            wifi.put("admin", false)
        }
        app.put("wifi",wifi)
        var push = JSONObject()
        val nManagerCompat = NotificationManagerCompat.from(sdkContext.applicationContext)
        push.put("enable",nManagerCompat.areNotificationsEnabled())
        push.put("device_token",sdkContext.userDataAccessor.deviceToken)
        push.put("ppm_ver","3")
        push.put("member_id",sdkContext.userDataAccessor.pushMemberId)
        app.put("push",push)
        return app
    }

    private fun buildDeviceInfo(): JSONObject {
        var device = JSONObject()
        val t = sdkContext.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var networkCode = t.simOperator
        var networkName = t.networkOperatorName

        // Pattern "Z" formats the current offset as, for example, "+0900". On failure it is null,
        // and org.json's put with a null value removes the key, so time_zone is omitted.
        val timezoneLocal: String? = try {
            val sdf = SimpleDateFormat("Z", Locale.US)
            val date = Date()
            sdf.format(date)
        } catch (e: Exception) {
            null
        }

        device.put("os_ver", VERSION.RELEASE)
        device.put("brand", Build.BRAND)
        device.put("model", Build.MODEL)
        // Empty operator code or name strings are left out of device.
        if(networkCode.length > 0) {
            device.put("network_operator_code",networkCode)
        }
        if(networkName.length > 0) {
            device.put("network_operator_name",networkName)
        }
        device.put("time_zone", timezoneLocal)
        device.put("language", Locale.getDefault().language)
        device.put("region", Locale.getDefault().country)

        return device
    }

    private fun buildUserInfo(): JSONObject {
        var user = JSONObject()
        user.put("log_link_id", sdkContext.userDataAccessor.logLinkId)
        val segments: Map<String, String> = sdkContext.userDataAccessor.getUserSegmentAll()
        if(segments.isNotEmpty()) {
            val seg_array = JSONArray()
            // Each segment becomes a one-element values array, for example {"age":"30"} gives
            // [{"key":"age","values":["30"]}].
            segments.forEach { (key, value) ->
                val seg = JSONObject()
                val vals = JSONArray()
                vals.put(value)
                seg.put("key",key)
                seg.put("values",vals)
                seg_array.put(seg)
            }
            // The segments key is omitted entirely when there are no segments.
            user.put("segments",seg_array)
        }
        // Advertising id fields are included only when adidVer is non-null.
        if(sdkContext.appSettingAccessor.adidVer != null) {
            user.put("adid",sdkContext.userDataAccessor.adid)
            user.put("ad_tracking_limit",sdkContext.userDataAccessor.adTrackingLimit)
            if(sdkContext.sharePreferenceAccessor.getKeyFlag("adid_AD_ID")) {
                user.put(
                    "adid_AD_ID",
                    sdkContext.sharePreferenceAccessor.getBoolean("adid_AD_ID", false)
                )
            }
        }
        val oUuid = sdkContext.userDataAccessor.olduuid
        // o_uuid is written only for a non-null, non-empty value.
        if(oUuid != null && oUuid.isNotEmpty()) {
            user.put("o_uuid",oUuid)
        }
        return user
    }

    //Public function
    override fun addUserLogGeneratorCallback(callBackId: String, userLogGeneratorCallback: () -> Any?) {
        // Callbacks live in the companion map, so they are shared by every UserLogGenerator
        // instance, and a repeated id replaces the earlier callback.
        callbacks[callBackId] = userLogGeneratorCallback
    }

    override fun delUserLogGeneratorCallback(callBackId: String) {
        callbacks.remove(callBackId)
    }

    override fun generateUserLog(): Long {
        synchronized(lock) {
            callbacks.forEach {
                // Callbacks run before the sections are built, and their return values are
                // ignored.
                it.value.invoke()
            }
            var current = System.currentTimeMillis()
            var user = buildUserInfo()
            var device = buildDeviceInfo()
            var app = buildAppInfo()
            val lu = lastUserLog
            // A duplicate needs all three sections to match as strings within 1000 ms. Two
            // identical builds 400 ms apart return -1 for the second, with nothing registered and
            // no time stored.
            if(current-lastLogTime <= 1000 && lu != null &&
                    user.toString() == lu.get("user").toString() &&
                    device.toString() == lu.get("device").toString() &&
                    app.toString() == lu.get("app").toString()){
                return -1L
            }
            var log = JSONObject()
            log.put("type", "user")
            log.put("time", current)
            log.put("log_idx",sdkContext.sharePreferenceAccessor.getLogIdx())
            log.put("user", user)
            log.put("device", device)
            log.put("app", app)
            val index =
                sdkContext.logDBAccessor.registerLog("user", log.toString(), true)
            // The creation time is saved only when registerLog returns an index above -1.
            if(index > -1) {
                sdkContext.sharePreferenceAccessor.putLong(
                    "user_log_create_interval",
                    Date().time
                )
            }
            // These are updated even when registration fails, so the next identical build within a
            // second is still skipped.
            lastLogTime = current
            lastUserLog = log
            return index
        }
    }

    override fun updateState(sdkThread: HandlerThread){
        val state = sdkContext.ppsdkStateAccessor.getPPSdkState()
        // WORK turns generation on and LOADING keeps the previous value. Any other state turns it
        // off, so STOP followed by LOADING leaves it off.
        active = when(state){
            PP3CPPSdkState.WORK -> true
            PP3CPPSdkState.LOADING ->{
                active
            }
            else ->{
                false
            }
        }
    }

    //Static
    companion object {
        /**
         * A single map held in the companion and iterated under lock in generateUserLog.
         */
        private val callbacks = HashMap<String,() -> Any?>()
    }
}
