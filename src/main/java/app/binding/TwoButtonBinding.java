/*
 * Wraps an already inflated row whose ConstraintLayout root holds two guarded buttons. There is no
 * inflate, so the layout must come from elsewhere and be passed to bind. bind finds firstButton
 * and then secondButton by id and throws a NullPointerException naming the first one that is
 * missing.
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
 * Binding for a row of two buttons.
 */
public final class TwoButtonBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BarrageGuardMaterialButton firstButton;

    @NonNull
    public final BarrageGuardMaterialButton secondButton;

    private TwoButtonBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull BarrageGuardMaterialButton firstButton,
            @NonNull BarrageGuardMaterialButton secondButton) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Callers must pass the row's root view itself; it is cast to ConstraintLayout only after both
     * lookups succeed.
     */
    @NonNull
    public static TwoButtonBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out with id still holding the searched id, so the message below
        // names the missing button. firstButton is checked first.
        missingId: {
            id = ResourceIds.firstButton;
            BarrageGuardMaterialButton firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = ResourceIds.secondButton;
            BarrageGuardMaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            return new TwoButtonBinding((ConstraintLayout) rootView, firstButton, secondButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
