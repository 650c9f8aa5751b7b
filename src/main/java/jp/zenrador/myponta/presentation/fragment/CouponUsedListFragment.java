/*
 * Shows the coupons the user has already used, as a read-only list with pull-to-refresh.
 * onCreateView binds the views and attaches the presenter, and onDestroyView detaches it before
 * dropping the binding. createCouponList asks the presenter for the used-coupon list. The
 * presenter answers through showCouponList, showEmptyList or one of the onError overloads, and
 * each of these stops the TRIAL_COUPON_USED_LOAD trace. The binding and the view references are
 * only valid between onCreateView and onDestroyView, so the callbacks must arrive in that window.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.AppUtils;
import app.util.AnalyticsLogger;
import app.util.PerfTraceManager;
import app.util.ErrorCodeMapper;

import analytics.ScreenViewLogger;

import com.xwray.groupie.GroupieAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;
import java.util.stream.Collectors;

import jp.zenrador.myponta.data.entity.apientity.CouponListItem;
import jp.zenrador.myponta.data.repository.UserRepository;

import res.R;

import app.binding.RefreshListBinding;

import app.api.ApiService;

import io.reactivex.disposables.Disposable;

import app.ui.item.EmptyItem;
import app.ui.item.OrderStatusItem;

import app.presenter.CouponListPresenter3;

import app.callback.CouponListView;

import app.common.Screen;
import app.common.CouponDisplayItem;

/**
 * クーポンの「利用済」一覧画面.
 */
public class CouponUsedListFragment extends CouponListBaseFragment implements CouponListView {

    /**
     * Set by the members injector after construction, not by the constructor, so it is null until
     * injection has run.
     */
    CouponListPresenter3 mCouponPresenter;
    /**
     * Filled by this class's own injector method, separately from the logger that the base
     * fragment's injector sets.
     */
    ScreenViewLogger mScreenLog;

    private RecyclerView couponUsedRecycler;
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyText;
    private TextView emptySupplementText;
    private RefreshListBinding mBinding;

    /**
     * SwipeRefresh用のリスナを実装.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = () -> {
        // The swipe spinner is turned off at once, and the reload runs with isFirstLoad true, the
        // same as the error screen's default button.
        refreshLayout.setRefreshing(false);
        createCouponList(true);
    };

    public CouponUsedListFragment() {
        // Required empty public constructor
    }


    public static CouponUsedListFragment newInstance() {
        return new CouponUsedListFragment();
    }

    @Override
    int getLayoutId() {
        return R.layout.fragment_coupon_used_list;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The binding is attached to a container inside the layout from getLayoutId, not to the
        // root view, so that id must exist in fragment_coupon_used_list.
        final ViewGroup containerView = view.findViewById(R.id.coupon_used_list_content_container);
        mBinding = RefreshListBinding.bind(containerView);
        mCouponPresenter.attach(this);
        mCouponPresenter.setAccessListener(this);

        couponUsedRecycler = mBinding.recyclerView;
        refreshLayout = mBinding.refreshLayout;
        // The subtitle carries the main empty message and the title carries the supplementary one,
        // as showEmptyList fills them.
        emptyText = mBinding.emptyState.subtitle;
        emptySupplementText = mBinding.emptyState.title;

        refreshLayout.setOnRefreshListener(mOnRefreshListener);
        refreshLayout.setColorSchemeResources(R.color.pontaRed);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before the view and binding go away, so no result arrives
        // for torn-down views.
        mCouponPresenter.detach();
        super.onDestroyView();
        mBinding = null;
    }

    /**
     * 詳細を閉じた時にクーポン一覧を再取得し、画面ログを送信する.
     */
    @Override
    protected void onDetailClose() {
        // The list is reloaded even when a dialog is on top; only the analytics logging below is
        // skipped in that case.
        createCouponList(false);
        // ダイアログが最前面に表示されていたら処理しない
        if (isDialogTop(couponTabChildFragmentManager.getFragments())) {
            return;
        }
        AnalyticsLogger.getInstance().logFragmentEvent(this);
        mScreenLog.logScreen(Screen.COUPON_USED_LIST.getScreenInfo());
    }

    @Override
    public void onBackStackChanged() {

    }

    /**
     * UserRepositoryからUUIDを取得し、クーポンリストを作成するAPIを呼ぶメソッド.
     */
    @Override
    public void createCouponList(boolean isFirstLoad) {
        // The UUID is read from the repository on every call, so each request uses whatever value
        // is stored at that moment.
        UserRepository userRepository = UserRepository.getInstance(mActivity);
        String uuid = userRepository.getUUID();

        // This trace name matches the one stopped in showCouponList, showEmptyList and both
        // onError overloads, so every result path closes it.
        mCouponPresenter.requestCouponList(uuid, ApiService.ApiMethod.GET_COUPON_USED_LIST, null, PerfTraceManager.PerfTraceName.TRIAL_COUPON_USED_LOAD, isFirstLoad);

    }

    @Override
    public void getDisposableOnSubscribeApi(Disposable disposable) {
        // The subscription is handed to the base class, which keeps track of coupon API
        // disposables.
        addCouponApiDisposable(disposable);
    }

    @Override
    public void onFinishCouponApi(ApiService.ApiMethod method, List<CouponListItem> couponItemList) {

    }

    @Override
    public void onError(ErrorCodeMapper.ResultCode code) {
        // This overload also finishes access with false and shows the dummy view, which the String
        // overload does not.
        showErrorView(code);
        AppUtils.runOnMainThread(() -> {
            onFinishAccess(false);
            setDummyViewVisibility(View.VISIBLE);
        });
        PerfTraceManager.getInstance().stopTrace(PerfTraceManager.PerfTraceName.TRIAL_COUPON_USED_LOAD);
    }

    @Override
    public void onError(String message) {
        showErrorView(message);
        PerfTraceManager.getInstance().stopTrace(PerfTraceManager.PerfTraceName.TRIAL_COUPON_USED_LOAD);
    }


    @Override
    public void errBtnRetry() {

    }

    @Override
    public void errBtnDefault() {
        // The default error button repeats the load as a first load.
        createCouponList(true);
    }

    /**
     * 利用済クーポンの一覧を表示する.
     */
    @Override
    public void showCouponList(List<CouponDisplayItem> couponDisplayItems) {
        // The raw List lets an EmptyItem sit next to the OrderStatusItem entries. For example,
        // three coupons give the adapter four items, with the empty one last.
        List items = couponDisplayItems.stream()
                                       .map(OrderStatusItem::createReadOnly)
                                       .collect(Collectors.toList());
        items.add(new EmptyItem());
        // A new adapter is built on every result, off the UI hop, and then swapped in below.
        GroupieAdapter adapter = new GroupieAdapter();
        adapter.update(items);
        // 通信成功の場合はRecycler表示をする
        AppUtils.runOnMainThread(() -> {
            mBinding.emptyState.scrollView.setVisibility(View.GONE);
            couponUsedRecycler.setVisibility(View.VISIBLE);
            // The layout manager is replaced every time a list is shown, together with the
            // adapter.
            couponUsedRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
            couponUsedRecycler.setAdapter(adapter);
            setDummyViewVisibility(View.GONE);
            dismissErrorViewWithPointView();
        });
        // These calls run on the calling thread, outside runOnMainThread, so they may run before
        // the UI block above has executed.
        onFinishAccess(true);
        successCreateFragment();
        PerfTraceManager.getInstance().stopTrace(PerfTraceManager.PerfTraceName.TRIAL_COUPON_USED_LOAD);
    }

    @Override
    public void showEmptyList() {
        AppUtils.runOnMainThread(() -> {
            // This is the inverse of showCouponList: the empty-state scroll view is shown and the
            // recycler is hidden.
            mBinding.emptyState.scrollView.setVisibility(View.VISIBLE);
            couponUsedRecycler.setVisibility(View.GONE);
            emptyText.setText(getString(R.string.none_coupons_used));
            emptySupplementText.setText(getString(R.string.none_coupons_other_tabs));

            //通信エラーViewがあれば消す
            dismissErrorViewWithPointView();
        });
        onFinishAccess(true);
        successCreateFragment();
        PerfTraceManager.getInstance().stopTrace(PerfTraceManager.PerfTraceName.TRIAL_COUPON_USED_LOAD);
    }
}
