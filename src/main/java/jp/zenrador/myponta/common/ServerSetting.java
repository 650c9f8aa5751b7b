/*
 * Reads the myponta.server property on every call, so a value set later applies to later calls.
 * IMAGES applies the same rewrite to Picasso requests, and key reads a named property with a
 * fallback.
 */
package jp.zenrador.myponta.common;

import android.net.Uri;

import com.squareup.picasso.Picasso;

/**
 * The settings of a run against another server. The one setting that points the app's back-end URLs, written as literals, at another server such as the
 * stand-in in stubs/: with the system property {@code myponta.server} set (for example
 * {@code http://127.0.0.1:18080}), {@code https://HOST/PATH} is read as {@code http://127.0.0.1:18080/HOST/PATH}
 * (and a web socket's {@code wss://HOST/PATH} as {@code ws://127.0.0.1:18080/HOST/PATH}).
 * Without it every URL stays as written.
 */
public final class ServerSetting {

    private ServerSetting() {
    }

    public static String url(String url) {
        String server = System.getProperty("myponta.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        String base = server.replaceAll("/+$", "") + "/";
        if (url.startsWith("ws")) {
            // A web socket URL takes the ws form of the server scheme, so an https server gives
            // wss.
            base = base.replaceFirst("^http", "ws");
        }
        // The scheme and "://" are replaced by base, which makes the original host the first path
        // segment. A URL with any other scheme is left as it is.
        return url.replaceFirst("^(https?|wss?)://", base);
    }

    /**
     * The image loaders' part of the setting, given to each Picasso the app builds: an image at {@code https://HOST/PATH}
     * is loaded as {@link #url} reads it. Without the setting every request stays as it is.
     */
    public static final Picasso.RequestTransformer IMAGES = request -> {
        String url = request.uri == null ? null : request.uri.toString();
        String read = url(url);
        // A null URI, or a URL that comes back unchanged, returns the same request object.
        return read == null || read.equals(url) ? request : request.buildUpon().setUri(Uri.parse(read)).build();
    };

    /**
     * A key that the code holds as a placeholder, given for a run by the system property of this name (the start
     * command gives the stand-in's test key); without it the placeholder stays.
     */
    public static String key(String property, String placeholder) {
        return System.getProperty(property, placeholder);
    }
}
