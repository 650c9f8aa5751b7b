/*
 * Binds a ConstraintLayout-rooted layout with eight required children: title and subtitle
 * TextViews, a LinearLayout container, icon, badge and arrow ImageViews, and value and date
 * TextViews. bind walks these in a fixed order, with each step nested inside the previous null
 * check, and constructs the binding only at the innermost level. Any miss falls through to one
 * shared exit that reports the id of the first view not found, so the fields of a returned binding
 * are never null.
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

import res.ResourceIds;

/**
 * Each public field is a final reference fixed at bind time, so a view added or replaced in the
 * hierarchy later is not reflected here.
 */
public final class CardItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final ImageView badgeIcon;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final ImageView arrowIcon;

    @NonNull
    public final TextView dateText;

    private CardItemBinding(
            @NonNull ConstraintLayout root,
            @NonNull TextView titleView,
            @NonNull TextView subtitleView,
            @NonNull LinearLayout container,
            @NonNull ImageView iconView,
            @NonNull ImageView badgeIcon,
            @NonNull TextView valueText,
            @NonNull ImageView arrowIcon,
            @NonNull TextView dateText) {
        this.root = root;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.container = container;
        this.iconView = iconView;
        this.badgeIcon = badgeIcon;
        this.valueText = valueText;
        this.arrowIcon = arrowIcon;
        this.dateText = dateText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Worked case: if the title, subtitle and container exist but the icon does not, id equals
     * ResourceIds.cardItemIcon when the chain breaks. The message then reads "Missing required
     * view with ID: " followed by that id's resource name. Later views such as the badge are never
     * searched.
     */
    @NonNull
    public static CardItemBinding bind(@NonNull View rootView) {
        int id;
        id = ResourceIds.cardItemTitle;
        TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleView != null) {
            id = ResourceIds.cardItemSubtitle;
            TextView subtitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleView != null) {
                id = ResourceIds.cardItemContainer;
                LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (container != null) {
                    id = ResourceIds.cardItemIcon;
                    ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (iconView != null) {
                        id = ResourceIds.cardItemBadge;
                        ImageView badgeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (badgeIcon != null) {
                            id = ResourceIds.cardItemValue;
                            TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (valueText != null) {
                                id = ResourceIds.cardItemArrow;
                                ImageView arrowIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (arrowIcon != null) {
                                    id = ResourceIds.cardItemDate;
                                    TextView dateText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (dateText != null) {
                                        // rootView is cast only here, so a root that is not a
                                        // ConstraintLayout passes every lookup and then throws
                                        // ClassCastException.
                                        return new CardItemBinding((ConstraintLayout) rootView, titleView,
                                                    subtitleView, container, iconView, badgeIcon, valueText,
                                                    arrowIcon, dateText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName can itself throw Resources.NotFoundException if id has no name in
        // rootView's resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
