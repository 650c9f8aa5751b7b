/*
 * Reads network state through ConnectivityManager. isConnected scans every network the system
 * knows and answers true as soon as one has both the internet and validated capabilities.
 * getConnectType names the transport of the active network.
 */
package jp.bravovel.aupay.util.helper

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

object NetworkHelper {

    /**
     * Transports are tested in this order, so a network carrying both Wi-Fi and VPN reports
     * "Wifi". No active network, or no capabilities for it, gives "No".
     */
    private fun getConnectType(cm: ConnectivityManager): String {
        cm.getNetworkCapabilities(cm.activeNetwork)?.let { caps ->
            return when {
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "Wifi"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "Mobile"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "Lan"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) -> "WifiAware"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> "Bluetooth"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "VPN"
                else -> "UnKnown"
            }
        } ?: let {
            return "No"
        }
    }

    fun isConnected(context: Context): Boolean {
        val conMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // allNetworks covers more than the active network, so a validated secondary network also
        // counts as connected.
        val activeNetwork: Array<Network> = conMgr.allNetworks
        val networkList = ArrayList<NetworkCapabilities>()

        // Networks whose capabilities come back null are left out of the list.
        activeNetwork.forEach { network ->
            conMgr.getNetworkCapabilities(network)?.let { networkCapability ->
                networkList.add(networkCapability)
            }
        }

        return if (networkList.isNotEmpty()) {
            // INTERNET only says the network is meant to reach the internet. VALIDATED adds that
            // the system's connectivity check passed, so both are required.
            networkList.forEach { nc ->
                if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                ) {
                    return true
                }
            }
            false
        } else {
            false
        }
    }
}
