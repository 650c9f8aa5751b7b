/*
 * Holds process-wide resource state: an in-memory flag that marks an update in progress, and a
 * persisted one-shot flag in SharedPreferences that asks for the WebView cache to be cleared.
 * ResourceManager sets both flags, and needsWebViewCacheClear reads the persisted flag and clears
 * it in the same call.
 */
package com.lanretix.android.ast.client.resource;

import android.content.Context;
import android.content.SharedPreferences;

final class ResourceState {
    private static final String KEY_NEEDS_WEBVIEW_CACHE_CLEAR = "needs_webview_cache_clear";
    private static final String PREFERENCE_NAME = "com.lanretix.android.ast.resource_state";
    private static ResourceState ownInstance = new ResourceState();
    /**
     * Kept only in memory, so it starts false again in a new process.
     */
    private boolean isUpdating = false;

    private ResourceState() {
    }

    public static ResourceState getInstance() {
        return ownInstance;
    }

    private void setNeedsWebviewCacheClearToSharedPreference(Context context, boolean needs) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_NEEDS_WEBVIEW_CACHE_CLEAR, needs);
        // apply writes to disk in the background, while later reads in this process already see
        // the new value.
        editor.apply();
    }

    boolean isUpdating() {
        return this.isUpdating;
    }

    /**
     * Read-and-clear: after a set, the first call returns true and later calls return false until
     * the flag is set again.
     */
    public synchronized boolean needsWebViewCacheClear(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        boolean needs = pref.getBoolean(KEY_NEEDS_WEBVIEW_CACHE_CLEAR, false);
        if (needs) {
            setNeedsWebviewCacheClearToSharedPreference(context, false);
        }
        return needs;
    }

    synchronized void setNeedsWebviewCacheClear(Context context) {
        setNeedsWebviewCacheClearToSharedPreference(context, true);
    }

    synchronized void setUpdating(boolean isUpdating) {
        this.isUpdating = isUpdating;
    }
}
