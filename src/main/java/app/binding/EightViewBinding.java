/*
 * Binds a ConstraintLayout root to seven children: four text views, a nested ConstraintLayout, a
 * frame and an image. bind looks each child up by id in a fixed order and throws naming the first
 * one that is absent; otherwise it hands them all to the private constructor. The public fields
 * and getRoot then give direct access with no further lookups.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class EightViewBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final TextView firstText;
    /**
     * Nested layout found by ResourceIds.layoutId, held apart from root.
     */
    public final ConstraintLayout layout;
    public final TextView secondText;
    public final TextView thirdText;
    public final FrameLayout frame;
    public final ImageView image;
    public final TextView fourthText;

    private EightViewBinding(ConstraintLayout root, TextView firstText, ConstraintLayout layout, TextView secondText,
                             TextView thirdText, FrameLayout frame, ImageView image, TextView fourthText) {
        this.root = root;
        this.firstText = firstText;
        this.layout = layout;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.frame = frame;
        this.image = image;
        this.fourthText = fourthText;
    }

    /**
     * id is reassigned before each lookup, so if frame is the first null result, the exception
     * message names ResourceIds.frameId. The order of checks decides which id is reported when
     * several children are absent: only the first missing one in this sequence.
     */
    public static EightViewBinding bind(View view) {
        int id = ResourceIds.firstTextId;
        TextView firstText = (TextView) ViewBindings.findChildViewById(view, id);
        if (firstText != null) {
            id = ResourceIds.layoutId;
            ConstraintLayout layout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (layout != null) {
                id = ResourceIds.secondTextId;
                TextView secondText = (TextView) ViewBindings.findChildViewById(view, id);
                if (secondText != null) {
                    id = ResourceIds.thirdTextId;
                    TextView thirdText = (TextView) ViewBindings.findChildViewById(view, id);
                    if (thirdText != null) {
                        id = ResourceIds.frameId;
                        FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(view, id);
                        if (frame != null) {
                            id = ResourceIds.imageId;
                            ImageView image = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (image != null) {
                                id = ResourceIds.fourthTextId;
                                TextView fourthText = (TextView) ViewBindings.findChildViewById(view, id);
                                if (fourthText != null) {
                                    // The root is cast only after all seven children are found, so
                                    // a root of another class fails here with ClassCastException.
                                    return new EightViewBinding((ConstraintLayout) view, firstText, layout, secondText,
                                            thirdText, frame, image, fourthText);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    /**
     * Returns the root passed to bind, typed as ConstraintLayout.
     */
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
