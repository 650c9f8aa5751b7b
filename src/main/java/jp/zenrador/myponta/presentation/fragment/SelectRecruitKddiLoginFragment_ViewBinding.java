/*
 * Binds a SelectRecruitKddiLoginFragment to its terms text, four login and registration buttons
 * and two explanatory links. The constructor stores the text and the four BarrageGuardButtons on
 * the fragment. It gives each of the six clickable views a debounced listener that calls one
 * fragment method, and it keeps a separate View reference per listener. unbind nulls the five
 * fragment fields, detaches all six listeners and then calls the base class, in that order.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingClickListener;
import butterknife.internal.Utils;

import jp.zenrador.myponta.R;
import jp.zenrador.myponta.presentation.view.BarrageGuardButton;

public class SelectRecruitKddiLoginFragment_ViewBinding extends BaseFragment_ViewBinding {
  private SelectRecruitKddiLoginFragment target;

  private View pontaWebNewRegisterView;

  private View pontaWebLoginView;

  private View auIdNewRegisterView;

  private View auIdLoginView;

  private View whatIsPontaWebView;

  private View whatIsAuIdView;

  @UiThread
  public SelectRecruitKddiLoginFragment_ViewBinding(final SelectRecruitKddiLoginFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // A plain field binding with no listener, so nothing for it is kept on the binder.
    target.auPersonalTerms = Utils.findRequiredViewAsType(source, R.id.au_personal_terms, "field 'auPersonalTerms'", TextView.class);
    // This lookup serves both the field and the click handler, which is why the description names
    // both. Each of the four buttons that follow uses the same pattern.
    view = Utils.findRequiredView(source, R.id.ponta_web_new_register, "field 'pontaWebNewRegister' and method 'onRecruitIdRegisterClick'");
    // castView throws if the view is not a BarrageGuardButton, so the layout and the field type
    // must agree.
    target.pontaWebNewRegister = Utils.castView(view, R.id.ponta_web_new_register, "field 'pontaWebNewRegister'", BarrageGuardButton.class);
    pontaWebNewRegisterView = view;
    // The debounce in Butter Knife's listener uses one shared enabled flag, so a tap on any
    // debounced view here blocks further debounced taps until the next posted re-enable runs.
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.onRecruitIdRegisterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ponta_web_login, "field 'pontaWebLogin' and method 'onRecruitIdLoginClick'");
    target.pontaWebLogin = Utils.castView(view, R.id.ponta_web_login, "field 'pontaWebLogin'", BarrageGuardButton.class);
    pontaWebLoginView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.onRecruitIdLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.au_id_new_register, "field 'auIdNewRegister' and method 'onAuIdRegisterClick'");
    target.auIdNewRegister = Utils.castView(view, R.id.au_id_new_register, "field 'auIdNewRegister'", BarrageGuardButton.class);
    auIdNewRegisterView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.onAuIdRegisterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.au_id_login, "field 'auIdLogin' and method 'onAuIdLoginClick'");
    target.auIdLogin = Utils.castView(view, R.id.au_id_login, "field 'auIdLogin'", BarrageGuardButton.class);
    auIdLoginView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.onAuIdLoginClick();
      }
    });
    // The two explanatory links get only a listener and are not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.what_is_ponta_web, "method 'onWhatisRecruitIdClick'");
    whatIsPontaWebView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.onWhatisRecruitIdClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.what_is_au_id, "method 'onWhatisAuIdClick'");
    whatIsAuIdView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.onWhatisAuIdClick();
      }
    });
  }

  @Override
  public void unbind() {
    SelectRecruitKddiLoginFragment target = this.target;
    // Null target means the bindings were already cleared, and a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the five views stored as fragment fields are cleared here. The two link views were
    // never assigned to the fragment.
    target.auPersonalTerms = null;
    target.pontaWebNewRegister = null;
    target.pontaWebLogin = null;
    target.auIdNewRegister = null;
    target.auIdLogin = null;

    // Each of the six listeners is detached before its reference is dropped, so no view keeps the
    // fragment alive after unbind.
    pontaWebNewRegisterView.setOnClickListener(null);
    pontaWebNewRegisterView = null;
    pontaWebLoginView.setOnClickListener(null);
    pontaWebLoginView = null;
    auIdNewRegisterView.setOnClickListener(null);
    auIdNewRegisterView = null;
    auIdLoginView.setOnClickListener(null);
    auIdLoginView = null;
    whatIsPontaWebView.setOnClickListener(null);
    whatIsPontaWebView = null;
    whatIsAuIdView.setOnClickListener(null);
    whatIsAuIdView = null;

    // The base class runs last, after this subclass has released all of its bindings.
    super.unbind();
  }
}
