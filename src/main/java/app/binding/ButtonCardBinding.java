/*
 * Holds typed references to the children of a ConstraintLayout-rooted layout: a MaterialCardView,
 * two BarrageGuardMaterialButtons, title and subtitle texts, left and right images, a
 * ConstraintLayout and a LinearLayout. The static bind method looks up every required child under
 * a given root in a fixed order. It stops at the first child that is absent and throws; otherwise
 * it passes them all to the private constructor, which stores them in final fields. getRoot
 * returns the root that was bound.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import res.ResourceIds;

import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

public final class ButtonCardBinding implements ViewBinding {
    /**
     * Bound from the view with ID k_sub_button, cast to MaterialCardView.
     */
    @NonNull
    public final MaterialCardView cardView;
    /**
     * Bound from the view with ID k_button_layout.
     */
    @NonNull
    public final ConstraintLayout actionLayout;
    @NonNull
    public final ImageView leftImage;
    /**
     * Bound from the view with ID u_top_linear_layout.
     */
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final BarrageGuardMaterialButton secondaryButton;
    @NonNull
    public final ImageView rightImage;
    @NonNull
    public final TextView subtitleText;
    /**
     * The very view passed to bind rather than a looked-up child; kept private because getRoot
     * exposes it.
     */
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final BarrageGuardMaterialButton primaryButton;

    /**
     * Before each lookup the ID is written into id, so when a lookup returns null the nested ifs
     * fall through with id still naming that view. For example, if the title text is absent, id is
     * k_title_text_view and no later lookup runs. A view found under an ID but of another class
     * makes its cast throw ClassCastException instead.
     */
    @NonNull
    public static ButtonCardBinding bind(@NonNull final View rootView) {
        int id = ResourceIds.k_main_button;
        BarrageGuardMaterialButton primaryButton = (BarrageGuardMaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (primaryButton != null) {
            id = ResourceIds.k_sub_button;
            MaterialCardView card = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (card != null) {
                id = ResourceIds.k_title_text_view;
                TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = ResourceIds.k_sub_text_view;
                    TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (subtitleText != null) {
                        id = ResourceIds.k_exchange_button;
                        BarrageGuardMaterialButton secondaryButton = (BarrageGuardMaterialButton) ViewBindings.findChildViewById(rootView, id);
                        if (secondaryButton != null) {
                            id = ResourceIds.k_button_layout;
                            ConstraintLayout buttonLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                            if (buttonLayout != null) {
                                id = ResourceIds.u_image_view_left_image;
                                ImageView leftImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (leftImage != null) {
                                    id = ResourceIds.u_image_view_right_image;
                                    ImageView rightImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                    if (rightImage != null) {
                                        id = ResourceIds.u_top_linear_layout;
                                        LinearLayout topLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (topLayout != null) {
                                            // rootView is cast only here, after every child is
                                            // found, so a root that is not a ConstraintLayout
                                            // throws ClassCastException rather than the
                                            // missing-view error.
                                            return new ButtonCardBinding((ConstraintLayout) rootView, primaryButton, card, titleText, subtitleText, secondaryButton, buttonLayout, leftImage, rightImage, topLayout);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the integer ID into its resource name for the message, and throws
        // Resources.NotFoundException if the ID is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Arguments are positional and several share a type, so swapping the two buttons or the two
     * images in the call from bind would still compile but bind each field to the other view.
     */
    private ButtonCardBinding(@NonNull final ConstraintLayout rootView, @NonNull final BarrageGuardMaterialButton primaryButton, @NonNull final MaterialCardView card, @NonNull final TextView titleText, @NonNull final TextView subtitleText, @NonNull final BarrageGuardMaterialButton secondaryButton, @NonNull final ConstraintLayout buttonLayout, @NonNull final ImageView leftImage, @NonNull final ImageView rightImage, @NonNull final LinearLayout topLayout) {
        this.rootLayout = rootView;
        this.primaryButton = primaryButton;
        this.cardView = card;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.secondaryButton = secondaryButton;
        this.actionLayout = buttonLayout;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.footerLayout = topLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }
}
