/*
 * Binds the settlement layout: a RelativeLayout root holding a WebView, an included toolbar and a
 * FrameLayout container. bind checks animationWebview, then containerTab, then fragmentContainer,
 * and the first one missing decides the id in the exception. The toolbar is looked up as a plain
 * view and wrapped in the toolbar binding, so callers reach its children through containerTab.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bravovel.aupay.R;

public final class JpBravovelAupayActivitySettlementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WebView animationWebview;

  @NonNull
  public final JpBravovelAupayToolBarLayoutBinding containerTab;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public static JpBravovelAupayActivitySettlementBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayActivitySettlementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, so the parent only supplies layout params. It is added
    // afterward when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_activity_settlement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  private JpBravovelAupayActivitySettlementBinding(@NonNull RelativeLayout rootView,
      @NonNull WebView animationWebview, @NonNull JpBravovelAupayToolBarLayoutBinding containerTab,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.animationWebview = animationWebview;
    this.containerTab = containerTab;
    this.fragmentContainer = fragmentContainer;
  }

  @NonNull
  public static JpBravovelAupayActivitySettlementBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.animationWebview;
      WebView animationWebview = ViewBindings.findChildViewById(rootView, id);
      if (animationWebview == null) {
        break missingId;
      }

      id = R.id.containerTab;
      View containerTab = ViewBindings.findChildViewById(rootView, id);
      if (containerTab == null) {
        break missingId;
      }
      // This is built before fragmentContainer is checked, so a failure inside the toolbar binding
      // is raised ahead of a missing container.
      JpBravovelAupayToolBarLayoutBinding binding_containerTab = JpBravovelAupayToolBarLayoutBinding.bind(containerTab);

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new JpBravovelAupayActivitySettlementBinding((RelativeLayout) rootView, animationWebview,
          binding_containerTab, fragmentContainer);
    }
    // id is the last one assigned. For example, it is R.id.fragmentContainer when only the
    // container is absent, since both earlier lookups succeeded and moved id forward.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
