/*
 * Holds the twenty-one required views of a scrolling layout made of a NestedScrollView, Lottie
 * animations, menu buttons and a bottom area. Only bind creates it, from a root already inflated
 * elsewhere. Unlike the dialog binding there is no inflate, so the caller inflates the layout and
 * passes in its root. Lookups run in field order and stop at the first missing ID, which is
 * reported by resource name. Once built, every field is non-null and fixed.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

/**
 * Binding for the temporary member home: the scrolling sections with their animations, the section menu and the bottom buttons.
 */
public final class BarcodeDialogFragment2 implements ViewBinding {
    /**
     * The root passed to bind, cast to ConstraintLayout; getRoot returns it unchanged.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found like every other field, by searching below the root, so where it sits in the hierarchy
     * does not matter to bind.
     */
    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final LottieAnimationView topAnimation;

    @NonNull
    public final LottieAnimationView topSubAnimation;

    /**
     * A plain ImageView; the binding never changes its visibility.
     */
    @NonNull
    public final ImageView scrollHint;

    /**
     * Six menu buttons, one overview and five numbered, each looked up on its own; the binding
     * does not group them, so code acting on all of them must name each field.
     */
    @NonNull
    public final BarrageGuardMaterialButton overviewMenuButton;

    @NonNull
    public final BarrageGuardMaterialButton firstSectionMenuButton;

    @NonNull
    public final BarrageGuardMaterialButton secondSectionMenuButton;

    @NonNull
    public final BarrageGuardMaterialButton thirdSectionMenuButton;

    @NonNull
    public final BarrageGuardMaterialButton fourthSectionMenuButton;

    @NonNull
    public final BarrageGuardMaterialButton fifthSectionMenuButton;

    @NonNull
    public final ConstraintLayout overviewSection;

    /**
     * Six animation views follow, one feature and five numbered; like the two top ones, they are
     * only found here, and the binding sets no animation on them.
     */
    @NonNull
    public final LottieAnimationView featureAnimation;

    @NonNull
    public final LottieAnimationView firstSectionAnimation;

    @NonNull
    public final LottieAnimationView secondSectionAnimation;

    @NonNull
    public final LottieAnimationView thirdSectionAnimation;

    @NonNull
    public final LottieAnimationView fourthSectionAnimation;

    @NonNull
    public final LottieAnimationView fifthSectionAnimation;

    @NonNull
    public final Space bottomSpace;

    @NonNull
    public final ConstraintLayout bottomArea;

    /**
     * Both bottom buttons are BarrageGuardMaterialButton; the binding attaches no listeners to
     * them.
     */
    @NonNull
    public final BarrageGuardMaterialButton storeServiceButton;

    @NonNull
    public final BarrageGuardMaterialButton actionButton;

    /**
     * Private: bind is the only way in, after every lookup has succeeded, so no instance exists
     * with a null field.
     */
    private BarcodeDialogFragment2(@NonNull ConstraintLayout rootView,
            @NonNull NestedScrollView scrollView,
            @NonNull LottieAnimationView topAnimation,
            @NonNull LottieAnimationView topSubAnimation,
            @NonNull ImageView scrollHint,
            @NonNull BarrageGuardMaterialButton overviewMenuButton,
            @NonNull BarrageGuardMaterialButton firstSectionMenuButton,
            @NonNull BarrageGuardMaterialButton secondSectionMenuButton,
            @NonNull BarrageGuardMaterialButton thirdSectionMenuButton,
            @NonNull BarrageGuardMaterialButton fourthSectionMenuButton,
            @NonNull BarrageGuardMaterialButton fifthSectionMenuButton,
            @NonNull ConstraintLayout overviewSection,
            @NonNull LottieAnimationView featureAnimation,
            @NonNull LottieAnimationView firstSectionAnimation,
            @NonNull LottieAnimationView secondSectionAnimation,
            @NonNull LottieAnimationView thirdSectionAnimation,
            @NonNull LottieAnimationView fourthSectionAnimation,
            @NonNull LottieAnimationView fifthSectionAnimation,
            @NonNull Space bottomSpace,
            @NonNull ConstraintLayout bottomArea,
            @NonNull BarrageGuardMaterialButton storeServiceButton,
            @NonNull BarrageGuardMaterialButton actionButton) {
        // Assignments only: the constructor does no checks, since bind has already rejected nulls.
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.topAnimation = topAnimation;
        this.topSubAnimation = topSubAnimation;
        this.scrollHint = scrollHint;
        this.overviewMenuButton = overviewMenuButton;
        this.firstSectionMenuButton = firstSectionMenuButton;
        this.secondSectionMenuButton = secondSectionMenuButton;
        this.thirdSectionMenuButton = thirdSectionMenuButton;
        this.fourthSectionMenuButton = fourthSectionMenuButton;
        this.fifthSectionMenuButton = fifthSectionMenuButton;
        this.overviewSection = overviewSection;
        this.featureAnimation = featureAnimation;
        this.firstSectionAnimation = firstSectionAnimation;
        this.secondSectionAnimation = secondSectionAnimation;
        this.thirdSectionAnimation = thirdSectionAnimation;
        this.fourthSectionAnimation = fourthSectionAnimation;
        this.fifthSectionAnimation = fifthSectionAnimation;
        this.bottomSpace = bottomSpace;
        this.bottomArea = bottomArea;
        this.storeServiceButton = storeServiceButton;
        this.actionButton = actionButton;
    }

    /**
     * Required by ViewBinding; returns the same root on every call, never a new view.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Fails fast with a NullPointerException naming the first missing ID; a view of the wrong
     * class fails instead with a ClassCastException at its assignment.
     */
    @NonNull
    public static BarcodeDialogFragment2 bind(@NonNull View rootView) {
        // Declared outside the labelled block so the throw after it can still read the last ID
        // tried.
        int id;
        // A labelled block stands in for nested ifs: each failed lookup breaks out and skips the
        // return.
        missingId: {
            id = ResourceIds.scrollView;
            // findChildViewById checks each direct child and its subtree, never the root, so the
            // root's own ID cannot match.
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // For example, if topAnimation were missing, id would still hold
            // ResourceIds.topAnimation at the break, and the message would name that entry.
            id = ResourceIds.topAnimation;
            LottieAnimationView topAnimation = ViewBindings.findChildViewById(rootView, id);
            if (topAnimation == null) {
                break missingId;
            }

            id = ResourceIds.topSubAnimation;
            LottieAnimationView topSubAnimation = ViewBindings.findChildViewById(rootView, id);
            if (topSubAnimation == null) {
                break missingId;
            }

            id = ResourceIds.scrollHint;
            ImageView scrollHint = ViewBindings.findChildViewById(rootView, id);
            if (scrollHint == null) {
                break missingId;
            }

            // The menu buttons are checked before the sections, so a missing menu button is
            // reported even when a section is missing as well.
            id = ResourceIds.overviewMenuButton;
            BarrageGuardMaterialButton overviewMenuButton = ViewBindings.findChildViewById(rootView, id);
            if (overviewMenuButton == null) {
                break missingId;
            }

            id = ResourceIds.firstSectionMenuButton;
            BarrageGuardMaterialButton firstSectionMenuButton = ViewBindings.findChildViewById(rootView, id);
            if (firstSectionMenuButton == null) {
                break missingId;
            }

            // Each numbered menu button follows the same store, search and check step; a new
            // button needs a field, a constructor parameter, an assignment and a step like this
            // one.
            id = ResourceIds.secondSectionMenuButton;
            BarrageGuardMaterialButton secondSectionMenuButton = ViewBindings.findChildViewById(rootView, id);
            if (secondSectionMenuButton == null) {
                break missingId;
            }

            id = ResourceIds.thirdSectionMenuButton;
            BarrageGuardMaterialButton thirdSectionMenuButton = ViewBindings.findChildViewById(rootView, id);
            if (thirdSectionMenuButton == null) {
                break missingId;
            }

            id = ResourceIds.fourthSectionMenuButton;
            BarrageGuardMaterialButton fourthSectionMenuButton = ViewBindings.findChildViewById(rootView, id);
            if (fourthSectionMenuButton == null) {
                break missingId;
            }

            id = ResourceIds.fifthSectionMenuButton;
            BarrageGuardMaterialButton fifthSectionMenuButton = ViewBindings.findChildViewById(rootView, id);
            if (fifthSectionMenuButton == null) {
                break missingId;
            }

            // overviewSection is a ConstraintLayout; a different view type under this ID throws
            // ClassCastException instead of the missing-view error.
            id = ResourceIds.overviewSection;
            ConstraintLayout overviewSection = ViewBindings.findChildViewById(rootView, id);
            if (overviewSection == null) {
                break missingId;
            }

            id = ResourceIds.featureAnimation;
            LottieAnimationView featureAnimation = ViewBindings.findChildViewById(rootView, id);
            if (featureAnimation == null) {
                break missingId;
            }

            id = ResourceIds.firstSectionAnimation;
            LottieAnimationView firstSectionAnimation = ViewBindings.findChildViewById(rootView, id);
            if (firstSectionAnimation == null) {
                break missingId;
            }

            id = ResourceIds.secondSectionAnimation;
            LottieAnimationView secondSectionAnimation = ViewBindings.findChildViewById(rootView, id);
            if (secondSectionAnimation == null) {
                break missingId;
            }

            id = ResourceIds.thirdSectionAnimation;
            LottieAnimationView thirdSectionAnimation = ViewBindings.findChildViewById(rootView, id);
            if (thirdSectionAnimation == null) {
                break missingId;
            }

            id = ResourceIds.fourthSectionAnimation;
            LottieAnimationView fourthSectionAnimation = ViewBindings.findChildViewById(rootView, id);
            if (fourthSectionAnimation == null) {
                break missingId;
            }

            id = ResourceIds.fifthSectionAnimation;
            LottieAnimationView fifthSectionAnimation = ViewBindings.findChildViewById(rootView, id);
            if (fifthSectionAnimation == null) {
                break missingId;
            }

            // bottomSpace is a Space, which draws nothing but must still exist under its ID for
            // bind to succeed.
            id = ResourceIds.bottomSpace;
            Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
            if (bottomSpace == null) {
                break missingId;
            }

            id = ResourceIds.bottomArea;
            ConstraintLayout bottomArea = ViewBindings.findChildViewById(rootView, id);
            if (bottomArea == null) {
                break missingId;
            }

            id = ResourceIds.storeServiceButton;
            BarrageGuardMaterialButton storeServiceButton = ViewBindings.findChildViewById(rootView, id);
            if (storeServiceButton == null) {
                break missingId;
            }

            // Last lookup: reaching the return means all twenty-one views were found.
            id = ResourceIds.actionButton;
            BarrageGuardMaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order; swapping two of the same type,
            // such as two menu buttons, would still compile but bind the wrong views.
            return new BarcodeDialogFragment2((ConstraintLayout) rootView, scrollView, topAnimation, topSubAnimation, scrollHint, overviewMenuButton, firstSectionMenuButton, secondSectionMenuButton, thirdSectionMenuButton, fourthSectionMenuButton, fifthSectionMenuButton, overviewSection, featureAnimation, firstSectionAnimation, secondSectionAnimation, thirdSectionAnimation, fourthSectionAnimation, fifthSectionAnimation, bottomSpace, bottomArea, storeServiceButton, actionButton);
        }
        // getResourceName gives package:type/entry, so the error names the entry missing from the
        // layout.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure surfaces at bind time, before any caller code touches the views.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
