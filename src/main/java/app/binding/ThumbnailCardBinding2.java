/*
 * Binds a ConstraintLayout card layout to twelve child views: title and subtitle texts, content
 * and detail ConstraintLayouts, icon, arrow and chevron images, a MaterialCardView, a Group, two
 * divider views and a ThumbnailImageView. bind walks the children in a fixed order, setting id
 * before each search and leaving the labeled block at the first miss, so a partly matching layout
 * never yields an instance. Once all twelve are found, the root is cast and the private
 * constructor receives the views in lookup order. The fields keep those references for the
 * binding's lifetime.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.ThumbnailImageView;

/**
 * ConstraintLayout をルートとするレイアウトの ViewBinding クラスです。
 * bind(View) メソッドでインスタンスを作成します。
 */
public final class ThumbnailCardBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView iconImage;

    /**
     * Declared with the fully qualified Group name; it is the same class as the imported
     * androidx.constraintlayout.widget.Group.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group contentGroup;

    @NonNull
    public final ImageView chevronImage;

    /**
     * Separate from dividerView; each is bound from its own ID, so the layout needs both.
     */
    @NonNull
    public final View footerDivider;

    @NonNull
    public final ConstraintLayout detailLayout;

    @NonNull
    public final ImageView arrowImage;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final ThumbnailImageView thumbnailImage;

    @NonNull
    public final View dividerView;

    /**
     * Parameter order matches the lookup sequence in bind, not the field declarations. Swapping
     * two same-typed arguments, such as the three ImageViews or the two divider Views, would
     * compile but bind the wrong views.
     */
    private ThumbnailCardBinding2(
            @NonNull ConstraintLayout rootLayout,
            @NonNull TextView titleText,
            @NonNull ConstraintLayout contentLayout,
            @NonNull ImageView iconImage,
            @NonNull MaterialCardView cardView,
            @NonNull TextView subtitleText,
            @NonNull ImageView arrowImage,
            @NonNull ConstraintLayout detailLayout,
            @NonNull androidx.constraintlayout.widget.Group contentGroup,
            @NonNull View dividerView,
            @NonNull ThumbnailImageView thumbnailImage,
            @NonNull View footerDivider,
            @NonNull ImageView chevronImage) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.iconImage = iconImage;
        this.cardView = cardView;
        this.subtitleText = subtitleText;
        this.arrowImage = arrowImage;
        this.detailLayout = detailLayout;
        this.contentGroup = contentGroup;
        this.dividerView = dividerView;
        this.thumbnailImage = thumbnailImage;
        this.footerDivider = footerDivider;
        this.chevronImage = chevronImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ThumbnailCardBinding2 bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = ResourceIds.thumbnail_card_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Nested ConstraintLayouts are found by ID the same way as leaf views and are checked
            // for null like any other child.
            id = ResourceIds.thumbnail_card_content;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ResourceIds.thumbnail_card_icon;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            // The MaterialCardView is looked up by ID and held separately from the root, which
            // stays the ConstraintLayout.
            id = ResourceIds.thumbnail_card_card;
            MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = ResourceIds.thumbnail_card_subtitle;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ResourceIds.thumbnail_card_arrow;
            ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
            if (arrowImage == null) {
                break missingId;
            }

            id = ResourceIds.thumbnail_card_detail;
            ConstraintLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
            if (detailLayout == null) {
                break missingId;
            }

            // The Group is required like any other child; a layout without it throws even if every
            // visible view exists.
            id = ResourceIds.thumbnail_card_group;
            androidx.constraintlayout.widget.Group contentGroup = ViewBindings.findChildViewById(rootView, id);
            if (contentGroup == null) {
                break missingId;
            }

            id = ResourceIds.thumbnail_card_divider;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = ResourceIds.thumbnail_card_thumbnail;
            ThumbnailImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImage == null) {
                break missingId;
            }

            // Example of the error path: if everything up to the thumbnail is found but the footer
            // divider is missing, id holds the footer divider ID when the break fires, and the
            // message names it.
            id = ResourceIds.thumbnail_card_footer_divider;
            View footerDivider = ViewBindings.findChildViewById(rootView, id);
            if (footerDivider == null) {
                break missingId;
            }

            id = ResourceIds.thumbnail_card_chevron;
            ImageView chevronImage = ViewBindings.findChildViewById(rootView, id);
            if (chevronImage == null) {
                break missingId;
            }

            // The ConstraintLayout cast happens only here, after all twelve lookups have passed.
            return new ThumbnailCardBinding2((ConstraintLayout) rootView, titleText, contentLayout,
                    iconImage, cardView, subtitleText, arrowImage, detailLayout, contentGroup,
                    dividerView, thumbnailImage, footerDivider, chevronImage);
        }
        // getResourceName turns the numeric ID into its package:type/entry name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
