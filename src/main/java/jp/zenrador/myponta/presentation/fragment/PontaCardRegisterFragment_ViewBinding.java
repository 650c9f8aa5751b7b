/*
 * Binds a PontaCardRegisterFragment to its layout. The constructor runs on the UI thread after the
 * base class has bound its own views. It wires three tappable views to fragment callbacks and then
 * fills the fragment's inputDigitArray with six EditTexts. The three View fields are kept only so
 * unbind can detach the listeners. unbind undoes the constructor's work and then hands over to the
 * base class, and it may succeed only once per binding.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingClickListener;
import butterknife.internal.Utils;

import jp.zenrador.myponta.R;

public class PontaCardRegisterFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set in the constructor and reset to null by unbind, which uses null to mean the bindings are
   * already cleared.
   */
  private PontaCardRegisterFragment target;

  private View memberMessageView;

  private View detailMessageView;

  private View registerCardButton;

  @UiThread
  public PontaCardRegisterFragment_ViewBinding(final PontaCardRegisterFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when source has no view with this id and quotes the description
    // string in the message, so a layout missing this view fails at bind time rather than on the
    // first tap.
    view = Utils.findRequiredView(source, R.id.text_ponta_card_register_ponta_member_message, "method 'onPontaCardRegistMsgTap'");
    memberMessageView = view;
    // Butter Knife's debouncing listener ignores a click that arrives before its posted re-enable
    // runs, so a fast double tap reaches the fragment once.
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.onPontaCardRegistMsgTap();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_ponta_card_register_detail_message, "method 'onPontaCardRegistMsgDetailTap'");
    detailMessageView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.onPontaCardRegistMsgDetailTap();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register_card, "method 'onRegisterCardButtonClick'");
    registerCardButton = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterCardButtonClick();
      }
    });
    // Argument order fixes array order: indexes 0 to 3 are the four ID inputs and 4 to 5 are the
    // two security-code inputs. Any code that indexes the array relies on this order. Each
    // required lookup throws rather than returning null, so the null filter leaves all six
    // entries.
    target.inputDigitArray = Utils.arrayFilteringNull(
        Utils.<EditText>findRequiredViewAsType(source, R.id.input_ponta_id_1, "field 'inputDigitArray'", EditText.class), 
        Utils.<EditText>findRequiredViewAsType(source, R.id.input_ponta_id_2, "field 'inputDigitArray'", EditText.class), 
        Utils.<EditText>findRequiredViewAsType(source, R.id.input_ponta_id_3, "field 'inputDigitArray'", EditText.class), 
        Utils.<EditText>findRequiredViewAsType(source, R.id.input_ponta_id_4, "field 'inputDigitArray'", EditText.class), 
        Utils.<EditText>findRequiredViewAsType(source, R.id.input_securitycode_1, "field 'inputDigitArray'", EditText.class), 
        Utils.<EditText>findRequiredViewAsType(source, R.id.input_securitycode_2, "field 'inputDigitArray'", EditText.class));
  }

  @Override
  public void unbind() {
    PontaCardRegisterFragment target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on views that were already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputDigitArray = null;

    // Detaching each listener before dropping the reference stops the views from keeping the
    // fragment reachable through the anonymous listener classes.
    memberMessageView.setOnClickListener(null);
    memberMessageView = null;
    detailMessageView.setOnClickListener(null);
    detailMessageView = null;
    registerCardButton.setOnClickListener(null);
    registerCardButton = null;

    // The base class clears its bindings last, after this subclass has released everything it set
    // up.
    super.unbind();
  }
}
