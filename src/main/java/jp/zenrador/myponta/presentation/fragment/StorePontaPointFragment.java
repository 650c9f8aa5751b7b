/*
 * Builds a scrolling screen of content sections in one RecyclerView, fills them from presenter
 * callbacks, and shows a skeleton overlay until every outstanding request has reported back.
 * onCreateView wires the presenters to this fragment and adds the sections in a fixed order.
 * onResume then calls doDisplayprocess, which raises one busy flag per request and starts the
 * requests along with a 20 second timeout. Each success or error callback lowers its own flag and
 * calls onFinishProcess, which hides the overlay only when isAllApiFinished finds every flag down.
 * Pausing, a presenter error or the timeout cancel the subscriptions held in mCompositeDisposable
 * and force the remaining flags down.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.Analytics;
import app.util.AppUtils;
import app.util.CustomTabsHelper;
import app.util.ErrorCodeMapper;
import app.util.UrlLauncher;

import analytics.ScreenOperationLogger;

import com.xwray.groupie.GroupieAdapter;
import com.xwray.groupie.Section;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;
import java.util.Map;

import jp.zenrador.myponta.data.entity.apientity.AffiliateItem;
import jp.zenrador.myponta.data.entity.apientity.KoruliAdImage;
import jp.zenrador.myponta.data.entity.apientity.PontaPlayListItem;
import jp.zenrador.myponta.data.entity.apientity.ServiceListItem;
import jp.zenrador.myponta.data.entity.apientity.StorePontaResearchListItem;
import jp.zenrador.myponta.data.entity.settingjson.GpaSettingJson;
import jp.zenrador.myponta.data.entity.settingjson.KoruliAdItem;
import jp.zenrador.myponta.data.entity.settingjson.KoruliAdSetting;
import jp.zenrador.myponta.presentation.view.KoruliAdImageView;

import app.res.DrawableIds;
import res.LayoutIds;
import res.ResourceIds;
import res.StringIds;

import app.common.ListItem;
import app.common.NavigationType;
import app.common.PointCampaign;
import app.common.PointCategory;
import app.common.ScreenRoute;

import binding.StorePontaPointBinding;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.dialog.BarcodeDialogFragment;

import app.presenter.IwJsonPresenter;
import app.presenter.KoruliAdPresenter;
import app.presenter.ProfilePresenter;
import app.presenter.ResearchTargetPresenter;
import app.presenter.StorePresenter;

import app.callback.IwJsonView;
import app.callback.AdView;
import app.callback.PontaServiceListView;
import app.callback.ProfileDecryptView;

import app.ui.item.AdImageItem;
import app.ui.item.AffiliateBannerItem;
import app.ui.item.AffiliateCardItem;
import app.ui.item.ButtonItem;
import app.ui.item.ClickItem;
import app.ui.item.ClickableViewItem;
import app.ui.item.DailyVideoBannerItem;
import app.ui.item.HorizontalListItem;
import app.ui.item.IconAdapter;
import app.ui.item.ImageItem;
import app.ui.item.LinkItem;
import app.ui.item.NestedGridAdapter;
import app.ui.item.PaddedTextItem;
import app.ui.item.PlayItem;
import app.ui.item.ServiceItem;
import app.ui.item.StoreResearchItem;
import app.ui.item.TextButtonItem;
import app.ui.item.TextItem;

import app.listener.AffiliateClickHandler;
import app.listener.ScreenChangeCallback;
import app.listener.CardlessCallback;

/**
 * Acts as the view and listener for several presenters at once. Several callbacks wrap their
 * section changes in AppUtils.runOnMainThread, so those changes reach the adapter on the main
 * thread whichever thread makes the call.
 */
public class StorePontaPointFragment extends BaseFragment implements
        PontaServiceListView, ProfileDecryptView, AdView, IwJsonView, BarcodeDialogFragment
        .BarcodeEventListener {

    //Views
    private StorePontaPointBinding mBinding;
    //Adapter
    private GroupieAdapter mGroupieAdapter;

    /**
     * Sections are kept as fields so the callbacks can clear and refill them after requests
     * return. Each is assigned only in its show method during onCreateView, so the fields are null
     * before the view exists. mDailyMovieSection and mInstantWinSection sit inside an outer titled
     * section and are not added to the adapter directly.
     */
    private Section mAffiliateSection;
    private Section mPontaPlaySection;
    private Section mPontaResearchSection;
    private Section mDailyMovieSection;
    private Section mShopServiceSection;
    private Section mInstantWinSection;
    private Section mOtherServiceSection;

    //Listener
    private ScreenChangeCallback mGetProfileListener;
    /**
     * Like mGetProfileListener, this is the host activity itself, cast in onAttach and later
     * called without a null check.
     */
    private CardlessCallback mGpaSettingListener;

    /**
     * Collects the subscriptions reported through getDisposableOnSubscribeApi and
     * getDisposableOnSubscribeApiForSyncDecrypt, so the timeout and disposeApiConnections can
     * cancel all of them with one clear().
     */
    private CompositeDisposable mCompositeDisposable;

    //CustomTabs
    private CustomTabsHelper mCustomTabActivityHelper;

    /**
     * One busy flag per outstanding request; true means its callback has not arrived yet.
     * isAllApiFinished needs all nine flags false, so a flag that is raised and never lowered
     * keeps the skeleton up until the timeout or disposeApiConnections clears it.
     */
    private boolean mIsProcessingGetProfileAndDecryptPidAndAppUser;
    private boolean mIsProcessingGetAffiliate;
    private boolean mIsProcessingGetInfoIdListApiRequest;
    private boolean mIsProcessingPontaPlayApiRequest;
    private boolean mIsProcessingPontaResearchAppApiRequest;
    private boolean mIsProcessingShopPickupApiRequest;
    private boolean mIsProcessingOtherServiceApiRequest;
    private boolean mIsProcessingGetGpaSetting;
    /**
     * Unlike the other flags, this one is not raised in doDisplayprocess. onFinishGetProfile
     * raises it when it starts fetchStatus, so the status request joins the wait only after the
     * profile has arrived.
     */
    private boolean mIsProcessingGetStatusApiRequest;


    /**
     * These presenter fields are dereferenced in onCreateView without null checks, so they must be
     * assigned before the view is created.
     */
    ProfilePresenter mGetProfilePresenter;
    StorePresenter mPresenter;
    KoruliAdPresenter mKoruliAdPresenter;
    IwJsonPresenter mIwPresenter;
    ScreenOperationLogger mOperationLog;

    public static StorePontaPointFragment newInstance() {
        return new StorePontaPointFragment();
    }

    @Override
    int getLayoutId() {
        return LayoutIds.fragment_store_ponta_point;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCustomTabActivityHelper = new CustomTabsHelper();
        // Created here, before the view exists, because presenters report their subscriptions into
        // it as soon as the requests start.
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException unless the host implements both ScreenChangeCallback
        // and CardlessCallback. The rest of the class calls both listeners without checking them.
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

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The binding covers only the content child found by id inside the view built by the base
        // class, not the whole inflated layout.
        mBinding = StorePontaPointBinding.bind(view.findViewById(ResourceIds.store_ponta_point_content));
        //ポイント表示
        String pontaPoint = mPresenter.getPontaPoint();
        // Hands the host the point value the presenter already holds, so a value is shown before
        // onFinishGetProfile refreshes it with the profile result.
        mGetProfileListener.onPontaPointObtained(pontaPoint);
        //View設定
        mPresenter.attachView(this);
        mPresenter.attachBarcodeListener(this);
        //プロファイル取得のプレゼンター設定
        mGetProfilePresenter.setContract(this);
        mGetProfilePresenter.setAccessListener(this);
        mGetProfilePresenter.setKeepSubscription(true);
        //Koruli広告
        mKoruliAdPresenter.setContract(this);
        mKoruliAdPresenter.setAccessListener(this);
        //IWJson取得のプレゼンター設定
        mIwPresenter.setContract(this);
        mIwPresenter.setAccessListener(this);

        //RecyclerViewの表示
        mGroupieAdapter = new GroupieAdapter();
        mBinding.recyclerView.setAdapter(mGroupieAdapter);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        // Order matters. showKoruliAdImage must add its AdImageItem first, because
        // onErrorGetOpeSetting, onFinishGetAdInfo and onErrorGetAdInfo take adapter position 0 and
        // cast it to AdImageItem. The other calls set the top-to-bottom order of the sections on
        // screen.
        showKoruliAdImage();
        showPontaResearch();
        showPontaPlayCarousel();
        showAffiliateCarousel();
        showDailyMovie();
        showInstantWin();
        showStorePointOtherService();
        showShopService();

        return view;
    }

    @Override
    String getToolbarTitle() {
        return getString(StringIds.store_ponta_point_title);
    }

    @Override
    int isDispToolbar() {
        return View.VISIBLE;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Binds the tabs helper here and unbinds it in onStop, so it is bound only while the
        // fragment is started.
        mCustomTabActivityHelper.bind(getActivity());

    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels the timeout, the subscriptions and the presenter work, and
        // forces every busy flag down. A later onResume therefore starts over from
        // doDisplayprocess.
        disposeApiConnections();
    }

    @Override
    public void onResume() {
        super.onResume();
        // While BaseFragment.isInAuAuthProcess is set, resuming goes to the login fragment and
        // loads no content.
        if (BaseFragment.isInAuAuthProcess) {
            goToLoginAuFragment();
            return;
        }

        // Skips reloading when this fragment is not on top, a dialog is the top child fragment,
        // the presenter reports pending work, or an error screen is showing. In each case the
        // sections keep what they already show.
        if (!mIsTopFragment || isDialogTop(getChildFragmentManager().getFragments()) ||
                mPresenter.isPending() || mErrorScreen != null) {
            return;
        }

        // When mShouldShowBarcode is set, the barcode dialog is shown instead, and no content
        // requests start on this resume.
        if (mShouldShowBarcode) {
            showBarcodeDialog();
            return;
        }
        doDisplayprocess();
    }

    @Override
    public void onStop() {
        super.onStop();
        mCustomTabActivityHelper.unbind(getActivity());

    }

    @Override
    public void onDestroyView() {
        // Every presenter is detached before super.onDestroyView, and mBinding is nulled after it.
        // showSkeletonScreen and hideSkeletonScreen check for a null binding, so callbacks that
        // arrive later leave the overlay alone.
        mPresenter.detachView();
        mPresenter.detachBarcodeListener();
        mGetProfilePresenter.clearContract();
        mGetProfilePresenter.clearAccessListener();
        mKoruliAdPresenter.clearContract();
        mKoruliAdPresenter.clearAccessListener();
        mIwPresenter.clearContract();
        mIwPresenter.clearAccessListener();
        super.onDestroyView();
        mBinding = null;
    }

    private void doDisplayprocess() {
        mPresenter.logScreenDisplay(getClass().getName());
        //プロファイル確認とAPIリクエスト
        mIsProcessingGetInfoIdListApiRequest = true;
        mIsProcessingGetAffiliate = true;
        mIsProcessingPontaPlayApiRequest = true;
        mIsProcessingPontaResearchAppApiRequest = true;
        mIsProcessingShopPickupApiRequest = true;
        mIsProcessingOtherServiceApiRequest = true;
        mIsProcessingGetGpaSetting = true;
        //ローディング開始
        onStartProcess();

        mGetProfilePresenter.getProfile();
        mPresenter.fetchInfoIdList();
        mPresenter.fetchAffiliate();
        mPresenter.fetchPontaPlay();
        mPresenter.fetchPontaResearch();
        mPresenter.fetchShopPickup();
        mPresenter.fetchOtherService();
        mPresenter.fetchGpaSetting();
    }


    /**
     * Fires 20000 ms after onStartProcess unless onFinishProcess or disposeApiConnections removes
     * it first. It cancels all subscriptions and presenter work, then calls the error callback of
     * each request still flagged. Each of those callbacks lowers its flag and calls
     * onFinishProcess, and the last one finds all flags down and hides the skeleton. A section
     * that never received data gets its error placeholder this way; for example, mPontaPlaySection
     * gets a fallback ImageItem.
     */
    private final Runnable timeOutRunnable = () -> {
        mCompositeDisposable.clear();
        mPresenter.cancelAll();
        // The profile flag has no error callback of its own, so it is lowered here, the profile
        // presenter is told to finish, and the finish check runs directly.
        if (mIsProcessingGetProfileAndDecryptPidAndAppUser) {
            mIsProcessingGetProfileAndDecryptPidAndAppUser = false;
            mGetProfilePresenter.finishGetProfile();
            onFinishProcess();
        }
        if (mIsProcessingGetAffiliate) {
            onErrorGetAffiliateInfo();
        }
        if (mIsProcessingGetInfoIdListApiRequest) {
            onErrorGetInfoIdListApiRequest();
        }
        // Two callbacks are needed here: onErrorGetPontaPlay swaps in the placeholder but leaves
        // the flag alone, and onErrorPontaPlayApiRequest lowers the flag and runs the finish
        // check.
        if (mIsProcessingPontaPlayApiRequest) {
            onErrorGetPontaPlay();
            onErrorPontaPlayApiRequest();
            mPresenter.cancelPontaPlay();
        }
        if (mIsProcessingPontaResearchAppApiRequest) {
            onErrorPontaResearchAppApiRequest();
            clearPontaResearch();
        }
        if (mIsProcessingShopPickupApiRequest) {
            onErrorGetShopPickup();
            onErrorShopPickupApiRequest();
        }
        if (mIsProcessingOtherServiceApiRequest) {
            onErrorOtherServiceApiRequest();
            // After the flag is lowered, asks the presenter to reload the other-service list, the
            // same call showStorePointOtherService makes during setup.
            mPresenter.reloadOtherService();
        }
        if (mIsProcessingGetGpaSetting) {
            onErrorGpaSettingApiRequest();
        }
        if (mIsProcessingGetStatusApiRequest) {
            onErrorGetStatusApiRequest();
        }
    };

    private void disposeApiConnections() {
        // mHandler and mCompositeDisposable are null-checked because this also runs from onError,
        // which can arrive before they exist.
        if (mHandler != null) {
            mHandler.removeCallbacks(timeOutRunnable);
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        mPresenter.cancelAll();
        // Unlike the timeout, this forces the flags down without calling the per-section error
        // callbacks, so the sections keep whatever they last showed.
        forceFinishProcess();
    }

    private void forceFinishProcess() {
        // Lowers all nine flags before onFinishAccess, so its isAllApiFinished check passes and
        // the loading dialog is dismissed.
        mIsProcessingGetProfileAndDecryptPidAndAppUser = false;
        mIsProcessingGetAffiliate = false;
        mIsProcessingGetInfoIdListApiRequest = false;
        mIsProcessingPontaPlayApiRequest = false;
        mIsProcessingPontaResearchAppApiRequest = false;
        mIsProcessingShopPickupApiRequest = false;
        mIsProcessingOtherServiceApiRequest = false;
        mIsProcessingGetGpaSetting = false;
        mIsProcessingGetStatusApiRequest = false;
        onFinishAccess(false);
        hideSkeletonScreen();
    }

    private void onStartProcess() {
        // The profile flag is raised here rather than in doDisplayprocess, together with showing
        // the skeleton and scheduling the timeout.
        mIsProcessingGetProfileAndDecryptPidAndAppUser = true;
        showSkeletonScreen();
        onStartAccess(true);
        setLoadingTimeOut();
    }

    /**
     * API終了処理
     */
    final void onFinishProcess() {
        // Runs after every callback but does nothing until isAllApiFinished is true. At that point
        // it cancels the pending timeout, so the timeout cannot fire against requests that have
        // already finished, and then ends the access and hides the skeleton 100 ms later. The ad
        // image listener also calls this method; that call has an effect only if the flags are
        // already down.
        if (!isAllApiFinished()) {
            return;
        }
        mHandler.removeCallbacks(timeOutRunnable);
        mHandler.postDelayed(() -> {
            onFinishAccess(false);
            hideSkeletonScreen();
        }, 100);
    }

    /**
     * すべてのAPIリクエストが処理完了している
     */
    private boolean isAllApiFinished() {
        // True only when all nine busy flags are false. A flag added to the class must also be
        // added here, in forceFinishProcess and in timeOutRunnable.
        return !mIsProcessingGetProfileAndDecryptPidAndAppUser
                && !mIsProcessingGetAffiliate
                && !mIsProcessingGetInfoIdListApiRequest
                && !mIsProcessingPontaPlayApiRequest
                && !mIsProcessingPontaResearchAppApiRequest
                && !mIsProcessingShopPickupApiRequest
                && !mIsProcessingOtherServiceApiRequest
                && !mIsProcessingGetGpaSetting
                && !mIsProcessingGetStatusApiRequest;
    }

    private void setLoadingTimeOut() {
        // 20000L milliseconds is 20 seconds from the start of the loading pass.
        mHandler.postDelayed(timeOutRunnable, 20000L);
    }

    @Override
    public void onError(ErrorCodeMapper.ResultCode resultCode) {
        // After the base class handles the error, performs the same teardown as onPause, so no
        // request from the failed pass keeps running.
        super.onError(resultCode);
        disposeApiConnections();
    }

    /**
     * アフィリエイトのカルーセルを表示
     */
    private void showAffiliateCarousel() {
        // Holds only a title header and a show-all footer at first. showAffiliateList fills the
        // body with a carousel, and onErrorGetAffiliateInfo fills it with a placeholder image.
        mAffiliateSection = new Section();
        mAffiliateSection.setHeader(new TextItem(getString(StringIds.affiliate_title)));
        mAffiliateSection.setFooter(new ButtonItem(getString(StringIds.affiliate_show_all), 2000L, view -> {
            mPresenter.openAffiliateAll();
            mOperationLog.logSelect(ScreenRoute.BP_ALL_SAVE.getRoute());
            mPresenter.logAffiliateAll(getClass().getName());
        }));
        mGroupieAdapter.add(mAffiliateSection);
    }

    /**
     * デイリーモービーの表示
     */
    private void showDailyMovie() {
        mDailyMovieSection = new Section();
        // This banner header is replaced in onFinishGetStatusApiRequest with one that carries the
        // status message, or with a plain banner on error. The title sits on the wrapping section,
        // so replacing the header leaves the title in place.
        mDailyMovieSection.setHeader(new DailyVideoBannerItem());
        mDailyMovieSection.setFooter(new ButtonItem(getString(StringIds.daily_movie_show_all), view -> {
            mOperationLog.logSelect(ScreenRoute.DOUGA.getRoute());
            mPresenter.openDailyMovie(getClass().getName());
        }));

        Section section = new Section();
        section.setHeader(new TextItem(getString(StringIds.daily_movie_title)));
        section.add(mDailyMovieSection);
        mGroupieAdapter.add(section);
    }

    /**
     * インスタントウィン一覧を表示
     */
    private void showInstantWin() {
        mInstantWinSection = new Section();
        mInstantWinSection.setHeader(new IconAdapter(DrawableIds.instant_win_banner));
        mInstantWinSection.setFooter(new ButtonItem(
                getString(StringIds.instant_win_show_all), 8, 40, false, view -> {

            mOperationLog.logSelect(ScreenRoute.IW.getRoute());
            // Passes null as the argument, so no specific target is given when the list is opened.
            mPresenter.openInstantWin(null);
        }));

        Section section = new Section();
        section.setHeader(new TextItem(getString(StringIds.instant_win_title)));
        section.add(mInstantWinSection);
        mGroupieAdapter.add(section);
    }

    /**
     * Koruli広告画像を表示
     */
    private void showKoruliAdImage() {
        // Added with no image. onFinishGetAdInfo later sets the image and a new listener on this
        // same item, at position 0. onErrorLoadImage forwards to onComplete, so a failed image
        // load still reaches onFinishProcess.
        mGroupieAdapter.add(new AdImageItem(null, new KoruliAdImageView.AdEventListener() {
            @Override
            public void onAppLink(String appLink) {
                moveToAppLink(appLink);
            }

            @Override
            public void onComplete() {
                onFinishProcess();
            }

            @Override
            public void onErrorLoadImage() {
                onComplete();
            }
        }));
    }

    /**
     * ポンタプレイの表示
     */
    private void showPontaPlayCarousel() {
        mPontaPlaySection = new Section();
        mPontaPlaySection.setHeader(new TextItem(getString(StringIds.ponta_play_title)));
        mPontaPlaySection.setFooter(new ButtonItem(getString(StringIds.ponta_play_show_all), true, view -> {
            mOperationLog.logSelect(ScreenRoute.PLAY_ALL.getRoute());
            mPresenter.openPontaPlayAll(getClass().getName());
        }));
        mGroupieAdapter.add(mPontaPlaySection);
    }

    /**
     * ポンタリサーチの表示
     */
    private void showPontaResearch() {
        // Nests three levels: an outer heading, a titled section, and mPontaResearchSection. Only
        // that innermost section's items and footer are replaced later, by updatePontaResearch,
        // clearPontaResearch and showRegisterPontaResearch. Its default footer uses 8, the same
        // value updatePontaResearch uses for an empty list.
        mPontaResearchSection = new Section();
        mPontaResearchSection.setHeader(new IconAdapter());
        mPontaResearchSection.setFooter(new ButtonItem(getString(StringIds.ponta_research_show_all), 8, 0, view -> mPresenter.openResearchList()));

        Section section = new Section();
        section.setHeader(new TextItem(getString(StringIds.ponta_research_title)));
        section.add(mPontaResearchSection);

        Section outerSection = new Section();
        outerSection.setHeader(new PaddedTextItem(getString(StringIds.ponta_research_heading), 24));
        outerSection.add(section);
        // A tappable footer under the research block; it logs the route and opens the how-to page
        // through the presenter.
        outerSection.setFooter(new ClickItem(view -> {
            mOperationLog.logSelect(ScreenRoute.RESEARCH_HOWTO_FROM_STORE.getRoute());
            mPresenter.openResearchUrl("https://www.research.example/?utm_source=app&utm_medium=top_what&utm_campaign=research#top-what");
            mPresenter.logResearchHowto(getClass().getName());
        }));
        mGroupieAdapter.add(outerSection);
    }

    /**
     * 提携サービスを表示
     */
    private void showShopService() {
        // Wraps two parts under one heading: the ID-connect entry and mShopServiceSection, which
        // holds the partner grid.
        Section managebleDivider = new Section();
        managebleDivider.setHeader(new PaddedTextItem(getString(StringIds.shop_service_heading), 16, 24));

        Section section = new Section();
        section.setHeader(new TextItem(getString(StringIds.id_connect_title)));
        section.setFooter(new ClickableViewItem((view) -> {
            // Disables the tapped view for 700 ms, so repeated taps inside that window do not open
            // the ID-connect screen more than once.
            view.setEnabled(false);
            new Handler().postDelayed(() -> view.setEnabled(true), 700);
            mOperationLog.logSelect(ScreenRoute.IDCONNECT_FROM_STORE.getRoute());
            mPresenter.openIdConnect();
        }));
        managebleDivider.add(section);

        mShopServiceSection = new Section();
        mShopServiceSection.setHeader(TextItem.withFixedMargin(getString(StringIds.shop_service_title)));

        GroupieAdapter innerAdapter = new GroupieAdapter();
        // Starts as an empty grid; updateShopService replaces it with a grid built from the list
        // it receives, and onErrorGetShopPickup replaces it with a placeholder image.
        NestedGridAdapter innerGroup = new NestedGridAdapter(innerAdapter, 3);
        mShopServiceSection.add(innerGroup);
        mShopServiceSection.setFooter(new ButtonItem(getString(StringIds.shop_service_show_all), 0, 32, view -> {
            mOperationLog.logSelect(ScreenRoute.PARTNER_ALL_SAVE.getRoute());
            mScreenChangeListener.onReplaceFragment(StoreServiceFragment.newInstance(Analytics.EventDetailType.FROM_SAVE.toString()), true);
        }));

        managebleDivider.add(mShopServiceSection);
        mGroupieAdapter.add(managebleDivider);
    }

    private void showStorePointOtherService() {
        mOtherServiceSection = new Section();
        mOtherServiceSection.setHeader(new TextItem(getString(StringIds.other_service_title)));
        mGroupieAdapter.add(mOtherServiceSection);

        // Asks the presenter to populate this section; the rows arrive through updateOtherService.
        mPresenter.reloadOtherService();
    }

    //////////////////////////////////////////
    // Override PontaServiceListView等表示系
    //////////////////////////////////////////

    @Override
    public void updateOtherService(List<ListItem> items) {
        // Clears the section and rebuilds every row on the main thread. lastItem is true only for
        // the final row; for example, with 3 items, rows 0 and 1 get false and row 2 gets true.
        // idx is copied into the final local index so the click lambda can capture each row's
        // position.
        AppUtils.runOnMainThread(() -> {
            mOtherServiceSection.clear();
            for (int idx = 0; idx < items.size(); idx++) {
                boolean lastItem = idx == items.size() - 1;
                final int index = idx;
                mOtherServiceSection.add(new LinkItem(items.get(idx), lastItem, (type, url, filter) -> {
                    mOperationLog.logSelectWithIndex(ScreenRoute.OTHER_SERVICE_SAVE.getRoute(), index, type);
                    mPresenter.handleOtherService(url, filter);
                    // The checks are separate if statements, not else-if, so every PointCampaign
                    // title that equals type fires its log call. The CAMPAIGN log is the only one
                    // given the simple class name; the others get the fully qualified name.
                    if (type.equals(PointCampaign.CAMPAIGN.getTitle())) {
                        mPresenter.logCampaign(getClass().getSimpleName());
                    }
                    if (type.equals(PointCampaign.STOCK_POINT.getTitle())) {
                        mPresenter.logStockPoint(getClass().getName());
                    }
                    if (type.equals(PointCampaign.EXC_POINTS.getTitle())) {
                        mPresenter.logExcPoints(getClass().getName());
                    }
                    if (type.equals(PointCampaign.OKANE_KENKO.getTitle())) {
                        mPresenter.logOkaneKenko(getClass().getName());
                    }
                    if (type.equals(PointCampaign.INSURANCE.getTitle())) {
                        mPresenter.logInsurance(getClass().getName(), filter);
                    }
                    if (type.equals(PointCampaign.GREEN_PONTA.getTitle())) {
                        mPresenter.logGreenPonta(getClass().getName());
                    }
                    if (type.equals(PointCampaign.BONUS_POINT.getTitle())) {
                        mPresenter.logBonusPoint();
                    }
                }));
            }
        });
    }

    @Override
    public void updatePontaPlay(List<PontaPlayListItem> items) {
        // Builds a new inner adapter of play items and wraps it in a horizontal list whose swipe
        // callback logs a route. The section is then cleared and given only this list. The clicked
        // position is found with List.indexOf, which returns the first equal element.
        GroupieAdapter innerAdapter = new GroupieAdapter();
        for (PontaPlayListItem item : items) {
            innerAdapter.add(new PlayItem(item, (clicked) -> {
                mOperationLog.logSelectWithIndex(ScreenRoute.PLAY_LIST.getRoute(), items.indexOf(clicked), clicked.title);
                // A click notifies the presenter, opens the target URL in the browser through
                // moveToWebBrowser, and logs the item, in that order.
                mPresenter.openPlayItem(clicked.targetUrl);
                moveToWebBrowser(clicked.targetUrl);
                mPresenter.logPlayItem(getClass().getName(), clicked.targetUrl);
            }));
        }
        HorizontalListItem innerGroup = new HorizontalListItem(innerAdapter, () ->
                mOperationLog.logSelect(ScreenRoute.PLAY_LIST_SWIPE.getRoute())
        );
        mPontaPlaySection.clear();
        mPontaPlaySection.add(innerGroup);
    }

    @Override
    public void updatePontaResearch(List<StorePontaResearchListItem> items) {
        // Replaces the items and the footer together, so the research block never shows new items
        // under a stale footer.
        mPontaResearchSection.clear();
        for (StorePontaResearchListItem item : items) {
            mPontaResearchSection.add(new StoreResearchItem(item, (clicked) -> {
                mOperationLog.logSelectWithIndex(ScreenRoute.RESEARCH_FROM_STORE.getRoute(), items.indexOf(clicked), clicked.title);
                mPresenter.openResearchForm(getClass().getName(), clicked.formUrl);
            }));
        }

        // The footer spacing depends on the list: an empty list gives 8, any other list gives 16.
        int marginBottom = items.isEmpty() ? 8 : 16;
        mPontaResearchSection.setFooter(new ButtonItem(getString(StringIds.ponta_research_show_all), marginBottom, 0, view -> mPresenter.openResearchList()));
    }

    @Override
    public void clearPontaResearch() {
        // Removes the items and restores the default footer with 8, the same footer
        // showPontaResearch builds at setup.
        mPontaResearchSection.clear();
        mPontaResearchSection.setFooter(new ButtonItem(getString(StringIds.ponta_research_show_all), 8, 0, view -> mPresenter.openResearchList()));
    }

    @Override
    public void showRegisterPontaResearch() {
        // Shows no items. The footer becomes a register button that logs its route, opens the
        // registration page and logs the tap.
        mPontaResearchSection.clear();
        mPontaResearchSection.setFooter(new TextButtonItem(getString(StringIds.ponta_research_register), view -> {
            mOperationLog.logSelect(ScreenRoute.RESEARCH_REGIST_SAVE.getRoute());
            mPresenter.openResearchUrl("https://www.research.example/?utm_source=app&utm_medium=tamaru&utm_campaign=research");
            mPresenter.logResearchRegister(getClass().getName());
        }));
    }

    @Override
    public void updateShopService(List<ServiceListItem> items) {
        // Rebuilds the partner grid from scratch; each tap logs the item's position from
        // List.indexOf and opens and logs its target URL.
        GroupieAdapter innerAdapter = new GroupieAdapter();
        for (ServiceListItem item : items) {
            innerAdapter.add(new ServiceItem(item, (clicked) -> {
                mOperationLog.logSelectIndex(ScreenRoute.PARTNER_FROM_STORE.getRoute(), items.indexOf(clicked));
                mPresenter.openShopUrl(clicked.getTargetUrl());
                mPresenter.logShopService(getClass().getName(), clicked.getTargetUrl());
            }));
        }
        NestedGridAdapter innerGroup = new NestedGridAdapter(innerAdapter, 3);
        mShopServiceSection.clear();
        mShopServiceSection.add(innerGroup);
    }

    @Override
    public void showAffiliateList(List<AffiliateItem> items) {
        //アフィリエイト情報を設定
        GroupieAdapter innerAdapter = new GroupieAdapter();
        // One click handler is shared by banner and card items, so both kinds log the same route
        // with their position and title.
        AffiliateClickHandler listener = (clicked) -> {
            mOperationLog.logSelectWithIndex(ScreenRoute.BP_LIST_SAVE.getRoute(), items.indexOf(clicked), clicked.title);
            mPresenter.openAffiliateUrl(clicked.targetUrl);
        };

        for (AffiliateItem item : items) {
            // Items whose incentive type is point are shown as banners, and all others as cards.
            if (item.isIncentiveTypePoint()) {
                innerAdapter.add(new AffiliateBannerItem(item, listener));
            } else {
                innerAdapter.add(new AffiliateCardItem(item, listener));
            }
        }

        HorizontalListItem innerGroup = new HorizontalListItem(innerAdapter, () ->
                mOperationLog.logSelect(ScreenRoute.BP_LIST_SWIPE.getRoute())
        );
        // The inner adapter is built on the calling thread; only the swap into mAffiliateSection
        // is posted to the main thread.
        AppUtils.runOnMainThread(() -> {
            mAffiliateSection.clear();
            mAffiliateSection.add(innerGroup);
        });
    }

    public void showSkeletonScreen() {
        // Posts to the main thread and checks mBinding, so a call that arrives after onDestroyView
        // has no effect.
        AppUtils.runOnMainThread(() -> {
            if (null != mBinding) {
                mBinding.skeletonLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    public void hideSkeletonScreen() {
        AppUtils.runOnMainThread(() -> {
            if (null != mBinding) {
                // Uses INVISIBLE rather than GONE, so the overlay keeps its space in the layout
                // while hidden.
                mBinding.skeletonLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    //////////////////////////////////////////
    // Override バーコード表示系実装
    //////////////////////////////////////////

    @Override
    public void onKoruliAdToAppLink(String appLink) {
        // Passes BarcodeDialogFragment.class along with the link, unlike the plain moveToAppLink
        // calls from the ad item.
        moveToAppLink(appLink, BarcodeDialogFragment.class);
    }

    @Override
    public void getDisposableOnSubscribeApi(Disposable disposable) {
        // Collected into mCompositeDisposable, so the timeout and disposeApiConnections cancel
        // this subscription along with the rest.
        mCompositeDisposable.add(disposable);
    }

    /**
     * バーコードダイアログ：au PAY向け：VTKT期限切れ時
     */
    @Override
    public void onVTKTExpiredOnBarcodeForAuPay(boolean isAuthForAuPay) {
        super.onVTKTExpiredOnBarcodeForAuPay(isAuthForAuPay);
    }

    /**
     * バーコードダイアログ：インフォメーションへ遷移
     */
    @Override
    public void moveToInfoFromBarcodeDialog() {
        super.moveToInfoFromBarcodeDialog();
    }

    /**
     * バーコードダイアログ：自動ログアウト時
     */
    @Override
    public void logoutOnBarcode() {
        super.logoutOnBarcode();
    }

    /**
     * バーコードダイアログ：VTKT期限切れ時
     */
    @Override
    public void onVTKTExpiredOnBarcode() {
        // Starts the refresh-or-login flow and changes no busy flags, since the barcode path does
        // not hold a flag.
        getLoginAuManager().startRefreshOrLogin(mActivity);
    }

    /**
     * VTKT期限切れ時
     */
    @Override
    public void onVTKTExpired() {
        // Lowers the profile flag and finishes the profile presenter before starting refresh or
        // login. It does not call onFinishProcess, so the skeleton stays until another callback's
        // check or the timeout.
        mIsProcessingGetProfileAndDecryptPidAndAppUser = false;
        mGetProfilePresenter.finishGetProfile();
        getLoginAuManager().startRefreshOrLogin(mActivity);
    }

    ///////////////////////
    // PontaServiceListView呼び出し
    ///////////////////////

    /**
     * ポンタスタンプカードを表示
     */
    @Override
    public void moveToPontaStampCard(String pontaStampCardUrl) {
        // to Ponta Stamp Card Webview
        mScreenChangeListener.onScreenChanged(PontaCardWebViewFragment.newInstance(pontaStampCardUrl, NavigationType.STORE));
    }

    /**
     * ギフトコード画面へ
     */
    @Override
    public void moveToGiftCodeInput() {
        // The true argument is the addToBackStack value named in moveToIdConnectList, so back
        // navigation returns here.
        mScreenChangeListener.onReplaceFragment(GiftCodeInputFragment.newInstance(getClass().getSimpleName()), true);
    }

    /**
     * idconnect一覧へ
     */
    @Override
    public void moveToIdConnectList(String typeString) {
        mScreenChangeListener.onReplaceFragment(IdConnectListFragment.newInstance(typeString), /*addToBackStack = */true);
    }

    /**
     * ポンタWEBカードへ
     */
    @Override
    public void moveToPontaCardWebView(String url) {
        mScreenChangeListener.onScreenChanged(PontaCardWebViewFragment.newInstance(url));
    }

    /**
     * デイリーモービー一覧へ
     */
    @Override
    public void moveToDailyMovie() {
        mScreenChangeListener.onReplaceFragment(DailyMovieFragment.newInstance(), true);
    }

    /**
     * ポンタリサーチへ
     */
    @Override
    public void moveToPontaResearch() {
        mScreenChangeListener.onReplaceFragment(PontaResearchFragment.newInstance(ResearchTargetPresenter
                .EntrySource.STORE), true);
    }

    /**
     * ブラウザへ
     */
    @Override
    public void moveToWebBrowser(String url) {
        // Opens the URL through UrlLauncher using the host activity.
        UrlLauncher.openUrl(url, mActivity);
    }

    /**
     * Customタブへ
     */
    @Override
    public void moveToCustomTabs(String url) {
        // The helper also receives a runnable that opens the URL with UrlLauncher, the same path
        // moveToWebBrowser uses.
        mCustomTabActivityHelper.openUrl(getActivity(), url, () -> {
            UrlLauncher.openUrl(url, mActivity);
        });
    }

    /**
     * IWJSON情報のAPI実行
     */
    @Override
    public void moveToInstantWin(String targetUrl) {
        // Starts the IW JSON request; its result arrives in onFinishGetIWJson or onErrorGetIWJson.
        mIwPresenter.loadIwJson(targetUrl);
    }

    //////////////////////////////
    // IwJsonView 表示
    //////////////////////////////

    @Override
    public void sendIWJsonErrorLog(boolean isApiError) {
        // Forwards the error log, with its isApiError flag, to the store presenter.
        mPresenter.sendIwErrorLog(isApiError);
    }

    //////////////////////////////
    // ErrBtn系イベント
    //////////////////////////////
    @Override
    public void errBtnDefault() {
        //何もしない
    }

    @Override
    public void errBtnRetry() {
        //何もしない
    }


    ///////////////////////////////
    // ProfileDecryptView 表示系
    ///////////////////////////////
    @Override
    public void getDisposableOnSubscribeApiForSyncDecrypt(Disposable disposable) {
        // Decrypt subscriptions go into the same composite as the API ones, so one clear() cancels
        // both kinds.
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void onFinishGetProfile(
            String pontaPoint,
            boolean isPimOn,
            boolean isCardless,
            boolean isPidAvailable,
            boolean isBarcodeAvailable,
            boolean isKouluiAppUserAvailable
    ) {
        // Pushes the profile values to the host before anything else, so they reach the host even
        // on the early return below.
        mGetProfileListener.onPontaPointObtained(pontaPoint);
        mGetProfileListener.onPIMflagObtained(isPimOn);
        mGetProfileListener.onCardlessObtained(isCardless);
        mGetProfileListener.onProfileObtained();
        // Raises the status flag before starting fetchStatus, so its callback is counted in the
        // finish check.
        mIsProcessingGetStatusApiRequest = true;
        mPresenter.fetchStatus();

        // The profile flag is lowered here only when neither PID nor app-user work remains. For
        // example, if isPidAvailable is true, the flag stays up until onFinishAppUser or
        // onErrorDecryptDataKey lowers it.
        if (!isPidAvailable && !isKouluiAppUserAvailable) {
            //処理が２つとも終わった場合
            mIsProcessingGetProfileAndDecryptPidAndAppUser = false;
        }
        mPresenter.refreshPontaPoint();

        // When a barcode is available or the barcode is on, returns before the ad load and the
        // finish check; the other pending callbacks still bring the flags down.
        if (isBarcodeAvailable || isBarcodeOn()) {
            return;
        }
        // Requests the ad for the SAVE key, then runs the finish check, which passes only if every
        // other flag is already down.
        mKoruliAdPresenter.loadAd(KoruliAdSetting.KoruliAdKey.SAVE);
        onFinishProcess();
    }

    @Override
    public void onErrorDecryptDataKey() {
        // A decrypt failure ends the profile part of the wait, just as a successful app-user step
        // does.
        mIsProcessingGetProfileAndDecryptPidAndAppUser = false;
        onFinishProcess();
    }

    @Override
    public void onFinishDecryptDataKey() {
        // 復号化成功、次の処理
        mGetProfileListener.onPidObtained();
    }

    @Override
    public void onFinishAppUser() {
        mIsProcessingGetProfileAndDecryptPidAndAppUser = false;
        // APIアクセスの完全完了を呼び出すためのメソッド
        onFinishProcess();
    }

    @Override
    public void onCompleteGetProfileProcess() {
        // Forwards profile completion to the store presenter; no busy flag changes here.
        mPresenter.onProfileComplete();
    }

    @Override
    public void onErrorGetStatusApiRequest() {
        // On failure, puts back a banner with no message and ends the status wait.
        mDailyMovieSection.setHeader(new DailyVideoBannerItem());
        mIsProcessingGetStatusApiRequest = false;
        onFinishProcess();
    }

    @Override
    public void onFinishGetStatusApiRequest(String notifyMsg) {
        // Unlike the error path, the flag change and the finish check also run inside the
        // main-thread block, after the header is set.
        AppUtils.runOnMainThread(() -> {
            mDailyMovieSection.setHeader(new DailyVideoBannerItem(notifyMsg));
            mIsProcessingGetStatusApiRequest = false;
            onFinishProcess();
        });
    }


    @Override
    public void onFinishGetProfileOnBarcode() {
        //ポンタポイント表示更新
        mPresenter.refreshPontaPoint();
    }

    @Override
    public void onFinishGetAffiliateInfo() {
        mIsProcessingGetAffiliate = false;
        onFinishProcess();
    }

    @Override
    public void onErrorGetAffiliateInfo() {
        // The placeholder image is posted to the main thread, while the flag is lowered at once on
        // the calling thread.
        AppUtils.runOnMainThread(() -> {
            mAffiliateSection.clear();
            mAffiliateSection.add(new ImageItem(PointCategory.BONUSPARK));
        });

        mIsProcessingGetAffiliate = false;
        onFinishProcess();
    }

    @Override
    public void onFinishGetInfoIdListApiRequest(boolean hasUpdate) {
        mIsProcessingGetInfoIdListApiRequest = false;
        // Tells the host whether there is an update before running the finish check.
        mGetProfileListener.onUpdateInfoObtained(hasUpdate);
        onFinishProcess();
    }

    @Override
    public void onErrorGetInfoIdListApiRequest() {
        mIsProcessingGetInfoIdListApiRequest = false;
        onFinishProcess();
    }

    @Override
    public void onErrorGetOpeSetting() {
        // Clears the ad image by casting adapter position 0, which relies on showKoruliAdImage
        // having been added first.
        AppUtils.runOnMainThread(() -> ((AdImageItem) mGroupieAdapter.getItem(0)).clearImage());
    }

    @Override
    public void onErrorGetPontaPlay() {
        // Swaps in a placeholder image but leaves the busy flag alone; onErrorPontaPlayApiRequest
        // lowers the flag separately.
        mPontaPlaySection.clear();
        mPontaPlaySection.add(new ImageItem(PointCategory.PONTA_PLAY));
    }

    @Override
    public void onFinishPontaPlayApiRequest() {
        mIsProcessingPontaPlayApiRequest = false;
        onFinishProcess();
    }

    @Override
    public void onErrorPontaPlayApiRequest() {
        mIsProcessingPontaPlayApiRequest = false;
        onFinishProcess();
    }

    @Override
    public void onErrorPontaResearchAppApiRequest() {
        // Success and error both just lower the research flag. The section content itself is set
        // by updatePontaResearch, clearPontaResearch or showRegisterPontaResearch.
        mIsProcessingPontaResearchAppApiRequest = false;
        onFinishProcess();
    }

    @Override
    public void onFinishPontaResearchAppApiRequest() {
        mIsProcessingPontaResearchAppApiRequest = false;
        onFinishProcess();
    }

    @Override
    public void onErrorGetShopPickup() {
        // Only the placeholder is set here; the shop flag is lowered by
        // onErrorShopPickupApiRequest.
        AppUtils.runOnMainThread(() -> {
            mShopServiceSection.clear();
            mShopServiceSection.add(new ImageItem(PointCategory.SHOP));
        });

    }

    @Override
    public void onFinishGetIWJson(String data) {
        // Blank data ends the access without opening any screen or logging.
        if (AppUtils.isBlank(data)) {
            //データが空の場合の処理
            onFinishAccess(false);
            return;
        }
        mPresenter.logIwJson(getClass().getName(), data);
        // Logs the data and opens a web view fragment built from it.
        mScreenChangeListener.onScreenChanged(PontaCardWebViewFragment.newInstance(data));
    }

    @Override
    public void onErrorGetIWJson(boolean forceLogout) {
        //ポップアップエラー表示
        onFinishAccess(false);
        AppUtils.runOnMainThread(() -> {
            // forceLogout picks the instant_win_error message; otherwise the
            // instant_win_load_error message is shown.
            if (forceLogout) {
                Toast.makeText(mActivity, getResources().getText(StringIds.instant_win_error), Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(mActivity, getResources().getText(StringIds.instant_win_load_error), Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    //////////////////////////
    // Koruli 広告画像
    /////////////////////////
    @Override
    public void onFinishGetAdPosition(List<KoruliAdItem> list) {
        //未実装
    }

    @Override
    public void onFinishGetAdInfo(String key, KoruliAdImage koruliAdImage) {
        // Only the "large_1" key is handled; it sets the image on the item at position 0 with a
        // listener whose completion and load failure both run the finish check.
        if (key.equals("large_1")) {
            AppUtils.runOnMainThread(() -> ((AdImageItem) mGroupieAdapter.getItem(0)).setImage(koruliAdImage,
                    new KoruliAdImageView.AdEventListener() {
                        @Override
                        public void onAppLink(String appLink) {
                            moveToAppLink(appLink);
                        }

                        @Override
                        public void onComplete() {
                            onFinishProcess();
                        }

                        @Override
                        public void onErrorLoadImage() {
                            onComplete();
                        }
                    }));
        }
    }

    @Override
    public void onErrorGetAdInfo(String key) {
        // Clears the position-0 ad image only for the "large_1" key; errors for other keys are
        // ignored.
        if (key.equals("large_1")) {
            AppUtils.runOnMainThread(() -> ((AdImageItem) mGroupieAdapter.getItem(0)).clearImage());
        }
    }

    @Override
    public void onFinishGetKoruliAd(Map<String, KoruliAdImage> map) {
        // Not implemented.
    }

    @Override
    public void onFinishAccess(boolean isSuccess) {
        // The loading dialog is dismissed only once every busy flag is down. The rest of this
        // method runs on every call, unless mContents is null.
        if (isAllApiFinished()) {
            dismissLoadingDialog();
        }
        if (mContents == null) {
            return;
        }

        // Only a successful access removes the error view. The calls in this class pass false, so
        // from here it stays up.
        if (isSuccess) {
            dismissErrorView();
        }

        // Tells the host the access has ended and clears the shared BaseFragment.isAccessing flag.
        mScreenChangeListener.contextControlOnAccessFinished();
        BaseFragment.isAccessing = false;
    }

    /**
     * Ponta GPA 設定
     */

    @Override
    public void onFinishGpaSettingApiRequest(GpaSettingJson gpaSettingJson) {
        // Lowers the flag, hands the GPA setting to the host through the cardless listener, then
        // runs the finish check.
        mIsProcessingGetGpaSetting = false;
        mGpaSettingListener.onGpaSettingObtained(gpaSettingJson);
        onFinishProcess();
    }

    @Override
    public void onErrorGpaSettingApiRequest() {
        // On failure the host is told through onGpaSettingFailure, so it is informed on both
        // success and failure before the finish check.
        mIsProcessingGetGpaSetting = false;
        mGpaSettingListener.onGpaSettingFailure();
        onFinishProcess();
    }

    @Override
    public void onFinishShopPickupApiRequest() {
        // The shop pickup and other-service callbacks come in success and error pairs, and each
        // just lowers its flag and runs the finish check. Their section content comes from
        // updateShopService, onErrorGetShopPickup and updateOtherService.
        mIsProcessingShopPickupApiRequest = false;
        onFinishProcess();
    }

    @Override
    public void onErrorShopPickupApiRequest() {
        mIsProcessingShopPickupApiRequest = false;
        onFinishProcess();
    }

    @Override
    public void onFinishOtherServiceApiRequest() {
        mIsProcessingOtherServiceApiRequest = false;
        onFinishProcess();
    }

    @Override
    public void onErrorOtherServiceApiRequest() {
        mIsProcessingOtherServiceApiRequest = false;
        onFinishProcess();
    }
}
