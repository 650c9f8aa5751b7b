/*
 * Wraps an included panel tree: bind finds the attention area and the button below the root, in
 * that order, and stores them with the root in an immutable holder. There is no inflate method, so
 * the tree must already exist when bind is called.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

/**
 * Binding for the panel included in the research list: an attention area and its button.
 */
public final class IncludedPanelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A ConstraintLayout distinct from the root; the search covers only descendants, so it can
     * never be the root itself.
     */
    @NonNull
    public final ConstraintLayout attentionLayout;

    @NonNull
    public final BarrageGuardMaterialButton button;

    private IncludedPanelBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout attentionLayout,
            @NonNull BarrageGuardMaterialButton button) {
        this.rootView = rootView;
        this.attentionLayout = attentionLayout;
        this.button = button;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludedPanelBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIds.attentionLayout;
            ConstraintLayout attentionLayout = ViewBindings.findChildViewById(rootView, id);
            if (attentionLayout == null) {
                break missingId;
            }

            id = ResourceIds.button;
            // Requested as BarrageGuardMaterialButton. A view with this id but of another class
            // fails with ClassCastException at this assignment, not with the missing-view error.
            BarrageGuardMaterialButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            return new IncludedPanelBinding((ConstraintLayout) rootView, attentionLayout, button);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
