/*
 * Inflates or binds a card layout rooted in a ConstraintLayout and exposes eleven required child
 * views as public final fields, among them two MaterialCardViews and the PontaCardView and
 * BarrageGuardMaterialButton types. Both inflate overloads end in bind, which looks every view up
 * by id and either builds the binding or throws, naming the first missing id. The layout id and
 * all child ids come from LayoutIds and ResourceIds, so they must match the layout being inflated.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;
import jp.zenrador.myponta.presentation.view.PontaCardView;

public final class PontaCardBinding3 implements ViewBinding {
    private final ConstraintLayout root;
    public final ImageView arrowImage;
    public final ImageButton closeButton;
    public final MaterialCardView primaryCard;
    public final BarrageGuardMaterialButton actionButton;
    public final PontaCardView pontaCard;
    public final ImageView badgeImage;
    public final ImageView logoImage;
    public final View divider;
    public final ImageView iconImage;
    public final TextView titleText;
    public final MaterialCardView secondaryCard;

    /**
     * Four ImageView parameters sit among these, so passing them in a different order still
     * compiles; the call in bind is the only place that fixes which view lands in which field.
     */
    private PontaCardBinding3(ConstraintLayout root, ImageView arrowImage,
            ImageButton closeButton, MaterialCardView primaryCard, BarrageGuardMaterialButton actionButton,
            PontaCardView pontaCard, ImageView badgeImage, ImageView logoImage, View divider,
            ImageView iconImage, TextView titleText, MaterialCardView secondaryCard) {
        this.root = root;
        this.arrowImage = arrowImage;
        this.closeButton = closeButton;
        this.primaryCard = primaryCard;
        this.actionButton = actionButton;
        this.pontaCard = pontaCard;
        this.badgeImage = badgeImage;
        this.logoImage = logoImage;
        this.divider = divider;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.secondaryCard = secondaryCard;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and without attaching, so the returned root is detached and the
     * caller must add it to a hierarchy itself.
     */
    public static PontaCardBinding3 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PontaCardBinding3 inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so inflate returns the inflated root rather than the
        // parent; attaching is then done by hand with addView, which keeps bind receiving the
        // layout's own root in both cases.
        View root = inflater.inflate(LayoutIds.pontaCardLayout, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PontaCardBinding3 bind(View rootView) {
        // Holds the id of the lookup in progress; a break leaves it at the failing id, so if
        // secondaryCard and logoImage were both missing, the message would name only
        // pontaSecondaryCard, which is checked first.
        int id;
        // Leaving this block means the view with the current id is missing
        missingId: {
            id = ResourceIds.pontaPrimaryCard;
            MaterialCardView primaryCard = ViewBindings.findChildViewById(rootView, id);
            if (primaryCard == null) {
                break missingId;
            }

            id = ResourceIds.pontaTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.pontaDivider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ResourceIds.pontaIconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ResourceIds.pontaActionButton;
            BarrageGuardMaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ResourceIds.pontaSecondaryCard;
            MaterialCardView secondaryCard = ViewBindings.findChildViewById(rootView, id);
            if (secondaryCard == null) {
                break missingId;
            }

            id = ResourceIds.pontaBadgeImage;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = ResourceIds.pontaCloseButton;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = ResourceIds.pontaLogoImage;
            ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = ResourceIds.pontaArrowImage;
            ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
            if (arrowImage == null) {
                break missingId;
            }

            id = ResourceIds.pontaCardView;
            PontaCardView pontaCard = ViewBindings.findChildViewById(rootView, id);
            if (pontaCard == null) {
                break missingId;
            }

            // Every lookup has succeeded by this point; the cast to ConstraintLayout is left until
            // now, so a root of another ViewGroup type fails here with ClassCastException.
            return new PontaCardBinding3((ConstraintLayout) rootView, arrowImage, closeButton, primaryCard,
                    actionButton, pontaCard, badgeImage, logoImage, divider, iconImage, titleText,
                    secondaryCard);
        }
        // Reached only when a lookup returned null; the message uses the full resource name of the
        // id left in id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
