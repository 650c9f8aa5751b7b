/*
 * Binds a row layout whose ConstraintLayout root also serves as the container field, alongside two
 * text views, two images and a LinearLayout found below the root. Only bind is offered, so callers
 * inflate the layout themselves and pass in its root. bind throws with the resource name of the
 * first child it cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class ItemRowBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds the TextView found under ResourceIds.itemRowActionButton.
     */
    @NonNull
    public final TextView badge;

    /**
     * Holds the TextView found under ResourceIds.itemRowActionLabel.
     */
    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final LinearLayout row;

    /**
     * This is the same object as the root, so getRoot and container return the same view.
     */
    @NonNull
    public final ConstraintLayout container;

    /**
     * Holds the image found under ResourceIds.itemRowActionIcon.
     */
    @NonNull
    public final ImageView secondaryIcon;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView titleView;

    private ItemRowBinding2(@NonNull ConstraintLayout rootView, @NonNull TextView badge,
            @NonNull TextView subtitleView, @NonNull LinearLayout row,
            @NonNull ConstraintLayout container, @NonNull ImageView secondaryIcon,
            @NonNull ImageView iconView, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.badge = badge;
        this.subtitleView = subtitleView;
        this.row = row;
        this.container = container;
        this.secondaryIcon = secondaryIcon;
        this.iconView = iconView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups run in this order: badge, subtitleView, row, secondaryIcon, iconView, titleView. The
     * first null stops the search, and id still holds that view's id for the error message.
     */
    @NonNull
    public static ItemRowBinding2 bind(@NonNull View rootView) {
        // A view that cannot be found breaks out to the missing-ID error below.
        int id;
        missingId: {
            id = ResourceIds.itemRowActionButton;
            TextView badge = ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }

            id = ResourceIds.itemRowActionLabel;
            TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = ResourceIds.itemRowContainer;
            LinearLayout row = ViewBindings.findChildViewById(rootView, id);
            if (row == null) {
                break missingId;
            }

            // Taken by cast because findChildViewById only searches below the root. A root of
            // another type throws ClassCastException here, before the remaining three lookups run.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = ResourceIds.itemRowActionIcon;
            ImageView secondaryIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondaryIcon == null) {
                break missingId;
            }

            id = ResourceIds.itemRowIcon;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = ResourceIds.itemRowLabel;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            return new ItemRowBinding2((ConstraintLayout) rootView, badge,
                    subtitleView, row, container, secondaryIcon, iconView, titleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
