/*
 * Binds the coupon bonus point list fragment's recycler view, empty-state layout, image and text,
 * and swipe refresh layout from the inflated source view, and nulls them again on unbind. Every
 * lookup goes through ButterKnife's Utils required-view helpers, which throw when an ID is absent
 * or has another type, so the layout must contain all five views.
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

public class CouponBonusPointListFragment_ViewBinding extends BaseFragment_ViewBinding {
    private CouponBonusPointListFragment target;

    @UiThread
    public CouponBonusPointListFragment_ViewBinding(CouponBonusPointListFragment target, View source) {
        // The base binding runs first, so inherited fields are bound before this class's own
        // fields.
        super(target, source);
        this.target = target;
        target.recycler = Utils.findRequiredViewAsType(source, R.id.coupon_bonus_point_recyclerview, "field 'recycler'", RecyclerView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.coupon_empty_layout, "field 'emptyLayout'", RelativeLayout.class);
        target.emptyImage = Utils.findRequiredViewAsType(source, R.id.coupon_empty_image, "field 'emptyImage'", ImageView.class);
        target.emptyText = Utils.findRequiredViewAsType(source, R.id.coupon_empty_text, "field 'emptyText'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.coupon_bonus_point_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        CouponBonusPointListFragment target = this.target;
        // A null target means unbind already ran, so a second call throws instead of silently
        // passing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.recycler = null;
        target.emptyLayout = null;
        target.emptyImage = null;
        target.emptyText = null;
        target.refreshLayout = null;
        // The base unbind runs last, after this class has cleared its own fields, mirroring the
        // constructor's order.
        super.unbind();
    }
}
