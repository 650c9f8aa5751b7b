/*
 * Wraps a ConstraintLayout root that has no child views to bind, so bind only checks for null and
 * casts, and getRoot returns that same view.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintRootBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    private ConstraintRootBinding(@NonNull ConstraintLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ConstraintRootBinding bind(@NonNull View rootView) {
        // This explicit check gives a clear message when a null slips past the @NonNull
        // annotation, which does not stop nulls at run time.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ConstraintRootBinding((ConstraintLayout) rootView);
    }
}
