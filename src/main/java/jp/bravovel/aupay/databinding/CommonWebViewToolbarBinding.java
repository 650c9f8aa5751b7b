/*
 * Gives typed access to the views of the common_web_view_toolbar layout. The layout has a
 * LinearLayout root holding back, close and refresh containers, a refresh icon and a title text.
 * inflate builds the layout and hands it to bind, which looks up each child by id. bind fails fast
 * with the resource name of the first view it cannot find. The fields are final and fixed once the
 * binding is built.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bravovel.aupay.R;

public final class CommonWebViewToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout commonWebBack;

  @NonNull
  public final FrameLayout commonWebClose;

  @NonNull
  public final FrameLayout commonWebRefresh;

  @NonNull
  public final ImageView commonWebRefreshIcon;

  @NonNull
  public final TextView commonWebTitle;

  /**
   * Private so instances come only from bind, which has already checked that every view is
   * present.
   */
  private CommonWebViewToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout commonWebBack, @NonNull FrameLayout commonWebClose,
      @NonNull FrameLayout commonWebRefresh, @NonNull ImageView commonWebRefreshIcon,
      @NonNull TextView commonWebTitle) {
    this.rootView = rootView;
    this.commonWebBack = commonWebBack;
    this.commonWebClose = commonWebClose;
    this.commonWebRefresh = commonWebRefresh;
    this.commonWebRefreshIcon = commonWebRefreshIcon;
    this.commonWebTitle = commonWebTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonWebViewToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonWebViewToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the parent's layout params apply while the returned view
    // is the layout root itself. Attaching is then done by addView, which needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.common_web_view_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonWebViewToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id on the first missing view.
    // Example: if commonWebBack is found but commonWebClose is absent, id holds
    // R.id.commonWebClose and the exception names that view.
    missingId: {
      id = R.id.commonWebBack;
      FrameLayout commonWebBack = ViewBindings.findChildViewById(rootView, id);
      if (commonWebBack == null) {
        break missingId;
      }

      id = R.id.commonWebClose;
      FrameLayout commonWebClose = ViewBindings.findChildViewById(rootView, id);
      if (commonWebClose == null) {
        break missingId;
      }

      id = R.id.commonWebRefresh;
      FrameLayout commonWebRefresh = ViewBindings.findChildViewById(rootView, id);
      if (commonWebRefresh == null) {
        break missingId;
      }

      id = R.id.commonWebRefreshIcon;
      ImageView commonWebRefreshIcon = ViewBindings.findChildViewById(rootView, id);
      if (commonWebRefreshIcon == null) {
        break missingId;
      }

      id = R.id.commonWebTitle;
      TextView commonWebTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonWebTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new CommonWebViewToolbarBinding((LinearLayout) rootView, commonWebBack,
          commonWebClose, commonWebRefresh, commonWebRefreshIcon, commonWebTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
