/*
 * Shows a membership card for one PGAC app id inside cardFrame, once the user's PID and profile
 * data are in place. onCreate reads the app id from the arguments that newInstance set, and
 * onActivityCreated builds the profile presenter with this fragment as its callback. onResume goes
 * on only when the fragment is on top and no push notification is pending. If the user is then not
 * logged in, it starts the barcode helper and fetches the profile. The presenter callbacks
 * onFinishDecryptDataKey and onFinishGetProfile can both call showPgacCard, which hands the card
 * to PgacManager in a posted task and gives screen control back one second later.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import core.app.common.util.AnalyticsTracker;
import core.app.common.util.AsyncUtils;
import core.app.common.util.AuthStatus;
import core.app.common.util.BarcodeHelper;

import jp.zenrador.myponta.R;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.sns_fcm.FcmRegistrar;
import jp.zenrador.myponta.presentation.listener.ProfileInfoListener;
import jp.zenrador.myponta.presentation.presenter.GetProfilePresenter;
import jp.zenrador.myponta.presentation.presenter.callback.ProfileFlowListener;
import jp.zenrador.pgacout.PgacManager;

public class PgacCardTabFragment extends BaseFragment implements ProfileFlowListener {

    private static final String PGAC_INDEX = "pgac_index";
    private static final String PGAC_APPID = "pgac_appid";

    /**
     * Container the card is drawn into. The view binding fills it, and it is passed to
     * showPgacCard.
     */
    ViewGroup cardFrame;

    private GetProfilePresenter mGetProfilePresenter;
    /**
     * Set in onAttach only when the host context implements ProfileInfoListener, otherwise it
     * stays null. The presenter callbacks report the profile results to the host through it.
     */
    private ProfileInfoListener mGetProfileListener;
    private String pgacAppId;

    /**
     * The app id travels in the arguments Bundle, and onCreate reads it back from there.
     */
    public static PgacCardTabFragment newInstance(int index, String pgacAppId) {
        PgacCardTabFragment fragment = new PgacCardTabFragment();
        Bundle arg = new Bundle();
        arg.putInt(PGAC_INDEX, index);
        arg.putString(PGAC_APPID, pgacAppId);
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * PGAC会員証を表示する
     * @param pgacAppId PGACアプリID
     * @param flMain 会員証を表示するView
     */
    private void showPgacCard(String pgacAppId, ViewGroup flMain) {
        // When the fragment is not attached, this returns at once, and the delayed
        // contextControlOnAccessFinished below is not scheduled either.
        if (!isAdded()) {
            return;
        }

        String pid = UserRepository.getInstance(mActivity).getPID();
        // The card is shown only for a PID that UserRepository accepts. An invalid PID skips the
        // card but still gives screen control back below.
        if (UserRepository.isValidPid(pid)) {
            PgacManager pgacManager = PgacManager.getInstance();
            pgacManager.init(mActivity);
            // substring(0, 6) keeps the first six characters of the literal, so shopId is
            // "000010".
            final String shopId = "000010001".substring(0, 6);
            // show runs in a task posted through AsyncUtils, after init has been called inline on
            // the same manager instance.
            AsyncUtils.post(() -> pgacManager.show(shopId, pgacAppId, pid, flMain));
        }

        // アクセス終了したものとして、画面制御を戻す
        handler.postDelayed(() -> {
            mScreenChangeListener.contextControlOnAccessFinished();
        }, 1000);
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.pontacard_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pgac_card_tab;
    }

    @Override
    public void onResume() {
        super.onResume();

        // An au authentication in progress comes before every other check here and sends the user
        // to the login screen.
        if (isInAuAuthProcess) {
            goToLoginAuFragment();
            return;
        }

        // このフラグメントが最上位でない場合、何もしない
        if(!isTopFragment) {
            return;
        }

        // プッシュ通知を受けている場合、何もしない
        if (NotificationRepository.getInstance(mActivity).hasPushedNotification()) {
            return;
        }

        AnalyticsTracker.getInstance().trackScreen(this);

        // ログイン状態でない場合
        if (!getLoginAuManager().isLoggedIn(mActivity)) {
            BarcodeHelper barcodeHelper = BarcodeHelper.getInstance();
            barcodeHelper.clear();
            barcodeHelper.start();
            mScreenChangeListener.contextControlOnAccessStarted();
            mGetProfilePresenter.fetchProfile();
            FcmRegistrar.register(mActivity);
        } else {
            showErrorView(AuthStatus.ErrorType.AUTH_LOGGED_IN);
        }


    }

    @Override
    public void onVTKTExpired() {
        getLoginAuManager().onExpired(mActivity);
    }

    @Override
    public void onFinishDecryptDataKey() {

        // 会員証の表示
        showPgacCard(pgacAppId, cardFrame);

        mGetProfileListener.onPidObtained();

        // encPidが空でない場合のみ、プロフィールを取得する
        String encPid = UserRepository.getInstance(mActivity).getEncPid();
        if (AsyncUtils.isNotEmpty(encPid)) {
            mGetProfilePresenter.fetchProfile();
        }
    }

    @Override
    public int isDispToolbar() {
        return 0;
    }
    @Override
    public void onFinishGetProfile(String accountName, boolean isGuModel, boolean isCardSite, boolean hasClusterIds, boolean isRegularContract) {
        dismissErrorView();

        mGetProfileListener.onPIMflagObtained(isGuModel);
        mGetProfileListener.onCardlessObtained(isCardSite);
        mGetProfileListener.onProfileObtained();

        if (!hasClusterIds) {
            showPgacCard(pgacAppId, cardFrame);
        }
    }

    @Override
    public void onFinishCheckInfoUpdate() {
        mGetProfileListener.onUpdateInfoObtained(true);
    }

    @Override
    public void errBtnDefault() {
        logout();
    }

    @Override
    public void errBtnRetry() {
        dismissErrorView();

        // 会員証表示からやり直す
        mScreenChangeListener.onCardFragmentDisplayed(true, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ProfileInfoListener) {
            mGetProfileListener = (ProfileInfoListener) context;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter takes this fragment as both callback arguments. It is created here, and
        // onActivityCreated runs before onResume, so the presenter exists when onResume calls
        // fetchProfile.
        mGetProfilePresenter  = new GetProfilePresenter(mActivity, this, this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 引数
        pgacAppId = getArguments().getString(PGAC_APPID);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        this.setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
