/*
 * Routes every backend call through one shared service. A caller names an ApiMethod,
 * createRequestSingle maps it to a client that builds an RxJava Single, and the request helpers
 * pick the thread and an optional timeout before subscribing the caller's observer. init has to
 * run first: it stores the two loggers that every client is built from and creates the four
 * long-lived gateways, while all other clients are created fresh for each call. ApiCallback is the
 * usual observer: it tells an AccessListener when access starts and ends, can hand the Disposable
 * to a BaseView, and forwards the typed result or error to its subclass.
 */
package app.api;

import analytics.ApiEventLogger;
import analytics.ConfigEventLogger;

import app.callback.BaseView;
import app.listener.AccessListener;

import java.util.concurrent.TimeUnit;

import jp.zenrador.myponta.data.entity.apientity.ApiRequest;
import jp.zenrador.myponta.data.entity.apientity.ApiResponse;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.network.apigateway.CheckMemberStateClient;
import jp.zenrador.myponta.network.apigateway.CommonJsonGateway;
import jp.zenrador.myponta.network.apigateway.CouponAvailableNormalListClient;
import jp.zenrador.myponta.network.apigateway.CouponAvailableSpecialListClient;
import jp.zenrador.myponta.network.apigateway.CouponBonusPointEntryClient;
import jp.zenrador.myponta.network.apigateway.CouponBonusPointListClient;
import jp.zenrador.myponta.network.apigateway.CouponDetailClient;
import jp.zenrador.myponta.network.apigateway.CouponRequestCancelClient;
import jp.zenrador.myponta.network.apigateway.CouponRequestReserveClient;
import jp.zenrador.myponta.network.apigateway.CouponRequestTicketClient;
import jp.zenrador.myponta.network.apigateway.CouponReservedClient;
import jp.zenrador.myponta.network.apigateway.CouponTicketedClient;
import jp.zenrador.myponta.network.apigateway.CouponUsedListClient;
import jp.zenrador.myponta.network.apigateway.GetAffiliateClient;
import jp.zenrador.myponta.network.apigateway.ApiClients;
import jp.zenrador.myponta.network.apigateway.GetKoruliAdClient;
import jp.zenrador.myponta.network.apigateway.KoruliAdApi;
import jp.zenrador.myponta.network.apigateway.GetPIDClient;
import jp.zenrador.myponta.network.apigateway.GetProfileGateway;
import jp.zenrador.myponta.network.apigateway.GetPublicUuidClient;
import jp.zenrador.myponta.network.apigateway.KMSGenerateKeyClient;
import jp.zenrador.myponta.network.apigateway.KddiAuthCompleteClient;
import jp.zenrador.myponta.network.apigateway.KddiConnectCheckClient;
import jp.zenrador.myponta.network.apigateway.KmsDecryptGateway;
import jp.zenrador.myponta.network.apigateway.LMCOnlinePartnerListClient;
import jp.zenrador.myponta.network.apigateway.LoggingClient;
import jp.zenrador.myponta.network.apigateway.MaintenanceGateway;
import jp.zenrador.myponta.network.apigateway.OtherServiceGateway;
import jp.zenrador.myponta.network.apigateway.PublishBulkPIDClient;
import jp.zenrador.myponta.network.apigateway.RequestOTPClient;
import jp.zenrador.myponta.network.apigateway.StartLoginClient;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import io.reactivex.disposables.Disposable;

public class ApiService {
    /**
     * Set only by init and passed to the clients that take a ConfigEventLogger, such as the LMC
     * partner list, affiliate, other-service, common JSON and maintenance ones.
     */
    private ConfigEventLogger context;
    /**
     * The gateways below are built once in init and reused for every request of their method,
     * unlike the per-call clients; they stay null until init runs.
     */
    private GetProfileGateway profileClient;
    private OtherServiceGateway otherServiceClient;
    private CommonJsonGateway commonJsonClient;
    private MaintenanceGateway maintenanceClient;
    /**
     * Set only by init and passed to most per-call clients and to the profile gateway.
     */
    private ApiEventLogger session;

    /**
     * Keys accepted by request. Only values with a case in createRequestSingle produce a Single;
     * the rest, such as PUBLISH_UUID, GET_INFO or the OLB_ and OLA_ values, make it return null.
     */
    public enum ApiMethod {
        PUBLISH_UUID,
        START_LOGIN,
        REQUEST_OTP,
        PUBLISH_BULKPID,
        LOGGING,
        GET_PID,
        CHECK_MEMBER_STATE,
        GET_PROFILE,
        KMS_CREATE_KEY,
        KMS_DECRYPT_KEY,
        GET_COUPON_BONUSPOINT_LIST,
        REQUEST_COUPON_BONUSPOINT_ENTRY,
        REQUEST_RESERVE_COUPON,
        REQUEST_TICKET_COUPON,
        REQUEST_CANCEL_COUPON,
        GET_COUPON_AVAILABLE_NORMAL_LIST,
        GET_COUPON_AVAILABLE_SPECIAL_LIST,
        GET_COUPON_RESERVED_LIST,
        GET_COUPON_TICKETED_LIST,
        GET_COUPON_DETAIL,
        GET_COUPON_USED_LIST,
        GET_LMC_ONLINE_PARTNER_LIST,
        GET_AD_INFO,
        GET_AFFILIATE_INFO,
        KDDI_AUTH_COMPLETE,
        KDDI_CONNECT_CHECK,
        GET_INFO,
        GET_IMPORTANT,
        GET_PONTA_RESEARCH_SURVEY,
        GET_PONTA_RESEARCH_ANSWER,
        GET_OTHER_SERVICE,
        GET_USE_OTHER_SERVICE,
        GET_SHOP_ALL,
        COMMON_JSON,
        MAINTENANCE_JSON,
        PUBLIC_UUID,
        OLB_ISSUE_PID,
        OLB_TOGO,
        OLB_TOGO_IMPORTANT,
        OLA_AUTH
    }

    private ApiService() {
    }

    public static ApiService getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The JVM creates INSTANCE when getInstance first touches this class, exactly once and without
     * explicit locking, so the service is built lazily and shared by all threads.
     */
    private abstract static class InstanceHolder {
        private static final ApiService INSTANCE = new ApiService();
    }

    /**
     * Nothing is subscribed here, so no work starts until the returned Single is subscribed.
     * GET_PROFILE and the four cases from GET_OTHER_SERVICE to MAINTENANCE_JSON reuse the
     * instances from init and throw a NullPointerException if init has not run. Those four gateway
     * cases also pass null and ignore apiRequest.
     */
    private Single createRequestSingle(ApiMethod method, ApiRequest apiRequest) {
        switch (method) {
            case CHECK_MEMBER_STATE:
                return new CheckMemberStateClient(this.session).fetchMemberState(apiRequest);
            case GET_PROFILE:
                return this.profileClient.request(apiRequest);
            case START_LOGIN:
                return new StartLoginClient(this.session).call(apiRequest);
            case REQUEST_OTP:
                return new RequestOTPClient(this.session).call(apiRequest);
            case LOGGING:
                return new LoggingClient().call(apiRequest);
            case GET_PID:
                return new GetPIDClient().send(apiRequest);
            case KMS_CREATE_KEY:
                return new KMSGenerateKeyClient(this.session).send(apiRequest);
            case KMS_DECRYPT_KEY:
                return new KmsDecryptGateway(this.session).request(apiRequest);
            case PUBLISH_BULKPID:
                return new PublishBulkPIDClient(this.session).call(apiRequest);
            case GET_COUPON_BONUSPOINT_LIST:
                return new CouponBonusPointListClient(this.session).send(apiRequest);
            case REQUEST_COUPON_BONUSPOINT_ENTRY:
                return new CouponBonusPointEntryClient(this.session).fetchBonusPointEntry(apiRequest);
            case GET_COUPON_AVAILABLE_SPECIAL_LIST:
                return new CouponAvailableSpecialListClient(this.session).fetchSpecialList(apiRequest);
            case GET_COUPON_AVAILABLE_NORMAL_LIST:
                return new CouponAvailableNormalListClient(this.session).fetchNormalList(apiRequest);
            case GET_COUPON_RESERVED_LIST:
                return new CouponReservedClient(this.session).send(apiRequest);
            case GET_COUPON_TICKETED_LIST:
                return new CouponTicketedClient(this.session).send(apiRequest);
            case REQUEST_RESERVE_COUPON:
                return new CouponRequestReserveClient(this.session).send(apiRequest);
            case REQUEST_TICKET_COUPON:
                return new CouponRequestTicketClient(this.session).send(apiRequest);
            case REQUEST_CANCEL_COUPON:
                return new CouponRequestCancelClient(this.session).send(apiRequest);
            case GET_COUPON_DETAIL:
                return new CouponDetailClient(this.session).send(apiRequest);
            case GET_COUPON_USED_LIST:
                return new CouponUsedListClient(this.session).send(apiRequest);
            case GET_LMC_ONLINE_PARTNER_LIST:
                return new LMCOnlinePartnerListClient(this.context).call(apiRequest);
            case GET_AD_INFO:
                return new GetKoruliAdClient(this.session).send(apiRequest);
            case GET_AFFILIATE_INFO:
                return new GetAffiliateClient(this.context).send(apiRequest);
            case KDDI_AUTH_COMPLETE:
                return new KddiAuthCompleteClient(this.session).call(apiRequest);
            case KDDI_CONNECT_CHECK:
                return new KddiConnectCheckClient(this.session).call(apiRequest);
            case GET_OTHER_SERVICE:
                return this.otherServiceClient.storeOtherService(null);
            case GET_USE_OTHER_SERVICE:
                return this.otherServiceClient.useOtherService(null);
            case COMMON_JSON:
                return this.commonJsonClient.commonJson(null);
            case MAINTENANCE_JSON:
                return this.maintenanceClient.request(null);
            case PUBLIC_UUID:
                return new GetPublicUuidClient(this.session).send(apiRequest);
            // Methods without a case end here, so the caller gets null instead of a Single, and
            // the request* helpers below then throw a NullPointerException when they call
            // subscribeOn on it.
            default:
                return null;
        }
    }

    /**
     * Calling this again replaces both loggers and all four shared gateways with new instances.
     * opeSettingRepository is used only by the common JSON gateway.
     */
    public void init(ConfigEventLogger context, ApiEventLogger session, OpeSettingRepository opeSettingRepository) {
        this.context = context;
        this.session = session;
        this.otherServiceClient = new OtherServiceGateway(context);
        this.commonJsonClient = new CommonJsonGateway(context, opeSettingRepository);
        this.maintenanceClient = new MaintenanceGateway(context);
        this.profileClient = new GetProfileGateway(session);
    }

    /** The Koruli ad API on the ad Retrofit that the GET_AD_INFO client uses, for callers built without DI. */
    public KoruliAdApi createKoruliAdApi() {
        return ApiClients.getAdRetrofit(this.session).create(KoruliAdApi.class);
    }

    /**
     * The cast requires request to be an ApiRequest or null; any other type throws a
     * ClassCastException here, before a Single exists.
     */
    public Single request(ApiMethod apiMethod, Object request) {
        return createRequestSingle(apiMethod, (ApiRequest) request);
    }

    public void requestInBackground(ApiMethod apiMethod, Object request, SingleObserver callback) {
        // subscribeOn(io) moves the client's work to an IO thread, but onSubscribe is still
        // delivered on the calling thread. No observeOn is applied, so onSuccess and onError
        // arrive on a background thread unless the client's Single switches threads itself.
        request(apiMethod, request).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(callback);
    }

    public void requestOnMainThread(ApiMethod apiMethod, Object request, SingleObserver callback) {
        // trampoline runs the work on the thread that calls this method, so it is the main thread
        // only when the call is made from there. A blocking client then holds that thread until it
        // finishes.
        request(apiMethod, request).subscribeOn(io.reactivex.schedulers.Schedulers.trampoline()).subscribe(callback);
    }

    public void requestWithTimeout(ApiMethod apiMethod, Object request, int seconds, SingleObserver callback) {
        // timeout wraps the Single before subscribeOn. If no success arrives within the given
        // seconds, the callback's onError receives a TimeoutException and the source is disposed;
        // for example, seconds = 10 fails a call still running after ten seconds.
        request(apiMethod, request).timeout(seconds, TimeUnit.SECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(callback);
    }

    /**
     * This is a non-static inner class, so it is created through an instance, for example
     * ApiService.getInstance().new ApiCallback(...) { ... }. view must be non-null, because
     * onSubscribe, onError and handleResponse (when finishing) all call it.
     */
    public abstract class ApiCallback implements SingleObserver {
        /**
         * When true, which is the default, a success ends the access state before onApiSuccess
         * runs. When false, only errors end it, and after a success the view stays in its started
         * state until something else ends it.
         */
        private boolean finishOnSuccess;
        private BaseView disposableProvider;
        private AccessListener view;
        private boolean showLoading;

        public abstract void onApiError(Throwable th);

        public abstract void onApiSuccess(ApiResponse apiResponse);

        public ApiCallback(AccessListener accessView, boolean loading) {
            this.finishOnSuccess = true;
            this.view = accessView;
            this.showLoading = loading;
        }

        public ApiCallback(AccessListener accessView, boolean loading, boolean finishSuccess) {
            this(accessView, loading);
            this.finishOnSuccess = finishSuccess;
        }

        public ApiCallback(BaseView subView, AccessListener accessView, boolean loading, boolean finishSuccess) {
            this(accessView, loading);
            this.disposableProvider = subView;
            this.finishOnSuccess = finishSuccess;
        }

        @Override
        public void onSuccess(Object response) {
            // The unchecked cast means a Single that emits something other than an ApiResponse
            // throws a ClassCastException here instead of reaching onApiSuccess.
            handleResponse((ApiResponse) response);
        }

        public void handleResponse(ApiResponse response) {
            // onFinishAccess runs before onApiSuccess, so a request started from onApiSuccess gets
            // its own onStartAccess after this finish.
            if (this.finishOnSuccess) {
                this.view.onFinishAccess(true);
            }
            onApiSuccess(response);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The Disposable goes to the BaseView first, which lets it dispose the request;
            // without a BaseView nothing here keeps the subscription.
            if (this.disposableProvider != null) {
                this.disposableProvider.getDisposableOnSubscribeApi(d);
            }
            this.view.onStartAccess(this.showLoading);
        }

        @Override
        public void onError(Throwable e) {
            // The order is the reverse of success: the subclass sees the error first, then the
            // view is told access ended. This happens whatever finishOnSuccess is.
            onApiError(e);
            this.view.onFinishAccess(false);
        }
    }
}
