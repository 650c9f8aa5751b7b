/*
 * Binds a ConstraintLayout-rooted layout to typed public fields: five guidelines, five
 * LottieAnimationView instances and a background ImageView. bind looks up each required child by
 * resource ID in a fixed chain. It either builds the binding with all eleven children or throws
 * naming the first one missing. inflate creates the layout from layout_animation_hybrid and passes
 * it through bind. The fields are final and set only in the private constructor, so a binding
 * holds every view or is never created.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class AnimationGuideBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same view that was passed to bind, cast to ConstraintLayout.
     */
    private final ConstraintLayout root;

    public final Guideline guidelineCenter;
    public final Guideline guidelineEnd;
    public final Guideline guidelineStart;
    public final Guideline guidelineTop;

    public final LottieAnimationView idleAnimation;
    public final LottieAnimationView loadingAnimation;
    public final LottieAnimationView successAnimation;
    public final LottieAnimationView errorAnimation;
    public final LottieAnimationView celebrationAnimation;
    public final Guideline guidelineBottom;
    public final ImageView backgroundImage;

    /**
     * Arguments are positional, and five share the Guideline type while five share
     * LottieAnimationView, so swapping two of the same type still compiles. bind must pass them in
     * this exact order, which differs from the lookup order.
     */
    private AnimationGuideBinding(ConstraintLayout root, Guideline guidelineCenter, Guideline guidelineEnd, Guideline guidelineStart, Guideline guidelineTop, LottieAnimationView idleAnimation, LottieAnimationView loadingAnimation, LottieAnimationView successAnimation, LottieAnimationView errorAnimation, LottieAnimationView celebrationAnimation, Guideline guidelineBottom, ImageView backgroundImage) {
        this.root = root;
        this.guidelineCenter = guidelineCenter;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.guidelineTop = guidelineTop;
        this.idleAnimation = idleAnimation;
        this.loadingAnimation = loadingAnimation;
        this.successAnimation = successAnimation;
        this.errorAnimation = errorAnimation;
        this.celebrationAnimation = celebrationAnimation;
        this.guidelineBottom = guidelineBottom;
        this.backgroundImage = backgroundImage;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Each lookup runs only when every earlier one succeeded, and id is overwritten before each
     * one, so when the chain breaks id still holds the ID that returned null. For example, if
     * guideline_top is absent, id equals ResourceIds.guideline_top, the exception names that
     * resource, and later views are never looked up.
     */
    public static AnimationGuideBinding bind(View v) {
        int id;
        id = ResourceIds.guideline_start;
        Guideline guidelineStart = ViewBindings.findChildViewById(v, id);
        if (guidelineStart != null) {
            id = ResourceIds.guideline_end;
            Guideline guidelineEnd = ViewBindings.findChildViewById(v, id);
            if (guidelineEnd != null) {
                id = ResourceIds.guideline_top;
                Guideline guidelineTop = ViewBindings.findChildViewById(v, id);
                if (guidelineTop != null) {
                    id = ResourceIds.guideline_bottom;
                    Guideline guidelineBottom = ViewBindings.findChildViewById(v, id);
                    if (guidelineBottom != null) {
                        id = ResourceIds.guideline_center;
                        Guideline guidelineCenter = ViewBindings.findChildViewById(v, id);
                        if (guidelineCenter != null) {
                            id = ResourceIds.loading_animation;
                            LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(v, id);
                            if (loadingAnimation != null) {
                                id = ResourceIds.success_animation;
                                LottieAnimationView successAnimation = ViewBindings.findChildViewById(v, id);
                                if (successAnimation != null) {
                                    id = ResourceIds.error_animation;
                                    LottieAnimationView errorAnimation = ViewBindings.findChildViewById(v, id);
                                    if (errorAnimation != null) {
                                        id = ResourceIds.idle_animation;
                                        LottieAnimationView idleAnimation = ViewBindings.findChildViewById(v, id);
                                        if (idleAnimation != null) {
                                            id = ResourceIds.celebration_animation;
                                            LottieAnimationView celebrationAnimation = ViewBindings.findChildViewById(v, id);
                                            if (celebrationAnimation != null) {
                                                id = ResourceIds.background_image;
                                                ImageView backgroundImage = ViewBindings.findChildViewById(v, id);
                                                if (backgroundImage != null) {
                                                    // The cast assumes the root is a ConstraintLayout;
                                                    // any other root type throws ClassCastException
                                                    // here, after all children were found.
                                                    return new AnimationGuideBinding((ConstraintLayout) v, guidelineCenter, guidelineEnd, guidelineStart, guidelineTop, idleAnimation, loadingAnimation, successAnimation, errorAnimation, celebrationAnimation, guidelineBottom, backgroundImage);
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
        // Reached only when some lookup returned null; getResourceName turns the saved ID into its
        // full resource name for the message.
        String name = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Inflating with attachToRoot false lets parent supply layout parameters while the return
     * value stays the inflated view rather than parent. The view is then added by hand when
     * requested, and bind always runs on the new root.
     */
    public static AnimationGuideBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        View root = inflater.inflate(LayoutIds.layout_animation_hybrid, parent, false);
        if (attachToRoot) { parent.addView(root); }
        return bind(root);
    }
}
