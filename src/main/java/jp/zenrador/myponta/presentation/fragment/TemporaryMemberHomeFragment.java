/*
 * Shows the home screen for temporary members and runs its access flow. After the base class
 * inflates the layout, onCreateView binds the section views, wires the menu buttons, and starts a
 * maintenance check when this fragment is on top. While the user scrolls, each Lottie animation is
 * resumed, paused or rewound depending on where it sits relative to the visible area above the
 * bottom navigation bar. onResume passes through a chain of guards before it logs the screen and
 * starts access through the shared presenter. The guards cover maintenance, a pending check, top
 * status, open dialogs, permission, notification target, barcode restore and error screen. The
 * presenter calls back into the dialog and navigation methods below, and mBinding is non-null only
 * between onCreateView and onDestroyView.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.Analytics;
import app.util.ErrorCodeMapper;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.presentation.activity.BaseTabDrawerActivity;
import jp.zenrador.myponta.presentation.activity.TemporaryMemberActivity;

import app.res.R;

import app.login.ErrorCode;
import app.login.LogoutHelper;

import app.binding.BarcodeDialogFragment2;

import app.dialog.BarcodeFragment;
import app.dialog.MessageDialogFragment;

import app.presenter.NotificationPresenter;
import app.presenter.OlbRegistrationPresenter;

import app.callback.InfoDetailView;

/**
 * 仮会員ホーム画面用フラグメント
 */
public class TemporaryMemberHomeFragment extends BaseHomeFragment implements InfoDetailView, BarcodeFragment.BarcodeListener {
    /**
     * The members injector sets this before onCreateView. getBaseHomePresenter hands the same
     * instance to the base class, and onCreateView registers this fragment as its contract and
     * access listener.
     */
    OlbRegistrationPresenter mPresenter;

    /**
     * Null before onCreateView and after onDestroyView. That is why the layout listener and
     * onBackStackChanged check it before use.
     */
    private BarcodeDialogFragment2 mBinding;

    /**
     * Runs once after bottomArea has been measured and gives bottomSpace the same height, so the
     * spacer matches the bottom area. It removes itself, so later layout passes do not resize the
     * spacer again.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mBottomAreaListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (mBinding == null) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = mBinding.bottomSpace.getLayoutParams();
            layoutParams.height = mBinding.bottomArea.getHeight();
            mBinding.bottomSpace.setLayoutParams(layoutParams);
            mBinding.bottomArea.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    };

    /**
     * Re-evaluates the scroll hint and every animation on each scroll position change.
     */
    private NestedScrollView.OnScrollChangeListener mOnScrollChangeListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            controlViews();
        }
    };

    /**
     * 画面に表示されているときのみLottieAnimationを制御する。
     *
     * @param lottieAnimationView 制御対象のView
     */
    private void controlLottieAnimation(LottieAnimationView lottieAnimationView) {
        // Both rects are in screen coordinates, so contains and intersects compare like with like.
        Rect animationArea = getAnimationAreaRect();
        Rect viewRect = getViewRect(lottieAnimationView);

        // There are three cases. A stopped view fully inside the area is resumed. A running view
        // that is only partly inside is paused. A view with no overlap is cancelled and rewound.
        // Example: area 0..1800 and view 1700..2100 intersect but are not contained, so a running
        // animation is paused.
        if (!lottieAnimationView.isAnimating() && animationArea.contains(viewRect)) {
            // トップのアニメーションは最後のフレームまで再生し終えた後は再開しない
            if (!lottieAnimationView.equals(mBinding.topAnimation) || lottieAnimationView.getFrame() == 0 || lottieAnimationView.getFrame() != lottieAnimationView.getMaxFrame()) {
                // アニメーションが停止していて画面内に表示されている場合に、アニメーションを再開する
                lottieAnimationView.resumeAnimation();
            }

        } else if (lottieAnimationView.isAnimating() && !animationArea.contains(viewRect) && Rect.intersects(animationArea, viewRect)) {
            // アニメーション中に一部が画面外に出たら、アニメーションを一時停止する
            lottieAnimationView.pauseAnimation();

        } else if (!lottieAnimationView.equals(mBinding.topAnimation) && !lottieAnimationView.equals(mBinding.topSubAnimation) && !Rect.intersects(animationArea, viewRect)) {
            // 画面外に出た場合はアニメーションを終了させ、再開時に0フレームから再生させる
            lottieAnimationView.cancelAnimation();
            // AnimationFrameを0にする
            lottieAnimationView.setFrame(0);

        }
    }

    /**
     * 要素のスクロール状況に応じて表示を制御する
     */
    private void controlViews() {
        // The hint is visible only at exactly scroll offset 0; any scroll hides it.
        if (mBinding.scrollView.getScrollY() == 0) {
            mBinding.scrollHint.setVisibility(View.VISIBLE);
        } else {
            mBinding.scrollHint.setVisibility(View.GONE);
        }

        // Animations are touched only while this fragment is on top, resumed, and no barcode is
        // shown or about to be shown. Otherwise they keep whatever state they had.
        if (mIsTopFragment && isResumed() && !isBarcodeOn() && !mShouldShowBarcode) {
            // Animationを制御
            controlLottieAnimation(mBinding.topAnimation);
            controlLottieAnimation(mBinding.topSubAnimation);
            controlLottieAnimation(mBinding.featureAnimation);
            controlLottieAnimation(mBinding.firstSectionAnimation);
            controlLottieAnimation(mBinding.secondSectionAnimation);
            controlLottieAnimation(mBinding.thirdSectionAnimation);
            controlLottieAnimation(mBinding.fourthSectionAnimation);
            controlLottieAnimation(mBinding.fifthSectionAnimation);
        }
    }

    /**
     * アニメーションエリア（画面の高さ-BottomBarの高さ）のRectを取得する
     *
     * @return アニメーションの描画範囲を示したRect
     */
    private Rect getAnimationAreaRect() {
        // The root view's screen rect with the bottom navigation height subtracted. Example: root
        // 0..2000 and bar 150 give bottom 1850. With no activity, the full root rect is used.
        Rect rect = getViewRect(mBinding.getRoot());

        // The cast throws ClassCastException if the host activity is not a BaseTabDrawerActivity.
        BaseTabDrawerActivity baseTabDrawerActivity = (BaseTabDrawerActivity) getActivity();
        if (baseTabDrawerActivity != null) {
            rect.bottom -= baseTabDrawerActivity.getBottomNavigationViewHeight();
        }

        return rect;
    }

    /**
     * LeftやTopなどの画面上の位置を取得する
     *
     * @param view 対象のView
     * @return Viewの画面上のひょうじを表すRectオブジェクト
     */
    private Rect getViewRect(View view) {
        // getLocationOnScreen fills the top-left x and y, and the view's size is added to them.
        // Example: location (0, 600) with size 1080x400 gives Rect(0, 600, 1080, 1000).
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        return new Rect(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
    }


    @Override
    protected void dismissLoadingDialog() {
        // super runs first, then controlViews, so the animation checks see the state after the
        // dialog is closed.
        super.dismissLoadingDialog();
        // ローディング画面を閉じたときにアニメーションを再開させる必要があるため制御処理を呼び出す
        controlViews();
    }

    /**
     * インスタンスを生成して返す。
     *
     * @return 生成したインスタンス
     */
    public static TemporaryMemberHomeFragment newInstance() {
        return new TemporaryMemberHomeFragment();
    }

    @Override
    String getToolbarTitle() {
        return getString(R.string.text_title_home2);
    }

    @Override
    int getLayoutId() {
        return R.layout.fragment_temporary_member_home;
    }

    @Override
    int isDispToolbar() {
        return View.VISIBLE;
    }

    @Override
    NotificationPresenter getBaseHomePresenter() {
        return mPresenter;
    }

    @Override
    protected boolean isOutputLogOnResume() {
        // When a barcode is about to be restored, the resume screen log is suppressed.
        if (mShouldShowBarcode) {
            return false;
        }
        return super.isOutputLogOnResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 回転による再生成でないならここですぐに終了する。
        if (savedInstanceState == null) {
            return;
        }

        // リクエスト状態を復元する
        mIsRequestingPermission = savedInstanceState.getBoolean("isRequestingPermission");

        workaroundForPermission(TemporaryMemberActivity.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // super inflates the layout given by getLayoutId. The binding is attached to the
        // home_temporary_member subtree, not the whole root.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        mBinding = BarcodeDialogFragment2.bind(rootView.findViewById(R.id.home_temporary_member));

        // The contract is registered before requestMaintenanceCheck and onViewCreated, which may
        // call back into this fragment.
        mPresenter.setContract(this);
        mPresenter.setAccessListener(this);

        // Added each time the view is created; the listener removes itself after its first run.
        mBinding.bottomArea.getViewTreeObserver().addOnGlobalLayoutListener(mBottomAreaListener);

        mBinding.storeServiceButton.setOnClickListener(v -> {
            // Re-enables the root view two seconds after the tap, then opens the store service
            // screen tagged as reached from home.
            new Handler().postDelayed(() -> rootView.setEnabled(true), 2000L);
            TemporaryMemberHomeFragment.this.replaceFragment(StoreServiceFragment.newInstance(
                    Analytics.EventDetailType.FROM_HOME.toString()));
        });

        // メニューのクリック処理
        mBinding.overviewMenuButton.setOnClickListener(v -> mBinding.scrollView.smoothScrollTo(0, mBinding.overviewSection.getTop()));
        mBinding.firstSectionMenuButton.setOnClickListener(v -> mBinding.scrollView.smoothScrollTo(0, mBinding.firstSectionAnimation.getTop()));
        mBinding.secondSectionMenuButton.setOnClickListener(v -> mBinding.scrollView.smoothScrollTo(0, mBinding.secondSectionAnimation.getTop()));
        mBinding.thirdSectionMenuButton.setOnClickListener(v -> mBinding.scrollView.smoothScrollTo(0, mBinding.thirdSectionAnimation.getTop()));
        mBinding.fourthSectionMenuButton.setOnClickListener(v -> mBinding.scrollView.smoothScrollTo(0, mBinding.fourthSectionAnimation.getTop()));
        mBinding.fifthSectionMenuButton.setOnClickListener(v -> mBinding.scrollView.smoothScrollTo(0, mBinding.fifthSectionAnimation.getTop()));

        mBinding.scrollView.setOnScrollChangeListener(mOnScrollChangeListener);

        mBinding.actionButton.setOnClickListener(v -> mPresenter.onLoginRequested());

        // The flag is set before the request, so an onResume that arrives before the result only
        // calls onStartAccess(true) and returns. onNotMaintenance and moveToMaintenanceNotice
        // clear it.
        if (checkTopFragment()) {
            mIsProcessingGetMaintenanceNoticeJson = true;
            mPresenter.requestMaintenanceCheck(this.getClass().getSimpleName());
        }

        mPresenter.onViewCreated();

        setHasOptionsMenu(true);
        return rootView;
    }


    /**
     * Navigation goes through the screen change listener held by the base class.
     */
    private void replaceFragment(Fragment fragment) {
        mScreenChangeListener.onReplaceFragment(fragment, true);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Clears the pending maintenance flag so the next onResume does not keep waiting on this
        // check.
        mPresenter.disposeAccessSubscription();

        mIsProcessingGetMaintenanceNoticeJson = false;
    }

    @Override
    public void onDestroyView() {
        // The presenter and access listener are released before super. The scroll listener is
        // detached, and the binding is nulled after super so later callbacks see null.
        mPresenter.release();
        mPresenter.clearAccessListener();

        mBinding.scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);

        super.onDestroyView();
        mBinding = null;
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Read back in onCreate after recreation.
        state.putBoolean("isRequestingPermission", mIsRequestingPermission);
    }

    @Override
    public void onResume() {
        super.onResume();

        /**
         * メンテナンス中の場合は処理を行わない
         **/
        if (BaseFragment.isDisplayingMaintenanceScreen) {
            return;
        }

        // While the maintenance check is pending, only the access start is signalled.
        // onNotMaintenance later calls onResume again with the flag cleared.
        if (mIsProcessingGetMaintenanceNoticeJson) {
            onStartAccess(true);
            return;
        }

        // && binds tighter than ||. This returns if this fragment is on top and the presenter
        // started access after a completed check, or if the activity is itself fetching
        // maintenance info.
        if (mIsTopFragment && mPresenter.startAccessIfMaintenanceChecked(this.getClass().getSimpleName())
                || ((BaseTabDrawerActivity) mActivity).isProcessingGetMaintenanceNoticeJson()) {
            return;
        }

        // A fragment that is not on top only closes the access indicator.
        if (!mIsTopFragment) {
            onFinishAccess(false);
            return;
        }

        // A dialog on top among the child fragments stops the flow here.
        if (isDialogTop(getChildFragmentManager().getFragments())) {
            onFinishAccess(false);
            return;
        }

        // A pending permission request stops the flow.
        if (needRequestingPermission()) {
            return;
        }

        // Access is finished unless the access flag is set. If the presenter handles a
        // notification target, the flow stops.
        if (mPresenter.isNonBarcodeTarget()) {
            if (!mPresenter.isAccessFlag()) {
                onFinishAccess(false);
            }
            if (mPresenter.handleNotificationTarget(getContext())) {
                return;
            }
        }

        // バーコード表示（永続化されたフラグがバーコードを表示していた場合）
        if (mShouldShowBarcode && mErrorScreen == null) {
            onFinishAccess(false);
            showBarcodeDialog();
            mPresenter.refreshInfoIdList();
            return;
        }

        if (mErrorScreen != null) {
            return;
        }

        // Reached only when every guard has passed: the screen is logged, then access starts.
        mPresenter.logTemporaryMemberHome(getClass().getSimpleName());
        mPresenter.startAccess(getContext());

    }

    @Override
    public void onPause() {
        // トップのアニメーションのリセットが必要な場合
        if (mPresenter.shouldResetTopAnimation()) {
            resetTopAnimation();

            mPresenter.setShouldResetTopAnimation(false);
        }
        super.onPause();
    }

    /**
     * トップのアニメーションを停止して先頭フレームに戻す。
     */
    public void resetTopAnimation() {
        // Rewinds only when the drawer is not open, no barcode is pending or shown, and the top
        // animation is fully inside the visible area. It dereferences mBinding, so the view must
        // exist.
        if (!(mActivity instanceof TemporaryMemberActivity
                && ((TemporaryMemberActivity) mActivity).isOpenDrawer())
                && !mShouldShowBarcode
                && !isBarcodeOn()
                && getAnimationAreaRect().contains(getViewRect(mBinding.topAnimation))) {
            mBinding.topAnimation.cancelAnimation();
            mBinding.topAnimation.setFrame(0);
        }
    }

    /**
     * アニメーションをリセットする必要があるかのフラグを変更する
     *
     * @param isShouldReset リセットが必要な場合はtrue
     */
    public void setShouldResetTopAnimation(boolean isShouldReset) {
        // The flag lives in the presenter and is consumed in onPause.
        mPresenter.setShouldResetTopAnimation(isShouldReset);
    }

    /*************************************************************************/
    /************************	Presenter callbacks	**************************/
    /*************************************************************************/

    @Override
    public void onNotMaintenance() {
        // Clears the pending flag and recomputes top status. If resumed and on top, onResume is
        // re-run so the guard chain continues; otherwise access is finished.
        mIsProcessingGetMaintenanceNoticeJson = false;
        mIsTopFragment = checkTopFragment();
        if (isResumed() && mIsTopFragment) {
            onResume();
        } else {
            onFinishAccess(true);
        }
    }

    @Override
    public void moveToMaintenanceNotice(MaintenanceJsonResponse.MaintenanceType maintenanceType) {
        // Clears the pending flag before switching to the maintenance notice for the given type.
        mIsProcessingGetMaintenanceNoticeJson = false;
        mScreenChangeListener.onScreenChanged(
                TemporaryMemberMaintenanceNoticeFragment.newInstance(
                        maintenanceType));
    }

    /**
     * KDDIで登録・ログイン画面へ遷移する
     */
    @Override
    public void moveToSelectRecruitKddiLogin(boolean withoutBack) {
        // withoutBack selects the factory variant that takes true.
        if (withoutBack) {
            replaceFragment(SelectRecruitKddiLoginFragment.newInstance(true));
        } else {
            replaceFragment(SelectRecruitKddiLoginFragment.newInstance());
        }
    }

    @Override
    public void onBackStackChanged() {
        // Back stack changes rewind the top animation only when the view exists and this fragment
        // is on top. This runs before super.
        if (mIsTopFragment && mBinding != null) {
            resetTopAnimation();
        }

        super.onBackStackChanged();
    }

    @Override
    public void onPontaPointObtained(String pontaPoint) {
        // Forwards the point value to the profile listener from the base class.
        mGetProfileListener.onPontaPointObtained(pontaPoint);
    }

    @Override
    public void onMoveToWebViewOnBarcode(String url) {
        mScreenChangeListener.onScreenChanged(PontaCardWebViewFragment.newInstance(url));
    }

    @Override
    public void onSideMenutappedOnBarcode() {
        mScreenChangeListener.drawSideMenu();
    }

    @Override
    public void onMaintenanceNoticeChangeScreenOnBarcode(MaintenanceJsonResponse.MaintenanceType type) {
        // The barcode-screen variants reuse the same handling as the direct callbacks.
        moveToMaintenanceNotice(type);
    }

    @Override
    public void onMoveToSelectRecruitKddiLoginOnBarcode(boolean withoutBack) {
        moveToSelectRecruitKddiLogin(withoutBack);
    }

    @Override
    public void onErrorDismissBarcodeDialog(ErrorCodeMapper.ResultCode resultCode) {
        // Ignored unless resumed. The presenter is marked as having a barcode error before the
        // error is shown.
        if (isResumed()) {
            mPresenter.setBarcodeError(true);
            onError(resultCode);
        }
    }

    public void showUUIDErrorScreen() {
        mPresenter.showProfileError();
    }
    @Override
    public void showRegistrationOrLoginDialog() {
        MessageDialogFragment messageDialogFragment;
        // Positive opens the login selection, logs the start and dismisses. Negative and cancel
        // both clear notifications. The display is logged after showing.
        messageDialogFragment = MessageDialogFragment.newInstance(
                null,
                this.getResources().getString(R.string.text_account_permission),
                this.getResources().getString(R.string.button_register),
                this.getResources().getString(R.string.button_login)
        );
        messageDialogFragment.setPositiveListener((dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                mScreenChangeListener.onScreenChanged(SelectRecruitKddiLoginFragment.newInstance());
                mPresenter.logOlbRegistrationStart();
                messageDialogFragment.dismiss();
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                mPresenter.clearNotifications();
            }
        });
        messageDialogFragment.setCancelListener(dialog -> mPresenter.clearNotifications());
        messageDialogFragment.showDialog(this.getChildFragmentManager());
        mPresenter.logRegistrationLoginDialog(this.getClass().getSimpleName());
    }

    @Override
    public void showEOS5000009OrEOS5000010Dialog() {
        // One dialog serves both codes, and it is logged with EOS5000009. Positive dismisses,
        // navigates with back allowed and logs the end; other buttons do nothing extra.
        String message = getString(R.string.dialog_message_eos500_0009);
        String buttonLeft = getString(R.string.dialog_button_eos500_009_left);
        String buttonRight = getString(R.string.dialog_button_eos500_009_right);
        showDialog(message, buttonLeft, buttonRight, (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // KDDIで登録画面へ遷移
                dialog.dismiss();
                moveToSelectRecruitKddiLogin(false);
                mPresenter.logOlbRegistrationEnd();
            }
        });
        mPresenter.logEosErrorDialog(this.getClass().getSimpleName(), ErrorCode.EOS5000009);
    }

    @Override
    public void showEOS5000011Dialog() {
        String message = getString(R.string.dialog_message_eos500_0011);
        String buttonLeft = getString(R.string.dialog_button_eos500_011_left);
        String buttonRight = getString(R.string.dialog_button_eos500_011_right);
        showDialog(message, buttonLeft, buttonRight, (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // KDDIで登録画面へ遷移
                dialog.dismiss();
                moveToSelectRecruitKddiLogin(false);
                mPresenter.logOlbRegistrationEnd();
            }
        });
        mPresenter.logEosErrorDialog(this.getClass().getSimpleName(), ErrorCode.EOS5000011);
    }

    @Override
    public void showEOS5000013Dialog() {
        // A single-button, non-cancelable dialog whose button restarts access.
        String message = getString(R.string.dialog_message_eos5000013);
        String positive = getString(R.string.dialog_button_eos5000013);
        showDialog(message, positive, null, (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                dialog.dismiss();
                mPresenter.startAccess(this.getContext());
            }
        });
        mPresenter.logEosErrorDialog(this.getClass().getSimpleName(), ErrorCode.EOS5000013);
    }

    @Override
    public void showEOS5000015Dialog() {
        // A single-button, non-cancelable dialog whose button deletes the account, then logs out.
        String message = getString(R.string.dialog_message_eos5000015);
        String positive = getString(R.string.dialog_button_eos5000015);
        showDialog(message, positive, null, (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                dialog.dismiss();
                mPresenter.deleteOlbAccount();
                LogoutHelper.logout(mActivity);
            }
        });
        mPresenter.logEosErrorDialog(this.getClass().getSimpleName(), ErrorCode.EOS5000015);
    }

    /**
     * A null negative text yields a one-button dialog made non-cancelable, so the positive button
     * is the only way out. Two-button dialogs stay cancelable with no cancel listener.
     */
    private void showDialog(String message, String positive, String negative, DialogInterface.OnClickListener listener) {
        MessageDialogFragment messageDialogFragment;
        messageDialogFragment = MessageDialogFragment.newInstance(
                null,
                message,
                positive,
                negative
        );
        messageDialogFragment.setPositiveListener(listener);
        if (negative == null) {
            messageDialogFragment.setCancelable(false);
        }
        messageDialogFragment.showDialog(this.getChildFragmentManager());
    }

    @Override
    public void showDeleteTemporaryMemberCardDialog() {
        // Yes logs agreement, deletes the account and logs out. No and cancel both log refusal.
        MessageDialogFragment messageDialogFragment = MessageDialogFragment.newInstance(
                null,
                this.getResources().getString(R.string.message_holding_temporary_member_card),
                this.getResources().getString(R.string.button_yes),
                this.getResources().getString(R.string.button_no));
        messageDialogFragment.setPositiveListener((dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                mPresenter.logAgreePointExpired(true);
                dialog.dismiss();

                mPresenter.deleteOlbAccount();
                LogoutHelper.logout(mActivity);
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                mPresenter.logAgreePointExpired(false);
            }
        });
        messageDialogFragment.setCancelListener((dialog) -> mPresenter.logAgreePointExpired(false));
        messageDialogFragment.showDialog(this.getChildFragmentManager());
    }

    @Override
    public void showBarcode() {
        showBarcodeDialog();
    }

    @Override
    public void showBarcodeDialog() {
        // Prevents a second barcode dialog; the class simple name is used as the fragment tag.
        if (isBarcodeOn()) {
            return;
        }
        BarcodeFragment.newInstance().show(getChildFragmentManager(), getClass().getSimpleName());
    }

    @Override
    public void moveToInfoDetail(String infoId) {
        mScreenChangeListener.onScreenChanged(InfoFragment.newInstance(this.getClass().getSimpleName(), infoId));
    }

    @Override
    public void errBtnText(ErrorCodeMapper.ResultCode resultCode) {
        // Delegates UUID error handling to the presenter.
        mPresenter.handleUuidError(resultCode);
    }

    @Override
    public void errBtnClose(ErrorCodeMapper.ResultCode resultCode) {
        // The error view is dismissed before the presenter decides the next step.
        dismissErrorView();
        mPresenter.handleTemporaryMemberError(getContext());

    }

    @Override
    public void errBtnDefault() {
        // 対処なし
    }

    @Override
    public void errBtnRetry() {
        // Dismisses the error view, then restarts access.
        dismissErrorView();
        mPresenter.startAccess(this.getContext());
    }
}
