/*
 * Gives typed access to a card-style action layout that holds a button, a MaterialCardView, a
 * container, an icon and a label. Both inflate methods feed bind, which looks up the five children
 * in order and builds the binding only when all of them are present. Otherwise it throws with the
 * resource name of the missing view. getRoot returns the ConstraintLayout root for adding to a
 * view hierarchy.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import app.res.ColorIds;
import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

public final class CardActionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BarrageGuardMaterialButton actionButton;

    @NonNull
    public final MaterialCardView actionCard;

    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView labelView;

    private CardActionBinding(@NonNull ConstraintLayout rootView,
            @NonNull BarrageGuardMaterialButton actionButton,
            @NonNull MaterialCardView actionCard, @NonNull ConstraintLayout containerLayout,
            @NonNull ImageView iconView, @NonNull TextView labelView) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.actionCard = actionCard;
        this.containerLayout = containerLayout;
        this.iconView = iconView;
        this.labelView = labelView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups stop at the first absent view. Because id is set before each lookup, a missing icon
     * leaves id at ResourceIds.cardActionIcon, and the label is never searched.
     */
    @NonNull
    public static CardActionBinding bind(@NonNull View rootView) {
        // A view that cannot be found breaks out to the missing-ID error below.
        int id;
        missingId: {
            id = ResourceIds.cardActionButton;
            BarrageGuardMaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ResourceIds.cardActionCard;
            MaterialCardView actionCard = ViewBindings.findChildViewById(rootView, id);
            if (actionCard == null) {
                break missingId;
            }

            id = ResourceIds.cardActionContainer;
            ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
            if (containerLayout == null) {
                break missingId;
            }

            id = ResourceIds.cardActionIcon;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = ResourceIds.cardActionLabel;
            TextView labelView = ViewBindings.findChildViewById(rootView, id);
            if (labelView == null) {
                break missingId;
            }

            // The root cast comes last, so a root of another type throws ClassCastException only
            // after all five children were found.
            return new CardActionBinding((ConstraintLayout) rootView, actionButton, actionCard,
                    containerLayout, iconView, labelView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * This form uses no parent and never attaches the root.
     */
    @NonNull
    public static CardActionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardActionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The attach flag passed to the inflater is always false, and attaching is done by hand
        // below, so one bind path serves both cases. A true attachToParent with a null parent
        // throws NullPointerException at addView.
        View root = inflater.inflate(ColorIds.cardActionLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
