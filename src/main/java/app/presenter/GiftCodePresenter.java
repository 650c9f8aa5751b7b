/*
 * Drives a gift-code entry screen. Before codes can be checked or redeemed, it makes sure the
 * user's ID and its encrypted form are loaded, by fetching the profile and, when needed,
 * decrypting the ID through a KMS data-key call. It then sends each server result to the view as a
 * per-field error, a screen-level error or a move to the completion screen. Every request runs on
 * the io scheduler, delivers on the main thread and is held in one CompositeDisposable that
 * release clears. pendingSteps records which of the profile fetch and redemption
 * resumePendingActions must rerun after an error.
 */
package app.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.CompositeDisposable;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import android.content.Context;

import app.api.CacheExpiry;
import app.api.CipherHelper;

import app.callback.GiftCodeInputView2;

import app.common.ExchangeStatus;
import app.common.PointAmount;
import app.common.PointSummary;
import app.common.Screen;
import app.common.ScreenRoute;
import app.common.ScreenTransition;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import jp.zenrador.myponta.data.entity.apientity.GetProfileRequest;
import jp.zenrador.myponta.data.entity.apientity.GetProfileResponse;
import jp.zenrador.myponta.data.entity.apientity.GiftCodeInquiryRequest;
import jp.zenrador.myponta.data.entity.apientity.GiftCodeUseListItem;
import jp.zenrador.myponta.data.entity.apientity.GiftCodeUseRequest;
import jp.zenrador.myponta.data.entity.apientity.GiftCodeUseResponse;
import jp.zenrador.myponta.data.entity.apientity.KMSRequest;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import jp.zenrador.myponta.network.apigateway.GiftCodeApi;
import jp.zenrador.myponta.network.apigateway.KMSDecryptDataKeyApi;

import app.listener.AccessListener;

import app.login.ShortcutConfig;

import retrofit2.HttpException;

import app.util.ErrorCodeMapper.ResultCode;
import app.util.AppUtils;
import app.util.ErrorLogger;
import app.util.SharedPrefs;

public class GiftCodePresenter extends BasePresenter {

    private AccessListener accessListener;
    private GiftCodeInputView2 view;

    private String backStackName;
    /**
     * Holds every request subscription so that release can cancel all in-flight calls at once;
     * clear keeps the container usable for later requests.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * A code supplied from outside through setPendingGiftCode; fillPendingGiftCode copies it into
     * the first field when it is not blank.
     */
    private String pendingGiftCode;
    /**
     * Untyped list passed straight to the view by showFlowErrorIfNeeded; null and empty both count
     * as having no flow errors.
     */
    private ArrayList flowErrorList;
    /**
     * Once true, showFlowErrorIfNeeded stops showing the flow errors again; only the setter can
     * reset it.
     */
    private boolean flowErrorShown;
    /**
     * Only the setter changes this flag; onCodesInput and toggleIncompleteErrorIfNeeded read it to
     * hide or re-show the incomplete-code error.
     */
    private boolean incompleteErrorShown;
    /**
     * Index of the field the scanner was opened for, stored by onScanClicked and read back through
     * getSelectedIndex.
     */
    private int selectedIndex;

    /**
     * Steps that resumePendingActions reruns: callGetProfile adds GET_PROFILE, useGiftCodes
     * replaces the whole set with CODE_USE, and a FAILED redemption adds GET_PROFILE back.
     */
    EnumSet<Step> pendingSteps = EnumSet.noneOf(Step.class);

    private final NotificationRepository notificationRepository;
    private final UserRepository userRepository;
    private final GetProfileApi getProfileApi;
    private final KMSDecryptDataKeyApi kmsDecryptDataKeyApi;
    private final Context context;
    private final GiftCodeApi giftCodeApi;
    private final ScreenViewLogger navigator;
    private final ScreenOperationLogger tracker;

    // === コンストラクタ ===
    public GiftCodePresenter(
            NotificationRepository notificationRepository,
            UserRepository userRepository,
            GetProfileApi getProfileApi,
            KMSDecryptDataKeyApi kmsDecryptDataKeyApi,
            Context context,
            GiftCodeApi giftCodeApi,
            ScreenViewLogger navigator,
            ScreenOperationLogger tracker
    ) {
        this.notificationRepository = notificationRepository;
        this.userRepository = userRepository;
        this.getProfileApi = getProfileApi;
        this.kmsDecryptDataKeyApi = kmsDecryptDataKeyApi;
        this.context = context;
        this.giftCodeApi = giftCodeApi;
        this.navigator = navigator;
        this.tracker = tracker;
    }

    /**
     * The two network stages that can be left unfinished by an error and retried.
     */
    enum Step {
        GET_PROFILE,
        CODE_USE,
    }

    /**
     * Shows the loading state and then loads the profile without forcing a refetch, so a cached
     * valid ID finishes at once.
     */
    public void startApiCalls() {
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        view.onStartCallApisOnCreateViewProcess();
        callGetProfile(false);
    }

    /**
     * Clears the stored notification elements only when all three conditions hold and the stored
     * notification targets the gift-code screen.
     */
    public void clearGiftCodeNotification(boolean isFinishingOrChangingConfig, boolean isNotDarkSync) {
        boolean isGiftCodeInputNotification = notificationRepository.isTargetScreen(ScreenTransition.GIFT_CODE);

        if (isFinishingOrChangingConfig && isNotDarkSync && isGiftCodeInputNotification) {
            notificationRepository.clearNotificationElements();
        }
    }

    public void navigateBack() {
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        view.moveToBackStack(backStackName);
    }

    /**
     * After this, any method that needs the access listener throws until setAccessListener is
     * called again.
     */
    public void detachAccessListener() {
        this.accessListener = null;
    }

    /**
     * Cancels in-flight requests before dropping the view, so no callback reaches the detached
     * view.
     */
    public void release() {
        if (disposables != null) disposables.clear();
        view = null;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void onAddFieldsClicked() {
        if(view == null) throw new IllegalStateException("mContractがnullになっています");

        tracker.logSelect(ScreenRoute.GIFT_CODE_ADD_FIELDS.getRoute());
        view.showNewInputArea();
    }

    public void dismissError() {
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        view.dismissErrorView();
    }

    /**
     * With both steps pending, the profile is refetched with isRetry true, which decrypts the ID
     * again and then taps the exchange button, because CODE_USE is still pending. With only
     * GET_PROFILE pending, the normal fetch may return at once if the ID is already held. With
     * only CODE_USE pending, the exchange button is tapped again. An empty set does nothing.
     */
    public void resumePendingActions() {
        if (pendingSteps.contains(Step.GET_PROFILE) && pendingSteps.contains(Step.CODE_USE)) {
            view.dismissErrorView();
            callGetProfile(true);
        } else if (pendingSteps.contains(Step.GET_PROFILE)) {
            callGetProfile(false);
        } else if (pendingSteps.contains(Step.CODE_USE)) {
            if (view == null) throw new IllegalStateException("mContractがnullになっています");
            view.dismissErrorView();
            view.tapExchangeButton();
        }
    }

    /**
     * Redeems only when no field is flagged invalid and at least one code is not blank. Redemption
     * also needs a valid ID, its hash and the encrypted ID. Without them, the access ends as
     * failed and both steps are marked pending, so that a resume refetches the profile and then
     * retries. Example: codes ["A", "", "B"] send ["A", "B"] to the server.
     */
    public void onCodesInput(List<String> codes) {
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        // 不正なコードがなく、全て空でない場合のみ交換を実行する
        if (!view.hasInvalidCode() && !codes.stream().allMatch(AppUtils::isBlank)) {
            String hashedPid = AppUtils.hashedPid(userRepository);
            if (UserRepository.isValidPid(userRepository.getPID()) && hashedPid != null && !AppUtils.isBlank(userRepository.getIwEncPid())) {
                List<String> nonBlankGiftCodes = codes.stream().filter(code -> !AppUtils.isBlank(code)).collect(Collectors.toList());
                // The full list is passed as well, so that per-field errors can be matched back to
                // the original field positions, blank fields included.
                useGiftCodes(hashedPid, nonBlankGiftCodes, codes);
            } else {
                if (accessListener == null) throw new IllegalStateException("mAccessListenerがnullになっています");
                accessListener.onFinishAccess(false);
                pendingSteps = EnumSet.of(Step.GET_PROFILE, Step.CODE_USE);
                view.onError(ResultCode.GIFT_CODE_INPUT_UNEXPECTED);
            }
        } else {
            // All fields are blank or one is invalid, so a visible incomplete-code error is
            // hidden.
            if (isIncompleteErrorShown()) {
                view.toggleIncompleteErrorShown(false);
            }
        }
    }

    /**
     * Focus is cleared and the index stored before leaving, so the scanner result can be written
     * back to the field that opened it.
     */
    public void onScanClicked(int selectedIndex) {
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        tracker.logSelect(ScreenRoute.GIFT_CODE_SCAN_CODE.getRoute());
        view.clearFocusEditText();
        setSelectedIndex(selectedIndex);
        view.moveToGiftCodeScanner();
    }

    /**
     * Treats both an unset list and an empty list as having no flow errors.
     */
    boolean hasFlowErrors() {
        return (flowErrorList != null) && !flowErrorList.isEmpty();
    }

    // === ゲッター ===
    public boolean isFlowErrorShown() {
        return flowErrorShown;
    }

    public boolean isIncompleteErrorShown() {
        return incompleteErrorShown;
    }

    // 入力されたコードの状態を問い合わせる。問い合わせできない場合はエラー表示を消す
    public void checkGiftCode(int position, boolean shouldInquire, String code) {
        // Does nothing when no inquiry is requested or the code is blank.
        if (shouldInquire && !AppUtils.isBlank(code)) {
            String hashedPid = AppUtils.hashedPid(userRepository);
            if (UserRepository.isValidPid(userRepository.getPID()) && hashedPid != null && !AppUtils.isBlank(userRepository.getIwEncPid())) {
                inquireGiftCode(position, hashedPid, code);
                return;
            }
            // Without a complete ID no inquiry can be sent, so any stale error on that field is
            // cleared instead.
            if (view == null) {
                throw new IllegalStateException("mContractがnullになっています");
            }
            view.clearErrorText(position);
        }
    }

    /**
     * Inquiry is limited to 15 seconds. A timeout reaches the error handler, and since it is not
     * an HttpException the field error is simply cleared. Only a 503 response becomes a
     * screen-level maintenance error.
     */
    void inquireGiftCode(int position, String hashedPid, String code) {
        GiftCodeInquiryRequest request = new GiftCodeInquiryRequest(code, hashedPid);

        disposables.add(
            giftCodeApi.inquiry(request)
                .timeout(15L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            if (view == null) {
                                throw new IllegalStateException("mContractがnullになっています");
                            }

                            // 問い合わせたコードと画面上のコードが一致する場合のみ処理する
                            if (!code.equals(view.getGiftCode(position))) return;

                            ExchangeStatus status = response.getGiftCodeStatus();
                            if (status.equals(ExchangeStatus.AVAILABLE)) {
                                // 利用可能なコードはエラー表示を消す
                                view.clearErrorText(position);
                            } else {
                                // 状態に合ったエラーメッセージを表示する
                                view.setErrorText(position, status.getMessageRes());
                            }
                        },
                        t -> {
                            if (view == null) {
                                throw new IllegalStateException("mContractがnullになっています");
                            }

                            if (t instanceof HttpException && ((HttpException) t).code() == 503) {
                                // 503エラーの場合
                                view.hideKeypad();
                                view.onError(ResultCode.GIFT_CODE_INPUT_MAINTENANCE);
                            } else {
                                // 接続失敗や応答解析エラーなどは、エラーを表示しない
                                view.clearErrorText(position);
                            }
                        }
                )
        );
    }

    /**
     * Starts the access indicator and resets pendingSteps to CODE_USE alone, dropping any earlier
     * GET_PROFILE. Unlike the inquiry, this call has no timeout.
     */
    void useGiftCodes(String hashedPid, List<String> giftCodes, List<String> allGiftCodes) {
        if (accessListener == null) throw new IllegalStateException("mAccessListenerがnullになっています");
        accessListener.onStartAccess(true);
        pendingSteps = EnumSet.of(Step.CODE_USE);
        GiftCodeUseRequest request = new GiftCodeUseRequest(giftCodes, hashedPid, userRepository.getIwEncPid());

        disposables.add(
                giftCodeApi.use(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(GiftCodeUseResponse::getData)
                        .subscribe(
                                response -> {
                                    if (view == null) {
                                        throw new IllegalStateException("mContractがnullになっています");
                                    }
                                    if (accessListener == null) {
                                        throw new IllegalStateException("mAccessListenerがnullになっています");
                                    }

                                    // The checks run in a fixed order. Example: [RETRY, FAILED] is
                                    // not all RETRY but contains FAILED, so it gives the
                                    // unexpected error. An empty response passes allMatch and
                                    // gives the concentrated-access error.
                                    ResultCode errorCode = null;
                                    // 全て再試行の場合はアクセス集中エラー
                                    if (response.stream().allMatch(giftCode ->
                                            giftCode.getGiftCodeStatus().equals(ExchangeStatus.RETRY)
                                    )) {
                                        errorCode = ResultCode.GIFT_CODE_INPUT_CONCENTRATED_ACCESS;
                                    } else if (response.stream().anyMatch(giftCode ->
                                            giftCode.getGiftCodeStatus().equals(ExchangeStatus.FAILED)
                                    )) {
                                        errorCode = ResultCode.GIFT_CODE_INPUT_UNEXPECTED;
                                        // A FAILED item makes a resume refetch the profile with
                                        // decryption before the exchange is tapped again.
                                        pendingSteps.add(Step.GET_PROFILE);
                                    } else if (response.stream().anyMatch(giftCode ->
                                            giftCode.getGiftCodeStatus().equals(ExchangeStatus.REACHED_ERROR_LIMIT)
                                    )) {
                                        errorCode = ResultCode.GIFT_CODE_INPUT_ERROR_LIMIT;
                                    }

                                    // エラー表示してから終了
                                    if (errorCode != null) {
                                        // The access is ended as failed before the error is shown,
                                        // and the method returns so that no field errors or
                                        // completion follow.
                                        accessListener.onFinishAccess(false);
                                        view.onError(errorCode);
                                        return;
                                    }

                                    accessListener.onFinishAccess(true);

                                    // True when no item succeeded. Per-field errors are then shown
                                    // and the screen stays. Otherwise at least one success leads
                                    // to the completion screen.
                                    boolean isAllCodesFailureCases = response.stream()
                                            .noneMatch(giftCode ->
                                                    giftCode.getGiftCodeStatus().equals(ExchangeStatus.SUCCESS)
                                            );
                                    if (isAllCodesFailureCases) {
                                        // 全て失敗は対象入力欄に不完全エラーを表示
                                        view.toggleIncompleteErrorShown(true);
                                        showItemErrors(allGiftCodes, response);
                                    } else {
                                        completeGiftCodes(response);
                                    }
                                },
                                throwable -> {
                                    if (view == null) {
                                        throw new IllegalStateException("mContractがnullになっています");
                                    }
                                    if (accessListener == null) throw new IllegalStateException("mAccessListenerがnullになっています");

                                    accessListener.onFinishAccess(false);
                                    // Any failure except an HTTP 503 is shown as a communication
                                    // error.
                                    ResultCode errorCode = ResultCode.COMMUNICATION_LOGGED_IN;
                                    if (throwable instanceof HttpException && ((HttpException) throwable).code() == 503) {
                                        // 503エラーの場合
                                        errorCode = ResultCode.GIFT_CODE_INPUT_MAINTENANCE;
                                    }
                                    view.onError(errorCode);
                                }
                        )
        );
    }

    // === 内部ユーティリティ ===
    void decryptPid(GetProfileRequest profRequest, GetProfileResponse response) {
        KMSRequest kmsRequest = new CipherHelper().buildKmsRequest(context, response.getEncDataKey());

        disposables.add(
                kmsDecryptDataKeyApi.getApiSingle(kmsRequest)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(kmsResponse -> {
                                    if (!AppUtils.isBlank(kmsResponse.getErrorCode()) || AppUtils.isBlank(kmsResponse.getPlainText())) {
                                        showError(ResultCode.GIFT_CODE_INPUT_UNEXPECTED);
                                        return;
                                    }

                                    String decryptedPid = new CipherHelper().decryptWithKey(kmsResponse.getPlainText(), response.getEncPid());
                                    if (AppUtils.isBlank(decryptedPid)) {
                                        showError(ResultCode.GIFT_CODE_INPUT_UNEXPECTED);
                                        return;
                                    }

                                    // pidと暗号化したpidを保持
                                    userRepository.setPID(decryptedPid);
                                    userRepository.setEncPid(response.getEncPid());
                                    // Stores the cipher blob that was sent in the KMS request, not
                                    // anything taken from the KMS response.
                                    userRepository.setEncDataKey(kmsRequest.getCipherTextBlob());

                                    // Profile data and cache times are saved only after decryption
                                    // succeeds, so a failed decryption leaves them unchanged.
                                    saveProfile(profRequest, response);
                                    if (view == null) {
                                        throw new IllegalStateException("mContractがnullになっています");
                                    }

                                    // On the resume path with a redemption pending, the exchange
                                    // is retried. Otherwise loading is reported as finished.
                                    if (pendingSteps.contains(Step.CODE_USE)) {
                                        view.tapExchangeButton();
                                    } else {
                                        view.onFinishCallApisOnCreateViewProcess(true);
                                    }
                                },
                                throwable -> {
                                    showError(ResultCode.GIFT_CODE_INPUT_UNEXPECTED);
                                }
                        )
        );
    }

    /**
     * Without isRetry, a held valid ID and encrypted ID end the load without a request. Otherwise
     * GET_PROFILE is marked pending and the profile is fetched with a 15-second timeout. A
     * response error code, an error or a withdrawn status leads to the unexpected error. A retry
     * or a missing ID continues into decryptPid, and the remaining case saves the profile
     * directly.
     */
    public void callGetProfile(boolean isRetry) {
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        if (!isRetry && UserRepository.isValidPid(userRepository.getPID()) && !AppUtils.isBlank(userRepository.getIwEncPid())) {
            // ユーザーID・暗号化ユーザーIDが取得済みの場合、再リクエストを実施しない
            view.onFinishCallApisOnCreateViewProcess(true);
            return;
        }

        if (accessListener == null) throw new IllegalStateException("mAccessListenerがnullになっています");

        accessListener.onStartAccess(true);
        pendingSteps.add(Step.GET_PROFILE);

        // A stored time of 0 forces a member-type inquiry. Otherwise the inquiry is made only when
        // the repository still needs it and the member-type cache has expired.
        long cacheTime = SharedPrefs.getLongPref(context, SharedPrefs.PrefKey.GET_MEMBER_TYPE_CACHE_TIME);
        GetProfileRequest request = new GetProfileRequest(
                userRepository.getUUID(),
                userRepository.getVtkt(),
                "6.27.1",
                cacheTime == 0 || (userRepository.needsInquiryMemberType() && CacheExpiry.isCacheExpired(context, CacheExpiry.CacheType.GET_PROFILE_WITH_MEMBERTYPE))
        );

        disposables.add(
                getProfileApi.getApiSingle(
                                request.getUuid(),
                                request.getVtkt(),
                                request.getMemberFlg(),
                                request.getAppversion(),
                                request.getInquiryMemberType()
                        )
                        .timeout(15L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                                    if (!AppUtils.isBlank(response.getErrorCode())) {
                                        showError(ResultCode.GIFT_CODE_INPUT_UNEXPECTED);
                                        return;
                                    }

                                    // 会員種別の問い合わせが必要な場合、期限を設定し、期限を過ぎていれば問い合わせを解除する
                                    try {
                                        // On the first pass, with a limit of 0, the limit becomes
                                        // response time plus ShortcutConfig.cacheDuration.
                                        // Example: response time 1000 and duration 600 give limit
                                        // 1600. A later response at 1600 or after clears both the
                                        // flag and the limit. Exceptions are only logged, so the
                                        // load carries on.
                                        if (userRepository.needsInquiryMemberType() && userRepository.getWelcomeDateTimeLimit() == 0) {
                                            userRepository.setWelcomeDateTimeLimit(response.getHttpResponseDateUnixTime() + ShortcutConfig.cacheDuration);
                                            userRepository.setNeedsInquiryMemberType(true);
                                        } else if (userRepository.needsInquiryMemberType() && response.getHttpResponseDateUnixTime() >= userRepository.getWelcomeDateTimeLimit()) {
                                            userRepository.setNeedsInquiryMemberType(false);
                                            userRepository.deleteWelcomeDateTimeLimit();
                                        }
                                    } catch (Exception e) {
                                        ErrorLogger.logException(e);
                                    }

                                    // Leave statuses "1" and "2" stop the flow before anything is
                                    // decrypted or saved.
                                    if (response.getLeaveStatus().equals("1") || response.getLeaveStatus().equals("2")) {
                                        // 退会状態の場合はエラーで終了
                                        showError(ResultCode.GIFT_CODE_INPUT_UNEXPECTED);
                                        return;
                                    }

                                    // A retry decrypts again even when an ID is held, which
                                    // refreshes the stored ID and keys from this response.
                                    if (isRetry || !UserRepository.isValidPid(userRepository.getPID())) {
                                        // KMSでpidを復号する
                                        decryptPid(request, response);
                                        return;
                                    }

                                    // Only this path saves the profile without a decryption step.
                                    saveProfile(request, response);
                                    if (view == null) {
                                        throw new IllegalStateException("mContractがnullになっています");
                                    }
                                    view.onFinishCallApisOnCreateViewProcess(true);
                                },
                                throwable -> showError(ResultCode.GIFT_CODE_INPUT_UNEXPECTED)
                        )
        );
    }

    /**
     * Always records the profile fetch time. The member-type time is recorded only when the
     * request asked for member type, and the same flag tells the repository which fields to store.
     */
    void saveProfile(GetProfileRequest request, GetProfileResponse response) {
        // プロフィール取得APIの実行日時を保存
        CacheExpiry.touchProfileTime(context);

        // 会員種別取得の実行日時を保存
        if (request.shouldGetMemberType()) {
            CacheExpiry.touchMemberTypeTime(context);
        }

        // プロフィールレスポンスの情報を保存
        userRepository.saveProfileResponse(response, request.shouldGetMemberType());
    }

    /**
     * Logs a screen view only; nothing is loaded.
     */
    public void openGiftCodeInput() {
        navigator.logScreen(Screen.GIFT_CODE_INPUT.getScreenInfo());
    }

    /**
     * Logs the exchange tap only; redemption itself starts through onCodesInput.
     */
    public void openExchange() {
        tracker.logSelect(ScreenRoute.GIFT_CODE_EXCHANGE.getRoute());
    }

    /**
     * Matches each field's code to the first response item with the same code and shows that
     * item's error message. Each matched item is removed, so duplicate codes get separate items.
     * Example: fields ["A", "", "A"] with items [A(x), A(y)] give field 0 message x and field 2
     * message y.
     */
    void showItemErrors(List<String> giftCodes, List<GiftCodeUseListItem> response) {
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        ArrayList<GiftCodeUseListItem> errorList = new ArrayList<>(response);
        for (int position = 0; position < giftCodes.size(); position++) {
            String giftCode = giftCodes.get(position);
            GiftCodeUseListItem errorItem = errorList
                    .stream()
                    .filter(error -> error.getGiftCode().equals(giftCode))
                    .findFirst()
                    .orElse(null);
            if (errorItem != null) {
                view.setErrorText(position, errorItem.getGiftCodeStatusEnumOnError().getMessageRes());
                errorList.remove(errorList.indexOf(errorItem));
            }
        }
    }

    // === セッター ===
    public void setFlowErrorList(ArrayList flowErrorList) {
        this.flowErrorList = flowErrorList;
    }

    /**
     * Writes only into the first field, and only when a pending code exists.
     */
    public void fillPendingGiftCode() {
        if (!AppUtils.isBlank(this.pendingGiftCode)) {
            if (view == null) {
                throw new IllegalStateException("mContractがnullになっています");
            }
            view.setGiftCode(0, pendingGiftCode);
        }
    }

    public void setFlowErrorShown(boolean flowErrorShown) {
        this.flowErrorShown = flowErrorShown;
    }

    public void setIncompleteErrorShown(boolean incompleteErrorShown) {
        this.incompleteErrorShown = incompleteErrorShown;
    }

    public void setPendingGiftCode(String pendingGiftCode) {
        this.pendingGiftCode = pendingGiftCode;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setBackStackName(String backStackName) {
        this.backStackName = backStackName;
    }

    /**
     * Ends the loading state as failed before showing the error; the profile and decryption paths
     * use it.
     */
    void showError(ResultCode errorCode) {
        if (this.view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        view.onFinishCallApisOnCreateViewProcess(false);
        view.onError(errorCode);
    }

    /**
     * Shows the flow errors at most once, marking them shown straight after.
     */
    public void showFlowErrorIfNeeded() {
        if(view == null) throw new IllegalStateException("mContractがnullになっています");
        if (hasFlowErrors() && !isFlowErrorShown()) {
            view.showFlowError(flowErrorList);
            setFlowErrorShown(true);
        }
    }

    /**
     * Re-shows the incomplete-code error only when the flag is set; the view is checked only in
     * that case.
     */
    public void toggleIncompleteErrorIfNeeded() {
        if (isIncompleteErrorShown()) {
            if(view == null) throw new IllegalStateException("mContractがnullになっています");
            view.toggleIncompleteErrorShown(true);
        }
    }

    /**
     * Called only when at least one item succeeded. If every item succeeded, one success list is
     * passed. Otherwise successes and failures are split.
     */
    void completeGiftCodes(List<GiftCodeUseListItem> response){
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        boolean isAllSuccess = response.stream().allMatch(giftCode -> giftCode.getGiftCodeStatus().equals(ExchangeStatus.SUCCESS));
        if (isAllSuccess) {
            // 全て成功の場合
            ArrayList<PointAmount> successSummary = response.stream()
                    .map(giftCodeResponse -> new PointAmount(
                            giftCodeResponse.getRedemptionPoints(),
                            giftCodeResponse.getCampaignTitle(),
                            giftCodeResponse.getGiftCode()))
                    .collect(Collectors.toCollection(ArrayList<PointAmount>::new));
            view.moveToGiftCodeComplete(backStackName, successSummary);
        } else {
            // 一部成功の場合
            ArrayList<PointAmount> successSummary = response.stream()
                    .filter(giftCode -> giftCode.getGiftCodeStatus().equals(ExchangeStatus.SUCCESS)).map(
                            giftCodeResponse -> new PointAmount(
                                    giftCodeResponse.getRedemptionPoints(),
                                    giftCodeResponse.getCampaignTitle(),
                                    giftCodeResponse.getGiftCode()))
                    .collect(Collectors.toCollection(ArrayList<PointAmount>::new));
            ArrayList<PointSummary> failedSummary = response.stream()
                    .filter(giftCode -> !giftCode.getGiftCodeStatus().equals(ExchangeStatus.SUCCESS)).map(
                            giftCodeResponse -> new PointSummary(
                                    context.getString(giftCodeResponse.getGiftCodeStatusEnumOnError().getMessageRes()),
                                    giftCodeResponse.getCampaignTitle(),
                                    giftCodeResponse.getGiftCode()))
                    .collect(Collectors.toCollection(ArrayList<PointSummary>::new));
            view.moveToGiftCodeComplete(backStackName, successSummary, failedSummary);
        }
    }

    public void setAccessListener(AccessListener accessListener) {
        this.accessListener = accessListener;
    }

    /**
     * Must be set before most methods are called, since they throw IllegalStateException while the
     * view is null.
     */
    public void setView(GiftCodeInputView2 view) {
        this.view = view;
    }

}
