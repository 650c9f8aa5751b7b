/*
 * Holds the views of the coupon-area layout: a LinearLayout root and its couponMessage TextView.
 * Both inflate overloads end in bind, which checks that the required child exists and throws
 * otherwise. couponAreaRoot and getRoot return the same root view.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bravovel.aupay.R;

public final class JpBravovelAupayIncludeQrConfirmCouponAreaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout couponAreaRoot;

  @NonNull
  public final TextView couponMessage;

  private JpBravovelAupayIncludeQrConfirmCouponAreaBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout couponAreaRoot, @NonNull TextView couponMessage) {
    this.rootView = rootView;
    this.couponAreaRoot = couponAreaRoot;
    this.couponMessage = couponMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupayIncludeQrConfirmCouponAreaBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayIncludeQrConfirmCouponAreaBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout params; attaching is
    // done explicitly afterwards, so bind always receives this layout's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_include_qr_confirm_coupon_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupayIncludeQrConfirmCouponAreaBinding bind(@NonNull View rootView) {
    // The root itself must be a LinearLayout, or this cast throws ClassCastException.
    LinearLayout couponAreaRoot = (LinearLayout) rootView;

    TextView couponMessage = ViewBindings.findChildViewById(rootView, R.id.couponMessage);
    // A layout lacking couponMessage fails here with a NullPointerException naming the resource,
    // instead of yielding a binding with a null field.
    if (couponMessage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(R.id.couponMessage)));
    }

    return new JpBravovelAupayIncludeQrConfirmCouponAreaBinding((LinearLayout) rootView, couponAreaRoot,
        couponMessage);
  }
}
