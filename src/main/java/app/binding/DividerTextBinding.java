/*
 * Binds a small layout whose ConstraintLayout root holds a title TextView, a divider View and a
 * body TextView. bind looks up the three by id in that order and throws a NullPointerException
 * naming the first absent one. Otherwise the private constructor stores them together with the
 * root.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class DividerTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView bodyText;

    /**
     * dividerView is typed as a plain View, so a widget of any type with that id binds.
     */
    @NonNull
    public final View dividerView;

    @NonNull
    public final TextView titleText;

    private DividerTextBinding(
            @NonNull ConstraintLayout constraintLayout,
            @NonNull TextView textView,
            @NonNull View view,
            @NonNull TextView textView2) {
        this.rootView = constraintLayout;
        this.titleText = textView;
        this.dividerView = view;
        this.bodyText = textView2;
    }

    @NonNull
    public static DividerTextBinding bind(@NonNull View rootView) {
        // i keeps the id being looked up, so if the title is found but the divider is not, the
        // message names dividerView.
        int i = ResourceIds.titleText;
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, i);
        if (textView != null) {
            i = ResourceIds.dividerView;
            View view = ViewBindings.findChildViewById(rootView, i);
            if (view != null) {
                i = ResourceIds.bodyText;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (textView2 != null) {
                    // Throws ClassCastException if the root passed in is not a ConstraintLayout.
                    return new DividerTextBinding((ConstraintLayout) rootView, textView, view, textView2);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
