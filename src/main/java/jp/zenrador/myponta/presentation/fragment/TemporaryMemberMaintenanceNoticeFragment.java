/*
 * Shows a maintenance notice whose layout is picked by the presenter from the maintenance type,
 * and that layout ID doubles as the screen code. The first resume after creation finishes access
 * and, for the temporary card layout, fetches the profile; later resumes re-poll maintenance
 * status. Presenter callbacks pop this screen when maintenance ends, replace it with a new
 * instance when the code changes, or refresh points when it is the same card screen. onCreate
 * marks the maintenance screen state as displayed, and onNotMaintenance clears it.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.ScreenBrightness;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.presentation.view.PontaCardView;

import app.res.R;

import app.presenter.MaintenancePresenter2;

import app.callback.ProfileView;

public class TemporaryMemberMaintenanceNoticeFragment extends BaseFragment
        implements ProfileView {

    /**
     * The contract and progress view are set in onCreateView and detached in onDestroyView.
     */
    MaintenancePresenter2 mPresenter;

    /**
     * Argument key shared by newInstance and onCreate.
     */
    private static final String ARGUMENTS_KEY_MAINTENANCE_TYPE = "argument_key_maintenance_type";
    /**
     * 最初の表示かを保持するキー
     */
    private static final String KEY_IS_FIRST_DISPLAY = "KEY_IS_FIRST_DISPLAY";
    /**
     * 表示しているメンテナンス画面のコードを保持
     */
    private int mCurrentScreen;

    /**
     * メンテナンスタイプ
     */
    private MaintenanceJsonResponse.MaintenanceType mMaintenanceType;

    /**
     * カスタマイズされたPontaカードView
     */
    private PontaCardView mPontaCard;

    /**
     * 一度表示したかを判定するフラグ
     */
    private boolean mIsFirstDisplay = true;

    /**
     * 表示用のインスタンスを返す
     *
     * @return 生成したインスタンス
     */
    public static TemporaryMemberMaintenanceNoticeFragment newInstance(MaintenanceJsonResponse.MaintenanceType maintenanceType) {
        // The type is stored as a Serializable and read back in onCreate.
        Bundle args = new Bundle();

        TemporaryMemberMaintenanceNoticeFragment mMaintenanceFragment = new TemporaryMemberMaintenanceNoticeFragment();
        args.putSerializable(ARGUMENTS_KEY_MAINTENANCE_TYPE, maintenanceType);
        mMaintenanceFragment.setArguments(args);
        return mMaintenanceFragment;
    }


    @Override
    String getToolbarTitle() {

        // No title, since isDispToolbar hides the toolbar.
        return null;
    }

    @Override
    int getLayoutId() {
        // Each call re-resolves and caches mCurrentScreen from mMaintenanceType, so onCreate must
        // have run first.
        mCurrentScreen = mPresenter.resolveMaintenanceCode(mMaintenanceType);
        return mCurrentScreen;
    }

    @Override
    int isDispToolbar() {
        return View.GONE;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Screen brightness is reset to default on every resume.
        ScreenBrightness.getInstance().restoreDefaultBrightness();

        // The flag is saved across recreation, so a restored fragment does not repeat the
        // first-display work. Later resumes re-poll, and the result arrives through
        // onNotMaintenance or moveToMaintenanceNotice.
        if (mIsFirstDisplay) {
            onFinishAccess(false);
            mIsFirstDisplay = false;
            if (getLayoutId() == R.layout.fragment_maintenance_temporary_card) {
                // 仮ポンタカードの場合のみ、Profile情報を取得を行う
                mPresenter.fetchProfile(this.getContext());
            }
        } else {
            mPresenter.fetchMaintenance();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the pending maintenance request; the next resume fetches again.
        mPresenter.cancelMaintenanceRequest();
    }

    @Override
    public void onDestroyView() {
        mPresenter.detachView();
        mPresenter.detachProgressView();
        super.onDestroyView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMaintenanceType = (MaintenanceJsonResponse.MaintenanceType) getArguments().getSerializable(ARGUMENTS_KEY_MAINTENANCE_TYPE);
        }
        if (savedInstanceState != null) {
            mIsFirstDisplay = savedInstanceState.getBoolean(KEY_IS_FIRST_DISPLAY);
        }

        // A pending notification target is dropped when entering this screen.
        if (NotificationRepository.getInstance(mActivity).hasValidTargetScreen()) {
            /**
             * メンテナンス画面に入ったときに遷移先情報があれば削除する。
             */
            NotificationRepository.getInstance(mActivity).clearNotificationElements();
        }
        setDisplayingMaintenanceScreenState(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        mPresenter.setContract(this);
        mPresenter.setProgressView(this);

        // Only the temporary card layout has these views; each is null-checked in case it is
        // absent.
        if (getLayoutId() == R.layout.fragment_maintenance_temporary_card) {
            // 仮ポンタカードの場合のみ、Profile情報を表示
            mPontaCard = rootView.findViewById(R.id.pontaCard);
            TextView pontaTextView = rootView.findViewById(R.id.text_title);
            if (mPontaCard != null) {
                mPontaCard.showDefaultPoint();
                mPresenter.showBarcode();
            }
            if (pontaTextView != null) {
                pontaTextView.setText(getString(R.string.fragment_holding_ponta));
            }
        }

        // mCurrentScreen was set by the getLayoutId calls above.
        mPresenter.reportMaintenanceState(mCurrentScreen, this.getClass().getSimpleName());
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putBoolean(KEY_IS_FIRST_DISPLAY, mIsFirstDisplay);
    }

    /*************************************************************************/
    /************************	Presenter callbacks	**************************/
    /*************************************************************************/

    @Override
    public void onNotMaintenance() {
        // Clears the maintenance screen state, then pops this screen.
        setDisplayingMaintenanceScreenState(false);
        mScreenChangeListener.onBackStack(null);
    }

    @Override
    public void moveToMaintenanceNotice(MaintenanceJsonResponse.MaintenanceType maintenanceType) {
        // 表示しているメンテナンス画面のコードと、最新のメンテナンス画面のコードが違った場合
        if (mCurrentScreen != mPresenter.resolveMaintenanceCode(maintenanceType)){
            mScreenChangeListener.onBackStack(null);
            mScreenChangeListener.onScreenChanged(
                    newInstance(
                            maintenanceType));
        } else if (mCurrentScreen == R.layout.fragment_maintenance_temporary_card) {
            // 仮ポンタカードのメンテナンス画面の場合は、ポンタポイントを更新
            mPresenter.fetchProfile(getContext());
        }
    }


    /**
     * The point is applied only if the card view exists.
     */
    @Override
    public void onFinishGetProfile(String point) {
        // 表示中の場合のみ、ポンタポイントを表示する。
        showPoint(point);
    }

    @Override
    public void showBarcode(String pId) {
        // 表示中の場合のみ、Pidを表示する。
        if (mPontaCard != null) {
            mPontaCard.showPid(pId);
        }
    }


    /**
     * mPontaCard is set only for the temporary card layout, so it is null elsewhere.
     */
    private void showPoint(String point) {
        if (mPontaCard != null) {
            mPontaCard.setPontaPoint(point);
        }
    }

    /*************************************************************************/
    /************************	Error button callbacks	**********************/
    /*************************************************************************/

    @Override
    public void errBtnDefault() {
        // do nothing
    }

    /**
     * Retry is ignored; re-polling happens on resume.
     */
    @Override
    public void errBtnRetry() {
        // do nothing
    }
}
