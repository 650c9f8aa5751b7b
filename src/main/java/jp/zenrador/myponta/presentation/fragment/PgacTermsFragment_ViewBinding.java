/*
 * Connects the terms layout to PgacTermsFragment. It assigns the web view, checkbox and next
 * button to the fragment's fields and sends checkbox changes to onCheckedChange. Clicks on the
 * next button and the two back images go to their handlers. The four views with listeners are kept
 * in fields, so unbind can remove each listener after clearing the fragment's fields. A second
 * unbind throws.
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

public class PgacTermsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private jp.zenrador.myponta.presentation.fragment.PgacTermsFragment target;

  private View view7f0902b8;

  private View view7f09027c;

  private View view7f0902b6;

  private View view7f0902b7;

  @UiThread
  public PgacTermsFragment_ViewBinding(final jp.zenrador.myponta.presentation.fragment.PgacTermsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.terms_webView, "field 'webView'", CommonWebView.class);
    view = Utils.findRequiredView(source, R.id.pgac_terms_confirm_check_box, "field 'mCheckBox' and method 'onCheckedChange'");
    // The view is found once, and castView checks that it is a CheckBox before it is assigned. The
    // same view then gets the checked-change listener.
    target.mCheckBox = Utils.castView(view, R.id.pgac_terms_confirm_check_box, "field 'mCheckBox'", CheckBox.class);
    view7f0902b8 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChange(p1);
      }
    });
    // As with the checkbox, the same view is both cast into the nextButton field and given the
    // click listener.
    view = Utils.findRequiredView(source, R.id.next_button, "field 'nextButton' and method 'onNextButtonClick'");
    target.nextButton = Utils.castView(view, R.id.next_button, "field 'nextButton'", Button.class);
    view7f09027c = view;
    // The debounced click keeps a quick double tap from running onNextButtonClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onNextButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pgac_terms_back_to_list_img, "method 'onClickPgacTermsBackToListImg'");
    view7f0902b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClickPgacTermsBackToListImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.pgac_terms_back_to_top_img, "method 'onClickPgacTermsBackToTopImg'");
    view7f0902b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClickPgacTermsBackToTopImg();
      }
    });
  }

  @Override
  public void unbind() {
    jp.zenrador.myponta.presentation.fragment.PgacTermsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.mCheckBox = null;
    target.nextButton = null;

    ((CompoundButton) view7f0902b8).setOnCheckedChangeListener(null);
    view7f0902b8 = null;
    view7f09027c.setOnClickListener(null);
    view7f09027c = null;
    view7f0902b6.setOnClickListener(null);
    view7f0902b6 = null;
    view7f0902b7.setOnClickListener(null);
    view7f0902b7 = null;

    // The base binding is released after this class's fields and listeners.
    super.unbind();
  }
}
