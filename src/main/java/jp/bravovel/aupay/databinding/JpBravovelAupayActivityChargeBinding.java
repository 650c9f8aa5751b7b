/*
 * Wraps the charge activity layout in a holder whose fields are looked up once by id. inflate
 * creates the view tree and passes it to bind, which finds each required child, wraps the three
 * included layouts in their own bindings, and returns the holder or throws when a child is
 * missing.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for jp_bravovel_aupay_activity_charge, with no observers and no rebinding. All five
 * child views are required.
 */
public final class JpBravovelAupayActivityChargeBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it is given to ConstraintLayout, so a root of any
   * other type fails there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView chargeView;

  @NonNull
  public final JpBravovelAupayToolBarLayoutBinding containerTab;

  @NonNull
  public final JpBravovelAupayInternetErrorForWebviewBinding includeErrorWebview;

  @NonNull
  public final JpBravovelAupayIncludeProgressBinding includeProgress;

  @NonNull
  public final RelativeLayout webViewLayout;

  /**
   * Private: instances come only from bind, after every child has been found.
   */
  private JpBravovelAupayActivityChargeBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView chargeView, @NonNull JpBravovelAupayToolBarLayoutBinding containerTab,
      @NonNull JpBravovelAupayInternetErrorForWebviewBinding includeErrorWebview,
      @NonNull JpBravovelAupayIncludeProgressBinding includeProgress,
      @NonNull RelativeLayout webViewLayout) {
    this.rootView = rootView;
    this.chargeView = chargeView;
    this.containerTab = containerTab;
    this.includeErrorWebview = includeErrorWebview;
    this.includeProgress = includeProgress;
    this.webViewLayout = webViewLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupayActivityChargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayActivityChargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the root by hand, so bind always receives the layout's
    // own root rather than the parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(jp.bravovel.aupay.R.layout.jp_bravovel_aupay_activity_charge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupayActivityChargeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = jp.bravovel.aupay.R.id.chargeView;
      WebView chargeView = ViewBindings.findChildViewById(rootView, id);
      if (chargeView == null) {
        break missingId;
      }

      id = jp.bravovel.aupay.R.id.containerTab;
      View containerTab = ViewBindings.findChildViewById(rootView, id);
      if (containerTab == null) {
        break missingId;
      }
      // The included toolbar is wrapped in its own binding as soon as its root is found, before
      // the next id is tried.
      JpBravovelAupayToolBarLayoutBinding containerTabBinding = JpBravovelAupayToolBarLayoutBinding.bind(containerTab);

      id = jp.bravovel.aupay.R.id.include_error_webview;
      View includeErrorWebview = ViewBindings.findChildViewById(rootView, id);
      if (includeErrorWebview == null) {
        break missingId;
      }
      JpBravovelAupayInternetErrorForWebviewBinding includeErrorWebviewBinding = JpBravovelAupayInternetErrorForWebviewBinding.bind(includeErrorWebview);

      id = jp.bravovel.aupay.R.id.include_progress;
      View includeProgress = ViewBindings.findChildViewById(rootView, id);
      if (includeProgress == null) {
        break missingId;
      }
      JpBravovelAupayIncludeProgressBinding includeProgressBinding = JpBravovelAupayIncludeProgressBinding.bind(includeProgress);

      id = jp.bravovel.aupay.R.id.webViewLayout;
      RelativeLayout webViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (webViewLayout == null) {
        break missingId;
      }

      return new JpBravovelAupayActivityChargeBinding((ConstraintLayout) rootView, chargeView,
          containerTabBinding, includeErrorWebviewBinding, includeProgressBinding, webViewLayout);
    }
    // Turns the id of the first missing child into its resource name for the message; a layout
    // without include_progress, for example, fails after the toolbar and error bindings were
    // already built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
