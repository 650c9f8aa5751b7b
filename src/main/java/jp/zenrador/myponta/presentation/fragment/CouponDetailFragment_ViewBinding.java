/*
 * Looks up twenty-nine views of the coupon detail layout into the fragment's fields and attaches
 * three click listeners. The issue and cancel buttons both route to onButtonClick, and the root
 * view group routes to onScreenTap. The views that carry listeners are also kept in this binding's
 * own fields, so unbind can detach the listeners after it has nulled the fragment's fields. Every
 * lookup is required, so a missing ID or a view of the wrong type fails while the binding is being
 * built, not later.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.zenrador.myponta.R;
import jp.zenrador.myponta.presentation.view.BarcodeView;
import jp.zenrador.myponta.presentation.view.CircleIconView;

public class CouponDetailFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Held until unbind; a null value marks the binding as already cleared.
     */
    private CouponDetailFragment target;
    /**
     * Kept apart from target.issueButton because unbind nulls the fragment's fields before it
     * removes the listeners.
     */
    private View issueButtonView;
    private View cancelButtonView;
    /**
     * The root view group has no fragment field, so this reference is the only handle unbind has
     * to clear its listener.
     */
    private View screenRootView;

    @UiThread
    public CouponDetailFragment_ViewBinding(final CouponDetailFragment target, View source) {
        super(target, source);
        this.target = target;
        target.couponTypeView = Utils.findRequiredViewAsType(source, R.id.coupon_detail_coupon_type, "field 'couponTypeView'", TextView.class);
        target.stockTagStatusView = Utils.findRequiredViewAsType(source, R.id.coupon_detail_stock_tag_status, "field 'stockTagStatusView'", TextView.class);
        target.logoView = Utils.findRequiredViewAsType(source, R.id.coupon_detail_ticket_logo, "field 'logoView'", ImageView.class);
        target.couponNameView = Utils.findRequiredViewAsType(source, R.id.coupon_detail_coupon_name, "field 'couponNameView'", TextView.class);
        target.ticketImage = Utils.findRequiredViewAsType(source, R.id.coupon_detail_image, "field 'ticketImage'", ImageView.class);
        target.circleLayout = Utils.findRequiredViewAsType(source, R.id.coupon_detail_circle_layout, "field 'circleLayout'", RelativeLayout.class);
        target.circleIconView = Utils.findRequiredViewAsType(source, R.id.coupon_detail_circle_icon, "field 'circleIconView'", CircleIconView.class);
        target.couponDetailLimitLayout = Utils.findRequiredViewAsType(source, R.id.coupon_detail_limit_at, "field 'couponDetailLimitLayout'", ViewGroup.class);
        target.limitImage = Utils.findRequiredViewAsType(source, R.id.coupon_detail_limit_image, "field 'limitImage'", ImageView.class);
        target.limitTitle = Utils.findRequiredViewAsType(source, R.id.coupon_detail_limit_title, "field 'limitTitle'", TextView.class);
        target.LimitDate = Utils.findRequiredViewAsType(source, R.id.coupon_detail_limit_date_text, "field 'LimitDate'", TextView.class);
        target.couponDetailBarcodeArea = Utils.findRequiredViewAsType(source, R.id.coupon_detail_barcode_area, "field 'couponDetailBarcodeArea'", ViewGroup.class);
        target.barcodeMessageView = Utils.findRequiredViewAsType(source, R.id.coupon_barcode_message, "field 'barcodeMessageView'", TextView.class);
        target.barcodeView = Utils.findRequiredViewAsType(source, R.id.barcode_view, "field 'barcodeView'", BarcodeView.class);
        // topLine and centerLine use the untyped lookup, so they stay plain View and need no cast.
        target.topLine = Utils.findRequiredView(source, R.id.top_line, "field 'topLine'");
        target.explainView = Utils.findRequiredViewAsType(source, R.id.coupon_detail_explain, "field 'explainView'", TextView.class);
        target.displayEndView = Utils.findRequiredViewAsType(source, R.id.coupon_detail_display_end, "field 'displayEndView'", TextView.class);
        target.messageView = Utils.findRequiredViewAsType(source, R.id.coupon_detail_message, "field 'messageView'", TextView.class);
        target.detailMessageArea = Utils.findRequiredViewAsType(source, R.id.coupon_detail_message_area, "field 'detailMessageArea'", ViewGroup.class);
        target.centerLine = Utils.findRequiredView(source, R.id.center_line, "field 'centerLine'");
        target.consumptionTaxMessage = Utils.findRequiredViewAsType(source, R.id.consumption_tax_message, "field 'consumptionTaxMessage'", TextView.class);
        target.prereserveTable = Utils.findRequiredViewAsType(source, R.id.coupon_prereserve_table, "field 'prereserveTable'", ViewGroup.class);
        target.currentPontView = Utils.findRequiredViewAsType(source, R.id.current_point, "field 'currentPontView'", TextView.class);
        target.usePointView = Utils.findRequiredViewAsType(source, R.id.use_point, "field 'usePointView'", TextView.class);
        target.pointBalanceView = Utils.findRequiredViewAsType(source, R.id.point_balance, "field 'pointBalanceView'", TextView.class);
        // Looked up once as a View and then cast, so the same object serves both as the field and
        // as the listener host. The description names both uses for the error message if the ID is
        // missing.
        View view = Utils.findRequiredView(source, R.id.coupon_issue_button, "field 'issueButton' and method 'onButtonClick'");
        target.issueButton = Utils.castView(view, R.id.coupon_issue_button, "field 'issueButton'", Button.class);
        this.issueButtonView = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been let through again, so a quick double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both buttons pass the clicked view, so onButtonClick has to tell issue from
                // cancel by the view it receives.
                target.onButtonClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.coupon_cancel_button, "field 'cancelButton' and method 'onButtonClick'");
        target.cancelButton = Utils.castView(view, R.id.coupon_cancel_button, "field 'cancelButton'", Button.class);
        this.cancelButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });
        target.notandumTitle = Utils.findRequiredViewAsType(source, R.id.coupon_detail_notandum_title, "field 'notandumTitle'", TextView.class);
        target.notandumText = Utils.findRequiredViewAsType(source, R.id.coupon_detail_notandum, "field 'notandumText'", TextView.class);
        // Only a method is bound here, not a field, so this root view is held only in
        // screenRootView.
        view = Utils.findRequiredView(source, R.id.coupon_detail_root_viewgroup, "method 'onScreenTap'");
        this.screenRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // onScreenTap takes no argument, so the tapped view is dropped.
                target.onScreenTap();
            }
        });
    }

    @Override
    public void unbind() {
        CouponDetailFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any later unbind call fails the null check above.
        this.target = null;
        target.couponTypeView = null;
        target.stockTagStatusView = null;
        target.logoView = null;
        target.couponNameView = null;
        target.ticketImage = null;
        target.circleLayout = null;
        target.circleIconView = null;
        target.couponDetailLimitLayout = null;
        target.limitImage = null;
        target.limitTitle = null;
        target.LimitDate = null;
        target.couponDetailBarcodeArea = null;
        target.barcodeMessageView = null;
        target.barcodeView = null;
        target.topLine = null;
        target.explainView = null;
        target.displayEndView = null;
        target.messageView = null;
        target.detailMessageArea = null;
        target.centerLine = null;
        target.consumptionTaxMessage = null;
        target.prereserveTable = null;
        target.currentPontView = null;
        target.usePointView = null;
        target.pointBalanceView = null;
        target.issueButton = null;
        target.cancelButton = null;
        target.notandumTitle = null;
        target.notandumText = null;
        // Each listener is removed so the views no longer hold the anonymous listeners that
        // capture the fragment. After that each held view reference is nulled.
        this.issueButtonView.setOnClickListener(null);
        this.issueButtonView = null;
        this.cancelButtonView.setOnClickListener(null);
        this.cancelButtonView = null;
        this.screenRootView.setOnClickListener(null);
        this.screenRootView = null;
        super.unbind();
    }
}
