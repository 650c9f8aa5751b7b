/*
 * Binds a ConstraintLayout-rooted list item to an overlay, a ThumbnailImageView and title,
 * subtitle and footnote text views, and hands out the root again as contentLayout. bind walks
 * these lookups in order and throws with the resource name of the first ID it does not find. It
 * shares the overlay, image, title and footnote IDs with the thumbnail card binding but reads its
 * subtitle from thumbnailSubtitle.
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

public final class ThumbnailItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View overlay;

  @NonNull
  public final ThumbnailImageView thumbnail;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  /**
   * Not a separate view: bind sets it to the root itself, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView footnote;

  private ThumbnailItemBinding(@NonNull ConstraintLayout rootView, @NonNull View overlay,
      @NonNull ThumbnailImageView thumbnail, @NonNull TextView title, @NonNull TextView subtitle,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView footnote) {
    this.rootView = rootView;
    this.overlay = overlay;
    this.thumbnail = thumbnail;
    this.title = title;
    this.subtitle = subtitle;
    this.contentLayout = contentLayout;
    this.footnote = footnote;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThumbnailItemBinding bind(@NonNull View rootView) {
    // Carries the pending lookup's ID out of the labeled block for the error message.
    int id;
    missingId: {
      id = ResourceIds.thumbnailOverlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = ResourceIds.thumbnailImage;
      ThumbnailImageView thumbnail = (ThumbnailImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = ResourceIds.thumbnailTitle;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ResourceIds.thumbnailSubtitle;
      // The card binding fills this same field from thumbnailDescription instead, so the two
      // layouts differ in this ID.
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The root view itself also serves as the content layout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // Because the root was cast before this step, a root of another class fails with
      // ClassCastException before the footnote is checked.
      id = ResourceIds.thumbnailFootnote;
      TextView footnote = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (footnote == null) {
        break missingId;
      }

      return new ThumbnailItemBinding((ConstraintLayout) rootView, overlay, thumbnail, title, subtitle, contentLayout, footnote);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
