// Stand-in for a piece of the au ID sign-in SDK (AST client core), which is not served; written from the in-tree callers.
package com.lanretix.android.ast.ASTaCore.internal;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

/** HTTP(S) client of the core, with the given User-Agent; subclasses choose the network a connection uses. */
public class aSTHttpsClient {
    protected final String userAgent;
    protected boolean isHttps;

    public aSTHttpsClient(String userAgent) {
        this.userAgent = userAgent;
    }

    protected HttpURLConnection getConn(String strURL) {
        try {
            HttpURLConnection conn = (HttpURLConnection) openConnection(new URL(strURL));
            conn.setRequestProperty("User-Agent", userAgent);
            return conn;
        } catch (IOException e) {
            return null;
        }
    }

    URLConnection openConnection(URL url) throws IOException {
        URLConnection conn = url.openConnection();
        isHttps = conn instanceof HttpsURLConnection;
        return conn;
    }
}
