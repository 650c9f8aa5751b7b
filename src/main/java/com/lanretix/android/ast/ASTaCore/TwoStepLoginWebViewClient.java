/*
 * Intercepts WebView navigations for a two-step login and reports them through a UrlParseCallback.
 * Both shouldOverrideUrlLoading overloads feed overrideUrlLoading, which logs the scheme and then
 * dispatches on it. "astsuccess" yields an ID, key and auID token pair, "asterror" yields a code
 * and a URL-decoded message, and "astopen" yields a target URL; each of these returns true. Any
 * other scheme returns false so the WebView loads it.
 */
package com.lanretix.android.ast.ASTaCore;

import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

class TwoStepLoginWebViewClient extends WebViewClient {

    interface UrlParseCallback {
        void onSuccess(ParseResult result);

        void onError(int errorCode, String decodedErrorMessage);

        void onOpenUrl(String url);
    }

    public static class ParseResult {
        public final String astID;
        public final String astKey;
        public final String auIDToken;
        public final String auIDTokenSecret;

        ParseResult(String astID, String astKey, String auIDToken, String auIDTokenSecret) {
            this.astID = astID;
            this.astKey = astKey;
            this.auIDToken = auIDToken;
            this.auIDTokenSecret = auIDTokenSecret;
        }
    }

    private final UrlParseCallback callback;

    TwoStepLoginWebViewClient(UrlParseCallback callback) {
        this.callback = callback;
    }

    private static String getUTF8Name() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return "UTF8";
        }
        return StandardCharsets.UTF_8.name();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();

        return this.overrideUrlLoading(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return this.overrideUrlLoading(url);
    }

    private boolean overrideUrlLoading(String url) {
        final String scheme = url.split(":")[0];
        // Only the scheme is logged; the rest of the URL carries credentials
        aLog.d(scheme);

        if ("astsuccess".equals(scheme)) {
            // Unlike the token flow, all four segments are required here. For example,
            // "astsuccess:id/key/tok/sec" fills every field, while fewer segments throw
            // ArrayIndexOutOfBoundsException out of shouldOverrideUrlLoading.
            String[] keys = url.split(":")[1].split("/");
            String astID = keys[0];
            String astKey = keys[1];
            String auIDToken = keys[2];
            String auIDTokenSecret = keys[3];
            ParseResult result = new ParseResult(astID, astKey, auIDToken, auIDTokenSecret);
            callback.onSuccess(result);
            return true;

        } else if ("asterror".equals(scheme)) {
            String[] keys = url.split(":")[1].split("/");
            // Expects "code/message", such as "asterror:500/Server%20error" giving 500 and "Server
            // error". A non-numeric code throws NumberFormatException.
            int errorCode = Integer.parseInt(keys[0]);
            String decodedErrorMessage = "Not supported UTF8";
            try {
                decodedErrorMessage = URLDecoder.decode(keys[1], getUTF8Name());
            } catch (UnsupportedEncodingException ignored) {
                // 試せることは試したのでスルー
            }
            callback.onError(errorCode, decodedErrorMessage);
            return true;

        } else if ("astopen".equals(scheme)) {
            // Splitting at the first colon only keeps the embedded URL's own colons intact.
            String openUrl = url.split(":", 2)[1];
            callback.onOpenUrl(openUrl);
            return true;
        }

        return false;

    }

}
