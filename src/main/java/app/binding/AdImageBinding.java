/*
 * Binds a layout whose root is itself the KoruliAdImageView, so rootView and adImage hold the same
 * view object and no child lookup is needed.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import jp.zenrador.myponta.presentation.view.KoruliAdImageView;

public final class AdImageBinding implements ViewBinding {
    @NonNull
    private final KoruliAdImageView rootView;

    @NonNull
    public final KoruliAdImageView adImage;

    private AdImageBinding(@NonNull KoruliAdImageView rootView,
            @NonNull KoruliAdImageView adImage) {
        this.rootView = rootView;
        this.adImage = adImage;
    }

    @Override
    @NonNull
    public KoruliAdImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static AdImageBinding bind(@NonNull View rootView) {
        // The @NonNull annotation does not stop a null argument at run time, and casting null
        // succeeds silently. Without this check, a null would be stored in both fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        KoruliAdImageView adImage = (KoruliAdImageView) rootView;

        return new AdImageBinding((KoruliAdImageView) rootView, adImage);
    }
}
