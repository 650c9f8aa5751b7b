/*
 * Gives typed, non-null references to the views of one layout holding a Lottie animation, three
 * material cards and several texts, so callers skip repeated id lookups. inflate builds the tree
 * from the layout resource, optionally adds it to a parent, then passes it to bind. bind looks up
 * eight required children by id in a fixed order and either constructs the binding or throws,
 * naming the first id it could not find. The root must be a ConstraintLayout because bind casts
 * it, and every field is final, so a binding is fixed once built.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ResourceIds;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;

public final class AnimatedCardsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final MaterialCardView cardOne;

    @NonNull
    public final MaterialCardView cardTwo;

    @NonNull
    public final MaterialCardView cardThree;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final Space spacer;

    @NonNull
    public final TextView footerText;

    /**
     * Private, so the only way to get an instance is through bind, which calls this constructor
     * only after every view was found.
     */
    private AnimatedCardsBinding(@NonNull ConstraintLayout rootView, @NonNull LottieAnimationView animationView, @NonNull MaterialCardView cardOne, @NonNull MaterialCardView cardTwo, @NonNull MaterialCardView cardThree, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull Space spacer, @NonNull TextView footerText) {
        this.rootView = rootView;
        this.animationView = animationView;
        this.cardOne = cardOne;
        this.cardTwo = cardTwo;
        this.cardThree = cardThree;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.spacer = spacer;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AnimatedCardsBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false lets parent supply layout parameters for the root
        // without adding it. The add happens on the next lines, so when attachToParent is true
        // parent must be non-null.
        View root = inflater.inflate(LayoutIds.animatedCards, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AnimatedCardsBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so that, after a break, the error path can name exactly
        // the view that was missing.
        int id;
        // Labeled block used as an early exit: any failed lookup breaks out past the return to the
        // throw below, so reaching the return means all eight views were found.
        missingId: {
            id = ResourceIds.cardsAnimationView;
            LottieAnimationView animationView = ViewBindings.findChildViewById(rootView,id);
            if (animationView == null) {
                break missingId;
            }

            id = ResourceIds.cardOne;
            MaterialCardView cardOne = ViewBindings.findChildViewById(rootView,id);
            if (cardOne == null) {
                break missingId;
            }

            id = ResourceIds.cardTwo;
            MaterialCardView cardTwo = ViewBindings.findChildViewById(rootView,id);
            if (cardTwo == null) {
                break missingId;
            }

            id = ResourceIds.cardThree;
            MaterialCardView cardThree = ViewBindings.findChildViewById(rootView,id);
            if (cardThree == null) {
                break missingId;
            }

            id = ResourceIds.cardsTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView,id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.cardsSubtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView,id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ResourceIds.cardsSpacer;
            Space spacer = ViewBindings.findChildViewById(rootView,id);
            if (spacer == null) {
                break missingId;
            }

            id = ResourceIds.cardsFooterText;
            TextView footerText = ViewBindings.findChildViewById(rootView,id);
            if (footerText == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout, even when
            // every child was found.
            return new AnimatedCardsBinding((ConstraintLayout) rootView, animationView, cardOne, cardTwo, cardThree, titleText, subtitleText, spacer, footerText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
