/*
 * Binds the filtering fragment's RecyclerView field and wires three clickable views. The clear and
 * close views both call onToolbarItemClick, which branches on the view id, and the filter text
 * view calls the no-argument onClickFilter. Every listener debounces rapid taps. unbind nulls the
 * field, detaches each listener and then delegates to the base binding.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.zenrador.myponta.R;

public class LMCPartnerCouponFilteringFragment_ViewBinding extends BaseFragment_ViewBinding {
    private LMCPartnerCouponFilteringFragment target;

    /**
     * These references exist only so that unbind can detach the listeners, because none of these
     * views is stored in a fragment field.
     */
    private View viewFilteringClear;
    private View viewFilteringClose;
    private View viewFilteringText;

    @UiThread
    public LMCPartnerCouponFilteringFragment_ViewBinding(LMCPartnerCouponFilteringFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.lmcCouponFilteringRecycler = Utils.findRequiredViewAsType(source, R.id.lmc_coupon_filtering_recyclerview, "field 'lmcCouponFilteringRecycler'", RecyclerView.class);
        // This is a method-only binding, so the view is looked up without a cast and is never
        // assigned to the fragment.
        view = Utils.findRequiredView(source, R.id.text_lmc_filtering_clear, "method 'onToolbarItemClick'");
        viewFilteringClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onToolbarItemClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_lmc_filtering_close, "method 'onToolbarItemClick'");
        viewFilteringClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onToolbarItemClick(v);
            }
        });
        // The clicked view is ignored here because onClickFilter takes no arguments.
        view = Utils.findRequiredView(source, R.id.lmc_coupon_filtering_textview, "method 'onClickFilter'");
        viewFilteringText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFilter();
            }
        });
    }

    @Override
    public void unbind() {
        LMCPartnerCouponFilteringFragment target = this.target;
        // A null target means unbind has already run, so a second call throws instead of
        // dereferencing views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.lmcCouponFilteringRecycler = null;

        viewFilteringClear.setOnClickListener(null);
        viewFilteringClear = null;
        viewFilteringClose.setOnClickListener(null);
        viewFilteringClose = null;
        viewFilteringText.setOnClickListener(null);
        viewFilteringText = null;

        // Called last so that the base class clears its own bindings only after this subclass has
        // cleared its field and listeners.
        super.unbind();
    }
}
