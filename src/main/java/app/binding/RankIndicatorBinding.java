/*
 * Binds an inflatable layout whose ConstraintLayout root holds header, rank and footer texts, a
 * RankMyselfIndicatorView, three RankMyselfIndicatorPopupViews and seven Guidelines. inflate
 * builds the tree from LayoutIds.rank_indicator and hands it to bind. bind looks up the fourteen
 * children in a fixed order, throws naming the first missing ID, and otherwise passes them to the
 * private constructor. getRoot returns the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ResourceIds;

import jp.zenrador.myponta.presentation.view.RankMyselfIndicatorPopupView;
import jp.zenrador.myponta.presentation.view.RankMyselfIndicatorView;

public final class RankIndicatorBinding implements ViewBinding {
    /**
     * Found under u_indicator_view.
     */
    @NonNull
    public final RankMyselfIndicatorView indicatorView;
    /**
     * Found under k_third_popup. The three popups share one type, so only the ID tells them apart.
     */
    @NonNull
    public final RankMyselfIndicatorPopupView thirdPopup;
    /**
     * Guidelines are layout anchors that draw nothing, but bind requires them like any other view,
     * so removing one from the layout makes bind throw.
     */
    @NonNull
    public final Guideline guidelineBottom;
    /**
     * The view passed to bind; private because getRoot exposes it.
     */
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final Guideline guidelineTop;
    @NonNull
    public final Guideline guidelineOuter;
    @NonNull
    public final Guideline guidelineEnd;
    /**
     * Found under k_second_popup.
     */
    @NonNull
    public final RankMyselfIndicatorPopupView secondPopup;
    @NonNull
    public final Guideline guidelineInner;
    /**
     * Found under u_footer_text_view, the last lookup in bind.
     */
    @NonNull
    public final TextView footerText;
    @NonNull
    public final TextView headerText;
    @NonNull
    public final Guideline guidelineMiddle;
    @NonNull
    public final Guideline guidelineStart;
    /**
     * Found under k_first_popup.
     */
    @NonNull
    public final RankMyselfIndicatorPopupView firstPopup;
    @NonNull
    public final TextView rankText;

    /**
     * The root is inflated unattached and added by hand when attachToParent is true, which
     * requires parent to be non-null in that case.
     */
    @NonNull
    public static RankIndicatorBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.rank_indicator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the returned root whether or not it was attached, so a missing child throws
        // only after an attached root is already in parent.
        return bind(root);
    }

    /**
     * Lookups run in this order: the header, then the seven guidelines, then the indicator, the
     * rank text, the three popups and the footer. With k_guideline_inner and the footer both
     * missing, id is k_guideline_inner when the message is built, and nothing after it is
     * searched.
     */
    @NonNull
    public static RankIndicatorBinding bind(@NonNull final View rootView) {
        int id = ResourceIds.u_header_text_view;
        TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (headerText != null) {
            id = ResourceIds.k_guideline_start;
            // A view carrying a guideline ID but of another class makes this cast throw
            // ClassCastException, not the missing-view error.
            Guideline guideLineStart = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideLineStart != null) {
                id = ResourceIds.k_guideline_top;
                Guideline guideLineTop = (Guideline) ViewBindings.findChildViewById(rootView, id);
                if (guideLineTop != null) {
                    id = ResourceIds.k_guideline_bottom;
                    Guideline guideLineBottom = (Guideline) ViewBindings.findChildViewById(rootView, id);
                    if (guideLineBottom != null) {
                        id = ResourceIds.k_guideline_end;
                        Guideline guideLineEnd = (Guideline) ViewBindings.findChildViewById(rootView, id);
                        if (guideLineEnd != null) {
                            id = ResourceIds.k_guideline_middle;
                            Guideline guideLineMiddle = (Guideline) ViewBindings.findChildViewById(rootView, id);
                            if (guideLineMiddle != null) {
                                id = ResourceIds.k_guideline_inner;
                                Guideline guideLineInner = (Guideline) ViewBindings.findChildViewById(rootView, id);
                                if (guideLineInner != null) {
                                    id = ResourceIds.k_guideline_outer;
                                    Guideline guideLineOuter = (Guideline) ViewBindings.findChildViewById(rootView, id);
                                    if (guideLineOuter != null) {
                                        id = ResourceIds.u_indicator_view;
                                        RankMyselfIndicatorView indicatorView = (RankMyselfIndicatorView) ViewBindings.findChildViewById(rootView, id);
                                        if (indicatorView != null) {
                                            id = ResourceIds.u_rank_text_view;
                                            TextView rankText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (rankText != null) {
                                                id = ResourceIds.k_first_popup;
                                                RankMyselfIndicatorPopupView popup1 = (RankMyselfIndicatorPopupView) ViewBindings.findChildViewById(rootView, id);
                                                if (popup1 != null) {
                                                    id = ResourceIds.k_second_popup;
                                                    RankMyselfIndicatorPopupView popup2 = (RankMyselfIndicatorPopupView) ViewBindings.findChildViewById(rootView, id);
                                                    if (popup2 != null) {
                                                        id = ResourceIds.k_third_popup;
                                                        RankMyselfIndicatorPopupView popup3 = (RankMyselfIndicatorPopupView) ViewBindings.findChildViewById(rootView, id);
                                                        if (popup3 != null) {
                                                            id = ResourceIds.u_footer_text_view;
                                                            TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (footerText != null) {
                                                                // The root is cast only here, after all fourteen
                                                                // children are found, so a root that is not a
                                                                // ConstraintLayout fails with ClassCastException.
                                                                return new RankIndicatorBinding((ConstraintLayout) rootView, headerText, guideLineStart, guideLineTop, guideLineBottom, guideLineEnd, guideLineMiddle, guideLineInner, guideLineOuter, indicatorView, rankText, popup1, popup2, popup3, footerText);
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
        // id holds the ID of the lookup that returned null; getResourceName turns it into the name
        // shown in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Seven Guideline, three popup and three TextView parameters are positional, so a swap in bind
     * compiles yet stores the wrong view. firstPopup, secondPopup and thirdPopup take the views
     * from k_first_popup, k_second_popup and k_third_popup in that order.
     */
    private RankIndicatorBinding(@NonNull final ConstraintLayout rootView, @NonNull final TextView headerText, @NonNull final Guideline guideLineStart, @NonNull final Guideline guideLineTop, @NonNull final Guideline guideLineBottom, @NonNull final Guideline guideLineEnd, @NonNull final Guideline guideLineMiddle, @NonNull final Guideline guideLineInner, @NonNull final Guideline guideLineOuter, @NonNull final RankMyselfIndicatorView indicatorView, @NonNull final TextView rankText, @NonNull final RankMyselfIndicatorPopupView firstPopup, @NonNull final RankMyselfIndicatorPopupView secondPopup, @NonNull final RankMyselfIndicatorPopupView thirdPopup, @NonNull final TextView footerText) {
        this.rootLayout = rootView;
        this.headerText = headerText;
        this.guidelineStart = guideLineStart;
        this.guidelineTop = guideLineTop;
        this.guidelineBottom = guideLineBottom;
        this.guidelineEnd = guideLineEnd;
        this.guidelineMiddle = guideLineMiddle;
        this.guidelineInner = guideLineInner;
        this.guidelineOuter = guideLineOuter;
        this.indicatorView = indicatorView;
        this.rankText = rankText;
        this.firstPopup = firstPopup;
        this.secondPopup = secondPopup;
        this.thirdPopup = thirdPopup;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }
}
