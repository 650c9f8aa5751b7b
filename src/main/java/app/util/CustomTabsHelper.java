/*
 * Binds to the browser chosen by BrowserPackageResolver and opens URLs in a Custom Tab. bind
 * starts a service connection whose WeakConnection forwards connect and disconnect events back to
 * this object. Those events set and clear client, and getSession lazily creates a session from
 * client. openUrl works with or without a connection; before one arrives it builds the intent with
 * a null session. unbind releases the connection and resets all three fields, so a later bind
 * starts over.
 */
package app.util;

import android.app.Activity;
import android.content.ComponentName;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import java.lang.ref.WeakReference;

public class CustomTabsHelper implements CustomTabsCallback2 {

    public interface FallbackCallback {
        void onUnavailable();
    }

    /**
     * Non-null only between bind and unbind; unbind uses it to decide whether there is anything to
     * release.
     */
    private CustomTabsServiceConnection connection;

    private CustomTabsClient client;
    private CustomTabsSession session;

    // セッションを作成する. 作成済みの場合はそのまま返す.
    private CustomTabsSession getSession() {
        // The session follows the client: with no client it is dropped and null is returned, so
        // openUrl then builds its intent without a session.
        if (this.client == null) {
            session = null; // 未接続の場合はセッションを破棄する
        } else if (session == null) {
            session = client.newSession(null); // 未作成の場合はセッションを作成
        }
        return session;
    }

    @Override
    public void onDisconnected() {
        this.client = null;
        // セッションを破棄する
        this.session = null;
    }

    @Override
    public void onConnected(CustomTabsClient client) {
        this.client = client;
        // Flags 0 asks for the default warm-up, sent as soon as the connection comes up and before
        // any URL is opened.
        client.warmup(0L); // ブラウザをウォームアップする
    }

    public void bind(Activity activity) {
        // Returns early only once a client has been received; a call made while a connection is
        // still pending binds again.
        if (client != null) {
            return; 
        }
        String packageName = BrowserPackageResolver.findCustomTabsPackage(activity);
        if (packageName == null) {
            return; 
        }
        connection = new WeakConnection(this);
        CustomTabsClient.bindCustomTabsService(activity, packageName, connection);
    }

    public void openUrl(Activity activity, String url, FallbackCallback fallbackCallback) {
        // The browser is resolved again on every call rather than reusing the bound package, so a
        // browser removed after bind sends the caller to the fallback.
        if (BrowserPackageResolver.findCustomTabsPackage(activity) == null) {
            if (fallbackCallback != null) {
                fallbackCallback.onUnavailable();
            }
            return;
        }
        // Chrome Custom Tabsの表示
        CustomTabsIntent customTabIntent = new CustomTabsIntent.Builder(getSession()).build();
        customTabIntent.launchUrl(activity, Uri.parse(url));
    }

    public void unbind(Activity activity) {
        if (connection == null) {
            return;
        }
        // Fields are cleared after unbinding because bind returns early while client is set.
        activity.unbindService(connection);
        client = null;
        session = null;
        connection = null;
    }

    // リスナーを弱参照で保持し、回収されるようにする
    private class WeakConnection extends CustomTabsServiceConnection {

        /**
         * Raw WeakReference; readers cast the referent back to CustomTabsCallback2.
         */
        private WeakReference listenerRef;

        public WeakConnection(CustomTabsCallback2 listener) {
            listenerRef = new WeakReference(listener);
        }

        @Override
        public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient client) {
            // A collected listener yields null, and the event is then dropped.
            CustomTabsCallback2 listener = (CustomTabsCallback2) listenerRef.get();
            if (listener != null) {
                listener.onConnected(client);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            CustomTabsCallback2 listener = (CustomTabsCallback2) listenerRef.get();
            if (listener != null) {
                listener.onDisconnected();
            }
        }
    }
}
