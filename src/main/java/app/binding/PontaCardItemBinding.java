/*
 * Builds typed references to the views of the ponta_card_item layout, whose root is a
 * ConstraintLayout. Callers can inflate the layout through inflate or inflateAndAttach, both of
 * which end in bind, or pass a root they inflated themselves to bind. bind searches beneath the
 * root for each child ID in turn and casts each match. It constructs the binding only when all
 * children are present, and the first absent ID raises a NullPointerException naming that
 * resource. The resulting fields are final and fixed for the life of the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;
import jp.zenrador.myponta.presentation.view.PontaCardView;

public final class PontaCardItemBinding implements ViewBinding {
    /**
     * Private and positional. Several parameters share a type, such as the ImageViews, the
     * ConstraintLayouts and the MaterialCardViews, so the argument order in bind must match this
     * list or fields will point at the wrong views.
     */
    private PontaCardItemBinding(
            ConstraintLayout rootLayout,
            MaterialCardView cardView,
            TextView titleText,
            TextView subtitleText,
            View dividerView,
            ImageView iconImage,
            BarrageGuardMaterialButton actionButton,
            MaterialCardView badgeCard,
            ImageView badgeImage,
            ImageButton closeButton,
            Space spacer,
            ImageView logoImage,
            ImageView backgroundImage,
            ConstraintLayout contentLayout,
            ConstraintLayout footerLayout,
            PontaCardView pontaCard,
            BarrageGuardMaterialButton mainButton
    ) {
        this.rootLayout = rootLayout;
        this.cardView = cardView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dividerView = dividerView;
        this.iconImage = iconImage;
        this.actionButton = actionButton;
        this.badgeCard = badgeCard;
        this.badgeImage = badgeImage;
        this.closeButton = closeButton;
        this.spacer = spacer;
        this.logoImage = logoImage;
        this.backgroundImage = backgroundImage;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.pontaCard = pontaCard;
        this.mainButton = mainButton;
    }

    /**
     * Same search-and-break scheme as the form binding. id is set before each lookup, so when a
     * lookup returns null and breaks, id still names the absent view for the message after the
     * block.
     */
    public static PontaCardItemBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Children are looked up in order; the first missing one is reported by its resource name
        missingId: {
            id = ResourceIds.card_view;
            MaterialCardView cardView = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }
            id = ResourceIds.card_title_text;
            // The field is titleText, but the ID searched is card_title_text, not title_text. The
            // subtitle lookup below likewise uses card_subtitle_text, so renaming these views in
            // the layout means changing the IDs here, not the field names.
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = ResourceIds.card_subtitle_text;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }
            id = ResourceIds.divider_view;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }
            id = ResourceIds.icon_image;
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }
            id = ResourceIds.action_button;
            BarrageGuardMaterialButton actionButton = (BarrageGuardMaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }
            id = ResourceIds.badge_card;
            MaterialCardView badgeCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (badgeCard == null) {
                break missingId;
            }
            // Example: if badge_image is absent, the seven lookups before it succeed, id is set to
            // badge_image, and the result is null. The message then reads the fixed prefix
            // followed by the full resource name of badge_image.
            id = ResourceIds.badge_image;
            ImageView badgeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }
            id = ResourceIds.close_button;
            // An ImageButton cast: an ImageView under close_button fails here, because ImageView
            // is not an ImageButton.
            ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            id = ResourceIds.spacer;
            // A Space draws nothing, but its presence is still required. Removing it from the
            // layout makes bind throw.
            Space spacer = (Space) ViewBindings.findChildViewById(rootView, id);
            if (spacer == null) {
                break missingId;
            }
            id = ResourceIds.logo_image;
            ImageView logoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }
            id = ResourceIds.background_image;
            ImageView backgroundImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (backgroundImage == null) {
                break missingId;
            }
            id = ResourceIds.content_layout;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            id = ResourceIds.footer_layout;
            ConstraintLayout footerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }
            id = ResourceIds.ponta_card;
            // Cast to PontaCardView, so the view under ponta_card must be that class or a
            // subclass.
            PontaCardView pontaCard = (PontaCardView) ViewBindings.findChildViewById(rootView, id);
            if (pontaCard == null) {
                break missingId;
            }
            id = ResourceIds.main_button;
            BarrageGuardMaterialButton mainButton = (BarrageGuardMaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (mainButton == null) {
                break missingId;
            }
            // The root is cast last, so a root other than a ConstraintLayout fails with
            // ClassCastException only after every child has been found.
            return new PontaCardItemBinding(
                    (ConstraintLayout) rootView,
                    cardView,
                    titleText,
                    subtitleText,
                    dividerView,
                    iconImage,
                    actionButton,
                    badgeCard,
                    badgeImage,
                    closeButton,
                    spacer,
                    logoImage,
                    backgroundImage,
                    contentLayout,
                    footerLayout,
                    pontaCard,
                    mainButton
            );
        }
        // getResourceName gives the package:type/entry form of the ID. It throws
        // Resources.NotFoundException if the ID is not defined in the root's resources.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Passes no parent, so LayoutInflater has nothing to build LayoutParams from, and the root
     * element's layout_ attributes are not applied. bind then runs exactly as in inflateAndAttach.
     */
    public static PontaCardItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflateAndAttach(inflater, null, false);
    }

    /**
     * When parent is given, LayoutInflater uses it to build LayoutParams from the root's layout_
     * attributes. The view is attached only by the explicit addView below, so attachToParent true
     * needs a non-null parent.
     */
    public static PontaCardItemBinding inflateAndAttach(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so inflate returns the inflated root itself rather than
        // parent, and bind then receives that root.
        View view = inflater.inflate(LayoutIds.ponta_card_item, parent, false);
        if (attachToParent) {
            // Attaching happens before bind, so if bind then throws for an absent view, the view
            // has already been added to parent.
            parent.addView(view);
        }
        return bind(view);
    }

    @androidx.annotation.NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @androidx.annotation.NonNull
    private final ConstraintLayout rootLayout;

    @androidx.annotation.NonNull
    public final MaterialCardView cardView;

    @androidx.annotation.NonNull
    public final TextView titleText;

    @androidx.annotation.NonNull
    public final TextView subtitleText;

    @androidx.annotation.NonNull
    public final View dividerView;

    @androidx.annotation.NonNull
    public final ImageView iconImage;

    @androidx.annotation.NonNull
    public final BarrageGuardMaterialButton actionButton;

    @androidx.annotation.NonNull
    public final MaterialCardView badgeCard;

    @androidx.annotation.NonNull
    public final ImageView badgeImage;

    @androidx.annotation.NonNull
    public final ImageButton closeButton;

    @androidx.annotation.NonNull
    public final Space spacer;

    @androidx.annotation.NonNull
    public final ImageView logoImage;

    @androidx.annotation.NonNull
    public final ImageView backgroundImage;

    @androidx.annotation.NonNull
    public final ConstraintLayout contentLayout;

    @androidx.annotation.NonNull
    public final ConstraintLayout footerLayout;

    @androidx.annotation.NonNull
    public final PontaCardView pontaCard;

    /**
     * Last in the lookup order and the constructor list. A new view needs a field, a constructor
     * parameter and assignment, and a lookup in bind, all in matching positions.
     */
    @androidx.annotation.NonNull
    public final BarrageGuardMaterialButton mainButton;
}
