/*
 * Sends access-log events to a logging API. requestLogging is the entry point. When an event needs
 * the advertising ID and none is cached, it looks the ID up on an I/O thread first, then hands the
 * event to sendLogging. sendLogging picks an identifier based on login state, fetching a public
 * UUID from the server if needed, and builds one comma-separated line whose last field is the
 * Base64 JSON from createMessage. logging posts that line and inspects the reply only for debug
 * output and error reporting, while mAdId and mUserAgent are shared across all calls.
 */
package jp.zenrador.myponta.data.repository;

import app.util.AnalyticsEventRegistry;
import app.util.AnalyticsEventRegistry.ParamKind;
import app.util.AppUtils;
import app.util.DebugLog;
import app.util.ErrorLogger;

import com.google.gson.annotations.SerializedName;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import androidx.annotation.VisibleForTesting;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import app.api.ApiService;
import io.reactivex.disposables.Disposable;
import app.login.LoginHelper;

import jp.zenrador.myponta.data.entity.apientity.ApiRequest;
import jp.zenrador.myponta.data.entity.apientity.ApiResponse;
import jp.zenrador.myponta.data.entity.apientity.LoggingRequest;
import jp.zenrador.myponta.data.entity.apientity.PublicUuidResponse;

import okhttp3.ResponseBody;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

/**
 * アクセスログのリポジトリ。
 */
public class LoggingRepository {

    /**
     * Sent in place of the public UUID when the user is not logged in and no public UUID is
     * stored.
     */
    @VisibleForTesting
    static final String PUBLIC_UUID_UNDEFINED = "undefined";

    /**
     * Used for the advertising-ID lookup and for the UserRepository and LoginHelper calls made on
     * every send.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private Context mContext;
    @VisibleForTesting
    Gson mGson;
    /**
     * Filled once in the constructor and reused by every message whose event lists USER_AGENT.
     */
    @VisibleForTesting
    String mUserAgent;
    /**
     * Cached advertising ID, or "-" when tracking is limited or no ID came back. It stays null
     * until a lookup succeeds, so a failed lookup is retried by the next event that needs it.
     */
    @VisibleForTesting
    String mAdId;

    /**
     * リクエストパラメータ。
     */
    @SuppressWarnings("unused")
    @VisibleForTesting
    class LoggingRequestMessageModel {
        /**
         * Every field starts null and Gson leaves null fields out by default, so the JSON carries
         * only the keys createMessage sets; each SerializedName value is the key sent on the wire.
         */
        @SerializedName("screenID") String screenId = null;
        @SerializedName("url") String url = null;
        @SerializedName("ua") String userAgent = null;
        @SerializedName("OSver") String osVersion = null;
        @SerializedName("APPver") String appVersion = null;
        @SerializedName("idfa") String idFa = null;
        @SerializedName("adid") String advertisingID = null;
        @SerializedName("country") String country = null;
        @SerializedName("coupon_code") String couponCode = null;
        @SerializedName("coupon_type") String couponType = null;
        @SerializedName("partner_code") String partnerCode = null;
        @SerializedName("campaign_id") String campaignId = null;
        @SerializedName("group_id") String groupId = null;
        @SerializedName("event_detail") String eventDetail = null;
        @SerializedName("lm_coupon_code") String lmCouponCode;
        @SerializedName("lm_partner_code") String lmPartnerCode;
        @SerializedName("lw_error_code") String lwErrorCode;
        @SerializedName("lw_error_message") String lwErrorMessage;
    }

    @SuppressWarnings("WeakerAccess")
    public LoggingRepository(Context context) {
        mGson = new Gson();
        mContext = context;
        // If creating a WebView throws any RuntimeException, a comparable string is built from
        // Build fields instead, shaped like "Android/<release> Brand/<brand> Model/<model>
        // Build/<id>".
        try {
            mUserAgent = new WebView(context).getSettings().getUserAgentString();
        } catch (RuntimeException ex) {
            mUserAgent = "Android/" + android.os.Build.VERSION.RELEASE + " Brand/" + android.os.Build.BRAND + " Model/" + android.os.Build.MODEL + " Build/" + android.os.Build.ID;
        }
    }

    /**
     * パラメータを作成する。<br>
     * {@link #sendLogging(AnalyticsEventRegistry.EventDefinition)} にて、呼び出される。<br>
     *
     * @param loggingModel ログのパラメータ。
     * @return 作成したパラメータ。
     */
    @VisibleForTesting
    String createMessage(AnalyticsEventRegistry.EventDefinition loggingModel) {
        // Only screenId and appVersion are always set. The fields guarded by params are filled
        // only when the event lists that ParamKind, while the blank-checked fields further down
        // are filled whenever their source value is non-blank.
        LoggingRequestMessageModel message = new LoggingRequestMessageModel();
        message.screenId = loggingModel.code;
        message.appVersion = "6.27.1";
        if (loggingModel.params.contains(ParamKind.USER_AGENT)) {
            message.userAgent = mUserAgent;
        }
        if (loggingModel.params.contains(ParamKind.OS_VERSION)) {
            message.osVersion = "Android" + android.os.Build.VERSION.RELEASE;
        }
        // The advertising ID goes into adid and idfa is fixed at "-". sourceKey here is the value
        // requestLogging resolved: the cached ID or "-".
        if (loggingModel.params.contains(ParamKind.AD_ID)) {
            message.advertisingID = loggingModel.sourceKey;
            message.idFa = "-";
        }
        if (loggingModel.params.contains(ParamKind.URL)) {
            message.url = loggingModel.externalUrl;
        }
        if (loggingModel.params.contains(ParamKind.COUNTRY)) {
            message.country = loggingModel.groupCode;
        }
        if (loggingModel.params.contains(ParamKind.LM_COUPON_CODE)) {
            message.lmCouponCode = loggingModel.previewCode;
        }
        if (loggingModel.params.contains(ParamKind.LM_PARTNER_CODE)) {
            message.lmPartnerCode = loggingModel.quickCode;
        }
        // eventDetail can be written up to three times and the last write wins: referrer when
        // EVENT_DETAIL is listed, referrer again whenever it is non-blank, and finally a path
        // segment of externalUrl when PONTA_IMAGE is listed.
        if (loggingModel.params.contains(ParamKind.EVENT_DETAIL)) {
            message.eventDetail = loggingModel.referrer;
        }
        // These checks ignore params, so for example a non-blank pageTitle is sent as coupon_code
        // even when the event lists no related ParamKind.
        if (!AppUtils.isBlank(loggingModel.pageTitle)) {
            message.couponCode = loggingModel.pageTitle;
        }
        if (!AppUtils.isBlank(loggingModel.pageSubtitle)) {
            message.couponType = loggingModel.pageSubtitle;
        }
        if (!AppUtils.isBlank(loggingModel.subCode)) {
            message.partnerCode = loggingModel.subCode;
        }
        if (!AppUtils.isBlank(loggingModel.subValue)) {
            message.groupId = loggingModel.subValue;
        }
        if (!AppUtils.isBlank(loggingModel.subType)) {
            message.campaignId = loggingModel.subType;
        }
        if (!AppUtils.isBlank(loggingModel.referrer)) {
            message.eventDetail = loggingModel.referrer;
        }
        if (!AppUtils.isBlank(loggingModel.pairFirst)) {
            message.lwErrorCode = loggingModel.pairFirst;
        }
        if (!AppUtils.isBlank(loggingModel.pairSecond)) {
            message.lwErrorMessage = loggingModel.pairSecond;
        }
        // For an externalUrl whose path ends in "/img/card.png" this yields "card.png", replacing
        // any referrer; a URL with no path segment gives null, and Gson then drops the key.
        if (loggingModel.params.contains(ParamKind.PONTA_IMAGE)) {
            Uri uri = Uri.parse(loggingModel.externalUrl);
            message.eventDetail = uri.getLastPathSegment();
        }
        String json = mGson.toJson(message);
        DebugLog.debug(getClass().getSimpleName(), "------- logDebug DIGLOG :: %s", json);
        // URL_SAFE uses '-' and '_' instead of '+' and '/', and NO_WRAP omits line breaks, so the
        // result holds no commas or newlines and can sit as the last field of the comma-separated
        // log line; '=' padding is kept.
        return Base64.encodeToString(json.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * ログ情報を送信する。<br>
     *
     * @param labelledMessage ログ情報。<br>
     */
    @VisibleForTesting
    void logging(String labelledMessage) {
        // The line is sent as the single element of a LoggingRequest with a fixed code and runs in
        // the background, so no result reaches the caller.
        DebugLog.debug(getClass().getSimpleName(), "------- logDebug DIGLOG :: %s", labelledMessage);
        ApiService.getInstance().requestInBackground(
                ApiService.ApiMethod.LOGGING,
                new LoggingRequest("000010001", new String[]{labelledMessage}),
                new SingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        // body stays null if reading fails, which skips the checks below.
                        String body = null;
                        try {
                            body = response.string();
                        } catch (IOException e) {
                            DebugLog.error(getClass().getSimpleName(), "Logging API response is null");
                            ErrorLogger.logException(e);
                        }

                        // The success reply is a JSON string literal including its double quotes.
                        // Any other body is parsed as an ApiResponse only to log its error code,
                        // and parse failures are reported rather than thrown.
                        if (body != null && !"\"Success logging!\"".equals(body)) {
                            try {
                                ApiResponse errorResponse = mGson.fromJson(body, ApiResponse.class);
                                DebugLog.error(getClass().getSimpleName(), "Error:%s", errorResponse.getErrorCode());
                            } catch (JsonSyntaxException e) {
                                DebugLog.error(getClass().getSimpleName(), "Error:%s", e);
                                ErrorLogger.logException(e);
                            } catch (IllegalStateException e) {
                                DebugLog.error(getClass().getSimpleName(), "Error:%s", e);
                                ErrorLogger.logException(e);
                            }
                        }
                    }

                    // Transport failures are neither retried nor reported, so that log line is
                    // lost.
                    @Override
                    public void onError(Throwable t) {
                        // do nothing.
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // do nothing.
                    }
                });
    }

    /**
     * ログ送信をリクエストする。<br>
     *
     * @param loggingModel ログ送信する設定を扱うオブジェクト。
     */
    public void requestLogging(final AnalyticsEventRegistry.EventDefinition loggingModel) {
        // The lookup runs only when the event needs the ad ID and none is cached. In the else
        // branch sourceKey can be null only when AD_ID is not listed, and createMessage then never
        // reads it.
        if (mAdId == null && loggingModel.params.contains(ParamKind.AD_ID)) {
            Single.<String>create(emitter -> {
                try {
                    // getAdvertisingIdInfo blocks, which is why this runs on Schedulers.io(); the
                    // callbacks below run on that thread too, so sendLogging starts from there.
                    AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
                    String adId = advertisingIdInfo.getId();
                    boolean isLimitAdTrackingEnabled = advertisingIdInfo.isLimitAdTrackingEnabled();
                    // With limited ad tracking or a null ID the placeholder "-" is emitted and
                    // then cached like a real ID, so the lookup is not repeated.
                    emitter.onSuccess(isLimitAdTrackingEnabled || adId == null ? "-" : adId);
                } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | NoClassDefFoundError e) {
                    emitter.onError(e);
                }
            })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSuccess(String adId) {
                            mAdId = adId;
                            loggingModel.sourceKey = adId;
                            sendLogging(loggingModel);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure only this event gets "-"; mAdId stays null so the next
                            // AD_ID event tries again.
                            loggingModel.sourceKey = "-";
                            sendLogging(loggingModel);
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            // do nothing.
                        }
                    });
        } else {
            loggingModel.sourceKey = mAdId;
            sendLogging(loggingModel);
        }
    }

    @VisibleForTesting
    void sendLogging(AnalyticsEventRegistry.EventDefinition loggingModel) {
        // The line sent is "logType,code,id,time,screenType,content". The time format has its own
        // comma between date and time, so the line splits into seven comma-separated values.
        String logType = loggingModel.actionType.toString();
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd,HH:mm:ss.SSS");
        // The time is taken in the Asia/Tokyo zone with milliseconds, and is captured before any
        // public-UUID request, so it reflects when the event was handled rather than when it was
        // sent.
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        String time = sdf.format(new Date());
        String screenType = loggingModel.eventType.toString();
        String content = createMessage(loggingModel);
        String publicUUID = UserRepository.getInstance(mContext).getPublicUUID();
        boolean is_login = LoginHelper.isLoggedIn(mContext);
        String uuid = UserRepository.getInstance(mContext).getUUID();
        // Logged-out events are sent at once, using the stored public UUID or "undefined".
        if (!is_login) {
            String globalMessage = TextUtils.isEmpty(publicUUID) ? PUBLIC_UUID_UNDEFINED : publicUUID;

            logging(String.format("%s,%s,%s,%s,%s,%s", logType, "000010001", globalMessage, time, screenType, content));
        } else {
            // A logged-in user with neither ID stored gets an error report and the event is
            // dropped.
            if (TextUtils.isEmpty(uuid) && TextUtils.isEmpty(publicUUID)) {
                ErrorLogger.logException(new Exception("logging#no_uuid"));
            } else {
                // A stored public UUID is used directly, with no network call.
                if (!TextUtils.isEmpty(publicUUID)) {
                    logging(String.format("%s,%s,%s,%s,%s,%s", logType, "000010001", publicUUID, time, screenType, content));
                    return;
                }

                // Otherwise the public UUID is fetched with the stored UUID. On success it is
                // saved so later events take the branch above, and then this event is sent. A
                // non-SUCCESS response, an empty ID or a transport error is reported, and the
                // event is not sent.
                ApiService.getInstance().requestInBackground(ApiService.ApiMethod.PUBLIC_UUID, new ApiRequest(UserRepository.getInstance(mContext).getUUID()), new SingleObserver<PublicUuidResponse>() {
                    @Override
                    public void onSuccess(PublicUuidResponse response) {
                        if (response.getResponse() != PublicUuidResponse.RESPONSE.SUCCESS) {
                            ErrorLogger.logException(new Exception("#getpublicuuid_failed#" + response.getErrorCode()));
                        } else {
                            if (TextUtils.isEmpty(response.getPublicUUID())) {
                                ErrorLogger.logException(new Exception("#getpublicuuid_failed#getpublicuuid_response_empty"));
                                return;
                            }

                            UserRepository.getInstance(mContext).setPublicUUID(response.getPublicUUID());
                            String globalMessage = String.format("%s,%s,%s,%s,%s,%s", logType, "000010001", response.getPublicUUID(), time, screenType, content);
                            logging(globalMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        ErrorLogger.logException(new Exception("#getpublicuuid_failed#" + t));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // do nothing.
                    }
                });
            }
        }
    }
}
