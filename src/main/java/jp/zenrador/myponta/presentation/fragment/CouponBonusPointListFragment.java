/*
 * Shows one tab's bonus-point coupons, either as a list of rows or as an empty-state message, and
 * passes every reload request up to the parent tab fragment. The tab type comes in the arguments
 * bundle as an enum ordinal and is given to the presenter in onCreate. The presenter is attached
 * in onCreateView once all view fields are bound, and detached in onDestroyView. showCouponList
 * and the two empty-state methods each switch between the recycler and the scroll detail view.
 * Errors are not handled here; the parent calls showErrorView on this fragment instead.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.AnalyticsLogger;
import app.util.ErrorCodeMapper;

import analytics.ScreenViewLogger;

import com.xwray.groupie.GroupAdapter;
import com.xwray.groupie.GroupieAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.res.ColorIds;
import res.LayoutIds;
import app.res.StringIds;
import res.ViewIds;

import app.common.Screen;

import app.binding.CouponBonusPointListBinding;

import io.reactivex.disposables.Disposable;

import app.ui.item.CouponBonusPointItem;
import app.ui.item.EmptyItem3;

import app.presenter.CouponBonusPointPresenter;

import app.callback.CouponTabListView;

public class CouponBonusPointListFragment extends CouponListBaseFragment implements CouponTabListView {
    /**
     * Set by CouponBonusPointListFragment_MembersInjector; it must be in place before onCreate,
     * which calls setTabType on it.
     */
    CouponBonusPointPresenter mPresenter;

    /**
     * Set by the same injector; onDetailClose uses it to log the screen view.
     */
    ScreenViewLogger mScreenLog;

    /**
     * Holds the tab type as its ordinal, so onCreate reads it back with getInt.
     */
    private static final String ARGUMENTS_KEY_COUPON_BONUS_POINT_TAB_TYPE = "arguments_coupon_bonus_point_tab_type";

    private CouponBonusPointListBinding mBinding;
    private RecyclerView recycler;
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyText;
    private TextView emptySupplementText;
    /**
     * Clears the spinner at once instead of waiting for the load, then asks the parent for a
     * forced reload. refreshLayout is read when the listener fires, so this can only run after
     * onCreateView has bound it.
     */
    private final SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = () -> {
        refreshLayout.setRefreshing(false);
        createCouponList(true);
    };

    /**
     * Stores the ordinal, for example COMPLETED as 1, which CouponBonusPointTabType.build turns
     * back into the enum in onCreate.
     */
    public static CouponBonusPointListFragment newInstance(CouponBonusPointTabFragment.CouponBonusPointTabType couponBonusPointTabType) {
        var fragment = new CouponBonusPointListFragment();
        Bundle args = new Bundle();
        args.putInt(ARGUMENTS_KEY_COUPON_BONUS_POINT_TAB_TYPE, couponBonusPointTabType.ordinal());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the tab type is never passed to the presenter.
        if (args != null) {
            mPresenter.setTabType(CouponBonusPointTabFragment.CouponBonusPointTabType.build(args.getInt(ARGUMENTS_KEY_COUPON_BONUS_POINT_TAB_TYPE)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Binds to the content_container child of the view returned by the base class, not to its
        // root.
        mBinding = CouponBonusPointListBinding.bind(view.findViewById(ViewIds.content_container));
        recycler = mBinding.recyclerView;
        // emptyText is the subtitle view and emptySupplementText is the title view; the
        // empty-state methods write the title string into the subtitle view.
        emptyText = mBinding.scrollDetail.subtitle;
        emptySupplementText = mBinding.scrollDetail.title;
        refreshLayout = mBinding.refreshLayout;
        refreshLayout.setOnRefreshListener(mOnRefreshListener);
        refreshLayout.setColorSchemeResources(ColorIds.refresh_progress);
        // Keeps the current end offset and only turns on scaling of the refresh spinner.
        refreshLayout.setProgressViewEndTarget(true, refreshLayout.getProgressViewEndOffset());
        // Attached last, because the view callbacks use recycler, mBinding and the empty-state
        // text views.
        mPresenter.attach(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Detached before the binding is nulled, so the presenter stops calling back before
        // mBinding is cleared.
        mPresenter.detach();
        super.onDestroyView();
        mBinding = null;
    }

    @Override
    int getLayoutId() {
        return LayoutIds.fragment_coupon_bonus_point_list;
    }

    @Override
    public void onError(ErrorCodeMapper.ResultCode resultCode) {
    }

    /**
     * The parent must be a CouponListBaseFragment, here the CouponBonusPointTabFragment whose
     * adapter creates this fragment; any other parent throws ClassCastException.
     */
    @Override
    public void createCouponList(boolean forceRefresh) {
        ((CouponListBaseFragment) getParentFragment()).createCouponList(forceRefresh);
    }

    /**
     * Each coupon becomes a row that opens CouponBonusPointEntryFragment for that coupon through
     * mScreenChangeListener. An EmptyItem3 row is added at the end, so 3 coupons give 4 rows.
     * Every call builds a new adapter and layout manager and replaces the old ones.
     */
    @Override
    public void showCouponList(List<app.common.CouponBonusPointItem> items, boolean isPossibleTab) {
        ArrayList itemList = new ArrayList<>();
        itemList.addAll(items.stream().map(item -> new CouponBonusPointItem(item, result -> mScreenChangeListener.onScreenChanged(CouponBonusPointEntryFragment.newInstance(item)), isPossibleTab)).collect(Collectors.toList()));
        itemList.add(new EmptyItem3());
        GroupAdapter adapter = new GroupieAdapter();
        adapter.update(itemList);
        setDummyViewVisibility(View.GONE);
        recycler.setVisibility(View.VISIBLE);
        mBinding.scrollDetail.scrollView.setVisibility(View.GONE);
        recycler.setLayoutManager(new LinearLayoutManager(mActivity));
        recycler.setAdapter(adapter);
    }

    /**
     * Differs from showEmptyCompletedList only in the two string resources it shows.
     */
    @Override
    public void showEmptyPossibleList() {
        recycler.setVisibility(View.GONE);
        mBinding.scrollDetail.scrollView.setVisibility(View.VISIBLE);
        emptyText.setText(getString(StringIds.coupon_bonus_point_possible_empty_title));
        emptySupplementText.setText(getString(StringIds.coupon_bonus_point_possible_empty_supplement));
        setDummyViewVisibility(View.GONE);
    }

    @Override
    public void showEmptyCompletedList() {
        recycler.setVisibility(View.GONE);
        mBinding.scrollDetail.scrollView.setVisibility(View.VISIBLE);
        emptyText.setText(getString(StringIds.coupon_bonus_point_completed_empty_title));
        emptySupplementText.setText(getString(StringIds.coupon_bonus_point_completed_empty_supplement));
        setDummyViewVisibility(View.GONE);
    }

    /**
     * The list is reloaded without forcing, even when a dialog is on top; only the analytics
     * logging is skipped in that case.
     */
    @Override
    public void onDetailClose() {
        createCouponList(false);
        if (isDialogTop(couponTabChildFragmentManager.getFragments())) {
            return;
        }
        AnalyticsLogger.getInstance().logFragmentEvent(this);
        mScreenLog.logScreen(Screen.COUPON_BONUS_POINT.getScreenInfo());
    }

    /**
     * Clears mErrorScreen before super.onResume, so the base resume finds no stored error code for
     * this child.
     */
    @Override
    public void onResume() {
        mErrorScreen = null;
        super.onResume();
    }

    @Override
    public void errBtnRetry() {

    }

    /**
     * Forces a reload through the parent.
     */
    @Override
    public void errBtnDefault() {
        createCouponList(true);
    }

    /**
     * Passes the subscription to the base class, which keeps track of it.
     */
    @Override
    public void getDisposableOnSubscribeApi(Disposable disposable) {
        addCouponApiDisposable(disposable);
    }
}
