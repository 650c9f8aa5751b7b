/*
 * Holds the views of the web-view internet error layout: a FrameLayout root that is also exposed
 * as internetErrorWebviewLayout, plus errorIcon, errorLayout and errorTxt. The inflate overloads
 * inflate the layout and hand its root to bind. bind looks up each child in turn and builds the
 * binding only when all three are found.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bravovel.aupay.R;

public final class JpBravovelAupayInternetErrorForWebviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final RelativeLayout errorLayout;

  @NonNull
  public final TextView errorTxt;

  @NonNull
  public final FrameLayout internetErrorWebviewLayout;

  private JpBravovelAupayInternetErrorForWebviewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView errorIcon, @NonNull RelativeLayout errorLayout,
      @NonNull TextView errorTxt, @NonNull FrameLayout internetErrorWebviewLayout) {
    this.rootView = rootView;
    this.errorIcon = errorIcon;
    this.errorLayout = errorLayout;
    this.errorTxt = errorTxt;
    this.internetErrorWebviewLayout = internetErrorWebviewLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupayInternetErrorForWebviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayInternetErrorForWebviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens explicitly below, so bind
    // always sees this layout's root.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_internet_error_for_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupayInternetErrorForWebviewBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup record its id and break out to one shared throw,
    // so only the first missing view, in the order error_icon, errorLayout, errorTxt, is reported.
    missingId: {
      ImageView errorIcon = ViewBindings.findChildViewById(rootView, R.id.error_icon);
      if (errorIcon == null) {
        id = R.id.error_icon;
        break missingId;
      }

      RelativeLayout errorLayout = ViewBindings.findChildViewById(rootView, R.id.errorLayout);
      if (errorLayout == null) {
        id = R.id.errorLayout;
        break missingId;
      }

      TextView errorTxt = ViewBindings.findChildViewById(rootView, R.id.errorTxt);
      if (errorTxt == null) {
        id = R.id.errorTxt;
        break missingId;
      }

      // The root doubles as internetErrorWebviewLayout, so it must be a FrameLayout or these casts
      // throw ClassCastException.
      FrameLayout internetErrorWebviewLayout = (FrameLayout) rootView;

      return new JpBravovelAupayInternetErrorForWebviewBinding((FrameLayout) rootView, errorIcon,
          errorLayout, errorTxt, internetErrorWebviewLayout);
    }
    // getResourceName turns the numeric id into its full resource name, so a missing errorTxt is
    // reported by the name of R.id.errorTxt rather than by an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
