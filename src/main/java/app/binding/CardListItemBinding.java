/*
 * Binds a card-list item layout whose ConstraintLayout root holds three MaterialCardViews, an
 * image, a text, an inner ConstraintLayout and a guarded button. inflate creates the layout from
 * ColorIds.cardListItem, optionally attaches it to a parent, then passes it to bind. bind finds
 * the seven children by id in a fixed order and throws an exception naming the first one that is
 * absent. The resulting binding keeps the root for getRoot and exposes the children as final
 * fields.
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

import app.res.ResourceIds;
import app.res.ColorIds;

import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

public final class CardListItemBinding implements ViewBinding {
    @NonNull
    public final BarrageGuardMaterialButton cardButton;

    @NonNull
    public final ConstraintLayout cardLayout;

    @NonNull
    public final ImageView cardImage;

    @NonNull
    public final TextView cardText;

    /**
     * Distinct from cardLayout: this is the item's own root, while cardLayout is a nested
     * ConstraintLayout found by id.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialCardView firstCard;

    @NonNull
    public final MaterialCardView secondCard;

    /**
     * thirdCard is bound from the id mainCard, not from an id named after the field.
     */
    @NonNull
    public final MaterialCardView thirdCard;

    /**
     * The parameter order mirrors the lookups in bind. The three MaterialCardViews share a type,
     * as do the two ConstraintLayouts, so reordering compiles but misassigns them.
     */
    private CardListItemBinding(
            @NonNull ConstraintLayout constraintLayout,
            @NonNull MaterialCardView materialCardView,
            @NonNull MaterialCardView materialCardView2,
            @NonNull ImageView imageView,
            @NonNull TextView textView,
            @NonNull MaterialCardView materialCardView3,
            @NonNull ConstraintLayout constraintLayout2,
            @NonNull BarrageGuardMaterialButton barrageGuardMaterialButton) {
        this.rootView = constraintLayout;
        this.firstCard = materialCardView;
        this.secondCard = materialCardView2;
        this.cardImage = imageView;
        this.cardText = textView;
        this.thirdCard = materialCardView3;
        this.cardLayout = constraintLayout2;
        this.cardButton = barrageGuardMaterialButton;
    }

    @NonNull
    public static CardListItemBinding bind(@NonNull View rootView) {
        // i tracks the id currently being looked up. If firstCard and secondCard exist but
        // cardImage does not, the fallthrough reports cardImage.
        int i = ResourceIds.firstCard;
        MaterialCardView materialCardView = (MaterialCardView) ViewBindings.findChildViewById(rootView, i);
        if (materialCardView != null) {
            i = ResourceIds.secondCard;
            MaterialCardView materialCardView2 = (MaterialCardView) ViewBindings.findChildViewById(rootView, i);
            if (materialCardView2 != null) {
                i = ResourceIds.cardImage;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, i);
                if (imageView != null) {
                    i = ResourceIds.cardText;
                    TextView textView = (TextView) ViewBindings.findChildViewById(rootView, i);
                    if (textView != null) {
                        i = ResourceIds.mainCard;
                        MaterialCardView materialCardView3 = (MaterialCardView) ViewBindings.findChildViewById(rootView, i);
                        if (materialCardView3 != null) {
                            i = ResourceIds.cardLayout;
                            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, i);
                            if (constraintLayout != null) {
                                i = ResourceIds.cardButton;
                                BarrageGuardMaterialButton barrageGuardMaterialButton = (BarrageGuardMaterialButton) ViewBindings.findChildViewById(rootView, i);
                                if (barrageGuardMaterialButton != null) {
                                    // Casting rootView fails with ClassCastException if the
                                    // inflated root is not a ConstraintLayout.
                                    return new CardListItemBinding(
                                        (ConstraintLayout) rootView,
                                        materialCardView,
                                        materialCardView2,
                                        imageView,
                                        textView,
                                        materialCardView3,
                                        constraintLayout,
                                        barrageGuardMaterialButton
                                    );
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CardListItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with attachToRoot false but with a parent lets the inflater build layout
        // params for that parent without adding the view. As a result, bind receives the item's
        // own root rather than the parent.
        View itemView = layoutInflater.inflate(ColorIds.cardListItem, viewGroup, false);
        // When attachToParent is true the caller must pass a non-null viewGroup, since addView is
        // called on it directly.
        if (attachToParent) {
            viewGroup.addView(itemView);
        }
        // bind runs after any attach, so a missing child throws only once the item is already in
        // the parent.
        return bind(itemView);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
