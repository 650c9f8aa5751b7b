/*
 * Builds the screen for spending points: a RecyclerView of sections for an ad image, a play
 * carousel, a benefit carousel, other services and shop services, filled in by presenters. Each
 * time it is shown, onResume starts several fetches in parallel, with one processing flag per
 * fetch. Every success or error callback clears its flag and calls onFinishProcess, which ends the
 * skeleton and loading state once isAllApiFinished finds no flag set. A 20-second timeout fails
 * whatever is still running, and pause or error cancel the subscriptions and clear the flags. The
 * host activity must implement ScreenChangeCallback and CardlessCallback, which receive profile,
 * info and setting results.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.Analytics;
import app.util.AppUtils;
import app.util.UrlLauncher;
import app.util.ErrorCodeMapper;

import analytics.ScreenOperationLogger;

import com.xwray.groupie.GroupieAdapter;
import com.xwray.groupie.Section;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.res.ColorIds;
import res.ResourceIds;
import app.res.ResourceIds2;

import app.common.PointService;
import app.common.ScreenRoute;
import app.common.ListItem;
import app.common.PointCategory;

import app.binding.RecyclerScrollBinding;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.dialog.BarcodeDialogFragment;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import jp.zenrador.myponta.data.entity.apientity.BenefitListItem;
import jp.zenrador.myponta.data.entity.apientity.KoruliAdImage;
import jp.zenrador.myponta.data.entity.apientity.PontaPlayListItem;
import jp.zenrador.myponta.data.entity.apientity.ServiceListItem;
import jp.zenrador.myponta.data.entity.settingjson.GpaSettingJson;
import jp.zenrador.myponta.data.entity.settingjson.KoruliAdItem;
import jp.zenrador.myponta.data.entity.settingjson.KoruliAdSetting;
import jp.zenrador.myponta.presentation.view.KoruliAdImageView;

import app.listener.ScreenChangeCallback;
import app.listener.CardlessCallback;

import app.ui.item.PaddedTextItem;
import app.ui.item.NestedGridAdapter;
import app.ui.item.AdImageToggleItem;
import app.ui.item.TextItem;
import app.ui.item.ImageItem;
import app.ui.item.BenefitItem;
import app.ui.item.ButtonItem;
import app.ui.item.ServiceItem;
import app.ui.item.LinkItem;
import app.ui.item.HorizontalListItem;
import app.ui.item.PlayItem;

import app.presenter.KoruliAdPresenter;
import app.presenter.Presenter;
import app.presenter.ProfilePresenter;

import app.callback.ProfileDecryptView;
import app.callback.BenefitView;
import app.callback.AdView;

public class UsePontaPointFragment extends BaseFragment implements BenefitView, ProfileDecryptView, AdView, BarcodeDialogFragment.BarcodeEventListener {

    /**
     * Covers the profile, decryption and app-user stage. It is set in onStartProcess and cleared
     * by onFinishAppUser, onErrorDecryptDataKey, onVTKTExpired or a clean onFinishGetProfile.
     */
    private boolean mIsProcessingGetProfileAndDecryptPidAndAppUser;
    /**
     * The host activity, cast in onAttach; it receives the point balance, profile flags, pid and
     * unread-info results.
     */
    private ScreenChangeCallback mGetProfileListener;
    private CardlessCallback mGpaSettingListener;
    private RecyclerScrollBinding mBinding;
    private GroupieAdapter mGroupieAdapter;
    private Section mBenefitSection;
    private Section mShopServiceSection;
    private Section mOtherServiceSection;
    private Section mPontaPlaySection;
    /**
     * The remaining per-request flags are set together in doDisplayprocess and cleared by their
     * own finish or error callback. isAllApiFinished reads them together with the profile flag.
     */
    private boolean mIsProcessingSpendApiRequest;
    private boolean mIsProcessingOtherServiceApiRequest;
    private boolean mIsProcessingGetGpaSetting;
    private boolean mIsProcessingGetInfoIdListApiRequest;
    private boolean mIsProcessingPontaPlayApiRequest;
    private boolean mIsProcessingShopPickupApiRequest;

    /**
     * Created in onCreate. Presenters hand their subscriptions in through
     * getDisposableOnSubscribeApi, so pause, error and timeout can cancel them in one clear().
     */
    private CompositeDisposable mCompositeDisposable;

    @Inject Presenter mPresenter;
    @Inject ProfilePresenter mGetProfilePresenter;
    @Inject ScreenOperationLogger mOperationLog;
    @Inject KoruliAdPresenter mKoruliAdPresenter;

    /**
     * Posted by setLoadingTimeOut and removed once every flag is clear. Subscriptions are cleared
     * first, so a late response cannot arrive after its request has been treated as failed. For
     * each flag still set, the matching error callback runs, clearing the flag and calling
     * onFinishProcess. The profile stage only calls finishGetProfile here and leaves its flag for
     * the presenter's callbacks.
     */
    private final Runnable timeOutRunnable = () -> {
        mCompositeDisposable.clear();
        mPresenter.disposeRequests();
        // タイムアウト時は処理中のAPIをエラー扱いにする
        if (mIsProcessingGetProfileAndDecryptPidAndAppUser) {
            mGetProfilePresenter.finishGetProfile();
        }
        if (mIsProcessingGetInfoIdListApiRequest) {
            onErrorGetInfoIdListApiRequest();
        }
        if (mIsProcessingSpendApiRequest) {
            onErrorGetSpend();
            onErrorSpendApiRequest();
            mPresenter.onSpendTimeout();
        }
        if (mIsProcessingShopPickupApiRequest) {
            onErrorGetShopPickup();
            onErrorShopPickupApiRequest();
        }
        if (mIsProcessingOtherServiceApiRequest) {
            onErrorOtherServiceApiRequest();
            mPresenter.showDefaultOtherService();
        }
        if (mIsProcessingGetGpaSetting) {
            onErrorGpaSettingApiRequest();
        }
        if (mIsProcessingPontaPlayApiRequest) {
            onErrorGetPontaPlay();
            onErrorPontaPlayApiRequest();
            mPresenter.onPontaPlayTimeout();
        }
    };

    /**
     * Takes no arguments; the screen gets its data from injected presenters, not from a Bundle.
     */
    public static UsePontaPointFragment newInstance() {
        return new UsePontaPointFragment();
    }

    @Override
    int getLayoutId() {
        return ColorIds.fragmentUsePontaPoint;
    }

    @Override
    int isDispToolbar() {
        return View.VISIBLE;
    }

    @Override
    String getToolbarTitle() {
        return getString(ResourceIds2.toolbarTitle);
    }

    @Override
    public void getDisposableOnSubscribeApi(Disposable disposable) {
        // Every subscription a presenter reports is kept here, so disposeApiConnections and the
        // timeout can cancel it.
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void getDisposableOnSubscribeApiForSyncDecrypt(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void onError(ErrorCodeMapper.ResultCode errorResultCode) {
        // Lets the base class handle the error first, then cancels outstanding requests and clears
        // the flags so loading ends.
        super.onError(errorResultCode);
        disposeApiConnections();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container must exist before any presenter reports a subscription, which cannot
        // happen until onCreateView binds them.
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onDestroyView() {
        // Unbinds every presenter from this view before the view is destroyed, so a late callback
        // does not reach a destroyed UI. mBinding is nulled last, which is why the skeleton
        // helpers check it for null.
        mPresenter.clearContract();
        mPresenter.clearAccessListener();
        mGetProfilePresenter.clearContract();
        mGetProfilePresenter.clearAccessListener();
        mKoruliAdPresenter.clearContract();
        mKoruliAdPresenter.clearAccessListener();
        super.onDestroyView();
        mBinding = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // The recycler and skeleton views sit inside the base layout's content container, so the
        // binding is taken from that child and not from the root.
        mBinding = RecyclerScrollBinding.bind(v.findViewById(ResourceIds.contentLayout));

        // The stored balance is sent to the activity straight away, before any fetch runs, and
        // onFinishGetProfile sends a fresh value later.
        String pontaPoint = mPresenter.getPontaPoint();
        mGetProfileListener.onPontaPointObtained(pontaPoint);

        mPresenter.setContract(this);
        mPresenter.setAccessListener(this);
        mGetProfilePresenter.setContract(this);
        mGetProfilePresenter.setAccessListener(this);
        // The profile presenter is told to keep its subscription, unlike the other two presenters,
        // which get no such setting.
        mGetProfilePresenter.setKeepSubscription(true);
        mKoruliAdPresenter.setContract(this);
        mKoruliAdPresenter.setAccessListener(this);

        mGroupieAdapter = new GroupieAdapter();
        mBinding.recyclerView.setAdapter(mGroupieAdapter);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        // Sections are added in this order, which fixes their order on screen. An ad item found
        // later is inserted at position 0 above them.
        showPontaPlayCarousel();
        showBenefitCarousel();
        showOtherService();
        showShopService();
        return v;
    }

    /**
     * ポンタで使って遊ぶ
     */
    private void showPontaPlayCarousel() {
        // Starts as an empty horizontal list with header and see-all footer. updatePontaPlay or
        // onErrorGetPontaPlay replaces the body later.
        GroupieAdapter adapter = new GroupieAdapter();
        HorizontalListItem listItem = new HorizontalListItem(adapter);
        mPontaPlaySection = new Section();
        mPontaPlaySection.setHeader(new TextItem(getString(ResourceIds2.pontaPlaySectionTitle)));
        mPontaPlaySection.add(listItem);
        mPontaPlaySection.setFooter(new ButtonItem(getString(ResourceIds2.pontaPlaySeeAll), true, view -> {
            mPresenter.onClickPontaPlayAll(getClass().getSimpleName());
        }));

        Section groupieSection = new Section();
        // Wraps the play section in an outer section, so the padded heading appears above the
        // section's own header.
        groupieSection.setHeader(new PaddedTextItem(getString(ResourceIds2.pontaPlayHeader), 24));
        groupieSection.add(mPontaPlaySection);
        mGroupieAdapter.add(groupieSection);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending au login takes priority. Otherwise data is loaded only when this fragment is
        // on top, no child dialog is showing, the presenter does not ask to skip, and no error
        // screen is shown. If the barcode is to be shown, the barcode dialog replaces the normal
        // load.
        if (isInAuAuthProcess) {
            goToLoginAuFragment();
        } else if (mIsTopFragment && !isDialogTop(getChildFragmentManager().getFragments()) && !mPresenter.shouldSkipDisplay() && mErrorScreen == null) {
            if (mShouldShowBarcode) {
                showBarcodeDialog();
            } else {
                doDisplayprocess();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels every request and ends loading, so the next onResume starts a
        // full reload from scratch.
        disposeApiConnections();
    }

    /**
     * API通信を全て破棄する。
     */
    private void disposeApiConnections() {
        // The handler and container may not exist yet if this runs before the base class and
        // onCreate have set them up.
        if (null != mHandler) {
            mHandler.removeCallbacks(timeOutRunnable);
        }
        if (null != mCompositeDisposable) {
            mCompositeDisposable.clear();
        }
        mPresenter.disposeRequests();

        // Disposed requests will never call back, so their flags are cleared here; otherwise
        // isAllApiFinished would stay false for good.
        forceFinishProcess();
    }

    /**
     * 処理中フラグを全て下ろし、ローディングを終了する。
     */
    private void forceFinishProcess() {
        mIsProcessingGetProfileAndDecryptPidAndAppUser = false;
        mIsProcessingSpendApiRequest = false;
        mIsProcessingGetInfoIdListApiRequest = false;
        mIsProcessingShopPickupApiRequest = false;
        mIsProcessingOtherServiceApiRequest = false;
        mIsProcessingGetGpaSetting = false;
        mIsProcessingPontaPlayApiRequest = false;
        // Passes false, so any error view stays up. With every flag already cleared,
        // onFinishAccess also dismisses the loading dialog.
        onFinishAccess(false);
        hideSkeletonScreen();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Fails fast when the activity lacks either callback interface, because later code calls
        // both listeners without null checks.
        if (context instanceof ScreenChangeCallback) {
            mGetProfileListener = (ScreenChangeCallback) context;
        } else {
            throw new RuntimeException("ActivityがGetProfileListenerを実装している必要があります");
        }
        if (context instanceof CardlessCallback) {
            mGpaSettingListener = (CardlessCallback) context;
        } else {
            throw new RuntimeException("ActivityがGpaSettingListenerを実装している必要があります");
        }
    }

    /**
     * 表示処理
     */
    private void doDisplayprocess() {
        mPresenter.sendScreenLog(this.getClass().getName());
        // All flags are set before any fetch starts, so a callback that returns early cannot find
        // every flag clear and end loading while other requests are still running.
        mIsProcessingSpendApiRequest = true;
        mIsProcessingShopPickupApiRequest = true;
        mIsProcessingOtherServiceApiRequest = true;
        mIsProcessingGetGpaSetting = true;
        mIsProcessingGetInfoIdListApiRequest = true;
        mIsProcessingPontaPlayApiRequest = true;

        onStartProcess();

        // Fires the profile fetch and six presenter fetches without waiting. Their results come
        // back through the view callbacks below in any order.
        mGetProfilePresenter.getProfile();
        mPresenter.fetchAppUser();
        mPresenter.fetchPersonalSetting();
        mPresenter.fetchOtherServiceList();
        mPresenter.fetchPontaPlayList();
        mPresenter.fetchServiceList();
        mPresenter.fetchInformationList();
    }

    private void showBenefitCarousel() {
        // Placeholder benefit carousel; updateBenefit or onErrorGetSpend swaps its body.
        GroupieAdapter adapter = new GroupieAdapter();
        HorizontalListItem listItem = new HorizontalListItem(adapter);
        mBenefitSection = new Section();
        mBenefitSection.setHeader(new TextItem(getString(ResourceIds2.benefitSectionTitle)));
        mBenefitSection.add(listItem);
        mBenefitSection.setFooter(new ButtonItem(getString(ResourceIds2.benefitSeeAll), true, view -> {
            // The see-all button logs the selection, opens the benefit list and sends an analytics
            // event.
            mOperationLog.logSelect(ScreenRoute.TOKUTENKOUKAN_ALL.getRoute());
            mPresenter.moveToBenefitList();
            mPresenter.sendBenefitAllLog(this.getClass().getName());
        }));
        mGroupieAdapter.add(mBenefitSection);
    }

    private void showShopService() {
        GroupieAdapter adapter = new GroupieAdapter();
        mShopServiceSection = new Section();
        mShopServiceSection.setHeader(new PaddedTextItem(getString(ResourceIds2.shopServiceSectionTitle), 16, 8));
        // Placeholder grid built with the same arguments that updateShopService uses when it
        // rebuilds the grid.
        mShopServiceSection.add(new NestedGridAdapter(adapter, 3));
        mShopServiceSection.setFooter(new ButtonItem(getString(ResourceIds2.shopServiceSeeAll), 0, 32, view -> {
            mOperationLog.logSelect(ScreenRoute.PARTNER_ALL_USE.getRoute());
            // Opens the store and service list, passing the from-use detail type, and true is the
            // second argument to onReplaceFragment.
            mScreenChangeListener.onReplaceFragment(StoreServiceFragment.newInstance(Analytics.EventDetailType.FROM_USE.toString()), true);
        }));
        mGroupieAdapter.add(mShopServiceSection);
    }

    private void showOtherService() {
        mOtherServiceSection = new Section();
        mOtherServiceSection.setHeader(new TextItem(getString(ResourceIds2.otherServiceSectionTitle)));
        mGroupieAdapter.add(mOtherServiceSection);
        // Asks the presenter for the default service list as soon as the empty section exists. The
        // timeout falls back to the same call.
        mPresenter.showDefaultOtherService();
    }

    @Override
    public void onErrorGetSpend() {
        // Clearing first makes the error image replace the carousel instead of appearing beside
        // it. This also holds when the timeout calls this after data has arrived.
        mBenefitSection.clear(); // クリアしてから
        ImageItem errorItem = new ImageItem(PointCategory.EXCHANGE);
        mBenefitSection.add(errorItem);
    }

    @Override
    public void onErrorGetShopPickup() {
        mShopServiceSection.clear(); // クリアしてから
        ImageItem errorItem = new ImageItem(PointCategory.SHOP);
        mShopServiceSection.add(errorItem);
    }

    @Override
    public void onErrorGetPontaPlay() {
        // Same replace-with-image pattern as the other error handlers, using the play category
        // image.
        mPontaPlaySection.clear();
        ImageItem errorItem = new ImageItem(PointCategory.PONTA_PLAY);
        mPontaPlaySection.add(errorItem);
    }

    @Override
    public void onErrorSpendApiRequest() {
        mIsProcessingSpendApiRequest = false;
        onFinishProcess();
    }

    @Override
    public void onErrorOtherServiceApiRequest() {
        mIsProcessingOtherServiceApiRequest = false;
        onFinishProcess();
    }

    @Override
    public void onErrorGpaSettingApiRequest() {
        mIsProcessingGetGpaSetting = false;
        // The activity is told about the failure before the finish check, so it hears the outcome
        // whether or not loading ends now.
        mGpaSettingListener.onGpaSettingFailure();
        onFinishProcess();
    }

    @Override
    public void onErrorGetInfoIdListApiRequest() {
        mIsProcessingGetInfoIdListApiRequest = false;
        onFinishProcess();
    }

    @Override
    public void onErrorPontaPlayApiRequest() {
        mIsProcessingPontaPlayApiRequest = false;
        onFinishProcess();
    }

    @Override
    public void onErrorShopPickupApiRequest() {
        mIsProcessingShopPickupApiRequest = false;
        onFinishProcess();
    }

    @Override
    public void updateBenefit(List<BenefitListItem> benefitItemList) {
        GroupieAdapter adapter = new GroupieAdapter();
        // Each card's click handler works out its log position with indexOf when clicked. If the
        // list holds equal items, the first match's index is logged.
        for (BenefitListItem item : benefitItemList) {
            adapter.add(
                    new BenefitItem(item, benefitId -> {
                        mOperationLog.logSelectWithIndex(ScreenRoute.TOKUTENKOUKAN.getRoute(), benefitItemList.indexOf(item), item.getTitle());
                        mPresenter.moveToBenefit(benefitId);
                        mPresenter.sendBenefitLog(this.getClass().getName(), benefitId);
                    }));
        }
        // A fresh adapter is built for every update, and the section body is replaced, not merged.
        HorizontalListItem listItem = new HorizontalListItem(adapter);
        mBenefitSection.clear(); // クリアしてから
        mBenefitSection.add(listItem);
    }

    @Override
    public void updateShopService(List<ServiceListItem> serviceListItems) {
        GroupieAdapter adapter = new GroupieAdapter();
        for (ServiceListItem item : serviceListItems) {
            adapter.add(
                    new ServiceItem(item, serviceListItem -> {
                        // The position comes from indexOf on the clicked item, and its target URL
                        // drives both navigation and the service log.
                        mOperationLog.logSelectIndex(ScreenRoute.PARTNER_FROM_USE.getRoute(), serviceListItems.indexOf(serviceListItem));
                        mPresenter.moveToService(serviceListItem.getTargetUrl());
                        mPresenter.sendServiceLog(this.getClass().getName(), serviceListItem.getTargetUrl());
                    }));
        }
        NestedGridAdapter nestedAdapter = new NestedGridAdapter(adapter, 3);
        mShopServiceSection.clear(); // クリアしてから
        mShopServiceSection.add(nestedAdapter);
    }

    @Override
    public void updateOtherService(List<ListItem> otherServiceList) {
        // Runs on the main thread because this callback may come from a worker thread. The
        // section's contents are changed inside that block.
        AppUtils.runOnMainThread(() -> {
            mOtherServiceSection.clear(); // クリアしてから
            for (int i = 0; i < otherServiceList.size(); i++) {
                // Copies the loop index into a per-item variable for the click lambda. Example:
                // with three services, items 0 and 1 get isLast false and item 2 gets true.
                int position = i;
                boolean isLast = false;
                if (i == otherServiceList.size() - 1) {
                    isLast = true;
                }
                LinkItem item = new LinkItem(otherServiceList.get(i), isLast, (title, actionType, code) -> {
                    mOperationLog.logSelectWithIndex(ScreenRoute.OTHER_SERVICE_USE.getRoute(), position, title);
                    mPresenter.onClickOtherService(actionType, code);
                    // The titles are compared against three PointService titles, and only a
                    // matching title sends its extra analytics event. Other titles just log the
                    // selection and call onClickOtherService.
                    if (title.equals(PointService.EXC_POINTS.getTitle())) {
                        mPresenter.sendExcPointsLog(this.getClass().getName());
                    }
                    if (title.equals(PointService.STOCK_POINT.getTitle())) {
                        mPresenter.sendStockPointLog(this.getClass().getName(), code);
                    }
                    if (title.equals(PointService.INSURANCE.getTitle())) {
                        mPresenter.sendInsuranceLog(this.getClass().getName(), code);
                    }
                });
                mOtherServiceSection.add(item);
            }
        });
    }

    @Override
    public void updatePontaPlay(List<PontaPlayListItem> pontaPlayItemList) {
        GroupieAdapter adapter = new GroupieAdapter();
        for (PontaPlayListItem pontaPlayListItem : pontaPlayItemList) {
            adapter.add(
                    new PlayItem(pontaPlayListItem,
                            playItem -> mPresenter.onClickPontaPlayItem(getClass().getSimpleName(), playItem, pontaPlayItemList.indexOf(playItem))));
        }
        // The second argument is a callback that logs a swipe on the carousel. The benefit
        // carousel is built without one.
        HorizontalListItem listItem = new HorizontalListItem(adapter, () -> mOperationLog.logSelect(ScreenRoute.PLAY_LIST_SWIPE_FROM_USE.getRoute()));

        mPontaPlaySection.clear(); // クリアしてから
        mPontaPlaySection.add(listItem);
    }

    @Override
    public void onVTKTExpired() {
        // An expired token ends the profile stage and starts refresh or login. onFinishProcess is
        // not called here, so loading ends only when another callback or the timeout checks the
        // flags.
        mIsProcessingGetProfileAndDecryptPidAndAppUser = false;
        mGetProfilePresenter.finishGetProfile();
        getLoginAuManager().startRefreshOrLogin(mActivity);
    }

    /**
     * ProfilePresenterの処理が終了したことを通知する。
     */
    @Override
    public void onCompleteGetProfileProcess() {
        // Relays the profile presenter's completion to the main presenter, which handles the next
        // step.
        mPresenter.onCompleteGetProfile();
    }

    @Override
    public void onFinishGetProfile(String pontaPoint, boolean isPPc, boolean isReqCardless, boolean notFountUpdateAppUserInfo, boolean cookieNotFound403, boolean authTokenNotFound403) {
        // The activity receives the balance, the isPPc and isReqCardless flags and a
        // profile-obtained signal before any flag handling.
        mGetProfileListener.onPontaPointObtained(pontaPoint);
        mGetProfileListener.onPIMflagObtained(isPPc);
        mGetProfileListener.onCardlessObtained(isReqCardless);
        mGetProfileListener.onProfileObtained();
        // If the app-user info or the auth token was missing, the profile flag stays set. It is
        // then cleared later by onFinishAppUser, onErrorDecryptDataKey or the timeout path.
        if (!notFountUpdateAppUserInfo && !authTokenNotFound403) {
            mIsProcessingGetProfileAndDecryptPidAndAppUser = false;
        }

        mPresenter.onProfileObtained(getContext());
        // The ad request and this finish check run only when the 403 cookie flag is false and the
        // barcode is off. When an ad arrives, its image callbacks call onFinishProcess again.
        if (!cookieNotFound403 && !isBarcodeOn()) {
            mKoruliAdPresenter.loadAd(KoruliAdSetting.KoruliAdKey.USE);
            onFinishProcess(); // コルリ広告画像を表示していないなら、ここで終了判定する
        }
    }

    @Override
    public void onFinishGetProfileOnBarcode() {
        // When the profile is fetched from the barcode flow, only the presenter is told; no flags
        // change and no ad is loaded.
        mPresenter.onProfileObtained(getContext());
    }

    @Override
    public void onErrorDecryptDataKey() {
        mIsProcessingGetProfileAndDecryptPidAndAppUser = false;
        onFinishProcess();
    }

    @Override
    public void onFinishDecryptDataKey() {
        // Only notifies the activity; the profile flag is cleared by another callback.
        mGetProfileListener.onPidObtained();
    }

    @Override
    public void onFinishGetInfoIdListApiRequest(boolean existsUnReadInformation) {
        mIsProcessingGetInfoIdListApiRequest = false;
        // The unread-information result goes to the activity before the finish check.
        mGetProfileListener.onUpdateInfoObtained(existsUnReadInformation);
        onFinishProcess();
    }

    @Override
    public void onFinishSpendApiRequest() {
        mIsProcessingSpendApiRequest = false;
        onFinishProcess();
    }

    @Override
    public void onFinishShopPickupApiRequest() {
        mIsProcessingShopPickupApiRequest = false;
        onFinishProcess();
    }

    @Override
    public void onFinishOtherServiceApiRequest() {
        mIsProcessingOtherServiceApiRequest = false;
        onFinishProcess();
    }

    @Override
    public void onFinishPontaPlayApiRequest() {
        mIsProcessingPontaPlayApiRequest = false;
        onFinishProcess();
    }

    @Override
    public void onFinishGpaSettingApiRequest(GpaSettingJson gpaSettingJson) {
        mIsProcessingGetGpaSetting = false;
        mGpaSettingListener.onGpaSettingObtained(gpaSettingJson);
        onFinishProcess();
    }

    @Override
    public void onFinishAppUser() {
        mIsProcessingGetProfileAndDecryptPidAndAppUser = false;
        onFinishProcess();
    }

    /**
     * API呼び出し開始時処理。
     */
    private void onStartProcess() {
        // The profile flag is raised here, not in doDisplayprocess. The timeout is started last,
        // after the skeleton and loading indicator are showing.
        mIsProcessingGetProfileAndDecryptPidAndAppUser = true;

        showSkeletonScreen();
        onStartAccess(true);
        setLoadingTimeOut();
    }

    /**
     * API呼び出し終了時処理。
     */
    final void onFinishProcess() {
        // Every finish and error callback calls this, but it acts only for the call that finds no
        // flag set. Calls made while any flag is still set do nothing.
        if (isAllApiFinished()) {
            // タイムアウトタイマーを削除
            mHandler.removeCallbacks(timeOutRunnable);
            // UIに終了を通知
            mHandler.postDelayed(() -> {
                onFinishAccess(false);
                hideSkeletonScreen();
            }, 100);
        }
    }

    /**
     * 全てのAPIの処理が終了しているか否かを返す。
     * @return API処理が全て終了している場合はtrue
     */
    private boolean isAllApiFinished() {
        return !mIsProcessingGetProfileAndDecryptPidAndAppUser
                && !mIsProcessingSpendApiRequest
                && !mIsProcessingGetInfoIdListApiRequest
                && !mIsProcessingShopPickupApiRequest
                && !mIsProcessingOtherServiceApiRequest
                && !mIsProcessingGetGpaSetting
                && !mIsProcessingPontaPlayApiRequest;
    }

    @Override
    public void onFinishAccess(boolean isCompleted) {
        // The loading dialog is dismissed only when every flag is clear. The rest of this method
        // still runs when flags remain set.
        if (isAllApiFinished()) {
            dismissLoadingDialog();
        }

        // すでにUIクラスが破棄されている場合は何もしない
        if (mContents == null) {
            return;
        }

        if (isCompleted) {
            dismissErrorView();
        }

        mScreenChangeListener.contextControlOnAccessFinished();

        isAccessing = false;
    }

    /**
     * APIタイムアウト設定。
     */
    private void setLoadingTimeOut() {
        // 20 * 1000 = 20000 ms, so any request unanswered 20 seconds after onStartProcess is
        // treated as failed by timeOutRunnable.
        mHandler.postDelayed(timeOutRunnable, 20 * 1000);
    }

    /**
     * スケルトンスクリーンを表示する
     */
    private void showSkeletonScreen() {
        // The visibility change is posted to the main thread. The null check covers a post that
        // runs after onDestroyView has nulled the binding.
        AppUtils.runOnMainThread(() -> {
            if (mBinding != null) {
                mBinding.scrollView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * スケルトンスクリーンを非表示にする
     */
    private void hideSkeletonScreen() {
        AppUtils.runOnMainThread(() -> {
            if (mBinding != null) {
                // INVISIBLE keeps the skeleton's layout space, unlike GONE.
                mBinding.scrollView.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onErrorGetAdInfo(String adId) {
        // A failed ad lookup removes any ad item already inserted, and that change is made on the
        // main thread.
        AppUtils.runOnMainThread(this::removeKoruliAdImageFromTopOfList);
    }

    @Override
    public void onErrorGetOpeSetting() {
        AppUtils.runOnMainThread(this::removeKoruliAdImageFromTopOfList);
    }

    @Override
    public void onFinishGetAdInfo(String adId, KoruliAdImage koruliAdImage) {
        // Only the ad id "large_1" is shown; results for any other id are ignored.
        if (adId.equals("large_1")) {
            AppUtils.runOnMainThread(() -> {
                addKoruliAdImageAtTopOfList();
                // The cast is valid because addKoruliAdImageAtTopOfList has just made sure
                // position 0 holds an AdImageToggleItem.
                AdImageToggleItem adImageToggleItem = (AdImageToggleItem) mGroupieAdapter.getItem(0);
                // The listener given to setImage calls onFinishProcess when the image loads. If
                // loading fails, it removes the ad row first, so the list never keeps a broken ad.
                adImageToggleItem.setImage(koruliAdImage, new KoruliAdImageView.AdEventListener() {
                    @Override
                    public void onComplete() {
                        onFinishProcess();
                    }

                    @Override
                    public void onErrorLoadImage() {
                        removeKoruliAdImageFromTopOfList();
                        onFinishProcess();
                    }

                    @Override
                    public void onAppLink(String uriString) {
                        moveToAppLink(uriString);
                    }
                });
                // このタイミングでonFinishProcessを呼ばない。
                // 画像がロードされるまではスケルトンスクリーンを表示したいから。
                // onFinishProcessはadImageToggleItemからコールバックで呼ばれる。
            });
        }
    }

    @Override
    public void onFinishGetAdPosition(List<KoruliAdItem> ignore) {
    }

    @Override
    public void onFinishGetKoruliAd(Map<String, KoruliAdImage> ignore) {
    }

    private void addKoruliAdImageAtTopOfList() {
        // The type check at position 0 stops a second ad item from being inserted when ad info
        // arrives more than once.
        if (!(mGroupieAdapter.getItem(0) instanceof AdImageToggleItem)) {
            // Created with a null image and its own listener; onFinishGetAdInfo supplies the image
            // and listener right after.
            AdImageToggleItem adImageToggleItem = new AdImageToggleItem(null, new KoruliAdImageView.AdEventListener() {
                @Override
                public void onComplete() {
                    onFinishProcess();
                }

                @Override
                public void onErrorLoadImage() {
                    removeKoruliAdImageFromTopOfList();
                    onFinishProcess();
                }

                @Override
                public void onAppLink(String uriString) {
                    moveToAppLink(uriString);
                }
            });
            mGroupieAdapter.add(0, adImageToggleItem);
            // Forces a full redraw after inserting at the head of the adapter.
            mGroupieAdapter.notifyDataSetChanged();
        }
    }

    final void removeKoruliAdImageFromTopOfList() {
        // Removes the head only if it is an ad item, so calling this with no ad showing leaves the
        // first section in place.
        if (mGroupieAdapter.getItem(0) instanceof AdImageToggleItem) {
            mGroupieAdapter.removeGroupAtAdapterPosition(0);
        }
    }

    @Override
    public void onKoruliAdToAppLink(String uriString) {
        // Passes BarcodeDialogFragment.class along with the URI to the base class's moveToAppLink,
        // unlike the ad item listeners, which pass only the URI.
        moveToAppLink(uriString, BarcodeDialogFragment.class);
    }

    @Override
    public void errBtnDefault() {

    }

    @Override
    public void errBtnRetry() {

    }

    @Override
    public void moveToWebBrowser(String url) {
        // External URLs are opened through UrlLauncher with the host activity.
        UrlLauncher.openUrl(url, mActivity);
    }

    @Override
    public void moveToCouponTrial() {
        // The coupon screen is opened with the "from_use" argument.
        mScreenChangeListener.onScreenChanged(CouponTabFragment.newInstance("from_use"));
    }

    @Override
    public void moveToPontaCardWebView(String targetUrl) {
        mScreenChangeListener.onScreenChanged(PontaCardWebViewFragment.newInstance(targetUrl));
    }

    @Override
    public void moveToInfoFromBarcodeDialog() {
        super.moveToInfoFromBarcodeDialog();
    }

    @Override
    public void logoutOnBarcode() {
        super.logoutOnBarcode();
    }

    @Override
    public void onVTKTExpiredOnBarcode() {
        // The barcode-flow token expiry starts refresh or login but leaves the processing flags
        // alone, unlike onVTKTExpired.
        getLoginAuManager().startRefreshOrLogin(mActivity);
    }

    @Override
    public void onVTKTExpiredOnBarcodeForAuPay(boolean isUpdateRequired) {
        super.onVTKTExpiredOnBarcodeForAuPay(isUpdateRequired);
    }
}
