/*
 * Hosts the main tabbed screen, made of a drawer, a toolbar, a bottom navigation bar and a side
 * menu, all reached through a view binding that getContentView inflates. Screen changes pass
 * through defaultScreenChanged or replaceFragmentScreenChanged of the base class. currentTabId
 * records the selected bottom tab and mTopFragment the fragment in front. HomeMenuPresenter keeps
 * the top screen tag and the enabled state. A maintenance check starts in changeScreenIfNeeded,
 * and its callbacks either open a maintenance notice or go on to pushOrAppLinkTransition.
 * Fragments drive the toolbar, the drawer lock and the scroll flags through onToolBarSet and
 * onSetToolbarScrollFlag. onCreate uses mBinding right after super.onCreate returns, so the
 * binding must already be inflated at that point.
 */
package jp.zenrador.myponta.presentation.activity;

import io.reactivex.disposables.Disposable;

import app.util.AnalyticsLogger;
import app.util.AppUtils;
import app.util.UrlLauncher;
import app.util.DebugLog;
import app.util.ErrorCodeMapper;
import app.util.Analytics;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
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

import javax.inject.Inject;

import res.Drawables;
import res.Ids;
import res.Menus;
import res.Strings;
import app.login.LoginHelper;
import app.common.ScreenRoute;
import app.common.Screen;
import app.common.ScreenTransition;
import app.binding.DetailDrawerBinding;
import app.presenter.HomeMenuPresenter;
import app.presenter.MaintenancePresenter;
import app.presenter.PushPresenter;
import app.callback.MaintenanceNoticeView;
import app.callback.DrawerMainView;
import app.callback.PontaStampCardView;
import app.listener.ToolbarController;

import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.presentation.fragment.BaseFragment;
import jp.zenrador.myponta.presentation.fragment.CommonMenuContentFragment;
import jp.zenrador.myponta.presentation.fragment.CouponTabFragment;
import jp.zenrador.myponta.presentation.fragment.DailyMovieFragment;
import jp.zenrador.myponta.presentation.fragment.GiftCodeInputFragment;
import jp.zenrador.myponta.presentation.fragment.HomeFragment;
import jp.zenrador.myponta.presentation.fragment.IdConnectListFragment;
import jp.zenrador.myponta.presentation.fragment.ImportantFragment;
import jp.zenrador.myponta.presentation.fragment.InfoFragment;
import jp.zenrador.myponta.presentation.fragment.LMCPartnerListFragment;
import jp.zenrador.myponta.presentation.fragment.LoginAuFragment;
import jp.zenrador.myponta.presentation.fragment.LoginAuPayFragment;
import jp.zenrador.myponta.presentation.fragment.MaintenanceNoticeFragment;
import jp.zenrador.myponta.presentation.fragment.OverseasWebViewFragment;
import jp.zenrador.myponta.presentation.fragment.PontaCardWebViewFragment;
import jp.zenrador.myponta.presentation.fragment.PontaResearchFragment;
import jp.zenrador.myponta.presentation.fragment.RankMyselfFragment;
import jp.zenrador.myponta.presentation.fragment.SettingMenuFragment;
import jp.zenrador.myponta.presentation.fragment.StorePontaPointFragment;
import jp.zenrador.myponta.presentation.fragment.StoreServiceFragment;
import jp.zenrador.myponta.presentation.fragment.UsePontaPointFragment;

public class PontaTabDrawerActivity extends BaseTabDrawerActivity implements MaintenanceNoticeView , ToolbarController, DrawerMainView {

    /**
     * Key under which onSaveInstanceState stores currentTabId, and which onCreate reads back.
     */
    private static final String CURRENT_TAB_ID = "currentTabId";
    /**
     * Last scroll flags returned by ToolbarScrollHelper. It is null until the first call, and each
     * offset change passes it back in so the helper sees the value it last set.
     */
    private Integer mScrollFlags = null;
    private FragmentManager mFragmentManager;
    private DetailDrawerBinding mBinding;
    private MaintenancePresenter mMaintenanceNoticePresenter;
    /**
     * Registered on the app bar in onCreate and removed in onDestroy. Each offset change replaces
     * mScrollFlags with the helper's result.
     */
    private final AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener = (appBarLayout, verticalOffset) ->
            mScrollFlags = ToolbarScrollHelper.workAroundToolbarScroll(appBarLayout, getToolbar(), verticalOffset, mScrollFlags);

    @Inject
    ScreenViewLogger mScreenLog;

    @Inject
    ScreenOperationLogger mOperationLog;

    /**
     * Also handed to the base class as its PushPresenter through
     * getBaseTabDrawerActivityPresenter. The top screen tag it holds is used as the "from" screen
     * for most fragments opened here.
     */
    @Inject
    HomeMenuPresenter mPresenter;
    /**
     * Menu item id of the selected bottom tab, or 0 when none applies. The bottom navigation
     * listener ignores a tap on this id, so several paths reset it to 0 before clicking a tab in
     * code.
     */
    private int currentTabId;

    /**
     * True only when the front fragment is one of the four tab root screens: home, partner list,
     * store points or use points.
     */
    private boolean isBottomNavFragment() {
        return isBottomNavFragment(mTopFragment);
    }

    /**
     * Takes Object because defaultScreenChanged targets can be other things, such as the Uri from
     * the side menu link.
     */
    private boolean isBottomNavFragment(Object fragment) {
        return fragment instanceof HomeFragment || fragment instanceof LMCPartnerListFragment
                || fragment instanceof StorePontaPointFragment || fragment instanceof UsePontaPointFragment;
    }

    /**
     * ツールバーのスクロールフラグの設定
     */
    @Override
    public void onSetToolbarScrollFlag(int flag) {
        // The public entry counts as a fragment call. While a coupon detail screen is in front,
        // any flag it passes is replaced by NO_SCROLL, so the toolbar stays fixed.
        onSetToolbarScrollFlag(flag, true);
    }

    /**
     * Runs on the main thread and does nothing once the binding is gone. For example, SCROLL from
     * a fragment while a coupon detail is on top becomes NO_SCROLL, while onBackStack passes false
     * to keep its own flags.
     */
    private void onSetToolbarScrollFlag(int flag, boolean isFromHomeFragment) {
        AppUtils.runOnMainThread(() -> {
            if(mBinding != null){
                Integer scrollFlag = flag;
                if(isFromHomeFragment && CouponTabHelper.isCouponDetailFragment(mTopFragment)){
                    scrollFlag = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL;
                }
                // The result is stored so that the offset listener keeps working from the same
                // flags.
                mScrollFlags = ToolbarScrollHelper.controlToolbarScroll(getAppBarLayout(), getToolbar(), scrollFlag);
            }
        });
    }

    @Override
    public void onToolBarSet(int navigationVisibility, @Nullable String title,
                             View.OnClickListener closeListener) {
        // Short form: one visibility for both the navigation and the toolbar, no title image, and
        // not a web title.
        onToolBarSet(navigationVisibility, navigationVisibility, title, null, closeListener, false);
    }

    /**
     * Set by each branch below that hides the menu icon and locks the drawer. The next plain
     * toolbar setup sees it, restores the menu toggle and the point display, then clears it.
     */
    private boolean isCouponDetailScreen = false;

    /**
     * ツールバーの設定、バインディングの有無も自動判定する
     */
    @Override
    public void onToolBarSet(int navigationVisibility, int visibility, @Nullable String title,
                             @Nullable Drawable imageTitle, View.OnClickListener closeListener, boolean isWebTitle) {

        // Posted to the main thread, because fragments may call from elsewhere. Without a binding
        // there is nothing to update.
        AppUtils.runOnMainThread(() -> {
            if (mBinding == null) {
                return;
            }
            setToolbarAndBottomNaviVisibility(navigationVisibility, visibility);
            setToolbarTitle(title, imageTitle);

            // Order matters: close listener, then hidden icon, then title image, then web title,
            // and each returns before the drawer lock below. A call with both a close listener and
            // GONE visibility takes the close-icon branch.
            if (closeListener != null) {
                //クーポン詳細画面
                mBinding.appBarMain.toolbar.setNavigationIcon(Drawables.ic_close);
                mBinding.appBarMain.toolbar.setNavigationOnClickListener(closeListener);
                isCouponDetailScreen = true;
                //Drawerを閉じて、無効化
                mBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                updatePontaPointVisible(false);
                return;
            } else if (visibility == View.GONE) {
                //Iconを表示しない場合
                mBinding.appBarMain.toolbar.setNavigationIcon(null);
                isCouponDetailScreen = true;
                //Drawerを閉じて、無効化
                mBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                updatePontaPointVisible(false);
                return;
            }else if (imageTitle != null) {
                //画像表示画面
                mBinding.appBarMain.toolbar.setNavigationIcon(null);
                isCouponDetailScreen = true;
                //Drawerを閉じて、無効化
                mBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                updatePontaPointVisible(false);
                return;
            }else if(isWebTitle){
                mBinding.appBarMain.toolbar.setNavigationIcon(null);
                isCouponDetailScreen = true;
                mBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                updatePontaPointVisible(false);
                return;
            }
            //クーポン詳細画面から戻るときのみ
            else if (isCouponDetailScreen) {
                //表示をもとに戻す
                setUpMenuToggle();
                // Undoes the hide done by the early-return branches above, so the point display
                // comes back only after one of them ran.
                updatePontaPointVisible(true);
                isCouponDetailScreen = false;
            }
            // Only VISIBLE navigation unlocks the drawer. INVISIBLE and GONE keep it closed and
            // locked.
            if (navigationVisibility == View.VISIBLE) {
                //メインメニュー
                mBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            } else {
                //その他
                mBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        });
    }


    /**
     * Restores the static point icon. Removing the listener here pairs with the add in
     * startPontaPointIconAnimation, so each run has one listener.
     */
    private void changePontaPointIconFromAnimation() {
        DebugLog.log(getClass().getSimpleName(), "changePontaPointIconFromAnimation");
        mBinding.appBarMain.pontaPointAnimation.setVisibility(View.INVISIBLE);
        mBinding.appBarMain.pontaPointIcon.setVisibility(View.VISIBLE);
        mBinding.appBarMain.pontaPointAnimation.removeAnimatorListener(mPontaPointIconAnimatorListener);
    }

    /**
     * Both end and cancel swap the icon back, so an interrupted animation never leaves the icon
     * hidden. Start and repeat only log.
     */
    Animator.AnimatorListener mPontaPointIconAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(@NonNull Animator animation) {
            DebugLog.log("PontaPointIconAnimatorListener", "onAnimationStart");
        }

        @Override
        public void onAnimationEnd(@NonNull Animator animation) {
            DebugLog.log("PontaPointIconAnimatorListener", "onAnimationEnd");
            changePontaPointIconFromAnimation();
        }

        @Override
        public void onAnimationCancel(@NonNull Animator animation) {
            DebugLog.log("PontaPointIconAnimatorListener", "onAnimationCancel");
            changePontaPointIconFromAnimation();
        }

        @Override
        public void onAnimationRepeat(@NonNull Animator animation) {
            DebugLog.log("PontaPointIconAnimatorListener", "onAnimationRepeat");
        }
    };

    /**
     * バックスタックの最上位がLoginAuPayFragmentの場合は閉じる
     */
    private void closeLoginAuPayIfNeed() {
        // Treats the last entry of getFragments as the front one. An empty list does nothing. The
        // pop is immediate, so the navigation that follows sees the screen already removed.
        final List<Fragment> fragmentList = mFragmentManager.getFragments();
        if (!fragmentList.isEmpty()) {
            if (fragmentList.get(fragmentList.size() - 1) instanceof LoginAuPayFragment) {
                mFragmentManager.popBackStackImmediate();
            }
        }
    }

    /**
     * The line count is only known after layout, hence the post. If the cardless label wraps to
     * two or more lines, it is hidden and the second description is shown instead. Otherwise the
     * label shows with the first description.
     */
    private void controlCardlessText(final boolean isCardless) {
        if (isCardless) {
            mBinding.profileHeaderInclude.cardlessLabel.post(() -> {
                if (mBinding.profileHeaderInclude.cardlessLabel.getLineCount() >= 2) {
                    mBinding.profileHeaderInclude.cardlessDescription.setText(Strings.navigation_drawer_cardless_description2);
                    mBinding.profileHeaderInclude.cardlessLabel.setVisibility(View.INVISIBLE);
                } else {
                    mBinding.profileHeaderInclude.cardlessDescription.setText(Strings.navigation_drawer_cardless_description);
                    mBinding.profileHeaderInclude.cardlessLabel.setVisibility(View.VISIBLE);
                }
            });
        } else {
            mBinding.profileHeaderInclude.cardlessDescription.setText(Strings.navigation_drawer_cardless_description);
        }
    }

    public void hideTutorialBGImage() {
        mBinding.appBarMain.tutorialBackgroundImage.setVisibility(View.GONE);
    }

    /**
     * Only the home fragment is asked to dismiss a tutorial dialog. Any other front fragment is
     * left alone.
     */
    private void dismissTutorialDialog() {
        if (mTopFragment != null && mTopFragment instanceof HomeFragment) {
            ((HomeFragment)mTopFragment).dismissTutorialDialog();
        }
    }

    /**
     * Maps the four tab root screens to fixed screen ids and returns null for anything else.
     * copyPid receives this value.
     */
    @Nullable
    private String getCurrentTabScreenId() {
        if (mTopFragment instanceof HomeFragment) {
            return "P021800";
        } else if (mTopFragment instanceof LMCPartnerListFragment) {
            return "P040301";
        } else if (mTopFragment instanceof StorePontaPointFragment) {
            return "P020100";
        } else if (mTopFragment instanceof UsePontaPointFragment) {
            return "P020200";
        }
        return null;
    }

    @Override
    protected View getContentView() {
        // Every view getter below reads from this binding, so none may be called before this
        // inflate.
        mBinding = DetailDrawerBinding.inflate(this.getLayoutInflater());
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
    protected ConstraintLayout getPontaCardBottomFloat() {
        return mBinding.appBarMain.pontaCardBottomFloat;
    }

    @Override
    protected ImageView getGreenPontaActionButton() {
        return mBinding.avatarView;
    }

    @Override
    protected View getPontaCardBottomFloatBackground() {
        return mBinding.appBarMain.pontaCardBottomFloatBackground;
    }

    @Override
    protected ImageView getPontaPointIcon() {
        return mBinding.appBarMain.pontaPointIcon;
    }

    @Override
    protected TextView getPontaPointTextview() {
        return mBinding.appBarMain.pontaPointText;
    }

    @Override
    protected BottomNavigationView getBottomNavigationView() {
        return mBinding.appBarMain.bottomNavigation;
    }

    @Override
    protected AppBarLayout getAppBarLayout() {
        return mBinding.appBarMain.appBarLayout;
    }

    @Override
    protected Toolbar getToolbar() {
        return mBinding.appBarMain.toolbar;
    }

    @Override
    protected TextView getVersionText() {
        return mBinding.profileHeaderInclude.versionText;
    }

    @Override
    protected ImageView getTitleImage() {
        return mBinding.appBarMain.titleImage;
    }

    @Override
    protected TextView getTitleText() {
        return mBinding.appBarMain.titleText;
    }

    @Override
    protected View getPontaPointTapArea() {
        return mBinding.appBarMain.pontaPointTapArea;
    }

    @Override
    protected NavigationView getNavigationView() {
        return mBinding.navigationView;
    }

    @Override
    protected ViewBinding getViewBinding() {
        return mBinding;
    }

    /**
     * Intentionally empty here; tapping the floating card area does nothing in this activity.
     */
    @Override
    protected void handleTapPontaCardBottomFloat() {}

    @Override
    protected PushPresenter getBaseTabDrawerActivityPresenter() {
        return mPresenter;
    }

    @Override
    void defaultScreenChanged(Object target) {
        // When the helper says the toolbar and bottom navigation should show for the target, the
        // flags are reset to 0, meaning no scroll behaviour. Going through the public entry means
        // a coupon detail on top still forces NO_SCROLL.
        if (CouponTabHelper.shouldShowToolbarAndBottomNavi(mPresenter.getTopScreenTag(), target)) {
            onSetToolbarScrollFlag(0);
        }
        controlBackStackChanged(target);
        // Moving to a tab root clears the whole back stack. A null name with flag 1
        // (POP_BACK_STACK_INCLUSIVE) pops every entry before the base class shows the target.
        if (isBottomNavFragment(target)) {
            getSupportFragmentManager().popBackStack(null, 1);
        }
        super.defaultScreenChanged(target);
    }

    @Override
    protected NavigationBarView.OnItemSelectedListener getBottomNaviListener() {
        // Returning false keeps the current selection highlighted. A tap on the selected tab is
        // ignored. Taps are also refused while the presenter disables back press and the bottom
        // view is disabled.
        return menuItem -> {
            /*
                押下したタブが選択済みの場合そのまま処理を終了
             */
            if (menuItem.getItemId() == currentTabId) {
                return false;
            }
            if (!(mPresenter.isBackPressEnabled() || isBottomViewEnabled())) {
                return false;
            }
            BaseFragment fragment = null;
            if (menuItem.getItemId() == Ids.navigation_home) {
                fragment = HomeFragment.newInstance();
            } else if (menuItem.getItemId() == Ids.navigation_coupon) {
                fragment = LMCPartnerListFragment.newInstance();
            } else if(menuItem.getItemId() == Ids.navigation_pontacard){
                // The card tab is never selected from here; onCardDisplay and
                // performSelectedCardClick handle it.
                return false;
            } else if (menuItem.getItemId() == Ids.navigation_collect) {
                fragment = StorePontaPointFragment.newInstance();
            } else if (menuItem.getItemId() == Ids.navigation_disuse) {
                fragment = UsePontaPointFragment.newInstance();
            }

            // An unknown id leaves fragment null and still returns true, with no transition.
            if (fragment != null) {
                // Tab id and top tag are recorded before the transition, so defaultScreenChanged
                // and the helpers it calls see the new tab.
                currentTabId = menuItem.getItemId();
                mPresenter.setTopScreenTag(fragment.getClass().getSimpleName());
                BaseFragment.setAuAuthTokenFlag(false);
                defaultScreenChanged(fragment);
            }
            return true;
        };
    }

    @Override
    protected boolean moveOnNavigationItemSelected(@NonNull MenuItem item) {
        // Rank, overseas and gift code open through replace or return early. Logout returns false
        // so the item is not marked selected. Partner, rules and settings fall through to the
        // shared defaultScreenChanged at the end.
        BaseFragment fragment = null;
        int id = item.getItemId();
        if (id == Ids.navigation_side_menu_rank) {
            mOperationLog.logSelect(ScreenRoute.MENU_MY_RANK.getRoute());
            // Reads mTopFragment's class name, so this item needs a front fragment.
            Fragment rankFragment = RankMyselfFragment.newInstance(mTopFragment.getClass().getSimpleName(), Analytics.EventDetailType.FROM_SIDE_MENU);
            onReplaceFragment(rankFragment, true);
            return true;
        } else if (id == Ids.navigation_side_menu_store_service) {
            mOperationLog.logSelect(ScreenRoute.MENU_PARTNER.getRoute());
            fragment = StoreServiceFragment.newInstance(mPresenter.getTopScreenTag(), "from_sidemenu");
        } else if (id == Ids.navigation_side_menu_oversea_shop) {
            onReplaceFragment(OverseasWebViewFragment.newInstance("https://www.points-app.example/c/overseas/?utm_source=points_app&utm_medium=side_menu&utm_campaign=overseas"), true);
            mPresenter.openOverseasPage();
        } else if (id == Ids.navigation_side_menu_rules_info) {
            fragment = CommonMenuContentFragment.newInstance(id, mPresenter.getTopScreenTag());
        } else if (id == Ids.navigation_side_menu_settings) {
            fragment = SettingMenuFragment.newInstance(mPresenter.getTopScreenTag());
        } else if (id == Ids.navigation_side_menu_logout) {
            mOperationLog.logSelect(ScreenRoute.MENU_LOGOUT.getRoute());
            if (mTopFragment != null) {
                mTopFragment.showLogoutDialog();
            }
            return false;
        } else if (id == Ids.navigation_side_menu_input_coupon_code) {
            Fragment codeInputFragment = GiftCodeInputFragment.newInstance(mPresenter.getTopScreenTag());
            onReplaceFragment(codeInputFragment, true);
            return true;
        }
        if (fragment != null) {
            defaultScreenChanged(fragment);
        }
        return true;
    }

    @Override
    public void onCardDisplay() {
        // Cleared first, so the point tap area matches no tab and a later home tab tap is not
        // treated as a reselection.
        currentTabId = 0;
        performSelectedCardClick(true);
    }

    @Override
    public void onPIMflagObtained(boolean isEnabled) {
        // Shows the member registration button only when the flag is set, switching to the main
        // thread first.
        AppUtils.runOnMainThread(() -> {
            mBinding.profileHeaderInclude.memberRegistButton.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        });
    }
    @Override
    public void moveToPontaCardWebViewOnPush(String url) {
        // The back source tag comes from the front fragment's class name when one exists, and from
        // the presenter's tag otherwise.
        final BaseFragment fragment;
        if (mTopFragment != null) {
            fragment = (BaseFragment) mTopFragment;
            defaultScreenChanged(PontaCardWebViewFragment.newInstance(url, PontaStampCardView.ImgBackSource.NOTIFICATION, fragment.getClass().getSimpleName()));
        } else {
            defaultScreenChanged(PontaCardWebViewFragment.newInstance(url, PontaStampCardView.ImgBackSource.NOTIFICATION, mPresenter.getTopScreenTag()));
        }
    }

    @Override
    public void moveToPontaCardWebViewByGreenPontaAction(String url) {
        defaultScreenChanged(PontaCardWebViewFragment.newInstance(url, PontaStampCardView.ImgBackSource.NOTIFICATION, mPresenter.getTopScreenTag()));
    }

    @Override
    public void moveToHomeOnPushOrAppLink() {
        // Cleared so that a home tab click from the base method is not ignored as a reselection.
        currentTabId = 0;
        super.moveToHomeOnPushOrAppLink();
    }

    @Override
    public void moveToWebBrowser(String url) {
        UrlLauncher.openUrl(url, this);
    }

    @Override
    public void onCardlessObtained(boolean isCardless) {
        AppUtils.runOnMainThread(() -> {
            mBinding.profileHeaderInclude.cardlessLabel.setVisibility(isCardless ? View.VISIBLE : View.INVISIBLE);
            controlCardlessText(isCardless);
        });
    }

    @Override
    public void onProfileObtained() {
        AppUtils.runOnMainThread(() -> {
            if (LoginHelper.isAuLoggedIn(this)) {
                mBinding.profileHeaderInclude.accountDescription.setText(Strings.navigation_drawer_aunumber_description);
            } else {
                mBinding.profileHeaderInclude.accountDescription.setText(Strings.navigation_drawer_ponta_dojo_description);
            }
        });
    }

    @Override
    public void getDisposableOnSubscribeApi(Disposable disposable) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached for the back-stack handling and the save-state code below.
        mFragmentManager = getSupportFragmentManager();
        mBinding.appBarMain.appBarLayout.addOnOffsetChangedListener(mOnOffsetChangedListener);
        // Opens point history in a web view. The URL is chosen by the current tab and by
        // LoginHelper's login check, and the variants differ only in their source parameter. With
        // currentTabId 0, no branch matches and the tap does nothing.
        mBinding.appBarMain.pontaPointTapArea.setOnClickListener(view -> {
            String url;
            if (currentTabId == Ids.navigation_home || currentTabId == Ids.navigation_pontacard) {
                if (LoginHelper.isRidLoggedIn(PontaTabDrawerActivity.this)) {
                    url = "https://point.partner-one.example/point/pwbUsehist/?from=home";
                    onScreenChanged(PontaCardWebViewFragment.newInstance(url));
                    mScreenLog.logScreenWithUrl(Screen.POINT_HISTORY.getScreenInfo(), url);
                } else {
                    url = "https://www.point-portal.partner-two.example/point/history?from=home&medid=points_app&srcid=android_app&serial=0237";
                    onScreenChanged(PontaCardWebViewFragment.newInstance(url));
                    mScreenLog.logScreenWithUrl(Screen.KDDI_POINT_HISTORY.getScreenInfo(), url);
                }
            } else if (currentTabId == Ids.navigation_coupon) {
                if (LoginHelper.isRidLoggedIn(PontaTabDrawerActivity.this)) {
                    url = "https://point.partner-one.example/point/pwbUsehist/?from=coupon";
                    onScreenChanged(PontaCardWebViewFragment.newInstance(url));
                    mScreenLog.logScreenWithUrl(Screen.POINT_HISTORY.getScreenInfo(), url);
                } else {
                    url = "https://www.point-portal.partner-two.example/point/history?from=coupon&medid=points_app&srcid=android_app&serial=0237";
                    onScreenChanged(PontaCardWebViewFragment.newInstance(url));
                    mScreenLog.logScreenWithUrl(Screen.KDDI_POINT_HISTORY.getScreenInfo(), url);
                }
            } else if (currentTabId == Ids.navigation_collect) {
                if (LoginHelper.isRidLoggedIn(PontaTabDrawerActivity.this)) {
                    url = "https://point.partner-one.example/point/pwbUsehist/?from=save";
                    onScreenChanged(PontaCardWebViewFragment.newInstance(url));
                    mScreenLog.logScreenWithUrl(Screen.POINT_HISTORY.getScreenInfo(), url);
                } else {
                    url = "https://www.point-portal.partner-two.example/point/history?from=save&medid=points_app&srcid=android_app&serial=0237";
                    onScreenChanged(PontaCardWebViewFragment.newInstance(url));
                    mScreenLog.logScreenWithUrl(Screen.KDDI_POINT_HISTORY.getScreenInfo(), url);
                }
            } else if (currentTabId == Ids.navigation_disuse) {
                if (LoginHelper.isRidLoggedIn(PontaTabDrawerActivity.this)) {
                    url = "https://point.partner-one.example/point/pwbUsehist/?from=use";
                    onScreenChanged(PontaCardWebViewFragment.newInstance(url));
                    mScreenLog.logScreenWithUrl(Screen.POINT_HISTORY.getScreenInfo(), url);
                } else {
                    url = "https://www.point-portal.partner-two.example/point/history?from=use&medid=points_app&srcid=android_app&serial=0237";
                    onScreenChanged(PontaCardWebViewFragment.newInstance(url));
                    mScreenLog.logScreenWithUrl(Screen.KDDI_POINT_HISTORY.getScreenInfo(), url);
                }
            }
        });

        // Opens the registration page with the first-layer back source, then closes the drawer.
        mBinding.profileHeaderInclude.memberRegistButton.setOnClickListener(view -> {
            mOperationLog.logSelect(ScreenRoute.MENU_MEMBER_REGIST.getRoute());
            String MEMBER_REGIST_URL = "https://www.points-app.example/c/mem/index.htm?openExternalBrowser=0";
            defaultScreenChanged(PontaCardWebViewFragment.newInstance(MEMBER_REGIST_URL, PontaStampCardView.ImgBackSource.WEBVIEW_FROM_FIRST_LAYER, mPresenter.getTopScreenTag()));
            mBinding.drawerLayout.closeDrawer(GravityCompat.START);
        });

        mBinding.profileHeaderInclude.idConnectButton.setOnClickListener(view -> {
            onReplaceFragment(IdConnectListFragment.newInstance("https://cdn.points-app.example/id_connect/index.html?utm_source=points_app&utm_medium=side_menu&utm_campaign=id_connect&openExternalBrowser=0", mPresenter.getTopScreenTag()), true);
            mBinding.drawerLayout.closeDrawer(GravityCompat.START);
            mOperationLog.logSelect(ScreenRoute.MENU_IDCONNECT.getRoute());
        });

        // The label is picked once, at creation, from the login type. The click handler checks the
        // login type again on each tap.
        mBinding.pointWebLinkText.setText(getString(LoginHelper.isAuLoggedIn(this) ? Strings.navigation_drawer_aunumber_ponta_point_web : Strings.navigation_drawer_ridnumber_ponta_point_web));
        mBinding.pointWebLinkText.setOnClickListener(v -> {
            if (LoginHelper.isAuLoggedIn(this)) {
                mOperationLog.logSelect(ScreenRoute.MENU_AUID.getRoute());
            } else {
                mOperationLog.logSelect(ScreenRoute.MENU_PONTAWEB.getRoute());
            }
            // The navigation view is disabled while the transition starts, and enabled again after
            // the drawer closes, all within this one handler.
            mBinding.navigationView.setClickable(false);
            mBinding.navigationView.setEnabled(false);

            final Uri uri;
            if (LoginHelper.isAuLoggedIn(this)) {
                uri = Uri.parse("https://id.partner-two.example/index.html");
            } else {
                uri = Uri.parse("https://point.partner-one.example/point/");
            }
            if (uri != null) {
                // The parsed Uri itself is passed as the screen target.
                defaultScreenChanged(uri);
            }
            mBinding.drawerLayout.closeDrawer(GravityCompat.START);
            mBinding.navigationView.setClickable(true);
            mBinding.navigationView.setEnabled(true);
        });

        //カード番号タップでPIDをコピー
        mBinding.profileHeaderInclude.pidCopyButton.setOnClickListener(view -> {
            mOperationLog.logSelect(ScreenRoute.MENU_PID_COPY.getRoute());
            // Passes a null screen id when the front screen is not a tab root.
            mPresenter.copyPid(PontaTabDrawerActivity.this, getCurrentTabScreenId());
        });

        // ２行以上になる場合は高さをWRAP_CONTENTにする
        mBinding.profileHeaderInclude.pidCopyButton.post(() -> {
            // Posted so the line count is measured after layout. Two or more lines use
            // WRAP_CONTENT; otherwise the height is a fixed 40dp converted to pixels.
            final ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams)(mBinding.profileHeaderInclude.pidCopyButton.getLayoutParams());
            if (mBinding.profileHeaderInclude.pidCopyButton.getLineCount() >= 2) {
                layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams.height = AppUtils.dpToPx(40f, PontaTabDrawerActivity.this);
            }
            mBinding.profileHeaderInclude.pidCopyButton.setLayoutParams(layoutParams);
        });

        // On re-creation, the tag and tab come back from the saved keys. If a login fragment was
        // left on top, the process-kill flag is set and it is popped, so the login screen does not
        // return.
        if (savedInstanceState != null) {
            mPresenter.setTopScreenTag(savedInstanceState.getString("topscreenTag"));
            currentTabId = savedInstanceState.getInt(CURRENT_TAB_ID);
            //BackStackに残っているLoginAuもしくはPayFragmentを削除する
            final List<Fragment> fragmentList = mFragmentManager.getFragments();
            if (!fragmentList.isEmpty()) {
                if (fragmentList.get(fragmentList.size() - 1) instanceof LoginAuFragment
                || fragmentList.get(fragmentList.size() - 1) instanceof LoginAuPayFragment) {
                    BaseFragment.setIsProcessKillForLoginAuFragment(true);
                    mFragmentManager.popBackStack();
                }
            }
        } else {
            // A fresh start without a valid target screen selects the card tab.
            if (mPresenter.hasValidTargetScreen() == false) {
                //選択をカードタブにする
                performSelectedCardClick(false);
            }
        }
        // The presenter gets this view before it is asked to refresh the drawer PID.
        mPresenter.setContract(this);
        mPresenter.updateDrawerPid();
        // Created last. changeScreenIfNeeded calls it without a null check, so that call must not
        // come before onCreate finishes.
        mMaintenanceNoticePresenter = new MaintenancePresenter(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the tag and tab under the keys that onCreate reads back.
        super.onSaveInstanceState(outState);
        outState.putString("topscreenTag", mPresenter.getTopScreenTag());
        outState.putInt(CURRENT_TAB_ID, currentTabId);
        for (Fragment f : mFragmentManager.getFragments()) {
            mFragmentManager.saveFragmentInstanceState(f);
        }
        // While the pause flag is set, the presenter also records the first home visit. The login
        // info is updated on every save.
        if(BaseActivity.getPauseFlag()){
            mPresenter.markFirstHomeVisit();
        }
        mPresenter.updateLoginInfo();
    }

    @Override
    public void onBackStack(@Nullable String fragmentName, boolean isProcessKill) {
        if (!AppUtils.isBlank(fragmentName)) {
            if (!fragmentName.equals(mPresenter.getTopScreenTag())) {
                mPresenter.setTopScreenTag(fragmentName);
            }
            final BaseFragment fragment = (BaseFragment) mFragmentManager.findFragmentByTag(fragmentName);
            if (fragment != null) {
                if (fragmentName.equals(CouponTabFragment.class.getSimpleName())) {
                    // Uses the private path with false, so scroll, enter-always and snap apply
                    // even while a coupon detail is still marked on top.
                    onSetToolbarScrollFlag(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                            | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                            | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP, false);
                    if (!isProcessKill) {
                        ((CouponTabFragment) fragment).onDetailClose();
                    }
                }
                else if (fragmentName.equals(LMCPartnerListFragment.class.getSimpleName())) {
                    if (!isProcessKill) {
                        ((LMCPartnerListFragment) fragment).onBackToLMCPartnerList();
                    }
                } else {
                    if (!isProcessKill) {
                        mPresenter.setBackTransition(true);
                    }
                }
                //引数指定のFragmentの前面に持ってくる。
                mFragmentManager.popBackStack(fragmentName, 0);
                return;
            }
        }
        // With one or no entries left, backing out finishes the activity.
        if (mFragmentManager.getBackStackEntryCount() > 1) {
            if (!isProcessKill) {
                mPresenter.setBackTransition(true);
            }
            mFragmentManager.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackStackChangedOnBaseFragment() {
        // Forwarded so the presenter can react to back-stack changes made by fragments.
        mPresenter.onBackStackChanged();
    }

    @Override
    public void onBackPressed() {
        // System back is ignored over a coupon detail screen; onKeyDown brings the user back to
        // the coupon list instead.
        if (CouponTabHelper.isCouponDetailFragment(mTopFragment)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the registration flag, the cardless state and the login type on each resume, so
        // the drawer header stays current.
        onPIMflagObtained(UserRepository.getInstance(this).hasPimFlg());
        onCardlessObtained(UserRepository.getInstance(this).isCardless());
        onProfileObtained();
    }

    @Override
    protected void onDestroy() {
        // The presenter lets go of this view before teardown. The offset listener is removed and
        // the first-login cache reset after super.
        mPresenter.clearContract();
        super.onDestroy();
        mBinding.appBarMain.appBarLayout.removeOnOffsetChangedListener(mOnOffsetChangedListener);
        UserRepository.getInstance(this).setFirstLoginCache(false);
    }

    @Override
    public void onFinishGetMaintenanceNotice_503 () {
        // A 503 result opens the notice for the usable-card type, unless the activity is paused.
        if(BaseActivity.getPauseFlag() == false){
            defaultScreenChanged(MaintenanceNoticeFragment.newInstance(MaintenanceJsonResponse.MaintenanceType.PLASTIC_CARD_USABLE));
        }
    }
    
    @Override
    public void changeScreenIfNeeded() {
        // Starts the maintenance check only while back press is enabled.
        if (mPresenter.isBackPressEnabled() == false) {
            return;
        }
        // Dismisses the tutorial, tells the front fragment that access has started, disables the
        // presenter, then fetches. onFinishGetMaintenanceNotice or onErrorGetMaintenanceNotice
        // then decides, and onFinishMaintenanceNoticeAccess undoes the setup.
        dismissTutorialDialog();
        // Stays true until onFinishMaintenanceNoticeAccess clears it; the presenter is disabled
        // here and enabled again there.
        mIsProcessingGetMaintenanceNoticeJson = true;
        if (mTopFragment != null) {
            mTopFragment.onStartAccessFromActivity();
        }
        mPresenter.setEnabled(false);
        mMaintenanceNoticePresenter.fetchMaintenanceNotice();
    }

    @Override
    public void onFinishGetMaintenanceNotice(MaintenanceJsonResponse response) {
        // While paused, nothing happens, not even the pending push or app link transition.
        if(BaseActivity.getPauseFlag()) {
            return;
        }

        // A response with a maintenance type shows the notice once and stops there. A null
        // response or a null type goes on to the pending transition.
        if (response != null) {
            MaintenanceJsonResponse.MaintenanceType maintenanceType = response.getMaintenanceType();
            if (maintenanceType != null) {
                // one notice at a time, also where a screen's own check has opened it (BaseFragment.moveToMaintenanceNotice)
                if (!BaseFragment.isDisplayingMaintenanceScreen) {
                    BaseFragment.isDisplayingMaintenanceScreen = true;
                    defaultScreenChanged(MaintenanceNoticeFragment.newInstance(maintenanceType));
                }
                return;
            }
        }
        pushOrAppLinkTransition();
    }

    @Override
    public void onFinishMaintenanceNoticeAccess() {
        // Counterpart of changeScreenIfNeeded: re-enables the presenter, ends the front fragment's
        // access state and clears the processing flag.
        mPresenter.setEnabled(true);
        if (mTopFragment != null) {
            mTopFragment.onFinishAccess(false);
        }
        mIsProcessingGetMaintenanceNoticeJson = false;
    }

    @Override
    public void onError(ErrorCodeMapper.ResultCode errorCode) {

    }

    @Override
    public void onErrorGetMaintenanceNotice() {
        // A failed check is treated like "no maintenance": the pending transition runs unless the
        // activity is paused.
        if(BaseActivity.getPauseFlag() == false){
            pushOrAppLinkTransition();
        }
    }

    @Override
    public void onScreenChanged(Object target) {
        // Public entry for fragments; it goes through the same defaultScreenChanged as the tab and
        // menu paths.
        defaultScreenChanged(target);
    }

    @Override
    public void setTopFragmentForActivity(Fragment pFragment) {
        // Fragments that are not BaseFragment are ignored. Leaving the partner list for a screen
        // under it on the coupon tab clears currentTabId to 0. Coming back from such a screen to
        // the list while the id is 0 restores the coupon tab.
        if (pFragment instanceof BaseFragment) {
            if (currentTabId == Ids.navigation_coupon && (mTopFragment instanceof LMCPartnerListFragment) && CouponTabHelper.isUnderLMCPartnerListFragment(pFragment)) {
                currentTabId = 0;
            }
            if (currentTabId == 0 && (pFragment instanceof LMCPartnerListFragment) && CouponTabHelper.isUnderLMCPartnerListFragment(mTopFragment)) {
                currentTabId = Ids.navigation_coupon;
            }
            this.mTopFragment = (BaseFragment) pFragment;
        }
    }

    /**
     * 強制的にツールバーを表示する
     */
    @Override
    public void forceShowToolbar() {
        // Expands the app bar without animation.
        mBinding.appBarMain.appBarLayout.setExpanded(true, false);
    }

    /**
     * 現在表示中のフラグメントのonResumeを再度呼ぶ
     */
    @Override
    public void callFragmentResume() {
        // Re-runs the front fragment's onResume by hand, and does the same for child fragments of
        // the two container screens. mTopFragment must be non-null.
        mTopFragment.onResume();
        if (mTopFragment instanceof InfoFragment) {
            ((InfoFragment) mTopFragment).callChildFragmentResume();
        }
        if (mTopFragment instanceof PontaResearchFragment) {
            ((PontaResearchFragment) mTopFragment).callChildFragmentResume();
        }
    }

    /**
     * Cancels the point icon animation if it is running.
     */
    @Override
    public void cancelPontaPointIconAnimation() {
        DebugLog.log(getClass().getSimpleName(), "cancelPontaPointIconAnimation");
        // Cancels only while running; the listener added at start handles restoring the icon.
        if (this.mBinding.appBarMain.pontaPointAnimation.isAnimating()) {
            DebugLog.log(getClass().getSimpleName(), "cancel");
            this.mBinding.appBarMain.pontaPointAnimation.cancelAnimation();
        }
    }

    /**
     * Shows the animation view in place of the point icon and starts it.
     */
    @Override
    public void startPontaPointIconAnimation() {
        DebugLog.log(getClass().getSimpleName(), "startPontaPointIconAnimation");
        // The listener is added before play, so an end or cancel always swaps the icon back.
        this.mBinding.appBarMain.pontaPointAnimation.addAnimatorListener(mPontaPointIconAnimatorListener);
        this.mBinding.appBarMain.pontaPointIcon.setVisibility(View.INVISIBLE);
        this.mBinding.appBarMain.pontaPointAnimation.setVisibility(View.VISIBLE);

        this.mBinding.appBarMain.pontaPointAnimation.playAnimation();
    }

    /*
    プッシュまたはApp Linkによる遷移を開始する
     */
    @Override
    protected void pushOrAppLinkTransition() {
        // NO_TRANSITION and WEB each return early. Every other target clears the tab, then clicks
        // a bottom tab on the main thread, unless the presenter is disabled or the activity
        // paused.
        ScreenTransition target = mPresenter.getScreenTransition();
        if (target == ScreenTransition.NO_TRANSITION) {
            // the home skipped its load while the check ran: it loads now
            if (mTopFragment instanceof HomeFragment) AppUtils.runOnMainThread(this::callFragmentResume);
            return;
        }
        if (target == ScreenTransition.WEB) {
            AppUtils.runOnMainThread(() -> {
                if (BaseActivity.getPauseFlag() == true) {
                    return;
                }
                // Any payment login screen on top is closed before the presenter handles back
                // navigation.
                closeLoginAuPayIfNeed();
                mPresenter.handleBackNavigation(shouldNotMoveToHomeOnPushOrAppLink());
            });
            return;
        }
        // Cleared so the tab click below is not swallowed as a reselection of the current tab.
        currentTabId = 0;
        AppUtils.runOnMainThread(() -> {
            if (mPresenter.isBackPressEnabled() == false || BaseActivity.getPauseFlag() == true) {
                return;
            }
            switch (target) {
                case INFO_DETAIL:
                case HOME:
                case PONTA_RESEARCH:
                case INSTANT_WIN:
                case DAILY_MOVIE:
                case STAMP_CARD:
                case ID_CONNECT:
                case RANK_MYSELF:
                case RANK_HISTORY:
                case GIFT_CODE:
                case PURCHASE_CAMPAIGN:
                    if (!shouldNotMoveToHomeOnPushOrAppLink()) {
                        // performClick goes through the bottom navigation listener, which in turn
                        // calls defaultScreenChanged for the home tab.
                        mBinding.appBarMain.bottomNavigation.findViewById(Ids.navigation_home).performClick();
                    }
                    break;
                case BARCODE:
                    if (!shouldNotMoveToHomeOnPushOrAppLink()) {
                        // The barcode target also marks the presenter as loaded before opening
                        // home.
                        mPresenter.setLoaded(true);
                        mBinding.appBarMain.bottomNavigation.findViewById(Ids.navigation_home).performClick();
                    }
                    break;
                case COUPON:
                    // The coupon target switches tabs even when shouldNotMoveToHomeOnPushOrAppLink
                    // is true.
                    mBinding.appBarMain.bottomNavigation.findViewById(Ids.navigation_coupon).performClick();
                    break;
                default:
                    break;
            }
        });
    }

    /*
    Options Menuの設定とクリックリスナの設定
    BottomNavFragmentとクーポンタブのみ設定する
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only tab roots and the coupon tab set anything here. The coupon tab gets no items and
        // hides the points. Tab roots inflate the bell and rank actions and show the points. Other
        // screens leave the menu and the point display unchanged.
        if (isBottomNavFragment() || CouponTabHelper.isCouponTabFragment(mTopFragment)) {
            if (!isBottomNavFragment()) {
                updatePontaPointVisible(false);
            } else {
                getMenuInflater().inflate(Menus.main_menu, menu);
                MenuItem bellMenuItem = menu.findItem(Ids.action_notice);
                View actionView = bellMenuItem.getActionView();
                // Keeps the badge view so it can be updated later. It shows only when the
                // presenter reports unread notices.
                mBellBadgeView = actionView.findViewById(Ids.bell_badge);
                mBellBadgeView.setVisibility(mPresenter.hasUnread()
                        ? View.VISIBLE : View.INVISIBLE);
                actionView.setOnClickListener(view -> {
                    onScreenChanged(InfoFragment.newInstance(mPresenter.getTopScreenTag()));
                    AnalyticsLogger.getInstance().logBellNoticeTap(mTopFragment);
                    mOperationLog.logSelect(ScreenRoute.NOTICE.getRoute());
                });

                MenuItem rankMyselfItem = menu.findItem(Ids.action_rankMyself);
                View actionViewRank = rankMyselfItem.getActionView();
                actionViewRank.setOnClickListener(view -> {
                    mOperationLog.logSelect(ScreenRoute.HEADER_MY_RANK.getRoute());
                    // The header rank action records the front fragment's class name as its
                    // origin.
                    Fragment rankFragment = RankMyselfFragment.newInstance(mTopFragment.getClass().getSimpleName(), Analytics.EventDetailType.FROM_HEADER);
                    onReplaceFragment(rankFragment, true);
                });
                updatePontaPointVisible(true);
            }
        }
        boolean ret = super.onCreateOptionsMenu(menu);
        return ret;
    }

    public void performHomeClick() {
        // Already on the home tab, it pops back to the home fragment. Passing true as
        // isProcessKill avoids setting the back-transition flag. If no home fragment is found by
        // tag, one entry is popped instead.
        if (currentTabId == Ids.navigation_home) {
            onBackStack(HomeFragment.class.getSimpleName(), true);
        } else {
            mBinding.appBarMain.bottomNavigation.findViewById(Ids.navigation_home).performClick();
        }

    }

    public void showTutorialBGImage() {
        mBinding.appBarMain.tutorialBackgroundImage.setVisibility(View.VISIBLE);
        mScreenLog.logScreen(Screen.TUTORIAL_DUMMY.getScreenInfo());
    }

    @Override
    public void onPidObtained() {
        // Moves to the main thread; the presenter then refreshes the PID shown in the drawer.
        AppUtils.runOnMainThread(() -> mPresenter.updateDrawerPid());
    }

    @Override
    public void setDrawerPidText(String pid) {
        mBinding.profileHeaderInclude.pidText.setText(pid);
    }

    @Override
    public void onReplaceFragment(Fragment fragment, boolean addToBackStack) {
        // Forwards to the base class's replace, which the side menu and header actions also use.
        replaceFragmentScreenChanged(fragment, addToBackStack);
    }

    @Override
    public void onPontaPointObtained(String pontaPointText) {
        AppUtils.runOnMainThread(() -> {
            // Formats with the default locale's grouping, for example "12345" becomes "12,345" in
            // an English locale. Text that is null, not a number, or beyond int range, such as
            // "3000000000", throws, and the plain label is shown instead.
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            try {
                int pontaPointValue = Integer.parseInt(pontaPointText);
                mBinding.appBarMain.pontaPointText.setText(numberFormat.format(pontaPointValue));
            } catch (Exception ex) {
                //数値でない場合はラベルを表示する
                mBinding.appBarMain.pontaPointText.setText(getString(Strings.total_ponta_point_tv_text));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the presenter disables back press, no key reaches super.
        if (!mPresenter.isBackPressEnabled()) return false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mTopFragment != null) {
                // With an error view on top, back finishes the activity, except on the four listed
                // screens, which carry on below.
                if (mTopFragment.isErrorViewOn()) {
                    if (!(mTopFragment instanceof InfoFragment
                            || mTopFragment instanceof ImportantFragment
                            || mTopFragment instanceof StoreServiceFragment
                            || mTopFragment instanceof DailyMovieFragment)) {
                        finish();
                        return false;
                    }
                }
            }
            // A coupon detail goes back to the coupon list. The settings and common menu screens
            // go back to the top tag and reopen the side menu.
            if (CouponTabHelper.isCouponDetailFragment(mTopFragment)) {
                //Detail Screenが表示されている場合はCouponListまで戻す
                onBackStack(CouponTabFragment.class.getSimpleName());
                return false;
            } else if ((mTopFragment instanceof SettingMenuFragment) || mTopFragment instanceof CommonMenuContentFragment) {
                onBackStack(mPresenter.getTopScreenTag());
                drawSideMenu();
                return false;
            }
            // A tab root or the maintenance notice finishes the activity, and the key still goes
            // on to super.
            if (isBottomNavFragment() || mTopFragment instanceof MaintenanceNoticeFragment) {
                finish();
            }
            boolean ret = super.onKeyDown(keyCode, event);
            return ret;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
       // A new intent dismisses any tutorial dialog on the home screen.
       dismissTutorialDialog();
    }

    @Override
    public void onWebViewCloseButtonTapped(String screenID) {}
}
