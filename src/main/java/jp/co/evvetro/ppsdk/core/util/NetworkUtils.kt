/*
 * Checks the active network through ConnectivityManager. isOnline reads its capabilities and
 * isNetworkAvailable reads the deprecated NetworkInfo. Both return false when the service is
 * missing.
 */
package jp.co.evvetro.ppsdk.core.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * ネットワーク接続状態の確認
 */
internal object NetworkUtils {

    /**
     * インターネットに接続できるネットワークがあるか
     */
    fun isOnline(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        // No active network gives null capabilities, and so false. INTERNET is the declared
        // capability, not a validated connection.
        val capabilities = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * 有効なネットワークがあり接続されているか
     */
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        // A null NetworkInfo compares unequal to true, which gives false.
        return cm.activeNetworkInfo?.isConnected == true
    }
}
