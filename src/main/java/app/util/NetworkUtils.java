/*
 * Static helpers that build OkHttp GET and HEAD requests, hand out one shared, lazily created
 * OkHttpClient, and ask ConnectivityManager whether the active network uses a known transport.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public abstract class NetworkUtils {

    private static OkHttpClient client;

    public static Request buildGetRequest(String url) {
        return new Request.Builder().url(url).build();
    }

    public static Request buildHeadRequest(String url) {
        return new Request.Builder().url(url).head().build();
    }

    /**
     * Created on the first call and reused afterwards, so every caller shares one client and its
     * connection pool.
     */
    public static OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network activeNetwork = cm.getActiveNetwork();
        if (activeNetwork == null) return false;
        NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(activeNetwork);
        // Returns true only when the active network has capabilities and uses one of the five
        // listed transports. It does not check that the internet is actually reachable; with no
        // active network it returns false.
        return (networkCapabilities != null && (
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
        ));
    }
}
