/*
 * Binds the home screen's views and click handlers onto a HomeFragment, then undoes that binding
 * in unbind. The constructor looks up each required view in the given root view and stores it in a
 * field of the target. It also attaches a debouncing click listener to six link views and keeps
 * each link view in a field here. unbind must run exactly once after the constructor: it clears
 * the target's view fields, detaches the listeners, drops the link references and finally calls
 * the base unbind.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.zenrador.myponta.R;
import jp.zenrador.myponta.presentation.view.KoruliAdImageView;
import jp.zenrador.myponta.presentation.view.PontaPointView;

public class HomeFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Set by the constructor and nulled by unbind, so a null value here is how a repeated unbind
     * call is detected.
     */
    private HomeFragment target;
    /**
     * These link views are kept on the binding rather than on the fragment, because the fragment
     * only receives the click callbacks and unbind needs the views to remove their listeners.
     */
    private View pointViewHistoryLink;
    private View gameLink;
    private View pontaWorldLink;
    private View researchLink;
    private View receiptLink;
    private View historyLink;

    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Each lookup throws if the id is missing from source or the view is not of the given
        // class; the quoted text names the field in that error message.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.home_scroll_view, "field 'scrollView'", ScrollView.class);
        target.pointView = Utils.findRequiredViewAsType(source, R.id.point_view, "field 'pointView'", PontaPointView.class);
        target.crmImage = Utils.findRequiredViewAsType(source, R.id.crm_image, "field 'crmImage'", KoruliAdImageView.class);
        target.firstAdSmallImage = Utils.findRequiredViewAsType(source, R.id.ad_small_1_image, "field 'firstAdSmallImage'", KoruliAdImageView.class);
        target.secondAdSmallImage = Utils.findRequiredViewAsType(source, R.id.ad_small_2_image, "field 'secondAdSmallImage'", KoruliAdImageView.class);
        // These lookups do no type cast, so the fields receive the plain View found under the id.
        target.affiliateTitle = Utils.findRequiredView(source, R.id.affiliate_title, "field 'affiliateTitle'");
        target.affiliateList = Utils.findRequiredView(source, R.id.affiliate_list, "field 'affiliateList'");
        target.affiliateMoreLink = Utils.findRequiredView(source, R.id.affiliate_more_link, "field 'affiliateMoreLink'");
        target.affiliateRecycler = Utils.findRequiredViewAsType(source, R.id.affiliate_recyclerview, "field 'affiliateRecycler'", RecyclerView.class);
        target.campaignTitle = Utils.findRequiredView(source, R.id.campaign_title, "field 'campaignTitle'");
        target.campaignList = Utils.findRequiredView(source, R.id.campaign_list, "field 'campaignList'");
        target.campaignMoreLink = Utils.findRequiredView(source, R.id.campaign_more_link, "field 'campaignMoreLink'");
        target.campaignRecycler = Utils.findRequiredViewAsType(source, R.id.campaign_recyclerview, "field 'campaignRecycler'", RecyclerView.class);
        // For click bindings the error text names the handler method instead of a field, and one
        // local variable is reused for all six links.
        view = Utils.findRequiredView(source, R.id.point_view_history_link, "method 'onClickPointViewHistory'");
        pointViewHistoryLink = view;
        // ButterKnife's DebouncingOnClickListener ignores a click that arrives before an earlier
        // accepted click has been fully handled, so a rapid double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPointViewHistory();
            }
        });
        view = Utils.findRequiredView(source, R.id.game_link, "method 'onClickGame'");
        gameLink = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickGame();
            }
        });
        view = Utils.findRequiredView(source, R.id.ponta_world_link, "method 'onClickPontaWorld'");
        pontaWorldLink = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPontaWorld();
            }
        });
        view = Utils.findRequiredView(source, R.id.research_link, "method 'onClickResearch'");
        researchLink = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickResearch();
            }
        });
        view = Utils.findRequiredView(source, R.id.receipt_link, "method 'onClickReceipt'");
        receiptLink = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickReceipt();
            }
        });
        view = Utils.findRequiredView(source, R.id.history_link, "method 'onClickHistory'");
        historyLink = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickHistory();
            }
        });
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // The target is nulled on the first call, so a second call fails loudly instead of
        // touching fields that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields drops its references to views from a layout that may be
        // discarded.
        target.scrollView = null;
        target.pointView = null;
        target.crmImage = null;
        target.firstAdSmallImage = null;
        target.secondAdSmallImage = null;
        target.affiliateTitle = null;
        target.affiliateList = null;
        target.affiliateMoreLink = null;
        target.affiliateRecycler = null;
        target.campaignTitle = null;
        target.campaignList = null;
        target.campaignMoreLink = null;
        target.campaignRecycler = null;

        // Each anonymous listener keeps the fragment reachable through target, so it is removed
        // from its view before the reference to that view is dropped.
        pointViewHistoryLink.setOnClickListener(null);
        pointViewHistoryLink = null;
        gameLink.setOnClickListener(null);
        gameLink = null;
        pontaWorldLink.setOnClickListener(null);
        pontaWorldLink = null;
        researchLink.setOnClickListener(null);
        researchLink = null;
        receiptLink.setOnClickListener(null);
        receiptLink = null;
        historyLink.setOnClickListener(null);
        historyLink = null;

        // The base unbind runs last, after this subclass has cleared everything it set.
        super.unbind();
    }
}
