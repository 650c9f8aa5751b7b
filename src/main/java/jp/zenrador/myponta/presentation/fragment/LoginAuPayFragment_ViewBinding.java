/*
 * Binds the fragment's web view on top of the base fragment fields and sends each debounced tap on
 * the back-to-top image to onClickBackToTopImg. Unlike the other login binding, the image is not
 * stored on the fragment; only its view is kept here, to detach the listener. Unbind clears the
 * web view, removes the listener, then runs the base unbind, and throws if called twice.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.zenrador.myponta.R;
import jp.zenrador.myponta.presentation.view.CommonWebView;

public class LoginAuPayFragment_ViewBinding extends BaseFragment_ViewBinding {
    private LoginAuPayFragment target;

    /**
     * The only reference to the image view, used by unbind to remove the click listener.
     */
    private View backToTopImgView;

    @UiThread
    public LoginAuPayFragment_ViewBinding(final LoginAuPayFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.ponta_webview, "field 'mWebView'", CommonWebView.class);
        // The description names only a method, since this image is bound for its click alone.
        view = Utils.findRequiredView(source, R.id.fragment_ponta_card_web_view_back_to_top_img, "method 'onClickBackToTopImg'");
        backToTopImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBackToTopImg();
            }
        });
    }

    @Override
    public void unbind() {
        LoginAuPayFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mWebView = null;

            // Detaching drops the listener's captured fragment before the base bindings are
            // cleared.
            backToTopImgView.setOnClickListener(null);
            backToTopImgView = null;

            super.unbind();
        }
    }
}
