/*
 * Binds the used coupon list fragment's swipe refresh layout, recycler view and empty-state
 * layout, image and text from the source view, and nulls them on unbind. Each required lookup
 * throws if its ID is missing or the view has another type, so a mismatched layout fails when the
 * binding is built.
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

public class CouponUsedListFragment_ViewBinding extends BaseFragment_ViewBinding {
    private CouponUsedListFragment target;

    @UiThread
    public CouponUsedListFragment_ViewBinding(CouponUsedListFragment target, View source) {
        super(target, source);
        // Kept so unbind can clear the fragment's fields and can refuse a second call.
        this.target = target;
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.coupon_used_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.couponUsedRecycler = Utils.findRequiredViewAsType(source, R.id.coupon_used_recyclerview, "field 'couponUsedRecycler'", RecyclerView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.coupon_empty_layout, "field 'emptyLayout'", RelativeLayout.class);
        target.emptyImage = Utils.findRequiredViewAsType(source, R.id.coupon_empty_image, "field 'emptyImage'", ImageView.class);
        target.emptyText = Utils.findRequiredViewAsType(source, R.id.coupon_empty_text, "field 'emptyText'", TextView.class);
    }

    @Override
    public void unbind() {
        CouponUsedListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means any later unbind throws, even though the fragment's fields
        // are nulled only afterwards.
        this.target = null;
        target.refreshLayout = null;
        target.couponUsedRecycler = null;
        target.emptyLayout = null;
        target.emptyImage = null;
        target.emptyText = null;
        super.unbind();
    }
}
