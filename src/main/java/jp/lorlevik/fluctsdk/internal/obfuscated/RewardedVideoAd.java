/*
 * Wraps one rewarded-video adapter and passes the adapter's callbacks through a small state
 * machine before forwarding them to a RewardedVideoListener. load moves the ad to LOADING and may
 * post a timeout task on the handler. onLoaded, onFailedToLoad or the timeout then leave LOADING,
 * and show moves a LOADED ad to PLAY. Play-phase callbacks are forwarded only in PLAY and load
 * results only in LOADING, so a late load callback after a timeout is dropped. After destroy, the
 * destroyed flag suppresses later loads, shows and adapter callbacks.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.VisibleForTesting;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.LorlevikRewardedVideoCustomEvent;
import jp.lorlevik.fluctsdk.shared.AdnetworkStatus;
import jp.lorlevik.fluctsdk.shared.fullscreenads.FullscreenVideoSettings;
import jp.lorlevik.fluctsdk.shared.logevent.FullscreenVideoLogEventBuilder;

public class RewardedVideoAd implements LorlevikRewardedVideoCustomEvent.Listener {

    /**
     * Built by the factory in the constructor, with this object registered as its listener.
     */
    private final LorlevikRewardedVideoCustomEvent customEvent;

    private final RewardedVideoListener listener;

    private final Handler handler;

    private final AdMediationParams config;

    /**
     * After construction, only load, show, onLoaded, onFailedToLoad and the timeout task change
     * this.
     */
    private AdState state;

    @NonNull
    private final TimeoutPolicy timeoutProvider;

    /**
     * Set by each load when timeouts are enabled for this config id, and passed to removeCallbacks
     * by cancelTimeout.
     */
    private LoadTimeoutTask timeoutTask;

    private boolean destroyed = false;

    RewardedVideoAd(
        AdMediationParams config,
        Activity activity,
        Boolean soundEnabled,
        Boolean closeButtonEnabled,
        RewardedVideoListener listener,
        LorlevikAdRequestTargeting targeting,
        @Nullable FullscreenVideoSettings fullscreenVideoSettings,
        @NonNull RewardedVideoFactory factory
    ) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
        // The no-argument Handler binds to the calling thread's Looper, so this constructor must
        // run on a thread that has one, and the timeout task later runs on that thread.
        this(config, activity, soundEnabled, closeButtonEnabled, listener, targeting, fullscreenVideoSettings, factory,
            new Handler(), AdState.NOT_LOADED, new TimeoutPolicy());
    }

    @VisibleForTesting
    RewardedVideoAd(
        AdMediationParams config,
        Activity activity,
        Boolean soundEnabled,
        Boolean closeButtonEnabled,
        RewardedVideoListener listener,
        LorlevikAdRequestTargeting targeting,
        @NonNull FullscreenVideoSettings clickableAreaSettings,
        @NonNull RewardedVideoFactory factory,
        Handler handler,
        AdState state,
        @NonNull TimeoutPolicy timeoutProvider
    ) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
        // The adapter is created before any field is assigned and receives this object as its
        // listener; a reflection failure in the factory propagates out of the constructor.
        this.customEvent = factory.create(config, activity, soundEnabled, closeButtonEnabled, this,
            targeting, clickableAreaSettings);
        this.config = config;
        this.listener = listener;
        this.handler = handler;
        this.state = state;
        this.timeoutProvider = timeoutProvider;
    }

    void show(Activity activity) {
        if (destroyed) {
            return;
        }

        // show is ignored unless loading has completed. The state moves to PLAY before the
        // adapter's show, so the opened, started, clicked, closed and failed-to-play callbacks
        // that show triggers are accepted.
        if (state != AdState.LOADED) {
            return;
        }
        state = AdState.PLAY;

        customEvent.show(activity);
    }

    @Override
    @UiThread
    public void onLoaded(LorlevikRewardedVideoCustomEvent rewardedVideoCustomEvent) {
        // The timeout is cancelled before the destroyed check, so a pending task is removed even
        // when the result itself is ignored.
        cancelTimeout();
        if (destroyed) {
            return;
        }
        // A load result that arrives after the timeout has already reset the state to NOT_LOADED
        // is dropped here, so the listener does not get both a failure and a success.
        if (state != AdState.LOADING) {
            return;
        }
        state = AdState.LOADED;
        listener.onLoaded2(this);
    }

    @Override
    @UiThread
    public void onOpened(LorlevikRewardedVideoCustomEvent customEvent) {
        if (destroyed) {
            return;
        }
        if (state != AdState.PLAY) {
            return;
        }
        listener.onOpened2(this);
    }

    @Override
    @UiThread
    public void onStarted(LorlevikRewardedVideoCustomEvent customEvent) {
        if (destroyed) {
            return;
        }
        if (state != AdState.PLAY) {
            return;
        }
        listener.onStarted2(this);
    }

    void load(Activity activity) {
        if (destroyed) {
            return;
        }
        // The timeout is posted before the adapter is asked to load; its delay comes from the
        // policy for this config id.
        if (isTimeoutEnabled()) {
            timeoutTask = new LoadTimeoutTask(new FullscreenVideoLogEventBuilder.ExtraCreativeInfoEmpty());
            handler.postDelayed(timeoutTask, timeoutProvider.getTimeout(config.getId()));
        }
        // The state becomes LOADING before the adapter call, so an onLoaded or onFailedToLoad
        // fired synchronously from inside load is still accepted.
        state = AdState.LOADING;

        customEvent.load(config.getParams(), activity);
    }

    AdMediationParams getConfig() {
        return config;
    }

    public String getName() {
        return customEvent.getName();
    }

    public String getSdkVersion() {
        return customEvent.getSdkVersion();
    }

    @Override
    @UiThread
    public void onClosed(LorlevikRewardedVideoCustomEvent customEvent) {
        if (destroyed) {
            return;
        }
        // Closing leaves the state at PLAY, and show requires LOADED, so a closed ad cannot be
        // shown again without a new successful load.
        if (state != AdState.PLAY) {
            return;
        }
        listener.onClosed2(this);
    }

    @Override
    @UiThread
    public void onFailedToPlay(LorlevikRewardedVideoCustomEvent customEvent, LorlevikErrorCode code, String message, @NonNull FullscreenVideoLogEventBuilder.ExtraCreativeInfo extraCreativeInfo) {
        if (destroyed) {
            return;
        }
        if (state != AdState.PLAY) {
            return;
        }
        // A play failure is forwarded but also leaves the state at PLAY.
        listener.onFailedToPlay2(this, code, message, extraCreativeInfo);
    }

    @Override
    @UiThread
    public void onFailedToLoad(LorlevikRewardedVideoCustomEvent customEvent, LorlevikErrorCode code, @Nullable String message, @NonNull FullscreenVideoLogEventBuilder.ExtraCreativeInfo extraCreativeInfo) {
        cancelTimeout();
        if (destroyed) {
            return;
        }
        if (state != AdState.LOADING) {
            return;
        }
        // After the reset to NOT_LOADED, show is ignored until a new load succeeds.
        state = AdState.NOT_LOADED;
        listener.onFailedToLoad2(this, code, message, extraCreativeInfo);
    }

    @Override
    @UiThread
    public void onClicked(LorlevikRewardedVideoCustomEvent customEvent) {
        if (destroyed) {
            return;
        }
        if (state != AdState.PLAY) {
            return;
        }
        listener.onClicked2(this);
    }

    public void destroy() {
        // The timeout is removed first because LoadTimeoutTask does not check the destroyed flag
        // and would otherwise report a failure for a destroyed ad.
        cancelTimeout();
        customEvent.destroy();
        destroyed = true;
    }

    boolean isLoaded() {
        // Reads the adapter's own load status, which is separate from the state field and need not
        // match it.
        return customEvent.loadStatus() == AdnetworkStatus.LOADED;
    }

    /**
     * Posting and removing the timeout are both gated on this, so with timeouts disabled no task
     * is posted or removed.
     */
    private boolean isTimeoutEnabled() { return timeoutProvider.isEnabled(config.getId()); }

    private void cancelTimeout() {
        if (isTimeoutEnabled()) {
            handler.removeCallbacks(timeoutTask);
        }
    }

    interface RewardedVideoFactory {
        @NonNull
        LorlevikRewardedVideoCustomEvent create(
            AdMediationParams config,
            Activity activity,
            Boolean soundEnabled,
            Boolean closeButtonEnabled,
            LorlevikRewardedVideoCustomEvent.Listener listener,
            LorlevikAdRequestTargeting targeting,
            @NonNull FullscreenVideoSettings fullscreenVideoSettings
        ) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException;
    }

    /**
     * Default factory; the checked exceptions from its reflective lookup reach whoever calls the
     * RewardedVideoAd constructor.
     */
    static class DefaultRewardedVideoFactory implements RewardedVideoFactory {
        @Override
        @NonNull
        public LorlevikRewardedVideoCustomEvent create(
            AdMediationParams config,
            Activity activity,
            Boolean soundEnabled,
            Boolean closeButtonEnabled,
            LorlevikRewardedVideoCustomEvent.Listener listener,
            LorlevikAdRequestTargeting targeting,
            @NonNull FullscreenVideoSettings fullscreenVideoSettings
        ) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
            // Looked up as "jp.lorlevik.mediation." plus the config id; the class must extend
            // LorlevikRewardedVideoCustomEvent and have a public constructor with exactly these seven
            // parameter types in this order.
            return Class.forName("jp.lorlevik.mediation." + config.getId())
                .asSubclass(LorlevikRewardedVideoCustomEvent.class)
                .getConstructor(
                    Map.class,
                    Activity.class,
                    Boolean.class,
                    Boolean.class,
                    LorlevikRewardedVideoCustomEvent.Listener.class,
                    LorlevikAdRequestTargeting.class,
                    FullscreenVideoSettings.class
                )
                .newInstance(
                    config.getParams(),
                    activity,
                    soundEnabled,
                    closeButtonEnabled,
                    listener,
                    targeting,
                    fullscreenVideoSettings);
        }
    }

    interface RewardedVideoListener {
        void onLoaded2(RewardedVideoAd rewardedVideoAd);

        void onOpened2(RewardedVideoAd rewardedVideoAd);

        void onStarted2(RewardedVideoAd rewardedVideoAd);

        void onFailedToLoad2(RewardedVideoAd rewardedVideoAd, LorlevikErrorCode code, @Nullable String message, @NonNull FullscreenVideoLogEventBuilder.ExtraCreativeInfo creativeInfo);

        void onFailedToPlay2(RewardedVideoAd rewardedVideoAd, LorlevikErrorCode code, String message, @NonNull FullscreenVideoLogEventBuilder.ExtraCreativeInfo creativeInfo);

        void onClosed2(RewardedVideoAd rewardedVideoAd);

        void onRewarded(RewardedVideoAd rewardedVideoAd);

        void onClicked2(RewardedVideoAd rewardedVideoAd);
    }

    /**
     * The normal order is NOT_LOADED, LOADING, LOADED, PLAY; a load failure or timeout goes from
     * LOADING back to NOT_LOADED.
     */
    enum AdState {
        NOT_LOADED,
        LOADING,
        LOADED,
        PLAY,
    }

    /**
     * The constant's name is sent as the failure message by LoadTimeoutTask.
     */
    enum TimeoutReason {
        // SDK内部でloadタイムアウトした場合のreason
        LORLEVIK_TIMEOUT
    }

    @Override
    @UiThread
    public void onShouledReward(LorlevikRewardedVideoCustomEvent customEvent) {
        if (destroyed) {
            return;
        }
        // The reward callback is forwarded in any state; only the destroyed flag filters it.
        listener.onRewarded(this);
    }

    /**
     * An inner class, so run can read and reset the enclosing ad's state; load posts it on the
     * handler.
     */
    class LoadTimeoutTask implements Runnable {

        @NonNull
        private final FullscreenVideoLogEventBuilder.ExtraCreativeInfo creativeInfo;

        public LoadTimeoutTask(@NonNull FullscreenVideoLogEventBuilder.ExtraCreativeInfo creativeInfo) {
            this.creativeInfo = creativeInfo;
        }

        @Override
        public void run() {
            // If the load has already finished, failed or been shown, the timeout does nothing.
            if (state != AdState.LOADING) {
                return;
            }
            state = AdState.NOT_LOADED;
            // Reports CONNECTION_TIMEOUT with the reason name as its message and an empty
            // creative-info object; a later adapter onLoaded then finds NOT_LOADED and is dropped.
            listener.onFailedToLoad2(RewardedVideoAd.this, LorlevikErrorCode.CONNECTION_TIMEOUT, RewardedVideoAd.TimeoutReason.LORLEVIK_TIMEOUT.toString(), creativeInfo);
        }
    }
}
