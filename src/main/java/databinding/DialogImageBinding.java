/*
 * Wraps the inflated image dialog layout with typed references to its image and close button.
 * inflate builds the view tree and hands it to bind. bind resolves both children in a fixed order
 * and fails at once when either is absent, so a returned binding never has a null field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

/**
 * Binding for the full image dialog: the image and its close button.
 */
public final class DialogImageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageButton closeButton;

    private DialogImageBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imageView,
            @NonNull ImageButton closeButton) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.closeButton = closeButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passes false to the inflater, so the addView below is the only attach, and it happens
        // only when attachToParent is true.
        View root = inflater.inflate(LayoutIds.dialog_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogImageBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run image first, then close button. If both are missing, the exception names the
        // image, because the first failed lookup breaks out before id moves on.
        missingId: {
            id = ResourceIds.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ResourceIds.closeButton;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            // The root is cast, not checked: a root that is not a ConstraintLayout raises
            // ClassCastException here, even after both children were found.
            return new DialogImageBinding((ConstraintLayout) rootView, imageView, closeButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
