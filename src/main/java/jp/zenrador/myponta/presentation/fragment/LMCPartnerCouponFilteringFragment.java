/*
 * Shows a checkable list of filter strings and returns the ticked ones to the host activity.
 * newInstance packs the full list, the preselected list and a partner code into the arguments.
 * onCreate reads them and either restores the per-row checked flags from saved state or starts
 * them all unchecked. onCreateView applies the preselection once, then builds an adapter whose
 * callback writes back into that same flag array. The clear action resets every flag, the close
 * action pops back to the list fragment, and onResume reports a screen view unless a push
 * notification was recorded.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.core.tracker.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

import jp.zenrador.myponta.R;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.presentation.adapter.CouponFilterAdapter;
import jp.zenrador.myponta.presentation.listener.CouponDetailListener;

public class LMCPartnerCouponFilteringFragment extends CouponListBaseFragment {

    private static final String ARGUMENT_KEY_LMC_FILTERING_LIST = "coupon_filtering_list";
    private static final String INSTANCESTATE_KEY_LMC_CHECKBOX_STATUS = "coupon_filtering_checkbox_status";
    private static final String ARGUMENT_KEY_LMC_SELECTED_FILTERING_LIST = "coupon_selected_filtering_list";
    private static final String ARGUMENT_KEY_LMC_PARTNER_CODE = "coupon_lmc_partner_code";

    /**
     * Assigned by LMCPartnerCouponFilteringFragment_ViewBinding from the inflated layout before
     * onCreateView uses it.
     */
    RecyclerView lmcCouponFilteringRecycler;

    private List<String> filteringList;
    private List<String> selectedfilteringList;
    private String lmcPartnerCode;
    /**
     * Has the same length as filteringList, and element i holds the checked state of
     * filteringList.get(i). This array is shared with the adapter, which reads it and writes to it
     * through its callback.
     */
    private boolean[] checkBoxStatusArray;
    private CouponDetailListener mlmCouponListListener;

    /**
     * Both lists are cast to ArrayList, so a caller that passes any other non-null List
     * implementation gets a ClassCastException.
     */
    public static LMCPartnerCouponFilteringFragment newInstance(List<String> filteringList,List<String> selectedfilteringList,String lmcPartnerCode) {
        LMCPartnerCouponFilteringFragment fragment = new LMCPartnerCouponFilteringFragment();
        Bundle arguments = new Bundle();
        arguments.putStringArrayList(ARGUMENT_KEY_LMC_FILTERING_LIST, (ArrayList<String>) filteringList);
        arguments.putStringArrayList(ARGUMENT_KEY_LMC_SELECTED_FILTERING_LIST, (ArrayList<String>) selectedfilteringList);
        arguments.putString(ARGUMENT_KEY_LMC_PARTNER_CODE, lmcPartnerCode);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Pops the back stack up to the entry named after LMCPartnerCouponListFragment's simple class
     * name.
     */
    public void  close(){
        mScreenChangeListener.onBackStack(LMCPartnerCouponListFragment.class.getSimpleName());
    }

    /**
     * Collects the checked entries in list order, regardless of the order they were ticked. For
     * example, the list [A, B, C] with flags [true, false, true] gives [A, C], which is passed on
     * together with true.
     */
    void onClickFilter() {
        List<String> modifiedFilteringList = new ArrayList<>();
        for(int i = 0;i<checkBoxStatusArray.length;i++){
            if(checkBoxStatusArray[i]){
                modifiedFilteringList.add(filteringList.get(i));
            }
        }
        mlmCouponListListener.onLMCDetailClose(modifiedFilteringList,true);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host activity implements CouponDetailListener.
        if (context instanceof CouponDetailListener) {
            mlmCouponListListener = (CouponDetailListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filteringList = getArguments().getStringArrayList(ARGUMENT_KEY_LMC_FILTERING_LIST);
        selectedfilteringList = getArguments().getStringArrayList(ARGUMENT_KEY_LMC_SELECTED_FILTERING_LIST);
        lmcPartnerCode = getArguments().getString(ARGUMENT_KEY_LMC_PARTNER_CODE);

        // The restored flags take priority over the arguments. Clearing selectedfilteringList
        // stops onCreateView from laying the initial selection over what the user changed before
        // the screen was recreated.
        if (savedInstanceState != null && savedInstanceState.getBooleanArray(INSTANCESTATE_KEY_LMC_CHECKBOX_STATUS) != null) {
            checkBoxStatusArray = savedInstanceState.getBooleanArray(INSTANCESTATE_KEY_LMC_CHECKBOX_STATUS);
            selectedfilteringList = null;
        } else {
            // A fresh boolean array starts all false, so nothing is checked until the preselection
            // below is applied.
            checkBoxStatusArray = new boolean[filteringList.size()];
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Compares every entry with every selected string, so duplicate entries in filteringList
        // are all checked and selected strings missing from the list are ignored. For example, the
        // list [A, B] with the selection [B, X] gives the flags [false, true]. The selection is
        // then nulled so that a later onCreateView keeps the current flags.
        if(selectedfilteringList != null && selectedfilteringList.size() > 0) {
            for(int i = 0;i<filteringList.size();i++){
                for(String selectedItem:selectedfilteringList){
                    if(selectedItem.equals(filteringList.get(i))){
                        checkBoxStatusArray[i] = true;
                    }
                }
            }
            selectedfilteringList = null;
        }

        // The callback writes straight into checkBoxStatusArray, the same array the adapter reads,
        // so onClickFilter and onSaveInstanceState always see the latest taps.
        CouponFilterAdapter couponFilterAdapter = new CouponFilterAdapter(filteringList, checkBoxStatusArray,
                (position, isChecked) -> checkBoxStatusArray[position] = isChecked);

        lmcCouponFilteringRecycler.setLayoutManager(new LinearLayoutManager(activity));
        lmcCouponFilteringRecycler.setAdapter(couponFilterAdapter);
        // A throwaway LinearLayoutManager is created only to read its default orientation for the
        // divider.
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(lmcCouponFilteringRecycler.getContext(), new LinearLayoutManager(activity).getOrientation());
        lmcCouponFilteringRecycler.addItemDecoration(itemDecoration);

        return view;
    }

    void onToolbarItemClick(View view) {
        switch (view.getId()) {
            case R.id.text_lmc_filtering_clear:
                // Nulling the preselection keeps onCreateView from ticking those entries again if
                // the view is rebuilt after a clear.
                selectedfilteringList = null;
                for(int i = 0;i< checkBoxStatusArray.length;i++){
                    checkBoxStatusArray[i] = false;
                }
                // A new adapter is set so the rows redraw with every flag off. The divider added
                // in onCreateView stays on the RecyclerView, so it is not added again here.
                CouponFilterAdapter couponFilterAdapter = new CouponFilterAdapter(filteringList, checkBoxStatusArray,
                        (position, isChecked) -> checkBoxStatusArray[position] = isChecked);
                lmcCouponFilteringRecycler.setLayoutManager(new LinearLayoutManager(activity));
                lmcCouponFilteringRecycler.setAdapter(couponFilterAdapter);
                break;
            case R.id.text_lmc_filtering_close:
                close();
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the flags so that onCreate can restore them after the fragment is recreated.
        outState.putBooleanArray(INSTANCESTATE_KEY_LMC_CHECKBOX_STATUS, checkBoxStatusArray);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lmc_coupon_filtering;
    }

    @Override
    String getToolbarTitle() {
        return getString(R.string.lmc_coupon_filtering_title);
    }

    @Override
    int isDispToolbar() {
        // Hides the base toolbar, because this layout carries its own clear and close controls.
        return View.GONE;
    }

    /**
     * These overrides do nothing on this screen, which has no coupon list and no error-button
     * actions.
     */
    @Override
    protected void onDetailClose() {

    }

    @Override
    protected void createCouponList() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen view is sent only when no pushed notification is recorded, and the partner
        // code goes with it.
        boolean isNotificated = NotificationRepository.getInstance(activity).hasPushedNotification();
        if (!isNotificated) {
            AnalyticsTracker.getInstance().trackScreen(this, null, lmcPartnerCode);
        }
    }

    @Override
    public void errBtnDefault() {

    }

    @Override
    public void errBtnRetry() {

    }
}
