/*
 * Binds the layout_calendar_day_header layout, a ConstraintLayout with four ImageViews and a
 * LottieAnimationView, to typed fields. bind looks up all five children and builds the binding
 * only when each is present; otherwise it throws naming the missing ID. inflate creates the layout
 * under an optional parent and passes it through bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class IconAnimationBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final ImageView startIcon;
    public final ImageView endIcon;
    public final LottieAnimationView animation;
    public final ImageView overlayImage;
    public final ImageView frameImage;

    /**
     * Four arguments are ImageViews, so their positions decide which view lands in which field;
     * bind passes them in declaration order.
     */
    private IconAnimationBinding(ConstraintLayout root, ImageView startIcon, ImageView endIcon, LottieAnimationView animation, ImageView overlayImage, ImageView frameImage) {
        this.root = root;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
        this.animation = animation;
        this.overlayImage = overlayImage;
        this.frameImage = frameImage;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * id tracks the ID under lookup. If header_overlay_image is missing, the chain stops after the
     * animation check and the exception names header_overlay_image.
     */
    public static IconAnimationBinding bind(View v) {
        int id;
        id = ResourceIds.header_start_icon;
        ImageView startIcon = ViewBindings.findChildViewById(v, id);
        if (startIcon != null) {
            id = ResourceIds.header_end_icon;
            ImageView endIcon = ViewBindings.findChildViewById(v, id);
            if (endIcon != null) {
                id = ResourceIds.header_animation;
                LottieAnimationView animation = ViewBindings.findChildViewById(v, id);
                if (animation != null) {
                    id = ResourceIds.header_overlay_image;
                    ImageView overlayImage = ViewBindings.findChildViewById(v, id);
                    if (overlayImage != null) {
                        id = ResourceIds.header_frame_image;
                        ImageView frameImage = ViewBindings.findChildViewById(v, id);
                        if (frameImage != null) {
                            return new IconAnimationBinding((ConstraintLayout) v, startIcon, endIcon, animation, overlayImage, frameImage);
                        }
                    }
                }
            }
        }
        String name = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Inflating with attachToRoot false keeps the return value the new view instead of parent
     * while still using parent for layout parameters. The manual addView then attaches it when
     * asked.
     */
    public static IconAnimationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        View root = inflater.inflate(LayoutIds.layout_calendar_day_header, parent, false);
        if (attachToRoot) { parent.addView(root); }
        return bind(root);
    }
}
