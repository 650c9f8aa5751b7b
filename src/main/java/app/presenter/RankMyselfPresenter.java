/*
 * Runs the own-rank screen: fetchProfile starts a 20-second main-thread timer, refreshes the
 * profile unless its cache is fresh, decrypts the member id via the key service when the stored
 * one no longer matches, registers the app user, then queries the rank and passes results to the
 * RankView contract. Each step subscribes on the io scheduler, observes on the main thread and
 * joins requestDisposable, so the timer can cancel the chain and report an error chosen from the
 * loading flags. Ads load in parallel through KoruliAdListener into four slots. setAccessListener
 * and setContract must be called before start; release cancels all work.
 */
package app.presenter;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.CompositeDisposable;

import app.listener.AccessListener;
import app.api.CacheExpiry;
import app.api.CipherHelper;
import app.callback.RankView;
import app.common.RankHistoryDisplay;
import app.common.RankMvTopDisplayItem;
import app.common.RankRequirement;
import app.common.Screen;
import app.common.ScreenParams;
import app.common.ScreenRoute;
import app.common.ScreenTransition;
import app.login.ShortcutConfig;
import app.res.ResourceIds2;
import app.util.AppUtils;
import app.util.Analytics.EventDetailType;
import app.util.CompositeAnalyticsListener;
import app.util.ErrorLogger;
import app.util.ErrorCodeMapper.ResultCode;
import app.util.KoruliAdLoader;
import app.util.SharedPrefs;
import app.util.SharedPrefs.PrefKey;
import app.util.UserDataHelper;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import jp.zenrador.myponta.data.entity.apientity.AppUserRequest;
import jp.zenrador.myponta.data.entity.apientity.AppUserResponse;
import jp.zenrador.myponta.data.entity.apientity.GetProfileRequest;
import jp.zenrador.myponta.data.entity.apientity.GetProfileResponse;
import jp.zenrador.myponta.data.entity.apientity.KMSRequest;
import jp.zenrador.myponta.data.entity.apientity.KMSResponse;
import jp.zenrador.myponta.data.entity.apientity.KoruliAdImage;
import jp.zenrador.myponta.data.entity.apientity.RankInquiryResponse;
import jp.zenrador.myponta.data.entity.apientity.RankServiceListItem;
import jp.zenrador.myponta.data.entity.settingjson.KoruliAdSetting;
import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.RankRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.AppUserApi;
import jp.zenrador.myponta.network.apigateway.CommonJsonApi;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import jp.zenrador.myponta.network.apigateway.KMSDecryptDataKeyApi;
import jp.zenrador.myponta.network.apigateway.KoruliAdApi;
import jp.zenrador.myponta.network.apigateway.RankInquiryApi;
import jp.zenrador.myponta.presentation.fragment.RankMyselfFragment.RankMyselfKoruliAdPosition;

import retrofit2.HttpException;

public class RankMyselfPresenter  extends BasePresenter {
    private RankView contract;
    private AccessListener accessListener;
    private final UserRepository userRepository;
    private final CompositeAnalyticsListener analytics;
    private final ScreenViewLogger tracker;
    private final GetProfileApi getProfileApi;
    private final Context context;
    private final NotificationRepository notificationRepository;
    private final RankInquiryApi rankInquiryApi;
    private final KMSDecryptDataKeyApi kmsApi;
    private final RankRepository rankRepository;
    private final OpeSettingRepository opeSettingRepository;
    private final KoruliAdApi koruliAdApi;
    private final CommonJsonApi commonJsonApi;
    private final AppUserApi appUserApi;
    private final AppUserRepository appUserRepository;
    private final ScreenOperationLogger actionLogger;
    /**
     * Set by handlePushEntry or setLaunchSource and sent with the screen-entry conversion; push
     * and link sources are reset after one report.
     */
    EventDetailType launchSource = null;
    /**
     * Holds work outside the rank chain (ad loading, silent registration), which the timeout does
     * not cancel; only release clears it.
     */
    private CompositeDisposable pollDisposable = new CompositeDisposable();
    /**
     * Holds the profile, key, registration and inquiry requests; the timeout clears it so a late
     * response cannot reach the view after the error is shown.
     */
    private CompositeDisposable requestDisposable = new CompositeDisposable();
    /**
     * Keyed by ad slot; a null value marks a slot already hidden, so containsKey separates decided
     * slots from ones still waiting.
     */
    Map<RankMyselfKoruliAdPosition, KoruliAdImage> adImages = new HashMap<>();

    public RankHistoryDisplay getContinuousDisplayItem() {
        return rankRepository.getContinuousDisplayItem();
    }

    public ScreenParams getIndicatorDisplayItem() {
        return rankRepository.getIndicatorDisplayItem();
    }
    /**
     * Returns null both for a hidden slot and for one not yet decided; hasKoruliAd tells the two
     * apart.
     */
    public KoruliAdImage getKoruliAdImage(RankMyselfKoruliAdPosition position) {
        return adImages.get(position);
    }
    public RankMvTopDisplayItem getMvTopDisplayItem() {
        return rankRepository.getMvTopDisplayItem();
    }

    /**
     * Bound to the main looper, so the timeout runs on the same thread as the observeOn callbacks
     * that write the loading flags.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Fires 20 seconds after startTimeout unless cancelled. With registration in flight it reports
     * the logged-in communication code, with the inquiry in flight the timeout code, and
     * otherwise, including a pending profile or key request, the unexpected code.
     */
    private final Runnable timeoutRunnable = () -> {
        requestDisposable.clear();

        final ResultCode code;
        if (this.appUserLoading) {
            code = ResultCode.RANK_MYSELF_COMMUNICATION_LOGGED_IN;
        } else if (this.inquiryLoading) {
            code = ResultCode.RANK_MYSELF_TIMEOUT;
        } else {
            code = ResultCode.RANK_MYSELF_UNEXPECTED;
        }

        showError(code);
    };

    public RankMyselfPresenter(UserRepository userRepository, CompositeAnalyticsListener analytics, ScreenViewLogger tracker, GetProfileApi getProfileApi, Context context, NotificationRepository notificationRepository, RankInquiryApi rankInquiryApi, KMSDecryptDataKeyApi kmsApi, RankRepository rankRepository, OpeSettingRepository opeSettingRepository, KoruliAdApi koruliAdApi, CommonJsonApi commonJsonApi, AppUserApi appUserApi, AppUserRepository appUserRepository, ScreenOperationLogger actionLogger) {
        this.userRepository = userRepository;
        this.analytics = analytics;
        this.tracker = tracker;
        this.getProfileApi = getProfileApi;
        this.context = context;
        this.notificationRepository = notificationRepository;
        this.rankInquiryApi = rankInquiryApi;
        this.kmsApi = kmsApi;
        this.rankRepository = rankRepository;
        this.opeSettingRepository = opeSettingRepository;
        this.koruliAdApi = koruliAdApi;
        this.commonJsonApi = commonJsonApi;
        this.appUserApi = appUserApi;
        this.appUserRepository = appUserRepository;
        this.actionLogger = actionLogger;
    }

    /**
     * Each flag is set just before its request and cleared in both its success and error handlers;
     * only the registration and inquiry flags change the timeout's error code.
     */
    boolean profileLoading = false;
    boolean kmsLoading = false;
    boolean appUserLoading = false;
    boolean inquiryLoading = false;

    /**
     * Called once the inquiry answers, success or failure, since the chain has then ended.
     */
    void cancelTimeout() {
        mainHandler.removeCallbacks(timeoutRunnable);
    }

    /**
     * The flags are reset here so values left by an earlier run cannot pick the wrong timeout
     * code.
     */
    void startTimeout() {
        // タイムアウト待ち開始
        mainHandler.postDelayed(timeoutRunnable, TimeUnit.SECONDS.toMillis(20));

        // リクエスト開始フラグを一旦折る
        profileLoading = false;
        kmsLoading = false;
        appUserLoading = false;
        inquiryLoading = false;
    }

    /**
     * Third step of the chain. The repository may throttle registration, in which case the rank
     * inquiry runs at once; a null request ends the chain with the unexpected code. On success the
     * time and encrypted ids are stored before the inquiry, which relies on them for the hashed
     * id.
     */
    void registerAppUser() {
        final boolean shouldSendApi = appUserRepository.shouldSendApi();
        if (!shouldSendApi) {
            // app-user APIをスロットリングするがランク照会だけは行う
            fetchRankInquiry();
            return;
        }

        final AppUserRequest request = appUserRepository.createRequest();
        if(request == null) {
            showError(ResultCode.RANK_MYSELF_UNEXPECTED);
            return;
        }

        appUserLoading = true;
        requestDisposable.add(appUserApi.regist(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> {
                    appUserLoading = false;
                    appUserRepository.setLastSuccessTime();
                    appUserRepository.setEncPids((AppUserResponse) success);
                    fetchRankInquiry();
                }, error -> {
                    appUserLoading = false;
                    showError(ResultCode.RANK_MYSELF_COMMUNICATION_LOGGED_IN);
                })
        );
    }

    /**
     * Registration with no effect on the view, used when the profile shows a leave status. It
     * carries its own 20-second Rx timeout, has no observeOn so its handlers run on the io
     * scheduler, ignores errors, and sits in pollDisposable so the screen timer leaves it running.
     */
    void registerAppUserSilently() {
        final boolean shouldSendApi = appUserRepository.shouldSendApi();
        if (!shouldSendApi) {
            return;
        }

        final AppUserRequest request = appUserRepository.createRequest();
        if (request == null) {
            return;
        }

        pollDisposable.add(
                appUserApi.regist(request)
                          .timeout(20L, TimeUnit.SECONDS)
                          .subscribeOn(Schedulers.io())
                          .subscribe(success -> {
                              appUserRepository.setLastSuccessTime();
                              appUserRepository.setEncPids((AppUserResponse) success);
                          }, error -> {
                              // エラーでも特に何かしない
                          })
        );
    }

    /**
     * Second step, taken when isProfileChanged is true: the profile's encrypted data key goes to
     * the key service, and the returned plain key decrypts the encrypted member id. Only with a
     * non-blank id are the profile, id, encrypted id and data key stored and registration started;
     * every other outcome shows the unexpected code.
     */
    void decryptPid(final GetProfileRequest request, final GetProfileResponse response) {
        kmsLoading = true;

        KMSRequest kmsRequest = new CipherHelper().buildKmsRequest(context, response.getEncDataKey());
        requestDisposable.add(kmsApi.getApiSingle(kmsRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    KMSResponse success = (KMSResponse) result;
                    kmsLoading = false;

                    // Success needs both a blank error code and a non-blank plain text key.
                    if (AppUtils.isBlank(success.getErrorCode()) && !AppUtils.isBlank(success.getPlainText())) {
                        String pid = new CipherHelper().decryptWithKey(success.getPlainText(), response.getEncPid());
                        if (AppUtils.isBlank(pid)) {
                            showError(ResultCode.RANK_MYSELF_UNEXPECTED);
                            return;
                        }

                        saveProfile(request, response);
                        userRepository.setPID(pid);
                        userRepository.setEncPid(response.getEncPid());
                        // The stored data key is the cipher blob sent in the key request, so
                        // isProfileChanged compares later responses against it.
                        userRepository.setEncDataKey(kmsRequest.getCipherTextBlob());
                        registerAppUser();
                    } else {
                        showError(ResultCode.RANK_MYSELF_UNEXPECTED);
                    }
                }, error -> {
                    kmsLoading = false;

                    showError(ResultCode.RANK_MYSELF_UNEXPECTED);
                })
        );
    }

    /**
     * First step. isReturn forces a profile request; otherwise a fresh profile cache skips
     * straight to registration. Throws IllegalStateException when the access listener or contract
     * is unset.
     */
    public void fetchProfile(boolean isReturn) {
        if(accessListener==null){
            throw new IllegalStateException("mAccessListenerがnullになっています");
        }

        accessListener.onStartAccess(true);

        if(contract==null){
            throw new IllegalStateException("mContractがnullになっています");
        }
        contract.onStartRankInquiryProcess();

        startTimeout();

        // Cache still valid and not a return: reuse the stored profile and go to registration.
        if(!isReturn && !CacheExpiry.isCacheExpired(context, CacheExpiry.CacheType.GET_PROFILE)){
            registerAppUser();
            return;
        }
        profileLoading = true;

        // A stored time of 0 means no member-type result has been cached, which forces the
        // member-type request below.
        long profileDate = SharedPrefs.getLongPref(context, PrefKey.GET_MEMBER_TYPE_CACHE_TIME);

        // The last argument asks for the member type when no cache time is stored, or when the
        // user still needs a member-type inquiry and that cache has expired.
        final GetProfileRequest request = new GetProfileRequest(
                userRepository.getUUID(),
                userRepository.getVtkt(),
                "6.27.1",
                (profileDate == 0 || (userRepository.needsInquiryMemberType() && CacheExpiry.isCacheExpired(context, CacheExpiry.CacheType.GET_PROFILE_WITH_MEMBERTYPE)))
        );

        requestDisposable.add(getProfileApi.getApiSingle(request.getUuid(), request.getVtkt(), request.getMemberFlg(), request.getAppversion(), request.getInquiryMemberType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    GetProfileResponse success = (GetProfileResponse) result;
                    profileLoading = false;

                    if (AppUtils.isBlank(success.getErrorCode())) {
                        // Welcome window: on the first success it sets the limit to the response
                        // time plus cacheDuration; once a later response time reaches that limit
                        // (for example T + cacheDuration or more) the inquiry flag is cleared and
                        // the limit deleted. Failures here are only logged, so the chain goes on.
                        try {
                            if(userRepository.needsInquiryMemberType() &&
                                    userRepository.getWelcomeDateTimeLimit() == 0){
                                userRepository.setWelcomeDateTimeLimit(success.getHttpResponseDateUnixTime() +  ShortcutConfig.cacheDuration);
                                userRepository.setNeedsInquiryMemberType(true);
                            }else if(userRepository.needsInquiryMemberType() &&
                                    success.getHttpResponseDateUnixTime() >= userRepository.getWelcomeDateTimeLimit()){
                                // WelcomeDateTimeLimitを過ぎている場合はフラグをfalseに
                                userRepository.setNeedsInquiryMemberType(false);
                                userRepository.deleteWelcomeDateTimeLimit();
                            }
                        }catch(Exception e){
                            ErrorLogger.logException(e);
                        }
                        // A leave status of 1 or 2 ends the visible chain with an error, but the
                        // profile is still saved and registration runs silently; no rank inquiry
                        // is made.
                        if (success.getLeaveStatus().equals("1") || success.getLeaveStatus().equals("2")) {
                            showError(ResultCode.RANK_MYSELF_UNEXPECTED);
                            saveProfile(request, success);
                            registerAppUserSilently();
                            return;
                        }

                        // A changed or invalid stored id needs the key-service step; otherwise the
                        // stored id stays in use.
                        if(isProfileChanged(success)) {
                            decryptPid(request, success);
                        } else {
                            saveProfile(request, success);
                            registerAppUser();
                        }
                    } else {
                        showError(ResultCode.RANK_MYSELF_UNEXPECTED);
                    }
                }, error -> {
                    profileLoading = false;

                    showError(ResultCode.RANK_MYSELF_UNEXPECTED);
                })
        );
    }

    /**
     * Results arrive only through KoruliAdListener, so the subscription's handlers are empty; it
     * sits in pollDisposable because ads do not depend on the rank chain or its timeout.
     */
    void loadKoruliAds() {
        KoruliAdListener adCallback = new KoruliAdListener(this);
        Completable completable = KoruliAdLoader.loadAds(
                KoruliAdSetting.KoruliAdKey.MYRANK,
                userRepository,
                opeSettingRepository,
                koruliAdApi,
                commonJsonApi,
                adCallback
        );

        pollDisposable.add(completable.subscribe(() -> {
            // 完了処理はcallbackで行うため何もしない
        }, throwable -> {
            // 完了処理はcallbackで行うため何もしない
        }));
    }

    /**
     * Last step. A null hashed id ends the chain with the unexpected code. On success the timer is
     * cancelled, the repository updated, and the view shown; showViews gets false when the rank-up
     * dialog will open.
     */
    void fetchRankInquiry() {
        final String hashedPid = AppUtils.hashedPid(userRepository);
        if (hashedPid == null) {
            showError(ResultCode.RANK_MYSELF_UNEXPECTED);
            return;
        }

        inquiryLoading = true;

        requestDisposable.add(rankInquiryApi.inquiry(hashedPid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    RankInquiryResponse success = (RankInquiryResponse) result;
                    inquiryLoading = false;

                    cancelTimeout();
                    rankRepository.updateData(success);
                    boolean shouldShowRankUpDialog = updateInquiryTarget(success.getTargetMonth(), success.getTargetRank());

                    if(accessListener==null){
                        throw new IllegalStateException("mAccessListenerがnullになっています");
                    }
                    accessListener.onFinishAccess(true);

                    if(contract==null){
                        throw new IllegalStateException("mContractがnullになっています");
                    }
                    contract.onFinishRankInquiryProcess();
                    contract.showViews(!shouldShowRankUpDialog);

                    if (shouldShowRankUpDialog) {
                        contract.showRankUpDialog(success.getTargetRank());
                    }
                }, error -> {
                    inquiryLoading = false;

                    cancelTimeout();

                    // Non-HTTP errors get 0, so they match only through the instanceof checks or
                    // fall to the unexpected code.
                    final int errorCode;
                    if (error instanceof HttpException) {
                        HttpException e = (HttpException) error;
                        errorCode = e.code();
                    } else {
                        errorCode = 0;
                    }

                    final ResultCode code;
                    // Mapping: 500 or 503 gives the logged-in communication code, a socket or Rx
                    // timeout or 408 the timeout code, 410 the app-update code, anything else
                    // unexpected; for example 404 leads to unexpected.
                    if (errorCode == 500 || errorCode == 503) {
                        code = ResultCode.RANK_MYSELF_COMMUNICATION_LOGGED_IN;
                    } else if (error instanceof SocketTimeoutException || error instanceof TimeoutException || errorCode == 408) {
                        code = ResultCode.RANK_MYSELF_TIMEOUT;
                    } else if(errorCode == 410) {
                        code = ResultCode.RANK_MYSELF_APP_UPDATE;
                    } else {
                        code = ResultCode.RANK_MYSELF_UNEXPECTED;
                    }

                    showError(code);
                })
        );
    }

    /**
     * Touches the profile cache time always and the member-type time only when this request asked
     * for the member type, then persists the response through the helper with the same flag.
     */
    void saveProfile(final GetProfileRequest request, final GetProfileResponse response) {
        CacheExpiry.touchProfileTime(context);
        if (request.shouldGetMemberType()) {
            CacheExpiry.touchMemberTypeTime(context);
        }

        UserDataHelper.saveProfile(userRepository, appUserRepository, response, request.shouldGetMemberType());
    }

    /**
     * Push and link sources are cleared after this report, so a later call reports null unless a
     * new source is set; other sources stay.
     */
    public void trackScreenEntry() {
        analytics.trackConversion("PK33000", null, launchSource == null ? null : launchSource.toString());

        if (launchSource == EventDetailType.FROM_PUSH
                || launchSource == EventDetailType.FROM_UNIVERSAL_LINK
                || launchSource == EventDetailType.FROM_RANK_PUSH) {
            launchSource = null;
        }

        tracker.logScreen(Screen.RANK_MYSELF.getScreenInfo());
    }

    public void setLaunchSource(EventDetailType launchSource) {
        this.launchSource = launchSource;
    }

    /**
     * Returns false and writes nothing when month and rank both match the stored values. Otherwise
     * both are stored, and true is returned only when the new rank equals one of the three rank-up
     * target strings and is not the excluded one; a new month with an unchanged target rank can
     * therefore return true again.
     */
    boolean updateInquiryTarget(String targetMonth, String targetRank) {
        // 変更が無ければ何もしない
        if (userRepository.getRankInquiryTargetMonth().equals(targetMonth) &&
                userRepository.getRankInquiryTargetRank().equals(targetRank)) {
            return false;
        }

        // ユーザーデータを更新する
        userRepository.setRankInquiryTargetMonth(targetMonth);
        userRepository.setRankInquiryTargetRank(targetRank);

        // ランクアップ対象のランクに変わった場合のみダイアログを表示する
        return !targetRank.equals(context.getString(ResourceIds2.excludedRank)) &&
                (targetRank.equals(context.getString(ResourceIds2.firstRankUpTarget)) ||
                        targetRank.equals(context.getString(ResourceIds2.secondRankUpTarget)) ||
                        targetRank.equals(context.getString(ResourceIds2.thirdRankUpTarget)));
    }

    /**
     * True when the stored encrypted id differs from the response, the stored plain id fails the
     * validity check, or the stored data key differs; TextUtils.equals counts two nulls as equal.
     */
    boolean isProfileChanged(GetProfileResponse response) {
        final String prevEncPid = userRepository.getEncPid();
        final String prevPid = userRepository.getPID();
        return !TextUtils.equals(prevEncPid, response.getEncPid()) || !UserRepository.isValidPid(prevPid) || !TextUtils.equals(userRepository.getEncDataKey(), response.getEncDataKey());
    }

    /**
     * Shared end of every failed path, including the timeout; removing the timer here keeps one
     * failure from producing a second error.
     */
    void showError(ResultCode code) {
        // タイムアウト待ち解除
        mainHandler.removeCallbacks(timeoutRunnable);

        if(accessListener==null){
            throw new IllegalStateException("mAccessListenerがnullになっています");
        }
        accessListener.onFinishAccess(false);

        if(contract==null){
            throw new IllegalStateException("mContractがnullになっています");
        }
        contract.onFinishRankInquiryProcess();
        contract.onError(code);
    }

    /**
     * Also true for slots hidden with a null image.
     */
    public boolean hasKoruliAd(RankMyselfKoruliAdPosition position) {
        return adImages.containsKey(position);
    }

    /**
     * Shows the transition error dialog and logs that screen along with the unmatched transition
     * string.
     */
    void showTransitionError(String transition){
        if(contract==null){
            throw new IllegalStateException("mContractがnullになっています");
        }
        contract.showTransitionErrorDialog();
        tracker.logScreenWithUrl(Screen.RANK_TRANSITION_ERROR.getScreenInfo(),
                transition);
    }

    /**
     * With onlyUnfinished, completed services are filtered out and an empty result shows the
     * all-achieved view instead of a list; without it the full history is passed on, even when
     * empty.
     */
    public void showServiceList(boolean onlyUnfinished) {
        if(contract==null){
            throw new IllegalStateException("mContractがnullになっています");
        }

        List<RankServiceListItem> list = rankRepository.getServiceCompleteHistory();

        if (onlyUnfinished) {
            list = list.stream().filter(history -> !history.isCompleted()).collect(Collectors.toList());
            if (list.isEmpty()) {
                contract.showServiceAllAchieved();
                return;
            }
        }

        contract.updateServiceList(list);
    }

    public void setAccessListener(AccessListener accessListener) {
        this.accessListener = accessListener;
    }

    public void setContract(RankView contract) {
        this.contract = contract;
    }

    /**
     * Starts the rank chain and the ad load together; neither waits for the other.
     */
    public void start() {
        fetchProfile(false);
        loadKoruliAds();
    }

    /**
     * Acts only for an external entry that launched the app with this screen as the notification
     * target. An app link wins over a push of the isLpPush kind, which wins over a plain push; the
     * notification data is then cleared so it is not applied again.
     */
    public void handlePushEntry(boolean externalEntry, boolean launch) {
        boolean target = notificationRepository.isTargetScreen(ScreenTransition.RANK_MYSELF);
        if (externalEntry && launch && target) {
            if (notificationRepository.isFromAppLink()) {
                launchSource = EventDetailType.FROM_UNIVERSAL_LINK;
            } else if (notificationRepository.isLpPush()) {
                launchSource = EventDetailType.FROM_RANK_PUSH;
            } else {
                launchSource = EventDetailType.FROM_PUSH;
            }
            notificationRepository.clearNotificationElements();
        }
    }

    public void moveBack() {
        if(contract==null){
            throw new IllegalStateException("mContractがnullになっています");
        }
        contract.moveToBackStack();
    }

    /**
     * Records the slot before updating the view, so onTimeout and hasKoruliAd see it; a null image
     * hides the slot, otherwise the image is set.
     */
    void applyKoruliAd(RankMyselfKoruliAdPosition position, KoruliAdImage info) {
        if(contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        adImages.put(position, info);

        switch(position) {
            case MIDDLE:
                if(info == null) {
                    contract.goneKoruliAdMiddle();
                } else {
                    contract.setKoruliAdMiddle(info);
                }
                break;
            case UNDER_1:
                if(info == null) {
                    contract.goneKoruliAdUnder1();
                } else {
                    contract.setKoruliAdUnder1(info);
                }
                break;
            case UNDER_2:
                if(info == null) {
                    contract.goneKoruliAdUnder2();
                } else {
                    contract.setKoruliAdUnder2(info);
                }
                break;
            case UNDER_3:
                if(info == null) {
                    contract.goneKoruliAdUnder3();
                } else {
                    contract.setKoruliAdUnder3(info);
                }
                break;
        }
    }

    /**
     * After this, fetchProfile, showError and the inquiry success path throw until a new listener
     * is set.
     */
    public void clearAccessListener(){
        this.accessListener = null;
    }

    public void onAchievedHistoryClicked() {
        if(contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        actionLogger.logSelect(ScreenRoute.RANK_ACHIEVED_HISTORY.getRoute());

        contract.moveToRankHistory(rankRepository.getRankHistoryDisplayItems());
    }

    public void onRankHelpClicked() {
        if(contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        actionLogger.logSelect(ScreenRoute.RANK_HELP.getRoute());

        contract.moveToPontaCardWebView("https://www.points.example/c/rank/#notes");
    }

    public void onRankBenefitClicked() {
        if(contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        actionLogger.logSelect(ScreenRoute.RANK_BENEFIT.getRoute());

        contract.showRankBenefitDialog(rankRepository.getBenefitDisplayItem());
        tracker.logScreen(Screen.RANK_BENEFIT.getScreenInfo());
    }

    public void onRankHistoryClicked() {
        if(contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        actionLogger.logSelect(ScreenRoute.RANK_HISTORY.getRoute());

        contract.moveToRankHistory(rankRepository.getRankHistoryDisplayItems());
    }

    public void onServiceDetailClicked(RankServiceListItem item) {
        if(contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        // The logged index is zero-based: an item with order 1 is logged as index 0.
        actionLogger.logSelectWithIndex(ScreenRoute.RANK_SERVICE_DETAIL.getRoute(), item.getOrder() - 1, item.getServiceName());

        // Web-type items open in the external browser when the URL is outside the operations allow
        // list, otherwise in the in-app web view; other types show the requirement dialog.
        if (item.getLaunchType().equals(RankServiceListItem.LaunchType.WEBVIEW_OR_BROWSER)) {
            if (AppUtils.isUriOutsideWhiteList(Uri.parse(item.getConditionalPageTransition()), true, opeSettingRepository.getUrlListSetting())) {
                contract.moveToWebBrowser(item.getConditionalPageTransition());
            } else {
                contract.moveToPontaCardWebView(item.getConditionalPageTransition());
            }
        } else {
            RankRequirement displayItem = new RankRequirement(
                    item.getServiceName(),
                    item.getCompleteCondition(),
                    item.getNotes()
            );
            contract.showRankRequirementDialog(displayItem);
            tracker.logScreen(Screen.RANK_REQUIREMENT.getScreenInfo());
        }
    }

    public void onServiceUseClicked(RankServiceListItem item) {
        if(contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        String transition = item.getPageTransition();
        analytics.trackPush("PK33000", null, transition);
        actionLogger.logSelectWithIndex(ScreenRoute.RANK_SERVICE_USE.getRoute(), item.getOrder() - 1, item.getServiceName());

        // Matches a leading URI scheme (a letter, then letters, digits, plus, minus or dot, then a
        // colon), which separates URLs from screen codes.
        Pattern pattern = Pattern.compile("^[a-zA-Z][a-zA-Z0-9\\+\\-\\.]*\\:");
        Matcher matcher = pattern.matcher(transition);
        if (matcher.find()) {
            if (AppUtils.isUriOutsideWhiteList(Uri.parse(transition), true, opeSettingRepository.getUrlListSetting())) {
                contract.moveToWebBrowser(transition);
            } else {
                contract.moveToPontaCardWebView(transition);
            }
        } else {
            // Codes starting with P are screen codes; only the six listed screens are reached
            // through the app-link route, and every other value shows the transition error.
            if (transition.startsWith("P")) {
                ScreenTransition to = ScreenTransition.fromCode(transition);
                switch(to) {
                    case HOME:
                    case BARCODE:
                    case INSTANT_WIN:
                    case DAILY_MOVIE:
                    case COUPON:
                    case PONTA_RESEARCH:
                        notificationRepository.setAppLinkByScreenId(transition);
                        contract.moveByScreenId();
                        return;

                    default:
                }
            }
            showTransitionError(transition);
        }
    }

    public void onRankHowtoClicked() {
        if(contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        actionLogger.logSelect(ScreenRoute.RANK_HOWTO.getRoute());

        contract.moveToPontaCardWebView("https://www.points.example/c/rank/");
        analytics.trackSubmit("PK33200", null);
        tracker.logScreen(Screen.RANK_EXPLANATION.getScreenInfo());
    }

    /**
     * Removes the timer, detaches the loader callback, drops pending requests and the contract so
     * no late result reaches the view; the access listener needs clearAccessListener. clear rather
     * than dispose leaves both composites reusable for a later start.
     */
    public void release() {
        mainHandler.removeCallbacks(timeoutRunnable);
        KoruliAdLoader.clearCallback();
        if (pollDisposable != null) { pollDisposable.clear(); }
        if (requestDisposable != null) { requestDisposable.clear(); }
        contract = null;
    }

    /**
     * Delegates to the notification repository.
     */
    public boolean hasValidTargetScreen() {
        return notificationRepository.hasValidTargetScreen();
    }
}
