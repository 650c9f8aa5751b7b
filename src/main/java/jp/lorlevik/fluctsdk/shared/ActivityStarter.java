/*
 * Wraps a URI in an ACTION_VIEW intent and checks whether any activity can handle it before
 * launching. prepare returns Succeeded, whose launch starts the intent from the stored context, or
 * Failed; callers test the result type and call launch only on Succeeded.
 */
package jp.lorlevik.fluctsdk.shared;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityStarter {
    @NonNull private final Context context;
    @NonNull private final Uri uri;

    public ActivityStarter(@NonNull Context context, @NonNull Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public  Result prepare(@Nullable Integer flags) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        if (flags != null) {
            intent.addFlags(flags);
        }

        // resolveActivity returns null when no installed activity matches the intent, and that is
        // the only case that yields Failed.
        if (intent.resolveActivity(getPackageManager()) != null) {
            return new Succeeded(context, intent);
        }

        return new Failed();
    }

    private PackageManager getPackageManager() {
        return context.getPackageManager();
    }

    /**
     * The private constructor means only classes nested in ActivityStarter, here Succeeded and
     * Failed, can extend Result.
     */
    public abstract class Result {
        private Result() {}
    }

    public class Succeeded extends Result {
        @NonNull private final Context launchFrom;
        @NonNull private final Intent intent;

        private Succeeded(@NonNull Context launchFrom, @NonNull Intent intent) {
            this.launchFrom = launchFrom;
            this.intent = intent;
        }

        /**
         * If the stored context is not an Activity, Android requires FLAG_ACTIVITY_NEW_TASK among
         * the flags given to prepare.
         */
        public void launch() {
            launchFrom.startActivity(intent);
        }
    }

    public class Failed extends Result {
        private Failed() {}
    }
}
