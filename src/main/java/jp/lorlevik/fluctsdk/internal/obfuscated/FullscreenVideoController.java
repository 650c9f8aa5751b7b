/*
 * Mediates one rewarded video placement across several ad network adapters. load builds one
 * adapter per creative, sorts them by width and requests only the first; each load failure moves
 * currentIndex on to the next adapter until one loads or all have failed with NO_ADS. Adapters
 * report back through the RewardedVideoListener methods, which act only for the adapter at
 * currentIndex and only in the expected State. Each of them records a log event before forwarding
 * to the FullscreenVideoListener. setActivity must come before load and play, since adapters are
 * created, loaded and shown with that weakly held Activity.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.shared.AdnetworkCreativeParseException;
import jp.lorlevik.fluctsdk.shared.AdvertisingInfo;
import jp.lorlevik.fluctsdk.shared.MediaId;
import jp.lorlevik.fluctsdk.shared.fullscreenads.FullscreenVideoSettings;
import jp.lorlevik.fluctsdk.shared.logevent.FullscreenVideoLogEventBuilder;
import jp.lorlevik.fluctsdk.shared.logevent.LatencyManager;
import jp.lorlevik.fluctsdk.shared.logevent.LogEvent;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventDataProvider;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventRecorder;

public class FullscreenVideoController implements RewardedVideoAd.RewardedVideoListener {
    /**
     * Every event built by newEventBuilder uses this rewarded endpoint type.
     */
    private static final FullscreenVideoLogEventBuilder.EndpointType ENDPOINT =
            FullscreenVideoLogEventBuilder.EndpointType.REWARDED;

    /**
     * インスタンスの状態を表します。
     */
    enum State {
        /**
         * 未ロード状態です。
         */
        NOT_LOADED,
        /**
         * ロード中です。
         */
        LOADING,
        /**
         * ロード完了し再生待ちです。
         */
        LOADED,
        /**
         * 再生中です。
         */
        PLAY
    }

    /**
     * Each method receives the controller's groupId and displayId. After load, the listener gets
     * onLoaded or onFailedToLoad. After play, onOpened and onStarted need the loaded state, and
     * onShouldReward, onClicked and onClosed need the playing state. onFailedToPlay can stand in
     * for these at any point after loading.
     */
    public interface FullscreenVideoListener {
        /**
         * 動画＆画像の準備ができました。
         *
         * @param groupId   groupId
         * @param displayId displayId
         */
        void onLoaded(String groupId, String displayId);

        /**
         * 動画＆画像の準備ができませんでした。
         *
         * @param groupId   groupId
         * @param displayId displayId
         * @param error     エラーコード
         */
        void onFailedToLoad(String groupId, String displayId, LorlevikErrorCode error);

        /**
         * 動画が開始されます。
         *
         * @param groupId   groupId
         * @param displayId displayId
         */
        void onOpened(String groupId, String displayId);

        /**
         * 動画が開始されません。
         *
         * @param groupId   groupId
         * @param displayId displayId
         * @param error     エラーコード
         */
        void onFailedToPlay(String groupId, String displayId, LorlevikErrorCode error);

        /**
         * 動画の再生が開始されました。
         *
         * @param groupId   groupId
         * @param displayId displayId
         */
        void onStarted(String groupId, String displayId);

        /**
         * 動画が終了し、リワードを発行すべきタイミングです。
         *
         * @param groupId   groupId
         * @param displayId displayId
         */
        void onShouldReward(String groupId, String displayId);

        /**
         * 動画を閉じました。
         *
         * @param groupId   groupId
         * @param displayId displayId
         */
        void onClosed(String groupId, String displayId);

        /**
         * 広告がクリックされました。
         *
         * @param groupId   groupId
         * @param displayId displayId
         */
        void onClicked(String groupId, String displayId);
    }

    /**
     * Builds one adapter per creative. A throw from it only drops that creative, because
     * createAdapters logs it and continues.
     */
    private final @NonNull
    RewardedVideoAdCreator adapterProvider;
    /**
     * Source of the tracker that onStarted2 uses to send the creative's click URL for ADNW
     * creatives.
     */
    private final @NonNull
    AnalyticsProvider trackerProvider;
    private @NonNull
    final String groupId;
    private @NonNull
    final String displayId;
    private @NonNull
    final FullscreenVideoSettings settings;
    /**
     * Passed to every adapter on creation and added to every log event when non-null.
     */
    private @Nullable
    LorlevikAdRequestTargeting targeting;
    private @NonNull
    final LogEventDataProvider dataProvider;
    private @NonNull
    final LogEventRecorder recorder;
    /**
     * Attached as-is to every log event through newEventBuilder; it may be null.
     */
    private @Nullable
    AdvertisingInfo adInfo;
    /**
     * Position in adapters of the adapter being loaded or shown. It is -1 until load builds a
     * non-empty list, then 0, and it rises by one on each accepted load failure. Every callback
     * compares the calling adapter with the entry at this index.
     */
    private int currentIndex;
    /**
     * Null before the first load; each load call with creatives replaces it, even with an empty
     * list.
     */
    private @Nullable
    List<RewardedVideoAd> adapters;
    /**
     * Held weakly so the controller does not keep the Activity alive. When it is unset or cleared,
     * createAdapters builds nothing and play and loadAdapterAt report ILLEGAL_STATE.
     */
    private @Nullable
    WeakReference<Activity> activityRef;
    /**
     * Changed only by loadAdapterAt and the adapter callbacks; every callback checks it before
     * acting.
     */
    private State state;
    private @Nullable
    FullscreenVideoListener listener;

    public FullscreenVideoController(@NonNull final String groupId,
                                     @NonNull final String displayId,
                                     @NonNull final FullscreenVideoSettings settings,
                                     @Nullable final LorlevikAdRequestTargeting targeting,
                                     @NonNull final LogEventDataProvider dataProvider,
                                     @NonNull final LogEventRecorder recorder,
                                     @Nullable final AdvertisingInfo adInfo,
                                     @NonNull final FullscreenVideoListener listener,
                                     @NonNull final RewardedVideoAdCreator adapterProvider,
                                     @NonNull final AnalyticsProvider trackerProvider) {
        this.groupId = groupId;
        this.displayId = displayId;
        this.settings = settings;
        this.targeting = targeting;
        this.dataProvider = dataProvider;
        this.recorder = recorder;
        this.adInfo = adInfo;
        // No adapter is selected yet. load sets this to 0 whenever it stores a non-empty list, so
        // the empty checks in play and isAdapterReady keep -1 from being used as an index.
        currentIndex = -1;
        state = State.NOT_LOADED;
        this.listener = listener;
        this.adapterProvider = adapterProvider;
        this.trackerProvider = trackerProvider;
    }

    @VisibleForTesting
    /*package*/ void setActivityRef(@Nullable final WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    /**
     * Activityをセットします。
     * loadメソッド呼び出しの前に呼んで下さい。
     *
     * @param activity アクティビティ
     */
    public void setActivity(@NonNull final Activity activity) {
        setActivityRef(new WeakReference<>(activity));
    }

    /**
     * Returns an empty list when no Activity is available; load then reports FAILED_MAKE_ADAPTERS.
     * A creative whose adapter cannot be built is logged and skipped, so the list can be shorter
     * than creatives. For example, three creatives with one failing give two adapters.
     */
    @VisibleForTesting
    /*package*/ List<RewardedVideoAd> createAdapters(@NonNull final List<AdMediationParams> creatives) {
        final List<RewardedVideoAd> adapters = new ArrayList<>();
        if (activityRef == null) {
            return adapters;
        }
        final Activity activity = activityRef.get();
        if (activity == null) {
            return adapters;
        }
        for (AdMediationParams params : creatives) {
            try {
                // The controller passes itself as the adapter's listener, which routes that
                // adapter's events into the callback methods below.
                adapters.add(adapterProvider.createAd(
                        params, activity, Boolean.valueOf(settings.isTestMode()), Boolean.valueOf(settings.isDebugMode()),
                        this,
                        targeting, settings));
            } catch (Throwable e) {
                // A failure raised through reflection arrives wrapped in
                // InvocationTargetException. Unwrapping it lets the parse-exception check and the
                // stack trace see the real cause.
                if (e instanceof InvocationTargetException) {
                    e = ((InvocationTargetException) e).getTargetException();
                }
                final LogEvent logEvent;
                // A parse exception supplies its own error code; any other throwable is recorded
                // as WRONG_CONFIGURATION. Both cases use the CREATIVE_PARSE_ERROR event.
                if (e instanceof AdnetworkCreativeParseException) {
                    logEvent = newEventBuilder(FullscreenVideoLogEventBuilder.Event.CREATIVE_PARSE_ERROR)
                            .setErrorCode(((AdnetworkCreativeParseException) e).errorCode)
                            .setCreative(params)
                            .setStackTrace(Log.getStackTraceString(e))
                            .build();
                } else {
                    logEvent = newEventBuilder(FullscreenVideoLogEventBuilder.Event.CREATIVE_PARSE_ERROR)
                            .setErrorCode(LorlevikErrorCode.WRONG_CONFIGURATION)
                            .setCreative(params)
                            .setStackTrace(Log.getStackTraceString(e))
                            .build();
                }
                // Every event is stored in the recorder. logEvent prints it as well, but only in
                // debug mode.
                recorder.addEvent(logEvent);
                logEvent(logEvent);
            }
        }

        // Width でソートする
        Collections.sort(adapters, new Comparator<RewardedVideoAd>() {
            @Override
            public int compare(final RewardedVideoAd left, final RewardedVideoAd right) {
                // Orders adapters by ascending config width, so the narrowest creative is
                // requested first and wider ones serve as fallbacks.
                return (left.getConfig().getWidth() < right.getConfig().getWidth()) ? -1 : 1;
            }
        });

        return adapters;
    }

    /**
     * 動画＆画像を読み込み開始します。
     *
     * クリエイティブごとにアダプターを作成し、リストの先頭からアドネットワーク広告をリクエストします。
     * リクエストに失敗した場合は onFailedToLoad2 でリスト内の次のアダプターをリクエストし、
     * すべて失敗した場合は NO_ADS で onFailedToLoad を通知します。
     *
     * @param creatives クリエイティブ配列、1つ以上が必須
     */
    public void load(@NonNull final List<AdMediationParams> creatives) {
        // With no creatives, nothing is built and adapters keeps its previous value. The caller
        // still gets onFailedToLoad with WRONG_CONFIGURATION.
        if (creatives.size() == 0) {
            final LogEvent logEvent
                    = newEventBuilder(FullscreenVideoLogEventBuilder.Event.FAILED_MAKE_AD_CONFIG)
                    .setErrorCode(LorlevikErrorCode.WRONG_CONFIGURATION)
                    .build();
            recorder.addEvent(logEvent);
            logEvent(logEvent);

            if (listener != null) {
                listener.onFailedToLoad(groupId, displayId, LorlevikErrorCode.WRONG_CONFIGURATION);
            }
            return;
        }

        // The list is stored before the size check. After a failed reload, play therefore reports
        // NOT_READY rather than showing an older adapter.
        adapters = createAdapters(creatives);
        if (adapters.size() == 0) {
            final LogEvent logEvent
                    = newEventBuilder(FullscreenVideoLogEventBuilder.Event.FAILED_MAKE_ADAPTERS)
                    .setErrorCode(LorlevikErrorCode.WRONG_CONFIGURATION)
                    .build();
            recorder.addEvent(logEvent);
            logEvent(logEvent);

            if (listener != null) {
                listener.onFailedToLoad(groupId, displayId, LorlevikErrorCode.WRONG_CONFIGURATION);
            }
            return;
        }

        // Only the first adapter is requested here; onFailedToLoad2 requests the rest one at a
        // time.
        currentIndex = 0;
        loadAdapterAt(adapters, currentIndex);
    }

    /**
     * 動画＆画像が準備できたら再生開始します。
     */
    public void play() {
        // Shows the adapter at currentIndex without checking state. NOT_READY means no non-empty
        // list has been built yet. Exceptions are recorded as CRASH and rethrown.
        try {
            if (adapters == null || adapters.isEmpty()) {
                if (listener != null) {
                    listener.onFailedToPlay(groupId, displayId, LorlevikErrorCode.NOT_READY);
                }
            } else if (activityRef == null) {
                if (listener != null) {
                    listener.onFailedToPlay(groupId, displayId, LorlevikErrorCode.ILLEGAL_STATE);
                }
            } else {
                final Activity activity = activityRef.get();
                if (activity != null) {
                    // Shows whatever adapter is current. The outcome arrives later through
                    // onOpened2, onStarted2 or onFailedToPlay2, and isAdapterReady tells whether
                    // that adapter has loaded.
                    adapters.get(currentIndex).show(activity);
                } else {
                    if (listener != null) {
                        listener.onFailedToPlay(groupId, displayId, LorlevikErrorCode.ILLEGAL_STATE);
                    }
                }
            }
        } catch (Exception e) {
            logCrash(e);
            // The exception is recorded first and then rethrown, so the caller still receives it.
            throw e;
        }
    }

    public boolean isDebugMode() {
        return settings.isDebugMode();
    }

    /**
     * 動画＆画像が準備できているかを返します
     *
     * @return 準備できている場合はtrue
     */
    public boolean isAdapterReady() {
        try {
            // The checks short-circuit, so get(currentIndex) runs only on a non-empty list, where
            // currentIndex is at least 0.
            return adapters != null && !adapters.isEmpty() && adapters.get(currentIndex).isLoaded();
        } catch (Exception e) {
            logCrash(e);
            throw e;
        }
    }

    /**
     * Collects the fields shared by all events: the media id, data provider, ad info and the
     * shared latency manager. User targeting is added only when it is present.
     */
    private FullscreenVideoLogEventBuilder newEventBuilder(FullscreenVideoLogEventBuilder.Event event) {
        final FullscreenVideoLogEventBuilder builder = new FullscreenVideoLogEventBuilder(ENDPOINT, event)
                .setMediaId(new MediaId(groupId, displayId))
                .setDataProvider(dataProvider)
                .setAdInfo(adInfo)
                .setLatencyManager(LatencyManager.getInstance());
        if (targeting != null) {
            builder.setUserTargetingInfo(targeting);
        }
        return builder;
    }

    @VisibleForTesting
    /*package*/ void loadAdapterAt(@NonNull final List<RewardedVideoAd> adapters, final int index) {
        // The Activity is read again for each attempt. If it is unset or has been collected, the
        // fallback chain stops with ILLEGAL_STATE and no further adapters are tried.
        if (activityRef == null) {
            if (listener != null) {
                listener.onFailedToLoad(groupId, displayId, LorlevikErrorCode.ILLEGAL_STATE);
            }
            return;
        }
        final RewardedVideoAd adapter = adapters.get(index);
        final Activity activity = activityRef.get();
        if (adapter == null || activity == null) {
            if (listener != null) {
                listener.onFailedToLoad(groupId, displayId, LorlevikErrorCode.ILLEGAL_STATE);
            }
            return;
        }
        // 始めに状態を 'loading' へ変更しておく
        state = State.LOADING;
        // State is set to LOADING before this call because an adapter that reports back
        // synchronously from load would otherwise fail the LOADING check and be ignored.
        adapter.load(activity);

        // REQUEST_ADNW is recorded after load returns. If an adapter answers synchronously, READY
        // or FAILED_READY is therefore recorded before it.
        final LogEvent logEvent = newEventBuilder(FullscreenVideoLogEventBuilder.Event.REQUEST_ADNW)
                .setCreative(adapter.getConfig())
                .setAdapter(adapter)
                .build();
        recorder.addEvent(logEvent);
        logEvent(logEvent);
    }

    @Override
    public void onLoaded2(final RewardedVideoAd adapter) {
        try {
            // The identity check drops callbacks from adapters that are no longer current, such as
            // ones already abandoned during fallback.
            if (!(state == State.LOADING && adapters != null && adapter == adapters.get(currentIndex))) {
                return;
            }
            state = State.LOADED;
            final LogEvent logEvent = newEventBuilder(FullscreenVideoLogEventBuilder.Event.READY)
                    .setCreative(adapter.getConfig())
                    .setAdapter(adapter)
                    .build();
            recorder.addEvent(logEvent);
            logEvent(logEvent);
            if (listener != null) {
                listener.onLoaded(groupId, displayId);
            }
        } catch (Exception e) {
            logCrash(e);
            throw e;
        }
    }

    @Override
    public void onFailedToLoad2(final RewardedVideoAd adapter, final LorlevikErrorCode error,
                                @Nullable final String adnwCode,
                                @NonNull final FullscreenVideoLogEventBuilder.ExtraCreativeInfo extraCreativeInfo) {
        try {
            if (!(state == State.LOADING &&
                    adapters != null &&
                    adapter == adapters.get(currentIndex))) {
                return;
            }
            final LogEvent failedReadyEvent = newEventBuilder(
                    FullscreenVideoLogEventBuilder.Event.FAILED_READY)
                    .setCreative(adapter.getConfig())
                    .setAdapter(adapter)
                    .setErrorCode(error)
                    .setAdnwErrorCode(adnwCode)
                    .setExtraCreativeInfo(extraCreativeInfo)
                    .build();
            recorder.addEvent(failedReadyEvent);
            logEvent(failedReadyEvent);
            // すべての creative でリクエストを試行している場合は、NoFill も報告する
            if (adapters.size() - 1 <= currentIndex) {
                state = State.NOT_LOADED;
                final LogEvent logEvent = newEventBuilder(
                        FullscreenVideoLogEventBuilder.Event.NOFILL)
                        .setCreative(adapter.getConfig())
                        .setAdapter(adapter)
                        .setErrorCode(error)
                        .setAdnwErrorCode(adnwCode)
                        .build();
                recorder.addEvent(logEvent);
                logEvent(logEvent);
                if (listener != null) {
                    listener.onFailedToLoad(groupId, displayId, LorlevikErrorCode.NO_ADS);
                }
            } else {
                // loadAdapterAt sets LOADING again, so the callbacks of the next adapter are
                // accepted.
                ++currentIndex;
                loadAdapterAt(adapters, currentIndex);
            }
        } catch (Exception e) {
            logCrash(e);
            throw e;
        }
    }

    @Override
    public void onOpened2(final RewardedVideoAd adapter) {
        // Accepted only while loaded. The state is left unchanged so that onStarted2 can still
        // move it to PLAY.
        if (!(state == State.LOADED && adapters != null && adapter == adapters.get(currentIndex))) {
            return;
        }
        if (listener != null) {
            listener.onOpened(groupId, displayId);
        }
    }

    @Override
    public void onStarted2(final RewardedVideoAd adapter) {
        try {
            if (!(state == State.LOADED && adapters != null && adapter == adapters.get(currentIndex))) {
                return;
            }
            state = State.PLAY;
            // Only ADNW-type creatives send a tracking request when playback starts. The request
            // uses the URL returned by the config's getClickUrl.
            if (adapter.getConfig().getType() == AdMediationParams.MediationType.ADNW) {
                trackerProvider.getTracker().sendTrackingEvent(adapter.getConfig().getClickUrl());
            }
            final LogEvent logEvent = newEventBuilder(FullscreenVideoLogEventBuilder.Event.START)
                    .setCreative(adapter.getConfig())
                    .setAdapter(adapter)
                    .build();
            recorder.addEvent(logEvent);
            logEvent(logEvent);
            if (listener != null) {
                listener.onStarted(groupId, displayId);
            }
        } catch (Exception e) {
            // Here the exception is recorded but not rethrown, so the adapter's start path
            // continues.
            logCrash(e);
        }
    }

    @Override
    public void onRewarded(final RewardedVideoAd adapter) {
        try {
            // A reward is forwarded only during playback. The state does not change, so a later
            // close is still accepted.
            if (!(state == State.PLAY && adapters != null && adapter == adapters.get(currentIndex))) {
                return;
            }
            final LogEvent logEvent = newEventBuilder(FullscreenVideoLogEventBuilder.Event.COMPLETE)
                    .setCreative(adapter.getConfig())
                    .setAdapter(adapter)
                    .build();
            recorder.addEvent(logEvent);
            logEvent(logEvent);
            if (listener != null) {
                listener.onShouldReward(groupId, displayId);
            }
        } catch (Exception e) {
            logCrash(e);
            throw e;
        }
    }

    @Override
    public void onFailedToPlay2(final RewardedVideoAd adapter, final LorlevikErrorCode error,
                                final String adnwCode,
                                @NonNull final FullscreenVideoLogEventBuilder.ExtraCreativeInfo extraCreativeInfo) {
        try {
            // Accepted in LOADED (the show failed before starting) or in PLAY. Resetting to
            // NOT_LOADED makes every later callback from this adapter be ignored until a new load.
            if (!(state == State.LOADED || state == State.PLAY) ||
                    adapters == null ||
                    adapter != adapters.get(currentIndex)) {
                return;
            }
            state = State.NOT_LOADED;

            final LogEvent logEvent = newEventBuilder(FullscreenVideoLogEventBuilder.Event.FAILED_PLAY)
                    .setCreative(adapter.getConfig())
                    .setAdapter(adapter)
                    .setErrorCode(error)
                    .setAdnwErrorCode(adnwCode)
                    .setExtraCreativeInfo(extraCreativeInfo)
                    .build();
            recorder.addEvent(logEvent);
            logEvent(logEvent);
            if (listener != null) {
                listener.onFailedToPlay(groupId, displayId, error);
            }
        } catch (Exception e) {
            logCrash(e);
        }
    }

    @Override
    public void onClosed2(final RewardedVideoAd adapter) {
        try {
            if (!(state == State.PLAY && adapters != null && adapter == adapters.get(currentIndex))) {
                return;
            }
            // After a close, callbacks are ignored until the next load. The adapter list is kept,
            // so isAdapterReady then depends only on that adapter's isLoaded.
            state = State.NOT_LOADED;
            final LogEvent logEvent = newEventBuilder(FullscreenVideoLogEventBuilder.Event.CLOSE)
                    .setCreative(adapter.getConfig())
                    .setAdapter(adapter)
                    .build();
            recorder.addEvent(logEvent);
            logEvent(logEvent);
            if (listener != null) {
                listener.onClosed(groupId, displayId);
            }
        } catch (Exception e) {
            logCrash(e);
            throw e;
        }
    }

    @Override
    public void onClicked2(final RewardedVideoAd adapter) {
        try {
            // Clicks are forwarded only during playback. As in onStarted2, a failure here is
            // recorded and not rethrown.
            if (!(state == State.PLAY && adapters != null && adapter == adapters.get(currentIndex))) {
                return;
            }
            final LogEvent logEvent = newEventBuilder(FullscreenVideoLogEventBuilder.Event.CLICK)
                    .setCreative(adapter.getConfig())
                    .setAdapter(adapter)
                    .build();
            recorder.addEvent(logEvent);
            logEvent(logEvent);
            if (listener != null) {
                listener.onClicked(groupId, displayId);
            }
        } catch (Exception e) {
            logCrash(e);
        }
    }

    /**
     * Printing depends on the debug setting, but recording does not: callers add the event to the
     * recorder themselves.
     */
    private void logEvent(final LogEvent logEvent) {
        if (!isDebugMode()) {
            return;
        }
        logEvent.logMessage();
    }

    /**
     * CRASH events carry only the stack trace and the shared fields from newEventBuilder, with no
     * creative or adapter.
     */
    private void logCrash(final Exception e) {
        final LogEvent logEvent = newEventBuilder(FullscreenVideoLogEventBuilder.Event.CRASH)
                .setStackTrace(Log.getStackTraceString(e))
                .build();
        recorder.addEvent(logEvent);
        logEvent(logEvent);
    }
}
