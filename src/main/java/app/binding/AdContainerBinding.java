/*
 * Wraps an inflated layout whose root is a ConstraintLayout and exposes the KoruliAdImageView
 * found below that root, so callers reach the view through a field instead of repeated lookups.
 * bind is the only way to build an instance, and it either returns a complete binding or throws.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.KoruliAdImageView;

public final class AdContainerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final KoruliAdImageView adImage;

    private AdContainerBinding(@NonNull ConstraintLayout rootView,
            @NonNull KoruliAdImageView adImage) {
        this.rootView = rootView;
        this.adImage = adImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdContainerBinding bind(@NonNull View rootView) {
        // A view that cannot be found breaks out to the missing-ID error below.
        int id;
        missingId: {
            id = ResourceIds.adContainerImage;
            KoruliAdImageView adImage = ViewBindings.findChildViewById(rootView, id);
            if (adImage == null) {
                break missingId;
            }

            // The root is cast only after the child has been found, so a root of another type
            // fails here with ClassCastException rather than with the missing-ID error.
            return new AdContainerBinding((ConstraintLayout) rootView, adImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
