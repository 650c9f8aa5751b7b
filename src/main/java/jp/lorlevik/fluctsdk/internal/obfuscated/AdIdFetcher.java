/*
 * Delivers an advertising-ID result to an AdIdClient.Callback on the main thread. fetch does no
 * lookup: each call builds a fixed AdIdClient.Succeed and hands delivery to a MainThreadPoster.
 * The public constructor supplies a poster backed by a Handler on the context's main Looper. The
 * package-private constructor accepts any poster, so the thread hop can be replaced.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import jp.lorlevik.fluctsdk.shared.adid.AdIdClient;

/**
 * {@link AdIdClient.Result}を返します。
 *
 */
public class AdIdFetcher {

    public interface MainThreadPoster {
        @AnyThread
        void post(@NonNull Context context, @NonNull Runnable runnable);
    }

    @NonNull
    private final Context context;
    @NonNull
    private final AdIdClient.Callback callback;
    @NonNull
    private final MainThreadPoster poster;

    @AnyThread
    public AdIdFetcher(@NonNull Context context, @NonNull AdIdClient.Callback callback) {
        this(context, callback, new MainThreadPoster() {
            @Override
            public void post(@NonNull Context context, @NonNull Runnable runnable) {
                Looper mainLooper = context.getMainLooper();
                Handler handler = new Handler(mainLooper);

                // A zero delay still queues the Runnable behind messages already on the main
                // Looper, so the callback never runs inside fetch itself, even when fetch is
                // called on the main thread.
                handler.postDelayed(runnable, 0);
            }
        });
    }

    @AnyThread
    @VisibleForTesting
    AdIdFetcher(@NonNull Context context,
                @NonNull AdIdClient.Callback callback,
                @NonNull MainThreadPoster poster) {
        this.context  = context;
        this.callback = callback;
        this.poster   = poster;
    }

    @AnyThread
    public void fetch() {
        // The result object is created inside the Runnable, so it is built and passed to onResult
        // on whatever thread the poster runs it on.
        poster.post(context, new Runnable() {
            @Override
            public void run() {
                callback.onResult(new AdIdClient.Succeed("00000000-0000-0000-0000-000000000000", true));
            }
        });
    }
}
