/*
 * Drives one banner ad slot inside a FrameLayout. load() runs device, child-user and browser
 * checks, fetches the advertising ID asynchronously, then builds request params and a
 * LorlevikAdWebViewHandler whose callbacks return through adViewListener. One LoadState field
 * moves from INITIALIZED to LOADING to LOADED, and destroy() moves any state to UNLOADED, which
 * nothing here resets, so each delegate loads at most once. Unless the layout sits in a Service
 * context, the delegate watches the host activity's lifecycle and content layout, plus the
 * fragment recorded by attach(), and destroys itself when they go away.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.util.ObjectsCompat;

import java.util.Locale;

import jp.lorlevik.fluctsdk.ChildDirectedConfigs;
import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikAdSize;
import jp.lorlevik.fluctsdk.LorlevikAdVideoActivity;
import jp.lorlevik.fluctsdk.LorlevikAdView;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.shared.ActivityStarter;
import jp.lorlevik.fluctsdk.shared.BrowserDetector;
import jp.lorlevik.fluctsdk.shared.LogWriter;
import jp.lorlevik.fluctsdk.shared.adid.AdIdClient;
import jp.lorlevik.fluctsdk.shared.fragment.FragmentWrapper;
import jp.lorlevik.fluctsdk.shared.targeting.CustomKvStringifier;

public class LorlevikAdViewDelegate {

    /**
     * UNLOADED is terminal: load() only proceeds from INITIALIZED, and every other transition
     * moves forward.
     */
    @VisibleForTesting
    enum LoadState{
        INITIALIZED,
        LOADING,
        LOADED,
        UNLOADED;

        static boolean isInitialized(@NonNull LoadState loadState) {
            return loadState == LoadState.INITIALIZED;
        }
    }
    @VisibleForTesting
    @NonNull
    LoadState state = LoadState.INITIALIZED;

    /**
     * Routes every Android side effect the delegate makes through one interface; defaultPlatform
     * performs the real calls, and the test-only constructor accepts a replacement.
     */
    @VisibleForTesting
    interface PlatformBridge {
        @NonNull
        LorlevikAdWebViewHandler createAdView(
                @NonNull FrameLayout layout,
                @NonNull DlvParams params,
                @NonNull String groupId,
                @NonNull String unitId,
                @NonNull Integer width,
                @NonNull Integer height,
                @Nullable String customKv,
                @NonNull LorlevikAdWebViewHandler.Listener listener,
                @NonNull LogWriter logWriter,
                @NonNull AdConfig adConfig,
                @Nullable LorlevikAdView.Settings settings);

        void unregisterLifecycleCallbacks(
                @NonNull Activity activity,
                @NonNull Application.ActivityLifecycleCallbacks callbacks);

        @NonNull
        ActivityStarter createBrowserStarter(
                @NonNull Context context,
                @NonNull Uri url);

        void addLayoutListener(
                @NonNull Activity activity,
                @NonNull ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener
        );

        @Nullable
        Activity findActivity(@NonNull View view);

        void registerLifecycleCallbacks(
                @NonNull Activity activity,
                @NonNull Application.ActivityLifecycleCallbacks lifecycleCallbacks);

        void startVideoActivity(
                @NonNull Context context,
                @NonNull String videoUrl
        );

        void removeLayoutListener(
                @NonNull Activity activity,
                @NonNull ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener
        );
    }
    private static final PlatformBridge defaultPlatform = new PlatformBridge() {
        @NonNull
        @Override
        public LorlevikAdWebViewHandler createAdView(
                @NonNull FrameLayout layout,
                @NonNull DlvParams params,
                @NonNull String groupId,
                @NonNull String unitId,
                @NonNull Integer width,
                @NonNull Integer height,
                @Nullable String customKv,
                @NonNull LorlevikAdWebViewHandler.Listener listener,
                @NonNull LogWriter logWriter,
                @NonNull AdConfig adConfig, @Nullable LorlevikAdView.Settings settings) {
            // new Handler() binds to the calling thread's Looper, so createAdView must run on a
            // thread that has one, such as the main thread.
            return new LorlevikAdWebViewHandler(
                    layout,
                    params,
                    groupId,
                    unitId,
                    width,
                    height,
                    customKv,
                    listener,
                    logWriter,
                    adConfig,
                    new Handler(),
                    settings);
        }

        @Override
        public void unregisterLifecycleCallbacks(
                @NonNull Activity activity,
                @NonNull Application.ActivityLifecycleCallbacks callbacks
        ) {
            // Must be given the same callbacks instance that was registered, which the final
            // lifecycleCallbacks field guarantees.
            activity.getApplication().unregisterActivityLifecycleCallbacks(callbacks);
        }

        @NonNull
        @Override
        public ActivityStarter createBrowserStarter(@NonNull Context context, @NonNull Uri url) {
            return new ActivityStarter(context, url);
        }

        @Override
        public void addLayoutListener(
                @NonNull Activity activity,
                @NonNull ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener
        ) {
            // Hooks the view tree of the activity's android.R.id.content view, so every layout
            // pass of the whole screen reaches the listener.
            View content = activity.findViewById(android.R.id.content);
            content.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }

        @Nullable
        @Override
        public Activity findActivity(@NonNull View view) {
            return ActivityResolver.findActivity(view);
        }

        @Override
        public void registerLifecycleCallbacks(
                @NonNull Activity activity, @NonNull Application.ActivityLifecycleCallbacks lifecycleCallbacks
        ) {
            // Registering on the Application means the callbacks hear about every activity, not
            // only the host; onActivityDestroyed2 does the filtering.
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }

        @Override
        public void startVideoActivity(@NonNull Context context, @NonNull String videoUrl) {
            context.startActivity(LorlevikAdVideoActivity.newIntent(context, videoUrl));
        }

        @Override
        public void removeLayoutListener(
                @NonNull Activity activity,
                @NonNull ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener
        ) {
            View content = activity.findViewById(android.R.id.content);
            // Removal needs the same listener instance that was added, which the final
            // globalLayoutListener field provides.
            content.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
    };
    @NonNull
    private final AdIdClient adIdClient;
    @NonNull
    private final FrameLayout layout;
    @NonNull
    private final String groupId;
    @NonNull
    private final String unitId;
    @NonNull
    private final Integer width;
    @NonNull
    private final Integer height;
    @Nullable
    private final LorlevikAdRequestTargeting targeting;
    @NonNull
    private final PlatformBridge platform;
    @NonNull
    private final LogWriter logWriter;
    @NonNull
    private final AdConfig adConfig;
    @NonNull
    private final ViewFragmentFinder fragmentProvider;
    @NonNull
    private final AdRequestFactory adRequestFactory;
    private final boolean manualAttach;

    @NonNull
    private final BrowserDetector browserDetector;

    @Nullable
    private final LorlevikAdView.Settings settings;

    /**
     * Each global layout of the activity content re-checks whether the recorded fragment's view
     * has gone; this is the only path into onFragmentViewDestroyed.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    onFragmentViewDestroyed();
                }
            };

    /**
     * Only the destroy event is acted on; the other callbacks are required by the interface and do
     * nothing.
     */
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {
                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {
                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                    onActivityDestroyed2(activity);
                }
            };

    /**
     * The activity being watched. It is non-null only between a successful watchActivity and
     * destroy, and while it is set watchActivity does nothing.
     */
    private Activity rootActivity;
    @Nullable
    private LorlevikAdWebViewHandler adView;

    /**
     * The fragment recorded by attach(); destroy() clears it.
     */
    @Nullable
    @VisibleForTesting
    FragmentWrapper<?> fragmentWrapper;

    @Nullable
    private final LorlevikAdView.Listener listener;

    /**
     * Callbacks from the web view handler; each one routes into the state machine or the public
     * listener.
     */
    @NonNull
    @VisibleForTesting
    final LorlevikAdWebViewHandler.Listener adViewListener = new LorlevikAdWebViewHandler.Listener() {
        @Override
        public void onLoaded() {
            handleLoaded();
        }

        @Override
        public void onVideoUrl(@NonNull String videoUrl) {
            platform.startVideoActivity(layout.getContext(), videoUrl);
        }

        @Override
        public void onUrlOpened(@NonNull Uri url) {
            // FLAG_ACTIVITY_NEW_TASK lets the browser start even when the layout's context is not
            // an Activity, as in a Service context.
            ActivityStarter starter = platform.createBrowserStarter(layout.getContext(), url);

            final ActivityStarter.Result result = starter.prepare(Intent.FLAG_ACTIVITY_NEW_TASK);
            // prepare() is expected to return Succeeded or Failed, and any other result type
            // throws. The listener hears onLeftApplication only after an actual launch.
            if (result instanceof ActivityStarter.Succeeded) {
                ((ActivityStarter.Succeeded) result).launch();
                notifyLeftApplication();
            } else if (result instanceof ActivityStarter.Failed) {
                logWriter.warn("LorlevikAdViewDelegate", "Browser opening failed");
            } else {
                throw new IllegalStateException("Anomaly state detected");
            }
        }

        @Override
        public void onFailedToLoad(@NonNull LorlevikErrorCode errorCode) {
            notifyFailedToLoad(errorCode);
        }

        @Override
        public void onDestroyed() {
            onDestroyRequested();
        }

        @Override
        public void onViewabilityResult(boolean isViewable) {
            // true maps to WEBVIEW_CRASHED and false to UNEXPECTED_WEBVIEW_RELEASE; both go
            // through notifyFailedToLoad, which destroys the delegate first.
            LorlevikErrorCode code = isViewable
                    ? LorlevikErrorCode.WEBVIEW_CRASHED
                    : LorlevikErrorCode.UNEXPECTED_WEBVIEW_RELEASE;
            notifyFailedToLoad(code);
        }
    };

    /**
     * Receives the result of the asynchronous advertising ID lookup started by load().
     */
    @NonNull
    @VisibleForTesting
    final AdIdClient.Callback adIdCallback = new AdIdClient.Callback() {
        @Override
        public void onResult(@NonNull AdIdClient.Result result) {
            onAdIdResult(result);
        }
    };

    /**
     * toAdSize runs twice, once per dimension. It throws IllegalArgumentException for a null or
     * unknown size before the group and unit checks run.
     */
    public LorlevikAdViewDelegate(
        @NonNull FrameLayout layout,
        @Nullable String groupId,
        @Nullable String unitId,
        @Nullable String adSize,
        @Nullable LorlevikAdRequestTargeting targeting,
        @Nullable LorlevikAdView.Listener listener,
        @Nullable LorlevikAdView.Settings settings,
        @NonNull LogWriter logWriter,
        @NonNull AdConfig adConfig
    ) {
        this(layout,
                groupId,
                unitId,
                toAdSize(adSize).widthInDp,
                toAdSize(adSize).heightInDp, targeting, listener, settings, logWriter, adConfig);
    }

    /**
     * Turns a size id from a layout attribute into a LorlevikAdSize. fromId returning null marks
     * an unknown id, and both null and unknown ids throw with a message naming the layout
     * attribute.
     */
    @NonNull
    static LorlevikAdSize toAdSize(@Nullable String adSize) {
        if (adSize == null) {
            throw new IllegalArgumentException(
                    "AdSize is invalid. Please set `app:adSize=\"YOUR_AD_SIZE\"` in layout file.");
        }
        LorlevikAdSize size = LorlevikAdSize.fromId(adSize);
        if (size == null) {
            throw new IllegalArgumentException(String.format(
                    Locale.ROOT,
                    "AdSize \"%s\" is invalid. Please set valid `app:adSize` value in layout file.",
                    adSize));
        }
        return size;
    }

    /**
     * Public entry point that takes an explicit dp size, supplies the default collaborators and
     * decides manual attachment from the layout's context.
     */
    public LorlevikAdViewDelegate(
            @NonNull FrameLayout layout,
            @Nullable String groupId,
            @Nullable String unitId,
            @Nullable Integer width,
            @Nullable Integer height,
            @Nullable LorlevikAdRequestTargeting targeting,
            @Nullable LorlevikAdView.Listener listener,
            @Nullable LorlevikAdView.Settings settings,
            @NonNull LogWriter logWriter,
            @NonNull AdConfig adConfig
    ) {
        this(
            layout,
            groupId,
            unitId,
            width,
            height,
            targeting,
            listener,
            settings,
            logWriter,
            adConfig,
            new AdIdClient(),
            new AdRequestFactory(layout, logWriter),
            new ViewFragmentFinder(layout),
            new BrowserDetector(layout.getContext()),
            defaultPlatform,
            isServiceContext(layout.getContext()));
    }

    /**
     * Gravity.CENTER centres an ad view of the given size inside the host frame.
     */
    @NonNull
    public static FrameLayout.LayoutParams createLayoutParams(int width, int height) {
        return new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
    }

    /**
     * Validates before assigning any field, in this order: group ID, unit ID, then size; empty
     * strings fail the same way as null. Outside a Service context it tries to watch the host
     * activity at once, passing false so that a missing activity is tolerated here; attach() later
     * retries with true and throws.
     */
    @VisibleForTesting
    LorlevikAdViewDelegate(
            @NonNull FrameLayout layout,
            @Nullable String groupId,
            @Nullable String unitId,
            @Nullable Integer width,
            @Nullable Integer height,
            @Nullable LorlevikAdRequestTargeting targeting,
            @Nullable LorlevikAdView.Listener listener,
            @Nullable LorlevikAdView.Settings settings,
            @NonNull LogWriter logWriter,
            @NonNull AdConfig adConfig,
            @NonNull AdIdClient adIdClient,
            @NonNull AdRequestFactory adRequestFactory,
            @NonNull ViewFragmentFinder fragmentProvider,
            @NonNull BrowserDetector browserDetector,
            @NonNull PlatformBridge platform, boolean isServiceContext) {
        if (groupId == null || groupId.isEmpty()) {
            throw new IllegalArgumentException(
                "Group ID is invalid. Please set `app:groupId=\"YOUR_GROUP_ID\"` in layout file.");
        }
        if (unitId == null || unitId.isEmpty()) {
            throw new IllegalArgumentException(
                "Unit ID is invalid. Please set `app:unitId=\"YOUR_UNIT_ID\"` in layout file.");
        }
        if (width == null || height == null) {
            throw new IllegalArgumentException("Size is invalid.");
        }
        this.layout = layout;
        this.groupId = groupId;
        this.unitId = unitId;
        this.width = width;
        this.height = height;
        this.targeting = targeting;
        this.listener = listener;
        this.settings = settings;
        this.adIdClient = adIdClient;
        this.platform = platform;
        this.logWriter = logWriter;
        this.adConfig = adConfig;
        this.fragmentProvider = fragmentProvider;
        this.adRequestFactory = adRequestFactory;
        this.manualAttach = isServiceContext;
        this.browserDetector = browserDetector;

        if (!isServiceContext) {
            watchActivity(false);
        }
    }

    /**
     * Unwraps ContextWrapper layers recursively until it reaches a Service or a context that is
     * not a wrapper; a null base context also ends with false. Service is tested first because
     * Service itself extends ContextWrapper. For example, a ContextThemeWrapper around a Service
     * unwraps once and returns true, while an Activity unwraps to its base context and returns
     * false.
     */
    private static boolean isServiceContext(Context context) {
        if (context instanceof Service) {
            return true;
        }
        if (context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
            return isServiceContext(context);
        }
        return false;
    }

    /**
     * Fires for every activity's destruction. If an activity was being watched but the layout no
     * longer resolves to any activity, it destroys unconditionally. Otherwise it destroys only
     * when the destroyed activity is the one currently hosting the layout, which is looked up
     * again rather than taken from rootActivity.
     */
    @VisibleForTesting
    void onActivityDestroyed2(@NonNull Activity activity) {
        Activity current = platform.findActivity(layout);
        if (rootActivity != null && current == null) {
            logWriter.debug("LorlevikAdViewDelegate", "Destroy LorlevikAdView. Cannot resolve the root activity.");
            destroy();
            return;
        }
        if (current != activity) {
            return;
        }

        logWriter.debug("LorlevikAdViewDelegate", "Destroy LorlevikAdView. Activity destroy event detected.");
        destroy();
    }

    public void load() {
        // Preconditions run before the state check, so a device, child-user or browser failure
        // destroys the delegate even if it is already loading or loaded. Each failure goes through
        // notifyFailedToLoad, which leaves the state UNLOADED, so a later load() reports
        // UNSUPPORTED_OPERATION.
        if (DeviceQuirks.isAmazonDevice() || DeviceQuirks.isOppoRestrictedModel()) {
            notifyFailedToLoad(LorlevikErrorCode.UNSUPPORTED_DEVICE);
            return;
        }
        if (targeting != null && ChildDirectedConfigs.isChildForCOPPAOrGDPR(targeting.getChildDirectedConfigs())) {
            notifyFailedToLoad(LorlevikErrorCode.NO_ADS_FOR_CHILD_USERS);
            return;
        }
        if (!browserDetector.isBrowserInstalled()) {
            notifyFailedToLoad(LorlevikErrorCode.BROWSER_NOT_FOUND);
            return;
        }
        if (!LoadState.isInitialized(state)) {
            notifyFailedToLoad(LorlevikErrorCode.UNSUPPORTED_OPERATION);
            return;
        }
        // The state moves to LOADING before the asynchronous lookup, so a destroy() during the
        // lookup can be detected in onAdIdResult.
        state = LoadState.LOADING;
        adIdClient.load(layout.getContext(), targeting, adIdCallback);
    }

    @VisibleForTesting
    void onAdIdResult(@NonNull AdIdClient.Result result) {
        // A failure is reported before the state is checked, and any result that is not Failed is
        // treated as Succeed by the cast.
        if (result instanceof AdIdClient.Failed) {
            notifyFailedToLoad(LorlevikErrorCode.ADVERTISING_ID_UNAVAILABLE);
            return;
        }
        AdIdClient.Succeed succeed = (AdIdClient.Succeed) result;
        if (state == LoadState.UNLOADED) {
            // destroy() has been called before the ad id was obtained.
            logWriter.debug("LorlevikAdViewDelegate", "Discard adid. Caller instance has already destroyed.");
            return;
        }
        // INITIALIZED or LOADED here means the callback arrived without a matching load().
        if (state != LoadState.LOADING) {
            throw new IllegalStateException("Anomaly pattern detected!");
        }
        loadWithAdId(succeed);
    }

    @VisibleForTesting
    void loadWithAdId(@NonNull AdIdClient.Succeed adIdResult) {
        // On any state other than LOADING it tears down before throwing, so listeners see
        // onUnloaded unless the delegate was already unloaded.
        if (state != LoadState.LOADING) {
            destroy();
            throw new IllegalStateException("Anomaly pattern detected!");
        }
        final DlvParams params = adRequestFactory.createParams(
                adIdResult.adId, adIdResult.isLmt, targeting);
        // Custom key-values are serialised only when targeting exists; otherwise null is passed to
        // the handler.
        final String customKv;
        if (targeting == null) {
            customKv = null;
        } else {
            customKv = new CustomKvStringifier(targeting).stringify();
        }
        // adView is stored before start(), so any destroy() reached from the handler's callbacks
        // can find and release it.
        adView = platform.createAdView(
                layout,
                params,
                groupId,
                unitId,
                width,
                height,
                customKv,
                adViewListener,
                logWriter,
                adConfig,
                settings);
        adView.start();
    }

    /**
     * Does nothing once an activity is being watched. When the layout resolves to an activity, it
     * registers both the lifecycle callbacks and the layout listener, which destroy() later
     * removes as a pair. When the layout does not resolve, it throws only if asked to.
     */
    private void watchActivity(boolean shouldThrowable) {
        if (null != rootActivity) {
            return;
        }
        rootActivity = platform.findActivity(layout);
        if (rootActivity != null) {
            platform.registerLifecycleCallbacks(rootActivity, lifecycleCallbacks);
            platform.addLayoutListener(rootActivity, globalLayoutListener);
        } else {
            if (shouldThrowable) {
                throw new IllegalStateException("Activity not found.");
            }
        }
    }

    /**
     * Calls crash() on the handler created by loadWithAdId, so it relies on a load having reached
     * that point and on destroy() not having run.
     */
    public void showAdView() {
        adView.crash();
    }

    public boolean isLoaded() {
        return state == LoadState.LOADED;
    }

    public boolean isLoading() { return state == LoadState.LOADING; }

    public boolean isUnloaded() { return state == LoadState.UNLOADED; }

    /**
     * A second onLoaded while LOADED is treated as an auto-refresh and is not re-reported. From
     * INITIALIZED or UNLOADED it tears down and throws; only LOADING moves to LOADED and notifies
     * the listener.
     */
    private void handleLoaded() {
        if (state == LoadState.LOADED) {
            logWriter.debug("LorlevikAdViewDelegate", "Auto-refresh detected.");
            return;
        }
        if (state != LoadState.LOADING) {
            destroy();
            throw new IllegalStateException("Anomaly pattern detected!");
        }
        state = LoadState.LOADED;
        notifyLoaded();
    }

    private void notifyLoaded() {
        logWriter.debug("LorlevikAdViewDelegate", "onLoaded");
        if (listener != null) {
            listener.onLoaded();
        }
    }

    private void notifyUnloaded() {
        logWriter.debug("LorlevikAdViewDelegate", "onUnloaded");
        if (listener != null) {
            listener.onUnloaded();
        }
    }

    private void notifyLeftApplication() {
        logWriter.debug("LorlevikAdViewDelegate", "onLeftApplication");
        if (listener != null) {
            listener.onLeftApplication();
        }
    }

    /**
     * destroy() runs before the listener is called, so a listener sees onUnloaded and then
     * onFailedToLoad; if the delegate is already unloaded, only onFailedToLoad arrives.
     */
    private void notifyFailedToLoad(@NonNull LorlevikErrorCode errorCode) {
        logWriter.debug("LorlevikAdViewDelegate", String.format(Locale.ROOT, "onFailedToLoad: %d", errorCode.getCode()));
        destroy();
        if (listener != null) {
            listener.onFailedToLoad(errorCode);
        }
    }

    private void onDestroyRequested() {
        destroy();
    }

    /**
     * Does nothing in a Service context. Otherwise it requires a resolvable activity and throws if
     * none is found, then records the fragment hosting the view. A null result keeps the previous
     * fragment, and an equal fragment is not recorded again.
     */
    public void attach() {
        if (!manualAttach) {
            watchActivity(true);
            FragmentWrapper<?> f = fragmentProvider.findFragmentForView();
            if (f == null) {
                return;
            }
            if (ObjectsCompat.equals(fragmentWrapper, f)) {
                return;
            }
            logWriter.debug("LorlevikAdViewDelegate", "Attached to new fragemnt.");
            fragmentWrapper = f;
        }
    }

    @VisibleForTesting
    void onFragmentViewDestroyed() {
        // Destroys only when a fragment was recorded and its view is now gone; with no recorded
        // fragment, every layout pass returns here.
        if (fragmentWrapper == null) {
            return;
        }
        if (fragmentWrapper.getView() != null) {
            return;
        }

        logWriter.debug("LorlevikAdViewDelegate", "Destroy LorlevikAdView. Fragment's view destroyed event detected.");
        destroy();
    }

    /**
     * Returns at once when already UNLOADED. The state is set before any cleanup, so a re-entrant
     * call, for instance through adViewListener.onDestroyed, returns early. The finally block
     * makes sure onUnloaded is still sent even if unregistering or the handler's destroy throws.
     */
    public void destroy() {
        if (state == LoadState.UNLOADED) {
            return;
        }
        try {
            state = LoadState.UNLOADED;
            if (rootActivity != null) {
                platform.unregisterLifecycleCallbacks(rootActivity, lifecycleCallbacks);
                platform.removeLayoutListener(rootActivity, globalLayoutListener);
                logWriter.debug("LorlevikAdViewDelegate", "Unwatch activity lifecycle.");
                rootActivity = null;
            }
            fragmentWrapper = null;
            if (adView != null) {
                adView.destroy();
                adView= null;
            }
        } finally {
            notifyUnloaded();
        }
    }
}
