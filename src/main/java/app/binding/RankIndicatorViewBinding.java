/*
 * Inflates or binds the rank indicator layout and exposes fifteen required views: three tier
 * badges, three Lottie animation views, three badge images and six plain indicator views. Both
 * inflate overloads end in bind, which searches for the views one after another in declaration
 * order and either builds the binding or throws a NullPointerException naming the first missing
 * id. The root is kept as a plain View, so no root type is required, and the binding only holds
 * references to views owned by the inflated hierarchy.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import app.res.LayoutIds;
import app.res.ResourceIds;

/**
 * Binding for the content of RankMyselfIndicatorView: a badge and an animation per rank tier, the badge images and the indicator bars.
 */
public final class RankIndicatorViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    /**
     * The three tier badge fields are typed ImageView and bind requires each of them, so a layout
     * variant without one cannot be bound.
     */
    @NonNull
    public final ImageView badgeFirstTier;

    @NonNull
    public final ImageView badgeSecondTier;

    @NonNull
    public final ImageView badgeThirdTier;

    /**
     * A view with this id that is not a LottieAnimationView fails with ClassCastException when
     * bind assigns it, not with the missing-id error.
     */
    @NonNull
    public final LottieAnimationView animationFirstTier;

    @NonNull
    public final LottieAnimationView animationSecondTier;

    @NonNull
    public final LottieAnimationView animationThirdTier;

    /**
     * The badge image fields are ImageViews separate from the three tier badges above; bind looks
     * them up after the animations.
     */
    @NonNull
    public final ImageView badgeImageDefault;

    @NonNull
    public final ImageView badgeImageSecondTier;

    @NonNull
    public final ImageView badgeImageThirdTier;

    /**
     * The indicator fields are typed as plain View, so any widget class with these ids is accepted
     * and no cast can fail for them.
     */
    @NonNull
    public final View indicatorBase;

    @NonNull
    public final View indicatorDefault;

    @NonNull
    public final View indicatorSecondTier;

    /**
     * The third tier has two indicator views, left and right, where the other tiers have one; bind
     * requires both.
     */
    @NonNull
    public final View indicatorThirdTierLeft;

    @NonNull
    public final View indicatorThirdTierRight;

    @NonNull
    public final View indicatorExtra;

    private RankIndicatorViewBinding(
            @NonNull View rootView,
            @NonNull ImageView badgeFirstTier,
            @NonNull ImageView badgeSecondTier,
            @NonNull ImageView badgeThirdTier,
            @NonNull LottieAnimationView animationFirstTier,
            @NonNull LottieAnimationView animationSecondTier,
            @NonNull LottieAnimationView animationThirdTier,
            @NonNull ImageView badgeImageDefault,
            @NonNull ImageView badgeImageSecondTier,
            @NonNull ImageView badgeImageThirdTier,
            @NonNull View indicatorBase,
            @NonNull View indicatorDefault,
            @NonNull View indicatorSecondTier,
            @NonNull View indicatorThirdTierLeft,
            @NonNull View indicatorThirdTierRight,
            @NonNull View indicatorExtra) {
        // Only stores references; the constructor is private, so bind, which checks every view
        // first, is the only way to build one.
        this.rootView = rootView;
        this.badgeFirstTier = badgeFirstTier;
        this.badgeSecondTier = badgeSecondTier;
        this.badgeThirdTier = badgeThirdTier;
        this.animationFirstTier = animationFirstTier;
        this.animationSecondTier = animationSecondTier;
        this.animationThirdTier = animationThirdTier;
        this.badgeImageDefault = badgeImageDefault;
        this.badgeImageSecondTier = badgeImageSecondTier;
        this.badgeImageThirdTier = badgeImageThirdTier;
        this.indicatorBase = indicatorBase;
        this.indicatorDefault = indicatorDefault;
        this.indicatorSecondTier = indicatorSecondTier;
        this.indicatorThirdTierLeft = indicatorThirdTierLeft;
        this.indicatorThirdTierRight = indicatorThirdTierRight;
        this.indicatorExtra = indicatorExtra;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static RankIndicatorViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, so the root has no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RankIndicatorViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the call returns the layout root itself, which bind needs; the
        // parent, when given, only supplies layout params.
        View root = inflater.inflate(LayoutIds.viewRankIndicator, parent, false);
        if (attachToParent) {
            // A true attachToParent requires a non-null parent, because addView is called on it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RankIndicatorViewBinding bind(@NonNull View rootView) {
        // id is overwritten before each of the fifteen lookups, so when a break leaves the block
        // it still holds the id that failed.
        int id;
        missingId: {
            id = ResourceIds.badgeFirstTier;
            ImageView badgeFirstTier = ViewBindings.findChildViewById(rootView, id);
            if (badgeFirstTier == null) {
                break missingId;
            }

            id = ResourceIds.badgeSecondTier;
            ImageView badgeSecondTier = ViewBindings.findChildViewById(rootView, id);
            if (badgeSecondTier == null) {
                break missingId;
            }

            id = ResourceIds.badgeThirdTier;
            ImageView badgeThirdTier = ViewBindings.findChildViewById(rootView, id);
            if (badgeThirdTier == null) {
                break missingId;
            }

            id = ResourceIds.animationFirstTier;
            // Animations are searched only after all three badges, so a layout missing both a
            // badge and an animation reports the badge.
            LottieAnimationView animationFirstTier = ViewBindings.findChildViewById(rootView, id);
            if (animationFirstTier == null) {
                break missingId;
            }

            id = ResourceIds.animationSecondTier;
            LottieAnimationView animationSecondTier = ViewBindings.findChildViewById(rootView, id);
            if (animationSecondTier == null) {
                break missingId;
            }

            id = ResourceIds.animationThirdTier;
            LottieAnimationView animationThirdTier = ViewBindings.findChildViewById(rootView, id);
            if (animationThirdTier == null) {
                break missingId;
            }

            id = ResourceIds.badgeImageDefault;
            ImageView badgeImageDefault = ViewBindings.findChildViewById(rootView, id);
            if (badgeImageDefault == null) {
                break missingId;
            }

            id = ResourceIds.badgeImageSecondTier;
            ImageView badgeImageSecondTier = ViewBindings.findChildViewById(rootView, id);
            if (badgeImageSecondTier == null) {
                break missingId;
            }

            id = ResourceIds.badgeImageThirdTier;
            ImageView badgeImageThirdTier = ViewBindings.findChildViewById(rootView, id);
            if (badgeImageThirdTier == null) {
                break missingId;
            }

            id = ResourceIds.indicatorBase;
            View indicatorBase = ViewBindings.findChildViewById(rootView, id);
            if (indicatorBase == null) {
                break missingId;
            }

            id = ResourceIds.indicatorDefault;
            View indicatorDefault = ViewBindings.findChildViewById(rootView, id);
            if (indicatorDefault == null) {
                break missingId;
            }

            id = ResourceIds.indicatorSecondTier;
            View indicatorSecondTier = ViewBindings.findChildViewById(rootView, id);
            if (indicatorSecondTier == null) {
                break missingId;
            }

            id = ResourceIds.indicatorThirdTierLeft;
            View indicatorThirdTierLeft = ViewBindings.findChildViewById(rootView, id);
            if (indicatorThirdTierLeft == null) {
                break missingId;
            }

            id = ResourceIds.indicatorThirdTierRight;
            View indicatorThirdTierRight = ViewBindings.findChildViewById(rootView, id);
            if (indicatorThirdTierRight == null) {
                break missingId;
            }

            id = ResourceIds.indicatorExtra;
            View indicatorExtra = ViewBindings.findChildViewById(rootView, id);
            if (indicatorExtra == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups succeed; the argument order must match the
            // constructor's parameter order exactly, since many parameters share a type and a swap
            // would still compile.
            return new RankIndicatorViewBinding(rootView, badgeFirstTier, badgeSecondTier, badgeThirdTier, animationFirstTier, animationSecondTier, animationThirdTier, badgeImageDefault, badgeImageSecondTier, badgeImageThirdTier, indicatorBase, indicatorDefault, indicatorSecondTier, indicatorThirdTierLeft, indicatorThirdTierRight, indicatorExtra);
        }
        // Reached only by a break: e.g. if indicatorSecondTier is missing, the eleven earlier
        // lookups have succeeded, id is ResourceIds.indicatorSecondTier and the message carries
        // its resource name; later views are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
