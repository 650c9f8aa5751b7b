/*
 * Shows three coupon lists (available, reserved, used) as pages of a ViewPager2 linked to a
 * TabLayout, and runs one shared coupon request that decides which page opens first. Until that
 * request answers, isFirstResume is true and any page selection only resends it through
 * switchCouponTab. The answer arrives in onFinishCouponApi or onError, which clear the flag and
 * may move the pager to the reserved tab. Each later page selection updates currentTab and the
 * screen brightness, then goes through reloadFragment and callCreateList, which builds the child's
 * list and decides whether a screen-view log is sent. Child fragment references are cached from
 * onAttachFragment, the pager's tags or the saved state.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.AnalyticsLogger;
import app.util.ErrorCodeMapper;
import app.util.PerfTraceManager;
import app.util.ScreenBrightness;
import app.util.AppUtils;

import analytics.ScreenViewLogger;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

import jp.zenrador.myponta.data.entity.apientity.CouponListItem;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.presentation.view.CustomTabView;

import res.LayoutIds;
import res.ResourceIds;
import app.res.ResourceIds2;

import app.common.Screen;

import app.binding.PagerTabsBinding;

import app.api.ApiService;

import io.reactivex.disposables.Disposable;

import app.presenter.BaseCouponPresenter;
import app.presenter.CouponListPresenter2;

import app.callback.CouponApiView;
import app.callback.MarkerView;

import listener.CouponTrialListener;

/**
 * 複数のクーポン一覧画面(使用できるクーポン、予約したクーポン、利用済みクーポン)表示
 */

public class CouponTrialFragment extends CouponListBaseFragment
        implements CouponApiView, CouponTrialListener, MarkerView {
    /**
     * Bundle keys for the flag and tab kept across recreation; the three child fragment tags are
     * saved under the enum constant names instead.
     */
    private static final String INSTANCESTATE_KEY_ISFIRST = "is_first_resume";
    public static final String INSTANCESTATE_KEY_LOG_EVENT_DETAIL = "log_event_detail";

    private static final String INSTANCESTATE_KEY_CURRENTTAB = "current_tab";

    private PagerTabsBinding mBinding;

    /**
     * Assigned by CouponTrialFragment_MembersInjector, and used without null checks from onCreate
     * on, so injection has to happen before onCreate.
     */
    BaseCouponPresenter mCouponPresenter;
    public CouponListPresenter2 mCouponTrialPresenter;
    ScreenViewLogger mScreenLog;

    /**
     * onCreate reads the arguments without a null check, so instances need to come from here; the
     * detail string becomes the trial presenter's coupon list id.
     */
    public static CouponTrialFragment newInstance(final String logEventDetail) {
        CouponTrialFragment instance = new CouponTrialFragment();
        Bundle args = new Bundle();
        args.putString(INSTANCESTATE_KEY_LOG_EVENT_DETAIL, logEventDetail);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Each constant's val equals its ordinal and its page position, which build, the adapter and
     * the tab loop all rely on.
     */
    public enum CouponTrialTabType {

        COUPON_AVAILABLE_LIST(0, ResourceIds2.coupon_available_list_title),
        COUPON_RESERVED_LIST(1, ResourceIds2.coupon_reserved_list_title),
        COUPON_USED_LIST(2, ResourceIds2.coupon_used_list_title);

        private final int titleId;
        private final int val;

        CouponTrialTabType(final int val, final int titleId) {
            this.val = val;
            this.titleId = titleId;
        }

        /**
         * Indexes values() directly, so build(1) gives COUPON_RESERVED_LIST and anything outside
         * 0..2 throws ArrayIndexOutOfBoundsException.
         */
        public static CouponTrialTabType build(final int val) {
            return CouponTrialTabType.values()[val];
        }

        public int getTitleId() {
            return titleId;
        }

        public int getVal() {
            return val;
        }
    }

    /**
     * Changed only in onPageSelected after any pending error has been shown, so the error path
     * leaves it at the previous tab.
     */
    private CouponTrialTabType currentTab = CouponTrialTabType.COUPON_AVAILABLE_LIST;
    /**
     * Tab restored from saved state; while set, callCreateList withholds the show log until the
     * current tab matches it, then clears it.
     */
    private CouponTrialTabType savedTab;
    /**
     * True until the first coupon request answers; while true, page selections and reloadFragment
     * only send the request.
     */
    private boolean isFirstResume = true;

    //所有クーポン
    private CouponAvailableListFragment couponAvailableListFragment;
    //予約したクーポン
    private CouponReservedListFragment couponReservedListFragment;
    //利用済みクーポン
    private CouponUsedListFragment couponUsedListFragment;
    /**
     * Read by callCreateList and sendCouponTrialListShowLog without a null check, so the reserved
     * fragment must have been attached or restored before either runs.
     */
    private FragmentManager reservedListChildFragmentManager;

    private CouponChildPagerStateAdapter mCouponChildPagerStateAdapter;

    /**
     * Index i holds the custom view for tab position i.
     */
    private List<CustomTabView> mCustomTabViews = new ArrayList<>();

    /**
     * Set by onError(String) and consumed once by the next page selection, like mErrorScreen.
     */
    private String mErrorMessage;

    /**
     * Set when the request answers with an empty list before the available fragment is attached;
     * onChildFragmentResume then builds that list.
     */
    private boolean shouldRevokeCreateAvailableList;


    private final ViewPager2.OnPageChangeCallback onPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Custom tab views are toggled by hand to match the selected page.
            for (int i = 0; i < mCustomTabViews.size(); i++) {
                if (i == position) {
                    mCustomTabViews.get(i).select();
                } else {
                    mCustomTabViews.get(i).deselect();
                }
            }

            //タブの入れ替え時に一覧が取得されていたなら更新APIを呼ばない
            if (isFirstResume) {
                switchCouponTab();
                return;
            }

            //エラーがあればタブの次へ行かず表示
            if (mErrorScreen != null) {
                ((CouponListBaseFragment) getFragmentInTab(position)).showErrorView(mErrorScreen);
                mErrorScreen = null;
                return;
            } else if (mErrorMessage != null) {
                ((CouponListBaseFragment) getFragmentInTab(position)).showErrorView(mErrorMessage);
                mErrorMessage = null;
                return;
            }

            // Only reached on a normal switch, so the new tab takes effect after any pending error
            // has been shown.
            currentTab = CouponTrialTabType.build(position);

            // Only the reserved tab can report a barcode; it gets the saved brightness back, and
            // every other tab gets the default.
            if (isSelectedTabWithBarcode()) {
                ScreenBrightness.getInstance().restoreSavedBrightness();
            } else {
                ScreenBrightness.getInstance().restoreDefaultBrightness();
            }

            reloadFragment();

            mScreenChangeListener.forceShowToolbar();

        }
    };

    /**
     * The container builds no list itself; each child's list is built through callCreateList.
     */
    @Override
    protected void createCouponList(final boolean needShowLoadingView) {

    }

    /**
     * Looks up the reserved fragment by pager tag if it is not cached yet, so it can be called
     * before that page was attached here.
     */
    public boolean isSelectedTabWithBarcode() {
        if (currentTab == CouponTrialTabType.COUPON_RESERVED_LIST) {
            if (couponReservedListFragment == null) {
                couponReservedListFragment = (CouponReservedListFragment) getFragmentInTab(
                        CouponTrialTabType.COUPON_RESERVED_LIST.getVal());
            }
            return couponReservedListFragment.hasBarcode();
        }
        return false;
    }

    //child fragments
    @Override
    protected void onAttachFragment(@NonNull final FragmentManager fragmentManager, @NonNull final Fragment childFragment) {
        // Caches each page fragment as the pager attaches it; only the available list gets this
        // fragment as its CouponTrialListener.
        super.onAttachFragment(fragmentManager, childFragment);

        if (childFragment instanceof CouponAvailableListFragment) {
            couponAvailableListFragment = (CouponAvailableListFragment) childFragment;
            couponAvailableListFragment.setCouponTrialListener(this);
        }
        if (childFragment instanceof CouponReservedListFragment) {
            couponReservedListFragment = (CouponReservedListFragment) childFragment;
            reservedListChildFragmentManager = couponReservedListFragment.getChildFragmentManager();

        }
        if (childFragment instanceof CouponUsedListFragment) {
            couponUsedListFragment = (CouponUsedListFragment) childFragment;
        }
    }

    @Override
    @SuppressLint("UnsafeExperimentalUsageWarning")
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Tags saved by onSaveInstanceState are used to find the recreated children; a blank tag
        // means that page had not been created.
        if (savedInstanceState != null) {
            String tagAvailable = savedInstanceState.getString(CouponTrialTabType.COUPON_AVAILABLE_LIST.name());
            String tagReserved = savedInstanceState.getString(CouponTrialTabType.COUPON_RESERVED_LIST.name());
            String tagUsed = savedInstanceState.getString(CouponTrialTabType.COUPON_USED_LIST.name());

            if (!AppUtils.isBlank(tagAvailable)) {
                couponAvailableListFragment = (CouponAvailableListFragment) getChildFragmentManager().findFragmentByTag(tagAvailable);
            }
            if (!AppUtils.isBlank(tagReserved)) {
                couponReservedListFragment = (CouponReservedListFragment) getChildFragmentManager().findFragmentByTag(tagReserved);
                // Reads from the fragment just found, so a saved reserved tag whose fragment is
                // not found makes this throw NullPointerException.
                reservedListChildFragmentManager = couponReservedListFragment.getChildFragmentManager();
            }
            if (!AppUtils.isBlank(tagUsed)) {
                couponUsedListFragment = (CouponUsedListFragment) getChildFragmentManager().findFragmentByTag(tagUsed);
            }
            isFirstResume = savedInstanceState.getBoolean(INSTANCESTATE_KEY_ISFIRST, true);
            // A missing key yields 0, that is COUPON_AVAILABLE_LIST.
            savedTab = CouponTrialTabType.build(savedInstanceState.getInt(INSTANCESTATE_KEY_CURRENTTAB));
        }

        String logEventDetail = getArguments().getString(INSTANCESTATE_KEY_LOG_EVENT_DETAIL);
        mCouponTrialPresenter.setCouponListId(logEventDetail);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        mBinding = PagerTabsBinding.bind(view.findViewById(ResourceIds.pager_tabs));

        // Attached here and detached in onDestroyView, so presenter callbacks reach this fragment
        // only while its view exists.
        mCouponPresenter.attachApiView(this);
        mCouponPresenter.attachMarkerView(this);
        mCouponTrialPresenter.setContract(this);
        mScreenChangeListener.contextControlOnAccessStarted();

        // The tab bar is made visible straight away only after recreation or a finished first
        // load; otherwise the request callbacks make it visible.
        if (savedInstanceState != null || !isFirstResume) {
            mBinding.tabLayout.setVisibility(View.VISIBLE);
        }

        mCouponChildPagerStateAdapter = new CouponChildPagerStateAdapter(this);

        mBinding.viewPager.setAdapter(mCouponChildPagerStateAdapter);

        mBinding.viewPager.registerOnPageChangeCallback(onPageChangeCallback);

        //タブ数-1を指定
        mBinding.viewPager.setOffscreenPageLimit(2);

        //TabLayout と ViewPager2 の関連づけ
        new TabLayoutMediator(mBinding.tabLayout, mBinding.viewPager, (tab, position) -> {
            tab.setText(getString(CouponTrialTabType.build(position).getTitleId()));
        }).attach();

        for (int i = 0; i < CouponTrialTabType.values().length; i++) {
            TabLayout.Tab tab = mBinding.tabLayout.getTabAt(i);

            CustomTabView customTabView = new CustomTabView(mActivity);
            customTabView.setTabTitleTextView(getString(CouponTrialTabType.build(i).titleId));
            customTabView.setTextEllipsize(TextUtils.TruncateAt.END);
            customTabView.setup();

            // Tab 0 starts selected to match the pager's initial page 0.
            if (i == 0) {
                customTabView.select();
            } else {
                customTabView.deselect();
            }

            tab.setCustomView(customTabView);

            mCustomTabViews.add(customTabView);

        }

        return view;
    }


    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Tags are stored under the enum names so onCreate can find the same children again.
        if (couponAvailableListFragment != null) {
            outState.putString(CouponTrialTabType.COUPON_AVAILABLE_LIST.name(), couponAvailableListFragment.getTag());
        }
        if (couponReservedListFragment != null) {
            outState.putString(CouponTrialTabType.COUPON_RESERVED_LIST.name(), couponReservedListFragment.getTag());
        }
        if (couponUsedListFragment != null) {
            outState.putString(CouponTrialTabType.COUPON_USED_LIST.name(), couponUsedListFragment.getTag());
        }
        outState.putBoolean(INSTANCESTATE_KEY_ISFIRST, isFirstResume);
        outState.putInt(INSTANCESTATE_KEY_CURRENTTAB, currentTab.getVal());

        // Called for each child fragment; the returned saved states are not kept here.
        for (Fragment f : getChildFragmentManager().getFragments()) {
            getChildFragmentManager().saveFragmentInstanceState(f);
        }
    }

    @Override
    public void onDestroyView() {

        // Presenters are detached before the binding is dropped; the main-thread tasks posted by
        // the callbacks check mBinding for null because they can still run afterwards.
        mCouponPresenter.detachApiView();
        mCouponPresenter.detachMarkerView();
        mCouponTrialPresenter.clearContract();
        mBinding.viewPager.unregisterOnPageChangeCallback(onPageChangeCallback);

        mBinding.viewPager.removeAllViews();

        super.onDestroyView();

        mCouponChildPagerStateAdapter = null;

        // Leaving the screen always restores default brightness, even if a barcode tab raised it.
        ScreenBrightness.getInstance().restoreDefaultBrightness();

        mBinding = null;
    }

    @Override
    public void onBackStackChanged() {
    }

    /**
     * Only the reserved tab reacts to back stack changes; for any other tab this does nothing.
     */
    protected void onCouponTabBackstackChanged() {
        if (currentTab == CouponTrialTabType.COUPON_RESERVED_LIST) {
            couponReservedListFragment.onCouponTabBackstackChanged();
        }
    }

    /**
     * エラー画面のボタン:デフォルト
     */
    @Override
    public void errBtnDefault() {
        // Both error buttons resend the same coupon request.
        switchCouponTab();
    }


    /**
     * エラー画面のボタン:再読込み
     */
    @Override
    public void errBtnRetry() {
        switchCouponTab();
    }

    @Override
    public void onError(ErrorCodeMapper.ResultCode resultCode) {
        // Stored for onPageSelected, which shows it in the reserved tab that the jump below
        // selects.
        mErrorScreen = resultCode;
        isFirstResume = false;
        AppUtils.runOnMainThread(() -> {
            if (mBinding != null) {
                mBinding.viewPager.setCurrentItem(CouponTrialTabType.COUPON_RESERVED_LIST.getVal(), false);
                mBinding.tabLayout.setVisibility(View.VISIBLE);
            }
            // Unlike the String overload, this one also ends the access state and shows the dummy
            // view.
            onFinishAccess(false);
            setDummyViewVisibility(View.VISIBLE);
        });

        // Stops the load trace on failure, since no list will be built for it.
        PerfTraceManager.getInstance().stopTrace(PerfTraceManager.PerfTraceName.LAWSON_COUPON_LOAD);
    }

    @Override
    public void onError(String errorMessage) {
        // Error text instead of a result code; it takes the same route through onPageSelected.
        mErrorMessage = errorMessage;
        isFirstResume = false;
        AppUtils.runOnMainThread(() -> {
            if (mBinding != null) {
                mBinding.viewPager.setCurrentItem(CouponTrialTabType.COUPON_RESERVED_LIST.getVal(), false);
                mBinding.tabLayout.setVisibility(View.VISIBLE);
            }
        });

        PerfTraceManager.getInstance().stopTrace(PerfTraceManager.PerfTraceName.LAWSON_COUPON_LOAD);
    }

    @Override
    public void onFinishCouponApi(ApiService.ApiMethod apiMethod, List<CouponListItem> coupons) {
        // isFirstResume is cleared before the pager moves, so the page change it causes takes the
        // normal switch path.
        dismissErrorView();
        if (apiMethod == ApiService.ApiMethod.GET_COUPON_TICKETED_LIST) {
            if (isFirstResume) {
                isFirstResume = false;
            }
            // Empty result: stay on the available tab and build its list now, or later through
            // onChildFragmentResume if the fragment is not attached yet. Non-empty result: jump to
            // the reserved tab.
            if (AppUtils.isListEmpty(coupons)) {
                if (couponAvailableListFragment == null) {
                    shouldRevokeCreateAvailableList = true;
                } else {
                    callCreateList(couponAvailableListFragment);
                }

            } else {
                AppUtils.runOnMainThread(() -> {
                    if (mBinding != null) {
                        mBinding.viewPager.setCurrentItem(CouponTrialTabType.COUPON_RESERVED_LIST.getVal(), false);
                    }
                });
            }
        }

        // Runs for every API method, so any finished request reveals the tab bar.
        AppUtils.runOnMainThread(() -> {
            if (mBinding != null) {
                mBinding.tabLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds the list without a loading view, then sends the show log only when the parent coupon
     * tab is on top at position 0, neither child manager has a dialog on top, no barcode is about
     * to show and no notification target screen is pending.
     */
    private void callCreateList(CouponListBaseFragment fragment) {
        fragment.createCouponList(false);

        // Assumes the parent is a CouponTabFragment; any other parent throws ClassCastException
        // here.
        CouponTabFragment tabFragment = ((CouponTabFragment) getParentFragment());

        if (tabFragment.checkTopFragment() && ((CouponTabFragment) getParentFragment()).getCurrentPosition()
                == 0 && !isDialogTop(couponTabChildFragmentManager.getFragments())
                && !isDialogTop(reservedListChildFragmentManager.getFragments()) && !tabFragment.mShouldShowBarcode
                && !NotificationRepository.getInstance(mActivity).hasValidTargetScreen()) {
            // After restore, savedTab withholds the log until its tab is built. If the restored
            // tab was reserved, the log waits for reserved, and savedTab is cleared once it
            // matches.
            if (savedTab != null) {
                if (savedTab != currentTab) {
                    return;
                } else {
                    savedTab = null;
                }
            }
            sendCouponTrialListShowLog();
        } else {
            // When the log is blocked, a matching savedTab is still cleared so it cannot hold back
            // later logs.
            if (savedTab == currentTab) {
                savedTab = null;
            }
        }
    }

    @Override
    public void onChildFragmentResume(CouponListBaseFragment couponListBaseFragment) {
        // Consumes the deferred build once; the flag is cleared after the build so one resume
        // serves one empty result.
        if (shouldRevokeCreateAvailableList) {
            callCreateList(couponListBaseFragment);
            shouldRevokeCreateAvailableList = false;
        }
    }

    /**
     * Forwards the close to the page shown now, then reapplies brightness on the main thread for
     * that tab's barcode state.
     */
    @Override
    public void onDetailClose() {
        ((CouponListBaseFragment) getFragmentInTab(mBinding.viewPager.getCurrentItem())).onDetailClose();
        AppUtils.runOnMainThread(() -> {
            if (isSelectedTabWithBarcode()) {
                ScreenBrightness.getInstance().restoreSavedBrightness();
            } else {
                ScreenBrightness.getInstance().restoreDefaultBrightness();
            }
        });
    }

    @Override
    public void getDisposableOnSubscribeApi(final Disposable disposable) {
        // Every coupon request subscription goes to addCouponApiDisposable.
        addCouponApiDisposable(disposable);
    }

    @Override
    int getLayoutId() {
        return LayoutIds.fragment_tab_coupontrial;
    }

    /**
     * Makes a new fragment for each position; the pager tags it "f" plus its item id, which equals
     * the position because getItemId is not overridden.
     */
    public class CouponChildPagerStateAdapter extends FragmentStateAdapter {

        public CouponChildPagerStateAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(final int position) {
            switch (CouponTrialTabType.build(position)) {
                case COUPON_AVAILABLE_LIST:
                    return CouponAvailableListFragment.newInstance();
                case COUPON_RESERVED_LIST:
                    return CouponReservedListFragment.newInstance();
                case COUPON_USED_LIST:
                    return CouponUsedListFragment.newInstance();
                // Unreachable with three constants, since build already throws for any other
                // position.
                default:
                    throw new IllegalStateException("ViewPager2の実装誤り");
            }
        }

        @Override
        public int getItemCount() {
            return CouponTrialTabType.values().length;
        }
    }

    /**
     * While the first load is pending, this only resends the request. Otherwise it caches the
     * current page's fragment if that slot is still empty and builds its list.
     */
    public void reloadFragment() {
        dismissErrorView();
        if (isFirstResume) {
            switchCouponTab();
            return;
        }
        CouponListBaseFragment frag = (CouponListBaseFragment) getFragmentInTab(currentTab.getVal());
        if (currentTab == CouponTrialTabType.COUPON_AVAILABLE_LIST && couponAvailableListFragment == null) {
            couponAvailableListFragment = (CouponAvailableListFragment) frag;
        } else if (currentTab == CouponTrialTabType.COUPON_RESERVED_LIST && couponReservedListFragment == null) {
            couponReservedListFragment = (CouponReservedListFragment) frag;
            reservedListChildFragmentManager = couponReservedListFragment.getChildFragmentManager();
        } else if (currentTab == CouponTrialTabType.COUPON_USED_LIST && couponUsedListFragment == null) {
            couponUsedListFragment = (CouponUsedListFragment) frag;
        }
        callCreateList(frag);
    }

    /**
     * Always requests the same list with no extra parameter and the coupon load trace; the answer
     * comes back through onFinishCouponApi or onError.
     */
    private void switchCouponTab() {
        mCouponPresenter.requestCouponList(UserRepository.getInstance(mActivity).getUUID(),
                ApiService.ApiMethod.GET_COUPON_TICKETED_LIST,
                null, PerfTraceManager.PerfTraceName.LAWSON_COUPON_LOAD, false);
    }

    /**
     * Depends on the "f" plus position tag that FragmentStateAdapter gives its pages; returns null
     * if that page has not been created.
     */
    private Fragment getFragmentInTab(final int currentPosition) {
        return getChildFragmentManager().findFragmentByTag("f" + currentPosition);
    }

    /**
     * Repeats the dialog and notification checks, since it can also be called from outside
     * callCreateList. The available tab logs through the presenter by class name; the other tabs
     * log directly.
     */
    public void sendCouponTrialListShowLog() {
        if (!isDialogTop(reservedListChildFragmentManager.getFragments()) && !isDialogTop(couponTabChildFragmentManager.getFragments())
                && !NotificationRepository.getInstance(mActivity).hasValidTargetScreen()) {
            if (currentTab == CouponTrialTabType.COUPON_AVAILABLE_LIST) {
                mCouponTrialPresenter.showCouponList(couponAvailableListFragment.getClass().getName());
            } else if (currentTab == CouponTrialTabType.COUPON_RESERVED_LIST) {
                AnalyticsLogger.getInstance().logFragmentEvent(couponReservedListFragment);
                mScreenLog.logScreen(Screen.COUPON_RESERVED_LIST.getScreenInfo());
            } else if (currentTab == CouponTrialTabType.COUPON_USED_LIST) {
                AnalyticsLogger.getInstance().logFragmentEvent(couponUsedListFragment);
                mScreenLog.logScreen(Screen.COUPON_USED_LIST.getScreenInfo());
            }
        }
    }

    /**
     * Index of the tab last switched to through onPageSelected, not of an error page.
     */
    public CouponTrialTabType getCurrentTabType() {
        return currentTab;
    }
}
