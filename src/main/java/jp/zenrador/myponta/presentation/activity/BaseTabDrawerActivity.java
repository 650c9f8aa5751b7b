/*
 * Abstract base for screens that combine a toolbar, a side drawer and a bottom navigation bar.
 * Subclasses supply every view and the presenter through abstract getters, and onCreate wires them
 * together. The toolbar menu button, drawer item taps and the back key all open or close the same
 * edge drawer of getDrawerLayout(). While an access runs, setContextControl disables the bottom
 * items, drawer and floating card, and enables them again when it ends. Presenter flags (fromPush,
 * loaded) carry state between push navigation, back-stack handling and the barcode dialog, and one
 * Handler defers UI work and debounces bottom-view taps.
 */
package jp.zenrador.myponta.presentation.activity;

import app.util.AppUtils;
import app.util.DebugLog;
import app.util.ScreenBrightness;

import analytics.ScreenOperationLogger;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import jp.co.evvetro.ppsdk.core.PPSDKManager;
import jp.zenrador.myponta.data.entity.settingjson.GpaSettingJson;
import jp.zenrador.myponta.presentation.fragment.BaseFragment;
import jp.zenrador.myponta.presentation.fragment.BaseHomeFragment;
import jp.zenrador.myponta.presentation.fragment.PontaCardWebViewFragment;

import app.res.DrawableIds;
import res.ResourceIds;
import app.res.ResourceIds2;
import app.res.StringIds;
import app.res.StyleIds;

import app.common.ScreenRoute;

import app.listener.TabDrawerView;
import app.listener.ScreenChangeCallback;
import app.listener.CardlessCallback;

import app.presenter.PushPresenter;

public abstract class BaseTabDrawerActivity extends BaseActivity
        implements TabDrawerView, BaseFragment.OnScreenChangeListener, CardlessCallback, ScreenChangeCallback {

    protected static final String TOPSCREEN_TAG = "topscreenTag";
    /**
     * Never set in this class; it is only read through isProcessingGetMaintenanceNoticeJson().
     */
    protected boolean mIsProcessingGetMaintenanceNoticeJson = false;
    /**
     * Created in onCreate with the no-argument constructor, so it posts to the thread that ran
     * onCreate. setContextControl and isBottomViewEnabled both use it, so neither may run before
     * onCreate.
     */
    protected Handler mHandler;
    /**
     * May stay null; onUpdateInfoObtained skips the badge update until it is assigned.
     */
    protected View mBellBadgeView;
    /**
     * Assigned by BaseTabDrawerActivity_MembersInjector and used to log the toolbar menu tap.
     */
    @Inject
    ScreenOperationLogger mOperationLog;
    /**
     * Created in setUpMenuToggle; onPostCreate calls syncState on it, so setUpMenuToggle must run
     * first.
     */
    private ActionBarDrawerToggle mToggle;
    /**
     * Debounce flag for isBottomViewEnabled: false during the 300 ms after an accepted tap.
     */
    private boolean mIsBottomViewEnabled = true;
    /**
     * The navigation view is disabled while the subclass handles the tapped item; when the
     * subclass reports success, the drawer closes and the view is enabled again.
     */
    private final NavigationView.OnNavigationItemSelectedListener mNavigationItemSelectedListener = item -> {

        getNavigationView().setClickable(false);
        getNavigationView().setEnabled(false);

        if (!moveOnNavigationItemSelected(item)) {
            return false;
        }
        getDrawerLayout().closeDrawer(8388611);

        getNavigationView().setClickable(true);
        getNavigationView().setEnabled(true);

        // Returning false keeps the tapped item from being shown as the selected item in the
        // NavigationView.
        return false;
    };

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenBrightness.setWindow(getWindow());
        mHandler = new Handler();
        BottomNavigationViewHelper.disableShiftMode(getBottomNavigationView());
        BottomNavigationViewHelper.setUp(getBottomNavigationView(), getBottomNaviListener(), this);
        setUpMenuToggle();
        getNavigationView().setNavigationItemSelectedListener(mNavigationItemSelectedListener);
        // アイコンをタップした際アイコンの色が変わるのを防ぐ
        getNavigationView().setItemIconTintList(null);
        // Hidden until onGpaSettingObtained loads its image successfully.
        getGreenPontaActionButton().setVisibility(View.GONE);
        // Shows a fixed string in the version text instead of reading the package version at
        // runtime.
        getVersionText().setText("6.27.1");
        // ぽんたカードタップ・バーコード表示
        getPontaCardBottomFloat().setOnClickListener(v -> {
            // The subclass hook runs before the barcode dialog opens. It relies on mTopFragment
            // being set by the time the float is tapped.
            handleTapPontaCardBottomFloat();
            mTopFragment.showBarcodeDialog();
        });
    }

    protected abstract void handleTapPontaCardBottomFloat();

    protected abstract DrawerLayout getDrawerLayout();

    protected abstract NestedScrollView getDrawerParent();

    protected abstract BottomNavigationView getBottomNavigationView();

    public int getBottomNavigationViewHeight() {
        // View.getHeight is 0 until the bar has been laid out, so early callers get 0.
        return getBottomNavigationView().getHeight();
    }

    protected abstract NavigationView getNavigationView();

    protected abstract ConstraintLayout getPontaCardBottomFloat();

    protected abstract View getPontaCardBottomFloatBackground();

    protected abstract ImageView getGreenPontaActionButton();

    protected abstract ImageView getTitleImage();

    protected abstract ImageView getPontaPointIcon();

    protected abstract TextView getPontaPointTextview();

    protected abstract View getPontaPointTapArea();

    protected abstract TextView getTitleText();

    /**
     * The text is always set, null included. The style is picked by length: a 13-character title
     * gets toolbarTitleLong and a 12-character one gets toolbarTitleShort. A null title keeps the
     * current appearance.
     */
    protected void setToolbarTitle(@Nullable final String title) {
        getTitleText().setText(title);
        if (title != null) {
            if (title.length() > 12) {
                getTitleText().setTextAppearance(StyleIds.toolbarTitleLong);
            } else {
                getTitleText().setTextAppearance(StyleIds.toolbarTitleShort);
            }
        }
    }

    /**
     * With an image, the image takes the title's place. The text is made INVISIBLE, not GONE, so
     * it keeps its layout space, and it is not updated in this branch.
     */
    protected void setToolbarTitle(@Nullable final String title, @Nullable Drawable image) {
        if (image == null) {
            setToolbarTitle(title);
            getTitleText().setVisibility(View.VISIBLE);
            getTitleImage().setVisibility(View.GONE);
        } else {
            getTitleImage().setImageDrawable(image);
            getTitleImage().setVisibility(View.VISIBLE);
            getTitleText().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * setContextControl treats a null binding as "views not available" and skips its view changes.
     */
    protected abstract ViewBinding getViewBinding();

    @Override
    protected abstract Toolbar getToolbar();

    @Override
    protected abstract AppBarLayout getAppBarLayout();

    protected abstract PushPresenter getBaseTabDrawerActivityPresenter();

    @Override
    protected abstract View getContentView();

    protected abstract NavigationBarView.OnItemSelectedListener getBottomNaviListener();

    /**
     * Return true to have the drawer closed and the navigation view enabled again.
     */
    protected abstract boolean moveOnNavigationItemSelected(@NonNull final MenuItem item);

    protected abstract TextView getVersionText();

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the screen switch and the bell badge reflect state that changed
        // while the activity was in the background.
        changeScreenIfNeeded();
        onUpdateInfoObtained(getBaseTabDrawerActivityPresenter().hasUnread());
        // On API 35 and higher, setAppearanceLightStatusBars(true) makes the status bar icons
        // dark, and the drawer paints the status bar background with the given colour resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowInsetsControllerCompat windowInsetsControllerCompat =
                    WindowCompat.getInsetsController(getWindow(),
                            getWindow().getDecorView());
            windowInsetsControllerCompat.setAppearanceLightStatusBars(true);
            getDrawerLayout().setStatusBarBackgroundColor(
                    ContextCompat.getColor(this, StringIds.statusBarBackground));
        }
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState,
            @Nullable PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
        // Brings the hamburger indicator in line with the drawer's open or closed state after
        // creation or restore.
        mToggle.syncState();
    }

    protected abstract void changeScreenIfNeeded();

    @Override
    public void onAddFragment(final Fragment fragment) {
        addFragmentScreenChanged(fragment);
    }

    /**
     * A blank name falls back to the home tab, marked as coming from push. The card web view's
     * name pops with a null name instead of by name. Any other name, for example
     * "CouponTabFragment", pops back to that screen.
     */
    @Override
    public void onBackFromPushedNotification(String screenClassName) {
        if (!AppUtils.isBlank(screenClassName)) {
            if (PontaCardWebViewFragment.class.getSimpleName().equals(screenClassName)) {
                onBackStack(null);
                return;
            }
            onBackStack(screenClassName);
            return;
        }
        performSelectedCardClick(true);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the presenter disallows it. Otherwise an open drawer is closed
        // first, and only a closed drawer lets the default back handling run.
        if (!getBaseTabDrawerActivityPresenter().isBackPressEnabled()) {
            return;
        }
        if (getDrawerLayout().isDrawerOpen(8388611)) {
            getDrawerLayout().closeDrawer(8388611);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onBackStack(@Nullable String screenClassName) {
        // Delegates to the two-argument overload with false.
        onBackStack(screenClassName, false);
    }

    /**
     * After a push navigation, only the first back-stack change is skipped. The fragment gets the
     * skip flag, and fromPush is cleared so later changes are handled normally.
     */
    protected void controlBackStackChanged(Object currentFragment) {
        // Push から遷移した場合は BackStack 変更時の処理をスキップさせる
        if (getBaseTabDrawerActivityPresenter().isFromPush()
                && currentFragment instanceof BaseFragment) {
            ((BaseFragment) currentFragment).setShouldNotBackStackChanged(true);
            getBaseTabDrawerActivityPresenter().setFromPush(false);
        }
    }

    /**
     * 表示されているAlertDialogを消去する
     */
    public void dismissDialogIfNeed() {
        // The barcode and other dialogs of mTopFragment are dismissed, then the dialogs of every
        // fragment in the manager. Nothing happens while mTopFragment is null.
        if (mTopFragment != null) {
            mTopFragment.dismissBarcodeOnPushToWebIfNeed();
            mTopFragment.dismissDialogOnPushToWebIfNeed();
            // fragment manager内のfragments
            FragmentManager manager = getSupportFragmentManager();
            AppUtils.dismissDialogs(manager.getFragments());
        }
    }

    protected void performSelectedCardClick(boolean fromPush) {
        // The flags are set before the simulated click so that the bottom-navigation listener it
        // triggers already sees them. loaded is also the value that shouldShowBarcode returns.
        getBaseTabDrawerActivityPresenter().setFromPush(fromPush);
        getBaseTabDrawerActivityPresenter().setLoaded(true);
        getBottomNavigationView().findViewById(ResourceIds.navigationHome).performClick();
    }

    protected void moveToHomeOnPushOrAppLink() {
        // The same home-tab click as performSelectedCardClick, but it leaves the fromPush and
        // loaded flags untouched.
        getBottomNavigationView().findViewById(ResourceIds.navigationHome).performClick();
    }

    protected void setToolbarAndBottomNaviVisibility(int toolBarVisibility, int bottomViewVisibility) {
        getToolbar().setVisibility(toolBarVisibility);
        getBottomNavigationView().setVisibility(bottomViewVisibility);
        // The floating card and its background always follow the bottom bar's visibility.
        getPontaCardBottomFloat().setVisibility(bottomViewVisibility);
        getPontaCardBottomFloatBackground().setVisibility(bottomViewVisibility);
    }

    protected boolean shouldNotMoveToHomeOnPushOrAppLink() {
        // True only while the home fragment is asking for a permission, so a push or app link does
        // not pull the user away from the prompt.
        return mTopFragment instanceof BaseHomeFragment &&
                ((BaseHomeFragment) mTopFragment).isRequestingPermission();
    }

    @SuppressLint("RestrictedApi")
    private void setContextControl(boolean enable) {
        // The presenter flag is updated first and immediately; the view changes below run later.
        getBaseTabDrawerActivityPresenter().setEnabled(enable);
        // Bottom item changes go through AppUtils.runOnMainThread, because access callbacks may
        // arrive off the main thread.
        if (getViewBinding() != null && getBottomNavigationView().getChildAt(0) != null) {
            if (getBottomNavigationView().getChildAt(0)
                    instanceof BottomNavigationMenuView) {
                BottomNavigationMenuView menuView = (BottomNavigationMenuView) getBottomNavigationView().getChildAt(0);
                AppUtils.runOnMainThread(() -> {
                    for (int i = 0; i < menuView.getChildCount(); i++) {
                        NavigationBarItemView navigationBarItemView =
                                (BottomNavigationItemView) menuView.getChildAt(i);
                        if (navigationBarItemView != null) {
                            navigationBarItemView.setEnabled(enable);
                        }
                    }
                });
            }
        }

        if (getViewBinding() == null) {
            return;
        }

        mHandler.post(() -> {
            // The binding is checked again inside the posted task, because the views may be gone
            // by the time it runs.
            if (getViewBinding() != null) {
                getNavigationView().setClickable(enable);
                getNavigationView().setEnabled(enable);

                getPontaCardBottomFloat().setClickable(enable);
                getPontaCardBottomFloat().setEnabled(enable);
            }
        });
    }

    @Override
    public void contextControlOnAccessStarted() {
        // Paired with contextControlOnAccessFinished; together they bracket one access.
        setContextControl(false);
    }

    @Override
    public void contextControlOnAccessFinished() {
        setContextControl(true);
    }

    @Override
    public void setShouldShowBarcode(boolean shouldShowBarcode) {
        // The presenter's loaded flag doubles as "barcode may be shown"; performSelectedCardClick
        // also sets it to true.
        getBaseTabDrawerActivityPresenter().setLoaded(shouldShowBarcode);
    }

    @Override
    public boolean shouldShowBarcode() {
        return getBaseTabDrawerActivityPresenter().isLoaded();
    }

    @Override
    public abstract void onPontaPointObtained(String pontaPoint);

    @Override
    public abstract void onPidObtained();

    @Override
    public abstract void onProfileObtained();

    protected abstract void pushOrAppLinkTransition();

    @Override
    public abstract void onCardlessObtained(boolean isCardless);

    @Override
    public abstract void onPIMflagObtained(boolean isLocationAuth);

    protected void updatePontaPointVisible(boolean substanceNum) {
        // The text, the icon and the tap area are always shown or hidden together; hidden means
        // GONE, so they free their space.
        int visibility;
        if (substanceNum) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        getPontaPointTextview().setVisibility(visibility);
        getPontaPointIcon().setVisibility(visibility);
        getPontaPointTapArea().setVisibility(visibility);
    }

    @Override
    public void onGpaSettingFailure() {
        getGreenPontaActionButton().setVisibility(View.GONE);
    }

    @Override
    public void onGpaSettingObtained(GpaSettingJson gpaSettingJson) {
        // An empty setting hides the button. Otherwise the image is loaded with no memory-cache
        // read or write and no HTTP cache, so every call fetches it again. The button appears only
        // on load success and is hidden on error.
        if (gpaSettingJson.isEmpty()) {
            getGreenPontaActionButton().setVisibility(View.GONE);
        } else {
            Picasso.get()
                    .load(gpaSettingJson.getImageUrl())
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .noFade()
                    .into(getGreenPontaActionButton(), new Callback() {
                        @Override
                        public void onSuccess() {
                            getGreenPontaActionButton().setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(Exception e) {
                            getGreenPontaActionButton().setVisibility(View.GONE);
                        }
                    });

            // The click handler is attached right away, before the image finishes loading. It
            // opens the target URL through the presenter, tagged with this activity's simple class
            // name, and closes the drawer.
            getGreenPontaActionButton().setOnClickListener(view -> {
                getBaseTabDrawerActivityPresenter().openLinkFromPush(gpaSettingJson.getTargetUrl(),
                        getClass().getSimpleName());
                getDrawerLayout().closeDrawer(8388611);
            });
        }
    }

    @Override
    public void onUpdateInfoObtained(boolean status) {
        if (mBellBadgeView != null) {
            // INVISIBLE rather than GONE, so the badge keeps its space when there is nothing
            // unread.
            mBellBadgeView.setVisibility(status ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public boolean isProcessingGetMaintenanceNoticeJson() {
        return mIsProcessingGetMaintenanceNoticeJson;
    }

    public void showCopiedPidToast() {
        // Only below API 33; on Android 13 and later the platform shows its own clipboard
        // confirmation, so this method shows nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(ResourceIds2.copiedPid),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void drawSideMenu() {
        // Opens the drawer by passing its content view rather than a gravity.
        getDrawerLayout().openDrawer(getDrawerParent());
    }

    @Override
    public void onCardFragmentDisplayed(boolean isSameCard, String cardName) {
        // no action.
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {

        DebugLog.d(this.getClass().getSimpleName(), "onRequestPermissionsResult");

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the normal handling, the results are also forwarded to the PPSDKManager instance
        // for this application context.
        PPSDKManager manager = PPSDKManager.sharedManager(this.getApplicationContext());

        manager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void toggleMenu() {
        // Example: with the drawer visible and lock mode 1, the drawer closes. Hidden with mode 1,
        // nothing happens. Hidden with mode 0, it opens. Visible with mode 2, openDrawer is called
        // on the already open drawer.
        final int previousDrawerLockMode = getDrawerLayout().getDrawerLockMode(8388611);
        // 2: 開いた状態でロック、1: 閉じた状態でロック
        if (getDrawerLayout().isDrawerVisible(8388611) && previousDrawerLockMode != 2) {
            getDrawerLayout().closeDrawer(8388611);
        } else if (previousDrawerLockMode != 1) {
            getDrawerLayout().openDrawer(8388611);
        }
    }

    protected void setUpMenuToggle() {
        getToolbar().setNavigationIcon(DrawableIds.menuIcon);
        // The toggle is registered as a drawer listener so its indicator tracks the drawer's slide
        // state.
        mToggle = new ActionBarDrawerToggle(this, getDrawerLayout(), getToolbar(),
                ResourceIds2.drawerOpen, ResourceIds2.drawerClose);
        getDrawerLayout().addDrawerListener(mToggle);
        // Set after the toggle is built, so this handler replaces the click handling that
        // ActionBarDrawerToggle installs on the toolbar. It logs the MENU route and then applies
        // the lock-aware toggleMenu.
        getToolbar().setNavigationOnClickListener(view -> {
            mOperationLog.logSelect(ScreenRoute.MENU.getRoute());
            toggleMenu();
        });
    }

    /**
     * Debounce for bottom-view taps. A call at 0 ms returns true and locks, a call at 100 ms
     * returns false, and a call at 350 ms returns true again once the posted reset has run.
     */
    protected boolean isBottomViewEnabled() {
        if (!mIsBottomViewEnabled) {
            return false;
        }
        mIsBottomViewEnabled = false;
        mHandler.postDelayed(() -> mIsBottomViewEnabled = true, 300);
        return true;
    }
}
