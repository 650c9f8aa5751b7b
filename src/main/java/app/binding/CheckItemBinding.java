/*
 * Gathers the eight child views of a check-item layout whose root is a ConstraintLayout, among
 * them a MaterialCheckBox, a thumbnail ImageView and two divider views, behind public final
 * fields. bind looks them up by id in declaration order. It either builds the binding through the
 * private constructor or throws, naming the first id it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;

import app.res.ResourceIds;

import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

public final class CheckItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final BarrageGuardMaterialButton actionButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  /**
   * The checkbox is bound like any other child; this class neither reads nor sets its checked
   * state.
   */
  @NonNull
  public final MaterialCheckBox checkBox;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ImageView thumbnailImage;

  /**
   * Argument order matches the field order and the lookup order in bind. Adjacent parameters of
   * the same type, such as the two dividers, would still compile if swapped, so keep the orders
   * aligned.
   */
  private CheckItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull BarrageGuardMaterialButton actionButton, @NonNull TextView titleText,
      @NonNull ConstraintLayout contentLayout, @NonNull View topDivider,
      @NonNull View bottomDivider, @NonNull MaterialCheckBox checkBox,
      @NonNull TextView descriptionText, @NonNull ImageView thumbnailImage) {
    this.root = rootView;
    this.actionButton = actionButton;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.checkBox = checkBox;
    this.descriptionText = descriptionText;
    this.thumbnailImage = thumbnailImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CheckItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, so the first absent view wins. With both topDivider and
    // checkBox missing, the block exits at topDivider and only that name appears in the message.
    missingId: {
      id = ResourceIds.checkItemActionButton;
      BarrageGuardMaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds.checkItemTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.checkItemContentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.checkItemTopDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = ResourceIds.checkItemBottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = ResourceIds.checkItemCheckBox;
      MaterialCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = ResourceIds.checkItemDescriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = ResourceIds.checkItemThumbnailImage;
      ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      return new CheckItemBinding((ConstraintLayout) rootView, actionButton, titleText,
          contentLayout, topDivider, bottomDivider, checkBox, descriptionText, thumbnailImage);
    }
    // If id has no resource entry, getResourceName itself throws Resources.NotFoundException,
    // which takes the place of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
