/*
 * Binds the jp_bravovel_aupay_webview_menu_list layout to a holder with a FrameLayout root, a
 * LinearLayout webViewMenu and three TextView buttons for copy link, mail link and open browser.
 * Unlike the other lookups, webViewMenuLayout is not searched for; bind uses the root view itself,
 * so getRoot and webViewMenuLayout return the same object. inflate creates the tree and calls
 * bind. bind checks the four child IDs in order and throws with the first missing name, so all
 * five fields are non-null in any holder.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bravovel.aupay.R;

public final class JpBravovelAupayWebviewMenuListBinding implements ViewBinding {
  /**
   * Same object as webViewMenuLayout once bound, so changes made through either reference affect
   * one view.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView webViewCopyLinkButton;

  @NonNull
  public final TextView webViewMailLinkButton;

  @NonNull
  public final LinearLayout webViewMenu;

  @NonNull
  public final FrameLayout webViewMenuLayout;

  @NonNull
  public final TextView webViewOpenBrowserButton;

  /**
   * Private, so holders come only from bind, which supplies rootView for both the root and
   * webViewMenuLayout.
   */
  private JpBravovelAupayWebviewMenuListBinding(@NonNull FrameLayout rootView,
      @NonNull TextView webViewCopyLinkButton, @NonNull TextView webViewMailLinkButton,
      @NonNull LinearLayout webViewMenu, @NonNull FrameLayout webViewMenuLayout,
      @NonNull TextView webViewOpenBrowserButton) {
    this.rootView = rootView;
    this.webViewCopyLinkButton = webViewCopyLinkButton;
    this.webViewMailLinkButton = webViewMailLinkButton;
    this.webViewMenu = webViewMenu;
    this.webViewMenuLayout = webViewMenuLayout;
    this.webViewOpenBrowserButton = webViewOpenBrowserButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupayWebviewMenuListBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent-based layout params, since no parent is given.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayWebviewMenuListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the FrameLayout root itself, which bind then
    // treats as webViewMenuLayout.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_webview_menu_list, parent, false);
    // parent must be non-null when this is true, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupayWebviewMenuListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id holding that view's ID.
    int id;
    missingId: {
      id = R.id.webViewCopyLinkButton;
      // Returns null if no view below rootView has this ID. A view of another class with this ID
      // fails with ClassCastException instead.
      TextView webViewCopyLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (webViewCopyLinkButton == null) {
        break missingId;
      }

      id = R.id.webViewMailLinkButton;
      TextView webViewMailLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (webViewMailLinkButton == null) {
        break missingId;
      }

      id = R.id.webViewMenu;
      LinearLayout webViewMenu = ViewBindings.findChildViewById(rootView, id);
      if (webViewMenu == null) {
        break missingId;
      }

      // The root view itself is the webViewMenuLayout.
      FrameLayout webViewMenuLayout = (FrameLayout) rootView;

      // rootView was already cast to FrameLayout just above. So a root of another type throws
      // ClassCastException at that cast, before this last lookup runs, even if
      // webViewOpenBrowserButton is also absent.
      id = R.id.webViewOpenBrowserButton;
      TextView webViewOpenBrowserButton = ViewBindings.findChildViewById(rootView, id);
      if (webViewOpenBrowserButton == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as webViewMenuLayout, which makes
      // getRoot() and webViewMenuLayout one object.
      return new JpBravovelAupayWebviewMenuListBinding((FrameLayout) rootView, webViewCopyLinkButton,
          webViewMailLinkButton, webViewMenu, webViewMenuLayout, webViewOpenBrowserButton);
    }
    // Only a break reaches this line. The ID is turned into a package:type/entry name for the
    // thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
