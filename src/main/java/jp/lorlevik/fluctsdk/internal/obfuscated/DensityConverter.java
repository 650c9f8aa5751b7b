/*
 * Converts between density-independent pixels and physical pixels, using the display density of
 * the given Context's resources, which is read afresh on each call.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

/**
 * {@link DensityConverter} converts density independent pixel into actual pixel.
 */
public class DensityConverter {
    @NonNull
    private final Context context;

    public DensityConverter(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Both dp methods delegate to convertDpToPx and behave the same.
     */
    public int dpToPx(@Nullable Integer dp) {
        return this.convertDpToPx(dp);
    }

    public int dpToPixels(@Nullable Integer dp) {
        return this.convertDpToPx(dp);
    }

    /**
     * Float division with no rounding, e.g. 100 px at density 2.0 gives 50.0.
     */
    public float convertPxToDp(int px) {
        final Resources resources = context.getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        return px / metrics.density;
    }

    /**
     * A null dp throws NullPointerException; the product is truncated toward zero by the int cast,
     * e.g. 10 dp at density 2.625 gives 26.25, returned as 26.
     */
    @VisibleForTesting
    int convertDpToPx(@Nullable Integer dp) {
        if (dp == null) {
            throw new NullPointerException("Anomaly argument detected!");
        }
        final Resources resources = context.getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) (dp * metrics.density);
    }
}
