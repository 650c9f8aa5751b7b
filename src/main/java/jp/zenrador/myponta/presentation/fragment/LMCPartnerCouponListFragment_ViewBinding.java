/*
 * Connects LMCPartnerCouponListFragment to its layout by looking up six views by id and storing
 * them in the fragment's fields. Clicks on the search button go through a debouncing listener to
 * onClickSearchButton. unbind undoes all of this and then calls the base unbind; a second call
 * throws.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jp.zenrador.myponta.R;

public class LMCPartnerCouponListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private LMCPartnerCouponListFragment target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View searchButtonView;

  @UiThread
  public LMCPartnerCouponListFragment_ViewBinding(final LMCPartnerCouponListFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws IllegalStateException when the id is missing from the layout or the view
    // has a different type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.coupon_available_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.lmcCouponListRecycler = Utils.findRequiredViewAsType(source, R.id.lmc_coupon_list_recyclerview, "field 'lmcCouponListRecycler'", RecyclerView.class);
    View view;
    // A single lookup serves both the field and the click binding.
    view = Utils.findRequiredView(source, R.id.lmc_coupon_search_button, "field 'searchButton' and method 'onClickSearchButton'");
    target.searchButton = Utils.castView(view, R.id.lmc_coupon_search_button, "field 'searchButton'", FloatingActionButton.class);
    searchButtonView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so one burst of taps pushes only one
    // filtering screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSearchButton();
      }
    });
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.coupon_empty_layout, "field 'emptyLayout'", RelativeLayout.class);
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.coupon_empty_image, "field 'emptyImage'", ImageView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.coupon_empty_text, "field 'emptyText'", TextView.class);
  }

  @Override
  public void unbind() {
    LMCPartnerCouponListFragment target = this.target;
    // Clearing target first makes a second unbind fail at once instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.lmcCouponListRecycler = null;
    target.searchButton = null;
    target.emptyLayout = null;
    target.emptyImage = null;
    target.emptyText = null;

    searchButtonView.setOnClickListener(null);
    searchButtonView = null;

    super.unbind();
  }
}
