/*
 * Runs a Runnable on the main thread of the given Context's app, and may be called from any
 * thread.
 */
package jp.lorlevik.mediation.applovin.obfuscated;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

/**
 * Main thread poster
 */
@AnyThread
public class MainThreadPoster {

    @AnyThread
    public boolean postToMainThread(@NonNull Context context, @NonNull Runnable runnable) {
        Handler handler = new Handler(context.getMainLooper());
        // Returns the result of Handler.post, which is false when the Runnable could not be
        // queued.
        return handler.post(runnable);
    }
}
