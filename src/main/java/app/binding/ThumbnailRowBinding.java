/*
 * Binds a ConstraintLayout row with a title text, a ThumbnailImageView and a separator view. bind
 * searches for the three children in that order and constructs an instance only when all are
 * found. At the first miss it leaves the labeled block and throws a NullPointerException built
 * from that view's resource name.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.ThumbnailImageView;

/**
 * ConstraintLayout をルートとするレイアウトの ViewBinding クラスです。
 * bind(View) メソッドでインスタンスを作成します。
 */
public final class ThumbnailRowBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ThumbnailImageView thumbnailImage;

    @NonNull
    public final View separatorView;

    /**
     * Private, so bind is the only way to create an instance, and every field is non-null by
     * construction.
     */
    private ThumbnailRowBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull TextView titleText,
            @NonNull ThumbnailImageView thumbnailImage,
            @NonNull View separatorView) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.thumbnailImage = thumbnailImage;
        this.separatorView = separatorView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ThumbnailRowBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = ResourceIds.thumbnail_row_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Checked after the title; with the title present but the thumbnail missing, id holds
            // the thumbnail ID when the break fires.
            id = ResourceIds.thumbnail_row_thumbnail;
            ThumbnailImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImage == null) {
                break missingId;
            }

            id = ResourceIds.thumbnail_row_separator;
            View separatorView = ViewBindings.findChildViewById(rootView, id);
            if (separatorView == null) {
                break missingId;
            }

            // The root is cast only after all lookups pass, so a wrong root type throws
            // ClassCastException rather than the missing-view error.
            return new ThumbnailRowBinding((ConstraintLayout) rootView, titleText, thumbnailImage,
                    separatorView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
