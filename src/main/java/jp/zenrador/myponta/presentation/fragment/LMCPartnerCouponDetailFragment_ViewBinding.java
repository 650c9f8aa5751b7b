/*
 * Binds the coupon detail fragment's widgets from its inflated root view. Each required view is
 * looked up by id, cast to its widget type and stored in a field of the fragment. The terms-of-use
 * button and the partner company info button are both wired to the fragment's onInfoButtonClicked
 * through debouncing click listeners. The constructor runs on the UI thread once the view exists.
 * unbind clears the fields and listeners before delegating to the base binding, and calling it a
 * second time throws.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.zenrador.myponta.R;

public class LMCPartnerCouponDetailFragment_ViewBinding extends BaseFragment_ViewBinding {
    private LMCPartnerCouponDetailFragment target;

    /**
     * Kept separately from the fragment's fields so that unbind can still reach these views to
     * detach their listeners after it has nulled those fields.
     */
    private View viewUseTerm;
    private View viewCompanyInfo;

    @UiThread
    public LMCPartnerCouponDetailFragment_ViewBinding(LMCPartnerCouponDetailFragment target, View source) {
        // The base binding runs first and binds whatever the base fragment declares, so the ids
        // below only cover this fragment's own layout.
        super(target, source);

        this.target = target;

        View view;
        target.useTypeLabel = Utils.findRequiredViewAsType(source, R.id.lmc_partner_coupon_use_type_label, "field 'useTypeLabel'", TextView.class);
        target.logoView = Utils.findRequiredViewAsType(source, R.id.lmc_partner_coupon_detail_ticket_logo, "field 'logoView'", ImageView.class);
        target.logoTextView = Utils.findRequiredViewAsType(source, R.id.lmc_partner_coupon_detail_ticket_logo_alter_text, "field 'logoTextView'", TextView.class);
        target.couponDetailTitle = Utils.findRequiredViewAsType(source, R.id.lmc_partner_coupon_detail_title, "field 'couponDetailTitle'", TextView.class);
        target.couponDescription = Utils.findRequiredViewAsType(source, R.id.lmc_partner_coupon_detail_description, "field 'couponDescription'", TextView.class);
        target.couponImage = Utils.findRequiredViewAsType(source, R.id.lmc_partner_coupon_detail_image, "field 'couponImage'", ImageView.class);
        target.couponExpirationDate = Utils.findRequiredViewAsType(source, R.id.lmc_partner_coupon_detail_expiration_date, "field 'couponExpirationDate'", TextView.class);
        target.couponUseExplain = Utils.findRequiredViewAsType(source, R.id.lmc_partner_coupon_detail_use_explain, "field 'couponUseExplain'", TextView.class);
        target.issueButton = Utils.findRequiredViewAsType(source, R.id.lmc_partner_coupon_detail_issue_button, "field 'issueButton'", Button.class);
        // Uses findRequiredView followed by castView rather than findRequiredViewAsType because
        // the raw View is also needed to attach the click listener. The description names both the
        // field and the method so that a missing id reports both.
        view = Utils.findRequiredView(source, R.id.lmcpartner_coupon_detail_use_term, "field 'useTermButton' and method 'onInfoButtonClicked'");
        target.useTermButton = Utils.castView(view, R.id.lmcpartner_coupon_detail_use_term, "field 'useTermButton'", Button.class);
        viewUseTerm = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks, so one burst of taps
        // triggers the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInfoButtonClicked(v);
            }
        });
        // Both buttons share a single handler, which receives the clicked view and can therefore
        // tell the two apart.
        view = Utils.findRequiredView(source, R.id.lmc_partner_coupon_detail_partner_company_info, "field 'companyInfo' and method 'onInfoButtonClicked'");
        target.companyInfo = Utils.castView(view, R.id.lmc_partner_coupon_detail_partner_company_info, "field 'companyInfo'", Button.class);
        viewCompanyInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInfoButtonClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        LMCPartnerCouponDetailFragment target = this.target;
        // A null target means unbind has already run, so a second call fails fast instead of
        // touching views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.useTypeLabel = null;
        target.logoView = null;
        target.logoTextView = null;
        target.couponDetailTitle = null;
        target.couponDescription = null;
        target.couponImage = null;
        target.couponExpirationDate = null;
        target.couponUseExplain = null;
        target.issueButton = null;
        target.useTermButton = null;
        target.companyInfo = null;

        // Removing the listeners drops the anonymous classes' hold on the fragment, so the views
        // no longer keep it reachable.
        viewUseTerm.setOnClickListener(null);
        viewUseTerm = null;
        viewCompanyInfo.setOnClickListener(null);
        viewCompanyInfo = null;

        // Called last so that the base class clears its own bindings only after this subclass has
        // cleared its fields.
        super.unbind();
    }
}
