/*
 * Binds a ConstraintLayout-rooted card layout with thirteen children. They are two material cards,
 * a title, two image buttons, three images, a divider, a spacer, an ad image view, a custom card
 * view and a nested container layout. inflate creates the view from LayoutIds.pontaCardLayout and
 * passes it to bind, which checks each child in a fixed order and throws naming the first missing
 * id. After that the object only holds references, and callers use the public fields and getRoot.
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
import jp.zenrador.myponta.presentation.view.KoruliAdImageView;
import jp.zenrador.myponta.presentation.view.PontaCardView;

public final class PontaCardBinding2 implements ViewBinding {
    private final ConstraintLayout root;
    public final MaterialCardView firstCard;
    public final TextView titleText;
    public final ImageButton closeButton;
    /**
     * Found under ResourceIds.iconImageId, a different id from the iconId used by the other
     * bindings here.
     */
    public final ImageView icon;
    public final View divider;
    /**
     * Shares ResourceIds.spacerId with CardLayoutBinding's divider field.
     */
    public final View spacer;
    public final KoruliAdImageView adImage;
    public final MaterialCardView secondCard;
    public final ImageButton actionButton;
    public final ImageView leftImage;
    public final ImageView rightImage;
    public final PontaCardView pontaCard;
    /**
     * Looked up with ResourceIds.containerLayoutId, not the containerId used in CardLayoutBinding.
     */
    public final ConstraintLayout container;

    /**
     * Private, so instances come only from bind, after every child has passed its null check.
     */
    private PontaCardBinding2(ConstraintLayout root, MaterialCardView firstCard, TextView titleText, ImageButton closeButton,
                              ImageView icon, View divider, View spacer, KoruliAdImageView adImage,
                              MaterialCardView secondCard, ImageButton actionButton, ImageView leftImage,
                              ImageView rightImage, PontaCardView pontaCard, ConstraintLayout container) {
        this.root = root;
        this.firstCard = firstCard;
        this.titleText = titleText;
        this.closeButton = closeButton;
        this.icon = icon;
        this.divider = divider;
        this.spacer = spacer;
        this.adImage = adImage;
        this.secondCard = secondCard;
        this.actionButton = actionButton;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.pontaCard = pontaCard;
        this.container = container;
    }

    /**
     * Walks the thirteen ids in declaration order, nesting each lookup inside the success of the
     * previous one and overwriting id before each call. Example: if closeButton is missing,
     * firstCard and titleText are found, id becomes closeButtonId, findChildViewById returns null,
     * and control drops to the throw with that id in the message. A view found with the wrong
     * class fails its cast with ClassCastException instead.
     */
    public static PontaCardBinding2 bind(View view) {
        int id = ResourceIds.firstCardId;
        MaterialCardView firstCard = (MaterialCardView) ViewBindings.findChildViewById(view, id);
        if (firstCard != null) {
            id = ResourceIds.titleTextId;
            TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
            if (titleText != null) {
                id = ResourceIds.closeButtonId;
                ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(view, id);
                if (closeButton != null) {
                    id = ResourceIds.iconImageId;
                    ImageView icon = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (icon != null) {
                        id = ResourceIds.dividerId;
                        View divider = ViewBindings.findChildViewById(view, id);
                        if (divider != null) {
                            id = ResourceIds.spacerId;
                            View spacer = ViewBindings.findChildViewById(view, id);
                            if (spacer != null) {
                                id = ResourceIds.adImageId;
                                KoruliAdImageView adImage = (KoruliAdImageView) ViewBindings.findChildViewById(view, id);
                                if (adImage != null) {
                                    id = ResourceIds.secondCardId;
                                    MaterialCardView secondCard = (MaterialCardView) ViewBindings.findChildViewById(view, id);
                                    if (secondCard != null) {
                                        id = ResourceIds.actionButtonId;
                                        ImageButton actionButton = (ImageButton) ViewBindings.findChildViewById(view, id);
                                        if (actionButton != null) {
                                            id = ResourceIds.leftImageId;
                                            ImageView leftImage = (ImageView) ViewBindings.findChildViewById(view, id);
                                            if (leftImage != null) {
                                                id = ResourceIds.rightImageId;
                                                ImageView rightImage = (ImageView) ViewBindings.findChildViewById(view, id);
                                                if (rightImage != null) {
                                                    id = ResourceIds.pontaCardId;
                                                    PontaCardView pontaCard = (PontaCardView) ViewBindings.findChildViewById(view, id);
                                                    if (pontaCard != null) {
                                                        id = ResourceIds.containerLayoutId;
                                                        ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                                        if (container != null) {
                                                            // The root cast happens only once every child is
                                                            // present, so a root that is not a ConstraintLayout
                                                            // throws ClassCastException here.
                                                            return new PontaCardBinding2((ConstraintLayout) view,
                                                                    firstCard, titleText, closeButton, icon, divider, spacer,
                                                                    adImage, secondCard, actionButton, leftImage, rightImage,
                                                                    pontaCard, container);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; id still names that child, and its resource
        // name goes into the message.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    /**
     * Inflates with no parent and no attachment, so the inflated root gets no layout params from a
     * parent.
     */
    public static PontaCardBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false and calls addView itself when attachToParent is
     * true, so the binding's root is the inflated layout. parent must be non-null in that case.
     * Binding runs after the addView, so a missing child throws even after the view was added.
     */
    public static PontaCardBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.pontaCardLayout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Returns the root passed to bind, typed as ConstraintLayout.
     */
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
