/*
 * Binds a ConstraintLayout-rooted layout that holds a LinearLayout container, two
 * BarrageGuardMaterialButton views and an included row layout. bind resolves the four children in
 * order and builds the instance only when all are present; otherwise it throws, naming the first
 * absent id. The included row is not exposed as a raw View: it is wrapped in its own
 * ItemRowBinding2 binding, which callers reach through rowInclude.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

import res.ResourceIds;

public final class ButtonBarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final LinearLayout buttonContainer;

    @NonNull
    public final BarrageGuardMaterialButton primaryButton;

    @NonNull
    public final ItemRowBinding2 rowInclude;

    @NonNull
    public final BarrageGuardMaterialButton secondaryButton;

    private ButtonBarBinding(
            @NonNull ConstraintLayout root,
            @NonNull LinearLayout buttonContainer,
            @NonNull BarrageGuardMaterialButton primaryButton,
            @NonNull ItemRowBinding2 rowInclude,
            @NonNull BarrageGuardMaterialButton secondaryButton) {
        this.root = root;
        this.buttonContainer = buttonContainer;
        this.primaryButton = primaryButton;
        this.rowInclude = rowInclude;
        this.secondaryButton = secondaryButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ButtonBarBinding bind(@NonNull View rootView) {
        int id;
        id = ResourceIds.buttonContainer;
        LinearLayout buttonContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (buttonContainer != null) {
            id = ResourceIds.primaryButton;
            BarrageGuardMaterialButton primaryButton = (BarrageGuardMaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (primaryButton != null) {
                id = ResourceIds.rowInclude;
                // The include is found as a plain View and handed to ItemRowBinding2.bind before
                // the secondary button is looked up, so the row's own views are bound at this
                // point in the sequence.
                View rowView = ViewBindings.findChildViewById(rootView, id);
                if (rowView != null) {
                    ItemRowBinding2 rowBinding = ItemRowBinding2.bind(rowView);
                    id = ResourceIds.secondaryButton;
                    BarrageGuardMaterialButton secondaryButton = (BarrageGuardMaterialButton) ViewBindings.findChildViewById(rootView, id);
                    if (secondaryButton != null) {
                        return new ButtonBarBinding((ConstraintLayout) rootView, buttonContainer,
                                    primaryButton, rowBinding, secondaryButton);
                    }
                }
            }
        }
        // This is reached only on a miss. id still holds the id from the lookup that returned
        // null, and getResourceName turns it into a readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
