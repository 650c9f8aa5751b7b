/*
 * Binds the layout jp_bravovel_aupay_activity_update_vtkt_webview: a ConstraintLayout root holding
 * one WebView, exposed as updateVtktWebView. Both inflate paths finish in bind, so a caller either
 * gets a binding with a non-null WebView or a NullPointerException naming the absent id. A caller
 * can use the public field directly, without repeating the lookup.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bravovel.aupay.R;

public final class JpBravovelAupayActivityUpdateVtktWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView updateVtktWebView;

  @NonNull
  public static JpBravovelAupayActivityUpdateVtktWebviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayActivityUpdateVtktWebviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so parent only shapes its layout params. An attach
    // request with a null parent fails at addView.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_activity_update_vtkt_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private JpBravovelAupayActivityUpdateVtktWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView updateVtktWebView) {
    this.rootView = rootView;
    this.updateVtktWebView = updateVtktWebView;
  }

  @NonNull
  public static JpBravovelAupayActivityUpdateVtktWebviewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.updateVtktWebView;
      WebView updateVtktWebView = ViewBindings.findChildViewById(rootView, id);
      if (updateVtktWebView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new JpBravovelAupayActivityUpdateVtktWebviewBinding((ConstraintLayout) rootView,
          updateVtktWebView);
    }
    // Only the break leads here, and id is then R.id.updateVtktWebView, which getResourceName
    // expands for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
