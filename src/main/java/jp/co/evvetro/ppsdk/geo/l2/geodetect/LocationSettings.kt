/*
 * Answers each location question from the current state, with no caching. It reports whether
 * location is switched on and which location permissions are granted. Every permission check goes
 * through the private granted helper.
 */
package jp.co.evvetro.ppsdk.geo.l2.geodetect

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat

/**
 * 端末の位置情報設定と位置情報権限の確認
 */
internal object LocationSettings {

    /**
     * 端末の位置情報がONか
     */
    fun isLocationEnabled(context: Context): Boolean {
        // A missing LocationManager counts as off. LocationManagerCompat also covers API levels
        // without LocationManager.isLocationEnabled.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }

    /**
     * おおよそ、または正確な位置情報の権限があるか
     */
    fun hasLocationPermission(context: Context): Boolean =
        granted(context, Manifest.permission.ACCESS_COARSE_LOCATION) || granted(context, Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * 正確な位置情報の権限があるか
     */
    fun hasPreciseLocationPermission(context: Context): Boolean =
        granted(context, Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * バックグラウンドの位置情報の権限があるか（Android 10 未満は位置情報権限で足りる）
     */
    fun hasBackgroundLocationPermission(context: Context): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From API 29 on, background access is a separate permission and is checked on its
            // own.
            granted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        } else {
            // Before API 29, a grant of either coarse or fine location also covers background use.
            hasLocationPermission(context)
        }

    /**
     * ContextCompat performs the check on any API level, and only PERMISSION_GRANTED counts.
     */
    private fun granted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
