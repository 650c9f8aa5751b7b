/*
 * Loads, filters and shows the coupons of one partner, whose code and title come from the fragment
 * arguments. A load starts in createCouponList, and LMCPartnerCouponPresenter answers in
 * onFinishGettingPartnerCouponList, which keeps the list and asks ServerTimePresenter for the
 * time. onFinishGetServerTime then prunes the list against that time and may open a coupon named
 * by a notification; otherwise it sorts the list, applies the selected attributes, and posts
 * either the adapter or the empty message to the UI thread. The raw list, both attribute lists and
 * the shown list are saved in the bundle, so a recreated view redraws from finalList without
 * reloading. Attribute choices come back from the filtering screen through onLMCDetailClose.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.shared.core.util.AnalyticsTracker;
import app.shared.core.util.AsyncUtils;
import app.shared.core.util.AuthStatus;
import app.shared.core.util.EventLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.zenrador.myponta.R;
import jp.zenrador.myponta.data.entity.apientity.LMCPartnerCouponItem;
import jp.zenrador.myponta.data.entity.apientity.LMCPartnerCouponList;
import jp.zenrador.myponta.data.entity.apientity.LMCPartnerItem;
import jp.zenrador.myponta.data.entity.apientity.LMCPartnerList;
import jp.zenrador.myponta.data.repository.LMCRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.presentation.adapter.LMCCouponListAdapter;
import jp.zenrador.myponta.presentation.presenter.LMCPartnerCouponPresenter;
import jp.zenrador.myponta.presentation.presenter.ServerTimePresenter;
import jp.zenrador.myponta.presentation.presenter.listener.LMCPartnerListener;
import jp.zenrador.myponta.presentation.presenter.listener.ServerTimeListener;

public class LMCPartnerCouponListFragment extends CouponListBaseFragment implements LMCPartnerListener, ServerTimeListener {

    /**
     * The two argument keys are written by newInstance and read back in onCreate and
     * getToolbarTitle; each of the four instance-state keys below is written in
     * onSaveInstanceState and read in onCreate or onCreateView.
     */
    private static final String ARGUMENT_KEY_LMC_PARTNER_CODE = "partner_code";
    private static final String ARGUMENT_KEY_LMC_TOOLBAR_TITLE = "toolbar_title";
    private static final String INSTANCESTATE_KEY_LMC_COUPONLIST = "mlmc_coupon_list";
    private static final String INSTANCESTATE_KEY_FILTERING_ATTRIBUTELIST = "filtering_attribute_list";
    private static final String INSTANCESTATE_KEY_SELECTED_ATTRIBUTE_LIST = "selected_attribute_list";
    private static final String INSTANCESTATE_KEY_FINAL_LIST = "final_list";

    private ServerTimePresenter mGetServerInfoPresenter;
    private LMCPartnerCouponPresenter mLmcPresenter;
    /**
     * The last list the presenter delivered, or the one restored in onCreate;
     * onFinishGetServerTime replaces its lmcCouponList with cleaned and sorted versions, and it is
     * null before either has happened.
     */
    private LMCPartnerCouponList mLmcCouponList;
    private String mlmcPartnerCode;
    /**
     * The attributes offered on the filtering screen; this is set only when the list reports
     * filtering as enabled, and otherwise keeps its earlier value.
     */
    private List<String> filteringAttributeList;
    /**
     * Starts as an empty ArrayList and is replaced by the saved copy on restore; onLMCDetailClose
     * clears and refills it in place.
     */
    private List<String> selectedAttributeList;
    /**
     * The list last handed to the adapter: either the filtered subset or the whole sorted list. It
     * is saved so that a recreated view can be redrawn without another load.
     */
    private List<LMCPartnerCouponItem> finalList;

    /**
     * These views are assigned by LMCPartnerCouponListFragment_ViewBinding and set back to null by
     * its unbind.
     */
    SwipeRefreshLayout refreshLayout;
    RecyclerView lmcCouponListRecycler;
    FloatingActionButton searchButton;
    RelativeLayout emptyLayout;
    ImageView emptyImage;
    TextView emptyText;

    /**
     * Stops the swipe spinner at once rather than when loading ends, then reloads through the same
     * path that onResume uses.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = () -> {
        refreshLayout.setRefreshing(false);
        createCouponList();
    };

    /**
     * Both values go into the arguments bundle, so the partner code and the title are still
     * available after the system recreates the fragment.
     */
    public static LMCPartnerCouponListFragment newInstance(@NonNull LMCPartnerItem lmcPartnerItem) {
        final LMCPartnerCouponListFragment fragment = new LMCPartnerCouponListFragment();
        final Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT_KEY_LMC_TOOLBAR_TITLE, lmcPartnerItem.lmPartnerName);
        bundle.putString(ARGUMENT_KEY_LMC_PARTNER_CODE, lmcPartnerItem.lmPartnerCode);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // refreshLayout and the other bound views are used just below, so the base class has to
        // have inflated getLayoutId() and bound the views by the time this returns.
        final View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // On first creation only, and only for the top fragment: if a pending notification targets
        // the coupon list screen for this partner, the open is tracked and the notification data
        // is cleared. Clearing it also lets the notification check in onResume pass, so the list
        // can load.
        if(checkTopFragment()) {
            if (savedInstanceState == null &&
                    NotificationRepository.getInstance(activity).isTargetCouponScreen(NotificationRepository.TargetCouponScreen.COUPON_LIST_SCREEN) &&
                    NotificationRepository.getInstance(activity).isTargetPartnerCode(mlmcPartnerCode)) {
                AnalyticsTracker.getInstance().trackNotification(null, mlmcPartnerCode, NotificationRepository.getInstance(activity).getPushType());
                NotificationRepository.getInstance(activity).clearNotificationElements();
            }
        }

        // Both presenters report back to this fragment: the coupon presenter calls
        // onFinishGettingPartnerCouponList and the time presenter calls onFinishGetServerTime.
        mLmcPresenter = new LMCPartnerCouponPresenter(activity, this, this);
        mGetServerInfoPresenter = new ServerTimePresenter(this, this);
        refreshLayout.setOnRefreshListener(mOnRefreshListener);
        refreshLayout.setColorSchemeResources(R.color.coupon_orange);

        // onCreate has already restored mLmcCouponList, which the redraw needs for its filtering
        // flag; finalList is drawn as it was saved, with no new load.
        if (savedInstanceState != null) {
            finalList = (List<LMCPartnerCouponItem>)savedInstanceState.getSerializable(INSTANCESTATE_KEY_FINAL_LIST);
            onLMCDetailCloseAfterSavedInstanceState(finalList);
        }

        return rootView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lmc_coupon_list;
    }

    @Override
    String getToolbarTitle() {
        return getArguments().getString(ARGUMENT_KEY_LMC_TOOLBAR_TITLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read here, before onCreateView, because the notification check there and every load use
        // this code.
        mlmcPartnerCode = getArguments().getString(ARGUMENT_KEY_LMC_PARTNER_CODE);
        selectedAttributeList = new ArrayList<>();

        if (savedInstanceState != null) {
            mLmcCouponList = (LMCPartnerCouponList)savedInstanceState.getSerializable(INSTANCESTATE_KEY_LMC_COUPONLIST);
            filteringAttributeList = savedInstanceState.getStringArrayList(INSTANCESTATE_KEY_FILTERING_ATTRIBUTELIST);
            selectedAttributeList = savedInstanceState.getStringArrayList(INSTANCESTATE_KEY_SELECTED_ATTRIBUTE_LIST);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the top fragment acts. A pending authentication flow comes first. Otherwise the
        // list reloads on every resume, unless a dialog child is on top or a notification still
        // targets the coupon list screen.
        if (isInAuAuthProcess && isTopFragment) {
            //このフラグメント上でau認証後の処理を行う
            goToLoginAuFragment();
        } else if (isTopFragment && !isDialogTop(getChildFragmentManager().getFragments()) &&
                !NotificationRepository.getInstance(activity).isTargetCouponScreen(NotificationRepository.TargetCouponScreen.COUPON_LIST_SCREEN)) {
            // The screen view is tracked only when no notification has been pushed; notification
            // opens are tracked in onCreateView instead.
            if (!NotificationRepository.getInstance(activity).hasPushedNotification()) {
                AnalyticsTracker.getInstance().trackScreen(this, null, mlmcPartnerCode);
            }

            setHasOptionsMenu(true);
            createCouponList();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving relies on the runtime types: the two attribute lists must be ArrayLists and
        // finalList must be Serializable, or the casts throw ClassCastException.
        outState.putSerializable(INSTANCESTATE_KEY_LMC_COUPONLIST, mLmcCouponList);
        outState.putStringArrayList(INSTANCESTATE_KEY_FILTERING_ATTRIBUTELIST, (ArrayList<String>) filteringAttributeList);
        outState.putStringArrayList(INSTANCESTATE_KEY_SELECTED_ATTRIBUTE_LIST, (ArrayList<String>) selectedAttributeList);
        outState.putSerializable(INSTANCESTATE_KEY_FINAL_LIST, (Serializable) finalList);
    }

    @Override
    public void errBtnRetry() {

    }

    @Override
    public void errBtnDefault() {
        // Repeats the whole resume path, with its top-fragment and notification conditions.
        onResume();
    }

    @Override
    public void onError(AuthStatus.ErrorType errorType) {
        super.onError(errorType);
        // Reports the access as finished without success and closes the load event that
        // createCouponList may have started.
        AsyncUtils.runOnUiThread(() -> onFinishAccess(false));
        EventLogger.getInstance().endEvent(EventLogger.EventType.PARTNER_COUPON_LIST_LOAD);
    }

    @Override
    public void onFinishLMCPartnerList(LMCPartnerList lmcPartnerList) {

    }

    @Override
    protected void onDetailClose() {

    }

    @Override
    public void createCouponList() {
        // The load timing event is started only when no notification coupon code is pending, but
        // each way a load can end calls endEvent.
        if(TextUtils.isEmpty(NotificationRepository.getInstance(activity).getTargetCouponCode())) {
            EventLogger.getInstance().startEvent(EventLogger.EventType.PARTNER_COUPON_LIST_LOAD);
        }
        // The load runs asynchronously; its result arrives in onFinishGettingPartnerCouponList,
        // and failures arrive in onError.
        mLmcPresenter.load(mlmcPartnerCode);
    }

    @Override
    public void onFinishGetServerTime(long serverTimeUnix) {

        // This is the shared end of a reload and of a filter change from onLMCDetailClose, and it
        // reads mLmcCouponList, so that list must be set before the server time is requested. View
        // changes are posted with AsyncUtils.runOnUiThread.
        final LMCPartnerCouponList lmcPartnerCouponList = mLmcCouponList;

        List<LMCPartnerCouponItem> cleanCouponList = lmcPartnerCouponList.lmcCouponList;
        // Removes items by the server time rather than the device clock; the same list reference
        // is then stored back.
        LMCRepository.cleanLmcList(cleanCouponList, serverTimeUnix);
        lmcPartnerCouponList.lmcCouponList = cleanCouponList;

        // Handles a notification that names a coupon: when the coupon is in this list, statuses
        // are set and its detail opens directly. The early return leaves the list view and
        // finalList unchanged.
        if (!TextUtils.isEmpty(NotificationRepository.getInstance(activity).getTargetScreen())) {
            String couponCode = NotificationRepository.getInstance(activity).getTargetCouponCode();

            if (!TextUtils.isEmpty(couponCode) && mLmcCouponList.getCouponItem(couponCode) != null) {
                mLmcCouponList.lmcCouponList = LMCRepository.getInstance().setCouponStatus(activity, mLmcCouponList.lmcCouponList);
                mScreenChangeListener.onScreenChanged(LMCPartnerCouponDetailFragment.newInstance(mLmcCouponList.getCouponItem(couponCode), false));
                AsyncUtils.runOnUiThread(() -> onFinishAccess(true));
                return;
            }
        }

        // Sorting comes before filtering, so a filtered subset keeps the sorted order.
        // filteredList stays null when nothing is selected, and a selection that matches nothing
        // falls back to the whole list. For example, selecting ["A"] when no item has A gives an
        // empty filteredList, so finalList becomes the full sorted list.
        mLmcCouponList.lmcCouponList = LMCRepository.getInstance().listSort(activity, mlmcPartnerCode, mLmcCouponList.lmcCouponList);
        List<LMCPartnerCouponItem> filteredList = null;

        if(!AsyncUtils.isEmpty(selectedAttributeList)) {
            filteredList = mLmcCouponList.getFilteredCouponItemList(selectedAttributeList);
        }

        finalList = AsyncUtils.isEmpty(filteredList) ? mLmcCouponList.lmcCouponList : filteredList;

        // The empty state hides and disables the search button even when filtering is supported,
        // and it still finishes the access and the load event.
        if (finalList.size() <= 0) {
            AsyncUtils.runOnUiThread(() -> {
                searchButton.setVisibility(View.GONE);
                searchButton.setEnabled(false);
                emptyLayout.setVisibility(View.VISIBLE);
                lmcCouponListRecycler.setVisibility(View.GONE);
                emptyText.setText(getResources().getString(R.string.lmc_coupon_list_zero_message));
                emptyImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.img_coupon_available_empty, null));
                onFinishAccess(true);
                EventLogger.getInstance().endEvent(EventLogger.EventType.PARTNER_COUPON_LIST_LOAD);
            });
            return;
        }

        if(mLmcCouponList.isCouponListFilteringEnabled()) {
            filteringAttributeList = mLmcCouponList.getFilteringAttributeList();
        }
        // Counts the items in TICKETED_COUPON state for the adapter; for example, 5 items of which
        // 2 are ticketed gives 2.
        int enableCount = 0;
        for(LMCPartnerCouponItem item : finalList) {
            if(item.couponStatus == LMCPartnerCouponItem.CouponStatus.TICKETED_COUPON) {
                enableCount++;
            }
        }

        // The adapter is built before the UI post. Tapping an item opens its detail screen, with
        // false as the second argument.
        final LMCCouponListAdapter adapter = new LMCCouponListAdapter(activity, finalList, enableCount, lmcCouponItem -> mScreenChangeListener.onScreenChanged(LMCPartnerCouponDetailFragment.newInstance(lmcCouponItem,false)));

        // A new layout manager and adapter are set on every load. The search button is made
        // visible and enabled only when the list supports filtering.
        AsyncUtils.runOnUiThread(() -> {
            emptyLayout.setVisibility(View.GONE);
            lmcCouponListRecycler.setVisibility(View.VISIBLE);
            lmcCouponListRecycler.setLayoutManager(new LinearLayoutManager(activity));
            lmcCouponListRecycler.setAdapter(adapter);
            if (mLmcCouponList.isCouponListFilteringEnabled()) {
                searchButton.setVisibility(View.VISIBLE);
                searchButton.setEnabled(true);
            }
            onFinishAccess(true);
            EventLogger.getInstance().endEvent(EventLogger.EventType.PARTNER_COUPON_LIST_LOAD);
        });

    }

    /**
     * Runs the same empty-or-list drawing as onFinishGetServerTime, but directly during view
     * creation and without onFinishAccess or event logging. The parameter hides the field of the
     * same name.
     */
    private void onLMCDetailCloseAfterSavedInstanceState(List<LMCPartnerCouponItem> finalList) {

        if (AsyncUtils.isEmpty(finalList)) {
            searchButton.setVisibility(View.GONE);
            searchButton.setEnabled(false);
            emptyLayout.setVisibility(View.VISIBLE);
            lmcCouponListRecycler.setVisibility(View.GONE);
            emptyText.setText(getResources().getString(R.string.lmc_coupon_list_zero_message));
            emptyImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.img_coupon_available_empty, null));
            return;
        }

        int enableCount = 0;
        for (LMCPartnerCouponItem item : finalList) {
            if (item.couponStatus == LMCPartnerCouponItem.CouponStatus.TICKETED_COUPON) {
                enableCount++;
            }
        }

        final LMCCouponListAdapter adapter = new LMCCouponListAdapter(activity, finalList, enableCount, lmcCouponItem -> mScreenChangeListener.onScreenChanged(LMCPartnerCouponDetailFragment.newInstance(lmcCouponItem, false)));
        emptyLayout.setVisibility(View.GONE);
        lmcCouponListRecycler.setVisibility(View.VISIBLE);
        lmcCouponListRecycler.setLayoutManager(new LinearLayoutManager(activity));
        lmcCouponListRecycler.setAdapter(adapter);

        if (mLmcCouponList.isCouponListFilteringEnabled()) {
            searchButton.setVisibility(View.VISIBLE);
            searchButton.setEnabled(true);
        }
    }

    @Override
    public void onFinishGettingPartnerCouponList(LMCPartnerCouponList partnerCouponList) {
        // Keeps the list first, because onFinishGetServerTime reads mLmcCouponList when the time
        // arrives.
        mLmcCouponList = partnerCouponList;
        mGetServerInfoPresenter.getServerTime();
    }

    /**
     * Does nothing while a dialog child is on top. A non-null code list replaces the selection in
     * place. When needToUpdateCouponList is true, the server-time pass runs again on the stored
     * list with no network load; for example, choosing ["X","Y"] then redraws only the items that
     * match X or Y. With false, the new selection takes effect on the next pass.
     */
    public void onLMCDetailClose(List<String> filteredOuponCodeList, boolean needToUpdateCouponList) {
        if (isDialogTop(getChildFragmentManager().getFragments())) {
            return;
        }

        if (filteredOuponCodeList != null) {
            AnalyticsTracker.getInstance().trackEvent((LMCPartnerCouponItem)null, mlmcPartnerCode, AnalyticsTracker.Source.PARTNER_COUPON_FILTERING);
            selectedAttributeList.clear();
            selectedAttributeList.addAll(filteredOuponCodeList);
        }

        if (needToUpdateCouponList) {
            mGetServerInfoPresenter.getServerTime();
        }

        // Restores this screen's toolbar, which the closed screen may have changed.
        if (mScreenChangeListener != null) {
            mScreenChangeListener.onToolBarSet(isDispToolbar(), getToolbarTitle(), mCouponBackKeyListener);
        }
        AsyncUtils.runOnUiThread(() -> AnalyticsTracker.getInstance().clearScreen(this));

    }

    void onClickSearchButton() {
        // Passes the offered attributes, the current selection and the partner code to the
        // filtering screen.
        LMCPartnerCouponFilteringFragment filteringFragment = LMCPartnerCouponFilteringFragment.newInstance(filteringAttributeList, selectedAttributeList, mlmcPartnerCode);
        mScreenChangeListener.onScreenChanged(filteringFragment);
    }

}
