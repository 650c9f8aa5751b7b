/*
 * Shows a partner list screen: a fixed first tile plus the partners fetched from the server, while
 * ads, the profile and common settings load in parallel. onResume starts each request after
 * raising its own in-progress flag, and every success, failure or timeout callback clears that
 * flag and calls onFinishProcess. Loading ends only once isAllApiFinished reports no flag set, no
 * ad download pending and no error recorded. A 20-second timeout and a 7.5-second ad timeout force
 * pending requests to finish. onStop and onError cancel everything and reset the flags, and the
 * presenters are bound in onCreateView and unbound in onDestroyView.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.AppUtils;
import app.util.UrlLauncher;
import app.util.AnalyticsLogger;
import app.util.ArutanaHelper;
import app.util.PerfTraceManager;
import app.util.ErrorCodeMapper;

import analytics.ArutanaEventLogger;
import analytics.ScreenOperationLogger;

import com.xwray.groupie.GroupAdapter;
import com.xwray.groupie.GroupieAdapter;
import com.xwray.groupie.Section;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.common.ScreenRoute;

import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.binding.AdListBinding;

import app.presenter.KoruliAdPresenter;
import app.presenter.LmcPresenter;
import app.presenter.MaintenancePresenter;
import app.presenter.MainPresenter;
import app.presenter.ProfilePresenter;

import app.ui.item.PaddedTextItem;
import app.ui.item.NestedGridAdapter;
import app.ui.item.LmcPartnerItem;

import app.dialog.BarcodeDialogFragment;

import app.callback.AdView;
import app.callback.PartnerListCallbackView;
import app.callback.PartnerListView;
import app.callback.ProfileDecryptView;

import app.listener.ScreenChangeCallback;
import app.listener.CardlessCallback;

import io.norsavex.arutana.ArutanaErrorCode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import jp.zenrador.myponta.data.entity.apientity.KoruliAdImage;
import jp.zenrador.myponta.data.entity.apientity.LMCOnlinePartnerList;
import jp.zenrador.myponta.data.entity.apientity.LMCPartnerItem;
import jp.zenrador.myponta.data.entity.settingjson.GpaSettingJson;
import jp.zenrador.myponta.data.entity.settingjson.KoruliAdItem;
import jp.zenrador.myponta.data.entity.settingjson.KoruliAdSetting;
import jp.zenrador.myponta.data.repository.FetchCachedCouponRepositoryFactory;
import jp.zenrador.myponta.presentation.view.KoruliAdImageView;

/**
 * Serves as contract and access listener for the five injected presenters bound in onCreateView,
 * so their results all arrive through the callback methods below.
 */
public class LMCPartnerListFragment extends BaseFragment implements PartnerListCallbackView, AdView, PartnerListView, ProfileDecryptView, BarcodeDialogFragment.BarcodeEventListener {
    private AdListBinding mBinding;
    @Inject
    MainPresenter mPresenter;
    @Inject MaintenancePresenter mMaintenanceNoticePresenter;
    @Inject
    LmcPresenter mLmcPresenter;
    @Inject
    ArutanaEventLogger mArutanaSdkLog;
    private GroupieAdapter mPartnerAdapter;
    private Section mPartnerSection;
    /**
     * True from the partner fetch in onResume until showPartnerList, hidePartnerList, an error or
     * a forced finish clears it.
     */
    private boolean isProcessingGetPartner;
    /**
     * Tile kept at position 0 of the partner grid; it is re-added after every clear so it survives
     * each refresh.
     */
    private LmcPartnerItem mLawsonItem;
    private RecyclerView mRecycler;
    /**
     * Each in-progress flag is raised before its request starts and read by isAllApiFinished;
     * loading ends when the last one is cleared.
     */
    private boolean mIsProcessingGetArutanaAd;
    private boolean mIsProcessingGetKourliAd;
    private boolean mIsProcessingGetProfileAndDecryptPidAndAppUser;
    private boolean mIsProcessingGetGpaSetting;
    @Inject
    ProfilePresenter mGetProfilePresenter;
    private ScreenChangeCallback mGetProfileListener;
    private CardlessCallback mGpaSettingListener;
    private CompositeDisposable mCompositeDisposable;
    @Inject KoruliAdPresenter mKoruliAdPresenter;

    private ArutanaHelper mArutanaHelper = new ArutanaHelper();

    @Inject ScreenOperationLogger mOperationLog;
    /**
     * Set by onError and reset at each onResume; while true, onFinishProcess does nothing and a
     * late ad is not shown.
     */
    boolean mOnErrorFlg;
    public static LMCPartnerListFragment newInstance() {
        return new LMCPartnerListFragment();
    }

    /**
     * Screen ids whose ad image download is still pending, rebuilt per load in getKoruliAdSetting
     * and emptied one by one in onFinishAdDownloadProcess; null before the first load, which
     * isAllApiFinished treats as nothing pending.
     */
    private Set<String> processingPositions;

    @Override
    protected void onAddedBackstackChanged(boolean isAddedBackstack) {
        // The ad is dismissed only when the fragment is no longer in the back stack; being added
        // leaves it as it is.
        if (false == isAddedBackstack) {
            mArutanaHelper.dismissAd();
        }
        super.onAddedBackstackChanged(isAddedBackstack);
    }

    @Override public void onPause() {
        super.onPause();
        mArutanaHelper.onPause();
    }

    @Override public void onResume() {
        // Cleared before the base resume so an error from the previous visit cannot block this
        // visit's onFinishProcess.
        mOnErrorFlg = false;
        super.onResume();
        mArutanaHelper.onResume();
        if (!isDisplayingMaintenanceScreen) {
            // A maintenance notice fetch from onCreateView is still running, so only the loading
            // state is shown and no data request starts here.
            if (mIsProcessingGetMaintenanceNoticeJson) {
                showSkeletonScreen();
                onStartAccess(true);
            } else {
                // requestMaintenanceJsonIfNeed returns true when it issued a fetch, which ends
                // this pass; a fragment that is not on top loads nothing.
                if (!mIsTopFragment || !requestMaintenanceJsonIfNeed()) {
                    if (isInAuAuthProcess && mIsTopFragment) {
                        goToLoginAuFragment();
                    } else if (mIsTopFragment && !isDialogTop(getChildFragmentManager().getFragments())
                            && !mPresenter.hasValidTargetScreen() && mErrorScreen == null) {
                        // A pending barcode display takes precedence over loading the list.
                        if (mShouldShowBarcode) {
                            showBarcodeDialog();
                        } else {
                            mPresenter.onScreenShown(getClass().getName());
                            mRecycler.setFocusable(false);
                            // Flags are raised before their requests so that a callback arriving
                            // at once finds the flag set and can clear it.
                            isProcessingGetPartner = true;
                            mIsProcessingGetKourliAd = true;
                            getKoruliAdSetting();
                            mLmcPresenter.fetchPartnerList();
                            mIsProcessingGetProfileAndDecryptPidAndAppUser = true;
                            mGetProfilePresenter.getProfile();
                            mIsProcessingGetGpaSetting = true;
                            mPresenter.fetchCommonJson();

                            // The ad preload and its timeout start only when the helper reports it
                            // is loaded; otherwise the ad flag stays false and loading does not
                            // wait for an ad.
                            if(mArutanaHelper.isLoaded()){
                                mIsProcessingGetArutanaAd = true;
                                mArutanaHelper.preloadAd();
                                setLoadArutanaAdTimeOut();
                            }
                            // Armed last, this single timeout covers every request started above.
                            setLoadingTimeOut();
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the loading dialog only when asked to and no barcode is displayed, and drops any
     * reference to an earlier error screen.
     */
    @Override public void onStartAccess(boolean showDialog) {
        isAccessing = true;
        mScreenChangeListener.contextControlOnAccessStarted();
        if (showDialog && !isBarcodeOn()) {
            showLoadingDialog();
        }
        mErrorScreen = null;
    }

    /**
     * Copies the presenter's screen ids into a new set, so removing finished ids does not alter
     * the presenter's own set.
     */
    private void getKoruliAdSetting() {
        showSkeletonScreen();
        processingPositions = new HashSet<>(mPresenter.getScreenIds());
        mKoruliAdPresenter.loadAd(KoruliAdSetting.KoruliAdKey.COUPON);
    }

    @Override public void onStop() {
        super.onStop();
        // Cancels timeouts and subscriptions and clears every flag, so the next onResume starts a
        // full load; the maintenance flag is reset as well so onResume does not wait on it.
        disposeApiConnections();
        mIsProcessingGetMaintenanceNoticeJson = false;
    }

    @Override
    public void moveToInfoFromBarcodeDialog() {
        super.moveToInfoFromBarcodeDialog();
    }

    @Override
    protected void sendShowLogFromMaintenanceNotice() {
        mPresenter.onScreenShown(getClass().getName());
    }

    /**
     * The host activity must implement both callback interfaces; otherwise attaching throws a
     * RuntimeException.
     */
    @Override public void onAttach(Context context) {
        super.onAttach(context);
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

    @Override public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCompositeDisposable = new CompositeDisposable();
        // Ads begin loading once per fragment instance, using the pid from mPresenter.getEncPid.
        initArutanaHelper();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = super.onCreateView(inflater, container, savedInstanceState);
        mBinding = AdListBinding.bind(root.findViewById(ViewIds.lmc_partner_list_root));
        mRecycler = mBinding.recyclerView;
        // The outer adapter holds one section; the partner tiles live in the separate
        // mPartnerAdapter nested inside it.
        GroupAdapter adapter = new GroupieAdapter();

        mRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecycler.setAdapter(adapter);

        // パートナー一覧
        mPartnerSection = new Section();
        mPartnerSection.setHeader(new PaddedTextItem(
                getString(StringIds.lmc_partner_list_header),
                0));
        mPartnerAdapter = new GroupieAdapter();
        // The placeholder logs index 0 and passes false as the first argument of
        // onPartnerItemSelected, whereas fetched partners log their position plus one and pass
        // true.
        mLawsonItem = LmcPartnerItem.createPlaceholder((item, isLmc) -> {
            mOperationLog.logSelectWithIndex(ScreenRoute.COUPON_PARTNER.getRoute(), 0, getString(StringIds.lawson_partner_name));
            mPresenter.onPartnerItemSelected(false, isLmc, item);
        });
        mPartnerAdapter.add(mLawsonItem);
        mPartnerSection.add(new NestedGridAdapter(mPartnerAdapter, 2));
        // メインセクションに登録
        adapter.add(mPartnerSection);

        mPresenter.setContract(this);
        mLmcPresenter.setContract(this);
        mLmcPresenter.setAccessListener(this);
        mKoruliAdPresenter.setContract(this);
        mKoruliAdPresenter.setAccessListener(this);
        mMaintenanceNoticePresenter.setView(this);
        mGetProfilePresenter.setContract(this);
        mGetProfilePresenter.setAccessListener(this);
        mGetProfilePresenter.setKeepSubscription(true);
        setHasOptionsMenu(true);

        // The maintenance notice is fetched only for the top fragment; onResume reads this flag
        // until onFinishMaintenanceNoticeAccess clears it.
        if (checkTopFragment()) {
            mIsProcessingGetMaintenanceNoticeJson = true;
            mMaintenanceNoticePresenter.fetchMaintenanceNotice();
        }

        // The second argument is true only on first creation, not when state is restored.
        mPresenter.onTargetScreen(checkTopFragment(), ((null == savedInstanceState)), getClass().getSimpleName());
        mScreenChangeListener.onSetToolbarScrollFlag(0);
        // The stored point is passed to the activity at once; onFinishGetProfile passes the
        // refreshed value later.
        String point = mPresenter.getCurrentPoint();
        mGetProfileListener.onPontaPointObtained(point);
        return root;
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override public void onDestroyView() {
        // Undoes each binding made in onCreateView so no presenter keeps calling into a destroyed
        // view.
        mPresenter.detachContract();
        mLmcPresenter.clearContract();
        mLmcPresenter.clearAccessListener();
        mKoruliAdPresenter.clearContract();
        mKoruliAdPresenter.clearAccessListener();
        mMaintenanceNoticePresenter.detachView();
        mGetProfilePresenter.clearContract();
        mGetProfilePresenter.clearAccessListener();
        super.onDestroyView();
    }

    @Override
    public void logoutOnBarcode() {
        super.logoutOnBarcode();
    }

    @Override public void onVTKTExpiredOnBarcode() {
        getLoginAuManager().startLogin(mActivity);
    }

    @Override
    public void onVTKTExpiredOnBarcodeForAuPay(boolean supportAuPay) {
        super.onVTKTExpiredOnBarcodeForAuPay(supportAuPay);
    }

    @Override
    int isDispToolbar() {
        return 0;
    }

    @Override
    public void onError(ErrorCodeMapper.ResultCode errorCode) {
        // Records the error so later callbacks cannot finish loading normally, dismisses the ad on
        // the main thread, and lets disposeApiConnections clear the remaining flags and end access
        // with false.
        super.onError(errorCode);
        isProcessingGetPartner = false;
        mOnErrorFlg = true;
        AppUtils.runOnMainThread(() -> mArutanaHelper.dismissAd());
        disposeApiConnections();
        PerfTraceManager.getInstance().stopTrace(PerfTraceManager.PerfTraceName.PARTNER_LIST_LOAD);
    }

    @Override
    int getLayoutId() {
        return LayoutIds.fragment_lmc_partner_list;
    }

    @Override
    String getToolbarTitle() {
        return getString(StringIds.lmc_partner_list_title);
    }

    /**
     * Builds one tile per server entry in list order. The logged index is the entry's position
     * plus one, so the first fetched partner logs 1 after the placeholder's 0; if an entry appears
     * twice, indexOf yields the first match. The selection call receives the loop's item, not
     * clickedItem.
     */
    private List<LmcPartnerItem> createListForAdapter(LMCOnlinePartnerList result) {
        List<LmcPartnerItem> items = new ArrayList<>();

        for (LMCPartnerItem item : result.lmcPartnerItemList) {
            items.add(LmcPartnerItem.create(item, (clickedItem, isLmc) -> {
                mOperationLog.logSelectWithIndex(ScreenRoute.COUPON_PARTNER.getRoute(), result.lmcPartnerItemList.indexOf(clickedItem) + 1, clickedItem.lmPartnerName);
                mPresenter.onPartnerItemSelected(true, isLmc, item);
            }));
        }

        return items;
    }

    @Override
    public void showPartnerList(LMCOnlinePartnerList result) {
        // The adapter change is posted to the main thread, while the flag is cleared and
        // onFinishProcess runs at once on the calling thread.
        AppUtils.runOnMainThread(() -> {
            // Clearing and re-adding the placeholder keeps it first: three fetched partners give
            // four tiles.
            mPartnerAdapter.clear();
            mPartnerAdapter.add(mLawsonItem);
            mPartnerAdapter.addAll(createListForAdapter(result));
        });

        isProcessingGetPartner = false;
        onFinishProcess();
    }

    @Override
    public void hidePartnerList() {
        // Leaves only the placeholder tile, while still counting the partner request as finished.
        AppUtils.runOnMainThread(() -> {
            mPartnerAdapter.clear();
            mPartnerAdapter.add(mLawsonItem);
        });

        isProcessingGetPartner = false;
        onFinishProcess();
    }

    @Override public void moveToCouponTab() {
        // Cached coupon creation times are removed before the coupon tab is opened.
        FetchCachedCouponRepositoryFactory.getInstance().removeAllCreateTime();
        mScreenChangeListener.onScreenChanged(CouponTabFragment.newInstance("from_partnerlist"));
    }

    @Override public void moveToWebBrowser(LMCPartnerItem item) {
        UrlLauncher.openUrl(item.linkUrl, mActivity);
        AnalyticsLogger.getInstance().logPartnerUrlShow(this, item);
    }

    @Override
    public void onVTKTExpired() {
        // Only the profile flag is cleared; the other requests still decide when loading ends.
        mIsProcessingGetProfileAndDecryptPidAndAppUser = false;
        onFinishProcess();
    }

    @Override
    public void onCompleteGetProfileProcess() {
        // The profile flag stays set here; onFinishAppUser, onVTKTExpired or onErrorDecryptDataKey
        // clear it.
        mPresenter.sendAppUserIfNeeded();
    }

    @Override public void errBtnDefault() {
        // Re-runs the whole onResume load path.
        onResume();
    }

    @Override public void errBtnRetry() {
    }

    /**
     * Looks the ad view up by id in the fragment's root and does nothing if the view is gone. A
     * failed image load is routed to onComplete, so the screen id still counts as finished.
     */
    @Override public void showAdInfo(final String screenId, final KoruliAdImage image, final Integer viewId) {
        AppUtils.runOnMainThread(() -> {
            View root = getView();
            if (root != null) {
                KoruliAdImageView imageView = root.findViewById(viewId);
                imageView.loadImage(image, new KoruliAdImageView.AdEventListener() {
                    @Override
                    public void onComplete() {
                        onFinishAdDownloadProcess(screenId);
                    }

                    @Override
                    public void onErrorLoadImage() {
                        onComplete();
                    }

                    @Override public void onAppLink(String appLink) {
                        moveToAppLink(appLink);
                    }
                });
            }
        });
    }

    private void setLoadingTimeOut() {
        // Fires timeOutRunnable 20000 ms after the load starts unless onFinishProcess or
        // disposeApiConnections removes it first.
        mHandler.postDelayed(timeOutRunnable, 20000L);
    }

    /**
     * Shared by onStop and onError: removes both timeouts, drops subscriptions, and disposes two
     * presenters before forcing every flag off.
     */
    private void disposeApiConnections() {
        if (mHandler != null) {
            mHandler.removeCallbacks(timeOutRunnable);
            mHandler.removeCallbacks(mLoadArutanaAdTimeOutRunnable);
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        mPresenter.dispose();
        mKoruliAdPresenter.dispose();
        // Ends access with false directly rather than through onFinishProcess, so no 100 ms delay
        // applies and no ad is shown; processingPositions is left as it is.
        forceFinishProcess();
    }

    private void forceFinishProcess() {
        isProcessingGetPartner = false;
        mIsProcessingGetGpaSetting = false;
        mIsProcessingGetProfileAndDecryptPidAndAppUser = false;
        mIsProcessingGetKourliAd = false;
        mIsProcessingGetArutanaAd = false;
        onFinishAccess(false);
        hideSkeletonScreen();
    }

    final void onFinishAdDownloadProcess(final String screenId) {
        // Removing an id that is not in the set leaves it unchanged, and onFinishProcess is called
        // either way.
        processingPositions.remove(screenId);
        onFinishProcess();
    }

    private boolean isAllApiFinished() {
        // True only when all five flags are false and no ad download is pending.
        return !mIsProcessingGetGpaSetting
                && !isProcessingGetPartner
                && (processingPositions == null || processingPositions.isEmpty())
                && !mIsProcessingGetArutanaAd
                && !mIsProcessingGetProfileAndDecryptPidAndAppUser
                && !mIsProcessingGetKourliAd;
    }

    private void onFinishProcess() {
        // Does nothing after an error or while any request is pending, so only the last finishing
        // callback ends the load.
        if (!mOnErrorFlg && isAllApiFinished()) {
            onFinishProcess(true);
        }
    }

    private void onFinishProcess(boolean showComponent) {
        // Both timeouts are removed first so neither can replay requests after loading has ended.
        mHandler.removeCallbacks(timeOutRunnable);
        mHandler.removeCallbacks(mLoadArutanaAdTimeOutRunnable);

        // Finishing is posted 100 ms later; the ad is shown then only if the helper has already
        // received one, otherwise onArutanaReceivedAd shows it on arrival.
        mHandler.postDelayed(() -> {
            onFinishAccess(showComponent);
            hideSkeletonScreen();
            PerfTraceManager.getInstance().stopTrace(PerfTraceManager.PerfTraceName.PARTNER_LIST_LOAD);
            if (mArutanaHelper.isAdReceived()) {
                mArutanaHelper.showAd();
            }
        }, 100L);
    }

    @Override public void showBarcodeDialog() {
        // The ad is dismissed even when the barcode is already displayed and no new dialog is
        // opened.
        if (!isBarcodeOn()) {
            super.showBarcodeDialog();
        }
        mArutanaHelper.dismissAd();
    }

    @Override public void onErrorGetOpeSetting() {
        // Also reached from the timeout: clears the ad flag and gives every screen id an empty ad.
        mIsProcessingGetKourliAd = false;
        Set<String> adPositions = mPresenter.getScreenIds();
        for (String position : adPositions) {
            mPresenter.showAd(position, null);
        }
        onFinishProcess();
    }

    @Override public void getDisposableOnSubscribeApi(Disposable d) {
        // Both subscription callbacks feed the one CompositeDisposable that onStop, onError and
        // the timeout clear.
        mCompositeDisposable.add(d);
    }

    @Override
    public void getDisposableOnSubscribeApiForSyncDecrypt(Disposable d) {
        mCompositeDisposable.add(d);
    }

    @Override public void onFinishGetProfile(String fixedPoint, boolean isGetCommonJson, boolean isGetGoldenKeyJson,
                                             boolean isSendAppUser, boolean isRequestLxPoUrl, boolean isSetDailyCouponInfo) {
        mGetProfileListener.onPontaPointObtained(fixedPoint);
        mPresenter.registerUserState(getContext());
        // The flag clears here only when neither isSendAppUser nor isSetDailyCouponInfo is true;
        // with isSendAppUser true it stays set until onFinishAppUser.
        if (!isSendAppUser && !isSetDailyCouponInfo) {
            mIsProcessingGetProfileAndDecryptPidAndAppUser = false;
        }
        onFinishProcess();
    }

    @Override
    public void onFinishGetProfileOnBarcode() {
        mPresenter.registerUserState(getContext());
    }

    @Override public void onErrorDecryptDataKey() {
        mIsProcessingGetProfileAndDecryptPidAndAppUser = false;
        onFinishProcess();
    }

    @Override public void onFinishDecryptDataKey() {
        mGetProfileListener.onPidObtained();
    }

    @Override public void onErrorGpaSettingApiRequest() {
        mIsProcessingGetGpaSetting = false;
        mGpaSettingListener.onGpaSettingFailure();
        onFinishProcess();
    }

    @Override
    public void onFinishLMCOnlinePartnerList(@NonNull LMCOnlinePartnerList result) {
        // Also called by the timeout with an empty list, so the partner request always passes
        // through mPresenter.
        mPresenter.showPartnerList(result);
    }

    private void initArutanaHelper() {
        String pid = mPresenter.getEncPid();
        // Both outcomes cancel the ad timeout. While the load still waits, either outcome clears
        // the flag; an ad arriving after loading has ended is shown directly, but only when
        // resumed and error-free.
        mArutanaHelper.loadAds(mActivity, pid, mArutanaSdkLog, new ArutanaHelper.ArutanaCallback() {
            @Override
            public void onArutanaFailedToReceiveAd(ArutanaErrorCode arutanaErrorCode) {
                mHandler.removeCallbacks(mLoadArutanaAdTimeOutRunnable);
                if (mIsProcessingGetArutanaAd) {
                    mIsProcessingGetArutanaAd = false;
                    onFinishProcess();
                }
            }

            @Override
            public void onArutanaReceivedAd() {
                mHandler.removeCallbacks(mLoadArutanaAdTimeOutRunnable);
                if (mIsProcessingGetArutanaAd) {
                    mIsProcessingGetArutanaAd = false;

                    onFinishProcess();
                } else if (isAllApiFinished() && isResumed() && !mOnErrorFlg) {
                    mArutanaHelper.showAd();
                }
            }
        });
    }

    private void setLoadArutanaAdTimeOut() {
        // Gives the ad preload 7500 ms before loading stops waiting for it.
        mHandler.postDelayed(mLoadArutanaAdTimeOutRunnable, 7500L);
    }

    private boolean requestMaintenanceJsonIfNeed() {
        boolean hasRequested = false;
        // Returns true only when it started a fetch, after showing the loading state.
        if (!mMaintenanceNoticePresenter.isReady()) {
            hasRequested = true;
            showSkeletonScreen();
            onStartAccess(true);
            mMaintenanceNoticePresenter.fetchMaintenanceNotice();
        }
        return hasRequested;
    }

    private void showSkeletonScreen() {
        AppUtils.runOnMainThread(() -> {
            // Posted to the main thread and null-checked, because callbacks can arrive before the
            // binding exists.
            if (mBinding != null) {
                mBinding.scrollView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hideSkeletonScreen() {
        AppUtils.runOnMainThread(() -> {
            if (mBinding != null) {
                mBinding.scrollView.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void onBackToLMCPartnerList() {
        // Runs only when resumed and no barcode is displayed. Refetches the partner list without
        // raising flags or timeouts, so the skeleton and loading state are not involved.
        if (!isBarcodeOn() && isResumed()) {
            if (mScreenChangeListener != null) {
                mScreenChangeListener.onToolBarSet(isDispToolbar(), getToolbarTitle(), mToolbarBackButtonListener);
            }
            if (mShouldShowBarcode) {
                // Set before showing the dialog, as in the barcode branch of onResume.
                mShouldNotBackStackChanged = true;
                showBarcodeDialog();
            } else {
                mLmcPresenter.fetchPartnerList();
                mPresenter.registerUserState(getContext());
                mPresenter.onScreenShown(getClass().getSimpleName());
            }
        }
    }

    @Override public void onFinishGpaSettingApiRequest(GpaSettingJson gpaSetting) {
        // Clears the flag and forwards the settings to the activity before checking whether
        // loading can end.
        mIsProcessingGetGpaSetting = false;
        mGpaSettingListener.onGpaSettingObtained(gpaSetting);
        onFinishProcess();
    }

    @Override
    public void onKoruliAdToAppLink(String appLink) {
        moveToAppLink(appLink, BarcodeDialogFragment.class);
    }

    @Override
    public void onFinishMaintenanceNoticeAccess() {
        // Lets the next onResume go past the maintenance wait branch.
        mIsProcessingGetMaintenanceNoticeJson = false;
    }

    @Override
    public void onFinishGetKoruliAd(Map<String, KoruliAdImage> adImages) {

    }

    @Override
    public void onErrorGetAdInfo(String screenId) {
        // Any single ad result clears the ad flag; pending downloads are still tracked by
        // processingPositions.
        mIsProcessingGetKourliAd = false;
        mPresenter.showAd(screenId,null);
        onFinishProcess();
    }

    @Override
    public void onFinishAppUser() {
        // Last step of the profile path when an app user update was needed.
        mIsProcessingGetProfileAndDecryptPidAndAppUser = false;
        onFinishProcess();
    }

    @Override
    public void onFinishGetAdInfo(String screenId, KoruliAdImage adImage) {
        mIsProcessingGetKourliAd = false;
        mPresenter.showAd(screenId, adImage);
        onFinishProcess();
    }

    @Override
    public void onFinishGetAdPosition(List<KoruliAdItem> results) {
        // Screen ids with no configured position get an empty ad; processingPositions itself is
        // not changed here.
        Set<String> positions = new HashSet<>();
        for (KoruliAdItem result : results) {
            positions.add(result.position);
        }
        for (String screenId : processingPositions) {
            if (!positions.contains(screenId)) {
                mPresenter.showAd(screenId, null);
            }
        }
    }

    /** タイムアウト時処理 */
    private Runnable timeOutRunnable = () -> {
        // Drops subscriptions, then replays the failure or empty-result path of each request still
        // pending so every flag clears and loading ends with whatever arrived.
        mCompositeDisposable.clear();
        mPresenter.dispose();
        mKoruliAdPresenter.dispose();
        if (mIsProcessingGetGpaSetting) {
            onErrorGpaSettingApiRequest();
        }
        if (isProcessingGetPartner) {
            // An empty result takes the normal result path, so the partner flag clears through
            // that path.
            onFinishLMCOnlinePartnerList(new LMCOnlinePartnerList());
        }
        if (mIsProcessingGetProfileAndDecryptPidAndAppUser) {
            mGetProfilePresenter.finishGetProfile();
        }
        if (mIsProcessingGetKourliAd) {
            onErrorGetOpeSetting();
        }
        if (mIsProcessingGetArutanaAd) {
            mIsProcessingGetArutanaAd = false;
            onFinishProcess();
        }
    };

    private Runnable mLoadArutanaAdTimeOutRunnable = () -> {
        // Does nothing if an ad callback already cleared the flag.
        if (mIsProcessingGetArutanaAd) {
            mIsProcessingGetArutanaAd = false;
            onFinishProcess();
        }
    };
}
