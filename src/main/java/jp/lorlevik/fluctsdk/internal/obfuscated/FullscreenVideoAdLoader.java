/*
 * Requests fullscreen video ads over HTTP for one group and unit pair, reports the result to an
 * AdLoadListener and records a log event at each step. load ends at once for child-directed
 * targeting; otherwise it builds an AdServerRequestTask through the request builder and executes
 * it. The task's success callback parses the response body into creatives with CreativeListParser,
 * and its error callback maps the failure to a LorlevikErrorCode. The advertising info from each
 * callback is saved in adInfo and attached to every later event and listener call. The
 * child-directed path calls the listener with no null check, so setListener must be called before
 * load.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.lorlevik.fluctsdk.ChildDirectedConfigs;
import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.shared.AdNetwork;
import jp.lorlevik.fluctsdk.shared.AdvertisingInfo;
import jp.lorlevik.fluctsdk.shared.MediaId;
import jp.lorlevik.fluctsdk.shared.adid.AdIdClient;
import jp.lorlevik.fluctsdk.shared.fullscreenads.FullscreenVideoSettings;
import jp.lorlevik.fluctsdk.shared.logevent.FullscreenVideoLogEventBuilder;
import jp.lorlevik.fluctsdk.shared.logevent.FullscreenVideoLogEventBuilder.EndpointType;
import jp.lorlevik.fluctsdk.shared.logevent.FullscreenVideoLogEventBuilder.Event;
import jp.lorlevik.fluctsdk.shared.logevent.LatencyManager;
import jp.lorlevik.fluctsdk.shared.logevent.LogEvent;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventBuilder;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventDataProvider;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventRecorder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP 通信によって広告取得を行うクラス。
 * 広告取得時に LogEvent 出力を行う。
 */
public class FullscreenVideoAdLoader {

    /**
     * Callbacks for the result of one load. Both carry the advertising info taken from the
     * request, which may be null.
     */
    public interface AdLoadListener {

        void onSucceeded(
            String groupId,
            String unitId,
            List<AdMediationParams> creatives,
            @Nullable AdvertisingInfo advertisingInfo
        );

        void onFailed(String groupId, String unitId, LorlevikErrorCode errorCode,
                      @Nullable AdvertisingInfo advertisingInfo
        );
    }

    @NonNull
    private final static EndpointType endpointType = EndpointType.REWARDED;

    @NonNull
    @VisibleForTesting
    private final String groupId;

    @NonNull
    private final String unitId;

    @NonNull
    private final FullscreenVideoSettings settings;

    @NonNull
    private final LogEventDataProvider dataProvider;

    @NonNull
    private final LogEventRecorder recorder;

    @NonNull
    private final List<NetworkParamParser> parsers;

    @NonNull
    private AdRequestBuilder2 requestFactory;

    @Nullable
    private AdLoadListener listener;

    @Nullable
    private AdvertisingInfo adInfo;

    public FullscreenVideoAdLoader(
            @NonNull String groupId,
            @NonNull String unitId,
            @NonNull FullscreenVideoSettings settings,
            @NonNull LogEventDataProvider dataProvider,
            @NonNull LogEventRecorder recorder,
            @NonNull AdRequestBuilder2 requestFactory,
            @NonNull List<NetworkParamParser> parsers
    ) {
        this(
                groupId,
                unitId,
                settings,
                dataProvider,
                recorder,
                requestFactory,
                parsers,
                InitEventFlag.getInstance()
        );
    }

    public FullscreenVideoAdLoader(
            @NonNull String groupId,
            @NonNull String unitId,
            @NonNull FullscreenVideoSettings settings,
            @NonNull LogEventDataProvider dataProvider,
            @NonNull LogEventRecorder recorder,
            @NonNull AdRequestBuilder2 requestFactory,
            @NonNull List<NetworkParamParser> parsers,
            @NonNull InitEventFlag initEventFlag
    ) {
        this.groupId = groupId;
        this.unitId = unitId;
        this.settings = settings;
        this.dataProvider = dataProvider;
        this.recorder = recorder;
        this.parsers = parsers;
        this.requestFactory = requestFactory;

        // The flag is cleared before the INIT event is recorded, so a later loader built with the
        // same flag object skips that event; the event carries the ad network activation status
        // from settings.
        if (initEventFlag.isInitEventPending()) {
            initEventFlag.setInitEventPending(false);

            recorder.addEvent(
                createEventBuilder(Event.INIT).setActivations(settings.getAdNetworkStatus()).build()
            );
        }

    }

    public void load(
            @Nullable final LorlevikAdRequestTargeting targeting,
            @NonNull final Context context,
            @NonNull final AdIdClient.Result adId
    ) {
        // Child-directed targeting under COPPA or GDPR ends the load with NO_ADS_FOR_CHILD_USERS
        // before any request is built. The adInfo passed here is whatever an earlier load stored,
        // or null.
        if (null != targeting && ChildDirectedConfigs
                .isChildForCOPPAOrGDPR(targeting.getChildDirectedConfigs())) {
            assert listener != null;
            listener.onFailed(groupId, unitId, LorlevikErrorCode.NO_ADS_FOR_CHILD_USERS, adInfo);
            return;
        }

        final AdServerRequestTask task;
        try {
            task = requestFactory.createRequest(context, new MediaId(groupId, unitId), targeting, adId);
            task.setCallback(new AdServerRequestTask.ResponseCallback() {
                @Override
                public void onSuccess(
                        final HttpResponse2 response,
                        final AdServerRequestTask.AdvertisingInfoHolder adInfoHolder) {
                    try {
                        // adInfo is set before parsing, so every event built during handleResponse
                        // carries it.
                        adInfo = adInfoHolder.getAdvertisingInfo();
                        handleResponse(response);
                    } catch (Exception e) {
                        // Any exception thrown while parsing, or by the listener, is recorded as a
                        // CRASH event and then rethrown.
                        logCrash(e);
                        throw e;
                    }
                }

                @Override
                public void onError(@Nullable HttpResponse2 response,
                                    @Nullable Exception exception,
                                    @NonNull final AdServerRequestTask.AdvertisingInfoHolder adInfoHolder) {
                    adInfo = adInfoHolder.getAdvertisingInfo();

                    // NO_ADS is logged as NO_CONTENT and every other error as FAILED_REQUEST. When
                    // there is an exception, its text goes into the ad network error field.
                    final LorlevikErrorCode errorCode = ErrorCodeMapper.toErrorCode(response, exception);

                    final Event event = errorCode == LorlevikErrorCode.NO_ADS
                        ? Event.NO_CONTENT
                        : Event.FAILED_REQUEST;

                    final LogEventBuilder builder = createEventBuilder(event).setErrorCode(errorCode);
                    if (exception != null) {
                        builder.setAdnwErrorCode(exception.toString());
                    }
                    final LogEvent log = builder.build();

                    recorder.addEvent(log);

                    logIfDebug(log);

                    if (null != listener) {
                        listener.onFailed(groupId, unitId, errorCode, adInfo);
                    }
                }
            });
            task.execute();
        } catch (Exception e) {
            // A failure while creating or starting the task is recorded as CRASH and then
            // rethrown, so load itself can throw.
            logCrash(e);
            throw e;
        }
    }

    private void handleResponse(HttpResponse2 response) {
        // Gathers the rewarded and interstitial video class names of every AdNetwork, skipping
        // nulls, and gives them to the parser as the undisplayable set.
        final Set<String> undisplayableClassNames = new HashSet<>();
        for (AdNetwork network : AdNetwork.values()) {
            if (network.getRewardedVideoClassName() != null) {
                undisplayableClassNames.add(network.getRewardedVideoClassName());
            }
            if (network.getVideoInterstitialClassName() != null) {
                undisplayableClassNames.add(network.getVideoInterstitialClassName());
            }
        }
        final CreativeListParser creativeListParser =
                new CreativeListParser(settings, parsers, undisplayableClassNames);
        // This listener only records a CREATIVE_PARSE_ERROR event with the creative's JSON and
        // stack trace; it never calls the load listener.
        creativeListParser.setErrorListener(new CreativeListParser.ParseErrorListener() {
            @Override
            public void onParseError(@Nullable JSONObject creative, Exception e) {
                final LogEvent log = ((FullscreenVideoLogEventBuilder) createEventBuilder(Event.CREATIVE_PARSE_ERROR)
                    .setErrorCode(LorlevikErrorCode.WRONG_CONFIGURATION))
                    .setCreativeJson(creative)
                    .setStackTrace(Log.getStackTraceString(e))
                    .build();

                recorder.addEvent(log);

                logIfDebug(log);
            }
        });

        final List<AdMediationParams> creatives;
        try {
            creatives = creativeListParser.parseCreatives(response.getBody());
        } catch (JSONException e) {
            final LogEvent log = ((FullscreenVideoLogEventBuilder) createEventBuilder(Event.FAILED_MAKE_AD_CONFIG)
                .setErrorCode(LorlevikErrorCode.WRONG_CONFIGURATION))
                .setStackTrace(Log.getStackTraceString(e))
                .build();

            recorder.addEvent(log);

            logIfDebug(log);

            if (null != listener) {
                listener.onFailed(groupId, unitId, LorlevikErrorCode.WRONG_CONFIGURATION, adInfo);
            }
            return;
        }

        // An empty creative list gets the same event and error code as the JSONException path, but
        // no stack trace.
        if (creatives.size() == 0) {
            final LogEvent log = createEventBuilder(Event.FAILED_MAKE_AD_CONFIG)
                .setErrorCode(LorlevikErrorCode.WRONG_CONFIGURATION)
                .build();

            recorder.addEvent(log);

            logIfDebug(log);

            if (null != listener) {
                listener.onFailed(groupId, unitId, LorlevikErrorCode.WRONG_CONFIGURATION, adInfo);
            }
        } else {
            // REQUEST_LORLEVIK logs only the first creative, while the listener receives the full
            // list.
            final AdMediationParams creative = creatives.get(0);

            final LogEvent log = createEventBuilder(Event.REQUEST_LORLEVIK)
                .setCreative(creative)
                .build();

            recorder.addEvent(log);

            logIfDebug(log);

            if (null != listener) {
                listener.onSucceeded(groupId, unitId, creatives, adInfo);
            }
        }
    }

    private FullscreenVideoLogEventBuilder createEventBuilder(@NonNull Event event) {
        // Every event gets the fixed REWARDED endpoint, this loader's media id, the data provider,
        // the latency manager and the adInfo current at build time. Events built before the first
        // callback therefore carry null advertising info.
        return new FullscreenVideoLogEventBuilder(
                endpointType,
                event
        )
            .setMediaId(new MediaId(groupId, unitId))
            .setDataProvider(dataProvider)
            .setAdInfo(adInfo)
            .setLatencyManager(LatencyManager.getInstance());
    }

    private void logIfDebug(@NonNull final LogEvent log) {
        if (!isDebugMode()) return;
        log.logMessage();
    }

    public boolean isDebugMode() {
        return settings.isDebugMode();
    }

    /**
     * Records the exception's stack trace as a CRASH event; both callers rethrow the exception
     * afterwards.
     */
    private void logCrash(@NonNull final Exception e) {
        final LogEvent logEvent = createEventBuilder(Event.CRASH)
            .setStackTrace(Log.getStackTraceString(e))
            .build();
        recorder.addEvent(logEvent);
        logIfDebug(logEvent);
    }

    /**
     * Setting null silences the success and error callbacks, but not the child-directed path in
     * load, which calls the listener with no null check.
     */
    public void setListener(@Nullable AdLoadListener listener) {
        this.listener = listener;
    }
}
