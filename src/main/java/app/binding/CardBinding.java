/*
 * Binds a card layout rooted in a LinearLayout: a MaterialCardView, its ConstraintLayout content,
 * an icon ImageView, and three TextViews for title, value and caption. bind resolves the six
 * children one at a time and returns an instance only when each lookup succeeds; any miss ends in
 * a NullPointerException naming the first missing id. Instances cannot change after bind, and
 * getRoot returns the LinearLayout the lookups ran against.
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

import com.google.android.material.card.MaterialCardView;

import res.ResourceIds;

public final class CardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView valueView;

    @NonNull
    public final TextView captionView;

    /**
     * The parameter order (title before card) differs from the field declaration order. Arguments
     * are passed by position from the single call in bind, so any change to this list must be
     * matched there.
     */
    private CardBinding(
            @NonNull LinearLayout root,
            @NonNull TextView titleView,
            @NonNull MaterialCardView cardView,
            @NonNull ConstraintLayout contentLayout,
            @NonNull ImageView iconView,
            @NonNull TextView valueView,
            @NonNull TextView captionView) {
        this.root = root;
        this.titleView = titleView;
        this.cardView = cardView;
        this.contentLayout = contentLayout;
        this.iconView = iconView;
        this.valueView = valueView;
        this.captionView = captionView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static CardBinding bind(@NonNull View rootView) {
        int id;
        // The title is looked up first, so a layout missing both the title and the card reports
        // the title's id.
        id = ResourceIds.cardTitle;
        TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleView != null) {
            id = ResourceIds.cardView;
            MaterialCardView cardView = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (cardView != null) {
                id = ResourceIds.cardContent;
                ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                if (contentLayout != null) {
                    id = ResourceIds.cardIcon;
                    ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (iconView != null) {
                        id = ResourceIds.cardValue;
                        TextView valueView = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (valueView != null) {
                            id = ResourceIds.cardCaption;
                            TextView captionView = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (captionView != null) {
                                // The root is cast to LinearLayout only after all six children are
                                // found. A root of another type throws ClassCastException here
                                // instead of the missing-view error.
                                return new CardBinding((LinearLayout) rootView, titleView, cardView,
                                            contentLayout, iconView, valueView, captionView);
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
