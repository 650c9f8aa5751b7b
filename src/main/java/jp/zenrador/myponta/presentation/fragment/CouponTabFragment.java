/*
 * Hosts a coupon screen with two pages, trial coupons and bonus-point coupons, in a ViewPager2
 * linked to a TabLayout, and handles the barcode dialog flow for it. The selected tab, the bonus
 * and trial flags and the state token are kept in the injected UserStatePresenter, which is given
 * this fragment as its contract in onCreateView. Page selections go to the presenter through
 * showCouponPage. The view methods showCouponTrialPage and showCouponBonusPointList then reload
 * the page, set the screen brightness and switch the custom tab views. onResume passes through a
 * chain of guards before it either re-shows the barcode dialog or logs the current tab.
 * onDestroyView undoes what onCreateView set up.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.callback.BarcodeCouponView;
import app.dialog.BarcodeDialog;
import app.dialog.BarcodeDialogFragment;
import app.binding.RelativePagerBinding;
import app.common.Screen;
import app.login.LoginHelper;
import app.presenter.UserStatePresenter;
import app.res.ColorIds;
import app.res.MenuIds;
import res.ResourceIds;
import app.res.ResourceIds2;
import app.util.AnalyticsLogger;
import app.util.ErrorCodeMapper;
import app.util.Analytics;
import app.util.ScreenBrightness;

import analytics.ScreenViewLogger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import javax.inject.Inject;

import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.presentation.activity.BaseActivity;
import jp.zenrador.myponta.presentation.view.CouponTabView;

public class CouponTabFragment extends CouponListBaseFragment
        implements
        BarcodeCouponView, BarcodeDialog.BarcodeDialogListener, BarcodeDialogFragment.BarcodeEventListener {

    /**
     * Declared here with its own type, so this class's code uses the UserStatePresenter rather
     * than the base-level presenter that the injector also sets.
     */
    @Inject
    UserStatePresenter mPresenter;
    @Inject
    ScreenViewLogger mScreenLog;
    private static final String INSTANCESTATE_KEY_LOG_EVENT_DETAIL = "log_event_detail";
    private static final String INSTANCESTATE_KEY_CURRENT_TAB = "current_tab_position";

    private static final String KEY_IS_FIRST_RESUME = "is_first_resume";

    /**
     * The detail string is stored in the arguments, and onCreate reads it back into the presenter
     * as its state token, which createFragment then passes to the trial page.
     */
    public static CouponTabFragment newInstance(String logevtDetail) {
        CouponTabFragment fragment = new CouponTabFragment();
        Bundle args = new Bundle();
        args.putString(INSTANCESTATE_KEY_LOG_EVENT_DETAIL, logevtDetail);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each constant names one coupon list or detail screen kind.
     */
    public enum CouponScreenType {
        /** クーポン一覧（有効） */
        LIST_AVAILABLE,
        /** クーポン一覧（予約済み） */
        LIST_RESERVED,
        /** クーポン一覧（使用済み） */
        LIST_USED,

        /** 特典クーポン一覧 */
        LIST_BONUS_POINT,

        /** クーポン詳細（事前予約クーポン） */
        DETAIL_PRE_RESERVE,
        DETAIL_TICKET,
        DETAIL_TICKET_SPECIAL,
        /** クーポン詳細（バーコード） */
        DETAIL_BARCODE,
        /** クーポン詳細（特典クーポン） */
        DETAIL_BONUS_POINT,
    }

    //fragment private field
    private RelativePagerBinding mBinding;
    private CouponParentPagerStateAdapter mCouponParentPagerStateAdapter;

    private CouponTrialFragment couponTrialFragment;
    private CouponBonusPointTabFragment couponBonusPointTabFragment;

    private CouponTabView mTrialTabView;
    private CouponTabView mBonusPointTabView;

    /**
     * Created enabled, so while the view exists every back press is sent to the screen change
     * listener's back stack instead of the default activity handling.
     */
    private final OnBackPressedCallback mBackButtonCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            mScreenChangeListener.onBackStack(null);
        }
    };

    private final ViewPager2.OnPageChangeCallback onPageChangeCallback =
            new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                // While the presenter's trial flag is set, the first selection of the trial page
                // only clears the flag and returns, so showCouponPage is not called for it. Any
                // other selection also clears the flag, then shows the page and forces the toolbar
                // into view.
                @Override
                public void onPageSelected(int position) {
                    if (mPresenter.isTrialAvailable() && position == CouponParentPagerTabType.TRIAL.ordinal()) {
                        mPresenter.setTrialAvailable(false);
                        return;
                    }
                    mPresenter.setTrialAvailable(false);
                    mPresenter.showCouponPage(position);
                    mScreenChangeListener.forceShowToolbar();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };

    /**
     * When the trial page's selected inner tab shows a barcode, the saved brightness is restored;
     * otherwise the default brightness is. The page fragment is looked up by pager tag only if
     * onAttachFragment has not already cached it.
     */
    @Override
    public void showCouponTrialPage(int position) {
        if (isSelectedTabWithBarcode()) {
            ScreenBrightness.getInstance().restoreSavedBrightness();
        } else {
            ScreenBrightness.getInstance().restoreDefaultBrightness();
        }
        if (couponTrialFragment == null) {
            couponTrialFragment = (CouponTrialFragment) getFragmentInTab(position);
        }
        couponTrialFragment.reloadFragment();

        mTrialTabView.select();
        mBonusPointTabView.deselect();
    }

    /**
     * Unlike the trial page, this page always returns to default brightness. Screen logging runs
     * only when this fragment is on top and no dialog sits over its children, so a reload behind a
     * dialog is not logged.
     */
    @Override
    public void showCouponBonusPointList(int position) {
        ScreenBrightness.getInstance().restoreDefaultBrightness();
        if (couponBonusPointTabFragment == null) {
            couponBonusPointTabFragment = (CouponBonusPointTabFragment) getFragmentInTab(position);
        }
        couponBonusPointTabFragment.createCouponList(false);

        mTrialTabView.deselect();
        mBonusPointTabView.select();
        if (checkTopFragment() && !isDialogTop(couponTabChildFragmentManager.getFragments())) {
            //ログ採取
            AnalyticsLogger.getInstance().logFragmentEvent(couponBonusPointTabFragment);
            mScreenLog.logScreen(Screen.COUPON_BONUS_POINT.getScreenInfo());
        }
    }

    @Override
    public void showBarcode() {
        showBarcodeDialog();
    }

    @Override
    public void dismissErrorView() {
        super.dismissErrorView();
    }

    @Override
    public int getLayoutId() {
        return ColorIds.fragmentCouponTab;
    }

    @Override
    String getToolbarTitle() {
        return getString(ResourceIds2.couponTitle);
    }

    @Override
    protected void createCouponList(boolean isAuPay) {
    }

    @Override
    public void errBtnDefault() {

    }

    @Override
    public void errBtnRetry() {

    }

    @Override
    public void errBtnClose(ErrorCodeMapper.ResultCode ec) {
        mPresenter.dismissError();
    }


    /**
     * Life cycle of Fragment
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The bonus flag is restored from the saved state before anything else, so that onResume
        // can see it and skip its first pass after recreation.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mPresenter.setBonusAvailable(savedInstanceState.getBoolean(KEY_IS_FIRST_RESUME));
        }
        initCouponApiDisposables();
        // Both managers are kept in fields and are later used for the dialog-on-top checks.
        couponLoadingFragmentManager = mFragmentManager;
        couponTabChildFragmentManager = getChildFragmentManager();

        if (savedInstanceState != null) {
            // Restores the tab that was selected when the state was saved.
            mPresenter.setSelectedTab(savedInstanceState.getInt(INSTANCESTATE_KEY_CURRENT_TAB));
        }

        String logEventDetail = getArguments().getString(INSTANCESTATE_KEY_LOG_EVENT_DETAIL);
        mPresenter.setStateToken(logEventDetail);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        // The menu is inflated only while checkTopFragment last found this fragment on top.
        if (isCouponTabFragmentTop) {
            menuInflater.inflate(MenuIds.couponTabMenu, menu);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds to the pager container inside the layout that the base class inflated, not to the
        // whole root view.
        mBinding = RelativePagerBinding.bind(view.findViewById(ResourceIds.couponTabRootView));
        // Tied to the view lifecycle owner, so the back callback is detached when the view is
        // destroyed.
        requireActivity().getOnBackPressedDispatcher()
                .addCallback(getViewLifecycleOwner(), mBackButtonCallback);

        mPresenter.clearNotificationOnDelete();
        // The contract must be set before the adapter and the page callback exist, because page
        // selection calls into the presenter.
        mPresenter.setContract(this);

        mCouponParentPagerStateAdapter = new CouponParentPagerStateAdapter(this);
        mBinding.pager.setAdapter(mCouponParentPagerStateAdapter);
        mBinding.pager.registerOnPageChangeCallback(onPageChangeCallback);
        // Two pages in total, so both stay alive off screen and keep their state when tabs switch.
        mBinding.pager.setOffscreenPageLimit(2);
        // Swiping is turned off, so pages change only when a tab is clicked through the mediator.
        mBinding.pager.setUserInputEnabled(false);
        // The flags keep tabs rebuilt when the adapter changes and make tab clicks jump without
        // smooth scrolling. The trial view starts selected and the bonus view deselected, which
        // matches page 0 as the initial page.
        new TabLayoutMediator(mBinding.tabLayout, mBinding.pager, true, false,
                (tab, position) -> {
                    CouponParentPagerTabType type = CouponParentPagerTabType.build(position);
                    switch (type) {
                        case TRIAL:
                            mTrialTabView = new CouponTabView(getContext());
                            mTrialTabView.setTabTitleTextView(getString(type.getTitleId()));
                            mTrialTabView.select();
                            tab.setCustomView(mTrialTabView);
                            break;
                        case BONUS_POINT:
                            mBonusPointTabView = new CouponTabView(getContext());
                            mBonusPointTabView.setTabTitleTextView(getString(type.getTitleId()));
                            mBonusPointTabView.deselect();
                            tab.setCustomView(mBonusPointTabView);
                            break;
                        default:
                            // do nothing.
                    }
                }).attach();

        // These scroll flags let the toolbar hide on scroll and snap back in. onDestroyView resets
        // them to no-scroll.
        mScreenChangeListener.onSetToolbarScrollFlag(
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
        );
        setHasOptionsMenu(true);

        ((BaseActivity) mActivity).hideToolbarShadow();
        ((BaseActivity) mActivity).showToolbarBottomLine();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the flag was restored as true, it is cleared and this one resume does nothing more.
        if (mPresenter.isBonusAvailable()) {
            mPresenter.setBonusAvailable(false);
            return;
        }

        /* メンテナンス画面表示中は以下の処理を行わない */
        if (isDisplayingMaintenanceScreen) return;

        if (isInAuAuthProcess) {
            goToLoginAuFragment();
            return;
        }

        //isTopFragmentがfalseの場合はこのタイミングで処理は行わない。
        if (!mIsTopFragment) return;

        //ネイティブダイアログ表示中の処理阻止判定
        if (isDialogTop(couponTabChildFragmentManager.getFragments()))
            return;
        //プッシュ通知経由の画面遷移を阻止
        if (NotificationRepository.getInstance(mActivity).hasValidTargetScreen())
            return;
        //エラー画面表示中の処理阻止判定
        if (mErrorScreen != null) return;

        // A barcode that is still pending takes priority over screen logging.
        if (mShouldShowBarcode) {
            showBarcodeDialog();
            return;
        }

        // Position 0 is TRIAL, the first constant of CouponParentPagerTabType.
        if (mPresenter.getSelectedTab() == 0) {
            couponTrialFragment.sendCouponTrialListShowLog();
            return;
        }

        //ログ採取
        AnalyticsLogger.getInstance().logFragmentEvent(couponBonusPointTabFragment);
        mScreenLog.logScreen(Screen.COUPON_BONUS_POINT.getScreenInfo());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the tab and the bonus flag under the keys that onCreate reads back.
        outState.putInt(INSTANCESTATE_KEY_CURRENT_TAB, mPresenter.getSelectedTab());
        outState.putBoolean(KEY_IS_FIRST_RESUME, mPresenter.isBonusAvailable());
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            getChildFragmentManager().saveFragmentInstanceState(fragment);
        }
    }

    @Override
    public void onDestroyView() {
        // The pager callback is unregistered before the views are removed, so teardown does not
        // trigger page selections. The binding is cleared last because the earlier steps still use
        // it.
        mPresenter.release();
        mBackButtonCallback.remove();
        mBinding.pager.unregisterOnPageChangeCallback(onPageChangeCallback);
        mBinding.pager.removeAllViews();
        super.onDestroyView();
        mCouponParentPagerStateAdapter = null;
        // Pairs with initCouponApiDisposables in onCreate.
        disposeCouponApiDisposables();

        onFinishAccess(false);
        mScreenChangeListener.onSetToolbarScrollFlag(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL);

        // 画面破棄時にedgeをもとにもどす
        ((BaseActivity) mActivity).showToolbarShadow();
        ((BaseActivity) mActivity).hideToolbarBottomLine();

        mBinding = null;
    }

    @Override
    protected void onAttachFragment(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment) {
        // Keeps references to the two page fragments as they attach, including ones the fragment
        // manager restores. Later calls then skip the lookup by tag.
        super.onAttachFragment(fragmentManager, fragment);
        if (fragment instanceof CouponTrialFragment) {
            couponTrialFragment = (CouponTrialFragment) fragment;
        }

        if (fragment instanceof CouponBonusPointTabFragment) {
            couponBonusPointTabFragment = (CouponBonusPointTabFragment) fragment;
        }
    }

    /**
     * Builds the page fragments by position through CouponParentPagerTabType. Each fragment gets
     * the tag "f" plus its position, which getFragmentInTab relies on.
     */
    private class CouponParentPagerStateAdapter extends FragmentStateAdapter {

        public CouponParentPagerStateAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            CouponParentPagerTabType type = CouponParentPagerTabType.build(position);
            switch (type) {
                case TRIAL:
                    return CouponTrialFragment.newInstance(mPresenter.getStateToken());
                case BONUS_POINT:
                    return CouponBonusPointTabFragment.newInstance();
                default:
                    throw new IllegalStateException("ViewPager2の実装誤り");
            }
        }

        @Override
        public int getItemCount() {
            // This is 2, one page for each tab type.
            return CouponParentPagerTabType.values().length;
        }
    }

    /**
     * The order of the constants is the page order: TRIAL has ordinal 0 and BONUS_POINT has
     * ordinal 1. The code compares the selected tab with 0 and with TRIAL.ordinal(), so reordering
     * the constants changes which page counts as the trial page.
     */
    private enum CouponParentPagerTabType {
        TRIAL(ResourceIds2.trialTabTitle), BONUS_POINT(ResourceIds2.bonusPointTabTitle),;
        private final int titleId;

        CouponParentPagerTabType(int titleId) {
            this.titleId = titleId;
        }

        /**
         * Takes a page position, so build(1) returns BONUS_POINT. An index outside 0..1 throws
         * ArrayIndexOutOfBoundsException.
         */
        public static CouponParentPagerTabType build(int index) {
            return CouponParentPagerTabType.values()[index];
        }

        public int getTitleId() {
            return titleId;
        }
    }


    /**
     * FragmentStateAdapter tags its fragments "f" plus the item id, which is the position here, so
     * position 1 gives "f1". The result is null when that page has not been created yet.
     */
    public Fragment getFragmentInTab(int tabPosition) {
        String fragName = "f" + tabPosition;
        Fragment fragment = getChildFragmentManager().findFragmentByTag(fragName);
        return fragment;
    }

    public int getCurrentPosition() {
        return mPresenter.getSelectedTab();
    }

    @Override
    public void onFinishGetProfileOnBarcode() {
        mPresenter.registerUserStateIfNeeded(getContext());
    }

    @Override
    public void onMoveToWebViewOnBarcode(String url) {
        mScreenChangeListener.onScreenChanged(PontaCardWebViewFragment.newInstance(url));
    }

    @Override
    public void onKoruliAdToAppLink(String appLink) {
        moveToAppLink(appLink, BarcodeDialogFragment.class);
    }

    @Override
    public void onVTKTExpiredOnBarcode() {
        getLoginAuManager().startRefreshOrLogin(mActivity);
    }

    @Override
    public void onMoveToSelectRecruitKddiLoginOnBarcode() {
        mScreenChangeListener.onReplaceFragment(
                SelectRecruitKddiLoginFragment.newInstance(Analytics.EventDetailType.FROM_OLABARCODE.toString()), true);
    }

    @Override
    public void moveToInfoFromBarcodeDialog() {
        super.moveToInfoFromBarcodeDialog();
    }

    @Override
    public void logoutOnBarcode() {
        super.logoutOnBarcode();
    }

    @Override
    public void onVTKTExpiredOnBarcodeForAuPay(boolean isAuthSuccessed) {
        super.onVTKTExpiredOnBarcodeForAuPay(isAuthSuccessed);
    }

    /** OLAバーコード表示関連 */
    @Override
    public void onErrorDismissBarcodeDialog(ErrorCodeMapper.ResultCode ec) {
        // Only the Ola-logged-in case is handled here, and only while resumed. A stop-using-points
        // result marks the barcode as pending in the presenter. Any other result clears
        // mShouldShowBarcode, so the dialog is not re-shown, and then the error is displayed.
        if (LoginHelper.isOlaLoggedIn(getContext())){
            if (isResumed()){
                if (ec == ErrorCodeMapper.ResultCode.OLA_GET_PROFILE_STOP_USING_POINTS){
                    mPresenter.setBarcodePending(true);
                } else {
                    mShouldShowBarcode = false;
                }
                onError(ec);
            }
        }else {
            super.onErrorDismissBarcodeDialog(ec);
        }
    }
    @Override
    public void showBarcodeDialog(){
        // When a barcode is already on screen, a second dialog is not stacked on top. The dialog
        // goes into the child manager, tagged with this class's simple name.
        if (LoginHelper.isOlaLoggedIn(getContext())){
            if (isBarcodeOn()){
                return;
            }
            BarcodeDialog.newInstance().show(getChildFragmentManager(), getClass().getSimpleName());
        } else {
            super.showBarcodeDialog();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Menu items are handled only while this fragment is on top. The two guide items reset
        // brightness, log, and open their guide page in a web view. The help item is only logged
        // and then passed to the base class.
        if (isCouponTabFragmentTop) {
            int i = item.getItemId();
            if (i == ResourceIds.trialGuideItem) {
                ScreenBrightness.getInstance().restoreDefaultBrightness();
                mScreenLog.logScreen(Screen.COUPON_TRIAL_GUIDE.getScreenInfo());
                mScreenChangeListener.onScreenChanged(
                        PontaCardWebViewFragment.newInstance("https://content.loyalty-app.example/operation/v6/content/coupon/trial.html?openExternalBrowser=0",
                                null, getClass().getSimpleName()));
                return true;

            } else if (i == ResourceIds.bonusPointGuideItem) {
                ScreenBrightness.getInstance().restoreDefaultBrightness();
                mScreenLog.logScreen(Screen.COUPON_BONUS_POINT_GUIDE.getScreenInfo());
                mScreenChangeListener.onScreenChanged(
                        PontaCardWebViewFragment.newInstance("https://content.loyalty-app.example/operation/v6/content/coupon/special.html?openExternalBrowser=0",
                                null, getClass().getSimpleName()));
                return true;

            } else if (i == ResourceIds.helpItem) {
                mScreenLog.logScreen(Screen.COUPON_MENU_HELP.getScreenInfo());
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDetailClose() {
        // The toolbar is set again first because the detail screen that just closed had its own.
        if (this.mScreenChangeListener != null) {


            this.mScreenChangeListener.onToolBarSet(isDispToolbar(),
                    getToolbarTitle(),
                    this.mToolbarBackButtonListener);
        }

        // When a barcode is pending, it is re-shown instead of passing the close to the current
        // page, and a flag is set so the next back stack change is handled with that in mind.
        if (mShouldShowBarcode) {
            mShouldNotBackStackChanged = true;
            showBarcodeDialog();
            return;
        }

        // The current pager item gives the tag of the page fragment that gets the close.
        CouponListBaseFragment fragment = (CouponListBaseFragment) getFragmentInTab(
                mBinding.pager.getCurrentItem());
        fragment.onDetailClose();

    }

    @Override
    public void onBackStackChanged() {
        super.onBackStackChanged();

        // Only the trial page is told about back stack changes, and only while it is the selected
        // tab.
        if (mPresenter.getSelectedTab() == 0 && couponTrialFragment != null) {
            couponTrialFragment.onCouponTabBackstackChanged();
        }
    }

    @Override
    protected boolean checkTopFragment() {
        // Stores the result so that onCreateOptionsMenu and onOptionsItemSelected can use the last
        // check.
        isCouponTabFragmentTop = super.checkTopFragment();
        return isCouponTabFragmentTop;
    }

    /**
     * Only the trial tab, at position 0, can report a barcode. Its fragment is looked up by tag
     * when it has not been cached yet.
     */
    public boolean isSelectedTabWithBarcode() {
        if (mPresenter.getSelectedTab() == 0) {
            if (couponTrialFragment == null) {
                couponTrialFragment = (CouponTrialFragment) getFragmentInTab(
                        mPresenter.getSelectedTab());
            }
            return couponTrialFragment.isSelectedTabWithBarcode();
        }
        return false;
    }
}
