/*
 * Binds a ConstraintLayout-rooted card layout. Its children are two material cards, a title, a
 * divider, two images, a nested ConstraintLayout container, a custom card view, a guarded button
 * and two labels. An instance is built either from an existing view with bind, or by inflating
 * LayoutIds.cardLayout through inflate, which always ends in bind. bind checks the eleven children
 * in a fixed order and throws on the first one missing. The resulting object only exposes the
 * views it found.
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

import com.google.android.material.card.MaterialCardView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;
import jp.zenrador.myponta.presentation.view.PontaCardView;

public final class CardLayoutBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final MaterialCardView firstCard;
    public final TextView titleText;
    /**
     * Looked up with ResourceIds.spacerId, the same id PontaCardBinding2 uses for its spacer
     * field.
     */
    public final View divider;
    public final MaterialCardView secondCard;
    public final ImageView leftImage;
    public final ImageView rightImage;
    /**
     * Nested layout found by ResourceIds.containerId; the root itself is held separately in root.
     */
    public final ConstraintLayout container;
    public final PontaCardView pontaCard;
    public final BarrageGuardMaterialButton button;
    public final TextView label1;
    public final TextView label2;

    /**
     * Private, so only bind creates instances, and only after every argument has passed its null
     * check.
     */
    private CardLayoutBinding(ConstraintLayout root, MaterialCardView firstCard, TextView titleText, View divider,
                              MaterialCardView secondCard, ImageView leftImage, ImageView rightImage,
                              ConstraintLayout container, PontaCardView pontaCard, BarrageGuardMaterialButton button,
                              TextView label1, TextView label2) {
        this.root = root;
        this.firstCard = firstCard;
        this.titleText = titleText;
        this.divider = divider;
        this.secondCard = secondCard;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.container = container;
        this.pontaCard = pontaCard;
        this.button = button;
        this.label1 = label1;
        this.label2 = label2;
    }

    /**
     * Each lookup runs only after the one before it succeeded, and id always holds the id just
     * looked up. Example: with firstCard, titleText and divider present but secondCard missing,
     * control falls out of the nest with id equal to ResourceIds.secondCardId, and the thrown
     * message names that view. If several children are absent, only the first in this order is
     * reported.
     */
    public static CardLayoutBinding bind(View view) {
        int id = ResourceIds.firstCardId;
        MaterialCardView firstCard = (MaterialCardView) ViewBindings.findChildViewById(view, id);
        if (firstCard != null) {
            id = ResourceIds.titleTextId;
            TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
            if (titleText != null) {
                id = ResourceIds.spacerId;
                View divider = ViewBindings.findChildViewById(view, id);
                if (divider != null) {
                    id = ResourceIds.secondCardId;
                    MaterialCardView secondCard = (MaterialCardView) ViewBindings.findChildViewById(view, id);
                    if (secondCard != null) {
                        id = ResourceIds.leftImageId;
                        ImageView leftImage = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (leftImage != null) {
                            id = ResourceIds.rightImageId;
                            ImageView rightImage = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (rightImage != null) {
                                id = ResourceIds.containerId;
                                ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                if (container != null) {
                                    id = ResourceIds.pontaCardId;
                                    PontaCardView pontaCard = (PontaCardView) ViewBindings.findChildViewById(view, id);
                                    if (pontaCard != null) {
                                        id = ResourceIds.buttonId;
                                        BarrageGuardMaterialButton button = (BarrageGuardMaterialButton) ViewBindings.findChildViewById(view, id);
                                        if (button != null) {
                                            id = ResourceIds.label1Id;
                                            TextView label1 = (TextView) ViewBindings.findChildViewById(view, id);
                                            if (label1 != null) {
                                                id = ResourceIds.label2Id;
                                                TextView label2 = (TextView) ViewBindings.findChildViewById(view, id);
                                                if (label2 != null) {
                                                    // All eleven children were found. The root is cast
                                                    // last, so a root that is not a ConstraintLayout
                                                    // throws ClassCastException only here.
                                                    return new CardLayoutBinding((ConstraintLayout) view,
                                                            firstCard, titleText, divider, secondCard, leftImage,
                                                            rightImage, container, pontaCard, button, label1, label2);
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
        // The message carries the resource name of whichever id was being looked up when a null
        // came back.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    /**
     * Inflates with no parent and no attachment, so the inflated root gets no layout params from a
     * parent.
     */
    public static CardLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false and adds the view itself when attachToParent is
     * true. As a result, the returned binding's root is the inflated layout, never parent. parent
     * must be non-null whenever attachToParent is true, since addView is called on it.
     */
    public static CardLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.cardLayout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // Binding runs after the optional addView, so a missing child throws even though the view
        // was already added to parent.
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
