package jp.zenrador.myponta.presentation.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import jp.zenrador.myponta.R;

public class PgacCardTabFragment_ViewBinding extends BaseFragment_ViewBinding {
  private jp.zenrador.myponta.presentation.fragment.PgacCardTabFragment target;

  @UiThread
  public PgacCardTabFragment_ViewBinding(jp.zenrador.myponta.presentation.fragment.PgacCardTabFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // cardFrame is the container the PGAC card is drawn into. A missing card_frame view throws at
    // bind time.
    target.cardFrame = Utils.findRequiredViewAsType(source, R.id.card_frame, "field 'cardFrame'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    jp.zenrador.myponta.presentation.fragment.PgacCardTabFragment target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardFrame = null;

    super.unbind();
  }
}
