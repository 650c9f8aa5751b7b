/*
 * Sorts the device's current network connection into one of four types and supplies the label
 * string each type reports. The constructor fetches the ConnectivityManager once.
 * getActiveNetworkType reads the active network's capabilities and picks a type by transport,
 * while getLegacyNetworkType maps the older integer network-type constants. Both return null when
 * no type applies, and getLabel turns null into an empty string.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class NetworkTypeResolver {

    public enum NetworkType2 {
        /**
         * The label differs from the constant name only for CELLULAR, which reports "MOBILE".
         */
        ETHERNET("ETHERNET")

        , WIFI("WIFI")

        , CELLULAR("MOBILE")

        , BLUETOOTH("BLUETOOTH")

        ;

        private final String label;

        NetworkType2(@NonNull String label) {
            this.label = label;
        }

        @NonNull
        public static String getLabel(@Nullable NetworkType2 networkType) {
            // Lets a null result from either resolver method be passed straight in; it becomes ""
            // instead of throwing.
            if (networkType == null) {
                return "";
            }
            return networkType.label;
        }
    }

    private final ConnectivityManager connectivityManager;

    public NetworkTypeResolver(@NonNull Context context) {
        final Object service = context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // instanceof is also false for a null service, so a missing service fails here with
        // IllegalStateException and not with a later NullPointerException.
        if (!(service instanceof ConnectivityManager)) {
            throw new IllegalStateException(
                    "Cannot resolve ConnectivityManager."
            );
        }

        this.connectivityManager = (ConnectivityManager) service;
    }

    /**
     * デバイスの接続されているネットワークを取得し、ネットワークに応じた適切なタイプを返却する。
     * デバイスがネットワークに接続していない場合はnullを返却する。
     *
     * @return ネットワークの種別、もしくはnull
     */
    @Nullable
    public NetworkType2 getActiveNetworkType() {
        // Returns null both when there is no active network and when the system reports no
        // capabilities for it.
        final Network network = connectivityManager.getActiveNetwork();

        if (network == null) {
            return null;
        }

        final NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

        if (capabilities != null) {
            return getTypeFromCapabilities(capabilities);
        } else {
            return null;
        }
    }

    /**
     * ネットワーク種別の値から、対応するネットワークタイプを取得する
     *
     * @param networkType {@link NetworkInfo#getType()}
     * @return 対応するネットワークタイプ、もしくはnull
     */
    @Nullable
    public NetworkType2 getLegacyNetworkType(int networkType) {
        // Only these four constants map to a type; any other value returns null.
        switch (networkType) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType2.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType2.CELLULAR;
            case ConnectivityManager.TYPE_BLUETOOTH:
                return NetworkType2.BLUETOOTH;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType2.ETHERNET;
            default:
                return null;
        }
    }

    /**
     * NetworkCapabilitiesから接続ネットワークのタイプを取得する
     *
     * @param capabilities ネットワークの機能情報
     * @return ネットワークの種別、もしくはnull
     */
    @Nullable
    @RequiresApi
    private NetworkType2 getTypeFromCapabilities(@NonNull NetworkCapabilities capabilities) {
        // Transports are checked in a fixed priority: a network reporting both Wi-Fi and cellular
        // transports is classed as WIFI, and Ethernet wins over both.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return NetworkType2.ETHERNET;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return NetworkType2.WIFI;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NetworkType2.CELLULAR;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            return NetworkType2.BLUETOOTH;
        } else {
            return null;
        }
    }
}
