/*
 * Binds a header View, two ImageViews and a title TextView under a ConstraintLayout root, each
 * resolved in bind by id; a missing one aborts construction with a NullPointerException naming its
 * resource.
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

public final class HeaderImageTextBinding implements ViewBinding {
    private final ConstraintLayout root;

    @NonNull
    public final View headerView;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final TextView titleText;

    private HeaderImageTextBinding(@NonNull ConstraintLayout root, @NonNull View headerView,
                                   @NonNull ImageView firstImage, @NonNull ImageView secondImage,
                                   @NonNull TextView titleText) {
        this.root = root;
        this.headerView = headerView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static HeaderImageTextBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The same id backs HeaderActionBinding's headerView and DividerTitleBinding's
            // divider.
            id = ResourceIds.headerView;
            View headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView != null) {
                id = ResourceIds.headerImageTextFirstImage;
                ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
                if (firstImage != null) {
                    id = ResourceIds.headerImageTextSecondImage;
                    ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
                    if (secondImage != null) {
                        id = ResourceIds.headerImageTextTitle;
                        TextView titleText = ViewBindings.findChildViewById(rootView, id);
                        if (titleText != null) {
                            // The root cast is unchecked; a root that is not a ConstraintLayout
                            // throws ClassCastException here.
                            return new HeaderImageTextBinding((ConstraintLayout) rootView, headerView,
                                    firstImage, secondImage, titleText);
                        }
                    }
                }
            }
        }
        // Example: headerView and the first image are found but the second image is missing; id
        // then equals ResourceIds.headerImageTextSecondImage and the message names that resource.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
