/*
 * Wraps any single view as a binding with no child lookups. bind rejects null with a
 * NullPointerException whose message is rootView, and otherwise stores the view, which getRoot
 * returns unchanged.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RootViewBinding implements ViewBinding {
    private RootViewBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static RootViewBinding bind(@NonNull View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        return new RootViewBinding(view);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    private final View rootView;
}
