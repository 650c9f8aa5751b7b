/*
 * Binds the reserved coupon list fragment's swipe refresh layout, ticketing recycler view and
 * empty-state layout, image and text from the source view, and nulls them on unbind. No listeners
 * are attached, so unbind only clears fields before it hands off to the base binding. The same
 * empty-state IDs are also looked up by the bonus point and used list bindings, so each of those
 * layouts must define them.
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

public class CouponReservedListFragment_ViewBinding extends BaseFragment_ViewBinding {
    private CouponReservedListFragment target;

    @UiThread
    public CouponReservedListFragment_ViewBinding(CouponReservedListFragment target, View source) {
        super(target, source);
        // Saved so unbind can reach the fragment and detect a repeated call.
        this.target = target;
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.coupon_reserved_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.couponTicketingRecyclerView = Utils.findRequiredViewAsType(source, R.id.coupon_ticketing_recyclerview, "field 'couponTicketingRecyclerView'", RecyclerView.class);
        target.couponEmptyLayout = Utils.findRequiredViewAsType(source, R.id.coupon_empty_layout, "field 'couponEmptyLayout'", RelativeLayout.class);
        target.emptyImage = Utils.findRequiredViewAsType(source, R.id.coupon_empty_image, "field 'emptyImage'", ImageView.class);
        target.emptyText = Utils.findRequiredViewAsType(source, R.id.coupon_empty_text, "field 'emptyText'", TextView.class);
    }

    @Override
    public void unbind() {
        CouponReservedListFragment target = this.target;
        // A second unbind on the same binding finds target null and throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.swipeRefreshLayout = null;
        target.couponTicketingRecyclerView = null;
        target.couponEmptyLayout = null;
        target.emptyImage = null;
        target.emptyText = null;
        // The base binding is released only after this class's fields are cleared.
        super.unbind();
    }
}
