/*
 * Binds a PontaCardWebViewFragment to its toolbar, web view, title text and two toolbar images.
 * Each image is stored on the fragment as a field and also given a debounced click handler, so the
 * binder keeps its own reference to each image for unbind. unbind clears the five fragment fields,
 * detaches both listeners, then calls the base class.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingClickListener;
import butterknife.internal.Utils;

import jp.zenrador.myponta.R;
import jp.zenrador.myponta.presentation.view.CommonWebView;

public class PontaCardWebViewFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PontaCardWebViewFragment target;

  private View backToListImgView;

  private View backToTopImgView;

  @UiThread
  public PontaCardWebViewFragment_ViewBinding(final PontaCardWebViewFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.webViewToolBar = Utils.findRequiredViewAsType(source, R.id.fragment_ponta_card_web_view_tool_bar, "field 'webViewToolBar'", RelativeLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.ponta_webview, "field 'mWebView'", CommonWebView.class);
    // The description names both the field and the method because this single lookup serves both.
    // The lookup finds the view untyped, and castView then checks it is an ImageView.
    view = Utils.findRequiredView(source, R.id.fragment_ponta_card_web_view_back_to_list_img, "field 'backToListImg' and method 'onClickBackToListImg'");
    // castView throws when the view is not an ImageView, so a layout change to another widget type
    // fails at bind time.
    target.backToListImg = Utils.castView(view, R.id.fragment_ponta_card_web_view_back_to_list_img, "field 'backToListImg'", ImageView.class);
    backToListImgView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBackToListImg();
      }
    });
    // The back-to-top id fills the closeWebViewImg field, and a tap on it calls
    // onClickBackToTopImg.
    view = Utils.findRequiredView(source, R.id.fragment_ponta_card_web_view_back_to_top_img, "field 'closeWebViewImg' and method 'onClickBackToTopImg'");
    target.closeWebViewImg = Utils.castView(view, R.id.fragment_ponta_card_web_view_back_to_top_img, "field 'closeWebViewImg'", ImageView.class);
    backToTopImgView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBackToTopImg();
      }
    });
    // The title is bound last and takes no listener.
    target.pontaWebviewToolBarTitle = Utils.findRequiredViewAsType(source, R.id.text_ponta_webview_toolbar_title, "field 'pontaWebviewToolBarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    PontaCardWebViewFragment target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are nulled first. The listeners are still detached afterwards through
    // the binder's own references, which do not depend on those fields.
    target.webViewToolBar = null;
    target.mWebView = null;
    target.backToListImg = null;
    target.closeWebViewImg = null;
    target.pontaWebviewToolBarTitle = null;

    backToListImgView.setOnClickListener(null);
    backToListImgView = null;
    backToTopImgView.setOnClickListener(null);
    backToTopImgView = null;

    super.unbind();
  }
}
