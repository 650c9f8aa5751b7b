/*
 * Drives the rank history screen. It loads the user's profile when needed and recovers the
 * customer ID through a KMS data-key decryption when stored credentials no longer match. It then
 * registers the app user, queries ranks and picks the holder to display. Each step runs on an IO
 * thread, returns on the main thread and starts the next from its success callback, and every
 * chain is held in one CompositeDisposable. A single 20-second main-thread timeout covers the
 * whole chain, and the loading flags tell it which error to report. setAccessListener and
 * setContract must be called before startInquiry, since the start and finish paths throw when
 * either is null.
 */
package app.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.api.CacheExpiry;
import app.api.CipherHelper;

import app.common.RankData;
import app.common.Screen;
import app.common.ScreenRoute;
import app.common.ScreenTransition;

import app.login.ShortcutConfig;

import app.callback.RankInquiryView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import jp.zenrador.myponta.data.entity.apientity.AppUserRequest;
import jp.zenrador.myponta.data.entity.apientity.AppUserResponse;
import jp.zenrador.myponta.data.entity.apientity.GetProfileRequest;
import jp.zenrador.myponta.data.entity.apientity.GetProfileResponse;
import jp.zenrador.myponta.data.entity.apientity.KMSRequest;
import jp.zenrador.myponta.data.entity.apientity.KMSResponse;
import jp.zenrador.myponta.data.entity.apientity.RankInquiryResponse;
import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.RankRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.AppUserApi;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import jp.zenrador.myponta.network.apigateway.KMSDecryptDataKeyApi;
import jp.zenrador.myponta.network.apigateway.RankInquiryApi;

import app.listener.AccessListener;

import retrofit2.HttpException;

import app.util.Analytics;
import app.util.AppUtils;
import app.util.CompositeAnalyticsListener;
import app.util.ErrorCodeMapper;
import app.util.ErrorLogger;
import app.util.SharedPrefs;
import app.util.UserDataHelper;

public class RankHistoryPresenter extends BasePresenter {

    @NonNull
    private final NotificationRepository notificationRepository;
    @NonNull
    private final CompositeAnalyticsListener analytics;
    @NonNull
    private final ScreenViewLogger screenEvents;
    @NonNull
    private final UserRepository userRepository;
    @NonNull
    private final GetProfileApi getProfileApi;
    @NonNull
    private final Context context;
    @NonNull
    private final KMSDecryptDataKeyApi kmsApi;
    @NonNull
    private final RankInquiryApi rankInquiryApi;
    @NonNull
    private final RankRepository rankRepository;
    @NonNull
    private final AppUserApi appUserApi;
    @NonNull
    private final AppUserRepository appUserRepository;
    @NonNull
    private final ScreenOperationLogger navigator;

    private AccessListener accessListener;
    private RankInquiryView contract;

    // 選択された名義のインデックス
    int selectedIndex = 0;
    // エントリー元分析用変数
    Analytics.EventDetailType entryOrigin = null;
    // 選択された名義に対応する対象顧客ID
    private String targetPid;

    // ランク情報（名義ごとの表示項目リスト）
    ArrayList rankHistoryItems;

    /**
     * Holds every request chain so the timeout and onDestroy can drop pending callbacks at once;
     * clear() keeps the container usable for a later startInquiry.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Bound to the main looper, so the timeout runs on the same thread as the observeOn callbacks
     * that read and write the loading flags.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    // タイムアウト時は実行中の処理に応じたエラーを通知する
    private final Runnable timeoutTask =
            () -> {
                // Pending requests are cleared first so a late response cannot continue the chain
                // after the error is reported. Registration is checked before inquiry; when
                // neither flag is set, as while the profile or KMS step is pending, the code is
                // UNEXPECTED.
                disposables.clear();
                finishWithError(this.registrationLoading
                        ? ErrorCodeMapper.ResultCode.RANK_HISTORY_COMMUNICATION_LOGGED_IN
                        : this.inquiryLoading
                        ? ErrorCodeMapper.ResultCode.RANK_HISTORY_TIMEOUT
                        : ErrorCodeMapper.ResultCode.RANK_HISTORY_UNEXPECTED);
            };

    /**
     * Each flag is true only while its request is in flight, and the timeout task reads them to
     * choose its error code.
     */
    boolean profileLoading = false;
    boolean kmsLoading = false;
    boolean registrationLoading = false;
    boolean inquiryLoading = false;

    public RankHistoryPresenter(@NonNull NotificationRepository notificationRepository,
                                @NonNull CompositeAnalyticsListener analytics,
                                @NonNull ScreenViewLogger screenEvents,
                                @NonNull UserRepository userRepository,
                                @NonNull GetProfileApi getProfileApi,
                                @NonNull Context context,
                                @NonNull KMSDecryptDataKeyApi kmsApi,
                                @NonNull RankInquiryApi rankInquiryApi,
                                @NonNull RankRepository rankRepository,
                                @NonNull AppUserApi appUserApi,
                                @NonNull AppUserRepository appUserRepository,
                                @NonNull ScreenOperationLogger navigator) {
        this.notificationRepository = notificationRepository;
        this.analytics = analytics;
        this.screenEvents = screenEvents;
        this.userRepository = userRepository;
        this.getProfileApi = getProfileApi;
        this.context = context;
        this.kmsApi = kmsApi;
        this.rankInquiryApi = rankInquiryApi;
        this.rankRepository = rankRepository;
        this.appUserApi = appUserApi;
        this.appUserRepository = appUserRepository;
        this.navigator = navigator;
    }

    /**
     * Only the two inquireRank callbacks call this; other failures stop the timer through
     * finishWithError.
     */
    void cancelTimeout() {
        handler.removeCallbacks(timeoutTask);
    }

    void startTimeout() {
        // 20000 ms, that is 20 seconds for the whole chain, not per request. The flags are reset
        // here so a stale flag from an earlier run cannot pick the timeout's error code.
        handler.postDelayed(timeoutTask, 20000);
        registrationLoading = inquiryLoading = profileLoading = kmsLoading = false;
    }

    void registerAppUser() {
        // When the repository says no registration is due, the chain skips straight to the rank
        // inquiry.
        if (!appUserRepository.shouldSendApi()) {
            inquireRank();
            return;
        }

        AppUserRequest request = appUserRepository.createRequest();
        // A null request ends the run with UNEXPECTED instead of calling the API.
        if (request == null) {
            finishWithError(ErrorCodeMapper.ResultCode.RANK_HISTORY_UNEXPECTED);
            return;
        }

        registrationLoading = true;
        disposables.add(
                appUserApi.regist(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                response -> {
                                    registrationLoading = false;
                                    // The success time and the returned encrypted IDs are stored
                                    // before the inquiry starts.
                                    appUserRepository.setLastSuccessTime();
                                    appUserRepository.setEncPids(response);
                                    inquireRank();
                                },
                                error -> {
                                    registrationLoading = false;
                                    finishWithError(
                                            ErrorCodeMapper.ResultCode.RANK_HISTORY_COMMUNICATION_LOGGED_IN
                                    );
                                })
        );
    }

    /**
     * Background registration used after the leave-status error. It has its own 20-second RxJava
     * timeout and no observeOn, touches no loading flag or timer, and drops errors, so it neither
     * reports to the view nor continues to the rank inquiry.
     */
    void retryRegistration() {
        if (!appUserRepository.shouldSendApi()) return;
        AppUserRequest request = appUserRepository.createRequest();
        if (request == null) return;
        disposables.add(
                appUserApi.regist(request)
                        .timeout(20, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                response -> {
                                    appUserRepository.setLastSuccessTime();
                                    appUserRepository.setEncPids(response);
                                },
                                error -> {
                                    // ignore
                                }
                        )
        );
    }

    /**
     * Runs when the stored credentials differ from the profile response. The response's encrypted
     * data key is wrapped in a KMS request, and the returned plain text is the key that decrypts
     * the response's encrypted PID.
     */
    void fetchKms(GetProfileRequest request, GetProfileResponse response) {
        kmsLoading = true;

        KMSRequest kmsRequest =
                new CipherHelper().buildKmsRequest(context, response.getEncDataKey());
        disposables.add(
                kmsApi.getApiSingle(kmsRequest)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                (KMSResponse kmsResponse) -> {
                                    kmsLoading = false;
                                    // A non-blank error code or a blank plain text both count as
                                    // failure, so the decrypt step only runs with a returned key.
                                    if (!AppUtils.isBlank(kmsResponse.getErrorCode())
                                            || AppUtils.isBlank(kmsResponse.getPlainText())) {
                                        finishWithError(ErrorCodeMapper.ResultCode.RANK_HISTORY_UNEXPECTED);
                                        return;
                                    }

                                    String pid =
                                            new CipherHelper()
                                                    .decryptWithKey(
                                                            kmsResponse.getPlainText(),
                                                            response.getEncPid()
                                                    );
                                    if (AppUtils.isBlank(pid)) {
                                        finishWithError(
                                                ErrorCodeMapper.ResultCode.RANK_HISTORY_UNEXPECTED
                                        );
                                        return;
                                    }

                                    // The profile is saved before the PID fields and the chain
                                    // then moves on to registration; a blank decrypted PID stops
                                    // earlier with nothing stored.
                                    saveProfile(request, response);
                                    userRepository.setPID(pid);
                                    userRepository.setEncPid(response.getEncPid());
                                    // The stored data key comes from the request's cipher text
                                    // blob, and isUserDataChanged later compares it with the
                                    // profile's encDataKey.
                                    userRepository.setEncDataKey(kmsRequest.getCipherTextBlob());
                                    registerAppUser();
                                },
                                (Throwable throwable) -> {
                                    kmsLoading = false;
                                    finishWithError(
                                            ErrorCodeMapper.ResultCode.RANK_HISTORY_UNEXPECTED
                                    );
                                }
                        )
        );
    }

    /**
     * Passing true for savedState forces a profile fetch even while the profile cache is still
     * valid.
     */
    public void startInquiry(boolean savedState) {
        if (accessListener == null) {
            throw new IllegalStateException("mAccessListenerがnullになっています");
        }
        accessListener.onStartAccess(true);

        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        contract.onStartRankInquiryProcess();
        startTimeout();

        // With no saved state and a fresh profile cache, the profile and KMS steps are skipped and
        // the chain starts at registration.
        if (!savedState &&
                !CacheExpiry.isCacheExpired(context, CacheExpiry.CacheType.GET_PROFILE)
        ) {
            registerAppUser();
            return;
        }

        profileLoading = true;

        // memberTypeのキャッシュ時間を取得する。
        long cacheTime =
                SharedPrefs.getLongPref(context, SharedPrefs.PrefKey.GET_MEMBER_TYPE_CACHE_TIME);
        GetProfileRequest request =
                new GetProfileRequest(
                        userRepository.getUUID(),
                        userRepository.getVtkt(),
                        "6.27.1",
                        // プリファレンスにキャッシュ時間がない場合、
                        // または memberType の問い合わせが必要でキャッシュが有効期限切れの場合、memberTypeを問い合わせ
                        cacheTime == 0L
                                || (userRepository.needsInquiryMemberType() &&
                                   CacheExpiry.isCacheExpired(context,
                                           CacheExpiry.CacheType.GET_PROFILE_WITH_MEMBERTYPE))
                );

        disposables.add(
                getProfileApi
                        .getApiSingle(
                                request.getUuid(),
                                request.getVtkt(),
                                request.getMemberFlg(),
                                request.getAppversion(),
                                request.getInquiryMemberType()
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                response -> {
                                    profileLoading = false;
                                    // A non-blank error code inside a successful HTTP response
                                    // still ends the run as UNEXPECTED.
                                    if (!AppUtils.isBlank(response.getErrorCode())) {
                                        finishWithError(ErrorCodeMapper.ResultCode.RANK_HISTORY_UNEXPECTED);
                                        return;
                                    }

                                    // memberType問い合わせ期限を管理する
                                    try {
                                        // The first response after the member-type need appears
                                        // sets a deadline, and later responses compare their
                                        // server time against it. Example: response time 1000 and
                                        // cacheDuration 600 store 1600. A later response at 1600
                                        // or beyond clears both the flag and the deadline.
                                        if (userRepository.needsInquiryMemberType() &&
                                                userRepository.getWelcomeDateTimeLimit() == 0L) {
                                            long nextTime = response.getHttpResponseDateUnixTime() + ShortcutConfig.cacheDuration;
                                            userRepository.setWelcomeDateTimeLimit(nextTime);
                                            userRepository.setNeedsInquiryMemberType(true);
                                        } else if (userRepository.needsInquiryMemberType() &&
                                                response.getHttpResponseDateUnixTime() >= userRepository.getWelcomeDateTimeLimit()) {
                                            // 期限に達した場合はフラグを下げる
                                            userRepository.setNeedsInquiryMemberType(false);
                                            userRepository.deleteWelcomeDateTimeLimit();
                                        }
                                    } catch (Exception e) {
                                        // Failures in this bookkeeping are only logged, so the
                                        // profile result still drives the rest of the chain.
                                        ErrorLogger.logException(e);
                                    }

                                    // Leave status "1" or "2" reports an error to the view, but
                                    // the profile is still saved and a registration is still
                                    // started in the background.
                                    if (response.getLeaveStatus().equals("1")
                                            || response.getLeaveStatus().equals("2")) {
                                        finishWithError(ErrorCodeMapper.ResultCode.RANK_HISTORY_UNEXPECTED);

                                        saveProfile(request, response);
                                        retryRegistration();
                                    } else {
                                        // Changed credentials need the KMS round trip to recover
                                        // the PID; otherwise the stored PID is reused and only the
                                        // profile is saved.
                                        if (isUserDataChanged(response)) {
                                            fetchKms(request, response);
                                        } else {
                                            saveProfile(request, response);
                                            registerAppUser();
                                        }
                                    }
                                },
                                error -> {
                                    profileLoading = false;
                                    finishWithError(ErrorCodeMapper.ResultCode.RANK_HISTORY_UNEXPECTED);
                                }
                        )
        );
    }

    // ランク問い合わせAPIを呼び出す
    void inquireRank() {
        // A null hashed PID ends the run before any request is made.
        String hashedPid = AppUtils.hashedPid(userRepository);
        if (hashedPid == null) {
            finishWithError(ErrorCodeMapper.ResultCode.RANK_HISTORY_UNEXPECTED);
            return;
        }

        inquiryLoading = true;
        disposables.add(
                rankInquiryApi
                        .inquiry(hashedPid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                response -> {
                                    inquiryLoading = false;
                                    cancelTimeout();

                                    // The repository rebuilds the display list from the response,
                                    // and the presenter keeps that list for later showHistory
                                    // calls.
                                    rankRepository.updateData(response);
                                    rankHistoryItems = rankRepository.getRankHistoryDisplayItems();

                                    // 対象顧客IDに一致する名義があればそれを選択し、なければ先頭を選択する
                                    RankData selected =
                                            (RankData) rankHistoryItems.stream()
                                                    .filter(d -> ((RankData) d).getPid().equals(targetPid))
                                                    .findFirst()
                                                    .orElse(null);

                                    // Selection example: items with PIDs A, B, C and targetPid B
                                    // give index 1; a null or unmatched targetPid gives 0.
                                    selectedIndex =
                                            (selected != null)
                                                    ? rankHistoryItems.indexOf(selected)
                                                    : 0;

                                    if (accessListener == null) {
                                        throw new IllegalStateException("mAccessListenerがnullになっています");
                                    }
                                    // The listener is told of success before the view leaves its
                                    // loading state and shows the history.
                                    accessListener.onFinishAccess(true);

                                    if (contract == null) {
                                        throw new IllegalStateException("mContractがnullになっています");
                                    }
                                    contract.onFinishRankInquiryProcess();
                                    contract.showHistoryView();
                                },
                                e -> {
                                    inquiryLoading = false;
                                    cancelTimeout();
                                    // Errors that are not HttpException get status 0, so they
                                    // reach TIMEOUT only through the exception type and otherwise
                                    // fall through to UNEXPECTED.
                                    int statusCode =
                                            e instanceof HttpException
                                                    ? ((HttpException) e).code()
                                                    : 0;
                                    // Checks run in this order: 500 or 503 give
                                    // COMMUNICATION_LOGGED_IN; a socket or Rx timeout or 408 give
                                    // TIMEOUT; 410 gives APP_UPDATE; anything else, such as 404,
                                    // gives UNEXPECTED.
                                    finishWithError(
                                            statusCode == 500 || statusCode == 503
                                                    ? ErrorCodeMapper.ResultCode.RANK_HISTORY_COMMUNICATION_LOGGED_IN
                                                    : e instanceof SocketTimeoutException ||
                                                      e instanceof TimeoutException ||
                                                      statusCode == 408
                                                    ? ErrorCodeMapper.ResultCode.RANK_HISTORY_TIMEOUT
                                                    : statusCode == 410
                                                    ? ErrorCodeMapper.ResultCode.RANK_HISTORY_APP_UPDATE
                                                    : ErrorCodeMapper.ResultCode.RANK_HISTORY_UNEXPECTED
                                    );
                                }
                        )
        );
    }

    /**
     * Always touches the profile cache time, and touches the member-type cache time only when the
     * request asked for member type. These times let the next startInquiry skip or repeat those
     * lookups.
     */
    void saveProfile(GetProfileRequest request, GetProfileResponse response) {
        CacheExpiry.touchProfileTime(context);
        if (request.shouldGetMemberType()) {
            CacheExpiry.touchMemberTypeTime(context);
        }
        UserDataHelper.saveProfileData(
                userRepository,
                appUserRepository,
                response,
                request.shouldGetMemberType());
    }

    /**
     * Sends the conversion with the entry origin set by handleNotification, then resets it so a
     * later visit is not attributed to the same notification.
     */
    public void trackScreenEntry() {
        analytics.trackConversion(
                "PK33100",
                null,
                entryOrigin == null ? null : entryOrigin.toString()
        );
        entryOrigin = null;
        screenEvents.logScreen(Screen.RANK_HISTORY.getScreenInfo());
    }

    // 選択された名義のインデックスを保持
    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    // ランク情報（名義ごとの表示項目リスト）を保持
    public void setRankHistoryItems(ArrayList items) {
        rankHistoryItems = items;
    }

    // 選択された名義に対応する対象顧客IDを保持
    public void setTargetPid(String pid) {
        this.targetPid = pid;
    }

    /**
     * True when the stored encrypted PID or data key differs from the response, or when the stored
     * plain PID is not valid. TextUtils.equals treats two nulls as equal, so a value missing on
     * both sides counts as unchanged.
     */
    boolean isUserDataChanged(GetProfileResponse response) {
        String encPid = userRepository.getEncPid();
        String pid = userRepository.getPID();
        return !TextUtils.equals(
                encPid, response.getEncPid()) || !UserRepository.isValidPid(pid) ||
                !TextUtils.equals(userRepository.getEncDataKey(), response.getEncDataKey());
    }

    /**
     * Common end of every failed run: it stops the timer, reports failure to the listener and then
     * hands the error code to the view.
     */
    void finishWithError(ErrorCodeMapper.ResultCode code) {
        handler.removeCallbacks(timeoutTask);
        if (accessListener == null) {
            throw new IllegalStateException("mAccessListenerがnullになっています");
        }
        accessListener.onFinishAccess(false);

        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        contract.onFinishRankInquiryProcess();
        contract.onError(code);
    }

    public void moveBack() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        contract.moveToBackStack();
    }

    // 履歴項目を表示する
    public void showHistory() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        // Items already loaded, by an earlier inquiry or by setRankHistoryItems, are shown without
        // a new request.
        if (this.rankHistoryItems != null) {
            contract.showHistoryView();
        } else {
            startInquiry(false);
        }
    }

    public void setAccessListener(AccessListener l) {
        accessListener = l;
    }

    public void setContract(RankInquiryView v) {
        contract = v;
    }

    public void handleNotification(boolean isFromNotification, boolean hasRequestCode) {
        boolean hasPushTarget =
                notificationRepository.isTargetScreen(ScreenTransition.RANK_HISTORY);
        // Attribution is recorded only when the screen was opened from a notification that carries
        // a request code and targets this screen. The elements are then cleared so the same
        // notification is counted once.
        if (isFromNotification && hasRequestCode && hasPushTarget) {
            entryOrigin = notificationRepository.isLpPush()
                    ? Analytics.EventDetailType.FROM_RANK_PUSH
                    : Analytics.EventDetailType.FROM_PUSH;
            notificationRepository.clearNotificationElements();
        }
    }

    public boolean hasValidTarget() {
        return notificationRepository.hasValidTargetScreen();
    }

    public void clearAccessListener() {
        accessListener = null;
    }

    public void onDestroy() {
        // Removing the timer and clearing the chains keeps callbacks from reaching the view after
        // it is gone. The access listener is kept here and is released separately through
        // clearAccessListener.
        handler.removeCallbacks(timeoutTask);

        if (disposables != null) {
            disposables.clear();
        }
        contract = null;
    }

    // 選択された名義のインデックスを返す
    public int getSelectedIndex() {
        return selectedIndex;
    }

    // 選択された名義の表示項目を返す
    public RankData getSelectedItem() {
        // Expects the list to be loaded and selectedIndex to lie within it.
        return (RankData) rankHistoryItems.get(selectedIndex);
    }

    // 各名義の表示名リストを返す
    public ArrayList getDisplayNames() {
        // Builds a new list in item order, so position i names the item that getSelectedItem
        // returns when selectedIndex is i.
        ArrayList names = new ArrayList<>();
        for (RankData item : (ArrayList<RankData>) rankHistoryItems) {
            names.add(item.getDisplayName());
        }
        return names;
    }

    public void onClose() {
        // The close route is logged before navigating back.
        navigator.logSelect(ScreenRoute.RANK_HISTORY_CLOSE.getRoute());
        moveBack();
    }
}
