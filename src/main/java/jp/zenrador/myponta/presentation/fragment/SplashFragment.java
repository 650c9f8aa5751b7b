/*
 * Runs app start-up: it checks for maintenance, then lets the presenter load settings and the
 * splash image and route to terms, login, temporary-member or member screens. The maintenance
 * check takes one of two paths depending on isLoggedInOnOtherApp(): SplashPresenter's maintenance
 * request or MaintenancePresenter's notice fetch. The flag mIsProcessingGetMaintenanceNoticeJson
 * makes onResume return early until onMaintenance or onNotMaintenance clears it, and
 * onNotMaintenance then calls onResume again to continue. Update and terms dialogs are shown in
 * the child fragment manager.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.callback.TermsAndMaintenanceView;
import databinding.SplashBinding;
import app.dialog.MessageDialogFragment;
import app.dialog.TermsOfUseDialogFragment;
import app.login.LoginHelper;
import app.presenter.MaintenancePresenter;
import app.presenter.SplashPresenter;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;
import app.util.AnalyticsLogger;
import app.util.AppUtils;
import app.util.ErrorCodeMapper;
import app.util.ErrorLogger;
import app.util.PerfTraceManager;
import app.util.RsaEncryption;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.data.entity.settingjson.SystemSetting;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.presentation.activity.OlaActivity;
import jp.zenrador.myponta.presentation.activity.PontaTabDrawerActivity;
import jp.zenrador.myponta.presentation.activity.TemporaryMemberActivity;

/**
 * スプラッシュ画面を表示・動作するフラグメントクラス
 */
public class SplashFragment extends BaseFragment implements
        TermsAndMaintenanceView, TermsOfUseDialogFragment.TermsAgreementListener {
    /**
     * Injected by SplashFragment_MembersInjector. It hides BaseFragment's presenter field of the
     * same name.
     */
    SplashPresenter mPresenter;

    /**
     * Created in onCreate with this fragment as its callback. Its isReady() gates both the
     * onResume flow and screen logging.
     */
    private MaintenancePresenter maintenanceNoticePresenter;


    /** 強制アップデートダイアログのクリックイベントハンドラー */
    DialogInterface.OnClickListener mForceUpdateDialogClick = (dialog, which) -> {
        // Only the positive button acts. The dialog is not cancelable, so going to the store is
        // the only way out.
        if (DialogInterface.BUTTON_POSITIVE == which) {
            moveToPlayStore();
        }
    };


    /** 推奨アップデートダイアログのクリックイベントハンドラー */
    DialogInterface.OnClickListener mRecommendedDialogClick = (dialog, which) -> {
        // The positive button goes to the store. The negative button continues start-up by loading
        // the common JSON, stores the recommendation-shown flag in UserRepository and closes the
        // dialog.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                moveToPlayStore();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                mPresenter.loadCommonJson();
                UserRepository.getInstance(mActivity).setRecommendationShownFlag(true);
                dialog.dismiss();
                break;
        }
        // Runs for any button, so the presenter records the recommendation as shown whichever one
        // was pressed.
        mPresenter.setRecommendationShown(true);
    };

    private SplashBinding mBinding;

    /**
     * スプラッシュ画面のフラグメントインスタンスを生成する<br>
     *
     * @return スプラッシュ画面のフラグメントインスタンス
     */
    public static SplashFragment newInstance() {
        return new SplashFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the login check, so it exists even for users who are not logged in.
        maintenanceNoticePresenter = new MaintenancePresenter(this);

        // Without an RID or au login, the notification and location settings are not logged.
        if (!LoginHelper.isRidOrAuLoggedIn(mActivity)) {
            return;
        }
        // Location counts as permitted if either fine or coarse access is granted.
        boolean isLocationPermission = (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        boolean areNotificationsEnabled = AppUtils.areNotificationsEnabled(mActivity);
        AnalyticsLogger.getInstance().logNotificationSetting(areNotificationsEnabled, isLocationPermission);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mBinding = SplashBinding.bind(view.findViewById(ViewIds.content_root));

        mPresenter.checkLoginPermission(mActivity);

        // The in-progress flag is set before the request starts, so onResume returns early until a
        // result callback clears it.
        if (checkTopFragment()) {
            mIsProcessingGetMaintenanceNoticeJson = true;
            if (mPresenter.isLoggedInOnOtherApp()) {
                mPresenter.requestMaintenance(getClass().getSimpleName());
            } else {
                maintenanceNoticePresenter.fetchMaintenanceNotice();
            }
        }
        // Registers this fragment for presenter callbacks; both registrations are released in
        // onDestroyView.
        mPresenter.setContract(this);
        mPresenter.setAccessListener(this);
        mPresenter.clearStorage(getContext());

        return view;
    }

    /**
     * {@inheritDoc} <br>
     * <br>
     * 以下の場合はログ出力を行わない
     * <ul>
     *     <li>他アプリ経由でログイン済みで、メンテナンス確認が待機状態でないとき</li>
     *     <li>メンテナンス通知の確認がまだ済んでいないとき</li>
     * </ul>
     * @return ログ出力を行う場合 {@code true}
     */
    @Override
    protected boolean isOutputLogOnResume() {
        // Example: if the base method allows logging but the user is logged in on another app
        // while maintenance is not idle, this returns false. It also returns false while the
        // notice presenter is not ready.
        boolean isOutputLogOnResume = super.isOutputLogOnResume();
        if (isOutputLogOnResume
                && ((mPresenter.isLoggedInOnOtherApp() && !mPresenter.isMaintenanceIdle())
                || !maintenanceNoticePresenter.isReady())) {
            return false;
        }

        return isOutputLogOnResume;
    }

    @Override
    int getLayoutId() {
        return LayoutIds.fragment_splash;
    }

    @Override
    public String getToolbarTitle() {
        return "";
    }

    @Override
    public int isDispToolbar() {
        return View.GONE;
    }

    @Override
    public void onDestroyView() {
        // Presenter work and the access listener are released before super, so no callback reaches
        // a view that is being destroyed.
        mPresenter.release();
        mPresenter.clearAccessListener();
        super.onDestroyView();
        mBinding = null;
    }

    @Override
    public void errBtnRetry() {
        // Retry calls onStart directly to run the start-up steps again.
        onStart();
    }

    @Override
    public void errBtnDefault() {
        // The default error button logs the user out.
        logout();
    }

    @Override
    public void onError(ErrorCodeMapper.ResultCode resultCode) {
        super.onError(resultCode);
        // An error also ends the application-launch performance trace.
        PerfTraceManager.getInstance().stopTrace(PerfTraceManager.PerfTraceName.LAUNCH_APPLICATION);
    }

    @Override
    public void onFinishOpeGetSetting() {
        // A settings result that arrives while not resumed is ignored. Otherwise the splash is
        // held for one second before loading.
        if (isResumed()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                ErrorLogger.logException(e);
            }

            mPresenter.loadSplash();

            mPresenter.migrateLegacyData(mActivity);

            // Resumed state is checked again because it may have changed during the sleep and the
            // steps above.
            if (this.isResumed()){
                mPresenter.navigateToStartScreen(this.mActivity);
            }
        }
    }

    @Override
    public void onFinishSysGetSetting(SystemSetting systemSetting) {
        // A system setting that arrives while not resumed is dropped without being checked.
        if (!isResumed()) {
            return;
        }

        mPresenter.checkSystemSetting(systemSetting);
    }

    @Override
    public void gotoNextScreen() {
        // Navigation happens first; the presenter may then also show the terms dialog.
        mPresenter.navigateAfterLogin(mActivity);

        mPresenter.showTermsDialogIfNeeded(mActivity);
    }

    @Override
    public void moveToTermsScreen(String termsVersion) {
        // The back stack is cleared before the terms screen opens, so back does not return to the
        // splash.
        mScreenChangeListener.onBackStack("clear_backstack");
        mScreenChangeListener.onScreenChanged(TermsFragment.newInstance(termsVersion));
    }

    @Override
    public void moveToTemporaryMemberScreen() {
        // The activity is finished after starting the next one, so the splash does not remain
        // behind it.
        mScreenChangeListener.onScreenChanged(TemporaryMemberActivity.class);
        mActivity.finish();
    }

    @Override
    public void moveToOlaScreen() {
        mScreenChangeListener.onScreenChanged(OlaActivity.class);
        mActivity.finish();
    }

    @Override
    public void moveToMemberScreen() {
        mScreenChangeListener.onScreenChanged(PontaTabDrawerActivity.class);
        mActivity.finish();
    }

    public void showSplash(Bitmap bitmap) {
        // mBinding is only non-null between onCreateView and onDestroyView.
        mBinding.splashImage.setImageBitmap(bitmap);
    }

    @Override
    public void onMaintenance(MaintenanceJsonResponse.MaintenanceType type) {
        // The in-progress flag is cleared before leaving for the maintenance notice screen.
        mIsProcessingGetMaintenanceNoticeJson = false;
        mScreenChangeListener.onScreenChanged(TemporaryMemberMaintenanceNoticeFragment.newInstance(type));
    }

    @Override
    public void onNotMaintenance() {
        mIsProcessingGetMaintenanceNoticeJson = false;
        // Top-fragment state is read again. If not resumed or not on top, the access is just
        // finished; otherwise onResume runs again, now past the flag check.
        mIsTopFragment = checkTopFragment();
        if (!isResumed() || !mIsTopFragment) {
            onFinishAccess(true);
            return;
        }

        this.onResume();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Nothing runs while a maintenance check is in flight or a maintenance screen is shown.
        if (mIsProcessingGetMaintenanceNoticeJson || isDisplayingMaintenanceScreen) {
            return;
        }

        // Users logged in on another app resume a pending SplashPresenter request. Other users
        // fetch the notice when it is not ready yet. Either path returns when a request was
        // started.
        if (mPresenter.isLoggedInOnOtherApp()) {
            if (mPresenter.restartMaintenanceIfPending(this.getClass().getSimpleName())) {
                return;
            }
        } else if (requestMaintenanceJsonIfNeed()) {
            return;
        }

        mPresenter.removeLocationPermission();

        // The maintenance JSON is not fetched while the topmost child dialog is the terms dialog.
        if (!(getTopDialog(getChildFragmentManager().getFragments()) instanceof TermsOfUseDialogFragment)) {
            mPresenter.fetchMaintenanceJson();
        }

        // Reached only when every check above has passed.
        RsaEncryption.clearKeyCache();
    }

    private boolean requestMaintenanceJsonIfNeed() {
        // Returns true when a fetch was just started, telling onResume to stop; false means the
        // notice is ready.
        if (maintenanceNoticePresenter.isReady()) {
            return false;
        }

        maintenanceNoticePresenter.fetchMaintenanceNotice();
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The request is disposed and the flag reset, so the next onResume starts the checks again
        // instead of waiting for a result that will not arrive.
        mPresenter.disposeMaintenanceRequest();
        mIsProcessingGetMaintenanceNoticeJson = false;
    }

    @Override
    protected void outputLog() {
        // Sends the same splash screen-view event as sendShowLogFromMaintenanceNotice.
        mPresenter.trackSplashScreen(getClass().getSimpleName());
    }

    @Override
    protected void sendShowLogFromMaintenanceNotice() {
        mPresenter.trackSplashScreen(getClass().getSimpleName());
    }

    @Override
    public void showTermsAgreementDialog(String termsVersion) {
        // Shown in the child fragment manager, where onResume looks for it with getTopDialog.
        TermsOfUseDialogFragment.newInstance(termsVersion).showDialog(getChildFragmentManager());
    }

    @Override
    public void moveToOlaAuthScreen() {
        // The back stack is cleared, then OlaAuthFragment opens with true.
        mScreenChangeListener.onBackStack("clear_backstack");
        mScreenChangeListener.onScreenChanged(OlaAuthFragment.newInstance(true));
    }

    /**
     * バーコード表示流し込み画面への遷移を行う<br/>
     */
    @Override
    public void moveToBarcodeDisplayUpdateScreen(String orderId, String phone) {
        mScreenChangeListener.onBackStack("clear_backstack");
        // The back stack is cleared, then the barcode screen replaces this fragment rather than
        // being added on top.
        mScreenChangeListener.onReplaceFragment(BarcodeDisplayUpdateFragment.newInstance(orderId, phone), true);
    }

    @Override
    public void showForceUpdateDialog(String title, String message) {
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(title, message,
                getResources().getString(StringIds.update_dialog_positive));
        // Not cancelable, so back or an outside tap cannot close it; only its button can.
        dialog.setCancelable(false);
        dialog.setPositiveListener(mForceUpdateDialogClick);
        dialog.showDialog(getChildFragmentManager());
    }

    @Override
    public void showRecommendedDialog(String title, String message) {
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(title, message,
                getResources().getString(StringIds.update_dialog_positive),
                getResources().getString(StringIds.update_dialog_negative));
        dialog.setCancelable(false);
        // mRecommendedDialogClick handles both BUTTON_POSITIVE and BUTTON_NEGATIVE.
        dialog.setPositiveListener(mRecommendedDialogClick);
        dialog.showDialog(getChildFragmentManager());
    }

    @Override
    public void moveToPlacardStatusSelect() {
        // The back stack is cleared before the placard status screen opens.
        mScreenChangeListener.onBackStack("clear_backstack");
        mScreenChangeListener.onScreenChanged(PlacardStatusSelectFragment.newInstance());
    }
}
