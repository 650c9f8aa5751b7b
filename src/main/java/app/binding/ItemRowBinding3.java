/*
 * Binds a row layout whose root ConstraintLayout is also exposed as contentLayout, alongside two
 * text views, two images and a divider. bind finds five children by id and gets the sixth
 * reference by casting the root itself. It then builds the binding, or throws naming the first
 * missing id.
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

public final class ItemRowBinding3 implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView titleText;

  public final View divider;

  public final ImageView icon;

  /**
   * This is the same object as the root that getRoot returns, because the single cast in bind
   * supplies both.
   */
  public final ConstraintLayout contentLayout;

  public final TextView subtitleText;

  public final ImageView arrowImage;

  private ItemRowBinding3(ConstraintLayout rootView, TextView titleText, View divider,
      ImageView icon, ConstraintLayout contentLayout, TextView subtitleText,
      ImageView arrowImage) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.divider = divider;
    this.icon = icon;
    this.contentLayout = contentLayout;
    this.subtitleText = subtitleText;
    this.arrowImage = arrowImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowBinding3 bind(@NonNull View rootView) {
    // Leaving the block reports the id of the first missing view.
    int id;
    missingId: {
      // The field names differ from the id names. titleText and icon come from the row's first
      // text and first image ids, while subtitleText and arrowImage come from the second ones.
      id = ResourceIds.rowFirstText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds.rowFirstImage;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root is reached by casting, because findChildViewById only looks below rootView. Since
      // the cast sits after three lookups, a root that is not a ConstraintLayout but holds those
      // three views fails here with ClassCastException, before the last two views are searched.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ResourceIds.rowSecondText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.rowSecondImage;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      // contentLayout is passed twice, once as the root and once as the field, so both point to
      // one view.
      return new ItemRowBinding3(contentLayout, titleText, divider, icon, contentLayout,
          subtitleText, arrowImage);
    }
    // id names the failed lookup. For example, a row without its arrow image reports
    // ResourceIds.rowSecondImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
