/*
 * Declares the typed view holder for the fragment_barcode layout: one public final field per
 * exposed view, plus the BarcodeViewModel variable that the concrete subclass binds. Callers get
 * an instance by inflating the layout, where every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.fragment_barcode, or by wrapping an already
 * inflated view through bind. The view model is set through the abstract setBarcodeViewModel,
 * whose implementation stores it in mBarcodeViewModel and schedules a rebind.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.bravovel.aupay.R;
import jp.bravovel.aupay.ui.home.BarcodeViewModel;

/**
 * Fields are assigned once in the constructor and never reassigned, so a holder keeps pointing at
 * the views of the one layout instance it was made for.
 */
public abstract class FragmentBarcodeBinding extends ViewDataBinding {
  @NonNull
  public final ToggleButton SantarouDebugToggle;

  @NonNull
  public final LinearLayout aupayLogoLayout;

  @NonNull
  public final TextView barCodeNumberView;

  @NonNull
  public final ImageView barCodeView;

  @NonNull
  public final LinearLayout codeArea;

  @NonNull
  public final LinearLayout codeHeader;

  @NonNull
  public final LinearLayout codeView;

  /**
   * A nested binding for an included layout rather than a plain view; that layout's own views are
   * reached through this field.
   */
  @NonNull
  public final JpBravovelAupayIncludeQrErrorBinding includeQrError;

  @NonNull
  public final LinearLayout payCodeArea;

  @NonNull
  public final ImageView qrCodeView;

  @NonNull
  public final TextView qrDummyUpdate;

  @NonNull
  public final TextView qrUpdate;

  @NonNull
  public final FrameLayout qrcodeLayout;

  @NonNull
  public final TextView websocketOption;

  @NonNull
  public final EditText websocketRetryCount;

  @NonNull
  public final TextView websocketStatus;

  @NonNull
  public final LinearLayout websocketStatusArea;

  /**
   * Written only by the subclass's setBarcodeViewModel; it stays null until a view model is set,
   * and the getter then returns null.
   */
  @Bindable
  protected BarcodeViewModel mBarcodeViewModel;

  /**
   * The subclass takes each view out of the array built by mapBindings and passes it here in this
   * fixed order; _localFieldCount tells the base class how many observable slots to reserve.
   */
  public FragmentBarcodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ToggleButton SantarouDebugToggle, LinearLayout aupayLogoLayout, TextView barCodeNumberView,
      ImageView barCodeView, LinearLayout codeArea, LinearLayout codeHeader, LinearLayout codeView,
      JpBravovelAupayIncludeQrErrorBinding includeQrError, LinearLayout payCodeArea,
      ImageView qrCodeView, TextView qrDummyUpdate, TextView qrUpdate, FrameLayout qrcodeLayout,
      TextView websocketOption, EditText websocketRetryCount, TextView websocketStatus,
      LinearLayout websocketStatusArea) {
    super(_bindingComponent, _root, _localFieldCount);
    this.SantarouDebugToggle = SantarouDebugToggle;
    this.aupayLogoLayout = aupayLogoLayout;
    this.barCodeNumberView = barCodeNumberView;
    this.barCodeView = barCodeView;
    this.codeArea = codeArea;
    this.codeHeader = codeHeader;
    this.codeView = codeView;
    this.includeQrError = includeQrError;
    this.payCodeArea = payCodeArea;
    this.qrCodeView = qrCodeView;
    this.qrDummyUpdate = qrDummyUpdate;
    this.qrUpdate = qrUpdate;
    this.qrcodeLayout = qrcodeLayout;
    this.websocketOption = websocketOption;
    this.websocketRetryCount = websocketRetryCount;
    this.websocketStatus = websocketStatus;
    this.websocketStatusArea = websocketStatusArea;
  }

  /**
   * Implementations must store the value and mark the bindings dirty so the next executeBindings
   * pass reads it; null is accepted.
   */
  public abstract void setBarcodeViewModel(@Nullable BarcodeViewModel barcodeViewModel);

  @Nullable
  public BarcodeViewModel getBarcodeViewModel() {
    return mBarcodeViewModel;
  }

  @NonNull
  public static FragmentBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the caller adds the returned
   * root view itself.
   */
  @NonNull
  public static FragmentBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBarcodeBinding>inflateInternal(inflater, R.layout.fragment_barcode, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentBarcodeBinding>inflateInternal(inflater, R.layout.fragment_barcode, null, false, component);
  }

  /**
   * Wraps a view that already holds the inflated fragment_barcode layout instead of inflating a
   * new one.
   */
  public static FragmentBarcodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBarcodeBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentBarcodeBinding)bind(component, view, R.layout.fragment_barcode);
  }
}
