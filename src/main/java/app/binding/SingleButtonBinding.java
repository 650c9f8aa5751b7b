/*
 * Binds a layout whose only required child is one BarrageGuardMaterialButton. With a single
 * lookup, bind checks it directly instead of using a labeled block.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

public final class SingleButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BarrageGuardMaterialButton actionButton;

  private SingleButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull BarrageGuardMaterialButton actionButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleButtonBinding bind(@NonNull View rootView) {
    int id = ResourceIds.singleButtonActionButton;
    // Cast to the button type on assignment; a view of another class under this ID throws
    // ClassCastException.
    BarrageGuardMaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
    if (actionButton == null) {
      // Builds the message from the resource name of the one ID checked.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Reached only with the button found; the root must still be a ConstraintLayout for the cast.
    return new SingleButtonBinding((ConstraintLayout) rootView, actionButton);
  }
}
