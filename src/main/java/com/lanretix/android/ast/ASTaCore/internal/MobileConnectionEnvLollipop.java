/*
 * Binds HTTPS traffic to a cellular network on Lollipop and later. prepareEnv stores the callback
 * and asks ConnectivityManager for an internet-capable cellular network. When one is available,
 * networkCallback saves it and reports ready. getHttpsClientOnEnv then builds a client that opens
 * every connection through that Network, so it depends on onAvailable having run first. releaseEnv
 * unregisters networkCallback.
 */
package com.lanretix.android.ast.ASTaCore.internal;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.lanretix.android.ast.ASTaCore.aLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
class MobileConnectionEnvLollipop extends URLConnectionEnv {

    private ConnectivityManager manager;
    private URLConnectionEnv.PrepareCallback callback;
    private Network network;
    /**
     * If onAvailable fires again, the saved network is replaced and onReady runs again. The
     * wrapper built in URLConnectionEnv.prepare forwards only the first such call.
     */
    private ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            aLog.d(network.toString());
            MobileConnectionEnvLollipop.this.network = network;
            callback.onReady(MobileConnectionEnvLollipop.this);
        }
    };

    MobileConnectionEnvLollipop(ConnectivityManager manager, String userAgent, int readTimeoutMs, int connectionTimeoutMs) {
        super(userAgent, readTimeoutMs, connectionTimeoutMs);
        this.manager = manager;
    }

    @Override
    protected aSTHttpsClient getHttpsClientOnEnv(String userAgent) {
        return new aSTHttpsClientWithNetwork(this.network, userAgent);
    }

    @Override
    protected void prepareEnv(URLConnectionEnv.PrepareCallback callback) {
        this.callback = callback;
        NetworkRequest.Builder networkRequestBuilder = new NetworkRequest.Builder();
        networkRequestBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        networkRequestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        NetworkRequest request = networkRequestBuilder.build();
        aLog.d("request network");
        this.manager.requestNetwork(request, this.networkCallback);
    }

    @Override
    protected void releaseEnv() {
        this.manager.unregisterNetworkCallback(this.networkCallback);
    }

    private static class aSTHttpsClientWithNetwork extends aSTHttpsClient {

        private final Network network;

        aSTHttpsClientWithNetwork(Network network, String userAgent) {
            super(userAgent);
            this.network = network;
        }

        @Override
        protected HttpURLConnection getConn(String strURL) {
            return super.getConn(strURL);
        }

        /**
         * Network.openConnection ties the socket to the chosen cellular network. The inherited
         * isHttps field records whether the returned connection is an HttpsURLConnection.
         */
        @Override
        URLConnection openConnection(URL url) throws IOException {
            URLConnection urlConn = this.network.openConnection(url);
            isHttps = (urlConn instanceof HttpsURLConnection);
            return urlConn;
        }
    }

}
