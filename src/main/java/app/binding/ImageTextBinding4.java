/*
 * Binds the layout_calendar_event_item layout, a ConstraintLayout with one ImageView and one
 * TextView, to typed fields; bind needs both children, and inflate creates the layout then calls
 * bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class ImageTextBinding4 implements ViewBinding {
    private final ConstraintLayout root;

    public final ImageView icon;
    public final TextView label;

    private ImageTextBinding4(ConstraintLayout root, ImageView icon, TextView label) {
        this.root = root;
        this.icon = icon;
        this.label = label;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * The icon is checked first, so if both children are missing the exception names
     * event_icon_image; a missing label alone names event_label_text.
     */
    public static ImageTextBinding4 bind(View v) {
        int id;
        id = ResourceIds.event_icon_image;
        ImageView icon = ViewBindings.findChildViewById(v, id);
        if (icon != null) {
            id = ResourceIds.event_label_text;
            TextView label = ViewBindings.findChildViewById(v, id);
            if (label != null) {
                return new ImageTextBinding4((ConstraintLayout) v, icon, label);
            }
        }
        String name = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * The view is inflated unattached and added to parent only when attachToRoot is true, so the
     * binding's root is always the inflated view.
     */
    public static ImageTextBinding4 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        View root = inflater.inflate(LayoutIds.layout_calendar_event_item, parent, false);
        if (attachToRoot) { parent.addView(root); }
        return bind(root);
    }
}
