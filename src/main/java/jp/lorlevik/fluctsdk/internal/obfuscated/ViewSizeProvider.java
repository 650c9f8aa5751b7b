/*
 * Reports the full pixel size of the display the view is on; getRealMetrics is used, so system
 * bars are included.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

public class ViewSizeProvider {
    @NonNull
    private final View view;

    public ViewSizeProvider(@NonNull View view) {
        this.view = view;
    }

    @Nullable
    public ScreenSize getScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = ViewCompat.getDisplay(view);
        // A view that is not attached to a display yields null rather than a guessed size.
        if (display == null) {
            return null;
        }
        display.getRealMetrics(displayMetrics);
        return new ScreenSize(
                displayMetrics.widthPixels,
                displayMetrics.heightPixels
        );
    }
}
