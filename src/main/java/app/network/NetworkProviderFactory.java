/*
 * Always builds a LollipopNetworkProvider around the given ConnectivityManager; there is no other
 * branch.
 */
package app.network;

import android.net.ConnectivityManager;

import app.logging.Logger;

public abstract class NetworkProviderFactory {
    static public NetworkProvider create(ConnectivityManager cm) {
        Logger.logEntry("");
        Logger.logEnd("Lollipop");
        return new LollipopNetworkProvider(cm);
    }
}
