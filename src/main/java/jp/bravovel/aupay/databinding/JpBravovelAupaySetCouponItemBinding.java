/*
 * Binds one coupon item layout. Five child views are looked up by id, while setCouponItemWrapper
 * is not searched for at all but is the root LinearLayout itself. bind checks the ids in field
 * order and stops at the first missing one, throwing NullPointerException with its resource name,
 * so a returned binding has every field non-null. Both inflate overloads route through bind, so
 * the same checks apply to inflated and already existing views.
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

import com.google.android.material.card.MaterialCardView;

import jp.bravovel.aupay.R;

public final class JpBravovelAupaySetCouponItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView setCouponItemArrowUp;

  @NonNull
  public final ImageView setCouponItemImage;

  @NonNull
  public final MaterialCardView setCouponItemLogo;

  @NonNull
  public final TextView setCouponItemLowerLimit;

  @NonNull
  public final TextView setCouponItemName;

  /**
   * Same object as rootView: getRoot and this field are two references to the root LinearLayout.
   */
  @NonNull
  public final LinearLayout setCouponItemWrapper;

  /**
   * Private; only bind calls it, after every lookup has succeeded.
   */
  private JpBravovelAupaySetCouponItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView setCouponItemArrowUp, @NonNull ImageView setCouponItemImage,
      @NonNull MaterialCardView setCouponItemLogo, @NonNull TextView setCouponItemLowerLimit,
      @NonNull TextView setCouponItemName, @NonNull LinearLayout setCouponItemWrapper) {
    this.rootView = rootView;
    this.setCouponItemArrowUp = setCouponItemArrowUp;
    this.setCouponItemImage = setCouponItemImage;
    this.setCouponItemLogo = setCouponItemLogo;
    this.setCouponItemLowerLimit = setCouponItemLowerLimit;
    this.setCouponItemName = setCouponItemName;
    this.setCouponItemWrapper = setCouponItemWrapper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupaySetCouponItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since the view is added by parent.addView after
   * an unattached inflation.
   */
  @NonNull
  public static JpBravovelAupaySetCouponItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_set_coupon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupaySetCouponItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step records id before searching, so the exception after the block names the view that
    // was not found.
    missingId: {
      id = R.id.setCouponItemArrowUp;
      ImageView setCouponItemArrowUp = ViewBindings.findChildViewById(rootView, id);
      if (setCouponItemArrowUp == null) {
        break missingId;
      }

      id = R.id.setCouponItemImage;
      ImageView setCouponItemImage = ViewBindings.findChildViewById(rootView, id);
      if (setCouponItemImage == null) {
        break missingId;
      }

      id = R.id.setCouponItemLogo;
      // Looked up as MaterialCardView. A view with this id but of another type fails the
      // assignment with ClassCastException instead of reaching the missing-id path.
      MaterialCardView setCouponItemLogo = ViewBindings.findChildViewById(rootView, id);
      if (setCouponItemLogo == null) {
        break missingId;
      }

      id = R.id.setCouponItemLowerLimit;
      TextView setCouponItemLowerLimit = ViewBindings.findChildViewById(rootView, id);
      if (setCouponItemLowerLimit == null) {
        break missingId;
      }

      id = R.id.setCouponItemName;
      TextView setCouponItemName = ViewBindings.findChildViewById(rootView, id);
      if (setCouponItemName == null) {
        break missingId;
      }

      // There is no lookup for the wrapper: findChildViewById searches only below rootView, so the
      // root's own id would never match, and the root is used directly.
      LinearLayout setCouponItemWrapper = (LinearLayout) rootView;

      return new JpBravovelAupaySetCouponItemBinding((LinearLayout) rootView, setCouponItemArrowUp,
          setCouponItemImage, setCouponItemLogo, setCouponItemLowerLimit, setCouponItemName,
          setCouponItemWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
