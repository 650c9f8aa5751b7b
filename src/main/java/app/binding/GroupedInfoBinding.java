/*
 * Binds a ConstraintLayout layout with a title, a detail Group, left and right texts, a
 * ThumbnailImageView and a status text. bind casts the root first, then looks up six children one
 * after another. It jumps out of the labeled block at the first miss, so the shared id variable
 * names the view that was not found. The root and content layout fields hold the same object,
 * since the cast root is passed for both.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.ThumbnailImageView;

/**
 * ConstraintLayout をルートとするレイアウトの ViewBinding クラスです。
 * bind(View) メソッドでインスタンスを作成します。
 */
public final class GroupedInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final Group detailGroup;

    @NonNull
    public final TextView leftText;

    @NonNull
    public final TextView rightText;

    @NonNull
    public final ThumbnailImageView thumbnailImage;

    @NonNull
    public final TextView statusText;

    private GroupedInfoBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull ConstraintLayout contentLayout,
            @NonNull TextView titleText,
            @NonNull Group detailGroup,
            @NonNull TextView leftText,
            @NonNull TextView rightText,
            @NonNull ThumbnailImageView thumbnailImage,
            @NonNull TextView statusText) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.detailGroup = detailGroup;
        this.leftText = leftText;
        this.rightText = rightText;
        this.thumbnailImage = thumbnailImage;
        this.statusText = statusText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * The cast runs before any lookup, so a root that is not a ConstraintLayout throws
     * ClassCastException even if every child is present.
     */
    @NonNull
    public static GroupedInfoBinding bind(@NonNull View rootView) {
        // The root view is also the content layout
        ConstraintLayout contentLayout = (ConstraintLayout) rootView;
        int id;
        missingId:
        {
            id = ResourceIds.grouped_info_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // A Group is a ConstraintLayout helper found by ID like any child; a miss here is
            // treated the same as a missing view.
            id = ResourceIds.grouped_info_detail_group;
            Group detailGroup = ViewBindings.findChildViewById(rootView, id);
            if (detailGroup == null) {
                break missingId;
            }

            id = ResourceIds.grouped_info_left_text;
            TextView leftText = ViewBindings.findChildViewById(rootView, id);
            if (leftText == null) {
                break missingId;
            }

            id = ResourceIds.grouped_info_right_text;
            TextView rightText = ViewBindings.findChildViewById(rootView, id);
            if (rightText == null) {
                break missingId;
            }

            id = ResourceIds.grouped_info_thumbnail;
            ThumbnailImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImage == null) {
                break missingId;
            }

            // The status text is bound from the shared message_text ID, not from an ID prefixed
            // for this layout, so the layout must define that ID for bind to succeed.
            id = ResourceIds.message_text;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            return new GroupedInfoBinding(contentLayout, contentLayout,
                    titleText, detailGroup, leftText, rightText, thumbnailImage, statusText);
        }
        // Only reached through a break; for example, if the thumbnail is missing, id was last set
        // to the thumbnail ID and that resource name ends up in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
