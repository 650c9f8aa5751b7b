/*
 * View binding for the rank-up dialog layout, holding the rank icon, the close button and a Lottie
 * animation view. inflate expands the layout and bind resolves the three children in order,
 * throwing for the first one absent. The animation view is required just like the other two.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;
import com.airbnb.lottie.LottieAnimationView;

/**
 * Binding for the rank-up dialog: the new rank icon and the close button.
 */
public final class RankUpBinding implements ViewBinding {
    /**
     * bind casts the root, so the layout's root must be a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final LottieAnimationView animationView;

    private RankUpBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView iconImage,
            @NonNull ImageButton closeButton,
            @NonNull LottieAnimationView animationView) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.closeButton = closeButton;
        this.animationView = animationView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RankUpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RankUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the parent only supplies layout parameters; attaching is left
        // to the flag.
        View root = inflater.inflate(LayoutIds.dialog_rank_up, parent, false);
        // A true flag with a null parent throws NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RankUpBinding bind(@NonNull View rootView) {
        // id keeps the last id tried, so the exception names the view that was not found.
        int id;
        missingId: {
            id = ResourceIds.iconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ResourceIds.closeButton;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            // The animation view is checked last, so a layout missing both it and the icon reports
            // the icon.
            id = ResourceIds.animationView;
            LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
            if (animationView == null) {
                break missingId;
            }
            return new RankUpBinding((ConstraintLayout) rootView, iconImage, closeButton,
                    animationView);
        }
        // getResourceName gives the id's package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
