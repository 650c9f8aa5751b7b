/*
 * Holds typed references to every view of the confirm-input layout, plus nested binding objects
 * for two included sub-layouts. Either inflate overload builds the view tree from the layout
 * resource and passes it to bind. bind resolves each id in a fixed order and stops at the first
 * one that is absent. Binding is all-or-nothing: a returned object has every final field set, so
 * it reflects one view tree for its whole life. The nested toolbar binding comes from that class's
 * own bind, which adds its own required id to the checks made here.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bravovel.aupay.R;
import jp.bravovel.aupay.ui.view.SettlementConfirmEditText;

public final class JpBravovelAupayQrReadConfirmInputBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the supplied view to RelativeLayout, so any other root type
   * fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View amountBaseLine;

  @NonNull
  public final Button amountConfirmButton;

  @NonNull
  public final TextView cautionMessage;

  /**
   * Not a view but the binding of the included coupon layout, built by passing the found container
   * view to that binding's own bind.
   */
  @NonNull
  public final JpBravovelAupayIncludeQrConfirmCouponAreaBinding couponArea;

  @NonNull
  public final TextView payAmtLabel;

  @NonNull
  public final TextView payMaxOver;

  @NonNull
  public final SettlementConfirmEditText qrReadPaymentAmt;

  @NonNull
  public final TextView qrReadStoreName;

  @NonNull
  public final Space spaceAmountTop;

  @NonNull
  public final Space spaceStoreName;

  @NonNull
  public final ImageView storeIcon;

  /**
   * Binding of the included toolbar layout; the toolbar itself is reached as
   * walletToolbar.toolbar.
   */
  @NonNull
  public final JpBravovelAupayReadConfirmToolBarLayoutBinding walletToolbar;

  @NonNull
  public final TextView yen;

  /**
   * Private, so instances come only from bind, which has already checked that none of these
   * arguments is null.
   */
  private JpBravovelAupayQrReadConfirmInputBinding(@NonNull RelativeLayout rootView,
      @NonNull View amountBaseLine, @NonNull Button amountConfirmButton,
      @NonNull TextView cautionMessage,
      @NonNull JpBravovelAupayIncludeQrConfirmCouponAreaBinding couponArea,
      @NonNull TextView payAmtLabel, @NonNull TextView payMaxOver,
      @NonNull SettlementConfirmEditText qrReadPaymentAmt, @NonNull TextView qrReadStoreName,
      @NonNull Space spaceAmountTop, @NonNull Space spaceStoreName, @NonNull ImageView storeIcon,
      @NonNull JpBravovelAupayReadConfirmToolBarLayoutBinding walletToolbar, @NonNull TextView yen) {
    this.rootView = rootView;
    this.amountBaseLine = amountBaseLine;
    this.amountConfirmButton = amountConfirmButton;
    this.cautionMessage = cautionMessage;
    this.couponArea = couponArea;
    this.payAmtLabel = payAmtLabel;
    this.payMaxOver = payMaxOver;
    this.qrReadPaymentAmt = qrReadPaymentAmt;
    this.qrReadStoreName = qrReadStoreName;
    this.spaceAmountTop = spaceAmountTop;
    this.spaceStoreName = spaceStoreName;
    this.storeIcon = storeIcon;
    this.walletToolbar = walletToolbar;
    this.yen = yen;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupayQrReadConfirmInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToParent false, so a given parent only supplies
   * layout parameters, and the view is then added by hand. Passing true with a null parent makes
   * parent.addView throw NullPointerException.
   */
  @NonNull
  public static JpBravovelAupayQrReadConfirmInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_qr_read_confirm_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step stores its id in id before searching, so when a search returns null, the break
   * leaves id naming the first absent view. For example, if amountConfirmButton is found but
   * cautionMessage is not, the exception names cautionMessage and no later ids are checked.
   * ViewBindings.findChildViewById searches only the children of rootView, so rootView's own id
   * never matches.
   */
  @NonNull
  public static JpBravovelAupayQrReadConfirmInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.amountBaseLine;
      View amountBaseLine = ViewBindings.findChildViewById(rootView, id);
      if (amountBaseLine == null) {
        break missingId;
      }

      id = R.id.amountConfirmButton;
      Button amountConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (amountConfirmButton == null) {
        break missingId;
      }

      id = R.id.cautionMessage;
      TextView cautionMessage = ViewBindings.findChildViewById(rootView, id);
      if (cautionMessage == null) {
        break missingId;
      }

      id = R.id.couponArea;
      View couponArea = ViewBindings.findChildViewById(rootView, id);
      if (couponArea == null) {
        break missingId;
      }
      // Bound as soon as the container is found. If the included layout lacks one of its own
      // required views, that bind throws first, and the ids after couponArea are never checked.
      JpBravovelAupayIncludeQrConfirmCouponAreaBinding binding_couponArea = JpBravovelAupayIncludeQrConfirmCouponAreaBinding.bind(couponArea);

      id = R.id.payAmtLabel;
      TextView payAmtLabel = ViewBindings.findChildViewById(rootView, id);
      if (payAmtLabel == null) {
        break missingId;
      }

      id = R.id.payMaxOver;
      TextView payMaxOver = ViewBindings.findChildViewById(rootView, id);
      if (payMaxOver == null) {
        break missingId;
      }

      id = R.id.qrReadPaymentAmt;
      SettlementConfirmEditText qrReadPaymentAmt = ViewBindings.findChildViewById(rootView, id);
      if (qrReadPaymentAmt == null) {
        break missingId;
      }

      id = R.id.qrReadStoreName;
      TextView qrReadStoreName = ViewBindings.findChildViewById(rootView, id);
      if (qrReadStoreName == null) {
        break missingId;
      }

      id = R.id.spaceAmountTop;
      Space spaceAmountTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceAmountTop == null) {
        break missingId;
      }

      id = R.id.spaceStoreName;
      Space spaceStoreName = ViewBindings.findChildViewById(rootView, id);
      if (spaceStoreName == null) {
        break missingId;
      }

      id = R.id.storeIcon;
      ImageView storeIcon = ViewBindings.findChildViewById(rootView, id);
      if (storeIcon == null) {
        break missingId;
      }

      id = R.id.walletToolbar;
      View walletToolbar = ViewBindings.findChildViewById(rootView, id);
      if (walletToolbar == null) {
        break missingId;
      }
      // That bind requires a toolbar id inside the included view and, when it is absent, throws
      // its own NullPointerException naming it.
      JpBravovelAupayReadConfirmToolBarLayoutBinding binding_walletToolbar = JpBravovelAupayReadConfirmToolBarLayoutBinding.bind(walletToolbar);

      id = R.id.yen;
      TextView yen = ViewBindings.findChildViewById(rootView, id);
      if (yen == null) {
        break missingId;
      }

      return new JpBravovelAupayQrReadConfirmInputBinding((RelativeLayout) rootView, amountBaseLine,
          amountConfirmButton, cautionMessage, binding_couponArea, payAmtLabel, payMaxOver,
          qrReadPaymentAmt, qrReadStoreName, spaceAmountTop, spaceStoreName, storeIcon,
          binding_walletToolbar, yen);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
