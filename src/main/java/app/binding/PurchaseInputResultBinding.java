/*
 * Binds the result layout to its point text and close button, both required. bind searches for
 * pointText first, then closeButton, and throws naming whichever is missing first; it performs no
 * inflation and keeps the root as a ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

/**
 * Binding for the purchase campaign result: the granted points and the close button.
 */
public final class PurchaseInputResultBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView pointText;

    @NonNull
    public final BarrageGuardMaterialButton closeButton;

    private PurchaseInputResultBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView pointText,
            @NonNull BarrageGuardMaterialButton closeButton) {
        this.rootView = rootView;
        this.pointText = pointText;
        this.closeButton = closeButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PurchaseInputResultBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups search the root's descendants, not the root itself, so neither id may sit on
            // the root view.
            id = ResourceIds.pointText;
            TextView pointText = ViewBindings.findChildViewById(rootView, id);
            if (pointText == null) {
                break missingId;
            }

            id = ResourceIds.closeButton;
            // The generic lookup result is cast at this assignment, so a view with this id of
            // another class fails with ClassCastException, not with the missing-id error.
            BarrageGuardMaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root; it runs only after both children were
            // found.
            return new PurchaseInputResultBinding((ConstraintLayout) rootView, pointText, closeButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
