/*
 * Hosts the app's fragment screens and acts on callbacks from BaseFragment to swap screens, pop
 * the back stack, set the toolbar and track the top fragment. On first creation, onCreate reads
 * boolean intent extras to pick the first screen, and shows the splash screen if none is set.
 * Later intents from onNewIntent go to the injected NotificationIntentHandler. Several members
 * share state: onBackStack sets isPopBackStack and onBackStackChangedOnBaseFragment consumes it;
 * the contextControl pair toggles isDeviceKeyEnabled, which onBackPressed checks;
 * setTopFragmentForActivity sets mTopFragment, which setToolbar reads. mBinding exists only after
 * getContentView runs, and mPresenter must be injected before onCreate.
 */
package jp.zenrador.myponta.presentation.activity;

import app.util.PerfTraceManager;
import app.util.ScreenBrightness;
import app.util.SharedPrefs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.adjust.sdk.Adjust;
import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

import jp.zenrador.myponta.common.AuIdLoginManager;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.presentation.fragment.BaseFragment;
import jp.zenrador.myponta.presentation.fragment.LoginAuFragment;
import jp.zenrador.myponta.presentation.fragment.LoginTopFragment;
import jp.zenrador.myponta.presentation.fragment.MaintenanceNoticeFragment;
import jp.zenrador.myponta.presentation.fragment.OlaAuthFragment;
import jp.zenrador.myponta.presentation.fragment.OlaLoginTopFragment;
import jp.zenrador.myponta.presentation.fragment.PlacardStatusSelectFragment;
import jp.zenrador.myponta.presentation.fragment.SelectRecruitKddiLoginFragment;
import jp.zenrador.myponta.presentation.fragment.SplashFragment;
import jp.zenrador.myponta.presentation.fragment.TemporaryMemberMaintenanceNoticeFragment;

import res.ColorIds;
import app.res.DrawableIds;
import app.res.StringIds;

import app.login.LoginHelper;

import app.binding.AppBarToolbarBinding;

import app.presenter.NotificationIntentHandler;

import app.callback.SplashNavigator;

/**
 * アプリのメイン画面。<BR>
 */
public class MainActivity extends BaseActivity
    implements BaseFragment.OnScreenChangeListener, SplashNavigator {

  /**
   * Sentinel back-stack name: onBackStack treats it as a request to pop every entry, not as the
   * name of an entry to pop back to.
   */
  public static final String KEY_CLEAR_BACKSTACK = "clear_backstack";
  /**
   * Opens LoginTopFragment without the logout dialog; onCreate checks it only after the three
   * logout extras are all false.
   */
  public static final String KEY_LOGIN_TOP = "key_login_top";
  /**
   * The three logout extras are checked in this order on first creation, and the first true one
   * wins; each picks a start fragment and then shows the logout dialog.
   */
  public static final String KEY_LOGOUT = "key_logout";
  public static final String KEY_LOGOUT_OLA = "key_logout_ola";
  public static final String KEY_LOGOUT_OLA_PLACARD = "key_logout_ola_placard";
  /**
   * Bundle key for the tag of the last fragment in the manager's list at save time; nothing in
   * this class reads it back.
   */
  public static final String KEY_TOP_FRAGMENT = "key_top_fragment";

  /**
   * Set when a pop happens while a maintenance-notice fragment is present;
   * onBackStackChangedOnBaseFragment reads it and then always resets it.
   */
  private boolean isPopBackStack;
  /**
   * False between contextControlOnAccessStarted and contextControlOnAccessFinished; onBackPressed
   * does nothing while it is false.
   */
  private boolean isDeviceKeyEnabled = true;

  /**
   * Assigned only in getContentView and null before that, which is why the contextControl methods
   * check it.
   */
  private AppBarToolbarBinding mBinding;

  /**
   * Set through MainActivity_MembersInjector; onCreate calls setContract on it first thing after
   * super, and onDestroy clears the contract.
   */
  NotificationIntentHandler mPresenter;

  @Override
  public void onSetToolbarScrollFlag(int flags) { /*nop*/ }

  @Override
  public void onScreenChanged(Object screen) {
    defaultScreenChanged(screen);
  }

  @Override
  public void onAddFragment(Fragment fragment) {
    addFragmentScreenChanged(fragment);
  }

  @Override
  public void onReplaceFragment(Fragment fragment, boolean toDpPrmPaletteAdd) {
    replaceFragmentScreenChanged(fragment, toDpPrmPaletteAdd);
  }

  /**
   * A non-null name pops to that entry and keeps it (flag 0), and the clear sentinel pops
   * everything inclusively. A null name pops one entry when more than one exists; otherwise it
   * finishes the activity. For example, a count of 1 leads to finish().
   */
  @Override
  public void onBackStack(@Nullable String backStackName) {
    if (backStackName != null) {
      if (backStackName.equals(MainActivity.KEY_CLEAR_BACKSTACK)) {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
      } else {
        getSupportFragmentManager().popBackStack(backStackName, 0);
      }
      return;
    }

    if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
      // The scan covers every fragment the manager holds, not just the top one, so a maintenance
      // notice anywhere marks this pop.
      for (Fragment fragment : getSupportFragmentManager().getFragments()) {
        if (fragment instanceof MaintenanceNoticeFragment
            || fragment instanceof TemporaryMemberMaintenanceNoticeFragment) {
          isPopBackStack = true;
          break;
        }
      }
      getSupportFragmentManager().popBackStack();
    } else {
      finish();
    }
  }

  /**
   * The reparse flag is ignored; only the tag is passed on.
   */
  @Override
  public void onBackStack(@Nullable String tag, boolean reparse) {
    onBackStack(tag);
  }

  /**
   * Both overloads ignore the listener argument and always pass true, so the back icon depends
   * only on mTopFragment.
   */
  @Override
  public void onToolBarSet(int visibility, @Nullable String title, View.OnClickListener listener) {
    setToolbar(visibility, title, true);
  }

  /**
   * The icon, centerLogo and useHome arguments are not used.
   */
  @Override
  public void onToolBarSet(int visibility, int icon, @Nullable String title, @Nullable Drawable centerLogo, View.OnClickListener listener, boolean useHome) {
    setToolbar(visibility, title, true);
  }

  /**
   * Passes the intent's data URI to Adjust's deep-link tracking; an intent without data does
   * nothing.
   */
  private void handleAdjustIntent(Intent intent) {
    final Uri uri = intent.getData();
    if (uri == null) {
      return;
    }

    Adjust.appWillOpenUrl(uri, getApplicationContext());
  }

  /**
   * Only ACTION_VIEW intents that carry data are recorded as app links; any other action is
   * ignored.
   */
  private void setAppLinkInfo(final Intent intent) {
    final String action = intent.getAction();
    Uri uri = intent.getData();
    if (Intent.ACTION_VIEW.equals(action) && uri != null) {
      NotificationRepository.getInstance(this).setFromAppLink(uri);
    }
  }

  private void setStatusBarColor() {
    // This adds a view in the status-bar colour at the top of the window, once: its height is taken
    // from the insets passed in, not fixed.
    ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), (view, insets) -> {
      // With a top inset of, say, 80 px, the added view is full width, 80 px tall, and pinned to
      // the top.
      final Insets inset = insets.getInsets(WindowInsetsCompat.Type.statusBars());
      View statusBarView = new View(MainActivity.this);
      statusBarView.setBackgroundColor(ContextCompat.getColor(MainActivity.this, ColorIds.statusBarBackground));
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          inset.top);
      params.gravity = Gravity.TOP;
      getWindow().addContentView(statusBarView, params);
      ViewCompat.setOnApplyWindowInsetsListener(view, null);
      // The insets are returned unconsumed, so other views still receive them.
      return insets;
    });
  }

  private void setToolbar(int visibility, @Nullable String title, boolean hasOnClickListener){
    if (hasOnClickListener) {
      // A null or other type of mTopFragment fails both instanceof checks, so the back icon is
      // shown.
      boolean hideBackButton = (mTopFragment instanceof SelectRecruitKddiLoginFragment
          && ((SelectRecruitKddiLoginFragment) mTopFragment).shouldHideToolbarBackButton())
          || (mTopFragment instanceof OlaAuthFragment && ((OlaAuthFragment) mTopFragment).shouldHideToolbarBackButton());
      if (!hideBackButton) {
        mBinding.toolbar.setNavigationIcon(DrawableIds.navigationIcon);
        // The icon's click runs the same path as a null back request: pop one entry, or finish.
        mBinding.toolbar.setNavigationOnClickListener(view -> onBackStack(null));
      } else {
        mBinding.toolbar.setNavigationIcon(null);
      }
    } else {
      mBinding.toolbar.setNavigationIcon(null);
    }

    // Title and visibility are applied in every branch, whatever happens to the icon.
    mBinding.toolbar.setTitle(title);
    mBinding.toolbar.setVisibility(visibility);
  }

  /**
   * One-button dialog with an empty title; both the button and a cancel just dismiss it, with no
   * other action.
   */
  private void showLogoutDialog() {
    AlertDialog alertDialog = new AlertDialog.Builder(this)
        .setTitle("")
        .setMessage(StringIds.logoutDialogMessage)
        .setPositiveButton(StringIds.logoutDialogButton, (dialog, which) -> dialog.dismiss())
        .setCancelable(true)
        .setOnCancelListener(DialogInterface::dismiss)
        .create();

    alertDialog.show();
  }


  @Override
  public void contextControlOnAccessStarted() {
    if (mBinding != null) {
      mBinding.toolbar.setNavigationOnClickListener(null);
    }
    isDeviceKeyEnabled = false;
  }

  @Override
  public void contextControlOnAccessFinished() {
    if (mBinding != null) {
      mBinding.toolbar.setNavigationOnClickListener(view -> onBackStack(null));
    }
    isDeviceKeyEnabled = true;
  }

  @Override
  public void drawSideMenu() { /*nop*/ }

  @Override
  public void forceShowToolbar() { /*nop*/ }

  @Override
  public void onWebViewCloseButtonTapped(String fragmentTag) { /*nop*/ }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Gives ScreenBrightness the window before any screen is shown.
    ScreenBrightness.setWindow(getWindow());

    mPresenter.setContract(this);
    setAppLinkInfo(getIntent());
    handleAdjustIntent(getIntent());

    // au認証処理中のフラグが残っている場合は認証をキャンセルし、フラグを戻す
    if (BaseFragment.isInAuAuthProcess) {
      // Built with null arguments only to cancel the stale auth; the static flag is then cleared
      // so later screens don't see it.
      AuIdLoginManager auIdLoginManager = new AuIdLoginManager(null, null);
      auIdLoginManager.cancelInForeground();
      BaseFragment.setAuAuthTokenFlag(false);
    }

    // On restore, the fragment manager brings back the screens, so only the LoginAuFragment case
    // needs handling.
    if (savedInstanceState == null) {
      if (getIntent().getBooleanExtra(KEY_LOGOUT, false)) {
        onReplaceFragment(LoginTopFragment.newInstance(), true);
        showLogoutDialog();
        // Each early return skips the splash screen and the launch trace.
        return;
      }
      else if (getIntent().getBooleanExtra(KEY_LOGOUT_OLA, false)) {
        onReplaceFragment(OlaLoginTopFragment.newInstance(), true);
        showLogoutDialog();
        return;
      }
      else if (getIntent().getBooleanExtra(KEY_LOGOUT_OLA_PLACARD, false)) {
        onReplaceFragment(PlacardStatusSelectFragment.newInstance(), true);
        showLogoutDialog();
        return;
      } else if (getIntent().getBooleanExtra(KEY_LOGIN_TOP, false)) {
        onReplaceFragment(LoginTopFragment.newInstance(), true);
        return;
      }

      defaultScreenChanged(SplashFragment.newInstance());

      // && binds tighter than ||, so the trace starts if the user is logged in with selected card
      // 0 and no valid target screen, or if the legacy login check is true on its own.
      if (TextUtils.equals(UserRepository.getInstance(this).getLoginStatus(), LoginHelper.LoginStatus.LOGGEDIN.name())
          && UserRepository.getInstance(this).getSelectedCard() == 0
          && !NotificationRepository.getInstance(this).hasValidTargetScreen()
          || SharedPrefs.isLoggedInLegacy(this)) {
        PerfTraceManager.getInstance().startTrace(PerfTraceManager.PerfTraceName.LAUNCH_APPLICATION);
      }
    } else {
      FragmentManager fm = getSupportFragmentManager();
      List<Fragment> fragments = fm.getFragments();
      // Only the last fragment in the list is checked; if it is a LoginAuFragment, one back-stack
      // entry is popped.
      if (!fragments.isEmpty() && fragments.get(fragments.size() - 1) instanceof LoginAuFragment) {
        fm.popBackStack();
      }
    }
  }

  @Override
  protected void onNewIntent(final Intent intent) {
    super.onNewIntent(intent);

    mPresenter.trackIntent(intent);

    // Notification、ブラウザ等外部アプリからの遷移制御
    if (mPresenter.hasTargetScreen(this, intent)) {
      mPresenter.handleNotificationIntent(this, intent);
    } else {
      setAppLinkInfo(intent);
    }

    handleAdjustIntent(intent);
    mPresenter.checkSplashRedirect();
  }

  /**
   * Dereferences mBinding, so it is only valid after getContentView has run.
   */
  @Override
  protected AppBarLayout getAppBarLayout() { return mBinding.appBarLayout; }

  @Override
  protected Toolbar getToolbar() {
    return mBinding.toolbar;
  }

  @Override
  protected View getContentView() {
    // The only place mBinding is created; calling this again replaces the binding.
    mBinding = AppBarToolbarBinding.inflate(getLayoutInflater());
    return mBinding.getRoot();
  }

  @Override
  protected void onDestroy() {
    mPresenter.clearContract();
    super.onDestroy();
  }

  @Override
  public void onBackFromPushedNotification(String title) { /*nop*/ }

  @Override
  public void onCardDisplay() {
    // no action.
  }

  @Override
  public void onCardFragmentDisplayed(boolean isSameCard, String cardName) {
    // no action.
  }

  @Override
  public void onBackStackChangedOnBaseFragment() {
    // When a maintenance notice was popped and no maintenance screen is showing, the first
    // BaseFragment in list order gets onResume called directly, once per flagged pop.
    if (this.isPopBackStack
        && !BaseFragment.isDisplayingMaintenanceScreen) {
      List<Fragment> fragments = getSupportFragmentManager().getFragments();
      for (Fragment fragment : fragments) {
        if (fragment instanceof BaseFragment) {
          ((BaseFragment) fragment).onResume();
          break;
        }
      }
    }
    this.isPopBackStack = false;
  }

  @Override
  public void moveToSplashScreen() {
    // Clears the maintenance flag first, then empties the back stack before adding the splash
    // screen.
    BaseFragment.isDisplayingMaintenanceScreen = false;
    onBackStack(KEY_CLEAR_BACKSTACK);
    defaultScreenChanged(SplashFragment.newInstance());
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      List<Fragment> fragments = getSupportFragmentManager().getFragments();
      Fragment fragment = fragments.get(getSupportFragmentManager().getFragments().size() - 1);
      // The activity finishes when the top fragment is a maintenance notice, but the event is
      // still passed to super.
      if (fragment instanceof MaintenanceNoticeFragment
          || fragment instanceof TemporaryMemberMaintenanceNoticeFragment) {
        this.finish();
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onBackPressed() {
    // アクセス処理中は戻るを実行できないように、無効にする
    if (!isDeviceKeyEnabled) {
      return;
    }
    List<Fragment> fragments = getSupportFragmentManager().getFragments();
    Fragment fragment = fragments.get(fragments.size() - 1);
    // For example, a count of 3 with no error view pops one entry, while any count with a
    // non-OlaAuth error view finishes the activity.
    if (getSupportFragmentManager().getBackStackEntryCount() == 1
        || (fragment instanceof BaseFragment && ((BaseFragment) fragment).isErrorViewOn() && !(fragment instanceof OlaAuthFragment))) {
      // バックスタックが1、またはエラーエリアが表示されている場合は終了とする。
      finish();
      return;

    }
    onBackStack(null);
  }

  @Override
  public void setTopFragmentForActivity(Fragment fragment) {
    // Non-BaseFragment arguments leave the previous mTopFragment in place.
    if (fragment instanceof BaseFragment) {
      mTopFragment = (BaseFragment) fragment;
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle bundle) {
    super.onSaveInstanceState(bundle);

    // Saves the state of each fragment; the returned state objects are not kept.
    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
      getSupportFragmentManager().saveFragmentInstanceState(fragment);
    }

    // 保存対象の最後のFragmentを記録しておく
    int fragmentCount = getSupportFragmentManager().getFragments().size();
    bundle.putString(KEY_TOP_FRAGMENT, getSupportFragmentManager().getFragments().get(fragmentCount - 1).getTag());
  }

  @Override
  protected void onResume() {
    super.onResume();
    // On API 35 and above, every resume pads the root by the system-bar insets and consumes them.
    // It also switches to dark status-bar icons and adds the colored status-bar view.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
      ViewCompat.setOnApplyWindowInsetsListener(mBinding.getRoot(), (view, insets) -> {
        Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom);
        return WindowInsetsCompat.CONSUMED;
      });
      WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);
      setStatusBarColor();
    }
  }

}
