/*
 * Binds a coupon list layout whose root is a CardView holding one required ImageView, campaignImg.
 * inflate creates the card and bind resolves the image, throwing NullPointerException with the
 * id's resource name if it is missing.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bravovel.aupay.R;

public final class JpBravovelAupayRecyclerviewQrCouponListBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView campaignImg;

  /**
   * Private; instances are built only by bind, once campaignImg has been found.
   */
  private JpBravovelAupayRecyclerviewQrCouponListBinding(@NonNull CardView rootView,
      @NonNull ImageView campaignImg) {
    this.rootView = rootView;
    this.campaignImg = campaignImg;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupayRecyclerviewQrCouponListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so a supplied parent only contributes layout parameters.
   * attachToParent true adds the card afterwards and needs a non-null parent.
   */
  @NonNull
  public static JpBravovelAupayRecyclerviewQrCouponListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_recyclerview_qr_coupon_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupayRecyclerviewQrCouponListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.campaignImg;
      ImageView campaignImg = ViewBindings.findChildViewById(rootView, id);
      if (campaignImg == null) {
        break missingId;
      }

      // rootView must be a CardView, or this cast throws ClassCastException.
      return new JpBravovelAupayRecyclerviewQrCouponListBinding((CardView) rootView, campaignImg);
    }
    // Reached only by the break above, so id still holds R.id.campaignImg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
