/*
 * Binds a ConstraintLayout-rooted layout of labels, a divider, a value text and two
 * BarrageGuardMaterialButtons to typed fields. bind looks up each child under the root in a fixed
 * order and throws naming the first one missing. Otherwise it casts the root and passes the views
 * to the private constructor; getRoot returns that root.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

public final class LabelButtonsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BarrageGuardMaterialButton buttonOne;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView footerLabel;

  @NonNull
  public final View labelDivider;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final BarrageGuardMaterialButton buttonTwo;

  @NonNull
  public final TextView thirdLabel;

  /**
   * Filled from value_label, not from an id named after this field.
   */
  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView warningLabel;

  /**
   * Private; reached only from bind once every view has been found.
   */
  private LabelButtonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull BarrageGuardMaterialButton buttonOne, @NonNull TextView firstLabel,
      @NonNull TextView footerLabel, @NonNull View labelDivider, @NonNull TextView secondLabel,
      @NonNull BarrageGuardMaterialButton buttonTwo, @NonNull TextView thirdLabel,
      @NonNull TextView valueText, @NonNull TextView warningLabel) {
    this.rootView = rootView;
    this.buttonOne = buttonOne;
    this.firstLabel = firstLabel;
    this.footerLabel = footerLabel;
    this.labelDivider = labelDivider;
    this.secondLabel = secondLabel;
    this.buttonTwo = buttonTwo;
    this.thirdLabel = thirdLabel;
    this.valueText = valueText;
    this.warningLabel = warningLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LabelButtonsBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that the throw below the block reports the failing id.
    int id;
    missingId: {
      // Lookups start with the labels, although the constructor takes buttonOne first. If several
      // views are missing, only the first one in this order is reported.
      id = ResourceIds.first_label;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = ResourceIds.second_label;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = ResourceIds.third_label;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = ResourceIds.value_label;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ResourceIds.label_divider;
      View labelDivider = ViewBindings.findChildViewById(rootView, id);
      if (labelDivider == null) {
        break missingId;
      }

      // buttonOne comes from first_action_button, and buttonTwo below comes from
      // secondary_action_button. Both have the same type, so swapping these ids would still
      // compile and would silently swap the two fields.
      id = ResourceIds.first_action_button;
      BarrageGuardMaterialButton buttonOne = ViewBindings.findChildViewById(rootView, id);
      if (buttonOne == null) {
        break missingId;
      }

      // warning_label is checked between the two buttons; a layout with neither it nor the second
      // button reports warning_label.
      id = ResourceIds.warning_label;
      TextView warningLabel = ViewBindings.findChildViewById(rootView, id);
      if (warningLabel == null) {
        break missingId;
      }

      id = ResourceIds.secondary_action_button;
      BarrageGuardMaterialButton buttonTwo = ViewBindings.findChildViewById(rootView, id);
      if (buttonTwo == null) {
        break missingId;
      }

      id = ResourceIds.footer_label;
      TextView footerLabel = ViewBindings.findChildViewById(rootView, id);
      if (footerLabel == null) {
        break missingId;
      }

      // Arguments follow constructor order, which differs from lookup order. Because most of them
      // are TextViews, a misplaced argument compiles and binds a field to the wrong view.
      return new LabelButtonsBinding((ConstraintLayout) rootView, buttonOne, firstLabel,
          footerLabel, labelDivider, secondLabel, buttonTwo, thirdLabel, valueText,
          warningLabel);
    }
    // getResourceName gives the full name of the last id tried, for example one ending in
    // id/footer_label, and concat appends it to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
