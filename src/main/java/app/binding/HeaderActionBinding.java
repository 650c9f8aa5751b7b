/*
 * Gives callers direct references to six views of a header layout under a ConstraintLayout root: a
 * header View, an action button, two images and two texts. bind finds each by id in a fixed order
 * and builds the binding only when all six exist. Otherwise it throws a NullPointerException
 * naming the first absent id.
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
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

public final class HeaderActionBinding implements ViewBinding {
    private final ConstraintLayout root;

    @NonNull
    public final BarrageGuardMaterialButton actionButton;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final View headerView;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final TextView secondText;

    /**
     * Private, so bind is the only way to create an instance, and it passes a non-null view for
     * every parameter.
     */
    private HeaderActionBinding(@NonNull ConstraintLayout root, @NonNull View headerView,
                                @NonNull BarrageGuardMaterialButton actionButton,
                                @NonNull ImageView firstImage, @NonNull TextView firstText,
                                @NonNull ImageView secondImage, @NonNull TextView secondText) {
        this.root = root;
        this.headerView = headerView;
        this.actionButton = actionButton;
        this.firstImage = firstImage;
        this.firstText = firstText;
        this.secondImage = secondImage;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static HeaderActionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Shares ResourceIds.headerView with HeaderImageTextBinding and with
            // DividerTitleBinding's divider.
            id = ResourceIds.headerView;
            View headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView != null) {
                id = ResourceIds.headerActionButton;
                BarrageGuardMaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
                if (actionButton != null) {
                    id = ResourceIds.headerFirstImage;
                    ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
                    if (firstImage != null) {
                        id = ResourceIds.headerFirstText;
                        TextView firstText = ViewBindings.findChildViewById(rootView, id);
                        if (firstText != null) {
                            id = ResourceIds.headerSecondImage;
                            ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
                            if (secondImage != null) {
                                // secondText is found under ResourceIds.titleText, the id
                                // DividerTitleBinding uses for its titleText, so a layout bound
                                // here must carry that id on its second text.
                                id = ResourceIds.titleText;
                                TextView secondText = ViewBindings.findChildViewById(rootView, id);
                                if (secondText != null) {
                                    return new HeaderActionBinding((ConstraintLayout) rootView, headerView,
                                            actionButton, firstImage, firstText, secondImage, secondText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the first lookup that returned null. For example, a missing headerSecondImage
        // leaves id at ResourceIds.headerSecondImage even if titleText is also missing, because
        // the chain stops before reaching it.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
