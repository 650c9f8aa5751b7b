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

/**
 * Binds a row layout whose root is a ConstraintLayout. The root field is that same root view, so
 * root and getRoot() return one object.
 */
public final class ItemRowBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView actionButton;

    @NonNull
    public final TextView actionLabelText;

    @NonNull
    public final LinearLayout containerLayout;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView actionIcon;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView labelText;

    private ItemRowBinding2(@NonNull ConstraintLayout rootView, @NonNull TextView actionButton,
            @NonNull TextView actionLabelText, @NonNull LinearLayout containerLayout,
            @NonNull ConstraintLayout root, @NonNull ImageView actionIcon,
            @NonNull ImageView iconView, @NonNull TextView labelText) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.actionLabelText = actionLabelText;
        this.containerLayout = containerLayout;
        this.root = root;
        this.actionIcon = actionIcon;
        this.iconView = iconView;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRowBinding2 bind(@NonNull View rootView) {
        // A view that cannot be found breaks out to the missing-ID error below.
        int id;
        // Each id assignment comes before its lookup, so a miss leaves id set to the absent view.
        // The order below fixes which ID is reported when several are missing.
        missingId: {
            id = ResourceIds.itemRowActionButton;
            TextView actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ResourceIds.itemRowActionLabel;
            TextView actionLabelText = ViewBindings.findChildViewById(rootView, id);
            if (actionLabelText == null) {
                break missingId;
            }

            id = ResourceIds.itemRowContainer;
            LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
            if (containerLayout == null) {
                break missingId;
            }

            // The root is not looked up by ID, because findChildViewById only searches beneath
            // rootView. This cast sits between lookups, so a wrong root type throws
            // ClassCastException before the later IDs are checked.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = ResourceIds.itemRowActionIcon;
            ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
            if (actionIcon == null) {
                break missingId;
            }

            id = ResourceIds.itemRowIcon;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = ResourceIds.itemRowLabel;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            return new ItemRowBinding2((ConstraintLayout) rootView, actionButton,
                    actionLabelText, containerLayout, root, actionIcon, iconView, labelText);
        }
        // Resolves the numeric ID to its resource name for the error text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
