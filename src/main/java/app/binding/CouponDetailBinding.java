/*
 * Exposes fourteen views of a detail screen: four BarrageGuardMaterialButton instances, a nested
 * ConstraintLayout, two divider views, a NestedScrollView and six text views. bind must receive an
 * inflated root that is a ConstraintLayout. bind searches each ID under that root in declaration
 * order and casts the result to the field type. The first missing view stops the search and
 * becomes the exception message. Since every lookup runs through the root's subtree, views inside
 * the scroll view or the content layout are found the same way as direct children.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

public final class CouponDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BarrageGuardMaterialButton actionButton;

  @NonNull
  public final BarrageGuardMaterialButton confirmButton;

  /**
   * A second ConstraintLayout inside the root, distinct from rootView and found by its own ID.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Typed as plain View, so any view class with this ID passes the cast.
   */
  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  /**
   * Views placed inside this scroll view are still found by the lookups below, since findViewById
   * walks the whole subtree.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final BarrageGuardMaterialButton primaryButton;

  @NonNull
  public final BarrageGuardMaterialButton secondaryButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView noteText;

  private CouponDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull BarrageGuardMaterialButton actionButton,
      @NonNull BarrageGuardMaterialButton confirmButton, @NonNull ConstraintLayout contentLayout,
      @NonNull View topDivider, @NonNull View bottomDivider, @NonNull NestedScrollView scrollView,
      @NonNull TextView footerText, @NonNull BarrageGuardMaterialButton primaryButton,
      @NonNull BarrageGuardMaterialButton secondaryButton, @NonNull TextView titleText,
      @NonNull TextView labelText, @NonNull TextView valueText, @NonNull TextView amountText,
      @NonNull TextView noteText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.confirmButton = confirmButton;
    this.contentLayout = contentLayout;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.scrollView = scrollView;
    this.footerText = footerText;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.titleText = titleText;
    this.labelText = labelText;
    this.valueText = valueText;
    this.amountText = amountText;
    this.noteText = noteText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponDetailBinding bind(@NonNull View rootView) {
    // Shared by all fourteen lookups; its value after a break is the only record of which one
    // failed.
    int id;
    missingId: {
      id = ResourceIds.couponDetailActionButton;
      BarrageGuardMaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds.couponDetailConfirmButton;
      BarrageGuardMaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // Declared as ConstraintLayout, so a different layout class under this ID throws
      // ClassCastException here rather than the missing-view exception.
      id = ResourceIds.couponDetailContentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Both dividers are required, so a layout variant that drops either one cannot be bound.
      id = ResourceIds.couponDetailTopDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = ResourceIds.couponDetailBottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = ResourceIds.couponDetailScrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds.couponDetailFooterText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Distinct from actionButton and confirmButton above; the four button fields are told apart
      // only by their IDs.
      id = ResourceIds.couponDetailPrimaryButton;
      BarrageGuardMaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ResourceIds.couponDetailSecondaryButton;
      BarrageGuardMaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = ResourceIds.couponDetailTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.couponDetailLabelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ResourceIds.couponDetailValueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ResourceIds.couponDetailAmountText;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      // Last check; if only this view is absent, thirteen lookups succeed and the error names the
      // note text ID.
      id = ResourceIds.couponDetailNoteText;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      // The order of the fifteen arguments must track the constructor's parameters, since most
      // neighbours share a type and a swap would still compile.
      return new CouponDetailBinding((ConstraintLayout) rootView, actionButton, confirmButton,
          contentLayout, topDivider, bottomDivider, scrollView, footerText, primaryButton,
          secondaryButton, titleText, labelText, valueText, amountText, noteText);
    }
    // Reached only by a break; a full success returns inside the block and never gets here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
