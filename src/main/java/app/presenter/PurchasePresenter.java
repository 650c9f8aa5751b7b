/*
 * Loads the purchase measures for the pid set through setPid, first refreshing the member profile
 * when no cache is available, and shows the result on a PurchaseMeasuresView. start chains
 * checkProfile and fetchMeasures into one Completable and reports its start and end to the
 * AccessListener. Both network steps time out after 15 seconds and turn failures into view error
 * codes through handleError or direct onError calls. A failure that has already been reported is
 * rethrown as ApiErrorException, so the error hooks skip it. setPid, setContract and
 * setAccessListener must be called before start.
 */
package app.presenter;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import analytics.ScreenOperationLogger;

import app.api.CacheExpiry;
import app.callback.PurchaseMeasuresView;
import app.common.ScreenRoute;
import app.common.ScreenTransition;
import app.listener.AccessListener;
import app.login.ApiErrorException;
import app.login.LoginHelper;
import app.login.ShortcutConfig;
import app.util.AppUtils;
import app.util.ErrorCodeMapper;
import app.util.ErrorLogger;
import app.util.UserDataHelper;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;

import java.util.concurrent.TimeUnit;

import jp.zenrador.myponta.data.entity.apientity.GetProfileRequest;
import jp.zenrador.myponta.data.entity.apientity.PurchaseMeasuresResponse;
import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import jp.zenrador.myponta.network.apigateway.PurchaseApi;

import retrofit2.HttpException;

public class PurchasePresenter extends BasePresenter {

    private final PurchaseApi purchaseApi;
    private final NotificationRepository notificationRepository;
    private final GetProfileApi getProfileApi;
    private final UserRepository userRepository;
    private final AppUserRepository appUserRepository;
    private final ScreenOperationLogger tracker;
    /**
     * Holds the running start chain. Both clearDisposables and release clear it, and release also
     * drops the view.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private PurchaseMeasuresView contract;
    private AccessListener accessListener;
    /**
     * Read when fetchMeasures builds its request, which in start happens before subscription, so
     * the pid must be set before start is called.
     */
    private String pid;
    private String backStackTag;

    public PurchasePresenter(
            PurchaseApi purchaseApi,
            NotificationRepository notificationRepository,
            GetProfileApi getProfileApi,
            UserRepository userRepository,
            AppUserRepository appUserRepository,
            ScreenOperationLogger tracker
    ) {
        this.purchaseApi = purchaseApi;
        this.notificationRepository = notificationRepository;
        this.getProfileApi = getProfileApi;
        this.userRepository = userRepository;
        this.appUserRepository = appUserRepository;
        this.tracker = tracker;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setBackStackTag(String backStackTag) {
        this.backStackTag = backStackTag;
    }

    public void setAccessListener(AccessListener accessListener) {
        this.accessListener = accessListener;
    }

    public void setContract(PurchaseMeasuresView contract) {
        this.contract = contract;
    }

    /**
     * With no cache the profile check runs first and the measures fetch is chained after it with
     * c; with a cache only the measures fetch runs. Both get the scheduler from Schedulers.computation().
     */
    public void start(Context context, boolean isCacheAvailable) {
        Completable preApi;
        if (isCacheAvailable) {
            preApi = fetchMeasures(Schedulers.computation());
        } else {
            preApi = checkProfile(context, Schedulers.computation())
                    .andThen(fetchMeasures(Schedulers.computation()));
        }
        // The access listener is called without a null check, so it must be set. The empty error
        // consumer swallows the failure here, because the view has already been told through
        // handleError or onError.
        disposables.add(preApi
                .doOnSubscribe(disposable -> accessListener.onStartAccess(true))
                .doOnComplete(() -> accessListener.onFinishAccess(true))
                .doOnError(throwable -> accessListener.onFinishAccess(false))
                .subscribe(
                        () -> {
                        },
                        throwable -> {
                        })
        );
    }

    public void clearDisposables() {
        disposables.clear();
    }

    /**
     * Clears the stored notification only when it exists, this screen is the target, and the
     * stored target is PURCHASE_CAMPAIGN. For example, true, true, false leaves the notification
     * in place.
     */
    public void clearCampaign(boolean isNotificationExists, boolean isTargetScreen) {
        boolean isPurchaseCampaign = notificationRepository.isTargetScreen(ScreenTransition.PURCHASE_CAMPAIGN);

        if (isNotificationExists && isTargetScreen && isPurchaseCampaign) {
            notificationRepository.clearNotificationElements();
        }
    }


    public void moveBack() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        // Passes the tag stored by setBackStackTag, which may be null if that setter was never
        // called.
        contract.moveToBackStack(backStackTag);
    }

    public void clearAccessListener() {
        this.accessListener = null;
    }

    public void release() {
        if (disposables != null) {
            disposables.clear();
        }

        contract = null;
    }

    public Completable fetchMeasures(Scheduler scheduler) {
        // The Single runs on the io scheduler and its result is handled on the main thread.
        // fromSingle discards the response value once the success hook has shown it.
        return Completable.fromSingle(purchaseApi.fetchMeasures(pid)
                .timeout(15, TimeUnit.SECONDS, scheduler)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(response -> onFetchMeasuresResultSet(response))
                .doOnError(throwable -> onFetchMeasuresFailed(throwable))
        );
    }

    /**
     * プロフィール取得
     */
    Completable checkProfile(Context context, Scheduler scheduler) {
        // hasdPid未取得の場合は実行しない
        String hashPid = AppUtils.hashedPid(userRepository);
        // These early failures call the view when checkProfile is built, which in start happens
        // before subscription and before onStartAccess.
        if (hashPid == null) {
            contract.onError(ErrorCodeMapper.ResultCode.PURCHASE_TIMEOUT);
            return Completable.error(new ApiErrorException("hashPid取得不可"));
        }

        // 既にiwEncPidが取得済みの場合は実行しない
        if (userRepository.getIwEncPidForAppUser() != null) {
            // A stored iwEncPid skips the profile call entirely, so start goes straight to the
            // measures fetch.
            return Completable.complete();
        }

        // UUIDの取得有無チェック
        if (TextUtils.isEmpty(userRepository.getUUID())) {
            if (contract == null) {
                throw new IllegalStateException("mContractがnullになっています");
            }
            contract.onError(ErrorCodeMapper.ResultCode.PURCHASE_TIMEOUT);
            return Completable.error(new ApiErrorException("UUID欠損"));
        }

        // ログイン状態によりprofileRequestを生成
        GetProfileRequest request;
        // The request type depends on login state, checked in this order: OLB, then OLA, then au.
        // Only the au branch requires a non-empty VTKT before building its request.
        if (LoginHelper.isOlbLoggedIn(userRepository)) {
            request = GetProfileRequest.createGetProfileRequestWithMemberFlg(userRepository.getUUID(), GetProfileApi.ProfileFlag.OLB, "6.27.1", AppUtils.shouldFetchMemberType(context, userRepository));
        } else if (LoginHelper.isOlaLoggedIn(userRepository)) {
            request = GetProfileRequest.createGetProfileRequestWithMemberFlg(userRepository.getUUID(), GetProfileApi.ProfileFlag.OLA, "6.27.1", AppUtils.shouldFetchMemberType(context, userRepository));
        } else if (LoginHelper.isAuLoggedIn(userRepository)) {
            if (TextUtils.isEmpty(userRepository.getVtkt())) {
                contract.onError(ErrorCodeMapper.ResultCode.PURCHASE_TIMEOUT);
                return Completable.error(new ApiErrorException("VTKT欠損"));
            }
            request = new GetProfileRequest(userRepository.getUUID(), userRepository.getVtkt(), "6.27.1", AppUtils.shouldFetchMemberType(context, userRepository));
        } else {
            request = new GetProfileRequest(userRepository.getUUID(), userRepository.getVtkt(), "6.27.1", AppUtils.shouldFetchMemberType(context, userRepository));
        }

        final GetProfileRequest finalRequest = request;

        // The request is built with the same 15 second timeout and io/main thread split as
        // fetchMeasures. The timeout runs on the scheduler passed in.
        return Completable.fromSingle(getProfileApi.getApiSingle(request.getUuid(), request.getVtkt(), request.getMemberFlg(), request.getAppversion(), request.getInquiryMemberType())
                .timeout(
                        15,
                        TimeUnit.SECONDS,
                        scheduler
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(response -> {
                    // エラーの判定・値の取り出し
                    String errorCode = response.getErrorCode();
                    // A non-empty error code counts as a failure even though the call succeeded.
                    // The view is told once here, and the ApiErrorException stops doOnError from
                    // reporting it a second time.
                    if (!TextUtils.isEmpty(errorCode)) {
                        if (contract == null) {
                            throw new IllegalStateException("mContractがnullになっています");
                        }
                        contract.onError(ErrorCodeMapper.ResultCode.PURCHASE_TIMEOUT);
                        throw new ApiErrorException(errorCode);
                    }

                    try {
                        if (userRepository.needsInquiryMemberType() && userRepository.getWelcomeDateTimeLimit() == 0) {
                            // For example, with a response time of 1000 and a cacheDuration of
                            // 600, the limit becomes 1600. A later response at 1700 takes the next
                            // branch and clears both the flag and the limit.
                            userRepository.setWelcomeDateTimeLimit(response.getHttpResponseDateUnixTime() + ShortcutConfig.cacheDuration);
                            userRepository.setNeedsInquiryMemberType(true);
                        } else if (userRepository.needsInquiryMemberType() && response.getHttpResponseDateUnixTime() >= userRepository.getWelcomeDateTimeLimit()) {
                            userRepository.setNeedsInquiryMemberType(false);
                            userRepository.deleteWelcomeDateTimeLimit();
                        }
                    } catch (Exception e) {
                        // Failures in the welcome limit bookkeeping are only logged, so the
                        // profile below is still saved.
                        ErrorLogger.logException(e);
                    }

                    // response→Repositoryデータ保存
                    UserDataHelper.saveProfile(userRepository, appUserRepository, response, finalRequest.shouldGetMemberType());

                    // 会員情報取得日時を保存
                    CacheExpiry.touchProfileTime(context);
                    // The member type time is updated only when this request actually asked for
                    // the member type.
                    if (finalRequest.shouldGetMemberType()) {
                        CacheExpiry.touchMemberTypeTime(context);
                    }
                })
                .doOnError(throwable -> {
                    if (contract == null) {
                        throw new IllegalStateException("mContractがnullになっています");
                    }
                    // Errors other than ApiErrorException, such as the timeout or a network
                    // failure, have not reached the view yet, so they are reported here as
                    // PURCHASE_TIMEOUT.
                    if (!(throwable instanceof ApiErrorException)) {
                        contract.onError(ErrorCodeMapper.ResultCode.PURCHASE_TIMEOUT);
                    }
                })

        );
    }

    public String getBackStackTag() {
        return backStackTag;
    }

    public boolean hasValidTarget() {
        return notificationRepository.hasValidTargetScreen();
    }

    public void onManualPurchase(PurchaseMeasuresResponse.PurchaseMeasuresData purchaseMeasuresData) {
        // The selection is logged before the null check, so it is recorded even when the missing
        // view makes the call throw.
        tracker.logSelect(ScreenRoute.PURCHASE_CODE_MANUAL_INPUT.getRoute());
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        contract.moveToPurchaseInput(purchaseMeasuresData);
    }

    public void onCameraPurchase(PurchaseMeasuresResponse.PurchaseMeasuresData purchaseMeasuresData) {
        tracker.logSelect(ScreenRoute.PURCHASE_CODE_CAMERA_INPUT.getRoute());
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        contract.moveToPurchaseCamera(purchaseMeasuresData);
    }

    void handleError(PurchaseMeasuresResponse response, Throwable throwable) {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        if (response != null) {
            // With a response, only the timeout-with-retry flag gives the retry code, and every
            // other response error gives PURCHASE_TIMEOUT.
            if (response.isApiErrorTimeoutWithRetry()) {
                contract.onError(ErrorCodeMapper.ResultCode.PURCHASE_TIMEOUT_WITH_RETRY);
            } else if (response.isApiErrorTimeout()) {
                contract.onError(ErrorCodeMapper.ResultCode.PURCHASE_TIMEOUT);
            } else {
                contract.onError(ErrorCodeMapper.ResultCode.PURCHASE_TIMEOUT);
            }
        } else {
            // Without a response, parse and HTTP errors give PURCHASE_TIMEOUT. Anything else, such
            // as the 15 second timeout, gives PURCHASE_TIMEOUT_WITH_RETRY.
            if (throwable instanceof JsonSyntaxException || throwable instanceof HttpException) {
                contract.onError(ErrorCodeMapper.ResultCode.PURCHASE_TIMEOUT);
            } else {
                contract.onError(ErrorCodeMapper.ResultCode.PURCHASE_TIMEOUT_WITH_RETRY);
            }
        }
    }

    void onFetchMeasuresResultSet(PurchaseMeasuresResponse response) throws ApiErrorException {
        // A failed response is reported, then thrown as ApiErrorException, so the Single fails and
        // onFetchMeasuresFailed skips the second report.
        if (!response.isApiSuccess()) {
            handleError(response, null);
            throw new ApiErrorException("API取得失敗");
        }

        // A successful response can still carry unusable data. It is reported and failed in the
        // same way.
        if (response.isIncorrectData()) {
            handleError(response, null);
            throw new ApiErrorException("データ不正 or キャンペーン終了");
        }

        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        contract.showContents(response);
    }

    void onFetchMeasuresFailed(Throwable throwable) {
        // Only errors not already shown to the view reach handleError, where they have no response
        // attached.
        if (!(throwable instanceof ApiErrorException)) {
            handleError(null, throwable);
        }
    }
}
