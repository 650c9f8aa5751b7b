/*
 * Binds a row of four text views and two icons, alternating text and image as listed. bind finds
 * each one under the root in a fixed order with a cast to its type. It throws naming the first one
 * absent and otherwise wraps the ConstraintLayout root. No inflate method exists here, so the
 * layout must be created elsewhere first.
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

public final class InfoRowBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView secondText;

  /**
   * Icon and text fields sit in declaration order, which bind follows when searching.
   */
  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final TextView valueText;

  private InfoRowBinding2(@NonNull ConstraintLayout rootView, @NonNull TextView labelText,
      @NonNull TextView secondText, @NonNull ImageView firstIcon, @NonNull TextView thirdText,
      @NonNull ImageView secondIcon, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.labelText = labelText;
    this.secondText = secondText;
    this.firstIcon = firstIcon;
    this.thirdText = thirdText;
    this.secondIcon = secondIcon;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoRowBinding2 bind(@NonNull View rootView) {
    int id;
    // Falling off the end of this block only happens through a break; success returns from inside
    // it.
    missingId: {
      id = ResourceIds.infoRowLabelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ResourceIds.infoRowSecondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // ImageView cast: a TextView with this ID would throw ClassCastException, not the
      // missing-view error.
      id = ResourceIds.infoRowFirstIcon;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = ResourceIds.infoRowThirdText;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = ResourceIds.infoRowSecondIcon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = ResourceIds.infoRowValueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // Example: with all six present and a ConstraintLayout root, the binding returns; with only
      // secondIcon missing, five lookups pass and the message names the second icon ID.
      return new InfoRowBinding2((ConstraintLayout) rootView, labelText, secondText, firstIcon,
          thirdText, secondIcon, valueText);
    }
    // Resources.getResourceName throws NotFoundException if the ID has no entry in the app
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
