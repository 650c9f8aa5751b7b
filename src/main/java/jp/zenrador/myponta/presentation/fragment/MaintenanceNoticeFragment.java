/*
 * Shows a maintenance notice whose layout depends on the maintenance type passed as an argument.
 * For the barcode-usable layout it also loads the PID and points into a card view. On the first
 * resume it ends the access state and loads profile data. On later resumes it fetches the
 * maintenance notice again, then keeps this screen, swaps in a new instance for a different
 * layout, or pops back when no type is returned. API subscriptions gathered in
 * mCompositeDisposable are cleared on stop and on errors. mPresenter and mScreenLog are set by the
 * members injector before onCreateView uses them.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.AnalyticsLogger;
import app.util.ScreenBrightness;
import app.util.ErrorCodeMapper;

import analytics.ScreenViewLogger;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.common.Screen;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.listener.ScreenChangeCallback;

import app.presenter.MaintenancePresenter;
import app.presenter.BarcodePresenter;
import app.presenter.ProfilePresenter;

import app.callback.ProfileDecryptView;
import app.callback.PointView;

import res.ResourceIds;
import app.res.ColorIds;

import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.presentation.view.PontaCardView;

public class MaintenanceNoticeFragment extends BaseFragment implements ProfileDecryptView, PointView {

    private MaintenanceJsonResponse.MaintenanceType maintenanceType;
    private CompositeDisposable mCompositeDisposable;
    private PontaCardView mPontaCard;

    private MaintenancePresenter mMaintenanceNoticePresenter;
    private ProfilePresenter mGetProfilePresenter;
    BarcodePresenter mPresenter;
    ScreenViewLogger mScreenLog;

    private ScreenChangeCallback mGetProfileListener;
    /**
     * Saved in onSaveInstanceState and restored in onCreate, so a recreated fragment takes the
     * later-resume path instead of repeating first-display work.
     */
    private boolean isFirstDisplay = true;
    private static final String KEY_IS_FIRST_DISPLAY = "KEY_IS_FIRST_DISPLAY";
    /**
     * Layout id from the most recent getLayoutId call; onFinishGetMaintenanceNotice compares the
     * fetched type's layout against it to decide whether to replace the screen.
     */
    private int currentScreen;

    private static final String ARGUMENTS_KEY_MAINTENANCE_TYPE = "argument_key_maintenance_type";

    /**
     * The type travels as a Serializable argument so it survives recreation; onCreate reads it
     * back under the same key.
     */
    public static MaintenanceNoticeFragment newInstance(final MaintenanceJsonResponse.MaintenanceType maintenanceType) {
        final MaintenanceNoticeFragment fragment = new MaintenanceNoticeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARGUMENTS_KEY_MAINTENANCE_TYPE, maintenanceType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Only set when the host activity implements the callback; otherwise callPidObtained
        // returns without notifying anyone.
        if (context instanceof ScreenChangeCallback) {
            mGetProfileListener = (ScreenChangeCallback) context;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            maintenanceType = (MaintenanceJsonResponse.MaintenanceType) getArguments().getSerializable(ARGUMENTS_KEY_MAINTENANCE_TYPE);
        }
        if (savedInstanceState != null) {
            isFirstDisplay = savedInstanceState.getBoolean(KEY_IS_FIRST_DISPLAY);
        }
        mMaintenanceNoticePresenter = new MaintenancePresenter(this);
        mGetProfilePresenter = new ProfilePresenter(mActivity, this, this, Boolean.TRUE);
        mCompositeDisposable = new CompositeDisposable();
        // 通知タップからの遷移中にメンテナンス画面へ遷移した場合は通知利用の終了とする
        if (NotificationRepository.getInstance(mActivity).hasValidTargetScreen()) {
            NotificationRepository.getInstance(mActivity).clearNotificationElements();
        }
        // Marks the maintenance screen as shown; it is reset to false only when the notice fetch
        // fails or returns no type.
        BaseFragment.setDisplayingMaintenanceScreenState(Boolean.TRUE);
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        final View v = super.onCreateView(inflater, container, savedInstanceState);
        mPresenter.setContract(this);
        final int isMaintenanceLayout = getLayoutId();
        // The barcode is requested only for the barcode-usable layout, and only if that layout
        // actually contains the card view.
        if (isMaintenanceLayout == ColorIds.layoutBarcodeUsable) {
            mPontaCard = v.findViewById(ResourceIds.pontaCard);
            if (null != mPontaCard) {
                mPresenter.showBarcode();
            }
        }
        AnalyticsLogger.getInstance().logTabShow(this, isMaintenanceLayout);
        sendShowScreenLog(isMaintenanceLayout);
        return v;
    }

    /**
     * Any layout id other than the three maintenance layouts sends no screen log.
     */
    private void sendShowScreenLog(@LayoutRes int isShowMaintenance) {
        if (isShowMaintenance == ColorIds.layoutAllUnusable) {
            mScreenLog.logScreen(Screen.MAINTENANCE_BARCODE_NG_PLACARD_NG.getScreenInfo());
        } else if (isShowMaintenance == ColorIds.layoutPlasticCardUsable) {
            mScreenLog.logScreen(Screen.MAINTENANCE_BARCODE_NG_PLACARD_OK.getScreenInfo());
        } else if (isShowMaintenance == ColorIds.layoutBarcodeUsable) {
            mScreenLog.logScreen(Screen.MAINTENANCE_BARCODE_OK.getScreenInfo());
        }
    }

    @Override
    public void onDestroyView() {
        mPresenter.release();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenBrightness.getInstance().restoreDefaultBrightness();
        // For example, the first resume after creation ends the access state with FALSE and loads
        // profile data; a resume after returning from the background takes the else branch and
        // fetches the notice again.
        if (isFirstDisplay) {
            // 初回
            super.onFinishAccess(Boolean.FALSE);
            isFirstDisplay = false;
            if (getLayoutId() == ColorIds.layoutBarcodeUsable) {
                // With a PID already held, only the points are fetched; otherwise the profile,
                // including the PID, is requested first.
                if (mPresenter.hasPid()) {
                    //PID取得済みの場合は、ポイント情報取得
                    mGetProfilePresenter.getProfile();
                } else {
                    //PID未取得の場合
                    mPresenter.fetchProfile(getContext());
                }
            }
        } else {
            // Only non-barcode layouts start the access state here; the barcode layout skips it.
            if (getLayoutId() != ColorIds.layoutBarcodeUsable) {
                super.onStartAccess(Boolean.TRUE);
            }
            mMaintenanceNoticePresenter.fetchMaintenanceNotice();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        //★KEY_IS_FIRST_DISPLAY : 初回表示か否かのフラグ
        outState.putBoolean(KEY_IS_FIRST_DISPLAY, isFirstDisplay);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping drops pending subscriptions and cancels the profile request, so no results are
        // delivered while the fragment is stopped.
        disposeApiConnections();
    }

    @Override
    String getToolbarTitle() {
        return null;
    }

    @Override
    int isDispToolbar() {
        return View.GONE;
    }

    @Override
    int getLayoutId() {
        // Calling this has a side effect: it refreshes currentScreen. For a barcode-type
        // maintenance, the result also depends on the presenter's current PID/OLA state.
        currentScreen = getMaintenanceLayoutId(maintenanceType);
        return currentScreen;
    }

    @Override
    public void getDisposableOnSubscribeApi(final Disposable disposable) {
        // Subscriptions are collected here so that disposeApiConnections can cancel all of them
        // together.
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void onError(final ErrorCodeMapper.ResultCode resultCode) {
        // Any API error pops the current screen and falls back to the plastic-card-usable notice.
        disposeApiConnections();
        mScreenChangeListener.onBackStack(null);
        mScreenChangeListener.onScreenChanged(MaintenanceNoticeFragment.newInstance(MaintenanceJsonResponse.MaintenanceType.PLASTIC_CARD_USABLE));
    }

    @Override
    public void onErrorGetMaintenanceNotice() {
        BaseFragment.setDisplayingMaintenanceScreenState(Boolean.FALSE);
        mScreenChangeListener.onBackStack(null);
    }

    @Override
    public void onFinishGetMaintenanceNotice(final MaintenanceJsonResponse response) {
        // A missing response or missing type is treated as maintenance having ended: the
        // shown-state flag is reset and the screen is popped.
        if (response == null || response.getMaintenanceType() == null) {
            BaseFragment.setDisplayingMaintenanceScreenState(Boolean.FALSE);
            mScreenChangeListener.onBackStack(null);
            return;
        }
        // Example: if ALL_UNUSABLE is shown and the response is PLASTIC_CARD_USABLE, the layout
        // ids differ, so the screen is replaced. If the ids match, the data is reloaded as on the
        // first display.
        if (currentScreen != getMaintenanceLayoutId(response.getMaintenanceType())) {
            mScreenChangeListener.onBackStack(null);
            mScreenChangeListener.onScreenChanged(MaintenanceNoticeFragment.newInstance(response.getMaintenanceType()));
        } else {
            super.onFinishAccess(Boolean.FALSE);
            if (getLayoutId() == ColorIds.layoutBarcodeUsable) {
                if (mPresenter.hasPid()) {
                    //PID取得済みの場合は、ポイント情報取得
                    mGetProfilePresenter.getProfile();
                } else {
                    //PID未取得の場合
                    mPresenter.fetchProfile(getContext());
                }
            }
        }
    }

    @Override
    public void onFinishGetMaintenanceNotice_503() {
        // On a 503, the screen switches to plastic-card-usable unless that layout is already
        // showing, so the same screen is not replaced repeatedly.
        if (getLayoutId() != ColorIds.layoutPlasticCardUsable) {
            mScreenChangeListener.onBackStack(null);
            mScreenChangeListener.onScreenChanged(MaintenanceNoticeFragment.newInstance(MaintenanceJsonResponse.MaintenanceType.PLASTIC_CARD_USABLE));
        }
    }

    @Override
    public void errBtnRetry() {
    }

    @Override
    public void errBtnDefault() {
    }

    @Override
    public void onVTKTExpired() {
        // Handled the same way as onError: cancel requests and fall back to the
        // plastic-card-usable notice.
        disposeApiConnections();
        mScreenChangeListener.onBackStack(null);
        mScreenChangeListener.onScreenChanged(MaintenanceNoticeFragment.newInstance(MaintenanceJsonResponse.MaintenanceType.PLASTIC_CARD_USABLE));
    }

    @Override
    public void onFinishDecryptDataKey() {
        mPresenter.handlePidObtained();
    }

    @Override
    public void callPidObtained() {
        // Returns quietly when the host activity does not implement ScreenChangeCallback.
        if (mGetProfileListener == null) return;
        mGetProfileListener.onPidObtained();
    }

    @Override
    public void showBarcode(final String pid) {
        // The card view is found only in the barcode layout; on other layouts it is null and the
        // PID is ignored.
        if (null != mPontaCard) {
            mPontaCard.showPid(pid);
        }
    }

    @Override
    public void showPoint(final String point) {
        if (null != mPontaCard) {
            mPontaCard.setPontaPoint(point);
        }
    }

    @Override
    public void onFinishGetProfile(final String point, final boolean result, final boolean isPlastic, final boolean isValidPSC, final boolean isSamePSC, final boolean isUsed) {
        // Only the point value is used; the result and card-state flags are ignored here.
        showPoint(point);
    }

    private void disposeApiConnections() {
        if (null != mCompositeDisposable) {
            mCompositeDisposable.clear();
        }
        // Runs even when mCompositeDisposable is null, so the presenter must already be injected.
        mPresenter.cancelProfileRequest();
    }

    /**
     * ALL_UNUSABLE and PLASTIC_CARD_USABLE map directly to their layouts. Any other type,
     * including null, gets the barcode layout only if the presenter has a PID or OLA, and the
     * plastic-card layout otherwise.
     */
    private int getMaintenanceLayoutId(MaintenanceJsonResponse.MaintenanceType maintenanceType) {
        if (maintenanceType == MaintenanceJsonResponse.MaintenanceType.ALL_UNUSABLE) {
            return ColorIds.layoutAllUnusable;
        } else if (maintenanceType == MaintenanceJsonResponse.MaintenanceType.PLASTIC_CARD_USABLE) {
            return ColorIds.layoutPlasticCardUsable;
        } else {
            if (mPresenter.hasPidOrOla()) {
                return ColorIds.layoutBarcodeUsable;
            } else {
                return ColorIds.layoutPlasticCardUsable;
            }
        }
    }
}
