/*
 * Binds the coupon list fragment's refresh layout, recycler view, and empty-state layout, image
 * and text with ButterKnife; no click handlers are attached. Each lookup fails at once if the id
 * is missing or the view has another type, and the error names the field. unbind nulls the fields
 * once and then calls the base unbind; a second call throws.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import jp.zenrador.myponta.R;

public class CouponAvailableListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CouponAvailableListFragment target;

  @UiThread
  public CouponAvailableListFragment_ViewBinding(CouponAvailableListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.coupon_available_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.couponSpecialRecycler = Utils.findRequiredViewAsType(source, R.id.coupon_available_special_recyclerview, "field 'couponSpecialRecycler'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.coupon_empty_layout, "field 'emptyLayout'", RelativeLayout.class);
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.coupon_empty_image, "field 'emptyImage'", ImageView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.coupon_empty_text, "field 'emptyText'", TextView.class);
  }

  @Override
  public void unbind() {
    CouponAvailableListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes the null check above catch a repeated
    // unbind.
    this.target = null;

    // Only the fragment's fields hold views here, so clearing them is all this unbind does before
    // the base.
    target.refreshLayout = null;
    target.couponSpecialRecycler = null;
    target.emptyLayout = null;
    target.emptyImage = null;
    target.emptyText = null;

    super.unbind();
  }
}
