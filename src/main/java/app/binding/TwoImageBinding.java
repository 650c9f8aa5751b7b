/*
 * Binds two ImageViews under a ConstraintLayout root; bind finds both by id and throws a
 * NullPointerException naming the first one not found.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class TwoImageBinding implements ViewBinding {
    private final ConstraintLayout root;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    private TwoImageBinding(@NonNull ConstraintLayout root, @NonNull ImageView firstImage,
                            @NonNull ImageView secondImage) {
        this.root = root;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static TwoImageBinding bind(@NonNull View rootView) {
        int id;
        // firstImage is checked first; if both images are absent, only ResourceIds.twoImageFirst
        // appears in the message.
        id = ResourceIds.twoImageFirst;
        ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
        if (firstImage != null) {
            id = ResourceIds.twoImageSecond;
            ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
            if (secondImage != null) {
                // The root cast is unchecked: a root that is not a ConstraintLayout throws
                // ClassCastException even though both images were found.
                return new TwoImageBinding((ConstraintLayout) rootView, firstImage, secondImage);
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
