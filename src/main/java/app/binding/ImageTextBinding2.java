/*
 * Binds two ImageViews and a message TextView under a ConstraintLayout root, and also exposes that
 * root a second time as contentLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class ImageTextBinding2 implements ViewBinding {
    private final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final TextView messageText;

    private ImageTextBinding2(@NonNull ConstraintLayout root,
                              @NonNull ConstraintLayout contentLayout, @NonNull ImageView firstImage,
                              @NonNull ImageView secondImage, @NonNull TextView messageText) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImageTextBinding2 bind(@NonNull View rootView) {
        int id;
        // contentLayout is the root itself, not a looked-up child, so getRoot() and contentLayout
        // return the same object and no id is checked for it. If the root is not a
        // ConstraintLayout, this cast throws ClassCastException before any lookup.
        ConstraintLayout contentLayout = (ConstraintLayout) rootView;
        id = ResourceIds.imageTextFirstImage;
        ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
        if (firstImage != null) {
            id = ResourceIds.imageTextSecondImage;
            ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
            if (secondImage != null) {
                id = ResourceIds.imageTextMessage;
                TextView messageText = ViewBindings.findChildViewById(rootView, id);
                if (messageText != null) {
                    return new ImageTextBinding2((ConstraintLayout) rootView, contentLayout,
                            firstImage, secondImage, messageText);
                }
            }
        }

        // A null from any of the three lookups falls through to this throw with id set to that
        // lookup's resource, e.g. ResourceIds.imageTextMessage when only the message is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
