/*
 * Shows a sign-in choice screen with four buttons (register or log in with a Recruit ID or an au
 * ID). Their enabled states come from a login maintenance check that is fetched again on each
 * ordinary resume. A tap records the chosen button in mSelectRecruitKddiLoginPresenter, then asks
 * mMaintenanceNoticePresenter for a maintenance notice. A notice opens MaintenanceNoticeFragment;
 * otherwise control goes back to the presenter, which calls back through the LoginMaintenanceView
 * methods to navigate, set button states or show dialogs. Errors reported through onLOLaError
 * while the fragment is not resumed are stored, kept across recreation in the saved state bundle,
 * and replayed on the next resume.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.binding.BarrageGuardPanel;
import app.callback.LoginMaintenanceView;
import app.callback.MaintenanceNoticeView;
import app.common.Screen;
import app.common.ScreenRoute;
import app.dialog.MaintenanceDialogFragment;
import app.dialog.PontaIdDialog;
import app.login.LoginHelper;
import app.presenter.MaintenancePresenter;
import app.presenter.MaintenanceUseCase;
import res.Layouts;
import res.Strings;
import res.ViewIds;
import app.util.AnalyticsEventRegistry;
import app.util.AnalyticsLogger;
import app.util.AppUtils;
import app.util.NetworkUtils;

import jp.zenrador.myponta.data.entity.LOLaErrorInfo;
import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.data.entity.apientity.StartLoginRequest;
import jp.zenrador.myponta.data.entity.settingjson.LoginMaintenanceJson;

public class SelectRecruitKddiLoginFragment extends BaseFragment
                                            implements LoginMaintenanceView, MaintenanceNoticeView {

    /**
     * Screen presenter, assigned by SelectRecruitKddiLoginFragment_MembersInjector. onCreate
     * already calls it, so injection has to happen before onCreate.
     */
    MaintenanceUseCase mSelectRecruitKddiLoginPresenter;

    MaintenancePresenter mMaintenanceNoticePresenter;

    ScreenOperationLogger mOperationLog;

    ScreenViewLogger mScreenLog;

    /**
     * The only state string that enables a button. Any other value, including an empty string,
     * disables it. Values must be non-null, because setEnableButton calls equals on them.
     */
    private static final String ACTIVE = "active";
    private static final String INSTANCESTATE_KEY_LOLA_ERROR_INFO = "LOLaErrorInfo";
    private static final String KEY_LOG_EVENT_DETAIL = "log_event_detail";

    /**
     * Public so callers can build the arguments themselves. onCreate reads it with
     * Bundle.getBoolean, so a missing key yields false.
     */
    public static final String INSTANCESTATE_KEY_SHOULD_HIDE_TOOLBAR_BACK_BUTTON = "should_hide_toolbar_back_button";

    /**
     * Non-null only between an error that arrives while the fragment is not resumed and the next
     * onResume, which replays the error and clears it.
     */
    private LOLaErrorInfo mLOLaErrorInfo = null;
    private BarrageGuardPanel mBinding;

    /**
     * 画面サイズに応じてレイアウトを選択する。
     *
     * @return レイアウトID
     */
    @Override
    int getLayoutId() {
        // Picks between the regular and compact layouts. onCreateView passes the same result to
        // the binding, so both places always agree on the variant.
        return AppUtils.pickLayoutByScreen(
                requireActivity(),
                getResources(),
                Layouts.selectRecruitKddiLogin,
                Layouts.selectRecruitKddiLoginCompact,
                640,
                1.3f
        );
    }

    @Override
    int isDispBottomNavigation() {
        // Hides the bottom navigation on this screen.
        return View.GONE;
    }

    @Override
    public void showOlbAnnotation() {
        mBinding.contentGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOlbAnnotation() {
        mBinding.contentGroup.setVisibility(View.GONE);
    }

    @Override
    public void setButtonState(String ridRegistState,
                               String ridLogInState,
                               String auidRegistState,
                               String auidLogInState) {
        // Applies the four states to the four buttons in the listed order. For example,
        // auidLogInState "active" enables quaternaryButton, and any other value disables it.
        setEnableButton(mBinding.primaryButton, ridRegistState);
        setEnableButton(mBinding.secondaryButton, ridLogInState);
        setEnableButton(mBinding.tertiaryButton, auidRegistState);
        setEnableButton(mBinding.quaternaryButton, auidLogInState);
    }

    @Override
    public void finishedGetLoginMaintenanceFile() {
        // Finishes the access state 100 ms later through the base handler instead of at once.
        mHandler.postDelayed(() -> onFinishAccess(false), 100);
    }

    @Override
    public void goToPontaWebLogin() {
        // Finishes the access state before navigating. If there is no screen change listener, the
        // access still ends but nothing opens.
        onFinishAccess(true);
        if (mScreenChangeListener != null) {
            mScreenChangeListener.onScreenChanged(LoginFragment.newInstance());
        }
    }

    @Override
    public void goToPontaWebNewRegister(PontaStatusSelectFragment.PontaRegisterType pontaRegisterType) {
        onFinishAccess(true);
        if (mScreenChangeListener != null) {
            mScreenChangeListener.onScreenChanged(PontaStatusSelectFragment.newInstance(pontaRegisterType));
        }
    }

    @Override
    public void goToPontaWebNewRegisterOnOla(StartLoginRequest.ProviderID providerID) {
        // Posts to the main thread and checks isResumed only when the task runs. If the fragment
        // has been paused in the meantime, the navigation is dropped.
        if (mScreenChangeListener != null) {
            AppUtils.runOnMainThread(() -> {
                if (isResumed()) {
                    mScreenChangeListener.onScreenChanged(
                            LoginFragment.newInstance(providerID)
                    );
                }
            });
        }
    }

    @Override
    public void goToAuIdLogin() {
        // Screen analytics are logged only when the network is available, but the presenter is
        // notified and the au login starts in either case.
        if (NetworkUtils.isNetworkAvailable(mActivity)) {
            AnalyticsLogger.getInstance().logScreenEvent(AnalyticsEventRegistry.ScreenKey.AU_LOGIN, this);
            mScreenLog.logScreen(Screen.KDDI_LOGIN.getScreenInfo());
        }
        mSelectRecruitKddiLoginPresenter.onStartAuIdLogin();
        getLoginAuManager().startLogin(mActivity);
    }

    @Override
    public void goToAuIdNewRegister() {
        if (NetworkUtils.isNetworkAvailable(mActivity)) {
            AnalyticsLogger.getInstance().logScreenEvent(AnalyticsEventRegistry.ScreenKey.AU_REGISTER_ID, this);
            mScreenLog.logScreen(Screen.KDDI_REGIST.getScreenInfo());
        }
        // Unlike goToAuIdLogin, this does not notify the presenter before starting the au flow.
        getLoginAuManager().startLoginWithCustomUrl(mActivity);
    }

    @Override
    public void showMaintenanceDialog(LoginMaintenanceJson loginMaintenance) {
        // Uses the child fragment manager, so the dialog belongs to this fragment.
        MaintenanceDialogFragment.newInstance(
                loginMaintenance,
                MaintenanceDialogFragment.ParentScreen.SELECT_RECRUIT_KDDI_LOGIN
        ).showDialog(getChildFragmentManager());
    }

    @Override
    public void onFinishMaintenanceNoticeAccess() {
        // Clears the base flag so that a later tap can start another notice fetch.
        mIsProcessingGetMaintenanceNoticeJson = false;
    }

    @Override
    public void onErrorGetMaintenanceNotice() {
        // A failed notice fetch is handled like "no maintenance", and the presenter continues the
        // flow.
        mSelectRecruitKddiLoginPresenter.onMaintenanceNoticeChecked();
    }

    @Override
    public void onFinishGetMaintenanceNotice(MaintenanceJsonResponse result) {
        // A notice counts only when both the result and its maintenance type are non-null. A
        // response with a null type falls through to the presenter.
        if (result != null && result.getMaintenanceType() != null) {
            onFinishAccess(true);
            if (mScreenChangeListener != null) {
                mScreenChangeListener.onScreenChanged(
                        MaintenanceNoticeFragment.newInstance(
                                result.getMaintenanceType()
                        )
                );
            }
        } else {
            mSelectRecruitKddiLoginPresenter.onMaintenanceNoticeChecked();
        }
    }

    @Override
    public void onFinishGetMaintenanceNotice_503() {
        // Finishes the access state first, then lets the base class handle the 503 case.
        onFinishAccess(true);
        super.onFinishGetMaintenanceNotice_503();
    }

    /**
     * ログインメンテナンス情報を取得する。
     */
    private void getLoginMaintenance() {
        // Shows the loading dialog before the fetch. The presenter reports completion through
        // finishedGetLoginMaintenanceFile.
        getLoadingDialogFragment().showSafely(mFragmentManager);
        mSelectRecruitKddiLoginPresenter.fetchLoginMaintenance();
    }

    /**
     * ボタンの有効状態をリセットする。
     *
     */
    private void resetButtonEnable() {
        // Enables all four buttons before the maintenance fetch. The presenter's later
        // setButtonState call replaces these defaults.
        setEnableButton(mBinding.primaryButton, ACTIVE);
        setEnableButton(mBinding.secondaryButton, ACTIVE);
        setEnableButton(mBinding.tertiaryButton, ACTIVE);
        setEnableButton(mBinding.quaternaryButton, ACTIVE);
    }

    private void setEnableButton(@NonNull Button button, String enabledName) {
        button.setEnabled(enabledName.equals(ACTIVE));
    }

    /**
     * メンテナンス画面情報の取得を開始する。
     *
     */
    private void startGetMaintenanceNoticeJson() {
        // Marks the access as started before the fetch. The result arrives in the
        // onFinishGetMaintenanceNotice, onErrorGetMaintenanceNotice or 503 callbacks.
        onStartAccess(true);
        mMaintenanceNoticePresenter.fetchMaintenanceNotice();
    }

    /**
     * No arguments are set, so onCreate skips both presenter setters.
     */
    public static SelectRecruitKddiLoginFragment newInstance() {
        return new SelectRecruitKddiLoginFragment();
    }

    /**
     * Sets only the toolbar flag. onCreate then reads a null log detail, because getString returns
     * null for a missing key.
     */
    public static SelectRecruitKddiLoginFragment newInstance(boolean shouldHideToolbarBackButton) {
        Bundle args = new Bundle();
        SelectRecruitKddiLoginFragment fragment = new SelectRecruitKddiLoginFragment();
        args.putBoolean(INSTANCESTATE_KEY_SHOULD_HIDE_TOOLBAR_BACK_BUTTON, shouldHideToolbarBackButton);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets only the log detail. onCreate then reads false for the toolbar flag, so the back button
     * stays shown.
     */
    public static SelectRecruitKddiLoginFragment newInstance(String logEventDetail) {
        Bundle args = new Bundle();
        SelectRecruitKddiLoginFragment fragment = new SelectRecruitKddiLoginFragment();
        args.putString(KEY_LOG_EVENT_DETAIL, logEventDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    String getToolbarTitle() {
        return this.getString(Strings.selectRecruitKddiLoginTitle);
    }

    @Override
    int isDispToolbar() {
        return View.VISIBLE;
    }

    @Override
    public void moveToBackStack(String backStackTagName) {
        // Passes true as the second argument to onBackStack, which SettingMenuFragment does not
        // do.
        mScreenChangeListener.onBackStack(backStackTagName, true);
    }

    /**
     * Created only when the toolbar back button is hidden.
     */
    private OnBackPressedCallback mBackButtonCallback = null;

    @Override
    public boolean shouldHideToolbarBackButton() {
        // Returns the flag the presenter stored in onCreate from the arguments.
        return mSelectRecruitKddiLoginPresenter.shouldHideToolbarBackButton();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Both values are read whenever any arguments exist, so absent keys pass false and
            // null.
            mSelectRecruitKddiLoginPresenter.setShouldHideToolbarBackButton(getArguments().getBoolean(INSTANCESTATE_KEY_SHOULD_HIDE_TOOLBAR_BACK_BUTTON));
            mSelectRecruitKddiLoginPresenter.setLogEventDetail(getArguments().getString(KEY_LOG_EVENT_DETAIL));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // The binding is built on the content root inside the base root view, using the layout
        // variant chosen by getLayoutId.
        mBinding = new BarrageGuardPanel(rootView.findViewById(ViewIds.contentRoot), getLayoutId());
        mBinding.titleView.setLinksClickable(true);
        // The string is parsed as HTML. LinkMovementMethod makes the links in it tappable.
        mBinding.titleView.setText(AppUtils.fromHtml(getString(Strings.loginLinkText)));
        mBinding.titleView.setMovementMethod(LinkMovementMethod.getInstance());

        // Each of the four buttons records its choice and logs its route, then starts the notice
        // check. The actual navigation happens later in a presenter callback.
        mBinding.primaryButton.setOnClickListener((View view) -> {
            mSelectRecruitKddiLoginPresenter.setSelectedButton(MaintenanceUseCase.SelectRecruitKddiLoginButton.RID_REGIST);
            mOperationLog.logSelect(ScreenRoute.REGIST_START_RID.getRoute());
            startGetMaintenanceNoticeJson();
        });

        mBinding.secondaryButton.setOnClickListener((View view) -> {
            mSelectRecruitKddiLoginPresenter.setSelectedButton(MaintenanceUseCase.SelectRecruitKddiLoginButton.RID_LOGIN);
            mOperationLog.logSelect(ScreenRoute.AUTH_START_RID.getRoute());
            startGetMaintenanceNoticeJson();
        });

        mBinding.tertiaryButton.setOnClickListener((View view) -> {
            mSelectRecruitKddiLoginPresenter.setSelectedButton(MaintenanceUseCase.SelectRecruitKddiLoginButton.AUID_REGIST);
            mOperationLog.logSelect(ScreenRoute.REGIST_START_AUID.getRoute());
            startGetMaintenanceNoticeJson();
        });

        mBinding.quaternaryButton.setOnClickListener((View view) -> {
            mSelectRecruitKddiLoginPresenter.setSelectedButton(MaintenanceUseCase.SelectRecruitKddiLoginButton.AUID_LOGIN);
            mOperationLog.logSelect(ScreenRoute.AUTH_START_AUID.getRoute());
            startGetMaintenanceNoticeJson();
        });

        // ID説明ダイアログを表示する。
        mBinding.closeButton.setOnClickListener((View view) -> PontaIdDialog.newInstance(PontaIdDialog.PontaIdDialogType.RECRUIT_ID).showDialog(getChildFragmentManager()));
        // Shows the ID explanation dialog for the au ID, in the same way as the Recruit ID button
        // above.
        mBinding.actionButton.setOnClickListener((View view) -> PontaIdDialog.newInstance(PontaIdDialog.PontaIdDialogType.AU_ID).showDialog(getChildFragmentManager()));

        // register callbacks
        mSelectRecruitKddiLoginPresenter.attachView(this);
        // The views are attached before initView and onViewReady below, so callbacks made during
        // those calls reach this fragment.
        mSelectRecruitKddiLoginPresenter.attachBaseView(this);
        mMaintenanceNoticePresenter.setView(this);

        // 保存した状態を読み込む
        if (savedInstanceState != null) {
            // Restores an error that was held when the fragment was recreated. onResume replays
            // it.
            mLOLaErrorInfo = savedInstanceState.getParcelable(INSTANCESTATE_KEY_LOLA_ERROR_INFO);
        }

        setHasOptionsMenu(true);

        // The default toolbar back action goes through the presenter. It is replaced just below
        // when the back button is hidden.
        mToolbarBackButtonListener = view -> mSelectRecruitKddiLoginPresenter.onToolbarBackButtonClicked();

        if (mSelectRecruitKddiLoginPresenter.shouldHideToolbarBackButton()) {
            mToolbarBackButtonListener = null;
            // When the back button is hidden, the toolbar listener is removed and system back
            // finishes the whole activity.
            mBackButtonCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    mActivity.finish();
                }
            };
            // The callback is registered against the view lifecycle, so it only applies while this
            // view exists.
            requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), mBackButtonCallback);
        }

        // Order: the presenter initializes the view, login is marked as in progress, then the
        // presenter is told the view is ready.
        mSelectRecruitKddiLoginPresenter.initView();
        LoginHelper.markLoginInProcess(mActivity);
        mSelectRecruitKddiLoginPresenter.onViewReady();
        return rootView;
    }

    @Override
    public void errBtnDefault() {
        // Both error buttons lead to the same presenter handling.
        mSelectRecruitKddiLoginPresenter.onErrorButtonClicked();
    }

    @Override
    public void errBtnRetry() {
        mSelectRecruitKddiLoginPresenter.onErrorButtonClicked();
    }

    @Override
    protected boolean isOutputLogOnResume() {
        //    auログイン処理中でトークン取得に失敗していない場合は
        //    ログ出力しない
        return !(isInAuAuthProcess && !isGetAuthTokenFailed()) && super.isOutputLogOnResume();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the screen view only when isOutputLogOnResume allows it. That excludes an au
        // authentication that is still in progress.
        if (isOutputLogOnResume()) {
            mScreenLog.logScreen(Screen.SELECT_RECRUIT_KDDI_LOGIN.getScreenInfo());
        }
        // An au authentication without a token failure skips everything below, including the
        // reset, the error replay and the maintenance fetch, and goes on to the au login screen.
        if (isInAuAuthProcess && !isGetAuthTokenFailed()) {
            showLoadingDialog();
            goToLoginAuFragment();
            return;
        }
        //    ログイン処理中ではない時、ログイン処理に失敗した場合、リセットする
        setAuAuthTokenFlag(false);
        // Clears the code that onFinishGetAuthToken may have stored while paused.
        setBravovelUrl(null);
        if (mLOLaErrorInfo != null) {
            // Replays the stored error now that the fragment is resumed, then clears it so it is
            // shown only once.
            onLOLaError(mLOLaErrorInfo.errorCode, mLOLaErrorInfo.message, mLOLaErrorInfo.retryable);
            mLOLaErrorInfo = null;
        }
        // The buttons are re-enabled before the access starts and the maintenance file is fetched
        // again.
        resetButtonEnable();
        onStartAccess(true);
        getLoginMaintenance();
    }

    /**
     * au id ログイン後のトークン取得終了/エラーの通知受信
     *
     * @param operationResultCode 処理結果コード
     */
    @Override
    public void onFinishGetAuthToken(String operationResultCode) {
        // Only this exact code is handled here; any other code, including null, goes to the base
        // class. If paused, the code is kept via setBravovelUrl instead of clearing the flag.
        if (TextUtils.equals(operationResultCode, "getAuthToken_failed")) {
            if (isResumed()) {
                //    ログイン処理失敗
                setAuAuthTokenFlag(false);
            } else {
                setBravovelUrl(operationResultCode);
            }
        } else {
            super.onFinishGetAuthToken(operationResultCode);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the field even when it is null. A null entry then restores as null.
        outState.putParcelable(INSTANCESTATE_KEY_LOLA_ERROR_INFO, mLOLaErrorInfo);
    }

    @Override
    public void onLOLaError(int errorId, @Nullable String errorMessage, boolean useIllegalStateDialog) {
        if (!isResumed()) {
            //    画面の再開時に通知するため保持する
            mLOLaErrorInfo = new LOLaErrorInfo(errorId, errorMessage, useIllegalStateDialog);
        } else {
            super.onLOLaError(errorId, errorMessage, useIllegalStateDialog);
        }
    }

    @Override
    public void onDestroyView() {
        // Both presenters are detached before the base teardown. The binding is released last,
        // after super.
        mSelectRecruitKddiLoginPresenter.detachView();
        mSelectRecruitKddiLoginPresenter.detachBaseView();
        mMaintenanceNoticePresenter.detachView();
        if (mBackButtonCallback != null) {
            // Also removes the callback explicitly, besides its view-lifecycle registration.
            mBackButtonCallback.remove(); // clean up
        }
        super.onDestroyView();
        mBinding = null;
    }

    @Override
    protected void outputLog() {
        // The presenter logs with the detail from the arguments when it can. When it returns
        // false, the base logging runs instead.
        if (!mSelectRecruitKddiLoginPresenter.outputLogWithDetail(this.getClass().getSimpleName())) {
            super.outputLog();
        }
    }
}
