/*
 * Binds the layout_card_button_red layout, a ConstraintLayout root holding a MaterialCardView, two
 * TextViews and a BarrageGuardMaterialButton, to typed fields. bind requires all four children and
 * throws naming the first one missing; the inflate methods create the layout and pass it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class CardButtonBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final BarrageGuardMaterialButton actionButton;
    public final MaterialCardView card;
    public final TextView titleText;
    public final TextView descriptionText;

    private CardButtonBinding(ConstraintLayout root, BarrageGuardMaterialButton actionButton, MaterialCardView card, TextView titleText, TextView descriptionText) {
        this.root = root;
        this.actionButton = actionButton;
        this.card = card;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Checks run in the order action button, card, title, description. id is reassigned before
     * each lookup, so the exception after the nested checks reports the ID that returned null, for
     * example card_title_text when only the title is absent.
     */
    public static CardButtonBinding bind(View v) {
        int id;
        id = ResourceIds.card_action_button;
        BarrageGuardMaterialButton actionButton = ViewBindings.findChildViewById(v, id);
        if (actionButton != null) {
            id = ResourceIds.card_view;
            MaterialCardView card = ViewBindings.findChildViewById(v, id);
            if (card != null) {
                id = ResourceIds.card_title_text;
                TextView titleText = ViewBindings.findChildViewById(v, id);
                if (titleText != null) {
                    id = ResourceIds.card_description_text;
                    TextView descriptionText = ViewBindings.findChildViewById(v, id);
                    if (descriptionText != null) {
                        // titleText and descriptionText share a type, so they must stay in
                        // constructor order; the root cast throws ClassCastException for a
                        // non-ConstraintLayout root.
                        return new CardButtonBinding((ConstraintLayout) v, actionButton, card, titleText, descriptionText);
                    }
                }
            }
        }
        String name = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Convenience form with no parent: the view is neither attached nor given parent-derived
     * layout parameters.
     */
    public static CardButtonBinding inflate(LayoutInflater inflater) {
        return inflateInto(inflater, null, false);
    }

    public static CardButtonBinding inflateInto(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        View root = inflater.inflate(LayoutIds.layout_card_button_red, parent, false);
        if (attachToRoot) { parent.addView(root); }
        return bind(root);
    }
}
