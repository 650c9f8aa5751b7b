/*
 * Binds a ConstraintLayout-rooted card to an overlay, a ThumbnailImageView and title, description
 * and footnote text views, and exposes the root a second time as contentLayout. bind looks up the
 * children in that order and throws naming the first ID that is absent. The subtitle field is
 * filled from the thumbnailDescription ID. The other IDs are shared with the thumbnail item
 * binding, which reads thumbnailSubtitle instead.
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

public final class ThumbnailCardBinding implements ViewBinding {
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
   * The same object as rootView, so getRoot and contentLayout return one instance, and a change
   * made through either one affects the other.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView footnote;

  private ThumbnailCardBinding(@NonNull ConstraintLayout rootView, @NonNull View overlay,
      @NonNull ThumbnailImageView thumbnail, @NonNull TextView title,
      @NonNull TextView subtitle, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView footnote) {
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
  public static ThumbnailCardBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup underway, which the error path reports after a break.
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

      id = ResourceIds.thumbnailDescription;
      // Found by thumbnailDescription, not thumbnailSubtitle; here the field name and the ID
      // differ.
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The root view itself also serves as the content layout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // The root cast above runs before this lookup, so a root that is not a ConstraintLayout
      // throws ClassCastException ahead of the footnote check.
      id = ResourceIds.thumbnailFootnote;
      TextView footnote = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (footnote == null) {
        break missingId;
      }

      // rootView and contentLayout are passed as the same reference.
      return new ThumbnailCardBinding((ConstraintLayout) rootView, overlay, thumbnail, title, subtitle, contentLayout,
          footnote);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
