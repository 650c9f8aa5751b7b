/*
 * Binds a PontaStatusSelectFragment's two buttons to click handlers and sets no fields on the
 * fragment. One button leads to onPublishBulkPidButtonClick and the other to onOwnButtonClick.
 * unbind detaches both listeners and then defers to the base class.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingClickListener;
import butterknife.internal.Utils;

import jp.zenrador.myponta.R;

public class PontaStatusSelectFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PontaStatusSelectFragment target;

  private View publishDigitalPontaButton;

  private View ownPontaCardButton;

  @UiThread
  public PontaStatusSelectFragment_ViewBinding(final PontaStatusSelectFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The description names only the method because this view is not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.btn_goto_publish_digital_ponta, "method 'onPublishBulkPidButtonClick'");
    publishDigitalPontaButton = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.onPublishBulkPidButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_own_ponta_card, "method 'onOwnButtonClick'");
    ownPontaCardButton = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.onOwnButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    PontaStatusSelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With no fragment fields to clear, unbind goes straight to detaching the listeners.
    this.target = null;


    // Listeners are removed before the references are nulled, so the buttons stop holding the
    // fragment.
    publishDigitalPontaButton.setOnClickListener(null);
    publishDigitalPontaButton = null;
    ownPontaCardButton.setOnClickListener(null);
    ownPontaCardButton = null;

    super.unbind();
  }
}
