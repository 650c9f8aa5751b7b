/*
 * Gives typed access to a layout under a ConstraintLayout root. It holds a header card, a logo
 * image, four custom benefit views, a scroll view, a nested ConstraintLayout, five texts, six
 * dividers and a barrier. Two inflate overloads build the tree, the shorter one inflating with no
 * parent, and both end in bind. bind looks up twenty children in a fixed order and throws, naming
 * the first missing id, before constructing anything, so a returned binding has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ResourceIds;

import com.google.android.material.card.MaterialCardView;

import jp.zenrador.myponta.presentation.view.RankBenefitView;

public final class RankBenefitBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialCardView headerCard;

    @NonNull
    public final View dividerOne;

    @NonNull
    public final View dividerTwo;

    @NonNull
    public final View dividerThree;

    @NonNull
    public final View dividerFour;

    @NonNull
    public final View dividerFive;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final RankBenefitView benefitOne;

    @NonNull
    public final RankBenefitView benefitTwo;

    @NonNull
    public final RankBenefitView benefitThree;

    @NonNull
    public final RankBenefitView benefitFour;

    @NonNull
    public final Barrier barrier;

    @NonNull
    public final ScrollView scrollView;

    /**
     * Unlike the root, this is a descendant found by its own id, so it is a separate view from
     * getRoot.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView textOne;

    @NonNull
    public final TextView textTwo;

    @NonNull
    public final TextView textThree;

    @NonNull
    public final TextView textFour;

    @NonNull
    public final TextView textFive;

    @NonNull
    public final View footerDivider;

    /**
     * Private, so instances come only from bind, which calls it with all twenty views non-null.
     */
    private RankBenefitBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView headerCard, @NonNull View dividerOne, @NonNull View dividerTwo, @NonNull View dividerThree, @NonNull View dividerFour, @NonNull View dividerFive, @NonNull ImageView logoImage, @NonNull RankBenefitView benefitOne, @NonNull RankBenefitView benefitTwo, @NonNull RankBenefitView benefitThree, @NonNull RankBenefitView benefitFour, @NonNull Barrier barrier, @NonNull ScrollView scrollView, @NonNull ConstraintLayout contentLayout, @NonNull TextView textOne, @NonNull TextView textTwo, @NonNull TextView textThree, @NonNull TextView textFour, @NonNull TextView textFive, @NonNull View footerDivider) {
        this.rootView = rootView;
        this.headerCard = headerCard;
        this.dividerOne = dividerOne;
        this.dividerTwo = dividerTwo;
        this.dividerThree = dividerThree;
        this.dividerFour = dividerFour;
        this.dividerFive = dividerFive;
        this.logoImage = logoImage;
        this.benefitOne = benefitOne;
        this.benefitTwo = benefitTwo;
        this.benefitThree = benefitThree;
        this.benefitFour = benefitFour;
        this.barrier = barrier;
        this.scrollView = scrollView;
        this.contentLayout = contentLayout;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
        this.footerDivider = footerDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the outer ConstraintLayout passed to bind, not the nested contentLayout.
        return rootView;
    }

    /**
     * Passes a null parent with no attach, so the returned root is attached nowhere. With no
     * parent, LayoutInflater ignores the layout_* attributes on the layout's root element.
     */
    @NonNull
    public static RankBenefitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RankBenefitBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when present, only shapes the root's layout parameters; attachment is
        // deferred to the next lines. attachToParent true therefore requires a non-null parent,
        // since the addView call below uses it directly.
        View root = inflater.inflate(LayoutIds.rankBenefit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RankBenefitBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup; after a break, it identifies which of the twenty
        // views was absent.
        int id;
        // Every check below breaks out on null, so the order decides the error: e.g. a layout
        // missing both dividerThree and textTwo reports only dividerThree, since it is checked
        // first.
        missingId: {
            id = ResourceIds.rankHeaderCard;
            // findChildViewById scans the root's children and their subtrees in child order,
            // returning the first match and never the root itself.
            MaterialCardView headerCard = ViewBindings.findChildViewById(rootView,id);
            if (headerCard == null) {
                break missingId;
            }

            id = ResourceIds.rankDividerOne;
            View dividerOne = ViewBindings.findChildViewById(rootView,id);
            if (dividerOne == null) {
                break missingId;
            }

            id = ResourceIds.rankDividerTwo;
            View dividerTwo = ViewBindings.findChildViewById(rootView,id);
            if (dividerTwo == null) {
                break missingId;
            }

            id = ResourceIds.rankDividerThree;
            View dividerThree = ViewBindings.findChildViewById(rootView,id);
            if (dividerThree == null) {
                break missingId;
            }

            id = ResourceIds.rankDividerFour;
            View dividerFour = ViewBindings.findChildViewById(rootView,id);
            if (dividerFour == null) {
                break missingId;
            }

            id = ResourceIds.rankDividerFive;
            View dividerFive = ViewBindings.findChildViewById(rootView,id);
            if (dividerFive == null) {
                break missingId;
            }

            id = ResourceIds.rankLogoImage;
            ImageView logoImage = ViewBindings.findChildViewById(rootView,id);
            if (logoImage == null) {
                break missingId;
            }

            id = ResourceIds.rankBenefitOne;
            // The custom RankBenefitView type is applied by the assignment's cast, so a view of
            // another class with this id throws ClassCastException rather than failing the null
            // check.
            RankBenefitView benefitOne = ViewBindings.findChildViewById(rootView,id);
            if (benefitOne == null) {
                break missingId;
            }

            id = ResourceIds.rankBenefitTwo;
            RankBenefitView benefitTwo = ViewBindings.findChildViewById(rootView,id);
            if (benefitTwo == null) {
                break missingId;
            }

            id = ResourceIds.rankBenefitThree;
            RankBenefitView benefitThree = ViewBindings.findChildViewById(rootView,id);
            if (benefitThree == null) {
                break missingId;
            }

            id = ResourceIds.rankBenefitFour;
            RankBenefitView benefitFour = ViewBindings.findChildViewById(rootView,id);
            if (benefitFour == null) {
                break missingId;
            }

            id = ResourceIds.rankBarrier;
            // Barrier is a ConstraintLayout helper; it is required here like any visible view, so
            // a layout without it fails bind.
            Barrier barrier = ViewBindings.findChildViewById(rootView,id);
            if (barrier == null) {
                break missingId;
            }

            id = ResourceIds.rankScrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView,id);
            if (scrollView == null) {
                break missingId;
            }

            id = ResourceIds.rankContentLayout;
            // Found by id as a descendant, so the layout must nest a ConstraintLayout under this
            // id in addition to the root.
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView,id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ResourceIds.rankTextOne;
            TextView textOne = ViewBindings.findChildViewById(rootView,id);
            if (textOne == null) {
                break missingId;
            }

            id = ResourceIds.rankTextTwo;
            TextView textTwo = ViewBindings.findChildViewById(rootView,id);
            if (textTwo == null) {
                break missingId;
            }

            id = ResourceIds.rankTextThree;
            TextView textThree = ViewBindings.findChildViewById(rootView,id);
            if (textThree == null) {
                break missingId;
            }

            id = ResourceIds.rankTextFour;
            TextView textFour = ViewBindings.findChildViewById(rootView,id);
            if (textFour == null) {
                break missingId;
            }

            id = ResourceIds.rankTextFive;
            TextView textFive = ViewBindings.findChildViewById(rootView,id);
            if (textFive == null) {
                break missingId;
            }

            id = ResourceIds.rankFooterDivider;
            // Last lookup; if it fails, all nineteen earlier views were present.
            View footerDivider = ViewBindings.findChildViewById(rootView,id);
            if (footerDivider == null) {
                break missingId;
            }

            // The cast of the root is the only step that can still throw; a non-ConstraintLayout
            // root fails here even when all twenty children exist.
            return new RankBenefitBinding((ConstraintLayout) rootView, headerCard, dividerOne, dividerTwo, dividerThree, dividerFour, dividerFive, logoImage, benefitOne, benefitTwo, benefitThree, benefitFour, barrier, scrollView, contentLayout, textOne, textTwo, textThree, textFour, textFive, footerDivider);
        }
        // getResourceName turns the failing int id into its full resource name, which is appended
        // to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
