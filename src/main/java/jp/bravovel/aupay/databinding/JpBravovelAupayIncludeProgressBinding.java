/*
 * Wraps the progress layout's single ConstraintLayout in a binding. The factories either inflate
 * R.layout.jp_bravovel_aupay_include_progress or bind an existing tree, then cast the
 * ViewDataBinding result to this type. Each non-deprecated factory fills in
 * DataBindingUtil.getDefaultComponent() and forwards to the deprecated overload that takes a
 * component.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.bravovel.aupay.R;

/**
 * Holds the single view of layout jp_bravovel_aupay_include_progress. It declares no variables, and
 * instances come only from the static inflate and bind methods.
 */
public abstract class JpBravovelAupayIncludeProgressBinding extends ViewDataBinding {
  /**
   * Set once by the constructor and never null, so callers use it without calling findViewById.
   */
  @NonNull
  public final ConstraintLayout progressLayout;

  /**
   * Only subclasses call this. The component, root and field count go to ViewDataBinding
   * unchanged.
   */
  public JpBravovelAupayIncludeProgressBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout progressLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressLayout = progressLayout;
  }

  @NonNull
  public static JpBravovelAupayIncludeProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static JpBravovelAupayIncludeProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (JpBravovelAupayIncludeProgressBinding)ViewDataBinding.inflateInternal(inflater, R.layout.jp_bravovel_aupay_include_progress, root, attachToRoot, component);
  }

  @NonNull
  public static JpBravovelAupayIncludeProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static JpBravovelAupayIncludeProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false leave the tree detached, so LayoutInflater does not apply the layout's
    // root layout parameters until the view is added to a parent.
    return (JpBravovelAupayIncludeProgressBinding)ViewDataBinding.inflateInternal(inflater, R.layout.jp_bravovel_aupay_include_progress, null, false, component);
  }

  /**
   * view must be the root view of an inflated jp_bravovel_aupay_include_progress layout.
   */
  public static JpBravovelAupayIncludeProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static JpBravovelAupayIncludeProgressBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view is the root of the progress layout.
    return (JpBravovelAupayIncludeProgressBinding)bind(component, view, R.layout.jp_bravovel_aupay_include_progress);
  }
}
