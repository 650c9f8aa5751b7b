/*
 * Creates or wraps the full-screen dialog layout and exposes its close button. The inflate
 * overloads build the tree from the layout resource and always finish through bind. bind is also
 * the entry point for a view that is already inflated.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

/**
 * Binding for the full-screen dialog: its close button.
 */
public final class FullScreenBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton closeButton;

    private FullScreenBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton closeButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FullScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a parent and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FullScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent without attaching lets the inflater take layout params from it. Attaching
        // is done separately below, so bind always receives the layout's own root.
        View root = inflater.inflate(LayoutIds.dialog_full_screen, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true; with a null parent this
            // call fails.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FullScreenBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIds.closeButton;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            return new FullScreenBinding((ConstraintLayout) rootView, closeButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
