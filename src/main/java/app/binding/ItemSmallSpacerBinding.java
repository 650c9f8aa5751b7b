/*
 * Wraps an already inflated spacer row view as a ViewBinding without looking up any children, so
 * bind accepts any view and never throws for a missing child.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for a small spacer row: the root is the only view.
 */
public final class ItemSmallSpacerBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private ItemSmallSpacerBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSmallSpacerBinding bind(@NonNull View rootView) {
        return new ItemSmallSpacerBinding(rootView);
    }
}
