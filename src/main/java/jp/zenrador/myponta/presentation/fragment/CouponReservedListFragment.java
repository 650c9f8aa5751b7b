/*
 * Shows the user's ticketed and reserved coupons in a swipe-to-refresh list and handles issuing
 * and cancelling coupons from it. createCouponList asks CouponListPresenter for the list, and the
 * result arrives through showCouponList, showEmptyList or one of the onError overloads. Issuing
 * and cancelling are two steps: a click handler stores the coupon in item, sets isRequestTicket or
 * isRequestCancel, starts access and calls checkMaintenanceAndAccess. onNotMaintenance then sends
 * the matching request, and the finish or error callback clears the flag. Subscriptions passed in
 * through getDisposableOnSubscribeApi go into the base class's shared composite and are cancelled
 * on any error.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.AppUtils;
import app.util.AnalyticsLogger;
import app.util.ScreenBrightness;
import app.util.PerfTraceManager;
import app.util.ErrorCodeMapper;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import com.xwray.groupie.GroupieAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import jp.zenrador.myponta.data.entity.apientity.CouponListItem;
import jp.zenrador.myponta.data.entity.apientity.CouponRequestCancelResponse;
import jp.zenrador.myponta.data.entity.apientity.CouponRequestTicketResponse;
import jp.zenrador.myponta.data.repository.FetchCachedCouponRepositoryFactory;
import jp.zenrador.myponta.data.repository.UserRepository;

import app.res.ColorIds;
import res.LayoutIds;
import app.res.StringIds;
import res.ViewIds;

import app.common.Screen;
import app.common.CouponDisplayItem;
import app.common.ScreenRoute;

import app.binding.SwipeListBinding;

import app.api.ApiService;

import io.reactivex.disposables.Disposable;

import app.dialog.CouponDialog;
import app.dialog.CouponDialogFragment;

import app.ui.item.CouponItem;
import app.ui.item.CouponItem2;
import app.ui.item.HeaderTextItem;
import app.ui.item.EmptyItem3;

import app.presenter.CouponListPresenter;
import app.presenter.CouponCancelPresenter;
import app.presenter.CouponRequestPresenter;

import app.callback.CouponMaintenanceView;
import app.callback.CouponRequestCancelView;
import app.callback.CouponReserveView;

/**
 * クーポン一覧画面fragment
 */
public class CouponReservedListFragment extends CouponListBaseFragment
        implements CouponMaintenanceView, CouponItem.OnReservedItemClickListener, CouponItem.OnCouponButtonClickListener,
         CouponItem2.TicketListener, CouponRequestCancelView, CouponReserveView, CouponDialog.CouponDialogListener,
        CouponDialogFragment.OnIssueCouponListener {
    /**
     * Set in onCreateView and nulled in onDestroyView; the main-thread runnables in showCouponList
     * and showEmptyList dereference it.
     */
    private SwipeListBinding mBinding;
    /**
     * This field and the next two are package-private so that
     * CouponReservedListFragment_MembersInjector can assign them directly.
     */
    ScreenViewLogger mScreenLog;
    CouponListPresenter mCouponPresenter;
    ScreenOperationLogger mOperationLog;
    private CouponRequestPresenter mCouponRequestTicketPresenter;
    private CouponCancelPresenter mCouponRequestCancelPresenter;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView couponTicketingRecyclerView;
    private TextView emptyText, emptySupplementText;

    /**
     * Decide which request onNotMaintenance sends; the ticket flag is checked before the cancel
     * flag.
     */
    private boolean isRequestTicket = false, isRequestCancel = false;
    /**
     * The coupon of the pending issue or cancel request; the request methods send it, and
     * onFinishRequestCancel logs it.
     */
    private CouponListItem item;

    @Override
    public void onError(String msg) {
        // Pending API subscriptions are cancelled first, so no late result reaches the screen
        // after the error view is shown.
        disposeCouponApiDisposables();

        showErrorView(msg);
        onFinishAccess(false);
        AppUtils.runOnMainThread(() -> ScreenBrightness.getInstance().restoreDefaultBrightness());
        stopTrialCouponTrace();
    }

    @Override
    public void onError(ErrorCodeMapper.ResultCode resultCode) {
        disposeCouponApiDisposables();

        super.onError(resultCode);
        // The finish, dummy-view and brightness updates touch views, so they run on the main
        // thread after the base handles the result code.
        AppUtils.runOnMainThread(() -> {
            onFinishAccess(false);
            setDummyViewVisibility(View.VISIBLE);
            ScreenBrightness.getInstance().restoreDefaultBrightness();
        });
        stopTrialCouponTrace();
    }

    /**
     * Checks this fragment's child dialogs and the coupon tab's child dialogs; the static
     * couponTabChildFragmentManager must be set or this throws.
     */
    private boolean isDialogTop() {
        return isDialogTop(getChildFragmentManager().getFragments())
                || isDialogTop(couponTabChildFragmentManager.getFragments());
    }

    public static CouponReservedListFragment newInstance() {
        return new CouponReservedListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The issue presenter gets this fragment twice; the cancel presenter also gets the
        // activity.
        mCouponRequestTicketPresenter = new CouponRequestPresenter(this, this);
        mCouponRequestCancelPresenter = new CouponCancelPresenter(mActivity, this, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The binding is taken from the couponListLayout view inside the layout the base class
        // inflated.
        mBinding = SwipeListBinding.bind(view.findViewById(ViewIds.couponListLayout));
        // Both registrations are undone in onDestroyView.
        mCouponPresenter.attachView(this);
        mCouponPresenter.setAccessListener(this);
        swipeRefreshLayout = mBinding.refreshLayout;
        couponTicketingRecyclerView = mBinding.recyclerView;
        emptyText = mBinding.emptyState.subtitle;
        emptySupplementText = mBinding.emptyState.title;
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The swipe spinner is stopped at once, and the pull starts a reload that disposes the
            // cache.
            swipeRefreshLayout.setRefreshing(false);
            createCouponList(true);
        });
        swipeRefreshLayout.setColorSchemeResources(ColorIds.refreshIndicator);

        return view;
    }

    @Override
    public void onDestroyView() {
        // The presenter is released and its listener cleared before the base tears the view down;
        // mBinding is nulled last.
        mCouponPresenter.release();
        mCouponPresenter.dispose();
        mCouponPresenter.clearAccessListener();
        super.onDestroyView();
        mBinding = null;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragmentCouponReservedList;
    }

    @Override
    protected void onAttachFragment(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment) {
        super.onAttachFragment(fragmentManager, fragment);
        // Dialogs attached to the child manager get this fragment as listener here, not only those
        // created in onButtonClicked.
        if (fragment instanceof CouponDialog) {
            ((CouponDialog) fragment).setListener(this);
        }
        if (fragment instanceof CouponDialogFragment) {
            ((CouponDialogFragment) fragment).setListener(this);
        }
    }

    /**
     * クーポンリスト取得API呼び出し
     */
    @Override
    public void createCouponList(boolean isDisposeCache) {
        AppUtils.runOnMainThread(() -> {
            // Default brightness is restored only when no dialog is on top, the coupon tab is on
            // top and hasBarcode() is false.
            if (!isDialogTop() && isCouponTabFragmentTop && !hasBarcode()) {
                ScreenBrightness.getInstance().restoreDefaultBrightness();
            }
        });
        // isDisposeCache is true after a swipe, an error retry or closing the issue-complete
        // dialog, and false after returning from the detail screen or a cancel.
        mCouponPresenter.loadCoupons(
                UserRepository.getInstance(mActivity).getUUID(),
                isDisposeCache
        );
    }

    @Override
    public void errBtnDefault() {
        // With no pending request the button just reloads without the cache. Otherwise it repeats
        // the maintenance check, which resumes the pending request through onNotMaintenance.
        if (!isRequestTicket && !isRequestCancel) {
            createCouponList(true);
            return;
        }
        onStartAccess(true);
        mCouponPresenter.checkMaintenanceAndAccess();
    }

    @Override
    public void errBtnRetry() {

    }

    /**
     * クーポン予約
     */
    @Override
    public void onFinishRequestReserve(CouponListItem item) {

    }

    /**
     * Only records the request; the issue call is sent from onNotMaintenance after the maintenance
     * check.
     */
    public void onTicketCoupon(CouponListItem item) {
        isRequestTicket = true;
        this.item = item;
        onStartAccess(true);
        mCouponPresenter.checkMaintenanceAndAccess();
    }

    /**
     * クーポン発行完了
     */
    @Override
    public void onFinishRequestTicket(CouponRequestTicketResponse response, CouponListItem item) {
        isRequestTicket = false;
        onFinishAccess(true);
        // Cached trial coupons are dropped after a successful issue.
        FetchCachedCouponRepositoryFactory.getInstance().removeTrialCouponCache();

        // 発券完了ダイアログ表示
        CouponDialog.createWithCoupon(CouponDialog.CouponDialogType.COMPLETE_TICKET_COUPON, item).showDialog(getChildFragmentManager());
    }

    /**
     * 発行クーポン 詳細、キャンセルダイアログ
     */
    @Override
    public void onButtonClicked(View v, CouponListItem couponListItem) {
        // The ticket button opens the issue dialog, whose onIssueCoupon starts the request. The
        // cancel button opens a cancel confirmation. Other ids do nothing.
        int id = v.getId();
        if (id == ViewIds.ticketButton) {
            mOperationLog.logSelect(ScreenRoute.COUPON_TICKETING_FROM_LIST.getRoute());
            CouponDialogFragment couponDialogFragment = CouponDialogFragment.newInstance(couponListItem);
            couponDialogFragment.setListener(this);
            couponDialogFragment.showDialog(getChildFragmentManager());
        } else if (id == ViewIds.cancelButton) {
            mOperationLog.logSelect(ScreenRoute.COUPON_CANCEL_FROM_LIST.getRoute());
            CouponDialog.createWithCoupon(CouponDialog.CouponDialogType.REQUEST_CANCEL_COUPON, couponListItem).showDialog(getChildFragmentManager());
        }
    }

    /**
     * 発行クーポンのダイアログ onDetail(onClick)
     */
    @Override
    public void onIssueCoupon(CouponListItem couponListItem) {
        isRequestTicket = true;
        item = couponListItem;
        onStartAccess(true);
        mCouponPresenter.checkMaintenanceAndAccess();
    }

    /**
     * キャンセル
     */
    @Override
    public void onCancelCoupon(CouponListItem couponListItem) {
        // The ticket flag is cleared because onNotMaintenance checks it first; if it stayed set, a
        // cancel would send an issue request.
        isRequestTicket = false;
        isRequestCancel = true;
        this.item = couponListItem;
        onStartAccess(true);
        mCouponPresenter.checkMaintenanceAndAccess();
    }

    private void onRequestTicket() {
        // Sends the coupon stored by onTicketCoupon or onIssueCoupon.
        mCouponRequestTicketPresenter.requestTicket(
                UserRepository.getInstance(mActivity).getUUID(),
                item
        );
    }

    private void onRequestCancel() {
        // Sends the coupon stored by onCancelCoupon.
        mCouponRequestCancelPresenter.requestCancel(
                UserRepository.getInstance(mActivity).getUUID(),
                item,
                ApiService.ApiMethod.REQUEST_CANCEL_COUPON
        );
    }

    @Override
    public void onFinishRequestCancel(CouponRequestCancelResponse response) {
        isRequestCancel = false;
        // Logs the item stored by onCancelCoupon before the reload.
        AnalyticsLogger.getInstance().logCouponCancelTap(item);
        onFinishAccess(true);
        FetchCachedCouponRepositoryFactory.getInstance().removeTrialCouponCache();

        // 少し待ってからリストを再取得する
        try {
            // Blocks the calling thread for 150 ms before reloading with the cache kept.
            Thread.sleep(150);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        createCouponList(false);
    }

    @Override
    public void onFinishMaintenanceNoticeAccess() {
        mIsProcessingGetMaintenanceNoticeJson = false;
    }

    protected void onCouponTabBackstackChanged() {
        // Passes the shared static top-of-tab flag to the base back-stack handling.
        onAddedBackstackChanged(isCouponTabFragmentTop);
    }

    private void stopTrialCouponTrace() {
        // The Lawson load trace is stopped when it is running; otherwise the stop goes to the
        // trial reserved-list trace.
        if (PerfTraceManager.getInstance().isTracing(PerfTraceManager.PerfTraceName.LAWSON_COUPON_LOAD)) {
            PerfTraceManager.getInstance().stopTrace(PerfTraceManager.PerfTraceName.LAWSON_COUPON_LOAD);
        } else {
            PerfTraceManager.getInstance().stopTrace(PerfTraceManager.PerfTraceName.TRIAL_COUPON_RESERVED_LOAD);
        }
    }

    @Override
    public void onRequestTicketError(String errorCode, String message) {
        isRequestTicket = false;
        // Access is finished on the main thread, and the error dialog shows the server's code and
        // message.
        AppUtils.runOnMainThread(() -> onFinishAccess(false));
        CouponDialog.createWithMessage(CouponDialog.CouponDialogType.COUPON_ERROR_RESPONSE, errorCode, message).showDialog(getChildFragmentManager());
    }

    @Override
    public void onRequestReserveError(String errorCode, String message) {

    }

    @Override
    public void onRequestCancelError(String errorCode, String message) {
        isRequestCancel = false;
        AppUtils.runOnMainThread(() -> onFinishAccess(false));
        CouponDialog.createWithMessage(CouponDialog.CouponDialogType.COUPON_ERROR_RESPONSE, errorCode, message).showDialog(getChildFragmentManager());
    }

    @Override
    public void onTicketCompleteClose(CouponListItem item) {
        // Closing the issue-complete dialog reloads the list without the cache.
        createCouponList(true);
    }

    @Override
    public void onErrorDialogClose() {

    }

    @Override
    public void onNotMaintenance() {
        // Neither flag set means a plain maintenance check, and nothing is sent.
        if (isRequestTicket) {
            onRequestTicket();
        } else if (isRequestCancel) {
            onRequestCancel();
        }
    }

    @Override
    public void getDisposableOnSubscribeApi(Disposable disposable) {
        // Collected so that disposeCouponApiDisposables in either onError cancels the
        // subscription.
        addCouponApiDisposable(disposable);
    }

    @Override
    public void showCouponList(List<CouponDisplayItem> ticketedList, List<CouponDisplayItem> reservedList) {
        // Built in order: a ticketed header and CouponItem2 rows, a reserved header and CouponItem
        // rows, then a spacer that is always added. For example, 2 ticketed and 0 reserved coupons
        // give header, 2 rows and spacer, 4 items in all.
        final List items = new ArrayList<>();
        if (!AppUtils.isListEmpty(ticketedList)) {
            items.add(HeaderTextItem.createAlternate());
            items.addAll(ticketedList.stream().map(r -> new CouponItem2(r, this)).collect(Collectors.toList()));
        }
        items.size();
        if (!AppUtils.isListEmpty(reservedList)) {
            items.add(HeaderTextItem.createDefault());
            items.addAll(reservedList.stream().map(r -> new CouponItem(r, this, this)).collect(Collectors.toList()));
        }

        // 余白付与
        items.add(new EmptyItem3());

        // The adapter and layout manager are built on the calling thread; only attaching them to
        // the views is posted to the main thread.
        final GroupieAdapter adapter = new GroupieAdapter();
        adapter.addAll(items);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        AppUtils.runOnMainThread(() -> {
            couponTicketingRecyclerView.setVisibility(View.VISIBLE);
            mBinding.emptyState.scrollView.setVisibility(View.GONE);
            couponTicketingRecyclerView.setLayoutManager(linearLayoutManager);
            couponTicketingRecyclerView.setAdapter(adapter);

            // Mirrors createCouponList: the saved brightness comes back when there are coupons, no
            // dialog is on top and the tab is on top.
            if (hasBarcode() && !isDialogTop() && isCouponTabFragmentTop) {
                ScreenBrightness.getInstance().restoreSavedBrightness();
            }
            dismissErrorViewWithPointView();
        });
        // Access is finished and success is reported right after the UI work is posted, without
        // waiting for it to run.
        onFinishAccess(true);
        successCreateFragment();
        stopTrialCouponTrace();
    }

    @Override
    public void showEmptyList() {
        // Hides the list and fills the empty state with the reserved-coupon texts.
        AppUtils.runOnMainThread(() -> {
            couponTicketingRecyclerView.setVisibility(View.GONE);
            mBinding.emptyState.scrollView.setVisibility(View.VISIBLE);
            emptyText.setText(getString(StringIds.couponReservedEmpty));
            emptySupplementText.setText(getString(StringIds.couponReservedEmptySupplement));
            dismissErrorViewWithPointView();
        });
        onFinishAccess(true);
        successCreateFragment();
        stopTrialCouponTrace();
    }

    @Override
    public void onFinishCouponApi(ApiService.ApiMethod apiMethod, final List<CouponListItem> couponList) {
        AppUtils.runOnMainThread(() -> {
                    // The scroll flags are first reset to 0, then set again in a posted message,
                    // so the new flags are applied on a later pass after the reset.
                    mScreenChangeListener.onSetToolbarScrollFlag(0);
                    mHandler.post(() ->mScreenChangeListener.onSetToolbarScrollFlag(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                            AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS |
                            AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP));
                }
        );
    }

    @Override
    public void onReservedItemClick(CouponDisplayItem displayItem) {
        // Both ticketed and reserved rows open the same detail screen.
        mScreenChangeListener.onScreenChanged(CouponDetailFragment.newInstance(displayItem));
    }

    @Override
    public void onTicketedItemClick(CouponDisplayItem displayItem) {
        mScreenChangeListener.onScreenChanged(CouponDetailFragment.newInstance(displayItem));
    }

    @Override
    public void onDetailClose() {
        // Returning from the detail screen reloads with the cache kept. Screen logging is skipped
        // while a dialog is on top.
        createCouponList(false);
        if (isDialogTop()) {
            return;
        }
        AnalyticsLogger.getInstance().logFragmentEvent(this);
        mScreenLog.logScreen(Screen.COUPON_RESERVED_LIST.getScreenInfo());
    }

    @Override
    public void onStop() {
        super.onStop();
        // The presenter's subscriptions are disposed on stop as well as in onDestroyView.
        mCouponPresenter.dispose();
    }

    public boolean hasBarcode() {
        boolean hasHold = false;
        // While the error view is visible this reports no barcode, whatever the presenter holds.
        if (getErrorView() != null && getErrorView().getVisibility() == View.VISIBLE) {
            return false;
        }
        // mCouponPresenter.hasCoupons()で判定を行う
        hasHold = mCouponPresenter.hasCoupons();
        return hasHold;
    }
}
