/*
 * Binds a ConstraintLayout-rooted row holding a divider view, an icon and a label to typed fields;
 * bind throws naming the first of these children that is missing.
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

public final class ImageLabelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView labelText;

  private ImageLabelBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView iconView, @NonNull TextView labelText) {
    this.rootView = rootView;
    this.divider = divider;
    this.iconView = iconView;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageLabelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The divider field is filled from separator_top, the same id that MaxLinesTextBinding looks
      // up for its separatorTop.
      id = ResourceIds.separator_top;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds.label_icon;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = ResourceIds.label;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // The cast runs only after all three lookups pass, so a root of the wrong type surfaces as a
      // ClassCastException here.
      return new ImageLabelBinding((ConstraintLayout) rootView, divider, iconView, labelText);
    }
    // Names the id whose lookup just failed, in full package:type/entry form, for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
