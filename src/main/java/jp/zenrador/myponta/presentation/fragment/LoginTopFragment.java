/*
 * Shows the login top screen, or an OLA error variant of it when an OlaErrorScreen is passed in
 * the arguments, and hands user actions to a KmsAccessPresenter. onCreateView stores the error
 * screen in the presenter before the layout is chosen, wires the two buttons, attaches this view,
 * starts initialization and UUID publishing, and marks a login as in process. The presenter
 * answers through the view callbacks: it enables buttons, shows dialogs, reports errors on the
 * main thread and moves to other screens. The nested OlaErrorScreen enum ties each OLA error code
 * to a screen ID and message text.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.AppUtils;
import app.util.ErrorCodeMapper;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import javax.inject.Inject;

import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.data.entity.settingjson.OlbMaintenanceJson;
import jp.zenrador.myponta.presentation.activity.TemporaryMemberActivity;

import res.LayoutIds;
import res.ResourceIds;
import res.StringIds;

import app.login.ErrorCode;
import app.login.LoginHelper;

import app.common.ScreenRoute;

import app.binding.OlaErrorViewHolder;

import app.dialog.MessageDialogFragment;
import app.dialog.LoginTopOlbConfirmDialog;
import app.dialog.MaintenanceDialogFragment;

import app.presenter.KmsAccessPresenter;

import app.callback.OlbLoginView;

/**
 * 【表示用】会員ログイン実行クラス
 */
public class LoginTopFragment extends BaseFragment
        implements OlbLoginView, LoginTopOlbConfirmDialog.OnIssueListener {

    /**
     * Built for whichever layout getLayoutId picks, and nulled in onDestroyView.
     */
    private OlaErrorViewHolder mBinding;
    /**
     * Only the error-variant factory sets this argument; the no-argument factory leaves arguments
     * unset.
     */
    private static final String ARG_OLA_ERROR_SCREEN = "arg_ola_error_screen";

    /**
     * 通常の一次画面表示
     */
    public static LoginTopFragment newInstance() {
        return new LoginTopFragment();
    }

    /**
     * OLA登録時のエラー画面表示
     */
    public static LoginTopFragment newInstance(final OlaErrorScreen olaErrorScreen) {
        final LoginTopFragment fragment = new LoginTopFragment();
        final Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_OLA_ERROR_SCREEN, olaErrorScreen);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Inject
    KmsAccessPresenter mPresenter;

    @Inject
    ScreenOperationLogger mOperationLog;

    @Inject
    ScreenViewLogger mScreenLog;

    @Override
    String getToolbarTitle() {
        return getString(StringIds.loginTopTitle);
    }

    @Override
    int isDispToolbar() {
        return View.GONE;
    }

    @Override
    int getLayoutId() {
        // The presenter's error screen decides the layout, so it has to be set before this runs,
        // as onCreateView does.
        if (mPresenter.getOlaErrorScreen() != null) {
            // OLA登録時のエラー画面表示
            return LayoutIds.fragmentLoginTopOlaError;
        } else {
            // Layout chosen by screen size and aspect ratio
            return AppUtils.pickLayoutByScreen(requireActivity(), getResources(),
                    LayoutIds.fragmentLoginTop,
                    LayoutIds.fragmentLoginTopWide,
                    800, 1.3f);
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // When arguments are present their value is copied to the presenter; a missing entry
        // leaves the presenter's error screen null.
        if (getArguments() != null) {
            OlaErrorScreen olaErrorScreen =  (OlaErrorScreen) getArguments()
                    .getSerializable(ARG_OLA_ERROR_SCREEN);
            mPresenter.setOlaErrorScreen(olaErrorScreen);
        }
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // getLayoutId is called again here so the holder knows which layout it is binding.
        mBinding = new OlaErrorViewHolder(view.findViewById(ResourceIds.contentContainer),
                getLayoutId(), mPresenter.getOlaErrorScreen());
        mBinding.primaryButton.setOnClickListener(v -> {
            mOperationLog.logSelect(ScreenRoute.LOGIN.getRoute());
            mPresenter.onLoginClicked();
        });
        mBinding.secondaryButton.setOnClickListener(v -> {
            mOperationLog.logSelect(ScreenRoute.OLB_START.getRoute());
            mPresenter.onStorePointNowClicked(getClass().getSimpleName());
        });
        // Attached before initialize and publishUuid, because both report back through this view.
        mPresenter.attachView(this);
        mPresenter.attachBaseView(this);
        mPresenter.initialize();
        mPresenter.publishUuid();
        // The in-process mark is cleared in moveToTemporaryMemberScreen.
        LoginHelper.markLoginInProcess(mActivity);
        return view;
    }

    @Override
    public void onDestroyView() {
        mPresenter.detachView();
        mPresenter.detachBaseView();
        super.onDestroyView();
        mBinding = null;
    }

    @Override
    public void onFinishPublishUUID() {
        // The login button is enabled once the UUID publishing started in onCreateView has
        // finished.
        mBinding.primaryButton.setEnabled(true);
    }

    @Override
    public void onIssue() {
        mPresenter.issueOlbPid();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isOutputLogOnResume()) {
            mPresenter.sendScreenLog();
        }

        // OLB availability is refreshed only while no error view is on screen.
        if (mErrorScreen == null) {
            mPresenter.updateOlbAvailability();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.stop();
    }

    @Override
    protected void outputLog() {
        // When the presenter has logged the OLA error screen it returns true, and the default
        // screen log is skipped.
        if (!mPresenter.outputOlaErrorScreenLog()) {
            super.outputLog();
        }
    }

    @Override
    public void setStorePointNowEnabled(boolean enabled) {
        mBinding.secondaryButton.setEnabled(enabled);
    }

    @Override
    public void showLoginTopOlbConfirmDialog() {
        LoginTopOlbConfirmDialog.newInstance().showDialog(getChildFragmentManager());
    }

    @Override
    public void showMaintenanceDialog(OlbMaintenanceJson olbMaintenanceJson) {
        MaintenanceDialogFragment.newInstance(olbMaintenanceJson,
                MaintenanceDialogFragment.ParentScreen.LOGIN_TOP).showDialog(getChildFragmentManager());
    }

    @Override
    public void showRetryOlbIssuePidDialog() {
        final MessageDialogFragment confDialog =
                MessageDialogFragment.newInstance(
                        null,
                        getString(StringIds.retryOlbIssuePidMessage),
                        getString(StringIds.retryOlbIssuePidRetry),
                        getString(StringIds.retryOlbIssuePidCancel));
        confDialog.setPositiveListener((dialog, which) -> {
            // The listener checks the button, so only the positive one retries the PID issue, and
            // the dialog is dismissed afterwards.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                mPresenter.retryIssueOlbPid();
                confDialog.dismiss();
            }
        });
        confDialog.showDialog(getChildFragmentManager());
    }

    @Override
    public void callOnFinishAccessAndOnErrorInMainThread(final boolean isFinished,
            final ErrorCodeMapper.ResultCode resultCode) {
        // On the main thread access is finished first and the result code is handled after.
        AppUtils.runOnMainThread(() -> {
            this.onFinishAccess(isFinished);
            this.onError(resultCode);
        });
    }

    @Override
    public void moveToIdSelectScreen() {
        mScreenChangeListener.onScreenChanged(SelectRecruitKddiLoginFragment.newInstance());
    }

    @Override
    public void moveToFirstScreen() {
        mScreenChangeListener.onScreenChanged(FirstScreenFragment.newInstance());
    }

    @Override
    public void moveToTemporaryMemberScreen() {
        // Runs on the main thread: access is finished, the mark set in onCreateView is cleared,
        // TemporaryMemberActivity is started and this activity is finished.
        AppUtils.runOnMainThread(() -> {
            this.onFinishAccess(true);
            LoginHelper.clearLoginInProcess(mActivity);
            mScreenChangeListener.onScreenChanged(TemporaryMemberActivity.class);
            mActivity.finish();
        });
    }

    @Override
    public void moveToMaintenanceNoticeScreen(
            final MaintenanceJsonResponse.MaintenanceType maintenanceType) {
        if (mScreenChangeListener != null) {
            mScreenChangeListener.onScreenChanged(
                    TemporaryMemberMaintenanceNoticeFragment.newInstance(maintenanceType));
        }
    }

    @Override
    public void errBtnClose(final ErrorCodeMapper.ResultCode resultCode) {
        // The error view is dismissed before the presenter handles the close.
        dismissErrorView();
        mPresenter.closeError(resultCode);
    }

    @Override
    public void errBtnBacktoFirst() {
        dismissErrorView();
        mPresenter.backToFirst();
    }

    @Override
    public void errBtnDefault() {
        // The default and retry buttons lead to the same presenter retry.
        mPresenter.retry();
    }

    @Override
    public void errBtnRetry() {
        mPresenter.retry();
    }

    /**
     * OLB_ERROR pairs with EOS5000030 and CONNECTED_ERROR with EOS5000031; the screen ID and text
     * feed the OLA error layout.
     */
    public enum OlaErrorScreen {
        OLB_ERROR (
                "P990061",
                ErrorCode.EOS5000030,
                StringIds.olaOlbErrorText
        ),

        CONNECTED_ERROR(
                "P990062",
                ErrorCode.EOS5000031,
                StringIds.olaConnectedErrorText
        );

        private final String screenId;
        private final ErrorCode errorCode;
        @StringRes
        private final int errorText;

        OlaErrorScreen(final String screenId, final ErrorCode errorCode, final int errorText) {
            this.screenId = screenId;
            this.errorCode = errorCode;
            this.errorText = errorText;
        }

        /**
         * Linear search that returns the first constant with an equal code, so EOS5000031 gives
         * CONNECTED_ERROR; an unmatched or null code gives null.
         */
        public static @Nullable
        OlaErrorScreen getOlaErrorScreen(ErrorCode errorCode) {
            for (OlaErrorScreen olaErrorScreen : OlaErrorScreen.values()) {
                if (olaErrorScreen.errorCode.equals(errorCode)) {
                    return olaErrorScreen;
                }
            }
            return null;
        }

        public int getErrorText() {
            return this.errorText;
        }

        public String getScreenId() {
            return this.screenId;
        }
    }

}
