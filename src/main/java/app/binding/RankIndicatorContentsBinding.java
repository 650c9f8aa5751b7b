/*
 * Inflates or binds the indicator contents layout and exposes the indicator area view and two
 * buttons. Both inflate overloads funnel into bind, which looks up indicatorArea, benefitButton
 * and historyButton in that order and throws naming the first that is missing. The root is kept as
 * a plain View, so no root type is required.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;
import jp.zenrador.myponta.presentation.view.RankMyselfIndicatorAreaView;

/**
 * Binding for the content of RankMyselfIndicatorContentsView: the indicator area and the benefit and history buttons.
 */
public final class RankIndicatorContentsBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final RankMyselfIndicatorAreaView indicatorArea;

    @NonNull
    public final BarrageGuardMaterialButton benefitButton;

    @NonNull
    public final BarrageGuardMaterialButton historyButton;

    private RankIndicatorContentsBinding(
            @NonNull View rootView,
            @NonNull RankMyselfIndicatorAreaView indicatorArea,
            @NonNull BarrageGuardMaterialButton benefitButton,
            @NonNull BarrageGuardMaterialButton historyButton) {
        this.rootView = rootView;
        this.indicatorArea = indicatorArea;
        this.benefitButton = benefitButton;
        this.historyButton = historyButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static RankIndicatorContentsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the returned root has no parent layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RankIndicatorContentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only for layout params; attaching stays false so the inflater
        // returns the layout root that bind expects, and the addView below attaches when asked.
        View root = inflater.inflate(LayoutIds.viewRankIndicatorContents, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RankIndicatorContentsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIds.indicatorArea;
            // A view with this id that is not a RankMyselfIndicatorAreaView fails with
            // ClassCastException at this assignment rather than with the missing-id error.
            RankMyselfIndicatorAreaView indicatorArea = ViewBindings.findChildViewById(rootView, id);
            if (indicatorArea == null) {
                break missingId;
            }

            id = ResourceIds.benefitButton;
            BarrageGuardMaterialButton benefitButton = ViewBindings.findChildViewById(rootView, id);
            if (benefitButton == null) {
                break missingId;
            }

            id = ResourceIds.historyButton;
            BarrageGuardMaterialButton historyButton = ViewBindings.findChildViewById(rootView, id);
            if (historyButton == null) {
                break missingId;
            }

            // No cast is needed because the root field is a plain View.
            return new RankIndicatorContentsBinding(rootView, indicatorArea, benefitButton, historyButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
