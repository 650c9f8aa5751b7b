/*
 * Binds the trial coupon fragment's child tab layout and view pager on top of the base fragment
 * fields. The base binding runs first, and unbind clears these two fields before calling the base
 * unbind; a second unbind throws.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import jp.zenrador.myponta.R;

public class CouponTrialFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Separate from the base binding's target, so each level clears its own reference.
     */
    private CouponTrialFragment target;

    @UiThread
    public CouponTrialFragment_ViewBinding(CouponTrialFragment target, View source) {
        super(target, source);

        this.target = target;

        // Uses the child tab and pager ids, which sets this binding apart from the parent coupon
        // one; a missing id or wrong type throws.
        target.mTabs = Utils.findRequiredViewAsType(source, R.id.coupon_child_tabs, "field 'mTabs'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.coupon_child_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        CouponTrialFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mTabs = null;
            target.mViewPager = null;

            // Called last, after both fields here are nulled.
            super.unbind();
        }
    }
}
