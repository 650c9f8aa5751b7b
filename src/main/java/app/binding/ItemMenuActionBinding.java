/*
 * Binds a menu row layout whose clickable area is a ConstraintLayout nested inside the root. bind
 * looks up the row, the icon and four texts below the given root in a fixed order. It passes them,
 * with the root cast to ConstraintLayout, to the private constructor. The first view not found
 * aborts the bind with an exception naming it.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

/**
 * Binding for a menu action row: a clickable row with an icon, title, subtitle, detail and value.
 */
public final class ItemMenuActionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A separate container from the root. Lookups search only descendants, so the row id must sit
     * below the root, not on it.
     */
    @NonNull
    public final ConstraintLayout row;

    @NonNull
    public final ImageView iconImage;

    /**
     * All four TextViews are required, so a layout variant without a subtitle or detail still
     * needs views with those ids in order to bind.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final TextView valueText;

    private ItemMenuActionBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout row,
            @NonNull ImageView iconImage,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull TextView detailText,
            @NonNull TextView valueText) {
        this.rootView = rootView;
        this.row = row;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.valueText = valueText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMenuActionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The row is looked up first; if it is missing, the message names it even when other
            // children are also absent.
            id = ResourceIds.row;
            ConstraintLayout row = ViewBindings.findChildViewById(rootView, id);
            if (row == null) {
                break missingId;
            }

            id = ResourceIds.iconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ResourceIds.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ResourceIds.detailText;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = ResourceIds.valueText;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            // Arguments follow the constructor order. Swapping two of the TextView arguments here
            // would still compile but would bind the texts to the wrong fields.
            return new ItemMenuActionBinding((ConstraintLayout) rootView, row, iconImage, titleText, subtitleText, detailText, valueText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
