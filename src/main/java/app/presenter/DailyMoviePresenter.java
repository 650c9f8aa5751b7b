/*
 * Drives a daily video stamp screen: it loads the user's stamp status, adds a stamp after a video
 * is watched, and pushes the results to a CampaignStampView while an AccessListener is told when
 * loading starts and ends. A request begins at retryRequest, which stores requestType and may
 * first refresh the profile through requestProfile or requestPointGrant; retryAfterProfile then
 * runs getStatus or addStamp according to that type. Successful responses are kept in
 * stampResponse, which the later view updates, logging and ad decisions read. Failures record
 * pendingError so retryPendingRequest can repeat the failed step, and ad errors reorder or drop
 * ids in spotIds. setView and setAccessListener must be called before requests start, because most
 * paths throw IllegalStateException when either is null; release clears the subscriptions and
 * detaches the view.
 */
package app.presenter;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.CompositeDisposable;

import app.util.AppUtils;
import app.util.ErrorLogger;
import app.util.GetProfileFlow;
import app.util.CompositeAnalyticsListener;
import app.util.SharedPrefs;
import app.util.ErrorCodeMapper;

import analytics.ConversionLogger;
import analytics.ScreenViewLogger;

import app.login.DomainLists;
import app.login.LoginHelper;
import app.login.ShortcutConfig;

import app.common.Screen;
import app.common.ScreenTransition;

import app.api.ApiService;
import app.api.CacheExpiry;

import app.callback.CampaignStampView;

import app.listener.AccessListener;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeoutException;

import jp.zenrador.myponta.data.entity.apientity.AdSpotIdsResponse;
import jp.zenrador.myponta.data.entity.apientity.DailyMovieResponse;
import jp.zenrador.myponta.data.entity.apientity.GetProfileRequest;
import jp.zenrador.myponta.data.entity.apientity.GetProfileResponse;
import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.DailyMovieRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.ServerDateRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.AdSpotIdsApi;
import jp.zenrador.myponta.network.apigateway.DailyMovieApi;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;

import retrofit2.HttpException;


public class DailyMoviePresenter extends BasePresenter {

    private final UserRepository userRepository;
    private final DailyMovieApi dailyMovieApi;
    private final DailyMovieRepository dailyMovieRepository;
    private final ApiService requestClient;
    private final NotificationRepository notificationRepository;
    private final OpeSettingRepository opeSettingRepository;
    private final ServerDateRepository serverDateRepository;
    private final GetProfileApi getProfileApi;
    private final AppUserRepository appUserRepository;
    private final AdSpotIdsApi adSpotIdsApi;
    /**
     * Used only by notifyStampState to log conversion events.
     */
    private final ConversionLogger stampStateHolder;
    /**
     * Used only by openPointHistory to log the registration or login dialog as a screen.
     */
    private final ScreenViewLogger dialogTracker;
    /**
     * Holds every request subscription. release clears it, which disposes each subscription that
     * was added here.
     */
    CompositeDisposable disposables = new CompositeDisposable();
    private CampaignStampView contract;
    private CompositeAnalyticsListener analytics;
    private AccessListener accessListener;
    /**
     * Tells retryAfterProfile which call to make once the profile step is done. GETSTATUS means
     * getStatus, and any other value, null included, means addStamp. Each response handler sets it
     * back to null.
     */
    RequestType requestType;
    /**
     * The step that retryPendingRequest repeats. The error handlers set it, and
     * retryPendingRequest clears it when it reads it.
     */
    ErrorType pendingError;
    /**
     * True from the start of addStamp until its response or its error arrives.
     */
    private boolean isAddingStamp;
    private boolean isAppReviewRequested;
    private boolean balloonShown = false;
    /**
     * resumeWatchFlow consumes this flag: it clears it and, unless the stamp count is at its
     * maximum, adds a stamp.
     */
    boolean watchPending = false;
    /**
     * Set through setAdShown and reported by isAdReady. addStamp clears it when an app review is
     * requested.
     */
    boolean adShown = false;
    /**
     * Ad spot ids in the order they are tried, with the first entry returned by getFirstAdSpotId.
     * fetchAdSpotIds fills it, updateSpotIdOrder and rotateAdSpotIds reorder it, and
     * skipSpotOnError removes entries.
     */
    ArrayList<String> spotIds = new ArrayList<>();

    /**
     * The latest successful status or add-stamp response. It is null until getStatus first
     * succeeds, and hasStatus guards readers. It must be set before addStamp, updateView,
     * updateWatchButton or the add step of resumeWatchFlow runs, because they read it directly.
     */
    DailyMovieResponse stampResponse;

    public DailyMoviePresenter(
            UserRepository userRepository,
            DailyMovieApi dailyMovieApi,
            DailyMovieRepository dailyMovieRepository,
            ApiService requestClient,
            NotificationRepository notificationRepository,
            CompositeAnalyticsListener analytics,
            OpeSettingRepository opeSettingRepository,
            ServerDateRepository serverDateRepository,
            GetProfileApi getProfileApi,
            AppUserRepository appUserRepository,
            AdSpotIdsApi adSpotIdsApi,
            ConversionLogger stampStateHolder,
            ScreenViewLogger dialogTracker
    ) {
        this.userRepository = userRepository;
        this.dailyMovieApi = dailyMovieApi;
        this.dailyMovieRepository = dailyMovieRepository;
        this.requestClient = requestClient;
        this.notificationRepository = notificationRepository;
        this.analytics = analytics;
        this.opeSettingRepository = opeSettingRepository;
        this.serverDateRepository = serverDateRepository;
        this.getProfileApi = getProfileApi;
        this.appUserRepository = appUserRepository;
        this.adSpotIdsApi = adSpotIdsApi;
        this.stampStateHolder = stampStateHolder;
        this.dialogTracker = dialogTracker;
    }

    public void setView(CampaignStampView view) {
        contract = view;
    }

    public void setAccessListener(AccessListener accessListener) {
        this.accessListener = accessListener;
    }

    public boolean isAddingStamp() {
        return this.isAddingStamp;
    }

    public boolean hasValidTargetScreen() {
        return notificationRepository.hasValidTargetScreen();
    }

    public boolean isAdReady() {
        return this.adShown;
    }

    /**
     * Does nothing unless a watch is pending. The flag is cleared before anything else, so a
     * second call is a no-op. At the maximum stamp no add is made.
     */
    public void resumeWatchFlow(Context context) {
        if (!watchPending) return;
        watchPending = false;
        if (stampResponse.isMaxStamp()) return;
        
        // Resets the view's scroll offset, then starts the add through the full retryRequest path,
        // which may refresh the profile first.
        resetScrollOffset();
        retryRequest(RequestType.ADDSTAMP, context);
    }

    /**
     * Moves the spot id that was just used to the front, so it is tried first next time. For
     * example, [a, b, c] with current c becomes [c, a, b]. Lists with zero or one entry are left
     * alone.
     */
    public void updateSpotIdOrder(int lastErrorCode, String currentSpotId) {
        if (currentSpotId == null || spotIds.size() <= 1) return;

        // handleErrorCode passes these two codes to skipSpotOnError, which removes the id, so the
        // order is left unchanged for them here.
        if (lastErrorCode == 204
         || lastErrorCode == -5603) {
            return;
        }
        
        // remove drops only the first equal entry. An id that was not in the list is simply
        // inserted at the front.
        spotIds.remove(currentSpotId);
        spotIds.add(0, currentSpotId);
    }

    /**
     * Sends the first spot id to the back: [a, b, c] becomes [b, c, a], and a single entry stays
     * where it is.
     */
    public void rotateAdSpotIds() {
        if (spotIds.isEmpty()) return;
        
        String first = spotIds.get(0);
        spotIds.remove(0);
        spotIds.add(first);
    }

    /** True from the reward until the ad closes and the stamp flow resumes. */
    public boolean isAdPending() {
        return watchPending;
    }

    public void setWatchPending(boolean watchPending) {
        this.watchPending = watchPending;
    }

    /**
     * The type is stored first because the later paths read it through retryAfterProfile.
     */
    public void retryRequest(RequestType requestType, Context context) {
        this.requestType = requestType;
        
        // When an encrypted pid is already stored, the profile step is skipped and the stamp call
        // runs at once.
        if (!TextUtils.isEmpty(userRepository.getIwEncPid())) {
            retryAfterProfile();
            return;
        }
        
        // Without a UUID the view gets an error and no request is made.
        if (TextUtils.isEmpty(userRepository.getUUID())) {
            CampaignStampView view = this.contract;
            if (view == null) {
                throw new IllegalStateException("mContract\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
            }
            view.onError(ErrorCodeMapper.ResultCode.AUTH_LOGGED_IN);
            return;
        }
        
        // The login kind decides how the profile is refreshed. When neither check passes, nothing
        // is requested and requestType stays set.
        if (LoginHelper.isRidOrAuLoggedIn(userRepository)) {
            requestProfile(context);
        } else if (LoginHelper.isOlaLoggedIn(userRepository)) {
            requestPointGrant(context);
        }
    }

    /**
     * Skipped when no view is attached, unlike most view calls here, which throw.
     */
    public void moveToBack() {
        CampaignStampView view = this.contract;
        if (view != null) {
            view.moveToBack();
        }
    }

    public void setAdShown(boolean ready) {
        this.adShown = ready;
    }

    /**
     * clear disposes the subscriptions but keeps the composite usable, so requests can start again
     * after a new setView.
     */
    public void release() {
        CompositeDisposable composite = this.disposables;
        if (composite != null) {
            composite.clear();
        }
        this.contract = null;
    }

    public void refreshStamp() {
        CampaignStampView view = this.contract;
        if (view == null) {
            throw new IllegalStateException("mContract\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
        }
        // Does nothing until a status has been loaded.
        if (hasStatus()) {
            view.setStamp(stampResponse.getCurrentStamp(), stampResponse.getServiceStamp());
        }
    }

    public String getFirstAdSpotId() {
        // Falls back to DomainLists.encryptionKey when no ids are held. skipSpotOnError never
        // removes that value.
        return spotIds.isEmpty() ? DomainLists.encryptionKey : spotIds.get(0);
    }

    /**
     * Preloading is skipped before a status exists and once the stamp count is at its maximum.
     */
    public void preloadMaxAd() {
        if (hasStatus() && !stampResponse.isMaxStamp()) {
            CampaignStampView view = this.contract;
            if (view == null) {
                throw new IllegalStateException("mContract\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
            }
            view.preLoadMaxAd();
        }
    }

    /**
     * Throws IllegalStateException when no view is attached.
     */
    public void showOrLoadMaxAd() {
        CampaignStampView view = this.contract;
        if (view == null) {
            throw new IllegalStateException("mContract\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
        }
        view.showOrLoadMaxAd();
    }

    /**
     * Refreshes the profile for users passing isRidOrAuLoggedIn and updates the member-type
     * inquiry flags, then continues with the stamp step through retryAfterProfile.
     */
    @SuppressWarnings("WeakerAccess")
    void requestProfile(Context context) {
        if (this.accessListener == null) {
            throw new IllegalStateException("mAccessListener\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
        }
        this.accessListener.onStartAccess(true);
        
        // A stored cache time of 0 counts as never having been fetched.
        boolean hasTimestamp = 0 != SharedPrefs.getLongPref(context, SharedPrefs.PrefKey.GET_MEMBER_TYPE_CACHE_TIME);
        // The last argument asks for the member type. Because && binds tighter than ||, it is true
        // when no cache time is stored, or when an inquiry is needed and the cache has expired.
        // For example, a nonzero stored time with an inquiry needed and a fresh cache gives false.
        GetProfileRequest request = new GetProfileRequest(
                this.userRepository.getUUID(),
                this.userRepository.getVtkt(),
                "6.27.1",
                !hasTimestamp || this.userRepository.needsInquiryMemberType() && CacheExpiry.isCacheExpired(context, CacheExpiry.CacheType.GET_PROFILE_WITH_MEMBERTYPE)
        );
        
        // 15 is the timeout handed to the request. Timeout errors reach handleProfileError and
        // become retry errors on the view.
        this.requestClient.requestWithTimeout(
                ApiService.ApiMethod.GET_PROFILE,
                request,
                15,
                new SingleObserver() {
                    public void handleProfile(GetProfileResponse response) {
                        // A response that carries an error code is not saved, but the stamp step
                        // still runs.
                        if (!TextUtils.isEmpty(response.getErrorCode())) {
                            DailyMoviePresenter.this.retryAfterProfile();
                        } else {
                            try {
                                // A welcome limit of 0 means none has been set yet. The limit is
                                // the server response time plus ShortcutConfig.cacheDuration.
                                if (DailyMoviePresenter.this.userRepository.needsInquiryMemberType() && DailyMoviePresenter.this.userRepository.getWelcomeDateTimeLimit() == 0L) {
                                    // 初回フラグの場合はexpireTime設定と再請求フラグ設定のみ
                                    DailyMoviePresenter.this.userRepository.setWelcomeDateTimeLimit(response.getHttpResponseDateUnixTime() + ShortcutConfig.cacheDuration);
                                    DailyMoviePresenter.this.userRepository.setNeedsInquiryMemberType(true);
                                } else if (DailyMoviePresenter.this.userRepository.needsInquiryMemberType()
                                        && response.getHttpResponseDateUnixTime() >= DailyMoviePresenter.this.userRepository.getWelcomeDateTimeLimit()) {
                                    // 再請求期限を過ぎてたら初期化
                                    DailyMoviePresenter.this.userRepository.setNeedsInquiryMemberType(false);
                                    DailyMoviePresenter.this.userRepository.deleteWelcomeDateTimeLimit();
                                }
                            } catch (Exception e) {
                                ErrorLogger.logException(e);
                            }

                            // The profile time is touched on every saved response, but the
                            // member-type time only when the member type was asked for. This
                            // matches the flag passed to saveProfileResponse.
                            CacheExpiry.touchProfileTime(context);
                            
                            if (request.shouldGetMemberType()) {
                                CacheExpiry.touchMemberTypeTime(context);
                            }
                            
                            DailyMoviePresenter.this.userRepository.saveProfileResponse(response, request.shouldGetMemberType());
                            DailyMoviePresenter.this.retryAfterProfile();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DailyMoviePresenter.this.handleProfileError(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so that release can dispose the pending profile call.
                        DailyMoviePresenter.this.disposables.add(d);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        handleProfile((GetProfileResponse) response);
                    }
                }
        );
    }

    /**
     * Runs the shared profile fetch for users passing isOlaLoggedIn with a timeout of 15 and
     * routes its outcomes to the stamp step. The loading indicator starts when the flow is
     * subscribed.
     */
    @SuppressWarnings("WeakerAccess")
    void requestPointGrant(Context context) {
        this.disposables.add(GetProfileFlow.fetchNowWithTimeout(
            context,
            this.userRepository,
            this.appUserRepository,
            this.getProfileApi,
            15,
            new GetProfileFlow.GetProfileCallback() {
                @Override
                public void onError(Throwable error, GetProfileResponse response) {
                    // A thrown error goes through the timeout check in handleProfileRetryError. A
                    // response without an error goes on to the stamp step unless its service stop
                    // status is "1", in which case nothing more happens here.
                    if (error != null) {
                        DailyMoviePresenter.this.handleProfileError(error);
                    } else if (!"1".equals(response.getServiceStopStatus())) {
                        DailyMoviePresenter.this.retryAfterProfile();
                    }
                }

                @Override
                public void onPointObtained(String errorCode) {
                    // Once a point is obtained, the stamp call follows.
                    DailyMoviePresenter.this.retryAfterProfile();
                }

                @Override
                public void onRestored(String errorCode) {
                }

                @Override
                public void onRestoredByError(String errorCode) {
                }
            }
        ).doOnSubscribe(disposable -> {
            AccessListener listener = this.accessListener;
            if (listener == null) {
                throw new IllegalStateException("mAccessListener\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
            }
            listener.onStartAccess(true);
        }).doOnComplete(() -> {
        }).doOnError(error -> {
        })
        .doFinally(() -> {
        })
        .subscribe(() -> {
        }, error -> {
        }));
    }

    /**
     * Ends loading as failed, then lets handleProfileRetryError choose between a retry error and
     * going straight on.
     */
    void handleProfileError(Throwable error) {
        AccessListener listener = this.accessListener;
        if (listener == null) {
            throw new IllegalStateException("mAccessListener\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
        }
        listener.onFinishAccess(false);
        handleProfileRetryError(error);
    }

    /**
     * Continues after the profile step. Any value other than GETSTATUS, null included, leads to
     * addStamp.
     */
    @SuppressWarnings("WeakerAccess")
    void retryAfterProfile() {
        RequestType requestType = this.requestType;
        if (requestType == RequestType.GETSTATUS) {
            getStatus();
        } else {
            addStamp();
        }
    }

    /**
     * Loads ad spot ids for the hashed pid, ends loading and then preloads an ad. With no hashed
     * pid the list stays as it is and the preload runs at once.
     */
    void fetchAdSpotIds() {
        if (this.accessListener == null) {
            throw new IllegalStateException("mAccessListener\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
        }
        String hashedPid = AppUtils.hashedPid(this.userRepository);
        if (hashedPid == null) {
            this.accessListener.onFinishAccess(true);
            preloadMaxAd();
            return;
        }
        
        this.disposables.add(this.adSpotIdsApi.fetch(hashedPid)
            .subscribeOn(Schedulers.io())
            .retry((attempt, error) -> { return shouldRetry(attempt, error); })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                response -> {
                    AccessListener listener = this.accessListener;
                    if (listener == null) {
                        throw new IllegalStateException("mAccessListener\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
                    }
                    listener.onFinishAccess(true);
                    if (response.isApiSuccess()) {
                        // Ids are appended rather than replaced, so a later successful fetch adds
                        // its ids after any already held.
                        spotIds.addAll(response.getIdList());
                    }
                    preloadMaxAd();
                },
                error -> {
                    AccessListener listener = this.accessListener;
                    if (listener == null) {
                        throw new IllegalStateException("mAccessListener\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
                    }
                    listener.onFinishAccess(true);
                    preloadMaxAd();
                }
            ));
    }

    /**
     * RxJava counts attempts from 1, so this allows at most one resubscription. JSON parse errors
     * never retry, HTTP errors retry only for 429, and any other error retries once. For example,
     * a 500 gives false, and a 429 gives true on attempt 1 and false on attempt 2.
     */
    boolean shouldRetry(int retryCount, Throwable error) {
        if (retryCount > 1) return false;
        
        if (error instanceof JsonSyntaxException) return false;
        
        boolean isHttpException = error instanceof HttpException;
        return !isHttpException || ((HttpException) error).code() == 429;
    }

    /**
     * Loads the current stamp status for the encrypted pid and draws it on the view.
     */
    void getStatus() {
        if (this.accessListener == null) {
            throw new IllegalStateException("mAccessListener\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
        }
        this.accessListener.onStartAccess(true);
        this.disposables.add(this.dailyMovieApi.getStatus(this.userRepository.getIwEncPid())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                response -> {
                    // Cleared first, so isGetStatusRequest is already false when the view is
                    // updated.
                    this.requestType = null;
                    AccessListener listener = this.accessListener;
                    if (listener == null) {
                        throw new IllegalStateException("mAccessListener\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
                    }
                    if (response.isApiSuccess()) {
                        // Only a successful response replaces stampResponse; a failed one keeps
                        // the previous status.
                        this.stampResponse = response;
                        // At the maximum no ad is needed, so loading ends here. Otherwise
                        // fetchAdSpotIds ends it after the ids arrive, and updateView runs before
                        // that.
                        if (response.isMaxStamp()) {
                            listener.onFinishAccess(true);
                        } else {
                            fetchAdSpotIds();
                        }
                        updateView();
                    } else {
                        // A null error passed on falls to the last branch of handleGetStatusError.
                        listener.onFinishAccess(true);
                        handleGetStatusError(null);
                    }
                },
                error -> {
                    this.requestType = null;
                    AccessListener listener = this.accessListener;
                    if (listener == null) {
                        throw new IllegalStateException("mAccessListener\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
                    }
                    listener.onFinishAccess(false);
                    handleGetStatusError(error);
                }
            ));
    }

    /**
     * Adds one stamp for the current count and redraws the screen from the new response.
     * stampResponse must already be set, because its current stamp is sent with the request.
     */
    void addStamp() {
        if (this.accessListener == null) {
            throw new IllegalStateException("mAccessListener\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
        }
        // Set before the call so that isAddingStamp reports true while the call is in flight. Both
        // callbacks reset it.
        this.isAddingStamp = true;
        this.accessListener.onStartAccess(true);
        this.disposables.add(this.dailyMovieApi.addStamp(this.userRepository.getIwEncPid(), this.stampResponse.getCurrentStamp())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                response -> {
                    this.isAddingStamp = false;
                    this.requestType = null;
                    AccessListener listener = this.accessListener;
                    if (listener == null) {
                        throw new IllegalStateException("mAccessListener\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
                    }
                    listener.onFinishAccess(true);
                    if (!response.isApiSuccess()) {
                        handleAddStampError(null);
                    } else {
                        // Stored image history is cleared when the server reports a reset or the
                        // count did not go up. This must run before stampResponse is replaced. For
                        // example, a current count of 3 and a response of 1 clears it, and a
                        // response of 4 keeps it.
                        if (response.isStampResetted() || response.getCurrentStamp() <= this.stampResponse.getCurrentStamp()) {
                            this.dailyMovieRepository.clearData();
                        }
                        this.stampResponse = response;
                        // Logged after the replacement, so it carries the new count.
                        this.analytics.trackDialog("PK25000", "stamp" + this.stampResponse.getCurrentStamp());
                        notifyStampState(response);
                        CampaignStampView view = this.contract;
                        if (view == null) {
                            throw new IllegalStateException("mContract\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
                        }
                        view.increaseStamp(response.getCurrentStamp(), response.getServiceStamp());
                        // An app review request and the max-stamp ad exclude each other. When a
                        // review is requested, the ad is not shown and adShown is cleared.
                        boolean requested = tryRequestAppReview(response);
                        this.isAppReviewRequested = requested;
                        if (!requested) {
                            showArutanaAdIfNeeded(response);
                        } else {
                            this.adShown = false;
                        }
                        // false is sent for the max flag here regardless of the response, and the
                        // sixth argument is true where updateView sends false.
                        this.contract.setTopView(response.getCurrentStamp(), false, response.isStampResetted(), response.isCampaign(), response.getCampaignId(), true, this.dailyMovieRepository.getShownBalloonImages(), this.dailyMovieRepository.getShownIllustImages());
                        this.contract.setPointText(response.getIncentivePoint());
                        if (response.isCampaign()) {
                            this.contract.showCampaignEndDate(response.getCampaignEndDate());
                            this.contract.showCampaignBackground("https://app.sdk.zenrador.jp/operation/v6/daily_video/assets/" + response.getCampaignId() + "/background.png");
                        } else {
                            this.contract.hideCampaignEndDate();
                            this.contract.hideCampaignBackground();
                        }
                        // Re-enables or disables the watch button for the new count.
                        updateWatchButton();
                    }
                },
                error -> {
                    // Both flags are reset on failure too, so the screen does not stay in an
                    // adding state.
                    this.isAddingStamp = false;
                    this.requestType = null;
                    AccessListener listener = this.accessListener;
                    if (listener == null) {
                        throw new IllegalStateException("mAccessListener\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
                    }
                    listener.onFinishAccess(false);
                    handleAddStampError(error);
                }
            ));
        // Runs right after the request is subscribed, not after it succeeds, so it checks the
        // status held before this stamp is added.
        loadArutanaAdIfNeeded(this.stampResponse);
    }

    /**
     * Asks the view to load an ad when the response is one stamp before the maximum and the user
     * passes isRidOrAuLoggedIn.
     */
    @SuppressWarnings("WeakerAccess")
    void loadArutanaAdIfNeeded(DailyMovieResponse response) {
        if (this.contract == null) {
            throw new IllegalStateException("mContract\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
        }
        if (response.isOneBeforeMaxStamp() && LoginHelper.isRidOrAuLoggedIn(this.userRepository)) {
            this.contract.loadArutanaAd();
        }
    }

    /**
     * Counts max-stamp days and requests an app review on the seventh consecutive one. It returns
     * true only when the review was requested. It counts only when the response is at its maximum,
     * app review is active in the operation settings and isRidOrAuLoggedIn passes.
     */
    boolean tryRequestAppReview(DailyMovieResponse response) {
        if (this.contract == null) {
            throw new IllegalStateException("mContract\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
        }
        if (response.isMaxStamp() && this.opeSettingRepository.isAppReviewActive() && LoginHelper.isRidOrAuLoggedIn(this.userRepository)) {
            // Stored times are in seconds and are scaled to milliseconds. "today" is the day
            // start, with the day changing at 3:00, taken from the server clock.
            Date cycleStartDate = new Date(this.userRepository.getBaseDateForAppReview() * 1000L);
            Date today = calcBaseDate(this.serverDateRepository.getServerUnixTime() * 1000L);
            // Nothing is counted while the cycle start lies in the future, as it does after
            // resetDailyMovieCount.
            if (cycleStartDate.after(today)) {
                return false;
            }
            // The day after the last counted day must equal today. For example, if the 9th was
            // last counted, getNextDay gives the 10th: on the 10th the count grows, and on the
            // 11th it starts again.
            Date lastObtained = getNextDay(this.userRepository.getDailyMovieLastObtainedDate() * 1000L);
            int currentCount = this.userRepository.getDailyMovieObtainedCount();
            // The count only continues on consecutive days and below 7
            if (lastObtained.compareTo(today) != 0 || 7 <= currentCount) {
                currentCount = 0;
            }
            // For example, a count of 6 on consecutive days becomes 7 and a review is requested. A
            // count already at 7 starts again at 1 the next day.
            int newCount = currentCount + 1;
            this.userRepository.setDailyMovieObtainedCount(newCount);
            // Saved as the seconds of today's day start, so the next call compares day starts with
            // day starts.
            this.userRepository.setDailyMovieLastObtainedDate(today.getTime() / 1000L);
            if (newCount == 7) {
                this.contract.requestAppReview();
                return true;
            }
        }
        return false;
    }

    /**
     * Calendar field 5 is DATE, so this adds one calendar day in Tokyo time to the given
     * millisecond instant.
     */
    Date getNextDay(long base) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(base);
        calendar.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        calendar.add(5, 1);
        return calendar.getTime();
    }

    public boolean isGetStatusRequest() {
        return this.requestType == RequestType.GETSTATUS;
    }

    public boolean isAddStampRequest() {
        return this.requestType == RequestType.ADDSTAMP;
    }

    /**
     * Clears stored notification elements only when both flags are set and the notification
     * targets the daily movie screen.
     */
    public void clearNotificationsIfTarget(boolean shouldAdvance, boolean skipScreen) {
        boolean isTarget = this.notificationRepository.isTargetScreen(ScreenTransition.DAILY_MOVIE);
        if (shouldAdvance && skipScreen && isTarget) {
            this.notificationRepository.clearNotificationElements();
        }
    }

    /**
     * Only timeouts become a user-facing retry error. Any other profile failure is passed over,
     * and the stamp step runs anyway.
     */
    @SuppressWarnings("WeakerAccess")
    void handleProfileRetryError(Throwable error) {
        CampaignStampView view = this.contract;
        if (view == null) {
            throw new IllegalStateException("mContract\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
        }
        if (error instanceof TimeoutException || error instanceof SocketTimeoutException) {
            // The pending error records which step was waiting, so retryPendingRequest restarts
            // the whole retryRequest path for it.
            boolean isGetStatus = this.requestType == RequestType.GETSTATUS;
            if (isGetStatus) {
                this.pendingError = ErrorType.GETPROFILE_ERROR_ON_GETSTATUS;
                view.onError(ErrorCodeMapper.ResultCode.DAILY_MOVIE_RETRY_ON_GET_STATUS);
            } else {
                this.pendingError = ErrorType.GETPROFILE_ERROR_ON_ADDSTAMP;
                view.onError(ErrorCodeMapper.ResultCode.DAILY_MOVIE_RETRY_ON_ADD_STAMP);
            }
            // Cleared after reporting, so no step shows as in progress.
            this.requestType = null;
        } else {
            retryAfterProfile();
        }
    }

    /**
     * Maps an add-stamp failure to a view error. HTTP 403 asks for an app update, a socket timeout
     * shows a retry message, and other HTTP codes, other errors and null show a communication
     * interruption. pendingError is set first so that retryPendingRequest repeats addStamp.
     */
    @SuppressWarnings("WeakerAccess")
    void handleAddStampError(Throwable error) {
        this.pendingError = ErrorType.ADDSTAMP_ERROR;
        CampaignStampView view = this.contract;
        if (view == null) {
            throw new IllegalStateException("mContract\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
        }
        if (error instanceof HttpException) {
            if (((HttpException) error).code() == 403) {
                this.contract.onError(ErrorCodeMapper.ResultCode.DAILY_MOVIE_APP_UPDATE);
            } else {
                this.contract.onError(ErrorCodeMapper.ResultCode.DAILY_MOVIE_COMMUNICATION_INTERRUPTION_ON_ADD_STAMP);
            }
        } else if (error instanceof SocketTimeoutException) {
            view.onError(ErrorCodeMapper.ResultCode.DAILY_MOVIE_RETRY_ON_ADD_STAMP);
        } else {
            view.onError(ErrorCodeMapper.ResultCode.DAILY_MOVIE_COMMUNICATION_INTERRUPTION_ON_ADD_STAMP);
        }
    }

    /**
     * Same mapping as handleAddStampError, but for the status call. pendingError is set so that
     * retryPendingRequest repeats getStatus.
     */
    @SuppressWarnings("WeakerAccess")
    void handleGetStatusError(Throwable error) {
        this.pendingError = ErrorType.GETSTATUS_ERROR;
        CampaignStampView view = this.contract;
        if (view == null) {
            throw new IllegalStateException("mContract\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
        }
        if (error instanceof HttpException) {
            if (((HttpException) error).code() == 403) {
                this.contract.onError(ErrorCodeMapper.ResultCode.DAILY_MOVIE_APP_UPDATE);
            } else {
                this.contract.onError(ErrorCodeMapper.ResultCode.DAILY_MOVIE_COMMUNICATION_INTERRUPTION_ON_GET_STATUS);
            }
        } else if (error instanceof SocketTimeoutException) {
            view.onError(ErrorCodeMapper.ResultCode.DAILY_MOVIE_RETRY_ON_GET_STATUS);
        } else {
            view.onError(ErrorCodeMapper.ResultCode.DAILY_MOVIE_COMMUNICATION_INTERRUPTION_ON_GET_STATUS);
        }
    }

    /**
     * Logs a max-stamp conversion when the response is at the maximum, otherwise a video-end
     * conversion.
     */
    void notifyStampState(DailyMovieResponse response) {
        ConversionLogger.ConversionEvent event = response.isMaxStamp()
            ? ConversionLogger.ConversionEvent.STAMP_MAX
            : ConversionLogger.ConversionEvent.VIDEO_END;
        this.stampStateHolder.logConversion(event);
    }

    /**
     * Which stamp call is waiting on the profile step.
     */
    public enum RequestType {
        GETSTATUS,
        ADDSTAMP
    }

    /**
     * The failed step that retryPendingRequest repeats. handleErrorCode sets MAXSDK_ERROR, and
     * repeating it retries the ad.
     */
    enum ErrorType {
        GETSTATUS_ERROR,
        ADDSTAMP_ERROR,
        GETPROFILE_ERROR_ON_GETSTATUS,
        GETPROFILE_ERROR_ON_ADDSTAMP,
        MAXSDK_ERROR
    }

    public boolean hasStatus() {
        return this.stampResponse != null;
    }

    /**
     * Moves the app review cycle start to one year after today's day start and zeroes the count,
     * so tryRequestAppReview counts nothing until then.
     */
    public void resetDailyMovieCount() {
        Date baseDate = calcBaseDate(this.serverDateRepository.getServerUnixTime() * 1000L);
        Date nextYear = getOneYearLater(baseDate);
        this.userRepository.setBaseDateForAppReview(nextYear.getTime() / 1000L);
        this.userRepository.setDailyMovieObtainedCount(0);
    }

    /**
     * Calendar field 1 is YEAR, so this adds one calendar year in Tokyo time.
     */
    Date getOneYearLater(Date baseDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(baseDate);
        calendar.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        calendar.add(1, 1);
        return calendar.getTime();
    }

    // Start of the day in Tokyo time, with the day changing at 3:00
    Date calcBaseDate(long base) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(base);
        calendar.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        // Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND. Shifting back three
        // hours before truncating moves times before 3:00 to the previous day. For example, 02:30
        // on the 10th becomes 23:30 on the 9th, then 00:00 on the 9th, while 03:10 on the 10th
        // gives 00:00 on the 10th.
        calendar.add(11, -3);
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        return calendar.getTime();
    }

    /**
     * This stored flag is read back through isPendingWatch.
     */
    public void setBalloonShown(boolean shown) {
        this.balloonShown = shown;
    }

    public boolean isPendingWatch() {
        return this.balloonShown;
    }

    public void logEvent(String eventId) {
        this.analytics.trackEvent("PK25000", eventId);
    }

    public void logPageEvent(String event) {
        this.analytics.trackSubmit("PK23800", event);
    }

    /**
     * The action is prefixed with the current stamp, so stamp 3 with action "tap" logs
     * "stamp3_tap". Nothing is logged before a status exists.
     */
    public void logStampEvent(String action) {
        if (!hasStatus()) return;
        
        String eventAction = "stamp" + this.stampResponse.getCurrentStamp() + "_" + action;
        this.analytics.trackAction("PK25000", eventAction);
    }

    /**
     * Builds the same "stamp<count>_<action>" string as logStampEvent, but sends it as a web
     * event.
     */
    public void logStampTrack(String action) {
        if (!hasStatus()) return;
        
        String eventAction = "stamp" + this.stampResponse.getCurrentStamp() + "_" + action;
        this.analytics.trackWebEvent("PK25000", eventAction);
    }

    /**
     * Logs "stamp<count>", for example "stamp5", as an event.
     */
    public void logStampStatus() {
        if (!hasStatus()) return;
        
        String eventId = "stamp" + this.stampResponse.getCurrentStamp();
        this.analytics.trackEvent("PK25000", eventId);
    }

    /**
     * Records both images as shown. These lists feed setTopView, and clearData wipes them when the
     * stamp resets.
     */
    public void addShownImages(Integer balloonId, Integer illustId) {
        this.dailyMovieRepository.addShownBalloonImage(balloonId);
        this.dailyMovieRepository.addShownIllustImage(illustId);
    }

    /**
     * Maps an ad error code to a view error. For -5603 and 204, a removable spot id is dropped and
     * another show or load starts without reporting anything. Every other path ends loading as
     * failed, sets MAXSDK_ERROR and reports.
     */
    public void handleErrorCode(int errorCode, String spotId) {
        if (this.contract == null) {
            throw new IllegalStateException("mContract\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
        }
        if (this.accessListener == null) {
            throw new IllegalStateException("mAccessListener\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
        }
        
        ErrorCodeMapper.ResultCode resultCode;
        
        switch (errorCode) {
            case -5603:
                if (skipSpotOnError(spotId)) return;
                resultCode = ErrorCodeMapper.ResultCode.DAILY_MOVIE_UNEXPECTED;
                break;
            case -5602:
                resultCode = ErrorCodeMapper.ResultCode.DO_NOT_KEEP_ACTIVITIES;
                break;
            case -1009:
                resultCode = ErrorCodeMapper.ResultCode.DAILY_MOVIE_COMMUNICATION_INTERRUPTION;
                break;
            case -1001:
                resultCode = ErrorCodeMapper.ResultCode.DAILY_MOVIE_TIMEOUT;
                break;
            case -1000:
                resultCode = ErrorCodeMapper.ResultCode.DAILY_MOVIE_COMMUNICATION_INTERRUPTION;
                break;
            case 204:
                if (skipSpotOnError(spotId)) return;
                resultCode = ErrorCodeMapper.ResultCode.DAILY_MOVIE_NO_ADSTOCK;
                break;
            default:
                resultCode = ErrorCodeMapper.ResultCode.DAILY_MOVIE_UNEXPECTED;
                break;
        }
        
        this.accessListener.onFinishAccess(false);
        this.pendingError = ErrorType.MAXSDK_ERROR;
        this.contract.onError(resultCode);
    }

    /**
     * Returns false for a null id or the fallback id, so the error is reported instead. Otherwise
     * it removes the id and asks the view to show or load again; getFirstAdSpotId then returns the
     * next id, or the fallback once the list is empty.
     */
    boolean skipSpotOnError(String spotId) {
        if (spotId == null || spotId.equals(DomainLists.encryptionKey)) {
            return false;
        }
        spotIds.remove(spotId);
        showOrLoadMaxAd();
        return true;
    }

    /**
     * pendingError is cleared before the switch, so a second call does nothing unless a new
     * failure sets it. Status and stamp errors rerun their call directly, profile errors rerun
     * retryRequest from the start, and ad errors retry the ad.
     */
    public void retryPendingRequest(Context context) {
        ErrorType pending = this.pendingError;
        this.pendingError = null;
        if (pending == null) return;
        
        switch (pending) {
            case GETSTATUS_ERROR:
                this.requestType = RequestType.GETSTATUS;
                getStatus();
                break;
            case ADDSTAMP_ERROR:
                this.requestType = RequestType.ADDSTAMP;
                addStamp();
                break;
            case GETPROFILE_ERROR_ON_GETSTATUS:
                retryRequest(RequestType.GETSTATUS, context);
                break;
            case GETPROFILE_ERROR_ON_ADDSTAMP:
                retryRequest(RequestType.ADDSTAMP, context);
                break;
            case MAXSDK_ERROR:
                CampaignStampView view = this.contract;
                if (view == null) {
                    throw new IllegalStateException("mContract\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
                }
                view.showOrLoadMaxAd();
                break;
        }
    }

    /**
     * Shows the ad at the maximum stamp for users passing isRidOrAuLoggedIn. addStamp calls this
     * only when no app review was requested.
     */
    void showArutanaAdIfNeeded(DailyMovieResponse response) {
        if (this.contract == null) {
            throw new IllegalStateException("mContract\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
        }
        if (response.isMaxStamp() && LoginHelper.isRidOrAuLoggedIn(this.userRepository)) {
            this.contract.showArutanaAd();
        }
    }

    /**
     * Draws the whole screen from stampResponse, which must be set.
     */
    void updateView() {
        if (this.contract == null) {
            throw new IllegalStateException("mContract\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
        }
        // A reset status wipes the stored shown images before they are passed to setTopView.
        if (this.stampResponse.isStampResetted()) {
            this.dailyMovieRepository.clearData();
        }
        
        this.contract.setTopView(
                this.stampResponse.getCurrentStamp(),
                this.stampResponse.isMaxStamp(),
                this.stampResponse.isStampResetted(),
                this.stampResponse.isCampaign(),
                this.stampResponse.getCampaignId(),
                false,
                this.dailyMovieRepository.getShownBalloonImages(),
                this.dailyMovieRepository.getShownIllustImages()
        );
        this.contract.setStamp(this.stampResponse.getCurrentStamp(), this.stampResponse.getServiceStamp());
        this.contract.setPointText(this.stampResponse.getIncentivePoint());
        
        if (this.stampResponse.isCampaign()) {
            this.contract.showCampaignEndDate(this.stampResponse.getCampaignEndDate());
            this.contract.showCampaignBackground("https://app.sdk.zenrador.jp/operation/v6/daily_video/assets/" + this.stampResponse.getCampaignId() + "/background.png");
        } else {
            this.contract.hideCampaignEndDate();
            this.contract.hideCampaignBackground();
        }
        updateWatchButton();
        this.contract.showScrollView();
    }

    /**
     * The watch button is off at the maximum stamp and on otherwise.
     */
    void updateWatchButton() {
        if (this.contract == null) {
            throw new IllegalStateException("mContract\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
        }
        if (this.stampResponse.isMaxStamp()) {
            this.contract.disableWatchButton();
        } else {
            this.contract.enableWatchButton();
        }
    }

    void resetScrollOffset() {
        CampaignStampView view = this.contract;
        if (view == null) {
            throw new IllegalStateException("mContract\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
        }
        view.resetScrollViewOffset();
    }

    /**
     * After this, any path that starts or finishes loading throws IllegalStateException, including
     * response callbacks still pending, until setAccessListener is called again.
     */
    public void clearAccessListener() {
        this.accessListener = null;
    }

    public boolean isAppReviewRequested() {
        return this.isAppReviewRequested;
    }

    /**
     * Returns null for users who do not pass isRidOrAuLoggedIn.
     */
    public String getEncPid() {
        return LoginHelper.isRidOrAuLoggedIn(this.userRepository)
                ? this.appUserRepository.getEncPid(AppUserRepository.EncPidType.ARUTANA)
                : null;
    }

    /**
     * Requests in flight go on while the screen is stopped (onResume shows loading again for a pending
     * watch, and the fragment's onPause has already ended the loading state), so there is nothing to stop.
     */
    public void onStop() {
    }

    /**
     * Redraws and preloads only once a status has been loaded.
     */
    public void onResume() {
        if (hasStatus()) {
            updateView();
            preloadMaxAd();
        }
    }

    /**
     * Only a login left in progress is cleared, together with the notification elements.
     */
    public void clearArutanaState() {
        if (LoginHelper.isLoginInProcess(this.userRepository)) {
            LoginHelper.clearLoginInProcess(this.userRepository);
            this.notificationRepository.clearNotificationElements();
        }
    }

    /**
     * Chooses by login kind. Users passing isRidLoggedIn or isAuLoggedIn each open a point history
     * web page, and a user passing isOlaLoggedIn gets the registration or login dialog with its
     * events logged. Anyone else gets nothing.
     */
    public void openPointHistory() {
        if (this.contract == null) {
            throw new IllegalStateException("mContract\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
        }
        
        if (LoginHelper.isRidLoggedIn(this.userRepository)) {
            this.contract.moveToWebView(
                    "https://point.recruit.co.jp/point/pwbUsehist/?from=dailyvideo",
                    Screen.POINT_HISTORY.getScreenInfo()
            );
        } else if (LoginHelper.isAuLoggedIn(this.userRepository)) {
            this.contract.moveToWebView(
                    "https://www.point-portal.bravovel.jp/point/history?from=dailyvideo&medid=ponta_app&srcid=android_app&serial=0237",
                    Screen.KDDI_POINT_HISTORY.getScreenInfo()
            );
        } else {
            if (LoginHelper.isOlaLoggedIn(this.userRepository)) {
                this.analytics.trackEvent("PK25000", "dailyvideo_point_olaid");
                this.contract.showRegistrationOrLoginDialog();
                this.analytics.trackConversion("PK21801", null, "from_dailyvideo");
                this.dialogTracker.logScreen(Screen.REGISTRATION_LOGIN_DIALOG.getScreenInfo());
            }
        }
    }

    /**
     * Logs the registration event before the view moves to login selection.
     */
    public void moveToRecruitKddiLogin() {
        if (this.contract == null) {
            throw new IllegalStateException("mContract\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
        }
        this.analytics.trackEvent("PK21801", "ola_registration");
        this.contract.moveToSelectRecruitKddiLogin();
    }
}
