/*
 * Runs the home screen as a single RecyclerView driven by one GroupieAdapter, whose rows are
 * appended in order: a carousel ad, a center ad, the affiliate section, the AppDriver section and
 * the campaign section, with the shortcut section appended whenever setShortcutLayout is called.
 * onResume passes a chain of guards before doDisplayProcess raises eight in-flight flags and
 * starts parallel requests through the presenters. Each presenter callback clears its own flag and
 * calls onFinishProcess, which finishes loading and may show a popup only once every flag is
 * clear. A 20 second timeout cancels the subscriptions and pushes every still-pending request down
 * its failure path. The fragment also fades in a point-increase overlay timed against a host icon
 * animation, and on each scroll checks AppDriver rows for viewable impressions.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.AnalyticsLogger;
import app.util.AppUtils;
import app.util.DebugLog;
import app.util.ErrorCodeMapper;
import app.util.PerfTraceManager;
import app.util.UrlLauncher;

import analytics.AppDriverEventLogger;
import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import com.xwray.groupie.GroupieAdapter;
import com.xwray.groupie.Item;
import com.xwray.groupie.Section;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jp.zenrador.myponta.data.entity.apientity.AffiliateItem;
import jp.zenrador.myponta.data.entity.apientity.AppDriverResponseItem;
import jp.zenrador.myponta.data.entity.apientity.CampaignItem;
import jp.zenrador.myponta.data.entity.apientity.KoruliAdImage;
import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.data.entity.settingjson.GpaSettingJson;
import jp.zenrador.myponta.data.entity.settingjson.KoruliAdItem;
import jp.zenrador.myponta.data.entity.settingjson.KoruliAdSetting;
import jp.zenrador.myponta.presentation.activity.BaseTabDrawerActivity;
import jp.zenrador.myponta.presentation.activity.PontaTabDrawerActivity;
import jp.zenrador.myponta.presentation.view.IncreasePointWithAnimationView;
import jp.zenrador.myponta.presentation.view.KoruliAdImageView;

import res.AnimIds;
import app.res.ColorIds;
import app.res.DimenIds;
import res.LayoutIds;
import res.ResourceIds;
import app.res.StringIds;

import app.common.NavigationType;
import app.common.PointCategory;
import app.common.Screen;
import app.common.ScreenRoute;
import app.common.ShortcutItem;

import app.binding.IncreasePointBinding;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.dialog.BarcodeDialogFragment;
import app.dialog.TutorialDialog;

import app.ui.item.AdImageTripleItem;
import app.ui.item.AffiliateBannerItem;
import app.ui.item.AffiliateCardItem;
import app.ui.item.AppDriverCampaignItem;
import app.ui.item.CampaignItem2;
import app.ui.item.CarouselItem;
import app.ui.item.DividerItem;
import app.ui.item.HorizontalListItem;
import app.ui.item.ImageItem;
import app.ui.item.NestedGridAdapter;
import app.ui.item.ButtonItem;
import app.ui.item.ProductCardItem;
import app.ui.item.TextItem;

import app.login.LoginHelper;

import app.presenter.HomePresenter;
import app.presenter.IwJsonPresenter;
import app.presenter.KoruliAdPresenter;
import app.presenter.MaintenancePresenter;
import app.presenter.NotificationPresenter;
import app.presenter.ProfilePresenter;
import app.presenter.ResearchTargetPresenter;

import app.callback.AdView;
import app.callback.HomeView;
import app.callback.IwJsonView;
import app.callback.ProfileDecryptView;

import app.listener.AffiliateClickHandler;
import app.listener.ToolbarController;

import app.adapter.KoruliAdAdapter;

/**
 * Acts as the view for several presenters and as the listener for the tutorial and barcode
 * dialogs, so those callbacks can arrive between onCreateView and onDestroyView, which is the
 * window in which it is registered with them.
 */
public class HomeFragment extends BaseHomeFragment implements HomeView, ProfileDecryptView, AdView, IwJsonView,
        TutorialDialog.TutorialDialogListener, BarcodeDialogFragment.BarcodeEventListener {

    /**
     * Set in onCreateView and nulled at the end of onDestroyView; the main-thread helpers and
     * showAppDriverList check it for null because callbacks can arrive after the view is gone.
     */
    private IncreasePointBinding mBinding;
    /**
     * The host activity cast in onAttach, which throws unless the activity implements
     * ToolbarController, so this field is never null after attach.
     */
    private ToolbarController mPontaPointIconListener;

    /**
     * Never assigned in this class, yet onCreateView dereferences it and the other presenter
     * fields at once, so they must be set before the view is created.
     */
    HomePresenter mPresenter;
    IwJsonPresenter mIwPresenter;

    private TutorialDialog mTutorialDialog;

    KoruliAdPresenter mKoruliAdPresenter;
    ProfilePresenter mGetProfilePresenter;
    private CompositeDisposable mCompositeDisposable;
    private MaintenancePresenter mMaintenanceNoticePresenter;

    private CarouselItem mKoruliAdCarouselItem;
    private AdImageTripleItem mKoruliAdHomeCenterItem;
    private Section mCampaignSection;
    private Section mShortcutSection;
    private Section mAffiliateSection;
    private Section mAppDriverSection;

    /**
     * In-flight flags, one per request started by doDisplayProcess; all eight must be false for
     * isAllApiFinished to return true and let loading end.
     */
    private boolean mIsProcessingGetProfileAndDecryptPidAndAppUser;
    private boolean mIsProcessingGetKourliAd;
    private boolean mIsProcessingGetAffiliate;
    private boolean mIsProcessingGetCampaign;
    private boolean mIsProcessingGetInfoIdListApiRequest;
    private boolean mIsProcessingGetGpaSetting;
    private boolean mIsProcessingGetShortcut;
    private boolean mIsProcessingGetPontaResearchNewArrival;

    /**
     * Set by moveToInstantWin and read in onFinishGetIWJson to decide whether the instant-win open
     * is logged as a shortcut tap.
     */
    private boolean mIsAccessingShortcutIW;

    /**
     * Created in onCreateView; the order of add calls on it sets the on-screen order of the home
     * rows.
     */
    private GroupieAdapter mGroupieAdapter;

    AppDriverEventLogger mAppDriverSdkLog;
    ScreenViewLogger mScreenLog;
    ScreenOperationLogger mOperationLog;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    /**
     * Skips the base resume log while a barcode dialog is pending, since onResume then takes the
     * barcode branch and never calls doDisplayProcess, which does its own screen log.
     */
    @Override
    protected boolean isOutputLogOnResume() {
        if (mShouldShowBarcode) return false;
        return super.isOutputLogOnResume();
    }

    @Override
    int getLayoutId() {
        return LayoutIds.fragmentHome;
    }

    @Override
    int isDispToolbar() {
        return 0;
    }

    @Override
    String getToolbarTitle() {
        return getString(StringIds.homeTitle);
    }

    /**
     * Posts to the main thread because presenter callbacks may call it from elsewhere; the null
     * check covers a post that runs after onDestroyView cleared mBinding. It makes scrollView
     * INVISIBLE.
     */
    private void hideSkeletonScreen() {
        AppUtils.runOnMainThread(() -> {
            if (null != mBinding) {
                mBinding.scrollView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Counterpart of hideSkeletonScreen: makes scrollView VISIBLE on the main thread and does
     * nothing once the binding is gone.
     */
    private void showSkeletonScreen() {
        AppUtils.runOnMainThread(() -> {
            if (null != mBinding) {
                mBinding.scrollView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Supplies the home presenter under its NotificationPresenter type.
     */
    NotificationPresenter getBaseHomePresenter() { return mPresenter; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds the subscriptions handed over through getDisposableOnSubscribeApi, so the timeout
        // and disposeApiConnections can cancel them together.
        mCompositeDisposable = new CompositeDisposable();
        mMaintenanceNoticePresenter = new MaintenancePresenter(this);

        // On re-creation restores whether a permission request was running, the same flag
        // onSaveInstanceState writes, and hands the activity class to workaroundForPermission.
        if (savedInstanceState != null) {
            mIsRequestingPermission = savedInstanceState.getBoolean(KEY_IS_REQUESTING_PERMISSION);
            workaroundForPermission(PontaTabDrawerActivity.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the home content view found inside the layout returned by super, so the base class
        // must have inflated getLayoutId first.
        mBinding = IncreasePointBinding.bind(view.findViewById(ResourceIds.homeContent));

        mGroupieAdapter = new GroupieAdapter();
        mBinding.recyclerView.setAdapter(mGroupieAdapter);
        // Nested scrolling is turned off so the list scrolls with the surrounding scroll view and
        // not on its own.
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mBinding.recyclerView.setNestedScrollingEnabled(false);

        setHasOptionsMenu(true);

        // View登録
        mPresenter.attachHomeView(this);
        // Views and access listeners are registered before any load starts, so results from
        // loadTopAdSettings and the maintenance fetch below already have a receiver.
        mPresenter.attachAdView(this);
        mGetProfilePresenter.setContract(this);
        mGetProfilePresenter.setAccessListener(this);
        // setKeepSubscription(true) is asked of the profile presenter only; the other presenters
        // use their defaults.
        mGetProfilePresenter.setKeepSubscription(true);
        mKoruliAdPresenter.setContract(this);
        mKoruliAdPresenter.setAccessListener(this);
        mIwPresenter.setContract(this);
        mIwPresenter.setAccessListener(this);

        // The carousel and center ad items are added first, so they sit at adapter positions 0 and
        // 1, above every section added later.
        createTopAd();
        mPresenter.loadTopAdSettings();
        createCenterAd();

        // Only the top fragment fetches the maintenance notice here; the flag is raised before the
        // call so onResume shows the loading state and waits instead of starting the home load.
        if (checkTopFragment()) {
            mIsProcessingGetMaintenanceNoticeJson = true;
            mMaintenanceNoticePresenter.fetchMaintenanceNotice();
        }

        // The second argument is true only on a first creation, not after a restore from saved
        // state.
        mPresenter.initHomeState(checkTopFragment(), savedInstanceState == null);

        // These three sections must exist before onResume, which clears mAppDriverSection
        // unconditionally, and before any affiliate, AppDriver or campaign callback writes to
        // them.
        showAffiliateCarousel();
        showAppDriver();
        showCampaign();

        LoginHelper.clearLoginInProcess(mActivity);

        // Every scroll re-runs AppDriver visibility detection; the listener is removed again in
        // onDestroyView.
        mBinding.recyclerView.addOnScrollListener(mOnScrollListener);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregisters the scroll listener and every presenter view and listener before super, so
        // no callback reaches a view that is being torn down; mBinding is cleared last because
        // these calls still read it.
        mBinding.recyclerView.removeOnScrollListener(mOnScrollListener);
        mPresenter.detachHomeView();
        mPresenter.detachAdView();
        mGetProfilePresenter.clearContract();
        mGetProfilePresenter.clearAccessListener();
        mKoruliAdPresenter.clearContract();
        mKoruliAdPresenter.clearAccessListener();
        mIwPresenter.clearContract();
        mIwPresenter.clearAccessListener();
        super.onDestroyView();
        mBinding = null;
    }

    @Override
    public void onPause() {
        // Removes the pending show and fade-out posts and the point icon start, so nothing
        // animates while the fragment is paused.
        hideIncreasePointView();
        cancelPontaPointIconAnimation();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the load trace and cancels all requests; disposeApiConnections(false) also clears
        // every in-flight flag, so the next onResume starts a fresh load.
        PerfTraceManager.getInstance().cancelTrace(PerfTraceManager.PerfTraceName.HOME_KORULI_AD_LOAD);
        disposeApiConnections(false);
        // Cleared so a maintenance fetch cut off by onStop does not make the next onResume wait on
        // it indefinitely.
        mIsProcessingGetMaintenanceNoticeJson = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without ToolbarController fails here at attach time rather than later when the
        // point icon animation runs.
        if (!(context instanceof ToolbarController)) {
            throw new RuntimeException("ActivityがPontaPointIconListenerを実装している必要があります");
        }
        mPontaPointIconListener = (ToolbarController) context;
    }

    @Override
    protected void onAttachFragment(@NonNull FragmentManager manager, @NonNull Fragment fragment) {
        // Picks up a TutorialDialog restored by the child FragmentManager, so mTutorialDialog is
        // non-null again after re-creation and onResume reports it correctly.
        if (fragment instanceof TutorialDialog) {
            mTutorialDialog = (TutorialDialog) fragment;
        }
        super.onAttachFragment(manager, fragment);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Drops AppDriver rows on every resume, before any early return, so stale campaigns are
        // never shown; they come back only via showAppDriverList.
        mAppDriverSection.clear();

        if (BaseFragment.isDisplayingMaintenanceScreen) return;

        // While the maintenance fetch from onCreateView is running, only the loading state is
        // shown; the argument is true when no tutorial dialog is known.
        if (mIsProcessingGetMaintenanceNoticeJson) {
            showSkeletonScreen();
            onStartAccess(mTutorialDialog == null);
            return;
        }

        // For the top fragment, returns after starting a maintenance fetch if the presenter is not
        // yet ready.
        if (mIsTopFragment && requestMaintenanceJsonIfNeed())  return;

        if (BaseFragment.isInAuAuthProcess) {
            goToLoginAuFragment();
            return;
        }

        // Also waits when the activity itself is still fetching the maintenance notice.
        if (((BaseTabDrawerActivity)mActivity).isProcessingGetMaintenanceNoticeJson()) return;

        if (!mIsTopFragment) return;

        // Each of these guards skips the load: a dialog on top, a home load already running, an
        // error screen shown, or a permission request pending.
        if (isDialogTop(getChildFragmentManager().getFragments())) return;

        if (mPresenter.isLoadingHome()) return;

        if (mErrorScreen != null) return;

        if (needRequestingPermission()) return;

        // With a barcode pending, only the dialog and home data are requested; the full load, ads
        // and profile included, is skipped.
        if (mShouldShowBarcode) {
            showBarcodeDialog();
            mPresenter.requestHomeData();
            return;
        }

        // A consumed pending navigation moves to another screen, so loading home content would be
        // wasted.
        if (mPresenter.consumePendingNavigation(getClass().getName())) return;

        doDisplayProcess();
    }

    private static final String KEY_IS_REQUESTING_PERMISSION = "isRequestingPermission";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_IS_REQUESTING_PERMISSION, mIsRequestingPermission);
    }

    /**
     * Returns false when the maintenance presenter is ready; otherwise shows loading, starts the
     * fetch and returns true so onResume stops.
     */
    private boolean requestMaintenanceJsonIfNeed() {
        if (mMaintenanceNoticePresenter.isReady()) {
            return false;
        }

        showSkeletonScreen();
        onStartAccess(mTutorialDialog == null);
        mMaintenanceNoticePresenter.fetchMaintenanceNotice();
        return true;
    }

    /**
     * Every flag is raised through onStartProcess and the two lines below before any request
     * starts, so a callback that returns at once cannot find all flags clear and end loading
     * early.
     */
    private void doDisplayProcess() {
        mPresenter.logScreenShow(getClass().getName());
        PerfTraceManager.getInstance().startTrace(PerfTraceManager.PerfTraceName.HOME_KORULI_AD_LOAD);
        onStartProcess();
        mIsProcessingGetInfoIdListApiRequest = true;
        mIsProcessingGetGpaSetting = true;

        mPresenter.requestHomeData();
        // For an au login the Koruli ad is not requested here but from onFinishGetProfile, so its
        // flag stays raised until the profile arrives.
        if (!mIsAuLogin) {
            mKoruliAdPresenter.loadAd(KoruliAdSetting.KoruliAdKey.HOME);
        }
        mPresenter.requestInfoIdList();
        mPresenter.requestPontaResearch();
        mGetProfilePresenter.getProfile();
        mPresenter.requestShortcut();
        mPresenter.requestOtherContent(getContext());
    }

    /**
     * Raises six of the eight flags, shows the loading state and arms the 20 second timeout;
     * doDisplayProcess raises the info-list and GPA flags itself.
     */
    private void onStartProcess() {
        mIsProcessingGetProfileAndDecryptPidAndAppUser = true;
        mIsProcessingGetAffiliate = true;
        mIsProcessingGetCampaign = true;
        mIsProcessingGetKourliAd = true;
        mIsProcessingGetShortcut = true;
        mIsProcessingGetPontaResearchNewArrival = true;
        showSkeletonScreen();
        onStartAccess(true);
        setloadingTimeOut();
    }


    /**
     * Called after each callback clears its flag; it acts only when isAllApiFinished is true, so
     * the last request to finish triggers it. The timeout is cancelled and the finishing work is
     * posted 100 ms later.
     */
    private void onFinishProcess() {
        if (isAllApiFinished()) {
            mHandler.removeCallbacks(timeOutRunnable);
            mHandler.postDelayed(() -> {
                onFinishAccess(true);
                hideSkeletonScreen();
                PerfTraceManager.getInstance().stopTrace(PerfTraceManager.PerfTraceName.HOME_KORULI_AD_LOAD);

                // The popup is offered only if no barcode is pending and the fragment is still
                // resumed when the delayed post runs.
                if (!mShouldShowBarcode && isResumed()) {
                    mPresenter.showPopupIfNeeded();
                }
            }, 100L);
        }
    }

    private boolean isAllApiFinished() {
        return !mIsProcessingGetProfileAndDecryptPidAndAppUser &&
                !mIsProcessingGetKourliAd &&
                !mIsProcessingGetAffiliate &&
                !mIsProcessingGetCampaign &&
                !mIsProcessingGetInfoIdListApiRequest &&
                !mIsProcessingGetGpaSetting &&
                !mIsProcessingGetShortcut &&
                !mIsProcessingGetPontaResearchNewArrival;
    }

    /**
     * Clears every flag without waiting for callbacks; onFinishAccess then sees all flags clear
     * and dismisses the loading dialog. The scroll view is hidden only when dismissError is true.
     */
    private void forceFinishProcess(boolean dismissError) {
        mIsProcessingGetProfileAndDecryptPidAndAppUser = false;
        mIsProcessingGetKourliAd = false;
        mIsProcessingGetAffiliate = false;
        mIsProcessingGetCampaign = false;
        mIsProcessingGetInfoIdListApiRequest = false;
        mIsProcessingGetGpaSetting = false;
        mIsProcessingGetShortcut = false;
        mIsProcessingGetPontaResearchNewArrival = false;

        onFinishAccess(false);

        if (dismissError) {
            hideSkeletonScreen();
        }
    }

    /**
     * Runs 20 seconds after onStartProcess unless removed. Subscriptions are cleared first so late
     * results cannot arrive, then each request still flagged goes down the same handler a real
     * failure would use.
     */
    private Runnable timeOutRunnable = () -> {
        // すべての通信を中断する
        mCompositeDisposable.clear();
        mPresenter.cancelRequests();
        mKoruliAdPresenter.dispose();

        // The profile flag is not cleared here; the profile presenter is only asked to finish.
        if (mIsProcessingGetProfileAndDecryptPidAndAppUser) {
            mGetProfilePresenter.finishGetProfile();
        }

        // The affiliate, campaign, Koruli, GPA and info-list handlers each clear their own flag
        // and call onFinishProcess, so the one that clears the last flag ends loading.
        if (mIsProcessingGetAffiliate) {
            onErrorGetAffiliateInfo();
        }

        if (mIsProcessingGetCampaign) {
            onErrorGetCampaignInfo();
            mPresenter.cancelCampaignRequest();
        }

        if (mIsProcessingGetKourliAd) {
            onErrorGetOpeSetting();
        }

        if (mIsProcessingGetGpaSetting) {
            onGpaSettingFailure();
        }

        if (mIsProcessingGetInfoIdListApiRequest) {
            onErrorGetInfoIdListApiRequest();
        }

        // The shortcut flag is cleared directly and the presenter is told of the timeout, and
        // showShortcutIfNeed is not called on this path.
        if (mIsProcessingGetShortcut) {
            mIsProcessingGetShortcut = false;
            mPresenter.onShortcutTimeout();
        }

        if (mIsProcessingGetPontaResearchNewArrival) {
            onFinishGetPontaResearchNewArrival();
        }
    };

    /**
     * Posts the shared timeOutRunnable instance, so one removeCallbacks in onFinishProcess or
     * disposeApiConnections cancels every copy posted.
     */
    private void setloadingTimeOut() {
        // 20秒
        mHandler.postDelayed(timeOutRunnable, 20 * 1000);
    }

    /**
     * Cancels everything in flight: the timeout, every subscription, presenter requests and
     * pending state, then forces all flags clear. The handler and composite are null-checked
     * because onStop can run before they exist.
     */
    private void disposeApiConnections(boolean dismissError) {
        if (mHandler != null) {
            mHandler.removeCallbacks(timeOutRunnable);
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        mPresenter.cancelRequests();
        mKoruliAdPresenter.dispose();
        mPresenter.clearPendingState();
        forceFinishProcess(dismissError);
    }

    /**
     * Points below 15 use the plain pointView, 15 or more the animated one; the same limit picks
     * the icon animation delay.
     */
    private static final int INCREASE_POINT_THRESHOLD = 15;

    /**
     * The overlay now on screen, or null; hideIncreasePointView removes the fade-out post before
     * nulling it.
     */
    private View mShownIncreasePointView = null;
    /**
     * Kept so hideIncreasePointView can cancel a show still waiting on its 500 ms delay.
     */
    private Runnable mShowIncreasePointViewRunnable = null;
    private final Runnable mFadeOutIncreasePointViewRunnable = () -> fadeOutIncreasePointView();
    private final Runnable mStartPontaPointIconAnimationRunnable = () -> mPontaPointIconListener.startPontaPointIconAnimation();

    /**
     * Fades the shown overlay out over 130 ms and sets it GONE at the end, unless it was already
     * released. It dereferences mShownIncreasePointView directly, so it relies on being posted
     * only after a fade-in with the field set.
     */
    private void fadeOutIncreasePointView() {
        DebugLog.log(getClass().getSimpleName(), "fadeOutIncreasePointView");
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), AnimIds.fadeOut);
        fadeOutAnimation.setDuration(130);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                DebugLog.log("fadeOutAnimation", "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                DebugLog.log("fadeOutAnimation", "onAnimationEnd");
                if (null != mShownIncreasePointView) {
                    mShownIncreasePointView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                DebugLog.log("fadeOutAnimation", "onAnimationRepeat");
            }
        });
        mShownIncreasePointView.startAnimation(fadeOutAnimation);
    }

    /**
     * Cancels the pending show and fade-out, then stops and hides any shown overlay at once; used
     * on pause and when another fragment covers home.
     */
    private void hideIncreasePointView() {
        DebugLog.log(getClass().getSimpleName(), "hideIncreasePointView");
        if (mShowIncreasePointViewRunnable != null) {
            mHandler.removeCallbacks(mShowIncreasePointViewRunnable);
            mShowIncreasePointViewRunnable = null;
        }
        mHandler.removeCallbacks(mFadeOutIncreasePointViewRunnable);

        if (mShownIncreasePointView != null) {
            DebugLog.log(getClass().getSimpleName(), "mShownIncreasePointView != null");
            mShownIncreasePointView.clearAnimation();
            mShownIncreasePointView.setVisibility(View.GONE);
            mShownIncreasePointView = null;
        }
    }

    /**
     * Example: 10 points go to pointView, 20 to animatedPointView. The view fades in over 130 ms,
     * and at the end of the fade-in the fade-out is posted 3240 ms later, so the overlay stays up
     * 3370 ms before it starts to leave.
     */
    private void showIncreasePointView(int point) {
        DebugLog.log(getClass().getSimpleName(), "showIncreasePointView");
        if (point < INCREASE_POINT_THRESHOLD) {
            mBinding.pointView.setPoint(point);
            mShownIncreasePointView = mBinding.pointView;
        } else {
            mBinding.animatedPointView.setPoint(point);
            mShownIncreasePointView = mBinding.animatedPointView;
        }

        Animation fadeInAnimation = AnimationUtils.loadAnimation(getContext(), AnimIds.fadeIn);
        fadeInAnimation.setDuration(130);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                DebugLog.log("fadeInAnimation", "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                DebugLog.log("fadeInAnimation", "onAnimationEnd");
                // The null check stops a fade-out from being scheduled when the overlay was hidden
                // mid fade-in.
                if (null != mShownIncreasePointView) {
                    // duration: 3,370ms
                    mHandler.postDelayed(mFadeOutIncreasePointViewRunnable, 3240);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                DebugLog.log("fadeInAnimation", "onAnimationRepeat");
            }
        });

        mShownIncreasePointView.setVisibility(View.VISIBLE);
        mShownIncreasePointView.startAnimation(fadeInAnimation);

        // Only the animated view has an extra animation to start alongside the fade-in.
        if (mShownIncreasePointView instanceof IncreasePointWithAnimationView) {
            ((IncreasePointWithAnimationView) mShownIncreasePointView).playAnimation();
        }
        mScreenLog.logScreen(Screen.INCREASE_POINT.getScreenInfo());
    }

    /**
     * Removes a not-yet-started icon animation and cancels one already running in the host.
     */
    private void cancelPontaPointIconAnimation() {
        mHandler.removeCallbacks(mStartPontaPointIconAnimationRunnable);
        mPontaPointIconListener.cancelPontaPointIconAnimation();
    }

    /*
     * 画面遷移系
     */
    @Override
    public void moveToCouponTrial() {
        mScreenChangeListener.onScreenChanged(CouponTabFragment.newInstance("from_sc_home"));
    }

    @Override
    public void moveToShortcutAllServices() {
        mScreenChangeListener.onReplaceFragment(ShortcutAllServicesFragment.newInstance(), true);
    }

    @Override
    public void moveToDailyMovie() {
        mScreenChangeListener.onReplaceFragment(DailyMovieFragment.newInstance(), true);

    }

    @Override
    public void moveToPlay(String paramURL) {
        mScreenChangeListener.onReplaceFragment(PlayWebViewFragment.newInstance(paramURL), true);

    }

    @Override
    public void moveToWebBrowser(String url) {
        UrlLauncher.openUrl(url, mActivity);
    }

    @Override
    public void moveToPontaCardWebView(String CardNumber) {
        mScreenChangeListener.onScreenChanged(PontaCardWebViewFragment.newInstance(CardNumber));
    }

    @Override
    public void moveToPontaStampCard(String url, NavigationType navigationType) {
        mScreenChangeListener.onScreenChanged(PontaCardWebViewFragment.newInstance(url, navigationType));
    }

    @Override
    public void moveToInstantWin(String url, boolean isShortcut) {
        // Remembered for onFinishGetIWJson; the page itself opens only after the presenter returns
        // the instant-win JSON.
        mIsAccessingShortcutIW = isShortcut;
        mIwPresenter.loadIwJson(url);
    }

    @Override
    public void moveToRankHistory(String url) {
        mScreenChangeListener.onReplaceFragment(RankHistoryFragment.newInstance(url), true);
    }

    @Override
    public void moveToRankMyself() {
        mScreenChangeListener.onReplaceFragment(RankMyselfFragment.newInstance(getClass().getSimpleName(), null),
                true);

    }

    @Override
    public void moveToIdConnectList(String callerName) {
        mScreenChangeListener.onReplaceFragment(IdConnectListFragment.newInstance(callerName), true);

    }

    @Override
    public void moveToPontaResearch(ResearchTargetPresenter.EntrySource entrySource) {
        mScreenChangeListener.onReplaceFragment(PontaResearchFragment.newInstance(entrySource), true);

    }

    @Override
    public void moveToGiftCodeInput(String code) {
        mScreenChangeListener.onReplaceFragment(
                GiftCodeInputFragment.newInstance(getClass().getSimpleName(), code), true);

    }

    @Override
    public void moveToInfoDetail(String id) {
        mScreenChangeListener.onScreenChanged(InfoFragment.newInstance(getClass().getSimpleName(), id));
    }

    @Override
    public void moveToOverseasWebView(String url) {
        mScreenChangeListener.onReplaceFragment(OverseasWebViewFragment.newInstance(url, false),
                true);
    }

    /**
     * Shortcuts load only after both the shortcut request and the research new-arrival request
     * have finished; each completion calls this, and the first one to finish returns early.
     */
    private void showShortcutIfNeed() {
        if (mIsProcessingGetShortcut || mIsProcessingGetPontaResearchNewArrival) {
            return;
        }
        mPresenter.loadShortcut();
    }

    /*
     * アニメーション系
     */
    @Override
    protected void onAddedBackstackChanged(boolean isTopFragment) {
        // When home is no longer on top the overlay and icon animation are stopped, the same as in
        // onPause.
        if (!isTopFragment) {
            hideIncreasePointView();
            cancelPontaPointIconAnimation();
        }
        super.onAddedBackstackChanged(isTopFragment);
    }

    @Override
    public void onFirstAnimationEnded() {
        ((PontaTabDrawerActivity) mActivity).hideTutorialBGImage();
    }

    @Override
    public void onLastFadeOutAnimationStart() {
        // Shows the scroll view as the tutorial's last fade-out begins.
        showSkeletonScreen();
    }

    /**
     * Example: amount 10 shows the overlay at 500 ms and starts the icon at 1000 ms; amount 30
     * shows the overlay at 500 ms and the icon at 670 ms. The runnable is stored so
     * hideIncreasePointView can cancel it.
     */
    @Override
    public void showIncreasePointViewWithPointIconAnimation(int amount) {
        mShowIncreasePointViewRunnable = () -> showIncreasePointView(amount);
        mHandler.postDelayed(mShowIncreasePointViewRunnable, 500);

        long pontaPointIconAnimationDelay;
        if (amount < INCREASE_POINT_THRESHOLD) {
            pontaPointIconAnimationDelay = 500 + 500;
        } else {
            pontaPointIconAnimationDelay = 500 + 170;
        }
        mHandler.postDelayed(mStartPontaPointIconAnimationRunnable, pontaPointIconAnimationDelay);
    }

    /*
     * 通信系
     */

    @Override
    public void onErrorGetInfoIdListApiRequest() {
        // While isBarcodeOn() is true the flag stays raised and completion is not checked.
        if (isBarcodeOn()) return;

        mIsProcessingGetInfoIdListApiRequest = false;
        onFinishProcess();
    }

    @Override
    public void onFinishGetInfoIdListApiRequest(boolean isActivate) {
        // Both the success callback and onInfoObtained end in the same flag handling.
        onInfoObtained(isActivate);
    }

    @Override
    public void onInfoObtained(boolean gotInfo) {
        super.onInfoObtained(gotInfo);
        // The base class processes the info first; the barcode check here only skips the flag and
        // completion step.
        if (isBarcodeOn()) return;

        mIsProcessingGetInfoIdListApiRequest = false;
        onFinishProcess();
    }

    @Override
    public void getDisposableOnSubscribeApi(Disposable disposable) {
        // Subscriptions collected here are the ones reached by the mCompositeDisposable.clear() call
        // in the timeout and in disposeApiConnections.
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void getDisposableOnSubscribeApiForSyncDecrypt(Disposable disposable) {
        // Goes to the same composite as getDisposableOnSubscribeApi, so timeout and disposal
        // cancel decrypt calls too.
        mCompositeDisposable.add(disposable);
    }

    /**
     * Shared by all AppDriver rows and reset only in showAppDriverList, so a top edge seen on one
     * row and a bottom edge seen on another together meet the test.
     */
    private boolean mIsVisibleAppDriverBottomAtLeastOnce = false;
    private boolean mIsVisibleAppDriverTopAtLeastOnce = false;

    /**
     * Runs on scroll and once after showAppDriverList lays out. It compares on-screen coordinates
     * of each attached AppDriver row with the list's visible band, records which edges were seen,
     * and reports a viewable impression for any row with an edge visible once both edges have been
     * seen.
     */
    private void detectAppDriverItem() {
        if (mBinding == null) return;
        if (mBinding.recyclerView == null) return;

        LinearLayoutManager layoutManager = (LinearLayoutManager) mBinding.recyclerView.getLayoutManager();
        if (mGroupieAdapter == null) return;
        if (mAppDriverSection == null) return;
        if (layoutManager == null) return;
        if (mAppDriverSection.getItemCount() == 0) return;

        int[] viewLocation = new int[2];
        mBinding.recyclerView.getLocationOnScreen(viewLocation);
        int recyclerTop = viewLocation[1];                  // RecyclerViewの上端
        // The bottom navigation height is removed from the band. Example: list top 200, height
        // 1600, navigation 150 gives a band of 200 to 1650.
        int recyclerBottom = recyclerTop + mBinding.recyclerView.getHeight()
                - ((BaseTabDrawerActivity) mActivity).getBottomNavigationViewHeight();  // 表示領域bottom

        // 表示されている各AppDriverItemを振り返って判定処理
        for (int childCnt = 0; childCnt < layoutManager.getChildCount(); childCnt++) {
            View child = layoutManager.getChildAt(childCnt);
            if (child != null) {
                int childPosition = mBinding.recyclerView.getChildAdapterPosition(child);
                if (childPosition != RecyclerView.NO_POSITION) {
                    Item item = mGroupieAdapter.getItem(childPosition);
                    if (item instanceof AppDriverCampaignItem) {
                        int[] childViewLocation = new int[2];
                        child.getLocationOnScreen(childViewLocation);
                        int top = childViewLocation[1];     // 上端
                        int bottom = top + child.getHeight();

                        // Continuing the example, a row with top 1500 and height 300 ends at 1800:
                        // only its top edge is inside the band. After a scroll to top 1300, bottom
                        // 1600, both edges are in and the impression is reported.
                        boolean isBottomVisible = (recyclerTop <= bottom && bottom <= recyclerBottom); // 下端が含まれている
                        boolean isTopVisible = (recyclerTop <= top && top <= recyclerBottom);    // 上端が含まれている

                        if (isBottomVisible) {
                            mIsVisibleAppDriverBottomAtLeastOnce = true;
                        }
                        if (isTopVisible) {
                            mIsVisibleAppDriverTopAtLeastOnce = true;
                        }
                        if (isBottomVisible || isTopVisible) {
                            // Once both flags are set, every later scroll with an edge of an
                            // AppDriver row in the band calls trackViewableImpression again for
                            // that row.
                            if (mIsVisibleAppDriverBottomAtLeastOnce && mIsVisibleAppDriverTopAtLeastOnce) {
                                // 1回でもAppDriverItemのbottom, topが表示された場合、Viewableインプレッションを計測
                                AppDriverCampaignItem appDriverItem = (AppDriverCampaignItem) item;
                                mPresenter.trackViewableImpression(appDriverItem.getViewableImpressionUrl());
                            }
                        }
                    }
                }
            }
        }
    }

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            detectAppDriverItem();
        }
    };

    @Override
    public void onFinishMaintenanceNoticeAccess() {
        // Lets the next onResume get past the maintenance wait.
        mIsProcessingGetMaintenanceNoticeJson = false;
    }

    @Override
    public void showLoading() {
        // Call the base class directly, skipping this class's onFinishAccess override and its
        // all-flags check.
        super.onStartAccess(true);
    }

    @Override
    public void hideLoading() {
        super.onFinishAccess(true);
    }

    /**
     * One of the routes that ends the profile step: profile status is checked, then the flag is
     * cleared and completion evaluated.
     */
    @Override
    public void onFinishAppUser() {
        mPresenter.checkProfileStatus(getContext());
        mIsProcessingGetProfileAndDecryptPidAndAppUser = false;
        onFinishProcess();
    }

    @Override
    public void onCompleteGetProfileProcess() {
        mPresenter.onProfileCompleted();
    }

    /**
     * Pushes the profile values to the listener first. The profile flag is cleared here only when
     * isAppUserApiFinished and isGetPontaPidFinished are both false, and status is checked only
     * when all three booleans are false. Example: (false, false, false) clears the flag, checks
     * status and goes on; (true, false, false) keeps the flag for onFinishAppUser or
     * onErrorDecryptDataKey.
     */
    @Override
    public void onFinishGetProfile(String pontaPoint, boolean pimFlag, boolean isCardless, boolean isAppUserApiFinished, boolean isDecryptDataKeyFinished, boolean isGetPontaPidFinished) {
        mGetProfileListener.onPontaPointObtained(pontaPoint);
        mGetProfileListener.onPIMflagObtained(pimFlag);
        mGetProfileListener.onCardlessObtained(isCardless);
        mGetProfileListener.onProfileObtained();

        if (!isAppUserApiFinished && !isGetPontaPidFinished) {
            mIsProcessingGetProfileAndDecryptPidAndAppUser = false;
        }

        if (!isAppUserApiFinished && !isDecryptDataKeyFinished && !isGetPontaPidFinished) {
            mPresenter.checkProfileStatus(getContext());
        }

        mPresenter.updateResearchState(mIsProcessingGetPontaResearchNewArrival);

        // When isDecryptDataKeyFinished is true or a barcode is on, the Koruli load and the
        // completion check are skipped.
        if (isDecryptDataKeyFinished || isBarcodeOn()) return;

        // The au-login Koruli request skipped in doDisplayProcess is started here, after the
        // profile is known.
        if (mIsAuLogin) {
            mKoruliAdPresenter.loadAd(KoruliAdSetting.KoruliAdKey.HOME);
        }

        onFinishProcess();
    }

    @Override
    public void onFinishGetProfileOnBarcode() {
        mGetProfilePresenter.notifyGetProfileResult(true, false);
    }

    /**
     * Clears the profile flag so a decrypt failure does not block the end of loading, then checks
     * profile status.
     */
    @Override
    public void onErrorDecryptDataKey() {
        mIsProcessingGetProfileAndDecryptPidAndAppUser = false;
        onFinishProcess();
        mPresenter.checkProfileStatus(getContext());
    }

    @Override
    public void onFinishDecryptDataKey() {
        mGetProfileListener.onPidObtained();
    }

    @Override
    public void onGpaSettingObtained(GpaSettingJson gpaSettingJson) {
        // Success and failure both clear the GPA flag after the base class handles the result, so
        // either ends this step.
        super.onGpaSettingObtained(gpaSettingJson);
        mIsProcessingGetGpaSetting = false;
        onFinishProcess();
    }

    @Override
    public void onGpaSettingFailure() {
        super.onGpaSettingFailure();
        mIsProcessingGetGpaSetting = false;
        onFinishProcess();
    }

    @Override
    public void sendIWJsonErrorLog(boolean errorIsNoUrl) {
        AnalyticsLogger.getInstance().logNoIwUrlError(this, errorIsNoUrl);
    }

    /**
     * Swaps the affiliate list for a placeholder image on the main thread; the flag is cleared on
     * the calling thread, so completion may be evaluated before the swap runs.
     */
    @Override
    public void onErrorGetAffiliateInfo() {
        AppUtils.runOnMainThread(() -> {
            mAffiliateSection.clear();
            mAffiliateSection.add(new ImageItem(PointCategory.BONUSPARK));
        });

        mIsProcessingGetAffiliate = false;
        onFinishProcess();
    }

    @Override
    public void onFinishGetAffiliateInfo() {
        mIsProcessingGetAffiliate = false;
        onFinishProcess();
    }

    @Override
    public void onErrorGetCampaignInfo() {
        // Same pattern as the affiliate error: a campaign placeholder image on the main thread,
        // then the flag is cleared.
        AppUtils.runOnMainThread(() -> {
            mCampaignSection.clear();
            mCampaignSection.add(new ImageItem(PointCategory.CAMPAIGN));
        });

        mIsProcessingGetCampaign = false;
        onFinishProcess();
    }

    @Override
    public void onFinishGetCampaignInfo() {
        mIsProcessingGetCampaign = false;
        onFinishProcess();
    }

    @Override
    public void onErrorGetAdInfo(String s) {
    }

    /**
     * Clears the Koruli flag, then empties both ad rows on the main thread so no old images
     * remain.
     */
    @Override
    public void onErrorGetOpeSetting() {
        mIsProcessingGetKourliAd = false;
        AppUtils.runOnMainThread(() -> {
            mKoruliAdCarouselItem.release();
            mKoruliAdHomeCenterItem.clearImages();
        });
        onFinishProcess();
    }

    /**
     * The key filter is a regex, so crm3 passes and so does a key with repeated m such as crmm3;
     * keys are sorted as strings. The carousel is attached only when a value in the list is
     * non-null, otherwise released. The center item gets the whole map, and the flag is cleared
     * only after both rows are updated.
     */
    @Override
    public void onFinishGetKoruliAd(Map<String, KoruliAdImage> adMap) {
        // crm1~crm5 を取り出してキー順にソートし carouselItemへ渡す
        List<KoruliAdImage> displayImageList = adMap.entrySet().stream()
                .filter(keyValue -> keyValue.getKey().matches("crm+[1-5]"))
                .sorted(Map.Entry.comparingByKey())
                .map(Map.Entry::getValue)
                .collect(Collectors.toList());

        // carouselは画像があるときのみ表示する
        if (displayImageList.stream().anyMatch(image -> image != null)) {
            // Image load errors go to onComplete, which is empty, so a failed image neither
            // retries nor affects the flags.
            KoruliAdAdapter koruliAdTarget = new KoruliAdAdapter(displayImageList,
                    new KoruliAdImageView.AdEventListener() {
                        @Override
                        public void onErrorLoadImage() {
                            onComplete();
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onAppLink(String url) {
                            moveToAppLink(url);
                        }
                    },
                    instantWinUrl -> mIwPresenter.loadIwJson(instantWinUrl),
                    stampCardUrl -> moveToPontaStampCard(stampCardUrl, NavigationType.KORULI)
            );
            // Instant-win taps from the carousel go straight to mIwPresenter without setting
            // mIsAccessingShortcutIW, so onFinishGetIWJson does not log them as shortcut taps.
            mKoruliAdCarouselItem.attach(koruliAdTarget, mHandler);
        } else {
            mKoruliAdCarouselItem.release();
        }

        KoruliAdImageView.AdEventListener crm0Listener =
                new KoruliAdImageView.AdEventListener() {
                    @Override
                    public void onErrorLoadImage() {
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        // 無視
                    }

                    @Override
                    public void onAppLink(String url) {
                        moveToAppLink(url);
                    }
                };
        mKoruliAdHomeCenterItem.setImages(adMap,
                crm0Listener,
                stampCardUrl -> moveToPontaStampCard(stampCardUrl, NavigationType.KORULI)
        );

        mIsProcessingGetKourliAd = false;
        onFinishProcess();
    }

    @Override
    public void onFinishGetAdInfo(String s, KoruliAdImage koruliAdImage) {
    }

    @Override
    public void onFinishGetAdPosition(List<KoruliAdItem> list) {
    }

    /**
     * Keeps a reference to the item so later Koruli callbacks can attach or release images in
     * place without rebuilding the adapter.
     */
    private void createTopAd() {
        mKoruliAdCarouselItem = new CarouselItem();
        mGroupieAdapter.add(mKoruliAdCarouselItem);
    }

    private void createCenterAd() {
        mKoruliAdHomeCenterItem = new AdImageTripleItem();
        mGroupieAdapter.add(mKoruliAdHomeCenterItem);
    }

    /**
     * Builds a four-column grid. With itemWidth = screen width minus 8 dp: if four standard items
     * fit, the spare width is split into equal left and right margins per item, otherwise the item
     * size shrinks to a quarter. Example: 1059 px usable and 240 px items gives (1059 - 960) / 8 =
     * 12 px by integer division; with 280 px items, 1120 does not fit, so each becomes 1059 / 4 =
     * 264 px with no margin.
     */
    private NestedGridAdapter createShortcutGridItem(List<ShortcutItem> shortcutList) {
        GroupieAdapter shortcutListAdapter = new GroupieAdapter();

        int screenWidth = AppUtils.getScreenWidthPx(getActivity());
        int cardMargin = AppUtils.dpToPx(8.0f, getContext());
        int horizontalMargin = 0;           // 左右マージン
        int verticalMargin = cardMargin;    // 上下マージン
        int itemWidth = screenWidth - cardMargin;   // アイテム全体の幅

        int COLUMN_COUNT = 4;
        int itemSize = getResources().getDimensionPixelSize(DimenIds.shortcutItemSize);
        if (itemWidth > itemSize * COLUMN_COUNT) {
            // 右余り領域が存在する場合
            // 余り領域を各アイテムの左右に等分割する
            horizontalMargin = (itemWidth - itemSize * COLUMN_COUNT)/(2 * COLUMN_COUNT);
        } else {
            // ない場合 itemSizeを均等分割した幅にする
            itemSize = itemWidth / COLUMN_COUNT;
        }

        for (int i = 0; i < shortcutList.size(); i++) {
            // The index is copied into a final local so each click handler logs its own position.
            final int index = i;
            shortcutListAdapter.add(new ProductCardItem(shortcutList.get(i),
                    itemSize,
                    generatedShortcutItem -> {
                        // Blank items neither log nor forward a click.
                        if (!generatedShortcutItem.isBlank()) {
                            mOperationLog.logSelectWithIndex(ScreenRoute.SC.getRoute(), index, generatedShortcutItem.getText());
                            mPresenter.onShortcutClick(generatedShortcutItem, this.getClass().getName(), getContext());
                        }
                    }));
        }

        final int marginH = horizontalMargin;
        final int marginV = verticalMargin;
        RecyclerView.ItemDecoration margin = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Items get the computed side margins and the 8 dp top margin, with nothing below.
                outRect.set(marginH, marginV, marginH, 0);
            }
        };

        NestedGridAdapter gridItem = new NestedGridAdapter(shortcutListAdapter,
                                                           COLUMN_COUNT,
                                                           margin,
                                                           true);

        return gridItem;
    }

    @Override
    public void setShortcutLayout(List<ShortcutItem> shortcutList) {
        // Each call builds a new section and appends it at the current end of the adapter, and the
        // field then refers only to the newest one.
        mShortcutSection = new Section();
        mShortcutSection.add(createShortcutGridItem(shortcutList));
        mShortcutSection.setFooter(new DividerItem(DividerItem.SpacerSize.LARGER_THAN_SMALL));

        mGroupieAdapter.add(mShortcutSection);
    }

    @Override
    public void showShortcut(List<ShortcutItem> shortcutList) {
        // Needs setShortcutLayout to have run first, since mShortcutSection is created there; the
        // swap is posted to the handler.
        mHandler.post(() -> {
            mShortcutSection.clear();
            mShortcutSection.add(createShortcutGridItem(shortcutList));
        });
    }

    @Override
    public void showAffiliateList(final List<AffiliateItem> affiliates) {

        GroupieAdapter affiliateListAdapter = new GroupieAdapter();
        // The index reported is indexOf, the first position of an equal element in the list, not
        // necessarily the tapped row's position.
        AffiliateClickHandler listener = affiliate -> {
            mPresenter.onAffiliateClick(affiliate.targetUrl, affiliates.indexOf(affiliate), affiliate.title);
            mPresenter.trackAffiliateTap(affiliate.targetUrl);
        };

        for (AffiliateItem affiliate : affiliates) {
            // Point-incentive entries use the banner layout, all others the card layout.
            if (affiliate.isIncentiveTypePoint()) {
                affiliateListAdapter.add(new AffiliateBannerItem(affiliate, listener));
            } else {
                affiliateListAdapter.add(new AffiliateCardItem(affiliate, listener));
            }
        }
        // Rows are built on the calling thread; only the section swap runs on the main thread.
        HorizontalListItem affiliateListItem = new HorizontalListItem(affiliateListAdapter);
        AppUtils.runOnMainThread(() -> {
            mAffiliateSection.clear();
            mAffiliateSection.add(affiliateListItem);
        });
    }

    /**
     * Starts with an empty horizontal list between the header and the more button, so the section
     * holds its place until showAffiliateList or the error placeholder replaces the content.
     */
    private void showAffiliateCarousel() {
        GroupieAdapter affiliateListAdapter = new GroupieAdapter();
        HorizontalListItem affiliateListItem = new HorizontalListItem(affiliateListAdapter);
        mAffiliateSection = new Section();
        mAffiliateSection.setHeader(new TextItem(getString(StringIds.affiliateSectionTitle)));
        mAffiliateSection.add(affiliateListItem);
        mAffiliateSection.setFooter(new ButtonItem(getString(StringIds.affiliateMoreButton),
                        2000L,
                        view -> {
                            mPresenter.trackAffiliateMoreTap();
                            mPresenter.openAffiliateList(this.getClass().getName());
                        }
                )
        );

        mGroupieAdapter.add(mAffiliateSection);
    }

    /**
     * An empty section reserves the AppDriver position in the adapter; onResume clears it and
     * showAppDriverList fills it.
     */
    private void showAppDriver() {
        mAppDriverSection = new Section();
        mGroupieAdapter.add(mAppDriverSection);
    }

    @Override
    public void showAppDriverList(List<AppDriverResponseItem> appDriverResponse) {
        // Returns when the view is gone, since the layout pass below needs the binding.
        if (mBinding == null) return;
        if (mBinding.recyclerView == null) return;

        // Layout is a divider, then each campaign followed by a divider, then a MAX spacer; two
        // campaigns give six rows.
        mAppDriverSection.clear();
        mAppDriverSection.add(new DividerItem(DividerItem.SpacerSize.MIDDLE, ColorIds.divider));

        for (AppDriverResponseItem appDriverItem : appDriverResponse) {
            mAppDriverSection.add(new AppDriverCampaignItem(
                    appDriverItem,
                    url -> {
                        mAppDriverSdkLog.logCallEvent(AppDriverEventLogger.AppDriverEvent.AD_CLICK);
                        UrlLauncher.openUrl(url, mActivity);
                    }));
            mAppDriverSection.add(new DividerItem(DividerItem.SpacerSize.MIDDLE, ColorIds.divider));
        }
        mAppDriverSection.add(new DividerItem(DividerItem.SpacerSize.MAX));

        // recyclerView描画後に実行ための処理
        mIsVisibleAppDriverBottomAtLeastOnce = false;
        // Both visibility flags restart for the new list before the first detection pass.
        mIsVisibleAppDriverTopAtLeastOnce = false;
        mBinding.recyclerView.post(() -> detectAppDriverItem());    // Viewが有効でないと取得できない（recyclerViewの絶対座標など分からない）
    }

    @Override
    public void hideAppDriver() {
        mAppDriverSection.clear();
    }

    /**
     * キャンペーン情報表示
     */
    @Override
    public void showCampaignList(final List<CampaignItem> campaignList) {
        // Only the last campaign gets true as its second argument; with three campaigns that is
        // index 2. Each click reports its index and title.
        mCampaignSection.clear();
        for (int i = 0; i < campaignList.size(); i++) {
            final int index = i;
            mCampaignSection.add(new CampaignItem2(campaignList.get(i),
                    i == (campaignList.size() - 1),
                    url -> mPresenter.onCampaignClick(url, index, campaignList.get(index).getTitle())));
        }
    }

    /**
     * Creates the campaign section with its header and more button and appends it after the
     * AppDriver section.
     */
    private void showCampaign() {
        mCampaignSection = new Section();
        mCampaignSection.setHeader(new TextItem(getString(StringIds.campaignSectionTitle)));
        mCampaignSection.setFooter(new ButtonItem(getString(StringIds.campaignMoreButton),
                        32,
                        2000L,
                        view -> {
                            mPresenter.trackCampaignMoreTap();
                            mPresenter.openCampaignList(this.getClass().getSimpleName());
                        }
                )
        );

        mGroupieAdapter.add(mCampaignSection);
    }

    private void showTutorialDialog() {
        // A new dialog replaces the stored reference, which onResume reads through mTutorialDialog
        // == null.
        mTutorialDialog = TutorialDialog.newInstance();
        mTutorialDialog.showDialog(getChildFragmentManager());
    }

    public void dismissTutorialDialog() {
        // Does nothing when no tutorial dialog was created or restored.
        if (mTutorialDialog != null) {
            mTutorialDialog.dismiss();
        }
    }

    // TutorialDialog dismiss終了時
    @Override
    public void onDismissAnimationEnd() {
        // When a dismiss animation ends, a new tutorial dialog is shown.
        showTutorialDialog();
    }

    // TutorialDialog dismiss開始時
    @Override
    public void onDismissAnimationStart() {
        ((PontaTabDrawerActivity) mActivity).showTutorialBGImage();
    }

    // BarcodeDialog から Infoの履歴
    @Override
    public void moveToInfoFromBarcodeDialog() {
        super.moveToInfoFromBarcodeDialog();
    }

    // TutorialDialog dismiss
    @Override
    public void onDismiss() {
        // Once the tutorial is dismissed the full home load starts.
        doDisplayProcess();
    }

    /*
     * エラー系
     */

    @Override
    public void onVTKTExpired() {
        // Clears only the profile flag and finishes the profile presenter, without evaluating
        // completion, before a token refresh or login.
        mIsProcessingGetProfileAndDecryptPidAndAppUser = false;
        mGetProfilePresenter.finishGetProfile();
        getLoginAuManager().startRefreshOrLogin(mActivity);
    }

    @Override
    public void onVTKTExpiredOnBarcodeForAuPay(boolean isAuPay) {
        super.onVTKTExpiredOnBarcodeForAuPay(isAuPay);
    }

    @Override
    public void onVTKTExpiredOnBarcode() {
        getLoginAuManager().startRefreshOrLogin(mActivity);
    }

    @Override
    public void onErrorShortcutProcess() {
        // A shortcut failure is treated as a communication error, which through onError cancels
        // every request still running.
        onError(ErrorCodeMapper.ResultCode.COMMUNICATION_LOGGED_IN);
    }

    @Override
    public void onFinishShortcutProcess() {
        // Shortcut completion clears its flag, loads shortcuts if research also finished, then
        // checks overall completion.
        mIsProcessingGetShortcut = false;
        showShortcutIfNeed();
        onFinishProcess();
    }

    @Override
    public void onError(ErrorCodeMapper.ResultCode resultCode) {
        // The base class handles the error first; then all requests are cancelled, flags cleared,
        // the scroll view hidden and the load trace stopped.
        super.onError(resultCode);
        disposeApiConnections(true);
        PerfTraceManager.getInstance().stopTrace(PerfTraceManager.PerfTraceName.HOME_KORULI_AD_LOAD);
    }

    @Override
    public void onErrorGetIWJson(boolean errorIsNoUrl) {
        // Ends the access without hiding the error view, then shows one of two toasts chosen by
        // errorIsNoUrl on the main thread.
        onFinishAccess(false);
        AppUtils.runOnMainThread(() -> {
            if (errorIsNoUrl) {
                Toast.makeText(mActivity, getResources().getText(StringIds.instantWinNoUrlError), Toast.LENGTH_SHORT)
                     .show();
            } else {
                Toast.makeText(mActivity, getResources().getText(StringIds.instantWinError), Toast.LENGTH_SHORT)
                     .show();
            }
        });
    }

    @Override
    public void onFinishGetIWJson(String instantWinUrl) {
        // A blank URL ends the access with no navigation and leaves mIsAccessingShortcutIW as it
        // was.
        if (AppUtils.isBlank(instantWinUrl)) {
            onFinishAccess(false);
            return;
        }

        // The flag is reset after logging so a later non-shortcut instant win is not logged as
        // one.
        if (mIsAccessingShortcutIW) {
            mPresenter.logInstantWin(getClass().getSimpleName(), instantWinUrl);
            mIsAccessingShortcutIW = false;
        }

        mScreenChangeListener.onScreenChanged(PontaCardWebViewFragment.newInstance(instantWinUrl));
        mScreenLog.logScreenWithUrl(Screen.INSTANT_WIN.getScreenInfo(), instantWinUrl);
    }

    @Override
    public void logoutOnBarcode() {
        super.logoutOnBarcode();
    }

    @Override
    public void onFinishGetPontaResearchNewArrival() {
        // Completion of the research request also gates shortcut loading via showShortcutIfNeed.
        mIsProcessingGetPontaResearchNewArrival = false;
        showShortcutIfNeed();
        onFinishProcess();
    }

    @Override
    public void onFailedTransition() {
        // A failed transition and the error retry button both restart the whole home load.
        doDisplayProcess();
    }

    @Override
    public void moveToAppLinkFromCampaign(String url) {
        moveToAppLink(url);
    }

    @Override
    public void onKoruliAdToAppLink(String url) {
        moveToAppLink(url, BarcodeDialogFragment.class);
    }

    @Override
    public void moveToMaintenanceNotice(MaintenanceJsonResponse.MaintenanceType maintenanceType) {
        // Dismisses the tutorial before the maintenance screen opens.
        dismissTutorialDialog();
        super.moveToMaintenanceNotice(maintenanceType);
    }

    @Override
    public void errBtnRetry() {
        doDisplayProcess();
    }

    @Override
    public void errBtnDefault() {
        // do nothing
    }

    /**
     * Dismisses the loading dialog only when all eight flags are clear, so an instant-win or
     * loading access ending mid-load does not hide the home loading indicator. After that it stops
     * when mContents is null; otherwise it dismisses the error view if asked and marks access
     * finished.
     */
    @Override
    public void onFinishAccess(boolean dismissError) {
        if (isAllApiFinished()) {
            dismissLoadingDialog();
        }

        if (null == mContents) return;
        if (dismissError) {
            dismissErrorView();
        }

        mScreenChangeListener.contextControlOnAccessFinished();
        isAccessing = false;
    }

    @Override
    protected void sendShowLogFromMaintenanceNotice() {
        // Logs the home screen show under this class name when the maintenance notice path asks
        // for it.
        mPresenter.logScreenShow(getClass().getName());
    }
}
