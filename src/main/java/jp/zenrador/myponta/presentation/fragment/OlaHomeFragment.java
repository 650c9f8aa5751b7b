/*
 * Runs a home screen that holds three Lottie animations in a scroll view, several buttons that
 * hand off to an OlaHomePresenter, and a barcode dialog. Clicks and lifecycle events go to the
 * presenter. The presenter answers through the StoreServiceView methods to move to other
 * fragments, open error dialogs or pass on profile data. onResume walks an ordered chain of
 * checks, and only its last step starts a fresh load. mIsProcessingGetMaintenanceNoticeJson links
 * the maintenance lookup to that chain: it is set in onCreateView and cleared in onStop,
 * onNotMaintenance and moveToMaintenanceNotice.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.ErrorCodeMapper;
import app.util.Analytics;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.presentation.activity.BaseTabDrawerActivity;
import jp.zenrador.myponta.presentation.activity.OlaActivity;

import res.Ids;
import res.Layouts;
import res.Strings;

import app.binding.MultiCardViewBinding;

import app.dialog.BarcodeDialog;
import app.dialog.MessageDialogFragment;

import app.presenter.NotificationPresenter;
import app.presenter.OlaHomePresenter;

import app.callback.StoreServiceView;

/**
 * OlaHome画面
 */
public class OlaHomeFragment extends BaseHomeFragment implements StoreServiceView, BarcodeDialog.BarcodeDialogListener {

    /**
     * Bound in onCreateView to the olaHomeContent child and set to null in onDestroyView, so view
     * callbacks may use it only between those two calls.
     */
    private MultiCardViewBinding mBinding;
    /**
     * Package-private so the members injector can assign it. It must be set before onCreateView,
     * which calls it at once, and getBaseHomePresenter also hands it to the base class.
     */
    OlaHomePresenter mPresenter;

    // スクロールリスナー
    private final NestedScrollView.OnScrollChangeListener mOnScrollChangeListener
            = (v, scrollX, scrollY, oldScrollX, oldScrollY) -> controlViews();

    /**
     * スクロールした際にアニメーションを制御する
     *
     */
    private void controlViews() {
        // Animations are left alone when this is not the top screen, the fragment is not resumed,
        // or a barcode is shown or about to be shown.
        if (!mIsTopFragment || !isResumed() || isBarcodeOn() || mShouldShowBarcode) {
            return;
        }
        // Each of the three views is checked on its own against the same area, so some may play
        // while others pause.
        controlLottieAnimation(mBinding.animationThree);
        controlLottieAnimation(mBinding.animationOne);
        controlLottieAnimation(mBinding.animationTwo);
    }

    /**
     * アニメーションを制御する
     *
     * @param lottieAnimationView 制御対象のアニメーションビュー
     */
    private void controlLottieAnimation(LottieAnimationView lottieAnimationView) {
        // Both rectangles are rebuilt on every scroll event because screen positions change as the
        // content moves.
        final Rect animationRect = getAnimationAreaRect();
        final Rect lottieRect = getViewRect(lottieAnimationView);
        final boolean lottieRunning = lottieAnimationView.isAnimating();
        // Lottieを表示する領域(animationRect)にアニメーションが完全に含まれる場合、アニメーションを再生する
        if (!lottieRunning && animationRect.contains(lottieRect)) {
            // Only a paused view that now lies wholly inside the area is resumed; a running view
            // wholly inside is left as it is.
            lottieAnimationView.resumeAnimation();
        } else if (lottieRunning && !animationRect.contains(lottieRect)) {
            // Lottieを表示する領域(animationRect)にアニメーションが完全には含まれず部分的に含まれる場合、アニメーションを止める
            if (!Rect.intersects(animationRect, lottieRect)) {
                // A running view that does not touch the area at all returns here and keeps
                // running, so only a partly visible view is paused. For example, with matching
                // horizontal spans and an area from top 0 to bottom 1850, a view from 1800 to 1900
                // is not contained but intersects, so it pauses; a view from 1900 to 2100 neither
                // is contained nor intersects, so nothing changes.
                return;
            }
            lottieAnimationView.pauseAnimation();
        }
    }

    /**
     * アニメーションを表示する領域を取得する
     *
     * @return アニメーションを表示する領域
     */
    private Rect getAnimationAreaRect() {
        // The root view's screen rectangle is trimmed at the bottom by the activity's bottom
        // navigation height: a root bottom of 2000 with a 150 high bar gives 1850. With no
        // activity attached, the full root rectangle is used. The cast requires the host to be a
        // BaseTabDrawerActivity.
        final Rect rect = getViewRect(mBinding.getRoot());
        final BaseTabDrawerActivity activity = (BaseTabDrawerActivity) getActivity();
        if (activity != null) {
            rect.bottom = rect.bottom - activity.getBottomNavigationViewHeight();
        }
        return rect;
    }

    /**
     * Viewの矩形情報を取得する
     *
     * @param view 取得するView
     * @return Viewの矩形
     */
    private Rect getViewRect(View view) {
        // getLocationOnScreen fills the array with the view's left and top in screen pixels. The
        // bottom is that top plus the height, so a top of 400 and a height of 300 give a bottom of
        // 700.
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(
                location[0],
                location[1],
                view.getWidth(),
                location[1] + view.getHeight()
        );
    }

    /**
     * OlaHomeFragmentを生成.
     */
    public static OlaHomeFragment newInstance() {
        return new OlaHomeFragment();
    }

    /**
     * Fragmentを置き換える
     *
     * @param fragment 置き換え先のFragment
     */
    private void replaceFragment(Fragment fragment) {
        // Every replacement from this screen passes the same second argument, true, to the screen
        // change listener.
        mScreenChangeListener.onReplaceFragment(fragment, true);
    }

    /**
     * Toolbarの表示設定
     */
    @Override
    int isDispToolbar() {
        // Returns 0 as the toolbar display setting that the base class reads.
        return 0;
    }

    /**
     * Toolbarのタイトル設定
     * @return タイトル文字列
     */
    @Override
    String getToolbarTitle() {
        return getString(Strings.olaHomeTitle);
    }

    /**
     * 画面レイアウト設定
     * @return 画面レイアウトのResourceID
     */
    @Override
    int getLayoutId() {
        return Layouts.fragmentOlaHome;
    }

    /**
     * ベース画面のPresenter取得処理
     * @return Presenter
     */
    @Override
    NotificationPresenter getBaseHomePresenter() {
        return mPresenter;
    }

    @Override
    public void onDestroyView() {
        // Presenter work is released and its access listener detached before the base class tears
        // down the view; the binding is dropped last.
        mPresenter.release();
        mPresenter.clearAccessListener();
        super.onDestroyView();
        mBinding = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The permission flag comes back only on a restore from saved state, under the key written
        // in onSaveInstanceState, and the base class's permission workaround then runs with
        // OlaActivity.
        if (savedInstanceState != null) {
            mIsRequestingPermission = savedInstanceState.getBoolean("isRequestingPermission");
            workaroundForPermission(OlaActivity.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             final Bundle savedInstanceState) {
        // The base class inflates the layout; the binding wraps only the olaHomeContent child
        // inside it.
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        setHasOptionsMenu(true);
        mBinding = MultiCardViewBinding.bind(view.findViewById(Ids.olaHomeContent));
        // The presenter receives this fragment as its contract and access listener before any
        // click or scroll can reach it.
        mPresenter.setContract(this);
        mPresenter.clearNotification();
        mPresenter.setAccessListener(this);
        mBinding.backButton.setOnClickListener(v -> {
            mPresenter.openStoreService();
        });

        mBinding.closeButton.setOnClickListener(v -> {
            mPresenter.openDailyMovie(getClass().getSimpleName());
        });

        // All four numbered buttons lead to the same presenter call.
        mBinding.fourthButton.setOnClickListener(v -> {
            mPresenter.showRecruitKddiLogin();
        });

        mBinding.secondButton.setOnClickListener(v -> {
            mPresenter.showRecruitKddiLogin();
        });

        mBinding.firstButton.setOnClickListener(v -> {
            mPresenter.showRecruitKddiLogin();
        });

        mBinding.thirdButton.setOnClickListener(v -> {
            mPresenter.showRecruitKddiLogin();
        });

        mBinding.scroll.setOnScrollChangeListener(mOnScrollChangeListener);

        // 表示中のトップ画面ならメンテナンス情報の照会処理を行う.
        if (checkTopFragment()) {
            // The flag is set before the check starts. While the lookup is pending, onResume then
            // only shows the access-start state.
            mIsProcessingGetMaintenanceNoticeJson = true;
            mPresenter.startMaintenanceCheck(getClass().getSimpleName());
        }
        mPresenter.clearPid();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putBoolean("isRequestingPermission", mIsRequestingPermission);
    }

    /**
     * バーコード表示予定の場合はログを出力しない
     */
    @Override
    protected boolean isOutputLogOnResume() {
        // When a barcode is due the resume log is suppressed; otherwise the base class decides.
        return mShouldShowBarcode ? false : super.isOutputLogOnResume();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The checks below run in a fixed order, and the first that applies ends the method,
        // starting with a maintenance screen on display and then a pending maintenance lookup.
        if (isDisplayingMaintenanceScreen) {
            return;
        }
        // メンテ照会中の場合 : アクセス開始状態にする
        if (mIsProcessingGetMaintenanceNoticeJson) {
            onStartAccess(true);
            return;
        }

        // Because of the short-circuit &&, resumeAccess runs only for the top screen. If it
        // resumes an access, or the activity is still looking up maintenance notices, nothing more
        // happens here.
        if ((mIsTopFragment && mPresenter.resumeAccess(getClass().getSimpleName()))
                || ((BaseTabDrawerActivity) mActivity).isProcessingGetMaintenanceNoticeJson()) {
            return;
        }

        // Off the top, or under a dialog, only the loading state ends, through the base class's
        // onFinishAccess rather than this class's override.
        if (!mIsTopFragment || isDialogTop(getChildFragmentManager().getFragments())) {
            super.onFinishAccess(false);
            return;
        }

        if (needRequestingPermission()) {
            return;
        }

        // A pending target screen other than the barcode first ends loading if no access is
        // running. If handleTargetScreen returns false, control falls through to the barcode and
        // load steps.
        if (mPresenter.hasTargetScreenExceptBarcode()) {
            if (!mPresenter.isAccessing()) {
                super.onFinishAccess(false);
            }
            if (mPresenter.handleTargetScreen(getClass().getName())) {
                return;
            }
        }
        // エラー画面がなければバーコード画面を表示する
        if (mShouldShowBarcode && mErrorScreen == null) {
            super.onFinishAccess(false);
            showBarcodeDialog();
            mPresenter.refreshInfo();
            return;
        }
        // エラー画面を表示していない場合
        if (mErrorScreen == null) {
            // A full load starts only with no error screen: the home is shown, then the presenter
            // begins access with the current context.
            mPresenter.showOlaHome(getClass().getSimpleName());
            mPresenter.startAccess(getContext());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dropping the flag on stop means a lookup cut off by the stop does not leave the next
        // onResume in the access-start branch.
        mPresenter.dispose();
        mIsProcessingGetMaintenanceNoticeJson = false;
    }

    @Override
    public void onPidObtained() {
        // Forwards the event to mGetProfileListener, which must be set by the time the presenter
        // reports.
        mGetProfileListener.onPidObtained();
    }

    @Override
    public void showErrorScreen(final ErrorCodeMapper.ResultCode resultCode) {
        onError(resultCode);
    }

    @Override
    public void dismissErrorView() {
        super.dismissErrorView();
    }

    @Override
    public void errBtnClose(ErrorCodeMapper.ResultCode resultCode) {
        // Closing the error view only resets the presenter's error state; the default and retry
        // buttons do nothing.
        mPresenter.resetErrorView();
    }

    @Override
    public void errBtnDefault() {}

    @Override
    public void errBtnRetry() {}

    @Override
    public void logoutToPlacard() {
        logout();
    }

    @Override
    public void onPointObtained(final String point) {
        mGetProfileListener.onPontaPointObtained(point);
    }

    @Override
    public void moveToStoreService() {
        // The store service screen is tagged with the FROM_OLAHOME event detail.
        replaceFragment(StoreServiceFragment.newInstance(Analytics.EventDetailType.FROM_OLAHOME.toString()));
    }

    @Override
    public void moveToInfoDetail(String infoId) {
        // Unlike the other moves, info detail goes through onScreenChanged and passes this class's
        // simple name as the source.
        mScreenChangeListener.onScreenChanged(InfoFragment.newInstance(getClass().getSimpleName(), infoId));
    }

    @Override
    public void moveToDailyMovie() {
        replaceFragment(DailyMovieFragment.newInstance());
    }

    @Override
    public void moveToSelectRecruitKddiLogin() {
        replaceFragment(SelectRecruitKddiLoginFragment.newInstance(Analytics.EventDetailType.FROM_OLAHOME.toString()));
    }

    @Override
    public void moveToMaintenanceNotice(MaintenanceJsonResponse.MaintenanceType type) {
        mIsProcessingGetMaintenanceNoticeJson = false;
        super.moveToMaintenanceNotice(type);
    }

    @Override
    public void showErrorConnectedDialog() {
        final MessageDialogFragment dialog = MessageDialogFragment.newInstance(null,
                getResources().getString(Strings.olaErrorConnectedMessage),
                getResources().getString(Strings.olaErrorConnectedPositive),
                getResources().getString(Strings.olaErrorConnectedNegative));
        // Only a positive press is handled in this listener.
        dialog.setPositiveListener((d, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                d.dismiss();
                mPresenter.moveToSelectRecruitKddiLogin();
            }
        });
        dialog.showDialog(getChildFragmentManager());
    }

    @Override
    public void showErrorLeaveDialog() {
        final MessageDialogFragment dialog = MessageDialogFragment.newInstance(null,
                getResources().getString(Strings.olaErrorLeaveMessage),
                getResources().getString(Strings.olaErrorLeaveButton));
        dialog.setPositiveListener((d, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                d.dismiss();
                mPresenter.logoutToPlacardAfterLeave(getContext());
            }
        });
        // Made non-cancelable so the user must press the button, which dismisses the dialog and
        // logs out after leaving.
        dialog.setCancelable(false);
        dialog.showDialog(getChildFragmentManager());
    }

    @Override
    public void showErrorTogoLeaveDialog() {
        final MessageDialogFragment dialog = MessageDialogFragment.newInstance(null,
                getResources().getString(Strings.olaErrorTogoLeaveMessage),
                getResources().getString(Strings.olaErrorTogoLeaveButton));
        dialog.setPositiveListener((d, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                d.dismiss();
                mPresenter.logoutToPlacard(getContext());
            }
        });
        // Non-cancelable as well; the button logs out with the plain logout call.
        dialog.setCancelable(false);
        dialog.showDialog(getChildFragmentManager());
    }

    @Override
    public void showErrorReissuedDialog() {
        final MessageDialogFragment dialog = MessageDialogFragment.newInstance(null,
                getResources().getString(Strings.olaErrorReissuedMessage),
                getResources().getString(Strings.olaErrorReissuedButton));
        dialog.setPositiveListener((d, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                d.dismiss();
                mPresenter.logoutToPlacardAfterError(getContext());
            }
        });
        // Non-cancelable; the button logs out through the after-error path.
        dialog.setCancelable(false);
        dialog.showDialog(getChildFragmentManager());
    }

    @Override
    public void showRegistrationOrLoginDialog() {
        final String message;
        final String positive;
        final String negative;
        message = getResources().getString(Strings.olaRegistrationOrLoginMessage);
        positive = getResources().getString(Strings.olaRegistrationOrLoginPositive);
        negative = getResources().getString(Strings.olaRegistrationOrLoginNegative);

        final MessageDialogFragment dialog = MessageDialogFragment.newInstance(
                null, message, positive, negative);
        dialog.setPositiveListener((d, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                d.dismiss();
                // The positive choice calls this fragment's own moveToSelectRecruitKddiLogin
                // directly, not the presenter as the connected-error dialog does.
                moveToSelectRecruitKddiLogin();
    
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                mPresenter.clearNotifications();
            }
        });
        // Cancelling clears notifications just as the negative button does.
        dialog.setCancelListener(d -> mPresenter.clearNotifications());
        dialog.showDialog(getChildFragmentManager());
    }

    @Override
    public void onMoveToWebViewOnBarcode(String url) {
        // Web画面に遷移
        mScreenChangeListener.onScreenChanged(PontaCardWebViewFragment.newInstance(url));
    }

    @Override
    public void onMoveToSelectRecruitKddiLoginOnBarcode() {
        // 会員選択画面に遷移
        replaceFragment(SelectRecruitKddiLoginFragment.newInstance(Analytics.EventDetailType.FROM_OLABARCODE.toString()));
    }

    @Override
    public void showBarcode() {
        // バーコード表示に関する処理
        showBarcodeDialog();
    }

    @Override
    public void showBarcodeDialog() {
        // Keeps a second barcode dialog from stacking; the dialog is tagged with this class's
        // simple name.
        if (isBarcodeOn()) {
            return;
        }
        // バーコードDialog表示
        BarcodeDialog.newInstance().show(getChildFragmentManager(), getClass().getSimpleName());
    }

    @Override
    public void onFinishAccess(boolean isSuccess) {
        dismissLoadingDialog();
        // The loading dialog is dismissed in every case, but with no mContents the access state is
        // left untouched.
        if (mContents == null) {
            // contentsがない場合は何もしない。
            return;
        }
        //finishAccessはisSuccessにかかわらず処理を行う
        mScreenChangeListener.contextControlOnAccessFinished();
        isAccessing = false;
    }

    @Override
    public void onErrorDismissBarcodeDialog(ErrorCodeMapper.ResultCode resultCode) {
        // バーコードDialogを消すときにresultCodeを基にエラー表示
        if (!isResumed()) {
            return;
        }
        // A stop on point use keeps the barcode pending in the presenter and leaves
        // mShouldShowBarcode as it is; any other code cancels the planned barcode. The error is
        // shown either way.
        if (resultCode == ErrorCodeMapper.ResultCode.OLA_GET_PROFILE_STOP_USING_POINTS) {
            // ポイント利用停止の場合はバーコード保留を設定する
            mPresenter.setBarcodePending(true);
        } else {
            // それ以外はバーコードを表示しない
            mShouldShowBarcode = false;
        }
        onError(resultCode);
    }

    @Override
    public void onMaintenanceNoticeChangeScreenOnBarcode(MaintenanceJsonResponse.MaintenanceType type) {
        // メンテ画面の遷移
        moveToMaintenanceNotice(type);
    }

    @Override
    public void onNotMaintenance() {
        // The lookup found no maintenance, so the flag is cleared first; otherwise the rerun of
        // onResume would stop again at the access-start branch.
        mIsProcessingGetMaintenanceNoticeJson = false;

        // アクティビティやフラグメントが変わっている可能性があるので再度チェック
        mIsTopFragment = checkTopFragment();

        // トップ画面で表示中かつダイアログが前面にない場合は再開処理を呼ぶ
        if (isResumed() && mIsTopFragment && !isDialogTop(getChildFragmentManager().getFragments())) {
            this.onResume();
            return;
        }
        // When not resumed, not on top, or under a dialog, loading simply ends as a success.
        super.onFinishAccess(true);
    }
}
