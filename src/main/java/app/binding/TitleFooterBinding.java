/*
 * Binds a title TextView and a footer View under a ConstraintLayout root; bind finds both by id
 * and throws a NullPointerException naming whichever is missing first.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class TitleFooterBinding implements ViewBinding {
    private final ConstraintLayout root;

    @NonNull
    public final View footerView;

    @NonNull
    public final TextView titleText;

    private TitleFooterBinding(@NonNull ConstraintLayout root, @NonNull TextView titleText,
                               @NonNull View footerView) {
        this.root = root;
        this.titleText = titleText;
        this.footerView = footerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static TitleFooterBinding bind(@NonNull View rootView) {
        int id;
        // The title is checked before the footer, so when both are absent the message names
        // ResourceIds.titleFooterText.
        id = ResourceIds.titleFooterText;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ResourceIds.footerView;
            View footerView = ViewBindings.findChildViewById(rootView, id);
            if (footerView != null) {
                // The root cast is unchecked: a root of another type throws ClassCastException,
                // but only after both lookups succeed.
                return new TitleFooterBinding((ConstraintLayout) rootView, titleText,
                        footerView);
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
