/*
 * Holds the views of one inflated dialog layout, so callers reach them as typed fields instead of
 * repeating lookups. Both inflate overloads end in bind. bind looks up each required child by id
 * and either builds the holder or throws, naming the first id it could not find.
 */
package databinding;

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
 * Binding for the full-screen guide dialog of the purchase camera: its close button.
 */
public final class DialogFullScreen2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton closeButton;

    private DialogFullScreen2Binding(@NonNull ConstraintLayout rootView,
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
    public static DialogFullScreen2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFullScreen2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToParent false so the parent's layout params still apply, then adds
        // the view itself only when asked. The one-argument overload passes a null parent and
        // false.
        View root = inflater.inflate(LayoutIds.dialog_full_screen2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFullScreen2Binding bind(@NonNull View rootView) {
        int id;
        // id keeps the last id tried, so breaking out of this block leaves it naming the view that
        // was missing.
        missingId: {
            id = ResourceIds.closeButton;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            return new DialogFullScreen2Binding((ConstraintLayout) rootView, closeButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
