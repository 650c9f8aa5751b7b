/*
 * Binds a ConstraintLayout root to two image views and a MaxLinesCustomTextView. bind checks them
 * in that order and throws with the resource name of the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.MaxLinesCustomTextView;

public final class TextLinesBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final MaxLinesCustomTextView text;

    private TextLinesBinding(ConstraintLayout root, ImageView firstImage, ImageView secondImage,
                             MaxLinesCustomTextView text) {
        this.root = root;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.text = text;
    }

    /**
     * id tracks the current lookup. Example: with firstImage found and secondImage absent, id is
     * secondImageId at the throw, and text is never looked up. A text view that is not a
     * MaxLinesCustomTextView fails the cast.
     */
    public static TextLinesBinding bind(View view) {
        int id = ResourceIds.firstImageId;
        ImageView firstImage = (ImageView) ViewBindings.findChildViewById(view, id);
        if (firstImage != null) {
            id = ResourceIds.secondImageId;
            ImageView secondImage = (ImageView) ViewBindings.findChildViewById(view, id);
            if (secondImage != null) {
                id = ResourceIds.textId;
                MaxLinesCustomTextView text = (MaxLinesCustomTextView) ViewBindings.findChildViewById(view, id);
                if (text != null) {
                    // Reached only when all three children exist; the root cast throws
                    // ClassCastException if the root is not a ConstraintLayout.
                    return new TextLinesBinding((ConstraintLayout) view, firstImage, secondImage, text);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
