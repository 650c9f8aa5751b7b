/*
 * Wraps the two calls that take a default style attribute and resource. When defStyleAttr is 0
 * they substitute the style given to the constructor; otherwise they pass the caller's defStyleRes
 * through unchanged. Both methods make the same choice, so the attribute data saved on the view
 * matches the values actually obtained.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.annotation.StyleableRes;

public class StyledAttributesHelper {
    private final int defaultStyleRes;

    public StyledAttributesHelper(@StyleRes int defaultStyleRes) {
        this.defaultStyleRes = defaultStyleRes;
    }

    @NonNull
    public TypedArray obtainStyledAttributes(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            @NonNull @StyleableRes int[] set,
            @AttrRes int defStyleAttr,
            @StyleRes int defStyleRes
    ) {
        // With defStyleAttr 0 the caller's defStyleRes is ignored; for example, (0, someStyle)
        // still resolves against the constructor's default style.
        if (defStyleAttr == 0) {
            return context.obtainStyledAttributes(
                    attrs,
                    set,
                    defStyleAttr,
                    this.defaultStyleRes
            );
        }
        else {
            return context.obtainStyledAttributes(
                    attrs,
                    set,
                    defStyleAttr,
                    defStyleRes
            );
        }
    }

    public void saveAttributeData(
            @NonNull View view,
            @NonNull Context context,
            @NonNull int[] set,
            @Nullable AttributeSet attrs,
            @NonNull TypedArray t,
            @AttrRes int defStyleAttr,
            @StyleRes int defStyleRes
    ) {
        // View.saveAttributeDataForStyleable exists only from API 29, so older devices skip the
        // save.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }

        if (defStyleAttr == 0) {
            view.saveAttributeDataForStyleable(context, set, attrs, t, defStyleAttr, this.defaultStyleRes);
        }
        else {
            view.saveAttributeDataForStyleable(context, set, attrs, t, defStyleAttr, defStyleRes);
        }
    }
}
