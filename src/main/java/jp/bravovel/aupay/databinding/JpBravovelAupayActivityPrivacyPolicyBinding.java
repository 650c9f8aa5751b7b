/*
 * Declares the data-binding contract for the privacy-policy screen: a WebView, three included
 * layouts (toolbar, web-view error panel, progress) and a bindable PrivacyPolicyViewModel
 * variable. The static inflate and bind methods only choose the layout id and a binding component.
 * The data-binding library picks the concrete subclass returned for that layout, and that subclass
 * implements the view-model setter.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.bravovel.aupay.R;
import jp.bravovel.aupay.ui.agreement.PrivacyPolicyViewModel;

public abstract class JpBravovelAupayActivityPrivacyPolicyBinding extends ViewDataBinding {
  @NonNull
  public final WebView agreementView;

  @NonNull
  public final JpBravovelAupayToolBarLayoutBinding containerTab;

  @NonNull
  public final JpBravovelAupayInternetErrorForWebviewBinding errorWebView;

  @NonNull
  public final JpBravovelAupayIncludeProgressBinding includeProgress;

  /**
   * The subclass's setter stores this field and getPrivacyPolicyViewModel reads it back; it stays
   * null until a model is set.
   */
  @Bindable
  protected PrivacyPolicyViewModel mPrivacyPolicyViewModel;

  public JpBravovelAupayActivityPrivacyPolicyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, WebView agreementView, JpBravovelAupayToolBarLayoutBinding containerTab,
      JpBravovelAupayInternetErrorForWebviewBinding errorWebView,
      JpBravovelAupayIncludeProgressBinding includeProgress) {
    // _localFieldCount tells the base class how many observable fields this binding tracks; the
    // subclass passes 1, for its included progress binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.agreementView = agreementView;
    this.containerTab = containerTab;
    this.errorWebView = errorWebView;
    this.includeProgress = includeProgress;
  }

  public abstract void setPrivacyPolicyViewModel(@Nullable PrivacyPolicyViewModel privacyPolicyViewModel);

  @Nullable
  public PrivacyPolicyViewModel getPrivacyPolicyViewModel() {
    return mPrivacyPolicyViewModel;
  }

  @NonNull
  public static JpBravovelAupayActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated overloads always pass DataBindingUtil.getDefaultComponent(), so a custom
    // component can only come through the deprecated variants.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static JpBravovelAupayActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.jp_bravovel_aupay_activity_privacy_policy, root, attachToRoot, component);
  }

  @NonNull
  public static JpBravovelAupayActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static JpBravovelAupayActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attach set to false, the view is inflated detached and gets no
    // parent-derived layout params.
    return ViewDataBinding.inflateInternal(inflater, R.layout.jp_bravovel_aupay_activity_privacy_policy, null, false, component);
  }

  public static JpBravovelAupayActivityPrivacyPolicyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static JpBravovelAupayActivityPrivacyPolicyBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns a plain ViewDataBinding. This cast relies on the library resolving
    // this layout id to a subclass of this type.
    return (JpBravovelAupayActivityPrivacyPolicyBinding)bind(component, view, R.layout.jp_bravovel_aupay_activity_privacy_policy);
  }
}
