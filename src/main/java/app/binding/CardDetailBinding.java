/*
 * Binds a ConstraintLayout root to six required children: a content layout, name, price and date
 * texts, a MaterialCardView and an image. bind resolves them one by one and throws a
 * NullPointerException naming the first missing ID. Otherwise it hands them to the private
 * constructor, and getRoot returns the bound root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import res.ResourceIds;

public final class CardDetailBinding implements ViewBinding {
    /**
     * Taken from the view with ID k_button_layout.
     */
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final TextView nameText;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final MaterialCardView cardView;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView dateText;
    /**
     * Taken from the view with ID u_image_view_left_image.
     */
    @NonNull
    public final ImageView imageView;

    /**
     * The lookup order fixes which ID is reported when several views are missing. With both the
     * price and date texts absent, id stops at text_view_price, because the date lookup is never
     * reached.
     */
    @NonNull
    public static CardDetailBinding bind(@NonNull final View rootView) {
        int id = ResourceIds.k_button_layout;
        ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (contentLayout != null) {
            id = ResourceIds.text_view_giftcard_name;
            TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (nameText != null) {
                id = ResourceIds.card_view;
                MaterialCardView cardView = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
                if (cardView != null) {
                    id = ResourceIds.text_view_price;
                    TextView priceText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (priceText != null) {
                        id = ResourceIds.text_view_date;
                        TextView dateText = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (dateText != null) {
                            id = ResourceIds.u_image_view_left_image;
                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (imageView != null) {
                                // The root cast runs after all six lookups, so a root of another
                                // class fails with ClassCastException instead of the missing-view
                                // message.
                                return new CardDetailBinding((ConstraintLayout) rootView, contentLayout, nameText, cardView, priceText, dateText, imageView);
                            }
                        }
                    }
                }
            }
        }
        // id still holds the ID of the lookup that returned null, and getResourceName turns it
        // into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Private and called only from bind, so every view it stores has already been checked for null
     * there.
     */
    private CardDetailBinding(@NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout contentLayout, @NonNull TextView nameText, @NonNull MaterialCardView cardView, @NonNull TextView priceText, @NonNull TextView dateText, @NonNull ImageView imageView) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.nameText = nameText;
        this.cardView = cardView;
        this.priceText = priceText;
        this.dateText = dateText;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }
}
