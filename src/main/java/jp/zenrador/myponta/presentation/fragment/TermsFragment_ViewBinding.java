/*
 * Binds a TermsFragment to its web view, a confirmation checkbox and a next button. The checkbox
 * reports every change of its checked state through onCheckedChange. The button reports taps
 * through a debounced listener. unbind clears the three fragment fields, removes both listeners
 * and then calls the base class.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingClickListener;
import butterknife.internal.Utils;

import jp.zenrador.myponta.R;
import jp.zenrador.myponta.presentation.view.CommonWebView;

public class TermsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private TermsFragment target;

  private View confirmCheckBoxView;

  private View termButtonView;

  @UiThread
  public TermsFragment_ViewBinding(final TermsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.terms_webView, "field 'mWebView'", CommonWebView.class);
    // The lookup returns an untyped View. castView then checks that it is a CheckBox before it is
    // stored as mCheckBox.
    view = Utils.findRequiredView(source, R.id.first_time_terms_confirm_check_box, "field 'mCheckBox' and method 'onCheckedChange'");
    target.mCheckBox = Utils.castView(view, R.id.first_time_terms_confirm_check_box, "field 'mCheckBox'", CheckBox.class);
    confirmCheckBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The fragment receives the new state, true for checked and false for unchecked, rather
        // than a bare tap.
        target.onCheckedChange(isChecked);
      }
    });
    // nextButton is stored as a field as well as getting the click handler, so the fragment can
    // reach the button directly.
    view = Utils.findRequiredView(source, R.id.term_button, "field 'nextButton' and method 'onNextButtonClick'");
    target.nextButton = Utils.castView(view, R.id.term_button, "field 'nextButton'", Button.class);
    termButtonView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    TermsFragment target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mCheckBox = null;
    target.nextButton = null;

    ((CompoundButton) confirmCheckBoxView).setOnCheckedChangeListener(null);
    confirmCheckBoxView = null;
    termButtonView.setOnClickListener(null);
    termButtonView = null;

    // The base class clears its part last, after this subclass has released its own bindings.
    super.unbind();
  }
}
