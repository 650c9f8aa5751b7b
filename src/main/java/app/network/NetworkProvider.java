/*
 * Base class for network providers. prepare checks and stores the caller's callback, then hands
 * the subclass a wrapper that forwards a single result to it and clears it. Subclasses supply
 * requestNetwork, network and release.
 */
package app.network;

import android.net.ConnectivityManager;
import android.net.Network;

import app.logging.Logger;

public abstract class NetworkProvider {

    protected ConnectivityManager connectivityManager;

    private PrepareCallback callback;

    protected NetworkProvider() {
    }

    public interface PrepareCallback {
        void onPrepared(boolean result);
    }

    public abstract Network network();

    protected abstract void requestNetwork(PrepareCallback callback);

    public abstract void release();

    public final void prepare(PrepareCallback callback) {
        Logger.logEntry("");

        // Because prepare is final, every subclass gets this null check.
        if (callback == null) {
            throw new IllegalArgumentException("PrepareCallback must not be null");
        }
        this.callback = callback;

        // Forwards the result once to the stored callback, then clears it
        this.requestNetwork(new PrepareCallback() {
            @Override
            public void onPrepared(boolean result) {
                Logger.logEntry("");
                if(getCallback(NetworkProvider.this) != null) {
                    getCallback(NetworkProvider.this).onPrepared(result);
                }
                // The callback is cleared even when it is already null, so a second result from
                // the subclass reaches no one.
                setCallback(NetworkProvider.this, null);
                Logger.logEnd("");
            }
        });
        Logger.logEnd("");
    }

    static PrepareCallback getCallback(NetworkProvider provider) {
        return provider.callback;
    }

    static void setCallback(NetworkProvider provider, PrepareCallback cb) {
        provider.callback = cb;
    }
}
