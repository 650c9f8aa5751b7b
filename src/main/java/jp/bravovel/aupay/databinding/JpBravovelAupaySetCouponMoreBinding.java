/*
 * Binds a layout with no required children. The root LinearLayout is exposed both through getRoot
 * and as setCouponItemMore. bind does no id lookups, so it cannot fail with a missing-id error.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.bravovel.aupay.R;

public final class JpBravovelAupaySetCouponMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, assigned from the cast in bind.
   */
  @NonNull
  public final LinearLayout setCouponItemMore;

  private JpBravovelAupaySetCouponMoreBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout setCouponItemMore) {
    this.rootView = rootView;
    this.setCouponItemMore = setCouponItemMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupaySetCouponMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupaySetCouponMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_set_coupon_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupaySetCouponMoreBinding bind(@NonNull View rootView) {
    // With no lookups, nothing else touches rootView before the cast, and casting null succeeds,
    // so without this check a null root would pass through silently.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout setCouponItemMore = (LinearLayout) rootView;

    return new JpBravovelAupaySetCouponMoreBinding((LinearLayout) rootView, setCouponItemMore);
  }
}
