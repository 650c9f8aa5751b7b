/*
 * Binds a divider View and a title TextView under a ConstraintLayout root, resolving both in bind
 * and failing with a NullPointerException that names the first one not found.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class DividerTitleBinding implements ViewBinding {
    private final ConstraintLayout root;

    @NonNull
    public final View dividerView;

    @NonNull
    public final TextView titleText;

    private DividerTitleBinding(@NonNull ConstraintLayout root, @NonNull View dividerView,
                                @NonNull TextView titleText) {
        this.root = root;
        this.dividerView = dividerView;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static DividerTitleBinding bind(@NonNull View rootView) {
        int id;
        // The divider is found under ResourceIds.headerView, the same id HeaderActionBinding and
        // HeaderImageTextBinding use for their headerView field.
        id = ResourceIds.headerView;
        View dividerView = ViewBindings.findChildViewById(rootView, id);
        if (dividerView != null) {
            id = ResourceIds.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                return new DividerTitleBinding((ConstraintLayout) rootView, dividerView,
                        titleText);
            }
        }

        // Reached only when a lookup returns null; id then holds that lookup's id, so if only the
        // title is absent, getResourceName reports the titleText resource.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
