/*
 * Drives the login top screen. It issues or confirms a device UUID, loads maintenance settings,
 * forwards button taps to navigation and logs them. start and refresh build Completables whose
 * side effects report progress to the view and results to the contract. Every subscription goes
 * into one CompositeDisposable, which destroy clears. setContract and setView must be called
 * beforehand; a missing contract throws IllegalStateException. The loginInProgress flag lets
 * refresh skip UUID publishing until resetLoginFlag clears it.
 */
package app.presenter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;

import android.content.Context;
import android.text.TextUtils;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import app.api.ApiService;
import app.callback.PontaCardScanView;
import app.common.Screen;
import app.common.ScreenRoute;
import app.dialog.PontaIdDialog;
import app.listener.AccessListener;
import app.login.ApiErrorException;
import app.util.AppUtils;
import app.util.CompositeAnalyticsListener;
import app.util.ErrorCodeMapper;
import app.util.SharedPrefs;

import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.data.entity.apientity.PublishUUIDRequest;
import jp.zenrador.myponta.data.entity.apientity.PublishUUIDResponse;
import jp.zenrador.myponta.data.entity.settingjson.OlaMaintenanceJson;
import jp.zenrador.myponta.data.repository.MaintenanceNoticeRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;
import jp.zenrador.myponta.network.apigateway.PublishUUIDApi;

/**
 * OLA_LOGIN_TOPのPresenter
 */
public class LoginTopPresenter extends ErrorHandlingPresenter {
    private final UserRepository userRepository;
    private final MaintenanceJsonApi maintenanceJsonApi;
    private final PublishUUIDApi publishUuidApi;
    private final Context context;
    private final CompositeAnalyticsListener analyticsTracker;
    private final ScreenViewLogger navigator;
    private final ScreenOperationLogger clickLogger;
    private final MaintenanceNoticeRepository maintenanceNoticeRepository;
    /**
     * Screen contract that receives results and navigation. setContract sets it and destroy nulls
     * it, and most callbacks throw if it is missing.
     */
    private PontaCardScanView contract;
    /**
     * Progress listener told when access starts and finishes. The progress hooks call it without a
     * null check, so it must stay set while a start or refresh is running.
     */
    private AccessListener view;
    /**
     * Collects every subscription. destroy clears it, which disposes the subscriptions but leaves
     * the container usable for later calls.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set by the first refresh. While true, later refreshes skip UUID publishing and only fetch
     * maintenance data; resetLoginFlag sets it back to false.
     */
    boolean loginInProgress = false;

    public LoginTopPresenter(
            UserRepository userRepository,
            PublishUUIDApi publishUuidApi,
            Context context,
            MaintenanceJsonApi maintenanceJsonApi,
            CompositeAnalyticsListener tracker,
            ScreenViewLogger navigator,
            ScreenOperationLogger clickLogger,
            MaintenanceNoticeRepository maintenanceNoticeRepository
    ) {
        this.userRepository = userRepository;
        this.publishUuidApi = publishUuidApi;
        this.context = context;
        this.maintenanceJsonApi = maintenanceJsonApi;
        this.analyticsTracker = tracker;
        this.navigator = navigator;
        this.clickLogger = clickLogger;
        this.maintenanceNoticeRepository = maintenanceNoticeRepository;
    }

    /**
     * Publishes or confirms the UUID, with progress calls on the view around it. onFinishAccess
     * gets true on completion and false on error.
     */
    private void startAccess() {
        Completable completable =
                publishUuidSingle()
                        .doOnSubscribe(disposable -> view.onStartAccess(true))
                        .doOnComplete(() -> view.onFinishAccess(true))
                        .doOnError(e -> view.onFinishAccess(false)
                        );

        // Both handlers are empty because outcomes reach the screen through the side-effect hooks.
        // Supplying an error consumer keeps RxJava from routing the failure to its global error
        // handler.
        disposables.add(completable.subscribe(() -> {
        }, e -> {
        }));

    }

    public void start() {
        startAccess();
    }

    /**
     * OLAスタートボタン押下時のイベント処理
     */
    public void onOlaStartClicked() {
        if (contract == null) throw new IllegalStateException("mContractがnullになっています");
        // The tap is logged with its route before navigation.
        clickLogger.logSelect(ScreenRoute.OLA_LOGIN_TOP_OLA_START.getRoute());
        contract.moveToPontaCardScanner();
    }

    /**
     * OLAログインボタン押下時のイベント処理
     */
    public void onOlaLoginClicked() {
        if (contract == null) throw new IllegalStateException("mContractがnullになっています");
        clickLogger.logSelect(ScreenRoute.OLA_LOGIN_TOP_LOGIN.getRoute());
        contract.moveToSelectRecruitKddiLogin();
    }

    /**
     * auIDの説明ダイアログ表示
     */
    public void showAuIdDialog() {
        // The field is read once into a local for both the null check and the call.
        PontaCardScanView contract = this.contract;
        if (contract == null) throw new IllegalStateException("mContractがnullになっています");
        contract.showWhatIsRecruitKddiIdDialog(PontaIdDialog.PontaIdDialogType.AU_ID);
    }

    /**
     * リクルートIDの説明ダイアログ表示
     */
    public void showRecruitIdDialog() {
        PontaCardScanView contract = this.contract;
        if (contract == null) throw new IllegalStateException("mContractがnullになっています");
        contract.showWhatIsRecruitKddiIdDialog(PontaIdDialog.PontaIdDialogType.RECRUIT_ID);
    }

    /**
     * 端末ユニークなUUIDのPublish処理
     */
    Completable publishUuidSingle() {
        // デバイスUUIDが保存されていたらUUIDを発行せずに完了を通知する
        if (!TextUtils.isEmpty(userRepository.getUUID())) {

            // With a UUID already stored, no request is made. A single value is emitted on the
            // main thread only to trigger onFinishPublishUUID, and the Completable then completes.
            return Completable.fromSingle(Single.just("")
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess((s) -> {
                        PontaCardScanView contract = this.contract;
                        if (contract == null) throw new IllegalStateException("mContractがnullになっています");
                        contract.onFinishPublishUUID();
                    })
            );

        }
        // UUIDがない場合は保存済みのPublicUUID、なければ新たに取得したIDでUUIDを発行する
        String encUserId = !TextUtils.isEmpty(userRepository.getPublicUUID()) ?
                userRepository.getPublicUUID() : SharedPrefs.getLegacyUuid(context);

        // The id sent is the saved public UUID when it is non-empty, and otherwise the legacy UUID
        // read from SharedPrefs.
        return publishUuid(encUserId);
    }

    Completable publishUuid(String encUserId) {
        ApiService.ApiMethod apiMethod = ApiService.ApiMethod.PUBLISH_UUID;
        // The request carries fixed literal fields plus the chosen id.
        PublishUUIDRequest request = new PublishUUIDRequest("000010001", "6.27.1", encUserId);
        // The call runs on the io scheduler, and its result is handled on the main thread, where
        // the contract is touched.
        return Completable.fromSingle(
                publishUuidApi.getApiSingle(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess((PublishUUIDResponse response) -> {
                            if (contract == null) throw new IllegalStateException("mContractがnullになっています");
                            // A null mapped code means success; any other result is shown as an
                            // error on the contract.
                            ErrorCodeMapper.ResultCode errorCode = buildError(getModelClass(), apiMethod, response.getErrorCode());
                            if (errorCode != null) {
                                contract.onError(errorCode);
                                // Throwing turns the success into an error so the Completable
                                // fails. doOnError recognises ApiErrorException and skips a second
                                // report.
                                throw new ApiErrorException(response.getErrorCode());
                            }
                            // Both ids are stored before the contract is notified, so later calls
                            // can take the early path in publishUuidSingle.
                            userRepository.setUUID(response.getUuid());
                            userRepository.setPublicUUID(response.getPublicUUID());
                            contract.onFinishPublishUUID();
                        })
                        .doOnError(e -> {
                            // If the exception is ApiErrorException, then we don't show the error dialog.
                            if (e instanceof ApiErrorException) {
                                return;
                            }
                            PontaCardScanView contract = this.contract;
                            if (contract == null) throw new IllegalStateException("mContractがnullになっています");
                            // Other failures, such as transport errors, go through the shared
                            // error reporting for this API method.
                            reportError(apiMethod, contract);

                        })
        );
    }

    /**
     * アナリティクスの送信と画面ログの記録
     */
    public void onPontaIdLoginCompleted(String uuid) {
        // Sends the submit event with the uuid, then records the screen view.
        analyticsTracker.trackSubmit("PK10025", uuid);
        navigator.logScreen(Screen.OLA_LOGIN_TOP.getScreenInfo());
    }

    /**
     * Shows the notice only when its text is non-blank and the stored expiry is missing or differs
     * from the new one. For example, stored "X" with new "X" gives false, while new "Y" gives
     * true.
     */
    boolean shouldShowMaintenance(OlaMaintenanceJson maintenance) {
        if (AppUtils.isBlank(maintenance.getText())) return false;
        if (AppUtils.isBlank(maintenanceNoticeRepository.getOlaMaintenanceExpireDate())) return true;
        return !maintenanceNoticeRepository.getOlaMaintenanceExpireDate().equals(maintenance.getExpire());
    }

    public void setView(AccessListener view) {
        this.view = view;
    }

    public void setContract(PontaCardScanView maintenanceContract) {
        this.contract = maintenanceContract;
    }

    /**
     * 端末UUID発行・メンテナンスJSONの取得処理を実行します。
     */
    public void refresh() {
        // Only the first refresh since the last resetLoginFlag publishes the UUID. Later refreshes
        // use an already completed Completable instead.
        Completable publishUuidSingle = loginInProgress ? Completable.complete() : publishUuidSingle();
        loginInProgress = true;
        // mergeArray subscribes to both sources at once and completes when both finish. The first
        // error ends the merge, so a failure in either source leads to onFinishAccess(false).
        Completable refreshSingle =
                Completable.mergeArray(publishUuidSingle, fetchMaintenanceJson())
                        .doOnSubscribe(disposable -> view.onStartAccess(true))
                        .doOnComplete(() -> view.onFinishAccess(true))
                        .doOnError(e -> view.onFinishAccess(false)
                        );

        disposables.add(refreshSingle.subscribe(() -> {
        }, e -> {
        }));
    }

    /**
     * Lets the next refresh publish the UUID again.
     */
    public void resetLoginFlag() {
        loginInProgress = false;
    }

    public void detachView() {
        view = null;
    }

    /**
     * Clearing the subscriptions first stops pending main-thread callbacks that would otherwise
     * meet the nulled contract. The view is left for detachView to release.
     */
    public void destroy() {
        if (disposables != null) {
            disposables.clear();
        }

        contract = null;
    }

    /**
     * サーバーからメンテナンスJSONの取得処理を実行します。
     */
    Completable fetchMaintenanceJson() {
        // Loads maintenance settings and sets the login button state. With no settings, or when no
        // popup may be shown, the button is enabled. Otherwise a dialog may be shown, and
        // isLoginActive decides whether the button is enabled.
        return Completable.fromSingle(
                maintenanceJsonApi.getGetMaintenanceJson()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess((MaintenanceJsonResponse response) -> {
                            if (contract == null) throw new IllegalStateException("mContractがnullになっています");
                            if (response.olaMaintenanceJson == null
                                    || !response.olaMaintenanceJson.canShowPopup()) {
                                contract.setInputPontaIdButtonEnabled(true);
                                return;
                            }

                            // The new expiry is saved after the dialog is shown, so the same
                            // notice stays hidden until a different expiry arrives.
                            if (shouldShowMaintenance(response.olaMaintenanceJson)) {
                                contract.showMaintenanceDialog(response.olaMaintenanceJson);
                                maintenanceNoticeRepository.setOlaMaintenanceExpireDate(response.olaMaintenanceJson.getExpire());
                            }
                            // OLAログインボタンをenabledにする・disabledにする
                            contract.setInputPontaIdButtonEnabled(response.olaMaintenanceJson.isLoginActive());
                        })
                        .doOnError(e -> {
                                    // On failure the button is enabled so login stays reachable.
                                    // The error still propagates to the enclosing Completable.
                                    contract.setInputPontaIdButtonEnabled(true);
                                }
                        )
        );
    }
}
