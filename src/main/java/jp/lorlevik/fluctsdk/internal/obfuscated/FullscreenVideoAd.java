/*
 * Runs one full-screen rewarded video placement, from the ad-server request to playback. load
 * sends the request. On success the response is parsed into adapters sorted by width, and the
 * adapters are loaded one at a time; each load failure moves to the next adapter until one is
 * ready or none are left. A PlayState field guards the adapter callbacks, so only events from the
 * current adapter, arriving in the expected state, change the state, record events and reach the
 * listener. setActivity must be called before load, and after destroy most entry points return
 * early.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.shared.AdNetwork;
import jp.lorlevik.fluctsdk.shared.AdnetworkCreativeParseException;
import jp.lorlevik.fluctsdk.shared.AdvertisingInfo;
import jp.lorlevik.fluctsdk.shared.MediaId;
import jp.lorlevik.fluctsdk.shared.adid.AdIdClient;
import jp.lorlevik.fluctsdk.shared.fullscreenads.FullscreenVideoSettings;
import jp.lorlevik.fluctsdk.shared.logevent.FullscreenVideoLogEventBuilder;
import jp.lorlevik.fluctsdk.shared.logevent.LatencyManager;
import jp.lorlevik.fluctsdk.shared.logevent.LogEvent;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventBuilder;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventDataProvider;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventRecorder;
import jp.lorlevik.fluctsdk.shared.network.AdEventTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * フルスクリーン動画の単位。コンテンツの取得から表示までを一元的に管理します。
 */
public class FullscreenVideoAd implements RewardedVideoAd.RewardedVideoListener {

    /**
     * Because this field is static, the first settings accepted by checkSettings bind every
     * instance in the process. A null value means no settings have been stored yet.
     */
    @Nullable
    @VisibleForTesting
    public static Integer settingsHash = null;

    /**
     * 測定時のイベントタイプとして固定で割り振る
     */
    private static final FullscreenVideoLogEventBuilder.EndpointType endpointType = FullscreenVideoLogEventBuilder.EndpointType.REWARDED;

    /**
     * load moves NOT_LOADED to LOADING, a ready adapter moves LOADING to LOADED, and a start moves
     * LOADED to PLAY. Close, play failure, request or parse errors, or running out of adapters
     * return the state to NOT_LOADED.
     */
    enum PlayState {

        /** まだロードしていない、読み込みに失敗した、readyでなくなった状態 */
        NOT_LOADED,

        /** loadを呼ばれてロード中 */
        LOADING,

        /** ロード完了 (ready == true)*/
        LOADED,

        /** 再生中 */
        PLAY
    }

    public interface FullscreenVideoListener {

        /**
         * 広告の読み込みに成功した
         * @param mediaId アプリを識別するID
         * @param spotId 広告枠を識別するID
         */
        void onLoaded(String mediaId, String spotId);

        /**
         * 広告が閉じられた
         * @param mediaId アプリを識別するID
         * @param spotId 広告枠を識別するID
         */
        void onClosed(String mediaId, String spotId);

        /**
         * 広告の読み込みに失敗した
         * @param mediaId アプリを識別するID
         * @param spotId 広告枠を識別するID
         */
        void onFailedToLoad(String mediaId, String spotId, LorlevikErrorCode error);

        /**
         * 動画再生に失敗した
         * @param mediaId アプリを識別するID
         * @param spotId 広告枠を識別するID
         */
        void onFailedToPlay(String mediaId, String spotId, LorlevikErrorCode error);

        /**
         * 動画再生が始まった
         * @param mediaId アプリを識別するID
         * @param spotId 広告枠を識別するID
         */
        void onStarted(String mediaId, String spotId);

        /**
         * 広告画面を開いた
         * @param mediaId アプリを識別するID
         * @param spotId 広告枠を識別するID
         */
        void onOpened(String mediaId, String spotId);

        /**
         * 広告消化が完了した
         * @param mediaId アプリを識別するID
         * @param spotId 広告枠を識別するID
         */
        void onShouldReward(String mediaId, String spotId);
    }

    /*
        Status group
     */
    @Nullable
    private Context context;

    /**
     * mediaId and spotId are passed back in every listener callback and combined into a MediaId
     * for requests and log events.
     */
    private final String mediaId;
    private final String spotId;

    /** 広告の読み込み中の状態 */
    private PlayState state;

    /** 広告表示時のActivity。WeakReferenceで参照 */
    @NonNull private WeakReference<Activity> activityRef = new WeakReference<Activity>(null);

    /** リクエスト送信時のユーザターゲティング情報 */
    @Nullable
    private LorlevikAdRequestTargeting targeting;

    /** 動的に取得された広告情報 */
    @Nullable
    private AdvertisingInfo adInfo;

    /** フルスクリーンレイアウトのアダプタ一覧 */
    @Nullable
    private List<RewardedVideoAd> adapters;

    /** 現在表示する広告アダプタを指すIndex */
    private int adapterIndex;

    /** 広告読み込み開始を開始した時間 */
    @Nullable
    private Long loadStartTime;

    /*
        Config group
     */
    @NonNull
    private final FullscreenVideoSettings settings;

    /*
        Event log objects group
     */
    /** 測定用イベントのレコーダ */
    private final LogEventRecorder logRecorder;

    /** 測定用イベントに含む端末画面やバージョン情報など共通部を提供 */
    private final LogEventDataProvider dataProvider;

    /*
        Listener group
     */
    @Nullable
    private FullscreenVideoListener listener;

    /*
        Factory group
     */
    private final List<NetworkParamParser> creatives;

    /**
     * Passed into each RewardedVideoAd it builds; the short constructor supplies the default
     * factory.
     */
    @NonNull
    private final RewardedVideoAd.RewardedVideoFactory adapterFactory;

    /**
     * Supplies the request task that load executes.
     */
    @NonNull
    private AdRequestBuilder2 requestBuilder;

    /** SDKの利用終了済みフラグ */
    private boolean destroyed = false;

    /**
     * The short constructor uses the InitEventFlag singleton and the default adapter factory.
     */
    public FullscreenVideoAd(String mediaId, String spotId, @NonNull FullscreenVideoSettings settings, final LogEventDataProvider dataProvider, final LogEventRecorder logRecorder, AdRequestBuilder2 requestBuilder, final List<NetworkParamParser> creatives) {
        this(mediaId, spotId, settings, dataProvider, logRecorder, requestBuilder, creatives, InitEventFlag.getInstance(), new RewardedVideoAd.DefaultRewardedVideoFactory());
    }

    public FullscreenVideoAd(final String mediaId, final String spotId, @NonNull final FullscreenVideoSettings settings, final LogEventDataProvider dataProvider,
                      final LogEventRecorder logRecorder, final AdRequestBuilder2 requestBuilder, final List<NetworkParamParser> creatives, final InitEventFlag initEventFlag, @NonNull final RewardedVideoAd.RewardedVideoFactory adapterFactory) {

        this.mediaId = mediaId;
        this.spotId = spotId;
        this.settings = settings;

        this.dataProvider = dataProvider;
        this.logRecorder = logRecorder;

        // An index of -1 with null adapters means nothing has loaded, which play and isReady check
        // through the adapters field.
        this.adapterIndex = -1;
        this.state = PlayState.NOT_LOADED;

        this.creatives = creatives;
        this.requestBuilder = requestBuilder;

        this.adapterFactory = adapterFactory;

        // The flag is cleared before the INIT event is recorded, so other instances given the same
        // flag skip it. The event carries the activation status of the ad networks from the
        // settings.
        if (initEventFlag.shouldSendInitEvent()) {
            initEventFlag.setShouldSendInitEvent(false);
            logRecorder.addEvent(newEventBuilder(FullscreenVideoLogEventBuilder.Event.INIT)
                    .setActivations(settings.getAdNetworkStatus())
                    .build());
        }
    }

    /**
     * このインスタンスで設定を更新して良いかチェック。
     * @param newSettings 新しい設定
     */
    private static void validateSettings(@NonNull FullscreenVideoSettings newSettings) {
        // デバッグフラグが設定されていたら常にバリデーションをパスする
        if (DebugFlags.enabled) {
            return;
        }
        // 初回の設定
        Integer currentHash = settingsHash;
        // A null hash means no settings have been stored yet, so any settings pass the first time.
        if (currentHash == null) {
            return;
        }
        // 初回以降の同じ設定
        int newHashCode = newSettings.hashCode();
        // Equal hashes pass. For example, with 42 stored, settings hashing to 42 return here,
        // while settings hashing to 43 reach the throw below.
        if (currentHash == newHashCode) {
            return;
        }
        // 変更された設定
        throw new IllegalArgumentException(String.format(Locale.ROOT,
                "Different settings are not allowed. Expected hashCode is %d, Actual is %d.",
                FullscreenVideoAd.settingsHash, newHashCode));
    }

    /**
     * 設定を保存してこのインスタンスでの設定変更を許可しない
     * @param newSettings 新しい設定
     */
    private static void storeSettingsHash(@NonNull FullscreenVideoSettings newSettings) {
        // Only the first hash is kept. Later calls never overwrite it, even when the debug flag
        // has let different settings through.
        if (FullscreenVideoAd.settingsHash == null) {
            FullscreenVideoAd.settingsHash = newSettings.hashCode();
        }
    }

    /**
     * 動画広告のロードを開始します
     * <p>
     * ロード中・ロード済みの場合、またはこの動画広告インスタンスが破棄された場合は何もしません。
     * {@link #setActivity(Activity)} でActivityがセットされていない場合は例外を投げます
     *
     * @param targeting 動画広告ロードの条件
     * @param adIdResult Google Advertising IDの取得結果
     */
    @MainThread
    public void load(@Nullable LorlevikAdRequestTargeting targeting, @NonNull AdIdClient.Result adIdResult) {
        if (destroyed) {
            return;
        }
        try {

            // Only NOT_LOADED starts a request. A second load while LOADING, LOADED or PLAY is
            // ignored, while an ad that failed or was closed can be loaded again.
            if (state != PlayState.NOT_LOADED) {
                return;
            }

            state = PlayState.LOADING;
            this.targeting = targeting;

            // The start time is used by elapsedSince to fill the response time of READY and
            // FAILED_READY events.
            loadStartTime = System.currentTimeMillis();
            // context is set only by setActivity with a non-null Activity, so that call must come
            // before load.
            if (context == null) {
                throw new IllegalStateException("Anomaly state detected!");
            }

            AdServerRequestTask task = requestBuilder.createRequest(context, new MediaId(mediaId, spotId), this.targeting, adIdResult);
            // The callback is attached before execute so that the response reaches
            // handleAdResponse or onError.
            task.setCallback(requestCallback);

            task.execute();
        } catch (final Exception crash) {
            // The crash is recorded as a CRASH event and then rethrown to the caller.
            recordCrash(crash);
            throw crash;
        }
    }

    /**
     * 動画広告を再生します
     * <p>
     * {@link #destroy()} が実行された場合は何もしない。
     * 広告アダプタが用意されていない場合は {@link LorlevikErrorCode#NOT_READY}、
     * Activityがnullの場合は {@link LorlevikErrorCode#ILLEGAL_STATE} で
     * Listenerのエラーコールバックを呼んで終了
     */
    public void play() {
        if (this.destroyed) {
            return;
        }
        try {
            // adapters stays null until a server response produces at least one adapter.
            if (adapters == null) {
                if (listener != null) {
                    listener.onFailedToPlay(mediaId, spotId, LorlevikErrorCode.NOT_READY);
                }
                return;
            }

            // The Activity is held weakly, so it may have been collected, or cleared by
            // setActivity(null).
            Activity activity = activityRef.get();
            if (activity == null) {
                if (listener != null) {
                    listener.onFailedToPlay(mediaId, spotId, LorlevikErrorCode.ILLEGAL_STATE);
                }
                return;
            }
            // adapterIndex points at the adapter that last reported a successful load, or at the
            // last one tried.
            RewardedVideoAd adapter = adapters.get(adapterIndex);
            adapter.show(activity);
        } catch (final Exception crash) {
            recordCrash(crash);
            throw crash;
        }
    }

    /**
     * テストモードファラグを返します
     * @return true->テストモード / false->本番モード
     */
    public boolean isTestMode() {
        return settings.isTestMode();
    }

    /**
     * デバッグ用ファラグを返します
     * @return true->デバッグモード / false->通常モード
     */
    public boolean isDebugMode() {
        return settings.isDebugMode();
    }

    /**
     * 利用されている広告が準備完了な状態か
     * Ready状態=再生準備が完了していて、Playで即実行できる状態
     * @return 現在FullscreenAdVideoが再生準備完了な状態か否か
     */
    public boolean isReady() {
        if (destroyed) {
            return false;
        }
        try {
            // Readiness is asked of the current adapter directly; the state field is not
            // consulted.
            return adapters != null && adapters.get(adapterIndex).isLoaded();
        } catch (final Exception crash) {
            recordCrash(crash);
            throw crash;
        }
    }

    /**
     * 設定をチェックして問題なければ保存し、このインスタンスでの設定変更を許可しない。
     * 保存されている設定とハッシュ値が異なる場合は例外を投げる。
     *
     * @see DebugFlags
     * @param newSettings 新しい設定
     */
    public static void checkSettings(@NonNull FullscreenVideoSettings newSettings) {
        // Validation runs first so that a mismatch throws before anything is stored.
        validateSettings(newSettings);
        storeSettingsHash(newSettings);
    }

    /**
     * Listenerをセットします
     * @param newListener 新しいListener
     */
    public void setListener(@Nullable FullscreenVideoListener newListener) {
        if (this.destroyed) {
            return;
        }
        listener = newListener;
    }

    /**
     * 広告を表示する「Activity」をセットします（nullの場合はContextもnullになります）
     * @param activity 広告を表示するActivity
     */
    public void setActivity(@Nullable Activity activity) {
        if (this.destroyed) {
            return;
        }
        setActivityRef(new WeakReference<Activity>(activity));
        // Only the application context is kept strongly. load uses it to build the request.
        context = activity != null ? activity.getApplicationContext() : null;
    }

    @VisibleForTesting
    void setActivityRef(final WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    /**
     * 広告アダプタを破棄し、このインスタンスを利用終了済みにする
     * このオブジェクトはこれ以降使い回し禁止
     */
    public void destroy() {
        // SDKが利用している広告アダプタを破棄
        if (adapters != null) {
            // Every adapter is destroyed, not only the current one.
            for (int i = 0; i < adapters.size(); i++) {
                RewardedVideoAd video = adapters.get(i);
                video.destroy();
            }
        }
        // These two calls run before destroyed is set, because both return early once it is true.
        setListener(null);
        setActivity(null);
        destroyed = true;
    }

    /**
     * AdResponseの解析して初期化する
     * @param response アドサーバに行った取得リクエストの結果
     */
    private void handleAdResponse(final HttpResponse2 response) {
        // Collects the rewarded-video and video-interstitial class names declared by every
        // AdNetwork, skipping nulls, and passes the set to the parser.
        final Set<String> adNetworks = new HashSet<String>();
        for (AdNetwork network : AdNetwork.values()) {
            if (network.getRewardedVideoClassName() != null) {
                adNetworks.add(network.getRewardedVideoClassName());
            }
            if (network.getVideoInterstitialClassName() != null) {
                adNetworks.add(network.getVideoInterstitialClassName());
            }
        }
        final CreativeListParser parser =
                new CreativeListParser(this.settings, creatives, adNetworks);
        // Errors in single creatives go to parseErrorCallback. A JSONException for the whole body
        // is caught below.
        parser.setErrorListener(parseErrorCallback);

        List<AdMediationParams> configs;
        try {
            configs = parser.parseCreatives(response.getBody());
        } catch (JSONException e) {
            // Each of the three failure paths resets the state to NOT_LOADED, records a failure
            // event and reports WRONG_CONFIGURATION, so load can be called again.
            state = PlayState.NOT_LOADED;

            final LogEvent errorLog = newEventBuilder(FullscreenVideoLogEventBuilder.Event.FAILED_MAKE_AD_CONFIG)
                .setErrorCode(LorlevikErrorCode.WRONG_CONFIGURATION)
                .setStackTrace(Log.getStackTraceString(e))
                .build();
            logRecorder.addEvent(errorLog);
            logEvent(errorLog);

            if (listener != null) {
                listener.onFailedToLoad(mediaId, spotId, LorlevikErrorCode.WRONG_CONFIGURATION);
            }
            return;
        }

        if (configs.size() == 0) {
            state = PlayState.NOT_LOADED;

            final LogEvent errorLog = newEventBuilder(FullscreenVideoLogEventBuilder.Event.FAILED_MAKE_AD_CONFIG)
                .setErrorCode(LorlevikErrorCode.WRONG_CONFIGURATION)
                .build();
            logRecorder.addEvent(errorLog);
            logEvent(errorLog);

            if (listener != null) {
                listener.onFailedToLoad(mediaId, spotId, LorlevikErrorCode.WRONG_CONFIGURATION);
            }
            return;
        }

        // Adapters whose construction throws are dropped, so this list can be empty even when
        // configs is not.
        final List<RewardedVideoAd> createdAdapters = createAdapters(configs);
        if (createdAdapters.size() == 0) {
            state = PlayState.NOT_LOADED;

            final LogEvent errorLog = newEventBuilder(FullscreenVideoLogEventBuilder.Event.FAILED_MAKE_ADAPTERS)
                .setErrorCode(LorlevikErrorCode.WRONG_CONFIGURATION)
                .build();
            logRecorder.addEvent(errorLog);
            logEvent(errorLog);

            if (listener != null) {
                listener.onFailedToLoad(mediaId, spotId, LorlevikErrorCode.WRONG_CONFIGURATION);
            }
            return;
        }

        adapters = createdAdapters;
        // Loading starts at index 0, which after sorting is the adapter with the smallest config
        // width.
        adapterIndex = 0;
        final RewardedVideoAd firstAdapter = adapters.get(adapterIndex);
        {
            final LogEvent requestLog = newEventBuilder(FullscreenVideoLogEventBuilder.Event.REQUEST_LORLEVIK)
                .setAdapter(firstAdapter)
                .setCreative(firstAdapter.getConfig())
                .build();
            logRecorder.addEvent(requestLog);
            logEvent(requestLog);
        }
        // Only the first adapter is loaded now; the others are tried one by one from
        // onFailedToLoad2.
        requestAdapter(adapters, adapterIndex);
    }


    @VisibleForTesting
    List<RewardedVideoAd> createAdapters(final List<AdMediationParams> configs) {
        final List<RewardedVideoAd> adapters = new ArrayList<RewardedVideoAd>();

        for (AdMediationParams c : configs) {
            try {
                // Each adapter gets this instance as its listener, so its events come back through
                // the callbacks below.
                adapters.add(new RewardedVideoAd(c, activityRef.get(), settings.isTestMode(), settings.isDebugMode(), this, targeting, settings, adapterFactory));
            } catch (final Throwable throwable) {
                // An InvocationTargetException is unwrapped to its target, so the logged error
                // code and stack trace come from the underlying failure.
                Throwable targetThrowable = throwable instanceof InvocationTargetException
                        ? ((InvocationTargetException) throwable).getTargetException()
                        : throwable;

                final LogEvent errorLog;
                // An AdnetworkCreativeParseException carries its own error code; any other failure
                // is logged as WRONG_CONFIGURATION.
                if (targetThrowable instanceof AdnetworkCreativeParseException) {
                    errorLog = newEventBuilder(FullscreenVideoLogEventBuilder.Event.CREATIVE_PARSE_ERROR)
                        .setErrorCode(((AdnetworkCreativeParseException)targetThrowable).errorCode)
                        .setCreative(c)
                        .setStackTrace(Log.getStackTraceString(targetThrowable))
                        .build();
                } else {
                    errorLog = newEventBuilder(FullscreenVideoLogEventBuilder.Event.CREATIVE_PARSE_ERROR)
                        .setErrorCode(LorlevikErrorCode.WRONG_CONFIGURATION)
                        .setCreative(c)
                        .setStackTrace(Log.getStackTraceString(targetThrowable))
                        .build();
                }
                logRecorder.addEvent(errorLog);
                logEvent(errorLog);
            }
        }

        // Sorts by config width in ascending order, so widths 300, 100 and 200 are tried as 100,
        // 200, 300.
        Collections.sort(adapters, new Comparator<RewardedVideoAd>() {
            @Override
            public int compare(RewardedVideoAd lhs, RewardedVideoAd rhs) {
                return lhs.getConfig().getWidth() < rhs.getConfig().getWidth() ? -1 : 1;
            }
        });

        return adapters;
    }

    @VisibleForTesting
    void requestAdapter(List<RewardedVideoAd> adapters, int index) {
        if (destroyed) {
            return;
        }
        final RewardedVideoAd adapter = adapters.get(index);
        final Activity activity = activityRef.get();
        // A missing adapter or Activity ends the load with ILLEGAL_STATE, because adapter.load
        // needs an Activity.
        if (adapter == null || activity == null) {
            state = PlayState.NOT_LOADED;
            if (listener != null) {
                listener.onFailedToLoad(mediaId, spotId, LorlevikErrorCode.ILLEGAL_STATE);
            }
            return;
        }
        // The state stays LOADING; the result arrives later through onLoaded2 or onFailedToLoad2.
        adapter.load(activity);
        LogEvent requestLog = newEventBuilder(FullscreenVideoLogEventBuilder.Event.REQUEST_ADNW)
            .setCreative(adapter.getConfig())
            .setAdapter(adapter)
            .build();
        logRecorder.addEvent(requestLog);
        logEvent(requestLog);
    }



    private FullscreenVideoLogEventBuilder newEventBuilder(FullscreenVideoLogEventBuilder.Event event) {
        // Every event carries the media ID, the common device data, the advertising info from the
        // last server response (null before one arrives) and the shared latency manager.
        FullscreenVideoLogEventBuilder builder = new FullscreenVideoLogEventBuilder(endpointType, event)
            .setMediaId(new MediaId(mediaId, spotId))
            .setDataProvider(dataProvider)
            .setAdInfo(adInfo)
            .setLatencyManager(LatencyManager.getInstance());

        // Targeting is added only when load was given a non-null value.
        if (targeting != null) {
            builder.setUserTargetingInfo(targeting);
        }

        return builder;
    }

    private void logEvent(LogEvent event) {
        // Events are always added to the recorder above; they are also printed only in debug mode.
        if (!isDebugMode()) {
            return;
        }
        event.logMessage();
    }

    @Override
    public void onClosed2(final RewardedVideoAd requestedAdapter) {
        if (this.destroyed) {
            return;
        }
        try {
            // Events from any adapter other than the current one, or events arriving outside PLAY,
            // are ignored.
            if (state != PlayState.PLAY ||  requestedAdapter != adapters.get(adapterIndex)) {
                return;
            }
            // Returning to NOT_LOADED lets the app call load again for the next ad.
            state = PlayState.NOT_LOADED;
            final LogEvent closeLog = newEventBuilder(FullscreenVideoLogEventBuilder.Event.CLOSE)
                .setCreative(requestedAdapter.getConfig())
                .setAdapter(requestedAdapter)
                .build();
            logRecorder.addEvent(closeLog);
            logEvent(closeLog);
            if (listener != null) {
                listener.onClosed(mediaId, spotId);
            }
        } catch (Exception crash) {
            recordCrash(crash);
            throw crash;
        }
    }

    @Override
    public void onLoaded2(final RewardedVideoAd requestedAdapter) {
        if (this.destroyed) {
            return;
        }
        try {
            // Only a load still in LOADING can succeed; a late success after the load has ended is
            // ignored.
            if (state != PlayState.LOADING ||  requestedAdapter != adapters.get(adapterIndex)) {
                return;
            }

            state = PlayState.LOADED;
            final LogEvent readyLog = newEventBuilder(FullscreenVideoLogEventBuilder.Event.READY)
                .setCreative(requestedAdapter.getConfig())
                .setAdapter(requestedAdapter)
                .setResponseTime(elapsedSince(loadStartTime))
                .build();
            logRecorder.addEvent(readyLog);
            logEvent(readyLog);
            if (listener != null) {
                listener.onLoaded(mediaId, spotId);
            }
        } catch (Exception crash) {
            recordCrash(crash);
            throw crash;
        }
    }

    @Override
    public void onFailedToLoad2(RewardedVideoAd requestedAdapter, LorlevikErrorCode errorCode, @Nullable String adnwErrorCode,
                                @NonNull FullscreenVideoLogEventBuilder.ExtraCreativeInfo extraCreativeInfo) {
        if (this.destroyed) {
            return;
        }
        try {

            if (state != PlayState.LOADING ||  requestedAdapter != adapters.get(adapterIndex)) {
                return;
            }


            final LogEvent failedReadyLog = newEventBuilder(FullscreenVideoLogEventBuilder.Event.FAILED_READY)
                .setCreative(requestedAdapter.getConfig())
                .setAdapter(requestedAdapter)
                .setErrorCode(errorCode)
                .setAdnwErrorCode(adnwErrorCode)
                .setResponseTime(elapsedSince(loadStartTime))
                .setExtraCreativeInfo(extraCreativeInfo)
                .build();
            logRecorder.addEvent(failedReadyLog);
            logEvent(failedReadyLog);

            // With 3 adapters, a failure at index 0 or 1 moves to the next index and requests that
            // adapter. At index 2, 3 - 1 > 2 is false, so the load ends as NO_ADS.
            if (this.adapters.size() - 1 > this.adapterIndex) {
                this.adapterIndex++;
                this.requestAdapter(this.adapters, this.adapterIndex);
            } else {
                // The NOFILL event describes the last adapter tried, but the listener receives
                // NO_ADS rather than that adapter's error code.
                state = PlayState.NOT_LOADED;

                final LogEvent nofillLog = newEventBuilder(FullscreenVideoLogEventBuilder.Event.NOFILL)
                    .setCreative(requestedAdapter.getConfig())
                    .setAdapter(requestedAdapter)
                    .setErrorCode(errorCode)
                    .setAdnwErrorCode(adnwErrorCode)
                    .build();
                logRecorder.addEvent(nofillLog);
                logEvent(nofillLog);

                if (listener != null) {
                    listener.onFailedToLoad(mediaId, spotId, LorlevikErrorCode.NO_ADS);
                }
            }
        } catch (Exception crash) {
            recordCrash(crash);
            throw crash;
        }
    }

    /**
     * @param requestedAdapter 呼び出されるべき広告アダプタのインスタンス
     */
    @Override
    public void onStarted2(RewardedVideoAd requestedAdapter) {
        if (this.destroyed) {
            return;
        }
        try {
            // A start is accepted only from LOADED. It moves the state to PLAY, which the close,
            // click and reward callbacks require.
            if (state != PlayState.LOADED ||  requestedAdapter != adapters.get(adapterIndex)) {
                return;
            }
            state = PlayState.PLAY;
            if (requestedAdapter.getConfig().getType() == AdMediationParams.MediationType.ADNW) {
                // ADNW配信の場合はトラッキング用URLを送信する
                new AdEventTracker().sendTrackingEvent(requestedAdapter.getConfig().getClickUrl());
            }

            final LogEvent startLog = newEventBuilder(FullscreenVideoLogEventBuilder.Event.START)
                .setCreative(requestedAdapter.getConfig())
                .setAdapter(requestedAdapter)
                .build();
            logRecorder.addEvent(startLog);
            logEvent(startLog);

            if (listener != null) {
                listener.onStarted(mediaId, spotId);
            }

        } catch (Exception crash) {
            // The crash is recorded but not rethrown here, unlike in load or onClosed2.
            recordCrash(crash);
        }
    }

    @Override
    public void onOpened2(RewardedVideoAd requestedAdapter) {
        if (this.destroyed) {
            return;
        }
        // Opened is reported only in LOADED, before the start; it changes no state and records no
        // event.
        if (state != PlayState.LOADED || requestedAdapter != adapters.get(adapterIndex)) {
            return;
        }
        if (listener != null) {
            listener.onOpened(mediaId, spotId);
        }
    }

    @Override
    public void onFailedToPlay2(RewardedVideoAd requestedAdapter, LorlevikErrorCode errorCode, String adnwErrorCode,
            @NonNull FullscreenVideoLogEventBuilder.ExtraCreativeInfo extraCreativeInfo) {
        if (this.destroyed) {
            return;
        }
        try {
            // A play failure is accepted both before the video starts (LOADED) and during it
            // (PLAY), and the listener gets the adapter's own error code.
            if ((state != PlayState.LOADED && state != PlayState.PLAY) ||  requestedAdapter != adapters.get(adapterIndex)) {
                return;
            }
            state = PlayState.NOT_LOADED;

            final LogEvent failedPlayLog = newEventBuilder(FullscreenVideoLogEventBuilder.Event.FAILED_PLAY)
                .setCreative(requestedAdapter.getConfig())
                .setAdapter(requestedAdapter)
                .setErrorCode(errorCode)
                .setAdnwErrorCode(adnwErrorCode)
                .setExtraCreativeInfo(extraCreativeInfo)
                .build();
            logRecorder.addEvent(failedPlayLog);
            logEvent(failedPlayLog);

            if (listener != null) {
                listener.onFailedToPlay(mediaId, spotId, errorCode);
            }
        } catch (Exception crash) {
            recordCrash(crash);
        }
    }

    @Override
    public void onClicked2(RewardedVideoAd requestedAdapter) {
        if (this.destroyed) {
            return;
        }
        try {
            // Clicks are only recorded; the listener has no click callback.
            if (state != PlayState.PLAY ||requestedAdapter != adapters.get(adapterIndex)) {
                return;
            }
            final LogEvent clickLog = newEventBuilder(FullscreenVideoLogEventBuilder.Event.CLICK)
                .setCreative(requestedAdapter.getConfig())
                .setAdapter(requestedAdapter)
                .build();
            logRecorder.addEvent(clickLog);
            logEvent(clickLog);
        } catch (final Exception crash) {
            recordCrash(crash);
        }
    }
    @Override
    public void onRewarded(final RewardedVideoAd requestedAdapter) {
        if (this.destroyed) {
            return;
        }
        try {
            // A reward requires PLAY and leaves the state there; a later close returns it to
            // NOT_LOADED.
            if (state != PlayState.PLAY ||  requestedAdapter != adapters.get(adapterIndex)) {
                return;
            }

            final LogEvent completeLog = newEventBuilder(FullscreenVideoLogEventBuilder.Event.COMPLETE)
                .setCreative(requestedAdapter.getConfig())
                .setAdapter(requestedAdapter)
                .build();
            logRecorder.addEvent(completeLog);
            logEvent(completeLog);

            if (listener != null) {
                listener.onShouldReward(mediaId, spotId);
            }
        } catch (Exception crash) {
            recordCrash(crash);
            throw crash;
        }
    }

    private void recordCrash(final Exception crash) {
        // Wraps the stack trace in a CRASH event. Callers decide whether to rethrow.
        final LogEvent crashLog = newEventBuilder(FullscreenVideoLogEventBuilder.Event.CRASH)
            .setStackTrace(Log.getStackTraceString(crash))
            .build();
        logRecorder.addEvent(crashLog);
        logEvent(crashLog);
    }

    private Long elapsedSince(@Nullable Long time) {
        // Returns null when no load has started, and the event then has no response time.
        if (time == null) {
            return null;
        } else {
            // Milliseconds since the load started: a start of 1000 with a current time of 1350
            // gives 350.
            return System.currentTimeMillis() - time;
        }
    }

    @VisibleForTesting
    final AdServerRequestTask.ResponseCallback requestCallback = new AdServerRequestTask.ResponseCallback() {
        @Override public void onSuccess(final HttpResponse2 response, AdServerRequestTask.AdvertisingInfoHolder advertisingInfoHolder) {
            if (FullscreenVideoAd.this.destroyed) {
                return;
            }
            try {
                // The advertising info is stored before parsing, so every event recorded during
                // handleAdResponse includes it.
                adInfo = advertisingInfoHolder.getAdvertisingInfo();
                handleAdResponse(response);
            } catch (final Exception crash) {
                recordCrash(crash);
                throw crash;
            }
        }

        @Override public void onError(final @Nullable HttpResponse2 response, final @Nullable Exception exception, @NonNull AdServerRequestTask.AdvertisingInfoHolder advertisingInfoHolder) {
            if (destroyed) {
                return;
            }
            // The state is reset before anything else, so load can be called again even if
            // recording the event fails.
            state = PlayState.NOT_LOADED;
            adInfo = advertisingInfoHolder.getAdvertisingInfo();
            LorlevikErrorCode errorCode = ErrorCodeMapper.toErrorCode(response, exception);

            // ErrorCodeMapper derives the code from the response or the exception. NO_ADS is
            // recorded as NO_CONTENT and any other code as FAILED_REQUEST.
            final FullscreenVideoLogEventBuilder.Event failureEventId = errorCode == LorlevikErrorCode.NO_ADS ? FullscreenVideoLogEventBuilder.Event.NO_CONTENT : FullscreenVideoLogEventBuilder.Event.FAILED_REQUEST;
            LogEventBuilder errorLogBuilder = newEventBuilder(failureEventId)
                .setErrorCode(errorCode);
            if (exception != null) {
                // The exception text is stored in the ad-network error field of the event.
                errorLogBuilder.setAdnwErrorCode(exception.toString());
            }
            final LogEvent errorLog = errorLogBuilder.build();
            logRecorder.addEvent(errorLog);
            logEvent(errorLog);

            if (listener != null) {
                listener.onFailedToLoad(mediaId, spotId, errorCode);
            }
        }
    };

    @VisibleForTesting
    final CreativeListParser.ParseErrorListener parseErrorCallback = new CreativeListParser.ParseErrorListener() {
        // Called for each creative the parser rejects. The error is only recorded; the state is
        // left alone and handleAdResponse continues.
        @Override public void onParseError(@Nullable JSONObject creativeJson, Exception exception) {
            if (destroyed) {
                return;
            }

            final LogEvent creativeParseErrorLog = newEventBuilder(FullscreenVideoLogEventBuilder.Event.CREATIVE_PARSE_ERROR)
                    .setErrorCode(LorlevikErrorCode.WRONG_CONFIGURATION)
                    .setCreativeJson(creativeJson)
                    .setStackTrace(Log.getStackTraceString(exception))
                    .build();
            logRecorder.addEvent(creativeParseErrorLog);
            logEvent(creativeParseErrorLog);
        }
    };
}
