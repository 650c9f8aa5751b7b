/*
 * Routes connections to a single host over mobile data on pre-Lollipop devices. prepareEnv first
 * enables the high-priority mobile feature through forceMobileNetwork, which may block its caller
 * while polling. A background thread then resolves connectHostName, asks ConnectivityManager to
 * route that address over the mobile network, and calls onReady only if the route is granted.
 * releaseEnv stops the feature and drops the manager, so prepareEnv cannot work after release. All
 * ConnectivityManager feature and route calls are made through reflection.
 */
package com.lanretix.android.ast.ASTaCore.internal;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanretix.android.ast.ASTaCore.aLog;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;

class MobileConnectionEnvKitkat extends URLConnectionEnv {

    private static final String FEATURE_ENABLE_HIPRI = "enableHIPRI";

    private ConnectivityManager manager;
    private String connectHostName;

    MobileConnectionEnvKitkat(ConnectivityManager manager, String userAgent, String connectHostName, int readTimeoutMs, int connectionTimeoutMs) {
        super(userAgent, readTimeoutMs, connectionTimeoutMs);
        this.manager = manager;
        this.connectHostName = connectHostName;
    }

    /**
     * Returns true at once if HIPRI is connected or connecting. Otherwise it starts the feature: a
     * negative result fails, 0 means it was already on, and a positive result polls 30 times at
     * 100 ms, about 3 seconds, for CONNECTED. Any exception, including an interrupted sleep, gives
     * false.
     */
    private boolean forceMobileNetwork() {
        NetworkInfo info = this.manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI);
        if (info == null) {
            return false;
        }
        NetworkInfo.State state = info.getState();
        if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
            return true;
        }
        try {
            int resultUsing = startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, FEATURE_ENABLE_HIPRI);
            if (resultUsing < 0) {
                aLog.e("Network", "startUsingNetworkFeature return error");
                return false;
            } else if (resultUsing == 0) {
                aLog.d("NetworkEnv", "mobile network already enabled");
                return true;
            } else {
                aLog.d("NetworkEnv", "mobile network enabling");
                for (int i = 0; i < 30; ++i) {
                    info = this.manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI);
                    state = info.getState();
                    if (state == NetworkInfo.State.CONNECTED) {
                        return true;
                    }

                    Thread.sleep(100);
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static int lookupHost(String hostname) {
        InetAddress inetAddress;
        try {
            inetAddress = InetAddress.getByName(hostname);
        } catch (UnknownHostException e) {
            return -1;
        }
        byte[] addrBytes;
        int addr;
        addrBytes = inetAddress.getAddress();
        addr = ((addrBytes[3] & 0xFF) << 24)
                | ((addrBytes[2] & 0xFF) << 16)
                | ((addrBytes[1] & 0xFF) << 8)
                | (addrBytes[0] & 0xFF);
        return addr;
    }

    /**
     * Each helper looks up its method by name and signature on every call and unboxes the result.
     * Lookup or invocation failures propagate to the caller, which catches Exception.
     */
    private boolean requestRouteToHost(int networkType, int hostAddress) throws Exception {
        Method method = manager.getClass().getMethod("requestRouteToHost", int.class, int.class);
        return (Boolean) method.invoke(manager, networkType, hostAddress);
    }

    private int startUsingNetworkFeature(int networkType, String feature) throws Exception {
        Method method = manager.getClass().getMethod("startUsingNetworkFeature", int.class, String.class);
        return (Integer) method.invoke(manager, networkType, feature);
    }

    private int stopUsingNetworkFeature(int networkType, String feature) throws Exception {
        Method method = manager.getClass().getMethod("stopUsingNetworkFeature", int.class, String.class);
        return (Integer) method.invoke(manager, networkType, feature);
    }

    @Override
    protected aSTHttpsClient getHttpsClientOnEnv(String userAgent) {
        return new aSTHttpsClient(userAgent);
    }

    @Override
    protected void prepareEnv(final PrepareCallback callback) {
        if (forceMobileNetwork()) {
            // The DNS lookup and route request run off the calling thread, so onReady arrives on
            // this new thread. When routing or the feature fails, the failure is only logged and
            // onReady is not called.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        aLog.d("NetworkEnv", "lookup " + connectHostName);
                        int hostAddr = lookupHost(connectHostName);
                        if (requestRouteToHost(ConnectivityManager.TYPE_MOBILE_HIPRI, hostAddr)) {
                            aLog.d("NetworkEnv", "success route to host");
                            callback.onReady(MobileConnectionEnvKitkat.this);
                        } else {
                            aLog.e("NetworkEnv", "failed route to host");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            aLog.e("NetworkEnv", "Can't using mobile network");
        }
    }

    @Override
    protected void releaseEnv() {
        try {
            stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, FEATURE_ENABLE_HIPRI);
            aLog.d("NetworkEnv", "stopUsingNetworkFeature");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Nulling in finally happens even if stopping the feature threw.
            this.manager = null;
        }
    }

}
