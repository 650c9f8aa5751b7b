/*
 * Binds the jp_bravovel_aupay_variable_icon_with_frame_layout layout to a holder whose fields
 * match the variable icon layout binding in ID, name and type. The root is a LinearLayout, and
 * there are three LinearLayout buttons, each paired with an ImageView and a TextView. The two
 * inflate overloads create the view tree and then call bind. bind finds each child by ID and
 * either returns a complete holder or throws with the name of the first ID it could not find. The
 * two holders still share no type besides ViewBinding, so code that handles both must refer to
 * each class separately.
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

public final class JpBravovelAupayVariableIconWithFrameLayoutBinding implements ViewBinding {
  /**
   * Private root, exposed through getRoot with its LinearLayout type rather than as a plain View.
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
   * Only bind calls this, after all nine lookups have returned non-null views.
   */
  private JpBravovelAupayVariableIconWithFrameLayoutBinding(@NonNull LinearLayout rootView,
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
  public static JpBravovelAupayVariableIconWithFrameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not derived from any container, and the
    // returned view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayVariableIconWithFrameLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false on purpose, so the parent only supplies layout params and the return
    // value is the layout's own root for bind to inspect.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_variable_icon_with_frame_layout, parent, false);
    // parent may be null only while attachToParent is false, since addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a layout missing a view fails at inflation time rather than
    // at first use of a field.
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupayVariableIconWithFrameLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id holding that view's ID.
    int id;
    // Each step stores the ID before the lookup, so id always names the view that was not found
    // when the block is left.
    missingId: {
      id = R.id.qrCouponButton;
      // The result type is decided by the declared variable, and a matching ID on a view of
      // another class raises ClassCastException.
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

      // Last required view. If only this one is missing, the message names
      // qrPurposeChargeButtonText after the other eight lookups have passed.
      id = R.id.qrPurposeChargeButtonText;
      TextView qrPurposeChargeButtonText = ViewBindings.findChildViewById(rootView, id);
      if (qrPurposeChargeButtonText == null) {
        break missingId;
      }

      // The cast of rootView to LinearLayout happens only once every child is found, so a wrong
      // root type shows up as ClassCastException here.
      return new JpBravovelAupayVariableIconWithFrameLayoutBinding((LinearLayout) rootView, qrCouponButton,
          qrCouponIcon, qrCouponText, qrPaymentHistoryButton, qrPaymentHistoryIcon,
          qrPaymentHistoryText, qrPurposeChargeButton, qrPurposeChargeButtonIcon,
          qrPurposeChargeButtonText);
    }
    // Only a break lands here. The integer ID is turned into its full resource name so the message
    // says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
