package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

/**
 * Typed references for a row layout. The root is exposed both through getRoot and as itemRowRoot,
 * and both refer to the same object.
 */
public final class ItemRowBinding3 implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView firstText;

  public final View divider;

  public final ImageView firstImage;

  public final ConstraintLayout itemRowRoot;

  public final TextView secondText;

  public final ImageView secondImage;

  private ItemRowBinding3(ConstraintLayout rootView, TextView firstText, View divider,
      ImageView firstImage, ConstraintLayout itemRowRoot, TextView secondText,
      ImageView secondImage) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.divider = divider;
    this.firstImage = firstImage;
    this.itemRowRoot = itemRowRoot;
    this.secondText = secondText;
    this.secondImage = secondImage;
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
      id = ResourceIds.rowFirstText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      // ResourceIds.divider is also bound by DetailCardBinding. Within this tree, the first view
      // found with that id is the one bound.
      id = ResourceIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds.rowFirstImage;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById searches only below
      // rootView and never matches the root's own id. This same object fills both constructor
      // slots below.
      ConstraintLayout itemRowRoot = (ConstraintLayout) rootView;

      id = ResourceIds.rowSecondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ResourceIds.rowSecondImage;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      return new ItemRowBinding3(itemRowRoot, firstText, divider, firstImage, itemRowRoot,
          secondText, secondImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
