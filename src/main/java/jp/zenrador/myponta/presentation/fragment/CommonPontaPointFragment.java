/*
 * Shows the user's point balance and a menu of point links for either the save tab or the use tab,
 * chosen by a boolean argument set in newInstance. On resume it requests the profile and, on the
 * save tab, loads up to four ad slots, tracking pending work in isProcessingGetProfile and
 * processingPositions. Presenter callbacks clear those markers as the profile arrives and as each
 * ad view reports it is done, and onFinishProcess ends the loading state only when both are clear.
 * A 15 s timeout cancels outstanding requests and finishes the remaining ads empty, while onStop
 * or an error cancels the timeout and the subscriptions.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import reactive.core.disposables.ApiSubscription;
import rx.disposables.DisposableContainer;

import app.shared.core.data.entity.PointMenuItem;
import app.shared.core.data.entity.ad.AdPositionInfo;
import app.shared.core.data.entity.ad.AdSettingType;
import app.shared.core.util.AuthStatus;
import app.shared.core.util.BarcodeHelper;
import app.shared.core.util.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.zenrador.myponta.R;
import jp.zenrador.myponta.common.NetworkUtils;
import jp.zenrador.myponta.data.entity.apientity.KoruliAdImage;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.sns_fcm.FcmRegistrar;
import jp.zenrador.myponta.presentation.CommonMenuPresenter;
import jp.zenrador.myponta.presentation.listener.ProfileInfoListener;
import jp.zenrador.myponta.presentation.presenter.GetProfilePresenter;
import jp.zenrador.myponta.presentation.presenter.KoruliAdPresenter;
import jp.zenrador.myponta.presentation.presenter.contract.ErrorHandlingListener;
import jp.zenrador.myponta.presentation.presenter.contract.ProfileFlowListener;
import jp.zenrador.myponta.presentation.view.KoruliAdImageView;
import jp.zenrador.myponta.presentation.view.PontaPointView;

public class CommonPontaPointFragment extends BaseFragment implements ProfileFlowListener, ErrorHandlingListener {
    private static final String IS_SAVE_POINT_TAB = "isSavePointTab";
    /**
     * Maps each ad position name to the image view that shows it. Its keys seed
     * processingPositions, and setAdInfo ignores any position missing here.
     */
    private static final Map<String, Integer> AD_POSITION_MAP = new HashMap<String, Integer>() {{
        put("large_1", R.id.ad_large_1_image);
        put("medium_1", R.id.ad_medium_1_image);
        put("small_1", R.id.ad_small_1_image);
        put("small_2", R.id.ad_small_2_image);
    }};

    PontaPointView pointView;
    NestedScrollView scrollView;
    ViewGroup adArea;

    /**
     * Stored balance from UserRepository, shown before the profile request finishes.
     */
    private String point;

    /**
     * True from onStartProcess until the profile arrives or the timeout fires; while it is true,
     * onFinishProcess does nothing.
     */
    private boolean isProcessingGetProfile;
    /**
     * Ad positions whose view has not yet reported completion. It stays null until
     * getKoruliAdSetting first fills it, which is why the timeout and onFinishProcess check for
     * null.
     */
    private Set<String> processingPositions;
    private GetProfilePresenter mGetProfilePresenter;
    private KoruliAdPresenter koruliAdPresenter;
    /**
     * Holds the API subscriptions handed over through getDisposableOnSubscribeApi, so the timeout,
     * onStop and the error callbacks can cancel them together.
     */
    private DisposableContainer mCompositeDisposable;
    /**
     * Host activity's listener, set in onAttach only when the activity implements
     * ProfileInfoListener. The profile callbacks call it without a null check.
     */
    private ProfileInfoListener mGetProfileListener;
    /**
     * 「ためる」かどうか（「ためる」タブで表示しているかどうか）
     */
    private boolean isSavePoint;

    /**
     * Runs 15 s after onStartProcess. It cancels pending API calls and finishes each remaining ad
     * position with no image, so those ads stay hidden. The cancelled profile request no longer
     * counts as pending, so isProcessingGetProfile is cleared before onFinishProcess.
     */
    private Runnable timeOutRunnable = () -> {
        mCompositeDisposable.clear();
        mGetProfilePresenter.dispose();
        if (processingPositions != null) {
            for (String position : processingPositions) {
                // 該当ポジションの広告が表示されないようにする
                onFinishGetAdInfo(position, null);
            }
        }
        isProcessingGetProfile = false;
        onFinishProcess();
    };

    /**
     * intArrayのReferenceを取得し、Arrayを返す。
     */
    private int[] convertToIntArray(final int intArrayResourceId) {
        // Resolves each entry of the array resource to the resource id it references, 0 where an
        // entry holds none. It then recycles the TypedArray, which must not be read afterwards.
        final TypedArray typedArray = getResources().obtainTypedArray(intArrayResourceId);
        final int[] array = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            array[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
        return array;
    }
    /**
     * stringArrayのReferenceを取得し、Arrayを返す。
     */
    private String[] convertToStringArray(final int stringArrayResourceId) {
        // Same steps as convertToIntArray, but each entry is read as text.
        final TypedArray typedArray = getResources().obtainTypedArray(stringArrayResourceId);
        final String[] array = new String[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            array[i] = typedArray.getString(i);
        }
        typedArray.recycle();
        return array;
    }

    public CommonPontaPointFragment() {
        // Required empty public constructor
    }

    /**
     * Tells the screen listener that access has finished, unless isAccessing is set.
     */
    private void noticeAccessFinish() {
        if (isAccessing) {
            return;
        }
        mScreenChangeListener.contextControlOnAccessFinished();
    }

    /**
     * 「ためる」または「つかう」のListを作成する。（Resourceファイルから）
     */
    private List<PointMenuItem> createPointMenuData(final boolean isSavePointTab) {
        // Item i pairs image i, title i, detail i and URL i, so every array needs at least as many
        // entries as the title array or the loop throws. The save tab lists ten URLs and the use
        // tab five.
        final List<PointMenuItem> items = new ArrayList<>();
        if (isSavePointTab) {
            final int[] imgIds = convertToIntArray(R.array.imgarray_save_point);
            final String[] titles = convertToStringArray(R.array.titlearray_save_point);
            final String[] details = convertToStringArray(R.array.detailarray_save_point);
            final String[] urls =
                {
                    "https://rewards.partner-a.example/point/?tab=pointUseService&from=save",
                    "https://rewards.partner-a.example/point/?tab=campaign&from=save",
                    "https://www.research.loyalty-app.example/?utm_source=loyalty_app&utm_medium=tamaru&utm_campaign=research",
                    "https://www.loyalty-app.example/c/loyalty-receipt/?utm_source=loyalty_app&utm_medium=tamaru&utm_campaign=loyalty-receipt",
                    "https://bit.ly/2wLMcmZ?from=save",
                    "https://rewards.partner-a.example/point/?tab=excPoint&from=save",
                    "https://bit.ly/3aLQ1aw?from=save",
                    "https://app.sdk.loyalty-app.example/operation/content/bonus_point/bonus_point.htm?from=save",
                    "https://rewards.partner-a.example/point/?tab=recommend&from=save",
                    "https://www.loyalty-app.example/c/dpc/world/?from=save",
                };
            for (int i = 0; i < titles.length; i++) {
                items.add(new PointMenuItem(imgIds[i], titles[i], details[i], urls[i]));
            }
        } else {
            final int[] imgIds = convertToIntArray(R.array.imgarray_use_point);
            final String[] titles = convertToStringArray(R.array.titlearray_use_point);
            final String[] details = convertToStringArray(R.array.detailarray_use_point);
            final String[] urls =
                {
                    "https://rewards.partner-a.example/point/?tab=pointUseService&from=use",
                    "https://spend.loyalty-app.example/?from=use",
                    "https://rewards.partner-a.example/point/?tab=excPoint&from=use",
                    "https://www.loyalty-app.example/c/dpc/world/?from=use",
                    "https://www.partner-store.example/loyalty/tsukau/otameshi/?from=use"
            };
            for (int i = 0; i < titles.length; i++) {
                items.add(new PointMenuItem(imgIds[i], titles[i], details[i], urls[i]));
            }
        }

        return items;
    }

    private void setAdInfo(String position, @Nullable KoruliAdImage image) {
        // Positions outside AD_POSITION_MAP are dropped and never reach a view.
        Integer resourceId = AD_POSITION_MAP.get(position);
        if (resourceId == null) {
            return;
        }

        KoruliAdImageView adView = getView().findViewById(resourceId);
        // A null image is passed through to the view. The completion callback removes the position
        // from the pending set and may end loading.
        adView.setAdImage(image, () -> onFinishAdDownloadProcess(position));
    }

    private void onStartProcess() {
        // The profile is marked pending before anything else, so an early onFinishProcess cannot
        // end loading. Then the loading state shows and the 15 s timeout is armed.
        isProcessingGetProfile = true;
        onStartAccess(true);
        setLoadingTimeOut();
    }

    private void onFinishProcess() {
        // Example: with the profile received but small_2 still loading, this returns; once
        // small_2's view finishes, the set is empty and loading ends.
        if (isProcessingGetProfile || (processingPositions != null && !processingPositions.isEmpty())) {
            // プロセス中の場合処理を行わない
            return;
        }

        // The pending timeout is cancelled first. The loading state then closes and the ad-load
        // tracker event stops 100 ms later on the handler.
        handler.removeCallbacks(timeOutRunnable);
        handler.postDelayed(() -> {
            onFinishAccess(false);
            Tracker.getInstance().stop(Tracker.Event.SAVE_KORULI_AD_LOAD);
        }, 100);
    }

    private void onFinishAdDownloadProcess(String position) {
        // Each ad view's completion removes its position and re-checks whether all work is done.
        processingPositions.remove(position);
        onFinishProcess();
    }

    private void setLoadingTimeOut() {
        // Waits 15000 ms. The same Runnable instance is posted each time, so removeCallbacks in
        // onFinishProcess and disposeApiConnections can find it.
        handler.postDelayed(timeOutRunnable, 15000);
    }

    private void disposeApiConnections() {
        // Stops the timeout, then cancels every subscription collected so far.
        if (handler != null) {
            handler.removeCallbacks(timeOutRunnable);
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    public static CommonPontaPointFragment newInstance(final boolean isSavePointTab) {
        final CommonPontaPointFragment fragment = new CommonPontaPointFragment();
        final Bundle args = new Bundle();
        // The tab choice travels in the arguments so it is restored with the fragment; onCreate
        // reads it back.
        args.putBoolean(IS_SAVE_POINT_TAB, isSavePointTab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments isSavePoint stays false, which selects the use tab.
        if (getArguments() != null) {
            isSavePoint = getArguments().getBoolean(IS_SAVE_POINT_TAB);
        }
        mGetProfilePresenter = new GetProfilePresenter(activity, this, this, true);
        koruliAdPresenter = new KoruliAdPresenter(activity, this, this);
        mCompositeDisposable = new DisposableContainer();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setHasOptionsMenu(true);

        CommonMenuPresenter commonMenuPresenter = new CommonMenuPresenter(getActivity(), view, mScreenChangeListener);
        //データのセット
        commonMenuPresenter.setMenuItems(createPointMenuData(isSavePoint));
        // Ads appear only on the save tab.
        adArea.setVisibility(isSavePoint ? View.VISIBLE : View.GONE);

        UserRepository userRepository = UserRepository.getInstance(this.activity);
        // Shows the stored balance right away; onFinishGetProfile later overwrites the view with
        // the fetched value.
        point = userRepository.getCurrentPoint();
        pointView.setPontaPoint(point);

        return view;
    }

    @Override
    int getLayoutId() {
        return R.layout.fragment_common_pontapoint_tab;
    }

    @Override
    int isDispToolbar() {
        return 0;
    }

    @Override
    String getToolbarTitle() {
        int titleId = isSavePoint ? R.string.tameru_title : R.string.tsukau_title;
        return this.getString(titleId);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof ProfileInfoListener) {
            mGetProfileListener = (ProfileInfoListener) context;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noticeAccessFinish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When isInAuAuthProcess is set, this goes to the login fragment. Otherwise loading runs
        // only when this fragment is on top with no dialog over it, no notification has been
        // pushed and no error screen is showing. A logged-in auth state shows an error view
        // instead of loading.
        if (isInAuAuthProcess) {
            goToLoginAuFragment();
        } else if (isTopFragment && !isDialogTop(getChildFragmentManager().getFragments())) {

            BarcodeHelper.getInstance().stop();
            if (!NotificationRepository.getInstance(activity).hasPushedNotification()
                && mErrorScreen == null) {

                if (getLoginAuManager().isAuthLoggedIn(activity)) {
                    showErrorView(AuthStatus.Code.AUTH_LOGGED_IN);
                    return;
                }

                doDisplayprocess();

                FcmRegistrar.register(activity);
            }
        }
    }

    public void doDisplayprocess() {
        // On the save tab the loading state and the timeout start before any request. When
        // isAuLogin is false the ad setting is requested now; otherwise it waits for
        // onFinishGetProfile. The use tab only requests the profile and the info update, with no
        // loading state or timeout.
        if (isSavePoint) {
            Tracker.getInstance().start(Tracker.Event.SAVE_KORULI_AD_LOAD);
            onStartProcess();
            if (!isAuLogin) {
                getKoruliAdSetting();
            }
            // Scrolls back to the top on every display.
            scrollView.fullScroll(View.FOCUS_UP);
        }
        mGetProfilePresenter.requestProfile();
        mGetProfilePresenter.checkInfoUpdate();
    }

    private void getKoruliAdSetting() {
        // Every mapped position starts pending: large_1, medium_1, small_1 and small_2. Each one
        // leaves the set only when its view finishes.
        processingPositions = new HashSet<>(AD_POSITION_MAP.keySet());
        koruliAdPresenter.getAdSetting(AdSettingType.Placement.SAVE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The ad-load event is cancelled here, while the error callbacks stop it instead.
        Tracker.getInstance().cancel(Tracker.Event.SAVE_KORULI_AD_LOAD);
        disposeApiConnections();
    }

    public boolean isSavePoint() {
        return isSavePoint;
    }

    /* ------------ OnClick action ------------- */
    @Override
    public void errBtnDefault() {

    }

    @Override
    public void errBtnRetry() {

    }


    /**
     * 取得　～　のボタン押下
     */
    void onClickPointViewHistory() {
        // The history page host depends on NetworkUtils.isDefaultNetwork; the tab only changes the
        // from parameter.
        if (NetworkUtils.isDefaultNetwork(activity)) {
            mScreenChangeListener.onScreenChanged(PontaCardWebViewFragment.newInstance(isSavePoint
                ? "https://rewards.partner-a.example/point/usehist/?from=save"
                : "https://rewards.partner-a.example/point/usehist/?from=use"));

        } else {
            mScreenChangeListener.onScreenChanged(PontaCardWebViewFragment.newInstance(isSavePoint
                ? "https://id.partner-b.example/point/info/history.html?from=save"
                : "https://id.partner-b.example/point/info/history.html?from=use"));
        }
    }

    /* ------------ ErrorAlert ------------- */


    /**
     * Alertの取得エラー後の処理
     */
    @Override
    public void onError(AuthStatus.Code code) {
        super.onError(code);
        // Cancels the timeout and the subscriptions so no late callback runs after the error.
        disposeApiConnections();
        Tracker.getInstance().stop(Tracker.Event.SAVE_KORULI_AD_LOAD);
    }

    /**
     * MaintenanceAlert Error後の処理
     */
    @Override
    public void onMaintenance() {
        super.onMaintenance();
        // Same clean-up as onError.
        disposeApiConnections();
        Tracker.getInstance().stop(Tracker.Event.SAVE_KORULI_AD_LOAD);
    }

    @Override
    public void getDisposableOnSubscribeApi(ApiSubscription disposable) {
        // Subscriptions reported here are collected so one clear() cancels them all.
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void onFinishCheckInfoUpdate() {
        mGetProfileListener.onUpdateInfoObtained(true);
    }

    @Override
    public void onFinishDecryptDataKey() {
        mGetProfileListener.onPidObtained();
    }

    @Override
    public void onFinishGetProfileOnBarcode() {
        // presenterに実装されたrunを開始する。
        mGetProfilePresenter.run(true);
    }

    @Override
    public void onFinishGetProfile(final String pd, final boolean pim_flg, final boolean cardless, boolean isCardNotIssued, final boolean isCalledAfterDecryptDataKey) {
        pointView.setPontaPoint(pd);
        mGetProfileListener.onPIMflagObtained(pim_flg);
        mGetProfileListener.onCardlessObtained(cardless);
        mGetProfileListener.onProfileObtained();

        // The profile is no longer pending. Ads are handled only on the save tab, when this call
        // is not the one after key decryption and the barcode screen is not on top. For an
        // isAuLogin user, the ad setting is requested only now, after the profile.
        isProcessingGetProfile = false;
        if (isSavePoint && !isCalledAfterDecryptDataKey && !isBarcodeTop()) {
            // コルリ広告
            if (isAuLogin){
                getKoruliAdSetting();
            }
            onFinishProcess();
        }
    }

    @Override
    public void onErrorGetOpeSetting() {
        // When the operation setting fails, every mapped position gets a null image. Each ad stays
        // hidden, and its view's completion clears it from the pending set.
        for (String position : AD_POSITION_MAP.keySet()) {
            setAdInfo(position, null);
        }
    }

    @Override
    public void onFinishGetAdPosition(List<AdPositionInfo> adPositionInfos) {
        // Example: if the API returns only large_1 and small_1, then medium_1 and small_2 get a
        // null image at once, while the two returned positions wait for onFinishGetAdInfo.
        Set<String> gotAdPositions = new HashSet<>();
        for (AdPositionInfo adPositionInfo : adPositionInfos) {
            gotAdPositions.add(adPositionInfo.position);
        }

        for (String position : processingPositions) {
            if (!gotAdPositions.contains(position)) {
                // APIの結果として取得されなかったポジションに関しては、コルリ広告の画像を取得しない。よって、該当ポジションの広告を表示しないようにする。
                setAdInfo(position, null);
            }
        }
    }

    @Override
    public void onErrorGetAdInfo(String position) {
        // A failed image fetch finishes the position empty, so loading is not held up until the
        // timeout.
        setAdInfo(position, null);
    }

    @Override
    public void onFinishGetAdInfo(String position, @Nullable KoruliAdImage koruliAdImage) {
        setAdInfo(position, koruliAdImage);
    }

    @Override
    public void onVTKTExpired() {
        getLoginAuManager().startRefreshOrLogin(activity);
    }
}
