/*
 * Wraps the temporary barcode dialog layout: inflate builds the view tree, and bind collects
 * eleven required child views into final fields so callers reach them without findViewById. Every
 * lookup happens once, at bind time, so a layout missing any ID fails there rather than at first
 * use. After construction the fields are non-null and keep references to the inflated views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;
import jp.zenrador.myponta.presentation.view.PontaCardView;

/**
 * Binding for the temporary member barcode dialog: the member card, the guide texts and the buttons.
 */
public final class BarcodeDialogBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, typed as ConstraintLayout because bind casts
     * the root.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final MaterialCardView cardView;

    /**
     * Found like the other views; the binding only holds the card view and sets no member data on
     * it.
     */
    @NonNull
    public final PontaCardView memberCard;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final Space spacer;

    @NonNull
    public final BarrageGuardMaterialButton mainButton;

    @NonNull
    public final BarrageGuardMaterialButton actionButton;

    @NonNull
    public final ImageButton closeButton;

    private BarcodeDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout contentLayout,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull ImageView badgeImage,
            @NonNull MaterialCardView cardView,
            @NonNull PontaCardView memberCard,
            @NonNull ImageView iconImage,
            @NonNull Space spacer,
            @NonNull BarrageGuardMaterialButton mainButton,
            @NonNull BarrageGuardMaterialButton actionButton,
            @NonNull ImageButton closeButton) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.badgeImage = badgeImage;
        this.cardView = cardView;
        this.memberCard = memberCard;
        this.iconImage = iconImage;
        this.spacer = spacer;
        this.mainButton = mainButton;
        this.actionButton = actionButton;
        this.closeButton = closeButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BarcodeDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent: without one, LayoutInflater has no parent to build LayoutParams
        // from, so the root's layout_ attributes are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BarcodeDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached even when attachToParent is true, so the root View itself comes back
        // (inflating with attach would return the parent) and can be passed to bind.
        View root = inflater.inflate(LayoutIds.dialog_temporary_barcode, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BarcodeDialogBinding bind(@NonNull View rootView) {
        // id always holds the ID being searched, so after a break it names the missing view.
        int id;
        // Lookups run in declaration order; the first missing view ends the block, and later views
        // are not searched.
        missingId: {
            id = ResourceIds.contentLayout;
            // findChildViewById searches the root's children, not the root itself; a view of
            // another type fails with ClassCastException at this assignment.
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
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

            id = ResourceIds.badgeImage;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = ResourceIds.cardView;
            MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = ResourceIds.memberCard;
            PontaCardView memberCard = ViewBindings.findChildViewById(rootView, id);
            if (memberCard == null) {
                break missingId;
            }

            id = ResourceIds.iconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ResourceIds.spacer;
            Space spacer = ViewBindings.findChildViewById(rootView, id);
            if (spacer == null) {
                break missingId;
            }

            id = ResourceIds.mainButton;
            BarrageGuardMaterialButton mainButton = ViewBindings.findChildViewById(rootView, id);
            if (mainButton == null) {
                break missingId;
            }

            id = ResourceIds.actionButton;
            BarrageGuardMaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ResourceIds.closeButton;
            // The last required view; adding a view to the layout needs a new field, a constructor
            // parameter and a lookup step here.
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            // Reached only when all eleven views were found; the root must be a ConstraintLayout
            // or the cast throws.
            return new BarcodeDialogBinding((ConstraintLayout) rootView, contentLayout, titleText, subtitleText, badgeImage, cardView, memberCard, iconImage, spacer, mainButton, actionButton, closeButton);
        }
        // getResourceName turns the ID into package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as a NullPointerException, so callers get an unchecked error during inflate or
        // bind rather than a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
