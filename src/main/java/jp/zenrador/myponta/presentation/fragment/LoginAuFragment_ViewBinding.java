/*
 * Binds the fragment's web view and its back-to-top image on top of the base fragment fields, and
 * sends each debounced tap on that image to onClickBackToTopImg. Construction runs the base
 * binding first; unbind nulls both fields, detaches the listener, then calls the base unbind. A
 * second unbind throws because target is already null.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.zenrador.myponta.R;
import jp.zenrador.myponta.presentation.view.CommonWebView;

public class LoginAuFragment_ViewBinding extends BaseFragment_ViewBinding {
    private LoginAuFragment target;

    /**
     * Kept so unbind can detach the listener after closeWebViewImg is nulled.
     */
    private View backToTopImgView;

    @UiThread
    public LoginAuFragment_ViewBinding(final LoginAuFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.ponta_webview, "field 'mWebView'", CommonWebView.class);
        // One lookup serves both the closeWebViewImg field and the click method, so both depend on
        // the same id.
        view = Utils.findRequiredView(source, R.id.fragment_ponta_card_web_view_back_to_top_img, "field 'closeWebViewImg' and method 'onClickBackToTopImg'");
        // Throws if the view found is not an ImageView.
        target.closeWebViewImg = Utils.castView(view, R.id.fragment_ponta_card_web_view_back_to_top_img, "field 'closeWebViewImg'", ImageView.class);
        backToTopImgView = view;
        // The anonymous listener captures the final target, which is why it must be detached in
        // unbind.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBackToTopImg();
            }
        });
    }

    @Override
    public void unbind() {
        LoginAuFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mWebView = null;
            target.closeWebViewImg = null;

            // Removing the listener stops the image from keeping the fragment reachable.
            backToTopImgView.setOnClickListener(null);
            backToTopImgView = null;

            // Base fields are cleared only after this level's.
            super.unbind();
        }
    }
}
