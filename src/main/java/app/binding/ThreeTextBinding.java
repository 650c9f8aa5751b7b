/*
 * Binds a ConstraintLayout root to three text views and a divider. bind finds textOne, textTwo and
 * textThree and then the divider, throwing with the resource name of the first one that is absent.
 * The constructor stores them in final fields.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class ThreeTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textTwo;

  private ThreeTextBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull TextView textOne, @NonNull TextView textThree, @NonNull TextView textTwo) {
    this.rootView = rootView;
    this.divider = divider;
    this.textOne = textOne;
    this.textThree = textThree;
    this.textTwo = textTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreeTextBinding bind(@NonNull View rootView) {
    // Carries the ID of each lookup in turn; after a break it identifies the missing view.
    int id;
    missingId: {
      id = ResourceIds.textOne;
      TextView textOne = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = ResourceIds.textTwo;
      TextView textTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = ResourceIds.textThree;
      TextView textThree = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = ResourceIds.textDivider;
      // Stored as a plain View with no cast, so a view of any class with this ID passes.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The constructor order is divider, textOne, textThree, textTwo, unlike the lookup order.
      // Since three of the arguments are TextViews, swapping textThree and textTwo would still
      // compile.
      return new ThreeTextBinding((ConstraintLayout) rootView, divider, textOne, textThree,
          textTwo);
    }
    // Example: if only textThree is absent, id was last set to ResourceIds.textThree, so its name
    // appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
