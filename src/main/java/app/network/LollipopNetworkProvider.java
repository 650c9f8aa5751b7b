/*
 * Obtains a cellular network with internet capability through ConnectivityManager and reports the
 * outcome once to a PrepareCallback. requestNetwork stores the callback, registers networkCallback
 * and arms a two-second Timer. Whichever comes first, onAvailable or the timer task, cancels the
 * timer and delivers true or false. deliverResult and clearTimer are synchronized and null their
 * field after use, so the losing path finds nothing to cancel or call.
 */
package app.network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import app.logging.Logger;

import java.util.Timer;
import java.util.TimerTask;

class LollipopNetworkProvider extends NetworkProvider {
    private Network network;
    private Timer timer;
    private PrepareCallback callback3;

    /**
     * A single final instance, so release unregisters exactly the object that requestNetwork
     * registered.
     */
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            Logger.logEntry("");
            setNetwork(LollipopNetworkProvider.this, network);
            cancelTimeout(LollipopNetworkProvider.this);
            // Success is delivered on a fresh thread, so the consumer's callback does not run on
            // the thread that called onAvailable.
            new Thread() {
                @Override
                public void run() {
                    invokeCallback(LollipopNetworkProvider.this, true);
                }
            }.start();
            Logger.logEnd("");
        }
    };

    LollipopNetworkProvider(ConnectivityManager cm) {
        Logger.logEntry("");
        connectivityManager = cm;
        Logger.logEnd("");
    }

    @Override
    public Network network() {
        return network;
    }

    /**
     * Calls the stored callback at most once per request: clearing it means a late timeout after
     * success, or a late onAvailable after a timeout, finds null and does nothing.
     */
    private synchronized void deliverResult(boolean result) {
        Logger.logEntry("");
        try {
            if (callback3 != null) {
                callback3.onPrepared(result);
            }
            callback3 = null;
        } catch (NullPointerException e) {
            Logger.logWarning(e.getMessage());
        }
        Logger.logEnd("");
    }

    private synchronized void clearTimer() {
        Logger.logEntry("");
        try {
            if (timer != null) {
                Logger.logStart("timer.cancel()");
                timer.cancel();
            }
            timer = null;
        } catch (NullPointerException e) {
            Logger.logWarning(e.getMessage());
        }
        Logger.logEnd("");
    }

    @Override
    protected void requestNetwork(PrepareCallback callback) {
        Logger.logEntry("");
        callback3 = callback;
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        NetworkRequest request = builder.build();
        timer = new Timer();
        // Gives up and reports failure if no network becomes available in time
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger.logEntry("timeout");
                // The timer is cleared and the network callback unregistered before false is
                // delivered, so no further onAvailable is expected once failure is reported.
                cancelTimeout(LollipopNetworkProvider.this);
                LollipopNetworkProvider.this.release();
                invokeCallback(LollipopNetworkProvider.this, false);
                Logger.logEnd("");
            }
        }, 2000L);
        try {
            connectivityManager.requestNetwork(request, networkCallback);
        } catch (SecurityException e) {
            Logger.logWarning(e.getMessage());
        }
        Logger.logEnd("");
    }

    @Override
    public synchronized void release() {
        Logger.logEntry("");
        try {
            if (connectivityManager != null) {
                Logger.logStart("unregisterNetworkCallback()");
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
            // Nulling the manager makes later release calls skip unregistering;
            // IllegalArgumentException, which is thrown for a callback that was never registered,
            // is only logged.
            connectivityManager = null;
        } catch (NullPointerException | IllegalArgumentException e) {
            Logger.logWarning(e.getMessage());
        }
        Logger.logEnd("");

    }

    static void setNetwork(LollipopNetworkProvider provider, Network network) {
        provider.network = network;
    }

    static void invokeCallback(LollipopNetworkProvider provider, boolean result) {
        provider.deliverResult(result);
    }

    static void cancelTimeout(LollipopNetworkProvider provider) {
        provider.clearTimer();
    }
}
