/*
 * Looks up two required buttons under an inflated login layout and, only for the error layout, a
 * required error text that it fills from the given screen. The constructor does all the work; the
 * fields are public and not final, and callers read them after construction.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.fragment.LoginTopFragment;
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;
import res.LayoutIds;

/**
 * Exposes the login top's two buttons over whichever layout was inflated (the login top, its wide
 * form or the OLA registration error screen). Only the error layout has the error text, which is
 * filled from the error screen.
 */
public class OlaErrorViewHolder {
    /**
     * Set only once both buttons have been found; a failed lookup throws before the constructor
     * returns, so a built holder never has them null.
     */
    public BarrageGuardMaterialButton primaryButton;
    public BarrageGuardMaterialButton secondaryButton;
    @Nullable
    public TextView errorText;

    /**
     * layoutId is the layout resource id the view was inflated from. A missing required view
     * makes construction throw, as a binding's bind does.
     */
    public OlaErrorViewHolder(@NonNull View rootView, int layoutId,
            @Nullable LoginTopFragment.OlaErrorScreen olaErrorScreen) {
        int id;
        missingId: {
            id = ResourceIds.primaryButton;
            BarrageGuardMaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = ResourceIds.secondaryButton;
            BarrageGuardMaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            this.primaryButton = primaryButton;
            this.secondaryButton = secondaryButton;
            // Any other layout id returns here and leaves errorText null, so callers must
            // null-check it before use.
            if (layoutId != LayoutIds.fragmentLoginTopOlaError) {
                return;
            }

            id = ResourceIds.errorText;
            TextView errorText = ViewBindings.findChildViewById(rootView, id);
            // On the error layout the text is required: its absence throws even though both
            // buttons were already found.
            if (errorText == null) {
                break missingId;
            }

            this.errorText = errorText;
            // A null screen leaves the text from the layout unchanged.
            if (olaErrorScreen != null) {
                errorText.setText(olaErrorScreen.getErrorText());
            }
            return;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
