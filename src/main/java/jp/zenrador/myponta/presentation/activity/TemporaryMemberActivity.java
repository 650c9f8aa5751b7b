/*
 * Hosts the screens shown to a temporary member: a drawer activity that swaps fragments in one
 * container, tags each one with its class simple name and keeps it on the back stack. Bottom tabs,
 * drawer items, the bell icon, pushes and presenter callbacks all go through screenChanged, and
 * onBackStack and onKeyDown unwind the stack by those same tags. The registration, login and help
 * tabs and the point area only open a registration-or-login dialog. A maintenance check started in
 * changeScreenIfNeeded ends in moveToMaintenanceNotice or onNotMaintenance, and only the latter
 * then runs the pending transition. mTopFragment, set through setTopFragmentForActivity, decides
 * how the toolbar, the menu and the back key behave.
 */
package jp.zenrador.myponta.presentation.activity;

import app.util.AppUtils;
import app.util.Analytics;
import app.util.UrlLauncher;

import analytics.ScreenOperationLogger;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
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
import jp.zenrador.myponta.presentation.fragment.ImportantFragment;
import jp.zenrador.myponta.presentation.fragment.InfoFragment;
import jp.zenrador.myponta.presentation.fragment.LoginAuFragment;
import jp.zenrador.myponta.presentation.fragment.LoginFragment;
import jp.zenrador.myponta.presentation.fragment.MaintenanceNoticeFragment;
import jp.zenrador.myponta.presentation.fragment.PontaCardRegisterFragment;
import jp.zenrador.myponta.presentation.fragment.PontaCardScannerFragment;
import jp.zenrador.myponta.presentation.fragment.PontaCardWebViewFragment;
import jp.zenrador.myponta.presentation.fragment.PontaStatusSelectFragment;
import jp.zenrador.myponta.presentation.fragment.SelectRecruitKddiLoginFragment;
import jp.zenrador.myponta.presentation.fragment.SettingMenuFragment;
import jp.zenrador.myponta.presentation.fragment.StoreServiceFragment;
import jp.zenrador.myponta.presentation.fragment.TemporaryMemberHomeFragment;
import jp.zenrador.myponta.presentation.fragment.TemporaryMemberMaintenanceNoticeFragment;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.MenuIds;
import app.res.StringIds;

import app.login.LoginHelper;

import app.common.ScreenTransition;
import app.common.ScreenRoute;

import app.binding.MenuDrawerBinding;

import app.dialog.MessageDialogFragment;

import app.presenter.PushPresenter;
import app.presenter.HomeScreenPresenter;

import app.callback.TemporaryMemberView;
import app.callback.PontaStampCardView;

/**
 * 仮会員画面
 * */
public class TemporaryMemberActivity extends BaseTabDrawerActivity implements TemporaryMemberView {
  /**
   * Assigned only in getContentView and read by every view getter below; onToolBarSet is the only
   * place that checks it for null.
   */
  private MenuDrawerBinding mBinding;
  /**
   * Injected presenter; it is also returned as the base class's push presenter and is detached in
   * onDestroy.
   */
  HomeScreenPresenter mPresenter;

  /**
   * Injected logger; it records drawer partner taps and taps on the bottom floating card.
   */
  ScreenOperationLogger mOperationLog;

  /**
   * ボトムナビゲーションの状態を取得する。
   *
   * @return true:ボトムナビゲーション表示中
   */
  private boolean isBottomNavFragment() {
    return isBottomNavFragment(mTopFragment);
  }

  /**
   * Shortcut overload that reuses uiLv as the toolbar visibility, with no drawable and
   * firstPageChanged false.
   */
  @Override
  public void onToolBarSet(int uiLv, @Nullable String title, final View.OnClickListener backEvent) {
    onToolBarSet(uiLv, uiLv, title, null, backEvent, false);
  }

  /**
   * ボトムナビゲーションの状態を取得する。
   *
   * @param fragment フラグメント
   * @return true:ボトムナビゲーション表示中
   */
  private boolean isBottomNavFragment(Object fragment) {
    // Only the home fragment counts as a bottom-navigation screen, so this test decides back-stack
    // clearing, the bell menu and finishing on back.
    return fragment instanceof TemporaryMemberHomeFragment;
  }

  @Override
  public void onToolBarSet(
      final int toolBarVisibility,
      final int uiLv,
      @Nullable final String title,
      @Nullable final Drawable drawable,
      final View.OnClickListener backEvent,
      final boolean firstPageChanged) {
    // Posted to the main thread so callers on any thread can use it; the null check skips the
    // update while the binding is not inflated.
    AppUtils.runOnMainThread(
        () -> {
          if (mBinding == null) {
            return;
          }
          // Level 0 is the top level, where the drawer can open and the points show; any other
          // level locks the drawer shut, hides the points and shows a back arrow only when
          // backEvent is given.
          if (uiLv == 0) {
            setUpMenuToggle();
            mBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            updatePontaPointVisible(true);
          } else {
            mBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            updatePontaPointVisible(false);
            if (backEvent != null) {
              mBinding.mainInclude.toolbar.setNavigationIcon(DrawableIds.toolbar_back);
              mBinding.mainInclude.toolbar.setNavigationOnClickListener(backEvent);
            } else {
              mBinding.mainInclude.toolbar.setNavigationIcon(null);
            }
          }
          setToolbarAndBottomNaviVisibility(toolBarVisibility, uiLv);
          setToolbarTitle(title);
        });
  }

  /**
   * ログイン処理中にバックキーが押された際にデータをクリアする。
   */
  private void clearDataOnBackIfLoginInProcess() {
    FragmentManager fragmentManager = getSupportFragmentManager();
    // && binds tighter than ||, so the back-stack check applies only to the status-select case.
    // The presenter resumes when the login-selection fragment is on top, or when the status-select
    // fragment is on top and the entry just below it is not the login-selection one. Index count -
    // 2 needs at least two back-stack entries.
    if (mTopFragment instanceof SelectRecruitKddiLoginFragment
        || mTopFragment instanceof PontaStatusSelectFragment
            && !fragmentManager
                .getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 2)
                .getName()
                .equals(SelectRecruitKddiLoginFragment.class.getSimpleName())) mPresenter.onResumeScreen();
  }

  /**
   * 必要があればHome画面のカードアニメーションをリセットする。
   */
  private void resetTopAnimationIfNeed() {
    // Flags the home fragment, when it is on top, so that it resets its card animation.
    if ((mTopFragment != null) && (mTopFragment instanceof TemporaryMemberHomeFragment))
      ((TemporaryMemberHomeFragment) mTopFragment).setShouldResetTopAnimation(true);
  }

  // 画面を切り替える
  private void screenChanged(final Object screen) {
    // controlBackStackChanged runs first for every screen, whether or not it is a fragment.
    controlBackStackChanged(screen);
    if (screen instanceof Fragment) {
      // Going home pops every back-stack entry (a null name with the inclusive flag), so home is
      // the only entry after the replace below.
      if (isBottomNavFragment(screen))
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE); // バックスタック全消し
      // Home and the login and card-registration flows replace the container's fragment. Every
      // other fragment is added on top, so the one beneath stays attached. Each entry is named and
      // tagged with the class simple name, which is the key onBackStack later looks up.
      if (isBottomNavFragment(screen)
          || screen instanceof SelectRecruitKddiLoginFragment
          || screen instanceof PontaStatusSelectFragment
          || screen instanceof PontaCardScannerFragment
          || screen instanceof PontaCardRegisterFragment
          || screen instanceof LoginFragment
          || screen instanceof LoginAuFragment) {
        resetTopAnimationIfNeed();
        getSupportFragmentManager()
            .beginTransaction()
            .addToBackStack(screen.getClass().getSimpleName())
            .replace(
                ResourceIds.fragmentContainer,
                (Fragment) screen,
                screen.getClass().getSimpleName())
            .commit();
      } else {
        getSupportFragmentManager()
            .beginTransaction()
            .addToBackStack(screen.getClass().getSimpleName())
            .add(
                ResourceIds.fragmentContainer,
                (Fragment) screen,
                screen.getClass().getSimpleName())
            .commit();
      }
    } else {
      // Screens that are not fragments go to the base class handler.
      defaultScreenChanged(screen);
    }
  }

  /**
   * The dialog has no title, and only the positive button acts, by calling
   * handleTemporaryMemberHome on the presenter.
   */
  private void showRegistrationOrLoginDialog() {
    MessageDialogFragment dialog =
        MessageDialogFragment.newInstance(
            null,
            getResources().getString(StringIds.registrationOrLoginDialogMessage),
            getResources().getString(StringIds.registrationOrLoginDialogPositive),
            getResources().getString(StringIds.registrationOrLoginDialogNegative));
    dialog.setPositiveListener(
        (f, buttonId) -> {
          if (buttonId == DialogInterface.BUTTON_POSITIVE) {
            mPresenter.handleTemporaryMemberHome();
          }
        });
    dialog.showDialog(getSupportFragmentManager());
  }

  @Override
  public void callFragmentResume() {
    // Calls onResume on the top fragment by hand, so a top fragment must be set; InfoFragment also
    // passes the call on to its child fragments.
    mTopFragment.onResume();
    if (mTopFragment instanceof InfoFragment)
      ((InfoFragment) mTopFragment).callChildFragmentResume();
  }

  @Override
  protected void changeScreenIfNeeded() {
    // Runs only when the presenter has a valid target screen and no login is in progress.
    // moveToMaintenanceNotice or onNotMaintenance, whichever the fetch ends in, clears the flag
    // set here and the fragment's access state.
    if (mPresenter.hasValidTargetScreen() && !LoginHelper.isLoginInProcess(this)) {
      mIsProcessingGetMaintenanceNoticeJson = true;
      if (mTopFragment != null) mTopFragment.onStartAccessFromActivity();
      mPresenter.fetchMaintenance();
    }
  }

  @Override
  public void forceShowToolbar() {
  }

  @Override
  protected AppBarLayout getAppBarLayout() {
    return mBinding.mainInclude.appBarLayout;
  }

  @Override
  protected PushPresenter getBaseTabDrawerActivityPresenter() {
    // The home presenter also serves as the base class's push presenter.
    return mPresenter;
  }

  @Override
  protected NavigationBarView.OnItemSelectedListener getBottomNaviListener() {
    // Without a valid target screen, a disabled bottom bar ignores the tap; otherwise the
    // presenter opens the login campaign for the item, and the normal handling below still runs.
    return item -> {
      if (!mPresenter.hasValidTargetScreen()) {
        if (!isBottomViewEnabled()) {
          return false;
        }
        mPresenter.openLoginCampaign(item.getItemId());
      }

      int itemId = item.getItemId();
      // Home builds a new home fragment on each tap and records its class name as the top-screen
      // tag that later back navigation and web view callers use.
      if (itemId == ResourceIds.tabHome) { // ホーム
        TemporaryMemberHomeFragment fragment = TemporaryMemberHomeFragment.newInstance();
        screenChanged(fragment);
        mPresenter.setTopScreenTag(fragment.getClass().getSimpleName());
      } else if (itemId == ResourceIds.tabRegistration) {
        showRegistrationOrLoginDialog();
        mPresenter.trackRegistrationLogin(
            TemporaryMemberActivity.this.getClass().getSimpleName(), "from_tab_bar_P040301");
      } else if (itemId == ResourceIds.tabNoAction) { // 何もしない
      } else if (itemId == ResourceIds.tabLogin) {
        showRegistrationOrLoginDialog();
        mPresenter.trackRegistrationLogin(
            TemporaryMemberActivity.this.getClass().getSimpleName(), "from_tab_bar_P020100");
      } else if (itemId == ResourceIds.tabHelp) {
        showRegistrationOrLoginDialog();
        mPresenter.trackRegistrationLogin(
            TemporaryMemberActivity.this.getClass().getSimpleName(), "from_tab_bar_P020200");
      }

      // Returning false keeps the tapped item from being shown as selected, whichever branch ran.
      return false;
    };
  }

  @Override
  protected BottomNavigationView getBottomNavigationView() {
    return mBinding.mainInclude.bottomNavigation;
  }

  @Override
  protected View getContentView() {
    // onCreate reads the binding right after super.onCreate, so it relies on this method having
    // run by then.
    mBinding = MenuDrawerBinding.inflate(getLayoutInflater());
    return mBinding.getRoot();
  }

  @Override
  protected DrawerLayout getDrawerLayout() {
    return mBinding.drawerLayout;
  }

  /**
   * サイドナビゲーションを取得する。
   *
   * @return サイドナビゲーション
   */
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
    return mBinding.mainInclude.pontaCardBottomFloat;
  }

  @NonNull
  @Override
  protected View getPontaCardBottomFloatBackground() {
    return mBinding.mainInclude.pontaCardBottomFloatBackground;
  }

  @Override
  protected ImageView getPontaPointIcon() {
    return mBinding.mainInclude.pontaPointIcon;
  }

  @Override
  protected View getPontaPointTapArea() {
    return mBinding.mainInclude.pontaPointTapArea;
  }

  @Override
  protected TextView getPontaPointTextview() {
    return mBinding.mainInclude.pontaPointText;
  }

  @Override
  protected ImageView getTitleImage() {
    return mBinding.mainInclude.titleImage;
  }

  @Override
  protected TextView getTitleText() {
    return mBinding.mainInclude.titleText;
  }

  @Override
  protected Toolbar getToolbar() {
    return mBinding.mainInclude.toolbar;
  }

  @Override
  protected TextView getVersionText() {
    return mBinding.footerInclude.versionText;
  }

  @Override
  protected ViewBinding getViewBinding() {
    return mBinding;
  }

  @Override
  protected void handleTapPontaCardBottomFloat() {
    // ログのみ記録する。
    mOperationLog.logSelect(ScreenRoute.SHOW_OLB_BARCODE.getRoute());
  }

  public boolean isOpenDrawer() {
    // True when the drawer on the start edge is open.
    return mBinding.drawerLayout.isDrawerOpen(Gravity.START);
  }

  @Override
  protected boolean moveOnNavigationItemSelected(@NonNull MenuItem item) {
    // Partner, FAQ and settings open a fragment; any other item opens nothing but is still
    // reported as handled by returning true.
    BaseFragment targetFlagment = null;
    int itemId = item.getItemId();
    if (itemId == ResourceIds.menuPartner) { // 提携先ご案内
      mOperationLog.logSelect(ScreenRoute.MENU_PARTNER.getRoute());
      targetFlagment =
          StoreServiceFragment.newInstance(
              mPresenter.getTopScreenTag(),
              Analytics.EventDetailType.FROM_SIDE_MENU.toString());
    } else if (itemId == ResourceIds.menuFaq) { // よくある質問
      // The FAQ opens in an in-app web view as a first-layer page, with the current top-screen tag
      // as its caller.
      targetFlagment =
          PontaCardWebViewFragment.newInstance(
              "https://faq.example/category/9ac27f4e-fed6-461e-bc12-3919b1490ed0?openExternalBrowser=0",
              PontaStampCardView.ImgBackSource.WEBVIEW_FROM_FIRST_LAYER,
              mPresenter.getTopScreenTag());
    } else if (itemId == ResourceIds.menuSettings) { // 設定
      targetFlagment = SettingMenuFragment.newInstance(mPresenter.getTopScreenTag());
    }
    if (targetFlagment != null) screenChanged(targetFlagment);
    return true;
  }

  @Override
  public void moveToHomeOnPushOrAppLink() {
    super.moveToHomeOnPushOrAppLink();
  }

  @Override
  public void moveToMaintenanceNotice(
      MaintenanceJsonResponse.MaintenanceType maintenanceType) {
    // Clears the flag set in changeScreenIfNeeded and ends the top fragment's access state; the
    // notice is shown only when BaseActivity.getPauseFlag() is false.
    mIsProcessingGetMaintenanceNoticeJson = false;
    if (mTopFragment != null) mTopFragment.onFinishAccess(false);
    if (!BaseActivity.getPauseFlag())
      screenChanged(TemporaryMemberMaintenanceNoticeFragment.newInstance(maintenanceType));
  }

  @Override
  public void moveToPontaCardWebViewByGreenPontaAction(String url) {
    screenChanged(
      PontaCardWebViewFragment.newInstance(
        url, PontaStampCardView.ImgBackSource.NOTIFICATION, mPresenter.getTopScreenTag()));
  }

  @Override
  public void moveToPontaCardWebViewOnPush(String url) {
    // With no fragment on top, the selected card is clicked first. mTopFragment is read again
    // afterwards, and if it is still null the web view records the home fragment as its caller.
    if (mTopFragment == null) performSelectedCardClick(true);
    PontaCardWebViewFragment fragment =
        mTopFragment == null
            ? PontaCardWebViewFragment.newInstance(
            url,
            PontaStampCardView.ImgBackSource.NOTIFICATION,
            TemporaryMemberHomeFragment.class.getSimpleName())
            : PontaCardWebViewFragment.newInstance(
            url,
            PontaStampCardView.ImgBackSource.NOTIFICATION,
            mTopFragment.getClass().getSimpleName());
    screenChanged(fragment);
  }

  @Override
  public void moveToSelectRecruitKddiLogin() {
    screenChanged(SelectRecruitKddiLoginFragment.newInstance());
  }

  @Override
  public void moveToWebBrowser(String url) {
    // Hands the URL to UrlLauncher instead of opening it inside this activity.
    UrlLauncher.openUrl(url, this);
  }

  @Override
  public void onBackStack(@Nullable String tag, boolean isSystemBack) {
    // Login-flow data is cleared before any popping, while the top fragment is still the one being
    // left.
    clearDataOnBackIfLoginInProcess();
    FragmentManager fragmentManager = getSupportFragmentManager();
    // When the tag's fragment exists, pops down to its entry and keeps it, since flag 0 is not
    // inclusive; for example, stack Home, Info, Setting with tag Home leaves only Home.
    if (!AppUtils.isBlank(tag)) {
      Fragment topFragment = fragmentManager.findFragmentByTag(tag);
      if (topFragment != null) {
        // Only back navigation from the UI is marked as a back transition, not the system back
        // key.
        if (!isSystemBack) mPresenter.setBackTransition(true);
        // Coming home after a web view opened from home was closed (see
        // onWebViewCloseButtonTapped) resets the card animation once and clears the refreshing
        // flag.
        if (topFragment instanceof TemporaryMemberHomeFragment
            && mPresenter.isRefreshing()) {
          ((TemporaryMemberHomeFragment) topFragment).resetTopAnimation();
          mPresenter.setRefreshing(false);
        }
        fragmentManager.popBackStack(tag, 0);
        return;
      }
    }
    // Without a usable tag, one entry is popped; with one entry or none left, the activity
    // finishes.
    if (fragmentManager.getBackStackEntryCount() > 1) {
      if (!isSystemBack) mPresenter.setBackTransition(true);
      fragmentManager.popBackStack();
    } else finish();
  }

  @Override
  public void onBackStackChangedOnBaseFragment() {
    mPresenter.resumeIfPending();
  }

  @Override
  public void onCardDisplay() {
  }

  @Override
  public void onCardlessObtained(boolean hasCardless) {
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Tapping the point area opens the registration-or-login dialog and tracks the tap with the
    // from_point label.
    mBinding.mainInclude.pontaPointTapArea.setOnClickListener(
            v -> {
              showRegistrationOrLoginDialog();
              mPresenter.trackRegistrationLogin(
                      TemporaryMemberActivity.this.getClass().getSimpleName(), "from_point");
            });

    // On recreation the top-screen tag saved in onSaveInstanceState is restored, and if the last
    // fragment in the list is the login fragment checked below, the back stack is popped once.
    if (savedInstanceState != null) {
      mPresenter.setTopScreenTag(savedInstanceState.getString("topscreenTag"));
      FragmentManager fragmentManager = getSupportFragmentManager();
      List<Fragment> fragmentList = fragmentManager.getFragments();
      if (!fragmentList.isEmpty()
          && fragmentList.get(fragmentList.size() - 1) instanceof LoginAuFragment)
        fragmentManager.popBackStack();
    } else {
      // On a fresh start with no valid target screen, the selected card is clicked right away.
      if (!mPresenter.hasValidTargetScreen()) performSelectedCardClick(false);
    }
    // Registers this activity with the presenter before asking it to refresh the drawer.
    mPresenter.setContract(this);
    mPresenter.updateDrawerInfo();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Away from home, no menu is inflated and the points are hidden. On home, the bell badge shows
    // when the presenter reports unread items, and INVISIBLE keeps the badge's space.
    if (!isBottomNavFragment()) updatePontaPointVisible(false);
    else {
      getMenuInflater().inflate(MenuIds.menu_notification, menu);
      MenuItem addBellIconItem = menu.findItem(ResourceIds.menuBell);
      View actionView = addBellIconItem.getActionView();
      mBellBadgeView = actionView.findViewById(ResourceIds.notificationBadge);
      mBellBadgeView.setVisibility(mPresenter.hasUnread() ? View.VISIBLE : View.INVISIBLE);
      actionView.setOnClickListener(
          v -> {
            // The bell opens the notice list with the current top-screen tag and then passes
            // mTopFragment to the presenter.
            screenChanged(InfoFragment.newInstance(mPresenter.getTopScreenTag()));
            mPresenter.openNoticeScreen(mTopFragment);
          });
      updatePontaPointVisible(true);
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy() {
    // Detaches the presenter before the base teardown.
    mPresenter.detach();
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // While the presenter disables back presses, every key goes unhandled and the base class never
    // sees it.
    if (!mPresenter.isBackPressEnabled()) {
      return false;
    }
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        clearDataOnBackIfLoginInProcess();
        // A top fragment showing its error view closes the activity, except the notice, important
        // and store-service screens, which fall through to the normal back handling.
        if (mTopFragment != null
            && mTopFragment.isErrorViewOn()
            && !(mTopFragment instanceof InfoFragment)
            && !(mTopFragment instanceof ImportantFragment)
            && !(mTopFragment instanceof StoreServiceFragment)) {
          finish();
          return false;
        } else if (mTopFragment instanceof SettingMenuFragment) {
          // Settings goes back to the saved top screen and redraws the side menu; returning false
          // here keeps the base class from handling the same key.
          onBackStack(mPresenter.getTopScreenTag());
          drawSideMenu();
          return false;
        } else {
          // Home and both maintenance notices finish the activity, and super.onKeyDown still runs
          // after the break.
          if (isBottomNavFragment()
              || mTopFragment instanceof MaintenanceNoticeFragment
              || mTopFragment instanceof TemporaryMemberMaintenanceNoticeFragment) finish();
        }
        break;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onNotMaintenance() {
    // Ends the maintenance check like moveToMaintenanceNotice, then runs the pending transition
    // only when the pause flag is false.
    mIsProcessingGetMaintenanceNoticeJson = false;
    if (mTopFragment != null) mTopFragment.onFinishAccess(false);
    if (!BaseActivity.getPauseFlag()) pushOrAppLinkTransition();
  }

  @Override
  public void onPIMflagObtained(boolean pimFlag) {
  }

  @Override
  public void onPidObtained() {
  }

  @Override
  public void onPontaPointObtained(String point) {
    // Formats with the default locale's grouping, so "12345" becomes "12,345" in an English or
    // Japanese locale. A null, non-numeric or out-of-int-range value throws, and the unavailable
    // text is shown instead.
    NumberFormat nf = NumberFormat.getNumberInstance();
    try {
      String value = nf.format(Integer.parseInt(point));
      setPointText(value);
    } catch (Exception e) {
      setPointText(null);
    }
  }

  @Override
  public void onProfileObtained() {
  }

  @Override
  public void onReplaceFragment(Fragment fragment, boolean addToBackStack) {
    // Flags a home fragment on top to reset its animation before the base class swaps in the new
    // fragment.
    resetTopAnimationIfNeed();
    replaceFragmentScreenChanged(fragment, addToBackStack);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reattaches the presenter on every resume, after the base class has resumed.
    mPresenter.attachActivity(this);
  }

  @Override
  protected void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saved under the same key that onCreate reads on recreation.
    outState.putString("topscreenTag", mPresenter.getTopScreenTag());
    FragmentManager fragmentManager = getSupportFragmentManager();
    for (Fragment fragment : fragmentManager.getFragments()) fragmentManager.saveFragmentInstanceState(fragment);
  }

  @Override
  public void onScreenChanged(@NonNull Object screen) {
    screenChanged(screen);
  }

  @Override
  public void onSetToolbarScrollFlag(int scrollFlag) {
  }

  @Override
  public void onWebViewCloseButtonTapped(String webViewCaller) {
    // Only a web view opened from home sets the refreshing flag, which onBackStack consumes when
    // it returns home.
    if (TemporaryMemberHomeFragment.class.getSimpleName().equals(webViewCaller))
      mPresenter.setRefreshing(true);
  }

  @Override
  protected void pushOrAppLinkTransition() {
    // The order matters. WEB goes to the presenter even when shouldNotMoveToHomeOnPushOrAppLink is
    // true. Other targets need a valid target screen and that check to be false. BARCODE then
    // clicks the selected card, and anything else taps the home tab.
    ScreenTransition st = mPresenter.getTargetScreen();
    if (st != ScreenTransition.NO_TRANSITION) {
      if (st == ScreenTransition.WEB) {
        mPresenter.handleBackNavigation(shouldNotMoveToHomeOnPushOrAppLink());
      } else if (!mPresenter.hasValidTargetScreen() || shouldNotMoveToHomeOnPushOrAppLink()) {
        // 何もしない
      } else if (st.equals(ScreenTransition.BARCODE)) {
        performSelectedCardClick(false);
      } else {
        // Clicking the tab view goes through the bottom-navigation listener, whose home branch
        // builds the home fragment.
        View homeNav = mBinding.mainInclude.bottomNavigation.findViewById(ResourceIds.tabHome);
        homeNav.performClick();
      }
    }
  }

  @Override
  public void setDrawerPidText(String pid) {
    mBinding.footerInclude.pidText.setText(pid);
  }

  public void setPointText(@Nullable String point) {
    // Null shows the point-unavailable string; onPontaPointObtained passes null when parsing
    // fails.
    if (point == null) mBinding.mainInclude.pontaPointText.setText(getString(StringIds.pointUnavailable));
    else mBinding.mainInclude.pontaPointText.setText(point);
  }

  @Override
  public void setTopFragmentForActivity(Fragment topFragment) {
    // Values that are not a BaseFragment are ignored, which leaves the previous top fragment in
    // place.
    if (topFragment instanceof BaseFragment) mTopFragment = (BaseFragment) topFragment;
  }

  @Override
  public void showDrawerOlbSecurityCode(String securityCode) {
    mBinding.footerInclude.olbSecurityCode.setText(securityCode);
  }

  @Override
  public void showUUIDErrorScreenOnTemporaryMemberHome() {
    // Shows the error screen only when the home fragment is on top; otherwise nothing happens.
    if (mTopFragment instanceof TemporaryMemberHomeFragment)
      ((TemporaryMemberHomeFragment) mTopFragment).showUUIDErrorScreen();
  }
}
