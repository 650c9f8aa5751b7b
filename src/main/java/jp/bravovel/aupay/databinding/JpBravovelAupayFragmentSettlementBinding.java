/*
 * Exposes each identified view of the settlement layout as a public final field, and offers
 * factories that produce a binding for that layout. The inflate methods build the view tree from
 * R.layout.jp_bravovel_aupay_fragment_settlement, while bind wraps a tree that already exists.
 * Both hand the work to ViewDataBinding and cast the result to this type. Each non-deprecated
 * factory adds DataBindingUtil.getDefaultComponent() as the component and forwards to a deprecated
 * overload. The constructor fills the view fields once; the only mutable state is the settlement
 * view model, which a subclass sets through setSettlementViewModel.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.bravovel.aupay.R;
import jp.bravovel.aupay.ui.settlement.SettlementViewModel;

/**
 * Abstract holder of direct references to the views of layout jp_bravovel_aupay_fragment_settlement.
 * A concrete subclass implements setSettlementViewModel and the binding logic. Instances come only
 * from the static inflate and bind methods.
 */
public abstract class JpBravovelAupayFragmentSettlementBinding extends ViewDataBinding {
  /**
   * Every view field is public, final and non-null, so callers read views directly instead of
   * calling findViewById, and no field can be swapped for another view after construction.
   */
  @NonNull
  public final LinearLayout amountDetailArea;

  @NonNull
  public final RelativeLayout amountDetailButton;

  @NonNull
  public final ImageView amountDetailIcon;

  @NonNull
  public final TextView amountDetailText;

  @NonNull
  public final LinearLayout amountDetailView;

  @NonNull
  public final TextView auPayPontaUpShopBanner;

  @NonNull
  public final TextView basePointView;

  @NonNull
  public final TextView campaignBenefitsArea;

  @NonNull
  public final TextView confirmTextLink;

  @NonNull
  public final TextView couponErrorMsg;

  @NonNull
  public final LinearLayout getQrFinishLoading;

  @NonNull
  public final ImageView giftBoxImage;

  @NonNull
  public final TextView grantedPointComment;

  @NonNull
  public final TextView grantedPointNote;

  @NonNull
  public final ImageView iconAppliedCouponArrow;

  @NonNull
  public final TextView inAnnotationView;

  @NonNull
  public final LinearLayout jichitaiCampaignLinear;

  @NonNull
  public final TextView merchantPointView;

  @NonNull
  public final TextView outAnnotationView;

  @NonNull
  public final LinearLayout paymentError;

  @NonNull
  public final TextView paymentErrorMsg;

  /**
   * Typed as plain View, like qrFinishAreaBottomMargin and qrFinishBackGround, so only View
   * methods are available on it without a cast.
   */
  @NonNull
  public final View pointDetailButtonTopLine;

  @NonNull
  public final TextView pointExclusionAmountMessage;

  @NonNull
  public final LinearLayout pointExclusionArea;

  @NonNull
  public final LinearLayout pointExclusionShopArea;

  @NonNull
  public final TextView pointExclusionShopLink;

  @NonNull
  public final TextView pointExclusionShopMessage;

  @NonNull
  public final ConstraintLayout qrCouponArea;

  @NonNull
  public final TextView qrCouponDiscountAmount;

  @NonNull
  public final TextView qrCouponDiscountAmountYen;

  @NonNull
  public final TextView qrDiscountAmount;

  @NonNull
  public final RelativeLayout qrDiscountAmountArea;

  @NonNull
  public final TextView qrDiscountAmountLabel;

  @NonNull
  public final TextView qrDscntAmtYen;

  @NonNull
  public final LinearLayout qrFinishArea;

  @NonNull
  public final View qrFinishAreaBottomMargin;

  @NonNull
  public final View qrFinishBackGround;

  @NonNull
  public final ImageView qrFinishDoneIcon;

  @NonNull
  public final ImageView qrFinishStoreIcon;

  @NonNull
  public final ConstraintLayout qrFinishTitle;

  @NonNull
  public final TextView qrPayAmount;

  @NonNull
  public final RelativeLayout qrPayAmountArea;

  @NonNull
  public final TextView qrPayAmtYen;

  @NonNull
  public final TextView qrPaymentAmt;

  @NonNull
  public final TextView qrPaymntAmtYen;

  @NonNull
  public final TextView qrProcDtime;

  @NonNull
  public final TextView qrStoreName;

  @NonNull
  public final LinearLayout santaroAreaLinear;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView shopBillingAmountLabel;

  @NonNull
  public final TextView smaPrePointView;

  /**
   * totalPointArea and totalPointDetailButton are androidx CardView instances, so their
   * card-specific methods come from the cardview library rather than from the platform.
   */
  @NonNull
  public final CardView totalPointArea;

  @NonNull
  public final ConstraintLayout totalPointDetailArea;

  @NonNull
  public final CardView totalPointDetailButton;

  @NonNull
  public final ImageView totalPointDetailIcon;

  @NonNull
  public final TextView totalPointDetailText;

  @NonNull
  public final ImageView totalPointImageView;

  @NonNull
  public final TextView totalPointLabelView;

  @NonNull
  public final TextView totalPointTextView;

  @NonNull
  public final TextView totalPointView;

  @NonNull
  public final RelativeLayout voucherArea;

  @NonNull
  public final TextView voucherLabel;

  @NonNull
  public final TextView voucherNo;

  @Bindable
  protected SettlementViewModel mSettlementViewModel;

  /**
   * Only subclasses call this. They pass each view in the order of the parameters, which are
   * sorted by field name, so two views of the same class given in the wrong order would compile
   * yet land in the wrong fields. _bindingComponent, _root and _localFieldCount go unchanged to
   * ViewDataBinding, where _localFieldCount sets how many observable values the binding can track.
   */
  public JpBravovelAupayFragmentSettlementBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout amountDetailArea, RelativeLayout amountDetailButton,
      ImageView amountDetailIcon, TextView amountDetailText, LinearLayout amountDetailView,
      TextView auPayPontaUpShopBanner, TextView basePointView, TextView campaignBenefitsArea,
      TextView confirmTextLink, TextView couponErrorMsg, LinearLayout getQrFinishLoading,
      ImageView giftBoxImage, TextView grantedPointComment, TextView grantedPointNote,
      ImageView iconAppliedCouponArrow, TextView inAnnotationView,
      LinearLayout jichitaiCampaignLinear, TextView merchantPointView, TextView outAnnotationView,
      LinearLayout paymentError, TextView paymentErrorMsg, View pointDetailButtonTopLine,
      TextView pointExclusionAmountMessage, LinearLayout pointExclusionArea,
      LinearLayout pointExclusionShopArea, TextView pointExclusionShopLink,
      TextView pointExclusionShopMessage, ConstraintLayout qrCouponArea,
      TextView qrCouponDiscountAmount, TextView qrCouponDiscountAmountYen,
      TextView qrDiscountAmount, RelativeLayout qrDiscountAmountArea,
      TextView qrDiscountAmountLabel, TextView qrDscntAmtYen, LinearLayout qrFinishArea,
      View qrFinishAreaBottomMargin, View qrFinishBackGround, ImageView qrFinishDoneIcon,
      ImageView qrFinishStoreIcon, ConstraintLayout qrFinishTitle, TextView qrPayAmount,
      RelativeLayout qrPayAmountArea, TextView qrPayAmtYen, TextView qrPaymentAmt,
      TextView qrPaymntAmtYen, TextView qrProcDtime, TextView qrStoreName,
      LinearLayout santaroAreaLinear, ScrollView scrollView, TextView shopBillingAmountLabel,
      TextView smaPrePointView, CardView totalPointArea, ConstraintLayout totalPointDetailArea,
      CardView totalPointDetailButton, ImageView totalPointDetailIcon,
      TextView totalPointDetailText, ImageView totalPointImageView, TextView totalPointLabelView,
      TextView totalPointTextView, TextView totalPointView, RelativeLayout voucherArea,
      TextView voucherLabel, TextView voucherNo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amountDetailArea = amountDetailArea;
    this.amountDetailButton = amountDetailButton;
    this.amountDetailIcon = amountDetailIcon;
    this.amountDetailText = amountDetailText;
    this.amountDetailView = amountDetailView;
    this.auPayPontaUpShopBanner = auPayPontaUpShopBanner;
    this.basePointView = basePointView;
    this.campaignBenefitsArea = campaignBenefitsArea;
    this.confirmTextLink = confirmTextLink;
    this.couponErrorMsg = couponErrorMsg;
    this.getQrFinishLoading = getQrFinishLoading;
    this.giftBoxImage = giftBoxImage;
    this.grantedPointComment = grantedPointComment;
    this.grantedPointNote = grantedPointNote;
    this.iconAppliedCouponArrow = iconAppliedCouponArrow;
    this.inAnnotationView = inAnnotationView;
    this.jichitaiCampaignLinear = jichitaiCampaignLinear;
    this.merchantPointView = merchantPointView;
    this.outAnnotationView = outAnnotationView;
    this.paymentError = paymentError;
    this.paymentErrorMsg = paymentErrorMsg;
    this.pointDetailButtonTopLine = pointDetailButtonTopLine;
    this.pointExclusionAmountMessage = pointExclusionAmountMessage;
    this.pointExclusionArea = pointExclusionArea;
    this.pointExclusionShopArea = pointExclusionShopArea;
    this.pointExclusionShopLink = pointExclusionShopLink;
    this.pointExclusionShopMessage = pointExclusionShopMessage;
    this.qrCouponArea = qrCouponArea;
    this.qrCouponDiscountAmount = qrCouponDiscountAmount;
    this.qrCouponDiscountAmountYen = qrCouponDiscountAmountYen;
    this.qrDiscountAmount = qrDiscountAmount;
    this.qrDiscountAmountArea = qrDiscountAmountArea;
    this.qrDiscountAmountLabel = qrDiscountAmountLabel;
    this.qrDscntAmtYen = qrDscntAmtYen;
    this.qrFinishArea = qrFinishArea;
    this.qrFinishAreaBottomMargin = qrFinishAreaBottomMargin;
    this.qrFinishBackGround = qrFinishBackGround;
    this.qrFinishDoneIcon = qrFinishDoneIcon;
    this.qrFinishStoreIcon = qrFinishStoreIcon;
    this.qrFinishTitle = qrFinishTitle;
    this.qrPayAmount = qrPayAmount;
    this.qrPayAmountArea = qrPayAmountArea;
    this.qrPayAmtYen = qrPayAmtYen;
    this.qrPaymentAmt = qrPaymentAmt;
    this.qrPaymntAmtYen = qrPaymntAmtYen;
    this.qrProcDtime = qrProcDtime;
    this.qrStoreName = qrStoreName;
    this.santaroAreaLinear = santaroAreaLinear;
    this.scrollView = scrollView;
    this.shopBillingAmountLabel = shopBillingAmountLabel;
    this.smaPrePointView = smaPrePointView;
    this.totalPointArea = totalPointArea;
    this.totalPointDetailArea = totalPointDetailArea;
    this.totalPointDetailButton = totalPointDetailButton;
    this.totalPointDetailIcon = totalPointDetailIcon;
    this.totalPointDetailText = totalPointDetailText;
    this.totalPointImageView = totalPointImageView;
    this.totalPointLabelView = totalPointLabelView;
    this.totalPointTextView = totalPointTextView;
    this.totalPointView = totalPointView;
    this.voucherArea = voucherArea;
    this.voucherLabel = voucherLabel;
    this.voucherNo = voucherNo;
  }

  /**
   * Returns null before any model is set, and again after null is passed to
   * setSettlementViewModel.
   */
  @Nullable
  public SettlementViewModel getSettlementViewModel() {
    return mSettlementViewModel;
  }

  /**
   * Null is accepted, so a caller can drop the model this way; the subclass decides whether
   * setting it causes any view update.
   */
  public abstract void setSettlementViewModel(@Nullable SettlementViewModel settlementViewModel);

  /**
   * root supplies layout parameters for the inflated tree, and attachToRoot follows
   * LayoutInflater's rule of adding the tree to root when true.
   */
  @NonNull
  public static JpBravovelAupayFragmentSettlementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static JpBravovelAupayFragmentSettlementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and creates the binding for it. The cast relies on that
    // layout id producing a subclass of this type.
    return (JpBravovelAupayFragmentSettlementBinding)ViewDataBinding.inflateInternal(inflater, R.layout.jp_bravovel_aupay_fragment_settlement, root, attachToRoot, component);
  }

  @NonNull
  public static JpBravovelAupayFragmentSettlementBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with the default component; the two-argument overload then inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static JpBravovelAupayFragmentSettlementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and false, LayoutInflater leaves the tree detached and does not apply the
    // layout's root layout parameters until the view is added to a parent.
    return (JpBravovelAupayFragmentSettlementBinding)ViewDataBinding.inflateInternal(inflater, R.layout.jp_bravovel_aupay_fragment_settlement, null, false, component);
  }

  /**
   * view must be the root view of an inflated jp_bravovel_aupay_fragment_settlement layout.
   */
  public static JpBravovelAupayFragmentSettlementBinding bind(@NonNull View view) {
    // Uses the default component; the layout id passed below fixes which binding class is
    // expected.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static JpBravovelAupayFragmentSettlementBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding's bind(component, view, layoutId) returns the binding for the given root,
    // and the cast assumes that view really is the root of this settlement layout.
    return (JpBravovelAupayFragmentSettlementBinding)bind(component, view, R.layout.jp_bravovel_aupay_fragment_settlement);
  }
}
