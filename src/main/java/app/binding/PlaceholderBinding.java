/*
 * Wraps a single View with no child lookups, exposing it both through getRoot and as contentView.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PlaceholderBinding implements ViewBinding {
    @NonNull
    private final View root;

    @NonNull
    public final View contentView;

    private PlaceholderBinding(@NonNull View root, @NonNull View contentView) {
        this.root = root;
        this.contentView = contentView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static PlaceholderBinding bind(@NonNull View rootView) {
        // This explicit guard is needed because @NonNull is only an annotation and does not stop a
        // null at run time.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // root and contentView are the same object, because bind passes rootView for both.
        return new PlaceholderBinding(rootView, rootView);
    }
}
