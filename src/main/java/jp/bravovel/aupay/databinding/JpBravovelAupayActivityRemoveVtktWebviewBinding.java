/*
 * Binds the layout whose ConstraintLayout root holds one WebView, exposed as removeVtktWebView.
 * The inflate overloads create the view detached, optionally add it to the parent, then pass it to
 * bind. bind returns a binding only when the WebView is present and otherwise throws
 * NullPointerException naming its id.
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

public final class JpBravovelAupayActivityRemoveVtktWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView removeVtktWebView;

  @NonNull
  public static JpBravovelAupayActivityRemoveVtktWebviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayActivityRemoveVtktWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached only after inflation; with attachToParent true, parent must be non-null
    // or addView fails.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_activity_remove_vtkt_webview, parent, false);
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

  private JpBravovelAupayActivityRemoveVtktWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView removeVtktWebView) {
    this.rootView = rootView;
    this.removeVtktWebView = removeVtktWebView;
  }

  @NonNull
  public static JpBravovelAupayActivityRemoveVtktWebviewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.removeVtktWebView;
      WebView removeVtktWebView = ViewBindings.findChildViewById(rootView, id);
      if (removeVtktWebView == null) {
        break missingId;
      }

      // This throws ClassCastException if the root is not a ConstraintLayout.
      return new JpBravovelAupayActivityRemoveVtktWebviewBinding((ConstraintLayout) rootView, removeVtktWebView);
    }
    // This is reached only through the break, with id still holding R.id.removeVtktWebView, so the
    // message gives its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
