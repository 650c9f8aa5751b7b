/*
 * Binds the login web view on top of the base fragment fields. The base binding runs first, and
 * unbind nulls the web view before calling the base unbind; a second unbind throws.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import jp.zenrador.myponta.R;
import jp.zenrador.myponta.presentation.view.CommonWebView;

public class LoginFragment_ViewBinding extends BaseFragment_ViewBinding {
    private LoginFragment target;

    @UiThread
    public LoginFragment_ViewBinding(LoginFragment target, View source) {
        super(target, source);

        this.target = target;

        // Uses the login_webview id, and throws if it is missing or the view found is not a
        // CommonWebView.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.login_webview, "field 'mWebView'", CommonWebView.class);
    }

    @Override
    public void unbind() {
        LoginFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mWebView = null;

            // Called after the web view is nulled, so the base fields are cleared last.
            super.unbind();
        }
    }
}
