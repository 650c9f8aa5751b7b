/*
 * Wraps a layout that is a single ImageView, so the root and the image field are the same object.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

public final class ImageOnlyBinding implements ViewBinding {
    private final ImageView root;
    public final ImageView image;

    private ImageOnlyBinding(ImageView root, ImageView image) {
        this.root = root;
        this.image = image;
    }

    /**
     * No child lookup is done here. A null view throws NullPointerException with the message
     * rootView, and a view that is not an ImageView fails the cast.
     */
    public static ImageOnlyBinding bind(View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        ImageView imageView = (ImageView) view;
        return new ImageOnlyBinding(imageView, imageView);
    }

    @Override
    public ImageView getRoot() {
        return root;
    }
}
