/*
 * Binds the coupon fragment's parent tab layout and view pager on top of the base fragment fields.
 * Construction runs the base binding first; unbind clears the tabs and pager and then calls the
 * base unbind, and a repeated unbind throws.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import jp.zenrador.myponta.R;

public class CouponTabFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Holds the target typed as this subclass; the base binding keeps its own reference, which its
     * unbind clears.
     */
    private CouponTabFragment target;

    @UiThread
    public CouponTabFragment_ViewBinding(CouponTabFragment target, View source) {
        super(target, source);

        this.target = target;

        // Both lookups throw if the parent tab or pager id is missing, or if the view found has a
        // different type.
        target.mTabs = Utils.findRequiredViewAsType(source, R.id.coupon_parent_tabs, "field 'mTabs'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.coupon_parent_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        CouponTabFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mTabs = null;
            target.mViewPager = null;

            // Runs after this level's fields are nulled, so the base fields are the last to go.
            super.unbind();
        }
    }
}
