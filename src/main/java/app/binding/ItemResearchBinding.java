/*
 * Binds a research row: bind finds the background, the image, two texts and the campaign view
 * below the given root, in that order. It stores them with the root cast to ConstraintLayout. All
 * five children are required; the first absent one ends the bind with an exception naming its
 * resource, and views already found are dropped.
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
import jp.zenrador.myponta.presentation.view.PontaResearchCampaignView;

/**
 * Binding for a research campaign row: background, image, title, secondary text and the campaign view.
 */
public final class ItemResearchBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A plain View, so only generic view operations such as background, visibility and clicks are
     * available without a cast.
     */
    @NonNull
    public final View backgroundView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView secondaryTextView;

    /**
     * Typed as the custom campaign view class, and the lookup assigns to it directly, so a view
     * with this id but of another class fails with ClassCastException.
     */
    @NonNull
    public final PontaResearchCampaignView researchCampaignView;

    private ItemResearchBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull View backgroundView,
            @NonNull ImageView imageView,
            @NonNull TextView titleView,
            @NonNull TextView secondaryTextView,
            @NonNull PontaResearchCampaignView researchCampaignView) {
        this.rootView = rootView;
        this.backgroundView = backgroundView;
        this.imageView = imageView;
        this.titleView = titleView;
        this.secondaryTextView = secondaryTextView;
        this.researchCampaignView = researchCampaignView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemResearchBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run in declaration order; if both the background and the image are missing,
            // the message names the background because it is checked first.
            id = ResourceIds.backgroundView;
            View backgroundView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundView == null) {
                break missingId;
            }

            id = ResourceIds.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ResourceIds.titleView;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ResourceIds.secondaryTextView;
            TextView secondaryTextView = ViewBindings.findChildViewById(rootView, id);
            if (secondaryTextView == null) {
                break missingId;
            }

            id = ResourceIds.researchCampaignView;
            PontaResearchCampaignView researchCampaignView = ViewBindings.findChildViewById(rootView, id);
            if (researchCampaignView == null) {
                break missingId;
            }

            return new ItemResearchBinding((ConstraintLayout) rootView, backgroundView, imageView, titleView, secondaryTextView, researchCampaignView);
        }
        // getResourceName turns the failed id into a full package:type/entry name for the message;
        // the call only works if the root's resources know the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
