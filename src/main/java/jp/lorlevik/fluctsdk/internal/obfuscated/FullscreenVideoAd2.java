/*
 * Fronts one FullscreenVideoAd for a group and unit id, creating it lazily through
 * createController and acting as its listener. load checks the destroyed flag, child-directed
 * targeting, a live activity, device quirks and browser presence, in that order. Any failure is
 * posted through the dispatcher to this class's own onFailedToLoad; otherwise load fetches the ad
 * id asynchronously before the controller loads. Controller events reach the outside listener
 * unless the instance is destroyed, and failures and closing drop the controller so the next call
 * builds a new one.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.lorlevik.fluctsdk.ChildDirectedConfigs;
import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.shared.BrowserDetector;
import jp.lorlevik.fluctsdk.shared.adid.AdIdClient;
import jp.lorlevik.fluctsdk.shared.fullscreenads.FullscreenVideoSettings;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventDataProvider;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventRecorder;

/**
 * Controller class for FullscreenVideoAd.
 */
public class FullscreenVideoAd2 implements FullscreenVideoAd.FullscreenVideoListener{

    /**
     * Receives the forwarded events; every callback carries the group and unit ids it concerns.
     */
    public interface Listener {
        void onLoaded(String groupId, String unitId);
        void onFailedToLoad(String groupId, String unitId, LorlevikErrorCode errorCode);
        void onOpened(String groupId, String unitId);
        void onStarted(String groupId, String unitId);
        void onShouldReward(String groupId, String unitId);
        void onFailedToPlay(String groupId, String unitId, LorlevikErrorCode errorCode);
        void onClosed(String groupId, String unitId);
    }

    /**
     * Decides where the failure callbacks posted by load and play run; it is supplied through the
     * constructor.
     */
    public interface Dispatcher {
        void post(@NonNull Runnable runnable);
    }

    /**
     * Default dispatcher that posts to the main looper, building a new Handler for each call;
     * being public, static and non-final, it can be reassigned for the whole process.
     */
    public static Dispatcher mainThreadDispatcher = new Dispatcher() {
        @Override
        public void post(@NonNull Runnable runnable) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    };

    @Nullable
    private Listener listener;
    @NonNull
    private final String groupId;
    @NonNull
    private final FullscreenVideoSettings settings;
    @NonNull
    private final String unitId;
    @NonNull
    private final AdRequestBuilder2 loader;
    @NonNull
    private final List<NetworkParamParser> parsers;
    @NonNull
    private final BrowserDetector browserDetector;
    /**
     * Null until a method needs it, and null again after a failure, close or destroy; while it is
     * set, createController returns it instead of building another.
     */
    @Nullable
    @VisibleForTesting
    FullscreenVideoAd controller;
    /**
     * Held weakly so this wrapper never keeps an activity alive; methods that need the activity
     * fail or return false once it has been collected.
     */
    @NonNull
    private WeakReference<Activity> activityRef;
    @NonNull
    private final Dispatcher dispatcher;
    @NonNull
    private final AdIdClient adIdClient;

    /**
     * Create new instance
     */
    public FullscreenVideoAd2(
            @NonNull String groupId,
            @NonNull String unitId,
            @NonNull Activity activity,
            @NonNull FullscreenVideoSettings settings,
            @NonNull Listener listener,
            @NonNull AdRequestBuilder2 loader,
            @NonNull List<NetworkParamParser> parsers,
            @NonNull BrowserDetector browserDetector,
            @NonNull Dispatcher dispatcher
    ) {
        this(
                groupId,
                unitId,
                activity,
                settings,
                listener,
                loader,
                parsers,
                browserDetector,
                dispatcher,
                new AdIdClient()
        );
    }

    @VisibleForTesting
    FullscreenVideoAd2(
            @NonNull String groupId,
            @NonNull String unitId,
            @NonNull Activity activity,
            @NonNull FullscreenVideoSettings settings,
            @NonNull Listener listener,
            @NonNull AdRequestBuilder2 loader,
            @NonNull List<NetworkParamParser> parsers,
            @NonNull BrowserDetector browserDetector,
            @NonNull Dispatcher dispatcher,
            @NonNull AdIdClient adIdClient
    ) {
        this.groupId = groupId;
        this.unitId = unitId;
        this.settings = settings;
        this.setListener(listener);
        this.loader = loader;
        this.parsers = parsers;
        this.browserDetector = browserDetector;
        this.dispatcher = dispatcher;
        activityRef = new WeakReference<>(activity);
        this.adIdClient = adIdClient;
    }

    private void resetController() {
        controller = null;
    }

    /**
     * Set last in destroy and never cleared; most entry points return early on it, and
     * createController throws if it is reached while the flag is set.
     */
    private boolean destroyed = false;

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    /**
     * Joins the ids with a hyphen; for example, group "g1" and unit "u1" give "g1-u1".
     */
    public static String buildKey(String groupId, String unitId) {
        return groupId + "-" + unitId;
    }

    public void load(@Nullable final LorlevikAdRequestTargeting targeting) {
        if (destroyed) {
            return;
        }

        // Child-directed targeting is refused first, with NO_ADS_FOR_CHILD_USERS, even when the
        // activity is gone.
        if (targeting != null &&
                ChildDirectedConfigs.isChildForCOPPAOrGDPR(targeting.getChildDirectedConfigs())
        ) {
            // Because the failure is posted, it reaches the listener after load has returned,
            // through onFailedToLoad, which also resets the controller and rechecks destroyed at
            // delivery time.
            dispatcher.post(new Runnable() {
                @Override
                public void run() {
                    onFailedToLoad(groupId, unitId, LorlevikErrorCode.NO_ADS_FOR_CHILD_USERS);
                }
            });
            return;
        }

        final Activity activity = activityRef.get();
        if (activity == null) {
            dispatcher.post(new Runnable() {
                @Override
                public void run() {
                    onFailedToLoad(groupId, unitId, LorlevikErrorCode.ILLEGAL_STATE);
                }
            });
            return;
        }

        // The quirk checks report NO_ADS here, whereas play reports the same devices as
        // ILLEGAL_STATE.
        if (DeviceQuirks.isAmazonDevice() || DeviceQuirks.isOppoRestrictedModel()) {
            dispatcher.post(new Runnable() {
                @Override
                public void run() {
                    onFailedToLoad(groupId, unitId, LorlevikErrorCode.NO_ADS);
                }
            });
            return;
        }

        if (!browserDetector.isBrowserInstalled()) {
            dispatcher.post(new Runnable() {
                @Override
                public void run() {
                    onFailedToLoad(groupId, unitId, LorlevikErrorCode.BROWSER_NOT_FOUND);
                }
            });
            return;
        }

        // Only the application context goes to the ad id lookup, but the callback keeps a strong
        // reference to the activity until the result arrives.
        adIdClient.load(
                activity.getApplicationContext(),
                targeting,
                new AdIdClient.Callback() {
                    @Override
                    public void onResult(@NonNull AdIdClient.Result result) {
                        startLoad(result, activity, targeting);
                    }
                }
        );
    }

    /**
     * Continues load once the ad id result is in; an existing controller is reused, so repeated
     * loads go to the same FullscreenVideoAd.
     */
    private void startLoad(
            @NonNull AdIdClient.Result adIdResult,
            @NonNull Activity activity,
            @Nullable LorlevikAdRequestTargeting superTargeting
    ) {
        // If destroy() ran before the ad id result arrived, the load is dropped here.
        if (destroyed) {
            return;
        }
        controller = createController(
                groupId,
                unitId,
                activity,
                settings
        );
        controller.load(
                superTargeting,
                adIdResult
        );
    }

    /**
     * Returns the current controller if there is one and ignores the arguments in that case.
     * Otherwise it builds a FullscreenVideoAd with logging singletons from the application
     * context, registers this wrapper as its listener and attaches the activity. It does not store
     * the result, so callers must assign it to controller.
     */
    @VisibleForTesting
    FullscreenVideoAd createController(String groupId, String unitId, Activity activity, @NonNull FullscreenVideoSettings settings) {
        if (destroyed) {
            throw new UnsupportedOperationException("Instance already destroyed");
        }

        if (controller == null) {
            FullscreenVideoAd newController = new FullscreenVideoAd(
                    groupId,
                    unitId,
                    settings,
                    LogEventDataProvider.getInstance(activity.getApplicationContext()),
                    LogEventRecorder.getInstance(activity.getApplicationContext()),
                    loader,
                    parsers);
            newController.setListener(this);
            newController.setActivity(activity);
            return newController;
        }
        return controller;
    }

    /**
     * A non-null activity also forces a controller into existence and attaches the activity to it;
     * null only clears the reference and detaches, leaving the controller in place.
     */
    public void setActivity(@Nullable Activity activity) {
        if (destroyed) {
            return;
        }

        if (activity != null) {
            activityRef = new WeakReference<>(activity);
            controller = createController(groupId, unitId, activityRef.get(), settings);
            controller.setActivity(activity);
        } else {
            activityRef = new WeakReference<>(null);
            if (controller != null) {
                controller.setActivity(null);
            }
        }
    }

    /**
     * The flag is set last because setActivity returns early once destroyed, so it could not clear
     * activityRef afterwards; the listener is cleared first so nothing more is forwarded.
     */
    public void destroy() {
        if (controller != null) {
            controller.destroy();
            controller = null;
        }

        setActivity(null);
        setListener(null);
        destroyed = true;
    }

    /**
     * Creates a controller as a side effect when none exists, so asking before any load leaves one
     * attached to the current activity.
     */
    public boolean isReady() {
        if (destroyed) {
            return false;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            return false;
        }
        if (DeviceQuirks.isAmazonDevice() || DeviceQuirks.isOppoRestrictedModel()) {
            return false;
        }
        controller = createController(groupId, unitId, activity, settings);
        return controller.isReady();
    }

    public boolean isDebugMode() {
        if (destroyed) {
            return false;
        }
        // With a controller but no activity, createController returns the existing controller and
        // the query still answers; only the case of no controller and no activity gives false.
        if (controller == null && activityRef.get() == null) {
            return false;
        }
        controller = createController(groupId, unitId, activityRef.get(), settings);
        return controller.isDebugMode();
    }

    public boolean isTestMode() {
        if (destroyed) {
            return false;
        }
        if (controller == null && activityRef.get() == null) {
            return false;
        }
        controller = createController(groupId, unitId, activityRef.get(), settings);
        return controller.isTestMode();
    }

    public void play() {
        if (destroyed) {
            return;
        }

        final Activity activity = activityRef.get();
        if (activity == null) {
            dispatcher.post(new Runnable() {
                @Override
                public void run() {
                    onFailedToPlay(groupId, unitId, LorlevikErrorCode.ILLEGAL_STATE);
                }
            });
            return;
        }
        // These failures are posted as in load and reach onFailedToPlay, which resets the
        // controller.
        if (DeviceQuirks.isAmazonDevice() || DeviceQuirks.isOppoRestrictedModel()) {
            dispatcher.post(new Runnable() {
                @Override
                public void run() {
                    onFailedToPlay(groupId, unitId, LorlevikErrorCode.ILLEGAL_STATE);
                }
            });
            return;
        }
        controller = createController(groupId, unitId, activityRef.get(), settings);
        controller.play();
    }

    /**
     * Each forwarding method drops the event once the instance is destroyed or when no listener is
     * set.
     */
    @Override
    public void onLoaded(String groupId, String unitId) {
        if (listener != null && !destroyed) {
            listener.onLoaded(groupId, unitId);
        }
    }

    /**
     * Resetting before forwarding means a listener that calls load again from this callback starts
     * with a new controller.
     */
    @Override
    public void onFailedToLoad(String groupId, String unitId, LorlevikErrorCode errorCode) {
        resetController();
        if (listener != null && !destroyed) {
            listener.onFailedToLoad(groupId, unitId, errorCode);
        }
    }

    @Override
    public void onOpened(String groupId, String unitId) {
        if (listener != null && !destroyed) {
            listener.onOpened(groupId, unitId);
        }
    }

    @Override
    public void onStarted(String groupId, String unitId) {
        if (listener != null && !destroyed) {
            listener.onStarted(groupId, unitId);
        }
    }

    @Override
    public void onShouldReward(String groupId, String unitId) {
        if (listener != null && !destroyed) {
            listener.onShouldReward(groupId, unitId);
        }
    }

    @Override
    public void onFailedToPlay(String groupId, String unitId, LorlevikErrorCode errorCode) {
        resetController();
        if (listener != null && !destroyed) {
            listener.onFailedToPlay(groupId, unitId, errorCode);
        }
    }

    @Override
    public void onClosed(String groupId, String unitId) {
        // Closing also drops the controller, so the next call builds a new one rather than reusing
        // the one just shown.
        resetController();
        if (listener != null && !destroyed) {
            listener.onClosed(groupId, unitId);
        }
    }
}
