/*
 * Runs a daily-stamp screen where a tap on the action button plays an AppLovin MAX rewarded video,
 * and an ArutanaHelper ad may also be shown after a short delay. DailyMoviePresenter drives the
 * screen by calling the CampaignStampView methods here, and the fragment sends button taps, ad
 * callbacks and lifecycle events back to it. All delayed work goes through one mHandler: the 700
 * ms ad runnable, the 7500 ms load timeout and the 1500 ms review runnable. onPause and
 * onAddedBackstackChanged cancel that work, and onResume asks the presenter's flags to decide what
 * to restart. For MAX, showOrLoadMaxAd either shows a ready ad or loads one; onAdLoaded then calls
 * showMaxAd, and onAdHidden resumes the watch flow and preloads the next ad.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ArutanaEventLogger;
import analytics.MaxEventLogger;
import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import app.binding.DailyMovieBinding;
import app.callback.CampaignStampView;
import app.common.Screen;
import app.common.ScreenRoute;
import app.common.TaggedEvent;
import app.dialog.MessageDialogFragment;
import app.login.LinkTouchMethod;
import app.presenter.DailyMoviePresenter;
import app.res.R;
import com.google.android.play.core.review.ReviewManager;
import app.util.AppUtils;
import app.util.ArutanaHelper;
import app.util.CampaignImageLoader;
import app.util.ErrorCodeMapper;
import app.util.NetworkUtils;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.HandlerCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManagerFactory;

import io.norsavex.arutana.ArutanaErrorCode;

import java.util.LinkedList;

import jp.zenrador.myponta.presentation.activity.BaseTabDrawerActivity;
import jp.zenrador.myponta.presentation.view.DailyMovieTopView;

/**
 * Serves as the presenter's view, as the top view's image listener, and as the MAX listener while
 * a user-started watch is in progress.
 */
public class DailyMovieFragment extends BaseFragment implements
        CampaignStampView, DailyMovieTopView.ImageListener, MaxRewardedAdListener {

    /**
     * These fields are package-private so that DailyMovieFragment_MembersInjector can assign them;
     * they stay unset until injection.
     */
    DailyMoviePresenter mPresenter;
    ScreenOperationLogger mOperationLog;
    ScreenViewLogger mScreenLog;
    MaxEventLogger mMaxSdkLog;
    ArutanaEventLogger mArutanaSdkLog;

    private DailyMovieBinding mBinding;

    /**
     * Created lazily by initMaxRewardedAdIfNeed for the presenter's first ad spot id;
     * destroyMaxRewardedAdIfNeed sets it back to null, so check it before use.
     */
    private MaxRewardedAd mMaxRewardedAd;
    /**
     * Created together with the fragment. initArutanaHelper loads it in onCreate, and it is paused
     * and resumed along with the fragment.
     */
    private ArutanaHelper mArutanaHelper = new ArutanaHelper();

    public static DailyMovieFragment newInstance() {
        return new DailyMovieFragment();
    }

    /**
     * 端末のBackボタンが押されたときのcallback
     */
    private final OnBackPressedCallback mBackButtonCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {

            // The callback stays enabled during the au auth login process, so returning early
            // consumes the back press: the screen neither pops nor reaches the presenter.
            if (isInAuAuthLoginProcess()) {
                return;
            }
            mPresenter.moveToBack();
        }
    };

    @Override
    int getLayoutId() {
        return R.layout.f_daily_movie;
    }

    @Override
    String getToolbarTitle() {
        return getString(R.string.menu_daily_movie);
    }

    /**
     * showArutanaAd posts this runnable. setAdShown(false) first clears the re-show flag that
     * onPause may have set. A received ad is shown at once. An ad still loading gets a loading
     * view plus the 7500 ms timeout. After a failed load, nothing happens.
     */
    private Runnable mArutanaAdRunnable = () -> {

        if (checkTopFragment() && isResumed()) {
            mPresenter.setAdShown(false);
            if (mArutanaHelper.isAdReceived()) {
                mArutanaHelper.showAd();
            } else if (!mArutanaHelper.isMovieFailed()) {
                onStartAccess(true);
                setLoadArutanaAdTimeOut();
            }
        }
    };

    /**
     * Posted 1500 ms after requestAppReview. Logging and resetDailyMovieCount run only when the
     * review flow request succeeds; a failed request does nothing.
     */
    private Runnable mAppReviewRunnable = () -> {
        ReviewManager reviewHelper = ReviewManagerFactory.create(getContext());
        Task<ReviewInfo> task = reviewHelper.requestReviewFlow();
        task.addOnCompleteListener(task2 -> {
            if (task2.isSuccessful()) {
                ReviewInfo reviewInfo = task2.getResult();
                reviewHelper.launchReviewFlow(mActivity, reviewInfo);
                mPresenter.logPageEvent(getClass().getSimpleName());
                mPresenter.resetDailyMovieCount();
            }
        });
    };

    /**
     * Removes the loading view if neither Arutana callback arrives within 7500 ms; both callbacks
     * remove this runnable before they do their own work.
     */
    private Runnable mLoadArutanaAdTimeOutRunnable = () -> onFinishAccess(true);

    private void setLoadArutanaAdTimeOut() {
        mHandler.postDelayed(mLoadArutanaAdTimeOutRunnable, 7500L);
    }

    @Override
    protected boolean isOutputLogOnResume() {
        // While the au auth process runs and the token fetch has not failed, the screen is not
        // logged on resume.
        if (BaseFragment.isInAuAuthProcess && !isGetAuthTokenFailed()) {
            return false;
        }

        return super.isOutputLogOnResume();
    }

    @Override
    protected void onAddedBackstackChanged(boolean isInTop) {
        // Once another screen covers this one, the pending review and ad runnables are cancelled
        // and any ad on screen is dismissed, so none of them show over the new screen.
        if (!isInTop) {
            mHandler.removeCallbacks(mAppReviewRunnable);
            mHandler.removeCallbacks(mArutanaAdRunnable);
            mArutanaHelper.dismissAd();
        }
        super.onAddedBackstackChanged(isInTop);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初期化
        mHandler = new Handler();

        // Needs the injected presenter and Arutana logger, which DaggerFragment injects in
        // onAttach, before this point.
        initArutanaHelper();
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Arutana state in the presenter is reset each time the view is rebuilt.
        mPresenter.clearArutanaState();

        // 端末BackButtonのListenerを設定
        requireActivity().getOnBackPressedDispatcher()
                .addCallback(getViewLifecycleOwner(), mBackButtonCallback);


        mBinding = DailyMovieBinding.bind(v.findViewById(R.id.container));

        mPresenter.setView(this);
        mPresenter.setAccessListener(this);
        mBinding.topView.setListener(this);

        mBinding.movieCaptionText.setText(AppUtils.fromHtml(getString(R.string.daily_movie_text_link)));
        LinkTouchMethod linkTouchMethod = new LinkTouchMethod();
        // Any link in the caption opens point history; the clicked url is ignored.
        linkTouchMethod.setOnLinkClickListener((linkView, url) -> mPresenter.openPointHistory());
        mBinding.movieCaptionText.setMovementMethod(linkTouchMethod);


        // Matches the device back callback, including the au auth login guard, so that toolbar
        // back and device back act the same.
        mToolbarBackButtonListener = view -> {

            if (isInAuAuthLoginProcess()) {
                return;
            }
            mPresenter.moveToBack();
        };

        // Logs the stamp status and the selection, then hands off to the presenter while the
        // network is up; offline, the error flow runs with the current MAX ad unit id.
        mBinding.actionButton.setOnClickListener(view -> {

            mPresenter.logStampStatus();

            mOperationLog.logSelect(ScreenRoute.VIDEO_START.getRoute());

            if (NetworkUtils.isNetworkAvailable(mActivity)) {
                mPresenter.showOrLoadMaxAd();
            } else {
                int noNetworkErrorCode = -1009;
                mPresenter.handleErrorCode(noNetworkErrorCode, mMaxRewardedAd.getAdUnitId()); // Force "No Network" Error flow
            }
        });

        // The presenter's onResume runs once per view creation. clearNotificationsIfTarget
        // receives whether this fragment is on top and whether this is a fresh creation, meaning
        // savedInstanceState is null.
        mPresenter.onResume();
        mPresenter.clearNotificationsIfTarget(checkTopFragment(), savedInstanceState == null);

        setHasOptionsMenu(true);

        return v;
    }

    @Override
    public void onDestroyView() {
        // The MAX ad is destroyed before super.onDestroyView, and mBinding is cleared last;
        // initMaxSdkAndLoadAd checks mBinding so that a late SDK init callback does not start a
        // load.
        mPresenter.release();
        mPresenter.clearAccessListener();

        mBackButtonCallback.remove();
        destroyMaxRewardedAdIfNeed();

        super.onDestroyView();

        mBinding = null;
    }

    @Override
    public void onPause() {
        // The ad is marked for re-display only if Arutana is loaded, no review is pending, and
        // either a load is still running or a received ad was held back by a stamp update or by a
        // queued mArutanaAdRunnable.
        if (mArutanaHelper.isLoaded() && !mPresenter.isAppReviewRequested() && (mArutanaHelper.isLoading() || (mArutanaHelper.isAdReceived() && (mPresenter.isAddingStamp() || HandlerCompat.hasCallbacks(mHandler, mArutanaAdRunnable))))) {
            // 表示待ちの広告があれば、復帰時に表示し直す
            mPresenter.setAdShown(true);
        }
        // These runnables are cancelled because they must not fire while the screen is paused. A
        // pending timeout is run early through onFinishAccess so that the loading view does not
        // stay after resume.
        mHandler.removeCallbacks(mAppReviewRunnable);
        mHandler.removeCallbacks(mArutanaAdRunnable);
        if (HandlerCompat.hasCallbacks(mHandler, mLoadArutanaAdTimeOutRunnable)) {
            mHandler.removeCallbacks(mLoadArutanaAdTimeOutRunnable);
            onFinishAccess(true);
        }
        super.onPause();
        mArutanaHelper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The helper resumes before any branch below, including the early return for the au auth
        // process.
        mArutanaHelper.onResume();

        if (isOutputLogOnResume()) {
            mScreenLog.logScreen(Screen.DAILY_MOVIE.getScreenInfo());
        }

        // During the au auth process, the screen moves to the login fragment and every stamp and
        // ad restart below is skipped.
        if (BaseFragment.isInAuAuthProcess){
            goToLoginAuFragment();
            return;
        }

        // エラー画面を表示中でないかを判断
        if (mErrorScreen == null && checkTopFragment()) {

            // If no status is loaded, a request already in flight only needs the loading view;
            // otherwise a GETSTATUS request is started again.
            boolean isSetStamp = mPresenter.hasStatus();
            if (!isSetStamp) {
                if (mPresenter.isGetStatusRequest()) {
                    onStartAccess(true);
                } else {
                    mPresenter.retryRequest(DailyMoviePresenter.RequestType.GETSTATUS, getContext());
                }
            }
            if (mPresenter.isAddStampRequest()) {
                onStartAccess(true);
            }
            // A ready ad clears the re-show flag. If it is not pending, the ad is preloaded and
            // shown, except while a stamp is being added or mArutanaAdRunnable is queued, which
            // avoids posting it twice.
            if (mPresenter.isAdReady()) {
                mPresenter.setAdShown(false);

                if (!mPresenter.isAdPending()) {
                    // プリロード
                    mArutanaHelper.preloadAd();

                    // スタンプ処理中・Handler処理待ちのときは表示しない
                    if (!mPresenter.isAddingStamp() && !HandlerCompat.hasCallbacks(mHandler, mArutanaAdRunnable)) {
                        showArutanaAd();
                    }
                }
            }
        }

        // バルーン表示中なら Loading をだす
        if (mPresenter.isPendingWatch()) {
            onStartAccess(true);
            forceShowLoadingDialogForMaxAd();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    @Override
    protected void showErrorView(ErrorCodeMapper.ResultCode data) {
        super.showErrorView(data);

        // Sets the toolbar again on the main thread after the error view, with the same back
        // listener, so the auth guard still applies on the error screen.
        AppUtils.runOnMainThread(() ->
                mScreenChangeListener.
                        onToolBarSet(isDispToolbar(),
                                isDispBottomNavigation(),
                                getToolbarTitle(),
                                getToolbarTitleImage(),
                                mToolbarBackButtonListener,
                                shouldHideToolbarBackButton())
        );
    }

    @Override
    public void loadArutanaAd() {
        mArutanaHelper.preloadAd();
    }

    @Override
    public void setPointText(int bonusPoint) {
        // The greeting string's format placeholder is filled with bonusPoint.
        mBinding.lastText.setText(String.format(getResources().getString(R.string.daily_movie_point_greetings), bonusPoint));
    }

    @Override
    public void enableWatchButton() {
        mBinding.actionButton.setEnabled(true);
        mBinding.actionButton.setIconResource(R.drawable.baseline_photo_camera_back_white_24);
        mBinding.actionButton.setText(getResources().getString(R.string.daily_movie_recording));
    }

    @Override
    public void disableWatchButton() {
        mBinding.actionButton.setEnabled(false);
        mBinding.actionButton.setIcon(null);
        mBinding.actionButton.setText(getResources().getString(R.string.daily_movie_watched));
    }

    @Override
    public void increaseStamp(final int increase, final int maxCount) {
        mBinding.stampView.animateStamp(increase, maxCount);
    }

    @Override
    public void setStamp(int cycleDay, int stamp) {
        mBinding.stampView.setStampState(cycleDay, stamp);
    }

    @Override
    public void setTopView(int count, boolean enabled, boolean visible, boolean animate, String text,
            boolean highlight, @DrawableRes LinkedList<Integer> leftImages,
            @DrawableRes LinkedList<Integer> rightImages) {
        mBinding.topView.updateContent(count, enabled, visible, animate, text, highlight, leftImages, rightImages);
    }

    @Override
    public void hideCampaignEndDate() {
        mBinding.labelText.setVisibility(View.GONE);
    }

    @Override
    public void showCampaignEndDate(String endDate) {
        mBinding.labelText.setText(String.format(getResources().getString(R.string.daily_movie_limit_message), endDate));
        mBinding.labelText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCampaignBackground(String url) {
        CampaignImageLoader.load(mBinding.iconImage, url, null, View.GONE);
    }

    @Override
    public void hideCampaignBackground() {
        CampaignImageLoader.clear(mBinding.iconImage);
        mBinding.iconImage.setVisibility(View.GONE);
    }

    @Override
    public void showScrollView() {
        mBinding.scrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void resetScrollViewOffset() {
        mBinding.scrollView.scrollTo(0, 0);
    }

    @Override
    public void showArutanaAd() {
        // Nothing is posted until the helper is loaded. The 700 ms delay lets stamp animations and
        // other pending work run before the ad appears.
        if (mArutanaHelper.isLoaded()) {
            mHandler.postDelayed(mArutanaAdRunnable, 700L);
        }
    }

    @Override
    public void preLoadMaxAd() {
        initMaxRewardedAdIfNeed();

        // The preload listener only logs load success or failure and never shows the ad.
        // showOrLoadMaxAd replaces it with this fragment, so a preloaded ad waits for the user's
        // tap.
        mMaxRewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(@NonNull MaxAd ad) {
                mMaxSdkLog.logSuccess(MaxEventLogger.MaxEvent.ON_AD_LOADED, ad.getAdUnitId(), ad.getNetworkName());
            }

            @Override
            public void onAdDisplayed(@NonNull MaxAd maxAd) {

            }

            @Override
            public void onAdHidden(@NonNull MaxAd maxAd) {

            }

            @Override
            public void onAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError maxError) {
                mMaxSdkLog.logCallbackWithStatus(MaxEventLogger.MaxEvent.ON_AD_LOAD_FAILED, adUnitId, null, maxError.getCode());
            }

            @Override
            public void onAdDisplayFailed(@NonNull MaxAd maxAd, @NonNull MaxError maxError) {

            }

            @Override
            public void onAdClicked(@NonNull MaxAd maxAd) {

            }

            @Override
            public void onUserRewarded(@NonNull MaxAd maxAd, @NonNull MaxReward maxReward) {

            }
        });

        initMaxSdkAndLoadAd();
    }

    @Override
    public void requestAppReview() {
        mHandler.postDelayed(mAppReviewRunnable, 1500);
    }

    @Override
    public void onSetImages(@DrawableRes Integer imageLeft, @DrawableRes Integer imageRight) {
        mPresenter.addShownImages(imageLeft, imageRight);
    }

    @Override
    public void showOrLoadMaxAd() {
        // Sets this fragment as the listener so that onAdLoaded goes on to showMaxAd. If no ad is
        // ready, the balloon flag is set, the loading views appear and a load starts.
        initMaxRewardedAdIfNeed();

        mMaxRewardedAd.setListener(this);

        if (isMaxAdReady()) {
            showMaxAd();
            return;
        }

        mPresenter.setBalloonShown(true);
        onStartAccess(true);
        forceShowLoadingDialogForMaxAd();
        initMaxSdkAndLoadAd();
    }

    @Override
    public void onAdLoaded(@NonNull MaxAd ad) {
        mMaxSdkLog.logSuccess(MaxEventLogger.MaxEvent.ON_AD_LOADED, ad.getAdUnitId(), ad.getNetworkName());
        // Clears the balloon flag before showing, because the ad the user asked for is now
        // available.
        mPresenter.setBalloonShown(false);
        showMaxAd();
    }

    @Override
    public void onAdDisplayed(@NonNull MaxAd maxAd) {
        mPresenter.logStampTrack(maxAd.getAdUnitId());
        mMaxSdkLog.logSuccess(MaxEventLogger.MaxEvent.ON_AD_DISPLAYED, maxAd.getAdUnitId(), maxAd.getNetworkName());
    }

    @Override
    public void onAdHidden(@NonNull MaxAd maxAd) {
        // After the video closes, the presenter continues the watch flow, and the next ad is
        // preloaded through the presenter.
        mPresenter.logStampEvent(maxAd.getAdUnitId());
        mMaxSdkLog.logSuccess(MaxEventLogger.MaxEvent.ON_AD_HIDDEN, maxAd.getAdUnitId(), maxAd.getNetworkName());

        mPresenter.resumeWatchFlow(getContext());
        mPresenter.preloadMaxAd();
    }

    @Override
    public void onAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError maxError) {
        mMaxSdkLog.logCallbackWithStatus(MaxEventLogger.MaxEvent.ON_AD_LOAD_FAILED, adUnitId, null, maxError.getCode());
        mPresenter.setBalloonShown(false);
        mPresenter.handleErrorCode(maxError.getCode(), adUnitId);
    }

    @Override
    public void onAdDisplayFailed(@NonNull MaxAd maxAd, @NonNull MaxError maxError) {
        mMaxSdkLog.logCallbackWithStatus(MaxEventLogger.MaxEvent.ON_AD_DISPLAY_FAILED, maxAd.getAdUnitId(), maxAd.getNetworkName(), maxError.getCode());
        // As in the catch block of showMaxAd, the spot id order is updated with the error code
        // before the error is handled.
        mPresenter.updateSpotIdOrder(maxError.getCode(), maxAd.getAdUnitId());
        mPresenter.handleErrorCode(maxError.getCode(), maxAd.getAdUnitId());
    }

    @Override
    public void onAdClicked(@NonNull MaxAd maxAd) {
        mPresenter.logEvent(maxAd.getAdUnitId());
    }

    @Override
    public void onUserRewarded(@NonNull MaxAd maxAd, @NonNull MaxReward maxReward) {
        // Only marks the watch as pending here; the follow-up work runs when the ad is hidden.
        mPresenter.setWatchPending(true);
    }

    @Override
    public void moveToSelectRecruitKddiLogin() {
        BaseFragment fragment = SelectRecruitKddiLoginFragment.newInstance();
        mScreenChangeListener.onReplaceFragment(fragment, true);
    }

    @Override
    public void moveToWebView(String url, TaggedEvent operationEvent) {
        PontaCardWebViewFragment fragment = PontaCardWebViewFragment.newInstance(url);
        mScreenChangeListener.onScreenChanged(fragment);
        mScreenLog.logScreenWithUrl(operationEvent, url);
    }

    @Override
    public void moveToBack() {
        mScreenChangeListener.onBackStack(null, true);
    }

    @Override
    public void showRegistrationOrLoginDialog() {
        MessageDialogFragment dialogFragment = MessageDialogFragment.newInstance(
                null,
                getResources().getString(R.string.t_login_100),
                getResources().getString(R.string.description_for_dialog_age_verification),
                getResources().getString(R.string.btn_proceed_login)
        );

        // Only the positive button dismisses the dialog and moves to the login.
        dialogFragment.setPositiveListener((dialog, id) -> {
            if (id == DialogInterface.BUTTON_POSITIVE) {
                dialog.dismiss();
                mPresenter.moveToRecruitKddiLogin();
            }
        });

        dialogFragment.showDialog(getChildFragmentManager());
    }

    @Override
    public void errBtnRetry() {
        mPresenter.retryPendingRequest(getContext());
    }

    @Override
    public void errBtnDefault() {
    }

    @Override
    public void errBtnClose(ErrorCodeMapper.ResultCode resultCode) {

        // Closing the error view is ignored during the au auth login process, the same as the back
        // buttons.
        if (isInAuAuthLoginProcess()) {
            return;
        }

        mPresenter.moveToBack();
    }

    @Override
    int isDispToolbar() {
        return View.VISIBLE;
    }

    @Override
    int isDispBottomNavigation() {
        return View.GONE;
    }

    /**
     * Loads with the presenter's getEncPid id. Both callbacks first cancel the load timeout. A
     * received ad is shown only if shouldProcess passes and the fragment is resumed. A failure
     * only removes the loading view, and only if shouldProcess passes.
     */
    private void initArutanaHelper() {
        String adId = mPresenter.getEncPid();

        mArutanaHelper.loadAds(mActivity, adId, mArutanaSdkLog, new ArutanaHelper.ArutanaCallback() {
            @Override
            public void onArutanaReceivedAd() {
                mHandler.removeCallbacks(mLoadArutanaAdTimeOutRunnable);
                if (shouldProcess() && isResumed()) {
                    onFinishAccess(true);
                    mArutanaHelper.showAd();
                }
            }

            @Override
            public void onArutanaFailedToReceiveAd(ArutanaErrorCode arutanaErrorCode) {
                mHandler.removeCallbacks(mLoadArutanaAdTimeOutRunnable);
                if (shouldProcess()) {
                    onFinishAccess(true);
                }
            }

            // Returns false while a stamp is being added, while mArutanaAdRunnable is queued and
            // will handle the ad itself, while an error screen is up, when the fragment is not on
            // top, or when a review has been requested.
            private boolean shouldProcess() {
                return !mPresenter.isAddingStamp() && !HandlerCompat.hasCallbacks(mHandler, mArutanaAdRunnable) && mErrorScreen == null && checkTopFragment() && !mPresenter.isAppReviewRequested();
            }
        });
    }

    private void initMaxSdkAndLoadAd() {
        // Because the init callback can arrive later, it loads only if the view still exists and
        // no ad is ready yet, so a ready ad is not reloaded.
        AppUtils.initAppLovinThen(getContext(), () -> {
            // load the ad
            if (mBinding != null && !isMaxAdReady()) {
                mMaxRewardedAd.loadAd();
                mMaxSdkLog.logCallback(MaxEventLogger.MaxEvent.LOAD_AD, mMaxRewardedAd.getAdUnitId());
            }
        });
    }

    private void initMaxRewardedAdIfNeed() {
        // Reuses the instance while its ad unit id still equals the presenter's first spot id; if
        // that id has changed, the old ad is destroyed and one is created for the new id.
        if (mMaxRewardedAd == null) {
            mMaxRewardedAd = MaxRewardedAd.getInstance(mPresenter.getFirstAdSpotId(), getContext());
        } else if (!mMaxRewardedAd.getAdUnitId().equals(mPresenter.getFirstAdSpotId())) {
            destroyMaxRewardedAdIfNeed();
            mMaxRewardedAd = MaxRewardedAd.getInstance(mPresenter.getFirstAdSpotId(), getContext());
        }
    }

    private void destroyMaxRewardedAdIfNeed() {
        if (mMaxRewardedAd != null) {
            // The listener is removed before destroy so that no callback reaches the fragment
            // after the ad is destroyed.
            mMaxRewardedAd.setListener(null);
            mMaxRewardedAd.destroy();
            mMaxRewardedAd = null;
        }
    }

    private boolean isMaxAdReady() {
        return mMaxRewardedAd != null && mMaxRewardedAd.isReady();
    }

    private void showMaxAd() {
        // Removes the loading view whenever an ad is ready, but shows it only when resumed;
        // otherwise the ad stays loaded. Spot ids are rotated just before showAd.
        if (isMaxAdReady()) {
            onFinishAccess(true);
            if (isResumed()) {
                try {
                    mPresenter.rotateAdSpotIds();
                    mMaxRewardedAd.showAd(getActivity());
                } catch (Exception e) {
                    // The exception message picks the error code. Either code then goes through
                    // updateSpotIdOrder and handleErrorCode in that order, like a display failure
                    // reported by the SDK.
                    String message = e.getMessage();
                    if (message != null && message.contains("Don't Keep Activities")) {
                        int dontKeepAcRecErrorCode = -5602;
                        mPresenter.updateSpotIdOrder(dontKeepAcRecErrorCode, mMaxRewardedAd.getAdUnitId());
                        mPresenter.handleErrorCode(dontKeepAcRecErrorCode, mMaxRewardedAd.getAdUnitId());
                        return;
                    }
                    int notOfficialErrorCode = -1;
                    mPresenter.updateSpotIdOrder(notOfficialErrorCode, mMaxRewardedAd.getAdUnitId());
                    mPresenter.handleErrorCode(notOfficialErrorCode, mMaxRewardedAd.getAdUnitId());
                }
            }
        }
    }

    private void forceShowLoadingDialogForMaxAd() {
        // Shows the loading dialog when resumed, or when paused while a BaseTabDrawerActivity is
        // still fetching the maintenance notice JSON. In both cases the fragment must be on top
        // with the barcode off. For example, if it is paused during that fetch, the dialog still
        // shows.
        boolean isComingFromMaintenanceScreen = false;
        if (!isResumed() && (mActivity instanceof BaseTabDrawerActivity)) {
            isComingFromMaintenanceScreen = ((BaseTabDrawerActivity) mActivity).isProcessingGetMaintenanceNoticeJson();
        }
        if ((isResumed() || isComingFromMaintenanceScreen) && mIsTopFragment && !isBarcodeOn()) {
            getLoadingDialogFragment().showSafely(mFragmentManager);
        }
    }
}
