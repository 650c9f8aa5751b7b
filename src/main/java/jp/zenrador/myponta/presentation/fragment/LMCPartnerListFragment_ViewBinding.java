/*
 * Connects LMCPartnerListFragment to its layout: the constructor fills five of its view fields
 * from Utils.b calls, each given the source view, a resource id, a field description and the
 * expected class. unbind nulls those fields after a guard against a second call, then runs the
 * base unbind.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import jp.zenrador.myponta.R;
import jp.zenrador.myponta.presentation.view.AutoScrollViewPager;
import jp.zenrador.myponta.presentation.view.ViewPagerIndicator;

public class LMCPartnerListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private LMCPartnerListFragment target;

  @UiThread
  public LMCPartnerListFragment_ViewBinding(LMCPartnerListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recycler = Utils.b(source, R.id.lmc_partner_list_recyclerview, "field 'recycler'", RecyclerView.class);
    target.onlineRecycler = Utils.b(source, R.id.lmc_online_partner_list_recyclerview, "field 'onlineRecycler'", RecyclerView.class);
    target.recommendLayout = Utils.b(source, R.id.lmc_recommend_coupon_list_layout, "field 'recommendLayout'", RelativeLayout.class);
    target.recommendPager = Utils.b(source, R.id.lmc_recommend_list_pager, "field 'recommendPager'", AutoScrollViewPager.class);
    target.recommendIndicator = Utils.b(source, R.id.lmc_recommend_list_indicator, "field 'recommendIndicator'", ViewPagerIndicator.class);
  }

  @Override
  public void unbind() {
    LMCPartnerListFragment target = this.target;
    // Because target is cleared before the fields, any later unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.onlineRecycler = null;
    target.recommendLayout = null;
    target.recommendPager = null;
    target.recommendIndicator = null;

    super.unbind();
  }
}
