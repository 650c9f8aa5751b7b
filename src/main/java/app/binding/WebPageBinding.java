/*
 * Binds a ConstraintLayout root to five children: a MaterialCheckBox, a divider, a submit button
 * of the app's button class, a CommonWebView and a nested ConstraintLayout. bind finds them in
 * that order. It throws a NullPointerException naming the first missing id, and otherwise passes
 * all five and the cast root to the private constructor.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;

import app.res.ResourceIds;

import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;
import jp.zenrador.myponta.presentation.view.CommonWebView;

public final class WebPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final MaterialCheckBox agreeCheckBox;

  /**
   * The divider is typed as a plain View, so any widget placed under that id passes.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final BarrageGuardMaterialButton submitButton;

  /**
   * No page is loaded and no web settings are applied here; the binding only holds the reference.
   */
  @NonNull
  public final CommonWebView webView;

  @NonNull
  public final ConstraintLayout contentLayout;

  private WebPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox agreeCheckBox, @NonNull View divider,
      @NonNull BarrageGuardMaterialButton submitButton, @NonNull CommonWebView webView,
      @NonNull ConstraintLayout contentLayout) {
    this.root = rootView;
    this.agreeCheckBox = agreeCheckBox;
    this.divider = divider;
    this.submitButton = submitButton;
    this.webView = webView;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WebPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The checkbox is looked up first, so a layout missing both it and the web view reports only
      // the checkbox id.
      id = ResourceIds.webPageAgreeCheckBox;
      MaterialCheckBox agreeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckBox == null) {
        break missingId;
      }

      id = ResourceIds.webPageDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds.webPageSubmitButton;
      BarrageGuardMaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = ResourceIds.webPageWebView;
      CommonWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = ResourceIds.webPageContentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The agree checkbox and the submit button are stored independently; this class links no
      // checked state to the button's enabled state.
      return new WebPageBinding((ConstraintLayout) rootView, agreeCheckBox, divider, submitButton,
          webView, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
