/*
 * Binds a ConstraintLayout root to two plain views and a title text view. bind looks them up in
 * that order and throws naming the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class TwoViewTextBinding implements ViewBinding {
    private final ConstraintLayout root;
    /**
     * Typed only as View, so any view class under firstViewId passes without a cast; secondView is
     * the same under secondViewId.
     */
    public final View firstView;
    public final View secondView;
    public final TextView titleText;

    private TwoViewTextBinding(ConstraintLayout root, View firstView, View secondView, TextView titleText) {
        this.root = root;
        this.firstView = firstView;
        this.secondView = secondView;
        this.titleText = titleText;
    }

    /**
     * id always holds the id of the current lookup, so the exception reports the missing child.
     * titleText is the only child lookup that casts, and it fails with ClassCastException if that
     * view is not a TextView.
     */
    public static TwoViewTextBinding bind(View view) {
        int id = ResourceIds.firstViewId;
        View firstView = ViewBindings.findChildViewById(view, id);
        if (firstView != null) {
            id = ResourceIds.secondViewId;
            View secondView = ViewBindings.findChildViewById(view, id);
            if (secondView != null) {
                id = ResourceIds.titleViewId;
                TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
                if (titleText != null) {
                    // The root is cast only after all three children are found.
                    return new TwoViewTextBinding((ConstraintLayout) view, firstView, secondView, titleText);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
