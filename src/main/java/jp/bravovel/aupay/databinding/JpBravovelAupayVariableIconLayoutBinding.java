/*
 * Binds the jp_bravovel_aupay_variable_icon_layout layout into one holder. The holder has a
 * LinearLayout root and three button groups, and each group is a LinearLayout with an ImageView
 * icon and a TextView label. Callers either inflate the layout through one of the two inflate
 * methods, both of which finish in bind, or hand an already inflated view straight to bind. bind
 * looks up all nine child views by ID and builds the holder only when every one is present.
 * Otherwise it throws, so a holder never carries a null view, and its final fields keep the same
 * view objects for the holder's whole lifetime.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bravovel.aupay.R;

public final class JpBravovelAupayVariableIconLayoutBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and reached through getRoot, while the nine child views are
   * public final fields.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout qrCouponButton;

  @NonNull
  public final ImageView qrCouponIcon;

  @NonNull
  public final TextView qrCouponText;

  @NonNull
  public final LinearLayout qrPaymentHistoryButton;

  @NonNull
  public final ImageView qrPaymentHistoryIcon;

  @NonNull
  public final TextView qrPaymentHistoryText;

  @NonNull
  public final LinearLayout qrPurposeChargeButton;

  @NonNull
  public final ImageView qrPurposeChargeButtonIcon;

  @NonNull
  public final TextView qrPurposeChargeButtonText;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private JpBravovelAupayVariableIconLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout qrCouponButton, @NonNull ImageView qrCouponIcon,
      @NonNull TextView qrCouponText, @NonNull LinearLayout qrPaymentHistoryButton,
      @NonNull ImageView qrPaymentHistoryIcon, @NonNull TextView qrPaymentHistoryText,
      @NonNull LinearLayout qrPurposeChargeButton, @NonNull ImageView qrPurposeChargeButtonIcon,
      @NonNull TextView qrPurposeChargeButtonText) {
    this.rootView = rootView;
    this.qrCouponButton = qrCouponButton;
    this.qrCouponIcon = qrCouponIcon;
    this.qrCouponText = qrCouponText;
    this.qrPaymentHistoryButton = qrPaymentHistoryButton;
    this.qrPaymentHistoryIcon = qrPaymentHistoryIcon;
    this.qrPaymentHistoryText = qrPaymentHistoryText;
    this.qrPurposeChargeButton = qrPurposeChargeButton;
    this.qrPurposeChargeButtonIcon = qrPurposeChargeButtonIcon;
    this.qrPurposeChargeButtonText = qrPurposeChargeButtonText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupayVariableIconLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root gets no layout params from a parent and
    // the caller must place it in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayVariableIconLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build matching layout params for the root.
    // Attaching is done separately below, so the inflater returns the inflated view itself rather
    // than the parent.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_variable_icon_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflated views go through the same checks as a view a caller passes to bind directly.
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupayVariableIconLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id holding that view's ID.
    int id;
    // Lookups run in a fixed order, and only the first missing ID is reported. If both
    // qrCouponText and qrPaymentHistoryIcon are absent, the block is left at qrCouponText and the
    // exception names only that one.
    missingId: {
      id = R.id.qrCouponButton;
      // findChildViewById returns null when no view below rootView carries the ID. A view that has
      // the right ID but is not a LinearLayout fails with ClassCastException here, not with the
      // missing-view exception.
      LinearLayout qrCouponButton = ViewBindings.findChildViewById(rootView, id);
      if (qrCouponButton == null) {
        break missingId;
      }

      id = R.id.qrCouponIcon;
      ImageView qrCouponIcon = ViewBindings.findChildViewById(rootView, id);
      if (qrCouponIcon == null) {
        break missingId;
      }

      id = R.id.qrCouponText;
      TextView qrCouponText = ViewBindings.findChildViewById(rootView, id);
      if (qrCouponText == null) {
        break missingId;
      }

      id = R.id.qrPaymentHistoryButton;
      LinearLayout qrPaymentHistoryButton = ViewBindings.findChildViewById(rootView, id);
      if (qrPaymentHistoryButton == null) {
        break missingId;
      }

      id = R.id.qrPaymentHistoryIcon;
      ImageView qrPaymentHistoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (qrPaymentHistoryIcon == null) {
        break missingId;
      }

      id = R.id.qrPaymentHistoryText;
      TextView qrPaymentHistoryText = ViewBindings.findChildViewById(rootView, id);
      if (qrPaymentHistoryText == null) {
        break missingId;
      }

      id = R.id.qrPurposeChargeButton;
      LinearLayout qrPurposeChargeButton = ViewBindings.findChildViewById(rootView, id);
      if (qrPurposeChargeButton == null) {
        break missingId;
      }

      id = R.id.qrPurposeChargeButtonIcon;
      ImageView qrPurposeChargeButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (qrPurposeChargeButtonIcon == null) {
        break missingId;
      }

      id = R.id.qrPurposeChargeButtonText;
      TextView qrPurposeChargeButtonText = ViewBindings.findChildViewById(rootView, id);
      if (qrPurposeChargeButtonText == null) {
        break missingId;
      }

      // rootView is cast here, so a root that is not a LinearLayout throws ClassCastException, and
      // only after all nine lookups have succeeded.
      return new JpBravovelAupayVariableIconLayoutBinding((LinearLayout) rootView, qrCouponButton,
          qrCouponIcon, qrCouponText, qrPaymentHistoryButton, qrPaymentHistoryIcon,
          qrPaymentHistoryText, qrPurposeChargeButton, qrPurposeChargeButtonIcon,
          qrPurposeChargeButtonText);
    }
    // Reached only through a break. getResourceName turns the integer ID into a name of the form
    // package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
