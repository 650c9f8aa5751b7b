/*
 * Keeps typed references to five child views of an already inflated row layout, so callers reach
 * them without repeated ID lookups. The private constructor means the static bind method is the
 * only way to build one. bind looks each view up in a fixed order and stops at the first one that
 * is absent. It then throws, naming that view's resource.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

import app.res.ResourceIds;

public final class ButtonRowBinding implements ViewBinding {
  /**
   * The view bind received, cast to ConstraintLayout; every public field was found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BarrageGuardMaterialButton primaryButton;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final BarrageGuardMaterialButton secondaryButton;

  @NonNull
  public final BarrageGuardMaterialButton tertiaryButton;

  private ButtonRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull BarrageGuardMaterialButton primaryButton, @NonNull ImageView iconImage,
      @NonNull TextView titleText, @NonNull BarrageGuardMaterialButton secondaryButton,
      @NonNull BarrageGuardMaterialButton tertiaryButton) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.secondaryButton = secondaryButton;
    this.tertiaryButton = tertiaryButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonRowBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID of the
    // lookup that failed and the message below can name it.
    int id;
    missingId: {
      id = ResourceIds.buttonRowPrimaryButton;
      // findChildViewById is generic, so the assignment casts the result; a view with this ID but
      // another class throws ClassCastException instead of breaking out.
      BarrageGuardMaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ResourceIds.buttonRowIconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ResourceIds.buttonRowTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.buttonRowSecondaryButton;
      BarrageGuardMaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = ResourceIds.buttonRowTertiaryButton;
      BarrageGuardMaterialButton tertiaryButton = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryButton == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; throws ClassCastException if the root itself
      // is not a ConstraintLayout.
      return new ButtonRowBinding((ConstraintLayout) rootView, primaryButton, iconImage,
          titleText, secondaryButton, tertiaryButton);
    }
    // Example: if the primary button and icon are found but the title is not, id still equals
    // ResourceIds.buttonRowTitleText and the message ends with that entry's package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
