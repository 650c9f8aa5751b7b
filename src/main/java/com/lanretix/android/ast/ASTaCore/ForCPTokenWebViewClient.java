/*
 * Turns WebView navigations to the custom schemes "astsuccess", "asterror" and "astopen" into
 * calls on a UrlParseCallback. Both shouldOverrideUrlLoading overloads pass the URL string to
 * overrideUrlLoading, which picks the branch from the text before the first colon. Those three
 * schemes return true so the WebView does not load them, and any other URL returns false and loads
 * normally. In the success branch the auID token pair is optional.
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

class ForCPTokenWebViewClient extends WebViewClient {

    interface UrlParseCallback {
        void onSuccess(ParseResult result);

        void onError(int errorCode, String decodedErrorMessage);

        void onOpenUrl(String url);
    }

    public static class ParseResult {
        public final String accessToken;
        public final String accessTokenSecret;
        public final String auIDToken;
        public final String auIDTokenSecret;

        ParseResult(String accessToken, String accessTokenSecret, String auIDToken, String auIDTokenSecret) {
            this.accessToken = accessToken;
            this.accessTokenSecret = accessTokenSecret;
            this.auIDToken = auIDToken;
            this.auIDTokenSecret = auIDTokenSecret;
        }
    }

    private final UrlParseCallback callback;

    ForCPTokenWebViewClient(UrlParseCallback callback) {
        this.callback = callback;
    }

    /**
     * Supplies the charset name for URLDecoder. Before KitKat the literal "UTF8" is used because
     * StandardCharsets only exists from API 19.
     */
    private static String getUTF8Name() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return "UTF8";
        }
        return StandardCharsets.UTF_8.name();
    }

    /**
     * Reduces the request to its URL string so both overloads go through the same parsing.
     */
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
        // A URL with no colon yields the whole string as its scheme, matches no branch, and
        // returns false.
        final String scheme = url.split(":")[0];

        if ("astsuccess".equals(scheme)) {
            // Only the text between the first and second colon is read. For example,
            // "astsuccess:t/s" gives keys ["t","s"], so both auID fields stay null. Fewer than two
            // segments throws ArrayIndexOutOfBoundsException.
            String[] keys = url.split(":")[1].split("/");
            String accessToken = keys[0];
            String accessTokenSecret = keys[1];
            String auIDToken = null;
            String auIDTokenSecret = null;
            boolean hasAuIDToken = keys.length >= 4; //astsuccess:access_token/access_token_secret/auid_token/auid_token_secret
            if (hasAuIDToken) {
                auIDToken = keys[2];
                auIDTokenSecret = keys[3];
            }
            ParseResult result = new ParseResult(accessToken, accessTokenSecret, auIDToken, auIDTokenSecret);
            callback.onSuccess(result);
            return true;

        } else if ("asterror".equals(scheme)) {
            String[] keys = url.split(":")[1].split("/");
            // The first segment must be a decimal integer, or NumberFormatException propagates.
            // For example, "asterror:401/Bad%20token" gives code 401 and message "Bad token".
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
            // The limit of 2 keeps every later colon, so "astopen:http:x" passes "http:x".
            String openUrl = url.split(":", 2)[1];
            callback.onOpenUrl(openUrl);
            return true;
        }

        return false;

    }

}
