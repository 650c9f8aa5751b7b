/*
 * Declares the data-binding contract for the QR error layout: a RelativeLayout root named qrError
 * that holds errorTxt and errorBtn, plus a nullable Boolean visible variable. Subclasses implement
 * setVisible to store the value and schedule a rebind, while getVisible reads the stored field.
 * Every static factory funnels to ViewDataBinding.inflateInternal or the keyed bind lookup with
 * R.layout.jp_bravovel_aupay_include_qr_error. When no component is passed, the factories use the
 * default binding component.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.bravovel.aupay.R;

public abstract class JpBravovelAupayIncludeQrErrorBinding extends ViewDataBinding {
  @NonNull
  public final Button errorBtn;

  @NonNull
  public final TextView errorTxt;

  @NonNull
  public final RelativeLayout qrError;

  @Bindable
  protected Boolean mVisible;

  public JpBravovelAupayIncludeQrErrorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button errorBtn, TextView errorTxt, RelativeLayout qrError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorBtn = errorBtn;
    this.errorTxt = errorTxt;
    this.qrError = qrError;
  }

  public abstract void setVisible(@Nullable Boolean visible);

  @Nullable
  public Boolean getVisible() {
    return mVisible;
  }

  @NonNull
  public static JpBravovelAupayIncludeQrErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the component overload, which inflates without a parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static JpBravovelAupayIncludeQrErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static JpBravovelAupayIncludeQrErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The layout id selects which binding class the data binding mapper creates, so the returned
    // object is that layout's concrete binding.
    return ViewDataBinding.inflateInternal(inflater, R.layout.jp_bravovel_aupay_include_qr_error, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static JpBravovelAupayIncludeQrErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.jp_bravovel_aupay_include_qr_error, null, false, component);
  }

  /**
   * Uses the default component, so any component-specific binding adapters are those registered
   * globally.
   */
  public static JpBravovelAupayIncludeQrErrorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static JpBravovelAupayIncludeQrErrorBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of jp_bravovel_aupay_include_qr_error, because the lookup is keyed by
    // that layout and its result is cast to this type.
    return (JpBravovelAupayIncludeQrErrorBinding)bind(component, view, R.layout.jp_bravovel_aupay_include_qr_error);
  }
}
