/*
 * The inflate overloads without a component fill in DataBindingUtil's default one and all end in
 * inflateInternal with the activity layout, while bind wraps a view that already holds that
 * layout. containerTab is itself a binding for the included toolbar, so the toolbar's views are
 * reached through it rather than through fields here.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.bravovel.aupay.R;

/**
 * Typed holder for the jp_bravovel_aupay_activity_au_pay_activity layout. It has no variables, only
 * views that carry ids.
 */
public abstract class JpBravovelAupayActivityAuPayActivityBinding extends ViewDataBinding {
  @NonNull
  public final WebView animationWebview;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final JpBravovelAupayToolBarLayoutBinding containerTab;

  @NonNull
  public final ConstraintLayout gachaLoadingArea;

  @NonNull
  public final TextView gachaLoadingText;

  /**
   * Receives views the subclass has already located; the five fields are set once here and never
   * changed.
   */
  public JpBravovelAupayActivityAuPayActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, WebView animationWebview, ConstraintLayout container,
      JpBravovelAupayToolBarLayoutBinding containerTab, ConstraintLayout gachaLoadingArea,
      TextView gachaLoadingText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationWebview = animationWebview;
    this.container = container;
    this.containerTab = containerTab;
    this.gachaLoadingArea = gachaLoadingArea;
    this.gachaLoadingText = gachaLoadingText;
  }

  @NonNull
  public static JpBravovelAupayActivityAuPayActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false the returned root is not added to root, which then only supplies
   * layout parameters.
   */
  @NonNull
  public static JpBravovelAupayActivityAuPayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static JpBravovelAupayActivityAuPayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<JpBravovelAupayActivityAuPayActivityBinding>inflateInternal(inflater, R.layout.jp_bravovel_aupay_activity_au_pay_activity, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static JpBravovelAupayActivityAuPayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<JpBravovelAupayActivityAuPayActivityBinding>inflateInternal(inflater, R.layout.jp_bravovel_aupay_activity_au_pay_activity, null, false, component);
  }

  /**
   * Wraps an existing view tree of this layout instead of inflating a new one; the result is cast
   * to this type.
   */
  public static JpBravovelAupayActivityAuPayActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static JpBravovelAupayActivityAuPayActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (JpBravovelAupayActivityAuPayActivityBinding)bind(component, view, R.layout.jp_bravovel_aupay_activity_au_pay_activity);
  }
}
