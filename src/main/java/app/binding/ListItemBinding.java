/*
 * Binds a LinearLayout-rooted list item to typed fields: a title and a subtitle TextView, two
 * ImageViews and a nested ConstraintLayout. Only bind is provided; it needs an already inflated
 * view, requires all five children and throws naming the first missing ID.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class ListItemBinding implements ViewBinding {
    private final LinearLayout root;

    /**
     * Same object as root; both are set from the one cast in bind.
     */
    public final LinearLayout container;
    public final ImageView badge;
    public final ConstraintLayout content;
    public final TextView titleText;
    public final TextView subtitle;
    public final ImageView icon;

    private ListItemBinding(LinearLayout root, LinearLayout container, ImageView badge, ConstraintLayout content, TextView titleText, TextView subtitle, ImageView icon) {
        this.root = root;
        this.container = container;
        this.badge = badge;
        this.content = content;
        this.titleText = titleText;
        this.subtitle = subtitle;
        this.icon = icon;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Lookup order is title, icon, content, badge, subtitle, and id holds the last ID tried. The
     * LinearLayout cast runs once title and icon are found, so a root of another type throws
     * ClassCastException before the remaining lookups.
     */
    public static ListItemBinding bind(View v) {
        int id;
        id = ResourceIds.item_title_text;
        TextView titleText = ViewBindings.findChildViewById(v, id);
        if (titleText != null) {
            id = ResourceIds.item_start_icon;
            ImageView icon = ViewBindings.findChildViewById(v, id);
            if (icon != null) {
                // The root view is also exposed as the container.
                LinearLayout container = (LinearLayout) v;
                id = ResourceIds.item_content_layout;
                ConstraintLayout content = ViewBindings.findChildViewById(v, id);
                if (content != null) {
                    id = ResourceIds.item_badge_image;
                    ImageView badge = ViewBindings.findChildViewById(v, id);
                    if (badge != null) {
                        id = ResourceIds.item_subtitle_text;
                        TextView subtitle = ViewBindings.findChildViewById(v, id);
                        if (subtitle != null) {
                            return new ListItemBinding(container, container, badge, content, titleText, subtitle, icon);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; id is resolved to its resource name for the
        // message.
        String name = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
