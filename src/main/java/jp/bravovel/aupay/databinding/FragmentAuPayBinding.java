/*
 * Binding for the fragment_au_pay layout: it holds one final reference per identified view, plus
 * bindings for the two included layouts, and the AuPayViewModel currently bound to the screen. The
 * static inflate and bind factories all pass the layout id R.layout.fragment_au_pay to the
 * data-binding runtime. That runtime creates the concrete subclass, which locates the views and
 * calls this constructor with them. The view-model setter is abstract so that the subclass can
 * record the change and schedule a rebind. The getter reads back the same field the setter writes.
 * Every view field is assigned exactly once, in the constructor, and is never reassigned.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.card.MaterialCardView;

import jp.bravovel.aupay.R;
import jp.bravovel.aupay.ui.home.AuPayViewModel;

public abstract class FragmentAuPayBinding extends ViewDataBinding {

  @NonNull
  public final TextView appliedCouponName;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final RadioGroup auPayTabGroup;

  @NonNull
  public final LinearLayout balance;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final LinearLayout campaignArea;

  @NonNull
  public final LinearLayout codeArea;

  @NonNull
  public final ImageView defaultPointIcon;

  @NonNull
  public final TextView defaultPointText;

  @NonNull
  public final LinearLayout gachaArea;

  @NonNull
  public final ImageView hiddenButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView illegalPrepaidPoint;

  /**
   * A nested binding object rather than a View; the included progress layout is reached through
   * it, and its root view sits inside this layout.
   */
  @NonNull
  public final JpBravovelAupayIncludeProgressBinding includeProgress;

  /**
   * A nested binding for the included error layout; the concrete subclass shows or hides it
   * through this object as the view model's error state changes.
   */
  @NonNull
  public final JpBravovelAupayIncludeQrErrorBinding includeQrError;

  @NonNull
  public final LinearLayout lowerLayout;

  @NonNull
  public final LinearLayout pointArea;

  @NonNull
  public final TextView pointTextView;

  @NonNull
  public final ImageView pointWithBadge;

  @NonNull
  public final ImageView pontaPointIcon;

  @NonNull
  public final FrameLayout prepaidBalance;

  @NonNull
  public final TextView prepaidBalanceNoAmount;

  @NonNull
  public final FrameLayout prepaidPoint;

  @NonNull
  public final LinearLayout qrArea;

  @NonNull
  public final RecyclerView qrCampaign;

  @NonNull
  public final LinearLayout qrChargeButton;

  @NonNull
  public final SwipeRefreshLayout qrRefresh;

  @NonNull
  public final LinearLayout qrScreen;

  @NonNull
  public final ConstraintLayout setCouponInfo;

  @NonNull
  public final TextView setCouponInfoError;

  @NonNull
  public final ImageView setCouponInfoImage;

  @NonNull
  public final MaterialCardView setCouponInfoLogo;

  @NonNull
  public final LinearLayout setCouponInfoOther;

  @NonNull
  public final TextView setCouponInfoOtherCount;

  @NonNull
  public final FrameLayout setCouponInfoWrapper;

  @NonNull
  public final LinearLayout setCouponList;

  @NonNull
  public final TextView subText;

  @NonNull
  public final RadioButton tabBarcode;

  @NonNull
  public final LinearLayout tabBarcodeArea;

  @NonNull
  public final ImageView tabBarcodeIcon;

  @NonNull
  public final RadioButton tabScan;

  @NonNull
  public final LinearLayout tabScanArea;

  @NonNull
  public final ImageView tabScanIcon;

  /**
   * A plain View with no specific widget type, used as an underline under the barcode tab.
   */
  @NonNull
  public final View tabUnderLineBarcode;

  @NonNull
  public final View tabUnderLineScan;

  @NonNull
  public final LinearLayout textArea;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView transitionToPointWebIcon;

  @NonNull
  public final LinearLayout upperLayout;

  @NonNull
  public final FrameLayout variableIconArea;

  @NonNull
  public final TextView yenTextView;

  @Bindable
  protected AuPayViewModel mAuPayViewModel;

  /**
   * Receives views that the subclass has already pulled from the inflated layout, in this exact
   * parameter order; _localFieldCount is the number of observable slots the runtime reserves for
   * this binding.
   */
  public FragmentAuPayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView appliedCouponName, ImageView arrow, RadioGroup auPayTabGroup, LinearLayout balance,
      Space bottomSpace, LinearLayout campaignArea, LinearLayout codeArea, ImageView defaultPointIcon,
      TextView defaultPointText, LinearLayout gachaArea, ImageView hiddenButton, ImageView icon,
      TextView illegalPrepaidPoint, JpBravovelAupayIncludeProgressBinding includeProgress,
      JpBravovelAupayIncludeQrErrorBinding includeQrError, LinearLayout lowerLayout,
      LinearLayout pointArea, TextView pointTextView, ImageView pointWithBadge,
      ImageView pontaPointIcon, FrameLayout prepaidBalance, TextView prepaidBalanceNoAmount,
      FrameLayout prepaidPoint, LinearLayout qrArea, RecyclerView qrCampaign,
      LinearLayout qrChargeButton, SwipeRefreshLayout qrRefresh, LinearLayout qrScreen,
      ConstraintLayout setCouponInfo, TextView setCouponInfoError, ImageView setCouponInfoImage,
      MaterialCardView setCouponInfoLogo, LinearLayout setCouponInfoOther,
      TextView setCouponInfoOtherCount, FrameLayout setCouponInfoWrapper,
      LinearLayout setCouponList, TextView subText, RadioButton tabBarcode,
      LinearLayout tabBarcodeArea, ImageView tabBarcodeIcon, RadioButton tabScan,
      LinearLayout tabScanArea, ImageView tabScanIcon, View tabUnderLineBarcode,
      View tabUnderLineScan, LinearLayout textArea, TextView title,
      ImageView transitionToPointWebIcon, LinearLayout upperLayout, FrameLayout variableIconArea,
      TextView yenTextView) {
    // The superclass must be initialised first so that root and component are in place before any
    // view field is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.appliedCouponName = appliedCouponName;
    this.arrow = arrow;
    this.auPayTabGroup = auPayTabGroup;
    this.balance = balance;
    this.bottomSpace = bottomSpace;
    this.campaignArea = campaignArea;
    this.codeArea = codeArea;
    this.defaultPointIcon = defaultPointIcon;
    this.defaultPointText = defaultPointText;
    this.gachaArea = gachaArea;
    this.hiddenButton = hiddenButton;
    this.icon = icon;
    this.illegalPrepaidPoint = illegalPrepaidPoint;
    this.includeProgress = includeProgress;
    this.includeQrError = includeQrError;
    this.lowerLayout = lowerLayout;
    this.pointArea = pointArea;
    this.pointTextView = pointTextView;
    this.pointWithBadge = pointWithBadge;
    this.pontaPointIcon = pontaPointIcon;
    this.prepaidBalance = prepaidBalance;
    this.prepaidBalanceNoAmount = prepaidBalanceNoAmount;
    this.prepaidPoint = prepaidPoint;
    this.qrArea = qrArea;
    this.qrCampaign = qrCampaign;
    this.qrChargeButton = qrChargeButton;
    this.qrRefresh = qrRefresh;
    this.qrScreen = qrScreen;
    this.setCouponInfo = setCouponInfo;
    this.setCouponInfoError = setCouponInfoError;
    this.setCouponInfoImage = setCouponInfoImage;
    this.setCouponInfoLogo = setCouponInfoLogo;
    this.setCouponInfoOther = setCouponInfoOther;
    this.setCouponInfoOtherCount = setCouponInfoOtherCount;
    this.setCouponInfoWrapper = setCouponInfoWrapper;
    this.setCouponList = setCouponList;
    this.subText = subText;
    this.tabBarcode = tabBarcode;
    this.tabBarcodeArea = tabBarcodeArea;
    this.tabBarcodeIcon = tabBarcodeIcon;
    this.tabScan = tabScan;
    this.tabScanArea = tabScanArea;
    this.tabScanIcon = tabScanIcon;
    this.tabUnderLineBarcode = tabUnderLineBarcode;
    this.tabUnderLineScan = tabUnderLineScan;
    this.textArea = textArea;
    this.title = title;
    this.transitionToPointWebIcon = transitionToPointWebIcon;
    this.upperLayout = upperLayout;
    this.variableIconArea = variableIconArea;
    this.yenTextView = yenTextView;
  }

  /**
   * Implemented by the subclass, which must both store the model and mark the binding dirty so the
   * screen is redrawn from it.
   */
  public abstract void setAuPayViewModel(@Nullable AuPayViewModel auPayViewModel);

  /**
   * Returns whatever was last passed to the setter, or null if nothing has been set yet.
   */
  @Nullable
  public AuPayViewModel getAuPayViewModel() {
    return mAuPayViewModel;
  }

  /**
   * Uses the app-wide default binding component. root supplies the layout parameters, and
   * attachToRoot decides whether the inflated tree is added to root.
   */
  @NonNull
  public static FragmentAuPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates fragment_au_pay and wraps it in the binding class that the runtime has registered for
   * that layout id.
   */
  @Deprecated
  @NonNull
  public static FragmentAuPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_au_pay, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters from a container and is
   * not attached anywhere.
   */
  @NonNull
  public static FragmentAuPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAuPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means the caller must add the returned root view to a
    // hierarchy itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_au_pay, null, false, component);
  }

  /**
   * Wraps a view that already exists instead of inflating a new one; the view is expected to be
   * the root of a fragment_au_pay inflation.
   */
  public static FragmentAuPayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAuPayBinding bind(@NonNull View view, @Nullable Object component) {
    // The runtime looks up the binding class for the layout id; the cast relies on the
    // fragment_au_pay layout being mapped to this class.
    return (FragmentAuPayBinding)bind(component, view, R.layout.fragment_au_pay);
  }
}
