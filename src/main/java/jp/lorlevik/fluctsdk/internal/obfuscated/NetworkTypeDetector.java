/*
 * Classifies the device's active network as Wi-Fi, cellular, Ethernet or Bluetooth. getNetworkType
 * reads the capabilities of the active network and passes them to typeFromCapabilities. It returns
 * null when there is no active network, no capabilities or none of the four transports.
 * typeFromLegacyType maps the older ConnectivityManager type constants onto the same enum.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;

public class NetworkTypeDetector {

    public enum NetworkType2 {
        WIFI, CELLULAR, ETHERNET, BLUETOOTH
    }

    @Nullable
    public NetworkType2 getNetworkType(final Context context) {
        final ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        final Network activeNetwork = connectMgr.getActiveNetwork();
        if (activeNetwork == null) {
            return null;
        }

        final NetworkCapabilities capabilities = connectMgr.getNetworkCapabilities(activeNetwork);
        if (capabilities == null) {
            return null;
        }

        return typeFromCapabilities(capabilities);
    }

    @Nullable
    @VisibleForTesting
    @RequiresApi
    protected NetworkType2 typeFromCapabilities(@NonNull final NetworkCapabilities networkCapabilities) {
        // The transports are checked in a fixed priority order. A network that reports both
        // Ethernet and Wi-Fi transports is classified as ETHERNET, and one with Wi-Fi and cellular
        // as WIFI.
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return NetworkType2.ETHERNET;
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return NetworkType2.WIFI;
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NetworkType2.CELLULAR;
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            return NetworkType2.BLUETOOTH;
        }else {
            return null;
        }
    }

    @Nullable
    @VisibleForTesting
    protected NetworkType2 typeFromLegacyType(final int legacyType) {
        // Legacy types other than these four, such as TYPE_VPN, fall through to null.
        switch (legacyType) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType2.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType2.CELLULAR;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType2.ETHERNET;
            case ConnectivityManager.TYPE_BLUETOOTH:
                return NetworkType2.BLUETOOTH;
        }
        return null;
    }
}
