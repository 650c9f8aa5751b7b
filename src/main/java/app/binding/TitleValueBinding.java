/*
 * Binds a ConstraintLayout row to a title and a value text view, looked up by rowTitle and then
 * rowValue; bind throws naming the first one missing and otherwise stores both.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class TitleValueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  private TitleValueBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull TextView valueText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleValueBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so a failure can be named afterwards.
    int id;
    missingId: {
      id = ResourceIds.rowTitle;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.rowValue;
      TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // The root cast is checked only after both lookups succeed.
      return new TitleValueBinding((ConstraintLayout) rootView, titleText, valueText);
    }
    // Example: if rowTitle is found but rowValue is not, id still holds ResourceIds.rowValue here,
    // so its name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
