/*
 * Wraps an already inflated spacer row as a ViewBinding with no child lookups; bind has no inflate
 * counterpart, so the caller inflates the row and passes its root.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for a spacer row: the root is the only view.
 */
public final class ItemSpacerBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private ItemSpacerBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSpacerBinding bind(@NonNull View rootView) {
        return new ItemSpacerBinding(rootView);
    }
}
