/*
 * Binds a row whose root is a LinearLayout to its icon image and two text views, and exposes the
 * root a second time as rowLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class ItemRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayout rowLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  private ItemRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconImage,
      @NonNull LinearLayout rowLayout, @NonNull TextView titleText,
      @NonNull TextView subtitleText) {
    this.root = rootView;
    this.iconImage = iconImage;
    this.rowLayout = rowLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.itemRowIconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // rowLayout is the root itself, taken by cast rather than by lookup, since findChildViewById
      // never matches the view it starts from. Because this cast runs between lookups, a root that
      // is not a LinearLayout throws ClassCastException here even when titleText or subtitleText
      // is also missing.
      LinearLayout rowLayout = (LinearLayout) rootView;

      id = ResourceIds.itemRowTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.itemRowSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // root and rowLayout receive the same object, so getRoot() and rowLayout return one view.
      return new ItemRowBinding((LinearLayout) rootView, iconImage, rowLayout, titleText,
          subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
