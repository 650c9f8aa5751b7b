/*
 * Holds the views of a thumbnail list item, a ThumbnailImageView plus title, subtitle and date
 * text views and a divider, bound from an existing root. bind finds the five children by id,
 * starting with the divider, and throws a NullPointerException naming the first one missing.
 * Otherwise it casts the root to ConstraintLayout and builds the binding. There is no inflate
 * method here.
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

public final class ThumbnailItemBinding2 implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView dateText;

  /**
   * The divider is typed as plain View and looked up through its own ResourceIds.thumbnailDivider
   * rather than the divider id used by other bindings.
   */
  public final View divider;

  public final TextView subtitleText;

  public final ThumbnailImageView thumbnail;

  public final TextView titleText;

  private ThumbnailItemBinding2(ConstraintLayout rootView, TextView dateText, View divider,
      TextView subtitleText, ThumbnailImageView thumbnail, TextView titleText) {
    this.rootView = rootView;
    this.dateText = dateText;
    this.divider = divider;
    this.subtitleText = subtitleText;
    this.thumbnail = thumbnail;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThumbnailItemBinding2 bind(@NonNull View rootView) {
    // Leaving the block reports the id of the first missing view.
    int id;
    missingId: {
      id = ResourceIds.thumbnailDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds.thumbnailTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.thumbnailSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.thumbnail;
      ThumbnailImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = ResourceIds.thumbnailDateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      // dateText comes first among the arguments because the constructor takes it first. The three
      // TextView arguments would still compile if swapped.
      return new ThumbnailItemBinding2((ConstraintLayout) rootView, dateText, divider,
          subtitleText, thumbnail, titleText);
    }
    // Reached only through a break, so id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
