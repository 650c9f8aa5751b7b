/*
 * Binds an inflated layout rooted in a ConstraintLayout by looking up five required child views by
 * id and keeping them in public final fields. The private constructor is called only from bind,
 * which either returns a binding with every view found or throws, so none of the fields is null.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;

import app.res.ResourceIds;

public final class CheckBoxLayoutBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same view passed to bind, cast to ConstraintLayout.
     */
    private final ConstraintLayout root;
    public final MaterialCheckBox checkBox;
    public final View divider;
    public final FrameLayout container;
    public final View separator;
    public final TextView descriptionText;

    private CheckBoxLayoutBinding(ConstraintLayout root, MaterialCheckBox checkBox,
            View divider, FrameLayout container, View separator,
            TextView descriptionText) {
        this.root = root;
        this.checkBox = checkBox;
        this.divider = divider;
        this.container = container;
        this.separator = separator;
        this.descriptionText = descriptionText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static CheckBoxLayoutBinding bind(View rootView) {
        // Reassigned before each lookup so that after a break it still holds the failing id; with
        // divider and container both absent, only the divider id is reported because it is checked
        // first.
        int id;
        // Leaving this block means the view with the current id is missing
        missingId: {
            id = ResourceIds.checkBoxItemCheck;
            MaterialCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            id = ResourceIds.checkBoxDivider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ResourceIds.checkBoxContainer;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = ResourceIds.checkBoxSeparator;
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }

            id = ResourceIds.checkBoxDescriptionText;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            // The cast runs only after all five lookups succeed, so a root that has these children
            // but is not a ConstraintLayout throws ClassCastException here instead of the
            // missing-view error.
            return new CheckBoxLayoutBinding((ConstraintLayout) rootView, checkBox, divider, container,
                    separator, descriptionText);
        }
        // Reached only through a break; getResourceName turns the failing id into its full
        // package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
