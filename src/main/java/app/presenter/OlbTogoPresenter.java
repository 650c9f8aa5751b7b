/*
 * Runs the card-integration request and the user deletion that follows it, reporting each outcome
 * to the IntegrateCardView. integrateCard maps API error codes and HTTP failures to a ResultCode
 * kept in errorState and an ErrorCode kept in errorCodeType, which trackErrorState and
 * getErrorCodeType read later. On success, or when the view passes back a reissued or withdrawal
 * source code through handleIntegrationError, the stored OLB data is hashed and deleted and a
 * user-delete request follows. Subscriptions share one CompositeDisposable that dispose clears,
 * and setView must be called before any request completes, because the handlers throw
 * IllegalStateException when the view is null.
 */
package app.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.CompositeDisposable;

import app.api.ApiService;
import app.callback.IntegrateCardView;
import app.listener.AccessListener;
import app.login.ErrorCode;
import app.util.AppUtils;
import app.util.CompositeAnalyticsListener;
import app.util.ErrorCodeMapper;

import jp.zenrador.myponta.data.entity.apientity.OlbTogoRequest;
import jp.zenrador.myponta.data.entity.apientity.OlbTogoResponse;
import jp.zenrador.myponta.data.entity.apientity.UserDeleteRequest;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;
import jp.zenrador.myponta.network.apigateway.OlbTogoApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

import retrofit2.HttpException;

public class OlbTogoPresenter extends ErrorHandlingPresenter {

    private IntegrateCardView view;
    private AccessListener accessCallback;
    /**
     * When true, the two parameter error codes are mapped through the OLB_TOGO_IMPORTANT method
     * instead of OLB_TOGO.
     */
    boolean important;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Last mapped failure of integrateCard, read by trackErrorState; it is not reset when a new
     * integration starts.
     */
    ErrorCodeMapper.ResultCode errorState = ErrorCodeMapper.ResultCode.NONE;
    private final UserRepository userRepository;
    private final OlbTogoApi olbTogoApi;
    private final UserStateRegisterRepository userStateRegisterRepository;
    private final UserStateRegisterApi userDeleteApi;
    private final CompositeAnalyticsListener analytics;
    /**
     * Reset to UNDEFINED at the start of each integrateCard and set from the API error code only
     * on a non-success response.
     */
    ErrorCode errorCodeType = ErrorCode.UNDEFINED;

    public OlbTogoPresenter(
            final UserRepository userRepository,
            final OlbTogoApi olbTogoApi,
            final UserStateRegisterRepository userStateRegisterRepository,
            final UserStateRegisterApi userDeleteApi,
            final CompositeAnalyticsListener analytics
    ) {
        this.userRepository = userRepository;
        this.olbTogoApi = olbTogoApi;
        this.userStateRegisterRepository = userStateRegisterRepository;
        this.userDeleteApi = userDeleteApi;
        this.analytics = analytics;
    }

    public void setAccessCallback(final AccessListener accessCallback) {
        this.accessCallback = accessCallback;
    }

    public void setView(final IntegrateCardView view) {
        this.view = view;
    }

    public void clearAccessCallback() {
        accessCallback = null;
    }

    /**
     * Clears without disposing the container, so the presenter can subscribe again; the view is
     * nulled, so it must be set again before later requests complete.
     */
    public void dispose() {
        if (disposables != null) {
            disposables.clear();
        }
        view = null;
    }

    public ErrorCode getErrorCodeType() {
        return errorCodeType;
    }

    /**
     * Sends the stored UUID and togo parameter; results arrive on the main thread and go to the
     * view as either success followed by deletion or one error state.
     */
    public void integrateCard() {
        errorCodeType = ErrorCode.UNDEFINED;
        trackIntegrationStart();
        OlbTogoRequest request = new OlbTogoRequest(
                userRepository.getUUID(),
                userRepository.getTogoParam()
        );
        disposables.add(olbTogoApi.olbTogo(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (view == null) {
                        throw new IllegalStateException("mContractがnullになっています");
                    }
                    if (response.getResponse() != OlbTogoResponse.RESPONSE.SUCCESS) {
                        String errorCode = response.getErrorCode();
                        ApiService.ApiMethod method = ApiService.ApiMethod.OLB_TOGO;
                        // For example, code EOS4000001 with important set maps through
                        // OLB_TOGO_IMPORTANT, while the same code with important false, or any
                        // other code, uses OLB_TOGO.
                        if (!AppUtils.isBlank(errorCode)
                                && (errorCode.equals(ErrorCode.EOS4000001.getCode())
                                || errorCode.equals(ErrorCode.EOS5000016.getCode())) && important) {
                            method = ApiService.ApiMethod.OLB_TOGO_IMPORTANT;
                        }
                        // The local errorState shadows the field, so the field is written through
                        // this.errorState below.
                        ErrorCodeMapper.ResultCode errorState = buildError(getModelClass(), method, errorCode);
                        // An unmapped code, or a not-logged-in result, falls back to
                        // OLB_TOGO_OTHER_ERROR, so the view always receives a non-null state.
                        if (errorState == null || errorState == ErrorCodeMapper.ResultCode.COMMUNICATION_NOT_LOGGED_IN) {
                            errorState = ErrorCodeMapper.ResultCode.OLB_TOGO_OTHER_ERROR;
                        }
                        this.errorState = errorState;
                        errorCodeType = ErrorCode.fromCode(errorCode);
                        view.onError(errorState);
                    } else {
                        // The view hears of success first, then the OLB PID hash is saved and the
                        // OLB data deleted before the user-delete request starts.
                        view.onSuccessIntegrateCard();
                        userStateRegisterRepository.saveHashOlbPid();
                        userRepository.deleteOlbData();
                        deleteUser();
                    }
                }, throwable -> {
                    if (view == null) {
                        throw new IllegalStateException("mContractがnullになっています");
                    }
                    if (throwable instanceof HttpException) {
                        HttpException error = (HttpException) throwable;
                        int errorCode = error.code();
                        // HTTP 429 and 504 map to the concentrated-access state; every other
                        // failure, HTTP or not, becomes OLB_TOGO_OTHER_ERROR.
                        if (errorCode == 429 || errorCode == 504) {
                            ErrorCodeMapper.ResultCode errorState = ErrorCodeMapper.ResultCode.OLB_TOGO_CONCENTRATED_ACCESS;
                            this.errorState = errorState;
                            view.onError(errorState);
                            return;
                        }
                    }
                    ErrorCodeMapper.ResultCode errorState = ErrorCodeMapper.ResultCode.OLB_TOGO_OTHER_ERROR;
                    this.errorState = errorState;
                    view.onError(errorState);
                }));
    }

    public boolean isTogoParamBlank() {
        return AppUtils.isBlank(userRepository.getTogoParam());
    }

    /**
     * Reissued and withdrawal source codes still integrate and delete the user; all other states
     * go straight to the next screen.
     */
    public void handleIntegrationError(ErrorCodeMapper.ResultCode errorCode) {
        switch (errorCode) {
            case EOS5000020_REISSUED_SOURCE:
            case EOS5000021_WITHDRAWAL_SOURCE:
                integrateAndDeleteUser();
                break;
            default:
                view.moveToNext();
                break;
        }
    }

    void trackIntegrationStart() {
        analytics.trackNotice("A000002");
    }

    public void trackApiCall(String screenName) {
        analytics.trackConversion("APICALL", screenName, "integration");
    }

    /**
     * Sends one state event per group of error states; NONE and any unlisted state send nothing.
     */
    public void trackErrorState() {
        switch (errorState) {
            case OLB_TOGO_OTHER_ERROR:
            case EOS5000002_UNEXPECTED_ERROR:
            case EOS5000003_UNEXPECTED_ERROR:
                analytics.trackState("P990036", "integration_yes");
                break;
            case EOS4000001_PARAMETER_ERROR_IMPORTANT:
            case EOS5000016_PARAMETER_ERROR_IMPORTANT:
                analytics.trackState("P990051", "integration_yes");
                break;
            case EOS4000001_PARAMETER_ERROR_AFTER_LOGGED_IN:
            case EOS5000016_PARAMETER_ERROR_AFTER_LOGGED_IN:
                analytics.trackState("P990050", "integration_yes");
                break;
            case OLB_TOGO_CONCENTRATED_ACCESS:
                analytics.trackState("P990053", "integration_yes");
                break;
            default:
                break;
        }
    }

    /**
     * Picks the submit event by whether the togo parameter is present when called.
     */
    public void trackTogoResult(final String screenName) {
        if (!isTogoParamBlank()) {
            analytics.trackSubmit("PK23600", screenName);
        } else {
            analytics.trackSubmit("PK23601", screenName);
        }
    }

    public void setImportant(boolean important) {
        this.important = important;
    }

    /**
     * Finishes the integration whatever happens: with no request, after a success or after a
     * failure, the view gets onFinishIntegrateCard, and only an API-level success marks the
     * deletion complete.
     */
    void deleteUser() {
        final UserDeleteRequest request = userStateRegisterRepository.createUserDeleteRequest();
        if (request == null) {
            if (view == null) {
                throw new IllegalStateException("mContractがnullになっています");
            }
            view.onFinishIntegrateCard();
            return;
        }

        disposables.add(userDeleteApi.delete(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            if (response.isApiSuccess()) {
                                userStateRegisterRepository.setUserDeleteComplete();
                            }
                            if (view == null) {
                                throw new IllegalStateException("mContractがnullになっています");
                            }
                            view.onFinishIntegrateCard();
                        },
                        throwable -> {
                            if (view == null) {
                                throw new IllegalStateException("mContractがnullになっています");
                            }
                            view.onFinishIntegrateCard();
                        }
                )
        );
    }

    /**
     * Same hash-and-delete of OLB data as a successful integrateCard, done before the request is
     * built, so it happens even if the deletion fails or no request exists.
     */
    void integrateAndDeleteUser() {
        userStateRegisterRepository.saveHashOlbPid();
        userRepository.deleteOlbData();

        final UserDeleteRequest request = userStateRegisterRepository.createUserDeleteRequest();
        if (request == null) {
            if (view == null) {
                throw new IllegalStateException("mContractがnullになっています");
            }
            view.moveToNext();
            return;
        }

        // accessCallback must have been set with setAccessCallback; it is called without a null
        // check, while clearAccessCallback sets it to null.
        accessCallback.onStartAccess(true);

        disposables.add(userDeleteApi.delete(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            // The access end is reported as successful for any response, and as
                            // failed only when the request itself errors; both paths then move to
                            // the next screen.
                            accessCallback.onFinishAccess(true);
                            if (response.isApiSuccess()) {
                                userStateRegisterRepository.setUserDeleteComplete();
                            }
                            if (view == null) {
                                throw new IllegalStateException("mContractがnullになっています");
                            }
                            view.moveToNext();
                        },
                        throwable -> {
                            accessCallback.onFinishAccess(false);
                            if (view == null) {
                                throw new IllegalStateException("mContractがnullになっています");
                            }
                            view.moveToNext();
                        }
                )
        );
    }
}
