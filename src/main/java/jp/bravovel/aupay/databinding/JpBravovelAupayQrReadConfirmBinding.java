/*
 * Binds the QR read confirm screen: a RelativeLayout root with amount, shop name and swipe-confirm
 * views, plus three included layouts wrapped in their own bindings (coupon area, progress and
 * toolbar). inflate inflates the screen and hands its root to bind, which finds each view in a
 * fixed order. For each include, bind passes the found view to that layout's own bind, so nested
 * children are resolved there too. The first missing id stops the lookup and is reported by name
 * in a NullPointerException.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bravovel.aupay.R;
import jp.bravovel.aupay.ui.view.SettlementConfirmSwipeView;

public final class JpBravovelAupayQrReadConfirmBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView amountChangeButton;

  @NonNull
  public final TextView amountText;

  /**
   * Nested binding for the included coupon area; its couponAreaRoot is the view found under
   * R.id.couponArea, and its own bind requires a couponMessage child.
   */
  @NonNull
  public final JpBravovelAupayIncludeQrConfirmCouponAreaBinding couponArea;

  /**
   * Nested binding for the included progress layout; the view found under R.id.includeProgress
   * must be a RelativeLayout, because that binding casts its root.
   */
  @NonNull
  public final JpBravovelAupayProgressForQrReadConfirmBinding includeProgress;

  @NonNull
  public final TextView shopName;

  @NonNull
  public final SettlementConfirmSwipeView swipeButton;

  @NonNull
  public final LinearLayout swipeButtonLayout;

  @NonNull
  public final JpBravovelAupayReadConfirmToolBarLayoutBinding walletToolbar;

  private JpBravovelAupayQrReadConfirmBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView amountChangeButton, @NonNull TextView amountText,
      @NonNull JpBravovelAupayIncludeQrConfirmCouponAreaBinding couponArea,
      @NonNull JpBravovelAupayProgressForQrReadConfirmBinding includeProgress,
      @NonNull TextView shopName, @NonNull SettlementConfirmSwipeView swipeButton,
      @NonNull LinearLayout swipeButtonLayout,
      @NonNull JpBravovelAupayReadConfirmToolBarLayoutBinding walletToolbar) {
    this.rootView = rootView;
    this.amountChangeButton = amountChangeButton;
    this.amountText = amountText;
    this.couponArea = couponArea;
    this.includeProgress = includeProgress;
    this.shopName = shopName;
    this.swipeButton = swipeButton;
    this.swipeButtonLayout = swipeButtonLayout;
    this.walletToolbar = walletToolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupayQrReadConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayQrReadConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches manually after inflating with attachToParent false, so bind always gets this
    // screen's root rather than the parent.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_qr_read_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupayQrReadConfirmBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup stores its id and breaks to the shared throw below, so views are checked
    // in declaration order and only the first missing one is reported; if amountText and shopName
    // are both absent, the message names amountText.
    missingId: {
      ImageView amountChangeButton = ViewBindings.findChildViewById(rootView, R.id.amountChangeButton);
      if (amountChangeButton == null) {
        id = R.id.amountChangeButton;
        break missingId;
      }

      TextView amountText = ViewBindings.findChildViewById(rootView, R.id.amountText);
      if (amountText == null) {
        id = R.id.amountText;
        break missingId;
      }

      // An include is found by the id on its include tag, which replaces the included root's own
      // id, so this view is the coupon area layout's root.
      View couponArea = ViewBindings.findChildViewById(rootView, R.id.couponArea);
      if (couponArea == null) {
        id = R.id.couponArea;
        break missingId;
      }
      // Binding the include right away means a missing couponMessage inside it throws from the
      // nested bind, before the remaining views of this screen are checked.
      JpBravovelAupayIncludeQrConfirmCouponAreaBinding bindingcouponArea = JpBravovelAupayIncludeQrConfirmCouponAreaBinding.bind(couponArea);

      View includeProgress = ViewBindings.findChildViewById(rootView, R.id.includeProgress);
      if (includeProgress == null) {
        id = R.id.includeProgress;
        break missingId;
      }
      JpBravovelAupayProgressForQrReadConfirmBinding bindingincludeProgress = JpBravovelAupayProgressForQrReadConfirmBinding.bind(includeProgress);

      TextView shopName = ViewBindings.findChildViewById(rootView, R.id.shopName);
      if (shopName == null) {
        id = R.id.shopName;
        break missingId;
      }

      SettlementConfirmSwipeView swipeButton = ViewBindings.findChildViewById(rootView, R.id.swipeButton);
      if (swipeButton == null) {
        id = R.id.swipeButton;
        break missingId;
      }

      LinearLayout swipeButtonLayout = ViewBindings.findChildViewById(rootView, R.id.swipeButtonLayout);
      if (swipeButtonLayout == null) {
        id = R.id.swipeButtonLayout;
        break missingId;
      }

      View walletToolbar = ViewBindings.findChildViewById(rootView, R.id.wallet_toolbar);
      if (walletToolbar == null) {
        id = R.id.wallet_toolbar;
        break missingId;
      }
      // Whatever the toolbar binding's own bind throws propagates from this call, outside the
      // missingId reporting below.
      JpBravovelAupayReadConfirmToolBarLayoutBinding bindingwalletToolbar = JpBravovelAupayReadConfirmToolBarLayoutBinding.bind(walletToolbar);

      // Reached only when every lookup succeeded; the root is cast to RelativeLayout here, so a
      // root of another type throws ClassCastException.
      return new JpBravovelAupayQrReadConfirmBinding((RelativeLayout) rootView, amountChangeButton,
          amountText, bindingcouponArea, bindingincludeProgress, shopName, swipeButton,
          swipeButtonLayout, bindingwalletToolbar);
    }
    // Only reached via break, so id always holds the resource id of the first view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
