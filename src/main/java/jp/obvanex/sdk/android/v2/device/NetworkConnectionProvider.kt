/*
 * Classifies the active network once at construction through the ConnectivityManager's
 * capabilities and stores the result in networkType, so later connectivity changes are not picked
 * up.
 */
package jp.obvanex.sdk.android.v2.device

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import jp.obvanex.sdk.android.v2.IContextWrapper

class NetworkConnectionProvider(contextWrapper: IContextWrapper) :
    INetworkConnectionProvider {
    override var networkType: NetworkConnectionType = NetworkConnectionType.None

    init {
        var network = NetworkConnectionType.None
        with(
            contextWrapper.getContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        ) {
            val activeNetwork = this.activeNetwork
            activeNetwork?.let {
                // Missing capabilities return from the let block only, which leaves network at
                // None, and having no active network does the same.
                val capabilities = this.getNetworkCapabilities(it) ?: return@let
                // Wifi is tested first, so a network reporting both Wifi and cellular transports
                // counts as Wifi, and any other transport, such as Ethernet, maps to None.
                network = when {
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                        NetworkConnectionType.Wifi
                    }
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                        NetworkConnectionType.Cellular
                    }
                    else -> {
                        NetworkConnectionType.None
                    }
                }
            }
        }
        networkType = network
    }
}
