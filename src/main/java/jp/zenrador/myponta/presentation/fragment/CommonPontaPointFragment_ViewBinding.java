/*
 * Binds the point fragment's scroll view, ad area and point view with ButterKnife, and routes
 * debounced clicks on the history link to onClickPointViewHistory. CommonPontaPointFragment uses
 * these fields in onCreateView, so they must be bound before then. unbind clears them and detaches
 * the listener once, and a second call throws.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.zenrador.myponta.R;
import jp.zenrador.myponta.presentation.view.PontaPointView;

public class CommonPontaPointFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CommonPontaPointFragment target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View historyLinkView;

  @UiThread
  public CommonPontaPointFragment_ViewBinding(final CommonPontaPointFragment target, View source) {
    super(target, source);

    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.adArea = Utils.findRequiredViewAsType(source, R.id.ad_area, "field 'adArea'", ViewGroup.class);
    target.pointView = Utils.findRequiredViewAsType(source, R.id.point_view, "field 'pointView'", PontaPointView.class);
    historyLinkView = Utils.findRequiredView(source, R.id.point_view_history_link, "method 'onClickPointViewHistory'");
    historyLinkView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPointViewHistory();
      }
    });
  }

  @Override
  public void unbind() {
    CommonPontaPointFragment target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the old view hierarchy.
    target.scrollView = null;
    target.adArea = null;
    target.pointView = null;

    historyLinkView.setOnClickListener(null);
    historyLinkView = null;

    super.unbind();
  }
}
