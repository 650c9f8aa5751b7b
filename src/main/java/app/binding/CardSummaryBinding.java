/*
 * Binds an inflatable summary layout whose ConstraintLayout root holds a MaterialCardView, an
 * inner ConstraintLayout, seven text views, six image views, a Group, a Space and a LinearLayout.
 * inflate builds the tree from LayoutIds.card_summary and delegates to bind. bind resolves all
 * eighteen children in a fixed order and throws on the first missing one, or else passes them to
 * the private constructor. getRoot returns the root passed to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ResourceIds;

import com.google.android.material.card.MaterialCardView;

public final class CardSummaryBinding implements ViewBinding {
    @NonNull
    public final MaterialCardView card;
    @NonNull
    public final TextView captionText;
    /**
     * Holds the LinearLayout found under e_content_linear_layout, which is the last lookup in
     * bind.
     */
    @NonNull
    public final LinearLayout contentLayout;
    /**
     * Found under u_image_view; it is a different view from thumbnailImage.
     */
    @NonNull
    public final ImageView iconImage;
    /**
     * The inner ConstraintLayout found under k_constraint_layout, distinct from the root kept in
     * rootLayout.
     */
    @NonNull
    public final ConstraintLayout layout;
    @NonNull
    public final ImageView leftIcon;
    /**
     * A Space found under exchange_spacer. It draws nothing but is required like any other view,
     * so its absence still makes bind throw.
     */
    @NonNull
    public final Space spacer;
    /**
     * Found under exchange_check_icon.
     */
    @NonNull
    public final ImageView checkImage;
    /**
     * Found under u_sub_text_view.
     */
    @NonNull
    public final TextView messageText;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final TextView valueText;
    /**
     * A ConstraintLayout Group found under u_badges. It is a helper rather than a container, so
     * visibility set on it applies to the widgets it references.
     */
    @NonNull
    public final Group badgeGroup;
    @NonNull
    public final ImageView arrowImage;
    @NonNull
    public final TextView amountText;
    @NonNull
    public final TextView titleText;
    /**
     * Found under exchange_icon.
     */
    @NonNull
    public final ImageView thumbnailImage;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final TextView dateText;
    /**
     * The view passed to bind; private because getRoot exposes it.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * The layout is inflated with attachToParent false and then added by hand, so a given parent
     * only supplies layout params during inflation. Passing attachToParent true requires a
     * non-null parent, because addView is called on it.
     */
    @NonNull
    public static CardSummaryBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.card_summary, parent, false);
        if (attachToParent) {
            // addView appends the root as the parent's last child; binding then runs on the same
            // root whether or not it was attached.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each of the eighteen lookups writes its ID into id before searching, so the exception below
     * names the first absent view in this order. If exchange_icon and e_date_text_view are both
     * missing, the message names exchange_icon. A view of the wrong class under a listed ID throws
     * ClassCastException at its cast instead.
     */
    @NonNull
    public static CardSummaryBinding bind(@NonNull final View rootView) {
        int id = ResourceIds.k_card;
        MaterialCardView card = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
        if (card != null) {
            id = ResourceIds.k_constraint_layout;
            ConstraintLayout layout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (layout != null) {
                id = ResourceIds.u_title_text_view;
                TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = ResourceIds.u_sub_text_view;
                    TextView subText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (subText != null) {
                        id = ResourceIds.u_badges;
                        Group badgeGroup = (Group) ViewBindings.findChildViewById(rootView, id);
                        if (badgeGroup != null) {
                            id = ResourceIds.u_image_view;
                            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (iconImage != null) {
                                id = ResourceIds.u_arrow_image_view;
                                ImageView arrowImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (arrowImage != null) {
                                    id = ResourceIds.e_value_text_view;
                                    TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (valueText != null) {
                                        id = ResourceIds.e_label_text_view;
                                        TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (labelText != null) {
                                            id = ResourceIds.e_caption_text_view;
                                            TextView captionText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (captionText != null) {
                                                id = ResourceIds.image_view_left_icon;
                                                ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                if (leftIcon != null) {
                                                    id = ResourceIds.image_views_right_icon;
                                                    ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                    if (rightIcon != null) {
                                                        id = ResourceIds.exchange_icon;
                                                        ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                        if (icon != null) {
                                                            id = ResourceIds.exchange_check_icon;
                                                            ImageView checkIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                            if (checkIcon != null) {
                                                                id = ResourceIds.exchange_spacer;
                                                                Space spacer = (Space) ViewBindings.findChildViewById(rootView, id);
                                                                if (spacer != null) {
                                                                    id = ResourceIds.e_amount_text_view;
                                                                    TextView amountText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (amountText != null) {
                                                                        id = ResourceIds.e_date_text_view;
                                                                        TextView dateText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (dateText != null) {
                                                                            id = ResourceIds.e_content_linear_layout;
                                                                            LinearLayout panel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                            if (panel != null) {
                                                                                // The root cast runs only after every child is
                                                                                // found. The arguments must follow the constructor's
                                                                                // parameter order exactly: subText becomes
                                                                                // messageText, icon becomes thumbnailImage,
                                                                                // checkIcon becomes checkImage and panel becomes
                                                                                // contentLayout.
                                                                                return new CardSummaryBinding((ConstraintLayout) rootView, card, layout, titleText, subText, badgeGroup, iconImage, arrowImage, valueText, labelText, captionText, leftIcon, rightIcon, icon, checkIcon, spacer, amountText, dateText, panel);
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
                        }
                    }
                }
            }
        }
        // The message is the fixed prefix followed by the package-qualified name that
        // getResourceName returns for id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Six ImageView and seven TextView parameters are positional, and their order differs from the
     * field declaration order. Any reordering in bind therefore still compiles but stores views in
     * the wrong fields.
     */
    private CardSummaryBinding(@NonNull ConstraintLayout rootLayout, @NonNull MaterialCardView card, @NonNull ConstraintLayout layout, @NonNull TextView titleText, @NonNull TextView messageText, @NonNull Group badgeGroup, @NonNull ImageView iconImage, @NonNull ImageView arrowImage, @NonNull TextView valueText, @NonNull TextView labelText, @NonNull TextView captionText, @NonNull ImageView leftIcon, @NonNull ImageView rightIcon, @NonNull ImageView thumbnailImage, @NonNull ImageView checkImage, @NonNull Space spacer, @NonNull TextView amountText, @NonNull TextView dateText, @NonNull LinearLayout contentLayout) {
        this.rootLayout = rootLayout;
        this.card = card;
        this.layout = layout;
        this.titleText = titleText;
        this.messageText = messageText;
        this.badgeGroup = badgeGroup;
        this.iconImage = iconImage;
        this.arrowImage = arrowImage;
        this.valueText = valueText;
        this.labelText = labelText;
        this.captionText = captionText;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.thumbnailImage = thumbnailImage;
        this.checkImage = checkImage;
        this.spacer = spacer;
        this.amountText = amountText;
        this.dateText = dateText;
        this.contentLayout = contentLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }
}
