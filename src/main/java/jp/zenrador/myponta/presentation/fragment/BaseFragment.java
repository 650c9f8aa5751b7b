/*
 * Abstract base for the app's screens: it wraps each subclass layout in a binding that also holds
 * an error view, switches between the contents and that error view, and drives one loading dialog
 * shared by every instance while network access runs. The presenter calls back through the
 * implemented interfaces, and those callbacks turn auth-token results, maintenance notices, logout
 * checks and errors into screen changes sent through the host activity's OnScreenChangeListener.
 * The lifecycle order matters: onAttach sets mActivity and the listener, onCreate needs mActivity
 * to be a FragmentActivity, and onCreateView attaches the presenter and inflates the layout.
 * onDestroyView detaches the presenter and drops the view references. Several static fields
 * (isAccessing, isInAuAuthProcess, isDisplayingMaintenanceScreen, the pending URL and the loading
 * dialog) are shared by all instances, so one screen's calls change how another behaves.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.AppUtils;
import app.util.AnalyticsLogger;
import app.util.DebugLog;
import app.util.ErrorCodeMapper;
import app.util.NetworkUtils;
import app.util.ScreenBrightness;

import analytics.ScreenViewLogger;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;

import dagger.android.support.DaggerFragment;

import com.bumptech.glide.manager.SupportRequestManagerFragment;

import java.util.List;

import jp.zenrador.myponta.common.AuIdLoginManager;
import jp.zenrador.myponta.data.entity.apientity.KddiConnectCheckResponse;
import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.presentation.activity.BaseTabDrawerActivity;
import jp.zenrador.myponta.presentation.activity.MainActivity;
import jp.zenrador.myponta.presentation.activity.OlaActivity;
import jp.zenrador.myponta.presentation.activity.PontaTabDrawerActivity;
import jp.zenrador.myponta.presentation.activity.TemporaryMemberActivity;
import jp.zenrador.myponta.presentation.view.ErrorView;

import app.res.ResourceIds2;

import app.login.LoginHelper;
import app.login.LogoutHelper;

import app.common.Screen;

import app.binding.ErrorStateBinding;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.dialog.BarcodeBaseDialog;
import app.dialog.BarcodeDialogFragment;
import app.dialog.BaseDialogFragment;
import app.dialog.PidHelpDialogFragment;
import app.dialog.LoadingDialogFragment;
import app.dialog.MessageDialogFragment;

import app.listener.AccessListener;

import app.presenter.BasePresenter;

import app.callback.LogoutView2;
import app.callback.MaintenanceNoticeView;

/**
 * Subclasses supply the layout, the toolbar title and visibility, and the default and retry
 * actions of the error view. Everything else in the error, loading and auth handling is shared
 * here.
 */
public abstract class BaseFragment extends DaggerFragment
        implements AccessListener, ErrorView.ErrorButtonListener, LogoutView2, FragmentManager.OnBackStackChangedListener, BarcodeBaseDialog.BarcodeDialogListener, AuIdLoginManager.AuthListener, PidHelpDialogFragment.OnDialogCloseListener, MaintenanceNoticeView {
    /**
     * Error codes compared in onFinishKddiConnectCheckForLogout. VTKT_ERROR opens the PID dialog,
     * and the other three pass the error to the presenter.
     */
    private static final String INTERNAL_ERROR = "InternalError";
    private static final String SYSTEM_ERROR = "SystemError";
    private static final String UNKNOWN_ERROR = "UnknownError";
    private static final String VTKT_ERROR = "VTKTError";

    protected static final String KEY_IS_REQUESTING_PERMISSION = "isRequestingPermission";
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate.
     */
    private static final String INSTANCESTATE_KEY_IS_BARCODE_TOP = "isBarcodeTop";
    private static final String INSTANCESTATE_KEY_SHOULD_NOT_BACKSTACK_CHANGED = "instancestate_key_should_not_backstack_changed";
    /**
     * Prefixed to the phone number from resources to build the dial URI in onCreateView.
     */
    private static final String CALL_MOBILE_PHONE_NUMBER_PREFIX = "tel:";

    /**
     * Set in onAttach. It is cast from the attach context, so that context must be an Activity.
     */
    protected Activity mActivity;
    /**
     * Non-null while an error screen is shown. onResume then skips the toolbar setup and the
     * screen log. dismissErrorView clears it, and so does onStartAccess unless the access started
     * from the activity.
     */
    protected ErrorCodeMapper.ResultCode mErrorScreen;
    /**
     * Snapshot taken once in onCreate. It does not follow later login changes.
     */
    protected boolean mIsAuLogin;
    /**
     * While true, onResume skips outputLog. onFinishMaintenanceNoticeAccess resets it to false.
     */
    protected boolean mIsProcessingGetMaintenanceNoticeJson;

    /**
     * Implemented by the host activity. onAttach keeps it only if the activity implements it, and
     * many methods here dereference it without a null check.
     */
    public interface OnScreenChangeListener {
        void onScreenChanged(Object screen);

        void onBackFromPushedNotification(String url);

        void onCardDisplay();

        void onCardFragmentDisplayed(boolean isSameCard, @Nullable String cardName);

        void onBackStack(@Nullable String fragment);

        void onBackStack(@Nullable final String fragment, boolean isImmediate);

        void onReplaceFragment(final Fragment fragment, boolean isAdd);

        void onAddFragment(final Fragment fragment);

        void forceShowToolbar();

        void drawSideMenu();

        void onSetToolbarScrollFlag(int flag);

        /**
         * The visibility arguments are View visibility constants; callers here pass View.GONE or
         * View.VISIBLE, and isDispToolbar's values.
         */
        void onToolBarSet(final int toolbarVisibility, @Nullable final String title, final View.OnClickListener backListener);

        void onToolBarSet(final int toolbarVisibility, final int bottomNavigationVisibility, @Nullable final String title, @Nullable final Drawable titleImage, final View.OnClickListener backListener, boolean shouldHideBackButton);

        void onWebViewCloseButtonTapped(String url);

        void contextControlOnAccessStarted();

        void contextControlOnAccessFinished();

        void setTopFragmentForActivity(Fragment topFragment);

        void onBackStackChangedOnBaseFragment();
    }

    /**
     * Collects the subscriptions handed over through getDisposableOnSubscribeApi. onStop calls
     * clear(), which disposes them and leaves the container usable for the next start.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Whether the barcode dialog is, or should come back, on top. It is saved in the instance
     * state, and onDismissBarcodeDialog updates it.
     */
    protected boolean mShouldShowBarcode;
    /**
     * When true, the next back-stack change passes this to the top child BaseDialogFragment.
     * onAddedBackstackChanged then resets it.
     */
    protected boolean mShouldNotBackStackChanged;
    /**
     * Static, so one flag covers every BaseFragment. onStartAccess sets it and onFinishAccess
     * clears it. onResume dismisses the loading dialog only when it is false.
     */
    protected static boolean isAccessing;

    /**
     * Created on first use by getLoginAuManager.
     */
    private AuIdLoginManager mLoginAuManager;

    protected boolean mIsRequestingPermission = false;
    /**
     * Static and public. onStartGetAuthToken sets it to true. While it is true, onResume skips its
     * body on every screen except the two au login screens and when the token has failed.
     */
    public static boolean isInAuAuthProcess;
    /**
     * When true, the next onAddedBackstackChanged skips the dialog update and only resets this
     * flag.
     */
    protected static boolean isProcessKillForLoginAuFragment;
    /**
     * Set only while the barcode should show. It stops onDismissBarcodeDialog from re-running
     * onResume after a logout started from the barcode flow.
     */
    private boolean mShouldNotCallOnResumeByLogoutAuid = false;
    /**
     * Last result of checkTopFragment, refreshed on back-stack changes, in onResume, onStartAccess
     * and the maintenance callbacks.
     */
    protected boolean mIsTopFragment;

    /**
     * Static guard that lets only one maintenance notice open at a time. See
     * moveToMaintenanceNotice.
     */
    public static boolean isDisplayingMaintenanceScreen;
    protected OnScreenChangeListener mScreenChangeListener;
    protected BarcodeBaseDialog mBarcodeDialog;

    /**
     * Static, so a URL saved while one screen is away is replayed by whichever BaseFragment
     * attaches next. onAttach clears it after the replay.
     */
    private static String mBravovelUrl;
    /**
     * RID first-login flag paired with mBravovelUrl for that replay.
     */
    private static boolean mIsRidFirstLogin;
    /**
     * One loading dialog for all instances, so a screen can dismiss a dialog that another screen
     * showed.
     */
    private static LoadingDialogFragment loadingDialogFragment;

    /**
     * Forwards child-fragment attaches to the overridable onAttachFragment. onAttach registers it
     * and onDetach removes it.
     */
    private FragmentOnAttachListener mFragmentOnAttachListener = new FragmentOnAttachListener() {
        @Override
        public void onAttachFragment(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment) {
            BaseFragment.this.onAttachFragment(fragmentManager, fragment);
        }
    };

    /**
     * One-shot flag. onStartAccessFromActivity sets it, and onStartAccess reads it and then resets
     * it.
     */
    private boolean mIsStartAccessFromActivity = false;

    /**
     * Root of the subclass layout, set only if that root is a ViewGroup. It is null before
     * onCreateView and after onDestroyView, and the error and finish methods skip their view steps
     * while it is null.
     */
    protected ViewGroup mContents;

    /**
     * Used right after super.onAttach, so it must be set by then.
     */
    BasePresenter mPresenter;
    ScreenViewLogger mScreenLog;

    protected View.OnClickListener mToolbarBackButtonListener;

    protected FragmentManager mFragmentManager;
    protected Handler mHandler;
    /**
     * Error-state binding that wraps the error view, the placeholder view and the stub for the
     * subclass layout. It is null outside the view lifecycle.
     */
    private ErrorStateBinding mBinding;

    /**
     * A null code is ignored. The work is posted to the main thread, where it logs the code and
     * its screen entry, hides the toolbar and contents, shows the error view, and lays out the
     * card. It assumes the host activity implements OnScreenChangeListener.
     */
    protected void showErrorView(ErrorCodeMapper.ResultCode screen) {
        if (screen == null) {
            return;
        }

        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AnalyticsLogger.getInstance().logEventByCode(screen, BaseFragment.this);
                Screen screenEntry = Screen.fromErrorCode(screen);
                if (screenEntry != null) {
                    mScreenLog.logScreen(screenEntry.getScreenInfo());
                }

                // ツールバー設定（固定）
                mScreenChangeListener.onToolBarSet(View.GONE, getToolbarTitle(), null);

                // connect内の他のViewを非表示にする
                if (mContents != null) {
                    mContents.setVisibility(View.GONE);
                }

                // 子ViewをAdd（済み＊＊＊＊＊＊＊ DataBinding）
                if(mBinding != null) {
                    mBinding.errorView.setErrorScreen(screen);
                    // Codes flagged for UUID deletion also clear the stored UUID through the
                    // presenter before the view becomes visible.
                    if (screen.uuidDeletion) {
                        mPresenter.clearUuid();
                    }

                    mBinding.errorView.setVisibility(View.VISIBLE);
                }

                // The two coupon errors override the GONE toolbar set above, which brings back the
                // toolbar with the back button. This call must come after the first toolbar call.
                if (screen == ErrorCodeMapper.ResultCode.COUPON_NETWORK_ERROR
                        || screen == ErrorCodeMapper.ResultCode.COUPON_SERVER_ERROR) {
                    mScreenChangeListener.onToolBarSet(View.VISIBLE, getToolbarTitle(), mToolbarBackButtonListener);
                }

                // setCardFrame dereferences mBinding without a check, so it runs only when the
                // binding exists.
                if (mBinding != null) {
                    setCardFrame(screen);
                }
            }
        });
    }

    /**
     * Activity 再起動が必要であれば再起動する。
     */
    protected void moveToAppLink(final String uriString) {
        // Uses the calling screen's own class as the target passed to the presenter.
        moveToAppLink(uriString, this.getClass());
    }

    /**
     * Activity 再起動が必要であれば再起動する。
     */
    protected void moveToAppLink(final String uriString, @NonNull final Class<?> specificFragment) {
        AppUtils.runOnMainThread(() -> {
            final Uri appLink = Uri.parse(uriString);
            // The presenter reports whether the link needs the activity restarted. restartActivity
            // then picks the activity from the current login state.
            final boolean isNeededRestart = mPresenter.tryHandleAppLink(appLink, specificFragment);
            if (isNeededRestart) {
                restartActivity();
            }
        });
    }

    /**
     * エラーメッセージのみ表示するViewを表示する
     */
    protected void showErrorView(final String string) {
        // A null message is ignored. Unlike the code-based overload, this one keeps the toolbar
        // visible with the back button.
        if (string == null) {
            return;
        }

        // After showing the message it ends the access with includeError false, so the loading
        // dialog closes and the error view stays up.
        AppUtils.runOnMainThread(() -> {
            // ツールバー設定（固定）
            mScreenChangeListener.onToolBarSet(View.VISIBLE, getToolbarTitle(), mToolbarBackButtonListener);

            // connect内の他のViewを非表示にする
            if (mContents != null) {
                mContents.setVisibility(View.GONE);
            }

            // 子ViewをAdd（済み＊＊＊＊＊＊＊ DataBinding）
            if (mBinding != null) {
                mBinding.errorView.setErrorScreen(string);
                mBinding.errorView.setVisibility(View.VISIBLE);
            }

            // アクセス終了
            onFinishAccess(false);
        });
    }

    /**
     * False for the listed login and entry screens. In isOutputLogOnResume a pending push
     * suppresses the log only on screens where this returns true.
     */
    private boolean canTransitionByAppLinkOrPushForOutputLog() {
        return !(
                (this instanceof TermsFragment) ||
                        (this instanceof LoginTopFragment) ||
                        (this instanceof FirstScreenFragment) ||
                        (this instanceof SelectRecruitKddiLoginFragment) ||
                        (this instanceof PontaStatusSelectFragment) ||
                        (this instanceof PontaCardScannerFragment) ||
                        (this instanceof PontaCardRegisterFragment) ||
                        (this instanceof LoginFragment)
        );
    }

    /**
     * Returns the activity's fragments with up to two trailing LoadingDialogFragment or
     * SupportRequestManagerFragment entries removed, so the real screen ends up last. The loop checks only the tail on each
     * pass: a loading entry sitting below another fragment is kept. The list must hold at least
     * one entry on each pass, or get(lastIndex) throws.
     */
    private List<Fragment> getStackedFragments() {
        final List<Fragment> fragments = mFragmentManager.getFragments();

        // 末尾にローディングダイアログ等が存在していた場合は除去
        for (int i = 0; i < 2; i++) {
            final int lastIndex = fragments.size() - 1;
            final Fragment f = fragments.get(lastIndex);
            if (f instanceof LoadingDialogFragment || f instanceof SupportRequestManagerFragment) {
                // Removing the tail makes the next pass check the new last entry. Example: [Home,
                // Loading, RequestManager] loses RequestManager on pass one and Loading on pass
                // two, which leaves Home last.
                fragments.remove(lastIndex);
            }
        }

        return fragments;
    }

    /**
     * Static, so the flag applies to every screen at once.
     */
    public static void setAuAuthTokenFlag(boolean isOn) {
        isInAuAuthProcess = isOn;
    }

    /**
     * Synchronized on the class. The Boolean argument is unboxed on assignment, so passing null
     * throws a NullPointerException.
     */
    protected static synchronized void setDisplayingMaintenanceScreenState(Boolean isDisplaying) {
        isDisplayingMaintenanceScreen = isDisplaying;
    }

    /**
     * プロセスキルによりau ID ログインから復帰後、フラグメント固有アクションを行うか否かのフラグ
     */
    public static void setIsProcessKillForLoginAuFragment(Boolean isProcess) {
        // The Boolean argument is unboxed, so passing null throws.
        isProcessKillForLoginAuFragment = isProcess;
    }

    /**
     * Only a screen whose barcode should show is marked, so that closing the barcode dialog after
     * logout does not re-run onResume.
     */
    private void setShouldNotCallOnResumeByLogoutAuid() {
        if (mShouldShowBarcode) {
            mShouldNotCallOnResumeByLogoutAuid = true;
        }
    }

    /**
     * Does nothing when the screen is null or no listener is attached.
     */
    public void changeScreen(final Object screen) {
        if (screen != null && mScreenChangeListener != null) {
            mScreenChangeListener.onScreenChanged(screen);
        }
    }

    /**
     * Uses the activity's stack with trailing loading entries removed, tells the activity which
     * fragment is on top, and compares by identity. The activity is updated even when this screen
     * is not on top.
     */
    protected boolean checkTopFragment() {
        final List<Fragment> mFragmentListOnlyFragment = getStackedFragments();
        final Fragment topFragment = mFragmentListOnlyFragment.get(
                mFragmentListOnlyFragment.size() - 1);
        mScreenChangeListener.setTopFragmentForActivity(topFragment);
        return topFragment == this;
    }

    /**
     * PUSHからWEB連携を行うときにバーコードダイアログが表示されている場合に閉じる
     */
    public void dismissBarcodeOnPushToWebIfNeed() {
        // バーコードダイアログが表示されていない場合はなにもしない
        if (mBarcodeDialog == null) {
            return;
        }

        // バーコードダイアログを閉じる
        mBarcodeDialog.closeDialog();
    }

    /**
     * プッシュ通知からのWEB連携を行うときに各画面で表示しているダイアログをすべて閉じる
     */
    public void dismissDialogOnPushToWebIfNeed() {
        // 当Fragmentが保持しているDialogFragmentをすべて閉じる
        AppUtils.dismissDialogs(getChildFragmentManager().getFragments());

        // 子FragmentのDialogを閉じるために再帰的にdismissDialogOnPushToWebIfNeedを実行する
        for (Object childFragment : getChildFragmentManager().getFragments()) {
            // Fragmentのまま実装されている画面も一部あるため、ここで型チェックは済ませておく
            if (childFragment instanceof BaseFragment) {
                ((BaseFragment) childFragment).dismissDialogOnPushToWebIfNeed();
            }
        }
    }

    /*
         エラーViewを非表示にして通常表示に戻す
     */
    protected void dismissErrorView() {
        // Acts only when the error view is visible or invisible and contents exist. It restores
        // the subclass toolbar, shows the contents and clears mErrorScreen.
        AppUtils.runOnMainThread(() -> {
            // エラーView非表示
            if (mBinding != null && mBinding.errorView.getVisibility() != View.GONE && mContents != null) {
                // ツールバー設定（固定）
                mScreenChangeListener.onToolBarSet(isDispToolbar(), isDispBottomNavigation(), getToolbarTitle(), getToolbarTitleImage(), mToolbarBackButtonListener, shouldHideToolbarBackButton());

                // 通常表示
                mContents.setVisibility(View.VISIBLE);

                mBinding.errorView.setVisibility(View.GONE);

                // クリア
                mErrorScreen = null;
            }
        });
    }

    /*
     * エラーViewを非表示にして通常表示に戻す（ツールバーとエラー状態は変更しない）
     */
    protected void dismissErrorViewWithPointView() {
        // Leaves the toolbar and mErrorScreen unchanged, so onResume still treats the screen as in
        // error until mErrorScreen is cleared.
        AppUtils.runOnMainThread(() -> {
            // エラーView非表示
            if (mBinding != null && mBinding.errorView.getVisibility() != View.GONE) {
                if (mContents != null) {
                    // 通常表示
                    mContents.setVisibility(View.VISIBLE);

                    mBinding.errorView.setVisibility(View.GONE);
                }
            }
        });
    }

    protected void dismissLoadingDialog() {
        // Acts on the shared static dialog and creates it first if no instance exists yet.
        getLoadingDialogFragment().dismiss();
    }

    @Override
    public void errBtnBacktoFirst() {
        // In MainActivity the screen pops back to the login top. The OLA login top takes priority
        // when it is in the parent manager.
        if (mActivity instanceof MainActivity) {
            if (getParentFragmentManager().findFragmentByTag(OlaLoginTopFragment.class.getSimpleName()) != null) {
                mScreenChangeListener.onBackStack(OlaLoginTopFragment.class.getSimpleName());
                return;
            }
            mScreenChangeListener.onBackStack(LoginTopFragment.class.getSimpleName());
            return;
        }

        // In OlaActivity the same three logout steps as logout() run, but the helper sends the
        // user to the OLA login top.
        if (mActivity instanceof OlaActivity) {
            getLoginAuManager().logOut(mActivity);
            mPresenter.clearLoginState(mActivity instanceof OlaActivity);
            LogoutHelper.logoutWithDestination(mActivity, LogoutHelper.LogoutDestination.OLA_LOGIN_TOP);
            return;
        }

        // Any other host restarts MainActivity with the login-top extra and finishes itself.
        final Intent intent = new Intent(mActivity, MainActivity.class);
        intent.putExtra("key_login_top", true);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    /**
     * No-op hook that subclasses may override.
     */
    @Override
    public void errBtnClose(ErrorCodeMapper.ResultCode screen) {
    }

    @Override
    public abstract void errBtnDefault();

    @Override
    public void errBtnLogOut() {
        logout();
    }

    @Override
    public void errBtnOtherRegist() {
        mScreenChangeListener.onScreenChanged(PontaCardRegisterFragment.newInstance());
    }

    @Override
    public void errBtnRegistLogin() {
        mScreenChangeListener.onScreenChanged(SelectRecruitKddiLoginFragment.newInstance());
    }

    @Override
    public abstract void errBtnRetry();

    @Override
    public void errBtnText(ErrorCodeMapper.ResultCode screen) {
    }

    @Override
    public void errBtnUpdate() {
        moveToPlayStore();
    }

    /**
     * Presenter callback that stores a subscription so onStop can clear it.
     */
    @Override
    public void getDisposableOnSubscribeApi(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    /**
     * エラー画面のビューを取得するメソッド
     *
     * @return ErrorView
     */
    protected ErrorView getErrorView() {
        if (mBinding != null) {
            return mBinding.errorView;
        }
        return null;
    }

    /**
     * Layout inflated into the binding's stub in onCreateView.
     */
    abstract int getLayoutId();

    /**
     * Lazily creates the static shared instance. The dialog outlives any single screen.
     */
    protected LoadingDialogFragment getLoadingDialogFragment() {
        if (loadingDialogFragment == null) {
            loadingDialogFragment = LoadingDialogFragment.newInstance();
        }

        return loadingDialogFragment;
    }

    /**
     * Created on first use, with this screen passed as both constructor arguments.
     */
    protected AuIdLoginManager getLoginAuManager() {
        if (mLoginAuManager == null) {
            mLoginAuManager = new AuIdLoginManager(this, this);
        }

        return mLoginAuManager;
    }

    /**
     * @return タイトル
     */
    abstract String getToolbarTitle();

    Drawable getToolbarTitleImage() {
        return null;
    }

    /**
     * Looks only at the last entry. Example: [Dialog, Screen] gives null, and [Screen, Dialog]
     * gives the dialog. An empty list gives null.
     */
    protected DialogFragment getTopDialog(final List<Fragment> list) {
        if (list.size() > 0 && list.get(list.size() - 1) instanceof DialogFragment) {
            return (DialogFragment) list.get(list.size() - 1);
        }
        return null;
    }

    /**
     * au IDログイン画面に遷移
     */
    protected void goToLoginAuFragment() {
        mPresenter.startLoginAu();
    }

    protected void hideKeypad() {
        // Needs the view to exist, because getView() is dereferenced. onPause calls this while the
        // view is still attached.
        final InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(getView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * True if any child, not just the top one, is a barcode dialog.
     */
    protected boolean isBarcodeOn() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (AppUtils.isListEmpty(fragments)) {
            return false;
        }
        return fragments.stream()
                .anyMatch(fragment -> fragment instanceof BarcodeBaseDialog);
    }

    protected boolean isDialogTop(final List<Fragment> fragments) {
        if (AppUtils.isListEmpty(fragments)) {
            return false;
        }

        final DialogFragment dialog = getTopDialog(fragments);
        // Only BaseDialogFragment or MessageDialogFragment on top counts. Any other top dialog
        // returns false.
        return (dialog instanceof BaseDialogFragment || dialog instanceof MessageDialogFragment);
    }

    /**
     * Defaults to the toolbar's visibility. Subclasses may override it.
     */
    int isDispBottomNavigation() {
        return isDispToolbar();
    }

    /**
     * @return 0 = 表示 : 8 = 非表示
     */
    abstract int isDispToolbar();

    public boolean isErrorViewOn() {
        if (mBinding == null) {
            return false;
        }

        return mBinding.errorView.getVisibility() == View.VISIBLE;
    }

    /**
     * アクセス失敗確認メソッド
     */
    protected boolean isGetAuthTokenFailed() {
        return mPresenter.isAuthTokenFailed();
    }

    /**
     * au oneaccount認証中フラグの確認
     */
    protected boolean isInAuAuthLoginProcess() {
        // Requires both the presenter's logged-in state and the static in-progress flag.
        return mPresenter.isAuLoggedIn() && isInAuAuthProcess;
    }

    protected boolean isOutputLogOnResume() {
        // Logs only with no error, on top, with no permission request and no message dialog on
        // top. A pending push blocks it on screens where canTransitionByAppLinkOrPushForOutputLog
        // is true, unless the screen is SplashFragment. Example: HomeFragment with a pending push
        // does not log; LoginFragment does. checkTopFragment also updates the activity's top
        // fragment.
        return (mErrorScreen == null &&
                checkTopFragment() &&
                !mIsRequestingPermission &&
                !isDialogTop(getChildFragmentManager().getFragments()) &&
                (!mPresenter.hasPendingPush() || !canTransitionByAppLinkOrPushForOutputLog() || (this instanceof SplashFragment))
        );
    }

    /**
     * Order: au session logout, then presenter state (the OlaActivity case flagged), then the
     * helper's logout.
     */
    protected void logout() {
        getLoginAuManager().logOut(mActivity);

        mPresenter.clearLoginState(mActivity instanceof OlaActivity);

        LogoutHelper.logout(mActivity);
    }

    /**
     * Only local login state is cleared, without an au logout or a LogoutHelper call. onResume is
     * also kept from re-running when the barcode dialog closes.
     */
    protected void logoutOnBarcode() {
        // Passes false, unlike logout() from OlaActivity.
        mPresenter.clearLoginState(false);

        setShouldNotCallOnResumeByLogoutAuid();
    }

    protected void moveToInfoFromBarcodeDialog() {
        // Set first so the back-stack change from this replace gives the flag to the top dialog's
        // setVisibleState.
        mShouldNotBackStackChanged = true;
        mScreenChangeListener.onReplaceFragment(InfoFragment.newInstance(getClass().getSimpleName(), true), true);
    }

    @Override
    public void moveToLoginAu(String url) {
        mScreenChangeListener.onScreenChanged(LoginAuFragment.newInstance(url));
    }

    /**
     * au PAY ID対応
     */
    @Override
    public void moveToLoginAuPay(String url, boolean isAuPayRegister) {
        // The URL is taken here, so the login screen's own attach does not replay it.
        mBravovelUrl = null;
        mScreenChangeListener.onScreenChanged(LoginAuPayFragment.newInstance(url, isAuPayRegister));
    }

    @Override
    public void moveToMaintenanceNotice(MaintenanceJsonResponse.MaintenanceType type) {
        // One notice at a time: the flag the notice holds is taken here, so another check answering before it opens adds none.
        if (isDisplayingMaintenanceScreen) return;
        // Set before the transition so a second callback arriving meanwhile returns at the guard.
        setDisplayingMaintenanceScreenState(true);
        mScreenChangeListener.onScreenChanged(MaintenanceNoticeFragment.newInstance(type));
    }

    /**
     * Play Storeへ遷移するメソッド。
     */
    protected void moveToPlayStore() {
        // Opens the app's store listing with ACTION_VIEW.
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=jp.zenrador.myponta"));
        startActivity(intent);
    }

    protected void onAddedBackstackChanged(boolean isTopFragment) {
        // When the process-kill flag is set, the dialog update is skipped once and the flag is
        // cleared.
        if (getChildFragmentManager() != null && !isProcessKillForLoginAuFragment) {
            final List<Fragment> fragments = getChildFragmentManager().getFragments();
            // Only a top child BaseDialogFragment is told the visibility. The flag resets only in
            // that case, so it waits for the next change if no such dialog is on top.
            if (fragments.size() > 0 && fragments.get(fragments.size() - 1) instanceof BaseDialogFragment) {
                ((BaseDialogFragment) fragments.get(fragments.size() - 1)).setVisibleState(isTopFragment, mShouldNotBackStackChanged);

                mShouldNotBackStackChanged = false;
            }
        } else {
            setIsProcessKillForLoginAuFragment(false);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Must be set before mPresenter.attachActivity and before onCreate, which reads it.
        mActivity = (Activity) activity;

        mPresenter.attachActivity(mActivity);

        DebugLog.log(getClass().getSimpleName(), "onAttach isAdded: " + isAdded());

        if (activity instanceof OnScreenChangeListener) {
            mScreenChangeListener = (OnScreenChangeListener) activity;
        }

        // auoneurlが保持されている場合
        if (mBravovelUrl != null) {
            mPresenter.setAuLoginFlag(true);                           // AUログインフラグ
            mPresenter.setRidFirstLogin(mIsRidFirstLogin);             // RID初回ログインフラグ
            mPresenter.handleBravovelUrl(mBravovelUrl);
            mBravovelUrl = null;
        }
        // Removed again in onDetach so a detached screen no longer tracks children.
        getChildFragmentManager().addFragmentOnAttachListener(mFragmentOnAttachListener);
    }

    protected void onAttachFragment(@NonNull FragmentManager fragmentManager, @NonNull Fragment childFragment) {
        // Records the barcode dialog for dismissal, reset and resume calls.
        if (childFragment instanceof BarcodeBaseDialog) {
            mBarcodeDialog = (BarcodeBaseDialog) childFragment;
        }

        // Closing the PID help dialog calls onDialogClose, which logs out.
        if (childFragment instanceof PidHelpDialogFragment) {
            ((PidHelpDialogFragment) childFragment).setListener(this);
        }
    }

    @Override
    public void onAuthLoginError() {
        mErrorScreen = ErrorCodeMapper.ResultCode.AUTH_DELETE_UUID;
        showErrorView(mErrorScreen);
    }

    @Override
    public void onBackStackChanged() {
        // 当画面がトップか否か
        mIsTopFragment = checkTopFragment();

        mScreenChangeListener.onBackStackChangedOnBaseFragment();
        onAddedBackstackChanged(mIsTopFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No looper is given, so it binds to the thread running onCreate.
        mHandler = new Handler();

        // Relies on onAttach having set mActivity. A host that is not a FragmentActivity makes
        // this throw.
        if (mActivity instanceof FragmentActivity) {
            mFragmentManager = ((FragmentActivity) mActivity).getSupportFragmentManager();
        } else {
            throw new RuntimeException("mActivityがFragmentActivityを継承している必要があります");
        }

        // Removed in onDestroy.
        mFragmentManager.addOnBackStackChangedListener(this);

        mIsAuLogin = mPresenter.isAuLoggedIn();

        DebugLog.log(getClass().getSimpleName(), "onCreate isVisible:" + isVisible());
        DebugLog.log(getClass().getSimpleName(), "onCreate isResumed: " + isResumed());
        DebugLog.log(getClass().getSimpleName(), "onCreate isAdded: " + isAdded());

        // Restores the flags written in onSaveInstanceState.
        if (savedInstanceState != null) {
            mShouldShowBarcode = savedInstanceState.getBoolean(INSTANCESTATE_KEY_IS_BARCODE_TOP);
            mShouldNotBackStackChanged = savedInstanceState.getBoolean(INSTANCESTATE_KEY_SHOULD_NOT_BACKSTACK_CHANGED);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        DebugLog.log(getClass().getSimpleName(), "onCreateView isVisible: " + isVisible());
        DebugLog.log(getClass().getSimpleName(), "onCreateView isResumed: " + isResumed());
        DebugLog.log(getClass().getSimpleName(), "onCreateView isAdded: " + isAdded());

        mBinding = ErrorStateBinding.inflate(inflater, container, false);
        final ConstraintLayout constraintLayout = mBinding.getRoot();

        // Paired with the detach calls in onDestroyView.
        mPresenter.attachView(this);
        mPresenter.attachCallbacks(this);

        // The dial intent only opens the dialer with the number; it does not place the call.
        mBinding.errorView.setMobileDialTextOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(CALL_MOBILE_PHONE_NUMBER_PREFIX + getString(ResourceIds2.mobileDialPhoneNumber)));
            startActivity(intent);
        });


        // 選ばれている画面を表示
        mBinding.stubView.setLayoutResource(getLayoutId());
        // Inflates the layout from getLayoutId into the stub. A non-ViewGroup root leaves
        // mContents null, and the error and finish methods then skip their view steps.
        final View mInflatedView = mBinding.stubView.inflate();
        if (mInflatedView instanceof ViewGroup) {
            mContents = (ViewGroup) mInflatedView;
        }

        return constraintLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the activity manager, matching onCreate.
        mFragmentManager.removeOnBackStackChangedListener(this);
    }

    @Override
    public void onDestroyView() {
        // Detached before super so presenter callbacks stop before the view goes away.
        mPresenter.detachView();
        mPresenter.detachCallbacks();

        super.onDestroyView();

        DebugLog.log(getClass().getSimpleName(), "onDestroyView" + isVisible());
        DebugLog.log(getClass().getSimpleName(), "onDestroyView" + isResumed());

        // Cleared so later callbacks see null and skip view work.
        mContents = null;
        mBinding = null;
    }

    @Override
    public void onDetach() {
        getChildFragmentManager().removeFragmentOnAttachListener(mFragmentOnAttachListener);
        super.onDetach();
        DebugLog.log(getClass().getSimpleName(), "onDetach");
    }

    @Override
    public void onDialogClose() {
        // PID help dialog closed by the user: runs the full logout.
        logout();
    }

    @Override
    public void onDismissBarcodeDialog(final boolean shouldShowBarcode) {
        // The previous value is kept to detect a change from shown to hidden. Example: true to
        // false while resumed and not logged out re-runs onResume; false to false does nothing.
        final boolean wasShouldShowBarcode = mShouldShowBarcode;
        mShouldShowBarcode = shouldShowBarcode;
        // 再開されていて閉じた場合のみ
        if (isResumed() && wasShouldShowBarcode && !shouldShowBarcode && !mShouldNotCallOnResumeByLogoutAuid) {
            onResume();
        }

        mBarcodeDialog = null;
    }

    @Override
    public void onError(ErrorCodeMapper.ResultCode screen) {
        mErrorScreen = screen;
        // Closes the loading dialog before showing the error view.
        dismissLoadingDialog();
        showErrorView(screen);
    }

    @Override
    public void onErrorDismissBarcodeDialog(ErrorCodeMapper.ResultCode screen) {
        // Ignored unless resumed. Otherwise it clears the barcode flag first so the error is
        // treated as a normal screen error.
        if (isResumed()) {
            mShouldShowBarcode = false;
            onError(screen);
        }
    }

    @Override
    public void onErrorGetMaintenanceNotice() {
        mIsTopFragment = checkTopFragment();
        if (isResumed() && mIsTopFragment) {
            // isResumed is checked again inside the posted task, since the state may change before
            // it runs.
            AppUtils.runOnMainThread(() -> {
                if (isResumed()) {
                    onResume();
                }
            });
        }
    }

    @Override
    public void onFinishAccess(boolean includeError) {
        // The dialog closes even when the view is gone. With mContents null the method returns
        // before notifying the activity and clearing isAccessing.
        dismissLoadingDialog();

        if (mContents == null) {
            return;
        }

        // True also hides the error view and restores the toolbar.
        if (includeError) {
            dismissErrorView();
        }
        mScreenChangeListener.contextControlOnAccessFinished();

        isAccessing = false;
    }

    @Override
    public void onFinishGetAuthToken(String url) {
        // Sentinel strings from the token flow. A failure only clears the flag; a cancel also logs
        // out when an au login was in progress.
        if (TextUtils.equals(url, "getAuthToken_failed")) {          // auoneurl取得に失敗
            setAuAuthTokenFlag(false);
            return;

        } else if (TextUtils.equals(url, "getAuthToken_user_canceled")) {   // ユーザーキャンセル
            if (isInAuAuthLoginProcess()) {
                setShouldNotCallOnResumeByLogoutAuid();
                logout();
            }
            setAuAuthTokenFlag(false);
            return;
        }

        // A resumed screen handles the token now. Otherwise the URL goes to handleBravovelUrl for
        // later handling.
        if (isResumed()) {
            mPresenter.handleAuthToken(url);
        } else {
            mPresenter.handleBravovelUrl(url);
        }
    }

    @Override
    public void onFinishGetAuthTokenForAuPay(String url, boolean isAuPayRegister) {
        // Saved in static fields while this screen is away, so the next attach can replay the URL
        // with the same register flag; a resumed screen handles it now, and a cancel has nothing to replay.
        mBravovelUrl = isResumed() ? null : url;
        // Stored in every case, including failure and cancel.
        mIsRidFirstLogin = isAuPayRegister;

        if (TextUtils.equals(url, "getAuthToken_failed")) {                        // auoneurl取得に失敗
            // Resets the barcode dialog's au PAY state before the failure is handled.
            setBarcodeDialogAuPayReset();

            if (isResumed()) {
                setAuAuthTokenFlag(false);
                // the barcode dialog, held back while the au authentication ran, resumes
                resume(true);
            } else {
                // Not resumed: the failure URL goes to the presenter instead of resuming the
                // dialog.
                mPresenter.handleBravovelUrl(url);
            }
            return;

        } else if (TextUtils.equals(url, "getAuthToken_user_canceled")) {                   // ユーザーキャンセル
            mBravovelUrl = null;
            // A cancel always resumes the barcode dialog, whether or not this screen is resumed.
            setBarcodeDialogAuPayReset();

            if (isInAuAuthLoginProcess()) {
                setShouldNotCallOnResumeByLogoutAuid();
                logout();
            }
            setAuAuthTokenFlag(false);
            resume(true);
            return;
        }

        // When not resumed, the au login and RID first-login flags are set in the same order that
        // onAttach uses before handleBravovelUrl.
        if (isResumed()) {
            mPresenter.handleAuPayToken(url, isAuPayRegister);
        } else {
            // AUログインフラグ
            mPresenter.setAuLoginFlag(true);
            // RID初回ログインフラグ
            mPresenter.setRidFirstLogin(isAuPayRegister);
            mPresenter.handleBravovelUrl(url);
        }
    }

    @Override
    public void onFinishGetMaintenanceNotice(MaintenanceJsonResponse maintenanceJsonResponse) {
        // メンテナンス種別がない場合は画面遷移しない
        if (maintenanceJsonResponse == null ||
                maintenanceJsonResponse.getMaintenanceType() == null) {
            // Without a maintenance type the screen either resumes itself, if resumed and on top,
            // or ends the access with includeError true, which also clears the error view.
            mIsTopFragment = checkTopFragment();

            if (isResumed() && mIsTopFragment) {
                AppUtils.runOnMainThread(() -> {
                    if (isResumed()) {
                        onResume();
                    } else {
                        onFinishAccess(true);
                    }
                });

            } else {
                onFinishAccess(true);
            }

            return;
        }

        // Logs the screen view before the presenter picks the notice.
        sendShowLogFromMaintenanceNotice();

        // 画面遷移
        if (mScreenChangeListener != null) {
            // Skipped when no activity listener is attached.
            mPresenter.handleMaintenanceType(maintenanceJsonResponse.getMaintenanceType());
        }
    }

    @Override
    public void onFinishGetMaintenanceNotice_503() {
        // A 503 is treated as the PLASTIC_CARD_USABLE type, with no response body read.
        sendShowLogFromMaintenanceNotice();

        // 画面遷移
        if (mScreenChangeListener != null) {
            mPresenter.handleMaintenanceType(MaintenanceJsonResponse.MaintenanceType.PLASTIC_CARD_USABLE);
        }
    }

    @Override
    public void onFinishKddiConnectCheckForLogout(KddiConnectCheckResponse response) {
        // レスポンスがない場合はauPayPid未連携時のダイアログを表示
        if (response == null) {
            // A null response shows the PID dialog.
            showAuPayPidNonConnectLogoutDialog();
            return;
        }

        // 正常時はデフォルトのダイアログを表示
        String errorCode = response.getErrorCode();
        if (errorCode == null) {
            showDefaultLogoutDialog();
            return;
        }
        // Example: "VTKTError" or "LinkPidNotFoundError" shows the PID dialog; "SystemError" goes
        // to the presenter; any other code shows the default logout dialog.
        switch (errorCode) {
            case VTKT_ERROR:
            case "LinkPidNotFoundError":
                // auPayPid未連携時のダイアログを表示
                showAuPayPidNonConnectLogoutDialog();
                break;

            case INTERNAL_ERROR:
            case UNKNOWN_ERROR:
            case SYSTEM_ERROR:
                mPresenter.handleKddiLogoutError();
                break;

            default:
                // 想定外のエラーはデフォルトのダイアログを表示
                showDefaultLogoutDialog();
                break;
        }
    }

    @Override
    public void onFinishMaintenanceNoticeAccess() {
        // Cleared before finishing so the next onResume may log again.
        mIsProcessingGetMaintenanceNoticeJson = false;

        onFinishAccess(false);
    }

    @Override
    public void onLOLaError(int statusCode, String message, boolean isDisplay) {
        // Resets the barcode dialog's au PAY state before the error dialog opens.
        setBarcodeDialogAuPayReset();

        /**
         * メッセージ表示対象モードならば、メッセージを表示する。
         * 非表示の場合、サーバのレスポンスに含まれるメッセージが未設定扱いの場合、固定メッセージを表示する。
         */
        final String showMessage = isDisplay
                ? !AppUtils.isBlank(message) ? message : mActivity.getString(ResourceIds2.lolaErrorDefaultMessage)
                : mActivity.getString(ResourceIds2.lolaErrorDefaultMessage);

        final MessageDialogFragment dialogFragment =
                MessageDialogFragment.newInstance(
                        showMessage,
                        mActivity.getString(ResourceIds2.lolaErrorButton));

        // The dialog is dismissed first. Logout follows only when the presenter reports an au
        // login.
        dialogFragment.setPositiveListener((dialog, which) -> {
            dialog.dismiss();

            // au IDログイン済み
            if (mPresenter.isAuLoggedIn()) {
                setShouldNotCallOnResumeByLogoutAuid();
                logout();
            }
        });
        showDialog(dialogFragment);

        // Logs the raw server message even when the default text was shown.
        AnalyticsLogger.getInstance().logErrorShowWithParams(this, String.valueOf(statusCode), message);
        mScreenLog.logScreen(Screen.ERROR_P990022.getScreenInfo());
    }

    @Override
    public void onMaintenanceNoticeChangeScreenOnBarcode(MaintenanceJsonResponse.MaintenanceType maintenanceType) {
        // Does nothing without an activity listener.
        if (mScreenChangeListener == null) {
            return;
        }
        moveToMaintenanceNotice(maintenanceType);
    }

    @Override
    public void onNetworkError() {
        mErrorScreen = ErrorCodeMapper.ResultCode.NETWORK_ERROR;
        showErrorView(mErrorScreen);
    }

    @Override
    public void onPause() {
        super.onPause();

        DebugLog.log(getClass().getSimpleName(), "onPause isVisible: " + isVisible());
        DebugLog.log(getClass().getSimpleName(), "onPause isResumed: " + isResumed());
        DebugLog.log(getClass().getSimpleName(), "onPause isAdded: " + isAdded());

        // Closes the shared dialog and the keypad while the view still exists.
        dismissLoadingDialog();

        hideKeypad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs even when the rest of onResume is skipped.
        ScreenBrightness.setWindow(mActivity.getWindow());

        // au ID認証中はau IDログイン画面・認証失敗時を除き以降の処理を行わない
        if (!isInAuAuthProcess ||
                (this instanceof LoginAuFragment) ||
                (this instanceof LoginAuPayFragment) ||
                mPresenter.isAuthTokenFailed()) {
            // Clears the shared flag for every screen.
            setAuAuthTokenFlag(false);

            // フラグを初期化する。
            mPresenter.handleBravovelUrl(null);
            mIsTopFragment = checkTopFragment();

            // With an error showing, the error view's toolbar setup stays in place.
            if (mErrorScreen == null && mIsTopFragment) {
                mScreenChangeListener.onToolBarSet(isDispToolbar(), isDispBottomNavigation(), getToolbarTitle(), getToolbarTitleImage(), mToolbarBackButtonListener, shouldHideToolbarBackButton());
            }

            if (!mIsProcessingGetMaintenanceNoticeJson && isOutputLogOnResume()) {
                outputLog();
            }

            DebugLog.log(getClass().getSimpleName(), "onResume isVisible: " + isVisible());
            DebugLog.log(getClass().getSimpleName(), "onResume isResumed: " + isResumed());
            DebugLog.log(getClass().getSimpleName(), "onResume isAdded: " + isAdded());

            // Uses the dialog's static showing state. A dialog left by finished access closes
            // here, but it stays up while any screen is still accessing.
            if (LoadingDialogFragment.isShowing() && !isAccessing) {
                dismissLoadingDialog();
            }

            // The error view's buttons call back into this screen, so it is re-wired on every
            // resume.
            if (mBinding != null) {
                // setRetryListener
                mBinding.errorView.setRetryListener(BaseFragment.this);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved as true if the barcode is shown now or is waiting to come back.
        outState.putBoolean(INSTANCESTATE_KEY_IS_BARCODE_TOP, isBarcodeOn() || mShouldShowBarcode);
        outState.putBoolean(INSTANCESTATE_KEY_SHOULD_NOT_BACKSTACK_CHANGED, mShouldNotBackStackChanged);

        DebugLog.log(getClass().getSimpleName(), "onSaveInstanceState isVisible: " + isVisible());
        DebugLog.log(getClass().getSimpleName(), "onSaveInstanceState isResumed: " + isResumed());
        DebugLog.log(getClass().getSimpleName(), "onSaveInstanceState isAdded: " + isAdded());
    }

    @Override
    public void onStart() {
        super.onStart();
        DebugLog.log(getClass().getSimpleName(), "onStart isVisible: " + isVisible());
        DebugLog.log(getClass().getSimpleName(), "onStart isResumed: " + isResumed());
        DebugLog.log(getClass().getSimpleName(), "onStart isAdded: " + isAdded());
    }

    @Override
    public void onStartAccess(boolean showProgress) {
        // Static flag and activity notice come first, before the top check.
        isAccessing = true;
        mScreenChangeListener.contextControlOnAccessStarted();

        // 当画面がトップか否か
        mIsTopFragment = checkTopFragment();

        // The loader shows only for the top screen and never over the barcode dialog.
        if (showProgress && mIsTopFragment && !isBarcodeOn()) {
            showLoadingDialog();
        }

        // Activityからのアクセスの場合はエラーをクリアしない
        if (!mIsStartAccessFromActivity) {
            // エラーのクリア
            mErrorScreen = null;
        }
        mIsStartAccessFromActivity = false;
    }

    /*
        Activityからフラグメントのアクセスを開始する場合に使用する。
     */
    public void onStartAccessFromActivity() {
        // Set before the call so onStartAccess keeps any current error.
        mIsStartAccessFromActivity = true;

        onStartAccess(true);
    }

    @Override
    public void onStartGetAuthToken() {
        // Marks the au auth as running for all screens. onResume then waits until it ends.
        setAuAuthTokenFlag(true);
    }

    @Override
    public void onStop() {
        super.onStop();

        mCompositeDisposable.clear();

        DebugLog.log(getClass().getSimpleName(), "onStop isVisible: " + isVisible());
        DebugLog.log(getClass().getSimpleName(), "onStop isResumed: " + isResumed());
        DebugLog.log(getClass().getSimpleName(), "onStop isAdded: " + isAdded());
    }

    /**
     * au PAY ID対応
     */
    protected void onVTKTExpiredOnBarcodeForAuPay(boolean isAuPayRegister) {
        // A register request goes straight to login. Otherwise a refresh is tried first.
        if (isAuPayRegister) {
            getLoginAuManager().startAuPayLogin(mActivity, isAuPayRegister);
        } else {
            getLoginAuManager().startAuPayRefreshOrLogin(mActivity, isAuPayRegister);
        }
    }

    @Override
    public void onViewCreated(View pView, Bundle pSavedInstanceState) {
        super.onViewCreated(pView, pSavedInstanceState);

        DebugLog.log(getClass().getSimpleName(), "onViewCreated isVisible: " + isVisible());
        DebugLog.log(getClass().getSimpleName(), "onViewCreated isResumed: " + isResumed());
        DebugLog.log(getClass().getSimpleName(), "onViewCreate isAdded: " + isAdded());
    }

    protected void outputLog() {
        // The listed screens are skipped here. Every other screen logs its fragment event.
        if (!(this instanceof CouponAvailableListFragment) &&
                !(this instanceof CouponReservedListFragment) &&
                !(this instanceof CouponUsedListFragment) &&
                !(this instanceof CouponBonusPointListFragment) &&
                !(this instanceof CouponBonusPointTabFragment) &&
                !(this instanceof HomeFragment) &&
                !(this instanceof TemporaryMemberHomeFragment) &&
                !(this instanceof LMCPartnerListFragment) &&
                !(this instanceof OlaHomeFragment) &&
                !(this instanceof OlaLMCPartnerListFragment)) {
            AnalyticsLogger.getInstance().logFragmentEvent(this);
        }
    }

    protected void restartActivity() {
        // Checked in order RID or au, then OLB, then OLA. With none logged in, no activity starts.
        // The current activity is not finished.
        if (LoginHelper.isRidOrAuLoggedIn(mActivity)) {
            startActivity(new Intent(mActivity, PontaTabDrawerActivity.class));
        } else {
            if (LoginHelper.isOlbLoggedIn(mActivity)) {
                startActivity(new Intent(mActivity, TemporaryMemberActivity.class));
            } else {
                if (LoginHelper.isOlaLoggedIn(mActivity)) {
                    startActivity(new Intent(mActivity, OlaActivity.class));
                }
            }
        }
    }

    @Override
    public void resume(boolean isAuthTokenResume) {
        AppUtils.runOnMainThread(() -> {
            // True resumes only the barcode dialog after auth, which requires it to be a
            // BarcodeDialogFragment. False re-runs this screen's onResume.
            if (isAuthTokenResume) {
                if (mBarcodeDialog != null) {
                    ((BarcodeDialogFragment)mBarcodeDialog).resumeAfterAuth();
                }
            } else {
                onResume();
            }
        });
    }

    protected void sendShowLogFromMaintenanceNotice() {
        // Only these four screens log when a maintenance notice is handled.
        if (this instanceof SplashFragment ||
                this instanceof HomeFragment ||
                this instanceof LMCPartnerListFragment ||
                this instanceof TemporaryMemberHomeFragment) {
            AnalyticsLogger.getInstance().logFragmentEvent(this);
        }
    }

    protected void setBravovelUrl(String url) {
        // Also saved in the static field, so the next attach replays it unless something clears it
        // first.
        mBravovelUrl = url;
        mPresenter.handleBravovelUrl(url);
    }

    public void setBarcodeDialogAuPayReset() {
        // Casts to BarcodeDialogFragment, so the tracked dialog must be of that type.
        if (mBarcodeDialog != null) {
            ((BarcodeDialogFragment) mBarcodeDialog).resetState();
        }
    }

    protected void setCardFrame(ErrorCodeMapper.ResultCode screen) {
        // The first switch lets only the listed codes through; any other code returns, leaving the
        // error view as setErrorScreen made it.
        switch (screen) {
            case EOS5000025_DISCONNECT_AUID:
            case EOS5000024_DISCONNECT_RID:
            case E188000000_AX_MEMBER:
            case EOS5000023_WITHDRAWAL_DESTINATION:
            case EOS5000022_REISSUED_DESTINATION:
            case EOS5000014_BEFORE_LOGIN_TOP:
            case EOS5000002_UNEXPECTED_ERROR:
            case E070000000_CORE_NIGHT_MODE:
            case EOS5000017_LIMIT:
            case EOS5000005_POINT_SUSPENSION_DESTINATION:
            case EOS5000019_POINT_SUSPENSION_SOURCE:
            case EOS5000018_CONTINUOUS_EXECUTION:
            case EOS5000006_OUT_OF_HOURS:
            case EOS4000001_PARAMETER_ERROR_IMPORTANT:
            case EOS4000001_PARAMETER_ERROR_AFTER_LOGGED_IN:
            case EOS4000001_UUID_PARAMETER_ERROR:
            case EOS5000016_PARAMETER_ERROR_IMPORTANT:
            case EOS5000016_PARAMETER_ERROR_AFTER_LOGGED_IN:
            case EOS5000026_B_MEMBER:
            case EOS5000003_UNEXPECTED_ERROR:
            case EOS5000004_AX_MEMBER:
            case OLA_GET_PROFILE_STOP_USING_POINTS:
            case INVALID_UUID_UUID_PARAMETER_ERROR:
            case EOS5000014_AFTER_OLB_LOGGED_IN:
            case OLB_TOGO_CONCENTRATED_ACCESS:
            case OLB_TOGO_OTHER_ERROR:
                break;
            default:
                return;
        }

        // Chooses the layout. Example: EOS5000026_B_MEMBER shows three texts, and EOS5000005 shows
        // the alternate title with the message. Listed codes without their own case fall to
        // setCardFrame with the message only.
        switch (screen) {
            case E188000000_AX_MEMBER:
            case EOS5000026_B_MEMBER:
            case EOS5000004_AX_MEMBER:
                mBinding.errorView.showCardWithThreeTexts(
                        mPresenter.getTitleText(),
                        mPresenter.getMessageText(),
                        mPresenter.getSubMessageText()
                );
                break;
            case EOS4000001_UUID_PARAMETER_ERROR:
            case INVALID_UUID_UUID_PARAMETER_ERROR:
                mBinding.errorView.showErrorWithLink(
                        mPresenter.getTitleText(),
                        mPresenter.getSubMessageText()
                );
                break;
            case EOS4000001_PARAMETER_ERROR_IMPORTANT:
            case EOS5000016_PARAMETER_ERROR_IMPORTANT:
                mBinding.errorView.showErrorWithRetry(
                        mPresenter.getTitleText(),
                        mPresenter.getSubMessageText()
                );
                break;
            case EOS5000005_POINT_SUSPENSION_DESTINATION:
                mBinding.errorView.showCardWithTexts(
                        mPresenter.getAltTitleText(),
                        mPresenter.getMessageText()
                );
                break;

            case EOS5000014_BEFORE_LOGIN_TOP:
            case EOS5000019_POINT_SUSPENSION_SOURCE:
                mBinding.errorView.showCardWithTexts(
                        mPresenter.getTitleText(),
                        mPresenter.getMessageText()
                );
                break;
            case EOS5000014_AFTER_OLB_LOGGED_IN:
                mBinding.errorView.setHeaderText(
                        mPresenter.getTitleText()
                );
                break;
            case OLA_GET_PROFILE_STOP_USING_POINTS:
                mBinding.errorView.setHeaderText(mPresenter.getHeaderText());
                break;
            default:
                mBinding.errorView.setCardFrame(
                        mPresenter.getMessageText()
                );
        }
    }

    protected void setDummyViewVisibility(final int visibility) {
        if (mBinding != null) {
            // Needs the binding; ignored when there is no view.
            mBinding.placeholderView.setVisibility(visibility);
        }
    }

    public void setShouldNotBackStackChanged(boolean shouldNotBackStackChanged) {
        this.mShouldNotBackStackChanged = shouldNotBackStackChanged;
    }

    boolean shouldHideToolbarBackButton() {
        return false;
    }

    @Override
    public void showAuPayPidNonConnectLogoutDialog() {
        // Shown in the child manager, where onAttachFragment sets its close listener.
        PidHelpDialogFragment
                .newInstance()
                .showDialog(getChildFragmentManager());
    }

    public void showBarcodeDialog() {
        // Does nothing if a barcode dialog is already among the children. The tag is the class
        // simple name.
        if (isBarcodeOn()) {
            return;
        }
        BarcodeDialogFragment.newInstance(getClass().getSimpleName())
                .show(getChildFragmentManager(), getClass().getSimpleName());
    }

    @Override
    public void showDefaultLogoutDialog() {
        // Empty title. One listener serves both buttons and tells them apart by which, so only the
        // positive button logs out.
        final MessageDialogFragment dialogFragment = MessageDialogFragment.newInstance(
                "",
                getString(ResourceIds2.logoutDialogMessage),
                getString(ResourceIds2.logoutDialogPositiveButton),
                getString(ResourceIds2.logoutDialogNegativeButton));
        dialogFragment.setPositiveListener((dialog, which) -> {
            dialog.dismiss();
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                return;
            }
            logout();
        });
        dialogFragment.showDialog(getChildFragmentManager());
    }

    protected void showDialog(MessageDialogFragment dialogFragment) {
        dialogFragment.showDialog(getChildFragmentManager());
    }

    /**
     * 新しい通信が発生した際にローディングダイアログを表示する
     */
    protected void showLoadingDialog() {
        // When not resumed, the loader may still show while a BaseTabDrawerActivity host is
        // loading the maintenance notice.
        boolean processingGetMaintenanceNoticeJson = false;
        if (!isResumed() && mActivity instanceof BaseTabDrawerActivity) {
            processingGetMaintenanceNoticeJson = ((BaseTabDrawerActivity)mActivity).isProcessingGetMaintenanceNoticeJson();
        }

        // Nothing shows without a network. PontaCardWebViewFragment uses its child manager; every
        // other screen uses the activity manager.
        if (NetworkUtils.isNetworkAvailable(mActivity) && (isResumed() || processingGetMaintenanceNoticeJson)) {
            if (this instanceof PontaCardWebViewFragment) {
                getLoadingDialogFragment().showSafely(getChildFragmentManager());
            } else {
                getLoadingDialogFragment().showSafely(mFragmentManager);
            }
        }
    }

    public void showLogoutDialog() {
        // Logout type 0 is set before the presenter starts the logout check.
        mPresenter.setLogoutType(0);
        mPresenter.performLogout();
    }
}
