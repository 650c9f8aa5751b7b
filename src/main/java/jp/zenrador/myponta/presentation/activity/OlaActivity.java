/*
 * Hosts the main screen: a drawer menu, a collapsing toolbar and a bottom navigation bar around
 * one fragment container, and acts as the RegistrationView that RegistrationPresenter drives. Tab
 * taps, drawer items, push and app-link targets, maintenance results and fragment callbacks all
 * lead into screenChanged. For Fragment objects, screenChanged either adds the fragment on top or
 * replaces the container, and records a back-stack entry tagged with the fragment's simple class
 * name; onBackStack later pops back to those tags, and the presenter keeps one of them as the
 * top-screen tag. mTopFragment, set in setTopFragmentForActivity, decides toolbar scrolling, the
 * options menu and back-key handling. The presenter holds the shared state: current tab id,
 * login-required flag and the value passed between the toolbar-scroll helpers. A maintenance check
 * runs first, and in this class pushOrAppLinkTransition is only called once that check reports no
 * maintenance.
 */
package jp.zenrador.myponta.presentation.activity;

import app.util.Analytics;
import app.util.AppUtils;
import app.util.UrlLauncher;

import app.res.DrawableIds;
import app.res.MenuIds;
import res.ResourceIds;
import res.StringIds;

import app.login.LoginHelper;

import app.common.ScreenRoute;
import app.common.ScreenTransition;

import app.binding.MainDrawerBinding;

import app.dialog.MessageDialogFragment;

import app.presenter.PushPresenter;
import app.presenter.RegistrationPresenter;

import app.callback.PontaStampCardView;
import app.callback.RegistrationView;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;

import java.text.NumberFormat;
import java.util.List;

import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.presentation.fragment.BaseFragment;
import jp.zenrador.myponta.presentation.fragment.CouponTabFragment;
import jp.zenrador.myponta.presentation.fragment.DailyMovieFragment;
import jp.zenrador.myponta.presentation.fragment.ImportantFragment;
import jp.zenrador.myponta.presentation.fragment.InfoFragment;
import jp.zenrador.myponta.presentation.fragment.LoginAuFragment;
import jp.zenrador.myponta.presentation.fragment.LoginFragment;
import jp.zenrador.myponta.presentation.fragment.MaintenanceNoticeFragment;
import jp.zenrador.myponta.presentation.fragment.OlaHomeFragment;
import jp.zenrador.myponta.presentation.fragment.OlaLMCPartnerListFragment;
import jp.zenrador.myponta.presentation.fragment.OlaStorePontaPointFragment;
import jp.zenrador.myponta.presentation.fragment.PontaCardRegisterFragment;
import jp.zenrador.myponta.presentation.fragment.PontaCardScannerFragment;
import jp.zenrador.myponta.presentation.fragment.PontaCardWebViewFragment;
import jp.zenrador.myponta.presentation.fragment.PontaStatusSelectFragment;
import jp.zenrador.myponta.presentation.fragment.SelectRecruitKddiLoginFragment;
import jp.zenrador.myponta.presentation.fragment.SettingMenuFragment;
import jp.zenrador.myponta.presentation.fragment.StoreServiceFragment;

public class OlaActivity extends BaseTabDrawerActivity implements RegistrationView {

    /**
     * Assigned only in getContentView, so every method that touches the views depends on that
     * inflation having run.
     */
    private MainDrawerBinding mBinding;
    RegistrationPresenter mPresenter;
    /**
     * Bundle key under which onSaveInstanceState stores the tab id and onCreate reads it back.
     */
    private static final String CURRENT_TAB_ID = "currentTabId";

    /**
     * Runs on every vertical offset change of the app bar. It hands the value stored by
     * onSetToolbarScrollFlag (kept through setDialogId/getDialogId) to the workaround helper, then
     * stores whatever the helper returns, so the two helpers share that value across calls.
     */
    private final AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int vOffset) {
            mPresenter.setDialogId(ToolbarScrollHelper.workAroundToolbarScroll(
                    appBarLayout, getToolbar(), vOffset, mPresenter.getDialogId()));
        }
    };

    private boolean isBottomNavFragment() {
        return isBottomNavFragment(mTopFragment);
    }

    /**
     * The three fragments reachable from the bottom bar count as tab roots. screenChanged clears
     * the whole back stack before showing one of them, and the back key finishes the activity
     * while one is on top.
     */
    private boolean isBottomNavFragment(Object fragment) {
        return fragment instanceof OlaHomeFragment
                || fragment instanceof OlaLMCPartnerListFragment
                || fragment instanceof OlaStorePontaPointFragment;
    }

    @Override
    public void onSetToolbarScrollFlag(int flag) {
        onSetToolbarScrollFlag(flag, true);
    }

    /**
     * When ctrlFlagForLMCPDetail is true and a coupon detail fragment is on top, the requested
     * flag is replaced by NO_SCROLL, so the toolbar stays fixed over the detail. onBackStack
     * passes false because the detail is still on top while it returns to the coupon tab and
     * restores scrolling. The work is posted to the main thread and skipped once mBinding is gone.
     */
    private void onSetToolbarScrollFlag(int flag, boolean ctrlFlagForLMCPDetail) {
        AppUtils.runOnMainThread(() -> {
                    if (mBinding == null) {
                        return;
                    }
                    final Integer flagTmp = (ctrlFlagForLMCPDetail
                            && CouponTabHelper.isCouponDetailFragment(mTopFragment))
                            ? AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
                            : flag;
                    mPresenter.setDialogId(ToolbarScrollHelper.controlToolbarScroll(
                                    getAppBarLayout(), getToolbar(), flagTmp));
                }
        );
    }

    @Override
    public void onToolBarSet(int visibility, @Nullable String title, View.OnClickListener listener) {
        onToolBarSet(visibility, visibility, title, null, listener, false);
    }

    /**
     * A non-null listener means a back arrow: it replaces the drawer toggle, the drawer is locked
     * closed and the point display is hidden. With no listener and a hidden bottom bar, the
     * navigation icon is removed instead. Both cases set the login-required flag, which here marks
     * that the drawer toggle has to be set up again. With no listener and a visible bottom bar,
     * the toggle is reinstalled only while that flag is set, and the drawer is unlocked only when
     * the toolbar is visible.
     */
    @Override
    public void onToolBarSet(int visibilityToolbar,
                             int visibilityBottomNavi,
                             @Nullable String title,
                             @Nullable Drawable icon, View.OnClickListener listener, boolean isLeftArrow) {
        AppUtils.runOnMainThread(() -> {
            if (mBinding == null) {
                return;
            }
            setToolbarAndBottomNaviVisibility(visibilityToolbar, visibilityBottomNavi);
            setToolbarTitle(title);
            if (listener == null) {
                // 左矢印が無い場合はドロワーを表示する
                if (BottomNavigationView.GONE != visibilityBottomNavi) {
                    if (mPresenter.isLoginRequired()) {
                        setUpMenuToggle();
                        updatePontaPointVisible(true);
                        mPresenter.setLoginRequired(false);
                    }
                } else {
                    mBinding.toolbarInclude.toolbar.setNavigationIcon(null);
                    mPresenter.setLoginRequired(true);
                    mBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    updatePontaPointVisible(false);
                    return;
                }
                if (BottomNavigationView.VISIBLE == visibilityToolbar) {
                    mBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                } else {
                    mBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
            } else {
                mBinding.toolbarInclude.toolbar.setNavigationIcon(DrawableIds.icon_back);
                mBinding.toolbarInclude.toolbar.setNavigationOnClickListener(listener);
                mPresenter.setLoginRequired(true);
                mBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                updatePontaPointVisible(false);
            }
        });
    }

    /**
     * Returns a fixed screen id for each of the three tab fragments and null for any other top
     * screen; onCreate passes it to copyPid when the copy button in the drawer is tapped.
     */
    @Nullable
    private String getCurrentTabScreenId() {
        if (mTopFragment instanceof OlaHomeFragment) {
            return "P021800";
        } else if (mTopFragment instanceof OlaLMCPartnerListFragment) {
            return "P040301";
        } else if (mTopFragment instanceof OlaStorePontaPointFragment) {
            return "P020100";
        } else {
            return null;
        }
    }

    /**
     * Non-Fragment arguments go to defaultScreenChanged. For tab roots the whole back stack is
     * popped first, so a tab switch starts a fresh history.
     */
    private void screenChanged(Object fragment) {

        if (CouponTabHelper.shouldShowToolbarAndBottomNavi(mPresenter.getTopScreenTag(), fragment)) {
            final int toolbarFlag = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL;
            onSetToolbarScrollFlag(toolbarFlag);
        }

        controlBackStackChanged(fragment);

        if (fragment instanceof Fragment) {

            if (isBottomNavFragment(fragment)) {
                FragmentManager fm = getSupportFragmentManager();
                fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

            // Tab roots and the login and registration screens listed here replace the container.
            // Every other fragment is added on top of the current one, so the screen beneath keeps
            // its view and state. Both paths push a back-stack entry named after the class, which
            // onBackStack looks up by the same name.
            if (!isBottomNavFragment(fragment)
                    && !(fragment instanceof SelectRecruitKddiLoginFragment)
                    && !(fragment instanceof PontaStatusSelectFragment)
                    && !(fragment instanceof PontaCardScannerFragment)
                    && !(fragment instanceof PontaCardRegisterFragment)
                    && !(fragment instanceof LoginFragment)
                    && !(fragment instanceof LoginAuFragment)) {

                getSupportFragmentManager().beginTransaction().
                        addToBackStack(fragment.getClass().getSimpleName()).
                        add(ResourceIds.fragmentContainer, (Fragment) fragment, fragment.getClass().getSimpleName()).commit();
            } else {
                // Any open coupon detail is closed before the container is replaced.
                closeCouponDetailFragment();
                getSupportFragmentManager().beginTransaction().
                        addToBackStack(fragment.getClass().getSimpleName()).  // 画面遷移時は常にバックスタックに積む
                        replace(ResourceIds.fragmentContainer, (Fragment) fragment, fragment.getClass().getSimpleName()).commit();
            }

        } else {
            defaultScreenChanged(fragment);
        }

    }

    /**
     * Calls onResume directly on the top fragment to make it reload, and an InfoFragment also
     * forwards this to its child fragments. pushOrAppLinkTransition uses it to reload the home
     * screen.
     */
    @Override
    public void callFragmentResume() {
        mTopFragment.onResume();
        if (mTopFragment instanceof InfoFragment) {
            ((InfoFragment)mTopFragment).callChildFragmentResume();
        }
    }

    /**
     * Runs nothing when logged out or while a login is in progress. Otherwise it raises the
     * maintenance-in-progress flag and tells the top fragment an access has started. That flag is
     * cleared again by moveToMaintenanceNotice, onNotMaintenance or onStop, whichever comes first.
     */
    @Override
    protected void changeScreenIfNeeded() {

        if (!mPresenter.isLoggedIn()
                || LoginHelper.isLoginInProcess(this)
        ) {
            return;
        }

        mIsProcessingGetMaintenanceNoticeJson = true;
        if (mTopFragment != null) {
            mTopFragment.onStartAccessFromActivity();
        }
        mPresenter.checkMaintenance();
    }

    @Override
    public void forceShowToolbar() {
        mBinding.toolbarInclude.appBarLayout.setExpanded(true, false);
    }

    @Override
    protected AppBarLayout getAppBarLayout() {
        return mBinding.toolbarInclude.appBarLayout;
    }

    @Override
    protected PushPresenter getBaseTabDrawerActivityPresenter() {
        return mPresenter;
    }

    /**
     * Returning false keeps the tapped item unselected. That happens when its id equals
     * mPresenter.getRequestCount(), when logged out with the bottom view disabled, for the
     * no-action item, and for the registration item, which only opens a dialog. An id not listed
     * here returns true without changing the screen.
     */
    @Override
    protected NavigationBarView.OnItemSelectedListener getBottomNaviListener() {
        return item -> {
            if (item.getItemId() == mPresenter.getRequestCount()
                    || (!mPresenter.isLoggedIn() && !isBottomViewEnabled())) {
                return false;
            }

            BaseFragment newTopFragment = null;
            int id = item.getItemId();
            if (id == ResourceIds.bottom_nav_home) {
                newTopFragment = OlaHomeFragment.newInstance();
            } else if (id == ResourceIds.bottom_nav_lmc_partner) {
                newTopFragment = OlaLMCPartnerListFragment.newInstance();
            } else if (id == ResourceIds.bottom_nav_no_action) {
                return false;
            } else if (id == ResourceIds.bottom_nav_store_point) {
                newTopFragment = OlaStorePontaPointFragment.newInstance();
            } else if (id == ResourceIds.bottom_nav_registration) {
                mPresenter.showRegistrationDialogForUse();
                return false;
            }

            // Before screenChanged runs, the tab id and the top-screen tag are stored. The tag is
            // the fragment's simple class name, the same name used for its back-stack entry.
            if (newTopFragment != null) {
                mPresenter.setCurrentTabId(id);
                mPresenter.setTopScreenTag(newTopFragment.getClass().getSimpleName());
                screenChanged(newTopFragment);
            }
            return true;
        };
    }

    @Override
    protected BottomNavigationView getBottomNavigationView() {
        return mBinding.toolbarInclude.bottomNavigation;
    }

    /**
     * Builds the binding that every getter below returns, so it has to run before any of them.
     */
    @Override
    protected View getContentView() {
        mBinding = MainDrawerBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected DrawerLayout getDrawerLayout() {
        return mBinding.drawerLayout;
    }

    @Override
    protected NestedScrollView getDrawerParent() {
        return mBinding.scrollView;
    }

    @Override
    protected ImageView getGreenPontaActionButton() {
        return mBinding.avatarView;
    }

    @Override
    protected NavigationView getNavigationView() {
        return mBinding.navigationView;
    }

    @Override
    protected ConstraintLayout getPontaCardBottomFloat() {
        return mBinding.toolbarInclude.pontaCardBottomFloat;
    }

    @Override
    protected View getPontaCardBottomFloatBackground() {
        return mBinding.toolbarInclude.pontaCardBottomFloatBackground;
    }

    @Override
    protected ImageView getPontaPointIcon() {
        return mBinding.toolbarInclude.pontaPointIcon;
    }

    @Override
    protected View getPontaPointTapArea() {
        return mBinding.toolbarInclude.pontaPointTapArea;
    }

    @Override
    protected TextView getPontaPointTextview() {
        return mBinding.toolbarInclude.pontaPointText;
    }

    @Override
    protected ImageView getTitleImage() {
        return mBinding.toolbarInclude.titleImage;
    }

    @Override
    protected TextView getTitleText() {
        return mBinding.toolbarInclude.titleText;
    }

    @Override
    protected Toolbar getToolbar() {
        return mBinding.toolbarInclude.toolbar;
    }

    @Override
    protected TextView getVersionText() {
        return mBinding.menuHeaderInclude.versionText;
    }

    @Override
    protected ViewBinding getViewBinding() {
        return mBinding;
    }

    @Override
    protected void handleTapPontaCardBottomFloat() {

    }

    /**
     * Each drawer item that opens a screen passes the current top-screen tag as the place to
     * return to. Logout only asks the top fragment to show its confirmation dialog and returns
     * false, and an unknown id returns true without changing the screen.
     */
    @Override
    protected boolean moveOnNavigationItemSelected(@NonNull MenuItem item) {

        BaseFragment newTopFragment = null;
        int id = item.getItemId();
        if (id == ResourceIds.menu_service) {
            // サービス
            mOperationLog.logSelect(ScreenRoute.MENU_PARTNER.getRoute());

            newTopFragment = StoreServiceFragment.newInstance(
                    mPresenter.getTopScreenTag(), Analytics.EventDetailType.FROM_SIDE_MENU.toString());
        } else if (id == ResourceIds.menu_faq) {
            // よくある質問
            String url = "https://faq.app.example/category/9ac27f4e-fed6-461e-bc12-3919b1490ed0?openExternalBrowser=0";
            newTopFragment = PontaCardWebViewFragment.newInstance(url, PontaStampCardView.ImgBackSource.WEBVIEW_FROM_FIRST_LAYER, mPresenter.getTopScreenTag());
        } else if (id == ResourceIds.menu_setting) {
            // 設定
            newTopFragment = SettingMenuFragment.newInstance(mPresenter.getTopScreenTag());
        } else if (id == ResourceIds.menu_logout) {
            // ログアウト
            mOperationLog.logSelect(ScreenRoute.MENU_LOGOUT.getRoute());

            if (mTopFragment != null) {
                mTopFragment.showLogoutDialog();
            }
            // ログアウトページへの遷移なし
            return false;
        }

        if (newTopFragment != null) {
            screenChanged(newTopFragment);
        }

        return true;
    }

    @Override
    public void moveToHomeOnPushOrAppLink() {
        // The tab id is cleared to 0 before the base class goes home; setTopFragmentForActivity
        // also uses 0 as the value for no tab selected.
        mPresenter.setCurrentTabId(0);
        super.moveToHomeOnPushOrAppLink();
    }

    /**
     * Result of checkMaintenance. It ends the loading state whether or not the activity is paused,
     * but switches screens only while resumed. The static flag shared with BaseFragment prevents a
     * second notice screen from being stacked.
     */
    @Override
    public void moveToMaintenanceNotice(MaintenanceJsonResponse.MaintenanceType maintenanceType) {
        mIsProcessingGetMaintenanceNoticeJson = false;
        if (mTopFragment != null) {
            mTopFragment.onFinishAccess(false);
        }
        if (BaseActivity.getPauseFlag()) {
            return;
        }
        // one notice at a time, also where a screen's own check has opened it (BaseFragment.moveToMaintenanceNotice)
        if (!BaseFragment.isDisplayingMaintenanceScreen) {
            BaseFragment.isDisplayingMaintenanceScreen = true;
            screenChanged(MaintenanceNoticeFragment.newInstance(maintenanceType));
        }
    }

    @Override
    public void moveToPontaCardWebViewByGreenPontaAction(String url) {
        screenChanged(PontaCardWebViewFragment.newInstance(url, PontaStampCardView.ImgBackSource.NOTIFICATION, mPresenter.getTopScreenTag()));
    }

    /**
     * Without a top fragment yet, the card is selected first and the web view returns to the home
     * screen; otherwise it returns to whichever fragment is on top.
     */
    @Override
    public void moveToPontaCardWebViewOnPush(String url) {
        if (mTopFragment == null) {
            performSelectedCardClick(true);
            screenChanged(
                    PontaCardWebViewFragment.newInstance(
                            url, PontaStampCardView.ImgBackSource.NOTIFICATION, OlaHomeFragment.class.getSimpleName())
            );
        } else {
            screenChanged(
                    PontaCardWebViewFragment.newInstance(
                            url, PontaStampCardView.ImgBackSource.NOTIFICATION, mTopFragment.getClass().getSimpleName())
            );
        }
    }

    @Override
    public void moveToSelectRecruitKddiLogin() {
        screenChanged(SelectRecruitKddiLoginFragment.newInstance());
    }

    @Override
    public void moveToWebBrowser(String url) {
        UrlLauncher.openUrl(url, this);
    }

    /**
     * For example, with backTo "CouponTabFragment", isBACK false and that fragment present:
     * scrolling flags are restored, onDetailClose runs, and popBackStack(backTo, 0) pops every
     * entry above that one while keeping it. The top-screen tag is updated even when no fragment
     * with that tag is found.
     */
    @Override
    public void onBackStack(@Nullable String backTo, boolean isBACK) {

        FragmentManager fm = getSupportFragmentManager();

        if (!AppUtils.isBlank(backTo)) {

            if (!backTo.equals(mPresenter.getTopScreenTag())) mPresenter.setTopScreenTag(backTo);

            Fragment backToFragment = fm.findFragmentByTag(backTo);

            if (backToFragment != null) {

                // 戻り先がクーポンタブフラグメントの場合、詳細画面を消す
                if (backTo.equals(CouponTabFragment.class.getSimpleName()))  {

                    onSetToolbarScrollFlag(
                            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                            AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS |
                            AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP, false
                    );
                    if (!isBACK) {
                        ((CouponTabFragment) backToFragment).onDetailClose();
                    }
                // 戻り先がLMCパートナー一覧フラグメントの場合、一覧へ戻る処理を行う
                } else if (backTo.equals(OlaLMCPartnerListFragment.class.getSimpleName()))  {

                    if (!isBACK) {
                        ((OlaLMCPartnerListFragment) backToFragment).onBackToLMCPartnerList();
                    }
                }else {
                    // For other targets, back-transition is marked only when the return was not
                    // started by the back key.
                    if (!isBACK) mPresenter.setBackTransition(true);
                }

                fm.popBackStack(backTo, 0);

                return;
            }

        }
        // Generic case, used when backTo is blank or names no fragment: pop one entry while more
        // than one remains. With a single entry left, popping would empty the container, so the
        // activity finishes instead.
        if (fm.getBackStackEntryCount() > 1) {

            if (!isBACK) mPresenter.setBackTransition(true);

            fm.popBackStack();
        }
        else
        {
            finish();
        }
    }

    @Override
    public void onBackStackChangedOnBaseFragment() {
        mPresenter.onBackStackChanged();
    }

    @Override
    public void onCardDisplay() {
        // Nothing
    }

    @Override
    public void onCardlessObtained(boolean hasCardLess) {
        // Nothing
    }

    /**
     * mBinding is used straight after super.onCreate, which relies on getContentView having
     * already inflated it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding.toolbarInclude.pontaPointTapArea.setOnClickListener(v -> {
            mPresenter.showRegistrationDialog(mTopFragment);
        });

        mBinding.toolbarInclude.appBarLayout.addOnOffsetChangedListener(mOnOffsetChangedListener);

        // On restore, the top-screen tag and tab id come back from the keys written in
        // onSaveInstanceState. The last fragment in the manager is treated as the top screen.
        if (savedInstanceState != null) {
            mPresenter.setTopScreenTag(savedInstanceState.getString("topscreenTag"));
            mPresenter.setCurrentTabId(savedInstanceState.getInt(CURRENT_TAB_ID));
            FragmentManager fm = getSupportFragmentManager();
            List<Fragment> fragmentList = fm.getFragments();
            if (!fragmentList.isEmpty()) {
                Object topFragment = fragmentList.get(fragmentList.size() - 1);
                // 復元時に最前面がauログイン画面の場合は閉じる
                if (topFragment instanceof LoginAuFragment) {
                    fm.popBackStack();
                }
            }
        } else {
            // On a fresh start without a push or app-link target, the card is selected straight away.
            if (!mPresenter.hasValidTargetScreen()) {
                performSelectedCardClick(false);
            }
        }

        // The copy call sends the current tab's screen id along, which is null when the top screen
        // is not a tab root.
        mBinding.menuHeaderInclude.pidCopyButton.setOnClickListener(v -> {
            mOperationLog.logSelect(ScreenRoute.MENU_PID_COPY.getRoute());

            mPresenter.copyPid(OlaActivity.this, getCurrentTabScreenId());
        });

        // Posted so it runs after layout, when getLineCount reflects how the label actually
        // wrapped. A label that fits on one line gets a fixed 40dp height converted to pixels.
        mBinding.menuHeaderInclude.pidCopyButton.post(() -> {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBinding.menuHeaderInclude.pidCopyButton.getLayoutParams();
            if (mBinding.menuHeaderInclude.pidCopyButton.getLineCount() >= 2) {
                // 2行以上の場合、折り返しているのでwrap_contentにする
                layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams.height = AppUtils.dpToPx(40.0F, OlaActivity.this);
            }
            mBinding.menuHeaderInclude.pidCopyButton.setLayoutParams(layoutParams);
        });

        // The presenter is attached only after the views and listeners are ready, and the drawer
        // id text is refreshed right away.
        mPresenter.setContract(this);
        mPresenter.updateDrawerPid();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // お知らせアイコンをツールバーに表示するようにする
        if (isBottomNavFragment() || CouponTabHelper.isCouponTabFragment(mTopFragment)){
            // On a coupon tab that is not a tab root, no menu is inflated and the point display is
            // hidden. On tab roots the notice menu is added, and its badge switches between
            // INVISIBLE and VISIBLE, so the icon keeps its space when nothing is unread.
            if (!isBottomNavFragment()) {
                updatePontaPointVisible(false);
            } else {
                getMenuInflater().inflate(MenuIds.toolbar_menu, menu);
                MenuItem menuInfo = menu.findItem(ResourceIds.action_notice);
                View actionView = menuInfo.getActionView();
                mBellBadgeView = actionView.findViewById(ResourceIds.bell_badge);
                mBellBadgeView.setVisibility(!mPresenter.hasUnread() ? View.INVISIBLE : View.VISIBLE);
                actionView.setOnClickListener(v -> {
                    mOperationLog.logSelect(ScreenRoute.NOTICE.getRoute());

                    // The notice screen receives the current top-screen tag as its return target,
                    // and the screen is tracked once the transition has been requested.
                    screenChanged(InfoFragment.newInstance(mPresenter.getTopScreenTag()));

                    mPresenter.trackScreen(mTopFragment);
                });
                updatePontaPointVisible(true);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before teardown so that later results are not delivered to a
        // destroyed view.
        mPresenter.detachContract();
        super.onDestroy();
        mBinding.toolbarInclude.appBarLayout.removeOnOffsetChangedListener(mOnOffsetChangedListener);
    }

    /**
     * While the presenter disables back, every key is ignored. Non-back keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (!mPresenter.isBackPressEnabled()) return false;

        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // エラー表示中でも以下の画面では終了しない
        if (mTopFragment != null && mTopFragment.isErrorViewOn()) {
            // A top screen showing an error closes the app on back, unless it is one of these four
            // screens.
            if (!(mTopFragment instanceof InfoFragment) &&
                    !(mTopFragment instanceof ImportantFragment) &&
                    !(mTopFragment instanceof StoreServiceFragment) &&
                    !(mTopFragment instanceof DailyMovieFragment)) {
                finish();
                return false;
            }
        }

        // From a coupon detail, back returns to the coupon tab rather than popping one entry.
        if (CouponTabHelper.isCouponDetailFragment(mTopFragment)) {
            onBackStack(CouponTabFragment.class.getSimpleName());
            return false;
        }

        // From settings, back returns to the recorded top screen and reopens the side menu.
        if (mTopFragment instanceof SettingMenuFragment) {
            onBackStack(mPresenter.getTopScreenTag());
            drawSideMenu();
            return false;
        }

        // On a tab root or the maintenance notice the activity finishes, and the key is still
        // passed to the base class afterwards.
        if (isBottomNavFragment() || mTopFragment instanceof MaintenanceNoticeFragment){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Mirrors moveToMaintenanceNotice for the no-maintenance result. Any pending push or app-link
     * target is acted on only while the activity is not paused.
     */
    @Override
    public void onNotMaintenance() {
        mIsProcessingGetMaintenanceNoticeJson = false;
        if (mTopFragment != null) {
            mTopFragment.onFinishAccess(false);
        }
        if (BaseActivity.getPauseFlag()) {
            return;
        }
        pushOrAppLinkTransition();
    }

    @Override
    public void onPIMflagObtained(boolean isPIM) {
        // Nothing
    }

    @Override
    public void onPidObtained() {
        mPresenter.updateDrawerPid();
    }

    /**
     * The point string is parsed as an int and formatted with the default locale's grouping; for
     * example "12345" becomes "12,345" where the comma is the grouping mark. A null, non-numeric
     * or out-of-range value falls back to the unknown-point text.
     */
    @Override
    public void onPontaPointObtained(String point) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance();

        try {
            mBinding.toolbarInclude.pontaPointText.setText(numberFormat.format(Integer.parseInt(point)));
        } catch (Exception e) {
            mBinding.toolbarInclude.pontaPointText.setText(getString(StringIds.point_unknown));
        }
    }

    @Override
    public void onProfileObtained() {
        // Nothing
    }

    @Override
    public void onReplaceFragment(Fragment fragment, boolean ignoreLifecycle) {
        replaceFragmentScreenChanged(fragment, ignoreLifecycle);
    }

    /**
     * The keys here must match the ones read in onCreate. The tab id is taken from getRequestCount
     * and is restored through setCurrentTabId.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("topscreenTag", mPresenter.getTopScreenTag());
        outState.putInt(CURRENT_TAB_ID, mPresenter.getRequestCount());
    }

    @Override
    public void onScreenChanged(Object fragment) {
        screenChanged(fragment);
    }

    @Override
    protected void onStop() {
        // The presenter's work is disposed on every stop. A maintenance check still pending at
        // this point will not clear the loading state, so it is cleared here.
        super.onStop();
        mPresenter.dispose();
        if (mIsProcessingGetMaintenanceNoticeJson) {
            // メンテナンス確認中の場合は通信中表示を終了する
            mIsProcessingGetMaintenanceNoticeJson = false;
            if (mTopFragment != null) {
                mTopFragment.onFinishAccess(false);
            }
        }
    }

    @Override
    public void onWebViewCloseButtonTapped(String screenId) {
        // Nothing
    }

    /**
     * Acts on the transition the presenter recorded from a push or app link. In this class it runs
     * after onNotMaintenance.
     */
    @Override
    protected void pushOrAppLinkTransition() {

        // NO_TRANSITION only reloads the home, and WEB runs whether or not the user is logged in. Every
        // other transition needs a login.
        ScreenTransition screenTransition = mPresenter.getScreenTransition();

        if (screenTransition == ScreenTransition.NO_TRANSITION) {
            // 遷移なし: the home skipped its load while the check ran, and loads now
            if (mTopFragment instanceof OlaHomeFragment) AppUtils.runOnMainThread(this::callFragmentResume);
        } else if (screenTransition == ScreenTransition.WEB) {
            // Webへの遷移
            mPresenter.moveToWebOnPushOrAppLink(shouldNotMoveToHomeOnPushOrAppLink());
        } else if (mPresenter.isLoggedIn()) {
            // The tab id is cleared before switching tabs. The bottom-bar listener ignores an item
            // whose id equals mPresenter.getRequestCount(), and this class also uses 0 to mean no
            // tab selected.
            mPresenter.setCurrentTabId(0);
            switch (screenTransition) {
            case COUPON:
                // クーポンタブへタブ移行する
                BottomNavigationView bottomNavigationView = mBinding.toolbarInclude.bottomNavigation;
                // Clicking the item's view goes through the bottom-bar listener, so the tab switch
                // takes the same path as a user tap.
                bottomNavigationView.findViewById(ResourceIds.bottom_nav_lmc_partner).performClick();
                break;
            case BARCODE:
                // カードのバーコードへタブ移行する
                if (shouldNotMoveToHomeOnPushOrAppLink()) {
                    // ホーム画面へ遷移させない場合
                    break;
                }
                performSelectedCardClick(false);
                break;
            default:
                // ホームタブへ移行する
                if (shouldNotMoveToHomeOnPushOrAppLink()) {
                    // ホーム画面へ遷移させない場合
                    break;
                }
                bottomNavigationView = mBinding.toolbarInclude.bottomNavigation;
                bottomNavigationView.findViewById(ResourceIds.bottom_nav_home).performClick();
                break;
            }
        }
    }

    @Override
    public void setDrawerPidText(String drawerPid) {
        mBinding.menuHeaderInclude.drawerPidText.setText(drawerPid);
    }

    /**
     * Keeps the tab id in step with the screen on top. Opening a screen under the partner list
     * while on that tab clears the tab id to 0. Returning from such a screen to the list with the
     * tab id at 0 sets it back. Fragments that are not a BaseFragment leave mTopFragment
     * unchanged.
     */
    @Override
    public void setTopFragmentForActivity(Fragment fragment) {
        if (fragment instanceof BaseFragment) {
            if (mPresenter.getRequestCount() == ResourceIds.bottom_nav_lmc_partner &&
                    mTopFragment instanceof OlaLMCPartnerListFragment &&
                    CouponTabHelper.isUnderLMCPartnerListFragment(fragment)) {
                // LMCパートナー一覧から配下の画面へ遷移した場合はタブ選択をリセットする
                mPresenter.setCurrentTabId(0);
            }

            if (mPresenter.getRequestCount() == 0 &&
                    fragment instanceof OlaLMCPartnerListFragment &&
                    CouponTabHelper.isUnderLMCPartnerListFragment(mTopFragment)) {
                // 配下の画面からLMCパートナー一覧へ戻った場合はタブ選択を戻す
                mPresenter.setCurrentTabId(ResourceIds.bottom_nav_lmc_partner);
            }

            mTopFragment = (BaseFragment) fragment;
        }
    }

    /**
     * Only the positive button acts: it dismisses the dialog and asks the presenter to open login
     * selection. Any other button closes the dialog without further action.
     */
    @Override
    public void showRegistrationOrLoginDialog() {
        MessageDialogFragment messageDialogFragment =
            MessageDialogFragment.newInstance(null,
                getResources().getString(StringIds.registration_dialog_message),
                getResources().getString(StringIds.registration_dialog_positive),
                getResources().getString(StringIds.registration_dialog_negative));
        messageDialogFragment.setPositiveListener((dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                dialog.dismiss();
                mPresenter.moveToSelectRecruitKddiLogin();
            }
        });
        messageDialogFragment.showDialog(getSupportFragmentManager());
    }

    /**
     * Same flow as showRegistrationOrLoginDialog, with the messages shown when a feature needs
     * registration; the bottom-bar registration item opens it through the presenter.
     */
    @Override
    public void showRegistrationOrLoginDialogForUse() {
        MessageDialogFragment messageDialogFragment =
            MessageDialogFragment.newInstance(null,
                getResources().getString(StringIds.registration_for_use_dialog_message),
                getResources().getString(StringIds.registration_for_use_dialog_positive),
                getResources().getString(StringIds.registration_for_use_dialog_negative));
        messageDialogFragment.setPositiveListener((dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                dialog.dismiss();
                mPresenter.moveToSelectRecruitKddiLogin();
            }
        });
        messageDialogFragment.showDialog(getSupportFragmentManager());
    }

}
