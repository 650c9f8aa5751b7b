/*
 * Binds the registration fragment's web view, terms check box and register button. Check changes
 * are routed to onCheckChanged, register taps to onRegisterClick and taps on the details link to
 * onClickDetailsLink1. Each view that carries a listener is also kept in this binding so unbind
 * can detach it after the fragment's fields are nulled.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.zenrador.myponta.R;
import jp.zenrador.myponta.presentation.view.CommonWebView;

public class DigitalPontaRegisterFragment_ViewBinding extends BaseFragment_ViewBinding {
    private DigitalPontaRegisterFragment target;
    /**
     * Kept as a plain View; it is cast back to CompoundButton whenever its listener is set or
     * cleared.
     */
    private View termsCheckView;
    private View detailsLinkView;
    private View registerButtonView;

    @UiThread
    public DigitalPontaRegisterFragment_ViewBinding(final DigitalPontaRegisterFragment target, View source) {
        super(target, source);
        this.target = target;
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.terms_webview, "field 'mWebView'", CommonWebView.class);
        // One lookup serves both the field and the listener, and the description string names both
        // uses for the error message.
        View view = Utils.findRequiredView(source, R.id.terms_check, "field 'mCheckBox' and method 'onCheckChanged'");
        target.mCheckBox = Utils.castView(view, R.id.terms_check, "field 'mCheckBox'", CheckBox.class);
        this.termsCheckView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the new checked state is passed on; the fragment uses it to enable or
                // disable the register button.
                target.onCheckChanged(isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.digital_ponta_register, "field 'mRegisterBtn' and method 'onRegisterClick'");
        target.mRegisterBtn = Utils.castView(view, R.id.digital_ponta_register, "field 'mRegisterBtn'", Button.class);
        this.registerButtonView = view;
        // Debouncing drops a repeat tap made in quick succession, so one press sends one
        // registration request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRegisterClick();
            }
        });
        // The details link is bound only to a method and has no fragment field.
        view = Utils.findRequiredView(source, R.id.digital_ponta_register_details_link, "method 'onClickDetailsLink1'");
        this.detailsLinkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDetailsLink1();
            }
        });
    }

    @Override
    public void unbind() {
        DigitalPontaRegisterFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mWebView = null;
        target.mCheckBox = null;
        target.mRegisterBtn = null;
        ((CompoundButton) this.termsCheckView).setOnCheckedChangeListener(null);
        this.termsCheckView = null;
        this.registerButtonView.setOnClickListener(null);
        this.registerButtonView = null;
        this.detailsLinkView.setOnClickListener(null);
        this.detailsLinkView = null;
        super.unbind();
    }
}
