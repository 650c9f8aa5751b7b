/*
 * Checks that the row has a TextView under the textView ID and keeps it, throwing a
 * NullPointerException with the ID's resource name if it does not.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

/**
 * Binding for a row holding one centred text.
 */
public final class CenteredTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView textView;

    /**
     * Private, so bind's lookup always runs before an instance exists.
     */
    private CenteredTextBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CenteredTextBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIds.textView;
            // Searched below the root only; a view that is not a TextView under this ID throws
            // ClassCastException at the assignment.
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to pass.
            return new CenteredTextBinding((ConstraintLayout) rootView, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
